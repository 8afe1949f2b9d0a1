/*
 * Runs the context analysis as an algorithm: the constructor takes the data set and source graph
 * from a DataWrapper. run() then hands them with the search parameters to a ContextCalculator that
 * starts immediately, and publishes its context graph as the result.
 */
package edu.cmu.tetrad.graph.context;

import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.DataWrapper;
import edu.cmu.tetrad.graph.Graph;
import edu.cmu.tetrad.search.BasicSearchParams;
import edu.cmu.tetrad.search.information.AbstractAlgorithmRunnerExt;

import javax.swing.JComponent;

public class ContextExtractionRunner extends AbstractAlgorithmRunnerExt {

    private DataSet data;
    private Graph graph;
    private BasicSearchParams params;

    public ContextExtractionRunner(DataWrapper dataWrapper, BasicSearchParams params) {
	super(dataWrapper, params);
	// Only a DataSet model is accepted; any other model type makes construction fail with
	// IllegalArgumentException.
	if (dataWrapper.getDataModel() instanceof DataSet) {
	    this.data = (DataSet) dataWrapper.getDataModel();
	    this.graph = dataWrapper.getSourceGraph();
	    this.params = params;
	}
	else {
	    throw new IllegalArgumentException("ContextRunner DataModel must be DataSet");
	}
    }

    public ContextExtractionRunner(DataSet data, Graph graph, BasicSearchParams params) {
	// Wraps the data and graph in a new DataWrapper so both constructors share one path.
	this(new DataWrapper(data, graph), params);
    }

    public boolean isExecutedAutomatically(){
	return false;
    }

    public void run() {
	System.out.println("Searching graph for possible context relations");
	ContextCalculator cc = new ContextCalculator(this.graph, this.data, this.params, true);
	setResultGraph(cc.getContextGraph());
    }

    public String toString() {
	return "Discrete Context Analysis";
    }

    public JComponent parameterInputPanel() {
	return null;
    }

    public void stop() {
    }

    /**
     * The copy is built from the same data, graph and params, so it repeats the same analysis when
     * run.
     */
    public Object clone() {
	return new ContextExtractionRunner(this.data, this.graph, this.params);
    }

    public String comment() {
	return "calculates context-specific dependancy of nodes\n connected to a possible context node";
    }
}
