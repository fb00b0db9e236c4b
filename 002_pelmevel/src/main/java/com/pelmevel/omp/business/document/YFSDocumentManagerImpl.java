/*
 * Exposes order-document operations to callers that hold plain W3C Documents: create, change,
 * reprice, copy, confirm draft, chained and derived orders, send, and the list, detail and status
 * reads. Each of these wraps the input in a YFCDocument, hands it to an order helper class, and
 * returns the unwrapped result. Each one runs inside a named timer on the shared log category, and
 * a finally block closes that timer. The isPipelineUsed, isStatusUsed and isDocumentTypeUsed
 * checks instead build a SELECT with PLTQueryBuilder and run it on the connection of the matching
 * entity home. They return true as soon as one row exists. The class keeps no instance state.
 */
package com.pelmevel.omp.business.document;

import com.pelmevel.omp.business.order.YFSConfirmDraftOrder;
import com.pelmevel.omp.business.order.YFSCopyOrder;
import com.pelmevel.omp.business.order.get.YFSDocumentStatus;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.order.get.YFSOrderInvoiceList;
import com.pelmevel.omp.business.order.get.YFSOrderLineDetail;
import com.pelmevel.omp.business.order.get.YFSOrderLineList;
import com.pelmevel.omp.business.order.get.YFSOrderLineStatusList;
import com.pelmevel.omp.business.order.get.YFSOrderList;
import com.pelmevel.omp.business.order.get.YFSOrderReleaseDetail;
import com.pelmevel.omp.business.order.get.YFSOrderReleaseList;
import com.pelmevel.omp.business.order.manage.YFSChangeOrderRelease;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.omp.business.order.ntier.YFSCreateChainedOrder;
import com.pelmevel.omp.business.order.ntier.YFSCreateDerivedOrder;
import com.pelmevel.omp.business.order.send.YFSSendOrder;
import com.pelmevel.shared.dbclasses.YFS_LoadDBHome;
import com.pelmevel.shared.dbclasses.YFS_Negotiation_HdrDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_StatusDBHome;
import com.pelmevel.shared.dbclasses.YFS_PipelineDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbi.YFS_Pipeline;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import com.pelmevel.yfs.util.YFSConsts;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Implements the document manager contract by delegation only; it declares no instance fields, so
 * every call depends only on its arguments and the database.
 */
public class YFSDocumentManagerImpl implements YFSDocumentManager, YFSConsts, YFSDatabaseTypes {

    /**
     * Shared static log category. The document methods open a timer on it and close the same label
     * in finally, and getPipelineKeysForProcessTypeKey writes its debug output here.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSDocumentManagerImpl.class);

    /**
     * Creates an order from the input XML. The output document is made first with the caller's
     * locale, because YFSManageOrder.createOrder fills it in place rather than returning one.
     */
    public Document create(YFSContext env, Document inDoc) {
        cat.beginTimer("YFSDocumentManagerImpl:create");
        try {
            YFCDocument outDoc = YFCDocument.createDocument();
            outDoc.setLocale(env.getYFCLocale());
            YFCElement root = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
            // An input without a document element is rejected here, so createOrder never sees an
            // empty document.
            if(root == null) {
                throw new YFCException();
            }
            // Marks the root with Action=CREATE before delegating, so the shared manage-order
            // logic treats this input as a new order.
            root.setAttribute("Action", "CREATE");
            YFSManageOrder oManageOrder = new YFSManageOrder();
            YFSManageOrder.createOrder(env, YFCDocument.getDocumentFor(inDoc), outDoc);
            if(outDoc == null) {
                return null;
            }else {
                return outDoc.getDocument();
            }
        }finally {
            // Runs on success and on any exception, so the timer begun above is always closed.
            cat.endTimer("YFSDocumentManagerImpl:create");
        }
    }

    /**
     * Returns the order list for the criteria in inDoc. YFSOrderList builds the result document
     * itself, so the locale is applied to that returned document afterwards. The timer runs under
     * the create label.
     */
    public Document getDocumentList(YFSContext env, Document inDoc)  {
        cat.beginTimer("YFSDocumentManagerImpl:create");
        try {
            YFCDocument outDoc = null;
            YFCDocument out = YFCDocument.createDocument();
            YFSOrderList oDoc = new YFSOrderList();
            outDoc= oDoc.getOrderList(env, YFCDocument.getDocumentFor(inDoc));
            outDoc.setLocale(env.getYFCLocale());
            return outDoc.getDocument();
        }finally {
            cat.endTimer("YFSDocumentManagerImpl:create");
        }
    }

