package be.ac.garvevex.ir.statistics;

/**
 * specs for a class which provides functions for getting mutual informations
 */
public interface InformationAnalyzer extends Information, DataAnalyzer {



	

}
