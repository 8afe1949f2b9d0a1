package edu.cmu.tetrad.graph.info;

import be.ac.garvevex.ir.util.GUI;
import be.ac.garvevex.ir.util.JJButton;
import be.ac.garvevex.ir.util.JJComboBox;

import edu.cmu.tetrad.data.DiscreteVariable;
import edu.cmu.tetrad.data.Variable;
import edu.cmu.tetrad.graph.Edge;
import edu.cmu.tetrad.graph.Edges;
import edu.cmu.tetrad.graph.Endpoint;
import edu.cmu.tetrad.graph.Graph;
import edu.cmu.tetrad.graph.Node;
import edu.cmu.tetradapp.util.FloatTextField;
import edu.cmu.tetradapp.util.IntTextField;

import flanagan.math.Fmath;

import java.awt.Color;
import java.awt.Font;
import java.awt.Window;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Construct and display a panel with EdgeInfo information.
 * Basically, a front-end for an EdgeInfo object.
 * On the top, there is general information about the edge (comment, correlation, etc.).
 */
public class EdgeInfoPanel extends JPanel {

    /**
     * Null when built from a node list only. setEdge(Node, Node) and saving a new edge need it.
     */
    Graph graph;
    Edge edge;
    boolean isNewEdge = false; // true iff we add a new edge to the graph
    EdgeInfo ei;
    /**
     * Holds the indirection chosen in the panel. It is written to the EdgeInfo only in saveInfo,
     * but a CI object can still be edited in place before that.
     */
    EdgeIndirect eim; // local version of EdgeIndirect in EdgeInfo

    Vector<Node> allNodes;
    JLabel edgeLabel;
    JLabel newEdgeLabel;
    JTextField commentField;
    JComboBox userApproval;
    JCheckBox relatedField;
    FloatTextField corrField;
    IntTextField nbrCondField;
    IntTextField userValueField;
    JJComboBox eiSelector;
    JPanel indirectPanel;

    /**
     * Just as the other constructor, but instead of the list of all possible nodes,
     * we can give the graph.
     * @param g the graph
     * @param edge the edge to be shown in the panel
     */
    public EdgeInfoPanel(Graph g, Edge edge) {
        // Assigning graph after the delegated constructor works because setEdge(Edge) does not use
        // the graph.
        this(edge, g.getNodes());
        graph = g;
    }

    /**
     * Just as the first constructor, but creates an edge if not present in the graph.
     * @param g the graph
     * @param n1 the first node of the edge to be shown.
     * @param n2 the second node of the edge to be shown.
     */
    public EdgeInfoPanel(Graph g, Node n1, Node n2) {
        // graph must be set before setEdge(n1, n2), which looks the edge up in it.
        this(g.getNodes());
        graph = g;
        setEdge(n1, n2);
    }

    /** Create a new EdgeInfoPanel and immediately set the edge. */
    public EdgeInfoPanel(Edge edge, List<Node> allNodes) {
        this(allNodes);
        setEdge(edge);
    }

