package be.ac.garvevex.ir.statistics.estimators;

import be.ac.garvevex.ir.data.Chart;
import be.ac.garvevex.ir.data.ChartOptions;
import be.ac.garvevex.ir.data.XYRawData;
import be.ac.garvevex.ir.data.ZChartOptions;
import be.ac.garvevex.ir.data.distribution.MultiVariateDistribution;
import be.ac.garvevex.ir.statistics.StatUtilsExt;
import be.ac.garvevex.ir.statistics.bandwidthselectors.AbstractBandwidthSelector;
import be.ac.garvevex.ir.statistics.bandwidthselectors.GaussianFixedBandwidthSelector;
import be.ac.garvevex.ir.util.JJButton;

import edu.cmu.tetrad.data.ColumnExt;
import edu.cmu.tetrad.data.DataSavers;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.FloatColumn;
import edu.cmu.tetrad.data.InterpolationUtil;

import flanagan.math.Fmath;

import java.awt.Dimension;
import java.awt.TextField;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Simulator for Kernel-density estimation experiments for continuous 3D distributions (= z-data:2D estimation)
 * By default does one experiment with 100 samples, using a Gaussian kernel.
 *
 * @see KernelDensityEstimation
 * @see Kernels
 */
public class Kde3DExperimentGenerator extends KdeExperimentGenerator {
    static TextField histEntropyText;
    static TextField miText;
    private MultiVariateDistribution distribution;

    /**
     * Constructor
     *
     * @param distribution the continuous distribution to be used for the experiments
     */
    public Kde3DExperimentGenerator(MultiVariateDistribution distribution) {
        this(distribution, 100, KernelDensityEstimation.SAMPLE_SIZE, EXPERIMENTS_DEFAULT);
    }

    /**
     * Specialized constructor keeping the old parameters.
     *
     * @param distribution        the continuous distribution to be used for the experiments
     * @param nbrSamples          the number of samples to be chosen for each experiment.
     * @param nbrKdePoints        The number of discretisation points to be used for each estimation.
     * @param nbrExperiments      the number of experiments.
     */
    public Kde3DExperimentGenerator(MultiVariateDistribution distribution, int nbrSamples, int nbrKdePoints,
                                  int nbrExperiments) {
        this(distribution, nbrSamples, nbrKdePoints, nbrExperiments, new GaussianFixedBandwidthSelector());
    }

    /**
     * Specialized constructor keeping the old parameters.
     *
     * @param distribution        the continuous distribution to be used for the experiments
     * @param nbrSamples          the number of samples to be chosen for each experiment.
     * @param nbrKdePoints        The number of discretisation points to be used for each estimation.
     * @param nbrExperiments      the number of experiments.
     * @param bandwidthSelector the algorithm to calculate the bandwidth given other parameters.
     */
    public Kde3DExperimentGenerator(MultiVariateDistribution distribution, int nbrSamples, int nbrKdePoints,
                                  int nbrExperiments, AbstractBandwidthSelector bandwidthSelector) {
        this(distribution, nbrSamples, nbrExperiments, new KdeParams(nbrKdePoints, bandwidthSelector));
    }

    /**
     * Standard constructor.
     *
     * @param distribution   the continuous distribution to be used for the experiments
     * @param nbrSamples     the number of samples to be chosen for each experiment.
     * @param nbrExperiments the number of experiments.
     * @param kdeParams      the KdeParams object that specifies which KDE algorithm to use.
     */
    public Kde3DExperimentGenerator(MultiVariateDistribution distribution, int nbrSamples, int nbrExperiments,
                                  KdeParams kdeParams) {
        this.nbrSamples = nbrSamples;
        this.nbrExperiments = nbrExperiments;
        this.kdeParams = kdeParams;
        this.distribution = distribution;
        experimentID = EXPERIMENTID_DEFAULT;
        sampleData = null;
        resultData = new DataSet();
        contentPanel = null;
    }

