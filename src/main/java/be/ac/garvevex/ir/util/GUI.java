package be.ac.garvevex.ir.util;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * The GUI static class contains a collection of helper 
 * static functions to help developping GUI applications.
 */
public class GUI {

	/**
	 * Creates a JFrame on the Swing environment with the given Component as its content,
	 * and shows it to the user at the center of the screen.
	 * @param component The Component to be displayed in the new GUI.
	 * @param title	A String that will appear in the title bar of the GUI.
	 * @return	The JFrame that was used as the GUI.
	 */
	public static JFrame showInFrame(Container component, String title) {
		return showInFrame(component,title,false);
	}
	
	/**
	 * See {@link #showInFrame}, except that a Finished button can be added
	 * to the GUI, and when pressed, the application exits.
	 * @param component The Component to be displayed in the new GUI.
	 * @param title	A String that will appear in the title bar of the GUI.
	 * @param exitButton Flag to indicate whether an exitButton should be displayed as part of the GUI.
	 * @return	The JFrame that was used as the GUI.
	 */
	public static JFrame showInFrame(Container component, String title, boolean exitButton) {
		JFrame f = new JFrame(title);
		// set content pane (either directly filling the window, or with additional finished button)
		if(exitButton) {
			JPanel p = new JPanel(new BorderLayout());
			p.add(component,BorderLayout.CENTER);
			// The Finished button ends the whole JVM, not just this frame.
			JJButton b = new JJButton("Finished") {
				protected void buttonClicked() {
					f.setVisible(false);
					System.exit(0);
				}
			};
			b.setAlignmentX(0.5f);
			JPanel pb = new JPanel();
			pb.add(b);
			p.add(pb,BorderLayout.SOUTH);
			f.setContentPane(p);
		}else {
			f.setContentPane(component);
		}
		// Closing the frame also ends the JVM, with or without the button.
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		showCentered(f);
		return f;
	}
	
	public static JDialog showInDialog(JFrame owner, Container component, String title, boolean exitButton) {
		JDialog dialog = new JDialog(owner);
		dialog.setTitle(title);
		// set content pane (either directly filling the window, or with additional finished button)
		if(exitButton) {
			JPanel p = new JPanel(new BorderLayout());
			p.add(component,BorderLayout.CENTER);
			JJButton b = new JJButton("Finished") {
				protected void buttonClicked() {
					// In a dialog, Finished only hides and disposes the dialog, and the
					// application keeps running.
					dialog.setVisible(false);
					dialog.dispose();
				}
			};
			b.setAlignmentX(0.5f);
			JPanel pb = new JPanel();
			pb.add(b);
			p.add(pb,BorderLayout.SOUTH);
			dialog.setContentPane(p);
		}else {
			dialog.setContentPane(component);
		}
		// Closing the dialog disposes it without exiting, matching the Finished button.
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		showCentered(dialog);
		return dialog;
	}

	//
	// Positioning of windows
	//
	
	/**
	 * Puts a window in the center of the screen.
	 */
	public static void showCentered(Window window) {
		// pack() must come first so that getSize returns the preferred size; an unpacked window
		// can still report 0x0.
		window.pack();	
		Dimension frameSize = window.getSize();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Example: a 1920x1080 screen and a 500x500 window give location (710, 290).
		window.setLocation(screenSize.width/2 - frameSize.width / 2, 
					      screenSize.height/2 - frameSize.height / 2);
		// Shown only after it is positioned, so the window never appears at its old location.
		window.setVisible(true);
	}

	
	/**
	 * Puts a window in a corner of the screen.
	 * Setting both atTop and atLeft to false shows the window in the bottom right corner.
	 */
	public static void positionInScreen(JFrame frame, boolean atTop, boolean atLeft) {
		frame.pack();	
		Dimension frameSize = frame.getSize();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Example: a 1920-wide screen and a 500-wide frame give x = 1420 when atLeft is false.
		int x = atLeft ? 0 : screenSize.width - frameSize.width;
		int y = atTop ? 0 : screenSize.height - frameSize.height;
		frame.setLocation(x, y);
		frame.setVisible(true);
	}

	//
	// Access to JFrames
	//

	/**
	 * Returns the JFrame that is the parent (possibly discontinuous) of the
	 * given component. If no such frame exists, null is returned.
	 */
	public static JFrame getFrame(Component comp) {
		// Returns comp itself if it is a JFrame, and null for a null comp.
		while(comp != null && !(comp instanceof JFrame))
			comp = comp.getParent();
		if(comp != null && comp instanceof JFrame)
			return (JFrame) comp;
		else return null;
	}

	/**
	 * Returns the top container/frame for the given Component.
	 */
	public static Component getTopComponent(Component comp) {
		// comp must not be null. A component without a parent is returned as is.
		while(comp.getParent() != null)
			comp = comp.getParent();
		return comp;
	}

	/**
	 * Returns the Window that is the parent (possibly discontinuous) of the
	 * given component. If no such window exists, null is returned.
	 */
	public static Window getTopWindowComponent(Component comp) {
		// The walk stops at the first Window or Applet. An applet yields null, as does a root that
		// is not a Window.
		while(comp.getParent() != null && !(comp instanceof Window) && !(comp instanceof Applet))
			comp = comp.getParent();
		if(comp instanceof Window)
			return (Window) comp;
		else return null;
	}


	//
	// Modifying titles
	//

	/**
	 * Sets the title of the given component's parent JFrame.
	 */
	public static void setFrameTitle(Component comp, String title) {
		// Does nothing when the component is not inside a JFrame, for example in a dialog or an
		// applet.
		JFrame f = GUI.getFrame(comp);
		if(f != null)
			f.setTitle(title);
	}

	/**
	 * Appends text to the title of the given component's parent JFrame.
	 */
	public static void appendFrameTitle(Component comp, String text) {
		// Same no-op rule as setFrameTitle when no JFrame is found.
		JFrame f = GUI.getFrame(comp);
		if(f != null)
			f.setTitle(f.getTitle() + text);
	}

}