    /**
     * Delegates line-list retrieval to YFSOrderLineList and stamps the caller's locale on the
     * document it returns before unwrapping it.
     */
    public Document getDocumentLineList(YFSContext env, Document inDoc)  {
        cat.beginTimer("YFSDocumentManagerImpl:getDocumentLineList");
        try {
            YFCDocument outDoc = null;
            YFCDocument out = YFCDocument.createDocument();
            YFSOrderLineList oDoc = new YFSOrderLineList();
            outDoc= oDoc.getDocumentLineList(env, YFCDocument.getDocumentFor(inDoc));
            outDoc.setLocale(env.getYFCLocale());
            return outDoc.getDocument();
        }finally {
            cat.endTimer("YFSDocumentManagerImpl:getDocumentLineList");
        }
    }

    /**
     * Delegates invoice-list retrieval to YFSOrderInvoiceList; the locale is set on the helper's
     * output, not on a document made here.
     */
    public Document getDocumentInvoiceList(YFSContext env, Document inDoc)  {
        cat.beginTimer("YFSDocumentManagerImpl:getDocumentInvoiceList");
        try {
            YFCDocument outDoc = null;
            YFCDocument out = YFCDocument.createDocument();
            YFSOrderInvoiceList oDoc = new YFSOrderInvoiceList();
            outDoc= oDoc.getOrderInvoiceList(env, YFCDocument.getDocumentFor(inDoc));
            outDoc.setLocale(env.getYFCLocale());
            return outDoc.getDocument();
        }finally {
            cat.endTimer("YFSDocumentManagerImpl:getDocumentInvoiceList");
        }
    }

    /**
     * Returns one order line's detail through YFSOrderLineDetail, with the caller's locale set on
     * the returned document.
     */
    public Document getDocumentLineDetail(YFSContext env, Document inDoc)  {
        cat.beginTimer("YFSDocumentManagerImpl:getDocumentLineDetail");
        try {
            YFCDocument outDoc = null;
            YFCDocument out = YFCDocument.createDocument();
            YFSOrderLineDetail oDoc = new YFSOrderLineDetail();
            outDoc= oDoc.getDocumentLineDetail(env, YFCDocument.getDocumentFor(inDoc));
            outDoc.setLocale(env.getYFCLocale());
            return outDoc.getDocument();
        }finally {
            cat.endTimer("YFSDocumentManagerImpl:getDocumentLineDetail");
        }
    }

    /**
     * Returns release detail through YFSOrderReleaseDetail, applying the caller's locale to the
     * helper's result.
     */
    public Document getDocumentReleaseDetail(YFSContext env, Document inDoc)  {
        cat.beginTimer("YFSDocumentManagerImpl:getDocumentReleaseDetail");
        try {
            YFCDocument outDoc = null;
            YFCDocument out = YFCDocument.createDocument();
            YFSOrderReleaseDetail oDoc = new YFSOrderReleaseDetail();
            outDoc= oDoc.getDocumentReleaseDetail(env, YFCDocument.getDocumentFor(inDoc));
            outDoc.setLocale(env.getYFCLocale());
            return outDoc.getDocument();
        }finally {
            cat.endTimer("YFSDocumentManagerImpl:getDocumentReleaseDetail");
        }
    }

    /**
     * Returns the release list through YFSOrderReleaseList, applying the caller's locale to the
     * helper's result.
     */
    public Document getDocumentReleaseList(YFSContext env, Document inDoc)  {
        cat.beginTimer("YFSDocumentManagerImpl:getDocumentReleaseList");
        try {
            YFCDocument outDoc = null;
            YFCDocument out = YFCDocument.createDocument();
            YFSOrderReleaseList oDoc = new YFSOrderReleaseList();
            outDoc= oDoc.getDocumentReleaseList(env, YFCDocument.getDocumentFor(inDoc));
            outDoc.setLocale(env.getYFCLocale());
            return outDoc.getDocument();
        }finally {
            cat.endTimer("YFSDocumentManagerImpl:getDocumentReleaseList");
        }
    }

