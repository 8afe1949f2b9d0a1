/*
 * Drives DataAnalysisPanel through data and variable choices, waiting on its background
 * calculation thread each time, and reads entropies and information values from its buttons and
 * text; it also fills ComparisonPanel tables and charts from two calls and starts the Applets with
 * two numbers. Components are found through the find helper, and shared statics, the print flag,
 * the default uncaught-exception handler and the bandwidth factor, are set or restored inside the
 * tests that use them.
 */
package be.ac.garvevex.ir.statistics;

import static be.ac.garvevex.ir.statistics.estimators.KdePanelsTest.find;
import static be.ac.garvevex.ir.statistics.estimators.KdePanelsTest.stub;
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

import be.ac.garvevex.ir.data.ChartClearPoints;
import be.ac.garvevex.ir.util.ComponentWindow;

import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.FloatColumn;
import edu.cmu.tetradapp.util.DoubleTextField;

/** The entropy analysis and comparison panels, and the applets that show them. */
public class AnalysisPanelsTest {

    /** x, y = x + noise, z = y + noise. */
    static DataSet chain(String name) {
        // The fixed seed makes every call give the same values: y follows x and z follows y, so z
        // depends on x only through y.
        Random r = new Random(2);
        float[][] v = new float[3][100];
        for (int i = 0; i < 100; i++) {
            v[0][i] = (float) r.nextGaussian();
            v[1][i] = v[0][i] + 0.5f * (float) r.nextGaussian();
            v[2][i] = v[1][i] + 0.5f * (float) r.nextGaussian();
        }
        DataSet data = new DataSet();
        data.setName(name);
        for (int c = 0; c < 3; c++)
            data.add(new FloatColumn("xyz".substring(c, c + 1), "", v[c]));
        return data;
    }

    /**
     * Returns the label of the first button under c that starts with the prefix, or null when none
     * does.
     */
    static String text(java.awt.Container c, String prefix) {
        for (JButton b : find(c, JButton.class))
            if (b.getText().startsWith(prefix))
                return b.getText();
        return null;
    }

    @Test
    public void analysisPanelShowsTheDataSetEntropiesAndConditionalInformation() throws Exception {
        // The flag is static, so each test sets it for itself.
        InformationWEntropy.PRINT_INDEP_TEST = false;
        // each choice starts a calculation in the background; the next waits for it, as a user does
        DataAnalysisPanel panel = new DataAnalysisPanel(chain("first"));
        panel.calculation.join();
        panel.setData(chain("second"));
        panel.calculation.join();
        JTextArea analysis = find(panel, JTextArea.class).get(0);
        assertTrue(analysis.getText(), analysis.getText().startsWith("Dataset: second"));
        DataSet data = chain("third");
        panel.setData(data);
        panel.calculation.join();
        // Here X = x, Y = z and Z = y; given y, x and z are close to independent, so the
        // conditional value must fall below the plain one.
        panel.setVariables(data.getVariable("x"), data.getVariable("z"), data.getVariable("y"));
        panel.calculation.join();
        // substring(7) drops the seven characters of I(X,Y)= and substring(9) the nine of
        // I(X,Y|Z)=.
        float mi = Float.parseFloat(text(panel, "I(X,Y)=").substring(7));
        float cmi = Float.parseFloat(text(panel, "I(X,Y|Z)=").substring(9));
        assertTrue(mi + " " + cmi, cmi < mi);
    }

    @Test
    public void aNewSelectionWaitsForTheRunningCalculation() throws Exception {
        InformationWEntropy.PRINT_INDEP_TEST = false;
        DataSet data = chain("busy");
        // A synchronized Vector, as background threads add to it; the handler collects any
        // exception a calculation thread throws and is reset to null after the joins.
        java.util.List<Throwable> thrown = new java.util.Vector<Throwable>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
        DataAnalysisPanel panel = new DataAnalysisPanel(data);
        Thread first = panel.calculation;
        // chosen while the first calculation still runs
        panel.setVariables(data.getVariable("y"), data.getVariable("z"), null);
        // Both joins are bounded so a hung thread fails the test instead of blocking it.
        panel.calculation.join(60000);
        first.join(10000);
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertFalse(first.isAlive());
        assertEquals(java.util.Collections.emptyList(), thrown);
        assertTrue(text(panel, "I(X,Y)="), Float.parseFloat(text(panel, "I(X,Y)=").substring(7)) > 0);
    }

    /** The number after the prefix in the text. */
    static float after(JTextArea area, String prefix) {
        String t = area.getText();
        // Takes the text after the prefix up to the first whitespace: in "H(Z)=1.25 P(slice)=0.3"
        // the prefix H(Z)= gives 1.25.
        return Float.parseFloat(t.substring(t.indexOf(prefix) + prefix.length()).split("\\s")[0]);
    }

