package edu.cmu.tetrad.graph.info;

import be.ac.garvevex.ir.util.StandardGraphics;

import edu.cmu.tetrad.data.Variable;
import edu.cmu.tetrad.graph.Edge;
import edu.cmu.tetrad.graph.Graph;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * General information about an edge given in a GraphInfo object.
 * The fields are public, so they can be read and written directly.
 * 
 */
public class EdgeInfo implements Serializable, Cloneable {
    static final long serialVersionUID = 23L;

    // RUN-TIME RELEVANT VARIABLES

    /** Correlation attached to an edge; can be NaN (not set). */
    public float mCorrelation = Float.NaN;
    /** Is set if the edge is part of the related-edge graph, or if the edge is kicked out and set as indirect. */
    public boolean mIsRelated;
    /** Indirect information about the edge; when null, it is either untested or direct (depending on mIsRelated). */
    public EdgeIndirect mEdgeIndirect;
    /** When conditional independence is being computed, this is the number of nbrs of the node in the set constructed so far. */
    public int mNbrConditionedOn = 0;

    public int userApproval = 0;
    /** Equivalence-info objects for an edge. */
    public List<EquivalentInfo> mEqInfo = new ArrayList<EquivalentInfo>();
    protected EdgeOrientation mEdgeOrientation;


    // DEVELOPMENT-RELATED VARIABLES

    /** comment about an edge, can be null */
    protected String mComment;
    /** standard comments that can be chosen. */
    public static final String STD_COMMENTS[] =
            { "OK with Alex's BW", // smoothing
              "OK with fixed BW",
              "Problem Qdet",
              "Problem log", // interpretation of log, base e, etc., or no log at all (compute in original unit)
              "Problem MIcond",
              "Problem Treshold schalen",
              "Problem gewicht" };
    /** is set to one of the numbers below. */
    public int mUserValue = 0;
    /**
     * Codes returned by type().
     */
    public static final int UNTESTED = 0;
    public static final int UNCORRELATED = 1;
    public static final int DIRECT = 2;
    public static final int COND_IND = 3;
    public static final int DET_CHOICE = 4;


    // determinism between the two nodes of the edge
    boolean mIsXDetermWithY, mIsYDetermWithX;

    /** create an empty EdgeInfo object. */
    public EdgeInfo() {
    }

    /**
     * Copies only the correlation and the related flag. Indirection, orientation, equivalences,
     * comment and determinism values keep their defaults.
     */
    public EdgeInfo(EdgeInfo e) {
        mCorrelation = e.mCorrelation;
        mIsRelated = e.mIsRelated;
    }

    /**
     * Only the first indirection is kept. Later calls leave it unchanged and only print a message.
     * EdgeInfoPanel.saveInfo bypasses this check by writing the field directly.
     */
    public void setIndirect(EdgeIndirect ei) {
        if (mEdgeIndirect == null)
            mEdgeIndirect = ei;
        else
            System.err.println("EdgeIndirect is already filled in for edge, with " + mEdgeIndirect);
    }

    public EdgeIndirect edgeIndirectInfo() {
        return mEdgeIndirect;
    }
    /** returns true if the edge is untested, i.e. not related and no indirection. */
    public boolean untested() {
        if (mIsRelated || mEdgeIndirect != null)
            return false;
        return true;
    }
    /** returns true if the edge is direct, i.e. no indirection. */
    public boolean isDirect() {
        // Also true for untested edges, since they have no indirection either. Check untested()
        // first when "tested and direct" is meant.
        if (mEdgeIndirect == null)
            return true;
        return false;
    }
    /** returns true if the edge is indirect, i.e. indirection is specified. */
    public boolean isIndirect() {
        if (mEdgeIndirect != null)
            return true;
        return false;
    }

    public String comment() {
         return mComment;
    }

    public void setComment(String comment) {
        mComment = comment;
    }

    /**
     * Order matters. An untested edge also passes isDirect(), so UNTESTED must be checked first. A
     * plain EdgeIndirect and an EdgeIndirectKnowledge both fall through to UNCORRELATED.
     */
    public int type() {
        if (untested())
            return UNTESTED;
        if (isDirect())
            return DIRECT;
        if (mEdgeIndirect instanceof EdgeIndirectCI)
            return COND_IND;
        if (mEdgeIndirect instanceof EdgeIndirectDetChoice)
            return DET_CHOICE;
        return UNCORRELATED;
    }

    /**
     * Unlike setIndirect, a second call throws instead of being ignored.
     */
    public void setOrientationInfo(EdgeOrientation eo) {
        if (mEdgeOrientation == null)
            mEdgeOrientation = eo;
        else
            throw new IllegalArgumentException("Edge Orientation Info is already filled in for edge with '" + mEdgeOrientation + "'");
    }

