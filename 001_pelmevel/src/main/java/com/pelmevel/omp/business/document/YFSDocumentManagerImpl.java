/*
 * Serves order document requests by handing each one to an order-processing class. Each document
 * method starts a timer on the shared log category, wraps the incoming DOM with
 * YFCDocument.getDocumentFor, calls its handler and returns the handler's underlying DOM, ending
 * the timer in finally so it also closes when the handler throws. Create, change, reprice and copy
 * prepare an empty output document carrying the caller's locale for YFSManageOrder to fill; the
 * rest take whatever document their handler returns. The three usage checks build a one-row
 * SELECT, run it on a connection chosen for the queried entity, and report whether any row came
 * back.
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

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.w3c.dom.Document;

/** The Implementation class of the Document Manager Interface.
 */
public class YFSDocumentManagerImpl implements YFSDocumentManager, YFSConsts, YFSDatabaseTypes
{
	/**
	 * Static, so every instance logs and times under the same category; the timer label passed to
	 * beginTimer must match the one given to endTimer for the pair to close.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSDocumentManagerImpl.class);
	@Override
	public Document create(YFSContext env, Document inDoc)
	{
		cat.beginTimer("YFSDocumentManagerImpl:create");
		try
		{
			YFCDocument outDoc = YFCDocument.createDocument();
			outDoc.setLocale(env.getYFCLocale());

			// The root element of the input is needed before any order work starts; a document
			// without one raises a bare YFCException here.
			YFCElement eRoot = YFCDocument.getDocumentFor(inDoc).getDocumentElement();

			if(eRoot==null)
			throw new YFCException();

			// The Action attribute is set to CREATE on the input root, so the request reaches
			// createOrder as a creation whatever Action the caller sent.
			eRoot.setAttribute("Action", "CREATE");

			new YFSManageOrder();
			// createOrder writes its result into the outDoc prepared above rather than returning a
			// document, so the locale is already set on outDoc when the result is written.
			YFSManageOrder.createOrder(env, YFCDocument.getDocumentFor(inDoc), outDoc);

			return ((outDoc==null) ? null : outDoc.getDocument());

		}
		finally
		{
			cat.endTimer("YFSDocumentManagerImpl:create");
		}

	}

	@Override
	public Document getDocumentList(YFSContext env, Document inDoc)
	{
		cat.beginTimer("YFSDocumentManagerImpl:create");
		try
		{
			YFCDocument outDoc = null;
			outDoc = YFCDocument.createDocument();
			YFSOrderList oDoc = new YFSOrderList();

			// The empty document created above is replaced by the one getOrderList returns, and
			// the locale is applied to that returned document; the getters below follow the same
			// replace-then-set-locale pattern.
			outDoc = oDoc.getOrderList(env, YFCDocument.getDocumentFor(inDoc));
			outDoc.setLocale(env.getYFCLocale());
			return outDoc.getDocument();
		}
		finally
		{
			cat.endTimer("YFSDocumentManagerImpl:create");
		}

	}

	@Override
	public Document getDocumentLineList(YFSContext env, Document inDoc)
	{
		cat.beginTimer("YFSDocumentManagerImpl:getDocumentLineList");
		try
		{
			YFCDocument outDoc = null;
			outDoc = YFCDocument.createDocument();
			YFSOrderLineList oDoc = new YFSOrderLineList();

			// Line-level list; the handler builds the whole result from the wrapped input.
			outDoc = oDoc.getDocumentLineList(env, YFCDocument.getDocumentFor(inDoc));
			outDoc.setLocale(env.getYFCLocale());
			return outDoc.getDocument();
		}
		finally
		{
			cat.endTimer("YFSDocumentManagerImpl:getDocumentLineList");
		}


	}

	@Override
	public Document getDocumentInvoiceList(YFSContext env, Document inDoc)
	{
		cat.beginTimer("YFSDocumentManagerImpl:getDocumentInvoiceList");
		try
		{
			YFCDocument outDoc = null;
			outDoc = YFCDocument.createDocument();			
			YFSOrderInvoiceList oDoc = new YFSOrderInvoiceList();
			// Invoice list for the order or orders selected by the input.
			outDoc = oDoc.getOrderInvoiceList(env, YFCDocument.getDocumentFor(inDoc));
			outDoc.setLocale(env.getYFCLocale());
			return outDoc.getDocument();
		}
		finally
		{
			cat.endTimer("YFSDocumentManagerImpl:getDocumentInvoiceList");
		}


	}
	
	
	
	@Override
	public Document getDocumentLineDetail(YFSContext env, Document inDoc)
	{
		cat.beginTimer("YFSDocumentManagerImpl:getDocumentLineDetail");
		try
		{
			YFCDocument outDoc = null;
			outDoc = YFCDocument.createDocument();
			YFSOrderLineDetail oDoc = new YFSOrderLineDetail();
			// Detail of the order line identified by the input.
			outDoc = oDoc.getDocumentLineDetail(env, YFCDocument.getDocumentFor(inDoc));

			outDoc.setLocale(env.getYFCLocale());

			return outDoc.getDocument();
		}
		finally
		{
			cat.endTimer("YFSDocumentManagerImpl:getDocumentLineDetail");
		}

	}


	@Override
	public Document getDocumentReleaseDetail(YFSContext env, Document inDoc)
	{
		cat.beginTimer("YFSDocumentManagerImpl:getDocumentReleaseDetail");
		try
		{
			YFCDocument outDoc = null;
			outDoc = YFCDocument.createDocument();
			YFSOrderReleaseDetail oDoc = new YFSOrderReleaseDetail();

			// Detail of the release identified by the input.
			outDoc = oDoc.getDocumentReleaseDetail(env, YFCDocument.getDocumentFor(inDoc));
			outDoc.setLocale(env.getYFCLocale());
			return outDoc.getDocument();
		}
		finally
		{
			cat.endTimer("YFSDocumentManagerImpl:getDocumentReleaseDetail");
		}

	}


	@Override
	public Document getDocumentReleaseList(YFSContext env, Document inDoc)
	{
		cat.beginTimer("YFSDocumentManagerImpl:getDocumentReleaseList");
		try
		{
			YFCDocument outDoc = null;
			outDoc = YFCDocument.createDocument();
			YFSOrderReleaseList oDoc = new YFSOrderReleaseList();

			// List of the releases matching the input.
			outDoc = oDoc.getDocumentReleaseList(env, YFCDocument.getDocumentFor(inDoc));
			outDoc.setLocale(env.getYFCLocale());
			return outDoc.getDocument();
		}
		finally
		{
			cat.endTimer("YFSDocumentManagerImpl:getDocumentReleaseList");
		}

	}


	@Override
	public Document getDocumentStatus(YFSContext env, Document inDoc)
	{
		cat.beginTimer("YFSDocumentManagerImpl:create");
		try
		{
			YFCDocument outDoc = null;
			outDoc = YFCDocument.createDocument();
			YFSDocumentStatus oDoc = new YFSDocumentStatus();
			// Status view of the document; the result gets the caller's locale like the other
			// getters.
			outDoc = oDoc.getDocumentStatus(env, YFCDocument.getDocumentFor(inDoc));
			outDoc.setLocale(env.getYFCLocale());
			return outDoc.getDocument();
		}
		finally
		{
			cat.endTimer("YFSDocumentManagerImpl:create");
		}

	}


	@Override
	public Document getDocumentDetail(YFSContext env, Document inDoc)
	{
		cat.beginTimer("YFSDocumentManagerImpl:getDocumentDetail");
		try
		{

			YFCDocument outDoc = null;
			outDoc = YFCDocument.createDocument();
			YFSOrderDetail_New oDoc = new YFSOrderDetail_New();
			// Header-level detail is produced by YFSOrderDetail_New.getOrderDetail.
			outDoc = oDoc.getOrderDetail(env, YFCDocument.getDocumentFor(inDoc));
			outDoc.setLocale(env.getYFCLocale());
			return outDoc.getDocument();
		}
		finally
		{
			cat.endTimer("YFSDocumentManagerImpl:getDocumentDetail");
		}

	}


	@Override
	public boolean isPipelineUsed(YFSContext env, String sPipelineKey)
	{
		// Starts false and only becomes true when the query below returns a row; a query that
		// returns nothing yields false.
		boolean bRetval = false;

		String sBaseProcessType = "";
		YFCEntityDBHome entityDBHome = null;
		// When no pipeline has this key, sBaseProcessType stays the empty string, so control falls
		// to the else branch and searches YFS_ORDER_RELEASE_STATUS.
		YFS_Pipeline oPipeline = (YFS_Pipeline)YFS_PipelineDBHome.getInstance().selectWithPK(env, sPipelineKey);

		if(oPipeline != null) {
			sBaseProcessType = oPipeline.getProcessTypeForPipeline().getBase_Process_Type();
		}

		PLTQueryBuilder qry = new PLTQueryBuilder(false);
		// The base process type chooses both the table searched and the DB home; the DB home is
		// later used to get a connection for that entity, so the two must be changed together.
		if(YFCObject.equals(sBaseProcessType, "LOAD_DELIVERY")) {
			qry.append(" SELECT "+YFSEntityDBHome.YANTRA_IDENTIFIER+" 'X' REC_IND FROM YFS_LOAD ");
			qry.appendWHERE().appendString("PIPELINE_KEY", "=", sPipelineKey);
			entityDBHome = YFS_LoadDBHome.getInstance();
		}
		else if(YFCObject.equals(sBaseProcessType, "ORDER_DELIVERY")) {
			qry.append(" SELECT "+YFSEntityDBHome.YANTRA_IDENTIFIER+" 'X' REC_IND FROM YFS_SHIPMENT ");
			qry.appendWHERE().appendString("PIPELINE_KEY", "=", sPipelineKey);
			entityDBHome = YFS_ShipmentDBHome.getInstance();
		}
		else if(YFCObject.equals(sBaseProcessType, "ORDER_NEGOTIATION")) {
			qry.append(" SELECT "+YFSEntityDBHome.YANTRA_IDENTIFIER+" 'X' REC_IND FROM YFS_NEGOTIATION_HDR ");
			qry.appendWHERE().appendString("PIPELINE_KEY", "=", sPipelineKey);
			entityDBHome = YFS_Negotiation_HdrDBHome.getInstance();
		}
		else {
			qry.append(" SELECT "+YFSEntityDBHome.YANTRA_IDENTIFIER+" 'X' REC_IND FROM YFS_ORDER_RELEASE_STATUS ");
			qry.appendWHERE().appendString("PIPELINE_KEY", "=", sPipelineKey);
			// Only release status rows with a positive STATUS_QUANTITY count, so a pipeline whose
			// rows all have zero quantity is reported as unused.
			qry.appendAND().appendInteger("STATUS_QUANTITY", ">", 0);
			entityDBHome = YFS_Order_Release_StatusDBHome.getInstance();
		}

		try
		{
			// Only the statement and result set are closed by the try block below; the connection
			// is not closed in this method.
			Connection oCon = YSCExecuteSqlUtil.getConnectionForEntity(env, entityDBHome);

			try (Statement oSt = oCon.createStatement();
				ResultSet oRS = oSt.executeQuery(qry.getReadableWhereClause(true))) {
				if(oRS.next()) {
					bRetval = true;
				}
			}
		}
		catch( Exception ex ) {
			// Any failure in connecting or querying is rethrown as an unchecked YFCException
			// wrapping the cause, so an error never comes back as false.
			throw new YFCException(ex);
		}

		return bRetval;
	}


	@Override
	public boolean isStatusUsed(YFSContext env, String sStatus, String sProcessTypeKey)
	{

		// quotes are doubled since the key is placed inside a string literal
		String sSafeProcessTypeKey = (sProcessTypeKey == null) ? null : sProcessTypeKey.replace("'", "''");

		PLTQueryBuilder qry = new PLTQueryBuilder(false);
		// A row matches when it has the given status, a positive quantity, and a pipeline whose
		// PROCESS_TYPE_KEY equals the given key; the EXISTS subquery links the tables through
		// PIPELINE_KEY. For example, status S is in use for process type P only when some release
		// status row in status S, with quantity 3, sits on a pipeline of type P.
		qry.append(" SELECT "+YFSEntityDBHome.YANTRA_IDENTIFIER+" 'X' REC_IND FROM YFS_ORDER_RELEASE_STATUS ");
		qry.appendWHERE().appendString("STATUS", "=", sStatus);
		qry.appendAND().appendInteger("STATUS_QUANTITY", ">", 0);
		qry.appendAND().append(" EXISTS(SELECT PIPELINE_KEY FROM YFS_PIPELINE ");
		qry.append(" WHERE PIPELINE_KEY = YFS_Order_Release_Status.PIPELINE_KEY AND PROCESS_TYPE_KEY ='");
		// Unlike the status filter, the process type key is appended as raw text between the
		// quotes written on either side, which is why the doubled-quote form from above is used
		// here.
		qry.append(sSafeProcessTypeKey);
		qry.append("')");

		boolean bRetval = false;

		try
		{
			// The query runs on the connection for YFS_ORDER_RELEASE_STATUS, the table named in
			// the outer SELECT.
			Connection oCon = YSCExecuteSqlUtil.getConnectionForEntity(env, YFS_Order_Release_StatusDBHome.getInstance());

			try (Statement oSt = oCon.createStatement();
				ResultSet oRS = oSt.executeQuery(qry.getReadableWhereClause(true))) {
				if(oRS.next()) {
					bRetval = true;
				}
			}

		}
		catch( Exception ex ) {
			throw new YFCException(ex);
		}

		return bRetval;
	}

	@Override
	public boolean isDocumentTypeUsed(YFSContext env, String documentType, String baseDocumentType)
	{
		PLTQueryBuilder qry = new PLTQueryBuilder(false);
		YFCEntityDBHome entityDBHome = null;
		// Only two base document types are handled, each mapped to its own table and DB home; any
		// other value returns false without touching the database.
		if(YFCObject.equals("0001", baseDocumentType)) {
			qry.append(" SELECT "+YFSEntityDBHome.YANTRA_IDENTIFIER+" 'X' REC_IND FROM YFS_ORDER_HEADER ");
			entityDBHome = YFS_Order_HeaderDBHome.getInstance();
		}
		else if(YFCObject.equals("1001", baseDocumentType)) {
			qry.append(" SELECT "+YFSEntityDBHome.YANTRA_IDENTIFIER+" 'X' REC_IND FROM YFS_LOAD ");
			entityDBHome = YFS_LoadDBHome.getInstance();
		}
		else {
			return false;
		}

		// The DOCUMENT_TYPE filter is appended after the branch, so it applies to whichever of the
		// two tables was chosen.
		qry.appendWHERE().appendString("DOCUMENT_TYPE", "=", documentType);

		boolean bRetval = false;

		try
		{
			Connection oCon = YSCExecuteSqlUtil.getConnectionForEntity(env, entityDBHome);

			try (Statement oSt = oCon.createStatement();
				ResultSet oRS = oSt.executeQuery(qry.getReadableWhereClause(true))) {
				if(oRS.next()) {
					bRetval = true;
				}
			}

		}
		catch( Exception ex ) {
			// Connection and SQL failures surface as YFCException rather than as a false result.
			throw new YFCException(ex);
		}

		return bRetval;

	}

	/**
	 * This method will return status for a order lines.
	 * @param env YFSContext
	 * @param inDoc input document
	 * @return the order line status list document
	 */
	@Override
	public Document getDocumentLineStatusList(YFSContext env, Document inDoc) 
	{
		cat.beginTimer("YFSDocumentManagerImpl:getDocumentLineStatusList");
		try
		{
			YFCDocument outDoc = null;
			// Unlike the other getters, no output document is created first and no locale is
			// applied; the handler's document is returned as it is.
			YFSOrderLineStatusList oDocStsList = new YFSOrderLineStatusList();
			outDoc = oDocStsList.getDocumentLineStatusList(env, YFCDocument.getDocumentFor(inDoc));			
			return outDoc.getDocument();
		}
		finally
		{
			cat.endTimer("YFSDocumentManagerImpl:getDocumentLineStatusList");
		}
	}
	@Override
	public Document changeDocument(YFSContext env, Document inXML)
	{
		cat.beginTimer("YFSDocumentManagerImpl:changeDocument");
		try
		{
			// The output document gets the caller's locale before changeOrder fills it.
			YFCDocument outDoc = YFCDocument.createDocument();
			outDoc.setLocale(env.getYFCLocale());

			// changeOrder fills outDoc in place; its locale is set once more below, after the
			// change, before the DOM is returned.
			YFSManageOrder.changeOrder(env, YFCDocument.getDocumentFor(inXML), outDoc);

			if(outDoc==null)
			return null;

			outDoc.setLocale(env.getYFCLocale());
			return outDoc.getDocument();
		}
		finally
		{
			cat.endTimer("YFSDocumentManagerImpl:changeDocument");
		}
	}
	@Override
	public Document repriceOrder(YFSContext env, Document inXML)
	{
		cat.beginTimer("YFSDocumentManagerImpl:repriceOrder");
		try
		{
			YFCDocument outDoc = YFCDocument.createDocument();
			outDoc.setLocale(env.getYFCLocale());

			// Repricing follows the same pattern as changeDocument: the prepared output document
			// is filled in place, then its locale is set again.
			YFSManageOrder.repriceOrder(env, YFCDocument.getDocumentFor(inXML), outDoc);

			if(outDoc==null)
			return null;

			outDoc.setLocale(env.getYFCLocale());
			return outDoc.getDocument();
		}
		finally
		{
			cat.endTimer("YFSDocumentManagerImpl:repriceOrder");
		}
	}

