/*
 * Fits a regression for each graph node that has parents, using the data set. It shows the fitted
 * functions live in a CurveFittingPanel window. run() opens the window first and then appends each
 * function to a DefaultListModel that the panel listens to, so rows appear as fits finish. A
 * failed fit is reported on standard error and skipped. stop() clears a volatile flag that is
 * checked before each node, so the fit in progress completes. The graph serves as both source and
 * result.
 */
package edu.cmu.tetrad.search.information;

import be.ac.garvevex.ir.data.functions.Curve;
import be.ac.garvevex.ir.data.functions.LearnableFunction;

import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.Variable;
import edu.cmu.tetrad.graph.Graph;
import edu.cmu.tetrad.ind.AlgorithmRunner;
import edu.cmu.tetrad.ind.SearchLog;
import edu.cmu.tetrad.ind.SearchParams;

import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

public class CurveFittingRunner implements AlgorithmRunner {
	
	private final DataSet dataSet;
	private final Graph graph;
	private volatile boolean cont;
	private DefaultListModel functions;
	
	public CurveFittingRunner(DataSet dataset, Graph graph) {
		this.dataSet = dataset;
		this.graph = graph;
	}
	
	@SuppressWarnings("unchecked")
	public void run() {
		functions = new DefaultListModel();
		// The data set's maximum row count is the size used for every error and complexity value
		// in the table.
		CurveFittingPanel p = new CurveFittingPanel(functions,dataSet.getMaxRowCount());		
		CurveFittingPanel.CurveFittingFrame(p);
		List variables = graph.getNodes();
		Iterator it = variables.iterator();
		// Set after the window opens, so a stop() made before this point is overridden.
		cont = true;
		while(it.hasNext() && cont) {
			Variable var = (Variable)it.next();
			List parents = graph.getParents(var);
			if (parents.size() > 0) {
				try {
					Curve c = new Curve(var,parents,dataSet);
					LearnableFunction func = c.regression();
					functions.addElement(func);
				} catch (Exception e) {
					System.err.println("regression on "+var+" failed with the following error message: \""+e.getMessage()+"\"");
				} 
			}
		}
	}
	
	public void stop() {
		cont = false;
	}

	public ListModel functions() {
		return functions;
	}

        public Object getDataSource() {
            return dataSet;
        }

        public SearchLog getLog() {
            return null;
        }

        public SearchParams getParams() {
            return null;
        }

        public Graph getResultGraph() {
            return graph;
        }

        public Graph getSourceGraph() {
            return graph;
        }

        public boolean isExecutedAutomatically() {
            return false;
        }

        public String toString() {
            return "Curve Fitting";
        }

        /**
         * A shallow copy, which shares the data set, graph and function list. It returns null if
         * cloning is refused.
         */
        public Object clone() {
            try {
                return super.clone();
            } catch(CloneNotSupportedException e) {
                e.printStackTrace();
                return null;
            }
        }

}
