package be.ac.garvevex.ir.statistics.estimators;

/**
 * The kernels of the density estimation, by code: each is a density of u (integrating to 1),
 * and all but the Gaussian and the logistic are zero outside [-1, 1].
 */
public class Kernels {

	/**
	 * The index is the kernel code. The order must match the cases in getKernelValue, and a code
	 * outside 0..7 fails here.
	 */
	static final String[] NAMES = {"Gaussian", "Epanechnikov", "Uniform", "Triangular", "Biweight",
			"Triweight", "Cosine", "Logistic"};

	public static String getKernelName(int code) {
		return NAMES[code];
	}

	public static float getKernelValue(float u, int code) {
		double a = Math.abs(u);
		// The Gaussian and the logistic have unbounded support, so they are handled before the |u|
		// > 1 cutoff.
		if (code == 0) return (float) (Math.exp(-u * u / 2) / Math.sqrt(2 * Math.PI));
		// This equals e^-u / (1 + e^-u)^2; at u = 0 it gives 0.25.
		if (code == 7) return (float) (1 / (Math.exp(u) + 2 + Math.exp(-u)));
		if (a > 1) return 0;
		switch (code) {
			case 1: return (float) (0.75 * (1 - u * u));
			case 2: return 0.5f;
			case 3: return (float) (1 - a);
			case 4: return (float) (15.0 / 16 * Math.pow(1 - u * u, 2));
			case 5: return (float) (35.0 / 32 * Math.pow(1 - u * u, 3));
			case 6: return (float) (Math.PI / 4 * Math.cos(Math.PI / 2 * u));
			// Reached only when |u| <= 1; with |u| > 1 an unknown code returns 0 above.
			default: throw new IllegalArgumentException("Unknown kernel code " + code);
		}
	}
}
