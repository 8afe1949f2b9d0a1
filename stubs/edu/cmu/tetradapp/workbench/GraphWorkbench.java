/*
 * Draws the graph's edges and then its nodes as ellipses, first placing on a circle any node
 * centred exactly at (0,0), and repaints on each property change the graph reports. A mouse press
 * checks nodes before edges under the pointer and updates the selection set. getSelectedComponents
 * filters that set against the graph and wraps what remains in DisplayNode or DisplayEdge.
 * Pressing on a node while user editing is allowed lets it be dragged.
 */
package edu.cmu.tetradapp.workbench;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;

import edu.cmu.tetrad.graph.Edge;
import edu.cmu.tetrad.graph.Endpoint;
import edu.cmu.tetrad.graph.Graph;
import edu.cmu.tetrad.graph.Node;

/**
 * Stand-in for the tetradapp graph workbench: draws the graph's current nodes (ellipses with
 * their names) and edges (arrows, circles and tails at their ends), gives nodes without a
 * position one, and repaints when the graph changes. A click selects a node or an edge (with
 * Shift, adds to the selection); with user editing allowed, nodes can be dragged.
 */
public class GraphWorkbench extends JPanel {

	static final int NODE_W = 70, NODE_H = 30;

	Graph mGraph;
	boolean mAllowUserEditing = true;
	final Set<Object> mSelected = new LinkedHashSet<Object>();
	final PropertyChangeListener mRepaint = e -> repaint();
	Node mDragged;

	public GraphWorkbench(Graph graph) {
		setBackground(Color.WHITE);
		setGraph(graph);
		MouseAdapter mouse = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				Object hit = componentAt(e.getX(), e.getY());
				if (!e.isShiftDown()) mSelected.clear();
				if (hit != null) mSelected.add(hit);
				mDragged = hit instanceof Node && mAllowUserEditing ? (Node) hit : null;
				repaint();
			}

			public void mouseDragged(MouseEvent e) {
				if (mDragged != null) {
					mDragged.setCenter(e.getX(), e.getY());
					repaint();
				}
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}

	public Graph getGraph() {
		return mGraph;
	}

	public void setGraph(Graph graph) {
		mGraph = graph;
		mSelected.clear();
		graph.addPropertyChangeListener(mRepaint);
		placeNodes();
		repaint();
	}

	public void setAllowUserEditing(boolean allow) {
		mAllowUserEditing = allow;
	}

	/** The selected nodes and edges, as DisplayNodes and DisplayEdges. */
	public List getSelectedComponents() {
		List<Object> l = new ArrayList<Object>();
		for (Object o : mSelected)
			if (o instanceof Node ? mGraph.containsNode((Node) o) : mGraph.containsEdge((Edge) o))
				l.add(o instanceof Node ? new DisplayNode((Node) o) : new DisplayEdge((Edge) o));
		return l;
	}

	public void selectNode(Node node) {
		mSelected.add(node);
		repaint();
	}

	/** Selects every edge between two selected nodes. */
	public void selectConnectingEdges() {
		for (Object o : mGraph.getEdges()) {
			Edge e = (Edge) o;
			if (mSelected.contains(e.getNode1()) && mSelected.contains(e.getNode2())) mSelected.add(e);
		}
		repaint();
	}

	public void deselectAll() {
		mSelected.clear();
		repaint();
	}

	/** Puts the nodes that have no position on a circle. */
	void placeNodes() {
		List<Node> unplaced = new ArrayList<Node>();
		for (Object o : mGraph.getNodes())
			if (((Node) o).getCenterX() == 0 && ((Node) o).getCenterY() == 0) unplaced.add((Node) o);
		int r = Math.max(100, 20 * unplaced.size());
		for (int i = 0; i < unplaced.size(); i++) {
			double a = 2 * Math.PI * i / unplaced.size() - Math.PI / 2;
			unplaced.get(i).setCenter(r + 60 + (int) (r * Math.cos(a)), r + 40 + (int) (r * Math.sin(a)));
		}
	}

