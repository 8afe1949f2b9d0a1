package edu.cmu.tetrad.data;

/**
 * Stand-in for the tetrad data API: a data set of discrete columns only.
 */
public class DiscreteDataSet extends MixedDataSet {

	static final long serialVersionUID = 23L;

	public DiscreteDataSet() {
	}

	public DiscreteDataSet(DataSet data) {
		super(data);
	}

	/** The values as [row][column], as many rows as the data set has. */
	public int[][] getDataMatrixTrimmed() {
		int[][] m = new int[getMaxRowCount()][size()];
		for (int c = 0; c < size(); c++) {
			ColumnExt col = (ColumnExt) get(c);
			for (int r = 0; r < col.size(); r++) m[r][c] = col.atI(r);
		}
		return m;
	}
}
