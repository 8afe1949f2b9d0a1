/*
 * Runs a fixed list of KDEtest cases through one configurable independence test and tallies how
 * often each case gets its expected outcome. indTestParams picks the test: code 0 builds a
 * correlation-matrix test and code 1 builds an InformationWEntropy test with KDE parameters.
 * getTest caches built tests by file name, so reset must follow any change to the parameters.
 * performTests gives outcome fractions over the whole list. nbrSamplesNeeded and
 * performTestsNbrSamples repeat each case while rows are removed at random, and testBWF sweeps the
 * bandwidth factor.
 */
package be.ac.garvevex.ir.statistics.estimators;

import be.ac.garvevex.ir.statistics.InformationWEntropy;
import be.ac.garvevex.ir.statistics.bandwidthselectors.ConstantBandwidthSelector;
import be.ac.garvevex.ir.statistics.bandwidthselectors.FixingBWSelectorAdapter;
import be.ac.garvevex.ir.statistics.bandwidthselectors.JansNearestNeighboursBandwidthSelector;

import edu.cmu.tetrad.data.ContinuousDataSet;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.DataLoaders;
import edu.cmu.tetrad.data.DataUtils;
import edu.cmu.tetrad.data.Variable;
import edu.cmu.tetrad.ind.IndTestCorrAndFitMatrix;
import edu.cmu.tetrad.ind.IndTestCorrMatrix;
import edu.cmu.tetrad.ind.IndTestParams;
import edu.cmu.tetrad.ind.IndependenceTest;

