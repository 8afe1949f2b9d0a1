/*
 * Builds a Swing panel for a ContextGraph shown in a GraphWorkbench: a selector of its model
 * contexts, buttons to add, edit and remove contexts, and lists of the current context's nodes,
 * edges and parameters. The constructor reads the graph's active context and context set before
 * the widgets are built. Every selector change goes through contextChanged, which sets the graph's
 * active context and then rebuilds both lists. The allContexts Vector is the selector's backing
 * data, so context-set changes refill it in place. Context edits are checked with checkAllContext,
 * and a clone taken beforehand is restored if the check fails.
 */
package edu.cmu.tetrad.graph.context;

import be.ac.garvevex.ir.util.JJButton;

import edu.cmu.tetrad.data.ContinuousVariable;
import edu.cmu.tetrad.data.DiscreteVariable;
import edu.cmu.tetrad.graph.Edge;
import edu.cmu.tetrad.graph.Edges;
import edu.cmu.tetrad.graph.Node;
import edu.cmu.tetradapp.workbench.DisplayEdge;
import edu.cmu.tetradapp.workbench.DisplayNode;
import edu.cmu.tetradapp.workbench.GraphWorkbench;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Provides the UI components to select, create, edit and remove the contexts
 * of a ContextGraph shown in a GraphWorkbench.
 */
public class ContextGraphController implements ContextController {
    
    /**
     * Context this panel shows and edits; contextChanged copies it into the graph as the active
     * context.
     */
    private ModelContext currentContext;
    /**
     * Passed to the JComboBox constructor, whose DefaultComboBoxModel uses this Vector directly,
     * so clearing and refilling it changes the selector's items.
     */
    private Vector allContexts;
    private GraphWorkbench workbench;
    private JComboBox contextSelector;
    private JList contextContent;
    private JList contextParameters;
    private Box contextPanel;
    private JJButton newContextButton;
    private JJButton editContextButton;
    private JJButton removeContextButton;
    private JJButton editCompContextButton;
    
    /**
     * creates a context controller for an existing ContextGraph
     * throws IllegalArgumentException if another graph than
     * ContextGraph is used
     */
    public ContextGraphController(GraphWorkbench workbench){
        // Every later method casts workbench.getGraph() to ContextGraph without a check and relies
        // on this guard.
        if (!(workbench.getGraph() instanceof ContextGraph)) throw new IllegalArgumentException("cannot create ContextEditor on a non-context Graph");
        this.workbench = workbench;
        // Turns off direct user editing in the workbench while this controller is attached.
        workbench.setAllowUserEditing(false);
        currentContext = ((ContextGraph) workbench.getGraph()).getContext();
        // A separate Vector copy, so the selector's items change only when contextListChanged
        // refills them.
        allContexts = new Vector(((ContextGraph) workbench.getGraph()).getContexts());
        
        // Must run last: the selector is built from allContexts and the parameter list from
        // currentContext.
        setupcontextBox();
    }
    
