/*
 * Handles create, modify, cancel and manage requests for opportunity records, as well as detail
 * and list reads, all driven by XML documents. A manage request runs through determineApiAction,
 * getOpportunityFromDocument, processOpportunity and getOpportunityOutputDocument in that order.
 * The Action attribute picks a mode, and the record is loaded or created and overlaid with the
 * input. The record is then given an ID if needed, defaulted, validated, status-moved, synced to
 * its quotes, saved with its new notes, and announced with an ON_SUCCESS event. The integer mode
 * codes are shared by the validators and by getAPINameToUse, which maps a mode to the API name
 * whose configured template shapes the output.
 */
package com.pelmevel.omp.business.opportunity;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUpdate;
import com.pelmevel.shared.dbclasses.YFS_NotesDBHome;
import com.pelmevel.shared.dbclasses.YFS_OpportunityBase;
import com.pelmevel.shared.dbclasses.YFS_OpportunityDBHome;
import com.pelmevel.shared.dbclasses.YFS_Opportunity_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Customer_Contact;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Opportunity;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetOpportunityIDUE;

import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

/**
 *  This class manages the opportunity module. It provides the handler for the
 *  APIs create opportunity, modify opportunity, manage opportunity, opportunity
 *  details and opportunity list.
 */

public class OMPOpportunityManager
{
	/**
	 * Mode codes passed between the validators, the template lookup and getAPINameToUse; _STATUS
	 * and _CANCEL are public so other classes can pass them in.
	 */
	private final static int _CREATE = 1;
	private final static int _MODIFY = 2;
	private final static int _MANAGE = 3;
	private final static int _DETAIL = 4;
	private final static int _LIST	 = 5;
	public final static int _STATUS  = 6;
	public final static int _CANCEL  = 7;
	
	/**
	 * Name of the opportunity attribute that processOpportunity reads as the transaction ID for
	 * the create event.
	 */
	public static final String _TranID = "TransactionID";
	/**
	 * Boolean root attribute that switches getOpportunityList to the history list API.
	 */
	public static final String _ReadFromHistory = "ReadFromHistory" ;

	private YFCLogCategory cat = YFCLogCategory.instance(OMPOpportunityManager.class);

	/** This method handles the APIs createOpportunity and manageOpportunity
	 */
	public Document manageOpportunity(YFSContext oCtx, YFCDocument inDoc)
	{
		// The timer is closed in the finally block, so it ends even when any step throws a
		// YFCException.
		cat.beginTimer("manageOpportunity");
		try{
			// Step 1: Determine what type of request is being made. Create, 
			//	 Modify, Cancel or Manage.
			int mode = determineApiAction(inDoc);

			// Step 2: Get the Opportunity object for this operation.
			YFS_Opportunity oOpp = getOpportunityFromDocument(oCtx, inDoc, mode);

			// Step 3: Process this Opportunity. The processing could be 
			//	 creating a new opportunity, or managing an existing
			//	 opportunity.
			processOpportunity(oCtx, oOpp);

			// Step 4: Generate the output document. This document conforms to 
			// 	 the output template of the API.
			YFCDocument outDoc = getOpportunityOutputDocument(oCtx, inDoc, oOpp, mode);

			// The output is built from the opportunity after it was saved, so defaulted values
			// such as the enterprise code appear in it.
			return outDoc.getDocument();
		}
		finally{
			cat.endTimer("manageOpportunity");
		}
	}

	public Document getOpportunityList(YFSContext oCtx, YFCDocument inDoc)
	{
		cat.beginTimer("getOpportunityList");
		validateInputDocument(inDoc,_LIST);

		YFCElement root = inDoc.getDocumentElement();

		// A missing attribute is read as false here, so the live list API is the default.
		boolean bReadFromHistory = root.getBooleanAttribute(_ReadFromHistory);
		String sAPIToCall = bReadFromHistory?"listOpportunityH":"listOpportunity";

		YFCDocument outDoc = YFCDocument.createDocument();

		// The template is keyed by the input's DocumentType and EnterpriseCode; if either is
		// absent the template manager receives it as given.
		YFCDocument template = getOpportunityTemplate(oCtx, inDoc, root.getAttribute("DocumentType"), root.getAttribute("EnterpriseCode"), _LIST);
		outDoc = YCPEntityApi.getInstance().invoke(oCtx, sAPIToCall, inDoc,template.getDocumentElement());

		cat.endTimer("getOpportunityList");
		return outDoc.getDocument();
	}

