package com.pelmevel.interop.services.xref;

import com.pelmevel.interop.japi.YIFXrefValueInterface;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.Iterator;

import org.w3c.dom.Document;

/*
 * A Sample implementation that can be used to populate / generate
 * the values for Xref Code values
 *
 * You implement this for the values you want to define / generate
 * and based on this framework, the values can be used to do mapping
 *
 */
public class YIFXrefScacAndService implements YIFXrefValueInterface {

    /*
     * No-op method named after the class (not a constructor)
     */
    public void YIFXrefScacAndService() {
    }


    /*
     * Method to get a list of Xref XML based on the Service
     * interface provided. This is driven of the Yantra platform data
     * models / dbclasses
     */
    public Document listXrefValue(YFSEnvironment env, Document inDoc)
        throws Exception {

        /*
         * First build the output Xref document that will serve as an input
         * for the loading functionality
         */
        YFCDocument inXrefDoc = YFCDocument.getDocumentFor(inDoc);
        YFCElement inXrefElem = inXrefDoc.getDocumentElement();
        YFCElement newElem;

        YFCDocument outXrefDoc = YFCDocument.createDocument("XrefValueList");
        YFCElement outXrefElem = outXrefDoc.getDocumentElement();

        /*
         * Build a input to the API for the default 100 record 
         * lookup call API
         */
        YFCDocument inListDoc = YFCDocument.createDocument("ScacAndService");
        YFCElement inListElem = inListDoc.getDocumentElement();

        // Only the first 100 entries are returned, with no filter on organization.
        inListElem.setAttribute("MaximumRecords", "100");

        /*
         * Get a Entity API and call the Yantra Platform API to get API
         */
        YCPEntityApi entityApi = YCPEntityApi.getInstance();

        YFCDocument outListDoc =
            entityApi.invoke((YFSContext) env, "listScacAndService", inListDoc);
        YFCElement outListElem;

        /*
         * Process the result object from the API and loop through all options
         * available otherwise no output XML is made available
         */
        if (outListDoc != null) {

            outListElem = outListDoc.getDocumentElement();
            /*
             * Loop through and create a new object for the output Xref document
             */
            Iterator xrefIter = outListElem.getChildren();
            YFCElement xrefElem = null;

            while (xrefIter.hasNext()) {

                xrefElem = (YFCElement) xrefIter.next();
                // Only ScacAndService children become rows; other elements in the list output are
                // skipped.
                if (!xrefElem.getTagName().equals("ScacAndService"))
                    continue;

                // The value comes from the ScacAndService attribute of each child.
                String carrierServiceCode =
                    xrefElem.getAttribute("ScacAndService");

                newElem = outXrefElem.createChild("XrefValue");
                newElem.setAttribute("SystemName",
                                     inXrefElem.getAttribute("SystemName"));
                newElem.setAttribute("OrganizationCode",
                                     inXrefElem.getAttribute("OrganizationCode"));
                newElem.setAttribute("CodeDescription",
                                     inXrefElem.getAttribute("CodeDescription"));

                newElem.setAttribute("Code1Name",
                                     inXrefElem.getAttribute("Code1Name"));
                newElem.setAttribute("Code2Name",
                                     inXrefElem.getAttribute("Code2Name"));
                newElem.setAttribute("Code3Name",
                                     inXrefElem.getAttribute("Code3Name"));
                newElem.setAttribute("Code4Name",
                                     inXrefElem.getAttribute("Code4Name"));

                // That value fills the first slot; the other three are empty.
                newElem.setAttribute("Code1Value", carrierServiceCode);
                newElem.setAttribute("Code2Value", "");
                newElem.setAttribute("Code3Value", "");
                newElem.setAttribute("Code4Value", "");
            }
        }

        return (outXrefDoc.getDocument());
    }
}
