package com.pelmevel.ysc.business.customer;

import com.pelmevel.shared.dbclasses.YFS_CustomerDBHome;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Customer_Additional_Address;
import com.pelmevel.shared.dbi.YFS_Customer_Contact;
import com.pelmevel.shared.dbi.YFS_Customer_Currency;
import com.pelmevel.shared.dbi.YFS_Customer_Payment_Method;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.japi.ue.YCPGetCustomerDetailsUE;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSUserExitException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * This class is used as a helper for customer hierarchies (YFS_CUSTOMER is self-referencing)
 */
public class YSCManageCustomerHierarchyImpl {
    //For logging on the category
    private static YFCLogCategory cat = YFCLogCategory.instance(YSCManageCustomerHierarchyImpl.class);

    private YFS_Customer _Customer = null;
	private Map _mapDefaultAddresses = new HashMap(); //default addreses keyed by IsDefaultBillTo, IsDefaultShipTo and IsDefaultSoldTo
    private YFS_Customer_Payment_Method _DefaultPayment = null;
    private String _DefaultCurrency = null;

	/**
	 * Constructor initializes helper for this customer
	 */
	public YSCManageCustomerHierarchyImpl(YFS_Customer oCustomer) {
        cat.debug("Hierarchy initiated for customer: " + oCustomer.getCustomer_Key());
        this._Customer = oCustomer;
        //parse each parent until we have all defaults
        cat.beginTimer("addDefaultAddressesForCustomer");
        // The three walks fill the defaults that the append methods later compare against. They
        // must run before any append call, or duplicate "default" flags would not be cleared.
        addDefaultAddressesForCustomer(this._Customer);
        cat.endTimer("addDefaultAddressesForCustomer");
        cat.beginTimer("addDefaultPaymentsForCustomer");
        addDefaultPaymentsForCustomer(this._Customer);
        cat.endTimer("addDefaultPaymentsForCustomer");
        cat.beginTimer("addDefaultCurrencyForCustomer");
        addDefaultCurrencyForCustomer(this._Customer);
        cat.endTimer("addDefaultCurrencyForCustomer");
	}
    /**
     * get details of a customer, optionally inheriting payments and addresses from its parents
     * @param ctx
     * @param inpDoc
     * @return
     */
    public static YFCDocument getCustomerDetails(YFSContext ctx, YFCDocument inpDoc) {
        YFCDocument outDoc = null;
        //enable UE to get customer details
        ctx.setUEParam("EnterpriseCode", inpDoc.getDocumentElement().getAttribute("OrganizationCode"));
        //call UE if one is configured
        Object obj = ctx.getUserExit("ycp.ue.getCustomerDetails.class");
        // A configured user exit fully replaces the database lookup and the inheritance logic. A
        // null result from it ends in the YFS10001 exception below.
        if (obj instanceof YCPGetCustomerDetailsUE)
        {
            //call Customer Details UE
            try {
                Document out = ((YCPGetCustomerDetailsUE) obj).getCustomerDetails(ctx, inpDoc.getDocument());
                if(out != null)
                	outDoc = YFCDocument.getDocumentFor(out);
            } catch (YFSUserExitException e) {
                throw new YFCException(e);
            }
        }
        else {
            //load from db
            YFCDocument tempDoc = YCPTemplateManager.getInstance().getAPITemplate(ctx, "getCustomerDetails", inpDoc, new HashMap());
            YFCElement template = tempDoc.getDocumentElement();
            // The lookup by key is tried first. If it finds nothing, the organization code and
            // customer ID are used instead.
            YFS_Customer oCustomer = YFS_CustomerDBHome.getInstance().selectWithKey(ctx, inpDoc.getDocumentElement());
            if (YFCCommon.isVoid(oCustomer))
                oCustomer = YSCFactory.getInstance().getCustomer(ctx, inpDoc.getDocumentElement().getAttribute("OrganizationCode"), inpDoc.getDocumentElement().getAttribute("CustomerID"), null);
            if (oCustomer != null) {
                YFCElement elemInput = inpDoc.getDocumentElement();

                YSCManageCustomerHierarchyImpl mng = null;
                // The helper, and so the inheritance, exists only when InheritFromParents is
                // exactly "Y". Any other value, or no value, returns just the customer's own data.
                if (YFCCommon.equals(elemInput.getAttribute("InheritFromParents"), "Y"))
                    mng = new YSCManageCustomerHierarchyImpl(oCustomer);
                //we need a new document to hold the output results
                outDoc = YFCDocument.createDocument();
                //set customer contact ID to look for
				Iterator iter = elemInput.getChildren();
				while(iter.hasNext())
				{
				    YFCElement currentElem = (YFCElement) iter.next();
				    if(YFCCommon.equals(currentElem.getNodeName(), "CustomerContact"))
				    {
				        if(currentElem.hasAttribute("CustomerContactID"))
				            oCustomer.setAttribute("LookForContactID", currentElem.getAttribute("CustomerContactID"));
				        if(currentElem.hasAttribute("UserID"))
				            oCustomer.setAttribute("LookForUserID", currentElem.getAttribute("UserID"));
				    }
				}
                YFCElement elemCustomer = oCustomer.getXML(outDoc, tempDoc.getDocumentElement());
                if (mng != null) {
                    //inherit payments from parent
                    YFCElement elemPaymentListTemplate = template.getChildElement("CustomerPaymentMethodList");
                    YFCElement elemPaymentTemplate = elemPaymentListTemplate == null ? null : elemPaymentListTemplate.getChildElement("CustomerPaymentMethod");
                    // Payments are inherited only when the template asks for CustomerPaymentMethod
                    // elements. This keeps parent data out of output the caller did not request.
                    if (elemPaymentTemplate != null) {
	                    YFCElement elemPaymentList = elemCustomer.getChildElement("CustomerPaymentMethodList", true);
	                    // Inheritance starts at the parent, because the customer's own records are
	                    // already in elemCustomer.
	                    mng.appendInheritedCustomerPaymentMethods(oCustomer.getParentCustomer(), elemPaymentList, elemPaymentTemplate);
                    }
                    //inherit addresses from parent
                    YFCElement elemAddressListTemplate = template.getChildElement("CustomerAdditionalAddressList");
                    YFCElement elemAddressTemplate = elemAddressListTemplate == null ? null : elemAddressListTemplate.getChildElement("CustomerAdditionalAddress");
                    if (elemAddressTemplate != null) {
	                    YFCElement elemAddressList = elemCustomer.getChildElement("CustomerAdditionalAddressList", true);
	                    mng.appendInheritedCustomerAdditionalAddresses(oCustomer.getParentCustomer(), elemAddressList, elemAddressTemplate);
                    }
                }
                //set whether we inherited
                if (tempDoc.getDocumentElement().hasAttribute("InheritFromParents"))
                    elemCustomer.setAttribute("InheritFromParents", mng == null ? "N" : "Y");
                outDoc.appendChild(elemCustomer);
            }
        }
		//if document is still null, then throw an exception
		if (outDoc == null) {
	        // The error is raised when neither the user exit nor the database produced a customer.
	        // The input XML is attached for diagnosis.
	        YFCException ex = new YFCException("YFS10001");
	        ex.setAttribute("Input XML", inpDoc.getString());
	        throw ex;
		}

        return outDoc;
    }

