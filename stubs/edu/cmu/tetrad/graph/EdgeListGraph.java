package edu.cmu.tetrad.graph;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the tetrad graph API: a graph kept as a list of nodes and a list of edges.
 * getNodes and getEdges return copies. Node and edge changes are fired as property changes
 * ("nodeAdded", "nodeRemoved", "edgeAdded", "edgeRemoved").
 */
public class EdgeListGraph implements Graph {

	final List<Node> mNodes = new ArrayList<Node>();
	final List<Edge> mEdges = new ArrayList<Edge>();
	final List<GraphConstraint> mConstraints = new ArrayList<GraphConstraint>();
	boolean mConstraintsChecked = true;
	Object mObject;
	PropertyChangeSupport mChanges = new PropertyChangeSupport(this);

	public EdgeListGraph() {
	}

	public EdgeListGraph(List nodes) {
		for (Object n : nodes) addNode((Node) n);
	}

	/** A copy of the graph's nodes, edges and object. */
	public EdgeListGraph(Graph graph) {
		transferNodesAndEdges(graph);
		mObject = graph.getObject();
	}

	// ----- changes

	public boolean addNode(Node node) {
		if (node == null || mNodes.contains(node)) return false;
		mNodes.add(node);
		mChanges.firePropertyChange("nodeAdded", null, node);
		return true;
	}

	public boolean removeNode(Node node) {
		if (!mNodes.contains(node)) return false;
		for (Object e : getEdges(node)) removeEdge((Edge) e);
		mNodes.remove(node);
		mChanges.firePropertyChange("nodeRemoved", node, null);
		return true;
	}

	public boolean removeNodes(List nodes) {
		boolean all = true;
		for (Object n : new ArrayList<Object>(nodes)) all &= removeNode((Node) n);
		return all;
	}

	/** Adds the edge; both its nodes must be in the graph. False when it is there already. */
	public boolean addEdge(Edge edge) {
		if (!mNodes.contains(edge.getNode1()) || !mNodes.contains(edge.getNode2()))
			throw new IllegalArgumentException("Edge " + edge + " has a node that is not in the graph.");
		if (mEdges.contains(edge)) return false;
		mEdges.add(edge);
		mChanges.firePropertyChange("edgeAdded", null, edge);
		return true;
	}

	public boolean removeEdge(Edge edge) {
		if (!mEdges.remove(edge)) return false;
		mChanges.firePropertyChange("edgeRemoved", edge, null);
		return true;
	}

	public boolean removeEdges(List edges) {
		boolean all = true;
		for (Object e : new ArrayList<Object>(edges)) all &= removeEdge((Edge) e);
		return all;
	}

	public boolean removeEdge(Node node1, Node node2) {
		Edge e = getEdge(node1, node2);
		return e != null && removeEdge(e);
	}

	public boolean removeEdges(Node node1, Node node2) {
		return removeEdges(getEdges(node1, node2));
	}

	public void addBidirectedEdge(Node node1, Node node2) { addEdge(Edges.bidirectedEdge(node1, node2)); }

	public void addDirectedEdge(Node node1, Node node2) { addEdge(Edges.directedEdge(node1, node2)); }

	public void addUndirectedEdge(Node node1, Node node2) { addEdge(Edges.undirectedEdge(node1, node2)); }

	public void addUnorientedEdge(Node node1, Node node2) { addEdge(Edges.unorientedEdge(node1, node2)); }

	public void addHalfdirectedEdge(Node node1, Node node2) { addEdge(Edges.halfdirectedEdge(node1, node2)); }

	/** Removes all edges and nodes. */
	public void clear() {
		removeNodes(getNodes());
	}

	/** Joins every pair of nodes by one edge with the given mark at both ends. */
	public void fullyConnect(Endpoint endpoint) {
		removeEdges(getEdges());
		for (int i = 0; i < mNodes.size(); i++)
			for (int j = i + 1; j < mNodes.size(); j++)
				addEdge(new Edge(mNodes.get(i), mNodes.get(j), endpoint, endpoint));
	}

	/** Gives every edge the given mark at both ends. */
	public void reorientAllWith(Endpoint endpoint) {
		for (Edge e : new ArrayList<Edge>(mEdges)) {
			removeEdge(e);
			Edge n = new Edge(e.getNode1(), e.getNode2(), endpoint, endpoint);
			n.setObject(e.getObject());
			addEdge(n);
		}
	}

