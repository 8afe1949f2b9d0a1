package be.ac.garvevex.ir.util;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.io.BufferedReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import javax.vecmath.Point2f;

/**
 * Graphics to be used in other applets.
 *
 *
 *
 */

public class StandardGraphics {
	
	/**
	 * Prints a string in the center of (x,y)
	 *
	 */
	public static void drawStringCentered(Graphics g,String str,int x, int y) {
		// x is the horizontal centre and y the baseline. Example: width 40 at x=100 starts the
		// text at 80.
		int titleX = x - g.getFontMetrics(g.getFont()).stringWidth(str) / 2;
		g.drawString(str, titleX, y);
	}
	
	
	/** Draw a String so that it is right-aligned, and the right part of the String has x-coordinate
	* <code>rightX</code>.
	*/
	public static void drawStringRightAligned(Graphics g,String str, int rightX, int y){
		int titleX = rightX - g.getFontMetrics(g.getFont()).stringWidth(str) ;
		g.drawString(str, titleX, y);
	}
	
	
	//### number formatting
	static NumberFormat sFormat = NumberFormat.getNumberInstance();
	/**
	 * Both formats are shared by every call; formatNumberDynamic sets their maximum fraction
	 * digits before each use.
	 */
	static DecimalFormat sDecFormat = new DecimalFormat("0.##E0");




	public static String formatNumberDynamic(float number, int minNbrDigits){
		return formatNumberDynamic( (double) number,minNbrDigits);
	}
	
