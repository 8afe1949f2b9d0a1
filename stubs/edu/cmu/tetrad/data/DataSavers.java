package edu.cmu.tetrad.data;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import be.ac.garvevex.ir.util.SaveObjectAction;

/**
 * Stand-in for the tetrad data savers: writes a data set as the text that DataLoaders reads.
 */
public class DataSavers {

	/** Asks for a file and saves the data set in it; true when saved. */
	public static boolean saveDataSetToFile(DataSet data) {
		File f = SaveObjectAction.openFileForSaving("Save", "Save data set");
		return f != null && saveDataSetToFile(data, f);
	}

	public static boolean saveDataSetToFile(DataSet data, File file) {
		try (PrintWriter out = new PrintWriter(file)) {
			for (String comment : data.getComments())
				for (String line : comment.split("\n")) out.println("//" + line);
			StringBuilder header = new StringBuilder();
			for (Column c : data)
				header.append(header.length() > 0 ? "\t" : "").append(c.getVariable().getName()).append(c.getVariable().isParameter() ? "*" : "");
			out.println(header);
			for (int r = 0; r < data.getMaxRowCount(); r++) {
				StringBuilder line = new StringBuilder();
				for (Column c : data) {
					if (line.length() > 0) line.append('\t');
					line.append(c instanceof DiscreteColumn ? String.valueOf(((ColumnExt) c).atI(r)) : String.valueOf(((ColumnExt) c).at(r)));
				}
				out.println(line);
			}
			return !out.checkError();
		} catch (IOException e) {
			System.err.println("Saving data set to " + file + " failed: " + e);
			return false;
		}
	}
}
