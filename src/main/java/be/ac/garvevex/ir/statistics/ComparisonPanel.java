/*
 * Builds a Swing tool that runs several information estimators over the same datasets and
 * tabulates their results side by side. Estimators picked in a combo box go into mMiList. Each
 * checked quantity, such as H(X) or I(X:Y|Z), gets a table tab with one column per estimator.
 * Every dataset that is loaded from a file or drawn in the editor goes through calculateForData.
 * That method stores the dataset and its X, Y and Z in shared fields, hands the dataset to each
 * estimator, and appends one row per open table before redrawing the probability charts. The
 * selectors read those shared fields, so the fields must be set before any value is computed.
 */
package be.ac.garvevex.ir.statistics;

import be.ac.garvevex.ir.data.Chart;
import be.ac.garvevex.ir.data.ChartClearPoints;
import be.ac.garvevex.ir.data.ChartOptions;
import be.ac.garvevex.ir.data.DataChartPanel;
import be.ac.garvevex.ir.data.DataEditorChart;
import be.ac.garvevex.ir.data.XYData;
import be.ac.garvevex.ir.data.XYRawData;
import be.ac.garvevex.ir.data.ZChartOptions;
import be.ac.garvevex.ir.data.distribution.BiVariateDistribution;
import be.ac.garvevex.ir.data.distribution.Distribution;
import be.ac.garvevex.ir.data.distribution.UniVariateDistribution;
import be.ac.garvevex.ir.statistics.bandwidthselectors.AverageNearestNeighboursBandwidthSelector;
import be.ac.garvevex.ir.statistics.bandwidthselectors.GaussianFixedBandwidthSelector;
import be.ac.garvevex.ir.statistics.bandwidthselectors.SimpleNearestNeighboursBandwidthSelector;
import be.ac.garvevex.ir.statistics.bandwidthselectors.StdNearestNeighboursBandwidthSelector;
import be.ac.garvevex.ir.statistics.estimators.KdeEntropyEstimator;
import be.ac.garvevex.ir.statistics.estimators.KdeParams;

import edu.cmu.tetrad.data.ColumnExt;
import edu.cmu.tetrad.data.DataLoaders;
import edu.cmu.tetrad.data.DataSavers;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.DataUtils;
import edu.cmu.tetrad.data.MixedDataSet;
import edu.cmu.tetrad.data.Variable;
import edu.cmu.tetradapp.util.UserPreferences;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

public class ComparisonPanel extends JPanel {

    /**
     * Dataset and variables from the latest calculateForData call. The selectors' value methods
     * read them, and a null mZ makes every Z-based quantity show "-".
     */
    protected DataSet mDataSet;
    protected Variable mX;
    protected Variable mY;
    protected List mZ;

    JTabbedPane mTabbedPane = new JTabbedPane();

    JList mMiJlist, mDataJlist;
    DefaultListModel mMiList, mDataList;

    /**
     * Holds one fixed instance per estimator choice, so picking the same entry twice adds the same
     * object to mMiList twice.
     */
    JComboBox miBox;
    DataEditorChart mDataEditorChart;
    /**
     * Runs parallel to mValueCheckBoxes: the selector at index i owns the checkbox at index i,
     * because createMeasureChoicePanel fills both in one loop.
     */
    Vector mValueSelectors;
    Vector mValueCheckBoxes = new Vector();

    /**
     * Shows the parameter component of the most recently added estimator; addMI replaces its
     * content each time.
     */
    Box mTestControlBox;

    static final int CHART_SIZE = 240;
    /**
     * Number of joint-distribution charts. Only the first this many estimators that provide
     * distributions get one.
     */
    static final int NBR_PXY_CHARTS = 2;

    Chart mDataChart;
    Chart mPxChart;
    Chart mPyChart;
    Chart[] mPxyChart = new Chart[NBR_PXY_CHARTS];