	public Document getOpportunityDetails(YFSContext oCtx, YFCDocument inDoc)
	{
		cat.beginTimer("getOpportunityDetails");
		// For _DETAIL, validateInputDocument needs either OpportunityKey or all three of
		// DocumentType, EnterpriseCode and OpportunityID, else it throws YFS10364.
		validateInputDocument(inDoc, _DETAIL);

		YFCElement root = inDoc.getDocumentElement();

		YFCDocument outDoc = YFCDocument.createDocument();
		YFCDocument template = getOpportunityTemplate(oCtx, inDoc, root.getAttribute("DocumentType"), root.getAttribute("EnterpriseCode"), _DETAIL);
		
		// Passing true lets a record that exists only in history still be returned.
		YFS_Opportunity oOpp = getOpportunityObject(oCtx, root , true);

		if(YFCCommon.isVoid(oOpp))
		{
			YFCException ex = new YFCException("YCP0045");

			ex.setAttribute("OpportunityKey", root.getAttribute("OpportunityKey"));
			ex.setAttribute("OpportunityID", root.getAttribute("OpportunityID"));
			ex.setAttribute("EnterpriseCode", root.getAttribute("EnterpriseCode"));

			throw ex;
		}

		// The template decides which attributes and child elements of the opportunity are written
		// into the output.
		YFCElement outElm =  oOpp.getXML(outDoc, template.getDocumentElement());
		outDoc.appendChild(outElm);		

		cat.endTimer("getOpportunityDetails");
		return outDoc.getDocument();
	}

	private int determineApiAction(YFCDocument inDoc){
		// Any Action value other than CREATE, MODIFY or CANCEL leaves the mode as _MANAGE; for
		// example, Action "DELETE" or no Action at all yields 3.
		int mode = _MANAGE;

		YFCElement root = inDoc.getDocumentElement();
		if(!(YFCCommon.isVoid(root)))
		{
			// The request type is given by the Action value.
			String sAction = root.getAttribute("Action");

			if(YFCCommon.equals(sAction, "CREATE"))
				mode = _CREATE;
			else if(YFCCommon.equals(sAction, "MODIFY"))
				mode = _MODIFY;
			else if(YFCCommon.equals(sAction, "CANCEL"))
				mode = _CANCEL;
			else
				cat.debug("Defaulting to MANAGE");
		}
		else{
			cat.debug("Invalid mode passed in manageOpportunity API: Defaulting to MANAGE");
		}
		return mode;
	}

	/**
	 * Public entry for processing an opportunity object directly; the caller must already have
	 * filled it, since only the new-record flag decides between create and modify.
	 */
	public YFS_Opportunity processOpportunity(YFSContext oCtx, YFS_Opportunity oOpp)

	{
		cat.beginTimer("processOpportunity");
		
		// Process the Opportunity now
		int mode = (oOpp.isNewRecord() ? _CREATE : _MODIFY);

		YFS_Opportunity newOpp = manageOpportunity(oCtx, oOpp, mode);

		if(YFCCommon.equals(mode, _CREATE))
		{
			//	Raise ON_SUCCESS event for manageOpportunity 
			String sEventName = "ON_SUCCESS";
			// On create, the transaction ID comes from the opportunity's own TransactionID
			// attribute; if that is void, raiseOnSuccessEvent does nothing.
			raiseOnSuccessEvent(oCtx, oOpp, (String)oOpp.getAttribute(_TranID), sEventName ) ;
		}
		else if(YFCCommon.equals(mode,_MODIFY))
		{
			// If mode is MODIFY, Raise ON_SUCCESS of CHANGE_OPPORTUNITY 
			String sEventName = "ON_SUCCESS";
			// On modify, the transaction ID is resolved from the workflow setup for the document
			// type, fulfillment process type and the CHANGE_OPPORTUNITY transaction.
			String sTransactionID = YFSWorkFlowManager.getTransactionIdForDocumentType(oCtx,oOpp.getDocument_Type(),oOpp.getFulfillmentProcessType(), "CHANGE_OPPORTUNITY");
			raiseOnSuccessEvent(oCtx, oOpp, sTransactionID, sEventName ) ;
		}
		cat.endTimer("processOpportunity");
		return newOpp;
	}

