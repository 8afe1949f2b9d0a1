package edu.cmu.tetrad.graph.info;

import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.Variable;
import edu.cmu.tetrad.graph.Edge;
import edu.cmu.tetrad.graph.Graph;
import edu.cmu.tetrad.graph.GraphUtils;
import edu.cmu.tetrad.graph.Node;
import edu.cmu.tetrad.graph.context.ContextExtractionRunner;
import edu.cmu.tetrad.ind.AlgorithmRunner;
import edu.cmu.tetrad.search.SepsetMatrix;
import edu.cmu.tetrad.search.information.ChooseNatEdgeRunner;
import edu.cmu.tetrad.search.information.CorrelationSearchRunner;
import edu.cmu.tetrad.search.information.DetermRelationsRunner;
import edu.cmu.tetrad.search.information.FasConditionalRunner;
import edu.cmu.tetrad.search.information.NoEdgeKnowledgeRunner;
import edu.cmu.tetrad.search.information.PcOrientRunner;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Associates information to a graph, object associated to a graph
 * Information:
 *   - underlying data set
 *   - executed algorithms on this graph
 *   - analysis stage (missing edges and dependencies, etc.)
 *
 * @see edu.cmu.tetrad.graph.Graph
 * @see edu.cmu.tetrad.data.DataSet
 */
public class GraphInfo implements Serializable, PropertyChangeListener {


  /**
   * Serialized form version; changing it makes previously saved graphs unreadable.
   */
  static final long serialVersionUID = 23L;

  /**
   * Complete analysis stages
   */
  public static final int FULL = 0;
  /**
   * Edge knowledge
   */
  public static final int STAGE_KNOWLEDGE = 1;
  /**
   * Dependencies computed
   */
  public static final int STAGE_DEP = 2;
  /**
   * Deterministic relations and stuff
   */
  public static final int STAGE_DET = 3;
  /**
   * Conditional independencies are being computed/examinated
   */
  public static final int STAGE_COND_IND = 4;
  /**
   * Deterministic choice
   */
  public static final int STAGE_DET_CHOICE = 5;
  /**
   * Edge orientation
   *
   * @see edu.cmu.tetrad.search.information.PcOrientRunner
   */
  public static final int STAGE_ORIENT = 6;

  protected DataSet mDataSet;
  protected Graph mGraph;

  /**
   * A stage of FULL (0) means no phased analysis has narrowed the graph yet; stages grow from
   * knowledge (1) up to orientation (6).
   */
  protected int mStage = FULL;
  /**
   * Set to -1 by setStage(int) when the stage carries no level, so callers must treat -1 as "no
   * level".
   */
  protected int mStageLevel;

  /**
   * Algorithms executed and saved, in order of execution.
   */
  protected Vector<AlgorithmRunner> mAlgs = new Vector<AlgorithmRunner>();
  /**
   * Separation sets, containing EdgeInfo for discarded edges
   */
  protected EdgesInfoMatrix mSepsetMatrix;

  /**
   * Arbitrary comment
   */
  protected String mComment;

  public GraphInfo(DataSet dataSet, Graph g) {

    mDataSet = dataSet;
    mSepsetMatrix = new EdgesInfoMatrix(g);
    mGraph = g;
    // Registering here lets nodes added to the graph later get rows in mSepsetMatrix through
    // propertyChange.
    mGraph.addPropertyChangeListener(this);
    // Checked by GraphInfoPanel so it does not register this listener a second time.
    addedAsPropChListener = true;
  }

  public DataSet dataSet() {

    return mDataSet;
  }

  public String dataComment() {

    return mDataSet.getComment();
  }

  public Graph graph() {

    return mGraph;
  }

  public void setGraph(Graph g) {

    // The listener stays on the previous graph and mSepsetMatrix is not rebuilt for g.
    mGraph = g;
  }

  public void addNode(Node n) {

    mSepsetMatrix.addNode(n);
  }

  public String comment() {

    return mComment;
  }

  public void setComment(String comment) {

    mComment = comment;
  }

