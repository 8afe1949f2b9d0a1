/*
 * Runs the conditional adjacency search over the runner's source graph and adds its options to the
 * user interface. run builds an independence test from the data source and parameters, gives the
 * test and graph to a FasConditional search, limits the search to a node or edge under study when
 * one is set, and then publishes the same graph as the result along with the search log. The
 * equivalence-check flag is read and written by run, by the panel checkbox and by the accessors.
 */
package edu.cmu.tetrad.search.information;

import be.ac.garvevex.ir.statistics.InformationWEntropy;
import be.ac.garvevex.ir.util.JJCheckBox;
import be.ac.garvevex.ir.util.LoadObjectAction;
import be.ac.garvevex.ir.util.SaveObjectAction;

import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.DataWrapper;
import edu.cmu.tetrad.graph.Graph;
import edu.cmu.tetrad.graph.GraphUtils;
import edu.cmu.tetrad.graph.info.GraphInfo;
import edu.cmu.tetrad.graph.info.InfoGraphUtils;
import edu.cmu.tetrad.ind.IndTestFactory;
import edu.cmu.tetrad.ind.IndTestWithEquivalence;
import edu.cmu.tetrad.ind.IndependenceMap;
import edu.cmu.tetrad.ind.IndependenceTest;
import edu.cmu.tetrad.ind.Knowledge;
import edu.cmu.tetrad.search.BasicSearchParams;

import java.io.File;
import java.io.Serializable;

import javax.swing.Box;
import javax.swing.JComponent;

public class
FasConditionalRunner extends AbstractAlgorithmRunnerExt implements Serializable {
  static final long serialVersionUID = 23L;

  private FasConditional fasSearch;

  /**
   * When the test handles equivalence itself, run sets this to false, and it stays false for later
   * runs until the setter or the checkbox changes it.
   */
  boolean mCheckEquivalence = true;

  public FasConditionalRunner(DataWrapper dataWrapper) {
    this(dataWrapper, new BasicSearchParams());
  }

  public FasConditionalRunner(DataWrapper dataWrapper, Knowledge knowledge) {
    this(dataWrapper, new BasicSearchParams(knowledge));
  }

  public FasConditionalRunner(DataWrapper dataWrapper, BasicSearchParams params) {
    super(dataWrapper, params);
  }

  public void run() {

    // A test that handles equivalence itself gets the graph, and the search
    // then skips its own equivalence check.
    IndependenceTest indTest = IndTestFactory.getTest(getDataSource(), getParams());
    // This graph is the search input and, after the search, also the result graph.
    Graph g = getSourceGraph();            
    if (indTest instanceof IndTestWithEquivalence) {
        ((IndTestWithEquivalence)indTest).setGraph(g);        
      mCheckEquivalence = false;
    }

    this.fasSearch = new FasConditional(g, indTest);
    fasSearch.setKnowledge(getParams().getKnowledge());
    fasSearch.setDepth(getSearchParams().getDepth());
    fasSearch.setCheckEquivalence(mCheckEquivalence);
    // Only one scope is searched: a node under study wins over an edge under study, and the whole
    // graph is searched when neither is set.
    if (getParams().getNodeUnderStudy() != null) {
      fasSearch.search(getSearchParams().getNodeUnderStudy());
    }
    else if (getParams().getEdgeUnderStudy() != null) {
      fasSearch.search(getSearchParams().getEdgeUnderStudy());
    }
    else {
      fasSearch.search();
    }

    // The log comes from the search and is linked back to this runner through setAlgorithm.
    this.log = fasSearch.log();
    this.log.setAlgorithm(this);

    setResultGraph(g);    
    GraphUtils.arrangeNodes(getResultGraph(), getSourceGraph());
    System.out.println("Number of edges removed: " +
						   fasSearch.mNbrRemoved);
    // Dropping the search here means a later stop() has nothing to interrupt.
    this.fasSearch = null;
    ( (GraphInfo) g.getObject()).printEquivalences();
  }

  public void stop() {
    // The search object exists only during run, so outside a run this only clears the reference.
    if (fasSearch != null) {
      fasSearch.stopSearching();
    }
    this.fasSearch = null;
  }

  public void setKnowledge(Knowledge k) {
    getParams().setKnowledge(k);
  }


  public int depth() {
    return getSearchParams().getDepth();
  }

  public void setDepth(int depth) {
  }

  public boolean isExecutedAutomatically() {
    return getParams().isExecutedAutomatically();
  }

  public boolean checkEquivalence() {
    return mCheckEquivalence;
  }

  public void setCheckEquivalence(boolean checkEquivalence) {
    this.mCheckEquivalence = checkEquivalence;
  }

  public String toString() {
    return "Indirect Relations Removal";
  }

  /**
   * The checkbox and a 6-pixel strut go in at positions 0 and 1, ahead of the inherited controls,
   * and only on a call where mParameterPanel is still null; later calls return the inherited
   * panel. Ticking the box writes straight into mCheckEquivalence, which run passes to the search.
   */
  public JComponent parameterInputPanel() {
    if (mParameterPanel == null) {
      JComponent comp = super.parameterInputPanel();
       JJCheckBox ch = new JJCheckBox("Check for equivalent information") {
          protected void checked(boolean isChecked) {
            mCheckEquivalence = isChecked;
          }
        };
        ch.setSelected(mCheckEquivalence);

        ch.setAlignmentX(0.5f);        
        comp.add(ch, 0);
        comp.add(Box.createHorizontalStrut(6), 1);

        return comp;
    }    
    return super.parameterInputPanel();
  }

  public String comment() {
    BasicSearchParams params = (BasicSearchParams) getParams();

    // The stronger warning appears only when the test setting equals 1 and the depth is above 1,
    // e.g. test 1 at depth 2; depth 1 or any other test gets the milder message.
    if ( (params.getIndTestParams().getTest() == 1) &&
	  (params.getDepth() > 1)) {
      return "Warning: will take a long time to complete!";
    }
    else
      return "May take a long time to complete, \nespecially with KDE.";
  }
  /**
   * Loads a stored independence map and graph, installs the map as the factory's last used map,
   * runs a depth-2 search with independence-test printing switched on, and writes the map back to
   * the file it came from.
   */
  public static void main(String[] args) {
    // deserialize data
		File indMapFile = new File("determDataVeryComplex_nbr150_err12.ind");
 		IndependenceMap map = (IndependenceMap)LoadObjectAction.deserializeFromFile(indMapFile);
		IndTestFactory.lastUsedIndependenceMap = map;
    File graphFile = new File("determDataVeryComplex_nbr150_err12.graph");
    Graph graph = (Graph)LoadObjectAction.deserializeFromFile(graphFile);


    InformationWEntropy.PRINT_INDEP_TEST = true;

    // construct data set
    DataSet dataSet = InfoGraphUtils.extractDataFromGraph(graph);
    // run test
    BasicSearchParams fas2params = new BasicSearchParams();
    fas2params.setDepth(2);
    FasConditionalRunner fasRunner = 
	new FasConditionalRunner(new DataWrapper(dataSet,graph), fas2params); 
    fasRunner.run();
    // finished result
    System.out.println("Fas finished with parameters " + fasRunner.getParams());

		// save independence map to file
		if (SaveObjectAction.writeObject2FilePrintErrors(indMapFile, map)) {
			System.out.println("Independence map saved to " + indMapFile);
		}
  }
}
