/*
 * Orients the source graph in place, one step per runner: step 0 by knowledge, step 1 by
 * colliders, and any other number by rule passes repeated until one orients nothing. Indirect
 * edges are removed first. Afterwards, a graph with a GraphInfo object gets the orientation stage
 * with the step number, and the same graph object becomes the result graph. Each orientation goes
 * through orient, which sets the arrow, stores the reason on the edge info and prints a line.
 */
package edu.cmu.tetrad.search.information;

import edu.cmu.tetrad.data.DataWrapper;
import edu.cmu.tetrad.graph.Edge;
import edu.cmu.tetrad.graph.Endpoint;
import edu.cmu.tetrad.graph.Graph;
import edu.cmu.tetrad.graph.Node;
import edu.cmu.tetrad.graph.info.EdgeInfo;
import edu.cmu.tetrad.graph.info.EdgeOrientation;
import edu.cmu.tetrad.graph.info.EdgeOrientationBk;
import edu.cmu.tetrad.graph.info.EdgeOrientationC;
import edu.cmu.tetrad.graph.info.EdgeOrientationD;
import edu.cmu.tetrad.graph.info.GraphInfo;
import edu.cmu.tetrad.ind.Knowledge;
import edu.cmu.tetrad.search.BasicSearchParams;
import edu.cmu.tetrad.util.ObjectPair;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

/**
 * Orients the undirected edges of a graph with info objects, in steps: 0 by the background
 * knowledge, 1 the unshielded colliders (a - b - c with a and c separated by a set without b
 * become a -> b <- c), 2 the orientation rules (away from colliders, against cycles, and the
 * double triangle). Edges that earlier stages marked indirect leave the graph first. Each
 * oriented edge's info records why.
 */
public class PcOrientRunner extends AbstractAlgorithmRunnerExt implements Serializable {
    static final long serialVersionUID = 23L;

    private final Knowledge mKnowledge;
    private final int mStep;

    public PcOrientRunner(Graph graph, Knowledge knowledge, int step, BasicSearchParams params) {
        super(new DataWrapper(null, graph), params);
        mKnowledge = knowledge;
        mStep = step;
    }

    public int step() {
        return mStep;
    }

    public Knowledge getKnowledge() {
        return mKnowledge;
    }

    public void run() {
        Graph g = getSourceGraph();
        // Indirect edges go first so that the knowledge, collider and rule checks never see them
        // as adjacencies.
        FasConditional.removeIndirectEdges(g);
        // Any step other than 0 or 1 runs the rules; each pass stops at its first orientation, so
        // the loop repeats until a full pass orients nothing, letting later edges see earlier
        // arrows.
        if (mStep == 0)
            orientByKnowledge(g);
        else if (mStep == 1)
            orientColliders(g);
        else
            while (orientByRules(g)) ;
        if (g.getObject() instanceof GraphInfo)
            ((GraphInfo) g.getObject()).setStage(GraphInfo.STAGE_ORIENT, mStep);
        setResultGraph(g);
    }

    /**
     * Undirected means a tail at both ends; directed(a, b) means an arrow at b and a tail at a,
     * that is a -> b.
     */
    static boolean undirected(Graph g, Node a, Node b) {
        return g.getEndpoint(a, b) == Endpoint.SEGMENT && g.getEndpoint(b, a) == Endpoint.SEGMENT;
    }

    static boolean directed(Graph g, Node a, Node b) {
        return g.getEndpoint(a, b) == Endpoint.ARROW && g.getEndpoint(b, a) == Endpoint.SEGMENT;
    }

    /** Orients a -> b and records why. */
    static void orient(Graph g, Node a, Node b, EdgeOrientation why) {
        // Only the endpoint at b changes; the reason is stored on the info of the edge that
        // setEndpoint returns.
        Edge e = g.setEndpoint(a, b, Endpoint.ARROW);
        if (e.getObject() instanceof EdgeInfo)
            ((EdgeInfo) e.getObject()).setOrientationInfo(why);
        System.out.println("Oriented " + a + " --> " + b + ": " + why);
    }

