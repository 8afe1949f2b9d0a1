package be.ac.garvevex.ir.util;

/**
 * An operation on one object, giving an object of the same type.
 */
public interface Functor<T> {

	/**
	 * The interface sets no rule on null or on changing o.
	 */
	T execute(T o);
}
