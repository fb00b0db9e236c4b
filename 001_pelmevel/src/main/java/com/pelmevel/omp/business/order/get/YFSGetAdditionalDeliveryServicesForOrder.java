/*
 * Answers a request for the delivery service items that can be added to an order's product lines,
 * returned as an XML document built from the order. The order header is read from the root Order
 * element and the output shape comes from the API template configured for the order's document
 * type and enterprise, so an element or attribute is written only when the template holds it.
 * Qualifying product lines are sorted by ship-to and node fields, then grouped by ship-to address,
 * ship node, receiving node, merge node and requested dates. Each group becomes a
 * DeliveryServiceGroup element holding its lines, each line's valid delivery services, and a
 * deduplicated list of the service items seen across the group. That list is shared between
 * appendOrderLine, which fills it, and appendShipToAndDeliveryGroup and addDSLines, which write it
 * under the previous group before a new group starts, so the call order in getAdditionalServices
 * matters.
 */
package com.pelmevel.omp.business.order.get;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.pricing.OMPPricingUtil;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Option;
import com.pelmevel.shared.dbi.YFS_Item_Service_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.omp.OMPPricingManager;
import com.pelmevel.shared.ycm.YCMConstants;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSErrors;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Every method here is static, so callers use the class directly and pass all working data through
 * parameters.
 */
public class YFSGetAdditionalDeliveryServicesForOrder implements YFSErrors, OMPLiterals, YCMConstants, OMPConstants {

    /**
     * Logger used to time processGetAdditionalDeliveryServicesForOrder.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSGetAdditionalDeliveryServicesForOrder.class);

    /**
     * method to test getAdditionalDeliveryServicesForOrder API
     *
     * @param args
     */
    public static void main(String[] args) throws Exception {
        // The first command-line argument must be the path of an XML file whose root is the Order
        // element the API expects.
        YFCDocument document = YFCDocument.parse(new FileReader(args[0]));
        new YFSGetAdditionalDeliveryServicesForOrder();
        YFSContext ctx = null;
        try {
            // Opens a context with fixed credentials; the finally block closes it even if the API
            // call throws, while commit runs only after the output has been printed.
            ctx = new YCPContext("admin", "password");
            YFCDocument outDoc = YFSGetAdditionalDeliveryServicesForOrder.getAdditionalDeliveryServicesForOrder(ctx, document);
            System.out.println(outDoc.getString());
            ctx.commit();
        } finally {
            if (ctx != null) {
                ctx.close();
            }
        }
    }

    /**
     * Purpose - This method is called as part of getAdditionalDeliveryServicesForOrder api
     * <p/>
     * This gives the additional delivery services which can be given to given order lines
     *
     * @param oEnv  - YFSContext.
     * @param inXMLDoc - Input xml will have an Order Element.
     * @return - YFCDocument - It should return list of ShipToGroups , whenever assign Service Items
     *         for Delivery .
     * @throws YFCException
     */
    public static YFCDocument getAdditionalDeliveryServicesForOrder(YFSContext oEnv, YFCDocument inXMLDoc) throws YFCException {
        // Stays null, and is returned as null, when the input document has no document element.
        YFCDocument outXMLDoc = null;
        YFCElement rootNode = inXMLDoc.getDocumentElement();
        if (rootNode != null) {
            outXMLDoc = YFSGetAdditionalDeliveryServicesForOrder.processGetAdditionalDeliveryServicesForOrder(oEnv, rootNode);
        }
        return outXMLDoc;
    }

    /**
     * to process the getAdditionalDeliveryServicesForOrder
     *
     * @param oEnv
     * @param rootNode
     * @return
     * @throws YFCException
     */
    public static YFCDocument processGetAdditionalDeliveryServicesForOrder(YFSContext oEnv, YFCElement rootNode) throws YFCException {
        // The timer is ended only on the successful return path; both exception paths leave it
        // running.
        cat.beginTimer("YFSOrderDetail.processGetAdditionalDeliveryServicesForOrder");
        String orderNo = "";
        String sWhereClause = "";
        YFS_Order_Header oOrderHeader = null;
        YFCDocument outXMLDoc = YFCDocument.createDocument();
        YFCElement templateRootNode = null;
        // node type 1 is an element node
        if ((rootNode.getNodeType() == 1) && (YFCCommon.equals(YFSBusinessCommon.getNodeName(rootNode), "Order"))) {
            // The order can be identified either by EnterpriseCode, OrderNo and DocumentType or by
            // OrderHeaderKey, all read as attributes of the root element and passed through to the
            // header lookup.
            oOrderHeader = YFSSuperOrderManager.getOrderHeader(oEnv, rootNode.getAttribute("EnterpriseCode"), rootNode.getAttribute("OrderNo"), rootNode.getAttribute("OrderHeaderKey"), "WAIT", rootNode.getAttribute("DocumentType"));
            if (oOrderHeader != null) {
                getAdditionalServices(oEnv, rootNode, oOrderHeader, outXMLDoc);
                cat.endTimer("YFSOrderDetail.processGetAdditionalDeliveryServicesForOrder");
                return outXMLDoc;
            }
            // Reached when no order header matches the identifying attributes; the error carries
            // the enterprise code and header key from the input so the caller can see which order
            // was asked for.
            YFCException ex = new YFCException("YFS10001");
            ex.setAttribute("OrderNo", orderNo);
            ex.setAttribute("EnterpriseCode", rootNode.getAttribute("EnterpriseCode"));
            ex.setAttribute("OrderHeaderKey", rootNode.getAttribute("OrderHeaderKey"));
            throw ex;
        }
        // Reached when the root is not an element or is not named Order; the error records the
        // expected and the actual root name.
        YFCException ex = new YFCException("YFS10013");
        ex.setAttribute("Expected Root YFCNode", "Order");
        ex.setAttribute("Actually received YFCNode", YFSBusinessCommon.getNodeName(rootNode));
        throw ex;
    }

