/*
 * Validates, defaults, creates, updates, deletes and lists customer records held as XML documents
 * and customer database objects, and supports them with user exit calls, events, account balance
 * updates and parent-hierarchy checks. Creating from raw XML goes through validateAndMassageInput
 * and then defaultInput, which rewrite the input before readXML loads it into a new customer. The
 * document form of manageCustomer resolves the organization, optionally hands the input to an
 * external user exit, checks default flags, then picks delete, create or update and passes the
 * record to the record form of manageCustomer. That form persists the record and raises the
 * matching CUSTOMER_DEFINITION event. The only shared state is a logger and a static list of
 * attribute names common to contacts and person info, which is built once when the class loads.
 */
package com.pelmevel.ycp.business.participant;

import com.pelmevel.shared.dbclasses.YFS_CustomerDBHome;
import com.pelmevel.shared.dbclasses.YFS_Customer_ContactDBHome;
import com.pelmevel.shared.dbclasses.YFS_Person_InfoDBHome;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Customer_Account_Balance;
import com.pelmevel.shared.dbi.YFS_Customer_Contact;
import com.pelmevel.shared.dbi.YFS_Customer_Payment_Method;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.japi.ue.YCPGetCustomerDetailsUE;
import com.pelmevel.ycp.japi.ue.YCPManageCustomerUE;
import com.pelmevel.ycp.solver.YCPGraph;
import com.pelmevel.ycp.solver.YCPGraphNode;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.ysc.business.customer.YSCPaymentMethodUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * Holds only static helpers; no instance state is kept, so every method works solely on the
 * context and documents passed to it.
 */
public class YCPCustomerManager 
{
	/**
	 * Logger shared by all methods, used for the account-limit debug lines and the verbose query
	 * and parameter logging.
	 */
	private static YFCLogCategory _cat = YFCLogCategory.instance(YCPCustomerManager.class);

	/**
	 * Wraps the four identifiers in a Customer root element and delegates; the result is null when
	 * no matching user exit is configured, so callers must handle null.
	 */
	public static YFCDocument callGetCustomerDetailsUE(YFSContext oEnv, String sCustomerKey, String sOrganizationCode, String sCustomerID, String sBuyerOrganizationCode) 
	{
		 YFCDocument ueDoc = YFCDocument.createDocument("Customer");
		 ueDoc.getDocumentElement().setAttribute("CustomerKey", sCustomerKey);
		 ueDoc.getDocumentElement().setAttribute("OrganizationCode", sOrganizationCode);
		 ueDoc.getDocumentElement().setAttribute("CustomerID", sCustomerID);
		 ueDoc.getDocumentElement().setAttribute("BuyerOrganizationCode", sBuyerOrganizationCode);
		 
		 return callGetCustomerDetailsUE(oEnv, ueDoc);
	}
	
	public static YFCDocument callGetCustomerDetailsUE(YFSContext oEnv, YFCDocument ueDoc) 
	{
		// Set before the exit is looked up and called, so the exit can read the enterprise from
		// the context parameters.
		oEnv.setUEParam("EnterpriseCode", ueDoc.getDocumentElement().getAttribute("OrganizationCode"));

		 Object obj = oEnv.getUserExit("ycp.ue.getCustomerDetails.class");
		 // A missing exit (null) also fails this test, so the method falls through and returns
		 // null instead of failing.
		 if(obj instanceof YCPGetCustomerDetailsUE)
		 {
			YCPGetCustomerDetailsUE oUE = (YCPGetCustomerDetailsUE)obj; 
		 
			Document out;
			try 
			{
				out = oUE.getCustomerDetails(oEnv, ueDoc.getDocument());
				YFCDocument outDoc = YFCDocument.getDocumentFor(out);
				return outDoc;
			} 
			catch (YFSUserExitException e) 
			{
				// The checked exit exception is rethrown wrapped in a YFCException, so callers do
				// not have to declare it.
				throw new YFCException(e);
			}
			
		 }
		 return null;
	 
	 }
	
	/**
	 * Reads a raw customer document into a new record, resolves its parent, saves it with its
	 * children, raises AFTER_CREATE_CUSTOMER and returns the record rendered through the
	 * createCustomer template. The context is cast to YFSContext in several places, so it must
	 * actually be one, or a ClassCastException follows.
	 */
	public static YFCDocument createCustomer(YFCDBContext oCtx, YFCDocument oInDoc)
	{
		YFS_Customer oCustomer = YFS_Customer.newInstance(oCtx);

		YFCElement eRoot = oInDoc.getDocumentElement();
		
		// Must run before readXML: it can set CustomerID and BuyerOrganizationCode and remove the
		// Consumer or BuyerOrganization children, and readXML has to see those rewritten values.
		validateAndMassageInput(oCtx, eRoot);
		defaultInput(eRoot);

		oCustomer.readXML(eRoot);
		// For a business customer with no ID, the buyer organization code becomes the ID; for
		// example, buyer org "1001_S" gives CustomerID "1001_S".
		if(oCustomer.isBusiness() && YFCCommon.isVoid(oCustomer.getCustomer_ID()))
			oCustomer.setCustomer_ID(oCustomer.getBuyer_Organization_Code());
		
		// Runs before any write, so a bad parent reference aborts the create before
		// updateRecursive stores anything.
		validateParentCustomer((YFSContext) oCtx, oCustomer);
		
		oCustomer.updateRootCustomerRelation((YFSContext) oCtx);
		oCustomer.updateRecursive();
		
		oCustomer.handleRaiseEvent((YFSContext)oCtx, "CUSTOMER_DEFINITION", "AFTER_CREATE_CUSTOMER", "Create");

		// No template is required here; when none is found, getXML receives a null template
		// element.
		YFCDocument oTpl = YCPTemplateManager.getInstance().getTemplateDocument((YFSContext)oCtx, "createCustomer", oInDoc);
		YFCElement oOutTemplateElem = null;
		if(oTpl != null)
			oOutTemplateElem = oTpl.getDocumentElement();
		 
		YFCDocument oDoc = YFCDocument.createDocument();
		YFCElement oElem = oCustomer.getXML(oDoc, oOutTemplateElem);
		oDoc.appendChild(oElem);
		
		return oDoc;
	}
	
