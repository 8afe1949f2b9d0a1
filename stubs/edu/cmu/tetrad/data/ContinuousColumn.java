package edu.cmu.tetrad.data;

/**
 * Stand-in for the tetrad data API: a column of a continuous variable; its raw data is a
 * double[].
 */
public abstract class ContinuousColumn extends ColumnExt {

	static final long serialVersionUID = 23L;

	protected ContinuousColumn(Variable variable) {
		super(variable);
	}
}
