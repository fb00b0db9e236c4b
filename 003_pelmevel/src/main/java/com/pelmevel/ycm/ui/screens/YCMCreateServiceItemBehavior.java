/*
 * Keeps a service item's CapacityUOM in step with its chosen service type. It copies that unit
 * from the matching ServiceType in master data, or clears it when there is no match. Before save,
 * it strips ItemOptionKey from every ItemOption element under ItemOptionList. A loading flag makes
 * the combo handler ignore actions fired while the superclass initializes.
 */
package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.ui.YFCBehavior;

import java.awt.event.ActionEvent;
import java.util.Iterator;

public class YCMCreateServiceItemBehavior extends YCPDetailsBehavior {

    private boolean loading=true;

    public void init(Object obj) {
        super.init(obj);
        // Combo actions that fire while super.init runs arrive with loading still true and are
        // ignored.
        loading=false;
    }

    public YFCBehavior.EventHandler[] getEventHandlers() {
        return new YFCBehavior.EventHandler[]{
            new YFCBehavior.EventHandler("btnSave", "btnSaveActionPerformed", "action", "actionPerformed", true),
            new YFCBehavior.EventHandler("cmbServiceTypeID", "cmbServiceTypeIDPerformed", "action", "actionPerformed")};
    }

    public void cmbServiceTypeIDPerformed(ActionEvent ev)
    {
        if ( loading )
            return;
        String serviceTypeID = getDetailModelElement().getChildElement("PrimaryInformation", true).getAttribute("ServiceTypeID");
        // CapacityUOM is cleared first, so a void type, missing ServiceTypes or no matching entry
        // each leave it empty.
        getDetailModelElement().getChildElement("PrimaryInformation", true).setAttribute("CapacityUOM", "");
        if (!YFCObject.isVoid(serviceTypeID)) {
            YFCElement serviceTypesElem = getDetailModelElement().getChildElement("MasterData", true).getChildElement("ServiceTypes");
            if (serviceTypesElem != null) {
               Iterator iter = serviceTypesElem.getChildren();
               YFCElement serviceTypeElem = null;
               while(iter.hasNext()) {
                   serviceTypeElem = (YFCElement)iter.next();
                   // Only ServiceType children are matched, and the first one with the same
                   // ServiceTypeID supplies the unit; for example, selecting "S1" copies S1's
                   // CapacityUOM.
                   if (serviceTypeElem.getTagName().equals("ServiceType") && 
                       YFCObject.equals(serviceTypeID, serviceTypeElem.getAttribute("ServiceTypeID"))) {
                       getDetailModelElement().getChildElement("PrimaryInformation", true).setAttribute("CapacityUOM", 
                            serviceTypeElem.getAttribute("CapacityUOM"));
                       return;
                   }
               }
            }
        }

    }

    public void beforeSaveActions(YFCElement modelDoc) {
        YFCElement elem = modelDoc.getChildElement("ItemOptionList");
        if (elem == null) {
            return;
        }
        // Every ItemOption element found under the list loses its ItemOptionKey before the model
        // is saved; with no ItemOptionList nothing changes.
        YFCNodeList nodeList = elem.getElementsByTagName("ItemOption");
        for (int i = 0; i < nodeList.getLength(); i++) {
            YFCElement option = (YFCElement)((YFCElement) nodeList.item(i));
            if (option.hasAttribute("ItemOptionKey")){
                option.removeAttribute("ItemOptionKey");
            }
        }

    }
}
