package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.omp.business.overrides.order.OMPOrderMgrOverridesDataImpl;
import com.pelmevel.omp.util.OMPErrors;
import com.pelmevel.shared.dbclasses.OMP_Internal_Order_DataDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Reference_TableBase;
import com.pelmevel.shared.dbi.OMP_Internal_Order_Data;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Reference_Table;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation_Reference;
import com.pelmevel.shared.dbi.YFS_Validation;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.YSCTransactionCache;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.SCIndexedEntityList;
import com.pelmevel.yfc.dblayer.SCIndexedEntityListImpl;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import com.pelmevel.ysc.business.overrides.YSCViolationCompletion;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFS_Order_HeaderImpl extends YFS_Order_Header implements
		YFSAPILiterals, YFSConsts, YFSErrors, YFSRulesDefn, YFSStatusDefns,
		YFSTransitTimeCalculationInterface, YCPWorkFlowConsts,
		YFSTransactionEvents, YFCProcessTypes, YCPAttrModHelper,
		OMPLiterals, OMPErrors, OMPConstants {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFS_Order_Header.class);

	private List colDeletedOrderLines = null;
	private int external = 0;

	// Flag used to indicate whether the Order Object being accessed is indeed
	// external
	private boolean bisExternalObject = false;

	private boolean bisOrderRepriced = false;

	private Boolean triggeredRepricing = null;

	private OMPOrderMgrOverridesDataImpl mgrOverridesData = null;

	private Map<String, String> mapOrderRuleCache = new HashMap<String, String>();

	// Cached flag indicating whether the Order has been large before.
	private Boolean hasBeenLargeOrder = null;
	private Integer iLargeOrderSize = null;

	// Changed settled amount, keyed by filter key
	private Map<String, Double> changedSettledAmountByFilter = new HashMap<String, Double>();

	/**
	 * With a non-void key, returns that filter's amount, or 0 when none was recorded. With a void
	 * key, returns the sum over all filters, e.g. {A=5.0, B=-2.0} gives 3.0.
	 */
	public double getChangeInSettledAmt(String sFilterKey) {
		if (!YFCObject.isVoid(sFilterKey)) {
			if (changedSettledAmountByFilter.get(sFilterKey) != null) {
				return changedSettledAmountByFilter.get(sFilterKey)
						.doubleValue();
			}
			return 0.00;
		}

		double dTotalChangeInSettledAmt = 0.0;
		for (Iterator<Map.Entry<String, Double>> ite = changedSettledAmountByFilter
				.entrySet().iterator(); ite.hasNext();) {
			Map.Entry<String, Double> entry = ite.next();
			dTotalChangeInSettledAmt += entry.getValue().doubleValue();
		}
		return dTotalChangeInSettledAmt;
	}

	/**
	 * A later call for the same key replaces the amount rather than adding to it. Amounts without
	 * a key are dropped, so the total holds keyed values only.
	 */
	public void setChangeInSettledAmt(double dAmount, String sFilterKey) {
		// Null value check is intended
		if (YFCObject.isVoid(sFilterKey)) {
			return;
		}
		changedSettledAmountByFilter.put(sFilterKey,
				new Double(dAmount));
	}

	public boolean isDontConsiderPendingCharges() {
		YFSContext oEnv = (YFSContext) getDBContext();
		// EXCEED_CHARGE_AMOUNT_FOR_REFUND set to "Y" (any case) wins: pending charges are then
		// considered, whatever RSFN_DONT_CONSIDER_PENDING_CHARGES says.
		String refundExceedCharges = getOrderRule(oEnv,
				"EXCEED_CHARGE_AMOUNT_FOR_REFUND");
		if (YFCCommon.equals("Y", refundExceedCharges, true)) {
			return false;
		}
		String considerPending = getOrderRule(oEnv,
				"RSFN_DONT_CONSIDER_PENDING_CHARGES");
		return (YFCCommon.equals("Y", considerPending, true));
	}

	public String getOrderRule(YFSContext ctx, String sRuleName) {
		// The cache is keyed by rule name alone and is shared with getOrderPricingRule, so a name
		// cached from either group is returned for both. A null result is stored, but get still
		// yields null, so that rule is fetched again on every call.
		String sResult = mapOrderRuleCache.get(sRuleName);

		if (sResult == null) {
			sResult = YFSRuleManager.getSystemRules(ctx, getRuleMap(),
					"ORDER", sRuleName);
			mapOrderRuleCache.put(sRuleName, sResult);
		}

		return sResult;
	}

	public String getOrderPricingRule(YFSContext ctx, String sRuleName) {
		// Uses the same cache as getOrderRule; see the note there on shared keys and null results.
		String sResult = mapOrderRuleCache.get(sRuleName);

		if (sResult == null) {
			sResult = YFSRuleManager.getSystemRules(ctx, getRuleMap(),
					"Pricing", sRuleName);
			mapOrderRuleCache.put(sRuleName, sResult);
		}

		return sResult;
	}

	/**
	 * Off unless set to true.
	 */
	boolean validateExternalCoupon = false;

	/**
	 * This interface is used in OMP To enable external coupon validation
	 */
	public void setValidateExternalCoupon(boolean validateExternalCoupon) {
		this.validateExternalCoupon = validateExternalCoupon;
	}

	/**
	 * This interface is used in OMP To enable external coupon validation
	 */
	public boolean validateExternalCoupon() {
		return validateExternalCoupon;
	}

	protected YFCEntityDBHome getEntityDBHome(String sTableCode) {
		// History orders read from the matching "_H" table, e.g. a code X becomes X_H.
		if (isHistory()) {
			sTableCode = sTableCode + "_H";
		}
		return YFCEntityDBHome.lookupDBHome(sTableCode);
	}

	protected void loadDerivedOrderLineList() {
		cat.beginTimer("loadDerivedOrderLineList");
		setDerivedOrderLineList(OMPFactory.getInstance()
				.getOrderShardExtensionPoint()
				.getDerivedFromOrderLineList(getContext(), isHistory(),
						getOrder_Header_Key()));
		cat.endTimer("loadDerivedOrderLineList");
	}

	/**
	 * Determines whether the Order is treated as external: its colony differs
	 * from the context's colony. The result is cached.
	 */
	public boolean isExternalOrder() {
		// external is tri-state: 0 not yet computed, 1 external, -1 not external. The result is
		// fixed after the first call.
		if (external == 0) {
			loadExternalOrder();
		}
		return (external > 0);
	}

	private void loadExternalOrder() {
		String objColony = null;
		if (this.getResolvedPool() != null
				&& this.getResolvedPool().getColony() != null) {
			objColony = this.getResolvedPool().getColony().getColonyId();
		}
		String contextColony = null;
		if (getDBContext().getPoolResolver() != null) {
			contextColony = getDBContext().getPoolResolver().getColonyId();
		}
		cat.debug(
				"IsExternalOrder: ObjectColonyId=%s vs ContextColonyId=%s",
				objColony, contextColony);
		// An order with no resolved colony is never external, even when the context has a colony.
		if (!YFCCommon.equals(objColony, contextColony)
				&& !YFCCommon.isVoid(objColony)) {
			external = 1;
		} else {
			external = -1;
		}
	}

	Object cachedChargeSummary = null;

	public Object getCachedChargeSummary() {
		return cachedChargeSummary;
	}

	public void setCachedChargeSummary(Object cachedChargeSummary) {
		this.cachedChargeSummary = cachedChargeSummary;
	}

	protected YDate customer_DOB = null;

	public YDate getCustomer_DOB() {
		return customer_DOB;
	}

	public void setCustomer_DOB(YDate dob) {
		customer_DOB = dob;
	}

	/**
	 * The cast picks the YDate overload for null; without it this call would resolve back to this
	 * same overload and recurse.
	 */
	public void setCustomer_DOB(YFCDate dob) {
		if (dob == null) {
			setCustomer_DOB((YDate) dob);
		} else {
			setCustomer_DOB(YDate.newDate(dob.getTime()));
		}
	}

	/*------------------------------------
	 * TransactionViolations		 *
	 *------------------------------------*/

	protected Map<String, String> oProperTransInfoMap = null;

	public Map<String, String> getProperTransInfoMap() {
		// The key is copied in on first use, so the map keeps that value even if the header key
		// changes later.
		if (null == oProperTransInfoMap) {
			oProperTransInfoMap = new HashMap<String, String>();
			oProperTransInfoMap.put("OrderHeaderKey", getOrder_Header_Key());
		}
		return oProperTransInfoMap;
	}

	/*------------------------------------
	 * MaxOrderQty			 *
	 *------------------------------------*/

	protected Map<String, YFCElement> oMaxQtyErrorXML = null;

	public Map<String, YFCElement> getValItemForOrdMaxQtyErrorXML() {
		// Built once and then kept, even when empty, so violations raised after the first call are
		// not reflected.
		if (null == oMaxQtyErrorXML) {
			oMaxQtyErrorXML = buildMaxQtyErrors();
		}
		return oMaxQtyErrorXML;
	}

	private Map<String, YFCElement> buildMaxQtyErrors() {
		Map<String, YFCElement> ret = new HashMap<String, YFCElement>();

		// get validation
		YFSContext oCtx = (YFSContext) getDBContext();
		YSCTransactionCache tc = YSCFactory.getCache(oCtx);
		HashMap<YFS_Validation, HashSet<YFS_Transaction_Violation>> violationExceptions = tc
				.getViolationExceptions(false);
		// With no violation exceptions, or none for MAX_QUANTITY_LIMIT, the result is an empty
		// map, never null.
		if ((null != violationExceptions) && !violationExceptions.isEmpty()) {
			// look for the right key
			YFS_Validation oValidation = tc.getValidationWithCallingOrg(oCtx,
					"MAX_QUANTITY_LIMIT", "ORDER",
					this.getEnterprise_Code());
			HashSet<YFS_Transaction_Violation> violations = violationExceptions
					.get(oValidation);
			HashMap<String, HashSet<YFS_Transaction_Violation>> matchingViolations = null;
			if (null != violations) {
				// group violations by item ID and unit of measure
				for (YFS_Transaction_Violation tv : violations) {
					int num = 0;
					String sItemID = null;
					String sUOM = null;
					for (YFS_Transaction_Violation_Reference tvr : tv
							.getTransaction_Violation_ReferenceList()) {
						if ("ItemID".equals(tvr.getReference_Name())) {
							sItemID = tvr.getReference_Value();
						} else if ("UnitOfMeasure".equals(tvr.getReference_Name())) {
							sUOM = tvr.getReference_Value();
						}
					}
					String sUID = sItemID + "\u241f" + sUOM;
					if (null == matchingViolations) {
						matchingViolations = new HashMap<String, HashSet<YFS_Transaction_Violation>>();
					}
					HashSet<YFS_Transaction_Violation> vios = matchingViolations
							.get(sUID);
					if (null == vios) {
						vios = new HashSet<YFS_Transaction_Violation>();
						matchingViolations.put(sUID, vios);
					}
					vios.add(tv);
				}
				if (matchingViolations != null)
					for (Map.Entry<String, HashSet<YFS_Transaction_Violation>> entry : matchingViolations
							.entrySet()) {
						// build the manager override output
						YFCElement mgrOvrElement = YSCViolationCompletion
								.addValidationToExceptionOutput(oCtx,
										oValidation, entry.getValue(), null);

						// create exception
						YFCException ex = new YFCException(
								"OMP921_MO14");
						ex.setAttribute("MGR_OVER", mgrOvrElement
								.getString());
						YFCDocument errorDoc = ex.getXML();

						// trim xml
						YFCElement errorElm = errorDoc.getDocumentElement()
								.getChildElement("Error");
						// Only the outer Error element is returned, without its Stack and any
						// nested Error.
						errorElm.removeChild(errorElm
								.getChildElement("Stack"));
						if (null != errorElm.getChildElement("Error")) {
							errorElm.removeChild(errorElm
									.getChildElement("Error"));
						}

						// add To be returned XML
						ret.put(entry.getKey(), errorElm);
					}
			}
		}
		return ret;
	}

	/*------------------------------------
	 * Order Line Qty Validations		 *
	 *------------------------------------*/
	protected Map<String, YFCElement> oValidationOrderXMLs = null;

	public boolean hasValidationOrderXML(String sValidationKey) {
		return (null != oValidationOrderXMLs)
				&& oValidationOrderXMLs.containsKey(sValidationKey);
	}

	public YFCElement getValidationOrderXML(String sValidationKey) {
		return (null == oValidationOrderXMLs) ? null : oValidationOrderXMLs
				.get(sValidationKey);
	}

	public YFCElement setValidationOrderXML(String sValidationKey,
			YFCElement template, YFCDocument outDoc) {
		// A second call with the same key replaces the stored element.
		if (null == oValidationOrderXMLs) {
			oValidationOrderXMLs = new HashMap<String, YFCElement>();
		}
		YFCElement eOrder = getXML(outDoc, template);
		oValidationOrderXMLs.put(sValidationKey, eOrder);
		return eOrder;
	}

	/**
	 * This flag determines if the override related validations should be
	 * performed.
	 */
	private boolean doOverrideValidations = true;

	/**
	 * @return boolean value indicating wether the override related validations
	 *         should be performed.
	 */
	public boolean performOverrideValidations() {
		return doOverrideValidations;
	}

	/**
	 * Sets whether the override related validations should be performed.
	 * 
	 * @param doPerform
	 *            boolean value indicating weather the override related
	 *            validations should be performed.
	 */
	public void performOverrideValidations(boolean doPerform) {
		doOverrideValidations = doPerform;
	}

	/**
	 * This API is similar to loadChargeTransactionDetailList except that it
	 * loads the charges with the isolation level set to uncommitted, and
	 * restores the previous isolation level afterwards.
	 */
	public void loadChargeTransactionDetailsListUncommitted() {
		// set uncommitted
		Object isolationState = getContext().getIsolationLevelState();
		try {
			// The earlier state is captured before the change, and the finally block restores it
			// even if the load throws.
			YFS_Order_HeaderDBHome.setIsolationLevelUncommited(getContext());
			loadChargeTransactionDetailList();
		} finally {
			// reset
			getContext().resetIsolationLevelState(isolationState);
		}
	}

	public Double getCustomer_Age() {
		Double ret = super.getCustomer_Age();
		// A missing age is reported as 0 rather than null.
		return ((null == ret) ? new Double(0) : ret);
	}

	public boolean isInPersonOrder() {
		String sInPersonOrderRule = getIn_Store_Payment_Required();

		if (YFCCommon.equals(sInPersonOrderRule, "Y")) {
			return true;
		}

		// without lines the order is not an in-person order
		if ((getOrderLineList() == null) || (getOrderLineList().size() == 0)) {
			return false;
		}

		boolean bInPerson = true;
		for (YFS_Order_Line oLine : (List<YFS_Order_Line>) getOrderLineList()) {
			if (YFCObject.equals(oLine.getIs_Price_Info_Only(),
					"Y")) {
				continue;
			}
			bInPerson = bInPerson && (oLine.postponePaymentProcessingForLine());
		}
		return bInPerson;
	}

	/**
	 * @return boolean value indicating wether the Order object is marked as
	 *         an external object.
	 */

	public boolean isExternalObject() {
		return bisExternalObject;
	}

	/**
	 * This allows to set an externalObject attribute.
	 */
	public void setExternalObject(boolean isExternal) {
		this.bisExternalObject = isExternal;
	}

	/**
	 * @return boolean value indicating wether the Order object is already
	 *         repriced.
	 */

	public boolean isOrderRepriced() {
		return bisOrderRepriced;
	}

	/**
	 * This allows to set an order repriced attribute.
	 */
	public void setOrderRepriced(boolean isOrderRepriced) {
		this.bisOrderRepriced = isOrderRepriced;
	}

	/*-----------------------------------------------------------------
	 * List of removed promotions
	 *-----------------------------------------------------------------*/
	private List removedPromotionList = null;

	@SuppressWarnings("unchecked")
	public void setRemovedPromotionList(List<YFS_Promotion> aList) {
		removedPromotionList = aList;
	}

	@SuppressWarnings("unchecked")
	public List getRemovedPromotionList() {
		// Created on demand, so callers never get null.
		if (removedPromotionList == null)
			removedPromotionList = new ArrayList<Object>();
		return removedPromotionList;
	}

	private double dAddnlLinePriceTotal = 0.0;
	private double dRecurringAddnlLinePriceTotal = 0.0;
	private double dInvoicedAddnlLinePriceTotal = 0.0;
	private double dInvoicedRecurringAddnlLinePriceTotal = 0.0;
	private double dRemainingAddnlLinePriceTotal = 0.0;
	private double dRemainingRecurringAddnlLinePriceTotal = 0.0;

	public double getAddnlLinePriceTotal() {
		return dAddnlLinePriceTotal;
	}

	public double getRecurringAddnlLinePriceTotal() {
		return dRecurringAddnlLinePriceTotal;
	}

	public double getInvoicedAddnlLinePriceTotal() {
		return dInvoicedAddnlLinePriceTotal;
	}

	public double getInvoicedRecurringAddnlLinePriceTotal() {
		return dInvoicedRecurringAddnlLinePriceTotal;
	}

	public double getRemainingAddnlLinePriceTotal() {
		return dRemainingAddnlLinePriceTotal;
	}

	public double getRemainingRecurringAddnlLinePriceTotal() {
		return dRemainingRecurringAddnlLinePriceTotal;
	}

	public void setAddnlLinePriceTotal(double dPriceTotal) {
		// Only positive totals are stored; zero or negative values leave the previous total
		// unchanged, so these setters cannot reset a total to 0.
		if (dPriceTotal > 0.0) {
			this.dAddnlLinePriceTotal = dPriceTotal;
		}
	}

	public void setRecurringAddnlLinePriceTotal(double dRecurringTotal) {
		if (dRecurringTotal > 0.0) {
			this.dRecurringAddnlLinePriceTotal = dRecurringTotal;
		}
	}

	public void setInvoicedAddnlLinePriceTotal(double dInvoicedTotal) {
		if (dInvoicedTotal > 0.0) {
			this.dInvoicedAddnlLinePriceTotal = dInvoicedTotal;
		}
	}

	public void setInvoicedRecurringAddnlLinePriceTotal(
			double dInvoicedRecurringTotal) {
		if (dInvoicedRecurringTotal > 0.0) {
			this.dInvoicedRecurringAddnlLinePriceTotal = dInvoicedRecurringTotal;
		}
	}

	public void setRemainingAddnlLinePriceTotal(double dRemainingTotal) {
		if (dRemainingTotal > 0.0) {
			this.dRemainingAddnlLinePriceTotal = dRemainingTotal;
		}
	}

	public void setRemainingRecurringAddnlLinePriceTotal(
			double dRemainingRecurringTotal) {
		if (dRemainingRecurringTotal > 0.0) {
			this.dRemainingRecurringAddnlLinePriceTotal = dRemainingRecurringTotal;
		}
	}

	public void resetDeletedOrderLines() {
		colDeletedOrderLines = null;
	}

	/**
	 * Appends a References element. TotalNumberOfRecords is set when there is
	 * no template or the template asks for it; Name and Value are included as
	 * the template's Reference element asks for them.
	 */
	protected void getReferencesXML(YFCElement retVal, YFCElement template) {
		YFCElement listChild = retVal.getOwnerDocument().createElement(
				"References");
		retVal.appendChild(listChild);
		YFCElement Reference = (template == null) ? null : template
				.getChildElement("Reference", true);
		Collection col = getOrderReferenceList();
		if (template == null || template.hasAttribute("TotalNumberOfRecords")) {
			listChild.setAttribute("TotalNumberOfRecords", col.size());
		}
		// A template Reference with no attributes, or no Reference at all, includes both Name and
		// Value. For example, <Reference Value=""/> gives values only.
		boolean includeName = (Reference == null)
				|| (Reference.hasAttribute("Name"))
				|| (!Reference.hasAttributes());
		boolean includeValue = (Reference == null)
				|| (Reference.hasAttribute("Value"))
				|| (!Reference.hasAttributes());
		// When neither is asked for, the References element is still appended, with its count but
		// no children.
		if (includeName || includeValue) {
			for (Iterator i = col.iterator(); i.hasNext();) {
				YFS_Reference_TableBase anObj = (YFS_Reference_TableBase) i
						.next();
				YFS_Reference_Table.appendReferencesToXML(anObj, listChild,
						includeName, includeValue);
			}
		}
	}

	public Boolean triggeredRepricing() {
		// Returns whatever the field holds after the call, which can still be null.
		if (null == triggeredRepricing) {
			YFSManageOrder.isOrderRepricingReqdDueToHeader(getContext(),
					this, true);
		}
		return triggeredRepricing;
	}

	public void setTriggeredRepricing(Boolean triggeredRepricing) {
		this.triggeredRepricing = triggeredRepricing;
	}

	/**
	 * Table must be indexed for addition
	 */
	public void loadAll_Internal_Order_DataList() {
		if (!isNewRecord()) {
			OMP_Internal_Order_DataDBHome dbHome = OMP_Internal_Order_DataDBHome
					.getInstance();
			PLTQueryBuilder query = new PLTQueryBuilder(dbHome);
			query.appendString(dbHome
					.getColumnName("OrderHeaderKey"),
					"=", this.getOrder_Header_Key());
			SCIndexedEntityList<OMP_Internal_Order_Data> iods = dbHome
					.indexedListWithWhere(getDBContext(), query,
							Integer.MAX_VALUE, null,
							setOrderLineColumnsToIndex);
			setAll_Internal_Order_DataList(iods);
			for (OMP_Internal_Order_Data iod : iods) {
				iod.setOrder_Header(this);
				// A row with no line key is the header-level data. It is also indexed under
				// OrderLineKey with that empty key.
				if (null == iod.getOrder_Line_Key()
						|| YFCCommon.isVoid(iod.getOrder_Line_Key())) {
					this.setInternal_Order_Data(iod);
					iods.add("OrderLineKey",
							iod.getOrder_Line_Key(), iod);
				} else {
					// Line-level rows are attached to their lines only when the order has at least
					// 20 lines, a fixed count separate from LARGE_ORDER_SIZE. Below that they stay
					// only in the list.
					if (this.getOrderLineList().size() >= 20) {
						YFS_Order_Line line = this.getOrderLine(getContext(),
								iod.getOrder_Line_Key(), 0l, 0l);
						if (!YFCCommon.isVoid(line)) {
							line.setInternal_Order_Data(iod);
							iod.setOrder_Line(line);
						}
					}
				}
			}
		} else {
			// A new record has nothing stored yet, so it gets an empty list indexed on the same
			// columns, and the header-level data is cleared.
			SCIndexedEntityListImpl<OMP_Internal_Order_Data> indexedList = new SCIndexedEntityListImpl<OMP_Internal_Order_Data>();
			indexedList.setColumnsToIndex(setOrderLineColumnsToIndex);
			this.setAll_Internal_Order_DataList(indexedList);
			this.setInternal_Order_Data(null);
		}
	}

	public void loadInternal_Order_Data() {
		loadAll_Internal_Order_DataList();
	}

	public OMPOrderMgrOverridesDataImpl getOrderMgrOverridesData() {
		// One overrides-data object per order, created on first use.
		if (null == mgrOverridesData) {
			mgrOverridesData = new OMPOrderMgrOverridesDataImpl(this);
		}
		return mgrOverridesData;
	}

	public int getLargeOrderSize() {
		// A missing or non-integer LARGE_ORDER_SIZE rule falls back to 20. Either way the value is
		// cached for this object.
		if (null == iLargeOrderSize) {
			try {
				iLargeOrderSize = new Integer(getOrderRule(getContext(),
						"LARGE_ORDER_SIZE"));
			} catch (NumberFormatException ex) {
				cat.debug("Wrong format for rule %s. Only integers allowed.",
						"LARGE_ORDER_SIZE");
				iLargeOrderSize = 20;
			}
		}
		return iLargeOrderSize;
	}

	public boolean hasBeenLargeOrder() {
		// The order counts as having been large when any internal data row carries a pricing input
		// or output timestamp. The answer is cached for this object.
		if (null == hasBeenLargeOrder) {
			for (OMP_Internal_Order_Data data : getAll_Internal_Order_DataList()) {
				if (data.getPricing_Input_Max_Modify_TS() != null
						|| data.getPricing_Output_Max_Modify_TS() != null) {
					hasBeenLargeOrder = true;
					break;
				}
			}
			if (null == hasBeenLargeOrder) {
				hasBeenLargeOrder = false;
			}
		}
		return hasBeenLargeOrder;
	}

	public boolean isBecomingLargeOrder() {
		if (!this.isOrderLineListLoaded())
			loadOrderLineList();
		// True only while crossing the threshold. With a size of 20, 18 existing lines and 21
		// current lines, this gives true; with 20 existing lines it gives false.
		return isLargeOrder() && numExistingLines < this.getLargeOrderSize();
	}

	public boolean isLargeOrder() {
		// Does not load the line list itself, unlike isBecomingLargeOrder.
		return this.getOrderLineList().size() >= this.getLargeOrderSize();
	}

	private boolean isInitiallyLargeOrder() {
		if (!this.isOrderLineListLoaded())
			this.loadOrderLineList();
		return numExistingLines >= getLargeOrderSize();
	}

	int numExistingLines = 0;

	static private Set<String> setOrderLineColumnsToIndex;
	static private Set<String> setUniqueXMLGroupNames;

}
