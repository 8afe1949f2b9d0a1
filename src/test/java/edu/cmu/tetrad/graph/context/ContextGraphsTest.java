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
        cg.addContext((ModelContext) first.clone());
        cg.addContext((ModelContext) second.clone());
        cg.addNode(v1);
        cg.addToContext(v2, first);
        cg.addToContext(v3, second);
        cg.addToContext(Edges.directedEdge(v1, v2), first);
        GraphWorkbench workbench = new GraphWorkbench(cg);
        ContextGraphController controller = new ContextGraphController(workbench);
        JComboBox contexts = KdePanelsTest.find(controller.getContextEditorBox(), JComboBox.class).get(0);
        for (int i = 0; i < contexts.getItemCount(); i++)
            if (contexts.getItemAt(i).toString().equals("var1 = second"))
                contexts.setSelectedIndex(i);
        Graph shown = workbench.getGraph();
        assertNotNull(shown.getNode("var3"));
        assertNull("outside the context", shown.getNode("var2"));
        assertEquals(0, shown.getNumEdges());
        assertEquals(3, cg.completeGraph().getNumNodes());
    }

    @Test
    public void mergingKeepsCommonElementsInEveryModel() {
        Node a = new ContinuousVariable("A"), b = new ContinuousVariable("B"), c = new ContinuousVariable("C");
        Graph g1 = new EdgeListGraph(java.util.Arrays.asList(a, b, c)), g2 = new EdgeListGraph(java.util.Arrays.asList(a, b));
        g1.addDirectedEdge(a, b);
        g1.addDirectedEdge(b, c);
        g2.addDirectedEdge(a, b);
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
    public void oneSidedRangesEqualThemselvesAndGlobalsJoinEveryParameter() {
        ContinuousVariable y = new ContinuousVariable("Y");
        ContinuousContextParameter below = new ContinuousContextParameter(y, 5.0, ContinuousContextParameter.PSMALLER);
        assertTrue(below.equalsParameter(new ContinuousContextParameter(below)));
        DiscreteVariable k = new DiscreteVariable("K", new String[] {"a", "b", "c"});
        ElementContextSet set = new ElementContextSet();
        set.add(new DiscreteContextParameter(k, 0));
        set.add(new DiscreteContextParameter(k, 1));
        set.addGlobal(new DiscreteContextParameter(new DiscreteVariable("M", 2), 0));
        assertEquals(2, set.size());
    }

    @Test
    public void filterKeepsExactlyTheRowsInTheRange() {
        DataSet data = new MixedDataSet();
        data.add(new DoubleColumn("X", "", new double[] {1, 2, 3, 4, 5}));
        data.add(new DoubleColumn("Y", "", new double[] {2.5, 1, 3, 2, 3.5}));
        DataSet kept = DataContextFilter.filter(data, new ContinuousContextParameter((ContinuousVariable) data.getVariable("Y"), 2., 3.));
        assertEquals(3, kept.getMaxRowCount());
        assertEquals(1.0, kept.getColumn(0).get(0));
        assertEquals(3.0, kept.getColumn(0).get(1));
        assertEquals(4.0, kept.getColumn(0).get(2));
    }

    @Test
    public void generatedContextDataLoadsBackAndTheUtilityRuns() throws Exception {
        DataSet generated = ContextDataSetGenerator.generateContextDataSet0();
        File f = tmp.newFile("context.txt");
        assertTrue(DataSavers.saveDataSetToFile(generated, f));
        DataSet loaded = DataLoaders.loadDataFromFile(f);
        assertEquals(generated.getVariableNamesList(), loaded.getVariableNamesList());
        assertEquals(generated.getMaxRowCount(), loaded.getMaxRowCount());

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            GraphMergerUtil.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertEquals("size = 1", printed.toString().trim());
    }
}
