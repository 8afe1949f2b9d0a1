/*
 * Builds a Swing panel for exploring how dataset variables relate, using kernel-density entropy
 * estimates. A variable selection (from the XYZ selector, a menu action or setData) reaches
 * setVariables, which resolves the X, Y and optional Z columns, redraws the scatter plot and calls
 * calculateInformation. calculateInformation narrows the estimator to the chosen columns and
 * starts a background thread, backgroundCalculation, which asks mEE for entropies, mutual
 * information and distributions and writes them into button labels and the text area. The
 * distribution fields it stores (xProb, yProb, xyProb, xyzProb) are read later by the distribution
 * buttons, the slicers and the collapse combo box. waitForCalculation joins the previous thread
 * before mData or the selected variables are replaced.
 */
package be.ac.garvevex.ir.statistics;

import be.ac.garvevex.ir.data.Chart;
import be.ac.garvevex.ir.data.ChartClearPoints;
import be.ac.garvevex.ir.data.ChartOptions;
import be.ac.garvevex.ir.data.DataChartPanel;
import be.ac.garvevex.ir.data.XYData;
import be.ac.garvevex.ir.data.XYRawData;
import be.ac.garvevex.ir.data.XYZSelectionPanel;
import be.ac.garvevex.ir.data.ZChartOptions;
import be.ac.garvevex.ir.data.distribution.DiscretizedDistribution;
import be.ac.garvevex.ir.data.distribution.UniVariateDiscreteDistribution;
import be.ac.garvevex.ir.data.distribution.UniVariateDistribution;
import be.ac.garvevex.ir.statistics.bandwidthselectors.FixingBWSelectorAdapter;
import be.ac.garvevex.ir.statistics.bandwidthselectors.JansNearestNeighboursBandwidthSelector;
import be.ac.garvevex.ir.statistics.estimators.KdeEntropyEstimator;
import be.ac.garvevex.ir.statistics.estimators.KdeParams;
import be.ac.garvevex.ir.statistics.estimators.KernelDensityEstimation;
import be.ac.garvevex.ir.util.ComponentWindow;
import be.ac.garvevex.ir.util.GUI;
import be.ac.garvevex.ir.util.JJButton;
import be.ac.garvevex.ir.util.JJComboBox;
import be.ac.garvevex.ir.util.LoadObjectAction;
import be.ac.garvevex.ir.util.OneObjectList;
import be.ac.garvevex.ir.util.Options;
import be.ac.garvevex.ir.util.SaveObjectAction;

import edu.cmu.tetrad.data.ColumnExt;
import edu.cmu.tetrad.data.DataLoaders;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.DataUtils;
import edu.cmu.tetrad.data.DiscreteColumn;
import edu.cmu.tetrad.data.LoadDatasetFromUrlAction;
import edu.cmu.tetrad.data.Variable;
import edu.cmu.tetrad.ind.IndependenceTest;
import edu.cmu.tetradapp.util.DoubleTextField;

import flanagan.math.Fmath;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.security.AccessControlException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

	/**
	 *	Panel that allows to analyze pairwise relations based on entropies
	 */
public class DataAnalysisPanel extends JComponent
{
	/**
	 * the data to be displayed
	 */
	protected DataSet mData;

	/**
	 * the selected x and y variable used for the given distribution	
	 */
	protected Variable mX, mY;
	
	/**
	 * the selected z variable,  a Variable or a List of Variables	
	 */
	protected Object mZ;
	
	/**
	 * the selected x, y and z  ColumnExt's used to analyse the data	
	 */
	protected ColumnExt mXCol, mYCol, mZCol;

	/**
	 * estimator that 'does' all the work 	
	 */
	Information mEE;
	
	/**
	 * parameters used in the Kernel Density Estimation 	
	 */
	KdeParams kdeParams;

	/**
	 * an internal EntropyEstimator wrapped in a caching mechanism
	 */
	EntropyEstimatorCache mEECache;


	/**
	 * the X/Y/Z best guess distributions	
	 */
	protected UniVariateDistribution xProb, yProb;
	/**
	 * Joint distributions taken from the estimator after the joint entropy queries; null when Y or
	 * Z is missing, which makes the 2D and 3D plots, slicing and collapsing do nothing or print a
	 * message.
	 */
	protected DiscretizedDistribution xyProb, xyzProb;

	/**
	 * Indicates which distribution was shown last
	 */
	protected int mLastShownDistr = -1;

	/**
	 * User interface
	 */
	XYZSelectionPanel mVariablesSelector = null;
/**
 * mPX, mPY, mPxy and mPxyz open a plot of the stored distribution when clicked; mMIxy and mMIxyz
 * are disabled and only carry the computed value as text and a green or red background.
 */
private JButton mPX, mPY, mPxy, mMIxy, mPxyz, mMIxyz;
	
	/**
	 * User interface
	 */
	private DataChartPanel dataPlot;
	private Chart distrPlot;
	/**
	 * Shares the right column with distrPlot; every show method and getSlice sets the visibility
	 * of both so only one is on screen.
	 */
	private Chart3DDistribution distr3dPlot;
	private JTextArea mTextArea;
	private JLabel statusLabel;
	/**
	 * orderButton changes the axis order in setVariables; calcButton exists only in the compact
	 * layout, and while it is null every calculateInformation call starts a calculation.
	 */
	private JToggleButton orderButton, calcButton;
	final int CHART_SIZE = 400;
	/**
	 * Holds the slicers, entropy-function buttons and collapse box; it stays hidden until the
	 * "Additional features" menu item toggles it.
	 */
	JComponent mExtrasComponent;

//=============== CONSTRUCTORS ===========//

	public DataAnalysisPanel()
	{
		// With no dataset, setVariables returns at once, so nothing is calculated until setData
		// supplies one.
		this(null);
	}
	
	public DataAnalysisPanel(DataSet data)
	{
		// Uses DEFAULT_OPTIONS, the "vd" flags.
		this(data, DEFAULT_OPTIONS);
	}
	
