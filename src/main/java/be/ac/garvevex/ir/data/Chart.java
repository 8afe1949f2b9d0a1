package be.ac.garvevex.ir.data;

import be.ac.garvevex.ir.util.GUI;
import be.ac.garvevex.ir.util.JJRadioButtonMenuItem;
import be.ac.garvevex.ir.util.ResizeSlider;
import be.ac.garvevex.ir.util.StandardGraphics;
import be.ac.garvevex.ir.util.StatUtils;

import edu.cmu.tetrad.data.ColumnExt;
import edu.cmu.tetrad.data.DataUtils;
import edu.cmu.tetrad.data.FloatColumn;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ConcurrentModificationException;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;

/**
 * One Chart consists of one or 
 * more XYData's that are drawn 
 * onto this extension of a JPanel component.
 */
public class Chart extends JPanel implements XYDataListener 
{

	//the new option parameters keep together
	//in the "ChartOptions" class
	protected ChartOptions mOpt; //specifies the chart type etc.

	/**
	 * Create a chart with default options,
	 * default size and default graphics options.
	 */
	public Chart()
	{
		this( null, new Dimension( PREFERRED_SIZE, PREFERRED_SIZE ) );
	}

	/**
	 * Create a chart with the given chart options.
	 */
	public Chart(ChartOptions opt) 
	{
		this( opt, new Dimension( PREFERRED_SIZE, PREFERRED_SIZE ) );
	}

	/**
	 * Create a chart with the given size,
	 * with default options
	 */
	public Chart(Dimension d) 
	{
		this( null, d );
	}

	/**
	 * Create a Chart with given chart options
	 * and the given size
	 */
	public Chart(ChartOptions opt, Dimension d) 	
	{
		super(null);
		mOpt = opt;
		setPreferredSize(d);
		setMinimumSize( new Dimension( MIN_SIZE, MIN_SIZE ) );

		// Sliders are built when there are no options yet or when the options ask for them; with
		// null options every slider stays in place and the axes are drawn plainly.
		if ( opt == null || opt.mMinMaxSliders )
			constructSliders();

		addMouseListener(new ChartMouseListener());
	}


	public ChartOptions chartOptions(){
		return mOpt;
	}

	public void setChartOptions(ChartOptions opt){		
		// Sliders are removed only on a change from "sliders wanted" (or no options) to "no
		// sliders", and built only on the reverse change, so a panel never holds two sets of
		// sliders.
		if (opt != null && !opt.mMinMaxSliders 
				&& (mOpt == null || mOpt.mMinMaxSliders)){
			removeSliders();
		}
		if (mOpt != null && !mOpt.mMinMaxSliders
				&& (opt == null || opt.mMinMaxSliders)){
			constructSliders();
		}
		mOpt = opt;
		DataHasChanged();
	}

	/**
	 * Set a new margin between the edge of the component and
	 * the start of the graphics.
	 * (when not specified in the options)
	 */
	public void setMargin(int margin){ mMargin = margin; }


	//(protected access for informing inner classes below)
	//sliders at the edge of the panel for rezising the axes

	protected JSlider mXMaxSlider; 
	protected JSlider mXMinSlider;
	protected JSlider mYMaxSlider; 
	protected JSlider mYMinSlider;

	protected static final int MIN_SIZE      = 160;
	protected static final int PREFERRED_SIZE = 400;

	/**
	 * This sentinel value means no explicit margin was set; SetGraphicsSize then picks 30 or 40
	 * from the panel width.
	 */
	protected int mMargin = -239834787; //means 'use default'


