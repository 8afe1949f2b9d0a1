/*
 * Keeps two graphs in step: completeGraph holds every node and edge that was added, and
 * currentGraph holds only those whose element context fits the active model context. Each node and
 * edge maps to an ElementContext in nodesContext or edgesContext, and allContexts lists the known
 * model contexts. Most context edits end in contextChanged, which rebuilds currentGraph from
 * completeGraph. Edits that can break the rule that each endpoint node's context is a subset of
 * its edge's context are checked, and rolled back when the check fails. Graph queries are answered
 * from currentGraph, so hidden elements do not show up in them.
 */
package edu.cmu.tetrad.graph.context;

import edu.cmu.tetrad.graph.Edge;
import edu.cmu.tetrad.graph.EdgeComparator;
import edu.cmu.tetrad.graph.EdgeListGraph;
import edu.cmu.tetrad.graph.Edges;
import edu.cmu.tetrad.graph.Endpoint;
import edu.cmu.tetrad.graph.Graph;
import edu.cmu.tetrad.graph.GraphConstraint;
import edu.cmu.tetrad.graph.Node;
import edu.cmu.tetrad.graph.info.GraphInfo;

import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

public class EdgeListContextGraph implements ContextGraph {
	/**
	 * Rebuilt from scratch by contextChanged, so its contents are always derived from
	 * completeGraph and the two context maps.
	 */
	private Graph currentGraph;
	/**
	 * Set at declaration, so it exists before any constructor body runs; the Graph-copying
	 * constructor uses it on its first line.
	 */
	private Graph completeGraph = new EdgeListGraph();
	/**
	 * A TreeMap with no comparator orders keys naturally, so nodes must be mutually comparable or
	 * put throws ClassCastException.
	 */
	private Map nodesContext; //<Node, ElementContext>
	/**
	 * Lookups go through EdgeComparator, so two edges it ranks equal share one entry.
	 */
	private Map edgesContext; //<Edge, ElementContext>
	private ModelContext currentContext;
	/**
	 * Ordered by ContextComparator, which also decides what counts as a duplicate context.
	 */
	private Set allContexts; //<ModelContext>
	
	public EdgeListContextGraph() {
		// Starts with a single context named ModelContext.defaultContextName, which is also the
		// active one.
		this(new ModelContextList(ModelContext.defaultContextName));
	}
	
	public EdgeListContextGraph(ModelContext c) {
		// The given context becomes both the active context and the only known context; both
		// graphs start empty.
		currentGraph = new EdgeListGraph();
		nodesContext = new TreeMap();
		edgesContext = new TreeMap(new EdgeComparator());
		currentContext = c;
		allContexts = new TreeSet(new ContextComparator());
		allContexts.add(c);
	}
	
	public EdgeListContextGraph(Graph g) {
		// Only g's object and its nodes and edges are copied; g itself is not kept.
		completeGraph.setObject(g.getObject());
		// A GraphInfo object is pointed back at this context graph rather than at g.
		if(completeGraph.getObject() instanceof GraphInfo)
			((GraphInfo)(completeGraph.getObject())).setGraph(this);
		currentGraph = new EdgeListGraph();
		currentGraph.setObject(completeGraph.getObject());
		nodesContext = new TreeMap();
		edgesContext = new TreeMap(new EdgeComparator());
		currentContext = new ModelContextList(ModelContext.defaultContextName);
		allContexts = new TreeSet(new ContextComparator());
		allContexts.add(currentContext);
		// Nodes go in before edges because addEdge throws unless both endpoints are already in
		// completeGraph.
		List nodes = g.getNodes();
		for(int i=0; i<nodes.size(); i++) addNode((Node)nodes.get(i));
		List edges = g.getEdges();
		// Each edge gets an empty context; any edge that addEdge rejects is dropped, since the
		// return value is ignored.
		for(int i=0; i<edges.size(); i++) addEdge((Edge)edges.get(i));
	}

	public void setContext(ModelContext c) {
		if(c==null) throw new IllegalArgumentException("context cannot be null");
		// An unknown context is registered, with a warning, rather than rejected.
		if(!allContexts.contains(c)) {
			addContext(c);
			System.out.println("Warning: context "+c+" did not exist yet");
		}
		currentContext = c;
		contextChanged();
	}