	@Override
	public Document changeDocumentRelease(YFSContext env, Document inXML)
	{
		cat.beginTimer("YFSDocumentManagerImpl:changeDocumentRelease");
		try
		{
			YFCDocument outDoc = null;
			YFSChangeOrderRelease o = new YFSChangeOrderRelease();
			// The release handler returns its own document; a null result is passed back to the
			// caller as null, and no locale is applied.
			outDoc = o.changeDocumentRelease(env, YFCDocument.getDocumentFor(inXML));
			return ((outDoc==null) ? null : outDoc.getDocument());
		}
		finally
		{
			cat.endTimer("YFSDocumentManagerImpl:changeDocumentRelease");
		}
	}

	@Override
	public Document confirmDraftOrder(YFSContext env, Document inXML)
	{
		cat.beginTimer("YFSDocumentManagerImpl:confirmDraftOrder");
		try
		{
			YFCDocument outDoc = null;
			// confirmDraftOrder is static and returns the result; a null result becomes a null
			// return.
			outDoc = YFSConfirmDraftOrder.confirmDraftOrder(env, YFCDocument.getDocumentFor(inXML));
			return ((outDoc==null) ? null : outDoc.getDocument());
		}
		finally
		{
			cat.endTimer("YFSDocumentManagerImpl:confirmDraftOrder");
		}
	}