	//constructs the min-max sliders at the extreme x- and y-values
	//of the chart when options.mMinMaxSliders is set
	protected void constructSliders()
	{
		mXMaxSlider = new ResizeSlider() 
		{
			protected float getCurrentValue() 
			{
				if ( mOpt == null ) return 0;
				// The sentinel value marks an unset bound. On first use the real data maximum
				// replaces it, so after a slider is touched the bound stays fixed and SetRanges no
				// longer pads that side by a tenth.
				if ( mOpt.mXMax == ChartOptions.UNSET )
					mOpt.mXMax = (float) mOpt.GetRealXMax();

				return mOpt.mXMax; 
			}
			protected float getCurrentRange() {	return mOpt == null ? 0 : mOpt.mXMax - (float) mOpt.GetXMin();	}
			// Every resize repaints and clears the cached correlation through DataHasChanged.
			protected void resizeValue (float newValue) { if ( mOpt != null ) { mOpt.mXMax = newValue; DataHasChanged(); } }
		};

		mXMinSlider = new ResizeSlider(false) 
		{
			protected float getCurrentValue() 
			{ 
				if ( mOpt == null ) return 0;
				if ( mOpt.mXMin == ChartOptions.UNSET )
					mOpt.mXMin = (float) mOpt.GetRealXMin();

				return mOpt.mXMin; 
			}
			protected float getCurrentRange() { return mOpt == null ? 0 : (float) mOpt.GetXMax() - mOpt.mXMin; }
			protected void resizeValue (float newValue) { if ( mOpt != null ) { mOpt.mXMin = newValue; DataHasChanged(); } }

		};

		mYMaxSlider = new ResizeSlider(1) 
		{
			protected float getCurrentValue() 
			{ 
				if ( mOpt == null ) return 0;
				if ( mOpt.mYMax == ChartOptions.UNSET ) 
					mOpt.mYMax = (float) mOpt.GetRealYMax();

				return mOpt.mYMax; 
			}
			protected float getCurrentRange() { return mOpt == null ? 0 : mOpt.mYMax - (float) mOpt.GetYMin(); }
			protected void resizeValue (float newValue) { if ( mOpt != null ) { mOpt.mYMax = newValue; DataHasChanged(); } }
		};

		mYMinSlider = new ResizeSlider(1,false) 
		{
			protected float getCurrentValue() 
			{ 
				if ( mOpt == null ) return 0;
				if ( mOpt.mYMin == ChartOptions.UNSET )
					mOpt.mYMin = (float) mOpt.GetRealYMin();

				return mOpt.mYMin; 
			}
			protected float getCurrentRange() { return mOpt == null ? 0 : (float) mOpt.GetYMax() - mOpt.mYMin; }
			protected void resizeValue (float newValue) { if ( mOpt != null ) { mOpt.mYMin = newValue; DataHasChanged(); } }

		};

		add( mXMaxSlider );
		add( mXMinSlider );
		add( mYMaxSlider );
		add( mYMinSlider );		
	}


	protected void removeSliders()
	{
		if ( mXMaxSlider != null )
		{
			remove( mXMaxSlider);  remove( mXMinSlider );
			remove( mYMaxSlider ); remove( mYMinSlider );
			mXMaxSlider = null; mXMinSlider = null;
			mYMaxSlider = null; mYMinSlider = null;
		}
	}


	//what to do if a new point has been added to any data set in this chart:
	//-> repaint
	public void PointAdded( float xValue, float yValue ) 
	{
		DataHasChanged();
	}

	/**
	 * Method to be called when _multiple_ 
	 * values in the underlying data have changed,
	 * to update all values in the chart
	 */
	public void DataHasChanged()
	{
		repaint();
		// NaN marks the correlation as stale, so the next paint computes it again from curve 0.
		corr = Double.NaN;
	}

	static DecimalFormat sDecFormat = new DecimalFormat("0.####");

	protected int MARGIN,//gap between component edge and the coordinate system 
	NULLPT_X, MAXPT_Y,   //nullpoint and max x,y
	NULLPT_Y, MAXPT_X,   //for local calculations in DrawAxes and DrawOneCurve
	X_AX_SIZE, Y_AX_SIZE;

	float mXMax, mYMax, mXMin, mYMin; //x,y bounds in logical coordinates, not in pixels

	private static String sMultFactorStr;  // factor for all the labels on the axis

	double corr = Double.NaN;


	@Override
	protected void paintComponent( Graphics g )
	{
		super.paintComponent( g );
		Graphics2D g2D = (Graphics2D) g;		

		if ( mOpt == null )
		{
			SetGraphicsSize();
			DrawPlainAxes( g );
			SetTitle( g, "No data yet..." );
			return;
		}

		SetGraphicsSize();			
		SetRanges();

		// With mFillWithNbrPoints set, the point size follows the axis width: 400 pixels over 50
		// points gives 400/50+1 = 9, so the points roughly tile the axis.
		if (mOpt.mFillWithNbrPoints != -1 )
			mOpt.mPointSize = X_AX_SIZE / mOpt.mFillWithNbrPoints +1;

		Stroke old_stroke = null;
		//draw all the data
		for ( int d=0; d<mOpt.GetNbrCurves(); d++ )
		{
			//first curve drawn with specific stroke
			old_stroke = g2D.getStroke();
			if (d==0 && mOpt.strokeForFirstCurve!=null)
				g2D.setStroke(mOpt.strokeForFirstCurve);
			else if (mOpt.stroke!=null)
				g2D.setStroke(mOpt.stroke);
			if (mOpt.GetCurveVisible(d))
				DrawOneCurve( g, d );
			g2D.setStroke(old_stroke);
		}	

		SetTitle( g, mOpt.mName );		
		DrawAxes( g );

		//possibly set the axes names, curves legend, correlations, etc
		if ( mOpt.mShowAxesNames )
			SetAxesNames( g, mOpt.GetXName(), mOpt.GetYName() );			
		if ( mOpt.mShowLegend )
			SetCurvesLegend( g );
		if (mOpt.mShowCorrelation 
				&& mOpt.GetNbrCurves()>0
				&& mOpt.GetCurveVisible(0)
				&& mOpt.GetXYData(0)!=null){
			// The correlation is computed once and cached in corr until the data change again.
			if (Double.isNaN(corr)){
				corr = StatUtils.rXY(DataUtils.toDoubleArray(mOpt.GetXYData(0).xData()),
						DataUtils.toDoubleArray(mOpt.GetXYData(0).yData()));
			}
			g.drawString("Correlation = "+sDecFormat.format(corr),
					getSize().width/3, getSize().height-8);
		}

	}




