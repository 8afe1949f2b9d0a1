package be.ac.garvevex.ir.data.distribution;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * A panel where the user makes a distribution; as an item of a combo box it shows its label.
 * Its controls are hidden when only the result is to be shown.
 */
public abstract class AbstractDistributionSelector extends JPanel {

	final String mLabel;
	/** The buttons and choices; the chart above them stays. */
	protected final JPanel mControls = new JPanel();

	protected AbstractDistributionSelector(String label) {
		super(new BorderLayout());
		mLabel = label;
		// The controls go south, leaving the other regions for the result.
		add(mControls, BorderLayout.SOUTH);
	}

	public void showResultOnly(boolean resultOnly) {
		mControls.setVisible(!resultOnly);
	}

	/** The distribution made so far. */
	public abstract DiscretizedDistribution distribution();

	/**
	 * A combo box of selectors shows each one by this label.
	 */
	public String toString() {
		return mLabel;
	}
}
