package edu.cmu.tetrad.graph;

import java.io.Serializable;

/**
 * Stand-in for the tetrad graph API: an edge between two nodes with a mark at each end, and an
 * object attached. Edges are equal when they join the same nodes with the same marks, in either
 * order.
 */
public class Edge implements Serializable {

	static final long serialVersionUID = 23L;

	final Node mNode1, mNode2;
	final Endpoint mEndpoint1, mEndpoint2;
	Object mObject;

	public Edge(Node node1, Node node2, Endpoint endpoint1, Endpoint endpoint2) {
		mNode1 = node1;
		mNode2 = node2;
		mEndpoint1 = endpoint1;
		mEndpoint2 = endpoint2;
	}

	public Node getNode1() { return mNode1; }

	public Node getNode2() { return mNode2; }

	/** The mark at node 1. */
	public Endpoint getEndpoint1() { return mEndpoint1; }

	public Endpoint getEndpoint2() { return mEndpoint2; }

	/** The mark at the given end node. */
	public Endpoint getProximalEndpoint(Node node) {
		return node.equals(mNode1) ? mEndpoint1 : node.equals(mNode2) ? mEndpoint2 : null;
	}

	/** The mark at the other end from the given node. */
	public Endpoint getDistalEndpoint(Node node) {
		return node.equals(mNode1) ? mEndpoint2 : node.equals(mNode2) ? mEndpoint1 : null;
	}

	public Node getDistalNode(Node node) {
		return node.equals(mNode1) ? mNode2 : node.equals(mNode2) ? mNode1 : null;
	}

	/** True for a directed edge: a tail at one end and an arrow at the other. */
	public boolean isOriented() {
		return (mEndpoint1 == Endpoint.SEGMENT && mEndpoint2 == Endpoint.ARROW)
				|| (mEndpoint1 == Endpoint.ARROW && mEndpoint2 == Endpoint.SEGMENT);
	}

	public Object getObject() { return mObject; }

	public void setObject(Object object) { mObject = object; }

	public boolean equals(Object o) {
		if (!(o instanceof Edge)) return false;
		Edge e = (Edge) o;
		return (mNode1.equals(e.mNode1) && mNode2.equals(e.mNode2) && mEndpoint1 == e.mEndpoint1 && mEndpoint2 == e.mEndpoint2)
				|| (mNode1.equals(e.mNode2) && mNode2.equals(e.mNode1) && mEndpoint1 == e.mEndpoint2 && mEndpoint2 == e.mEndpoint1);
	}

	public int hashCode() {
		return mNode1.hashCode() + mNode2.hashCode();
	}

	public String toString() {
		return mNode1.getName() + " " + mark(mEndpoint1, true) + "-" + mark(mEndpoint2, false) + " " + mNode2.getName();
	}

	static String mark(Endpoint e, boolean left) {
		return e == Endpoint.ARROW ? (left ? "<" : ">") : e == Endpoint.CIRCLE ? "o" : "-";
	}
}
