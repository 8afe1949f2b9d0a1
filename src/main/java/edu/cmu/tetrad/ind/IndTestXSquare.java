/*
 * Wraps an XSquareTest built from a discrete data set's trimmed data matrix and the category count
 * of each variable. isIndependent turns x, y and each conditioning variable into its position in
 * the variable list copied at construction, then hands that index array to calcXSquare and returns
 * its verdict. The significance level passed in is held by the XSquareTest and can be changed
 * later through setSignificance.
 */
package edu.cmu.tetrad.ind;

import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.DiscreteDataSet;
import edu.cmu.tetrad.data.DiscreteVariable;
import edu.cmu.tetrad.data.Variable;
import edu.cmu.tetrad.util.XSquareTest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Checks conditional independence for Discrete valued data (> 1 discrete value)
 * using XSquareTest.
 */

public class IndTestXSquare implements IndependenceTest {
    static final long serialVersionUID = 23L;
    
	/**
	 * Cached variables list.
	 */
	private List variables;
	
    /**
     * The Chi square test used for the calculations
     */
    private XSquareTest xSquareTest;

    /**
     * Construct a test on the given discrete data set with the given
     * significance level.
     */
    public IndTestXSquare(DiscreteDataSet dataSet, double sig) {
        int data[][] = dataSet.getDataMatrixTrimmed();
        this.variables = new ArrayList(dataSet.getVariables());
        // numVals[i] is the category count of the i-th variable in the copied list, so its
        // positions match the indices later sent to calcXSquare.
        int numVals[] = new int[this.variables.size()];
        for (int i=0; i<variables.size(); i++) {
            DiscreteVariable v = (DiscreteVariable)variables.get(i);
            numVals[i] = v.getNumCategories();
        }
        xSquareTest = new XSquareTest(data, numVals, sig);

    }
    
    public IndependenceTest indTestSubset(List vars) {
        throw new UnsupportedOperationException();
    }

    public double getRelativeStrength(Variable x, Variable y, List z) {
        return 1;
    }

    public double getPValue() {
        throw new UnsupportedOperationException("Method not implemented.");
    }

    public boolean isIndependent(Variable x, Variable y, List z) {
        // z must be non-null here, even for an unconditional test, and each element must be a
        // non-null Variable; otherwise a NullPointerException or IllegalArgumentException is
        // thrown.
        if (z==null) {
            throw new NullPointerException();
        }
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
        if (z==null) {
            z = new ArrayList();
        }
        // Index layout is [x, y, z0, z1, ...]; for example x at position 3, y at 0 and z = [v5]
        // gives {3, 0, 5}.
        int testIndices[] = new int[2 + z.size()];
        testIndices[0] = variables.indexOf(x);
        testIndices[1] = variables.indexOf(y);

        for (int i=0; i<z.size(); i++) {
            testIndices[i+2] = variables.indexOf(z.get(i));
        }
        // indexOf yields -1 for any variable not in the constructor's list; the i in the message
        // is its slot in the array (0 is x, 1 is y).
        for (int i=0; i<testIndices.length; i++) {
            if (testIndices[i] < 0) {
                throw new IllegalArgumentException("AbstractVariable "+i+"was not used in the constructor.");
            }
        }
        XSquareTest.Result result =
            xSquareTest.calcXSquare(testIndices);

        return result.isIndep();
    }

    public double getDependencyStrength() {
        throw new UnsupportedOperationException("Information is not available.");
    }    

    public double getCutoff() {
        throw new UnsupportedOperationException();
    }    

    public DataSet getData() {
        return null;
    }

    public double getCorr(String x, String y) {
        return 0.;
    }   

    /**
     * Changes the level used by later calls only; earlier results are not recomputed.
     */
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
		// Read-only view, so callers cannot reorder the list that the index positions depend on.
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
		// Linear search by name; the first match wins and null is returned when none matches.
		for (int i = 0; i < getVariables().size(); i++) {
			Variable variable = (Variable) getVariables().get(i);
			if (variable.getName().equals(name)) {
				return variable;
			}
		}

		return null;
	}
}
