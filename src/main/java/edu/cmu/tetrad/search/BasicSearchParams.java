/*
 * Holds the settings one search run reads: the depth, the test parameters, the knowledge, and a
 * node and an edge under study. Those last two are never assigned here, so they stay null, meaning
 * the whole graph. The constructors chain down to the four-argument one, which puts in the
 * defaults for null arguments; the setters store what they get, null included.
 */
package edu.cmu.tetrad.search;

import edu.cmu.tetrad.graph.Edge;
import edu.cmu.tetrad.graph.Node;
import edu.cmu.tetrad.ind.IndTestParams;
import edu.cmu.tetrad.ind.Knowledge;
import edu.cmu.tetrad.ind.SearchParams;

import java.io.Serializable;

/**
 * The parameters of a search: the depth (the largest conditioning set), the independence test
 * and the background knowledge. Missing test parameters or knowledge are the defaults: the
 * entropy test and empty knowledge.
 */
public class BasicSearchParams implements SearchParams, Serializable {
    static final long serialVersionUID = 23L;

    private int mDepth;
    private IndTestParams mIndTestParams;
    private Knowledge mKnowledge;
    private Node mNodeUnderStudy;
    private Edge mEdgeUnderStudy;

    public BasicSearchParams() {
        // No test and no knowledge are given, so both get their defaults and the depth becomes 1.
        this(null, null);
    }

    public BasicSearchParams(Knowledge knowledge) {
        this(null, knowledge);
    }

    public BasicSearchParams(IndTestParams indTestParams, Knowledge knowledge) {
        this(indTestParams, knowledge, 1);
    }

    public BasicSearchParams(IndTestParams indTestParams, Knowledge knowledge, int depth) {
        // Test 1 is the entropy test, and its constructor sets alpha to that test's default
        // dependency threshold.
        mIndTestParams = indTestParams != null ? indTestParams : new IndTestParams(1);
        mKnowledge = knowledge != null ? knowledge : new Knowledge();
        mDepth = depth;
    }

    public int getDepth() {
        return mDepth;
    }

    public void setDepth(int depth) {
        mDepth = depth;
    }

    public IndTestParams getIndTestParams() {
        return mIndTestParams;
    }

    public void setIndTestParams(IndTestParams params) {
        mIndTestParams = params;
    }

    public Knowledge getKnowledge() {
        return mKnowledge;
    }

    public void setKnowledge(Knowledge knowledge) {
        mKnowledge = knowledge;
    }

    public Node getNodeUnderStudy() {
        return mNodeUnderStudy;
    }

    public Edge getEdgeUnderStudy() {
        return mEdgeUnderStudy;
    }

    /** The phased search asks before it runs a search. */
    public boolean isExecutedAutomatically() {
        return false;
    }

    public String toString() {
        // Guards against a null test, which setIndTestParams can store; for example, test 0 with
        // alpha 0.05 prints test Correlation (0.05).
        return "depth " + mDepth + ", test " + (mIndTestParams == null ? "none"
            : IndTestParams.test2String(mIndTestParams.getTest()) + " (" + mIndTestParams.getAlpha() + ")")
            + ", knowledge " + mKnowledge;
    }
}
