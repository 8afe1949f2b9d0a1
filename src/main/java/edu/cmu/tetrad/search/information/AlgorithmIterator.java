package edu.cmu.tetrad.search.information;

import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.graph.Graph;
import edu.cmu.tetrad.ind.AlgorithmRunner;

import java.io.Serializable;
import java.util.Iterator;

/**
 * The runners of a phased search, in the order they are to run on one graph.
 */
public interface AlgorithmIterator extends Iterator<AlgorithmRunner>, Serializable {

    /**
     * The one graph that all runners of this iteration work on, in turn.
     */
    Graph graph();

    DataSet dataSet();
}
