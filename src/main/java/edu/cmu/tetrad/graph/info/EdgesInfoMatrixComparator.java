/*
 * Shows two EdgesInfoMatrix objects as one table, colouring each node pair green when both
 * matrices give it the same type and red when they differ, and lets the user type comments into
 * the cells of the first. Typed text sits in the table model as plain strings until
 * updateInfoMatrix1 copies it into the first matrix's EdgeInfo objects. main loads a Graph whose
 * GraphInfo holds the first matrix, loads a second matrix through the editor's loader, and its
 * save button writes the comments and the graph comment back into the same graph file.
 */
package edu.cmu.tetrad.graph.info;

import be.ac.garvevex.ir.util.JJButton;
import be.ac.garvevex.ir.util.LoadObjectAction;
import be.ac.garvevex.ir.util.SaveObjectAction;

import edu.cmu.tetrad.graph.Graph;

import java.awt.Color;
import java.awt.Component;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 *  Table that compares two EdgesInfoMatrix objects and allows commenting the cells of the first one.
 */
public class EdgesInfoMatrixComparator extends JTable {

    EdgesInfoMatrix infoMatrix1;
    EdgesInfoMatrix infoMatrix2;
    /**
     * Node count, which is also the model index of the trailing column of node names.
     */
    int size;


    public EdgesInfoMatrixComparator(EdgesInfoMatrix infoMatrix1, EdgesInfoMatrix infoMatrix2) {
        super(graphTableModel(infoMatrix1));
        this.infoMatrix1 = infoMatrix1;
        this.infoMatrix2 = infoMatrix2;
        size = infoMatrix1.mNodesArray.length;

        //Set up a text editor for the cell comments
        final JTextField textField = new JTextField();
        // One renderer and one text field serve every node column; the renderer sets its colour
        // and text afresh on each call.
        DefaultTableCellRenderer renderer = new EdgeInfoComparatorTableCellRenderer(infoMatrix1, infoMatrix2);

        //Set up editors and renderers for the node columns.
        for (int i = 0; i < size; i++) {
            TableColumn col = getColumnModel().getColumn(i);
            col.setCellEditor(new DefaultCellEditor(textField));
            renderer.setToolTipText("Click for combo box");
            col.setCellRenderer(renderer);
        }

        DefaultTableCellRenderer renderer2 = new DefaultTableCellRenderer();
        renderer2.setOpaque(true);
        renderer2.setBackground(new Color(238, 238, 238));
        // The column at index size holds each row's node name, so it gets a plain grey renderer
        // instead of the comparison one.
        TableColumn col = getColumnModel().getColumn(infoMatrix1.mNodesArray.length);
        col.setCellRenderer(renderer2);
    }


    public static DefaultTableModel graphTableModel(EdgesInfoMatrix infomatrix) {

        // Only the first mNodesArray.length rows are kept, and DefaultTableModel trims each row to
        // the column count, so for 3 nodes in a 100 by 100 matrix the model has 3 rows and 3 node
        // columns, plus the appended label column; the cells refer to the matrix's own EdgeInfo
        // objects.
        DefaultTableModel dataModel = new DefaultTableModel(java.util.Arrays.copyOf(infomatrix.mMatrix, infomatrix.mNodesArray.length), infomatrix.mNodesArray);

        /** @todo also give the legend as extra comma separated header */
        dataModel.addColumn("", infomatrix.mNodesArray);

        return dataModel;
    }

    public EdgesInfoMatrix updateInfoMatrix1() {
        EdgeInfo[][] matrix = infoMatrix1.mMatrix;

        // Mirrored cells of an EdgesInfoMatrix share one EdgeInfo, so each pair is written once:
        // if both (0,2) and (2,0) were edited, the row-major loop reaches (0,2) first, its text
        // wins, and the mark skips (2,0).
        boolean[][] changed = new boolean[size][size];

        for (int i = 0; i < size; i++)
            for (int j = 0; j < size; j++) {

                Object o = getModel().getValueAt(i, j);
                // Only edited cells hold a String; untouched cells still hold their EdgeInfo and
                // are skipped, and the instanceof test also passes over null matrix cells such as
                // the diagonal.
                if (o != null && o instanceof String && matrix[i][j] instanceof EdgeInfo && !changed[i][j]) {
                    matrix[i][j].setComment((String) o);
                    changed[i][j] = true;
                    changed[j][i] = true;

                }
            }


        return infoMatrix1;
    }

    class EdgeInfoComparatorTableCellRenderer extends DefaultTableCellRenderer {
        private final Color SAME_COLOR = new Color(167, 254, 144);
        private final Color DIFF_COLOR = new Color(255, 140, 128);

        EdgesInfoMatrix infoMatrix1;
        EdgesInfoMatrix infoMatrix2;

