/*
 * Shows a row reading "variable = factor * product of" followed by one check box per other
 * variable, and builds a Product from the factor and the ticked boxes. The label word comes from
 * separator() and the function from function(), so a subclass can change both while keeping this
 * layout and selected().
 */
package be.ac.garvevex.ir.data.functions;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import edu.cmu.tetrad.data.Variable;
import edu.cmu.tetradapp.util.DoubleTextField;

/**
 * Sets up a product: a factor times the ticked variables.
 */
public class ProductFunctionPanel extends FunctionPanel {

	DoubleTextField mFactorField;
	/**
	 * Holds one box per entry of mOtherVariables, in the same order, and selected() depends on
	 * that to map box i back to variable i.
	 */
	final List<JCheckBox> mChecks = new ArrayList<JCheckBox>();

	public ProductFunctionPanel(Variable indepVar, List otherVariables) {
		super(indepVar, otherVariables);
		constructGUI();
	}

	protected void constructGUI() {
		add(new JLabel(mIndepVar + " = "));
		mFactorField = new DoubleTextField(1, 4, 2);
		add(mFactorField);
		// separator() runs during this class's constructor, before a subclass has set its own
		// fields, so an override must not read them.
		add(new JLabel(" * " + separator()));
		for (Object v : mOtherVariables) {
			JCheckBox c = new JCheckBox(v.toString());
			mChecks.add(c);
			add(c);
		}
	}

	String separator() {
		return "product of";
	}

	/** The ticked variables, in their order. */
	List<Variable> selected() {
		List<Variable> l = new ArrayList<Variable>();
		for (int i = 0; i < mChecks.size(); i++)
			if (mChecks.get(i).isSelected()) l.add((Variable) mOtherVariables.get(i));
		return l;
	}

	public LearnableFunction function() {
		return new Product(mIndepVar, selected(), mFactorField.getValue());
	}
}