	@Override
	public Document copyOrder(YFSContext env, Document inXML)
	{
		cat.beginTimer("YFSDocumentManagerImpl:copyOrder");
		try
		{
			new YFSCopyOrder();
			YFCDocument outDoc = YFCDocument.createDocument();
			outDoc.setLocale(env.getYFCLocale());

			new YFSManageOrder();
			// copyOrder fills the prepared outDoc in place, as createOrder does.
			YFSManageOrder.copyOrder(env, YFCDocument.getDocumentFor(inXML), outDoc);
			
			return ((outDoc==null) ? null : outDoc.getDocument());
		}
		finally
		{
			cat.endTimer("YFSDocumentManagerImpl:copyOrder");
		}
	}

	@Override
	public Document createChainedOrder(YFSContext env, Document inXML)
	{
		cat.beginTimer("YFSDocumentManagerImpl:createChainedOrder");
		try
		{
			YFCDocument outDoc = null;
			// The chained order is created through a static call; a null result is returned as
			// null.
			outDoc = YFSCreateChainedOrder.createChainedOrder(env, YFCDocument.getDocumentFor(inXML));
			return ((outDoc==null) ? null : outDoc.getDocument());
		}
		finally
		{
			cat.endTimer("YFSDocumentManagerImpl:createChainedOrder");
		}
	}