  /**
   * @see edu.cmu.tetrad.ind.AlgorithmRunner
   */
  public void setAlgorithm(AlgorithmRunner lastAlgorithm) {

    // Appends rather than replaces, so every runner passed in is kept in execution order.
    mAlgs.add(lastAlgorithm);
  }

  public Iterator executedAlgorithmsIterator() {

    return mAlgs.iterator();
  }

  public Vector executedAlgorithms() {

    // Returns the live vector, so changes made by callers alter this object's history.
    return mAlgs;
  }

  public int stage() {

    return mStage;
  }

  public int stageLevel() {

    return mStageLevel;
  }

  public String stageString() {

    // Every known stage keeps the "Stage n: " prefix, e.g. stage 4 level 2 gives "Stage 4:
    // Conditional Independencies (2)".
    String str = "Stage " + mStage + ": ";
    switch (mStage) {
      case FULL:
        return str;
      case STAGE_COND_IND:
        return str + "Conditional Independencies (" + mStageLevel + ")";
      case STAGE_DEP:
        return str + "Dependencies";
      case STAGE_DET:
        return str + "Deterministic Relations (" + mStageLevel + ")";
      case STAGE_DET_CHOICE:
        return str + "Deterministic Choice";
      case STAGE_KNOWLEDGE:
        return str + "No Edge Knowledge";
      case STAGE_ORIENT:
        return str + "Edge Orientation";
      default:
        return "Unknown Stage";
    }
  }

  /**
   * Set analysis stage.
   *
   * @param stage new analysis stage
   */
  public void setStage(int stage) {

    mStage = stage;
    // -1 marks a stage without level; isAlgorithmApplicable treats -1 at STAGE_COND_IND as no
    // further depth allowed.
    mStageLevel = -1;
    // add this new analysis property to all nodes analysis info
    updateNodeAnalysisInfo();
  }

  /**
   * Set analysis stage (and an eventual relevant stage level).
   *
   * @param stage      new analysis stage
   * @param stageLevel new analysis stage level (eg. depth of conditional independencies analysis)
   */
  public void setStage(int stage, int stageLevel) {

    mStage = stage;
    mStageLevel = stageLevel;
    // add this new analysis property to all nodes analysis info
    updateNodeAnalysisInfo();
  }

  /**
   * Add new analysis info to all nodes: the current analysis stage and stage level.
   */
  protected void updateNodeAnalysisInfo() {

    // Only nodes whose object is a NodeInfo are touched; others are skipped silently.
    Iterator it = mGraph.getNodes().iterator();
    while (it.hasNext()) {
      Node n = (Node) it.next();
      if (n.getObject() instanceof NodeInfo) {
        NodeInfo ni = (NodeInfo) n.getObject();
        // update last analysis stage if node was not finished (state 0)
        if (ni.mAnalysisState == 0 &&
            (ni.mAnalysisStage < mStage || (ni.mAnalysisStage == mStage && ni.mAnalysisStageLevel < mStageLevel))) {
          // Stage and level only move forward: a node at stage 4 level 2 is unchanged by a later
          // setStage(4, 1) or setStage(3).
          ni.mAnalysisStage = mStage;
          ni.mAnalysisStageLevel = mStageLevel;
        }
      }
    }
  }

  public SepsetMatrix sepsetMatrix() {

    return mSepsetMatrix;
  }

  public void setSepsetMatrix(SepsetMatrix sepsetMatrix) {

    // Throws ClassCastException unless the argument is an EdgesInfoMatrix.
    mSepsetMatrix = (EdgesInfoMatrix) sepsetMatrix;
  }

  public EdgeInfo edgeInfo(Edge e) {

    return mSepsetMatrix.edgeInfo(e);
  }

  /**
   * Clean graph object (eg before saving it)
   */
  public void clean() {

    // Drops only the algorithm history; stage, sepsets and equivalences are kept.
    mAlgs = new Vector<AlgorithmRunner>();
    System.out.println("Cleaned up graph: removed algorithm logs from GraphInfo.");
  }

