package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.business.order.get.YFSItemListForOrdering;
import com.pelmevel.shared.dbi.YFS_Entity_Address;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Header_Extension;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Search_Condition;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YFS_Promotion_Award_Reference_Mapping;
import com.pelmevel.shared.dbi.YFS_Promotion_Reference;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Visitor over an order's child records that validates each new or changed record and records on
 * the owning header or line which kinds of change happened, as mod type codes. Each do-method
 * returns null, so no per-record result reaches the parent visit.
 */
public class YFSOrderValidationIterator extends YFSOrderIterator implements
		YFSConsts, YFSAPILiterals, OMPErrorCodes, OMPConstants {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderValidationIterator.class);

	/**
	 * do Promotion Award Reference Mapping Action
	 * 
	 * @param oOrderHeader
	 * @param colPromotionAwardReferenceMappingList
	 * @param colDeletedPromotionAwardReferenceMappingList
	 */
	protected void doPromotionAwardReferenceMappingAction(
			YFS_Order_Header oOrderHeader,
			List colPromotionAwardReferenceMappingList,
			List colDeletedPromotionAwardReferenceMappingList) {
		// set the mod types if the mapping or its Promotion Reference is new or changed
		if (colPromotionAwardReferenceMappingList != null) {
			for (Object element : colPromotionAwardReferenceMappingList) {
				YFS_Promotion_Award_Reference_Mapping oPromotionAwardRefMap = (YFS_Promotion_Award_Reference_Mapping) element;
				YFS_Promotion_Reference oRef = oPromotionAwardRefMap
						.getPromotion_Reference();
				// A mapping counts as changed when the mapping is new or its promotion reference
				// is new or changed. Any deleted mapping also marks the header.
				if (oPromotionAwardRefMap.isNewRecord()
						|| oRef.isNewRecord() || oRef.hasChanged()) {
					oOrderHeader.addModType("CHANGE_PROMOTION");
				}
			}
		}
		if (colDeletedPromotionAwardReferenceMappingList != null
				&& colDeletedPromotionAwardReferenceMappingList.size() > 0) {
			oOrderHeader.addModType("CHANGE_PROMOTION");
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pelmevel.omp.business.order.manage.YFSOrderIterator#doOrderLinePromotionActions(com.pelmevel.shared.ycp.YFSContext,
	 *      java.lang.Object, com.pelmevel.shared.dbi.YFS_Order_Header,
	 *      com.pelmevel.shared.dbi.YFS_Order_Line,
	 *      com.pelmevel.shared.dbi.YFS_Promotion,
	 *      java.lang.Object, java.lang.Object, com.pelmevel.yfc.dom.YFCElement)
	 */
	@Override
	protected Object doOrderLinePromotionActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrder, YFS_Order_Line oLine,
			YFS_Promotion oInstance, Object parentRetVal, Object startRetVal,
			YFCElement template) {
		// The promotion is validated before mod types are set. A removed promotion that has also
		// changed gets both CHANGE_PROMOTION and REMOVE_PROMOTION.
		YFSOrderValidator.getInstance().validatePromotion(oEnv, oOrder, oLine, oInstance);
		if (oInstance.isNewRecord() || oInstance.hasChanged()) {
			oLine.addModType("CHANGE_PROMOTION");
		}
		if (YFCUtils.equals(oInstance.getAction(), 
				YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
			oLine.addModType("REMOVE_PROMOTION");
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pelmevel.omp.business.order.manage.YFSOrderIterator#doPromotionAwardActions(com.pelmevel.shared.ycp.YFSContext,
	 *      java.lang.Object, com.pelmevel.shared.dbi.YFS_Order_Header,
	 *      com.pelmevel.shared.dbi.YFS_Promotion_Award,
	 *      java.lang.Object, java.lang.Object, com.pelmevel.yfc.dom.YFCElement)
	 */
	@Override
	protected Object doPromotionAwardActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Promotion_Award oInstance, Object parentRetVal,
			Object startRetVal, YFCElement template) {
		YFSOrderValidator.getInstance().validatePromotionAward(oEnv, oOrderHeader, oInstance);
		// For external promotions, any new or changed award marks the header. For other
		// promotions, only an award removed with the manual free-gift removal denial reason marks
		// it.
		if (oInstance.getPromotion()!=null && 
				YFCCommon.equals(oInstance.getPromotion().getIs_External(),
						"Y")) {
			if (oInstance.isNewRecord() || oInstance.hasChanged()) {
				oOrderHeader.addModType("CHANGE_PROMOTION");
			}
		} else if (YFCCommon.equals(oInstance.getDenial_Reason(), 
				"YPM_RULE_FREE_GIFT_REMOVED_MANUALLY") &&
				YFCCommon.equals(oInstance.getAction(), 
						YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
			oOrderHeader.addModType("CHANGE_PROMOTION");
		}
		return null;
	}

	/* 
	 * (non-Javadoc)
	 * @see com.pelmevel.omp.business.order.manage.YFSOrderIterator#doLineAwardActions(
	 * com.pelmevel.shared.ycp.YFSContext, java.lang.Object, 
	 * com.pelmevel.shared.dbi.YFS_Order_Header, com.pelmevel.shared.dbi.YFS_Order_Line, 
	 * com.pelmevel.shared.dbi.YFS_Promotion_Award, java.lang.Object, 
	 * java.lang.Object, com.pelmevel.yfc.dom.YFCElement)
	 */
	@Override
	protected Object doLineAwardActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			YFS_Promotion_Award oInstance, Object parentRetVal,
			Object startRetVal, YFCElement template) {
		YFSOrderValidator.getInstance().validatePromotionAward(oEnv, oOrderHeader, oInstance);
		if (oInstance.getPromotion()!=null && 
				YFCCommon.equals(oInstance.getPromotion().getIs_External(),
						"Y")) {
			if (oInstance.isNewRecord() || oInstance.hasChanged()) {
				oOrderHeader.addModType("CHANGE_PROMOTION");
			}
		} 
		// Line awards always process their reference mappings, regardless of whether the promotion
		// is external.
		doPromotionAwardReferenceMappingAction(oOrderHeader,
				oInstance.getPromotionAwardReferenceMappingList(),
				oInstance.getDeletedPromotionAwardReferenceMappingList());
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.pelmevel.omp.business.order.manage.YFSOrderIterator
	 * #doOrderDateActions(com.pelmevel.shared.ycp.YFSContext, java.lang.Object, 
	 * com.pelmevel.shared.dbi.YFS_Order_Header, com.pelmevel.shared.dbi.YFS_Order_Date, 
	 * java.lang.Object, java.lang.Object, com.pelmevel.yfc.dom.YFCElement)
	 */
	@Override
	protected Object doOrderDateActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Date oInstance,
			Object parentRetVal, Object startRetVal, YFCElement template) {
		if (oInstance.isNewRecord() || oInstance.hasChanged()) {
			oOrderHeader.addModType("CHANGE_ORDER_DATE");
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.pelmevel.omp.business.order.manage.YFSOrderIterator#doNoteActions(
	 * com.pelmevel.shared.ycp.YFSContext, java.lang.Object, 
	 * com.pelmevel.shared.dbi.YFS_Order_Header, com.pelmevel.shared.dbi.YFS_Notes, 
	 * java.lang.Object, java.lang.Object, com.pelmevel.yfc.dom.YFCElement)
	 */
	@Override
	protected Object doNoteActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Notes oInstance,
			Object parentRetVal, Object startRetVal, YFCElement template) {
		// New notes take the current transaction id before validation. A note that is neither new
		// nor changed only yields REMOVE_NOTE when its DB action is remove.
		if (oInstance.isNewRecord()) {
			oOrderHeader.addModType("ADD_NOTE");
			oInstance.setTranid(YFSManageOrderUtils.getTransactionId(oEnv, oOrderHeader));
			YFSOrderValidator.getInstance().validateNote(oEnv, oInstance, "Order");
		} else if (oInstance.hasChanged()) {
			oOrderHeader.addModType("CHANGE_NOTE");
			YFSOrderValidator.getInstance().validateNote(oEnv, oInstance, "Order");
		} else if (YFCUtils.equals(oInstance.getDBAction(),
				YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
			oOrderHeader.addModType("REMOVE_NOTE");
		}
		return null;
	}
	
	/**
	 * Do Order Search Conditions
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param oInstance
	 * @param parentRetVal
	 * @param startRetVal
	 * @param template
	 * @return
	 */
	@Override
	protected Object doOrderSearchConditions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader,
			YFS_Order_Search_Condition oInstance, Object parentRetVal,
			Object startRetVal, YFCElement template) {
		if (oInstance.isNewRecord() || oInstance.hasChanged()) {
			oOrderHeader.addModType("CHANGE_OSC");			
			YFSOrderValidator.getInstance().validateOrderSearchCondition(oEnv, oInstance, "Order");
		}
		// The Delete check is independent of the new/changed check above, so both mod types can be
		// added for one record.
		if (YFCUtils.equals(oInstance.getDBAction(), "Delete")) {
			oOrderHeader.addModType("DELETE_OSC");
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.pelmevel.omp.business.order.manage.YFSOrderIterator
	 * #doAdditionalAddressActions(com.pelmevel.shared.ycp.YFSContext, java.lang.Object, 
	 * com.pelmevel.shared.dbi.YFS_Order_Header, com.pelmevel.shared.dbi.YFS_Entity_Address, 
	 * java.lang.Object, java.lang.Object, com.pelmevel.yfc.dom.YFCElement)
	 */
	@Override
	protected Object doAdditionalAddressActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Entity_Address oInstance, Object parentRetVal,
			Object startRetVal, YFCElement template) {
		if (oInstance.isNewRecord() || oInstance.hasChanged()) {
			oOrderHeader.addModType("ADDITIONADDR");			
			YFSOrderValidator.getInstance().validateAdditionalAddress(oEnv, oInstance, "Order");
		}
		
		return null;
	}

	/**
	 * Do custom attribute actions.
	 * 
	 * @param oEnv
	 * @param oPassThrough
	 * @param oOrderHeader
	 * @param parentRetVal
	 * @param template
	 * @return
	 */
	@Override
	protected Object doCustomAttributesActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			Object parentRetVal, YFCElement template) {
		cat.beginTimer("doCustomAttributesActions-Header");
		cat.debug("doCustomAttributesActions");
		try {
			// Custom attributes that were never loaded cannot have changed, so the header gets no
			// mod type for them.
			if (!oOrderHeader.isCustomAttributesLoaded()) {
				return null;
			}
			YFS_Order_Header_Extension oCustomAttributes = 
					oOrderHeader.getCustomAttributes();
			if (oCustomAttributes!=null) { 
				if (cat.isDebugEnabled()) {
					cat.debug("oCustomAttributes.hasChanged()"+ oCustomAttributes.hasChanged());
				}
				if (oCustomAttributes.isNewRecord() || oCustomAttributes.hasChanged()) {
					oOrderHeader.addModType("CHANGE_CUSTOM_ATTRIBUTES");
					YFSOrderValidator.getInstance().validateCustomAttributes(
							oEnv, oCustomAttributes, oOrderHeader, null, null);
				} 
			}
		} finally {
			cat.endTimer("doCustomAttributesActions-Header");
		}
		return null;
	}

	/**
	 * start Order Lines
	 * 
	 * @see com.pelmevel.omp.business.order.manage.YFSOrderIterator#startOrderLines
	 *      (com.pelmevel.shared.ycp.YFSContext, java.lang.Object,
	 *      com.pelmevel.shared.dbi.YFS_Order_Header, java.lang.Object,
	 *      com.pelmevel.yfc.dom.YFCElement, boolean)
	 */
	@Override
	protected Object startOrderLines(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template, boolean bStartListReads) {
		// The superclass start runs before the prefetch, and its result is the value returned.
		Object oResult = super.startOrderLines(oEnv, oPassThrough, oOrderHeader,
				parentRetVal, template, bStartListReads);
		cat.beginTimer("startOrderLines");
		
		// Items for the potentially modified lines are prefetched with entitlement only when
		// extended validation is enabled and either override validations run or a draft is being
		// confirmed. The IgnoreExtItemValidation attribute set to "Y" is passed through to that
		// check.
		if (YFSOrderLineValidator.isExtendedValidationEnabled(oEnv, 
				oOrderHeader, 
				YFCCommon.equals("Y", oOrderHeader.getAttribute("IgnoreExtItemValidation")))
				&& (oOrderHeader.performOverrideValidations()|| 
				oOrderHeader.draftBeingConfirmed()) ) {
			YFCDocument inpDoc = YFCDocument.createDocument("Item");
	    	YFCElement elm = inpDoc.getDocumentElement();
	    	elm.setAttribute("GetUnpublishedItems", "Y");
	    	elm.setAttribute("IgnoreIsSoldSeparately", "Y");
	    	// Unpublished items and items not sold separately are still fetched, but invalid items
	    	// are not ignored.
	    	elm.setAttribute("IgnoreInvalidItems", "N");
	    	
			YFSItemListForOrdering.prefetchItemWithEntitlement(oEnv, oOrderHeader, 
					oOrderHeader.getPotentiallyModifiedLines(), inpDoc);
	    }
		cat.endTimer("startOrderLines");
		return oResult;
	}

	/*
	 * non-Javadoc
	 * Iterates the order lines grouped by item group code: product lines
	 * first, followed by product services, followed by delivery services.
	 * Within a group the lines are visited through the line tree, with
	 * parents always before their children, so a child is touched after its
	 * parent has received its values.
	 * 
	 * @see com.pelmevel.omp.business.order.manage.YFSOrderIterator#iteratorOrderLines
	 *      (com.pelmevel.shared.ycp.YFSContext, java.lang.Object,
	 *      com.pelmevel.shared.dbi.YFS_Order_Header, java.lang.Object,
	 *      com.pelmevel.yfc.dom.YFCElement, boolean)
	 */
	@Override
	public void iteratorOrderLines(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, Object parentRetVal,
			YFCElement template, boolean bStartListReads) {
		// Without a loaded line list there is nothing to iterate, and even startOrderLines and
		// endOrderLines are skipped.
		if (!oOrderHeader.isOrderLineListLoaded()) {
			return;
		}
		startOrderLines(oEnv, oPassThrough, oOrderHeader, parentRetVal,
				template, bStartListReads);
		cat.beginTimer("iteratorOrderLines");
		YFCElement orderLineTemplate = template != null ? template
				.getChildElement("OrderLine", true) : null;
		YFSOrderLineTreeNode oRoot = new YFSOrderLineTreeNode();
		Collection<YFS_Order_Line> colLines = oOrderHeader
				.getPotentiallyModifiedLines();
		YFSManageOrderUtils.makeOrderLineNodeTree(oEnv, oOrderHeader, oRoot,
				colLines);
		
		//first set the recommended item attributes on the lines
		recursiveIterateBundleLines(oEnv, oOrderHeader);
		
		// Three separate passes over the same tree run every PROD line before any PS line, and
		// every PS line before any DS line. Service lines can therefore rely on the product lines
		// already having been processed.
		recursiveIterateOrderLine(oEnv, oPassThrough, oOrderHeader, oRoot,
				parentRetVal, null, orderLineTemplate, bStartListReads,
				"PROD");
		recursiveIterateOrderLine(oEnv, oPassThrough, oOrderHeader, oRoot,
				parentRetVal, null, orderLineTemplate, bStartListReads,
				"PS");
		recursiveIterateOrderLine(oEnv, oPassThrough, oOrderHeader, oRoot,
				parentRetVal, null, orderLineTemplate, bStartListReads,
				"DS");
		endOrderLines(oEnv, oPassThrough, oOrderHeader, parentRetVal, template);
		cat.endTimer("iteratorOrderLines");
	}

	/**
	 * Sets the recommended item attributes on all order lines when the order
	 * has a line type for recommended lines.
	 * 
	 * @param oEnv
	 * @param oOrderHeader
	 */
	private void recursiveIterateBundleLines(YFSContext oEnv,
			YFS_Order_Header oOrderHeader) {
		if (YFCCommon.isVoid(oOrderHeader.getLineTypeForRecommendedLines())) {
			return;
		}
		cat.beginTimer("recursiveIterateBundleLines");
		for (Iterator i = oOrderHeader.getOrderLineList().iterator(); i
				.hasNext();) {
			YFS_Order_Line oOrderLine = (YFS_Order_Line) i.next();
			YFSOrderLineValidator.getInstance().setRecommendedItemsAttributes(oEnv, oOrderHeader, oOrderLine);
		}
		cat.endTimer("recursiveIterateBundleLines");
	}

	private void recursiveIterateOrderLine(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFSOrderLineTreeNode oNode, Object parentRetVal,
			Object startRetVal, YFCElement template, boolean bStartListReads,
			String sItemGroupCode) {
		// Pre-order walk of the line tree: a node's line is visited before its children. The
		// synthetic root carries no line and is never visited itself. Lines outside sItemGroupCode
		// are skipped, but their subtrees are still walked, so a matching child under a
		// non-matching parent is still reached.
		if (!oNode.isRoot()
				&& YFCCommon.equals(oNode.getOrderLine().getItem_Group_Code(),
						sItemGroupCode)) {
			// The node's children list is passed as startRetVal, and doMinimalOrderLineActions
			// reads it to set Parent_Of_Dependent_Group.
			iteratorOrderLine(oEnv, oPassThrough, oOrderHeader, oNode
					.getOrderLine(), parentRetVal, oNode.getChildrenList(),
					template, bStartListReads);
		}
		List col = oNode.getChildrenList();
		for (int i = 0; i < col.size(); i++) {
			YFSOrderLineTreeNode oChildNode = (YFSOrderLineTreeNode) col.get(i);
			recursiveIterateOrderLine(oEnv, oPassThrough, oOrderHeader,
					oChildNode, parentRetVal, null, template, bStartListReads,
					sItemGroupCode);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pelmevel.omp.business.order.manage.YFSOrderIterator#doMinimalOrderLineActions(com.pelmevel.shared.ycp.YFSContext,
	 *      java.lang.Object, com.pelmevel.shared.dbi.YFS_Order_Header,
	 *      com.pelmevel.shared.dbi.YFS_Order_Line, java.lang.Object,
	 *      java.lang.Object, com.pelmevel.yfc.dom.YFCElement, boolean)
	 */
	@Override
	protected void doMinimalOrderLineActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, Object parentRetVal,
			Object startRetVal, YFCElement template,
			boolean setLineModTypes) {
		cat.beginTimer("doMinimalOrderLineActions");

		//validate and set pipeline
		if (oOrderLine.isNewRecord() ||
		!YFCCommon.isVoid((Object) oOrderLine.getAttribute("PipelineId"))) {
			YFSOrderLineValidator.getInstance().setAndValidatePipeline(oEnv, oOrderHeader, oOrderLine);
		}
		
		//set / reset the value of IsStandalone Service on the line
		if (YFCCommon.equals(oOrderLine.getItem_Group_Code(),
				"PS")
				|| YFCCommon.equals(oOrderLine.getItem_Group_Code(),
						"DS")) {
			//only for new lines or when the product service associations are loaded
			if(oOrderLine.isNewRecord() || oOrderHeader.isProductServiceAssocListLoaded()){
				YFSOrderLineValidator.getInstance().setIsStandaloneServiceFlag(oEnv, oOrderLine);
			}
		}
		
		//This is the sequence in which actions must be execution to facilitate the correct processing of fields dependent on other fields
		//1. set promised appt dates
		//2. check for single delivery defaulting
		//3. do service line actions
		 
		//set the promised appt dates for delivery service lines, new lines or changed appt dates
		if (YFCCommon.equals(oOrderLine.getItem_Group_Code(),
				"DS")
				|| oOrderLine.isNewRecord() 
				|| oOrderLine.hasAttributeChanged("", "PromisedApptStartDate")
				|| oOrderLine.hasAttributeChanged("", "PromisedApptEndDate")) {
			YFSOrderLineValidator.getInstance().setPromisedApptDates(oEnv, oOrderHeader, oOrderLine);
		}

		// A product line with any delivery associations is checked for having more than one.
		if (YFCCommon.equals(oOrderLine.getItem_Group_Code(),
				"PROD")
			&& oOrderLine.getDeliveryLineAssociationList()!=null
			&& oOrderLine.getDeliveryLineAssociationList().size()>0) {
			YFSOrderLineValidator.getInstance().checkIfProdLineHasMultipleDeliveryAssocs(oEnv, oOrderHeader, oOrderLine);
		}
		
		if (YFCCommon.equals(oOrderLine.getItem_Group_Code(),
				"PS")
				|| YFCCommon.equals(oOrderLine.getItem_Group_Code(),
						"DS")) {
			doServiceLineActions(oEnv, oOrderHeader, oOrderLine);
		}

		//determine whether the order line is the parent of a dependent group and
		//set the attribute accordingly
		if (startRetVal != null && ((List) startRetVal).size() != 0) {
			boolean bFlag = false;
			List col = (List) startRetVal;
			for (int i = 0; i < col.size(); i++) {
				YFSOrderLineTreeNode oChildNode = (YFSOrderLineTreeNode) col
						.get(i);
				YFS_Order_Line oLine = oChildNode.getOrderLine();
				cat.debug("oLine.getAction()=%s", oLine.getAction());
				if (!YFCCommon.equals(oLine.getAction(),
						YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
					oOrderLine.setParent_Of_Dependent_Group(
							"Y");
					bFlag = true;
					break;
				}
			}
			if (!bFlag) {
				oOrderLine.setParent_Of_Dependent_Group(
						"N");
			}
		} else {
			oOrderLine
					.setParent_Of_Dependent_Group("N");
		}
		
		//validate dependency parameters
		YFSOrderLineValidator.getInstance().validateAndDefaultDependency(oEnv, oOrderHeader, oOrderLine);
		
		//bundles stuff
		if (oOrderLine.isBundleParent()) {
			YFSOrderLineValidator.getInstance().validateBundleParent(oEnv, oOrderLine);
			
			//If this line is NOT a bundle component and it is the bundle parent
			//Ensure that the bundle components have the same parameters.
			if (!oOrderLine.isBundleComponent()) {
				YFSOrderLineValidator.getInstance().validateAndSynchBundleComponentParameters(oEnv, oOrderHeader, oOrderLine);
			}
		}

		// Mod types and reservation validation are skipped when the caller asks for minimal
		// actions without mod types.
		if (setLineModTypes) {
			setLineModTypes(oEnv, oOrderHeader, oOrderLine);
			//validate order line reservations
			if (oOrderLine.isOrderLineReservationListLoaded()) {
				YFSOrderLineValidator.getInstance().validateOrderLineReservations(oEnv, oOrderHeader, oOrderLine);
			}
		}
		cat.endTimer("doMinimalOrderLineActions");
	}

	/**
	 * Runs the managerial override checks (item not on file, age verification, negative line
	 * total, maximum discount percentage). For each check it first decides whether all lines need
	 * validating or only the lines that changed.
	 */
	private void doManagerOverridesLineActions(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
		//managerial override validations
		if (oOrderHeader.performOverrideValidations()) {
			boolean headerHasChanged = oOrderHeader.hasChanged();
			// The template-based header comparison is used only when the header changed and
			// potentially modified lines are tracked. Otherwise the bare header change flag
			// decides all-lines versus changed-lines.
			boolean checkHeaderWithTemplate = headerHasChanged && 
			oOrderHeader.isTrackingPotentiallyModifiedLines();
			boolean bValidateDraftOrder = 
				"Y".equals(oOrderHeader.getOrderRule(oEnv, "VALIDATE_DRAFT_ORDER"));
			// True for a draft order with VALIDATE_DRAFT_ORDER set to "Y" that is not being
			// confirmed, for a draft being confirmed when the rule is not "Y", or for any
			// non-draft order.
			boolean draftConditionsMet = (oOrderHeader.isDraftOrder() && bValidateDraftOrder
					&& !oOrderHeader.draftBeingConfirmed())
					|| (!bValidateDraftOrder && oOrderHeader.draftBeingConfirmed())
					|| !oOrderHeader.isDraftOrder();
			// A draft being confirmed that fails the draft conditions skips every override check,
			// since all four are gated on either the draft conditions or the draft not being
			// confirmed.
			if (!draftConditionsMet && oOrderHeader.draftBeingConfirmed()) {
				return;
			}
			
			//true means validate all lines, false means validate only the changed lines
			boolean validateAllLinesAgeVer = true;
			boolean validateAllLinesItemNotOnFile = true;
			boolean validateAllLinesNegLineTot = true;
			boolean validateAllLinesMaxDiscPerc = true;

			if (draftConditionsMet) {
				validateAllLinesItemNotOnFile = checkHeaderWithTemplate ?
					oOrderHeader.hasChanged(
							oOrderHeader.getOrderMgrOverridesData().getItemNotOnFileValidation().
							getInputTemplateDocument(oOrderHeader.getEnterprise_Code()).
							getDocumentElement().getChildElement("Order"), null)
					: headerHasChanged;
			}
			// Age verification, negative line total and maximum discount percentage do not apply
			// while a draft is being confirmed, so their flags stay true and the changed-lines
			// pass below skips them.
			if (!oOrderHeader.draftBeingConfirmed()) {
				validateAllLinesAgeVer = checkHeaderWithTemplate ?
					oOrderHeader.hasChanged(
							oOrderHeader.getOrderMgrOverridesData().getAgeVerValidation().
							getInputTemplateDocument(oOrderHeader.getEnterprise_Code()).
							getDocumentElement().getChildElement("Order"), null) 
					: headerHasChanged;

				validateAllLinesNegLineTot = checkHeaderWithTemplate ?
					oOrderHeader.hasChanged(
							oOrderHeader.getOrderMgrOverridesData().getNegLineTotValidation().
							getInputTemplateDocument(oOrderHeader.getEnterprise_Code()).
							getDocumentElement().getChildElement("Order"), null)
					: headerHasChanged;
							
				validateAllLinesMaxDiscPerc = checkHeaderWithTemplate ?
					oOrderHeader.hasChanged(
							oOrderHeader.getOrderMgrOverridesData().getManPrcOverValidation().
							getInputTemplateDocument(oOrderHeader.getEnterprise_Code()).
							getDocumentElement().getChildElement("Order"), null)
					: headerHasChanged;
			}

			// The first pass covers every line for each check whose flag is true. The second pass
			// covers only changed lines for each check whose flag is false, so each check runs on
			// exactly one of the two line sets.
			if ((draftConditionsMet&& validateAllLinesItemNotOnFile) || !oOrderHeader.draftBeingConfirmed()&& 
			(validateAllLinesAgeVer || validateAllLinesNegLineTot || validateAllLinesMaxDiscPerc) ){
				for (YFS_Order_Line oOrderLine: 
							oOrderHeader.getOrderLineList()) {
					if (draftConditionsMet&&  validateAllLinesItemNotOnFile){
						YFSOrderLineValidator.validateItemNotOnFile(oEnv, oOrderHeader, oOrderLine);
					}
					if (!oOrderHeader.draftBeingConfirmed()){//these overrides are not applicable if draft order is being confirmed
						if (validateAllLinesAgeVer) {
							YFSOrderLineValidator.validateItemForAgeVerification(oEnv, oOrderHeader, oOrderLine);
						}					
						if (validateAllLinesNegLineTot) {
							YFSOrderLineValidator.validateNegativeLineTotal(oEnv, oOrderHeader, oOrderLine);
						}
						if (validateAllLinesMaxDiscPerc) {
							YFSOrderLineValidator.validateMaxDiscountPercentage(oEnv, oOrderHeader, oOrderLine);
						}
					}
				}
			}
			
			//now we check the potentially modified lines
			if ((draftConditionsMet&& !validateAllLinesItemNotOnFile)
					|| !oOrderHeader.draftBeingConfirmed()&& 
			(!validateAllLinesAgeVer || !validateAllLinesNegLineTot || !validateAllLinesMaxDiscPerc) ){
				for (YFS_Order_Line oOrderLine: 
							oOrderHeader.getPotentiallyModifiedLines()) {
					// Lines that are only potentially modified but have no actual change are not
					// validated again here.
					if (oOrderLine.hasOrderLineChanged()) {
						if (draftConditionsMet && !validateAllLinesItemNotOnFile){
							YFSOrderLineValidator.validateItemNotOnFile(oEnv, oOrderHeader, oOrderLine);
						}
						if (!oOrderHeader.draftBeingConfirmed()){//these overrides are not applicable if draft order is being confirmed
							if (!validateAllLinesAgeVer) {
								YFSOrderLineValidator.validateItemForAgeVerification(oEnv, oOrderHeader, oOrderLine);
							}					
							if (!validateAllLinesNegLineTot) {
								YFSOrderLineValidator.validateNegativeLineTotal(oEnv, oOrderHeader, oOrderLine);
							}
							if (!validateAllLinesMaxDiscPerc) {
								YFSOrderLineValidator.validateMaxDiscountPercentage(oEnv, oOrderHeader, oOrderLine);
							}
						}
					}
				}
			}
		}		
	}
}
