package be.ac.garvevex.ir.statistics.bandwidthselectors;

import edu.cmu.tetrad.data.DataSet;

import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.Box;

/**
 * Interface describing functionality for a BandwidthSelector. A BandwidthSelector
 * is responsible for selecting the width of the kernels in a point estimation (=kernel density
 * estimation := averaging each point by a kernel where the kernel changes for different
 * points).
 */

public interface BandwidthSelector extends Serializable
{
	/**
	 * The geometry of a point will be taken into consideration and
	 * the function will return an array calculated with some 
	 * BandwidthSelection mechanism. This is important for kernel density 
	 * estimation.
	 * 
	 * @param samplePoint point for which you want to 
	 * know the getBandwidth 
	 * @return float[]: getBandwidth in each dimension
	 */
	public float[] getBandwidth(int samplePoint);
	
	/**
	 * This method should be called before calling getBandwidth, 
	 * so that all the bandwidths can be calculated once 
	 * and used by subsequent calls to getBandwidth.
	 */
	public void setData(DataSet data);
	
	/**
	 * This method returns the bandwidth factor, which can be
	 * thought of as the smoothing parameter
	 */
	public float bandwidthFactor();
	
	/**
	 * In AbstractBandwidthSelector this only stores the factor. Bandwidths already computed by
	 * setData stay unchanged until setData runs again.
	 */
	public void setBandwidthFactor(float f);
	
	/**
	 * Print out the bandwidth for each point. First dimension is columns, second is rows.
	 */
	public void printBandwidths();
	
	/**
	 * Returns a Swing box for editing the parameters; actionListener is told about changes.
	 */
	public Box getParameters(ActionListener actionListener);
}