    /**
     * Returns document status through YFSDocumentStatus. The timer is recorded under the create
     * label, like getDocumentList.
     */
    public Document getDocumentStatus(YFSContext env, Document inDoc)  {
        cat.beginTimer("YFSDocumentManagerImpl:create");
        try {
            YFCDocument outDoc = null;
            YFCDocument out = YFCDocument.createDocument();
            YFSDocumentStatus oDoc = new YFSDocumentStatus();
            outDoc= oDoc.getDocumentStatus(env, YFCDocument.getDocumentFor(inDoc));
            outDoc.setLocale(env.getYFCLocale());
            return outDoc.getDocument();
        }finally {
            cat.endTimer("YFSDocumentManagerImpl:create");
        }
    }

    /**
     * Returns full order detail through YFSOrderDetail_New.getOrderDetail, setting the caller's
     * locale on its result before unwrapping.
     */
    public Document getDocumentDetail(YFSContext env, Document inDoc) {
        cat.beginTimer("YFSDocumentManagerImpl:getDocumentDetail");
        try {
            YFCDocument outDoc = null;
            YFCDocument out = YFCDocument.createDocument();
            YFSOrderDetail_New oDoc = new YFSOrderDetail_New();
            outDoc = oDoc.getOrderDetail(env, YFCDocument.getDocumentFor(inDoc));
            outDoc.setLocale(env.getYFCLocale());
            return outDoc.getDocument();
        } finally {
            cat.endTimer("YFSDocumentManagerImpl:getDocumentDetail");
        }
    }

    /**
     * Reports whether any record still references the pipeline. The pipeline's base process type
     * picks the table to search; the method answers true on the first matching row.
     */
    public boolean isPipelineUsed(YFSContext env, String sPipelineKey) {
        // Stays empty when no pipeline has this key, which sends the lookup to the final else
        // branch below.
        String sBaseProcessType = "";
        YFS_Pipeline oPipeline = YFS_PipelineDBHome.getInstance().selectWithPK(env, sPipelineKey);
        if(oPipeline != null) {
            sBaseProcessType = oPipeline.getProcessTypeForPipeline().getBase_Process_Type();
        }

        YFCEntityDBHome entityDBHome = null;
        PLTQueryBuilder qry = new PLTQueryBuilder(false);

        // Picks the table by base process type. For example, LOAD_DELIVERY searches YFS_LOAD,
        // ORDER_DELIVERY searches YFS_SHIPMENT and ORDER_NEGOTIATION searches YFS_NEGOTIATION_HDR.
        // Any other value, including the empty string for an unknown key, searches
        // YFS_ORDER_RELEASE_STATUS.
        if(YFCObject.equals(sBaseProcessType, "LOAD_DELIVERY")) {
            qry.append(" SELECT " + YFSEntityDBHome.YANTRA_IDENTIFIER + " 'X' REC_IND FROM YFS_LOAD ");
            qry.appendWHERE().appendString("PIPELINE_KEY", "=", sPipelineKey);

            // The entity home chosen with each table decides which connection runs the query, so
            // the two must stay paired.
            entityDBHome = YFS_LoadDBHome.getInstance();
        } else if (YFCObject.equals(sBaseProcessType, "ORDER_DELIVERY")) {
            qry.append(" SELECT " + YFSEntityDBHome.YANTRA_IDENTIFIER + " 'X' REC_IND FROM YFS_SHIPMENT ");
            qry.appendWHERE().appendString("PIPELINE_KEY", "=", sPipelineKey);

            entityDBHome = YFS_ShipmentDBHome.getInstance();
        } else if(YFCObject.equals(sBaseProcessType,"ORDER_NEGOTIATION")){

        	 qry.append(" SELECT " + YFSEntityDBHome.YANTRA_IDENTIFIER + " 'X' REC_IND FROM YFS_NEGOTIATION_HDR ");
             qry.appendWHERE().appendString("PIPELINE_KEY", "=", sPipelineKey);

             entityDBHome = YFS_Negotiation_HdrDBHome.getInstance();

        } else {
            qry.append(" SELECT " + YFSEntityDBHome.YANTRA_IDENTIFIER + " 'X' REC_IND FROM YFS_ORDER_RELEASE_STATUS ");
            qry.appendWHERE().appendString("PIPELINE_KEY", "=", sPipelineKey);
            // Only release-status rows with a quantity above zero count, so a pipeline whose
            // status rows all hold zero quantity reports as unused.
            qry.appendAND().appendInteger("STATUS_QUANTITY", ">", 0);
            entityDBHome = YFS_Order_Release_StatusDBHome.getInstance();
        }

        boolean bRetval = false;
        Statement oSt = null;
        try {
            oSt = YSCExecuteSqlUtil.getConnectionForEntity(env, entityDBHome).createStatement();
            // The builder was created with false and started with a full SELECT, so the readable
            // clause passed here is the complete statement text.
            ResultSet oRS = oSt.executeQuery(qry.getReadableWhereClause(true));
            // One row is enough to prove use; the rest of the result set is not read.
            if (oRS.next()) {
                bRetval = true;
            }
        } catch (Exception ex) {
            // Any failure, including SQLException from the connection or query, is rethrown as an
            // unchecked YFCException.
            throw new YFCException(ex);
        } finally {
            // Closes the statement whether the query succeeded or threw.
            YFCEntityDBHome.closeStatement(oSt);
        }

        return bRetval;
    }

