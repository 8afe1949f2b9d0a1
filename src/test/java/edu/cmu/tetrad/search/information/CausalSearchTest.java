/*
 * JUnit tests for the phased causal search, its runners and the edge info editors. The collider
 * generator builds seeded continuous data in which A and B are independent causes of C and C
 * causes D. The tests run the correlation search, the conditional adjacency search and the
 * orientation runners on that data, then assert the resulting graph, the stage stored in the
 * graph's GraphInfo, and the state of the panels. Several tests set the static
 * IndTestFactory.lastUsedIndependenceMap so that a runner uses a given map, and reset it to null
 * afterwards.
 */
package edu.cmu.tetrad.search.information;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import javax.swing.JList;
import javax.swing.JTable;

import org.junit.Test;

import be.ac.garvevex.ir.statistics.InformationWEntropy;
import be.ac.garvevex.ir.statistics.estimators.KdePanelsTest;

import edu.cmu.tetrad.data.ContinuousDataSet;
import edu.cmu.tetrad.data.DataLoaders;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.DataWrapper;
import edu.cmu.tetrad.data.FloatColumn;
import edu.cmu.tetrad.data.IntColumn;
import edu.cmu.tetrad.data.MixedDataSet;
import edu.cmu.tetrad.graph.Edge;
import edu.cmu.tetrad.graph.Endpoint;
import edu.cmu.tetrad.graph.Graph;
import edu.cmu.tetrad.graph.Node;
import edu.cmu.tetrad.graph.info.EdgeIndirectCI;
import edu.cmu.tetrad.graph.info.EdgeIndirectKnowledge;
import edu.cmu.tetrad.graph.info.EdgeInfo;
import edu.cmu.tetrad.graph.info.EdgeInfoPanel;
import edu.cmu.tetrad.graph.info.EdgesInfoMatrix;
import edu.cmu.tetrad.graph.info.EdgesInfoMatrixComparator;
import edu.cmu.tetrad.graph.info.EdgesInfoMatrixEditor;
import edu.cmu.tetrad.graph.info.GraphInfo;
import edu.cmu.tetrad.graph.info.GraphInfoPanel;
import edu.cmu.tetrad.graph.info.InfoGraphUtils;
import edu.cmu.tetrad.graph.info.NodeInfo;
import edu.cmu.tetrad.ind.IndTestCorrMatrix;
import edu.cmu.tetrad.ind.IndTestFactory;
import edu.cmu.tetrad.ind.IndependenceMap;
import edu.cmu.tetrad.ind.Knowledge;
import edu.cmu.tetrad.search.BasicSearchParams;
import edu.cmu.tetrad.search.SepsetMatrixImpl;

/** The phased causal search, its runners and the edge info editors. */
public class CausalSearchTest {

    /** A and B independent, C = A + B + noise, D = C + noise. */
    static ContinuousDataSet collider(int n, long seed) {
        Random r = new Random(seed);
        float[][] v = new float[4][n];
        for (int i = 0; i < n; i++) {
            v[0][i] = (float) r.nextGaussian();
            v[1][i] = (float) r.nextGaussian();
            // C sums two independent causes, so A and B are independent but become dependent given
            // C; this is the collider the orientation tests look for.
            v[2][i] = v[0][i] + v[1][i] + 0.4f * (float) r.nextGaussian();
            // D depends on A and B only through C, so C separates A from D.
            v[3][i] = v[2][i] + 0.4f * (float) r.nextGaussian();
        }
        ContinuousDataSet data = new ContinuousDataSet();
        data.setName("collider");
        for (int c = 0; c < 4; c++)
            data.add(new FloatColumn("ABCD".substring(c, c + 1), "", v[c]));
        return data;
    }