    /**
     * calculates the requested experiments and fills them into the contentPanel, if it already exists.
     * Shows the average of the experiments values, or the first experiment when no average is displayed.
     */
    @Override
    public void createExperiments() {
        // One slot per experiment; a zero experiment count leaves these empty and the averages
        // below divide by zero.
        float[] mutInfo = new float[nbrExperiments];
        float[] kdeEntropy = new float[nbrExperiments];
        DataSet[] kdeDataExp = new DataSet[nbrExperiments];
        // -1 marks that no KL distance was calculated
        float klDistanceAv = -1;
        KernelDensityEstimation kdeDist;
        FloatColumn kdeProbability;

        progress.setMaximum(nbrExperiments);
        progress.setValue(0);
        progress.setString("generating test for experiment " + experimentID);
        progress.setStringPainted(true);
        DataSet samples = new DataSet();
        // When sample data were set before the call, every experiment reuses that same sample, so
        // repeated experiments only differ if the KDE itself is random.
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

                // Switches klDistanceAv off its -1 marker on the first pass so the sum starts from
                // zero.
                if (e == 0) {
                    klDistanceAv = 0;
                }
                // Summed here and divided by nbrExperiments after the loop; without a distribution
                // it stays at -1 and the division keeps it negative, e.g. -1 / 4 = -0.25.
                klDistanceAv += StatUtilsExt.kullbackLeiblerDistance(kdeDist, distribution);
            }
            else {
                kdeDist = new KernelDensityEstimation(samples, kdeParams);
            }
            kdeProbability = kdeDist.probability();
            kdeDataExp[e] = new DataSet();
            // The first two coordinate lists are the grid axes; together with the probability they
            // form the x, y, z columns the chart reads by index 0, 1, 2.
            List coord = kdeDist.pointCoordinates();
            kdeDataExp[e].add((ColumnExt) coord.get(0));
            kdeDataExp[e].add((ColumnExt) coord.get(1));
            kdeDataExp[e].add(kdeProbability);
            mutInfo[e] = kdeDist.mutualInformation();
            kdeEntropy[e] = kdeDist.entropy();
            // Set to e, not e + 1, so the bar stops one step short of its maximum.
            progress.setValue(e);
        }
        float mutInfoAv = 0, kdeEntropyAv = 0;
        // Dividing a negative marker keeps it negative, so the klDistanceAv >= 0 test in
        // fillContentPanel still detects "not computed".
        klDistanceAv = klDistanceAv / (float) nbrExperiments;
        // the averages have to be calculated outside the loop, because we first have to do all computations
        for (int i = 0; i < nbrExperiments; ++i) {
            mutInfoAv += mutInfo[i];
            kdeEntropyAv += kdeEntropy[i];
        }
        mutInfoAv /= nbrExperiments;
        kdeEntropyAv /= nbrExperiments;

        // average the datapoints and use this as distribution
        if (displayAverage && nbrExperiments > 1) {
            resultData = InterpolationUtil.averageData(kdeDataExp, progress);
        }
        else {
            resultData = kdeDataExp[0];
        }
        if (contentPanel != null) {
            // Nothing is drawn until a content panel exists; the results stay in resultData for
            // later use.
            fillContentPanel(resultData, mutInfoAv, kdeEntropyAv, klDistanceAv);
        }
    }

    /**
     * Fill in the reference to the JPanel that contains all the GUI elements.
     *
     * @param kdeData      The KDE data calculated (WARNING: CALL AFTER METHOD <i>createExperiments</i>.
     * @param mutInfo      the mutual information between the two dimensions.
     * @param kdeEntropy   the entropy of the calculated KDE.
     * @param klDistanceAv the Kullback Leibler distance
     */
    private void fillContentPanel(DataSet kdeData, float mutInfo, float kdeEntropy, float klDistanceAv) {
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.X_AXIS));

        // Add the text fields once!!
        if (distribution != null) {
            // The text fields are static and shared by all instances, so the distribution panel is
            // built only once, for the instance with experimentID 1.
            if (experimentID == 1 && histEntropyText == null) {
                histEntropyText = new TextField();
                histEntropyText.setEditable(false);
                histEntropyText.setMaximumSize(new Dimension(1000, 1000));
                histEntropyText.setText("the entropy of the original : " + distribution.entropy());
                miText = new TextField();
                miText.setEditable(false);
                miText.setMaximumSize(new Dimension(1000, 1000));
                ChartOptions opt = new ZChartOptions("", distribution, 20);
                opt.mShowLegend = false;
                Chart dist = new Chart(opt);
                dist.setLayout(new BoxLayout(dist, BoxLayout.Y_AXIS));
                dist.setBorder(new TitledBorder("distribution"));
                dist.add(histEntropyText);
                dist.add(miText);
                contentPanel.add(dist);
            }
        }

        // Column order must match what createExperiments stored: x, y, then the probability
        // values.
        ZChartOptions kdeOpt = new ZChartOptions("KDE",
                                                 new XYRawData((ColumnExt) kdeData.getColumn(0),
                                                               (ColumnExt) kdeData.getColumn(1)),
                                                 (ColumnExt) kdeData.getColumn(2), 20);
        kdeOpt.mShowLegend = false;
        // The chart fills its grid with as many points as the KDE discretisation size.
        kdeOpt.mFillWithNbrPoints = kdeParams.sampleSize();
        kdeOpt.mBlackToWhiteColors = true;
        // Colors are initialised after choosing black-to-white so the setting takes effect.
        kdeOpt.initializeColors();
        kdeOpt.mLogScale = true;
        kdeOpt.mDrawCircle = false;
        kdeOpt.mConnectDataPoints = false;
        kdeOpt.mShowGrid = false;
        kdeOpt.mShowCorrelation = false;
        // Fixes the axes to the distribution's range in its first two dimensions so successive
        // experiments are drawn on the same scale.
        if (null != distribution) {
            kdeOpt.mXMin = distribution.min(0);
            kdeOpt.mXMax = distribution.max(0);
            kdeOpt.mYMin = distribution.min(1);
            kdeOpt.mYMax = distribution.max(1);
        }

        // add the sample points when a single experiment is shown
        if (nbrExperiments == 1 || !displayAverage) {
            kdeOpt.AddData(new XYRawData((ColumnExt) sampleData.getColumn(0),
                                         (ColumnExt) sampleData.getColumn(1)));
        }

        Chart kdeView = new Chart(kdeOpt, new Dimension(400, 320));

        JPanel content = new JPanel();
        content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));

        content.setBorder(new TitledBorder("experiment " + experimentID));

        content.add(kdeView);
        TextField klDistanceText = new TextField();
        TextField kdeEntropyText = new TextField();
        klDistanceText.setEditable(false);
        kdeEntropyText.setEditable(false);
        // resize to a smaller size when possible
        klDistanceText.setMaximumSize(new Dimension(1000, 1000));
        kdeEntropyText.setMaximumSize(new Dimension(1000, 1000));

        kdeEntropyText.setText("the entropy of the KDE : " + Fmath.truncate(kdeEntropy, 3)
                + ", the mutual information : " + Fmath.truncate(mutInfo, 3));

        // A negative value means no reference distribution was given, so the field stays empty.
        if (klDistanceAv >= 0) {
            klDistanceText.setText("KL distance of the KDE : " + Fmath.truncate(klDistanceAv, 3));
        }
        // add save options for the sampled data when this was not manually set
        if (!manuallySetSampleData) {
            JJButton saveButton = new JJButton("Save sample dataset") {
                @Override
                protected void buttonClicked() {
                    DataSavers.saveDataSetToFile(sampleData);
                }
            };
            content.add(saveButton);
        }

        content.add(Box.createVerticalStrut(5));
        content.add(kdeEntropyText);
        content.add(klDistanceText);

        content.setVisible(true);

        contentPanel.add(content);
    }

}
