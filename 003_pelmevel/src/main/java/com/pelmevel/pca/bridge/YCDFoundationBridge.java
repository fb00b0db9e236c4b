package com.pelmevel.pca.bridge;

import com.pelmevel.interop.japi.YIFClientFactory;
import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSBaseRuleManager;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * The store application's way into the order, inventory and configuration services: the APIs it
 * calls with its own templates, and the records it reads.
 */
public class YCDFoundationBridge {

	/**
	 * Eager singleton built at class load; the class keeps no state of its own.
	 */
	private static final YCDFoundationBridge instance = new YCDFoundationBridge();

	public static YCDFoundationBridge getInstance() {
		return instance;
	}

	/**
	 * The order the element names by OrderHeaderKey, else by EnterpriseCode, OrderNo and
	 * DocumentType; null when there is none.
	 */
	public static YFS_Order_Header findOrder(YFSContext oEnv, YFCElement eOrder) {
		return OMPFactory.getInstance().getOrderHeader(oEnv, eOrder.getAttribute("OrderHeaderKey"),
				eOrder.getAttribute("EnterpriseCode"), eOrder.getAttribute("OrderNo"),
				eOrder.getAttribute("DocumentType"), null);
	}

	/**
	 * The quantity of the line in statuses from which it can still be cancelled.
	 */
	public static double getOpenQty(YFSContext oEnv, YFS_Order_Line oLine) {
		List listStatus = oLine.getStatusCollection();
		// A line with no order or no status list counts as having nothing open.
		if (oLine.getOrder() == null || listStatus == null) {
			return 0;
		}
		String sEnterpriseCode = oLine.getOrder().getEnterprise_Code();
		String sDocumentType = oLine.getOrder().getDocument_Type();
		double dOpen = 0;
		for (Iterator i = listStatus.iterator(); i.hasNext();) {
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i.next();
			try {
				// Each status is tested for a CANCEL modification of ORDER_LINE in the
				// ORDER_FULFILLMENT process of the order's enterprise and document type. With 5
				// units in a cancellable status and 3 in one that is not, the result is 5.
				if (YCPStatusModification.isModificationValidForStatus(oEnv, "CANCEL", "ORDER_LINE", sEnterpriseCode,
						sDocumentType, "ORDER_FULFILLMENT", oStatus.getStatus(), false)) {
					dOpen += oStatus.getStatus_Quantity();
				}
			} catch (YFCException ex) {
				// A status with no modification rule (YFS10136) does not count as open.
				if (!YFCCommon.equals(ex.getLastErrorCode(), "YFS10136")) {
					// Any other error propagates, and the sum so far is discarded.
					throw ex;
				}
			}
		}
		return dOpen;
	}

	/**
	 * The value of the system rule for the organization; null when it is not set.
	 */
	public static String getSystemRule(YFSContext oEnv, String sOrgCode, String sRuleGroup, String sRuleName) {
		// The rule is looked up by organization code alone.
		YFCDataBuf oBuf = new YFCDataBuf();
		oBuf.append("OrganizationCode", sOrgCode);
		return YFSBaseRuleManager.getSystemRules(oEnv, oBuf, sRuleGroup, sRuleName);
	}

	/**
	 * The template of the API for the organization's users.
	 */
	public YFCDocument getAPITemplate(YFSContext oEnv, String sApiName, String sOrgCode, Map buf) {
		return YCPTemplateManager.getInstance().getAPITemplate(oEnv, sApiName, null, buf);
	}

	public YFS_Organization getOrganization(YFSContext oEnv, String sOrgCode) {
		return YCPFactory.getInstance().getOrganization(oEnv, sOrgCode);
	}

	/**
	 * The item of the organization's catalog (the organization's own when it keeps no separate
	 * catalog) with the ID and unit of measure.
	 */
	public YFS_Item getItem(YFSContext oEnv, String sOrgCode, String sItemId, String sProductClass, String sUOM) {
		// The lookup falls back to sOrgCode itself when the organization is not found or names no
		// catalog organization.
		String sCatalogOrg = sOrgCode;
		YFS_Organization oOrg = getOrganization(oEnv, sOrgCode);
		if (oOrg != null && !YFCCommon.isVoid(oOrg.getCatalog_Organization_Code())) {
			sCatalogOrg = oOrg.getCatalog_Organization_Code();
		}
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("ITEM_ID", "=", sItemId);
		qry.appendAND().appendString("UOM", "=", sUOM);
		qry.appendAND().appendString("ORGANIZATION_CODE", "=", sCatalogOrg);
		return YFS_ItemDBHome.getInstance().selectWithWhere(oEnv, qry);
	}

	/**
	 * The ship nodes, each as the template asks for it.
	 */
	public YFCElement getShipNodeList(YFSContext oEnv, YFCDocument template) {
		// The input is a bare ShipNode element with no attributes.
		return invoke(oEnv, "getShipNodeList", YFCDocument.createDocument("ShipNode"), template.getDocument()).getDocumentElement();
	}

	/**
	 * The ship node of the store, as the template asks for it, in a ship node list.
	 */
	public YFCElement getShipNodeList(YFSContext oEnv, YFCDocument template, String sShipNode) {
		YFCDocument inDoc = YFCDocument.createDocument("ShipNode");
		// The ShipNode attribute restricts the list to that one node.
		inDoc.getDocumentElement().setAttribute("ShipNode", sShipNode);
		return invoke(oEnv, "getShipNodeList", inDoc, template.getDocument()).getDocumentElement();
	}

	public YFCDocument changeOrder(YFSContext oEnv, YFCDocument inDoc, YFCDocument template) {
		return invoke(oEnv, "changeOrder", inDoc, template.getDocument());
	}

	public YFCDocument getOrderDetails(YFSContext oEnv, YFCDocument inDoc, YFCDocument template) {
		return invoke(oEnv, "getOrderDetails", inDoc, template.getDocument());
	}

	public YFCDocument manageStopDeliveryRequest(YFSContext oEnv, YFCDocument inDoc, Document template) {
		return invoke(oEnv, "manageStopDeliveryRequest", inDoc, template);
	}

	public YFCDocument getAvailabilityCache(YFSContext oEnv, YFCDocument inDoc, Document template) {
		return invoke(oEnv, "getAvailabilityCache", inDoc, template);
	}

	public YFCDocument getFulfillmentOptionsForLines(YFSContext oEnv, YFCDocument inDoc, Document template) {
		return invoke(oEnv, "getFulfillmentOptionsForLines", inDoc, template);
	}

	/**
	 * Makes the input name the order found for it by key, so changeOrder changes that order.
	 */
	public void massageChangeOrderInput(YFSContext oEnv, YFS_Order_Header oOrder, YFCElement eOrderInput) {
		eOrderInput.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
	}

	private YFCDocument invoke(YFSContext oEnv, String sApiName, YFCDocument inDoc, Document template) {
		// The template is set on the environment under the API name for this call only. The
		// finally block clears it on every exit, so a later call of the same API on this
		// environment does not pick it up.
		oEnv.setApiTemplate(sApiName, template);
		try {
			Document out = YIFClientFactory.getInstance().getLocalApi().invoke(oEnv, sApiName, inDoc.getDocument());
			// A null output stays null rather than being wrapped.
			return out == null ? null : YFCDocument.getDocumentFor(out);
		} catch (YFCException ex) {
			// A YFCException is rethrown unchanged so its error codes survive; only other
			// exceptions are wrapped.
			throw ex;
		} catch (Exception ex) {
			throw new YFCException(ex);
		} finally {
			oEnv.clearApiTemplate(sApiName);
		}
	}
}
