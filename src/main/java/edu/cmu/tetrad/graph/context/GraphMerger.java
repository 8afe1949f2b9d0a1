/*
 * Shows a window for collecting graphs loaded from files, viewing them one at a time and merging
 * them into one graph. Three Vectors share one index per loaded graph: the graph, its list label
 * and a ContextGraphController that stays null until the graph is first shown. Selecting a list
 * entry sends its graph to setVisibleGraph, which shows it in a single shared GraphWorkbench in
 * the middle column. For a ContextGraph, that method also places a context editor in the right
 * column. Merging passes every loaded graph to GraphMergerUtil.merge, shows the result and
 * disables the controls. getInstance keeps one framed merger until its window is closed.
 */
package edu.cmu.tetrad.graph.context;

import be.ac.garvevex.ir.util.JJButton;
import be.ac.garvevex.ir.util.LoadObjectAction;

import edu.cmu.tetrad.graph.Graph;
import edu.cmu.tetradapp.workbench.GraphWorkbench;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Window to merge graphs...
 */
public class GraphMerger extends Box {
	
	private static final long serialVersionUID = 1994144221383581152L;
	
	/**
	 * Shared by getInstance; the frame's closing listener resets it to null so the next call opens
	 * a new window.
	 */
	private static GraphMerger instance = null;
	
	private JList graphJList;
	private Vector graphList;
	private Vector graphListNames;
	
	private GraphWorkbench graphWorkbench;
	/**
	 * Index-aligned with graphList and graphListNames; each entry is null until the graph at that
	 * index is first shown.
	 */
	private Vector contextEditor;
	
	private JButton addGraphButton;
	private JButton removeGraphButton;
	private JButton mergeButton;
	
	/**
	 * Window repacked after each graph change; null means no repacking.
	 */
	private Window parent = null;
	
	private Box leftColumn;
	private Box middleColumn;
	private Box rightColumn;
	
	public GraphMerger( Window w ) {
		this();
		parent = w;
	}
	
	
	public GraphMerger() {
		super(BoxLayout.X_AXIS);
		
		// The empty menu bar becomes the first child of this horizontal box, left of the columns.
		setupMenuBar();
		
		contextEditor = new Vector();
		
		leftColumn = Box.createVerticalBox();
		middleColumn = Box.createVerticalBox();
		rightColumn = Box.createVerticalBox();
		
		graphList = new Vector();
		graphListNames = new Vector();
		graphJList = new JList();
		graphJList.addListSelectionListener( new ListSelectionListener() {
			public void valueChanged( ListSelectionEvent arg0) {
				// The index is -1 when nothing is selected, for example after setListData resets
				// the list, so no graph is shown then.
				if ( graphJList.getSelectedIndex() >= 0 ) setVisibleGraph( (Graph) graphList.get( graphJList.getSelectedIndex() ) );
			}
		});
		
		Box graphListBox = Box.createHorizontalBox();
		JScrollPane graphListPane = new JScrollPane();
		graphListPane.getViewport().setView( graphJList );
		graphListPane.getViewport().setMinimumSize( new Dimension(100, 100) );
		graphListBox.add( graphListPane );
		leftColumn.add( graphListBox );
		
		addGraphButton = new JJButton("add") {
			protected void buttonClicked() {
				// The list label is the chosen file's name.
				File f = LoadObjectAction.openFile("Choose File with Graph");
				addGraph( (Graph) LoadObjectAction.deserializeFromFile(f), f.getName() );
			}
		};
		removeGraphButton = new JJButton("remove") {
			protected void buttonClicked() {
				int[] sel = graphJList.getSelectedIndices();
				// remove from the highest index down so earlier removals don't shift later ones
				for ( int i = sel.length - 1 ; i >= 0 ; i-- ) {
					// sel[i] is an int, so Vector.remove(int) removes by position; the same index
					// is then dropped from the names and editors to keep the three aligned.
					if ( graphList.remove( sel[i] ) != null ) {
						graphListNames.remove( sel[i] );
						contextEditor.remove( sel[i] );
					}
				}
				graphJList.setListData( graphListNames );
			}
		};
		
		Box addremoveBox = Box.createHorizontalBox();
		Box addBox = Box.createVerticalBox();
		Box removeBox = Box.createVerticalBox();
		
		addBox.add(addGraphButton);
		removeBox.add(removeGraphButton);
		addremoveBox.add(addBox);
		addremoveBox.add(removeBox);
		
		leftColumn.add( addremoveBox );
		leftColumn.add( Box.createVerticalStrut(2) );
		
		mergeButton = new JJButton("Merge") {
			protected void buttonClicked() {
				// The merged graph is not put in graphList, so setVisibleGraph gives it a fresh,
				// uncached controller; setEnabled(false) then locks add, remove, merge and the
				// list.
				Graph g = executeMerge();
				System.out.println("merge complete");
				setVisibleGraph( g );
				GraphMerger.this.setEnabled(false);
			}
		};
		JPanel mergeButtonBox = new JPanel();
		mergeButtonBox.add( mergeButton );
		leftColumn.add( mergeButtonBox );
		
		leftColumn.setBorder( new TitledBorder("") );
		middleColumn.setBorder( new TitledBorder("") );
		
		add(leftColumn);
		add(middleColumn);
		add(rightColumn);
	}
	
	
	private void setupMenuBar() {
		//add menus
		JMenuBar menu = new JMenuBar();
		add(menu);
	}
	
	
	private Graph executeMerge() {
		Graph[] graphs = new Graph[ graphList.size() ];
		for ( int i = 0 ; i < graphs.length ; i++ ) {
			graphs[i] = (Graph) graphList.get(i);
		}
		
		// Graphs go to the merge in list order, with "model" as the second argument.
		return GraphMergerUtil.merge( graphs , "model");
	}
	