	public void transferNodesAndEdges(Graph graph) {
		for (Object n : graph.getNodes()) addNode((Node) n);
		for (Object e : graph.getEdges()) addEdge((Edge) e);
	}

	public boolean addGraphConstraint(GraphConstraint gc) {
		return mConstraints.add(gc);
	}

	public List getGraphConstraints() { return new ArrayList<GraphConstraint>(mConstraints); }

	public boolean isGraphConstraintsChecked() { return mConstraintsChecked; }

	public void setGraphConstraintsChecked(boolean checked) { mConstraintsChecked = checked; }

	public void addPropertyChangeListener(PropertyChangeListener l) {
		mChanges.addPropertyChangeListener(l);
	}

	// ----- lookups

	public boolean containsEdge(Edge edge) { return mEdges.contains(edge); }

	public boolean containsNode(Node node) { return mNodes.contains(node); }

	public Node getNode(String name) {
		for (Node n : mNodes)
			if (n.getName().equals(name)) return n;
		return null;
	}

	public List getNodes() { return new ArrayList<Node>(mNodes); }

	public int getNumNodes() { return mNodes.size(); }

	public List getEdges() { return new ArrayList<Edge>(mEdges); }

	public List getEdges(Node node) {
		List<Edge> l = new ArrayList<Edge>();
		for (Edge e : mEdges)
			if (e.getNode1().equals(node) || e.getNode2().equals(node)) l.add(e);
		return l;
	}

	public List getEdges(Node node1, Node node2) {
		List<Edge> l = new ArrayList<Edge>();
		for (Edge e : mEdges)
			if ((e.getNode1().equals(node1) && e.getNode2().equals(node2)) || (e.getNode1().equals(node2) && e.getNode2().equals(node1))) l.add(e);
		return l;
	}

	public Edge getEdge(Node node1, Node node2) {
		List l = getEdges(node1, node2);
		return l.isEmpty() ? null : (Edge) l.get(0);
	}

	public int getNumEdges() { return mEdges.size(); }

	public int getNumEdges(Node node) { return getEdges(node).size(); }

	/** The mark at node2 of the edge between the nodes, or null. */
	public Endpoint getEndpoint(Node node1, Node node2) {
		Edge e = getEdge(node1, node2);
		return e == null ? null : e.getProximalEndpoint(node2);
	}

	/** Replaces the edge between the nodes by one with the given mark at 'to'; null when there is none. */
	public Edge setEndpoint(Node from, Node to, Endpoint endpoint) {
		Edge e = getEdge(from, to);
		if (e == null) return null;
		removeEdge(e);
		Edge n = new Edge(from, to, e.getProximalEndpoint(from), endpoint);
		n.setObject(e.getObject());
		addEdge(n);
		return n;
	}

	public Endpoint[][] getEndpointMatrix() {
		Endpoint[][] m = new Endpoint[mNodes.size()][mNodes.size()];
		for (int i = 0; i < m.length; i++)
			for (int j = 0; j < m.length; j++) m[i][j] = getEndpoint(mNodes.get(i), mNodes.get(j));
		return m;
	}

	public List getAdjacentNodes(Node node) {
		List<Node> l = new ArrayList<Node>();
		for (Object e : getEdges(node)) {
			Node n = ((Edge) e).getDistalNode(node);
			if (!l.contains(n)) l.add(n);
		}
		return l;
	}

	public List getParents(Node node) {
		List<Node> l = new ArrayList<Node>();
		for (Node n : mNodes) if (isParentOf(n, node)) l.add(n);
		return l;
	}

	public List getChildren(Node node) {
		List<Node> l = new ArrayList<Node>();
		for (Node n : mNodes) if (isParentOf(node, n)) l.add(n);
		return l;
	}

	public List getAncestors(List nodes) {
		List<Node> l = new ArrayList<Node>();
		for (Node n : mNodes)
			for (Object d : nodes)
				if (isAncestorOf(n, (Node) d) && !l.contains(n)) l.add(n);
		return l;
	}

	/** The number of arrow marks at the node. */
	public int getIndegree(Node node) {
		return nodesInTo(node, Endpoint.ARROW).size();
	}