	public Dimension getPreferredSize() {
		int w = 300, h = 250;
		for (Object o : mGraph.getNodes()) {
			w = Math.max(w, ((Node) o).getCenterX() + NODE_W);
			h = Math.max(h, ((Node) o).getCenterY() + NODE_H);
		}
		return new Dimension(w, h);
	}

	Object componentAt(int x, int y) {
		for (Object o : mGraph.getNodes()) {
			Node n = (Node) o;
			double dx = (x - n.getCenterX()) / (NODE_W / 2.0), dy = (y - n.getCenterY()) / (NODE_H / 2.0);
			if (dx * dx + dy * dy <= 1) return n;
		}
		for (Object o : mGraph.getEdges()) {
			Edge e = (Edge) o;
			if (Line2D.ptSegDist(e.getNode1().getCenterX(), e.getNode1().getCenterY(), e.getNode2().getCenterX(),
					e.getNode2().getCenterY(), x, y) < 4) return e;
		}
		return null;
	}

	protected void paintComponent(Graphics g0) {
		super.paintComponent(g0);
		placeNodes();
		Graphics2D g = (Graphics2D) g0;
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		for (Object o : mGraph.getEdges()) {
			Edge e = (Edge) o;
			g.setColor(mSelected.contains(e) ? Color.RED : Color.BLACK);
			g.setStroke(new BasicStroke(mSelected.contains(e) ? 2.5f : 1.2f));
			Node a = e.getNode1(), b = e.getNode2();
			g.drawLine(a.getCenterX(), a.getCenterY(), b.getCenterX(), b.getCenterY());
			drawMark(g, b, a, e.getEndpoint1());
			drawMark(g, a, b, e.getEndpoint2());
		}
		g.setStroke(new BasicStroke(1.2f));
		FontMetrics fm = g.getFontMetrics();
		for (Object o : mGraph.getNodes()) {
			Node n = (Node) o;
			int x = n.getCenterX() - NODE_W / 2, y = n.getCenterY() - NODE_H / 2;
			g.setColor(mSelected.contains(n) ? new Color(255, 220, 200) : new Color(220, 235, 255));
			g.fillOval(x, y, NODE_W, NODE_H);
			g.setColor(mSelected.contains(n) ? Color.RED : Color.BLACK);
			g.drawOval(x, y, NODE_W, NODE_H);
			g.drawString(n.getName(), n.getCenterX() - fm.stringWidth(n.getName()) / 2, n.getCenterY() + fm.getAscent() / 2 - 1);
		}
	}

	/** Draws the mark at 'at', on the edge coming from 'from', just outside the node's ellipse. */
	static void drawMark(Graphics2D g, Node from, Node at, Endpoint mark) {
		double dx = at.getCenterX() - from.getCenterX(), dy = at.getCenterY() - from.getCenterY();
		double len = Math.hypot(dx, dy);
		if (len == 0 || mark == Endpoint.SEGMENT) return;
		double ux = dx / len, uy = dy / len;
		// distance from the centre to the ellipse along the edge
		double t = 1 / Math.sqrt(ux * ux / (NODE_W * NODE_W / 4.0) + uy * uy / (NODE_H * NODE_H / 4.0));
		double px = at.getCenterX() - ux * t, py = at.getCenterY() - uy * t;
		if (mark == Endpoint.ARROW) {
			int[] xs = {(int) px, (int) (px - 12 * ux + 5 * uy), (int) (px - 12 * ux - 5 * uy)};
			int[] ys = {(int) py, (int) (py - 12 * uy - 5 * ux), (int) (py - 12 * uy + 5 * ux)};
			g.fillPolygon(xs, ys, 3);
		} else {
			Color c = g.getColor();
			g.setColor(Color.WHITE);
			g.fillOval((int) (px - 5 * ux) - 4, (int) (py - 5 * uy) - 4, 8, 8);
			g.setColor(c);
			g.drawOval((int) (px - 5 * ux) - 4, (int) (py - 5 * uy) - 4, 8, 8);
		}
	}
}
