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
public class YIFXrefCarrierService implements YIFXrefValueInterface {

    /*
     * No-op method named after the class (not a constructor)
     */
    public void YIFXrefCarrierService() {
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
        // The input root element supplies the names and header values copied onto every output
        // row; only its attributes are read, never its children.
        YFCElement inXrefElem = inXrefDoc.getDocumentElement();
        YFCElement newElem;

        // The output starts as an empty XrefValueList, so a null list result still returns a valid
        // document with no rows.
        YFCDocument outXrefDoc = YFCDocument.createDocument("XrefValueList");
        YFCElement outXrefElem = outXrefDoc.getDocumentElement();

        /*
         * Build a input to the API for the default 100 record 
         * lookup call API
         */
        YFCDocument inListDoc = YFCDocument.createDocument("CarrierService");
        YFCElement inListElem = inListDoc.getDocumentElement();

        // Only the first 100 carrier services come back; any beyond that get no xref row.
        inListElem.setAttribute("MaximumRecords", "100");

        /*
         * Get a Entity API and call the Yantra Platform API to get API
         */
        YCPEntityApi entityApi = YCPEntityApi.getInstance();

        // The cast assumes the environment passed in is a YFSContext; any other implementation
        // fails here with a ClassCastException.
        YFCDocument outListDoc =
            entityApi.invoke((YFSContext) env, "listCarrierService", inListDoc);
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
                // Only CarrierService children become rows; any other element in the list output
                // is skipped.
                if (!xrefElem.getTagName().equals("CarrierService"))
                    continue;

                String carrierServiceCode =
                    xrefElem.getAttribute("CarrierServiceCode");

                // Each service yields one row whose name and header attributes repeat the input
                // values unchanged.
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

                // Only the first code slot carries data; the other three are set to empty strings
                // so every row has the same attribute set.
                newElem.setAttribute("Code1Value", carrierServiceCode);
                newElem.setAttribute("Code2Value", "");
                newElem.setAttribute("Code3Value", "");
                newElem.setAttribute("Code4Value", "");
            }
        }

        return (outXrefDoc.getDocument());
    }
}
