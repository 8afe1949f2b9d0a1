package be.ac.garvevex.ir.statistics;

import be.ac.garvevex.ir.data.distribution.MultiVariateDistribution;

import edu.cmu.tetrad.data.Variable;

import java.util.List;

/**
 * Interface describing entropy calculators
 */
public interface Entropy {

    /**
     * Calculate entropy for one variable
     */
    public float entropy(Variable var);

    /**
     * Calculate the joint entropy of two vars
     */
    public float entropy(Variable var1, Variable var2);

    /**
     * Calculate entropy for var1 given var2
     * According to the Chain Rule : H(X|Y) = H(X,Y)-H(Y)
     */
    public float entropy(Variable var1, List conditionalSet);

    /**
     * Joint entropy of all variables in varset. By the chain rule above, entropy(var1,
     * conditionalSet) equals this value for conditionalSet plus var1, minus this value for
     * conditionalSet alone.
     */
    public float entropy(List varset);


    /**
     * The theoretic minimum entropy for this DependencyTest
     */
    public float minEntropy();

    /**
     * The theoretic maximum entropy for this DependencyTest.
     * For discrete data, this is usually log(#nbrDiscreteStates).<br>
     *
     */
    public float maxEntropy();

    /**
     * Normalized entropy such that (0 <= result <= 1)
     */
    public float normalizedEntropy();

    /**
     * Get a distribution representing the joint frequency of the last inspected  variables
     * @return a <<MultiVariateDistribution>> representing the calculation
     * of the last inspected variables
     */
    public MultiVariateDistribution distribution();


    /**
     * Create a String with the parameter names and values of this entropy determination
     */
    public String toString();
}
