/*
 * Extends an opportunity with customer and contact lookups that load once, extra XML output, and
 * extra XML input handling. getCustomer resolves the customer through the factory, and
 * getCustomer_Contact depends on it. getXML appends the contact, linked orders and status name
 * when the template requests them. readXML calls the superclass, defaults the opportunity date,
 * then validates and links the primary quote in both directions.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbclasses.YFS_OpportunityDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_StatusDBHome;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Customer_Contact;
import com.pelmevel.shared.dbi.YFS_Opportunity;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Status;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class YFS_OpportunityImpl extends YFS_Opportunity{
	private YFCLogCategory cat = YFCLogCategory.instance(YFS_OpportunityImpl.class);

    /**
     * The flags separate "not loaded" from "loaded but null", so a missing customer or contact is
     * not looked up again.
     */
    private boolean isCustomerLoaded = false;
    private boolean isCustomerContactLoaded = false;
    private YFS_Customer _CUSTOMER = null;
    private YFS_Customer_Contact _CUSTOMER_CONTACT = null;

	@Override
	public YFS_Customer getCustomer() {
		if (!isCustomerLoaded)
			loadCustomer();
		return _CUSTOMER;
	}

	@Override
	public YFS_Customer_Contact getCustomer_Contact() {
		if (!isCustomerContactLoaded)
			loadCustomerContact();
		return _CUSTOMER_CONTACT;
	}

	/**
	 * With no bill-to ID the customer is null and no lookup is made. Otherwise the lookup uses
	 * enterprise code, bill-to ID and buyer organization code.
	 */
	private void loadCustomer() {
		YFS_Customer oCust = null;
		if (!YFCCommon.isVoid(getBill_To_ID())){
			oCust = YSCFactory.getInstance().getCustomer(
					(YFSContext) getDBContext(), getEnterprise_Code(),
					getBill_To_ID(), getBuyer_Organization_Code());
		} else {
			oCust = null;
		}
		isCustomerLoaded = true;
		_CUSTOMER = oCust;
	}

	/**
	 * Goes through getCustomer so the customer is loaded first. The contact stays null when there
	 * is no customer, but it is still marked as loaded.
	 */
	private void loadCustomerContact() {
		if (!YFCCommon.isVoid(getCustomer())) {
			_CUSTOMER_CONTACT = _CUSTOMER
					.getCustomerContactForId(getCustomer_Contact_ID());
		}
		isCustomerContactLoaded = true;
	}

	@Override
	public YFCElement getXML(YFCDocument doc, YFCElement template) {
		YFCElement root = super.getXML(doc, template);
		
		getCustomXML(root,template);

		return root;
	}

	private void getCustomXML(YFCElement root, YFCElement template) {
		
		// && binds tighter than ||. The block runs when the contact is already loaded, or when a
		// contact ID exists and the contact resolves, which also loads it.
		if (isCustomerContactLoaded
				|| !YFCCommon.isVoid(getCustomer_Contact_ID()) && !YFCCommon.isVoid(getCustomer_Contact())) {
			YFCElement tempCustContact = template.getChildElement("CustomerContact");
			if (!YFCCommon.isVoid(tempCustContact) && _CUSTOMER_CONTACT != null) {
				YFCElement elmCustContact = _CUSTOMER_CONTACT.getXML(root.getOwnerDocument(), tempCustContact);

				root.appendChild(elmCustContact);
			}
		}

		// The OrderList element is created whenever the template asks for it, even if no orders
		// are found.
		if (!YFCCommon.isVoid(template.getChildElement("OrderList"))) {

			YFCElement elmOrderLst = root.createChild("OrderList");
			getOrderListXML(elmOrderLst, template.getChildElement("OrderList"));
		}

		
		if (template.hasAttribute("StatusName")) {
			root.setAttribute("StatusName", getStatusName());
		}

	}

	private void getOrderListXML(YFCElement elmOrderLst,
			YFCElement tempOrderList) {
		// Orders whose opportunity-key column equals this opportunity's key are selected. Each is
		// rendered into its own new document with the template's Order child, then imported under
		// the list element.
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString(YFS_Order_HeaderDBHome.getInstance().getColumnName("OpportunityKey"), 
				"=",	getOpportunity_Key());
		List<YFS_Order_Header> lstOrder = (List<YFS_Order_Header>) YFS_Order_HeaderDBHome.getInstance().listWithWhere(
				(YFSContext)getDBContext(), qry, Integer.MAX_VALUE);
		YFCElement templateOrder = tempOrderList.getChildElement("Order");
		YFCElement rtnElm;
		Iterator<YFS_Order_Header> i = lstOrder.iterator();
		while (i.hasNext()) {
			YFS_Order_Header oHdr = i.next();
			rtnElm = oHdr.getXML(YFCDocument.createDocument(), templateOrder);
			elmOrderLst.importNode(rtnElm);
		}

	}
	
	@Override
	public String getFulfillmentProcessType() {
		return "OPPORTUNITY_FULFILLMENT";
	}

	@Override
	public YFCDataBuf getOpportunityDataBuf(){
		cat.beginTimer("getOpportunityDataBuf");
		YFCDataBuf buffOpportunity = new YFCDataBuf();
		buffOpportunity.append("DocumentType", getDocument_Type());
		buffOpportunity.append("EnterpriseCode", getEnterprise_Code());
		cat.endTimer("getOpportunityDataBuf");
		return buffOpportunity;
	}

	 public String getStatusName() {

		  	// The process type is resolved from the document type and OPPORTUNITY_FULFILLMENT. The
		  	// status row is then selected by that process type and the current status, reading
		  	// only StatusName.
		  	String sProcessTypeKey =
		        YFSWorkFlowManager.getProcessTypeForDocumentType( (YFSContext)getDBContext(), getDocument_Type(),
		            getFulfillmentProcessType() );

		  	YFS_StatusDBHome oStatusDB = YFS_StatusDBHome.getInstance();
		  	PLTQueryBuilder qry = new PLTQueryBuilder(oStatusDB);
		    qry.appendString( oStatusDB.getColumnName( "ProcessTypeKey" ), "=", sProcessTypeKey );
		    qry.appendAND().appendString( oStatusDB.getColumnName( "Status" ), "=", getStatus() );

		    Set<String> column = new HashSet<String>();
		    column.add( "StatusName" );
		    YFS_Status oStatus = (YFS_Status)oStatusDB.selectWithWhere( (YFSContext)getDBContext(), qry, column );
		    return oStatus.getStatus_Name();
		 }
	 
	@Override
	public void readCustomXML(YFCElement root){		
		readNotesXML(root,this);
	}
	
	@Override
	public YFS_Opportunity readXML(YFCElement element) {
		// build the default DB-Handler logic
		YFS_Opportunity oOldOpportunity = super.readXML(element);
		
		// A void opportunity date defaults to the database date, after the superclass has read the
		// element.
		if(YFCCommon.isVoid(this.getOpportunity_Date()))
			this.setOpportunity_Date(this.getDBContext().getDBDate());
		processPrimaryQuote(element);
				
		return oOldOpportunity;
	}
	/**
	 * This method is to set (or) change the Primary Quote.
	 */
	private void processPrimaryQuote(YFCElement inElem)	{
		
		// A PrimaryQuoteKey attribute takes precedence: it is written as OrderHeaderKey into the
		// PrimaryQuote child, which is created if absent. With neither the attribute nor the
		// child, the method returns and nothing changes.
		YFSContext oCtx = (YFSContext)getDBContext();
		String primaryQuoteKey = inElem.getAttribute("PrimaryQuoteKey");
		YFCElement primaryQuoteElem  = inElem.getChildElement("PrimaryQuote");
		YFS_Order_Header primaryQuote = null;
		
		if( !YFCObject.isVoid(primaryQuoteKey))	{
			if(primaryQuoteElem == null)
				primaryQuoteElem = inElem.getChildElement("PrimaryQuote", true);			
			primaryQuoteElem.setAttribute("OrderHeaderKey", primaryQuoteKey);			
		}

		if ( primaryQuoteElem == null) return;		
		
		primaryQuote  = (YFS_Order_Header)YFS_Order_HeaderDBHome.getInstance().selectWithKey( oCtx, (YFCElement)primaryQuoteElem);
		
		// The order must exist and be a quote. The opportunity must also either have no primary
		// key yet or already own that quote. Anything else raises YCP0045 with both keys.
		if(primaryQuote != null && primaryQuote.isQuote() && 
				( YFCObject.isVoid(this.getPrimaryKey()) || YFCObject.equals(primaryQuote.getOpportunity_Key(),this.getPrimaryKey()) )){
			setPrimary_Quote_Key(primaryQuote.getPrimaryKey());
			setPrimaryQuote(primaryQuote);	
			// A new opportunity without a key gets a generated unique key here, before the quote
			// is pointed at it.
			if(this.isNewRecord())	{
				if(YFCObject.isVoid(getOpportunity_Key()))
					setOpportunity_Key(YFS_OpportunityDBHome.getInstance().getUniqueKey(oCtx));						
			}			
			
			// Links both ways. The opportunity holds the quote's key and object, and the quote
			// holds the opportunity's key and object.
			primaryQuote.setOpportunity_Key(this.getPrimaryKey());
			primaryQuote.setOpportunity(this);
		}else {		
			YFCException ex = new YFCException("YCP0045");
			ex.setAttribute("PrimaryQuoteKey",primaryQuoteKey);
			ex.setAttribute("OpportunityKey",this.getOpportunity_Key());
			throw ex;
		}
	}
	
}
