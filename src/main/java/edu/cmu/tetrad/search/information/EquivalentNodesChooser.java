/*
 * Advances a graph to the determinism-choice stage without examining it further: Execute looks at
 * the object attached to the graph and sets its stage only when that object is a GraphInfo; any
 * other attachment leaves the graph unchanged.
 */
package edu.cmu.tetrad.search.information;

import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.graph.Graph;
import edu.cmu.tetrad.graph.info.GraphInfo;

import java.io.Serializable;

public class EquivalentNodesChooser implements Serializable {
  static final long serialVersionUID = 23L;
  protected Graph mGraph;
  protected DataSet mDataSet;

  EquivalentNodesChooser(DataSet dataset, Graph graph) {
    mDataSet = dataset;
    mGraph = graph;
  }

  void Execute() {
    // The graph is not interpreted further here; only its stage is advanced.
    if (mGraph.getObject() instanceof GraphInfo) {
      ( (GraphInfo) mGraph.getObject()).
          setStage(GraphInfo.STAGE_DET_CHOICE);
    }    
  }

}
