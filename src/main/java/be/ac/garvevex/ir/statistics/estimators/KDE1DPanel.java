package be.ac.garvevex.ir.statistics.estimators;

import be.ac.garvevex.ir.data.Chart;
import be.ac.garvevex.ir.data.ChartOptions;
import be.ac.garvevex.ir.data.DataEditorChart;
import be.ac.garvevex.ir.data.XYRawData;
import be.ac.garvevex.ir.data.distribution.DiscretizationProps;
import be.ac.garvevex.ir.statistics.bandwidthselectors.AbstractBandwidthSelector;
import be.ac.garvevex.ir.statistics.bandwidthselectors.BandwidthSelector;
import be.ac.garvevex.ir.statistics.bandwidthselectors.FixingBWSelectorAdapter;
import be.ac.garvevex.ir.statistics.bandwidthselectors.JansNearestNeighboursBandwidthSelector;
import be.ac.garvevex.ir.util.JJButton;
import be.ac.garvevex.ir.util.JJCheckBox;

import edu.cmu.tetrad.data.ColumnExt;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.FloatColumn;
import edu.cmu.tetradapp.util.AppUtils;
import edu.cmu.tetradapp.util.FloatTextField;

import flanagan.math.Fmath;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * Mouse editor on the left, bandwidth and kernel controls in the middle, chart on the right. Curve
 * 0 of the chart is the full estimate; every later curve is the scaled kernel of one point.
 */
public class KDE1DPanel extends JPanel {
	//Data
	DataEditorChart mEditorPanel;
	
	//Parameters
	FloatTextField mBWField;
	JPanel kdeParamsPanel;
	KdeParams kdeParams;
	KdeParams automaticKdeParams;
	
	//Results
	Chart mChartPanel;  
	JLabel mEntropyLabel;
	
	
	public KDE1DPanel() {
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		//init automatic BWselector.
		//Automatic bandwidth selectors must be wrapped in a 'FixingBWSelectorAdapter'
		//so that the have a fixed bandwidth and don't have to be recalculated at each point.
		FixingBWSelectorAdapter fbwSelector = new FixingBWSelectorAdapter(new JansNearestNeighboursBandwidthSelector());
		// The automatic selector is built before the GUI because the input panel for its extra
		// parameters is taken from automaticKdeParams.
		automaticKdeParams = new KdeParams(fbwSelector); 
		
		guiConstruction();
		
		//init constant BWSelector.
		BandwidthSelector bwSelector = constantBWSelector(mBWField.getValue());
		// kdeParams can only be built after guiConstruction, since its starting bandwidth is read
		// from mBWField, which guiConstruction creates.
		kdeParams = new KdeParams(bwSelector); 		
	}
	

	ChartOptions chartOpt = null;
	DiscretizationProps discrProps;
	ColumnExt points;    
	ColumnExt xCoordinates;
	XYRawData kdeData;
	
	/**
	 * Initialize the first curve.
	 */
	protected void  initKDE(){				
		// The estimate is sampled over the editor's x-range, so the curves line up with the axis
		// on which points are placed.
		discrProps = new DiscretizationProps(mEditorPanel.chartOptions().mXMin, mEditorPanel.chartOptions().mXMax);
		
		points = mEditorPanel.xColumn();   
		// With no points, nothing is built and chartOpt keeps its previous value.
		if(points.size() > 0) { 
			KDE1D kde = new KDE1D(points, kdeParams, discrProps);
			chartOpt = new ChartOptions("Estimated distribution", "X", kde);
						
			// Fixed y maximum, so the scale does not jump as points are added.
			chartOpt.mYMax = 0.5f;
			chartOpt.mShowLegend = false;
			chartOpt.mShowCorrelation = false;
			chartOpt.mAllBlack = true;
			chartOpt.strokeForFirstCurve = new BasicStroke(3);
			
			mEntropyLabel.setText("Entropy of distribution = " + Fmath.truncate(kde.entropy(), 2));			
			
			// Curve 0 is kept as kdeData, so addPoint can replace its y-values in place instead of
			// rebuilding the chart.
			kdeData = (XYRawData)chartOpt.GetXYData(0);
			xCoordinates = kdeData.xData();
			mChartPanel.setChartOptions(chartOpt);
		} 
	}
	
