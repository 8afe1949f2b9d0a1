package edu.cmu.tetrad.graph.context;

import edu.cmu.tetrad.data.DiscreteVariable;
import edu.cmu.tetrad.graph.Edge;
import edu.cmu.tetrad.graph.EdgeComparator;
import edu.cmu.tetrad.graph.EdgeListGraph;
import edu.cmu.tetrad.graph.Edges;
import edu.cmu.tetrad.graph.Endpoint;
import edu.cmu.tetrad.graph.Graph;
import edu.cmu.tetrad.graph.GraphConstraint;
import edu.cmu.tetrad.graph.Node;

import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * A context graph backed by edge list graphs. The complete graph holds every node and edge; the current graph holds
 * only the nodes and edges whose contexts agree with the current context. Graph queries are answered by the current
 * graph.
 */
public class EdgeListContextGraph_jan implements ContextGraph_jan {

    /**
     * Every node and edge ever added lives here; mCurrentGraph is kept as the subset whose context
     * agrees with mCurrentContext, so membership changes must go through both graphs.
     */
    protected final Graph mCurrentGraph;
    protected final Graph mCompleteGraph;
    protected Map mCurrentContext;
    /**
     * Keyed by node; a node absent from this map has no context and is always present in the
     * current graph.
     */
    protected Map mNodesContext;
    protected Map mEdgesContext;

    public EdgeListContextGraph_jan() {
        mNodesContext = new TreeMap();
        // The EdgeComparator lets edges be TreeMap keys; lookups then depend on that ordering, not
        // on Edge.equals.
        mEdgesContext = new TreeMap(new EdgeComparator());

        mCurrentGraph = new EdgeListGraph();
        mCompleteGraph = new EdgeListGraph();
        mCurrentContext = new TreeMap();
    }

    /**
     * From a graph. Clones the edges of the graph.
     *
     * @param graph The graph which the new graph will be built
     */
    public EdgeListContextGraph_jan(Graph graph) {
        mNodesContext = new TreeMap();
        mEdgesContext = new TreeMap(new EdgeComparator());

        mCurrentGraph = new EdgeListGraph(graph);
        mCompleteGraph = new EdgeListGraph(graph);
        mCurrentContext = new TreeMap();
    }

    public EdgeListContextGraph_jan(List variables) {
        mNodesContext = new TreeMap();
        mEdgesContext = new TreeMap(new EdgeComparator());
        mCurrentGraph = new EdgeListGraph(variables);
        mCompleteGraph = new EdgeListGraph(variables);
        mCurrentContext = new TreeMap();
    }

    /**
     * @return Returns the mCurrentContext.
     */
    public Map context() {
        return mCurrentContext;
    }

    /**
     * @param context The context to set as the current context.
     */
    public void setContext(Map context) {
        // Clears the current context first, so the new map replaces the old one rather than
        // merging; a duplicate key cannot arise from the old context.
        resetContext();

        Iterator it = context.keySet().iterator();
        while (it.hasNext()) {
            Object key = it.next();
            // Keys must be DiscreteVariable and values Integer, or the casts throw
            // ClassCastException part way through, leaving a partly built context.
            addToContext((DiscreteVariable) key, ((Integer) context.get(key)).intValue());
        }
    }

    /**
     * variables and values are paired by index; values shorter than variables throws
     * ArrayIndexOutOfBoundsException, and extra values are ignored.
     */
    public void setContext(List variables, int[] values) {
        resetContext();

        for (int i = 0; i < variables.size(); i++) {
            addToContext((DiscreteVariable) variables.get(i), values[i]);
        }
    }