	/** The number of edges leaving the node: a tail at the node and an arrow at the other end. */
	public int getOutdegree(Node node) {
		return getChildren(node).size();
	}

	/** The nodes joined to the node by an edge with the given mark at the node. */
	public List nodesInTo(Node node, Endpoint mark) {
		List<Node> l = new ArrayList<Node>();
		for (Object o : getEdges(node))
			if (((Edge) o).getProximalEndpoint(node) == mark) l.add(((Edge) o).getDistalNode(node));
		return l;
	}

	/** The nodes joined to the node by an edge with the given mark at that other node. */
	public List nodesOutTo(Node node, Endpoint mark) {
		List<Node> l = new ArrayList<Node>();
		for (Object o : getEdges(node))
			if (((Edge) o).getDistalEndpoint(node) == mark) l.add(((Edge) o).getDistalNode(node));
		return l;
	}

	// ----- relations

	public boolean isAdjacentTo(Node node1, Node node2) { return getEdge(node1, node2) != null; }

	/** node1 --> node2 */
	public boolean isParentOf(Node node1, Node node2) {
		for (Object o : getEdges(node1, node2)) {
			Edge e = (Edge) o;
			if (e.getProximalEndpoint(node1) == Endpoint.SEGMENT && e.getProximalEndpoint(node2) == Endpoint.ARROW) return true;
		}
		return false;
	}

	public boolean isChildOf(Node node1, Node node2) { return isParentOf(node2, node1); }

	public boolean isDirectedFromTo(Node node1, Node node2) { return isParentOf(node1, node2); }

	/** node1 --- node2 */
	public boolean isUndirectedFromTo(Node node1, Node node2) {
		Edge e = getEdge(node1, node2);
		return e != null && e.getEndpoint1() == Endpoint.SEGMENT && e.getEndpoint2() == Endpoint.SEGMENT;
	}

	/** A node is an ancestor of itself. */
	public boolean isAncestorOf(Node node1, Node node2) {
		return node1.equals(node2) || existsDirectedPathFromTo(node1, node2);
	}

	public boolean isProperAncestorOf(Node node1, Node node2) {
		return !node1.equals(node2) && existsDirectedPathFromTo(node1, node2);
	}

	public boolean isDescendentOf(Node node1, Node node2) { return isAncestorOf(node2, node1); }

	public boolean isProperDescendentOf(Node node1, Node node2) { return isProperAncestorOf(node2, node1); }

	public boolean possibleAncestor(Node node1, Node node2) {
		return node1.equals(node2) || existsSemiDirectedPathFromTo(node1, node2);
	}

	/** node1 is surely no descendent of node2: no semi-directed path leads from node2 to node1. */
	public boolean defNonDescendent(Node node1, Node node2) {
		return !possibleAncestor(node2, node1);
	}

	/** node1 *-> node2 <-* node3 */
	public boolean defCollider(Node node1, Node node2, Node node3) {
		return getEndpoint(node1, node2) == Endpoint.ARROW && getEndpoint(node3, node2) == Endpoint.ARROW;
	}

	/** A tail at node2 on the edge from node1 or from node3. */
	public boolean defNonCollider(Node node1, Node node2, Node node3) {
		return getEndpoint(node1, node2) == Endpoint.SEGMENT || getEndpoint(node3, node2) == Endpoint.SEGMENT;
	}

	/**
	 * A directed edge A --> B is visible when some node C not adjacent to B has an arrow into A.
	 */
	public boolean defVisible(Edge edge) {
		if (!edge.isOriented()) return false;
		Node a = edge.getProximalEndpoint(edge.getNode1()) == Endpoint.SEGMENT ? edge.getNode1() : edge.getNode2();
		Node b = edge.getDistalNode(a);
		for (Object c : nodesInTo(a, Endpoint.ARROW))
			if (!c.equals(b) && !isAdjacentTo((Node) c, b)) return true;
		return false;
	}

	/** No arrow points into the node. */
	public boolean isExogenous(Node node) { return getIndegree(node) == 0; }

	public boolean existsDirectedCycle() {
		for (Node n : mNodes)
			for (Object c : getChildren(n))
				if (isAncestorOf((Node) c, n)) return true;
		return false;
	}

	public boolean existsDirectedPathFromTo(Node node1, Node node2) {
		return reach(node1, node2, true);
	}

