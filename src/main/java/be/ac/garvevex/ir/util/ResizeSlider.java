package be.ac.garvevex.ir.util;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A small slider that moves one bound of a range: while its thumb is dragged away from the
 * middle, the bound moves by the same fraction of the range it had when the drag began; on
 * release the thumb springs back to the middle. Subclasses give the bound, the range and what
 * to do with a new value. The getters are called only once the user drags.
 */
public abstract class ResizeSlider extends JSlider implements ChangeListener {

	static final int HALF = 50;

	/** Bound and range when the current drag began; NaN when no drag is going on. */
	float mStartValue = Float.NaN, mStartRange;

	/** A horizontal slider for a maximum. */
	public ResizeSlider() {
		this(HORIZONTAL, true);
	}

	/** A horizontal slider for a maximum (true) or a minimum (false). */
	public ResizeSlider(boolean isMax) {
		this(HORIZONTAL, isMax);
	}

	/** A slider for a maximum in the given orientation. */
	public ResizeSlider(int orientation) {
		this(orientation, true);
	}

	public ResizeSlider(int orientation, boolean isMax) {
		// Runs from -50 to 50 and starts at 0. A thumb at either end moves the bound by half the
		// starting range.
		super(orientation, -HALF, HALF, 0);
		// Transparent, so the parent shows behind the slider.
		setOpaque(false);
		setToolTipText(isMax ? "Drag to move the maximum" : "Drag to move the minimum");
		addChangeListener(this);
	}

	public void stateChanged(ChangeEvent e) {
		if (!getValueIsAdjusting()) {
			// The drag ended: back to the middle, which is no resize.
			mStartValue = Float.NaN;
			// setValue fires stateChanged again, which ends here because the value is then 0.
			if (getValue() != 0) setValue(0);
			return;
		}
		// Captured once per drag, so movement stays relative to the range before the drag and does
		// not compound as resizeValue changes it.
		if (Float.isNaN(mStartValue)) {
			mStartValue = getCurrentValue();
			mStartRange = getCurrentRange();
		}
		// For example, a start of 10, a range of 20 and the thumb at 25 give 10 + 20 * 25 / 100 =
		// 15.
		resizeValue(mStartValue + mStartRange * getValue() / (2f * HALF));
	}

	/** The bound as it is now. */
	protected abstract float getCurrentValue();

	/** The size of the range the bound belongs to. */
	protected abstract float getCurrentRange();

	/** Sets the bound to the new value. */
	protected abstract void resizeValue(float newValue);
}
