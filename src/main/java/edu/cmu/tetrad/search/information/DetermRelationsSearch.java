package edu.cmu.tetrad.search.information;

import be.ac.garvevex.ir.statistics.InformationWEntropy;

import edu.cmu.tetrad.data.DataLoaders;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.Variable;
import edu.cmu.tetrad.graph.Edge;
import edu.cmu.tetrad.graph.Endpoint;
import edu.cmu.tetrad.graph.Graph;
import edu.cmu.tetrad.graph.Node;
import edu.cmu.tetrad.graph.info.EdgeInfo;
import edu.cmu.tetrad.graph.info.GraphInfo;
import edu.cmu.tetrad.graph.info.InfoGraphUtils;
import edu.cmu.tetrad.graph.info.NodeInfo;
import edu.cmu.tetrad.search.BasicSearchParams;
import edu.cmu.tetrad.util.ChoiceGenerator;
import edu.cmu.tetradapp.editor.EditorWindow;
import edu.cmu.tetradapp.workbench.GraphWorkbench;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;

/**
 * Search for deterministic relations supported by the data.  A relation in
 * both directions is represented as an edge with arrows at both ends.  If
 * x = f(y) in one direction only, the edge gets an arrow at x.
 */
public class DetermRelationsSearch
{
  protected final Graph mGraph;
  protected final DataSet mDataSet;
  protected final BasicSearchParams mParams;
  protected int mStartDepth = 1;
  protected InformationWEntropy mDetTest;
  protected DetermTestLog mLog;

  /**
   * Constructs a DetermRelationsSearch with the specified graph and data.  If
   * the graph carries a GraphInfo object that records the deterministic
   * relation stage, the search continues at the next depth; otherwise it
   * starts at the beginning.
   */
  public DetermRelationsSearch(DataSet dataset, Graph graph, BasicSearchParams params)
  {
    mDataSet = dataset;
    mGraph = graph;
    mParams = params;

    // A graph already at stage 3 resumes one level past its recorded depth, so levels that were
    // already searched are not repeated.
    if(graph.getObject() instanceof GraphInfo)
    {
      GraphInfo graphInfo = (GraphInfo)graph.getObject();
      // determine starting depth based on GraphInfo (stage 3: deterministic relations)
      if(graphInfo.stage() == GraphInfo.STAGE_DET)
      {
        setStartDepth(graphInfo.stageLevel() + 1);
      }
    }

    mDetTest = new InformationWEntropy(mDataSet);
    // The alpha field of the test parameters holds the determinism threshold.
    mDetTest.setDetermThreshold((float)mParams.getIndTestParams().getAlpha());
  }

  /**
   * Constructs a DetermRelationsSearch with the specified data and a fully
   * connected graph with info objects.
   *
   * @see InfoGraphUtils#createFullConnectedGraphWithInfo
   */
  public DetermRelationsSearch(DataSet dataset)
  {
    this(dataset, InfoGraphUtils.createFullConnectedGraphWithInfo(dataset),
         createDefaultParams());
  }

  /**
   * Create and return a BasicSearchParams params with default values in
   * accordance with InformationWEntropy.
   */
  public static BasicSearchParams createDefaultParams()
  {
    BasicSearchParams params = new BasicSearchParams();
    // The test code 1 is passed as it stands.
    params.getIndTestParams().setTest(1);
    params.getIndTestParams().setAlpha(InformationWEntropy.defaultDetermThreshold());
    // no depth limit, unlike the other searches' default
    params.setDepth(-1);
    return params;
  }

  public void setStartDepth(int startDepth)
  {
    mStartDepth = startDepth;
  }

  /**
   * @return the log of test results.
   */
  public DetermTestLog log()
  {
    return mLog;
  }

  /**
   * Search for determinism relations up to the depth set in the parameters.
   *
   * @return the searched graph.
   */
  public Graph search()
  {
    mLog = new DetermTestLog();
    // depth is either maximal depth as set in the parameters or initialized to
    // the maximal integer if unspecified.
    int depth = mParams.getDepth();
    // A depth of -1 means no limit. The search then stops at the first depth that has no subset to
    // test.
    if(depth == -1)
      depth = Integer.MAX_VALUE;
    for(int i = mStartDepth; i <= depth; i++) // while in depth
    {
      if(!searchMultiple(i))
      {
        // Depth i tested nothing, so the depth actually reached is i - 1.
        depth = i - 1;
        break;
      }
    }
    // Writes the depth reached back into the parameters, which callers may share.
    mParams.setDepth(depth);  // modify maximal depth to the actual depth
    // reached
    if(mGraph.getObject() instanceof GraphInfo)
    {
      ((GraphInfo)mGraph.getObject()).setStage(GraphInfo.STAGE_DET,
                                               depth);
    }
    return mGraph;
  }

