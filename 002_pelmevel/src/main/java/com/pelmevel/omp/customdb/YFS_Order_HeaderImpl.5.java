package com.pelmevel.omp.customdb;
import com.pelmevel.omp.business.order.YFSPushFromHeader;
import com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.business.pricing.OMPPricingUtil;
import com.pelmevel.omp.customdbhelper.YFSGetXMLHelper;
import com.pelmevel.omp.util.OMPErrors;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class YFS_Order_HeaderImpl extends YFS_Order_Header implements YFSAPILiterals, YFSConsts, YFSErrors, YFSRulesDefn,
		YFSStatusDefns, YFSTransactionEvents, YFCProcessTypes, YCPAttrModHelper, YFSTransitTimeCalculationInterface,
		YCPWorkFlowConsts, OMPLiterals, OMPConstants, OMPErrors {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Header.class);

	/*
	 * This returns order level negotiation rule.
	 */
	@Override
	public String getOrderNegotiationRule(YFSContext oEnv) {

		// An empty string is returned when there is no document.
		String sOrderNegotiationRule = "";

		if (this.getDocument() != null) {
			sOrderNegotiationRule = this.getDocument().getOrderNegotiationRule();
		}
		return sOrderNegotiationRule;
	}

	/*
	 * This returns Release level negotiation rule
	 */
	@Override
	public String getReleaseNegotiationRule(YFSContext oEnv) {
		String sReleaseNegotiationRule = "";

		if (this.getDocument() != null) {
			sReleaseNegotiationRule = this.getDocument().getReleaseNegotiationRule();
		}
		return sReleaseNegotiationRule;
	}

	@Override
	public String getFulfillmentProcessType(YFSContext oEnv) {
		// The default applies only when there is no document. With a document, its value is
		// returned even if it is null.
		String sFulfillmentProcType = "ORDER_FULFILLMENT";

		if (this.getDocument() != null) {
			sFulfillmentProcType = this.getDocument().getFulfillmentProcess();
		}

		return sFulfillmentProcType;
	}

	static Map<String, String> keyFieldsMap = new HashMap<String, String>();

	public boolean isKeyField(String sXMLAttrName) {
		// Only the value "Y" marks a key field. A missing entry counts as not a key field. The map
		// is static, so every header shares it.
		String val = keyFieldsMap.get(sXMLAttrName);
		if (YFCUtils.equals(val, "Y")) {
			return true;
		}
		return false;
	}

	@Override
	public String getCreateTransactionId(YFSContext oEnv) {
		// A quote is treated as a draft order, so it uses the draft-create transaction whatever
		// its draft flag says.
		if ("Y".equalsIgnoreCase(isQuote() ? "Y" : getDraft_Order_Flag())) {
			return this.getDocument().getFulfillmentTransactionId("DRAFT_ORDER_CREATE");

		}

		return this.getDocument().getFulfillmentTransactionId("ORDER_CREATE");

	}

	public String getCreateDerivedOrderTranId() {
		return this.getDocument().getFulfillmentTransactionId("DERIVED_ORDER_CREATE");
	}

	public String getSendOrderTransactionId() {
		return this.getDocument().getFulfillmentTransactionId("SEND_ORDER");
	}

	@Override
	public String getCreateChainedOrderTranId(String chainType, String chainedDocType) {

		// For the "OTHER" chain type the transaction comes from the workflow set-up for this
		// document type and the chained document type. Null is returned when no transaction is
		// included in the chain.
		if (YFCCommon.equals(chainType, "OTHER")) {

			YFS_Transaction oTran = YFSWorkFlowManager.getIncludeInChainedTransaction(
					(YFSContext) getDBContext(), this.getDocument_Type(), chainedDocType);

			if (oTran != null) {
				return oTran.getTranid();
			}
			return null;
		}

		return this.getDocument().getFulfillmentTransactionId("CHAINED_ORDER_CREATE");

	}

	public String getAllocateTransactionId(YFSContext oEnv) {
		return this.getDocument().getFulfillmentTransactionId("ALLOCATION");
	}

	@Override
	public String getScheduleTransactionId(YFSContext oEnv) {
		return this.getDocument().getFulfillmentTransactionId("SCHEDULE");
	}

	@Override
	public String getReleaseTransactionId(YFSContext oEnv) {
		return this.getDocument().getFulfillmentTransactionId("RELEASE");
	}

	@Override
	public String getUnScheduleTransactionId(YFSContext oEnv) {
		return this.getDocument().getFulfillmentTransactionId("UNSCHEDULE");
	}

	@Override
	public String getShipAdviceTransactionId(YFSContext oEnv) {
		return this.getDocument().getFulfillmentTransactionId("SHIP_ADVICE");
	}

	public String getShipConfirmTransactionId(YFSContext oEnv) {
		return this.getDocument().getFulfillmentTransactionId("SHIP_CONFIRM");
	}

	@Override
	public String getStartOrderNegTransactionId(YFSContext oEnv) {
		return this.getDocument().getFulfillmentTransactionId("START_ORD_NEGOTIATION");
	}

	@Override
	public String getReceiveOrderNegTransactionId(YFSContext oEnv) {
		return this.getDocument().getFulfillmentTransactionId("RECEIVE_ORD_NEGOTIATION");
	}

	@Override
	public String getStartReleaseNegTransactionId(YFSContext oEnv) {
		return this.getDocument().getFulfillmentTransactionId("START_RLS_NEGOTIATION");
	}

	public String getReceiveReleaseNegTransactionId(YFSContext oEnv) {
		return this.getDocument().getFulfillmentTransactionId("RECEIVE_RLS_NEGOTIATION");
	}

	public String getQuickShipmentTransactionId(YFSContext oEnv) {
		return this.getDocument().getFulfillmentTransactionId("QUICK_SHIPMENT");
	}

	public String getYFXShipTransactionId(YFSContext oEnv) {
		return this.getDocument().getFulfillmentTransactionId("YFX_SHIP");
	}

	@Override
	public String getCompletedTransactionId(YFSContext oEnv) {
		return this.getDocument().getCompletedTransactionId();
	}

	public String getOrderModifyTransactionId(YFSContext oEnv) {
		return this.getDocument().getFulfillmentTransactionId("ORDER_MODIFY");
	}

	@Override
	public String getOrderChangeTransactionId(YFSContext oEnv) {
		if (isPendingChangeOnOrder()) {
			return this.getDocument().getFulfillmentTransactionId("ORDER_CHANGE_PENDING");
		}
		return this.getDocument().getFulfillmentTransactionId("ORDER_CHANGE");
	}

	public String getReceiveOrderTransactionId(YFSContext oEnv) {
		// This getter reads the document first, unlike the other transaction getters, which assume
		// it is already loaded.
		this.readDocument(oEnv, false);
		return this.getDocument().getFulfillmentTransactionId("PLAN_ORDER_RECEIVE");
	}

	@Override
	public String getConfirmDraftOrderTranId(YFSContext oEnv) {
		return this.getDocument().getFulfillmentTransactionId("DRAFT_ORDER_CONFIRM");
	}

	@Override
	public String getCloseOrderTransactionId(YFSContext oEnv) {
		return this.getDocument().getFulfillmentTransactionId("CLOSE_ORDER");
	}

	@Override
	public String getPugeOrderTransactionId(YFSContext oEnv) {
		return this.getDocument().getFulfillmentTransactionId("PURGE");
	}

	// Adds the line to the lookup maps, keyed by "prime:sub" (prime 3, sub 1 gives "3:1") and by
	// line key, then to the order. Each map is updated only if it has already been built.
	public boolean POCreateRequried(YFSContext oEnv) {
		return getDocument().POCreateRequried();
	}

	private boolean bLogAuditRequired = false;

	private boolean bLogAuditRequiredLoaded = false;

	@Override
	public void setLogAuditRequired(boolean bValue) {
		// An explicit value counts as loaded, just as a computed one does.
		bLogAuditRequired = bValue;
		bLogAuditRequiredLoaded = true;
	}

	private boolean isBLogAuditRequiredLoaded() {
		return bLogAuditRequiredLoaded;
	}

	@Override
	public boolean LogAuditRequired() {

		// A pending change always turns audit logging off. A create action also turns it off. Any
		// other action on a non-draft order turns it on, and a draft order follows the document's
		// draft-audit rule.
		if (this.isPendingChangeOnOrder()) {
			bLogAuditRequired = false;
		}

		else if (!YFCUtils.equals(getAction(), YFSManageOrderUtils.YFS_ACTION_CREATE)) {
			if (!YFCUtils.equals(getDraft_Order_Flag(), "Y")) {
				bLogAuditRequired = true;
			} else {
				if (cat.isDebugEnabled()) {
					cat.debug("!!!!!!!!!!! LOG AUDIT:" + this.getDocument().LogAuditForDraftOrderRequired());
				}
				bLogAuditRequired = this.getDocument().LogAuditForDraftOrderRequired();
			}
		} else {
			bLogAuditRequired = false;
		}

		// The value is recomputed on every call and marked as loaded, which overrides any value
		// set through setLogAuditRequired.
		bLogAuditRequiredLoaded = true;
		return bLogAuditRequired;
	}

	/*
	 * This method will get the Order Release for the specified Key or Release No.
	 *
	 * @param oEnv - Environment Object
	 *
	 * @param sReleaseKey Release Key
	 *
	 * @param lReleaseNo Release No
	 *
	 * @return Order_Release object if found, null otherwise
	 *
	 * @exception None
	 */
	@Override
	public YFS_Order_Release getOrderRelease(YFSContext oEnv, String sReleaseKey, long lReleaseNo) {

		YFS_Order_Release oRelease = null;
		List colOrderReleases = this.getOrderReleaseList();

		if (cat.isDebugEnabled()) {
			cat.debug("************ colOrderReleases.size(): " + colOrderReleases.size());
			cat.debug("************ sReleaseKey: " + sReleaseKey);
			cat.debug("************ lReleaseNo: " + lReleaseNo);
		}
		for (int i = 0; i < colOrderReleases.size(); i++) {
			oRelease = (YFS_Order_Release) colOrderReleases.get(i);

			if (cat.isDebugEnabled()) {
				cat.debug("************ loop no: " + i);
				cat.debug("************ oRelease.getOrder_Release_Key(): " + oRelease.getOrder_Release_Key());
				cat.debug("************ oRelease.getRelease_No(): " + oRelease.getRelease_No());
			}
			// A non-void release key takes precedence. The release number is compared only when no
			// key is given.
			if (!YFCUtils.isVoid(sReleaseKey)) {
				if (YFCObject.equals(oRelease.getOrder_Release_Key(), sReleaseKey)) {
					return oRelease;
				}
			} else {
				if (oRelease.getRelease_No() == lReleaseNo) {
					return oRelease;
				}
			}
		}
		return null;
	}

	/*
	 * Will add an order line to the order and to the lookup maps.
	 *
	 * @param oOrderLine
	 */

	@Override
	public void addOrderLine(YFS_Order_Line oOrderLine) {

		if (orderLineNoMap != null) {
			orderLineNoMap.put(oOrderLine.getPrime_Line_No() + ":" + oOrderLine.getSub_Line_No(), oOrderLine);
		}
		if (orderLineKeyMap != null) {
			orderLineKeyMap.put(oOrderLine.getOrderLineKeyGenerateIfReq(), oOrderLine);
		}

		if (oOrderLine == null) {
			YFCException ex = new YFCException("NULLORDERLINETEST");
			ex.setAttribute("OrderHeaderKey", this.getOrder_Header_Key());
			throw ex;
		}

		// The line is added to the order before it is marked as potentially modified.
		super.addOrderLine(oOrderLine);
		// the added line is marked as potentially modified
		this.addPotentiallyModifiedLine(oOrderLine);

	}

	@Override
	public void addOrderLineOption(YFS_Order_Line_Option option) {
		// assign a key to options that don't have one yet
		if (YFCCommon.isVoid(option.getOrder_Line_Option_Key())) {
			option.setOrder_Line_Option_Key(option.getDBHomeInstance().getKey(this.getDBContext(),
					option.getTableName()));
		}
		List l = this.getLineOptions(getContext());
		l.add(option);

		if (this.mapOrderLineOptions != null) {
			this.mapOrderLineOptions.put(option.getOrder_Line_Option_Key(), option);
		}
	}

	/*
	 * Get an OrderLineOption from the header. Use a map to speed up discovery
	 *
	 * @param sLineOptionKey Line Option Key
	 *
	 * @return Order_Line_Option that is desired
	 */
	private Map<String, YFS_Order_Line_Option> mapOrderLineOptions = null;

	@Override
	public YFS_Order_Line_Option getOrderLineOption(String sLineOptionKey) {
		// The option map is built once from the line options. After that, addOrderLineOption keeps
		// it current.
		if (mapOrderLineOptions == null) {
			loadOrderLineOptionMap();
		}

		return mapOrderLineOptions.get(sLineOptionKey);
	}

	private void loadOrderLineOptionMap() {
		mapOrderLineOptions = new HashMap<String, YFS_Order_Line_Option>();
		List colOrderLineOptions = this.getLineOptions(getContext());
		Iterator i = colOrderLineOptions.iterator();
		while (i.hasNext()) {
			YFS_Order_Line_Option option = (YFS_Order_Line_Option) i.next();
			mapOrderLineOptions.put(option.getOrder_Line_Option_Key(), option);
		}
	}

	@Override
	public YFS_Promotion getPromotion(YFSContext ctx, String sPromotionKey, String sPromotionId) {
		YFS_Promotion oPromotion = null;
		List listPromotion = this.getPromotionList();

		// A non-void promotion key takes precedence. The promotion id is compared only when no key
		// is given.
		boolean bCompareKey = !YFCCommon.isVoid(sPromotionKey);

		for (Iterator i = listPromotion.iterator(); i.hasNext();) {
			oPromotion = (YFS_Promotion) i.next();
			if (bCompareKey) {
				if (YFCCommon.equals(sPromotionKey, oPromotion.getPromotion_Key())) {
					return oPromotion;
				}
			} else {
				if (YFCCommon.equals(sPromotionId, oPromotion.getPromotion_Id())) {
					return oPromotion;
				}
			}
		}

		return null;
	}

	@Override
	public YFS_Order_Line getOrderLine(YFSContext oEnv, String sLineKey, long lPrimeLineNo, long lSubLineNo) {

		YFS_Order_Line oOrderLine = null;
		List colOrderLine = getOrderLineList();
		// Orders with fewer than 20 lines are scanned in a list. Larger orders use the lazily
		// built maps. In both paths a non-void line key wins, and the prime and sub line numbers
		// are used only when the key is void.
		if (colOrderLine.size() < 20) {
			for (int i = 0; i < colOrderLine.size(); i++) {
				oOrderLine = (YFS_Order_Line) colOrderLine.get(i);

				if (!YFCUtils.isVoid(sLineKey)) {
					if (YFCUtils.equals(oOrderLine.getOrder_Line_Key(), sLineKey)) {
						return oOrderLine;
					}
				} else {
					if ((oOrderLine.getPrime_Line_No() == lPrimeLineNo) && (oOrderLine.getSub_Line_No() == lSubLineNo)) {
						return oOrderLine;
					}
				}
			}
		} else {
			return getOrderLineFromMap(sLineKey, lPrimeLineNo, lSubLineNo);
		}

		return null;
	}

	private Map orderLineNoMap = null;
	private Map orderLineKeyMap = null;

	private YFS_Order_Line getOrderLineFromMap(String sLineKey, long lPrimeLineNo, long lSubLineNo) {
		if (!YFCUtils.isVoid(sLineKey)) {
			// The cached map is rebuilt when it is missing or its size no longer matches the line
			// list, so lines added outside addOrderLine are still found.
			if (orderLineKeyMap == null || orderLineKeyMap.size() != getOrderLineList().size()) {
				constructOrderLineKeyMap();
			}
			return orderLineKeyMap.get(sLineKey) != null ? (YFS_Order_Line) orderLineKeyMap.get(sLineKey) : null;
		} else {
			if (orderLineNoMap == null || orderLineNoMap.size() != getOrderLineList().size()) {
				constructOrderLineNoMap();
			}
			// Map keys must match the "prime:sub" format used in addOrderLine and
			// constructOrderLineNoMap.
			return orderLineNoMap.get(lPrimeLineNo + ":" + lSubLineNo) != null
					? (YFS_Order_Line) orderLineNoMap.get(lPrimeLineNo + ":" + lSubLineNo)
					: null;
		}
	}

	@Override
	public void resetOrderLineKeyMap() {
		// Only the key map is cleared; the line-number map is kept. The next large-order lookup by
		// key rebuilds it.
		if (!YFCCommon.isVoid(orderLineKeyMap)) {
			orderLineKeyMap = null;
		}
	}

	private void constructOrderLineNoMap() {
		List col = getOrderLineList();
		orderLineNoMap = new HashMap();
		for (int i = 0; i < col.size(); i++) {
			YFS_Order_Line oOrderLine = (YFS_Order_Line) col.get(i);
			orderLineNoMap.put(oOrderLine.getPrime_Line_No() + ":" + oOrderLine.getSub_Line_No(), oOrderLine);
		}
	}

	private void constructOrderLineKeyMap() {
		List col = getOrderLineList();
		orderLineKeyMap = new HashMap();
		for (int i = 0; i < col.size(); i++) {
			YFS_Order_Line oOrderLine = (YFS_Order_Line) col.get(i);
			// The key is generated here if it is missing, so lines without a key are still indexed
			// and a lookup by that key finds them.
			orderLineKeyMap.put(oOrderLine.getOrderLineKeyGenerateIfReq(), oOrderLine);
		}
	}

	public void setInstruction(YFCElement orderNode) {
		YFCElement oHeaderInstructions = orderNode.getChildElement("Instructions");
		if (oHeaderInstructions != null) {
			int len = oHeaderInstructions.getElementsByTagName("Instruction").getLength();
			oHeaderInstructions.setAttribute("NumberOfInstructions", len);
		}
	}

	public void setNotes(YFCElement orderNode) {
		YFCElement oNotes = orderNode.getChildElement("Notes");
		if (oNotes != null) {
			int len = oNotes.getElementsByTagName("Note").getLength();
			oNotes.setAttribute("NumberOfNotes", len);
		}

	}

	public void setNoOfLines(YFCElement orderNode) {
		YFCElement ele = orderNode.getChildElement("OrderLines");
		// The count is overwritten only when the attribute is already present, so it is added only
		// where the output asked for it.
		if (ele != null && ele.hasAttribute("NumberOfOrderLines")) {
			int len = ele.getElementsByTagName("OrderLine").getLength();
			ele.setAttribute("NumberOfOrderLines", len);
		}
	}

	@Override
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {

		// With a null template or a template that has no attributes, all attributes are output,
		// including ActualPricingDate.
		boolean bIncludeAllAttribues = (template == null || !template.hasAttributes());

		YFSContext oEnv = (YFSContext) this.getDBContext();

		YFSPushFromHeader oPush = new YFSPushFromHeader();
		// Header values are pushed to the lines before the super call builds the XML, so the line
		// elements reflect them.
		oPush.checkTemplateAndPushToLines(oEnv, this, template, true);
		YFSGetXMLHelper.setBundleTotal(doc.getDocumentElement(), template, this);
		cat.beginTimer("oOrderHeader:super.getXML");
		YFCElement root = super.getXML(doc, template, elementName);
		cat.endTimer("oOrderHeader:super.getXML");

		if (bIncludeAllAttribues || template.hasAttribute("ActualPricingDate")) {
			root.setAttribute("ActualPricingDate", OMPPricingUtil.getPricingDate((YFSContext) this.getDBContext(), this, null));
		}

		return this.massageStandardGetXML(doc, root, template);

	}

	private void appendHasChainedLines(YFSContext oEnv, YFCElement root, YFCElement template) {
		String sHasChainedLines = "";
		if (this.getOrderLineList().size() > 0 && this.getChainedLinesForHeader().size() > 0) {
			sHasChainedLines = "Y";
		}
		root.setAttribute("HasChainedLines", sHasChainedLines);
	}

}
