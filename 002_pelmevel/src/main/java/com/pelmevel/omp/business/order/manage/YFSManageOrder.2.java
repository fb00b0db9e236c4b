package com.pelmevel.omp.business.order.manage;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.pricing.OMPPricingUtil;
import com.pelmevel.shared.dbclasses.YFS_Order_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Audit;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Special_Service_Ref;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.OMPTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.ue.YFSValidateExternalPromotionsUE;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFSManageOrder extends YFCObject implements YFSAPILiterals,
		YFSConsts, YFSErrors, YFSTransactionEvents, YFSRulesDefn,
		YFSStatusDefns, OMPConstants, YFCProcessTypes {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSManageOrder.class);

	/**
	 * Exchange attributes are checked only when OrderPurpose or ReturnOrderHeaderKeyForExchange is
	 * given. REFUND passes as is; otherwise ExchangeType, OrderPurpose and the return order key
	 * must all be present (else YFS10364), and the purpose must be EXCHANGE (else YFS10013).
	 */
	private static void validateInputXMLForPurpose(YFCElement root)
	{
		if(!YFCCommon.isVoid(root.getAttribute("OrderPurpose")) || !YFCCommon.isVoid(root.getAttribute("ReturnOrderHeaderKeyForExchange")))
		{
			if(root.hasAttribute("OrderPurpose")
					&& YFCCommon.equals(root.getAttribute("OrderPurpose"), "REFUND"))
			{
				//doNothing
			}
			else if((YFCCommon.isVoid(root.getAttribute("ExchangeType"))
				|| YFCCommon.isVoid(root.getAttribute("OrderPurpose"))
				|| YFCCommon.isVoid(root.getAttribute("ReturnOrderHeaderKeyForExchange"))))
			{
				YFCException e = new YFCException("YFS10364");
				e.setAttribute("ExchangeType", root.getAttribute("ExchangeType"));
				e.setAttribute("OrderPurpose", root.getAttribute("OrderPurpose"));
				e.setAttribute("ReturnOrderHeaderKeyForExchange", root.getAttribute("ReturnOrderHeaderKeyForExchange"));
				throw e;
			}
			else if ((!YFCCommon.isVoid(root.getAttribute("OrderPurpose"))
					&& !YFCCommon.equals(root.getAttribute("OrderPurpose"), "EXCHANGE")))
			{
				YFCException e = new YFCException("YFS10013");
				e.setAttribute("ExchangeType", root.getAttribute("ExchangeType"));
				e.setAttribute("OrderPurpose", root.getAttribute("OrderPurpose"));
				e.setAttribute("ReturnOrderHeaderKeyForExchange", root.getAttribute("ReturnOrderHeaderKeyForExchange"));
				throw e;
			}
		}
	}

	/**
	 * A create action gets a new header with a fresh unique key, placed in the OMP transaction
	 * cache under that key so later lookups in the same transaction find it. Any other action
	 * reads the existing order, locking with NO_WAIT unless SelectMethod says otherwise.
	 */
	public static YFS_Order_Header readObject(YFSContext oEnv,
			YFCElement root) {
		YFS_Order_Header oOrder = null;
		String sAction = root.getAttribute(
				"Action");
		if (YFCUtils
				.equals(
						sAction,
						YFSManageOrderUtils.YFS_ACTION_CREATE)) {
			oOrder = YFS_Order_Header.newInstance(oEnv);
			String sKey = YFS_Order_HeaderDBHome.getInstance()
					.getUniqueKey(
							oEnv,
							YFS_Order_Header.getTableCode());
			oOrder.setOrder_Header_Key(sKey);
			((OMPTransactionCache)oEnv.getTransactionCache("OMP")).addObjectToCache(
					YFS_Order_Header.getTableCode(), sKey, oOrder);
		} else {
			String selectMethod = root
					.getAttribute("SelectMethod");
			if (selectMethod == null) {
				selectMethod = "NO_WAIT";
			}
			oOrder = YFSSuperOrderManager.getOrderHeader(
					oEnv,
					root.getAttribute("EnterpriseCode"),
					root.getAttribute("OrderNo"),
					root.getAttribute("OrderHeaderKey"),
					selectMethod, root.getAttribute("DocumentType"));
		}
		return oOrder;
	}

	public static YFS_Order_Header manageOrder(YFSContext oEnv,
			YFCElement root, YFS_Order_Header oOrder,YFCDocument outDoc) {
		if(cat.isDebugEnabled()){cat.debug("inside manageorder Hold type size:"+oOrder.getOrderHoldTypeList().size());}
		cat.beginTimer("manageOrder");
		fixXMLFields(oEnv, root, oOrder);
		oOrder.setTransactionId(root
				.getAttribute("TransactionId"));

		// Parent line keys are collected only for stored orders, before readXML applies the input,
		// so the map reflects the lines as they were before this change.
		if(!oOrder.isNewRecord()){
			String sRuleValue = oOrder.getOrderRule(oEnv, "ASSIGN_GROUP_SEQUENCE_NUMBER");
			if("Y".equalsIgnoreCase(sRuleValue)){
				prepareParentLineKeysForOrderLines(oEnv,oOrder);
			}
		}
		cat.beginTimer("readXML");
		// readXML returns the header as it stood before the input was applied; it is used below to
		// find special service references that the input left out.
		YFS_Order_Header oOldOrderHeader = oOrder.readXML(root);
		if(oOrder.isTrackingPotentiallyModifiedLines())
		{
			cat.beginTimer("recursivelyAddPotentiallyRelatedLines");
			// The potentially modified set is copied first because the recursive walk adds to that
			// set while this loop runs over its starting members.
			Collection<YFS_Order_Line> colLines = new ArrayList<YFS_Order_Line>(oOrder.getPotentiallyModifiedLines());
			for(YFS_Order_Line oLine : colLines)
			{
				recursivelyAddPotentiallyRelatedLines(oOrder, oLine);
			}

			if(cat.isDebugEnabled())
			{
				cat.debug("Number of potential lines %s vs number of total lines %s", oOrder.getPotentiallyModifiedLines().size(), oOrder.getOrderLineList().size());
				cat.debug("Potential Lines: " + oOrder.getPotentiallyModifiedLines());
				cat.debug("All Lines: " + oOrder.getOrderLineList());
			}
			cat.endTimer("recursivelyAddPotentiallyRelatedLines");
			YFSManageOrderUtils.prefetchItemsForLines(oOrder, oOrder.getPotentiallyModifiedLines());
		}

		// Each reference on the old header that is missing from the updated one is re-added with
		// Action REMOVE, so leaving a reference out of the input deletes it.
		if (oOldOrderHeader
				.isSpecial_Service_RefListLoaded()) {
			Iterator oIter = oOldOrderHeader
					.getSpecial_Service_RefList()
					.iterator();
			while (oIter.hasNext()) {
				YFS_Special_Service_Ref oSpecialServiceRef = (YFS_Special_Service_Ref) oIter
						.next();
				if (!oOrder.getSpecial_Service_RefList()
						.contains(oSpecialServiceRef)) {
					oSpecialServiceRef
							.setAttribute(
									"Action",
									"REMOVE");
					oSpecialServiceRef
							.setOrder_Header(oOrder);
					oOrder.addSpecial_Service_Ref(oSpecialServiceRef);
				}
			}
		}
		cat.endTimer("readXML");
		YFSManageOrderCreate.getInstance().setOrderNo(oEnv,
				oOrder);
		cat.debug("before calling processmanage Hold type size:%s",oOrder.getOrderHoldTypeList().size());
		try {
			// Validation setup must come before processManageOrder and its reset after; an
			// exception in between skips the reset.
			YFSSuperOrderManager.readXMLforOrderValdiation(oEnv, root,
					oOrder);
			YFS_Order_Audit oOrderAudit = processManageOrder(
					oEnv, oOrder);
			YFSSuperOrderManager.resetforOrderValidation(oEnv, root,
					oOrder);
			// Precreated invoices are handled only on create or when a line was added in this
			// call.
			if (YFCUtils.equals(root
					.getAttribute("Action"),
					YFSManageOrderUtils.YFS_ACTION_CREATE)
					|| oOrder.getIsAnyLineAdded()) {
				cat.debug("Before handlePrecreatedInvoices.....");
				OMPFactory.getInstance().getInvoiceManager()
						.handlePrecreatedInvoices(oEnv, oOrder);
			}
			String sAPIName = getAPINameToUse(oEnv, oOrder, root);
			getOutputXML(
					oEnv,
					oOrder,
					oOrderAudit,
					root.getChildElement("Template"),
					sAPIName,
					outDoc);
			return oOrder;
		} catch (YFCException ex) {
			ex.printStackTrace();
			try {
				raiseOnFailureEvent(oEnv, oOrder, root, ex);
			} catch (Exception e) {
				cat.error(e);
				if(cat.isVerboseEnabled())
				{
					cat.verbose("Exception raising createOrder ON_FAILURE event", e);
				}
			}
			throw ex;
		}
		finally{
			cat.endTimer("manageOrder");
		}
	}

	/**
	 * Adds to the order's potentially modified set every line linked to the given line in either
	 * direction: bundle parent and components, reship parent and reships, split source and split
	 * lines, product and service associations, dependency parent and dependents, and lines sharing
	 * a work order. A null line is ignored, so a failed lookup of a related line ends that branch.
	 */
	private static void recursivelyAddPotentiallyRelatedLines(YFS_Order_Header oOrder, YFS_Order_Line oLine)
	{
		if(oLine != null)
		{
			cat.beginTimer("AddPotentiallyRelatedLinesForSingleLine");
			if(cat.isDebugEnabled())
				cat.debug("Analyzing Order Line: " + oLine);
			// Candidates are gathered first and recursed into afterwards, so the order's line list
			// is not walked inside itself while lines are added to the set.
			Collection<YFS_Order_Line> listLinesToAdd = new ArrayList<YFS_Order_Line>();
			//Add Bundle Parent
			if(!YFCCommon.isVoid(oLine.getBundle_Parent_Order_Line_Key()))
			{
				if(cat.isDebugEnabled())
					cat.debug("Line has a bundle parent: %s", oLine.getBundle_Parent_Order_Line_Key());
				listLinesToAdd.add(oLine.getBundleParentLine());
			}
			//Add Reship Parent
			if(!YFCCommon.isVoid(oLine.getReship_Parent_Line_Key()))
			{
				if(cat.isDebugEnabled())
					cat.debug("Line has reship parent: %s", oLine.getReship_Parent_Line_Key());
				// A zero prime and sub line number means the reship parent is looked up by key
				// alone.
				listLinesToAdd.add(oOrder.getOrderLine((YFSContext)oOrder.getDBContext(), oLine.getReship_Parent_Line_Key(), 0L, 0L));
			}
			//Add Split Parent
			if(!YFCCommon.isVoid(oLine.getSplit_From_Line_Key()) || (oLine.getSplit_From_Prime_Line_No()  > 0))
			{
				if(cat.isDebugEnabled())
					cat.debug("Line has been split from: Key=%s (PrimeLineNo=%s,SubLineNo=%s)", 
						oLine.getSplit_From_Line_Key(), oLine.getSplit_From_Prime_Line_No(), oLine.getSplit_From_Sub_Line_No());
				listLinesToAdd.add(oOrder.getOrderLine((YFSContext)oOrder.getDBContext(), oLine.getSplit_From_Line_Key(), oLine.getSplit_From_Prime_Line_No(), oLine.getSplit_From_Sub_Line_No()));
			}
			//Add Service(s) associated to the Line
			for(YFS_Order_Prod_Ser_Assoc oAssoc : oOrder.getProductServiceAssocList())
			{
				//For product line add associated services
				if(YFCCommon.equals(oLine.getOrder_Line_Key(), oAssoc.getProduct_Line_Key()))
				{
					if(cat.isDebugEnabled())
						cat.debug("Line is associated to service line: %s", oAssoc.getService_Line_Key());
					listLinesToAdd.add(oOrder.getOrderLine((YFSContext)oOrder.getDBContext(), oAssoc.getService_Line_Key(), 0L, 0L));
				}
				//For services associated to this line, add the parent product line
				else if(YFCCommon.equals(oLine.getOrder_Line_Key(), oAssoc.getService_Line_Key()))
				{
					if(cat.isDebugEnabled())
						cat.debug("Line is associated to product line: %s", oAssoc.getProduct_Line_Key());
					listLinesToAdd.add(oOrder.getOrderLine((YFSContext)oOrder.getDBContext(), oAssoc.getProduct_Line_Key(), 0L, 0L));
				}
			}
			//Add dependency parent
			if(oLine.isDependent())
			{
				if(cat.isDebugEnabled())
					cat.debug("Line is dependent on line: Key=%s (PrimeLineNo=%s,SubLineNo=%s",
						oLine.getDependent_On_Line_Key(), oLine.getDependent_On_Prime_Line_No(), oLine.getDependent_On_Sub_Line_No());
				listLinesToAdd.add(oOrder.getOrderLine((YFSContext)oOrder.getDBContext(), oLine.getDependent_On_Line_Key(), oLine.getDependent_On_Prime_Line_No(), oLine.getDependent_On_Sub_Line_No()));
			}

			for(YFS_Order_Line oOtherLine : oOrder.getOrderLineList())
			{
				//Add any line that has the same work order
				if(!YFCCommon.isVoid(oLine.getCurrent_Work_Order_Key())
					&& YFCCommon.equals(oLine.getCurrent_Work_Order_Key(), oOtherLine.getCurrent_Work_Order_Key()))
				{
					if(cat.isDebugEnabled())
						cat.debug("Belongs to a work order which also contains line: " + oOtherLine);
					listLinesToAdd.add(oOtherLine);
				}

				//Add any line split from this line
				if(YFCCommon.equals(oOtherLine.getSplit_From_Line_Key(), oLine.getOrder_Line_Key()) 
					|| (oLine.getPrime_Line_No() > 0 && oOtherLine.getSplit_From_Prime_Line_No() == oLine.getPrime_Line_No()
							&& oOtherLine.getSplit_From_Sub_Line_No() == oLine.getSplit_From_Sub_Line_No()))
				{
					if(cat.isDebugEnabled())
						cat.debug("Line is split from: " + oOtherLine);
					listLinesToAdd.add(oOtherLine);
				}
				//Add any line that has this line as its reship parent line
				if(YFCCommon.equals(oOtherLine.getReship_Parent_Line_Key(), oLine.getOrder_Line_Key()))
				{
					if(cat.isDebugEnabled())
						cat.debug("Line is reshipped from: " + oOtherLine);
					listLinesToAdd.add(oOtherLine);
				}
				//for bundle lines add all the components
				if(YFCCommon.equals(oOtherLine.getBundle_Parent_Order_Line_Key(), oLine.getOrder_Line_Key()))
				{
					if(cat.isDebugEnabled())
						cat.debug("Line is component of bundle parent line: " + oOtherLine);
					listLinesToAdd.add(oOtherLine);
				}
				//Add any line dependent on this line
				if(YFCCommon.equals(oOtherLine.getDependent_On_Line_Key(), oLine.getOrder_Line_Key())
					|| (oLine.getPrime_Line_No() > 0 && oOtherLine.getDependent_On_Prime_Line_No() == oLine.getPrime_Line_No()
							&& oOtherLine.getDependent_On_Sub_Line_No() == oLine.getSplit_From_Sub_Line_No()))
				{
					if(cat.isDebugEnabled())
						cat.debug("Line is dependent parent of line: " + oOtherLine);
					listLinesToAdd.add(oOtherLine);
				}
			}
			cat.endTimer("AddPotentiallyRelatedLinesForSingleLine");
			// Recursion only follows lines that addPotentiallyModifiedLine reports as newly added,
			// so a line already in the set is not analyzed again; this is what ends the walk when
			// lines point at each other, such as a bundle parent and its component.
			for(YFS_Order_Line oOtherLine : listLinesToAdd)
			{
				//If the line was added, recursively perform analysis to find other related lines
				if(oOrder.addPotentiallyModifiedLine(oOtherLine))
				{
					recursivelyAddPotentiallyRelatedLines(oOrder, oOtherLine);
				}
			}
		}
	}
	/**
	 * Builds a map from each line key to its parent line key and stores it on the header as
	 * ParentOrderLineKeyMap. Lines without a parent are left out, and nothing is set when no line
	 * has one.
	 */
	private static void  prepareParentLineKeysForOrderLines(YFSContext oEnv,YFS_Order_Header oOrder) {
		List<YFS_Order_Line> orderLines = oOrder.getOrderLineList();
		Map<String,String> oMap = new HashMap<String,String>();
		Iterator<YFS_Order_Line> iter = orderLines.iterator();
		while(iter.hasNext()){
			YFS_Order_Line oLine = iter.next();
			YFS_Order_Line parentLine = getParentLine(oEnv,oOrder,oLine);
			if(!YFCCommon.isVoid(parentLine)){
				oMap.put(oLine.getOrder_Line_Key(), parentLine.getOrder_Line_Key());
			}
		}
		if(oMap.size()>0){
			oOrder.setAttribute("ParentOrderLineKeyMap", oMap);
		}
	}
	/**
	 * Entry point from an input document: validates it, reads ForceReprice (false by default),
	 * reads or creates the header, and reprices with the order updated.
	 */
	public static YFS_Order_Header repriceOrder(YFSContext oEnv,
			YFCDocument inDoc, YFCDocument outDoc)
	{
		cat.beginTimer("repriceOrder");
		try
		{
			if(cat.isDebugEnabled())cat.debug("Inside repriceOrder:" + inDoc.getString());
			validateInputXML(oEnv, inDoc);
			boolean bForceReprice = inDoc.getDocumentElement().getBooleanAttribute("ForceReprice", false);
			YFCElement root = fixXMLFieldsRepricing(inDoc.getDocumentElement());
			YFS_Order_Header oOrderHeader = readObject(oEnv, root);
			oOrderHeader.setAction(root
					.getAttribute("Action"));
			oOrderHeader.setApplyOnlyItemLevelPricingRules(inDoc.getDocumentElement().getAttribute("ApplyOnlyItemLevelPricingRules"));
			return repriceOrder(oEnv, outDoc, root, oOrderHeader, bForceReprice, true);
		}
		finally
		{
			cat.endTimer("repriceOrder");
		}
	}

	/**
	 * Reprices the order and updates it.
	 */
	@Deprecated
	public static YFS_Order_Header repriceOrder(YFSContext oEnv,
		YFCDocument outDoc, YFCElement root, YFS_Order_Header oOrderHeader, boolean bForceReprice)
	{
		return repriceOrder(oEnv, outDoc, root, oOrderHeader, bForceReprice, true);
	}
	
	
	/**
	 * Repricing runs from the first source that applies: the repricing user exit's document if it
	 * returns one; otherwise the pricing engine, when price calculation is needed, the deprecated
	 * engine is not in use, and the reprice is forced or judged needed. When neither runs, nothing
	 * is validated, saved or audited, but the output is still built.
	 */
	public static YFS_Order_Header repriceOrder(YFSContext oEnv,
			YFCDocument outDoc, YFCElement root, YFS_Order_Header oOrderHeader, boolean bForceReprice, boolean bUpdateOrder)
	{
		cat.beginTimer("repriceOrder");
		try
		{
			try {
				// Payment capture validations are turned off for the whole reprice.
				oOrderHeader.setDoPaymentCaptureValidations(false);
				boolean bPricingCalled = false;
				YFCDocument tempDoc = callOrderRepricingUE(oEnv, null, oOrderHeader);
				if (tempDoc != null) {
					processOrderRepricingUEDoc(oEnv, oOrderHeader, tempDoc);
					bPricingCalled = true;
				}else if(OMPPricingUtil.isPriceCalculationRequired(oEnv,
						oOrderHeader, null) && !OMPPricingUtil.isDeprecatedPricingEngineInUse(oEnv) &&
					(bForceReprice || shouldOrderBeRepricedIntelligently(oEnv, oOrderHeader)))
				{
					// External coupons are checked through the user exit before the pricing engine
					// runs, so that engine prices with the exit's result.
					if (oOrderHeader.validateExternalCoupon()) {
						YFSValidateExternalPromotionsUE validateExtPromoUE= (YFSValidateExternalPromotionsUE)oEnv.getUserExit("omp.ue.validateExternalPromotions.class");
						tempDoc =callValidateExternalCouponUE(oEnv, validateExtPromoUE, oOrderHeader);
						processValidateExternalPromotionsUEDoc(oEnv, oOrderHeader, tempDoc);
					}
					OMPFactory
							.getInstance()
							.getPricingManager(oEnv, "N")
							.determinePriceForOrder(oEnv, oOrderHeader);
					bPricingCalled = true;
				}
				else
				{
					if(cat.isDebugEnabled())cat.debug("Pricing not called");
				}
				YFS_Order_Audit oOrderAudit = null;
				if (bPricingCalled) {
					YFSOrderValidationIterator.getInstance().startValidation(
							oEnv, oOrderHeader);
					YFSOrderValidationIterator.getInstance()
							.finishOrderRepricingActions(oEnv, oOrderHeader,
									bPricingCalled, true, false);
					// When bUpdateOrder is false, handlePricing is told so, and the order is
					// neither saved nor audited; oOrderAudit then stays null for the output.
					handlePricing(oEnv, oOrderHeader, !bUpdateOrder);
					String sAuditKey = null;
					// The audit key is taken before the hold types are saved so they carry the
					// same key as the audit record logAudit writes.
					if (oOrderHeader.LogAuditRequired()) {
						sAuditKey = YFS_Order_AuditDBHome
								.getInstance()
								.getUniqueKey(oEnv,
										YFS_Order_Audit.getTableCode());
						setAuditKeyOnHoldTypes(oEnv, oOrderHeader,
								sAuditKey);

					}
					// A removed order gets no new alert timestamp.
					if (!YFCUtils
							.equals(oOrderHeader.getAction(),
									YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
						oOrderHeader.setNext_Alert_Ts(oEnv.getDBDate());
					}
					if(bUpdateOrder)
					{
						YFSManageOrderUpdate.updateObjects(oEnv, oOrderHeader,
							false);
						oOrderAudit = logAudit(oEnv, oOrderHeader, sAuditKey);
					}
				}
				// Output is built only when both an output document and an input root are given.
				if(outDoc != null && root != null)
				{
					String sAPIName = getAPINameToUse(oEnv, oOrderHeader, root);
				getOutputXML(oEnv, oOrderHeader, oOrderAudit, root
						.getChildElement("Template"), sAPIName, outDoc);
				}
				// ON_SUCCESS is raised only when the order was updated, and an error raising it
				// does not fail the reprice.
				try {
					if(bUpdateOrder)
					{
					raiseOnSuccess(oEnv, oOrderHeader, oOrderAudit);
					}
				} catch (Exception e) {
					if(cat.isVerboseEnabled())
					{
						cat.verbose("Exception raising repriceOrder ON_SUCCESS event", e);
					}
				}
				return oOrderHeader;
			} catch (YFCException ex) {
				try {
					raiseOnFailureEvent(oEnv, oOrderHeader, root, ex);
				} catch (Exception e) {
					if(cat.isVerboseEnabled())
					{
						cat.verbose("Exception raising repriceOrder ON_FAILURE event", e);
					}
				}
				throw ex;
			}
		}
		finally
		{
			cat.endTimer("repriceOrder");
		}
	}
	
}