  /**
   * Check if an algorithm runner is applicable to the current graph info (stage and stage level).
   *
   * @return true if the given algorithm can be applid, false otherwise.
   */
  public boolean isAlgorithmApplicable(AlgorithmRunner alg) {

    // Runner checks go from most to least specific; the first matching type decides, and unmatched
    // runners fall through to true.
    if (alg instanceof NoEdgeKnowledgeRunner) {
      // no edge knowledge stage
      if (mStage == FULL && !alg.getParams().getKnowledge().isEmpty()) {
        // but only when knowledge is present
        return true;
      } else {
        return false;
      }
    }
    else if (alg instanceof CorrelationSearchRunner) {
      // dependencies stage
      if (mStage < STAGE_DEP) {
        return true;
      } else {
        return false;
      }
    }
    else if (alg instanceof DetermRelationsRunner) {
      // deterministic relations
      if (mStage == STAGE_DET) {
        // but only at a positive stage level
        if (mStageLevel > 0) {
          return true;
        } else {
          return false;
        }
      }
      else if (mStage == STAGE_DEP) {
        return true;
      } else {
        return false;
      }
    }
    else if (alg instanceof FasConditionalRunner) {
      // conditional independencies
      if (mStage == STAGE_COND_IND) {
        // A conditional-independence run is allowed only at a depth above the one already reached,
        // e.g. level 1 allows depth 2 but not 1.
        if (mStageLevel == -1 || ((FasConditionalRunner) alg).depth() <= mStageLevel) {
          return false;
        } else {
          // higher depth allowed
          return true;
        }
      }
      else if (mStage > FULL && mStage < STAGE_COND_IND) {
        // dependencies phase
        return true;
      } else {
        // CI done and no CI computations allowed
        return false;
      }
    }
    else if (alg instanceof ChooseNatEdgeRunner) {
      // Choosing among equivalent edges only makes sense once CI testing has started and some
      // equivalence is still open.
      if (mStage >= STAGE_COND_IND && nbrUnresolvedEquivalences() > 0) {
        // check if it's allowed (only if all equivalencies are valid ones)
        int i = 0;
        // Only the first FasConditionalRunner in the history is consulted.
        while (i < mAlgs.size() && !(mAlgs.get(i) instanceof FasConditionalRunner))
          ++i; // search FasConditionalRunner in the executed algorithms list
        // With no FasConditionalRunner in the history the choice is allowed.
        if (i == mAlgs.size() || ((FasConditionalRunner) mAlgs.get(i)).checkEquivalence()) {
          return true;
        } else {
          return false;
        }
      }
      else {
        return false;
      }
    }
    else if (alg instanceof PcOrientRunner) {
      // edge orientation
      // check allowed step level
      if (GraphUtils.nbrUnorientedEdges(mGraph) == 0) {
        // Nothing is left to orient, so no step of the orientation runner applies.
        return false;
      }
      PcOrientRunner orientalg = (PcOrientRunner) alg;
      // Within the orientation stage steps must advance, except step 2 which may be repeated.
      if (mStage == STAGE_ORIENT) {
        // this PC orientation algorithm
        if (mStageLevel < orientalg.step() || orientalg.step() == 2) {
          // 2 is a special case
          return true;
        } else {
          return false;
        } // done
      }
      else if (orientalg.step() == 0) {
        // starting step
        if (mStage >= STAGE_COND_IND && orientalg.getKnowledge() != null &&
            !orientalg.getKnowledge().isEmpty()) {
          // only if knowledge present and stage already finished
          return true;
        } else {
          return false;
        }
      } else {
        // other previous steps
        if (mStage >= STAGE_COND_IND) {
          // only if dependencies allready done
          return true;
        } else {
          return false;
        }
      }
    }
    else if (alg instanceof ContextExtractionRunner) {
      // context extraction
      return true;
    }
    // unknow AlgorithmRunner
    return true;
  }

    /**
     * List containing EquivalentInfo objects.
     */
    public List<EquivalentInfo> mEqInfo = new ArrayList<EquivalentInfo>();

    /**
     * Add information about an equivalence.
     */
    public void addEquivalence(EquivalentInfo equivalentInfo) {
      // No duplicate check; the same equivalence can be listed twice and counted twice.
      mEqInfo.add(equivalentInfo);
    }

