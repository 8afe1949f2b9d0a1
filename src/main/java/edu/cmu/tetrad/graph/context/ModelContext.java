package edu.cmu.tetrad.graph.context;

import java.util.List;

/**
 * Context is a subset of a Graph. It represents a particular common situation
 * which applies to a set of elements of the Graph.
 *
 */
public interface ModelContext extends Context{

  /**
   * default context name, when no context parameters for an element exist
   */
  final public static String defaultContextName = "default";

  /**
   * adds a ContextParameter to the context.
   */
  boolean addParameter(ModelContext parameter);

  /**
   * adds the given parameters to the context.
   */
  boolean addParameters(List parameter);

  /**
   * removes a ContextParameter from the context, if it exists
   */
  boolean removeParameter(ModelContext parameter);

  /**
   * removes the given parameters from the context.
   */
  boolean removeParameters(List parameter);

  /**
   * returns true iff parameter exists in the parameter set of context. returns
   * false otherwise.
   */
  boolean containsParameter(ModelContext parameter);

  /**
   * gives a List of ContextParameters representing the parameter set
   * of context.
   */
  List getParameters();

  /**
   * sets the name of the context
   */
  void setName(String name);
}
