package be.ac.garvevex.ir.statistics.estimators;

import be.ac.garvevex.ir.data.ChartOptions;
import be.ac.garvevex.ir.data.distribution.DiscretizedDistribution;
import be.ac.garvevex.ir.data.distribution.MultiVariateDistribution;
import be.ac.garvevex.ir.statistics.Chart3DDistribution;
import be.ac.garvevex.ir.statistics.InformationWEntropy;
import be.ac.garvevex.ir.statistics.StatUtilsExt;
import be.ac.garvevex.ir.statistics.bandwidthselectors.AbstractBandwidthSelector;
import be.ac.garvevex.ir.statistics.bandwidthselectors.GaussianFixedBandwidthSelector;
import be.ac.garvevex.ir.util.JJButton;

import edu.cmu.tetrad.data.DataSavers;
import edu.cmu.tetrad.data.DataSet;

import java.awt.Dimension;
import java.awt.TextField;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Simulator for Kernel-density estimation experiments for continuous 4D distributions (3D estimation)
 *
 * @see KernelDensityEstimation
 *
 * @see Kernels
 */
public class Kde4DExperimentGenerator extends KdeExperimentGenerator {
    static TextField histEntropyText;
    static TextField miText;
    private MultiVariateDistribution distribution;

    /**
     * Constructor
     *
     * @param distribution the continuous distribution (3D) to be used for the experiments
     */
    public Kde4DExperimentGenerator(MultiVariateDistribution distribution) {
        this(distribution, 100, KernelDensityEstimation.SAMPLE_SIZE, EXPERIMENTS_DEFAULT);
    }

    /**
     * Specialized constructor keeping the old parameters.
     *
     * @param distribution        the continuous distribution (3D) to be used for the experiments
     * @param nbrSamples          the number of samples to be chosen for each experiment.
     * @param nbrKdePoints        The number of discretisation points to be used for each estimation.
     * @param nbrExperiments      the number of experiments.
     */
    public Kde4DExperimentGenerator(MultiVariateDistribution distribution, int nbrSamples, int nbrKdePoints,
                                  int nbrExperiments) {
        this(distribution, nbrSamples, nbrKdePoints, nbrExperiments, new GaussianFixedBandwidthSelector());
    }

    /**
     * Specialized constructor keeping the old parameters.
     *
     * @param distribution        the continuous distribution (3D) to be used for the experiments
     * @param nbrSamples          the number of samples to be chosen for each experiment.
     * @param nbrKdePoints        The number of discretisation points to be used for each estimation.
     * @param nbrExperiments      the number of experiments.
     * @param bandwidthSelector the algorithm to calculate the bandwidth given other parameters.
     */
    public Kde4DExperimentGenerator(MultiVariateDistribution distribution, int nbrSamples, int nbrKdePoints,
                                  int nbrExperiments, AbstractBandwidthSelector bandwidthSelector) {
        this(distribution, nbrSamples, nbrExperiments, new KdeParams(nbrKdePoints, bandwidthSelector));
    }

    /**
     * Standard constructor.
     *
     * @param distribution   the continuous distribution (3D) to be used for the experiments
     * @param nbrSamples     the number of samples to be chosen for each experiment.
     * @param nbrExperiments the number of experiments.
     * @param kdeParams      the KdeParams object that specifies which KDE algorithm to use.
     */
    public Kde4DExperimentGenerator(MultiVariateDistribution distribution, int nbrSamples, int nbrExperiments,
                                  KdeParams kdeParams) {
        if (distribution != null) {
            // The KL distance and 3D chart assume exactly three dimensions; a null distribution
            // skips the check and needs samples set through sampleData.
            if (distribution.dimCount() != 3)
                throw new IllegalArgumentException("Use only for 3D distrbutions");
        }
        this.nbrSamples = nbrSamples;
        this.nbrExperiments = nbrExperiments;
        this.kdeParams = kdeParams;
        this.distribution = distribution;
        experimentID = EXPERIMENTID_DEFAULT;
        sampleData = null;
        contentPanel = null;
    }

