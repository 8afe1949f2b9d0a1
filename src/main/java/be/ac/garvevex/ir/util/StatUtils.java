package be.ac.garvevex.ir.util;

/**
 * Static numeric helpers. Entropies and code lengths are in bits.
 */
public class StatUtils {

	static final double LN2 = Math.log(2);

	public static double log2(double x) {
		// x = 0 gives -Infinity and x < 0 gives NaN.
		return Math.log(x) / LN2;
	}

	/** -p*log2(p), the entropy term of one probability; 0 for p <= 0. */
	public static double pLogp(double p) {
		// p <= 0 counts as 0, the limit of p log p. For example, pLogp(0.5) = 0.5.
		return p <= 0 ? 0 : -p * log2(p);
	}

	public static float pLogp(float p) {
		return (float) pLogp((double) p);
	}

	/** Density at x of the normal distribution with the given mean and standard deviation. */
	public static double gaussian(double x, double mean, double sigma) {
		double u = (x - mean) / sigma;
		// A sigma of 0 gives NaN or infinity.
		return Math.exp(-u * u / 2) / (sigma * Math.sqrt(2 * Math.PI));
	}

	/** Differential entropy of a normal distribution with the given standard deviation. */
	public static double gaussianEntropy(double sigma) {
		// For example, sigma = 1 gives 0.5 * log2(2 pi e), about 2.05 bits.
		return 0.5 * log2(2 * Math.PI * Math.E * sigma * sigma);
	}

	/** Bits to code the parameters of a model learnt from dataSize points: k/2*log2(n). */
	public static double complexityOfParameters(int nbrParameters, int dataSize) {
		// For example, 2 parameters and 1024 points give 10 bits.
		return nbrParameters / 2.0 * log2(dataSize);
	}

	/** Pearson correlation of x and y. */
	public static double rXY(double[] x, double[] y) {
		// Extra values in the longer array are ignored.
		int n = Math.min(x.length, y.length);
		double mx = mean(x, n), my = mean(y, n), sxy = 0, sxx = 0, syy = 0;
		for (int i = 0; i < n; i++) {
			sxy += (x[i] - mx) * (y[i] - my);
			sxx += (x[i] - mx) * (x[i] - mx);
			syy += (y[i] - my) * (y[i] - my);
		}
		// A constant series gives 0 / 0 = NaN.
		return sxy / Math.sqrt(sxx * syy);
	}

	/** Mean of the first n values. */
	public static double mean(double[] a, int n) {
		double s = 0;
		for (int i = 0; i < n; i++) s += a[i];
		// n = 0 gives NaN.
		return s / n;
	}

	public static double mean(float[] a, int n) {
		return mean(toDouble(a, n), n);
	}

	public static double mean(int[] a, int n) {
		return mean(toDouble(a, n), n);
	}

	/** Population standard deviation (divided by n) of the first n values. */
	public static double standardDeviation(double[] a, int n) {
		double m = mean(a, n), s = 0;
		for (int i = 0; i < n; i++) s += (a[i] - m) * (a[i] - m);
		// For example, {1, 3} gives 1.
		return Math.sqrt(s / n);
	}

	public static double standardDeviation(float[] a, int n) {
		return standardDeviation(toDouble(a, n), n);
	}

	public static double standardDeviation(int[] a, int n) {
		return standardDeviation(toDouble(a, n), n);
	}

	static double[] toDouble(float[] a, int n) {
		// Only the first n values are copied; an n beyond a.length throws.
		double[] d = new double[n];
		for (int i = 0; i < n; i++) d[i] = a[i];
		return d;
	}

	static double[] toDouble(int[] a, int n) {
		double[] d = new double[n];
		for (int i = 0; i < n; i++) d[i] = a[i];
		return d;
	}
}
