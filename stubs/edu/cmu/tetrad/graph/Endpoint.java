package edu.cmu.tetrad.graph;

/**
 * Stand-in for the tetrad graph API: the mark at one end of an edge.
 */
public enum Endpoint {
	/** a plain end, a tail */
	SEGMENT,
	ARROW,
	CIRCLE
}
