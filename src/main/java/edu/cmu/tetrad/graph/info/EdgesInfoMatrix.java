package edu.cmu.tetrad.graph.info;

import edu.cmu.tetrad.graph.Edge;
import edu.cmu.tetrad.graph.Graph;
import edu.cmu.tetrad.graph.Node;
import edu.cmu.tetrad.search.SepsetMatrix;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Matrix to hold information on pairs of nodes, i.e. Edges.  It allows to store information about pairs of nodes
 * without an Edge, i.e. edges not part of the Graph where otherwise this would become difficult or only with a lot of
 * slow lookups.
 *
 * <p>Implementation using a matrix gives faster access at the cost of creating a BIG matrix.</p> <p/> <p>This matrix
 * can hold an object of <code> EdgeInfo </code> for each edge, but this will not be automatically synchronized to what
 * lives in the graph, e.g. when adding an edge. </p>
 *
 */
public class EdgesInfoMatrix implements SepsetMatrix {
    static final long serialVersionUID = 23L;

    /**
     * The data contents: all info on pairs of nodes are stored in this matrix.
     *
     * @serial
     */
    public EdgeInfo[][] mMatrix;

    /**
     * The nodes (must be in same order as the heading in the matrix. we use a 'primitive' List: most operations on
     * 'mNodes' should have the same running time for a LinkedList as for an ArrayList.
     *
     * @serial
     */
    private List mNodes;

    /**
     * The nodes (must be in same order as the heading in the matrix. Because many applications need the nodes as an
     * array, we store it a second time as an array; makes code a bit ugly, but we need faster access in many
     * applications
     *
     * @serial
     */
    public Node[] mNodesArray;


    /**
     * Constructs a new EdgesInfoMatrix object filled with the info of the graph's edges.
     *
     * @param g The graph from which to get the nodes.
     */
    public EdgesInfoMatrix(Graph g) {
        initNodes(g.getNodes());
        // Capacity is at least 100, or twice the node count above 100 (e.g. 150 nodes gives 300),
        // so later addNode calls rarely need a resize.
        final int MATRIX_SIZE = (g.getNumNodes() > 100 ? 2 * g.getNumNodes() : 100);
        mMatrix = new EdgeInfo[MATRIX_SIZE][MATRIX_SIZE];

        for (Iterator ite = g.getEdges().iterator(); ite.hasNext();) {
            Edge e = (Edge) ite.next();
            // nodeIndex adds an endpoint that is not yet known, so edges to nodes outside getNodes
            // still get a slot.
            int i1 = nodeIndex(e.getNode1());
            int i2 = nodeIndex(e.getNode2());
            /** @todo check should we use a clone of the object instead? */
            mMatrix[i1][i2] = (EdgeInfo) e.getObject();
            // Both cells hold the same EdgeInfo object, so the matrix stays symmetric by sharing
            // rather than copying.
            mMatrix[i2][i1] = (EdgeInfo) e.getObject();
        }
        // Pairs without a graph edge get a fresh empty EdgeInfo, so lookups for known nodes do not
        // return null.
        fillEmptySpaces();
    }

    /**
     * Constructs a new empty EdgesInfoMatrix object.
     *
     * @param nodes The fixed set of nodes for this matrix.
     */
    public EdgesInfoMatrix(List nodes) {
        initNodes(nodes);
        final int MATRIX_SIZE = (nodes.size() > 100 ? 2 * nodes.size() : 100);
        mMatrix = new EdgeInfo[MATRIX_SIZE][MATRIX_SIZE];
        fillEmptySpaces();
    }

    /**
     * This method fills all the empty spaces (<code>null</code>) in the matrix with new EdgeInfo objects with no
     * additional info.
     */
    public void fillEmptySpaces() {
        // Only the upper triangle is scanned and each new object is written to both cells, keeping
        // the shared-object symmetry; the diagonal stays null.
        for (int i = 0; i < mNodes.size(); i++) {
            for (int j = i + 1; j < mNodes.size(); j++) {
                if (mMatrix[i][j] == null) {
                    EdgeInfo ei = new EdgeInfo();
                    mMatrix[i][j] = ei;
                    mMatrix[j][i] = ei;
                }
            }
        }
    }

