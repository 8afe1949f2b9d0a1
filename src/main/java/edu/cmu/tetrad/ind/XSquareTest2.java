package edu.cmu.tetrad.ind;

import edu.cmu.tetrad.util.XSquareTest;

/**
 * The chi-square test of conditional independence on a discrete data matrix, checking that
 * every value tested lies within its column's number of values.
 */
public class XSquareTest2 extends XSquareTest {

    final int[][] mMatrix;
    final int[] mNumVals;

    /**
     * @param data values as [row][column]
     * @param numVals the number of values of each column
     * @param sig the significance level
     */
    public XSquareTest2(int[][] data, int[] numVals, double sig) {
        super(data, numVals, sig);
        // Keeps the caller's arrays themselves, so later changes to them show in the range checks.
        mMatrix = data;
        mNumVals = numVals;
    }

    /** Tests columns indices[0] and indices[1] given the others. */
    public Result calcXSquare2(int[] indices) {
        // Every row is checked in each tested column before the test runs. The first value outside
        // 0..numVals-1 throws.
        for (int[] row : mMatrix)
            for (int c : indices)
                if (row[c] < 0 || row[c] >= mNumVals[c])
                    throw new IllegalArgumentException("Column " + c + " has value " + row[c] + " outside 0.." + (mNumVals[c] - 1));
        return new Result(calcXSquare(indices));
    }

    public static class Result extends XSquareTest.Result {
        Result(XSquareTest.Result r) {
            // Copies the four values of the base result into this type.
            super(r.getXSquare(), r.getDf(), r.getPValue(), r.isIndep());
        }

        /**
         * Same value as getPValue, under a lowercase-p name.
         */
        public double getpValue() {
            return getPValue();
        }
    }
}
