/*
 * Drives the resource pool search form. setData caches the form and the search model, reads
 * MasterData from the form model, attaches a country listener, and defaults the capacity and
 * provider organization codes. It also hides every address control. Picking a country asks
 * YCPRegionMatchUtil for that country's region match preference and shows only the matching
 * address label and field. Reset re-reads the model from modelDoc and reapplies both organization
 * defaults.
 */
package com.pelmevel.inv.ui.screens;

import com.pelmevel.inv.ui.screens.forms.INVResourcePoolSearch;
import com.pelmevel.ycp.ui.screens.YCPSearchBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPRegionMatchUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *
 * Behavior of the resource pool search form. It defaults the capacity and provider organizations and shows the
 * address controls that match the region match preference of the selected country.
 *
 */
public class INVResourcePoolSearchBehavior extends YCPSearchBehavior {
	
	// Cache references to all controls on the screen
	private INVResourcePoolSearch myForm = null;
	/**
	 * This is the search model that both organization defaults write into: setData takes it from
	 * getModelForSearch, and reset takes it from modelDoc.
	 */
	private YFCElement modelElement;
	/**
	 * The country listener reads this field, and setData assigns it before it attaches that
	 * listener.
	 */
	YFCElement masterDataElement = null;
        
	
    
    /**
     * This method takes care of setting the data for the form. 
     */
    public void setData() {
    	super.setData();
    	myForm = (INVResourcePoolSearch) getForm();
    	
    	modelElement = getModelForSearch();
    	masterDataElement = myForm.getModel().getChildElement("MasterData");

    	
    
    	setListeners();    

    	setCapacityOrg();
    	setProviderOrg();
     	// With all four flags false only the filler stays visible, so no address field shows until
     	// a country is picked.
     	initCountryControls(false, false, false, false);
    }
    
    /**
     * This method is for performing the reset action
     * @param :ev
     */
    public void btnResetActionPerformed(ActionEvent ev) {
    	
    	super.btnResetActionPerformed(ev);
    	// modelElement is re-read from modelDoc, so the defaults below are written to the model
    	// left by the base reset.
    	modelElement = modelDoc.getDocumentElement();
    	setCapacityOrg();
    	setProviderOrg();
    	
    }
    
    /*
     * This method is for setting the Provider organization as the calling organization
     */
    private void setProviderOrg(){
    	String callingOrganizationCode = modelElement.getAttribute("CallingOrganizationCode");
    	modelElement.setAttribute("ProviderOrganizationCode",callingOrganizationCode);
    }
    
    /*
     * This method is for setting the Capacity organization from the first organization of the calling organizations list
     */
    private void setCapacityOrg(){
    	// Only the first Organization under MasterData/CallingOrganizations is used. If any of the
    	// three levels is absent, CapacityOrganizationCode is left unchanged.
    	YFCElement masterDataElem = modelElement.getChildElement("MasterData");
    	if(masterDataElem !=null){
    		YFCElement callingOrganizationsElem = masterDataElem.getChildElement("CallingOrganizations");
    		if(callingOrganizationsElem !=null){
    			YFCElement organizationElem = callingOrganizationsElem.getChildElement("Organization");
    			if(organizationElem!=null){
    				String capacityOrganizationCode = organizationElem.getAttribute("CapacityOrganizationCode");
    				modelElement.setAttribute("CapacityOrganizationCode",capacityOrganizationCode);
    			}
    		}
    	}
    }
    
    ActionListener lkpCountryListener = null;
    private void setListeners()
    {
    	// The null check means repeated setData calls reuse one listener instead of adding another
    	// one to lkpCountry.
    	if (YFCObject.isNull(lkpCountryListener))
    	{
    		createCountryListener();
    		myForm.lkpCountry.addActionListener(lkpCountryListener);
    	}
    	
    }
    
    public void createCountryListener()
    {
    	lkpCountryListener = new ActionListener(){
    		public void actionPerformed(ActionEvent e){		
				YFCElement modelElem =  myForm.getModel();
				YFCElement ePersonInfo = modelElem.getChildElement("PersonInfo", true);
				ePersonInfo.getAttribute("Country");
				String sCountryCode = myForm.lkpCountry.getComboValue();
				YFCElement eRegionMatchPrefs = masterDataElement.getChildElement("RegionMatchPrefs");
				// The country comes from the lookup's combo value, and the preference comes from
				// the RegionMatchPrefs in masterDataElement.
				String sCountryPref = YCPRegionMatchUtil.getContryPreference(eRegionMatchPrefs, sCountryCode);
				enableCountryCtrs(sCountryPref);
    		}
    	};
    }
    
    
	private void enableCountryCtrs(String sCountryPref)
	{
		// Each known preference shows exactly one address pair. For example, City shows lblCity
		// and txtCity and hides the filler, while an unknown or empty preference hides all four
		// pairs.
		if (YFCCommon.equals("ZipCode", sCountryPref))
		{
			initCountryControls(true, false, false, false);
		}
		else if (YFCCommon.equals("City", sCountryPref))
		{
			initCountryControls(false, false, true, false);
		}
		else if (YFCCommon.equals("State", sCountryPref))
		{
			initCountryControls(false, true, false, false);
		}	
		else if (YFCCommon.equals("AddressLine6", sCountryPref))
		{
			initCountryControls(false, false, false, true);
		}	
		else
		{
			initCountryControls(false, false, false, false);
		}
	}
	
	private void initCountryControls(boolean bShowZipCodeCtrls
			, boolean bShowStateCtrls
			, boolean bShowCityCtrls
			, boolean bShowAddress6Ctrls)
	{
		myForm.lblPostalCode.setVisible(bShowZipCodeCtrls);
		myForm.txtPostalCode.setVisible(bShowZipCodeCtrls);
		myForm.lblState.setVisible(bShowStateCtrls);
    	myForm.txtState.setVisible(bShowStateCtrls);
    	myForm.lblCity.setVisible(bShowCityCtrls);
    	myForm.txtCity.setVisible(bShowCityCtrls);
    	myForm.lblAddressLine6.setVisible(bShowAddress6Ctrls);
    	myForm.txtAddressLine6.setVisible(bShowAddress6Ctrls);		
    	// The filler is visible exactly when all four flags are false.
    	myForm.fillerCountry.setVisible(!(bShowZipCodeCtrls || bShowStateCtrls || bShowCityCtrls || bShowAddress6Ctrls));		
	}
    
    
}
