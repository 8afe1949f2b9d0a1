package edu.cmu.tetrad.util;

import java.util.logging.Logger;

/**
 * Stand-in for the tetrad log utilities: the java.util.logging logger of a class.
 */
public class LogUtils {

	public static Logger getLogger(Class c) {
		return Logger.getLogger(c.getName());
	}
}
