package be.ac.garvevex.ir.statistics;

import be.ac.garvevex.ir.data.ZChartOptions;
import be.ac.garvevex.ir.data.distribution.DiscretizationProps;
import be.ac.garvevex.ir.data.distribution.Distribution1DwFunction;
import be.ac.garvevex.ir.data.distribution.MultiVariateDistribution;
import be.ac.garvevex.ir.data.distribution.UniVariateDistribution;
import be.ac.garvevex.ir.data.functions.GaussFunction1D;
import be.ac.garvevex.ir.data.functions.SimplePolynomial;
import be.ac.garvevex.ir.data.functions.UniVariableFunction;

import edu.cmu.tetrad.data.FloatColumn;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents a derived distribution of a 1D distribution multiplied
 * with a UniVariateFunction and a distribution representing the error-margin on that function.<br>
 * in short :<br>
 * <br>PDF(X, Y) = PDF(X) * PDF_error(Y - f(X))
 */
public class DependentDistribution implements MultiVariateDistribution{

    UniVariateDistribution indepVarDistr;
    UniVariableFunction depVarFunction;
    UniVariateDistribution errorDistr;
    float depVarNorm;
    int nbrDimensions;
    float[] minArray;
    float[] maxArray;
    DiscretizationProps discrProps;

    public DependentDistribution(UniVariateDistribution indepVarDistr,
                                 UniVariableFunction depVarFunction,
                                 UniVariateDistribution errorDistr){

        this.indepVarDistr = indepVarDistr;
        this.depVarFunction = depVarFunction;
        nbrDimensions = 2;
        this.errorDistr = errorDistr;


        // start minimal Y value large and maximal Y value small
        float step = (indepVarDistr.max()-indepVarDistr.min())/100f ;
        // -Float.MAX_VALUE is the lowest float. Float.MIN_VALUE is the smallest positive float and
        // would be the wrong starting value.
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        // loop over the independent distribution, its maximum included (half a step absorbs the
        // rounding of the sums)
        for(float x = indepVarDistr.min(); x < indepVarDistr.max() + step/2; x += step){
            // determine error interval around the dependent value depend on X
            float y = (float) depVarFunction.f(x);
            float ymin = y + errorDistr.min();
            float ymax = y + errorDistr.max();

            if(ymin < min)
                min = ymin;
            if(ymax > max)
                max = ymax;
        }

        minArray = new float[nbrDimensions];
        maxArray = new float[nbrDimensions];
        minArray[0] = indepVarDistr.min();
        maxArray[0] = indepVarDistr.max();
        minArray[1] = min;
        maxArray[1] = max;

        discrProps = new DiscretizationProps(minArray, maxArray);

        // normalize on the recording the minimal and maximal range of the error-intervals
        depVarNorm = (max-min)/(errorDistr.max()-errorDistr.min());
    }

    /**
     * The measure representing the probability of this point.<br>
     * This is implemented by multipying indepVarP*errorP*normalization
     */
    public float probability(float[] f){
        // Computes pX(x) * pErr(y - f(x)) * depVarNorm.
        float p = indepVarDistr.probability1D(f[0]);
        float error = (f[1] - ((float)depVarFunction.f(f[0])));
        p *= errorDistr.probability1D(error);
        p *= depVarNorm;
        return p;
    }

    /**
     * Return (discretized continuous) probabilities of this distribution
     * @todo ensure this don't need the possible outliers (i.o. columns that aren't discretized)
     */
    public FloatColumn probability(){
        float checksum=0;
        // The array is filled with X in the outer loop and Y in the inner one, so index =
        // xIndex*sampleSizeY + yIndex. pointCoordinates uses the same order so its columns line up
        // with these values.
        float[] p = new float[discrProps.mSampleSizeArray[0]*discrProps.mSampleSizeArray[1]];

        int i = 0;

        // loop over all X
        float[] point = new float[2];
        for(point[0] = minArray[0]; point[0] < maxArray[0]; point[0] += discrProps.mStepArray[0])
            // loop over all Y
            for(point[1] = minArray[1]; point[1] < maxArray[1]; point[1] += discrProps.mStepArray[1]){
                p[i] = this.probability(point); //i = convertToIndex(indexArray) would be better
                checksum += p[i];
                ++i;
            }

        // The sum of the raw densities is printed as a diagnostic only and is not used to rescale.
        System.out.println("Checksum of dep distr gives "+checksum+" (should be ~1)");
        return new FloatColumn("P(X, Y)", "", p);
    }

