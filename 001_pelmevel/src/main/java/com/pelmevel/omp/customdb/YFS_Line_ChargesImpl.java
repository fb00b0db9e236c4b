/*
 * Adds pricing arithmetic, audit output, copying and cached charge-name lookups to a line-level
 * charge record. A record type of "ORD" ties the charge to an order line and its header; any other
 * type ties it to an invoice detail and invoice, whose header is loaded by key. The quantity-based
 * methods read the parent references, so setParentObject or the line and invoice setters must run
 * before resetChargeAmount or the average-price methods. The billable, discount, refundable and
 * shipping flags are looked up together on first use and cached in fields, while the charge-name
 * record has its own cache.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbclasses.YFS_Line_ChargesDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Name;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.priced.YPMAdjustment;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCAuditor;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.japi.YFSExtnLineChargeStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.omp.OMPCharge;
import com.pelmevel.yfc.log.YFCLogCategory;

public class YFS_Line_ChargesImpl extends YFS_Line_Charges implements OMPAPILiterals, Comparable {
	/**
	 * Read only by compareTo to order charges ascending; charges left at the default 0 compare as
	 * equal.
	 */
	private int iDisplaySequence = 0; //Used for sorting the charge lines

 /**
  * Method setDisplaySequence
  *
  *
  * @param d
  *
  */
 public void setDisplaySequence(int d) {

		iDisplaySequence = d;
	}

 /**
  * Method getDisplaySequence
  *
  *
  * @return int
  *
  */
 public int getDisplaySequence() {

		return iDisplaySequence;
	}

	/**
	 * Set the parent object
	 * @param parentObject
	 */	
	public void setParentObject(Object parentObject) {
        // Fetched up front because the invoice branch needs the context to load the header by key.
        YFSContext oEnv = (YFSContext) getDBContext();
		// Only "ORD" records hang off an order line; every other record type is cast as an invoice
		// detail, so a parent of the wrong type throws ClassCastException.
		if (YFCUtils.equals("ORD", this.getRecord_Type())) {
        	this.setOrderLine((YFS_Order_Line) parentObject);
        	//Read from our reference to get the Header  
        	YFS_Order_Line o = (YFS_Order_Line)this.getOrderLine();
        	// The header comes from the line just stored rather than from a separate lookup.
        	this.setOrderHeader(o.getOrder());
		}
		else 
		{
            this.setOrderInvoiceDetail((YFS_Order_Invoice_Detail) parentObject);
            this.setOrderInvoice(((YFS_Order_Invoice_Detail) parentObject).getOrderInvoice());
            //Read from our reference to get the Header  
            YFS_Order_Invoice o = (YFS_Order_Invoice)this.getOrderInvoice();
            // The invoice holds only the header key, so the header is loaded through the factory.
            YFS_Order_Header oObj = OMPFactory.getInstance().getOrderHeader(oEnv, o.getOrder_Header_Key(), null, null, null, null);
            this.setOrderHeader(oObj);
		}

	}

	
  /**
   * Method getInvoicedQty
   * 
   * 
   * @return double
   * 
   */
 public double getInvoicedQty() {
	   // Invoiced quantity is tracked only for order charges; other records return 0, so "order
	   // minus invoiced" becomes the full quantity for them.
	   double d = 0.0;
	   if (YFCUtils.equals("ORD", this.getRecord_Type())) {
	   	   d = this.getOrderLine().getInvoiced_Pricing_Quantity();
	   }
	   return(d);
  } 
	
 /**
  * Method getOrderQty
  *
  *
  * @return double
  *
  */
 public double getOrderQty() {

		double d = 0.0;
		if (YFCUtils.equals("ORD", this.getRecord_Type())) {
			d = this.getOrderLine().getActual_Pricing_Quantity();
		} else {
			d = this.getOrderInvoiceDetail().getPricing_Quantity();
		}
		return (d);

	}

 /**
  * Recalculates the charge amount from the quantity, unit charge and fixed charge.
  */
 public void resetChargeAmount() {
	 // With no header this stays false, so the branch that protects invoiced amounts is used.
	 boolean bApplyChangesOnInvoiced = false;
     if(this.getOrderHeader() != null) 
    	 bApplyChangesOnInvoiced = this.getOrderHeader().isPriceChangePostInvoiceAllowed();

	  double dExtendedCharge = 0.0;
	  double dAmount = 0.0;

     // A zero quantity also clears the fixed charge; in the protected branch it is then raised
     // back to the invoiced per-line amount, for example to 5 if 5 was already invoiced.
     if (this.getOrderQty() == 0.0) {
		this.setChargeperline(0.0);
	}

	  if(!bApplyChangesOnInvoiced)  {

		  dExtendedCharge = (double) (
			(this.getOrderQty() - this.getInvoicedQty())
				 * this.getChargeperunit());

     	// When applying changes on invoiced is not allowed, we ensure that 
  		// chargeAmt = sum(prior ext charges) + prior fixed + (new UnitChrg * new Qty)
  		if (YFCDoubleUtils.lessThan(this.getChargeperline(), this.getInvoiced_Charge_Per_Line())) {
  			// The fixed charge cannot drop below what has already been invoiced.
  			this.setChargeperline(this.getInvoiced_Charge_Per_Line());
  		}

		dExtendedCharge = YFCDoubleUtils.roundOff(dExtendedCharge);

	  	  dAmount = this.getInvoiced_Extended_Charge()
				+ dExtendedCharge + this.getChargeperline();
		  this.setChargeamount(dAmount);
    }
	  else {
		  // The full quantity is priced at the current unit charge and prior invoiced extended
		  // charges are ignored, so the new price replaces invoiced prices too.
		  dExtendedCharge = (double) (
			this.getOrderQty()
				 * this.getChargeperunit());

		  // Charge per unit in DB might have more precision, so round off.
		  dExtendedCharge = YFCDoubleUtils.roundOff(dExtendedCharge);

		  dAmount = dExtendedCharge +
			  this.getChargeperline();
			this.setChargeamount(dAmount);
    }


  } //resetChargeAmount()

 /**
  * Method getAverageChargeperunit
  *
  *
  * @return double
  *
  */
 public double getAverageChargeperunit() {
		double d = 0.0;
		double dExtendedCharge = 0.0;

		// "Round off" of modified Unit Charge is a must. Otherwise, scenarios
		// like below might involve inexact calculations
		// Original quantity : 5
		// Invoiced quantity : 3
		// New requested quantity : 10
		// New charge per unit requested: 5.43
		if (this.getOrderQty() != 0.0) {
			
			// The quantity is split the same way as in resetChargeAmount. Example: order 10,
			// invoiced 3, unit 5.43 and invoiced extended 15.00 give (38.01 + 15.00) / 10 = 5.301
			// before the price rounding.
			dExtendedCharge = (double) (
				(this.getOrderQty() - this.getInvoicedQty())
				* this.getChargeperunit());

			// Charge per unit in DB might have more precision, so round off.
			dExtendedCharge = YFCDoubleUtils.roundOff(dExtendedCharge);

			d = (dExtendedCharge + this.getInvoiced_Extended_Charge())
			   		/ this.getOrderQty();

		}
		// A zero order quantity skips the division and returns 0.
		return YFCDoubleUtils.roundOffPrice(d);
 	}

 /**
  * Method getAverageInvoicedChargeperunit
  *
  *
  * @return double
  *
  */
 public double getAverageInvoicedChargeperunit() {
		double d = 0.0;

		// A zero invoiced quantity skips the division and yields 0.
		if (this.getInvoicedQty() != 0.0) {
			d = this.getInvoiced_Extended_Charge()
			   		/ this.getInvoicedQty();
		}
		return YFCDoubleUtils.roundOffPrice(d);
 	}

 /**
  * Method getInvoicedChargeamount
  *
  *
  * @return double
  *
  */
 public double getInvoicedChargeamount() {

		return this.getInvoiced_Extended_Charge()
				  + this.getInvoiced_Charge_Per_Line();
 	}

 /**
  * Method getRemainingFixedCharge
  *
  *
  * @return double
  *
  */
 public double getRemainingFixedCharge() {

		// Clamped at zero: a fixed charge of 3 with 5 invoiced gives 0, not -2.
		double d = this.getChargeperline() - this.getInvoiced_Charge_Per_Line();
		if (YFCDoubleUtils.lessThan(d, 0.0)) {
			d = 0.0;
		}
		return d;
 	}

 /**
  * Method getRemainingChargeamount
  *
  *
  * @return double
  *
  */
 public double getRemainingChargeamount() {

		// Clamped at zero like the fixed charge, so over-invoiced charges report nothing
		// remaining.
		double d = this.getChargeamount() - this.getInvoicedChargeamount();
		if (YFCDoubleUtils.lessThan(d, 0.0)) {
			d = 0.0;
		}
        return d;
 	}



 /**
  * Method getInvoicedFixedCharge
  *
  *
  * @return double
  *
  */
 public double getInvoicedFixedCharge() {

		return this.getInvoiced_Charge_Per_Line();
 	}

 /**
  * Method getInvoicedExtendedCharge
  *
  *
  * @return double
  *
  */
 public double getInvoicedExtendedCharge() {

		return this.getInvoiced_Extended_Charge();
 	}

