package be.ac.garvevex.ir.statistics;

import be.ac.garvevex.ir.data.distribution.DiscretizedDistribution;
import be.ac.garvevex.ir.data.distribution.MultiVariateDistribution;
import be.ac.garvevex.ir.data.distribution.UniVariateDistribution;
import be.ac.garvevex.ir.statistics.estimators.KDE1D;
import be.ac.garvevex.ir.statistics.estimators.KdeEntropyEstimator;
import be.ac.garvevex.ir.statistics.estimators.KdeLimitedMemoryEntropyEstimator;
import be.ac.garvevex.ir.statistics.estimators.KdeOptEntropyEstimator;
import be.ac.garvevex.ir.statistics.estimators.KdeParams;
import be.ac.garvevex.ir.util.StatUtils;

import edu.cmu.tetrad.data.Column;
import edu.cmu.tetrad.data.ColumnExt;
import edu.cmu.tetrad.data.ContinuousColumn;
import edu.cmu.tetrad.data.ContinuousVariable;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.DataUtils;
import edu.cmu.tetrad.data.DiscreteColumn;
import edu.cmu.tetrad.data.DoubleColumn;
import edu.cmu.tetrad.data.FloatColumn;
import edu.cmu.tetrad.data.MixedDataSet;

import java.util.Random;


/**
 * Static statistics helpers added on top of StatUtils: KL distance, sampling from distributions,
 * log conversion, access to KDE parameters, and column mean and standard deviation.
 */
public class StatUtilsExt extends StatUtils 
{
	static Random mRandom = null;

	/**
	 * Sums p1*ln(p1/p2) over every cell of distr1's grid, so the result is in nats. Throws
	 * IllegalArgumentException when the dimension counts differ. The sums of p1 and p2 are printed
	 * to stdout as a check.
	 */
	public static float kullbackLeiblerDistance(DiscretizedDistribution distr1, MultiVariateDistribution distr2)
	{
		if (distr1.dimCount() != distr2.dimCount())
		    throw new IllegalArgumentException("Dimensions of both distributions should be the same: "+distr1.dimCount()+" <> "+distr2.dimCount());

		float dist = 0;
		float checksum1 = 0;
		float checksum2 = 0;
		
		for (int i = 0; i < distr1.nbrProbabilities(); i++)
		{
			//p1 is not normalized
			float p1 = distr1.probability(i)*distr1.norm();
			// p2 is read by cell index, as a cell probability like p1, only when distr2 has
			// identical discretization properties.
			// Otherwise the cell is turned into a point and distr2 is evaluated there.
			float p2;
			if (distr2 instanceof DiscretizedDistribution && 
					distr1.discretizationProps().equals(((DiscretizedDistribution) distr2).discretizationProps()))
			{
				p2 = ((DiscretizedDistribution) distr2).probability(i)*distr1.norm();
			}
			else
			{
				float[] coord = distr1.indexToPoint(distr1.convertToCoordinates(i));
				p2 = distr2.probability(coord);
			}
			
			checksum1 += p1;
			checksum2 += p2;
			// a zero p2 is replaced by 1e-9 to keep the logarithm finite; a zero p1 adds nothing
			if (p1 != 0)
			{
				// Worked example: p1 = 0.5 and p2 = 0 adds 0.5*ln(5e8), which is about 10.0, so
				// one empty cell in distr2 can dominate the sum.
				if (p2 == 0)
					dist += p1 * Math.log(p1 / 1e-9);
				else
					dist += p1 * Math.log(p1 / p2);
			}
		
			// A NaN is only reported; the loop goes on and the NaN is returned.
			if (Float.isNaN(dist))
				System.err.println("dist got NaN!!");
		}
		System.out.println("KL distance, sum p1 = "+checksum1+
				", sum p2 = "+checksum2);
		return dist;
	}

	/**
	 * Calculates the differential entropy of the column using a 1D kernel density estimate.
	 * 
	 * @param x The data
	 * @return The differential entropy
	 */
	public static float entropy1D(ColumnExt x)
	{
		return new KDE1D(x).differentialEntropy();
	}