import java.text.NumberFormat;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class KDEreliabilityTests {
	static final String DATABASE = "KDE";

	public boolean printFalseTests = true;
	/**
	 * This instance field reads the static array declared below, which is already built when any
	 * instance exists, so the default is the constant-bandwidth KDE configuration;
	 * testIndependenceTests later replaces it with each array entry in turn.
	 */
	IndTestParams indTestParams = independenceTests[0];
	
	static IndTestParams[] independenceTests = {
		new IndTestParams(new KdeParams(new ConstantBandwidthSelector())),
		new IndTestParams(new KdeParams( new FixingBWSelectorAdapter( new JansNearestNeighboursBandwidthSelector() ))),
		new IndTestParams(0)
	};
	
	/**
	 * Clears the cached tests before resetting each case's stored result, so the next run rebuilds
	 * every test with the current indTestParams.
	 */
	void reset(){
		resetCache();
		resetTests();
	}

	/**
	 * Keyed by file name, so cases that read the same file share one test object and one dataset.
	 */
	TreeMap<String, IndependenceTest> independentTests = new TreeMap<String, IndependenceTest>();

	void resetCache() {
		independentTests = new TreeMap<String, IndependenceTest>();
	}

	/**
	 * On a cache hit, the cached test's dataset is handed to the case, so its variables resolve
	 * against the data the test was built on. A null result (missing file, or a declined
	 * conversion) is not cached, so it is tried again next time.
	 */
	IndependenceTest getTest(KDEtest kdeTest) {
		if (independentTests.containsKey(kdeTest.fileName)) {
			IndependenceTest t = independentTests.get(kdeTest.fileName);
			kdeTest.setData(t.getData());
			return t;	
		}
		IndependenceTest indTest = loadDataAndTest(kdeTest);
		if (indTest != null) {
			independentTests.put(kdeTest.fileName, indTest);			
		}
		return indTest;
	}
	
	IndependenceTest loadDataAndTest(KDEtest kdeTest) {
		// A file is read only when the case has no dataset yet; an existing dataset, possibly
		// already shrunk, is kept as is.
		DataSet data = kdeTest.dataSet == null ? DataLoaders.loadDataFromGivenFile(kdeTest.fileName) : null;
		if (data != null)
			kdeTest.setData(data);
		if (kdeTest.dataSet == null) {
			System.err.println("File of test not found: "+kdeTest.fileName+", test is skipped.");
			return null;
		}
		return createTest(kdeTest);
	}

	/**
	 * 
	 * @return an IndependenceTest
	 */
	IndependenceTest createTest(KDEtest kdeTest) {
		// test 0: correlation, test 1: KDE
		if (indTestParams.getTest() == 0 && 
				!(kdeTest.dataSet instanceof ContinuousDataSet)) {
			// The correlation tests need continuous data, so a discrete dataset is converted only
			// when the case allows it; otherwise null is returned and performTest reports UNKNOWN.
			if (!kdeTest.doContinuousTest)
				return null;
			kdeTest.setData(DataUtils.toContinuousDataSet(kdeTest.dataSet));
		}
		if (indTestParams.getTest() == 0 ) {
			// A correlation order of 0 or 1 uses the plain correlation-matrix test, and higher
			// orders pass the order to IndTestCorrAndFitMatrix.
			if (indTestParams.getCorrOrder() <= 1)
				return new IndTestCorrMatrix((ContinuousDataSet) kdeTest.dataSet, indTestParams.getAlpha());
			else 
				return new IndTestCorrAndFitMatrix((ContinuousDataSet) kdeTest.dataSet, 
					indTestParams.getAlpha(),indTestParams.getCorrOrder());
		}
		if (indTestParams.getTest() == 1 ) 
			return new InformationWEntropy(kdeTest.dataSet,
					(float)indTestParams.getAlpha(), indTestParams.getKdeParams());
		// Any test code other than 0 or 1 is rejected here.
		throw new IllegalArgumentException("Invalid independence test parameter ("+
				IndTestParams.test2String(indTestParams.getTest())+") for dataset ");

	}
	
	KDEtest.TestOutcome performTest(KDEtest kdeTest){
		return performTest(kdeTest, getTest(kdeTest));
	}
	
	/**
	 * With createNewTest a fresh test is built from the case's current dataset; the cache is
	 * neither read nor updated.
	 */
	KDEtest.TestOutcome performTest(KDEtest kdeTest,boolean createNewTest){
		if (createNewTest) return performTest(kdeTest, createTest(kdeTest));
		return performTest(kdeTest, getTest(kdeTest));
	}
	/**
	 * Shared formatter for the strengths printed by performTest; the static block limits it to two
	 * fraction digits.
	 */
	static NumberFormat sF = NumberFormat.getNumberInstance();
	static {sF.setMaximumFractionDigits(2); };
	
	/**
	 * Performs single test
	 * @param kdeTest
	 * @param indTest
	 * @return the outcome of the test
	 */
	KDEtest.TestOutcome performTest(KDEtest kdeTest, IndependenceTest indTest) {
		// A null test leaves the case's stored result untouched.
		if (indTest == null)
			return KDEtest.TestOutcome.UNKNOWN;
		Variable x = kdeTest.dataSet.getVariable(kdeTest.xName);
		if (x == null) {
			System.err.println("Variable "+kdeTest.xName+" is not present in dataset "+kdeTest.dataSet);
			System.err.println("Test is skipped");
			return KDEtest.TestOutcome.UNKNOWN;
		}
		Variable y = kdeTest.dataSet.getVariable(kdeTest.yName);
		if (y == null) {
			System.err.println("Variable "+kdeTest.yName+" is not present in dataset "+kdeTest.dataSet);
			System.err.println("Test is skipped");
			return KDEtest.TestOutcome.UNKNOWN;
		}
		// Null condition names mean an unconditional test, and null is passed through as the
		// conditioning list.
		List condList = (kdeTest.condNames == null ? null : 
			     DataUtils.getVariables(kdeTest.dataSet.getVariables(), kdeTest.condNames));
		// A list whose size differs from the name array means some names were not found, and the
		// case is skipped.
		if (kdeTest.condNames != null && condList.size() != kdeTest.condNames.length) {
			System.err.println("Not all variables ["+arrayToString(kdeTest.condNames)+"] are present in dataset "+kdeTest.dataSet);
			System.err.println("Test is skipped");
			return KDEtest.TestOutcome.UNKNOWN;
		}
		boolean isIndependent = indTest.isIndependent(x,y,condList);
		// setResult records the outcome and sets testOK and testOutcome, which are read below.
		kdeTest.setResult( isIndependent, indTest.getDependencyStrength(), indTest.getCutoff(), kdeTest.dataSet.getMaxRowCount(), indTestParams );
		if (printFalseTests && ! kdeTest.testOK) {
			if (isIndependent)
				System.out.println("  Test "+kdeTest+" not dependent:   "+sF.format(indTest.getDependencyStrength())+" < "+sF.format(indTest.getCutoff()));
			else System.out.println("  Test "+kdeTest+" not independent: "+sF.format(indTest.getDependencyStrength())+" > "+sF.format(indTest.getCutoff()));
		}
		return kdeTest.testOutcome;
	}
	

	
	/**
	 * Index range of KDEtest.kdeTests that performTests runs; by default every case.
	 */
	int start = 0;
	int end = KDEtest.kdeTests.length;

	/**
	 * Counts are indexed by TestOutcome ordinal and divided by the full list length, so with start
	 * and end narrowed to 10 of 40 cases the fractions add up to at most 0.25.
	 */
	float[] performTests() {
		float[] stats = new float[5];
		String prevDataset = "";
		System.out.println(" for tijdelijk een beetje anders...");
		for (int i=start; i<end; i++) {
			KDEtest t = KDEtest.kdeTests[i];
			// Loads the dataset into t before its name is read below; a missing file leaves
			// dataSet null here, and the test counts as unknown.
			getTest(t);
			if (printFalseTests && t.dataSet != null && ! prevDataset.equals(t.dataSet.getName())){
				System.out.println("Data from <"+t.dataSet.getName()+"> (#"+t.dataSet.getMaxRowCount()+")");
				prevDataset = t.dataSet.getName();
			}
			stats[performTest(t).ordinal()]+=1;
		}
		for (int i=0; i<5; i++)
			stats[i] = stats[i] / KDEtest.kdeTests.length;
		return stats;
	}

	void performTestsPrint(){
		for (KDEtest t : KDEtest.kdeTests) {
			System.out.println(t+"    => "+performTest(t));
		}
	}

	void writeTestsToDB(String appName) {
		for (KDEtest t : KDEtest.kdeTests) {
			t.writeExperiment(DATABASE, appName);
		}
	}

	void resetTests() {
		for (KDEtest t : KDEtest.kdeTests) {
			t.reset();
		}
	};

	/**
	 * Counts the cases whose check fails and prints that number against the list length.
	 */
	void checkTests() {
		int n=0;
		for (KDEtest t : KDEtest.kdeTests) {
			if (!t.check())
				n++;
		}			
		System.out.println("All tests checked: "+n+" errors on "+KDEtest.kdeTests.length+" tests");
	};

	/**
	 * Rows are never removed below this count.
	 */
	static final int MIN_NBR_SAMPLES = 2;
	/**
	 * Base step for removing rows; nbrSamplesNeeded draws the real step from 8 to 22.
	 */
	static final int DELTA_NBR_SAMPLES = 15;
	
	/**
	 * Runs every test on shrinking sample sizes and returns, per sample size,
	 * the fraction of correct tests (-1 if no test was run for that size).
	 * @param writeTest
	 * @param writeToDB
	 */
	float[] performTestsNbrSamples(boolean writeTest, boolean writeToDB) {
		// Indexed by sample size; the arrays grow for datasets with 1000 rows or more.
		float[] stats = new float[1000];
		int[] nbrTests = new int[1000]; 
		for (KDEtest t : KDEtest.kdeTests) {
			Map<Integer, Boolean> map = nbrSamplesNeeded(t, writeToDB);
			if (writeTest)
				System.out.println("Test <"+t+">: "+map);
			for(int sampleSize : map.keySet()) {
				// The arrays grow to sampleSize+1, so the largest row count seen is a valid index.
				if (sampleSize >= stats.length) {
					stats = java.util.Arrays.copyOf(stats, sampleSize+1);
					nbrTests = java.util.Arrays.copyOf(nbrTests, sampleSize+1);
				}
				if (map.get(sampleSize))
					stats[sampleSize]+=1;
				nbrTests[sampleSize]++;
			}
		}
		// Sizes that no case reached are set to -1, which printPercentages skips.
		for (int i=0; i<stats.length; i++)
			if (nbrTests[i] > 0)
				stats[i] = stats[i] / nbrTests[i];
			else stats[i] = -1;
		return stats;
	}

	/**
	 * Repeats the test while randomly removing samples from the dataset
	 * @param kdeTest
	 * @return for each sample size whether the test was correct
	 */
	public Map<Integer,Boolean> nbrSamplesNeeded(KDEtest kdeTest, boolean writeToDB) {
		// Called for its side effect of loading the dataset; the returned test is discarded.
		loadDataAndTest(kdeTest);
		Map<Integer,Boolean> map = new TreeMap<Integer, Boolean>();
		if (kdeTest.dataSet == null)
			return map;
		int nbr = kdeTest.dataSet.getMaxRowCount();
		Random r = new Random();
		// 3*15/2 is 22 in integer division, and nextInt(15) gives 0 to 14, so delta lies between 8
		// and 22.
		int delta = 3*DELTA_NBR_SAMPLES/2 - r.nextInt(DELTA_NBR_SAMPLES);
		boolean halved = false;
		// i tracks a planned size; the map is keyed by the real row count. With 100 rows and delta
		// 20 the recorded sizes are 100, 80, 60, 40, 20, 10 and 2, because delta halves only after
		// the removal at i=40.
		for (int i = nbr ; i> MIN_NBR_SAMPLES; i-=delta) {
			performTest(kdeTest, true);
					// true: regenerate test at each iteration, otherwise we just change the dataset
			   // but not the cached prob  densities 
			map.put(kdeTest.dataSet.getMaxRowCount(),kdeTest.testOK);
			if (writeToDB)
				kdeTest.writeExperiment(DATABASE, "sampleSize");
			// Removal stops once MIN_NBR_SAMPLES rows remain.
			for (int j=0; j<delta; j++)
				if ( kdeTest.dataSet.getMaxRowCount() > MIN_NBR_SAMPLES) {
					kdeTest.dataSet.removeRow(r.nextInt(kdeTest.dataSet.getMaxRowCount()));
				}
			if (i < nbr/2 && ! halved) {
				delta=delta/2;
				halved = true;
			}
		}
		return map;
	}

	float startbwf=0.25f;

	/**
	 * Run tests with different bandwidth-factors
	 */
	public void testBWF(boolean writeToDB) {
		float delta = 0.25f;
		// Steps of 0.25 up to 1.5, then 0.5 up to 3.5, then 1, giving 0.25 to 1.5, 2.0, 2.5, 3.0,
		// 3.5, 4.5 and on up to 14.5.
		for (float bwf=startbwf; bwf<15; bwf+=delta) {
			indTestParams.getKdeParams().setBandwidthFactor(bwf);
			indTestParams.getKdeParams().setSampleSize(200);
			// Without this reset, cached tests would keep the previous factor.
			reset();
			System.out.print("BWF "+bwf+" :  ");
			printStats(performTests());
			if (writeToDB)
				writeTestsToDB("BWF");
			if (bwf >= 1.5)
				delta = 0.5f;
			if (bwf > 3)
				delta = 1;
		}
	}

	/**
	 * Runs a single test with different bandwidth-factors
	 * @param kdeTest
	 */
	public void testBWF(KDEtest kdeTest) {
		loadDataAndTest(kdeTest);
		NumberFormat sF = NumberFormat.getNumberInstance();
		sF.setMaximumFractionDigits(3);
		
		System.out.print(kdeTest+": ");
		
		float delta = 0.25f;
		// Unlike the sweep above, the step becomes 1 once bwf reaches 4, so the values run 3.5,
		// 4.0, 5.0 and on.
		for (float bwf=0.25f; bwf<15; bwf+=delta) {
			System.out.print(" "+bwf+" - ");
			indTestParams.getKdeParams().setBandwidthFactor(bwf);
			// A fresh test is built for each factor, since a cached test would keep the old
			// factor.
			performTest(kdeTest,true);
			System.out.print(sF.format(kdeTest.dependencyStrength)+";");
			if (bwf >= 1.5)
				delta = 0.5f;
			if (bwf >= 4)
				delta = 1;
		}
		System.out.println();
	}
	
	/**
	 * Runs all tests for each configured independence test
	 */
	public void testIndependenceTests(boolean writeToDB) {
		for (IndTestParams indTestParams : independenceTests ) {
			// The field is assigned because createTest reads it, not the loop variable.
			this.indTestParams = indTestParams;
			System.out.println("Configuration: "+indTestParams);
			System.out.println("=------------------------------------------=");
			reset();
			float[] stats = performTests();
			System.out.print(indTestParams+" =>   ");
			printStats(stats);
			
			if (writeToDB)
				writeTestsToDB("Tests");
			System.out.println();
		}		
	}


	/**
	 * Truncates rather than rounds: 0.999 prints as 99%.
	 */
	public static String toPct(float f) {
		return (int) (f*100)+"%";
	}

	/**
	 * Prints the fractions at ordinals 1 to 4; the fraction at ordinal 0 is not shown.
	 */
	public static void printStats(float[] stats) {
		System.out.println(
				"POSITIVE "+toPct(stats[1])+" vs "+toPct(stats[2])+" False ; "+
				"NEGATIVE "+toPct(stats[3])+" vs "+toPct(stats[4])+" False "+
				"("+toPct(stats[1]+stats[3])+" OK)");
	}

	public static void printPercentages(float[] stats) {
		for (int i=0; i<stats.length; i++)
			if (stats[i] >= 0 )
				System.out.println(i+" = "+toPct(stats[i]));
	}

	/**
	 * Joins with ", "; an empty array gives an empty string.
	 */
	public static String arrayToString(String[] ar) {
		String s = "";
		for (int i=0; i<ar.length; i++) {
			if (i > 0) s += ", ";
			s += ar[i];
		}
		return s;
	}

	/**
	 * Each true becomes "+ " and each false "- ", so {true,false} gives "[ + - ]".
	 */
	public static String arrayToString(boolean[] ar) {
		String s = "[ ";
		for (boolean b : ar) {
			s += (b ? "+ " : "- " );
		}
		s += "]";
		return s;		
	}
			
			
	/**
	 * Runs the sample size experiments
	 * @param s
	 */
	public static void main(String[] s) {
		KDEreliabilityTests t = new KDEreliabilityTests();
		System.out.println("Default configuration: "+t.indTestParams);
		System.out.println("=------------------------------------------=");

		// Turns off the per-case messages so only the sample-size maps and percentages are
		// printed.
		t.printFalseTests = false;

		printPercentages(t.performTestsNbrSamples(true, true));

		System.out.println("");
		System.out.println("****  TESTS FINISHED   ****");
	}

}
