package edu.cmu.tetrad.ind;

import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.Variable;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Interface to allow for independence tests in the Tetrad library. These
 * are presumed to test variables from datasets for independence/dependence in
 * various situations, or at least to return p-values for these judgments.</p>
 */
public interface IndependenceTest extends Serializable {

    /**
     * As an interface field this is implicitly public, static and final. Java serialization reads
     * serialVersionUID only from the class being serialized, so implementing classes do not take
     * it over.
     */
    static final long serialVersionUID = 23L;

    /**
     * A compile-time constant shared by all implementations. Such constants are inlined where they
     * are read, so a change needs those classes recompiled.
     */
    public static final boolean PRINT_INDEP_TEST_DEFAULT = true;

    /**
     * @return the dataset being analyzed.
     */
    DataSet getData();

    /**
     * @return a new IndependenceTest instance for the given variables, based on the
     *         characteristics of this one.
     */
    public IndependenceTest indTestSubset(List vars);

    /**
     * Returns true iff x _||_ y | z where z is a list of variables.
     *
     * @param x first variable
     * @param y second variable
     * @param z conditioning variables
     * @return true iff x _||_ y | z
     */
    public boolean isIndependent(Variable x, Variable y, List z);

    /**
     * Returns the probability associated with the most recently executed
     * indepenence test.
     *
     * @return this p-value.
     */
    public double getPValue();

    /**
     * Returns the cutoff for independence--i.e. two variables are judged
     * independent if the (partial?) correlation of the variables is less than
     * or equal to this cutoff.
     *
     * @return this cutoff.
     */
    public double getCutoff();

    /**
     * getRelativeStrength Returns the relative strength of two dependent
     * variables.
     *
     * @param x Node
     * @param y Node
     * @param z List
     * @return double
     */
    public double getRelativeStrength(Variable x, Variable y, List z);

    /**
     * getDependencyStrength Returns the dependency strength of the last
     * executed independence test. This depends on the type of dependency and
     * can be the pValue, the linearity r2, etc.
     *
     * @return double
     */
    public double getDependencyStrength();


   /**
    *
    * @return the variables being analyzed.
    */
    public List getVariables();

    /**
     * @param name name of the variable
     * @return a variable from its name, or null.
     */
    public Variable getVariable(String name);

    /**
     * @return the list of variables this independence test is judging, in the
     *         order that they appear in the dataset itself.
     */
    public List getVariableNames();

    /**
     * Returns the correlation of two variables.
     *
     * @param nameX name of the X variable
     * @param nameY name of the Y variable
     * @return the correlation of the X and Y variables, in that order.
     */
    public double getCorr(String nameX, String nameY);


}
