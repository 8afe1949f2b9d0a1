package edu.cmu.tetrad.ind;

import edu.cmu.tetrad.graph.Edge;
import edu.cmu.tetrad.graph.Node;

/**
 * The parameters of a search: the background knowledge, the independence test, and the node or
 * edge under study (null for the whole graph).
 */
public interface SearchParams {

    Knowledge getKnowledge();

    void setKnowledge(Knowledge knowledge);

    IndTestParams getIndTestParams();

    void setIndTestParams(IndTestParams params);

    /**
     * Null means the whole graph is searched.
     */
    Node getNodeUnderStudy();

    Edge getEdgeUnderStudy();

    /**
     * False makes the phased search ask before it runs.
     */
    boolean isExecutedAutomatically();
}
