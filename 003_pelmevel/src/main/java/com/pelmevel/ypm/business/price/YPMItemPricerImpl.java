/*
 * Prices a single item by supplying item-specific steps to YPMEntityPricer. The request XML is
 * parsed into a pricing item and wrapped as a priceable. Rules come from the catalog rule factory
 * and the primary price comes from PricingEngine. Whether rules run depends on the
 * invokeRuleEngine flag and on the priceable's own suppression flag. The output, and the input to
 * both user exits, are rendered from the priceable with an ItemPrice root, each shaped by a
 * template.
 */
package com.pelmevel.ypm.business.price;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMItemPricer;
import com.pelmevel.shared.ypm.priced.YPMPricedItem;
import com.pelmevel.shared.ypm.pricing.YPMPricingItem;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.ypm.business.cartPricer.api.IPricingRuleFactory;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMEntityPricer;
import com.pelmevel.ypm.business.coupons.apps.CatalogPricingRuleFactory;
import com.pelmevel.ypm.business.price.item.priceable.YPMPriceableItem;
import com.pelmevel.ypm.business.price.item.pricing.YPMPricingItemImpl;
import com.pelmevel.ypm.business.pricingMgr.apps.pmComergent.core.PricingEngine;
import com.pelmevel.ypm.japi.ue.YPMGetItemPriceUE;
import com.pelmevel.ypm.japi.ue.YPMOverrideGetItemPriceUE;

/**
 * Entry points for getItemPrice API
 */