    /**
     * Only adds elements to the current graph, never removes them: an element whose context gives
     * the variable the same value is brought in, others keep their current membership.
     */
    public void addToContext(DiscreteVariable variable, int value) {
        // A variable may appear once; changing its value requires removeFromContext first.
        if (mCurrentContext.containsKey(variable)) {
            throw new IllegalArgumentException("Variable '" + variable.getName() + "'" + "is already set in current context");
        }
        mCurrentContext.put(variable, new Integer(value));

        Node n;
        Iterator it = mCompleteGraph.getNodes().iterator();
        while (it.hasNext()) {
            n = (Node) it.next();
            // Elements with no context are already in the current graph, so only those with a
            // context are tested.
            if (mNodesContext.get(n) != null) {
                if (contextTrue((Map) mNodesContext.get(n), variable, value)) {
                    mCurrentGraph.addNode(n);
                }
            }
        }

        Edge e;
        Iterator it1 = mCompleteGraph.getEdges().iterator();
        while (it1.hasNext()) {
            e = (Edge) it1.next();
            if (mEdgesContext.get(e) != null) {
                // For example, with current context {A=1}, an edge whose context is {A=1, B=0} is
                // added because it agrees on A; one with {A=2} is not.
                if (contextTrue((Map) mEdgesContext.get(e), variable, value)) {
                    mCurrentGraph.addEdge(e);
                }
            }
        }
    }

    /**
     * Only elements whose context mentions the removed variable are rechecked, and they are
     * dropped unless they still share a value with the remaining context.
     */
    public void removeFromContext(DiscreteVariable variable) {
        if (!mCurrentContext.containsKey(variable)) {
            throw new IllegalArgumentException("Variable '" + variable.getName() + "'" + "is not set in current context");
        }
        mCurrentContext.remove(variable);

        Node n;
        Iterator it = mCompleteGraph.getNodes().iterator();
        while (it.hasNext()) {
            n = (Node) it.next();
            if (mNodesContext.get(n) != null && ((Map) mNodesContext.get(n)).containsKey(variable)) {
                // Once the context is empty, no element with a context can match, so all such
                // elements leave the current graph.
                if (!contextTrue((Map) mNodesContext.get(n), mCurrentContext)) {
                    mCurrentGraph.removeNode(n);
                }
            }
        }

        Edge e;
        Iterator it1 = mCompleteGraph.getEdges().iterator();
        while (it1.hasNext()) {
            e = (Edge) it1.next();
            if (mEdgesContext.get(e) != null && ((Map) mEdgesContext.get(e)).containsKey(variable)) {
                if (!contextTrue((Map) mEdgesContext.get(e), mCurrentContext)) {
                    mCurrentGraph.removeEdge(e);
                }
            }
        }
    }

    /**
     * After a reset only elements without any context remain visible; clear() on the current graph
     * must happen first so that stale elements do not survive.
     */
    public void resetContext() {
        // A new map replaces the old one, so a map previously returned by context() keeps the old
        // entries.
        mCurrentContext = new TreeMap();

        mCurrentGraph.clear();
        for (Iterator it = mCompleteGraph.getNodes().iterator(); it.hasNext(); ) {
            Node n = (Node) it.next();
            if (mNodesContext.get(n) == null) {
                mCurrentGraph.addNode(n);
            }
        }
        for (Iterator it = mCompleteGraph.getEdges().iterator(); it.hasNext(); ) {
            Edge e = (Edge) it.next();
            if (mEdgesContext.get(e) == null) {
                mCurrentGraph.addEdge(e);
            }
        }
    }

    /**
     * Returns false and changes nothing when the complete graph refuses the node, for example
     * because it is already there.
     */
    public boolean addNode(Node node, Map context) {
        if (!mCompleteGraph.addNode(node)) {
            return false;
        }

        // A null context leaves the node context-free, so it always enters the current graph.
        if (context != null) {
            // The caller's map is stored as given, so later changes to it alter the node's context
            // without rechecking membership.
            mNodesContext.put(node, context);
        }

        // The node is shown if its context shares at least one value with the current context;
        // with an empty current context only a null-context node matches.
        if (contextTrue(context, mCurrentContext)) {
            mCurrentGraph.addNode(node);
        }
        return true;
    }

    public Map context(Node node) {
        return (Map) mNodesContext.get(node);
    }

    /**
     * Replaces, or with null removes, the node's context, then rechecks compatibility and
     * membership; checkNode throws if the new context clashes with an incident edge, and the map
     * is not rolled back.
     */
    public void setContext(Node node, Map context) {
        if (!mCompleteGraph.containsNode(node)) {
            throw new IllegalArgumentException("Context graph doesnot contain node");
        }
        if (mNodesContext.containsKey(node)) {
            mNodesContext.remove(node);
        }
        if (context != null) {
            mNodesContext.put(node, context);
        }

        checkNode(node);
    }

