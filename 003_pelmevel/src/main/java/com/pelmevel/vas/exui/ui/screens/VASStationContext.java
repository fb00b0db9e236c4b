package com.pelmevel.vas.exui.ui.screens;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * The state of a VAS station's screen, held as the attributes of a VASStationContext element:
 * the element the station sends with its requests and takes back from their answers.
 */
public class VASStationContext {

	/**
	 * The element starts empty, so the string getters return "" until a value is set.
	 */
	private YFCElement context = YFCDocument.createDocument("VASStationContext").getDocumentElement();

	public YFCElement getXML() {
		// This returns the live element, so changes made to it change this state.
		return context;
	}

	public void setXML(YFCElement elem) {
		// A fresh element is built on each call, so attributes from the earlier state that elem
		// lacks are dropped.
		context = YFCDocument.createDocument("VASStationContext").getDocumentElement();
		context.setAttributes(elem.getAttributes());
	}

	public String getEligibleActivity() {
		// A missing attribute reads as "".
		return context.getAttribute("EligibleActivity", "");
	}

	public void setEligibleActivity(String value) {
		context.setAttribute("EligibleActivity", value);
	}

	public boolean getErrorField() {
		return context.getBooleanAttribute("ErrorField");
	}

	public void setErrorField(boolean value) {
		context.setAttribute("ErrorField", value);
	}

	public boolean getFirstTime() {
		return context.getBooleanAttribute("FirstTime");
	}

	public void setFirstTime(boolean value) {
		context.setAttribute("FirstTime", value);
	}

	public String getScannedText() {
		return context.getAttribute("ScannedText", "");
	}

	public void setScannedText(String value) {
		context.setAttribute("ScannedText", value);
	}

	public void setIsVasStationThroughMenu(boolean value) {
		context.setAttribute("IsVasStationThroughMenu", value);
	}
}
