/*
 * Orders entities by several attributes in turn, each ascending or descending, with the map's key
 * iteration order setting the priority.
 */
package com.pelmevel.shared.ysc.util;

import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.YFCEntity;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;

public class YSCCustomOrderByComparator implements Comparator<YFCEntity>{
	/**
	 * Maps each attribute XML name to a descending flag; a LinkedHashMap keeps the caller's
	 * priority order.
	 */
	private Map<String, Boolean> mapSortAttr = null;

	public YSCCustomOrderByComparator(final Map<String, Boolean> mapSortAttr) {
		this.mapSortAttr = mapSortAttr;
	}
	/**
	 * The first attribute whose values differ decides the result; for example, Integers 3 and 7
	 * give -4, so -1, or 1 when descending. Values of types other than String, YDate, Integer,
	 * Double and Float count as equal.
	 */
	public int compare(final YFCEntity o1, final YFCEntity o2) {
		int g2Score = 0;
		Iterator<String> i = this.mapSortAttr.keySet().iterator();

		while (i.hasNext()) {
			String sAttrName = i.next();
			boolean bDesc = mapSortAttr.get(sAttrName);

			Object val1 = o1.getAttrForXMLName(sAttrName);
			Object val2 = o2.getAttrForXMLName(sAttrName);	
			// The type of o1's value picks the comparison, and o2's value is cast to that same
			// type.
			double div = 0;
			if (val1 instanceof String){
				String v1 = val1.toString();
				String v2 = val2.toString();
				div = v1.compareTo(v2);
			}else if (val1 instanceof YDate){
				YDate v1 = ((YDate)val1).getYDate();
				YDate v2 = ((YDate)val2).getYDate();				
				div = v1.compareTo(v2);
			}
			else if(val1 instanceof Integer){

				int v1 = ((Integer)val1).intValue();
				int v2 = ((Integer)val2).intValue();
				div = (v1-v2);				
			}
			else if(val1 instanceof Double){

				double v1 = ((Double)val1).doubleValue();
				double v2 = ((Double)val2).doubleValue();
				div = (v1-v2);
			}
			else if(val1 instanceof Float){

				float v1 = ((Float)val1).floatValue();
				float v2 = ((Float)val2).floatValue();
				div = (v1-v2);
			}
			int rtnVal =0;
			if (div > 0) {
				rtnVal = 1;
			} else if (div < 0) {
				rtnVal = -1;
			}else{
				// equal on this attribute, compare on the next one
				continue;
			}
			if(bDesc){
				rtnVal = rtnVal * -1;
			}
			return rtnVal;
		}
		return 0;
	}

}
