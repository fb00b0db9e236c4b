/*
 * Implements the item-list-for-ordering interface by forwarding every call to
 * YFSItemListForOrdering. The two getItemListForOrdering overloads go to its static methods, and
 * the item-key map call goes through an instance.
 */
package com.pelmevel.omp.business.order.get;

import com.pelmevel.shared.omp.YFSItemListForOrderingInterface;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Map;

public class YFSItemListForOrderingImpl implements YFSItemListForOrderingInterface{
	public YFCDocument getItemListForOrdering(YFSContext oEnv,
			YFCDocument inDoc) {
		return YFSItemListForOrdering.getItemListForOrdering(oEnv, inDoc);
		
	}
	public YFCElement getItemListForOrdering(YFSContext oEnv,
			YFCDocument outDoc, YFCElement input, YFCElement template) {
		return YFSItemListForOrdering.getItemListForOrdering(oEnv, outDoc, input, template);
		
	}
	public Map getItemListForOrderingItemKeyElementMap(YFSContext oEnv, YFCDocument outDoc, YFCElement input, YFCElement template ){
		// A new instance is built on every call with the caller's context, rather than one being
		// kept in this class.
		YFSItemListForOrdering oItemListForOrdering = new YFSItemListForOrdering(oEnv);
		return oItemListForOrdering.getItemListForOrderingItemKeyElementMap(outDoc, input, template);
	}
}
