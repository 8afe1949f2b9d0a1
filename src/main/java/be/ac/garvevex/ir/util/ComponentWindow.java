package be.ac.garvevex.ir.util;

import java.awt.Frame;

import javax.swing.JComponent;
import javax.swing.JDialog;

/**
 * A window holding one component; it is packed but shown only by setVisible.
 */
public class ComponentWindow extends JDialog {

	public ComponentWindow(Frame owner, JComponent component, String title) {
		super(owner, title);
		setContentPane(component);
		// Closing the window disposes it instead of hiding it.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Sized to the component's preferred size.
		pack();
	}
}
