/*
 * Builds inventory-adjustment XML for shipping or unshipping shipment quantities, keeps global
 * serial records in step, and picks order line schedules for shipment lines. The two getInvList
 * methods walk a shipment line's tag/serial records, either per container detail or on the line
 * itself. Each record, plus any leftover untagged quantity, becomes its own
 * AdjustLocationInventory element, grouped in a map by item, UOM, product class and tag number.
 * Every element gets a Source from an extension point, an Inventory child, an Audit child and a
 * signed quantity. Schedule lookup first reuses a key cached on the shipment line, then writes the
 * chosen key back.
 */
package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbclasses.YFS_Container_DetailsDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Line_Req_Tag;
import com.pelmevel.shared.dbi.YFS_Shipment_Tag_Serial;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFSAvailabilityManager;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSPipelineStatusStruct;
import com.pelmevel.shared.ydm.struct.YDMMassageSerialElementStruct;
import com.pelmevel.shared.ydm.struct.YDMShipmentInventoryElementStruct;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.ydm.business.pack.YDMContainerCommon;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.SortedSet;

public class YDMInventoryUtil {
  /**
   * Used only by getNodeItemDetails, for debug tracing and for the warning when an item lookup
   * fails.
   */
  private static YFCLogCategory _cat =
      YFCLogCategory.instance(YDMInventoryUtil.class.getName());

  /**
   * Packs the adjust element, node, shipment and sort-location flag into a struct, runs the
   * extensions registered under the named point, and returns whatever source element the struct
   * holds afterwards. Callers add an Inventory child to the result, so an extension must leave a
   * source element set. Container-detail builders pass false for the sort-location flag and
   * shipment-line builders pass true.
   */
  private static YFCElement appendSourceElem(YFSContext oEnv,
      YFCElement oAdjLocInvElem, YFS_Shipment oShipment, String sCurrNode,
      boolean bUseSortLocation) {
    YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
    YDMShipmentInventoryElementStruct struct = new YDMShipmentInventoryElementStruct();
    struct.setInventoryElement(oAdjLocInvElem);
    struct.setNode(sCurrNode);
    struct.setShipment(oShipment);
    struct.setUseSortLocation(bUseSortLocation);
    epr.invokeExtensions(oEnv,
        "com.pelmevel.ydm.ep.getInventoryListBeforeConfirmShipmentLines", struct);
    YFCElement sourceElem = struct.getSourceElement();
    return sourceElem;
  }

  /**
   * Builds one adjustment for the part of a container detail that no tag/serial record covers. The
   * Inventory child gets the container detail's attributes and the quantity passed in.
   */
  private static YFCElement getInvDocForContainerDetail(YFSContext oEnv,
      YFCDocument oInvDoc, YFS_Shipment oShipment, String sCurrNode,
      YFS_Container_Details oContainerDtl, double dRemainingQty,
      boolean bUnship) {
    YFCElement oAdjLocInvDocElem =
        getInvUpdAPIXML(oEnv, oInvDoc, oShipment, sCurrNode);
    YFCElement oSourceElem =
        appendSourceElem(oEnv, oAdjLocInvDocElem, oShipment, sCurrNode, false);

    YFCElement inventoryElem = oSourceElem.createChild("Inventory");
    putContainerDetailElem(oEnv, oContainerDtl, inventoryElem);

    // The Audit references come from the container detail's own shipment line, so each adjustment
    // points back to its order line.
    putAuditElem(oEnv, oContainerDtl.getShipmentLine(), oShipment,
        oAdjLocInvDocElem);

    // Shipping takes stock out of the node and unshipping puts it back: a remainder of 3 gives
    // Quantity -3 when bUnship is false and +3 when it is true.
    int iSign = bUnship ? 1 : -1;
    inventoryElem.setAttribute("Quantity", iSign * dRemainingQty);

    return oAdjLocInvDocElem;
  }

  /**
   * Appends to the list already stored under the key, or starts a one-element list. Elements with
   * the same item, UOM, class and tag therefore pile up together instead of overwriting each
   * other.
   */
  private static void addInvDocToInvMap(YFSContext oEnv, Map oInvDocMap,
      String sInvDocMapKey, YFCElement oInvDocElem) {
    if (oInvDocMap.containsKey(sInvDocMapKey)) {
      ((List) oInvDocMap.get(sInvDocMapKey)).add(oInvDocElem);
    } else {
      List oInvDocList = new ArrayList();
      oInvDocList.add(oInvDocElem);
      oInvDocMap.put(sInvDocMapKey, oInvDocList);
    }

  }

  /**
   * Copies the given elements into a list owned by the map when the key is new. The caller's list
   * is never the stored one, so later additions under that key leave it unchanged.
   */
  public static void addInvDocListToInvMap(YFSContext oEnv, SortedMap oInvDocMap,
      String sInvDocMapKey, List oInvDocList) {
    if (oInvDocMap.containsKey(sInvDocMapKey)) {
      ((List) oInvDocMap.get(sInvDocMapKey)).addAll(oInvDocList);
    } else {
      List oTempInvDocList = new ArrayList();
      oTempInvDocList.addAll(oInvDocList);
      oInvDocMap.put(sInvDocMapKey, oTempInvDocList);
    }

  }