public class YPMItemPricerImpl extends YPMEntityPricer implements
		YPMItemPricer {

	private static YFCLogCategory _cat = YFCLogCategory
			.instance(YPMItemPricerImpl.class);

	/**
	 * Cached getItemPrice API template. It is filled on the first getTemplateDoc call and then
	 * returned for every later call on this instance, whatever input those calls pass.
	 */
	private YFCDocument templateDoc = null;
	/**
	 * Defaults to true; when it is set to false, instantiateAndRunRules returns false for every
	 * priceable.
	 */
	private boolean invokeRuleEngine = true;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.pelmevel.ypm.business.cartPricer.bizAPI.YPMEntityPricer#getPriceableFor
	 * (com.pelmevel.shared.ycp.YFSContext, com.pelmevel.yfc.dom.YFCDocument)
	 */
	@Override
	protected IYPMPriceableEntity getPriceableFor(YFSContext oCtx,
			YFCDocument inDoc) {
		// The request root is read into the pricing item first, so the priceable is built from the
		// parsed values.
		YPMPricingItemImpl pricingItem = new YPMPricingItemImpl(oCtx);
		pricingItem.readXML(inDoc.getDocumentElement());
		return new YPMPriceableItem(oCtx, pricingItem);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.pelmevel.ypm.business.cartPricer.bizAPI.YPMEntityPricer#shouldRunCustomRules
	 * ()
	 */
	@Override
	public boolean shouldRunCustomRules() {

		_cat
				.debug(
						"shouldRunCustomRules returns false to indicate invocation of getItemPrice API");
		// Returns false unconditionally for this pricer.
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.pelmevel.ypm.business.cartPricer.bizAPI.YPMEntityPricer#getAPIOutput
	 * (com.pelmevel.shared.ycp.YFSContext, com.pelmevel.yfc.dom.YFCDocument,
	 * com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity)
	 */
	@Override
	protected YFCDocument getAPIOutput(YFSContext oCtx,
			YFCDocument inDoc, IYPMPriceableEntity priceable) {
		// Fetches the getItemPrice template afresh on each call; the local variable shadows the
		// cached field. A missing template or a template without a root element raises YCP0048.
		YFCDocument templateDoc = YCPTemplateManager.getInstance()
		.getAPITemplate(oCtx, "getItemPrice", inDoc, null);
		if (templateDoc == null || templateDoc.getDocumentElement()==null)
			throw new YFCException("YCP0048");
		// The output document takes the request's locale; the priceable is rendered under an
		// ItemPrice root shaped by the template and appended as the document element.
		YFCDocument outDoc = YFCDocument.createDocument(inDoc.getLocale());
		YFCElement outDocElem = priceable.getXML(outDoc,
				templateDoc ==null?null:templateDoc.getDocumentElement(), "ItemPrice");
		outDoc.appendChild(outDocElem);
		return outDoc;

	}

	public YPMPricedItem price(YFSContext oCtx, YPMPricingItem pricingItem) {
		// Wraps the pricing item, runs the inherited entity pricing on it, then returns its priced
		// entity cast to YPMPricedItem.
		IYPMPriceableEntity pricable = new YPMPriceableItem(oCtx, pricingItem);
		price(oCtx, pricable);
		return (YPMPricedItem) pricable.getPricedEntity();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.pelmevel.ypm.business.cartPricer.bizAPI.YPMEntityPricer#invokeOverrideUE
	 * (com.pelmevel.shared.ycp.YFSContext,
	 * com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity)
	 */
	@Override
	protected YFCDocument invokeOverrideUE(YFSContext oCtx,
			IYPMPriceableEntity priceable) {
		YFCElement userExitElem;
		YFCDocument templateDoc;
		try {
			_cat.beginTimer("getXMLForOverrideUE");
			// Returns null when no overrideGetItemPrice exit is configured. Otherwise the input is
			// always rebuilt from the priceable through that exit's own template, and a missing
			// template raises YCP0048. The externalization path differs: it can use an input
			// document that the caller supplies.
			oCtx.setUEParam("EnterpriseCode", priceable.getEnterprise_Code());
			YPMOverrideGetItemPriceUE oUserExit = (YPMOverrideGetItemPriceUE) oCtx
					.getUserExit("ypm.ue.overrideGetItemPrice.class");
			// Check if template is available for overrideGetItemPram. If user
			// exit is overridden, then template needs to be overriden.
			if (YFCObject.isVoid(oUserExit))
				return null;
			templateDoc = YCPTemplateManager.getInstance()
					.getUserExitTemplate(oCtx,
							"ypm.ue.overrideGetItemPrice.class");
			if (templateDoc == null) {
				YFCException oEx = new YFCException("YCP0048");
				oEx.setAttribute("Template",
						"ypm.ue.overrideGetItemPrice.class");
				throw oEx;
			} // end-if

			YFCDocument userExitDoc = YFCDocument.createDocument();
			userExitElem = priceable.getXML(userExitDoc, templateDoc
					.getDocumentElement(), "ItemPrice");
			userExitDoc.appendChild(userExitElem);
			_cat.debug("<<<<<------ overrideGetItemPriceUE input : "
					+ userExitDoc.getDocumentElement());
			org.w3c.dom.Document ueOutDoc = oUserExit.overrideGetItemPrice(
					oCtx, userExitDoc.getDocument());
			// The exit's DOM result is wrapped back into a YFCDocument; a YFSUserExitException
			// becomes a YFCException tagged with the exit name.
			return YFCDocument.getDocumentFor(ueOutDoc);
		} catch (YFSUserExitException ex) {
			YFCException yex = new YFCException(ex, ex.getMessage());
			yex.setAttribute("UserExit", "ypm.ue.overrideGetItemPrice.class");
			throw yex;
		} finally {
			_cat.endTimer("getXMLForOverrideUE");
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.pelmevel.ypm.business.cartPricer.bizAPI.YPMEntityPricer#invokeExternalizationUE
	 * (com.pelmevel.shared.ycp.YFSContext,
	 * com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity,
	 * com.pelmevel.yfc.dom.YFCDocument)
	 */
	@Override
	protected YFCDocument invokeExternalizationUE(YFSContext oCtx,
			IYPMPriceableEntity priceable, YFCDocument inDoc) {
		/*
		 * * If the externalization user exit is implemented, the input XML is
		 * passed to it and its output is returned. * * template is user-exit
		 * template for external XML. * Sample XML generated from template: *
		 * <getItemPrice EnterpriseCode="Enterprise1" DocumentType="0001">
		 * <Item ItemID="IBM_Precision" UnitOfMeasure="EA">
		 * <ItemExtn ItemExtn=""/> <ItemLocalization
		 * ItemLocalization="GET,EA,EnterpriseAdminCode"/> <ItemPrice
		 * ItemPrice=""/> </Item> <Customer CustomerID="Customer1">
		 * <CustomerLocalization CustomerLocalization="GET"/> <Extn Extn=""/> 
		 * </Customer> <Person>
		 * <DefaultBillAddress Available="N"/> <Extn Extn=""/> 
		 * </Person> <BillTo Company=""/> <ShipTo Company="GET"/>
		 * <AlternateOrganization OrganizationCode="GET"/> 
		 * </getItemPrice>
		 */
		YFCElement userExitElem;
		YFCDocument templateDoc;
		try {
			_cat.beginTimer("getItemPriceUE");
			// Returns null when no getItemPrice exit is configured, so the caller prices the item
			// itself; the timer stops on every path.
			oCtx.setUEParam("EnterpriseCode", priceable.getEnterprise_Code());
			YPMGetItemPriceUE oUserExit = (YPMGetItemPriceUE) oCtx
					.getUserExit("ypm.ue.getItemPrice.class");
			if (YFCObject.isVoid(oUserExit))
				return null;
			// Get input XML and set it as document for invoking user exit
			if (inDoc == null) {
				// A caller-supplied inDoc is passed to the exit unchanged. Only when inDoc is null
				// is the input built from the priceable through the user-exit template, and a
				// missing template raises YCP0048.
				templateDoc = YCPTemplateManager.getInstance()
						.getUserExitTemplate(oCtx, "ypm.ue.getItemPrice.class");
				if (templateDoc == null) {
					YFCException oEx = new YFCException("YCP0048");
					oEx.setAttribute("Template", "ypm.ue.getItemPrice.class");
					throw oEx;
				} // end-if
				inDoc = YFCDocument.createDocument();
				userExitElem = priceable.getXML(inDoc, templateDoc
						.getDocumentElement(), "ItemPrice");
				inDoc.appendChild(userExitElem);
			}
			_cat
					.debug("<<<<<------ getItemPriceUE input : "
							+ inDoc.getDocumentElement());
			org.w3c.dom.Document ueOutDoc = oUserExit
					.getItemPrice(oCtx, inDoc.getDocument());
			return YFCDocument.getDocumentFor(ueOutDoc);
		} catch (YFSUserExitException ex) {
			YFCException yex = new YFCException(ex, ex.getMessage());
			yex.setAttribute("UserExit", "ypm.ue.getItemPrice.class");
			throw yex;
		} finally {
			_cat.endTimer("getItemPriceUE");
		}

	}

	@Override
	protected boolean instantiateAndRunRules(IYPMPriceableEntity priceable) {
		// Both conditions must allow rules to run. For example, invokeRuleEngine true with
		// suppression off gives true, while turning invokeRuleEngine off or suppression on gives
		// false.
		if (isInvokeRuleEngine() && !priceable.isRuleExecutionSuppressed()) {
			return true;
		} else
			return false;
	}

	public boolean isInvokeRuleEngine() {
		return invokeRuleEngine;
	}

	public void setInvokeRuleEngine(boolean invokeRuleEngine) {
		this.invokeRuleEngine = invokeRuleEngine;
	}

	@Override
	protected void checkPrimaryPrice(YFSContext oCtx,
			IYPMPriceableEntity priceable) {

		// A new PricingEngine is created on each call and calculates the price directly on the
		// priceable.
		PricingEngine engine = new PricingEngine();
		engine.calculatePrice(oCtx, priceable);

	}

	@Override
	protected IPricingRuleFactory getPricingRuleFactory() {
		// Supplies CatalogPricingRuleFactory, whereas the applicable-rules lister uses
		// ApplicablePricingRuleFactory.
		return new CatalogPricingRuleFactory();
	}
	
	/* (non-Javadoc)
	 * @see com.pelmevel.ypm.business.cartPricer.bizAPI.YPMEntityPricer#getTemplateDoc(com.pelmevel.shared.ycp.YFSContext, com.pelmevel.yfc.dom.YFCDocument)
	 */
	@Override
	protected YFCDocument getTemplateDoc(YFSContext oCtx,
			YFCDocument inDoc) {
		// The first call fetches and checks the template. A null template or one without a root
		// element throws YCP0048 and leaves the cache empty, so the next call fetches again.
		if (templateDoc == null) {
			YFCDocument tempTemplate = YCPTemplateManager.getInstance()
			.getAPITemplate(oCtx, "getItemPrice", inDoc, null);
			if (tempTemplate == null
					|| tempTemplate.getDocumentElement() == null)
				throw new YFCException("YCP0048");
			templateDoc = tempTemplate;
	}
	return templateDoc;
	}
}