    @Test
    public void analysisPanelSlicesDrawsEntropyFunctionsAndRecalculatesOnNewKdeParameters() throws Exception {
        InformationWEntropy.PRINT_INDEP_TEST = false;
        DataSet data = chain("scaled");
        ((FloatColumn) data.get(2)).scale(10);
        DataAnalysisPanel panel = new DataAnalysisPanel(data);
        panel.calculation.join();
        panel.setVariables(data.getVariable("x"), data.getVariable("y"), data.getVariable("z"));
        panel.calculation.join();
        JTextArea analysis = find(panel, JTextArea.class).get(0);
        float hz = after(analysis, " H(Z)=");

        // z = 10 lies inside z's range only: a cut along x or y would hold nothing
        find(panel, DoubleTextField.class).get(2).setValue(10);
        assertTrue(analysis.getText(), after(analysis, " P(slice)=") > 0.005);

        // the entropy function replaces the 3-D plot
        for (JButton b : find(panel, JButton.class))
            if (b.getText().equals("P(X,Y,Z)") || b.getText().equals("H(z)"))
                b.doClick();
        assertTrue(find(panel, ChartClearPoints.class).get(0).isVisible());

        // another bandwidth selector recalculates every entropy, not only those missing from the cache
        for (java.awt.Component item : find(panel, JMenu.class).get(1).getMenuComponents())
            if (item instanceof JMenuItem && ((JMenuItem) item).getText().equals("KDE parameters"))
                ((JMenuItem) item).doClick();
        for (java.awt.Window w : java.awt.Window.getWindows())
            if (w instanceof ComponentWindow && w.isVisible()) {
                // The first combo box of the opened window picks the second bandwidth selector,
                // then the window is disposed.
                find(w, JComboBox.class).get(0).setSelectedIndex(1);
                w.dispose();
            }
        panel.calculation.join();
        // H(Z) must move by more than 1e-3 from its earlier value.
        assertNotEquals(hz, after(analysis, " H(Z)="), 1e-3);
    }

    @Test
    public void comparisonPanelAddsARowPerDataSetAndADashWithoutZ() {
        ComparisonPanel panel = new ComparisonPanel();
        // the default estimator has no parameter panel
        panel.addMI((be.ac.garvevex.ir.statistics.DataAnalyzer) panel.miBox.getItemAt(0));
        // Selector 0 is the one whose table is read below; selector 5 must be H(X|Z).
        ComparisonPanel.MIValueSelectionClass hx = (ComparisonPanel.MIValueSelectionClass) panel.mValueSelectors.get(0);
        ComparisonPanel.MIValueSelectionClass hxz = (ComparisonPanel.MIValueSelectionClass) panel.mValueSelectors.get(5);
        assertEquals("H(X|Z)", hxz.toString());
        panel.addMiValueSelection(hxz);
        DataSet data = chain("data");
        panel.calculateForData(data, data.getVariable("x"), data.getVariable("y"), null);
        // One call without a Z and one with y as Z give the two data rows under row 0.
        panel.calculateForData(data, data.getVariable("x"), data.getVariable("z"), Arrays.asList(data.getVariable("y")));
        // row 0 names the estimators
        DefaultTableModel table = hx.mTableModel;
        assertEquals(3, table.getRowCount());
        assertEquals("data", table.getValueAt(1, 0));
        // parseFloat fails the test if the cell isn't a number.
        Float.parseFloat((String) table.getValueAt(1, 1));
        // The first call had no Z, so H(X|Z) shows a dash there.
        assertEquals("-", hxz.mTableModel.getValueAt(1, 1));
        Float.parseFloat((String) hxz.mTableModel.getValueAt(2, 1));
        // each data set draws the estimator's P(X) and P(X,Y)
        assertEquals(1, panel.mPxChart.chartOptions().GetNbrCurves());
        assertNotNull(panel.mPxyChart[0].chartOptions());

        // a kernel estimator's bandwidth factor field sets the default factor
        panel.addMI((be.ac.garvevex.ir.statistics.DataAnalyzer) panel.miBox.getItemAt(1));
        // The static factor is saved and put back at the end so later tests see the default.
        float factor = be.ac.garvevex.ir.statistics.bandwidthselectors.AbstractBandwidthSelector.BANDWIDTH_FACTOR;
        find(panel.mTestControlBox, edu.cmu.tetradapp.util.DoubleTextField.class).get(0).setValue(3.0);
        assertEquals(3f, be.ac.garvevex.ir.statistics.bandwidthselectors.AbstractBandwidthSelector.BANDWIDTH_FACTOR, 0);
        be.ac.garvevex.ir.statistics.bandwidthselectors.AbstractBandwidthSelector.setDefaultBandwidthFactor(factor);
    }

    @Test
    public void appletsShowTheAnalysisOrRefuseAnUnknownNumber() throws Exception {
        Applets analysis = new Applets();
        // The stub's value picks the applet: 2 shows the data analysis, 9 is refused with
        // IllegalArgumentException.
        analysis.setStub(stub("2"));
        analysis.init();
        assertEquals(1, find(analysis.getContentPane(), DataAnalysisPanel.class).size());
        try {
            Applets unknown = new Applets();
            unknown.setStub(stub("9"));
            unknown.init();
            fail("number 9 is refused");
        } catch (IllegalArgumentException expected) {
        }
    }
}
