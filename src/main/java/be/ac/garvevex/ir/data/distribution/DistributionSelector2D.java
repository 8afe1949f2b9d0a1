/*
 * Builds a distribution of one variable from points the user clicks on a two-column editor chart.
 * The Reset button clears the clicks. Each call to distribution() reads the current clicks and
 * linearly interpolates them onto a grid from 0 to the editor's RANGE. It then hands the densities
 * to UniVariateDiscreteDistribution, which normalizes them.
 */
package be.ac.garvevex.ir.data.distribution;

import java.awt.BorderLayout;
import java.util.Arrays;

import javax.swing.JLabel;

import be.ac.garvevex.ir.data.DataEditorChart;
import be.ac.garvevex.ir.util.JJButton;

/**
 * A distribution of one variable drawn as a curve: the clicked points are the density, linear
 * between them and zero beyond them, on the x axis of the editor.
 */
public class DistributionSelector2D extends AbstractDistributionSelector {

	final DataEditorChart mEditor = new DataEditorChart(2);

	public DistributionSelector2D() {
		super("1-D: draw density");
		mEditor.chartOptions().mConnectDataPoints = true;
		add(mEditor, BorderLayout.CENTER);
		mControls.add(new JLabel("Click the points of the density curve."));
		mControls.add(new JJButton("Reset") {
			protected void buttonClicked() {
				mEditor.reset();
			}
		});
	}

	public DiscretizedDistribution distribution() {
		int n = mEditor.xColumn().size();
		float[][] points = new float[n][];
		for (int i = 0; i < n; i++)
			points[i] = new float[] { mEditor.xColumn().atF(i), mEditor.yColumn().atF(i) };
		// Clicks arrive in click order, and the interpolation below pairs neighbours, so they must
		// be ordered by x first.
		Arrays.sort(points, (a, b) -> Float.compare(a[0], b[0]));
		DiscretizationProps props = new DiscretizationProps(0, DataEditorChart.RANGE);
		float[] density = new float[props.mSampleSizeArray[0]];
		for (int c = 0; c < density.length; c++) {
			float x = props.mMinArray[0] + c * props.mStepArray[0];
			// Grid points outside the clicked x range keep density 0, and with fewer than two
			// clicks every density stays 0. Pairs with equal x are skipped, which avoids dividing
			// by zero. At a shared end point the later pair's value is the one kept. Example:
			// clicks (2, 0) and (4, 10) give x = 3 the density 0 + 10 * 1 / 2 = 5.
			for (int i = 1; i < n; i++)
				if (points[i - 1][0] <= x && x <= points[i][0] && points[i][0] > points[i - 1][0])
					density[c] = points[i - 1][1] + (points[i][1] - points[i - 1][1]) * (x - points[i - 1][0]) / (points[i][0] - points[i - 1][0]);
		}
		return new UniVariateDiscreteDistribution(props, density);
	}
}
