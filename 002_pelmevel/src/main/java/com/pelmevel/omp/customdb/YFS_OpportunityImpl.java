package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.shared.dbclasses.YFS_OpportunityDBHome;
import com.pelmevel.shared.dbclasses.YFS_Opportunity_ExtensionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_StatusDBHome;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Customer_Contact;
import com.pelmevel.shared.dbi.YFS_Opportunity;
import com.pelmevel.shared.dbi.YFS_Opportunity_Extension;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Status;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.business.attribute.YSCCustomAttributeCacheManager;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Opportunity entity that lazily loads its customer and customer contact, and adds contact, order
 * list, status name and custom attributes to its XML output.
 */
public class YFS_OpportunityImpl extends YFS_Opportunity  {

	private YFCLogCategory cat = YFCLogCategory.instance(YFS_OpportunityImpl.class);
	public YFS_OpportunityImpl() {
	}
	private boolean isCustomerLoaded = false;
	private boolean isCustomerContactLoaded = false;
	private YFS_Customer _CUSTOMER = null;
	private YFS_Customer_Contact _CUSTOMER_CONTACT = null;


    /**
     * Method to return the value this YFS_Opportunity has in the embedded YFS_Customer attribute.
     */
	public YFS_Customer getCustomer() {
    	// The flag, not a null check, gates the lookup, so a customer that resolves to null is
    	// looked up only once.
    	if (!isCustomerLoaded)
    		loadCustomer();
        return _CUSTOMER;
    }

    /**
     * Method to return the value this YFS_Opportunity has in the embedded YFS_Customer_Contact attribute.
     */
	public YFS_Customer_Contact getCustomer_Contact() {
    	if (!isCustomerContactLoaded)
    		loadCustomerContact();
        return _CUSTOMER_CONTACT;
    }

    /**
     * With no Bill_To_ID the customer stays null but is still marked loaded, so later calls skip
     * the factory lookup.
     */
    private void loadCustomer() {
    	YFS_Customer oCust = null;

    	if (! YFCCommon.isVoid(this.getBill_To_ID())) {


    		oCust = YSCFactory.getInstance().getCustomer((YFSContext) getDBContext(),getEnterprise_Code(), this.getBill_To_ID() ,getBuyer_Organization_Code());	    		
    	}
        else{
	        oCust = null;
        }

        isCustomerLoaded = true;
        _CUSTOMER = oCust;
    }

    /**
     * The contact resolves through the loaded customer; with no customer it stays null yet is
     * marked loaded.
     */
    private void loadCustomerContact() {

        if (!YFCCommon.isVoid(getCustomer())){
	        _CUSTOMER_CONTACT = _CUSTOMER.getCustomerContactForId(getCustomer_Contact_ID());
        }

        isCustomerContactLoaded = true;
    }

    public YFCElement getXML(YFCDocument doc, YFCElement template) {
    	
    YFCElement root = super.getXML(doc,template);
    	getCustomXML(root, template);
		return root;
     }

    private void getCustomXML(YFCElement root, YFCElement template) {
    	// && binds tighter than ||, so this reads: contact already loaded, or a contact ID is set
    	// and the contact resolves. The second branch forces the lazy load.
    	if (isCustomerContactLoaded || !YFCCommon.isVoid(getCustomer_Contact_ID()) && !YFCCommon.isVoid(getCustomer_Contact())){
	        YFCElement tempCustContact = template.getChildElement("CustomerContact");
	        // The template must ask for CustomerContact and a contact must exist; otherwise
	        // nothing is appended.
	        if (!YFCCommon.isVoid(tempCustContact) && _CUSTOMER_CONTACT != null) {
		        YFCElement elmCustContact = _CUSTOMER_CONTACT.getXML(root.getOwnerDocument(),tempCustContact);
		        root.appendChild(elmCustContact);
	        }
    	}
        // Orders are queried only when the template asks for OrderList, which avoids a database
        // read on every getXML.
        if (! YFCCommon.isVoid(template.getChildElement("OrderList"))) {
	        YFCElement elmOrderLst = root.createChild("OrderList");
	        getOrderListXML(elmOrderLst,template.getChildElement("OrderList"));
        }
               
        // The following block of code adds the friendly Status name to the output 
        if (template.hasAttribute("StatusName") ){ 
        	root.setAttribute("StatusName", getStatusName());
        }
    }

	
    /**
     * Lists every order header whose OpportunityKey equals this opportunity's key, with no row
     * limit, and imports each one rendered through the template's Order child.
     */
    private void getOrderListXML( YFCElement elmOrderLst, YFCElement tempOrderList){
		
		/*
		 * Get list of orders associated with the opportunity.
		 */
    	PLTQueryBuilder qry = new PLTQueryBuilder();
        qry.appendString(YFS_Order_HeaderDBHome.getInstance().getColumnName("OpportunityKey"),"=",getOpportunity_Key());
		List<YFS_Order_Header> lstOrder = YFS_Order_HeaderDBHome.getInstance().listWithWhere((YFSContext) getDBContext(),qry ,Integer.MAX_VALUE );

		YFCElement templateOrder = tempOrderList.getChildElement("Order");
		
		Iterator<YFS_Order_Header> i=lstOrder.iterator();
		while (i.hasNext()){
			YFS_Order_Header oHdr =(YFS_Order_Header) i.next();
			// Each order renders into its own scratch document, so the element has to be imported
			// rather than appended.
			YFCElement rtnElm = oHdr.getXML(YFCDocument.createDocument(),templateOrder);
			elmOrderLst.importNode(rtnElm);
		}
	} 