    /**
     * we will go through the parent customer until we have the complete set of default addresses
     * @param oCustomer
     */
    private void addDefaultAddressesForCustomer(YFS_Customer oCustomer) {
        if (oCustomer == null)
            return;
        //look for actual customer default addresses
        Iterator iter = oCustomer.getCustomerAdditionalAddressList().iterator();
        while(iter.hasNext()) {
	        YFS_Customer_Additional_Address oAddr = (YFS_Customer_Additional_Address) iter.next();
            // The get() == null check keeps the first default of each type that is met. The
            // customer's own addresses come before its parents', and list order decides among
            // addresses on the same customer.
            if (oAddr.isDefaultBillTo() && this._mapDefaultAddresses.get("IsDefaultBillTo") == null)
	            this._mapDefaultAddresses.put("IsDefaultBillTo", oAddr);
            if (oAddr.isDefaultShipTo() && this._mapDefaultAddresses.get("IsDefaultShipTo") == null)
	            this._mapDefaultAddresses.put("IsDefaultShipTo", oAddr);
            if (oAddr.isDefaultSoldTo() && this._mapDefaultAddresses.get("IsDefaultSoldTo") == null)
	            this._mapDefaultAddresses.put("IsDefaultSoldTo", oAddr);
        }

        // The map holds at most three keys, one per default type. The walk stops once all three
        // are found or the root is reached. A key already filled by a nearer customer is never
        // overwritten, so the closest ancestor wins.
        if (this._mapDefaultAddresses.size() < 3)
            addDefaultAddressesForCustomer(oCustomer.getParentCustomer());
    }
    /**
     * we will go through the parent customer until we have the default payment for the customer
     * @param oCustomer
     */
    private void addDefaultPaymentsForCustomer(YFS_Customer oCustomer) {
        if (oCustomer == null)
            return;
        //look for actual customer default payment
        Iterator iter = oCustomer.getCustomerPaymentMethodList().iterator();
        while(iter.hasNext()) {
	        YFS_Customer_Payment_Method oPayment = (YFS_Customer_Payment_Method) iter.next();
            // Only the first payment flagged "Y" counts, and the search stops there. Ancestors are
            // consulted only when this customer has no default. The default stays null when no
            // customer in the chain has one.
            if (YFCCommon.equals(oPayment.getIs_Default_Payment(), "Y")) {
	            this._DefaultPayment = oPayment;
	            return;
            }
        }
        addDefaultPaymentsForCustomer(oCustomer.getParentCustomer());
    }
    /**
     * we will go through the parent customer until we have the default currency for the customer
     * @param oCustomer
     */
    private void addDefaultCurrencyForCustomer(YFS_Customer oCustomer) {
        if (oCustomer == null)
            return;
        //look for actual customer default currency
        Iterator iter = oCustomer.getCustomerCurrencyList().iterator();
        while(iter.hasNext()) {
	        YFS_Customer_Currency oCustCurrency = (YFS_Customer_Currency) iter.next();
            // The search stops at the first currency flagged "Y". The nearest customer's choice
            // therefore wins. The result is null when no one in the chain has one.
            if (YFCCommon.equals(oCustCurrency.getIs_Default_Currency(), "Y")) {
	            this._DefaultCurrency = oCustCurrency.getCurrency();
	            return;
            }
        }
        addDefaultCurrencyForCustomer(oCustomer.getParentCustomer());
    }
    /**
     * append the hierarchy's default addresses for each default type the contact does not have
     * @param oContact
     * @param elemAddressList
     * @param elemAddressTemplate
     */
    public void appendInheritedContactAddresses(YFS_Customer_Contact oContact, YFCElement elemAddressList, YFCElement elemAddressTemplate) {
        cat.beginTimer("appendInheritedContactAddresses");
        //have flags for whether these defaults exist on contact
        boolean bHasDefaultBillTo = false;
        boolean bHasDefaultShipTo = false;
        boolean bHasDefaultSoldTo = false;
        //an empty template means all attributes are included
        boolean bIncludeAll = elemAddressTemplate == null || elemAddressTemplate.getAttributes().size() == 0;
        //check which defaults the contact addresses already provide
        Iterator iter = oContact.getCustomerAdditionalAddressList().iterator();
		while(iter.hasNext()) {
		    YFS_Customer_Additional_Address oContactAddress = (YFS_Customer_Additional_Address) iter.next();
            bHasDefaultBillTo |= oContactAddress.isDefaultBillTo();
            bHasDefaultShipTo |= oContactAddress.isDefaultShipTo();
            bHasDefaultSoldTo |= oContactAddress.isDefaultSoldTo();
		}
        if (bHasDefaultBillTo == false && this._mapDefaultAddresses.get("IsDefaultBillTo") != null) {
            //append default bill to address
            YFS_Customer_Additional_Address oDefaultBillTo = (YFS_Customer_Additional_Address) this._mapDefaultAddresses.get("IsDefaultBillTo");
            //create the element but update the IsDefaultXxxx attributes
            YFCElement elemAddress = oDefaultBillTo.getXML(elemAddressList.getOwnerDocument(), elemAddressTemplate);
            if(bIncludeAll || elemAddressTemplate.hasAttribute("IsInherited"))
                elemAddress.setAttribute("IsInherited", "Y");
            //Since element is already created, we will have to update the destination attributes
            if (bHasDefaultShipTo && oDefaultBillTo.isDefaultShipTo())
            {
                if(bIncludeAll || elemAddressTemplate.hasAttribute("IsDefaultShipTo"))
                    elemAddress.setAttribute("IsDefaultShipTo", "N");
            }
            else
                bHasDefaultShipTo |= oDefaultBillTo.isDefaultShipTo();
            if (bHasDefaultSoldTo && oDefaultBillTo.isDefaultSoldTo())
            {
                if(bIncludeAll || elemAddressTemplate.hasAttribute("IsDefaultSoldTo"))
                    elemAddress.setAttribute("IsDefaultSoldTo", "N");
            }
            else
                bHasDefaultSoldTo |= oDefaultBillTo.isDefaultSoldTo();
            elemAddressList.appendChild(elemAddress);
        }
        if (bHasDefaultShipTo == false && this._mapDefaultAddresses.get("IsDefaultShipTo") != null) {
            //append default ship to address
            YFS_Customer_Additional_Address oDefaultShipTo = (YFS_Customer_Additional_Address) this._mapDefaultAddresses.get("IsDefaultShipTo");
            //create the element but update the IsDefaultXxxx attributes
            YFCElement elemAddress = oDefaultShipTo.getXML(elemAddressList.getOwnerDocument(), elemAddressTemplate);
            if(bIncludeAll || elemAddressTemplate.hasAttribute("IsInherited"))
                elemAddress.setAttribute("IsInherited", "Y");
            //Since element is already created, we will have to update the destination attributes
            if (bHasDefaultSoldTo && oDefaultShipTo.isDefaultSoldTo())
            {
                if(bIncludeAll || elemAddressTemplate.hasAttribute("IsDefaultSoldTo"))
                    elemAddress.setAttribute("IsDefaultSoldTo", "N");
            }
            else
                bHasDefaultSoldTo |= oDefaultShipTo.isDefaultSoldTo();
            elemAddressList.appendChild(elemAddress);
        }
        if (bHasDefaultSoldTo == false) {
            //append default sold to address
            YFS_Customer_Additional_Address oDefaultSoldTo = (YFS_Customer_Additional_Address) this._mapDefaultAddresses.get("IsDefaultSoldTo");
            // Like the other branches, this one checks for a missing hierarchy default. In that case nothing
            // is appended.
            if (oDefaultSoldTo != null) {
                //create the element but update the IsDefaultXxxx attributes
                YFCElement elemAddress = oDefaultSoldTo.getXML(elemAddressList.getOwnerDocument(), elemAddressTemplate);
                if(bIncludeAll || elemAddressTemplate.hasAttribute("IsInherited"))
                    elemAddress.setAttribute("IsInherited", "Y");
                elemAddressList.appendChild(elemAddress);
            }
        }
        cat.endTimer("appendInheritedContactAddresses");
    }
    /**
     * iterate a parent's payment methods and append into a list of payment methods
     * @param oParent
     * @param elemPaymentList
     * @param elemPaymentTemplate
     */
    public void appendInheritedCustomerPaymentMethods(YFS_Customer oParent, YFCElement elemPaymentList, YFCElement elemPaymentTemplate) {
        // Both append methods do nothing without a template. The null test inside bAllAttributes
        // can therefore never be true here, so only an attribute-less template means all
        // attributes.
        if (oParent == null || elemPaymentTemplate == null)
            return;
        //iterate through parents and append payment methods
        boolean bAllAttributes = elemPaymentTemplate == null || elemPaymentTemplate.getAttributes().size() == 0;
        cat.debug("Appending Inherited Payments from " + oParent.getCustomer_Key() + " for " + this._Customer.getCustomer_Key());
        //keep track of how many additional payments we've appended in this iteration
        int iAdditionalPayments = 0;
        Iterator iter = oParent.getCustomerPaymentMethodList().iterator();
		while(iter.hasNext()) {
		    YFS_Customer_Payment_Method oPayment = (YFS_Customer_Payment_Method) iter.next();
            //append to our payment list for return
            YFCElement elemPayment = oPayment.getXML(elemPaymentList.getOwnerDocument(), elemPaymentTemplate);
            if(bAllAttributes || elemPaymentTemplate.hasAttribute("IsInherited"))
            	elemPayment.setAttribute("IsInherited", "Y");
            //this is the preferred default payment
            if (this._DefaultPayment == null && YFCCommon.equals("Y", oPayment.getIs_Default_Payment()))
            	this._DefaultPayment = oPayment;
            else if (this._DefaultPayment != null && !YFCCommon.equals(this._DefaultPayment.getCustomer_Payment_Method_Key(), oPayment.getCustomer_Payment_Method_Key()) && (bAllAttributes || elemPaymentTemplate.hasAttribute("IsDefaultMethod")))
                elemPayment.setAttribute("IsDefaultMethod", "N");
            elemPaymentList.appendChild(elemPayment);
            iAdditionalPayments++;
        }
        //inherit payments from parent
        appendInheritedCustomerPaymentMethods(oParent.getParentCustomer(), elemPaymentList, elemPaymentTemplate);
        //adjust total number of records that belong to the payment list
        if(elemPaymentList.hasAttribute("TotalNumberOfRecords"))
        {
            int iTotalRecords = elemPaymentList.getIntAttribute("TotalNumberOfRecords");
            iTotalRecords += iAdditionalPayments;
            elemPaymentList.setAttribute("TotalNumberOfRecords", iTotalRecords);
        }
    }
	/**
	 * iterate a parent's addresses and append into a list of addresses
	 * @param oParent
	 * @param elemAddressList
	 * @param elemAddressTemplate
	 */
	public void appendInheritedCustomerAdditionalAddresses(YFS_Customer oParent, YFCElement elemAddressList, YFCElement elemAddressTemplate) {
	    if (oParent == null || elemAddressTemplate == null)
	        return;
		//iterate through parents and append addresses
		boolean bAllAttributes = elemAddressTemplate == null || elemAddressTemplate.getAttributes().size() == 0;
		cat.debug("Appending Inherited Addresses from " + oParent.getCustomer_Key() + " for " + this._Customer.getCustomer_Key());
		//keep track of how many additional addresses we've appended in this iteration
		int iAdditionalAddresses = 0;
		Iterator iter = oParent.getCustomerAdditionalAddressList().iterator();
		while(iter.hasNext()) {
		    YFS_Customer_Additional_Address oAddress = (YFS_Customer_Additional_Address) iter.next();

		    //append to our address list for return
		    YFCElement elemParentAddress = oAddress.getXML(elemAddressList.getOwnerDocument(), elemAddressTemplate);
		    if(bAllAttributes || elemAddressTemplate.hasAttribute("IsInherited"))
		    	elemParentAddress.setAttribute("IsInherited", "Y");
		    //BillTo
		    if (oAddress.isDefaultBillTo())
		        setDefaultXMLAttributeForAddressType("IsDefaultBillTo", elemAddressTemplate, oAddress, elemParentAddress, bAllAttributes);
		    //ShipTo
		    if (oAddress.isDefaultShipTo())
		        setDefaultXMLAttributeForAddressType("IsDefaultShipTo", elemAddressTemplate, oAddress, elemParentAddress, bAllAttributes);
		    //SoldTo
		    if (oAddress.isDefaultSoldTo())
		        setDefaultXMLAttributeForAddressType("IsDefaultSoldTo", elemAddressTemplate, oAddress, elemParentAddress, bAllAttributes);
		    // This count drives the TotalNumberOfRecords adjustment after the recursive call
		    // returns.
		    iAdditionalAddresses++;

		    elemAddressList.appendChild(elemParentAddress);
		}
		//inherit addresses from parent
		appendInheritedCustomerAdditionalAddresses(oParent.getParentCustomer(), elemAddressList, elemAddressTemplate);
	    //adjust total number of records that belong to the address list
	    if(elemAddressList.hasAttribute("TotalNumberOfRecords"))
	    {
	        int iTotalRecords = elemAddressList.getIntAttribute("TotalNumberOfRecords");
	        iTotalRecords += iAdditionalAddresses;
	        elemAddressList.setAttribute("TotalNumberOfRecords", iTotalRecords);
	    }
	}
	/**
	 * Records the first default address of a type, or marks other addresses of that type as not default
	 * @param sAttribute
	 * @param elemAddressTemplate
	 * @param oAddress
	 * @param elemParentAddress
	 * @param bAllAttributes
	 */
	private void setDefaultXMLAttributeForAddressType(String sAttribute, YFCElement elemAddressTemplate, YFS_Customer_Additional_Address oAddress, YFCElement elemParentAddress, boolean bAllAttributes) {
        // A key's first entry stays the default, whether it came from the constructor's walk or
        // from here. Any address of that type with a different key is marked "N", which keeps one
        // default per type across the combined list.
        YFS_Customer_Additional_Address oDefaultAddr = (YFS_Customer_Additional_Address) this._mapDefaultAddresses.get(sAttribute);
        if (oDefaultAddr == null)
        	this._mapDefaultAddresses.put(sAttribute, oAddress);
        else if (!YFCCommon.equals(oAddress.getCustomer_Additional_Address_Key(), oDefaultAddr.getCustomer_Additional_Address_Key())) {
            if (bAllAttributes || elemAddressTemplate.hasAttribute(sAttribute))
                elemParentAddress.setAttribute(sAttribute, "N");
        }
	}