    /**
     * Return discrete coordinates of this distribution
     * @todo ensure this don't need the possible outliers (i.o. columns that aren't discretized)
     */
    public List pointCoordinates(){
        float[] xs = new float[discrProps.mSampleSizeArray[0]*discrProps.mSampleSizeArray[1]];
        float[] ys = new float[discrProps.mSampleSizeArray[0]*discrProps.mSampleSizeArray[1]];

        int i = 0;

        // loop over all X
        for(float x = minArray[0]; x < maxArray[0]; x += discrProps.mStepArray[0])
            // loop over all Y
            for(float y = minArray[1]; y < maxArray[1]; y += discrProps.mStepArray[1]){
                xs[i] = x; //i = convertToIndex(indexArray) would be better
                ys[i] = y;
                ++i;
            }

        List l = new ArrayList();
        l.add(new FloatColumn("X", "", xs));
        l.add(new FloatColumn("Y", "", ys));
        return l;
    }

    /**
     * Discrete Entropy measure
     */
    public float entropy(){
        // Given X, Y is the error shifted by f(X), so the joint entropy is the X entropy plus the
        // error entropy.
        return indepVarDistr.entropy()+errorDistr.entropy();
    }

    /**
     * Discrete Entropy measure
     */
    public float maxEntropy(){
        // maximal amount of entropy...
        return indepVarDistr.maxEntropy()+errorDistr.maxEntropy();
    }

    /**
     * Differential Entropy measure (continuous)
     */
    public float differentialEntropy(){
        return indepVarDistr.differentialEntropy()+errorDistr.differentialEntropy();
    }

    /**
     * Differential Entropy measure (continuous
     */
    public float maxDifferentialEntropy(){
        return indepVarDistr.maxDifferentialEntropy()+errorDistr.maxDifferentialEntropy();
    }

    /**
     * Discretization properties representing the discretized distribution
     */
    public DiscretizationProps discretizationProps(){
        return discrProps;
    }

    /**
     * Minimal value array
     */
    public float[] minArray(){ return minArray; }

    /**
     * Minimal value over given dimension
     */
    public float min(int i){ return minArray[i]; }

    /**
     * Maximal value array
     */
    public float[] maxArray(){ return maxArray; }

    /**
     * Maximal value over given dimension
     */
    public float max(int i){ return maxArray[i]; }

    /**
     * The number of dimensions of this distribution
     */
    public int dimCount(){ return nbrDimensions; }

    /**
     * Accumulated probability<br>
     * This is achieved by simply following the distribution of the random variable.
     * If we were to make a jointDistribution with following the indepVar
     * probability with an offset to allow the correct mapping of the error-Function probability,
     * the probability function would too Strongly depend on where maximum density of the
     * error-Function lays.
     */
    public float[] accProbabilityPoint(float accProbability){
        // X follows the inverse CDF of the independent distribution. The error quantile is the
        // fractional part of accProbability*100, so 0.4237 gives X at 0.4237 and the error at
        // 0.37.
        float[] p = new float[nbrDimensions];

        //follow the accProbability of X
        p[0] = indepVarDistr.accumulatedProbability1D(accProbability);

        // Scale the value to [0, 100]
        accProbability  *= 100;
        // keep only the fractional part
        accProbability -= (int) accProbability;

        // create some sort of error interval for certain probabilities
        p[1] = (float)depVarFunction.f(p[0])+errorDistr.accumulatedProbability1D(accProbability);

        return p;
    }

    public static void main(String[] args){
        // X lies on [0,100] with a Gaussian of mean 50 and width 10. The error lies on
        // [-1000,1000] with width 500.
        Distribution1DwFunction dist1 = new Distribution1DwFunction(0f, 100f, new GaussFunction1D(50, 10));
        SimplePolynomial pol = new SimplePolynomial(0, new double[] {2, 3, 1});
        Distribution1DwFunction errorDist= new Distribution1DwFunction(-1000f, 1000f, new GaussFunction1D(0, 500));
        errorDist.probability1D();

        // The actual dependent distribution
        DependentDistribution dist = new DependentDistribution(dist1, pol, errorDist);

        ZChartOptions chart = new ZChartOptions("Gauss 2D", dist);
        chart.show().setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
    }



}
