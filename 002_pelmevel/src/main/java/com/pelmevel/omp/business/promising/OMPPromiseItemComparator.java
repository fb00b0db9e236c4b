/*
 * Orders promise items by item ID, then product class, then unit of measure, and treats a null
 * part as an empty string.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.util.YFCUtils;

import java.util.Comparator;

public class OMPPromiseItemComparator implements Comparator
{
	public int compare(Object o1, Object o2)
	{
		YFSPromiseItem oPromiseItem1 = (YFSPromiseItem)o1, oPromiseItem2 = (YFSPromiseItem)o2;          
		String item1, item2, pc1, pc2, uom1, uom2, str1, str2;

		item1 = oPromiseItem1.getItem_Id();
		if(item1 == null) item1 = "";
		item1 = YFCUtils.RPAD(item1, 40);
		pc1 = oPromiseItem1.getProduct_Class();
		if(pc1 == null) pc1 = "";
		pc1 = YFCUtils.RPAD(pc1, 10);
		uom1 = oPromiseItem1.getUom();
		if(uom1 == null) uom1 = "";
		uom1 = YFCUtils.RPAD(uom1, 40);

		item2 = oPromiseItem2.getItem_Id();
		if(item2 == null) item2 = "";
		item2 = YFCUtils.RPAD(item2, 40);
		pc2 = oPromiseItem2.getProduct_Class(); 
		if(pc2 == null) pc2 = "";
		pc2 = YFCUtils.RPAD(pc2, 10);
		uom2 = oPromiseItem2.getUom();
		if(uom2 == null) uom2 = "";
		uom2 = YFCUtils.RPAD(uom2, 40);

		// Each part is right-padded to a fixed width (40, 10 and 40) before concatenation, so each
		// part starts at the same offset and one string comparison ranks the parts in order. The
		// result is normalized to -1, 0 or 1.
		str1 = item1+pc1+uom1;
		str2 = item2+pc2+uom2;

		if(YFCUtils.compareStrings(str1, str2) < 0) return -1;
		else if(YFCUtils.compareStrings(str1, str2) == 0) return 0;
		else return 1;
	}
}
