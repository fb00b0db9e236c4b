/*
 * Drives the detail form for an item unit of measure, which has a UOM type combo and a UOM code
 * lookup. setData raises the loading flag so the lookup listener and the combo handler ignore
 * events fired while data is being set. When getMode() is not 1, changing the type clears the code
 * and description, posts a Uom list request for that type into the Uoms master data and
 * reconfigures the lookup's search and create settings. Picking a code copies the matching
 * UomDescription into the model. When getMode() is 1, the lookup is disabled and isModeChange
 * stops processUomCode from doing anything.
 */
package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycm.ui.screens.forms.YCMBasicUomDtl;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class YCMUomDtlBehavior extends YCPDetailsBehavior {

	YCMBasicUomDtl myForm = null ;
	/**
	 * Raised for the whole of setData; both event handlers return early while it is set.
	 */
	private boolean loading = false ;
	/**
	 * Set once setData runs with getMode() equal to 1; no statement here sets it back to false.
	 */
	private boolean isModeChange = false ;
	/**
	 * Type whose UOM list is currently held in master data. setDefaults sets it from the model,
	 * and it changes again only after a fetch that returns a document.
	 */
	private String currentUOMType = " " ;
	private ActionListener uomCodeListener = null ;


	public  void setData(){
		myForm = (YCMBasicUomDtl)getForm();
		// Raised before super.setData so events fired while fields are filled do not trigger code
		// processing.
		loading = true ;
		super.setData();
		setupActionListener() ;
		if(getMode() == 1){
			isModeChange = true ;
			setupUomCodeField() ;
		}else{
			prepareUOMTypesMasterData() ;
		}
		loading =  false ;
	}

	public void setDefaults(){
		// Records the model's current type so setupUomCodeField can skip refetching an unchanged
		// type. In mode 0 with no code yet, the defaulting map is also installed on the lookup.
		currentUOMType = getDetailModelElement().getAttribute("UOMType");
		setLookupFieldClientProperties(currentUOMType) ;
		if(YFCObject.equals(getMode(), 0L) && YFCObject.isVoid(getDetailModelElement().getAttribute("UnitOfMeasure"))){
			setLookupFieldRelationalProperties() ;
		}
		if(YFCObject.isVoid(getDetailModelElement().getAttribute("UnitOfMeasure"))){
			// With no code, processUomCode sets Description to a single space unless isModeChange
			// is set.
			processUomCode() ;
		}
	}

	private void setupActionListener(){
		// The listener is created and attached only once, so repeated setData calls add no
		// duplicate listeners to lkpUomCode.
		if(YFCObject.isNull(uomCodeListener )){
			uomCodeListener = new ActionListener(){
				public void actionPerformed(ActionEvent ev){
					if(loading)
						return ;
					processUomCode() ;
				}
			} ;
			myForm.lkpUomCode.addActionListener(uomCodeListener);
		}
	}
	public EventHandler[] getEventHandlers() {
        EventHandler eventHandlers[] = {
            new EventHandler("btnSave", "btnSaveActionPerformed", "action", "actionPerformed", true),
            new EventHandler("cmbUOMType", "cmbUOMTypeActionPerformed", "item", "itemStateChanged")
        };
        return eventHandlers;
    }
	public void cmbUOMTypeActionPerformed(ItemEvent ev){
		if(loading)
			return ;
		setupUomCodeField() ;
	}
	private void setupUomCodeField(){
		YFCElement detailElem = getDetailModelElement() ;
		String selectedUomType = detailElem.getAttribute("UOMType") ;
		// With no type selected, the lookup is disabled and code and description are blanked with
		// single spaces; nothing is fetched.
		if(YFCObject.isVoid(selectedUomType)){
			myForm.lkpUomCode.setEnabled(false) ;
			detailElem.setAttribute("UnitOfMeasure", " ") ;
			detailElem.setAttribute("Description", " ");
			return ;
		}else{
			if(getMode() == 1){
				myForm.lkpUomCode.setEnabled(false) ;
				return ;
			}
			else{
				// Any type change outside mode 1 clears the previous code and description before
				// anything else.
				detailElem.setAttribute("UnitOfMeasure", " ") ;
				detailElem.setAttribute("Description", " ");
				myForm.lkpUomCode.setEnabled(true) ;
				// The same type as the current master data keeps it, so the list is not
				// fetched again; the code is still cleared.
				if(YFCObject.equals(selectedUomType, currentUOMType)){
					return ;
				}
			}
		}
		YFCDocument inDoc = YFCDocument.createDocument("Uom");
		YFCElement elem = inDoc.getDocumentElement() ;
		elem.setAttribute("UomType",selectedUomType) ;

		// When post returns null, master data and currentUOMType stay as they were, but the lookup
		// is still switched to the new type. For example, going from WEIGHT to TIME with a null
		// response keeps the WEIGHT list while the lookup searches TIME.
		YFCDocument outDoc = getForm().getFrame().post("/yantra/entities/Uom/list", "", inDoc);
		if(outDoc != null){
			updateMasterData(outDoc) ;
			currentUOMType = selectedUomType ;
		}
		setLookupFieldClientProperties(selectedUomType) ;
	}

	private void removeUomChildren(YFCElement elem){
		if(elem != null){
			Iterator i = elem.getChildren() ;
			YFCElement singleUomElem = null ;
			while( i.hasNext() ){
			singleUomElem = (YFCElement)i.next() ;
			elem.removeChild(singleUomElem) ;
			}
		}
	}

	private void updateMasterData(YFCDocument doc){
		// Replaces the children of Uoms with imported copies of each child of the response root,
		// creating Uoms if it is missing.
		YFCElement uomListElem = getMasterDataElement().getChildElement("Uoms") ;
		if(uomListElem != null){
			removeUomChildren(uomListElem) ;
		}else{
			uomListElem = getMasterDataElement().createChild("Uoms");
		}
		YFCElement elem = doc.getDocumentElement() ;
		YFCElement singleUomElem = null ;
		if(elem != null){
			Iterator i = elem.getChildren() ;
			while( i.hasNext() ){
				singleUomElem = (YFCElement)i.next() ;
				uomListElem.appendChild( uomListElem.importNode(singleUomElem) );
			}
		}
	}

	private void setLookupFieldClientProperties(String uomType){
		// Only SERVICE_QUANTITY, WEIGHT and TIME reconfigure the lookup; any other type leaves its
		// previous settings. Search filters on CallingOrganizationCode and create fills
		// OrganizationCode, both with the model's CallingOrganizationCode value.
		String orgCode = getDetailModelElement().getAttribute("CallingOrganizationCode") ;
		String staticCreateOrgString = " OrganizationCode=\""+orgCode+"\" ";
		String staticSearchOrgString = " CallingOrganizationCode=\""+orgCode+"\" ";

		if(YFCObject.equals("SERVICE_QUANTITY", uomType)){

			myForm.lkpUomCode.setLookupSearchElement("<SearchElement><StaticAttributes UomType=\"SERVICE_QUANTITY\" "+staticSearchOrgString+" /></SearchElement>") ;
			myForm.lkpUomCode.setLookupCreateElement("<CreateElement><StaticAttributes UomType=\"SERVICE_QUANTITY\" "+staticCreateOrgString+" /></CreateElement>") ;
			myForm.lkpUomCode.setCreateNewActionId("YCPPM275A01") ;
			myForm.lkpUomCode.setSearchActionId("YCPPM275") ;
			myForm.lkpUomCode.setSearchFormId("YCPPM275") ;
		}
		else if(YFCObject.equals("WEIGHT", uomType)){
			myForm.lkpUomCode.setLookupSearchElement("<SearchElement><StaticAttributes UomType=\"WEIGHT\" "+staticSearchOrgString+" /></SearchElement>") ;
			myForm.lkpUomCode.setLookupCreateElement("<CreateElement><StaticAttributes UomType=\"WEIGHT\" "+staticCreateOrgString+" /></CreateElement>") ;
			myForm.lkpUomCode.setCreateNewActionId("YCPPM077A01") ;
			myForm.lkpUomCode.setSearchActionId("YCPPM077") ;
			myForm.lkpUomCode.setSearchFormId("YCPPM077") ;
		}else if(YFCObject.equals("TIME", uomType)){
			myForm.lkpUomCode.setLookupSearchElement("<SearchElement><StaticAttributes UomType=\"TIME\" "+staticSearchOrgString+" /></SearchElement>") ;
			myForm.lkpUomCode.setLookupCreateElement("<CreateElement><StaticAttributes UomType=\"TIME\" "+staticCreateOrgString+" /></CreateElement>") ;
			myForm.lkpUomCode.setCreateNewActionId("YCPPM510A01") ;
			myForm.lkpUomCode.setSearchActionId("YCPPM510") ;
			myForm.lkpUomCode.setSearchFormId("YCPPM510") ;
		}
	}
	private void setLookupFieldRelationalProperties(){
		// Keys are model paths and values are lookup result attributes: UnitOfMeasure takes Uom,
		// and Description takes UomDescription.
		Map defaultingMap = new HashMap() ;
		defaultingMap.put("xml:/ItemUOMMaster@UnitOfMeasure", "Uom");
		defaultingMap.put("xml:/ItemUOMMaster@Description", "UomDescription");
		myForm.lkpUomCode.putClientProperty("YCPLookup.defaultingMap",  defaultingMap);
	}

	/**
	 * 1. Checks for ItemGroup Code.<br/>
	 * 2. For PROD - Weight only, with the UOM Type combobox disabled.<br/>
	 * 3. For DS and PS - removes Weight, Volume, Dimension and Quantity from the UOM types.<br/>
	 *  Finally if the UOM Type is empty, it disables the UOM code field<br/>
	 */
	private void prepareUOMTypesMasterData() {
		String itemGroupCode = getDetailModelElement().getAttribute("ItemGroupCode");
		if (YFCObject.isVoid(itemGroupCode) == false) {
			if (itemGroupCode.equals("PROD")) {
				// PROD overwrites any UOMType with WEIGHT, so the check below finds a type and
				// leaves the lookup enabled.
				myForm.cmbUOMType.setEnabled(false);
				getDetailModelElement().setAttribute("UOMType", "WEIGHT");
			}
			if (itemGroupCode.equals("PS") || itemGroupCode.equals("DS")) {
				/** Removing the Weight, Volume, Dimension and Quantity UOM types */
				removeUOMTypesFromMasterData("WEIGHT");
				removeUOMTypesFromMasterData("VOLUME");
				removeUOMTypesFromMasterData("DIMENSION");
				removeUOMTypesFromMasterData("QUANTITY");
			}
		}
		if (YFCObject.isVoid(getDetailModelElement().getAttribute("UOMType"))) {
			myForm.lkpUomCode.setEnabled(false);
		}
	}

	/**
	 * Removes the given UOM type from the UOM Type master data of the model.<br/>
	 * Used by prepareUOMTypesMasterData()
	 */
	private void removeUOMTypesFromMasterData(String uomType) {
		// Reads MasterData/UOMTypes from the detail model element and matches entries on
		// CodeValue.
		YFCElement masterDataElem = getDetailModelElement().getChildElement("MasterData");
		YFCElement uomTypes = masterDataElem.getChildElement("UOMTypes");
		Iterator uomListIterator = uomTypes.getChildren();
		YFCElement uomElem = null;

		while (uomListIterator.hasNext()) {
			uomElem = (YFCElement) uomListIterator.next();
			if (YFCObject.equals(uomElem.getAttribute("CodeValue"), uomType) == true) {
				uomTypes.removeChild(uomElem);
			}
		}
	}


	private void processUomCode(){
		// Mode 1 skips the whole lookup of the description.
		if( isModeChange == false ){
			YFCElement detailElem = getDetailModelElement() ;
			String selectedUomCode = detailElem.getAttribute("UnitOfMeasure") ;

			if(YFCObject.isVoid(selectedUomCode)){
				detailElem.setAttribute("Description", " ");
				return ;
			}
			YFCElement masterDataElem = detailElem.getChildElement("MasterData", true);
			YFCElement uomsForTypeElem = masterDataElem.getChildElement("Uoms", true);

			Iterator i =  uomsForTypeElem.getChildren();
			YFCElement singleUOMForType = null ;

			// Linear search on the Uom attribute. When no entry matches, the iterator runs out and
			// Description keeps its previous value; for example, code KG with no KG entry changes
			// nothing.
			while(true){
				if(!i.hasNext()){
					return ;
				}else{
					singleUOMForType = (YFCElement)i.next() ;
				}
				if(YFCObject.equals(selectedUomCode, singleUOMForType.getAttribute("Uom"))){
					detailElem.setAttribute("Description", singleUOMForType.getAttribute("UomDescription" )) ;
					break ;
				}
			}
		}
	}

}