    /**
     * @return An iterator over EquivalentInfo objects about the graph.
     */
    public Iterator<EquivalentInfo> equivalencesIterator() {
      return mEqInfo.iterator();
    }

    public int nbrEquivalences() {
      return mEqInfo.size();
    }

    public int nbrUnresolvedEquivalences() {
      int n = 0;
      Iterator<EquivalentInfo> it = mEqInfo.iterator();
      while (it.hasNext()) {
        // Counts only unresolved ones; this count gates ChooseNatEdgeRunner.
        if (!it.next().isResolved())
          ++n;
      }
      return n;
    }

    /**
     * Check if there's an information equivalence relation between node x and node y (in any order).
     *
     * @return true if x and y are equivalent with target, false if there's no such equivalence relation in graphInfo.
     */
    public boolean equivalence(Variable x, Variable y, Variable target) {
      EquivalentInfo eq;
      Iterator<EquivalentInfo> it = mEqInfo.iterator();
      while (it.hasNext()) {
        eq = it.next();
        if (eq.equivalence(x, y, target))
          return true;
      }
      return false;
    }

    /**
     * Check if there's an information equivalence relation between node x and a set of nodes ySet (in any order).
     *
     * @param x Node member of the equivalence.
     * @param ySet List containing the set of nodes.
     * @return true if x and ySet are equivalent with target, false if there's no such equivalence relation in graphInfo.
     */
    public boolean equivalence(Variable x, List<Variable> ySet, Variable target) {
      EquivalentInfo eq;
      Iterator<EquivalentInfo> it = mEqInfo.iterator();
      while (it.hasNext()) {
        eq = it.next();
        if (eq.equivalence(x, ySet, target))
          return true;
      }
      return false;
    }

    /**
     * Check if there's an information equivalence relation between all nodes of equivalenceList (in any order and combination).
     * <br>The checked relation between the target and the nodes is done completely.
     *
     * @param eqList List containing the Node objects of the equivalence to check.
     * @return the EquivalentInfo object if matched, or null if not present/valid
     */
    public EquivalentInfo equivalence(List eqList, Variable target) {
      EquivalentInfo eq;
      Iterator<EquivalentInfo> it = mEqInfo.iterator();
      while (it.hasNext()) {
        eq = it.next();
        // Returns the first match in insertion order, not necessarily the only one.
        if (eq.allEquivalentForTarget(eqList, target))
          return eq;
      }
      return null;
    }

    /**
     * Check if there's an information equivalence relation involving node x,
     * but only regarding the target.
     *
     * @return the EquivalentInfo object if matched, or null if not present/valid
     */
    public EquivalentInfo equivalence(Variable x, Variable target) {
      Iterator<EquivalentInfo> it = mEqInfo.iterator();
      EquivalentInfo eq;
      while (it.hasNext()) {
        eq = it.next();
        if (eq.equivalence(x, target))
          return eq;
      }
      return null;
    }

    /**
     * Print resolved and unresolved equivalences.
     * Mainly used for debug.
     */
    public void printEquivalences() {
      if (mEqInfo.size() > 0)
        System.out.println(" +++ Information equivalences +++");
      int nbr = 0, nbrEdges = 0;
      for (EquivalentInfo eqInfo : mEqInfo) {
        System.out.println("  - " + eqInfo);
        // Sums the equivalent-node list sizes, so a node in several equivalences is counted once
        // per equivalence.
        nbrEdges += eqInfo.mEquivalentNodes.size();
          ++nbr;
      }
      System.out.println("TOTAL: " + nbr + " equivalences about " + nbrEdges + " edges");
    }


    /**
     * If new nodes are added to the graph (eg after a modification of the dataset), keep mSepsetMatrix updated to this new data
     */
    public void propertyChange(PropertyChangeEvent e) {
          // Only "nodeAdded" events are handled; removed nodes stay in mSepsetMatrix.
          if(e.getPropertyName().equals("nodeAdded")) {
              this.addNode((Node) e.getNewValue());
          }
      }

  public boolean addedAsPropChListener = false;
  /**
   * Kept as a public counter; this class never reads or changes it.
   */
  public int nbrEdgesToBeRemoved = 0;
}