    private static String sPrevShipToKey = "";

    /**
     * method to find the additional  deilvery services that can be added to the order line
     *
     * @param oEnv
     * @param rootNode
     * @param oOrderHeader
     * @param outXMLDoc
     */
    private static void getAdditionalServices(YFSContext oEnv, YFCElement rootNode, YFS_Order_Header oOrderHeader, YFCDocument outXMLDoc) {
        YFCElement orderNode = null;
        YFCElement templateRootNode = null;
        //As we are not passing any template directly therefore,
        //getting template doc from org.
        templateRootNode = getTemplateDocumentRootNode(oEnv, rootNode, oOrderHeader);
        // The Order element is built from the header through the template; without it nothing else
        // can be attached, so a null result ends the call with an error.
        orderNode = oOrderHeader.getXML(outXMLDoc, templateRootNode);
        if (orderNode == null) {
            throw new YFCException("YFS10013", "Order Node missing");
        }
        //get the currency
        if (templateRootNode.hasAttribute("Currency")) {
            orderNode.setAttribute("Currency", oOrderHeader.getCurrency());
        }
        // Called before the lines are gathered, so the product and service associations it pushes
        // onto the order lines are in place when getLinesToProcess and appendOrderLine read them.
        oOrderHeader.pushProdServAssocToOrderLine(oEnv, true);
        //Get the OrderLineList into an Array List
        java.util.List prodLinesToProcess = getLinesToProcess(oEnv, oOrderHeader);
        //Sort the order lines based on ship to address. The lines which do not have ship to address in Order Line also needs to be sorted for possible service items.
        java.util.Comparator oShipToComparator = new ShipToComparator();
        // Sorting places lines with the same ship-to person key, ship node, receiving node and
        // merge node next to each other; grouping below does not depend on this order, because it
        // goes through a HashMap.
        java.util.Collections.sort(prodLinesToProcess, oShipToComparator);
        int j;
        // Without a DeliveryServiceGroup element in the template no grouping is done and the
        // output holds only the Order element.
        YFCElement eShipToTempElement = templateRootNode.getChildElement("DeliveryServiceGroup");
        if (eShipToTempElement != null) {
            // go through the sorted map, and group them based on the Keys
            java.util.Map mDeliveryGroupMap = new HashMap();
            java.lang.String sKey = "";
            YFS_Order_Line oProdLine = null;
            for (j = 0; j < prodLinesToProcess.size(); j++) {
                oProdLine = (YFS_Order_Line)prodLinesToProcess.get(j);
                sKey = getKeyFromProdLine(oEnv, oProdLine);
                // Lines with equal keys share one group; for example two lines both shipping from
                // node N1 to the same ship-to key with no dates or other nodes both give
                // "|N1||<ship-to key>|||" and create a single entry.
                if (!mDeliveryGroupMap.containsKey(sKey)) {
                    YFSDeliveryGroupStruct newDeliveryGroupStruct = new YFSDeliveryGroupStruct();
                    newDeliveryGroupStruct.setMergeNode(oProdLine.getMerge_Node());
                    newDeliveryGroupStruct.setReceivingNode(oProdLine.getReceiving_Node());
                    newDeliveryGroupStruct.setShipNode(oProdLine.getShipnode_Key());
                    newDeliveryGroupStruct.setReqDeliveryDate(oProdLine.getReq_Delivery_Date());
                    newDeliveryGroupStruct.setReqShipDate(oProdLine.getReq_Ship_Date());
                    newDeliveryGroupStruct.setPersonInfoShipTo(oProdLine.getPersonInfoShipTo());
                    newDeliveryGroupStruct.setOrderLineList(new ArrayList());
                    mDeliveryGroupMap.put(sKey, newDeliveryGroupStruct);
                }
            }
            // Second pass assigns lines to groups; each line is tested against every group, and it
            // is added to each group it matches, so a single line can appear in more than one
            // group.
            for (j = 0; j < prodLinesToProcess.size(); j++) {
                oProdLine = (YFS_Order_Line)prodLinesToProcess.get(j);
                YFSDeliveryGroupStruct deliveryGroupStruct = new YFSDeliveryGroupStruct();
                java.lang.String sReceivingNode = "";
                java.lang.String sMergeNode = "";
                YFS_Person_Info oPersonInfo = null;
                java.lang.String sShipNode = "";
                YTimestamp reqDeliveryDate = null;
                YTimestamp reqShipDate = null;
                boolean isMatch = false;
                java.util.Iterator i = mDeliveryGroupMap.values().iterator();
                while (i.hasNext()) {
                    deliveryGroupStruct = (YFSDeliveryGroupStruct)i.next();
                    oPersonInfo = deliveryGroupStruct.getPersonInfoShipTo();
                    sMergeNode = deliveryGroupStruct.getMergeNode();
                    reqShipDate = deliveryGroupStruct.getReqShipDate();
                    reqDeliveryDate = deliveryGroupStruct.getReqDeliveryDate();
                    sReceivingNode = deliveryGroupStruct.getReceivingNode();
                    sShipNode = deliveryGroupStruct.getShipNode();
                    // isMatch ignores any field that is empty on the line, so a line without a
                    // ship node, for example, matches groups whatever their ship node is.
                    isMatch = isMatch(oEnv, oPersonInfo, sShipNode, sMergeNode, reqShipDate, reqDeliveryDate, sReceivingNode, oProdLine);
                    if (isMatch) {
                        deliveryGroupStruct.getOrderLineList().add(oProdLine);
                    }
                }
            }
            //ok..we got the lines grouped...lets append it
            java.util.Set newKeySet = mDeliveryGroupMap.keySet();
            String sMapKey = "";
            // Collects the service items for the group currently being written; appendOrderLine
            // adds to it and it is written out when the next group starts or after the loop.
            List lstDelLines = new ArrayList();
            YFCElement eShipToElement = null;
            YFCElement eOrderLinesElement = null;
            YFCElement eOrderLinesTempElement = null;
            // Groups come out in HashMap iteration order, not in the sorted line order.
            Iterator i = newKeySet.iterator();
            while (i.hasNext()) {
                sMapKey = (String)i.next();
                YFSDeliveryGroupStruct deliveryGroupStruct = (YFSDeliveryGroupStruct)mDeliveryGroupMap.get(sMapKey);
                YFS_Person_Info oPersonInfo = deliveryGroupStruct.getPersonInfoShipTo();
                String sMergeNode = deliveryGroupStruct.getMergeNode();
                String sReceivingNode = deliveryGroupStruct.getReceivingNode();
                YTimestamp reqShipDate = deliveryGroupStruct.getReqShipDate();
                YTimestamp reqDeliveryDate = deliveryGroupStruct.getReqDeliveryDate();
                String sShipNode = deliveryGroupStruct.getShipNode();
                //appendShipToAndDeliveryGroup will append previous delivery services along will
                //append current shipping address.
                eShipToElement = appendShipToAndDeliveryGroup(oEnv, sShipNode, oPersonInfo, sMergeNode, sReceivingNode, reqDeliveryDate, reqShipDate, orderNode, eOrderLinesTempElement, eShipToElement, eShipToTempElement, lstDelLines, oProdLine);
                // Must follow the call above, which has already written the previous group's
                // service items; clearing here keeps them from being written again under the new
                // group.
                lstDelLines.clear();
                // The template is the same on every pass, so eOrderLinesElement is either created
                // for every group or stays null for all of them.
                eOrderLinesTempElement = eShipToTempElement.getChildElement("OrderLines");
                if (eOrderLinesTempElement != null) {
                    eOrderLinesElement = orderNode.createChild("OrderLines");
                    eShipToElement.appendChild(eOrderLinesElement);
                }
                if (eOrderLinesElement != null) {
                    java.util.Iterator j1 = deliveryGroupStruct.getOrderLineList().iterator();
                    while (j1.hasNext()) {
                        YFS_Order_Line oProductLine = (YFS_Order_Line)j1.next();
                        // Each line writes its own OrderLine element and adds its delivery service
                        // items to lstDelLines, which builds up across all lines of this group.
                        appendOrderLine(oEnv, oProductLine, eOrderLinesTempElement, eOrderLinesElement, lstDelLines);
                    }
                }
            } //while
            //last ones delivery items
            addDSLines(oEnv, lstDelLines, eShipToTempElement, eShipToElement, oProdLine);
        }
        // The Order element is attached to the output document only after every group has been
        // added to it.
        outXMLDoc.appendChild(orderNode);
    }

