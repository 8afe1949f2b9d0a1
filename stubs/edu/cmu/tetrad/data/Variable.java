package edu.cmu.tetrad.data;

import edu.cmu.tetrad.graph.Graph;
import edu.cmu.tetrad.graph.Node;

/**
 * Stand-in for the tetrad data API: a variable, which is also a node of a graph. Variables are
 * equal, hashed and ordered by name, so a reloaded variable finds its stored twin.
 */
public abstract class Variable implements Node, Comparable<Variable> {

	String mName;
	String mDescription;
	boolean mParameter;
	Object mObject;
	int mCenterX, mCenterY;
	transient Graph mGraph;

	protected Variable(String name, String description) {
		mName = name;
		mDescription = description;
	}

	public String getName() {
		return mName;
	}

	public String getDescription() {
		return mDescription;
	}

	/** Marks the variable as a parameter (an input) of the model. */
	public void setAsParameter(boolean parameter) {
		mParameter = parameter;
	}

	public boolean isParameter() {
		return mParameter;
	}

	/** The value that stands for a missing value in a column of this variable. */
	public abstract Object getMissingValueMarker();

	public Object getObject() {
		return mObject;
	}

	public void setObject(Object object) {
		mObject = object;
	}

	public void setCenter(int x, int y) {
		mCenterX = x;
		mCenterY = y;
	}

	public int getCenterX() {
		return mCenterX;
	}

	public int getCenterY() {
		return mCenterY;
	}

	public void setGraph(Graph graph) {
		mGraph = graph;
	}

	public boolean equals(Object o) {
		return o instanceof Variable && mName.equals(((Variable) o).mName);
	}

	public int hashCode() {
		return mName.hashCode();
	}

	public int compareTo(Variable v) {
		return mName.compareTo(v.mName);
	}

	public String toString() {
		return mName;
	}
}
