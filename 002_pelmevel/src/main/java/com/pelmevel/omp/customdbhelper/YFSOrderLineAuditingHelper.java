/*
 * Builds the XML audit record for one changed order line. getAuditXML first writes the line's own
 * changed attributes through getMyAuditXML. It then appends a block for each child collection
 * (addresses, charges, taxes, instructions, notes, options, holds, promotions, custom attributes)
 * that is loaded, holds data where checked, and has its modification type enabled for auditing on
 * the line. Every element is created in the owner document of the element it is appended to.
 * getModificationTypes and doesAuditDetailExist let callers summarise the line's changes or test
 * whether anything was written.
 */
package com.pelmevel.omp.customdbhelper;

import com.pelmevel.omp.business.order.audit.YFSOrderAudit;
import com.pelmevel.omp.customdb.YFS_Order_LineImpl;
import com.pelmevel.shared.dbi.YFS_Entity_Address;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.business.YFSPersonInfoAudit;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Collection;
import java.util.Iterator;

public class YFSOrderLineAuditingHelper {

  /**
   * Logger used here only to time each getAuditXML call.
   */
  private static YFCLogCategory cat = YFCLogCategory
      .instance(YFSOrderLineAuditingHelper.class);

  /**
   * Returns the OrderAuditDetails element even when no child was appended; this method creates it
   * but never appends it to auditDoc, so the caller places it and can test it with
   * doesAuditDetailExist.
   */
  public static YFCElement getAuditXML(YFSContext oEnv, YFS_Order_Line orderLine, YFCDocument auditDoc, String sAuditType) {

    cat.beginTimer("getAuditXML");
    YFCElement auditDetails = auditDoc.createElement("OrderAuditDetails");
    // The line's own attribute detail is written first, so it comes before every hang-off entry
    // below.
    getMyAuditXML(orderLine, auditDetails,sAuditType);

    // Entities that are inside Order Line.
    if (orderLine.isPersonInfoShipToLoaded()
        && orderLine.isModTypeAuditRequired("SHIPTO")) {
      getPersonInfoShipToAuditXML(oEnv, orderLine, auditDetails);
    }

    if (orderLine.isPersonInfoMarkForLoaded()
        && orderLine.isModTypeAuditRequired("MARKFOR")) {
      getPersonInfoMarkForAuditXML(oEnv, orderLine, auditDetails);
    }
    if (orderLine.isOrderLineAdditionalAddressListLoaded() &&
        !orderLine.getOrderLineAdditionalAddressList().isEmpty()
            && orderLine.isModTypeAuditRequired("ADDITIONADDR")) {
      getAdditionalAddressesAuditXML(oEnv,
          orderLine.getOrderLineAdditionalAddressList(), auditDetails);
    }

    // Entities that are hanging off from Order Line.
    if (orderLine.isLineChargeListLoaded() && !orderLine.getLineChargeList().isEmpty()
        && orderLine.isModTypeAuditRequired("PRICE")) {
      YFSOrderAudit.appendHangOffAudit(orderLine.getLineChargeList(),
          "LineCharge", auditDetails);
    }

    if (orderLine.isKitLineListLoaded() && !orderLine.getKitLineList().isEmpty()
        && orderLine.isModTypeAuditRequired("OTHERS")) {
      YFSOrderAudit.appendHangOffAudit(orderLine.getKitLineList(), "KitLine",
          auditDetails);
    }

    if (orderLine.isOrderLineTaxBreakupListLoaded() && !orderLine.getOrderLineTaxBreakupList().isEmpty()
        && orderLine.isModTypeAuditRequired("TAX")) {
      YFSOrderAudit.appendHangOffAudit(
         orderLine.getOrderLineTaxBreakupList(),
          "LineTax", auditDetails);
    }
    if (orderLine.isOrderLineReferenceListLoaded() && !orderLine.getOrderLineReferenceList().isEmpty()
        && orderLine.isModTypeAuditRequired("REFERENCES")) {
      YFSOrderAudit.appendHangOffAudit(orderLine.getOrderLineReferenceList(),
          "References", auditDetails);
    }

    // Instructions are written when either the change or the add instruction type is enabled,
    // because both kinds of edit share one collection.
    if (orderLine.isOrderLineInstructionListLoaded() && !orderLine.getOrderLineInstructionList().isEmpty()
        && (orderLine
            .isModTypeAuditRequired("CHANGE_INSTRUCTION") ||
            orderLine
            .isModTypeAuditRequired("ADD_INSTRUCTION"))) {
      getInstructionsAuditXML(orderLine.getOrderLineInstructionList(), auditDetails);
    }
    if (orderLine.isNoteListLoaded() && orderLine.getNoteList().size() > 0
        && orderLine.isModTypeAuditRequired("ADD_NOTE")) {
      getNotesAuditXML(orderLine.getNoteList(), auditDetails, false);
    }

    // Deleted notes have no loaded check, and bAuditAll set to true writes every deleted note
    // whether or not it reports changed attributes.
    if (orderLine.getDeletedNoteList().size() > 0
        && orderLine.isModTypeAuditRequired("REMOVE_NOTE")) {
      getNotesAuditXML(orderLine.getDeletedNoteList(), auditDetails, true);
    }
    if (orderLine.isOrderLineOptionListLoaded() && !orderLine.getOrderLineOptionList().isEmpty()
        && orderLine.isModTypeAuditRequired("ADD_OPTION")) {
      YFSOrderAudit.appendHangOffAudit(
          orderLine.getOrderLineOptionList(), "Options", auditDetails);
    }

    
    // Only the current option list is checked here, so pending removed options are examined only
    // when that list is loaded and non-empty; the REMOVE_OPTION check happens inside the helper,
    // once for each option.
    if (orderLine.isOrderLineOptionListLoaded()
        && !orderLine.getOrderLineOptionList().isEmpty()) {
      getRemovedOptionsAuditXML(orderLine, auditDetails);
    }

    if (orderLine.isOrderLineInvAttRequestLoaded()
        && orderLine
            .isModTypeAuditRequired("INVENTORY_ATTRIBUTES")) {
      YFSOrderAudit.appendHangOffAudit(orderLine.getOrderLineInvAttRequest(),
          "OrderLineInvAttRequest", auditDetails);
    }
    if (orderLine.isProductItemsListLoaded() && !orderLine.getProductItemsList().isEmpty()
        && orderLine.isModTypeAuditRequired("OTHERS")) {
      YFSOrderAudit.appendHangOffAudit(
          orderLine.getProductItemsList(), "ProductItems", auditDetails);
    }
    if (orderLine.isOrderLineSourcingCntrlListLoaded() &&  !orderLine.getOrderLineSourcingCntrlList().isEmpty()
        && orderLine.isModTypeAuditRequired("SRC_CNTRL")) {
      YFSOrderAudit.appendHangOffAudit(
          orderLine.getOrderLineSourcingCntrlList(), "SourcingControls",
          auditDetails);
    }
    if (orderLine.isOrderDateListLoaded() && !orderLine.getOrderDateList().isEmpty()
        && orderLine.isModTypeAuditRequired("CHANGE_ORDER_DATE")) {
      YFSOrderAudit.appendHangOffAudit(
          orderLine.getOrderDateList(), "OrderDates", auditDetails);
    }
    if (orderLine.isOrderHoldTypeListLoaded() && !orderLine.getOrderHoldTypeList().isEmpty()
        && orderLine.isModTypeAuditRequired("HOLD_TYPE")) {
      getOrderHoldTypeAuditXML(orderLine
          .getOrderHoldTypeList(), auditDetails);
    }
    if (orderLine.isPromotionListLoaded() && !orderLine.getPromotionList().isEmpty()
        && orderLine
        .isModTypeAuditRequired("CHANGE_PROMOTION")) {

      YFSOrderAudit.appendHangOffAudit(orderLine.getPromotionList(),
          "Promotion", auditDetails);
    }
    
    // Deleted promotions take precedence: the removed-promotion list is written only when the
    // deleted list is empty. Both lists use the same "Promotion" tag.
    if (orderLine.getDeletedPromotionList().size() > 0
        && orderLine.isModTypeAuditRequired("REMOVE_PROMOTION")) {

      YFSOrderAudit.appendHangOffAudit(orderLine.getDeletedPromotionList(),
          "Promotion", auditDetails);
    }
    else if (orderLine.getRemovedPromotionList().size() > 0
      && orderLine.isModTypeAuditRequired("REMOVE_PROMOTION")) {

        YFSOrderAudit.appendHangOffAudit(orderLine.getRemovedPromotionList(),
            "Promotion", auditDetails);
      }
    // The null check keeps getCustomAttributesAuditXML from dereferencing a loaded but absent
    // custom-attributes object.
    if (orderLine.isCustomAttributesLoaded()
        && orderLine.getCustomAttributes() != null
        && orderLine
        .isModTypeAuditRequired("CHANGE_CUSTOM_ATTRIBUTES")) {

     getCustomAttributesAuditXML(orderLine, auditDetails);
    }
    cat.endTimer("getAuditXML");
    return auditDetails;
  }