	/**
	 * @param data the dataset to analyse
	 * @param options  the options for the separate panels
	 */
	public DataAnalysisPanel(DataSet data, Options options)
	{
		// Stored first because createUpperleftPanel, the selector and DataChartPanel all read
		// mData while the panel is being built.
		mData = data;
		// Distribution Chart
		distrPlot = new ChartClearPoints(CHART_SIZE);
		distrPlot.setPreferredSize(new Dimension(CHART_SIZE, CHART_SIZE));
		
		// 3D Distribution 
		distr3dPlot = new Chart3DDistribution(20);
		distr3dPlot.setPreferredSize(new Dimension(CHART_SIZE, CHART_SIZE));
		// Hidden until a P(X,Y,Z) plot is requested.
		distr3dPlot.setVisible(false);
		mTextArea = new JTextArea();
		mTextArea.setLineWrap(true);
		mTextArea.setEditable(false);
		// The comment line is shown only when a dataset was given; setData rewrites the text area
		// later.
		if (mData != null)
			mTextArea.setText(mData.getComment() + "\n");
		
		// create scrollPane
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setPreferredSize(new Dimension(320, 350));
		scrollPane.getViewport().add(mTextArea);

		// create user-interface
		add(Box.createHorizontalStrut(8));
	 	setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
	 	statusLabel = new JLabel();
	 	statusLabel.setForeground(Color.MAGENTA);
	 	
		// Flag '1' selects a compact layout without menu, extras or text area; its toggle buttons
		// and status label are placed above the plots on the right instead.
		if (!options.option('1'))
		{
			// DATA & MUTUALINFO
		 	Box boxLeft = Box.createVerticalBox();
			// The menu actions read kdeParams and mEECache only when clicked, so it is enough that
			// createUpperleftPanel, called on the next line, creates them.
			boxLeft.add(createMenu(options.option('v')));
			boxLeft.add(createUpperleftPanel(options.option('v'), options.option('m')));
			// Created even though hidden, because the Configure menu toggles it.
			mExtrasComponent = createExtrasComponent();
			mExtrasComponent.setVisible(false);
			JPanel bExtras = new JPanel();
			bExtras.setLayout(new BoxLayout(bExtras, BoxLayout.X_AXIS));
			bExtras.setBorder(new LineBorder(Color.LIGHT_GRAY));
			bExtras.add(mExtrasComponent);
			boxLeft.add(bExtras);
			boxLeft.add(Box.createVerticalStrut(8));
			boxLeft.add(scrollPane);
			// A Swing component has a single parent, so the status label is added in only one of
			// the two layouts.
			boxLeft.add(statusLabel);
			add(boxLeft);
	   		add(Box.createGlue());
		}

		Box boxRight= Box.createVerticalBox();
		// DATA SCATTERPLOT

		if (options.option('d'))
		{
			// The scatter plot exists only with flag 'd'; otherwise dataPlot stays null and
			// setData and setVariables skip it.
			dataPlot = new DataChartPanel(mData, false, CHART_SIZE);
			dataPlot.chartOptions().mMinMaxSliders= true;
			dataPlot.chartOptions().mShowGrid = false;
			boxRight.add(dataPlot);
		}
		if (options.option('1'))
		{
			Box box2 = Box.createHorizontalBox();
			// orderButton is created in both branches, so it exists once construction finishes.
			box2.add(orderButton = new JToggleButton("Z-X-Y order"));
			box2.add(Box.createHorizontalStrut(5));
			box2.add(calcButton = new JToggleButton("Calculate"));
			box2.add(Box.createHorizontalStrut(5));
			box2.add(statusLabel);
			boxRight.add(box2);
			boxRight.add(Box.createVerticalStrut(10));
			// add a small panel with input data
			boxRight.add(createUpperleftPanel(options.option('v'), options.option('m')));
			}
		else
			boxRight.add(orderButton = new JToggleButton("Z-X-Y order"));
		boxRight.add(distrPlot);
		boxRight.add(distr3dPlot);
  		add(boxRight);

  		// Starts the first calculation with the selector's initial X and Y and no Z.
  		if ((mVariablesSelector != null) && (mData != null))
  		{
  			setVariables(mVariablesSelector.x(), mVariablesSelector.y(), null);
  		}
	}
	
//========================= PUBLIC METHODS ================================//

	public void setData(DataSet dataset)
	{
		// The background thread reads mData, mEE and the variable fields, so it must finish before
		// they are replaced.
		waitForCalculation();
		mData = dataset;
		if (dataPlot != null)
			dataPlot.setDataSet(mData);
		// mEE exists because the constructor always calls createUpperleftPanel.
		mEE.setData(mData);
		// dataset must be non-null here; its name and comment are read without a check.
		mTextArea.setText("Dataset: " + dataset.getName() + "\n");
		mTextArea.append(dataset.getComment() + "\n");
		if (mVariablesSelector != null)
		{
			// The selector's variable lists are rebuilt for the new dataset and its current X, Y
			// and Z are recalculated through setVariables.
			mVariablesSelector.resetVariables(mData.getVariables());
			setVariables(mVariablesSelector.x(), mVariablesSelector.y(), mVariablesSelector.z());
		}
	}
	
	public void setVariables(Variable xV, Variable yV, Object zV)
	{
		// Without data there are no columns to resolve, so selection events before setData are
		// ignored.
		if (mData == null)
			return;
		waitForCalculation();
		// A one-element Z list is turned into its single Variable; later code then puts Z first in
		// the joint distribution, which getSlice's dimension mapping depends on.
		if ((zV instanceof List) && (((List) zV).size() == 1))
			mZ = ((List)zV).get(0);
		else
			mZ = zV;
		mX=xV; mY=yV;
		
		if (xV == null)
			mXCol = null;
		else
			mXCol = DataUtils.toColumnExt(mData.getColumn(xV.getName()));
		
		if (yV == null)
			mYCol = null;
		else
			mYCol = DataUtils.toColumnExt(mData.getColumn(yV.getName()));
		
		// A list of several Z variables leaves mZCol null, so the scatter plot and the
		// entropy-function buttons use only X and Y.
		if (mZ instanceof Variable)
			mZCol = DataUtils.toColumnExt(mData.getColumn(((Variable)mZ).getName()));
		else
			mZCol = null;
		
		// Data plot can have a value axis
		if (dataPlot != null)
		{
			// With the order button on, the axes become Y over X when there is no Z, and Z, X, Y
			// when there is one.
			if ((orderButton != null) && orderButton.isSelected())
				if (mZCol== null)
					dataPlot.setPlot(mYCol, mXCol, null);
				else
					dataPlot.setPlot(mZCol, mXCol, mYCol);
			else
				if (mZCol== null)
					dataPlot.setPlot(mXCol, mYCol, null);
				else
					dataPlot.setPlot(mXCol, mYCol, mZCol);
			ChartOptions opt = dataPlot.chartOptions();
			opt.mShowAxMarks = true;
			opt.mShowCorrelation = true;
			
			// A continuous Z colours points in 20 value ranges without a legend; a discrete Z
			// keeps the chart's own colouring.
			if ((opt instanceof ZChartOptions) && ((mZCol instanceof DiscreteColumn) == false))
			{
				((ZChartOptions)opt).setNbrRanges(20);
				opt.mShowLegend = false;
			}
		}
			
		repaint();
		// Runs after the columns and plot are updated, so the calculation sees the new selection.
		calculateInformation();
	}


//================================ PRIVATE METHODS ================================//


