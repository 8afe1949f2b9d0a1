/*
 * Gives the kernel density estimate of a loaded data set. Data arrives through the input panel and
 * goes to the chart panel, whose chosen X, and optional Y, columns decide whether a one- or
 * two-variable estimate is built.
 */
package be.ac.garvevex.ir.data.distribution;

import java.awt.BorderLayout;

import be.ac.garvevex.ir.data.DataChartPanel;
import be.ac.garvevex.ir.data.DataInputPanel;
import be.ac.garvevex.ir.statistics.estimators.KDE1D;
import be.ac.garvevex.ir.statistics.estimators.KDE2D;

import edu.cmu.tetrad.data.DataSet;

/**
 * The distribution of loaded data: the kernel density estimate of the chosen X, or of X and Y.
 */
public class DistributionSelectorData extends AbstractDistributionSelector {

	final DataChartPanel mPlot = new DataChartPanel(null);

	public DistributionSelectorData() {
		super("from data");
		add(mPlot, BorderLayout.CENTER);
		// Each loaded data set replaces the plot's, so the columns picked in the plot are what
		// distribution() reads.
		mControls.add(new DataInputPanel(null, DataInputPanel.standardLoadObjectActions()) {
			protected void setDataSet(DataSet dataset) {
				mPlot.setDataSet(dataset);
			}
		});
	}

	public DiscretizedDistribution distribution() {
		// No Y column chosen means a one-variable estimate of X alone.
		if (mPlot.yColumn() == null)
			return new KDE1D(mPlot.xColumn());
		return new KDE2D(mPlot.xColumn(), mPlot.yColumn());
	}
}