  /**
   * An option qualifies when its own action or the line's action is REMOVE. When REMOVE_OPTION
   * auditing is on, its full audit is appended with the flag set to true and it is taken out of
   * the returned pending collection. Options that do not qualify stay in that collection.
   */
  private static void getRemovedOptionsAuditXML(YFS_Order_Line orderLine, YFCElement auditDetails) {
    
    Collection colpendingRemovedOptions = orderLine.getPendingRemovedOptionsForAuditing();
    Iterator i = colpendingRemovedOptions.iterator();
    while (i.hasNext()) {
      YFS_Order_Line_Option oOption = (YFS_Order_Line_Option)i.next();
      
      if(YFCCommon.equals("REMOVE", oOption.getAction()) || (YFCCommon.equals("REMOVE", orderLine.getAction())))
      {
        if(orderLine
            .isModTypeAuditRequired("REMOVE_OPTION")){
          auditDetails.appendChild(oOption.getMyAudit(auditDetails.getOwnerDocument(), "OrderAuditDetail", "Options", true));
          // Removing through the iterator, not the collection, avoids a
          // ConcurrentModificationException while the loop is still walking it.
          i.remove();
        }
        
      }
    }
    
  }

  /**
   * Generates Audit XML for Custom Attributes object.
   * 
   * @param auditDetails
   */
  private static void getCustomAttributesAuditXML(YFS_Order_Line orderLine, 
      YFCElement auditDetails) {
    // The audit element is built only when the custom attributes report at least one changed
    // attribute for the empty-string filter; a null result appends nothing.
    if (!orderLine.getCustomAttributes()
        .getChangedAttributesForAudit("")
        .isEmpty()) {
      YFCElement orderAuditDetail = orderLine.getCustomAttributes()
          .getAuditXML(auditDetails.getOwnerDocument(),
              "OrderAuditDetail", "CHANGE_CUSTOM_ATTRIBUTES", false);
      if (orderAuditDetail != null) {
        auditDetails.appendChild(orderAuditDetail);
      }

    }

  }

