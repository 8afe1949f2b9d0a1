/*
 * Runs conditional independence tests on discrete data through XSquareTest2 and keeps the
 * statistic and p-value of the latest call in fields. getXSquare, getPValue and
 * getDependencyStrength read that state, and getRelativeStrength and getCorr first run a test and
 * then read it, so nothing may run another test on the same instance in between. Each test can be
 * printed, and when COMPARE is set its statistic, mutual information and outcome are appended to
 * static columns that show plots and then clears. indTestSubset copies the chosen columns into a
 * new data set and wraps it in a new instance.
 */
package edu.cmu.tetrad.ind;

import be.ac.garvevex.ir.data.Chart;
import be.ac.garvevex.ir.data.ChartOptions;
import be.ac.garvevex.ir.data.XYRawData;
import be.ac.garvevex.ir.data.ZChartOptions;
import be.ac.garvevex.ir.statistics.IndependenceDiscrete;

import edu.cmu.tetrad.data.Column;
import edu.cmu.tetrad.data.DataLoaders;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.DiscreteDataSet;
import edu.cmu.tetrad.data.DiscreteVariable;
import edu.cmu.tetrad.data.DoubleColumn;
import edu.cmu.tetrad.data.IntColumn;
import edu.cmu.tetrad.data.Variable;

import flanagan.math.Fmath;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Checks conditional independence for Discrete valued data (> 1 discrete value)
 * using XSquareTest2.
 */

public class IndTestXSquare2 implements IndependenceTest {
    static final long serialVersionUID = 23L;
    
	/**
	 * Cached variables list.
	 */
	private List variables;
	
    /**
     * The Chi square test used for the calculations
     */
    private XSquareTest2 xSquareTest;
    
    /**
     * Kept for copying columns in indTestSubset and for the mutual information computed when
     * COMPARE is set.
     */
    private DiscreteDataSet dataSet;
    private double sig;
    
    /**
     * Statistic and p-value of the most recent isIndependent call; both are zero before any test.
     */
    private double xSQuare, pValue;

    /**
     * Construct a test on the given discrete data set with the given
     * significance level.
     */
    public IndTestXSquare2(DiscreteDataSet dataSet, double sig) {
        this.dataSet = dataSet;
        this.sig = sig;
        int data[][] = dataSet.getDataMatrixTrimmed();
        this.variables = new ArrayList(dataSet.getVariables());
        int numVals[] = new int[this.variables.size()];
        for (int i=0; i<variables.size(); i++) {
            DiscreteVariable v = (DiscreteVariable)variables.get(i);
            numVals[i] = v.getNumCategories();
        }
        xSquareTest = new XSquareTest2(data, numVals, sig);

    }
    
    public IndependenceTest indTestSubset(List vars) {
		if (vars.isEmpty()) {
			throw new IllegalArgumentException("Subset may not be empty.");
		}

		for (int i = 0; i < vars.size(); i++) {
			if (!variables.contains(vars.get(i))) {
				throw new IllegalArgumentException("All vars must be original vars");
			}
		}

        DataSet newDataSet = new DataSet();
        // Columns are copied in the original order, not the order of vars; for example vars [C, A]
        // from [A, B, C] yields a data set [A, C].
        for (int i=0; i<variables.size(); i++) {
            if (vars.contains(variables.get(i))) {
                Column c = dataSet.get(i);
                newDataSet.addColumn(c);
            }
        }
		
        DiscreteDataSet newDiscreteDataSet = new DiscreteDataSet(newDataSet);
        // Uses this test's current significance, as set by setSignificance.
        return new IndTestXSquare2(newDiscreteDataSet, getSignificance());
    }

    /**
     * Runs a full test only to refresh pValue, then returns it negated.
     */
    public double getRelativeStrength(Variable x, Variable y, List z) {
    	isIndependent(x, y, z);
    	return getDependencyStrength();
    }
    
    /**
     * Returns the X square statistic of the last test.
     */
    public double getXSquare() {
    	return xSQuare;
    }
    

    public double getPValue() {
    	return pValue;
    }

    /**
     * When true, every test prints its variables, p-value, verdict and the significance level.
     */
    public static boolean PRINT_INDEP_TEST = true; 
    
