package be.ac.garvevex.ir.data.distribution;

import java.awt.BorderLayout;

import javax.swing.JLabel;

import be.ac.garvevex.ir.data.DataEditorChart;
import be.ac.garvevex.ir.statistics.estimators.KDE2D;
import be.ac.garvevex.ir.statistics.estimators.KDE2DPanel;
import be.ac.garvevex.ir.util.JJButton;

/**
 * A distribution of two variables drawn as a shape: the clicked points, smoothed by kernels of
 * width 1, on the square of the editor.
 */
public class DistributionSelector3D extends AbstractDistributionSelector {

	final DataEditorChart mEditor = new DataEditorChart(2);

	public DistributionSelector3D() {
		super("2-D: draw shape");
		add(mEditor, BorderLayout.CENTER);
		mControls.add(new JLabel("Click points where the distribution has its mass."));
		mControls.add(new JJButton("Reset") {
			protected void buttonClicked() {
				mEditor.reset();
			}
		});
	}

	public DiscretizedDistribution distribution() {
		// A fixed bandwidth of 1 in each dimension, not one estimated from the points. The grid
		// runs from 0 to RANGE on both axes, the editor's square.
		return new KDE2D(mEditor.xColumn(), mEditor.yColumn(), KDE2DPanel.constantBWSelector(1, 1),
				new DiscretizationProps(new float[] { 0, 0 }, new float[] { DataEditorChart.RANGE, DataEditorChart.RANGE }));
	}
}
