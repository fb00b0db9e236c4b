/*
 * Rejects order tag XML that lacks a TagId attribute by throwing error YFS85_0021 before reading
 * it. A null element is passed through to the parent reader.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbi.YFS_Order_Tag;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

public class YFS_Order_TagImpl extends YFS_Order_Tag
{
	@Override
	public YFS_Order_Tag readXML(YFCElement element)
	{
		
		if (element != null && !element.hasAttribute("TagId")) {
			YFCException e = new YFCException("YFS85_0021");
			throw e;
		}

		return super.readXML(element);
		
	}
}
