package edu.cmu.tetradapp.util;

import java.awt.Component;
import java.awt.Container;

/**
 * Stand-in for the tetradapp application utilities.
 */
public class AppUtils {

	/** Enables or disables the component and everything inside it. */
	public static void setEnabled(Component component, boolean enabled) {
		component.setEnabled(enabled);
		if (component instanceof Container)
			for (Component c : ((Container) component).getComponents()) setEnabled(c, enabled);
	}
}
