package be.ac.garvevex.ir.data.functions;

import java.util.List;

import javax.swing.JPanel;

import edu.cmu.tetrad.data.Variable;

/**
 * A panel where the user sets up one function of the independent variable. Subclasses build
 * their fields in constructGUI, which they call themselves after this constructor.
 */
public abstract class FunctionPanel extends JPanel {

	protected Variable mIndepVar;
	protected List mOtherVariables;

	/**
	 * Only stores the variables; constructGUI is not called here, so subclasses can set their own
	 * fields first.
	 */
	public FunctionPanel(Variable indepVar, List otherVariables) {
		mIndepVar = indepVar;
		mOtherVariables = otherVariables;
	}

	/** The function as set up in the panel. */
	public abstract LearnableFunction function();

	protected abstract void constructGUI();
}
