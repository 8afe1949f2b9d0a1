/*
 * Represents a condition on one continuous variable and evaluates numeric values against it: the
 * parameter is unbound, at least a threshold, at most a threshold, or inside a closed interval.
 * The policy constant selects which of value1 and value2 matter, and isTrue, isSubsetOf,
 * equalsParameter and toString all switch on it. addParameter binds an unbound parameter by
 * copying another's policy and limits, and removeParameter returns it to the unbound state.
 * parameterEditor builds Swing controls that write the chosen policy and limits straight back into
 * these fields.
 */
package edu.cmu.tetrad.graph.context;

import edu.cmu.tetrad.data.ContinuousVariable;
import edu.cmu.tetrad.data.Variable;
import edu.cmu.tetradapp.util.DoubleTextField;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class ContinuousContextParameter extends ContextParameter 
{
	/**
	 * The policy values double as indices into OPTIONS, which the editor's combo box relies on
	 * when it maps between its selection and the policy.
	 */
	private static final int PNONE = 0;
	public static final int PGREATER = 1;
	public static final int PSMALLER = 2;
	public static final int PINTERVAL = 3;
	
	private static final String OPTIONS[] = {"no init", "greater then", "less then", "interval"};
	
	private ContinuousVariable  contextVar;
	private int policy;
	/**
	 * value1 is the threshold for PGREATER and PSMALLER and the lower limit for PINTERVAL; value2
	 * is read only under PINTERVAL and is NaN for one-sided or removed parameters.
	 */
	private double value1;
	private double value2;
	
	/**
	 * When set, name replaces the generated text in toString; removeParameter clears it.
	 */
	private String name;
	
	
	/**
	 *	Creates a copy of the given ContinuousContextParameter,
	 *	including its variable, limits and policy.
	 */
	public ContinuousContextParameter(ContinuousContextParameter other){
		// The name is not carried over to the copy.
		this(other.contextVar,other.value1,other.value2,other.policy);
	}
	
	/**
	 *	Creates a new ContinuousContextParameter. 
	 *	The policy is initially PNONE
	 */
	public ContinuousContextParameter(ContinuousVariable var){
		this(var,0.,0.,PNONE);
	}
	
	/**
	 *	Creates a new ContinuousContextParameter. 
	* @param cat specifies the policy to be used
	 * can be either ContinuousContextParameter.PSMALLER or ContinuousContextParameter.PGREATER
	 */
	public ContinuousContextParameter(ContinuousVariable var, double value, int cat){
		// The unused upper limit is stored as NaN.
		this(var,value,Double.NaN,cat);
	}
	
	/**
	 *	Creates a new ContinuousContextParameter. The policy is PINTERVAL 
	 */
	public ContinuousContextParameter(ContinuousVariable var, double value1, double value2){
		this(var,value1,value2,PINTERVAL);
	}
	
	private ContinuousContextParameter(ContinuousVariable var, double value1, double value2, int policy){
		// Only interval limits are checked, and equal limits are allowed, giving a single-point
		// interval; NaN limits pass because comparisons with NaN are false.
		if(policy == PINTERVAL && value1>value2)
			throw new IllegalArgumentException("upper limit "+value2+" is lower than lower limit "+value1);
		this.contextVar = var;
		this.value1	    = value1;
		this.value2		= value2;
		this.policy 	= policy;
	}
	
	
	public boolean isTrue(Object o) {
		if(o instanceof Number) {
			Number n = (Number) o;
			// Bounds are inclusive: with PGREATER and value1 2.0, the value 2.0 gives true. An
			// unbound parameter yields false for every number, and a NaN input fails every
			// comparison.
			switch(this.policy){
				case PGREATER:if(n.doubleValue()>=this.value1)
								return true;
							else return false;
				case PSMALLER:if(n.doubleValue()<=this.value1)
								return true;
							else return false;
				case PINTERVAL:if(n.doubleValue()>=this.value1 && n.doubleValue()<=this.value2)
								return true;
							else return false;
				default: return false;
			}
		}
		throw new IllegalArgumentException("cannot evaluate parameter '" + this + "' on value " + o);
	}
	
	/**
	 * Reports whether every value meeting this parameter also meets the context's parameters on
	 * the same variable; an empty context, or one with no continuous parameter on this variable,
	 * counts as covering it.
	 */
	public boolean isSubsetOf(ModelContext context) {
		if(context.getParameters().size()==0)
		    return true;
		if(context.containsParameter(this))
			return true;
		List params = context.getParameters();
		boolean sub = false;
		boolean contains = false;
		for(int i=0; i<params.size(); i++) {
			if(params.get(i) instanceof ContinuousContextParameter) {
				// Variables are matched by identity, and one matching context parameter that
				// contains this range is enough to set sub.
				if(((ContextParameter) params.get(i)).getVariable() == this.contextVar) {
					ContinuousContextParameter c = (ContinuousContextParameter) params.get(i);
					contains = true;
					switch(c.policy){
						case ContinuousContextParameter.PGREATER:
							if(this.policy == ContinuousContextParameter.PGREATER || this.policy == ContinuousContextParameter.PINTERVAL)
								sub = sub || this.value1>=c.value1;
							break;
						// Example: context x <= 10 and this interval [3, 8] give 8 <= 10, so sub
						// becomes true; against x >= 2 the interval is judged by its lower limit,
						// 3 >= 2.
						case ContinuousContextParameter.PSMALLER:
							if(this.policy == ContinuousContextParameter.PSMALLER)
								sub = sub || this.value1<=c.value1;
							else if(this.policy == ContinuousContextParameter.PINTERVAL)
								sub = sub || this.value2<=c.value1;
							break;
						case ContinuousContextParameter.PINTERVAL:
							if(this.policy == ContinuousContextParameter.PINTERVAL)
								sub = sub 
									|| this.value1>=c.value1 && this.value2<=c.value2;
							break;
					}
				}
			}
		}
		// A matching context parameter that is unbound sets contains but never sub, so the result
		// is then false.
		return contains?sub:true;
	}
	
	public boolean equalsParameter(ContextParameter param) {
		// Equality needs an equal variable by equals, the same policy and limits equal under
		// Double.compare, which also treats 0.0 and -0.0 as different.
		if(param instanceof ContinuousContextParameter) {
			ContinuousContextParameter c = (ContinuousContextParameter) param;
			// Double.compare makes NaN limits (one-sided parameters) equal to each other.
			if(	c.getVariable().equals(this.contextVar) 
					&& c.policy == policy
					&& Double.compare(c.value1, value1) == 0
					&& Double.compare(c.value2, value2) == 0)
				return true;
		}
		return false;
	}
	
	public boolean addParameter(ModelContext param) {
		if(param instanceof ContinuousContextParameter){
			// Binding is allowed only on an unbound parameter whose variable is the same object as
			// the argument's; any other case prints to standard error and returns false.
			if(this.policy==ContinuousContextParameter.PNONE){
				if (this.contextVar == ((ContextParameter) param).getVariable()){
					ContinuousContextParameter c = (ContinuousContextParameter) param;
					policy = c.policy;
					value1 = c.value1;
					value2 = c.value2;
					return true;
				}
				else System.err.println("Error: variable mismatch "+((ContextParameter) param).getVariable()
									+" # " + contextVar);
			}
			else System.err.println("Error: parameter already initialised");
		}
		else{
			System.err.println("Error: ContextParameter mismatch");
			System.err.println("\t target parameter:"+this.getClass().getName());
			System.err.println("\t argument parameter:"+param.getClass().getName());
		}    
		return false;
	}
	
	public boolean removeParameter(ModelContext param) {
		// Unbinding happens when the given context equals this parameter under its equalsContext;
		// the NaN limits are then skipped by parameterEditor when it fills its fields.
		if(param.equalsContext(this)){
			this.policy = PNONE;
			value1 = Double.NaN;
			value2 = Double.NaN;
			name = null;
			return true;
		}
		return false;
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
		Box editor = Box.createVerticalBox();

		final JComboBox polBox = new JComboBox(OPTIONS);
		// PINTERVAL, 3, selects "interval".
		polBox.setSelectedIndex(this.policy);
		final DoubleTextField val1Field = new DoubleTextField(0.0,8,3)
			{
				// Each edit of the field is written straight into value1, so the parameter changes
				// while the editor is open.
				public void setValue(double d){
					super.setValue(d);
					value1 = d;
				}
			};
		if(!Double.isNaN(value1))
			val1Field.setValue(value1);
		final DoubleTextField val2Field = new DoubleTextField(0.0,8,3)
			{	
				public void setValue(double d){
					super.setValue(d);
					value2 = d;
				}
			};
		if(!Double.isNaN(value2))
			val2Field.setValue(value2);
		ActionListener listener =
			new ActionListener(){
				public void actionPerformed(ActionEvent event) {
					policy = polBox.getSelectedIndex();
					switch(policy){				
						case PNONE: 	val1Field.setEnabled(false);
										val2Field.setEnabled(false);
										break;
						case PGREATER: 
						case PSMALLER: 	val1Field.setEnabled(true);
										val2Field.setEnabled(false);
										break;
						case PINTERVAL: val1Field.setEnabled(true);
										val2Field.setEnabled(true);
										break;
					}							
				}
			};
		// Running the listener once before registering it sets the fields' enabled state from the
		// current policy; it reads the box, which already shows that policy, so the policy is
		// unchanged.
		listener.actionPerformed(null);
		polBox.addActionListener(listener);
		polBox.setMaximumSize(new Dimension(125, 25));
		Box polBoxBox = Box.createHorizontalBox();
		polBoxBox.add(polBox);
		
		// The label is added only when a variable is present.
		if(contextVar != null){
			JLabel label = new JLabel(contextVar.getName()+" parameter:");
			Box b = Box.createHorizontalBox(); 
			b.add(label);
			editor.add(b);
			editor.add(Box.createVerticalStrut(2));
		}
		editor.add(polBoxBox);
		editor.add(Box.createVerticalStrut(2));
		editor.add(val1Field);
		editor.add(Box.createVerticalStrut(2));
		editor.add(val2Field);
		
		return editor;
	}
	
	public String toString(){
		if(name != null)
			return name;
		switch(policy){
			case PGREATER: return contextVar+" >= "+value1;
			
			case PSMALLER: return contextVar+" <= "+value1;
			
			// Prints the lower limit, the variable and the upper limit, as in 2.0 <= Y <= 3.0 when
			// the variable prints as Y.
			case PINTERVAL: return value1 + " <= " + contextVar + " <= "+value2;
			default:
			return "(not bound) " + contextVar;
		}
	}

	public Variable getVariable(){
		return this.contextVar;
	}
}
