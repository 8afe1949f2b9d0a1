/*
 * Wraps another bandwidth selector so that bandwidths can be computed once on a global dataset and
 * then served for datasets that hold a subset of its variables. After fixData, setData no longer
 * recomputes anything. Instead it maps each variable of the new dataset to its position in the
 * global one, and getBandwidth picks those entries from the wrapped selector's per-point result.
 * Without fixData, calls pass straight through.
 */
package be.ac.garvevex.ir.statistics.bandwidthselectors;

import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.Variable;

import java.awt.event.ActionListener;

import javax.swing.Box;

public class FixingBWSelectorAdapter implements BandwidthSelector {
	
	private static final long serialVersionUID = 1L;
	public static final boolean HIDE_FOR_USERS = true;

	BandwidthSelector mBwSelector;
	DataSet mGlobalDataset;
	/**
	 * This holds the global position of each column of the last dataset passed to setData after
	 * fixData, and stays null until then.
	 */
	int[] idx;
	ActionListener mActionListener;

	public FixingBWSelectorAdapter(BandwidthSelector bwSelector){ mBwSelector = bwSelector; }
	
	public void fixData(DataSet globalDataset)
	{
		mGlobalDataset = globalDataset;
		mBwSelector.setData(globalDataset);
	}

	public float[] getBandwidth(int samplePoint) 
	{
		if (idx == null) return mBwSelector.getBandwidth(samplePoint);
		else
		{
			// samplePoint is passed unchanged, so it indexes rows of the dataset the wrapped
			// selector was given.
			float[] globalBW = mBwSelector.getBandwidth(samplePoint);
			float[] bw = new float[idx.length];
			for (int i = 0; i < idx.length; i ++)
				bw[i] = globalBW[idx[i]];
			return bw;
		}
	}

	public void setData(DataSet data) 
	{
		if (mGlobalDataset != null)
		{
			idx = new int[data.size()];
			for (int i = 0; i < data.size(); i++)
			{
				Variable v = data.getVar(i);
				int j = 0;
				// Variables are matched by reference, not by name. If a variable is not found, j
				// ends at the global size and an exception is thrown.
				for (; j < mGlobalDataset.size() && mGlobalDataset.getVar(j) != v; j++) ;
				if (j == mGlobalDataset.size())
					throw new IllegalArgumentException("variable "+v+" of dataset "+data+
							"not found in global dataset "+mGlobalDataset+
							" with variables "+mGlobalDataset.getVariables());
				idx[i] = j;
			}
		}
		else
			mBwSelector.setData(data);
	}

	public void printBandwidths() {
		mBwSelector.printBandwidths();
	}

	public float bandwidthFactor() {
		return mBwSelector.bandwidthFactor();
	}

	public void setBandwidthFactor(float f) {
		mBwSelector.setBandwidthFactor(f);
	}
	
	public BandwidthSelector bandwidthSelector()
	{
		return mBwSelector;
	}
	
	public String toString()
	{
		return mBwSelector+"";
	}
	
	public Box getParameters(ActionListener actionListener) 
	{
	    mActionListener = actionListener;
		return mBwSelector.getParameters(mActionListener);
	}
	
}
