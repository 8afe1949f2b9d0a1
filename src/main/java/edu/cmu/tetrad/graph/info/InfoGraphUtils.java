package edu.cmu.tetrad.graph.info;

import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.Variable;
import edu.cmu.tetrad.graph.Edge;
import edu.cmu.tetrad.graph.EdgeListGraph;
import edu.cmu.tetrad.graph.Endpoint;
import edu.cmu.tetrad.graph.Graph;
import edu.cmu.tetrad.graph.Node;

import java.util.Iterator;
import java.util.List;

/**
 * Static methods related with information analysis.
 * Eg create/set Graph object with associated data (NodeInfo).
 *
 * @see NodeInfo
 */
public class InfoGraphUtils {

  /**
   * Create a graph with a node for each dataset column, all nodes edges (and edge object).
   * The graph is filled with GraphInfo info.
   */
  static public Graph createFullConnectedGraphWithInfo(DataSet dataSet) {
    List nodes = dataSet.getVariables();
    Iterator it;
    // first create NodeInfo for each node
    it = nodes.iterator();
    while (it.hasNext()) {
      Variable var = (Variable) it.next();
      // Existing NodeInfo is reset rather than replaced, keeping its state such as exclusion.
      if (var.getObject() != null && var.getObject() instanceof NodeInfo) {
        // filled NodeInfo
        ((NodeInfo) var.getObject()).resetAnalysisInfo();
      } else {
        var.setObject(new NodeInfo(dataSet.getColumn(var.getName())));
      }
    }
    Graph g = new EdgeListGraph(nodes);
    for (int i = 0; i < nodes.size(); ++i) {
      // j starts past i so each unordered pair gets exactly one undirected edge.
      for (int j = i + 1; j < nodes.size(); ++j) {
        Node node1 = (Node) nodes.get(i);
        Node node2 = (Node) nodes.get(j);
        // only connect nodes that are both not finished (state 0)
        if (((NodeInfo) node1.getObject()).mAnalysisState == 0
            && ((NodeInfo) node2.getObject()).mAnalysisState == 0) {
          g.addEdge(new Edge(node1, node2, Endpoint.SEGMENT, Endpoint.SEGMENT));
        }
      }
    }
    // fill edges object
    it = g.getEdges().iterator();
    while (it.hasNext()) {
      ((Edge) it.next()).setObject(new EdgeInfo());
    }
    // GraphInfo is built after all edges exist so its sepset matrix sees the full graph.
    g.setObject(new GraphInfo(dataSet, g));
    return g;
  }


  /**
   * Create a graph with no edges but with a node for each dataset column.
   * The graph is filled with GraphInfo info.
   */
  static public Graph createNotConnectedGraphWithInfo(DataSet dataSet) {
    List nodes = dataSet.getVariables();
    Iterator it;
    // first create NodeInfo for each node
    it = nodes.iterator();
    while (it.hasNext()) {
      Variable var = (Variable) it.next();
      // Any prior NodeInfo on the variables is replaced, unlike the fully connected variant.
      var.setObject(new NodeInfo(dataSet.getColumn(var.getName())));
    }
    Graph g = new EdgeListGraph(nodes);
    g.setObject(new GraphInfo(dataSet, g));
    return g;
  }


  /**
   * Extract the dataset from a Graph containing GraphInfo objects.
   * The graph most be associated with a GraphInfo object that encloses all graph information, included data.
   *
   * @return dataset extracted from the graph
   */
  public static DataSet extractDataFromGraph(Graph g) {

    if (g.getObject() instanceof GraphInfo) {
      return ((GraphInfo) g.getObject()).dataSet();
    } else {
      throw new IllegalArgumentException("Graph must contain a GraphInfo object in order to extraxt the dataset");
    }
  }
}
