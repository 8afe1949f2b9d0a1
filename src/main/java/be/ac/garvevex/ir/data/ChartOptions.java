package be.ac.garvevex.ir.data;

import java.awt.Color;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import be.ac.garvevex.ir.data.distribution.MultiVariateDistribution;
import be.ac.garvevex.ir.data.functions.UniVariableFunction;

import edu.cmu.tetrad.data.ColumnExt;
import edu.cmu.tetrad.data.FloatColumn;

/**
 * What a {@link Chart} draws and how: its curves and the drawing options. A float bound or
 * interval left at {@link #UNSET} is computed by the chart.
 */
public class ChartOptions implements java.io.Serializable {

	/** The value of a float option that is not set. */
	public static final float UNSET = -2.3983478E08F;

	/**
	 * Default curve colours, cycled by curve number: with these 8 colours, curve 9 gets
	 * PALETTE[1].
	 */
	static final Color[] PALETTE = {Color.BLUE, Color.RED, new Color(0, 150, 0), Color.MAGENTA, Color.ORANGE,
			Color.CYAN.darker(), Color.DARK_GRAY, Color.PINK.darker()};

	public String mName;
	public String mXName, mYName;

	/**
	 * Fixed axis bounds; any bound left at UNSET falls back to the extent of all curves in GetXMin
	 * and the like.
	 */
	public float mXMin = UNSET, mXMax = UNSET, mYMin = UNSET, mYMax = UNSET;
	/** Show only the last mXWindowSz units of x. */
	public float mXWindowSz = UNSET;
	/** Lift curve d by d times this offset. */
	public float mYOffset = UNSET;
	public float mXMarkInterval = UNSET, mYMarkInterval = UNSET;
	public float mXFirstMark = UNSET, mYFirstMark = UNSET;
	public float mXPrecision = UNSET, mYPrecision = UNSET;

	public boolean mMinMaxSliders = true;
	public boolean mShowGrid = true;
	public boolean mShowLegend = true;
	public boolean mShowLegendsAtRight = false;
	public boolean mShowCorrelation = false;
	public boolean mShowAxesNames = true;
	public boolean mShowAxMarks = true;
	public boolean mShowXmarks = true;
	public boolean mShowYmarks = true;
	public boolean mShowYAx = true;
	public boolean mShowFirstAsPoints = false;
	public boolean mDrawPoint = true;
	public boolean mDrawCircle = true;
	public boolean mConnectDataPoints = false;
	public boolean mConnectConstant = false;
	public boolean mAllBlack = false;
	public boolean mBlackToWhiteColors = false;

	public int mPointSize = 4;
	/** When not -1, the point size makes this many points fill the x axis. */
	public int mFillWithNbrPoints = -1;
	/** The smallest distance in pixels between two marks on an axis. */
	public int mMinIntervalWidth = 40;
	public Color mAxesColor = Color.BLACK;
	/** Strokes are not serializable: a saved chart draws with the default stroke. */
	public transient Stroke stroke, strokeForFirstCurve;

	/** The colours of the curves, by curve number; empty means the default palette. */
	public List<Color> mCurveColors = new ArrayList<Color>();

	/**
	 * mData and mVisible run in parallel: AddData appends to both, so index d of either belongs to
	 * curve d.
	 */
	protected final List<XYData> mData = new ArrayList<XYData>();
	protected final List<Boolean> mVisible = new ArrayList<Boolean>();

	public ChartOptions(String name) {
		mName = name;
	}

	public ChartOptions(XYData data) {
		this(data.GetName(), data);
	}

	public ChartOptions(String name, XYData data) {
		this(name);
		AddData(data);
	}

	/** The density of the first dimension of a distribution, as a line. */
	public ChartOptions(String name, String xName, MultiVariateDistribution distribution) {
		// x is the first coordinate column and y the probability column; both must list the cells
		// in the same order.
		this(name, new XYRawData((ColumnExt) distribution.pointCoordinates().get(0), distribution.probability()));
		mXName = xName;
		mYName = "P(" + xName + ")";
		// The curve takes the y axis name in place of the probability column's own name.
		mData.get(0).SetName(mYName);
		mDrawPoint = false;
		mConnectDataPoints = true;
	}

	public void AddData(XYData data) {
		mData.add(data);
		mVisible.add(true);
	}

	/** Adds the curve of the function over the x range of the chart. */
	public void addFunction(UniVariableFunction f) {
		// 200 evenly spaced samples with both ends included: over [0, 1] the step is 1/199. The
		// range is read now, so with no curves and no bounds set it is [0, 1].
		final int n = 200;
		double min = GetXMin(), max = GetXMax();
		float[] x = new float[n], y = new float[n];
		for (int i = 0; i < n; i++) {
			x[i] = (float) (min + (max - min) * i / (n - 1));
			y[i] = (float) f.f(x[i]);
		}
		XYRawData curve = new XYRawData(new FloatColumn("x", "", x), new FloatColumn(f.toString(), "", y));
		AddData(curve);
		// These flags apply to the whole chart, not only to the new curve.
		mConnectDataPoints = true;
		mShowFirstAsPoints = true;
	}

