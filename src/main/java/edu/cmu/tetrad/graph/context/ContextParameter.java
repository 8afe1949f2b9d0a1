package edu.cmu.tetrad.graph.context;

import edu.cmu.tetrad.data.ContinuousVariable;
import edu.cmu.tetrad.data.DiscreteVariable;
import edu.cmu.tetrad.data.Variable;

import java.awt.Dimension;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Defines the kind of parameters needed for a context
 * ContextParameter can be made for a:
 * DiscreteVariable -> DiscreteContextParameter
 * ContinuousVariable -> ContinuousContextParameter
 */
public abstract class ContextParameter implements ModelContext{
    
    /**
     * generate a new contextparameter of the class corresponding to the class of the given variable
     * returns null if no variable of a suitable class is found
     */
    public static ContextParameter newParameter(final Variable v){
        // if a discretevariable is given, create a DiscreteContextParameter
        if (v instanceof DiscreteVariable)
            return new DiscreteContextParameter((DiscreteVariable) v);
        // if a continuousVariable is given, create a ContinuousContextParameter
        if (v instanceof ContinuousVariable)
            return new ContinuousContextParameter((ContinuousVariable) v);
        // else return null
        return null;
    }
    
    /**
     * generate a new contextparameter of the same class as the given parametre
     * returns null if no suitable parameter is found
     */
    public static ContextParameter newParameter(final ContextParameter parameter){
        // if the given variable is a DiscreteContextParameter, create a 
        // new DiscreteContextParameter
        if (parameter instanceof DiscreteContextParameter)
            return new DiscreteContextParameter((DiscreteContextParameter) parameter);
        // if a ContinuousContextParameter is given, create a ContinuousContextParameter
        if (parameter instanceof ContinuousContextParameter)
            return new ContinuousContextParameter((ContinuousContextParameter) parameter);
        // else return null
        return null;
    }
    
    /**
     * creates an editor dialog for a contextparameter, without the possibility to select another variable
     */
    public static void editContextParameter (final Vector pars){
        // vars is built to match pars index by index; the dialog depends on this pairing.
        // Parameters are edited in place, so the returned value is not needed. An
        // ArrayIndexOutOfBoundsException from closing the dialog with nothing selected is ignored.
        Vector vars = new Vector();
        for (int i=0; i< pars.size(); i++)
            vars.add(((ContextParameter) pars.get(i)).getVariable());
        try {
            editContextDialog(pars, vars);
        } catch (ArrayIndexOutOfBoundsException e) {} 
    }
    
    /**
     * creates an editor dialog for one or more given variables
     * return the newly created ContextParameter
     */
    public static ContextParameter newContextParameter (final Vector vars){
        // newParameter gives null for a variable that is neither discrete nor continuous, so such
        // entries in pars are null. Closing the dialog with nothing selected throws
        // ArrayIndexOutOfBoundsException at line 634, and this method passes it on.
        Vector pars = new Vector();
        for (int i=0; i< vars.size(); i++)
            pars.add(newParameter((Variable) vars.get(i)));
        return editContextDialog(pars, vars);
    }
    
