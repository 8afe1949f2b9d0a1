package be.ac.garvevex.ir.util;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import edu.cmu.tetradapp.util.UserPreferences;

/**
 * Abstract action to perform when you want to save an object. <br>
 * <br>
 * This class contains an action and methodes to read and write (serialise) an object to a file.<br>
 * The actual object to be saved is to be specified in the abstract method
 * {@link #getObjectToBeSaved() getObjectToBeSaved()}<br>
 * The action will first try to open a location (remembering the last one in the Preferences)<br>
 * The filter = for which types of files the file dialog should respond.
 *
 */
public abstract class SaveObjectAction extends AbstractAction {
	/**
	 * Null unless given to the constructor; a null filter leaves only the accept-all filter in the
	 * dialog.
	 */
	FileFilter fileFilter;

	/**
	 * Create action.
	 *
	 */
	public SaveObjectAction() {
		super("Save object...");
	}
	/**
	 * Create action
	 *
	 * @param name eg "Save" or "abcSave"
	 */	
	public SaveObjectAction(String name) {
		super(name);
	}

	/**
	 * Create action
	 *
	 * @param name eg "Save" or "abcSave"
	 * @param fileFilter the filter to be used. (eg see {@link #getFileFilter(String) getFileFilter})
	 */
	public SaveObjectAction(String name, FileFilter fileFilter) {
		super(name);
		
		this.fileFilter = fileFilter;
	}

	/**
	 * Create action.
	 *
	 * @param name eg "Save" or "abcSave"
	 */
	public SaveObjectAction(String name, Icon icon) {
		super(name, icon);
	}
	
	/** Called when the action is to be performed. First: ask the user where to save the object. */
	public void actionPerformed(ActionEvent ae){
		// A cancelled dialog gives null here; writeObject2File then throws NullPointerException,
		// which is printed to System.err, not propagated.
		File outfile = openFileForSaving(fileFilter);
		writeObject2FilePrintErrors(outfile, getObjectToBeSaved());
	}
	
	/**
	 * Called on every action, after the dialog closes, even when no file was chosen; a null return
	 * is reported as an error and nothing is written.
	 */
	protected abstract Serializable getObjectToBeSaved();
	

//	########################################################################################################
//	############## File choosing, using the save location stored in the UserPreferences ############ 
	public static JFileChooser getJFileChooser(){
		JFileChooser chooser = new JFileChooser();

		// Use the location as stored in the Preferences.
		String sessionSaveLocation = UserPreferences.getFileSaveLocation();
		chooser.setCurrentDirectory(new File(sessionSaveLocation));

		// Clears filters added to earlier choosers; JFileChooser puts its accept-all filter back.
		chooser.resetChoosableFileFilters();
		// Allow both files and folders to be selected
		chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		return chooser;
	}

	public static File openFileForSaving(){
		return openFileForSaving("Save", "Choose file");
	}
	/** Opens a dialog to choose a file at which to save an object. The file filter is added to the choosable filters of the dialog. */ 
	public static File openFileForSaving(FileFilter fileFilter){
		return openFileForSaving("Save", "Choose file", fileFilter);
	}
	/** Opens a dialog to choose a file at which to save an object. */
	public static File openFileForSaving(String buttonMessage, String title){
		return openFileForSaving(buttonMessage, title, null);
	}
	/** Opens a dialog to choose a file at which to save an object. */
	public static File openFileForSaving(String buttonMessage, String title,
			FileFilter fileFilter){
		JFileChooser chooser = getJFileChooser();
		chooser.setDialogTitle(title);
		chooser.setApproveButtonText(buttonMessage);
		if(fileFilter != null)
			chooser.addChoosableFileFilter(fileFilter);

		// Cancel, like no selected file, is no choice.
		if(chooser.showSaveDialog(null) != JFileChooser.APPROVE_OPTION) return null;
		// When no file has been selected, this happens:
		if(chooser.getSelectedFile() == null) return null;

		// The user selected a file. Return the actual file.
		String name = chooser.getSelectedFile().getName();
		// The path is rebuilt from the directory the dialog shows plus the bare name, and that
		// directory becomes the next starting location.
		File outfile = new File(chooser.getCurrentDirectory(), name);
		// Store the preferred save location
		UserPreferences.saveFileSaveLocation(outfile.getParent());

		return outfile;
	}

	
	