    /**
     * Order matters here: createSelectionPanel creates mMiList and mValueSelectors, and the
     * addMiValueSelection calls below need both.
     */
    public ComparisonPanel() {
        mTabbedPane.addTab("Selection", createSelectionPanel());
        mTabbedPane.addTab("Create data", createDataEditorChartPanel());
        mTabbedPane.setPreferredSize(new Dimension(930, 450));
        add(mTabbedPane);

        add(createChartBox());
        // H(X), H(Y) and I(X:Y), indices 0 to 2 in createValueSelectors, get their tabs directly.
        // setSelected does not fire an ActionEvent, so mMeasurementListener never sees these
        // ticks, and the boxes are ticked only so they match the tabs.
        addMiValueSelection((MIValueSelectionClass) mValueSelectors.get(0));
        ((JCheckBox) mValueCheckBoxes.get(0)).setSelected(true);

        addMiValueSelection((MIValueSelectionClass) mValueSelectors.get(1));
        ((JCheckBox) mValueCheckBoxes.get(1)).setSelected(true);

        addMiValueSelection((MIValueSelectionClass) mValueSelectors.get(2));
        ((JCheckBox) mValueCheckBoxes.get(2)).setSelected(true);

    }



    public JPanel createSelectionPanel() {
        JPanel panel = new JPanel();

        panel.add(createMISelectionPanel());
        panel.add(createMeasureChoicePanel());
        panel.add(createDataPanel());

        return panel;
    }


    /**
     * Creates mMiList, the shared model of chosen estimators. Its order fixes the column order of
     * every results table.
     */
    public JPanel createMISelectionPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        panel.add(createMIChoosePanel());

        mMiList = new DefaultListModel();
        JList mMiJlist = new JList(mMiList);
        mMiJlist.setBorder(new MatteBorder(0, 0, 1, 0, Color.GRAY));
        panel.add(mMiJlist);

