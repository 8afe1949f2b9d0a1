package edu.cmu.tetrad.graph.info;

import edu.cmu.tetrad.util.ObjectPair;

/**
 * Because of Background Knowledge, it is claimed that it is correct to orient the edge in this direction, or impossible
 * to orient the edge in the other.
 *
 */
public class EdgeOrientationBk extends EdgeOrientation {
    static final long serialVersionUID = 23L;

    boolean mRequired;
    ObjectPair mObjectPair;

    /**
     * Create a new EdgeOrientationBk object.
     * @param required if required it is correct to orient the edge as stated. Otherwise the opposite edge is forbidden.
     */
    public EdgeOrientationBk(boolean required, ObjectPair objectPair) {
        // The phase is always BK_ORIENTATION; this constructor cannot pass another one.
        super(BK_ORIENTATION);
        mRequired = required;
        mObjectPair = objectPair;
    }

    /**
     * The text depends only on mRequired: true means this direction is required, false means the
     * opposite one is forbidden. The object pair is not printed.
     */
    public String toString() {
        if (mRequired)
            return "background knowledge requires this orientation";
        else
            return "background knowledge forbids opposite edge";
    }

}
