package edu.cmu.tetrad.search.information;

import be.ac.garvevex.ir.data.functions.Curve;

import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.Variable;
import edu.cmu.tetrad.graph.Graph;
import edu.cmu.tetrad.graph.Node;
import edu.cmu.tetrad.graph.info.EquivalentInfo;
import edu.cmu.tetrad.graph.info.GraphInfo;
import edu.cmu.tetrad.ind.IndTestLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Resolves the equivalences of a graph with info objects: among the equivalent variables (or
 * sets of variables) connected to the target, with the fewest variables, the one through which
 * the target is described most simply (the shortest curve fit) is chosen, and the edges of the
 * others are marked indirect.
 */
public class ChooseNatEdge {

    private final Graph mGraph;
    private final DataSet mData;
    /**
     * Cleared by stopSearching and checked before each equivalence, so a stop takes effect between
     * choices, never inside one.
     */
    private boolean mRun;
    private final IndTestLog mLog = new IndTestLog();

    public ChooseNatEdge(Graph graph, DataSet data) {
        mGraph = graph;
        mData = data;
    }

    public void search() {
        search(null);
        // The stage advances only when no stop came during the search. search(null) sets mRun
        // again, so a stop made before calling search() is lost.
        if (mRun && mGraph.getObject() instanceof GraphInfo)
            ((GraphInfo) mGraph.getObject()).setStage(GraphInfo.STAGE_DET_CHOICE);
    }

    /** Resolves the equivalences of the target node, or all when it is null. */
    public void search(Node target) {
        mRun = true;
        if (!(mGraph.getObject() instanceof GraphInfo))
            return;
        // Looping over a copy keeps changes to mEqInfo made by choose() from disturbing this loop.
        // Targets are compared by identity.
        for (EquivalentInfo eq : new ArrayList<EquivalentInfo>(((GraphInfo) mGraph.getObject()).mEqInfo))
            if (mRun && !eq.isResolved() && (target == null || eq.mTargetNode == target))
                choose(eq);
    }

    void choose(EquivalentInfo eq) {
        List<Object> candidates = eq.preSelectionOfEquivalences(mGraph);
        if (candidates.isEmpty()) {
            // With no connected candidate, only the reason is set and no choice is made.
            eq.mReasonOfChoice = EquivalentInfo.NOT_CONNECTED;
            return;
        }
        Object best = candidates.get(0);
        // A single candidate is taken without any fit, with reason LESS_VARS.
        int reason = EquivalentInfo.LESS_VARS;
        if (candidates.size() > 1) {
            // The lowest complexity wins. The strict < keeps the earlier candidate on a tie.
            double bestK = Double.POSITIVE_INFINITY;
            for (Object c : candidates) {
                // A candidate is either one variable or a list of variables.
                List vars = c instanceof List ? (List) c : List.of(c);
                try {
                    double k = new Curve(eq.mTargetNode, vars, mData).regression().kolmogorovComplexity(mData.getMaxRowCount());
                    if (k < bestK) {
                        bestK = k;
                        best = c;
                        reason = EquivalentInfo.SIMPLEST;
                    }
                } catch (RuntimeException e) {
                    System.err.println("No curve of " + eq.mTargetNode + " on " + vars + ": " + e);
                }
            }
        }
        if (best instanceof Variable)
            eq.setChoice(mGraph, (Variable) best, reason);
        else
            eq.setChoice(mGraph, (List<Variable>) best, reason);
    }

    public void stopSearching() {
        mRun = false;
    }

    public IndTestLog log() {
        return mLog;
    }
}