/**
  * Adds the changed charge values to oldBuf and newBuf, and appends old and new
  * charge structures to their charges lists.
  */
 public void getAuditDetails(YFCAuditor.AuditRecord ar,Map oldBuf,Map newBuf)
 {
     // One struct holds the values before the change and one holds them after; each is appended to
     // the matching buffer's list below.
     YFSExtnLineChargeStruct oldSt = new YFSExtnLineChargeStruct();
     YFSExtnLineChargeStruct newSt = new YFSExtnLineChargeStruct();

     YFS_Line_Charges lc = (YFS_Line_Charges)ar.getSource();
     String cg = lc.getCharge_Category();
     String cname = lc.getCharge_Name();
	 // Builds the key prefix from category and name joined by "_"; for example category "SHIP" and
	 // name "FRT" give "SHIP_FRT", and a void category gives "_FRT".
	 String chargeName = (isVoid(cg)?"":cg) + (isVoid(cname)?"":("_" + cname));
	 // Only changed properties reach the buffers, through setAuditValue.
	 setAuditValue("ChargeAmount", chargeName + "_Amount", ar, oldBuf, newBuf);
	 setAuditValue("ChargePerLine", chargeName + "_PerLine", ar, oldBuf, newBuf);
	 setAuditValue("ChargePerUnit", chargeName + "_PerUnit", ar, oldBuf, newBuf);
	 
	 // The structs take every value whether changed or not; null or non-numeric values become 0.
	 oldSt.chargeAmount = getDoubleValue(ar.getOldValue("ChargeAmount"));
	 newSt.chargeAmount = getDoubleValue(ar.getNewValue("ChargeAmount"));
	 oldSt.chargePerUnit = getDoubleValue(ar.getOldValue("ChargePerUnit"));
	 newSt.chargePerUnit = getDoubleValue(ar.getNewValue("ChargePerUnit"));
	 oldSt.chargePerLine = getDoubleValue(ar.getOldValue("ChargePerLine"));
	 newSt.chargePerLine= getDoubleValue(ar.getNewValue("ChargePerLine"));
	 oldSt.chargeCategory = newSt.chargeCategory = lc.getCharge_Category();
	 oldSt.chargeName = newSt.chargeName = lc.getCharge_Name();
	 
	 // The "ChargesList" entry is shared by all charges audited into the same buffers; it is
	 // created on first use, and each call appends one old and one new struct at matching
	 // positions.
	 List l = (List)oldBuf.get("ChargesList");
	 if(l == null) {
		 l = new ArrayList();
		 oldBuf.put("ChargesList", l);
		 
	 }
	 l.add(oldSt);
	 l = (List)newBuf.get("ChargesList");
	 if(l == null) {
		 l = new ArrayList();
		 newBuf.put("ChargesList", l);
	 }
	 l.add(newSt);
 }
 /**
  * Writes string forms only for a changed property; a null side is skipped, so that buffer lacks
  * the key.
  */
 static final void setAuditValue(String pname, String bufName, YFCAuditor.AuditRecord ar, Map oldBuf, Map newBuf)
 {
	if(ar.hasChanged(pname)) 
	{
		Object old = ar.getOldValue(pname);
		Object nval = ar.getNewValue(pname);
		if(old != null) 
			oldBuf.put(bufName, old.toString());
		if(nval != null) 
			newBuf.put(bufName, nval.toString());
	}
 }
 /**
  * Anything that is not a Number, including null, maps to 0.0.
  */
 static final double getDoubleValue(Object o)
 {
	 if(o != null && o instanceof Number) {
		 return ((Number)o).doubleValue();
	 }
	 return 0.0;
 }

	// Charge lines are sorted by display sequence
 /**
  * Method compareTo
  *
  *
  * @param o
  *
  * @return int
  *
  */
 public int compareTo(Object o) {
		// The argument must be a YFS_Line_Charges, or the cast throws ClassCastException.
		YFS_Line_Charges oLineCharges = ((YFS_Line_Charges)o);
		int Seq2 = oLineCharges.getDisplaySequence();
		if (this.iDisplaySequence == Seq2) {
			return(0);
		}
		if (this.iDisplaySequence < Seq2) {
			return(-1);
		}
		if (this.iDisplaySequence > Seq2) {
			return(1);
		}
		return(0);
	}

 /**
  * Appends an OrderAuditDetail element for the changed attributes of this charge
  * and its hangoff tables to retVal.
  */
 public void getAuditXML(YFCElement retVal, String sAuditType) {
		// The detail element is built in the document first and attached to retVal only if this
		// charge or a hangoff table produced audit data.
		YFCDocument doc 		= retVal.getOwnerDocument();
		YFCElement orderAuditDetail = doc.createElement("OrderAuditDetail");
		boolean bAudited= false;
		
		// The record's own changed attributes are audited only if there is at least one.
		if(this.getChangedAttributes().length > 0) {
			//Creating XML for Order Audit
			orderAuditDetail.setAttribute("Action", (String) this.getAttribute("Action"));			
			orderAuditDetail.setAttribute("AuditType", sAuditType);
			
			//Create IDs
			YFCElement ids = null;
			YFCElement id  = null;
			ids = orderAuditDetail.createChild("IDs");
			
			id = ids.createChild("ID");
			id.setAttribute("Name", "ChargeCategory");
			// Category and name identify which charge the audit rows belong to.
			id.setAttribute("Value", this.getCharge_Category());
			id.setAttribute("DataType", this.getAttributeType("ChargeCategory").toString());
	
			id = ids.createChild("ID");
			id.setAttribute("Name", "ChargeName");
			id.setAttribute("Value", this.getCharge_Name());
			id.setAttribute("DataType", this.getAttributeType("ChargeName").toString());
			
			YFCElement attributes = orderAuditDetail.createChild("Attributes");
			String[] changedAttrs = this.getChangedAttributes();
			for(int i=0; i<changedAttrs.length; i++) {
				String propName = changedAttrs[i];
				Object oldVal = this.getOldValue(propName);
				Object newVal = this.getValue(propName);		    
				YFCElement attribute = attributes.createChild("Attribute");
				attribute.setAttribute("Name",propName);
				//Use toString to get type info.
				attribute.setAttribute("DataType", this.getAttributeType(propName).toString() );			
				attribute.setAttribute("OldValue", YFCUtils.getStringValue(oldVal));
				attribute.setAttribute("NewValue", YFCUtils.getStringValue(newVal));
				// Every changed attribute of a charge is tagged as a price modification.
				attribute.setAttribute("ModificationType", "PRICE");					 	  
			}
			bAudited = true;
		}	
		//Adding Audit info from hangoff tables
		bAudited = getAuditForHangoffTables(orderAuditDetail, "OrderAuditDetail", false) || bAudited;

		// This keeps an empty OrderAuditDetail out of the output.
		if (bAudited) {
		    retVal.appendChild(orderAuditDetail);
		}
 	}



 /**
  * Returns a copy of this charge without its keys.
  */

 public YFS_Line_Charges copyObject() {
		YFS_Line_Charges obj = YFS_Line_Charges.newInstance((YFSContext)getDBContext());
		obj.copyFrom(this);
		// Keys are cleared so the copy does not point at this row, line or header; the caller
		// assigns new ones, as getCopyOfCharge does.
		obj.setLine_Charges_Key(null);		
		obj.setHeader_Key(null);
		obj.setLine_Key(null);
		obj.setFlags(true);
	    return obj;
	}

 /**
  * Loads the order header if it is not loaded yet.
  */
 public YFS_Order_Header getOrderHeader() {
     YFS_Order_Header oObj = null;
     // The header is loaded at most once, and only when a header key is set: for "ORD" by this
     // record's header key, for "INV" by the key held on the invoice, which must then be set.
     if (!this.isOrderHeaderLoaded() && (YFCUtils.equals(this.getRecord_Type(), "ORD")) && !YFCUtils.isVoid(this.getHeader_Key())) {
         YFSContext oEnv = (YFSContext) getDBContext();
         oObj = OMPFactory.getInstance().getOrderHeader(oEnv, this.getHeader_Key(), null, null, null, null);
         this.setOrderHeader(oObj);
     } //end if void, need to load
     else if (!this.isOrderHeaderLoaded() && (YFCUtils.equals(this.getRecord_Type(), "INV")) && !YFCUtils.isVoid(this.getHeader_Key())) {
            YFSContext oEnv = (YFSContext) getDBContext();
            //Read from our reference to get the Header  
            YFS_Order_Invoice o = (YFS_Order_Invoice)this.getOrderInvoice();
            oObj = OMPFactory.getInstance().getOrderHeader(oEnv, o.getOrder_Header_Key(), null, null, null, null);
            this.setOrderHeader(oObj);
     }
     return super.getOrderHeader();
 } //end getOrderHeader()
 
