package com.pelmevel.ydm.business;
import com.pelmevel.shared.dbi.YFS_Inventory_Node_Control;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Planned_Task;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.INVInventoryNodeControlManager;
import com.pelmevel.shared.ycp.YCPConstants;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedConsts;
import com.pelmevel.shared.ydm.YDMChangeShipment;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.resourceplanning.YSCResourcePlanningInterface;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ydm.business.pack.YDMContainerCommon;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTime;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.ysc.common.offline.YSCServiceCaller;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Applies shipment changes and the side effects they drive: planned tasks, the pack-and-hold flag,
 * UOM and ITN checks, return labels, delayed WMS calls, order completeness and inventory node
 * control dates.
 */
public class YDMChangeShipmentImpl implements YDMChangeShipment, YSharedConsts, YCPConstants
{
    private static YFCLogCategory _cat = YFCLogCategory.instance(YDMChangeShipmentImpl.class.getName());

    /**
     * Keyed by shipment line; the backorder pass reads only the keys, so a line must be put here
     * to have its shortage counted.
     */
    private Map _oModifiedShipmentLineMap = new HashMap();

    /**
     * Copies the Completed flag from the stored task onto the incoming task when Node, TaskType,
     * PlannedDate, PlannedDateType and ResourcePoolKey all match. Only the first entry of
     * oPlannedTasks is looked at; an empty list leaves the element untouched.
     */
    private void compareAndUpdateValues(YFCElement ePlannedTask, List oPlannedTasks)
    {
        Iterator i = oPlannedTasks.iterator();
        if (i.hasNext())
        {
            YFS_Planned_Task oPlannedTask = (YFS_Planned_Task) i.next();
            if (YFCObject.equals(ePlannedTask.getAttribute("Node"), oPlannedTask.getNode_Key())
                    && YFCObject.equals(ePlannedTask.getAttribute("TaskType"), oPlannedTask.getTask_Type())
                    && YFCObject.equals(ePlannedTask.getYDateAttribute("PlannedDate"), oPlannedTask
                            .getPlanned_Date())
                    && YFCObject.equals(ePlannedTask.getAttribute("PlannedDateType"), oPlannedTask
                            .getPlanned_Date_Type())
                    && YFCObject.equals(ePlannedTask.getAttribute("ResourcePoolKey"), oPlannedTask
                            .getResource_Pool_Key()))
            {
                // If more capacity is now needed than was stored, the task is reopened. Otherwise
                // the stored Completed value carries over.
                if (ePlannedTask.getDoubleAttribute("RequiredCapacity") > oPlannedTask.getRequired_Capacity())
                {
                    ePlannedTask.setAttribute("Completed", "N");
                }
                else
                    ePlannedTask.setAttribute("Completed", oPlannedTask.getCompleted());

            }
        }
    }

    private YFCDocument getInputForGetShipmentPlannedEffort(YFSContext oEnv, YFS_Shipment oShipment)
    {
        YFCDocument inGetShipmentPlannedEffort = YFCDocument.createDocument("Shipment");
        YFCElement eShipmentElem = inGetShipmentPlannedEffort.getDocumentElement();
        eShipmentElem.setAttribute("ShipmentKey", oShipment.getShipment_Key());
        return inGetShipmentPlannedEffort;
    }

    /**
     * Edits the planned effort output in place and returns the same document as the
     * managePlannedTasks input. The entity moves from each task to the root, and Reset=Y goes on
     * the root.
     */
    private YFCDocument getInputForManagePlannedTasks(YFSContext oEnv, YFS_Shipment oShipment,
            YFCDocument oOutShipmentPlannedEffort)
    {
        YFCElement ePlannedTasks = oOutShipmentPlannedEffort.getDocumentElement();
        ePlannedTasks.setAttribute("EntityName", YFS_Shipment.getTableCode());
        ePlannedTasks.setAttribute("EntityKey", oShipment.getShipment_Key());
        ePlannedTasks.setAttribute("Reset", "Y");

        for (Iterator i = ePlannedTasks.getChildren(); i.hasNext();)
        {
            YFCElement ePlannedTask = (YFCElement) i.next();
            ePlannedTask.removeAttribute("EntityName");
            ePlannedTask.removeAttribute("EntityKey");

            /*
             * When the shipment is being confirmed and its confirm updates are done, set the task to Completed
             */
            if (getConfirmShipAttr() && YFCObject.equals("Y", oShipment.getShipment_Confirm_Updates_Done()))
            {
                ePlannedTask.setAttribute("Completed", "Y");
            }
        }
        return oOutShipmentPlannedEffort;
    }