    private void setupcontextBox(){
        // horizontal panel
        contextPanel = Box.createHorizontalBox();
        contextPanel.setMaximumSize(new Dimension(200,400));
        
        // setup the content panel
        Box contextBox = Box.createVerticalBox();
        contextBox.setMaximumSize(new Dimension(200,400));
        
        // add the selector box
        Box selectorBox = Box.createHorizontalBox();
        
        // add a title
        contextBox.setBorder(new TitledBorder("context panel"));
        
        // add the contextselectorbox
        
        contextSelector = new JComboBox(allContexts);
        // Editable, so typing a name fires "comboBoxEdited" with the typed String as the selected
        // item.
        contextSelector.setEditable(true);
        
        contextSelector.setSelectedItem(((ContextGraph) workbench.getGraph()).getContext());
        // Read back from the selector so the field and the displayed item start out the same.
        currentContext = (ModelContext) contextSelector.getSelectedItem();
        contextSelector.addActionListener(new ActionListener(){
            // A typed String renames the current context. The change branch is skipped when the
            // index is -1, as it is for text not in the list, so a String is never cast to
            // ModelContext.
            public void actionPerformed(ActionEvent event){
                // if the name is edited, update name
                if (event.getActionCommand().equals("comboBoxEdited") && contextSelector.getSelectedItem() instanceof String)
                    currentContext.setName((String) contextSelector.getSelectedItem());
                // if the selected index is changed, propagate changes
                if (event.getActionCommand().equals("comboBoxChanged") && (contextSelector.getSelectedIndex() != -1))
                    contextChanged((ModelContext) contextSelector.getSelectedItem());
            }
        }
        );
        contextSelector.setMaximumSize(new Dimension(1, 25));
        
        contextSelector.setVisible(true);
        selectorBox.add(contextSelector);
        selectorBox.add(Box.createHorizontalGlue());
        
        // buttons to create, edit and remove contexts
        Box newContextButtonBox = Box.createHorizontalBox();
        newContextButton = new JJButton("new"){
            @Override
            protected void buttonClicked(){
                addNewContext();
            }
        };
        newContextButtonBox.add(newContextButton);
        editContextButton = new JJButton("edit"){
            @Override
            protected void buttonClicked(){
                editCurrentContext();
            }
        };
        newContextButtonBox.add(editContextButton);
        removeContextButton = new JJButton("remove"){
            @Override
            protected void buttonClicked(){
                removeCurrentContext();
            }
        };
        newContextButtonBox.add(removeContextButton);
        newContextButtonBox.add(Box.createHorizontalGlue());
        
        JPanel editCompContextBox = new JPanel();
        editCompContextButton = new JJButton ("edit component context"){
            @Override
            protected void buttonClicked(){
                // Exactly one selected component is required; zero or several only print an error
                // and edit nothing.
                List l = workbench.getSelectedComponents();
                if (l.size() == 1) editComponentContext(l.get(0));
                else if (l.size()>1) System.err.println("Error: more than 1 component selected");
                else System.err.println("Error: you must select a component");
            }
        };
        editCompContextBox.add(editCompContextButton);
        editCompContextBox.add(Box.createHorizontalGlue());
        
        
        // add the contentspanel, containing a list that shows the contexts content
        contextContent = new JList(createContentList());
        // Mirrors the list selection in the workbench: everything is deselected first, so only the
        // listed items stay selected.
        contextContent.addListSelectionListener( new ListSelectionListener(){
            // selects the listed nodes and edges in the workbench
            public void valueChanged(ListSelectionEvent event) {
                // deselect all
                workbench.deselectAll();
                Object[] o = contextContent.getSelectedValues();
                for (int i=0; i < o.length; i++) {
                    if (o[i] instanceof Node) workbench.selectNode((Node) o[i]);
                    // An edge is not selected directly: its two endpoints are selected, then
                    // selectConnectingEdges is called.
                    if (o[i] instanceof Edge) {
                        Edge e = (Edge) o[i];
                        Node n1 = e.getNode1();
                        Node n2 = e.getNode2();
                        workbench.selectNode(n1);
                        workbench.selectNode(n2);
                        workbench.selectConnectingEdges();
                    }
                }
            }
        }
        );
        JScrollPane contextContentScroll = new JScrollPane();
        contextContentScroll.getViewport().setView(contextContent);
        Box contextContentBox = Box.createVerticalBox();
        contextContentBox.setBorder(new TitledBorder("context nodes and edges"));
        contextContentBox.add(contextContentScroll);
        contextContentBox.add(editCompContextBox);
        contextContentBox.add(Box.createVerticalGlue());
        
        // add the context parameter panel, containing a list that shows the contexts parameters
        contextParameters = new JList(createParameterList());
        JScrollPane contextParametersScroll = new JScrollPane();
        contextParametersScroll.getViewport().setView(contextParameters);
        Box contextParametersBox = Box.createVerticalBox();
        contextParametersBox.setBorder(new TitledBorder("context parameters"));
        contextParametersBox.add(contextParametersScroll);
        contextParametersBox.add(Box.createVerticalGlue());
        
        // add the boxes to the main box
        JPanel selectorPanel = new JPanel();
        selectorPanel.setLayout(new BoxLayout(selectorPanel, BoxLayout.Y_AXIS));
        selectorPanel.add(selectorBox);
        selectorPanel.add(Box.createVerticalStrut(5));
        selectorPanel.add(newContextButtonBox);
        
        contextBox.setVisible(true);
        contextBox.add(selectorPanel);
        contextBox.add(Box.createVerticalStrut(10));
        contextBox.add(contextContentBox);
        contextBox.add(Box.createVerticalStrut(10));
        contextBox.add(contextParametersBox);
        
        contextPanel.add(contextBox);
        
    }
    
