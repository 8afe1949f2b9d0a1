/*
 * Gives Context objects a total order for the TreeSet and TreeMaps keyed by contexts, so contexts
 * that equalsContext treats as equal occupy a single slot.
 */
package edu.cmu.tetrad.graph.context;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders contexts by equalsContext, falling back to the order of their strings.
 */
public class ContextComparator implements Comparator, Serializable {

    private static final long serialVersionUID = -7748257985580882633L;

    public int compare(Object arg0, Object arg1){
	if (arg0 instanceof Context && arg1 instanceof Context) {
	    if (((Context) arg0).equalsContext((Context) arg1)) {
		return 0;
	    }
	    else {
		return arg0.toString().compareTo(arg1.toString());
	    }
	}
	else {
	    if (!(arg0 instanceof Context)) {
		// Anything that is not a Context fails instead of being ordered.
		throw new IllegalArgumentException("arg0 not a Context");
	    }
	    if (!(arg1 instanceof Context)) {
		throw new IllegalArgumentException("arg1 not a Context");
	    }
	    return 0;
	}
    }
}
