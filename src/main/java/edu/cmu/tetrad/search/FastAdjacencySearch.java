package edu.cmu.tetrad.search;

import be.ac.garvevex.ir.statistics.InformationWEntropy;

import edu.cmu.tetrad.data.Column;
import edu.cmu.tetrad.data.ContinuousColumn;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.DataUtils;
import edu.cmu.tetrad.data.StatUtils;
import edu.cmu.tetrad.data.Variable;
import edu.cmu.tetrad.data.VariableRelations;
import edu.cmu.tetrad.graph.Edge;
import edu.cmu.tetrad.graph.Graph;
import edu.cmu.tetrad.graph.Node;
import edu.cmu.tetrad.graph.info.EdgeInfo;
import edu.cmu.tetrad.ind.IndTestLog;
import edu.cmu.tetrad.ind.IndependenceTest;
import edu.cmu.tetrad.ind.Knowledge;
import edu.cmu.tetrad.ind.SearchLogUtils;
import edu.cmu.tetrad.util.ChoiceGenerator;
import edu.cmu.tetrad.util.LogUtils;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * FastAdjacencySearch finds the adjacencies (the skeleton) of a causal graph,
 * without the directions or colliders. It looks at pairs X--Y conditional on
 * subsets of the other nodes adjacent to X and Y, removing the edge when an
 * independence is found and storing the separating set.
 */
public class FastAdjacencySearch implements Serializable {

    static final long serialVersionUID = 23L;
    /**
     * The logger of this search.
     */
    public static Logger LOGGER = LogUtils.getLogger(FastAdjacencySearch.class);
    /**
     * The graph being constructed.
     */
    protected Graph graph;
    /**
     * The conditional independence oracle.
     */
    protected IndependenceTest indTest;

    /**
     * The background knowledge.
     */
    protected Knowledge knowledge;
    /**
     * The depth at which the search starts.
     */
    private int mStartDepth = 0;
    /**
     * The depth of the search--i.e. the maximum number of variables conditioned on for any test.
     */
    private int depth = Integer.MAX_VALUE;
    /**
     * Used to stop search this is long running.
     */
    private boolean mRun;
    /**
     * Keeps a list of deterministic relations, if these are present.
     */
    private VariableRelations deterministicRelations;
    /**
     * The deterministicChoiceList stores choices made when calling checkDeterministicRelations,
     * so that natural edges can be chosen afterwards at the end of search.
     */
    private List deterministicChoiceList;
    /**
     * Data set of an entropy based independence test, so natural choices can be made
     * with entropy inference.
     */
    private DataSet data = null;
    /**
     * Used for storing a list of separation sets, as we need.
     */
    protected SepsetMatrix sepset;
    /**
     * The conditional independence log.
     */
    protected IndTestLog mLog = new IndTestLog();

    //==========================CONSTRUCTORS======================//

    /**
     * Creates a new adjacency search.
     *
     * @param graph   An initial graph, which can some connections in it
     *                that the search will use as constraints (that is, edges
     *                will never be added to it; only removed).
     * @param indTest A conditional independence tester for the search.
     */
    public FastAdjacencySearch(Graph graph, IndependenceTest indTest) {
        // The graph is pruned in place, and the sepset matrix is built once from the graph's nodes
        // as they are here. Nodes added to the graph later have no row in it.
        this.graph = graph;
        this.indTest = indTest;

        // Initialize data structures
        deterministicRelations = null;
        deterministicChoiceList = new Vector();
        // Only an entropy-based test supplies data. With any other test, data stays null and both
        // the deterministic phase and the natural-edge phase return at once.
        if (indTest instanceof InformationWEntropy) {
            data = indTest.getData();
        }
        sepset = new SepsetMatrixImpl(graph.getNodes());
    }