	/**
	 * Returns a random point conform with the given distribution.
	 * In 1D there's an easy relationship between the probability and the coordinate:
	 * the probability is the integral of the distribution from -infinity up to the coordinate.
	 * So the random point conform with the hidden distribution is given by taking a uniformly
	 * distributed random point in [0,1]
	 * & converting it to the point corresponding with that probability.  
	 * @param dist
	 * @return
	 */
	public static float randomPoint(UniVariateDistribution dist)
	{
		// One unseeded generator is created lazily and shared by both randomPoint overloads, so
		// samples differ from run to run.
		if (mRandom == null)
			mRandom = new Random();
		float p = mRandom.nextFloat();
		return dist.accumulatedProbability1D(p);
	}

	/**
	 * Creates a new sample of nbrPoints for this distribution
	 * @param nbrPoints number of sample points to be generated
	 * @return a column with nbrPoints sample points
	 */
	public static ColumnExt sample(UniVariateDistribution dist, int nbrPoints)
	{
		// A negative nbrPoints throws NegativeArraySizeException, and zero gives an empty column.
		float[] points = new float[nbrPoints];
		for (int i = 0; i < nbrPoints; i++)
		{
			points[i] = randomPoint(dist);
		}
		return new FloatColumn("", "", points);
	}

	public static float[] randomPoint(MultiVariateDistribution dist)
	{
		if (mRandom == null)
			mRandom = new Random();
		// A single uniform value in [0,1) is mapped through the accumulated probability to a whole
		// point.
		float p = mRandom.nextFloat();
		return dist.accProbabilityPoint(p);
	}

	/**
	 * Creates a new sample of nbrPoints for this distribution
	 * @param nbrPoints number of sample points to be generated
	 * @return a DataSet with one column per dimension
	 */
	public static DataSet sample(MultiVariateDistribution dist, int nbrPoints)
	{
		DataSet sampleData = new DataSet();
		int dim = dist.dimCount();
		// Points are stored one array per dimension, so each array becomes one FloatColumn.
		float[][] points = new float[dim][nbrPoints];
		for (int i = 0; i < nbrPoints; i++)
		{
			float[] sample = randomPoint(dist);
			for (int d = 0; d < dim; d++)
				points[d][i] = sample[d];
		}
		for (int d = 0; d < dim; d++)
			sampleData.addColumn(new FloatColumn("", "", points[d]));
		return sampleData;
	}

	public static DataSet createSampleData(MultiVariateDistribution dist, int sampleSize)
	{
			DataSet sample;
			// univariate distributions are sampled into a single column
			if (dist instanceof UniVariateDistribution)
			{
				sample = new DataSet();
				ColumnExt sampleColumn = sample((UniVariateDistribution) dist, sampleSize);
				sample.add(sampleColumn);
			}
			else
				sample = sample(dist, sampleSize);
			
			return sample;
	}

	/**
	 * Use this if you want to treat continuous columns as ratio.
	 * @param dataset
	 * @return a MixedDataSet with log-converted continuous data and
	 * the original discrete data.
	 */
	public static DataSet logConvert(DataSet dataset) 
	{
		// Discrete columns are copied as they are. Every other column is replaced by its natural
		// log. Zeros become 0, the same as ln(1), and their count goes to stderr. Negative values
		// give NaN.
		MixedDataSet logdata = new MixedDataSet();
		for (int i = 0; i < dataset.getNumColumns(); 
				i++)
		{
			ColumnExt c = DataUtils.toColumnExt(dataset.getColumn(i));
			if (!(c instanceof DiscreteColumn))
			{
				// Assumes every non-discrete column carries a ContinuousVariable; otherwise a
				// ClassCastException is thrown.
				DoubleColumn newC = new DoubleColumn((ContinuousVariable) c.getVariable());
				int nbrZeroes = 0; // need to handle zero values
				for (int j = 0; j < c.size(); j++)
				{
					if (c.at(j) == 0)
					{
						nbrZeroes++;
						newC.add(0.0); 
					}
					else
					{
						newC.add(Math.log(c.at(j))); 
					}
				}
				if (nbrZeroes >0)
				{
					System.err.println("While logconverting column '"+c.getVariable()+"' of dataset '"+dataset+
							"', got "+nbrZeroes+" zero values! Guess -Infinity is not ok, so took 0");					
				}
				logdata.addColumn(newC);
			}
			else
				logdata.addColumn(c);
		}
		return logdata;
	}
	
