/*
 * Estimates a univariate density by kernel density estimation, either on samples drawn from a
 * given distribution or on sample data already set, and shows the result in a panel. The last
 * constructor sets the inherited state that createExperiments reads. Each experiment builds one
 * KernelDensityEstimation, records its entropy and, when a distribution exists, its KL distance to
 * that distribution, and turns the estimate into an x/probability dataset. The curves are then
 * averaged or the first is kept, and fillContentPanel draws them only when contentPanel has been
 * set before createExperiments runs.
 */
package be.ac.garvevex.ir.statistics.estimators;

import be.ac.garvevex.ir.data.Chart;
import be.ac.garvevex.ir.data.ChartOptions;
import be.ac.garvevex.ir.data.XYData;
import be.ac.garvevex.ir.data.XYRawData;
import be.ac.garvevex.ir.data.distribution.UniVariateDistribution;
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

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.border.TitledBorder;

/**
 * Derivates a copy of the superclass but with kde implementation replaced.
 */
public class Kde2DExperimentGenerator
    extends KdeExperimentGenerator
{
    /**
     * May be null when sample data is supplied; then no KL distance and no reference curve are
     * produced.
     */
    private UniVariateDistribution distribution;

    /**
     * creates a generator with default settings, also usable with histogram data distributions
     * @param distribution
     */
    public Kde2DExperimentGenerator(UniVariateDistribution distribution){
        // Defaults to 100 samples per experiment.
        this(distribution, 100, KernelDensityEstimation.SAMPLE_SIZE, EXPERIMENTS_DEFAULT);
    }
    
    public Kde2DExperimentGenerator(
        UniVariateDistribution distribution,
        int nbrSamples,
        int nbrKdePoints,
        int nbrExperiments
    )
    {
        this(distribution, nbrSamples, nbrKdePoints, nbrExperiments, new GaussianFixedBandwidthSelector());
    }

    /**
     *
     * Wrapper
     * @param distribution
     * @param nbrSamples
     * @param nbrKdePoints
     * @param nbrExperiments
     */
    public Kde2DExperimentGenerator(
            UniVariateDistribution distribution,
            int nbrSamples,
            int nbrKdePoints,
            int nbrExperiments,
            AbstractBandwidthSelector bws
        )
    {
        // Packs the number of KDE points and the bandwidth selector into one KdeParams.
        this(distribution, nbrSamples, nbrExperiments, new KdeParams(nbrKdePoints, bws));
    }

    /**
     * create a new experiment generator
     * @param distribution the distribution the samples (if not set manually) will be taken from.
     */
    public Kde2DExperimentGenerator(
        UniVariateDistribution distribution,
        int nbrSamples,
        int nbrExperiments,
        KdeParams kdeParams
        )
    {
        // Null sampleData means samples are drawn from the distribution, and a null contentPanel
        // means no display.
        super();
        this.nbrSamples     = nbrSamples;
        this.nbrExperiments = nbrExperiments;
        this.kdeParams = kdeParams;
        this.distribution = distribution;
        experimentID = EXPERIMENTID_DEFAULT;
        sampleData = null;
        resultData = new DataSet();
        contentPanel = null;
    }

    /**
     * overriding the superclass's method to use an instance of the KernelDensityEstimation class.
     */
    @Override
    public void createExperiments() {
        float[] klDistance = new float[nbrExperiments];
        float[] kdeEntropy = new float[nbrExperiments];
        DataSet[] kdeDataExp = new DataSet[nbrExperiments];

        progress.setMaximum(nbrExperiments);
        progress.setValue(0);
        progress.setString("generating test for experiment " + experimentID);
        progress.setStringPainted(true);

        XYData xyHistData = null;
        if (distribution != null)
            xyHistData = new XYRawData("x",distribution);

        // samples starts as the supplied data and is replaced below only when samples must be
        // drawn.
        DataSet samples = sampleData, firstSamples = sampleData;
            
        for (int j = 0; j < nbrExperiments; j++) {
            // After one run sampleData holds the first experiment's sample, so a later call reuses
            // that sample instead of drawing a new one.
            if (sampleData == null) {
            	ColumnExt c = StatUtilsExt.sample(distribution, nbrSamples);
                samples = new DataSet();
                samples.add(c);
            }
            if (j == 0) firstSamples = samples;

            KernelDensityEstimation kde;
            if(distribution != null){
                // With a distribution, the KDE uses that distribution's discretization properties,
                // and the KL distance to it is stored.
                kde = new KernelDensityEstimation(samples, kdeParams, distribution.discretizationProps());
                klDistance[j] = StatUtilsExt.kullbackLeiblerDistance(kde, distribution);
            }else{
                // Without a distribution this experiment's KL entry stays at its default of 0.
                kde = new KernelDensityEstimation(samples, kdeParams);
            }
            
            System.out.println("KDE sum p "+ kde.sum()+" (should be 1)");
                    
            //the entropy of KDE
            kdeEntropy[j] = kde.entropy();


            progress.setValue(j);

            float[] base;
    		FloatColumn kdeProbability = kde.probability();
    		// The x grid is min + step*i; with min -3 and step 0.5 the points are -3, -2.5, -2 and
    		// so on, one per probability entry.
    		base = new float[kdeProbability.size()];
    		for (int i=0; i<base.length; i++)
    			base[i] = kde.min(0) + kde.step(0) * i; // assumes numDiscreteCells = kdePoints
    		FloatColumn kdeBase = new FloatColumn("x","",base,base.length);
            kdeDataExp[j] = new DataSet();
            kdeDataExp[j].add(kdeBase);
            kdeDataExp[j].add(kdeProbability);
        }




        // Keeps the first experiment's sample so the save button and sample plot show the data that
        // produced the first curve, the one shown without averaging.
        sampleData = firstSamples;

        // KL distances and entropies are plain means over all experiments.
        float klDistanceAv = 0.0f;
        float kdeEntropyAv = 0.0f;

        for (int i = 0; i < nbrExperiments; i++) {
            klDistanceAv += klDistance[i];
            kdeEntropyAv += kdeEntropy[i];
        }
        klDistanceAv /= nbrExperiments;
        kdeEntropyAv /= nbrExperiments;

        if (displayAverage) {
            // When averaging is on, all curves are combined by InterpolationUtil.averageData;
            // otherwise only the first curve is kept.
            resultData = InterpolationUtil.averageData(kdeDataExp, progress);
        } else {
            resultData = kdeDataExp[0]; // just show the first one
        }

        if (contentPanel != null)
            fillContentPanel(resultData, klDistanceAv, kdeEntropyAv, xyHistData);
    }

    private void fillContentPanel(
        final DataSet kdeData,
        float klDistance, float kdeEntropy, XYData xyHistData
    )
    {
        final TextField klDistanceText = new TextField();
        final TextField kdeEntropyText = new TextField();
        final TextField histEntropyText = new TextField();
        klDistanceText.setEditable(false);
        kdeEntropyText.setEditable(false);
        histEntropyText.setEditable(false);
        klDistanceText.setMaximumSize(new Dimension(1000, 1000)); //should be way too large by default : unlimited size...
        kdeEntropyText.setMaximumSize(new Dimension(1000, 1000)); //should be way too large by default : unlimited size...
        histEntropyText.setMaximumSize(new Dimension(1000, 1000)); //should be way too large by default : unlimited size...
        // The KL text is filled only when a distribution exists, as the distance is computed only
        // then.
        if(xyHistData != null)
            klDistanceText.setText("The KL distance : " + Fmath.truncate(klDistance, 3));
        kdeEntropyText.setText("the entropy of the KDE : " + Fmath.truncate(kdeEntropy, 3));
        if (distribution != null)
            histEntropyText.setText("the entropy of the histogram : " +
                                    Fmath.truncate(distribution.entropy(), 3)
                );

        final JJButton saveButton;
        final ChartOptions kdeOpt = new ChartOptions("");
        // The save button writes sampleData as it is at click time, which is the first
        // experiment's sample.
        saveButton = new JJButton("Save sample dataset"){
            @Override
            protected void buttonClicked() {
                DataSavers.saveDataSetToFile(sampleData);
            }
        };
        // Sample points are drawn only when a single curve is shown, because an averaged curve
        // comes from many different samples.
        if(nbrExperiments == 1 || !displayAverage){
            ColumnExt sampleColumn = (ColumnExt)sampleData.getColumn(0);
            // plot the samples on the x axis (y = 0)
            float zeros[] = new float[sampleColumn.size()];
            for(int i = 0; i < zeros.length; i++){
                zeros[i] = 0.0f;
            }
            FloatColumn zeroColumn = new FloatColumn("","",zeros, zeros.length);
            XYData sampleDataXY = new XYRawData(sampleColumn, zeroColumn);
            kdeOpt.AddData(sampleDataXY);
        }

        // Column 0 holds the x grid and column 1 the probabilities built in createExperiments.
        XYData kdeDataXY = new XYRawData(
            (ColumnExt)kdeData.getColumn(0), (ColumnExt)kdeData.getColumn(1)
            );
        kdeOpt.AddData(kdeDataXY);

        if(xyHistData != null){
            kdeOpt.AddData(xyHistData);

            //rescale the domain
            float xmin = (float) xyHistData.GetXMin();
            float xmax = (float) xyHistData.GetXMax();
            float range = xmax - xmin;
            kdeOpt.mXMin = (float) (xmin - .2 * range);
            kdeOpt.mXMax = (float) (xmax + .2 * range);
        }
            final Chart kdeView= new Chart(kdeOpt,new Dimension(400,320));


        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
        contentPanel.setBorder(new TitledBorder("experiment "
                + experimentID));
        contentPanel.add(kdeView);
        contentPanel.add(Box.createVerticalStrut(5));
        contentPanel.add(histEntropyText);
        contentPanel.add(kdeEntropyText);
        contentPanel.add(klDistanceText);
        // The save button is shown only for drawn samples, not for data that was set manually.
        if (!manuallySetSampleData)
            contentPanel.add(saveButton);
        contentPanel.add(Box.createVerticalStrut(5));
        
        contentPanel.setVisible(true);
    }
}
