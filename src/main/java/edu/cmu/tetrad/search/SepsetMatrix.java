package edu.cmu.tetrad.search;

import java.io.Serializable;
import java.util.Set;

/**
 * The separating sets of pairs of nodes; null means the pair is adjacent (not separated).
 */
public interface SepsetMatrix extends Serializable {

    /**
     * Pass null to mark the pair as not separated again.
     */
    void setSepset(Object node1, Object node2, Set sepset);

    Set getSepset(Object node1, Object node2);
}
