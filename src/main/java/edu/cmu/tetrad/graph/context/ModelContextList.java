/*
 * A named context that keeps a flat list of context parameters. Adding a composite context adds
 * the leaf parameters found in its parameter list and recurses into nested contexts; removal walks
 * the same way. Equality and containment compare parameters with equalsParameter rather than by
 * identity, and isSubsetOf relies on each parameter's own subset test, grouped by variable. The
 * Swing editor shows the live parameter list and refreshes it after each add, edit or remove, so
 * changes made in the dialog act directly on this context.
 */
package edu.cmu.tetrad.graph.context;

import be.ac.garvevex.ir.util.JJButton;

import edu.cmu.tetrad.data.Variable;

import java.awt.Dimension;
import java.awt.Window;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * Context represents a particular common situation which applies to a set of
 * elements of the graph.
 *
 */
public class ModelContextList implements ModelContext{

//  ============================FIELDS========================================//

  private String name;
  /**
   * Holds only ContextParameter leaves; getParameters returns this same Vector, so changes made by
   * callers land here.
   */
  private Vector contextParameters = new Vector();

//  ============================CONSTRUCTORS==================================//

  /** Creates a new, empty context with the default name */
  public ModelContextList() {
    this(ModelContext.defaultContextName);
  }

  /**
   * creates an empty context named "name"
   */
  public ModelContextList(String name){
    this.name = name;
  }

  /**
   * the new context has the name and parameters of the argument.
   */
  public ModelContextList(ModelContext param){
    // Takes the argument's name and flattens its parameters into this list.
    this.name = param.toString();
    addParameter(param);
  }

//  ============================PUBLIC METHODS================================//

  public boolean addParameter(ModelContext param){
    // Leaves are appended and nested contexts are flattened recursively, with no duplicate check;
    // because of the && short-circuit, once one add fails the remaining items are skipped, while
    // earlier additions stay.
    List list = param.getParameters();
    boolean ok = true;
    for(int i = 0; i < list.size(); i++){
      Object c = list.get(i);
      if(c instanceof ContextParameter)
        ok = ok && contextParameters.add(c);
      else if(c instanceof ModelContext)
        ok = ok && addParameters(((ModelContext) c).getParameters());
    }
    return ok;
  }

  public boolean addParameters(List params){
    boolean ok = true;
    for(int i = 0; i < params.size(); i++){
      ok = ok && addParameter((ModelContext) params.get(i));
    }
    return ok;
  }

  public boolean removeParameter(ModelContext param){
    // A leaf is removed by Vector.remove, which drops only its first equal occurrence; a composite
    // removes each of its parameters in turn.
    if(param instanceof ContextParameter)
      return contextParameters.remove(param);
    else return removeParameters(param.getParameters());
  }

  public boolean removeParameters(List params){
    boolean ok = true;
    for(int i = 0; i < params.size(); i++){
      ok = ok && removeParameter((ModelContext) params.get(i));
    }

    return ok;
  }

  public List getParameters(){
    return contextParameters; //returns the internal list, not a copy
  }

  public boolean containsParameter(ModelContext param){
    // A leaf is contained when any stored parameter matches it by equalsParameter; a composite is
    // contained only when all of its parameters are, so an empty composite counts as contained.
    if(param instanceof ContextParameter){
      for(int i = 0; i < contextParameters.size(); i++){
        if(((ContextParameter) param).
          equalsParameter(
          (ContextParameter)
          contextParameters.get(i)))
          return true;
      }
      return false;
    }else{
      List list = param.getParameters();
      boolean ok = true;
      for(int i = 0; i < list.size(); i++)
        ok = ok && containsParameter((ModelContext) list.get(i));
      return ok;
    }
  }

  public boolean equalsContext(Context c){
    if(!(c instanceof ModelContextList)) return false;
    ModelContextList g = (ModelContextList) c;
    // Two contexts with no parameters are equal only when their names match; otherwise names are
    // ignored and each parameter set must contain the other's, so duplicate entries do not change
    // the result.
    if(g.getParameters().size() == 0 && this.getParameters().size() == 0)
      return g.name.equals(this.name);
    boolean equal = true;
    for(int i = 0; i < this.contextParameters.size(); i++)
      equal = equal && g.containsParameter((ModelContext)
        this.contextParameters.get(i));
    if(!equal) return false;
    List params = g.getParameters();
    for(int i = 0; i < params.size(); i++){
      equal = equal && this.containsParameter((ModelContext)params.get(i));
    }
    return equal;
  }