    /**
     * Do the search, returning sepset to specify which variables are conditionally independent.
     *
     * @return the separation sets found during the search.
     */
    @SuppressWarnings({"StringEquality", "MismatchedReadAndWriteOfArray"})
    public SepsetMatrix search() {

        // Do the deterministic search.
        searchDeterministicRelations();

        // Remove any edge from the graph that is forbidden in both directions.
        List edges = graph.getEdges();

        for (int i = 0; i < edges.size(); i++) {
            Edge edge = (Edge) edges.get(i);
            String name1 = edge.getNode1().getName();
            String name2 = edge.getNode2().getName();

            // Knowledge must be set through setKnowledge before search() is called, because the
            // field starts null. An edge is removed here only when it is forbidden in both
            // directions.
            if (knowledge.isEdgeForbidden(name1, name2) &&
                    knowledge.isEdgeForbidden(name2, name1)) {
                graph.removeEdge(edge);
            }
        }

        // This resets the stop flag after the deterministic phase. A stopSearching() call made
        // during that phase therefore ends only that phase, not the adjacency steps.
        mRun = true;
        LOGGER.fine("Entering fast adjacency search method, Depth = " +
                ((getDepth() == Integer.MAX_VALUE) ? "Unlimited" : (new Integer(getDepth()).toString())));

        // The loop ends at the depth limit, when stopSearching() has been called, or when a step
        // reports that no node has enough neighbours left for a larger conditioning set.
        for (int depth = mStartDepth; depth <= getDepth(); depth++) {
            if (mRun) {
                System.out.println("adjStep " + depth);

                if (!adjStep(graph, indTest,
                        getKnowledge(), sepset, depth)) {
                    break;
                }
            } else {
                break;
            }
        }
        // Use the natural order heuristic if discrete data is available.
        chooseNaturalEdges(sepset);

        return sepset;
    }

    /**
     * Do the search only for the edges of the given variable.
     */
    public SepsetMatrix search(Variable v) {
        // Unlike search(), this skips the deterministic phase, the knowledge-based edge removal
        // and the natural-edge choice.
        mRun = true;
        LOGGER.fine("Entering fast adjacency search method, Depth = " +
                ((getDepth() == Integer.MAX_VALUE) ? "Unlimited" : (new Integer(getDepth()).toString())));

        for (int depth = mStartDepth; depth <= getDepth(); depth++) {
            if (mRun) {
                System.out.println("adjStep " + depth);

                // A null visited list means every neighbour of v is tested at each depth. The
                // result then reflects only v's remaining adjacencies.
                if (!adjStep(graph, v, indTest,
                        getKnowledge(), sepset, depth, null)) {
                    break;
                }
            } else {
                break;
            }
        }

        return sepset;
    }

    //==========================PUBLIC METHODS===============//

    /**
     * @return the maximum depth of the search.
     */

    public int getDepth() {
        return depth;
    }

    /**
     * Stop the search, e.g. when it is taking too long.
     */
    public void stopSearching() {
        mRun = false;
    }

    /**
     * @param depth The depth value. Must be either -1 (in which case the depth
     *              is unlimited) or >= 0.
     * @throws IllegalArgumentException if depth < 0 (except for -1).
     */
    public void setDepth(int depth) {
        // An argument of -1 is stored as Integer.MAX_VALUE, and getDepth() reports that value, not
        // -1.
        if (depth < -1) {
            throw new IllegalArgumentException("Depth must be -1 (unlimited) or >= 0.");
        }
        if (depth == -1) {
            LOGGER.info("Setting depth of search to unlimited.");
            this.depth = Integer.MAX_VALUE;
        } else {
            LOGGER.info("Setting depth of search to " + depth);
            this.depth = depth;
        }
    }

    public int getStartDepth() {
        return mStartDepth;
    }

    public void setStartDepth(int startDepth) {
        if (startDepth < 0) {
            throw new IllegalArgumentException("Start depth must be >= 0.");
        }
        // This is checked against the current depth, so set the depth first. For example,
        // setDepth(2) followed by setStartDepth(3) throws.
        if (startDepth > depth) {
            throw new IllegalArgumentException("Start depth must be <= depth ");
        }
        mStartDepth = startDepth;
    }

    public IndTestLog log() {
        return mLog;
    }

    //========================PRIVATE METHODS======================//

    /**
     * @param nodes the candidate nodes to condition on.
     * @param x     the name of a node
     * @param y     the name of another node.
     * @param bk    knowledge of forbidden and required edges.
     *              Removes from nodes all nodes z such that z->x is forbidden or x->z is required,
     *              and also z->y is forbidden or y->z is required.
     */
    private static void removeForbidden(List nodes, String x, String y, Knowledge bk) {
        for (Iterator it = nodes.iterator(); it.hasNext(); ) {
            Node zNode = (Node) it.next();
            String z = zNode.getName();

            // A candidate is dropped only when it fails for both x and y. Failing for just one of
            // them keeps it.
            if (bk.isEdgeForbidden(z, x) || bk.isEdgeRequired(x, z)) {
                if (bk.isEdgeForbidden(z, y) || bk.isEdgeRequired(y, z)) {
                    it.remove();
                }
            }
        }
    }