	/**
	 * Rejects input whose root is not Customer, has no OrganizationCode, or whose organization is
	 * not its own customer master. It then rewrites the element by CustomerType: type 02 needs
	 * consumer or contact data and loses any buyer organization; every other type ends with a
	 * buyer organization code and loses the Consumer child.
	 */
	public static void validateAndMassageInput(YFCDBContext oCtx, YFCElement eRoot)
	{
		if( eRoot != null 
				&& YFCCommon.equals(eRoot.getTagName(), "Customer"))
		{
			if ( YFCCommon.isVoid(eRoot.getAttribute("OrganizationCode")) ) 
			{
				YFCException ex  = new YFCException("YFS10460");
				ex.setAttribute("OrganizationCode", null);
				throw ex;
			}
			// A null organization also lands in the YSC91_0007 branch below, the same as an
			// organization whose customer master is a different organization.
			YFS_Organization oCustomerOrg = YCPFactory.getCache((YFSContext)oCtx).getOrganization((YFSContext)oCtx, eRoot.getAttribute("OrganizationCode"));  
			if (oCustomerOrg != null && YFCCommon.equals(oCustomerOrg.getOrganization_Code(), oCustomerOrg.getCustomer_Master_Org_Code()))
			{
				if(!YFCCommon.equals(eRoot.getAttribute("CustomerType"), "02"))
				{
					// An explicit BuyerOrganizationCode must name an organization that exists; its
					// code is then copied into the BuyerOrganization child, which is created if
					// absent.
					if(!YFCCommon.isVoid(eRoot.getAttribute("BuyerOrganizationCode")))
					{
						YFS_Organization oOrg = YCPFactory.getCache((YFSContext)oCtx).getOrganization((YFSContext)oCtx, eRoot.getAttribute("BuyerOrganizationCode"));
						if(oOrg == null)
						{
							YFCException ex = new YFCException("YFS10460");
							ex.setAttribute("Element", "BuyerOrganization");
							ex.setAttribute("BuyerOrganizationCode", eRoot.getAttribute("BuyerOrganizationCode"));
							throw ex;
						}
						YFCElement eBuyerOrgElem = eRoot.getChildElement("BuyerOrganization");
						if(eBuyerOrgElem != null)
							eBuyerOrgElem.setAttribute("OrganizationCode", oOrg.getOrganization_Code());
						else
						{
							YFCElement eNewBuyerOrgElem = eRoot.createChild("BuyerOrganization");
							eNewBuyerOrgElem.setAttribute("OrganizationCode", oOrg.getOrganization_Code());
						}
					}
					else
					{
						// Without the attribute, the BuyerOrganization child is mandatory, because
						// the code is read from it or derived into it.
						YFCElement eBuyerOrgElem = eRoot.getChildElement("BuyerOrganization");
						if (eBuyerOrgElem == null)
						{
							YFCException ex = new YFCException("YFS10507");
							ex.setAttribute("Element", "BuyerOrganization");
							throw ex;
						}
						
						String sCustomerID = eRoot.getAttribute("CustomerID");
						
						// A fresh ID is drawn from the database sequence only when neither a
						// CustomerID nor a child organization code is given.
						if(YFCCommon.isVoid(sCustomerID) && YFCCommon.isVoid(eBuyerOrgElem.getAttribute("OrganizationCode")))
						{
							sCustomerID = generateCustomerID((YFSContext)oCtx);
							eRoot.setAttribute("CustomerID", sCustomerID);
						}
	
						String buyerOrgCode = eBuyerOrgElem.getAttribute("OrganizationCode");
						
						// When the child carries no code, one is derived as CustomerID + "_" + the
						// organization suffix; for example, ID "1001" with suffix "S" gives
						// "1001_S". The organization must therefore have a suffix.
						if(YFCCommon.isVoid(buyerOrgCode))
						{
							if (oCustomerOrg == null || YFCCommon.isVoid(oCustomerOrg.getOrg_Suffix()))
							{
								YFCException ex = new YFCException("YFS10460");
								ex.setAttribute("Element", "BuyerOrganization");
								ex.setAttribute("OrganizationCode", null);
								throw ex;
							}
							
							// IDs longer than 15 characters are rejected before derivation; a
							// 16-character ID fails with YSC80_0004, reporting the ID and the
							// length 16.
							if(sCustomerID.length()>15)
							{
								YFCException oException = new YFCException("YSC80_0004");
								oException.setAttribute("CustomerID", sCustomerID);
								oException.setAttribute("Length", String.valueOf(sCustomerID.length()));
								throw oException;
							}
							
							buyerOrgCode = sCustomerID+"_"+oCustomerOrg.getOrg_Suffix();
							eBuyerOrgElem.setAttribute("OrganizationCode", buyerOrgCode);
						}
						// Keeps the root attribute in step with the child, whether the code was
						// given on the child or derived above.
						eRoot.setAttribute("BuyerOrganizationCode", buyerOrgCode);
					}
					
					// For non-02 types, consumer data is discarded so readXML never loads it.
					YFCElement eConsumerElem = eRoot.getChildElement("Consumer");
					if (eConsumerElem != null)
					{
						eRoot.removeChild(eConsumerElem);
					}
				}
				else
				{
					// Type 02 needs either a Consumer child or a contact list holding at least one
					// CustomerContact.
					YFCElement eConsumerElem = eRoot.getChildElement("Consumer");
					if(eConsumerElem == null)
					{
						YFCElement eContactList = eRoot.getChildElement(YFS_Customer_ContactDBHome.getInstance().getListXMLName());
						YFCElement eContact = eContactList!=null?eContactList.getChildElement("CustomerContact"):null;
						// The error names whichever level is missing: the whole list, or the
						// CustomerContact entry inside it.
						if(eContact == null || eContactList == null)
						{
							YFCException ex = new YFCException("YFS10507");
							if(eContactList == null)
								ex.setAttribute("Element", YFS_Customer_ContactDBHome.getInstance().getListXMLName());
							else
								ex.setAttribute("Element", "CustomerContact");
							throw ex;
						}
					}
					else
					{
						// With a Consumer, BillingPersonInfo is required, and its PersonID
						// supplies CustomerID when the root has none.
						YFCElement eBillingPersonInfoElem =eConsumerElem.getChildElement("BillingPersonInfo");
						if(eBillingPersonInfoElem == null)
						{
							YFCException ex = new YFCException("YCP0214");
							throw ex;
						}
						
						if(YFCCommon.isVoid(eRoot.getAttribute("CustomerID")))
						{
							if(YFCCommon.isVoid(eBillingPersonInfoElem.getAttribute("PersonID")))
							{
								YFCException ex = new YFCException("YFS10460");
								ex.setAttribute("Element", "BillingPersonInfo");
								ex.setAttribute("Attribute", "PersonID");
								ex.setAttribute("Element", "Customer");
								ex.setAttribute("Attribute", "CustomerID");
								throw ex;
							}
							
							eRoot.setAttribute("CustomerID", eBillingPersonInfoElem.getAttribute("PersonID"));
						}
					}
					
					// Type 02 customers keep no buyer organization: both the attribute and the
					// child are removed before readXML.
					if(!YFCCommon.isVoid(eRoot.getAttribute("BuyerOrganizationCode")))
					{
						eRoot.removeAttribute("BuyerOrganizationCode");
					}
					
					YFCElement eBuyerOrgElem = eRoot.getChildElement("BuyerOrganization");
					if (eBuyerOrgElem != null)
					{
						eRoot.removeChild(eBuyerOrgElem);
					}
				}
			}
			else
			{
				YFCException ex = new YFCException("YSC91_0007");
				ex.setAttribute("OrganizationCode", eRoot.getAttribute("OrganizationCode"));
				throw ex;
			}
		}
		else
		{
			YFCException ex = new YFCException("YCP0073");
			ex.setAttribute("Customer", eRoot.getTagName());
			throw ex;
		}
	}
	
