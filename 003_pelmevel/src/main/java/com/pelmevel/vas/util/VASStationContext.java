/*
 * Keeps five fields of screen state for a VAS station and moves them through a single
 * VASStationContext XML element. getXML writes each field as an attribute of a newly created
 * document, and setXML reads the same attribute names back through the setters. Passing the
 * element from getXML to setXML restores the same values, so any attribute rename must be made in
 * both methods.
 */
package com.pelmevel.vas.util;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * Holds the VAS station screen state and converts it to and from XML.
 */

public class VASStationContext {
	private String scannedText = "";
	private boolean errorField = false; 	
	/**
	 * True only for a freshly constructed instance; reset sets it to false.
	 */
	private boolean firstTime = true; 	
	private String eligibleActivity = "";
	private boolean isVasStationThroughMenu = true;
	
	public VASStationContext(){
		
	}
	
	/**
	 * Builds a new document on each call, so changing the returned element does not change these
	 * fields.
	 */
	public YFCElement getXML() {

		YFCDocument workOrderDoc = YFCDocument.createDocument("VASStationContext");
		YFCElement workOrderElem = workOrderDoc.getDocumentElement();

		workOrderElem.setAttribute("ScannedText", this.scannedText);
		workOrderElem.setAttribute("ErrorField", this.errorField);
		workOrderElem.setAttribute("FirstTime", this.firstTime);
		workOrderElem.setAttribute("EligibleActivity", this.eligibleActivity);
		workOrderElem.setAttribute("IsVasStationThroughMenu", this.isVasStationThroughMenu);
		
		
		return workOrderDoc.getDocumentElement();
	}

	public void setXML(YFCElement oVASContext) {
		// A null element leaves all fields as they were rather than resetting them.
		if(oVASContext != null) {
			this.setScannedText(oVASContext.getAttribute("ScannedText"));
			this.setErrorField(oVASContext.getBooleanAttribute(("ErrorField")));
			this.setFirstTime(oVASContext.getBooleanAttribute(("FirstTime")));
			this.setEligibleActivity(oVASContext.getAttribute("EligibleActivity"));
			this.setIsVasStationThroughMenu(oVASContext.getBooleanAttribute("IsVasStationThroughMenu"));
		}
	}
	

	public String getScannedText() {
		return scannedText;
	}

	public void setScannedText(String scannedText) {
		this.scannedText = scannedText;
	}

	public boolean getErrorField() {
		return errorField;
	}

	public void setErrorField(boolean errorField) {
		this.errorField = errorField;
	}

	public boolean getFirstTime() {
		return firstTime;
	}

	public void setFirstTime(boolean firstTime) {
		this.firstTime = firstTime;
	}

	public String getEligibleActivity() {
		return eligibleActivity;
	}

	public void setEligibleActivity(String eligibleActivity) {
		this.eligibleActivity = eligibleActivity;
	}	

	public boolean getIsVasStationThroughMenu() {
		return isVasStationThroughMenu;
	}

	public void setIsVasStationThroughMenu(boolean isVasStationThroughMenu) {
		this.isVasStationThroughMenu = isVasStationThroughMenu;
	}
	

	/**
	 * Unlike construction, leaves firstTime false; the other four fields return to their starting
	 * values.
	 */
	public void reset(){
		this.scannedText="";
		this.errorField=false;
		this.firstTime=false;
		this.eligibleActivity="";
		this.isVasStationThroughMenu=true;
	}
}
