package edu.cmu.tetrad.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the tetrad data API: a variable with categories 0..n-1, each with a name (by
 * default the index itself).
 */
public class DiscreteVariable extends Variable {

	static final long serialVersionUID = 23L;

	final List<String> mCategories = new ArrayList<String>();

	public DiscreteVariable(String name) {
		this(name, "");
	}

	public DiscreteVariable(String name, String description) {
		super(name, description);
	}

	public DiscreteVariable(String name, int numCategories) {
		this(name);
		accomodateIndex(numCategories - 1);
	}

	public DiscreteVariable(String name, String[] categories) {
		this(name);
		for (String c : categories) mCategories.add(c);
	}

	public int getNumCategories() {
		return mCategories.size();
	}

	public String getCategory(int index) {
		return mCategories.get(index);
	}

	public String[] getCategories() {
		return mCategories.toArray(new String[0]);
	}

	/** The index of the named category, or -1. */
	public int getIndex(String category) {
		return mCategories.indexOf(category);
	}

	public void setCategory(int index, String category) {
		accomodateIndex(index);
		mCategories.set(index, category);
	}

	/** Adds categories, named by their index, until the index exists. */
	public void accomodateIndex(int index) {
		while (mCategories.size() <= index) mCategories.add(String.valueOf(mCategories.size()));
	}

	public boolean checkValue(int index) {
		return index >= 0 && index < mCategories.size();
	}

	public boolean checkValue(String category) {
		return getIndex(category) >= 0;
	}

	public Object getMissingValueMarker() {
		return -99;
	}
}