    /**
     * Fixed process type that getStatusName passes in to resolve this document type's workflow.
     */
    public String getFulfillmentProcessType() {
		return "OPPORTUNITY_FULFILLMENT";
	}
	public YFCDataBuf getOpportunityDataBuf() {
		cat.beginTimer("getOpportunityDataBuf");
		YFCDataBuf buffOpportunity = new YFCDataBuf();
		buffOpportunity.append("DocumentType",
				getDocument_Type());
		buffOpportunity.append("EnterpriseCode",
				getEnterprise_Code());
		cat.endTimer("getOpportunityDataBuf");
		return buffOpportunity;
	}
	
    /**
     * Resolves the process type for this document type, then selects the single status row
     * matching that process type and the current status, fetching only StatusName.
     */
    public String getStatusName(){
		String sProcessTypeKey = YFSWorkFlowManager.getProcessTypeForDocumentType((YFSContext)getDBContext(), getDocument_Type(), getFulfillmentProcessType());
		// look up the status record for this process type and status
	    YFS_StatusDBHome oStatusDB=  YFS_StatusDBHome.getInstance();
	    PLTQueryBuilder qry = new PLTQueryBuilder(oStatusDB);
        String sCol = oStatusDB.getColumnName("ProcessTypeKey");
	    qry.appendString(sCol, "=", sProcessTypeKey);
	    qry.appendAND().appendString(oStatusDB.getColumnName("Status"), "=", getStatus());
		Set<String>  column = new HashSet<String>();
		column.add("StatusName");
		YFS_Status oStatus = oStatusDB.selectWithWhere((YFSContext)getDBContext(), qry, column);
		// No null check here: a status with no matching row would fail at this line.
		return oStatus.getStatus_Name();
    }
    
    public void readCustomXML(YFCElement root){
    	YFS_Opportunity oOpp = this;
    	readNotesXML(root,oOpp);
    }

    /**
     * After the base parse, it defaults the opportunity date to the database date, links the
     * primary quote, then reads custom attributes. It returns the old record from the base
     * readXML.
     */
    public YFS_Opportunity readXML(YFCElement element) {
    	YFS_Opportunity oOldOpportunity = super.readXML(element);
    	
		if (YFCCommon.isVoid(getOpportunity_Date()))
			setOpportunity_Date(getDBContext().getDBDate());
		
		// Runs before custom attributes are read, so YCP0045 aborts the read before any extension
		// data is applied.
		processPrimaryQuote(element); //primary quote
		
		setCustomAttributesXML(element);
		super.readCustomAttributesXML(element, oOldOpportunity);
		return oOldOpportunity;
	}