    // Does one adjacency search step at a particular depth.
    private boolean adjStep(Graph graph, IndependenceTest ind, Knowledge bk, SepsetMatrix sepset, int depth) {
        boolean morePossibleChanges = false;
        List nodes = new LinkedList(graph.getNodes());
        // Shared across all nodes at this depth. Each unordered pair is tested once, from
        // whichever endpoint comes first in the node list.
        List visited = new LinkedList();
        Iterator nodeIt = nodes.iterator();

        // Loop through each variable x in the graph.
        while (nodeIt.hasNext()) {
            Variable x = (Variable) nodeIt.next();
            if (adjStep(graph, x, ind, bk, sepset, depth, visited)) {
                morePossibleChanges = true;
            }
        }

        return morePossibleChanges;
    }

    /**
     * @return true if more possible changes to make.
     */
    private boolean adjStep(Graph graph, Variable x, IndependenceTest ind, Knowledge bk, SepsetMatrix sepset,
                            int depth, List visited) {
        // List of nodes adjacent to x, excluding already visited nodes.
        List b = new LinkedList(graph.getAdjacentNodes(x));

        // x is marked visited before its own edges are tested, so nodes handled later skip their
        // edges back to x.
        if (visited != null) {
            b.removeAll(visited);
            visited.add(x);
        }

        // Loop through all variables y that are adjacent to x.
        Iterator adjIt = b.iterator();
        adjLoop:
        while (adjIt.hasNext()) {
            Variable y = (Variable) adjIt.next();

            // Grab intermediate output information associated with the edge (x, y).
            Edge e = graph.getEdge(x, y);

            // WARNING: If it's not correctly updated during both steps, and during EVERY sub-step, there will be
            //BIG trouble in the accuracy of the resulting Graph!! (Because the code will presume it already conditioned
            //on all subsets of a certain order, when it hasn't!!)
            if (e.getObject() instanceof EdgeInfo) {
                // The edge already survived every conditioning set of this size, so it is not
                // retested.
                if (((EdgeInfo) e.getObject()).mNbrConditionedOn >= depth) {
                    continue;
                }
            }

            // List of all nodes adjacent to x.
            List adjX = new LinkedList(graph.getAdjacentNodes(x));

            // List of all nodes adjacent to y.
            List adjY = new LinkedList(graph.getAdjacentNodes(y));

            // Remove y from adjX and x from adjY in preparation for creating a list of nodes to condition on.
            adjX.remove(y);
            adjY.remove(x);

            // Remove from those lists all nodes that are forbidden in relation to (x, y).
            removeForbidden(adjX, x.getName(), y.getName(), bk);
            removeForbidden(adjY, x.getName(), y.getName(), bk);
            // Check for independence conditional on all subsets of adjX of size depth.
            boolean noEdgeRequired = bk.isNoEdgeRequired(x.getName(), y.getName());
            // At depth 0 this branch is always taken, and it performs the unconditional test.
            if (adjX.size() >= depth) {
                ChoiceGenerator cg = new ChoiceGenerator(adjX.size(), depth);
                int[] choice;
                while ((choice = cg.next()) != null) {

                    // Maps the index choice back to nodes. For example, choice {0, 2} over [A, B,
                    // C] gives [A, C].
                    List condSet = asList(choice, adjX);

                    // And run the test.
                    if (checkDeterministicRelations(x, y, condSet)) {
                        // checkDeterministicRelations runs before the noEdgeRequired check, so
                        // deterministic choices are recorded even for pairs whose test is never
                        // run. When bk.isNoEdgeRequired is false for the pair, the edge is never
                        // removed here.
                        if (noEdgeRequired && ind.isIndependent(x, y, condSet)) {
                            condIndepFound(graph, sepset, x, y, condSet, indTest.getDependencyStrength(), indTest.getCutoff(), indTest.getCorr(x.getName(), y.getName()));
                            // The edge is gone, so the remaining subsets are skipped.
                            // mNbrConditionedOn is deliberately not updated for a removed edge.
                            continue adjLoop;
                        }
                    }
                }
            }

            // Check for independence conditional on all subsets of adjY of size depth.
            if (depth > 0 && adjY.size() >= depth) {
                // This is skipped at depth 0, since the only set of size 0 was already tried in
                // the adjX pass.
                ChoiceGenerator cg = new ChoiceGenerator(adjY.size(), depth);
                int[] choice;
                while ((choice = cg.next()) != null) {

                    List condSet = asList(choice, adjY);

                    // And run the test.
                    if (checkDeterministicRelations(x, y, condSet)) {
                        if (noEdgeRequired && ind.isIndependent(x, y, condSet)) {
                            condIndepFound(graph, sepset, x, y, condSet, indTest.getDependencyStrength(), indTest.getCutoff(), indTest.getCorr(x.getName(), y.getName()));
                            continue adjLoop;
                        }
                    }
                }
            }

            // Only edges that survived every subset from both sides are marked as done for this
            // depth.
            if (e.getObject() instanceof EdgeInfo) {
                ((EdgeInfo) e.getObject()).mNbrConditionedOn = depth;
            }
        }

        // We need to know if any possible changes could be made afterwards for
        // any of the edges that remain in the graph. (In other words, we need to know if we can stop, and, if not,
        // for which depth to start the next step.)

        if (graph.getAdjacentNodes(x).size() - 1 > depth) {
            // x still has more than depth + 1 neighbours. So a set of depth + 1 nodes besides y
            // exists for the next step. Example: 3 neighbours at depth 1 gives 3 - 1 = 2 > 1.
            return true;
        }

        return false;
    }


