/*
 * Keeps one IBA trigger row per organization, item, unit of measure, product class and node, and
 * sets that row's flags. triggerIBARequired looks the row up and sets IBA_Required to "Y", then
 * either updates the row it found or inserts a new one. triggerIBARunRequired sets
 * IBA_Run_Required to "Y" only on a found row whose IBA_Required is already "Y". A failed select
 * is logged and handled as if no row existed.
 */
package com.pelmevel.omp.business.order.iba;

import com.pelmevel.shared.dbclasses.YFS_IBA_TriggerDBHome;
import com.pelmevel.shared.dbi.YFS_IBA_Trigger;
import com.pelmevel.shared.omp.OMPIBATriggerManager;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

public class OMPIBATriggerManagerImpl
    implements OMPIBATriggerManager {

    /**
     * Logger used for select timing and for debug messages on lookup or insert failures.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(OMPIBATriggerManagerImpl.class);

    /**
     * Get an existing IBA Trigger row or create a new one
     */
    @Override
    public YFS_IBA_Trigger triggerIBARequired(
        YFSContext oEnv, String sOrganization, String sItemID, String sUOM, String sProductClass, String sNode) {
        YFS_IBA_Trigger oIBATrigger = getExistingIBATrigger(oEnv, sOrganization, sItemID, sUOM, sProductClass, sNode);
		
        if(oIBATrigger != null) {
            // An existing row gets the flag and is updated in place.
            oIBATrigger.setIBA_Required("Y");
            oIBATrigger.update();
        } else {
            // No row was found, so a new one carrying the five key values is built, flagged and
            // inserted.
            oIBATrigger = createIBATrigger(oEnv, sOrganization, sItemID, sUOM, sProductClass, sNode);
            oIBATrigger.setIBA_Required("Y");
            insertIBATrigger(oEnv, oIBATrigger);
        }
        return oIBATrigger;
    }
	
	/**
	 * Builds a WHERE clause of five equality tests joined by AND, each value passed through
	 * fixDBString, and selects a single matching row.
	 */
	public static YFS_IBA_Trigger getExistingIBATrigger(
		YFSContext oEnv, String sOrganization, String sItemID, String sUOM, String sProductClass, String sNode) {
		
		// The timer is ended in the finally block on both the normal and the exception return.
		cat.beginTimer("getExistingIBATrigger");
		//query the db for the trigger; null if not found or the select fails.
		YFS_IBA_Trigger oTrigger = null;
		try {
			PLTQueryBuilder qry = new PLTQueryBuilder();			
			qry.appendString("ORGANIZATION_CODE", "=", YFCEntityDBHome.fixDBString(sOrganization));
			qry.appendAND().appendString("ITEM_ID", "=", YFCEntityDBHome.fixDBString(sItemID));
			qry.appendAND().appendString("UOM", "=", YFCEntityDBHome.fixDBString(sUOM));
			qry.appendAND().appendString("PRODUCT_CLASS", "=", YFCEntityDBHome.fixDBString(sProductClass));
			qry.appendAND().appendString("NODE_KEY", "=", YFCEntityDBHome.fixDBString(sNode));
			oTrigger = YFS_IBA_TriggerDBHome.getInstance().selectWithWhere(oEnv, qry, true, false);
		} catch(YFCDBException e) {				
			cat.debug("Trigger select for update no wait failed.  For: "+
					 sOrganization+":"+
					 sItemID+":"+
					 sUOM+":"+
					 sProductClass+":"+
					 sNode);
			return oTrigger;
		} finally {
			cat.endTimer("getExistingIBATrigger");
		}
		
		return oTrigger;
	}
	
	private static YFS_IBA_Trigger createIBATrigger(
		YFSContext oEnv, String sOrganization, String sItemID, String sUOM, String sProductClass, String sNode) {
		// Only the five key fields are set here; the caller sets the flags before inserting.
		YFS_IBA_Trigger oIBATrigger = YFS_IBA_Trigger.newInstance(oEnv);
		oIBATrigger.setOrganization_Code(sOrganization);
		oIBATrigger.setItem_Id(sItemID);
		oIBATrigger.setUom(sUOM);
		oIBATrigger.setProduct_Class(sProductClass);
		oIBATrigger.setNode_Key(sNode);
		return oIBATrigger;
	}
	
	private static void insertIBATrigger(YFSContext oEnv, YFS_IBA_Trigger oIBATrigger) {
		try {
			// On a YFCDBException the insert is logged and a select on the same five key values
			// follows; the method returns nothing either way.
			oIBATrigger.insert();
		} catch(YFCDBException e) {
			cat.debug("Trigger insert failed.  For: "+
					  oIBATrigger.getOrganization_Code()+":"+
					  oIBATrigger.getItem_Id()+":"+
					  oIBATrigger.getUom()+":"+
					  oIBATrigger.getProduct_Class()+":"+
					  oIBATrigger.getNode_Key());
			oIBATrigger = getExistingIBATrigger(oEnv, 
												oIBATrigger.getOrganization_Code(),
												oIBATrigger.getItem_Id(), 
												oIBATrigger.getUom(), 
												oIBATrigger.getProduct_Class(), 
												oIBATrigger.getNode_Key());
		}
	}
	
    /**
     * Set IBA_Run_Required='Y' on YFS_IBA_Trigger row
     */
    @Override
    public YFS_IBA_Trigger triggerIBARunRequired(
        YFSContext oEnv, String sOrganization, String sItemID, String sUOM, String sProductClass, String sNode) {
        YFS_IBA_Trigger oIBATrigger = getExistingIBATrigger(oEnv, sOrganization, sItemID, sUOM, sProductClass, sNode);
        
        // Only a row already marked IBA_Required "Y" receives the run flag. A missing row, or one
        // with any other value, is logged and left unchanged, and the lookup result, which may be
        // null, is returned.
        if(oIBATrigger != null && YFCCommon.equals(oIBATrigger.getIBA_Required(), "Y")) {
	        oIBATrigger.setIBA_Run_Required("Y");
			oIBATrigger.update();
		} else {
			cat.debug("Couldn't find IBA Trigger with IBA_Required='Y' for ItemID:"+sItemID+" UOM:"+sUOM+" PC:"+sProductClass+" Node:"+sNode);
		}
		return oIBATrigger;
    }
}
