/*
 * Shows an EdgesInfoMatrix as an editable table in which each node pair is picked from a combo box
 * of five kinds of EdgeInfo and coloured by its type. Picked values stay in the table model until
 * updateInfoMatrix clones them into both mirrored matrix cells. loadEdgesInfoMatrixFromFile turns
 * a serialized matrix, a graph or a data set file into a matrix and is also used by the
 * comparator; main ties loading, editing and saving together in one frame.
 */
package edu.cmu.tetrad.graph.info;

import be.ac.garvevex.ir.util.JJButton;
import be.ac.garvevex.ir.util.LoadObjectAction;
import be.ac.garvevex.ir.util.SaveObjectAction;

import edu.cmu.tetrad.data.DataLoaders;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.graph.Graph;

import java.awt.Color;
import java.awt.Component;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 *  Class to edit the information on the pairs of nodes of an EdgesInfoMatrix.
 */
public class EdgesInfoMatrixEditor extends JTable {

    EdgesInfoMatrix infoMatrix;
    int size;


    public EdgesInfoMatrixEditor(EdgesInfoMatrix infoMatrix) {
        super(graphTableModel(infoMatrix));
        this.infoMatrix = infoMatrix;
        size = infoMatrix.mNodesArray.length;

        //Set up the possible entries of the combo box editor
        EdgeInfo[] possibleEntries = new EdgeInfo[5];
        possibleEntries[0] = new EdgeInfo(); // no info
        possibleEntries[1] = new EdgeInfo();
        possibleEntries[1].mIsRelated = true;
        possibleEntries[2] = new EdgeInfo();
        possibleEntries[2].setIndirect(new EdgeIndirect());
        possibleEntries[3] = new EdgeInfo();
        possibleEntries[3].setIndirect(new EdgeIndirectCI());
        possibleEntries[4] = new EdgeInfo();
        possibleEntries[4].setIndirect(new EdgeIndirectDetChoice());

        JComboBox comboBox = new JComboBox(possibleEntries);

        // One renderer and one combo-box editor serve all node columns; the last column, of node
        // names, gets a grey plain renderer instead.
        DefaultTableCellRenderer renderer = new EdgeInfoTableCellRenderer();

        //Set up editors and renderers for the node columns.
        for (int i = 0; i < size; i++) {
            TableColumn col = getColumnModel().getColumn(i);
            col.setCellEditor(new DefaultCellEditor(comboBox));
            col.setCellRenderer(renderer);
        }

        DefaultTableCellRenderer renderer2 = new DefaultTableCellRenderer();
        renderer2.setOpaque(true);
        renderer2.setBackground(new Color(238, 238, 238));
        TableColumn col = getColumnModel().getColumn(infoMatrix.mNodesArray.length);
        col.setCellRenderer(renderer2);
    }

    /*
    * Create the table model of the matrix.
    */
    public static DefaultTableModel graphTableModel(EdgesInfoMatrix infomatrix) {

        // Rows past the node count are dropped and DefaultTableModel trims each row to the column
        // count; the cells keep references to the matrix's own EdgeInfo objects, which
        // updateInfoMatrix uses to tell unchanged cells apart.
        DefaultTableModel dataModel = new DefaultTableModel(java.util.Arrays.copyOf(infomatrix.mMatrix, infomatrix.mNodesArray.length), infomatrix.mNodesArray);

        /** @todo also give the legend as extra comma separated header */
        dataModel.addColumn("", infomatrix.mNodesArray);

        return dataModel;
    }

    public static EdgesInfoMatrix loadEdgesInfoMatrixFromFile(String title) {

        File f = LoadObjectAction.openFile("Open file with EdgesInfoMatrix or Graph/DataSet to construct a new matrix.", title);

        // A cancelled chooser, a null object or an object of another type gives null.
        if (f == null) return null;
        try {
            Object o = LoadObjectAction.deserializeFromFile(f);
            if (o == null) return null;
            // A saved matrix is returned as is; a graph yields the EdgesInfoMatrix of its
            // GraphInfo, or a new matrix over its nodes filled with empty EdgeInfo objects when
            // there is none.
            if (o instanceof EdgesInfoMatrix)
                return (EdgesInfoMatrix) o;
            else if (o instanceof Graph) {
                Graph g = (Graph) o;
                if (g.getObject() instanceof GraphInfo) {
                    GraphInfo gi = (GraphInfo) g.getObject();
                    if (gi.sepsetMatrix() instanceof EdgesInfoMatrix)
                        return gi.mSepsetMatrix;
                    else
                        return new EdgesInfoMatrix(g.getNodes());
                }
                else
                    return new EdgesInfoMatrix(g.getNodes());
            }
            else {
                System.err.println("File doesnot contain a EdgesInfoMatrix or Graph, but an object of type " + o.getClass());
                return null;
            }

        } catch (Exception e1) {
            // Any failure to deserialize leads to reading the file as a data set and building a
            // fresh matrix over its variables; if that also fails, only the first exception is
            // printed.
            try {
                DataSet dataset = DataLoaders.loadDataFromFile(f);
                return new EdgesInfoMatrix(dataset.getVariables());
            } catch (Exception e2) {
                System.err.println("File doesnot contain a valid EdgesInfoMatrix, Graph or Dataset.");
                System.err.println(e1);
                return null;
            }
        }
    }


