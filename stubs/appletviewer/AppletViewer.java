package appletviewer;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

/**
 * Stand-in for the browser's applet host, which Java 17 no longer has: creates the applet class
 * given as first argument, answers getParameter from the name=value arguments that follow, calls
 * init() and start(), and shows the applet in a window.
 * Usage: AppletViewer applet.Class [name=value ...]
 */
public class AppletViewer implements AppletStub {

	final Map<String, String> mParameters = new HashMap<String, String>();
	final URL mBase;

	AppletViewer(String[] args) throws MalformedURLException {
		for (int i = 1; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			mParameters.put(args[i].substring(0, eq), args[i].substring(eq + 1));
		}
		mBase = new File(".").getAbsoluteFile().toURI().toURL();
	}

	public static void main(String[] args) throws Exception {
		Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		applet.setStub(new AppletViewer(args));
		JFrame frame = new JFrame(args[0]);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(applet);
		applet.init();
		applet.start();
		// the width and height of the applet tag, when given
		if (applet.getParameter("width") != null && applet.getParameter("height") != null)
			applet.setPreferredSize(new java.awt.Dimension(Integer.parseInt(applet.getParameter("width")), Integer.parseInt(applet.getParameter("height"))));
		frame.pack();
		if (frame.getWidth() < 200) frame.setSize(600, 500);
		frame.setVisible(true);
	}

	public String getParameter(String name) {
		return mParameters.get(name);
	}

	public boolean isActive() {
		// True before start() too; Applet documents activity from start() to stop().
		return true;
	}

	public URL getDocumentBase() {
		return mBase;
	}

	public URL getCodeBase() {
		return mBase;
	}

	/** No browser: showDocument and the other page services are not there. */
	public AppletContext getAppletContext() {
		// So Applet.showStatus and getImage throw NullPointerException here.
		return null;
	}

	public void appletResize(int width, int height) {
	}
}
