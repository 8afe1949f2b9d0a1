package edu.cmu.tetrad.graph;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Stand-in for the tetrad graph API: a total order of edges, by the names of their nodes (the
 * smaller first) and then their marks. Equal edges compare as 0.
 */
public class EdgeComparator implements Comparator<Edge>, Serializable {

	static final long serialVersionUID = 23L;

	public int compare(Edge a, Edge b) {
		return key(a).compareTo(key(b));
	}

	static String key(Edge e) {
		boolean swap = e.getNode1().getName().compareTo(e.getNode2().getName()) > 0;
		Node n1 = swap ? e.getNode2() : e.getNode1(), n2 = swap ? e.getNode1() : e.getNode2();
		return n1.getName() + "\u0000" + n2.getName() + "\u0000" + e.getProximalEndpoint(n1) + e.getProximalEndpoint(n2);
	}
}
