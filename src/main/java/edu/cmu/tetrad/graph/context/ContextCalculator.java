/*
 * Searches a graph for context-specific independence, treating each discrete variable as a
 * possible context. contexts() visits every discrete node. contexts(var) selects edges at var's
 * neighbours that are reachable through var's outgoing or undirected edges. context(e, dvar)
 * splits the data by each category of dvar, then estimates mutual information and runs an
 * independence test on the edge's endpoints within each subset. Results go into one
 * EdgeListContextGraph built from the graph, and at the end every non-default context whose edge
 * set matches the default's is dropped.
 */
package edu.cmu.tetrad.graph.context;

import be.ac.garvevex.ir.data.distribution.IllegalDistributionException;
import be.ac.garvevex.ir.statistics.estimators.KDE2D;

import edu.cmu.tetrad.data.ColumnExt;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.DiscreteVariable;
import edu.cmu.tetrad.data.Variable;
import edu.cmu.tetrad.graph.Edge;
import edu.cmu.tetrad.graph.Endpoint;
import edu.cmu.tetrad.graph.Graph;
import edu.cmu.tetrad.graph.Node;
import edu.cmu.tetrad.ind.IndTestFactory;
import edu.cmu.tetrad.ind.IndependenceTest;
import edu.cmu.tetrad.ind.SearchParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ContextCalculator {

    private DataSet data;
    private Graph graph;
    private SearchParams params;
    private EdgeListContextGraph contextGraph;

    /**
     * With start true the whole analysis runs inside the constructor, so getContextGraph already
     * holds results; otherwise contexts() must be called first.
     */
    public ContextCalculator(Graph graph, DataSet data, SearchParams params, boolean start) {
	this.data = data;
	this.graph = graph;
	this.params = params;
	this.contextGraph = new EdgeListContextGraph(graph);
	if (start) {
	    contexts();
	}
    }

    public ContextCalculator(Graph g, DataSet d, SearchParams params) {
	this(g,d,params,false);
    }

    public void contexts() {
	List nodes = this.graph.getNodes();
	for (int i = 0 ; i < nodes.size() ; i++) {
	    if (nodes.get(i) instanceof DiscreteVariable) {
		System.out.println("Examining " + nodes.get(i) + " as context");
		contexts((DiscreteVariable) nodes.get(i));
	    }
	}

	// remove contexts whose edges are the same as those of the default context
	ModelContext def = this.contextGraph.getContext(ModelContext.defaultContextName);
	// The focused context decides which edges getEdges returns, so the default's edges are read
	// first as the reference.
	this.contextGraph.setContext(def);
	List elements = this.contextGraph.getEdges();
	Iterator it = this.contextGraph.getContexts().iterator();
	// Sorted by ContextComparator, so contexts that equalsContext reports equal are kept once;
	// removal waits until the loop ends so the contexts set is not changed while it is being
	// iterated.
	Set removable = new TreeSet(new ContextComparator());
	while (it.hasNext()) {
	    ModelContext c = (ModelContext) it.next();
	    this.contextGraph.setContext(c);
	    List cElements = this.contextGraph.getEdges();
	    // containsAll in both directions compares the edge lists as sets, ignoring order and
	    // repeats.
	    if (!c.equals(def) && elements.containsAll(cElements) && cElements.containsAll(elements)) {
		removable.add(c);
	    }
	}
	it = removable.iterator();
	while (it.hasNext()) {
	    this.contextGraph.removeContext((ModelContext) it.next());
	}
	// The loop leaves focus on the last context visited, so the default is restored.
	this.contextGraph.setContext(def);
    }

    public void contexts(DiscreteVariable var) {
	List testedEdges = new ArrayList();
	List edges = this.graph.getEdges(var);
	for (int i = 0 ; i < edges.size() ; i++) {
	    Edge edge = (Edge) edges.get(i);
	    // Undirected edges and edges pointing away from var are followed.
	    if (edge.isOriented() && edge.getProximalEndpoint(var) == Endpoint.ARROW) {
		// edge unreachable from var if arrow points towards var
		continue;
	    }
	    // Recording the first-hop edge here also keeps it from being tested again when it shows up
	    // among nodeUnderTest's edges below.
	    testedEdges.add(edge);
	    Node nodeUnderTest;
	    if (edge.getNode1() != var) {
		nodeUnderTest = edge.getNode1();
	    }
	    else {
		nodeUnderTest = edge.getNode2();
	    }
	    List edgesUnderTest = this.graph.getEdges(nodeUnderTest);
	    for (int j = 0 ; j < edgesUnderTest.size() ; j++) {
		Edge edgeUnderTest = (Edge) edgesUnderTest.get(j);
		if (edgeUnderTest.isOriented() && edgeUnderTest.getProximalEndpoint(nodeUnderTest) != Endpoint.ARROW) {
		    // oriented edge not traversed if arrow points away from nodeUnderTest
		    continue;
		}
		// Each edge is tested at most once per call, even when it is reached from two neighbours
		// of var.
		if (testedEdges.contains(edgeUnderTest)) {
		    continue;
		}
		System.out.println("examining " + edgeUnderTest);
		context(edgeUnderTest,var);
		testedEdges.add(edgeUnderTest);
	    }
	}
    }

    public void context(Edge e, DiscreteVariable dvar) {
	// Both endpoints must be Variables; their names pick the matching columns from each filtered
	// data set.
	Variable v1 = (Variable) e.getNode1();
	Variable v2 = (Variable) e.getNode2();

	// One filtered data set and one independence test per category of dvar, indexed by category
	// position.
	int N = dvar.getNumCategories();
	DataSet[] filteredData = new DataSet[N];
	IndependenceTest[] contextTest = new IndependenceTest[N];
	for (int i = 0 ; i < N ; i++) {
	    filteredData[i] = DataContextFilter.filter(this.data,dvar,i);
	    contextTest[i] = IndTestFactory.getTest(filteredData[i], this.params);
	}
	KDE2D[] contextKde = new KDE2D[N];
	double[] mutInfo = new double[N];
	List contexts = new ArrayList();
	for (int i = 0 ; i < N ; i++) {
	    contextKde[i] = new KDE2D((ColumnExt) filteredData[i].getColumn(v1.getName()),
				      (ColumnExt) filteredData[i].getColumn(v2.getName()));
	    try {
		mutInfo[i] = contextKde[i].mutualInformation();
	    }
	    catch (IllegalDistributionException ex) {
		// A distribution the estimator rejects counts as zero information, but its category is
		// still kept for testing.
		mutInfo[i] = 0.0;
		contexts.add(dvar.getCategory(i));
	    }
	    // Example: with three categories whose information values are 0.4, 0.0 and 0.1, none
	    // throwing, only the first and third categories are tested below.
	    if (mutInfo[i] != 0.0) {
		contexts.add(dvar.getCategory(i));
	    }
	}
	for (int i = 0 ; i < N ; i++) {
	    if (contexts.contains(dvar.getCategory(i))) {
		System.out.println(dvar + " = " + dvar.getCategory(i) + " : " + mutInfo[i]);
		// The && short-circuits, so removeFromContext is only attempted for categories in which v1
		// and v2 test independent.
		if (contextTest[i].isIndependent(v1,v2,null) && !this.contextGraph.removeFromContext(e,new DiscreteContextParameter(dvar,i))) {
  		    // if edge cannot be removed from the context, add false/true parameters for dvar
		    DiscreteContextParameter df = new DiscreteContextParameter(dvar,i,false);
		    DiscreteContextParameter dt = new DiscreteContextParameter(dvar,i,true);
		    this.contextGraph.getContext(e).addGlobal(df);
		    this.contextGraph.addContext(dt);
		}
	    }
	}
	System.out.println();
    }

    /**
     * Returns the same graph object the analysis writes into, not a copy.
     */
    public ContextGraph getContextGraph() {
	return this.contextGraph;
    }
}
