package edu.cmu.tetradapp.util;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/**
 * Base of the stand-in number fields: when the user commits an edit (Enter, or leaving the
 * field) the text is handed to commit; text that is not taken puts the old value back.
 */
abstract class CommitTextField extends JTextField {

	CommitTextField(String text, int width) {
		super(text, width);
		addActionListener(e -> commitText());
		addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) { commitText(); }
		});
	}

	/** A number field keeps its own height in a box. */
	public java.awt.Dimension getMaximumSize() {
		return new java.awt.Dimension(super.getMaximumSize().width, getPreferredSize().height);
	}

	void commitText() {
		try {
			if (commit(getText().trim())) return;
		} catch (NumberFormatException e) {
			// the old value is put back below
		}
		showValue();
	}

	/** Takes the text as the new value; false when it is not allowed. */
	abstract boolean commit(String text);

	abstract void showValue();
}
