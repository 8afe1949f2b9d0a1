/*
 * Combines the entropy, data-analysis and mutual-information contracts, and adds a settable
 * dependency threshold and three conditional-entropy overloads.
 */
package be.ac.garvevex.ir.statistics;

import edu.cmu.tetrad.data.Variable;

import java.util.List;

public interface Information extends Entropy, DataAnalyzer, MutualInformation {
	
	public float dependencyThreshold();
	public void setDependencyThreshold(float threshold);


	String toString();
	
	public float condEntropy(Variable x, Variable y);
	public float condEntropy(Variable x, List y);
	public float condEntropy(Variable x, Variable y, List z);
	
}
