package edu.cmu.tetrad.data;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import be.ac.garvevex.ir.util.LoadObjectAction;

/**
 * Stand-in for the tetrad action that loads a data set from a web address.
 */
public class LoadDatasetFromUrlAction extends LoadObjectAction {

	static final long serialVersionUID = 23L;

	static final Pattern HREF = Pattern.compile("href=\"([^\"?#]+)\"", Pattern.CASE_INSENSITIVE);

	final URL mUrl;

	public LoadDatasetFromUrlAction(URL url) {
		super(url.getPath().substring(url.getPath().lastIndexOf('/') + 1), "Load data set from " + url);
		mUrl = url;
	}

	/** The data set at the address, or null when it cannot be read. */
	public Object getObject() {
		try {
			return DataLoaders.loadDataFromUrl(mUrl);
		} catch (Exception e) {
			System.err.println("Loading data set from " + mUrl + " failed: " + e);
			return null;
		}
	}

	/** One action per file that the page at the address links to (sub-folders left out). */
	public static LoadDatasetFromUrlAction[] generateFromRefsOfUrl(URL page) throws IOException {
		URL base = new URL(page.toString().endsWith("/") ? page.toString() : page + "/");
		List<LoadDatasetFromUrlAction> actions = new ArrayList<LoadDatasetFromUrlAction>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(base.openStream()))) {
			for (String line; (line = in.readLine()) != null;) {
				Matcher m = HREF.matcher(line);
				while (m.find()) {
					String ref = m.group(1);
					if (!ref.endsWith("/") && !ref.contains(".."))
						actions.add(new LoadDatasetFromUrlAction(new URL(base, ref)));
				}
			}
		}
		return actions.toArray(new LoadDatasetFromUrlAction[0]);
	}

	/** Reads the object serialised at the address. */
	public static Object deserializeFromURL(URL url) throws IOException, ClassNotFoundException {
		try (ObjectInputStream in = new ObjectInputStream(url.openStream())) {
			return in.readObject();
		}
	}
}
