/*
 * Rewrites a text file line by line through a string functor, writing to a fresh temporary file
 * that replaces the original only if some line changed and no exception occurred. Returns the file
 * when it cannot be opened, else null.
 */
package be.ac.garvevex.ir.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

class FileStringFunctor implements Functor<File> {

	final Functor<String> stringFunctor;
	final boolean PRINT = true;
	
	FileStringFunctor(Functor<String> stringFunctor) {
		this.stringFunctor = stringFunctor;
	}
	
	public File execute(File file) {
		// open file - for writing
		int i = 0;
		File outFile = null;
		do {
			// Counts up from 0 until a name is unused, so an existing temporary file is never
			// overwritten; names are relative to the working directory.
			outFile = new File("FilesTransformerTemporaryFile" + i + ".txt");
			i++;
		}while(outFile.exists());	
		PrintWriter out;
	    try {
	     	out = new PrintWriter( new FileOutputStream( outFile) );
	    } catch (IOException e) {
	    	throw new IllegalArgumentException("Output file could not be opened: " + outFile);
	    }

		// open file reading
		boolean modified = false;
		BufferedReader in;
		String line = "";
	    try { 
	    	in = new BufferedReader(new FileReader(file));
	    } catch (FileNotFoundException e) {
	    	System.err.println("File " + file + " not found. Aborting...");
	    	return file;
	    } 
	    // change lines
	    try {
	    	while ((line = in.readLine())!=null) {
	    		String newLine = stringFunctor.execute(line);
	    		// Each line ends with a newline, whatever the original line ending.
	    		out.write(newLine+"\n");
	    		if(!line.equals(newLine)) {
	    			modified = true;
	    		}
	    	}
	    } catch (Exception e) {
	    	System.err.println("Exception in stringFunctor in line "+line);
	    	e.printStackTrace();
	    	// The copy stops at this line, so the original file is kept.
	    	modified = false;
	    }
	    out.close();
		try {
			in.close();
		} catch (IOException e1) {
			// ignore -- it happens
		}
	    // If renaming fails here, the original is already deleted and an exception is thrown.
	    if(modified) {	    
		    file.delete();
		    if(!outFile.renameTo(file)) { 
		    	System.err.println("File " + outFile + " renaming to " + file + " did not succeed...");
		    	System.err.println("PLEASE RENAME MANUALLY, SINCE ORIGINAL FILE HAS BEEN DELETED");
		    	throw new UnsupportedOperationException("File renaming not supported");
		    }
	    	if(PRINT) System.out.println("File " + file + " modified...");
		}
	    // Removes the temporary file when nothing changed; after a successful rename it no longer
	    // exists.
	    outFile.delete();
	    return null;
	}
}
