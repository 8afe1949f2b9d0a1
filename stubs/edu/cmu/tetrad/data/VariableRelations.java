package edu.cmu.tetrad.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the tetrad variable relations: groups of variables that are related to each other
 * (each variable of a group is related to all the others).
 */
public class VariableRelations implements Serializable {

	static final long serialVersionUID = 23L;

	final Map<Object, List<Object>> mRelations = new HashMap<Object, List<Object>>();

	/** Relations among the given variables, none yet. */
	public VariableRelations(List variables) {
	}

	public void addRelations(List vars) {
		for (Object v : vars) {
			List<Object> related = mRelations.computeIfAbsent(v, k -> new ArrayList<Object>());
			for (Object w : vars)
				if (!w.equals(v) && !related.contains(w)) related.add(w);
		}
	}

	/** The variables related to v; empty when there are none. */
	public List getRelations(Variable v) {
		List<Object> l = mRelations.get(v);
		return l == null ? new ArrayList<Object>() : l;
	}
}
