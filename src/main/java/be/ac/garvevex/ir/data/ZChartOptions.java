package be.ac.garvevex.ir.data;

import java.awt.Color;

import be.ac.garvevex.ir.data.distribution.DiscretizationProps;
import be.ac.garvevex.ir.data.distribution.MultiVariateDistribution;
import be.ac.garvevex.ir.util.StandardGraphics;

import edu.cmu.tetrad.data.ColumnExt;

/**
 * Chart options that colour the points of the first curve by a third value (z), or by the
 * probability of a two-dimensional distribution, in nbrRanges ranges from low to high, on a
 * linear or (mLogScale) a logarithmic scale. Colour 0 is for the lowest values, colour nbrRanges
 * for the highest.
 */
public class ZChartOptions extends ChartOptions {

	static final int DEFAULT_NBR_RANGES = 10;

	ColumnExt mZ;
	int mNbrRanges;
	public boolean mLogScale = false;

	public ZChartOptions(String name, MultiVariateDistribution distribution) {
		this(name, distribution, DEFAULT_NBR_RANGES);
	}

	/** The probabilities of a distribution of two dimensions, as a map of coloured cells. */
	public ZChartOptions(String name, MultiVariateDistribution distribution, int nbrRanges) {
		// x and y are the first two coordinate columns, and z holds the cell densities.
		this(name, new XYRawData((ColumnExt) distribution.pointCoordinates().get(0),
				(ColumnExt) distribution.pointCoordinates().get(1)), distribution.probability(), nbrRanges);
		DiscretizationProps grid = distribution.discretizationProps();
		if (grid != null) {
			mDrawCircle = false;
			// Sized so that the grid's cells along the first dimension fill the x axis as a map of
			// cells.
			mFillWithNbrPoints = grid.mSampleSizeArray[0];
		}
		mMinMaxSliders = false;
		mShowGrid = false;
	}

	public ZChartOptions(String name, XYData data, ColumnExt z, int nbrRanges) {
		super(name, data);
		mZ = z;
		mNbrRanges = nbrRanges;
		initializeColors();
	}

	public void setNbrRanges(int nbrRanges) {
		mNbrRanges = nbrRanges;
		initializeColors();
	}

	/**
	 * The colour number of p on a logarithmic scale up to pMax: each range down from
	 * nbrRanges halves the value; 0 for zero.
	 */
	public static int logIndex(float pMax, int nbrRanges, float p) {
		if (p <= 0) return 0;
		// With pMax = 8 and 10 ranges: p = 8 gives 10, p = 4 gives 9, p = 1 gives 7, and tiny p
		// gives 0. A p above pMax gives more than nbrRanges.
		return Math.max(0, nbrRanges - (int) Math.floor(Math.log(pMax / p) / Math.log(2)));
	}

	/** nbrRanges + 1 colours: from white to black, or from light blue to dark red. */
	public void initializeColors() {
		mCurveColors.clear();
		for (int i = 0; i <= mNbrRanges; i++) {
			// With no ranges, the single colour is the one for the high end.
			float f = mNbrRanges == 0 ? 1 : (float) i / mNbrRanges;
			// Hue goes from 0.66 (blue) at f = 0 to 0 (red) at f = 1, while saturation rises and
			// brightness falls. Greys go from 220 at i = 0 to black at the top range.
			mCurveColors.add(mBlackToWhiteColors ? grey(mNbrRanges - i, mNbrRanges + 1)
					: Color.getHSBColor(0.66f * (1 - f), 0.2f + 0.8f * f, 1 - 0.4f * f));
		}
	}

	double zMin() {
		// The linear scale starts at 0 unless z goes below it.
		return mLogScale ? 0 : Math.min(0, mZ.min());
	}

	int rangeIndex(float z) {
		double max = mZ.max();
		// Clamped, since a z above the column's maximum would index past the top colour.
		if (mLogScale) return Math.min(mNbrRanges, logIndex((float) max, mNbrRanges, z));
		double min = zMin();
		// A constant z puts every point in the top range. With min 0, max 5 and 10 ranges, z = 2.4
		// gives 4 and z = 5 gives 10.
		int i = max > min ? (int) ((z - min) * mNbrRanges / (max - min)) : mNbrRanges;
		return Math.max(0, Math.min(mNbrRanges, i));
	}

	public Color GetColor(int curve, int i, float x, float y) {
		// Only the first curve is coloured by z; point i must exist in mZ.
		if (curve != 0) return Color.BLACK;
		return GetColor(rangeIndex(mZ.atF(i)));
	}

	public int GetNbrCurveLegends() {
		return mNbrRanges + 1;
	}

	public Color GetLegendColor(int legend) {
		return GetColor(legend);
	}

	/** The lowest value of the range. */
	double rangeStart(int range) {
		double max = mZ.max();
		// On the log scale, range r starts at max / 2^(nbrRanges - r + 1): with max 8 and 10
		// ranges, range 10 starts at 4.
		if (mLogScale) return range == 0 ? 0 : max / Math.pow(2, mNbrRanges - range + 1);
		return zMin() + (max - zMin()) * range / mNbrRanges;
	}

	public String GetLegendName(int legend) {
		return ">= " + StandardGraphics.formatNumberDynamic(rangeStart(legend), 3);
	}
}
