/*
 * Behavior with no logic of its own; all handling comes from YCPSimpleBehavior.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPSimpleBehavior;

public class YCDOrderHistoryNotesAppointmentBehavior extends YCPSimpleBehavior {
	public YCDOrderHistoryNotesAppointmentBehavior (){
		super();
	}
}
