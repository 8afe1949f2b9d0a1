package be.ac.garvevex.ir.data;

import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import edu.cmu.tetrad.data.ColumnExt;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.DataUtils;
import edu.cmu.tetrad.data.DiscreteColumn;
import edu.cmu.tetrad.data.FloatColumn;
import edu.cmu.tetrad.data.Variable;

/**
 * A scatter plot of chosen columns of a data set: Y against X, coloured by Z when one is given.
 * Optionally with an {@link XYZSelectionPanel} above the chart to choose the columns.
 */
public class DataChartPanel extends JPanel {

	DataSet mData;
	final Chart mChart;
	XYZSelectionPanel mSelector;
	ColumnExt mX, mY, mZ;

	public DataChartPanel(DataSet data) {
		this(data, true, Chart.PREFERRED_SIZE);
	}

	public DataChartPanel(DataSet data, boolean addSelector, int size) {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		if (addSelector) {
			// The selector is built without multiple Z, so z is a single Variable or null.
			mSelector = new XYZSelectionPanel(null, false) {
				protected void setSelection(Variable x, Variable y, Object z) {
					setPlot(column(x), column(y), column(z));
				}
			};
			add(mSelector);
		}
		// The chart starts with empty options; setPlot copies their slider and grid settings into
		// each new plot.
		mChart = new Chart(new ChartOptions(data == null ? "Data" : data.getName()), new Dimension(size, size));
		add(mChart);
		if (data != null)
			setDataSet(data);
	}

	ColumnExt column(Object variable) {
		// Anything other than a Variable, null included, gives no column.
		return variable instanceof Variable ? DataUtils.toColumnExt(mData.getColumn(((Variable) variable).getName())) : null;
	}

	/** Shows a new data set, with its first two columns plotted (or those chosen in the selector). */
	public void setDataSet(DataSet data) {
		mData = data;
		if (mSelector != null) {
			mSelector.resetVariables(data.getVariables());
			mSelector.fireCurrentSelection();
		} else
			setPlot(data.size() > 0 ? column(data.getVar(0)) : null, data.size() > 1 ? column(data.getVar(1)) : null, null);
	}

	/**
	 * Plots y against x, coloured by z when z is not null; without y, x is plotted against the
	 * row number. The slider and grid settings of the previous plot are kept.
	 */
	public void setPlot(ColumnExt x, ColumnExt y, ColumnExt z) {
		mX = x;
		mY = y;
		mZ = z;
		// Without x the stored columns are cleared, but the chart keeps showing its previous plot.
		if (x == null)
			return;
		if (y == null) {
			y = new FloatColumn("row", "");
			for (int i = 0; i < x.size(); i++)
				y.add(i);
		}
		XYData data = new XYRawData(x, y);
		String name = y.name() + " against " + x.name();
		ChartOptions opt;
		if (z == null)
			opt = new ChartOptions(name, data);
		else
			opt = new ZChartOptions(name + " by " + z.name(), data, z,
					z instanceof DiscreteColumn ? Math.max(1, (int) z.max()) : ZChartOptions.DEFAULT_NBR_RANGES);
		ChartOptions previous = mChart.chartOptions();
		opt.mMinMaxSliders = previous.mMinMaxSliders;
		opt.mShowGrid = previous.mShowGrid;
		mChart.setChartOptions(opt);
	}

	public ChartOptions chartOptions() {
		return mChart.chartOptions();
	}

	public ColumnExt xColumn() {
		return mX;
	}

	public ColumnExt yColumn() {
		return mY;
	}

	public ColumnExt zColumn() {
		return mZ;
	}
}
