/*
 * Removes or marks the edges that the knowledge forbids in both directions, across the whole graph
 * or only among one node's edges; only the whole-graph search moves an attached GraphInfo to the
 * knowledge stage.
 */
package edu.cmu.tetrad.search.information;

import edu.cmu.tetrad.graph.Edge;
import edu.cmu.tetrad.graph.Graph;
import edu.cmu.tetrad.graph.Node;
import edu.cmu.tetrad.graph.info.EdgeIndirectKnowledge;
import edu.cmu.tetrad.graph.info.EdgeInfo;
import edu.cmu.tetrad.graph.info.GraphInfo;
import edu.cmu.tetrad.ind.Knowledge;

import java.util.List;

public class NoEdgeKnowledge {

    private Graph mGraph;
    private Knowledge knowledge;

    private int mNbrRemoved = 0;

    public NoEdgeKnowledge(Graph graph, Knowledge knowledge) {
        this.mGraph = graph;
        this.knowledge = knowledge;
    }    

  public Graph search() {
    removeForbiddenEdges(mGraph.getEdges());
    if (mGraph.getObject() instanceof GraphInfo) {
        ( (GraphInfo) mGraph.getObject()).
            setStage(GraphInfo.STAGE_KNOWLEDGE);
    }
    return mGraph;
  }

  public Graph search(Node node) {
    removeForbiddenEdges(mGraph.getEdges(node));
    return this.mGraph;
  }

  protected void removeForbiddenEdges(List edges) {
    // With no knowledge set, no edge is touched.
    if (knowledge != null) {
      for (int i = 0; i < edges.size(); i++) {
        Edge edge = (Edge) edges.get(i);
        String name1 = (edge.getNode1()).getName();
        String name2 = (edge.getNode2()).getName();

        // An edge forbidden in only one direction is kept. An edge carrying an EdgeInfo stays in
        // the graph and is marked indirect with an EdgeIndirectKnowledge; any other edge is
        // removed.
        if (knowledge.isEdgeForbidden(name1, name2) &&
            knowledge.isEdgeForbidden(name2, name1)) {
            if (edge.getObject() instanceof EdgeInfo) {
              EdgeInfo ei = (EdgeInfo) edge.getObject();
              ei.setIndirect(new EdgeIndirectKnowledge());
            }
            else {
              mGraph.removeEdge(edge);
            }
            mNbrRemoved++;
        }
      }
    }
  }

  public void stopSearching() {
  }

  public boolean isLive() {
    return true;
  }

  public Knowledge getKnowledge() {
    return this.knowledge;
  }

  public void setKnowledge(Knowledge k) {
    this.knowledge = k;
  }

}
