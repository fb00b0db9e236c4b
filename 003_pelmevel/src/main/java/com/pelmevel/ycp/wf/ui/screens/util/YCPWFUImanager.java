package com.pelmevel.ycp.wf.ui.screens.util;

import com.pelmevel.ycp.ui.screens.util.YCPUISystem;
import com.pelmevel.yfc.ui.util.YFCUIUtils;

import javax.swing.JOptionPane;

/**
 * Prompts of the process modelling screens.
 */
public class YCPWFUImanager {

	/**
	 * Asks for a number above zero, starting from the value given, until one is entered; returns
	 * -1 when the user cancels.
	 */
	public static double getPositiveDoubleInput(String message, double initialValue, String title) {
		String value = String.valueOf(initialValue);
		while (true) {
			// The text entered last is offered again, so a rejected entry can be corrected rather
			// than retyped.
			value = (String) JOptionPane.showInputDialog(YCPUISystem.getFrame(), message, title,
					JOptionPane.QUESTION_MESSAGE, null, null, value);
			if (value == null) {
				return -1;
			}
			try {
				double d = Double.parseDouble(value.trim());
				// Zero, negatives and NaN fail this test, so -1 cannot be mistaken for an entry.
				// "Infinity" passes.
				if (d > 0) {
					return d;
				}
			} catch (NumberFormatException ex) {
				// asked again
			}
			JOptionPane.showMessageDialog(YCPUISystem.getFrame(), YFCUIUtils.getString("Enter_A_Positive_Number"), title,
					JOptionPane.ERROR_MESSAGE);
		}
	}
}
