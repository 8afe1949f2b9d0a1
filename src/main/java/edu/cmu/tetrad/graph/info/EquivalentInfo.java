package edu.cmu.tetrad.graph.info;

import be.ac.garvevex.ir.data.functions.Curve;
import be.ac.garvevex.ir.util.OneObjectList;

import edu.cmu.tetrad.data.ContinuousVariable;
import edu.cmu.tetrad.data.DiscreteVariable;
import edu.cmu.tetrad.data.Variable;
import edu.cmu.tetrad.graph.Edge;
import edu.cmu.tetrad.graph.Endpoint;
import edu.cmu.tetrad.graph.Graph;
import edu.cmu.tetrad.graph.Node;

import flanagan.math.Fmath;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * A class for storing info regarding equivalent nodes for a particular 
 * dependency with mTargetNode.
 * 
 * Each equivalence is either a single node or a list of nodes. 
 * A choice among the equivalences can be made (see setChoice); the other 
 * ones are then indicated as indirect.
 *
 */
public class EquivalentInfo implements Serializable
{
	static final long serialVersionUID = 23L;

	/**
	 * The target is compared by reference (==) in every lookup.
	 */
	public Variable mTargetNode;
	
	// equivalences for the target: single nodes and/or lists of nodes
	public List<Object> mEquivalentNodes = new ArrayList();			

	
	// the chosen node(s) among the equivalent ones
	public List<Variable> mNodesChoice;

	// one of the following codes:
	public int mReasonOfChoice;	// reason of choice among equivalent, 0 if no choice is made yet
	
	/**
	 * 0 is reserved for "no choice yet", so every code is nonzero.
	 */
	public static final int NOT_CONNECTED = -1;  // equivalent nodes are not sufficiently connected to target
	public static final int FUNCTION = 1;	// selected variable = source of a function
	public static final int DISCR_CONT = 2;	// selected continuous var, while discr eq var. exist
	public static final int SIMPLEST = 3;	// according to simplicity score
	public static final int LESS_VARS = 4;	// same, but less different variables (e.g. a=b+c or d= b+c)
	public static final int LESS_ENTROPY = 5;	// according to entropy
		
	
	/** 
	 * Complexities of the curves predicting mTargetNode from the equivalent nodes.
	 */
	public float[] mCurveComplexities;			
	

	/**
	 * Create an EquivalentInfo for one dependency and 2 equivalent nodes in the
	 * function of the target.
	 * For example, for ln(a+b) into G=ln(a*b), and mTargetNode=a, this constructor
	 * will be called with n='a' and eqNode='a2'.
	 */
	public EquivalentInfo(Variable targetNode, Variable n, Variable eqNode) {
		this.mTargetNode = targetNode;
		this.mEquivalentNodes.add(n);
		this.mEquivalentNodes.add(eqNode);
	}

	
	/**
	 * Create an EquivalentInfo with the specified list of equivalences 
	 * (single nodes and/or lists of nodes). 
	 */
	public EquivalentInfo(Variable targetNode, List<Object> eqNodes) {
		this.mTargetNode = targetNode;
		// The given list itself is stored, so later changes made by the caller show up here.
		this.mEquivalentNodes = eqNodes;
	}


	/**
	 * Create an EquivalentInfo for one dependency and a list of equivalent nodes for 
	 * the function of the target. A list with one element is stored as a single node.
	 * For example, for ln(a+b) into G=ln(a*b), and mTargetNode=a, this constructor
	 * will be called with n='a' and eqNodes={a*b, a2}.
	 */
	public EquivalentInfo(Variable targetNode, Variable n, List<Variable> eqNodes) {
		this.mTargetNode = targetNode;
		this.mEquivalentNodes.add(n);
		// An empty eqNodes is stored as an empty list, which isConnected treats as connected.
		if (eqNodes.size() == 1) {
			this.mEquivalentNodes.add(eqNodes.get(0));
		} else {
			this.mEquivalentNodes.add(eqNodes);
		}
	}
	