	/**
	 * Any CustomerType other than 01 or 02, including a missing one, becomes 01. Validation has
	 * already run on the raw value, and there a missing type took the non-02 branch, which agrees
	 * with this default.
	 */
	public static void defaultInput(YFCElement eRoot)
	{
		String sCustomerType = eRoot.getAttribute("CustomerType");
		if(!YFCCommon.equals(sCustomerType, "01") && !YFCCommon.equals(sCustomerType, "02"))
			eRoot.setAttribute("CustomerType", "01");
	}
	
	/**
	 * Does nothing when the input names no parent. Otherwise it loads the parent by organization,
	 * ID and buyer organization, and requires that it exists, has the same customer type and
	 * organization, and is not the customer itself. The loaded parent's key and object then
	 * replace the input reference.
	 */
	public static void validateParentCustomer(YFSContext oEnv, YFS_Customer oCustomer) 
	{
		if(oCustomer.getParentCustomer() != null)
		{
			YFS_Customer oParent = YSCFactory.getInstance().getCustomer(oEnv, oCustomer.getParentCustomer().getOrganization_Code(), oCustomer.getParentCustomer().getCustomer_ID(), oCustomer.getParentCustomer().getBuyer_Organization_Code(), null, false);
			if(oParent != null && YFCCommon.equals(oParent.getCustomer_Type(), oCustomer.getCustomer_Type()) && YFCCommon.equals(oParent.getOrganization_Code(), oCustomer.getOrganization_Code()))
			{
				// A parent with the same customer ID would make the customer its own parent, so
				// this fails with YCP77_00006.
				if(YFCCommon.equals(oParent.getCustomer_ID(),oCustomer.getCustomer_ID()))
				{
					YFCException oEx = new YFCException("YCP77_00006");
					oEx.setAttribute("OrganizationCode", oCustomer.getOrganization_Code());
					oEx.setAttribute("CustomerID", oCustomer.getCustomer_ID());
					oEx.setAttribute("ParentCustomerID", oParent.getCustomer_ID());
					throw oEx;
				}
				else
				{
					oCustomer.setParent_Customer_Key(oParent.getCustomer_Key());
					oCustomer.setParentCustomer(oParent);
				}
			}
			else
			{
				// ParentCustomerID is reported from the loaded parent when one was found,
				// otherwise from the input reference that failed to resolve.
				YFCException oEx = new YFCException("YCP77_00001");
				oEx.setAttribute("OrganizationCode", oCustomer.getOrganization_Code());
				oEx.setAttribute("CustomerID", oCustomer.getCustomer_ID());
				if(oParent != null)
					oEx.setAttribute("ParentCustomerID", oParent.getCustomer_ID());
				else
					oEx.setAttribute("ParentCustomerID", oCustomer.getParentCustomer().getCustomer_ID());
				throw oEx;
			}
		}
	}

	/**
	 * Only reports whether a matching customer row exists and deletes nothing. It looks up by
	 * CustomerKey when one is given, otherwise by CustomerID together with OrganizationCode.
	 */
	public static boolean validatebeforeDelete(YFSContext ctx, YFCDocument inpDoc)
	{
		boolean isFound = false;
		YFS_Customer yCus = null;
		YFCElement eRoot = inpDoc.getDocumentElement();
		String custKey = eRoot.getAttribute("CustomerKey");
		if(YFCCommon.isVoid(custKey))
		{
			
			String orgCode = eRoot.getAttribute("OrganizationCode");
			String custID = eRoot.getAttribute("CustomerID");
			
			PLTQueryBuilder oPLT = new PLTQueryBuilder();
			// Both conditions are added even when an attribute is void, so both values take part
			// in the match.
			oPLT.appendWHERE().appendString("CUSTOMER_ID", 
					"=", custID);
			oPLT.appendAND().appendString("ORGANIZATION_CODE", 
					"=", orgCode);
			yCus = YFS_CustomerDBHome.getInstance().selectWithWhere(ctx, oPLT);
		}
		else
		{
			PLTQueryBuilder oPLT = new PLTQueryBuilder();
			oPLT.appendWHERE().appendString("CUSTOMER_KEY", 
					"=", custKey);
			yCus = YFS_CustomerDBHome.getInstance().selectWithWhere(ctx, oPLT);
		}
		
		if(!YFCCommon.isVoid(yCus))
		{
			isFound = true;
		}
		
		return isFound;
	}
	
	/**
	 * Finds the customer's payment method for the given account number and payment type and
	 * adjusts its balance record's open order amount. It writes the record and raises the balance
	 * event only when that amount changed, then returns the customer rendered through the
	 * updateCustomerAccountBalance API template.
	 */
	public static YFCDocument updateCustomerAccountBalance(YFSContext ctx, YFCDocument inDoc)
	{
		YFCElement root = inDoc.getDocumentElement();
		if (root == null)
		{
			throw new YFCException("YFS10013");
		}

		  String customerAccountNo = root.getAttribute("CustomerAccountNo"); 
		  String paymentType = root.getAttribute("PaymentType");
		  // Fails unless the customer exists and both CustomerAccountNo and PaymentType are
		  // non-void, so the search below always has criteria.
		  YFS_Customer oCustomer = validateInputXML(ctx,root);
		  
		  /* Process CustomerPaymentMethods list to find the matching PaymentMethod for the given PaymentType and CustomerAccountNo */
		  List custPaymentMethodList = oCustomer.getCustomerPaymentMethodList(); 
		  YFS_Customer_Payment_Method oCustPaymentMethod = null;
		  
		  // Takes the first method that matches both account number and payment type. The reset to
		  // null after each miss leaves the variable null when nothing matches, which triggers
		  // YCP0374.
		  for(Iterator itr = custPaymentMethodList.iterator(); itr.hasNext();) 
		  {
			  oCustPaymentMethod = (YFS_Customer_Payment_Method)itr.next();
			 if(YFCCommon.equals(customerAccountNo,oCustPaymentMethod.getCustomer_Account_No()) && YFCCommon .equals(paymentType,oCustPaymentMethod.getPayment_Type())) 
			 {
				 break; 
			 }
			 
			oCustPaymentMethod = null; 
		  }
		 
		if(oCustPaymentMethod == null)
		{
			YFCException ex = new YFCException("YCP0374");
			ex.setAttribute("CustomerKey", oCustomer.getCustomer_Key());
			ex.setAttribute("CustomerID", oCustomer.getCustomer_ID());
			ex.setAttribute("OrganizationCode", oCustomer.getOrganization_Code());
			ex.setAttribute("CustomerAccountNo", customerAccountNo);
			throw ex;
		}

		// A missing balance record is only built in memory here, keyed by customer, account number
		// and payment type; it is inserted later only if the amount changes.
		YFS_Customer_Account_Balance oCustBalance = oCustPaymentMethod.getCustomerAccountBalanceObject();
		if (oCustBalance == null)
		{ 
			oCustBalance = YFS_Customer_Account_Balance.newInstance(ctx);
			oCustBalance.setCustomer_Key(oCustPaymentMethod.getCustomer_Key());
			oCustBalance.setCustomer_Account_No(oCustPaymentMethod.getCustomer_Account_No());
			oCustBalance.setPayment_Type(oCustPaymentMethod.getPayment_Type());
		}

		//check for open order amount
		double deltaOpenOrderAmount = root.getDoubleAttribute("ChangeInOpenOrderAmount");
		// A non-zero ChangeInOpenOrderAmount takes precedence and is added to the stored amount,
		// for example 200 + 50 = 250. Otherwise a present AccountBalance sets the amount to
		// account limit minus balance, for example 1000 - 250 = 750. With neither, nothing
		// changes.
		double accountBalance = root.getDoubleAttribute("AccountBalance");
		if (!YFCDoubleUtils.equals(deltaOpenOrderAmount, 0.0))
		{
			oCustBalance.setOpen_Order_Amount(oCustBalance.getOpen_Order_Amount() + deltaOpenOrderAmount);
		}
		else if(root.hasAttribute("AccountBalance"))
		{
			double openOrderAmount = oCustPaymentMethod.getAccount_Limit() - accountBalance;
			oCustBalance.setOpen_Order_Amount(openOrderAmount);
		}
		
		// When OpenOrderAmount is unchanged, including when neither input was given, there is no
		// write and no event.
		if (oCustBalance.hasAttributeChanged("", "OpenOrderAmount"))
		{
			if (oCustBalance.isNewRecord())
				oCustBalance.insert();
			else
				oCustBalance.update();
			
			raiseAccountBalanceEvent(ctx,oCustomer,oCustPaymentMethod);
		}
		
		YFCDocument outDoc = YFCDocument.createDocument();
		// getTemplate fails when the API template has no root element, so this output always uses
		// a template.
		YFCElement orderAuditElement = oCustomer.getXML(outDoc, getTemplate(ctx, inDoc, "updateCustomerAccountBalance"));
		outDoc.appendChild(orderAuditElement);
	
		return outDoc;
	}
	
