/*
 * Records the screen mode just before each save, and closeThisPanel closes the form only when that
 * mode was 1, so before any save it does nothing.
 */
package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.dom.YFCElement;

public class YCMServiceActivityBehavior extends YCPDetailsBehavior {
	public YCMServiceActivityBehavior() {
	}
	int	currentMode=0;
	
	public void closeThisPanel(){
		if(currentMode==1){
			getForm().close();
		}
	}
	
	public void beforeSaveActions(YFCElement elem){
		super.beforeSaveActions(elem);
		currentMode = this.getMode();
	}
}