    /**
     * to create the key for the order line
     *
     * @param oEnv
     * @param oProdLine
     * @return
     */
    private static String getKeyFromProdLine(YFSContext oEnv, YFS_Order_Line oProdLine) {
        // Builds a key from receiving node, ship node, merge node, ship-to key, requested ship
        // date and requested delivery date, each followed by "|", with an empty value when the
        // field is void. For example receiving node R1 and ship node N1 with the rest void give
        // "R1|N1|||||". The key uses the line's own ship-to key rather than a master ship-to key,
        // as the existing comment notes.
        String sKey = "";
        if (YFCCommon.isVoid(oProdLine.getReceiving_Node())) sKey = "|";
        else sKey = oProdLine.getReceiving_Node() + "|";
        if (YFCCommon.isVoid(oProdLine.getShipnode_Key())) sKey += "|";
        else sKey += oProdLine.getShipnode_Key() + "|";
        if (YFCCommon.isVoid(oProdLine.getMerge_Node())) sKey += "|";
        else sKey += oProdLine.getMerge_Node() + "|";
        //Need to use ShipToAddress and not MasterShipToAddress.
        //Because delivery services are generated based on ShipToAddress
        //and not based on MasterShipToAddress.
        if (YFCCommon.isVoid(oProdLine.getShip_To_Key())) sKey += "|";
        else sKey += oProdLine.getShip_To_Key() + "|";
        if (YFCCommon.isVoid(oProdLine.getReq_Ship_Date())) sKey += "|";
        else sKey += oProdLine.getReq_Ship_Date().getString() + "|";
        if (YFCCommon.isVoid(oProdLine.getReq_Delivery_Date())) sKey += "|";
        else sKey += oProdLine.getReq_Delivery_Date().getString() + "|";
        return sKey;
    }