	/**
	 * Loads the customer from the key attributes on the root and checks that the account number
	 * and payment type the caller will match on are present.
	 */
	private static YFS_Customer validateInputXML(YFSContext ctx, YFCElement root) 
    {	  	 
	      YFS_Customer oCustomer = YFS_CustomerDBHome.getInstance().selectWithKey(ctx, root);
	      if (oCustomer == null) 
	      {
	            YFCException ex = new YFCException("YCP0165");
	            ex.setAttribute("CustomerKey",root.getAttribute("CustomerKey"));
	            ex.setAttribute("CustomerID",root.getAttribute("CustomerID"));
	            ex.setAttribute("OrganizationCode", root.getAttribute("OrganizationCode"));
	            throw ex;
	      }

	      String customerAccountNo = root.getAttribute("CustomerAccountNo");
	      if (YFCCommon.isVoid(customerAccountNo))
	      {
	    	  YFCException ex = new YFCException("YFS10364");
			  ex.setAttribute("CustomerAccountNo", customerAccountNo);
			  throw ex;
	      }
	      
		 String sPaymentType = root.getAttribute("PaymentType");
		 if (YFCCommon.isVoid(sPaymentType))
		 {
			 YFCException ex = new YFCException("YFS10364");
			 ex.setAttribute("PaymentType", sPaymentType);
			 throw ex;
		 }
		 
		return oCustomer;
   }
	
	
	/**
	 * Returns at once when no ON_ACCOUNT_BALANCE_CHANGE event is required. Otherwise the event
	 * template must exist, and the customer rendered through it is raised together with the
	 * customer's buffer.
	 */
	private static void raiseAccountBalanceEvent(YFSContext ctx, YFS_Customer oCustomer, YFS_Customer_Payment_Method oCustPaymentMethod)
	{
		YFSEventManager oEventManager = new YFSEventManager();
    	YFCDataBuf oBuf = new YFCDataBuf();
		boolean bEventRequired = oEventManager.isRaiseEventReqd(ctx, "CUSTOMER_DEFINITION", "ON_ACCOUNT_BALANCE_CHANGE");
		  
		if (!bEventRequired)
		{
			return;
		}
		  
		YFCDocument oDoc = YCPTemplateManager.getInstance().getEventTemplate(ctx, "CUSTOMER_DEFINITION", "ON_ACCOUNT_BALANCE_CHANGE", oBuf);
		YFCElement oElem = null;
		if (oDoc == null)
		{
			 // A required event without a template fails with YFS10429, naming the event and
			 // transaction.
			 YFCException ex = new YFCException("YFS10429");
			 ex.setAttribute("EventName", "ON_ACCOUNT_BALANCE_CHANGE");
			 ex.setAttribute("TransactionId", "CUSTOMER_DEFINITION");
			 throw ex;
		}

		oElem = oDoc.getDocumentElement();
		YFCDocument eventDoc = YFCDocument.createDocument();
		YFCElement oCustElem = oCustomer.getXML(eventDoc, oElem);
		eventDoc.appendChild(oCustElem);
		oEventManager.raiseEvent(ctx, oCustomer.getCustomerBuf(), eventDoc,  "CUSTOMER_DEFINITION", "ON_ACCOUNT_BALANCE_CHANGE", null);
	
	}
	/**
	 * Fetches the named API template for the input document and fails with YFS10379 when its root
	 * element is void.
	 */
	private static YFCElement getTemplate(YFSContext oEnv, YFCDocument inDoc, String sApiName)
	{
		  YFCDocument templateDoc = YCPTemplateManager.getInstance().getAPITemplate(oEnv, sApiName, inDoc, null);          
		  YFCElement templateElem = templateDoc.getDocumentElement(); 
		  if (YFCCommon.isVoid(templateElem))
		  {
		    throw new YFCException("YFS10379", sApiName);
		  }  
		  return templateElem;
	}

	/**
	 * Builds a graph of the customer's ancestor chain and fails with YSC80_0003 when the graph
	 * reports a cycle.
	 */
	public static void validateCustomerHierarchyCircularDependency(YFS_Customer oCustomer)
	{
		YCPGraph oGraph = getCustomerGraph(oCustomer);
		if(oGraph.isCircularDependency())
		{
			YFCException oErr = new YFCException("YSC80_0003");
			throw oErr;
		}
	}
	
	public static YCPGraph getCustomerGraph(YFS_Customer oCustomer)
	{
		YCPGraph oGraph = new YCPGraph();
		addCustomerToGraph(oGraph, oCustomer);
		return oGraph;
	}
	