    /**
     * Collects the keys of every pipeline whose PROCESS_TYPE_KEY equals the given key, for use in
     * an IN filter.
     */
    private String[] getPipelineKeysForProcessTypeKey(YFSContext oCtx, String sProcessTypeKey) {
        PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
        pltQryBuilder.appendString("PROCESS_TYPE_KEY", "=", sProcessTypeKey);
        // Builds the readable clause only when debug logging is enabled, so normal runs skip the
        // string work.
        if (cat.isDebugEnabled()) {
            cat.debug("Where clause: " + pltQryBuilder.getReadableWhereClause());
        }

        // Integer.MAX_VALUE as the row limit means all matching pipelines are loaded.
        List pipelineList = YFS_PipelineDBHome.getInstance().listWithWhere(oCtx, pltQryBuilder, java.lang.Integer.MAX_VALUE);
        List pipelineKeyList = new ArrayList();
        if (pipelineList != null && pipelineList.size() > 0) {
            Iterator iter = pipelineList.iterator();
            while (iter.hasNext()) {
                YFS_Pipeline oPipeline = (YFS_Pipeline) iter.next();
                pipelineKeyList.add(oPipeline.getPipeline_Key());
            }
        }
        // Yields an empty array when the list is null or empty, never null.
        String[] pipelineKeys = (String[]) (String[]) pipelineKeyList.toArray(new String[pipelineKeyList.size()]);
        return pipelineKeys;
    }

    /**
     * Reports whether any order release status row holds the given status with a positive quantity
     * on a pipeline of the given process type.
     */
    public boolean isStatusUsed(YFSContext env, String sStatus, String sProcessTypeKey) {
        // get the pipeline keys used by that process type key.
        String[] pipelineKeys = getPipelineKeysForProcessTypeKey(env, sProcessTypeKey);

        PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(false);
        pltQueryBuilder.append(" SELECT " + YFSEntityDBHome.YANTRA_IDENTIFIER + " 'X' REC_IND FROM YFS_ORDER_RELEASE_STATUS ");
        pltQueryBuilder.appendWHERE().appendString("STATUS", "=", sStatus);
        // Rows left at zero quantity do not count as uses of the status.
        pltQueryBuilder.appendAND().appendDouble("STATUS_QUANTITY", ">", 0);
        // Restricts the search to the pipeline keys found above, so statuses on pipelines of other
        // process types are ignored.
        pltQueryBuilder.appendAND().appendStringForIN("PIPELINE_KEY", pipelineKeys);

        boolean bRetval = false;
        Statement oSt = null;
        try {
            oSt = YSCExecuteSqlUtil.getConnectionForEntity(env, YFS_Order_Release_StatusDBHome.getInstance()).createStatement();
            ResultSet oRS = oSt.executeQuery(pltQueryBuilder.getReadableWhereClause(true));
            if (oRS.next()) {
                bRetval = true;
            }
        } catch (Exception ex) {
            throw new YFCException(ex);
        } finally {
            YFCEntityDBHome.closeStatement(oSt);
        }

        return bRetval;
    }

