package edu.cmu.tetrad.graph.info;

import be.ac.garvevex.ir.statistics.DataAnalysisPanel;
import be.ac.garvevex.ir.statistics.InformationWEntropy;
import be.ac.garvevex.ir.util.GUI;
import be.ac.garvevex.ir.util.JJButton;
import be.ac.garvevex.ir.util.LoadObjectAction;

import edu.cmu.tetrad.data.DataLoaders;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.Variable;
import edu.cmu.tetrad.graph.Edge;
import edu.cmu.tetrad.graph.Edges;
import edu.cmu.tetrad.graph.Graph;
import edu.cmu.tetrad.graph.GraphUtils;
import edu.cmu.tetrad.graph.Node;
import edu.cmu.tetrad.search.information.PhasedSearchEditorList;

import java.util.LinkedList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListModel;

/**
 * Panel containing a list of graph nodes (with data analysis info).
 * Useful in a dialog box or to do a special action when add edges clicked.
 * Shows all nodes, with the nodes that are not excluded selected.
 *
 * @see edu.cmu.tetrad.graph.info.NodeInfo
 * @see edu.cmu.tetrad.graph.info.InfoGraphUtils
 */
public class GraphInfoPanel extends JPanel {


  /**
   * @see edu.cmu.tetrad.graph.info.GraphInfo
   */
  Graph graph;
  GraphInfo graphInfo;
  JList nodesList;

  /**
   * Nodes edit panel, showing nodes of a graph.
   *
   * @param g graph object containing a GraphInfo object
   * @see edu.cmu.tetrad.graph.info.GraphInfo
   */
  public GraphInfoPanel(Graph g) {

    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    graph = g;
    // The panel depends on the graph carrying its GraphInfo as its object.
    if (!(graph.getObject() instanceof GraphInfo))
      throw new IllegalArgumentException("GraphInfo object expected");
    graphInfo = (GraphInfo) graph.getObject();
    // A deserialized graph may lack the listener, so it is attached here only once.
    if (!graphInfo.addedAsPropChListener) {
      graph.addPropertyChangeListener(graphInfo);
      graphInfo.addedAsPropChListener = true;
    }
    ((EdgesInfoMatrix) graphInfo.sepsetMatrix()).fillEmptySpaces();

    List nodes = graph.getNodes();
    int n = 0;
    // count non-excluded nodes, and init NodeInfo if not set
    for (int i = 0; i < nodes.size(); ++i) {
      Node node = (Node) nodes.get(i);
      NodeInfo ni = (NodeInfo) node.getObject();
      if (ni == null) {
        System.err.println("Node " + node + " got no NodeInfo object...");
        // Node i is assumed to correspond to data column i; a missing NodeInfo is built from that
        // column.
        ni = new NodeInfo(graphInfo.mDataSet.getColumn(i));
        // Nodes that had no info start excluded, so they are not preselected in the list.
        ni.mAnalysisState = 1; // excluded
        node.setObject(ni);
      }
      // State 1 means excluded; any other state counts as selected.
      if (ni.mAnalysisState != 1)
        ++n;
    }

    add(new JLabel("Select nodes to analyse:"));

    DefaultListModel listModel = new DefaultListModel();
    nodesList = new JList(listModel);
    // List positions mirror graph node order, which addEdgesForAnalysis relies on via
    // isSelectedIndex(i).
    for (int i = 0; i < nodes.size(); ++i)
      listModel.addElement(nodes.get(i));
    // With no selectable nodes no selection is made.
    if (n > 0) {
      int[] selIndices = new int[n];
      for (int i = 0, j = 0; i < nodes.size(); ++i) {
        Node node = (Node) nodes.get(i);
        // if not excluded node, add it to "not excluded nodes indices"
        if (((NodeInfo) node.getObject()).mAnalysisState != 1)
          selIndices[j++] = i;
      }
      // set selected nodes
      nodesList.setSelectedIndices(selIndices);
    }
    nodesList.setAlignmentX(JList.CENTER_ALIGNMENT);

    add(nodesList);
    add(new JLabel("Analysis stage " + graphInfo.stageString()));
    add(new JJButton("Continue analysis") {
      protected void buttonClicked() {
        // Graph edits happen before the window is hidden and before subclasses react.
        addEdgesForAnalysis();
        GUI.getTopWindowComponent(GraphInfoPanel.this).setVisible(false);
        doWhenFinished();
      }
    });
  }


  /**
   * Method overriden in subclasses,
   * called when "continue analysis".
   */
  protected void doWhenFinished() {
  }


  /**
   * Updates status of node: when selected and previously excluded,
   * create edges from this node to all other already selected nodes.
   */
  public void addEdgesForAnalysis() {
    // add edges to selected nodes
    boolean edgeAdded = false;
    List<Node> nodes = graph.getNodes();
    for (int i = 0; i < nodes.size(); ++i) {
      NodeInfo nodeInfo = (NodeInfo) nodes.get(i).getObject();
      boolean sel = nodesList.isSelectedIndex(i);
      // A newly selected, excluded node becomes active and is linked to every other active node.
      if (sel && nodeInfo.mAnalysisState == 1) {
        // add edges to all previously included nodes
        nodeInfo.mAnalysisState = 0; // not finished
        // Node state is set first, so addEdges skips excluding this node from its own neighbours
        // and connects to all active ones.
        edgeAdded = addEdges(nodes.get(i), nodes) || edgeAdded;
      }
      else if (nodeInfo.mAnalysisState == 0 && !sel) {
        // remove edges of this node
        nodeInfo.mAnalysisState = 1; // excluded
        // Only untested edges are removed; edges already analysed keep their results.
        removeEdgesIfUntested(nodes.get(i));
      }
    }
    // no new edges added, no new dependecy should be computed
    if (edgeAdded)
      graphInfo.setStage(GraphInfo.FULL);
  }


