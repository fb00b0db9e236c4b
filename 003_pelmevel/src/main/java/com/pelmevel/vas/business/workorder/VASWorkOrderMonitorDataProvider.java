/*
 * Gives a monitor rule evaluator the data of one work order, optionally paired with one of its
 * hold types. Dates come from the promised appointment start and end, the status date, or the hold
 * type's last hold date. To check a condition, it builds the work order's XML in the shape set by
 * a monitor template, adds the rule being evaluated, and matches the result against a data buffer.
 * That buffer holds the order's key data and is loaded lazily once, then reused by getValue and
 * the template lookup. Calendar keys come from buyer, seller or enterprise organizations or from
 * ship and receiving nodes, using the work order's order line and order where needed.
 */
package com.pelmevel.vas.business.workorder;

import com.pelmevel.shared.dbi.YFS_Monitor_Rule;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Wo_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.monitor.YCPMonitorDataProvider;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSCondition;

import java.util.Map;

public class VASWorkOrderMonitorDataProvider implements YCPMonitorDataProvider {

	/**
	 * Guards loadConditionBuf so the key data map is copied into mConditionBuf only once per
	 * provider.
	 */
	private boolean bConditionBufLoaded = false;

	private YFCDataBuf mConditionBuf = null;

	private YFS_Work_Order oWorkOrder = null;

	/**
	 * Null for rules without a hold type; getLastHoldTypeDate and isHoldTypeStatusMatched read it
	 * without a null check, so they need a provider built with a hold type.
	 */
	private YFS_Wo_Hold_Type oWorkOrderHoldType = null;

	public VASWorkOrderMonitorDataProvider(YFS_Work_Order anObj,
			YFS_Wo_Hold_Type anHoldObj) {
		oWorkOrder = anObj;
		oWorkOrderHoldType = anHoldObj;
	}

	public YFS_Work_Order getWorkOrder() {
		return oWorkOrder;
	}

	/** Returns the date of the work order for the given date type */
	public YTimestamp getDate(YFSContext ctx, String sDateTypeId,
			String sDateSubType) {
		return getWorkOrderDate(ctx, sDateTypeId, sDateSubType);
	}

	/** Returns the date of the workorder based on the date type */
	private YTimestamp getWorkOrderDate(YFSContext oEnv, String sDateType,
			String sDateSubType) {
		YTimestamp retDate = null;

		// Only APPTSTARTDATE and APPTENDDATE are recognised; any other type, and the subtype in
		// every case, leaves the result null.
		if ("APPTSTARTDATE".equals(sDateType)) {
			// A void promised date or one equal to the null date yields no timestamp.
			if (!(YFCObject.isVoid(getWorkOrder()
					.getPromised_Appt_Start_Date())
					|| YFCObject.equals(getWorkOrder()
							.getPromised_Appt_Start_Date(), YDate
							.getNullDate()))) {
				retDate = YTimestamp.newTimestamp(oWorkOrder
						.getPromised_Appt_Start_Date());
			}
		} else if ("APPTENDDATE".equals(sDateType)) {
			if (!(YFCObject.isVoid(getWorkOrder()
					.getPromised_Appt_End_Date()) || YFCObject
					.equals(getWorkOrder().getPromised_Appt_End_Date(),
							YDate.getNullDate()))) {
				retDate = YTimestamp.newTimestamp(oWorkOrder
						.getPromised_Appt_End_Date());
			}
		}

		if (retDate != null) {
			// A date that converts to the low timestamp is also reported as null, so callers see
			// null for every form of "not set".
			if (retDate.getTime() == (YTimestamp.getLowTimestamp().getTime())) {
				retDate = null;
			}
		}
		return retDate;
	}

	public YTimestamp getMilestone(YFSContext ctx, String sDateTypeId) {
		// Because getWorkOrderDate does not read the subtype, this returns the same value as
		// getDate for the same type.
		return getWorkOrderDate(ctx, sDateTypeId, "03");
	}

	public YTimestamp getLastStatusDate(YFSContext ctx, String sStatus) {
		// Returns the work order's status date whatever status is passed.
		return oWorkOrder.getStatus_Date();
	}

	public boolean conditionMatch(YFSContext ctx, String conditionKey,
			YFS_Monitor_Rule oMonitorRule) {
		// The buffer must be loaded first, because the template lookup below passes mConditionBuf
		// to the template manager.
		loadConditionBuf(ctx);
		YFCElement eWorkOrderTemplate = getWorkOrderTemplate(ctx);
		YFCDocument oWorkOrderDoc = YFCDocument.createDocument(ctx
				.getYFCLocale());
		// The template limits which work order attributes and children go into the XML that the
		// condition is checked against.
		YFCElement eWorkOrderElem = getWorkOrder().getXML(oWorkOrderDoc,
				eWorkOrderTemplate);

		YFCElement eEvaluatingMonitorRule = getEvaluatingMonitorRuleElem(
				oWorkOrderDoc, eWorkOrderTemplate, oMonitorRule);
		if (eEvaluatingMonitorRule != null)
			eWorkOrderElem.appendChild(eEvaluatingMonitorRule);

		// The work order element, with the rule element under it when one was built, becomes the
		// document root that checkMatch evaluates.
		oWorkOrderDoc.appendChild(eWorkOrderElem);

		YFSCondition oCondition = new YFSCondition();
		return oCondition.checkMatch(ctx, mConditionBuf,
				1, oWorkOrderDoc,
				conditionKey);
	}

