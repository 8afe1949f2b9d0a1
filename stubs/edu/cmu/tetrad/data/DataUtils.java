package edu.cmu.tetrad.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the tetrad data API: conversions of data sets and columns. Converted columns keep
 * the same Variable objects.
 */
public class DataUtils {

	/** Every column of this stand-in is a ColumnExt already. */
	public static ColumnExt toColumnExt(Column column) {
		return (ColumnExt) column;
	}

	/** A data set of ColumnExts with the same columns; null for null. */
	public static DataSet toColumnExtDataSet(DataSet data) {
		if (data == null) return null;
		for (Column c : data) toColumnExt(c);
		return data;
	}

	/** The data set as a MixedDataSet of the same columns. */
	public static MixedDataSet convertDataSet(DataSet data) {
		return data instanceof MixedDataSet ? (MixedDataSet) data : new MixedDataSet(data);
	}

	/** A data set with every column as a column of doubles, of the same variables. */
	public static ContinuousDataSet toContinuousDataSet(DataSet data) {
		ContinuousDataSet set = new ContinuousDataSet();
		set.setName(data.getName());
		set.getComments().addAll(data.getComments());
		for (Column c : data)
			set.add(c instanceof DoubleColumn ? c : new DoubleColumn(c.getVariable(), toDoubleArray((ColumnExt) c)));
		return set;
	}

	public static double[] toDoubleArray(ColumnExt column) {
		double[] d = new double[column.size()];
		for (int i = 0; i < d.length; i++) d[i] = column.at(i);
		return d;
	}

	/** The first size values of a column's raw data (an int[], float[] or double[]). */
	public static double[] toDoubleArray(Object rawData, int size) {
		double[] d = new double[size];
		for (int i = 0; i < size; i++) d[i] = ((Number) java.lang.reflect.Array.get(rawData, i)).doubleValue();
		return d;
	}

	/** The values of the variables as [variable][row]. */
	public static double[][] toDoubleMatrix(DataSet data, List vars) {
		double[][] m = new double[vars.size()][];
		for (int i = 0; i < m.length; i++)
			m[i] = toDoubleArray((ColumnExt) data.getColumn((Variable) vars.get(i)));
		return m;
	}

	/** Appends the rows of the second data set to the columns of the first with the same name. */
	public static void append(MixedDataSet data, MixedDataSet more) {
		for (Column c : more) {
			Column to = data.get(c.getVariable().getName());
			for (int r = 0; r < c.size(); r++) to.add(c.get(r));
		}
	}

	public static boolean isDiscreteDataSet(DataSet data) {
		for (Column c : data)
			if (!(c instanceof DiscreteColumn)) return false;
		return true;
	}

	/** The variables of the list with the given names, in the order of the names; unknown names are left out. */
	public static List<Variable> getVariables(List<Variable> variables, String[] names) {
		List<Variable> l = new ArrayList<Variable>();
		for (String n : names)
			for (Variable v : variables)
				if (v.getName().equals(n)) l.add(v);
		return l;
	}

	/** The input (parameter) variables when inputs is true, else the other ones. */
	public static List<Variable> getInOutVars(DataSet data, boolean inputs) {
		List<Variable> l = new ArrayList<Variable>();
		for (Variable v : data.getVariables())
			if (v.isParameter() == inputs) l.add(v);
		return l;
	}

	/** A new, empty column of the same variable and kind. */
	static Column emptyCopy(Column c) {
		if (c instanceof IntColumn) return new IntColumn(c.getVariable());
		if (c instanceof FloatColumn) return new FloatColumn(c.getVariable());
		return new DoubleColumn(c.getVariable());
	}
}