	private  JComponent createMenu(boolean addVariableSelector)
	{
		// Returns the menu bar in a JPanel; the Data menu is added only when the variable selector
		// is shown.
		JMenuBar menuBar = new JMenuBar();
		menuBar.setPreferredSize(new Dimension(400, 25));
		if (addVariableSelector)
		{
			// create File Menu
			JMenu data = new JMenu("Data");
			menuBar.add(data);
			data.add(new JMenuItem(new LoadObjectAction("Open new file", "Choose a file containing a DataSet")
 				{
  					public void actionPerformed(ActionEvent event)
  					{
						try{
							// A null result, such as a cancelled file dialog, leaves the current
							// data untouched.
							DataSet data = DataLoaders.loadDataFromFile();
							if (data != null)
								setData(data);
						}catch (AccessControlException e)
						{
							// Thrown when file access is denied, as in an applet sandbox; the user
							// gets a message instead of a stack trace.
							JOptionPane.showMessageDialog(getRootPane(),
								"Java security forbids access to local files from applets.\n" +
								" You can do this by running the package as an application.\n" +
								" Download the package from our module page." );
						}
  					}}));
	   		try
	   	 	{
				// The system property "data.url" can replace the base location; the example list
				// is read from "/examples" under it, and any failure only prints a warning and
				// leaves the submenu out.
				String URL_DATA_PATH = System.getProperty("data.url", "http://models.example/research/causalModels/data");
				addToMenu(data, "Load example", LoadDatasetFromUrlAction.generateFromRefsOfUrl(new URL(URL_DATA_PATH+"/examples")));
			}catch (Exception e) {System.err.println("Warning. Could not load examples, due to " + e);}

			data.addSeparator();
			data.add(new JMenuItem(new AbstractAction("Take log of data")	{
				public void actionPerformed(ActionEvent event)
		{
					// Replaces the dataset with a log-converted copy through setData, so the plot,
					// estimator and selector are refreshed.
					setData(StatUtilsExt.logConvert(mData));
	  		}}));
			
			data.add(new JMenuItem(new AbstractAction("Remove rows")	{
			public void actionPerformed(ActionEvent event)
			{
				// The dialog repeats until it gets a count from 1 to one less than the row count;
				// cancelling returns null and aborts. Example: with 100 rows, "100" is asked again
				// and "10" is accepted.
				String nbrStr = JOptionPane.showInputDialog(
								DataAnalysisPanel.this, 
								"Give nbr of rows that have to be removed (dataset size " + mData.getMaxRowCount() + ")", 
								"10");
				int nbr=-1;
				do
				{
					if (nbrStr == null)
						return;
					try
					{
						nbr = Integer.parseInt(nbrStr);
					} catch (NumberFormatException e)
					{
						nbrStr = JOptionPane.showInputDialog(
							DataAnalysisPanel.this,
							"Give nbr of rows that have to be removed (dataset size " + mData.getMaxRowCount() + ")\n Please give a postive number",
							"10");
						nbr = -1;
					}
					
					if (nbr < 1)
					{
						nbrStr = JOptionPane.showInputDialog(
							DataAnalysisPanel.this,
							"Give nbr of rows that have to be removed (dataset size " + mData.getMaxRowCount() + ")\n Please give a postive number",
							"10");
						nbr = -1;
					}
					if (nbr >= mData.getMaxRowCount())
					{
						nbrStr = JOptionPane.showInputDialog(
							DataAnalysisPanel.this,
							"Give nbr of rows that have to be removed (dataset size " + mData.getMaxRowCount() + ")\n Please give a number smaller than the dataset size ",
							"10");
						nbr = -1;
					}
				}while(nbr == -1);

				// remove nbr of rows
				Random r = new Random();
				// Each step removes one random row from the current dataset, and the bound is read
				// again every time because the row count shrinks.
				for (int j=0;j < nbr ;j++)
					mData.removeRow(r.nextInt(mData.getMaxRowCount()));
				// Passing the same object to setData refreshes the plot, the estimator and the
				// selector after the removals.
				setData(mData);
					
	  		}}));
		}
		// create Options menu
		JMenu configure = new JMenu("Configure");

		menuBar.add(configure);
		JMenuItem fitem ;
		fitem= new JMenuItem(new AbstractAction("Additional features") 	{
  					public void actionPerformed(ActionEvent event)
  					{
						// Flips the visibility of the extras box.
						if (mExtrasComponent.isVisible()==true)
							mExtrasComponent.setVisible(false);
						else
							mExtrasComponent.setVisible(true);
  					
  					}});
  		configure.add(fitem);
  		
		configure.addSeparator();
		configure.add(new JMenuItem(new AbstractAction("KDE parameters")
		{
			public void actionPerformed(ActionEvent event)
			{
				// After new KDE parameters are applied, the listener waits for the running
				// calculation, empties the cache, whose entries were computed with the old
				// parameters, and recalculates.
				JPanel kdeParamsPanel = kdeParams.getInputPanel(new ActionListener()
				    {
						public void actionPerformed(ActionEvent event)
						{
							waitForCalculation();
							mEECache.resetCache();
							calculateInformation();
						}
					}, true);
		
		    // Opened with no owner frame.
		    ComponentWindow ew = new ComponentWindow((Frame) null, kdeParamsPanel, "KDE parameters");
		    				ew.setVisible(true);
		
			}}));
		
			JPanel p = new JPanel();
			p.add(menuBar);
			return p;

	}
	
