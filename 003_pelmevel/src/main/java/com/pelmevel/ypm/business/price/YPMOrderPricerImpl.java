/*
 * Prices an order by turning the input into a priceable order and running it through the inherited
 * entity-pricing flow, whose hooks this class supplies. checkPrimaryPrice runs a unit pricer,
 * built with rule-engine invocation turned off, only when multiple price types are enabled or at
 * least one line is not price locked. Two user exits, an override exit and an externalization
 * exit, each receive the priceable rendered as "Order" XML through a user-exit template. Both
 * clear the priced order's tax list in a finally block once that order has been obtained. API
 * output is shaped by a getOrderPrice template that is fetched once and then kept on the instance.
 */
package com.pelmevel.ypm.business.price;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMOrderPricer;
import com.pelmevel.shared.ypm.priced.YPMPricedOrder;
import com.pelmevel.shared.ypm.pricing.YPMPricingOrder;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.ypm.business.cartPricer.api.IPricingRuleFactory;
import com.pelmevel.ypm.business.cartPricer.api.IYPMPricer;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntityLine;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMEntityPricer;
import com.pelmevel.ypm.business.coupons.apps.CouponsRuleFactory;
import com.pelmevel.ypm.business.price.order.priceable.YPMPriceableOrder;
import com.pelmevel.ypm.business.price.order.pricing.YPMPricingOrderImpl;
import com.pelmevel.ypm.japi.ue.YPMGetOrderPriceUE;
import com.pelmevel.ypm.japi.ue.YPMOverrideGetOrderPriceUE;
import com.pelmevel.ypm.util.YPMUtils;

import java.util.Iterator;

import org.w3c.dom.Document;

