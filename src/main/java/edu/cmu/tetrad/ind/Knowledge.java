package edu.cmu.tetrad.ind;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Background knowledge on the edges between variables, by name: forbidden and required edges,
 * and input and output variables: no output variable causes an input variable.
 */
public class Knowledge implements Serializable {

    private final List<String> mVariables;
    /**
     * Directed edges are stored as edge() strings, so (a, b) and (b, a) are separate entries.
     */
    private final Set<String> mForbidden = new HashSet<String>(), mRequired = new HashSet<String>();
    private final Set<String> mInputs = new HashSet<String>(), mOutputs = new HashSet<String>();

    public Knowledge() {
        this(new ArrayList<String>());
    }

    public Knowledge(List<String> variableNames) {
        // Copies the list, so later changes to the caller's list do not reach this object.
        mVariables = new ArrayList<String>(variableNames);
    }

    public List<String> getVariableNames() {
        return mVariables;
    }

    static String edge(String from, String to) {
        return from + "-->" + to;
    }

    public void setEdgeForbidden(String from, String to, boolean forbidden) {
        if (forbidden) mForbidden.add(edge(from, to));
        else mForbidden.remove(edge(from, to));
    }

    public void setEdgeRequired(String from, String to, boolean required) {
        if (required) mRequired.add(edge(from, to));
        else mRequired.remove(edge(from, to));
    }

    /** Marks the variables (names or variables) as inputs, or as outputs. */
    public void setInOutputVariables(List variables, boolean input) {
        // Elements that are not Strings are cast to Node; anything else throws ClassCastException.
        // One name may be both an input and an output.
        for (Object v : variables)
            (input ? mInputs : mOutputs).add(v instanceof String ? (String) v : ((edu.cmu.tetrad.graph.Node) v).getName());
    }

    public boolean isEdgeForbidden(String from, String to) {
        // An edge from an output into an input is forbidden even if it is not listed. With inputs
        // {A} and outputs {B}, B-->A is forbidden and A-->B is not.
        return mForbidden.contains(edge(from, to)) || (mInputs.contains(to) && mOutputs.contains(from));
    }

    public boolean isEdgeRequired(String from, String to) {
        return mRequired.contains(edge(from, to));
    }

    /** True when an edge between the two is required in neither direction. */
    public boolean isNoEdgeRequired(String a, String b) {
        return !isEdgeRequired(a, b) && !isEdgeRequired(b, a);
    }

    public boolean isEmpty() {
        // The variable names are not counted, so knowledge holding only names is still empty.
        return mForbidden.isEmpty() && mRequired.isEmpty() && mInputs.isEmpty() && mOutputs.isEmpty();
    }

    public String toString() {
        return "forbidden " + mForbidden + ", required " + mRequired + ", inputs " + mInputs + ", outputs " + mOutputs;
    }
}
