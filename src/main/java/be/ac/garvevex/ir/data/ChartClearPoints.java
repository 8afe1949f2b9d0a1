package be.ac.garvevex.ir.data;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * A square {@link Chart} that draws its round points as open circles, so that points lying on
 * top of each other stay visible.
 */
public class ChartClearPoints extends Chart {

	public ChartClearPoints(int size) {
		super(new Dimension(size, size));
	}

	/**
	 * Draws an open circle of mPointSize around (x, y) only when circles are on and this curve
	 * shows its points, curve 0 included when mShowFirstAsPoints is set; otherwise it draws as in
	 * Chart.
	 */
	protected void DrawOnePoint(Graphics g, int _x, int _y, int _prev_x, int _prev_y, int curveNbr, boolean first_point) {
		if (mOpt.mDrawCircle && (mOpt.mDrawPoint || (curveNbr == 0 && mOpt.mShowFirstAsPoints))) {
			g.drawOval(_x - mOpt.mPointSize / 2, _y - mOpt.mPointSize / 2, mOpt.mPointSize, mOpt.mPointSize);
			// the chart's own filled point shrinks to nothing; its connecting line stays
			int size = mOpt.mPointSize;
			mOpt.mPointSize = 0;
			super.DrawOnePoint(g, _x, _y, _prev_x, _prev_y, curveNbr, first_point);
			// The size is put back, so later points and curves still see the configured size.
			mOpt.mPointSize = size;
		} else
			super.DrawOnePoint(g, _x, _y, _prev_x, _prev_y, curveNbr, first_point);
	}
}