public String getAdjustment_Id()
{
	// A key is generated and stored on the first call, so later calls return the same id.
	if(YFCCommon.isVoid(getLine_Charges_Key()))
	{
		setLine_Charges_Key(YFS_Line_ChargesDBHome.getInstance().getUniqueKey(getDBContext(), this.getTableName()));
	}
	return getLine_Charges_Key();
}

/**
 * Discount charges are reported as negative adjustments; a per-line value of 4 on a discount gives
 * -4.
 */
public Double getAdjustment_Per_Line()
{
	if(isDiscount())
		return new Double(-getChargeperline());
	else	
		return new Double(getChargeperline());
}

public Double getAdjustment_Per_Unit()
{
	if(isDiscount())
	  return new Double(-getChargeperunit());
	else	
		return new Double(getChargeperunit());
}

/**
 * Null until loadChargeAttributes runs; that call fills all four flag fields at once.
 */
private Boolean bIsBillable = null;

public boolean isBillable()
{
	if(bIsBillable == null)
	{
		loadChargeAttributes();
	}
	return bIsBillable.booleanValue();
}


private Boolean bIsDiscount = null;

public boolean isDiscount()
{
	if(bIsDiscount == null)
	{
		loadChargeAttributes();
	}
	return bIsDiscount.booleanValue();
}

