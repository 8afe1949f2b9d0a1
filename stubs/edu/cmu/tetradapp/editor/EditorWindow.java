package edu.cmu.tetradapp.editor;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * Stand-in for the tetradapp editor window: a window holding an editor component; shown by
 * setVisible.
 */
public class EditorWindow extends JFrame {

	public EditorWindow(JFrame owner, JComponent editor, String title) {
		super(title);
		setContentPane(new JScrollPane(editor));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(owner);
	}
}
