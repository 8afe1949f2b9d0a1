/*
 * Computes entropies of chosen variables from a data set by building a fresh point-wise kernel
 * estimate for each request. The data set is converted to ColumnExt columns on construction or in
 * setData, and each entropy overload selects the needed columns, builds a KdeInPoints or
 * KdeInPoints1D with the stored bandwidth factor, and returns its entropy. That estimate is kept
 * in mKDE, so minEntropy, maxEntropy, normalizedEntropy and distribution report on the last
 * entropy call and need one to have run first.
 */
package be.ac.garvevex.ir.statistics.estimators;

import be.ac.garvevex.ir.data.distribution.MultiVariateDistribution;
import be.ac.garvevex.ir.statistics.EntropyEstimator;
import be.ac.garvevex.ir.statistics.bandwidthselectors.AbstractBandwidthSelector;

import edu.cmu.tetrad.data.Column;
import edu.cmu.tetrad.data.ColumnExt;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.DataUtils;
import edu.cmu.tetrad.data.Variable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

public class KdeInPointsEntropyEstimator implements EntropyEstimator {
	
	DataSet mDataSet;
	KdeInPoints mKDE;
	
	/**
	 * Passed to every estimate built here; defaults to AbstractBandwidthSelector's factor, not
	 * KdeInPoints' own static factor.
	 */
	final float mBandwidthFactor;

	/**
	 * Leaves mDataSet null, so setData must run before any entropy or variable lookup.
	 */
	public KdeInPointsEntropyEstimator() {
		mBandwidthFactor = AbstractBandwidthSelector.BANDWIDTH_FACTOR;
	}
	
	public KdeInPointsEntropyEstimator(DataSet dataSet) {
		this(dataSet,AbstractBandwidthSelector.BANDWIDTH_FACTOR);
	}
	
	public KdeInPointsEntropyEstimator(DataSet dataSet, float bandwidthFactor) {
		mBandwidthFactor = bandwidthFactor;
		mDataSet = DataUtils.toColumnExtDataSet(dataSet);
	}

	// EntropyEstimator interface implementation
	public DataSet data() {
		return mDataSet;
	}

	/**
	 * ColumnExt is assumed if Column class is used.
	 */
	public void setData(DataSet data) {
		this.mDataSet = DataUtils.toColumnExtDataSet(data);
	}
	
	public boolean cachingPossible() {
		return true;
	}

	public void fixData(DataSet data) {
	}

	public List getVariables() {
		return mDataSet.getVariables();
	}

	public Variable getVariable(String name) {
		return mDataSet.getVariable(name);
	}
	
	public List getVariableNames() {
		return mDataSet.getVariableNamesList();
	}
	
	public JPanel getParameters() {
		return null;
	}

	/**
	 * @return H(V= v)
	 */
	public float entropy(Variable variable) {
		// Replaces the previous estimate, which the min, max and normalized methods then stop
		// seeing.
		mKDE = new KdeInPoints1D(getColumnAndCheck(mDataSet, variable), mBandwidthFactor);
		return mKDE.entropy();
	}

	/**
	 * @return H(V_1, V_2)
	 */
	public float entropy(Variable variable1, Variable variable2) {
		DataSet data = new DataSet();
		data.add(KdeEntropyEstimator.getColumnAndCheck(mDataSet, variable1));
		data.add(KdeEntropyEstimator.getColumnAndCheck(mDataSet, variable2));
		
		// The two columns become two dimensions; each point pair contributes the product of its
		// per-column kernels.
		mKDE = new KdeInPoints(data, mBandwidthFactor);
		
		return mKDE.entropy();
	}	

	/**
	 * @return H(V) where V is the the structural contatenation of multiple variables
	 */
	public float entropy(List/*<Variable>*/ variables) {
		mKDE = new KdeInPoints(getDataSetAndCheck(mDataSet, variables), mBandwidthFactor);
		return mKDE.entropy();
	}	

	/**
	 * @return H(V, V_rest), the joint entropy of the variable and the other variables
	 */
	public float entropy(Variable variable1, List/*<Variable>*/ otherVariables) {
		// Copies the list so the caller's list is unchanged; variable1 becomes the last dimension.
		List v = new ArrayList(otherVariables);
		v.add(variable1);
		return entropy(v);
 
	}

	/**
	 * Sum of the Gaussian kernel entropies over the continuous, non-constant columns of the last
	 * estimate.
	 */
	public float minEntropy() {
		return mKDE.kernelEntropy();
	}

	public float maxEntropy() {
		return mKDE.maxEntropy();
	}

	public float normalizedEntropy() {
		// Example: entropy 3, kernel entropy 1, max 5 gives (3-1)/(5-1) = 0.5. If max equals the
		// kernel entropy, float division yields Infinity or NaN instead of throwing.
		return (mKDE.entropy()-mKDE.kernelEntropy())/(mKDE.maxEntropy()-mKDE.kernelEntropy());
	}

	public MultiVariateDistribution distribution() {
		return mKDE;
	}
	
	public String toString() {
		return "KDE in points (BW" + mBandwidthFactor + ")";
	}
	
	/**
	 * Null list throws NullPointerException; an empty list or a non-Variable element throws
	 * IllegalArgumentException. Columns keep list order.
	 */
	protected static final DataSet getDataSetAndCheck(DataSet data, List variables) {
		if (variables == null) 
			throw new NullPointerException();
		
		if (variables.size() == 0)
			throw new IllegalArgumentException("Variables list is empty");

		DataSet dataSet = new DataSet();
		for(Iterator it=variables.iterator();it.hasNext();) {
			Object o = it.next();
			if(! (o instanceof Variable)) 
				throw new IllegalArgumentException("List contains non-Variables");
			
			dataSet.addColumn(getColumnAndCheck(data, (Variable)o));
		}
		return dataSet;
	}

	/**
	 * An absent variable makes getColumn return null, reported with both names. The cast holds
	 * when callers pass mDataSet, which was converted to ColumnExt.
	 */
	protected static final ColumnExt getColumnAndCheck(DataSet dataSet, Variable var) {
		Column c = dataSet.getColumn(var);
		if (c == null)
			throw new IllegalArgumentException("Variable " + var.getName() + " is not present in Dataset " + dataSet.getName());
	
		return (ColumnExt)c;
	}

}