	//checks if any node or edge is dependant of given context.
	public int contextExists(ModelContext c) {
		// Returns -1 for an unregistered context, 1 when some context in some node's or edge's set
		// isSubsetOf c, and 0 otherwise.
		if(!allContexts.contains(c)) return -1;
		boolean exists = false;
		List nodes = completeGraph.getNodes();
		for(int i=0; i<nodes.size(); i++) {
			Set c2 = (ElementContext)nodesContext.get(nodes.get(i));
			Iterator it = c2.iterator();
			while(it.hasNext()) {
				Context j = (Context)it.next();
				exists = exists || j.isSubsetOf(c);
			}
		}
		List edges = completeGraph.getEdges();
		for(int i=0; i<edges.size(); i++) {
			Set c2 = (ElementContext)edgesContext.get(edges.get(i));
			Iterator it = c2.iterator();
			while(it.hasNext()) {
				Context j = (Context)it.next();
				exists = exists || j.isSubsetOf(c);
			}
		}
		if(exists) return 1;
		return 0;
	}
	
	public ModelContext getContext(String name) {
		ModelContext c;
		// Linear scan matching on toString; the first hit in ContextComparator order wins, and
		// null means no match.
		Iterator it = allContexts.iterator();
		while(it.hasNext()) {
			c = (ModelContext)it.next();
			if(c.toString().equals(name)) return c;
		}
		return null;
	}

	public boolean addContext(ModelContext c) {
		// False when ContextComparator ranks c equal to a context already present.
		return allContexts.add(c);
	}

	public boolean removeContext(ModelContext c) {
		// Only a warning: elements whose sets still refer to c keep those references.
		if(contextExists(c)==1) 
			System.out.println("Warning: certain nodes or edges are dependant of "+c);
		if(allContexts.contains(c)) {
			// At least one context is always kept, so currentContext never falls back to nothing.
			if(allContexts.size()==1) {
				System.err.println("Error: cannot remove last context");
				return false;
			}
			allContexts.remove(c);
			if(currentContext.equals(c)) {
				// The replacement active context is the first one in ContextComparator order.
				currentContext = (ModelContext)allContexts.iterator().next();
				contextChanged();
			}
			return true;
		}
		return false;
	}

	public ModelContext getContext() {
		return currentContext;
	}
	
	public Set getContexts() {
		// Returns the field itself, not a copy, so changes made through it skip the checks in
		// addContext and removeContext.
		return allContexts;
	}

	public ElementContext getContext(Node n) {
		// Looks in completeGraph, so nodes hidden in the current context are found too.
		if(completeGraph.containsNode(n)) return (ElementContext)nodesContext.get(n);
		throw new IllegalArgumentException("node "+n+" does not exist in graph");
	}
	
	public ElementContext getContext(Edge e) {
		if(completeGraph.containsEdge(e)) return (ElementContext)edgesContext.get(e);
		throw new IllegalArgumentException("edge "+e+" does not exist in graph");
	}

	public boolean setContext(Node n, ElementContext c) {
		// getContext also acts as the existence check, throwing before either map is touched.
		ElementContext backup = getContext(n);
		nodesContext.remove(n);
		nodesContext.put(n,c);
		// Every incident edge in completeGraph must still satisfy the rule; on failure the old set
		// is restored and currentGraph is left as it was.
		if(checkEdges(n)) {
			contextChanged();
			return true;
		}
		else {
			nodesContext.remove(n);
			nodesContext.put(n,backup);
			return false;
		}
	}

	public boolean setContext(Edge e, ElementContext c) {
		ElementContext backup = getContext(e);
		edgesContext.remove(e);
		edgesContext.put(e,c);
		// Both endpoints are checked against the new set; on failure the old set goes back.
		if(checkEdge(e)) {
			contextChanged();
			return true;
		}
		else {
			edgesContext.remove(e);
			edgesContext.put(e,backup);
			return false;
		}
	}

	public boolean addNewNodeInContext(Node node) {
		// Fails when the node is already in completeGraph; otherwise the node is tagged with the
		// active context.
		if(addNode(node)) return addToContext(node,getContext());
		else return false;
	}

