package be.ac.garvevex.ir.util;

import javax.swing.BoundedRangeModel;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Adds JJSlider to the Java Swing components. 
 * A JJSlider is a JSlider that extends easily for further customization.
 */
public abstract class JJSlider extends JPanel implements ChangeListener {

	JSlider slider;
	
	/**
	 * Creates a horizontal slider. 
	 */
	public JJSlider(String label) {
		super();
		slider = new JSlider();
		// The layout axis follows the orientation passed to construct, not the slider's own
		// orientation.
		construct(slider,label,JSlider.VERTICAL);
	}
	
	/**
	 * Creates a JJSlider according to JSlider standards. 
	 */
	public JJSlider(String label, int orientation) {
		super();
		slider = new JSlider(orientation);
		construct(slider,label,orientation);
	}
	
	/**
	 * Creates a JJSlider according to JSlider standards. 
	 */
	public JJSlider(String label, BoundedRangeModel model) {
		super();
		// The slider uses the given model directly, so other users of that model see its changes.
		slider = new JSlider(model);
		construct(slider,label,JSlider.VERTICAL);
	}
	
	/**
	 * Creates a JJSlider according to JSlider standards. 
	 */
	public JJSlider(String label, int min, int max) {
		super();
		slider = new JSlider(min,max);
		construct(slider,label,JSlider.VERTICAL);
	}
	
	/**
	 * Creates a JJSlider according to JSlider standards. 
	 */
	public JJSlider(String label, int min, int max, int value) {
		super();
		slider = new JSlider(min,max,value);
		construct(slider,label,JSlider.VERTICAL);
	}
	
	/**
	 * Creates a JJSlider according to JSlider standards. 
	 */
	public JJSlider(String label, int orientation, int min, int max, int value) {
		super();
		slider = new JSlider(orientation, min,max,value);
		construct(slider,label,orientation);
	}
	
	private void construct(JSlider slider, String label, int orientation) {
		// Registered before the slider is added, so every later value change reaches stateChanged.
		slider.addChangeListener(this);
		// HORIZONTAL puts the label to the right of the slider; any other value stacks the label
		// below it.
		setLayout(new BoxLayout(this,orientation==JSlider.HORIZONTAL?BoxLayout.X_AXIS:BoxLayout.Y_AXIS));
		add(slider);
		add(new JLabel(label));
	}
		
	/**
	 * Reaction on the change event of the underlying slider.
	 * Some users can use the JJSlider to change the state of a data structure. 
	 * This method allows these objects to update automatically when the slider changes.
	 */
	public void stateChanged(ChangeEvent event) {
		// Called for every intermediate value while dragging, because getValueIsAdjusting is not
		// checked.
		positionChanged(slider.getValue());
	}
	
	/**
	 * Extending applications should overwrite this method.
	 * Typically, we receive a message when the value in the slider changes.
	 * \param value The new value of the slider. 
	 */
	protected abstract void   positionChanged(int value);

}