    /**
     * Sends Reset=Y for the shipment with no PlannedTask children, so the request holds an empty
     * task list for that entity.
     */
    private void deletePlannedTasksOfShipment(YFSContext oEnv, YFS_Shipment oShipment)
    {
        _cat.verbose("deletePlannedTasksOfShipment - Begin");
        YFCDocument inDoc = YFCDocument.createDocument("PlannedTasks");
        YFCElement plannedTasksElem = inDoc.getDocumentElement();
        plannedTasksElem.setAttribute("Reset", "Y");
        plannedTasksElem.setAttribute("EntityName", YFS_Shipment.getTableCode());
        plannedTasksElem.setAttribute("EntityKey", oShipment.getShipment_Key());
        YSCResourcePlanningInterface oYSCResourcePlanningInterface =
            YSCFactory.getInstance().getYSCResourcePlanningInterface(oEnv);
        oYSCResourcePlanningInterface.managePlannedTasks(oEnv, inDoc);
        _cat.verbose("deletePlannedTasksOfShipment - End");
    }

    /**
     * Sets pack-and-hold only when both dates are present and the ship date is after the pick
     * date. A flag already set to Y is never cleared here.
     */
    private void setPackAndHoldFlag(YFSContext oEnv, YFS_Shipment oShipment)
    {
        YTimestamp oExpectedPickDate = oShipment.getExpected_Pick_Date();
        YTimestamp oExpectedShipmentDate = oShipment.getExpected_Shipment_Date();

        if (!YFCObject.isVoid(oExpectedPickDate) && !YFCObject.isVoid(oExpectedShipmentDate))
        {
            if (oExpectedShipmentDate.gt(oExpectedPickDate, true))
            {
                oShipment.setPack_And_Hold("Y");
            }
        }

    }

    /**
     * Only outbound shipments from a node with real-time DCM integration need a UOM on each line.
     * A missing ship node skips the check.
     */
    private void validateUOM(YFSContext oEnv, YFS_Shipment_Line oShipmentLine, YFS_Shipment oShipment)
    {
        if (oShipment.isOutbound())
        {
            YFS_Ship_Node oShipNode = oShipment.getShipNode();
            if (!YFCObject.isVoid(oShipNode))
            {
                if (YFCObject.equals(oShipNode.getDcm_Integration_Real_Time(), "Y"))
                {
                    String sUOM = oShipmentLine.getUom();
                    if (YFCObject.isVoid(sUOM))
                    {
                        throwErrorForShipmentLine(oEnv, oShipmentLine, "YFS79_10541", null);
                    }
                }
            }
        }
    }

    private void checkForReturnLabels(YFSContext oEnv, YFS_Shipment oShipment)
    {

        List oContainerList = oShipment.getContainerList();
        if (!YFCObject.isVoid(oContainerList))
        {
            for (Iterator i = oContainerList.iterator(); i.hasNext();)
            {
                YFS_Shipment_Container oContainer = (YFS_Shipment_Container) i.next();
                // Return label counts are set, and the row written, only for containers whose
                // placing is complete.
                if (YDMContainerCommon.getInstance().isPlacingComplete(oEnv, oContainer))
                {
                    oContainer.setRequiredNumberOfReturnLabels(oEnv);
                    oContainer.update();
                }
            }
        }

    }

