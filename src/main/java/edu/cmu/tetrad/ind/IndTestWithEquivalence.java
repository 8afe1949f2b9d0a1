package edu.cmu.tetrad.ind;

import be.ac.garvevex.ir.statistics.IndependenceDiscrete;
import be.ac.garvevex.ir.util.OneObjectList;

import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.DiscreteDataSet;
import edu.cmu.tetrad.data.DiscreteVariable;
import edu.cmu.tetrad.data.Variable;
import edu.cmu.tetrad.graph.Graph;

import flanagan.math.Fmath;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Tests for independence relations (using a wrapped independence test, e.g. a chi-square test)
 * but also takes equivalences into account.
 * <p>
 * Gives information on all equivalences found
 */
public class IndTestWithEquivalence implements IndependenceTest {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The independence test
	 */
	IndependenceTest indTest;
	
	/**
	 * The graph (needed to test for equivalence)
	 */
	Graph graph;
	
	IndependenceDiscrete indDiscr;

	/**
	 * Wraps the given test. Equivalences for larger conditioning sets can only be
	 * checked if the test's data is a discrete data set.
	 * 
	 * @param indTest
	 */
	public IndTestWithEquivalence(IndependenceTest indTest) {
		// The data set is read once here; indDiscr stays null unless the wrapped test returns a
		// DiscreteDataSet, and then equivalence search over larger conditioning sets is skipped.
		this.indTest = indTest;
		if(indTest.getData() instanceof DiscreteDataSet) {
			this.indDiscr = new IndependenceDiscrete((DiscreteDataSet)indTest.getData());
		}
	}

	/**
	 * Returns the independence test.
	 */
	public IndependenceTest independenceTest() {
		return this.indTest;
	}

	/**
	 * Reports whether there is independence between the variables x and y
	 * given condSet.
	 */
	public boolean isIndependent(Variable x, Variable y, List condSet) {
		boolean ind = indTest.isIndependent(x, y, condSet);
		
		// Read right after the test: the wrapped test's strength describes its most recent call,
		// and the tests below overwrite it.
		double depStrengthXYcondZ = indTest.getDependencyStrength();
		
		// Are there any equivalences?
		if(condSet == null || condSet.size() <= 0) return ind;
		// Only an independence verdict is re-examined; a dependence is returned unchanged.
		if(ind) {
			if(condSet.size() == 1) {
				// Simpler test for only 1 condition
				Variable z = (Variable) condSet.get(0);
				boolean xzIndepGivenY = indTest.isIndependent(x, z, new OneObjectList(y));
				// Each strength must be taken immediately after its own test, before the next call
				// replaces it.
				double depStrengthXZcondY = indTest.getDependencyStrength();
				
				boolean yzIndepGivenX = indTest.isIndependent(y, z, new OneObjectList(x));
				double depStrengthYZcondX = indTest.getDependencyStrength();
				
				// All three pairs are conditionally independent; X and Y stay independent only if
				// the X–Y strength is strictly the smallest, so a tie gives dependent.
				if(yzIndepGivenX && xzIndepGivenY) {
					// X , Y, and Z are equivalent...
					// Whichever is the smallest is the parent
					ind = (depStrengthXYcondZ < depStrengthXZcondY) && (depStrengthXYcondZ < depStrengthYZcondX);
					System.out.print(" *** "+x+", "+y+" and "+z+" are equivalent: strengths "+Fmath.truncate(depStrengthXYcondZ, 3)+", "+Fmath.truncate(depStrengthYZcondX, 3)+",  "+Fmath.truncate(depStrengthXZcondY, 3));
					System.out.println(" => " + x + (ind? " INDEP ":" DEP ")+y+" | "+z);
				}
				else {
					// X and Z are equivalent for Y
					if(yzIndepGivenX) {
						// Whichever is the smallest is the parent/nieces
						ind = (depStrengthXYcondZ < depStrengthYZcondX);
						// Unconditional strengths (null condition set) are used only for the log
						// line below; they never change ind.
						double depStrengthXY = indTest.getRelativeStrength(x, y, null);
						double depStrengthZY = indTest.getRelativeStrength(z, y, null);
						System.out.print(" *** "+x+" and "+z+" are equivalent for "+y+": strengths "+Fmath.truncate(depStrengthXYcondZ, 3)+(depStrengthXYcondZ < depStrengthYZcondX? " < ":" > ")+Fmath.truncate(depStrengthYZcondX, 3));
						System.out.print(" => " + x + (ind? " INDEP ":" DEP ")+y+" | "+z);
						System.out.println("   (dep strength from" + Fmath.truncate(depStrengthXY,3) + " to " +  Fmath.truncate(depStrengthXYcondZ,3) + " cond on Z)");

						
						// A disagreement with the unconditional ordering is only reported; the
						// verdict decided above stands.
						if((depStrengthXY < depStrengthZY) != ind) {
							System.out.println(" *** Strange, diff unconditional relative strengths: "+Fmath.truncate(depStrengthXY, 3)+" - "+Fmath.truncate(depStrengthZY, 3));
						}
					}
					else {
						if(xzIndepGivenY) {
							// Y en Z equivalent for x
							ind = (depStrengthXYcondZ < depStrengthXZcondY);
							
							double depStrengthXY = indTest.getRelativeStrength(x, y, null);
							double depStrengthXZ = indTest.getRelativeStrength(x, z, null);
							System.out.print(" *** "+y+" and "+z+" are equivalent for "+x+": strengths "+Fmath.truncate(depStrengthXYcondZ, 3)+(depStrengthXYcondZ < depStrengthXZcondY? " < ":" > ")+Fmath.truncate(depStrengthXZcondY, 3));
							System.out.print(" => " + x + (ind? " INDEP ":" DEP ")+y+" | "+z);
							System.out.println("   (dep strength from" + Fmath.truncate(depStrengthXY,3) + " to " +  Fmath.truncate(depStrengthXYcondZ,3) + " cond on Z)");

							if((depStrengthXY < depStrengthXZ) != ind) {
								System.out.println(" *** Strange, diff unconditional relative strengths: "+Fmath.truncate(depStrengthXY, 3)+" - "+Fmath.truncate(depStrengthXZ, 3));
							}
						}
					}
				}
				
			}
			else {
				// Look for equivalence relations...
				
				// First put x as the variable
				if(lookForEquivalence(x, condSet, y, depStrengthXYcondZ))
					// There are some equivalences => therefore: uncertain!
					return false;
				// then put y as the variable
				if(lookForEquivalence(y, condSet, x, depStrengthXYcondZ))
					// There are some equivalences => therefore: uncertain!
					return false;
				
			}
		}
		
		// For two or more conditions, a found equivalence has already returned false; otherwise
		// the wrapped verdict, or the one-condition revision, is returned.
		return ind;
	}
	
