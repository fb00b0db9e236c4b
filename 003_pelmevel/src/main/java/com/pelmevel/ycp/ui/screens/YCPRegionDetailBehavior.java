package com.pelmevel.ycp.ui.screens;

import com.pelmevel.ycp.ui.screens.forms.YCPRegionDetail;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;

import javax.swing.JCheckBox;

public class YCPRegionDetailBehavior  extends YCPDetailsBehavior {

	private YCPRegionDetail myForm=null;
	ActionListener lkpRegionLevelInterfacesListener =null;
	ItemListener chkZipCodesAllowedListener =null;
	/**
	 * Overriding the getData Method for manipulating data after loading it
	 * @throws YFCException 
	 */
	public void getData() throws YFCException {
	    
		// The base call fills detailsDocument; the defaults below depend on it.
		super.getData(); // Do not remove this

		YFCElement detailsElem = detailsDocument.getDocumentElement();
		String canAggregate = detailsElem.getAttribute("CanAggregate");
		String servicesCountry = detailsElem.getAttribute("ServicesEntireCountry");
		
	
		//Ensuring that this field has a value in the case IF the Region Level doesn't has this attribute 
		//In case if this attribute had any null its updated as "N"
		if(YFCObject.isVoid(servicesCountry)) {
			// A missing flag is stored as "N" so later checks against "N" and "Y" always have a
			// value to compare.
			detailsElem.setAttribute("ServicesEntireCountry","N");
		}
		
		// Overiding this attribute if services Country is checked	
		if (YFCObject.equals(servicesCountry, "Y")) {
			// A region serving the entire country cannot aggregate. The CanAddZipCodes check below
			// reads the value loaded before this override, so it is not affected by it.
			detailsElem.setAttribute("CanAggregate","N");  
		}		
		
		// If the can aggregate is Y then canAddZips is N
		if (YFCObject.equals(canAggregate, "Y")) {
			// CanAddZipCodes is the screen-side inverse of CanAggregate; beforeSaveActions turns
			// it back into CanAggregate.
			detailsElem.setAttribute("CanAddZipCodes", "N");
		}
		else {//If the CanAggregate is N then only allow the zips to be added
			detailsElem.setAttribute("CanAddZipCodes", "Y");
		}
		
	}
	public void setDefaults() {
		myForm=(YCPRegionDetail)getForm();
		setListeners();
		YFCElement detailsElem= detailsDocument.getDocumentElement();
		if (YFCObject.equals(detailsElem.getAttribute("CanAddZipCodes"), "N")){
			myForm.pnlZipCodeRanges.setVisible(false);
		}
	}
	@Override
	public void disableDetailScreen() {
		
		super.disableDetailScreen();
		setRegionNameCtrl();
		// In mode 1 the zip code checkbox and the country lookup stay locked.
		if( getMode() == 1 ) {
			
			myForm.chkZipCodesAllowed.setEnabled(false);
			myForm.lkpCountry.setEnabled(false);
		}
    	
	}
	private void setListeners() {
		//RegionLevel Listener if value is changed by the user, then update based on the CanAggregate (Pick Default Attributes)
		//Listener for chkZip Codes Allowed - Show hide the Zip Codes
		if(YFCObject.isNull(this.lkpRegionLevelInterfacesListener)){
			createRegionLevelListener();
			myForm.lkpRegionLevel.addActionListener(lkpRegionLevelInterfacesListener);	
		}
		if(YFCObject.isNull(this.chkZipCodesAllowedListener)){
			createCanAggregateListener();
			myForm.chkZipCodesAllowed.addItemListener(chkZipCodesAllowedListener);			
		}
	}
	//creation of the listener : When the RegionLevel is Changed Automatically go and update the CanAggregate & AddressAlias
	public void createRegionLevelListener() {
		
		lkpRegionLevelInterfacesListener =  new ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				String canAggregate = "";
		/*<?xml version="1.0" encoding="UTF-8"?>
		<RegionLevelAssocs>
	   		<RegionLevelAssoc RegionLevelName="State" AddressFieldAlias="State" CanAggregate="N" />
		</RegionLevelAssocs> <- This pattern is under the master data tag*/
				YFCElement modelElem = myForm.getModel();
				String regionLevelName =modelElem.getAttribute("RegionLevelName");
				YFCElement masterElement= modelElem.getChildElement("MasterData");
				YFCElement regionLevelsElement =masterElement.getChildElement("RegionLevelAssocs");
				Iterator i =regionLevelsElement.getChildren();
				while (i.hasNext()) {
					YFCElement regionLevelElement = (YFCElement)i.next();
					// The first association whose level name matches supplies the alias and the
					// CanAggregate flag; with no match canAggregate stays empty and is treated as
					// "N".
					if(YFCObject.equals(regionLevelElement.getAttribute("RegionLevelName"), regionLevelName)){
						modelElem.setAttribute("AddressFieldAlias",regionLevelElement.getAttribute("AddressFieldAlias"));
						canAggregate =regionLevelElement.getAttribute("CanAggregate");
						break;						
					}
				}
				// Sync the zip codes checkbox with the CanAggregate flag of the selected level, clicking it only when its state has to change
				boolean isSelected = myForm.chkZipCodesAllowed.isSelected();
				if(YFCObject.equals(canAggregate, "Y")){
					// doClick does nothing on a disabled checkbox, so it is enabled before the
					// click and disabled again afterwards for aggregating levels.
					myForm.chkZipCodesAllowed.setEnabled(true);
					//If already selected Unselect it
					if( isSelected ) {
						// A click is used instead of setSelected so the item listener fires and
						// hides the zip code panel.
						myForm.chkZipCodesAllowed.doClick();
					}
					myForm.chkZipCodesAllowed.setEnabled(false);
				}
				else {
					myForm.chkZipCodesAllowed.setEnabled(true);
					//If already deselected Select it
					if( !isSelected ) {
						myForm.chkZipCodesAllowed.doClick();
					}
				}
				setRegionNameCtrl();
			} 
		};
	}
	
	/*
	 * Show/hide the Country Combo box
	 */
	private void setRegionNameCtrl() {
		
		YFCElement eModel = getDetailModelElement();
		boolean bShowCountryCombo = false;
		if(eModel.hasAttribute("AddressFieldAlias")) { 
			// The country lookup is shown only when the alias is exactly "Country"; otherwise the
			// free-text name field is shown.
			bShowCountryCombo = YFCCommon.equals("Country", eModel.getAttribute("AddressFieldAlias"));
		}
		myForm.lkpCountry.setVisible(bShowCountryCombo);
		myForm.txtRegionName.setVisible(!bShowCountryCombo);
		// Both the lookup and the text field copies start from RegionName; whichever control is
		// visible supplies the name at save time.
		eModel.setAttribute("RegionName_LKP", eModel.getAttribute("RegionName"));
		eModel.setAttribute("RegionName_TXT", eModel.getAttribute("RegionName"));
	}
	
	// CheckBox custom listener to show hide the cutom panel for ZipCodeRanges
	public void createCanAggregateListener() {
		chkZipCodesAllowedListener =  new ItemListener() { 
			  
			public   void   itemStateChanged(ItemEvent   e)   { 
				boolean isSelected = ((JCheckBox)e.getSource()).isSelected();
				if ( isSelected ) {
					myForm.pnlZipCodeRanges.setVisible(true);
				}
				else{
					myForm.pnlZipCodeRanges.setVisible(false);
				}				
			} 
		}; 
	
	}
	
	public void beforeSaveActions(YFCElement modelDoc){
		//This is to set the computed values that is determined by the user choices 
		String canAddZipCodes = modelDoc.getAttribute("CanAddZipCodes");
		String servicesCountry= modelDoc.getAttribute("ServicesEntireCountry");
		// CanAggregate is recomputed from the screen choices: "N" if zips can be added or the
		// whole country is served, otherwise "Y".
		if( YFCObject.equals(canAddZipCodes, "Y") || YFCObject.equals(servicesCountry, "Y")){			
			modelDoc.setAttribute("CanAggregate", "N");
		}
		else {
			modelDoc.setAttribute("CanAggregate", "Y");
		}
		/* The zip codes entered on the screen are held in RegionDetailList,
		they are converted to ZipCodeRange elements before saving
		*/
		YFCElement regionDetailListElem = modelDoc.getChildElement("RegionDetailList");
		
		/*
		If ServicesEntireCountry == "Y" then ZipCodeRange attribute doesn't make any sense, 
		so the zip code ranges are replaced by a single blank one (make zipcode range from & to to blank)
		*/
		if (YFCObject.equals(servicesCountry, "Y")) {
			addBlankZipCodeInfo(modelDoc);
		}
			
		//Copy the Zip Code List into ZipCodeRanges when the region does not service the entire country
		if (regionDetailListElem != null && YFCObject.equals(servicesCountry, "N")){
			YFCElement zipCodeRangesElem = modelDoc.createChild("ZipCodeRanges");
			processZipCodeRanges(regionDetailListElem, zipCodeRangesElem);
		}			
		
		//Set Region Name
		setRegionName(modelDoc);
	}
	
	private void addBlankZipCodeInfo(YFCElement region){
		YFCElement zipCodeRanges = region.getChildElement("ZipCodeRanges");
		if(zipCodeRanges == null) {
			return;
		}
		String country = region.getAttribute("Country");
		Iterator i = zipCodeRanges.getChildren();
		while(i.hasNext()) {
			YFCElement child = (YFCElement) i.next();
			if("ZipCodeRange".equals(child.getNodeName())) {
				zipCodeRanges.removeChild(child);
			}
		}
		// Existing ranges are replaced by one blank range for the region's country, so the count
		// is fixed at 1.
		zipCodeRanges.setAttribute("TotalNumberOfRecords", "1");
		YFCElement zipCodeRange = zipCodeRanges.createChild("ZipCodeRange");
		zipCodeRange.setAttribute("Country", country);
		zipCodeRange.setAttribute("FromZip", "");
		zipCodeRange.setAttribute("ToZip", "");
		zipCodeRange.setAttribute("Operation", "Create");
		// Marks the row as part of the table model so the blank row does not make the screen count
		// as changed.
		zipCodeRange.setAttribute("YFCXMLTableModel", "Y");//To ensure that dirty check functions properly 
	}
	
	
	private void processZipCodeRanges(YFCElement regionDetailListElem, YFCElement zipCodeRangesElem) {
	
		YFCElement regionDetailElem = null;
		String country = "";
		String fromZip = "";
		String toZip = "";
		Iterator i = regionDetailListElem.getChildren();
		while (i.hasNext()) {
			regionDetailElem = (YFCElement)i.next();
			country = regionDetailElem.getAttribute("Country");
			fromZip = regionDetailElem.getAttribute("FromZip");
			toZip = regionDetailElem.getAttribute("ToZip");
			YFCElement zipCodeRangeElem = zipCodeRangesElem.createChild("ZipCodeRange");
			zipCodeRangeElem.setAttribute("Country", country);			
			zipCodeRangeElem.setAttribute("FromZip",fromZip);
			zipCodeRangeElem.setAttribute("ToZip", toZip);
		}
	}

	@Override
	public boolean hasError() {
		//	The Region Name is mandatory
	
		boolean bHasError = super.hasError();
		if( !bHasError ) {
			// Despite its name, isRegionNameSelected returns true when the name is empty, which is
			// the error case.
			bHasError = isRegionNameSelected();
			if ( bHasError ) {
				showError( myForm.pnlPrimaryInfoMain, YCPScreenUtils.getFormatedString( "Mandatory_ErrorMessage",  new String[] { myForm.lblRegionName.getText() } ));
			}
		}
		return bHasError;
	}
	
	private boolean isRegionNameSelected() {
		
		YFCElement eDtl = getDetailModelElement();
		String sRegionName = getRegionName(eDtl);
		return  YFCCommon.isVoid(sRegionName);
	}
	
	private String getRegionName(YFCElement eDtl) {
		
		// Reads the name from whichever control is visible, so the lookup value is used only when
		// the country combo is shown.
		if ( myForm.lkpCountry.isVisible() ) {
			return eDtl.getAttribute("RegionName_LKP");
		}
		return eDtl.getAttribute("RegionName_TXT");	
	}
	
	private void setRegionName(YFCElement model) {
		
		model.setAttribute("RegionName", getRegionName(model));
	}
}
