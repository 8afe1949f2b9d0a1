package edu.cmu.tetrad.ind;

import edu.cmu.tetrad.data.Variable;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * The log of independence tests: one row per test (the d-separations found, or every pair a
 * correlation search tests), with the conditioning set, the correlation, the dependence strength
 * and the cutoff.
 */
public class IndTestLog implements SearchLog {
    /**
     * Kept fixed so that serialized logs still load.
     */
    static final long serialVersionUID = 23L;

    /**
     * Column indexes into a row. Their order must match both sColumnNames and the argument order
     * that logDSeparation stores.
     */
    public final static int X = 0, Y = 1, CONDSET = 2, CORRELATION = 3, STRENGTH = 4, CUTOFF = 5;

    private final static String[] sColumnNames = {
        "X", "Y", "Conditioning set", "Correlation", "Dependence strength", "Cutoff"};

    private final Vector mLogList = new Vector();
    private AlgorithmRunner mAlgorithm;

    public void logDSeparation(Variable x, Variable y, List condSet, double correlation,
                               double strength, double cutoff) {
        // The row keeps the Variable objects for X and Y, because name() casts them back. The
        // three doubles are autoboxed and read back as Number.
        mLogList.add(new Vector(Arrays.asList(x, y, condSet, correlation, strength, cutoff)));
    }

    public AlgorithmRunner algorithm() {
        return mAlgorithm;
    }

    public void setAlgorithm(AlgorithmRunner alg) {
        mAlgorithm = alg;
    }

    public Vector getLogList() {
        return mLogList;
    }

    public Iterator iterator() {
        return mLogList.iterator();
    }

    public String getLog() {
        return logList2String(mLogList);
    }

    public Vector getElementNames() {
        return new Vector(Arrays.asList(sColumnNames));
    }

    /** The rows where the variable is X or Y. */
    public Vector getLogList(String variable) {
        Vector selection = new Vector();
        for (Object o : mLogList) {
            Vector row = (Vector) o;
            // Rows match by name on X or Y only, never on the conditioning set. A null name throws
            // a NullPointerException.
            if (variable.equals(name(row, X)) || variable.equals(name(row, Y)))
                selection.add(row);
        }
        return selection;
    }

    public String getLog(String variable) {
        return logList2String(getLogList(variable));
    }

    /** The rows of the pair, in either order. */
    public Vector getLogList(String variable1, String variable2) {
        Vector selection = new Vector();
        // Filtering the rows of variable1 by variable2 makes the order of the two names
        // irrelevant. Passing the same name twice gives every row of that variable.
        for (Object o : getLogList(variable1)) {
            Vector row = (Vector) o;
            if (variable2.equals(name(row, X)) || variable2.equals(name(row, Y)))
                selection.add(row);
        }
        return selection;
    }

    public String getLog(String variable1, String variable2) {
        return logList2String(getLogList(variable1, variable2));
    }

    static String name(Vector row, int i) {
        return ((Variable) row.get(i)).getName();
    }

    /**
     * One line per row: X _||_ Y | Z  Correlation: ..  Strength: ..  Cutoff: .., or X ~ Y | Z
     * where the strength passes the cutoff (a dependence).
     */
    public static String logList2String(List loglist) {
        StringBuilder result = new StringBuilder();
        for (Object o : loglist) {
            Vector row = (Vector) o;
            // Dependence needs a strength strictly above the cutoff. A strength of 0.3 with a
            // cutoff of 0.3 prints as _||_.
            boolean dependent = ((Number) row.get(STRENGTH)).doubleValue() > ((Number) row.get(CUTOFF)).doubleValue();
            result.append(row.get(X)).append(dependent ? " ~ " : " _||_ ").append(row.get(Y));
            List z = (List) row.get(CONDSET);
            // A null or empty conditioning set prints no " | " part.
            if (z != null && !z.isEmpty())
                result.append(" | ").append(z);
            result.append("  Correlation: ").append(row.get(CORRELATION))
                .append("  Strength: ").append(row.get(STRENGTH))
                .append("  Cutoff: ").append(row.get(CUTOFF)).append('\n');
        }
        return result.toString();
    }

    /** Shares the rows with this log. */
    public Object clone() {
        try {
            // SearchLog extends Cloneable, so this never throws. The catch only satisfies the
            // checked exception.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