	/**
	 * Static, so each warning is printed once per run across all instances.
	 */
	private static boolean PRINT_GRAPH_ERROR = true;
	private static boolean PRINT_DISCR_DATASET_ERROR = true;

	/**
	 * Looks if there is an equivalent combination of other variables (from the graph) for (v1, v2Set) (e.g. (x, (y, z)) or ((x, y) z),...
	 * 
	 * @param v1 The variable that is possibly equivalent
	 * @param v2Set The remaining combination
	 * @param target
	 * @param depStrengthXYcondZ
	 */
	protected boolean lookForEquivalence(Variable v1, List<Variable> v2Set, Variable target, double depStrengthXYcondZ) {
		// Without a graph or discrete data no search is done and false is returned, leaving the
		// caller's independence verdict in place.
		if(graph == null) {
			if(PRINT_GRAPH_ERROR) {
				System.err.println(" +++ Equivalence testing cannot be performed if you do not provide a graph (IndTestWithEquivalence).");
				System.err.println(" +++ Please provide the graph.");
				PRINT_GRAPH_ERROR = false;
			}
			return false;
		}
		else if(this.indDiscr == null) {
			if(PRINT_DISCR_DATASET_ERROR) {
				System.err.println(" +++ Equivalence testing cannot be performed if you do not provide a Discrete Dataset (IndTestWithEquivalence).");
				PRINT_DISCR_DATASET_ERROR = false;
			}
			return false;
		}
		
		boolean independent = true;

		Iterator iterator;
		Variable v2;
		List v1List = new OneObjectList(v1);
		// All members are checked without breaking early; this.isIndependent is given a
		// one-element condition set, so it takes the single-condition branch and never recurses
		// back into this method.
		for (iterator = v2Set.iterator(); iterator.hasNext();) {
			v2 = (Variable)iterator.next();
			// v2 must be related to the target and independent of it given v1
			if(!graph.isAdjacentTo(target, v2) || !isIndependent(v2, target, v1List)) {
				independent = false;
			}
		}
		
		// If this set (v2Set) contains only elements related to the target that are independent from it given v1 => equivalence
		if(independent) {
			System.out.println(" +++ Equivalence: " + v1 + " and " + v2Set + " for "+target+"     (Kan dit wel? Moeten de relaties "+v2Set+" en "+target+" er al niet uit gezet zijn door conditioneren op "+v1+")");
			return true;
		}
		else {
			
			// CHECK IF THERE IS SOME PERMUTATION POSSIBLE OF "t" WITH THE DATA IN THE CONDSET OTHER THAN v1!!
			
			// Make list of other adjacent variables
			List<Variable> otherVariables = new LinkedList<Variable>(graph.getAdjacentNodes(target));
			// Remove v1
			otherVariables.remove(v1);
			// Candidates are the target's graph neighbours other than v1 and the members of v2Set.
			for(Variable v : v2Set) otherVariables.remove(v);
			
			// Reached only with at least two conditions, so only sets of exactly two go on to the
			// search.
			if(v2Set.size() > 2) {
				System.err.println(" +++ Sorry, Equivalences are not checked for conditioning sets with more that 2 elements (function IndTestWithEquivalence::lookForEquivalence())...");
				return false;
			}
			
			// Initialize list of new elements
			List<Variable> condList = new ArrayList<Variable>();
			// condList is always [v1] or [v1, candidate]: a candidate is removed again unless the
			// method returns.
			condList.add(v1);
			
			for(Variable otherVar : otherVariables) {
				// The wrapped test is used directly here, so no equivalence logic is applied to
				// this check.
				if(indTest.isIndependent(otherVar, target, v2Set)) {
					condList.add(otherVar);
					
					// True only if target is independent of every member of v2Set given condList.
					if(isIndependent(indTest, target, v2Set, condList)) {
						
						// Equivalence!!
						if(!graph.isAdjacentTo(target, otherVar))
							System.err.println(" +++ Found eq of " + condList + " and " + v2Set + " for target " + target + ", but " + otherVar + " is not related to target...");
						
						System.out.print(" +++ Equivalence: " + condList + " and " + v2Set+" for "+target);
						
						// indDiscr is non-null here (checked above); target must be a
						// DiscreteVariable or the cast fails.
						double miTcondV2 = indDiscr.condMutualInfo((DiscreteVariable)target,condList, v2Set);
						double miTV2cond = indDiscr.condMutualInfo((DiscreteVariable)target, v2Set, condList);
						// Equivalence counts as dependence unless the target's information with
						// condList given v2Set is strictly smaller than with v2Set given condList.
						boolean ind = miTcondV2 < miTV2cond;
		
						System.out.print(": strengths " + Fmath.truncate(miTcondV2, 3) + (miTcondV2 < miTV2cond? " < ":" > ") + Fmath.truncate(miTV2cond, 3));
						System.out.println(" => " + v1 + (ind? " INDEP ":" DEP ")+target+" | "+v2Set);
						
						if(!ind)
							return true;
						else
							// Independent of otherVar -> new is incorrect => resort back to former condSet
							condList.remove(otherVar);
					}
					else
						// Not independent of otherVar -> new is incorrect => resort back to former condSet
						condList.remove(otherVar);
				}
			}
			// No candidate produced a dependence-type equivalence.
			return false;
		}
		
	}

