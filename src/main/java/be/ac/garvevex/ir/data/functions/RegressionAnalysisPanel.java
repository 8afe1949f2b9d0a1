/*
 * A Swing panel fits least-squares functions of a chosen dependent variable on one or two inputs,
 * plots them over the x-y data, and fills a fixed 14-row table with error and complexity figures
 * for each function. When the panel is built with its selector, picking variables in the west-side
 * selector clears the table's result columns and calls setVariables. setVariables can narrow the
 * data with the selected discrete split variables, sets up the plot axes and then calls
 * calculateRegression. calculateRegression writes one row per fitted function through showFunction
 * and adds the plottable ones to the chart. The table's first column is tied to the visibility of
 * the chart curves by a model listener.
 */
package be.ac.garvevex.ir.data.functions;

import be.ac.garvevex.ir.data.DataChartPanel;
import be.ac.garvevex.ir.data.DataEditorChart;
import be.ac.garvevex.ir.data.XYZSelectionPanel;
import be.ac.garvevex.ir.util.OneObjectList;
import be.ac.garvevex.ir.util.StatUtils;

import edu.cmu.tetrad.data.ColumnExt;
import edu.cmu.tetrad.data.DataLoaders;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.DataUtils;
import edu.cmu.tetrad.data.DiscreteVariable;
import edu.cmu.tetrad.data.MixedDataSet;
import edu.cmu.tetrad.data.Variable;

import flanagan.math.Fmath;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Shows a panel for doing least squares regression analysis on a selected
 * subset of variables. Different subsets can be selected for doing the
 * regression analysis, and graphs are plotted and a tabular report is made of
 * the results.
 * 
 */
public class RegressionAnalysisPanel extends JPanel {

	protected DataSet mData;

	/**
	 * Columns for the current dependent, independent and optional third variable, taken from the
	 * possibly split data; showFunction reads yCol's range.
	 */
	protected ColumnExt xCol, yCol, zCol;

	double yrange;

	XYZSelectionPanel mVariablesSelector = null;

	/**
	 * Null when the panel is built without its selector; setVariables then does no splitting.
	 */
	JList filterVarList;

	DataChartPanel mPlot;

	JLabel mEntropyLabel;

	JTextArea mDatasetComment;

	DefaultTableModel mTableModel;

	JTable mFunctionsTable;

	DataEditorChart mDataEditorChart;

	public RegressionAnalysisPanel(DataSet data) {
		this(data, true);
	}