	protected void SetGraphicsSize()
	{
		// An explicit margin counts only when options exist; with no options the width-based
		// default always applies.
		if (mOpt != null && mMargin != -239834787 ) //margin set explicitly
			MARGIN = mMargin;
		else //set by the size of the panel
		{
			if (getSize().width<300) //narrow panel
				MARGIN = 30;
			else 
				MARGIN = 40;
		}
		NULLPT_X = MARGIN;		
		NULLPT_Y = getHeight()-MARGIN;	
		// The right edge keeps only two thirds of the margin, so the x axis reaches further to the
		// right than the left gap would allow.
		MAXPT_X  = getWidth()-MARGIN*2/3; //take less space, for the axes
		// With an empty name there is no title, so the plot starts 8 pixels from the top.
		if ( mOpt != null && "".equals(mOpt.mName) )
			MAXPT_Y  =  8; //then take all space
		else
			MAXPT_Y  =  MARGIN; //take some space for the name

		X_AX_SIZE = MAXPT_X-NULLPT_X;
		Y_AX_SIZE = NULLPT_Y-MAXPT_Y;
	}

	protected void SetRanges()
	{		
		mXMax = (float) mOpt.GetXMax();
		mYMax = (float) mOpt.GetYMax();
		mXMin = (float) mOpt.GetXMin();
		mYMin = (float) mOpt.GetYMin();
		// A zero range would make Convert divide by zero, so a flat range is widened by one unit.
		if ( mXMax == mXMin ) mXMax = mXMin + 1;
		if ( mYMax == mYMin ) mYMax = mYMin + 1;

		//margins
		float xDelta = (mXMax-mXMin) / 10.0f;
		// Only bounds left at the sentinel value get 10% padding. For a range 0..100, xDelta is 10
		// and the axis shows -10..110.
		if ( mOpt.mXMin == ChartOptions.UNSET ) mXMin -= xDelta;
		if ( mOpt.mXMax == ChartOptions.UNSET ) mXMax += xDelta;


		//set y min, max
		float yDelta = (mYMax-mYMin) / 10.0f;
		if ( mOpt.mYMin == ChartOptions.UNSET ) mYMin -= yDelta;
		if ( mOpt.mYMax == ChartOptions.UNSET ) mYMax += yDelta;

		//set x min, max
		if ( mOpt.mXWindowSz != ChartOptions.UNSET )
		{
			// A window size keeps only the last mXWindowSz units. With 0..110 and a window of 50,
			// the range becomes 60..110; a window wider than the data extends the maximum instead.
			float new_xmin = mXMax - mOpt.mXWindowSz;
			if ( new_xmin > mXMin )
				mXMin = new_xmin;
			else
				mXMax = mXMin + mOpt.mXWindowSz;
		}

		if ( mOpt.mYOffset != ChartOptions.UNSET )
		{
			// With stacked curves each curve is shifted up by mYOffset, so the maximum is the
			// offset times the number of curves.
			mYMax = mOpt.mYOffset * mOpt.GetNbrCurves();
		}
	}





	/**
	 * Transforms a real value to a pixel value
	 */   
	protected int Convert( float value, float min, float max, int nullpoint, int maxpoint )
	{
		//calculate x- and y position
		//according to the bounds:
		if ( maxpoint > nullpoint )
		{
			// This is linear interpolation between pixel ends. The value 5 on 0..10 mapped to
			// pixels 40..360 gives 40+320*0.5 = 200.
			return ((int) (nullpoint + (maxpoint-nullpoint) * (value-min)/(max-min) ));
		}
		else //reverse image coordinates (e.g. y-axis on screen)
		{
			// Screen y grows downward, so the value is subtracted from the lower pixel end.
			return ((int) (nullpoint - (nullpoint-maxpoint) * (value-min)/(max-min) ));
		}
	}


