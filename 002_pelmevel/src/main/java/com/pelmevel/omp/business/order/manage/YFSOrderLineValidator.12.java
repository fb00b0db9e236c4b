package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Service_Assoc;
import com.pelmevel.shared.dbi.YFS_Kit_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycm.YCMConstants;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YFSOrderLineValidator extends YFCObject implements YFSAPILiterals,
		YFSConsts, YFSErrors, YFSTransactionEvents, YFSRulesDefn,
		YFSStatusDefns, OMPConstants, OMPErrorCodes, YCMConstants {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSOrderLineValidator.class);

	/**
	 * Validates component model item on an order line. If component model item
	 * is set then throws exception.
	 * 
	 * @param oLine
	 * @param oItem
	 * @param oComponentItem
	 * @throws YFCException
	 */
	protected static void validateComponentModelItem(YFS_Order_Line oLine,
			YFS_Item oItem, YFS_Item oComponentItem) {
		// The component item is checked here, and the error is thrown at once. validateModelItem,
		// by contrast, passes its error to addValidationToOLMap instead of throwing.
		if (YFCCommon.equals(oComponentItem.getIs_Model_Item(), "Y")) {
			// Model Item couldn't be used as a Component.
			YFCException e = new YFCException("OMP80_0040");
			e.setAttribute("PrimeLineNo", String.valueOf(oLine
					.getPrime_Line_No()));
			e.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
			e.setAttribute("ItemID", oItem.getItem_Id());
			e.setAttribute("OrganizationCode", oItem.getOrganization_Code());
			e.setAttribute("UnitOfMeasure", oItem.getUom());
			e.setAttribute("ComponentItemID", oComponentItem.getItem_Id());
			e.setAttribute("ComponentOrganizationCode", oComponentItem
					.getOrganization_Code());
			e.setAttribute("ComponentUnitOfMeasure", oComponentItem.getUom());
			e.setAttribute("ComponentModel", oComponentItem.getModel());
			throw e;
		}
	}

	/**
	 * If item marked as model item then records a validation exception for
	 * the line.
	 * 
	 * @param oOrder
	 * @param oLine
	 * @param oItem
	 */
	protected static void validateModelItem(YFS_Order_Header oOrder,
			YFS_Order_Line oLine, YFS_Item oItem, boolean validateAPIMode) {
		// Only the line's own item is checked. The error is handed to addValidationToOLMap rather
		// than thrown here.
		if (YFCCommon.equals(oItem.getIs_Model_Item(), "Y")) {
			// attach a validator to the oLine
			YFCException ex = new YFCException("OMP90_0023");
			ex.setAttribute("EnterpriseCode", oLine.getOrder()
					.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("PrimeLineNo", String
					.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
			ex.setAttribute("ItemID", oLine.getItem_Id());
			ex.setAttribute("UOM", oLine.getUom());
			ex.setAttribute("IsModelItem", oItem.getIs_Model_Item());
			addValidationToOLMap(ex,oLine,validateAPIMode);
		}
	}

	// creates a component line for the bundle
	protected static YFS_Order_Line createNewBundleComponentLine(
			YFSContext oEnv, YFS_Order_Line oLine, YFS_Item oItem,
			YFS_Kit_Item KitItem, YFS_Item oComponentItem) {
		// The kit quantity comes from the kit item record.
		return createNewBundleComponentLine(oEnv, oLine, oItem, oComponentItem,
				KitItem.getKit_Quantity());
	}

	/*
	 * Creates a bundle component line from the parent line's initial
	 * component XML, with a new line key, and attaches it to the parent line
	 * and to the order.
	 */
	public static YFS_Order_Line createNewBundleComponentLine(YFSContext oEnv,
			YFS_Order_Line oLine, YFS_Item oItem, YFS_Item oComponentItem,
			double dKitQty) {
		cat.beginTimer("createNewBundleComponentLine");

		YFCElement newXML = oLine.getInitialBundleComponentLineXML();

		cat.debug("Adding component %s for item %s",
				oComponentItem.getItem_Id(), oItem.getItem_Id());

		YFCElement elemItem = newXML.createChild("Item");

		elemItem.setAttribute("ItemID", oComponentItem.getItem_Id());
		elemItem.setAttribute("UnitOfMeasure", oComponentItem.getUom());
		elemItem.setAttribute("ItemGroupCode", oComponentItem
				.getItem_Group_Code());

		YFS_Order_Line oBaseNewLine = YFS_Order_Line.newInstance(oEnv);
		oBaseNewLine.setOrder_Header_Key(oLine.getOrder().getOrder_Header_Key());
		oBaseNewLine.setOrder(oLine.getOrder());
		// The component needs its own key now, because product-to-service associations and nested
		// bundle children refer to it.
		oBaseNewLine.getOrderLineKeyGenerateIfReq(); // sets a new line key
														// here

		oLine.setIsBundleParent(true);

		elemItem.setAttribute("KitCode", oComponentItem.getKit_Code());
		elemItem
				.setAttribute("ProductClass", oLine.getProduct_Class());
		// A kit quantity of zero leaves every quantity as the parent's initial component XML
		// supplies it. Otherwise the quantities set below are applied to the new line before the
		// XML is read at line 160.
		if (dKitQty != 0) {
			if (YFCCommon.equals(oComponentItem.getItem_Group_Code(),
					"PROD")) {
				// Product components scale with the parent. For example, a parent ordered quantity
				// of 3 and a kit quantity of 2 give an ordered quantity of 6, and a parent settled
				// quantity of 1 gives a settled quantity of 2.
				oBaseNewLine.setOrdered_Qty(oLine.getOrdered_Qty() * dKitQty);

				oBaseNewLine.setKit_Qty(dKitQty);
				newXML.setAttribute("KitQty", oBaseNewLine.getKit_Qty());

				oBaseNewLine.setSettled_Qty(oLine.getSettled_Qty() * dKitQty);
			} else {
				// Components that are not products take the kit quantity flat, whatever the
				// parent's quantity. A kit quantity of 2 gives 2 whether the parent orders 1 or 5.
				oBaseNewLine.setOrdered_Qty(dKitQty);
				// Settled quantity is carried over only when the parent has already settled
				// something, so an unsettled parent leaves the component unsettled.
				if (oLine.getSettled_Qty() != 0)
					oBaseNewLine.setSettled_Qty(dKitQty);
				newXML
						.setAttribute("OrderedQty", oBaseNewLine.getOrdered_Qty());
			}
		}

		if (cat.isVerboseEnabled())
			cat.verbose("XML that will be used to create new line: " + newXML);

		if (cat.isDebugEnabled())
			cat.debug("Size of bundle parent's coponents befor read XML: "
					+ oLine.getBundleComponentLineList().size());
		// Read the XML only after the item, kit and quantity attributes have been written into it,
		// so that the new line picks those values up.
		oBaseNewLine.readXML(newXML);

		// The parent's fulfillment mode is set after the XML read, so it overrides any mode from
		// the XML. The component item's mode is used only when the parent has none.
		oBaseNewLine.setBundle_Fulfillment_Mode(oLine
				.getBundle_Fulfillment_Mode());

		if (YFCCommon.isVoid(oBaseNewLine.getBundle_Fulfillment_Mode()))
			oBaseNewLine.setBundle_Fulfillment_Mode(oComponentItem
					.getBundle_Fulfillment_Mode());
		// record the parent line key in the component XML
		newXML.createChild("BundleParentLine").setAttribute("OrderLineKey",
				oLine.getOrderLineKeyGenerateIfReq());

		// The component XML is appended beside the parent's line element only when no input BOM
		// XML was given and the parent element exists.
		if (YFCCommon.isVoid(oLine.getInputBomXML())
				&& (oLine.getLineElement() != null)
				&& (oLine.getLineElement().getParentElement() != null))
			oLine.getLineElement().getParentElement().appendChild(newXML);

		// Split quantity and line total start at zero for every new component line.
		oBaseNewLine.setSplit_Qty(0.0);
		oBaseNewLine.setLine_Total(0.0);
		oBaseNewLine.setBundle_Parent_Order_Line_Key(oLine
				.getOrder_Line_Key());

		oBaseNewLine.setOrder(oLine.getOrder());
		oBaseNewLine.setAction("CREATE");

		oBaseNewLine.setKit_Code(oComponentItem.getKit_Code());
		// Marking the parent as "BUNDLE" is what makes associateServices recurse into it as a
		// nested bundle.
		oLine.setKit_Code("BUNDLE");
		// Register the component in the parent's list, in the order, and back-link it to the
		// parent. The synch and association passes walk the parent's list.
		oLine.getBundleComponentLineList().add(oBaseNewLine);
		oLine.getOrder().addOrderLine(oBaseNewLine);
		oLine.getOrder().addPotentiallyModifiedLine(oLine);
		oBaseNewLine.setBundleParentLine(oLine);
		oBaseNewLine.setAttribute("ValidateItem", oLine
				.getAttribute("ValidateItem"));

		if (cat.isDebugEnabled())
			cat.debug("Size of bundle parent's coponents after adding comp: "
					+ oLine.getBundleComponentLineList().size());
		cat.endTimer("createNewBundleComponentLine");
		return oBaseNewLine;
	}

	/*
	 * Returns the root element of the order's bundle component line template,
	 * after verifying that the root is an OrderLine element.
	 */
	public static YFCElement getBundleLineTemplate(YFSContext oEnv,
			YFS_Order_Header oOrder) {
		String sTemplateName = "BundleComponentLineTemplate";
		YFCDocument template = oOrder.getDocumentTemplate(sTemplateName);
		// A missing template and a template with no root element both raise YFS10379. A root that
		// is not an OrderLine element raises YFS10013.
		if ((template == null) || (template.getDocumentElement() == null)) {
			YFCException ex = new YFCException("YFS10379");
			ex.setAttribute("TemplateType", sTemplateName);
			ex.setAttribute("DocumentType", oOrder.getDocument_Type());
			throw ex;
		} else {
			YFCElement root = template.getDocumentElement();
			// node type 1 is an element node
			if ((root.getNodeType() != 1)
					|| !(YFCUtils.equals(YFSBusinessCommon.getNodeName(root),
							"OrderLine"))) {
				YFCException ex = new YFCException("YFS10013");
				ex.setAttribute("TemplateType", sTemplateName);
				ex.setAttribute("DocumentType", oOrder.getDocument_Type());
				ex.setAttribute("Expected Root YFCNode", "OrderLine");
				ex.setAttribute("Actually received YFCNode",
						YFSBusinessCommon.getNodeName(root));
				throw ex;
			}
			return root;
		}
	}

	// builds product to service association objects among the bundle's
	// component lines, based on the item's service associations;
	// recurses into nested bundles
	private static void associateServices(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		List componentLineList = oLine.getBundleComponentLineList();
		Iterator itr = componentLineList.iterator();

		while (itr.hasNext()) {
			YFS_Order_Line componentLine = (YFS_Order_Line) itr.next();
			if (cat.isDebugEnabled())
				cat.debug("Trying to build for :" + componentLine.getItem_Id());

			if (YFCCommon.equals(componentLine.getItem_Group_Code(),
					"PROD")) {
				YFS_Item oProductItem = componentLine.getItemDetails(false);
				// Product items that are not yet stored have no service associations to look up
				// and are skipped.
				if (oProductItem.isNewRecord())
					continue;
				List oItemServiceAssocList = oProductItem
						.getPossibleServiceAssociations(oEnv,
								"PS");

				// associate the product with those service lines of the
				// bundle that match its possible service associations
				List serviceLineList = getServicesExistInBundle(
						oItemServiceAssocList, componentLineList,
						componentLine);
				if (serviceLineList != null && serviceLineList.size() > 0)
					buildAssoc(oEnv, oOrder, componentLine, serviceLineList);

			}
			if (YFCCommon.equals(componentLine.getKit_Code(), "BUNDLE")) {
				// recurse into the nested bundle
				associateServices(oEnv, oOrder, componentLine);
			}
		}
	}

	// collects the service lines of the bundle that match the item's service
	// associations
	private static List getServicesExistInBundle(List oItemServiceAssocList,
			List servicesInBundleList, YFS_Order_Line componentLine) {
		List serviceLineList = new ArrayList();
		Iterator itr = oItemServiceAssocList.iterator();

		while (itr.hasNext()) {
			YFS_Item_Service_Assoc oItemAssoc = (YFS_Item_Service_Assoc) itr
					.next();
			YFS_Order_Line oServiceLine = getServiceLine(oItemAssoc,
					servicesInBundleList, componentLine);
			if (oServiceLine != null)
				serviceLineList.add(oServiceLine);
		}

		return serviceLineList;
	}

	// sees if the service line exists for the item service association for the
	// given bundle.
	private static YFS_Order_Line getServiceLine(
			YFS_Item_Service_Assoc oItemAssoc, List linesToLookIn,
			YFS_Order_Line componentLine) {
		// Only the first service line that matches on item group "PS", item ID and UOM is
		// returned. Further duplicates are never associated.
		Iterator itr = linesToLookIn.iterator();

		while (itr.hasNext()) {
			YFS_Order_Line serviceLine = (YFS_Order_Line) itr.next();
			if (YFCCommon.equals(serviceLine.getItem_Group_Code(),
					"PS")
					&& YFCCommon.equals(serviceLine.getItem_Id(),
							oItemAssoc.getService_Item_Id())
					&& YFCCommon.equals(serviceLine.getUom(), oItemAssoc
							.getService_UOM())) {
				return serviceLine;
			}
		}
		return null;
	}

	// builds an association between the product line and each service line
	private static void buildAssoc(YFSContext oEnv, YFS_Order_Header oOrder,
			YFS_Order_Line oProductLine, List oServiceLineList) {
		Iterator itr = oServiceLineList.iterator();

		while (itr.hasNext()) {
			YFS_Order_Line serviceLine = (YFS_Order_Line) itr.next();
			buildAssoc(oEnv, oOrder, oProductLine, serviceLine);
		}
	}

	// build assoc object for the product and dependent service under the same
	// parent line
	private static YFS_Order_Prod_Ser_Assoc buildAssoc(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Line oProductLine,
			YFS_Order_Line oServiceLine) {
		YFS_Order_Prod_Ser_Assoc oAssoc = YFS_Order_Prod_Ser_Assoc
				.newInstance(oEnv);
		oAssoc.setOrder_Header_Key(oOrder.getOrder_Header_Key());
		oAssoc.setOrder(oOrder);

		oAssoc.setProduct_Line_Key(oProductLine.getOrder_Line_Key());
		oAssoc.setProductLine(oProductLine);
		oAssoc.setService_Line_Key(oServiceLine.getOrder_Line_Key());
		oAssoc.setServiceLine(oServiceLine);
		oAssoc.setAction("CREATE");
		// The key is generated before the association is added to the header's collection.
		oAssoc.getOrderProdSerAssocKeyGenerateIfReq(); // generates a new
														// assoc key here

		// add this new object to the header's collection
		oOrder.addProductServiceAssoc(oAssoc);

		if (cat.isDebugEnabled())
			cat
					.debug("Associating line "
							+ oProductLine.getPrime_Line_No() + " "
							+ oProductLine.getItem_Id() + " ("
							+ oProductLine.getOrder_Line_Key()
							+ ") with delivery line "
							+ oServiceLine.getPrime_Line_No() + " "
							+ oServiceLine.getItem_Id() + " ("
							+ oServiceLine.getOrder_Line_Key() + ").");
		return oAssoc;
	}

	/**
	 * Synchronises the Bundle Line Parameters with the bundle component lines.
	 * If the parameters have been changed, a change propagation to child
	 * entities is done at field level. For example, if the BundleParentLine's
	 * Ship-To Address has changed, then Person Info Ship-To of the
	 * BundleComponentLines is also updated. Nested bundles are handled
	 * recursively.
	 * 
	 * @param oEnv
	 * @param oOrderHeader
	 * @param oBundleParentLine
	 */
	public void validateAndSynchBundleComponentParameters(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oBundleParentLine) {
		cat.debug("validateAndSynchDeliveryLineParameters");

		List bundleCompList = oBundleParentLine.getBundleComponentLineList();

		// The parent's ship-to record is saved before the components are synched, because
		// components may take it over by reference.
		if (oBundleParentLine.getPersonInfoShipTo() != null
				&& (oBundleParentLine.getPersonInfoShipTo().isNewRecord() || oBundleParentLine
						.getPersonInfoShipTo().hasChanged()))
			oBundleParentLine.getPersonInfoShipTo().update();

		// Handle synch here
		for (Iterator compIterator = bundleCompList.iterator(); compIterator
				.hasNext();) {
			YFS_Order_Line compLine = (YFS_Order_Line) compIterator.next();
			// A component is treated as new when either it or its parent is new, so both cases
			// only fill empty values.
			boolean isNewLine = oBundleParentLine.isNewRecord()
					|| compLine.isNewRecord();
			synchBundleComponentParameters(oEnv, oBundleParentLine, compLine,
					isNewLine);

			// Recursion happens after this component has been synched, so its own components
			// compare against the values it has just taken from the parent.
			if (compLine.isBundleParent())
				validateAndSynchBundleComponentParameters(oEnv, oOrderHeader,
						compLine);
		}
	}

	private boolean isBundleParentAttributeSynchRequired(
			YFS_Order_Line oBundleParentLine, YFS_Order_Line compLine,
			String sCompAttributeName, Object oCompAttributeValue,
			boolean isNewLine) {
		// New lines fill only the attributes that are empty. For existing lines, an example: the
		// parent's ShipNode changes from A to B. A component still at A that was not edited itself
		// becomes B, while a component at C keeps C.
		if (isNewLine) {
			/** If it is a new line then only void attributes need to be set. */
			return (YFCCommon.isVoid(oCompAttributeValue));
		}
		/**
		 * Otherwise synch only if the parent's attribute changed, the
		 * component's attribute was not changed explicitly and the component
		 * still holds the parent's old value.
		 */
		return (((oBundleParentLine
				.hasAttributeChanged("", sCompAttributeName) && (!compLine
				.hasAttributeChanged("", sCompAttributeName))) && YFCCommon
				.equals(oBundleParentLine.getOldValue(sCompAttributeName),
						oCompAttributeValue)));
	}

	private void synchBundleComponentParameters(YFSContext oEnv,
			YFS_Order_Line oBundleParentLine, YFS_Order_Line compLine,
			boolean isNewLine) {
		/* Synch all bundle parameters */
		if (isBundleParentAttributeSynchRequired(oBundleParentLine, compLine,
				"FulfillmentType", compLine.getFulfillment_Type(), isNewLine))
			compLine
					.setFulfillment_Type(oBundleParentLine.getFulfillment_Type());

		if (isBundleParentAttributeSynchRequired(oBundleParentLine, compLine,
				"LevelOfService", compLine.getLevel_Of_Service(), isNewLine))
			compLine.setLevel_Of_Service(oBundleParentLine.getLevel_Of_Service());
		if (isBundleParentAttributeSynchRequired(oBundleParentLine, compLine,
				"MergeNode", compLine.getMerge_Node(), isNewLine))
			compLine.setMerge_Node(oBundleParentLine.getMerge_Node());

		if (isBundleParentAttributeSynchRequired(oBundleParentLine, compLine,
				"ReceivingNode", compLine.getReceiving_Node(), isNewLine))
			compLine.setReceiving_Node(oBundleParentLine.getReceiving_Node());

		if (isBundleParentAttributeSynchRequired(oBundleParentLine, compLine,
				"ShipToID", compLine.getShip_To_Id(), isNewLine))
			compLine.setShip_To_Id(oBundleParentLine.getShip_To_Id());

		if (isBundleParentAttributeSynchRequired(oBundleParentLine, compLine,
				"IsProcurementAllowed", compLine.getIs_Procurement_Allowed(),
				isNewLine))
			compLine.setIs_Procurement_Allowed(oBundleParentLine
					.getIs_Procurement_Allowed());

		if (isBundleParentAttributeSynchRequired(oBundleParentLine, compLine,
				"DeliveryMethod", compLine.getDelivery_Method(), isNewLine))
			compLine.setDelivery_Method(oBundleParentLine.getDelivery_Method());

		if (isBundleParentAttributeSynchRequired(oBundleParentLine, compLine,
				"ShipNode", compLine.getShipnode_Key(), isNewLine)) {
			compLine.setShipnode_Key(oBundleParentLine.getShipnode_Key());
		}

		if (isBundleParentAttributeSynchRequired(oBundleParentLine, compLine,
				"ProcureFromNode", compLine.getProcure_From_Node(), isNewLine))
			compLine.setProcure_From_Node(oBundleParentLine.getProcure_From_Node());

		if (isBundleParentAttributeSynchRequired(oBundleParentLine, compLine,
				"PromisedApptStartDate", compLine
						.getPromised_Appt_Start_Date(), isNewLine))
			compLine.setPromised_Appt_Start_Date(oBundleParentLine
					.getPromised_Appt_Start_Date());

		if (isBundleParentAttributeSynchRequired(oBundleParentLine, compLine,
				"PromisedApptEndDate", compLine.getPromised_Appt_End_Date(),
				isNewLine))
			compLine.setPromised_Appt_End_Date(oBundleParentLine
					.getPromised_Appt_End_Date());

		if (isBundleParentAttributeSynchRequired(oBundleParentLine, compLine,
				"ReqShipDate", compLine.getReq_Ship_Date(), isNewLine)) {
			compLine.setReq_Ship_Date(oBundleParentLine.getReq_Ship_Date());
			// Requested ship and delivery dates drive the earliest dates, so those are recomputed
			// right after each copy.
			compLine.setEarliestShipDate();
		}
		if (isBundleParentAttributeSynchRequired(oBundleParentLine, compLine,
				"ReqDeliveryDate", compLine.getReq_Delivery_Date(), isNewLine)) {
			compLine.setReq_Delivery_Date(oBundleParentLine
					.getReq_Delivery_Date());
			compLine.setEarliestDeliveryDate();
		}

		// New lines only inherit an empty ship-to address. Attribute and hang-off synch and the
		// address-change check are skipped for them.
		if (isNewLine) {
			/** If it is a new line then only void address need to be set. */
			if (YFCCommon.isVoid(compLine.getPersonInfoShipTo()))
				compLine.setPersonInfoShipTo(oBundleParentLine
						.getPersonInfoShipTo());
			return;
		}
		synchBundleComponentAttrsAndHangOffs(oEnv, oBundleParentLine, compLine);

		// A parent with no ship-to address has nothing to propagate.
		if (YFCCommon.isVoid(oBundleParentLine.getPersonInfoShipTo()))
			return;
		/*
		 * If no Ship-To address present for the Bundle Component Line. Then it
		 * takes the Ship-To address of its parent bundle line.
		 */
		if (YFCCommon.isVoid(compLine.getPersonInfoShipTo())) {
			compLine.setPersonInfoShipTo(oBundleParentLine.getPersonInfoShipTo());
			compLine.setShip_To_Key(oBundleParentLine.getShip_To_Key());
		} else {
			// The parent's changed address replaces the component's address only when the
			// component's address is unchanged and its ship-to key still equals the parent's old
			// key.
			if ((oBundleParentLine.getPersonInfoShipTo().hasChanged())
					&& (!(compLine.getPersonInfoShipTo().hasChanged())
							&& YFCCommon.equals(oBundleParentLine
									.getOldValue("ShipToKey"), compLine
									.getShip_To_Key()))) {
				compLine.setPersonInfoShipTo(oBundleParentLine
						.getPersonInfoShipTo());
				compLine.setShip_To_Key(oBundleParentLine.getShip_To_Key());
			}
		}
	}
}