    /**
     * calculates the requested experiments and fills them into the contentPanel, if it already exists.
     * Shows the KDE of the last experiment.
     */
    @Override
    public void createExperiments() {
        // Keeps the last experiment's KDE, which is the one drawn afterwards.
        KernelDensityEstimation kdeDist = null;
        float[] mutInfo = new float[nbrExperiments];
        float[] kdeEntropy = new float[nbrExperiments];
        // Starts at zero, unlike the 3D version, so without a distribution the KL field shows 0
        // rather than being hidden.
        float klDistanceAv = 0;

        progress.setMaximum(nbrExperiments);
        progress.setValue(0);
        progress.setString("generating test for experiment " + experimentID);
        progress.setStringPainted(true);
        DataSet samples = new DataSet();

        for (int e = 0; e < nbrExperiments; ++e) {
            // get a new sample (only if no sample data were set), the first one is stored
            if (!manuallySetSampleData) {
                samples = StatUtilsExt.sample(distribution, nbrSamples);
                // store the first sample
                if (e == 0) {
                    sampleData = samples;
                }
            } else {
                samples = sampleData;
            }

            // create the actual KDE-instance
            if (null != distribution) {
                kdeDist = new KernelDensityEstimation(samples, kdeParams, distribution.discretizationProps());
                klDistanceAv += StatUtilsExt.kullbackLeiblerDistance(kdeDist, distribution);
            } else {
                kdeDist = new KernelDensityEstimation(samples, kdeParams);
            }
            // A separate estimator over the same sample is built for mutual information,
            // independent of the discretisation used for kdeDist.
            KdeEntropyEstimator kde = new KdeEntropyEstimator(samples, kdeParams);
            // calculate the mutual information between the first two variables
            mutInfo[e] = new InformationWEntropy(kde).mutualInfo(kde.data().getVar(0), kde.data().getVar(1));
            kdeEntropy[e] = kdeDist.entropy();
            // Set to e, so the bar ends one step below its maximum.
            progress.setValue(e);
        }

        float mutInfoAv = 0, kdeEntropyAv = 0;
        klDistanceAv = klDistanceAv / (float) nbrExperiments;
        // the averages have to be calculated outside the loop, because we first have to do all computations
        for (int i = 0; i < nbrExperiments; ++i) {
            mutInfoAv += mutInfo[i];
            kdeEntropyAv += kdeEntropy[i];
        }
        // A zero experiment count makes these averages NaN.
        mutInfoAv /= nbrExperiments;
        kdeEntropyAv /= nbrExperiments;

        if (contentPanel != null) {
            // With zero experiments kdeDist is still null here.
            fillContentPanel(kdeDist, mutInfoAv, kdeEntropyAv, klDistanceAv);
        }
    }

    /**
     * Fill in the reference to the JPanel that contains all the GUI elements.
     *
     * @param kdeDist      The KDE distribution calculated (WARNING: CALL AFTER METHOD <i>createExperiments</i>.
     * @param mutInfo      the mutual information between the first two dimensions.
     * @param kdeEntropy   the entropy of the calculated KDE.
     * @param klDistanceAv the Kullback Leibler distance
     */
    private void fillContentPanel(DiscretizedDistribution kdeDist, float mutInfo, float kdeEntropy, float klDistanceAv) {
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.X_AXIS));

        // Add the distribution panel once!!
        if (distribution != null) {
            // Static fields make this panel appear once across all instances, only for
            // experimentID 1.
            if (experimentID == 1 && histEntropyText == null) {
                histEntropyText = new TextField();
                histEntropyText.setEditable(false);
                histEntropyText.setMaximumSize(new Dimension(1000, 1000));
                histEntropyText.setText("the entropy of the original : " + distribution.entropy());
                miText = new TextField();
                miText.setEditable(false);
                miText.setMaximumSize(new Dimension(1000, 1000));
                // The panel titled "distribution" is drawn from the KDE result, not from the
                // reference distribution.
                Chart3DDistribution dist = new Chart3DDistribution(kdeDist);
                dist.setLayout(new BoxLayout(dist, BoxLayout.Y_AXIS));
                dist.setBorder(new TitledBorder("distribution"));
                dist.add(histEntropyText);
                dist.add(miText);
                contentPanel.add(dist);
            }
        }

        Chart3DDistribution kdeView = new Chart3DDistribution(kdeDist);
        ChartOptions kdeOpt = kdeView.chartOptions();

        if (null != distribution) {
            // Only the first two axes are fixed to the distribution's range; the third is left to
            // the chart.
            kdeOpt.mXMin = distribution.min(0);
            kdeOpt.mXMax = distribution.max(0);
            kdeOpt.mYMin = distribution.min(1);
            kdeOpt.mYMax = distribution.max(1);
        }

        JPanel content = new JPanel();
        content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));

        content.setBorder(new TitledBorder("experiment " + experimentID));

        content.add(kdeView);
        TextField klDistanceText = new TextField();
        TextField kdeEntropyText = new TextField();
        klDistanceText.setEditable(false);
        kdeEntropyText.setEditable(false);
        klDistanceText.setMaximumSize(new Dimension(1000, 1000));
        kdeEntropyText.setMaximumSize(new Dimension(1000, 1000));

        // Values are shown untruncated here, unlike the 3D generator.
        kdeEntropyText.setText("the entropy of the KDE : " + kdeEntropy + ", the mutual information : " + mutInfo);
        klDistanceText.setText("KL distance of the KDE : " + klDistanceAv);


        // add save options for the sampled data
        JJButton saveButton = new JJButton("Save sample dataset") {
            @Override
            protected void buttonClicked() {
                DataSavers.saveDataSetToFile(sampleData);
            }
        };
        content.add(saveButton);

        content.add(Box.createVerticalStrut(5));
        content.add(kdeEntropyText);
        content.add(klDistanceText);
        content.setVisible(true);

        contentPanel.add(content);
    }
}
