package edu.cmu.tetrad.graph.context;

import edu.cmu.tetrad.data.DiscreteVariable;
import edu.cmu.tetrad.graph.Edge;
import edu.cmu.tetrad.graph.Graph;
import edu.cmu.tetrad.graph.Node;

import java.util.List;
import java.util.Map;

/*
 * 
 * questions:
 * - context(Node/Edge) or node/edge context?
 * - is the EdgeListSubgraph context extensible?
 * - is there unforeseenly a fundamental difference between checking paths in the cycles package
 * to see if they are in a subgraph?
 */
public interface ContextGraph_jan extends Graph {

    /**
     * The maps in this interface are raw; their key and value types are not fixed here.
     */
    public Map context();
    
    public void setContext(Map context);
    
    public void setContext(List vars, int[] values);

    public void addToContext(DiscreteVariable variable, int value);

    public void removeFromContext(DiscreteVariable variable);

    public void resetContext();
    
    /**
     * These overloads take the element's context along with it. The plain addNode/addEdge
     * inherited from Graph still take none.
     */
    public boolean addNode(Node node, Map context);
    
    public Map context(Node node);
    
    public void setContext(Node node, Map context);
    
    public void addToContext(Node node, DiscreteVariable variable, int value);
    
    public boolean addEdge(Edge edge, Map context);

    public Map context(Edge edge);
    
    public void setContext(Edge edge, Map context);
    
    public void addToContext(Edge edge, DiscreteVariable variable, int value);
    
    /**
     * checks if every node is defined on every possible context
     * returns true if this is the case, false otherwise
     */
    public boolean checkNodesEdgesOnContext();
    
    /**
     * expands the context, adding noeds and edges which weren't in the context
     * expanded graph will be defined on the same context, so that
     * completeGraph.checkNodesEdgesOnContext()
     * will return true
     */
    public Graph completeGraph();

}
