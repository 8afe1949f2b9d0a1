package be.ac.garvevex.ir.util;

import javax.swing.JApplet;
import javax.swing.JPanel;

/**
 * Typically, we use GUI's in a window or a frame called for instance SimulationWithGUI.
 * If we now want to create an applet that can fulfil the same task as this application,
 * in a web environment, we normally have to do some work by hand.
 * Of course, most of the work can/should be reused. Most importantly, we want to use the
 * same GUIs and JPanels that are already available, so we can for instance test these panels
 * in the pure Java environment (without the extra complexity of an applet environment). Also
 * the core of a simulator program is already present.
 * 
 * JAppletWithPanel solves the problem by allowing 
 * to run a JPanel by use of applet. The panel that will
 * be run in the applet must be entered as a string
 * parameter at run time.
 */
public class JAppletWithPanel extends JApplet {

	/**
	 * Utility method to create a JPanel object, its class is specified as a String parameter.
	 * 
	 */
	public static JPanel CreatePanel(String panel) {
		Class _class = null;
		try {
			// panel must be a fully qualified class name reachable by this class's loader.
			_class = Class.forName(panel);
		} catch (ClassNotFoundException e) {
			System.err.println("In constructing model: class " + panel + " does not exists");
			return null;
		}
		
		Object _object;
		try {
			// newInstance needs an accessible no-argument constructor. Any exception, including
			// one thrown by that constructor, is reported and gives null.
			_object = _class.newInstance();
		} catch (Exception e) {
			System.err.println("In constructing model: class "
					+ panel
					+ " cannot be instantiated with the default constructor \n due to: ");
			e.printStackTrace();
			return null;
		}
		// The object is built before the type check, so the constructor of a non-JPanel class
		// still runs.
		if (!(_object instanceof JPanel)) {
				System.err.println("In constructing SimulationApplet: " + panel + " is not a JPanel class");
				return null;
		}
		return (JPanel) _object;
	}

	public void init() {
		// Read from the "Panel" applet parameter.
		String panelstring = getParameter("Panel");
		
		// instantiate JPanel
		
		JPanel panel = CreatePanel(panelstring);
		// On failure the default content pane stays in place and only an error is printed.
		if (panel == null)
			System.err.println("'Panel' parameter "
					+ panelstring
					+ " is not a known and useable JPanel.");
		else
			setContentPane( panel);
	}
}
