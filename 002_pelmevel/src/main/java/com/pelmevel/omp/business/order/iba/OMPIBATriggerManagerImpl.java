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

public class OMPIBATriggerManagerImpl implements OMPIBATriggerManager {

    private static YFCLogCategory cat = YFCLogCategory.instance(OMPIBATriggerManagerImpl.class);

    public YFS_IBA_Trigger triggerIBARequired(YFSContext oEnv, String sOrganization, String sItemID,
                                  String sUOM, String sProductClass, String sNode){
        // A null result means either no row exists or the row is locked by another transaction.
        YFS_IBA_Trigger oIBATrigger = getExistingIBATrigger(oEnv, sOrganization, sItemID, sUOM, sProductClass,sNode);
        // An existing, unlocked trigger is updated in place with IBA_Required set to Y.
        if (oIBATrigger != null)
        {
            oIBATrigger.setIBA_Required("Y");
            oIBATrigger.update();
        }
        else
        {
            // The flag is set before insert so the new row carries it from the start.
            oIBATrigger = createIBATrigger(oEnv, sOrganization, sItemID, sUOM, sProductClass, sNode);
            oIBATrigger.setIBA_Required("Y");
            insertIBATrigger(oEnv, oIBATrigger);
        }
        // If the insert failed, the returned object is still the unsaved new instance, not the row
        // selected again.
        return oIBATrigger;
    }


    /**
     * This method selects the IBATrigger that matches the given parameters.  It uses the
     * select for update no wait method so if it comes back with nothing, it should mean
     * that the trigger exists but is locked or it doesn't exist.  Either way, it needs
     * to be created.
     * @param oEnv
     * @param sOrganization
     * @param sItemID
     * @param sUOM
     * @param sProductClass
     * @param sNode
     * @return
     */
    public static YFS_IBA_Trigger getExistingIBATrigger(
            YFSContext oEnv,
            String sOrganization,
            String sItemID,
            String sUOM,
            String sProductClass,
            String sNode)
    {
        cat.beginTimer("getExistingIBATrigger");

        YFS_IBA_Trigger oTrigger = null;
        try
        {
            PLTQueryBuilder qry = new PLTQueryBuilder();
            qry.appendString("ORGANIZATION_CODE","=",YFCEntityDBHome.fixDBString(sOrganization));
            qry.appendAND().appendString("ITEM_ID","=",YFCEntityDBHome.fixDBString(sItemID));
            qry.appendAND().appendString("UOM","=",YFCEntityDBHome.fixDBString(sUOM));
            qry.appendAND().appendString("PRODUCT_CLASS","=",YFCEntityDBHome.fixDBString(sProductClass));
            // Every key column is compared by equality, so a null argument is passed as
            // fixDBString returns it.
            qry.appendAND().appendString("NODE_KEY","=",YFCEntityDBHome.fixDBString(sNode));

            //select for update, no wait
            oTrigger = YFS_IBA_TriggerDBHome.getInstance().selectWithWhere(oEnv, qry, true, false);
        }
        catch(YFCDBException e)
        {
            // A failed locked select is logged only and returns null, so callers cannot tell a
            // locked row from a missing one.
            if (cat.isDebugEnabled())
                cat.debug("Trigger select for update no wait failed.  For: " + sOrganization + ":" + sItemID +
                        ":" + sUOM + ":" + sProductClass + ":" + sNode);
        }
        finally {
            cat.endTimer("getExistingIBATrigger");
        }
        return oTrigger;
    }


    /**
     * This method creates a new IBA Trigger for the given parameters.
     * @param oEnv
     * @param sOrganization
     * @param sItemID
     * @param sUOM
     * @param sProductClass
     * @param sNode
     */
    private static YFS_IBA_Trigger createIBATrigger(YFSContext oEnv, String sOrganization, String sItemID,
                                        String sUOM, String sProductClass, String sNode){
        YFS_IBA_Trigger oIBATrigger = YFS_IBA_Trigger.newInstance(oEnv);
        oIBATrigger.setOrganization_Code(sOrganization);
        oIBATrigger.setItem_Id(sItemID);
        oIBATrigger.setUom(sUOM);
        oIBATrigger.setProduct_Class(sProductClass);
        oIBATrigger.setNode_Key(sNode);
        return oIBATrigger;
    }


    /**
     * This method inserts the given IBA Trigger into the database.  If the insert
     * fails, it selects the existing trigger again.
     * @param oEnv
     * @param oIBATrigger
     */
    private static void insertIBATrigger(YFSContext oEnv, YFS_IBA_Trigger oIBATrigger){
        try
        {
            // The insert can fail when another transaction created or locks the same key; that
            // failure is absorbed here.
            oIBATrigger.insert();
        }
        catch(YFCDBException e)
        {
            if (cat.isDebugEnabled())
                cat.debug("Trigger insert failed.  For: " + oIBATrigger.getOrganization_Code() +
                        ":" + oIBATrigger.getItem_Id() + ":" +  oIBATrigger.getUom() + ":" +
                        oIBATrigger.getProduct_Class() + ":" + oIBATrigger.getNode_Key());

            // The row selected again is assigned only to the local parameter, so the caller never
            // receives it.
            oIBATrigger = getExistingIBATrigger(oEnv, oIBATrigger.getOrganization_Code(),
                    oIBATrigger.getItem_Id(), oIBATrigger.getUom(), oIBATrigger.getProduct_Class(), oIBATrigger.getNode_Key());
        }
    }

    public YFS_IBA_Trigger triggerIBARunRequired(YFSContext oEnv, String sOrganization,
                                  String sItemID, String sUOM, String sProductClass, String sNode){

        YFS_IBA_Trigger oIBATrigger = getExistingIBATrigger(oEnv, sOrganization, sItemID,
                                                        sUOM, sProductClass, sNode);
        // The run flag is set only on a trigger already marked IBA required; a missing or locked
        // trigger is left alone.
        if(oIBATrigger != null && YFCCommon.equals(oIBATrigger.getIBA_Required(), "Y")){
            oIBATrigger.setIBA_Run_Required("Y");
            oIBATrigger.update();
        }
        else if (cat.isDebugEnabled())
            cat.debug("Couldn't find IBA Trigger with IBA_Required='Y' for ItemID:" + sItemID +
                    " UOM:" + sUOM + " PC:" + sProductClass + " Node:" + sNode);
        // The trigger is returned even when it was not updated, or null when it could not be
        // selected.
        return oIBATrigger;
    }
}
