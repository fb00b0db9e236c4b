package com.pelmevel.ycp.uom;

import com.pelmevel.shared.dbclasses.YFS_Item_UOM_MasterDBHome;
import com.pelmevel.shared.dbi.YFS_Item_UOM_Master;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfs.common.YFSRuleManager;

/**
 * Units of measure: conversion of a value between units, and the type of a unit (weight,
 * volume ...).
 */
public class UOMHelper
{
	/**
	 * The value in the to unit, by the configured conversion rate; a value already in that unit is
	 * returned as is.
	 */
	public double convertUOM(String sFromUOM, String sToUOM, double dValue, YFSContext oEnv)
	{
		// A zero value needs no rate, since zero in any unit is zero; the rate is not looked up.
		if (YFCObject.equals(sFromUOM, sToUOM) || dValue == 0) {
			return dValue;
		}
		// For example, 2 in a unit whose rate to the target is 1000 gives 2000.
		return dValue * YFSRuleManager.getUOMConversionRate(oEnv, new YFCDataBuf(), sFromUOM, sToUOM);
	}

	/**
	 * The type of the unit, from the unit of measure master; null when it is not there.
	 */
	public String getUOMTypeForUOM(YFSContext oEnv, String sUOM)
	{
		// A void unit is not looked up and has no type.
		if (YFCObject.isVoid(sUOM)) {
			return null;
		}
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("UOM", "=", sUOM);
		YFS_Item_UOM_Master oMaster = YFS_Item_UOM_MasterDBHome.getInstance().selectWithWhere(oEnv, qry);
		return oMaster == null ? null : oMaster.getUom_Type();
	}
}
