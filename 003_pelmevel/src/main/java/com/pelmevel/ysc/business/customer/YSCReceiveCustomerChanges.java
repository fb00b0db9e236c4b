/*
 * Applies customer changes received as XML. The root element is validated and the output template
 * is loaded. An Operation of "Create" builds a new customer. Any other Operation finds the
 * existing customer by organization code and a contact's UserID, then modifies or deletes it, but
 * only when the incoming RemoteModifyTS is later than both stored modify timestamps; otherwise a
 * sync-failure event may be raised and the stored record is returned unchanged. The result is the
 * customer rendered through the template, or null after a delete.
 */
package com.pelmevel.ysc.business.customer;

import com.pelmevel.shared.dbclasses.YFS_CustomerDBHome;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Customer_Contact;
import com.pelmevel.shared.dbi.YFS_Customer_Payment_Method;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.business.participant.YCPCustomerManager;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.japi.util.YFSInitializer;

import java.io.File;
import java.io.FileReader;
import java.util.Iterator;
import java.util.List;

public class YSCReceiveCustomerChanges
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YSCReceiveCustomerChanges.class);
	
	/**
	 * Created eagerly; the class keeps no per-instance state, so callers share this one object.
	 */
	private static YSCReceiveCustomerChanges mgr = new YSCReceiveCustomerChanges();
	public static YSCReceiveCustomerChanges getInstance ()
	{
		return mgr;
	}
	
	/**
	 * Reads a fixed XML file, runs it through receiveCustomerChanges and prints the result.
	 * Because commit is false, the else branch runs and every change made by the run is rolled
	 * back.
	 */
	public static void main (String[] args)
	{
		try
		{
			YFSContext oEnv = new YCPContext("YFS","YFS");
			YFSInitializer.initialize();
			
			YFCDocument outDoc = YFCDocument.createDocument();

			File x = new File("C:/TestData/receiveCustomerChanges.xml");
			FileReader xml = new FileReader(x);
			YFCDocument inDoc = YFCDocument.parse(xml);

			outDoc = getInstance().receiveCustomerChanges(oEnv,inDoc);
			System.out.println("OutputDoc ...." + outDoc);
			
			boolean commit = false;
			if( commit )
			{
				System.out.println(oEnv.getTablesAccessedInTran());
				oEnv.commit();
				System.out.println("committed");
				System.out.println(oEnv.getTablesAccessedInTran());
			}
			else
			{
				oEnv.rollback();
				System.out.println("rollback");
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	

	/**
	 * validateInput runs before the template lookup, so bad input fails with YFS10364 before
	 * YFS10379 can be thrown. Only the exact value "Create" takes the create path; Modify, Delete
	 * and any other value go to modifyOrDeleteCustomerChanges.
	 */
	public YFCDocument receiveCustomerChanges (YFSContext ctx, YFCDocument inDoc)
	{
		YFCDocument outDoc = null;
		YFCElement oRootElem = inDoc.getDocumentElement();

		validateInput(ctx,oRootElem);
		
		YFCDocument templDoc = YCPTemplateManager.getInstance().getAPITemplate (ctx, "receiveCustomerChanges", inDoc, null);
		if (templDoc == null)
		{
			throw new YFCException("YFS10379", "receiveCustomerChanges");
		}
		YFCElement templateRootNode = templDoc.getDocumentElement();

		if(!YFCCommon.isVoid(oRootElem.getAttribute("Operation")) && oRootElem.getAttribute("Operation").equals("Create"))
		{
			outDoc = createCustomerChanges(ctx,oRootElem,templateRootNode);
		}
		else
		{
			outDoc = modifyOrDeleteCustomerChanges(ctx,oRootElem,templateRootNode);
		}
		return outDoc;

	}

	private YFCDocument modifyOrDeleteCustomerChanges(YFSContext ctx, YFCElement rootElem, YFCElement templateRootNode)
	{
		// Only the first CustomerContact's UserID is used to find the customer; validateInput has
		// already checked that it is present.
		String sUserID = rootElem.getChildElement("CustomerContactList").getChildElement("CustomerContact").getAttribute("UserID");		

		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		// Matches a customer in the given organization that has a contact with this UserID. The
		// closing parenthesis ends the EXISTS subquery opened in the appended text.
		oPLT.appendWHERE().appendString("ORGANIZATION_CODE", "=", rootElem.getAttribute("OrganizationCode"));
		oPLT.appendAND().append("EXISTS (SELECT 1 FROM YFS_CUSTOMER_CONTACT WHERE YFS_CUSTOMER_CONTACT.CUSTOMER_KEY = YFS_CUSTOMER.CUSTOMER_KEY");
		oPLT.appendAND().appendString(" YFS_CUSTOMER_CONTACT.USER_ID", "=", sUserID );
		oPLT.appendCloseParenthesis();

		YFS_Customer oCustomer = null;
		oCustomer = YFS_CustomerDBHome.getInstance().selectWithWhere(ctx, oPLT);

		if( oCustomer == null )
		{
			YFCException ex = new YFCException("YCP0165");
			ex.setAttribute("UserID", sUserID);
			ex.setAttribute("CustomerID", null);
			ex.setAttribute("OrganizationCode", rootElem.getAttribute("OrganizationCode"));
			throw ex;
		}
	
		// When no update is required, the stored customer is rendered and returned as it is. When
		// the Operation is neither Modify nor Delete, the record reads the XML but is never passed
		// to manageCustomer.
		if (isUpdateRequired(ctx,rootElem,oCustomer))
		{
			// Runs before readXML so the input carries the stored customer and contact keys, and
			// any replaced default payment method is removed first.
			defaultAttributes(ctx,rootElem,oCustomer);
			manageDefaultPaymentMethod(sUserID, rootElem, oCustomer);
			oCustomer.readXML(rootElem);
			oCustomer.setAttribute("IsSyncRequired","N");
			if(!YFCCommon.isVoid(rootElem.getAttribute("Operation")) && rootElem.getAttribute("Operation").equals("Modify") )
			{
				oCustomer.setSyncts(ctx.getDBDate());
				YCPCustomerManager.manageCustomer(ctx,oCustomer);
			}
			else if(!YFCCommon.isVoid(rootElem.getAttribute("Operation")) && rootElem.getAttribute("Operation").equals("Delete") )
			{
				oCustomer.setDBAction("Delete");
				YCPCustomerManager.manageCustomer(ctx, oCustomer);
				// A delete returns null, so the caller gets no output document.
				return null;
			}
		}
		
		if( oCustomer == null ) 
			return null;

		YFCDocument oDoc = YFCDocument.createDocument();
		YFCElement oElem = oCustomer.getXML(oDoc, templateRootNode);
		oDoc.appendChild(oElem);
		return oDoc;
	}
	
	/**
	 * Acts only for Modify. Returns early when the input has no payment method list, its Reset
	 * flag is true, no input method is marked IsDefaultMethod, or the stored customer has no
	 * contact for the user. Otherwise it deletes the first stored method whose Is_Default_Payment
	 * is "Y", so at most one is removed. Example: if the input marks one method as default and the
	 * stored methods are A (N) and B (Y), B is deleted.
	 */
	@SuppressWarnings("unchecked")
	private void manageDefaultPaymentMethod(String sUserID, YFCElement rootElem, YFS_Customer oCustomer)
	
	{
		if(!YFCCommon.isVoid(rootElem.getAttribute("Operation")) && rootElem.getAttribute("Operation").equals("Modify") )
		{
			YFCElement eContact = rootElem.getChildElement("CustomerContactList").getChildElement("CustomerContact");
			YFCElement ePaymentMethodList = eContact.getChildElement("CustomerPaymentMethodList");
			if( YFCCommon.isVoid(ePaymentMethodList) )
				return;
			
			if( (ePaymentMethodList.hasAttribute("Reset")) && (ePaymentMethodList.getBooleanAttribute("Reset") ) )
				return;
			
			YFCNodeList oList = ePaymentMethodList.getElementsByTagName("CustomerPaymentMethod");
			
			if( oList == null)
				return;
			
			YFCElement child = null;
			Iterator iter = oList.iterator();
			boolean found = false;
			while(iter.hasNext() )
			{
				child = (YFCElement)iter.next();
				if( child.getBooleanAttribute("IsDefaultMethod" ) )
				{
					found = true;
					break;
				}				
			}
			if( found == false )
				return;

			YFS_Customer_Contact oContact = oCustomer.getCustomerContactForUser(sUserID);
			if( oContact == null )
				return;
			
			Iterator i = oContact.getCustomer_Payment_MethodList().iterator();
			while( i.hasNext() )
			{
				YFS_Customer_Payment_Method oPaymentMethod = (YFS_Customer_Payment_Method) i.next() ;
				if( YFCCommon.equals ("Y", oPaymentMethod.getIs_Default_Payment() ) )
				{
				
					oPaymentMethod.deleteRecursive();
					// Removing it from the in-memory list as well keeps the list in step with the
					// deleted row before readXML runs.
					i.remove();
					return;
				}
			}		

			return;	
			
		}
	}

	/**
	 * Copies the stored CustomerKey and CustomerID onto the input root. For each stored contact,
	 * it sets CustomerContactKey on every child of the input CustomerContactList whose UserID
	 * matches. The loops are nested, so every stored contact is compared with every input child.
	 */
	private void defaultAttributes(YFSContext ctx, YFCElement rootElem, YFS_Customer oCustomer)
	{
		//Set  CustomerKey 
		rootElem.setAttribute ("CustomerKey", oCustomer.getCustomer_Key());

		//Set CustomerID
		rootElem.setAttribute ("CustomerID", oCustomer.getCustomer_ID());
		
		//Set CustomerContactKey
		YFCElement customerContactListElem = rootElem.getChildElement("CustomerContactList");

		List colCustomerContactList = oCustomer.getCustomerContactList();
		Iterator iter = colCustomerContactList.iterator();
		while (iter.hasNext())
		{
			YFS_Customer_Contact oCustomerContact = (YFS_Customer_Contact)iter.next();
			Iterator i = customerContactListElem.getChildren().iterator();
			while (i.hasNext())
			{
				YFCElement customerContactElem = (YFCElement) i.next();
				if(customerContactElem.getAttribute("UserID").equals(oCustomerContact.getUser_Id()))
				{
					customerContactElem.setAttribute("CustomerContactKey", oCustomerContact.getCustomer_Contact_Key());
				}
			}
		}
		
	}
	
	/**
	 * Returns true only when the incoming RemoteModifyTS is later, as judged by YFCDateUtils.GT,
	 * than both the stored remote and max modify timestamps. Example: stored 10:00 and 10:05 with
	 * incoming 10:03 gives false, logs a conflict and raises the event. An exception from
	 * handleRaiseEvent propagates out of this method.
	 */
	private boolean isUpdateRequired(YFSContext ctx, YFCElement rootElem,
			YFS_Customer oCustomer)
	{
		YFCDate RemoteModifyTS = rootElem.getDateTimeAttribute("RemoteModifyTS");
		if( YFCDateUtils.GT(RemoteModifyTS, oCustomer.getRemote_Modifyts(), true) && YFCDateUtils.GT(RemoteModifyTS, oCustomer.getMax_Modifyts(), true))
			return true;
		cat.debug("Conflict detected");
		handleRaiseEvent(ctx, rootElem.getOwnerDocument(), oCustomer);
		return false;
	}

	/**
	 * A new record reads the whole input, is marked as not needing sync, stamped with the database
	 * time and saved through manageCustomer before it is rendered.
	 */
	private static YFCDocument createCustomerChanges(YFSContext ctx, YFCElement rootElem, YFCElement templateRootNode)
	{
		YFCDocument oDoc = YFCDocument.createDocument();

		YFS_Customer oCustomer = YFS_Customer.newInstance(ctx);
		oCustomer.readXML(rootElem);
		oCustomer.setAttribute("IsSyncRequired","N");
		oCustomer.setSyncts(ctx.getDBDate());
		YCPCustomerManager.manageCustomer(ctx,oCustomer);

		YFCElement oElem = oCustomer.getXML(oDoc, templateRootNode);
		oDoc.appendChild(oElem);
		return oDoc;
	}

	/**
	 * Throws YFS10364 when Operation, OrganizationCode or the first contact's UserID is void. The
	 * checks run in that order, so the first missing value is the one reported.
	 */
	private static void validateInput(YFSContext ctx, YFCElement oRootElem)
	{
		YFCException ex;
		if(YFCCommon.isVoid(oRootElem.getAttribute("Operation")))
		{
			ex = new YFCException("YFS10364");
			ex.setAttribute("Operation", oRootElem.getAttribute("Operation"));
			throw ex;
		}
		if(YFCCommon.isVoid(oRootElem.getAttribute("OrganizationCode")))
		{
			ex = new YFCException("YFS10364");
			ex.setAttribute("OrganizationCode", oRootElem.getAttribute("OrganizationCode"));
			throw ex;
		}
		// Returns only when the list, its first CustomerContact and that contact's UserID are all
		// present.
		if(!(YFCCommon.isVoid(oRootElem.getChildElement("CustomerContactList")) || YFCCommon.isVoid(oRootElem.getChildElement("CustomerContactList").getChildElement("CustomerContact")) || YFCCommon.isVoid(oRootElem.getChildElement("CustomerContactList").getChildElement("CustomerContact").getAttribute("UserID"))))
		{
			return;
		}
		else
		{
			ex = new YFCException("YFS10364");
			ex.setAttribute("UserID", null);
			throw ex;
		}
	}

	/**
	 * Raises ON_SYNC_FAILURE for CUSTOMER_DEFINITION only when the event manager reports it is
	 * required. Any failure while raising it is wrapped in YFS10052 with the input XML attached.
	 */
	private void handleRaiseEvent(YFSContext oCtx, YFCDocument inDoc,
			YFS_Customer oCustomer)
	{
		cat.debug("Calling Raise event for Sync Failure on CustomerChanges ....");
		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:" + YFCLogUtil.toString(oCtx) + ":"
				+ inDoc.getString());
		
		YFSEventManager oEventManager = new YFSEventManager();
		
		boolean bEventRequired = oEventManager.isRaiseEventReqd (oCtx, "CUSTOMER_DEFINITION", "ON_SYNC_FAILURE");
		if (bEventRequired == false)
			return;
		
		try
		{
			oEventManager.raiseEvent(oCtx, oCustomer.getCustomerBuf(), inDoc, "CUSTOMER_DEFINITION", "ON_SYNC_FAILURE", null);				
		}
		catch (Exception e)
		{
			YFCException ex = new YFCException(e,"YFS10052");
			ex.setAttribute("Error Info", inDoc.getString());
			throw ex;
		}
	}


}