    /**
     * Logs the separation, removes the x--y edge, and records the separating set. The strength,
     * cutoff and correlation are read from indTest right after the test that found the
     * independence.
     */
    protected void condIndepFound(Graph graph, SepsetMatrix sepset, Variable x, Variable y, List condSet,
                                  double dependenceStrength, double treshold, double xyCorrelation) {
        mLog.logDSeparation(x, y, condSet, xyCorrelation, dependenceStrength, treshold);
        SearchLogUtils.logDSeparation(x, y, condSet, LOGGER);
        graph.removeEdge(x, y);
        // The stored sepset is a set, so the order of condSet is not kept.
        sepset.setSepset(x, y, new HashSet(condSet));
    }

    private static List asList(int[] indices, List source) {
        List list = new LinkedList();

        for (int k = 0; k < indices.length; k++) {
            list.add(source.get(indices[k]));
        }

        return list;
    }


    public Knowledge getKnowledge() {
        return knowledge;
    }

    public void setKnowledge(Knowledge knowledge) {
        // Null is rejected because search() dereferences the knowledge without a check.
        if (knowledge == null) {
            throw new NullPointerException("Cannot set knowledge to null");
        }
        this.knowledge = knowledge;
    }

    /**
     * Search for determinitstic relations in discrete databases.
     */
    protected void searchDeterministicRelations() {
        // Runs only when the constructor found an entropy-based test.
        if (data == null) {
            return;
        }
        // For each pair of variables, do the following:

        System.out.println("Starting search for deterministic relations...");
        // stopSearching() during this phase stops the scan of further columns.
        mRun = true;
        InformationWEntropy detTest = new InformationWEntropy(data);
        deterministicRelations = new VariableRelations(data.getVariables());
        int numColumns = data.getNumColumns();

        for (int i = 0; i < numColumns; i++) {
            if (mRun) {
                Variable x = data.getVar(i);

                // Each unordered pair is examined once, with j > i. Both directions are tested
                // explicitly below.
                for (int j = i + 1; j < numColumns; j++) {
                    List varList = new Vector();
                    Variable y = data.getVar(j);

                    // Check for deterministic relations
                    boolean xDetWy = detTest.isDeterministic(x, y);
                    boolean yDetWx = detTest.isDeterministic(y, x);

                    // Relations are added as ordered lists [a, b] when isDeterministic(a, b)
                    // holds. A mutual relation adds both [x, y] and [y, x].
                    if (xDetWy && yDetWx) {
                        varList.add(x);
                        varList.add(y);
                        deterministicRelations.addRelations(varList);
                        varList = new Vector();
                        varList.add(y);
                        varList.add(x);
                        deterministicRelations.addRelations(varList);
                    } else if (xDetWy && !yDetWx) {
                        varList.add(x);
                        varList.add(y);
                        deterministicRelations.addRelations(varList);
                    } else if (!xDetWy && yDetWx) {
                        varList.add(y);
                        varList.add(x);
                        deterministicRelations.addRelations(varList);
                    }

                    varList = new Vector();
                }

            }

            if (mRun) {
                System.out.println("Search for deterministic relations done.");
            } else {
                System.out.println("Search for deterministic relations aborted.");
            }
        }
    }