	/**
	 * Set the graph. Needed for equivalence testing!
	 * @param g The graph
	 */
	public void setGraph(Graph g) {
		this.graph = g;
	}

	/**
	 * Check if x is independent of all y's given z
	 * @param indTest  The test for independence
	 * @param x
	 * @param y
	 * @param z
	 */
	protected static boolean isIndependent(IndependenceTest indTest, Variable x, List<Variable> y, Variable z) {
		// Convenience form for a single conditioning variable.
		return isIndependent(indTest, x, y, Collections.singletonList(z));
	}

	/**
	 * Check if x is independent of all y's given zList
	 * @param indTest  The test for independence
	 * @param x
	 * @param y
	 * @param zList
	 */
	protected static boolean isIndependent(IndependenceTest indTest, Variable x, List<Variable> y, List<Variable> zList) {
		Variable yV;
		// Stops at the first dependence; an empty y gives true.
		for (Iterator iterator = y.iterator(); iterator.hasNext();) {
			yV = (Variable)iterator.next();
			// If there is a dependency then false
			if(!indTest.isIndependent(x, yV, zList)) return false;
		}
		
		return true;
	}

	/**
	 * Returns the correlation.
	 */
	public double getCorr(String x, String y) {
		return indTest.getCorr(x, y);
	}

	/**
	 * Returns the cutoff of the test.
	 */
	public double getCutoff() {
		return indTest.getCutoff();
	}

	/**
	 * Returns the data set.
	 */
	public DataSet getData() {
		return indTest.getData();
	}

	/**
	 * returns the dependency strength.
	 */
	public double getDependencyStrength() {
		return indTest.getDependencyStrength();
	}

	/**
	 * Returns the p value of the test.
	 */
	public double getPValue() {
		return indTest.getPValue();
	}

	/**
	 * Returns the relative independence strength
	 */
	public double getRelativeStrength(Variable x, Variable y, List z) {
		return indTest.getRelativeStrength(x, y, z);
	}

	
	/**
	 * Returns the variable with the given name.
	 * @param name
	 */
	public Variable getVariable(String name) {
		return indTest.getVariable(name);
	}

	/**
	 * Returns the list of variable names.
	 */
	public List getVariableNames() {
		return indTest.getVariableNames();
	}

	/**
	 * Returns the list of variables (AbstractVariable objects).
	 */
	public List getVariables() {
		return indTest.getVariables();
	}

	/**
	 * Creates a new test, restricted to the given variables.
	 * @param vars a List of vars to restrict the test to.
	 * @return a new test.
	 */
	public IndependenceTest indTestSubset(List vars) {
		// The new wrapper has no graph, so equivalence checks are skipped until setGraph is called
		// on it.
		return new IndTestWithEquivalence(indTest.indTestSubset(vars));
	}

}