    void orientByKnowledge(Graph g) {
        for (Object o : g.getEdges()) {
            Edge e = (Edge) o;
            Node a = e.getNode1(), b = e.getNode2();
            // Edges that are already directed are kept, so knowledge never overrides an earlier
            // orientation.
            if (!undirected(g, a, b))
                continue;
            // Required wins over forbidden, and a forbidden direction orients the edge the other
            // way only when that way is not forbidden too. Example: a -> b forbidden (or a an
            // output and b an input) with b -> a allowed gives b -> a; both forbidden leaves a -
            // b.
            if (mKnowledge.isEdgeRequired(a.getName(), b.getName()))
                orient(g, a, b, new EdgeOrientationBk(true, new ObjectPair(a, b)));
            else if (mKnowledge.isEdgeRequired(b.getName(), a.getName()))
                orient(g, b, a, new EdgeOrientationBk(true, new ObjectPair(b, a)));
            else if (mKnowledge.isEdgeForbidden(a.getName(), b.getName()) && !mKnowledge.isEdgeForbidden(b.getName(), a.getName()))
                orient(g, b, a, new EdgeOrientationBk(false, new ObjectPair(b, a)));
            else if (mKnowledge.isEdgeForbidden(b.getName(), a.getName()) && !mKnowledge.isEdgeForbidden(a.getName(), b.getName()))
                orient(g, a, b, new EdgeOrientationBk(false, new ObjectPair(a, b)));
        }
    }

    void orientColliders(Graph g) {
        // Colliders need the separating sets stored in the GraphInfo, so a graph without one is
        // left as it is.
        if (!(g.getObject() instanceof GraphInfo))
            return;
        GraphInfo info = (GraphInfo) g.getObject();
        for (Object ob : g.getNodes()) {
            Node b = (Node) ob;
            List adj = g.getAdjacentNodes(b);
            for (int i = 0; i < adj.size(); i++)
                for (int j = i + 1; j < adj.size(); j++) {
                    Node a = (Node) adj.get(i), c = (Node) adj.get(j);
                    if (g.isAdjacentTo(a, c))
                        continue;
                    Set sepset = info.sepsetMatrix().getSepset(a, c);
                    // A null sepset means a and c were never separated, and a sepset holding b
                    // means b separates them, so neither is a collider. Example: a _||_ c | {d}
                    // makes a -> b <- c.
                    if (sepset == null || sepset.contains(b))
                        continue;
                    // an edge already pointing into b is left as it is
                    if (g.getEndpoint(a, b) != Endpoint.ARROW)
                        orient(g, a, b, new EdgeOrientationC(sepset, c));
                    if (g.getEndpoint(c, b) != Endpoint.ARROW)
                        orient(g, c, b, new EdgeOrientationC(sepset, a));
                }
        }
    }

    /** One pass of the rules over the undirected edges; true when an edge was oriented. */
    boolean orientByRules(Graph g) {
        for (Object o : g.getEdges()) {
            Edge e = (Edge) o;
            // Each edge is tried in both directions; once a - b is not undirected the break skips
            // the reverse as well, since undirected checks both ends.
            for (Node[] ab : new Node[][] {{e.getNode1(), e.getNode2()}, {e.getNode2(), e.getNode1()}}) {
                Node a = ab[0], b = ab[1];
                if (!undirected(g, a, b))
                    break;
                for (Object oc : g.getAdjacentNodes(a)) {
                    Node c = (Node) oc;
                    // away from a collider: c -> a - b, c and b not adjacent
                    if (c != b && directed(g, c, a) && !g.isAdjacentTo(c, b)) {
                        orient(g, a, b, new EdgeOrientationD(EdgeOrientation.D1_ORIENTATION));
                        // Returning after one orientation makes run start a fresh pass, so every
                        // rule sees the updated endpoints.
                        return true;
                    }
                    // against a cycle: a -> c -> b
                    if (c != b && directed(g, a, c) && directed(g, c, b)) {
                        orient(g, a, b, new EdgeOrientationD(EdgeOrientation.D2_ORIENTATION));
                        return true;
                    }
                }
                // double triangle: a - c -> b, a - d -> b, c and d not adjacent
                List adjA = g.getAdjacentNodes(a);
                for (int i = 0; i < adjA.size(); i++)
                    for (int j = i + 1; j < adjA.size(); j++) {
                        Node c = (Node) adjA.get(i), d = (Node) adjA.get(j);
                        // Example: a - c, a - d, c -> b, d -> b, with c not adjacent to d, orients
                        // a -> b.
                        if (undirected(g, a, c) && undirected(g, a, d) && directed(g, c, b) && directed(g, d, b)
                            && !g.isAdjacentTo(c, d)) {
                            orient(g, a, b, new EdgeOrientationD(EdgeOrientation.D3_ORIENTATION));
                            return true;
                        }
                    }
            }
        }
        // Reached only after a full pass finds no rule to apply, which ends the loop in run.
        return false;
    }

    public void stop() {
    }

    public String toString() {
        return mStep == 0 ? "Orientation by Knowledge" : mStep == 1 ? "Orientation of Colliders" : "Orientation Rules";
    }

    public String comment() {
        return mStep == 0 ? "Orients the edges the background knowledge \nrequires or forbids one way"
            : mStep == 1 ? "Orients unshielded colliders a -> b <- c \nwhere b does not separate a and c"
            : "Orients the remaining edges away from \ncolliders and against cycles";
    }
}