	/**
	 * Transforms a pixel value to a real value
	 */   
	protected float Reconvert( int value, float min, float max, int nullpoint, int maxpoint )
	{
		//calculate x- and y position
		//according to the bounds
		return (min + (max-min) * ((float) (value-nullpoint)) / ((float) (maxpoint-nullpoint)));
	}   

	public float ReconvertX( int x )
	{
		return Reconvert( x, mXMin, mXMax, NULLPT_X, MAXPT_X );
	}

	public float ReconvertY( int y )
	{
		return Reconvert( y, mYMin, mYMax, NULLPT_Y, MAXPT_Y );
	}




	protected void DrawOneCurve( Graphics g, int d )
	{
		try
		{
			ColumnExt xColumn = mOpt.xColumn(d); 
			ColumnExt yColumn = mOpt.yColumn(d); 

			int _prev_x, _prev_y; _prev_x = 0; _prev_y = 0;
			boolean first_point = true;
			for ( int i=0; i<mOpt.GetNbrDataPoints(d); i++ ) 
			{
				float  x_value =  xColumn.atF(i);
				float  y_value =  yColumn.atF(i);
				g.setColor( mOpt.GetColor( d, i, x_value, y_value ) );

				// Curve d is lifted by d times the offset; the colour is chosen before this, from
				// the raw y value.
				if ( mOpt.mYOffset != ChartOptions.UNSET ) 
					y_value += d * mOpt.mYOffset;

				int _x = Convert( x_value, mXMin, mXMax, NULLPT_X, MAXPT_X );
				int _y = Convert( y_value, mYMin, mYMax, NULLPT_Y, MAXPT_Y );

				// Under a window, points left of the visible minimum are skipped. They still
				// update the previous point, so the first visible segment connects from off
				// screen.
				if ( mOpt.mXWindowSz == ChartOptions.UNSET || x_value >= mXMin )
					DrawOnePoint( g, _x, _y, _prev_x, _prev_y, d, first_point );

				// The first loop pass is marked as first even when it is skipped, so no line is
				// drawn into the first point.
				first_point = false;

				_prev_x = _x;
				_prev_y = _y;
			}
			//draw additional line towards the end of the axe 
			//(if the curve is flat and has points)
			if ( mOpt.mConnectConstant && !first_point )
				g.drawLine( 
						_prev_x, _prev_y, 
						Convert((float)mOpt.GetRealXMax(), mXMin, mXMax, NULLPT_X, MAXPT_X ), _prev_y );
		}
		catch( ConcurrentModificationException ex ) 
		{
			// Data may be appended while a paint is running; such a paint is abandoned for this
			// curve and the next repaint draws it again.
			System.out.println("ConcurrentModificationException for curve "+d+" in chart "+mOpt.mName);
		}
	}






	protected void DrawOnePoint( Graphics g, int _x, int _y, int _prev_x, int _prev_y, int curveNbr, boolean first_point )
	{
		//(draws the point if the setting is 'points plotted'
		//or if the first curve is set to be point always)
		if ( mOpt.mDrawPoint || ( curveNbr==0 && mOpt.mShowFirstAsPoints) )
		{
			if ( mOpt.mDrawCircle )
				g.fillOval( _x-mOpt.mPointSize/2, _y-mOpt.mPointSize/2, 
						mOpt.mPointSize, mOpt.mPointSize );
			else
				g.fillRect( _x, _y - mOpt.mPointSize,
						mOpt.mPointSize, mOpt.mPointSize );		    	
		}

		//draw a line (or constant line - vertical or horizontal - ) 
		//(if the setting is 'connect points' and if this is not the first point,
		//unless the first curve is set to be plotted as points only)
		if ( ! ( curveNbr==0 && mOpt.mShowFirstAsPoints ) &&
		( mOpt.mConnectDataPoints || mOpt.mConnectConstant ) && ! first_point )
		{
			// Step mode draws the horizontal part first, so each value holds until the next x.
			if ( mOpt.mConnectConstant ) //draw horizontal and vertical instead of diagonal
			{
				//horizontal line
				g.drawLine( _prev_x , _prev_y, _x, _prev_y );
				//then vertical
				g.drawLine( _x, _prev_y, _x, _y );
			}
			else //connect
				g.drawLine( _prev_x, _prev_y, _x, _y );
		}
	}//void DrawOnePoint( int _x, _prev_x, _y, _prev_y )



