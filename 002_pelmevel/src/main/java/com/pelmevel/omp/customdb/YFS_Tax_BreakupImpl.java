/*
 * Adds behaviour to the tax breakup record: ordering by display sequence, remaining-tax
 * arithmetic, audit output and copying. getAuditDetails fills flat old/new maps with per-tax
 * entries and also appends a YFSExtnTaxBreakup snapshot to a shared "TaxesList" in each map.
 * getAuditXML builds an OrderAuditDetail element from the changed attributes and the hang-off
 * tables. getOrderHeader loads the owning order once, taking the path that fits the record type
 * (ORD or INV). isRefundable caches a flag that is derived from the charge-name setup found
 * through the order or the invoice.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbi.YFS_Charge_Name;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCAuditor;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.japi.YFSExtnTaxBreakup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFS_Tax_BreakupImpl extends YFS_Tax_Breakup implements
		Comparable, OMPAPILiterals {
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Tax_BreakupImpl.class);
	/**
	 * Held only in memory, defaults to 0, and is the sole key used by compareTo.
	 */
	private int iDisplaySequence = 0;

	@Override
	public void setDisplaySequence(int d){
		this.iDisplaySequence=d;
	}

	@Override
	public int getDisplaySequence(){
		return this.iDisplaySequence;
	}
	
	@Override
	public double getRemainingTax() {
		// For example, tax 10.00 with 4.00 already invoiced leaves 6.00.
		return this.getTax()-this.getInvoiced_Tax();
	}
	
    public void getAuditDetails(YFCAuditor.AuditRecord oAuditRecord,
        Map oldBuf,  Map newBuf)
    {
    	YFSExtnTaxBreakup oldSt = new YFSExtnTaxBreakup();
    	YFSExtnTaxBreakup newSt = new YFSExtnTaxBreakup();

    	YFS_Tax_Breakup tb = this;
    	String tname = tb.getTax_Name();
    	String cg = tb.getCharge_Category();
    	String cname = tb.getCharge_Name();
    	// Builds the map-key prefix from the non-empty parts; tax name "GST" and charge category
    	// "Shipping" with no charge name give "GST_Shipping", so entries read
    	// "GST_Shipping_Amount" and so on.
    	String taxName= (isVoid(tname)? "": tname)
    	+ (isVoid(cg)? "": "_"+cg)
    	+ (isVoid(cname)? "": "_"+cname); 
    	
        setAuditValue("Tax", taxName+"_Amount", oAuditRecord, oldBuf, newBuf);
        setAuditValue("TaxPercentage", taxName+"_Percentage", oAuditRecord, oldBuf, newBuf);
        setAuditValue("TaxableFlag", taxName+"_TaxableFlag", oAuditRecord, oldBuf, newBuf);
        
        // For an inserted record, there are no old values, so the current values, rounded to 2
        // decimals, go into the new map and "0" or "" go into the old map. These overwrite
        // anything setAuditValue put there.
        for(Iterator i = oAuditRecord.getChangedPropertyNames(); i.hasNext(); )
        {
            String propName = (String)i.next();
            if(YFCUtils.equals(propName, "INSERTED"))
            {
                newBuf.put(taxName+"_Amount", String.valueOf(YFCDoubleUtils.roundOff(getTax(), 2)));
                oldBuf.put(taxName+"_Amount", "0");
                newBuf.put(taxName+"_Percentage", String.valueOf(YFCDoubleUtils.roundOff(getTax_Percentage(), 2)));
                oldBuf.put(taxName+"_Percentage", "0");
                newBuf.put(taxName+"_TaxableFlag",getTaxable_Flag());
                oldBuf.put(taxName+"_TaxableFlag", "");
            }
        }
    	// Missing or non-numeric audit values become 0.0 via getDoubleValue.
    	oldSt.tax = getDoubleValue(oAuditRecord.getOldValue("Tax"));
    	newSt.tax = getDoubleValue(oAuditRecord.getNewValue("Tax"));
    	
    	oldSt.taxPercentage= getDoubleValue(oAuditRecord.getOldValue("TaxPercentage"));
    	newSt.taxPercentage= getDoubleValue(oAuditRecord.getNewValue("TaxPercentage"));

    	oldSt.reference1= (String)(String)oAuditRecord.getOldValue("Reference1");
    	newSt.reference1= (String)(String)oAuditRecord.getNewValue("Reference1");
    	
    	oldSt.reference2= (String)(String)oAuditRecord.getOldValue("Reference2");
    	newSt.reference2= (String)(String)oAuditRecord.getNewValue("Reference2");

    	oldSt.reference3= (String)(String)oAuditRecord.getOldValue("Reference3");
    	newSt.reference3= (String)(String)oAuditRecord.getNewValue("Reference3");

    	// The identifying names are the same in both snapshots so the old and new entries can be
    	// matched.
    	oldSt.taxName = newSt.taxName= tb.getTax_Name();
    	oldSt.chargeCategory = newSt.chargeCategory= tb.getCharge_Category();
    	oldSt.chargeName = newSt.chargeName = tb.getCharge_Name();
    	
    	// The list is created on first use and then reused, so each tax breakup audited into the
    	// same maps adds one entry to a shared list.
    	List l = (List)oldBuf.get("TaxesList");
    	if(l==null){
    		l = new ArrayList();
    		oldBuf.put("TaxesList", l);
    	}
    	l.add(oldSt);
    	
    	l = (List)newBuf.get("TaxesList");
    	if(l==null){
    		l = new ArrayList();
    		newBuf.put("TaxesList", l);
    	}
    	l.add(newSt);
    }

	/**
	 * Copies one property's old and new values into the maps under bufName; a null value leaves
	 * that map's entry as it was.
	 */
	final void setAuditValue(String pname, String bufName,
			YFCAuditor.AuditRecord oAuditRecord, Map oldBuf, Map newBuf) {
		
		Object old = oAuditRecord.getOldValue(pname);
		Object nval = oAuditRecord.getNewValue(pname);
		if(old!=null)
			oldBuf.put(bufName, old.toString());
		if(nval!=null)
			newBuf.put(bufName, nval.toString());
		
		if(cat.isDebugEnabled())
			cat.debug("Propert:" + pname + ":Value:" + getValue(pname) );
	}
    
	/**
	 * Returns the number's double value, or 0.0 for null or any non-Number.
	 */
	static final double getDoubleValue(Object o){
		if(o!=null && o instanceof Number){
			return ((Number)o).doubleValue(); 
		}
		return 0.0d;
	}
	
	@Override
	public int compareTo(Object o)
	{
		YFS_Tax_Breakup oTax = (YFS_Tax_Breakup)o;
		int Seq2 = oTax.getDisplaySequence();
		if( this.iDisplaySequence == Seq2 )
			return 0;
		else if(this.iDisplaySequence < Seq2)
			return -1;
		else if(this.iDisplaySequence > Seq2)
			return 1;
		return 0;
	}
	
	public void getAuditXML(YFCElement retVal,String sAuditType){
        YFCDocument doc = retVal.getOwnerDocument();
        YFCElement orderAuditDetail = doc.createElement("OrderAuditDetail");
        boolean bAudited = false;
        // The action, type, IDs and Attribute children are filled only when this record has
        // changed attributes; each changed attribute gives one Attribute tagged ModificationType
        // TAX.
        if(getChangedAttributes().length > 0){
        	orderAuditDetail.setAttribute("Action", (String)getAttribute("Action"));
        	orderAuditDetail.setAttribute("AuditType", sAuditType);
        	
            YFCElement ids = null;
            YFCElement id = null;
            ids = orderAuditDetail.createChild("IDs");
            id = ids.createChild("ID");
            id.setAttribute("Name","ChargeCategory");
            id.setAttribute("Value",getCharge_Category());
            id.setAttribute("DataType",getAttributeType("ChargeCategory").toString());
            id = ids.createChild("ID");
            id.setAttribute("Name","ChargeName");
            id.setAttribute("Value",getCharge_Name());
            id.setAttribute("DataType",getAttributeType("ChargeName").toString());
            id = ids.createChild("ID");
            id.setAttribute("Name","TaxName");
            id.setAttribute("Value",getTax_Name());
            id.setAttribute("DataType",getAttributeType("TaxName").toString());
            
            YFCElement attributes = orderAuditDetail.createChild("Attributes");
            String[] changedAttrs = getChangedAttributes();
            for(int i = 0 ; i < changedAttrs.length; i++) {
                String propName = changedAttrs[i];                
                Object oldVal = getOldValue(propName);
                Object newVal = getValue(propName);  
                YFCElement attribute = attributes.createChild("Attribute");
                attribute.setAttribute("Name", propName);
                attribute.setAttribute("DataType", getAttributeType(propName).toString());
                attribute.setAttribute("OldValue", YFCUtils.getStringValue(oldVal));
                attribute.setAttribute("NewValue", YFCUtils.getStringValue(newVal));
                attribute.setAttribute("ModificationType", "TAX");
            } 
            bAudited = true;
        }        
        // The hang-off check comes first in the expression, so it runs even when this record is
        // already audited; the detail is appended when either source produced output.
        bAudited = getAuditForHangoffTables(orderAuditDetail, "OrderAuditDetail", false) || bAudited;
        if(bAudited)
        	retVal.appendChild(orderAuditDetail);
	}
	
	@Override
	public YFS_Tax_Breakup copyObject() {
	    YFS_Tax_Breakup obj = YFS_Tax_Breakup.newInstance((YFSContext)getDBContext());
	    obj.copyFrom(this);
	    // The copy has its breakup, header and line keys cleared, so it no longer carries the
	    // source record's identity.
	    obj.setTax_Breakup_Key(null);
	    obj.setHeader_Key(null);
	    obj.setLine_Key(null);
	    obj.setFlags(true);
	    return obj;
	}

	@Override
	public YFS_Order_Header getOrderHeader() {
		YFS_Order_Header oObj = null;
		// A record of type ORD holds an order header key. A record of type INV holds an invoice
		// key, so the order header key comes from that invoice. Each path runs only when no header
		// is loaded yet and the key is non-empty; otherwise the superclass value is returned.
		if (!isOrderHeaderLoaded() && YFCUtils.equals(getRecord_Type(),"ORD")
				&& !YFCUtils.isVoid(getHeader_Key())) {
			YFSContext oEnv = (YFSContext) getDBContext();
			oObj = OMPFactory.getInstance().getOrderHeader(oEnv,
					getHeader_Key(), null, null, null, null);
			setOrderHeader(oObj);
		} else if (!isOrderHeaderLoaded() && YFCUtils.equals(getRecord_Type(),"INV")
				&& !YFCUtils.isVoid(getHeader_Key())) {
			YFSContext oEnv = (YFSContext) getDBContext();
			YFS_Order_Invoice o = getOrderInvoice();
			oObj = OMPFactory.getInstance().getOrderHeader(oEnv,
					o.getOrder_Header_Key(), null, null, null, null);
			setOrderHeader(oObj);
		}
		return super.getOrderHeader();
	}
	
	@Override
	public YFS_Tax_Breakup readXML(YFCElement element) {
		YFS_Tax_Breakup old = super.readXML(element);
		// Runs after super.readXML and writes into the input element, so later code reading the
		// same element sees the create action when none was given.
		if (isNewRecord() && YFCCommon.isVoid(element.getAttribute("Action")) ) {
			element.setAttribute("Action", YFSManageOrderUtils.YFS_ACTION_CREATE);
		}
		return old;
	}
	
	/**
	 * null means not yet computed; isRefundable fills it on first call and reuses it afterwards.
	 */
	private Boolean bIsRefundable = null;
	@Override
	public boolean isRefundable() {
		if (bIsRefundable == null) {
			loadChargeAttributes();
		}
		return bIsRefundable;
	}

	private void loadChargeAttributes() {
		YFS_Charge_Name oChargeName = null;
		YFCDataBuf oDataBuf = null;
		// The Price category is always refundable, with no lookup.
		if (YFCCommon.equals(getCharge_Category(), "Price")) {
			bIsRefundable = true;
			return;
		} else if (getOrderHeader() != null) {
			oChargeName = YFSCharge.getCharge_Name((YFSContext) getDBContext(),
					getCharge_Category(), getCharge_Name(), getOrderHeader().getDocument_Type(), getOrderHeader().getEnterprise_Code());
			oDataBuf = getOrderHeader().getRuleMap();
		}
		else if(getOrderInvoice()!=null && getOrderInvoice().getShipment()!=null) {
			oChargeName = YFSCharge.getCharge_Name((YFSContext) getDBContext(),
					getCharge_Category(), getCharge_Name(), getOrderInvoice().getShipment().getDocument_Type(), getOrderInvoice().getShipment().getEnterprise_Code());
			oDataBuf = getOrderInvoice().getRuleMap();
		}
		else if (getOrderInvoice() != null) {
			oChargeName = YFSCharge.getCharge_Name((YFSContext) getDBContext(),
					getCharge_Category(), getCharge_Name(), getOrderInvoice().getDocument_Type(), getOrderInvoice().getEnterprise_Code());
			oDataBuf = getOrderInvoice().getRuleMap();
		} 
		if (oChargeName != null) {
			bIsRefundable = new Boolean(YFCCommon.equals(
					oChargeName.getIs_Refundable(), "Y"));
		} else {
			bIsRefundable = true;// charge name not found, so
			// setting it to default value
		}
	}

	@Override
	public YFCElement getTaxElement()
	{
		// The element is built in a new document with a null template.
		return getXML(YFCDocument.createDocument(), null);
	}
	   
}
