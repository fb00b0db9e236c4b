/*
 * Builds an XML audit record of what changed on an order line, to be filed under one
 * "OrderAuditDetails" element. getAuditXML creates that element, has getMyAuditXML add the changed
 * columns of the line itself, then runs one helper per child collection that is loaded and whose
 * modification type needs audit; each helper passes the shared element to the child entities' own
 * getAuditXML. Person-info and hold-type helpers instead get an element back and append it only
 * when it is non-null. All methods are static and keep no state, so the only thing shared between
 * calls is the element being filled. doesAuditDetailExist and getModificationTypes are separate
 * queries that callers use alongside the audit XML.
 */
package com.pelmevel.omp.customdbhelper;

import com.pelmevel.omp.business.order.audit.YFSOrderAudit;
import com.pelmevel.omp.customdb.YFS_Order_LineImpl;
import com.pelmevel.shared.dbi.YFS_Entity_Address;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Order_Line_Req_Tag;
import com.pelmevel.shared.dbi.YFS_Order_Line_Src_Cntrl;
import com.pelmevel.shared.dbi.YFS_Order_Ser_Prod_Item;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Reference_Table;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.business.YFSPersonInfoAudit;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Collection;
import java.util.Iterator;

public class YFSOrderLineAuditingHelper
{
    /**
     * Returns a new "OrderAuditDetails" element made from auditDoc. Each section is gated first on
     * whether the collection is already loaded, so this method never asks for an unloaded list,
     * and then on the matching modification type. The line's own columns are written first, before
     * any child-table entries. Kit lines and product items share the "OTHERS" type, so one flag
     * turns both on.
     */
    public static YFCElement getAuditXML(YFSContext oEnv, YFS_Order_Line orderLine,
            YFCDocument auditDoc, String sAuditType) {
        YFCElement auditDetails = auditDoc.createElement("OrderAuditDetails");
        getMyAuditXML(orderLine, auditDetails, sAuditType);
        if(orderLine.isPersonInfoShipToLoaded()
                && orderLine.isModTypeAuditRequired("SHIPTO")) {
            getPersonInfoShipToAuditXML(oEnv, orderLine, auditDetails);
        }//End of ShipTo
        if(orderLine.isPersonInfoMarkForLoaded()
                && orderLine.isModTypeAuditRequired("MARKFOR")) {
            getPersonInfoMarkForAuditXML(oEnv, orderLine, auditDetails);
        }//End of MarkFor        
        if(orderLine.isOrderLineAdditionalAddressListLoaded()
                && orderLine.isModTypeAuditRequired("ADDITIONADDR")) {
            getAdditionalAddressesAuditXML(oEnv, orderLine, auditDetails);
        }//End of AdditionalAddresses
        if(orderLine.isLineChargeListLoaded()
                && orderLine.isModTypeAuditRequired("PRICE")) {
            getLineChargesAuditXML(orderLine, auditDetails);
        }//End LineCharges
        if(orderLine.isKitLineListLoaded()
                && orderLine.isModTypeAuditRequired("OTHERS")) {
            getKitLineAuditXML(orderLine, auditDetails);
        }//End KitLines
        if(orderLine.isOrderLineTaxBreakupListLoaded()
                && orderLine.isModTypeAuditRequired("TAX")) {
            getTaxBreakupListAuditXML(orderLine, auditDetails);
        }//End TaxBreakupList
        if(orderLine.isOrderLineReferenceListLoaded()
                && orderLine.isModTypeAuditRequired("REFERENCES")) {
            getReferencesAuditXML(orderLine, auditDetails);
        }//End Reference
        // Instructions are audited when either the change or the add type is flagged; both go
        // through the same helper.
        if(orderLine.isOrderLineInstructionListLoaded()
                && (orderLine.isModTypeAuditRequired("CHANGE_INSTRUCTION")
                || orderLine.isModTypeAuditRequired("ADD_INSTRUCTION"))) {
            getInstructionsAuditXML(orderLine, auditDetails);
        }//End Instruction
        if(orderLine.isNoteListLoaded() && orderLine.isModTypeAuditRequired("ADD_NOTE")) {
            getNotesAuditXML(orderLine, auditDetails);
        }//End Notes
        // Options, sourcing controls and order dates also need a non-empty list before their
        // modification type is even checked.
        if(orderLine.isOrderLineOptionListLoaded()&& !orderLine.getOrderLineOptionList().isEmpty()
                && (orderLine.isModTypeAuditRequired("ADD_OPTION")
                        || orderLine.isModTypeAuditRequired("REMOVE_OPTION"))) {
            getOptionsAuditXML(orderLine, auditDetails);
        }//End Options
        if(orderLine.isOrderLineInvAttRequestLoaded()
                && orderLine.isModTypeAuditRequired("INVENTORY_ATTRIBUTES")) {
            getOrderLineInvAttRequestAuditXML(orderLine, auditDetails);
        }//End OrderLineInvAttRequest
        if(orderLine.isProductItemsListLoaded()
                && orderLine.isModTypeAuditRequired("OTHERS")) {
            getProductItemAuditXML(orderLine, auditDetails);
        }//End ProductItems
        if (orderLine.isOrderLineSourcingCntrlListLoaded() && !orderLine.getOrderLineSourcingCntrlList().isEmpty()
                && orderLine.isModTypeAuditRequired("SRC_CNTRL")) {
            getSrcCntrlAuditXML(orderLine, auditDetails);
        } // End SrcCntrl
        if (orderLine.isOrderDateListLoaded() && !orderLine.getOrderDateList().isEmpty()
                && orderLine.isModTypeAuditRequired("CHANGE_ORDER_DATE")) {
            getOrderDateAuditXML(orderLine, auditDetails);
        } // End OrderDate
        if (orderLine.isOrderHoldTypeListLoaded()&& orderLine.isModTypeAuditRequired("HOLD_TYPE")) {
            getOrderHoldTypeAuditXML(orderLine, auditDetails);
        } // End OrderHoldType
        // No modification-type check here: "CHANGE_PROMOTION" is passed down so the check runs
        // inside the helper, and only when at least one promotion exists.
        if (orderLine.isPromotionListLoaded()) {
            getPromotionAuditXML(orderLine, orderLine.getPromotionList(), auditDetails, 
                "CHANGE_PROMOTION");
        } // End Promotions
        // Deleted promotions are checked against "REMOVE_PROMOTION" here, and null is passed so
        // the helper writes every entry without checking again.
        if (orderLine.getDeletedPromotionList().size() > 0
                && orderLine.isModTypeAuditRequired("REMOVE_PROMOTION")) {
            getPromotionAuditXML(orderLine, orderLine.getDeletedPromotionList(), auditDetails, null);
        }
        return auditDetails;
    }

