/*
 * Chart options for the 3D distribution chart. The constructor scans the distribution for its
 * largest probability and sets the axes to the distribution's first two dimensions, with no
 * min/max sliders and no grid. It then adds white followed by nbrRanges shades to the curve
 * colors, going from light to dark. Legend entry 0 is a black title. Each later entry k is
 * labelled with the probability range [(k-1)*pMax/nbrRanges, k*pMax/nbrRanges[.
 */
package be.ac.garvevex.ir.statistics;

import be.ac.garvevex.ir.data.ChartOptions;
import be.ac.garvevex.ir.data.distribution.DiscretizedDistribution;
import be.ac.garvevex.ir.util.StandardGraphics;

import java.awt.Color;

/**
 * This extension of ChartOptions presents a Gray palette
 *
 */
class D3ChartOptions extends ChartOptions{

    DiscretizedDistribution distr;
    final int mNbrRanges;
    /**
     * Largest probability; it stays 0 if every probability is 0, and then all legend ranges read 0
     * - 0.
     */
    float pMax = 0f;

    D3ChartOptions(DiscretizedDistribution distr, int nbrRanges){
        super("3D Distribution Chart");
        this.distr = distr;

        for(int i = 0; i < distr.nbrProbabilities(); ++i){
            if(pMax < distr.probability(i))
                pMax = distr.probability(i);
        }

        // The cells fill the axes, so the axes span exactly the distribution's range, not widened.
        mXMin = distr.min(0);
        mXMax = distr.max(0);
        mYMin = distr.min(1);
        mYMax = distr.max(1);
        mMinMaxSliders = false;
        mShowGrid = false;
        mNbrRanges = nbrRanges;
        // init the grays
        initializeColors(mNbrRanges);
    }

    public String GetXName(){ return "X"; }

    public String GetYName(){ return "Y"; }

    public double GetXMax(){
        return distr.max(0);
    }

    public double GetXMin(){
        return distr.min(0);
    }

    public double GetYMax(){
        return distr.max(1);
    }

    public double GetYMin(){
        return distr.min(1);
    }

    public int GetTotalNbrDataPoints() {
        return distr.nbrProbabilities();
    }

    public int GetNbrCurves(){ return 1; }

    /**
     * One entry per range plus entry 0 for the title.
     */
    public int GetNbrCurveLegends(){ return mNbrRanges+1; }

    public boolean GetCurveVisible(int curve){ return true; }

    public Color GetLegendColor(int legend){
        if(legend == 0)
            return Color.BLACK;
        return GetColor(legend-1);
    }

    public String GetLegendName(int legend){
        if(legend == 0)
            return "P(X,Y,Z)";
        // For example, with pMax 0.5 and 10 ranges the step is 0.05, so legend 3 reads [0.1 -
        // 0.15[.
        double range_step = pMax/mNbrRanges;
        // legend 1 is the first range, starting at 0
        double range_start = (legend-1)*range_step;
        double range_end = range_start+range_step;
        // Only the last range is closed on the right, so pMax itself falls inside it.
        if(legend == mNbrRanges)
            return "["+StandardGraphics.formatNumberDynamic(range_start, 3)+
                    " - "+StandardGraphics.formatNumberDynamic(range_end, 3)+"]";
        else
            return "["+StandardGraphics.formatNumberDynamic(range_start, 3)+
                    " - "+StandardGraphics.formatNumberDynamic(range_end, 3)+"[";
    }

    private void initializeColors(int nbrColors){
        mCurveColors.add(Color.white);
        // Integer division: with 10 colors the shades are (17i+40, 17i+40, 19i+60), from
        // (210,210,250) at i=10 down to (57,57,79) at i=1. Above 190 colors every shade is
        // (40,40,60), and with 0 colors only white is added.
        for(int i = nbrColors; i > 0; --i)
            mCurveColors.add(new Color(170/nbrColors*i+40, 170/nbrColors*i+40, 190/nbrColors*i+60));
    }
}
