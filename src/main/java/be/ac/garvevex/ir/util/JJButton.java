package be.ac.garvevex.ir.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * A JButton that extends easily: override {@link #buttonClicked()} to react on a click.
 */
public class JJButton extends JButton implements ActionListener {

	public JJButton() {
		// A button with an empty label.
		this("");
	}

	public JJButton(String label) {
		super(label);
		// The button listens to itself, so every action event, from a click or doClick, reaches
		// buttonClicked.
		addActionListener(this);
	}

	public void actionPerformed(ActionEvent e) {
		buttonClicked();
	}

	/**
	 * Called on every click of the button.
	 */
	protected void buttonClicked() {
	}
}