	/**
	 * @param g: graphics
	 * @param arg: string to be used for the title
	 */
	protected void SetTitle( Graphics g, String arg )
	{
		int titleY = MARGIN/2; //place title
		//save former font
		Font _font = g.getFont();					

		//general idea:
		//first take large font size for title
		//then reduce it until the string just fits

		int fontsize = 18; //start with maximal font of 18
		if (getSize().width<300) //narrow panel
			fontsize = 16;
		if (getSize().width<150) //narrow panel
			fontsize = 12;
		Font titleFont = new Font("Arial", Font.BOLD, fontsize );
		FontMetrics titleFontMetrics = getFontMetrics( titleFont );

		//center the title		
		int titleX = (getWidth() - titleFontMetrics.stringWidth(arg))/2;
		//if string longer than whole width, reduce the size:
		while( titleX < 0 )
		{
			fontsize--;	
			titleFont = new Font("Arial", Font.BOLD, fontsize );
			titleX = (getWidth() - getFontMetrics(titleFont).stringWidth(arg))/2;
		}		

		g.setColor( Color.DARK_GRAY );
		g.setFont( titleFont );
		g.drawString( arg, titleX, titleY );						
		g.setFont( _font );
		g.setColor( Color.BLACK );

		// The underline uses the width measured at the starting font size, so after shrinking it
		// can be longer than the title.
		g.drawLine( titleX-2 , titleY+5, titleX + titleFontMetrics.stringWidth(arg)+2, titleY+5 );
	}//void SetTitle( Graphics g, String arg )	





	/**
	 * Calculates a mark interval being successive multiples of 10x, 5x, 2x, x
	 * @param range: range of the axis
	 * @param max_nbr_intervals: index is (axis_size / min_intervalwidth)
	 * @param precision: lower bound for the basic unit of the interval
	 * @returns the mark interval
	 */
	public static float CalculateMarkInterval( float range, float max_nbr_intervals, float precision )
	{
		// Example: range 37 over 8 intervals gives interval 4.625, log about 0.67, so _one is 1; 5
		// is the first multiple not below 4.625, so the result is 5.
		float interval = range/max_nbr_intervals;
		double _log = Math.log( interval ) / Math.log( 10.0 );

		//take the right log: when < 0, take one less:		
		if ( _log < 0 ) _log --;

		// _one is a power of ten just below the interval,
		// of the form 1000, 100, 10, 0.001, 0.0001 etc
		float _one = (float)Math.pow( 10.0, (int)_log );

		//precision sets a lower bound for the basic 'one'
		if ( precision != ChartOptions.UNSET && precision > _one )
			_one = precision;

		float mark_interval;
		//check which interval is the right:
		mark_interval = 10*_one;	     //maximum = 10x
		if ( 5*_one >= interval ) mark_interval = 5*_one;
		if ( 2*_one >= interval ) mark_interval = 2*_one;
		// The checks run from large to small, so the smallest of 1, 2, 5 or 10 times _one that is
		// still at least the interval wins.
		if ( _one >= interval ) mark_interval = _one; 

		return mark_interval;
	}



	/**
	 * Calculates the first mark to begin at, 
	 * being a multiple of mark_interval
	 * @param min_value: the begin of the axis
	 * @param mark_interval: interval between tickmarks
	 */
	public static float CalculateFirstMark( float min_value, float mark_interval )
	{
		// Java's % keeps the sign of min_value, so for negative minimums the mark rounds toward
		// zero: -7 % 5 = -2 gives -5, which is above the minimum, and the draw loop skips marks
		// left of the origin.
		float rest = min_value % mark_interval;

		float first_mark;
		if ( rest == 0.0f )
			first_mark = min_value;
		else
			first_mark = min_value - rest;

		return first_mark;
	}


	/**
	 * Calculates the number of fraction digits for drawing the axes marks
	 * @param min_value: the mark interval
	 * @returns nbr fraction digits
	 */
	public static int NbrFractionDigits( float min_value )
	{
		double _log = Math.log(min_value)/Math.log(10);
		if ( _log < 0 )
		{
			int nbr_fraction_digits;
			//calculate the right log: when < 0, take one more digit:
			nbr_fraction_digits = (int)(-_log + 1.0);
			return nbr_fraction_digits;
		}
		else
			return 0;
	}

	/**
	 * Calculate the scaling-factor for values on the axes, 
	 * ('x 1000', or 'x 10^9') to assure that labels are small
	 */
	public static float Nbr1000Digits( float min_value )
	{
		double _log = Math.log(min_value)/Math.log(10);

		// The exponent is rounded down to a multiple of three: an interval of 20000 has log 4.3,
		// giving factor 10^3, and the labels read 20.
		int nbr1000digits = ((int)_log / 3) * 3;
		// The label is kept in a static field that the caller draws right after; it is shared by
		// all charts and by both axes.
		sMultFactorStr = "x 10^" + nbr1000digits;
		float multFactor     = (float)Math.pow( 10, nbr1000digits );

		return multFactor;
	}




