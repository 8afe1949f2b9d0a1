package edu.cmu.tetrad.graph.info;

/**
 * An indirectly related edge between two nodes because of a statement in the user's background knowledge.
 *
 */
public class EdgeIndirectKnowledge extends EdgeIndirect {
    static final long serialVersionUID = 23L;

    // implementation EdgeIndirect

    public String toString() {
        // Carries no data; the class alone records that background knowledge made the edge
        // indirect.
        return "background knowledge";
    }
}
