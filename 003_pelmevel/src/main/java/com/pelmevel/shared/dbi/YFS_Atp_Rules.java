/*
 * Adds a date lookup per item, order date and unit of measure, and a comparison method.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.date.YDate;

import java.util.List;

public abstract class YFS_Atp_Rules extends com.pelmevel.shared.dbclasses.YFS_Atp_RulesBase {
	
	/**
	 * Overloads rather than overrides Object.equals, so equals(Object) callers and hash-based
	 * collections never reach it.
	 */
	public abstract List equals(YFS_Atp_Rules atp);

	public abstract YDate getATPDate(String item, YDate orderDate, String uom);
}
