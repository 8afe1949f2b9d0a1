package edu.cmu.tetrad.util;

import java.io.Serializable;

import org.apache.commons.math3.distribution.ChiSquaredDistribution;

/**
 * Stand-in for the tetrad chi-square test of conditional independence on discrete data: the
 * table of x and y is tested in each stratum of the conditioning variables, and the statistics
 * and degrees of freedom are summed.
 */
public class XSquareTest implements Serializable {

	static final long serialVersionUID = 23L;

	final int[][] mData;
	final int[] mNumValues;
	double mSignificance;

	/**
	 * @param data values as [row][column]
	 * @param numValues the number of values of each column
	 * @param significance the level below which the p value means dependence
	 */
	public XSquareTest(int[][] data, int[] numValues, double significance) {
		mData = data;
		mNumValues = numValues;
		mSignificance = significance;
	}

	public double getSignificance() {
		return mSignificance;
	}

	public void setSignificance(double significance) {
		mSignificance = significance;
	}

	/** Tests columns indices[0] and indices[1] given the columns that follow. */
	public Result calcXSquare(int[] indices) {
		int nx = mNumValues[indices[0]], ny = mNumValues[indices[1]], strata = 1;
		for (int i = 2; i < indices.length; i++) strata *= mNumValues[indices[i]];
		long[][][] counts = new long[strata][nx][ny];
		for (int[] row : mData) {
			int s = 0;
			for (int i = 2; i < indices.length; i++) s = s * mNumValues[indices[i]] + row[indices[i]];
			counts[s][row[indices[0]]][row[indices[1]]]++;
		}
		double xSquare = 0;
		int df = 0;
		for (long[][] table : counts) {
			long[] rows = new long[nx], cols = new long[ny];
			long total = 0;
			for (int x = 0; x < nx; x++)
				for (int y = 0; y < ny; y++) { rows[x] += table[x][y]; cols[y] += table[x][y]; total += table[x][y]; }
			int usedRows = 0, usedCols = 0;
			for (long r : rows) if (r > 0) usedRows++;
			for (long c : cols) if (c > 0) usedCols++;
			if (usedRows < 2 || usedCols < 2) continue;
			df += (usedRows - 1) * (usedCols - 1);
			for (int x = 0; x < nx; x++)
				for (int y = 0; y < ny; y++) {
					if (rows[x] == 0 || cols[y] == 0) continue;
					double expected = (double) rows[x] * cols[y] / total;
					xSquare += (table[x][y] - expected) * (table[x][y] - expected) / expected;
				}
		}
		double p = df == 0 ? 1 : 1 - new ChiSquaredDistribution(df).cumulativeProbability(xSquare);
		return new Result(xSquare, df, p, p > mSignificance);
	}

	/** The outcome of one test. */
	public static class Result {
		final double mXSquare, mPValue;
		final int mDf;
		final boolean mIndep;

		public Result(double xSquare, int df, double pValue, boolean indep) {
			mXSquare = xSquare;
			mDf = df;
			mPValue = pValue;
			mIndep = indep;
		}

		public double getXSquare() { return mXSquare; }

		public int getDf() { return mDf; }

		public double getPValue() { return mPValue; }

		public boolean isIndep() { return mIndep; }
	}
}
