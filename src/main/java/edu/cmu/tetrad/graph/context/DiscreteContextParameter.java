/*
 * Represents a condition on one discrete variable: its value equals one category, stored by index,
 * or differs from it when positive is false. isTrue tests a category name or a numeric index,
 * isSubsetOf checks the condition against the parameters of a ModelContext, and equalsParameter
 * compares variable identity, category and polarity. addParameter copies another parameter into
 * this one when it is unbound or uses the same variable, and removeParameter clears the variable.
 * parameterEditor returns Swing lists that write the chosen category and polarity back into the
 * fields.
 */
package edu.cmu.tetrad.graph.context;

import edu.cmu.tetrad.data.DiscreteVariable;
import edu.cmu.tetrad.data.Variable;

import java.awt.Dimension;
import java.util.List;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DiscreteContextParameter extends ContextParameter{
	
	private DiscreteVariable contextVar;
	/**
	 * Index of the category in contextVar, checked against the variable by the main constructor
	 * and setContextValue(int); 0 when no variable is set.
	 */
	private int 			 contextValue;
	
	private String name;
	/**
	 * True means the condition is "equals the category", false means "differs from it".
	 */
	private boolean positive;
	
	public DiscreteContextParameter(){
		// With no variable the category check in the main constructor is skipped, so this yields
		// an unbound parameter that prints as null.
		this(null,0);				
	}
	
	/**
	 * instantiates a new ContextParameter for Variable var and category 0
	 */
	public DiscreteContextParameter(DiscreteVariable var){
		this(var,0);
		name=null;
	}
	
	/**
	 * constructor for cloning
	 * the DiscreteContextParameter p
	 */
	public DiscreteContextParameter(DiscreteContextParameter p){
		// Copies variable, category and polarity, but not the name.
		this((DiscreteVariable) p.getVariable(), p.getContextValue(),p.positive);
	}
	
	/**
	 * instantiates a new ContextParameter by var the category with name
	 * category
	 */
	public DiscreteContextParameter(DiscreteVariable var, String category){
		this(var,var.getIndex(category));
	}
	
	/**
	 * instantiates a new ContextParameter for variable var and category
	 * cat - to be evaluated positive if positive is true, negative else
	 */
	public DiscreteContextParameter(DiscreteVariable var, String category, boolean positive){
		this(var,var.getIndex(category),positive);
	}
	
	public DiscreteContextParameter(DiscreteVariable var, int cat){ 
		this(var,cat,true);
	}
	/**
	 * instantiates a new ContextParameter by var the category with index cat
	 */
	public DiscreteContextParameter(DiscreteVariable var, int cat, boolean positive){
		// A null variable is accepted and bypasses the category check.
		if(var != null && !var.checkValue(cat))
			throw new IllegalArgumentException("Illegal category "+ cat + " to Variable "+ var);
		contextVar   = var;
		contextValue = cat;
		name		 = null;
		this.positive 	 = positive;
	}

	/** evaluates the ContextParameter for o
	 */ 
	public boolean isTrue(Object o){
		int i;
		// Strings are mapped to indices through the variable, so this needs contextVar to be set;
		// numbers are truncated by intValue, so 1.9 is read as category 1.
		if(o instanceof String)
		    i = contextVar.getIndex((String) o);
		else if(o instanceof Number)  
		    i = ((Number) o).intValue(); 
		else throw new IllegalArgumentException("cannot evaluate '" + this + "' for value " + o);
		
		// Example: for a parameter on category 1, value 1 gives true when positive and false when
		// negative; value 2 gives the reverse.
		if(this.positive)
		    if(i == this.contextValue)
				return true;
			else return false;
		else if(i != contextValue)
			return true;
		else
			return false;
	}
	
	/**
	 * checks whether the Context would be true whenever this ContextParameter is true
	 */
	public boolean isSubsetOf(ModelContext context){		
		if(context.getParameters().size()==0)
		    return true;
		if(context.containsParameter(this))
			return true;
		List params = context.getParameters();
		// Context parameters on the same variable are matched by identity and cast to the discrete
		// type. ok records whether any positive one names this category, and nok whether every
		// negative one names another.
		if(positive){
			boolean contains = false;
			boolean pos = true; 
			boolean ok = false;
			boolean nok = true;
			for(int i=0; i<params.size(); i++){
				if(((ContextParameter) params.get(i)).getVariable() == this.contextVar){
					DiscreteContextParameter d = (DiscreteContextParameter) params.get(i);
					contains = true;
					pos = d.positive;
					if(!d.positive)
					    nok = nok && (d.getContextValue() != this.contextValue); 
					else ok = ok || (d.getContextValue() == this.contextValue); 
				}
			}
			// The polarity of the last matching context parameter decides which flag is returned,
			// and no match gives true. Example: this X = a against context X # b gives nok true,
			// so the result is true.
			return contains?(pos?ok:nok):true;
		}
		else{
			// For a negative parameter the result stays true only if every positive match names a
			// different category and every negative match names the same one; no match leaves it
			// true.
			boolean contains = true;
			for(int i=0; i<params.size(); i++){
				if(((ContextParameter) params.get(i)).getVariable() == this.contextVar){
					DiscreteContextParameter d = (DiscreteContextParameter) params.get(i);
					if(d.positive)
					    contains = contains && (d.getContextValue() != this.contextValue); 
					else contains = contains && (d.getContextValue() == this.contextValue); 
				}
			}
			return contains;
		}
	}

	public boolean equalsParameter(ContextParameter param) {
		if(param instanceof DiscreteContextParameter) {
			DiscreteContextParameter d = (DiscreteContextParameter) param;			
			// Variables are compared by identity here.
			if(d.getVariable() == this.contextVar && d.getContextValue() == this.contextValue 
					&& d.positive()==this.positive)
				return true;
			return false;
		}
		return false;
	}
	
	public void setContextVariable(DiscreteVariable var){
		// Does not recheck contextValue against the new variable.
		contextVar = var;
	}
	
	public void setContextValue(int val){
		if(contextVar != null && !contextVar.checkValue(val))
			throw new IllegalArgumentException("Illegal category "+ val + " to Variable "+ contextVar);
		this.contextValue = val;
	}
	
	public void setContextValue(String val){
		// With no variable the string is ignored and the category stays unchanged.
		if(contextVar != null){
			if(!contextVar.checkValue(val))
				throw new IllegalArgumentException("Illegal category "+ val + " to Variable "+ contextVar);
			this.contextValue = contextVar.getIndex(val);
		}
	}
	
	public Variable getVariable(){
		return this.contextVar;
	}
	
	public int getContextValue(){
		return this.contextValue;
	}
	public boolean positive(){
		return this.positive;
	}
	
	public boolean addParameter(ModelContext param) {
		if(param instanceof DiscreteContextParameter){
			// Accepts the argument when this parameter has no variable or the same variable
			// object, then takes over its variable, category and polarity; a mismatch is reported
			// only on standard error.
			if(contextVar == null || contextVar == (DiscreteVariable) ((ContextParameter) param).getVariable()){
				contextVar   = (DiscreteVariable) ((ContextParameter) param).getVariable();
				contextValue = ((DiscreteContextParameter) param).getContextValue();
				positive     = ((DiscreteContextParameter) param).positive();
			}
			else System.err.println("Error: ContextParameter"+this+
            "does not match argument");
		}
		else{
			System.err.println("Error: ContextParameter mismatch");
			System.err.println("\t target parameter:"+this.getClass().getName());
			System.err.println("\t argument parameter:"+param.getClass().getName());
		}    
		return false;
	}
	
	public boolean removeParameter(ModelContext param) {
		if(param instanceof DiscreteContextParameter){
			if((this).equalsParameter((ContextParameter) param)){
			    // Clearing the variable makes toString return "null" and lets a later addParameter
			    // accept any discrete parameter; polarity and name are kept.
			    this.contextVar	 = null;
				this.contextValue = 0;
				return true;
			}
		}
		return false;
	}
	
	public String toString(){
		// The name is used only while a variable is set.
		if(this.contextVar != null){	
			if(this.name == null){
				if(positive)
					return contextVar+" = "+contextVar.getCategory(contextValue);
				else
					return contextVar+" # "+contextVar.getCategory(contextValue);
			}
			else
				return this.name;
		}
		else return "null";
	}
	
	/**
	 * Sets the parameter's name
	 */
	public void setName(String name){
		this.name = name;
	}
	/**
	 * returns a graphical editor for the parameter
	 */
	public JComponent parameterEditor(){
		Box b = Box.createVerticalBox();
		JScrollPane pane = new JScrollPane();
		final JList list = new JList();
		if(this.contextVar != null){
			b.add(new JLabel(contextVar+" categories"));
			// The list is filled from getCategories and selected at index contextValue; a picked
			// name is mapped back through setContextValue(String).
			list.setListData(contextVar.getCategories());
			list.setSelectedIndex(this.contextValue);
			list.addListSelectionListener(new ListSelectionListener(){
				public void valueChanged(ListSelectionEvent event){
					setContextValue((String) list.getSelectedValue());
				}
			});
		}
		else list.setListData(new String[] {"no variable"});
		pane.getViewport().setView(list);
		pane.getViewport().setMinimumSize(new Dimension(100, 100));
		b.add(pane);
		
		final JList plist = new JList();
		plist.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Index 0 stands for equals, so positive becomes true exactly when index 0 is chosen.
		plist.setListData(new String[]{"equals","doesn't equal"});
		plist.setSelectedIndex(positive?0:1);
		plist.addListSelectionListener( 
						new ListSelectionListener(){
							public void valueChanged(ListSelectionEvent event) {
								positive = plist.getSelectedIndex()==0;
							}
						});			
		plist.setBorder(new TitledBorder(""));
		
		b.add(plist);
		return b;
	}  
}
