/*
 * Paints charts into images and reads their pixels back, checks the low-to-high colour ends of a
 * ZChartOptions, and drags the sliders of a chart that has no options; each test builds its own
 * chart and shares nothing.
 */
package be.ac.garvevex.ir.data;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

import edu.cmu.tetrad.data.FloatColumn;

/** The chart program: its points are drawn in the curve's colour inside the axes. */
public class ChartTest {

	@Test
	public void chartDrawsThePointsOfItsOptions() {
		// The x values are out of order, with the largest, 10, before the last, so the maxima
		// below can't come from the last point; y is x / 100 except the last, 0.023.
		float[] x = {2, 3, 4, 5, 6, 7, 8, 9, 10, 1};
		float[] y = {.02f, .03f, .04f, .05f, .06f, .07f, .08f, .09f, .1f, .023f};
		ChartOptions opt = new ChartOptions(new XYRawData(new FloatColumn("x", "", x), new FloatColumn("y", "", y)));
		Chart chart = new Chart(opt);
		chart.setSize(400, 400);
		BufferedImage img = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
		chart.paint(img.getGraphics());
		int curve = opt.GetColor(0, 0, 0, 0).getRGB(), n = 0;
		for (int i = 0; i < 400; i++)
			for (int j = 0; j < 400; j++)
				if (img.getRGB(i, j) == curve) n++;
		// Ten points must cover more than 80 pixels of the curve colour, over 8 each on average.
		assertTrue("points drawn: " + n, n > 10 * 8);
		assertEquals(10, opt.GetRealXMax(), 0);
		assertEquals(0.1, opt.GetYMax(), 1e-6);
	}

	@Test
	public void zChartColoursRangesFromLowToHigh() {
		assertEquals(0, ZChartOptions.logIndex(1, 10, 0));
		assertEquals(10, ZChartOptions.logIndex(1, 10, 1));
		assertEquals(9, ZChartOptions.logIndex(1, 10, 0.5f));
		ZChartOptions z = new ZChartOptions("z", new XYRawData(new FloatColumn("x", "", new float[] {0, 1, 2}),
				new FloatColumn("y", "", new float[] {0, 1, 2})), new FloatColumn("z", "", new float[] {0, 5, 10}), 4);
		Color low = z.GetColor(0, 0, 0, 0), high = z.GetColor(0, 2, 0, 0);
		assertEquals(z.GetColor(0), low);
		assertEquals(z.GetColor(4), high);
		assertNotEquals(low, high);
	}

	@Test
	public void aChartWithoutOptionsTakesASliderDrag() {
		Chart chart = new Chart();
		for (javax.swing.JSlider s : new javax.swing.JSlider[] {chart.mXMaxSlider, chart.mXMinSlider, chart.mYMaxSlider, chart.mYMinSlider}) {
			s.setValueIsAdjusting(true);
			s.setValue(20);
			s.setValueIsAdjusting(false);
		}
		assertNull(chart.chartOptions());
	}
}
