package edu.cmu.tetrad.graph.context;

import java.awt.Window;
import java.io.Serializable;

import javax.swing.JComponent;

/**
 * This interface represents a <em>context</em> in which a graph should be
 * evaluated.  It is a general interface, but it is conceivable to use at least
 * one of the following exntensions:
 * <ul>
 * <li><em>constraint context (constraints create (in)dependencies)</em></li>
 * <li><em>instance context (different setting create different (in)dependencies)</em></li>
 * <li><em>parametric context (different parameter settings create different (in)dependencies)</em></li>
 * </ul>
 *
 *
 * @see edu.cmu.tetrad.graph.context.ContextGraph
 *
 */

public interface Context extends Serializable, Cloneable {
    /**
     * Returns true if this context is contained in otherContext.
     */
    public boolean isSubsetOf(Context otherContext);

    /**
     * Returns true if this context is equal to otherContext.
     */
    public boolean equalsContext(Context otherContext);

    /**
     * Edits the parameters of this context, using graph g.
     */
    public void editContext(ContextGraph g);

    /**
     * Returns a panel with parameters to edit, these parameters
     * should reflect Context properties in a reasonable way
     */
    public JComponent parameterEditor(ContextGraph g,
                                      Window hiddenParent);

    /**
     * Creates a copy of the Context.
     * @return the cloned context
     */
    public Object clone();

    /**
     * Returns a string representation of a Context.
     * @return a string representation of this Context
     */
    public String toString();
}
