package edu.cmu.tetrad.graph.context;

import edu.cmu.tetrad.graph.Edge;
import edu.cmu.tetrad.graph.Graph;
import edu.cmu.tetrad.graph.Node;

import java.util.Set;
import java.util.Vector;

/**
 * This interface represents a graph whose (in)dependencies can change depending
 * on varying contexts (see edu.cmu.tetrad.graph.context.Context).
 *
 * @see edu.cmu.tetrad.graph.context.Context
 *
 */


public interface ContextGraph extends Graph {

    /**
     * Changes current focus context to c
     */
    public void setContext(ModelContext c);

    /**
     * Adds a given context to the model
     * @return true if context was added, false otherwise
     */
    public boolean addContext(ModelContext c);

    /**
     * Removes a given context from the model
     * @return true if context could be removed, false otherwise
     */
    public boolean removeContext(ModelContext c);

    /**
     * Returns the index of context c if context exists
     */
    public int contextExists(ModelContext c);

    /**
     * Returns the context with the given id
     */
    public ModelContext getContext(String id);

    /**
     * Returns this contextgraph's active context
     */
    public ModelContext getContext();

    /**
     * Returns all contexts of this graph
     */
    public Set getContexts();

    /**
     * Returns the elements that are in context
     * with focus on the given node
     */
    public ElementContext getContext(Node n);

    /**
     * Returns the elements that are in context
     * with focus on the given edge
     */
    public ElementContext getContext(Edge e);

    /**
     * Sets the context of node n
     */
    public boolean setContext(Node n, ElementContext ec);

    /**
     * Sets the context of edge e
     */
    public boolean setContext(Edge e, ElementContext ec);

    /**
     * Ensures that new node n is inserted
     * in all contexts
     */
    public boolean addNewNodeInContext(Node n);

    /**
     * Ensures that new edge e is added
     * in all contexts for which it has a
     * context assignment
     */
    public boolean addNewEdgeInContext(Edge e);

    /**
     * Ensures that selected node is
     * part of context c
     */
    public boolean addToContext(Node n, Context c);

    /**
     * Ensures that selected edge is
     * part of context c (if possible)
     */
    public boolean addToContext(Edge e, Context c);

    /**
     * Removes named Context from node
     * @return true if obj was removed, false otherwise
     */
    public boolean removeFromContext(Node n, Context c);

    /**
     * Removes named Context from edge
     * @return true if obj was removed, false if obj could not be removed
     */
    public boolean removeFromContext(Edge e, Context c);

    /**
     * Returns the Vector of elements in this ContextGraph.
     *  Return the nodes and edges in the graph in the form of a Vector. The
     * elements in this Vector are Nodes and Edges.
     */
    public Vector getContextElements();

    /**
     * Returns true if each element of this ContextGraph is assigned a context
     * in each of the Contexts
     * @return true if context graph is consistent, false otherwise
     */
    public boolean checkAllContext();

    /**
    * Returns a union of all contexts of this graph
    */
    public Graph completeGraph();

    /**
    * Returns the graph of the current context
    */
    public Graph currentGraph();
}
