package edu.cmu.tetrad.data;

/**
 * Stand-in for the tetrad data API: a column of a discrete variable; its raw data is an int[].
 */
public abstract class DiscreteColumn extends ColumnExt {

	static final long serialVersionUID = 23L;

	protected DiscreteColumn(Variable variable) {
		super(variable);
	}
}
