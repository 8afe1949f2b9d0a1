package be.ac.garvevex.ir.data.functions;

/**
 * A function of one variable, evaluated directly on a double.
 */
public interface UniVariableFunction extends Function {

	/** 
	 * Evaluates the function with the given x-value and returns
	 * the coresponding y-value.
	 * @param x The x value
	 * @return the function value y=f(<code>x</code>)
	 */
	double f(double x);

}
