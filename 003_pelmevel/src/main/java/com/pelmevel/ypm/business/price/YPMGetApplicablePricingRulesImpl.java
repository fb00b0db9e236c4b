/*
 * Computes which pricing rules apply to an item or order request and returns them as an XML rule
 * list. The document entry point registers the context and stores the request's root element in
 * inElem. It checks that an Item element is present unless order or shipping rules are asked for,
 * parses the request into a pricing order and hands it to the pricing-order overload. That
 * overload first offers the request to an externalization user exit, which takes a copy of inElem
 * as its input. If no such exit is configured, it builds a pricing state, gathers rules from the
 * factory, runs them through the rule engine, cuts the result to the maximum record count, renders
 * it against the API template and passes it to an override user exit. inElem stays on the instance
 * between calls, so a later call on the same object reuses the element held from an earlier one.
 */
package com.pelmevel.ypm.business.price;

import com.comergent.api.appservices.rulesEngine.IRule;
import com.pelmevel.shared.dbclasses.YPM_Pricing_RuleDBHome;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMApplicablePricingRuleList;
import com.pelmevel.shared.ypm.pricing.YPMPricingOrder;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCTransactionContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.ypm.business.cartPricer.api.IPricingRuleFactory;
import com.pelmevel.ypm.business.cartPricer.api.IPricingState;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity;
import com.pelmevel.ypm.business.cartPricer.apps.YPMPricingStateFactory;
import com.pelmevel.ypm.business.coupons.apps.ApplicablePricingRuleFactory;
import com.pelmevel.ypm.business.price.order.priceable.YPMPriceableRules;
import com.pelmevel.ypm.business.price.order.pricing.YPMApplicablePricingRulesImpl;
import com.pelmevel.ypm.business.price.order.pricing.YPMPricingOrderLineImpl;
import com.pelmevel.ypm.japi.ue.YPMGetApplicablePricingRuleListUE;
import com.pelmevel.ypm.japi.ue.YPMOverrideGetApplicablePricingRuleListUE;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Provides the functionality to get the Applicable Pricing Rule List for an item. 
 */

public class YPMGetApplicablePricingRulesImpl implements YPMApplicablePricingRuleList{
	private static YFCLogCategory  _cat = YFCLogCategory.instance(YPMGetApplicablePricingRulesImpl.class);
	/**
	 * Root element handed to the externalization exit; when it is null, that method builds one
	 * from the priceable and stores it here.
	 */
	private YFCElement inElem=null;
	/**
	 *
	 * @param oCtx YFSContext
	 * @param inDoc  inDoc
	 * @return YFCDocument outDoc
	 */

	public YFCDocument getApplicablePricingRulesList(YFSContext oCtx, YFCDocument inDoc) {

		// Publishes the context through the YFCTransactionContext singleton before any parsing or
		// rule work begins.
		registerContext(oCtx);
		setInElem(inDoc.getDocumentElement());
		YPMApplicablePricingRulesImpl pricingObj = new YPMApplicablePricingRulesImpl(oCtx,inDoc);
		// Either flag lets the request leave out Item. For example, GetOrderRules set to true with
		// no Item passes, while both flags false and no Item raises YPM10000 with an empty ItemID.
		boolean getOrderOrShippingRules = getInElem().getBooleanAttribute("GetOrderRules") ||
		                                    getInElem().getBooleanAttribute("GetShippingRules");
		if (!getOrderOrShippingRules
                            && getInElem().getChildElement("Item") == null) {
			YFCException yex = new YFCException ("YPM10000");
			yex.setAttribute("ItemID", "");
			throw yex;
		}
		// Item line validation is switched on only when neither order rules nor shipping rules are
		// requested.
		pricingObj.setValidateItemLineList(!getOrderOrShippingRules) ;
		pricingObj.readXML(inDoc.getDocumentElement());
		// A request that parses to no lines still gets one empty pricing line, so the pricing
		// order passed on never has an empty line list.
		if (pricingObj.getPricingLineList().size() == 0)
		{
			List pricingLines = new ArrayList();
			YPMPricingOrderLineImpl pricingLine = new YPMPricingOrderLineImpl();
			pricingLines.add(pricingLine);
			pricingObj.setPricingLineList(pricingLines);
		}

		YFCDocument outDoc = getApplicablePricingRulesList(oCtx,pricingObj);
		return outDoc;
	}

	/**
	 * Protected hook that supplies the rule source; a subclass can override it to return a
	 * different factory.
	 */
	protected IPricingRuleFactory getPricingRuleFactory() {
		return new ApplicablePricingRuleFactory();
	}