    /**
     * Check if the conditional set is deterministic.
     *
     * @param x       a variable.
     * @param y       a variable.
     * @param condSet conditional set.
     * @return true if the conditional independence test should be done
     *         on this set.
     */
    protected boolean checkDeterministicRelations(Variable x, Variable y, List condSet) {
        // Returns false when the independence test for x, y and condSet should be skipped. With no
        // deterministic relations loaded, it always returns true.
        boolean performIndTest = true;

        // true if no deterministic relations is found (=perform test)

        if (deterministicRelations == null) {
            return performIndTest;
        }

        // If both are deterministed, ignore the test
        if (deterministicRelations.getRelations(x).contains(y)
                && deterministicRelations.getRelations(y).contains(x)) {
            // Mutually determined variables are never tested, so their edge survives every depth.
            return false;
        }

        // Check is each of x, y deterministics in relation to any
        // variable in the condSet. If so, create a
        // DeterministicChoice object, and save it.
        for (int i = 0; i < condSet.size(); i++) {
            // One entry is added for every conditioning set that contains a related variable. The
            // same relation can therefore be recorded many times across subsets and depths.
            if (deterministicRelations.getRelations(x).contains(condSet.get(i))) {
                List detRelation = deterministicRelations.getRelations(x);
                detRelation.add(x);
                deterministicChoiceList.add(new DeterministicChoice(y, detRelation));
                performIndTest = false;
            }

            if (deterministicRelations.getRelations(y).contains(condSet.get(i))) {
                List detRelation = deterministicRelations.getRelations(y);
                detRelation.add(y);
                deterministicChoiceList.add(new DeterministicChoice(x, detRelation));
                performIndTest = false;
            }
        }

        return performIndTest;
    }