	protected void DrawPlainAxes( Graphics g )
	{
		g.setColor( Color.blue );
		g.setColor( Color.black );

		g.drawLine( NULLPT_X, NULLPT_Y, MAXPT_X, NULLPT_Y );
		StandardGraphics.DrawArrow( (Graphics2D)g, MAXPT_X-10, NULLPT_Y, MAXPT_X+10, NULLPT_Y, 15  );

		if ( mOpt == null || mOpt.mShowYAx )
		{
			g.drawLine( NULLPT_X, MAXPT_Y, NULLPT_X, NULLPT_Y );
			StandardGraphics.DrawArrow( (Graphics2D)g, NULLPT_X, MAXPT_Y+20, NULLPT_X, MAXPT_Y, 15  );
		}

		// Sliders are reconciled on each paint, so changing mMinMaxSliders from the menu takes
		// effect by just repainting.
		if ( mOpt != null && ! mOpt.mMinMaxSliders )
		{
			if ( mXMaxSlider != null )
				removeSliders();
		}
		else
		{
			if ( mXMaxSlider == null )
				constructSliders();

			mXMaxSlider.setBounds( MAXPT_X-10-SLIDER_WIDTH, NULLPT_Y-SLIDER_HEIGHT/2, SLIDER_WIDTH, SLIDER_HEIGHT );		    	    	
			mXMinSlider.setBounds( NULLPT_X+3, NULLPT_Y-SLIDER_HEIGHT/2, SLIDER_WIDTH, SLIDER_HEIGHT );
			mYMinSlider.setBounds( NULLPT_X, NULLPT_Y-SLIDER_WIDTH-3, SLIDER_HEIGHT, SLIDER_WIDTH );
			mYMaxSlider.setBounds( NULLPT_X, MAXPT_Y+15, SLIDER_HEIGHT, SLIDER_WIDTH );	    	
		}
	}


	static final int SLIDER_WIDTH  = 45;
	static final int SLIDER_HEIGHT = 8;



	protected static final BasicStroke LINE_STROKE = 
		new BasicStroke(
				1.0f,
				BasicStroke.CAP_ROUND,
				BasicStroke.JOIN_ROUND,
				3.0f, new float[]{ 4.0f }, 0.0f );
	
	
	/**
	 * Main method for drawing the axes.
	 * If the chart options do not mention anything on drawing
	 * ticks or axes, plain axes are drawn without ticks etc. Else,
	 * ticks are drawn by various methods.
	 */
	protected void DrawAxes(Graphics g) 
	{  	
		DrawPlainAxes(g);

		if (mOpt.mShowAxMarks){

			Graphics2D g2D = (Graphics2D) g;
			Color old_color = g.getColor();

			g2D.setFont( new Font( "Arial", Font.BOLD, 12 ) );
			g2D.setColor( mOpt.mAxesColor );



			Stroke old_stroke = g2D.getStroke();

			//then other axes ticks AND grid

			//x-axis ticks (and/or grid)
			if ( mOpt.mShowXmarks )
			{

				float XMarkInterval;
				if ( mOpt.mXMarkInterval == ChartOptions.UNSET )
					XMarkInterval = CalculateMarkInterval( mXMax-mXMin, 
							(float)X_AX_SIZE / mOpt.mMinIntervalWidth, 
							mOpt.mXPrecision );
				else
					XMarkInterval = mOpt.mXMarkInterval;

				//Determine first mark to begin at:
				float XFirstMark;
				if ( mOpt.mXFirstMark == ChartOptions.UNSET )
					XFirstMark = CalculateFirstMark( mXMin, XMarkInterval );
				else
					XFirstMark = mOpt.mXFirstMark;

				float XMultFactor = Nbr1000Digits(XMarkInterval);

				//create a number format (with nbr fraction digits):
				NumberFormat format = NumberFormat.getInstance();
				format.setMaximumFractionDigits( NbrFractionDigits( XMarkInterval / XMultFactor ) );

				float x_mark = XFirstMark;

				//draw as long as on the right side 
				//of the nullpoint or lower:
				do
				{
					int _x = Convert( x_mark, mXMin, mXMax, NULLPT_X, MAXPT_X );
					if ( _x > NULLPT_X )
					{
						g.drawLine( _x, NULLPT_Y-3, _x, NULLPT_Y+3 );
						g.drawString( "" + format.format(x_mark/XMultFactor), _x-10, NULLPT_Y+15 );   

						//draw grid: optionally
						if ( mOpt.mShowGrid )
						{
							g.setColor( Color.gray );
							g2D.setStroke( LINE_STROKE );
							
							g.drawLine( _x, NULLPT_Y+3, _x, MAXPT_Y );				

							g2D.setStroke( old_stroke );
							g.setColor( old_color );
						}
					}
					x_mark += XMarkInterval;
				}
				while ( x_mark <= mXMax ); 

				//draw the multiplication factor (e.g. 'x 1000' )
				//for all the numbers:
				if ( XMultFactor != 1.0f )
					g.drawString( sMultFactorStr, X_AX_SIZE+NULLPT_X-20, NULLPT_Y+17 );
			}

			//y-axis ticks (and/or grid)
			if ( mOpt.mShowYAx && mOpt.mShowYmarks )
			{
				float YMarkInterval;
				
				if ( mOpt.mYMarkInterval == ChartOptions.UNSET )
					YMarkInterval = CalculateMarkInterval( mYMax-mYMin, 
							(float)Y_AX_SIZE / mOpt.mMinIntervalWidth, 
							mOpt.mYPrecision );
				else
					YMarkInterval = mOpt.mYMarkInterval;

				//Determine first mark to begin at:
				float YFirstMark;
				if ( mOpt.mYFirstMark == ChartOptions.UNSET )
					YFirstMark = CalculateFirstMark( mYMin, YMarkInterval );
				else
					YFirstMark = mOpt.mYFirstMark;

				//the multiplication factor (e.g. 'x 1e9' )
				//for all the numbers:
				float YMultFactor = Nbr1000Digits(YMarkInterval);

				//create a number format (with nbr fraction digits):
				NumberFormat format = NumberFormat.getInstance();
				format.setMaximumFractionDigits( NbrFractionDigits( YMarkInterval / YMultFactor ) );

				float y_mark = YFirstMark;

				//draw as long as on the above side 
				//of the nullpoint or higher:
				do
				{
					int _y = Convert( y_mark, mYMin, mYMax, NULLPT_Y, MAXPT_Y );
					if ( _y < NULLPT_Y )
					{						
						g.drawLine( NULLPT_X-3, _y, NULLPT_X+3, _y );
						g.drawString( "" + format.format(y_mark/YMultFactor), NULLPT_X-30, _y+5 );      			

						//draw grid: optionally
						if ( mOpt.mShowGrid )
						{
							g.setColor( Color.gray );
							g2D.setStroke( LINE_STROKE );
							g.drawLine( NULLPT_X+3, _y, MAXPT_X+10, _y );				

							g2D.setStroke( old_stroke );
							g.setColor( old_color );
						}

					}
					y_mark += YMarkInterval;
				}
				while ( y_mark <= mYMax ); 			

				
				if ( YMultFactor != 1.0f )
					g.drawString( sMultFactorStr, NULLPT_X+10, MARGIN+23 );
			}

		} //IF SHOW AXES MARKS
	}//void DrawAxes( Graphics g ) 


