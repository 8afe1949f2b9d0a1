package edu.cmu.tetrad.graph.info;

/**
 * An indirectly related edge between two nodes because the one chosen for this edge was chosen arbitrary from
 * a class of deterministic equivalent nodes.
 * For example, suppose X and Y are deterministically equivalent. This class is for the edge from the node
 * 'more complex' of those X and Y and a third node Z.
 *
 */
public class EdgeIndirectDetChoice extends EdgeIndirect {
    static final long serialVersionUID = 23L;

    /**
     * Null when built with the no-argument constructor; toLongString then leaves out the " in ..."
     * part.
     */
    EquivalentInfo eqInfo;

    /** Creates an indirection without equivalence information. */
    public EdgeIndirectDetChoice() {
    }

    /**
     * Create a new EdgeIndirectDetChoice
     */
    public EdgeIndirectDetChoice(EquivalentInfo eqInfo) {
        this.eqInfo = eqInfo;
    }

    public String toString() {
        return "choice among equivalent";
    }

    public String toLongString() {
        return "more complex than equivalent nodes" + (eqInfo != null ? (" in " + eqInfo) : "");
    }
}