	/**
	 * Nodes are named by customer key and edges by "parentKey->childKey". The walk goes up to the
	 * parent only when the edge is new, so a repeated edge stops it. For example, with A's parent
	 * B and B's parent A, the walk adds B->A and then A->B, finds B->A already present, stops, and
	 * leaves a cycle for the check.
	 */
	private static void addParentToGraph(YCPGraph oGraph, YFS_Customer oCustomer)
	{
		// The walk ends at a null customer or at one with no parent key, which is the top of the
		// chain.
		if(YFCCommon.isVoid(oCustomer) || YFCCommon.isVoid(oCustomer.getParent_Customer_Key()))
			return;
		
		YCPGraphNode oNode = getOrCreateNode(oGraph, oCustomer.getCustomer_Key());
		YCPGraphNode oParent = getOrCreateNode(oGraph, oCustomer.getParent_Customer_Key());
		String sEdgeName = oParent.getName() + "->" + oNode.getName();
		if(oGraph.getEdge(sEdgeName) == null)
		{
			oGraph.createEdge(oParent, oNode, 1.0, false, sEdgeName);
			addCustomerToGraph(oGraph, oCustomer.getParentCustomer());
		}
	}

	/**
	 * Reuses any node already registered under the name, so each customer key maps to exactly one
	 * node and cycles close on the same node.
	 */
	private static YCPGraphNode getOrCreateNode(YCPGraph oGraph,
			String sNodeName) {
		YCPGraphNode oNode = oGraph.getNode(sNodeName);
		
		if(oNode == null)
		{
			oNode = new YCPGraphNode(sNodeName);
			oGraph.addNode(oNode);
		}
		return oNode;
	}
	
	/**
	 * Covers the parent chain only; children are not added by this path.
	 */
	public static void addCustomerToGraph(YCPGraph oGraph, YFS_Customer oCustomer) {
		addParentToGraph(oGraph, oCustomer);
	}

	/**
	 * Adds one level of edges from the customer to each direct child, skipping any edge name that
	 * already exists; it does not recurse into grandchildren.
	 */
	private static void addChildrenToGraph(YCPGraph oGraph,
			YFS_Customer oCustomer) {
		YCPGraphNode oParent = getOrCreateNode(oGraph, oCustomer.getCustomer_Key());
		Iterator iterChildren = oCustomer.getChildCustomerList().iterator();
		
		while(iterChildren.hasNext())
		{
			YFS_Customer oChildCustomer = (YFS_Customer) iterChildren.next();
			YCPGraphNode oChild = getOrCreateNode(oGraph, oChildCustomer.getCustomer_Key());
			
			String sEdgeName = oParent.getName() + "->" + oChild.getName();
			if(oGraph.getEdge(sEdgeName) == null)
			{
				oGraph.createEdge(oParent, oChild, 1.0, false, sEdgeName);
			}
		}
		
	}
	
	/**
	 * Names of the attributes that contacts and person info share; the copy methods below iterate
	 * over them.
	 */
	private static List listCommonAttrBetweenContactAndAddr = 
		new ArrayList();
	static
	{
		// addAll followed by retainAll leaves the intersection of the two attribute sets. EmailID
		// is added afterwards because the two tables name it differently, so the intersection
		// drops it.
		listCommonAttrBetweenContactAndAddr.addAll(
				YFS_Customer_ContactDBHome.getInstance().getAttributeNames());
		listCommonAttrBetweenContactAndAddr.retainAll(
				YFS_Person_InfoDBHome.getInstance().getAttributeNames());
		listCommonAttrBetweenContactAndAddr.add("EmailID");
	}
	/**
	 * Copies contact values onto the person info for the shared attributes, optionally narrowed to
	 * setAttributesToRetain, and returns whether anything was set. An attribute is overwritten
	 * when the person info value is void, or when the record is existing, unchanged on that
	 * attribute and still equal to the contact's old value. For example, with contact old "A" and
	 * new "B", person info "A" becomes "B", while person info "C" is kept.
	 */
	public static boolean overridePersonInfoAttributesFromContact(
			YFS_Customer_Contact oContact, YFS_Person_Info oInfo, Set setAttributesToRetain) 
	{
		boolean bPersonInfoUpdated = false;
		if(oContact != null && oInfo != null)
		{
			List listChangedAttr = new ArrayList();
			listChangedAttr.addAll(listCommonAttrBetweenContactAndAddr);
			if(setAttributesToRetain != null)
				listChangedAttr.retainAll(setAttributesToRetain);
			
			for(Iterator iter = listChangedAttr.iterator(); iter.hasNext();)
			{
				String sAttr = (String) iter.next();
				// Housekeeping fields are skipped, so fields managed by the record itself are
				// never copied across.
				if(oContact.isHouseKeepingField(sAttr))
					continue;
				
				Object oOld = oContact.getOldValue(sAttr);
				Object oNew = oContact.getValue(sAttr);
				
				// the person info names the e-mail attribute differently
				if(YFCCommon.equals(sAttr, "EmailID"))
					sAttr = "EMailID";
				
				if((YFCCommon.isVoid(oInfo.getAttrForXMLName(sAttr)))
					|| (!oInfo.isNewRecord() && !oInfo.hasAttributeChanged("", sAttr) 
						&& YFCCommon.equals(oInfo.getAttrForXMLName(sAttr), oOld))
					)
				{
					oInfo.setAttrForXMLName(sAttr, oNew);
					bPersonInfoUpdated = true;
				}
				
			}
		}
		return bPersonInfoUpdated;
	}
	