public class YPMOrderPricerImpl extends YPMEntityPricer implements
		YPMOrderPricer {

	private static YFCLogCategory _cat = YFCLogCategory.instance(YPMOrderPricerImpl.class);
	/**
	 * Unit pricer that checkPrimaryPrice uses; it is created in the constructor and never
	 * replaced.
	 */
	private IYPMPricer itemPricer = null;
	/**
	 * Cached getOrderPrice API template, filled by the first successful getTemplateDoc call and
	 * reused afterwards on this instance, even when a later context or input document differs.
	 */
	private YFCDocument templateDoc = null;

	public YPMOrderPricerImpl() {
		YPMItemPricerImpl unitPricer = new YPMItemPricerImpl();
		// With rule-engine invocation off, this pricer only works out line prices; the rule hooks
		// stay with the inherited flow.
		unitPricer.setInvokeRuleEngine(false);
		itemPricer = unitPricer;
	}

	protected void checkPrimaryPrice(YFSContext oCtx,
			IYPMPriceableEntity priceable) {
		try {
			_cat.beginTimer("checkPrimaryPrice");
			//Always calculate unit pricer if the setting for Multiple price types is enabled.
			//If multiple price types is not enabled, calculate the ItemPricer if atleast one of
			//the lines is not price locked.
			boolean bCheckPrimaryPrice = YPMUtils
					.areMultiplePriceTypesEnabled(oCtx, priceable
							.getEnterprise_Code());
			// Example: without multiple price types, an order with three lines where two are price
			// locked still gets priced because the loop finds the unlocked one; if all three were
			// locked, the item pricer would not run at all.
			if (!bCheckPrimaryPrice) {
				Iterator<IYPMPriceableEntityLine> iter = priceable
						.getPricingLineList().iterator();
				while (iter.hasNext()) {
					if (!iter.next().isPriceLocked()) {
						bCheckPrimaryPrice = true;
						break;
					}
				}
			}

			if (bCheckPrimaryPrice) {
				itemPricer.price(oCtx, priceable);
			}
		} finally {
			_cat.endTimer("checkPrimaryPrice");
		}
	}

	/**
	 * The pricing order reads the input document's root element before it is wrapped, so the
	 * priceable sees the request data.
	 */
	protected IYPMPriceableEntity getPriceableFor(YFSContext oCtx,
			YFCDocument inDoc) {
		YPMPricingOrderImpl pricingOrder = new YPMPricingOrderImpl(oCtx);
		pricingOrder.readXML(inDoc.getDocumentElement());
		return new YPMPriceableOrder(oCtx, pricingOrder);
	}

	/**
	 * Always returns true, so the inherited flow always treats custom rules as enabled.
	 */
	public boolean shouldRunCustomRules() {
		_cat.debug("shouldRunCustomRules returns true to indicate invocation of getOrderPrice API");
		return true;
	}

	protected YFCDocument getAPIOutput(YFSContext oCtx, YFCDocument inDoc,
			IYPMPriceableEntity priceable) {
		// This local variable hides the field; the value still comes through the cached lookup in
		// getTemplateDoc.
		YFCDocument templateDoc = getTemplateDoc(oCtx, inDoc);
		YFCDocument outDoc = YFCDocument.createDocument(inDoc.getLocale());
		// The null branch matters only if getTemplateDoc is overridden, since this class's version
		// throws rather than return null.
		YFCElement outDocElem = priceable.getXML(outDoc, ((templateDoc == null) ? null
				: templateDoc.getDocumentElement()), "Order");
		outDoc.appendChild(outDocElem);

		return outDoc;
	}

	protected YFCDocument invokeOverrideUE(YFSContext oCtx,
			IYPMPriceableEntity priceable) {
		YPMOverrideGetOrderPriceUE oUserExit = null;
		YPMPricedOrder pricedOrder = null;
		try {
			_cat.beginTimer("getXMLForOverrideUE");
			// The enterprise code is set as a user-exit parameter before the exit lookup, so the
			// lookup can depend on it.
			oCtx.setUEParam("EnterpriseCode", priceable.getEnterprise_Code());
			oUserExit = (YPMOverrideGetOrderPriceUE) oCtx
					.getUserExit("ypm.ue.overrideGetOrderPrice.class");
			// The priced order is captured before the void check so the finally block clears its
			// tax list even when no exit is configured.
			pricedOrder = (YPMPricedOrder) priceable.getPricedEntity();
			if (YFCObject.isVoid(oUserExit)) {
				return null;
			}

			//Fetch template
			YFCDocument templateDoc = YCPTemplateManager.getInstance()
					.getUserExitTemplate(oCtx,
							"ypm.ue.overrideGetOrderPrice.class");
			// A missing template raises YCP0048, tagged with the exit key, rather than calling the
			// exit with no XML.
			if (templateDoc == null) {
				YFCException oEx = new YFCException("YCP0048");
				oEx.setAttribute("Template", "ypm.ue.overrideGetOrderPrice.class");
				throw oEx;
			}

			YFCDocument userExitDoc = YFCDocument.createDocument();
			YFCElement userExitElem = priceable.getXML(userExitDoc,
					templateDoc.getDocumentElement(), "Order");
			userExitDoc.appendChild(userExitElem);
			_cat.debug("<<<<<------ overrideGetOrderPriceUE input : "
					+ userExitDoc.getDocumentElement());
			Document ueOutDoc = oUserExit.overrideGetOrderPrice(oCtx,
					userExitDoc.getDocument());
			return YFCDocument.getDocumentFor(ueOutDoc);
		} catch (YFSUserExitException ex) {
			YFCException yex = new YFCException(ex, ex.getMessage());
			yex.setAttribute("UserExit", "ypm.ue.overrideGetOrderPrice.class");
			throw yex;
		} finally {
			if (pricedOrder != null) {
				pricedOrder.clearTaxList();
			}
			_cat.endTimer("getXMLForOverrideUE");
		}
	}

	protected YFCDocument invokeExternalizationUE(YFSContext oCtx,
			IYPMPriceableEntity priceable, YFCDocument inDoc) {
		YPMGetOrderPriceUE oUserExit = null;
		YPMPricedOrder pricedOrder = null;
		try {
			_cat.beginTimer("getOrderPriceUE");
			oCtx.setUEParam("EnterpriseCode", priceable.getEnterprise_Code());
			oUserExit = (YPMGetOrderPriceUE) oCtx
					.getUserExit("ypm.ue.getOrderPrice.class");
			pricedOrder = (YPMPricedOrder) priceable.getPricedEntity();
			if (YFCObject.isVoid(oUserExit)) {
				return null;
			}

			// A caller-supplied document goes to the exit unchanged; only a null input is built
			// from the user-exit template.
			if (inDoc == null) {
				//Fetch template
				YFCDocument templateDoc = YCPTemplateManager.getInstance()
						.getUserExitTemplate(oCtx,
								"ypm.ue.getOrderPrice.class");
				if (templateDoc == null) {
					YFCException oEx = new YFCException("YCP0048");
					oEx.setAttribute("Template", "ypm.ue.getOrderPrice.class");
					throw oEx;
				}

				inDoc = YFCDocument.createDocument();
				YFCElement userExitElem = priceable.getXML(inDoc,
						templateDoc.getDocumentElement(), "Order");
				inDoc.appendChild(userExitElem);
			}
			_cat.debug("<<<<<------ getOrderPriceUE input : "
					+ inDoc.getDocumentElement());
			Document ueOutDoc = oUserExit.getOrderPrice(oCtx,
					inDoc.getDocument());
			return YFCDocument.getDocumentFor(ueOutDoc);
		} catch (YFSUserExitException ex) {
			YFCException yex = new YFCException(ex, ex.getMessage());
			yex.setAttribute("UserExit", "ypm.ue.getOrderPrice.class");
			throw yex;
		} finally {
			if (pricedOrder != null) {
				pricedOrder.clearTaxList();
			}
			_cat.endTimer("getOrderPriceUE");
		}
	}

	/**
	 * Public entry point: it wraps the pricing order, runs the inherited price flow on it, and
	 * returns the priced entity cast to an order.
	 */
	public YPMPricedOrder price(YFSContext oCtx, YPMPricingOrder pricingOrder) {
		IYPMPriceableEntity priceable = new YPMPriceableOrder(oCtx, pricingOrder);
		price(oCtx, priceable);
		return (YPMPricedOrder) priceable.getPricedEntity();
	}

	/**
	 * Always reports success, with no rule work done here.
	 */
	protected boolean instantiateAndRunRules(IYPMPriceableEntity priceable) {
		return true;
	}

	/**
	 * A new coupons rule factory is created on every call.
	 */
	protected IPricingRuleFactory getPricingRuleFactory() {
		return new CouponsRuleFactory();
	}

	protected YFCDocument getTemplateDoc(YFSContext oCtx, YFCDocument inDoc) {
		if (templateDoc == null) {
			YFCDocument tempTemplate = YCPTemplateManager.getInstance()
					.getAPITemplate(oCtx, "getOrderPrice", inDoc, null);
			// A template that is null or has no root element raises YCP0048, and the field stays
			// null, so the next call tries the lookup again.
			if (tempTemplate == null || tempTemplate.getDocumentElement() == null) {
				throw new YFCException("YCP0048");
			}
			templateDoc = tempTemplate; 
		}
		return templateDoc;
	}
}
