package edu.cmu.tetrad.graph;

/**
 * Stand-in for the tetrad graph API: factories of the usual kinds of edges.
 */
public class Edges {

	/** node1 --> node2 */
	public static Edge directedEdge(Node node1, Node node2) {
		return new Edge(node1, node2, Endpoint.SEGMENT, Endpoint.ARROW);
	}

	/** node1 --- node2 */
	public static Edge undirectedEdge(Node node1, Node node2) {
		return new Edge(node1, node2, Endpoint.SEGMENT, Endpoint.SEGMENT);
	}

	/** node1 <-> node2 */
	public static Edge bidirectedEdge(Node node1, Node node2) {
		return new Edge(node1, node2, Endpoint.ARROW, Endpoint.ARROW);
	}

	/** node1 o-o node2 */
	public static Edge unorientedEdge(Node node1, Node node2) {
		return new Edge(node1, node2, Endpoint.CIRCLE, Endpoint.CIRCLE);
	}

	/** node1 o-> node2 */
	public static Edge halfdirectedEdge(Node node1, Node node2) {
		return new Edge(node1, node2, Endpoint.CIRCLE, Endpoint.ARROW);
	}
}
