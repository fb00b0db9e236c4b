/*
 * Sets up the item price detail form for the item's group code: PROD, DS or PS. setDefaults caches
 * the form and model root, copies ItemGroupCode from the input onto the model, and points the item
 * and UOM lookups at group-specific search screens. setData then disables the product class lookup
 * for DS and PS. Before save in mode 1, the ItemPriceSetDtlList child is dropped. hasError
 * requires an ItemID before the superclass checks run.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.pm.ui.screens.forms.YCPItemPriceDtl;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

public class YCPItemPriceDtlBehavior extends YCPDetailsBehavior {

	private YCPItemPriceDtl myForm = null;
	/**
	 * Assigned in setDefaults and read by every helper, including disableProductClass, which is
	 * called from setData.
	 */
	private YFCElement modelElement;

	/*************************************************************************************************************************************************
	 * Overrides YCPDetailsBehavior.setData() which is called whenever the modelForm is set correctly
	 * This method disables the product class lookup depending upon the ItemGroupCode
	 *
	 ************************************************************************************************************************************************/
	@Override
	public void setData() {
		super.setData();
		// document set and product set items cannot have a product class
		disableProductClass();
	}

	private void disableProductClass() {
		// Reads the group code that setDefaults copied onto the model, so it depends on
		// setDefaults having run first.
		String itemGroupCode = modelElement.getAttribute("ItemGroupCode");
		if(YFCObject.equals(itemGroupCode, "DS") || YFCObject.equals(itemGroupCode, "PS")){
			myForm.lkpProductClass.setEnabled(false);
		}
	}

	@Override
	public void setDefaults(){
		myForm = (YCPItemPriceDtl) getForm();
		modelElement = getDetailModelDocument().getDocumentElement();
		YFCElement inputElem = getInputElement();
		String itemGroupCode = inputElem.getAttribute("ItemGroupCode");
		// The lookup setup below reads the group code from the model rather than the input, so
		// this copy must come first.
		modelElement.setAttribute("ItemGroupCode", itemGroupCode);
		setItemLookupForm();
		setUOMLookupForm();
	}


	/************************************************************************************************************
	 * Sets the search and create-new parameters of the UOM lookup according to the ItemGroupCode
	 */
	private void setUOMLookupForm() {
		// Each of the three groups gets its own search action, search form and create-new action,
		// but all three share create-new form "YCM00076". Any other code leaves the UOM lookup as
		// it was.
		String itemGroupCode = modelElement.getAttribute("ItemGroupCode");
		if(YFCObject.equals(itemGroupCode, "PROD")){
			myForm.lkpUom.setSearchActionId("YCM00075");
			myForm.lkpUom.setSearchFormId("YCM00075");
			myForm.lkpUom.setCreateNewActionId("YCM00075A01");
			myForm.lkpUom.setCreateNewFormId("YCM00076");
		}else if(YFCObject.equals(itemGroupCode, "DS")){
			myForm.lkpUom.setSearchActionId("YCM00056");
			myForm.lkpUom.setSearchFormId("YCM00056");
			myForm.lkpUom.setCreateNewActionId("YCM00056A01");
			myForm.lkpUom.setCreateNewFormId("YCM00076");
		}else if(YFCObject.equals(itemGroupCode, "PS")){
			myForm.lkpUom.setSearchActionId("YCM00055");
			myForm.lkpUom.setSearchFormId("YCM00055");
			myForm.lkpUom.setCreateNewActionId("YCM00055A01");
			myForm.lkpUom.setCreateNewFormId("YCM00076");
		}
	}
	private void setItemLookupForm() {
		// Unlike the UOM lookup, only search settings are changed here. Any code other than PROD,
		// DS or PS leaves the item lookup untouched.
		String itemGroupCode = modelElement.getAttribute("ItemGroupCode");
		if(YFCObject.equals(itemGroupCode, "PROD")){
			myForm.lkpItemId.setSearchActionId("YCM00002");
			myForm.lkpItemId.setSearchFormId("YCM00002");
		}else if(YFCObject.equals(itemGroupCode, "DS")){
			myForm.lkpItemId.setSearchActionId("YCM00067");	
			myForm.lkpItemId.setSearchFormId("YCM00067");	
		}else if(YFCObject.equals(itemGroupCode, "PS")){
			myForm.lkpItemId.setSearchActionId("YCM00060");	
			myForm.lkpItemId.setSearchFormId("YCM00060");	
		}
	}

	@Override
	public void beforeSaveActions(YFCElement elem){
		// getMode() is compared with 1L. Only in that mode is the price set detail list removed
		// before saving. In other modes it stays in the element.
		if(YFCObject.equals(getMode(), 1L)){
			YFCElement itemPriceSetElem = elem.getChildElement("ItemPriceSetDtlList");
			if(itemPriceSetElem != null){
				elem.removeChild(itemPriceSetElem);
			}
		}
	}

	@Override
	public boolean hasError() {
		boolean hasError  = false;
		// A void ItemID shows a single "Item_ID:" mandatory popup and returns true at once. In
		// that case the superclass checks do not run, so no further errors are shown.
		if(YFCCommon.isVoid(getDetailModelElement().getAttribute("ItemID"))){
			popupError(getString("Item_ID")+":"+getString("Mandatory_ErrorMessage"));
			return true;
		}
		else 
			return super.hasError();
	}

}