private Boolean bIsShippingCharge = null;

/**
 * Reads the billable, discount and shipping charge flags from the charge name definition.
 */
private void loadChargeAttributes()
{
	// Document type and enterprise come from the first source present: order header, then the
	// invoice's shipment, then the invoice.
	YFS_Charge_Name oChargeName = null;
	YFCDataBuf oDataBuf = null;
	
	// getOrderHeader may load the header here as a side effect.
	if(getOrderHeader() != null)
	{
		oChargeName =  YFSCharge.getCharge_Name((YFSContext)getDBContext(), getCharge_Category(), getCharge_Name(),
		getOrderHeader().getDocument_Type() , getOrderHeader().getEnterprise_Code());
		oDataBuf = getOrderHeader().getRuleMap();
	}
    else if(getOrderInvoice() != null && getOrderInvoice().getShipment() != null )
    {
	    oChargeName = YFSCharge.getCharge_Name( (YFSContext)getDBContext(), getCharge_Category(), getCharge_Name(),
	    		getOrderInvoice().getShipment().getDocument_Type(), getOrderInvoice().getShipment().getEnterprise_Code());
	    oDataBuf = getOrderInvoice().getRuleMap();
    }
    else if(getOrderInvoice() != null )
    {
	    oChargeName = YFSCharge.getCharge_Name( (YFSContext)getDBContext(), getCharge_Category(), getCharge_Name(),
	    		getOrderInvoice().getDocument_Type(), getOrderInvoice().getEnterprise_Code());
	    oDataBuf = getOrderInvoice().getRuleMap();	    
    }
    
	// If no charge-name record is found, the charge counts as not billable, not a discount, not
	// shipping, but refundable.
	if(oChargeName != null)
	{
		if(YFCCommon.equals(oChargeName.getIs_Billable(), "Y"))
			bIsBillable = new Boolean(true);
		else
			bIsBillable = new Boolean(false);
	
		if(YFCCommon.equals(oChargeName.getIs_Discount(), "Y"))
			bIsDiscount = new Boolean(true);
		else
			bIsDiscount = new Boolean(false);
		if(YFCCommon.equals(oChargeName.getIs_Refundable(), "Y"))
			bIsRefundable = new Boolean(true);
		else
			bIsRefundable = new Boolean(false);
		
		
		// The shipping flag is set only when the system rule "CHARGE_NAME_FOR_SHIPPING" names this
		// charge-name key.
		String sShippingChargeNameKey = YFSRuleManager.getInstance().getSystemRules((YFSContext)getDBContext(),
				oDataBuf, " ", "CHARGE_NAME_FOR_SHIPPING");
		bIsShippingCharge = new Boolean(YFCCommon.equals(sShippingChargeNameKey, oChargeName.getCharge_Name_Key()));		
	}
	else
	{
		bIsBillable = new Boolean(false);
		bIsDiscount = new Boolean(false);
		bIsRefundable = new Boolean(true);
		bIsShippingCharge = new Boolean(false);
	}
}

