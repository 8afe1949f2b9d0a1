/*
 * Fits curves to sixteen rows of y = a + b x + c x^2 with a plus-minus 0.01 error and checks the
 * recovered coefficients, the choice of the least complex function, the per-value functions of a
 * discrete input, products and quotients, and the analysis panel's table, curves, split list and
 * data editor. Every test builds its data anew with data(a, b, c).
 */
package be.ac.garvevex.ir.data.functions;

import static org.junit.Assert.*;

import org.junit.Test;

import be.ac.garvevex.ir.util.OneObjectList;

import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.DiscreteVariable;
import edu.cmu.tetrad.data.FloatColumn;
import edu.cmu.tetrad.data.IntColumn;
import edu.cmu.tetrad.data.MixedDataSet;
import edu.cmu.tetrad.data.Variable;

/** Curve fitting and the regression analysis panel. */
public class RegressionTest {

	/** x = 0.5, 1, ... 8 with y = a + b x + c x^2, plus a small alternating error; g splits the rows in two. */
	static DataSet data(double a, double b, double c) {
		int n = 16;
		float[] x = new float[n], y = new float[n];
		int[] g = new int[n];
		for (int i = 0; i < n; i++) {
			x[i] = 0.5f * (i + 1);
			// With a = 1, b = 2, c = 3 the first row has x = 0.5 and y = 1 + 1 + 0.75 + 0.01 =
			// 2.76; even rows add 0.01, odd rows subtract it.
			y[i] = (float) (a + b * x[i] + c * x[i] * x[i] + (i % 2 == 0 ? 0.01 : -0.01));
			g[i] = i % 2;
		}
		DataSet data = new MixedDataSet();
		data.add(new FloatColumn("x", "", x));
		data.add(new FloatColumn("y", "", y));
		data.add(new IntColumn("g", "", g));
		return data;
	}

	@Test
	public void panelFillsTheTableAndDrawsTheFittedCurves() {
		DataSet data = data(1, 2, 3);
		RegressionAnalysisPanel panel = new RegressionAnalysisPanel(data);
		panel.setVariables(data.getVariable("x"), data.getVariable("y"), null);
		assertEquals("Lineair", panel.mTableModel.getValueAt(0, 1));
		assertEquals("2-Polynomial", panel.mTableModel.getValueAt(1, 1));
		assertEquals(Boolean.TRUE, panel.mTableModel.getValueAt(1, 0));
		assertEquals(0.0, Double.parseDouble((String) panel.mTableModel.getValueAt(0, 4)), 0);
		// the data and one curve per univariate candidate
		assertEquals(7, panel.mPlot.chartOptions().GetNbrCurves());
		assertFalse(panel.mPlot.chartOptions().GetCurveVisible(4));
	}

	@Test
	public void aKnownPolynomialIsRecovered() {
		DataSet data = data(1, 2, 3);
		SimplePolynomial p = new SimplePolynomial(data.getVariable("y"), data.getVariable("x"), 2);
		p.learn(data);
		// x = 0 lies below the data's range of 0.5 to 8, so the fit must hold outside it too.
		for (double x : new double[] {0, 2, 5})
			assertEquals(1 + 2 * x + 3 * x * x, p.f(x), 0.05);
		// The alternating error of plus and minus 0.01 sets the residual spread at about 0.01.
		assertEquals(0.01, p.stdDev(), 0.002);
		// from degree 2 only: y = c x^2, found by the simplex
		SimplePolynomial c = new SimplePolynomial(data.getVariable("y"), data.getVariable("x"), 2, 2);
		c.learn(data(0, 0, 3));
		// At x = 4, 3 x^2 = 48.
		assertEquals(3 * 16, c.f(4), 0.05);
	}

	@Test
	public void theBestFunctionHasTheShortestDescriptionLength() {
		DataSet data = data(0, 0, 3);
		Variable x = data.getVariable("x"), y = data.getVariable("y");
		Curve curve = new Curve(y, new OneObjectList(x), data);
		LearnableFunction best = curve.regression();
		// y = 3 x^2 fits as well as the full quadratic with fewer parameters
		assertEquals("2-2-Polynomial", best.type());
		for (java.util.Iterator it = curve.functions(); it.hasNext();) {
			LearnableFunction f = (LearnableFunction) it.next();
			// 16 is the row count; no other candidate may have a lower complexity than the one
			// chosen.
			assertTrue(f.type(), f == best || f.kolmogorovComplexity(16) >= best.kolmogorovComplexity(16));
		}
		assertTrue(Curve.deltaK > 0);
	}