  /**
   * Writes one OrderAuditDetail for the line's own columns, filled in only when the change
   * pre-check passes. The element is appended only if at least one Attribute was written or the
   * hang-off audit reported output.
   */
  private static void getMyAuditXML(YFS_Order_Line orderLine, YFCElement retVal,String sAuditType) {
    YFCDocument doc = retVal.getOwnerDocument();
    YFCElement orderAuditDetail = doc.createElement("OrderAuditDetail");
    boolean bAudited = false;

    // A line whose changed attributes all hold their old values writes no attributes, but the
    // hang-off audit below still runs.
    if (orderLine.getChangedAttributes().length > 0
        && isThereAnyChangedAttributeForAuditTypePassed(orderLine, orderLine.getChangedAttributes(),sAuditType)) {

      orderAuditDetail.setAttribute("Action",
          (String) orderLine.getAttribute("Action"));
      // The audit type is the caller's value, not one derived from the changed columns.
      orderAuditDetail.setAttribute("AuditType",sAuditType);
      // The Attributes child exists as soon as the pre-check passes, even if every name is later
      // filtered out; in that case bAudited stays false unless the hang-off audit sets it.
      YFCElement attributes = orderAuditDetail.createChild("Attributes");
      String[] changedAttrs = orderLine.getChangedAttributes();

      for (int i = 0; i < changedAttrs.length; i++) {
        String propName = changedAttrs[i];

        if (YFSOrderAudit.getHouseKeepingFieldsNotToAudit()
            .contains(propName)) continue;

        if (YFS_Order_LineImpl.isVirtual(propName)) continue;

        // A null old value counts as a change even when the new value is also null, so such an
        // attribute is always written unless a filter below skips it.
        if (orderLine.getOldValue(propName) == null
            || !(YFCCommon.equals(orderLine.getOldValue(propName), orderLine
                .getValue(propName)))) {

          // GiftFlag is not audited on return orders.
          if (orderLine.getOrder().isReturn()
              && YFCCommon.equals(propName, "GiftFlag")) {
            continue;
          }
          
          // Properties whose auditing is switched off on the line are skipped after the GiftFlag
          // rule, so neither filter changes the other.
          if(!orderLine.isPropertyNameAuditRequired(propName)){
              continue;
          }
          
          String modTypeName = orderLine.getModTypeName(propName);
          Object oldVal = orderLine.getOldValue(propName);
          Object newVal = orderLine.getValue(propName);

          YFCElement attribute = attributes.createChild("Attribute");
          // DataType comes from the static attribute type for the column, not from the runtime
          // class of either value.
          attribute.setAttribute("DataType", YFS_Order_Line.getAttributeType(
              propName).toString());
          attribute.setAttribute("OldValue", YFCUtils.getStringValue(oldVal));
          attribute.setAttribute("NewValue", YFCUtils.getStringValue(newVal));

          if (!YFCCommon.isVoid(modTypeName)) {
            attribute.setAttribute("ModificationType", modTypeName);
          }

          // For example, Extn_Foo changed from "A" to "B" is written as Name="Foo", Extended="Y",
          // OldValue="A", NewValue="B"; the substring drops the five-character "Extn_" prefix.
          if (propName.startsWith("Extn_"))
          {
            attribute.setAttribute("Extended", "Y");
            propName  = propName.substring(5);
          }
          attribute.setAttribute("Name", propName);
          bAudited = true;
        }
      }

    }
    // The hang-off call is on the left of the OR so it runs even when attributes were already
    // written; the other order would short-circuit it.
    bAudited = orderLine.getAuditForHangoffTables(orderAuditDetail, "OrderAuditDetail",
        false) || bAudited;
    if (bAudited) {
      retVal.appendChild(orderAuditDetail);
    }
  }

