package edu.cmu.tetrad.graph;

import java.io.Serializable;

/**
 * Stand-in for the tetrad graph API: a node of a graph, with an object attached and a position
 * for drawing.
 */
public interface Node extends Serializable {

	String getName();

	Object getObject();

	void setObject(Object object);

	void setCenter(int x, int y);

	int getCenterX();

	int getCenterY();

	void setGraph(Graph graph);
}
