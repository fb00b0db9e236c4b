/*
 * Finds receipt headers that match an input Receipt document. Unless a raw query is asked for, it
 * keeps only those whose status and pipeline match a pickup status for the given transaction. The
 * List overloads return the matched YFS_Receipt_Header objects directly. The document-only
 * overload first validates the input, then renders the matches into a Receipts document through
 * the findReceipt API template. processFindReceipt builds a filter element, asks the current or
 * history header home for a where clause and a row list, collects the distinct pipeline keys,
 * fetches pickup statuses from the workflow manager and filters the rows against them.
 */
package com.pelmevel.omp.business.receipts;

import com.pelmevel.shared.dbclasses.YFS_Receipt_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receipt_Header_HDBHome;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSPipelineStatusStruct;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Holds no per-call state, only the shared logger and the single eagerly created instance, so one
 * object serves every caller.
 */
public class YFSFindReceipt implements YFSAPILiterals, YFSConsts, YFSErrors

{

	static private YFCLogCategory  cat = YFCLogCategory.instance(YFSFindReceipt.class);

	/**
	 * Created at class load; the private constructor below leaves getInstance as the only way to
	 * reach an instance.
	 */
	private static YFSFindReceipt _instance = new YFSFindReceipt();

	private YFSFindReceipt() {
	}

	public static synchronized YFSFindReceipt getInstance() {
		return _instance;
	}




	/**
	 * Runs the full pickup-filtered search on current (non-history) headers and turns the result
	 * into the output document.
	 */
	public YFCDocument findReceipt(YFSContext oCtx, YFCDocument inDoc) {

		List oReceiptList = null;

		// Must run before getDocumentElement is used, because a null document or root is reported
		// here as YCP0042.
		validateInputXML(oCtx, inDoc, "Receipt");
		YFCElement inDocElem = inDoc.getDocumentElement();

		//process the APIS and get the output list of Receipt

		oReceiptList = processFindReceipt(oCtx, inDocElem, false);

		return processReceiptList(oCtx, inDoc.getDocumentElement(), oReceiptList);
	}


	/**
	 * Same as the four-argument form with the not-in-pickup error switched off.
	 */
	public List findReceipt(YFSContext oCtx, YFCDocument inDoc, String sTransactionId) {
		return findReceipt(oCtx,inDoc,sTransactionId,false);
	}


	public List findReceipt(YFSContext oCtx, YFCDocument inDoc, String sTransactionId, boolean bThrowErrorIfNotInPickup) {

		// Writes the given transaction onto the caller's own root element, overwriting any value
		// already there, because processFindReceipt reads TransactionId back from that element.
		inDoc.getDocumentElement().setAttribute("TransactionId",sTransactionId);
		YFCElement inDocElem = inDoc.getDocumentElement();

		return processFindReceipt(oCtx, inDocElem,false,false,bThrowErrorIfNotInPickup);

	}

	/**
	 * With bQuery true the raw database rows come back with no pickup filtering; with false the
	 * result is pickup-filtered like the other overloads.
	 */
	public List findReceipt(YFSContext oCtx, YFCDocument inDoc, boolean bQuery)
	{
		return processFindReceipt(oCtx,inDoc.getDocumentElement(),false,bQuery,false);
	}


	public List findReceipt(YFSContext oCtx, YFCDocument inDoc, boolean bHistory,boolean bQuery)
	{
		return processFindReceipt(oCtx,inDoc.getDocumentElement(),bHistory,bQuery,false);
	}

	private List processFindReceipt(YFSContext oCtx, YFCElement inDocElem, boolean bHistory)
	{
		return processFindReceipt(oCtx, inDocElem, bHistory,false,false);
	}