	/**
	 * Builds an EvaluatingMonitorRule element for the rule. With no work order template, the whole
	 * rule is output and CalendarException is added. With a template that lacks an
	 * EvaluatingMonitorRule child, null is returned and nothing is appended.
	 */
	private YFCElement getEvaluatingMonitorRuleElem(YFCDocument oOutDoc,
			YFCElement eWorkOrderTemplate, YFS_Monitor_Rule oMonitorRule) {
		YFCElement eEvaluatingMonitorRuleTemplate = null;
		if (eWorkOrderTemplate == null) {
			eEvaluatingMonitorRuleTemplate = null;
		} else {
			if (eWorkOrderTemplate.getChildElement("EvaluatingMonitorRule") == null) {
				return null;
			} else {
				eEvaluatingMonitorRuleTemplate = eWorkOrderTemplate
						.getChildElement("EvaluatingMonitorRule");
			}
		}

		YFCElement eEvaluatingMonitorRule = oMonitorRule.getXML(oOutDoc,
				eEvaluatingMonitorRuleTemplate, "EvaluatingMonitorRule");

		boolean includeAll = false;
		Map amap = eEvaluatingMonitorRuleTemplate == null ? null
				: eEvaluatingMonitorRuleTemplate.getAttributes();
		// A rule template with no attributes is treated as asking for all of them, so
		// CalendarException is added as well.
		if (amap == null || amap.size() == 0)
			includeAll = true;
		if (includeAll
				|| eEvaluatingMonitorRuleTemplate
						.hasAttribute("CalendarException"))
			eEvaluatingMonitorRule.setAttribute(
					"CalendarException", !YFCCommon.equals(
							"00", oMonitorRule
									.getAge_Type()));
		return eEvaluatingMonitorRule;
	}

	public String getValue(YFSContext ctx, String XMLName) {
		// Values are read from the lazily loaded key data buffer, so the first call to getValue or
		// conditionMatch loads it.
		loadConditionBuf(ctx);
		return (String) mConditionBuf.get(XMLName);
	}

	/**
	 * The method evaluates whether the status of the workOrder & the status in
	 * the Monitor rules condition is matching or not
	 */
	public boolean isStatusMatched(YFSContext ctx, String inStatus) {
		return oWorkOrder.getStatus().equals(inStatus);
	}

	private void loadConditionBuf(YFSContext ctx) {
		if (!bConditionBufLoaded) {
			mConditionBuf = new YFCDataBuf();
			mConditionBuf.putAll(oWorkOrder.getWorkOrderKeyDataMap());
			bConditionBufLoaded = true;
		}
	}

	public Map getHeaderKeyData(YFSContext ctx) {
		return oWorkOrder.getWorkOrderKeyDataMap();
	}