	public void addToMenu(JMenu menu, String title, LoadObjectAction[] loadDataActions)
	{
		// An empty action array adds no submenu.
		if (loadDataActions.length > 0)
		{
			JMenu myMenu = new JMenu(title);
			menu.add(myMenu);
			for (int index = 0 ; index < loadDataActions.length; index++)
			{
				// The item's label comes from the action's string form.
				JMenuItem menuItem = new JMenuItem("" + loadDataActions[index]);
				// A final copy of the loop index is captured so each item loads its own dataset.
				final int selected = index;
				menuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent event)
					{
						// The dataset is fetched only when the item is clicked, then goes through
						// setData.
						setData((DataSet) loadDataActions[selected].getObject());
					}});
				myMenu.add(menuItem);
			}
		}
	}
	
	/**
	 * Besides the layout, this creates kdeParams, mEECache and mEE, which setData,
	 * calculateInformation and the KDE menu need, so it must run before any of them.
	 */
	private  JPanel createUpperleftPanel(boolean addVariableSelector, boolean multipleZ)
	{
		JPanel variableSelector = new JPanel();
		Box b0 = Box.createVerticalBox();
		{ 
		
		// VARIABLES SELECTOR
			if (addVariableSelector)
			{
				b0.add(Box.createVerticalStrut(2));
	  
	 				b0.add(Box.createVerticalStrut(2));
	 				
		// With no dataset the selector starts with an empty list; its selection callback forwards
		// every change to setVariables.
		mVariablesSelector = new XYZSelectionPanel(	mData != null ? mData.getVariables() : new ArrayList(), multipleZ)
		{
			protected void setSelection(Variable xV, Variable yV, Object zV)
			{
				setVariables(xV, yV, zV);
			}
		};
				b0.add(mVariablesSelector);
				b0.add(Box.createVerticalStrut(3));	// add a small margin
			}	//end if addVariableSelector
				
		// BANDWIDTH SELECTOR  and CACHE
			FixingBWSelectorAdapter bwSelector
			= new FixingBWSelectorAdapter(new JansNearestNeighboursBandwidthSelector());
			// The KDE parameters use a nearest-neighbours bandwidth selector wrapped in a
			// FixingBWSelectorAdapter.
			kdeParams = new KdeParams(bwSelector);

			// create EntropyEstimator

			mEECache= new EntropyEstimatorCache(new KdeEntropyEstimator(mData, kdeParams));
			// The KDE entropy estimator is wrapped in the cache, and mEE builds its information
			// measures on that cache, so repeated entropy queries in one calculation can hit it.
			mEECache.SORT = false;
			mEE = new InformationWEntropy(mData, mEECache);
				

		// ENTROPY & CONDITIONAL INFORMATION
		JPanel entropiesPanel = new JPanel();
		entropiesPanel.setLayout(new BoxLayout(entropiesPanel, BoxLayout.Y_AXIS));
		entropiesPanel.setBorder(new TitledBorder("Entropy values"));

		// Row with P(X), P(Y) and P(XY) buttons
		Box b2 = Box.createHorizontalBox();
		// Each distribution button plots the stored distribution and records which one it was, so
		// backgroundCalculation can redraw it after new values arrive.
		mPX= new JJButton("P(X)") {protected void buttonClicked()
		{
			show1Ddistr(xProb, "X");
			mLastShownDistr = 1;
		}};
		b2.add(mPX);
		b2.add(Box.createHorizontalStrut(5));
		mPY= new JJButton("P(Y)") {protected void buttonClicked()
		{
			show1Ddistr(yProb, "Y");
			mLastShownDistr = 2;
		}};
		
		b2.add(mPY);
		b2.add(Box.createHorizontalStrut(5));
		mPxy= new JJButton("P(X,Y)") {protected void buttonClicked()
		{
			show2Ddistr(xyProb, null);
			mLastShownDistr = 3;
		}};
		b2.add(mPxy);
		entropiesPanel.add(b2);

		entropiesPanel.add(Box.createVerticalStrut(5));

		// Row with Mi(X Y) and MI(XY|Z) buttons
		b2 = Box.createHorizontalBox();		
		b2.add(Box.createHorizontalStrut(5));
		// Display-only button: backgroundCalculation writes the value and the colour,
		// resetYInformation restores the plain label.
		mMIxy= new JButton("I(X:Y)");
		mMIxy.setEnabled(false);
		b2.add(mMIxy);
		
		mPxyz= new JJButton("P(X,Y,Z)") {protected void buttonClicked()
		{
			show3Ddistr(xyzProb);
			mLastShownDistr = 4;
		}};
		b2.add(Box.createHorizontalStrut(5));
		b2.add(mPxyz);
		
		mMIxyz= new JButton("I(X:Y|Z)");
		mMIxyz.setEnabled(false);
		b2.add(Box.createHorizontalStrut(5));
		b2.add(mMIxyz);
		entropiesPanel.add(b2);
		
		b0.add(entropiesPanel);
		}
		
		variableSelector.add(b0);
		return variableSelector;
	}		// createUpperleftPanel


	public JComponent createExtrasComponent()
	{
	 		Box b0 = Box.createVerticalBox();
	 	// Always true, so the slicer block is always built.
	 	boolean addSlicers = true; 	
			// SLICE PANEL
		if (addSlicers)
		{
			// setValue reacts only to a changed value and then slices dimension 0 (X); the Y and Z
			// fields below use dimensions 1 and 2.
			final DoubleTextField xField = new DoubleTextField(-1, 4, 2)
			{
				public void setValue(double value)
				{
					if (value != getValue())
					{
						super.setValue(value);
						getSlice(0,(float)value);
					}
				}
			};
			// X-Slice
			JLabel xLabel = new JLabel("Choose x-value:");
			Box bslicers = Box.createVerticalBox();
			bslicers.setBorder(new TitledBorder("Slicers"));
			Box b10 = Box.createHorizontalBox();
			b10.add(xLabel);
			b10.add(Box.createGlue());
			b10.add(xField);
			bslicers.add(b10);

			// Y-Slice
			final DoubleTextField yField = new DoubleTextField(-1, 4, 2)
			{
				public void setValue(double value)
				{
					if (value != getValue())
					{
						super.setValue(value);
						getSlice(1, (float)value);
					}
				}
			};
			JLabel yLabel = new JLabel("Choose y-value:");
			Box b5 = Box.createHorizontalBox();
			b5.add(yLabel);
			b5.add(Box.createGlue());
			b5.add(yField);
			bslicers.add(b5);

			final DoubleTextField zField = new DoubleTextField(-1, 4, 2)
			{
				public void setValue(double value)
				{
					if (value != getValue())
					{
						super.setValue(value);
						getSlice(2,(float)value);
					}
				}
			};
			// Z-Slice
			JLabel zLabel = new JLabel("Choose z-value:");
			Box b12= Box.createHorizontalBox();
			b12.add(zLabel);
			b12.add(Box.createGlue());
			b12.add(zField);
			bslicers.add(b12);
			bslicers.add(Box.createVerticalStrut(10));
			b0.add(bslicers);
			b0.add(Box.createVerticalStrut(5));
	
		}
		// Entropy functions
		Box b8 = Box.createHorizontalBox();
		JButton Hx = new JButton("H(x)");
		b8.add(Hx);
		b8.add(Box.createHorizontalStrut(5));
		JButton Hy = new JButton("H(y)");
		b8.add(Hy);
		b8.add(Box.createHorizontalStrut(5));
		JButton Hz = new JButton("H(z)");
		b8.add(Hz);
		
		ActionListener HxListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The dimension comes from the button label; H(z) with no Z selected leaves dim at
				// -1 and the click does nothing.
				int dim = -1;
				if (e.getActionCommand() == "H(x)")
					dim = 0;
				else if (e.getActionCommand() == "H(y)")
					dim = 1;
				else if ((e.getActionCommand() == "H(z)") && (mZ!= null))
					dim = 2;
				// else dim==-1 => error
				if (dim >=0)
				{
					// A fresh dataset holds the X and Y columns plus Z only when Z is a single
					// variable, so dim 2 needs a single Z.
					DataSet data = new DataSet();
					data.add (mXCol);
					data.add(mYCol);
					if (mZCol != null)
						data.add(mZCol);
					KernelDensityEstimation dist = new KernelDensityEstimation(data);
					// The entropy function for the chosen dimension is drawn as a connected line
					// in the 2D chart, which replaces the 3D view.
					XYData Hcurve = dist.entropyFunction(dim);
					ChartOptions curve = new ChartOptions("Entropy Function " + e.getActionCommand(), Hcurve);
					curve.mDrawPoint = false;
					curve.mConnectDataPoints = true;
					curve.mShowCorrelation = false;
					distrPlot.setVisible(true);
					distr3dPlot.setVisible(false);
					distrPlot.setChartOptions(curve);
				}
			}
		};
		Hx.addActionListener(HxListener);
		Hy.addActionListener(HxListener);
		Hz.addActionListener(HxListener);
	
		// Combo box to collapse one dimension of the distributions
		b8.add(Box.createHorizontalStrut(5));
		// Index 0 is the title entry and is ignored; index i collapses dimension i - 1. Example:
		// with only P(X,Y), choosing "1" (i = 2) collapses dimension 1 and shows a 1D curve, while
		// choosing "2" reports that there are only 2 dimensions.
		b8.add(new JJComboBox(new String[] {"Collapse Dimension", "0",  "1", "2"} )
				{
					protected void itemSelected(int i, Object o)
					{
						if (i == 0)
							return;
						if  (xyzProb == null)
						{
							if (i==3)
								JOptionPane.showMessageDialog(this, "There are only 2 dimensions available");
							else if (xyProb==null)
								JOptionPane.showMessageDialog(this, "X-Y distribution not available");
							else
							{
								UniVariateDiscreteDistribution distr = 
									(UniVariateDiscreteDistribution) xyProb.collapsedDistribution(i-1);
									show1Ddistr(distr, "Collapsed dimension " + (i-1) + "of P(XY)");
							}
						}
						else
						{
							// With a three-way distribution, collapsing one dimension leaves a 2D
							// distribution shown as a 2D chart.
							DiscretizedDistribution distr = xyzProb.collapsedDistribution(i-1);
							show2Ddistr(distr,  "Collapsed dimension " + (i-1) + "of P(XYZ)");
						}
					}
				});
		b0.add(b8);
		b0.add(Box.createVerticalStrut(3));	// add a small margin
		return b0;
	}