    /**
     * Creates the node's context map on first use; the variable must not already be set in it.
     */
    public void addToContext(Node node, DiscreteVariable variable, int value) {
        if (!mCompleteGraph.containsNode(node)) {
            throw new IllegalArgumentException("Context graph doesnot contain node");
        }

        Map context;
        if (!mNodesContext.containsKey(node)) {
            context = new TreeMap();
            mNodesContext.put(node, context);
        } else {
            context = (Map) mNodesContext.get(node);
            if (context.containsKey(variable)) {
                throw new IllegalArgumentException("Variable " + variable + " already belongs to the context of node " + node.getName());
            }
        }

        context.put(variable, new Integer(value));
        // If checkNode throws, the variable stays in the node's context.
        checkNode(node);
    }

    /**
     * Unlike addEdge(Edge), the edge's context comes from the argument, not the current context;
     * checkEdge throws for a clash with the endpoints' contexts after the edge is already in the
     * complete graph.
     */
    public boolean addEdge(Edge edge, Map context) {
        if (!mCompleteGraph.addEdge(edge)) {
            return false;
        }
        if (context != null) {
            mEdgesContext.put(edge, context);
        }

        checkEdge(edge);
        return true;
    }

    public Map context(Edge edge) {
        return (Map) mEdgesContext.get(edge);
    }

    /**
     * Replaces, or with null removes, the edge's context and then rechecks; a clash throws with
     * the new context already stored.
     */
    public void setContext(Edge edge, Map context) {
        if (!mCompleteGraph.containsEdge(edge)) {
            throw new IllegalArgumentException("Context graph doesnot contain edge");
        }
        if (mEdgesContext.containsKey(edge)) {
            mEdgesContext.remove(edge);
        }
        if (context != null) {
            mEdgesContext.put(edge, context);
        }

        checkEdge(edge);
    }

    public void addToContext(Edge edge, DiscreteVariable variable, int value) {
        if (!mCompleteGraph.containsEdge(edge)) {
            throw new IllegalArgumentException("Context graph doesnot contain edge");
        }

        Map context;
        if (!mEdgesContext.containsKey(edge)) {
            context = new TreeMap();
            mEdgesContext.put(edge, context);
        } else {
            context = (Map) mEdgesContext.get(edge);
            if (context.containsKey(variable)) {
                throw new IllegalArgumentException("Variable " + variable + " already belongs to the context of edge '" + edge.getNode1().getName() + "' " + " '" + edge.getNode2().getName() + "'");
            }
        }

        context.put(variable, new Integer(value));
        // If checkEdge throws, the variable stays in the edge's context.
        checkEdge(edge);
    }


    /**
     * Checks for every node of the complete graph that its context is compatible with the contexts of its edges.
     */
    public boolean checkNodesEdgesOnContext() {
        for (Iterator it = mCompleteGraph.getNodes().iterator(); it.hasNext(); ) {
            Node n = (Node) it.next();
            if (!checkNodeOnContext(n)) {
                return false;
            }
        }
        return true;
    }

    public Graph completeGraph() {
        return mCompleteGraph;
    }

