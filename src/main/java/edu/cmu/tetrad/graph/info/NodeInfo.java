package edu.cmu.tetrad.graph.info;

import edu.cmu.tetrad.data.Column;
import edu.cmu.tetrad.data.Variable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The analysis information of a variable node: whether it takes part in the analysis, the
 * stage the analysis reached for it, and the deterministic functions found for it.
 */
public class NodeInfo implements Serializable {
    static final long serialVersionUID = 23L;

    /** The data of the variable. */
    public Column mColumn;
    /** 0: active (analysis not finished), 1: excluded from the analysis. */
    public int mAnalysisState = 0;
    /**
     * The starting stage, restored by resetAnalysisInfo.
     */
    public int mAnalysisStage = GraphInfo.FULL;
    /**
     * -1 is the starting level, restored by resetAnalysisInfo.
     */
    public int mAnalysisStageLevel = -1;
    /** The sets of variables found to determine this one, each with its remaining entropy. */
    public List<List> mFunctions = new ArrayList<List>();
    /**
     * Parallel to mFunctions: entry i is the remaining entropy of mFunctions.get(i). Both change
     * together.
     */
    public List<Float> mRemainingEntropies = new ArrayList<Float>();

    public NodeInfo(Column column) {
        mColumn = column;
    }

    /** Starts the analysis again; the node keeps its state (e.g. excluded). */
    public void resetAnalysisInfo() {
        // mAnalysisState is not reset, so an exclusion survives a restart.
        mAnalysisStage = GraphInfo.FULL;
        mAnalysisStageLevel = -1;
        // Both lists are cleared together to keep them parallel.
        mFunctions.clear();
        mRemainingEntropies.clear();
    }

    /** Records that the variable is a function of x. */
    public void addFunction(Variable x, float remainingEntropy) {
        // singletonList is immutable, but addFunction stores a copy.
        addFunction(Collections.singletonList(x), remainingEntropy);
    }

    /** Records that the variable is a function of the variables. */
    public void addFunction(List variables, float remainingEntropy) {
        // Copied, so later changes to the caller's list do not alter the record.
        mFunctions.add(new ArrayList(variables));
        mRemainingEntropies.add(remainingEntropy);
    }

    public String toString() {
        return "stage " + mAnalysisStage + (mAnalysisState == 1 ? " (excluded)" : "")
            + (mFunctions.isEmpty() ? "" : ", function of " + mFunctions);
    }
}