//======================= INFORMATION CALCULATION & DISPLAY ============//

	public static boolean PRINT = true;
	/**
	 * Background for an information value below the estimator's dependency threshold; values at or
	 * above it get red.
	 */
	static Color OK_COLOR = new Color(11, 204, 35);
	/**
	 * The thread started by the last calculateInformation call; waitForCalculation joins it.
	 */
	Thread calculation=null;
	
	/** Waits for the running background calculation, before the data or variables it reads change. */
	void waitForCalculation()
	{
		// If the waiting thread is interrupted, the wait ends early and the interrupt flag is set
		// again so callers can still see it.
		if (calculation != null)
			try { calculation.join(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
	}

	/**
	 * Calculate I(X Y) and I(X Y/Z) and modify buttons
	 * Calculation is done in a separate thread to have responsive UI
	 */
	protected void calculateInformation()
	{
		// Calculate I(x,y) and I(x,y,|z)
		if (mX == null)
			return;			// not initialized yet
		 // Only one calculation runs at a time: any earlier background thread is waited for before
		 // the estimator's data is replaced by fixData below, so two threads never write the
		 // buttons and text area together.
		 waitForCalculation();
		// Clears the Y and Z labels and distributions before a new calculation, so stale values
		// are not shown while it runs.
		resetInformation();

		// The estimator gets only the selected columns: X, Y when it differs from X, and Z or each
		// element of a Z list when Z differs from both.
		DataSet dataset = new DataSet();
		dataset.add(mData.getColumn(mX));
		if ((mY != null) && (mY != mX))
			dataset.add(mData.getColumn(mY));
		// The comparisons are by reference; a Z list never equals mX or mY, so its elements are
		// always added.
		if ((mZ != null) && (mZ != mX) && (mZ != mY))
		{
			if (mZ instanceof Variable)
				dataset.add(mData.getColumn((Variable)mZ));
			else if (mZ instanceof List)
			{
				List zList= (List)mZ;
				for(int i=0; i< zList.size();i++)
					dataset.add(mData.getColumn((Variable)zList.get(i)));

			}
		}
		// The estimator is narrowed to these columns before the thread starts, so every query in
		// backgroundCalculation uses them.
		mEE.fixData(dataset);
		
		// In the compact layout nothing is calculated unless Calculate is selected; the labels
		// then stay reset.
		if ( (calcButton == null) || calcButton.isSelected())
		{
			calculation = new Thread()
			{public void run(){backgroundCalculation();}};
			calculation.start();
		}
	}
	
	protected void backgroundCalculation()
	{
		// Runs on the background thread; each query on mEE may be a slow density estimate or a
		// cache hit.
		statusLabel.setText("... calculating information ...");
						if (PRINT)
						{
							System.out.print(" ** Calculating **   Information for [" + mX.getName());
							if (mY != null) 	System.out.print(", " + mY.getName());
							if (mZ != null)	System.out.print(", " + mZ);
							System.out.println("] with <" + mEE + "> ...");
						}
		mTextArea.setText("Dataset: " + mData.getName() + "\n");
	 	mTextArea.append("Analysis: \n");
		// The argument-free calls maxEntropy, normalizedEntropy and distribution are placed
		// directly after the entropy call they belong to; the casts expect a univariate
		// distribution after entropy(mX) and a discretized one after the joint calls.
		mPX.setText("P(X) [H(X)=" + Fmath.truncate(mEE.entropy(mX), 3) + "]");
		mPX.setToolTipText("Max Entr = " + Fmath.truncate(mEE.maxEntropy(), 2) + " => " + Fmath.truncate(mEE.normalizedEntropy()*100, 1) + "%");
		xProb = (UniVariateDistribution)mEE.distribution();
		if ((mY != null) && (mY != mX))
		{
			mPY.setText("P(Y) [H(Y)=" + Fmath.truncate(mEE.entropy(mY), 3) + "]");
			mPY.setToolTipText("Max Entr = " + Fmath.truncate(mEE.maxEntropy(), 3) + " => " + Fmath.truncate(mEE.normalizedEntropy()*100, 1) + "%");
			yProb = (UniVariateDistribution)mEE.distribution();
	
			mPxy.setText("P(X, Y) [H(X,Y)=" + Fmath.truncate(mEE.entropy(mX, mY), 3) + "]");
			mPxy.setToolTipText("Max entropy=" +  Fmath.truncate(mEE.maxEntropy(), 2) + " => " + Fmath.truncate(mEE.normalizedEntropy()*100, 1) + "%");
			xyProb = (DiscretizedDistribution)mEE.distribution();
	
			mMIxy.setText("I(X,Y)=" + Fmath.truncate(mEE.mutualInfo(mX, mY), 3));
			mMIxy.setToolTipText("H(X|Y)=" + Fmath.truncate(mEE.condEntropy(mX, mY), 2));
			// A mutual information below the dependency threshold turns the button green,
			// otherwise red.
			if (mEE.mutualInfo(mX, mY) < mEE.dependencyThreshold())
				mMIxy.setBackground(OK_COLOR);
			else
				mMIxy.setBackground(Color.RED);
			
			if (xyProb != null)
				mTextArea.append("From distribution: MI(X;Y)=" + Fmath.truncate(xyProb.mutualInformation(), 3) + "\n");
			
			// The determinism line is written only when the estimator also implements
			// DeterministicTest.
			if (mEE instanceof DeterministicTest)
			{
				if (((DeterministicTest)mEE).isDeterministic(mX, mY))
					mTextArea.append("X and Y are deterministic (remaining H="
						+ Fmath.truncate(((DeterministicTest)mEE).determValue(),2)+")\n");
				else
					mTextArea.append("X and Y are not deterministic (remaining H="+Fmath.truncate(((DeterministicTest)mEE).determValue(),2)+")\n");			
			}
	
			if ((mZ == null) || (mZ == mX) || (mZ == mY))// There is no third variable
			{
				resetZInformation();
			}
			else
			{
				// yzList holds Y followed by Z; for a single Z, xyzList is ordered Z, X, Y, so Z
				// is dimension 0 of the joint distribution, which getSlice relies on. For a Z list
				// the order is X, Y, then each Z.
				List yzList = new ArrayList();
				yzList.add(mY);
				List xyzList = new ArrayList();
				xyzList.add(mX);
				xyzList.add(mY);
				List zList;
					
				if (mZ instanceof Variable)
				{
					zList = new ArrayList();
					zList.add(mZ);
					yzList.add(mZ);
					xyzList.clear();
					xyzList.add(mZ);
					xyzList.add(mX);
					xyzList.add(mY);
				}
				else 
				{
					zList= (List)mZ;
					for(int i=0; i< zList.size();i++)
					{
						yzList.add(zList.get(i));
						xyzList.add(zList.get(i));
					}
				}
					
					
				if (mZ instanceof Variable)
				{
					Variable z = (Variable)mZ;
					// The pairwise conditional independence tests, when the estimator supports
					// them, add one sentence on which variables carry equivalent information.
					if (mEE instanceof IndependenceTest)
					{
						IndependenceTest indTest = (IndependenceTest) mEE;
						if (indTest.isIndependent(mX, z, new OneObjectList(mY)) &&
							 indTest.isIndependent(mY, z, new OneObjectList(mX)))
						{
							    if (indTest.isIndependent(mX, mY, new OneObjectList(mZ))) mTextArea.append("X, Y & Z contain equivalent information about each other\n\n");
							    else mTextArea.append("X & Y contain equivalent information about Z\n\n");
						}
						else if (indTest.isIndependent(mX, z, new OneObjectList(mY)) &&
							 indTest.isIndependent(mX, mY, new OneObjectList(mZ))) mTextArea.append("Y & Z contain equivalent information about X\n\n");
						else if (indTest.isIndependent(mX, mY, new OneObjectList(z)) &&
							 indTest.isIndependent(z, mY, new OneObjectList(mX))) mTextArea.append("X & Z contain equivalent information about Y\n\n");
					}
	
						// Two chains reach H(X|Y,Z), through Z first and through Y first. Example:
						// H(X)=2.0 and I(X,Z)=0.5 give H(X|Z)=1.5; with I(X,Y|Z)=0.3,
						// H(X|Y,Z)=1.2.
						mTextArea.append(" H(X)=" +  Fmath.truncate(mEE.entropy(mX), 3) + "\n");
						mTextArea.append("    - I(X,Z)= " + Fmath.truncate(mEE.mutualInfo(mX, z), 3) + "\n");
						mTextArea.append(" H(X|Z)=" + Fmath.truncate(mEE.condEntropy(mX, z), 3)  + "\n");
						mTextArea.append("    - I(X,Y|Z)=" + Fmath.truncate(mEE.condMutualInfo(mX, mY, zList), 3) + "\n");
						mTextArea.append(" H(X|Y,Z)=" + Fmath.truncate(mEE.condEntropy(mX, yzList), 3)  + "\n");
						mTextArea.append("\n");
						mTextArea.append(" H(X)=" +  Fmath.truncate(mEE.entropy(mX), 3) + "\n");
						mTextArea.append("    - I(X,Y)= " + Fmath.truncate(mEE.mutualInfo(mX, mY), 3) + "\n");
						mTextArea.append(" H(X|Y)=" + Fmath.truncate(mEE.condEntropy(mX, mY), 3)  + "\n");
						mTextArea.append("    - I(X,Z|Y)=" + Fmath.truncate(mEE.condMutualInfo(mX, z, mY), 3) + "\n");				
						mTextArea.append(" H(X|Y,Z)=" + Fmath.truncate(mEE.condEntropy(mX, yzList), 3)  + "\n");
						mTextArea.append("\n");
						// Each maxEntropy value is read right after the joint entropy on the same
						// line.
						mTextArea.append(" H(Z)=" + Fmath.truncate(mEE.entropy(z), 3)
									+ "    max=" +Fmath.truncate(mEE.maxEntropy(),3) + "\n");
						mTextArea.append(" H(X,Z)=" + Fmath.truncate(mEE.entropy(mX, z), 3)
									+ "    max=" +Fmath.truncate(mEE.maxEntropy(),3) + "\n");
						mTextArea.append(" H(Y,Z)=" + Fmath.truncate(mEE.entropy(mY, z), 3)
									+ "    max=" +Fmath.truncate(mEE.maxEntropy(),3) + "\n");
						mTextArea.append(" H(X,Y,Z)=" + Fmath.truncate(mEE.entropy(xyzList), 3)
									+ "    max=" +Fmath.truncate(mEE.maxEntropy(),3) + "\n");
	
					// Taken right after entropy(xyzList), so it is the joint distribution in Z, X,
					// Y order.
					xyzProb = (DiscretizedDistribution) mEE.distribution();
	
					mTextArea.append("\n");
				}
				else 
				{
					// Same report for several Z variables, using the list overloads; the joint
					// distribution is in X, Y, Z1..Zn order.
					zList= (List)mZ;
						mTextArea.append(" H(X)=" +  Fmath.truncate(mEE.entropy(mX), 3) + "\n");
						mTextArea.append("    - I(X,Z)= " + Fmath.truncate(mEE.mutualInfo(mX, zList), 3) + "\n");
						mTextArea.append(" H(X|Z)=" + Fmath.truncate(mEE.condEntropy(mX, zList), 3)  + "\n");
						mTextArea.append("    - I(X,Y|Z)=" + Fmath.truncate(mEE.condMutualInfo(mX, mY, zList), 3) + "\n");
						mTextArea.append(" H(X|Y,Z)=" + Fmath.truncate(mEE.condEntropy(mX, yzList), 3)  + "\n");
						mTextArea.append("\n");
						mTextArea.append(" H(X)=" +  Fmath.truncate(mEE.entropy(mX), 3) + "\n");
						mTextArea.append("    - I(X,Y)= " + Fmath.truncate(mEE.mutualInfo(mX, mY), 3) + "\n");
						mTextArea.append(" H(X|Y)=" + Fmath.truncate(mEE.condEntropy(mX, mY), 3)  + "\n");
						mTextArea.append("    - I(X,Z|Y)=" + Fmath.truncate(mEE.condMutualInfo(mX, zList, mY), 3) + "\n");				
						mTextArea.append(" H(X|Y,Z)=" + Fmath.truncate(mEE.condEntropy(mX, yzList), 3)  + "\n");
						mTextArea.append("\n");
						mTextArea.append(" H(Z)=" + Fmath.truncate(mEE.entropy(zList), 3)
									+ "    max=" +Fmath.truncate(mEE.maxEntropy(),3) + "\n");
						mTextArea.append(" H(X,Z)=" + Fmath.truncate(mEE.entropy(mX, zList), 3)
									+ "    max=" +Fmath.truncate(mEE.maxEntropy(),3) + "\n");
						mTextArea.append(" H(Y,Z)=" + Fmath.truncate(mEE.entropy(mY, zList), 3)
									+ "    max=" +Fmath.truncate(mEE.maxEntropy(),3) + "\n");
						mTextArea.append(" H(X,Y,Z)=" + Fmath.truncate(mEE.entropy(xyzList), 3)
									+ "    max=" +Fmath.truncate(mEE.maxEntropy(),3) + "\n");
	
					xyzProb = (DiscretizedDistribution) mEE.distribution();
	
					mTextArea.append("\n");
				}
				// I(X,Y|Z) is coloured against the same dependency threshold as I(X:Y).
				mMIxyz.setText("I(X,Y|Z)=" + Fmath.truncate(mEE.condMutualInfo(mX, mY, zList), 3) );
				mMIxyz.setToolTipText("H(X|Y, Z)=" + Fmath.truncate(mEE.condEntropy(mX, yzList), 2));
				if (mEE.condMutualInfo(mX, mY, zList) < mEE.dependencyThreshold())
					mMIxyz.setBackground(OK_COLOR);
				else
					mMIxyz.setBackground(Color.RED);
				// The Z buttons hidden by the reset are shown again only when a Z was used.
				mMIxyz.setVisible(true);
				mPxyz.setVisible(true);
				mPxyz.setText("P(X,Y,Z) H=" + Fmath.truncate(mEE.entropy(xyzList), 2));
				mTextArea.append("\n");
			}
		}
		else
			resetYInformation();
			
			if (PRINT) 
				System.out.print(" **  Finished  **    ");

				
				// Integer percentage of cache hits; example: 30 hits and 10 misses print 30*100/40
				// = 75%.
				if (PRINT)
					System.out.println("Caching performance: " + mEECache.nbrCacheMisses() + " misses, " + mEECache.nbrCacheHits() 
					+ " hits => " + 
					(mEECache.nbrCacheHits()*100/(mEECache.nbrCacheHits()+ mEECache.nbrCacheMisses())) + "% success");
		// Counters are reset so the next calculation reports only its own hits and misses.
		mEECache.resetCacheStatistics();
		
		// Redraws the last chosen plot with the new values; a null distribution leaves the old
		// chart in place.
		switch (mLastShownDistr)
		{
			case 1: show1Ddistr(xProb, "X"); break;
			case 2: show1Ddistr(yProb, "Y"); break;
			case 3: show2Ddistr(xyProb, null); break;
			case 4: show3Ddistr(xyzProb); break;
		}
		statusLabel.setText("... finished ...");
	}


	/**
	 * Called at the start of calculateInformation, before the estimator's data is replaced.
	 */
	protected void resetInformation()
	{
		resetXInformation();
		resetYInformation();
		resetZInformation();
	}

	/**
	 * Does nothing, so mPX keeps its label until backgroundCalculation writes a new one.
	 */
	protected void resetXInformation()
	{
	}
	
	/**
	 * Drops the Y and joint distributions and restores the plain labels; it also hides the Z
	 * buttons. xProb is kept.
	 */
	protected void resetYInformation()
	{
		yProb = null;
		xyProb = null;
		mPY.setText("P(Y)");
		mPY.setToolTipText("");
		mPxy.setText("P(X, Y)");
		mPxy.setToolTipText("");
		mMIxy.setText("I(X,Y)");
		mMIxy.setToolTipText("");
		mMIxyz.setVisible(false);
		mMIxyz.setText("I(X,Y|Z)");
		mMIxyz.setToolTipText("");;
		mPxyz.setVisible(false);
	}


	/**
	 * Clears only the three-way results, used when the new selection has no usable Z.
	 */
	protected void resetZInformation()
	{
		mMIxyz.setVisible(false);
		mMIxyz.setText("I(X,Y|Z)");
		mMIxyz.setToolTipText("");;
		mPxyz.setVisible(false);
		xyzProb = null;
	}



	private void show1Ddistr(UniVariateDistribution prob, String name)
	{
		// A null distribution leaves the chart unchanged.
		if ( prob !=null)
		{
			distrPlot.setVisible(true);
			distr3dPlot.setVisible(false);
			XYData xy = new XYRawData(name, prob);
			ChartOptions curve= new ChartOptions("Kernel Distribution Estimate of " + name, xy);
				// The y-axis starts at 0 and the estimate is drawn as a connected line without
				// points.
				curve.mYMin = 0.0f;
				curve.mDrawPoint = false;
				curve.mConnectDataPoints = true;
				distrPlot.setChartOptions(curve);
		}
	}

	private void show2Ddistr(DiscretizedDistribution xyprob, String title)
	{
		if (xyprob !=null)
		{
			distrPlot.setVisible(true);
			distr3dPlot.setVisible(false);
			// The default title uses the X and Y names, so mX and mY must be set; a given title
			// replaces it.
			ZChartOptions curve= new ZChartOptions((title ==null) ? "P(" + mX.getName() + ", " + mY.getName() +")" : title,xyprob, 20);
			curve.mLogScale = true;
			curve.mBlackToWhiteColors = true;
			curve.mShowGrid = false;
			curve.initializeColors();
			distrPlot.setChartOptions(curve);
		}
	}

	private void show3Ddistr(DiscretizedDistribution xyzProb)
	{
		// A null distribution leaves both views as they were.
		if (xyzProb != null)
		{
			distrPlot.setVisible(false);
			distr3dPlot.setVisible(true);
			distr3dPlot.setDistribution(xyzProb);
			distr3dPlot.chartOptions().mShowLegend = false;
		}
	}

	private void getSlice(int dim, float value)
	{
		// The 2D chart is shown even when no distribution is available to slice.
		distrPlot.setVisible(true);
		distr3dPlot.setVisible(false);
		if (xyzProb != null)		// we have 3 dimensions
		{
			String nameC= null;
			// a single Z is dimension 0 of xyzProb, X and Y then dimensions 1 and 2
			DiscretizedDistribution sliceDistr = xyzProb.slice((mZ instanceof Variable) ? (dim + 1) % 3 : dim, value);
			if (dim == 0)		// X slice
			{
				nameC = "Distribution of p(" + mY + "," + mZ + "," + mX + "=" + value + ")";
			}
			else if (dim == 1)
			{
				nameC = "Distribution of p(" + mX + "," + mZ + "," + mY+ "="+ value + ")";
			}
			else if (dim == 2)
			{
				nameC = "Distribution of p(" +mX +"," + mY + "," + mZ + "=" + value + ")";
			}
			else
				return;
			ChartOptions curve= new ZChartOptions(nameC, sliceDistr);
			distrPlot.setChartOptions(curve);
			mTextArea.setText("Slice Analysis:\n");
			mTextArea.append(" H(slice)=" + Fmath.truncate(sliceDistr.entropy(), 3) + "\n");
			// The slice's probability mass is the inverse of its normalization factor; a factor of
			// 4 prints 0.25.
			mTextArea.append(" P(slice)=" + Fmath.truncate(1.0f/sliceDistr.normalizationFactor(),3)+"\n");
			// Only a Z slice leaves X and Y both free, so their mutual information is reported for
			// it alone.
			if (dim==2)
			{
				mTextArea.append(" MI(" + mX + "," + mY + " | slice)="
							+ Fmath.truncate(sliceDistr.mutualInformation(), 3)+"\n");
			}
			mTextArea.append("\n");
		}
		else if (xyProb != null) // we only have 2D
		{
			String nameC = null;
			// In the 2D case dimension 0 is X and 1 is Y.
			DiscretizedDistribution sliceDistr = xyProb.slice(dim, value);
			String nameVar;
			if (dim == 0)		// X slice
			{
				nameVar = mX.getName();
				nameC = "Distribution of p(" + mY + "," + mX + "=" + value + ")";
			}
			else if (dim == 1)
			{
				nameVar=  mY.getName();
				nameC = "Distribution of p(" + mX + "," + mY + "="+ value + ")";
			}
			else
				return;
			// The chart is labelled with the name of the variable held fixed.
			ChartOptions curve= new ChartOptions(nameC, nameVar, sliceDistr);
			distrPlot.setChartOptions(curve);
			
			mTextArea.setText("Analysis:\n");
			mTextArea.append(" H(slice)=" + Fmath.truncate(sliceDistr.entropy(), 2) + "\n");
			mTextArea.append("\n");
		}
		else
			System.out.println("This Information estimator doesnot create a discretized distribution: slicing is not possible");
	}

	/**
	 * The constructor reads 'v' (menu and variable selector), 'd' (scatter plot), 'm' (several Z)
	 * and '1' (compact layout); the default sets 'v' and 'd'.
	 */
	public static final Options DEFAULT_OPTIONS = new Options("vd");

	public static void main(String argv[])
	{
		// The user picks a .txt or .data file holding the dataset.
		DataSet dataset = DataLoaders.loadDataFromFile("Select file with Data", 
					SaveObjectAction.getFileFilter(new String[] {"txt", "data"}, "dataset"));
		boolean logconvert = false; 
		// Stays false, so the log conversion block never runs as written.
		if (logconvert)
		{
			dataset = StatUtilsExt.logConvert(dataset);
			System.out.println(" ****   DATA IS LOG CONVERTED   ****");
		}
		final DataAnalysisPanel panel = new DataAnalysisPanel(dataset);
		
	 	JScrollPane scrollPane=new JScrollPane();
		// Without a horizontal scroll bar the panel is fitted to the window width.
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.getViewport().setView(panel);
		panel.setPreferredSize(new Dimension(1000,900));
		GUI.showInFrame(scrollPane, "Data Analysis through Entropy");
	}

}		// DataAnalysisPanel
