package edu.cmu.tetrad.search.information;

import edu.cmu.tetrad.data.DataWrapper;
import edu.cmu.tetrad.graph.Graph;
import edu.cmu.tetrad.ind.AlgorithmRunner;
import edu.cmu.tetrad.ind.SearchLog;
import edu.cmu.tetrad.ind.SearchParams;
import edu.cmu.tetrad.search.BasicSearchParams;
import edu.cmu.tetradapp.editor.BasicSearchParamsEditor;

import java.io.Serializable;

import javax.swing.JComponent;

/**
 * The base of the search runners: the data and source graph of a data wrapper, the search
 * parameters, and after a run the result graph and the log.
 */
public abstract class AbstractAlgorithmRunnerExt implements AlgorithmRunner, Serializable {
    /**
     * Kept fixed so that serialized runners still load.
     */
    static final long serialVersionUID = 23L;

    private final Object mDataSource;
    private final Graph mSourceGraph;
    private Graph mResultGraph;
    /**
     * Protected so that subclasses set the log during a run; getLog returns null until one does.
     */
    protected BasicSearchParams params;
    protected SearchLog log;
    /** The parameter editor, built on first use. */
    protected transient JComponent mParameterPanel;

    public AbstractAlgorithmRunnerExt(DataWrapper dataWrapper, BasicSearchParams params) {
        // Read once here, so a data model or graph placed in the wrapper later is not seen.
        mDataSource = dataWrapper.getDataModel();
        mSourceGraph = dataWrapper.getSourceGraph();
        this.params = params;
    }

    public Object getDataSource() {
        return mDataSource;
    }

    public Graph getSourceGraph() {
        return mSourceGraph;
    }

    public Graph getResultGraph() {
        return mResultGraph;
    }

    /**
     * The result graph stays null until a runner sets it.
     */
    protected void setResultGraph(Graph graph) {
        mResultGraph = graph;
    }

    public SearchParams getParams() {
        return params;
    }

    public BasicSearchParams getSearchParams() {
        return params;
    }

    public SearchLog getLog() {
        return log;
    }

    public boolean isExecutedAutomatically() {
        return params.isExecutedAutomatically();
    }

    /** The editor of the knowledge and depth; runners add their own choices to it. */
    public JComponent parameterInputPanel() {
        // Built lazily; a null source graph throws here.
        if (mParameterPanel == null)
            mParameterPanel = new BasicSearchParamsEditor(params, mSourceGraph.getNodes(), mSourceGraph.getEdges());
        return mParameterPanel;
    }

    /** What the runner does, or why it does not apply. */
    public abstract String comment();
}
