/*
 * Orders order lines by item id, then product class, then unit of measure, by building one
 * fixed-width key per line and comparing the two keys.
 */
package com.pelmevel.omp.business.order;

import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.util.YFCUtils;

import java.util.Comparator;

public class YFSOrderLineComparator implements Comparator {
	@Override
	public int compare(Object arg1, Object arg2) {
	
		// A null field becomes empty, and each part is padded to its width (40, 10, 40). This
		// makes a short item id's product class start at the same offset as a long one's. Any
		// argument that is not a YFS_Order_Line throws ClassCastException.
		String item1=((YFS_Order_Line)arg1).getItem_Id();
		if (item1==null) item1="";
		item1=YFCUtils.RPAD(item1,40);
		String pc1=((YFS_Order_Line)arg1).getProduct_Class();
		if (pc1==null) pc1="";
		pc1 =YFCUtils.RPAD(pc1,10);
		String uom1=((YFS_Order_Line)arg1).getUom();
		if (uom1==null) uom1="";
		uom1=YFCUtils.RPAD(uom1,40);
		String str1=item1 + pc1 + uom1;

		String				item2					= ((YFS_Order_Line)arg2).getItem_Id();
		if (item2==null) item2="";
		item2=YFCUtils.RPAD(item2,40);
		String				pc2						= ((YFS_Order_Line)arg2).getProduct_Class();
		if (pc2==null) pc2="";
		pc2 =YFCUtils.RPAD(pc2,10);
		String uom2=((YFS_Order_Line)arg2).getUom();
		if (uom2==null) uom2="";
		uom2=YFCUtils.RPAD(uom2,40);
		String str2=item2 + pc2 + uom2;

		// The result of compareStrings is reduced to -1, 0 or 1.
		if(YFCUtils.compareStrings(str1,str2)<0) 
			return -1;
		else if(YFCUtils.compareStrings(str1,str2)==0) 
			return 0;
		else 
			return 1;
	}
}
