package be.ac.garvevex.ir.data;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import edu.cmu.tetrad.data.Variable;

/**
 * Lets the user choose an X, a Y and a Z variable from a list of variables; Y and Z may be
 * left out. With multiple Z, Z is a list of variables. Every choice calls
 * {@link #setSelection(Variable, Variable, Object)}, which subclasses override.
 */
public class XYZSelectionPanel extends JPanel implements ActionListener, ListSelectionListener {

	/**
	 * The first item of Y and Z, meaning no variable. X has no such item, so X is a variable
	 * whenever there are any.
	 */
	static final String NONE = "(none)";

	final JComboBox<Object> mX = new JComboBox<Object>(), mY = new JComboBox<Object>(), mZ = new JComboBox<Object>();
	final JList<Object> mZList = new JList<Object>();
	final boolean mMultipleZ;
	/** True while the lists are refilled, so that no selection is fired. */
	boolean mResetting;

	public XYZSelectionPanel(List variables, boolean multipleZ) {
		this(variables, "Variables", new String[] { "X", "Y", "Z" }, multipleZ);
	}

	public XYZSelectionPanel(List variables, String title, String[] labels) {
		this(variables, title, labels, false);
	}

	XYZSelectionPanel(List variables, String title, String[] labels, boolean multipleZ) {
		// Three rows, each a label and its chooser.
		super(new GridLayout(3, 2, 5, 5));
		mMultipleZ = multipleZ;
		setBorder(new TitledBorder(title));
		// With multiple Z, the list in a scroll pane takes the place of the Z combo box. The combo
		// box is then never shown but is still filled.
		JComponent z = multipleZ ? new JScrollPane(mZList) : mZ;
		JComponent[] choosers = { mX, mY, z };
		for (int i = 0; i < 3; i++) {
			add(new JLabel(labels[i]));
			add(choosers[i]);
		}
		// Listeners are added after the first fill, so building the panel fires no selection.
		resetVariables(variables);
		mX.addActionListener(this);
		mY.addActionListener(this);
		mZ.addActionListener(this);
		mZList.addListSelectionListener(this);
	}

	/** Fills the choices with new variables: X the first, Y the second, no Z. */
	public void resetVariables(List variables) {
		// Filling the combo boxes fires action events; this flag keeps them from reaching
		// setSelection.
		mResetting = true;
		mX.removeAllItems();
		mY.removeAllItems();
		mZ.removeAllItems();
		mY.addItem(NONE);
		mZ.addItem(NONE);
		List<Object> vars = variables == null ? new ArrayList<Object>() : new ArrayList<Object>(variables);
		for (Object v : vars) {
			mX.addItem(v);
			mY.addItem(v);
			mZ.addItem(v);
		}
		mZList.setListData(vars.toArray());
		if (vars.size() > 1)
			mY.setSelectedIndex(2);
		mResetting = false;
	}

	public Variable x() {
		// Null when there are no variables.
		return (Variable) mX.getSelectedItem();
	}

	public Variable y() {
		return mY.getSelectedItem() instanceof Variable ? (Variable) mY.getSelectedItem() : null;
	}

	/** The Z variable (with multiple Z the first); null when none is chosen. */
	public Variable z() {
		Object z = zSelection();
		// zSelection gives a list only when the selection is not empty, so get(0) exists.
		return z instanceof List ? (Variable) ((List) z).get(0) : (Variable) z;
	}

	/** The Z variable, or with multiple Z the list of them; null when none is chosen. */
	Object zSelection() {
		if (mMultipleZ)
			return mZList.isSelectionEmpty() ? null : mZList.getSelectedValuesList();
		return mZ.getSelectedItem() instanceof Variable ? mZ.getSelectedItem() : null;
	}

	/** Calls {@link #setSelection} with the current choice. */
	public void fireCurrentSelection() {
		// Since a refill fires nothing, callers of resetVariables call this afterwards to get the
		// new choice.
		setSelection(x(), y(), zSelection());
	}

	/** Called on each new choice. */
	protected void setSelection(Variable x, Variable y, Object z) {
	}

	public void actionPerformed(ActionEvent e) {
		if (!mResetting)
			fireCurrentSelection();
	}

	public void valueChanged(ListSelectionEvent e) {
		// Waits for a drag through the list to end, so one selection fires once.
		if (!mResetting && !e.getValueIsAdjusting())
			fireCurrentSelection();
	}
}