    /**
     * True only for from -> to, that is, an arrowhead at to and a plain segment at from; an
     * undirected or bidirected edge fails.
     */
    static boolean directed(Graph g, String from, String to) {
        return g.getEndpoint(g.getNode(from), g.getNode(to)) == Endpoint.ARROW
            && g.getEndpoint(g.getNode(to), g.getNode(from)) == Endpoint.SEGMENT;
    }

    @Test
    public void phasedSearchRunsEachRunnerFromItsButtonInTurn() {
        InformationWEntropy.PRINT_INDEP_TEST = false;
        // The graph starts with every pair of the data file's variables connected.
        Graph g = InfoGraphUtils.createFullConnectedGraphWithInfo(DataLoaders.loadDataFromGivenFile("src/test/resources/coins.txt"));
        PhasedSearchEditorList search = new PhasedSearchEditorList(g);
        // knowledge, correlation, conditional adjacency (depth 1, 2), choice, the three orientations
        for (int i = 0; i < 8; i++) {
            // Each runner's button must be enabled when its turn comes, so each run must enable
            // the next one; on failure, the message names the runner and the stage.
            assertTrue(search.mRunners.get(i) + " at " + search.mStage.getText(), search.mRunButtons.get(i).isEnabled());
            search.mRunButtons.get(i).doClick();
            // the correlation search logs the dependent pairs as such
            if (i == 1)
                assertTrue(search.mLog.getText(), search.mLog.getText().contains("A _||_ B") && search.mLog.getText().contains("C ~ D"));
        }
        // After the eight runs, the stage label reads Stage 6.
        assertTrue(search.mStage.getText(), search.mStage.getText().startsWith("Stage 6"));
        // Once its turn has passed, the correlation runner's button stays disabled.
        assertFalse(search.mRunButtons.get(1).isEnabled());
        assertFalse(g.isAdjacentTo(g.getNode("A"), g.getNode("B")));
        assertTrue(g.getEdges().toString(), directed(g, "A", "C"));
        assertTrue(directed(g, "B", "C"));
        assertTrue(directed(g, "C", "D"));
        // curve fitting of each variable on its parents: D on C, and C on A and B, though the
        // simplex of the quotient C = A / B reaches its limit on the zeros of B
        search.mRunButtons.get(12).doClick();
        // Index 12 must hold the curve fitting runner for this cast to succeed.
        assertEquals(2, ((CurveFittingRunner) search.mRunners.get(12)).functions().getSize());
    }

    @Test
    public void graphInfoPanelListsExcludedNodes() {
        // The graph starts with no edges.
        Graph g = InfoGraphUtils.createNotConnectedGraphWithInfo(collider(20, 2));
        // Each node gets analysis state 1, and the panel's list is then expected to show all 4.
        for (Object n : g.getNodes())
            ((NodeInfo) ((Node) n).getObject()).mAnalysisState = 1;
        GraphInfoPanel panel = new GraphInfoPanel(g);
        JList list = KdePanelsTest.find(panel, JList.class).get(0);
        assertEquals(4, list.getModel().getSize());
        list.setSelectedIndices(new int[] {0, 1});
        // Only the two selected nodes get joined, so the graph ends with exactly one edge.
        panel.addEdgesForAnalysis();
        assertTrue(g.isAdjacentTo(g.getNode("A"), g.getNode("B")));
        assertEquals(1, g.getNumEdges());
    }

