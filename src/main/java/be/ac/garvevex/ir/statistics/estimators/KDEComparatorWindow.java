/*
 * Builds a Swing window that runs up to three kernel density estimation experiments side by side
 * on samples drawn from one multivariate distribution. Control moves in two steps through
 * nextStep, driven by the ok button. Step 1 reveals the experiment settings. Step 2 fixes the
 * distribution, taken from a selector or the constructor, and calls createKDE for each experiment.
 * createKDE picks a generator by the distribution's dimension, hands it that experiment's
 * KdeParams and a result panel inside histPanel, and can be rerun later through retry buttons or
 * parameter callbacks. In same-samples mode every experiment shares one lazily built sampleData
 * set. A menu restarts the window, saves the distribution, and saves or loads the result panel
 * through object serialization.
 */
package be.ac.garvevex.ir.statistics.estimators;

import be.ac.garvevex.ir.data.distribution.AbstractDistributionSelector;
import be.ac.garvevex.ir.data.distribution.Distribution1DwFunction;
import be.ac.garvevex.ir.data.distribution.DistributionSelector2D;
import be.ac.garvevex.ir.data.distribution.DistributionSelector3D;
import be.ac.garvevex.ir.data.distribution.DistributionSelectorData;
import be.ac.garvevex.ir.data.distribution.MultiVariateDistribution;
import be.ac.garvevex.ir.data.distribution.UniVariateDistribution;
import be.ac.garvevex.ir.data.functions.GaussFunction1D;
import be.ac.garvevex.ir.data.functions.SimplePolynomial;
import be.ac.garvevex.ir.statistics.DependentDistribution;
import be.ac.garvevex.ir.statistics.StatUtilsExt;
import be.ac.garvevex.ir.util.LoadObjectAction;
import be.ac.garvevex.ir.util.SaveObjectAction;

import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetradapp.util.IntTextField;
import edu.cmu.tetradapp.util.UserPreferences;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.TitledBorder;

public class KDEComparatorWindow extends JFrame {

	/**
	 * Sizes every per-experiment array and is the upper bound of the experiment count field.
	 */
	private final int MAX_EXPERIMENTS = 3;
	/**
	 * The combo box holds these same objects in this order, so the combo's selected index is also
	 * the index of the selected selector in this array.
	 */
	private final AbstractDistributionSelector genOption[] = { new DistributionSelector2D(), new DistributionSelector3D(), new DistributionSelectorData() };
	/**
	 * Is 1 before the first nextStep call and 2 before experiments start; each call increments it,
	 * so any later call falls to the default case and does nothing.
	 */
	private int mStep;
	/**
	 * Stays null until step 2 when no distribution is passed in; the retry and parameter listeners
	 * read this field, so they see whatever it holds at click time.
	 */
	MultiVariateDistribution distr;
	/**
	 * Fixed at construction; true means the user picks the distribution through genOption.
	 */
	boolean mDistrFromGenerator;

	// gui items
	private JButton okButton;
	private JPanel centerPanel, innerPanel, histPanel, inputPanel, kdeParamPanel;
	private IntTextField nbrExperimentsField, averagedExperimentsField;
	private Box nbrExperimentsInput, selectDimBox, averageExperimentsBox,
			useSameSampleDataBox;
	/**
	 * The two mode flags are set as a pair by the checkbox listeners, one true and the other
	 * false.
	 */
	private boolean useSameSampleData = true, averageExperiments;
	private JCheckBox useSameSampleDataCheck, averageExperimentsCheck,
			displayOneCheck, displayAllCheck;
	private IntTextField[] nbrSamplesField;
	private JPanel[] kdeParamMiniPanel, resultPanel;
	private JButton[] retryButton;
	private JComboBox selectDim;
	/**
	 * One parameter set per experiment, kept across retries so a rerun uses the latest edits.
	 */
	private KdeParams[] kdeParams;

	/**
	 * Opens without a distribution, so the generator selectors are shown first.
	 */
	public KDEComparatorWindow() {
		this(null);
	}

