package com.pelmevel.omp.business.receipts;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

/**
 * <b>class YFSGetReceiptDetail</b>
 * This class contains the method that implements the getReceiptDetails method.
 */
public class YFSGetReceiptDetail implements YFSAPILiterals, YFSErrors, YFSConsts
{
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSGetReceiptDetail.class);
    private static YFSGetReceiptDetail _instance = new YFSGetReceiptDetail();

    /**
     * Constructor. Private so that it can only be called by an instance of this object.
     *
     */
    private YFSGetReceiptDetail()
    {
    }

    /**
     * Returns an instance of YFSGetReceiptDetail.
     *
     * @return   YFSGetReceiptDetail
     *
     */
    public static YFSGetReceiptDetail getInstance()
    {
        return _instance;
    }

    /**
     * Retrieves the Receipt Header details.
     *
     * @param   oCtx      is a YFSContext.
     * @param   inDoc     holds a reference to the user input document.
     *
     * @return   an YFCDocument.
     *
     */
    public YFCDocument getReceiptDetails(YFSContext oCtx, YFCDocument inDoc)
    {
        String apiName = "getReceiptDetails";
        String entityApiName = "getReceipt";

        validateInputXML(oCtx, inDoc, "Receipt");

        // The receipt header is looked up from the input root's attributes.
        YFS_Receipt_Header oRcpt = YFSSuperReceiptManager.getInstance().getReceiptHeader(oCtx,
                inDoc.getDocumentElement());

        // When no receipt matches, the method returns null rather than an empty document, so
        // callers must check for null.
        if (oRcpt == null)
            return null;

        // This adds the configured API template under a "Template" child of the input document,
        // which is read back below, so it must run before that lookup.
        YCPTemplateManager.getInstance().appendTemplate(oCtx, apiName, inDoc);

        YFCElement oTempElem = inDoc.getDocumentElement().getChildElement("Template");

        // Without a Template/Receipt element, the header is serialized with a null template.
        if (oTempElem != null)
            oTempElem = oTempElem.getChildElement("Receipt");

        YFCDocument oOutDoc = YFCDocument.createDocument();
        // The output root is named "Receipt", so the output has the same root name as the expected
        // input.
        YFCElement oOutElem = oRcpt.getXML(oOutDoc, oTempElem, "Receipt");
        oOutDoc.appendChild(oOutElem);

        return oOutDoc;
    }

    /**
     * This only checks that the document is non-null and that the root tag matches; unlike the
     * shipment lookup, it does not require DocumentType or TransactionId.
     */
    private void validateInputXML(YFSContext oEnv, YFCDocument inDoc, String rootNodeName)
    {
        if ((inDoc == null) || (inDoc != null && inDoc.getDocumentElement() == null))
        {
            throw new YFCException("YCP0042"); // Input XML was empty or null.
        }

        if (!YFCObject.equals(inDoc.getDocumentElement().getTagName(), rootNodeName))
        {
            YFCException yex = new YFCException("YCP0042");
            yex.setAttribute(YFSSystem.getString(oEnv, "Expected_Node"), rootNodeName);
            yex.setAttribute(YFSSystem.getString(oEnv, "Found_Node"), inDoc.getDocumentElement()
                    .getTagName());
            throw yex;
        }
    }

}