    /**
     * Runs the CHANGE_ITNNO modification rule only when an ITN is present and the attribute
     * changed. Clearing the ITN is not validated here.
     */
    private void validateChangeITNNo(YFSContext oEnv, YFS_Shipment oShipment)
    {
        if (YFS_Shipment.isVoid(oShipment.getITN_No()) == false
                && hasAttributeChanged(oShipment, "ITNNo") == true)
        {
            YDMShipmentStatusModify.validateModification(oEnv, "CHANGE_ITNNO", oShipment,
                getOverrideModificationRulesAttr());
        }
    }
	
	    private void setWMSUpdatesOffline(YFSContext oEnv, boolean doWMSUpdatesOffline)
    {
        _cat.beginTimer("setWMSUpdatesOffline");
        if (doWMSUpdatesOffline)
        {
            // The call names and the second argument line the three services up in the order
            // deleteLPN, adjustLocationInventory, cancelTask. Keep that order when adding calls.
            YSCServiceCaller oServiceCaller = YSCServiceCaller.getInstance(oEnv);
            oServiceCaller.registerDelayedServiceCall("deleteLPN", "");
            oServiceCaller.registerDelayedServiceCall("adjustLocationInventory", "deleteLPN");
            oServiceCaller.registerDelayedServiceCall("cancelTask", "adjustLocationInventory");
        }
        _cat.endTimer("setWMSUpdatesOffline");
    }

    /**
     * Marks every order that owns a line in this shipment as incomplete. Lines without an order
     * header are skipped, and an order reached through several lines is just set to N again.
     */
    private void setOrderIncompleteFlagOnOrders(YFSContext oEnv, YFS_Shipment oShipment)
    {
        List oShipmentLineList = oShipment.getShipmentLineList();
        if (!YFCCommon.isVoid(oShipmentLineList))
        {
            Iterator oIter = oShipmentLineList.iterator();
            while (oIter.hasNext())
            {

                YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter.next();
                YFS_Order_Header oOrderHeader = oShipmentLine.getOrderHeader();
                if (!YFCCommon.isVoid(oOrderHeader))
                {
                    oOrderHeader.setOrder_Complete("N");
                }
            }
        }
    }
	
    private void manageInventoryNodeControlForCancelShipment(YFSContext oEnv, YFS_Shipment oShipment,
            YFCDataBuf ruleMap)
    {
        _cat.beginTimer("manageInventoryNodeControlForCancelShipment");
        String sInvOrgCode = oShipment.getSeller_Organization().getInventory_Organization_Code();
        String sShipNodeKey = oShipment.getShipnode_Key();

        Iterator itr = oShipment.getShipmentLineList().iterator();
        while (itr.hasNext())
        {
            YFS_Shipment_Line oLine = (YFS_Shipment_Line) itr.next();
            // Lines with zero quantity have no inventory effect, so their node control is left
            // alone.
            if (oLine.getQuantity() > 0)
            {
                manageInventoryNodeControlForShipmentLine(oEnv, oLine, ruleMap, sShipNodeKey, sInvOrgCode);
            }
        }
        _cat.endTimer("manageInventoryNodeControlForCancelShipment");

    }

    private void manageInventoryNodeControlForShipmentBackorder(YFSContext oEnv, YFS_Shipment oShipment,
            YFCDataBuf ruleMap)
    {
        _cat.beginTimer("manageInventoryNodeControlForShipmentBackorder");
        String sInvOrgCode = oShipment.getSeller_Organization().getInventory_Organization_Code();
        String sShipNodeKey = oShipment.getShipnode_Key();

        Iterator itr = _oModifiedShipmentLineMap.keySet().iterator();
        while (itr.hasNext())
        {
            YFS_Shipment_Line oLine = (YFS_Shipment_Line) itr.next();
            // Only modified lines with a shortage are touched, not the whole shipment.
            if (oLine.getShortage_Qty() > 0)
            {
                manageInventoryNodeControlForShipmentLine(oEnv, oLine, ruleMap, sShipNodeKey, sInvOrgCode);
            }
        }
        _cat.endTimer("manageInventoryNodeControlForShipmentBackorder");

    }