  public static Map getInvListForContainerizedQty(YFSContext oEnv,
      YFCDocument oInvDoc, YFS_Shipment_Line oShipmentLine,
      YFS_Shipment oShipment, String sCurrNode, boolean bUnship) {
    // A HashMap, so callers cannot rely on any order of keys when iterating it.
    Map oInvDocMap = new HashMap();

    // loop through the container detail list and create an XML per tag serial
    // then add the quantity remaining as a different XML
    // and put each one in a map based on the string formed of item, tag serial
    // no, product class and uom

    for (Iterator oIter = oShipmentLine.getContainerDetailList().iterator(); oIter
        .hasNext();) {
      YFS_Container_Details oContainerDtl =
          (YFS_Container_Details) oIter.next();
      for (Iterator oIter1 =
          oContainerDtl.getShipmentTagSerialList().iterator(); oIter1
          .hasNext();) {
        YFS_Shipment_Tag_Serial oTagSerial =
            (YFS_Shipment_Tag_Serial) oIter1.next();

        // Built from the container detail's fields plus the tag number, for example "I1|EA|C1|T9".
        String sInvDocMapKey = getInvMapKey(oEnv, oContainerDtl, oTagSerial);

        addInvDocToInvMap(oEnv, oInvDocMap, sInvDocMapKey, getInvDocForTag(
            oEnv, oInvDoc, oShipment, sCurrNode, oTagSerial, oContainerDtl,
            bUnship));
      }

      // Untagged quantity in this container: placed 10 with tagged 4 leaves 6, which becomes one
      // element keyed with an empty tag part ("I1|EA|C1|"). If tags cover the whole placed
      // quantity or more, the strict check below adds nothing.
      double dRemainingQty =
          oContainerDtl.getQuantity_Placed() - oContainerDtl.getTagSerialQty();
      if (dRemainingQty > 0) {
        String sInvDocMapKey = getInvMapKey(oEnv, oContainerDtl, null);

        addInvDocToInvMap(oEnv, oInvDocMap, sInvDocMapKey,
            getInvDocForContainerDetail(oEnv, oInvDoc, oShipment, sCurrNode,
                oContainerDtl, dRemainingQty, bUnship));
      }

    }

    return oInvDocMap;
  }

  /**
   * Tag variant of the container-detail builder. Tag/serial attributes are added to the Inventory
   * child, and the tag's own quantity is used with the same sign rule as the untagged case.
   */
  private static YFCElement getInvDocForTag(YFSContext oEnv, YFCDocument oInvDoc,
      YFS_Shipment oShipment, String sCurrNode,
      YFS_Shipment_Tag_Serial oTagSerial, YFS_Container_Details oContainerDtl,
      boolean bUnship) {
    YFCElement oAdjLocInvDocElem =
        getInvUpdAPIXML(oEnv, oInvDoc, oShipment, sCurrNode);
    YFCElement oSourceElem =
        appendSourceElem(oEnv, oAdjLocInvDocElem, oShipment, sCurrNode, false);

    YFCElement inventoryElem = oSourceElem.createChild("Inventory");
    putContainerDetailElem(oEnv, oContainerDtl, inventoryElem);
    putAuditElem(oEnv, oContainerDtl.getShipmentLine(), oShipment,
        oAdjLocInvDocElem);
    YDMContainerCommon.getInstance().putTagSerialElem(oEnv, oTagSerial,
        inventoryElem);

    int iSign = bUnship ? 1 : -1;
    inventoryElem.setAttribute("Quantity", iSign * oTagSerial.getQuantity());

    return oAdjLocInvDocElem;
  }

  /**
   * Hangs the Audit element on the AdjustLocationInventory element, not on Inventory. ReasonCode
   * SHIP and AdjustmentType SHIPMENT are fixed even for unshipping, since there is no direction
   * flag. References 1 to 4 are order header, order line, shipment and shipment line keys.
   */
  private static void putAuditElem(YFSContext oEnv,
      YFS_Shipment_Line oShipmentLine, YFS_Shipment oShipment,
      YFCElement oAdjLocInvElem) {
    YFCElement oAuditElem = oAdjLocInvElem.createChild("Audit");
    oAuditElem.setAttribute("ReasonCode", "SHIP");
    oAuditElem.setAttribute("Reference1", oShipmentLine.getOrder_Header_Key());
    oAuditElem.setAttribute("Reference2", oShipmentLine.getOrder_Line_Key());
    oAuditElem.setAttribute("Reference3", oShipment.getShipment_Key());
    oAuditElem.setAttribute("Reference4", oShipmentLine.getShipment_Line_Key());
    oAuditElem.setAttribute("ShipmentNo", oShipment.getShipment_No());
    oAuditElem.setAttribute("AdjustmentType", "SHIPMENT");
    oAuditElem.setAttribute("DocumentType", oShipment.getDocument_Type());
  }

  /**
   * Every per-record builder starts here. Each call returns a new AdjustLocationInventory element
   * created from oInvDoc and carrying only the enterprise and node.
   */
  public static YFCElement getInvUpdAPIXML(YFSContext oEnv, YFCDocument oInvDoc,
      YFS_Shipment oShipment, String sCurrNode) {
    YFCElement oAdjLocInvElem = oInvDoc.createElement("AdjustLocationInventory");
    oAdjLocInvElem.setAttribute("EnterpriseCode", oShipment
        .getEnterprise_Code());
    oAdjLocInvElem.setAttribute("Node", sCurrNode);

    return oAdjLocInvElem;
  }

  /**
   * Serializes the container detail through the shared container-detail template and normalizes it
   * with fixXMLFields. The resulting attributes are copied onto both Inventory and a new
   * InventoryItem child.
   */
  private static void putContainerDetailElem(YFSContext oEnv,
      YFS_Container_Details oContainerDtl, YFCElement inventoryElem) {
    YFCElement template =
        YDMContainerCommon.getInstance().getContainerDetailTemplate(oEnv);
    YFCDocument tempDoc =
        YFCDocument.createDocument(YFS_Container_DetailsDBHome.getInstance()
            .getXMLName());
    YFCElement tempElem = tempDoc.getDocumentElement();
    // getXML's return value replaces the document element fetched just above; only that returned
    // element is used.
    tempElem = oContainerDtl.getXML(tempDoc, template);
    YDMContainerCommon.fixXMLFields(tempElem);
    inventoryElem.setAttributes(tempElem.getAttributes());

    YFS_Shipment_Line oShipmentLine = oContainerDtl.getShipmentLine();
    // Segment and SegmentType are set only when the detail has a shipment line. They go on
    // Inventory alone, because InventoryItem takes its attributes from tempElem, not from
    // inventoryElem.
    if (!YFCObject.isVoid(oShipmentLine)) {
      inventoryElem.setAttribute("Segment", oShipmentLine.getSegment());
      inventoryElem.setAttribute("SegmentType", oShipmentLine
          .getSegment_Type());
    }

    YFCElement invItemElem = inventoryElem.createChild("InventoryItem");
    invItemElem.setAttributes(tempElem.getAttributes());
  }