	/**
	 * Applies the same overwrite rule as above, here written as a skip condition, from a contact's
	 * person info to a user's person info across every person info attribute. It does so only when
	 * both records share a Person_Id.
	 */
	public static boolean overrideUserPersonInfoAttributesFromContactPersonInfo(
			YFS_Person_Info oContactPersonInfo, YFS_Person_Info oUserPersonInfo, Set setAttributesToRetain) 
	{
		boolean bPersonInfoUpdated = false;
		if(oContactPersonInfo != null && oUserPersonInfo != null)
		{
			// Records for different persons are left untouched and the method reports no update.
			if(!YFCCommon.equals(oContactPersonInfo.getPerson_Id(), oUserPersonInfo.getPerson_Id()))
				return bPersonInfoUpdated;
			
			
			List listChangedAttr = new ArrayList();
			listChangedAttr.addAll(YFS_Person_InfoDBHome.getInstance().getAttributeNames());
			
			if(setAttributesToRetain != null)
				listChangedAttr.retainAll(setAttributesToRetain);
			
			for(Iterator iter = listChangedAttr.iterator(); iter.hasNext();)
			{
				String sAttr = (String) iter.next();
				if(oContactPersonInfo.isHouseKeepingField(sAttr))
					continue;
				
				Object oOld = oContactPersonInfo.getOldValue(sAttr);
				Object oNew = oContactPersonInfo.getValue(sAttr);
				
				if((!YFCCommon.isVoid(oUserPersonInfo.getAttrForXMLName(sAttr)))
						&& (oUserPersonInfo.isNewRecord() || oUserPersonInfo.hasAttributeChanged("", sAttr)
							|| !YFCCommon.equals(oUserPersonInfo.getAttrForXMLName(sAttr), oOld))
						)
					continue;
				
				oUserPersonInfo.setAttrForXMLName(sAttr, oNew);
				bPersonInfoUpdated = true;
			}
		}
		return bPersonInfoUpdated;
	}

	
	/**
	 * A record marked Delete is removed with its children and raises AFTER_DELETE_CUSTOMER. Any
	 * other record is saved recursively and raises the create or modify event, plus
	 * ON_ACCOUNT_LIMIT_CHANGE on a modify whose account limit changed.
	 */
	public static void manageCustomer(YFSContext ctx, YFS_Customer oCustomer){
		if(YFCCommon.equals(oCustomer.getDBAction(), "Delete"))
		{
			oCustomer.deleteRecursive();
			oCustomer.handleRaiseEvent(ctx, "CUSTOMER_DEFINITION", "AFTER_DELETE_CUSTOMER", "Delete");
		}else{	
			// Both flags are read before updateRecursive, so the choice of events reflects the
			// record as it stood before the write.
			boolean bNewRecord = oCustomer.isNewRecord();
			boolean bHasAccountLimitChanged = oCustomer.hasAccountLimitChanged();
			
			
			oCustomer.updateRecursive();
			
			if(bNewRecord){ 
				oCustomer.handleRaiseEvent(ctx, "CUSTOMER_DEFINITION", "AFTER_CREATE_CUSTOMER", "Create");
			}else{
				oCustomer.handleRaiseEvent(ctx, "CUSTOMER_DEFINITION", "AFTER_MODIFY_CUSTOMER", "Modify");
				if(bHasAccountLimitChanged){
					_cat.debug("Has AccountLimit Changed: " + bHasAccountLimitChanged);
					oCustomer.handleRaiseEvent(ctx, "CUSTOMER_DEFINITION", "ON_ACCOUNT_LIMIT_CHANGE", "Modify");
				}else{
					_cat.debug("Has AccountLimit Changed: " + bHasAccountLimitChanged);
				}
			}
		}
	}
	
	/**
	 * Uses the input's OrganizationCode from the cache. When that fails, it loads the customer by
	 * key and takes its organization, which must be a customer master. With no customer, Modify
	 * fails as not found and any other operation fails with YFS10460. An organization found
	 * directly in the cache is returned without the master check.
	 */
	private static YFS_Organization getOrganization(YFSContext ctx, YFCElement elemRoot, String sOperation)
	{
		YFS_Organization oCustomerOrg = YCPFactory.getCache((YFSContext)ctx).getOrganization((YFSContext)ctx, elemRoot.getAttribute("OrganizationCode"));
		
		if (oCustomerOrg == null) 
		{
			// The attribute is set on the caller's element and stays there for the later
			// selectWithKey in manageCustomer.
			elemRoot.setAttribute("SelectMethod", "WAIT");
			YFS_Customer oCustomer = YFS_CustomerDBHome.getInstance().selectWithKey(ctx, elemRoot);
			
			if(!YFCCommon.isVoid(oCustomer))
			{
				oCustomerOrg = YCPFactory.getCache((YFSContext)ctx).getOrganization((YFSContext)ctx, oCustomer.getOrganization_Code());
				if(oCustomerOrg == null || !YFCCommon.equals(oCustomerOrg.getOrganization_Code(), oCustomerOrg.getCustomer_Master_Org_Code()))
				{
					YFCException ex = new YFCException("YSC91_0007");
					ex.setAttribute("OrganizationCode", elemRoot.getAttribute("OrganizationCode"));
					throw ex;
				}
			}
			else
			{
				if(!YFCCommon.equals(sOperation, "Modify"))
				{
					YFCException ex = new YFCException("YFS10460");
					ex.setAttribute("OrganizationCode", null);
					throw ex;
				}
				else if(YFCCommon.equals(sOperation, "Modify"))
				{
					throwCustomerNotFoundError(elemRoot);
				}
			}
		}
		
		return oCustomerOrg;
	}
	
	/**
	 * Processes one customer by the Operation attribute: Delete, Create, Modify or any other
	 * value. For externally maintained organizations the manageCustomer user exit runs first; its
	 * output replaces the input for the remaining steps and is also what gets returned.
	 */
	public static YFCDocument manageCustomer(YFSContext ctx, YFCDocument inpDoc, YFCElement tmpElem)
	{
		boolean userexitInvoked = false;
		YFCElement elemRoot = inpDoc.getDocumentElement();
		
		// Operation is read from the original input, so a user exit cannot change which branch is
		// taken below.
		String sOperation = elemRoot.getAttribute("Operation");
		YFCDocument tempDoc = YFCDocument.createDocument();
		YFCDocument outDoc = YFCDocument.createDocument();
		YFCDocument outUEDoc = YFCDocument.createDocument();
		
		_cat.debug("Invoke YCPManageCustomerUE if customers are maintained externally");
		// getOrganization either returns an organization or throws, so the dereference below does
		// not see null.
		YFS_Organization oCustomerOrg = getOrganization(ctx, elemRoot, sOperation);
		
		
		ctx.setUEParam("EnterpriseCode",
				oCustomerOrg.getOrganization_Code());
		if (oCustomerOrg.isCustomerMaintainedExternally()) {
			
			try 
			{
				YCPManageCustomerUE ue = (YCPManageCustomerUE) ctx.getUserExit("ycp.ue.manageCustomer.class");
				// An externally maintained organization must have the exit configured; otherwise
				// this fails with YSC921_0016.
				if(ue == null)
				{
					YFCException ex = new YFCException("YSC921_0016");
					ex.setAttribute("UserExit", "ycp.ue.manageCustomer.class");
					throw ex;
				}
				tempDoc = YFCDocument.getDocumentFor(ue.manageCustomer(ctx.getEnvironment(),inpDoc.getDocument()));
				userexitInvoked = true;
				// The exit result is copied into a separate document, which is returned unchanged
				// when the exit ran.
				outUEDoc.appendChild(outUEDoc.importNode(tempDoc.getDocumentElement(), true));
				if(!YFCCommon.isVoid(tempDoc))
				{
					elemRoot = tempDoc.getDocumentElement();
				}
			} 
			catch (YFSUserExitException e) 
			{
				YFCException ex = new YFCException(e, e.getMessage());
				ex.setAttribute("UserExit", "ycp.ue.manageCustomer.class");
				throw ex;
			}
		}
		// Runs on whichever element is current, so the exit's output is also held to one default
		// per list.
		validateDefaultMethods(elemRoot);
		
		// Set again because elemRoot may now be the exit's element rather than the one prepared in
		// getOrganization.
		elemRoot.setAttribute("SelectMethod", "WAIT");
		YFS_Customer oCustomer = YFS_CustomerDBHome.getInstance().selectWithKey(ctx, elemRoot);
		
		if(YFCCommon.equals(sOperation, "Delete"))
		{
			if(oCustomer == null)
			{
				// A missing record is tolerated only for externally maintained organizations,
				// where the exit output is returned; otherwise it fails as not found.
				if(oCustomerOrg.isCustomerMaintainedExternally())
					return outUEDoc;
				else
					throwCustomerNotFoundError(elemRoot);
			}
			else
			{
				oCustomer.setDBAction("Delete");
				manageCustomer(ctx, oCustomer);
			}
		}
		else if(YFCCommon.equals(sOperation, "Create") 
				|| (oCustomer==null && YFCCommon.equals(sOperation, "Modify") 
						&& oCustomerOrg.isCustomerMaintainedExternally()))
		{
			
			// Reached on Create, or on Modify of a customer that is absent for an externally
			// maintained organization; both build a new record from the element.
			oCustomer = YFS_Customer.newInstance(ctx);
			oCustomer.readXML(elemRoot);
			
			oCustomer.updateRootCustomerRelation(ctx);
			manageCustomer(ctx, oCustomer);
		}
		else
		{
			// Modify of a missing customer fails here. Any other operation value with no record
			// creates one, and an existing record has the element's values read over it.
			if(oCustomer==null && YFCCommon.equals(sOperation, "Modify"))
			{
				throwCustomerNotFoundError(elemRoot);
			}
			else if(oCustomer==null)
			{
				oCustomer = YFS_Customer.newInstance(ctx);
			}
			oCustomer.readXML(elemRoot);
			
			oCustomer.updateRootCustomerRelation(ctx);
			manageCustomer(ctx, oCustomer);
		}
		 
		// The exit output takes precedence; otherwise the saved customer is rendered through the
		// caller's template.
		if(userexitInvoked)
			return outUEDoc;
		else{
			YFCElement elemOut = oCustomer.getXML(outDoc, tmpElem);
			outDoc.appendChild(elemOut);
			return outDoc;
		}
	}
	