	/**
	 * setupPanels must run before setupCheckBoxes and the experiment loop, because both add to
	 * inputPanel and kdeParamPanel. When a distribution is given, the closing nextStep call
	 * performs step 1 at once, so the window opens on the experiment settings.
	 */
	public KDEComparatorWindow(MultiVariateDistribution distribution) {
		this.distr = distribution;
		mDistrFromGenerator = distr == null;
		mStep = 1;
		add(createMenuBar(), BorderLayout.NORTH);

		// center panel
		centerPanel = new JPanel();
		centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
		setupPanels();

		// The selector panel exists only when no distribution was supplied; selectDim and
		// selectDimBox stay null otherwise.
		if (mDistrFromGenerator) {
			// select type of distribution
			innerPanel = new JPanel();
			innerPanel.setLayout(new BoxLayout(innerPanel, BoxLayout.Y_AXIS));
			setupGenOptions();
			centerPanel.add(innerPanel);
			centerPanel.add(Box.createVerticalStrut(5));
		}
		centerPanel.add(createNbrExperimentsInput());
		centerPanel.add(Box.createVerticalStrut(10));
		centerPanel.add(inputPanel);
		centerPanel.add(histPanel);

		// checkboxes
		setupCheckBoxes();

		// kde parameter inputs
		// nbr experiments
		resultPanel = new JPanel[MAX_EXPERIMENTS];
		kdeParamMiniPanel = new JPanel[MAX_EXPERIMENTS];
		nbrSamplesField = new IntTextField[MAX_EXPERIMENTS];
		kdeParams = new KdeParams[MAX_EXPERIMENTS];
		retryButton = new JButton[MAX_EXPERIMENTS];

		JPanel[] nbrSamplesInput = new JPanel[MAX_EXPERIMENTS];
		for (int i = 0; i < MAX_EXPERIMENTS; i++) {

			// nbr samples
			nbrSamplesInput[i] = new JPanel();
			nbrSamplesInput[i].setVisible(true);
			nbrSamplesInput[i].add(new JLabel("nbr samples pulled: "));
			nbrSamplesInput[i].add(Box.createHorizontalGlue());
			// The field starts at 0 and is then set to 100 as the default sample count.
			nbrSamplesField[i] = new IntTextField(0, 4);
			nbrSamplesInput[i].add(nbrSamplesField[i]);
			nbrSamplesField[i].setValue(100);

			// KDE params
			kdeParams[i] = new KdeParams();
			kdeParamMiniPanel[i] = new JPanel();
			// Hidden until step 1 or until the experiment count field shows it.
			kdeParamMiniPanel[i].setVisible(false);
			kdeParamMiniPanel[i].setLayout(new BoxLayout(kdeParamMiniPanel[i],
					BoxLayout.Y_AXIS));
			kdeParamMiniPanel[i].setBorder(new TitledBorder("experiment "
					+ (i + 1)));
			kdeParamMiniPanel[i].add(nbrSamplesInput[i]);

			// Final copy of the loop index, captured by the anonymous listeners.
			final int experiment = i; // constants for inner class
			// Callback handed to the parameter panel. It reruns this experiment only once the ok
			// button is hidden, which happens at the end of step 2, so parameter edits made before
			// the start trigger nothing.
			JPanel paramPanel = kdeParams[i].getInputPanel(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (!okButton.isVisible())
						createKDE(experiment, new JProgressBar(), distr);
				}
			}, true);
			paramPanel.setBorder(new TitledBorder("kde parameters"));
			kdeParamMiniPanel[i].add(paramPanel);
			Box retryButtonBox = Box.createHorizontalBox();
			retryButton[experiment] = new JButton("Retry Experiment");
			// A retry reuses this experiment's KdeParams. In same-samples mode it also reuses
			// sampleData, so only the estimate changes, not the samples.
			retryButton[experiment].addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					createKDE(experiment, new JProgressBar(), distr);
				}
			});
			// Made visible for each started experiment in step 2.
			retryButton[experiment].setVisible(false);
			retryButtonBox.add(retryButton[experiment]);
			kdeParamMiniPanel[i].add(retryButtonBox);
			kdeParamPanel.add(kdeParamMiniPanel[i]);
		}
		inputPanel.add(Box.createVerticalStrut(4));
		inputPanel.add(kdeParamPanel);

		// ok button
		Box okButtonBox = Box.createHorizontalBox();
		okButton = new JButton("Continue to KDE");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				nextStep();
			}
		});
		okButtonBox.add(okButton);
		inputPanel.add(okButtonBox);

		// centerpanel
		getContentPane().add(centerPanel);

		// if distribution is given then kde can start
		if (distr != null)
			nextStep();

	}

	/**
	 * Opens a fresh window with no distribution. Restart calls it without closing the current
	 * window.
	 */
	public static JFrame newKDEComparator() {
		JFrame app = new KDEComparatorWindow();
		app.setSize(new Dimension(850, 700));
		app.setVisible(true);
		return app;
	}

	// ===========================GUI STUFF==============================//
	private JMenuBar createMenuBar() {
		JMenuBar bar = new JMenuBar();

		JMenu options = new JMenu("Options");
		bar.add(options);
		// reset
		JMenuItem restart = new JMenuItem("Restart");
		restart.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				newKDEComparator();
			}
		});

		// save/load
		JMenuItem saveCustomDist = new JMenuItem("Save Created Distribution");
		saveCustomDist.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				saveCustomDist();
			}
		});
		JMenuItem saveResults = new JMenuItem("Save Results");
		saveResults.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveResults();
			}
		});
		JMenuItem loadResults = new JMenuItem("Load Results");
		loadResults.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				loadResults();
			}
		});
		options.add(restart);
		options.addSeparator();
		options.add(saveCustomDist);
		options.add(saveResults);
		options.add(loadResults);
		return bar;
	}

	private Box createNbrExperimentsInput() {
		// nbr experiments
		nbrExperimentsInput = Box.createHorizontalBox();
		nbrExperimentsInput.add(new JLabel("nbr of experiments (0-"
				+ MAX_EXPERIMENTS + "):"));
		nbrExperimentsInput.add(Box.createHorizontalGlue());
		// Shows the first nbrExp experiment panels and hides the rest. A value above the maximum
		// is clamped: setValue(5) stores 3, then recurses with 3 and takes the first branch,
		// showing all three panels.
		nbrExperimentsField = new IntTextField(2, 4, 0, MAX_EXPERIMENTS) {
			public void setValue(int nbrExp) {
				if (nbrExp <= MAX_EXPERIMENTS) {
					super.setValue(nbrExp);
					for (int i = 0; i < nbrExp; i++)
						kdeParamMiniPanel[i].setVisible(true);
					for (int i = nbrExp; i < MAX_EXPERIMENTS; i++)
						kdeParamMiniPanel[i].setVisible(false);
				} else {
					super.setValue(MAX_EXPERIMENTS);
					setValue(MAX_EXPERIMENTS);
				}
			}
		};
		nbrExperimentsInput.add(nbrExperimentsField);
		// Read-only until step 1 makes it editable.
		nbrExperimentsField.setEditable(false);
		nbrExperimentsInput.setVisible(false);
		return nbrExperimentsInput;
	}

	private void setupCheckBoxes() {
		// checkboxes
		useSameSampleDataBox = Box.createHorizontalBox();
		useSameSampleDataCheck = new JCheckBox(
				"use same samples in all experiments");
		useSameSampleDataCheck.setSelected(useSameSampleData);
		// Same-samples mode disables the display choices and locks the sample fields of
		// experiments 2 and 3, because createKDE copies experiment 1's count into them.
		useSameSampleDataCheck.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				useSameSampleData = true;
				averageExperiments = false;
				displayAllCheck.setEnabled(false);
				displayOneCheck.setEnabled(false);
				for (int i = 1; i < MAX_EXPERIMENTS; i++)
					nbrSamplesField[i].setEditable(false);
			}
		});

		useSameSampleDataCheck.setVisible(false);
		useSameSampleDataBox.add(useSameSampleDataCheck);
		useSameSampleDataBox.add(Box.createGlue());

		averageExperimentsBox = Box.createHorizontalBox();
		averageExperimentsBox.setVisible(false);
		averageExperiments = false;

		averagedExperimentsField = new IntTextField(5, 4);
		averageExperimentsCheck = new JCheckBox(
				"average tests per experiment :");
		averageExperimentsCheck.setVisible(true);
		// Averaging mode draws samples per experiment, so every sample field becomes editable
		// again and the display choice is enabled.
		averageExperimentsCheck.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				averageExperiments = true;
				useSameSampleData = false;
				displayAllCheck.setEnabled(true);
				displayOneCheck.setEnabled(true);
				for (int i = 1; i < MAX_EXPERIMENTS; i++)
					nbrSamplesField[i].setEditable(true);

			}
		});
		averageExperimentsBox.add(averageExperimentsCheck);
		averageExperimentsBox.add(averagedExperimentsField);
		averageExperimentsBox.add(Box.createGlue());

		// checkboxes for averaging
		Box displayOneBox = Box.createHorizontalBox();
		displayOneCheck = new JCheckBox("Display first distribution and samples");
		displayOneCheck.setVisible(false);
		displayOneBox.add(Box.createHorizontalStrut(10));
		displayOneBox.add(displayOneCheck);
		displayOneBox.add(Box.createHorizontalGlue());
		Box displayAllBox = Box.createHorizontalBox();
		displayAllCheck = new JCheckBox(
				"Display average distribution (no samples)");
		displayAllCheck.setVisible(false);
		displayAllBox.add(Box.createHorizontalStrut(10));
		displayAllBox.add(displayAllCheck);
		displayAllBox.add(Box.createHorizontalGlue());

		// box groups
		ButtonGroup group = new ButtonGroup();
		group.add(averageExperimentsCheck);
		group.add(useSameSampleDataCheck);

		ButtonGroup groupAv = new ButtonGroup();
		groupAv.add(displayOneCheck);
		groupAv.add(displayAllCheck);
		// Selects the average-distribution display as the default choice in its group.
		displayAllCheck.doClick();

		inputPanel.add(averageExperimentsBox);
		inputPanel.add(displayOneBox);
		inputPanel.add(displayAllBox);
		inputPanel.add(useSameSampleDataBox);
	}

	private void setupPanels() {
		// input and histogram panel
		inputPanel = new JPanel();
		inputPanel.setLayout(new BoxLayout(inputPanel, BoxLayout.Y_AXIS));
		inputPanel.setBorder(new TitledBorder(""));

		histPanel = new JPanel();
		histPanel.setLayout(new BoxLayout(histPanel, BoxLayout.X_AXIS));
		histPanel.setBorder(new TitledBorder(""));
		// Shown by createKDE once the first result panel is added.
		histPanel.setVisible(false);

		kdeParamPanel = new JPanel();
		kdeParamPanel.setLayout(new BoxLayout(kdeParamPanel, BoxLayout.X_AXIS));
		kdeParamPanel.setVisible(true);
	}

	private void setupGenOptions() {
		// select dimension for distribution generator
		selectDim = new JComboBox(genOption);
		selectDim.setMaximumSize(new Dimension(150, 30));
		// Shows only the selector panel that is identical to the selected combo item.
		selectDim.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				for (int i = 0; i < genOption.length; i++)
					if (selectDim.getSelectedItem() == genOption[i])
						genOption[i].setVisible(true);
					else
						genOption[i].setVisible(false);
			}
		});
		selectDimBox = Box.createHorizontalBox();
		selectDimBox.add(Box.createHorizontalStrut(10));
		selectDimBox.add(new JLabel("Load: "));
		selectDimBox.add(Box.createHorizontalStrut(4));
		selectDimBox.add(selectDim);
		selectDimBox.add(Box.createHorizontalGlue());

		innerPanel.add(Box.createVerticalStrut(10));
		innerPanel.add(selectDimBox);
		for (int i = 0; i < genOption.length; i++) {
			innerPanel.add(genOption[i]);
			genOption[i].setVisible(false);
		}
		// Matches the combo box's initial selection at index 0.
		genOption[0].setVisible(true);

	}

	// ===========================================//

	private void nextStep() {
		// Step 1 reveals the settings; step 2 starts the experiments.
		switch (mStep) {
		case 1:
			// setup
			// inputs for generator
			for (int i = 0; i < genOption.length; i++) {
				// Called on every selector, not only the selected one.
				genOption[i].showResultOnly(true);
			}
			if (mDistrFromGenerator)
				selectDimBox.setVisible(false);

			okButton.setText("create Sample Set and KDE");
			// checkbox same samples vs separately pulled
			useSameSampleDataCheck.setVisible(true);
			// Clicking the box both selects same-samples mode and runs its listener, which locks
			// the sample fields of experiments 2 and 3.
			useSameSampleDataCheck.doClick();
			// tested nbr times per experiment
			nbrExperimentsInput.setVisible(true);
			averageExperimentsBox.setVisible(true);
			displayAllCheck.setVisible(true);
			displayOneCheck.setVisible(true);
			for (int i = 0; i < MAX_EXPERIMENTS; i++) {
				kdeParamMiniPanel[i].setVisible(true);
			}
			nbrExperimentsField.setEditable(true);
			// Goes through the overridden setValue, so experiment 3's panel is hidden again right
			// after the loop above showed it. The result is two visible experiments.
			nbrExperimentsField.setValue(2);
			break;
		case 2:
			// start
			// generate distribution
			useSameSampleDataCheck.setEnabled(false);
			averageExperimentsCheck.setEnabled(false);
			averagedExperimentsField.setEditable(false);
			displayAllCheck.setEnabled(false);
			displayOneCheck.setEnabled(false);
			// select distribution here
			if (mDistrFromGenerator) {
				// Valid as an index into genOption because the combo box was built from that array
				// in order.
				int dim = selectDim.getSelectedIndex();
				genOption[dim].setVisible(false);
				AbstractDistributionSelector generator = (AbstractDistributionSelector) selectDim
						.getSelectedItem();
				distr = generator.distribution();
			}

			// Runs only the experiments counted in the field.
			for (int i = 0; i < nbrExperimentsField.getValue(); i++) {
				createKDE(i, new JProgressBar(), distr);
				retryButton[i].setVisible(true);
				if (useSameSampleData)
					nbrSamplesField[i].setEditable(false);
			}
			// Hiding the button is what allows the parameter callbacks to rerun experiments.
			okButton.setVisible(false);
			nbrExperimentsField.setEditable(false);
			inputPanel.setBorder(new TitledBorder(""));
			break;
		default:
			break;
		}
		mStep++;
	}

	/**
	 * Built by the first createKDE call in same-samples mode and kept for the life of the window.
	 * Later changes to the sample count do not resample.
	 */
	private DataSet sampleData = null;

	/**
	 * Runs experiment exp on samples of the given distribution and shows the
	 * result in the experiment's result panel.
	 */
	private void createKDE(int exp, JProgressBar progress,
			MultiVariateDistribution distr) {
		centerPanel.add(progress);
		KdeExperimentGenerator kdeGenerator;
		int nbrDimensions = distr.dimCount();
		int nbrSamples = nbrSamplesField[exp].getValue();
		int avExp;
		// Number of runs averaged per experiment, which is 1 when averaging is off.
		if (averageExperiments)
			avExp = averagedExperimentsField.getValue();
		else
			avExp = 1;
		// The first run creates and registers the panel in histPanel. Reruns clear it and reuse
		// it, so each experiment keeps its position.
		if (resultPanel[exp] == null) {
			resultPanel[exp] = new JPanel();
			histPanel.add(resultPanel[exp]);
			histPanel.setVisible(true);
		} else
			resultPanel[exp].removeAll();

		// A 1-dimensional distribution needs the UniVariateDistribution cast for the 2D generator,
		// and a 2-dimensional one uses the 3D generator. Any other dimension prints an error and
		// ends the JVM with status 0.
		switch (nbrDimensions) {
		case 1:
			kdeGenerator = new Kde2DExperimentGenerator(
					(UniVariateDistribution) distr, nbrSamples, avExp,
					kdeParams[exp]);
			break;
		case 2:
			kdeGenerator = new Kde3DExperimentGenerator(distr, nbrSamples,
					avExp, kdeParams[exp]);
			break;
		default:
			kdeGenerator = null;
			System.err.println("ERROR: invalid generator dimension "
					+ nbrDimensions);
			System.exit(0);
		}
		kdeGenerator.setContentPanel(resultPanel[exp]);
		kdeGenerator.setProgressBar(progress);
		kdeGenerator.setExperimentID(exp + 1);
		// The display mode is read at every run, not only at start.
		kdeGenerator.displayAverage = displayAllCheck.isSelected();
		// The sample set is sized by the field of whichever experiment runs first. Each
		// experiment's field is then overwritten with experiment 1's value. For example, if
		// experiment 1 holds 100, the shared set has 100 samples and experiment 2's field is reset
		// to 100.
		if (useSameSampleData) {
			if (sampleData == null)
				sampleData = StatUtilsExt.createSampleData(distr, nbrSamples);
			kdeGenerator.setSampleData(sampleData);
			nbrSamplesField[exp].setValue(nbrSamplesField[0].getValue());
		}
		progress.setVisible(true);
		kdeGenerator.start();
		progress.setVisible(false);
	}

	// ================== SAVE/LOAD OPERATIONS

	/*****************************************************************************
	 * Save created distribution to disk.
	 */
	private void saveCustomDist() {
		// Offers a .dst filter and remembers the chosen folder through UserPreferences.
		JFileChooser chooser = SaveObjectAction.getJFileChooser();
		chooser.addChoosableFileFilter(SaveObjectAction.getFileFilter("dst",
				"Distribution Files (*.dst)"));

		int result = chooser.showSaveDialog(null);
		if (result == JFileChooser.APPROVE_OPTION) {
			File file = chooser.getSelectedFile();
			UserPreferences.saveFileSaveLocation(file.getParent());
			// The selector's current distribution, or the one the window was opened with.
			Object distribution = selectDim == null ? distr : ((AbstractDistributionSelector) selectDim
					.getSelectedItem()).distribution();
			// The cast throws ClassCastException at run time if the distribution is not
			// Serializable.
			SaveObjectAction.writeObject2FilePrintErrors(file, (java.io.Serializable) distribution);
		}
	}

	/*****************************************************************************
	 * Save results to disk.
	 */
	private void saveResults() {
		JFileChooser chooser = SaveObjectAction.getJFileChooser();
		chooser.addChoosableFileFilter(SaveObjectAction.getFileFilter("pp",
				"result files (*.pp)"));

		int result = chooser.showSaveDialog(null);
		if (result == JFileChooser.APPROVE_OPTION) {
			File file = chooser.getSelectedFile();
			UserPreferences.saveFileSaveLocation(file.getParent());
			// Serializes the whole results panel, including every experiment's result panel;
			// loadResults reads it back as a JPanel.
			SaveObjectAction.writeObject2FilePrintErrors(file, histPanel);
		}
	}

	/*****************************************************************************
	 * Load results from file and show them in a new frame.
	 */
	private void loadResults() {
		JFileChooser chooser = SaveObjectAction.getJFileChooser();
		chooser.addChoosableFileFilter(SaveObjectAction.getFileFilter("pp",
				"result files (*.pp)"));
		int result = chooser.showOpenDialog(null);
		if (result == JFileChooser.APPROVE_OPTION) {
			File file = chooser.getSelectedFile();
			UserPreferences.saveFileSaveLocation(file.getParent());
			try {
				// Any failure, including a file holding something other than a JPanel, only prints
				// a message.
				JPanel p = (JPanel) LoadObjectAction.deserializeFromFile(file);
				JFrame app = new JFrame("Experiment results from "
						+ file.getName());
				app.setSize(new Dimension(900, 600));
				app.add(p);
				app.setVisible(true);
			} catch (Exception e) {
				System.out.println("error while loading results");
			}
		}
	}

	// ========================= MAIN ====================================//
	public static void main(String[] args) {
		// When false, opens an empty comparator; when true, opens with a fixed 1D distribution.
		boolean WITH_DISTR = true;

		if (!WITH_DISTR)
			newKDEComparator().setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		else {
			// A distribution over 0 to 100 shaped by a Gauss function.
			Distribution1DwFunction dist1 = new Distribution1DwFunction(0.0f,
					100.0f, new GaussFunction1D(50.0, 10.0));

			SimplePolynomial pol = new SimplePolynomial(0, new double[] { 2.0, 3.0,
					1.0 });

			Distribution1DwFunction errorDist = new Distribution1DwFunction(-1000f,
					1000f, new GaussFunction1D(0.0, 500.0));

			new DependentDistribution(dist1, pol, errorDist);
			// Because a distribution is supplied, the constructor runs step 1 and opens directly
			// on the experiment settings.
			JFrame app = new KDEComparatorWindow(dist1);

			app.setSize(new Dimension(850, 700));
			app.setVisible(true);
			app.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		}
	}
}
