package be.ac.garvevex.ir.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButtonMenuItem;

/**
 * A JRadioButtonMenuItem that extends easily: override {@link #checked(boolean)} to react when
 * the user selects or clears it.
 */
public class JJRadioButtonMenuItem extends JRadioButtonMenuItem implements ActionListener {

	public JJRadioButtonMenuItem(String label, boolean selected) {
		super(label, selected);
		addActionListener(this);
	}

	public void actionPerformed(ActionEvent e) {
		// isSelected gives the state after the click. Being cleared by another item in a
		// ButtonGroup sends no event here.
		checked(isSelected());
	}

	protected void checked(boolean isChecked) {
	}
}