	/**
	 * Runs the save pipeline; it is called only with _CREATE or _MODIFY, and every step mutates
	 * the same oOpp that is returned.
	 */
	private YFS_Opportunity manageOpportunity(YFSContext oCtx, YFS_Opportunity oOpp, int mode){

		cat.beginTimer("manageOpportunity");
		try{
			// Step 1: Validate the input as per the operation to be performed
			validateMandatedOpportunityAttributes(oOpp,mode);

			// Step 2: In case of create, generate the opportunity id if it
			//	 was not passed.
			if(YFCCommon.equals(mode, _CREATE))
			{
				// The ID is generated before defaults and validation; a caller-supplied
				// OpportunityID is kept as is.
				if(YFCCommon.isVoid(oOpp.getOpportunity_ID()))
				{
					getOpportunityID(oCtx, oOpp);
				}
			}

			// Step 3: Default all required data and collections.
			setOpportunityDefaults(oOpp);
			
			// Step 4: Validate Opportunity content
			validateOpportunity(oCtx, oOpp );

			// Step 5 : Move the opportunity status on create, or to 1000.030 on cancel.
			if(YFCCommon.equals(mode, _CREATE))
			{
				OMPOpportunityStatusManager oOSM = new OMPOpportunityStatusManager();
				// Null transaction and status arguments are passed for a new opportunity; the
				// status manager decides the initial status.
				oOSM.moveOpportunityStatus(oCtx, null, null, oOpp);
			} // if
			else if(YFCCommon.equals(oOpp.getAttribute("CANCEL"),"Y"))
			{
				OMPOpportunityStatusManager oOSM = new OMPOpportunityStatusManager();
				// Cancel moves the opportunity to status "1000.030" under the CHANGE_OPPORTUNITY
				// transaction before its quotes are synced and it is saved.
				oOSM.moveOpportunityStatus(oCtx, "CHANGE_OPPORTUNITY", "1000.030", oOpp);
			} // else if
			
			// Step 6 : syncAssociatedOpportunityObj
			syncAssociatedOpportunityObj(oCtx, oOpp);

			// Step 7: Update the Opportunity object and its collections.
			updateOpportunity(oCtx, oOpp);

			return oOpp;
		}
		finally{

			cat.endTimer("manageOpportunity");
		}

	}
	
	private void validateInputDocument(YFCDocument inDoc, int mode)
	{
		cat.beginTimer("validateInputDocument");

		try{
			// Fails with YFS10363 when there is no document, or when the root's lookup for
			// Opportunity elements is void.
			if(YFCCommon.isVoid(inDoc) || YFCCommon.isVoid(inDoc.getDocumentElement().getElementsByTagName("Opportunity")))
			{
				YFCException ex = new YFCException("YFS10363");
				throw ex;
			}

			YFCElement oElm = inDoc.getDocumentElement();

			// The early returns are order-dependent: list needs nothing more, create needs
			// EnterpriseCode, and manage needs OpportunityKey or EnterpriseCode.
			if(YFCCommon.equals(mode, _LIST)) return;
			if(YFCCommon.equals(mode, _CREATE) && !YFCCommon.isVoid(oElm.getAttribute("EnterpriseCode"))) return;
			if(YFCCommon.equals(mode, _MANAGE) && (!YFCCommon.isVoid(oElm.getAttribute("OpportunityKey")) || !YFCCommon.isVoid(oElm.getAttribute("EnterpriseCode"))) ) return;
			// Reaching here means create without EnterpriseCode, or another mode that lacks
			// OpportunityKey and also lacks any of DocumentType, EnterpriseCode or OpportunityID;
			// for example, MODIFY with only DocumentType and EnterpriseCode throws YFS10364.
			if(YFCCommon.equals(mode, _CREATE) || 
					(
							YFCCommon.isVoid(oElm.getAttribute("OpportunityKey")) && 
							(
									YFCCommon.isVoid(oElm.getAttribute("DocumentType")) || 
									YFCCommon.isVoid(oElm.getAttribute("EnterpriseCode")) || 
									YFCCommon.isVoid(oElm.getAttribute("OpportunityID"))
									) 									
							)
					)
			{
				YFCException ex = new YFCException("YFS10364");

				ex.setAttribute("OpportunityKey", oElm.getAttribute("OpportunityKey"));
				ex.setAttribute("EnterpriseCode", oElm.getAttribute("EnterpriseCode"));
				ex.setAttribute("DocumentType", oElm.getAttribute("DocumentType"));
				ex.setAttribute("DocumentType", oElm.getAttribute("DocumentType"));
				throw ex;
			}
		}
		finally{

			cat.endTimer("validateInputDocument");
		}

	}

	/**
	 * Repeats the identity check on the built object rather than on the input: create needs a
	 * document type and an enterprise code, and any other mode needs a key or all three of
	 * document type, enterprise code and ID.
	 */
	private void validateMandatedOpportunityAttributes(YFS_Opportunity oOpp, int mode){

		if(YFCCommon.equals(mode, _LIST)) return;
		if(YFCCommon.equals(mode, _CREATE) && !YFCCommon.isVoid(oOpp.getDocument_Type()) && !YFCCommon.isVoid(oOpp.getEnterprise_Code())) return;
		if(!YFCCommon.equals(mode, _CREATE) && (!YFCCommon.isVoid(oOpp.getOpportunity_Key())
				|| 
				( (!YFCCommon.isVoid(oOpp.getDocument_Type())) &&
						!YFCCommon.isVoid(oOpp.getEnterprise_Code()) &&
						!YFCCommon.isVoid(oOpp.getOpportunity_ID())))) return;

		// An error should be thrown in this case.
		YFCException ex = new YFCException("YFS10364");
		ex.setAttribute("OpportunityKey", oOpp.getOpportunity_Key());
		ex.setAttribute("EnterpriseCode", oOpp.getEnterprise_Code());
		ex.setAttribute("DocumentType", oOpp.getDocument_Type());
		throw ex;

	}
	