    public EdgeOrientation orientationInfo() {
        return mEdgeOrientation;
    }

    /**
     * Only mEdgeIndirect is cloned. mEqInfo and mEdgeOrientation are the same objects in both
     * copies, so addEquivalence on the clone also changes the original.
     */
    public Object clone() {
        try {
            EdgeInfo ei = (EdgeInfo)super.clone();
            if (mEdgeIndirect != null)
                ei.mEdgeIndirect = (EdgeIndirect)mEdgeIndirect.clone();
            return ei;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            // Not reached for this class, since it implements Cloneable.
            return null;
        }
    }

    // Equivalence

    public void addEquivalence(EquivalentInfo equivalentInfo) {
        mEqInfo.add(equivalentInfo);
    }

    public Iterator<EquivalentInfo> equivalencesIterator() {
        return mEqInfo.iterator();
    }

    /**
     * The lookups below return the first match in insertion order, or null when none matches.
     */
    public EquivalentInfo equivalence(Variable x, Variable y, Variable z) {
        for (EquivalentInfo eq : mEqInfo)
            if (eq.equivalence(x, y, z))
                return eq;
        return null;
    }

    public EquivalentInfo equivalence(Variable x, List<Variable> ySet, Variable z) {
        for (EquivalentInfo eq : mEqInfo)
            if (eq.equivalence(x, ySet, z))
                return eq;
        return null;
    }

    public EquivalentInfo equivalence(Variable node, Variable target) {
        for (EquivalentInfo eq : mEqInfo)
            if (eq.equivalence(node, target))
                return eq;
        return null;
    }

    public EquivalentInfo equivalence(List<Variable> nodes, Variable target) {
        for (EquivalentInfo eq : mEqInfo)
            if (eq.equivalence(nodes, target))
                return eq;
        return null;
    }

    public EquivalentInfo nodeInSomeEquivalence(Variable node, Variable target) {
        // The target is compared by reference, not with equals.
        for (EquivalentInfo eq : mEqInfo)
            if (eq.mTargetNode == target && eq.inEqNodeList(node, false))
                return eq;
        return null;
    }

    public EquivalentInfo equivalenceWithNodesInEqList(List<Variable> nodes, Variable target) {
        for (EquivalentInfo eq : mEqInfo)
            if (eq.mTargetNode == target && eq.allNodesInSomeOfTheEqLists(nodes))
                return eq;
        return null;
    }

    /**
     * NaN until setDetermValues is called.
     */
    float mDetValueHXcY = Float.NaN, mDetValueHYcX = Float.NaN;

    public boolean isXDetermWithY() {
        return mIsXDetermWithY;
    }

    public boolean isYDetermWithX() {
        return mIsYDetermWithX;
    }

    public float entropyXcondY() {
        return mDetValueHXcY;
    }

    public float entropyYcondX() {
        return mDetValueHYcX;
    }

    public void setDetermValues(float detValueHXcY, boolean isXDetermWithY,
                                float detValueHYcX, boolean isYDetermWithX) {
        mDetValueHXcY = detValueHXcY; mIsXDetermWithY = isXDetermWithY;
        mDetValueHYcX = detValueHYcX; mIsYDetermWithX = isYDetermWithX;
    }


    public String toString() {
        if (untested())
            return "untested";

        // A NaN correlation leaves out the "MI = ...: " prefix, so only "related" or the
        // indirection text is shown.
        return (Float.isNaN(mCorrelation) ? "" : ("MI = " + StandardGraphics.formatNumberDynamic(mCorrelation, 2) + ": ")) +
               (mEdgeIndirect == null ? "related" : mEdgeIndirect.toString());
    }

    /**
     * Removes every edge whose EdgeInfo has an indirection. Edges without an EdgeInfo object are
     * kept. Returns how many were removed.
     */
    public static int removeUndirectEdges(Graph g) {
        int n = 0;
        for (Iterator it = g.getEdges().iterator(); it.hasNext();) {
            Edge e = (Edge)it.next();
            if (e.getObject() instanceof EdgeInfo)
                if (((EdgeInfo)e.getObject()).isIndirect()) {
                    g.removeEdge(e);
                    ++n;
                } // if indirect
        } // for edges
        // After the removal, GraphInfo's pending-removal count is reset to 0.
        if (g.getObject() instanceof GraphInfo)
            ((GraphInfo)g.getObject()).nbrEdgesToBeRemoved = 0;
        return n;
    }


} // class EdgeInfo