	/**
	 * This method is responsible for validating multiple default methods of either
	 * 1. Address.
	 * 2. Payment method.
	 */
	private static void validateDefaultMethods(YFCElement elemRoot) {
		// Contact-level lists are checked per contact and the root lists separately, so the
		// one-default rule holds within each list, not across lists.
		YFCElement custContList = elemRoot.getChildElement("CustomerContactList");
		if (custContList != null) {
			for (YFCElement custCont : custContList.getChildren()) {
				validateDefaultAddress(custCont.getChildElement("CustomerAdditionalAddressList"));
				validateDefaultPaymentMethod(custCont.getChildElement("CustomerPaymentMethodList"));
			}
		}
		validateDefaultAddress(elemRoot.getChildElement("CustomerAdditionalAddressList"));
		validateDefaultPaymentMethod(elemRoot.getChildElement("CustomerPaymentMethodList"));
	}
	
	/**
	 * Allows at most one address per flag within a list. A second "Y" for the same flag (compared
	 * case-insensitively) fails on that second address, while one address may be the default for
	 * all three flags at once. A null list passes.
	 */
	private static void validateDefaultAddress(YFCElement addiAddList) {
		boolean hasMultipleDefaultSoldTo = false;  
		boolean hasMultipleDefaultBillTo = false;
		boolean hasMultipleDefaultShipTo = false;
		if (addiAddList != null) {
			for (YFCElement addiAddress : addiAddList.getChildren()) {
				if ("Y".equalsIgnoreCase(addiAddress.getAttribute("IsDefaultBillTo"))) {
					if (!hasMultipleDefaultBillTo)
						hasMultipleDefaultBillTo = true;
					else
						throwExceptionForDefaults(addiAddress, "BILL");
				}
				if ("Y".equalsIgnoreCase(addiAddress.getAttribute("IsDefaultShipTo"))) {
					if (!hasMultipleDefaultShipTo)
						hasMultipleDefaultShipTo = true;
					else
						throwExceptionForDefaults(addiAddress, "SHIP");
				}
				if ("Y".equalsIgnoreCase(addiAddress.getAttribute("IsDefaultSoldTo"))) {
					if (!hasMultipleDefaultSoldTo)
						hasMultipleDefaultSoldTo = true;
					else
						throwExceptionForDefaults(addiAddress, "SOLD");
				}
			}
		}
	}
	
	/**
	 * Allows at most one payment method with IsDefaultMethod "Y" per list; the second such method
	 * triggers the error with its own key.
	 */
	private static void validateDefaultPaymentMethod(YFCElement payMtdList) {
		boolean isDefaultPaymentMethodFound = false;
		if (payMtdList != null) {
			for (YFCElement payMtd : payMtdList.getChildren()) {
				if ("Y".equalsIgnoreCase(payMtd.getAttribute("IsDefaultMethod"))) {
					if (!isDefaultPaymentMethodFound)
						isDefaultPaymentMethodFound = true;
					else
						throwExceptionForDefaults(payMtd, "PAYMENT");
				}
			}
		}
	}

	/**
	 * PAYMENT raises YSC80_0007 with the payment method key. BILL, SHIP, SOLD and any other type
	 * raise YSC80_0001 with the address key, so the error does not say which address flag clashed.
	 */
	private static void throwExceptionForDefaults(YFCElement elem, String strType) {
		YFCException err = null;

        if ("PAYMENT".equals(strType)){
		  err = new YFCException("YSC80_0007");
	      err.setAttribute("MatchingCustomerPaymentMethodKey", elem.getAttribute("CustomerPaymentMethodKey"));
        }else{
          err = new YFCException("YSC80_0001");
    	  err.setAttribute("ExistingCustomerAdditionalAddressKey", elem.getAttribute("CustomerAdditionalAddressKey"));
        }
        
		throw err;
	}

	
	/**
	 * Always throws, carrying the key, ID and organization from the input element so the caller
	 * can identify the lookup.
	 */
	public static void throwCustomerNotFoundError(YFCElement elemRoot) {
		YFCException ex = new YFCException("YCP0045");
		ex.setAttribute("CustomerKey", elemRoot.getAttribute("CustomerKey"));
		ex.setAttribute("CustomerID", elemRoot.getAttribute("CustomerID"));
		ex.setAttribute("OrganizationCode", elemRoot.getAttribute("OrganizationCode"));
		throw ex;
	}
	
	/**
	 * The first Customer element anywhere in the template renders each row. Every matching row is
	 * returned, since the list is fetched with Integer.MAX_VALUE as its limit.
	 */
	public static YFCDocument getCustomerList(YFSContext ctx, YFCDocument inpDoc, YFCElement tmpElem) 
	{
		if(YFCLogManager.verboseEnabled)
		{
			_cat.verbose("Parameters:"+YFCLogUtil.toString(ctx)+":"+YFCLogUtil.toString(inpDoc)+ ":"+ YFCLogUtil.toString(tmpElem));
		}	
		
		YFCNodeList templateCustomerList = tmpElem.getElementsByTagName("Customer");
		YFCElement templateCustomer = (YFCElement) templateCustomerList.item(0);
		
		 List colRecords = getRecords(ctx,inpDoc.getDocumentElement());
		 YFCDocument outDoc = YFCDocument.createDocument();
		 appendRecordsToOutElem(outDoc, colRecords, templateCustomer);
		 return outDoc;
		
	}
	