	/**
	 * Looks the record up by the key attributes on the given element; the history table is
	 * consulted only when requested and the live lookup found nothing, so a live row always wins.
	 */
	public YFS_Opportunity getOpportunityObject(YFSContext oCtx, YFCElement root, boolean readFromHistory)
	{
		cat.beginTimer("getOpportunityObject");
		// Check whether the incoming opportunity already exists or not.
		YFS_Opportunity oOpp = null;

		YFS_OpportunityDBHome oOppDB = YFS_OpportunityDBHome.getInstance();
		oOpp = oOppDB.selectWithKey(oCtx, root);

		// check in hdb if required .
		if(readFromHistory && YFCCommon.isVoid(oOpp))
		{
			YFS_Opportunity_HDBHome oOppHDB = (YFS_Opportunity_HDBHome) YFS_Opportunity_HDBHome.getInstance();
			oOpp = oOppHDB.selectWithKey(oCtx, root);
		}

		cat.endTimer("getOpportunityObject");
		return oOpp;
	}

	private YFS_Opportunity createOpportunityObj(YFSContext oCtx, YFCElement inDoc, int mode)
	{
		cat.beginTimer("createOpportunityObj");		
		YFS_Opportunity oOpp = null;

		// Only _MANAGE looks for an existing record; when none is found, manage falls through to
		// building a new one, which makes manage act as an upsert.
		if(YFCCommon.equals(mode, _MANAGE))
			oOpp = getOpportunityObject(oCtx, inDoc, false);

		if(YFCCommon.isVoid(oOpp))
		{
			oOpp = YFS_Opportunity.newInstance(oCtx);
			// A new object starts with document type "0020", which readXML may later replace with
			// the input's value.
			oOpp.setDocument_Type("0020");
		}
		else if(!YFCCommon.equals(mode, _MANAGE))
		{
			YFCException ex = new YFCException("YCP0051");

			ex.setAttribute("OpportunityKey", inDoc.getAttribute("OpportunityKey"));
			ex.setAttribute("OpportunityID", inDoc.getAttribute("OpportunityKey"));
			ex.setAttribute("EnterpriseCode", inDoc.getAttribute("EnterpriseCode"));

			throw ex;
		}
		cat.endTimer("createOpportunityObj");
		return oOpp;
	}

	private void getOpportunityID(YFSContext oCtx, YFS_Opportunity oOpp){

		cat.beginTimer("getOpportunityID");
		try{
			String sOppId = null;
			// The enterprise code is published as a user exit parameter before the exit is looked
			// up, so the exit can read it.
			oCtx.setUEParam("EnterpriseCode", oOpp.getEnterprise_Code());
			YFSGetOpportunityIDUE ueGetOppID = (YFSGetOpportunityIDUE)oCtx.getUserExit("yfs.ue.getOpportunityID.class"); 
			if(!YFCCommon.isVoid(ueGetOppID))
			{
				String sUEPropertyLiteral = "yfs.ue.getOpportunityID.class";
				// The exit's input is the opportunity rendered through the template named
				// getOpportunityID for this user exit property.
				YFCDocument ueTemplate = YCPTemplateManager.getInstance().getUserExitTemplateWithTemplateName(oCtx, sUEPropertyLiteral, "getOpportunityID");
				YFCDocument ueInDoc = YFCDocument.createDocument();				
				YFCElement ueInElm = oOpp.getXML(ueInDoc, ueTemplate.getDocumentElement());
				ueInDoc.appendChild(ueInElm);				
				Document ueDoc = ueGetOppID.getOpportunityID(oCtx.getEnvironment(), ueInDoc.getDocument());

				YFCElement ueOutElm = YFCDocument.getDocumentFor(ueDoc).getDocumentElement();

				sOppId = ueOutElm.getAttribute("OpportunityID");

				// A configured exit must return a non-void OpportunityID; there is no fall-back to
				// the built-in generator.
				if(YFCCommon.isVoid(sOppId))
				{
					YFCException ex = new YFCException("YFS10364");					
					ex.setAttribute("OpportunityID", sOppId);
					throw ex;
				}
			}
			else
			{
				// Without a configured user exit, the ID comes from the shared business generator.
				sOppId = YFSBusinessCommon.getOpportunityID(oCtx);
			}

			oOpp.setOpportunity_ID(sOppId);
		}
		catch (YFSUserExitException uex)
		{
			// User exit failures are rethrown as YCP0053, keeping the original stack trace for
			// diagnosis.
			YFCException ex = new YFCException("YCP0053");
			ex.setStackTrace(uex.getStackTrace());
			throw ex;
		}
		finally{
			cat.endTimer("getOpportunityID");
		}

	}