  /**
   * Overload for tags recorded directly on a shipment line rather than inside a container. The
   * Inventory child takes the shipment line's attributes, and the extension point is told to use
   * the sort location.
   */
  private static YFCElement getInvDocForTag(YFSContext oEnv, YFCDocument oInvDoc,
      YFS_Shipment oShipment, String sCurrNode,
      YFS_Shipment_Tag_Serial oTagSerial, YFS_Shipment_Line oShipmentLine,
      boolean bUnship) {
    YFCElement oAdjLocInvDocElem =
        getInvUpdAPIXML(oEnv, oInvDoc, oShipment, sCurrNode);
    YFCElement oSourceElem =
        appendSourceElem(oEnv, oAdjLocInvDocElem, oShipment, sCurrNode, true);

    YFCElement oInventoryElem = oSourceElem.createChild("Inventory");
    putShipmentLineElem(oEnv, oShipmentLine, oInventoryElem);
    putAuditElem(oEnv, oShipmentLine, oShipment, oAdjLocInvDocElem);
    YDMContainerCommon.getInstance().putTagSerialElem(oEnv, oTagSerial,
        oInventoryElem);

    int iSign = bUnship ? 1 : -1;
    oInventoryElem.setAttribute("Quantity", iSign * oTagSerial.getQuantity());

    return oAdjLocInvDocElem;
  }

  /**
   * Builds the adjustment for a shipment line's leftover quantity that is neither containerized
   * nor tagged, signed the same way as the tag builders.
   */
  private static YFCElement getInvDocForLine(YFSContext oEnv, YFCDocument oInvDoc,
      YFS_Shipment oShipment, String sCurrNode,
      YFS_Shipment_Line oShipmentLine, double dRemainingQty, boolean bUnship) {
    YFCElement oAdjLocInvDocElem =
        getInvUpdAPIXML(oEnv, oInvDoc, oShipment, sCurrNode);
    YFCElement oSourceElem =
        appendSourceElem(oEnv, oAdjLocInvDocElem, oShipment, sCurrNode, true);

    YFCElement oInventoryElem = oSourceElem.createChild("Inventory");
    putShipmentLineElem(oEnv, oShipmentLine, oInventoryElem);
    putAuditElem(oEnv, oShipmentLine, oShipment, oAdjLocInvDocElem);

    int iSign = bUnship ? 1 : -1;
    oInventoryElem.setAttribute("Quantity", iSign * dRemainingQty);

    return oAdjLocInvDocElem;
  }

  /**
   * Joins trimmed item, UOM, product class and tag number with "|". A null field and a blank field
   * both become empty, so " I1 " and "I1" give the same key. Without a tag, the key ends in a bare
   * "|".
   */
  private static String getInvMapKey(YFSContext oEnv,
      YFS_Container_Details oContainerDtl, YFS_Shipment_Tag_Serial oTagSerial) {
    return getTrimmedString(oContainerDtl.getItem_Id()) + "|"
        + getTrimmedString(oContainerDtl.getUom()) + "|"
        + getTrimmedString(oContainerDtl.getProduct_Class()) + "|"
        + (oTagSerial == null ? "" : getTrimmedString(oTagSerial
            .getTag_Number()));
  }

  /**
   * Same key layout built from a shipment line, so keys from both sources have the same shape.
   */
  private static String getInvMapKey(YFSContext oEnv,
      YFS_Shipment_Line oShipmentLine, YFS_Shipment_Tag_Serial oTagSerial) {
    return getTrimmedString(oShipmentLine.getItem_Id()) + "|"
        + getTrimmedString(oShipmentLine.getUom()) + "|"
        + getTrimmedString(oShipmentLine.getProduct_Class()) + "|"
        + (oTagSerial == null ? "" : getTrimmedString(oTagSerial
            .getTag_Number()));
  }

  /**
   * Null becomes "" so that keys never contain the text "null".
   */
  private static String getTrimmedString(String sStr) {
    if (sStr == null) {
      return "";
    } else {
      return sStr.trim();
    }
  }

