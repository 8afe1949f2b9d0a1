package edu.cmu.tetrad.search.information;

import edu.cmu.tetrad.data.Variable;
import edu.cmu.tetrad.graph.Edge;
import edu.cmu.tetrad.graph.Graph;
import edu.cmu.tetrad.graph.Node;
import edu.cmu.tetrad.graph.info.EdgeIndirect;
import edu.cmu.tetrad.graph.info.EdgeInfo;
import edu.cmu.tetrad.graph.info.GraphInfo;
import edu.cmu.tetrad.ind.IndTestLog;
import edu.cmu.tetrad.ind.IndependenceTest;
import edu.cmu.tetrad.ind.Knowledge;
import edu.cmu.tetrad.ind.SearchLogUtils;
import edu.cmu.tetrad.util.LogUtils;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

public class CorrelationSearch
{
  public static Logger LOGGER = LogUtils.getLogger(CorrelationSearch.class);

  private boolean mRun;
  // the graph which is searched
  private Graph mGraph;
  /** Holds the independence test. */
  private IndependenceTest indTest;
  // holds the knowledge to be consulted
  private Knowledge knowledge;
  // Number of edges removed.
  protected int mNbrRemoved;
  // holds the log of steps undertaken in the search.
  protected IndTestLog mLog = new IndTestLog();

  /**
   * Constructs a CorrelationSearch with the specified graph and independence
   * test.
   */
  public CorrelationSearch(Graph graph, IndependenceTest indTest)
  {
    mGraph = graph;
    this.indTest = indTest;
  }

  public Graph search()
  {
    search(mGraph.getEdges());
    // The stage and removal count are recorded only when the full-graph search ran to the end
    // without being stopped.
    if (mRun && mGraph.getObject() instanceof GraphInfo)
    {
      ((GraphInfo)mGraph.getObject()).setStage(GraphInfo.STAGE_DEP);
      ((GraphInfo)mGraph.getObject()).nbrEdgesToBeRemoved = mNbrRemoved;
    }
    return mGraph;
  }

  public Graph search(final Node node)
  {
    return search(mGraph.getEdges(node));
  }

  /**
   * Tests each listed edge once and keeps going until the list ends or stopSearching() is called.
   * An edge whose EdgeInfo already has a correlation or is marked indirect is skipped, so calling
   * this again only tests new pairs.
   */
  public Graph search(List edges)
  {
    mNbrRemoved = 0;
    mRun = true;
    Iterator it = edges.iterator();
    while (it.hasNext() && mRun)
    {
      // 1. consider edge x,y
      Edge e = (Edge) it.next();

      // skip if already calculated
      if(e.getObject() instanceof EdgeInfo
         && (!Float.isNaN(((EdgeInfo)e.getObject()).mCorrelation)
             || ((EdgeInfo)e.getObject()).isIndirect()))
        continue;

      Variable x = (Variable)e.getNode1();
      Variable y = (Variable)e.getNode2();

      // 2. see if edge is forbidden by e.g. prior knowledge and whether the
      // variables are independent.
      boolean noEdgeRequired = knowledge.isNoEdgeRequired(x.getName(), y.getName());
      // The empty conditioning set makes this an unconditional test of x against y.
      boolean independent = indTest.isIndependent(x, y, null);

      // 3. add information about pair of variables to edge
      if(e.getObject() instanceof EdgeInfo)
      {
        EdgeInfo ei = (EdgeInfo)e.getObject();
        ei.mIsRelated = !independent;
        // The strength is always stored on EdgeInfo, even for independent pairs.
        ei.mCorrelation = (float)indTest.getDependencyStrength();
        if(noEdgeRequired && independent)
          ei.setIndirect(new EdgeIndirect());
      }
      else if(noEdgeRequired && independent)
        mGraph.removeEdge(x, y);

      // 4. add log about d-separation rule
      mLog.logDSeparation(x, y, null,
                          indTest.getDependencyStrength(), indTest.getDependencyStrength(), indTest.getCutoff());
      if(noEdgeRequired && independent)
      {
        SearchLogUtils.logEdgeRemoved(x, y,  LOGGER);
        mNbrRemoved++;
      }
    }
    return mGraph;
  }

  /**
   * Stops the search.  The edge being tested is finished first.
   */
  public void stopSearching()
  {
    mRun = false;
  }

  /**
   * Returns true if the search is still running.
   */
  public boolean isLive()
  {
    return mRun;
  }

  public Knowledge getKnowledge() {
      return knowledge;
  }

  /**
   * Sets the Knowledge consulted to decide whether an edge may be removed.
   *
   * @param knowledge the knowledge to set
   */
  public void setKnowledge(Knowledge knowledge)
  {
    // Null is rejected because search() calls the knowledge for every edge it tests.
    if (knowledge == null) {
        throw new NullPointerException("Cannot set knowledge to null");
    }

    this.knowledge = knowledge;
  }

  /**
   * Returns the log which outlines all the steps undertaken in the search.
   */
  public IndTestLog log()
  {
    return mLog;
  }

  // Converts an array of type int[] into an array of type double[].
  private double[] convertIntToDoubleArray(int[] data)
  {
    double[] doubleData = new double[data.length];

    for (int i = 0; i < data.length; i++) {
      doubleData[i] = (double) data[i];
    }

    return doubleData;
  }


}
