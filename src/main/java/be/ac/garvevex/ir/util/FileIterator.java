package be.ac.garvevex.ir.util;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.util.Iterator;
import java.util.Vector;

/**
 * An iterator over a collection of files kept in all or some 
 * subdirectories of a given root.
 */
public class FileIterator implements Iterator<File> {
	
	/**
	 * A snapshot taken at construction, walked depth-first. Within a directory, files follow the
	 * order of listFiles.
	 */
	Vector<File> allFiles = new Vector<File>();
	/**
	 * Index of the next file that next() returns.
	 */
	int ptr = 0;
		
	/**
	 * At most one filter is set by the constructors; ff is consulted before fnf.
	 */
	FileFilter ff = null;
	FilenameFilter fnf = null;
	
	/**
	 * Compiles iterator over all files found in the directory root or subdirectories.
	 * Note that this FileIterator is only usefull as long as no files are added or 
	 * deleted by the program (as it is a FIXED collection of files).
	 * 
	 * @param root	Top directory where the iterator starts looking for files.
	 * @param recursive	Flag that indicates whether files should be taken recursively from subdirectories too.
	 */
	public FileIterator(File root, boolean recursive) {
		if(!root.exists()) throw new IllegalArgumentException("Root directory " + root + " does not exist.");
		if(!root.isDirectory()) throw new IllegalArgumentException("Root " + root + " is not a directory.");
		addFilesOfDirectory(root,recursive);
	}
	
	/**
	 * Compiles iterator over all files found in the directory root or subdirectories.
	 * Note that this FileIterator is only usefull as long as no files are added or 
	 * deleted by the program (as it is a FIXED collection of files).
	 * 
	 * @param root	Top directory where the iterator starts looking for files.
	 * @param recursive	Flag that indicates whether files should be taken recursively from subdirectories too.
	 */
	public FileIterator(File root, boolean recursive, FileFilter ff) {
		if(!root.exists()) throw new IllegalArgumentException("Root directory " + root + " does not exist.");
		if(!root.isDirectory()) throw new IllegalArgumentException("Root " + root + " is not a directory.");
		this.ff = ff;
		addFilesOfDirectory(root,recursive);
	}

	/**
	 * Compiles iterator over all files found in the directory root or subdirectories.
	 * Note that this FileIterator is only usefull as long as no files are added or 
	 * deleted by the program (as it is a FIXED collection of files).
	 * The fnf should be a filter over file names.
	 * 
	 * @param root	Top directory where the iterator starts looking for files.
	 * @param recursive	Flag that indicates whether files should be taken recursively from subdirectories too.
	 */
	public FileIterator(File root, boolean recursive, FilenameFilter fnf) {
		if(!root.exists()) throw new IllegalArgumentException("Root directory " + root + " does not exist.");
		if(!root.isDirectory()) throw new IllegalArgumentException("Root " + root + " is not a directory.");
		this.fnf = fnf;
		addFilesOfDirectory(root,recursive);
	}
	
	/**
	 * Adds the files of the given directory (and, if recursive, of its subdirectories)
	 * to the list, and returns the number of files added.
	 */
	public int addFilesOfDirectory(File dir, boolean recursive) {
		if(!dir.exists()) throw new IllegalArgumentException("Directory " + dir + " does not exist.");
		if(!dir.isDirectory()) throw new IllegalArgumentException("File " + dir + " is not a directory.");
		
		File[] files = null;
		// The filter is also applied to subdirectories, so a directory the filter rejects is never
		// descended into.
		if(ff!=null) files = dir.listFiles(ff);
		else if(fnf!=null) files = dir.listFiles(fnf);
		else files = dir.listFiles();
		
		int nbr = 0;
		for(File f : files) {
			if(f.isFile()) {
				allFiles.add(f);
				nbr++;
			}else {
				// Anything that is not a regular file is treated as a directory. The count
				// returned covers only this call and its recursion; nbrFiles() gives the total.
				if(recursive) nbr+= addFilesOfDirectory(f,recursive);
			}
		}
		return nbr;
	}

	/**
	 * Returns the number of files present in the list.
	 */
	public int nbrFiles() { return allFiles.size(); }

	/**
	 * Returns true is there are still files in the list (beyond the 
	 * current pointer position).
	 */
	public boolean hasNext() {
		if(ptr < allFiles.size())
			return true;
		else
			return false;
	}

	/**
	 * Returns the next file in the list (beyond the 
	 * current pointer position), and moves the pointer forward.
	 * Assumes that there is a next file.
	 */
	public File next() {
		// Past the end, Vector.get throws ArrayIndexOutOfBoundsException, so call hasNext first.
		return allFiles.get(ptr++);
	}

	/**
	 * [Deletes f!!] Filed been deleted in the filesystem, but not from list
	 */
	public void remove() {
		// Deletes the last returned file from disk only; it stays in allFiles and in nbrFiles().
		// Before the first next(), ptr-1 is -1 and get throws.
		File f = allFiles.get(ptr-1);
		f.delete();
	}
	
	public static void main(String[] args) {
		File root = new File("D:\\teaching\\");
		// The root must exist and be a directory, or the constructor throws
		// IllegalArgumentException.
		FileIterator fi = new FileIterator(root, true);
		while(fi.hasNext()) System.out.println(fi.next());
		System.out.println("Number of files found in <" + root+ "> :" + fi.nbrFiles());
	}

}
