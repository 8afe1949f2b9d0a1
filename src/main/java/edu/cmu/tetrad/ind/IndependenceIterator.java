package edu.cmu.tetrad.ind;

import be.ac.garvevex.ir.statistics.InformationWEntropy;

import edu.cmu.tetrad.data.DataLoaders;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.Variable;

import flanagan.math.Fmath;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Iterates over all the independencies X _||_ Y | Z that satisfy the given
 * IndependenceTest 'easy' iterator.
 */
public class IndependenceIterator
        implements Iterator<List<Object>> {
    final int minSizeCondSet, maxSizeCondSet;
    /**
     * List of feature variables in the data
     */
    protected List<Variable> mVariables;
    /**
     * Object implementing the independence test interface.
     */
    IndependenceTest indTest;
    /**
     * Independence test iterator
     */
    TestIterator testIterator;
    /**
     * Whether to show dependencies
     */
    boolean mShowDependencies = false;
    int sizeCondSet;
    int nbrTests;
    List<Object> ciList;
    Variable x, y;
    List<Variable> zList = new ArrayList<>();

    /**
     * Creates an iterator over X _||_ Y | Z
     *
     * @param variables
     * @param indTest
     */
    public IndependenceIterator(List<Variable> variables, IndependenceTest indTest) {
        // A size of 0 means an empty conditioning set, so only marginal independencies are listed.
        this(variables, indTest, 0);
    }

    /**
     * Creates an iterator over X _||_ Y | Z u
     *
     * @param variables
     * @param indTest
     * @param sizeCondSet size of the conditioning set (Z)
     */
    public IndependenceIterator(List<Variable> variables, IndependenceTest indTest, int sizeCondSet) {
        this(variables, indTest, sizeCondSet, sizeCondSet);
    }

    /**
     * Creates an iterator over X _||_ Y | Z u
     *
     * @param variables
     * @param indTest
     * @param minSizeCondSet min size of the conditioning set (Z)
     * @param maxSizeCondSet max size of the conditioning set (Z)
     */
    public IndependenceIterator(List<Variable> variables, IndependenceTest indTest, int minSizeCondSet, int maxSizeCondSet) {
        this.mVariables = variables;
        this.indTest = indTest;
        this.minSizeCondSet = minSizeCondSet;
        this.maxSizeCondSet = maxSizeCondSet;
        this.testIterator = new TestIterator(variables, minSizeCondSet, maxSizeCondSet);
        // Prefetches the first independence so hasNext can answer before any next call.
        this.lookForNext();
    }

    @Override
    public boolean hasNext() {
        if (this.ciList != null)
            return true;
        else
            return false;
    }

    @Override
    public List<Object> next() {
        // Hands out the prefetched element, then prefetches the one after, so hasNext stays one
        // step ahead.
        List<Object> ret = this.ciList;
        this.lookForNext();
        return ret;
    }

    /**
     * Advances to the next independent triple and stores it in ciList. Dependent triples are
     * consumed and skipped. Leaves ciList null when the test iterator runs out, which ends
     * hasNext.
     */
    public Object lookForNext() {
        this.ciList = null;
        if (!this.testIterator.hasNext())
            return null;

        this.ciList = this.testIterator.next();
        // Each entry from the test iterator holds X at index 0, Y at index 1 and the conditioning
        // list at index 2.
        x = (Variable) this.ciList.get(0);
        y = (Variable) this.ciList.get(1);
        zList = (List) this.ciList.get(2);

        while (!this.indTest.isIndependent(this.x, this.y, this.zList)) {
            if (mShowDependencies)
                System.out.println(x + " ~ " + y + " | " + zList + " (" + Fmath.truncate(this.indTest.getDependencyStrength(), 3) + " > " +
                    Fmath.truncate(this.indTest.getCutoff(), 3) + "), ");

            if (!this.testIterator.hasNext()) {
                this.ciList = null;
                return null;
            }

            this.ciList = this.testIterator.next();
            x = (Variable) this.ciList.get(0);
            y = (Variable) this.ciList.get(1);
            zList = (List) this.ciList.get(2);
        }

        return this.ciList;

    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    public int nbrTests() {
        return this.testIterator.nbr();
    }

    // tests
    public static void main(String[] s) {

        DataSet dataset = DataLoaders.loadDataFromFile();
        if (dataset == null)
            return;

        InformationWEntropy indTest = new InformationWEntropy(dataset);
        InformationWEntropy.PRINT_INDEP_TEST = false;

        IndependenceIterator it = new IndependenceIterator(dataset.getVariables(), indTest, 0);
        System.out.println("IndependenceIterator (Independence Test = " + indTest + ") : ");
        int n = 0;
        // it.x, it.y, it.zList and the test's strength still describe the pending element here,
        // because lookForNext stops right after its test. Reading them after it.next() would show
        // the following triple.
        while (it.hasNext()) {
            System.out.print(
                " * " + it.x + " _||_ " + it.y + " | " + it.zList);

            System.out.print(
                " (" + Fmath.truncate(indTest.getDependencyStrength(), 3) +
                    " < " + Fmath.truncate(indTest.dependencyThreshold(), 3) + "); ");

            System.out.println();
            n++;
            it.next();
        }
        System.out.println("Nbr of independencies: " + n + " of " + it.nbrTests() + " tests");
    }
}
