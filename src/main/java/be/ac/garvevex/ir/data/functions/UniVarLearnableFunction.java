package be.ac.garvevex.ir.data.functions;

/**
 * A learnable function that can also be evaluated on a single x, as needed for plotting it as a
 * curve.
 */
public interface UniVarLearnableFunction extends LearnableFunction, UniVariableFunction {

	/** 
	 * Evaluates the function with the given x-value and returns
	 * the coresponding y-value.
	 * @param x The x value
	 * @return the function value y=f(<code>x</code>)
	 */
	double f(double x);

}
