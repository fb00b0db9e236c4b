/*
 * Rejects a change project input document whose own Status, or the Status of any child under its
 * ChangeRequestList, is one of a fixed set of values. The public entry point checks the root
 * element first and then walks the request children in document order. The first rejected value
 * stops the walk by throwing a YFCException that carries the offending status. Nothing in the
 * input is changed.
 */
package com.pelmevel.ysc.business.changeproject;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import org.w3c.dom.Document;

public class YSCChangeProjectManager {

    private static YFCLogCategory cat = YFCLogCategory.instance(YSCChangeProjectManager.class);

    public static void validateAndDefaultManageChangeProjectInput(YFSContext ctx,
            Document docInput) {
        // The timer is closed in the finally block, so it also ends when a validation throws.
        cat.beginTimer("validateManageChangeProjectInput");

        try {
            YFCDocument inDoc = YFCDocument.getDocumentFor(docInput);

            YFCElement changeProjectElem = inDoc.getDocumentElement();

            // Validates change project's status if present
            validateChangeProjectStatus(changeProjectElem);

            // ChangeRequestList is optional; when it is absent, only the project's own status is
            // checked.
            YFCElement changeRequestListElem = changeProjectElem.getChildElement("ChangeRequestList");

            if (changeRequestListElem != null) {
                // Every child is checked whatever its element name, and the loop stops at the
                // first rejected status.
                for (YFCElement changeRequestElem : changeRequestListElem.getChildren()) {
                    // Validates ChangeRequest status
                    validateChangeRequestStatus(changeRequestElem);
                }
            }
        } finally {
            cat.endTimer("validateManageChangeProjectInput");
        }
    }

    /**
     * This method validates ChangeRequest statuses if present in the input.
     *
     * @param changeRequestElem
     */
    private static void validateChangeRequestStatus(final YFCElement changeRequestElem) {

        // A missing Status attribute matches none of the listed values, so it passes.
        String sStatus = changeRequestElem.getAttribute("Status");

        if (YFCObject.equals(sStatus, "1100.50")
                || YFCObject.equals(sStatus, "1300")) {
            // Request-level rejections use their own error code, distinct from the project-level
            // one below, with the status attached so the message can show it.
            YFCException ex = new YFCException("YSC91A_0004");
            ex.setAttribute("Status", sStatus);
            throw ex;
        }
    }

    /**
     * This method checks ChangeProject's status if present in the input
     *
     * @param changeProjectElem
     *            api element
     */
    private static void validateChangeProjectStatus(final YFCElement changeProjectElem) {

        String sStatus = changeProjectElem.getAttribute("Status");

        // The project level rejects four values, two of which are also rejected for requests.
        if (YFCObject.equals(sStatus, "1100.50")
                || YFCObject.equals(sStatus, "1150")
                || YFCObject.equals(sStatus, "1200.50")
                || YFCObject.equals(sStatus, "1300")) {
            YFCException ex = new YFCException("YSC91A_0003");
            ex.setAttribute("Status", sStatus);
            throw ex;
        }

    }

}
