/*
 * Keeps a classification item list in step with create events and limits deletes. handleCreate
 * accepts either a single element or an ItemList, whose Item children are each passed to
 * doHandleCreate. doHandleCreate looks for an Item with the same ItemKey in the current list data;
 * if none is found, it imports the event element into the form model and sets the record total to
 * 1. Deleting copies the list's CategoryKey onto the selected row, and rows whose
 * ClassificationCodes carry a Model value cannot be deleted.
 */
package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Iterator;

public class YCMClassificationItemListBehavior extends YCPGenericListBehavior
{
    public void handleCreate(YCPUIChangeEvent event) {
      YFCElement eventElem = event.getElement();
      if (YFCCommon.equals(eventElem.getNodeName(), "ItemList")) 
      {
        for (Iterator it = eventElem.getChildren(); it.hasNext();) 
        {
           YFCElement childItem = (YFCElement)it.next();
           // Children of ItemList that are not Item elements are ignored.
           if (!YFCCommon.equals(childItem.getNodeName(), "Item")) 
           {
             continue;
           }
           else
           {
             doHandleCreate(childItem, event);
           }
        }
              
      }
      else
      {
        doHandleCreate(eventElem, event);
      }
    }
    private void doHandleCreate(YFCElement eventElem, YCPUIChangeEvent event)
    {
      String itemKey = eventElem.getAttribute("ItemKey");

      YFCElement listElem = this.getListData().getDocumentElement();
      Iterator itemIt = listElem.getChildren();
      boolean itemAlreadyExists = false;

      while(itemIt.hasNext())
      {
        YFCElement itemElem = (YFCElement)itemIt.next();
        if(!itemElem.getNodeName().equals("Item")) continue;
        
        String tItemKey = itemElem.getAttribute("ItemKey");

        // The search stops at the first Item with a matching ItemKey, and that item is not
        // imported again.
        if(itemKey.equals(tItemKey))
        {
          itemAlreadyExists = true;
          break;            
        }
      }
      if (!itemAlreadyExists) 
      {
        event.getForm();
        YFCElement formElement = myForm.getModel();
        YFCElement eImport = (YFCElement)formElement.importNode(eventElem);
        this.setTotalRecords(1);
      }

    }
    
    @Override
	public void performDeleteFromTemplate() {
		//Set category key for passing it to deletion API
		this.getTableSelectedElement().setAttribute("CategoryKey",this.getListData().getDocumentElement().getAttribute("CategoryKey"));
		// CategoryKey is copied from the list root onto the selected row before the base delete
		// runs.
		super.performDeleteFromTemplate();
    }
    
    // This method is for customization if want to decide whether the 
    // classification code is to be deleted manually or if the classification
    // is an import only one then delete will not be allowed.
    @Override
	public boolean canElementBeDeleted(YFCElement inElement) { 
    	// A row can be deleted only when the base check allows it and the Model of
    	// ClassificationCodes is void; for example, Model "X" blocks the delete.
    	String model=inElement.getChildElement("ClassificationCodes", true).getAttribute("Model");
        return super.canElementBeDeleted(inElement) && YFCCommon.isVoid(model);
    }


	
    

}
