package be.ac.garvevex.ir.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComboBox;

/**
 * A JComboBox that extends easily: override {@link #itemSelected(int, Object)} to react when an
 * item is chosen.
 */
public class JJComboBox extends JComboBox<Object> implements ActionListener {

	public JJComboBox(Object[] items) {
		super(items);
		addActionListener(this);
	}

	public JJComboBox(Vector<?> items) {
		// Copies the items into a Vector<Object> for the model, so later changes to the caller's
		// vector do not show.
		super(new Vector<Object>(items));
		addActionListener(this);
	}

	public void actionPerformed(ActionEvent e) {
		// JComboBox also fires this on setSelectedItem from code, and when editing ends in an
		// editable box.
		itemSelected(getSelectedIndex(), getSelectedItem());
	}

	/**
	 * Called with the index (-1 for text typed in an editable box) and the item chosen.
	 */
	protected void itemSelected(int index, Object item) {
	}
}