    public EdgesInfoMatrix updateInfoMatrix() {
        EdgeInfo[][] matrix = infoMatrix.mMatrix;

        boolean[][] changed = new boolean[size][size];

        for (int i = 0; i < size; i++)
            for (int j = 0; j < size; j++) {

                Object o = getModel().getValueAt(i, j);
                // An unedited cell still holds the very object stored in the matrix and fails the
                // identity test, while a combo-box choice is a template and passes it. If (0,2)
                // and (2,0) both got choices, the loop reaches (0,2) first and writes its clone
                // into both cells, so its choice wins.
                if (o != null && o instanceof EdgeInfo && o != matrix[i][j] && !changed[i][j]) {
                    // Cloning keeps the combo-box template out of the matrix, so pairs picked from
                    // the same entry do not share one object.
                    EdgeInfo ei = (EdgeInfo) ((EdgeInfo) o).clone();
                    matrix[i][j] = ei;
                    // The clone is stored in both mirrored cells, keeping the matrix symmetric, and
                    // shown in both table cells, so a later save finds them unchanged.
                    matrix[j][i] = ei;
                    getModel().setValueAt(ei, i, j);
                    getModel().setValueAt(ei, j, i);

                    changed[i][j] = true;
                    changed[j][i] = true;

                }
            }


        return infoMatrix;
    }

    class EdgeInfoTableCellRenderer extends DefaultTableCellRenderer {
        private final Color RELATED_COLOR = new Color(28, 202, 2);
        private final Color UNCORR_COLOR = new Color(174, 2, 28);
        private final Color CI_COLOR = new Color(188, 3, 137);
        private final Color DET_COLOR = new Color(136, 19, 206);

        public EdgeInfoTableCellRenderer() {
            setOpaque(true);
        }

        /**
         * Only the foreground and tooltip follow the EdgeInfo's type and comment; any non-null
         * value shows its toString, and the diagonal shows a dash.
         */
        public Component getTableCellRendererComponent(JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int column) {

            if (row == column) {
                setText("-");
                setToolTipText("");
            }
            else if (value != null) {
                if (value instanceof EdgeInfo) {
                    EdgeInfo ei = (EdgeInfo) value;
                    // colour by the type of the edge info
                    switch (ei.type()) {
                        case EdgeInfo.UNTESTED:
                            setForeground(Color.GRAY);
                            break;
                        case EdgeInfo.UNCORRELATED:
                            setForeground(UNCORR_COLOR);
                            break;
                        case EdgeInfo.DIRECT:
                            setForeground(RELATED_COLOR);
                            break;
                        case EdgeInfo.COND_IND:
                            setForeground(CI_COLOR);
                            break;
                        case EdgeInfo.DET_CHOICE:
                            setForeground(DET_COLOR);
                            break;
                    }

                    // An empty comment counts as none, so the tooltip falls back to the editing
                    // hint.
                    if (ei.comment() != null && ei.comment().compareTo("") != 0)
                        setToolTipText(ei.comment());
                    else
                        setToolTipText("Click for combo box");
                }

                setText(value.toString());
            }
            else
                setText("");
            return this;
        }
    }


    /**
     * Save first copies the table's choices into the matrix and then serializes it through
     * SaveObjectAction; Done only disposes the frame without saving.
     */
    public static void main(String[] args) {
        EdgesInfoMatrix eim = loadEdgesInfoMatrixFromFile("Open EdgesInfoMatrix for editing");
        if (eim == null) return;

        JFrame f = new JFrame("EdgesInfoMatrix editor");

        final EdgesInfoMatrixEditor smet = new EdgesInfoMatrixEditor(eim);

        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));

        JScrollPane scrollpane = new JScrollPane(smet);
        p.add(scrollpane);

        // buttons:
        Box b = Box.createHorizontalBox();

        JJButton save = new JJButton("Save Matrix to File") {
            protected void buttonClicked() {
                SaveObjectAction.writeObject2File(smet.updateInfoMatrix());
                System.out.println("EdgesInfoMatrix successfully written to file");
            }
        };
        b.add(save);
        b.add(Box.createHorizontalStrut(15)); // space between the buttons
        b.add(new JJButton("Done") {
            protected void buttonClicked() {
                f.dispose();
            }
        });
        b.setAlignmentX((float) 0.5);
        p.add(Box.createVerticalStrut(5));
        p.add(b);
        p.add(Box.createVerticalStrut(5));

        f.setContentPane(p);
        f.pack();
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        f.setVisible(true);
    }

}