	/**
	 * bHistory picks the history header tables, bQuery skips pickup filtering, and
	 * bThrowErrorIfNotInPickup turns "rows found but none in pickup" into an exception.
	 */
	private List processFindReceipt(YFSContext oCtx, YFCElement inDocElem, boolean bHistory, boolean bQuery, boolean bThrowErrorIfNotInPickup)
	{
		List oList = null;
		List oValidReceiptList = null;
		List oPipelineList = new ArrayList();

		// May be empty; it is used only for the pickup lookup and the error attributes.
		String sTransactionId = inDocElem.getAttribute("TransactionId");

		// The filter gets the root attributes plus at most one rebuilt Shipment child, so any
		// other child elements of the input never reach the where clause.
		YFCElement tempInDocElem = YFCDocument.createDocument("Receipt",oCtx.getYFCLocale()).getDocumentElement();
		tempInDocElem.setAttributes(inDocElem.getAttributes());

		YFCNodeList oNodeList = null;

		// Only the first Shipment element found is used.
		oNodeList = inDocElem.getElementsByTagName("Shipment");
		if(!YFCObject.isVoid(oNodeList) && oNodeList.getLength()>0)
		{
			YFCElement inShipmentElem = (YFCElement)oNodeList.item(0);

			YFCElement shipmentElem = tempInDocElem.createChild("Shipment");
			// Precedence is ShipmentKey alone, then the ShipmentNo/ShipNode/SellerOrganizationCode
			// triple when all three are set, else every attribute as given. Example: ShipmentKey
			// K1 with ShipmentNo S1 filters on K1 only.
			if(!YFCObject.isVoid(inShipmentElem.getAttribute("ShipmentKey")))
				shipmentElem.setAttribute("ShipmentKey",inShipmentElem.getAttribute("ShipmentKey"));
			else if(!YFCObject.isVoid(inShipmentElem.getAttribute("ShipmentNo")) && !YFCObject.isVoid(inShipmentElem.getAttribute("ShipNode")) && !YFCObject.isVoid(inShipmentElem.getAttribute("SellerOrganizationCode")) )
			{
				shipmentElem.setAttribute("ShipmentNo",inShipmentElem.getAttribute("ShipmentNo"));
				shipmentElem.setAttribute("ShipNode",inShipmentElem.getAttribute("ShipNode"));
				shipmentElem.setAttribute("SellerOrganizationCode",inShipmentElem.getAttribute("SellerOrganizationCode"));
			}
			else
				shipmentElem.setAttributes(inShipmentElem.getAttributes());
		}

		YFCQueryBuilder.EntityNode oNode = null;
		// The same home must build the clause and run the list, so both steps branch on bHistory.
		if(bHistory)
			 oNode = YFS_Receipt_Header_HDBHome.getInstance().getWhereClauseNodePS(oCtx,tempInDocElem);
		else
			 oNode = YFS_Receipt_HeaderDBHome.getInstance().getWhereClauseNodePS(oCtx,tempInDocElem);

		YFCQueryBuilder oQB = new YFCQueryBuilder();
		PLTQueryBuilder sWhereClause = oQB.getWhereClausePS(oNode);

		cat.debug("The Where Clause: "+sWhereClause.getReadableWhereClause());

		// Integer.MAX_VALUE leaves the row count uncapped.
		if(bHistory)
			oList = YFS_Receipt_Header_HDBHome.getInstance().listWithWhere(oCtx,sWhereClause, Integer.MAX_VALUE);
		else
			oList = YFS_Receipt_HeaderDBHome.getInstance().listWithWhere(oCtx,sWhereClause, Integer.MAX_VALUE);


		if(bQuery)
			return oList;

		//For each receipt get the pipeline

		List oPipelineKeyList = getUniquePipelineList(oList);
	   	// The pickup statuses are requested once for the distinct pipeline keys, not once per
	   	// receipt; oPipelineList is passed in as a new empty list.
	   	List oPipelineStatusList = YFSWorkFlowManager.getPickupStatus(oCtx, oPipelineKeyList, oPipelineList, sTransactionId);
	   	oValidReceiptList = getValidReceiptCollection(oList,oPipelineStatusList);

	   	// No rows at all returns an empty list without error. Rows that all fail the pickup match
	   	// throw YFS10534, and receipt details are added only when exactly one row matched.
	   	if(bThrowErrorIfNotInPickup && oList.size()>0 && oValidReceiptList.size()==0)
	   	{
	   		YFCException yex = new YFCException("YFS10534");
	   		yex.setAttribute("TransactionId",sTransactionId);

	   		cat.debug("DBList for criterion is: "+oList.size());
	   		if(oList.size()==1)
	   		{
	   			YFS_Receipt_Header oReceipt = (YFS_Receipt_Header)oList.get(0);
	   			yex.setAttribute("ReceiptHeaderKey", oReceipt.getReceipt_Header_Key());
	   			yex.setAttribute("ReceiptNo", oReceipt.getReceipt_No());
	   			yex.setAttribute("ReceivingNode", oReceipt.getReceivingNode_Key());
	   			yex.setAttribute("ShipmentKey", oReceipt.getShipment_Key());
	   			yex.setAttribute("Status", oReceipt.getStatus());
	   		}
	   		throw yex;
	   	}

	   	return oValidReceiptList;

	}