  /**
   * Returns true at the first non-virtual name whose old value is null or differs from the current
   * value. Housekeeping, GiftFlag and per-property filters are not applied here, so true does not
   * guarantee that getMyAuditXML writes an attribute.
   */
  private static boolean isThereAnyChangedAttributeForAuditTypePassed(
      YFS_Order_Line orderLine,String[] changedAttrs, String sAuditType) {
    
    for (int i = 0; i < changedAttrs.length; i++) {
      String propName = changedAttrs[i];

      if (YFS_Order_LineImpl.isVirtual(propName)) continue;

      if (orderLine.getOldValue(propName) == null
          || !(YFCCommon.equals(orderLine.getOldValue(propName), orderLine
              .getValue(propName)))) {

        return true;
      }
    }

    return false;
  }
  
  /**
   * Passes the old and new ShipToKey with the loaded ship-to person info; a null result means no
   * ship-to detail is appended.
   */
  private static void getPersonInfoShipToAuditXML(YFSContext oEnv, 
      YFS_Order_Line orderLine, YFCElement auditDetails) {
    // PersonInfoShipTo
    YFCElement orderAuditDetail = YFSPersonInfoAudit.getPersonInfoAuditXML(oEnv,
        auditDetails.getOwnerDocument(), null, "PersonInfoShipTo", (String) orderLine.getOldValue("ShipToKey"),
        (String) orderLine.getValue("ShipToKey"), orderLine.getPersonInfoShipTo());
    
    if (orderAuditDetail != null) {
      auditDetails.appendChild(orderAuditDetail);
    }
  }

  /**
   * Same as the ship-to case but for MarkForKey and the mark-for person info.
   */
  private static void getPersonInfoMarkForAuditXML(YFSContext oEnv, 
      YFS_Order_Line orderLine, YFCElement auditDetails) {
    // PersonInfoMarkFor
    YFCElement orderAuditDetail = YFSPersonInfoAudit.getPersonInfoAuditXML(oEnv, 
        auditDetails.getOwnerDocument(), null, "PersonInfoMarkFor", (String) orderLine.getOldValue("MarkForKey"),
        (String) orderLine.getValue("MarkForKey"), orderLine.getPersonInfoMarkFor());
    
    if (orderAuditDetail != null) {
      auditDetails.appendChild(orderAuditDetail);
    }
  }
  
