package edu.cmu.tetradapp.workbench;

import edu.cmu.tetrad.graph.Edge;

/**
 * Stand-in for the tetradapp workbench: an edge as shown, and selected, in a GraphWorkbench.
 */
public class DisplayEdge {

	final Edge mEdge;

	DisplayEdge(Edge edge) {
		mEdge = edge;
	}

	public Edge getModelEdge() {
		return mEdge;
	}
}
