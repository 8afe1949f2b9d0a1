/*
 * Stacks two data sets row-wise into one, tagging each row with a discrete model column that
 * records which source it came from, and merges an array of graphs into one context graph.
 * contextDataMerge first calls merge to build the stacked data, then context to build one model
 * context per source from the model column's categories, and wraps all three in a ContextDataSet.
 * The graph merge builds one discrete context parameter per input graph plus a final "section"
 * category. It then walks each graph's nodes and edges, matches them by name in later graphs, and
 * removes each match so that every element is added once with the combined context.
 */
package edu.cmu.tetrad.graph.context;

import edu.cmu.tetrad.data.Column;
import edu.cmu.tetrad.data.ColumnExt;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.DiscreteVariable;
import edu.cmu.tetrad.data.IntColumn;
import edu.cmu.tetrad.graph.Edge;
import edu.cmu.tetrad.graph.Graph;
import edu.cmu.tetrad.graph.Node;
import edu.cmu.tetrad.graph.info.GraphInfo;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * merges context graphs to
 * produce a context graph with
 * appropriate contexts.
 *
 */
public class GraphMergerUtil {

//  ============================PUBLIC METHODS================================//

  public static ContextDataSet contextDataMerge(DataSet data1,
                                                     DataSet data2,
                                                     String modelname){

    // The stacked data has to exist first, because context reads the model variable from it.
    DataSet fullData = merge(data1,data2,modelname);
    return contextDataMerge(fullData,data1,data2,modelname);
  }

  private static ContextDataSet contextDataMerge(DataSet fullData,
                                                     DataSet data1,
                                                     DataSet data2,
                                                     String modelname){

    // Index 0 of the returned array describes data1's rows and index 1 describes data2's, in the
    // same order as the source array passed next to it.
    ModelContext [] c = context(fullData,data1,data2,modelname);
    return new ContextDataSet(fullData, new DataSet[]{data1, data2}, c);
  }