	/**
	 * Creates a file on the default save location specified in the UserPreferences
	 *
	 * @param fileName the filename of the file (not including the path of course)
	 *
	 * @return a new File
	 *
	 * @see UserPreferences#saveFileSaveLocation(String)
	 */
	public static File saveFileOnDefaultLocation(String fileName){
		// The location is not checked for existence; that fails only when the file is opened.
		String loc = UserPreferences.getFileSaveLocation();
		return new File(loc, fileName);
	}
	
	

//	##############################################################################################
//	######################## Writing objects to files ################
	


	/** Writes the specified Object to the given file (using serialisation). */
	public static void writeObject2File(File file, Serializable o)
	throws FileNotFoundException, IOException{
		if(o == null) throw new NullPointerException("Object to be written is null.");
		if(file == null) throw new NullPointerException("File to be written to is null.");
		// Creates the file or truncates an existing one without asking.
		FileOutputStream out = new FileOutputStream(file);
		ObjectOutputStream s = new ObjectOutputStream(out);
		s.writeObject(o);
		// Closing flushes the object stream and closes the file stream under it.
		s.close();
	}
	
	
	/** Tries to write the given object to the file using {@link #writeObject2File(File, Serializable)}.
	 * If anything goes wrong prints the error to System.err
	 *
	 * @return true when saved successfully. False if not.
	 */
	public static boolean writeObject2FilePrintErrors(File file,
			Serializable o) {
		// FileNotFoundException extends IOException, so its handler must come first. A
		// non-serializable object reaches the IOException handler as NotSerializableException. The
		// null checks reach the last handler.
		try{
			writeObject2File(file, o);
			return true;
		} catch (FileNotFoundException fnfe) {
			System.err.println("Saving action error FILE NOT FOUND: " + fnfe.getMessage());
		} catch (IOException ioe) {
			System.err.println("Saving action error IOEXCEPTION: " + ioe.getMessage());
		} catch (Exception e) {
			System.err.println("Saving action error: " + e.getMessage());
		}
		return false;
	}
	
	/**
	 * Tries to write the given object to a file (chosen using a dialog) using
	 * {@link #writeObject2File(File, Serializable)}.<br>
	 * If anything goes wrong prints the error to System.err.
	 *
	 * @return always true, also when saving failed or the user did not choose a file.
	 */
	public static boolean writeObject2File(Serializable o) {
		// This dialog offers no file filter.
		File f = openFileForSaving();
		if (f!=null) {
			writeObject2FilePrintErrors(f, o);
			return true;
		}
		return true;
	}
	
	
//	###############################################################
//	################ Reading files / Extensions filtering #########
	
	/* Get the extension of a file. */  
	public static String getExtension(File f) {
		String ext = null;
		String s = f.getName();
		// Only the text after the last dot counts, lowercased: "Run.SER" gives "ser". ".profile"
		// (dot at 0) and "name." (dot last) give null.
		int i = s.lastIndexOf('.');
		
		if (i > 0 &&  i < s.length() - 1) {
			ext = s.substring(i+1).toLowerCase();
		}
		return ext;
	}
	
	/** Creates a javax.swing.filechooser.FileFilter with the specified extension and description. */
	public static FileFilter getFileFilter(String[] extensions,String description){
		class CustomFileFilter extends FileFilter {
			private String [] ext;
			private String description;

			public CustomFileFilter(String[] ext,String desc){
				this.ext = ext;
				description = desc;
			}
			public String getDescription(){ return description; }
			public boolean accept(File f) {// file is the one to be dirplayed 
				// Directories are always listed so the user can navigate through them.
				if (f.isDirectory()) {
					return true;
				}
				String extension = getExtension(f);

				boolean b=false;
				if (extension != null) {
					// Compared with equals against the lowercased extension, so filter entries
					// must be lowercase and have no dot: "SER" or ".ser" never matches.
					for(int i=0;i<ext.length;i++)
						b = b || extension.equals(ext[i]); 
					return b;
				}
				return b;
			}
		}

		return new CustomFileFilter(extensions,description);
	}
	
	/** Creates a javax.swing.filechooser.FileFilter with the specified extensions and it shows "" as
	 * description */
	public static FileFilter getFileFilter(String[] extensions){return getFileFilter(extensions,"");}

	/** Creates a javax.swing.filechooser.FileFilter with the specified extension and description */
	public static FileFilter getFileFilter(String extension,String description){
		return getFileFilter(new String[] {extension},description);
	}
	
	/** Creates a javax.swing.filechooser.FileFilter with the specified extension. Shows "" as
	 * description */
	public static FileFilter getFileFilter(String extension){
		return getFileFilter(new String[] {extension},"");
	}

}
