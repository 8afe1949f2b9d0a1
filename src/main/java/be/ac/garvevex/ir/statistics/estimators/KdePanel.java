/*
 * Builds a Swing panel that draws up to three side-by-side kernel density estimates of the same
 * data, each with its own parameter panel. An optional west panel loads a data set and picks one
 * to three variables. Each selection copies those columns into mSelectedData, and every experiment
 * column is then redrawn. createKDE picks a generator from the column count, adds it to that
 * column's result panel and starts it. Parameter edits redraw only their own column, and only once
 * variables have been chosen.
 */
package be.ac.garvevex.ir.statistics.estimators;

import be.ac.garvevex.ir.data.DataInputPanel;
import be.ac.garvevex.ir.data.XYZSelectionPanel;
import be.ac.garvevex.ir.statistics.StatUtilsExt;
import be.ac.garvevex.ir.util.GUI;
import be.ac.garvevex.ir.util.JJButton;
import be.ac.garvevex.ir.util.LoadObjectAction;

import edu.cmu.tetrad.data.DataLoaders;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.LoadDatasetFromUrlAction;
import edu.cmu.tetrad.data.Variable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class KdePanel extends JPanel {

  /**
   * Caps the column count; the arrays are sized by it and addKDEPanel refuses to add past it.
   */
  private final static int MAX_EXPERIMENTS = 3;

  /**
     TFF = HasWestPanel + AddPanelButton + HasWebData
  */
  public final static String DEFAULT_OPTIONS = "TFT";
  /** The data folder; the system property data.url points it elsewhere. */
  private final static String URL_DATA_PATH = System.getProperty("data.url", "http://kde-data.example/research/causalModels/data");

  /**
   * Three T/F flags read by position in the constructor: west panel, add-panel button, web data.
   */
  protected String options;
  protected DataSet mData;
  protected DataSet mSelectedData;
  private KdeParams[] kdeParams;
  protected int nbrExperiments;
  /**
   * Only created by createWestPanel, so it stays null when the first option flag is not 'T'.
   */
  XYZSelectionPanel mVariablesSelector = null;
  private JPanel centerPanel;
  private JComponent[] kdePanel;
  private JPanel[] kdeParamMiniPanel;
  private JPanel[] resultPanel;

  public KdePanel() {
    this(null, DEFAULT_OPTIONS, 1);
  }

  public KdePanel(DataSet data) {
    this(data, DEFAULT_OPTIONS, 1);
  }

  public KdePanel(DataSet data, String options) {
    this(data, options, 1);
  }

  public KdePanel(DataSet data, String options, int nbrExperiments) {
    super(new BorderLayout());

    mData = data;
    this.options = options;

    // With DEFAULT_OPTIONS "TFT" the west panel is built with web data and without the add-panel
    // button.
    if (options.charAt(0) == 'T') {
      // add west panel
      this.add(createWestPanel(options.charAt(1) == 'T', options.charAt(2) == 'T'), "West");
    }

    // set layout
    centerPanel = new JPanel();
    centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.X_AXIS));
    // addKDEPanel stops adding once nbrExperiments reaches MAX_EXPERIMENTS.
    kdePanel = new Box[MAX_EXPERIMENTS];
    kdeParamMiniPanel = new JPanel[MAX_EXPERIMENTS];
    kdeParams = new KdeParams[MAX_EXPERIMENTS];
    resultPanel = new JPanel[MAX_EXPERIMENTS];

    // A count of -1 is treated as one experiment.
    if (nbrExperiments == -1) {
      nbrExperiments = 1;
    }

    // create fantom experiments
    for (int i = 0; i < nbrExperiments; i++) {
      addKDEPanel();
    }
    this.add(centerPanel, "Center");

    // Draws the initial selection only when data was passed in and the west panel exists.
    if (mData != null && mVariablesSelector != null) {
      setVariables(mVariablesSelector.x(), mVariablesSelector.y(), mVariablesSelector.z());
    }
  }

  /**
     @param addPanelButton indicates if the 'add kde panel' is added to the panel or not
     @param atWeb indicates if the data is loaded from the web or not
   */
  private JComponent createWestPanel(boolean addPanelButton, boolean atWeb) {
    JComponent upperPanel = Box.createVerticalBox();

    LoadObjectAction[] buttonacts; // local var load data
    LoadObjectAction[] webacts; // web var load data
    // determine whether we use web stuff
    if (atWeb) {
      // In web mode only the URL-based load actions are offered; the local load buttons are left
      // out.
      buttonacts = null;
      try {
        // Lists data sets linked from the examples page under URL_DATA_PATH; any failure leaves
        // the input panel with no web actions.
        webacts = LoadDatasetFromUrlAction.generateFromRefsOfUrl(
            new URL(URL_DATA_PATH + "/examples"));
      } catch (Exception e) {
        System.err.println(
            "Data from web could not be loaded because of: " + e);
        webacts = null; // no web actions/data then ...
      }
    } else {
      webacts = null;
      buttonacts = DataInputPanel.standardLoadObjectActions();
    }
    // create panel
    DataInputPanel datainput = new DataInputPanel(webacts, buttonacts) {
      // Order matters: the new data set must be stored before setVariables reads columns from it
      // for the reset selection.
      protected void setDataSet(DataSet dataset) {
        KdePanel.this.setData(dataset);
        KdePanel.this.mVariablesSelector.resetVariables(dataset.getVariables());
        KdePanel.this.setVariables(KdePanel.this.mVariablesSelector.x(), KdePanel.this.mVariablesSelector.y(), KdePanel.this.mVariablesSelector.z());
      }
    };
    datainput.setBorder(new TitledBorder("Load New Data"));
    // ensure width stays the same for different selections
    datainput.setPreferredSize(new Dimension(datainput.width(), datainput.height()));
    upperPanel.add(datainput);
    // add variable selection panel
    mVariablesSelector = new XYZSelectionPanel(mData == null ? null : mData.getVariables(), false) {
      // The third choice may arrive as a Variable or a List, and only the list's first element is
      // used; any other type changes nothing.
      protected void setSelection(Variable xV, Variable yV, Object zV) {
        if (zV == null) {
          KdePanel.this.setVariables(xV, yV, null);
        } else {
          if (zV instanceof Variable) {
            KdePanel.this.setVariables(xV, yV, (Variable) zV);
          } else {
            if (zV instanceof List) {
              KdePanel.this.setVariables(xV, yV, (Variable) ((List) zV).get(0));
            }
          }
        }
      }
    };
    mVariablesSelector.setToolTipText("Select one, two or three variables");

    JPanel wrapper = new JPanel();
    wrapper.add(mVariablesSelector);
    upperPanel.add(wrapper);
    // button for adding extra panels, if requested
    if (addPanelButton) {
      JJButton addButton = new JJButton("Add extra panel") {
        protected void buttonClicked() {
          KdePanel.this.addKDEPanel();
        }
      };
      addButton.setAlignmentX(0.5f);
      upperPanel.add(addButton);
    }
    return upperPanel;
  }

  public void setData(DataSet dataset) {
    mData = dataset;
  }

  /**
   * Needs mData set and xV non-null; yields one to three columns, and that count chooses the
   * generator in createKDE.
   */
  public void setVariables(Variable xV, Variable yV, Variable zV) {
    mSelectedData = new DataSet();
    mSelectedData.addColumn(mData.getColumn(xV));
    if (yV != null) {
      mSelectedData.addColumn(mData.getColumn(yV));
    }
    if (zV != null) {
      mSelectedData.addColumn(mData.getColumn(zV));
    }
    for (int i = 0; i < nbrExperiments; i++) {
      createKDE(i);
    }
  }

  /**
     Adds a panel which will display a kde.
   */
  public void addKDEPanel() {
    if (nbrExperiments < MAX_EXPERIMENTS) {
      // Captured by the listener, so each parameter panel redraws only its own column.
      final int i = nbrExperiments;
      kdePanel[i] = Box.createVerticalBox();
      kdePanel[i].setBorder(new LineBorder(Color.LIGHT_GRAY));
      centerPanel.add(kdePanel[i]);

      kdeParams[i] = new KdeParams();
      kdeParamMiniPanel[i] = kdeParams[i].getInputPanel(new ActionListener() {
        public void actionPerformed(ActionEvent event) {
          // Without chosen variables there is nothing to draw yet.
          if (mSelectedData != null)
            KdePanel.this.createKDE(i);
        }
      }, true);
      kdeParamMiniPanel[i].setBorder(new TitledBorder("kde parameters"));
      kdeParamMiniPanel[i].setVisible(true);

      JPanel wrapper = new JPanel();
      wrapper.add(kdeParamMiniPanel[i]);
      kdePanel[i].add(wrapper);
      if (mSelectedData != null) {
        createKDE(i);
      }
      // Incremented last, so index i above still names the new column.
      nbrExperiments++;
    }
  }

  private void createKDE(int exp) {
    // The first draw creates the result panel below the parameter box; later draws clear it and
    // reuse it.
    if (resultPanel[exp] == null) {
      resultPanel[exp] = new JPanel();
      kdePanel[exp].add(resultPanel[exp]);
    } else {
      resultPanel[exp].removeAll(); // clear previous results
    }
    JProgressBar progress = new JProgressBar();
    resultPanel[exp].add(progress);
    KdeExperimentGenerator kdeGenerator;
    // One column uses the 2D generator, two the 3D, three the 4D.
    switch (mSelectedData.size()) {
      case 1:
        kdeGenerator = new Kde2DExperimentGenerator(null, 0, 1, kdeParams[exp]);
        break;
      case 2:
        kdeGenerator = new Kde3DExperimentGenerator(null, 0, 1, kdeParams[exp]);
        break;
      case 3:
        kdeGenerator = new Kde4DExperimentGenerator(null, 0, 1, kdeParams[exp]);
        break;
      default:
        kdeGenerator = null;
        System.err.println("ERROR: invalid dimension " + mSelectedData.size());
        System.exit(0);
        break;
    }
    kdeGenerator.setContentPanel(resultPanel[exp]);
    kdeGenerator.setProgressBar(progress);
    // Experiment IDs are 1-based, while array indices are 0-based.
    kdeGenerator.setExperimentID(exp + 1);
    kdeGenerator.displayAverage = false;

    kdeGenerator.setSampleData(mSelectedData);
    kdeGenerator.start();

  }

  public static void main(String[] args) {
    // Nothing is shown when no data set is loaded.
    DataSet dataset = DataLoaders.loadDataFromFile();

    if (dataset != null) {
      boolean logconvert = false;
      if (logconvert) {
        dataset = StatUtilsExt.logConvert(dataset);
      }
      KdePanel panel = new KdePanel(dataset);
      JScrollPane scrollPane = new JScrollPane();
      // Horizontal scrolling is turned off, so the 750x650 preferred size sets the frame width.
      scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      scrollPane.getViewport().setView(panel);
      panel.setPreferredSize(new Dimension(750, 650));
      GUI.showInFrame(scrollPane, "Kernel Density Estimation", true);
    }
  }

}