        panel.setBorder(new TitledBorder("Choose MI Estimator"));
        panel.setPreferredSize(new Dimension(320, 350));
        return panel;
    }


    /**
     * Offers six estimators, all InformationWEntropy: one built from the dataset alone, and five
     * built on KdeEntropyEstimator, four of those with a named bandwidth selector. mDataSet is
     * still null when this runs, so they start without data; calculateForData supplies the data
     * later through setData.
     */
    public JPanel createMIChoosePanel() {
        JPanel panel = new JPanel(new BorderLayout());
        DataAnalyzer[] tests = new DataAnalyzer[]{
                new InformationWEntropy(mDataSet),
                new InformationWEntropy(mDataSet, new KdeEntropyEstimator()),
                new InformationWEntropy(mDataSet, new KdeEntropyEstimator(mDataSet, new KdeParams(
                        new GaussianFixedBandwidthSelector()))),
                new InformationWEntropy(mDataSet, new KdeEntropyEstimator(mDataSet, new KdeParams(
                        new SimpleNearestNeighboursBandwidthSelector()))),
                new InformationWEntropy(mDataSet, new KdeEntropyEstimator(mDataSet, new KdeParams(
                        new AverageNearestNeighboursBandwidthSelector()))),
                new InformationWEntropy(mDataSet, new KdeEntropyEstimator(mDataSet, new KdeParams(
                        new StdNearestNeighboursBandwidthSelector())))
        };
        miBox = new JComboBox(tests);
        panel.add(miBox, BorderLayout.NORTH);

        JButton ok = new JButton("Add Test");
        mTestControlBox = new Box(BoxLayout.X_AXIS);
        // Clicking adds the combo box's current entry through addMI.
        ok.addActionListener(mMIButtonListener);
        panel.add(mTestControlBox, BorderLayout.CENTER);
        panel.add(ok, BorderLayout.SOUTH);
        panel.setBorder(new MatteBorder(0, 0, 1, 0, Color.GRAY));
        return panel;
    }


    /**
     * Each checkbox is labelled with its selector's toString, and mMeasurementListener finds the
     * selector again by that label, so labels must stay distinct.
     */
    public JPanel createMeasureChoicePanel() {
        mValueSelectors = createValueSelectors();
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        for (int i = 0; i < mValueSelectors.size(); i++) {
            JCheckBox chb = new JCheckBox(mValueSelectors.get(i).toString());
            chb.addActionListener(mMeasurementListener);
            mValueCheckBoxes.add(chb);
            panel.add(chb);
        }
        panel.setBorder(new TitledBorder("Choose MI Variables"));
        panel.setPreferredSize(new Dimension(180, 350));
        return panel;
    }


    /**
     * Builds ten selectors in a fixed order, numbered by i from 0 to 9. Each returns Float.NaN
     * when the analyzer is not an Information, and the Z-based ones also return it when mZ is
     * null; valueString turns that into "-". The constructor depends on H(X), H(Y) and I(X:Y)
     * staying at indices 0 to 2.
     */
    public Vector createValueSelectors() {
        Vector selectors = new Vector();

        int i = 0;

        selectors.add(new MIValueSelectionClass(i++) {
            float value(DataAnalyzer test) {
                return (test instanceof Information) ? ((Information) test).entropy(mX) : Float.NaN;
            }

            public String toString() {
                return "H(X)";
            }

            public String toString(ColumnExt x, ColumnExt y, List z) {
                return "H(" + x.name() + ")";
            }
        });

        selectors.add(new MIValueSelectionClass(i++) {
            float value(DataAnalyzer test) {
                return (test instanceof Information) ? ((Information) test).entropy(mY) : Float.NaN;
            }

            public String toString() {
                return "H(Y)";
            }

            public String toString(ColumnExt x, ColumnExt y, List z) {
                return "H(" + y.name() + ")";
            }
        });

        selectors.add(new MIValueSelectionClass(i++) {
            float value(DataAnalyzer test) {
                return (test instanceof Information) ? ((Information) test).mutualInfo(mX, mY) : Float.NaN;
            }

            public String toString() {
                return "I(X:Y)";
            }

            public String toString(ColumnExt x, ColumnExt y, List z) {
                return "I(" + x.name() + ", " + y.name() + ")";
            }
        });

        selectors.add(new MIValueSelectionClass(i++) {
            float value(DataAnalyzer test) {
                return (test instanceof Information) ? ((Information) test).entropy(mX, mY) : Float.NaN;
            }

            public String toString() {
                return "H(X,Y)";
            }

            public String toString(ColumnExt x, ColumnExt y, List z) {
                return "H(" + x.name() + ", " + y.name() + ")";
            }
        });

        selectors.add(new MIValueSelectionClass(i++) {
            float value(DataAnalyzer test) {
                return (test instanceof Information) ? ((Information) test).condEntropy(mX, mY) : Float.NaN;
            }

            public String toString() {
                return "H(X|Y)";
            }

            public String toString(ColumnExt x, ColumnExt y, List z) {
                return "H(" + x.name() + "|" + y.name() + ")";
            }
        });

        selectors.add(new MIValueSelectionClass(i++) {
            float value(DataAnalyzer test) {
                // mZ is null for datasets without Z, so this selector and the later Z-based ones
                // check it before calling the estimator.
                return (test instanceof Information && mZ != null) ? ((Information) test).condEntropy(mX, mZ)
                        : Float.NaN;
            }

            public String toString() {
                return "H(X|Z)";
            }

            public String toString(ColumnExt x, ColumnExt y, List z) {
                return "H(" + x.name() + "|" + columnList2String(z) + ")";
            }
        });

        selectors.add(new MIValueSelectionClass(i++) {
            float value(DataAnalyzer test) {
                return (test instanceof Information && mZ != null) ? ((Information) test).condEntropy(mX, mY, mZ)
                        : Float.NaN;
            }

            public String toString() {
                return "H(X,Y|Z)";
            }

            public String toString(ColumnExt x, ColumnExt y, List z) {
                return "H(" + x.name() + ", " + y.name() + "|" + columnList2String(z) + ")";
            }
        });

        selectors.add(new MIValueSelectionClass(i++) {
            float value(DataAnalyzer test) {
                return (test instanceof Information && mZ != null) ? ((Information) test).entropy(mZ) : Float.NaN;
            }

            public String toString() {
                return "H(Z)";
            }

            public String toString(ColumnExt x, ColumnExt y, List z) {
                return "H(" + columnList2String(z) + ")";
            }
        });

        selectors.add(new MIValueSelectionClass(i++) {
            float value(DataAnalyzer test) {
                return (test instanceof Information && mZ != null) ? ((Information) test).mutualInfo(mX, mZ)
                        : Float.NaN;
            }

            public String toString() {
                return "I(X:Z)";
            }

            public String toString(ColumnExt x, ColumnExt y, List z) {
                return "I(" + x.name() + ", " + columnList2String(z) + ")";
            }
        });

        selectors.add(new MIValueSelectionClass(i++) {
            float value(DataAnalyzer test) {
                return (test instanceof Information && mZ != null) ? ((Information) test).condMutualInfo(mX, mY, mZ)
                        : Float.NaN;
            }

            public String toString() {
                return "I(X:Y|Z)";
            }

            // With x named A, y named B and z holding C and D, this gives "I(A, B|C, D)".
            public String toString(ColumnExt x, ColumnExt y, List z) {
                return "I(" + x.name() + ", " + y.name() + "|" + columnList2String(z) + ")";
            }
        });


        return selectors;
    }

    /**
     * Joins the names of the ColumnExt entries with ", ", so columns a, b and c give "a, b, c".
     * Null or empty input gives an empty string.
     */
    public static String columnList2String(List l) {
        if (l == null || l.size() == 0)
            return "";
        String result = "";
        for (int i = 0; i < l.size(); i++) {
            if (i > 0)
            {
            	result += ", ";
            }
            result += ((ColumnExt) l.get(i)).name();
        }
        return result;
    }


    /**
     * The first load button opens a tab for choosing X, Y and Z columns, while the second uses the
     * file's columns in order. Both add to mDataList, and the two save buttons write out its
     * selected entry.
     */
    public JPanel createDataPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        JButton mAddFile = new JButton("Add data from file");
        mAddFile.addActionListener(this.mDataFromFileButtonListener);
        panel.add(mAddFile);
        panel.add(Box.createVerticalStrut(8));
        JButton mAddFileDirectly = new JButton("Add data from file directly");
        mAddFileDirectly.addActionListener(mDataFromFileDirectlyButtonListener);
        panel.add(mAddFileDirectly);

        panel.add(Box.createVerticalStrut(12));
        mDataList = new DefaultListModel();
        mDataJlist = new JList(mDataList);
        mDataJlist.addListSelectionListener(mDataListListener);
        mDataJlist.setBorder(new MatteBorder(0, 0, 1, 0, Color.GRAY));
        mDataJlist.setPreferredSize(new Dimension(220, 150));
        panel.add(mDataJlist);

        panel.add(Box.createVerticalStrut(12));
        JButton mSaveData = new JButton("Save data to file");
        mSaveData.addActionListener(new SaveDataToFileButtonListener(false));
        panel.add(mSaveData);

        panel.add(Box.createVerticalStrut(8));
        JButton mSaveData2 = new JButton("Save data to default file");
        mSaveData2.addActionListener(new SaveDataToFileButtonListener(true));
        panel.add(mSaveData2);

        panel.setBorder(new TitledBorder("Choose Data"));
        panel.setPreferredSize(new Dimension(250, 420));
        return panel;
    }


    public JPanel createDataEditorChartPanel() {
        JPanel panel = new JPanel();

        mDataEditorChart = new DataEditorChart(3);
        panel.add(mDataEditorChart);

        // The XY button drops any Z column the editor holds; the XYZ button keeps it when present.
        Box buttons = Box.createVerticalBox();
        JButton mXYAddFromEditor = new JButton("Add XY data from editor");
        mXYAddFromEditor.addActionListener(mXYDataFromEditorButtonListener);
        buttons.add(mXYAddFromEditor);

        buttons.add(Box.createVerticalStrut(15));
        JButton mAddFromEditor = new JButton("Add XYZ data from editor");
        mAddFromEditor.addActionListener(mDataFromEditorButtonListener);
        buttons.add(mAddFromEditor);
        panel.add(buttons);

        return panel;
    }


    /**
     * Lays the charts out left to right: raw data, P(X), then the NBR_PXY_CHARTS joint charts.
     * showDataCurve fills mDataChart, and calculateDistributions fills the others.
     */
    public Box createChartBox() {
        Box box = Box.createHorizontalBox();

        mDataChart = new ChartClearPoints(CHART_SIZE);
        box.add(mDataChart);

        mPxChart = new ChartClearPoints(CHART_SIZE);
        box.add(mPxChart);

        for (int i = 0; i < NBR_PXY_CHARTS; i++) {
            mPxyChart[i] = new ChartClearPoints(CHART_SIZE);
            box.add(mPxyChart[i]);
        }

        return box;
    }


    ActionListener mMeasurementListener = new ActionListener() {
        public void actionPerformed(
                ActionEvent e) {
            // Unticking returns here and leaves any existing tab and table in place.
            if (!((JCheckBox) e.getSource()).isSelected())
                return;

            for (int i = 0; i < mValueSelectors.size(); i++) {
                MIValueSelectionClass sel = (MIValueSelectionClass) mValueSelectors.get(i);
                // A JCheckBox with no action command set reports its text, which is the selector's
                // toString, so this finds the matching selector.
                if (e.getActionCommand() == sel.toString()) {
                    // A selector that already has a table is skipped, so ticking a box again after
                    // unticking adds no second tab.
                    if (sel.mTableModel == null)
                        addMiValueSelection(sel);
                }
            }
        }
    };


    /**
     * Row 0 holds the estimator names, one column per entry of mMiList in list order, after a
     * first column whose later cells hold each dataset's name. Rows added by calculateForData line
     * up with these columns. Datasets computed before this call are not replayed, so the new tab
     * starts with no result rows.
     */
    public void addMiValueSelection(MIValueSelectionClass sel) {
        sel.mTableModel = new DefaultTableModel(1, 1);
        for (int j = 0; j < mMiList.getSize(); j++)
            sel.mTableModel.addColumn(mMiList.get(j).toString(), new Object[]{mMiList.get(j).toString()});
        JTable dataTable = new JTable(sel.mTableModel) {
            // selection changes are ignored
            public void valueChanged(ListSelectionEvent e) {
            }
        };
        dataTable.setColumnSelectionAllowed(false);
        dataTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        mTabbedPane.addTab(sel.toString(), dataTable);
    }


    ActionListener mMIButtonListener = new ActionListener() {
        public void actionPerformed(
                ActionEvent e) {
            addMI((DataAnalyzer) miBox.getSelectedItem());
        }
    };

    /**
     * Appends the estimator to mMiList and a matching column to every open table, keeping column
     * order equal to list order. DefaultTableModel fills only row 0 from the one-element array, so
     * rows for datasets already computed get an empty cell in the new column; only datasets added
     * afterwards get a value there.
     */
    public void addMI(DataAnalyzer mi) {
        mMiList.addElement(mi);
        // Clears the previous estimator's parameters so the box holds only the newest one's.
        mTestControlBox.removeAll();
        if (mi.getParameters() != null)
            mTestControlBox.add(mi.getParameters());
        for (int i = 0; i < mValueSelectors.size(); i++) {
            MIValueSelectionClass sel = (MIValueSelectionClass) mValueSelectors.get(i);
            if (sel.mTableModel != null) {
                sel.mTableModel.addColumn(mi.toString(), new Object[]{mi.toString()});
            }
        }
    }


    ActionListener mMIRemoveButtonListener = new ActionListener() {
        public void actionPerformed(
                ActionEvent e) {
            removeMI((DataAnalyzer) miBox.getSelectedItem());
        }
    };

    public void removeMI(DataAnalyzer mi) {
    }


    ActionListener mDataFromFileButtonListener = new ActionListener() {
        // Each load opens a new tab and switches to it. The button's listener reads its tab's X,
        // Y and optional Z columns only when it is clicked, not when the tab is created.
        public void actionPerformed(ActionEvent e) {
            final DataSet dataset = DataLoaders.loadDataFromFile();
            // A null result means nothing was loaded, so no tab is opened.
            if (dataset == null)
                return;
            final DataChartPanel panel = new DataChartPanel(dataset);
            JButton addSelection = new JButton("Add selected variables");
            addSelection.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Copies the chosen columns into a new MixedDataSet named after the file, so
                    // the list entry holds only X, Y and, if chosen, Z. This path does not call
                    // showDataCurve; the data chart updates only when the entry is selected in the
                    // list.
                    MixedDataSet dataSet = new MixedDataSet();
                    dataSet.setName(dataset.getName());
                    dataSet.addColumn(panel.xColumn());
                    dataSet.addColumn(panel.yColumn());
                    if (panel.zColumn() != null)
                        dataSet.addColumn(panel.zColumn());
                    mDataList.addElement(dataSet);
                    if (panel.zColumn() != null) {
                    	List zList = new ArrayList();
                    	// The single chosen Z column becomes a one-element Z list, so a dataset
                    	// from this tab has at most one Z variable.
                    	zList.add(panel.zColumn().getVariable());
                        calculateForData(dataSet,
                                panel.xColumn().getVariable(),
                                panel.yColumn().getVariable(),
                                zList);
                        }
                    else
                        calculateForData(dataSet,
                                panel.xColumn().getVariable(),
                                panel.yColumn().getVariable(), null);
                }
            });
            panel.add(addSelection);
            mTabbedPane.addTab(dataset.getName(), panel);
            mTabbedPane.setSelectedIndex(mTabbedPane.getTabCount() - 1);
        }
    };


    ActionListener mDataFromFileDirectlyButtonListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            DataSet dataSet = DataLoaders.loadDataFromFile();
            if (dataSet != null) {
                mDataList.addElement(dataSet);
                showDataCurve(dataSet);
                // Assumes the file has at least two variables, taken in column order as X and Y.
                Variable x = dataSet.getVar(0);
                Variable y = dataSet.getVar(1);
                // Variables 0 and 1 become X and Y, and every index from 2 up to size() goes into
                // Z. For example, size() of 4 gives Z = variables 2 and 3. With exactly two, Z is
                // null, and the selectors that use Z show "-".
                if (dataSet.size() > 2) {
                	List zList = new ArrayList();
                	for (int i = 2; i < dataSet.size(); i++)
                		zList.add(dataSet.getVar(i));
                    calculateForData(dataSet, x, y, zList);
                }
                else
                    calculateForData(dataSet, x, y, null);
            }
        }
    };


    class SaveDataToFileButtonListener implements ActionListener {
        boolean mDefaultFile;

        SaveDataToFileButtonListener(boolean defaultFile) {
            mDefaultFile = defaultFile;
        }

        public void actionPerformed(ActionEvent e) {
            // Does nothing while no dataset is selected, because getSelectedIndex returns -1 then.
            if (mDataJlist.getSelectedIndex() > -1) {
                DataSet dataSet = (MixedDataSet) mDataList.get(mDataJlist.getSelectedIndex());
                if (mDefaultFile) {
                    // Writes into the preferences' save location under the dataset's name plus
                    // ".txt", so a dataset named run1 becomes run1.txt there.
                    File f = new File(new File(UserPreferences.getFileSaveLocation()), dataSet.getName() + ".txt");
                    DataSavers.saveDataSetToFile(dataSet, f);
                } else
                    DataSavers.saveDataSetToFile(dataSet);
            }
        }
    }


    /**
     * Keeps the editor's Z column when it has one and passes its variable as the only Z.
     */
    ActionListener mDataFromEditorButtonListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            MixedDataSet dataSet = new MixedDataSet();
            dataSet.setName(mDataEditorChart.name());
            dataSet.addColumn(mDataEditorChart.xColumn());
            dataSet.addColumn(mDataEditorChart.yColumn());
            if (mDataEditorChart.zColumn() != null)
                dataSet.addColumn(mDataEditorChart.zColumn());
            mDataList.addElement(dataSet);
            showDataCurve(dataSet);
            if (mDataEditorChart.zColumn() != null) {
            	List zList = new ArrayList();
            	zList.add(mDataEditorChart.zColumn().getVariable());
                calculateForData(dataSet,
                        mDataEditorChart.xColumn().getVariable(),
                        mDataEditorChart.yColumn().getVariable(),
                        zList);
            }
            else
                calculateForData(dataSet,
                        mDataEditorChart.xColumn().getVariable(),
                        mDataEditorChart.yColumn().getVariable(), null);
            // Reset comes last, after every read of the editor's columns, so the calculations use
            // the points the user drew.
            mDataEditorChart.reset();
        }
    };


    /**
     * Ignores any Z column the editor holds. Z is passed as null, so the Z-based selectors show
     * "-".
     */
    ActionListener mXYDataFromEditorButtonListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            MixedDataSet dataSet = new MixedDataSet();
            dataSet.setName(mDataEditorChart.name());
            dataSet.addColumn(mDataEditorChart.xColumn());
            dataSet.addColumn(mDataEditorChart.yColumn());
            mDataList.addElement(dataSet);
            showDataCurve(dataSet);
            calculateForData(dataSet,
                    mDataEditorChart.xColumn().getVariable(),
                    mDataEditorChart.yColumn().getVariable(),
                    null);
            mDataEditorChart.reset();
        }
    };


    /**
     * Sets the shared fields first, because the selectors' value methods read mX, mY and mZ rather
     * than taking arguments. Each estimator then gets this dataset through setData before any
     * value is asked for. Each open table gets one row: the dataset name, then one cell per
     * estimator in mMiList order. For example, two estimators and three open tabs add three rows
     * of three cells. Dots on standard output mark progress.
     */
    void calculateForData(DataSet dataSet, Variable x, Variable y, List z) {
        mDataSet = dataSet;
        mX = x;
        mY = y;
        mZ = z;

        System.out.print("calculating information for " + mDataSet.getName() + "...");

        for (int i = 0; i < mMiList.getSize(); i++) {
            System.out.print(".");
            DataAnalyzer analyzer = (DataAnalyzer) mMiList.get(i);
            analyzer.setData(dataSet);
        }
        for (int i = 0; i < mValueSelectors.size(); i++) {
            MIValueSelectionClass sel = (MIValueSelectionClass) mValueSelectors.get(i);
            if (sel.mTableModel != null) {
                Vector row = new Vector();
                row.add(mDataSet.getName());
                for (int j = 0; j < mMiList.getSize(); j++) {
                    System.out.print(".");
                    row.add(sel.valueString((DataAnalyzer) mMiList.get(j)));
                }
                sel.mTableModel.addRow(row);
            }
        }

        System.out.println(" ok");
        // Only X and Y reach the charts; Z is not plotted.
        calculateDistributions(x, y);
    }

    /**
     * Plots estimates only from analyzers that implement Distribution; others add nothing here.
     */
    void calculateDistributions(Variable x, Variable y) {
        System.out.print("calculating distributions for " + x.getName()
                + ", " + y.getName() + "...");
        ChartOptions curve = new ChartOptions("Estimate of P(X)");
        curve.mYMin = 0.0f;
        curve.mDrawPoint = true;
        curve.mConnectDataPoints = false;
        curve.mShowLegend = false;
        curve.mPointSize = 4;

        mPxChart.setChartOptions(curve);
        for (int i = 0; i < mMiList.getSize(); i++) {
            if (mMiList.get(i) instanceof Distribution) {
                Distribution estimator = (Distribution) mMiList.get(i);
                UniVariateDistribution px = estimator.distribution(x);
                // Each series pairs the estimator's one-dimensional coordinates with their
                // probabilities and is named after the estimator.
                XYRawData xy = new XYRawData(px.coordinates1D(), px.probability1D());
                xy.SetName(mMiList.get(i).toString());
                curve.AddData(xy);
                System.out.print(".");
            }
        }

        List xyList = new ArrayList();
        xyList.add(x);
        xyList.add(y);

        // Only the first NBR_PXY_CHARTS Distribution estimators get a joint chart. With fewer, the
        // remaining charts keep whatever they showed before.
        int pxyIndex = 0;
        for (int i = 0; i < mMiList.getSize(); i++) {
            if (mMiList.get(i) instanceof Distribution) {
                Distribution estimator = (Distribution) mMiList.get(i);
                BiVariateDistribution dist = estimator.distribution(x, y);
                List cols = dist.pointCoordinates();
                // The first two coordinate columns become the points' x and y, and the probability
                // column goes to ZChartOptions as the third value.
                XYData coordinates = new XYRawData((ColumnExt) cols.get(0), (ColumnExt) cols.get(1));
                ColumnExt probability = dist.probability();
                ZChartOptions zcurve = new ZChartOptions("P(" + x.getName() + ", " + y.getName() + ")",
                        coordinates, probability, 8);
                zcurve.mDrawPoint = true;
                zcurve.mConnectDataPoints = false;
                zcurve.mShowLegend = false;
                mPxyChart[pxyIndex++].setChartOptions(zcurve);

                if (pxyIndex == NBR_PXY_CHARTS)
                    break;
            }
        }
        System.out.println(" ok");
    }


    ListSelectionListener mDataListListener = new ListSelectionListener() {

        // Index of the entry last drawn; -1 means nothing has been drawn yet.
        int mLastIndex = -1;

        public void valueChanged(ListSelectionEvent e) {
            // One click can raise several selection events for the same index. Comparing with
            // mLastIndex redraws only when the selection actually changes.
            if (mLastIndex != mDataJlist.getSelectedIndex()) {
                mLastIndex = mDataJlist.getSelectedIndex();
                MixedDataSet dataSet = (MixedDataSet) mDataList.get(mLastIndex);
                showDataCurve(dataSet);
            }
        }
    };


    /**
     * Plots column 0 against column 1 as unconnected points, so the dataset needs at least two
     * columns. Any Z column is not shown.
     */
    protected void showDataCurve(DataSet dataSet) {
        ColumnExt x = DataUtils.toColumnExt(dataSet.getColumn(0));
        ColumnExt y = DataUtils.toColumnExt(dataSet.getColumn(1));
        XYRawData xyData = new XYRawData(x, y);
        ChartOptions chartOpt = new ChartOptions(dataSet.getName(), xyData);
        chartOpt.mConnectDataPoints = false;
        mDataChart.setChartOptions(chartOpt);
        mDataChart.setMargin(25);
    }


    /**
     * Pairs a quantity with its table. mTableModel stays null until the quantity's tab is created,
     * and addMI, calculateForData and mMeasurementListener use that null to tell whether the
     * quantity is shown.
     */
    abstract class MIValueSelectionClass {
        DefaultTableModel mTableModel = null;
        /**
         * Creation index from createValueSelectors, equal to the position of this selector's
         * checkbox in mValueCheckBoxes.
         */
        int mCheckBoxNbr;

        abstract float value(DataAnalyzer test);

        String valueString(DataAnalyzer test) {
            // NaN marks an estimate that does not apply, such as a non-Information analyzer or a Z
            // quantity with no Z. It is shown as "-" rather than "NaN".
            float v = value(test);
            if (Float.isNaN(v))
                return "-";
            return "" + v;
        }

        MIValueSelectionClass(int checkBoxNbr) {
            mCheckBoxNbr = checkBoxNbr;
        }

        public abstract String toString();

        public abstract String toString(ColumnExt x, ColumnExt y, List z);
    }

    /**
     * Opens the panel in its own window; closing the window exits the JVM.
     */
    public static void main(String[] args) {
        JFrame f = new JFrame("Comparison of Information Estimation Techniques");
        f.setContentPane(new ComparisonPanel());
        f.setSize(1000, 760);
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        f.setVisible(true);
    }
}
