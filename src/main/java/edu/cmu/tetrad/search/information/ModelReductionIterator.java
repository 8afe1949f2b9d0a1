/*
 * Builds a fixed sequence of ten algorithm runners for model reduction and hands them out one at a
 * time. The constructors decide on a data set and a graph, attach a GraphInfo to the graph, lay
 * out its nodes and derive background knowledge from the data set's variables; each runner is then
 * created with that graph, the data set and the knowledge. mStage holds the index of the last
 * runner returned, so hasNext and next follow the usual iterator order.
 */
package edu.cmu.tetrad.search.information;

import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.DataUtils;
import edu.cmu.tetrad.data.DataWrapper;
import edu.cmu.tetrad.graph.Graph;
import edu.cmu.tetrad.graph.GraphUtils;
import edu.cmu.tetrad.graph.info.GraphInfo;
import edu.cmu.tetrad.graph.info.InfoGraphUtils;
import edu.cmu.tetrad.ind.AlgorithmRunner;
import edu.cmu.tetrad.ind.IndTestParams;
import edu.cmu.tetrad.ind.Knowledge;
import edu.cmu.tetrad.search.BasicSearchParams;

public class ModelReductionIterator implements AlgorithmIterator {
  static final long serialVersionUID = 23L;
  protected final DataSet mDataSet;
  /**
   * -1 means no runner has been returned; next increments before indexing, so its first call
   * yields index 0.
   */
  protected int mStage = -1;

  protected final Graph mGraph;
  protected AlgorithmRunner[] mAlgs;


  /**
   * The wrapper's data model is cast to DataSet, so a wrapper holding any other model fails with a
   * ClassCastException.
   */
  public ModelReductionIterator(DataWrapper data) {
    this( (DataSet) data.getDataModel());
  }

  /**
   * Starts from a fully connected graph built for the data set and marks it as new, so its nodes
   * may be laid out automatically.
   */
  public ModelReductionIterator(DataSet dataSet) {
    // initializes graph
    this(dataSet,
         InfoGraphUtils.createFullConnectedGraphWithInfo(
             dataSet),
         true);
  }

  /**
   * The data set is extracted from the graph itself, and the graph is not marked as new, so the
   * automatic layout below is skipped.
   */
  public ModelReductionIterator(Graph g) {
    this(InfoGraphUtils.extractDataFromGraph(g), g,
         false);
  }

