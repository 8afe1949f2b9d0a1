package edu.cmu.tetrad.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the tetrad data API: a data set is a named list of columns, one per variable,
 * with comments.
 */
public class DataSet extends ArrayList<Column> {

	static final long serialVersionUID = 23L;

	String mName = "";
	final List<String> mComments = new ArrayList<String>();

	public DataSet() {
	}

	/** A data set with the same columns, name and comments. */
	public DataSet(DataSet data) {
		super(data);
		mName = data.mName;
		mComments.addAll(data.mComments);
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public void addComment(String comment) {
		mComments.add(comment);
	}

	/** All comments, one a line. */
	public String getComment() {
		return String.join("\n", mComments);
	}

	List<String> getComments() {
		return mComments;
	}

	public void addColumn(Column column) {
		add(column);
	}

	public int getNumColumns() {
		return size();
	}

	public Column getColumn(int index) {
		return index >= 0 && index < size() ? get(index) : null;
	}

	/** The column of the named variable, or null. */
	public Column get(String name) {
		for (Column c : this)
			if (c.getVariable().getName().equals(name)) return c;
		return null;
	}

	public Column getColumn(String name) {
		return get(name);
	}

	public Column getColumn(Variable variable) {
		return variable == null ? null : get(variable.getName());
	}

	public List<Variable> getVariables() {
		List<Variable> l = new ArrayList<Variable>();
		for (Column c : this) l.add(c.getVariable());
		return l;
	}

	public Variable getVariable(String name) {
		Column c = get(name);
		return c == null ? null : c.getVariable();
	}

	public Variable getVar(int index) {
		return get(index).getVariable();
	}

	public List<String> getVariableNamesList() {
		List<String> l = new ArrayList<String>();
		for (Column c : this) l.add(c.getVariable().getName());
		return l;
	}

	/** The number of rows of the longest column. */
	public int getMaxRowCount() {
		int max = 0;
		for (Column c : this) max = Math.max(max, c.size());
		return max;
	}

	/** Removes the row from every column that has it. */
	public void removeRow(int row) {
		for (Column c : this)
			if (row < c.size()) ((ColumnExt) c).removeRow(row);
	}

	/**
	 * Splits the rows by the value of a discrete variable: one data set per category present,
	 * holding the rows with that value in new columns of the same variables.
	 */
	public List<DataSet> splitDataSet(DiscreteVariable var) {
		ColumnExt split = (ColumnExt) getColumn(var);
		List<DataSet> sets = new ArrayList<DataSet>();
		for (int cat = 0; cat < var.getNumCategories(); cat++) {
			MixedDataSet set = new MixedDataSet();
			set.setName(mName + " " + var + "=" + var.getCategory(cat));
			for (Column c : this) set.add(DataUtils.emptyCopy(c));
			for (int row = 0; row < split.size(); row++)
				if (split.atI(row) == cat)
					for (int i = 0; i < size(); i++) set.get(i).add(get(i).get(row));
			if (set.getMaxRowCount() > 0) sets.add(set);
		}
		return sets;
	}

	public String toString() {
		return mName == null || mName.isEmpty() ? getVariables().toString() : mName;
	}
}