    @Test
    public void runnersStoppedWhileRunningKeepTheirLogAndTheFitTableKeepsEachBranch() {
        ContinuousDataSet data = collider(50, 8);
        Graph g = InfoGraphUtils.createFullConnectedGraphWithInfo(data);
        // The runner works on a wrapper of the data and its graph.
        CorrelationSearchRunner runner = new CorrelationSearchRunner(new edu.cmu.tetrad.data.DataWrapper(data, g), new BasicSearchParams());
        // the user presses stop during the first test
        IndTestFactory.lastUsedIndependenceMap = new IndependenceMap(data.getVariables(), new IndTestCorrMatrix(data, 0.01)) {
            { mDataSet = data; }
            public boolean isIndependent(edu.cmu.tetrad.data.Variable x, edu.cmu.tetrad.data.Variable y, List z) {
                runner.stop();
                return super.isIndependent(x, y, z);
            }
        };
        // The finally block resets the static map so later tests don't pick it up, even if run
        // throws.
        try {
            runner.run();
        } finally {
            IndTestFactory.lastUsedIndependenceMap = null;
        }
        // A run stopped partway must still leave a log.
        assertNotNull(runner.getLog());
        // This runner stops itself as soon as it asks for its params.
        ChooseNatEdgeRunner choice = new ChooseNatEdgeRunner(new edu.cmu.tetrad.data.DataWrapper(data, g)) {
            public edu.cmu.tetrad.ind.SearchParams getParams() {
                stop();
                return super.getParams();
            }
        };
        choice.run();
        assertNotNull(choice.getLog());

        // a discrete function takes a row per branch, also when a function follows it
        float[] x = new float[16], y = new float[16];
        int[] k = new int[16];
        for (int i = 0; i < 16; i++) {
            x[i] = i;
            k[i] = i % 2;
            // y is 1 + 2x on even rows and 11 + 2x on odd ones, giving one line per value of k;
            // for example, row 3 has y = 1 + 6 + 10 = 17.
            y[i] = 1 + 2 * i + 10 * k[i];
        }
        MixedDataSet fit = new MixedDataSet();
        fit.add(new FloatColumn("x", "", x));
        fit.add(new FloatColumn("y", "", y));
        fit.add(new edu.cmu.tetrad.data.IntColumn("k", "", k));
        // A discrete function of y on x, split by k, has one branch for each of k's 2 values.
        be.ac.garvevex.ir.data.functions.FunctionDiscr discr = new be.ac.garvevex.ir.data.functions.FunctionDiscr(
            fit.getVariable("y"), (edu.cmu.tetrad.data.DiscreteVariable) fit.getVariable("k"), new be.ac.garvevex.ir.util.OneObjectList(fit.getVariable("x")));
        discr.learn(fit);
        be.ac.garvevex.ir.data.functions.Lineair line = new be.ac.garvevex.ir.data.functions.Lineair(fit.getVariable("y"), new be.ac.garvevex.ir.util.OneObjectList(fit.getVariable("x")));
        line.learn(fit);
        javax.swing.DefaultListModel functions = new javax.swing.DefaultListModel();
        // The functions are added after the panel is built, so the table has to follow the list
        // model to show them.
        CurveFittingPanel panel = new CurveFittingPanel(functions, 16);
        functions.addElement(discr);
        functions.addElement(line);
        JTable table = KdePanelsTest.find(panel, JTable.class).get(0);
        // The count is 2 rows for the two branches of discr and 1 for the line, giving 3.
        assertEquals(3, table.getRowCount());
        // Row 2, column 1 names the function that follows the branches.
        assertEquals("Lineair", table.getValueAt(2, 1));
    }

    @Test
    public void aNewColumnOfAnotherLengthIsNotAdded() {
        Graph g = InfoGraphUtils.createNotConnectedGraphWithInfo(collider(20, 2));
        GraphInfoPanel panel = new GraphInfoPanel(g);
        // The new column has 3 rows against the graph's 20, so it must be refused.
        DataSet shorter = new DataSet();
        shorter.add(new FloatColumn("E", "", new float[] {1, 2, 3}));
        panel.addNewColumns(shorter);
        assertNull(g.getNode("E"));
    }