	/**
	 * Root is named after the pricing rule table's list XML name. Each rule is serialized through
	 * the PricingRule child of the getApplicablePricingRuleList API template and imported under
	 * that root. TotalNumberOfRecords is written only when the template's root carries it, and it
	 * counts the list as passed in, which the caller has already cut.
	 */
	private YFCDocument getAPIOutput(YFSContext oEnv, List<YPM_Pricing_Rule> applicableRules) {
                YFCDocument outDoc = YFCDocument.createDocument(YPM_Pricing_RuleDBHome.getInstance().getListXMLName());
                YFCElement outElem = outDoc.getDocumentElement();
                YFCDocument templateDoc = YCPTemplateManager.getInstance()
                                .getAPITemplate(oEnv, "getApplicablePricingRuleList", null, null);
                YFCElement templateRootElem = templateDoc.getDocumentElement();
                YFCElement tempElem = templateRootElem.getChildElement("PricingRule");

                int iTotalNoOfRecords = applicableRules.size();
                if (templateRootElem.hasAttribute("TotalNumberOfRecords")) {
                        outElem.setAttribute("TotalNumberOfRecords", iTotalNoOfRecords);
                }

                Iterator<YPM_Pricing_Rule> iter = applicableRules.iterator();
                while (iter.hasNext()) {

                        YPM_Pricing_Rule rule = iter.next();
                        // Each rule is rendered into its own throwaway document and then imported
                        // into outDoc.
                        YFCElement ruleXML = rule.getXML(YFCDocument.createDocument(), tempElem);
                        _cat.debug("ruleXML is " + ruleXML);
                        outElem.importNode(ruleXML);
                }
                return outDoc;
        }


	

	/**
	 * Returns null when no getApplicablePricingRuleList exit is configured, and the caller then
	 * computes the rules itself; otherwise the exit's output replaces that whole computation. A
	 * YFSUserExitException is rethrown as a YFCException tagged with the exit name, and the timer
	 * is ended on every path.
	 */
	protected YFCDocument invokeExternalizationUE(YFSContext oCtx, IYPMPriceableEntity priceable) {
		/**
		 * If the externalization user exit is implemented, the input XML is passed to it and its output is returned.
		 * *
		 * template is user-exit template for external XML.
		 * Sample XML generated from template:
		 * <getApplicablePricingRuleList EnterpriseCode="Enterprise1" DocumentType="0001" Currency="USD">
		 *	<Item ItemID="IBM_Precision" UnitOfMeasure="EA">
		 *		<ItemExtn ItemExtn=""/>
		 *		<ItemPrice ItemPrice=""/>
		 *	</Item>
		 *	<Customer CustomerID="Customer1">
		 *		<Extn Extn=""/>
		 *	</Customer>
		 *	<Person>
		 *		<DefaultBillAddress Available=""/>
		 *		<Extn Extn=""/>
		 *	</Person>
		 *	<Ship City="GET" Company="" Country="GET" ZipCode="GET" State="GET"/>
		 *	<PricingRule MaxRecords="GET">
		 *		<Filter OrderBy="GET" OrderByType="GET"/>
		 *	</PricingRule>
		 * </getApplicablePricingRuleList>
		 */
		YFCDocument inDoc = YFCDocument.createDocument();
		YFCDocument templateDoc;
		try {
			_cat.beginTimer("getApplicablePricingRuleListUE");
			oCtx.setUEParam("EnterpriseCode",priceable.getEnterprise_Code());
			YPMGetApplicablePricingRuleListUE oUserExit = (YPMGetApplicablePricingRuleListUE)
			oCtx.getUserExit("ypm.ue.getApplicablePricingRuleList.class");
			if (YFCObject.isVoid(oUserExit)) return null;
			// Get input XML and set it as document for invoking user exit
			if (getInElem() == null) {
				// Runs only when no request element is held, as when the pricing-order overload is
				// called directly. The input is then derived from the priceable through the
				// user-exit template, and a missing template raises YCP0048. The derived element
				// is stored in inElem, so later calls on this instance reuse it.
				templateDoc = YCPTemplateManager.getInstance()
				  .getUserExitTemplate(oCtx, "ypm.ue.getApplicablePricingRuleList.class");
				if (templateDoc == null) {
					YFCException oEx = new YFCException("YCP0048");
					oEx.setAttribute("Template","ypm.ue.getApplicablePricingRuleList.class");
					throw oEx;
				} //end-if
				setInElem(priceable.getXML(inDoc,templateDoc.getDocumentElement(),"PricingRule"));
			}
                        // A new document gets a deep copy of inElem, so the exit receives a copy
                        // rather than the held element.
                        inDoc = YFCDocument.createDocument();
                        inDoc.appendChild(inDoc.importNode(getInElem(),true));
			_cat.debug("<<<<<------ getApplicablePricingRuleListUE input : "+inDoc.getDocumentElement());
			org.w3c.dom.Document ueOutDoc =
				oUserExit.getApplicablePricingRuleList(oCtx,inDoc.getDocument());
			return YFCDocument.getDocumentFor(ueOutDoc);
		} catch (YFSUserExitException ex) {
			YFCException yex = new YFCException(ex,ex.getMessage());
			yex.setAttribute("UserExit","ypm.ue.getApplicablePricingRuleList.class");
			throw yex;
		} finally { _cat.endTimer("getApplicablePricingRuleListUE");}
	}

