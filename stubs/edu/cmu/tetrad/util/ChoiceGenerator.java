package edu.cmu.tetrad.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the tetrad choice generator: the k-subsets of {0..n-1} in lexicographic order.
 * For k = 0 it gives the empty choice once.
 */
public class ChoiceGenerator {

	final int mN, mK;
	List mElements;
	int[] mChoice;
	boolean mBegun;

	/**
	 * When n is less than k this stub gives no choice at all; tetrad's ChoiceGenerator throws
	 * IllegalArgumentException instead.
	 */
	public ChoiceGenerator(int n, int k) {
		mN = n;
		mK = k;
		mChoice = new int[k];
		for (int i = 0; i < k; i++) mChoice[i] = i;
	}

	/** Choices of k elements of the list. */
	public ChoiceGenerator(List elements, int k) {
		this(elements.size(), k);
		mElements = elements;
	}

	/** The next choice of elements of the list, or null when there are no more. */
	public List nextCombination() {
		int[] choice = next();
		if (choice == null) return null;
		List l = new ArrayList();
		for (int i : choice) l.add(mElements.get(i));
		return l;
	}

	/** The next choice (the array is reused), or null when there are no more. */
	public int[] next() {
		if (!mBegun) {
			mBegun = true;
			return mK <= mN ? mChoice : null;
		}
		if (mChoice == null) return null;
		int i = mK - 1;
		while (i >= 0 && mChoice[i] == mN - mK + i) i--;
		if (i < 0) { mChoice = null; return null; }
		mChoice[i]++;
		for (int j = i + 1; j < mK; j++) mChoice[j] = mChoice[j - 1] + 1;
		return mChoice;
	}
}