    @Test
    public void independentVariablesLoseTheirEdgeAndKnowledgeForbidsOne() {
        ContinuousDataSet data = collider(300, 3);
        Graph g = InfoGraphUtils.createFullConnectedGraphWithInfo(data);
        Knowledge knowledge = new Knowledge(data.getVariableNamesList());
        // Forbidding both directions rules out either orientation of C - D.
        knowledge.setEdgeForbidden("C", "D", true);
        knowledge.setEdgeForbidden("D", "C", true);
        // the unconditional tests are the correlation search's
        CorrelationSearch correlations = new CorrelationSearch(g, new IndTestCorrMatrix(data, 0.01));
        correlations.setKnowledge(knowledge);
        correlations.search();
        FasConditional fas = new FasConditional(g, new IndTestCorrMatrix(data, 0.01));
        fas.setKnowledge(knowledge);
        // Depth 1 allows conditioning on one variable, which is enough to separate A from D by C.
        fas.setDepth(1);
        fas.setCheckEquivalence(false);
        fas.search();
        Node a = g.getNode("A"), b = g.getNode("B"), c = g.getNode("C"), d = g.getNode("D");
        assertFalse(g.isAdjacentTo(a, b));
        assertFalse("forbidden both ways", g.isAdjacentTo(c, d));
        // A and D are separated by C
        assertFalse(g.isAdjacentTo(a, d));
        // The separating set is kept as EdgeInfo in the graph's sepset matrix; ad stays null when
        // that matrix is another type, and the next line then fails.
        EdgeInfo ad = ((GraphInfo) g.getObject()).sepsetMatrix() instanceof EdgesInfoMatrix
            ? ((EdgesInfoMatrix) ((GraphInfo) g.getObject()).sepsetMatrix()).edgeInfo(a, d) : null;
        // The indirect info of A - D must name C as its conditioning set.
        assertEquals(new HashSet<Node>(Arrays.asList(c)), ((EdgeIndirectCI) ad.edgeIndirectInfo()).indirectCondSet());
        assertTrue(g.isAdjacentTo(a, c));

        // an output never causes an input
        Knowledge io = new Knowledge(data.getVariableNamesList());
        // A is flagged with true and C with false; the forbidden C -> A below shows C taken as the
        // output.
        io.setInOutputVariables(Arrays.asList("A"), true);
        io.setInOutputVariables(Arrays.asList("C"), false);
        assertTrue(io.isEdgeForbidden("C", "A"));
        assertFalse(io.isEdgeForbidden("A", "C"));
        assertTrue(io.isNoEdgeRequired("A", "C"));
    }

    /** The adjacencies of the collider data, by correlation and conditional correlation. */
    static Graph adjacencies(ContinuousDataSet data) {
        // The same two phases as above, with empty knowledge and the default depth.
        Graph g = InfoGraphUtils.createFullConnectedGraphWithInfo(data);
        CorrelationSearch correlations = new CorrelationSearch(g, new IndTestCorrMatrix(data, 0.01));
        correlations.setKnowledge(new Knowledge());
        correlations.search();
        FasConditional fas = new FasConditional(g, new IndTestCorrMatrix(data, 0.01));
        fas.setKnowledge(new Knowledge());
        fas.setCheckEquivalence(false);
        fas.search();
        return g;
    }

    @Test
    public void collidersAndRulesOrientTheEdges() {
        Graph g = adjacencies(collider(300, 4));
        // The runner with 1 orients the collider at C; the one with 2 then applies the rules to
        // the remaining edge C - D.
        new PcOrientRunner(g, new Knowledge(), 1, new BasicSearchParams()).run();
        assertTrue(directed(g, "A", "C"));
        assertTrue(directed(g, "B", "C"));
        new PcOrientRunner(g, new Knowledge(), 2, new BasicSearchParams()).run();
        // away from the collider
        assertTrue(directed(g, "C", "D"));
        // Both phases leave the graph at the orientation stage.
        assertEquals(GraphInfo.STAGE_ORIENT, ((GraphInfo) g.getObject()).stage());
    }

