package com.pelmevel.ycp.sm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListBehavior;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * Allows deletion of any non-null element and refuses null.
 */
public class  YCPDataSecurityListBehavior extends YCPGenericListBehavior {
	
	public boolean canElementBeDeleted(YFCElement inElement){
	    if (null == inElement){
	        return false;
	    }
	    return true;
	}
}
