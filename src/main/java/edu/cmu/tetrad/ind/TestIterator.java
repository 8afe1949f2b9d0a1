package edu.cmu.tetrad.ind;

import edu.cmu.tetrad.util.ChoiceGenerator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Iterates over the independence tests of a list of variables: each unordered pair x, y once,
 * with every conditioning subset of the other variables of size min to max. Each element is the
 * list [x, y, z] with z the list of conditioning variables.
 */
public class TestIterator implements Iterator<List> {

    private final List mVariables;
    private final int mMin, mMax;
    /**
     * mY starts at 0 so that the first nextPair moves to the pair (0, 1).
     */
    private int mX = 0, mY = 0, mSize;
    private List mOthers;
    private ChoiceGenerator mChoices;
    private int[] mNextChoice;
    private int mNbr = 0;

    public TestIterator(List variables, int minSizeCondSet, int maxSizeCondSet) {
        mVariables = variables;
        mMin = minSizeCondSet;
        // Conditioning sets come from the other n - 2 variables, so maxSize 5 with 4 variables is
        // capped at 2. With min above max, mNextChoice stays null and there are no tests.
        mMax = Math.min(maxSizeCondSet, variables.size() - 2);
        if (mMin <= mMax)
            nextPair();
    }

    /** Goes to the next pair and its smallest conditioning sets; none left ends the iteration. */
    private void nextPair() {
        // After the last y, x moves on and y restarts just after it. With 3 variables the pairs
        // come as (0,1), (0,2), (1,2).
        if (++mY == mVariables.size()) {
            mX++;
            mY = mX + 1;
        }
        // Past the last pair, a null mNextChoice makes hasNext false.
        if (mY >= mVariables.size()) {
            mNextChoice = null;
            return;
        }
        mOthers = new ArrayList(mVariables);
        mOthers.remove(mVariables.get(mY));
        mOthers.remove(mVariables.get(mX));
        mSize = mMin;
        mChoices = new ChoiceGenerator(mOthers.size(), mSize);
        mNextChoice = mChoices.next();
    }

    /** Goes to the next conditioning set: the next of this size, of the next size, or of the next pair. */
    private void advance() {
        mNextChoice = mChoices.next();
        // When this size is used up, go to the next size; past mMax, go to the next pair.
        if (mNextChoice == null && mSize < mMax) {
            mChoices = new ChoiceGenerator(mOthers.size(), ++mSize);
            mNextChoice = mChoices.next();
        }
        if (mNextChoice == null)
            nextPair();
    }

    public boolean hasNext() {
        return mNextChoice != null;
    }

    public List next() {
        List z = new ArrayList();
        // Calling next() after hasNext is false throws NullPointerException.
        for (int i : mNextChoice)
            z.add(mOthers.get(i));
        List test = Arrays.asList(mVariables.get(mX), mVariables.get(mY), z);
        mNbr++;
        // Advancing before the return lets hasNext already describe the following test.
        advance();
        return test;
    }

    /** The number of tests given so far. */
    public int nbr() {
        return mNbr;
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }
}
