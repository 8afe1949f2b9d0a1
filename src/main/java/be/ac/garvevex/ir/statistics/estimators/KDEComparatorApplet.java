/*
 * An applet that shows one button sized 200 by 80. Clicking it calls
 * KDEComparatorWindow.newKDEComparator to start the comparator, and the applet holds nothing else.
 */
package be.ac.garvevex.ir.statistics.estimators;

import java.applet.Applet;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * The KDE applet that opens the JFrame KDEComparatorWindow.
 * 
 */
public class KDEComparatorApplet extends Applet
{
	@Override
	public void init(){
		JButton openButton = new JButton("Start KDE Comparator App"); 
		openButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
						//open KDEComparatorWindow
					KDEComparatorWindow.newKDEComparator();
				}
			}
		);		
		add(openButton);
		setSize(200,80);				
	}	
}