	private void validateOpportunity(YFSContext oCtx, YFS_Opportunity oOpp )
	{
		cat.beginTimer("validateOpportunity");
		// The enterprise code is validated first because it may be defaulted here, and the
		// document type check and error attributes use it.
		validateAndDefaultEnterpriseCode(oCtx,oOpp);
		validateDocumentType(oCtx, oOpp);
		validateBuyerOrganizationCode(oCtx,oOpp);
		validateCustomerContact(oCtx, oOpp);
		validateUserID(oCtx,oOpp);
		
		cat.endTimer("validateOpportunity");
	}

	private void validateCustomerContact(YFSContext oCtx, YFS_Opportunity oOpp) 
	{
		// The contact is checked only when an ID is given; a given ID that does not resolve to a
		// customer contact fails with YFS10319.
		if(!YFCCommon.isVoid(oOpp.getCustomer_Contact_ID()))
		{
			if (YFCCommon.isVoid(oOpp.getCustomer_Contact()) ) 
			{
				YFCException ex = new YFCException("YFS10319");
				ex.setAttribute("CustomerContactID", oOpp.getCustomer_Contact_ID());
				ex.setAttribute("BuyerOrganizationCode", oOpp.getBuyer_Organization_Code());
				ex.setAttribute("BillToID", oOpp.getBill_To_ID());
				ex.setAttribute("EnterpriseCode", oOpp.getEnterprise_Code());
				throw ex;
			}
		}
	}

	private void validateAndDefaultEnterpriseCode(YFSContext oCtx, YFS_Opportunity oOpp){

		cat.debug("<-------------- begin validateAndDefaultEnterpriseCode ------------->");

		// A blank enterprise code becomes "DEFAULT", which must still resolve to an enterprise
		// organization or YFS10113 is thrown.
		if(YFCCommon.isVoid(oOpp.getEnterprise_Code()))
			oOpp.setEnterprise_Code("DEFAULT");

		if(YFCCommon.isVoid(oOpp.getEnterpriseOrganization()))
		{
			YFCException ex = new YFCException("YFS10113");
			ex.setAttribute("EnterpriseCode", oOpp.getEnterprise_Code());
			throw ex;
		}

		cat.debug("<-------------- end validateAndDefaultEnterpriseCode ------------->");
	}

	private void validateBuyerOrganizationCode(YFSContext oCtx, YFS_Opportunity oOpp)
	{
		cat.debug("<-------------- begin validateBuyerOrganizationCode ------------->");

		// A buyer organization code is optional, but one that does not resolve to an organization
		// fails with YFS10368.
		if(!YFCCommon.isVoid(oOpp.getBuyer_Organization_Code()) && YFCCommon.isVoid(oOpp.getBuyerOrganization()))
		{
			YFCException ex = new YFCException("YFS10368");
			ex.setAttribute("BuyerOrganizationCode", oOpp.getBuyer_Organization_Code());

			throw ex;
		}
			

		cat.debug("<-------------- end validateBuyerOrganizationCode ------------->");
	}

	private void validateDocumentType(YFSContext oCtx, YFS_Opportunity oOpp)
	{
		cat.debug("<-------------- begin validateDocumentType ------------->");

		YFS_Document_Params oDoc = oOpp.getDocument();

		// The document type must resolve to document parameters for the opportunity, else YFS10367
		// is thrown.
		if(YFCCommon.isVoid(oDoc))
		{
			YFCException ex = new YFCException("YFS10367");
			ex.setAttribute("EnterpriseCode", oOpp.getEnterprise_Code());
			ex.setAttribute("DocumentType", oOpp.getDocument_Type());
			throw ex;
		}

		cat.debug("<-------------- end validateDocumentType ------------->");
	}

