package be.ac.garvevex.ir.statistics.bandwidthselectors;

import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetradapp.util.DoubleTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;

/**
 * The BandwidthSelector helps the KernelDensityFilter and KernelEntropyEstimator to
 * choose the bandwidth of the kernels. When you have a picture in mind about
 * Kernel Density Estimation and want to put you getBandwidth interface in the plot,
 * have a look at the KernelDensityFilter code, it contains some interesting examples
 * ;-)
 */
public abstract class AbstractBandwidthSelector implements BandwidthSelector
{
	/**
	 * The static default is read by the field initializer only when an instance is built. Changing
	 * it later does not affect existing selectors.
	 */
	final static float BANDWIDTH_FACTOR_DEFAULT = 2f;
	public static float BANDWIDTH_FACTOR = BANDWIDTH_FACTOR_DEFAULT;
	
	float mBandwidthFactor = BANDWIDTH_FACTOR;
	/**
	 * The data the bandwidths are calculated for.
	 */
	DataSet mData;
	int mNbrDimensions;
	int mDataSize;
	
	protected ActionListener mActionListener;
	
	public AbstractBandwidthSelector(){}
	public AbstractBandwidthSelector(float bandwidthFactor){ super(); mBandwidthFactor = bandwidthFactor;}
	
	public abstract float[] getBandwidth(int samplePoint);
	
	public abstract void setData(DataSet data);
	
	public float bandwidthFactor() {return mBandwidthFactor;}
	public void setBandwidthFactor(float f) { mBandwidthFactor = f; }
	
	/**
	 * The text field updates the factor and notifies the listener only when the value actually
	 * differs. Each call replaces the stored listener.
	 */
	public Box getParameters(ActionListener actionListener) 
	{
		mActionListener = actionListener;

		Box box = new Box(BoxLayout.X_AXIS);
		box.add(new JLabel("Bandwidth factor:"));
		
		DoubleTextField bandwidthFactorField = new DoubleTextField(
				mBandwidthFactor, 5, 2)
		{
			public void setValue(double value)
			{
				if (mBandwidthFactor != value)
				{
					super.setValue(value);
					setBandwidthFactor((float) value);
					if (mActionListener != null)
						mActionListener.actionPerformed(new ActionEvent(this, 0, "Bandwidth factor"));
				}
			}
		};		
		box.add(Box.createHorizontalGlue());
		box.add(bandwidthFactorField);

		return box;
	}

	public static float defaultBandwidthFactor(){ return BANDWIDTH_FACTOR; }
	public static void setDefaultBandwidthFactor(float f){ BANDWIDTH_FACTOR = f; }
}