    public boolean isIndependent(Variable x, Variable y, List z) {
        if (z != null) {
            for (int i=0; i<z.size(); i++) {
                Object o = z.get(i);
                if (o == null) {
                    throw new NullPointerException();
                }
                if (!(o instanceof Variable)) {
                    throw new IllegalArgumentException(
                        "Object encountered in the list 'z' that is not a Variable: "+o.getClass());
                }
            }
        }
        // A null z is treated as empty, giving an unconditional test.
        if (z==null) {
            z = new ArrayList();
        }
        int testIndices[] = new int[2 + z.size()];
        testIndices[0] = variables.indexOf(x);
        testIndices[1] = variables.indexOf(y);

        for (int i=0; i<z.size(); i++) {
            testIndices[i+2] = variables.indexOf(z.get(i));
        }
        for (int i=0; i<testIndices.length; i++) {
            if (testIndices[i] < 0) {
                throw new IllegalArgumentException("AbstractVariable "+i+"was not used in the constructor.");
            }
        }
        XSquareTest2.Result result = null;
        // Any IllegalArgumentException from calcXSquare2 is logged with the test being computed
        // and replaced by a new IllegalArgumentException with a fixed message.
        try {
			result = xSquareTest.calcXSquare2(testIndices);
		} catch(java.lang.IllegalArgumentException e) {
			System.err.print("Error while calculating I(" + x.getName() + ", " + y.getName());
            if (z != null && z.size() > 0)
            	System.err.print(" | " + z);
            System.err.println("): " + e);
			throw new IllegalArgumentException("The variable with the given index (Called coordinate) has a value that is not 0 or 1");
		}
		// Stored before printing and comparing so the accessors report this call.
		xSQuare = result.getXSquare();
		pValue = result.getpValue();
		if(PRINT_INDEP_TEST) {
            System.out.print("Calculating I(" + x.getName() + ", " + y.getName());
            if (z != null && z.size() > 0)
            	System.out.print(" | " + z);
            System.out.println("): " + Fmath.truncate(pValue, 4) + (result.isIndep()? " => Independent":" => NOT Independent") + " (Tr=" + Fmath.truncate(getCutoff(), 3) + ")");
		}
		
		// Only for testing
		if(COMPARE) {
			xSq.add(result.getXSquare());
			if(z == null || z.size() == 0) {
				mi.add(IndependenceDiscrete.mutualInformation((IntColumn)dataSet.getColumn(x), (IntColumn)dataSet.getColumn(y)));
			}
			else {
				List<IntColumn> Zlist = new ArrayList<IntColumn>();
				for(int i = 0; i < z.size(); i++) Zlist.add((IntColumn)dataSet.getColumn((Variable)z.get(i)));
				
				mi.add(IndependenceDiscrete.condMutualInformation((IntColumn)dataSet.getColumn(x), (IntColumn)dataSet.getColumn(y),Zlist));
			}
			// Colour code is 2 × |z| plus 1 when dependent; for example one conditioning variable
			// and dependence gives 3, and an unconditional independent result gives 0.
			int color = 2*z.size() + (result.isIndep()?0:1);
			ind.add(color);
		}

        return result.isIndep();
    }

    /**
     * When set, the X square values, mutual information values and test
     * outcomes are collected for comparison (see show()).
     */
    static boolean COMPARE = false;
    
    /**
     * Parallel static columns with one entry per test, shared by all instances.
     */
    static DoubleColumn xSq = new DoubleColumn("Xsquare");
    static DoubleColumn mi = new DoubleColumn("MutualInfo");
    static DoubleColumn ind = new DoubleColumn("Indendent");
    
    /**
     * Plots X square against mutual information, coloured by the code in ind, then starts empty
     * columns so the next batch is plotted separately.
     */
    public static void show() {
    	
    	ChartOptions opt = new ZChartOptions(
    			"Xsquare vs MI", new XYRawData(xSq, mi), ind, 6);
    	opt.mConnectDataPoints = false;
    	opt.mPointSize = 6;
    	new Chart(opt).ShowInFrame();
    	
    	xSq = new DoubleColumn("Xsquare");
    	mi = new DoubleColumn("MutualInfo");
    	ind = new DoubleColumn("Indendent");
    }
    
    /**
     * Negated so that a smaller p-value means a stronger dependency; for example p = 0.01 gives
     * -0.01, which exceeds -0.2 from p = 0.2.
     */
    public double getDependencyStrength() {
    	return -pValue;
    }    

    /**
     * Returns the significance level compared with the p-value, not a threshold on the statistic.
     */
    public double getCutoff() {
    	return xSquareTest.getSignificance();
    }    

    /**
     * Looks up both names and runs an unconditional test; the result is minus its p-value, and an
     * unknown name gives a null variable.
     */
    public double getCorr(String x, String y) {
    	return getRelativeStrength(getVariable(x), getVariable(y), null);
    }   

    public void setSignificance(double sig) {
        xSquareTest.setSignificance(sig);
    }

    public double getSignificance() {
        return xSquareTest.getSignificance();
    }

    /**
	 * @return Returns the list of variables (AbstractVariable objects).
	 */
	public List getVariables() {
		return Collections.unmodifiableList(variables);
	}

	/**
	 * @return Returns the list of variable names.
	 */
	public List getVariableNames() {
		List variables = getVariables();
		List variableNames = new ArrayList();

		for (int i = 0; i < variables.size(); i++) {
			Variable variable = (Variable) variables.get(i);
			variableNames.add(variable.getName());
		}

		return variableNames;
	}

	/**
	 * @param name The variable name.
	 * @return Returns the variable node, given its name.
	 */
	public Variable getVariable(String name) {
		for (int i = 0; i < getVariables().size(); i++) {
			Variable variable = (Variable) getVariables().get(i);
			if (variable.getName().equals(name)) {
				return variable;
			}
		}

		return null;
	}
	
	public String toString() {
		return "<" + "XSquare2 test" + ">";
	}

	public DataSet getData() {
		return dataSet;
	}
	
	
	/**
	 * Runs one unconditional test on a data set loaded from a file; the result is visible only
	 * through the PRINT_INDEP_TEST output.
	 */
	public static void main(String[] args) {
		DiscreteDataSet dataset = new DiscreteDataSet(DataLoaders.loadDataFromFile(new File("D:\\research\\causalityChallenge\\data\\lucas0_trainingset.data")));
		IndTestXSquare2 test = new IndTestXSquare2(dataset, 0.001);
		test.isIndependent(dataset.getVariable("LungCancer"), dataset.getVariable("Smoking"), null);
	}
}
