/*
 * Stores separating sets in a square array indexed by each node's position in the constructor's
 * list; setSepset writes both cells, so either order finds the set.
 */
package edu.cmu.tetrad.search;

import java.util.List;
import java.util.Set;

/**
 * Separating sets in a symmetric matrix over a fixed list of nodes.
 */
public class SepsetMatrixImpl implements SepsetMatrix {
    static final long serialVersionUID = 23L;

    private final List mNodes;
    private final Set[][] mSepsets;

    public SepsetMatrixImpl(List nodes) {
        mNodes = nodes;
        mSepsets = new Set[nodes.size()][nodes.size()];
    }

    public void setSepset(Object node1, Object node2, Set sepset) {
        // Both nodes must be in the list; indexOf gives -1 otherwise, and the array access throws.
        int i = mNodes.indexOf(node1), j = mNodes.indexOf(node2);
        mSepsets[i][j] = mSepsets[j][i] = sepset;
    }

    public Set getSepset(Object node1, Object node2) {
        return mSepsets[mNodes.indexOf(node1)][mNodes.indexOf(node2)];
    }
}