	@Test
	public void aDiscreteInputCodedOneTwoGetsAFunctionPerValueAndSplitsOnTheFirst() {
		DataSet data = data(1, 2, 0);
		// the input g* is coded 1 and 2; rows of 2 are lifted by 10
		IntColumn g = (IntColumn) data.get(2);
		g.getVariable().setAsParameter(true);
		// Odd rows get g = 2 and y lifted by 10, so with c = 0 they lie on y = 11 + 2 x and even
		// rows on y = 1 + 2 x.
		for (int i = 0; i < 16; i++) {
			g.setData(i, 1 + i % 2);
			if (i % 2 == 1)
				((FloatColumn) data.get(1)).setData(i, ((FloatColumn) data.get(1)).at(i) + 10);
		}
		FunctionDiscr f = new FunctionDiscr(data.getVariable("y"), (DiscreteVariable) g.getVariable(),
				new OneObjectList(data.getVariable("x")));
		f.learn(data);
		assertEquals(2, f.functions().length);
		// The input array is x then g: at x = 3 the g = 1 function gives 7 and the g = 2 function
		// 17.
		assertEquals(1 + 2 * 3, f.f(new double[] {3, 1}), 0.1);
		assertEquals(11 + 2 * 3, f.f(new double[] {3, 2}), 0.1);

		RegressionAnalysisPanel panel = new RegressionAnalysisPanel(data);
		panel.setVariables(data.getVariable("x"), data.getVariable("y"), g.getVariable());
		assertEquals("Lineair", panel.mTableModel.getValueAt(1, 1));
		// split data keeps the rows of g = 1, on the line y = 1 + 2 x
		panel.filterVarList.setSelectedIndex(0);
		panel.setVariables(data.getVariable("x"), data.getVariable("y"), null);
		// Column 3 of the first row must stay within 0.01 of 0.01, the size of the kept rows'
		// error.
		assertEquals(0.01, Double.parseDouble((String) panel.mTableModel.getValueAt(0, 3)), 0.01);
	}

	@Test
	public void productsAndQuotientsOfFunctionsAreFitted() {
		// y = x * (1 + x) and the quotient x / (1 + x), with a lineair function on each variable
		DataSet data = data(0, 1, 1);
		Variable x = data.getVariable("x"), y = data.getVariable("y");
		java.util.List<Variable> vars = java.util.Arrays.asList(x, x);
		java.util.List<LearnableFunction> fs = java.util.Arrays.asList(new UniVarLineair(y, x), new UniVarLineair(y, x));
		Product p = new Product(y, vars, 1, fs);
		p.learn(data);
		assertEquals(4 * 5, p.f(new double[] {4, 4}), 2);
		for (int i = 0; i < 16; i++)
			((FloatColumn) data.get(1)).setData(i, ((FloatColumn) data.get(0)).at(i) / (1 + ((FloatColumn) data.get(0)).at(i)));
		Quotient q = new Quotient(y, vars, 1, fs);
		q.learn(data);
		assertEquals(4 / 5., q.f(new double[] {4, 4}), 0.1);
	}

	@Test
	public void newDataReplacesTheSplitVariablesAndTheEditorCloses() {
		DataSet data = data(1, 2, 0);
		data.get(2).getVariable().setAsParameter(true);
		RegressionAnalysisPanel panel = new RegressionAnalysisPanel(data);
		panel.setVariables(data.getVariable("x"), data.getVariable("y"), null);
		panel.filterVarList.setSelectedIndex(0);
		// The new set is built afresh, so its g was never marked with setAsParameter.
		DataSet other = data(3, 1, 0);
		panel.setData(other);
		// g is no input of the new data
		assertEquals(0, panel.filterVarList.getModel().getSize());

		panel.dataEditor();
		java.awt.Window editor = (java.awt.Window) panel.mDataEditorChart.getTopLevelAncestor();
		// Sending WINDOW_CLOSING must dispose the editor window, which isDisplayable then reports.
		editor.dispatchEvent(new java.awt.event.WindowEvent(editor, java.awt.event.WindowEvent.WINDOW_CLOSING));
		assertFalse(editor.isDisplayable());
	}
}
