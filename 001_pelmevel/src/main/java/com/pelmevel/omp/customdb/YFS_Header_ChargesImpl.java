/*
 * Header-level charge, attached either to an order (record type ORD) or to an invoice, extended
 * with flags taken from its charge name definition. The billable, discount, refundable and
 * shipping flags are filled together on first use by loadChargeAttributes and then reused by
 * getXML, getAttributesForOverallTotals and getAdjustment. The charge name is looked up from the
 * order header first, then the invoice's shipment, then the invoice itself, and getOrderHeader
 * reads the order from the database when it is not cached. The remaining methods build audit
 * output, copy charges onto other orders and turn pricing adjustments into charges.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbclasses.YFS_Header_ChargesDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Name;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.priced.YPMAdjustment;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCAuditor;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.japi.YFSExtnHeaderChargeStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.omp.OMPCharge;

public class YFS_Header_ChargesImpl extends YFS_Header_Charges implements Comparable, OMPAPILiterals
{

	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Header_ChargesImpl.class);

	/**
	 * Kept only in memory, starts at 0 and is the sole key used by compareTo.
	 */
	private int iDisplaySequence = 0;

	private YFSContext getContext() {

		return (YFSContext) getDBContext();
	}

	@Override
	public void setDisplaySequence(int d) {

		iDisplaySequence = d;
	}

	@Override
	public int getDisplaySequence() {

		return iDisplaySequence;
	}

	@Override
	public double getInvoicedCharge() {
		return (getInvoiced_Charge());
	}

	/**
	 * Never negative: a charge of 10 with 12 already invoiced gives 0 rather than -2.
	 */
	@Override
	public double getRemainingCharge() {

		double d = getCharge() - getInvoiced_Charge();
		if (YFCDoubleUtils.lessThan(d, 0)) {
			d = 0;
		}
		return d;
	}

	/**
	 * Null means not yet loaded; one call to loadChargeAttributes fills this and the other three
	 * flags at once.
	 */
	private Boolean bIsBillable = null;

	@Override
	public boolean isBillable() {

		if (bIsBillable == null) {
			loadChargeAttributes();
		}
		return bIsBillable;
	}

	private Boolean bIsDiscount = null;

	@Override
	public boolean isDiscount() {

		if (bIsDiscount == null) {
			loadChargeAttributes();
		}

		return bIsDiscount;
	}

	/**
	 * getOrderHeader may itself read the order from the database, so the first branch can trigger
	 * a lookup. The shipment branch takes document type and enterprise from the shipment but the
	 * rule map from the invoice.
	 */
	private void loadChargeAttributes() {

		YFS_Charge_Name oChargeName = null;
		YFCDataBuf oDataBuff = null;
		if (getOrderHeader() != null) {
			oChargeName = YFSCharge.getCharge_Name(getContext(), getCharge_Category(), getCharge_Name(), getOrderHeader()
					.getDocument_Type(), getOrderHeader().getEnterprise_Code());
			oDataBuff = getOrderHeader().getRuleMap();
		}
		else if (getOrderInvoice() != null && getOrderInvoice().getShipment() != null) {
			oChargeName = YFSCharge.getCharge_Name(getContext(), getCharge_Category(), getCharge_Name(), getOrderInvoice()
					.getShipment().getDocument_Type(), getOrderInvoice().getShipment().getEnterprise_Code());
			oDataBuff = getOrderInvoice().getRuleMap();
		}
		else if (getOrderInvoice() != null) {
			oChargeName = YFSCharge.getCharge_Name(getContext(), getCharge_Category(), getCharge_Name(), getOrderInvoice()
					.getDocument_Type(), getOrderInvoice().getEnterprise_Code());
			oDataBuff = getOrderInvoice().getRuleMap();
		}

		if (oChargeName != null) {
			if (YFCCommon.equals(oChargeName.getIs_Billable(), "Y")) {
				bIsBillable = new Boolean(true);
			}
			else {
				bIsBillable = new Boolean(false);
			}
			if (YFCCommon.equals(oChargeName.getIs_Discount(), "Y")) {
				bIsDiscount = new Boolean(true);
			}
			else {
				bIsDiscount = new Boolean(false);
			}
			bIsRefundable = new Boolean(YFCCommon.equals(oChargeName.getIs_Refundable(), "Y"));

			YFSRuleManager.getInstance();
			// The shipping flag is true only when the key configured in the
			// CHARGE_NAME_FOR_SHIPPING system rule equals this charge name's key.
			String sShippingChargeNameKey = YFSRuleManager.getSystemRules(getContext(), oDataBuff, " ", 
							"CHARGE_NAME_FOR_SHIPPING");
			bIsShippingCharge = new Boolean(YFCCommon.equals(sShippingChargeNameKey, oChargeName.getCharge_Name_Key()));			
		}
		else {
			// Without a charge name the billable, discount and shipping flags are false and the
			// refundable flag is true.
			bIsBillable = new Boolean(false);
			bIsDiscount = new Boolean(false);
			bIsShippingCharge = new Boolean(false);
			bIsRefundable = new Boolean(true);
		}
	}

	/**
	 * @deprecated 
	 * 	Replaced by getXML, which uses the cached isBillable and isDiscount values
	 */
	@Deprecated
	public YFCElement OLDgetXML(YFCDocument doc, YFCElement template, String elementName) {

		YFCElement retVal = super.getXML(doc, template, elementName);

		// EACH HEADER CHARGES IS EITHER LINKED TO AN ORDER INVOICE OR AN
		// ORDER...
		YFSContext oEnv = (YFSContext) getDBContext();
		if (retVal != null) {
			YFS_Charge_Name oChargeName = null;
			if (getOrderHeader() != null) {
				oChargeName = YFSCharge.getCharge_Name(oEnv, getCharge_Category(), getCharge_Name(), getOrderHeader().getDocument_Type(),
						getOrderHeader().getEnterprise_Code());
			}
			else if (getOrderInvoice() != null && getOrderInvoice().getShipment() != null) {
				oChargeName = YFSCharge.getCharge_Name(oEnv, getCharge_Category(), getCharge_Name(), getOrderInvoice().getShipment()
						.getDocument_Type(), getOrderInvoice().getShipment().getEnterprise_Code());
			}

			if (oChargeName != null) {
				if ((template == null) || template.hasAttribute("IsBillable")) {
					if (YFCCommon.equals(oChargeName.getIs_Billable(), "Y")) {
						retVal.setAttribute("IsBillable", "Y");
					}
					else {
						retVal.setAttribute("IsBillable", "N");
					}
				}
				if ((template == null) || template.hasAttribute("IsDiscount")) {
					if (YFCCommon.equals(oChargeName.getIs_Discount(), "Y")) {
						retVal.setAttribute("IsDiscount", "Y");
					}
					else {
						retVal.setAttribute("IsDiscount", "N");
					}
				}
			}
		}
		else {
			cat.debug("*********ORDER NULL*********");
		}

		return retVal;
	}

	/**
	 * A null template writes both flags; otherwise each flag is written only when the template
	 * names it. The values come from the cached flags, so the charge name is read at most once per
	 * object.
	 */
	@Override
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {

		YFCElement retVal = super.getXML(doc, template, elementName);

		// EACH HEADER CHARGES IS EITHER LINKED TO AN ORDER INVOICE OR AN
		// ORDER...
		YFSContext oEnv = (YFSContext) getDBContext();
		if (retVal != null) {
			if ((template == null) || template.hasAttribute("IsBillable")) {
				if (isBillable()) {
					retVal.setAttribute("IsBillable", "Y");
				}
				else {
					retVal.setAttribute("IsBillable", "N");
				}
			}
			if ((template == null) || template.hasAttribute("IsDiscount")) {
				if (isDiscount()) {
					retVal.setAttribute("IsDiscount", "Y");
				}
				else {
					retVal.setAttribute("IsDiscount", "N");
				}
			}
		}
		else {
			// Logged only when the base class returns no element.
			cat.debug("*********ORDER NULL*********");
		}

		return retVal;
	}

	/**
	 * YFCAuditable implementation auditable attributes can be extended as
	 * required by overriding this method
	 */
	public void getAuditDetails(YFCAuditor.AuditRecord ar, Map oldBuf, Map newBuf) {

		YFSExtnHeaderChargeStruct oldSt = new YFSExtnHeaderChargeStruct();
		YFSExtnHeaderChargeStruct newSt = new YFSExtnHeaderChargeStruct();

		YFS_Header_Charges hc = (YFS_Header_Charges) ar.getSource();

		String cg = hc.getCharge_Category();
		String cname = hc.getCharge_Name();

		String chargeName = (isVoid(cg) ? "" : cg) + (isVoid(cname) ? "" : "_" + cname);

		setAuditValue("ChargeAmount", chargeName + "_Amount", ar, oldBuf, newBuf);
		// A missing or non-numeric audit value becomes 0.0 through getDoubleValue.
		oldSt.chargeAmount = getDoubleValue(ar.getOldValue("ChargeAmount"));
		newSt.chargeAmount = getDoubleValue(ar.getNewValue("ChargeAmount"));

		oldSt.chargeCategory = newSt.chargeCategory = hc.getCharge_Category();
		oldSt.chargeName = newSt.chargeName = hc.getCharge_Name();

		// add this record to the buffers. Name of the array is "ChargesList"
		// if you are going to add multiple members of the array make
		// sure the name is same
		List list = (List) oldBuf.get("ChargesList");
		// Every header charge audited into the same buffers appends to one shared ChargesList, so
		// the list grows by one entry per record on each side.
		if (list == null) {
			list = new ArrayList();
			oldBuf.put("ChargesList", list);
		}
		list.add(oldSt);

		list = (List) newBuf.get("ChargesList");
		if (list == null) {
			list = new ArrayList();
			newBuf.put("ChargesList", list);
		}
		list.add(newSt);
	}

	/**
	 * Writes only when the attribute changed, and a null old or new value leaves that side's
	 * buffer untouched.
	 */
	static final void setAuditValue(String pname, String bufName, YFCAuditor.AuditRecord ar, Map oldBuf, Map newBuf) {

		if (ar.hasChanged(pname) == true) {
			Object old = ar.getOldValue(pname);
			Object nval = ar.getNewValue(pname);

			if (old != null) {
				oldBuf.put(bufName, old.toString());
			}

			if (nval != null) {
				newBuf.put(bufName, nval.toString());
			}
		}
	}

	static final double getDoubleValue(Object o) {

		if ((o != null) && (o instanceof Number) == true) {
			return ((Number) o).doubleValue();
		}
		else {
			return 0.0;
		}
	}

	/**
	 * Orders header charges by display sequence
	 */
	@Override
	public int compareTo(Object o) {

		YFS_Header_Charges oHeaderCharges = (YFS_Header_Charges) o;

		int otherSequence = oHeaderCharges.getDisplaySequence();

		if (iDisplaySequence == otherSequence) {
			return 0;
		}
		else if (this.iDisplaySequence < otherSequence) {
			return -1;
		}
		else if (this.iDisplaySequence > otherSequence) {
			return 1;
		}

		return 0; // should never get here !
	}

	@Override
	public void getAuditXML(YFCElement retVal, String sAuditType) {

		YFCDocument doc = retVal.getOwnerDocument();
		YFCElement orderAuditDetail = doc.createElement("OrderAuditDetail");
		boolean bAudited = false;
		// Only when this record has changed attributes does it contribute IDs and per-attribute
		// old and new values, each tagged with modification type PRICE.
		if (getChangedAttributes().length > 0) {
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
		// The hang-off call sits on the left of the OR so it runs even when this record already
		// produced audit data; the detail is appended only if either side produced something.
		bAudited = getAuditForHangoffTables(orderAuditDetail, "OrderAuditDetail", false) || bAudited;

		if (bAudited) {
			retVal.appendChild(orderAuditDetail);
		}

	}

	@Override
	public YFS_Header_Charges copyObject() {

		// The copy keeps the charge values but clears its own key and its header key, so it can be
		// saved as a new record under another parent.
		YFS_Header_Charges obj = YFS_Header_Charges.newInstance((YFSContext) getDBContext());
		obj.copyFrom(this);
		obj.setHeader_Charges_Key(null);
		obj.setHeader_Key(null);
		obj.setFlags(true);
		return obj;

	}

	/**
	 * Overridden to read the order header on the fly if not cached
	 */
	@Override
	public YFS_Order_Header getOrderHeader() {

		YFS_Order_Header oObj = null;
		// Only ORD records with a header key are read through that key. INV records are read
		// through their invoice's order header key, and any other record type returns whatever is
		// already cached, possibly null.
		if (!isOrderHeaderLoaded() && YFCUtils.equals(getRecord_Type(), "ORD") && !YFCUtils.isVoid(getHeader_Key())) {
			YFSContext oEnv = (YFSContext) getDBContext();
			oObj = OMPFactory.getInstance().getOrderHeader(oEnv, getHeader_Key(), null, null, null, null);
			setOrderHeader(oObj);
		}else if(!isOrderHeaderLoaded() && YFCUtils.equals(getRecord_Type(), "INV") && !YFCUtils.isVoid(getHeader_Key())){
			// Invoice charge: read the order header through the invoice
			YFSContext oEnv = (YFSContext) getDBContext();
			YFS_Order_Invoice o = this.getOrderInvoice();
			oObj = OMPFactory.getInstance().getOrderHeader(oEnv, o.getOrder_Header_Key(), null, null, null, null);
			setOrderHeader(oObj);
		}
		return super.getOrderHeader();
	}
	
	/**
	 * Sets the parent object, an order header or an order invoice depending on
	 * the record type. For invoices the order header is read as well.
	 */
	@Override
	public void setParentObject(Object parentObject) {
		
		YFSContext oEnv = (YFSContext) getDBContext();
		// Any record type other than ORD is treated as invoice-owned. In that case the order
		// header is always read again through the invoice's order header key.
		if(YFCUtils.equals("ORD",getRecord_Type())){
			setOrderHeader((YFS_Order_Header) parentObject);
		}else{
			setOrderInvoice((YFS_Order_Invoice) parentObject);
			YFS_Order_Invoice o = this.getOrderInvoice();
			YFS_Order_Header oObj = OMPFactory.getInstance().getOrderHeader(oEnv, o.getOrder_Header_Key(), null, null, null, null);
			setOrderHeader(oObj);
		}
	}

	@Override
	public boolean isManualAdjustment() {

		// A void value and Y both count as manual, while N and the manual-pricing-rule marker M do
		// not.
		return YFCCommon.isVoid(getIs_Manual()) || YFCCommon.equals(getIs_Manual(), "Y");
	}

	public boolean isManualPricingRule() {

		return YFCCommon.equals(getIs_Manual(), "M");
	}

	private Boolean bIsShippingCharge = null;

	@Override
	public boolean isShippingCharge() {

		if (bIsShippingCharge == null) {
			loadChargeAttributes();
		}
		return bIsShippingCharge;
	}

	public Double getAdjustment() {

		// Discounts are reported negated: a discount charge of 5 gives -5, and any other charge of
		// 5 gives 5.
		if (isDiscount()) {
			return new Double(-getCharge());
		}
		else {
			return new Double(getCharge());
		}
	}

	/**
	 * Assigns the header charges key on first use so the adjustment id stays
	 * the same for the rest of the transaction
	 */
	public String getAdjustment_Id() {

		// The key is generated once and then stored, so later calls within the same object return
		// the same id.
		if (YFCCommon.isVoid(this.getHeader_Charges_Key())) {
			setHeader_Charges_Key(YFS_Header_ChargesDBHome.getInstance().getUniqueKey(this.getDBContext(),
							this.getTableName()));
		}
		return getHeader_Charges_Key();
	}

	@Override
	public void readAdjustment(YPMAdjustment adjustment) {

		adjustment.getPricing_Rule();
		YPM_Pricing_Rule_Action oAction = adjustment.getPricing_Rule_Action();

		setCharge_Category(oAction.getCharge_Category());
		setCharge_Name(oAction.getCharge_Name());
		setRecord_Type("ORD");

		// The charge always stores the absolute amount, so an applied adjustment of -7.5 becomes
		// 7.5. getAdjustment restores the negative sign only when the charge name is a discount.
		setCharge(Math.abs(adjustment.getAdjustment_Applied().doubleValue()));
		setIs_Manual(adjustment.isManualAdjustment() ? "Y" : "N");
		/*
		 * Charges from manual pricing rules are marked with M
		 */
		if (YFCCommon.equals(adjustment.getPricing_Rule().getIs_Manual_Rule(), "Y")) {
			setIs_Manual("M");
		}
		else if (adjustment.isManualAdjustment()) {
			setIs_Manual("Y");
		}
		else {
			setIs_Manual("N");
		}
	}

	/**
	 * ADD DYNAMIC INPUT ATTRIBUTE TO THE OBJECT
	 */
	@Override
	public void generateDynamicInputXML() {

		// The template is non-null and names neither flag, so getXML adds neither IsBillable nor
		// IsDiscount to the stored XMLRead attribute.
		setAttribute("XMLRead", getXML(YFCDocument.createDocument(), YFCDocument.createDocument(
				"HeaderCharge").getDocumentElement()));
	}

	/**
	 * Key summary attributes of this charge used for the order's overall totals
	 */
	@Override
	public Map getAttributesForOverallTotals() {

		Map mapReturn = new HashMap();
		mapReturn.put("IsBillable", isBillable() ? "Y" : "N");
		mapReturn.put("IsDiscount", isDiscount() ? "Y" : "N");
		// A null IsManual is reported as Y, matching how isManualAdjustment treats a void value.
		mapReturn.put("IsManual", getIs_Manual() != null ? getIs_Manual() : "Y");
		mapReturn.put("IsShippingCharge", isShippingCharge() ? "Y" : "N");
		mapReturn.put("Reference", getReference());

		// Each extended attribute is added under its XML name, and a name equal to one of the keys
		// above replaces that entry.
		if (getXMLExtendedAttributeNames() != null) {
			Iterator i = getXMLExtendedAttributeNames().iterator();
			while (i.hasNext()) {
				String attr = (String) i.next();
				mapReturn.put(attr, getAttrForXMLName(attr));
			}
		}
		return mapReturn;
	}

	@Override
	public double getChargeAmount() {

		return getCharge();
	}

	@Override
	public YFS_Header_Charges readXML(YFCElement element) {
		/*
		 * IsManual defaults to Y when not set in the passed-in XML
		 */
		if (YFCCommon.isVoid(element.getAttribute("IsManual"))) {
			element.setAttribute("IsManual","Y");
		}
		YFS_Header_Charges old = super.readXML(element);
		/*
		 * New records without an Action attribute get the Create action
		 */
		if(isNewRecord() && YFCCommon.isVoid(element.getAttribute("Action"))){
			element.setAttribute("Action", YFSManageOrderUtils.YFS_ACTION_CREATE);
		}
		return old;
	}



	@Override
	public boolean isRefundable()
	{
		// Loaded together with the other flags. With no matching charge name it defaults to true,
		// unlike the other three flags.
		if (bIsRefundable == null)
		{
			loadChargeAttributes();
		}
		return bIsRefundable.booleanValue();
	}


	@Override
	public YFS_Charge_Name getChargeNameDetails()
	{
		// Cached apart from the flags; if the lookup finds nothing the field stays null and the
		// lookup repeats on the next call.
		if (_ChargeName == null)
		{
			loadChargeNameDetails();
		}
		return _ChargeName;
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

		// The copy starts with nothing invoiced.
		retObj.setInvoiced_Charge(0.0);

		if(copyChangesOnly){
			// With copyChangesOnly the copy carries only the change in amount: an old amount of 20
			// and a new amount of 15 give 5, and an unchanged amount gives 0.0.
			retObj.setCharge(hasAttributeChanged("","ChargeAmount")?((Double)getOldValue("ChargeAmount")).doubleValue()-getCharge():0.0);
		}
		
		return retObj;
	}


	@Override
	public void setChargeAmount(double aValue){
		setCharge(aValue);
	}


	@Override
	public java.util.List getAwardList(){
		// Award lists belong to the order, so both award getters need an order header to resolve.
		return getOrderHeader().getAwardList();
	}


	@Override
	public java.util.List getDeletedAwardList(){
		return getOrderHeader().getDeletedAwardList();
	}

	@Override
	public boolean isHeaderCharge(){
		// Always true for this type.
		return true;
	}



	private Boolean bIsRefundable = null;


	
	private YFS_Charge_Name _ChargeName = null;


	/**
	 * Uses the same parent precedence as loadChargeAttributes. When no parent matches, the cached
	 * charge name remains null.
	 */
	private void loadChargeNameDetails()
	{
		cat.beginTimer("loadChargeNameDetails");

		if(cat.isDebugEnabled()){
			cat.debug("ChargeCategory="+this.getCharge_Category());
			cat.debug("ChargeName="+this.getCharge_Name());
		}		

		if(getOrderHeader()!=null){
			_ChargeName = com.pelmevel.omp.business.YFSCharge.getCharge_Name((YFSContext) getDBContext(), getCharge_Category(),getCharge_Name(),getOrderHeader().getDocument_Type(), getOrderHeader().getEnterprise_Code());
		}else if(getOrderInvoice() != null && getOrderInvoice().getShipment() != null){
			_ChargeName = com.pelmevel.omp.business.YFSCharge.getCharge_Name((YFSContext) getDBContext(), getCharge_Category(),getCharge_Name(),getOrderInvoice().getShipment().getDocument_Type(),getOrderInvoice().getShipment().getEnterprise_Code());
		}else if(getOrderInvoice() != null){
			_ChargeName = com.pelmevel.omp.business.YFSCharge.getCharge_Name((YFSContext) getDBContext(), getCharge_Category(),getCharge_Name(),getOrderInvoice().getDocument_Type(),getOrderInvoice().getEnterprise_Code());
		}
		cat.endTimer("loadChargeNameDetails");
	}
}