    /**
     * To check for matching of the order line
     *
     * @param oEnv
     * @param oPersonInfo
     * @param sShipNode
     * @param sMergeNode
     * @param reqShipDate
     * @param reqDeliveryDate
     * @param sReceivingNode
     * @param oProdLine
     * @return
     */
    private static boolean isMatch(YFSContext oEnv, YFS_Person_Info oPersonInfo, String sShipNode, String sMergeNode, YTimestamp reqShipDate, YTimestamp reqDeliveryDate, String sReceivingNode, YFS_Order_Line oProdLine) {
        // A field is checked only when the line has a value for it, and any mismatch clears the
        // flag; fields missing on the line never cause a mismatch.
        boolean isMatch = true;
        if (oProdLine.getPersonInfoShipTo() != null) {
            // Compares the group's stored person-info object with the line's through
            // YFCCommon.equals, unlike the comparator, which compares person info keys.
            if (!YFCCommon.equals(oPersonInfo, oProdLine.getPersonInfoShipTo())) {
                isMatch = false;
            }
        }
        if (!YFCCommon.isVoid(oProdLine.getShipnode_Key())) {
            if (!YFCCommon.equals(sShipNode, oProdLine.getShipnode_Key())) {
                isMatch = false;
            }
        }
        if (!YFCCommon.isVoid(oProdLine.getMerge_Node())) {
            if (!YFCCommon.equals(sMergeNode, oProdLine.getMerge_Node())) {
                isMatch = false;
            }
        }
        if (!YFCCommon.isVoid(oProdLine.getReceiving_Node())) {
            if (!YFCCommon.equals(sReceivingNode, oProdLine.getReceiving_Node())) {
                isMatch = false;
            }
        }
        if (!YFCCommon.isVoid(oProdLine.getReq_Ship_Date())) {
            if (!YFCCommon.equals(reqShipDate, oProdLine.getReq_Ship_Date())) {
                isMatch = false;
            }
        }
        if (!YFCCommon.isVoid(oProdLine.getReq_Delivery_Date())) {
            if (!YFCCommon.equals(reqDeliveryDate, oProdLine.getReq_Delivery_Date())) {
                isMatch = false;
            }
        }
        return isMatch;
    }

    /**
     * get the orderine that we need to process
     *
     * @param oEnv
     * @param oOrder
     * @return
     */
    private static List getLinesToProcess(YFSContext oEnv, YFS_Order_Header oOrder) {
        // Keeps a line only when its item group code is PROD, it has no delivery line associations
        // yet, its item allows the DEL delivery method, and its ordered quantity is above zero; a
        // zero or negative quantity drops the line.
        List lstLines = new ArrayList();
        YFS_Order_Line oLine = null;
        for (Iterator i = oOrder.getOrderLineList().iterator(); i.hasNext();) {
            oLine = (YFS_Order_Line)i.next();
            if (YFCCommon.equals(oLine.getItem_Group_Code(), "PROD") && (oLine.getDeliveryLineAssociationList().size() == 0) && canItemBeDelivered(oEnv, oLine) &&
                YFCDoubleUtils.greaterThan(oLine.getOrdered_Qty(), 0.0)) {
                lstLines.add(oLine);
            }
        }
        return lstLines;
    }

    /**
     * private method to get whether the item is possible to delivered
     *
     * @param oEnv
     * @param oLine
     * @return
     */
    private static boolean canItemBeDelivered(YFSContext oEnv, YFS_Order_Line oLine) {
        // A line whose item details cannot be loaded is treated as not deliverable.
        YFS_Item oProdItem = oLine.getItemDetails(true);
        if (oProdItem != null) if (oProdItem.isDeliveryMethodAllowed("DEL")) return true;
        return false;
    }

    /**
     * private method to calculate the unit price of the delievered item.
     *
     * @param oEnv
     * @param oLine
     * @param oItem
     * @param dQty
     * @return
     */
    private static double getDeliveryItemUnitPrice(YFSContext oEnv, YFS_Order_Line oLine, YFS_Item oItem, double dQty) {
        // The pricing manager is chosen by the pricing engine mode rule; the price is then found
        // with the order's enterprise, price program and currency, the pricing date and address
        // from the manager, and the item's group, id, UOM and default product class at quantity
        // dQty.
        double dPrice = 0;
        YFS_Order_Header oOrder = oLine.getOrder();
        OMPPricingManager mgr = OMPFactory.getInstance().getPricingManager(oEnv, OMPPricingUtil.getPricingEngineModeRule(oEnv));
        YFCDate pricingDate = mgr.getPricingDate(oEnv, oOrder, oLine);
        YFS_Person_Info oPersonInfo = mgr.getPricingAddress(oOrder, oLine);
        mgr.getPricingUOM(oItem, oItem.getUom());
        dPrice = mgr.determinePriceForItem(oEnv, oOrder.getEnterprise_Key(), oOrder.getPrice_Program_Key(), oOrder.getCurrency(), pricingDate.getYTimestamp(), oItem.getItem_Group_Code(), oItem.getItem_Id(), oItem.getUom(), oItem.getDefault_Product_Class(), dQty, oPersonInfo);
        return dPrice;
    }