	/**
	 * A null list yields a bare Receipts root with no TotalNumberOfRecords. The timer is closed in
	 * finally, so it ends even when rendering throws.
	 */
	private YFCDocument processReceiptList(YFSContext oCtx, YFCElement inDocElem, List oReceiptList)
	{
		cat.beginTimer("<<<<<-----  YFSFindReceipt.processReceiptList   ----->>>>>");
		try
		{

			YFCDocument outDoc = YFCDocument.createDocument("Receipts");
			outDoc.setLocale(oCtx.getYFCLocale());

			if(oReceiptList == null)
				return outDoc;

			YFCElement outDocElem = outDoc.getDocumentElement();
			// May be null when no template is found, and it is passed to getXML as is.
			YFCElement template =  getFindReceiptTemplate(oCtx, inDocElem);

			for(int i=0;i<oReceiptList.size();i++)
			{
				YFS_Receipt_Header oReceipt = (YFS_Receipt_Header) oReceiptList.get(i);
				YFCElement ReceiptElem = oReceipt.getXML(outDoc, template );
				outDocElem.appendChild(ReceiptElem);
			}
			// Counts the receipts rendered, which are the pickup-filtered ones, not the raw
			// database rows.
			outDocElem.setAttribute("TotalNumberOfRecords",oReceiptList.size());

			return outDoc;
		}
		finally
			{
				cat.endTimer("<<<<<-----  YFSFindReceipt.processReceiptList   ----->>>>>");
			}

	}



	/**
	 * Duplicate keys collapse: receipts on pipelines P1, P1 and P2 give two keys. The list order
	 * follows HashSet iteration, not receipt order.
	 */
	public static List getUniquePipelineList(List oReceiptList)
	{
		cat.beginTimer("<<<<<-----  YFSFindReceipt.getUniquePipelineList   ----->>>>>");
		try
		{
		   HashSet oPipeLineKeySet = new HashSet();


		   for(int i=0; i<oReceiptList.size(); i++)
		   {
			  YFS_Receipt_Header oReceipt = (YFS_Receipt_Header)oReceiptList.get(i);

              oPipeLineKeySet.add(oReceipt.getPipeline_Key());
              cat.debug(" Pipeline key " + oReceipt.getPipeline_Key());
		   }
		   List oPipeLineKeyList = new ArrayList();

		   oPipeLineKeyList.addAll(oPipeLineKeySet);

		   return oPipeLineKeyList;
		}
		finally
		{
			cat.endTimer("<<<<<-----  YFSFindReceipt.getUniquePipelineList   ----->>>>>");
		}

	}


	/**
	 * Keeps the input order, and the break adds each receipt at most once even when several pickup
	 * entries match. Example: a receipt in status 1100 on P1 is kept if some entry is (1100, P1),
	 * and dropped if the only entry is (1100, P2). Cost grows as receipts times pickup entries.
	 */
	public static List getValidReceiptCollection(List oReceiptList, List oPipelinePickupStatusList)
	{
			cat.beginTimer("<<<<<-----  YFSFindReceipt.getValidReceiptCollection   ----->>>>>");
			try
			{
				//Keep each receipt whose status and pipeline match one of the pickup statuses
				List oOutputReceiptList = new ArrayList();

				for(int i=0; i<oReceiptList.size(); i++)
				{
					YFS_Receipt_Header oReceipt = (YFS_Receipt_Header)oReceiptList.get(i);
					for(int j=0; j<oPipelinePickupStatusList.size(); j++)
					{
						YFSPipelineStatusStruct oPickup = (YFSPipelineStatusStruct)oPipelinePickupStatusList.get(j);
						cat.debug(" oPickup (Status,Pipeline) "
								+ oPickup.sDropStatus
								+ ","
								+ oPickup.sPipelineKey);
						cat.debug(" Receipt (Status,Pipeline) "
								+ oReceipt.getStatus()
								+ ","
								+ oReceipt.getPipeline_Key());

						if(YFCUtils.equals(oPickup.sDropStatus, oReceipt.getStatus()) && YFCUtils.equals(oPickup.sPipelineKey, oReceipt.getPipeline_Key()))
						{
								oOutputReceiptList.add(oReceipt);
								break;
						}
					}
				}

				return oOutputReceiptList;
			}
		finally
		{
			cat.endTimer("<<<<<-----  YFSFindReceipt.getValidReceiptCollection   ----->>>>>");
		}
	}


