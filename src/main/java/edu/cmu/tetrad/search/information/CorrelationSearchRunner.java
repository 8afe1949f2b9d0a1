package edu.cmu.tetrad.search.information;

import edu.cmu.tetrad.data.DataWrapper;
import edu.cmu.tetrad.graph.Graph;
import edu.cmu.tetrad.graph.GraphUtils;
import edu.cmu.tetrad.ind.IndTestFactory;
import edu.cmu.tetrad.ind.IndependenceTest;
import edu.cmu.tetrad.ind.Knowledge;
import edu.cmu.tetrad.search.BasicSearchParams;

import java.io.Serializable;

public class CorrelationSearchRunner extends AbstractAlgorithmRunnerExt
  implements Serializable
{
  static final long serialVersionUID = 23L;

  private CorrelationSearch corrSearch;

  public CorrelationSearchRunner(DataWrapper dataWrapper)
  {
    this(dataWrapper, new BasicSearchParams());
  }

  public CorrelationSearchRunner(DataWrapper dataWrapper, Knowledge knowledge)
  {
    this(dataWrapper, new BasicSearchParams(knowledge));
  }

  public CorrelationSearchRunner(DataWrapper dataWrapper, BasicSearchParams params)
  {
    super(dataWrapper, params);
    // A minimum-value depth is passed to the test factory as the depth setting. The meaning of
    // that value is left to the factory.
    params.setDepth(Integer.MIN_VALUE);
  }

  /**
   * Executes the algorithm, producing a result graph.
   */
  public void run()
  {
    IndependenceTest indTest = IndTestFactory.getTest(getDataSource(), getParams());
    // The run keeps its own reference: stop() may clear the field meanwhile.
    CorrelationSearch search = corrSearch = new CorrelationSearch(getSourceGraph(), indTest);
    search.setKnowledge(getParams().getKnowledge());

    Graph searchGraph;

    if (getParams().getNodeUnderStudy() == null)
      searchGraph = search.search();
    else
      searchGraph = search.search(getParams().getNodeUnderStudy());

    setResultGraph(searchGraph);

    // arrange according to source graph (for uniform appearance)
    GraphUtils.arrangeNodes(getResultGraph(), getSourceGraph());
    log = search.log();
    log.setAlgorithm(this);
    // The remaining count assumes removed edges are no longer in the graph. For info graphs, which
    // only mark edges indirect, it subtracts them a second time. For example, 10 edges with 3
    // marked gives 7.
    System.out.println("Number of edges removed: " + search.mNbrRemoved
                       + " (remaining: " + (searchGraph.getNumEdges() - search.mNbrRemoved) + ")");
    // Clearing the field makes a later stop() do nothing once the run is complete.
    corrSearch = null;
  }

  /**
   * Stops the algorithm if it is running.
   */
  public void stop()
  {
    if (corrSearch != null) {
      corrSearch.stopSearching();
    }
    corrSearch = null;
  }

  /**
   * Sets the knowledge in the parameters (does not create a copy).
   */
  public void setKnowledge(Knowledge k)
  {
    getParams().setKnowledge(k);
  }

  public boolean isExecutedAutomatically()
  {
    return getParams().isExecutedAutomatically();
  }

  public String toString()
  {
    return "Correlation search";
  }

  /**
   * Returns the description to show to the user.
   */
  public String comment()
  {
    return "Calculates the associations of the nodes.\n"
      + "Deletes the edges between uncorrelated nodes.";
  }
}
