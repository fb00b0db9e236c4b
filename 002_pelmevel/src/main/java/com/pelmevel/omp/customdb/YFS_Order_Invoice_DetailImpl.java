package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.YFSChargeUtils;
import com.pelmevel.omp.business.order.YFSQtyUomConversion;
import com.pelmevel.omp.business.order.charges.YFSLineChargeTotals;
import com.pelmevel.omp.business.order.get.YFSOrderInvoiceDetail;
import com.pelmevel.omp.business.order.invoice.YFSInvoiceCreation;
import com.pelmevel.omp.business.pricing.YFSPrice;
import com.pelmevel.shared.dbclasses.YFS_Order_InvoiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Tax_BreakupDBHome;
import com.pelmevel.shared.dbclasses.YFS_Tax_Breakup_HDBHome;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSExtnLineTaxCalculationInputStruct;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.ysc.util.YSCDoubleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Invoice detail line that lazily caches its parent invoice, order line, charges and taxes, and
 * recomputes its charge and tax totals.
 */
public class YFS_Order_Invoice_DetailImpl extends YFS_Order_Invoice_Detail implements YFSErrors,
		YFSConsts {
	/**
	 * If true, then the object has already been loaded
	 */
	private boolean bOrderInvoiceLoaded = false;

	public YFS_Order_Invoice oOrderInvoice = null;
	public YFS_Order_Line oOrderLine = null;
	private boolean isThisFirstShippableRelease = false;

	public void setIsFirstShippableRelease(boolean b) {
		isThisFirstShippableRelease = b;
	}

	public boolean isFirstShippableRelease() {
		return isThisFirstShippableRelease;
	}

	@Override
	public YFCElement getXML(YFCDocument doc, YFCElement template,
			String elementName) {
		YFCElement root = super.getXML(doc, template, elementName);
		// Taxes come from the cache or are loaded once, so later calls in this method reuse the
		// same list.
		List colLineTax = getTaxes((YFSContext) getDBContext(), false);
		// The LineTaxList output is produced only when the template asks for both LineTaxList and
		// a LineTax child.
		if (colLineTax.size() > 0 && !YFCCommon.isVoid(template)) {
			YFCElement lineTaxListElement = template
					.getChildElement("LineTaxList");
			if (!YFCCommon.isVoid(lineTaxListElement)) {
				YFCElement lineTaxElement = lineTaxListElement
						.getChildElement("LineTax");
				if (!YFCCommon.isVoid(lineTaxElement)) {
					YFCElement listChild = root.createChild("LineTaxList");
					for (Iterator iter = colLineTax.listIterator(); iter
							.hasNext();) {
						YFS_Tax_Breakup oTax = (YFS_Tax_Breakup) iter.next();
						YFCElement child = oTax.getXML(listChild
								.getOwnerDocument(), lineTaxElement, "LineTax");
						listChild.appendChild(child);
					}
				}
			}
		}
		massageStandardGetXML(root, template);
		// Each LineCharges or LineTaxes template child triggers its own XML build with the current
		// charges and taxes.
		if (!YFCCommon.isVoid(template)) {
			Iterator<YFCElement> i = template.getChildren();
			while (i.hasNext()) {
				YFCElement tmpNode = i.next();

				String tagName = tmpNode.getTagName();
				YFSContext oEnv = (YFSContext) getDBContext();
				if (YFCCommon.equals("LineCharges", tagName, false)) {
					YFSChargeUtils.MakeLineChargesXML(oEnv, root, getCharges(
							oEnv, false), getTaxes(oEnv, false), true, false,
							tmpNode, null);
				} else if (YFCCommon.equals("LineTaxes", tagName, false)) {
					YFSChargeUtils.MakeLineChargesXML(oEnv, root, getCharges(
							oEnv, false), getTaxes(oEnv, false), true, false,
							null, tmpNode);
				}
			}
		}
		return root;
	}

	@Override
	public YFS_Order_Invoice_Detail readXML(YFCElement element) {
		// Calling the super YFS_Order_Invoice_Detail.readXML method
		YFS_Order_Invoice_Detail oInvoiceDetail = super.readXML(element);
		// Fetching the LineTaxList element from the passed element
		YFCElement lineTaxListElement = element.getChildElement("LineTaxList");
		// If the LineTaxList element is not void, then process it
		if (!YFCCommon.isVoid(lineTaxListElement)) {
			// Create the list colTaxes to add the populated taxes
			List colTaxes = new ArrayList();
			// Get the children of LineTaxList element into the iterator object
			Iterator k = lineTaxListElement.getChildren();
			// Every child of LineTaxList is read as a tax breakup, whatever its tag name, and the
			// result replaces any cached taxes.
			while (k.hasNext()) {
				// Get the LineTax element and pass it to readXML method
				YFCElement linesTaxElement = (YFCElement) k.next();
				YFS_Tax_Breakup oTax = YFS_Tax_Breakup
						.newInstance(getDBContext());
				oTax.readXML(linesTaxElement);
				colTaxes.add(oTax);
			}
			setInvoiceDetailTaxes(colTaxes);
		}
		return oInvoiceDetail;
	}

	private void massageStandardGetXML(YFCElement root, YFCElement template) {
		if (root == null)
			return;
		YFSContext oEnv = (YFSContext) getDBContext();

		// Convert quantities and UOMS
		if (getOrderInvoice() != null
				&& getOrderInvoice().getOrderHeader() != null
				|| getOrderLine() != null && getOrderLine().getOrder() != null) {
			YFSQtyUomConversion oConv = new YFSQtyUomConversion();
			oConv.convertOrderInvoiceDetail(oEnv, this, root, template);
		}

		// Add additional fields from Order Line
		if (template != null) {
			YFS_Order_Line oLine = getOrderLine();
			if (oLine != null) {
				if (template.hasAttribute("ItemID")
						&& !YFCCommon.isVoid(oLine.getItem_Id())) {
					root.setAttribute("ItemID", oLine.getItem_Id());
				}
				if (template.hasAttribute("ProductClass")
						&& !YFCCommon.isVoid(oLine.getProduct_Class())) {
					root.setAttribute("ProductClass", oLine.getProduct_Class());
				}
				if (template.hasAttribute("UnitOfMeasure")
						&& !YFCCommon.isVoid(oLine.getUom())) {
					root.setAttribute("UnitOfMeasure", oLine.getUom());
				}
			}
		}
	}


	/**
	 * Handles reading or refreshing the related order line.
	 */
	public void readOrderLine(YFSContext oEnv, boolean bRefresh)
			throws YFCException {
		// bRefresh forces a reload; otherwise an already cached line is kept.
		if (bRefresh || oOrderLine == null) {
			// Read the foreign key object/list
			if (getOrderInvoice() == null) {
				oOrderLine = super.getOrderLine();
			} else {
				YFS_Order_Header oOrderHeader = getOrderInvoice()
						.getOrderHeader();
				// When the invoice has no header, the cached line is left as it was.
				if (oOrderHeader != null) {
					oOrderLine = oOrderHeader.getOrderLine(
							(YFSContext) getDBContext(),
							getOrder_Line_Key(), 0, 0);
				}
			}
		}
	}

	/**
	 * Returns a reference to the related order line
	 */
	public YFS_Order_Line getOrderLine(YFSContext oEnv, boolean bRefresh)
			throws YFCException {
		// Load the related order line
		readOrderLine(oEnv, bRefresh);
		return oOrderLine;
	}

	public YFS_Order_Line getOrderLine() {
		// Prefers the invoice header's cached line so both share one instance; falls back to the
		// inherited lookup when there is no invoice.
		if (!isOrderLineLoaded()) {
			if (getOrderInvoice() == null) {
				return super.getOrderLine();
			}
			YFS_Order_Header oOrderHeader = getOrderInvoice()
					.getOrderHeader();
			if (oOrderHeader != null) {
				oOrderLine = oOrderHeader.getOrderLine(
						(YFSContext) getDBContext(),
						getOrder_Line_Key(), 0, 0);
			}

			this.setOrderLine(oOrderLine);
		}

		return super.getOrderLine();
	}


	/**
	 * Populates the parent object
	 *
	 * @param oInOrderInvoice
	 *            the parent object
	 */
	public void setOrderInvoice(YFS_Order_Invoice oInOrderInvoice) {
		bOrderInvoiceLoaded = true;
		oOrderInvoice = oInOrderInvoice;
	}

	public YFS_Order_Invoice getOrderInvoice() {
		if (!bOrderInvoiceLoaded) {
			// A missing invoice leaves null cached and the loaded flag set.
			setOrderInvoice((YFS_Order_Invoice) YFS_Order_InvoiceDBHome
					.getInstance().selectWithPK(getDBContext(),
							getOrder_Invoice_Key()));
		}
		return oOrderInvoice;
	}

	/**
	 * Handles reading or refreshing the related charges.
	 */
	public void readCharges(YFSContext oEnv, boolean bRefresh)
			throws YFCException {
		// Detail rows with an additional line price key get an empty list unless one was already
		// cached.
		if (bRefresh || colInvoiceDtlCharges == null) {
			// Read the foreign key object/list
			if (null == getAdditional_Line_Price_Key()) {
				colInvoiceDtlCharges = getInvoiceDetailChargesList();
			}
			// Callers always receive a non-null list.
			if (colInvoiceDtlCharges == null) {
				colInvoiceDtlCharges = new ArrayList();
			}
		}
	}

	/**
	 * Returns a reference to the related charges
	 */
	public List getCharges(YFSContext oEnv, boolean bRefresh)
			throws YFCException {
		// Load the related charges
		readCharges(oEnv, bRefresh);
		return colInvoiceDtlCharges;
	}

	/**
	 * Handles reading or refreshing the related taxes.
	 */
	public void readTaxes(YFSContext oEnv, boolean bRefresh)
			throws YFCException {
		if (bRefresh || colInvoiceDtlTaxes == null) {
			// Read the foreign key object/list
			if (null == getAdditional_Line_Price_Key()) {
				PLTQueryBuilder qry = new PLTQueryBuilder();
				// Taxes are matched by invoice key, detail key and record type INV, from the
				// history table when this row is historic.
				qry.appendString("HEADER_KEY", "=", getOrder_Invoice_Key());
				qry.appendAND().appendString("LINE_KEY", "=",
						getOrder_Invoice_Detail_Key());
				qry.appendAND().appendString("RECORD_TYPE", "=", "INV");
				if (isHistory()) {
					colInvoiceDtlTaxes = YFS_Tax_Breakup_HDBHome
							.getInstance().listWithWhere(oEnv, qry,
									Integer.MAX_VALUE);
				} else {
					colInvoiceDtlTaxes = YFS_Tax_BreakupDBHome
							.getInstance().listWithWhere(oEnv, qry,
									Integer.MAX_VALUE);
				}
			}
			if (colInvoiceDtlTaxes == null) {
				colInvoiceDtlTaxes = new ArrayList();
			}
		}
	}

	/**
	 * Returns a reference to the related taxes
	 */
	public List getTaxes(YFSContext oEnv, boolean bRefresh)
			throws YFCException {
		// Load the related taxes
		readTaxes(oEnv, bRefresh);
		return colInvoiceDtlTaxes;
	}

	public void populateTaxesFromHeader(YFSContext oEnv, List colHeaderRecord,
			boolean bRefresh) {
		// Filters taxes read once for the whole invoice, avoiding one query per line; a new list
		// is built each time, so earlier entries are dropped.
		if (bRefresh || colInvoiceDtlTaxes == null) {
			// Read the foreign key object/list
			colInvoiceDtlTaxes = new ArrayList();
			if (null == getAdditional_Line_Price_Key()) {
				for (int i = 0; i < colHeaderRecord.size(); i++) {
					YFS_Tax_Breakup oHeaderRecord = (YFS_Tax_Breakup) colHeaderRecord
							.get(i);
					if (YFCUtils.equals(getOrder_Invoice_Detail_Key(),
							oHeaderRecord.getLine_Key()))
						colInvoiceDtlTaxes.add(oHeaderRecord);
				}
			}
		}
	}

	public void populateChargesFromHeader(YFSContext oEnv,
			List colHeaderRecord, boolean bRefresh) {
		// The charges are re-parented to this line so later lookups from a charge resolve to this
		// detail.
		if (bRefresh || colInvoiceDtlCharges == null) {
			// Read the foreign key object/list
			colInvoiceDtlCharges = new ArrayList();

			if (null == getAdditional_Line_Price_Key()) {
				for (int i = 0; i < colHeaderRecord.size(); i++) {
					YFS_Line_Charges oHeaderRecord = (YFS_Line_Charges) colHeaderRecord
							.get(i);
					if (YFCUtils.equals(getOrder_Invoice_Detail_Key(),
							oHeaderRecord.getLine_Key())) {
						oHeaderRecord.setParentObject(this);
						colInvoiceDtlCharges.add(oHeaderRecord);
					}
				}
			}
		}
	}

	public void populateOrderLineFromList(YFSContext oEnv, List colOrderLine,
			boolean bRefresh) {
		// The first line with a matching key wins; with no match the cached line remains
		// unchanged.
		if (bRefresh || oOrderLine == null) {
			for (int i = 0; i < colOrderLine.size(); i++) {
				YFS_Order_Line oHeaderRecord = (YFS_Order_Line) colOrderLine
						.get(i);
				if (YFCUtils.equals(getOrder_Line_Key(), oHeaderRecord
						.getOrder_Line_Key())) {
					oOrderLine = oHeaderRecord;
					break;
				}
			}
		}
	}

	/**
	 * Calculate the charge amount for this line as sum of all the line charges
	 * and tax. If bRecomputeTax is true, then the tax is recomputed using the
	 * tax-calculation exit.
	 *
	 * @param oEnv
	 *            JDBC execution context
	 * @param bRecomputeTax
	 *            true if the tax amount is to be recomputed
	 * @param bForInvoice
	 *            true if the tax is calculated for an invoice
	 * @return the change in the total for this line as a result of this
	 *         calculation (new total - old total)
	 * @throws YFCException
	 */
	public double fixInvoiceDetailChargeTotal(YFSContext oEnv,boolean bRecomputeTax, boolean bForInvoice)throws YFCException{
		// Store the old total
		double dOldTotal = getFinal_Line_Charges();
		double dLineOtherCharges=0;
		// Lines with an additional line price key carry no own charges, so other charges stay 0
		// and only the extended price, option price and tax make up the total.
		if( null==getAdditional_Line_Price_Key()){

			// Calculate the new total for other charges
			YFSLineChargeTotals oTotals = YFSCharge.calcLineOtherChargeTotals(oEnv, getCharges(oEnv, false), true,getOrderLine().getOrder().getDocument_Type(),getOrderLine().getOrder().getEnterprise_Key(), getOrderLine().getOrder().getSeller_Organization_Code());
			dLineOtherCharges = oTotals.dLineOtherCharges;
		}
		// Calculate the extended price by rounding off and store it here
		double dLineExtendedCharge = YSCDoubleUtils.roundOffPrice(getUnit_Price()
				* getPricing_Quantity(), getOrderLine().getOrder()
				.getOrderPricingRule(oEnv,"PRICING_ROUNDING_TYPE_TOTAL"));

		// Calculate the new total for the line
		double dNewTotal = dLineExtendedCharge + dLineOtherCharges
				+ getOption_Price() + getTax();

		// Set the totals and recalculate the change in grand total
		setExtended_Price(dLineExtendedCharge);
		setOther_Charges(dLineOtherCharges);
		setFinal_Line_Charges(dNewTotal);
		// The returned delta lets callers adjust the invoice grand total without recomputing every
		// line.
		double dChangeInTotal = dNewTotal - dOldTotal;

		// Recomputation needs getOrderInvoice() to return an invoice with a header; without one
		// this call throws a NullPointerException.
		if (bRecomputeTax && null==getAdditional_Line_Price_Key()) {
			// Recalculate tax using the tax exit
			List colNewTax = YFSPrice.recalculateLineTax(oEnv,getTaxCalculationStruct(oEnv,bForInvoice), getOrderInvoice().getOrderHeader());

			// Set the new taxes and recalculate the change in Grand Total
			dChangeInTotal += setNewTaxes(oEnv, colNewTax);
		}
		return dChangeInTotal;
	}

	/**
	 * Recalculates the tax for this line using the tax-calculation exit.
	 *
	 * @param oEnv
	 *            JDBC execution context
	 * @param bForInvoice
	 *            true if the tax is calculated for an invoice
	 * @return the change in the tax for this line as a result of recalculation
	 * @throws YFCException
	 */
	public double fixInvoiceDetailTaxTotal(YFSContext oEnv, boolean bForInvoice)
			throws YFCException {

		// Lines with an additional line price key report no tax change.
		if( null==getAdditional_Line_Price_Key()){
			// Recalculate tax using the tax exit
			List colNewTax = YFSPrice.recalculateLineTax(oEnv,getTaxCalculationStruct(oEnv,bForInvoice), getOrderInvoice().getOrderHeader());

			// Set the new taxes and recalculate the change in Grand Total
			double dChangeInTotal = setNewTaxes(oEnv, colNewTax);
			return dChangeInTotal;
		}
		return 0;


	}

	/**
	 * Sets the passed in list as the taxes for this line and recalculates the
	 * total tax for this. It also calculates the new total for this line.
	 *
	 * @param oEnv
	 *            JDBC execution context
	 * @param colModTax
	 *            the new taxes list
	 * @return the change in total for this line as a result of this operation
	 *         (new total - old total)
	 * @throws YFCException
	 */
	public double setNewTaxes(YFSContext oEnv, List colModTax)
			throws YFCException {

		// Lines with an additional line price key keep their tax unchanged and report a change of
		// 0.
		if( null==getAdditional_Line_Price_Key()){
			// Get the old total tax
			double dOldTax = getTax();

			// Set the new taxes
			this.colInvoiceDtlTaxes = colModTax;

			// Calculate the new total tax
			double dNewTax = YFSCharge.calcTaxTotal(oEnv, getTaxes(oEnv, false),
					this.getOrderLine().getOrder().getDocument_Type(),
					this.getOrderLine().getOrder().getEnterprise_Key());
			setTax(dNewTax);

			// Calcualte the new line total
			double dTotalPriceChange = dNewTax - dOldTax;
			// Only the tax delta is applied, so the final line charges stay consistent with the
			// other components already set on the line.
			setFinal_Line_Charges(getFinal_Line_Charges() + dTotalPriceChange);
			return dTotalPriceChange;
		}
		return 0;
	}

	/**
	 * Create an input struct for the user exits
	 *
	 * @param oEnv
	 *            JDBC Execution environment
	 * @param bForInvoice
	 *            true if the tax is calculated for an invoice
	 * @return the new input structure for user exit
	 */
	public YFSExtnLineTaxCalculationInputStruct getTaxCalculationStruct(
			YFSContext oEnv, boolean bForInvoice) throws YFCException {

		// Builds the tax exit input from this detail line, its order line and the invoice header;
		// it requires a non-null invoice with a header.
		YFSExtnLineTaxCalculationInputStruct extnInStruct = new YFSExtnLineTaxCalculationInputStruct();

		YFS_Order_Header oOrderHeader = getOrderInvoice().getOrderHeader();
		YFS_Order_Line oOrderLine = getOrderLine();

		extnInStruct.orderHeaderKey = oOrderLine.getOrder_Header_Key();
		extnInStruct.bForInvoice = bForInvoice;

		// Without an invoice, the input is flagged as pack list pricing and no invoice key is set.
		if (bForInvoice) {
			extnInStruct.invoiceKey = getOrder_Invoice_Key();
		} else {
			extnInStruct.bForPacklistPrice = true;
		}

		// An explicit LastInvoice attribute of "Y" or "N" overrides the computed check below; any
		// other value falls through to compare quantities.
		if (YFCCommon.equals(getAttribute("LastInvoice"), "Y")) {
			extnInStruct.bLastInvoiceForOrderLine = true;
		} else if (YFCCommon.equals(getAttribute("LastInvoice"), "N")) {
			extnInStruct.bLastInvoiceForOrderLine = false;
		} else if (YFCDoubleUtils.equals(YFSInvoiceCreation
				.getActualPricingQty(oOrderLine,
						oOrderLine.getInvoiced_Pricing_Quantity()
								+ getPricing_Quantity(), oOrderLine
								.getInvoiced_Qty()
								+ getQuantity_Shipped()), oOrderLine
				.getInvoiced_Pricing_Quantity()
				+ getPricing_Quantity())) {
			extnInStruct.bLastInvoiceForOrderLine = true;
		} else {
			extnInStruct.bLastInvoiceForOrderLine = false;
		}

		// Adjustment invoices are passed to the exit as PRICE_CHANGE instead of their stored type.
		if (YFCCommon.equals(getOrderInvoice().getAttribute(
				"AdjustmentInvoice"), "Y")) {
			extnInStruct.invoiceMode = "PRICE_CHANGE";
		} else {
			extnInStruct.invoiceMode = getOrderInvoice().getInvoice_Type();
		}

		extnInStruct.sShipNode = oOrderLine.getShipnode_Key();
		String invoiceType = getOrderInvoice().getInvoice_Type();
		// Shipment invoices with their own ship node override the order line's node.
		if (!YFCCommon.isVoid(getOrderInvoice().getShipnode_Key())
				&& YFCCommon.equals(invoiceType, "SHIPMENT")) {
			extnInStruct.sShipNode = getOrderInvoice().getShipnode_Key();
		}
		extnInStruct.enterpriseCode = oOrderHeader.getEnterprise_Key();
		extnInStruct.documentType = oOrderHeader.getDocument_Type();
		extnInStruct.taxpayerId = oOrderHeader.getTaxpayer_Id();
		extnInStruct.taxJurisdiction = oOrderHeader.getTax_Jurisdiction();
		extnInStruct.taxExemptionCertificate = oOrderHeader
				.getTax_Exemption_Certificate();
		extnInStruct.taxExemptFlag = oOrderHeader.getTax_Exempt_Flag();
		extnInStruct.orderLineKey = oOrderLine.getOrder_Line_Key();
		extnInStruct.itemId = oOrderLine.getItem_Id();

		// Fall back to the header's ship-to id when the line has none
		String sShipToId = oOrderLine.getShip_To_Id();
		if (YFCUtils.isVoid(sShipToId)) {
			sShipToId = oOrderHeader.getShip_To_Id();
		}
		extnInStruct.shipToId = sShipToId;
		extnInStruct.orderedQty = getPricing_Quantity();
		extnInStruct.currentQty = getPricing_Quantity();
		extnInStruct.lineQty = oOrderLine.getActual_Pricing_Quantity();
		// Invoiced quantity is always sent as 0; the invoiced pricing quantity carries the prior
		// total.
		extnInStruct.invoicedQty = 0.0;
		extnInStruct.invoicedPricingQty = oOrderLine
				.getInvoiced_Pricing_Quantity();
		extnInStruct.currentUnitPrice = oOrderLine.getUnit_Price();
		extnInStruct.purpose = oOrderLine.getPurpose();
		extnInStruct.tax = oOrderLine.getTax();
		extnInStruct.unitPrice = getUnit_Price();
		extnInStruct.totaloptionprice = getOption_Price();

		extnInStruct.colCharge = YFSPrice.getExtnUserExitLineChargeList(oEnv,
				getCharges(oEnv, false));

		extnInStruct.colTax = getExtnUserExitTaxList(oEnv, oOrderLine
				.getTaxes(oEnv, false));

		YFSPrice.setTotalInvoicedAndCurrentLineCharge(oEnv,
				extnInStruct.colTax, oOrderLine,
				extnInStruct.invoicedPricingQty);

		YFS_Person_Info oPerson = oOrderLine.getShipTo(oEnv, false);

		// Falls back to the header ship-to when the line's person record has no key; the line
		// result itself is dereferenced before any null check.
		if (oPerson.getPerson_Info_Key() == null) {
			oPerson = oOrderHeader.getShipTo(oEnv, false);
		}

		// When present, the address overrides the ship-to id derived above.
		if (oPerson != null) {
			extnInStruct.shipToId = oPerson.getPerson_Id();
			extnInStruct.shipToCity = oPerson.getCity();
			extnInStruct.shipToState = oPerson.getState();
			extnInStruct.shipToZipCode = oPerson.getZip_Code();
			extnInStruct.shipToCountry = oPerson.getCountry();
		}

		// For credit and debit memos the exit also receives the full invoice details document.
		if (YFCCommon.equals(oOrderLine.getPurpose(),
				"CREDIT_MEMO")
				|| YFCCommon.equals(oOrderLine.getPurpose(),
						"DEBIT_MEMO")) {
			YFCDocument outDoc = null;

			Map bufParams = new HashMap();
			YFCDocument sInTemplateXML = YCPTemplateManager
					.getInstance()
					.getAPITemplate(oEnv, "getOrderInvoiceDetails", null,
							bufParams);

			// Without the API template no memo document can be built, so this fails with YFS10379.
			if (sInTemplateXML == null)
				throw new YFCException("YFS10379",
						"getOrderInvoiceDetails");

			YFSOrderInvoiceDetail oOrderInvoiceDetail = new YFSOrderInvoiceDetail();		// invoke the get service to create the input for
																							// the exit
			outDoc = oOrderInvoiceDetail.createOrderInvoiceDetailXML(oEnv,
					getOrderInvoice(), sInTemplateXML);
			if (outDoc != null) {
				extnInStruct.eMemo = outDoc.getDocument();
			}
		}
		return extnInStruct;
	}


	public static List getExtnUserExitTaxList(YFSContext oEnv, List colTax) {
		return YFSPrice.getExtnUserExitTaxList(oEnv, colTax);
	}

	public YFS_Order_Invoice_Detail copyObject() {
		// The copy has its keys, line numbers and additional price key cleared so it can be saved
		// as a new, unattached detail.
		YFS_Order_Invoice_Detail obj = YFS_Order_Invoice_Detail
				.newInstance((YFSContext) getDBContext());
		obj.copyFrom(this);
		obj.setOrder_Invoice_Detail_Key(null);
		obj.setOrder_Invoice_Key(null);
		obj.setOrder_Line_Key(null);
		obj.setPrime_Line_No(0);
		obj.setSub_Line_No(0);
		obj.setAdditional_Line_Price_Key(null);
		return obj;
	}

	private List colInvoiceDtlCharges = null;

	private List colInvoiceDtlTaxes = null;

	/**
	 * Gets the charges children list for this line.
	 *
	 * @return a list of YFS_Line_Charges
	 */
	public List getInvoiceDetailCharges() {
		return colInvoiceDtlCharges;
	}

	/**
	 * Sets the charges children list for this line.
	 *
	 * @param col -
	 *            a list of YFS_Line_Charges
	 */
	public void setInvoiceDetailCharges(List col) {
		colInvoiceDtlCharges = col;
	}

	/**
	 * Gets the taxes children list for this line.
	 *
	 * @return a list of YFS_Tax_Breakup
	 */
	public List getInvoiceDetailTaxes() {
		return colInvoiceDtlTaxes;
	}

	/**
	 * Sets the taxes children list for this line.
	 *
	 * @param col -
	 *            a list of YFS_Tax_Breakup
	 */
	public void setInvoiceDetailTaxes(List col) {
		colInvoiceDtlTaxes = col;
	}

}