    /**
     * With a non-void sModType, the type is checked once, on the first promotion, and a false
     * result returns before any promotion is written. An empty collection never triggers the
     * check. For example, three promotions with "CHANGE_PROMOTION" required give one check and
     * three getAuditXML calls under the tag "Promotion". With a void sModType every promotion is
     * written.
     */
    private static void getPromotionAuditXML(YFS_Order_Line oLine, Collection colPromos, YFCElement auditDetails,
            String sModType) {
        boolean bCheckModType = !YFCCommon.isVoid(sModType);
        boolean bModTypeChecked = false;
        Iterator i = colPromos.iterator();
        while (i.hasNext()) {
            YFS_Promotion oPromotion = (YFS_Promotion) i.next();
            if (bCheckModType) {
                if (!bModTypeChecked) {
                    if (!oLine.isModTypeAuditRequired(sModType)) {
                        return;
                    }
                    bModTypeChecked = true;
                }
                if (bModTypeChecked) {
                    oPromotion.getAuditXML(auditDetails, "Promotion");
                }
            }
            else {
                oPromotion.getAuditXML(auditDetails, "Promotion");
            }
        }
    }
    
    /**
     * Adds an "OrderAuditDetail" to retVal only if at least one column attribute or one hang-off
     * table entry was recorded. The element is built from retVal's owner document and is attached
     * only at the end.
     */
    private static void getMyAuditXML(YFS_Order_Line orderLine, YFCElement retVal, String sAuditType) {

        YFCDocument doc = retVal.getOwnerDocument();
        YFCElement orderAuditDetail = doc.createElement("OrderAuditDetail");

        boolean bAudited = false;
        // Only the column changes run through the gate below; the hang-off tables are collected at
        // the end even when no column changed, so a line whose only changes are in child tables
        // still gets an OrderAuditDetail.
        // Skip the column audit when none of the changed attributes really changed value.
        if (orderLine.getChangedAttributes().length > 0
                && isThereAnyChangedAttributeForAuditTypePassed(orderLine, orderLine.getChangedAttributes(),sAuditType)) {
            // "Action" and "AuditType" are set as soon as the gate passes, even if the filter
            // below then writes no Attribute. In that case the element is still kept only if the
            // hang-off tables add something.
            orderAuditDetail.setAttribute("Action", (String) orderLine
                    .getAttribute("Action"));
            orderAuditDetail.setAttribute("AuditType", sAuditType);
            YFCElement attributes = orderAuditDetail.createChild("Attributes");
            String[] changedAttrs = orderLine.getChangedAttributes();
            for (int i = 0; i < changedAttrs.length; i++) {
                String propName = changedAttrs[i];
                // If a column was due for audit and then the client changed the value back to its
                // original value, the column would still appear in the list
                // returned by getChangedAttributes(). Within this 'if' block, we eliminate such
                // pseudo-changed columns.
                if (!YFSOrderAudit.getHouseKeepingFieldsNotToAudit().contains(
                        propName)
                        && !YFS_Order_LineImpl.isVirtual(propName)
                        && (orderLine.getOldValue(propName) == null
                            || !YFCCommon.equals(orderLine
                                    .getOldValue(propName), orderLine
                                    .getValue(propName)))                        
                        && (!orderLine.getOrder().isReturn() || !YFCCommon.equals(propName,"GiftFlag"))
                        && orderLine.isPropertyNameAuditRequired(propName)) {
                    // Each surviving column becomes one "Attribute" with its type, old and new
                    // values as strings, and an optional modification type. A null old value
                    // counts as a change without comparing it to the new one.
                    String modTypeName = orderLine.getModTypeName(propName);
                    Object oldVal = orderLine.getOldValue(propName);
                    Object newVal = orderLine.getValue(propName);
                    YFCElement attribute = attributes
                            .createChild("Attribute");
                    attribute.setAttribute("DataType",
                            YFS_Order_Line.getAttributeType(propName)
                                    .toString());
                    attribute.setAttribute("OldValue",YFCUtils.getStringValue(oldVal));
                    attribute.setAttribute("NewValue",YFCUtils.getStringValue(newVal));
                    if (!YFCCommon.isVoid(modTypeName)) {
                        attribute.setAttribute("ModificationType",
                                modTypeName);
                    }
                    // Extension columns are flagged and lose the 5-character "Extn_" prefix; for
                    // example "Extn_Color" is written as Name "Color" with Extended "Y".
                    if (propName.startsWith("Extn_")) {
                        attribute.setAttribute("Extended", "Y");
                        propName = propName.substring(5);
                    }
                    attribute.setAttribute("Name", propName);
                    bAudited = true;
                }
            }
        }
        // The hang-off call comes before the || so it runs even when bAudited is already true.
        // Swapping the operands would let short-circuiting skip the child-table audit whenever a
        // column was audited.
        bAudited = orderLine.getAuditForHangoffTables(orderAuditDetail,
                "OrderAuditDetail", false)
                || bAudited;
        if (bAudited) {
            retVal.appendChild(orderAuditDetail);
        }
    }

