package edu.cmu.tetrad.graph;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the tetrad graph utilities: node layouts and counts.
 */
public class GraphUtils {

	/** Nodes with a position other than (0, 0). */
	public static int nbrNodesHavingCoordinates(Graph graph) {
		int n = 0;
		for (Object o : graph.getNodes())
			if (((Node) o).getCenterX() != 0 || ((Node) o).getCenterY() != 0) n++;
		return n;
	}

	/** Edges with no arrow at either end. */
	public static int nbrUnorientedEdges(Graph graph) {
		int n = 0;
		for (Object o : graph.getEdges())
			if (((Edge) o).getEndpoint1() != Endpoint.ARROW && ((Edge) o).getEndpoint2() != Endpoint.ARROW) n++;
		return n;
	}

	/**
	 * Puts the parameter (input) variables in a column on the left and the other nodes in a
	 * circle to their right.
	 */
	public static void arrangeParametersLeftAndRestInCircle(Graph graph) {
		List<Node> params = new ArrayList<Node>(), rest = new ArrayList<Node>();
		for (Object o : graph.getNodes())
			(isParameter((Node) o) ? params : rest).add((Node) o);
		for (int i = 0; i < params.size(); i++) params.get(i).setCenter(40, 40 + 60 * i);
		int radius = Math.max(80, 25 * rest.size()), cx = (params.isEmpty() ? 60 : 160) + radius, cy = 40 + radius;
		for (int i = 0; i < rest.size(); i++) {
			double a = 2 * Math.PI * i / rest.size() - Math.PI / 2;
			rest.get(i).setCenter(cx + (int) (radius * Math.cos(a)), cy + (int) (radius * Math.sin(a)));
		}
	}

	static boolean isParameter(Node n) {
		return n instanceof edu.cmu.tetrad.data.Variable && ((edu.cmu.tetrad.data.Variable) n).isParameter();
	}

	/** Gives the nodes of the graph the positions of the source's nodes of the same name. */
	public static void arrangeNodes(Graph graph, Graph source) {
		for (Object o : graph.getNodes()) {
			Node n = (Node) o, s = source.getNode(n.getName());
			if (s != null) n.setCenter(s.getCenterX(), s.getCenterY());
		}
	}
}
