/*
 * Serves a charge transaction list request: the input root must be ChargeTransactionDetail, and
 * its attributes become a parameterized where clause that is run against the charge transaction
 * table. getChargeTransactionList builds and runs the query, optionally adding a condition on
 * VOID_TRANSACTION, then passes the rows to prepareOutputDocument. That method loads the API
 * output template, using parameters from the first row's order, and renders every row under a
 * ChargeTransactionDetails root.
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

    public OMPGetChargeTransactionList() {
    }

    public YFCDocument getChargeTransactionList(YFSContext ctx, YFCDocument inDoc) {
        try {
            final String sAPIName = "getChargeTransactionList";
            cat.beginTimer("getChargeTransactionList");
            // A null document, a missing root, or a root with any other name raises YCP0073, with
            // the expected element name attached.
            if (inDoc == null || inDoc.getDocumentElement() == null
                    || !YFCObject.equals(inDoc.getDocumentElement().getNodeName(), "ChargeTransactionDetail")) {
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

            boolean bDoNotIncludeAlreadyVoidedOrRefunded = YFCObject
                    .equals(inpElem.getAttribute("DoNotIncludeAlreadyVoidedOrRefunded"), "Y");

            cat.verbose("bDoNotIncludeAlreadyVoidedOrRefunded: " + bDoNotIncludeAlreadyVoidedOrRefunded);

            // Only the exact value "Y" turns this on; the AND comes first so the VOID_TRANSACTION
            // condition joins the clause built from the input attributes.
            if (bDoNotIncludeAlreadyVoidedOrRefunded) {
                oPLTQryBldr.appendAND();
                oPLTQryBldr.appendVoid("VOID_TRANSACTION");
            }

            // Integer.MAX_VALUE as the row limit means every matching row is read, with no paging.
            List<YFS_Charge_Transaction> oChargeTranList = YFS_Charge_TransactionDBHome.getInstance()
                    .listWithWhere(ctx, oPLTQryBldr, Integer.MAX_VALUE);

            return prepareOutputDocument(ctx, oChargeTranList, sAPIName);

        } finally {
            cat.endTimer("getChargeTransactionList");
        }
    }

    YFCDocument prepareOutputDocument(YFSContext ctx, List<YFS_Charge_Transaction> oChargeTranList,
            String sAPIName) {
        Map<String, String> params;

        // Template parameters are taken from the first transaction's order; with no rows an empty
        // map is used, so the template lookup still succeeds.
        if (!oChargeTranList.isEmpty()) {
            params = oChargeTranList.get(0).getOrder().getMapParams();
        } else {
            params = new HashMap<String, String>();
        }

        YFCDocument template = YCPTemplateManager.getInstance().getAPITemplate(ctx, sAPIName, null, params);
        // The template's first child element serves as the per-transaction template passed to
        // getXML.
        YFCElement templateElem = template.getDocumentElement().getFirstChildElement();

        if (cat.isVerboseEnabled()) {
            cat.verbose("Template used:" + templateElem);
        }

        YFCDocument outDoc = YFCDocument.createDocument("ChargeTransactionDetails");
        outDoc.setLocale(ctx.getYFCLocale());

        YFS_Charge_Transaction oChrgTran;
        // The update clause appends each transaction's XML after the body advances the iterator,
        // so rows keep query order; an empty list yields an empty ChargeTransactionDetails root.
        for (Iterator<YFS_Charge_Transaction> iterator = oChargeTranList.iterator(); iterator.hasNext(); outDoc
                .getDocumentElement().appendChild(oChrgTran.getXML(outDoc, templateElem))) {
            oChrgTran = iterator.next();
        }

        return outDoc;
    }
}
