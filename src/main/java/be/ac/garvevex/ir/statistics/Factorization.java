/*
 * Builds a parent set for each variable under a fixed variable order. Each variable starts with
 * all of its predecessors as candidate parents and loses each candidate the independence test
 * finds it independent of, given the candidates still kept. nbrEdges counts the parents that
 * remain. minimalFactorization builds one factorization for every ordering from
 * PermutationGenerator and keeps the first with the fewest edges. The static PRINT flag is shared
 * by all instances and is switched on only around a rebuild that prints the details.
 */
package be.ac.garvevex.ir.statistics;

import be.ac.garvevex.ir.util.PermutationGenerator;

import edu.cmu.tetrad.data.DataLoaders;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.Variable;
import edu.cmu.tetrad.ind.IndependenceMap;
import edu.cmu.tetrad.ind.IndependenceTest;

import flanagan.math.Fmath;

import java.util.ArrayList;
import java.util.List;

public class Factorization{

	List<Variable> variables;
	
	IndependenceTest indTest;
	
	static boolean PRINT = false;
	
	/**
	 * parents[i] belongs to variables.get(i) and only ever holds variables placed before it in the
	 * order.
	 */
	List<Variable>[] parents;
	
	int nbrEdges;
	
	/**
	 * ordering[k] is the index of the variable placed k-th. For example, [A, B, C] with {2, 0, 1}
	 * becomes [C, A, B].
	 */
	public Factorization(List variables, int [] ordering, IndependenceTest indTest){
		this(orderVariables(variables, ordering), indTest);
	}
	
	/**
	 * Every element is type-checked before construct() runs, so nbrEdges is already filled in when
	 * the constructor returns.
	 */
	public Factorization(List variables, IndependenceTest indTest){
//		verify type of variables
		
		for (int i = 0; i < variables.size() ; i++)
			if (!(variables.get(i) instanceof Variable))
				throw new IllegalArgumentException("You must provide a list of variables. Element "+i+" is a "+variables.get(i).getClass());
		
		this.variables = variables;
		this.indTest = indTest;
		
		parents = new List[variables.size()];
		
//		fill parents list & remove redundancies
		construct() ;
		
	}

	public int nbrEdges(){ return nbrEdges; }
	
	public void print(){
		for (int i = 0 ; i < variables.size(); i++){
			Variable x = variables.get(i);
			System.out.println("Parents("+x+") = "+ parents[i]);
		}
		System.out.println ("Factorization has "+nbrEdges+" edges");
	}
	
	/**
	 * Elimination is greedy and depends on order, because each test conditions on the candidates
	 * not yet removed. For x = C with predecessors [A, B], it first tests C against A given [B].
	 * If A is dropped, it then tests C against B given an empty list; if A is kept, it tests C
	 * against B given [A].
	 */
	public int construct(){
		nbrEdges = 0;
		
//		remove redundancies
		for (int i =0; i <variables.size();i++){
//			fill parents(X) with all predecessors of x
			parents[i] = new ArrayList();
			// The first variable gets no candidates, and the i-th gets i of them, so nbrEdges is
			// at most n(n-1)/2.
			for (int j = 0; j < i; j++)
				parents[i].add(variables.get(j));
			
			Variable x = variables.get(i);
			
			List<Variable> new_parents_list = new ArrayList(parents[i]);
			List<Variable> eliminated_parents = new ArrayList();
			
//			test minimality of independencies of {parents - Xi} | Xi 
			for (int j = 0; j < parents[i].size();j++){
				Variable y = parents[i].get(j);
				List condList = new ArrayList(new_parents_list);

				//	remove Xj from {parents-Xi}
				condList.remove(y);

				//	test I(Xi, Xj | {parents-Xi} )
				if (indTest.isIndependent(x, y, condList)){

					if (PRINT){
						System.out.println("  - reduction: "+x+" _||_ "+y+" | "+condList+" ("+Fmath.truncate(indTest.getDependencyStrength(), 3)+" < "+ Fmath.truncate(indTest.getCutoff(), 3) + ") => elimination of "+y);
					}

					new_parents_list.remove(y);
					eliminated_parents.add(y);
				}
			}

			parents[i] = new_parents_list;
			nbrEdges += new_parents_list.size();

			if (PRINT)
				System.out.println("Parents("+x+") = "+new_parents_list + "   eliminated: "+eliminated_parents);
		}
		if (PRINT)
			System.out.println ("Factorization has "+nbrEdges+" edges");
		return nbrEdges;
	}
	
	/**
	 * Every permutation is tried, so n variables cost n! constructions, each with up to n(n-1)/2
	 * tests. The strict < keeps the earliest minimum. nbr_min restarts at 1 on each improvement
	 * and counts the orderings that tie it. The result is null if the generator yields nothing.
	 */
	public static Factorization minimalFactorization(List variables, IndependenceTest indTest){
		int nbr =0;
		int min_nbr = Integer.MAX_VALUE;
		int nbr_min = 0;
		Factorization min_fact = null;
		
		PermutationGenerator permGen = new PermutationGenerator(variables);
		
		
		
		while (permGen.hasNext()){
			
			nbr++;
			List ordering = permGen.next();

			Factorization fact = new Factorization(ordering, indTest);

			if ( fact.nbrEdges() < min_nbr ){
				min_nbr = fact.nbrEdges();
				min_fact = fact;
				nbr_min = 1;
				System.out.println("BETTER ("+ordering+") = "+fact.nbrEdges());
				// rebuild with printing enabled to show the details
				PRINT = true;
				// This rebuild repeats the same tests only to print them; its result is discarded.
				new Factorization(ordering, indTest);
				PRINT = false;
			}
			else if ( fact.nbrEdges() == min_nbr)
				nbr_min++;
		}
		System.out.println("nbr that are minimal: "+nbr_min+" (out of "+nbr+" factorizations)");
		
		return min_fact; 
	}
	
	/**
	 * A size mismatch is rejected up front, and an index outside the list fails in get.
	 */
	public static List orderVariables(List variables, int[] ordering){
		if (variables.size() != ordering.length)
			throw new IllegalArgumentException("Variable list and ordering array must be of equal length");
		
		List ordered = new ArrayList();
		
		for (int i = 0; i < ordering.length; i++)
			ordered.add(variables.get(ordering[i]));
		
		return ordered;
	}

	public static void main(String args[]){
		System.out.println ( "IndependenceProperties :");

		// load data

		DataSet dataset = DataLoaders.loadDataFromFile();
		
		if (dataset != null){
			IndependenceTest indTest = new InformationWEntropy(dataset, 0.002f);
			// The map is what minimalFactorization queries for each of the factorial orderings it
			// builds.
			IndependenceMap indTestCached = new IndependenceMap(dataset, indTest);
			Factorization fact = minimalFactorization(dataset.getVariables(), indTestCached);
			System.out.println("MINIMAL FACTORIZATION:");
			fact.print();
		}
	}
}