	/** Opens a frame with a chart of these options. */
	public JFrame show() {
		return new Chart(this).ShowInFrame();
	}

	/**
	 * Here there is one legend per curve; ZChartOptions has one legend per range instead.
	 */
	public int GetNbrCurves() { return mData.size(); }

	public int GetNbrCurveLegends() { return mData.size(); }

	public XYData GetXYData(int curve) { return mData.get(curve); }

	public ColumnExt xColumn(int curve) { return mData.get(curve).xData(); }

	public ColumnExt yColumn(int curve) { return mData.get(curve).yData(); }

	public int GetNbrDataPoints(int curve) {
		// When the columns differ in length, the curve has only as many points as the shorter one.
		return Math.min(xColumn(curve).size(), yColumn(curve).size());
	}

	public int GetTotalNbrDataPoints() {
		int n = 0;
		for (int d = 0; d < GetNbrCurves(); d++) n += GetNbrDataPoints(d);
		return n;
	}

	/** Whether the curve is drawn; a legend beyond the curves (a range of a ZChartOptions) always is. */
	public boolean GetCurveVisible(int curve) { return curve >= mVisible.size() || mVisible.get(curve); }

	public void setCurveVisible(int curve, boolean visible) {
		// Indexes past the curves are ignored, so those legends stay visible.
		if (curve < mVisible.size()) mVisible.set(curve, visible);
	}

	public String GetLegendName(int legend) { return mData.get(legend).GetName(); }

	public Color GetLegendColor(int legend) { return GetColor(legend); }

	public String GetXName() {
		// Uses the first curve's x column name, or "X" when there are no curves.
		return mXName != null ? mXName : mData.isEmpty() ? "X" : mData.get(0).xData().name();
	}

	public String GetYName() {
		return mYName != null ? mYName : mData.isEmpty() ? "Y" : mData.get(0).yData().name();
	}

	/** The colour with the given number. */
	public Color GetColor(int i) {
		if (mAllBlack) return Color.BLACK;
		// An explicit list overrides the palette. A list shorter than the curves repeats its last
		// colour: with 3 colours, curve 5 gets colour 2.
		if (!mCurveColors.isEmpty()) return mCurveColors.get(Math.min(i, mCurveColors.size() - 1));
		return PALETTE[i % PALETTE.length];
	}

	/** The colour of point i, (x, y), of a curve. */
	public Color GetColor(int curve, int i, float x, float y) {
		// Every point gets its curve's colour; ZChartOptions overrides this to colour per point.
		return GetColor(curve);
	}

	/** Fills the curve colours: greys from black to white, or the default palette. */
	public void initializeColors() {
		// Without mBlackToWhiteColors the list stays empty, so GetColor falls back to PALETTE.
		mCurveColors.clear();
		if (mBlackToWhiteColors)
			for (int i = 0; i < PALETTE.length; i++) mCurveColors.add(grey(i, PALETTE.length));
	}

	/** Grey i of n, from black to near white. */
	static Color grey(int i, int n) {
		// The grey runs from 0 up to at most 220. For n = 8, i = 1 gives 31 and i = 7 gives 220; a
		// single grey is black.
		int g = n > 1 ? 220 * i / (n - 1) : 0;
		return new Color(g, g, g);
	}

	public double GetRealXMin() {
		// The smallest value over all curves; with no curves the range is [0, 1].
		double m = Double.POSITIVE_INFINITY;
		for (XYData d : mData) m = Math.min(m, d.GetXMin());
		return mData.isEmpty() ? 0 : m;
	}

	public double GetRealXMax() {
		double m = Double.NEGATIVE_INFINITY;
		for (XYData d : mData) m = Math.max(m, d.GetXMax());
		return mData.isEmpty() ? 1 : m;
	}

	public double GetRealYMin() {
		double m = Double.POSITIVE_INFINITY;
		for (XYData d : mData) m = Math.min(m, d.GetYMin());
		return mData.isEmpty() ? 0 : m;
	}

	public double GetRealYMax() {
		double m = Double.NEGATIVE_INFINITY;
		for (XYData d : mData) m = Math.max(m, d.GetYMax());
		return mData.isEmpty() ? 1 : m;
	}

	/**
	 * A set bound takes precedence over the data. UNSET is compared exactly, so only that constant
	 * means unset.
	 */
	public double GetXMin() { return mXMin != UNSET ? mXMin : GetRealXMin(); }

	public double GetXMax() { return mXMax != UNSET ? mXMax : GetRealXMax(); }

	public double GetYMin() { return mYMin != UNSET ? mYMin : GetRealYMin(); }

	public double GetYMax() { return mYMax != UNSET ? mYMax : GetRealYMax(); }
}