    /**
     * private method to add the added delivery serive lines into the output document
     *
     * @param oEnv
     * @param lstDelLines
     * @param eShipToTempElement
     * @param eShipToElement
     * @param oLine
     */
    private static void addDSLines(YFSContext oEnv, java.util.List lstDelLines, YFCElement eShipToTempElement, YFCElement eShipToElement, YFS_Order_Line oLine) {
        // Writes nothing for a null or empty list, which is what makes the call for the first
        // group and the call after an empty group harmless.
        if (lstDelLines != null && lstDelLines.size() > 0) {
            YFCElement eDeliveryServicesTempElement = eShipToTempElement.getChildElement("DeliveryServices");
            // Service items are written only when the group template has a DeliveryServices child;
            // the Item template beneath it shapes each item.
            if (eDeliveryServicesTempElement != null) {
                YFCElement eDeliveryServicesElement = eShipToElement.createChild("DeliveryServices");
                eShipToElement.appendChild(eDeliveryServicesElement);
                YFCElement eItemTempElement = eDeliveryServicesTempElement.getChildElement("Item");
                for (int k = 0; k < lstDelLines.size(); k++) {
                    YFS_Item oServItem = (YFS_Item)lstDelLines.get(k);
                    YFCElement eItemElement = oServItem.getXML(eDeliveryServicesElement.getOwnerDocument(), eItemTempElement, "Item");
                    eDeliveryServicesElement.appendChild(eItemElement);
                    // Option details are added only when the Item template asks for ItemOptions;
                    // oLine is used only to find the order and price the options.
                    YFCElement itemOptionsTemp = eItemTempElement.getChildElement("ItemOptions");
                    if (itemOptionsTemp != null) {
                        appendItemOptions(oEnv, oServItem, eItemElement, oLine, itemOptionsTemp);
                    }
                }
            }
            lstDelLines = new ArrayList();
        }
    }

    /**
     * private method to add the item options into the document
     *
     * @param oEnv
     * @param oServiceItem
     * @param itemNode
     * @param oOrderLine
     * @param itemOptionsTemp
     */
    private static void appendItemOptions(YFSContext oEnv, YFS_Item oServiceItem, YFCElement itemNode, YFS_Order_Line oOrderLine, YFCElement itemOptionsTemp) {
        /*<ItemOptions>
          <ItemOption ItemID="" ProductClass="" UnitOfMeasure="" OptionPrice="" IsOptionRequired=""/>
          </ItemOptions>*/
        YFS_Item oOptItem = null;
        YFCElement itemOptionsNode1 = null;
        YFCElement optionItemNode = null;
        // The ItemOptions element is always created, even when the item has no options or the
        // template has no ItemOption child, so it can come out empty.
        YFCElement itemOptionTemp = itemOptionsTemp.getChildElement("ItemOption");
        List lstItemOptions = oServiceItem.getItem_OptionList();
        YFS_Item_Option oOpt = null;
        itemOptionsNode1 = itemNode.createChild("ItemOptions");
        itemNode.appendChild(itemOptionsNode1);
        for (int k1 = 0; k1 < lstItemOptions.size(); k1++) {
            oOpt = (YFS_Item_Option)lstItemOptions.get(k1);
            if (itemOptionTemp != null) {
                // Option items are looked up in the enterprise of the order that owns oOrderLine.
                oOptItem = getOptionItem(oEnv, oOpt, oOrderLine.getOrder().getEnterprise_Key());
                optionItemNode = oOptItem.getXML(itemNode.getOwnerDocument(), itemOptionTemp, "ItemOption");
                if (itemOptionTemp.hasAttribute("OptionPrice")) {
                    // Options are priced for a quantity of one, so OptionPrice equals the unit
                    // price; a unit price of 4.5 gives OptionPrice 4.5.
                    double dQty = 1;
                    double dUnitPrice = OMPPricingUtil.getLineOptionUnitPrice(oEnv, oOrderLine, oOpt, dQty, oServiceItem.getItem_Group_Code());
                    optionItemNode.setAttribute("OptionPrice", dQty * dUnitPrice);
                }
                itemOptionsNode1.appendChild(optionItemNode);
            }
        }
    }

    /**
     * method to get the option details
     *
     * @param oEnv
     * @param oOpt
     * @param sEnterpriseCode
     * @return
     */
    private static YFS_Item getOptionItem(YFSContext oEnv, YFS_Item_Option oOpt, String sEnterpriseCode) {
        YFS_Item oItem = null;
        YCMItemFactory oItemFact = YCMFactory.getInstance().getItemFactory();
        // Looks the option item up by its option item id and option UOM, using the key passed in
        // as the enterprise.
        oItem = oItemFact.getItemDetails(oEnv, sEnterpriseCode, oOpt.getOption_Item_Id(), "", oOpt.getOption_UOM());
        return oItem;
    }

