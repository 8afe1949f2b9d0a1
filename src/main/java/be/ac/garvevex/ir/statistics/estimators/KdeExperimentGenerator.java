package be.ac.garvevex.ir.statistics.estimators;

import edu.cmu.tetrad.data.DataSet;

import java.io.Serializable;

import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Can generate and display experiments with KDE. Serializable, as its result panel's "Save sample
 * dataset" button refers to it and Save Results writes that panel.
 */
public abstract class KdeExperimentGenerator extends Thread implements Serializable {
	/**
	 * Defaults for experiment parameters; none of them is read in this class itself.
	 */
	public static final int EXPERIMENTS_DEFAULT = 1;
	public static final int EXPERIMENTID_DEFAULT = 0;
	public static final int NBRKDEPOINTS_DEFAULT = 100;

	protected int nbrSamples;
	protected int nbrExperiments;
	protected int experimentID;
	/**
	 * Must be set before setSampleSize is called, otherwise that call fails on a null reference.
	 * Not saved with the results: it holds the window's parameter listeners.
	 */
	protected transient KdeParams kdeParams;
	protected JPanel contentPanel;
	protected JProgressBar progress;
	protected DataSet sampleData;
	protected boolean manuallySetSampleData;

	protected DataSet resultData;

	/**
	 * Average result of maxentropy, entropy, minentropy for every set or give min, ..., for every run? 
	 */
	public boolean displayAverage;

	public void setNbrSamples(int nbrSamples) {
		this.nbrSamples = nbrSamples;
	}
	
	public void setSampleSize(int nbrKdePoints) {
		kdeParams.setSampleSize(nbrKdePoints);
	}

	public void setContentPanel(JPanel panel) {
		this.contentPanel = panel;
	}
	public JPanel getContentPanel() {
		return contentPanel;
	}

	public void setProgressBar(JProgressBar progress) {
		this.progress = progress;		
	}
	public JProgressBar getProgressBar() {
		return progress;		
	}

	public void setExperimentID(int exp) {
		this.experimentID = exp;		
	}
	public void setSampleData(DataSet data) {
		this.sampleData = data;
		// Records that the sample data came from the caller rather than being generated.
		this.manuallySetSampleData = true;
	}
	public DataSet getResultData() {
		return resultData;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		// The progress bar must be set before the thread starts; run uses it without a null check.
		progress.setVisible(true);	
		createExperiments();
		progress.setVisible(false);	
	}

	/**
	 * Does the actual work on this thread; the progress bar stays visible until it returns.
	 */
	public abstract void createExperiments();
}