	/**
	 * Formats a number, not precise, but impressive. <br>
	 * <br>
	 * It simple makes the numbers look bigger by cutting of the 'no-valuable' digits.
	 * Numbers below 0.001 are shown in the exponential format.<br>
	 *
	 * @param number  The number to format.
	 *
	 * @param minNbrDigits: Ideal total number of digits.
	 *
	 * @return the string for the number
	 */
	public static String formatNumberDynamic(double number, int minNbrDigits){
		// Zero and all negative numbers also take this branch. Example: 0.0005 with minNbrDigits 3
		// allows 2 fraction digits and gives "5E-4".
		if (number<0.001) {
			sDecFormat.setMaximumFractionDigits(minNbrDigits-1);
			return sDecFormat.format(number);
		}
		// Fraction digits are minNbrDigits minus the rounded log10. Example: 123.4 with 4 gives
		// 4-2=2 digits, so "123.4". 12345 with 3 gives -1, clamped to 0 digits.
		int nbr_betekenisvolle_digits = minNbrDigits-(int) Math.round(  Math.log(number) / Math.log(10) );
		if (nbr_betekenisvolle_digits < 0) { nbr_betekenisvolle_digits = 0; }
		sFormat.setMaximumFractionDigits(Math.abs(nbr_betekenisvolle_digits));
		return sFormat.format(number);
	}

	
	/**
	 * Reads the input stream (of the buffered reader) until a carriage return has been given.
	 *
	 * Returns "" either when nothing is present in the input buffer
	 * or when no enter has been pushed on the keayboard
	 *
	 * If nothing has been entered or the previous call to this method also returned "" then
	 * new text entered can not be faulty.
	 *
	 * param: waitForEnter: If true always wait until the user has pressed enter before returning. If false
	 * then only read & return when there is text in the buffer.
	 */
	public static String readStringAndEnter(BufferedReader br, boolean waitForEnter){
		try{
			int i;
			String s = "";
			// as long as no data in the input buffer, return "" immediately, unless waitForEnter == true
			if (!waitForEnter && !br.ready()) return s;
			// read the data until a carriage return (13), a line feed (10) or the end of the stream
			for (i=br.read(); i != 13 && i != 10 && i != -1; i=br.read()){
				s += (char) i;
			}
			// The LF after a CR is read only if already available. Any other character throws a
			// RuntimeException, which the IOException handler does not catch.
			if (i == 13 && br.ready()){
				i = br.read();
				if (i!=10) throw new RuntimeException("character '10' expected after the 13 for the enter, and not: " + i);
			}
			return s;
		} catch (IOException e){
			// An IOException gives the same "" as "no input yet".
			return "";
		}
	}

/**
 * Draw an arrow
 * x0, y0 is the begin
 * x1, y1 is the end
 */
	public static void DrawArrow(Graphics2D g, int x0, int y0, int x1, int y1, int size) {
		float angle = AngleWithXAx(x0, y0, x1, y1);
		DrawArrow( g,x0,y0,x1,y1,angle,size);
	}
	
/**
 * Draw an arrow
 */
	public static void DrawArrow(Graphics2D g, int x0, int y0, float angle, int length, int size) {
		int x1 = x0 + (int)(length*Math.cos(angle));
		// Subtracting the sine makes positive angles point up on screen, where y grows downward.
		int y1 = y0 - (int)(length*Math.sin(angle));
		DrawArrow( g,x0,y0,x1,y1,angle,size);
	}
		
/**
 * Draw an arrow between [x0,y0] and [x1,y1] with specified size. 
 * The angle is needed for efficiency reasons (otherwise it will needlessly be recalculated).
 */
	public static void DrawArrow(Graphics2D g, int x0, int y0, int x1, int y1, float angle, int size) {
		float ARROW_ANGLE = 0.3f;			// orientatiehoek van pijlvleugels, in radialen
		int xa[] = new int[4];
		int ya[] = new int[4];
		g.drawLine(x0, y0, x1, y1);
		
		xa[0] = x1;	ya[0] = y1;
		// The two wing points lie size pixels back from the tip at ±ARROW_ANGLE around the reverse
		// direction. Together with the tip they form the filled triangle.
		xa[1] = x1 - (int)(size*Math.cos(angle+ARROW_ANGLE));	ya[1] = y1 + (int)(size*Math.sin(angle+ARROW_ANGLE));
		xa[2] = x1 - (int)(size*Math.cos(angle-ARROW_ANGLE));	ya[2] = y1 + (int)(size*Math.sin(angle-ARROW_ANGLE));
		g.fillPolygon(xa, ya, 3);
	}

/**
 * Draw a round arrow
 * Calculation of angles works only right with 0 < begin_angle < end_angle
 * The angles are being rounded to integer degrees anyway
 * x0, y0, as radius 1, radius 2 (vertical half-axis)
 */
public static void DrawRoundArrow(Graphics2D g, int centerX, int centerY, int radiusX, int radiusY, float beginAngle, float endAngle, int arrowSize, boolean biDirected){
	// drawArc takes a start angle and an extent in degrees, so end_deg holds the extent. Example:
	// 0 and PI give start 0, extent 180. The casts truncate toward zero.
	int begin_deg = (int)(beginAngle * 180f / Math.PI) %360;
	int end_deg = (int)((endAngle-beginAngle) * 180f / Math.PI) %360;
	g.drawArc(centerX-radiusX,centerY-radiusY,2*radiusX,2*radiusY,begin_deg,end_deg);
	if (arrowSize>0){
		int x1 = centerX + (int) ((float)radiusX * Math.cos(endAngle));
		int y1 = centerY - (int) ((float)radiusY * Math.sin(endAngle));
		// The head points along the tangent, a quarter turn past endAngle.
		if (endAngle > 0f) {
			DrawArrow(g,x1,y1,endAngle+(float)Math.PI/2f, arrowSize, arrowSize);
		} else { DrawArrow(g,x1,y1, endAngle-(float)Math.PI/2f, arrowSize, arrowSize); }
		if (biDirected) {
			int x0 = centerX + (int) ((float)radiusX * Math.cos(beginAngle));
			int y0 = centerY - (int) ((float)radiusY * Math.sin(beginAngle));
			if (beginAngle > 0f) {
				DrawArrow(g,x0,y0, beginAngle-(float)Math.PI/2f, arrowSize, arrowSize);
			} else { DrawArrow(g,x0,y0, beginAngle-(float)Math.PI/2f, arrowSize, arrowSize); }
		}
	}
	
}

/**
 * Connects 2 points by a line in a round way.
 */
	public static void connectWithRoundLine(Graphics2D g,int x1, int y1, int x2, int y2, String text){
		// Points are ordered left to right, so the arc always bulges to the same side of the line.
		if (x2<x1) { int temp = x2; x2=x1; x1=temp;
					temp = y2; y2=y1; y1=temp; }
		int x0 = (x1+x2)/2;
		int y0 = (y1+y2)/2;
		// The arc is a half ellipse with half-axes r/2 along the line and r/8 across it. Example:
		// points 80 apart give 40 and 10.
		int r = (int) StandardGraphics.getEuclidianDistance(x1,y1,x2,y2);
		float a1 = AngleWithXAx(x1,y1,x0,y0);
		// The negated angle turns the arc onto the line in screen coordinates. The rotation is
		// undone right after the arc, so the text and later drawing are not rotated.
		g.rotate(-a1,x0,y0);
		DrawRoundArrow(g,x0, y0, r/2, r/8, 0f, (float)Math.PI, 0,false);
		g.rotate(a1,x0,y0);
		if (text!=null) {
			if (Math.abs(x2-x1) > Math.abs(y2-y1)) {
				g.drawString(text,x0 - r/5, y0 - r/7); }
			else{  g.drawString(text,x0 + r/4, (y0 - r/8 + 12)); }
		}
	}

/**
 * Draws a grid.
 * delta is the distance between the grid lines
 */
	static final Font GRID_FONT = new Font("Dialog", Font.PLAIN, 12);
	public static void drawGrid(Graphics2D g, int x, int y, int width, int height, int delta){
		drawGrid(g, x , y, width, height, delta, 0, 0);
	}
/**
 * Draws a grid.
 * delta is the distance between the grid lines
 * parameter centre[XY] can specify another origin, in which case the grid lines have a different number
 * (equaling their distance to the origin)
 */
	public static void drawGrid(Graphics2D g, int x, int y, int width, int height, int delta, int centerX, int centerY){
		g.setColor ( Color.gray );
				g.drawRect(x,y,width,height);
		
		// draw line numbers on grid
		g.setFont ( GRID_FONT );
				Stroke old_stroke = g.getStroke();
				Stroke grid_stroke = new BasicStroke(1,BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 3f, new float[]{3f}, 0f);
				g.setStroke ( grid_stroke );
				// delta must be positive or the loop never ends. Lines start at x and stay below
				// x+width; drawRect supplies the far edges.
				for (int _x=x; _x < x+width; _x += delta)
				{	g.drawLine(_x,y,_x,y+height);
					// The label is the distance from centerX. Example: x=0, delta 50, centerX 100
					// gives -100, -50, 0, ... Labels sit at fixed y 11 and x 0, whatever x and y
					// are.
					g.drawString(""+(_x-centerX) , _x+2, 11  );
				}
				for (int _y=y; _y < y+height; _y += delta)
				{	g.drawLine(x,_y,x+width,_y);
					g.drawString(""+(_y-centerY) , 0, _y-1  );
				}
				// The stroke is restored; the colour is left black, not restored.
				g.setStroke ( old_stroke );
				g.setColor ( Color.black );
	}

/**
 * Return angle with the X-axis for a vector from (x0, y0) to (x1, y1), between -PI/2 and 3*PI/2
 */
	public static float AngleWithXAx(int x0, int y0, int x1, int y1) {
		float alfa;
		if (x0 != x1) {
			// y0-y1 flips screen y so angles grow counterclockwise as seen. atan gives (-PI/2,
			// PI/2); adding PI for leftward vectors gives (PI/2, 3PI/2). Example: (0,0)->(10,-10)
			// gives PI/4.
			alfa = (float) Math.atan((float)(y0-y1) / (float)(x1-x0));
			if (x0 > x1) { alfa += (float)Math.PI;	}
		} else {
			// y1 > y0 points down on screen, hence -PI/2.
			if (y1 > y0) { alfa = -(float)Math.PI/2f; }
				 else { alfa = (float)Math.PI/2f; }
		}
		return alfa;
	}	
	
/**
 * slope of the line through (x0, y0)-(x1, y1)
 */
	public static float slope(int x0, int y0, int x1, int y1) {
		if (x0 != x1) {
			// Unlike AngleWithXAx, y is not flipped. A vertical line gives +infinity, and so does
			// intercept.
			return ((float)(y1 - y0)) / ((float)(x1 - x0));
		} else {
			return Float.POSITIVE_INFINITY;	}
	}

/**
 * Calculates the intercept of the line through 2 points.
 * For a vertical line (x0 == x1) Float.POSITIVE_INFINITY is returned.
 */
	public static float intercept(int x0, int y0, int x1, int y1) {
		if (x0 != x1) {
			return  (float)y1 - (((float)(y1 - y0) * (float)x1) / ((float)(x1 - x0)) );
		} else {
			return Float.POSITIVE_INFINITY;	}
	}

/**
 * Calculates the crossing point between two lines y = mx + q
 */
public static Point2f crossPoint(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4){
	// First test, if the lines have common points
	if ( x1==x3 && y1==y3 ) return new Point2f(x1, y1);
	if ( x1==x4 && y1==y4 ) return new Point2f(x1, y1);
	if ( x2==x3 && y2==y3 ) return new Point2f(x2, y2);
	if ( x2==x4 && y2==y4 ) return new Point2f(x2, y2);
	float m1=slope(x1,y1, x2,y2);
	float m2=slope(x3,y3, x4,y4);
	// unless m1==m2 in which case we get an infinity point: a float can have an infinity value. (correct use: Float.isInfinite(float))
	if (m1==m2 ) return new Point2f(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY); // parallel lines
	
	// The slopes differ here, so at most one line is vertical and only its intercept is infinite.
	float q1=intercept(x1,y1, x2,y2);
	float q2=intercept(x3,y3, x4,y4);
	float xc, yc;
	
	if (Float.isInfinite(q1)) { // line 1 is |Y-as
		xc = (float) x1;
		yc = m2 * xc + q2;
	} else if (Float.isInfinite(q2)) { // line 2 is |Y-as
		xc = (float) x3;
		yc = m1 * xc + q1;
	} else {
		// From m1*x+q1 = m2*x+q2. Example: y=x and y=-x+4 give xc=(0-4)/(-1-1)=2, yc=2.
		xc = (q1-q2) / (m2-m1);
		yc = m1 * xc + q1;
	}
	return new Point2f(xc,yc);
}

/**
 * Returns true when line from (x1,y1) to (x2,y2) crosses a line from (x3,y3) to (x4,y4). Returns true also
 * when (one of) the crossing point is the start or end point of a line.
 */
public static boolean doLinesCross(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4){
	Point2f pCross = crossPoint(x1,y1, x2,y2, x3,y3, x4,y4);
	// Parallel or collinear lines count as crossing only when an endpoint of one lies on the
	// other.
	if (Float.isInfinite(pCross.x)) { // parallel-line
		if (isPointOnLine(x1,y1, x3,y3,x4,y4,0) ||
				isPointOnLine(x2,y2, x3,y3,x4,y4, 0) ||
				isPointOnLine(x3,y3, x1,y1,x2,y2, 0) ||
				isPointOnLine(x4,y4, x1,y1,x2,y2, 0) )
			return true; else return false;
	}
	// A product <= 0 means the cross point lies between the two values, ends included; x is
	// tested too, since a horizontal line's y product is always 0.
	float xc = pCross.x, yc = pCross.y;
	// if crosspoint between begin and end value of line 1 AND of line 2 ?
	if ( (((y1-yc)*(y2-yc))<=0) && (((y3-yc)*(y4-yc))<=0)
			&& (((x1-xc)*(x2-xc))<=0) && (((x3-xc)*(x4-xc))<=0) ){
		return true; }
	else return false;
}


/**
 * Returns true when line from (x1,y1) to (x2,y2) crosses a line from (x3,y3) to (x4,y4). Only if the two lines
 * have a cross point within the zone (defined by their start & end point).
 * <br>Returns false when the crossing point is on the start or endpoint of one of the lines.
 */
public static boolean doLinesCrossWithinLine(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4){	
	Point2f pCross = crossPoint(x1,y1, x2,y2, x3,y3, x4,y4);
	if (Float.isInfinite(pCross.x)) { // parallel-line
		if (isPointWithinLine(x1,y1, x3,y3,x4,y4) ||
				isPointWithinLine(x2,y2, x3,y3,x4,y4) ||
				isPointWithinLine(x3,y3, x1,y1,x2,y2) ||
				isPointWithinLine(x4,y4, x1,y1,x2,y2) )
			return true; else return false;
	}
	float yc = pCross.y;
	// if crosspoint between begin and end y value of line 1 AND of line 2 ?
	float a = (y1-yc)*(y2-yc);
	float b = (y3-yc)*(y4-yc);
	
	// For a horizontal line a is 0 and says nothing. The crossing must then be at that height and
	// strictly inside both lines, inside the horizontal one by its x values.
	if (y1 == y2) { // line1 in X-as-richting
		if  (yc == y1) { // dan moet punt op lijn1 liggen.
			if ( b < -0.01f && (x1-pCross.x)*(x2-pCross.x) < -0.01f ) return true; else return false;
		} else { return false; }
	}
	if (y3 == y4) { // line2 in X-as-richting
		if (yc == y3) { // dan moet punt ook op lijn 2 liggen.
			if (a < -0.01f && (x3-pCross.x)*(x4-pCross.x) < -0.01f ) return true; else return false;
		} else { return false; }
	}
	
	if ( a < -0.01f && b < -0.01f ){
		return true; }
	else {
		return false; }
}

	
/**
 * Draws an urban counter in the form of a round meter.
 */
public static void DrawCounter(Graphics2D g, String name, String unit, float value, float maxValue){
	// Fixed layout: centre (60,80), radius 60, relative to the current origin of g, whatever the
	// component size.
	final int R1=60, centerx2=60, centery2=80; // local constants for this URBAN counter
	g.setStroke(new BasicStroke(2F) ); // lines 2 pixels thick.
	g.setColor(Color.red);
	drawStringCentered(g, name, 60, 15 );
	drawStringCentered(g, ""+((int)(maxValue)/2), centerx2 , 40 );
	g.drawString( "0", centerx2 -40, centery2+R1/3);
	drawStringCentered(g, ""+((int)(maxValue)), centerx2 + 36, centery2+R1/3);
	drawStringCentered(g, unit, centerx2 , centery2+R1/3 + 5);	
	g.setColor(Color.black);
	g.fillRect(centerx2-20,centery2+ R1/3 + 10,40,20);
	g.setColor(Color.red);
	drawStringCentered(g, ""+((int)value), centerx2 , centery2+ R1/3 + 25);
	g.setColor(Color.black);	
	g.drawOval(centerx2-R1,centery2-R1,2*R1,2*R1); // big circle

	g.setColor(Color.lightGray);	
	g.fillOval(centerx2-5,centery2-5,10,10); // small circle, in the middle
	g.setColor(Color.black);	
	g.drawOval(centerx2-5,centery2-5,10,10); // small circle, in the middle
	
	// draw scale marks
	for (double line_angle=60; line_angle<301; line_angle+=30){
		double r1; if (line_angle==60 || line_angle==300) r1=R1 * 0.75; else r1 = 50;
		double x1 = centerx2- R1 * Math.sin(line_angle / 360d * 2 * Math.PI);
		int intx1=(int) Math.round(x1);
		double y1 =centery2+ R1 * Math.cos(line_angle / 360d * 2 * Math.PI);
		int inty1=(int) Math.round(y1);
		
		double x2 =centerx2- r1 * Math.sin(line_angle / 360d * 2 * Math.PI);
		int intx2=(int) Math.round(x2);
		double y2 =centery2+ r1 * Math.cos(line_angle / 360d * 2 * Math.PI);
		int inty2=(int) Math.round(y2);		
		
		g.drawLine(intx1,inty1,intx2,inty2);
	}
	// draw arrow
	double x =centerx2- Math.sin(Math.PI/3d +value/(maxValue*3f/2f)*2*Math.PI) * R1;
	double y =centery2+ Math.cos(Math.PI/3d +value/(maxValue*3f/2f)*2*Math.PI) * R1;
	int intx=(int) Math.round(x);
	int inty=(int) Math.round(y);
	g.setColor(Color.red);
	g.drawLine(centerx2,centery2,intx,inty); // linestyle
	g.setColor(Color.black);		
}
/**
 * Draws a wheel with center on (centerX, centerY) and angle [=pos].
 */
	public static void DrawWheel(Graphics g, int centerX, int centerY, int radius, int nbrSpaken, float angle) {
	g.drawOval(centerX-radius,centerY-radius,2*radius,2*radius);
	// With nbrSpaken 0 the loop is skipped, so the infinite angle step is never used.
	float SPAAK_ANGLE = (float)Math.PI*2f/((float)nbrSpaken); // hoek tussen de spaken, in radialen
	for (int i=0; i < nbrSpaken; i++){
	g.drawLine(centerX,centerY,centerX + (int)(Math.cos(angle)*radius), centerY - (int)(Math.sin(angle)*radius));
		angle = angle +  SPAAK_ANGLE;
	}
}

//
//			absolute
//			\    / normal = |distance|=distance to line
//			 \  /
//	---------\/--------- line: y = mx+q
//			  \
//			   \
//			nor							*: point of distance calculation
//
/**
 * Calculates the distance for a line. It is not correct that you calculate the vertical
 * distance between the point and the line (The vertical line from the point should of course cross the
 * line at the shortest distance), so that you will calculate an even shorter distance.
 * Parameters xy and m & q from a line defined as: y=mx+q
 */
public static int distanceToLine(int x, int y, int m, int q){
	// Signed vertical offset; integer m means only integer slopes can be given.
	return y - m*x - q;
}

/**
 * Returns true when point with coordinates (x,y) is on the line between (x1,y1) and
 *  (x2,y2)
 * and within the line segment area.<br>
 *
 * @param: lineWidth: The radius / added distance of the point where you consider
 * to be on the line. For instance: the distance between a pixel and the line can be at most sqrt(2).
 */
public static boolean isPointOnLine(int x, int y, int x1, int y1, int x2, int y2, int lineWidth){
	// first test that the point [x,y] is within the 'box' defined by the corners
	if ( (x-x1)*(x-x2) <= lineWidth*lineWidth	&& (y-y1)*(y-y2) <= lineWidth*lineWidth)
	{
		// A vertical segment that passed the box test contains the point.
		if (x1==x2) return true; // a point must be in the X-line, it was already tested to be within the box.
		float m = (float) (y1-y2) / (float) (x1-x2);
		float q = y1 - m*x1;
		// Vertical offset, not perpendicular distance, compared with lineWidth. With 0 the point
		// must lie exactly on the line.
		float distance = y-m*x-q;
		if (Math.abs(distance) <= lineWidth) return true; else return false;
	} else return false;
}

/**
 * Returns true when point (x,y) is on a line between (x1,y1) and (x2,y2), but not on the end points (x1,y1) or
 * (x2,y2)
 */
public static boolean isPointWithinLine(int x, int y, int x1, int y1, int x2, int y2)
{
	boolean onTheLine =  isPointOnLine(x, y, x1, y1, x2, y2, 0) ;
	if (onTheLine && !(x==x1 && y==y1) && !(x==x2 && y==y2) ) return true;
	return false;
}

