package edu.cmu.tetrad.data;

import javax.swing.JProgressBar;

/**
 * Stand-in for the tetrad interpolation utilities.
 */
public class InterpolationUtil {

	/**
	 * Averages curves: each data set holds an x column and a y column, x increasing. Every curve
	 * is interpolated linearly at the x values of the first one, and the result holds those x
	 * values and the mean y. The progress bar, if any, counts the curves done.
	 */
	public static DataSet averageData(DataSet[] curves, JProgressBar progress) {
		ColumnExt base = (ColumnExt) curves[0].get(0);
		double[] sum = new double[base.size()];
		if (progress != null) { progress.setMinimum(0); progress.setMaximum(curves.length); }
		for (int e = 0; e < curves.length; e++) {
			ColumnExt x = (ColumnExt) curves[e].get(0), y = (ColumnExt) curves[e].get(1);
			for (int i = 0; i < sum.length; i++) sum[i] += interpolate(x, y, base.at(i));
			if (progress != null) progress.setValue(e + 1);
		}
		float[] xs = new float[sum.length], ys = new float[sum.length];
		for (int i = 0; i < sum.length; i++) { xs[i] = base.atF(i); ys[i] = (float) (sum[i] / curves.length); }
		DataSet result = new DataSet();
		result.add(new FloatColumn(base.name(), "", xs));
		result.add(new FloatColumn(((ColumnExt) curves[0].get(1)).name(), "", ys));
		return result;
	}

	/** y at x, linear between the neighbouring points, constant beyond the ends. */
	static double interpolate(ColumnExt x, ColumnExt y, double at) {
		int n = x.size();
		if (at <= x.at(0)) return y.at(0);
		for (int i = 1; i < n; i++)
			if (at <= x.at(i))
				return y.at(i - 1) + (y.at(i) - y.at(i - 1)) * (at - x.at(i - 1)) / (x.at(i) - x.at(i - 1));
		return y.at(n - 1);
	}
}
