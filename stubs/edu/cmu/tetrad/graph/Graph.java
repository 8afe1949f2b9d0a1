package edu.cmu.tetrad.graph;

import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the tetrad graph API: a graph of nodes joined by edges with marks at their ends.
 * EdgeListGraph implements it.
 */
public interface Graph extends Serializable {

	boolean addNode(Node node);

	boolean removeNode(Node node);

	boolean removeNodes(List nodes);

	boolean addEdge(Edge edge);

	boolean removeEdge(Edge edge);

	boolean removeEdges(List edges);

	boolean removeEdge(Node node1, Node node2);

	boolean removeEdges(Node node1, Node node2);

	void addBidirectedEdge(Node node1, Node node2);

	void addDirectedEdge(Node node1, Node node2);

	void addUndirectedEdge(Node node1, Node node2);

	void addUnorientedEdge(Node node1, Node node2);

	void addHalfdirectedEdge(Node node1, Node node2);

	void clear();

	void fullyConnect(Endpoint endpoint);

	void reorientAllWith(Endpoint endpoint);

	void transferNodesAndEdges(Graph graph);

	boolean addGraphConstraint(GraphConstraint gc);

	List getGraphConstraints();

	boolean isGraphConstraintsChecked();

	void setGraphConstraintsChecked(boolean checked);

	void addPropertyChangeListener(PropertyChangeListener e);

	boolean containsEdge(Edge edge);

	boolean containsNode(Node node);

	Node getNode(String name);

	List getNodes();

	int getNumNodes();

	List getEdges();

	List getEdges(Node node);

	List getEdges(Node node1, Node node2);

	Edge getEdge(Node node1, Node node2);

	int getNumEdges();

	int getNumEdges(Node node);

	Endpoint getEndpoint(Node node1, Node node2);

	Edge setEndpoint(Node from, Node to, Endpoint endPoint);

	Endpoint[][] getEndpointMatrix();

	List getAdjacentNodes(Node node);

	List getParents(Node node);

	List getChildren(Node node);

	List getAncestors(List nodes);

	int getIndegree(Node node);

	int getOutdegree(Node node);

	List nodesInTo(Node node, Endpoint n);

	List nodesOutTo(Node node, Endpoint n);

	boolean isAdjacentTo(Node node1, Node node2);

	boolean isParentOf(Node node1, Node node2);

	boolean isChildOf(Node node1, Node node2);

	boolean isDirectedFromTo(Node node1, Node node2);

	boolean isUndirectedFromTo(Node node1, Node node2);

	boolean isAncestorOf(Node node1, Node node2);

	boolean isProperAncestorOf(Node node1, Node node2);

	boolean isDescendentOf(Node node1, Node node2);

	boolean isProperDescendentOf(Node node1, Node node2);

	boolean possibleAncestor(Node node1, Node node2);

	boolean defNonDescendent(Node node1, Node node2);

	boolean defCollider(Node node1, Node node2, Node node3);

	boolean defNonCollider(Node node1, Node node2, Node node3);

	boolean defVisible(Edge edge);

	boolean isExogenous(Node node);

	boolean existsDirectedCycle();

	boolean existsDirectedPathFromTo(Node node1, Node node2);

	boolean existsSemiDirectedPathFromTo(Node node1, Node node2);

	boolean existsInducingPath(Node node1, Node node2, Set observedNodes, Set conditioningNodes);

	boolean existsTrek(Node node1, Node node2);

	boolean isDConnectedTo(Node node1, Node node2, List z);

	boolean isDSeparatedFrom(Node node1, Node node2, List z);

	boolean possDConnectedTo(Node node1, Node node2, List z);

	Graph subgraph(List nodes);

	Object getObject();

	void setObject(Object object);

}
