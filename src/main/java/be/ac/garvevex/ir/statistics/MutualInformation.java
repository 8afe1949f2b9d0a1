package be.ac.garvevex.ir.statistics;

import edu.cmu.tetrad.data.Variable;

import java.util.List;

/**
 * Interface for a component that can calculate (conditional) mutual information.<br>
 *
 * Some implementations might only support a few of these methods.
 */
public interface MutualInformation {
    /**
     * Implementations may support only some of these methods.
     */
    public float mutualInfo(Variable x, Variable y);

    /**
     * Conditioning is on the whole list jointly, not on each variable separately.
     */
    public float mutualInfo(Variable x, List<Variable> variables);  // I(X;Y1Y2)

    public float condMutualInfo(Variable x, Variable y, Variable z); // I(X;Y|Z)

    public float condMutualInfo(Variable x, List<Variable> y, Variable z); // I(X;Y1Y2|Z)

    public float condMutualInfo(Variable x, Variable y, List<Variable> condVariables); // I(X;Y|Z1Z2)

    public float condMutualInfo(Variable x, List<Variable> y, List<Variable> condVariables); // I(X;Y1Y2|Z1Z2)
}
