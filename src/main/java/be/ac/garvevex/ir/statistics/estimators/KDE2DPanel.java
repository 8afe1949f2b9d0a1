/*
 * Points clicked into a DataEditorChart are turned into a two-dimensional kernel density estimate,
 * drawn as a ZChartOptions chart, with its entropy and mutual information shown in labels. Each
 * new point and each change to either bandwidth field calls calcKDE, which rebuilds the estimate
 * from the editor's current x and y columns. The constructor fixes the discretization grid once,
 * from the editor's axis limits. The bandwidths come from the two text fields through
 * constantBWSelector.
 */
package be.ac.garvevex.ir.statistics.estimators;

import be.ac.garvevex.ir.data.Chart;
import be.ac.garvevex.ir.data.DataEditorChart;
import be.ac.garvevex.ir.data.ZChartOptions;
import be.ac.garvevex.ir.data.distribution.DiscretizationProps;
import be.ac.garvevex.ir.statistics.bandwidthselectors.AbstractBandwidthSelector;
import be.ac.garvevex.ir.statistics.bandwidthselectors.BandwidthSelector;
import be.ac.garvevex.ir.util.JJButton;

import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetradapp.util.FloatTextField;

import flanagan.math.Fmath;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class KDE2DPanel extends JPanel {
	//Data
	DataEditorChart mEditorPanel;
	
	//Parameters
	FloatTextField mBWXField;
	FloatTextField mBWYField;	
	
	//Results
	Chart mChartPanel;  
	JLabel mEntropyLabel;
	JLabel mMILabel;
	
	DiscretizationProps discrProps;
	
	public KDE2DPanel() {		
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));		
			
		// This must run before the grid is built, because mEditorPanel is created here and its
		// chart options are read just below.
		guiConstruction();
		
		// The grid spans the editor's X and Y axis ranges, so the density covers the area where
		// points can be placed. Later axis changes do not update it.
		float[] minarray = new float[]{
			mEditorPanel.chartOptions().mXMin, mEditorPanel.chartOptions().mYMin};
		float[] maxarray = new float[]{
			mEditorPanel.chartOptions().mXMax, mEditorPanel.chartOptions().mYMax};
		discrProps = new DiscretizationProps(minarray, maxarray);
	}
	
	/**
	 * (Re)-calculation and charting of curves
	 */
	protected void calcKDE(){
		// The estimate is rebuilt in full on every call. Both bandwidths are read from the fields
		// at this moment, so X and Y can be smoothed differently.
		KDE2D dist = new KDE2D(mEditorPanel.xColumn(), mEditorPanel.yColumn(), constantBWSelector(mBWXField.getValue(), mBWYField.getValue()), discrProps); 
		ZChartOptions curve = new ZChartOptions("p(X, Y)", dist, 8);
		curve.mShowLegend = false;
		curve.mShowCorrelation = false;
		curve.mMinMaxSliders = false;
		mChartPanel.setChartOptions(curve);
		
		mEntropyLabel.setText("Entropy of distribution = " + Fmath.truncate(dist.entropy(), 2)); 
		mMILabel.setText("Mutual Information(X, Y) = " + Fmath.truncate(dist.mutualInformation(), 3));
		repaint();
	}
	
private void guiConstruction(){		
	//EditorPanel 
	mEditorPanel = new DataEditorChart(2,3){ //interface for editing points by mouse
		@Override
		protected void processNewPoint(float x, float y){
			super.processNewPoint(x, y);
			// super.processNewPoint runs first, so the new point is already in xColumn and yColumn
			// when the estimate is recalculated.
			calcKDE();
		}
			
		};
		mEditorPanel.chartOptions().mMinMaxSliders = false;
		add(mEditorPanel);
		
		//KDE-parameter-interface box
		Box b2 = Box.createVerticalBox();
		b2.add(Box.createVerticalStrut(20)); //padding

		Box b2b = Box.createHorizontalBox();
		b2b.add(new JLabel("Bandwidth X: "));
		mBWXField = new FloatTextField(1f, 6, 1){
			@Override
			public void setValue(float value) {
				
				// The stored value is updated before calcKDE, because calcKDE reads the bandwidth
				// back through getValue.
				super.setValue(value);
				calcKDE();
			}
		};
		b2b.add(mBWXField);		
		b2.add(b2b);
		
		b2.add(Box.createVerticalStrut(10));
		
		Box b2c = Box.createHorizontalBox();
		b2c.add(new JLabel("Bandwidth Y: "));
		mBWYField = new FloatTextField(1f, 6, 1){
			@Override
			public void setValue(float value) {
				super.setValue(value);
				calcKDE();
			}
		};
		b2c.add(mBWYField);		
		b2.add(b2c);
		
		b2.add(Box.createVerticalStrut(20)); //padding
		
			
		//RESET Button		
		JJButton reset = new JJButton("Reset Data"){
			@Override protected void buttonClicked() {
				// After the data is cleared, the chart and labels are blanked directly. calcKDE is
				// not called.
				mEditorPanel.reset();
				mChartPanel.setChartOptions(null);
				mEntropyLabel.setText("");
				mMILabel.setText("");
				repaint();					
			}				
		};		
		reset.setAlignmentX(Box.CENTER_ALIGNMENT);
		b2.add(reset);
		
		b2.add(Box.createVerticalStrut(20));
		
		//ENTROPY LABEL
		mEntropyLabel = new JLabel("");
		mEntropyLabel.setAlignmentX(Box.CENTER_ALIGNMENT);
		b2.add(mEntropyLabel);
		
		b2.add(Box.createVerticalStrut(5));
		
		//MUTUAL INFORMATION LABEL
		mMILabel = new JLabel("");
		mMILabel.setAlignmentX(Box.CENTER_ALIGNMENT);
		b2.add(mMILabel);
		
		add(b2);
		
		mChartPanel = new Chart();
		add(mChartPanel);
	}

	
	/**
	 * Returns a constant-bandwidth BandwidthSelector.
	 */
	public static BandwidthSelector constantBWSelector(float bwX, float bwY){
		// The bandwidths are held in final locals, which the anonymous selector captures and keeps
		// for its whole life.
		final float BWX = bwX;
		final float BWY = bwY;
		return new AbstractBandwidthSelector(){
			@Override
			public float[] getBandwidth(int i){ return new float[]{BWX, BWY}; }
			@Override
			public void printBandwidths(){};
			@Override
			public void setData(DataSet dataset){};
		};
	}
	
	public static void main(String[] args)	{
		JFrame f = new JFrame("2-Dimensional Kernel Density Estimation");
		KDE2DPanel p = new KDE2DPanel();
		f.getContentPane().add(p);
		f.pack();
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.setVisible(true);		
	}
}