	protected void SetAxesNames( Graphics g, String x, String y )
	{
		int legendXy = NULLPT_Y - 8;
		int legendXx = + NULLPT_X + X_AX_SIZE + 18; 
		int legendYx = NULLPT_X + 10;
		int legendYy = MARGIN + 5;

		//font size derived from the panel width
		int fontsize = 16; 
		if (getSize().width<300) //narrow panel
			fontsize = 11;
		if (getSize().width<150) //narrow panel
			fontsize = 10;
		Font legendAxes = new Font("Arial", Font.BOLD, fontsize );	
		g.setFont(legendAxes);
		
		//the x-axis name is drawn right aligned with the end of the axis
		
		g.setColor(mOpt.mAxesColor);
		StandardGraphics.drawStringRightAligned(g, x, legendXx, legendXy);
		if ( mOpt.mShowYAx )
			g.drawString( y, legendYx, legendYy );
	}


	protected void SetCurvesLegend( Graphics g )
	{
		for ( int d=0; d<mOpt.GetNbrCurveLegends(); d++ )
		{
			boolean b = true;
			// For ZChartOptions every legend is shown whether its curve is visible or not.
			if (!(mOpt instanceof ZChartOptions))
				b = mOpt.GetCurveVisible(d);
			if(b){
				g.setColor( mOpt.GetLegendColor(d) );				
				int _x, _y;
				if ( mOpt.mYOffset != ChartOptions.UNSET )
				{
					_x = NULLPT_X + 10;
					// With stacked curves each legend sits just below the baseline of the next
					// offset, near its own curve.
					_y = Convert( ( d+1 ) * mOpt.mYOffset, mYMin, mYMax, NULLPT_Y, MAXPT_Y ) +25;
				}
				else
				{
					if ( mOpt.mShowLegendsAtRight )
						_x = MAXPT_X-90;
					else 
						_x = NULLPT_X + 60;				
					_y = 25 + (d+1) *13;
				}
	
				g.drawString( mOpt.GetLegendName(d), _x, _y );
			}
		}
	}

