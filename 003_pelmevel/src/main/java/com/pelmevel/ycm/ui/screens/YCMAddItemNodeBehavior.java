/*
 * Controls the item-node definition form. It hides the node lookup for models flagged
 * IsExposedInWMS. The item ID is shown as read-only text when already set, or otherwise as a
 * lookup with a UnitOfMeasure defaulting map. The unit is always shown as read-only text. After
 * loading data it removes the Item child from the model document, and before saving it detaches
 * MasterData elements from the element it is given.
 */
package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycm.ui.screens.forms.YCMAddItemNodeDefn;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.HashMap;
import java.util.Map;

public class YCMAddItemNodeBehavior extends YCPDetailsBehavior {
	
	YCMAddItemNodeDefn myForm = null;
	
	public void init(Object obj)
	{
		super.init(obj);
		YFCElement oModelElem = (YFCElement)obj;
		// IsExposedInWMS counts as false when absent, which keeps the node fields visible.
		if(oModelElem.getBooleanAttribute("IsExposedInWMS", false)) {
			myForm = (YCMAddItemNodeDefn)getForm();
			myForm.lkpNode.setVisible(false);
			myForm.lblNode.setVisible(false);
		}
	}
	
	public void setDefaults()
	{
		myForm = (YCMAddItemNodeDefn)getForm();
		defaultProtectItemId();
		defaultProtectUOM();
	}

	private void defaultProtectItemId() {
		if(!YFCCommon.isVoid(getDetailModelElement().getAttribute("ItemID"))){
			myForm.lkpItemID.setVisible(false);
			myForm.txtItemID.setVisible(true);
			myForm.txtItemID.setEditable(false);
		}
		else{
			myForm.lkpItemID.setVisible(true);
			myForm.txtItemID.setVisible(false);
			Map defaultingMap = new HashMap();
			// Maps the model path for ItemNodeDefn's UnitOfMeasure to UnitOfMeasure, stored on the
			// lookup as the YCPLookup.defaultingMap client property.
			defaultingMap.put("xml:/ItemNodeDefn@UnitOfMeasure", "UnitOfMeasure");
			myForm.lkpItemID.putClientProperty("YCPLookup.defaultingMap", defaultingMap);
		}
	}
	
	private void defaultProtectUOM() {
		myForm.lkpUOM.setVisible(false);
		myForm.txtUOM.setVisible(true);
		myForm.txtUOM.setEditable(false);
	}
	
	public void getData() throws YFCException {
		super.getData();
		// Must follow super.getData so the Item child is removed from the newly loaded document.
		removeItemNodeFromModel();
	}

	private void removeItemNodeFromModel() {
		YFCElement inElem = getDetailModelDocument().getDocumentElement();
		YFCElement itemElem = inElem.getChildElement("Item");
		if(!YFCObject.isNull(itemElem))
			inElem.removeChild(itemElem);
	}
	
	public void beforeSaveActions(YFCElement modelDoc){
		
		// Looks up every MasterData element under the given element so each one can be detached
		// from its parent.
		YFCNodeList masterDataList = modelDoc.getElementsByTagName("MasterData");
		if (masterDataList !=null){
			for (int i=0; i< masterDataList.getLength(); ) {
				YFCElement masterData = (YFCElement)masterDataList.item(i);
				YFCElement masterDataParent = (YFCElement)masterData.getParentNode();
				masterDataParent.removeChild(masterData);
			}
		}
	}
}