    /**
     * Refills the shared Vector in place. Changing the Vector directly fires no model events, so
     * repaint is what makes the selector show the new items.
     */
    private void contextListChanged(){
        allContexts.clear();
        allContexts.addAll(((ContextGraph) workbench.getGraph()).getContexts());
        contextSelector.repaint();
    }
    
    /**
     * Entry point for selector changes; records the chosen context and then refreshes.
     */
    private void contextChanged(ModelContext context){
        currentContext = context;
        contextChanged();
    }
    
    /**
     * Order matters: the content list is read from the graph's active context, so setContext must
     * come before createContentList.
     */
    private void contextChanged(){
        ((ContextGraph) workbench.getGraph()).setContext(currentContext);
        contextContent.setListData(createContentList());
        contextParameters.setListData(createParameterList());
    }
    
    /**
     * Takes the elements from the graph's active context rather than from currentContext, so it
     * depends on setContext having run.
     */
    private Vector createContentList(){
        return ((ContextGraph) workbench.getGraph()).getContextElements();
    }
    
    private Vector createParameterList(){
        // Copies the parameters into a new Vector, which JList.setListData needs.
        return new Vector(currentContext.getParameters());
    }
    
    /**
     * Edits the context in place through its own dialog, keeping a clone as a backup. If
     * checkAllContext then fails, the clone becomes the graph's context, the edited object is
     * removed from the graph and the clone becomes currentContext. Any Throwable, including a
     * failed clone, is rethrown unchanged.
     */
    private void editCurrentContext(){
        try{
            // clone the current context
            ModelContext backup = (ModelContext) currentContext.clone();
            
            // edit the context
            currentContext.editContext((ContextGraph) workbench.getGraph());
            if (((ContextGraph) workbench.getGraph()).checkAllContext())
                // if it's valid, update
                contextChanged();
            else {
                // else roll back changes to the context
                ((ContextGraph) workbench.getGraph()).setContext(backup);
                ((ContextGraph) workbench.getGraph()).removeContext(currentContext);
                currentContext = backup;
                System.err.println("Error: Illegal context edit. Changes have been reverted");
            }
        } catch(Throwable e){throw rethrow(e);}
    }
    
    
    private void removeCurrentContext(){
        // Only a successful removal changes anything; the first context returned by getContexts
        // then becomes current. At least one context must remain, since an empty set makes
        // toArray()[0] throw ArrayIndexOutOfBoundsException.
        if (((ContextGraph) workbench.getGraph()).removeContext(currentContext)){
            currentContext = (ModelContext) ((ContextGraph) workbench.getGraph()).getContexts().toArray()[0];
            ((ContextGraph) workbench.getGraph()).setContext(currentContext);
            contextListChanged();
            // Selecting index 0 fires the selector listener, which already calls contextChanged
            // with item 0; the call after it refreshes once more.
            contextSelector.setSelectedIndex(0);
            contextChanged();
        }
    }
    
    /**
     * The argument is a workbench component; only DisplayNode and DisplayEdge are handled, and
     * anything else is ignored. Each branch clones the element's context, edits it in place, and
     * on a failed check restores the clone with setContext on that node or edge.
     */
    private void editComponentContext (Object n){
        try{
            if (n instanceof DisplayNode) {
                Node node = ((DisplayNode) n).getModelNode();
                ContextGraph graph = (ContextGraph) workbench.getGraph();
                ElementContext backup = ((ElementContext) graph.getContext(node).clone());
                graph.getContext(node).editContext(graph);
                if (graph.checkAllContext())
                    contextChanged();
                else{
                    graph.setContext(node, backup);
                    System.err.println("Error: Illegal context edit to node " + node + ". Changes have been reverted");
                }
            }
            
            if (n instanceof DisplayEdge) {
                Edge edge = ((DisplayEdge) n).getModelEdge();
                ContextGraph graph = (ContextGraph) workbench.getGraph();
                ElementContext backup = ((ElementContext) graph.getContext(edge).clone());
                graph.getContext(edge).editContext(graph);
                if (graph.checkAllContext())
                    contextChanged();
                else{
                    graph.setContext(edge, backup);
                    System.err.println("Error: Illegal context edit to edge " + edge + ". Changes have been reverted");
                }
            }
        } catch(Throwable e){throw rethrow(e);}
    }
    
