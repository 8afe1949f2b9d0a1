/*
 * Lays out a depth field that writes each committed depth into params, and an edge list whose
 * Forbid button forbids the chosen edge in both directions.
 */
package edu.cmu.tetradapp.editor;

import edu.cmu.tetrad.graph.Edge;
import edu.cmu.tetrad.search.BasicSearchParams;
import edu.cmu.tetradapp.util.IntTextField;

import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Stand-in for the tetradapp search parameters editor: edits the depth of the search and
 * forbids edges in the background knowledge.
 */
public class BasicSearchParamsEditor extends JPanel {

    public BasicSearchParamsEditor(final BasicSearchParams params, List nodes, List edges) {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        add(new JLabel("depth "));
        add(new IntTextField(params.getDepth(), 3) {
            public void setValue(int value) {
                super.setValue(value);
                params.setDepth(value);
            }
        });
        add(Box.createHorizontalStrut(6));
        final JComboBox<Object> edgeBox = new JComboBox<Object>(edges.toArray());
        add(edgeBox);
        JButton forbid = new JButton("Forbid");
        forbid.addActionListener(e -> {
            Edge edge = (Edge) edgeBox.getSelectedItem();
            if (edge != null) {
                params.getKnowledge().setEdgeForbidden(edge.getNode1().getName(), edge.getNode2().getName(), true);
                params.getKnowledge().setEdgeForbidden(edge.getNode2().getName(), edge.getNode1().getName(), true);
            }
        });
        add(forbid);
    }
}
