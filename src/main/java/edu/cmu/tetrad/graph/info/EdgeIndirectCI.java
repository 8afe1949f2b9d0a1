package edu.cmu.tetrad.graph.info;

import be.ac.garvevex.ir.util.StandardGraphics;

import edu.cmu.tetrad.data.Variable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * An indirect edge established through a conditional independence.
 *
 */
public class EdgeIndirectCI extends EdgeIndirect {
    static final long serialVersionUID = 23L;

    protected List mCondList; // set in order to keep track of the order of insertion (if necessary)
    protected Set mCondSet;
    // the remaining dependence after conditioning on the conditioning set
    public float mRemainingDep;

    /** Creates an indirection with an empty conditioning set. */
    public EdgeIndirectCI() {
        mCondList = new ArrayList();
        mCondSet = new HashSet();
    }

    /**
     * Create a new EdgeIndirectCI
     * @param condSet the conditioning set
     * @param remainingDep the remaining dependence after conditioning on the given conditioning set
     */
    public EdgeIndirectCI(List condSet, float remainingDep) {
        // The list is kept as passed, not copied, so the caller and this object share it. The set
        // is a separate copy built from it, and it starts empty when the list is empty.
        mCondList = condSet;
        mCondSet = new HashSet(condSet);
        mRemainingDep = remainingDep;
    }

    // implementation EdgeIndirect
    public Set indirectCondSet() {
        return mCondSet;
    }

    // extra methods
    public List indirectCondList() {
        return mCondList;
    }

    /**
     * Both collections are updated together: the list keeps insertion order and the set answers
     * membership. Adding a variable already present adds a second entry to the list but not to the
     * set.
     */
    public void addToCondList(Variable n) {
        mCondList.add(n);
        mCondSet.add(n);
    }

    /**
     * List.remove(Object) drops only the first occurrence from the list.
     */
    public void removeFromCondList(Variable n) {
        mCondList.remove(n);
        mCondSet.remove(n);
    }

    /**
     * super.clone() is shallow. New collections keep add and remove on the copy from reaching the
     * original, but the variables inside are shared.
     */
    public Object clone() {
        EdgeIndirectCI ei = (EdgeIndirectCI)super.clone();
        // don't copy the sets themselves, but fill in new ones.
        if (mCondSet != null)
            ei.mCondSet = new HashSet(mCondSet);
        if (mCondList != null)
            ei.mCondList = new ArrayList(mCondList);
        return ei;
    }

    public String toString() {
        if (mCondSet != null)
            return "CI" + mCondSet + " Hr=" + StandardGraphics.formatNumberDynamic(mRemainingDep, 2);
        return "CI";
    }

    public String toLongString() {
        if (mCondSet != null)
            return "independence after conditioning on " + mCondSet + " (remaining mutual information=" + StandardGraphics.formatNumberDynamic(mRemainingDep, 2) + ")";
        return "conditional independence";
    }
}