    /**
     * Switches all seven interactive widgets together.
     */
    public void setEnabled(boolean enable){
        contextSelector.setEnabled(enable);
        contextContent.setEnabled(enable);
        contextParameters.setEnabled(enable);
        newContextButton.setEnabled(enable);
        editContextButton.setEnabled(enable);
        removeContextButton.setEnabled(enable);
        editCompContextButton.setEnabled(enable);
    }
    
    /*
     * get the components needed to let the user interface with the contexts
     *
     */
    public Box getContextEditorBox(){
        return contextPanel;
    }
    
    /** ContextController interface */
    public void addNewContext(){
        // Each call adds a new ModelContextList named "new context"; names are not checked for
        // duplicates.
        ModelContext c = new ModelContextList("new context");
        ((ContextGraph) workbench.getGraph()).addContext(c);
        contextListChanged();
        // Selecting c fires the listener, which already calls contextChanged; the direct call
        // below makes sure currentContext is c.
        contextSelector.setSelectedItem(c);
        contextChanged(c);
    }
    
    /**
     * Changes only the graph; the selector and currentContext are not refreshed.
     */
    public void addContext(ModelContext c){
        ((ContextGraph) workbench.getGraph()).addContext(c);
    }
    
    /**
     * Sets the graph's active context without updating currentContext or the lists, so getContext
     * may then differ from the graph's active context.
     */
    public void setContext(ModelContext c){
        ((ContextGraph) workbench.getGraph()).setContext(c);
    }
    
    public ModelContext getContext(){
        return currentContext;
    }
    
    public List getContext(Node modelNode){
        // Returns a new list, so changing it does not change the graph's own collection.
        return new ArrayList(((ContextGraph) workbench.getGraph()).getContext(modelNode));
    }
    
    public List getContext(Edge modelEdge){
        return new ArrayList(((ContextGraph) workbench.getGraph()).getContext(modelEdge));
    }
    
    /**
     * Adds each selected node or edge to currentContext; other components are skipped, and the
     * content list is not rebuilt.
     */
    public void addSelectedToContext(){
        List comps = workbench.getSelectedComponents();
        for (int i=0; i<comps.size(); i++){
            Object comp = comps.get(i);
            if (comp instanceof DisplayNode) {
                Node n = ((DisplayNode) comp).getModelNode();
                ((ContextGraph) workbench.getGraph()).addToContext(n, currentContext);
            }
            else if (comp instanceof DisplayEdge) {
                Edge e = ((DisplayEdge) comp).getModelEdge();
                ((ContextGraph) workbench.getGraph()).addToContext(e, currentContext);
            }
        }
    }
    
    /**
     * Mirror of addSelectedToContext: removes each selected node or edge from currentContext,
     * again without rebuilding the lists.
     */
    public void removeSelectedFromContext(){
        List comps = workbench.getSelectedComponents();
        for (int i=0; i<comps.size(); i++){
            Object comp = comps.get(i);
            if (comp instanceof DisplayNode) {
                Node n = ((DisplayNode) comp).getModelNode();
                ((ContextGraph) workbench.getGraph()).removeFromContext(n, currentContext);
            }
            else if (comp instanceof DisplayEdge) {
                Edge e = ((DisplayEdge) comp).getModelEdge();
                ((ContextGraph) workbench.getGraph()).removeFromContext(e, currentContext);
            }
        }
    }
    
    
    /**
     * generate the editor dialog.
     */
    public static JFrame ContextGraphDialog(GraphWorkbench g){
        // Creates a controller, which throws IllegalArgumentException unless the workbench shows a
        // ContextGraph.
        return ContextGraphDialog(new ContextGraphController(g));
    }
    
