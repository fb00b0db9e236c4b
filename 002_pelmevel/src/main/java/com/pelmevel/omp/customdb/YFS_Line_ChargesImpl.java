/*
 * Represents one charge row on an order line or an invoice detail, extending the generated record
 * with amount arithmetic, lazy lookups, audit output and copying. The record type picks the
 * parent: "ORD" ties the charge to an order line, and any other type ties it to an invoice detail.
 * resetChargeAmount and the average and remaining getters combine per-unit and per-line values
 * with the ordered and invoiced quantities. The billable, discount, refundable and shipping flags,
 * the charge-name row and the order header are each loaded on first use and cached in fields.
 * getCopyOfCharge and copyAsHeaderCharge turn the record into a new line or header charge.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.YFSChargeUtils;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbclasses.YFS_Line_ChargesDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Name;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.omp.OMPCharge;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.pricing.common.OMPCommonAdjustment;
import com.pelmevel.shared.omp.pricing.common.OMPCommonPricingRuleAction;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCAuditor;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.japi.YFSExtnLineChargeStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A Class to depict OrderLineCharge records ( order and invoiced charges )
 */
public class YFS_Line_ChargesImpl extends YFS_Line_Charges implements
		OMPAPILiterals, Comparable {
	/**
	 * Shared logger that times loadChargeNameDetails and logs the category and name being looked
	 * up when debug is on.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Line_ChargesImpl.class);

	/**
	 * holds the value of the display sequence of this charge
	 */
	private int iDisplaySequence = 0;

	/**
	 * to hold the amount from pricing rules that gets added to line price
	 */
	private double dAmountFromAddnlLinePrices = 0.0;

	/**
	 * @param d
	 *            The iDisplaySequence to set.
	 */
	public void setDisplaySequence(int d) {
		iDisplaySequence = d;
	}

	/**
	 * @return Returns the iDisplaySequence.
	 */
	public int getDisplaySequence() {
		return iDisplaySequence;
	}

	/**
	 * Sets the parent record of this charge and the order header it belongs to.
	 * 
	 * @param parentObject
	 *            Can be YFS_Order_Line or YFS_Order_Invoice_Detail
	 */
	public void setParentObject(Object parentObject) {
		// The context is needed only in the invoice branch, to fetch the order header through the
		// factory.
		YFSContext oEnv = (YFSContext) getDBContext();
		// Any record type other than "ORD" is handled as an invoice charge, so the cast to the
		// matching parent class fails with a ClassCastException if the caller passes the other
		// kind.
		if (YFCUtils.equals("ORD", getRecord_Type())) {
			setOrderLine((YFS_Order_Line) parentObject);
			YFS_Order_Line o = getOrderLine();
			setOrderHeader(o.getOrder());
		} else {
			setOrderInvoiceDetail((YFS_Order_Invoice_Detail) parentObject);
			setOrderInvoice(((YFS_Order_Invoice_Detail) parentObject)
					.getOrderInvoice());
			YFS_Order_Invoice o = getOrderInvoice();
			// The invoice detail has no direct header, so the header is looked up by the invoice's
			// order header key.
			YFS_Order_Header oObj = ( YFS_Order_Header ) 
				OMPFactory.getInstance().getOrderHeader(oEnv,
							o.getOrder_Header_Key(), null, null, null, null);
			setOrderHeader(oObj);
		}
	}

	/**
	 * Invoice-type charges report no invoiced quantity, so every formula that subtracts invoiced
	 * quantity uses the full quantity for them.
	 */
	public double getInvoicedQty() {
		double d = 0;
		if (YFCUtils.equals("ORD", getRecord_Type())) {
			d = getOrderLine().getInvoiced_Pricing_Quantity();
		}
		return d;
	}

	/**
	 * Order charges use the line's actual pricing quantity and invoice charges use the invoice
	 * detail's pricing quantity.
	 */
	public double getOrderQty() {
		double d = 0.0;
		if (YFCUtils.equals("ORD", getRecord_Type())) {
			d = getOrderLine().getActual_Pricing_Quantity();
		} else {
			d = getOrderInvoiceDetail().getPricing_Quantity();
		}
		return d;
	}

	

	

	/**
	 * Helper method to compute and set the total Charge Amount
	 */
	public void resetChargeAmount() {
		
		// Without a loaded header this stays false, so the charge is recomputed in the mode that
		// keeps the invoiced part.
		boolean bApplyChangesOnInvoiced = false;
		if (getOrderHeader()!= null)
			bApplyChangesOnInvoiced = getOrderHeader().isPriceChangePostInvoiceAllowed();	
				

        // Example: ordered 3, invoiced 5, not refundable gives dOrderQty 5, so an invoiced
        // quantity is still charged after the order shrinks.
        double dOrderQty = getOrderQty();
       
		// isRefundable may trigger the lazy charge-name lookup here.
		if (!isRefundable())
			dOrderQty = YFCDoubleUtils.max(dOrderQty, getInvoicedQty());
		// With no quantity the fixed per-line part is cleared, and the invoiced per-line amount
		// may still restore it below.
		if (YFCDoubleUtils.equal(dOrderQty, 0))
			setChargeperline(0);
       /*
		 * Unless price changes are allowed after invoicing, the invoiced part of the
		 * charge is kept and only the quantity not yet invoiced is charged again.
		 */
		if (!bApplyChangesOnInvoiced){
		
		// the charge per line never drops below what has already been invoiced
		if (!isNewRecord() && YFCDoubleUtils.lessThan(getChargeperline(), getInvoiced_Charge_Per_Line()))
					setChargeperline(getInvoiced_Charge_Per_Line());
        
				double dExtendedCharge = YFCDoubleUtils.roundOff(
						(YFCDoubleUtils.max(dOrderQty, getInvoicedQty()) - getInvoicedQty())
								* getChargeperunit());
				double dAmount = YFCDoubleUtils.roundOff(getInvoiced_Extended_Charge() + 
						dExtendedCharge + getChargeperline());
				setChargeamount(dAmount);
		}
		else {
			double dExtendedCharge = YFCDoubleUtils.roundOff(dOrderQty * getChargeperunit());
			double dAmount = dExtendedCharge + getChargeperline();
			setChargeamount(dAmount);
		}
	}

	
	/**
	 * Blends the invoiced extended amount with the uninvoiced quantity at the current rate.
	 * Example: qty 10, invoiced 4, per unit 2.5, invoiced extended 12 gives (15+12)/10 = 2.7. It
	 * returns 0 when there is no quantity.
	 */
	public double getAverageChargeperunit() {
		double d = 0.0;
		if (getOrderQty() != 0) {
			double dExtendedCharge = YFCDoubleUtils
					.roundOff((getOrderQty() - getInvoicedQty())
							* getChargeperunit());
			d = (dExtendedCharge + getInvoiced_Extended_Charge()) / getOrderQty();
		}
		return YFCDoubleUtils.roundOffPrice(d);
	}

	/**
	 * Returns 0 when nothing is invoiced, which avoids dividing by zero.
	 */
	public double getAverageInvoicedChargeperunit() {
		double d = 0.0;
		if (getInvoicedQty() != 0) {
			d = getInvoiced_Extended_Charge() / getInvoicedQty();
		}
		return YFCDoubleUtils.roundOffPrice(d);
	}

	/**
	 * an abstracted method to get the invoiced amount of this charge. for a
	 * charge (Qty), this method will get the plain dollar amount
	 */
	public double getInvoicedChargeamount() {
		// Sums both invoiced parts, so it pairs with getChargeamount, which also includes both
		// parts.
		return getInvoiced_Extended_Charge() + getInvoiced_Charge_Per_Line();
	}

	/**
	 * For a Charge(Composite), what is the remaining fixed amount to be charged
	 * ? for a Fixed only charge or an composite charge, "Fixed" strictly means
	 * the "Perline" value only
	 */
	public double getRemainingFixedCharge() {
		// Clamped at zero, so a per-line value cut below the invoiced amount never yields a
		// negative remainder.
		double d = getChargeperline() - getInvoiced_Charge_Per_Line();
		if (YFCDoubleUtils.lessThan(d, 0)) {
			d = 0;
		}
		return d;
	}

	/**
	 * To get the charge amount that has not been invoiced yet
	 */
	public double getRemainingChargeamount() {
		// Clamped at zero in the same way, for the whole charge.
		double d = getChargeamount() - getInvoicedChargeamount();
		if (YFCDoubleUtils.lessThan(d, 0)) {
			d = 0;
		}
		return d;
	}

	/**
	 * To get the fixed amount that has been invoiced
	 */
	public double getInvoicedFixedCharge() {
		return getInvoiced_Charge_Per_Line();
	}

	/**
	 * To get the Qty based amount that has been invoiced
	 */
	public double getInvoicedExtendedCharge() {
		return getInvoiced_Extended_Charge();
	}

	
	/**
	 * Stores the changed amounts of this charge in the old and new buffers and
	 * adds the old and new charge structs to the "ChargesList" of each buffer.
	 */
	public void getAuditDetails(YFCAuditor.AuditRecord ar, java.util.Map oldBuf,
			java.util.Map newBuf) {

		YFSExtnLineChargeStruct oldSt = new YFSExtnLineChargeStruct();
		YFSExtnLineChargeStruct newSt = new YFSExtnLineChargeStruct();
		// Reads category and name from the audit record's source, not from this object.
		YFS_Line_Charges lc = (YFS_Line_Charges) ar.getSource();
		String cg = lc.getCharge_Category();
		String cname = lc.getCharge_Name();
		// Keys are category and name joined by "_". Example: "Shipping" and "Freight" give
		// "Shipping_Freight_Amount", and a void category with name "X" gives "_X_Amount".
		String chargeName = (isVoid(cg)?"":cg)
				+(isVoid(cname)?"":("_"+cname));

		setAuditValue("ChargeAmount", chargeName + "_Amount", ar, oldBuf,
				newBuf);
		setAuditValue("ChargePerLine", chargeName + "_PerLine", ar, oldBuf,
				newBuf);
		setAuditValue("ChargePerUnit", chargeName + "_PerUnit", ar, oldBuf,
				newBuf);

		// Missing or non-numeric audit values become 0 in the structs, unlike the buffers, which
		// skip them.
		oldSt.chargeAmount = getDoubleValue(ar.getOldValue("ChargeAmount"));
		newSt.chargeAmount = getDoubleValue(ar.getNewValue("ChargeAmount"));
		oldSt.chargePerUnit = getDoubleValue(ar.getOldValue("ChargePerUnit"));
		newSt.chargePerUnit = getDoubleValue(ar.getNewValue("ChargePerUnit"));
		oldSt.chargePerLine = getDoubleValue(ar.getOldValue("ChargePerLine"));
		newSt.chargePerLine = getDoubleValue(ar.getNewValue("ChargePerLine"));
		oldSt.chargeCategory = newSt.chargeCategory = lc.getCharge_Category();
		oldSt.chargeName = newSt.chargeName = lc.getCharge_Name();
		// add the structs to the lists in the maps
		List l = (List) oldBuf.get("ChargesList");
		if (l == null) {
			l = new ArrayList();
			oldBuf.put("ChargesList", l);
		}
		l.add(oldSt);
		l = (List) newBuf.get("ChargesList");
		if (l == null) {
			l = new ArrayList();
			newBuf.put("ChargesList", l);
		}
		l.add(newSt);

	}

	/**
	 * Writes only properties the audit record marks as changed, and leaves out a side whose value
	 * is null.
	 */
	static final void setAuditValue(String pname, String bufName,
			YFCAuditor.AuditRecord ar, java.util.Map oldBuf, java.util.Map newBuf) {
		if (ar.hasChanged(pname)) {
			Object old = ar.getOldValue(pname);
			Object nval = ar.getNewValue(pname);
			if (old != null)
				oldBuf.put(bufName, old.toString());
			if (nval != null)
				newBuf.put(bufName, nval.toString());
		}
	}

	/**
	 * Returns 0 for null and for anything that is not a Number.
	 */
	static final double getDoubleValue(Object o) {
		if (o != null && (o instanceof Number)) {
			return ((Number) o).doubleValue();
		} else
			return 0d;
	}

	/**
	 * Orders charges by ascending display sequence. An object that is not a YFS_Line_Charges
	 * causes a ClassCastException.
	 */
	public int compareTo(Object o) {
		YFS_Line_Charges oLineCharges = (YFS_Line_Charges) o;
		int Seq2 = oLineCharges.getDisplaySequence();

		if (iDisplaySequence == Seq2)
			return 0;
		if (iDisplaySequence < Seq2)
			return -1;
		if (iDisplaySequence > Seq2)
			return 1;
		return 0;
	}

	/**
	 * This method returns the audit xml 
	 * @param retVal
	 */
	public void getAuditXML(YFCElement retVal, String sAuditType) {
		// Builds one OrderAuditDetail that names the charge by category and name and lists each
		// changed attribute, tagged as a PRICE change, with old and new values.
		YFCDocument doc = retVal.getOwnerDocument();
		YFCElement orderAuditDetail = doc.createElement("OrderAuditDetail");
		boolean bAudited = false;

		if (getChangedAttributes().length > 0) {
			orderAuditDetail.setAttribute("Action", (String)getAttribute("Action"));
			orderAuditDetail.setAttribute("AuditType", sAuditType);

			YFCElement ids = null;
			YFCElement id = null;

			ids = orderAuditDetail.createChild("IDs");

			id = ids.createChild("ID");
			id.setAttribute("Name", "ChargeCategory");
			id.setAttribute("Value", getCharge_Category());
			id.setAttribute("DataType",	getAttributeType("ChargeCategory").toString());

			id = ids.createChild("ID");
			id.setAttribute("Name", "ChargeName");
			id.setAttribute("Value", getCharge_Name());
			id.setAttribute("DataType",	getAttributeType("ChargeName").toString());

			YFCElement attributes = orderAuditDetail.createChild("Attributes");

			String[] changedAttrs = getChangedAttributes();
			for (int i = 0; i < changedAttrs.length; i++) {
				String propName = changedAttrs[i];
				Object oldVal = getOldValue(propName);
				Object newVal = getValue(propName);
				YFCElement attribute = attributes.createChild("Attribute");
				attribute.setAttribute("Name", propName);
				attribute.setAttribute("DataType", getAttributeType(propName).toString());

				attribute.setAttribute("OldValue", YFCUtils.getStringValue(oldVal));
				attribute.setAttribute("NewValue", YFCUtils.getStringValue(newVal));
				attribute.setAttribute("ModificationType", "PRICE");
			}
			bAudited = true;
		}
		// The hang-off call comes first in the OR, so it always runs and adds its details even
		// when attributes have already changed.
		bAudited = getAuditForHangoffTables(orderAuditDetail,"OrderAuditDetail",false) || bAudited;
		// The element is attached only when this charge or a hang-off table produced audit
		// content.
		if (bAudited) {
			retVal.appendChild(orderAuditDetail);
		}

	}

	/**
	 * Helper method to copy the object into another (over written to take care
	 * of flags)
	 */
	public YFS_Line_Charges copyObject() {
		// Keys are cleared so the copy is a new record and gets its own keys when it is saved.
		YFS_Line_Charges obj = (YFS_Line_Charges) YFS_Line_Charges.newInstance((YFSContext)getDBContext());
		obj.copyFrom(this);
		obj.setLine_Charges_Key(null);
		obj.setHeader_Key(null);
		obj.setLine_Key(null);
		obj.setFlags(true);
		return obj;
	}

	/**
	 * returns a HeaderCharge object with this header-level charge
	 */
	public YFS_Header_Charges copyAsHeaderCharge() {
		// The header charge receives the total amount as its charge but only the per-line part as
		// its invoiced charge, so per-unit invoiced amounts are not carried over.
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

		// When a line is given, the result is a line charge rebound to that order and line.
		// Otherwise it is a header charge.
		YFS_Line_Charges retObj;
		if (oLine != null) {
			retObj = (YFS_Line_Charges) copyObject();

			retObj.setHeader_Key(oOrder.getOrder_Header_Key());
			retObj.setOrderHeader(oOrder);

			// The line key may be generated here, so the copy can point to a line that is not
			// saved yet.
			retObj.setLine_Key(oLine.getOrderLineKeyGenerateIfReq());
			retObj.setOrderLine(oLine);

			// The copy starts with nothing invoiced.
			retObj.setInvoiced_Charge_Per_Line(0);
			retObj.setInvoiced_Extended_Charge(0);
		    if (oLine.getResolvedPool() != null)
			    retObj.setResolvedPool(oLine.getResolvedPool());
		    // In changes-only mode the copy holds old minus new for changed values. Example:
		    // amount 50 changed to 30 gives 20. An unchanged amount becomes 0, while unchanged
		    // per-line and per-unit values keep their current values.
		    if (copyChangesOnly){
			    retObj.setChargeamount(hasAttributeChanged("", "ChargeAmount") 
			    ? ((Double)getOldValue("ChargeAmount")).doubleValue() - getChargeamount() : 0);
			    retObj.setChargeperline(hasAttributeChanged("", "ChargePerLine") 
			    ? ((Double)getOldValue("ChargePerLine")).doubleValue() - getChargeperline() : getChargeperline());
			    retObj.setChargeperunit(hasAttributeChanged("", "ChargePerUnit") 
			    ? ((Double)getOldValue("ChargePerUnit")).doubleValue() - getChargeperunit() : getChargeperunit());
			}    

			return retObj;
		}

		// order line is null, we need a header level charge
		YFS_Header_Charges retHeaderObj = copyAsHeaderCharge();
		// Header branch: the same rebinding and zero invoiced amount, and in changes-only mode
		// only the amount delta is carried.
		retHeaderObj.setHeader_Key(oOrder.getOrder_Header_Key());
		retHeaderObj.setOrderHeader(oOrder);
		retHeaderObj.setInvoiced_Charge(0);
	    if (oOrder.getResolvedPool() != null)
		    retHeaderObj.setResolvedPool(oOrder.getResolvedPool());
	    if (copyChangesOnly){
	    	retHeaderObj.setCharge(hasAttributeChanged("", "ChargeAmount") 
		    ? ((Double)getOldValue("ChargeAmount")).doubleValue() - getChargeamount() : 0);
		}    
		return retHeaderObj;

	}

	/**
	 * Loads the header at most until one is set, using the charge's own header key for "ORD"
	 * charges and the invoice's order header key for "INV" charges. Both paths require a non-void
	 * header key, and other types return whatever the parent holds.
	 */
	public YFS_Order_Header getOrderHeader() {
		YFS_Order_Header oObj = null;
		if (!isOrderHeaderLoaded() && YFCUtils.equals(getRecord_Type(),"ORD") && !YFCUtils.isVoid(getHeader_Key())) {
			YFSContext oEnv = (YFSContext) getDBContext();
			oObj = ( YFS_Order_Header ) 
				OMPFactory.getInstance().getOrderHeader(oEnv,
							getHeader_Key(), null, null, null, null);
			setOrderHeader(oObj);
		}
		// For charge records on the invoice, getting the header details too as part of the order invoice
		else if (!isOrderHeaderLoaded() && YFCUtils.equals(getRecord_Type(),"INV") && !YFCUtils.isVoid(getHeader_Key())) {
			YFSContext oEnv = (YFSContext) getDBContext();
			YFS_Order_Invoice o = getOrderInvoice();
			oObj = ( YFS_Order_Header ) 
			OMPFactory.getInstance().getOrderHeader(oEnv,
						o.getOrder_Header_Key(), null, null, null, null);
			setOrderHeader(oObj);
		}		
		return super.getOrderHeader();
	}

	/**
	 * Assigns a fresh key on first request, so the adjustment id stays the same for later calls.
	 */
	public String getAdjustment_Id() {
		if ( YFCCommon.isVoid ( getLine_Charges_Key() ) )
			setLine_Charges_Key ( YFS_Line_ChargesDBHome.getInstance().getKey ( getDBContext(), getTableName() ) );
		return getLine_Charges_Key();
	}


	public Double getAdjustment_Per_Line() {
		if ( isDiscount() )
			return new Double( -getChargeperline() );
		return new Double(getChargeperline());
	}


	public Double getAdjustment_Per_Unit() {
		if ( isDiscount() )
			return new Double( -getChargeperunit() );
		return new Double(getChargeperunit());
	}




	/**
	 * Null means not loaded yet. loadChargeAttributes fills all of them together.
	 */
	private Boolean bIsBillable, bIsDiscount, bIsRefundable;

	/**
	 * Any of these flag getters loads every flag at once.
	 */
	public boolean isBillable() {
		if ( bIsBillable == null )
			loadChargeAttributes();
		return bIsBillable.booleanValue();
	}


	public boolean isDiscount() {
		if ( bIsDiscount == null )
			loadChargeAttributes();
		return bIsDiscount.booleanValue();
	}


	public boolean isRefundable() {
		if ( bIsRefundable == null )
			loadChargeAttributes();
		return bIsRefundable.booleanValue();
	}


	/**
	 * Cached charge-name row. If the lookup finds nothing it stays null, so each later call looks
	 * it up again.
	 */
	private  YFS_Charge_Name _ChargeName;

	public YFS_Charge_Name getChargeNameDetails() {
		if ( _ChargeName == null )
			loadChargeNameDetails();
		return _ChargeName;
	}


	/**
	 * Lookup context precedence: order header first, then the invoice's shipment, then the invoice
	 * itself. Each supplies the document type and enterprise code.
	 */
	private void loadChargeNameDetails() {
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


	private Boolean bIsShippingCharge;

	/**
	 * Flags are "Y" tests on the charge-name row. Without a row, the charge counts as refundable
	 * but not billable, not a discount and not a shipping charge.
	 */
	private void loadChargeAttributes() {
		YFS_Charge_Name oChargeName = getChargeNameDetails();
		if ( oChargeName != null ) {
			if ( YFCCommon.equals(oChargeName.getIs_Billable(),  "Y" ) )
				bIsBillable = new Boolean(true);
			else
				bIsBillable = new Boolean(false);
			if ( YFCCommon.equals(oChargeName.getIs_Discount(),  "Y" ) )
				bIsDiscount = new Boolean(true);
			else
				bIsDiscount = new Boolean(false);
			if ( YFCCommon.equals(oChargeName.getIs_Refundable(),  "Y" ) )
				bIsRefundable = new Boolean(true);
			else
				bIsRefundable = new Boolean(false);
			// shipping charge logic
			String sShippingChargeNameKey = null;
			YFCDataBuf oDataBuf = null;
			// The shipping charge-name rule comes from the order when a header is loaded,
			// otherwise from the invoice's rule map.
			if ( getOrderHeader() != null ) {
				sShippingChargeNameKey = getOrderHeader().getOrderRule((YFSContext) getDBContext(), 
						"CHARGE_NAME_FOR_SHIPPING");
			}
			else if ( getOrderInvoice() != null ) {
				oDataBuf = getOrderInvoice().getRuleMap();
				sShippingChargeNameKey = YSCRuleCacheManager.getInstance().getRuleValue(
						(YFSContext) getDBContext(), oDataBuf, " ",
						"CHARGE_NAME_FOR_SHIPPING");
			}
			// A charge is the shipping charge only when the rule is set and equals this charge
			// name's key.
			bIsShippingCharge = new Boolean(!YFCCommon.isVoid(sShippingChargeNameKey) && 
					YFCCommon.equals(sShippingChargeNameKey, oChargeName.getCharge_Name_Key() ));
		}
		else {
			bIsBillable = new Boolean(false);
			bIsDiscount = new Boolean(false);
			bIsRefundable = new Boolean(true);
			bIsShippingCharge = new Boolean(false);
		}
	}


	/**
	 * Stores the absolute applied amount as both the total and the per-line amount, so sign
	 * conventions come from the charge name, not the adjustment.
	 */
	public void readAdjustment(OMPCommonAdjustment adjustment) {
		setChargeamount(Math.abs(adjustment.getAdjustment_Applied().doubleValue()));
		setChargeperline(Math.abs(adjustment.getAdjustment_Applied().doubleValue()));

		OMPCommonPricingRuleAction oAction = adjustment.getPricing_Rule_Action();
		// Category, name, type and manual flag are taken only when the adjustment carries a rule
		// action.
		if ( !YFCCommon.isVoid ( oAction ) ) {
			setCharge_Category(oAction.getCharge_Category());
			setCharge_Name(oAction.getCharge_Name());
			setRecord_Type("ORD");
			setReference(oAction.getReference());
			// "M" marks a manual pricing rule, "Y" a manual adjustment and "N" anything else,
			// matching isManualPricingRule and isManualAdjustment.
			if (adjustment.getPricing_Rule().isManualRule())
				setIs_Manual("M");
			else if (adjustment.isManualAdjustment())
				setIs_Manual("Y");
			else
				setIs_Manual("N");
			// A REMOVE operation flips both amounts negative. Example: applied -7.5 becomes 7.5
			// and then -7.5.
			if(!YFCCommon.isVoid(adjustment.getManual_Adjustment_Operation()) &&
					"REMOVE".equals(adjustment.getManual_Adjustment_Operation())){
				setChargeamount(getChargeAmount() * -1D);				
				setChargeperline(getChargeperline() * -1D);
			}
		}
	}


	/**
	 * Stores this charge's XML, built on a fresh "LineCharge" element, as the "XMLRead" attribute.
	 */
	public void generateDynamicInputXML() {
		setAttribute("XMLRead", getXML(YFCDocument.createDocument(),
				YFCDocument.createDocument("LineCharge").getDocumentElement()));
	}


	/**
	 * Returns flags as "Y"/"N" strings, and IsManual defaults to "Y" when unset.
	 */
	public Map getAttributesForOverallTotals() {
		Map mapReturn = new HashMap();

		mapReturn.put("IsBillable", isBillable() ? "Y" : "N");
		mapReturn.put("IsDiscount", isDiscount() ? "Y" : "N");
		mapReturn.put("IsManual", getIs_Manual() != null ? getIs_Manual() : "Y");
		mapReturn.put("IsShippingCharge", isShippingCharge() ? "Y" : "N");
		mapReturn.put("Reference", getReference());

		// Extended attributes are added by their XML names and overwrite any fixed key with the
		// same name.
		if ( getXMLExtendedAttributeNames() != null ) {
			Iterator i = getXMLExtendedAttributeNames().iterator();

			while ( i.hasNext() ) {
				String attr = (String) i.next();
				mapReturn.put(attr, getAttrForXMLName(attr));
			}
		}

		return mapReturn;
	}


	public double getChargeAmount() {
		return getChargeamount();
	}

	public void setChargeAmount(double aValue) {
		setChargeamount(aValue);
	}

	/**
	 * These award lists come from the owning order line, which is set for "ORD" charges.
	 */
	public List getAwardList() {
		return getOrderLine().getAwardList();
	}
	
	public List getAwardsForAddnlLinePrices() {
		return getOrderLine().getAwardsForAddnlLinePrices();
	}

	public List getDeletedAwardList() {
		return getOrderLine().getDeletedAwardList();
	}

	/**
	 * A void value counts as manual, consistent with readXML defaulting IsManual to "Y".
	 */
	public boolean isManualAdjustment() {
		return YFCCommon.isVoid(getIs_Manual()) || YFCCommon.equals(getIs_Manual(), "Y");
	}
	
	public boolean isManualPricingRule() {
		return YFCCommon.equals(getIs_Manual(), "M");
	}


	public boolean isShippingCharge() {
		if ( bIsShippingCharge == null )
			loadChargeAttributes();
		return bIsShippingCharge.booleanValue();
	}

	/**
	 * The default and the trim are applied to the element before parsing, so the record reads the
	 * adjusted values.
	 */
	public YFS_Line_Charges readXML(YFCElement element) {

		if ( YFCCommon.isVoid(element.getAttribute("IsManual") ) )
			element.setAttribute("IsManual", "Y");
				String chargeName = element.getAttribute("ChargeName");
		if(!YFCCommon.isVoid(chargeName)){
			element.setAttribute("ChargeName", chargeName.trim());
		}
		YFS_Line_Charges old = super.readXML(element);
		// After reading, a new record whose element has no Action is marked for creation.
		if (isNewRecord() && YFCCommon.isVoid(element.getAttribute("Action")))
			element.setAttribute("Action", YFSManageOrderUtils.YFS_ACTION_CREATE);
		
		return old;
	}



	
	
	
	/**
	 * Always false here, so callers can tell line charges from header charges.
	 */
	public boolean isHeaderCharge() {
		return false;
	}


	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("LineCharge").append('[')
		.append("ChargeCategory").append('=').append(getCharge_Category()).append(';')
		.append("ChargeName").append('=').append(getCharge_Name()).append(';')
		.append("ChargePerUnit").append('=').append(getChargeperunit()).append(';')
		.append("ChargePerLine").append('=').append(getChargeperline()).append(';')
		.append("ChargeAmount").append('=').append(getChargeamount()).append(']');
		return sb.toString();
	}

	/**
	 * Adds extra charge details from YFSChargeUtils to the base element output.
	 */
	public YFCElement getXML ( YFCDocument doc, YFCElement template, String elementName ) {
		YFCElement elemOutput =
			super.getXML(doc, template, elementName);
			YFSChargeUtils.appendExtraChargeDetails(this, elemOutput, template);
			return elemOutput;
	}
	
	public void setAdjustment_Per_Line(Double dAdjPerLine){
		setChargeperline(isDiscount() ? -dAdjPerLine.doubleValue() : dAdjPerLine.doubleValue());
	}
	
	/**
	 * Only stored and returned here.
	 */
	public void setAmountFromAddnlLinePrices(double oAmountFromAddnlLinePrices) {
		dAmountFromAddnlLinePrices = oAmountFromAddnlLinePrices;
	}

	public double getAmountFromAddnlLinePrices() {
		return dAmountFromAddnlLinePrices;
	}
	
	
}
