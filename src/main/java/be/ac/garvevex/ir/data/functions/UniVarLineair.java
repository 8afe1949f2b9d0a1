/*
 * Lets the multi-input Lineair fit act as a one-input function by placing x in a one-element array
 * that every call reuses.
 */
package be.ac.garvevex.ir.data.functions;

import be.ac.garvevex.ir.util.OneObjectList;

import edu.cmu.tetrad.data.Variable;

public class UniVarLineair extends Lineair implements UniVarLearnableFunction {

	double[] xarr = new double[1];

	public UniVarLineair(Variable indepVar, Variable depVar) {
		super(indepVar, new OneObjectList<Variable>(depVar));
	}

	public double f(double x) {
		xarr[0] = x;
		return super.f(xarr);
	}

}