  public static DataSet merge(DataSet data1,
                              DataSet data2,
                              String modelname){
    DataSet d = new DataSet();

    // Row counts come from column 0, so each data set needs at least one column; every loop below
    // writes data1's length1 rows first and then data2's length2 rows.
    int length1 = data1.getColumn(0).size();
    int length2 = data2.getColumn(0).size();

    Column model1 = data1.getColumn(modelname);
    Column model2 = data2.getColumn(modelname);
    ColumnExt model = null;
    // First of four cases for the model column: when neither source has one, rows are tagged "0"
    // for data1 and "1" for data2, so 3 and 2 rows give 0,0,0,1,1.
    if(model1 == null && model2 == null){
      model = new IntColumn(modelname);
      for(int i = 0; i < length1; i++) model.add("0");
      for(int i = 0; i < length2; i++) model.add("1");
    } else if(model1 != null && model2 == null){
      // When only data1 has a model column, it must be discrete, and every data2 row gets the next
      // index n; with data1 categories at indices 0..2, data2's rows get 3.
      if(!(model1.getVariable() instanceof DiscreteVariable))
          throw new IllegalArgumentException("model variable must be discrete");
      DiscreteVariable model_var = (DiscreteVariable) model1.getVariable();
      int n = model_var.getNumCategories();
      model_var.accomodateIndex(n+1);
      model = new IntColumn(model_var);
      for(int i = 0; i < length1; i++) model.add(model1.get(i));
      for(int i = 0; i < length2; i++) model.add(n);
    } else if(model1 == null && model2 != null){
      // Mirror case: data1's rows get the new index n, and data2 keeps its own values.
      if(!(model2.getVariable() instanceof DiscreteVariable))
          throw new IllegalArgumentException("model variable must be discrete");
      DiscreteVariable model_var = (DiscreteVariable) model2.getVariable();
      int n = model_var.getNumCategories();
      model_var.accomodateIndex(n+1);
      model = new IntColumn(model_var);
      for(int i = 0; i < length1; i++) model.add(n);
      for(int i = 0; i < length2; i++) model.add(model2.get(i));
    } else if (model1 != null && model2 != null){
      // With both columns present, the merged column uses data1's variable and data2's values are
      // appended as they stand, with no remapping.
      model = new IntColumn(model1.getVariable());
      for(int i = 0; i < length1; i++) model.add(model1.get(i));
      for(int i = 0; i < length2; i++) model.add(model2.get(i));
    }
    d.add(model);

    // Each data1 column is copied into a new column of the same class, built through a constructor
    // that takes the class of its variable; the data2 column with the same variable name is
    // appended after it.
    for(int i = 0; i < data1.getNumColumns(); i++){
      Column c1 = data1.getColumn(i);
      Column c = null;
      try{
        Constructor cc = c1.getClass().getConstructor(new Class[]{c1.getVariable().getClass()});
        c = (ColumnExt) cc.newInstance(new Object[]{c1.getVariable()});
      }catch(Exception e){e.printStackTrace();}
      Column c2 = data2.getColumn(c1.getVariable().toString());
      for(int j = 0; j < length1; j++){
        c.add(c1.get(j));
      }
      // With no matching data2 column, data2's rows become missing-value markers; with a match,
      // that column is first switched to data1's variable and its values are then appended.
      if(c2 == null){
        for(int j = 0; j < length2; j++){
          c.add(c.getVariable().getMissingValueMarker());
        }
      }else{
        ((ColumnExt) c2).setVariable( c1.getVariable());
        for(int j = 0; j < length2; j++) c.add(c2.get(j));
      }
      d.add(c);
    }

    // Columns found only in data2 get missing markers for data1's rows, followed by their own
    // values; the name lookup in d skips the columns already merged above.
    for(int i = 0; i < data2.getNumColumns(); i++){
      Column c2 = data2.getColumn(i);
      if(d.getColumn(c2.getVariable().toString()) == null){
        Column c = null;
        try{
          Constructor cc =
            c2.getClass().getConstructor(new Class[]{c2.getVariable().getClass()});
          c = (Column)cc.newInstance(new Object[]{c2.getVariable()});
        }catch(Exception e){e.printStackTrace();}
        for(int j = 0; j < length1; j++)
          c.add(c.getVariable().getMissingValueMarker());
        for(int j = 0; j < length2; j++) c.add(c2.get(j));
        d.add(c);
      }
    }

    return d;
  }

  public static DataSet merge(DataSet data1, DataSet data2){
    // Uses "model" as the model column name.
    return merge(data1, data2, "model");
  }

