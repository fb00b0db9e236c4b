package com.pelmevel.yic.business;

import com.pelmevel.shared.dbi.YIC_BOM_Line;

import java.util.Comparator;

/**
 * Orders BOM lines as they were created: by their keys, which are handed out in increasing order.
 */
public class BomLineComparator implements Comparator<YIC_BOM_Line> {

	public int compare(YIC_BOM_Line line1, YIC_BOM_Line line2) {
		// A null key counts as the empty string, so such lines sort before every line with a
		// non-empty key.
		String key1 = line1.getBOM_Line_Key() == null ? "" : line1.getBOM_Line_Key();
		String key2 = line2.getBOM_Line_Key() == null ? "" : line2.getBOM_Line_Key();
		return key1.compareTo(key2);
	}
}