    /*
	 * Method that checks if primaryquote is passed in the
	 * inXML and has Quotekey
	 * If does not exist it throws YCP0045 excepiton
	 * if it is proper quote then set it as primary quote for opportunity
	 */
	private void processPrimaryQuote(YFCElement inElem) {
		YFSContext oCtx = (YFSContext) getDBContext();
		// get the QuoteKey attribute value
		String primaryQuoteKey = inElem.getAttribute("PrimaryQuoteKey");
		// get the Quote child element
		YFCElement primaryQuoteElem = inElem.getChildElement("PrimaryQuote");
		YFS_Order_Header primaryQuote = null;

		// Even if the primaryQuote element is not sent, if the QuoteKey is
		// specified the PrimaryQuote child element is created carrying the key.

		if (!YFCObject.isVoid(primaryQuoteKey)) {
			// A bare PrimaryQuoteKey creates a PrimaryQuote child carrying that key, so both input
			// forms go down one path.
			if (primaryQuoteElem == null) {
				primaryQuoteElem = inElem.getChildElement("PrimaryQuote", true);
			}
			primaryQuoteElem.setAttribute("OrderHeaderKey", primaryQuoteKey);
		}

		// Neither a key nor a child was given, so the primary quote is left unchanged.
		if (primaryQuoteElem == null) {
			return;
		}

		// Getting the input document type from the input XML
		String sEnterprise = primaryQuoteElem.getAttribute("EnterpriseCode");
		String sOrderNo = primaryQuoteElem.getAttribute("OrderNo");
		String sDocumentType = primaryQuoteElem.getAttribute("DocumentType");
		primaryQuoteKey = primaryQuoteElem.getAttribute("OrderHeaderKey");

		// if the child document does not exist in the DB, YFCException is
		// thrown. So catch that exception and
		// contenue
		try {
			primaryQuote = YFSSuperOrderManager.getOrderHeader(oCtx, sEnterprise, sOrderNo, primaryQuoteKey, null,
					sDocumentType);
		} catch (YFCException e) {
			// YFS10003 is treated as a missing order and becomes null, which then raises YCP0045
			// below. Other errors propagate.
			if ("YFS10003".equals(e.getAttribute("ErrorCode"))) {
				primaryQuote = null;
			} else
				throw e;
		}
		// only set primaryquote if it is quote and is Void or the quote opty
		// key
		// quote does not belong to this opty throw error.
		if (primaryQuote != null && primaryQuote.isQuote()
				&& (YFCObject.isVoid(getPrimaryKey()) || YFCObject.equals(primaryQuote.getOpportunity_Key(), getPrimaryKey()))) {
			setPrimary_Quote_Key(primaryQuote.getPrimaryKey());
			setPrimaryQuote(primaryQuote);
			// A new opportunity gets its key generated here, so the quote below can be stamped
			// with it before the record is saved.
			if ((isNewRecord() && (YFCObject.isVoid(getOpportunity_Key())))) {
				setOpportunity_Key(YFS_OpportunityDBHome.getInstance().getUniqueKey(oCtx));
			}
			primaryQuote.setOpportunity_Key(getPrimaryKey());
			primaryQuote.setOpportunity(this);

		} else {
			YFCException ex = new YFCException("YCP0045");
			ex.setAttribute("PrimaryQuoteKey", primaryQuoteKey);
			ex.setAttribute("OpportunityKey", getOpportunity_Key());
			throw ex;

		}

	}
	
	/**
     * Method called internally to validate/add/set any custom attributes present as child element in inXML
     * @param element
     */    
    private void setCustomAttributesXML(YFCElement element){
    	YFCElement CustomAttributesElement=element.getChildElement("CustomAttributes");
        if(CustomAttributesElement!=null)
		{
            YFCElement inElem = YSCCustomAttributeCacheManager.getInstance().readCustomAttributes((YFSContext) getDBContext(),YFS_Opportunity_ExtensionDBHome.getInstance(),YFS_Opportunity_Extension.getXMLAttributeNames(), getEnterprise_Code(),YFS_Opportunity.getTableCode(), getDocument_Type(), CustomAttributesElement);
			inElem.setAttribute("OpportunityKey", this.getOpportunity_Key());
			inElem.setAttribute("OrganizationCode",this.getEnterprise_Code());
			CustomAttributesElement.setAttributes(inElem.getAttributes());
		}
    }
    
    /**
     * Method called internally from within getXML. Override from superclass in order to add customattribute xml
     * @param retVal
     * @param template 
     */        
    protected void getCustomAttributesXML(YFCElement retVal, YFCElement template){
    	super.getCustomAttributesXML(retVal, template);
    	// Without loaded custom attributes, only the superclass output is written.
    	if (getCustomAttributes()==null)
    		return;
        YFCElement Child = YSCCustomAttributeCacheManager.getInstance().writeCustomAttributesXML((YFSContext) getDBContext(), retVal.getOwnerDocument(),YFS_Opportunity_ExtensionDBHome.getInstance(),YFS_Opportunity_Extension.getXMLAttributeNames(),"CustomAttributes" ,template, getEnterprise_Code(),YFS_Opportunity.getTableCode(), getDocument_Type(),(YFCEntity) getCustomAttributes());
        // The CustomAttributes child is created on demand, and the resolved attributes are merged
        // onto it.
        retVal.getChildElement("CustomAttributes", true).setAttributes(Child.getAttributes());

    }
 
}