  /**
   *@return true iff this context is a subcontext of c
   */
  public boolean isSubsetOf(Context c){
    if(this == c) return true;
    List params = this.getParameters();
    // variables gets one entry per parameter, so a variable shared by several parameters appears
    // several times.
    List variables = new Vector();
    for(int i = 0; i < params.size(); i++)
      variables.add(((ContextParameter)params.get(i)).getVariable());

    boolean sub = true;

    // Parameters on the same variable act as alternatives: the variable passes as soon as one of
    // them is a subset of c, and its remaining entries are then removed; otherwise only the last
    // parameter's result counts. With x=1 and x=2, the result is true if either one passes.
    for(int i = 0; i < params.size(); i++){
      ContextParameter cp = (ContextParameter) params.get(i);
      if(variables.remove(cp.getVariable())){
        boolean test = cp.isSubsetOf(c);
        if(test) while(variables.contains(cp.getVariable()))
          variables.remove(cp.getVariable());
        if(!variables.contains(cp.getVariable()))
          sub = sub && test;
      }
    }

    return sub;
  }

  /**
   * returns a cloned Context
   */
  public Object clone(){
    // The clone keeps the name and receives a clone of each stored parameter.
    ModelContextList c = new ModelContextList(this.name);
    List params = this.getParameters();
    Iterator it = params.iterator();
    while(it.hasNext()){
      ModelContext i = (ModelContext) it.next();
      c.addParameter((ModelContext)i.clone());
    }
    return c;
  }

  public void setName(String name){
    this.name = name;
  }

  public String toString(){
    return this.name;
  }

  /**
   * asks user for the parameters of the context with the use of
   * JOptionPane
   */
  public void editContext(final ContextGraph graph){
    // The dialog has no owner window, and no window is passed to the editor.
    JOptionPane optionpane = new JOptionPane(parameterEditor(graph, null),
      JOptionPane.PLAIN_MESSAGE);
    JDialog dialog = optionpane.createDialog(null, "Composite Context");
    dialog.setResizable(true);
    dialog.pack();
    dialog.setVisible(true);
  }

  /**
   * renders panel for rendering and setting the parameters of context
   * @param graph the graph in which context is situated
   * @param dialog the current dialog window
   */
  public JComponent parameterEditor(final ContextGraph graph,
                                    final Window dialog){
    Box panel = Box.createVerticalBox();

    Box listBox = Box.createVerticalBox();
    final JList list = new JList();
    // The JList shows the live Vector, and each button handler resets the list data afterwards so
    // the display reflects the change.
    list.setListData(this.contextParameters);
    JScrollPane pane = new JScrollPane();
    pane.getViewport().setView(list);
    pane.getViewport().setMinimumSize(new Dimension(100,100));
    listBox.add(pane);

    JJButton addButton = new JJButton("add"){
      protected void buttonClicked(){
        // Only graph nodes that are Variables are offered as choices for the new parameter.
        List nodes = graph.getNodes();
        Vector vars = new Vector();
        for(int i = 0; i < nodes.size(); i++)
          if(nodes.get(i) instanceof Variable)
            vars.add(nodes.get(i));
        ContextParameter c =
          ContextParameter.newContextParameter(vars);
        ModelContextList.this.addParameter(c);
        list.setListData(ModelContextList.this.contextParameters);
      }
    };

    JJButton editButton = new JJButton("edit"){
      protected void buttonClicked(){
        if(list.getSelectedValue() == null) return; // nothing chosen to edit
        ((ModelContext)list.getSelectedValue()).editContext(graph);
        list.setListData(ModelContextList.this.contextParameters);
      }
    };

    JJButton removeButton = new JJButton("remove"){
      protected void buttonClicked(){
        if(list.getSelectedValue() == null) return; // nothing chosen to remove
        ModelContextList.this.
          removeParameter((ModelContext)list.getSelectedValue());
        list.setListData(ModelContextList.this.contextParameters);
      }
    };

    panel.add(listBox);
    Box buttons = Box.createHorizontalBox();
    buttons.add(addButton);
    buttons.add(editButton);
    buttons.add(removeButton);
    panel.add(buttons);

    return panel;
  }

}