  public static Map getInvListForUnContainerizedQty(YFSContext oEnv,
      YFCDocument oInvDoc, YFS_Shipment_Line oShipmentLine,
      YFS_Shipment oShipment, String sCurrNode, boolean bUnship) {
    // Running total of the non-zero tag quantities, subtracted below to find the untagged
    // remainder.
    double dTotTagQty = 0;
    Map oInvDocMap = new HashMap();

    // loop through the tag serial list of the shipment line and create an XML
    // per tag serial
    // then add the quantity remaining as a different XML
    // and put each one in a map based on the string formed of item, tag serial
    // no, product class and uom
    for (Iterator oIter = oShipmentLine.getShipmentTagSerialList().iterator(); oIter
        .hasNext();) {
      YFS_Shipment_Tag_Serial oTagSerial =
          (YFS_Shipment_Tag_Serial) oIter.next();

      // A zero-quantity tag produces no element and adds nothing to the total.
      if (oTagSerial.getQuantity() == 0) {
        continue;
      }

      dTotTagQty += oTagSerial.getQuantity();

      String sInvDocMapKey = getInvMapKey(oEnv, oShipmentLine, oTagSerial);

      addInvDocToInvMap(oEnv, oInvDocMap, sInvDocMapKey, getInvDocForTag(oEnv,
          oInvDoc, oShipment, sCurrNode, oTagSerial, oShipmentLine, bUnship));
    }

    // Leftover quantity: actual 10, containerized 4 and tags 3 leave 3, which becomes one element
    // with Quantity -3 when shipping. A zero or negative leftover produces no element.
    double dRemainingQty =
        oShipmentLine.getShipmentLineActualQuantity()
            - oShipmentLine.getContainerizedQty() - dTotTagQty;
    if (YFCDoubleUtils.greaterThan(dRemainingQty, 0.0)) {
      String sInvDocMapKey = getInvMapKey(oEnv, oShipmentLine, null);

      addInvDocToInvMap(oEnv, oInvDocMap, sInvDocMapKey, getInvDocForLine(oEnv,
          oInvDoc, oShipment, sCurrNode, oShipmentLine, dRemainingQty, bUnship));
    }

    return oInvDocMap;
  }

  /**
   * Copies every template attribute of the shipment line onto Inventory and onto a new
   * InventoryItem child, then removes FifoNo from both. FifoNo is therefore never passed on from
   * the line.
   */
  private static void putShipmentLineElem(YFSContext oEnv,
      YFS_Shipment_Line oShipmentLine, YFCElement oInventoryElem) {
    YFCElement template = getShipmentLineTemplate(oEnv);
    YFCDocument tempDoc =
        YFCDocument.createDocument(YFS_Shipment_LineDBHome.getInstance()
            .getXMLName());
    YFCElement tempElem = tempDoc.getDocumentElement();
    tempElem = oShipmentLine.getXML(tempDoc, template);

    oInventoryElem.setAttributes(tempElem.getAttributes());
    YFCElement oInvItemElem = oInventoryElem.createChild("InventoryItem");
    oInvItemElem.setAttributes(tempElem.getAttributes());

    oInventoryElem.removeAttribute("FifoNo");
    oInvItemElem.removeAttribute("FifoNo");
  }

  /**
   * Built on the first call to getShipmentLineTemplate and reused for every later shipment line in
   * the process.
   */
  private static YFCElement _oShipmentLineTemplate = null;

  /**
   * The template lists every XML attribute name of YFS_Shipment_Line with an empty value. Lock,
   * create/modify timestamp, user and program attributes and Action are then removed, so
   * putShipmentLineElem never copies them into inventory XML.
   */
  private static YFCElement getShipmentLineTemplate(YFSContext oEnv) {
    if (_oShipmentLineTemplate != null) {
      return _oShipmentLineTemplate;
    }
    _oShipmentLineTemplate =
        YFCDocument.createDocument("ShipmentLine").getDocumentElement();
    Iterator i = YFS_Shipment_Line.getXMLAttributeNames().iterator();
    while (i.hasNext()) {
      String sName = (String) i.next();
      _oShipmentLineTemplate.setAttribute(sName, "");
    }
    _oShipmentLineTemplate.removeAttribute("Lockid");
    _oShipmentLineTemplate.removeAttribute("Createts");
    _oShipmentLineTemplate.removeAttribute("Modifyts");
    _oShipmentLineTemplate.removeAttribute("Createuserid");
    _oShipmentLineTemplate.removeAttribute("Modifyuserid");
    _oShipmentLineTemplate.removeAttribute("Createprogid");
    _oShipmentLineTemplate.removeAttribute("Modifyprogid");
    _oShipmentLineTemplate.removeAttribute("Action");

    return _oShipmentLineTemplate;
  }

