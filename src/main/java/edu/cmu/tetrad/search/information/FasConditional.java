package edu.cmu.tetrad.search.information;

import edu.cmu.tetrad.data.Variable;
import edu.cmu.tetrad.graph.Edge;
import edu.cmu.tetrad.graph.Graph;
import edu.cmu.tetrad.graph.Node;
import edu.cmu.tetrad.graph.info.EdgeIndirectCI;
import edu.cmu.tetrad.graph.info.EdgeInfo;
import edu.cmu.tetrad.graph.info.EquivalentInfo;
import edu.cmu.tetrad.graph.info.GraphInfo;
import edu.cmu.tetrad.ind.IndependenceTest;
import edu.cmu.tetrad.search.FastAdjacencySearch;
import edu.cmu.tetrad.search.SepsetMatrix;

import java.util.ArrayList;
import java.util.List;

/**
 * The adjacency search on conditional independencies for graphs with info objects. Edges that
 * earlier stages found indirect leave the graph first. An edge whose variables are independent
 * given a conditioning set is removed and its info marked as conditionally independent, with
 * that set and the remaining dependency. With the equivalence check, x _||_ y | z where also
 * x _||_ z | y means y and z carry the same information about x: the equivalence is recorded
 * and both edges stay, for a later choice among them.
 */
public class FasConditional extends FastAdjacencySearch {
    static final long serialVersionUID = 23L;

    /**
     * Edges removed by the last search. It is reset by each search, and kept equivalences are not
     * counted.
     */
    public int mNbrRemoved;
    private boolean mCheckEquivalence = true;

    public FasConditional(Graph graph, IndependenceTest indTest) {
        super(graph, indTest);
    }

    public void setCheckEquivalence(boolean checkEquivalence) {
        mCheckEquivalence = checkEquivalence;
    }

    /** Removes the edges of the graph that earlier stages marked indirect. */
    static void removeIndirectEdges(Graph graph) {
        for (Object o : graph.getEdges()) {
            Edge e = (Edge) o;
            if (e.getObject() instanceof EdgeInfo && ((EdgeInfo) e.getObject()).isIndirect())
                graph.removeEdge(e);
        }
    }

    public SepsetMatrix search() {
        mNbrRemoved = 0;
        // Indirect edges go before the search, so they are never tested.
        removeIndirectEdges(graph);
        SepsetMatrix sepsets = super.search();
        if (graph.getObject() instanceof GraphInfo)
            ((GraphInfo) graph.getObject()).setStage(GraphInfo.STAGE_COND_IND, getDepth());
        return sepsets;
    }

    public SepsetMatrix search(Node node) {
        mNbrRemoved = 0;
        removeIndirectEdges(graph);
        // The node must be a Variable, or this throws ClassCastException.
        return super.search((Variable) node);
    }

    /** Searches the edges of the edge's first node. */
    public SepsetMatrix search(Edge edge) {
        // The edge is among node1's edges, so it is covered; node2's other edges are not searched.
        return search(edge.getNode1());
    }

    protected void condIndepFound(Graph graph, SepsetMatrix sepset, Variable x, Variable y, List condSet,
                                  double dependenceStrength, double treshold, double xyCorrelation) {
        // Only a single-variable conditioning set can show an equivalence.
        if (mCheckEquivalence && condSet.size() == 1) {
            Variable z = (Variable) condSet.get(0);
            // If x _||_ z | y holds alongside x _||_ y | z, then y and z carry the same
            // information about x.
            boolean yEqZ = indTest.isIndependent(x, z, new ArrayList(List.of(y)));
            // The mirror case: y _||_ z | x together with y _||_ x | z makes x and z equivalent
            // for y.
            boolean xEqZ = indTest.isIndependent(y, z, new ArrayList(List.of(x)));
            if (yEqZ)
                addEquivalence(graph, x, y, z);
            if (xEqZ)
                addEquivalence(graph, y, x, z);
            // Either equivalence keeps the edge. It is not marked, not removed, not counted, and
            // no sepset is recorded.
            if (yEqZ || xEqZ)
                return;
        }
        Edge e = graph.getEdge(x, y);
        if (e.getObject() instanceof EdgeInfo)
            ((EdgeInfo) e.getObject()).setIndirect(new EdgeIndirectCI(new ArrayList(condSet), (float) dependenceStrength));
        super.condIndepFound(graph, sepset, x, y, condSet, dependenceStrength, treshold, xyCorrelation);
        mNbrRemoved++;
    }

    /** Records that a and b are equivalent for the target, once. */
    void addEquivalence(Graph graph, Variable target, Variable a, Variable b) {
        // Nothing is recorded without a GraphInfo, and a known equivalence is skipped, so each one
        // is added once.
        if (!(graph.getObject() instanceof GraphInfo) || ((GraphInfo) graph.getObject()).equivalence(a, b, target))
            return;
        EquivalentInfo eq = new EquivalentInfo(target, a, b);
        ((GraphInfo) graph.getObject()).addEquivalence(eq);
        for (Variable v : new Variable[] {a, b}) {
            // A missing edge from the target is skipped.
            Edge e = graph.getEdge(target, v);
            if (e != null && e.getObject() instanceof EdgeInfo)
                ((EdgeInfo) e.getObject()).addEquivalence(eq);
        }
    }
}
