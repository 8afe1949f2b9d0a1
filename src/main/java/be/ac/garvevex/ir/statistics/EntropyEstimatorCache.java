/*
 * Memoizes another EntropyEstimator, keyed by a single Variable or by a list of variables that is
 * sorted when SORT is set. On a miss it asks the wrapped estimator for the entropy and then reads
 * that estimator's min, max and normalized values, storing all four as one record. On a hit it
 * reuses the stored record. minEntropy, maxEntropy and normalizedEntropy report the record of the
 * most recent entropy call, so they are only meaningful after one. distribution() re-runs the
 * wrapped computation when the last answer came from the cache, so that the wrapped estimator's
 * distribution matches the last variables asked for.
 */
package be.ac.garvevex.ir.statistics;

import be.ac.garvevex.ir.data.distribution.MultiVariateDistribution;

import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.Variable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.JPanel;

public class EntropyEstimatorCache implements EntropyEstimator{

	/**
	 * When true, lists are sorted by the variables' natural ordering before lookup, so entropy(x,
	 * y) and entropy(y, x) hit the same entry.
	 */
	public boolean SORT = true;

	protected EntropyEstimator mEntropyEstimator;

	/**
	 * Keys are either a Variable or a List. List keys compare by content and order, which is why
	 * sorting decides whether permutations share an entry.
	 */
	protected HashMap mCacheMap = new HashMap();

	/**
	 * Null until the first entropy call; minEntropy and the other getters dereference it without a
	 * check.
	 */
	protected EntropyValues mCurrentValues;

	protected Object mLastVariables = null;

	protected boolean mFromCache;

	protected int nbrCacheMisses = 0;

	protected int nbrCacheHits = 0;


	public EntropyEstimatorCache(EntropyEstimator entropyEstimator) {
		mEntropyEstimator = entropyEstimator;
	}

	public EntropyEstimator entropyEstimator(){
		return mEntropyEstimator;
	}

	public void setEntropyEstimator(EntropyEstimator entropyEstimator){
		mEntropyEstimator = entropyEstimator;
	}

	class EntropyValues implements Serializable{
		
		private static final long serialVersionUID = 1214392702183872810L;
	
		float value;
		float min;
		float max;
		float norm;
	}

	/**
	 * The wrapped estimator exposes min, max and norm only for its latest computation, so they
	 * must be read right after the entropy call and before any other call overwrites them. Any
	 * other key type only prints a message; the record keeps value 0 but is still cached.
	 */
	protected float getFromCacheOrCalculate(Object vars){
		
		if (mCacheMap.containsKey(vars)) {
			mCurrentValues = (EntropyValues)mCacheMap.get(vars);
			mFromCache = true;
			nbrCacheHits++;
		}
		else {
			mCurrentValues = new EntropyValues();
			if (vars instanceof Variable)
				mCurrentValues.value = mEntropyEstimator.entropy((Variable)vars);
			else if (vars instanceof List)
				mCurrentValues.value = mEntropyEstimator.entropy((List)vars);
			else{
			    System.out.println("Impossibility in EntropyEstimatorCache");
			}
			mCurrentValues.min = mEntropyEstimator.minEntropy();
			mCurrentValues.max = mEntropyEstimator.maxEntropy();
			mCurrentValues.norm = mEntropyEstimator.normalizedEntropy();
			mCacheMap.put(vars, mCurrentValues);
			
			mFromCache = false;
			nbrCacheMisses++;
		}
		// Set on both hits and misses so that distribution() can replay the last query.
		mLastVariables = vars;
		return mCurrentValues.value;
	}

	/**
	 * Only the stored values are dropped; the hit and miss counters keep counting until
	 * resetCacheStatistics.
	 */
	public void resetCache(){
		mCacheMap = new HashMap();
	}

	public int nbrCacheMisses(){
		return nbrCacheMisses;
	}
	
	public int nbrCacheHits(){
		return nbrCacheHits;
	}

	public void resetCacheStatistics(){
		nbrCacheMisses = 0;
		nbrCacheHits = 0;
	}

	public float entropy(Variable variable){
		return getFromCacheOrCalculate(variable);
	}

	public float entropy(Variable variable1, Variable variable2){
		List list = new ArrayList();
		list.add(variable1);
		list.add(variable2);
		if (SORT)
			Collections.sort(list);
		return getFromCacheOrCalculate(list);
	}

	/**
	 * variable1 is appended to a copy of the list, and the call then goes through entropy(List),
	 * which sorts and deduplicates the key shape.
	 */
	public float entropy(Variable variable1, List otherVariables){
		List vars = new ArrayList(otherVariables);
		vars.add(variable1);
		return entropy(vars);
	}

	/**
	 * A one-element list is reduced to its Variable, so entropy([X]) and entropy(X) share one
	 * entry. The copy keeps the caller's list unsorted and stops later changes to it from altering
	 * a stored key.
	 */
	public float entropy(List variables){
		if (variables.size() == 1)
			return entropy((Variable)variables.get(0));
		List list =  new ArrayList(variables);
		if (SORT)
			Collections.sort(list);
		return getFromCacheOrCalculate(list);
	}

	public float minEntropy(){
		return mCurrentValues.min;
	}

	public float maxEntropy(){
		return mCurrentValues.max;
	}


	public float normalizedEntropy(){
		return mCurrentValues.norm;
	}
	
	
	/**
	 * A cache hit never ran the wrapped estimator, so its distribution would still belong to
	 * whatever it computed last; recomputing the last key fixes that.
	 */
	public MultiVariateDistribution distribution(){
		//	needed to calculate distribution again if value is used from cache
		if (mFromCache){
			if (mLastVariables instanceof Variable)
				mCurrentValues.value = mEntropyEstimator.entropy((Variable)mLastVariables);
			else if (mLastVariables instanceof List)
				mCurrentValues.value = mEntropyEstimator.entropy((List)mLastVariables);
		}
		return mEntropyEstimator.distribution();
	}
	
	public DataSet data(){
		return mEntropyEstimator.data();
	}

	/**
	 * New data invalidates every stored value, so the cache is emptied before the data is handed
	 * on.
	 */
	public void setData(DataSet data){
		resetCache();
		mEntropyEstimator.setData(data);
	}

	public boolean cachingPossible(){
		return mEntropyEstimator.cachingPossible();
	}

	/**
	 * The cache is kept only when the wrapped estimator reports that caching is possible.
	 */
	public void fixData(DataSet data){
		if (!mEntropyEstimator.cachingPossible()) 
			resetCache();
		mEntropyEstimator.fixData(data);
	}
	
	public List getVariables(){
		return mEntropyEstimator.getVariables();
	}

	public Variable getVariable(String name){
		return mEntropyEstimator.getVariable(name);
	}
	public List getVariableNames(){
		return mEntropyEstimator.getVariableNames();
	}
	
	
	public String toString(){
		return mEntropyEstimator.toString()+" cached";
	}


	public JPanel getParameters() {
		return mEntropyEstimator.getParameters();
	}


	
	
	
}