    /**
     * Reports whether any header record carries the document type, choosing the table from the
     * base document type.
     */
    public boolean isDocumentTypeUsed(YFSContext env, String documentType, String baseDocumentType) {
        PLTQueryBuilder qry = new PLTQueryBuilder(false);
        YFCEntityDBHome entityDBHome = null;

        // A base document type of 0001 searches YFS_ORDER_HEADER and 1001 searches YFS_LOAD.
        if(YFCObject.equals("0001", baseDocumentType)) {
            qry.append(" SELECT " + YFSEntityDBHome.YANTRA_IDENTIFIER + " 'X' REC_IND FROM YFS_ORDER_HEADER ");
            entityDBHome = YFS_Order_HeaderDBHome.getInstance();
        } else if(YFCObject.equals("1001", baseDocumentType)){
            qry.append(" SELECT " + YFSEntityDBHome.YANTRA_IDENTIFIER + " 'X' REC_IND FROM YFS_LOAD ");
            entityDBHome = YFS_LoadDBHome.getInstance();
        } else {
            // Any other base type returns false without touching the database.
            return false;
        }

        // The DOCUMENT_TYPE filter is added after the branch, so both tables share the same WHERE
        // clause.
        qry.appendWHERE().appendString("DOCUMENT_TYPE", "=", documentType);

        boolean bRetval = false;

        Statement oSt = null;
        try {
            oSt = YSCExecuteSqlUtil.getConnectionForEntity(env, entityDBHome).createStatement();
            ResultSet oRS = oSt.executeQuery(qry.getReadableWhereClause(true));

            // The first row found is enough to answer true.
            if(oRS.next()) {
                bRetval = true;
            }
        } catch (Exception e) {
            throw new YFCException(e);
        } finally {
            YFCEntityDBHome.closeStatement(oSt);
        }

        return bRetval;
    }

    /**
     * Delegates to YFSOrderLineStatusList and returns its document as built, without setting the
     * locale here.
     */
    public Document getDocumentLineStatusList(YFSContext env, Document inDoc) {
        cat.beginTimer("YFSDocumentManagerImpl:getDocumentLineStatusList");
        try {
            YFCDocument outDoc = null;
            YFSOrderLineStatusList oDocStsList = new YFSOrderLineStatusList();
            outDoc = oDocStsList.getDocumentLineStatusList(env, YFCDocument.getDocumentFor(inDoc));
            return outDoc.getDocument();
        } finally {
            cat.endTimer("YFSDocumentManagerImpl:getDocumentLineStatusList");
        }
    }

    /**
     * Applies a change to an existing order. YFSManageOrder.changeOrder writes its result into the
     * document created here, and the locale is set again afterwards on that same document.
     */
    public Document changeDocument(YFSContext env, Document inXML) {
        cat.beginTimer("YFSDocumentManagerImpl:changeDocument");
        try {
            YFCDocument outDoc = YFCDocument.createDocument();
            outDoc.setLocale(env.getYFCLocale());
            YFSManageOrder.changeOrder(env, YFCDocument.getDocumentFor(inXML) ,outDoc);
            if ( outDoc == null )
                return null;
            else {
                outDoc.setLocale(env.getYFCLocale());
                return outDoc.getDocument();
            }
        } finally {
            cat.endTimer("YFSDocumentManagerImpl:changeDocument");
        }
    }

    /**
     * Recomputes order pricing through YFSManageOrder.repriceOrder. The result is written into the
     * output document prepared here with the caller's locale.
     */
    public Document repriceOrder(YFSContext env, Document inXML) {
        cat.beginTimer("YFSDocumentManagerImpl:repriceOrder");
        try {
            YFCDocument outDoc = YFCDocument.createDocument();
            outDoc.setLocale(env.getYFCLocale());
            YFSManageOrder.repriceOrder(env, YFCDocument.getDocumentFor(inXML) ,outDoc);
            if ( outDoc == null )
                return null;
            else {
                outDoc.setLocale(env.getYFCLocale());
                return outDoc.getDocument();
            }
        } finally {
            cat.endTimer("YFSDocumentManagerImpl:repriceOrder");
        }
    }