    /**
     * method to fid whether 2 lines match
     *
     * @param oLine1
     * @param oLine2
     * @return
     */
    private static boolean matchLines(YFS_Order_Line oLine1, YFS_Order_Line oLine2) {
        // Returns false when oLine2 is null. Lines without their own ship-to are given the order's
        // ship-to first, which changes the line objects themselves.
        boolean isMatch = true;
        if (oLine2 != null) {
            if (oLine1.getPersonInfoShipTo() == null) oLine1.setPersonInfoShipTo(oLine1.getOrder().getPersonInfoShipTo());
            if (oLine2.getPersonInfoShipTo() == null) oLine2.setPersonInfoShipTo(oLine2.getOrder().getPersonInfoShipTo());
            if (isMatch) {
                // Ship-to addresses match when both are void, or when both are present with equal
                // person info keys; one present and one void is a mismatch.
                if (!YFCCommon.isVoid(oLine1.getPersonInfoShipTo())) {
                    if (!YFCCommon.isVoid(oLine2.getPersonInfoShipTo())) {
                        if (!YFCCommon.equals(oLine1.getPersonInfoShipTo().getPerson_Info_Key(), oLine2.getPersonInfoShipTo().getPerson_Info_Key())) {
                            isMatch = false;
                        }
                    } else {
                        isMatch = false;
                    }
                } else {
                    if (!YFCCommon.isVoid(oLine2.getPersonInfoShipTo())) {
                        isMatch = false;
                    }
                }
            }
            if (isMatch) {
                // Ship node, receiving node and merge node must be equal on both lines; once any
                // check fails the later ones are skipped.
                if (!YFCCommon.equals(oLine1.getShipnode_Key(), oLine2.getShipnode_Key())) {
                    isMatch = false;
                }
            }
            if (isMatch) {
                if (!YFCCommon.equals(oLine1.getReceiving_Node(), oLine2.getReceiving_Node())) {
                    isMatch = false;
                }
            }
            if (isMatch) {
                if (!YFCCommon.equals(oLine1.getMerge_Node(), oLine2.getMerge_Node())) {
                    isMatch = false;
                }
            }
            if (isMatch) {
                // Requested ship dates are compared by date only through getYDate, and only when
                // both lines have one, so a missing date on either side never breaks a match.
                if (!YFCCommon.isVoid(oLine1.getReq_Ship_Date()) && !YFCCommon.isVoid(oLine2.getReq_Ship_Date()))
                    if (!YFCCommon.equals(oLine1.getReq_Ship_Date().getYDate(), oLine2.getReq_Ship_Date().getYDate())) {
                        isMatch = false;
                    }
            }
            if (isMatch) {
                if (!YFCCommon.isVoid(oLine1.getReq_Delivery_Date()) && !YFCCommon.isVoid(oLine2.getReq_Delivery_Date()))
                    if (!YFCCommon.equals(oLine1.getReq_Delivery_Date().getYDate(), oLine2.getReq_Delivery_Date().getYDate())) {
                        isMatch = false;
                    }
            }
        } else {
            isMatch = false;
        }
        return isMatch;
    }

    /**
     * method to append the ship to and delivery group to the ouput XML
     *
     * @param oEnv
     * @param sShipNode
     * @param oPI
     * @param sMergeNode
     * @param sReceivingNode
     * @param reqDeliveryDate
     * @param reqShipDate
     * @param orderNode
     * @param eOrderLinesTempElement
     * @param eShipToElement
     * @param eShipToTempElement
     * @param lstDelLines
     * @param oProdLine
     * @return
     */
    private static YFCElement appendShipToAndDeliveryGroup(YFSContext oEnv, String sShipNode, YFS_Person_Info oPI, String sMergeNode, String sReceivingNode, YTimestamp reqDeliveryDate, YTimestamp reqShipDate, YFCElement orderNode, YFCElement eOrderLinesTempElement, YFCElement eShipToElement, YFCElement eShipToTempElement, List lstDelLines, YFS_Order_Line oProdLine) {
        // A group stored without a ship-to falls back to the ship-to of the order that owns
        // oProdLine.
        if (oPI == null) {
            oPI = oProdLine.getOrder().getPersonInfoShipTo();
        }
        //Add the previous delivery services to the output doc
        addDSLines(oEnv, lstDelLines, eShipToTempElement, eShipToElement, oProdLine);
        //append new ship to node
        eShipToElement = orderNode.createChild("DeliveryServiceGroup");
        // Each group attribute is written only when the DeliveryServiceGroup template carries the
        // same attribute.
        if (eShipToTempElement.hasAttribute("ReceivingNode")) {
            eShipToElement.setAttribute("ReceivingNode", sReceivingNode);
        }
        if (eShipToTempElement.hasAttribute("ReqShipDate")) {
            eShipToElement.setAttribute("ReqShipDate", reqShipDate);
        }
        if (eShipToTempElement.hasAttribute("ReqDeliveryDate")) {
            eShipToElement.setAttribute("ReqDeliveryDate", reqDeliveryDate);
        }
        if (eShipToTempElement.hasAttribute("ShipNode")) {
            eShipToElement.setAttribute("ShipNode", sShipNode);
        }
        if (eShipToTempElement.hasAttribute("MergeNode")) {
            eShipToElement.setAttribute("MergeNode", sMergeNode);
        }

        orderNode.appendChild(eShipToElement);
        YFCElement eShipToAddressTempElement = eShipToTempElement.getChildElement("PersonInfoShipTo");
        //append the shipping address now
        if (eShipToAddressTempElement != null && oPI != null) {
            YFCElement eShipToAddressElement = oPI.getXML(eShipToElement.getOwnerDocument(), eShipToAddressTempElement, "PersonInfoShipTo");
            eShipToElement.appendChild(eShipToAddressElement);
        }
        // The new group element is returned so the caller can add OrderLines to it and pass it
        // back for the next flush.
        return eShipToElement;
    }

