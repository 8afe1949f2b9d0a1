package be.ac.garvevex.ir.data.distribution;

import be.ac.garvevex.ir.data.functions.UniVariableFunction;

/**
 * The distribution on [min, max] whose density is proportional to a function.
 */
public class Distribution1DwFunction extends UniVariateDiscreteDistribution {

	final UniVariableFunction mFunction;

	public Distribution1DwFunction(float min, float max, UniVariableFunction function) {
		this(new DiscretizationProps(min, max), function);
	}

	Distribution1DwFunction(DiscretizationProps props, UniVariableFunction function) {
		super(props, values(props, function));
		mFunction = function;
	}

	static float[] values(DiscretizationProps props, UniVariableFunction function) {
		float[] p = new float[props.mSampleSizeArray[0]];
		// Samples the function at every grid point, min + i * step; the superclass scales these
		// into normalized densities.
		for (int i = 0; i < p.length; i++) p[i] = (float) function.f(props.mMinArray[0] + i * props.mStepArray[0]);
		return p;
	}

	/** The normalized function at x times the step; 0 outside [min, max]. */
	public float probability1D(float x) {
		// Evaluates the function itself rather than the grid, so values between grid points are
		// exact, not interpolated.
		return x < min() || x > max() ? 0 : (float) mFunction.f(x) * mNormalizationFactor * mDiscr.mNorm;
	}
}