  /**
   * For each shipment line that carries an inventory attribute request, the inventory item is
   * found or created under the enterprise's inventory organization. A tag is built for that item,
   * the requested attributes are copied onto it using the node's item details, and
   * getAndUpdateTagDetails is called. Lines without a request are skipped.
   */
  public void updateInventoryTagIfRequired(YFSContext oEnv,
      YFS_Shipment oShipment, SortedSet oSet) {
    // Looked up once for the whole set, so an unknown enterprise fails before any line is
    // processed.
    String sInvOrgCode = getInventoryOrgCode(oEnv, oShipment
        .getEnterprise_Code());
    for (Iterator i = oSet.iterator(); i.hasNext();) {
      YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) i.next();
      YFS_Shipment_Line_Req_Tag oShipTag = oShipmentLine
          .getShipmentLineInvAttRequest();
      if (YFCObject.isVoid(oShipTag)) {
        continue;
      }

      YFS_Inventory_Item oInvItem =
          INVFactory
              .getInstance()
              .getAvailabilityManager()
              .readInventoryItem(oEnv, sInvOrgCode, oShipmentLine.getItem_Id(),
                  oShipmentLine.getUom(), oShipmentLine.getProduct_Class());
      // Creates the inventory item when none exists yet, so the tag below always has an item key.
      if (YFCObject.isVoid(oInvItem)) {
        oInvItem =
            INVFactory.getInstance().getInventoryUpdate().insertInventoryItem(
                oEnv, sInvOrgCode, oShipmentLine.getItem_Id(),
                oShipmentLine.getUom(), oShipmentLine.getProduct_Class());
      }

      YFS_Inventory_Tag oInvTag = YFS_Inventory_Tag.newInstance(oEnv);
      oInvTag.setInventory_Item_Key(oInvItem.getInventory_Item_Key());

      // bCreateNewInstance is false, so an item the node cannot resolve throws YCM711_002 instead
      // of getting a placeholder.
      YFS_Item oItem =
          getNodeItemDetails(oEnv, oShipment.getShipnode_Key(), oShipment
              .getEnterprise_Code(), oShipmentLine.getItem_Id(), oShipmentLine
              .getUom(), "", "", false);
      INVFactory.getInstance().getInventoryUpdate().setTagAttributesOnObject(
          oEnv, oShipTag, oInvTag, oItem);

      oInvTag =
          INVFactory.getInstance().getInventoryUpdate().getAndUpdateTagDetails(
              oEnv, oInvTag, oItem, true);
    }

  }

  /**
   * Throws YCP0011, with EnterpriseCode set, when no organization row exists for the code.
   * Otherwise it returns that organization's inventory organization code.
   */
  private String getInventoryOrgCode(YFSContext oEnv, String sOrg) {
    String sInvOrgCode = null;
    YFS_Organization org =
        YFS_OrganizationDBHome.getInstance().selectWithPK(oEnv, sOrg);
    if (org == null) {
      YFCException e = new YFCException("YCP0011");
      e.setAttribute("EnterpriseCode", sOrg);
      throw e;
    } else {
      sInvOrgCode = org.getInventory_Organization_Code();
    }
    return sInvOrgCode;
  }

  /**
   * Builds a SerialDetail element from the shipment line and tag serial, then looks up and
   * validates the serial. Serial inventory is recorded only when the serial exists; an unknown
   * serial records nothing and raises no error.
   */
  public static void updateGlobalSerialForShipping(YFSContext oEnv,
      YFS_Shipment oShipment, YFS_Shipment_Line oShipmentLine,
      YFS_Shipment_Tag_Serial oTagSerial, boolean bUnship) {
    YFCElement serialElem =
        YFCDocument.createDocument("SerialDetail").getDocumentElement();
    serialElem.setAttribute("SerialNo", oTagSerial.getSerial_No());
    serialElem.setAttribute("ItemID", oShipmentLine.getItem_Id());
    serialElem.setAttribute("UnitOfMeasure", oShipmentLine.getUom());
    serialElem.setAttribute("ProductClass", oShipmentLine.getProduct_Class());
    serialElem.setAttribute("OrganizationCode", oShipment.getEnterprise_Code());
    serialElem.setAttribute("ShipNode", oShipment.getShipnode_Key());
    serialElem.setAttribute("TagNumber", oTagSerial.getTag_Number());
    serialElem.setAttribute("CountryOfOrigin", oShipmentLine
        .getCountry_Of_Origin());
    serialElem.setAttribute("FifoNo", oShipmentLine.getFifo_No());
    serialElem.setAttribute("ShipByDate", oTagSerial.getShip_By_Date());
    serialElem.setAttribute("Segment", oShipmentLine.getSegment());
    serialElem
        .setAttribute("SegmentType", oShipmentLine.getSegment_Type());

    YFS_Global_Serial_Num oSerial =
        getSerialNotAlreadyShippedOrReceived(oEnv, oShipment, serialElem);

    if (oSerial != null) {
      INVFactory.getInstance().getGlobalSerialManager().recordSerialInventory(
          oEnv, serialElem, bUnship);
    }
  }

  /**
   * Returns the looked-up serial, which may be null. Before returning, validateSerial throws if
   * the serial already sits at the shipment's receiving node or has already left its ship node.
   */
  private static YFS_Global_Serial_Num getSerialNotAlreadyShippedOrReceived(
      YFSContext oEnv, YFS_Shipment oShipment, YFCElement serialElem) {
    YFS_Global_Serial_Num oSerial =
        INVFactory.getInstance().getGlobalSerialManager().getSerialNum(oEnv,
            serialElem);
    validateSerial(oEnv, oSerial, oShipment);
    return oSerial;
  }

/**
 * Checks only a serial that exists and has a ship node. A serial at the receiving node with AtNode
 * "Y" throws INV80_032. A serial at the ship node with AtNode "N" throws INV80_030: for example,
 * AtNode N at N1 on a shipment from N1. If both match, the later INV80_030 replaces the first.
 */
