/*
 * Tests context graphs, where nodes and edges belong to contexts such as "var1 = second" and the
 * visible graph changes with the chosen context. The checks cover the Swing controller that
 * switches contexts, the context calculator, edits kept across context changes, the older
 * map-based graph, merging graphs and data sets under a "model" variable, filtering data rows by
 * range, and the context data generator. The text of each context is also how the tests find it,
 * both in the combo box and through getContext.
 */
package edu.cmu.tetrad.graph.context;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.swing.JComboBox;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import be.ac.garvevex.ir.statistics.estimators.KdePanelsTest;

import edu.cmu.tetrad.data.ContinuousVariable;
import edu.cmu.tetrad.data.DataLoaders;
import edu.cmu.tetrad.data.DataSavers;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.DiscreteVariable;
import edu.cmu.tetrad.data.DoubleColumn;
import edu.cmu.tetrad.data.MixedDataSet;
import edu.cmu.tetrad.graph.Edge;
import edu.cmu.tetrad.graph.EdgeListGraph;
import edu.cmu.tetrad.graph.Edges;
import edu.cmu.tetrad.graph.Graph;
import edu.cmu.tetrad.graph.Node;
import edu.cmu.tetrad.graph.info.InfoGraphUtils;
import edu.cmu.tetradapp.workbench.GraphWorkbench;

/** Context graphs, their controller, the merger, the data filter and the generator. */
public class ContextGraphsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void controllerShowsOnlyTheElementsOfTheChosenContext() {
        DiscreteVariable v1 = new DiscreteVariable("var1", new String[] {"first", "second"});
        ContinuousVariable v2 = new ContinuousVariable("var2"), v3 = new ContinuousVariable("var3");
        ModelContext first = new DiscreteContextParameter(v1, 0), second = new DiscreteContextParameter(v1, 1);
        ContextGraph cg = new EdgeListContextGraph(new ModelContextList("all"));
        // The graph gets clones of the two parameters. The originals are then used to name the
        // context when var2, var3 and the edge are added.
        cg.addContext((ModelContext) first.clone());
        cg.addContext((ModelContext) second.clone());
        cg.addNode(v1);
        cg.addToContext(v2, first);
        cg.addToContext(v3, second);
        cg.addToContext(Edges.directedEdge(v1, v2), first);
        GraphWorkbench workbench = new GraphWorkbench(cg);
        ContextGraphController controller = new ContextGraphController(workbench);
        // The context is chosen through the controller's own combo box, picking the entry by its
        // text, as a user would.
        JComboBox contexts = KdePanelsTest.find(controller.getContextEditorBox(), JComboBox.class).get(0);
        for (int i = 0; i < contexts.getItemCount(); i++)
            if (contexts.getItemAt(i).toString().equals("var1 = second"))
                contexts.setSelectedIndex(i);
        // Once "var1 = second" is chosen, the workbench shows var3 but not var2. The var1 to var2
        // edge belongs to the first context, so no edges are shown. The complete graph still holds
        // all three nodes.
        Graph shown = workbench.getGraph();
        assertNotNull(shown.getNode("var3"));
        assertNull("outside the context", shown.getNode("var2"));
        assertEquals(0, shown.getNumEdges());
        assertEquals(3, cg.completeGraph().getNumNodes());

