package edu.cmu.tetrad.data;

/**
 * Stand-in for the tetrad data API: a variable with real values.
 */
public class ContinuousVariable extends Variable {

	static final long serialVersionUID = 23L;

	public ContinuousVariable(String name) {
		this(name, "");
	}

	public ContinuousVariable(String name, String description) {
		super(name, description);
	}

	public Object getMissingValueMarker() {
		return Double.NaN;
	}
}
