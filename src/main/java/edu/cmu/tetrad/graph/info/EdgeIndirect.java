package edu.cmu.tetrad.graph.info;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * Why an edge is indirect, i.e. not a direct relation. A plain one means that the two variables
 * are uncorrelated; the subclasses give other reasons.
 */
public class EdgeIndirect implements Serializable, Cloneable {
    static final long serialVersionUID = 23L;

    /** The variables that separate the two; empty unless a conditioning set made the edge indirect. */
    public Set indirectCondSet() {
        // A new empty set on each call, so a caller may change it without effect.
        return new HashSet();
    }

    public String toString() {
        return "uncorrelated";
    }

    public String toLongString() {
        // A subclass that overrides toString gets it here too unless it overrides this as well.
        return toString();
    }

    public Object clone() {
        try {
            // A shallow copy. The class implements Cloneable, so this does not throw; the catch
            // only meets the checked signature.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
