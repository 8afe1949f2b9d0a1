/*
 * Keeps a set of contexts that is ordered and deduplicated by ContextComparator and flattens any
 * nested ElementContextSet into its own members. addGlobal pushes one ModelContext into every
 * member, and isSubsetOf compares this set with model or element contexts. parameterEditor builds
 * a Swing box with one editor per member and buttons that add or remove members. Those buttons
 * change this set directly. When the box is shown through editContext, the dialog is repacked
 * after each addition.
 */
package edu.cmu.tetrad.graph.context;

import be.ac.garvevex.ir.util.JJButton;

import java.awt.Window;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.border.TitledBorder;

/**
 * Extension of TreeSet for grouping GraphContext objects
 * (Hashtable implementation of a Set requires implementation of equals()
 * function; the solution of using a TreeSet avoids that)
 */
public class ElementContextSet extends TreeSet implements ElementContext {

	/**
	 * TreeSet decides duplicates with ContextComparator: a member that compares as 0 with another
	 * is not stored again, whatever equals says.
	 */
	public ElementContextSet() {
		super( new ContextComparator() );
	}
	
	/**
	 * A nested ElementContextSet is never stored as such; its members are added one by one, and
	 * the result is true only if each was new. Any other non-Context throws.
	 */
	public boolean add( Object c ) {
		if ( c instanceof ElementContextSet ) {
			ElementContextSet e = (ElementContextSet) c;
			Iterator it = e.iterator();
			boolean ok = true;
			while ( it.hasNext() ) {
				Context cc = (Context) it.next();
				ok = add(cc) && ok; // every member is added, even after one was present
			}
			return ok;
		} else if ( c instanceof Context ) {
			return super.add(c);
		} else {
			throw new IllegalArgumentException( "argument is not a Context" );
		}
	}
	
	/**
	 * Only a collection that is itself a Context, such as another ElementContextSet, is accepted;
	 * a plain collection throws.
	 */
	public boolean addAll( Collection c ) {
		if ( c instanceof Context ) {
			return super.addAll(c);
		} else {
			throw new IllegalArgumentException( "argument is not a Context" );
		}
	}
	
	/**
	 * Anything that is not a Context is reported absent without consulting the comparator.
	 */
	public boolean contains( Object c ) {
		if ( c instanceof Context ) {
			return super.contains(c);
		} else {
			return false;
		}
	}
	
	/**
	 * Members that are element contexts take c recursively, and model contexts gain c as a
	 * parameter; e.g. adding g to an empty set leaves just {g}.
	 */
	public void addGlobal( ModelContext c ) {
		// a copy is iterated, as parameters are replaced in the set
		Iterator it = new java.util.ArrayList(this).iterator();
		while ( it.hasNext() ) {
			Context ci = (Context) it.next();
			if ( ci instanceof ElementContext ) {
				
				( (ElementContext) ci ).addGlobal(c);
			
			} else if ( ci instanceof ModelContext ) {
				
				if ( ci instanceof ContextParameter ) {
					// A bare parameter p is replaced by a new list named "g + p" holding g then p;
					// removal comes before the add so the comparator never sees both.
					ModelContext cgi = new ModelContextList(c.toString() + " + " + ci.toString());
					cgi.addParameter( c );
					cgi.addParameter( (ContextParameter) ci );
					remove(ci);
					add(cgi);
				} else {
					( (ModelContext) ci ).addParameter(c);
				}
				
			} else {
				// Members handled earlier in the loop have already been changed when this throws.
				throw new IllegalArgumentException( "this action does not support context type " + ci.getClass().getName() );
			}
		}
		if ( size() == 0 ) {
			add(c);
		}
	}
	
	/**
	 * Equality is mutual containment under the comparator, so iteration order plays no part.
	 */
	public boolean equalsContext( Context c ) {
		if ( !( c instanceof ElementContextSet ) ) {
			return false;
		} else {
			ElementContextSet e = (ElementContextSet) c;
			if ( e.containsAll(this) && containsAll(e) ) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	/**
	 * An empty set is a subset of anything. Against a model context, one member that fits is
	 * enough; against an element context, this set must fit each of its members, so an empty
	 * element context gives true.
	 */
	public boolean isSubsetOf( Context c ) {
		if ( size() == 0 || equalsContext(c) ) {
			return true;
		} else {
			if ( c instanceof ModelContext ) {
				boolean sub = false;
				Iterator it = iterator();
				while ( it.hasNext() ) {
					Context i = (Context) it.next();
					sub = sub || i.isSubsetOf(c);
				}
				return sub;
			} else if ( c instanceof ElementContext ) {
				boolean sub = true;
				Iterator it = ( (ElementContext) c ).iterator();
				while ( it.hasNext() ) {
					Context i = (Context) it.next();
					sub = sub && isSubsetOf(i);
				}
				return sub;
			} else {
				throw new IllegalArgumentException( "unsupported context type " + c.getClass().getName() );
			}
		}
	}
	
	/**
	 * Deep copy: each member is cloned and added to a fresh set with the same comparator.
	 */
	public Object clone() {
		ElementContextSet c = new ElementContextSet();
		
		Iterator it = iterator();
		while ( it.hasNext() ) {
			Context i = (Context) it.next();
			c.add( i.clone() );
		}
		
		return c;
	}
	
	/**
	 * Set only by editContext, so the add button can repack that dialog; it stays null when the
	 * editor is embedded elsewhere.
	 */
	private JDialog dialog = null;
	public void editContext( ContextGraph graph ) {
		JOptionPane optionpane = new JOptionPane( parameterEditor(graph,null), JOptionPane.PLAIN_MESSAGE );
		dialog = optionpane.createDialog(null, "Element Context");
		dialog.setResizable(true);
		dialog.pack();
		dialog.setVisible(true);
	}
	
	/**
	 * The window argument is not read; labels are "context 0", "context 1"… in iteration order,
	 * after an "add ->" button.
	 */
	public JComponent parameterEditor( final ContextGraph graph, Window window ) {
		final Box panel = Box.createHorizontalBox();
		final Set contextList = this;
		
		final JJButton addContext = new JJButton() {
			protected void buttonClicked() {
				ModelContext g = new ModelContextList();
				contextList.add(g);
				// Hiding and reshowing the panel around the insert makes Swing lay it out again.
				panel.setVisible(false);
				panel.add( singleEditor( panel, graph, "context " + (contextList.size() - 1), g, true ) );
				panel.setVisible(true);
				if ( dialog != null ) dialog.pack();
			}
		};
		addContext.setText("add ->");
		panel.add( addContext );
		
		Iterator it = iterator();
		int i = 0;
		while ( it.hasNext() ) {
			Context c = (Context) it.next();
			panel.add( singleEditor( panel, graph, "context " + (i++), c, true ) );
		}
		
		return panel;
	}
	
	/**
	 * Wraps the member's own editor under a titled border; the remove button drops the member from
	 * this set and its box from the panel.
	 */
	private Box singleEditor( final JComponent panel, ContextGraph graph, String s, final Context context, boolean removable ) {
		final Box contextBox = Box.createVerticalBox();
		JComponent c = context.parameterEditor( graph, null );
		c.setBorder( new TitledBorder(s) );
		contextBox.add( c );
		
		final Set contextList = this;
		if ( removable ) {
			JJButton removeButton = new JJButton( "remove " + s ) {
				protected void buttonClicked() {
					contextList.remove( context );
					panel.remove( contextBox );
					panel.repaint();
				}
			};
			contextBox.add( removeButton );
		}
		return contextBox;
	}
	
}