	private void setVisibleGraph( Graph g ) {
		rightColumn.removeAll();
		
		// One workbench is created on first use and reused afterwards, so controllers cached in
		// contextEditor all refer to it.
		if ( graphWorkbench == null ) {
			graphWorkbench = new GraphWorkbench(g);
			middleColumn.add(graphWorkbench);
		} else {
			graphWorkbench.setGraph(g);
		}
		
		// A listed graph reuses the controller cached at its first index, created on demand; a
		// graph not in the list gets a new controller each time.
		if ( graphList.contains(g) ) {
			int index = graphList.indexOf(g);
			// Hiding and reshowing around the change makes Swing lay the columns out again.
			setVisible(false);
			if ( g instanceof ContextGraph ) {
				if ( contextEditor.get(index) == null ) contextEditor.set( index, new ContextGraphController(graphWorkbench) );
				rightColumn.add( ( (ContextGraphController) contextEditor.get(index) ).getContextEditorBox() );
			}
			setVisible(true);
		} else {
			setVisible(false);
			if ( g instanceof ContextGraph ) {
				rightColumn.add( new ContextGraphController(graphWorkbench).getContextEditorBox() );
			}
			setVisible(true);
		}
		if ( parent != null ) parent.pack();
		
	}
	
	
	public static GraphMerger getInstance() {
		if ( instance == null ) {
			instance = openNewGraphMerger();
		}
		return instance;
	}
	
	
	/**
	 * The frame becomes this merger's parent for repacking; this method does not store the merger
	 * in instance, only getInstance does.
	 */
	public static GraphMerger openNewGraphMerger() {
		JFrame f = new JFrame("GraphMerger");
		GraphMerger g = new GraphMerger(f);
		f.add(g);
		f.pack();
		f.setVisible(true);
		
		f.addWindowListener( new WindowAdapter() {
			public void windowClosing( WindowEvent e ) {
				instance = null;
			}
		});
		
		return g;
	}
	
	
	public void setEnabled( boolean enable ) {
		addGraphButton.setEnabled(enable);
		removeGraphButton.setEnabled(enable);
		mergeButton.setEnabled(enable);
		graphJList.setEnabled(enable);
	}
	
	
	public void addGraph( Graph g ) {
		// The default name counts graphs before this one, so the third graph added is "graph 2".
		addGraph( g, "graph " + graphList.size() );
	}
	
	
	public void addGraph( Graph g, String name ) {
		graphList.add( g );
		graphListNames.add( name );
		// a context graph's controller is made when the graph is first shown, on the shown workbench
		contextEditor.add( null );
		graphJList.setListData( graphListNames );
		repaint();
	}
	
	
	public Window getWindow() {
		return parent;
	}
	
	
	public void setWindow( Window w ) {
		parent = w;
	}
	
	
	public static void main(String[] args) {
		openNewGraphMerger();
	}
	
}
