package edu.cmu.tetrad.graph.context;

import edu.cmu.tetrad.graph.Edge;
import edu.cmu.tetrad.graph.Node;

import java.util.List;

/**
 * This interface defines 'required' methods for control of the proposed
 * ContextGraph 'model'.  Mediated access (instead of a direct method call)
 * decouples GUI components from actual handling of graph elements placement
 * inside different contexts.
 *
 * @see edu.cmu.tetrad.graph.context.ContextGraph
 *
 */


public interface ContextController {

    /**
     * changes current focus context to c
     */
    public void setContext(ModelContext c);

    /**
     * creates a new context and sets current focus to this new Context
     */
    public void addNewContext();

    /**
     * adds a given context to the model
     */
    public void addContext(ModelContext c);

    /**
     * returns this contexts current context focus
     */
    public ModelContext getContext();

    /**
     * returns the elements that are in context
     * with focus on the given node
     */
    public List getContext(Node n);

    /**
     * returns the elements that are in context
     * with focus on the given edge
     */
    public List getContext(Edge e);

    /**
     * ensures that selected nodes and edges are
     * part of current context
     */
    public void addSelectedToContext();

    /**
     * ensures that selected nodes and edges are not
     * part of current context
     */
    public void removeSelectedFromContext();
}