	/**
	 * Rows that render to null are left out; the CustomerList element is appended even when no
	 * rows match.
	 */
	private static void appendRecordsToOutElem(YFCDocument outDoc, List colRecords, YFCElement tmpElem) 
	{
			YFCElement listElem = outDoc.createElement("CustomerList");
			for (int i = 0, len = colRecords.size(); i < len; i++) 
			{
				YFS_Customer oCustomer = (YFS_Customer) 
									(YFS_Customer) colRecords.get(i);
				YFCElement customerElem = oCustomer.getXML(outDoc, tmpElem);
				if(customerElem != null)
					listElem.appendChild(customerElem);
			}
			outDoc.appendChild(listElem);
	}
	
	/**
	 * Builds payment-method criteria from the first CustomerPaymentMethod in the input. When they
	 * yield any condition, they are added as an EXISTS subquery joined on CUSTOMER_KEY, giving for
	 * example "(customer conditions) AND EXISTS ( SELECT ... WHERE <payment conditions> AND
	 * YFS_CUSTOMER.CUSTOMER_KEY = YFS_CUSTOMER_PAYMENT_METHOD.CUSTOMER_KEY )".
	 */
	private static PLTQueryBuilder appendPaymentNodeWhereClause(YFSContext oEnv, YFCElement _rootNode, 
			PLTQueryBuilder oPLTWhere) {
	
		YFCElement ePaymentNode = null;
		ePaymentNode = _rootNode.getChildElement(
		"CustomerPaymentMethodList", true).getChildElement(
		"CustomerPaymentMethod");

		PLTQueryBuilder oPLTPmt = new PLTQueryBuilder(false);
		if (ePaymentNode != null) {
			oPLTPmt = YSCPaymentMethodUtil.getInstance().getPaymentNodeWhereClause(oEnv, ePaymentNode);
		}
	
		if (oPLTPmt.hasQueryAdded()) {
			// AND is added only when conditions already exist, so the clause never starts with a
			// dangling AND.
			if (oPLTWhere.hasQueryAdded()) {
				oPLTWhere.appendAND();
			}
			oPLTWhere.append(" EXISTS ( SELECT ");
			oPLTWhere.append("YFS_CUSTOMER_PAYMENT_METHOD");
			oPLTWhere.append(".");
			oPLTWhere.append("CUSTOMER_KEY");
			oPLTWhere.append(" FROM ");
			oPLTWhere.append(" YFS_CUSTOMER_PAYMENT_METHOD");
			oPLTWhere.append("  WHERE ");
			oPLTWhere.appendQueryBuilder(oPLTPmt);
			oPLTWhere.append(" AND ");
			oPLTWhere.append("YFS_CUSTOMER");
			oPLTWhere.append(".");
			oPLTWhere.append("CUSTOMER_KEY");
			oPLTWhere.append(" = ");
			oPLTWhere.append("YFS_CUSTOMER_PAYMENT_METHOD");
			oPLTWhere.append(".");
			oPLTWhere.append("CUSTOMER_KEY");
			oPLTWhere.append(" )");
		}
		if (YFCLogManager.verboseEnabled) {
			_cat.verbose("appendPaymentNodeWhereClause:" + oPLTWhere.getReadableWhereClause());
		}

		return oPLTWhere;
	}

	
	/**
	 * Fetches every customer matching the clause built from the input element, with no practical
	 * row limit.
	 */
	private static List getRecords(YFSContext ctx, YFCElement inElem)
	{
		List ret = new ArrayList();
		PLTQueryBuilder sWhereClause = getWhereClause(ctx, inElem);
		if(YFCLogManager.verboseEnabled)
		{
			_cat.verbose("sWhereClause:"+sWhereClause);
		}
		
		ret = YFS_CustomerDBHome.getInstance().listWithWhere(ctx, sWhereClause, Integer.MAX_VALUE);
		
		return ret;
	}
	
	/**
	 * Customer conditions are wrapped in parentheses and the payment EXISTS is appended. WHERE is
	 * emitted only when something was added, so input with no criteria yields an empty clause and
	 * lists all customers.
	 */
	private static PLTQueryBuilder getWhereClause(YFSContext ctx, YFCElement inElem)  
	{
		PLTQueryBuilder oPLTWhere = new PLTQueryBuilder(false);
		
		PLTQueryBuilder oPLTCustWhere = new PLTQueryBuilder(false);
		oPLTCustWhere.appendQueryBuilder(YFS_CustomerDBHome.getInstance().getWhereClausePS(inElem));
		
		PLTQueryBuilder oPLTPmtWhere = new PLTQueryBuilder(false);
		
		if(oPLTCustWhere.hasQueryAdded())
			oPLTPmtWhere.appendOpenParenthesis().appendQueryBuilder(oPLTCustWhere).appendCloseParenthesis();
		
		appendPaymentNodeWhereClause(ctx, inElem, oPLTPmtWhere);
		
		if(oPLTPmtWhere.hasQueryAdded())
			oPLTWhere.appendWHERE().appendQueryBuilder(oPLTPmtWhere);
		
		return oPLTWhere;
	}
	
	/**
	 * Returns the next value of the customer ID sequence as a decimal string; for example, 1042
	 * becomes "1042".
	 */
	public static String generateCustomerID(YFSContext oEnv) 
	{
		long lID = oEnv.getNextDBSeqNo("SEQ_YFS_CUSTOMER_ID");
		return String.valueOf(lID);
	}
	
	/**
	 * Sequence numbers are filled in only when the NoteList carries Reset set to true; otherwise
	 * the notes are left as given.
	 */
	public static void updateNotes(YFCElement inElem) {
		YFCElement eNoteList = inElem.getChildElement("NoteList");
		if (!YFCCommon.isVoid(eNoteList)) {
			boolean resetFlag = eNoteList
					.getBooleanAttribute("Reset");
			if (!YFCCommon.isVoid(resetFlag) && resetFlag) {
				fillNoteSeqNo(eNoteList);
			}
		}
	}
	
	/**
	 * Runs two passes: the first finds the highest SequenceNo, and the second numbers every note
	 * at zero or below after it, in document order. For example, 3, missing, 7, 0 becomes 3, 8, 7,
	 * 9. Existing numbers are kept as they are.
	 */
	private static void fillNoteSeqNo(YFCElement eNoteList) {
		long maxSeqNo = 0;

		// find the max seq no in the current list
		for (Iterator i = eNoteList.getChildren().iterator(); i.hasNext();) {
			YFCElement note = (YFCElement) i.next();
			maxSeqNo = note.getLongAttribute("SequenceNo") > maxSeqNo ? note
					.getLongAttribute("SequenceNo")
					: maxSeqNo;
		}
		// give notes without a seq no the next incremental value
		for (Iterator i = eNoteList.getChildren().iterator(); i.hasNext();) {
			YFCElement note = (YFCElement) i.next();
			if (note.getLongAttribute("SequenceNo") <= 0) {
				maxSeqNo++;
				note.setAttribute("SequenceNo", maxSeqNo);
			}
		}
	}

}