	/**
	 * After a point A(float, float) is added:
	 *  - the first curve is updated
	 *  - weighted kernels with null root in A are added on top of 
	 * the first curve with correct weight
	 */
	protected void addPoint(float xpoint){
		// Curve 0 is recomputed from all points, including the one just added. The xpoint argument
		// is not read.
		points = mEditorPanel.xColumn(); //points have been added in mEditorPanel
		KDE1D kde = new KDE1D(points, kdeParams, discrProps);
		kdeData.setYData(kde.probability1D());

		mEntropyLabel.setText("Entropy of distribution = " + Fmath.truncate(kde.entropy(), 2));		
		
		//scale previous curves
		int nbr = points.size();
		// Starts at 1 because curve 0 is the full estimate recomputed above. After the 4th point,
		// each older kernel curve is multiplied by 3/4.
		for(int p = 1; p < chartOpt.GetNbrCurves(); p++){ 			
			FloatColumn floatData = (FloatColumn)chartOpt.GetXYData(p).yData();
			floatData.scale((float)(nbr -1) / (float)(nbr));
			//^scaling factor between (0, 1)
		}

		//add new point (is last point)
		addPointKernel(points.size()-1);
		repaint();
	}
	
	protected void calcKDE(){
		initKDE();
		//add kernel on each point
		for(int i = 0; i < points.size(); i++){
			// initKDE replaced chartOpt, which drops the old per-point curves, so every point's
			// kernel is added again here.
			addPointKernel(i);
		}
		repaint();  
	}
	
	/**
	 * Add weighted kernel with null root in point A, as a new curve.
	 * @param index The index of point A.
	 */
	protected void addPointKernel(int index){
		//create point still in form of column
		FloatColumn col = new FloatColumn("x" + index, "", new float[]{points.atF(index)});
		//one-valued bandwidthselector specifically for this point
			BandwidthSelector pointBwSelector = constantBWSelector(kdeParams.bandwidthSelector().getBandwidth(index)[0]); 
			//kdeparams specifically for this point
			KdeParams params = new KdeParams(kdeParams.sampleSize(), pointBwSelector, kdeParams.kernelCode());
			
		//one-point kernelestimation ('kernel' function of a single point): XYRawData.
		KDE1D kde1 = new KDE1D(col, params, discrProps);
		// A one-point estimate gives that point's kernel alone. It is then scaled by
		// 1/points.size(); with 3 points, each kernel is drawn at 1/3 height.
		XYRawData data1 = new XYRawData("point " + index, kde1);
		
		((FloatColumn)data1.yData()).scale(1.0f / points.size());
		
		// Appended after curve 0 and any earlier kernels, so the scaling loop in addPoint reaches
		// it on later additions.
		chartOpt.AddData(data1);
		
	}
		
