package flanagan.math;

/**
 * Stand-in for the flanagan maths library: rounding to a number of decimals.
 */
public class Fmath {

	/** The value rounded to the given number of decimals. */
	public static double truncate(double x, int decimals) {
		if (Double.isNaN(x) || Double.isInfinite(x)) return x;
		return new java.math.BigDecimal(x).setScale(decimals, java.math.RoundingMode.HALF_UP).doubleValue();
	}

	public static float truncate(float x, int decimals) {
		return (float) truncate((double) x, decimals);
	}
}