	/** A path on which no edge has an arrow pointing back toward node1. */
	public boolean existsSemiDirectedPathFromTo(Node node1, Node node2) {
		return reach(node1, node2, false);
	}

	/** Whether a path of at least one edge leads from 'from' to 'to', directed or semi-directed. */
	boolean reach(Node from, Node to, boolean directed) {
		Set<Node> seen = new HashSet<Node>();
		Deque<Node> todo = new ArrayDeque<Node>();
		todo.add(from);
		while (!todo.isEmpty()) {
			Node n = todo.poll();
			for (Object o : getEdges(n)) {
				Edge e = (Edge) o;
				Node m = e.getDistalNode(n);
				boolean step = directed ? isParentOf(n, m) : e.getProximalEndpoint(n) != Endpoint.ARROW;
				if (!step) continue;
				if (m.equals(to)) return true;
				if (seen.add(m)) todo.add(m);
			}
		}
		return false;
	}

	/**
	 * A path between the nodes on which every observed inner node is a collider and every
	 * collider is an ancestor of node1, node2 or a conditioning node.
	 */
	public boolean existsInducingPath(Node node1, Node node2, Set observedNodes, Set conditioningNodes) {
		Set<Object> targets = new HashSet<Object>(conditioningNodes);
		targets.add(node1);
		targets.add(node2);
		return connected(node1, node2, (prev, n, next, collider) ->
				(!collider || ancestorOfAny(n, targets, false)) && (collider || !observedNodes.contains(n)));
	}

	/** Some node is an ancestor of both. */
	public boolean existsTrek(Node node1, Node node2) {
		for (Node n : mNodes)
			if (isAncestorOf(n, node1) && isAncestorOf(n, node2)) return true;
		return false;
	}

	/**
	 * d-connection: a path on which every collider is an ancestor of z and no other inner node is
	 * in z.
	 */
	public boolean isDConnectedTo(Node node1, Node node2, List z) {
		return dConnected(node1, node2, z, false);
	}

	public boolean isDSeparatedFrom(Node node1, Node node2, List z) {
		return !isDConnectedTo(node1, node2, z);
	}

	/** As isDConnectedTo, with colliders that are possible ancestors of z. */
	public boolean possDConnectedTo(Node node1, Node node2, List z) {
		return dConnected(node1, node2, z, true);
	}

	boolean dConnected(Node node1, Node node2, List z, boolean possibly) {
		return connected(node1, node2, (prev, n, next, collider) ->
				collider ? ancestorOfAny(n, z, possibly) : !z.contains(n));
	}

	boolean ancestorOfAny(Node n, Collection targets, boolean possibly) {
		for (Object t : targets)
			if (possibly ? possibleAncestor(n, (Node) t) : isAncestorOf(n, (Node) t)) return true;
		return false;
	}

	interface Pass {
		boolean ok(Node prev, Node n, Node next, boolean collider);
	}

	/** Search over (previous node, node) steps for a path whose every inner node passes. */
	boolean connected(Node from, Node to, Pass pass) {
		if (from.equals(to)) return true;
		Set<List<Node>> seen = new HashSet<List<Node>>();
		Deque<Node[]> todo = new ArrayDeque<Node[]>();
		for (Object m : getAdjacentNodes(from)) {
			if (m.equals(to)) return true;
			todo.add(new Node[] {from, (Node) m});
		}
		while (!todo.isEmpty()) {
			Node[] step = todo.poll();
			Node prev = step[0], n = step[1];
			if (!seen.add(List.of(prev, n))) continue;
			for (Object o : getAdjacentNodes(n)) {
				Node next = (Node) o;
				if (next.equals(prev)) continue;
				if (!pass.ok(prev, n, next, defCollider(prev, n, next))) continue;
				if (next.equals(to)) return true;
				todo.add(new Node[] {n, next});
			}
		}
		return false;
	}

	public Graph subgraph(List nodes) {
		EdgeListGraph g = new EdgeListGraph(nodes);
		for (Edge e : mEdges)
			if (nodes.contains(e.getNode1()) && nodes.contains(e.getNode2())) g.addEdge(e);
		return g;
	}

	public Object getObject() { return mObject; }

	public void setObject(Object object) { mObject = object; }

	public String toString() {
		return "Graph nodes: " + mNodes + "\nGraph edges: " + mEdges;
	}
}
