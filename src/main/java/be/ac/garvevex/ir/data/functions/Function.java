package be.ac.garvevex.ir.data.functions;

/**
 * The root of the function types.
 */
public interface Function extends java.io.Serializable {
}
