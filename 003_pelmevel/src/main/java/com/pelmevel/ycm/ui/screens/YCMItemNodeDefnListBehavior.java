package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListBehavior;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Iterator;

public class YCMItemNodeDefnListBehavior extends YCPGenericListBehavior {

	/**
	 * The parent's delete does not remove the children of the selected element, so they are
	 * detached here before calling it.
	 */
	public void performDeleteFromTemplate() {
	    //OOB behavior does not delete against children of current elem
	    //therefore deleting children first
		
		Iterator iter = selectedElement.getChildren();
		// Removing while iterating is only sound if getChildren hands back an iterator that
		// tolerates removal from the parent.
		while (iter.hasNext()){
			YFCElement child = (YFCElement)iter.next();
			YFCElement parent = (YFCElement)((YFCElement)child.getParentNode());
			parent.removeChild(child);			
		}
		super.performDeleteFromTemplate();
	}

}
