/*
 * Remembers the item ID shown when the details open. Before saving, it drops the AlternateUOMList
 * child when the ID is still that original value.
 */
package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;

public class YCMCreateItemBehavior extends YCPDetailsBehavior {

    public void setDefaults() {
        // OrigItemID is recorded only when the details element exists and already has a non-void
        // ItemID.
        if (detailsElement != null) {
            String sOrig = detailsElement.getAttribute("ItemID");
            if (!YFCObject.isVoid(sOrig)) {
                detailsElement.setAttribute("OrigItemID", sOrig);
            }
        }
    }

    public void beforeSaveActions(YFCElement doc) {
        // When there is no OrigItemID, as for an item that opened without an ID, the list is
        // always kept.
        if (!YFCObject.isVoid(doc.getAttribute("OrigItemID")) && YFCObject.equals(doc.getAttribute("ItemID"), doc.getAttribute("OrigItemID"))) {
            // If the item ID wasn't changed then remove the alternate UOM list.
            YFCElement eAltUOMList = doc.getChildElement("AlternateUOMList");
            if (eAltUOMList != null) {
                doc.removeChild(eAltUOMList);
            }
        }
    }

}
