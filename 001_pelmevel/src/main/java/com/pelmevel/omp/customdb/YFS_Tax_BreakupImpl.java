/*
 * Extends the tax breakup row with ordering by an in-memory display sequence, audit output and
 * lazy lookups. getAuditDetails fills old and new audit maps, using setAuditValue for the named
 * amount, percentage and flag entries and getDoubleValue to turn audit values into numbers.
 * getAuditXML builds an OrderAuditDetail element from changed attributes and hang-off table
 * audits. getOrderHeader loads the owning order once, either directly or through the invoice.
 * loadChargeAttributes uses it to work out the refundable flag, which is cached on first use.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.util.OMPAPILiterals;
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
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.japi.YFSExtnTaxBreakup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.shared.dbi.YFS_Charge_Name;
import com.pelmevel.yfc.util.YFCDataBuf;

@SuppressWarnings({ "serial", "unchecked", "rawtypes" })
public class YFS_Tax_BreakupImpl extends YFS_Tax_Breakup implements
Comparable, OMPAPILiterals {
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Tax_BreakupImpl.class);
	// Held only on this object and never read from the row; it starts at 0 and is the sole key
	// used by compareTo.
	private int iDisplaySequence = 0;

	/**
	 * @see com.pelmevel.shared.dbi.YFS_Tax_Breakup#setDisplaySequence(int)
	 */
	public void setDisplaySequence(int d) {
		iDisplaySequence = d;
	}

	/**
	 * @see com.pelmevel.shared.dbi.YFS_Tax_Breakup#getDisplaySequence()
	 */
	public int getDisplaySequence() {
		return iDisplaySequence;
	}

	/**
	 * @see com.pelmevel.shared.dbi.YFS_Tax_Breakup#getRemainingTax()
	 */
	public double getRemainingTax() {
		// Tax not yet invoiced, e.g. tax 10 with invoiced tax 4 gives 6; nothing stops the result
		// from going negative.
		return getTax() - getInvoiced_Tax();
	}

	/**
	 * Adds the auditing details of this object to the old and new buffers.
	 * The amount, percentage and taxable flag are stored under a name built
	 * from the tax name, charge category and charge name; for inserted
	 * records the old values default to empty ones. An old and a new tax
	 * structure are also appended to the TaxesList of each buffer.
	 * 
	 * @exclude.doc
	 */
	public void getAuditDetails(YFCAuditor.AuditRecord ar, Map oldBuf, Map newBuf) {
		YFSExtnTaxBreakup oldSt = new YFSExtnTaxBreakup();
		YFSExtnTaxBreakup newSt = new YFSExtnTaxBreakup();
		YFS_Tax_Breakup tb = (YFS_Tax_Breakup) this;

		String tname = tb.getTax_Name();
		String cg = tb.getCharge_Category();
		String cname = tb.getCharge_Name();
		// Audit key prefix with void parts dropped, e.g. tax name VAT, category Price, no charge
		// name gives VAT_Price; a void tax name with category Price gives _Price.
		String taxName = (isVoid(tname) ? "" : tname)
		+ (isVoid(cg) ? "" : "_" + cg)
		+ (isVoid(cname) ? "" : "_" + cname);

		setAuditValue("Tax", taxName + "_Amount", ar, oldBuf, newBuf);
		setAuditValue("TaxPercentage", taxName + "_Percentage", ar, oldBuf,
				newBuf);
		setAuditValue("TaxableFlag", taxName + "_TaxableFlag", ar, oldBuf,
				newBuf);

		// For an inserted record the values just copied from the audit record are overwritten. The
		// new side gets the current tax and percentage rounded to two places, and the old side
		// gets 0, 0 and an empty flag.
		for (Iterator i = ar.getChangedPropertyNames(); i.hasNext();) {
			String propName = (String) i.next();
			if (YFCUtils.equals(propName, "INSERTED")) {
				newBuf.put(taxName + "_Amount", String.valueOf(
						YFCDoubleUtils.roundOff(getTax(), 2)));
				oldBuf.put(taxName + "_Amount", "0");

				newBuf.put(taxName + "_Percentage", String
						.valueOf(YFCDoubleUtils.roundOff(getTax_Percentage(),
								2)));
				oldBuf.put(taxName + "_Percentage", "0");

				newBuf.put(taxName + "_TaxableFlag", getTaxable_Flag());
				oldBuf.put(taxName + "_TaxableFlag", "");
			}
		}

		// Missing or non-numeric audit values become 0.0 through getDoubleValue.
		oldSt.tax = getDoubleValue(ar.getOldValue("Tax"));
		newSt.tax = getDoubleValue(ar.getNewValue("Tax"));

		oldSt.taxPercentage = getDoubleValue(ar.getOldValue("TaxPercentage"));
		newSt.taxPercentage = getDoubleValue(ar.getNewValue("TaxPercentage"));

		oldSt.reference1 = (String) ar.getOldValue("Reference1");
		newSt.reference1 = (String) ar.getNewValue("Reference1");

		oldSt.reference2 = (String) ar.getOldValue("Reference2");
		newSt.reference2 = (String) ar.getNewValue("Reference2");

		oldSt.reference3 = (String) ar.getOldValue("Reference3");
		newSt.reference3 = (String) ar.getNewValue("Reference3");

		oldSt.taxName = newSt.taxName = tb.getTax_Name();
		oldSt.chargeCategory = newSt.chargeCategory = tb.getCharge_Category();
		oldSt.chargeName = newSt.chargeName = tb.getCharge_Name();

		// The TaxesList is shared by every breakup audited into the same maps. It is created on
		// first use, and each call appends exactly one old and one new structure.
		List l = (List) oldBuf.get("TaxesList");
		if (l == null) {
			l = new ArrayList();
			oldBuf.put("TaxesList", l);
		}
		l.add(oldSt);

		l = (List) newBuf.get("TaxesList");
		if (l == null) {
			l = new ArrayList();
			newBuf.put("TaxesList", l);
		}
		l.add(newSt);
	}

	final void setAuditValue(String pname, String bufName, YFCAuditor.AuditRecord ar,
			Map oldBuf, Map newBuf) {
		// Only non-null sides are written, so a null old or new value leaves any earlier entry
		// under bufName in place.
		Object old = ar.getOldValue(pname);
		Object nval = ar.getNewValue(pname);

		if (old != null) {
			oldBuf.put(bufName, old.toString());
		}
		if (nval != null) {
			newBuf.put(bufName, nval.toString());
		}
		cat.debug("Propert:" + pname + ":Value:" + getValue(pname));
	}

	// Returns the double value of any Number and 0.0 for null or any other type.
	static final double getDoubleValue(Object o) {
		if (o != null && o instanceof Number) {
			return ((Number) o).doubleValue();
		}
		return 0.0d;
	}

	/**
	 * Orders tax breakups by their display sequence.
	 */
	public int compareTo(Object o) {
		// The argument must be a YFS_Tax_Breakup or the cast fails; its sequence comes from
		// getDisplaySequence, while this side uses the field directly.
		YFS_Tax_Breakup oTax = (YFS_Tax_Breakup) o;
		int Seq2 = oTax.getDisplaySequence();
		if (iDisplaySequence == Seq2) {
			return 0;
		} else if (iDisplaySequence < Seq2) {
			return (-1);
		} else if (iDisplaySequence > Seq2) {
			return (1);
		}
		return 0; // we will never come here
	}

	public void getAuditXML(YFCElement retVal, String sAuditType) {
		YFCDocument doc = retVal.getOwnerDocument();
		YFCElement orderAuditDetail = doc
			.createElement("OrderAuditDetail");
		YFCElement ids = null;
		YFCElement id = null;
		boolean bAudited = false;
		// Only changed attributes produce an audit body. The three ID entries identify the breakup
		// by charge category, charge name and tax name, followed by one Attribute per changed
		// field with old and new string values.
		if (this.getChangedAttributes().length > 0) {
			orderAuditDetail.setAttribute("Action",
					(String) getAttribute("Action"));
			orderAuditDetail.setAttribute("AuditType",
					sAuditType);
			ids = orderAuditDetail.createChild("IDs");

			id = ids.createChild("ID");
			id.setAttribute("Name", "ChargeCategory");
			id.setAttribute("Value", getCharge_Category());
			id.setAttribute("DataType", getAttributeType(
					"ChargeCategory").toString());

			id = ids.createChild("ID");
			id.setAttribute("Name", "ChargeName");
			id.setAttribute("Value", getCharge_Name());
			id.setAttribute("DataType", getAttributeType(
					"ChargeName").toString());

			id = ids.createChild("ID");
			id.setAttribute("Name", "TaxName");
			id.setAttribute("Value", getTax_Name());
			id.setAttribute("DataType", getAttributeType(
					"TaxName").toString());

			YFCElement attributes = orderAuditDetail
			.createChild("Attributes");
			String[] changedAttrs = getChangedAttributes();
			for (int i = 0; i < changedAttrs.length; i++) {
				String propName = changedAttrs[i];
				Object oldVal = getOldValue(propName);
				Object newVal = getValue(propName);

				YFCElement attribute = attributes
				.createChild("Attribute");
				attribute.setAttribute("Name", propName);
				attribute.setAttribute("DataType",
						getAttributeType(propName).toString());
				attribute.setAttribute("OldValue",
						YFCUtils.getStringValue(oldVal));
				attribute.setAttribute("NewValue",
						YFCUtils.getStringValue(newVal));
				attribute.setAttribute("ModificationType","TAX");
			}
			bAudited = true;
		}
		// The hang-off audit call comes first in the expression, so it always runs even when the
		// attribute audit already set bAudited.
		bAudited = getAuditForHangoffTables(orderAuditDetail,
				"OrderAuditDetail", false) || bAudited;

		// The detail element is attached only when at least one of the two audits produced
		// content.
		if (bAudited) {
			retVal.appendChild(orderAuditDetail);
		}
	}
	/**
	 * @see com.pelmevel.shared.dbi.YFS_Tax_Breakup#copyObject()
	 */
	public YFS_Tax_Breakup copyObject() {
		// The copy takes all values, then loses its key, header key and line key, so it can be
		// saved as a new breakup under another owner.
		YFS_Tax_Breakup obj = YFS_Tax_Breakup.newInstance((YFSContext)getDBContext());
		obj.copyFrom(this);

		// Null out the key attributes
		obj.setTax_Breakup_Key(null);
		obj.setHeader_Key(null);
		obj.setLine_Key(null);

		obj.setFlags(true);

		return obj;
	}

	/**
	 * Loads the order related to the tax details
	 * 
	 * @return Order header for the order referred to by the order tax details
	 *         object
	 */
	public YFS_Order_Header getOrderHeader() {
		YFS_Order_Header oObj = null;
		// The order is loaded once. For ORD records the header key is the order header key. For
		// INV records it identifies the invoice, and the order key comes from that invoice. Any
		// other record type, or a void header key, returns whatever the parent already holds.
		if ((!isOrderHeaderLoaded())
				&& (YFCUtils.equals(getRecord_Type(), "ORD") == true)
				&& (YFCUtils.isVoid(getHeader_Key()) == false)) {
			YFSContext oEnv = (YFSContext) getDBContext();
			oObj = OMPFactory
					.getInstance()
					.getOrderHeader(oEnv, getHeader_Key(), null, null, null,
							null);
			setOrderHeader(oObj);
		} else if ((!isOrderHeaderLoaded())
				&& (YFCUtils.equals(getRecord_Type(), "INV") == true)
				&& (YFCUtils.isVoid(getHeader_Key()) == false)) {
			YFSContext oEnv = (YFSContext) getDBContext();
			YFS_Order_Invoice o = getOrderInvoice();
			oObj = OMPFactory
					.getInstance()
					.getOrderHeader(oEnv, o.getOrder_Header_Key(), null,
							null, null, null);
			setOrderHeader(oObj);
		}
		return super.getOrderHeader();
	}

	/**
	 * Updates this object from a given XML element. If this object is a new
	 * record and an action is not set in the XML element, then the default
	 * action is set to create.
	 * 
	 * @param element
	 *            The XML element from which the Object is to be read.
	 */
	public YFS_Tax_Breakup readXML(YFCElement element) {
		// The parent reads the element before the default is applied. The Action default is
		// therefore written into the element for later readers of it, not applied during this
		// read.
		YFS_Tax_Breakup old = super.readXML(element);

		// Default action attribute for tax
		if (isNewRecord() && YFCCommon.isVoid(element.getAttribute("Action"))) {
			element.setAttribute("Action", YFSManageOrderUtils.YFS_ACTION_CREATE);
		}

		return old;
	}


	@Override
	public boolean isRefundable() {
		// A null cache means the flag has not been worked out yet; it is loaded once and then
		// reused.
		if (bIsRefundable == null) {
			loadChargeAttributes();
		}
		return bIsRefundable;
	}

	@Override
	public YFCElement getTaxElement()
	{
		// A fresh document and a null template are passed to getXML for this breakup.
		return getXML(YFCDocument.createDocument(), null);
	}

	
	// Cached refundable flag filled by loadChargeAttributes; null until first requested.
	private Boolean bIsRefundable = null;

	private void loadChargeAttributes() {
		YFS_Charge_Name oChargeName = null;
		YFCDataBuf oDataBuf = null;
		// Price charges count as refundable without any charge name lookup. Otherwise the charge
		// is looked up by document type and enterprise, taken from the order header, then the
		// invoice's shipment, then the invoice itself.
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
		// A found charge is refundable only when its flag equals Y; when no charge name is found
		// the flag defaults to true.
		if (oChargeName != null) {
			bIsRefundable = new Boolean(YFCCommon.equals(
					oChargeName.getIs_Refundable(), "Y"));
		} else {
			bIsRefundable = true;// charge name not found, so
			// setting it to default value
		}
	}
}
