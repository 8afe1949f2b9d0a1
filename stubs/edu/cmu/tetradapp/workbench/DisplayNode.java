package edu.cmu.tetradapp.workbench;

import edu.cmu.tetrad.graph.Node;

/**
 * Stand-in for the tetradapp workbench: a node as shown, and selected, in a GraphWorkbench.
 */
public class DisplayNode {

	final Node mNode;

	DisplayNode(Node node) {
		mNode = node;
	}

	public Node getModelNode() {
		return mNode;
	}
}
