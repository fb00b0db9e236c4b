/*
 * Custom API that enriches Cart elements in an input document with details of matching order
 * headers. For each Cart marked IsCartLocked Y, populateOrderAttributes looks up an order header
 * by a derived order number, the cart's organization and a fixed document type, then copies the
 * key, number and draft flag onto the Cart. It returns the input document.
 */
package com.pelmevel.omp.business.ue.impl;

import com.pelmevel.interop.japi.YIFApi;
import com.pelmevel.interop.japi.YIFClientFactory;
import com.pelmevel.interop.japi.YIFCustomApi;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.w3c.dom.Document;

public class YFSPopulateOrderAttributesWCIntegImpl implements YIFCustomApi {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPopulateOrderAttributesWCIntegImpl.class);

	/**
	 * Attribute names read from and written to Cart elements. The uppercase strings used inside
	 * populateOrderAttributes are database column names, not these fields.
	 */
	private String ORDER_HEADER_KEY = "OrderHeaderKey";
	private String ORDER_NO = "OrderNo";
	private String ORGANIZATION_CODE = "OrganizationCode";
	private String DRAFT_ORDER_FLAG = "DraftOrderFlag";
	private String IS_CART_LOCKED = "IsCartLocked";
	private String CART = "Cart";
	private String CART_ID = "CartId";

	@SuppressWarnings("unused")
	private Properties p = null;

	public void setProperties(Properties props) throws Exception {
		p = props;
	}
	
	/**
	 * Built once at class load. A failure there becomes ExceptionInInitializerError, so the class
	 * cannot be loaded at all.
	 */
	private static final YIFApi api;

	static {
		try {
			api = YIFClientFactory.getInstance().getLocalApi();
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Document populateOrderAttributes(YFSEnvironment env, Document doc) throws Exception {
		cat.beginTimer("YFSPopulateOrderAttributesWCIntegImpl.invokeService");

		// Limits the selected columns to the three whose getters are read below.
		Set<String> columns = new HashSet<String>();
		columns.add("ORDER_HEADER_KEY");
		columns.add("ORDER_NO");
		columns.add("DRAFT_ORDER_FLAG");
		
		YFSContext oEnv = ((YFSContext) env);

		YFCDocument inDoc = YFCDocument.getDocumentFor(doc);
		if (cat.isDebugEnabled()) {
			cat.debug("Input to " + this.getClass().getName() + " is:");
			cat.debug(YFCLogUtil.toString(inDoc));
		}
		YFCElement root = inDoc.getDocumentElement();
		// Carts that are not locked, or whose lookup finds no order, are left unchanged.
		for (YFCElement elemCart : root.getElementsByTagName(CART)) {
			if (YFCCommon.equals(elemCart.getAttribute(IS_CART_LOCKED), "Y")) {
		
				// Locked carts are stored as sales orders numbered "WC_" + cart id
				PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder();
				// For example, CartId 123 queries ORDER_NO = WC_123, and the cart's
				// OrganizationCode is matched against ENTERPRISE_KEY.
				pltQueryBuilder.appendString("ORDER_NO", "=", "WC_"+elemCart.getAttribute(CART_ID));
				pltQueryBuilder.appendAND().appendString("ENTERPRISE_KEY", "=", elemCart.getAttribute(ORGANIZATION_CODE));
				pltQueryBuilder.appendAND().appendString("DOCUMENT_TYPE", "=", "0001");
				YFS_Order_Header oOrder = YFS_Order_HeaderDBHome.getInstance().selectWithWhere(oEnv, pltQueryBuilder, columns);
				
				if (!YFCCommon.isVoid(oOrder)) {
					// These overwrite any OrderHeaderKey, OrderNo or DraftOrderFlag already
					// present on the Cart.
					elemCart.setAttribute(ORDER_HEADER_KEY, oOrder.getOrder_Header_Key());
					elemCart.setAttribute(ORDER_NO, oOrder.getOrder_No());
					elemCart.setAttribute(DRAFT_ORDER_FLAG, oOrder.getDraft_Order_Flag());
				}
			}
		}
		cat.endTimer("YFSPopulateOrderAttributesWCIntegImpl.invokeService");
		return doc;
	}
}