    @Test
    public void aColliderLeavesAnEdgeThatAlreadyPointsIntoIt() {
        // C has three independent causes: A -> C is found with B, then again with D
        ContinuousDataSet data = collider(300, 4);
        // A separate generator with the same seed redraws D and C without touching A and B.
        Random r = new Random(4);
        FloatColumn a = (FloatColumn) data.get(0), b = (FloatColumn) data.get(1), c = (FloatColumn) data.get(2), d = (FloatColumn) data.get(3);
        for (int i = 0; i < 300; i++) {
            // D becomes a third independent cause and C is recomputed from A, B and D, so A -> C
            // is oriented once with B and again with D, and the second time must keep the arrow
            // already there.
            d.setData(i, r.nextGaussian());
            c.setData(i, a.at(i) + b.at(i) + d.at(i) + 0.4 * r.nextGaussian());
        }
        Graph g = adjacencies(data);
        new PcOrientRunner(g, new Knowledge(), 1, new BasicSearchParams()).run();
        assertTrue(directed(g, "A", "C"));
        assertTrue(directed(g, "B", "C"));
        assertTrue(directed(g, "D", "C"));
        assertEquals(GraphInfo.STAGE_ORIENT, ((GraphInfo) g.getObject()).stage());
    }

    @Test
    public void sepsetMatrixIsSymmetric() {
        DataSet data = collider(5, 5);
        List nodes = data.getVariables();
        // Sepsets are stored per unordered pair.
        SepsetMatrixImpl sepsets = new SepsetMatrixImpl(nodes);
        Set sep = new HashSet(Arrays.asList(nodes.get(2)));
        sepsets.setSepset(nodes.get(0), nodes.get(3), sep);
        // The very set object stored comes back for the reversed pair.
        assertSame(sep, sepsets.getSepset(nodes.get(3), nodes.get(0)));
        // A pair never set gives null.
        assertNull(sepsets.getSepset(nodes.get(0), nodes.get(1)));
    }

    @Test
    public void edgeInfoEditorsShowAndStoreTheInfo() {
        Graph g = InfoGraphUtils.createFullConnectedGraphWithInfo(collider(20, 6));
        Edge e = (Edge) g.getEdges().get(0);
        // The panel edits the info object attached to an edge, and saveInfo writes the fields back
        // into it.
        EdgeInfoPanel panel = new EdgeInfoPanel(e, g.getNodes());
        // The first float field holds the correlation.
        KdePanelsTest.find(panel, edu.cmu.tetradapp.util.FloatTextField.class).get(0).setValue(0.5f);
        panel.saveInfo();
        assertEquals(0.5f, ((EdgeInfo) e.getObject()).mCorrelation, 1e-6);
        // two edges made indirect by conditioning get a CI object each
        Edge other = (Edge) g.getEdges().get(1);
        for (Edge edge : new Edge[] {e, other}) {
            panel.setEdge(edge);
            // Index 2 of the first combo box marks the edge as indirect by conditioning.
            KdePanelsTest.find(panel, be.ac.garvevex.ir.util.JJComboBox.class).get(0).setSelectedIndex(2);
            panel.saveInfo();
        }
        // Each edge must get its own CI object, not a shared one.
        assertNotSame(((EdgeInfo) e.getObject()).mEdgeIndirect, ((EdgeInfo) other.getObject()).mEdgeIndirect);

        EdgesInfoMatrix matrix = new EdgesInfoMatrix(g);
        EdgesInfoMatrixEditor editor = new EdgesInfoMatrixEditor(matrix);
        // One row per node of the 4-variable graph.
        assertEquals(4, editor.getRowCount());
        // a choice below the diagonal lasts through two saves
        EdgeInfo chosen = new EdgeInfo();
        chosen.setComment("chosen");
        // Row 2, column 1 lies below the diagonal, between nodes 2 and 1.
        editor.getModel().setValueAt(chosen, 2, 1);
        editor.updateInfoMatrix();
        // The second save must not overwrite the choice from the mirrored cell above the diagonal.
        editor.updateInfoMatrix();
        Node n1 = (Node) g.getNodes().get(1), n2 = (Node) g.getNodes().get(2);
        assertEquals("chosen", matrix.edgeInfo(n2, n1).comment());
        // a file of data, not of a matrix or graph, gives a matrix of its variables
        KdePanelsTest.chooseInDialog(new File("src/test/resources/coins.txt"), true);
        assertEquals(4, new EdgesInfoMatrixEditor(EdgesInfoMatrixEditor.loadEdgesInfoMatrixFromFile("Open")).getRowCount());
        JTable comparison = new EdgesInfoMatrixComparator(matrix, new EdgesInfoMatrix(g));
        assertEquals(4, comparison.getRowCount());
        // Rendering a cell below the diagonal must not throw.
        comparison.prepareRenderer(comparison.getCellRenderer(3, 1), 3, 1);
        // a dragged column keeps its node: the diagonal stays blank
        comparison.getColumnModel().moveColumn(0, 2);
        // After the move, view column 2 shows model column 0, that is node 0, so the cell at row 0
        // lies on the diagonal and stays blank.
        assertEquals("", ((javax.swing.JLabel) comparison.prepareRenderer(comparison.getCellRenderer(0, 2), 0, 2)).getText());
    }

