package edu.cmu.tetrad.data;

import edu.cmu.tetrad.graph.Graph;

/**
 * Stand-in for the tetrad data wrapper: a data set together with the graph it is searched on.
 */
public class DataWrapper {

	final DataSet mData;
	final Graph mGraph;

	public DataWrapper(DataSet data, Graph sourceGraph) {
		mData = data;
		mGraph = sourceGraph;
	}

	public Object getDataModel() {
		return mData;
	}

	public Graph getSourceGraph() {
		return mGraph;
	}
}
