package be.ac.garvevex.ir.data.distribution;

/**
 * Thrown when a distribution cannot give what is asked of it.
 */
public class IllegalDistributionException extends RuntimeException {

	/**
	 * Unchecked, so callers of the distribution interfaces need not declare it.
	 */
	public IllegalDistributionException(String message) {
		super(message);
	}
}
