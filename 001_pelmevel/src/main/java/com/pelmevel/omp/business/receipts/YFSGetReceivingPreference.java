package com.pelmevel.omp.business.receipts;

import com.pelmevel.shared.dbclasses.YFS_Receiving_PreferenceDBHome;
import com.pelmevel.shared.dbi.YFS_Receiving_Preference;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.HashMap;
import java.util.Map;

/**
 * <br>
 * 1. getReceivingPreference () Logic: <br>
 * i. Validates the input XML to see if it is in the desired form. <br>
 * ii. Checks if the input contains the mandatory attributes <br>
 * iii. Calls the YFSSuperReceiptManager.getReceivingPreference method to let the manager find the
 * best match iv. Returns the best matched ReceivingPreference XML
 */
public class YFSGetReceivingPreference {

    /**
     * One shared, stateless instance; the private constructor prevents any other.
     */
    private static YFSGetReceivingPreference _instance = new YFSGetReceivingPreference();

    private YFSGetReceivingPreference() {}

    /**
     * Static method to get the YFSGetReceivingPreference instance.
     */
    public static YFSGetReceivingPreference getInstance() {

        return _instance;
    }

    /**
     * @param oCtx
     * @param inDoc
     * @return The best matched receiving preference document
     */
    public YFCDocument getReceivingPreference(YFSContext oCtx, YFCDocument inDoc) {

        // The root must match the receiving-preference XML name, and EnterpriseOrgCode and
        // DocumentType must be non-empty.
        validateInputXML(oCtx, inDoc, YFS_Receiving_PreferenceDBHome.getInstance().getXMLName());
        YFCElement inDocElem = inDoc.getDocumentElement();
        YFS_Receiving_Preference oRcvngPref = getBestMatchedReceivingPreference(oCtx, inDocElem);
        // The result is null when no preference matches, not an empty document.
        return getOuputXML(oCtx, oRcvngPref, inDocElem);
    }

    /*
     * Used to validate the input document passed to the API. This method compares the document root
     * with the given value. If the two match, the document is valid. If not, it throws a YFCException.
     */
    private void validateInputXML(YFSContext oCtx, YFCDocument inDoc, String rootNodeName) {

        if (inDoc == null || inDoc.getDocumentElement() == null) {
            throw new YFCException("YCP0042");
        } else {
            if (!YFCObject.equals(inDoc.getDocumentElement().getTagName(), rootNodeName)) {
                YFCException yex = new YFCException("YCP0042");
                yex.setAttribute(YFSSystem.getString(oCtx, "Expected_Node"), rootNodeName);
                yex.setAttribute(YFSSystem.getString(oCtx, "Found_Node"),
                    inDoc.getDocumentElement().getTagName());
                throw yex;
            } else {
                // Check for the presence of the mandatory fields enterpriseorgcode and documenttype
                YFCElement inDocElem = inDoc.getDocumentElement();
                // Each missing mandatory field raises YCP0046 and names that field.
                // EnterpriseOrgCode is checked first, so only one missing field is reported.
                if (YFCObject.isVoid(inDocElem.getAttribute("EnterpriseOrgCode"))) {
                    YFCException ex = new YFCException("YCP0046");
                    ex.setAttribute("EnterpriseOrgCode", "");
                    throw ex;
                }
                if (YFCObject.isVoid(inDocElem.getAttribute("DocumentType"))) {
                    YFCException ex = new YFCException("YCP0046");
                    ex.setAttribute("DocumentType", "");
                    throw ex;
                }
            }
        }
    }

    /*
     * Prepares the Map and calls the YFSSuperReceiptManager.getReceivingPreference() method to do the best
     * match search
     */
    private YFS_Receiving_Preference getBestMatchedReceivingPreference(YFSContext oCtx, YFCElement inDocElem) {

        // Every input attribute goes into the map, so extra attributes also reach the matching
        // logic.
        Map oInMap = new HashMap();
        // get all attributes in a map
        inDocElem.getAttributes(oInMap);
        // put the enterprise code instead of enterprise org code
        oInMap.put("EnterpriseCode", inDocElem.getAttribute("EnterpriseOrgCode"));
        // ItemID, UnitOfMeasure and ProductClass are passed separately; they may be empty, because
        // only the enterprise and document type are required.
        YFS_Receiving_Preference oRcvngPref = YFSSuperReceiptManager.getReceivingPreference(oCtx,
            oInMap, inDocElem.getAttribute("ItemID"), inDocElem.getAttribute("UnitOfMeasure"),
            inDocElem.getAttribute("ProductClass"));
        return oRcvngPref;
    }

    /*
     * Prepares the output XML in desired form
     */
    private YFCDocument getOuputXML(YFSContext oCtx, YFS_Receiving_Preference oRcvngPref,
            YFCElement inDocElem) {

        if (YFCObject.isVoid(oRcvngPref)) {
            return null;
        }
        // The caller's own input document is passed to the template lookup, unlike getReceiptList,
        // which passes null.
        YFCDocument templateDoc = YCPTemplateManager.getInstance().getAPITemplate(oCtx,
            "getReceivingPreference", inDocElem.getOwnerDocument(), null);
        YFCElement template = (templateDoc == null) ? null : templateDoc.getDocumentElement();
        // The document is created empty with the context locale; its root is the preference
        // element appended below.
        YFCDocument outDoc = YFCDocument.createDocument(oCtx.getYFCLocale());
        YFCElement outDocElem = oRcvngPref.getXML(outDoc, template);
        outDoc.appendChild(outDocElem);
        return outDoc;
    }
}