    /**
     * Returns true at the first non-virtual attribute whose old value is null or differs from its
     * current value, and false for an empty array. It applies only the value test, not the
     * housekeeping, return-order GiftFlag or per-property audit filters used in getMyAuditXML, so
     * a true result does not guarantee that an Attribute is written.
     */
    private static boolean isThereAnyChangedAttributeForAuditTypePassed(YFS_Order_Line orderLine,
            String[] changedAttrs,String sAuditType){
        for (int i = 0; i < changedAttrs.length; i++) {
            String propName = changedAttrs[i];
            if (!YFS_Order_LineImpl.isVirtual(propName)
                    && (orderLine.getOldValue(propName) == null
                        || !YFCCommon.equals(orderLine
                                .getOldValue(propName), orderLine
                                .getValue(propName)))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Passes the old and current ShipToKey plus the loaded ship-to person info to
     * YFSPersonInfoAudit. A null result means it produced no detail, and nothing is appended.
     */
    private static void getPersonInfoShipToAuditXML(YFSContext oEnv, YFS_Order_Line orderLine, 
            YFCElement auditDetails) {
        YFCElement orderAuditDetail = YFSPersonInfoAudit.getPersonInfoAuditXML(oEnv, auditDetails.getOwnerDocument(),
                null, "PersonInfoShipTo", (String)orderLine.getOldValue("ShipToKey"), 
                (String)orderLine.getValue("ShipToKey"), orderLine.getPersonInfoShipTo());
        
        if(orderAuditDetail != null) {
            auditDetails.appendChild(orderAuditDetail);
        }
    }//End of getPersonInfoShipToAuditXML()

    /**
     * Same as the ship-to case, but uses MarkForKey and the mark-for person info under the tag
     * "PersonInfoMarkFor".
     */
    private static void getPersonInfoMarkForAuditXML(YFSContext oEnv, YFS_Order_Line orderLine, 
            YFCElement auditDetails) {
        YFCElement orderAuditDetail = YFSPersonInfoAudit.getPersonInfoAuditXML(oEnv, auditDetails.getOwnerDocument(),
                null, "PersonInfoMarkFor", (String)orderLine.getOldValue("MarkForKey"), 
                (String)orderLine.getValue("MarkForKey"), orderLine.getPersonInfoMarkFor());
        
        if(orderAuditDetail != null) {
            auditDetails.appendChild(orderAuditDetail);
        }        
    }//End of getPersonInfoMarkForAuditXML()
    
    /**
     * Unlike the other list helpers, address entries also get the context, which they need for
     * their own audit output. Each one writes under "AdditionalAddress".
     */
    private static void getAdditionalAddressesAuditXML(YFSContext oEnv, YFS_Order_Line orderLine, 
            YFCElement auditDetails) {
        Collection colAdditionalAddresses = orderLine.getOrderLineAdditionalAddressList();
        Iterator i = colAdditionalAddresses.iterator();
        while(i.hasNext()){
            YFS_Entity_Address oAdditionalAddress = (YFS_Entity_Address)i.next();
            oAdditionalAddress.getAuditXML(oEnv, auditDetails,"AdditionalAddress");
        }
    }//End of getAdditionalAddressesAuditXML()
    
    /**
     * Each line charge writes its own audit XML into the shared element under the tag
     * "LineCharge". An empty list adds nothing.
     */
    private static void getLineChargesAuditXML(YFS_Order_Line orderLine, 
            YFCElement auditDetails) {
        Collection colLineCharges = orderLine.getLineChargeList();
        Iterator i = colLineCharges.iterator();
        while(i.hasNext()){
            YFS_Line_Charges oLineCharge = (YFS_Line_Charges)i.next();
            oLineCharge.getAuditXML(auditDetails,"LineCharge");
        }
    }//End of getLineChargesAuditXML()

    /**
     * Kit lines go under "KitLine". This runs whenever "OTHERS" is required and the list is
     * loaded, even if the list is empty.
     */
    private static void getKitLineAuditXML(YFS_Order_Line orderLine, 
            YFCElement auditDetails) {
        Collection colKitLines = orderLine.getKitLineList();
        Iterator i = colKitLines.iterator();
        while(i.hasNext()) {
            YFS_Order_Kit_Line oKitLine = (YFS_Order_Kit_Line)i.next();
            oKitLine.getAuditXML(auditDetails,"KitLine");
        }
    }
    
    /**
     * Tax breakup entries are written under "LineTax", gated by the "TAX" type.
     */
    private static void getTaxBreakupListAuditXML(YFS_Order_Line orderLine, 
            YFCElement auditDetails) {
        Collection colLineTaxBreakup = orderLine.getOrderLineTaxBreakupList();
        Iterator i = colLineTaxBreakup.iterator();
        while(i.hasNext()) {
            YFS_Tax_Breakup oLineTaxBreakup = (YFS_Tax_Breakup)i.next();
            oLineTaxBreakup.getAuditXML(auditDetails,"LineTax");
        }
    }
    
    /**
     * Reference entries are written under "References".
     */
    private static void getReferencesAuditXML(YFS_Order_Line orderLine, 
            YFCElement auditDetails) {
        Collection colLineReference = orderLine.getOrderLineReferenceList();
        Iterator i = colLineReference.iterator();
        while(i.hasNext()) {
            YFS_Reference_Table oLineReference = (YFS_Reference_Table)i.next();
            oLineReference.getAuditXML(auditDetails,"References");
        }
    }

    /**
     * Instruction details are written under "Instruction", whichever of the two instruction types
     * enabled this call.
     */
    private static void getInstructionsAuditXML(YFS_Order_Line orderLine,
            YFCElement auditDetails) {
        Collection colInstruction = orderLine.getOrderLineInstructionList();
        Iterator i = colInstruction.iterator();
        while(i.hasNext()) {
            YFS_Instruction_Detail oInstructionDetail = (YFS_Instruction_Detail)i.next();
            oInstructionDetail.getAuditXML(auditDetails,"Instruction");
        }
    }
    
    /**
     * Notes are written under "Note", gated only by "ADD_NOTE".
     */
    private static void getNotesAuditXML(YFS_Order_Line orderLine, 
            YFCElement auditDetails) {
        Collection colNotes = orderLine.getNoteList();
        Iterator i = colNotes.iterator();
        while(i.hasNext()) {
            YFS_Notes oNote = (YFS_Notes)i.next();
            oNote.getAuditXML(auditDetails,"Note");
        }
    }
    
    /**
     * Options are written under "Options". The caller has already made sure the list is not empty.
     */
    private static void getOptionsAuditXML(YFS_Order_Line orderLine, 
            YFCElement auditDetails) {
        Collection colOptions = orderLine.getOrderLineOptionList();
        Iterator i = colOptions.iterator();
        while(i.hasNext()) {
            YFS_Order_Line_Option oOption = (YFS_Order_Line_Option)i.next();
            oOption.getAuditXML(auditDetails,"Options");
        }
    }
    
    /**
     * The inventory attribute request is a single object, not a list, so a null value simply adds
     * nothing.
     */
    private static void getOrderLineInvAttRequestAuditXML(YFS_Order_Line orderLine, 
            YFCElement auditDetails) {
        YFS_Order_Line_Req_Tag oOLRTag = orderLine.getOrderLineInvAttRequest();
        if (oOLRTag != null) {
            oOLRTag.getAuditXML(auditDetails,"OrderLineInvAttRequest");
        }
    }
    
    /**
     * Returns true when auditDetails has at least one element named "OrderAuditDetail", which is
     * the only thing looked at. orderLine plays no part in the result.
     */
    public static boolean doesAuditDetailExist(YFS_Order_Line orderLine, YFCElement auditDetails) {
        
        //No need to check other entities. These entities anyway can exist only if OrderAuditDetail exists.
        YFCNodeList orderAuditList = auditDetails.getElementsByTagName("OrderAuditDetail");
        if(orderAuditList.getLength() > 0){
            return true;
        }
        
        return false;
    }
    
    /**
     * Joins the line's modification types that still need audit, using " || ", in the order the
     * set iterates. For example, flagged types PRICE and TAX give "PRICE || TAX". Types that
     * changed in memory but are not flagged for audit are dropped.
     */
    public static String getModificationTypes(YFSContext oEnv, YFS_Order_Line orderLine) {
        StringBuffer sModificationTypes = new StringBuffer();
        final String sSeparator = " || ";
        boolean bFirst = true;
        
        Iterator oIter = orderLine.getModTypeSet().iterator();
        while (oIter.hasNext()) {
            String sModType = (String) oIter.next();
            
            if (!orderLine.isModTypeAuditRequired(sModType)) {
                // Even if this modification type has changed in-memory, it is not meant to be audited.
                // Discard it.
                continue;
            }
            
            if (bFirst) {
                sModificationTypes.append(sModType);
                bFirst = false;
            }
            else {
                sModificationTypes.append(sSeparator + sModType);
            }            
        }
        
        // When no type survives and the line has an original order line key, the result is
        // "SPLIT_LINE". Otherwise an empty result stays as the empty string.
        if (sModificationTypes.length() == 0 && !YFCCommon.isVoid(orderLine.getOrig_Order_Line_Key())) {
            // This is a split line. Set the modification type.
            sModificationTypes.append("SPLIT_LINE");
        }
        
        return sModificationTypes.toString();
    }
    
    /**
     * Serial or product items are written under "ProductItems", gated by the same "OTHERS" type as
     * kit lines.
     */
    private static void getProductItemAuditXML(YFS_Order_Line orderLine, 
            YFCElement auditDetails) {
        Collection colItems = orderLine.getProductItemsList();
        Iterator i = colItems.iterator();
        while(i.hasNext()) {
            YFS_Order_Ser_Prod_Item obj = (YFS_Order_Ser_Prod_Item)i.next();
            obj.getAuditXML(auditDetails,"ProductItems");
        }
    }
    
    /**
     * Sourcing controls are written under "SourcingControls" for each entry in the non-empty list.
     */
    private static void getSrcCntrlAuditXML(YFS_Order_Line orderLine,
            YFCElement auditDetails) {
        Collection colSrcCntlrs = orderLine.getOrderLineSourcingCntrlList();
        Iterator i = colSrcCntlrs.iterator();
        while (i.hasNext()) {
            YFS_Order_Line_Src_Cntrl obj = (YFS_Order_Line_Src_Cntrl) i.next();
            obj.getAuditXML(auditDetails,"SourcingControls");
        }
    } // End getSrcCntrlAuditXML()
    
    /**
     * Order dates are written under "OrderDates", gated by "CHANGE_ORDER_DATE".
     */
    private static void getOrderDateAuditXML(YFS_Order_Line orderLine,
            YFCElement auditDetails) {
        Collection colOrderDate = orderLine.getOrderDateList();
        Iterator i = colOrderDate.iterator();
        while (i.hasNext()) {
            YFS_Order_Date obj = (YFS_Order_Date) i.next();
            obj.getAuditXML(auditDetails,"OrderDates");
        }
    } // End getOrderDateAuditXML()
    
    /**
     * Only hold types that report at least one changed attribute are audited, and each returns its
     * own element under "OrderHoldType". That element is appended only when it is non-null, so
     * holds that are unchanged or produce no output leave auditDetails untouched.
     */
    private static void getOrderHoldTypeAuditXML(YFS_Order_Line orderLine,
            YFCElement auditDetails) {
        Collection colHold = orderLine.getOrderHoldTypeList();
        Iterator i = colHold.iterator();
        while (i.hasNext()) {
            YFS_Order_Hold_Type obj = (YFS_Order_Hold_Type) i.next();
            if(obj.getChangedAttributes().length != 0) {
                YFCElement orderAuditDetail = 
                    obj.getAuditXML(auditDetails.getOwnerDocument(),"OrderHoldType");
                if(orderAuditDetail != null){
                    auditDetails.appendChild(orderAuditDetail);
                }
            }
        }
    } // End getOrderHoldTypeAuditXML()
    
}