    /**
     * Marks the item's inventory picture at the ship node as incorrect until a computed time. The
     * time is the DB date plus MARK_INV_INCORRECT_FOR_HOURS, optionally moved to the round-off
     * time of day.
     */
    private void manageInventoryNodeControlForShipmentLine(YFSContext oEnv, YFS_Shipment_Line oLine,
            YFCDataBuf ruleMap, String shipNode, String sInvOrgCode)
    {
        _cat.beginTimer("manageInventoryNodeControlForShipmentLine");
        INVInventoryNodeControlManager oInvNodeCtrlMrg = INVFactory.getInstance()
                .getInventoryNodeControlManager();
        YFS_Inventory_Node_Control oInvNodeCtrl = oInvNodeCtrlMrg.getInventoryNodeControl(oEnv, sInvOrgCode,
                shipNode, oLine.getOrderLine().getItem_Id(), oLine.getOrderLine().getUom(), oLine
                        .getOrderLine().getProduct_Class());
        oInvNodeCtrl.setInventoryPictureCorrect(false);
        YTimestamp tsInvPicIncorrectTillDate = null;
        String sMarkInvIncorrectForHours = YFSRuleManager.getSystemRules(oEnv, ruleMap, "INVENTORY",
                "MARK_INV_INCORRECT_FOR_HOURS");
        String sMarkInvIncorrectRoundOffTime = YFSRuleManager.getSystemRules(oEnv, ruleMap, "INVENTORY",
                "MARK_INV_INCORRECT_ROUND_OFF_TIME");

        // An unset hours rule means 0, so the till time becomes the current DB time.
        double dMarkInvIncorrectForHours = 0;
        if (!YFCCommon.isVoid(sMarkInvIncorrectForHours))
        {
            dMarkInvIncorrectForHours = YFCUtils.doublefromString(sMarkInvIncorrectForHours);
        }

        // Hours become whole seconds, and the cast truncates. For example 2.5 hours gives 9000
        // seconds.
        YTimestamp tsTillTimestamp = YTimestamp.newMutableTimestamp(oEnv.getDBDate().getYTimestamp(),
                (int) (dMarkInvIncorrectForHours * 60 * 60));

        if (YFCCommon.isVoid(sMarkInvIncorrectRoundOffTime))
        {
            tsInvPicIncorrectTillDate = YTimestamp.newMutableTimestamp(tsTillTimestamp);
        }
        else
        {
            // The till time snaps to the round-off time on the same date, or on the next date if
            // it is already past it. With round-off 18:00, a till time of 14:30 gives 18:00 the
            // same day, and 20:00 gives 18:00 the next day.
            YTime tMarkInvIncorrectRoundOffTime = YTime.getYTime(sMarkInvIncorrectRoundOffTime);
            tsInvPicIncorrectTillDate = YTimestamp.newMutableTimestamp(tsTillTimestamp.getYDate(),
                    tMarkInvIncorrectRoundOffTime);

            if (tsTillTimestamp.getYTime().gt(tMarkInvIncorrectRoundOffTime))
            {
                tsInvPicIncorrectTillDate.changeDate(1);
            }
        }
        _cat.verbose("manageInventoryNodeControlForShipmentLine Params:: InvOrg:+" + sInvOrgCode
                + " ShipNodeKey:" + shipNode + " ItemId:" + oLine.getOrderLine().getItem_Id() + " UOM:"
                + oLine.getOrderLine().getUom() + " ProductClass:" + oLine.getOrderLine().getProduct_Class()
                + " InvPicIncorrectTillDate:" + tsInvPicIncorrectTillDate);

        // The record is saved only when it is new or the till date differs, which avoids rewriting
        // an unchanged row.
        if (oInvNodeCtrl.isNewRecord()
                || !oInvNodeCtrl.getInv_Picture_Incorrect_Till_Date().equals(tsInvPicIncorrectTillDate))
        {
            oInvNodeCtrl.setInv_Picture_Incorrect_Till_Date(tsInvPicIncorrectTillDate);
            oInvNodeCtrlMrg.manageInventoryNodeControl(oEnv, oInvNodeCtrl);
        }
        _cat.endTimer("manageInventoryNodeControlForShipmentLine");

    }

