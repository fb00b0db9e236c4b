package com.pelmevel.ycp.ui.screens;

import com.pelmevel.ycp.ui.screens.forms.YCPRegionLevelDetail;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCException;

import java.awt.GridBagConstraints;
import java.util.HashMap;
import java.util.Map;

public class YCPRegionLevelDetailBehavior extends YCPDetailsBehavior {

	private YCPRegionLevelDetail myForm=null;
	
	/**
	 * Overriding the getData Method for manipulating data after loading it
	 * @throws YFCException 
	 */
	@Override
	public void getData() throws YFCException {
        
		// The base call loads detailsDocument, which the conversion below reads.
		super.getData(); //do not remove this
  // convert the CanAggregate to canAddZip

		YFCElement detailsElem= detailsDocument.getDocumentElement();
		String canAggregate = detailsElem.getAttribute("CanAggregate");
		// Any CanAggregate value other than "Y", including empty, lets zip codes be added.
		if(YFCObject.equals(canAggregate, "Y")){
			detailsElem.setAttribute("CanAddZipCodes","N");
		}
		else {//If the CanAggregate is N then only allow the zips to be added
			detailsElem.setAttribute("CanAddZipCodes","Y");
		}	
	}
	
	public void setDefaults() {
		myForm=(YCPRegionLevelDetail) getForm();
		YFCElement modelElement = getDetailModelElement();
		addRegionLevelInfo(modelElement);
	}
	
	private void addRegionLevelInfo(YFCElement modelElement) {
		
		Map subscrpMap = new HashMap();
//        model dom looks like this 
//		 <RegionLevel FuturePickupDays="0" IsCountry="N" MenuSequence="0" Name="S9" NumberOfPasses="1" PathEligibilityInterval="0" RegionLevelName="S9">
//		 <MasterData>
//		 <RegionLevelList NextPageNo="0" TotalNumberOfPages="0" TotalNumberOfRecords="0" />:This level is not available if its a new screen
//           - <RegionLevelList NextPageNo="0" TotalNumberOfPages="0" TotalNumberOfRecords="6">
//                <RegionLevel CanAggregate="N" IndentSequence="0" IsCountry="N" Name="S1" Nodes="[]" ParentID="" RegionLevelID="10680016578" SelectedRegionIDs="[]" />
//                <RegionLevel CanAggregate="N" IndentSequence="0" IsCountry="N" Name="S2" Nodes="[]" ParentID="" RegionLevelID="10680181215" SelectedRegionIDs="[]" />
//                <RegionLevel CanAggregate="N" IndentSequence="0" IsCountry="N" Name="S3" Nodes="[]" ParentID="" RegionLevelID="10680016577" SelectedRegionIDs="[]" />
//                <RegionLevel CanAggregate="N" IndentSequence="0" IsCountry="N" Name="S4" Nodes="[]" ParentID="" RegionLevelID="10680181216" SelectedRegionIDs="[]" />
//                <RegionLevel CanAggregate="N" IndentSequence="0" IsCountry="N" Name="S5" Nodes="[]" ParentID="" RegionLevelID="10680016579" SelectedRegionIDs="[]" />
//                <RegionLevel CanAggregate="N" IndentSequence="0" IsCountry="N" Name="S6" Nodes="[]" ParentID="" RegionLevelID="10680016580" SelectedRegionIDs="[]" />
//            </RegionLevelList>
//        </MasterData>
//        <ChildRegionLevelAssocList: No Rows if its a new creation Here sample shows one <RegionLevel Name="S1">
//            <ChildRegionLevelAssoc RegionLevelName="S1" MappingData="MappingData" SourceRegionLevelAssocKey="10680182210" />
//        </ChildRegionLevelAssocList>
//      </RegionLevel>
		YFCElement subscribedList = modelElement.getChildElement("ChildRegionLevelAssocList");
		// A new level has no association list, so an empty one is created to give the subscription
		// form an element to fill.
		if ( YFCObject.isNull(subscribedList)) {
			subscribedList = modelElement.createChild("ChildRegionLevelAssocList");
		}
		subscrpMap.put("subscribedListElement", subscribedList);
		
		YFCElement masterDataElement = modelElement.getChildElement("MasterData");
		// RegionLevelList may be missing under MasterData, in which case the full list entry is
		// null.
		subscrpMap.put("fullListElement", masterDataElement.getChildElement("RegionLevelList"));
		YFCPanel regionSubscriptionPnl = newForm("YCP00092",subscrpMap);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		((YCPRegionLevelDetail)getForm()).pnlRegionSubscription.removeAll();
		((YCPRegionLevelDetail)getForm()).pnlRegionSubscription.add(regionSubscriptionPnl, gridBagConstraints);
	}
	
	@Override
	public void beforeSaveActions(YFCElement modelDoc){
		String canAddZipCodes = modelDoc.getAttribute("CanAddZipCodes");
		// Inverse of the conversion in getData: CanAddZipCodes "Y" saves CanAggregate "N", and any
		// other value saves "Y".
		if( YFCObject.equals(canAddZipCodes, "Y")){			
			modelDoc.setAttribute("CanAggregate", "N");
		}
		else {
			modelDoc.setAttribute("CanAggregate", "Y");
		}
	}

}
