/*
 * Drives the interactive kernel density panels, the comparator window, the experiment generators,
 * the distribution selectors and the applet by code, in place of a user. The static helpers are
 * shared with other test classes: find walks the component tree, click turns axis coordinates into
 * a mouse press, and waitForText and chooseInDialog poll from the test thread until the UI has
 * produced something. Results are read back from labels, text fields and chart curves, so some
 * tests depend on the exact label wording.
 */
package be.ac.garvevex.ir.statistics.estimators;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.applet.AppletStub;
import java.applet.AppletContext;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Test;

import be.ac.garvevex.ir.data.Chart;
import be.ac.garvevex.ir.data.DataEditorChart;
import be.ac.garvevex.ir.data.distribution.DiscretizedDistribution;
import be.ac.garvevex.ir.data.distribution.Distribution1DwFunction;
import be.ac.garvevex.ir.data.distribution.DistributionSelector2D;
import be.ac.garvevex.ir.data.distribution.DistributionSelector3D;
import be.ac.garvevex.ir.data.functions.GaussFunction1D;
import be.ac.garvevex.ir.statistics.Applets;
import be.ac.garvevex.ir.util.LoadObjectAction;
import be.ac.garvevex.ir.util.SaveObjectAction;

import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.FloatColumn;

/** The interactive kernel density programs. */
public class KdePanelsTest {