    /**
     * get the default bill to from the hierarchy
     * @return
     */
    public YFS_Person_Info getDefaultBillToFromHierarchy() {
        YFS_Customer_Additional_Address oCustomerAddnlAddr = (YFS_Customer_Additional_Address) this._mapDefaultAddresses.get("IsDefaultBillTo");
        // A null is returned when no customer in the hierarchy had a default of this type.
        if(!YFCCommon.isVoid(oCustomerAddnlAddr))
            return oCustomerAddnlAddr.getPersonInfo();
        else
            return null;
    }
    /**
     * get the default ship to from the hierarchy
     * @return
     */
    public YFS_Person_Info getDefaultShipToFromHierarchy() {
        YFS_Customer_Additional_Address oCustomerAddnlAddr = (YFS_Customer_Additional_Address) this._mapDefaultAddresses.get("IsDefaultShipTo");
        if(!YFCCommon.isVoid(oCustomerAddnlAddr))
            return oCustomerAddnlAddr.getPersonInfo();
        else
            return null;
    }
    /**
     * get the default sold to from the hierarchy
     * @return
     */
    public YFS_Person_Info getDefaultSoldToFromHierarchy() {
        YFS_Customer_Additional_Address oCustomerAddnlAddr = (YFS_Customer_Additional_Address) this._mapDefaultAddresses.get("IsDefaultSoldTo");
        if(!YFCCommon.isVoid(oCustomerAddnlAddr))
            return oCustomerAddnlAddr.getPersonInfo();
        else
            return null;
    }

    /**
     * get the default payment method
     * @return
     */
    public YFS_Customer_Payment_Method getDefaultPaymentMethodFromHierarchy() {
        return this._DefaultPayment;
    }
    /**
     * get the default currency from the hierarchy
     * @return
     */
    public String getDefaultCurrencyFromHierarchy() {
        return this._DefaultCurrency;
    }
}
