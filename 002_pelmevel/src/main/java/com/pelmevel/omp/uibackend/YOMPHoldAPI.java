package com.pelmevel.omp.uibackend;

import com.pelmevel.interop.japi.YIFApi;
import com.pelmevel.interop.japi.YIFClientFactory;
import com.pelmevel.ycp.ui.backend.YCPGenericMasterData;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.util.Iterator;

import org.w3c.dom.Document;

/**
 * Master data backend that loads the transaction list into the UI model.
 */
public class YOMPHoldAPI extends YCPGenericMasterData {

    /**
     * The logger is registered under the YOMPSourcingDetailsAPI class, so debug output from this
     * class appears under that category.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(YOMPSourcingDetailsAPI.class);

    /**
     * Calls getTransactionList, copies each transaction's ProcessTypeName up onto the
     * transaction element and imports the result under MasterData of the model document.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public YFCDocument getTransactionList(YFCDocument inDoc) throws YFCException {
        // The guard keeps inDoc.getString() from serializing the whole input when debug logging is
        // off.
        if (cat.isDebugEnabled()) {
            cat.debug("Input Document to getTransactionList is " + inDoc.getString());
        }

        // get model document to displayed in UI
        YFCDocument outDoc = getModelDocument(inDoc);

        // Any failure here, checked or runtime, leaves the method as a YFCException wrapping the
        // cause.
        try {
            YIFApi api = YIFClientFactory.getInstance().getLocalApi();
            Document dApiOut = api.getTransactionList(getContext(), inDoc.getDocument());
            // With no API output, the model document is returned without a MasterData child.
            if (dApiOut != null) {
                // parse output and populate it in model
                YFCDocument dOut = YFCDocument.getDocumentFor(dApiOut);
                // With a null model document the API result is discarded and null is returned.
                if (outDoc != null) {
                    YFCElement eOut = outDoc.getDocumentElement();

                    Iterator it = dOut.getDocumentElement().getChildren();
                    while (it.hasNext()) {
                        YFCElement eTran = (YFCElement) it.next();
                        // Each transaction must have a TransactionList child, or the next line
                        // throws and the whole call fails.
                        YFCElement eProcessType = eTran.getChildElement("TransactionList");
                        eTran.setAttribute("ProcessTypeName", eProcessType.getAttribute("ProcessTypeName"));
                    }

                    // The second argument creates MasterData when it is absent, so repeated calls
                    // reuse one element.
                    YFCElement eMasterData = eOut.getChildElement("MasterData", true);
                    eMasterData.importNode(dOut.getDocumentElement());
                }
            }
        } catch (Exception ex) {
            throw new YFCException(ex);
        }

        return outDoc;
    }

}
