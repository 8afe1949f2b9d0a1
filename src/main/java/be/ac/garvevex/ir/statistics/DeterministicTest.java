package be.ac.garvevex.ir.statistics;

import edu.cmu.tetrad.data.Variable;

import java.util.List;

/**
 * A class implementing this interface can test two Datas to be deterministic one to another
 */

public interface DeterministicTest{
    /**
     * Test if the one to the other is already in this table
     * @return true if one is deterministic to the other
     */
    public boolean isDeterministic(Variable varX, Variable varY);

    /**
     * Test if the one to the other is already in this table
     * @return true if one is deterministic to the other
     */
    public boolean isDeterministic(Variable var, List conditionalSet);

    /**
     * This returns the determinedValue for the last isDeterministic test
     */
    public float determValue();

    /**
     * Getter and setter for one threshold. determThreshold() should return what
     * setDetermThreshold() last stored.
     */
    public float determThreshold();

    public void setDetermThreshold(float threshold);
}//end of interface