        // edit and remove with no parameter chosen do nothing
        ModelContextList context = new ModelContextList("edited");
        context.addParameter((ModelContext) first.clone());
        // With no parameter selected, every button except "add" is clicked, and the single
        // parameter must survive.
        for (javax.swing.JButton b : KdePanelsTest.find(context.parameterEditor(cg, null), javax.swing.JButton.class))
            if (!b.getText().equals("add"))
                b.doClick();
        assertEquals(1, context.getParameters().size());
    }

    @Test
    public void aContextIsSoughtForTheOtherEdgesIntoItsChildren() {
        DiscreteVariable d = new DiscreteVariable("D", 2);
        Node n = new ContinuousVariable("N"), x = new ContinuousVariable("X"), y = new ContinuousVariable("Y");
        Graph g = new EdgeListGraph(java.util.Arrays.asList(d, n, x, y));
        g.addDirectedEdge(d, n);
        g.addDirectedEdge(x, n);
        g.addDirectedEdge(n, y);
        java.util.List<Edge> examined = new java.util.ArrayList<Edge>();
        // context is overridden to record the edges examined for D. Only X to N, the other edge
        // into D's child N, may be examined, not D to N itself or N to Y.
        new ContextCalculator(g, null, null) {
            public void context(Edge e, DiscreteVariable var) {
                examined.add(e);
            }
        }.contexts(d);
        assertEquals(java.util.Arrays.asList(g.getEdge(x, n)), examined);
    }

    @Test
    public void editsOfAContextGraphLastThroughContextChanges() {
        DiscreteVariable v1 = new DiscreteVariable("var1", new String[] {"first", "second"});
        ContinuousVariable a = new ContinuousVariable("A"), b = new ContinuousVariable("B"), c = new ContinuousVariable("C");
        ModelContext first = new DiscreteContextParameter(v1, 0);
        EdgeListContextGraph cg = new EdgeListContextGraph(new ModelContextList("all"));
        cg.addContext((ModelContext) first.clone());
        cg.addContext(new DiscreteContextParameter(v1, 1));
        cg.addNode(a);
        cg.addNode(b);
        cg.addToContext(c, first);
        Edge ab = Edges.undirectedEdge(a, b);
        // The first addEdge returns true. Adding an equal edge again returns false and leaves the
        // edge with its one context.
        assertTrue(cg.addEdge(ab));
        cg.addToContext(ab, first);
        // adding it again keeps its context
        assertFalse(cg.addEdge(Edges.undirectedEdge(a, b)));
        assertEquals(1, cg.getContext(cg.getEdge(a, b)).size());
        // C is hidden in the second context: no edge to it is made there
        cg.setContext(cg.getContext("var1 = second"));
        // In the second context C is hidden, so the B to C edge is refused and never reaches the
        // complete graph.
        assertFalse(cg.addNewEdgeInContext(Edges.undirectedEdge(b, c)));
        assertNull(cg.completeGraph().getEdge(b, c));
        cg.setContext(cg.getContext("var1 = first"));
        // The arrow set in the first context must still be there after switching to "all" and
        // back.
        cg.setEndpoint(a, b, edu.cmu.tetrad.graph.Endpoint.ARROW);
        cg.setContext(cg.getContext("all"));
        cg.setContext(cg.getContext("var1 = first"));
        assertEquals(edu.cmu.tetrad.graph.Endpoint.ARROW, cg.getEndpoint(a, b));
        // After clear, neither the complete graph nor the current view has any node.
        cg.clear();
        cg.setContext(cg.getContext("all"));
        assertEquals(0, cg.completeGraph().getNumNodes() + cg.getNumNodes());

        // every member of an added set is added
        DiscreteVariable k = new DiscreteVariable("K", new String[] {"a", "b"});
        ElementContextSet set = new ElementContextSet(), more = new ElementContextSet();
        set.add(new DiscreteContextParameter(k, 0));
        more.add(new DiscreteContextParameter(k, 0));
        more.add(new DiscreteContextParameter(k, 1));
        // Adding a set adds its members one by one. K = a is already present, so the size is 2,
        // not 3.
        set.add(more);
        assertEquals(2, set.size());
    }

    @Test
    public void edgesMadeInAContextStayInIt() {
        DiscreteVariable d = new DiscreteVariable("D", 2);
        Node x = new ContinuousVariable("X"), y = new ContinuousVariable("Y");
        // The context is a raw map from D to 1. The second node gets its own copy of it.
        java.util.Map inD1 = new java.util.TreeMap();
        inD1.put(d, 1);
        EdgeListContextGraph_jan g = new EdgeListContextGraph_jan();
        g.addNode(x, inD1);
        g.addNode(y, new java.util.TreeMap(inD1));
        g.setContext(inD1);
        // Fully connecting in the context gives one X to Y edge. resetContext hides it, and
        // setting the context again shows it.
        g.fullyConnect(edu.cmu.tetrad.graph.Endpoint.SEGMENT);
        assertEquals(1, g.getEdges().size());
        g.resetContext();
        assertEquals(0, g.getEdges().size());
        g.setContext(inD1);
        assertEquals(1, g.getEdges().size());
    }

    @Test
    public void mergingKeepsCommonElementsInEveryModel() {
        Node a = new ContinuousVariable("A"), b = new ContinuousVariable("B"), c = new ContinuousVariable("C");
        Graph g1 = new EdgeListGraph(java.util.Arrays.asList(a, b, c)), g2 = new EdgeListGraph(java.util.Arrays.asList(a, b));
        g1.addDirectedEdge(a, b);
        g1.addDirectedEdge(b, c);
        g2.addDirectedEdge(a, b);
        // Merging under the variable "model" makes contexts "model = 0" and "model = 1". A to B is
        // in both graphs, so it is seen in each context. B to C is only in the first graph, so it
        // is absent from the default view but shown under "model = 0".
        ContextGraph merged = GraphMergerUtil.merge(new Graph[] {g1, g2}, "model");
        for (String model : new String[] {"model = 0", "model = 1"}) {
            merged.setContext(merged.getContext(model));
            assertNotNull(model, merged.getEdge(merged.getNode("A"), merged.getNode("B")));
        }
        assertNull(merged.getEdge(merged.getNode("B"), merged.getNode("C")));
        merged.setContext(merged.getContext("model = 0"));
        assertNotNull(merged.getEdge(merged.getNode("B"), merged.getNode("C")));
        // the section context is found by its name
        assertNotNull(merged.getContext("section"));
    }

    @Test
    public void dataSetsWithModelColumnsMerge() {
        DataSet with1 = new MixedDataSet(), with2 = new MixedDataSet(), without = new MixedDataSet();
        with1.add(new edu.cmu.tetrad.data.IntColumn("model", "", new int[] {0, 1}));
        with1.add(new DoubleColumn("X", "", new double[] {1, 2}));
        with2.add(new edu.cmu.tetrad.data.IntColumn("model", "", new int[] {1, 1, 0}));
        with2.add(new DoubleColumn("X", "", new double[] {3, 4, 5}));
        without.add(new DoubleColumn("X", "", new double[] {6}));
        // The merged data has 2 + 3 = 5 rows with the model column first. Row 3 is the second row
        // of with2, so its model is 1.
        DataSet both = GraphMergerUtil.merge(with1, with2);
        assertEquals(5, both.getMaxRowCount());
        assertEquals("model", both.getColumn(0).getVariable().getName());
        assertEquals(1.0, both.getColumn(0).get(3));
        DataSet one = GraphMergerUtil.merge(with1, without);
        // the rows of the data set without a model get a new model value
        assertEquals(2.0, one.getColumn(0).get(2));
    }

    @Test
    public void oneSidedRangesEqualThemselvesAndGlobalsJoinEveryParameter() {
        ContinuousVariable y = new ContinuousVariable("Y");
        ContinuousContextParameter below = new ContinuousContextParameter(y, 5.0, ContinuousContextParameter.PSMALLER);
        // A one-sided range (values below 5.0) must equal its own copy.
        assertTrue(below.equalsParameter(new ContinuousContextParameter(below)));
        DiscreteVariable k = new DiscreteVariable("K", new String[] {"a", "b", "c"});
        ElementContextSet set = new ElementContextSet();
        set.add(new DiscreteContextParameter(k, 0));
        set.add(new DiscreteContextParameter(k, 1));
        // The global parameter does not raise the size; only the two values of K count.
        set.addGlobal(new DiscreteContextParameter(new DiscreteVariable("M", 2), 0));
        assertEquals(2, set.size());
    }

    @Test
    public void filterKeepsExactlyTheRowsInTheRange() {
        DataSet data = new MixedDataSet();
        data.add(new DoubleColumn("X", "", new double[] {1, 2, 3, 4, 5}));
        data.add(new DoubleColumn("Y", "", new double[] {2.5, 1, 3, 2, 3.5}));
        // Keeping rows with Y from 2 to 3 keeps Y values 2.5, 3 and 2, so X values 1, 3 and 4.
        // Both bounds are inclusive, and 1 and 3.5 are dropped.
        DataSet kept = DataContextFilter.filter(data, new ContinuousContextParameter((ContinuousVariable) data.getVariable("Y"), 2., 3.));
        assertEquals(3, kept.getMaxRowCount());
        assertEquals(1.0, kept.getColumn(0).get(0));
        assertEquals(3.0, kept.getColumn(0).get(1));
        assertEquals(4.0, kept.getColumn(0).get(2));
    }

    @Test
    public void generatedContextDataLoadsBackAndTheUtilityRuns() throws Exception {
        // The generated data is saved and loaded back, and must keep its variable names and row
        // count.
        DataSet generated = ContextDataSetGenerator.generateContextDataSet0();
        File f = tmp.newFile("context.txt");
        assertTrue(DataSavers.saveDataSetToFile(generated, f));
        DataSet loaded = DataLoaders.loadDataFromFile(f);
        assertEquals(generated.getVariableNamesList(), loaded.getVariableNamesList());
        assertEquals(generated.getMaxRowCount(), loaded.getMaxRowCount());

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output is captured while the utility's main runs and is restored in the finally
        // block. It must print exactly "size = 1".
        System.setOut(new PrintStream(printed));
        try {
            GraphMergerUtil.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertEquals("size = 1", printed.toString().trim());
    }
}
