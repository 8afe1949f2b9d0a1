/*
 * Enumerates triples (u, v, w) from an IndependenceIterator and yields those that pass an
 * equivalence check on the independence test. Each candidate is skipped while u and v are
 * marginally independent. It is also skipped unless, for a w whose name sorts after v (or after
 * u), w is marginally dependent on u (or on v) but becomes independent of it once v (or u) is
 * conditioned on. The next result is always computed ahead: the constructor and next() call
 * lookForNext, and hasNext only checks whether one is waiting.
 */
package be.ac.garvevex.ir.statistics;

import be.ac.garvevex.ir.util.OneObjectList;

import edu.cmu.tetrad.data.DataLoaders;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.Variable;
import edu.cmu.tetrad.ind.IndependenceIterator;
import edu.cmu.tetrad.ind.IndependenceMap;
import edu.cmu.tetrad.ind.IndependenceTest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Detects equivalent independencies. 
 */

public class EquivalenceIterator implements Iterator<List<Object>>{

	protected List<Variable>  mVariables;
	
	IndependenceTest indTest;
	
	IndependenceIterator indepIterator;
	
	List<Object> eqList;
	
	public EquivalenceIterator(List<Variable> variables, IndependenceTest indTest){
		mVariables = variables;
		this.indTest = indTest;
		// Each element from this iterator is read as [u, v, conditioning list], and only the first
		// member of that list is used as w.
		indepIterator = new IndependenceIterator(variables, indTest, 1);
		lookForNext();
	}

	public boolean hasNext(){
		if (eqList != null)
			return true;
		else
			return false;
	}

	/**
	 * Returns the result computed ahead and then moves on; after exhaustion this returns null
	 * instead of throwing.
	 */
	public List<Object> next(){
		List<Object> ret = eqList;
		lookForNext();
		return ret;
	}
	
	protected Object lookForNext(){
		eqList = null;
		if (!indepIterator.hasNext())
			return null;
		List<Object> ciList = indepIterator.next();
		Variable u = (Variable)ciList.get(0);
		Variable v = (Variable)ciList.get(1);
		Variable w = (Variable)((List)ciList.get(2)).get(0);
	
		// The loop runs while u is independent of v or neither pattern holds. It stops at the
		// first triple where u and v are dependent and u-w is screened off by v (v before w by
		// name) or v-w by u (u before w by name). Returning null clears eqList, which ends
		// hasNext.
		while 	((indTest.isIndependent(u, v, null) || 
					!(v.getName().compareTo(w.getName()) < 0 && 
						!indTest.isIndependent(u, w, null) && 
						indTest.isIndependent(u, w, new OneObjectList(v))
					) &&
					!(u.getName().compareTo(w.getName()) < 0 &&
						!indTest.isIndependent(v, w, null) &&
						indTest.isIndependent(v, w, new OneObjectList(u))
					)
				)) {
			if (!indepIterator.hasNext()){
				eqList = null;
				return null;
			}
				
			ciList = indepIterator.next();
			u = (Variable)ciList.get(0);
			v = (Variable)ciList.get(1);
			w = (Variable)((List)ciList.get(2)).get(0);
		}
		
		eqList = new ArrayList();
		
		
		// The output is ordered as [first, second, conditioning variable]. If v separates u and w,
		// the list is [v, w, u]; otherwise it is [u, w, v].
		if (indTest.isIndependent(u, w, new OneObjectList(v))){
			eqList.add(v);
			eqList.add(w);
			eqList.add(u);
		}
		else
		{
			eqList.add(u);
			eqList.add(w);
			eqList.add(v);
		}
		return eqList;

	}

	public void remove(){
		throw new java.lang.UnsupportedOperationException();
	}
	
	/**
	 * Reuses a saved IndependenceMap for the last loaded file when one exists and attaches a fresh
	 * InformationWEntropy test to it; otherwise it builds a new map. The map is then passed on as
	 * the independence test.
	 */
	public static void main(String args[]){
		
		// load data & init indep test
		DataSet dataset = DataLoaders.loadDataFromFile();
		
		if (dataset != null){
			
			IndependenceMap map = IndependenceMap.tryToLoadIndependenceMap(DataLoaders.sLastFile);
			InformationWEntropy indTest = new InformationWEntropy(dataset);
			if (map != null){
				map.setIndependenceTest(indTest);
			}
			else
				map = new IndependenceMap(dataset, indTest);
			
			InformationWEntropy.PRINT_INDEP_TEST = false;
			
			int n=0;
			
			EquivalenceIterator it = new EquivalenceIterator(dataset.getVariables(), map);
			System.out.println( "Equivalence Iterator (Independence Test = "+ indTest +") : " );
			while (it.hasNext()){
					List<Object> list = it.next();
					System.out.println ( " * "+list.get(0)+" & "+list.get(1)+ " eq for "+ list.get(2) );
					n++;
			}
			System.out.println ("Nbr of equivalences: "+n);
		}
	}
}
