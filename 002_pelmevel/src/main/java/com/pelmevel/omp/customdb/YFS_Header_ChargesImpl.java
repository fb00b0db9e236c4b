/*
 * Extends the stored header-charge record with order-management behaviour. It looks up the
 * charge's name definition through the owning order or invoice, and caches the billable, discount,
 * refundable and shipping flags derived from it. Those flags feed XML output, totals maps and
 * audit records. The owning order header is loaded lazily by record type ("ORD" or "INV"), and an
 * invoice charge also pulls in the invoice's order. Copies for another order clear their keys and
 * invoiced amount, pricing adjustments are read into category, name, amount and an "N", "Y" or "M"
 * manual flag, and instances sort by an in-memory display sequence.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.shared.dbi.YFS_Charge_Name;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.omp.OMPCharge;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCAuditor;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.japi.YFSExtnHeaderChargeStruct;

import java.util.Map;

public class YFS_Header_ChargesImpl extends com.pelmevel.shared.dbi.YFS_Header_Charges implements Comparable, com.pelmevel.omp.util.OMPAPILiterals
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Header_ChargesImpl.class);
	/**
	 * Held only on this object, not read from or written to any stored column here, and it is the
	 * sole key used by compareTo.
	 */
	private int iDisplaySequence = 0;


	private YFSContext getContext()
	{
		return (YFSContext)getDBContext();
	}


	@Override
	public void setDisplaySequence(int d){
		iDisplaySequence = d;
	}
		
	@Override
	public int getDisplaySequence(){
		return iDisplaySequence;
	}
		
		
	@Override
	public double getInvoicedCharge()
	{
		return getInvoiced_Charge();
	}


	/**
	 * Remaining is charge minus invoiced, floored at zero. For example, charge 10 with 12 invoiced
	 * gives -2, which is returned as 0.
	 */
	@Override
	public double getRemainingCharge()
	{
		double d = getCharge() - getInvoiced_Charge();
		if(YFCDoubleUtils.lessThan(d, 0.0))
			d = 0.0;

		return d;
	}


	/**
	 * Stays null until loadChargeAttributes runs. That method sets this flag and the discount,
	 * refundable and shipping flags together, so the first call to any of the four getters fills
	 * all of them.
	 */
	private Boolean bIsBillable = null;

	@Override
	public boolean isBillable()
	{
		if (bIsBillable == null)
		{
			loadChargeAttributes();
		}
		return bIsBillable.booleanValue();
	}


	private Boolean bIsDiscount = null;

	@Override
	public boolean isDiscount()
	{
		if (bIsDiscount == null)
		{
			loadChargeAttributes();
		}
		return bIsDiscount.booleanValue();
	}


	private Boolean bIsRefundable = null;

	@Override
	public boolean isRefundable()
	{
		if (bIsRefundable == null)
		{
			loadChargeAttributes();
		}
		return bIsRefundable.booleanValue();
	}


	
	/**
	 * Cached charge-name definition. If the lookup finds nothing it stays null, so each later call
	 * repeats the lookup.
	 */
	private YFS_Charge_Name _ChargeName = null;


	@Override
	public YFS_Charge_Name getChargeNameDetails()
	{
		if (_ChargeName == null)
		{
			loadChargeNameDetails();
		}
		return _ChargeName;
	}


	private void loadChargeNameDetails()
	{
		cat.beginTimer("loadChargeNameDetails");

		if(cat.isDebugEnabled()){
			cat.debug("ChargeCategory="+this.getCharge_Category());
			cat.debug("ChargeName="+this.getCharge_Name());
		}		

		// Document type and enterprise code come from the first source available: the order
		// header, then the invoice's shipment, then the invoice itself. With none of these, no
		// lookup is made and the name stays null.
		if(getOrderHeader()!=null){
			_ChargeName = com.pelmevel.omp.business.YFSCharge.getCharge_Name((YFSContext) getDBContext(), getCharge_Category(),getCharge_Name(),getOrderHeader().getDocument_Type(), getOrderHeader().getEnterprise_Code());
		}else if(getOrderInvoice() != null && getOrderInvoice().getShipment() != null){
			_ChargeName = com.pelmevel.omp.business.YFSCharge.getCharge_Name((YFSContext) getDBContext(), getCharge_Category(),getCharge_Name(),getOrderInvoice().getShipment().getDocument_Type(),getOrderInvoice().getShipment().getEnterprise_Code());
		}else if(getOrderInvoice() != null){
			_ChargeName = com.pelmevel.omp.business.YFSCharge.getCharge_Name((YFSContext) getDBContext(), getCharge_Category(),getCharge_Name(),getOrderInvoice().getDocument_Type(),getOrderInvoice().getEnterprise_Code());
		}
		cat.endTimer("loadChargeNameDetails");
	}


	/**
	 * With no charge name found, the charge is not billable, not a discount, not a shipping
	 * charge, and refundable.
	 */
	private void loadChargeAttributes()
	{
		YFS_Charge_Name oChargeName = getChargeNameDetails();
		if (oChargeName != null)
		{
			if (YFCCommon.equals(oChargeName.getIs_Billable(), "Y")){
				bIsBillable = new Boolean(true);
			}else{
				bIsBillable = new Boolean(false);
			}
			if (YFCCommon.equals(oChargeName.getIs_Discount(), "Y")){
				bIsDiscount = new Boolean(true);
			}else{
				bIsDiscount = new Boolean(false);
			}
			bIsRefundable = new Boolean(YFCCommon.equals(oChargeName.getIs_Refundable(), "Y"));
			
			
			// A charge counts as shipping only when the CHARGE_NAME_FOR_SHIPPING rule, read from
			// the order's or invoice's rule map, is non-empty and equals this charge name's key.
			// With neither parent present, a null rule map is passed.
			String sShippingChargeNameKey = null;

			com.pelmevel.yfc.util.YFCDataBuf oDataBuff = null;
			if ( getOrderHeader() != null )
			{
				oDataBuff = getOrderHeader().getRuleMap();
			}else if(getOrderInvoice() != null){
				oDataBuff = getOrderInvoice().getRuleMap();				
			}

			sShippingChargeNameKey = com.pelmevel.ycp.business.cache.YSCRuleCacheManager.getInstance().getRuleValue(getContext(), oDataBuff, " ", "CHARGE_NAME_FOR_SHIPPING");
			bIsShippingCharge = new Boolean(!YFCCommon.isVoid(sShippingChargeNameKey) && YFCCommon.equals(sShippingChargeNameKey, oChargeName.getCharge_Name_Key()));
		}
		else
		{
			bIsBillable = new Boolean(false);
			bIsDiscount = new Boolean(false);
			bIsShippingCharge = new Boolean(false);
			bIsRefundable = new Boolean(true);
		}
	}


	@Override
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName)
	{
		YFCElement retVal = super.getXML(doc, template, elementName);

		if (retVal != null)
		{
			// A null template means every attribute is wanted; otherwise a flag is written only
			// when the template asks for it.
			if (template == null || template.hasAttribute("IsBillable"))
			{
				if (isBillable())
				{
					retVal.setAttribute("IsBillable", "Y");
				}
				else
				{
					retVal.setAttribute("IsBillable", "N");
				}
			}
			if (template == null || template.hasAttribute("IsDiscount"))
			{
				if (isDiscount())
				{
					retVal.setAttribute("IsDiscount", "Y");
				}
				else
				{
					retVal.setAttribute("IsDiscount", "N");
				}
			}

		}
		else
		{
			cat.debug("*********ORDER NULL*********");
		}

		// Runs even when super produced no element, so it is handed a null element in that case.
		com.pelmevel.omp.business.YFSChargeUtils.appendExtraChargeDetails(this, retVal, template);

		return retVal;
	}



	public void getAuditDetails(YFCAuditor.AuditRecord ar, Map oldBuf, Map newBuf)
	{
		YFSExtnHeaderChargeStruct oldSt = new YFSExtnHeaderChargeStruct();
		YFSExtnHeaderChargeStruct newSt = new YFSExtnHeaderChargeStruct();

		YFS_Header_Charges hc = (YFS_Header_Charges)ar.getSource();
		String cg = hc.getCharge_Category();
		String cname = hc.getCharge_Name();
		// Builds the audit buffer key from category and name. For example, category "Shipping" and
		// name "Freight" give "Shipping_Freight_Amount", while a void category with name "Freight"
		// gives "_Freight_Amount".
		String chargeName = (isVoid(cg)?"":cg) + (isVoid(cname)?"":"_"+cname);
		
		setAuditValue("ChargeAmount", chargeName+"_Amount", ar, oldBuf, newBuf);

		// Both amounts are recorded whether or not the amount changed; a missing or non-numeric
		// value becomes 0.0.
		oldSt.chargeAmount = getDoubleValue(ar.getOldValue("ChargeAmount"));
		newSt.chargeAmount = getDoubleValue(ar.getNewValue("ChargeAmount"));
		
		oldSt.chargeCategory = newSt.chargeCategory = hc.getCharge_Category();
		oldSt.chargeName = newSt.chargeName = hc.getCharge_Name();
		
		// Each charge audited into the same pair of buffers appends to one shared "ChargesList",
		// which is created on first use. The old and new lists therefore grow in step.
		java.util.List l = (java.util.List)oldBuf.get("ChargesList");
		if(l == null){
			l = new java.util.ArrayList();
			oldBuf.put("ChargesList",l);
		}
		l.add(oldSt);

		l = (java.util.List)newBuf.get("ChargesList");
		if(l == null){
			l = new java.util.ArrayList();
			newBuf.put("ChargesList",l);
		}
		l.add(newSt);
	}


	
	/**
	 * Writes to the buffers only when the property changed, and skips whichever side is null, so a
	 * newly set value has no old entry.
	 */
	static final void setAuditValue(String pname, String bufName, YFCAuditor.AuditRecord ar, Map oldBuf, Map newBuf){
		if(ar.hasChanged(pname)){
			Object old = ar.getOldValue(pname);
			Object nval = ar.getNewValue(pname);

			if(old != null)
				oldBuf.put(bufName, old.toString());
			if(nval != null)
				newBuf.put(bufName, nval.toString());
		}
	}


	static final double getDoubleValue(Object o){
		if(o == null || !(o instanceof Number))
			return 0.0;
		else
			return ((Number)o).doubleValue();
	}


	/**
	 * Orders charges ascending by display sequence, and equal sequences compare as 0. Any argument
	 * that is not a header charge fails the cast.
	 */
	@Override
	public int compareTo(Object o)
	{
		YFS_Header_Charges oHeaderCharges = (YFS_Header_Charges) o;

		int otherSequence = oHeaderCharges.getDisplaySequence();
		if (this.iDisplaySequence == otherSequence)
			return 0;
		if (this.iDisplaySequence < otherSequence)
			return -1;
		if (this.iDisplaySequence > otherSequence)
			return 1;
	
		return 0;
	}


	public void getAuditXML(YFCElement retVal, String sAuditType){
		YFCDocument doc = retVal.getOwnerDocument();
		YFCElement orderAuditDetail = null;
	

		orderAuditDetail = doc.createElement("OrderAuditDetail");

		boolean bAudited = false;

		// Lists the charge's category and name as identifying IDs, then one Attribute per changed
		// attribute with its old and new values, each tagged as a PRICE modification.
		if (getChangedAttributes().length > 0){

			orderAuditDetail.setAttribute("Action", (String) getAttribute("Action"));
			orderAuditDetail.setAttribute("AuditType", sAuditType);
			
			YFCElement ids = null;
			YFCElement id = null;
			
			ids = orderAuditDetail.createChild("IDs");
			
			id = ids.createChild("ID");
			id.setAttribute("Name", "ChargeCategory");
			id.setAttribute("Value", getCharge_Category());
			id.setAttribute("DataType", getAttributeType("ChargeCategory").toString());
			
			id = ids.createChild("ID");
			id.setAttribute("Name", "ChargeName");
			id.setAttribute("Value", getCharge_Name());
			id.setAttribute("DataType", getAttributeType("ChargeName").toString());

			YFCElement attributes = orderAuditDetail.createChild(
					"Attributes");

			String[] changedAttrs = getChangedAttributes();
			for (int i = 0; i < changedAttrs.length; i++){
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

		// The hang-off call comes first in the expression so it always runs and adds its details,
		// even when changed attributes already set the flag.
		bAudited = getAuditForHangoffTables(orderAuditDetail,"OrderAuditDetail", false) || bAudited;

		// The detail element joins the output only when this charge or its hang-off tables had
		// something to audit.
		if (bAudited){
			retVal.appendChild(orderAuditDetail);
		}
	}




	@Override
	public YFS_Header_Charges copyObject(){
		YFS_Header_Charges obj = YFS_Header_Charges.newInstance((YFSContext) getDBContext());
		obj.copyFrom(this);
		// Both keys are cleared so the copy is stored as a new record and can be attached to a
		// different header.
		obj.setHeader_Charges_Key(null);
		obj.setHeader_Key(null);
		obj.setFlags(true);
		return obj;
	}



	@Override
	public OMPCharge getCopyOfCharge(YFSContext ctx, YFS_Order_Header oOrder, YFS_Order_Line oLine, boolean copyChangesOnly)
	{
		YFS_Header_Charges retObj = copyObject();
		retObj.setHeader_Key(oOrder.getOrder_Header_Key());
		retObj.setOrderHeader(oOrder);
		if(oOrder.getResolvedPool() != null){
			retObj.setResolvedPool(oOrder.getResolvedPool());
		}

		// The copy starts with nothing invoiced against it.
		retObj.setInvoiced_Charge(0.0);

		if(copyChangesOnly){
			// With copyChangesOnly, the copy's amount becomes the old amount minus the current
			// one, or 0 when the amount is unchanged. For example, a change from 15 to 10 gives 5.
			retObj.setCharge(hasAttributeChanged("","ChargeAmount")?((Double)getOldValue("ChargeAmount")).doubleValue()-getCharge():0.0);
		}
		
		return retObj;
	}



	@Override
	public YFS_Order_Header getOrderHeader()
	{
		YFS_Order_Header oObj = null;
		// Loads the order only once and only with a non-void header key. For "ORD" the header key
		// is the order key, while for "INV" the order key is read from the owning invoice. Any
		// other case returns whatever the superclass already holds.
		if ( !isOrderHeaderLoaded() && YFCUtils.equals(getRecord_Type(),"ORD") && !YFCUtils.isVoid(getHeader_Key()) )
		{
			YFSContext oEnv = (YFSContext)getDBContext();

			oObj = OMPFactory.getInstance().getOrderHeader((YFSContext)oEnv, getHeader_Key(),null,null,null,null);
			setOrderHeader(oObj);
		}
		else if ( !isOrderHeaderLoaded() && YFCUtils.equals(getRecord_Type(),"INV") && !YFCUtils.isVoid(getHeader_Key()) ){
			YFSContext oEnv = (YFSContext)getDBContext();
			YFS_Order_Invoice o = (YFS_Order_Invoice) getOrderInvoice();
			oObj = OMPFactory.getInstance().getOrderHeader((YFSContext)oEnv, o.getOrder_Header_Key(),null,null,null,null);
			setOrderHeader(oObj);
		}
		return super.getOrderHeader();
	}


	@Override
	public void setParentObject(Object parentObject)
	{
		YFSContext oEnv = (YFSContext)getDBContext();
		// Any record type other than "ORD" treats the parent as an invoice and also loads that
		// invoice's order, so getOrderHeader and the name lookup can use it.
		if ( YFCUtils.equals("ORD", getRecord_Type()) ){
			setOrderHeader((YFS_Order_Header)parentObject);
		}
		else{
			setOrderInvoice((YFS_Order_Invoice)parentObject);
			YFS_Order_Invoice o = (YFS_Order_Invoice) getOrderInvoice();
			YFS_Order_Header oObj = OMPFactory.getInstance().getOrderHeader((YFSContext)oEnv, o.getOrder_Header_Key(),null,null,null,null);
			setOrderHeader(oObj);
		}
	}



	/**
	 * A void flag counts as a manual adjustment, while "M" counts only as a manual pricing rule.
	 */
	@Override
	public boolean isManualAdjustment(){
		 return ( YFCCommon.isVoid(getIs_Manual()) || YFCCommon.equals(getIs_Manual(), "Y") );
	}

	   public boolean isManualPricingRule(){
	        return ( YFCCommon.equals(getIs_Manual(),"M") );
	    }

	private Boolean bIsShippingCharge = null;

	@Override
	public boolean isShippingCharge(){
		if(bIsShippingCharge == null){
			loadChargeAttributes();
		}
		return bIsShippingCharge.booleanValue();
	}


	/**
	 * Discounts are reported with a negated sign. For example, a discount charge of 5 gives -5,
	 * and a billable charge of 5 gives 5.
	 */
	public Double getAdjustment(){
		if(isDiscount()){
			return new Double(-getCharge());
		}
		else{
			return new Double(getCharge());
		}
	}
	
	
	public String getAdjustment_Id(){
		// Assigns a fresh unique key on first use, so later calls return the same id.
		if(YFCCommon.isVoid(getHeader_Charges_Key())){
			setHeader_Charges_Key(com.pelmevel.shared.dbclasses.YFS_Header_ChargesDBHome.getInstance().getUniqueKey(getDBContext(),getTableName()));
		}
		return getHeader_Charges_Key();
	}


	@Override
	public void readAdjustment(com.pelmevel.shared.omp.pricing.common.OMPCommonAdjustment adjustment){
		com.pelmevel.shared.omp.pricing.common.OMPCommonPricingRuleAction oAction = adjustment.getPricing_Rule_Action();
		if ( !YFCCommon.isVoid(oAction) ){
			setCharge_Category(oAction.getCharge_Category());
			setCharge_Name(oAction.getCharge_Name());
			setRecord_Type("ORD");
			// Stored as an absolute value; the sign is applied only by the REMOVE operation below.
			setCharge(Math.abs(adjustment.getAdjustment_Applied().doubleValue()));
			setReference(oAction.getReference());
			
			setIs_Manual(adjustment.isManualAdjustment()?"Y":"N");
			// "M" marks a manual pricing rule
			if(adjustment.getPricing_Rule().isManualRule()){
				setIs_Manual("M");
			}else if(adjustment.isManualAdjustment()){
				setIs_Manual("Y");
			}else {
				setIs_Manual("N");
			}
			
			// removing an adjustment negates its amount
			if(!YFCCommon.isVoid(adjustment.getManual_Adjustment_Operation()) && "REMOVE".equals(adjustment.getManual_Adjustment_Operation())){
				setCharge(getCharge() * -1.0d);
			}
		}
	}


	@Override
	public void generateDynamicInputXML(){
		// Stores this charge's XML under "XMLRead". The template is a bare HeaderCharge element,
		// so getXML skips the IsBillable and IsDiscount branches because the template lacks those
		// attributes.
		setAttribute("XMLRead", getXML(YFCDocument.createDocument(), com.pelmevel.yfc.dom.YFCDocument.createDocument("HeaderCharge").getDocumentElement()));
	}

	
	@Override
	public java.util.Map getAttributesForOverallTotals(){
		java.util.Map mapReturn = new java.util.HashMap();
		mapReturn.put("IsBillable", this.isBillable()?"Y":"N");
		mapReturn.put("IsDiscount", this.isDiscount()?"Y":"N");
		// A null manual flag is reported as "Y", matching the default readXML applies to input.
		mapReturn.put("IsManual", this.getIs_Manual()!=null?this.getIs_Manual():"Y");
		mapReturn.put("IsShippingCharge", this.isShippingCharge()?"Y":"N");
		mapReturn.put("Reference", this.getReference());

		// Extended attributes are added under their XML names, alongside the fixed flags above.
		if ( this.getXMLExtendedAttributeNames() != null )
		{
			java.util.Iterator i = this.getXMLExtendedAttributeNames().iterator();
			while ( i.hasNext() )
			{
				String attr = (String)i.next();
				mapReturn.put( attr, this.getAttrForXMLName(attr) );
			}
		}

		return mapReturn;
	}


	@Override
	public double getChargeAmount(){
		return getCharge();
	}


	@Override
	public void setChargeAmount(double aValue){
		setCharge(aValue);
	}


	/**
	 * Both award lists come from the owning order, so they depend on getOrderHeader resolving one.
	 */
	@Override
	public java.util.List getAwardList(){
		return getOrderHeader().getAwardList();
	}


	@Override
	public java.util.List getDeletedAwardList(){
		return getOrderHeader().getDeletedAwardList();
	}


	@Override
	public YFS_Header_Charges readXML(YFCElement element){
		// The input element is changed before the superclass reads it: IsManual defaults to "Y"
		// and ChargeName is trimmed, so the name lookup later matches without surrounding spaces.
		if(YFCCommon.isVoid(element.getAttribute("IsManual"))){
			element.setAttribute("IsManual","Y");
		}
		String chargeName = element.getAttribute("ChargeName");
		if(!YFCCommon.isVoid(chargeName)){
			element.setAttribute("ChargeName", chargeName.trim());
		}
		
		YFS_Header_Charges old = super.readXML(element);
		// Checked after the read, because only then is it known whether the record is new. A new
		// record with no Action gets the create action written back onto the input element.
		if(isNewRecord() && YFCCommon.isVoid(element.getAttribute("Action"))){
			element.setAttribute("Action", YFSManageOrderUtils.YFS_ACTION_CREATE);
		}
		return old;
	}

	/**
	 * Marks this charge as header-level.
	 */
	@Override
	public boolean isHeaderCharge(){
		return true;
	}
}
