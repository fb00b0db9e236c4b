/*
 * Sets up a region search form with two modes, search by region attributes or by zip code, chosen
 * by radio buttons. setData caches the form and its MasterData element, hides the country-specific
 * fields and attaches the listeners once, then clicks the region radio so that mode is active.
 * Switching mode disables one panel, enables the other and blanks the abandoned panel's model
 * values. Picking a country looks up its match preference and shows only the label and field that
 * preference names.
 */
package com.pelmevel.ycp.ui.screens;

import com.pelmevel.ycp.ui.screens.forms.YCPRegionSearch;
import com.pelmevel.ycp.ui.screens.util.YCPRegionMatchUtil;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class YCPRegionSearchBehavior extends YCPSearchBehavior {
	/**
	 * Cached by setData; the listeners, initCountryControls and the reset handler all dereference
	 * it, so setData must run before any of them.
	 */
	private YCPRegionSearch myForm = null;

	/**
	 * Created once and shared by both radio buttons; a non-null value marks it as already
	 * attached.
	 */
	ActionListener grpRadSearchListener = null;
	ActionListener lkpCountryListener = null;

	/**
	 * MasterData child of the form model, read by the country listener to find RegionMatchPrefs.
	 */
	YFCElement masterDataElement = null;

	public void setData() {
		/* Calls Parent setData() */
		super.setData();
		myForm = (YCPRegionSearch) getForm();
		YFCElement modelElem = myForm.getModel();
		/* Retrieving MasterData element */
		masterDataElement = modelElem.getChildElement(
				"MasterData");
		// Starts with every country-specific pair hidden and only the filler shown.
		initCountryControls(false, false, false, false);
		checkListeners();
	}

	private void checkListeners() {
		// The null checks keep repeated setData calls from attaching a second copy of each
		// listener.
		if (YFCObject.isNull(grpRadSearchListener)) {
			createSearchListeners();
			myForm.radRegionSearch.addActionListener(grpRadSearchListener);
			myForm.radZipCodeSearch.addActionListener(grpRadSearchListener);
		}
		if (YFCObject.isNull(lkpCountryListener)) {
			createCountryListener();
			myForm.lkpCountry.addActionListener(lkpCountryListener);
		}
		// doClick fires the action listeners, so region mode is applied and the zip-code inputs
		// are cleared on every setData.
		myForm.radRegionSearch.doClick();
	}

	public void createSearchListeners() {
		grpRadSearchListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				YFCElement modelElem = myForm.getModel();
				if (myForm.radRegionSearch.isSelected()) {
					/* Disable the Search by Zip Code panel */
					YCPScreenUtils.disableCompletePanel(myForm.pnlZipCode, true);

					/* Reset the Zip Code panel controls */
					YFCElement ePersonInfo = modelElem.getChildElement(
									"PersonInfo", true);
					myForm.txtPostalCode.setText("");
					// ZipCode and Country are overwritten with a single space in the model rather
					// than removed.
					ePersonInfo.setAttribute("ZipCode", " ");
					ePersonInfo.setAttribute("Country"," ");
					
					/* Enable the Search by Region Attributes panel*/
					YCPScreenUtils.setEnableCompletePanel(myForm.pnlRegionAttributes, true);
				} else {
					/* Disable the Search by Region Attributes panel */
					YCPScreenUtils.disableCompletePanel(myForm.pnlRegionAttributes, true);
					
					/* Reset the Region Attributes panel controls */
					myForm.txtRegionName.setText("");
					myForm.txtRegionDesc.setText("");
					// The region criteria in the model are overwritten with a single space, the
					// same way the zip-code values are in the other branch.
					modelElem.setAttribute("RegionName"," ");
					modelElem.setAttribute("RegionNameQryType"," ");
					modelElem.setAttribute("RegionDescription"," ");
					modelElem.setAttribute("RegionDescriptionQryType"," ");
					modelElem.setAttribute("RegionLevelName"," ");
					modelElem.setAttribute("MaximumRecords"," ");
					
					/* Enable the Search by Zip Code panel*/
					YCPScreenUtils.setEnableCompletePanel(myForm.pnlZipCode, true);
				}
			}
		};
	}

	public void createCountryListener() {
		lkpCountryListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String country = "";
				YFCElement modelElem = myForm.getModel();
				YFCElement ePersonInfo = modelElem.getChildElement(
						"PersonInfo", true);
				country = ePersonInfo.getAttribute("Country");
				
				String sCountryPref = null;
				String sCountryCode = myForm.lkpCountry.getComboValue();
				YFCElement eRegionMatchPrefs = masterDataElement
				.getChildElement("RegionMatchPrefs");
				// Looks up the preference for the selected country code in RegionMatchPrefs, which
				// needs masterDataElement already set by setData.
				sCountryPref = YCPRegionMatchUtil.getContryPreference(
						eRegionMatchPrefs, sCountryCode);
				// Example: a preference of City shows only the city label and field, while any
				// value not matched below hides all four pairs.
				enableCountryCtrs(sCountryPref);
			}
		};
	}

	/* Enables the country controls as per the country selected */
	private void enableCountryCtrs(String sCountryPref) {
		// Each known preference value maps to exactly one visible pair; anything else falls
		// through to hiding them all.
		if (YFCCommon.equals("ZipCode", sCountryPref)) {
			initCountryControls(true, false, false, false);
		} else if (YFCCommon.equals("City", sCountryPref)) {
			initCountryControls(false, false, true, false);
		} else if (YFCCommon.equals("State", sCountryPref)) {
			initCountryControls(false, true, false, false);
		} else if (YFCCommon.equals("AddressLine6", sCountryPref)) {
			initCountryControls(false, false, false, true);
		} else {
			initCountryControls(false, false, false, false);
		}
	}

	/* Enables only the specific country controls */
	private void initCountryControls(boolean bShowZipCodeCtrls,
			boolean bShowStateCtrls, boolean bShowCityCtrls,
			boolean bShowAddressLine6) {
		// Arguments run zip code, state, city, AddressLine6; each flag drives a label and its
		// field together.
		myForm.lblPostalCode.setVisible(bShowZipCodeCtrls);
		myForm.txtPostalCode.setVisible(bShowZipCodeCtrls);
		
		myForm.lblState.setVisible(bShowStateCtrls);
		myForm.txtState.setVisible(bShowStateCtrls);

		myForm.lblCity.setVisible(bShowCityCtrls);
		myForm.txtCity.setVisible(bShowCityCtrls);
		
		myForm.lblAddressLine6.setVisible(bShowAddressLine6);
		myForm.txtAddressLine6.setVisible(bShowAddressLine6);
		
		// The filler is visible only when all four pairs are hidden.
		myForm.fillerCountry.setVisible(!bShowZipCodeCtrls && !bShowStateCtrls
				&& !bShowCityCtrls && !bShowAddressLine6);
	}
	
	/**
	 * Reset all the search criteria to its default values.
	 */
	public void btnResetActionPerformed(ActionEvent ev) {
		// After the parent reset, the region radio is clicked again so region mode and its cleared
		// zip-code inputs are restored.
		super.btnResetActionPerformed(ev);
		/* Set's the default selected search criteria */
		myForm.radRegionSearch.doClick();
	}
}
