/*
 * Paints two vertical test segments with circled endpoints, fills the point
 * StandardGraphics.crossPoint returns, and prints the doLinesCross result on each repaint.
 */
package be.ac.garvevex.ir.util;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.vecmath.Point2f;

class DrawingPanel extends JPanel {
	
	DrawingPanel() {
		super();
		setPreferredSize(new Dimension(500,500));
	}
	
	public void paint(Graphics g) {
		// Both segments lie on x = 10, with a one-pixel gap between y = 100 and y = 101.
		int x1 = 10, y1 = 10, x2 = 10, y2 = 100, x3 = 10, y3  = 101, x4 = 10, y4 = 200;
		// draw points, lines and crossing
		g.drawOval(x1-2, y1-2, 4, 4);
		g.drawOval(x2-2, y2-2, 4, 4);
		g.drawOval(x3-2, y3-2, 4, 4);
		g.drawOval(x4-2, y4-2, 4, 4);
		g.drawLine(x1, y1, x2, y2);
		g.drawLine(x3, y3, x4, y4);
		Point2f p = StandardGraphics.crossPoint(x1, y1, x2, y2, x3, y3, x4, y4);
		g.fillOval((int) p.x -2, (int) p.y -2, 4, 4);
		System.out.println("lines cross: " + StandardGraphics.doLinesCross(x1, y1, x2, y2, x3, y3, x4, y4));
	}
}