  /**
   * Both arguments are required; a null for either throws NullPointerException before anything is
   * stored.
   */
  public ModelReductionIterator(DataSet dataSet, Graph g, boolean newGraph) {
    if (dataSet == null) {
      throw new NullPointerException();
    }
    if (g == null) {
      throw new NullPointerException();
    }

    // All later steps use the converted data set, not the argument.
    this.mDataSet = DataUtils.convertDataSet(dataSet);

    mGraph = g;
    mGraph.setObject(new GraphInfo(mDataSet, mGraph));
    // Automatic layout runs only for a new graph in which no node has coordinates yet; a single
    // positioned node is enough to skip it.
    if (newGraph && GraphUtils.nbrNodesHavingCoordinates(mGraph) == 0) {
      GraphUtils.arrangeParametersLeftAndRestInCircle(mGraph);
    }


    // experiment specific arrangement of nodes
    try {
      // A few known data sets, chosen by name, get fixed node positions; other names keep the
      // layout they already have.
      if (mDataSet.getName().startsWith("determDataVeryComplex")) {
        g.getNode("A").setCenter(36, 54);
        g.getNode("B").setCenter(38, 103);
        g.getNode("C").setCenter(43, 154);

        g.getNode("D").setCenter(156, 223);
        g.getNode("E").setCenter(119, 268);
        g.getNode("F").setCenter(213, 313);

        g.getNode("G").setCenter(163, 71);
        g.getNode("H").setCenter(161, 115);
        g.getNode("I").setCenter(162, 182);

        g.getNode("J").setCenter(250, 96);
        g.getNode("K").setCenter(258, 188);
        g.getNode("L").setCenter(224, 253);

        g.getNode("M").setCenter(388, 188);
        g.getNode("N").setCenter(313, 237);
        g.getNode("O").setCenter(318, 287);
        g.getNode("P").setCenter(310, 342);

        g.getNode("Q").setCenter(400, 263);
        g.getNode("R").setCenter(483, 221);

      }
      else if (mDataSet.getName().equals("data_medical_example_model")) {
	       g.getNode("VisitedAsia").setCenter(59,83);
         g.getNode("Pollution").setCenter(62,172);
         g.getNode("Smoker").setCenter(61,265);
         g.getNode("Tuberculosis").setCenter(211,84);
         g.getNode("Cancer").setCenter(214,173);
         g.getNode("Bronchitis").setCenter(214,266 );
         g.getNode("PositiveXRay").setCenter(386,86);
         g.getNode("IncreasedCalcium").setCenter(392,172);
         g.getNode("ShortOfBreath").setCenter(394,266 );
      }
      else if (mDataSet.getName().equals("mdata_aztec2_comm")) {
         g.getNode("matrixFormat").setCenter(67,68);
         g.getNode("nbrProcessors").setCenter(68,145);
         g.getNode("Tcomm").setCenter(413,65);
         g.getNode("borderUnknowns").setCenter(417,167);
         g.getNode("dataComm").setCenter(337,111);
         g.getNode("externalUnknowns").setCenter(233,180);
         g.getNode("internalUnknowns").setCenter(418,249);
         g.getNode("nbrMessages").setCenter(211,100);
         g.getNode("nbrGridPoints").setCenter(69,220);
         g.getNode("nbrEquations").setCenter(70,291);
         g.getNode("eqXpoints").setCenter(214,250);
      }
      else if (mDataSet.getName().equals("subpopData")) {
        g.getNode("C").setCenter(88,70);
        g.getNode("D").setCenter(382,69);
        g.getNode("T").setCenter(245,47);
        g.getNode("A").setCenter(170,195);
        g.getNode("B").setCenter(335,189);
        g.getNode("E").setCenter(170,310);
        g.getNode("F").setCenter(335,309);
      }
      else if (mDataSet.getName().startsWith("lucas") ||
               mDataSet.getName().startsWith("lung_cancer")) {
        // Only LungCancer is checked before positioning; for the other names the code relies on
        // the catch below.
        if (g.getNode("LungCancer") != null) {
           g.getNode("LungCancer").setCenter(219,194);
        }
        g.getNode("Smoking").setCenter(192,110);
        g.getNode("Yellow_Fingers").setCenter(56,111);
        g.getNode("Anxiety").setCenter(114,43);
        g.getNode("PeerPressure").setCenter(270,38);
        g.getNode("Genetics").setCenter(312,115);
        g.getNode("AttentionDisorder").setCenter(378,196);
        g.getNode("BornAnEvenDay").setCenter(430,42);
        g.getNode("CarAccident").setCenter(381,307);
        g.getNode("Fatigue").setCenter(274,267);
        g.getNode("Allergy").setCenter(96,190);
        g.getNode("Coughing").setCenter(163,265 );
      }
    }
    catch(Exception e) {
      // Any exception only prints a warning; nodes placed before it keep their new centers and
      // construction goes on.
      System.err.println(
          "Warning: Arranging the nodes in ModelReductionIterator failed. Continuing");
    }

    // The knowledge starts from every variable name, and DataUtils.getInOutVars with true, then
    // with false, supplies the variables that setInOutputVariables receives with the matching
    // flag.
    Knowledge knowledge = new Knowledge(mDataSet.getVariableNamesList());
    knowledge.setInOutputVariables(DataUtils.getInOutVars(mDataSet, true),
                                   true);
    knowledge.setInOutputVariables(DataUtils.getInOutVars(mDataSet, false),
                                   false);

    IndTestParams indTestParams = new IndTestParams(mDataSet);
    BasicSearchParams fas2params = new BasicSearchParams(indTestParams,
        knowledge);
    // Depth 2 applies only to the second FasConditionalRunner; every other runner gets its own
    // BasicSearchParams built from the same test parameters and knowledge.
    fas2params.setDepth(2);
    // Runners are returned in array order: knowledge-based edge removal first, then
    // CorrelationSearchRunner, two FasConditionalRunner searches, ChooseNatEdgeRunner,
    // PcOrientRunner at depths 0, 1 and 2, and finally ChooseNatEdgeRunner and PcOrientRunner at
    // depth 2 again.
    mAlgs = new AlgorithmRunner[] {
            new NoEdgeKnowledgeRunner(new DataWrapper(mDataSet, mGraph),
                                      knowledge),
            new CorrelationSearchRunner(new DataWrapper(mDataSet, mGraph),
                                        new BasicSearchParams(indTestParams,
            knowledge)),
            new FasConditionalRunner(new DataWrapper(mDataSet, mGraph),
                                     new BasicSearchParams(indTestParams, knowledge)),
            new FasConditionalRunner(new DataWrapper(mDataSet, mGraph),
                                     fas2params),
            new ChooseNatEdgeRunner (new DataWrapper(mDataSet, mGraph)),
            new PcOrientRunner(mGraph, knowledge, 0,
                                new BasicSearchParams(indTestParams, knowledge)), //(depth 0)
            new PcOrientRunner(mGraph, knowledge, 1,
                                new BasicSearchParams(indTestParams, knowledge)), // (depth 1)
            new PcOrientRunner(mGraph, knowledge, 2,
                                new BasicSearchParams(indTestParams, knowledge)), // (depth 2)
            new ChooseNatEdgeRunner(new DataWrapper(mDataSet, mGraph)),
            new PcOrientRunner(mGraph, knowledge, 2,
                       new BasicSearchParams(indTestParams, knowledge)) // (depth 2)
        };
  }

  public boolean hasNext() {
    // With ten runners this is true while mStage is at most 8, that is, until the runner at index
    // 9 has been returned.
    if (mStage < mAlgs.length - 1) {
      return true;
    }
    else {
      return false;
    }
  }

  public AlgorithmRunner next() {
    // Calling next after hasNext has returned false indexes past the array and throws
    // ArrayIndexOutOfBoundsException, with mStage already incremented.
    this.mStage++;
    return mAlgs[mStage];
  }

  public void remove() {
    throw new UnsupportedOperationException();
  }

  public Graph graph() {
    return mGraph;
  }

  public DataSet dataSet() {
    return mDataSet;
  }

  public String toString() {
    return "Model Construction";
  }

}