	public boolean addNewEdgeInContext(Edge edge) {
		// Goes to completeGraph.addEdge directly, without the endpoint check done by addEdge(Edge,
		// Context).
		if(completeGraph.addEdge(edge)) {
			// An endpoint hidden in the current context keeps the edge out of the current graph.
			if(currentGraph.containsNode(edge.getNode1()) && currentGraph.containsNode(edge.getNode2()))
				currentGraph.addEdge(edge);
			edgesContext.put(edge, new ElementContextSet());
			// This call also runs contextChanged.
			addToContext(edge,getContext());
			// On failure removeEdge takes the edge out of both graphs and out of edgesContext.
			if(checkEdge(edge)) return true;
			else removeEdge(edge);
		}
		return false;
	}
	
	public boolean addToContext(Node node, Context c) {
		if(completeGraph.containsNode(node)) {
			// A null context changes nothing and still counts as success.
			if(c!=null) {
				((ElementContext)nodesContext.get(node)).add(c);
				if(checkEdges(node)) {
					contextChanged();
					return true;
				}
				else {
					((ElementContext)nodesContext.get(node)).remove(c);
					return false;
				}
			}
			return true;
		}
		else {
			// An unknown node is added first, and the call then repeats with the node present.
			System.out.println("Warning: node "+node+" did not exist in Graph");
			addNode(node);
			return addToContext(node,c);
		}
	}

	public boolean addToContext(Edge edge, Context c) {
		if(completeGraph.containsEdge(edge)) {
			// Unlike removeFromContext(Edge), the endpoint rule is not rechecked after the edge's
			// set grows.
			if(c!=null) ((ElementContext)edgesContext.get(edge)).add(c);
			contextChanged();
			return true;
		}
		else {
			System.out.println("Warning: edge "+edge+" did not exist in Graph");
			// An unknown edge goes through addEdge, which throws if an endpoint node is absent.
			return addEdge(edge,c);
		}
	}

	public boolean removeFromContext(Node node, Context c) {
		// Shrinking a node's set is not rechecked against its edges; both an unknown node and a
		// context not in its set give the warning.
		if(completeGraph.containsNode(node) &&
		    ((ElementContext)nodesContext.get(node)).contains(c)) {
			((ElementContext)nodesContext.get(node)).remove(c);
			contextChanged();
			return true;
		}
		else {
			System.out.println("Warning: node "+node+" does not exist in context "+c);
			return false;
		}
	}

	public boolean removeFromContext(Edge edge, Context c) {
		if(completeGraph.containsEdge(edge) && ((ElementContext)edgesContext.get(edge)).contains(c)) {
			((ElementContext)edgesContext.get(edge)).remove(c);
			// The edge's smaller set must still cover both endpoints, or c is put back.
			if(checkEdge(edge)) {
				contextChanged();
				return true;
			}
			else {
				((ElementContext)edgesContext.get(edge)).add(c);
				System.out.println("Warning: edge "+edge+" was not removed from context "+c+" because of the context " +
								   		"of the nodes it connects");
				return false;
			}
		}
		else return false;
	}
	
	public Vector getContextElements() {
		// A new Vector on each call, nodes first and then edges, taken only from the visible
		// graph.
		Vector v = new Vector();
		v.addAll(currentGraph.getNodes());
		v.addAll(currentGraph.getEdges());
		return v;
	}
	
	protected boolean checkEdge(Edge e, Node n) {
		ElementContext cle = (ElementContext)edgesContext.get(e);
		ElementContext cln = (ElementContext)nodesContext.get(n);
		// True when the node's set isSubsetOf the edge's set.
		return cln.isSubsetOf(cle);
	}

	protected boolean checkEdges(Node n) {
		List edges = completeGraph.getEdges(n);
		boolean check = true;
		// The && stops calling checkEdge after the first failure; a node with no edges passes.
		for(int i=0; i<edges.size(); i++) check = check && checkEdge((Edge)edges.get(i),n);
		return check;
	}

	protected boolean checkEdge(Edge e) {
		if(checkEdge(e,e.getNode1()) && checkEdge(e,e.getNode2())) return true;
		else return false;
	}
	
	public boolean checkAllContext() {
		List edges = completeGraph.getEdges();
		boolean ok = true;
		// True for a graph with no edges.
		for(int i=0; i<edges.size(); i++) ok = ok && checkEdge((Edge)edges.get(i));
		return ok;
	}
	
