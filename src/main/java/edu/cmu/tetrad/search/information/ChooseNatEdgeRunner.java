/*
 * Wraps a ChooseNatEdge run over the source graph and a data set so the algorithm runner framework
 * can start and stop it. The constructor rejects any data source that is not a DataSet and clears
 * the independence test parameters. run() searches the whole graph when no node under study is
 * set, and otherwise only that node. It then copies the search log and reports the source graph
 * object itself as the result. stop() only reaches a search while run() holds it in the field.
 */
package edu.cmu.tetrad.search.information;

import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.DataWrapper;
import edu.cmu.tetrad.search.BasicSearchParams;

import java.io.Serializable;

import javax.swing.JComponent;

/**
 * Runs ChooseNatEdge, which selects the simplest relation among equivalent
 * edges of the source graph.
 */
public class ChooseNatEdgeRunner extends AbstractAlgorithmRunnerExt
  implements Serializable
{
  static final long serialVersionUID = 23L;

  ChooseNatEdge mChooseNatEdge;
  DataSet mDataSet;

  public ChooseNatEdgeRunner(DataWrapper dataWrapper)
  {
    super(dataWrapper, new BasicSearchParams());
    // argument asserts
    if(!(getDataSource() instanceof DataSet))
    {
      throw new IllegalArgumentException
        ("ChooseNatEdge can only be applied"
         + " with a dataset.");
    }
    mDataSet = (DataSet)getDataSource();
    params.setIndTestParams(null);  // no test params are used
  }

  public void run()
  {
    // The run keeps its own reference: stop() may clear the field meanwhile.
    ChooseNatEdge search = mChooseNatEdge = new ChooseNatEdge(getSourceGraph(), mDataSet);
    if(getParams().getNodeUnderStudy() == null)
      search.search();
    else
      search.search(getParams().getNodeUnderStudy());
    log = search.log();
    log.setAlgorithm(this);
    // No copy is made, so the result and source graph are the same object.
    setResultGraph(getSourceGraph());
    // Cleared so that a stop() after the run has finished does nothing.
    mChooseNatEdge = null;
  }

  public void stop()
  {
    if(mChooseNatEdge != null)
      mChooseNatEdge.stopSearching();
    mChooseNatEdge = null;
  }

  public boolean isExecutedAutomatically()
  {
    return getParams().isExecutedAutomatically();
  }

  public String toString()
  {
    return "Complexity of Equivalent Edges";
  }

  public JComponent parameterInputPanel()
  {
    return null;
  }


  public String comment()
  {
    return "Select the simplest relation among \n"
           +"equivalent edges. Warning: not every type \n"
           + "of relation can be quantified.";
  }
}