	/**
	 * With addVariableSelector false, no west-side widgets are made, so only the chart, the
	 * entropy label and the table exist.
	 */
	public RegressionAnalysisPanel(DataSet data, boolean addVariableSelector) {
		super(new BorderLayout());
		mData = data;

		if (addVariableSelector) {
			Box westBox = Box.createVerticalBox();
			westBox.add(Box.createVerticalStrut(30));

			mDatasetComment = new JTextArea(data.getName() + '\n');
			mDatasetComment.append(data.getComment());
			mDatasetComment.setEditable(false);
			JScrollPane scrollPane = new JScrollPane();
			scrollPane.getViewport().setView(mDatasetComment);
			scrollPane.setPreferredSize(new Dimension(200, 200));
			westBox.add(scrollPane);
			westBox.add(Box.createVerticalStrut(20));

			String[] labels = { "dependent", "independent", "discrete"};

			mVariablesSelector = new XYZSelectionPanel(
					mData.getVariables(), "Choose variables", labels) {
				// Blanks every column except the "show" checkboxes before refitting, so rows left
				// over from a fit with more functions do not remain.
				protected void setSelection(Variable xV, Variable yV, Object zV) {
					for (int i = 0; i < mTableModel.getRowCount(); i++) {
						for (int j = 1; j < mTableModel.getColumnCount(); j++) {
							mTableModel.setValueAt("", i, j);
						}
					}
					setVariables(xV, yV, (Variable) zV);
				}
			};

			mVariablesSelector.setPreferredSize(new Dimension(300, 180));
			westBox.add(mVariablesSelector);

			// add possibility to specify discrete input vars (used to split the
			// data)
			JPanel filterPanel = new JPanel();
			filterPanel.setLayout(new BoxLayout(filterPanel, BoxLayout.Y_AXIS));
			filterPanel.setBorder(new TitledBorder("Split data"));
			westBox.add(filterPanel);
			filterPanel.setPreferredSize(mVariablesSelector.getPreferredSize());
			filterPanel.add(new JLabel("Discrete input variables"));

			// Offers only variables that are both parameters and discrete, as collected by
			// discreteInputVariables.
			filterVarList = new JList(discreteInputVariables(mData));
			filterPanel.add(filterVarList);

			JButton loadFromFile = new JButton("Load new data");
			loadFromFile.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// A null dataset (nothing loaded) leaves the panel unchanged, and any
					// exception from setData is dropped.
					DataSet dataset = DataLoaders.loadDataFromFile();
					if (dataset != null) {
						try {
							setData(dataset);
						} catch (Exception e1) {
						}
					}
				}
			});
			loadFromFile.setAlignmentX(JComponent.CENTER_ALIGNMENT);

			westBox.add(Box.createVerticalStrut(10));
			westBox.add(loadFromFile);

			JPanel westPanel = new JPanel();
			westPanel.add(westBox);
			add(westPanel, BorderLayout.WEST);
		}

		Box centerBox = Box.createVerticalBox();

		mPlot = new DataChartPanel(mData, false, 500);
				
		mPlot.chartOptions().mMinMaxSliders = false;
		
		centerBox.add(mPlot);
		centerBox.add(Box.createVerticalStrut(15));

		mEntropyLabel = new JLabel();
		centerBox.add(mEntropyLabel);
		centerBox.add(Box.createVerticalStrut(5));

		// Fourteen rows are created up front; showFunction writes into row index, so a fit can
		// report at most 14 functions.
		mTableModel = new DefaultTableModel(new String[] { "show", "type",
				"function", "error", "T error", "complexity", "total",
				"compression", "K2", "SSQ"}, 14) // nbr rows = nbr of
													// functions that can be
													// fitted
		{
			// The column class comes from the row-0 value, so once showFunction stores a Boolean
			// in column 0 that column renders as checkboxes.
			public Class getColumnClass(int c) {
				Object o = getValueAt(0, c);
				if (o != null)
					return o.getClass();

				return Object.class;
			}
		};
		TableModelListener listenCheck = new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				if (e.getColumn() == 0) {
					TableModel model = (TableModel) e.getSource();
					int r = e.getFirstRow();
					Boolean b = (Boolean) model.getValueAt(r, 0);
					// Table row r controls chart curve r+1, which is the same offset
					// calculateRegression uses when it hides curve c+1; rows with no matching
					// curve only trigger a repaint.
					if (r + 1 < mPlot.chartOptions().GetNbrCurves())
						mPlot.chartOptions().setCurveVisible(r + 1, b);
					mPlot.repaint();
				}
			}
		};
		mTableModel.addTableModelListener(listenCheck);
		mFunctionsTable = new JTable(mTableModel);
		mFunctionsTable.setPreferredSize(new Dimension(600, 200));
		centerBox.add(mFunctionsTable.getTableHeader());
		centerBox.add(mFunctionsTable);

		add(centerBox, BorderLayout.CENTER);
	}

	/**
	 * A selection with the same variable as dependent and independent is ignored, leaving the
	 * previous plot and table as they were.
	 */
	public void setVariables(Variable xV, Variable yV, Variable zV) {
		if (xV == yV)
			return;

		DataSet filteredData = mData;

		// filter the data with the discrete filter var list
		if (filterVarList != null) {
			// Each selected split variable keeps only the first subset returned by splitDataSet,
			// and each later variable splits what remains, so two selections narrow the data
			// twice.
			for (Object obj : filterVarList.getSelectedValues()) {
				DiscreteVariable var = (DiscreteVariable) obj;
				List datasets = filteredData.splitDataSet(var);
				// just take the first subsection
				filteredData = (DataSet) (datasets.get(0));
				System.out.println("Filtered data with variable " + var
						+ ", value taken = "
						+ filteredData.getColumn(var).get(0) + " (data size "
						+ filteredData.getMaxRowCount() + ")");
			}
		}

		xCol = DataUtils.toColumnExt(filteredData.getColumn(xV.getName()));
		if (yV == null) {
			yCol = null;
		} else {
			yCol = DataUtils.toColumnExt(filteredData.getColumn(yV.getName()));
		}
		// A third variable equal to x or y is dropped, so calculateRegression takes its
		// single-input branch.
		if ((zV == null) || (zV == xV) || (zV == yV)) {
			zCol = null;
			zV = null;
		} else {
			zCol = DataUtils.toColumnExt(filteredData.getColumn(zV.getName()));
		}

		// plot x-y
		if (mPlot != null) {
			mPlot.setPlot(xCol, yCol, null);
			mPlot.chartOptions().mShowFirstAsPoints = true;
			mPlot.chartOptions().mPointSize = 8;

			mPlot.chartOptions().stroke = new BasicStroke(3f,
					BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 3f,
					new float[] { 3f }, 0f);

			mPlot.chartOptions().mMinMaxSliders = false;
			mPlot.chartOptions().mShowLegend = true;
			mPlot.chartOptions().mShowCorrelation = false;
			mPlot.chartOptions().mConnectDataPoints = true;
			mPlot.chartOptions().mDrawPoint = false;
			mPlot.chartOptions().mShowGrid = false;
			mPlot.chartOptions().mAxesColor = Color.black;

			// Each axis is widened by one sixteenth of the data range on both sides; for x from 0
			// to 16 the axis runs from -1 to 17.
			mPlot.chartOptions().mXMin = (float) (xCol.min() - (xCol.max() - xCol
					.min()) / 16.0);
			mPlot.chartOptions().mXMax = (float) (xCol.max() + (xCol.max() - xCol
					.min()) / 16.0);
			mPlot.chartOptions().mYMin = (float) (yCol.min() - (yCol.max() - yCol
					.min()) / 16.0);
			mPlot.chartOptions().mYMax = (float) (yCol.max() + (yCol.max() - yCol
					.min()) / 16.0);
		}

		calculateRegression(filteredData, xV, yV, zV);

		// The label assumes 2^16 distinguishable values, so 16 bits per sample; with 100 rows it
		// shows 1600 (16 * 100).
		double range = Math.pow(2, 16);
		double maxCode = StatUtils.log2(range) * filteredData.getMaxRowCount();
		mEntropyLabel.setText("Max code of '" + yV.getName() + "' = "
				+ Fmath.truncate(maxCode, 3) + " ("
				+ Fmath.truncate(StatUtils.log2(range), 3) + " * "
				+ filteredData.getMaxRowCount() + ", nbr data)");

		mFunctionsTable.doLayout();
	}

	/** The discrete input variables of the data, which the split list offers. */
	static Vector<DiscreteVariable> discreteInputVariables(DataSet data) {
		Vector<DiscreteVariable> discrInputVars = new Vector<DiscreteVariable>();
		for (Variable v : data.getVariables()) {
			if (v.isParameter() && v instanceof DiscreteVariable) {
				discrInputVars.add((DiscreteVariable) v);
			}
		}
		return discrInputVars;
	}

	/**
	 * Uses the selector, comment area and split list, so it needs a panel built with
	 * addVariableSelector true. The split list is reset with no entries selected.
	 */
	public void setData(DataSet data) {
		mData = data;
		mDatasetComment.setText(mData.getComment());
		mVariablesSelector.resetVariables(mData.getVariables());
		// The split list offers the new data's discrete input variables, none selected.
		filterVarList.setListData(discreteInputVariables(mData));
		mPlot.setDataSet(data);
		for (int i = 0; i < mTableModel.getRowCount(); i++) {
			for (int j = 1; j < mTableModel.getColumnCount(); j++) {
				mTableModel.setValueAt("", i, j);
			}
		}
		// Re-fires the selector's current choice so the view is redone against the new data.
		mVariablesSelector.fireCurrentSelection();
		repaint();
	}

	/**
	 * Writes one table row from a fitted function; baseError is the error of the first function in
	 * the same fit, so the "T error" column is relative to row 0.
	 */
	protected void showFunction(int index, LearnableFunction fun,
			double baseError, int sampleSize) {
		// Only the first three rows start checked, which matches calculateRegression hiding the
		// curves of functions 3 and up.
		mTableModel.setValueAt(new Boolean(index < 3), index, 0);
		mTableModel.setValueAt(fun.type(), index, 1);
		mTableModel.setValueAt(fun, index, 2);

		mTableModel.setValueAt(Fmath.truncate(fun.error(sampleSize), 3) + "",
				index, 3);
		mTableModel.setValueAt(Fmath.truncate(fun.error(sampleSize)
				- baseError, 3)
				+ "", index, 4);

		mTableModel.setValueAt(Fmath.truncate(fun.complexity(sampleSize), 3)
				+ "", index, 5);
		mTableModel.setValueAt(Fmath.truncate(fun
				.kolmogorovComplexity(sampleSize), 3)
				+ "", index, 6);

		// bits/sample
		double range = yCol.max() - yCol.min();
		// Compression is the y range divided by the fit's RMS error, reported in bits: a range of
		// 8 with stdDev 1 gives log2(8) = 3.
		double compression = range / fun.stdDev();
		mTableModel.setValueAt(Fmath.truncate(StatUtils.log2(compression), 3)
				+ "", index, 7);

		// The function's complexity plus n times the bits needed to state each residual at a
		// precision of range/64000; when stdDev equals range/64000 the second term is zero.
		double K2 = fun.complexity(sampleSize)
				+ StatUtils.log2(fun.stdDev() / (range / 64000.)) * sampleSize;
		mTableModel.setValueAt(Fmath.truncate(K2, 3) + "", index, 8);

		// Rebuilds the sum of squares from the RMS error: stdDev squared times the sample size.
		mTableModel.setValueAt(Fmath.truncate(Math.pow(fun.stdDev(), 2)
				* sampleSize, 3)
				+ "", index, 9);
	}

	/**
	 * Opens a two-column data editor in a dialog; on closing, its name and x and y columns are
	 * copied into a new MixedDataSet.
	 */
	protected void dataEditor() {
		mDataEditorChart = new DataEditorChart(2);
		JDialog editorDialog = new JDialog((Frame) this.getTopLevelAncestor(),
				"Data Editor") {
			protected void processWindowEvent(WindowEvent e) {
				System.out.println("processWindowEvent");
				if (e.getID() == WindowEvent.WINDOW_CLOSING) {
					System.out.println("closing");
					MixedDataSet dataSet = new MixedDataSet();
					dataSet.setName(mDataEditorChart.name());
					dataSet.addColumn(mDataEditorChart.xColumn());
					dataSet.addColumn(mDataEditorChart.yColumn());
				}
				super.processWindowEvent(e);
			}
		};
		editorDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		editorDialog.setContentPane(mDataEditorChart);
		editorDialog.pack();
		editorDialog.setVisible(true);
	}

	/**
	 * Chooses a fitting path by the third variable: none fits single-input curves on x, a discrete
	 * one learns a FunctionDiscr split on it, and any other fits two-input curves on x and z.
	 * Functions from the two-input path go into the table but are not added to the chart.
	 */
	protected void calculateRegression(DataSet data, Variable x, Variable y,
			Variable z) {
		if (x == null) {
			if (y == null)
				return;
		}

		if (z == null) {
			// calculate functions through regression
			Curve curve = new Curve(y, new OneObjectList(x), data);
			LearnableFunction f = null;

			try {
				// A failure here shows a dialog and leaves the table blank; the discrete branch
				// returns silently and the two-input branch only prints to stderr.
				f = curve.regression();
			} catch (Exception e) {
				String msg = "Regression analysis failed with the following error message: \n\""
						+ e.getMessage() + "\"";
				JOptionPane.showMessageDialog(null, msg);
				return;
			}

			boolean showallfunctions = true;
			if (!showallfunctions && ((f instanceof UniVarLearnableFunction))) {
				mPlot.chartOptions().addFunction((UniVarLearnableFunction) f);
			}

			Iterator it = curve.functions();
			int c = 0;
			double baseError = 0;
			while (it.hasNext()) {
				f = (LearnableFunction) it.next();

				// Row 0's error becomes the baseline for every row's "T error", so row 0 itself
				// always shows 0 there.
				if (c == 0) {
					// the first function's error serves as base error
					baseError = f.error(data.getMaxRowCount());
				}

				showFunction(c, f, baseError, data.getMaxRowCount());

				if (showallfunctions
						&& ((f instanceof UniVarLearnableFunction))) {
					mPlot.chartOptions().addFunction(
							(UniVarLearnableFunction) f);
				} else {
					System.err.println("Function " + f + " not showable: "
							+ f.getClass());
				}

				// Curve c+1 belongs to function c, so functions from the fourth onward are plotted
				// but hidden until their box is ticked.
				if (c >= 3) {
					mPlot.chartOptions().setCurveVisible(c + 1, false);
				}
				c++;
			}
		} else {
			if (z instanceof DiscreteVariable) {
				FunctionDiscr fdiscr = new FunctionDiscr(y,
						(DiscreteVariable) z, new OneObjectList(x));
				try {
					fdiscr.learn(data);
				} catch (Exception e) {
					return;
				}

				System.out.println("Learnt functions: " + fdiscr + " (SSQ="
						+ Fmath.truncate(fdiscr.error(data.getMaxRowCount()), 3) + ")");
				LearnableFunction[] functions = fdiscr.functions();
				// The first sub-function's error serves as the baseline for the table rows of this
				// branch.
				double baseError = functions[0].error(data.getMaxRowCount());

				for (int c = 0; c < functions.length; ++c) {
					if (functions[c] instanceof UniVarLearnableFunction) {
						mPlot
								.chartOptions()
								.addFunction((UniVarLearnableFunction) functions[c]);
					}
					showFunction(c, functions[c], baseError, data
							.getMaxRowCount());
				}
			} else {
				List<Variable> indepVars = new ArrayList<Variable>();
				indepVars.add(x);
				indepVars.add(z);
				Curve curve = new Curve(y, indepVars, data);

				try {
					curve.regression();
				} catch (Exception e) {
					String msg = "Regression analysis failed with the following error message: \n\""
							+ e.getMessage() + "\"";
					System.err.println(msg);
					return;
				}
				double baseError = 0;
				int c = 0;
				Iterator it = curve.functions();
				while (it.hasNext()) {
					LearnableFunction f = (LearnableFunction) it.next();
					if (c == 0) {
						baseError = f.error(data.getMaxRowCount());
					}
					showFunction(c++, f, baseError, data.getMaxRowCount());
				}
			}
		}

	}

	/**
	 * Asks for a data file, and if one loads, shows the panel in a scrollable 1400x925 frame that
	 * exits the program on close.
	 */
	public static void main(String[] args) {
		DataSet dataset = DataLoaders.loadDataFromFile();
		
		if (dataset != null) {
			JFrame f = new JFrame("Regression Analysis");
			RegressionAnalysisPanel panel = new RegressionAnalysisPanel(
					dataset);
			JScrollPane scrollPane = new JScrollPane();
			scrollPane.getViewport().setView(panel);
			f.getContentPane().add(scrollPane);
			f.setPreferredSize(new Dimension(1400, 925));
			f.pack();
			f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			f.setVisible(true);
		}
	}

}
