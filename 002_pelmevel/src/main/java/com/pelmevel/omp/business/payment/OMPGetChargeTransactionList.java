/*
 * Lists charge transactions as a ChargeTransactionDetails document. The input root must be
 * ChargeTransactionDetail, and its attributes become the where clause. When
 * DoNotIncludeAlreadyVoidedOrRefunded is Y, a condition on VOID_TRANSACTION is added. Every
 * matching row is then rendered through the API's output template.
 */
package com.pelmevel.omp.business.payment;

import com.pelmevel.shared.dbclasses.YFS_Charge_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OMPGetChargeTransactionList {

    private static YFCLogCategory cat = YFCLogCategory.instance(OMPGetChargeTransactionList.class);

    /**
     * The timer is ended in the finally block, so it closes even when validation or the query
     * throws.
     */
    public YFCDocument getChargeTransactionList(YFSContext ctx, YFCDocument inDoc) {
		try {
			cat.beginTimer("getChargeTransactionList");
			// A missing document, missing root or wrong root name all raise the same error, which
			// carries the expected element name.
			if (inDoc == null || inDoc.getDocumentElement() == null
					|| !YFCObject.equals(inDoc.getDocumentElement().getNodeName(), 
							"ChargeTransactionDetail") ) {
				YFCException ex = new YFCException("YCP0073");
				ex.setAttribute("ElementName", "ChargeTransactionDetail");
				throw ex;
			}
			YFCElement inpElem = inDoc.getDocumentElement();
			YFCQueryBuilder.EntityNode queryNode = YFS_Charge_TransactionDBHome.getInstance().getWhereClauseNodePS(inpElem);
			YFCQueryBuilder qb = new YFCQueryBuilder();
			PLTQueryBuilder oPLTQryBldr = qb.getWhereClausePS(queryNode);
			oPLTQryBldr.appendWhereByDefault();
			oPLTQryBldr.setCurrentDBHome(YFS_Charge_TransactionDBHome.getInstance());
			// Only the exact value Y turns this filter on; any other value or a missing attribute
			// leaves it off.
			boolean bDoNotIncludeAlreadyVoidedOrRefunded =
				YFCObject.equals(inpElem.getAttribute("DoNotIncludeAlreadyVoidedOrRefunded"),"Y");
			if (cat.isVerboseEnabled()) {
				cat.verbose("bDoNotIncludeAlreadyVoidedOrRefunded: "+ bDoNotIncludeAlreadyVoidedOrRefunded);
			}
			if (bDoNotIncludeAlreadyVoidedOrRefunded) {
				oPLTQryBldr.appendAND();
				oPLTQryBldr.appendVoid("VOID_TRANSACTION");
			}
			List<YFS_Charge_Transaction> oChargeTranList =
				YFS_Charge_TransactionDBHome.getInstance().listWithWhere(ctx, oPLTQryBldr, Integer.MAX_VALUE);
			return prepareOutputDocument(ctx,oChargeTranList, "getChargeTransactionList");
		} finally {
			cat.endTimer("getChargeTransactionList");
		}
	} //end getChargeTransactionList


	/**
	 * The template parameters come from the first transaction's order, so the list is assumed to
	 * share one order; an empty list uses an empty parameter map.
	 */
	YFCDocument prepareOutputDocument(YFSContext ctx, List<YFS_Charge_Transaction> oChargeTranList, String sAPIName) {
		Map<String, String> bufParams;
		if (!oChargeTranList.isEmpty()) {
			bufParams = oChargeTranList.get(0).getOrder().getMapParams();
		} else {
			bufParams = new HashMap<>();
		}
		YFCDocument template = YCPTemplateManager.getInstance().getAPITemplate(ctx, sAPIName, null, bufParams);
		// The template root's first child is the per-transaction template, and the output root is
		// created separately.
		YFCElement templateElem = template.getDocumentElement().getFirstChildElement();
		if (cat.isVerboseEnabled()) {
			if (cat.isVerboseEnabled()) cat.verbose("Template used:" + templateElem);
		}
		YFCDocument outDoc = YFCDocument.createDocument("ChargeTransactionDetails");
		outDoc.setLocale(ctx.getYFCLocale());
		Iterator<YFS_Charge_Transaction> ite = oChargeTranList.iterator();
		while (ite.hasNext()) {
			YFS_Charge_Transaction oChrgTran = ite.next();
			outDoc.getDocumentElement().appendChild(oChrgTran.getXML(outDoc, templateElem));
		}
		return outDoc;
	} //end prepareOutputDocument
}