  /**
   * Add edges to added node from all other added nodes.
   *
   * @param n added node to link with all other nodes
   * @return true if at least one edge was added, false otherwise
   */
  boolean addEdges(Node n, List nodes) {

    boolean edgeAdded = false;
    for (int i = 0; i < nodes.size(); ++i) {
      Node n2 = (Node) nodes.get(i);
      if (n2 != n && ((NodeInfo) n2.getObject()).mAnalysisState != 1) {
        try {
          Edge e = Edges.undirectedEdge(n, n2);
          // The edge reuses the EdgeInfo stored for its node pair in the sepset matrix.
          e.setObject(graphInfo.edgeInfo(e));
          if (graphInfo.edgeInfo(e) == null) {
            System.err.println("Strange, found no EdgeInfo object in graphInfo for edge " + e);
          }
          graph.addEdge(e);
          edgeAdded = true;
        } catch (Exception e) {
          System.err.println("Error creating edge between " + n + " - " + n2 + ": " + e);
        }
      }
    }
    return edgeAdded;
  }


  /**
   * Remove all edges of sepecified node for which edge analysis is still untested.
   *
   * @param n Node whose edges must be removed
   * @return number of removed edges
   */
  int removeEdgesIfUntested(Node n) {

    int edgesRemoved = 0;
    // Copied first because removing edges while iterating the graph's own list would disturb the
    // loop.
    List<Edge> edges = new LinkedList<Edge>(graph.getEdges(n));
    for (Edge e : edges) {
      if (e.getObject() instanceof EdgeInfo) {
        EdgeInfo info = (EdgeInfo) e.getObject();
        if (info.untested()) {
          graph.removeEdge(e);
          ++edgesRemoved;
        }
      }
    }

    return edgesRemoved;
  }


  /**
   * Add new data columns of new variables (nodes) to the dataset.
   */
  public void addNewColumns(DataSet data) {

    List variables = data.getVariables();
    for (int i = 0; i < variables.size(); i++) {
      Variable var = (Variable) variables.get(i);
      // Only variables whose name has no node yet count as new columns.
      if (graph.getNode(var.getName()) == null) {
        // new column -> add it to dataset
        if (graphInfo.mDataSet.getMaxRowCount() != data.getColumn(i).size()) {
          System.err.println("Column of variable " + var + " has a different nbr of data (" + data.getColumn(i).size() + ") than dataset (" + graphInfo.mDataSet.getMaxRowCount() + "), can thus not been added");
        } else {
          graphInfo.mDataSet.addColumn(data.getColumn(i));
          NodeInfo info = new NodeInfo(data.getColumn(i));
          // New variables start excluded; the user must select them to bring in edges.
          info.mAnalysisState = 1; // excluded
          var.setObject(info);
          graph.addNode(var);
          // and add it to the nodes list
          ListModel lmodel = nodesList.getModel();
          if (lmodel instanceof DefaultListModel) {
            ((DefaultListModel) lmodel).addElement(var);
          } else {
            System.err.println("Unknown listModel of nodes list: " + lmodel.getClass() + ", new nodes could not be added.");
          }
          System.out.println("Column of variable '" + var + "' added to dataset.");
        }
      }
    }
  }

  public static void main(String[] args) {
    InformationWEntropy.PRINT_INDEP_TEST = true;
    DataAnalysisPanel.PRINT = false;

    Graph g = null;
    try {
      // ask for the dataset, convert it to 'nodes not added' graph
      DataSet data = DataLoaders.loadDataFromFile("Choose file with data or saved graph");
      if (data == null)
        return;
      g = InfoGraphUtils.createNotConnectedGraphWithInfo(data);
      GraphUtils.arrangeParametersLeftAndRestInCircle(g);
      // all nodes are excluded
      List nodes = g.getNodes();
      for (int i = 0; i < nodes.size(); i++) {
        ((NodeInfo) ((Node) nodes.get(i)).getObject()).mAnalysisState = 1;
      }
    } catch (Exception e) {  //try for a graph
      // If the file is not a dataset, the same last-chosen file is retried as a serialized graph.
      try {
        g = (Graph) LoadObjectAction.deserializeFromFile(DataLoaders.sLastFile);
      } catch (Exception e2) {
        System.err.println("File does not contain a valid dataset or graph.");
        System.err.println("Dataset loader reported: " + e.getMessage());
        System.err.println("Graph loader reported  : " + e2.getMessage());
        return;
      }
    }
    GUI.showInFrame(new GraphInfoPanel(g) {
      protected void doWhenFinished() {
        PhasedSearchEditorList.newPhasedSearch(graph);
      }
    }, "Nodes analysis info");
  }
}