	/*
	 * This method is used for getting calendar key specific to a
	 * WORK ORDER on which a calendar exceptions will be taken in account while
	 * calculating the due date/alert time
	 */
	public String getCalendarKey(String calendarType) {
		// Picks the calendar by type code. The order line, and through it the order, is fetched
		// once up front when the work order has an order line key, and the branches below fall
		// back to it.
		YFS_Order_Line oOrderLine = null;
		YFS_Order_Header oOrder = null;
		if (!(YFCObject.isVoid(oWorkOrder.getOrder_Line_Key()))) {
			oOrderLine = OMPFactory.getInstance().getOrderManager()
					.getOrderLine((YFSContext) oWorkOrder.getDBContext(), "",
							"", "", oWorkOrder.getOrder_Line_Key(),
							"NONE");
			if (!(YFCObject.isVoid(oOrderLine))) {
				oOrder = oOrderLine.getOrder();
			}
		}

		if (YFCObject.equals(calendarType,
				"01")) {
			// The buyer on the work order wins; the order's buyer is used only when the work order
			// has none.
			String sBuyerOrgCode = oWorkOrder.getBuyer_Organization_Code();
			if (YFCObject.isVoid(sBuyerOrgCode)) {
				if (!(YFCObject.isVoid(oOrder))) {
					sBuyerOrgCode = oOrder.getBuyer_Organization_Code();
				}
			}
			if (!(YFCObject.isVoid(sBuyerOrgCode))) {
				YFS_Organization oOrg = this.getOrganization(sBuyerOrgCode);
				if (oOrg != null) {
					return oOrg.getBusiness_Calendar_Key();
				}
			}
			return null;
		} else if (YFCObject.equals(calendarType,
				"03")) {

			YFS_Organization oOrg = this.getOrganization(oWorkOrder
					.getEnterprise_Code());
			if (oOrg != null) {
				return oOrg.getBusiness_Calendar_Key();
			}
			return null;
		} else if (YFCObject.equals(calendarType,
				"02")) {
			// The seller comes only from the order, so a work order without an order line gets no
			// seller calendar.
			String sSellerOrgCode = "";
			if (!(YFCObject.isVoid(oOrder))) {
				sSellerOrgCode = oOrder.getSeller_Organization_Code();
			}
			if (!(YFCObject.isVoid(sSellerOrgCode))) {
				YFS_Organization oOrg = this.getOrganization(sSellerOrgCode);
				if (oOrg != null) {
					return oOrg.getBusiness_Calendar_Key();
				}
			}
			return null;
		} else if (YFCObject.equals(calendarType, "04")) {

			// Uses the shipping calendar of the work order's own node.
			YFS_Ship_Node sn = this.getShipNode(oWorkOrder.getNode_Key());
			if (sn != null) {
				return sn.getShipping_Calendar_Key();
			}
			return null;
		} else if (YFCObject.equals(calendarType,
				"06")) {
			// Uses the receiving calendar of the order line's receiving node; without an order
			// line, there is none.
			String sReceivingNode = "";
			if (!(YFCObject.isVoid(oOrderLine))) {
				sReceivingNode = oOrderLine.getReceiving_Node();
			}
			if (!(YFCObject.isVoid(sReceivingNode))) {
				YFS_Ship_Node sn = this.getShipNode(sReceivingNode);
				if (sn != null) {
					return sn.getReceiving_Calendar_Key();
				}
			}
			return null;
		} else {
			// Unrecognised type codes, and every branch whose organization or node cannot be
			// found, return null.
			return null;
		}
	}

	/**
	 * Node and organization lookups use the work order's own database context rather than a
	 * context passed in, since getCalendarKey has no context parameter.
	 */
	private YFS_Ship_Node getShipNode(String key) {
		return YCPFactory.getInstance().getShipNode(
				(YFSContext) oWorkOrder.getDBContext(), key);
	}

	private YFS_Organization getOrganization(String key) {
		return YCPFactory.getInstance().getOrganization(
				(YFSContext) oWorkOrder.getDBContext(), key);
	}

	/**
	 * The method returns the last hold date for the :holdType
	 */
	public YTimestamp getLastHoldTypeDate() {
		return oWorkOrderHoldType.getLast_Hold_Type_Date();
	}

	/**
	 * The method evaluates whether the statuses of the hold types in the
	 * workOrder & the hold/status in the Monitor rules condition is matching or
	 * not
	 */
	public boolean isHoldTypeStatusMatched(String sHoldTypeKey,
			String sHoldStatus) {
		// Matches only when both the hold type key and the hold status equal the rule's values.
		return (YFCCommon.equals(oWorkOrderHoldType.getHoldType()
				.getHold_Type_Key(), sHoldTypeKey) && YFCCommon.equals(
				oWorkOrderHoldType.getStatus(), sHoldStatus));
	}

	/**
	 * First tries the WORK_ORDER_MONITOR_CONDITION template and uses its root element. Otherwise
	 * it uses the WorkOrder child of the WORK_ORDER_MONITOR template. If neither template exists,
	 * it throws YCP0048 with the transaction, enterprise and document type attached.
	 */
	private YFCElement getWorkOrderTemplate(YFSContext ctx) {
		YFCDocument eTemplateDoc = YCPTemplateManager.getInstance()
				.getMonitorTemplate(ctx, null,
						"WORK_ORDER_MONITOR_CONDITION", mConditionBuf);
		YFCElement eWorkOrderTemplate = null;
		if (eTemplateDoc != null) {
			eWorkOrderTemplate = eTemplateDoc.getDocumentElement();
		} else {
			eTemplateDoc = YCPTemplateManager.getInstance().getMonitorTemplate(
					ctx, "WORK_ORDER_MONITOR", mConditionBuf);
			if (eTemplateDoc == null) {
				
				YFCException ex = new YFCException(
						"YCP0048");
				ex.setAttribute("Tranid", "WORK_ORDER_MONITOR");
				ex.setAttribute("EnterpriseCode", getWorkOrder()
						.getEnterprise_Code());
				ex.setAttribute("DocumentType", getWorkOrder()
						.getDocument_Type());

				throw ex;
			}
			YFCElement template = eTemplateDoc.getDocumentElement();
			// If the WORK_ORDER_MONITOR template has no WorkOrder child, this is null, and the
			// work order XML and the rule element are then built without a template.
			eWorkOrderTemplate = template
					.getChildElement("WorkOrder");
		}
		return eWorkOrderTemplate;
	}

	/**
	 * Monitoring on the sub-elements of the document is always performed
	 */
	public boolean ifMonitoringSubAlive() {
		return true;
	}
}