    /**
     * Delegates release changes to YFSChangeOrderRelease. A null result from the helper is passed
     * back to the caller as null.
     */
    public Document changeDocumentRelease(YFSContext env, Document inXML) {
        cat.beginTimer("YFSDocumentManagerImpl:changeDocumentRelease");
        try {
            YFCDocument outDoc = null;
            YFSChangeOrderRelease o = new YFSChangeOrderRelease();
            outDoc = o.changeDocumentRelease(env, YFCDocument.getDocumentFor(inXML));
            if ( outDoc == null )
                return null;
            return outDoc.getDocument();
        } finally {
            cat.endTimer("YFSDocumentManagerImpl:changeDocumentRelease");
        }
    }

	/**
	 * Confirms a draft order through the static YFSConfirmDraftOrder.confirmDraftOrder. A null
	 * result is returned as null.
	 */
	public Document confirmDraftOrder(YFSContext env, Document inXML) {
		cat.beginTimer("YFSDocumentManagerImpl:confirmDraftOrder");
		try {
			YFCDocument outDoc = null;
			outDoc = YFSConfirmDraftOrder.confirmDraftOrder(env, YFCDocument.getDocumentFor(inXML));
			if (outDoc == null)
				return null;
			else {
				return outDoc.getDocument();
			}
		} finally {
			cat.endTimer("YFSDocumentManagerImpl:confirmDraftOrder");
		}
	}

    /**
     * Copies an order through YFSManageOrder.copyOrder on a new instance. The copy result is
     * written into the output document prepared with the caller's locale.
     */
    public Document copyOrder(YFSContext env, Document inXML) {
        cat.beginTimer("YFSDocumentManagerImpl:copyOrder");
        try {
            YFSCopyOrder oCopyOrder = new YFSCopyOrder();
            YFCDocument outDoc = YFCDocument.createDocument();
            outDoc.setLocale(env.getYFCLocale());
            YFSManageOrder oManageOrder = new YFSManageOrder();
            oManageOrder.copyOrder(env, YFCDocument.getDocumentFor(inXML), outDoc);
            if(outDoc == null) {
                return null;
            }else {
                return outDoc.getDocument();
            }
        } finally {
            cat.endTimer("YFSDocumentManagerImpl:copyOrder");
        }
    }

    /**
     * Creates a chained order through the static YFSCreateChainedOrder.createChainedOrder and
     * unwraps its result; null stays null.
     */
    public Document createChainedOrder(YFSContext env, Document inXML) {
        cat.beginTimer("YFSDocumentManagerImpl:createChainedOrder");
        try {
            YFCDocument outDoc = null;
            outDoc = YFSCreateChainedOrder.createChainedOrder(env, YFCDocument.getDocumentFor(inXML));
            if (outDoc == null)
                return null;
            else {
                return outDoc.getDocument();
            }
        } finally {
            cat.endTimer("YFSDocumentManagerImpl:createChainedOrder");
        }
    }

    /**
     * Creates a derived order through a new YFSCreateDerivedOrder and unwraps its result; null
     * stays null.
     */
    public Document createDerivedOrder(YFSContext env, Document inXML) {
        cat.beginTimer("YFSDocumentManagerImpl:createDerivedOrder");
        try {
            YFSCreateDerivedOrder oCreateDerivedOrder = new YFSCreateDerivedOrder();
            YFCDocument outDoc = null;
            outDoc = oCreateDerivedOrder.createDerivedOrder(env, YFCDocument.getDocumentFor(inXML));
            if (outDoc == null)
                return null;
            else {
                return outDoc.getDocument();
            }
        } finally {
            cat.endTimer("YFSDocumentManagerImpl:createDerivedOrder");
        }
    }

    /**
     * Sends the order through a new YFSSendOrder and unwraps its result; null stays null.
     */
    public Document sendOrder(YFSContext env, Document inXML) {
        cat.beginTimer("YFSDocumentManagerImpl:sendOrder");
        try {
            YFSSendOrder oSendOrder = new YFSSendOrder();
            YFCDocument outDoc = null;
            outDoc = oSendOrder.sendOrder(env, YFCDocument.getDocumentFor(inXML));
            if (outDoc == null)
                return null;
            else {
                return outDoc.getDocument();
            }
        } finally {
            cat.endTimer("YFSDocumentManagerImpl:sendOrder");
        }
    }
}