	@Override
	public Document createDerivedOrder(YFSContext env, Document inXML)
	{
		cat.beginTimer("YFSDocumentManagerImpl:createDerivedOrder");
		try
		{
			YFSCreateDerivedOrder oCreateDerivedOrder = new YFSCreateDerivedOrder();
			YFCDocument outDoc = null;
			// A fresh YFSCreateDerivedOrder is built for each call, so no handler state carries
			// over between requests.
			outDoc = oCreateDerivedOrder.createDerivedOrder(env, YFCDocument.getDocumentFor(inXML));
			return ((outDoc==null) ? null : outDoc.getDocument());
		}
		finally
		{
			cat.endTimer("YFSDocumentManagerImpl:createDerivedOrder");
		}
	}

	@Override
	public Document sendOrder(YFSContext env, Document inXML)
	{
		cat.beginTimer("YFSDocumentManagerImpl:sendOrder");
		try
		{
			YFSSendOrder oSendOrder = new YFSSendOrder();
			YFCDocument outDoc = null;
			// A fresh YFSSendOrder is built for each call; its result is unwrapped, and a null
			// result stays null.
			outDoc = oSendOrder.sendOrder(env, YFCDocument.getDocumentFor(inXML));
			return ((outDoc==null) ? null : outDoc.getDocument());
		}
		finally
		{
			cat.endTimer("YFSDocumentManagerImpl:sendOrder");
		}
	}
}