    public static JFrame ContextGraphDialog(final ContextGraphController g){
        // The frame is packed and shown; no close operation is set, so the default for JFrame
        // applies.
        JFrame f2 = new JFrame("context panel");
        f2.getContentPane().add(g.getContextEditorBox());
        f2.pack();
        f2.setVisible(true);
        return f2;
    }
    
    
    /**
     * Demo: four variables joined as a diamond, v1->v2, v1->v3, v2->v4 and v3->v4, each edge
     * placed in a context.
     */
    public static void main(String[] args) {
        try {
            DiscreteVariable v1 = new DiscreteVariable("var1", new String[] {"first", "second", "third"});
            ContinuousVariable v2 = new ContinuousVariable("var2");
            ContinuousVariable v3 = new ContinuousVariable("var3");
            ContinuousVariable v4 = new ContinuousVariable("var4");
            
            Edge e12 = Edges.directedEdge(v1, v2);
            Edge e13 = Edges.directedEdge(v1, v3);
            Edge e24 = Edges.directedEdge(v2, v4);
            Edge e34 = Edges.directedEdge(v3, v4);
            
            // c0 is the base context; v1Value0 and v1Value1 restrict v1 to its values 0 and 1; c1
            // and cv3 are lists that combine clones of parameters.
            ModelContext c0 = new ModelContextList("all");
            ModelContext v1Value0 = new DiscreteContextParameter(v1, 0);
            ModelContext v1Value1 = new DiscreteContextParameter(v1, 1);
            ModelContext c1 = new ModelContextList("both");
            c1.addParameter ((ModelContext) v1Value0.clone());
            c1.addParameter ((ModelContext) v1Value1.clone());
            // cp0 gives v3 the bounds 5.0 and 10.0, and cp1 uses 5.0 with the PSMALLER option.
            ModelContext cp0 = new ContinuousContextParameter(v3, 5.0, 10.0);
            ModelContext cp1 = new ContinuousContextParameter(v3, 5.0, ContinuousContextParameter.PSMALLER);
            ModelContext cv3 = new ModelContextList("cv3");
            cv3.addParameter((ModelContext) v1Value1.clone());
            cv3.addParameter((ModelContext) cp0.clone());
            
            // The graph starts with c0 as its context, and clones of the v1 parameters and cp1 are
            // added as further contexts.
            ContextGraph cg = new EdgeListContextGraph(c0);
            cg.addContext((ModelContext) v1Value0.clone());
            cg.addContext((ModelContext) v1Value1.clone());
            cg.addContext(cp1);
            cg.addNode(v1);
            // v2 is placed in v1Value0 and v3 in v1Value1, while v1 and v4 are added without a
            // context.
            cg.addToContext(v2, v1Value0);
            cg.addToContext(v3, v1Value1);
            cg.addNode(v4);
            cg.addToContext(e12, v1Value0);
            cg.addToContext(e24, v1Value0);
            cg.addToContext(e13, v1Value1);
            cg.addToContext(e34, cv3);
            
            // The workbench must exist first, because the controller reads its graph.
            GraphWorkbench g = new GraphWorkbench(cg);
            ContextGraphController c = new ContextGraphController(g);
            
            JFrame f1 = new JFrame("ContextController");
            f1.getContentPane().add(c.getContextEditorBox());
            f1.pack();
            f1.setVisible(true);
            // Both frames exit on close, so closing either one ends the program.
            f1.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            
            JFrame f2 = new JFrame("test context workbench");
            f2.getContentPane().add(g);
            f2.pack();
            f2.setVisible(true);
            f2.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        } catch(Throwable e){throw rethrow(e);}
    }
    
    /**
     * rethrows the given throwable unchanged, without having to declare it
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the Throwable is thrown unchanged even when it is checked.
        // The RuntimeException return type lets callers write "throw rethrow(e)", but the method
        // never actually returns.
        throw (T) thrown;
    }
}