	protected void contextChanged() {
		// Edges are cleared before nodes, and nodes are re-added before edges, because the edge
		// filter tests whether both endpoints are already in currentGraph.
		currentGraph.removeEdges(currentGraph.getEdges());
		currentGraph.removeNodes(currentGraph.getNodes());
		List nodes = completeGraph.getNodes();
		for(int i=0; i<nodes.size(); i++) {
			Node n = (Node)nodes.get(i);
			ElementContext cl = (ElementContext)nodesContext.get(n);
			// A node is shown when its set isSubsetOf the active context.
			if(cl.isSubsetOf(currentContext)) {
				currentGraph.addNode(n);
				// Each shown node is pointed back at this context graph.
				n.setGraph(this);
			}
		}
		List edges = completeGraph.getEdges();
		for(int i=0; i<edges.size(); i++) {
			Edge e = (Edge)edges.get(i);
			// An edge needs both endpoints shown as well as its own set fitting the active
			// context.
			if(currentGraph.containsNode(e.getNode1()) && currentGraph.containsNode(e.getNode2())) {
				ElementContext cl = (ElementContext)edgesContext.get(e);
				if(cl.isSubsetOf(currentContext)) currentGraph.addEdge(e);
			}
		}
	}
	
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// Runs after the default fields are read, so both trees are rebuilt before any other use.
		restoreComparators();
	}
	
	//Trees need their comparator restored: 
	//do not forget to add any other object that needs restoring in this method!
	private void restoreComparators() {
		Map backup = edgesContext;
		// nodesContext uses natural ordering with no comparator, so it is not rebuilt here.
		edgesContext = new TreeMap(new EdgeComparator());
		edgesContext.putAll(backup);
		Set backup2 = allContexts;
		allContexts = new TreeSet(new ContextComparator());
		allContexts.addAll(backup2);
	}

	public Graph completeGraph() {
		return completeGraph;
	}
	
	public Graph currentGraph() {
		return currentGraph;
	}

	public boolean addNode(Node node) {
		if(completeGraph.addNode(node)) {
			// Added to currentGraph without contextChanged, whatever the active context; the node
			// starts with an empty set.
			currentGraph.addNode(node);
			nodesContext.put(node, new ElementContextSet());
			node.setGraph(this);
			return true;
		}
		return false;
	}


	public boolean removeNode(Node node) {
		// False when the node is not in completeGraph; the node is also dropped from currentGraph
		// and from nodesContext.
		if(completeGraph.removeNode(node)) {
			currentGraph.removeNode(node);
			nodesContext.remove(node);
			return true;
		}
		return false;
	}


	public boolean removeNodes(List nodes) {
		boolean b = true;
		// removeNode is called before && b so every node is still tried after a failure; the
		// result is true only when all were removed.
		for(int i=0; i<nodes.size(); i++) b = removeNode((Node)nodes.get(i)) && b;
		return b;
	}


	public boolean addEdge(Edge edge) {
		// A null context gives the edge an empty set.
		return addEdge(edge,null);
	}
	
	/**
	 * A null context gives an empty ElementContextSet. An ElementContext is used directly as the
	 * edge's set. Any other Context is wrapped in a fresh set. An edge already in the graph, or one
	 * that fails the rule, gives false; the latter is taken back out of completeGraph and
	 * edgesContext. Both endpoint nodes must already be in completeGraph, otherwise an
	 * IllegalArgumentException is thrown.
	 */
	protected boolean addEdge(Edge edge, Context c) {
		Node n1 = edge.getNode1();
		Node n2 = edge.getNode2();
		if(completeGraph.containsNode(n1) && completeGraph.containsNode(n2)) {
			if(!completeGraph.addEdge(edge)) return false;
			ElementContext list = null;
			if(c instanceof ElementContext && c!=null) {
				list = (ElementContext)c;
			}
			else {
				list = new ElementContextSet();
				if(c!=null) list.add(c);
			}
			edgesContext.put(edge,list);
			// Same test as checkEdge(edge), with the endpoints already in hand.
			if(checkEdge(edge,n1) && checkEdge(edge,n2)) {
				contextChanged();
				return true;
			}
			else {
				// The rollback happens before contextChanged has run, so currentGraph needs no
				// change.
				completeGraph.removeEdge(edge);
				edgesContext.remove(edge);
				System.err.println("Error: Failed adding edge "+edge);
				return false;
			}
		}
		throw new IllegalArgumentException("edge "+edge+" contains a non-existing endpoint node");
	}


	public boolean removeEdge(Edge edge) {
		// False when the edge is not in completeGraph; otherwise it leaves both graphs and
		// edgesContext.
		if(completeGraph.removeEdge(edge)) {
			currentGraph.removeEdge(edge);
			edgesContext.remove(edge);
			return true;
		}
		return false;
	}


	public boolean removeEdges(List edges) {
		boolean b = true;
		// removeEdge runs before && b, so every edge is tried and the result is true only if all
		// were removed.
		for(int i=0; i<edges.size(); i++) b = removeEdge((Edge)edges.get(i)) && b;
		return b;
	}


	public void addBidirectedEdge(Node node1, Node node2) {
		// The result of addEdge is discarded; an absent endpoint still throws.
		addEdge(Edges.bidirectedEdge(node1,node2));
	}


	public void addDirectedEdge(Node node1, Node node2) {
		addEdge(Edges.directedEdge(node1,node2));
	}


	public void addUndirectedEdge(Node node1, Node node2) {
		addEdge(Edges.undirectedEdge(node1,node2));
	}


	public void addUnorientedEdge(Node node1, Node node2) {
		addEdge(Edges.unorientedEdge(node1,node2));
	}


	public void addHalfdirectedEdge(Node node1, Node node2) {
		addEdge(Edges.halfdirectedEdge(node1,node2));
	}


	public void clear() {
		// allContexts and currentContext are kept, so the registered contexts survive a clear.
		currentGraph.clear();
		completeGraph.clear();
		nodesContext.clear();
		edgesContext.clear();
	}

	///////////////////////////////////////////////////////////////////////////
	//NOT IMPLEMENTED/////////////////////////////////////////////////////
	public void fullyConnect(Endpoint endpoint) {
	}	
	public boolean removeEdge(Node node1, Node node2) {
		return false;
	}
	public boolean removeEdges(Node node1, Node node2) {
		return false;
	}
	public void transferNodesAndEdges(Graph graph)
			throws IllegalArgumentException {
	}
	///////////////////////////////////////////////////////////////////////////

	public boolean addGraphConstraint(GraphConstraint gc) {
		// Constraints go to currentGraph only, the graph that contextChanged empties and refills.
		return currentGraph.addGraphConstraint(gc);
	}


	public void addPropertyChangeListener(PropertyChangeListener e) {
		currentGraph.addPropertyChangeListener(e);
	}


	public boolean containsEdge(Edge edge) {
		// Answers only for visible elements; completeGraph() gives the full set.
		return currentGraph.containsEdge(edge);
	}


	public boolean containsNode(Node node) {
		return currentGraph.containsNode(node);
	}


	public boolean existsDirectedCycle() {
		return currentGraph.existsDirectedCycle();
	}


	public boolean existsDirectedPathFromTo(Node node1, Node node2) {
		return currentGraph.existsDirectedPathFromTo(node1,node2);
	}


	public boolean existsSemiDirectedPathFromTo(Node node1, Node node2) {
		return currentGraph.existsSemiDirectedPathFromTo(node1,node2);
	}


	public boolean existsInducingPath(Node node1, Node node2, Set observedNodes, Set conditioningNodes) {
		return currentGraph.existsInducingPath(node1, node2, observedNodes, conditioningNodes);
	}


	public boolean existsTrek(Node node1, Node node2) {
		return currentGraph.existsTrek(node1,node2);
	}


	public void reorientAllWith(Endpoint endpoint) {
		currentGraph.reorientAllWith(endpoint);
	}


	public List getAdjacentNodes(Node node) {
		return currentGraph.getAdjacentNodes(node);
	}


	public List getAncestors(List nodes) {
		return currentGraph.getAncestors(nodes);
	}


	public List getChildren(Node node) {
		return currentGraph.getChildren(node);
	}


	public Edge getEdge(Node node1, Node node2) {
		return currentGraph.getEdge(node1,node2);
	}


	public List getEdges(Node node) {
		return currentGraph.getEdges(node);
	}


	public List getEdges(Node node1, Node node2) {
		return currentGraph.getEdges(node1,node2);
	}


	public List getEdges() {
		return currentGraph.getEdges();
	}


	public Endpoint getEndpoint(Node node1, Node node2) {
		return currentGraph.getEndpoint(node1, node2);
	}


	public Endpoint[][] getEndpointMatrix() {
		return currentGraph.getEndpointMatrix();
	}


	public List getGraphConstraints() {
		return currentGraph.getGraphConstraints();
	}


	public int getIndegree(Node node) {
		return currentGraph.getIndegree(node);
	}


	public Node getNode(String name) {
		return currentGraph.getNode(name);
	}


	public List getNodes() {
		return currentGraph.getNodes();
	}


	public int getNumEdges() {
		return currentGraph.getNumEdges();
	}


	public int getNumEdges(Node node) {
		return currentGraph.getNumEdges(node);
	}


	public int getNumNodes() {
		return currentGraph.getNumNodes();
	}


	public int getOutdegree(Node node) {
		return currentGraph.getOutdegree(node);
	}


	public List getParents(Node node) {
		return currentGraph.getParents(node);
	}


	public boolean isAdjacentTo(Node node1, Node node2) {
		return currentGraph.isAdjacentTo(node1, node2);
	}


	public boolean isAncestorOf(Node node1, Node node2) {
		return currentGraph.isAncestorOf(node1, node2);
	}

	public boolean possibleAncestor(Node node1, Node node2) {
		return currentGraph.possibleAncestor(node1, node2);
	}
	
	public boolean isChildOf(Node node1, Node node2) {
		return currentGraph.isChildOf(node1, node2);
	}


	public boolean isParentOf(Node node1, Node node2) {
		return currentGraph.isParentOf(node1, node2);
	}


	public boolean isProperAncestorOf(Node node1, Node node2) {
		return currentGraph.isProperAncestorOf(node1, node2);
	}


	public boolean isProperDescendentOf(Node node1, Node node2) {
		return currentGraph.isProperDescendentOf(node1, node2);
	}


	public boolean isDescendentOf(Node node1, Node node2) {
		return currentGraph.isDescendentOf(node1, node2);
	}


	public boolean defNonDescendent(Node node1, Node node2) {
		return currentGraph.defNonDescendent(node1, node2);
	}


	public boolean defNonCollider(Node node1, Node node2, Node node3) {
		return currentGraph.defNonCollider(node1, node2, node3);
	}


	public boolean defCollider(Node node1, Node node2, Node node3) {
		return currentGraph.defCollider(node1, node2, node3);
	}


	public boolean isDConnectedTo(Node node1, Node node2, List z) {
		return currentGraph.isDConnectedTo(node1, node2, z);
	}


	public boolean isDSeparatedFrom(Node node1, Node node2, List z) {
		return currentGraph.isDSeparatedFrom(node1, node2, z);
	}


	public boolean possDConnectedTo(Node node1, Node node2, List z) {
		return currentGraph.possDConnectedTo(node1, node2, z);
	}


	public boolean isDirectedFromTo(Node node1, Node node2) {
		return currentGraph.isDirectedFromTo(node1, node2);
	}


	public boolean isUndirectedFromTo(Node node1, Node node2) {
		return currentGraph.isUndirectedFromTo(node1, node2);
	}


	public boolean defVisible(Edge edge) {
		return currentGraph.defVisible(edge);
	}


	public boolean isExogenous(Node node) {
		return currentGraph.isExogenous(node);
	}


	public List nodesInTo(Node node, Endpoint n) {
		return currentGraph.nodesInTo(node, n);
	}


	public List nodesOutTo(Node node, Endpoint n) {
		return currentGraph.nodesOutTo(node, n);
	}


	/**
	 * Sets the endpoint in the complete graph; the edge keeps its context and the current graph is
	 * rebuilt.
	 */
	public Edge setEndpoint(Node from, Node to, Endpoint endPoint) {
		// The old edge is fetched first because its context set is stored under that key.
		Edge old = completeGraph.getEdge(from, to);
		Edge e = completeGraph.setEndpoint(from, to, endPoint);
		if(e!=null) {
			// The set moves to the key of the edge returned by completeGraph.setEndpoint.
			edgesContext.put(e, edgesContext.remove(old));
			contextChanged();
		}
		return e;
	}


	public boolean isGraphConstraintsChecked() {
		return currentGraph.isGraphConstraintsChecked();
	}


	public void setGraphConstraintsChecked(boolean checked) {
		currentGraph.setGraphConstraintsChecked(checked);
	}


	public Graph subgraph(List nodes) {
		return currentGraph.subgraph(nodes);
	}


	public Object getObject() {
		// Read from completeGraph; setObject writes the same object to both graphs, so they agree.
		return completeGraph.getObject();
	}


	public void setObject(Object object) {
		currentGraph.setObject(object);
		completeGraph.setObject(object);
	}


}
