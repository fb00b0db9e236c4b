package com.pelmevel.interop.services.xref;

import com.pelmevel.interop.japi.YIFXrefValueInterface;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

/*
 * A Sample implementation that can be used to populate / generate
 * the values for Xref Code values
 *
 * You implement this for the values you want to define / generate
 * and based on this framework, the values can be used to do mapping
 *
 */
public class YIFXrefParticipant implements YIFXrefValueInterface {

    /**
     * These fields are public, static and non-final, so any change to them affects every instance;
     * iTotalRecs takes its value from MAX_SELECT_RECORDS once, at class load.
     */
    public static int MAX_SELECT_RECORDS = 100;
    public static int iTotalRecs = MAX_SELECT_RECORDS;

    /*
     * No-op method named after the class (not a constructor)
     */
    public void YIFXrefParticipant() {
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
        YFCElement newElem = null;

        YFCDocument outXrefDoc = YFCDocument.createDocument("XrefValueList");
        YFCElement outXrefElem = outXrefDoc.getDocumentElement();

        /*
         * Build up the PLT Query object first to get the data access happening
         */
        PLTQueryBuilder oPLT = new PLTQueryBuilder();

        // Organizations flagged as buyer or seller, either one, are selected.
        oPLT.appendWHERE().appendString("IS_BUYER", "=", "Y");
        oPLT.appendOR().appendString("IS_SELLER", "=", "Y");

        // Sorting by key keeps the output order stable between calls.
        String orderBy = "ORDER BY ORGANIZATION_KEY";
        List recList = new ArrayList();

        // At most iTotalRecs rows are read into recList; unlike the other lookups here, this one
        // reads the table directly instead of calling a list API.
        YFS_OrganizationDBHome.getInstance().listWithWhere((YFSContext) env,
                                                           oPLT, orderBy,
                                                           recList,
                                                           iTotalRecs);

        int recNo;

        for (recNo = 0; recNo < recList.size(); recNo++) {

            YFS_Organization oOrg =
                (YFS_Organization) recList.get(recNo);

            String organizationCode = oOrg.getOrganization_Key();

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

            // The organization key fills the first slot; the other three are empty.
            newElem.setAttribute("Code1Value", organizationCode);
            newElem.setAttribute("Code2Value", "");
            newElem.setAttribute("Code3Value", "");
            newElem.setAttribute("Code4Value", "");
        }

        return (outXrefDoc.getDocument());
    }
}