    /** The components of a type under a container, depth first. */
    public static <T> List<T> find(Container c, Class<T> type) {
        // The search is recursive and depth first. A matching container is added and then searched
        // as well. The root container itself is never tested against the type.
        List<T> found = new ArrayList<T>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                found.add(type.cast(child));
            if (child instanceof Container)
                found.addAll(find((Container) child, type));
        }
        return found;
    }

    /** As the user does in the file dialog that opens next: selects the file, then Open or Cancel. */
    public static void chooseInDialog(File file, boolean approve) {
        // A background thread polls every 50 ms, up to 600 times (about 30 s), for a showing
        // window that holds a JFileChooser. The selection and the button press are handed to the
        // event dispatch thread. The thread stops after the first chooser it finds. Call this
        // before the action that opens the dialog.
        new Thread(() -> {
            for (int i = 0; i < 600; i++) {
                for (Window w : Window.getWindows())
                    if (w.isShowing() && !find(w, JFileChooser.class).isEmpty()) {
                        JFileChooser chooser = find(w, JFileChooser.class).get(0);
                        SwingUtilities.invokeLater(() -> {
                            chooser.setSelectedFile(file);
                            if (approve)
                                chooser.approveSelection();
                            else
                                chooser.cancelSelection();
                        });
                        return;
                    }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }).start();
    }

    /** Waits until a text field under the container starts with the prefix; returns its text. */
    public static String waitForText(Container c, String prefix) throws InterruptedException {
        // Polls every 50 ms, up to 600 times, and returns the first text field whose text starts
        // with the prefix. After about 30 s it fails with an AssertionError that names the prefix.
        for (int i = 0; i < 600; i++) {
            for (TextField t : find(c, TextField.class))
                if (t.getText().startsWith(prefix))
                    return t.getText();
            Thread.sleep(50);
        }
        throw new AssertionError("no text " + prefix);
    }

    /** Clicks the editor at the point (x, y) of its axes. */
    static void click(DataEditorChart editor, float x, float y) {
        // The size is set and the editor painted so that pixel and axis positions can be
        // converted. The x loop walks right from pixel 0 until the axis value reaches x. The y
        // loop walks down from the top, where axis values fall, until it reaches y. A left-button
        // press is then dispatched at that pixel.
        editor.setSize(400, 400);
        editor.paint(new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB).getGraphics());
        int px = 0, py = 0;
        while (editor.ReconvertX(px) < x) px++;
        while (editor.ReconvertY(py) > y) py++;
        editor.dispatchEvent(new MouseEvent(editor, MouseEvent.MOUSE_PRESSED, 0, 0, px, py, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    public void kde1DPanelDrawsTheEstimateAndAKernelPerClickedPoint() {
        KDE1DPanel panel = new KDE1DPanel();
        click(panel.mEditorPanel, 3, 5);
        click(panel.mEditorPanel, 4, 5);
        click(panel.mEditorPanel, 7, 5);
        // Three clicks give three points. The chart then has the estimate plus one kernel curve
        // per point, 4 curves in all.
        assertEquals(3, panel.mEditorPanel.xColumn().size());
        assertEquals(4, panel.mChartPanel.chartOptions().GetNbrCurves());
        assertTrue(panel.mEntropyLabel.getText().startsWith("Entropy of distribution = "));
        // each of the n kernels is 1/n of the estimate
        be.ac.garvevex.ir.data.ChartOptions curves = panel.mChartPanel.chartOptions();
        // Sums curve 0 (the estimate) and curves 1 to 3 (the kernels) over the same samples. The
        // kernels must add up to the estimate within 1%.
        float estimate = 0, kernels = 0;
        for (int i = 0; i < curves.yColumn(0).size(); i++) {
            estimate += curves.yColumn(0).atF(i);
            for (int k = 1; k < 4; k++)
                kernels += curves.yColumn(k).atF(i);
        }
        assertEquals(estimate, kernels, estimate / 100);

        // with the automatic bandwidth, a selector chosen in its panel takes over
        for (javax.swing.JCheckBox b : find(panel, javax.swing.JCheckBox.class))
            if (b.getText().equals("Automatic BW"))
                b.doClick();
        // The label is read after switching to the automatic bandwidth. Choosing entry 1 in the
        // first combo box of the parameter panel then has to change it.
        String automatic = panel.mEntropyLabel.getText();
        find(panel.kdeParamsPanel, javax.swing.JComboBox.class).get(0).setSelectedIndex(1);
        assertNotEquals(automatic, panel.mEntropyLabel.getText());
    }

    @Test
    public void kde2DPanelShowsEntropyAndMutualInformation() {
        KDE2DPanel panel = new KDE2DPanel();
        // Clicks five points on the diagonal, from (1, 1) to (5, 5).
        for (int i = 1; i < 6; i++)
            click(panel.mEditorPanel, i, i);
        // The number is what remains of the label once its fixed prefix is removed.
        float mi = Float.parseFloat(panel.mMILabel.getText().replace("Mutual Information(X, Y) = ", ""));
        assertTrue("points on a line are dependent: " + mi, mi > 0.3);
    }

    @Test
    public void kdePanelEstimatesTheSelectedVariablesAndTheAppletShowsIt() throws Exception {
        Random r = new Random(1);
        float[] x = new float[80], y = new float[80];
        for (int i = 0; i < 80; i++) {
            x[i] = (float) r.nextGaussian();
            y[i] = x[i] + 0.3f * (float) r.nextGaussian();
        }
        DataSet data = new DataSet();
        data.add(new FloatColumn("x", "", x));
        data.add(new FloatColumn("y", "", y));
        // without data, a new discretisation size waits for variables
        find(new KdePanel(), edu.cmu.tetradapp.util.IntTextField.class).get(0).setValue(33);
        // the panel starts on the first two variables
        KdePanel panel = new KdePanel(data);
        // The panel writes its result into a text field. waitForText polls until that text appears
        // and then returns the whole of it.
        String mi = waitForText(panel, "the entropy of the KDE");
        assertTrue(mi, mi.contains("the mutual information"));
        assertFalse(find(panel, Chart.class).isEmpty());

        Applets applet = new Applets();
        // The stub answers only the "number" parameter. With "3" the applet must hold exactly one
        // KdePanel.
        applet.setStub(stub("3"));
        applet.init();
        assertEquals(1, find(applet.getContentPane(), KdePanel.class).size());
    }

    @Test
    public void comparatorRunsTheExperimentsOnTheGivenDistribution() throws Exception {
        // The window gets a Gaussian with mean 50 and width 10 on the range 0 to 100.
        KDEComparatorWindow window = new KDEComparatorWindow(new Distribution1DwFunction(0f, 100f, new GaussFunction1D(50, 10)));
        // averaged tests draw their own samples, which the results offer to save
        for (AbstractButton b : find(window.getContentPane(), AbstractButton.class))
            if (b.getText().startsWith("average tests") || b.getText().equals("create Sample Set and KDE"))
                b.doClick();
        // The KL distance is parsed from the text after its fixed prefix and must lie in [0, 1).
        String kl = waitForText(window.getContentPane(), "The KL distance : ");
        float d = Float.parseFloat(kl.substring("The KL distance : ".length()));
        assertTrue(kl, d >= 0 && d < 1);

        // Save Results writes the results, Load Results shows them again
        Container results = null;
        // Polls every 50 ms, up to 600 times, for the "Save sample dataset" button. The container
        // holding that button is taken as the results panel.
        for (int i = 0; results == null && i < 600; i++, Thread.sleep(50))
            for (AbstractButton b : find(window.getContentPane(), AbstractButton.class))
                if (b.getText().equals("Save sample dataset"))
                    results = b.getParent();
        File file = File.createTempFile("results", ".pp");
        file.deleteOnExit();
        // The results panel is written to a temporary file and read back. The third text field has
        // to match after the round trip.
        SaveObjectAction.writeObject2FilePrintErrors(file, results);
        Container loaded = (Container) LoadObjectAction.deserializeFromFile(file);
        assertEquals(find(results, TextField.class).get(2).getText(), find(loaded, TextField.class).get(2).getText());
        window.dispose();
    }

    /** A sample of n points in dims dimensions. */
    static DataSet points(int n, int dims) {
        // The seed is the dimension count, so each size gives the same sample on every run.
        Random r = new Random(dims);
        DataSet data = new DataSet();
        for (int d = 0; d < dims; d++) {
            float[] v = new float[n];
            for (int i = 0; i < n; i++)
                v[i] = (float) r.nextGaussian();
            data.add(new FloatColumn("V" + d, "", v));
        }
        return data;
    }

    @Test
    public void everyExperimentDrawsItsOwnSampleAndTheFirstIsTheOneShown() {
        List<Float> drawn = new ArrayList<Float>();
        // Each value drawn through the cumulative probability is recorded, which lets the test
        // count the draws and compare them with the data shown.
        Distribution1DwFunction gauss = new Distribution1DwFunction(0f, 100f, new GaussFunction1D(50, 10)) {
            public float accumulatedProbability1D(float p) {
                float x = super.accumulatedProbability1D(p);
                drawn.add(x);
                return x;
            }
        };
        Kde2DExperimentGenerator line = new Kde2DExperimentGenerator(gauss, 20, 3, new KdeParams(50, new be.ac.garvevex.ir.statistics.bandwidthselectors.ConstantBandwidthSelector()));
        line.setProgressBar(new javax.swing.JProgressBar());
        line.createExperiments();
        // 20 points in each of 3 experiments make 60 draws. The first 20 drawn are exactly column
        // 0 of sampleData, so the first experiment's sample is the one shown.
        assertEquals(60, drawn.size());
        for (int i = 0; i < 20; i++)
            assertEquals(drawn.get(i), ((edu.cmu.tetrad.data.ColumnExt) line.sampleData.get(0)).atF(i), 0);

        // A one-element array acts as a counter that the anonymous subclass can update, because
        // lambdas and inner classes can only use effectively final locals.
        int[] draws = new int[1];
        for (int dims = 2; dims <= 3; dims++) {
            KernelDensityEstimation shape = new KernelDensityEstimation(points(40, dims), new be.ac.garvevex.ir.statistics.bandwidthselectors.ConstantBandwidthSelector(), 8) {
                public float[] accProbabilityPoint(float p) {
                    draws[0]++;
                    return super.accProbabilityPoint(p);
                }
            };
            KdeParams params = new KdeParams(8, new be.ac.garvevex.ir.statistics.bandwidthselectors.ConstantBandwidthSelector());
            // Two dimensions use the 3D generator and three use the 4D one. Each must call
            // accProbabilityPoint once per drawn point, so 20 × 3 = 60 times.
            KdeExperimentGenerator generator = dims == 2 ? new Kde3DExperimentGenerator(shape, 20, 3, params)
                    : new Kde4DExperimentGenerator(shape, 20, 3, params);
            generator.setProgressBar(new javax.swing.JProgressBar());
            draws[0] = 0;
            generator.createExperiments();
            assertEquals(60, draws[0]);
        }
    }

    @Test
    public void selectorsMakeTheDrawnDistributions() {
        DistributionSelector2D curve = new DistributionSelector2D();
        DataEditorChart editor = find(curve, DataEditorChart.class).get(0);
        // a triangle from 2 to 8, highest at 5
        float[][] points = {{8, 0}, {2, 0}, {5, 6}};
        for (float[] p : points) {
            editor.xColumn().add(p[0]);
            editor.yColumn().add(p[1]);
        }
        DiscretizedDistribution d = curve.distribution();
        assertEquals(1, d.dimCount());
        // The triangle is symmetric about 5, so its median is near 5. At 1, outside the triangle,
        // the density is 0.
        assertEquals(5, d.accProbabilityPoint(0.5f)[0], 0.2);
        assertEquals(0, d.probability(new float[] {1}), 0);

        DistributionSelector3D shape = new DistributionSelector3D();
        editor = find(shape, DataEditorChart.class).get(0);
        // Adds eight points on the diagonal, from (1, 1) to (8, 8). The drawn density at (4, 4)
        // must be more than ten times the density at the off-diagonal (8, 1).
        for (int i = 1; i < 9; i++) {
            editor.xColumn().add(i);
            editor.yColumn().add(i);
        }
        DiscretizedDistribution d2 = shape.distribution();
        assertEquals(2, d2.dimCount());
        assertTrue(d2.probability(new float[] {4, 4}) > 10 * d2.probability(new float[] {8, 1}));
    }

    /**
     * The stub answers only the "number" parameter and returns null for every other name.
     */
    public static AppletStub stub(String number) {
        return new AppletStub() {
            public String getParameter(String name) { return "number".equals(name) ? number : null; }
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return null; }
            public URL getCodeBase() { return null; }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        };
    }
}
