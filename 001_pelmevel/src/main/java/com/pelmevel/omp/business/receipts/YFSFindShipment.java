package com.pelmevel.omp.business.receipts;

import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_HDBHome;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSPipelineStatusStruct;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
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

public class YFSFindShipment implements YFSAPILiterals,YFSConsts,YFSErrors
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSFindShipment.class);
	private static YFSFindShipment _instance = new YFSFindShipment();

	/**
	* Private empty constructor.
	*/
	private YFSFindShipment()
	{
	}

	/**
	* Returns the singleton instance of this class.
	**/
	public static synchronized YFSFindShipment getInstance(){
		return _instance;
	}
	/**
	* Finds shipment based on the criteria provided.
	*
	* @param oCtx context.
	* @param inDoc input document.
	*/
	public YFCDocument findShipment(YFSContext oCtx, YFCDocument inDoc)
	{
		List oShipmentList = null;
		validateInputXML(oCtx, inDoc,"Shipment");
		YFCElement inDocElem = inDoc.getDocumentElement();
		oShipmentList = processFindShipment(oCtx, inDocElem,false, false,false);
		return processShipmentList(oCtx, inDoc.getDocumentElement(), oShipmentList);
	}

	/**
	* Finds shipment based on the criteria provided.
	*
	* @param oCtx context.
	* @param inDoc input document.
	* @param sTransactionId transaction id.
	*/
	public List findShipment(YFSContext oCtx, YFCDocument inDoc,String sTransactionId)
	{
		return findShipment(oCtx,inDoc,sTransactionId,false);
	}

	/**
	* Finds shipment based on the criteria provided.
	*
	* @param oCtx context.
	* @param inDoc input document.
	* @param sTransactionId transaction id.
	* @param bThrowErrorIfNotInPickup if true and if no shipments in pickup status are found then throws appropriate error.
	*/
	public List findShipment(YFSContext oCtx, YFCDocument inDoc,String sTransactionId,boolean bThrowErrorIfNotInPickup)
	{
		// This writes TransactionId onto the caller's own document, and processFindShipment then
		// reads it back from there.
		inDoc.getDocumentElement().setAttribute("TransactionId",sTransactionId);
		YFCElement inDocElem = inDoc.getDocumentElement();
		return processFindShipment(oCtx, inDocElem,false, false,bThrowErrorIfNotInPickup);
	}

	/**
	* Processes the query.
	* @param oCtx context.
	* @param inDoc input document.
	* @param bHistory if true finds in history.
	* @param bQueryOnly if true only executes query and doesn't perform other processing.
	*/
	public List processFindShipment(YFSContext oCtx,YFCDocument inDoc, boolean bHistory, boolean bQueryOnly)
	{
		return processFindShipment(oCtx,inDoc.getDocumentElement(),bHistory,bQueryOnly, false);
	}

	/**
	* Returns the where clause based on the shipment attributes.
	*
	* @return where clause
	*/
	private PLTQueryBuilder getShipmentWhereClause(YFCElement tempInDocElem)
	{
		PLTQueryBuilder sWhereClause1 = new PLTQueryBuilder();
		// The false argument stops this builder from emitting its own default where prefix, so it
		// can be appended into another builder.
		PLTQueryBuilder sWhere = new PLTQueryBuilder(false);        // boolean used to suppress the default where clause

		// ShipmentKey takes precedence; the ShipmentNo path is used only when all three of its
		// attributes are non-void, and a partial triple adds nothing.
		if (!YFCObject.isVoid(tempInDocElem.getAttribute("ShipmentKey")))
		{
			sWhere.appendString("SHIPMENT_KEY", "=", tempInDocElem.getAttribute("ShipmentKey"));
		}
		else if (!YFCObject.isVoid(tempInDocElem.getAttribute("ShipmentNo"))
				&& !YFCObject.isVoid(tempInDocElem.getAttribute("ShipNode")) && !YFCObject.isVoid(tempInDocElem.getAttribute("SellerOrganizationCode")))
		{
			sWhere.appendString("SHIPMENT_NO", "=", tempInDocElem.getAttribute("ShipmentNo"));
			sWhere.appendAND().appendString("SHIPNODE_KEY", "=", tempInDocElem.getAttribute("ShipNode"));
			sWhere.appendAND().appendString("SELLER_ORGANIZATION_CODE", "=", tempInDocElem.getAttribute("SellerOrganizationCode"));
		}

		// An empty condition is not appended, which leaves the returned builder empty so the
		// caller can tell no key criteria were given.
		if (sWhere.hasQueryAdded())
			sWhereClause1.appendQueryBuilder(sWhere);
			
		return sWhereClause1;
	}

	/**
	* Executes the query.
	* @param oCtx context.
	* @param inDocElem input document element.
	* @param bHistory if true finds in history.
	* @param bQueryOnly if true only executes query and doesn't perform other processing.
	* @param bThrowErrorIfNotInPickup if true and if no shipments in pickup status are found then throws appropriate error.
	*/
	private List processFindShipment(YFSContext oCtx, YFCElement inDocElem, boolean bHistory, boolean bQueryOnly,boolean bThrowErrorIfNotInPickup)
	{
		List oList = null;
		List oValidShipmentList = null;
		List oPipelineList=new ArrayList();

		// Query criteria are read from a fresh "Shipment" element that holds a copy of the
		// caller's attributes, so the where-clause builders never read the input element directly.
		YFCElement tempInDocElem = YFCDocument.createDocument("Shipment", oCtx.getYFCLocale()).getDocumentElement();
		tempInDocElem.setAttributes(inDocElem.getAttributes());

		String sTransactionId = inDocElem.getAttribute("TransactionId");


		// The result holds a key-based condition only when ShipmentKey is given, or when all of
		// ShipmentNo, ShipNode and SellerOrganizationCode are given; otherwise it is empty.
		PLTQueryBuilder whereClause = getShipmentWhereClause(tempInDocElem);

		if (bHistory)
		{
			// The generic attribute filter from the history home is added only when no key-based
			// condition was built, so ShipmentKey, or the ShipmentNo/ShipNode/seller triple,
			// overrides every other attribute.
			if(!whereClause.hasQueryAdded()){
				whereClause.appendWhereByDefault();
				whereClause.appendQueryBuilder(YFS_Shipment_HDBHome.getInstance().getWhereClausePS(tempInDocElem));
			}
			// Integer.MAX_VALUE removes the row cap here; MaximumRecords is applied only later,
			// when the output document is built.
			oList = YFS_Shipment_HDBHome.getInstance().listWithWhere(oCtx, whereClause , Integer.MAX_VALUE);
		}
		else
		{
			// This is the same rule as the history branch, but it uses the live shipment home's
			// filter.
			if(!whereClause.hasQueryAdded()){
				whereClause.appendWhereByDefault();
				whereClause.appendQueryBuilder(YFS_ShipmentDBHome.getInstance().getWhereClausePS(tempInDocElem));
			}
			oList	=	YFS_ShipmentDBHome.getInstance().listWithWhere(oCtx, whereClause, Integer.MAX_VALUE);
		}

		// Query-only callers get every matching row, with no pickup-status filtering.
		if (bQueryOnly)
			return oList;

		// At this point you have all the shipments,
		// Find now the unique pipeline keys
		List oPipelineKeyList = getUniquePipelineList(oList);
		// Now find status for all pipeline transactions
		List oPipelineStatusList = YFSWorkFlowManager.getPickupStatus(oCtx,oPipelineKeyList,oPipelineList, sTransactionId);
		// Now filter the initial list to a filtered list by comparing pipeline and shipment status
		oValidShipmentList = getValidShipmentCollection(oList, oPipelineStatusList);


		// If no rows fetched from DB or if there are valid shipments return
		if (bThrowErrorIfNotInPickup && oList.size() > 0 && oValidShipmentList.size() == 0)
		{
			// At this point you did find some rows but none were valid
			YFCException yex = new YFCException("OMP10004");
			yex.setAttribute("EntityName", YFS_Shipment.getTableCode());
			yex.setAttribute("TransactionId", sTransactionId);
			cat.debug("DBList for criterion is: "+oList.size());
			// Shipment identifiers are added to the error only when exactly one row matched, since
			// several rows have no single identity to report.
			if(oList.size()==1){
			YFS_Shipment oShipment=(YFS_Shipment)oList.get(0);
			yex.setAttribute("ShipmentKey", oShipment.getShipment_Key());
			yex.setAttribute("ShipmentNo", oShipment.getShipment_No());
			yex.setAttribute("ShipNode", oShipment.getShipnode_Key());
			yex.setAttribute("SellerOrganizationCode", oShipment.getSeller_Organization_Code());
			}
			throw yex;
		}

		return oValidShipmentList;
	}

	/**
	* Builds the output document from the shipments, using the user specified template attributes.
	*
	* @param oCtx context.
	* @param inDocElem input document element.
	* @param oShipmentList list of shipments.
	*/
	private YFCDocument processShipmentList(YFSContext oCtx, YFCElement inDocElem, List oShipmentList)
	{
		cat.beginTimer("<<<<<-----  YFSFindShipment.processShipmentList   ----->>>>>");
		try
		{
			YFCDocument outDoc = YFCDocument.createDocument("Shipments");
			outDoc.setLocale(oCtx.getYFCLocale());
			// A null list yields an empty "Shipments" root without a TotalNumberOfRecords
			// attribute.
			if (oShipmentList == null) return outDoc;
			YFCElement outDocElem = outDoc.getDocumentElement();
			YFCElement template = getFindShipmentTemplate(oCtx, inDocElem);

			int iShipmentListSize = oShipmentList.size();
			int maxRecords = inDocElem.getIntAttribute("MaximumRecords");
			// MaximumRecords of zero or less, or absent, means no cap; for example, 10 shipments
			// with MaximumRecords=3 output the first 3.
			if ((maxRecords > 0) && (maxRecords < iShipmentListSize)) iShipmentListSize = maxRecords;

			for (int i = 0; i < iShipmentListSize; i++)
			{
				YFS_Shipment oShipment = (YFS_Shipment) oShipmentList.get(i);
				YFCElement shipmentElem = oShipment.getXML(outDoc,template);
				outDocElem.appendChild(shipmentElem);
			}
			// This holds the count actually written after the cap, not the number of rows that
			// matched.
			outDocElem.setAttribute("TotalNumberOfRecords", iShipmentListSize);
			return outDoc;
		}
		finally
		{
			cat.endTimer("<<<<<-----  YFSFindShipment.processShipmentList   ----->>>>>");
		}
	}


	/**
	* Returns the unique pipeline keys from shipment list.
	*
	* @param oShipmentList shipment list.
	*/
	public static List getUniquePipelineList(List oShipmentList)
	{
		cat.beginTimer("<<<<<-----  YFSFindShipment.getUniquePipelineList   ----->>>>>");
		try
		{
			// The set removes duplicate pipeline keys, so the status lookup gets each pipeline
			// once; the order of the resulting list is not defined.
			HashSet oPipeLineKeySet = new HashSet();
			for (int i = 0; i < oShipmentList.size(); i++)
			{
				YFS_Shipment oShipment = (YFS_Shipment)oShipmentList.get(i);
				oPipeLineKeySet.add(oShipment.getPipeline_Key());
				cat.debug(" Pipeline key "+oShipment.getPipeline_Key());
			}

			List oPipeLineKeyList = new ArrayList();
			oPipeLineKeyList.addAll(oPipeLineKeySet);
			return oPipeLineKeyList;
		}
		finally
		{
			cat.endTimer("<<<<<-----  YFSFindShipment.getUniquePipelineList   ----->>>>>");
		}

	}

	/**
	* Returns shipment list filtered based on whether the pipeline is in pickup status.
	*
	* @param oShipmentList shipment list.
	* @param oPipelinePickupStatusList list of pipeline and shipment status.
	*/
	public static List getValidShipmentCollection(List oShipmentList, List oPipelinePickupStatusList)
	{
		cat.beginTimer("<<<<<-----  YFSFindShipment.getValidShipmentCollection   ----->>>>>");
		try
		{
			List oOutputShipmentList = new ArrayList();
			for (int i = 0; i < oShipmentList.size(); i++)
			{
				YFS_Shipment oShipment = (YFS_Shipment) oShipmentList.get(i);

				for (int j = 0; j < oPipelinePickupStatusList.size(); j++)
				{
					YFSPipelineStatusStruct oPickup = (YFSPipelineStatusStruct) oPipelinePickupStatusList.get(j);
					cat.debug(" oPickup (Status,Pipeline) "+oPickup.sDropStatus+","+oPickup.sPipelineKey);
					cat.debug(" Shipment (Status,Pipeline) "+oShipment.getStatus()+","+oShipment.getPipeline_Key());
					// A shipment is kept only when both its status and its pipeline key match the
					// same pickup entry; the break prevents it being added twice.
					if (YFCUtils.equals(oPickup.sDropStatus,oShipment.getStatus()) && YFCUtils.equals(oPickup.sPipelineKey,oShipment.getPipeline_Key()))
					{
						oOutputShipmentList.add(oShipment);
						break;
					}
				}
			}
			return oOutputShipmentList;
		}
		finally
		{
			cat.endTimer("<<<<<-----  YFSFindShipment.getValidShipmentCollection   ----->>>>>");
		}
	}

	/*
	 * Retrieve additional user specified attribute
	 */
	private YFCElement getFindShipmentTemplate(YFSContext oCtx, YFCElement inDocElem)
	{
		String apiName = "findShipment";
		YFCDocument oTemplate = YCPTemplateManager.getInstance().getAPITemplate(oCtx,
				apiName, inDocElem.getOwnerDocument(), null);
		YFCElement templateElem = oTemplate == null ? null : oTemplate.getDocumentElement();
		// The first "Shipment" element anywhere under the template is used; null at any step means
		// no custom template.
		YFCNodeList oNode = templateElem == null ? null : templateElem.getElementsByTagName("Shipment");
		YFCElement template = oNode == null ? null : (YFCElement) oNode.item(0);

		return template;

	}
	private void validateInputXML(YFSContext oEnv, YFCDocument inDoc,String rootNodeName)
	{
		if ((inDoc == null) || (inDoc != null && inDoc.getDocumentElement() == null))
		{
			throw new YFCException("YCP0042"); // Input XML was empty or null.
		}
		// The root tag must equal rootNodeName exactly, and the expected and found names are
		// reported with localized attribute keys.
		if (!YFCObject.equals(inDoc.getDocumentElement().getTagName(),rootNodeName))
		{
			YFCException yex = new YFCException("YCP0042");
			yex.setAttribute(YFSSystem.getString(oEnv,"Expected_Node"),rootNodeName);
			yex.setAttribute(YFSSystem.getString(oEnv,"Found_Node"),inDoc.getDocumentElement().getTagName());
			throw yex;
		}
		// DocumentType and TransactionId are both required and are checked in that order, so only
		// the first missing one is reported.
		if (YFCObject.isVoid(inDoc.getDocumentElement().getAttribute("DocumentType")))
		{
			YFCException ex = new YFCException("YCP0046");
			ex.setAttribute("DocumentType", "");
			throw ex;
		}
		if (YFCObject.isVoid(inDoc.getDocumentElement().getAttribute("TransactionId")))
		{
			YFCException ex = new YFCException("YCP0046");
			ex.setAttribute("TransactionId", "");
			throw ex;
		}
		return;
	}
	public static void main(String args[]) throws Exception
		{
			YFSFindShipment oMRcpt = YFSFindShipment.getInstance();
			YFSContext oCtx = new YCPContext("testuser", "testuser");

			YFCDocument outDoc = YFCDocument.createDocument("Shipment");
			YFCElement outDocElem = outDoc.getDocumentElement();
			outDocElem.setAttribute("DocumentType", "0005");
			outDocElem.setAttribute("TransactionId", "INCLUDE_IN_RECEIPT");
			outDocElem.setAttribute("ReceivingNode", "BUYER1_NODE1");
			outDocElem.setAttribute("ReleaseNo", "");

			outDoc = oMRcpt.findShipment(oCtx, outDoc);
			System.out.println(outDoc.getDocumentElement());
		}
}