private static void validateSerial(YFSContext env,
      YFS_Global_Serial_Num oSerial, YFS_Shipment oShipment) {
    boolean bThrow = false;

    if(oSerial!=null && !YFCObject.isVoid(oSerial.getShipnode_Key()))
    {
        YFCException ex = null;
        if (oSerial != null
                && YFCObject.equals(oSerial.getShipnode_Key(), oShipment
                        .getReceiving_Node())
                && YFCObject.equals(oSerial.getAt_Node(), "Y")) {
            bThrow = true;
            ex = new YFCException("INV80_032");
        }
        if (oSerial != null
                && YFCObject.equals(oSerial.getShipnode_Key(), oShipment
                        .getShipnode_Key())
                && YFCObject.equals(oSerial.getAt_Node(), "N")) {
            bThrow = true;
            ex = new YFCException("INV80_030");
        }

        // Both exceptions carry the serial's node and number.
        if (bThrow) {
            ex.setAttribute("Node", oSerial.getShipnode_Key());
            ex.setAttribute("SerialNo", oSerial.getSerial_No());
            throw ex;
        } 
    }
}

  /**
   * Container-detail overload. For outbound shipments it validates and records the serial object.
   * For other shipments it writes the serial row directly, marked as not at a node.
   */
  public static void updateGlobalSerialForShipping(YFSContext oEnv,
      YFS_Shipment oShipment, YFS_Shipment_Container oContainer,
      YFS_Container_Details oContainerDtl,
      YFS_Shipment_Tag_Serial oTagSerial, boolean bUnship) {
    YFCElement serialElem =
        massageSerialElementFromContainerDetail(oEnv, oShipment, oContainer,
            oContainerDtl, oTagSerial);

    if (oShipment.isOutbound()) {
      YFS_Global_Serial_Num oSerial =
          getSerialNotAlreadyShippedOrReceived(oEnv, oShipment, serialElem);

      if (oSerial != null) {
        INVFactory.getInstance().getGlobalSerialManager()
            .recordSerialInventory(oEnv, oSerial, bUnship);
      }
    } else {
      updateGlobalSerialForInboundShipment(oEnv, serialElem, oShipment);
    }
  }

  private static void updateGlobalSerialForInboundShipment(YFSContext oEnv,
      YFCElement serialElem, YFS_Shipment oShipment) {
    // look up the inventory item key when the serial element doesn't carry one
    if (YFCObject.isVoid(serialElem.getAttribute("InventoryItemKey"))) {
      YFS_Inventory_Item oInvItem = getInventoryItem(oEnv, serialElem, true);
      serialElem.setAttribute("InventoryItemKey", oInvItem
          .getInventory_Item_Key());
    }

    // The new row takes every attribute the element maps to and is marked AtNode "N".
    YFS_Global_Serial_Num oSerial = YFS_Global_Serial_Num.newInstance(oEnv);
    oSerial.readXML(serialElem);
    oSerial.setAt_Node("N");
    try {
      oSerial.insert();
    } catch (YFCDBException ex) {
      // YFC0001 from the insert leads to updating the existing row instead. Any other database
      // error is rethrown unchanged.
      if (YFCObject.equals(ex.getLastErrorCode(), "YFC0001")) {
        oSerial = handleSerialUpdate(oEnv, serialElem, oShipment);
      } else {
        throw ex;
      }
    }

    // Whether inserted or updated, the serial is added to the context's serial cache so later
    // lookups in the same context can find it.
    if (oSerial != null) {
      INVFactory.getCache(oEnv).addGlobalSerialNumToCache(oEnv, oSerial);
    }
  }

  /**
   * Reads the existing serial by key and applies the same node checks as the outbound path. It
   * then overlays the element's attributes, sets AtNode "N" and saves with updateRecursive.
   */
  private static YFS_Global_Serial_Num handleSerialUpdate(YFSContext oEnv,
      YFCElement serialElem, YFS_Shipment oShipment) {
    YFS_Global_Serial_Num oSerial =
        INVFactory.getInstance().getGlobalSerialManager().getSerialNumFromKey(
            oEnv, serialElem, false);

    validateSerial(oEnv, oSerial, oShipment);

    oSerial.readXML(serialElem);
    oSerial.setAt_Node("N");
    oSerial.updateRecursive();
    return oSerial;
  }

  /**
   * Keys the lookup on the element's ItemID, OrganizationCode, ProductClass and UnitOfMeasure.
   * When the item is missing and createIfRequired is set, it calls lockInventoryItem and reads
   * again, returning that second result as is.
   */
  private static YFS_Inventory_Item getInventoryItem(YFSContext ctx,
      YFCElement serialElem, boolean createIfRequired) {
    YFSAvailabilityManager oAvail =
        INVFactory.getInstance().getAvailabilityManager();
    YFS_INVENTORY_MAIN_STRUCT oInvMain = new YFS_INVENTORY_MAIN_STRUCT();
    oInvMain.sItemId = serialElem.getAttribute("ItemID");
    oInvMain.sOrganizationCode = serialElem.getAttribute("OrganizationCode");
    oInvMain.sProductClass = serialElem.getAttribute("ProductClass");
    oInvMain.sUOM = serialElem.getAttribute("UnitOfMeasure");

    YFS_Inventory_Item oInvItem = oAvail.getInventoryItem(ctx, oInvMain);
    if (oInvItem == null && createIfRequired) {
      oAvail.lockInventoryItem(ctx, oInvMain);
      oInvItem = oAvail.getInventoryItem(ctx, oInvMain);
    }
    return oInvItem;
  }

  /**
   * Same fields as the shipment-line SerialDetail, but taken from the container detail. Segment
   * values come from the shipment line whose key the detail holds. Extensions registered on the
   * massage point may then change or replace the element, and the struct's element is what gets
   * returned.
   */
  private static YFCElement massageSerialElementFromContainerDetail(
      YFSContext oEnv, YFS_Shipment oShipment,
      YFS_Shipment_Container oContainer, YFS_Container_Details oContainerDtl,
      YFS_Shipment_Tag_Serial oTagSerial) {
    YFCElement serialElem =
        YFCDocument.createDocument("SerialDetail").getDocumentElement();
    serialElem.setAttribute("SerialNo", oTagSerial.getSerial_No());
    serialElem.setAttribute("ItemID", oContainerDtl.getItem_Id());
    serialElem.setAttribute("UnitOfMeasure", oContainerDtl.getUom());
    serialElem.setAttribute("ProductClass", oContainerDtl.getProduct_Class());
    serialElem.setAttribute("OrganizationCode", oShipment.getEnterprise_Code());
    serialElem.setAttribute("ShipNode", oShipment.getShipnode_Key());
    serialElem.setAttribute("TagNumber", oTagSerial.getTag_Number());
    serialElem.setAttribute("CountryOfOrigin", oContainerDtl
        .getCountry_Of_Origin());
    serialElem.setAttribute("FifoNo", oContainerDtl.getFifo_No());
    serialElem.setAttribute("ShipByDate", oTagSerial.getShip_By_Date());

    serialElem.setAttribute("Segment",
    		oShipment.getShipmentLine(oContainerDtl.getShipment_Line_Key()).getSegment());
    serialElem.setAttribute("SegmentType",
    		oShipment.getShipmentLine(oContainerDtl.getShipment_Line_Key()).getSegment_Type());
    
    YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
    YDMMassageSerialElementStruct struct = new YDMMassageSerialElementStruct();
    struct.setSerialElement(serialElem);
    struct.setContainer(oContainer);
    epr.invokeExtensions(oEnv,
        "com.pelmevel.ydm.ep.massageSerialElement", struct);
    serialElem = struct.getSerialElement();
    return serialElem;
  }

  /**
   * Resolves the catalog organization and asks the item factory for the node's item. A
   * YFCException from that lookup is only logged and then treated like a missing item. A missing
   * item either throws or, when bCreateNewInstance is set, becomes an in-memory placeholder.
   */
  public YFS_Item getNodeItemDetails(YFSContext oEnv, String node,
      String enterpriseCode, String itemId, String uom, String globalItemId,
      String transactionalUOM, boolean bCreateNewInstance) {
    YFS_Item oItem = null;

    if (_cat.isDebugEnabled()) {
      _cat.debug("Parameters:" + node + ", " + enterpriseCode + ", " + itemId
          + ", " + uom + ", " + globalItemId + ", " + transactionalUOM);
    }

    //
    // First, since we have the enterprise code, from that we have to
    // fetch the organization code of the catalog organization and then get the
    // Item from the Catalog Organization corresponding to this Logical
    // Organization
    // We need these values to fetch the item
    //
    if (_cat.isDebugEnabled()) {
      _cat.debug("dereferencing enterprise org code to catalog org code");
    }

    // Stays empty when no enterprise is given, so the item lookup runs without a catalog
    // organization.
    String sOrgCode = "";
    if (!YFCObject.isVoid(enterpriseCode)) {
      sOrgCode = getCatalogOrganizationCode(oEnv, enterpriseCode);
    }

    // a failed lookup is only logged; a missing item is handled below
    try {
      oItem = YCMFactory.getInstance().getItemFactory()
          .getNodeItemDetails(oEnv, node, sOrgCode, itemId, uom, globalItemId,
              transactionalUOM);
    } catch (YFCException ex) {
      _cat.debug("Get Item Details:");
      _cat.warn(oEnv.getProgID(), ex);
    }

    if (oItem == null) {
      if (!bCreateNewInstance) {
    	YFCException ex = new YFCException("YCM711_002");
        ex.setAttribute("OrganizationCode", sOrgCode);
        ex.setAttribute("ItemID", itemId);
        ex.setAttribute("UnitOfMeasure", uom);
        throw ex;
      }
      
      if (_cat.isDebugEnabled()) {
        _cat.debug("Didn't get item. Instatiating new.");
      }
      // The placeholder uses the enterprise code, not the catalog code, as its organization, and
      // uses the item ID as both descriptions.
      oItem = YFS_Item.newInstance(oEnv);
      oItem.setItem_Id(itemId);
      oItem.setUom(uom);
      oItem.setOrganization_Code(enterpriseCode);
      oItem.setGlobal_Item_Id(globalItemId);
      oItem.setShort_Description(itemId);
      oItem.setDescription(itemId);
    }

    // If the item has no velocity code, take the MAX of the velocity codes
    // configured as common codes for DEFAULT.
    if (YFCObject.isVoid(oItem.getVelocity_Code())) {
      List commonCodesList =
          YFSRuleManager.getCommonCodeList(oEnv, "VELOCITY_CODE", "DEFAULT");
      List velList = new ArrayList();

      for (Iterator i = commonCodesList.iterator(); i.hasNext();) {
        YFS_Common_Code oCode = (YFS_Common_Code) i.next();
        velList.add(oCode.getCode_Value());
      }

      if (!velList.isEmpty()) {
        // Collections.max compares Strings by natural order, so codes A, C and B give C, and "9"
        // beats "10". When no codes are configured, the velocity code stays void.
        String sVelCode = (String) Collections.max(velList);
        oItem.setVelocity_Code(sVelCode);
      }
    }

    return oItem;
  }

  /**
   * Throws YCM0019, with no attributes, when the enterprise has no organization row.
   */
  private String getCatalogOrganizationCode(YFSContext oEnv,
      String sEnterpriseCode) {
    YFS_Organization oOrg =
        YFS_OrganizationDBHome.getInstance().selectWithPK(oEnv,
            sEnterpriseCode);

    if (oOrg == null) {
      throw new YFCException("YCM0019");
    }

    return oOrg.getCatalog_Organization_Code();
  }

	/**
	 * Returns a schedule already chosen for this line if the line carries its key. Otherwise it
	 * asks the order line for the best match, filtered by item attributes when a shipment line is
	 * given. The chosen key is written back onto the line, so a repeated call returns the same
	 * schedule without matching again.
	 */
	public static YFS_Order_Line_Schedule getOrderLineScheduleForShipmentLine(
			YFSContext oCtx, List<YFS_Order_Line_Schedule> usedOlsList,
			String sTranId, YFS_Order_Line orderLine, String orderReleaseKey,
			YFS_Shipment_Line shipLine, YFS_Shipment shipment) {
		YFS_Order_Line_Schedule ols = null;

		if (shipLine != null) {
			ols = getPreviouslyFoundSchedule(orderLine, (String) shipLine.getAttribute("OrderLineScheduleKey"), usedOlsList);
			if (ols != null) {
				return ols;
			}
		}

		// Null when no transaction ID is given; it is passed to the matcher either way.
		List<YFSPipelineStatusStruct> pickupStatusList = getPickupStatusListForSchedule(oCtx, sTranId, orderLine);

		if (shipLine == null) {
			// if no shipment line, get best matching schedule without item
			// attributes
			ols = orderLine
					.getBestMatchingScheduleForItemAttrs(usedOlsList, shipment
							.getShip_From_Node(), shipment.getReceiving_Node(),
							null, null, null, null, orderReleaseKey, null,
							pickupStatusList);
		} else {
			// if there is a shipment line, get line based on attributes in that
			// line
			ols = orderLine
					.getBestMatchingScheduleForItemAttrs(usedOlsList, shipment
							.getShip_From_Node(), shipment.getReceiving_Node(),
							null, shipLine.getItem_Id(), shipLine.getUom(),
							shipLine.getProduct_Class(), orderReleaseKey,
							shipLine.getQuantity(), pickupStatusList);
		}

		// remember the scheduleline so we can use it later
		if (shipLine != null && ols != null) {
			// This is the attribute that getPreviouslyFoundSchedule reads on the next call for the
			// same line.
			shipLine.setAttribute("OrderLineScheduleKey", ols.getPrimaryKey());
		}

		return ols;

	}

	/**
	 * Element-based twin of the method above. It caches the key on the element and matches on its
	 * ItemID, UnitOfMeasure, ProductClass and Quantity attributes.
	 */
	public static YFS_Order_Line_Schedule getOrderLineScheduleForShipmentLine(
			YFSContext oCtx, List<YFS_Order_Line_Schedule> usedOlsList,
			String sTranId, YFS_Order_Line orderLine, String orderReleaseKey,
			YFCElement shipLineElem, YFS_Shipment shipment) {
		YFS_Order_Line_Schedule ols = null;

		if (shipLineElem != null) {
			ols = getPreviouslyFoundSchedule(orderLine, shipLineElem
					.getAttribute("OrderLineScheduleKey"), usedOlsList);
			if (ols != null) {
				return ols;
			}
		}

		List<YFSPipelineStatusStruct> pickupStatusList = getPickupStatusListForSchedule(
				oCtx, sTranId, orderLine);

		if (shipLineElem == null) {
			// if no shipment line, get best matching schedule without item
			// attributes
			ols = orderLine.getBestMatchingScheduleForItemAttrs(usedOlsList,
					shipment.getShip_From_Node(), shipment
							.getReceiving_Node(), null, null, null, null,
					orderReleaseKey, null, pickupStatusList);
		} else {
			// if there is a shipment line, get line based on attributes in that
			// line
			ols = orderLine.getBestMatchingScheduleForItemAttrs(usedOlsList,
					shipment.getShip_From_Node(), shipment
							.getReceiving_Node(), null, shipLineElem
							.getAttribute("ItemID"), shipLineElem
							.getAttribute("UnitOfMeasure"), shipLineElem
							.getAttribute("ProductClass"), orderReleaseKey,
					shipLineElem.getDoubleAttribute("Quantity"),
					pickupStatusList);
		}

		// remember the schedule line, so we can used it later
		if (shipLineElem != null && ols != null) {
			shipLineElem.setAttribute("OrderLineScheduleKey", ols
					.getPrimaryKey());
		}

		return ols;
	}

	/**
	 * A void key returns null. Otherwise the schedule is looked up on the order line by key and
	 * added to usedOlsList once; the contains check prevents duplicates. A key that matches no
	 * schedule returns null, and the caller then falls through to a fresh match.
	 */
	private static YFS_Order_Line_Schedule getPreviouslyFoundSchedule(
			YFS_Order_Line oLine, String prevOlsKey,
			List<YFS_Order_Line_Schedule> usedOlsList) {
	  
		if (YFCCommon.isVoid(prevOlsKey)) {
			return null;
		}
					
		YFS_Order_Line_Schedule ols = oLine.getSchedule(prevOlsKey);
		if (ols != null && !usedOlsList.contains(ols)) {
		  usedOlsList.add(ols);
		}
		return ols;
	}

  /**
   * Asks for pickup statuses of the order line's single pipeline, with an empty second list.
   * Without a transaction ID it returns null and skips the workflow call.
   */
  private static List<YFSPipelineStatusStruct> getPickupStatusListForSchedule(
      YFSContext oCtx, String sTranId, YFS_Order_Line orderLine) {
    List<YFSPipelineStatusStruct> pickupStatusList = null;
    if (sTranId != null) {
      pickupStatusList =
          YFSWorkFlowManager.getPickupStatus(oCtx, Arrays
              .asList(new String[] { orderLine.getPipeline_Key() }),
              new ArrayList(), sTranId);
    }
    return pickupStatusList;
  }

  /**
   * True when the quantity change is negative, or when either the shipment or the line action is
   * Cancel or Delete. A null change counts as no change: for example, -2 gives true, while 0 with
   * null actions gives false.
   */
  public static boolean isRemovingFromShipment(String shipmentAction,
      String shipmentLineAction, Double changeInQty) {
    return (!YFCCommon.isVoid(changeInQty) && YFCDoubleUtils.lessThan(
        changeInQty, 0.0))
        || YFCCommon.equals(shipmentAction, "Cancel")
        || YFCCommon.equals(shipmentAction, "Delete")
        || YFCCommon.equals(shipmentLineAction, "Cancel")
        || YFCCommon.equals(shipmentLineAction, "Delete");
  }

  /**
   * Removal wins over the other cases. Otherwise an unconfirmed shipment gives INCLUDE_SHIPMENT,
   * and a confirmed one gives SHIP_ORDER if created or SHIP_SHIPMENT if not. For example,
   * confirmed and not created with no removal gives SHIP_SHIPMENT. The base ID is then mapped to
   * the document type's ORDER_FULFILLMENT transaction.
   */
  public static String getTranIdForPickupStatuses(YFSContext oCtx,
      boolean created, boolean confirmed, String docType,
      String shipmentAction, String shiplineAction, Double changeInQty) {
    String baseTranId;
    if (isRemovingFromShipment(shipmentAction, shiplineAction, changeInQty)) {
      baseTranId = "REMOVE_SHIPMENT";
    } else if (!confirmed) {
      baseTranId = "INCLUDE_SHIPMENT";
    } else {
      baseTranId = created ? "SHIP_ORDER" : "SHIP_SHIPMENT";
    }
    return YDMWorkflowBridge.getTransactionIdForDocumentType(oCtx, docType,
        "ORDER_FULFILLMENT", baseTranId);
  }
}
