package be.ac.garvevex.ir.data.functions;

import java.util.List;

import edu.cmu.tetrad.data.Variable;

/**
 * Sets up a quotient: a factor times the first ticked variable divided by the others.
 */
public class QuotientFunctionPanel extends ProductFunctionPanel {

	public QuotientFunctionPanel(Variable indepVar, List otherVariables) {
		super(indepVar, otherVariables);
	}

	/**
	 * Read by constructGUI in the superclass constructor, so only the label text changes.
	 */
	String separator() {
		return "quotient of";
	}

	public LearnableFunction function() {
		// Takes the same ticked variables and factor as the product; only the function built
		// differs.
		return new Quotient(mIndepVar, selected(), mFactorField.getValue());
	}
}