    /**
     * Construct an EdgeInfoPanel for the given list of 'all nodes'.
     * This is the constructor to drop things in a panel, where it is not yet clear which edge the user will choose.
     * @param allNodes the nodes to put in the panel
     */
    public EdgeInfoPanel(List<Node> allNodes) {
        this.allNodes = new Vector<Node>(allNodes);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // edge text
        add(edgeLabel = new JLabel());
        edgeLabel.setFont(new Font("Courier", Font.ITALIC, 16));
        add(newEdgeLabel = new JLabel());
        newEdgeLabel.setForeground(Color.red);
        // comment
        Box bcomm = Box.createHorizontalBox();
        bcomm.add(new JLabel("Comment: "));
        bcomm.add(commentField = new JTextField());
        add(bcomm);
        add(Box.createVerticalStrut(10));
        // correlation, related
        Box bcorr = Box.createHorizontalBox();
        bcorr.add(new JLabel("Correlation: "));
        bcorr.add(corrField = new FloatTextField(0, 10, 3));
        bcorr.add(relatedField = new JCheckBox("related"));
        add(bcorr);
        add(Box.createVerticalStrut(10));
        // nbr cond on
        Box bcond = Box.createHorizontalBox();
        bcond.add(new JLabel("Nbr cond on:"));
        bcond.add(nbrCondField = new IntTextField(0, 10));
        add(bcond);
        // change an indirect edge to another indirect edge type
        Box bei = Box.createHorizontalBox();
        bei.add(new JLabel("change indirect info: "));
        // The item order fixes the indices used in setEdge: 0 direct, 1 EdgeIndirect, 2 CI, 3
        // knowledge, 4 deterministic choice. Choosing an indirect type takes a copy of this list's
        // instance, so no two edges share one.
        Vector<Object> eis = new Vector<Object>();
        eis.add("Direct");
        eis.add(new EdgeIndirect());
        eis.add(new EdgeIndirectCI());
        eis.add(new EdgeIndirectKnowledge());
        eis.add(new EdgeIndirectDetChoice());
        eiSelector = new JJComboBox(eis) {
            protected void itemSelected(int i, Object o) {
                if (ei == null)
                    return;
                boolean changed = false;
                if (o instanceof String) {
                    if (eim != null) {
                        eim = null;
                        changed = true;
                    }
                } else {
                    // Only the class is compared. Reselecting the current type keeps the edge's
                    // existing object, such as a CI with its conditioning set, instead of
                    // replacing it with the empty list entry.
                    if (eim == null || eim.getClass() != o.getClass()) {
                        eim = (EdgeIndirect)((EdgeIndirect)o).clone();
                        changed = true;
                    } // else ignore
                }
                if (changed) {
                    indirectPanel.removeAll();
                    indirectPanel.add(createEdgeIndirectBox(eim));
                    EdgeInfoPanel.this.validate();
                    // Resizes the enclosing window to fit the replaced indirect box.
                    Window window = GUI.getTopWindowComponent(this);
                    if (window != null)
                        window.pack();
                    EdgeInfoPanel.this.repaint();
                }
            }
        };
        bei.add(eiSelector);
        add(bei);
        indirectPanel = new JPanel();
        indirectPanel.setBorder(new TitledBorder("Indirect info"));
        add(indirectPanel);
        add(Box.createVerticalStrut(20));
        // exit
        Box bexit = Box.createHorizontalBox();
        bexit.add(new JJButton("Save Info") { protected void buttonClicked() {
            saveInfo();
        }});
        add(bexit);
    }


    // because this may change during the runtime of this dialog, make this method a special method...
    public Box createEdgeIndirectBox(EdgeIndirect ei) {
        Box b = Box.createVerticalBox();
        if (ei == null)
            b.add(new JLabel("Not indirect"));
        else if (ei instanceof EdgeIndirectCI) {
            final EdgeIndirectCI eici = (EdgeIndirectCI)ei;
            b.add(new JLabel("Cond set = " + eici.mCondList));
            b.add(new JLabel("Remaining dep = " + Fmath.truncate(eici.mRemainingDep, 3)));
            Box bc = Box.createHorizontalBox();
            bc.add(new JLabel("Add to cond"));
            // This changes the CI object at once, not on Save, and it may be the edge's own
            // object. The "Cond set" label above is built once and does not change.
            bc.add(new JJComboBox(allNodes) { protected void itemSelected(int i, Object o) {
                eici.addToCondList((Variable)o);
            }});
            b.add(bc);
        } else if (ei instanceof EdgeIndirectKnowledge) {
            b.add(new JLabel("Indirect through knowledge"));
        } else if (ei instanceof EdgeIndirectDetChoice) {
            b.add(new JLabel("Indirect through deterministic choice"));
        }
        return b;
    }

    /** Stores the values of the panel in the EdgeInfo object of the edge. */
    public void saveInfo() {
        if (ei == null) {
            System.err.println("edge info is null, could not save");
            return;
        }
        // Entering -1 stores NaN, meaning the correlation is not set.
        ei.mCorrelation = (corrField.getValue() == -1 ? Float.NaN : corrField.getValue());
        ei.mIsRelated = relatedField.isSelected();
        ei.mComment = commentField.getText();
        ei.mNbrConditionedOn = nbrCondField.getValue();
        ei.mEdgeIndirect = eim;
        // A new edge is added to the graph only on the first save. Clearing the flag keeps later
        // saves from adding it again.
        if (isNewEdge) {
            graph.addEdge(edge);
            isNewEdge = false;
            System.out.println("Added edge " + edge + " to graph with EdgeInfo: " + edge.getObject());
        } else
            System.out.println("SAVED EdgeInfo of edge " + edge + ": " +  edge.getObject());
    }

