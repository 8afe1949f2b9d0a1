/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package be.ac.garvevex.ir.statistics;

public class MutualInformationEENorm {

}