    protected void initNodes(List nodes) {
        // The list copy fixes the index order that rows and columns of mMatrix follow.
        mNodes = new LinkedList(nodes);

        // fill mNodesArray
        mNodesArray = new Node[nodes.size()];
        int i = 0;

        for (Iterator it = nodes.iterator(); it.hasNext();)
            mNodesArray[i++] = (Node) it.next();
    }

    /**
     * Return the info (EdgeInfo object) from this Edge.
     *
     * @param edge the Edge for which to get the info.
     * @return the info on the given Edge.
     */
    public EdgeInfo edgeInfo(Edge edge) {
        return edgeInfo(edge.getNode1(), edge.getNode2());
    }


    /**
     * Return the info (EdgeInfo object) for the single edge between two nodes.  If edgeInfo does not exist yet, a new
     * one is created and returned.  For that reason, this function never returns <code> null </code>
     *
     * @param n1 the first Node.
     * @param n2 the second Node.
     * @return the info on the Edge between the given Nodes.
     */
    public EdgeInfo edgeInfo(Node n1, Node n2) {
        int i1 = nodeIndex(n1);
        int i2 = nodeIndex(n2);

        // Either cell could be read since both hold the same object; ordering the indices just
        // picks one.
        if (i1 > i2)
            return mMatrix[i1][i2];
        else
            return mMatrix[i2][i1];
    }

    //*******************   INTERFACE METHODS ********************************//

    public void setSepset(Object node1, Object node2, Set sepset) {
    }

    public Set getSepset(Object node1, Object node2) {
        // The cast to Node assumes callers pass Node objects.
        EdgeInfo ei = edgeInfo((Node) node1, (Node) node2);
        // A direct pair has no separating set, signalled by null rather than an empty set.
        if (ei.isDirect())
            return null;
        else {
            EdgeIndirect ein = ei.edgeIndirectInfo();
            if (ein instanceof EdgeIndirectCI)
                return ((EdgeIndirectCI) ein).indirectCondSet();
            else if (ein instanceof EdgeIndirectDetChoice)
                // hack:
                return new TreeSet(ei.mEqInfo.get(0).mNodesChoice);
            else
                return new TreeSet();
        }
    }


    public void addNode(Node n) {
        // Duplicate nodes are ignored so every node has exactly one index.
        if (mNodes.contains(n))
            return;

        // resize the matrix if it is too small
        final int idx = mNodes.size();
        // Growth is needed only once every row is used; resizeMatrix keeps the old cells at the
        // same indices.
        if (idx == mMatrix.length)
            resizeMatrix();

        // Every existing node gets a shared empty EdgeInfo with the new one, in both orientations.
        for (int i = 0; i < mNodes.size(); i++) {
            EdgeInfo ei = new EdgeInfo();
            mMatrix[i][idx] = ei;
            mMatrix[idx][i] = ei;
        }
        mNodes.add(n);
    }

    protected int nodeIndex(Node n) {
        // indexOf uses equals, so equal nodes map to the same index.
        int idx = mNodes.indexOf(n);
        if (idx == -1) {
            addNode(n);
            idx = mNodes.indexOf(n);
        }
        return idx;
    }

    protected void resizeMatrix() {
        // The new size follows the same rule as the constructors, based on the current node count.
        final int MATRIX_SIZE = (mNodes.size() >= 100 ? 2 * mNodes.size() : 100);

        // save old matrix
        EdgeInfo[][] oldMatrix = mMatrix;
        // create new matrix with bigger size
        mMatrix = new EdgeInfo[MATRIX_SIZE][MATRIX_SIZE];
        // copy all values from oldmatrix to beginning of new matrix
        for (int i = 0; i < oldMatrix.length; i++)
            for (int j = 0; j < oldMatrix[i].length; j++)
                mMatrix[i][j] = oldMatrix[i][j];
    }


}
