package be.ac.garvevex.ir.data;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import be.ac.garvevex.ir.util.LoadObjectAction;

import edu.cmu.tetrad.data.DataLoaders;
import edu.cmu.tetrad.data.DataSet;

/**
 * Buttons to load a new data set: a combo box with "Load" for the first actions (e.g. the
 * examples of a web folder), one button for each of the others. A loaded data set goes to
 * {@link #setDataSet(DataSet)}, which subclasses override.
 */
public class DataInputPanel extends JPanel {

	/** One action: load a data set from a file chosen in a dialog. */
	public static LoadObjectAction[] standardLoadObjectActions() {
		return new LoadObjectAction[] { new LoadObjectAction("Load from file", "Choose a data file") {
			public Object getObject() {
				// getObject runs on every click, so every click opens a new dialog.
				return DataLoaders.loadDataFromFile();
			}
		} };
	}

	public DataInputPanel(LoadObjectAction[] listActions, LoadObjectAction[] buttonActions) {
		super(new FlowLayout(FlowLayout.LEFT));
		// A null or empty list shows neither the combo box nor the Load button.
		if (listActions != null && listActions.length > 0) {
			// The combo box shows each action by its toString.
			final JComboBox<LoadObjectAction> list = new JComboBox<LoadObjectAction>(listActions);
			add(list);
			JButton load = new JButton("Load");
			load.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					load((LoadObjectAction) list.getSelectedItem());
				}
			});
			add(load);
		}
		if (buttonActions != null)
			for (final LoadObjectAction action : buttonActions) {
				// The button is labelled with the action's toString.
				JButton button = new JButton(action.toString());
				button.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						load(action);
					}
				});
				add(button);
			}
	}

	void load(LoadObjectAction action) {
		Object data = action.getObject();
		// A result that is not a DataSet, null included, is dropped without notice.
		if (data instanceof DataSet)
			setDataSet((DataSet) data);
	}

	/** Called with each data set loaded. */
	protected void setDataSet(DataSet dataset) {
	}

	/**
	 * The preferred size, not the current one.
	 */
	public int width() {
		return getPreferredSize().width;
	}

	public int height() {
		return getPreferredSize().height;
	}
}
