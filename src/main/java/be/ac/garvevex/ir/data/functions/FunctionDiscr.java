package be.ac.garvevex.ir.data.functions;

import java.util.ArrayList;
import java.util.List;

import be.ac.garvevex.ir.util.StatUtils;

import edu.cmu.tetrad.data.Column;
import edu.cmu.tetrad.data.ColumnExt;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.DiscreteVariable;
import edu.cmu.tetrad.data.MixedDataSet;
import edu.cmu.tetrad.data.Variable;

/**
 * A function per category of a discrete variable: y is fitted on the x variables separately in
 * the rows of each category. The discrete variable is the last of the dependent variables.
 */
public class FunctionDiscr implements LearnableFunction {

	final Variable mIndepVar;
	final DiscreteVariable mDiscrVar;
	final List mX;
	/**
	 * Empty until learn runs; until then f gives NaN for every category.
	 */
	LearnableFunction[] mFunctions = new LearnableFunction[0];
	int[] mSizes = new int[0];
	/** The category of each function. */
	int[] mCategories = new int[0];

	public FunctionDiscr(Variable y, DiscreteVariable discrVar, List x) {
		mIndepVar = y;
		mDiscrVar = discrVar;
		mX = x;
	}

	public DiscreteVariable getDiscrVar() { return mDiscrVar; }

	/** The function of each category. */
	public LearnableFunction[] functions() { return mFunctions; }

	/** Fits the best curve in the rows of each category present. */
	public double learn(DataSet dataset) {
		// One part per category present in the data, so categories without rows get no function.
		List<DataSet> parts = dataset.splitDataSet(mDiscrVar);
		mFunctions = new LearnableFunction[parts.size()];
		mSizes = new int[parts.size()];
		mCategories = new int[parts.size()];
		double ssq = 0;
		for (int c = 0; c < parts.size(); c++) {
			mSizes[c] = parts.get(c).getMaxRowCount();
			// All rows of a part share its category, so the first row identifies it.
			mCategories[c] = ((ColumnExt) parts.get(c).getColumn(mDiscrVar)).atI(0);
			// Each category gets its own curve search, so different categories can end up with
			// different function types.
			mFunctions[c] = new Curve(mIndepVar, mX, parts.get(c)).regression();
			// Adds the part's sum of squared residuals, recovered as variance times rows.
			ssq += Math.pow(mFunctions[c].stdDev(), 2) * mSizes[c];
		}
		return ssq;
	}

	/** x holds the x variables, then the category. */
	public double learn(double[][] x, double[] y) {
		MixedDataSet data = new MixedDataSet();
		List<Column> cols = new ArrayList<Column>();
		for (int i = 0; i < mX.size(); i++)
			cols.add(new edu.cmu.tetrad.data.DoubleColumn((Variable) mX.get(i), x[i]));
		int[] cats = new int[y.length];
		// The row after the x variables holds the category, cast from double.
		for (int r = 0; r < y.length; r++) cats[r] = (int) x[mX.size()][r];
		cols.add(new edu.cmu.tetrad.data.IntColumn(mDiscrVar, cats));
		cols.add(new edu.cmu.tetrad.data.DoubleColumn(mIndepVar, y));
		data.addAll(cols);
		return learn(data);
	}

	public int nbrVariables() { return mX.size() + 1; }

	public int nbrParameters() {
		int n = 0;
		for (LearnableFunction f : mFunctions) n += f.nbrParameters();
		return n;
	}

	public int nbrOperationBits() {
		int n = 0;
		for (LearnableFunction f : mFunctions) n += f.nbrOperationBits();
		return n;
	}

	public Variable getIndepVar() { return mIndepVar; }

	public List getDepVars() {
		List l = new ArrayList(mX);
		l.add(mDiscrVar);
		return l;
	}

	/**
	 * Uses each category's own fitted parameters; param is ignored.
	 */
	public double f(double[] x) { return function(null, x); }

	/** The function of the category in the last value; the parameters are each function's own. */
	public double function(double[] param, double[] x) {
		// Drops the category from the arguments before calling that category's function.
		double[] xs = new double[x.length - 1];
		System.arraycopy(x, 0, xs, 0, xs.length);
		for (int c = 0; c < mCategories.length; c++)
			if (mCategories[c] == (int) x[x.length - 1]) return mFunctions[c].f(xs);
		return Double.NaN; // a category without rows has no function
	}

	/** The pooled standard deviation of the categories' fits. */
	public double stdDev() {
		double s = 0;
		int n = 0;
		for (int c = 0; c < mFunctions.length; c++) {
			// Weighted by rows; e.g. stdDevs 1 and 3 over 3 and 1 rows give sqrt((3 + 9) / 4) =
			// sqrt(3).
			s += Math.pow(mFunctions[c].stdDev(), 2) * mSizes[c];
			n += mSizes[c];
		}
		return n == 0 ? 0 : Math.sqrt(s / n);
	}

	/** The errors of the categories' fits, each on its own rows, scaled to dataSize rows. */
	public double error(int dataSize) {
		double e = 0;
		int n = 0;
		for (int c = 0; c < mFunctions.length; c++) {
			e += mFunctions[c].error(mSizes[c]);
			n += mSizes[c];
		}
		// Scaled by dataSize / n; e.g. errors of 100 bits over 50 rows, asked for 100 rows, give
		// 200 bits.
		return n == 0 ? 0 : e * dataSize / n;
	}

	/** The functions' complexities plus the bits to code each row's category. */
	public double complexity(int dataSize) {
		// log2 of the category count per row, e.g. 4 categories over 10 rows cost 20 bits. max(1,
		// ...) keeps the argument at least 1, so the cost is never negative.
		double k = dataSize * StatUtils.log2(Math.max(1, mDiscrVar.getNumCategories()));
		for (int c = 0; c < mFunctions.length; c++)
			k += mFunctions[c].complexity(mSizes[c]);
		return k;
	}

	public double kolmogorovComplexity(int dataSize) { return error(dataSize) + complexity(dataSize); }

	public String type() { return "Discrete " + mDiscrVar; }

	public String fString() { return mIndepVar + "=f" + getDepVars(); }

	public String toString() {
		String s = "";
		for (int c = 0; c < mFunctions.length; c++)
			s += (s.isEmpty() ? "" : "; ") + mDiscrVar + "=" + mDiscrVar.getCategory(mCategories[c]) + ": " + mFunctions[c];
		return s;
	}
}
