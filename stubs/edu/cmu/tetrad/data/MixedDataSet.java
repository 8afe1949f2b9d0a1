package edu.cmu.tetrad.data;

/**
 * Stand-in for the tetrad data API: a data set of discrete and continuous columns.
 */
public class MixedDataSet extends DataSet {

	static final long serialVersionUID = 23L;

	public MixedDataSet() {
	}

	public MixedDataSet(DataSet data) {
		super(data);
	}
}