    /**
     * Same computation as manageInventoryNodeControlForShipmentLine, but for every line regardless
     * of quantity. The rules are read again for each line.
     */
    private void manageInventoryNodeControl(YFSContext oEnv, YFS_Shipment oShipment, YFCDataBuf ruleMap)
    {
        _cat.beginTimer("manageInventoryNodeControl");
        String sInvOrgCode = oShipment.getSeller_Organization().getInventory_Organization_Code();

        Iterator itr = oShipment.getShipmentLineList().iterator();
        while (itr.hasNext())
        {
            YFS_Shipment_Line oLine = (YFS_Shipment_Line) itr.next();
            INVInventoryNodeControlManager oInvNodeCtrlMrg = INVFactory.getInstance()
                    .getInventoryNodeControlManager();
            YFS_Inventory_Node_Control oInvNodeCtrl = oInvNodeCtrlMrg.getInventoryNodeControl(oEnv,
                    sInvOrgCode, oShipment.getShipnode_Key(), oLine.getOrderLine().getItem_Id(), oLine
                            .getOrderLine().getUom(), oLine.getOrderLine().getProduct_Class());
            oInvNodeCtrl.setInventoryPictureCorrect(false);
            YTimestamp tsInvPicIncorrectTillDate = null;
            String sMarkInvIncorrectForHours = YFSRuleManager.getSystemRules(oEnv, ruleMap, "INVENTORY",
                    "MARK_INV_INCORRECT_FOR_HOURS");
            String sMarkInvIncorrectRoundOffTime = YFSRuleManager.getSystemRules(oEnv, ruleMap, "INVENTORY",
                    "MARK_INV_INCORRECT_ROUND_OFF_TIME");

            double dMarkInvIncorrectForHours = 0;
            if (!YFCCommon.isVoid(sMarkInvIncorrectForHours))
            {
                dMarkInvIncorrectForHours = YFCUtils.doublefromString(sMarkInvIncorrectForHours);
            }

            YTimestamp tsTillTimestamp = YTimestamp.newMutableTimestamp(oEnv.getDBDate().getYTimestamp(),
                    (int) (dMarkInvIncorrectForHours * 60 * 60));

            if (YFCCommon.isVoid(sMarkInvIncorrectRoundOffTime))
            {
                tsInvPicIncorrectTillDate = YTimestamp.newMutableTimestamp(tsTillTimestamp);
            }
            else
            {
                YTime tMarkInvIncorrectRoundOffTime = YTime.getYTime(sMarkInvIncorrectRoundOffTime);
                tsInvPicIncorrectTillDate = YTimestamp.newMutableTimestamp(tsTillTimestamp.getYDate(),
                        tMarkInvIncorrectRoundOffTime);

                if (tsTillTimestamp.getYTime().gt(tMarkInvIncorrectRoundOffTime))
                {
                    tsInvPicIncorrectTillDate.changeDate(1);
                }
            }
            _cat.verbose("manageInventoryNodeControl Params:: InvOrg:+" + sInvOrgCode + " ShipNodeKey:"
                    + oShipment.getShipnode_Key() + " ItemId:" + oLine.getOrderLine().getItem_Id() + " UOM:"
                    + oLine.getOrderLine().getUom() + " ProductClass:"
                    + oLine.getOrderLine().getProduct_Class() + " InvPicIncorrectTillDate:"
                    + tsInvPicIncorrectTillDate);

            if (oInvNodeCtrl.isNewRecord()
                    || !oInvNodeCtrl.getInv_Picture_Incorrect_Till_Date().equals(tsInvPicIncorrectTillDate))
            {
                oInvNodeCtrl.setInv_Picture_Incorrect_Till_Date(tsInvPicIncorrectTillDate);
                oInvNodeCtrlMrg.manageInventoryNodeControl(oEnv, oInvNodeCtrl);
            }
        }
        _cat.endTimer("manageInventoryNodeControl");
    }
}