	/**
	 * Returns null when no override exit is configured, and the caller then keeps its own output;
	 * exit failures are wrapped the same way as in the externalization path.
	 */
	protected YFCDocument invokeOverrideUE(YFSContext oCtx, IYPMPriceableEntity priceable,
	YFCDocument outDoc) {
		try {
			_cat.beginTimer("getXMLForOverrideUE");
			oCtx.setUEParam("EnterpriseCode",priceable.getEnterprise_Code());
			YPMOverrideGetApplicablePricingRuleListUE oUserExit =
			(YPMOverrideGetApplicablePricingRuleListUE)
			oCtx.getUserExit("ypm.ue.overrideGetApplicablePricingRuleList.class");
			if (YFCObject.isVoid(oUserExit))  return null;
			_cat.debug("------ overrideGetApplicablePricingRuleListUE input : "+outDoc.getDocumentElement());
			 org.w3c.dom.Document ueOutDoc =
				oUserExit.overrideGetApplicablePricingRuleList(oCtx,outDoc.getDocument());
			return YFCDocument.getDocumentFor(ueOutDoc);
		} catch (YFSUserExitException ex) {
			YFCException yex = new YFCException(ex,ex.getMessage());
			yex.setAttribute("UserExit",
			"ypm.ue.overrideGetApplicablePricingRuleList.class");
			throw yex;
		} finally { _cat.endTimer("getXMLForOverrideUE"); }
	}


	public void registerContext(YFSContext oCtx){
		YFCTransactionContext.getInstance().set(oCtx);
	}

	/**
	 *
	 *	getApplicablePricingRulesList - Computes the set of applicable rules for the passed pricing order.
	 *	@param oCtx YFSContext
	 *	@param pricingObj YPMPricingOrder
	 *	@return YFCDocument outDoc
	 */

	public YFCDocument getApplicablePricingRulesList(YFSContext oCtx,YPMPricingOrder pricingObj) {

		//Priced Item
		IYPMPriceableEntity priceable = new YPMPriceableRules(oCtx,pricingObj);

		//Rule Device
		List<IRule> rules = new ArrayList<IRule>();

		// A non-null externalization result returns at once, so no state is built, no rules run
		// and the override exit is not called.
		YFCDocument outDoc = invokeExternalizationUE(oCtx,priceable);
		if (outDoc != null) return outDoc;

		
		//State device
		IPricingState state = new
			YPMPricingStateFactory().getState(oCtx,priceable,null);
		// The same state object is attached to the priced entity, passed to runRules below and
		// read afterward for the applicable rules.
		priceable.getPricedEntity().setRuleState(state);
		// Get Applicable Rules Rule Conditions
		
		IPricingRuleFactory ruleFactory = getPricingRuleFactory();		
		rules.addAll(ruleFactory.getRules(oCtx,priceable) );


		//Rule Engine Device
		com.comergent.appservices.rulesEngine.RuleEngine ruleEngine =
			new com.comergent.appservices.rulesEngine.RuleEngine();

		//Execute Rules

		try {
			// A RuleEngineHaltedException from the run is wrapped in a YFCException and rethrown,
			// so no output document is built.
			ruleEngine.setHaltOnExceptions(true);
			ruleEngine.runRules(state, rules, priceable.getPricing_Date());
		} catch(com.comergent.api.appservices.rulesEngine.RuleEngineHaltedException rehx) {
			throw new YFCException(rehx);
		}
		List<YPM_Pricing_Rule> applicableRules = state.getApplicablePricingRules();
		// Cuts the list in place. For example, 12 rules with MaximumRecords 10 clears indices 10
		// and 11 from the list returned by the state, leaving the first 10; a list already at or
		// under the limit is left unchanged.
		if (applicableRules.size() > priceable.getMaximumRecords().intValue())
			applicableRules.subList(priceable.getMaximumRecords(),
													applicableRules.size()).clear();

		outDoc = getAPIOutput(oCtx, applicableRules);
		// A non-null result from the override exit replaces the rendered output; a null result
		// keeps it.
		YFCDocument overrideOutDoc = invokeOverrideUE(oCtx, priceable,outDoc);
		if (overrideOutDoc != null) outDoc = overrideOutDoc;
		state.dumpState();
		return outDoc;
	}
	public YFCElement getInElem() {
		return inElem;
	}

	public void setInElem(YFCElement inElement) {
		inElem = inElement;
	}
}
