package edu.cmu.tetrad.search.information;

import be.ac.garvevex.ir.util.SaveObjectAction;

import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.DataWrapper;
import edu.cmu.tetrad.graph.Graph;
import edu.cmu.tetrad.graph.context.ContextExtractionRunner;
import edu.cmu.tetrad.graph.info.GraphInfo;
import edu.cmu.tetrad.ind.AlgorithmRunner;
import edu.cmu.tetrad.search.BasicSearchParams;
import edu.cmu.tetradapp.workbench.GraphWorkbench;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

/**
 * The phased search of a graph with info objects: the runners of a ModelReductionIterator in
 * their order, then the deterministic relations, context extraction and curve fitting. Each
 * shows its name, comment and parameters, and can run when the graph's info finds it
 * applicable; the resulting graph and the log are shown beside the list, and the graph can be
 * saved.
 */
public class PhasedSearchEditorList extends JPanel {

    final GraphInfo mInfo;
    final List<AlgorithmRunner> mRunners = new ArrayList<AlgorithmRunner>();
    final List<JButton> mRunButtons = new ArrayList<JButton>();
    final GraphWorkbench mWorkbench;
    final JTextArea mLog = new JTextArea(12, 50);
    final JLabel mStage = new JLabel();

    /**
     * The runners are listed in order: the iterator's own runners first, then deterministic
     * relations, context extraction and curve fitting. The last three use the iterator's data set
     * and the same graph.
     */
    public PhasedSearchEditorList(Graph graph) {
        super(new BorderLayout());
        ModelReductionIterator it = new ModelReductionIterator(graph);
        // the iterator gives the graph the new info that its runners update
        mInfo = (GraphInfo) graph.getObject();
        while (it.hasNext())
            mRunners.add(it.next());
        // Read only after the loop has taken every runner from the iterator.
        DataSet data = it.dataSet();
        mRunners.add(new DetermRelationsRunner(new DataWrapper(data, graph)));
        mRunners.add(new ContextExtractionRunner(data, graph, new BasicSearchParams()));
        mRunners.add(new CurveFittingRunner(data, graph));

        Box list = Box.createVerticalBox();
        // Final, so the Run button's listener acts on this runner and not on the last runner of
        // the loop.
        for (final AlgorithmRunner runner : mRunners) {
            JPanel p = new JPanel();
            p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
            p.setBorder(new TitledBorder(runner.toString()));
            // Only these runners show a comment and a parameter panel; any other runner gets just
            // its titled border and a Run button.
            if (runner instanceof AbstractAlgorithmRunnerExt) {
                AbstractAlgorithmRunnerExt ext = (AbstractAlgorithmRunnerExt) runner;
                JTextArea comment = new JTextArea(ext.comment());
                comment.setEditable(false);
                comment.setOpaque(false);
                p.add(comment);
                JComponent params = ext.parameterInputPanel();
                // A runner without parameters gives null here and adds nothing to the panel.
                if (params != null)
                    p.add(params);
            }
            JButton run = new JButton("Run");
            run.addActionListener(e -> run(runner));
            p.add(run);
            // Every runner gets exactly one button, in the same order, so refresh can pair
            // mRunButtons and mRunners by index.
            mRunButtons.add(run);
            list.add(p);
        }
        add(new JScrollPane(list), BorderLayout.WEST);
        mWorkbench = new GraphWorkbench(graph);
        JPanel right = new JPanel(new BorderLayout());
        Box top = Box.createHorizontalBox();
        top.add(mStage);
        top.add(Box.createHorizontalGlue());
        JButton save = new JButton("Save graph");
        // the history of runners is not saved with the graph
        save.addActionListener(e -> {
            mInfo.clean();
            SaveObjectAction.writeObject2File(mWorkbench.getGraph());
        });
        top.add(save);
        right.add(top, BorderLayout.NORTH);
        right.add(new JScrollPane(mWorkbench), BorderLayout.CENTER);
        mLog.setEditable(false);
        right.add(new JScrollPane(mLog), BorderLayout.SOUTH);
        add(right, BorderLayout.CENTER);
        // Called last, once mStage and mWorkbench exist, so the first buttons are enabled by the
        // graph's starting stage.
        refresh();
    }

    /** Runs the runner, records it in the graph's info and shows its result and log. */
    void run(AlgorithmRunner runner) {
        runner.run();
        // Recorded after the run, so the next refresh judges applicability on the stage this run
        // reached.
        mInfo.setAlgorithm(runner);
        // A runner without a result graph leaves the graph already shown.
        if (runner.getResultGraph() != null)
            mWorkbench.setGraph(runner.getResultGraph());
        // A null log still shows the "done" line.
        mLog.setText(runner + " done.\n" + (runner.getLog() == null ? "" : runner.getLog().getLog()));
        refresh();
    }

    /** Enables the runners that apply at the graph's current stage. */
    void refresh() {
        // Relies on both lists having the same length and order.
        for (int i = 0; i < mRunners.size(); i++)
            mRunButtons.get(i).setEnabled(mInfo.isAlgorithmApplicable(mRunners.get(i)));
        mStage.setText(mInfo.stageString());
        mWorkbench.repaint();
    }

    public static JFrame newPhasedSearch(Graph graph) {
        JFrame f = new JFrame("Phased search");
        f.setContentPane(new PhasedSearchEditorList(graph));
        f.setSize(new Dimension(1200, 900));
        f.setVisible(true);
        return f;
    }
}
