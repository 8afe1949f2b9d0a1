package edu.cmu.tetrad.data;

/**
 * Stand-in for the tetrad data API: a data set of continuous columns only.
 */
public class ContinuousDataSet extends MixedDataSet {

	static final long serialVersionUID = 23L;

	public ContinuousDataSet() {
	}

	public ContinuousDataSet(DataSet data) {
		super(data);
	}
}
