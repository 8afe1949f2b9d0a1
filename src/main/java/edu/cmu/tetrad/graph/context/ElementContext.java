package edu.cmu.tetrad.graph.context;

import java.util.Set;

/**
 * Interface implemented by graph elements (nodes and edges) so that they
 * can add and control their contexts.
 */
public interface ElementContext extends Context, Set {
	/** 
	 * Add values to global context. 
	 */
	public void addGlobal(ModelContext global);
}
