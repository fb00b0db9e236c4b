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
public class YIFXrefItem implements YIFXrefValueInterface {

    /*
     * No-op method named after the class (not a constructor)
     */
    public void YIFXrefItem() {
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
        YFCDocument inListDoc = YFCDocument.createDocument("Item");
        YFCElement inListElem = inListDoc.getDocumentElement();

        // At most 100 items are returned, limited to the organization named on the input root.
        inListElem.setAttribute("MaximumRecords", "100");
        inListElem.setAttribute("OrganizationCode",
                                inXrefElem.getAttribute("OrganizationCode"));

        /*
         * Get a Entity API and call the Yantra Platform API to get API
         */
        YCPEntityApi entityApi = YCPEntityApi.getInstance();

        YFCDocument outListDoc =
            entityApi.invoke((YFSContext) env, "listItem", inListDoc);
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
                // Only Item children become rows; other elements in the list output are skipped.
                if (!xrefElem.getTagName().equals("Item"))
                    continue;

                String itemId = xrefElem.getAttribute("ItemID");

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

                // The item ID fills the first slot; the other three are empty, so items that
                // differ only by unit of measure produce repeated rows.
                newElem.setAttribute("Code1Value", itemId);
                newElem.setAttribute("Code2Value", "");
                newElem.setAttribute("Code3Value", "");
                newElem.setAttribute("Code4Value", "");
            }
        }

        return (outXrefDoc.getDocument());
    }
}
