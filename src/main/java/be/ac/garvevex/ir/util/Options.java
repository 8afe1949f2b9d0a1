package be.ac.garvevex.ir.util;

/**
 * A set of one-character options, given as a string: "vd" sets the options 'v' and 'd'.
 */
public class Options {

	final String mOptions;

	public Options(String options) {
		mOptions = options;
	}

	public boolean option(char c) {
		// The order and repeats of the characters do not matter.
		return mOptions.indexOf(c) >= 0;
	}
}