	/**
	 * Looks up the findReceipt template for the input's owner document and returns its first
	 * Receipt element; a missing template or root gives null.
	 */
	private YFCElement getFindReceiptTemplate(YFSContext oCtx, YFCElement inDocElem)
    {
		String apiName = "findReceipt";

        YFCDocument oTemplate = YCPTemplateManager.getInstance().getAPITemplate(oCtx, apiName,
                 inDocElem.getOwnerDocument(), null);

        YFCElement templateElem = oTemplate == null ? null : oTemplate.getDocumentElement();
    	YFCNodeList oNode = templateElem == null ? null : templateElem.getElementsByTagName("Receipt");
    	YFCElement template =  oNode == null ? null : (YFCElement)oNode.item(0);

    	return template;
    }

	//Validate the fields in the input document required for findReceipt

	private void validateInputXML(YFSContext oEnv,YFCDocument inDoc,String rootNodeName)
			throws YFCException {

		// Checks run in order and the first failure is thrown: document and root presence, root
		// tag name (YCP0042), then DocumentType, ReceivingNode and TransactionId (YCP0046,
		// carrying the missing attribute's name).
		if (inDoc == null || inDoc.getDocumentElement() == null)
				throw new YFCException("YCP0042");

			// The error's attribute names come from YFSSystem.getString lookups, while their
			// values are the expected and actual tag names.
			if (!YFCObject.equals(inDoc.getDocumentElement().getTagName(), rootNodeName)) {
				YFCException yex = new YFCException("YCP0042");
				yex.setAttribute(YFSSystem.getString(oEnv, "Expected_Node"), rootNodeName);
				yex.setAttribute(YFSSystem.getString(oEnv, "Found_Node"), inDoc
						.getDocumentElement().getTagName());
				throw yex;
			}

			if (YFCObject.isVoid(inDoc.getDocumentElement().getAttribute(
					"DocumentType"))) {
				YFCException ex = new YFCException("YCP0046");
				ex.setAttribute("DocumentType", "");
				throw ex;
			}

			if (YFCObject.isVoid(inDoc.getDocumentElement().getAttribute(
					"ReceivingNode"))) {
				YFCException ex = new YFCException("YCP0046");
				ex.setAttribute("ReceivingNode", "");
				throw ex;
			}

			if (YFCObject.isVoid(inDoc.getDocumentElement().getAttribute("TransactionId"))) {
				YFCException ex = new YFCException("YCP0046");
				ex.setAttribute("TransactionId", "");
				throw ex;
			}

	}


	/**
	 * Sample driver that builds a Receipt input carrying the three required attributes, then
	 * prints the input before and after the call and the output.
	 */
	public static void main(String[] args) throws Exception
    {

        YFSFindReceipt oMRcpt = YFSFindReceipt.getInstance();
        YFSContext oCtx = new YCPContext("sampleuser", "sampleuser");

        YFCDocument outDoc = YFCDocument.createDocument("Receipt");
        // Replaced by the findReceipt result below.
        YFCDocument outDoc2 = YFCDocument.createDocument();

        YFCElement outDocElem = outDoc.getDocumentElement();
        outDocElem.setAttribute("DocumentType","0005");
        outDocElem.setAttribute("TransactionId","START_RECEIPT.0005");
        outDocElem.setAttribute("ReceivingNode","BUYER1_NODE1");
        outDocElem.setAttribute("ReleaseNo","");

        System.out.println("Input Before" +outDoc.getDocumentElement());
        outDoc2 = oMRcpt.findReceipt(oCtx, outDoc);
        System.out.println("Input After" +outDoc.getDocumentElement());
        System.out.println("Output" +outDoc2.getDocumentElement());
    }


}
