package be.ac.garvevex.ir.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Iterates over all n! orderings of a list, each once, starting with the list's own order
 * (lexicographic order of the positions).
 */
public class PermutationGenerator implements Iterator<List> {

	final List mElements;
	/** Positions of the next ordering, or null when all have been given. */
	int[] mNext;

	public PermutationGenerator(List elements) {
		// Copied, so later changes to the given list do not alter the orderings.
		mElements = new ArrayList(elements);
		// An empty list gives exactly one empty ordering, since mNext is then an empty array, not
		// null.
		mNext = new int[elements.size()];
		for (int i = 0; i < mNext.length; i++) mNext[i] = i;
	}

	public boolean hasNext() {
		return mNext != null;
	}

	public List next() {
		// Call only while hasNext is true; mNext is null after the last ordering.
		List ordering = new ArrayList(mNext.length);
		for (int i : mNext) ordering.add(mElements.get(i));
		advance();
		return ordering;
	}

	/** Moves mNext to the following permutation in lexicographic order. */
	void advance() {
		int[] a = mNext;
		int i = a.length - 2;
		while (i >= 0 && a[i] > a[i + 1]) i--;
		if (i < 0) { mNext = null; return; }
		int j = a.length - 1;
		while (a[j] < a[i]) j--;
		swap(a, i, j);
		for (int l = i + 1, r = a.length - 1; l < r; l++, r--) swap(a, l, r);
	}

	static void swap(int[] a, int i, int j) {
		int t = a[i]; a[i] = a[j]; a[j] = t;
	}
}
