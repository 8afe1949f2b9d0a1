package be.ac.garvevex.ir.statistics;

import java.io.Serializable;

/**
 * This interface defines functionality for all calculators of entropy-related measures.
 */
public interface EntropyEstimator extends Entropy, DataAnalyzer, Serializable{

}
