package com.pelmevel.omp.business.order.manage;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.bom.OMPOrderBOMManager;
import com.pelmevel.shared.dbclasses.YFS_PipelineDBHome;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Order_Ser_Prod_Item;
import com.pelmevel.shared.dbi.YFS_Pipeline;
import com.pelmevel.shared.dbi.YFS_Pipeline_Pickup_Tran;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycm.YCMConstants;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * These are per-line validations and defaults for order lines. Each validate method reports
 * failure by throwing YFCException, with the order and line identifiers set as attributes, instead
 * of returning a result.
 */
public class YFSOrderLineValidator
    extends YFCObject
    implements YFSAPILiterals, YFSConsts, YFSErrors, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns,OMPConstants,OMPErrorCodes,YCMConstants {

    private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderLineValidator.class);
    
    
    public void validateProcureFromNode(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
        YFS_Ship_Node oProcureFromNode = null;
        if(!YFCCommon.isVoid(oLine.getProcure_From_Node())) {

            // A procure-from node is accepted only together with a ship node. This is checked
            // before the node lookup, so a line missing both parts reports OMP10086, not YFS10048.
            if(YFCUtils.isVoid(oLine.getShipnode_Key())) {
                YFCException ex = new YFCException("OMP10086");
                ex.setAttribute("OrderNo", oOrder.getOrder_No());
                ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
                ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
                ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
                ex.setAttribute("ShipNode", oLine.getShipnode_Key());
                ex.setAttribute("ProcureFromNode", oLine.getProcure_From_Node());
                throw ex;           
            }
            
            // The procure-from value must resolve to a ship node; an unknown value gives YFS10048.
            oProcureFromNode = YCPFactory.getInstance().getShipNode(oEnv, oLine.getProcure_From_Node());
            if(oProcureFromNode == null) {
                YFCException ex = new YFCException("YFS10048");
                ex.setAttribute("OrderNo", oOrder.getOrder_No());
                ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
                ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
                ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
                ex.setAttribute("ProcureFromNode", oLine.getProcure_From_Node());
                throw ex;               
            }
        }
        
        // This sits outside the non-blank check, so clearing the procure-from node on an existing
        // line also records the modification type. New lines never record it.
        if(!oLine.isNewRecord() && oLine.hasAttributeChanged("", "ProcureFromNode")) {
            oLine.addModType("PROCURE_FROM_NODE");
        }
    }

	public void validateFulfillmentType(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
        // A blank fulfillment type is not validated.
        if(!YFCCommon.isVoid(oLine.getFulfillment_Type())) {
            boolean bMatch = false;
            List commonCodeList = YFSRuleManager.getCommonCodeList(oEnv, "FULFILLMENT_TYPE", oOrder.getEnterprise_Key());
            // The codes are read for the order's enterprise. A null or empty list means nothing
            // can match, so any non-blank fulfillment type is rejected.
            if(commonCodeList!= null && commonCodeList.size() > 0) {
                Iterator i = commonCodeList.iterator();
                while(i.hasNext()) {
                    YFS_Common_Code oCommonCodeValue = (YFS_Common_Code) i.next();
                    if(YFCCommon.equals(oCommonCodeValue.getCode_Value(), oLine.getFulfillment_Type())) {
                        bMatch = true;
                        break;
                    }
                }
            }
            if(!bMatch) {
                YFCException ex = new YFCException("OMP10088");
                ex.setAttribute("OrderLine", oLine.getOrder_Line_Key());
                ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
                ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
                ex.setAttribute("FulfillmentType", oLine.getFulfillment_Type());
                throw ex;
            }
        }
    }

    public void validateLevelOfService(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
        // A blank level of service is not validated.
        if(!YFCCommon.isVoid(oLine.getLevel_Of_Service())) {
            boolean bMatch = false;
            // Unlike fulfillment type, level-of-service codes come from the DEFAULT organization,
            // not the enterprise. A null or empty list rejects any non-blank value.
            List commonCodeList = YFSRuleManager.getCommonCodeList(oEnv, "LEVEL_OF_SERVICE", "DEFAULT");
            if(commonCodeList!= null && commonCodeList.size() > 0) {
                Iterator i = commonCodeList.iterator();
                while(i.hasNext()) {
                    YFS_Common_Code oCommonCodeValue = (YFS_Common_Code) i.next();
                    if(YFCCommon.equals(oCommonCodeValue.getCode_Value(), oLine.getLevel_Of_Service())) {
                        bMatch = true;
                        break;
                    }
                }
            }
            if(!bMatch) {
                YFCException ex = new YFCException("YSC82_0005");
                ex.setAttribute("OrderLine", oLine.getOrder_Line_Key());
                ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
                ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
                ex.setAttribute("LevelOfService", oLine.getLevel_Of_Service());
                throw ex;
            }
        }
        
    }
    
    public void validateAndSetSegmentAndSegmentType(YFSContext oEnv, YFS_Order_Line oOrderLine, YFS_Order_Header oOrderHeader)
    {
        // The branch order matters. The DPK kit code wins over the buyer compliance rule, so such
        // a line always gets its own line key as segment, with type MTO.
        if(YFCCommon.equals(oOrderLine.getKit_Code(),"DPK"))
        {
            // The line key gives each DPK line its own segment, which no other line shares.
            oOrderLine.setSegment(oOrderLine.getOrder_Line_Key());
            oOrderLine.setSegment_Type("MTO");

        }
        else if(isMadeToCustomerOrder(oEnv,oOrderLine,oOrderHeader))
        {

            // The segment becomes the buyer organization code, so every qualifying line of one
            // buyer shares a single MTC segment.
            oOrderLine.setSegment(oOrderHeader.getBuyer_Organization_Code());
            oOrderLine.setSegment_Type("MTC");
        }
        else if(YFCCommon.equals(oOrderLine.getSegment_Type(),"MTC"))
        {
            // MTC is kept only where the buyer rules above derive it. A line that arrives with MTC
            // but does not qualify is rejected, not downgraded.
            YFCException ex = new YFCException("OMP11031");
            ex.setAttribute("BuyerOrganizationCode", oOrderHeader.getBuyer_Organization_Code());
            ex.setAttribute("SegmentType", oOrderLine.getSegment_Type());

            throw ex;

        }

        // This check runs after the segment is set above, so a PK or LK line that was just given
        // MTC from the buyer's compliance item is rejected here. A DPK line never fails it,
        // because the first branch forced it to MTO.
        if((YFCCommon.equals(oOrderLine.getKit_Code(), "DPK"))  ||
           (YFCCommon.equals(oOrderLine.getKit_Code(), "PK"))  ||
           (YFCCommon.equals(oOrderLine.getKit_Code(), "LK")))

        {
            if(YFCCommon.equals(oOrderLine.getSegment_Type(),"MTC")){

                YFCException ex = new YFCException("OMP11030");
                ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
                ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
                ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
                ex.setAttribute("KitCode", oOrderLine.getKit_Code());
                ex.setAttribute("ItemID", oOrderLine.getItem_Id());
                ex.setAttribute("UnitOfMeasure", oOrderLine.getUom());
                ex.setAttribute("SegmentType", oOrderLine.getSegment_Type());
                throw ex;
            }
        }

    }

    /**
     * This returns true only when all of these hold: the header has a buyer organization, that
     * organization requires VAS compliance "Y", the line's buyer compliance item exists with a
     * non-blank item ID, and that item's Involves_Segment_Change is "Y". If any part is missing,
     * the result is false rather than an error.
     */
    private  boolean isMadeToCustomerOrder(YFSContext oEnv, YFS_Order_Line oOrderLine, YFS_Order_Header oOrderHeader)
    {
        boolean requiresVAS;
        if(oOrderHeader.getBuyerOrganization()!=null){
            requiresVAS = YFCCommon.equals(oOrderHeader.getBuyerOrganization().getRequires_Vas_Compliance(),"Y");


            if(requiresVAS)
            {
                YFS_Item oComplianceServiceItem = oOrderLine.getBuyerComplianceItem();
                if(oComplianceServiceItem!=null && !YFCCommon.isVoid(oComplianceServiceItem.getItem_Id()))
                {
                    if(YFCCommon.equals(oComplianceServiceItem.getInvolves_Segment_Change(),"Y"))
                        return true;

                    else return false;

                }
                else
                return false;
            }
        }
        return false;
    }
    
    public void setIsFirmNode(YFSContext oEnv, YFS_Order_Line oOrderLine)
    {

        // In effect, a line with a procure-from node or item group DS is always firm. Otherwise an
        // explicit "N" is kept, and any other value, including blank, becomes "Y".
        if(YFCCommon.isVoid(oOrderLine.getProcure_From_Node()) && !YFCCommon.equals(oOrderLine.getItem_Group_Code(),"DS")){
            if(YFCCommon.equals(oOrderLine.getIs_Firm_Predefined_Node(),"N"))
            {
                return;
            }
            else
            {
                oOrderLine.setIs_Firm_Predefined_Node("Y");
            }

        }
        else
            oOrderLine.setIs_Firm_Predefined_Node("Y");


    }
    
    public void validateDSWithScheduledQty(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) {
        // Any change to ShipNode on the line is rejected. This method does not look at quantities,
        // so callers decide when it applies.
        if (oOrderLine.hasAttributeChanged("", "ShipNode")) {
            YFCException ex = new YFCException("OMP11056");
            ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
            ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());

            throw ex;
        }
    }

    private List getNonRemovedProductItemsList(List oProdItems) {
        List newList = new ArrayList();
        Iterator itr = oProdItems.iterator();

        while(itr.hasNext())
        {
            YFS_Order_Ser_Prod_Item obj = (YFS_Order_Ser_Prod_Item)itr.next();
            if(!YFCCommon.equals(obj.getAction(), "REMOVE"))
            {
                newList.add(obj);
            }

        }
        return newList;
    }
    
    
    public void validateMinShipByDate(YFSContext oEnv,YFS_Order_Header oOrder, YFS_Order_Line oOrderLine)
    {
       
        YFS_Order_Release_Status oStatus = null;
        Iterator i = oOrderLine.getStatusCollection().iterator();
        while(i.hasNext())
        {
            oStatus = (YFS_Order_Release_Status) i.next();
            // A status at or above 1500, as ordered by YFCCommon.compareStrings, blocks the line,
            // except statuses starting with 9000 or 9020. The first such status throws. A line
            // with no status records passes.
            if(YFCCommon.compareStrings(oStatus.getStatus(), "1500") >= 0 && !oStatus.getStatus().startsWith("9000") && !oStatus.getStatus().startsWith("9020"))
            {
                YFCException ex = new YFCException("OMP73HF_00002");
                ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
                ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
                ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
                ex.setAttribute("Status", oStatus.getStatus());
                throw ex;
            }
        }
    }
    
    public void validateAddLineForQuote(YFSContext oEnv,YFS_Order_Header oOrder, YFS_Order_Line oOrderLine)
    {
        
        YFS_Order_Release_Status oStatus = null;
        Iterator i = oOrder.getStatusCollection().iterator();
        while(i.hasNext())
        {
            oStatus = (YFS_Order_Release_Status) i.next();
            // Every status record on the order must be exactly 1000 or 9000, and the first other
            // status throws. An order with no status records passes.
            if(!(YFCCommon.equals(oStatus.getStatus(),"1000")) && !(YFCCommon.equals(oStatus.getStatus(), "9000")))
            {
                YFCException ex = new YFCException("OMP90_0022");
                ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
                ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
                ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
                ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
                ex.setAttribute("Status", oStatus.getStatus());
                throw ex;
            }
        }
    }

    public void setAndValidatePipeline(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) {
        String pipelineId = (String)oOrderLine.getAttribute("PipelineId");

        // A blank pipeline ID triggers defaulting only for new lines. On an existing line, a blank
        // ID leaves the current pipeline key as it is.
        if (YFCCommon.isVoid(pipelineId) && oOrderLine.isNewRecord()) {
            setPipeline(oEnv, oOrder, oOrderLine);

        } else if (!YFCCommon.isVoid(pipelineId)) {
            PLTQueryBuilder qry = new PLTQueryBuilder();
            qry.appendString("PIPELINE_ID", "=", pipelineId);
            // The ID must belong to the order-fulfillment process type of this order's document
            // type.
            qry.appendAND().appendString("PROCESS_TYPE_KEY", "=", YCPStatusModification.getProcessType(oEnv, oOrder.getDocument_Type(), "ORDER_FULFILLMENT"));

            String[] arr = new String[] {
                "DEFAULT", oOrder.getEnterprise_Key()
            };
            // The owner may be DEFAULT or the enterprise, so one ID can match two rows; the loop
            // below then picks the enterprise's row.
            qry.appendAND().appendStringForIN("OWNER_KEY", arr);

            // Integer.MAX_VALUE places no limit on the number of rows read.
            List pipelineList = YFS_PipelineDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
            if (pipelineList == null || pipelineList.size() <= 0) {
                YFCException ex = new YFCException("OMP11071");
                ex.setAttribute("PipelineId", pipelineId);
                ex.setAttribute("OrderNo", oOrder.getOrder_No());
                ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
                ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
                ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
                ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
                throw ex;
            }

            YFS_Pipeline obj = null;
            if (pipelineList.size() == 1) {
                obj = (YFS_Pipeline)pipelineList.get(0);

            } else {
                // Prefer the pipeline owned by the enterprise over the default one
                Iterator itr = pipelineList.iterator();
                while (itr.hasNext()) {
                    YFS_Pipeline oPipeline = (YFS_Pipeline)itr.next();
                    if (YFCCommon.equals(oPipeline.getOwner_Key(), oOrder.getEnterprise_Key())) {
                        obj = oPipeline;
                        break;
                    }
                }
            }

            oOrderLine.setPipeline_Key(obj.getPipeline_Key());
            // The pickup-status check runs only when the key really changes, so sending the same
            // pipeline ID again does not recheck the line's statuses.
            if (oOrderLine.hasAttributeChanged("", "PipelineKey")) {
                validateLineCanBePickedInPipeline(oEnv, oOrderLine);
            }
        }
    }

    /**
     * Every status the line currently holds must appear as a pickup transaction status of the
     * pipeline. A line with no status records passes.
     */
    private void validateLineCanBePickedInPipeline(YFSContext oEnv, YFS_Order_Line oOrderLine) {
        YFS_Pipeline oPipeline = YFSWorkFlowManager.getPipeline(oEnv, new ArrayList(), oOrderLine.getPipeline_Key());
        boolean bFound = false;
        Collection colPickupTran = oPipeline.getPipeline_Pickup_TranList();
        Iterator itr = oOrderLine.getStatusCollection().iterator();
        while (itr.hasNext()) {
            YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status)itr.next();
            // The flag is reset for each status, so every status needs its own match.
            bFound = false;
            Iterator i = colPickupTran.iterator();
            while (i.hasNext()) {
                YFS_Pipeline_Pickup_Tran oPickupTran = (YFS_Pipeline_Pickup_Tran)i.next();
                if (YFCUtils.equals(oPickupTran.getStatus(),oStatus.getStatus())) {
                    bFound = true;
                    break;
                }
            }
            if (!bFound) {
                YFCException ex = new YFCException("OMP11077");
                ex.setAttribute("PipelineId", oPipeline.getPipeline_Id());
                ex.setAttribute("OrderNo", oOrderLine.getOrder().getOrder_No());
                ex.setAttribute("EnterpriseCode", oOrderLine.getOrder().getEnterprise_Key());
                ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
                ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
                ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
                ex.setAttribute("Status", oStatus.getStatus());
                throw ex;
            }
        }
    }

    public void validateItemIdInChainedLine(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {
        // Get the parent chained line
        YFS_Order_Line parentLine =
            YFSSuperOrderManager.getOrderLine(oEnv, null, null, null, oOrderLine.getChained_From_Order_Line_Key(),"NO_WAIT");

        parentLine.getOrder();

        // Check that the item in the parent and current line is the same,
        // only when the parent order requires a buyer or seller inventory update
        if (!(YFCCommon.equals(oOrderLine.getItem_Id(), parentLine.getItem_Id())
                && YFCCommon.equals(oOrderLine.getProduct_Class(), parentLine.getProduct_Class()) && YFCCommon.equals(
                oOrderLine.getUom(), parentLine.getUom()))) {
            // If the item ID, product class or UOM differs from the chained-from parent line, this
            // errors only when the parent order needs a buyer or seller inventory update.
            // Otherwise the mismatch is allowed.
            if(parentLine.getOrder().buyerInventoryUpdateRequried(oEnv)  
                    || parentLine.getOrder().sellerInventoryUpdateRequried(oEnv))
            {
            
            YFCException ex = new YFCException("OMP11078");
            ex.setAttribute("OrderHeaderKey", parentLine.getOrder_Header_Key());
            ex.setAttribute("ItemID", parentLine.getItem_Id());
            ex.setAttribute("ProductClass", parentLine.getProduct_Class());
            ex.setAttribute("UnitOfMeasure", parentLine.getUom());

            ex.setAttribute("ChainItemId", oOrderLine.getItem_Id());
            ex.setAttribute("ChainProductClass", oOrderLine.getProduct_Class());
            ex.setAttribute("ChainUnitOfMeasure", oOrderLine.getUom());
            throw ex;
            }
        }
    }


     private void defaultBundleLines(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
         if (!YFCCommon.isVoid(oLine.getDerived_From_Order_Line_Key())) {
             return;
         }

         if (YFCCommon.equals(oLine.getAttribute("Y.BundleCompExploded"), "Y")) {
             cat.debug("Skipping from exploding bundles lines for " + oLine.getOrderLineKeyGenerateIfReq()
                     + " as components have already been exploded.");
             return;
         }

         if (oLine.getBundleComponentLineList().size() <= 0) {
             //if BOM XML input is present, components are exploded from it rather than from the item
             if (!YFCCommon.isVoid(oLine.getInputBomXML())) {
                 OMPOrderBOMManager.getInstance().addBundleComponentsFromBomXML(oEnv, oOrder, oLine);
            } else {
                addBundleComponentRecursively(oEnv, oOrder, oLine, null);
                setPriceInfoOnlyForBundleLine(oOrder, oLine);

                if (!YFCCommon.isVoid(oLine.getItemDetails(false).getConfiguration_Key())) {
                    OMPOrderBOMManager.getInstance().processItemBomXMLToOrderLine(oEnv, oOrder, oLine, oLine.getItemDetails(false));
                }
            }
            oLine.setAttribute("Y.BundleCompExploded", "Y");
         } else if (!YFCCommon.isVoid(oLine.getInputBomXML()) && !YFCCommon.equals(oLine.getAttribute("Y.BundleCompExploded"), "Y") && !YFCCommon.equals(oOrder.getAttribute("IsOrderCreatedFromAnotherOrder"), "Y")) {
             removeBundleChildListForBOMXMLReplaceAction(oEnv, oOrder, oLine);
             OMPOrderBOMManager.getInstance().addBundleComponentsFromBomXML(oEnv, oOrder, oLine);
             oLine.setAttribute("Y.BundleCompExploded", "Y");
         }

         associateServices(oEnv, oOrder, oLine);
    }

}