    /**
     * method to append  the order line to the output xml
     *
     * @param oEnv
     * @param oProdLine
     * @param eOrderLinesTempElement
     * @param eOrderLinesElement
     * @param lstDelLines
     */
    private static void appendOrderLine(YFSContext oEnv, YFS_Order_Line oProdLine, YFCElement eOrderLinesTempElement, YFCElement eOrderLinesElement, List lstDelLines) {
        // The OrderLine template is taken from the OrderLines template and shapes every line
        // written here.
        YFCElement eOrderLineTempElement = eOrderLinesTempElement.getChildElement("OrderLine");
        YFCElement eOrderLineElement = oProdLine.getXML(eOrderLinesElement.getOwnerDocument(), eOrderLineTempElement);
        eOrderLinesElement.appendChild(eOrderLineElement);
        YFCElement eValidDeliveryServicesTempElement = eOrderLineTempElement.getChildElement("ValidDeliveryServices");
        if (eValidDeliveryServicesTempElement != null) {
            YFS_Item oProdItem = oProdLine.getItemDetails(true);
            if (oProdItem != null) {
                //get possible service associations
                List oServAssocs = oProdItem.getPossibleServiceAssociations(oEnv, "DS");
                if (oServAssocs.size() > 0) {
                    //We have service associations, lets process them
                    YFS_Item_Service_Assoc oItemServAssoc = null;
                    YFS_Item oServItem = null;
                    // Created once there is at least one association, so it can stay empty when
                    // every service item is skipped by the return filter below.
                    YFCElement eValidDeliveryServicesElement = eOrderLinesElement.createChild("ValidDeliveryServices");
                    eOrderLineElement.appendChild(eValidDeliveryServicesElement);
                    for (int k = 0; k < oServAssocs.size(); k++) {
                        oItemServAssoc = (YFS_Item_Service_Assoc)oServAssocs.get(k);
                        oServItem = oItemServAssoc.getService_Item();
                        // On return documents only service items marked as return services are
                        // kept; on other documents return-service items are skipped.
                        if (oProdLine.getOrder().getDocument().isReturnDocument()) {
                            if (!YFCCommon.equals(oServItem.getIs_Return_Service(), "Y")) continue;
                        } else if (YFCCommon.equals(oServItem.getIs_Return_Service(), "Y")) continue;
                        YFCElement eValidDeliveryServiceTempElement = eValidDeliveryServicesTempElement.getChildElement("ValidDeliveryServiceItem");
                        YFCElement eValidDeliveryServiceElement = oServItem.getXML(eValidDeliveryServicesElement.getOwnerDocument(), eValidDeliveryServiceTempElement, "ValidDeliveryServiceItem");
                        eValidDeliveryServicesElement.appendChild(eValidDeliveryServiceElement);
                        //also add to a list , if it is not there so far
                        if(!lstDelLines.contains(oServItem)){
							// BasedOnAssociation is set to Y when the association gives a product
							// or service quantity above zero; for example quantities 0 and 0 leave
							// it unset.
							if(oItemServAssoc.getProduct_Quantity() >  0.0 ||
									oItemServAssoc.getService_Quantity() >  0.0){
								oServItem.setAttribute("BasedOnAssociation", "Y");
							}
							lstDelLines.add(oServItem);
                        }else{
                            int index = lstDelLines.indexOf(oServItem);
                            YFS_Item oServiceItemFromList = (YFS_Item)lstDelLines.get(index);
							// The stored copy is only ever raised to Y, never lowered: if an
							// earlier line's association had no quantities and this one has a
							// product quantity of 2, the flag becomes Y.
							String sBasedOnAssoc = (String)oServiceItemFromList.getAttribute("BasedOnAssociation");
							//If last time didn't know if it has association and now it does, then update the item accordingly.							
							if((YFCCommon.isVoid(sBasedOnAssoc) ||
									YFCCommon.equals(sBasedOnAssoc, "N")) &&
									(oItemServAssoc.getProduct_Quantity() >  0.0 ||
											oItemServAssoc.getService_Quantity() >  0.0)){
							
								oServiceItemFromList.setAttribute("BasedOnAssociation", "Y");
							}                            
                        }
                    }
                }
            }
        }
    }

