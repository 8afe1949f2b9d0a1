package edu.cmu.tetrad.ind;

import edu.cmu.tetrad.graph.Graph;

/**
 * A search algorithm that runs on a data source and a source graph and gives a result graph.
 */
public interface AlgorithmRunner {

    /**
     * Runs the search; the result is then read with getResultGraph.
     */
    void run();

    void stop();

    Object getDataSource();

    SearchLog getLog();

    SearchParams getParams();

    Graph getResultGraph();

    Graph getSourceGraph();

    /** True when the phased search runs it without asking. */
    boolean isExecutedAutomatically();
}
