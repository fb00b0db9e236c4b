/*
 * Sorts item units of measure so the largest quantity comes first. Ties go to LPN type in
 * descending order, with units that have an LPN type ahead of those without, then to UOM code in
 * descending order, where a null code counts as a single space. sortUomList sorts in place, and
 * only when the list has more than one entry.
 */
package com.pelmevel.ycm.business;

import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class YCMItemUomComparator
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YCMItemUomComparator.class);

	private Comparator uomComparator = new Comparator() 
	{
		public int compare(Object o1, Object o2) 
		{
			// The raw Comparator method casts to YFS_Item_UOM and calls the typed overload, so any
			// other element type throws ClassCastException.
			return compare ((YFS_Item_UOM)o1,(YFS_Item_UOM)o2);
		}
		public int compare(YFS_Item_UOM o1, YFS_Item_UOM o2) 
		{
			double dQuantityo1 = o1.getQuantity();
			double dQuantityo2 = o2.getQuantity();
			if(dQuantityo1>dQuantityo2)
				return -1;
			if(dQuantityo1<dQuantityo2)
				return 1;
			
			if(!YFCCommon.isVoid(o1.getLPN_Type()) && !YFCCommon.isVoid(o2.getLPN_Type()))
			{
				if(o1.getLPN_Type().compareTo(o2.getLPN_Type())>0)
					return -1;
				if(o1.getLPN_Type().compareTo(o2.getLPN_Type())<0)
					return 1;
			}
			else if(!YFCCommon.isVoid(o1.getLPN_Type()))
			{
				return -1;
			}
			else if(!YFCCommon.isVoid(o2.getLPN_Type()))
			{
				return 1;
			}

			String str1 = o1.getUom();
			String str2 = o2.getUom();
			str1 = str1 == null ? " " : str1;
			str2 = str2 == null ? " " : str2; 
			
			if(str1.compareTo(str2)>0)
				return -1;
			if( str1.compareTo(str2)<0)
				return 1;
			
			return 0;
		}
    };

	public Comparator getUomComparator() 
	{
		return uomComparator;
	}
	
	public void sortUomList(List oItemUomList)
	{
		if(oItemUomList.size()>1)
			Collections.sort(oItemUomList, this.getUomComparator());
	}
}