	private void validateUserID(YFSContext oCtx, YFS_Opportunity oOpp)
	{
		cat.debug("<-------------- begin validateUserID ------------->");

		// Owner and co-owner are each optional, but a given ID must resolve to a user; both
		// failures use YCP0084, and the owner is checked first.
		if(!YFCCommon.isVoid(oOpp.getOwner_User_ID()) && YFCCommon.isVoid(oOpp.getOwnerUser())){
			YFCException ex = new YFCException("YCP0084");
			ex.setAttribute("OwnerUserID", oOpp.getOwner_User_ID());
			throw ex;
		}

		if(!YFCCommon.isVoid(oOpp.getCo_Owner_User_ID()) && YFCCommon.isVoid(oOpp.getCoOwnerUser())){
			YFCException ex = new YFCException("YCP0084");
			ex.setAttribute("CoOwnerUserID", oOpp.getCo_Owner_User_ID());
			throw ex;
		}

		cat.debug("<-------------- end validateUserID ------------->");
	}

	private YFCDocument getOpportunityTemplate(YFSContext oCtx, YFCDocument inDoc, String DocType, String sEnterprise, int mode)
	{
		cat.beginTimer("getOpportunityTemplate");

		// The enterprise and document type are passed as lookup data so the template manager can
		// pick a template configured for that pair.
		YFCDataBuf oBuf = new YFCDataBuf();
		oBuf.append("EnterpriseCode", sEnterprise);
		oBuf.append("DocumentType", DocType);

		YFCDocument eTemplateToUse = YCPTemplateManager.getInstance().getAPITemplate(oCtx, getAPINameToUse(mode), inDoc,oBuf);

		cat.endTimer("getOpportunityTemplate");
		return eTemplateToUse;
	}

	/**
	 * Event templates are looked up by transaction ID and event name, together with the same
	 * enterprise and document type data as API templates.
	 */
	public static YFCDocument getOpportunityEventTemplate(YFSContext oCtx, String DocType, String sEnterprise, String sTranID, String sEventName)
	{
		YFCDataBuf oBuf = new YFCDataBuf();
		oBuf.append("EnterpriseCode", sEnterprise);
		oBuf.append("DocumentType", DocType);

		YFCDocument eTemplateToUse = YCPTemplateManager.getInstance().getEventTemplate(oCtx,sTranID, sEventName, oBuf);

		return eTemplateToUse;
	}

	public YFCDocument getOpportunityTemplate(YFSContext oCtx, YFCDocument inDoc, YFS_Opportunity oOpp, int mode)
	{
		return getOpportunityTemplate(oCtx, inDoc, oOpp.getDocument_Type(),oOpp.getEnterprise_Code(), mode);
	}
	
	private static String getAPINameToUse(int mode)
	{
		String sAPIName= null;

		switch(mode)
		{
		// Create, modify, manage and cancel all share the manageOpportunity template, so their
		// outputs have one shape.
		case _CREATE:
		case _MODIFY:
		case _MANAGE:
		case _CANCEL:
			sAPIName = "manageOpportunity";
			break;
		case _DETAIL:
			sAPIName = "getOpportunityDetails";
			break;
		case _LIST:
			sAPIName = "getOpportunityList";
			break;
		case _STATUS:
			sAPIName = "changeOpportunityStatus";
			break;
		default:
			sAPIName = "";
		}

		// Only a mode outside 1 to 6 reaches the default case; for example, mode 8 yields "" and
		// throws YFS10411.
		if(YFCCommon.isVoid(sAPIName))
			throw new YFCException("YFS10411");

		return sAPIName;		
	}

	private void raiseOnSuccessEvent(YFSContext oCtx, YFS_Opportunity oOpp, String sTransactionId, String sEventName)
	{
		cat.beginTimer("raiseONSuccessEvent");
		try
		{
			// With no transaction ID, no event is raised and nothing is thrown.
			if(!YFCCommon.isVoid(sTransactionId))
			{		
				// The key data buffer is taken from the opportunity and passed with the event.
				YFCDataBuf sKeyData = oOpp.getOpportunityDataBuf();

				YFSEventManager oEventManager = new YFSEventManager();
				// The event manager decides from the transaction's configuration whether
				// ON_SUCCESS needs raising at all; if not, no template is loaded.
				boolean bEventRequired = oEventManager.isRaiseEventReqd(oCtx, sTransactionId, "ON_SUCCESS");
				if(bEventRequired)
				{
					boolean isSuccessful = false;
					YFCDocument eventTemplate = getOpportunityEventTemplate(oCtx, oOpp.getDocument_Type(), oOpp.getEnterprise_Code(), sTransactionId, sEventName);
					// Once the event is required, a missing template is an error (YFS10429) rather
					// than a silent skip.
					if (YFCCommon.isVoid(eventTemplate) || YFCCommon.isVoid(eventTemplate.getDocumentElement())){
						YFCException ex = new YFCException("YFS10429");
						ex.setAttribute("Tranid", sTransactionId);
						ex.setAttribute("Event Name", "ON_SUCCESS");			
						throw ex;
					}

					YFCDocument inEventDoc = YFCDocument.createDocument();
					YFCElement eventElm = oOpp.getXML(inEventDoc, eventTemplate.getDocumentElement());
					inEventDoc.appendChild(eventElm);
					
					// A failed raise returns false and is only logged at debug level; it does not
					// abort the save already done.
					isSuccessful = oEventManager.raiseEvent(oCtx, sKeyData, inEventDoc, sTransactionId, "ON_SUCCESS", " ");

					if(cat.isDebugEnabled() && !isSuccessful)
					{
						cat.debug("Unable to raise on success event on create opportunity API.");
					}
				}
			}
		}
		finally
		{			
			cat.endTimer("raiseONSuccessEvent");
		}
	}
	