  /**
   * Search for determinism relations between two variables x and y.  Based on
   * the direction of determinism the edge between x and y is directed; if
   * both directions hold the edge gets arrows at both ends.
   */
  public void searchSimple()
  {
    // Replacement edges are collected and added only after the loop, so the loop does not iterate
    // over edges it has just added.
    List edges = mGraph.getEdges();
    List newEdges = new ArrayList();
    Iterator it = edges.iterator();
    while(it.hasNext())
    {
      Edge e = (Edge)it.next();
      Edge newEdge = null;
      // is x -> y ?
      Variable x = (Variable)e.getNode1();
      Variable y = (Variable)e.getNode2();
      boolean xDetWy = mDetTest.isDeterministic(x, y);
      float xDetWy_value = mDetTest.determValue();
      // determValue() holds only the result of the last test, so each value must be read right
      // after its own test.
      boolean yDetWx = mDetTest.isDeterministic(y, x);
      float yDetWx_value = mDetTest.determValue();
      mLog.logDetermTest(x, y, xDetWy_value, mDetTest.determThreshold(),
                         xDetWy);
      mLog.logDetermTest(y, x, yDetWx_value, mDetTest.determThreshold(),
                         yDetWx);
      if(xDetWy && yDetWx)
      {
        System.out.println("Bijection between " + x.getName() + " and "
                           + y.getName() + "(" + xDetWy_value + " & "
                           + yDetWx_value + ")");
        newEdge = new Edge(x, y, Endpoint.ARROW, Endpoint.ARROW);
      }
      else if(xDetWy && !yDetWx)
      {
        System.out.println("Function " + x.getName() + " = f(" + y.getName()
                           + ") (" + xDetWy_value + " & "
                           + yDetWx_value + ")");
        newEdge = new Edge(x, y, Endpoint.ARROW, Endpoint.SEGMENT);
      }
      else if(!xDetWy && yDetWx)
      {
        System.out.println("Function "+y.getName()+" = f("+x.getName()+") (" + yDetWx_value + " & "
                           + xDetWy_value + ")");
        newEdge = new Edge(x, y, Endpoint.SEGMENT, Endpoint.ARROW);
      }
      if(newEdge != null) // change in edge
      {
        // The new edge keeps the old edge's info object, so earlier findings carry over.
        newEdge.setObject(e.getObject());
        mGraph.removeEdge(e);
        newEdges.add(newEdge);
        e = newEdge;
      }
      if(e.getObject() instanceof EdgeInfo)
        ((EdgeInfo)e.getObject()).setDetermValues(xDetWy_value,
                                                  xDetWy, yDetWx_value, yDetWx);

      if(xDetWy && x.getObject() instanceof NodeInfo)
        ((NodeInfo) x.getObject()).addFunction(y, xDetWy_value);
      if(yDetWx && y.getObject() instanceof NodeInfo)
        ((NodeInfo) y.getObject()).addFunction(x, yDetWx_value);
    }
    // add all the directed edges to the graph.
    it = newEdges.iterator();
    while(it.hasNext())
      mGraph.addEdge((Edge)it.next());
  }

  /**
   * Search for determinism relations between each node x and every subset of
   * size depth of the nodes adjacent to x.  Determined nodes get the relation
   * added to their info object.
   *
   * @return whether any subset of that size was tested.
   */
  public boolean searchMultiple(int depth)
  {
    // Depth 1 is tested edge by edge and always counts as tested.
    if(depth == 1)
    {
      searchSimple();
      return true;
    }

    boolean found = false;
    Iterator node_it = mGraph.getNodes().iterator();
    while(node_it.hasNext())
    {
      Variable node = (Variable)node_it.next();
      List adjNodes = mGraph.getAdjacentNodes(node);
      // Nodes with fewer neighbours than depth have no subset of that size to test.
      if(adjNodes.size() >= depth)
      {
        ChoiceGenerator cg = new ChoiceGenerator(adjNodes, depth);
        List adjSet;
        while( (adjSet = cg.nextCombination()) != null)
        {
          // The return value reports whether any subset was tested, not whether any relation was
          // found.
          found = true;
          // detect the determinism
          boolean xDet = mDetTest.isDeterministic(node, adjSet);
          float xDet_value = mDetTest.determValue();
          mLog.logDetermTest(node, adjSet, xDet_value,
                             mDetTest.determThreshold(), xDet);
          if(xDet)
          {
            System.out.println("Function: " + node.getName() + " = f("
                               + list2String(adjSet) + "), Hrem="
                               + xDet_value);
            // add the results to the node object
            if(node.getObject() instanceof NodeInfo)
              ((NodeInfo) node.getObject()).addFunction(adjSet,
                  xDet_value);
          }
        }
      }
    }
    return found;
  }

  /**
   * Print a list of Variables to a String
   * @param l list of Variables's
   * @return string representation of list
   */
  static public final String list2String(List l)
  {
    // An empty list gives an empty string.
    String result = "";
    for(int i = 0; i < l.size(); i++)
    {
      if(i != 0)
        result += ", ";
      result += ((Node)l.get(i)).getName();
    }
    return result;
  }

  public String toString()
  {
    return "Deterministic Relations";
  }

  public static void main(String[] argv)
  {
    DataSet data = DataLoaders.loadDataFromFile();

    DetermRelationsSearch det = new DetermRelationsSearch(data);
    Graph graph = det.search();
    GraphWorkbench workbench = new GraphWorkbench(graph);
    // show frame
    JFrame f = new JFrame("Deterministic Relations search in Data");
    EditorWindow ew = new EditorWindow(f, workbench,
                                       "Finding Deteriministic Relations");
    ew.setVisible(true);
  }

}
