package com.pelmevel.omp.business.order.bom;

import com.comergent.api.appservices.configuredItem.ILineItem;
import com.comergent.api.appservices.configuredItem.ILineItemContainer;
import com.pelmevel.omp.business.order.manage.YFSManageOrderCancellations;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.business.order.manage.YFSOrderLineValidator;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Instruction;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Relationship;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.yic.YICFactory;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OMPOrderBOMManager extends YFSOrderLineValidator {

	/**
	 * Singleton OMPOrderBOMManager Instance
	 */
	private static OMPOrderBOMManager _instance = null;

	/** Logging class */
	private static YFCLogCategory LOG = YFCLogCategory
			.instance(OMPOrderBOMManager.class);

	/**
	 * Instances come from getInstance or from subclasses.
	 */
	protected OMPOrderBOMManager() {
	}

	public static OMPOrderBOMManager getInstance() {
		if (_instance == null) {
			_instance = new OMPOrderBOMManager();
		}
		return _instance;
	}

	public void replaceKit(YFSContext env, YFS_Order_Header order,
			YFS_Order_Line orderLine) {
		// if this is a new line coming in, then we do not need to do anything
		// that will be done in create
		if (orderLine.isNewRecord()) {
			// New lines get their bundle built during create.
			return;
		}

		LOG.beginTimer("replaceKit");
		// Only lines carrying the REPLACE_BUNDLE action may have their kit replaced.
		if (!YFCCommon.equals(orderLine.getAction(), "REPLACE_BUNDLE")) {
			YFCException ex = new YFCException("OMP85_0060");
			setUniqueOrderAttributesOnException(ex, order, orderLine);
			throw ex;
		}

		// load item details
		orderLine.getItemDetails(false);
		orderLine.addModType("CHANGE_BUNDLE_DEFINITION");

		boolean bPKtoBundle = false;
		// if it is of type PK, split the line into a bundle component line
		if (YFCCommon.equals(orderLine.getKit_Code(), "PK")) {
			// this is a bom line, Line is split HERE!
			orderLine = splitPKLineIntoBundle(env, order, orderLine);
			bPKtoBundle = true;
		}

		// reset everything in the bom hierarchy by deleting it
		resetAllLinesInBundle(orderLine);

		ILineItemContainer oContainer = orderLine.getLineItemContainer();

		OMPBOMLine oBomLine = new OMPBOMLine(env, oContainer, order, orderLine,
				true);
		LOG.beginTimer("intializeOrderLines");
		oBomLine.initializeOrderLines(order);
		// Clears the flag before it is recomputed for the new hierarchy.
		orderLine.setIs_Price_Info_Only(null);
		setPriceInfoOnlyForBundleLine(order, orderLine);
		LOG.endTimer("intializeOrderLines");

		// Both the order and the element two levels above the line element are flagged so the
		// lines marked for deletion are processed.
		order.setAttribute("CallDelete", "Y");
		orderLine.getLineElement().getParentElement().getParentElement()
				.setAttribute("CallDelete", "Y");

		if (bPKtoBundle) {
			LOG.debug("reload item details for converting bom PK to Bundle");

			// load item details again since a new hierarchy has been created
			orderLine.getItemDetails(true);
		}

		// mark line as already exploded
		orderLine.setAttribute("Y.BundleCompExploded", "Y");
		LOG.endTimer("replaceKit");
	}

	/**
	 * Mark the line and all its bundle components for deletion
	 * 
	 * @param oLine
	 */
	private void resetAllLinesInBundle(YFS_Order_Line oLine) {
		// only lines without an action of their own are deleted
		if (YFCCommon.isVoid(oLine.getAction())){
			oLine.setAction(YFSManageOrderUtils.YFS_ACTION_DELETE);
			oLine.setAttribute("IsDelete", "Y");
		}

		Iterator iter = oLine.getBundleComponentLineList().iterator();
		while (iter.hasNext()) {
			resetAllLinesInBundle((YFS_Order_Line) iter.next());
		}

	}

	private YFS_Order_Line splitPKLineIntoBundle(YFSContext ctx,
			YFS_Order_Header oOrder, YFS_Order_Line oOldLine) {
		// delete the original BOM line because we have to create a new line
		// that is a bundle parent for child lines

		YFCElement elemTemplate = new YFSManageOrderCancellations()
				.getSplitLineTemplate(ctx, oOrder, false);
		// The XML snapshot is taken before the old line is marked deleted, so the copy keeps its
		// original attributes.
		YFCElement elemAttributes = oOldLine.getXML(oOldLine.getLineElement()
				.getOwnerDocument(), elemTemplate);

		// Read before it is cleared below; the new line receives this BOM XML.
		String sInputBOMXML = oOldLine.getInputBomXML();
		oOldLine.setAction(YFSManageOrderUtils.YFS_ACTION_DELETE);
		oOldLine.getLineElement().setAttribute("Action",
				YFSManageOrderUtils.YFS_ACTION_DELETE);
		oOldLine.getLineElement().removeAttribute("BOMXML");
		oOldLine.setAttribute("IsDelete", "Y");
		oOldLine.getLineElement().setAttribute("IsDelete", "Y");

		oOldLine.setInputBomXML(null);
		oOldLine.setAttribute("LineAffectedByBOMSplit", "Y");

		YFS_Order_Line oNewLine = YFS_Order_Line.newInstance(ctx);

		elemAttributes.setAttribute("BOMXML", sInputBOMXML);
		// Line numbers are dropped so setOneTimeLineAttributes assigns fresh ones to the new line.
		elemAttributes.removeAttribute("PrimeLineNo");
		elemAttributes.removeAttribute("SubLineNo");
		elemAttributes.removeChild(elemAttributes.getChildElement("KitLines"));

		elemAttributes.setAttribute("OrderedQty", oOldLine.getOrdered_Qty());

		// remove the item element
		if (elemAttributes.hasAttribute("BOMXML")) {
			if (!YFCCommon.isVoid(elemAttributes.getChildElement("Item"))) {
				YFCElement elmItem = elemAttributes.getChildElement("Item");
				elemAttributes.removeChild(elmItem);
			}
		}

		oNewLine.readXML(elemAttributes);
		oNewLine.setOrder_Header_Key(oOrder.getOrder_Header_Key());
		oNewLine.setOrder(oOrder);
		oOrder.addOrderLine(oNewLine);

		oNewLine.setBom_Config_Key(oOldLine.getBom_Config_Key());

		oNewLine.setOrdered_Qty(oOldLine.getOrdered_Qty());

		setOneTimeLineAttributes(ctx, oOrder, oNewLine);
		// The numbers and key assigned to the new line are written back into its element, which
		// replaces the old line's element as its sibling.
		elemAttributes.setAttribute("PrimeLineNo", oNewLine.getPrime_Line_No());
		elemAttributes.setAttribute("SubLineNo", oNewLine.getSub_Line_No());
		elemAttributes.setAttribute("OrderLineKey", oNewLine
				.getOrderLineKeyGenerateIfReq());
		oNewLine.setAttribute("LineAffectedByBOMSplit", "Y");
		oNewLine.setAction("REPLACE_BUNDLE");

		oNewLine.setLineElement(elemAttributes);
		oOldLine.getLineElement().getParentElement().appendChild(
				elemAttributes);

		// Runs after the new line has a key, because the copies point to it.
		copyProductServiceAssociations(ctx, oOrder, oOldLine, oNewLine);
		copyRelationships(ctx, oOrder, oOldLine, oNewLine);

		return oNewLine;
	}

	private void copyProductServiceAssociations(YFSContext ctx,
			YFS_Order_Header oOrder, YFS_Order_Line oldLine,
			YFS_Order_Line newLine) {
		List listNewAssocs = new ArrayList();
		Iterator iter = oOrder.getProductServiceAssocList().iterator();
		while (iter.hasNext()) {
			YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) iter
					.next();
			if (YFCCommon.equals(oAssoc.getProduct_Line_Key(), oldLine
					.getOrder_Line_Key())) {

				YFS_Order_Prod_Ser_Assoc newAssoc = YFS_Order_Prod_Ser_Assoc
						.newInstance(ctx);
				newAssoc.copyFrom(oAssoc);
				// A null key makes the copy a new association record.
				newAssoc.setOrder_Prod_Ser_Assoc_Key(null); // set that to new
				// add same service
				// association.
				newAssoc.setProduct_Line_Key(newLine
						.getOrderLineKeyGenerateIfReq());
				newAssoc.setProductLine(newLine);
				newAssoc.setAction("CREATE");
				listNewAssocs.add(newAssoc);

				// The service line on the other end also gets the copied association, so both
				// sides see it.
				YFS_Order_Line oServiceLine = oOrder.getOrderLine(ctx, newAssoc
						.getService_Line_Key(), 0, 0);
				newAssoc.setServiceLine(oServiceLine);

				oServiceLine.addProductLineAssoc(newAssoc);
				newLine.addServiceLineAssoc(newAssoc);

			}
		}
		// New records are collected first and added after the loop, so the list being iterated is
		// not modified during iteration.
		if (listNewAssocs.size() > 0) {
			// add all these to the order
			oOrder.getProductServiceAssocList().addAll(listNewAssocs);
		}

	}

	/** An own document element to copy it in the relationship object */
	private static YFCElement tmplOrderLineRelationship = null;

	/**
	 * This method returns an own document in which the OrderLineRelationship
	 * can be created
	 * 
	 * @return Order Line Relationship Template element
	 */
	private static YFCElement getTemplateForOrderLineRelationship() {
		// The template is built on first use and then reused.
		if (tmplOrderLineRelationship == null) {
			YFCDocument doc = YFCDocument
					.getDocumentFor("<OrderLineRelationship ><Extn /></OrderLineRelationship>");
			tmplOrderLineRelationship = doc.getDocumentElement();
		}
		return tmplOrderLineRelationship;
	}

	private void copyRelationships(YFSContext ctx, YFS_Order_Header oOrder,
			YFS_Order_Line oldLine, YFS_Order_Line newLine) {
		List listNewRelationships = new ArrayList();
		Iterator iter = oOrder.getOrderLineRelationshipList().iterator();
		while (iter.hasNext()) {
			YFS_Order_Line_Relationship oRelationship = (YFS_Order_Line_Relationship) iter
					.next();
			// The parent and child checks are independent; a relationship whose parent and child
			// are both the old line yields two copies, each redirecting one side.
			if (YFCCommon.equals(oRelationship.getParent_Order_Line_Key(),
					oldLine.getOrder_Line_Key())) {

				YFS_Order_Line_Relationship newRelationship = YFS_Order_Line_Relationship
						.newInstance(ctx);
				newRelationship.copyFrom(oRelationship);
				// A null key makes the copy a new relationship record.
				newRelationship.setOrder_Line_Relationship_Key(null); // set that to new
				newRelationship.setParent_Order_Line_Key(newLine.getOrderLineKeyGenerateIfReq());
				newRelationship.setParentLine(newLine);
				listNewRelationships.add(newRelationship);
			}
			if (YFCCommon.equals(oRelationship.getChild_Order_Line_Key(),
					oldLine.getOrder_Line_Key())) {

				YFS_Order_Line_Relationship newRelationship = YFS_Order_Line_Relationship
						.newInstance(ctx);
				newRelationship.copyFrom(oRelationship);
				newRelationship.setOrder_Line_Relationship_Key(null); // set that to new
				newRelationship.setChild_Order_Line_Key(newLine.getOrderLineKeyGenerateIfReq());
				newRelationship.setChildLine(newLine);
				listNewRelationships.add(newRelationship);
			}
		}
		if (listNewRelationships.size() > 0) {
			// add all these to the order
			oOrder.getOrderLineRelationshipList().addAll(listNewRelationships);
		}

	}

	public void setLineItemAttributeOnOrderLine(ILineItem oLineItem,
			YFS_Order_Line oLine, String sSeqNo) {
		oLine.setLine_Seq_No(sSeqNo);
		// Keeps the sequence number passed in instead of generating one.
		oLine.setAttribute("GenerateLineSeqNo", "N");

		oLine.setItem_Short_Description(oLineItem.getName());
		oLine.setItem_Description(oLineItem.getDescription());
		// A missing price becomes a unit price of 0.
		if (oLineItem.getPrice() != null) {
			oLine.setUnit_Price(oLineItem.getPrice().doubleValue());
		} else {
			oLine.setUnit_Price(0);
		}

		if (oLineItem.getIsPriceLocked()) {
			oLine.setIs_Price_Locked("Y");
		} else {
			oLine.setIs_Price_Locked("N");
		}

		YFCElement eLine = oLine.getLineElement();
		// The LinePriceInfo element is created if absent and mirrors the price and lock flag just
		// set on the line.
		if (!YFCCommon.isVoid(eLine)) {
			YFCElement eLinePriceInfo = eLine.getChildElement("LinePriceInfo",
					true);
			eLinePriceInfo.setAttribute("UnitPrice", oLine.getUnit_Price());
			eLinePriceInfo.setAttribute("IsPriceLocked", oLine
					.getIs_Price_Locked());
		}

		// link the line item to the order line key
		String sCommerceKey = oLine.getOrderLineKeyGenerateIfReq();
		oLineItem.setCommerceItemKey(sCommerceKey);

	}

	public void addBundleComponentsFromBomXML(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Line oLine) {

		LOG.beginTimer("addBundleComponentsFromBomXML");

		setOneTimeLineAttributes(oEnv, oOrder, oLine);

		OMPBOMLine bomLine = new OMPBOMLine(oEnv,
				oLine.getLineItemContainer(), oOrder, oLine, false);
		LOG.beginTimer("intializeOrderLines");
		bomLine.initializeOrderLines(oOrder);
		setPriceInfoOnlyForBundleLine(oOrder, oLine);
		LOG.endTimer("intializeOrderLines");
		LOG.endTimer("addBundleComponentsFromBomXML");
	}

	/**
	 * This method processes the serialized configuration and recreates the
	 * ILineItemContainer. It then copies attributes from the ILineItemContainer
	 * to the various order lines created for the hierarchy
	 * 
	 * @param ctx
	 * @param oOrder
	 * @param oLine
	 * @param oItem
	 */
	public void processItemBomXMLToOrderLine(
			YFSContext ctx,
			YFS_Order_Header oOrder,
			YFS_Order_Line oLine, YFS_Item oItem) {
		String sConfigId = oItem.getConfiguration_Key();
		// The configuration is rebuilt from the item's configuration key and attached to the line.
		ILineItemContainer oItemContainer = YICFactory.getInstance()
				.getBomPersistance().load(ctx, sConfigId);

		oLine.setLineItemContainer(oItemContainer);

		// Copy values from BOM record in to YFS_ORDER_LINE
		if (YFCCommon.equals(oLine.getKit_Code(), "BUNDLE")) {

			setOneTimeLineAttributes(ctx, oOrder, oLine);
			setLineItemAttributeOnOrderLine(
					oItemContainer.getMajorLineItem(), oLine, oLine.getLine_Seq_No());

			setBundleComponentAttributesRecursively(oOrder, oLine,
					oItemContainer.getMajorLineItem().getLineItems(), oLine.getLine_Seq_No(), null);
		} else if (YFCCommon.equals(oLine.getKit_Code(), "PK")) {
			// copy item instructions to the line
			copyInstructionsFromItemToLine(ctx, oItem, oLine);
		}

	}

	private void copyInstructionsFromItemToLine(YFSContext ctx,
			YFS_Item item, YFS_Order_Line oLine) {
		long lSeqNo = 0;

		// determine sequence no here
		Iterator iterCurrent = oLine.getInstructions(ctx, false).iterator();
		while (iterCurrent.hasNext()) {
			YFS_Instruction_Detail oLineInstruct = (YFS_Instruction_Detail) iterCurrent
					.next();
			// Starts after the highest existing sequence number, e.g. existing 0 and 3 give 4;
			// with no instructions it starts at 0.
			if (oLineInstruct.getSequence_No() >= lSeqNo) {
				lSeqNo = oLineInstruct.getSequence_No() + 1;
			}
		}

		Iterator iterInstruct = item.getItem_InstructionList().iterator();
		while (iterInstruct.hasNext()) {
			YFS_Item_Instruction oItemInstruct = (YFS_Item_Instruction) iterInstruct
					.next();
			YFS_Instruction_Detail oLineInstruct = YFS_Instruction_Detail
					.newInstance(ctx);
			oLineInstruct.setOrderLine(oLine);
			oLineInstruct.setTable_Name("YFS_ORDER_LINE");
			oLineInstruct.setReference_Key(oLine.getOrder_Line_Key());
			oLineInstruct.setInstruction_Text(oItemInstruct
					.getInstruction_Text());
			oLineInstruct.setInstruction_Type("Ordering");

			// setting sequence no so that instructions are ordered correctly
			oLineInstruct.setSequence_No(lSeqNo++);

			oLine.getInstructions(ctx, false).add(oLineInstruct);

		}
	}

	/**
	 * @param oOrder
	 * @param oLine
	 * @param listChildLineItems
	 * @param sInitialLineSeqNo
	 * @param lStartSeq
	 * @return the next sequence number
	 */
	private Long setBundleComponentAttributesRecursively(YFS_Order_Header oOrder,
			YFS_Order_Line oLine, List listChildLineItems,
			String sInitialLineSeqNo, Long lStartSeq) {
		YFSContext ctx = (YFSContext) oOrder.getDBContext();

		YFS_Item oItem = null;

		try {
			oItem = oLine.getItemDetails(false);
		} catch (YFCException e) {
			// fall back to an empty item
			oItem = YFS_Item.newInstance(ctx);
		}

		// set the line items for all the bundle components recursively
		long lSeqNo = (lStartSeq == null) ? 1 : lStartSeq.longValue();
		Iterator<ILineItem> iterItems = listChildLineItems.iterator();
		while (iterItems.hasNext()) {
			ILineItem oLineItem = iterItems.next();

			// visible line items are actual products in the bundle
			if (oLineItem.getIsVisible()) {
				// match up SKU and unit of measure with one of the line items
				// in the bundle
				if (!YFCCommon.isVoid(oLineItem.getSku())) {
					// get the order line that has the bundle hierarchy that we
					// are
					// looking for.
					YFS_Order_Line oComponentLine = getOrderLineFromBundleHierarchy(ctx, oLine, oLineItem);

					// set line seq no as well as item level attributes copied
					// from the line item
					setLineItemAttributeOnOrderLine(oLineItem,
							oComponentLine, sInitialLineSeqNo + "."
									+ lSeqNo++);

					// call this again on this child's child line items
					if (oLineItem.getLineItems().size() > 0) {
						// A visible component with children starts a fresh numbering under its own
						// seq (start null), e.g. "2.1.1", "2.1.2"; the returned counter is ignored
						// because it belongs to the nested level.
						setBundleComponentAttributesRecursively(oOrder, oComponentLine,
								oLineItem.getLineItems(), oComponentLine
										.getLine_Seq_No(), null);
					}
				} else {
					// since this is a description, it may serve as an
					// instruction
					YFS_Instruction_Detail oInstruction = YFS_Instruction_Detail
							.newInstance(ctx);
					oInstruction.setOrderLine(oLine);
					oInstruction.setTable_Name("YFS_ORDER_LINE");

					oInstruction.setReference_Key(oLine.getOrder_Line_Key());

					oInstruction.setInstruction_Text(oLineItem.getDescription());
					oInstruction.setInstruction_Type("Ordering");

					// setting sequence no so that instructions are ordered
					// correctly
					oInstruction.setSequence_No(lSeqNo++);

					// add the instructions to the order line
					oLine.getInstructions(ctx, false).add(oInstruction);

				}
			} else { // invisible line processing

				// even if a line item is invisible, it may have
				// children that could be visible
				lSeqNo = setBundleComponentAttributesRecursively(oOrder, oLine, oLineItem.getLineItems(),
						sInitialLineSeqNo, lSeqNo);

			}
		}

		// nothing had any children, this is an error
		if ((lSeqNo == 1) && (lStartSeq == null)){
			YFCException ex = new YFCException("YFS10273");
			setUniqueOrderAttributesOnException(ex, oOrder, oLine);
			throw ex;
		}

		return lSeqNo;

	}

	/**
	 * @param ctx
	 * @param oLine
	 * @param oLineItem
	 * @return the matching order line, or null if none matches
	 */
	private YFS_Order_Line getOrderLineFromBundleHierarchy(YFSContext ctx, YFS_Order_Line oLine, ILineItem oLineItem) {

		// is this the line that we are looking for?
		if (lineMatchesLineItem(oLine, oLineItem)) {
			return oLine;
		}

		// look through each of these lines children
		Iterator iter = oLine.getBundleComponentLineList().iterator();
		while (iter.hasNext()) {
			YFS_Order_Line compLine = (YFS_Order_Line) iter.next();
			YFS_Order_Line matchingLine = getOrderLineFromBundleHierarchy(ctx, compLine, oLineItem);
			if (matchingLine != null) {
				return matchingLine;
			}
		}
		// no match found
		return null;
	}

	private boolean lineMatchesLineItem(YFS_Order_Line line, ILineItem lineItem) {
		return YFCCommon.equals(line.getItem_Id(), lineItem.getSku())
			&& 
			(
					( YFCCommon.isVoid(line.getUom()) && YFCCommon.isVoid(lineItem.getUOM()) )
					|| YFCCommon.equals(line.getUom(), lineItem.getUOM())
			);
	}

	/**
	 * If lines have been created as a result of copy, then this method will
	 * merge those with the bom lines because the ILineItemContainer still has
	 * the old line keys referenced
	 * 
	 * 
	 * @param ctx
	 * @param oOrder
	 * @param oOrderLine
	 */
	public void handleNewLinesDueToCopy(YFSContext ctx,
			YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) {
		LOG.beginTimer("handleNewLinesDueToCopy");

		setOneTimeLineAttributes(ctx, oOrder, oOrderLine);
		// Keys are matched before initializeOrderLines so the BOM refers to the copied lines
		// rather than the old line keys.
		OMPBOMLine bomLine = new OMPBOMLine(ctx, oOrderLine
				.getLineItemContainer(), oOrder, oOrderLine, false);
		setOrderLineKeysOnBomLines(bomLine.getComponents(),
				oOrderLine.getBundleComponentLineList());

		LOG.beginTimer("intializeOrderLines");
		bomLine.initializeOrderLines(oOrder);
		oOrderLine.setIs_Price_Info_Only(null);
		setPriceInfoOnlyForBundleLine(oOrder, oOrderLine);
		LOG.endTimer("intializeOrderLines");
		LOG.endTimer("handleNewLinesDueToCopy");
	}

	private void setOrderLineKeysOnBomLines(List<OMPBOMLine> components,
			List<YFS_Order_Line> bundleComponentLineList) {
		Iterator iterBom = components.iterator();
		while (iterBom.hasNext()) {
			OMPBOMLine bomComp = (OMPBOMLine) iterBom.next();
			Iterator iterLines = bundleComponentLineList.iterator();
			while (iterLines.hasNext()) {
				YFS_Order_Line oCompLine = (YFS_Order_Line) iterLines.next();
				// Each BOM component takes the key of the first matching line, then its own
				// components are matched against that line's children.
				if (bomComp.matches(oCompLine)) {
					bomComp.setOrderLineKey(oCompLine.getOrderLineKeyGenerateIfReq());
					setOrderLineKeysOnBomLines(bomComp.getComponents(), oCompLine.getBundleComponentLineList());
					break;
				}
			}
		}

	}

	public void validateLineBOMData(YFS_Order_Line oOrderLine,
			boolean bThrowExceptionFromYIC) {
		// A line with neither a configuration key nor input BOM XML has nothing to validate.
		if (YFCCommon.isVoid(oOrderLine.getBom_Config_Key())
				&& YFCCommon.isVoid(oOrderLine.getInputBomXML())) {
			// do nothing
			return;
		}

		YFSContext ctx = (YFSContext) oOrderLine.getDBContext();

		ILineItemContainer oContainer = oOrderLine.getLineItemContainer();

		YFS_Order_Header oOrder = oOrderLine.getOrder();
		String sOrganizationCode = oOrder.getSeller_Organization_Code();
		String sEnterpriseCode = oOrder.getEnterprise_Code();
		String sCurrency = oOrder.getCurrency();
		String sCustomerID = oOrder.getCustomer_Id();

		try {
			// if the bom lineitem is already present, then re-validate all the
			// bom items
			if (oContainer == null) { // container does not exist
				// Without a container, the stored configuration is validated only when persistence
				// reports it needs validation, otherwise it is just loaded.
				if (YICFactory.getInstance().getBomPersistance()
						.getNeedsValidation(ctx,
								oOrderLine.getBom_Config_Key(), sOrganizationCode)) {
					oContainer = YICFactory.getInstance().getBomPersistance()
							.validate(ctx, oOrderLine.getBom_Config_Key(),
									sOrganizationCode, sEnterpriseCode,
									sCurrency, sCustomerID, null, false, null);
				} else {
					oContainer = YICFactory.getInstance().getBomPersistance()
							.load(ctx, oOrderLine.getBom_Config_Key());
				}
			} else { // container was already retrieved, this has all the
				// user's modifications
				oContainer = YICFactory.getInstance().getBomPersistance()
						.validate(ctx, oContainer, sOrganizationCode,
								sEnterpriseCode, sCurrency, sCustomerID, null, false, null);
			}
		} catch (YFCException e) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("Exception caught from YICFactory");
				LOG.debug(e.getXML());
			}
			// When the flag is false, the error is replaced by OMP85_0063 below.
			if (bThrowExceptionFromYIC) {
				throw e; // validation failed
			}
			oContainer = null;
		}

		// if oContainer is still null, YIC may have returned a null value
		// instead of an error when validation failed
		if (oContainer == null) {
			YFCException e = new YFCException("OMP85_0063");
			setUniqueOrderAttributesOnException(e, oOrderLine.getOrder(), oOrderLine);
			e.setAttribute("ConfigurationKey", oOrderLine
					.getBom_Config_Key());
			throw e;
		}
		// sanity check. Do not let erroneous BOMs through
		if (oContainer.getHasErrors()) {
			YFCException e = new YFCException("OMP85_0061");
			setUniqueOrderAttributesOnException(e, oOrderLine.getOrder(), oOrderLine);
			throw e; // validation failed
		}
	}

	
	
}
