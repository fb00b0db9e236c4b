/*
 * Adapts the computePriceForItem API for callers that send an older input shape. convertInput
 * copies the root-level ZipCode and Country into a new person-info child when the request has no
 * such child. callApi hands the request to YFSApiImpl and wraps the DOM result. convertOutput and
 * convertTemplate return their inputs unchanged.
 */
package com.pelmevel.omp.compatibility.ver73.api;

import com.pelmevel.omp.api.YFSApiImpl;
import com.pelmevel.shared.dbclasses.YFS_Person_InfoDBHome;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import org.w3c.dom.Document;

/**
 * This Compatibility Class provides backward compatibility for
 * the computePriceForItem API and its APIData.
 */
public class YFSComputePriceForItem73 extends YCPBCApiSupport {
    public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML, YFCDocument origInXML) {
        YFSApiImpl oImpl = new YFSApiImpl();
        Document oDoc = oImpl.computePriceForItem(oCtx, inXML.getDocument());
        // A null result from the implementation gives a null return, not an empty document.
        if (oDoc != null) {
            return YFCDocument.getDocumentFor(oDoc);
        }
        return null;
    }

    public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) {
        if (prevInXML != null) {
            YFCElement oElement = prevInXML.getDocumentElement();
            // The copy runs only when no person-info child exists, so a request already in the
            // newer shape is left as it is and a repeat call adds no second child.
            if (null == oElement.getChildElement(YFS_Person_InfoDBHome.getInstance().getXMLName())) {
                moveAttributesToPersonInfoXMLNode(oElement);
            }
        }
        return prevInXML;
    }

    private void moveAttributesToPersonInfoXMLNode(YFCElement e) {
        if (e != null) {
            String sZip = e.getAttribute("ZipCode");
            String sCountry = e.getAttribute("Country");
            // No child is made when both values are void. The root keeps its own ZipCode and
            // Country, since they are read but never removed.
            if (!YFCCommon.isVoid(sZip) || !YFCCommon.isVoid(sCountry)) {
                YFCElement ePI = e.createChild(YFS_Person_InfoDBHome.getInstance().getXMLName());
                if (!YFCCommon.isVoid(sZip)) {
                    ePI.setAttribute("ZipCode", sZip);
                }
                if (!YFCCommon.isVoid(sCountry)) {
                    ePI.setAttribute("Country", sCountry);
                }
            }
        }
    }

    public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML, YFCDocument prevTemplateXML, YFCDocument modTemplateXML) {
        return apiOutXML;
    }

    public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate) {
        return prevTemplate;
    }

    public String getApiName() {
        return "computePriceForItem";
    }
}
