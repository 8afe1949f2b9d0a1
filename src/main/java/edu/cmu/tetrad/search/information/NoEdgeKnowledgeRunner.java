/*
 * Wraps NoEdgeKnowledge as an algorithm runner: run searches the source graph, or only the node
 * under study, with the knowledge held in the parameters, and publishes the searched graph as the
 * result. It uses no independence test, and its parameter panel is an editor built from the source
 * graph's nodes and edges.
 */
package edu.cmu.tetrad.search.information;

import edu.cmu.tetrad.data.DataWrapper;
import edu.cmu.tetrad.graph.Graph;
import edu.cmu.tetrad.graph.GraphUtils;
import edu.cmu.tetrad.ind.Knowledge;
import edu.cmu.tetrad.search.BasicSearchParams;
import edu.cmu.tetradapp.editor.BasicSearchParamsEditor;

import java.io.Serializable;

import javax.swing.JComponent;

public class NoEdgeKnowledgeRunner extends AbstractAlgorithmRunnerExt implements Serializable {
  static final long serialVersionUID = 23L;

  private NoEdgeKnowledge noEdgeKnowledge;

  public NoEdgeKnowledgeRunner(DataWrapper dataWrapper) {
    this(dataWrapper, (Knowledge) null);
  }

  public NoEdgeKnowledgeRunner(DataWrapper dataWrapper, Knowledge knowledge) {
    // The parameters get no test settings and Integer.MIN_VALUE as their third argument, and the
    // test parameters are then cleared, so the knowledge is the only input that matters.
    super(dataWrapper, 
          new BasicSearchParams(null, knowledge, Integer.MIN_VALUE));
    getParams().setIndTestParams(null);
  }

  public void run() {
    // A new search object on each run picks up any knowledge set through setKnowledge since the
    // last run.
    noEdgeKnowledge = new NoEdgeKnowledge(getSourceGraph(), getParams().getKnowledge());
    Graph searchGraph;
    if (getParams().getNodeUnderStudy() == null) {
      searchGraph = noEdgeKnowledge.search();
    }
    else {
      searchGraph = noEdgeKnowledge.search(getParams().getNodeUnderStudy());
    }

    setResultGraph(searchGraph);
    GraphUtils.arrangeNodes(getResultGraph(), getSourceGraph());
    this.noEdgeKnowledge = null;
  }

  public void stop() {
    this.noEdgeKnowledge = null;
  }

  public void setKnowledge(Knowledge k) {
    getParams().setKnowledge(k);
  }


  public boolean isExecutedAutomatically() {
    return getParams().isExecutedAutomatically();
  }

  /**
   * The editor is built once, from the nodes and edges the source graph has at the first call, and
   * reused afterwards.
   */
  public JComponent parameterInputPanel() {
    if (mParameterPanel == null) {
      mParameterPanel =
          new
          BasicSearchParamsEditor( params, getSourceGraph().getNodes(),
                                  getSourceGraph().getEdges());
    }
    return mParameterPanel;
  }

  public String toString() {
    if (getParams().getNodeUnderStudy() == null) {
        return "Forbidden Edges by Knowledge";
    }
    else {
        return "Forbidden Edges by Knowledge on " + getParams().getNodeUnderStudy();
    }
  }

  public String comment() {
    if (getParams().getKnowledge().isEmpty()) {
      return "Not applicable, no knowledge provided";
    }
    else
      return "Deletes edges that are forbidden by the \nbackground knowledge";
  }
}
