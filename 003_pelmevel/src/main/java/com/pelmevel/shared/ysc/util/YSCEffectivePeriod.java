/*
 * Contract for an entity with effective from and to dates, a dynamic calendar looked up by XML
 * name, and a primary key.
 */
package com.pelmevel.shared.ysc.util;

import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.yfc.date.YDate;

public interface YSCEffectivePeriod {
	
	
	 public YDate getEffective_To_Date();
	 public YDate getEffective_From_Date();
	 public YFS_Calendar getDynamicCalendar(String xMLName);
	 public String getPrimaryKey();
	}