        public EdgeInfoComparatorTableCellRenderer(EdgesInfoMatrix infoMatrix1, EdgesInfoMatrix infoMatrix2) {
            setOpaque(true);
            this.infoMatrix1 = infoMatrix1;
            this.infoMatrix2 = infoMatrix2;

        }

        /**
         * The colour comes from comparing the two matrices at the same row and model column, not
         * from the cell value, so a commented cell stays red; a typed string in the cell is shown
         * in preference to the comment stored in the first matrix.
         */
        public Component getTableCellRendererComponent(JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int column) {

            // The matrix is indexed by the model's column, wherever the user dragged it.
            column = table.convertColumnIndexToModel(column);
            if (row == column) {
                setBackground(Color.WHITE);
                setText("");
            }
            else {
                // Cells are paired by index, so the comparison is meaningful only when both
                // matrices list their nodes in the same order.
                EdgeInfo ei1 = infoMatrix1.mMatrix[row][column];
                EdgeInfo ei2 = infoMatrix2.mMatrix[row][column];
                if (ei1.type() == ei2.type()) {
                    setBackground(SAME_COLOR);
                    setText(ei1.toString());
                    setToolTipText("OK");
                }
                else {
                    setBackground(DIFF_COLOR);
                    String comment = null;
                    if (value instanceof String)
                        comment = (String) value;
                    else if (ei1.comment() != null && ei1.comment().compareTo("") != 0)
                        comment = ei1.comment();

                    if (comment != null)
                        setText(comment + " (" + ei1.toString() + " <> " + ei2.toString() + ")");
                    else
                        setText(ei1.toString() + " <> " + ei2.toString());
                    setToolTipText(ei1.toString() + " <> " + ei2.toString());
                }
            }

            return this;
        }
    }


    public static void main(String[] args) {

        // load a graph with an EdgesInfoMatrix and a second matrix, then compare them and comment the cells
        EdgesInfoMatrix eim1 = null;
        File file = LoadObjectAction.openFile("Open file with a Graph", "Choose graph with EdgesInfoMatrix to compare");
        if (file == null) return;

        Graph g = null;
        // 0. Make sure the input file contains a Graph.
        try {
            // A failed deserialization or an object that is not a Graph ends main before any
            // window opens.
            Object o = LoadObjectAction.deserializeFromFile(file);
            if (o == null) return;
            if (o instanceof Graph)
                g = (Graph) o;
            else {
                System.err.println("File doesnot contain a Graph, but an object of type " + o.getClass());
                return;
            }
        } catch (Exception e1) {
            System.err.println("File doesnot contain a valid Graph.");
            System.err.println(e1);
            return;
        }

        // The first matrix must be the EdgesInfoMatrix kept as sepset matrix in the graph's
        // GraphInfo; otherwise an error is printed and main returns at the null check below.
        if (g.getObject() instanceof GraphInfo) {
            GraphInfo gi = (GraphInfo) g.getObject();
            if (gi.sepsetMatrix() instanceof EdgesInfoMatrix)
                eim1 = gi.mSepsetMatrix;
            else
                System.err.println("Graph doesnot contain a GraphInfo object with a EdgesInfoMatrix");
        }
        else
            System.err.println("Graph doesnot contain a GraphInfo object");

        if (eim1 == null) return;

        EdgesInfoMatrix eim2 = EdgesInfoMatrixEditor.loadEdgesInfoMatrixFromFile("Open second EdgesInfoMatrix");
        if (eim2 == null) return;

        final GraphInfo gi = (GraphInfo) g.getObject();
        JFrame f = new JFrame("EdgesInfoMatrix comparison of graph <" + file.getName() + "> with matrix");

        final EdgesInfoMatrixComparator smet = new EdgesInfoMatrixComparator(eim1, eim2);

        JScrollPane scrollpane = new JScrollPane(smet);

        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
        p.add(scrollpane);

        // The data comment is read-only, while the graph comment below it is editable and saved by
        // the button.
        JTextArea datasetcomment = new JTextArea(gi.dataComment());
        datasetcomment.setEditable(false);
        p.add(datasetcomment);

        final JTextArea commentEditor = new JTextArea(gi.comment());
        p.add(Box.createVerticalStrut(5));
        p.add(commentEditor);

        final Graph fg = g;
        final File ff = file;

        JJButton save = new JJButton("Save graph (with first matrix) to File") {
            protected void buttonClicked() {
                // Comments go into the first matrix, which lives inside the graph's GraphInfo,
                // before the whole graph is serialized back over the file it came from.
                smet.updateInfoMatrix1();
                gi.setComment(commentEditor.getText());
                SaveObjectAction.writeObject2FilePrintErrors(ff, fg);
                System.out.println("Graph of first matrix successfully updated.");
            }
        };
        save.setAlignmentX((float) 0.5);
        p.add(save);

        f.setContentPane(p);
        f.pack();
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        f.setVisible(true);
    }

}
