package edu.cmu.tetrad.ind;

import be.ac.garvevex.ir.statistics.DataAnalyzer;
import be.ac.garvevex.ir.statistics.InformationWEntropy;

import edu.cmu.tetrad.data.ContinuousDataSet;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.DataUtils;
import edu.cmu.tetrad.data.DataWrapper;

/**
 * Builds the independence test that the parameters name for a data source (a data set or a
 * data wrapper). A search gets its test through {@link #lastUsedIndependenceMap}, which caches the
 * results: the map is reused while it is on a data set with the same variables and rows.
 */
public class IndTestFactory {

    /** The cache of the last search, or one loaded from file. */
    public static IndependenceMap lastUsedIndependenceMap;

    static DataSet dataSet(Object dataSource) {
        // A data wrapper is unwrapped to its model. Anything else must be a DataSet, or the cast
        // throws ClassCastException.
        return dataSource instanceof DataWrapper ? (DataSet) ((DataWrapper) dataSource).getDataModel() : (DataSet) dataSource;
    }

    /** The test named by the parameters, or the default test for the data when they are null. */
    public static IndependenceTest getTest(Object dataSource, IndTestParams params) {
        DataSet data = dataSet(dataSource);
        // Null parameters give the defaults for this data.
        if (params == null)
            params = new IndTestParams(data);
        switch (params.getTest()) {
            case 0:
                // The correlation tests need continuous data, so other data is converted first.
                ContinuousDataSet continuous = data instanceof ContinuousDataSet ? (ContinuousDataSet) data : DataUtils.toContinuousDataSet(data);
                // Order 1 or less is the plain correlation test; higher orders add the polynomial
                // fits.
                return params.getCorrOrder() <= 1 ? new IndTestCorrMatrix(continuous, params.getAlpha())
                    : new IndTestCorrAndFitMatrix(continuous, params.getAlpha(), params.getCorrOrder());
            case 1:
                // alpha is narrowed to float for this test.
                return new InformationWEntropy(data, (float) params.getAlpha(), params.getKdeParams());
            default:
                throw new IllegalArgumentException("Invalid independence test " + IndTestParams.test2String(params.getTest()));
        }
    }

    /** The test of a search, its results cached in {@link #lastUsedIndependenceMap}. */
    public static IndependenceTest getTest(Object dataSource, SearchParams params) {
        DataSet data = dataSet(dataSource);
        IndependenceMap map = lastUsedIndependenceMap;
        // A cache is reused when the row count and the variable names in order match; the values
        // are not compared.
        if (map != null && map.getData() != null && map.getData().getMaxRowCount() == data.getMaxRowCount()
            && map.getData().getVariableNamesList().equals(data.getVariableNamesList()))
            return map;
        IndependenceTest test = getTest(dataSource, params == null ? null : params.getIndTestParams());
        // Only tests that allow caching are wrapped. Others are returned as they are, and the
        // previous cache stays.
        if (test instanceof DataAnalyzer && ((DataAnalyzer) test).cachingPossible())
            return lastUsedIndependenceMap = new IndependenceMap(data, test);
        return test;
    }
}
