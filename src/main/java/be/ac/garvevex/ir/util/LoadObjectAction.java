package be.ac.garvevex.ir.util;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import edu.cmu.tetradapp.util.UserPreferences;

/**
 * Action to load an object: {@link #getObject()} asks for a file and reads the object
 * serialised in it (see {@link SaveObjectAction}). Subclasses load their object otherwise by
 * overriding getObject.
 */
public class LoadObjectAction extends AbstractAction {

	/** The file that was last chosen in a dialog of this class. */
	public static File lastOpenedFile;

	public LoadObjectAction(String name, String description) {
		super(name);
		putValue(SHORT_DESCRIPTION, description);
	}

	public void actionPerformed(ActionEvent e) {
		// The loaded object is dropped here; a subclass gets it by calling or overriding
		// getObject.
		getObject();
	}

	/** Asks for a file and returns the object in it, or null when none was chosen or read. */
	public Object getObject() {
		// The description becomes the dialog title and the action name the approve button's text.
		return openObjectFromFile((String) getValue(SHORT_DESCRIPTION), (String) getValue(NAME), null);
	}

	public String toString() {
		return (String) getValue(NAME);
	}

	/** Opens a dialog to choose a file, starting at the save location, and returns it or null. */
	public static File openFile(String title) {
		return openFile(title, "Open");
	}

	public static File openFile(String title, String buttonMessage) {
		return openFile(title, buttonMessage, null);
	}

	public static File openFile(String title, String buttonMessage, FileFilter fileFilter) {
		JFileChooser chooser = SaveObjectAction.getJFileChooser();
		chooser.setDialogTitle(title);
		if (fileFilter != null)
			chooser.addChoosableFileFilter(fileFilter);
		// Cancel, close or an error returns null, and lastOpenedFile and the save location stay
		// unchanged.
		if (chooser.showDialog(null, buttonMessage) != JFileChooser.APPROVE_OPTION)
			return null;
		lastOpenedFile = chooser.getSelectedFile();
		// The chosen file's folder is stored as the file save location preference.
		UserPreferences.saveFileSaveLocation(lastOpenedFile.getParent());
		return lastOpenedFile;
	}

	/** Asks for a file and returns the object serialised in it, or null; prints why it has none. */
	public static Object openObjectFromFile(String title, String buttonMessage, FileFilter fileFilter) {
		File f = openFile(title, buttonMessage, fileFilter);
		try {
			// No file chosen gives null without reading anything.
			return f == null ? null : deserializeFromFile(f);
		} catch (IllegalArgumentException e) {
			// A read failure shows only on stderr; the caller gets null, just as after a cancel.
			System.err.println(e.getMessage());
			return null;
		}
	}

	/** Reads the object serialised in the file; throws IllegalArgumentException if that fails. */
	public static Object deserializeFromFile(File file) {
		// The stream is closed even when readObject throws.
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			return in.readObject();
		} catch (Exception e) {
			throw new IllegalArgumentException("Loading object from " + file + " failed: " + e, e);
		}
	}
}