	/**
	 * Unwraps at most one EntropyEstimatorCache layer. Returns null and prints to stderr when the
	 * estimator is not one of the three KDE estimators.
	 */
	public static KdeParams getKDEParams(InformationWEntropy infWEntr)
	{
		EntropyEstimator ee = infWEntr.entropyEstimator();
		if (ee instanceof EntropyEstimatorCache) ee = ((EntropyEstimatorCache) ee).entropyEstimator();
		if (ee instanceof KdeOptEntropyEstimator)
			return ((KdeOptEntropyEstimator) ee).kdeParams(); 
		if (ee instanceof KdeEntropyEstimator )
			return ((KdeEntropyEstimator) ee).kdeParams();  
		if (ee instanceof KdeLimitedMemoryEntropyEstimator)
			return ((KdeLimitedMemoryEntropyEstimator) ee).kdeParams(); 
		System.err.println("Unknown EntropyEstimator ("+ee+"), getting KDEParams failed");
		return null;
	}

	/**
	 * For an unknown estimator this only prints to stderr and changes nothing.
	 */
	public static void setKDEParams(InformationWEntropy infWEntr, KdeParams kdeParams)
	{
		EntropyEstimator ee = infWEntr.entropyEstimator();
		if (ee instanceof EntropyEstimatorCache) ee = ((EntropyEstimatorCache) ee).entropyEstimator();
		if (ee instanceof KdeOptEntropyEstimator)
			((KdeOptEntropyEstimator) ee).setKdeParams(kdeParams); 
		else if (ee instanceof KdeEntropyEstimator )
			((KdeEntropyEstimator) ee).setKdeParams(kdeParams);  
		else if (ee instanceof KdeLimitedMemoryEntropyEstimator)
			((KdeLimitedMemoryEntropyEstimator) ee).setKdeParams(kdeParams); 
		else
			System.err.println("Unknown EntropyEstimator ("+ee+"), setting KDEParams failed");
	}

	/**
	 * Dispatches on the column type to its raw array, using only the first col.size() elements.
	 * Other types throw IllegalArgumentException.
	 */
	public static double mean(Column col) 
	{
		if (col instanceof DiscreteColumn)		return mean(((int[]) (col.getRawData())), col.size());
		if (col instanceof ContinuousColumn)	return mean((double[]) (col.getRawData()), col.size());
		if (col instanceof FloatColumn) 		return mean(((float[]) (col.getRawData())), col.size());

		throw new IllegalArgumentException("Column type " + col.getClass() + " not supported for calculating mean.");	
	}

	public static double standardDeviation(Column col) 
	{
		if (col instanceof DiscreteColumn)		return standardDeviation(((int[]) (col.getRawData())), col.size());
		if (col instanceof ContinuousColumn)	return standardDeviation((double[]) (col.getRawData()), col.size());
		if (col instanceof FloatColumn) 		return standardDeviation(((float[]) (col.getRawData())), col.size());
		// The ColumnExt branch is reached only for types not matched above.
		if (col instanceof ColumnExt)		return standardDeviation((ColumnExt) col);

		throw new IllegalArgumentException("Column type " + col.getClass() + " not supported for calculating mean.");	
	}
	
	/**
	 * Population standard deviation (divides by n, not n-1), computed in float. Example: values 1
	 * and 3 give mean 2 and sqrt((1+1)/2) = 1. An empty column gives NaN.
	 */
	private static float standardDeviation(ColumnExt c)
	{
		float mean = 0;
		float std = 0;
		for (int i = 0; i < c.size(); i++)
			mean += (float) c.at(i);
		mean /= c.size();
		for (int i = 0; i < c.size(); i++)
			std += Math.pow(mean - c.at(i), 2);
		return (float) Math.sqrt(std/c.size());
	}

	/**
	 * Calculates correlation between x and y.
	 * @param x
	 * @param y
	 * @return correlation coefficient of x and y, taken as numerical values.
	 */
	public static double rXY(ColumnExt x, ColumnExt y) 
	{
		// Discrete values are correlated as plain numbers.
		return rXY(DataUtils.toDoubleArray(x),DataUtils.toDoubleArray(y));
	}
}