	/**
	 * Create an EquivalentInfo for 2 lists of equivalent nodes for 
	 * the function of the target. A list with one element is stored as a single node.
	 * For example, for 2 ln(a+b) into G={ln(a*b), exp(a)+b}, and mTargetNode=a, this constructor
	 * will be called with eqNodes1={a*b, a2, exp(a)} and eqNodes2={exp(a),b}.
	 */
	public EquivalentInfo(Variable targetNode, List<Variable> eqNodes1, List<Variable> eqNodes2) {
		this.mTargetNode = targetNode;
		if (eqNodes1.size() == 1) {
			this.mEquivalentNodes.add(eqNodes1.get(0));
		} else {
			this.mEquivalentNodes.add(eqNodes1);
		}
		if (eqNodes2.size() == 1) {
			this.mEquivalentNodes.add(eqNodes2.get(0));
		} else {
			this.mEquivalentNodes.add(eqNodes2);
		}
	}
	
 

	
	/**
	 * Replies whether the specified equivalence node y replacing node x in
	 * the function of node z is present among the equivalences of the predictions. 
	 * @return true, if y was found to be equivalent for the prediction of z using x
	 */
	public boolean equivalence(Variable x, Variable y, Variable z) {
 		// Both x and y must match as single nodes or as one-element lists.
 		if ((mTargetNode == z) && inEqNodeList(x, true) && inEqNodeList(y, true)) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * Replies whether the specified equivalence list ySet replacing node x in
	 * the function of node z is present among the equivalences of the predictions. 
	 * @return true, if ySet was found to be equivalent for the prediction of z using x
	 */
	public boolean equivalence(Variable x, List<Variable> ySet, Variable z) {
		// This is a partial match: x may sit inside a list, and ySet need only contain one stored
		// equivalence.
		if ((mTargetNode == z) && inEqNodeList(x, false) && inEqNodeList(ySet, false)) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * Replies whether node is one of the equivalences with respect to
	 * the target dependency
	 * @param node a single equivalent node
	 * @param target the dependent variable of the dependency concerned
	 */
	public boolean equivalence(Variable node, Variable target) {
		if ((mTargetNode == target) && inEqNodeList(node, true)) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * Replies whether nodes is a list of equivalent parents with respect to
	 * the target dependency
	 * @param nodes a list of alternative parents of the target
	 * @param target the dependent variable of the dependency concerned
	 */
	public boolean equivalence(List<Variable> nodes, Variable target) {
		if ((mTargetNode == target) && inEqNodeList(nodes, true)) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * Replies whether some set of parents are equivalent to the target.
	 * It is just calling the appropriate method, related to the fact that
	 * the equivalence is a 1-parent one or a multi-parent one.
	 * @param eqSet a parent or a list of parents
	 * @param target the dependent variable of the dependency concerned
	 * @return true if eqSet is equivalent for the target
	 * @see equivalence(List nodes, Variable target)
	 * @see equivalence(Variable node, Variable target)
	 */
	public boolean equivalence(Object eqSet, Variable target) {
		// Anything that is not a Variable is cast to List.
		if (eqSet instanceof Variable) {
			return equivalence((Variable) eqSet, target);
		} else {
			return equivalence((List) eqSet, target);
		}
	}


	/**
	 * Replies whether for all equivalences in the specified list eqList is
	 * present in mEquivalentNodes for the specified target.
	 * @param eqList a List object with Variable objects and/or (maybe) List objects with Variable objects
	 * @param target the dependent variable of the dependency concerned
	 * @return true if all elements of eqList have their correspondent in mEquivalentNodes of this
	 */
	public boolean allEquivalentForTarget(List eqList, Variable target) {
		if (mTargetNode != target) {
			return false;
		}
		Iterator it = eqList.iterator();
		while (it.hasNext()) {
			Object eqObj = it.next();
			if (eqObj instanceof Variable) {
				if (!inEqNodeList((Variable) eqObj, true)) {
					return false;
				}
			} else {
				if (!inEqNodeList((List) eqObj, true)) {
					return false;
				}
			}
		}
		return true;
	}

	
	/**
	 * Replies true if all equivalences contain only one node
	 */
	public boolean onlySingleNodes() {
		// True for an empty mEquivalentNodes.
		Iterator it = mEquivalentNodes.iterator();
		while (it.hasNext()) {
			if (!(it.next() instanceof Node)) {
				return false;
			}
		}
		return true;		
	}
	
	/**
	 * Replies the min size of the equivalent lists 
	 * (or 1 for single nodes)
	 */
	public int minSizeEquivalentLists() {
		// Returns 1 as soon as any single node is seen; an empty mEquivalentNodes returns
		// Integer.MAX_VALUE.
		int min = Integer.MAX_VALUE;
		Iterator it = mEquivalentNodes.iterator();
		while (it.hasNext()) {
			Object eqObj = it.next();
			if (eqObj instanceof Node) {
				return 1;
			} else {
				List eqList = (List) eqObj;
				int sz = eqList.size();
				if (sz < min) {
					min = sz;
				}
			}
		}
		return min;		
	}
	

	
	/**
	 * A final choice is made if a reason of choice is set, 
	 * whether the reason of choice is NOT_CONNECTED or something else.
	 */
	public boolean isResolved() {
		// 0 means no choice yet; NOT_CONNECTED (-1) counts as resolved.
		if (mReasonOfChoice != 0) {
			return true;
		} else {
			return false;
		}
	}
	
	
	/** 
	 * State that the one among equivalent nodes for the target dependency is found.
	 * The other ones will then be indicated as indirect.
	 */
	public void setChoice(Graph g, Variable n, int reasonOfChoice) 
	{
		// Code 3 is SIMPLEST; in that case Curve.deltaK is printed with the choice.
		System.out.println(" ++ Node \'" + n + "\' is chosen among equivalent "
			+ mEquivalentNodes + " for " + mTargetNode + ", because " + reasonOfChoice2String(reasonOfChoice)
			+ (reasonOfChoice==SIMPLEST ? " (deltaK="+Fmath.truncate(Curve.deltaK, 1)+")" : "")
			);
		// A new list replaces any earlier choice.
		mNodesChoice = new ArrayList();
		mNodesChoice.add(n);
		mReasonOfChoice = reasonOfChoice;
		
		indicateOthersAsIndirect(g, n);
	}
	

	/** 
	 * State that the one among equivalent nodes for the target dependency is found.
	 * The other ones will then be indicated as indirect.
	 * depVars was in the same dependency as the target, and it is known where it fits among equivalent nodes
	 */
	public void setChoice(Graph g, List<Variable> depVars, int reasonOfChoice) 
	{
		/* search for depVars in list of equivalences */
		List<Variable> eqNodes = eqNodeList(depVars, false);
		if (eqNodes == null) {
			System.err.println("Strange, cannot find " + depVars + " in " + toString());
			throw new UnsupportedOperationException();
		}

		// eqNodes can be depVars itself (the one-element case) or a list held in mEquivalentNodes,
		// so removing the target here changes that list as well.
		eqNodes.remove(mTargetNode);

		if (eqNodes.size() == 1) {
			
			setChoice(g, eqNodes.get(0), reasonOfChoice);
	
		} else {
	
			System.out.println(" ++ Nodes " 
				+ eqNodes + " are chosen among equivalent for " + mTargetNode + ", because " + reasonOfChoice2String(reasonOfChoice)
				+ (reasonOfChoice==SIMPLEST ? " (deltaK="+Fmath.truncate(Curve.deltaK, 1)+")" : "")
				);			
			mNodesChoice = eqNodes;
			mReasonOfChoice = reasonOfChoice;
			
			/* indicate all others as indirect */
			indicateOthersAsIndirect(g, eqNodes);
		}
		
		/* propagate the choice to the unresolved equivalences on the edges between the involved variables */
		List<Variable> otherVars;
		// depVars.get(0) is taken as the independent variable. When it is the target, the chosen
		// nodes are left out of the propagation; otherwise only the target is left out. indepVar
		// is then removed in both cases.
		if (depVars.get(0) == mTargetNode) {
			otherVars = setMinus(depVars, eqNodes);
		} else {
			otherVars = new ArrayList(depVars);
			otherVars.remove(mTargetNode);
		}
		Variable indepVar = depVars.get(0);
		otherVars.remove(indepVar);		
		Iterator<Variable> it = otherVars.iterator();
		while (it.hasNext()) {
			Variable v = it.next();
			Edge e = g.getEdge(indepVar, v);
			if (e == null || !(e.getObject() instanceof EdgeInfo)) {
				continue;
			}
			EdgeInfo info = (EdgeInfo) e.getObject();
 			EquivalentInfo eq;
			if ((eq = info.nodeInSomeEquivalence(v, indepVar)) != null) {
				// mReasonOfChoice is set before this loop runs, so an equivalence reached again
				// through another edge is skipped. This guard is what ends the recursion, as long
				// as reasonOfChoice is nonzero.
				if (eq.mReasonOfChoice == 0) {
					eq.setChoice(g, otherVars, reasonOfChoice);
				}
			}
			if ((eq = info.nodeInSomeEquivalence(indepVar, v)) != null) {
				if (eq.mReasonOfChoice == 0) {
					eq.setChoice(g, indepVar, reasonOfChoice);
				}
			}
		}
	}
	
	
	/**
	 * Indicate all nodes as indirect, except the chosen one
 	 @param chosenOne either a Node or a List of Nodes
	 */
	public void indicateOthersAsIndirect(Graph g, Object chosenOne) {
		// One-element lists are unwrapped on both sides so that a single chosen node matches its
		// stored entry by reference.
		if (chosenOne instanceof List && ((List) chosenOne).size() == 1) {
			chosenOne = ((List) chosenOne).get(0);
		}
		Iterator itEq = mEquivalentNodes.iterator();
		while (itEq.hasNext()) {
			Object o = itEq.next();
			if (o instanceof List && ((List) o).size() == 1) {
				o = ((List) o).get(0);
			}
			// This is a reference comparison. A chosen list that equals a stored list in content
			// but is a different object is not skipped here; its members are skipped one by one in
			// the inner loop instead.
			if (o == chosenOne) {
				continue;
			}
  			if (o instanceof Node) {
				Edge e = g.getEdge((Node) o, mTargetNode);
				if (e != null) {
					// Every edge to the target is cast to EdgeInfo here; any other edge object
					// causes a ClassCastException.
					EdgeInfo ei = (EdgeInfo) e.getObject();
					// An existing indirect marking is kept; only the single-node branch reports
					// it.
					if (ei.edgeIndirectInfo() == null) {
						ei.setIndirect(new EdgeIndirectDetChoice(this));
					} else {
						System.err.println("EdgeIndirect is already filled in for edge " + e + ", with " + ei.edgeIndirectInfo()
							+ "(in choice among eq when " + chosenOne + " was chosen)"
							);
					}
				}
  			} else {
  				Iterator it = ((List) o).iterator();
  				while (it.hasNext()) {
  					Node n = (Node) it.next();
  					if (chosenOne instanceof List && ((List) chosenOne).contains(n)) {
  						continue;
  					}
					Edge e = g.getEdge(n, mTargetNode);
					if (e != null) {
						EdgeInfo ei = (EdgeInfo) e.getObject();
						if (ei.edgeIndirectInfo() == null) {
							ei.setIndirect(new EdgeIndirectDetChoice(this));
						}
					}
  				}
  			}
		}
	}
	
	
	/**
	 * Replies the reason of choice among equivalent nodes
	 * @param reasonOfChoice one of the codes defined by FUNCTION, DISCR_CONT...
	 */
	public static String reasonOfChoice2String(int reasonOfChoice) {
		switch (reasonOfChoice) {
			case NOT_CONNECTED:		return "NOT_CONNECTED";
			case FUNCTION:			return "FUNCTION";
			case DISCR_CONT:		return "DISCR_CONT";
			case SIMPLEST:			return "SIMPLEST";
			case LESS_VARS:		return "LESS_VARS";
			case LESS_ENTROPY:		return "LESS_ENTROPY";
			// Unknown codes, including 0, yield a message rather than an exception.
			default:				return "Impossible reason of choice among equivalent ones: " + reasonOfChoice;
		}
	}


	/**
	 * Replies the number of equivalences in mEquivalentNodes that are directly connected
	 * to the target
	 */
	public int nbrEquivalentNodesConnected(Graph g) {
		int n = 0;
		for(int i=0; i < mEquivalentNodes.size(); i++) {
			// A list equivalence counts only when every member is directly connected to the
			// target.
			if (isConnected(g, mTargetNode, mEquivalentNodes.get(i))) {
				n++;
			}
		}
		return n;
	}
	

	/** 
	 * (transient) functions that were possible to get out
	 * of the equivalences for the target dependency, and related data
	 */
	public transient List<List<Variable>> functions = null;
	/**
	 * Field initializers do not run on deserialization, so after an object is read back, solvable
	 * is false and functions is null.
	 */
	public transient boolean solvable = true;
	transient int minNbrDeps;
	transient int nbrDiscr;
	transient int nbrExtraCont;

	
	/**
	 * Stores the possible functions and the minimum number of variables 
	 * among them.
	 */
	public void updateFunctions(List<List<Variable>> functions) {
		// -1 remains when functions is empty; sizes 3, 2, 4 give 2.
		int minNbrDeps = -1;
		Iterator<List<Variable>> it = functions.iterator();
		while (it.hasNext()) {
			int size = it.next().size();
			if ((minNbrDeps == -1) || (minNbrDeps > size)) {
				minNbrDeps = size;
			}
		}
		this.minNbrDeps = minNbrDeps;
		this.functions = functions;
	}


	public int minNbrDeps() {
		return minNbrDeps;
	}
	
	
	/**
	 * Keeps the connected equivalences that reach both minima at once. The minima are taken
	 * independently, so the result can be empty. For example, a single discrete x (1 variable, 1
	 * discrete) and a list [y, z] of continuous variables (2 variables, 0 discrete) give minima 1
	 * and 0, and neither meets both. The result is also empty when nothing
	 * is connected.
	 */
	public List<Object> preSelectionOfEquivalences(Graph g) 
	{
		/* keep the equivalences connected to the target with the fewest variables 
		   and the fewest discrete variables */
		int minNbr = Integer.MAX_VALUE;
		int minNbrDiscrete = Integer.MAX_VALUE;
		Iterator it = mEquivalentNodes.iterator();
		while (it.hasNext()) {
			Object o = it.next();
			if (isConnected(g, mTargetNode, o)) {
				int nbr = countNbr(o);
				int nbrDiscrete = countNbrDiscrete(o);
				if (nbr < minNbr) {
					minNbr = nbr;
				}
				if (nbrDiscrete < minNbrDiscrete) {
					minNbrDiscrete = nbrDiscrete;
				}
			} 
		}
		List<Object> selection = new ArrayList();
		it = mEquivalentNodes.iterator();
		while (it.hasNext()) {
			Object o = it.next();
			if ((isConnected(g, mTargetNode, o)) && (countNbr(o) == minNbr) && (countNbrDiscrete(o) == minNbrDiscrete)) {
				selection.add(o);
			}
		}
    	return selection;
	}
	
	
	 /**
	  * With onlyElement, a list counts only when it holds n alone; otherwise membership in any
	  * list counts. Comparison is by reference.
	  */
	 public boolean inEqNodeList(Node n, boolean onlyElement) {	
		Iterator it = mEquivalentNodes.iterator();
		while (it.hasNext()) {
			Object o = it.next();
			if (o instanceof Node) {
				if (o == n) {
					return true;
				}
			} else {
				List l = (List) o;
  				if (!onlyElement) {
					Iterator it2 = l.iterator();
					while (it2.hasNext()) {
						if (n == it2.next()) {
							return true;
						}
					}				
  				} else {
  					if (l.size() == 1 && l.get(0) == n) {
  						return true;
  					}
  				}
			}
		}
		return false;
	}	



	public boolean inEqNodeList(List<Variable> nSet, boolean exact) {	
		if (eqNodeList(nSet, exact) != null) {
			return true;
		}
		return false;
	}	

 	/**
 	 * Find for nSet is one of the equivalent lists or some single equivalent node is one of its elements.
 	 @param nSet set of nodes to find among equivalences
 	 @param exact flag to indicate complete (true) or partial (false, subset) match
 	 @return null if not found, the equivalent nodes/lists in this that form nSet, otherwise 
 	 */
 	public List<Variable> eqNodeList(List<Variable> nSet, boolean exact) {	
		// A one-element nSet is looked up as a node, and nSet itself is returned rather than the
		// stored equivalence.
		if (nSet.size() == 1) {
			return inEqNodeList(nSet.get(0), exact) ? nSet : null;
		}
		Iterator it = mEquivalentNodes.iterator();
		while (it.hasNext()) {
			Object o = it.next();
			if (o instanceof Node) {
				// In exact mode a single stored node never matches a set of two or more.
				if (!exact) {
					if (nSet.contains(o)) {
						return new OneObjectList(o);
					}
				}
			} else {
				List l = (List) o;
 				// A stored list matches when all its elements are in nSet; exact also needs equal
 				// sizes. Stored [a, b] with nSet [a, b, c] matches partially but not exactly. The
 				// first match in stored order is returned.
 				if (isSubsetOf(l, nSet)) {
 					if (exact) {
	 					if (l.size() == nSet.size()) {
		 					return l;
	 					}
				} else {
 					return l;
 					}
				}				
			}
		}
		return null;
	}	


 	/**
 	 * Replies whether every node of nodes is one of the single equivalent nodes 
 	 * or an element of one of the equivalence lists of this object.
 	 @param nodes a list of nodes to look for	
 	 */
 	public boolean allNodesInSomeOfTheEqLists(List<Variable> nodes) {
 		Iterator it1 = nodes.iterator();
 		while (it1.hasNext()) {
 			Variable v = (Variable) it1.next();
 			boolean isElement = false;
 			Iterator it2 = mEquivalentNodes.iterator();
 			while (it2.hasNext()) {
 				Object eqList = it2.next();
 				if (eqList instanceof Node) {
 					if (v == (Node) eqList) {
 						isElement = true;
 					} 
 				}  else {
 					if (((List) eqList).contains(v)) {
 						isElement = true;
 					}
 				}
  			}
  			if (!isElement) {
 				return false;
    		}
   		}
 		return true;
	}
 	


	/** Replies whether node n0 is connected directly to node(s) of nodeOrList, 
	  if it is a single node (edge exists with target) or a list
	@param nodeOrList a single Node, or a list of Node
	*/
	public static boolean isConnected(Graph g, Node n0, Object nodeOrList) 
	{
		if (nodeOrList instanceof Node) {
			return isConnected(g, n0, (Node) nodeOrList);
		} else {
			List nodes = (List) nodeOrList;
			Iterator it = nodes.iterator();
			while (it.hasNext()) {
				// An empty list counts as connected.
				if (!isConnected(g, n0, (Node) it.next())) {
					return false;
				}
			}
			return true;
		}
	}


	/**
	 * Replies whether n1 and n2 are adjacent in g by an edge indicated as direct.
	 */
	public static boolean isConnected(Graph g, Node n1, Node n2) {
		 // Adjacency alone is not enough: the edge must also carry an EdgeInfo marked direct.
		 if (g.isAdjacentTo(n1, n2)) {
			Object o = g.getEdge(n1, n2).getObject();
			if (o instanceof EdgeInfo) {
				if (((EdgeInfo) o).isDirect()) {
					return true;
				}
			}
		} 
		return false;
	}

  	
 	/**
     * Replies the number of variables of an equivalence: 1 for a single 
     * variable, the size of the list otherwise.
	 @param o a variable or a list of variables
    */
	public static int countNbr(Object o) {
		if (o instanceof Variable) {
			return 1;
		} else {
			return ((List) o).size();
		}
	}
	

	/**
	 * The discrete variables of a variable or of an equivalence list, every member counted: such a
	 * list holds no target.
	 */
	public static int countNbrDiscrete(Object o) {
		if (o instanceof Variable) {
			return (o instanceof DiscreteVariable) ? 1 : 0;
		} else {
			int n = 0;
			for (Object v : (List) o) n += countNbrDiscrete(v);
			return n;
		}
	}
	
	
	/**
	 * Replies number of discrete variables in vars, 
	 * omitting vars.get(0)
	 */
	public static int countNbrDiscrete(List<Variable> vars) {
		// The first element is skipped whatever its type; [t, d1, c1, d2] with d1 and d2 discrete
		// gives 2. An empty list gives 0.
		int n = 0;
		boolean first = true;
		Iterator<Variable> it = vars.iterator();
		while (it.hasNext()) {
			Variable v = it.next();
			if (first) {
				first = false;
			} else {
				if (v instanceof DiscreteVariable) {
					n++;
				}
			}
		}
		return n;
	}


	/**
	 * Replies number of continuous variables in vars, but omitting vars.get(0)
	 */
	public static int countNbrContinuous(List<Variable> vars) {
		int n = 0;
		boolean first = true;
		Iterator<Variable> it = vars.iterator();
		while (it.hasNext()) {
			Variable v = it.next();
			if (first) {
				first = false;
			} else {
				if (v instanceof ContinuousVariable) {
					n++;
				}
			}
		}
		return n;
	}


	/**
	 * Replies number of continuous variables which were not originally in the 
	 * equivalence of this EquivalentInfo, but that are used in
	 * the function which vars describe.	
	 * vars are omitting var=vars.get(0)
	 */
	public int countNbrExtraContinuous(List<Variable> vars) {
		// A continuous variable counts as extra only if it is neither a single equivalence nor an
		// element of any list.
		int n = 0;
		boolean first = true;
		Iterator<Variable> it = vars.iterator();
		while (it.hasNext()) {
			Variable v = it.next();
			if (first) {
				first = false;
			} else {
				if ((v instanceof ContinuousVariable)
					&& (!inEqNodeList(v, false))) {
					n++;
				}
			}
		}
		return n;
	}


	/**
	 * Replies the orientation of the equivalences of this EquivalentInfo with respect
	 * to its target.
	 * @return 1 if the equivalences are pointing towards the target, -1 if they 
	 * go from the target to the equivalences, and 0 if couldn't decide (maybe there are no edges). 
	 * When the equivalences go in both directions, the orientation found first is kept.
	 */
	public int orientation(Graph g) 
	{
		// The first orientation found wins, and a later opposite edge is only logged. An edge with
		// arrows at both ends sets 1 at the first test and then logs a conflict at the second.
		int orient = 0;  //not decided yet	

		// go through the nodes of this eq list
		Iterator it = mEquivalentNodes.iterator();
		while (it.hasNext()) {
			Object eq = it.next();
			if (eq instanceof Node) {
				Node n = (Node) eq;
				Edge e = g.getEdge(n, mTargetNode);
				if (e != null) {

	    			// in -> out: inconsistency in eq...
					if (e.getDistalEndpoint(n) == Endpoint.ARROW) {
	    				if (orient == -1) {
	    					System.err.println("Equivalence inconsistency: " + n + " -> " + mTargetNode
	    						+ " but others are oriented from target to equivalence nodes...");
	    				} else {
		    				orient = 1;
	    				}
					}
					
	    			// out -> in: inconsistency...
					if (e.getDistalEndpoint(mTargetNode) == Endpoint.ARROW) {
	    				if (orient == 1) {
	    					System.err.println("Equivalence inconsistency: " + n + " <- " + mTargetNode
	    						+ " but others are oriented from equivalence nodes to target...");
	    				} else {
	    					orient = -1;
	    				}
					}
				}
			} else {
				List <Node> l = (List) eq;
	  			// go through the nodes of that a list
				Iterator <Node> it2 = l.iterator();
				while (it2.hasNext()) {
					Node n = it2.next();

					Edge e = g.getEdge(n, mTargetNode);
					if (e != null) {
					
		    			// in -> out: inconsistency in eq...
						if (e.getDistalEndpoint(n) == Endpoint.ARROW) {
		    				if (orient == -1) {
		    					System.err.println("Equivalence inconsistency: " + n + " -> " + mTargetNode
		    						+ " but others are oriented from target to equivalence nodes...");
		    				} else {
			    				orient = 1;
		    				}
						}
							
		    			// out -> in: inconsistency...
						if (e.getDistalEndpoint(mTargetNode) == Endpoint.ARROW) {
		    				if (orient == 1) {
		    					System.err.println("Equivalence inconsistency: " + n + " <- " + mTargetNode
		    						+ " but others are oriented from equivalence nodes to target...");
		    				} else {
		    					orient = -1;
		    				}
						}
					}
				
				}
				
			}
		}
		return orient;
	}
	

 	/** Replies whether all elements of l1 figure (at least once) in l2 list
 	@param l1 a list of elements
 	@param l2 a list of elements
 	 */
 	public <T> boolean isSubsetOf(List<T> l1, List<T> l2) {
 		// The size test counts duplicates, so [a, a, a] is rejected against [a, b] even though a
 		// is in it.
 		if (l1.size() > l2.size()) {
 			return false;
 		}
 		Iterator it1= l1.iterator();
 		while (it1.hasNext()) {
 			if (!l2.contains(it1.next())) {
 				return false;
 			}
 		}
 		return true;
 	}
 	
	
	/**
	 * Keeps the order and duplicates of l1.
	 */
	public <T> List<T> setMinus(List<T> l1, List<T> l2) {
		List<T> l = new ArrayList();
		Iterator<T> it = l1.iterator();
		while (it.hasNext()) {
			T v = it.next();
			if (!l2.contains(v)) {
				l.add(v);
			}
		}
		return l;
	}
	
	
	public String toString() {
		String str = "equivalence for " + mTargetNode + ": ";
		Iterator it = mEquivalentNodes.iterator();
		while (it.hasNext()) {
			str += it.next();
    		if (it.hasNext()) {
   				str += ", ";
    		}
		}
		return str;
	}
	
}