public void readAdjustment(YPMAdjustment adjustment)
{
	adjustment.getPricing_Rule();
	
	// The applied amount is stored as both total and fixed charge, without its sign;
	// getAdjustment_Per_Line negates the value again for discount charge names.
	setChargeamount(Math.abs(adjustment.getAdjustment_Applied().doubleValue()));
	setChargeperline(Math.abs(adjustment.getAdjustment_Applied().doubleValue()));
	YPM_Pricing_Rule_Action oAction = adjustment.getPricing_Rule_Action();
	setCharge_Category(oAction.getCharge_Category());		
	setCharge_Name(oAction.getCharge_Name());	
	setRecord_Type("ORD");			

	// "M" marks a manual pricing rule, "Y" a manual adjustment and "N" any other;
	// isManualAdjustment also counts a void value as manual.
	if(YFCCommon.equals(adjustment.getPricing_Rule().getIs_Manual_Rule(), "Y"))	 
		setIs_Manual("M");
	else if(adjustment.isManualAdjustment())
		setIs_Manual("Y");
	else
		setIs_Manual("N");
}

public void generateDynamicInputXML()
{

	// Stores this charge's XML under the "XMLRead" attribute.
	setAttribute("XMLRead",
		this.getXML(YFCDocument.createDocument(), 
			YFCDocument.createDocument("LineCharge").getDocumentElement()));	

}

