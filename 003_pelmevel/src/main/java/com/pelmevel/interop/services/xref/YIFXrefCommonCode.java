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
public class YIFXrefCommonCode implements YIFXrefValueInterface {

    /*
     * No-op method named after the class (not a constructor)
     */
    public void YIFXrefCommonCode() {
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
        YFCDocument inListDoc = YFCDocument.createDocument("CommonCode");
        YFCElement inListElem = inListDoc.getDocumentElement();

        // Only the first 100 common codes of the chosen type are returned.
        inListElem.setAttribute("MaximumRecords", "100");
        // Code1Name picks the common code type to list; a missing attribute would make the
        // comparisons below fail on null.
        String code1Name = inXrefElem.getAttribute("Code1Name");
        String codeType = null;
        String documentType = null;

        // Every instruction and order type pairs a document type with its code type, so the same
        // code type yields different lists per order kind.
        if (code1Name.equals("FreightTerms")) {
            codeType = "FREIGHT_TERMS";
        } else if (code1Name.equals("PaymentType")) {
            codeType = "PAYMENT_TYPE";
        } else if (code1Name.equals("ProductClass")) {
            codeType = "PRODUCT_CLASS";
        } else if (code1Name.equals("UnitOfMeasure")) {
            codeType = "UNIT_OF_MEASURE";
        } else if (code1Name.equals("SalesOrderInstructionType")) {
            documentType = "0001";
            codeType = "INSTRUCTION_TYPE";
        } else if (code1Name.equals("ReturnOrderInstructionType")) {
            documentType = "0003";
            codeType = "INSTRUCTION_TYPE";
        } else if (code1Name.equals("PurchaseOrderInstructionType")) {
            documentType = "0005";
            codeType = "INSTRUCTION_TYPE";
        } else if (code1Name.equals("SalesOrderType")) {
            documentType = "0001";
            codeType = "ORDER_TYPE";
        } else if (code1Name.equals("ReturnOrderType")) {
            documentType = "0003";
            codeType = "ORDER_TYPE";
        } else if (code1Name.equals("PurchaseOrderType")) {
            documentType = "0005";
            codeType = "ORDER_TYPE";
        } else {
            // An unrecognised Code1Name returns the empty list without calling the API.
            return (outXrefDoc.getDocument());
        }

        inListElem.setAttribute("CodeType", codeType);
        // DocumentType is sent only for the instruction and order types; the other code types are
        // listed without it.
        if (documentType != null)
            inListElem.setAttribute("DocumentType", documentType);

        /*
         * Get a Entity API and call the Yantra Platform API to get API
         */
        YCPEntityApi entityApi = YCPEntityApi.getInstance();

        YFCDocument outListDoc =
            entityApi.invoke((YFSContext) env, "listCommonCode", inListDoc);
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
                // Only CommonCode children become rows; other elements in the list output are
                // skipped.
                if (!xrefElem.getTagName().equals("CommonCode"))
                    continue;

                String codeValue = xrefElem.getAttribute("CodeValue");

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

                // The code value fills the first slot; the other three are left empty.
                newElem.setAttribute("Code1Value", codeValue);
                newElem.setAttribute("Code2Value", "");
                newElem.setAttribute("Code3Value", "");
                newElem.setAttribute("Code4Value", "");
            }
        }

        return (outXrefDoc.getDocument());
    }
}
