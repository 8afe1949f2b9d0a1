package be.ac.garvevex.ir.statistics;

import be.ac.garvevex.ir.data.Chart;
import be.ac.garvevex.ir.data.ZChartOptions;
import be.ac.garvevex.ir.data.distribution.DiscretizedDistribution;
import be.ac.garvevex.ir.statistics.estimators.KernelDensityEstimation;

import edu.cmu.tetrad.data.DataLoaders;
import edu.cmu.tetrad.data.DataSet;

import java.awt.Graphics;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class provides a convenient class for drawing 3D distributions
 * projected on a X-Y plane, and sliced with a slidebar in the Z direction
 * <br>PRE: distr has 3 Dimensions !
 */
public class Chart3DDistribution
        extends Chart implements ChangeListener{

    /**
     * True maps probabilities to colors through ZChartOptions.logIndex. False maps them linearly
     * to 0..mNbrRanges.
     */
    public boolean mLogScale = true;

    public static final int DEFAULT_NBR_RANGES = 10;

    DiscretizedDistribution distr;
    /**
     * Largest probability in the distribution. It sets the top of the color scale.
     */
    float pMax = 0f;
    final int mNbrRanges;

    Box mSliderBox;
    JSlider mZSlider;
    /**
     * Slice index in dimension 2. It is updated only in stateChanged.
     */
    int mZIndex;

    static final int ZSLIDER_WIDTH = 80;
    static final int ZSLIDER_HEIGHT = 200;

    /**
     * Basic Constructor, with the default nbr of ranges
     */
    public Chart3DDistribution(){
        this(DEFAULT_NBR_RANGES);
    }

    /**
     * Basic Constructor, with given nbr of ranges
     */
    public Chart3DDistribution(int nbrRanges){
        // There is no distribution yet, so the slider range is 0..99 and the min/max labels are
        // left out.
        constructGUI(100);
        mNbrRanges = nbrRanges;
    }

    /**
     * Constructor with given distribution
     */
    public Chart3DDistribution(DiscretizedDistribution distr){
        this(distr, DEFAULT_NBR_RANGES);
    }

    public Chart3DDistribution(DiscretizedDistribution distr, int nbrRanges){
        // super must be called first, so the options are built before the dimension check runs.
        super(new D3ChartOptions(distr, nbrRanges));
        if(distr.dimCount() != 3)
            throw new IllegalArgumentException
                    ("Chart3DDistribution can only be used with distribution of 3 Dim");
        this.distr = distr;
        mNbrRanges = nbrRanges;

        for(int i = 0; i < distr.nbrProbabilities(); ++i){
            if(pMax < distr.probability(i))
                pMax = distr.probability(i);
        }

        // The slider gets one step per sample in dimension 2.
        constructGUI(distr.sampleSize(2));
    }

    void constructGUI(int zSampleSize){
        // Construct a box with a max-label, the slider, and a min-label
        mSliderBox = Box.createVerticalBox();
        if(distr != null)
            mSliderBox.add(new JLabel(distr.max(2)+""));
        // The range runs from 0 to zSampleSize-1 and starts in the middle. With 20 samples that is
        // 0..19, starting at 10.
        mZSlider = new JSlider(JSlider.VERTICAL, 0, zSampleSize-1, zSampleSize/2);
        mZSlider.addChangeListener(this);
        mZIndex = mZSlider.getValue();
        mSliderBox.add(mZSlider);
        if(distr != null)
            mSliderBox.add(new JLabel(distr.min(2)+""));
        // add the box to this chart
        mSliderBox.setSize(35, ZSLIDER_HEIGHT-20);
        add(mSliderBox);
    }

    /**
     * The distribution must have 3 dimensions. The options are rebuilt first so the axes follow
     * the new ranges.
     */
    public void setDistribution(DiscretizedDistribution distr){
        if(distr.dimCount() != 3)
            throw new IllegalArgumentException
                    ("Chart3DDistribution can only be used with distribution of 3 Dim");
        // set chartOptions again to adapt to different ranges
        setChartOptions(new D3ChartOptions(distr, mNbrRanges));
        // copy distribution and rescale
        this.distr = distr;
        pMax = 0f;
        for(int i = 0; i < distr.nbrProbabilities(); ++i){
            if(pMax < distr.probability(i))
                pMax = distr.probability(i);
        }
        // The maximum is set before the value because JSlider clamps a value to its current range.
        // The new midpoint would otherwise be cut off by the old maximum.
        mZSlider.setMaximum(distr.sampleSize(2)-1);
        mZSlider.setValue(distr.sampleSize(2)/2);
    }


    /**  Set the chart size within the given bounds of the frame
     * according to the dimensions This routine
     * and keeps proportions intact.
     * PRE : the bounds of the chart has been set with setBounds(...)
     * POST : the dimensions used in the paint(...) were calculated
     */
    protected void SetGraphicsSize(){
        // Runs the base layout first, then narrows the x-axis by a quarter of the slider width
        // (80/4 = 20 pixels) to make room for the slider.
        super.SetGraphicsSize();

        // subtract the width of the slide bar
        MAXPT_X -= ZSLIDER_WIDTH/4;
        // MAXPT_X has changed, so the axis length has to be recomputed.
        X_AX_SIZE = MAXPT_X - NULLPT_X;
    }

    /** Main Drawing routine
     */
    protected void DrawOneCurve(Graphics g, int d){

        // place the sliderbox to the right of the distribution
        mSliderBox.setBounds(MAXPT_X+ZSLIDER_WIDTH/8, MAXPT_Y+135,
                ZSLIDER_WIDTH, ZSLIDER_HEIGHT);

        // get the z dimension
        int[] indexArray = new int[3];
        indexArray[2] = mZIndex;

        // The cell size is the plot size divided by the sample count, plus one. For example, 400
        // px / 50 samples = 8, giving 9.
        int point_width = ((MAXPT_X-NULLPT_X) / distr.sampleSize(0))+1;
        int point_height = ((NULLPT_Y-MAXPT_Y) / distr.sampleSize(1))+1;

        // go over all in the X direction
        for(int x = 0; x < distr.sampleSize(0); ++x){
            indexArray[0] = x;
            // go over all in the Y direction
            for(int y = 0; y < distr.sampleSize(1); ++y){
                indexArray[1] = y;
                // the index of this point needs to be looked up
                int idx = distr.convertToIndex(indexArray);
                float p = distr.probability(idx);

                int color;
                // logarithmic or linear color scale
                if(mLogScale){
                    color = ZChartOptions.logIndex(pMax, mNbrRanges, p);
                } else {
                    // multiply with mNbrRanges/pMax to get int between 0 and mNbrRanges
                    color = (int) (p*mNbrRanges/pMax);
                }
                g.setColor(chartOptions().GetColor(color));

                // calculate the position of the lowest point
                int _x =  NULLPT_X + (x*(MAXPT_X-NULLPT_X)/distr.sampleSize(0));
                // Screen y grows downward, so (MAXPT_Y-NULLPT_Y) is negative. Subtracting
                // point_height puts the rectangle's top edge above the row's lower edge.
                int _y =  NULLPT_Y + (y*(MAXPT_Y-NULLPT_Y)/distr.sampleSize(1))
                        -point_height;

                // draw a rectangle for this point;
                // width and height are 1 larger so neighbouring rectangles connect
                g.fillRect(_x, _y, point_width, point_height);
            }
        }

    }

    public void stateChanged(ChangeEvent e){
        // get selection of the slider
        mZIndex = mZSlider.getValue();
        // redraw the curve
        repaint();
    }

    public static void main(String[] args){
        System.out.println("Chart3DDistribution :");

        //get dataset
        DataSet dataset = DataLoaders.loadDataFromFile();

        if(dataset != null){
            if(dataset.size() < 3){
                System.out.println("Choose a dataset with at least 3 columns");
                return;
            }

            //keep only the first 3 columns
            DataSet dataset2 = new DataSet();
            dataset2.addColumn(dataset.getColumn(0));
            dataset2.addColumn(dataset.getColumn(1));
            dataset2.addColumn(dataset.getColumn(2));

            //calculate Distribution
            KernelDensityEstimation kde = new KernelDensityEstimation(dataset2);

            System.out.println("Distribution calculated with "+kde);

            //display distribution
            JFrame frame = new JFrame("Editable Chart");

            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            // The constructor throws if kde does not have 3 dimensions.
            Chart3DDistribution graph = new Chart3DDistribution(kde);
            frame.setContentPane(graph);
            frame.pack();
            frame.setVisible(true);
        }
    }

}