	/**
 * Returns sqrt( (x1-x2)² + (y1-y2)² ).
 */
	public static float getEuclidianDistance(int x1,int y1, int x2, int y2)	{
		// Squares are summed in int, so the sum must stay within int range; differences up to
		// 32767 on both axes fit.
		return (float) Math.pow( (x1-x2)*(x1-x2) + (y1-y2)*(y1-y2) , .5);
	}

/**
 * Returns sqrt( sum((pi-pi2)²) ) (sum over all vector dimensions).
 * P1 and p2 are vectors (e.g.size 3 for a 3D-plane).
 */
	public static float getEuclidianDistance(float[] p1, float[] p2){
		float f=0;
		// p2 must be at least as long as p1; extra entries in p2 are ignored, and an empty p1
		// gives 0.
		for(int i=0; i<p1.length; i++){
			f += (float) Math.pow(p1[i]-p2[i], 2);
		}
		f = (float) Math.pow(f, 0.5);
		return f;
	}

	/**
 * Returns sum( abs(pi-pi2) ) (sum over all vector dimensions).
 * P1 and p2 are vectors (e.g.size 3 for a 3D-plane).
 */
	public static float getManhattanDistance(float[] p1, float[] p2){
		float f=0;
		for(int i=0; i<p1.length; i++){
			f += Math.abs(p1[i]-p2[i]);
		}
		return f;
	}
	
	
public static void main(String[] args) {
		
	DrawingPanel panel = new DrawingPanel();
	GUI.showInFrame(panel, "Test Drawing Panel");
	}

}