	private void updateOpportunity(YFSContext oCtx, YFS_Opportunity oOpp){ 
		// New notes are inserted before the opportunity and its loaded collections are saved
		// recursively.
		finalizeOpportunityObject(oCtx, oOpp) ;
		oOpp.updateRecursive();
	}

	public YFCDocument getOpportunityOutputDocument(YFSContext oCtx, YFCDocument inDoc, YFS_Opportunity oOpp, int mode)
	{
		YFCDocument outDoc = YFCDocument.createDocument();		
		// The template is keyed by the saved opportunity's document type and enterprise code, so a
		// defaulted "DEFAULT" enterprise is used here.
		YFCDocument template = getOpportunityTemplate(oCtx, inDoc, oOpp, mode);		
		YFCElement elmOut = oOpp.getXML(outDoc, template.getDocumentElement());		
		outDoc.appendChild(elmOut);
		return outDoc;
	}	
	
	private YFS_Opportunity getOpportunityFromDocument(YFSContext oCtx, YFCDocument inDoc, int mode)
	{			
		validateInputDocument(inDoc,mode);

		YFS_Opportunity oOpp = null;

		YFCElement inElem = inDoc.getDocumentElement();

		// Modify and cancel must target an existing record and fail with YCP0045 otherwise; create
		// and manage go through createOpportunityObj.
		if(!(YFCCommon.equals(mode, _CREATE)) && !(YFCCommon.equals(mode, _MANAGE))){
			oOpp = getOpportunityObject(oCtx, inElem, false);

			if(YFCCommon.isVoid(oOpp))
			{
				YFCException ex = new YFCException("YCP0045");

				ex.setAttribute("OpportunityKey", inElem.getAttribute("OpportunityKey"));
				ex.setAttribute("EnterpriseCode", inElem.getAttribute("EnterpriseCode"));
				ex.setAttribute("DocumentType", inElem.getAttribute("DocumentType"));

				throw ex;
			}
			// This transient flag is what the private manageOpportunity checks to move the status
			// for a cancel.
			if (YFCCommon.equals(mode,_CANCEL))
				oOpp.setAttribute("CANCEL","Y");
		}
		else
			oOpp = createOpportunityObj(oCtx, inElem, mode);

		// The input is read onto the object after it is loaded, so input values overwrite stored
		// ones and are later seen by hasAttributeChanged.
		oOpp.readXML(inElem);
		return oOpp;
	}

	private void syncAssociatedOpportunityObj(YFSContext oCtx, YFS_Opportunity oOpp) 
	{
		// Update the quotes' bill to id, team code, buyer organization and customer contact if the same attributes in the opportunity are changed. Only existing opportunities are checked for changes.
		propagateOrderHeaderObj(oCtx, oOpp);		
	}
	
		
	private void propagateOrderHeaderObj(YFSContext oCtx, YFS_Opportunity oOpp)
	{
		// Only an existing opportunity whose bill-to ID, team code, buyer organization code or
		// customer contact ID changed pushes values to its quotes.
		if(!oOpp.isNewRecord() && (oOpp.hasAttributeChanged("","BillToID") || oOpp.hasAttributeChanged("","TeamCode") || oOpp.hasAttributeChanged("","BuyerOrganizationCode") || oOpp.hasAttributeChanged("","CustomerContactID")))
		{
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString(YFS_Order_HeaderDBHome.getInstance().getColumnName("OpportunityKey"), "=", oOpp.getOpportunity_Key());
			
			String primaryQuoteKey = oOpp.getPrimary_Quote_Key();
			// Every order header linked to this opportunity key is listed, with no practical row
			// limit.
			List<YFS_Order_Header> lstQuote = YFS_Order_HeaderDBHome.getInstance().listWithWhere(oCtx, qry, Integer.MAX_VALUE);
			if(!lstQuote.isEmpty())
			{
				for (Iterator<YFS_Order_Header> i = lstQuote.iterator(); i.hasNext();) 
				{
					YFS_Order_Header oQuote = i.next();
					// When the primary quote is already loaded on the opportunity, that same
					// instance is updated instead of the freshly listed copy, keeping both views
					// of that row in step.
					if(oOpp.isPrimaryQuoteLoaded() && YFCObject.equals(oQuote.getPrimaryKey(), primaryQuoteKey))
					{
						oQuote = oOpp.getPrimaryQuote();
					}
					// Only the changed attributes are copied, so a quote keeps its own value for
					// any unchanged field.
					if(oOpp.hasAttributeChanged("","BillToID"))
					{
						oQuote.setBill_To_Id(oOpp.getBill_To_ID());
					}
					if(oOpp.hasAttributeChanged("","TeamCode"))
					{
						oQuote.setTeam_Code(oOpp.getTeam_Code());
					}
					if(oOpp.hasAttributeChanged("","BuyerOrganizationCode"))
					{
						oQuote.setBuyer_Organization_Code(oOpp.getBuyer_Organization_Code());
					}
					if(oOpp.hasAttributeChanged("","CustomerContactID"))
					{
						oQuote.setCustomer_Contact_ID(oOpp.getCustomer_Contact_ID());
					}
						// Each linked quote goes through the order management process, even when
						// the changes copied above leave its values the same.
						YFSManageOrder.processManageOrder(oCtx, oQuote);
					
				}
			}
		}		
	}
	