		private void guiConstruction(){		
			//EditorPanel 
			mEditorPanel = new DataEditorChart(2,3){ //interface for editing points by mouse
				@Override
				protected void processNewPoint(float x, float y){
					super.processNewPoint(x, y);
					// super.processNewPoint has already stored the point, so initKDE sees at least
					// one point and creates chartOpt before addPoint uses it.
					if(chartOpt == null) 
						initKDE();
					addPoint(x);
				}
			};
			mEditorPanel.chartOptions().mMinMaxSliders = false;
			mEditorPanel.chartOptions().mShowYAx = false; //no use, scale is meaningless
			mEditorPanel.chartOptions().mShowCorrelation = false; //no use
			mEditorPanel.chartOptions().mPointSize = 10;
			
			add(mEditorPanel);
			
			//KDE-parameter-interface box
			Box b2 = Box.createVerticalBox();
			b2.add(Box.createVerticalStrut(20)); //padding
			//'bandwidth' panel
			JPanel bwPanel = new JPanel();
			bwPanel.setLayout(new BoxLayout(bwPanel, BoxLayout.Y_AXIS));
			bwPanel.setBorder(new TitledBorder("Bandwidth (width of kernel)"));				
			//constant-bandwidth-option 
			Box b2b = Box.createHorizontalBox();
			
			
				// Constant mode greys out the automatic-selector parameters and reads the
				// bandwidth from the text field again.
				JJCheckBox userCh = new JJCheckBox("Set BW"){
					@Override
					protected void checked(boolean isChecked) {
							//other parameters disabled
						AppUtils.setEnabled(kdeParamsPanel, false);
						mBWField.setEnabled(true);
					
						//bandwidthselector replaced
						kdeParams.setBandwidthSelector(constantBWSelector(mBWField.getValue()));
						//recalculation
						calcKDE();
					}		
				};
				// Preselected, so the GUI matches the constant-bandwidth kdeParams built in the
				// constructor.
				userCh.setSelected(true); 			
				b2b.add(userCh);
					//value-text field
					mBWField = new FloatTextField(1f, 6, 1){
						// Every accepted value replaces the active selector with a constant one
						// and recomputes all curves.
						@Override
						public void setValue(float value) {
							super.setValue(value);
							//bandwidthselector replaced
							kdeParams.setBandwidthSelector(constantBWSelector(mBWField.getValue()));
							//recalculation
							calcKDE();
						}
					};
					mBWField.setAlignmentX(Box.CENTER_ALIGNMENT); 
					b2b.add(mBWField);		
					
			bwPanel.add(b2b);
			bwPanel.add(Box.createVerticalStrut(20)); //padding
			//automatic-bandwidth-option
				JJCheckBox autCh = new JJCheckBox("Automatic BW"){
					@Override
					protected void checked(boolean isChecked) {
						// The automatic selector is only offered with at least 2 points; otherwise
						// a message is shown.
						if(points != null && points.size() >= 2){

							//other parameters enabled
							AppUtils.setEnabled(kdeParamsPanel, true);
							mBWField.setEnabled(false);
					
							//bandwidthselector replaced
							kdeParams.setBandwidthSelector(automaticKdeParams.bandwidthSelector());
							//recalculation
							calcKDE();
						}
						else{
							JOptionPane.showMessageDialog(getRootPane(),  "At least 2 points needed");
							// in the button group only selecting the other box clears this one
							userCh.setSelected(true);
						};
					}
				};
			bwPanel.add(autCh);
			autCh.setAlignmentX(Box.CENTER_ALIGNMENT);
			//other parameters
			kdeParamsPanel = automaticKdeParams.getInputPanel(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent event) {
					// the selector chosen in the panel replaces the one in use
					kdeParams.setBandwidthSelector(automaticKdeParams.bandwidthSelector());
					calcKDE();
				}			
			}, false);
			kdeParamsPanel.setBorder(new LineBorder(Color.LIGHT_GRAY));
			// Disabled at start because constant bandwidth is the default mode.
			AppUtils.setEnabled(kdeParamsPanel, false);
			bwPanel.add(kdeParamsPanel); 
			//center panel 
			JPanel p = new JPanel();
			p.add(bwPanel);
			b2.add(p);
			//make radio-button-like behaviour
			ButtonGroup group = new ButtonGroup();
			group.add(autCh);
			group.add(userCh);
			
			//kernel selector box
			Box b04 = new Box(BoxLayout.X_AXIS);
			b04.add(new JLabel("Kernel type: "));
			//kernel selector
			Vector v = new Vector();
			// The combo index is passed directly as the kernel code, so the list order must follow
			// Kernels' codes 0 to 7.
			for (int i = 0; i < 8; i++)
				v.add(Kernels.getKernelName(i));
			final JComboBox kernelSelector = new JComboBox(v);
			kernelSelector.setMaximumSize(new Dimension(150, 30));
				kernelSelector.addActionListener(new ActionListener(){
					@Override
					public void actionPerformed(ActionEvent e){
							//kernelnumber calculated
						kdeParams.setKernelCode(kernelSelector.getSelectedIndex());
							//recalculation
						calcKDE();
					}
				});
				b04.add(Box.createHorizontalGlue());
			b04.add(kernelSelector);
			b2.add(Box.createVerticalStrut(5));		
			b2.add(b04);

			b2.add(Box.createVerticalStrut(50)); //padding
			
			//reset button		
			JJButton reset = new JJButton("Reset Data"){
				@Override protected void buttonClicked() {
					// With chartOpt null, the next new point goes through initKDE again and starts
					// a fresh chart.
					chartOpt = null;
					mEditorPanel.reset();
					mChartPanel.setChartOptions(null);
					mEntropyLabel.setText("");
					repaint();					
				}				
			};		
			reset.setAlignmentX(Box.CENTER_ALIGNMENT);
			b2.add(reset);
			
			b2.add(Box.createVerticalStrut(20));
			
			//entropy label
			mEntropyLabel = new JLabel("");
			mEntropyLabel.setAlignmentX(Box.CENTER_ALIGNMENT);
			b2.add(mEntropyLabel);
			
			b2.add(Box.createVerticalStrut(20));
			
			add(b2);
			
			mChartPanel = new Chart();
			add(mChartPanel);
		}
		
		
		/**
		 * Returns a constant-bandwidth BandwidthSelector.
		 */
		public static BandwidthSelector constantBWSelector(float bw){
			// The bandwidth is the same for every sample index. setData does nothing because the
			// value does not depend on the data.
			final float BW = bw;
			return new AbstractBandwidthSelector(){ 
				@Override
				public float[] getBandwidth(int sample) { return new float[]{BW}; }
				@Override
				public void printBandwidths() {}
				@Override
				public void setData(DataSet dataset) {}
			};  
		}
		
		public static void main(String[] args)		{
			JFrame f = new JFrame("1-Dimensional Kernel Density Estimation");
			KDE1DPanel p = new KDE1DPanel();
			f.getContentPane().add(p);
			f.pack();
			f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			f.setVisible(true);
		}	
		
}
