package be.ac.garvevex.ir.statistics;

import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.Variable;

import java.util.List;

import javax.swing.JPanel;

/**
 * Interface describing GUI entities that accept data
 * and allow selection from the data.<br>
 * Should be properly implemented by classes extending
 * JPanel or JDialog...
 */
public interface DataAnalyzer{


    /**
     * Get the data that is being analyzed.
     */
    public DataSet data();

    /**
     * Set the data to be analyzed. This is generally done
     * when a possibly modified version of the initial data that
     * was given to the constructor should be analyzed.
     */
    public void setData(DataSet data);

    /**
     * This is to let DataModels know that it is not
     * asking the impossible if it wants to cache the distributions
     * for performance.
     */
    public boolean cachingPossible();

    /**
     * This fixes the data and marks the distributions that has
     * been cached.
     * Some DataModels already require this method when initialized,
     * but this is to let a gui know that the data is 'calculated' and
     * may have become immutable.
     */
    public void fixData(DataSet data);

    /**
     * This gets the variables that have been fixed as potential independent variables
     * through 'standardizeVariables' or 'testIndDep(...)
     * When no independent Variables have been fixed, getVariables() should simply
     * return an unmodifiableList( data.getVariables() );
     */
    public List getVariables();

    /**
     * Get the variable with the indicated name
     */
    public Variable getVariable(String szName);

    /**
     * This gets the names of the variables fixed by 'fixIndVariables'
     * When no independent Variables have been fixed and initializeVarColumns(..) has
     * been called, this returns data.getVariableNames()
     */
    public List getVariableNames();

    /**
     * Returns a JPanel with UI components for changing the parameters
     * of this entity.<br>
     * This method may return <code>null</code> iff there are no accessible
     * parameters.
     */
    public JPanel getParameters();

}