public Map getAttributesForOverallTotals()
{
	Map mapReturn = new HashMap();
	mapReturn.put("IsBillable", (isBillable())?"Y":"N");
	mapReturn.put("IsDiscount", (isDiscount())?"Y":"N");
	// A null flag is reported as "Y", in line with isManualAdjustment.
	mapReturn.put("IsManual", (getIs_Manual() != null) ? getIs_Manual() : "Y");
	mapReturn.put("IsShippingCharge", (isShippingCharge()) ? "Y" : "N");	
	mapReturn.put("Reference", getReference());
	// Extended attributes are added by their XML names and replace any built-in key with the same
	// name.
	if (this.getXMLExtendedAttributeNames() != null) {
		for (Iterator i=this.getXMLExtendedAttributeNames().iterator(); i.hasNext(); ) {
			String attr = (String)i.next();
			mapReturn.put(attr, this.getAttrForXMLName(attr)); 
		}
	}
	return mapReturn;
}

public double getChargeAmount()
{
	return getChargeamount();
}

public boolean isManualAdjustment() {
	
	return YFCCommon.isVoid(this.getIs_Manual()) || YFCCommon.equals(this.getIs_Manual(), "Y");
}

public boolean isManualPricingRule() {

	return YFCCommon.equals(this.getIs_Manual(), "M");
}