    /**
     * to get the output template for the API
     *
     * @param oEnv
     * @param rootNode
     * @param oOrderHeader
     * @return
     */
    private static YFCElement getTemplateDocumentRootNode(YFSContext oEnv, YFCElement rootNode, YFS_Order_Header oOrderHeader) {
        //get the document type
        String docType = oOrderHeader.getDocument_Type();
        //the buffer parameters
        String sAPIName = "getAdditionalDeliveryServicesForOrder";
        // The template is looked up by API name with the order's document type and enterprise key
        // as parameters.
        java.util.HashMap bufParams = new HashMap();
        bufParams.put("DocumentType", docType);
        bufParams.put("EnterpriseCode", oOrderHeader.getEnterprise_Key());
        YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getAPITemplate(oEnv, sAPIName, rootNode.getOwnerDocument(), bufParams);
        // A missing template ends the call with an error naming the API, since every later step
        // reads it.
        if (sInTemplateXML == null) {
            throw new YFCException("YFS10379", sAPIName);
        }
        YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
        return templateRootNode;
    }

    /**
     * while sorting the order lines .. we needed a comparator for the products order lines based on ship to
     */
    public static class ShipToComparator implements java.util.Comparator {

        /**
         * Lines without their own ship-to are first given the order's ship-to, which changes the
         * line objects being sorted.
         */
        @Override
        public int compare(Object arg1, Object arg2) {
            YFS_Order_Line oLine1 = (YFS_Order_Line)arg1;
            YFS_Order_Line oLine2 = (YFS_Order_Line)arg2;
            if (oLine1.getPersonInfoShipTo() == null) oLine1.setPersonInfoShipTo(oLine1.getOrder().getPersonInfoShipTo());
            if (oLine2.getPersonInfoShipTo() == null) oLine2.setPersonInfoShipTo(oLine2.getOrder().getPersonInfoShipTo());
            // Lines that match on ship-to key, nodes and requested dates compare as 0; the
            // remaining fields are then compared in order, and no date is compared there, so lines
            // that differ only in requested dates also compare as 0.
            if (matchLines(oLine1, oLine2)) return 0;
            int iResult = compareField(oLine1.getPersonInfoShipTo() == null ? null : oLine1.getPersonInfoShipTo().getPerson_Info_Key(), oLine2.getPersonInfoShipTo() == null ? null : oLine2.getPersonInfoShipTo().getPerson_Info_Key());
            if (iResult == 0) iResult = compareField(oLine1.getShipnode_Key(), oLine2.getShipnode_Key());
            if (iResult == 0) iResult = compareField(oLine1.getReceiving_Node(), oLine2.getReceiving_Node());
            if (iResult == 0) iResult = compareField(oLine1.getMerge_Node(), oLine2.getMerge_Node());
            return iResult;
        }

        /**
         * Void values are treated as an empty string, so compareField(null, "N1") is negative and
         * lines with no value sort first.
         */
        private static int compareField(String s1, String s2) {
            return (YFCCommon.isVoid(s1) ? "" : s1).compareTo(YFCCommon.isVoid(s2) ? "" : s2);
        }

        /**
         * Same tests as the outer matchLines, but without the null check or the ship-to fill-in,
         * which compare has already done.
         */
        public boolean matchLines(YFS_Order_Line oLine1, YFS_Order_Line oLine2) {
            boolean isMatch = true;
            if (isMatch) {
                if (!YFCCommon.isVoid(oLine1.getPersonInfoShipTo())) {
                    if (!YFCCommon.isVoid(oLine2.getPersonInfoShipTo())) {
                        if (!YFCCommon.equals(oLine1.getPersonInfoShipTo().getPerson_Info_Key(), oLine2.getPersonInfoShipTo().getPerson_Info_Key())) {
                            isMatch = false;
                        }
                    } else {
                        isMatch = false;
                    }
                } else {
                    if (!YFCCommon.isVoid(oLine2.getPersonInfoShipTo())) {
                        isMatch = false;
                    }
                }
            }
            if (isMatch) {
                if (!YFCCommon.equals(oLine1.getShipnode_Key(), oLine2.getShipnode_Key())) {
                    isMatch = false;
                }
            }
            if (isMatch) {
                if (!YFCCommon.equals(oLine1.getReceiving_Node(), oLine2.getReceiving_Node())) {
                    isMatch = false;
                }
            }
            if (isMatch) {
                if (!YFCCommon.equals(oLine1.getMerge_Node(), oLine2.getMerge_Node())) {
                    isMatch = false;
                }
            }
            if (isMatch) {
                // Dates are compared by date only, and only when both lines have one.
                if (!YFCCommon.isVoid(oLine1.getReq_Ship_Date()) && !YFCCommon.isVoid(oLine2.getReq_Ship_Date()))
                    if (!YFCCommon.equals(oLine1.getReq_Ship_Date().getYDate(), oLine2.getReq_Ship_Date().getYDate())) {
                        isMatch = false;
                    }
            }
            if (isMatch) {
                if (!YFCCommon.isVoid(oLine1.getReq_Delivery_Date()) && !YFCCommon.isVoid(oLine2.getReq_Delivery_Date()))
                    if (!YFCCommon.equals(oLine1.getReq_Delivery_Date().getYDate(), oLine2.getReq_Delivery_Date().getYDate())) {
                        isMatch = false;
                    }
            }
            return isMatch;
        }
    }
}
