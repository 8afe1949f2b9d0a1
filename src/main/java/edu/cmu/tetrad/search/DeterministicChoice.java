package edu.cmu.tetrad.search;

import edu.cmu.tetrad.data.Variable;

import java.io.Serializable;
import java.util.List;

/**
 * A choice to be made after the search: X is related to one of the deterministically related
 * variables, which one is decided from the data.
 */
public class DeterministicChoice implements Serializable {
    static final long serialVersionUID = 23L;

    /**
     * Public fields that hold the given objects as they are; the list is the caller's own.
     */
    public Variable X;
    public List deterministicVars;

    public DeterministicChoice(Variable x, List deterministicVars) {
        X = x;
        this.deterministicVars = deterministicVars;
    }
}
