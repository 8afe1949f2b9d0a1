package edu.cmu.tetrad.graph.info;

import edu.cmu.tetrad.data.Variable;
import edu.cmu.tetrad.graph.Graph;
import edu.cmu.tetrad.graph.Node;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Equivalence relation method for unlimited set of equivalent variables.
 */
public class MultiNodeEquivalenceInfo extends EquivalentInfo {


  static final long serialVersionUID = 23L;

  public MultiNodeEquivalenceInfo(Variable[] eqNodes) {
    // A multi-node equivalence has no distinguished target; all variables sit in one list.
    super(null, arrayToList(eqNodes));
    mTargetNode = null;
  }

  static List<Object> arrayToList(Variable[] array) {
    List<Object> l = new ArrayList<Object>();
    for (Variable n : array) {
      l.add(n);
    }
    return l;
  }

  /**
   * Check if all the nodes of the equivalence are present, no constraint on the target node (set to null).
   */
  public boolean equivalence(Variable x, Variable y, Variable target) {
    // The target is just one more member, so order among x, y and target does not matter.
    if (inEqNodeList(target, true) && inEqNodeList(x, true) && inEqNodeList(y, true)) // TODO: transform all List<Object> to List<Variable>...
      return true;
    return false;
  }


  /**
   * Check if this equivalence is equal to x, z and all nodes of ySet.
   */
  public boolean equivalence(Variable x, List<Variable> ySet, Variable z) {
    // ySet is checked with the opposite flag to the single-variable checks.
    if (inEqNodeList(z, true) && inEqNodeList(x, true) && inEqNodeList(ySet, false))
      return true;
    return false;
  }

  /**
   * Check if this equivalence contains node and target node.
   * As we don't constraint the target node, we only have to check if the relation is totally into this equivalence.
   */
  public boolean equivalence(Variable node, Variable target) {
    if (inEqNodeList(target, true) && inEqNodeList(node, true))
      return true;
    return false;
  }


  /**
   * Returns the number of directly connected equivalent nodes in the equivalence relation.
   * @param g graph containing connection informations
   */
  public int nbrEquivalentNodesConnected(Graph g) {
    // Defers to the parent only if a target was set later; the constructor leaves it null.
    if (mTargetNode != null)
      return super.nbrEquivalentNodesConnected(g);
    else {
      int n = 0;
      // Counts each connected unordered pair once; with 4 nodes, at most 6.
      for (int i = 0; i < mEquivalentNodes.size() - 1; ++i) {
        for (int j = i + 1; j < mEquivalentNodes.size(); ++j) {
          if (isConnected(g, (Node) mEquivalentNodes.get(i), mEquivalentNodes.get(j)))
            ++n;
        }
      }
      return n;
    }
  }


  public void updateFunctions(List<List<Variable>> functions) {
    throw new UnsupportedOperationException("Multi-node equivalences doesn't work with functions yet...");
  }


  public int minNbrDeps() {
    // Fixed at one dependency whatever the number of nodes.
    return 1;
  }


  public String toString() {
    String str = "multi-node equivalence: ";
    Iterator it = mEquivalentNodes.iterator();
    while (it.hasNext()) {
      str += it.next();
      if (it.hasNext())
        str += ", ";
    }
    return str;
  }
}
