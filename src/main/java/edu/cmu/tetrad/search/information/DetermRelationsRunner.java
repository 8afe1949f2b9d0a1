package edu.cmu.tetrad.search.information;

import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.DataWrapper;
import edu.cmu.tetrad.graph.Graph;
import edu.cmu.tetrad.graph.GraphUtils;
import edu.cmu.tetrad.ind.Knowledge;
import edu.cmu.tetrad.search.BasicSearchParams;

import java.io.Serializable;

public class DetermRelationsRunner extends AbstractAlgorithmRunnerExt
  implements Serializable
{
  static final long serialVersionUID = 23L;

  public DetermRelationsRunner(DataWrapper dataWrapper)
  {
    this(dataWrapper, DetermRelationsSearch.createDefaultParams());
  }

  public DetermRelationsRunner(DataWrapper dataWrapper, BasicSearchParams params)
  {
    super(dataWrapper, params);
  }

  /**
   * Executes the algorithm, producing a result graph.
   */
  public void run()
  {
    // Casts the data source without checking it, so a source that is not a DataSet fails here.
    DetermRelationsSearch detSearch = new DetermRelationsSearch((DataSet)getDataSource(), getSourceGraph(), getSearchParams());
    Graph searchGraph = detSearch.search();
    log = detSearch.log();
    log.setAlgorithm(this);
    setResultGraph(searchGraph);
    // Lays out the result graph like the source graph so the two look the same.
    GraphUtils.arrangeNodes(getResultGraph(), getSourceGraph());
  }

  /**
   * The search cannot be stopped; this does nothing.
   */
  public void stop()
  {
  }

  /**
   * Sets the knowledge in the parameters (does not create a copy).
   */
  public void setKnowledge(Knowledge k)
  {
    // Changes the shared parameter object that the search is given in run().
    getParams().setKnowledge(k);
  }

  public boolean isExecutedAutomatically()
  {
    return getParams().isExecutedAutomatically();
  }

  public String toString()
  {
    return "Deterministic Relations";
  }

  /**
   * Returns the description to show to the user.
   */
  public String comment()
  {
    return "";
  }
}