	/**
	 * Opens the chart in a JFrame.
	 */
	public JFrame ShowInFrame() 
	{
		//Create and set up the window.
		JFrame frame = new JFrame( "ChartOptions "+mOpt.mName );

		// The chart replaces the whole content pane, so the frame size comes from the preferred
		// size set in the constructor.
		frame.setContentPane(this); 

		frame.pack();
		frame.setVisible(true);
		return frame;
	}


	private class ChartMouseListener implements MouseListener 
	{
		JPopupMenu menu;
		JMenu hideMenu;

		public void createMenu(){

			menu = new JPopupMenu();

			menu.add(new JJRadioButtonMenuItem("Show grid", 
					chartOptions().mShowGrid){ 
				protected void checked(boolean isChecked){
					 chartOptions().mShowGrid = isChecked;
					 Chart.this.repaint();
				}});
			menu.add(new JJRadioButtonMenuItem("Show legend", 
					chartOptions().mShowLegend){ 
				protected void checked(boolean isChecked){
					chartOptions().mShowLegend = isChecked;
					Chart.this.repaint();
				}});
			menu.add(new JJRadioButtonMenuItem("Show legend right", 
					chartOptions().mShowLegendsAtRight){ 
				protected void checked(boolean isChecked){
					chartOptions().mShowLegendsAtRight = isChecked;
					Chart.this.repaint();
				}});
			menu.add(new JJRadioButtonMenuItem("Show correlation", 
					chartOptions().mShowCorrelation){ 
				protected void checked(boolean isChecked){
					chartOptions().mShowCorrelation = isChecked;
					Chart.this.repaint();
				}});
			menu.add(new JJRadioButtonMenuItem("Min max sliders", 
					chartOptions().mMinMaxSliders){ 
				protected void checked(boolean isChecked){
					chartOptions().mMinMaxSliders = isChecked;
					Chart.this.repaint();
				}});
			menu.add(new JJRadioButtonMenuItem("Show axes names", 
					chartOptions().mShowAxesNames){ 
				protected void checked(boolean isChecked){
					chartOptions().mShowAxesNames = isChecked;
					Chart.this.repaint();
				}});
			menu.add(new JJRadioButtonMenuItem("Black to white colors", 
					chartOptions().mBlackToWhiteColors){ 
				protected void checked(boolean isChecked){
					chartOptions().mBlackToWhiteColors = isChecked;
					chartOptions().initializeColors();
					Chart.this.repaint();
				}});
			menu.add(new JJRadioButtonMenuItem("All curves in black", 
					chartOptions().mAllBlack){ 
				protected void checked(boolean isChecked){
					chartOptions().mAllBlack = isChecked;
					Chart.this.repaint();
				}});
			
			//all show/hide curve menu items in a hiding menu			
			menu.addSeparator();
			hideMenu = new JMenu("show curve");
			menu.add(hideMenu);			
		}

		public void mouseClicked( MouseEvent event ) { }
		public void mouseEntered( MouseEvent event ) { }
		public void mouseExited( MouseEvent event )  { }
		public void mousePressed( MouseEvent e ) 
		{
			if ( mOpt ==null ) return;
			// The menu is rebuilt on every press, so its check states match the current options.
			createMenu();

			//recreate menu of hiding menu items
			hideMenu.removeAll();
			for ( int d=0; d<mOpt.GetNbrCurveLegends(); d++ )
			{
				final JCheckBoxMenuItem curve = new JCheckBoxMenuItem(mOpt.GetLegendName(d));
				curve.setSelected(mOpt.GetCurveVisible(d));
				final int D = d;
				curve.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent ev) {
						mOpt.setCurveVisible(D,!mOpt.GetCurveVisible(D));
						// This flips the check mark again after Swing's own toggle.
						curve.setSelected(!curve.getState());
						repaint();
					}
				});
				hideMenu.add(curve);
			}
			hideMenu.setVisible(hideMenu.getItemCount()!=0);
			
			//right button shows menu
			if ( e.getButton()==MouseEvent.BUTTON3 )
				menu.show(e.getComponent(),e.getX(), e.getY());
		}
		public void mouseReleased( MouseEvent event ) { }
		
	}

	//test
	public static void main(String[] args) {
		float[] x = {2,3,4,5,6,7,8,9,10,1,3,4,5,6,7,8,9,10};
		float[] y = {.02f,.03f,.04f,.05f,.06f,.07f,.08f,.09f,.1f,
				.023f,.033f,.0433f,.059f,.056f,.076f,.089f,.092f,.12f,};
		FloatColumn xCol = new FloatColumn("x","",x);
		FloatColumn yCol = new FloatColumn("y","",y);
		XYData data = new XYRawData(xCol,yCol);
		Chart graph = new Chart(new ChartOptions(data));		
		GUI.showInFrame(graph, "Data Chart", true);
	}
}
