/*
 * Extends a mixed data set with a child data set for each context, kept in a TreeMap ordered by
 * ContextComparator. Lookups go through the comparator, so a context that equalsContext reports
 * equal to a stored key finds that entry even if it is a different object.
 */
package edu.cmu.tetrad.graph.context;

import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.MixedDataSet;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Map;
import java.util.TreeMap;

public class ContextDataSet extends MixedDataSet {

    private static final long serialVersionUID = 1582994067239188570L;

    private Map childData;

    /**
     * Columns are added one by one and the entries go into a new map, so later additions to either
     * map don't reach the other; the child data sets themselves are shared.
     */
    public ContextDataSet(ContextDataSet data) {
	for (int i = 0 ; i < data.getNumColumns() ; i++) {
	    this.addColumn(data.getColumn(i));
	}
	this.childData = new TreeMap(new ContextComparator());
	this.childData.putAll(data.childData);
    }

    public ContextDataSet(DataSet fullData) {
	// Empty arrays pass the length check and leave no child data sets.
	this(fullData, new DataSet[0], new Context[0]);
    }

    public ContextDataSet(DataSet fulldata, DataSet[] contextData,
			  Context[] contexts) {
	super(fulldata);
	// contexts[i] is paired with contextData[i]; with two equal contexts, the later data set
	// replaces the earlier one.
	if (contextData.length != contexts.length) {
	    throw new IllegalArgumentException("must have equal n\u00b0 of contexts and contextdata");
	}
	this.childData = new TreeMap(new ContextComparator());
	for (int i = 0 ; i < contextData.length ; i++) {
	    this.childData.put(contexts[i], contextData[i]);
	}
    }

    public DataSet getDataSet(Context c) {
	// Returns null when no stored context matches c.
	return (DataSet) this.childData.get(c);
    }

    public void addDataSet(DataSet d, Context c) {
	// Replaces any data set already stored under an equal context.
	this.childData.put(c,d);
    }

    public boolean contains(Context c) {
	return childData.containsKey(c);
    }

    // rebuild the map with a fresh ContextComparator after deserialization
    private void readObject(ObjectInputStream in)
	throws IOException, ClassNotFoundException {
	in.defaultReadObject();
	Map backup = this.childData;
	this.childData = new TreeMap(new ContextComparator());
	this.childData.putAll(backup);
    }
}
