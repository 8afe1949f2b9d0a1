package edu.cmu.tetrad.ind;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

/**
 * The log of a search: one row (a Vector) per test it made, with the column names of
 * {@link #getElementNames()}; selections by one variable or by a pair of variables.
 */
public interface SearchLog extends Serializable, Cloneable {

    /**
     * Null on an IndTestLog until setAlgorithm is called.
     */
    AlgorithmRunner algorithm();

    void setAlgorithm(AlgorithmRunner alg);

    Vector getLogList();

    Iterator iterator();

    String getLog();

    Vector getElementNames();

    Vector getLogList(String variable);

    String getLog(String variable);

    Vector getLogList(String variable1, String variable2);

    String getLog(String variable1, String variable2);

    /**
     * Public so a log can be copied through this interface. An IndTestLog copy shares its rows
     * with the original.
     */
    Object clone();
}
