/*
 * Fills a distribution group screen with an inner list panel of ship nodes when the form opens.
 * The ItemShipNodes children of the detail model are imported into a fresh ItemShipNodes document.
 * That document is handed to the YCPPM695 inner panel, which is placed in the form's pnlList.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.pm.ui.screens.forms.YCPCreateDistributionGroup;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YCPCreateDistributionGroupBehavior extends YCPDetailsBehavior {
    
    YCPCreateDistributionGroup myForm = null;
    
    @Override
    public void setDefaults() {
        myForm = (YCPCreateDistributionGroup) getForm();
        addInnerPanels();
    }
    
    /**
     * adds the inner list panel for the ship nodes
     */
    private void addInnerPanels() {
        
        YFCDocument doc = YFCDocument.createDocument("ItemShipNodes");
        YFCElement elem = doc.getDocumentElement();
        YFCIterable   children       = getDetailModelElement().getChildElement("ItemShipNodes").getChildren();

        while (children.hasNext()) {
              YFCElement 		childElem = (YFCElement) children.next();
              elem.appendChild( (elem.importNode(childElem)));
           }
        doc.importNode(getDetailModelElement().getChildElement("ItemShipNodes"), true);
        
        
        // Relies on setDefaults having assigned myForm first, since the panel is added to its
        // pnlList.
        YCPScreenUtils.addInnerPanelList("YCPPM695", myForm.pnlList, myForm, doc);
    }
    
    
}