  /**
   * merges ContextGraphs and graphs
   **/
  public static ContextGraph merge(Graph[] graphs, String modelName){

    // The merged graph starts from one composite context named "all".
    ContextGraph cg = new EdgeListContextGraph(new ModelContextList("all"));

    //CREATE MODEL CONTEXT PARAMETERS
    DiscreteVariable model = new DiscreteVariable(modelName, graphs.length + 1);
    // One category per input graph plus a final "section" category; two graphs give indices 0 and
    // 1 plus "section" at index 2, so m holds three parameters.
    model.setCategory(graphs.length, "section");
    ContextParameter[] m =
      new DiscreteContextParameter[model.getNumCategories()];
    for(int i = 0; i < m.length; i++){
      m[i] = new DiscreteContextParameter(model, i);
      // named before it joins the contexts, which are ordered by name
      if (i == m.length - 1) m[i].setName("section");
      cg.addContext(m[i]);}

    //CREATE COMPOSITE CONTEXTS
    for(int i = 0; i < graphs.length; i++){
      // Each non-default context of an input context graph becomes a composite context that pairs
      // it with that graph's model parameter, named "<model parameter> + <context>".
      if(graphs[i] instanceof ContextGraph){
        Iterator it = ((ContextGraph)graphs[i]).getContexts().iterator();
        while(it.hasNext()){
          ModelContext c =  (ModelContext) it.next();
          if (!c.toString().equals(ModelContext.defaultContextName)) {
            ModelContext c1 = new ModelContextList(m[i].toString() + " + " + c.toString());
            c1.addParameter(c);
            c1.addParameter(m[i]);
            cg.addContext(c1);
          }
        }
      }
    }

    // The model variable itself becomes a node of the merged graph.
    cg.addNode(model);

    // The node and edge lists are gathered first because the loops below remove matched entries
    // from the lists of later graphs.
    List[] nodes = new List[graphs.length];
    List[] edges = new List[graphs.length];

    for(int i = 0; i < graphs.length; i++){
      nodes[i] = getNodes(graphs[i]);
      edges[i] = getEdges(graphs[i]);
    }

    //ADD ALL VERTICES
    for(int i = 0; i < graphs.length; i++){
      for(int j = 0; j < nodes[i].size(); j++){
        Node n0 = (Node) nodes[i].get(j);
        // empty counts the graphs in which the node has no context of its own; a plain graph
        // always counts.
        int empty = 0;
        ElementContext ci;
        if(graphs[i] instanceof ContextGraph){
          ci = ((ContextGraph)graphs[i]).getContext(n0);
          if(ci.size() == 0) empty++;
        }else{
          ci = new ElementContextSet();
          empty++;
        }
        // The node's context gains its own graph's parameter and then the parameter of each later
        // graph that has a node with the same name; the inner loop stops at the first match and
        // removes it, so that later graph does not add the node again.
        ci.addGlobal(m[i]);
        for(int k = i + 1; k < graphs.length; k++){
          for(int l =  0; l < nodes[k].size(); ){
            Node n1 = (Node) nodes[k].get(l);
            if(n0.getName().equals(n1.getName())){
              nodes[k].remove(l);
              ElementContext ck;
              if(graphs[k] instanceof ContextGraph){
                ck = ((ContextGraph)graphs[k]).getContext(n1);
                if(ck.size() == 0) empty++;
              }else{
                ck = new ElementContextSet();
                empty++;
              }
              ck.addGlobal(m[k]);
              ci.add(ck);
              break;
            }else l++;
          }
        }
        // When no graph gave the node any context, the collected model parameters are cleared;
        // merging two plain graphs therefore leaves every shared node without a context.
        if(empty == graphs.length)
          ci.removeAll(ci);
        cg.addToContext(n0, ci);
      }
    }

    //ADD ALL EDGES
    for(int i = 0; i < graphs.length; i++){
      for(int j = 0; j < edges[i].size(); j++){
        Edge e0 = (Edge) edges[i].get(j);
        int empty = 0;
        ElementContext ci;
        if(graphs[i] instanceof ContextGraph){
          ci = ((ContextGraph)graphs[i]).getContext(e0);
          if(ci.size() == 0) empty++;
        }else{
          ci = new ElementContextSet();
          empty++;
        }
        ci.addGlobal(m[i]);
        for(int k = i + 1; k < graphs.length; k++){
          for(int l = 0; l < edges[k].size(); ){
            Edge e1 = (Edge) edges[k].get(l);
            // Edges match on the names of both end nodes in order, so A-B and B-A count as
            // different edges; endpoint marks are not compared.
            if( e0.getNode1().getName().equals(e1.getNode1().getName()) &&
              e0.getNode2().getName().equals(e1.getNode2().getName()) ){
              edges[k].remove(l);
              // An edge found in more than one graph has its attached object cleared.
              e0.setObject(null);
              ElementContext ck;
              if(graphs[k] instanceof ContextGraph){
                ck = ((ContextGraph)graphs[k]).getContext(e1);
                if(ck.size() == 0) empty++;
              }else{
                ck = new ElementContextSet();
                empty++;
              }
              ck.addGlobal(m[k]);
              ci.add(ck);
              break;
            }else l++;
          }
        }
        if(empty == graphs.length)
          ci.removeAll(ci);
        Node n1 = null;Node n2 = null;
        // If an end node is a different object from the merged graph's node of the same name, the
        // edge is rebuilt onto the merged graph's nodes, keeping its endpoints and attached
        // object.
        if(!cg.completeGraph().containsNode(e0.getNode1())){
          n1 = cg.completeGraph().getNode(e0.getNode1().toString());
        }
        if(!cg.completeGraph().containsNode(e0.getNode2())){
          n2 = cg.completeGraph().getNode(e0.getNode2().toString());
        }
        if(n1 == null && n2 == null)
          cg.addToContext(e0, ci);
        else{
          Node ne1 = (n1 != null) ? n1 : e0.getNode1();
          Node ne2 = (n2 != null) ? n2 : e0.getNode2();
          Edge ee = new Edge(ne1,ne2, e0.getEndpoint1(),e0.getEndpoint2());
          ee.setObject( e0.getObject());
          cg.addToContext(ee, ci);
        }
      }
    }

    // GraphInfo objects attached to the input graphs are not carried over; a warning is printed
    // instead.
    boolean info = false;
    for(int i = 0; i < graphs.length; i++)
      if(graphs[i].getObject() instanceof GraphInfo) info = true;
    if(info)
      System.err.println("warning: GraphInfo not merged");

    return cg;
  }

//  ============================PRIVATE METHODS===============================//

