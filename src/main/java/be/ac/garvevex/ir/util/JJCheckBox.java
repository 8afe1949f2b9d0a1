package be.ac.garvevex.ir.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * A JCheckBox that extends easily: override {@link #checked(boolean)} to react when the user
 * ticks or clears it. setSelected does not call it.
 */
public class JJCheckBox extends JCheckBox implements ActionListener {

	public JJCheckBox(String label) {
		super(label);
		addActionListener(this);
	}

	public JJCheckBox(String label, boolean selected) {
		super(label, selected);
		addActionListener(this);
	}

	public void actionPerformed(ActionEvent e) {
		// Action events come from the user or doClick, not from setSelected. isSelected already
		// gives the new state.
		checked(isSelected());
	}

	protected void checked(boolean isChecked) {
	}
}