    /**
     * Checks if the context is true, upon the new information
     */
    protected boolean contextTrue(Map objectContext, DiscreteVariable variable, int value) {
        if (objectContext == null) {
            return true;
        }

        Integer val = (Integer) objectContext.get(variable);
        if (val != null) {
            if (val.intValue() == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if the object context shares at least one variable value with the given context; a null object context
     * always holds.
     */
    protected boolean contextTrue(Map objectContext, Map context) {
        if (objectContext == null) {
            return true;
        }

        // Agreement on any one variable is enough: {A=1, B=2} holds under {A=1, B=3}.
        for (Iterator it = objectContext.keySet().iterator(); it.hasNext(); ) {
            if (sameValue(objectContext, context, it.next())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Throws before touching the current graph when the node's context clashes with an incident
     * edge; otherwise brings current-graph membership in line with the current context.
     */
    protected final void checkNode(Node node) {
        if (!checkNodeOnContext(node)) {
            throw new IllegalArgumentException("Context of node is not compatible with the context of the edge connected to it");
        }

        Map context = (Map) mNodesContext.get(node);
        boolean nodeOK = contextTrue(context, mCurrentContext);
        boolean inGraph = mCurrentGraph.containsNode(node);

        if (nodeOK && !inGraph) {
            mCurrentGraph.addNode(node);
        } else if (!nodeOK && inGraph) {
            mCurrentGraph.removeNode(node);
        }
    }

    protected final void checkEdge(Edge edge) {
        if (!checkEdgeOnContext(edge)) {
            throw new IllegalArgumentException("Context of edge is not compatible with the context of the nodes.");
        }

        Map context = (Map) mEdgesContext.get(edge);
        // Named nodeOK, but holds the result for the edge.
        boolean nodeOK = contextTrue(context, mCurrentContext);
        boolean inGraph = mCurrentGraph.containsEdge(edge);
        if (nodeOK && !inGraph) {
            mCurrentGraph.addEdge(edge);
        } else if (!nodeOK && inGraph) {
            mCurrentGraph.removeEdge(edge);
        }
    }

    /**
     * Each edge incident to the node in the complete graph must give every variable of its context
     * the same value as the node's context.
     */
    protected final boolean checkNodeOnContext(Node n) {
        Map nodeContext = (Map) mNodesContext.get(n);
        Map edgeContext;
        for (Iterator it = mCompleteGraph.getEdges(n).iterator(); it.hasNext(); ) {
            edgeContext = (Map) mEdgesContext.get(it.next());
            if (!isSubsetOf(edgeContext, nodeContext)) {
                return false;
            }
        }
        return true;
    }

    protected final boolean checkEdgeOnContext(Edge edge) {
        Map edgeContext = (Map) mEdgesContext.get(edge);
        Map node1Context = (Map) mNodesContext.get(edge.getNode1());
        Map node2Context = (Map) mNodesContext.get(edge.getNode2());
        if (isSubsetOf(edgeContext, node1Context) && isSubsetOf(edgeContext, node2Context)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * False when either map lacks the key, so a variable present in only one context never counts
     * as agreement.
     */
    protected static final boolean sameValue(Map context1, Map context2, Object key) {
        Object v1 = context1.get(key);
        Object v2 = context2.get(key);
        if (v1 != null) {
            if (v2 != null) {
                if (((Integer) v1).intValue() == ((Integer) v2).intValue()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * A null context2 is treated as no constraint. Otherwise context1 must be non-empty and every
     * key of context1 must carry the same value in context2: {A=1} against {A=1, B=0} is true, and
     * a null or empty context1 is false.
     */
    protected static final boolean isSubsetOf(Map context1, Map context2) {
        if (context2 == null) {
            return true;
        }
        if (context1 == null || context1.size() == 0) {
            return false;
        }

        for (Iterator it = context1.keySet().iterator(); it.hasNext(); ) {
            if (!sameValue(context1, context2, it.next())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Adds a node to the graph; returns false if it cannot be added. A non-empty current context becomes the context
     * of the node.
     */
    public boolean addNode(Node node) {
        // The node enters both graphs; if the current graph refuses it, the complete graph is
        // rolled back so the two stay consistent.
        if (!mCompleteGraph.addNode(node)) {
            return false;
        }

        if (!mCurrentGraph.addNode(node)) {
            mCompleteGraph.removeNode(node);
            return false;
        }

        if (mCurrentContext.size() > 0) {
            // A copy of the current context is stored, so later context changes do not alter this
            // node's context.
            mNodesContext.put(node, new TreeMap(mCurrentContext));
        }
        return true;
    }

    /**
     * Removes a node and its edges from the graph; returns false if the node is not in the graph.
     */
    public boolean removeNode(Node node) {
        if (!mCompleteGraph.containsNode(node)) {
            return false;
        }

        // Edges go through removeEdge first so their entries in mEdgesContext are dropped too;
        // removing the node alone would leave them behind.
        Iterator it = mCompleteGraph.getEdges(node).iterator();
        while (it.hasNext()) {
            removeEdge((Edge) it.next());
        }

        mCompleteGraph.removeNode(node);
        mCurrentGraph.removeNode(node);
        mNodesContext.remove(node);
        return true;
    }

    /**
     * Removes all nodes in a list from the graph
     */
    public boolean removeNodes(List nodes) {
        boolean ret = true;
        for (Iterator it = nodes.iterator(); it.hasNext(); ) {
            // removeNode runs for every node even after a failure; the result is false if any node
            // was absent.
            ret = removeNode((Node) it.next()) && ret;
        }

        return ret;
    }

    /**
     * Adds a bidirected edge from node1 to node2. Precondition: There must not already be an edge between node1 and
     * node2.
     */
    public void addBidirectedEdge(Node node1, Node node2) {
        Edge edge = Edges.bidirectedEdge(node1, node2);
        addEdge(edge);
    }

    /**
     * Adds a directed edge from node1 to node2. Precondition: There must not already be an edge between node1 and node2.
     */
    public void addDirectedEdge(Node node1, Node node2) {
        Edge edge = Edges.directedEdge(node1, node2);
        addEdge(edge);
    }

    /**
     * Adds an undirected edge from node1 to node2. Precondition: There must not already be an edge between node1 and
     * node2.
     */
    public void addUndirectedEdge(Node node1, Node node2) {
        Edge edge = Edges.undirectedEdge(node1, node2);
        addEdge(edge);
    }

    /**
     * Adds a non-directed edge from node1 to node2. Precondition: There must not already be an edge between node1 and
     * node2.
     */
    public void addUnorientedEdge(Node node1, Node node2) {
        Edge edge = Edges.unorientedEdge(node1, node2);
        addEdge(edge);
    }

    /**
     * Adds a partially oriented edge from node1 to node2. Precondition: There must not already be an edge between node1
     * and node2.
     */
    public void addHalfdirectedEdge(Node node1, Node node2) {
        Edge edge = Edges.halfdirectedEdge(node1, node2);
        addEdge(edge);
    }

    /**
     * Adds an edge to the graph; returns false if it cannot be added. A non-empty current context becomes the context
     * of the edge.
     */
    public boolean addEdge(Edge edge) {
        // Same rollback as addNode, so the edge is never in only one of the two graphs.
        if (!mCompleteGraph.addEdge(edge)) {
            return false;
        }

        if (!mCurrentGraph.addEdge(edge)) {
            mCompleteGraph.removeEdge(edge);
            return false;
        }

        if (mCurrentContext.size() > 0) {
            mEdgesContext.put(edge, new TreeMap(mCurrentContext));
        }
        return true;
    }

    /**
     * Removes all of the edges and nodes from graph, together with their contexts.
     */
    public void clear() {
        mCurrentGraph.clear();
        mCompleteGraph.clear();

        mNodesContext = new TreeMap();
        // Fresh maps replace the old ones; the current context itself is left as it was.
        mEdgesContext = new TreeMap(new EdgeComparator());
    }

    /**
     * Fully connects this graph via the given edge type.
     */
    public void fullyConnect(Endpoint endpoint) {
        // Connects only nodes in the current graph; the new edges are copied into the complete
        // graph with the current context, as addEdge does.
        mCurrentGraph.fullyConnect(endpoint);

        for (Iterator i = mCurrentGraph.getEdges().iterator(); i.hasNext(); ) {
            Edge e = (Edge) i.next();
            if (!mCompleteGraph.containsEdge(e)) {
                mCompleteGraph.addEdge(e);
                if (mCurrentContext.size() > 0) {
                    mEdgesContext.put(e, new TreeMap(mCurrentContext));
                }
            }
        }

    }

    /**
     * Removes the given edge from the graph; returns false if the edge is not in the graph.
     */
    public boolean removeEdge(Edge edge) {
        if (!mCompleteGraph.containsEdge(edge)) {
            return false;
        }

        // The current graph is cleared first; removal from it is done even if the edge is not
        // visible there.
        mCurrentGraph.removeEdge(edge);
        mCompleteGraph.removeEdge(edge);
        mEdgesContext.remove(edge);
        return true;
    }

    /**
     * Removes all edges from node1 to node2 and from node2 to node1.
     */
    public boolean removeEdge(Node node1, Node node2) {
        // Only edges visible in the current graph are found, so edges hidden by the context
        // between these nodes are not removed.
        List edges = mCurrentGraph.getEdges(node1, node2);
        return removeEdges(edges);
    }

    /**
     * Removes all edges from node1 to node2 and from node2 to node1.
     */
    public boolean removeEdges(Node node1, Node node2) {
        return removeEdge(node1, node2);
    }

    /**
     * Removes the given edges from the graph.
     */
    public boolean removeEdges(List edges) {
        mCompleteGraph.removeEdges(edges);
        // The result reflects the current graph only; an edge present only in the complete graph
        // still has its context removed.
        boolean ret = mCurrentGraph.removeEdges(edges);

        Iterator it = edges.iterator();
        while (it.hasNext()) {
            mEdgesContext.remove(it.next());
        }

        return ret;
    }

    /**
     * Transfers nodes and edges from one graph to another. One way this is used is to change graph types. The node and
     * edge objects themselves are transferred, not just copies of them.
     */
    public void transferNodesAndEdges(Graph graph) throws IllegalArgumentException {
        for (Iterator i = graph.getNodes().iterator(); i.hasNext(); ) {
            Node node = (Node) i.next();

            // Nodes are added before edges because an edge needs both endpoints present; a failure
            // throws with earlier elements already added.
            if (!addNode(node)) {
                throw new IllegalArgumentException();
            }
        }

        for (Iterator i = graph.getEdges().iterator(); i.hasNext(); ) {
            Edge edge = (Edge) i.next();

            if (!addEdge(edge)) {
                System.out.println(edge + " not added.");
                throw new IllegalArgumentException();
            }
        }
    }

    /**
     * Adds the graph constraint to the current graph.
     */
    public boolean addGraphConstraint(GraphConstraint gc) {
        // These delegates act on the current graph only, so queries and changes such as
        // reorientAllWith or setEndpoint see or affect just the elements visible under the current
        // context.
        return mCurrentGraph.addGraphConstraint(gc);
    }

    /**
     * Adds a property change listener to the current graph.
     */
    public void addPropertyChangeListener(PropertyChangeListener e) {
        mCurrentGraph.addPropertyChangeListener(e);
    }

    /**
     * Determines whether the graph contains the given edge.
     */
    public boolean containsEdge(Edge edge) {
        return mCurrentGraph.containsEdge(edge);
    }

    /**
     * Determines whether the graph contains the given node.
     */
    public boolean containsNode(Node node) {
        return mCurrentGraph.containsNode(node);
    }

    /**
     * Returns true iff the graph contains a directed cycle.
     */
    public boolean existsDirectedCycle() {
        return mCurrentGraph.existsDirectedCycle();
    }

    /**
     * Returns true iff there is a directed path from node1 to node2.
     */
    public boolean existsDirectedPathFromTo(Node node1, Node node2) {
        return mCurrentGraph.existsDirectedPathFromTo(node1, node2);
    }

    /**
     * Returns true iff there is a semidirected path from node1 to node2.
     */
    public boolean existsSemiDirectedPathFromTo(Node node1, Node node2) {
        return mCurrentGraph.existsSemiDirectedPathFromTo(node1, node2);
    }

    /**
     * Returns true iff there is an inducing path between node1 and node2.
     */
    public boolean existsInducingPath(Node node1, Node node2, Set observedNodes, Set conditioningNodes) {
        return mCurrentGraph.existsInducingPath(node1, node2, observedNodes, conditioningNodes);
    }

    /**
     * Returns true iff there is a trek between node1 and node2.
     */
    public boolean existsTrek(Node node1, Node node2) {
        return mCurrentGraph.existsTrek(node1, node2);
    }

    /**
     * Reorients all edges in the graph with the given endpoint.
     */
    public void reorientAllWith(Endpoint endpoint) {
        mCurrentGraph.reorientAllWith(endpoint);
    }

    /**
     * @return the nodes adjacent to a given node.
     */
    public List getAdjacentNodes(Node node) {
        return mCurrentGraph.getAdjacentNodes(node);
    }

    /**
     * Return a list of nodes that are ancestor of the given list of nodes
     */
    public List getAncestors(List nodes) {
        return mCurrentGraph.getAncestors(nodes);
    }

    /**
     * Returns the nodes which the a node points to.
     */
    public List getChildren(Node node) {
        return mCurrentGraph.getChildren(node);
    }

    /**
     * Returns the edge connecting node1 and node2 (order irrelevant), or null if no such edge exists.
     */
    public Edge getEdge(Node node1, Node node2) {
        return mCurrentGraph.getEdge(node1, node2);
    }

    /**
     * Returns the edges connected to node.
     */
    public List getEdges(Node node) {
        return mCurrentGraph.getEdges(node);
    }

    /**
     * Returns the edges connected to node1 and to node2.
     */
    public List getEdges(Node node1, Node node2) {
        return mCurrentGraph.getEdges(node1, node2);
    }

    /**
     * Returns the set of edges in the graph.
     */
    public List getEdges() {
        return mCurrentGraph.getEdges();
    }

    /**
     * Returns the endpoint along the from--to edge at to.
     */
    public Endpoint getEndpoint(Node node1, Node node2) {
        return mCurrentGraph.getEndpoint(node1, node2);
    }

    /**
     * Returns a matrix of the endpoints in the graph
     */
    public Endpoint[][] getEndpointMatrix() {
        return mCurrentGraph.getEndpointMatrix();
    }

    /**
     * Returns the graph consraints
     */
    public List getGraphConstraints() {
        return mCurrentGraph.getGraphConstraints();
    }

    /**
     * Returns the indegree of the given node.
     */
    public int getIndegree(Node node) {
        return mCurrentGraph.getIndegree(node);
    }

    /**
     * Returns the node in the graph with the given name, or null if no such node exists.
     */
    public Node getNode(String name) {
        return mCurrentGraph.getNode(name);
    }

    /**
     * Returns the list of nodes in the graph.
     */
    public List getNodes() {
        return mCurrentGraph.getNodes();
    }

    /**
     * Returns the number of edges in the graph.
     */
    public int getNumEdges() {
        return mCurrentGraph.getNumEdges();
    }

    /**
     * Returns the number of edge connecting to a node
     */
    public int getNumEdges(Node modelNode) {
        return mCurrentGraph.getNumEdges(modelNode);
    }

    /**
     * Returns the number of nodes in the graph.
     */
    public int getNumNodes() {
        return mCurrentGraph.getNumNodes();
    }

    /**
     * Returns the outdegree of the given node.
     */
    public int getOutdegree(Node node) {
        return mCurrentGraph.getOutdegree(node);
    }

    /**
     * Returns the list of nodes adjacent to the given node which point into that node.
     */
    public List getParents(Node node) {
        return mCurrentGraph.getParents(node);
    }

    /**
     * Returns true iff node1 and node2 are adjacent in the graph.
     */
    public boolean isAdjacentTo(Node node1, Node node2) {
        return mCurrentGraph.isAdjacentTo(node1, node2);
    }

    /**
     * Returns true iff node1 is an ancestor of node2.
     */
    public boolean isAncestorOf(Node node1, Node node2) {
        return mCurrentGraph.isAncestorOf(node1, node2);
    }

    /**
     * Returns true iff node1 is a possible ancestor of node2.
     */
    public boolean possibleAncestor(Node node1, Node node2) {
        return mCurrentGraph.possibleAncestor(node1, node2);
    }

    /**
     * Returns true iff node1 is a child of node2.
     */
    public boolean isChildOf(Node node1, Node node2) {
        return mCurrentGraph.isChildOf(node1, node2);
    }

    /**
     * Returns true iff node1 is a parent of node2.
     */
    public boolean isParentOf(Node node1, Node node2) {
        return mCurrentGraph.isParentOf(node1, node2);
    }

    /**
     * Returns true iff node1 is a proper ancestor of node2.
     */
    public boolean isProperAncestorOf(Node node1, Node node2) {
        return mCurrentGraph.isProperAncestorOf(node1, node2);
    }

    /**
     * Returns true iff node1 is a proper descendent of node2.
     */
    public boolean isProperDescendentOf(Node node1, Node node2) {
        return mCurrentGraph.isProperDescendentOf(node1, node2);
    }

    /**
     * Returns true iff node1 is a descendent of node2.
     */
    public boolean isDescendentOf(Node node1, Node node2) {
        return mCurrentGraph.isDescendentOf(node1, node2);
    }

    /**
     * Returns true iff node1 is definitely not a descendent of node2.
     */
    public boolean defNonDescendent(Node node1, Node node2) {
        return mCurrentGraph.defNonDescendent(node1, node2);
    }

    /**
     * Returns true iff node2 is a definite noncollider between node1 and node3.
     */
    public boolean defNonCollider(Node node1, Node node2, Node node3) {
        return mCurrentGraph.defNonCollider(node1, node2, node3);
    }

    /**
     * Returns true iff node2 is a definite collider between node1 and node3.
     */
    public boolean defCollider(Node node1, Node node2, Node node3) {
        return mCurrentGraph.defCollider(node1, node2, node3);
    }

    /**
     * Finds whether X and Y are d-connected given Z. Returns true if they are.
     */
    public boolean isDConnectedTo(Node node1, Node node2, List z) {
        return mCurrentGraph.isDConnectedTo(node1, node2, z);
    }

    /**
     * Finds whether X and Y are d-separated given Z. Returns true if they are. Otherwise, returns false.
     */
    public boolean isDSeparatedFrom(Node node1, Node node2, List z) {
        return mCurrentGraph.isDSeparatedFrom(node1, node2, z);
    }

    /**
     * Finds whether X and Y are possibly d-connected given Z. Returns true if they are.
     */
    public boolean possDConnectedTo(Node node1, Node node2, List z) {
        return mCurrentGraph.possDConnectedTo(node1, node2, z);
    }

    /**
     * Returns true iff there is a directed edge from node1 to node2.
     */
    public boolean isDirectedFromTo(Node node1, Node node2) {
        return mCurrentGraph.isDirectedFromTo(node1, node2);
    }

    public boolean isUndirectedFromTo(Node node1, Node node2) {
        return mCurrentGraph.isUndirectedFromTo(node1, node2);
    }

    /**
     * Checks whether one node in the edge is defVisible to the other
     */
    public boolean defVisible(Edge edge) {
        return mCurrentGraph.defVisible(edge);
    }

    /**
     * Returns true iff the given node has no parents.
     */
    public boolean isExogenous(Node node) {
        return mCurrentGraph.isExogenous(node);
    }

    /**
     * Returns the nodes with in edges to node of type n
     */
    public List nodesInTo(Node node, Endpoint n) {
        return mCurrentGraph.nodesInTo(node, n);
    }

    /**
     * Returns the nodes with out edges from node of type n
     */
    public List nodesOutTo(Node node, Endpoint n) {
        return mCurrentGraph.nodesOutTo(node, n);
    }

    /**
     * Sets the endpoint of the from--to edge at to; returns the edge changed.
     */
    public Edge setEndpoint(Node from, Node to, Endpoint endPoint) {
        return mCurrentGraph.setEndpoint(from, to, endPoint);
    }

    /**
     * Returns true if graph constraints are checked when adding edges or not
     */
    public boolean isGraphConstraintsChecked() {
        return mCurrentGraph.isGraphConstraintsChecked();
    }

    /**
     * Set whether to check graph constraints when adding edges
     */
    public void setGraphConstraintsChecked(boolean checked) {
        mCurrentGraph.setGraphConstraintsChecked(checked);
    }

    /**
     * Returns the subgraph of the current graph over the given nodes.
     */
    public Graph subgraph(List nodes) {
        return mCurrentGraph.subgraph(nodes);
    }

    /**
     * @return an object that is associated with the graph
     */
    public Object getObject() {
        return mCurrentGraph.getObject();
    }

    /**
     * Associates the object with the graph
     */
    public void setObject(Object object) {
        mCurrentGraph.setObject(object);
    }
}
