package edu.cmu.tetrad.graph;

import java.io.Serializable;

/**
 * Stand-in for the tetrad graph API: a constraint a graph keeps a list of.
 */
public interface GraphConstraint extends Serializable {
}