    @Test
    public void determinismAndTheCachedConditionalSearch() {
        Random r = new Random(7);
        int[] b = new int[200], e = new int[200], x = new int[200];
        for (int i = 0; i < 200; i++) {
            b[i] = r.nextInt(3);
            // 2 - b maps 0, 1, 2 to 2, 1, 0 one to one, so B and E each determine the other.
            e[i] = 2 - b[i];
            x[i] = r.nextInt(2);
        }
        DataSet data = new MixedDataSet();
        data.add(new IntColumn("B", "", b));
        data.add(new IntColumn("E", "", e));
        data.add(new IntColumn("X", "", x));
        Graph det = new DetermRelationsSearch(data).search();
        Edge be = det.getEdge(det.getNode("B"), det.getNode("E"));
        // A determination both ways gives arrows at both ends.
        assertEquals(Endpoint.ARROW, be.getEndpoint1());
        assertEquals(Endpoint.ARROW, be.getEndpoint2());
        // C = A xor X is found on the pair A, X only: the default depth has no limit
        int[] a = new int[200], c = new int[200];
        for (int i = 0; i < 200; i++) {
            a[i] = r.nextInt(2);
            // C is a function of A and X together, while each alone is independent of C, so only a
            // search over the pair finds it with zero remaining entropy.
            c[i] = a[i] ^ x[i];
        }
        DataSet xorData = new MixedDataSet();
        xorData.add(new IntColumn("A", "", a));
        xorData.add(new IntColumn("X", "", x));
        xorData.add(new IntColumn("C", "", c));
        DetermRelationsSearch xor = new DetermRelationsSearch(xorData);
        xor.search();
        assertTrue(xor.log().getLog(), xor.log().getLog().contains("C = f(A, X)  Remaining entropy: 0.0"));

        DataSet small = collider(80, 8);
        // Dropping D leaves A, B and C.
        small.remove(3);
        Graph g = InfoGraphUtils.createFullConnectedGraphWithInfo(small);
        // The data is taken from the graph's node info, so the map's variables match the graph's
        // nodes.
        DataSet d = InfoGraphUtils.extractDataFromGraph(g);
        IndependenceMap map = new IndependenceMap(d, new InformationWEntropy(d));
        // The runner picks up this map through the static field; the line after the run clears it
        // again.
        IndTestFactory.lastUsedIndependenceMap = map;
        new FasConditionalRunner(new DataWrapper(d, g), new BasicSearchParams()).run();
        IndTestFactory.lastUsedIndependenceMap = null;
        // the conditional tests went through the map
        assertTrue(map.nbrTests() > 0);
        // The conditional adjacency run leaves the graph at the conditional independence stage.
        assertEquals(GraphInfo.STAGE_COND_IND, ((GraphInfo) g.getObject()).stage());
    }
}