    /**
     * creates an editor dialog for one or more ContextParameters belonging to the given variables
     * returns the ContextParameter of the variable selected in the list
     */
    private static ContextParameter editContextDialog (final Vector pars, final Vector vars){
        
        final Box optionsBox = Box.createVerticalBox();
        Box varsBox = Box.createVerticalBox();
        
        
        JScrollPane pane = new JScrollPane();
        final JList varsList = new JList();
        varsList.setListData(vars);
        varsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        varsList.addListSelectionListener( new ListSelectionListener(){
            // shows the editor of the selected variable's parameter
            public void valueChanged(ListSelectionEvent event) {
                // The box is hidden while its editor is swapped and shown again afterwards, so it
                // lays out the new editor.
                optionsBox.setVisible(false);
                optionsBox.removeAll();
                optionsBox.add(((ContextParameter) pars.get(varsList.getSelectedIndex())).parameterEditor());
                optionsBox.setVisible(true);
            }
        }
        );
        pane.getViewport().setView(varsList);
        pane.getViewport().setMinimumSize(new Dimension(100, 100));
        varsBox.add(pane);
        
        Box panel = Box.createHorizontalBox();
        panel.add(varsBox);
        panel.add(Box.createHorizontalStrut(5));
        panel.add(optionsBox);
        
        // createDialog returns a modal dialog, so setVisible(true) blocks until the user closes
        // it. The selection read at line 634 is therefore final.
        JOptionPane optionpane = new JOptionPane(panel, JOptionPane.PLAIN_MESSAGE);
        JDialog dialog = null;
        if (pars.size() == 1) dialog = optionpane.createDialog(null,
                "Context Parameter");
        else dialog = optionpane.createDialog(null, "Context Parameters");
        dialog.setResizable(true);
        dialog.pack();
        dialog.setVisible(true);
        // getSelectedIndex() is -1 when nothing is selected, and Vector.get(-1) then throws
        // ArrayIndexOutOfBoundsException.
        return (ContextParameter) pars.get(varsList.getSelectedIndex());
    }
        
    
    /**
     * checks if the state 'value' of an object conforms to the rules of
     * the Context
     */
    public abstract boolean isTrue (Object value);
    
    /**
     * checks if one contextparameter is equal to another
     */
    public abstract boolean equalsParameter(ContextParameter c);
    
    /**
     * checks if one context is equal to another
     */
    public boolean equalsContext(Context c){
        // Only another ContextParameter can equal a parameter.
        if (c instanceof ContextParameter) return equalsParameter((ContextParameter) c);
        return false;
    }
    
    /**
     * checks if this context is a subcontext of the parameter
     * @param c - the Context that is to be the supercontext
     * @return true if c it is, false otherwise
     */
    public abstract boolean isSubsetOf(ModelContext c);
    
    /**
     * checks if this context is a subcontext of the context parameter
     * @param c - the Context that is to be the supercontext
     * Supports only ModelContext and ElementContext, throws
     * IllegalArgumentException if other kind of context is used
     * @return true if c it is, false otherwise
     */
    public boolean isSubsetOf(Context c){
        if (c instanceof ModelContext) return isSubsetOf((ModelContext) c);
        else if (c instanceof ElementContext) {
            // True only if this parameter is a subset of every element; an empty ElementContext
            // gives true. A null c fails at getClass() in the final branch.
            ElementContext e = (ElementContext) c;
            boolean sub = true;
            for (Iterator it = e.iterator(); it.hasNext();){
                Context cc = (Context) it.next();
                sub = sub && isSubsetOf(cc);
            }
            return sub; 
        }
        else throw new IllegalArgumentException("Unsupported Context type"+c.getClass().getName());
    }
    
    /**
     * The graph is not used; only this parameter is edited, in place.
     */
    public void editContext(ContextGraph graph){
        Vector v = new Vector();
        v.add(this);
        editContextParameter(v);
    }
    
    public abstract JComponent parameterEditor();
    
    public JComponent parameterEditor(ContextGraph graph, Window dialog){
        return parameterEditor();
    }
    
    public abstract boolean addParameter (ModelContext c);
    
    public abstract boolean removeParameter (ModelContext c);
        
    /**
     * More than one element gives false; an empty list fails at l.get(0).
     */
    public boolean addParameters (List l){ 
        if (l.size() > 1) {
            System.out.println("Error: a ContextParameter can only contain one parameter");
            return false;
        }
        return addParameter ((ModelContext) l.get(0));
    }
        
    public boolean removeParameters (List l){
        if (l.size() > 1) {
            System.out.println("Error: a ContextParameter can only contain one parameter");
            return false;
        }
        return removeParameter ((ModelContext) l.get(0));
    }
    
    /**
     * Only a parameter equal to this one counts as contained.
     */
    public boolean containsParameter(ModelContext c){
        if (c instanceof ContextParameter)
            return equalsParameter((ContextParameter) c);
        return false;
    }
    
    public Object clone(){
        // A copy is made only for the discrete and continuous subclasses; any other subclass
        // yields null.
        return newParameter(this);
    }
    
    public List getParameters(){
        // A parameter reports itself as its own single parameter.
        List l = new ArrayList();
        l.add(this);
        return l;
    }
    
    public abstract Variable getVariable();
    
}