public boolean isShippingCharge()
{
	if(bIsShippingCharge == null)
	{
		loadChargeAttributes();
	}
	return bIsShippingCharge.booleanValue();
}

public YFS_Line_Charges readXML(YFCElement element)
{
	//Default Attribute IsManual=Y if it is not set
	if( YFCCommon.isVoid(element.getAttribute("IsManual") ) )
		element.setAttribute("IsManual", "Y");
	
	YFS_Line_Charges old = super.readXML(element);
	// Checked after parsing: a new record with no Action is marked for creation.
	if ( isNewRecord() && YFCCommon.isVoid(element.getAttribute("Action")) )
		element.setAttribute("Action", YFSManageOrderUtils.YFS_ACTION_CREATE);
	return old;
}


 

	/**
	 * returns a HeaderCharge object with this header-level charge
	 */
	public YFS_Header_Charges copyAsHeaderCharge() {
		// The header charge takes the whole charge amount as its fixed charge; only the invoiced
		// per-line part is carried, not the invoiced extended charge.
		YFS_Header_Charges obj = (YFS_Header_Charges) YFS_Header_Charges
				.newInstance((YFSContext)this.getDBContext());
		obj.setHeader_Key(getHeader_Key());
		obj.setRecord_Type(getRecord_Type());
		obj.setCharge_Category(getCharge_Category());
		obj.setCharge_Name(getCharge_Name());
		obj.setReference(getReference());
		obj.setCharge(getChargeAmount());
		obj.setInvoiced_Charge(getInvoiced_Charge_Per_Line());
		obj
				.setOriginal_Charge(getOriginal_Chargeperline());

		obj.setIs_Manual(getIs_Manual());
		return obj;
	}

	/**
	 * Returns a copy of this charge for the given order; a line charge when an
	 * order line is passed, otherwise a header charge.
	 */
	public OMPCharge getCopyOfCharge(YFSContext ctx, 
			YFS_Order_Header oOrder, YFS_Order_Line oLine, boolean copyChangesOnly) {

		YFS_Line_Charges retObj;
		// A line is given, so a line-level copy is built and linked to the passed order and line.
		if (oLine != null) {
			retObj = (YFS_Line_Charges) copyObject();

			retObj.setHeader_Key(oOrder.getOrder_Header_Key());
			retObj.setOrderHeader(oOrder);

			// A line key is generated if needed so the copy has a key to reference.
			retObj.setLine_Key(oLine.getOrderLineKeyGenerateIfReq());
			retObj.setOrderLine(oLine);

			// Invoiced amounts are reset so the copy starts uninvoiced on the target order.
			retObj.setInvoiced_Charge_Per_Line(0);
			retObj.setInvoiced_Extended_Charge(0);
		    if (oLine.getResolvedPool() != null)
			    retObj.setResolvedPool(oLine.getResolvedPool());
		    if (copyChangesOnly){
			    // Only deltas are copied: the amount becomes old minus current. For example, 30
			    // lowered to 25 gives 5, and an unchanged amount gives 0. An unchanged per line or
			    // per unit value also gives 0.
			    retObj.setChargeamount(hasAttributeChanged("", "ChargeAmount") 
			    ? ((Double)getOldValue("ChargeAmount")).doubleValue() - getChargeamount() : 0);
			    retObj.setChargeperline(hasAttributeChanged("", "ChargePerLine") 
			    ? ((Double)getOldValue("ChargePerLine")).doubleValue() - getChargeperline() : 0);
			    retObj.setChargeperunit(hasAttributeChanged("", "ChargePerUnit") 
			    ? ((Double)getOldValue("ChargePerUnit")).doubleValue() - getChargeperunit() : 0);
			}    

			return retObj;
		}

		// order line is null, we need a header level charge
		YFS_Header_Charges retHeaderObj = copyAsHeaderCharge();
		// The header copy is linked to the passed order in the same way as the line copy.
		retHeaderObj.setHeader_Key(oOrder.getOrder_Header_Key());
		retHeaderObj.setOrderHeader(oOrder);
		// Invoiced amount is reset as on the line copy.
		retHeaderObj.setInvoiced_Charge(0);
	    if (oOrder.getResolvedPool() != null)
		    retHeaderObj.setResolvedPool(oOrder.getResolvedPool());
	    // A header charge has only one amount, so only the amount delta is carried, computed as
	    // old minus current.
	    if (copyChangesOnly){
	    	retHeaderObj.setCharge(hasAttributeChanged("", "ChargeAmount") 
		    ? ((Double)getOldValue("ChargeAmount")).doubleValue() - getChargeamount() : 0);
		}    
		return retHeaderObj;

	}


	public boolean isRefundable() {
		// Shares the single lazy load with the billable, discount and shipping flags.
		if ( bIsRefundable == null )
			loadChargeAttributes();
		return bIsRefundable.booleanValue();
	}

	public YFS_Charge_Name getChargeNameDetails() {
		// Cached separately from the flags; if no header or invoice is present the lookup leaves
		// null and is tried again on the next call.
		if ( _ChargeName == null )
			loadChargeNameDetails();
		return _ChargeName;
	}

	public void setChargeAmount(double aValue) {
		setChargeamount(aValue);
	}

	public List getAwardList() {
		// Valid only for charges whose order line is set, that is "ORD" records.
		return getOrderLine().getAwardList();
	}
	
	public List getAwardsForAddnlLinePrices() {
		return getOrderLine().getAwardsForAddnlLinePrices();
	}

	public List getDeletedAwardList() {
		return getOrderLine().getDeletedAwardList();
	}



	
	
	
	public boolean isHeaderCharge() {
		// Always false, since this type is the line-level charge.
		return false;
	}
	
	public void setAmountFromAddnlLinePrices(double oAmountFromAddnlLinePrices) {
		dAmountFromAddnlLinePrices = oAmountFromAddnlLinePrices;
	}

	public double getAmountFromAddnlLinePrices() {
		return dAmountFromAddnlLinePrices;
	}


	/**
	 * to hold the amount from pricing rules that gets added to line price
	 */
	private double dAmountFromAddnlLinePrices = 0.0;




	private Boolean bIsRefundable;


	private  YFS_Charge_Name _ChargeName;


	private void loadChargeNameDetails() {
		// The same source order as loadChargeAttributes picks the document type and enterprise;
		// the lookup is timed on the class logger.
		cat.beginTimer("loadChargeNameDetails");

		if ( cat.isDebugEnabled() ) {
			cat.debug ( "ChargeCategory=" + getCharge_Category() );
			cat.debug ( "ChargeName=" + getCharge_Name() );
		}
		if ( getOrderHeader() != null )
			_ChargeName = com.pelmevel.omp.business.YFSCharge.getCharge_Name
			( (YFSContext) getDBContext(), getCharge_Category(), 
					getCharge_Name(), getOrderHeader().getDocument_Type(), 						
					getOrderHeader().getEnterprise_Code() );
		else if ( getOrderInvoice() != null && getOrderInvoice().getShipment() != null )
			_ChargeName = com.pelmevel.omp.business.YFSCharge.getCharge_Name
			( (YFSContext) getDBContext(), getCharge_Category(), 
					getCharge_Name(), getOrderInvoice().getShipment().getDocument_Type(), 						
					getOrderInvoice().getShipment().getEnterprise_Code() );
		else if ( getOrderInvoice() != null )
			_ChargeName = com.pelmevel.omp.business.YFSCharge.getCharge_Name
			( (YFSContext) getDBContext(), getCharge_Category(), 
					getCharge_Name(), getOrderInvoice().getDocument_Type(), 						
					getOrderInvoice().getEnterprise_Code() );
		cat.endTimer("loadChargeNameDetails");
	}

	/**
	 * One logger shared by all instances, used to time and trace charge-name lookups.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Line_ChargesImpl.class);
}