    /**
     * Creates panel for the given edge, possibly by creating it if it cannot be found.
     * @param n1 the first node of the edge
     * @param n2 the second node of the edge
     */
    public void setEdge(Node n1, Node n2) {
        // Node identity is checked by reference.
        if (n1 == n2) // never create a self loop
            return;
        Edge edge = graph.getEdge(n1, n2);
        if (edge == null) // create a new edge
        {
            edge = Edges.undirectedEdge(n1, n2);
            // Requires the graph's object to be a GraphInfo; otherwise the cast throws
            // ClassCastException.
            edge.setObject(((GraphInfo)graph.getObject()).edgeInfo(edge));
            setEdge(edge, true);
        }
        else {
            setEdge(edge, false);
        }
    }


    /**
     * Updates the panel with the new edge.
     * - set labels
     * - set correlation, related, nbrCond, indirectInfo
     * - if indirect, set panel for indirect information
     * @param edge the (new) Edge to put in the panel
     */
    public void setEdge(Edge edge) {
        setEdge(edge, false);
    }

    /**
     * The method called from the public setEdge methods; see comments for these.
     * @param edge Edge
     * @param isNew boolean
     */
    protected void setEdge(Edge edge, boolean isNew) {
        // Set before the early returns, so the flag changes even when the edge is null or
        // unchanged.
        isNewEdge = isNew;
        if (edge == null) {
            return;
        }

        // Passing the current edge again leaves the fields, including unsaved edits, as they are.
        if (edge == this.edge)
            return;

        this.edge = edge;

        // An edge without info gets a fresh EdgeInfo attached, so it shows default values.
        if (edge.getObject() == null) {
            edge.setObject(new EdgeInfo());
            System.err.println("Edge " + edge + " does not have an EdgeInfo object for constructing an EdgeInfoPanel. Created...");
        }
        if (!(edge.getObject() instanceof EdgeInfo))
            throw new IllegalArgumentException("The object of Edge " + edge + " is not an EdgeInfo object (but class " + edge.getObject().getClass() + ") for constructing an EdgeInfoPanel");
        ei = (EdgeInfo)edge.getObject();
        eim = ei.mEdgeIndirect;
        edgeLabel.setText(edge.toString());
        if (isNewEdge)
            newEdgeLabel.setText("Edge not in graph");
        else
            newEdgeLabel.setText("");
        commentField.setText(ei.comment());
        corrField.setValue(ei.mCorrelation);
        relatedField.setSelected(ei.mIsRelated);
        nbrCondField.setValue(ei.mNbrConditionedOn);

        // The indices must match the order of the selector list. Subclasses are tested before
        // EdgeIndirect because every subclass also matches the base instanceof.
        if (eim == null)
            eiSelector.setSelectedIndex(0);
        else if (eim instanceof EdgeIndirectCI)
            eiSelector.setSelectedIndex(2);
        else if (eim instanceof EdgeIndirectKnowledge)
            eiSelector.setSelectedIndex(3);
        else if (eim instanceof EdgeIndirectDetChoice)
            eiSelector.setSelectedIndex(4);
        else if (eim instanceof EdgeIndirect)
            eiSelector.setSelectedIndex(1);

        indirectPanel.removeAll();
        indirectPanel.add(createEdgeIndirectBox(eim));
    }

    /**
     * Shows a two-node edge with an empty EdgeInfo and four selectable nodes.
     */
    public static void main(String args[]) {
        Node n1 = new DiscreteVariable("node1");
        Node n2 = new DiscreteVariable("node2");
        Vector<Node> nodes = new Vector<Node>();
        nodes.add(n1);
        nodes.add(n2);
        nodes.add(new DiscreteVariable("node3"));
        nodes.add(new DiscreteVariable("node4"));
        Edge e = new Edge(n1, n2, Endpoint.SEGMENT, Endpoint.ARROW);
        e.setObject(new EdgeInfo());
        GUI.showInFrame(new EdgeInfoPanel(e, nodes), "Edge Info");
    }
}
