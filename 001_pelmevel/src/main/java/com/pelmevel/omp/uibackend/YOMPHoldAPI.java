/*
 * Builds the transaction list screen. It loads the model document for the request, then calls the
 * local getTransactionList API with the same input. It copies each transaction's ProcessTypeName
 * up from its nested TransactionList element onto the transaction itself. It then imports the
 * whole result under the model's MasterData element, creating that element if needed. Any
 * exception is rethrown wrapped in YFCException, and a null model document is returned without
 * merging.
 */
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

public class YOMPHoldAPI extends YCPGenericMasterData{

	private static YFCLogCategory cat = YFCLogCategory.instance(YOMPSourcingDetailsAPI.class);
	public YFCDocument getTransactionList(YFCDocument inDoc) throws YFCException{
		cat.debug("Input Document to getTransactionList is " + inDoc.getString());
		YFCDocument outDoc = getModelDocument(inDoc);
	
			try {
				YIFApi api = YIFClientFactory.getInstance().getLocalApi();
				Document dApiOut = api.getTransactionList(getContext(), inDoc.getDocument());
				if (dApiOut != null) {
					YFCDocument dOut = YFCDocument.getDocumentFor(dApiOut);
					if (outDoc != null) {
						YFCElement eOut = outDoc.getDocumentElement();
						Iterator it = dOut.getDocumentElement().getChildren();
						while (it.hasNext()) {
							YFCElement eTran = (YFCElement)it.next();
							YFCElement eProcessType = eTran.getChildElement("TransactionList");
							eTran.setAttribute("ProcessTypeName", eProcessType.getAttribute("ProcessTypeName"));
						}
						YFCElement eMasterData = eOut.getChildElement("MasterData", true);
						eMasterData.importNode(dOut.getDocumentElement());
					}
				}
				return outDoc;
			} catch (Exception ex) {
				throw new YFCException(ex);
			}
	}
}
