package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbi.YFS_Routing_Guide_Attr;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * Routing guide attribute record that carries the Action attribute through XML reads.
 */
public class YFS_Routing_Guide_AttrImpl extends YFS_Routing_Guide_Attr {

	/** 
	 * Copies the Action attribute of the element before reading it.
	 */
	@Override
	public YFS_Routing_Guide_Attr readXML(YFCElement element){
		// Action is set before super.readXML, so it is in place before any other attribute is
		// read.
		setAttribute("Action", element.getAttribute("Action"));		
		return super.readXML(element);
	}
}