  private static List getNodes(Graph g1){
    // Context graphs give their full set of nodes and edges through completeGraph.
    if(g1 instanceof ContextGraph)
      return ((ContextGraph) g1).completeGraph().getNodes();
    else return g1.getNodes();
  }

  private static List getEdges(Graph g1){
    if(g1 instanceof ContextGraph)
      return ((ContextGraph) g1).completeGraph().getEdges();
    else return g1.getEdges();
  }

  private static ModelContext[] context(DataSet fullData,
                              DataSet data1,
                              DataSet data2,
                              String modelname){

    // Reads the model variable that merge placed in the stacked data.
    DiscreteVariable model = (DiscreteVariable) fullData.getVariable(modelname);
    Column model1 = data1.getColumn(modelname);
    Column model2 = data2.getColumn(modelname);

    List modelValues1 = new ArrayList();
    List modelValues2 = new ArrayList();
    // Picks the model categories for each source using the same four cases as merge; without model
    // columns, data1 gets category 0 and data2 gets category 1.
    if(model1 == null && model2 == null){
      modelValues1.add(model.getCategory(0));
      modelValues2.add(model.getCategory(1));
    } else if(model1 != null && model2 == null){
      String[] values = ((DiscreteVariable) model1.getVariable()).getCategories();
      for(int i = 0; i < values.length; i++) modelValues1.add(values[i]);
      // data2's single value is read from the stacked model column at a row past data1's rows.
      modelValues2.add(fullData.getColumn(modelname).get(model1.size()+1));
    } else if(model1 == null && model2 != null){
      String[] values = ((DiscreteVariable)model2.getVariable()).getCategories();
      for(int i = 0; i < values.length; i++) modelValues2.add(values[i]);
      // Row 0 belongs to data1, so it holds the category that merge gave to all of data1's rows.
      modelValues1.add(fullData.getColumn(modelname).get(0));
    } else if (model1 != null && model2 != null){
      String[] values1 = ((DiscreteVariable) model1.getVariable()).getCategories();
      for(int i = 0; i < values1.length; i++) modelValues1.add(values1[i]);
      String[] values2 = ((DiscreteVariable) model2.getVariable()).getCategories();
      for(int i = 0; i < values2.length; i++) modelValues2.add(values2[i]);
    }
    // Each source's context holds one parameter per category collected for it.
    ModelContext[] c = new ModelContext[]{new ModelContextList("data1"),
      new ModelContextList("data2")};
    for(int i = 0; i < modelValues1.size(); i++)
      c[0].addParameter(new DiscreteContextParameter(model,
        (String)modelValues1.get(i)));
    for(int i = 0; i < modelValues2.size(); i++)
      c[1].addParameter(new DiscreteContextParameter(model,
        (String)modelValues2.get(i)));

    return c;
  }

  /**
   * Vector.remove(Object) drops only the first equal element, so this prints "size = 1".
   */
  public static void main(String args[]){
    Vector c = new Vector();
    Object o = new Object();
    c.add(o); c.add(o);
    c.remove(o);
    System.out.println("size = "+c.size());
  }

}
