package be.ac.garvevex.ir.data;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;

import edu.cmu.tetrad.data.FloatColumn;
import edu.cmu.tetrad.data.IntColumn;

/**
 * A {@link Chart} on fixed axes from 0 to {@link #RANGE} where each left click adds a point.
 * With three dimensions every point also gets the Z value chosen in the combo box at the top
 * left (0 to nbrZValues - 1), and is coloured by it.
 */
public class DataEditorChart extends Chart {

	public static final float RANGE = 10;

	/**
	 * Shared by all editors, so each data set gets a distinct name.
	 */
	static int sNbrDataSets = 0;

	final int mNbrDimensions;
	final JComboBox<Integer> mZChooser = new JComboBox<Integer>();
	String mName;
	FloatColumn mX, mY;
	IntColumn mZ;

	public DataEditorChart(int nbrDimensions) {
		this(nbrDimensions, 2);
	}

	public DataEditorChart(int nbrDimensions, int nbrZValues) {
		mNbrDimensions = nbrDimensions;
		for (int z = 0; z < nbrZValues; z++)
			mZChooser.addItem(z);
		// The Z chooser is shown only with three or more dimensions, but its items are filled in
		// every case.
		if (nbrDimensions > 2) {
			mZChooser.setBounds(5, 5, 50, 22);
			add(mZChooser);
		}
		// The Z column is attached by reset. Z values run from 0 to nbrZValues - 1, which is why
		// there are nbrZValues - 1 ranges.
		ChartOptions opt = nbrDimensions > 2 ? new ZChartOptions("", new XYRawData(new FloatColumn("X", ""),
				new FloatColumn("Y", "")), null, nbrZValues - 1) : new ChartOptions("");
		opt.mShowLegend = false;
		opt.mPointSize = 8;
		// Fixed bounds keep the axes still as points are added.
		opt.mXMin = opt.mYMin = 0;
		opt.mXMax = opt.mYMax = RANGE;
		setChartOptions(opt);
		reset();
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (e.getButton() == MouseEvent.BUTTON1) {
					float x = ReconvertX(e.getX()), y = ReconvertY(e.getY());
					// Clicks outside the 0 to RANGE square are ignored.
					if (x >= 0 && x <= RANGE && y >= 0 && y <= RANGE)
						processNewPoint(x, y);
				}
			}
		});
	}

	/** Starts a new, empty data set under a new name; the chart options stay. */
	public void reset() {
		// Pre-increment, so the first data set is named "Editor data 1".
		mName = "Editor data " + (++sNbrDataSets);
		mOpt.mName = mName;
		mX = new FloatColumn("X", "");
		mY = new FloatColumn("Y", "");
		// Both lists are cleared together to keep curves and visibility flags in step.
		mOpt.mData.clear();
		mOpt.mVisible.clear();
		mOpt.AddData(new XYRawData(mX, mY));
		if (mNbrDimensions > 2)
			((ZChartOptions) mOpt).mZ = mZ = new IntColumn("Z");
		DataHasChanged();
	}

	/** Adds the point (x, y), with the chosen Z value when there are three dimensions. */
	protected void processNewPoint(float x, float y) {
		// Z is appended before x and y, so every point with an x and a y already has its Z.
		if (mZ != null)
			mZ.add((int) (Integer) mZChooser.getSelectedItem());
		mX.add(x);
		mY.add(y);
		PointAdded(x, y);
	}

	public String name() {
		return mName;
	}

	public FloatColumn xColumn() {
		return mX;
	}

	public FloatColumn yColumn() {
		return mY;
	}

	/** The Z column, null with two dimensions. */
	public IntColumn zColumn() {
		return mZ;
	}
}