  public static void getAdditionalAddressesAuditXML(YFSContext oEnv,
      Collection<YFS_Entity_Address> colAdditionalAddresses,
      YFCElement auditDetails) {

    // Each address writes its own audit into auditDetails, and only when it reports changed
    // attributes for the empty-string filter.
    for (YFS_Entity_Address oAdditionalAddress : colAdditionalAddresses) {
      if (!oAdditionalAddress.getChangedAttributesForAudit("").isEmpty()) {
        oAdditionalAddress.getAuditXML(oEnv, auditDetails, "AdditionalAddress");
      }
    }
  }

  public static void getInstructionsAuditXML(
      Collection<YFS_Instruction_Detail> colInstruction, YFCElement auditDetails) {

    // Instructions with no changed attributes are skipped, so a detail edited back to its old
    // value leaves no entry.
    for (YFS_Instruction_Detail oInstructionDetail : colInstruction) {
      if (!oInstructionDetail.getChangedAttributesForAudit("").isEmpty()) {
        oInstructionDetail.getAuditXML(auditDetails, "Instruction");
      }
      // else detail has utlimately not changed.
    }
  }

  /**
   * bAuditAll skips the changed-attribute test and is passed on to each note, which getAuditXML
   * uses for deleted notes.
   */
  public static void getNotesAuditXML(Collection<YFS_Notes> colNotes, YFCElement auditDetails,
      boolean bAuditAll) {

    for (YFS_Notes oNote : colNotes) {
      if (bAuditAll || !oNote.getChangedAttributesForAudit("").isEmpty()) {
        oNote.getAuditXML(auditDetails, "Note", bAuditAll);
      }
      // else this note has really not changed.
    }
  }

  /**
   * True when any OrderAuditDetail element lies under auditDetails, whichever step wrote it.
   */
  public static boolean doesAuditDetailExist(YFS_Order_Line orderLine, YFCElement auditDetails) {
    YFCNodeList orderAuditList = auditDetails
        .getElementsByTagName("OrderAuditDetail");
    if (orderAuditList.getLength() > 0) {
      return true;
    }
    return false;
  }

  /**
   * Joins the line's enabled modification types with " || ", e.g. PRICE and TAX give "PRICE ||
   * TAX", in the set's iteration order. If none is enabled and the line has an original line key,
   * it returns "SPLIT_LINE"; otherwise it returns an empty string.
   */
  public static String getModificationTypes(YFSContext oEnv, YFS_Order_Line orderLine) {

    StringBuffer sModificationTypes = new StringBuffer();

    String sSeparator = " || ";
    boolean bFirst = true;
    for (Iterator oIter = orderLine.getModTypeSet().iterator(); oIter
        .hasNext();) {

      String sModType = (String) oIter.next();

      if(!orderLine.isModTypeAuditRequired(sModType)){
          continue;
      }
      // bFirst keeps the separator out of the front, so it goes before every type but the first.
      if (bFirst) {
        sModificationTypes.append(sModType);
        bFirst = false;
      } else {
        sModificationTypes.append(sSeparator + sModType);
      }

    }

    if (sModificationTypes.length() == 0) {
      if (!YFCCommon.isVoid(orderLine.getOrig_Order_Line_Key())) {
        sModificationTypes.append("SPLIT_LINE");
      }
    }

    return sModificationTypes.toString();
  }
  
  /**
   * Hold types with no changed attributes are skipped, and a null audit element from a hold type
   * appends nothing.
   */
  public static void getOrderHoldTypeAuditXML(Collection<YFS_Order_Hold_Type> colHold, YFCElement auditDetails){
	  for (YFS_Order_Hold_Type obj : colHold) {
	      //Not writing Audit XML if no attributed is changed
	      if(obj.getChangedAttributes().length == 0)
	        continue;
			YFCElement orderAuditDetail = obj.getAuditXML(auditDetails.getOwnerDocument(), "OrderHoldType");			
			if (orderAuditDetail != null) {
				auditDetails.appendChild(orderAuditDetail);
			}			
		} 
  }

}