    /**
     * Choose "natural" edge.
     * At the end of edge search, the deterministic choices collected during
     * the search are resolved, if data is available.
     */
    protected void chooseNaturalEdges(SepsetMatrix sepSet) {
        // Runs after all adjacency steps, so it sees the final sepsets.
        if (data == null) {
            return;
        }

        System.out.println("Choosing natural edges");


        boolean entropyTest = false;
        InformationWEntropy miTest = new InformationWEntropy(data);

        for (int i = 0; i < deterministicChoiceList.size(); i++) {

            // For each potential deterministic choice...
            DeterministicChoice detChoice = (DeterministicChoice) deterministicChoiceList.get(i);

            // Don't deal with more than two determinism
            if (detChoice.deterministicVars.size() > 2) {
                // Entries with more than two related variables are skipped. The code below reads
                // exactly indices 0 and 1.
                System.out.println("Deterministic relation with more than 2 vars. Cannot handle this.");
                continue;
            }

            // A DeterministicChoice pairs X with the two related variables y and z. A null sepset
            // means no separating set is stored for that pair.
            Variable xVar = detChoice.X;
            Variable yVar = (Variable) detChoice.deterministicVars.get(0);
            Variable zVar = (Variable) detChoice.deterministicVars.get(1);

            // Choose natural edge if exactly one of sepset(x, y) and sepset(x, z) is null.
            if ((sepSet.getSepset(xVar, yVar) == null && sepSet.getSepset(xVar, zVar) != null)
                    || (sepSet.getSepset(xVar, yVar) != null && sepSet.getSepset(xVar, zVar) == null)) {

                // Get x, y and z values.
                int numRows = data.getMaxRowCount();
                // Only the first getMaxRowCount() values of each column are copied.
                double[] dataX = new double[ numRows ];
                double[] dataY = new double[ numRows ];
                double[] dataZ = new double[ numRows ];
                Column x = data.getColumn(xVar.getName());
                Column y = data.getColumn(yVar.getName());
                Column z = data.getColumn(zVar.getName());
                double[] tempD;

                if (x instanceof ContinuousColumn) {
                    tempD = (double[])x.getRawData();
                    for (int j = 0; j < numRows; j++)
                       dataX[j] = tempD[j];
                } else {
                    // A column that is not a ContinuousColumn is expected to hold int[] raw data.
                    // Any other raw type fails the cast.
                    tempD = convertIntToDoubleArray((int[])x.getRawData());
                    for (int j = 0; j < numRows; j++)
                       dataX[j] = tempD[j];
                    // entropyTest is not reset for each entry. After one discrete column is seen,
                    // every later entry takes the entropy branch.
                    entropyTest = true;
                }
                if (y instanceof ContinuousColumn) {
                    tempD = (double[])y.getRawData();
                    for (int j = 0; j < numRows; j++)
                       dataY[j] = tempD[j];
                } else {
                    tempD = convertIntToDoubleArray((int[])y.getRawData());
                    for (int j = 0; j < numRows; j++)
                       dataY[j] = tempD[j];
                    entropyTest = true;
                }
                if (z instanceof ContinuousColumn) {
                    tempD = (double[])z.getRawData();
                    for (int j = 0; j < numRows; j++)
                       dataZ[j] = tempD[j];
                } else {
                    tempD = convertIntToDoubleArray((int[])z.getRawData());
                    for (int j = 0; j < numRows; j++)
                       dataZ[j] = tempD[j];
                    entropyTest = true;
                }

                if (!entropyTest) {

                    System.out.println("Performing regression");

                    double rFittingxy = 0;
                    double rFittingxz = 0;

                    double treshold = 0.94;

                    // The order is incremented before the first fit, so the fits use orders 3, 4
                    // and 5 at most.
                    int regressionOrder = 2;

                    // Fitting stops early once either fit reaches 0.94.
                    while (rFittingxy < treshold && rFittingxz < treshold && regressionOrder < 5) {
                        // Try to fit the x to y
                        regressionOrder++;
                        rFittingxy = StatUtils.rFitting(dataX, dataY, regressionOrder);
                        rFittingxz = StatUtils.rFitting(dataX, dataZ, regressionOrder);
                    }

                    // The null sepset, and so the adjacency, moves to the variable with the better
                    // fit. A tie favours z.
                    if (rFittingxy > rFittingxz) {
                        if (sepSet.getSepset(xVar, yVar) == null) {
                            sepSet.setSepset(xVar, yVar, sepSet.getSepset(xVar, zVar));
                            sepSet.setSepset(xVar, zVar, null);
                        }
                    } else if (sepSet.getSepset(xVar, zVar) == null) {
                        sepSet.setSepset(xVar, zVar, sepSet.getSepset(xVar, yVar));
                        sepSet.setSepset(xVar, yVar, null);
                    }
                } else {
                    System.out.println("Performing entropytest");
                    // Perform entropy test
                    Vector singleVarCondSet = new Vector();

                    // Convert back to Discrete
                    singleVarCondSet.add(DataUtils.toColumnExt(x));

                    System.out.println("Calculating mutualInfoYX, vars: " + yVar.getName() + ", " + xVar.getName());
                    // Calculate mutual info for X and Y
                    float mutualInfoYX = miTest.mutualInfo(yVar, xVar);

                    System.out.println("Calculating mutualInfoZX, vars: " + zVar.getName() + ", " + xVar.getName());
                    // Calculate mutual info for X and Z
                    float mutualInfoZX = miTest.mutualInfo(zVar, xVar);
                    System.out.println("Done computing mutual info");

                    // Here the variable with the higher mutual information with X keeps the
                    // adjacency. A tie favours y.
                    if (mutualInfoYX < mutualInfoZX) {
                        if (sepSet.getSepset(xVar, zVar) == null) {
                            sepSet.setSepset(xVar, zVar, sepSet.getSepset(xVar, yVar));
                            sepSet.setSepset(xVar, yVar, null);
                        }
                    } else if (sepSet.getSepset(xVar, yVar) == null) {
                        sepSet.setSepset(xVar, yVar, sepSet.getSepset(xVar, zVar));
                        sepSet.setSepset(xVar, zVar, null);
                    }
                }
            }

        }
        System.out.println("Choose natural edge done");
    } // End of chooseNaturalEdges

    /**
     * Widens every value without rounding, so the result has the same length as the input.
     */
    private double[] convertIntToDoubleArray(int[] data) {
        double[] doubleData = new double[ data.length ];
        for (int i = 0; i < data.length; i++)
            doubleData[i] = (double)data[i];

        return doubleData;
    }

    public VariableRelations getDeterministicRelations() {
        return deterministicRelations;
    }
}
