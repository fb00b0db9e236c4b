/*
 * Before each insert or update, a void lot manufacture date is replaced with YDate's null date, so
 * the inherited write always receives a date value rather than an empty one.
 */
package com.pelmevel.vas.customdb;

import com.pelmevel.shared.dbi.YFS_Work_Order_Tag;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;

/**
 * Database Impl class for YFS_WORK_ORDER_TAG
 */
public class YFS_Work_Order_TagImpl extends YFS_Work_Order_Tag {


	@Override
	public void update() {
		if (YFCObject.isVoid(getLot_Manufacture_Date())) {
			setLot_Manufacture_Date(YDate.getNullDate());
		}
		super.update();
	}

	@Override
	public void insert() {
		if (YFCObject.isVoid(getLot_Manufacture_Date())) {
			setLot_Manufacture_Date(YDate.getNullDate());
		}
		super.insert();
	}
}