	private void finalizeOpportunityObject(YFSContext oCtx, YFS_Opportunity oOpp)
	{
		finalizeNotesObject(oCtx, oOpp);
	}
	
	public void finalizeNotesObject(YFSContext oCtx, YFS_Opportunity oOpp) 
	{
		// Notes are handled only when the note list was loaded; an unloaded list means no note
		// changes are saved here.
		if (oOpp.isNoteListLoaded())
		{
			for(Iterator i = oOpp.getNoteList().iterator(); i.hasNext();){
				YFS_Notes oNote = (YFS_Notes)i.next();
				if(oNote.isNewRecord())
				{
					// A new note without a positive sequence number gets one more than the list's
					// last sequence number; for example, if that returns 3, the note gets 4.
					if(oNote.getSequence_No() <= 0)
					{
						int seqNo = YFSManageOrderUpdate.getLastNoteSequenceNo(oOpp.getNoteList());
						seqNo++;
						oNote.setSequence_No(seqNo);
					}
					// The table key and table name tie the note to this opportunity before it is
					// inserted directly.
					oNote.setTable_Key(oOpp.getOpportunity_Key());
					oNote.setTable_Name(YFS_OpportunityBase.getTableCode());
					YFS_NotesDBHome.getInstance().insert(oCtx, oNote);
				}
			}
		}
	}
	
	private void setOpportunityDefaults(YFS_Opportunity oOpp)
	{
		cat.beginTimer("setOpportunityDefaults");
		// Defaults apply only to new opportunities that resolve to a customer; existing records
		// are left unchanged.
		if(oOpp.isNewRecord())
		{
			YFS_Customer oCust = oOpp.getCustomer();
			if(!YFCCommon.isVoid(oCust))
			{
				if(YFCCommon.isVoid(oOpp.getBuyer_Organization_Code()))
					oOpp.setBuyer_Organization_Code(oCust.getBuyer_Organization_Code());
				
				if(YFCCommon.isVoid(oOpp.getBuyer_Contact_Address_Key()))
				{
					// When a contact ID is given, only that contact's default bill-to address is
					// tried, and the customer-level fall-backs below are skipped even when the
					// contact has none.
					if(!YFCCommon.isVoid(oOpp.getCustomer_Contact_ID()))
					{					
						YFS_Customer_Contact oCustContact = oCust.getCustomerContactForId(oOpp.getCustomer_Contact_ID());
						if(!YFCCommon.isVoid(oCustContact) && !YFCCommon.isVoid(oCustContact.getDefaultBillToAddress()))
						{
							oOpp.setBuyer_Contact_Address_Key(oCustContact.getDefaultBillToAddress().getPerson_Info_Key());
						}
					}
					else if(!YFCCommon.isVoid(oCust.getDefaultBillToAddress()))
					{
						oOpp.setBuyer_Contact_Address_Key(oCust.getDefaultBillToAddress().getPerson_Info_Key());
					}
					else if(!YFCCommon.isVoid(oCust.getBuyerOrganization()))
					{
						oOpp.setBuyer_Contact_Address_Key(oCust.getBuyerOrganization().getBilling_Address_Key());
					}
				}
			}
		}
		
		cat.endTimer("setOpportunityDefaults");
	}

}
