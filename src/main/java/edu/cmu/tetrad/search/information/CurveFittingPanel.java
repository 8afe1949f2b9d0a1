/*
 * Shows a table with one row per learned function in a ListModel and rebuilds it as a listener
 * whenever that list changes. A FunctionDiscr takes one row per branch function, labelled with its
 * discrete variable's category, so list indices and table rows can differ. updateTable converts
 * between the two. The last three columns come from the function's error, complexity and
 * Kolmogorov complexity at dataSize, truncated to three decimals.
 */
package edu.cmu.tetrad.search.information;

import be.ac.garvevex.ir.data.functions.FunctionDiscr;
import be.ac.garvevex.ir.data.functions.LearnableFunction;

import edu.cmu.tetrad.data.DiscreteVariable;

import flanagan.math.Fmath;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.table.DefaultTableModel;

public class CurveFittingPanel extends Box implements ListDataListener {

	private DefaultTableModel tableModel;
	
	private JTable functionsTable;
		
	private final ListModel functions;
	private final int dataSize;
		
	public CurveFittingPanel(ListModel functions, int dataSize) {
		super(BoxLayout.Y_AXIS);
		this.functions = functions;
		this.dataSize = dataSize;
		functions.addListDataListener(this);
		// Each column's class follows the object in its first row.
		tableModel = new DefaultTableModel(new String[]{"var","type","function","error","complexity","total"},0) {
			public Class getColumnClass(int c) {
				Object o = getValueAt(0, c);
				if (o != null) return o.getClass();
				else return Object.class;
			}
		};			
		functionsTable = new JTable(tableModel);
		functionsTable.setPreferredSize(new Dimension(600,200));
		add(functionsTable.getTableHeader());
		add(functionsTable,1);
		updateTable(0);
	}

	/**
	 * Cuts the table back to the rows of the functions before startIndex and then rebuilds from
	 * that list index. A discrete function takes a row per branch.
	 */
	private void updateTable(int startIndex) {
		int startRow = 0;
		for(int i=0; i<startIndex; i++) {
			Object fun = functions.getElementAt(i);
			startRow += (fun instanceof FunctionDiscr) ? ((FunctionDiscr)fun).functions().length : 1;
		}
		tableModel.setRowCount(startRow);
		// extra rows taken by the conditional parts of discrete functions
		int offset = startRow-startIndex;
		for(int i=startIndex; i<functions.getSize(); i++) {
			LearnableFunction fun = (LearnableFunction)functions.getElementAt(i);
			if(fun instanceof FunctionDiscr) {
				LearnableFunction[] discr = ((FunctionDiscr)fun).functions();
				for(int j=0; j<discr.length; j++) {
					DiscreteVariable var = ((FunctionDiscr)fun).getDiscrVar();
					addFunction(i+j+offset,discr[j],"("+var+" = "+var.getCategory(j)+") ");
				}
				offset+=discr.length-1;
			} else addFunction(i+offset,fun,"");
		}
	}
	
	private void addFunction(int index, LearnableFunction fun, String cond) {
		// Appends a row and fills it at index. This relies on index equalling the old row count,
		// which holds because updateTable writes rows strictly in order.
		tableModel.setRowCount(tableModel.getRowCount()+1);
		tableModel.setValueAt(fun.getIndepVar().toString(),index,0);
		tableModel.setValueAt(fun.type(),index,1);
		tableModel.setValueAt(cond+fun,index,2);							
		tableModel.setValueAt(""+Fmath.truncate(fun.error(dataSize),3),index,3);
		tableModel.setValueAt(""+Fmath.truncate(fun.complexity(dataSize),3),index,4);
		tableModel.setValueAt(""+Fmath.truncate(fun.kolmogorovComplexity(dataSize),3),index,5);
	}
				
	/**
	 * A changed element may change its row count, so every row is rebuilt.
	 */
	public void contentsChanged(ListDataEvent e) {
		updateTable(0);
	}
	
	public void intervalAdded(ListDataEvent e) {
		// Rows of list entries before index0 are kept, and everything from there is redone.
		updateTable(e.getIndex0());
	}
	
	public void intervalRemoved(ListDataEvent e) {
		updateTable(e.getIndex0());
	}

	/**
	 * Puts the panel in a scroll pane inside a new frame and shows it right away.
	 */
	public static void CurveFittingFrame(CurveFittingPanel panel) {
		JFrame f = new JFrame("Regression Analysis");
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.getViewport().setView(panel);
		f.getContentPane().add(scrollPane);
		f.pack();
		f.setVisible(true);
	}

}
