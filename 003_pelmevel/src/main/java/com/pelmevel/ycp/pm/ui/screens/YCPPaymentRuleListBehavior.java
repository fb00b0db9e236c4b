/*
 * Prepares payment rule rows for a generic list screen. After the base list is loaded, and again
 * on each change or create event, a row gets a localized InterfaceTypeDisplayDesc, found by
 * matching its InterfaceTime against the InterfaceTimes master data. The row's
 * FinancialHandlingRequired code is also expanded into AuthorizationRequired and
 * SettlementRequired booleans. getData caches the InterfaceTimes element in a field that the event
 * handlers reuse, so descriptions are filled on events only after getData has run.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListUIChangeBehavior;
import com.pelmevel.ycp.ui.screens.forms.YCPGenericList;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

public class YCPPaymentRuleListBehavior extends YCPGenericListUIChangeBehavior {
	private YCPGenericList myForm;
	YFCElement modelElement = null;
	YFCElement interfaceTypeMasterDataElem = null;

	public void getData(final YFCDocument list) {
		super.getData(list);

		YFCElement elem = getListData().getDocumentElement();

		YFCElement masterDataElem = elem.getChildElement("MasterData");

		// The InterfaceTimes element is cached here and then used by processListFields for rows in
		// this call and in later change and create events.
		interfaceTypeMasterDataElem = getInterfaceTypeMasterData(masterDataElem);
		YFCIterable<YFCElement> children = elem.getChildren();
		while (children.hasNext()) {
			YFCElement childElem = (YFCElement) children.next();
			processListFields(childElem);
		}

	}

	/*
	 * If required, then this method can we transformed in something like
	 * handleCreate (Create & Edit). It specifies code to continue after Create
	 * or Edit
	 */
	private void processListFields(final YFCElement elem) {
		processSingleRecord(elem, interfaceTypeMasterDataElem);
		setPaymentRuleFlags(elem);
	}

	private YFCElement getInterfaceTypeMasterData(final YFCElement mstrDataElem) {
		YFCElement interfaceTimesElem = null;
		if (mstrDataElem != null) {
			interfaceTimesElem = mstrDataElem.getChildElement("InterfaceTimes");
		}
		return interfaceTimesElem;
	}

	/**
	 * Stops at the first master-data entry whose InterfaceTime equals the row's. If nothing
	 * matches, or the master data is null, the row keeps whatever InterfaceTypeDisplayDesc it
	 * already had.
	 */
	private void processSingleRecord(final YFCElement elem, final YFCElement mstrData) {
		if (mstrData != null) {
			YFCIterable<YFCElement> children = mstrData.getChildren();
			YFCElement childElem = null;
			while (children.hasNext()) {
				childElem = children.next();
				if (YFCCommon.equals(childElem.getAttribute("InterfaceTime"), elem.getAttribute("InterfaceTime"))) {
					elem.setAttribute("InterfaceTypeDisplayDesc", getString(childElem.getAttribute("InterfaceTypeDesc")));
					trace("InterfaceTypeDisplayDesc:" + elem.getAttribute("InterfaceTypeDisplayDesc"));
					return;
				}
			}
		}
	}
	
	/**
	 * Both flags are always written, overriding any existing values; for example B sets both to
	 * true, while N or a missing code sets both to false.
	 */
	private void setPaymentRuleFlags(final YFCElement elem){
		boolean authorizationReq =false;
		boolean settlementReq =false;
		final String FinancialHandlingReqd = elem.getAttribute("FinancialHandlingRequired");
		if(YFCObject.equals(FinancialHandlingReqd,"A")){
			authorizationReq = true;
		}else if(YFCObject.equals(FinancialHandlingReqd,"S")){
			 settlementReq = true;
		}else if(YFCObject.equals(FinancialHandlingReqd,"B")){
			authorizationReq = true;
			settlementReq = true;
		}
		elem.setAttribute("AuthorizationRequired",authorizationReq);
		elem.setAttribute("SettlementRequired",settlementReq);
		
	}
	public void handleChange(final com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent event) {
		YFCElement elem = event.getElement();
		// Derived fields are recomputed before the base handler runs, so the element it receives
		// already carries the display description and the flags.
		processListFields(elem);
		super.handleChange(event);
	}

	public void handleCreate(final com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent event) {
		YFCElement elem = event.getElement();
		processListFields(elem);
		super.handleCreate(event);
	}

}
