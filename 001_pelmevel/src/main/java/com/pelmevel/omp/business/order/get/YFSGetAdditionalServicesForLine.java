package com.pelmevel.omp.business.order.get;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.pricing.OMPPricingUtil;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Option;
import com.pelmevel.shared.dbi.YFS_Item_Service_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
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
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSErrors;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * getAdditionalServicesForLine service to get the list of possible
 * additional services that can be associated with an order line. The
 * possible additional services are the service associations of the item of
 * the order line in question, for the requested item group code. Services
 * that are already associated with the line are left out.
 *
 * <h3>
 * Input Parameter</h3>
 * <pre>
 *   <OrderLine OrderLineKey="" PrimeLineNo=""
 *      SubLineNo="" RequestedItemGroupCode="">
 *   </OrderLine>
 * </pre>
 */
public class YFSGetAdditionalServicesForLine
	implements
		YFSErrors,
		OMPLiterals,
		YCMConstants,
		OMPConstants {

	private static YFCLogCategory cat =
		YFCLogCategory.instance(YFSGetAdditionalServicesForLine.class);

	/**
	 * Runs the API on the input document read from the given file and
	 * prints the output document.
	 *
	 * @param args args[0] is the path of the input document
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		YFCDocument document = YFCDocument.parse(new FileReader(args[0]));
		YFSGetAdditionalServicesForLine getAdditionalServicesForLine =
			new YFSGetAdditionalServicesForLine();
		YFSContext ctx = null;
		try {
			ctx = new YCPContext("admin", "password");
			YFCDocument outDoc =
				getAdditionalServicesForLine.getAdditionalServicesForLine(ctx, document);
			System.out.println(outDoc.getString());
			ctx.commit();
		} finally {
			if (ctx != null) {
				ctx.close();
			}
		}
	}

	/**
		*getAdditionalServicesForLine API to get all possible additional
		*services that can be associated with an order line.
		*
		*<OL>
		*<h3>
		*Input Parameter</h3>
		*    <pre>
		*      <OrderLine OrderLineKey=""
		*        OrderHeaderKey="" EnterpriseCode="" OrderNo=""
		*        DocumentType="" SelectMethod="" SubLineNo=""
		*        PrimeLineNo="" RequestedItemGroupCode="">
		*      </OrderLine>
		*    </pre>
		*</OL>
		*
		*<OL>
		*<h3>
		*Output Structure:</h3>
		*    <pre>
		*    <OrderLine>
		*      <AdditionalServiceItems>
		*        <Item ItemID="" UnitOfMeasure=""
		*          Price="">
		*          <ItemOptions>
		*            <ItemOption OptionItemID=""
		*              OptionUnitOfMeasure="" OptionPrice="">
		*            </ItemOption>
		*          </ItemOptions>
		*        </Item>
		*      </AdditionalServiceItems>
		*    </OrderLine>
		*    </pre>
		*<LI>All additional services that can be associated with this line are
		*returned. <p></LI>
		*</OL>
		*
		*@param oEnv Context in which this API is to be executed
		*@param inXMLDoc Input doc containing the
		*OrderLine element as specified in the input parameter section.
		*@return Output doc containing the response in the format as specified in
		*Output Structure, or null if the input doc has no root element.
		*@throws YFCException
		*/
	public static YFCDocument getAdditionalServicesForLine(
		YFSContext oEnv,
		YFCDocument inXMLDoc)
		throws YFCException {
		YFCDocument outDoc = null;
		YFCElement rootNode = inXMLDoc.getDocumentElement();

		// An input document without a root element yields null instead of an exception.
		if (rootNode != null) {
			outDoc =
				processGetAdditionalServicesForLine(oEnv, rootNode);
		}
		return outDoc;
	}

	/**
		*processGetAdditionalServicesForLine API to get all possible
		*additional services that can be associated with an order line.
		*
		*@param oEnv Context in which this API is to be executed
		*@param rootNode Input element, the OrderLine element as
		*specified in the input parameter section.
		*@return Output doc containing the response in the format as specified in
		*Output Structure.
		*@throws YFCException
		*/
	public static YFCDocument processGetAdditionalServicesForLine(
		YFSContext oEnv,
		YFCElement rootNode)
		throws YFCException {

		String sWhereClause = YFCCommon.EMPTY_STRING;

		ArrayList oReturnLines = new ArrayList();

		YFCDocument outXMLDoc = YFCDocument.createDocument();
		outXMLDoc.setLocale(oEnv.getYFCLocale());
		YFS_Order_Line oOrderLine = null;
		// Make sure that the input node is an OrderLine element (node type 1)

		if (rootNode.getNodeType() == 1
			&& YFCCommon.equals(rootNode.getNodeName(), "OrderLine")) {
			String sOrderHeaderKey =
				rootNode.getAttribute("OrderHeaderKey");
			String sOrderLineKey = rootNode.getAttribute("OrderLineKey");
			// Without either key the order header is looked up by enterprise, order number and
			// document type, and its key is then used to find the line by prime and sub line
			// number.
			if (YFCCommon.isVoid(sOrderHeaderKey)
				&& YFCCommon.isVoid(sOrderLineKey)) {
				YFS_Order_Header oOrder =
					YFSSuperOrderManager.getOrderHeader(
						oEnv,
						rootNode.getAttribute("EnterpriseCode"),
						rootNode.getAttribute("OrderNo"),
						null,
						rootNode.getAttribute("SelectMethod"),
						rootNode.getAttribute("DocumentType"));
				sOrderHeaderKey = oOrder.getOrder_Header_Key();

			}
			oOrderLine =
				YFSSuperOrderManager.getOrderLine(
					oEnv,
					sOrderHeaderKey,
					rootNode.getAttribute("PrimeLineNo"),
					rootNode.getAttribute("SubLineNo"),
					rootNode.getAttribute("OrderLineKey"),
					rootNode.getAttribute("SelectMethod"),
					true);
			// No matching line is reported as YFS10001 with the identifying input attributes,
			// rather than returning an empty document.
			if (oOrderLine != null) {
				getAdditionalServices(
					oEnv,
					rootNode,
					oOrderLine,
					outXMLDoc);
			} else {
				YFCException ex =
					new YFCException("YFS10001");
				ex.setAttribute(
					"OrderLineKey",
					rootNode.getAttribute("OrderLineKey"));
				ex.setAttribute(
					"EnterpriseCode",
					rootNode.getAttribute("EnterpriseCode"));
				ex.setAttribute(
					"OrderHeaderKey",
					rootNode.getAttribute("OrderHeaderKey"));
				ex.setAttribute(
					"PrimeLineNo",
					rootNode.getAttribute("PrimeLineNo"));
				ex.setAttribute(
					"SubLineNo",
					rootNode.getAttribute("SubLineNo"));
				throw ex;
			}
		} else {
			// The root must be an OrderLine element; anything else is rejected with YFS10013,
			// naming the node actually received.
			YFCException ex = new YFCException("YFS10013");
			//Expected Root YFCNode 
			ex.setAttribute("Expected Root YFCNode",
				"OrderLineDetail");
			//Actually received YFCNode
			ex.setAttribute(
				"Actually received YFCNode",
				rootNode.getNodeName());
			throw ex;
		}
		return (outXMLDoc);

	}

	/**
	 * This method fills the output doc with the possible additional
	 * services.
	 * @param oEnv The context in which this method is to be executed.
	 * @param rootNode The root node of the input doc.
	 * @param oOrderLine The order line for which additional services have
	 * to be generated.
	 * @param outXMLDoc The output doc to which the order line node is
	 * appended.
	 * @exception YFCException The exception object which wraps all the
	 * underlying exceptions.
	 */

	private static void getAdditionalServices(
		YFSContext oEnv,
		YFCElement rootNode,
		YFS_Order_Line oOrderLine,
		YFCDocument outXMLDoc) {
		YFCElement orderLineNode = null;

		YFCElement templateRootNode = null;
		YFCElement oNull = null;

		String sReqItemGroupCode =
			rootNode.getAttribute("RequestedItemGroupCode");
		templateRootNode =
			getTemplateDocumentRootNode(
				oEnv,
				rootNode,
				oOrderLine.getOrder());
		orderLineNode = oOrderLine.getXML(outXMLDoc, templateRootNode);
		if (orderLineNode == null)
			throw new YFCException(
				"YFS10013",
				"Order Line node missing");

		// The Currency attribute is only set when the template asks for it, and it is the currency
		// of the order.
		if (templateRootNode.hasAttribute("Currency"))
			orderLineNode.setAttribute(
				"Currency",
				oOrderLine.getOrder().getCurrency());

		YFCElement addservicesTemp =
			templateRootNode.getChildElement("AdditionalServiceItems");

		// Without AdditionalServiceItems in the template no services are looked up and the output
		// holds only the order line.
		if (addservicesTemp != null) {
			YFCElement itemTemp = addservicesTemp.getChildElement("Item");

			YFS_Item oItem = oOrderLine.getItemDetails(true);

			// An item without details or without an ID has no service associations to offer, and
			// no AdditionalServiceItems element is created.
			if (oItem != null && !YFCCommon.isVoid(oItem.getItem_Id())) {
				List lstItemServAssocs =
					oItem.getPossibleServiceAssociations(
						oEnv,
						sReqItemGroupCode);

				YFCElement itemOptionsNode =
					orderLineNode.createChild("AdditionalServiceItems");
				// The product and service associations are pushed to the order line before the
				// loop, so that isAlreadyAssociatedWithLine sees the service and delivery
				// associations of the line.
				oOrderLine.getOrder().pushProdServAssocToOrderLine(
					oEnv,
					true);
				for (int j = 0; j < lstItemServAssocs.size(); j++) {
					YFS_Item_Service_Assoc oItemServAssoc =
						(YFS_Item_Service_Assoc) lstItemServAssocs.get(j);
					if (!isAlreadyAssociatedWithLine(oOrderLine, oItemServAssoc, sReqItemGroupCode)) {

						YFS_Item oServiceItem =
							oItemServAssoc.getService_Item();
						// Return documents only take return services, other documents only non-return services
						if (oOrderLine.getOrder().getDocument().isReturnDocument()
							? YFCCommon.equals(
								oServiceItem.getIs_Return_Service(),
								"Y")
							: !YFCCommon.equals(
								oServiceItem.getIs_Return_Service(),
								"Y")) {
							// Without an Item element in the template the service is not written
							// out, even though it passed the filters.
							if (itemTemp != null) {

								YFCElement itemNode =
									oServiceItem.getXML(
										outXMLDoc,
										itemTemp);

								if (itemTemp.hasAttribute("Price")) {
									double dUnitPrice = 0.0;
									dUnitPrice =
										getServiceItemUnitPrice(
											oEnv,
											oOrderLine,
											oServiceItem);

									double dQty = 0.0;
									dQty = oOrderLine.getPricing_Quantity();
									// The Price is the line total for the service: unit price
									// times the pricing quantity of the order line, e.g. a unit
									// price of 12.5 on a pricing quantity of 4 gives 50.0.
									itemNode.setAttribute(
										"Price",
										(dQty * dUnitPrice));
								}
								itemOptionsNode.appendChild(itemNode);
								YFCElement itemOptionsTemp =
									itemTemp.getChildElement("ItemOptions");

								if (itemOptionsTemp != null) {
									appendItemOptions(
										oEnv,
										oServiceItem,
										itemNode,
										oOrderLine,
										itemOptionsTemp);
								}
							}
						}
					}
				}
			}
		}
		// The order line node becomes the root of the output only after all services and options
		// are appended to it.
		outXMLDoc.appendChild(orderLineNode);

	}

	/**
		*
		*Returns the unit price of the service for the order header, the
		*pricing address and the pricing date of the line.
		*
		*@return double The unit price of the service.
		*/

	private static double getServiceItemUnitPrice(
		YFSContext oEnv,
		YFS_Order_Line oLine,
		YFS_Item oItem) {
		YFS_Order_Header oOrder = oLine.getOrder();

		OMPPricingManager mgr =
			OMPFactory.getInstance().getPricingManager(
				oEnv,
				OMPPricingUtil.getPricingEngineModeRule(oEnv));
		YFCDate pricingDate = mgr.getPricingDate(oEnv, oOrder, oLine);
		YFS_Person_Info oPersonInfo =
			mgr.getPricingAddress(oOrder, oLine);
		String sPricingUOM = mgr.getPricingUOM(oItem, oItem.getUom());

		double dQty = 0.0d;
		// The quantity passed for price breaks depends on the engine mode: the pricing quantity
		// with the deprecated engine, the ordered quantity otherwise. The quantity used to total
		// the Price in getAdditionalServices is always the pricing quantity.
		if (OMPPricingUtil.isDeprecatedPricingEngineInUse(oEnv)) {
			dQty = oLine.getPricing_Quantity();
		} else {
			//Pricing Qty = Order Qty.
			dQty = oLine.getOrdered_Qty();
		}
		cat.debug("Pricing Qty Used: " + dQty);

		double dUnitPrice =
			OMPFactory.getInstance().getPricingManager(
				oEnv,
				OMPPricingUtil.getPricingEngineModeRule(oEnv)).determinePriceForItem(
				oEnv,
				oOrder.getEnterprise_Key(),
				oOrder.getPrice_Program_Key(),
				oOrder.getCurrency(),
				pricingDate.getYTimestamp(),
				oItem.getItem_Group_Code(),
				oItem.getItem_Id(),
				sPricingUOM,
				oItem.getDefault_Product_Class(),
				dQty,
				oPersonInfo);
		cat.debug("Unit Price returned: " + dUnitPrice);
		return dUnitPrice;
	}

	/**
	 * Appends the options of the service item to the item node.
	 * @param oEnv The context in which this method is to be executed.
	 * @param oServiceItem The service item whose options are appended.
	 * @param itemNode The output node of the service item.
	 * @param oOrderLine The order line the service is offered for.
	 * @param itemOptionsTemp The ItemOptions template element.
	 */
	private static void appendItemOptions(
		YFSContext oEnv,
		YFS_Item oServiceItem,
		YFCElement itemNode,
		YFS_Order_Line oOrderLine,
		YFCElement itemOptionsTemp) {
		YFCElement itemOptionTemp =
			itemOptionsTemp.getChildElement("ItemOption");

		List lstItemOptions = oServiceItem.getItem_OptionList();

		// The ItemOptions element is created even when the service item has no options, so it may
		// be empty.
		YFCElement itemOptionsNode1 =
			itemNode.createChild("ItemOptions");
		itemNode.appendChild(itemOptionsNode1);
		for (int k = 0; k < lstItemOptions.size(); k++) {
			YFS_Item_Option oOpt =
				(YFS_Item_Option) lstItemOptions.get(k);
			// Without an ItemOption element in the template each option is skipped, leaving
			// ItemOptions empty.
			if (itemOptionTemp != null) {
				YFS_Item oOptItem =
					getOptionItem(
						oEnv,
						oOpt,
						oOrderLine.getOrder().getEnterprise_Key());

				// Options whose item cannot be found for the enterprise of the order are left out.
				if (oOptItem != null
					&& !YFCCommon.isVoid(oOptItem.getItem_Id())) {

					YFCElement optionItemNode =
						oOptItem.getXML(
							itemNode.getOwnerDocument(),
							itemOptionTemp,
							"ItemOption");

					if (itemOptionTemp.hasAttribute("OptionPrice")) {
						// Option prices are always computed for a quantity of one, so OptionPrice
						// equals the option unit price.
						double dQty = 1.0;
						double dUnitPrice =
							OMPPricingUtil.getLineOptionUnitPrice(
								oEnv,
								oOrderLine,
								oOpt,
								dQty,
								oServiceItem.getItem_Group_Code());

						optionItemNode.setAttribute(
							"OptionPrice",
							(dQty * dUnitPrice));
					}
					itemOptionsNode1.appendChild(optionItemNode);

				}
			}
		}
	}

	/**
	 * Looks up the item of an item option.
	 * @param oEnv The context in which this method is to be executed.
	 * @param oOpt The item option.
	 * @param sEnterpriseCode The enterprise the item is looked up for.
	 * @return The item details of the option item.
	 */
	private static YFS_Item getOptionItem(
		YFSContext oEnv,
		YFS_Item_Option oOpt,
		String sEnterpriseCode) {
		YFS_Item oItem = null;
		YCMItemFactory oItemFact =
			YCMFactory.getInstance().getItemFactory();
		// The product class is passed as an empty string, so the lookup goes by option item ID and
		// UOM only.
		oItem =
			oItemFact.getItemDetails(
				oEnv,
				sEnterpriseCode,
				oOpt.getOption_Item_Id(),
				YFCCommon.EMPTY_STRING,
				oOpt.getOption_UOM());

		return oItem;
	}

	/**
	 * This method checks whether this additional service is already
	 * associated with the order line or not.
	 * @param oOrderLine The order line.
	 * @param oItemServAssoc The item service association to check.
	 * @param sReqItemGroupCode The requested item group code ( PS, DS ) as
	 * passed in the input.
	 * @return Whether the given additional service is already associated
	 * with this order line.
	 */
	private static boolean isAlreadyAssociatedWithLine(
		YFS_Order_Line oOrderLine,
		YFS_Item_Service_Assoc oItemServAssoc,
		String sReqItemGroupCode) {
		List lstLineAssocs = new ArrayList();
		// Services already added to the current line are not offered again,
		// so look for a line association with the same service item and UOM.

		if (YFCCommon.equals(sReqItemGroupCode, "PS")) {
			lstLineAssocs = oOrderLine.getServiceLineAssociationList();
		} else if (YFCCommon.equals(sReqItemGroupCode, "DS")) {
			lstLineAssocs =
				oOrderLine.getDeliveryLineAssociationList();
		}
		boolean bFound = false;
		for (int i = 0; i < lstLineAssocs.size(); i++) {
			YFS_Order_Prod_Ser_Assoc oLineAssoc =
				(YFS_Order_Prod_Ser_Assoc) lstLineAssocs.get(i);
			YFS_Order_Line oServiceLine =
				oLineAssoc.getServiceLine();
			// A service matches only if both its item ID and its unit of measure equal those of
			// the service line, so the same service item in another UOM is still offered.
			if (YFCCommon
				.equals(
					oServiceLine.getItem_Id(),
					oItemServAssoc.getService_Item_Id())
				&& YFCCommon.equals(
					oServiceLine.getUom(),
					oItemServAssoc.getService_UOM())) {
				bFound = true;
				break;
			}
		}
		return bFound;
	}

	/**
	 * This method returns the root node of the template doc corresponding
	 * to the current API to be executed.
	 * @param oEnv The context in which the API is to be executed.
	 * @param rootNode The root node of the input doc to this API.
	 * @param oOrderHeader The order whose document type and enterprise
	 * select the template.
	 * @return The root node of the template doc for the current API.
	 */
	private static YFCElement getTemplateDocumentRootNode(
		YFSContext oEnv,
		YFCElement rootNode,
		YFS_Order_Header oOrderHeader) {
		YFCElement templateRootNode = null;
		String docType = oOrderHeader.getDocument_Type();
		String sAPIName = "getAdditionalServicesForLine";
		Map bufParams = new HashMap();
		bufParams.put("DocumentType", docType);
		bufParams.put("EnterpriseCode",
				oOrderHeader.getEnterprise_Key());
		YFCDocument sInTemplateXML =
			YCPTemplateManager.getInstance().getAPITemplate(
				oEnv,
				sAPIName,
				rootNode.getOwnerDocument(),
				bufParams);
		// A missing API template for the document type and enterprise is an error, since the
		// output is shaped entirely by the template.
		if (sInTemplateXML == null)
			throw new YFCException(
				"YFS10379",
				sAPIName);
		templateRootNode = sInTemplateXML.getDocumentElement();

		return templateRootNode;
	}

}
