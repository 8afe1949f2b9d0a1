package edu.cmu.tetrad.data;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileFilter;

import be.ac.garvevex.ir.util.LoadObjectAction;

/**
 * Stand-in for the tetrad data loaders. A data file is plain text: comment lines starting with
 * "//", a header line of variable names, then one line per record, values separated by tabs or
 * spaces. A column of whole numbers is discrete, a column of other numbers continuous, and a
 * column with names discrete with those names as categories. A name ending in "*" in the header
 * marks an input variable (a parameter). All discrete columns give a
 * DiscreteDataSet, otherwise a MixedDataSet.
 */
public class DataLoaders {

	/** The last data file read, or tried. */
	public static File sLastFile;

	/** Asks for a data file; null when none is chosen. */
	public static DataSet loadDataFromFile() {
		return loadDataFromFile("Open data file");
	}

	public static DataSet loadDataFromFile(String title) {
		return loadDataFromFile(title, null);
	}

	public static DataSet loadDataFromFile(String title, FileFilter filter) {
		File f = LoadObjectAction.openFile(title, "Open", filter);
		return f == null ? null : loadDataFromFile(f);
	}

	public static DataSet loadDataFromGivenFile(String path) {
		return loadDataFromFile(new File(path));
	}

	/**
	 * Reads the data file; null when there is no such file. A file that cannot be read or is no
	 * data set throws a runtime exception.
	 */
	public static DataSet loadDataFromFile(File file) {
		if (!file.isFile()) return null;
		try (Reader r = new FileReader(file)) {
			sLastFile = file;
			return read(r, file.getName());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static DataSet loadDataFromUrl(URL url) throws IOException {
		try (Reader r = new InputStreamReader(url.openStream())) {
			String path = url.getPath();
			return read(r, path.substring(path.lastIndexOf('/') + 1));
		}
	}

	static DataSet read(Reader reader, String name) throws IOException {
		BufferedReader in = new BufferedReader(reader);
		List<String> comments = new ArrayList<String>();
		String[] header = null;
		List<String[]> rows = new ArrayList<String[]>();
		for (String line; (line = in.readLine()) != null;) {
			if (line.startsWith("//")) { comments.add(line.substring(2)); continue; }
			if (line.trim().isEmpty()) continue;
			String[] tokens = line.trim().split("[\\t ]+");
			if (header == null) header = tokens;
			else if (tokens.length != header.length)
				throw new IllegalArgumentException(name + ": line with " + tokens.length + " values where " + header.length + " were expected: " + line);
			else rows.add(tokens);
		}
		if (header == null) throw new IllegalArgumentException(name + " holds no data set");
		boolean allDiscrete = true;
		List<Column> columns = new ArrayList<Column>();
		for (int c = 0; c < header.length; c++) {
			boolean parameter = header[c].endsWith("*");
			Column col = newColumn(parameter ? header[c].substring(0, header[c].length() - 1) : header[c], rows, c);
			col.getVariable().setAsParameter(parameter);
			allDiscrete &= col instanceof IntColumn;
			for (String[] row : rows) col.add(row[c]);
			columns.add(col);
		}
		DataSet data = allDiscrete ? new DiscreteDataSet() : new MixedDataSet();
		data.setName(name);
		data.addAll(columns);
		data.getComments().addAll(comments);
		return data;
	}

	static Column newColumn(String name, List<String[]> rows, int c) {
		boolean whole = true, numbers = true;
		for (String[] row : rows) {
			try { Integer.parseInt(row[c]); } catch (NumberFormatException e) { whole = false; }
			try { Double.parseDouble(row[c]); } catch (NumberFormatException e) { numbers = false; }
		}
		if (whole || !numbers) return new IntColumn(new DiscreteVariable(name));
		return new DoubleColumn(new ContinuousVariable(name));
	}
}
