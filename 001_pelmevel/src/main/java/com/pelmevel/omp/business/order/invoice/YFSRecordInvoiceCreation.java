/*
 * Records an invoice from an OrderInvoice XML element: it validates the input, resolves the order
 * and/or shipment the invoice belongs to, computes line and header totals, persists the invoice
 * with its lines, charges and taxes, and then updates the order's payment and adjustment figures.
 * recordInvoiceCreation is the entry point; it runs validation, lookups, charge and tax validation
 * and then processInvoice, which calls calculateInvoiceTotals, insertNewInvoice and
 * finishInvoiceCreation in that order. The instance fields missingOrderInfo, missingShipmentInfo
 * and isPrecreatedInvoice are set during input validation and lookup and are read by every later
 * step. Because of this shared state, one instance should handle one invoice at a time.
 */
package com.pelmevel.omp.business.order.invoice;

import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.YFS_HEADER_CHARGES_STRUCT;
import com.pelmevel.omp.business.YFS_LINE_CHARGES_STRUCT;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.charges.YFSHeaderChargeTotals;
import com.pelmevel.omp.business.order.charges.YFSLineChargeTotals;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.omp.business.payment.YFSRequestCollection;
import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbclasses.YFS_Charge_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_InvoiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Invoice_DetailDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Payment_Rule;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.japi.util.YFSInitializer;
import com.pelmevel.yfs.util.YFSErrors;

import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.omg.CORBA.StringHolder;

public class YFSRecordInvoiceCreation implements OMPAPILiterals, YFSErrors, OMPErrorCodes, OMPConstants
{
	/**
	 * Root attribute that decides whether line charges are rebuilt from the order line; any value
	 * other than "N", including absence, means yes.
	 */
	private static final String USE_ORDER_LINE_CHARGES = "UseOrderLineCharges";
	private static YFCLogCategory cat = YFCLogCategory.instance (YFSRecordInvoiceCreation.class);
	/**
	 * When true, calculateInvoiceTotals neither pushes header charges down nor recomputes line
	 * totals, and processInvoice skips totals and credit-memo negation entirely.
	 */
	private boolean IsAdjInvoice = false;
	/**
	 * True when neither an order nor a shipment could be resolved; it switches rule maps, charge
	 * contexts and invoice numbering to values taken from the invoice itself.
	 */
	private boolean isPrecreatedInvoice = false;
	/**
	 * Set by hasShipmentOrOrderInfo when the input lacks both an OrderHeaderKey and a complete
	 * EnterpriseCode, DocumentType and OrderNo triple; when true, no order lookup is attempted.
	 */
	private boolean missingOrderInfo;
	/**
	 * Set by hasShipmentOrOrderInfo when the input lacks both a ShipmentKey and a complete
	 * ShipmentNo, SellerOrganizationCode, ShipNode and DocumentType set; when true, no shipment
	 * lookup is attempted.
	 */
	private boolean missingShipmentInfo;

	public YFSRecordInvoiceCreation()
	{
		super();
		cat.debug("YFSRecordInvoiceCreation");
	}

	/**
	 * Sets the adjustment flag for later direct calls such as calculateInvoiceTotals; the
	 * recordInvoiceCreation paths overwrite it from their own argument.
	 */
	public void setForAdjInvoice(boolean bAdjInvoice)
	{
		IsAdjInvoice = bAdjInvoice;
	}

	/**
	 * Runs the API against an XML file and prints the output document; the context is always
	 * rolled back and closed, so nothing is committed.
	 */
	public static void main(String[] args) throws Exception
	{
		YFSInitializer.initialize();
		YFSContext env = new YCPContext("Test", "Test");

		try
		{
			File x = new File("c:/TestData/recordInvoice4.txt");
			FileReader xml = new FileReader(x);

			YFCDocument doc = YFCDocument.parse(xml);
			YFSRecordInvoiceCreation o1 = new YFSRecordInvoiceCreation();

			YFCDocument outDoc = o1.recordInvoiceCreation(env, doc);
			System.out.println(outDoc.getString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			env.rollback();
			env.close();
		}

	}

	/*
	 ** This function assumes the XML is in the form of
	 ** <OrderInvoice> <OrderInvoiceDetail/> <HeaderCharge/> (0 or more)
	 ** <HeaderTax/> (0 or more) </OrderInvoice>
	 ** It returns YFS_Order_Invoice.getXML() after the invoice is saved successfully
	 */
	/**
	 * Root Node can have the following attributes - OrderNo - EnterpriseCode -
	 * DateInvoiced - InvoiceType
	 * 
	 * @return YFCDocument
	 */
	public YFCDocument recordInvoiceCreation(YFSContext oEnv, YFCDocument inDoc)
	{
		// An empty document yields null instead of an exception.
		YFCElement root = inDoc.getDocumentElement();
		if (root == null)
			return null;

		// node type 1 is an element node
		if (root.getNodeType() == 1 && YFCCommon.equals(root.getNodeName(), "OrderInvoice"))
		{
			// Only an element named OrderInvoice is accepted; any other root falls through to the
			// YFS10013 error, which carries both the expected and the received root names.
			YFCDocument outDoc = processInvoiceCreation(oEnv, root, false);
			return outDoc;
		}

		YFCException ex = new YFCException("YFS10013");
		ex.setAttribute("Expected Root", "OrderInvoice");
		ex.setAttribute("Received Root", root.getNodeName());
		throw ex;
	}
	/**
	 * Root Node can have the following attributes - OrderNo - EnterpriseCode -
	 * DateInvoiced - InvoiceType
	 * 
	 */
	public void recordInvoiceCreation(YFSContext oEnv, YFCElement root)
	{
		// Works on a fresh invoice object that is not returned, so the caller sees only the side
		// effects in the database.
		recordInvoiceCreation(oEnv, YFS_Order_Invoice.newInstance(oEnv), root, false);
	}
	/**
	 * Root Node can have the following attributes - OrderNo - EnterpriseCode -
	 * DateInvoiced - InvoiceType
	 * 
	 */
	public void recordInvoiceCreation(YFSContext oEnv, YFS_Order_Invoice oOrderInvoice, YFCElement root)
	{
		// Fills the caller's invoice object, so the caller can read the saved keys and totals from
		// it afterwards.
		recordInvoiceCreation(oEnv, oOrderInvoice, root, false);
	}

	private void recordInvoiceCreation(YFSContext oEnv, YFS_Order_Invoice oOrderInvoice, YFCElement root,
			boolean bAdjInvoice)
	{
		// Overwritten on every run, so the argument, not an earlier setForAdjInvoice call, decides
		// adjustment handling here.
		IsAdjInvoice = bAdjInvoice;
		// Must run first: besides throwing on bad input, it sets missingOrderInfo and
		// missingShipmentInfo, which gate both lookups below.
		validateInputRecInvCreate(root, oEnv);
		oOrderInvoice.readXML(root);

		// DateInvoiced from the input becomes the creation timestamp; without it, the database's
		// current date is used.
		if (!YFCCommon.isVoid(root.getAttribute("DateInvoiced")))
			oOrderInvoice.setCreatets(root.getYTimestampAttribute("DateInvoiced"));
		else
			oOrderInvoice.setCreatets(YTimestamp.newTimestamp(oOrderInvoice.getDBContext().getDBDate().getTime()));

		oOrderInvoice.setModifyts(YTimestamp.newTimestamp(oOrderInvoice.getDBContext().getDBDate().getTime()));

		// A key is assigned here if the input gave none; insertNewInvoice later replaces it with a
		// new unique key just before the insert.
		if (YFCCommon.isVoid(oOrderInvoice.getOrder_Invoice_Key()))
		{
			String sKey = YFS_Order_InvoiceDBHome.getInstance().getUniqueKey(oEnv);
			oOrderInvoice.setOrder_Invoice_Key(sKey);
		}
		YFS_Order_Header oOrder = oOrderInvoice.getOrderHeader();
		// The order is looked up only when the input identified it and readXML did not already
		// attach one.
		if (!missingOrderInfo)
			if ((oOrder == null))
				try
				{
					oOrder = YFSSuperOrderManager.getOrderHeader(oEnv, oOrderInvoice.getEnterprise_Code(),
							oOrderInvoice.getOrder_No(), oOrderInvoice.getOrder_Header_Key(), null, oOrderInvoice
									.getDocument_Type());
				}
				catch (YFCException e)
				{
					// A missing order is tolerated only when allowPrecreate holds; any other
					// error, or YFS10003 without the rule, propagates.
					if (YFCCommon.equals(e.getLastErrorCode(), "YFS10003") && allowPrecreate(oEnv, oOrderInvoice))
					{
						// order not found, but the invoice may be created before the order
					}
					else
					{
						throw e;
					}
				}
		YFS_Shipment oShipment = oOrderInvoice.getShipment();
		// The shipment lookup follows the same pattern as the order lookup: it runs only when the
		// input identified a shipment.
		if (!missingShipmentInfo)
		{
			if (oShipment == null)
			{
				oShipment = YDMFactory.getInstance().getShipment(oEnv, oOrderInvoice.getShipment_Key(),
						oOrderInvoice.getShipment_No(), oOrderInvoice.getShipnode_Key(),
						oOrderInvoice.getSeller_Organization_Code());
				// When found, the shipment's node, seller and number override whatever the input
				// carried.
				if (!YFCCommon.isVoid(oShipment))
				{
					oOrderInvoice.setShipment(oShipment);
					oOrderInvoice.setShipNode(oShipment.getShipnode_Key());
					oOrderInvoice.setSeller_Organization_Code(oShipment.getSeller_Organization_Code());
					oOrderInvoice.setShipment_No(oShipment.getShipment_No());
				}
				else
				{
					// An unknown shipment is fatal with YDM00017 unless pre-creation is allowed,
					// in which case oShipment stays empty.
					if (!allowPrecreate(oEnv, oOrderInvoice))
					{
						YFCException ex = new YFCException("YDM00017");
						ex.setAttribute("ShipmentKey", oOrderInvoice.getShipment_Key());
						ex.setAttribute("ShipmentNo", oOrderInvoice.getShipment_No());
						ex.setAttribute("ShipNode", oOrderInvoice.getShipnode_Key());
						ex.setAttribute("SellerOrganizationCode", oOrderInvoice.getSeller_Organization_Code());
						throw ex;
					}
				}
			}
		}
		// Pre-created means neither lookup produced anything, for example an INFO invoice whose
		// order does not exist yet under an enabled INVOICE_BEFORE_CREATION rule.
		isPrecreatedInvoice = YFCCommon.isVoid(oOrder) && YFCCommon.isVoid(oShipment);

		if (!YFCCommon.isVoid(oShipment))
		{
			oOrderInvoice.setShipnode_Key(oShipment.getShipnode_Key());
			oOrderInvoice.setShipment_No(oShipment.getShipment_No());
			oOrderInvoice.setShipment_Key(oShipment.getShipment_Key());
		}

		// A resolved order is authoritative: its key, number, document type, enterprise and
		// currency replace the input's values.
		if (!YFCCommon.isVoid(oOrder))
		{
			oOrderInvoice.setOrderHeader(oOrder);
			oOrderInvoice.setOrder_Header_Key(oOrder.getOrder_Header_Key());
			oOrderInvoice.setOrder_No(oOrder.getOrder_No());
			oOrderInvoice.setDocument_Type(oOrder.getDocument_Type());
			oOrderInvoice.setEnterprise_Code(oOrder.getEnterprise_Code());
			oOrderInvoice.setCurrency(oOrder.getCurrency());
		}
		
		// Here a shipment is known but no order, so the order is taken from the first shipment
		// line; this happens only if the shipment has lines and marks its order as available on
		// the system.
		if (oOrder == null && !isPrecreatedInvoice)
		{

			//Procure the order info from the first shipment line
			YFS_Shipment_Line oLine = null;
			if (oShipment.getShipmentLineList().size() > 0)
				oLine = (YFS_Shipment_Line) oShipment.getShipmentLineList().get(0);

			if (oLine != null)
				if (YFCObject.equals(oShipment.getOrder_Available_On_System(), "Y"))
				{
					oOrder = YFSSuperOrderManager.getOrderHeader(oEnv, oLine.getShipment().getEnterprise_Code(),
							oLine.getOrder_No(), oLine.getOrder_Header_Key(), null, oLine.getShipment()
							.getDocument_Type());
					oOrderInvoice.setOrderHeader(oOrder);
					oOrderInvoice.setOrder_Header_Key(oOrder.getOrder_Header_Key());
					oOrderInvoice.setOrder_No(oOrder.getOrder_No());
					oOrderInvoice.setCurrency(oOrder.getCurrency());
				}
		}
		
		String useOLCharges = root.getAttribute(USE_ORDER_LINE_CHARGES);
		// For example, UseOrderLineCharges="N" gives false, while an absent attribute or "Y" gives
		// true.
		boolean bUseOrderLineCharges = !YFCCommon.equals("N", useOLCharges);

		// The lines get a reference to their invoice before charges are validated and totals are
		// computed over them.
		setOrderInvoiceOnLines(oEnv, oOrderInvoice);
		validateCharges(oEnv, oOrderInvoice); //validates charge categories and names
		validateTaxes(oEnv, oOrderInvoice); //validates charge categories and names
		processInvoice(oEnv, oOrderInvoice, bUseOrderLineCharges);
	}

	/**
	 * Runs the full recording and then renders the saved invoice through the recordInvoiceCreation
	 * output template; a missing template raises YFS10379 after the invoice has already been
	 * processed.
	 */
	public YFCDocument processInvoiceCreation(YFSContext oEnv, YFCElement root, boolean bAdjInvoice)
	{
		YFS_Order_Invoice oOrderInvoice = YFS_Order_Invoice.newInstance(oEnv);

		recordInvoiceCreation(oEnv, oOrderInvoice, root, bAdjInvoice);

		YFCDocument outDoc = YFCDocument.createDocument();
		outDoc.setLocale(oEnv.getYFCLocale());
		YFCElement templateOrderInvoiceNode = null;
		Map bufParams = new HashMap();
		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getAPITemplate(
				oEnv, "recordInvoiceCreation", null, bufParams);
		if (sInTemplateXML == null)
		{
			throw new YFCException("YFS10379", "recordInvoiceCreation");
		}
		templateOrderInvoiceNode = sInTemplateXML.getDocumentElement();
		YFCElement oElem = oOrderInvoice.getXML(outDoc, templateOrderInvoiceNode);

		outDoc.appendChild(oElem);

		return outDoc;
	}

	/**
	 * Checks each header charge and each invoice line charge against the charge category and name
	 * rules resolved from the order, shipment or invoice context; the check is made by
	 * checkCategoryNamePair.
	 */
	private void validateCharges(YFSContext oEnv, YFS_Order_Invoice oOrderInvoice)
	{
		com.pelmevel.yfc.util.YFCDataBuf ruleMap = createRuleMap(oOrderInvoice);

		List colHeaderCharge = oOrderInvoice.getCharges(oEnv, false);

		// Check header charges
		Iterator iter = colHeaderCharge.listIterator();
		while (iter.hasNext())
		{
			YFS_Header_Charges oHeaderCharge = (YFS_Header_Charges) iter.next();
			YFSCharge
					.checkCategoryNamePair(oEnv, oHeaderCharge.getCharge_Category(), oHeaderCharge.getCharge_Name(),
							ruleMap, null, null);
		}
		Iterator i = oOrderInvoice.getLineDetailList().iterator();
		while (i.hasNext())
		{
			YFS_Order_Invoice_Detail oInvoiceLine = (YFS_Order_Invoice_Detail) i.next();
			List colLineCharge = oInvoiceLine.getInvoiceDetailChargesList();
			Iterator iter1 = colLineCharge.listIterator();
			while (iter1.hasNext())
			{
				YFS_Line_Charges oLineCharge = (YFS_Line_Charges) iter1.next();
				YFSCharge.checkCategoryNamePair(oEnv, oLineCharge.getCharge_Category(), oLineCharge.getCharge_Name(),
						ruleMap, null, null);
			}
		}
	}
	/**
	 * Same rule check as validateCharges, but for header and line taxes, with two exemptions:
	 * taxes that have neither category nor name, and taxes whose category is "Price".
	 */
	private void validateTaxes(YFSContext oEnv, YFS_Order_Invoice oOrderInvoice)
	{
		com.pelmevel.yfc.util.YFCDataBuf ruleMap = createRuleMap(oOrderInvoice);

		List colHeaderTax = oOrderInvoice.getTaxes(oEnv, false);
		Iterator iter = colHeaderTax.listIterator();
		while (iter.hasNext())
		{
			YFS_Tax_Breakup oTax = (YFS_Tax_Breakup) iter.next();

			//Don't check taxes without a charge category and charge name
			if (YFCCommon.isVoid(oTax.getCharge_Category()) && YFCCommon.isVoid(oTax.getCharge_Name()))
			{
				//DO NOTHING
			}
			else
			{
				//Don't check taxes on prices
				if (YFCCommon.equals(oTax.getCharge_Category(), "Price"))
				{
					//DO NOTHING
				}
				else
					YFSCharge.checkCategoryNamePair(oEnv, oTax.getCharge_Category(), oTax.getCharge_Name(), ruleMap,
							null, null);
			}
		}
		Iterator i = oOrderInvoice.getLineDetailList().iterator();
		while (i.hasNext())
		{
			YFS_Order_Invoice_Detail oInvoiceLine = (YFS_Order_Invoice_Detail) i.next();
			List colLineTax = oInvoiceLine.getTaxes(oEnv, false);
			Iterator iter1 = colLineTax.listIterator();
			while (iter1.hasNext())
			{
				YFS_Tax_Breakup oTax = (YFS_Tax_Breakup) iter1.next();
				//Don't check taxes without a charge category and charge name
				if (YFCCommon.isVoid(oTax.getCharge_Category()) && YFCCommon.isVoid(oTax.getCharge_Name()))
				{
					//DO NOTHING
				}
				else
				{
					//Don't check taxes on prices
					if (YFCCommon.equals(oTax.getCharge_Category(), "Price"))
					{
						//DO NOTHING
					}
					else
						YFSCharge.checkCategoryNamePair(oEnv, oTax.getCharge_Category(), oTax.getCharge_Name(),
								ruleMap, null, null);
				}
			}
		}

	}

	/**
	 * Builds the context for rule lookups in three ways: from the invoice's own fields when it is
	 * pre-created, from the shipment when only a shipment is known, and otherwise by copying the
	 * order header's rule map.
	 */
	private YFCDataBuf createRuleMap(YFS_Order_Invoice oOrderInvoice)
	{
		YFCDataBuf ruleMap = new YFCDataBuf();
		if (isPrecreatedInvoice)
		{
			ruleMap.append("EnterpriseCode", oOrderInvoice.getEnterprise_Code());
			ruleMap.append("DocumentType", oOrderInvoice.getDocument_Type());
			ruleMap.append("SellerOrganizationCode", oOrderInvoice.getSeller_Organization_Code());
			ruleMap.append("OrderNo", oOrderInvoice.getOrder_No());
		}
		else if (oOrderInvoice.getOrderHeader() == null)
		{
			ruleMap.append("EnterpriseCode", oOrderInvoice.getShipment().getEnterprise_Code());
			ruleMap.append("DocumentType", oOrderInvoice.getShipment().getDocument_Type());
			ruleMap.append("SellerOrganizationCode", oOrderInvoice.getShipment().getSeller_Organization_Code());
		}
		else
		{
			ruleMap.putAll(oOrderInvoice.getOrderHeader().getRuleMap());
		}
		return ruleMap;
	}

	/**
	 * Orders the persistence steps: totals are computed before the insert so the stored row
	 * carries them, and order-level updates happen only after the invoice exists.
	 */
	private void processInvoice(YFSContext oEnv, YFS_Order_Invoice oOrderInvoice, boolean bUseOrderLineCharges)
	{

		oOrderInvoice.setIsForInvoiceCreation(true);
		oOrderInvoice.setCharged_Actual_Freight("N");
		// Line keys are resolved against the order header, which may be null for shipment-only or
		// pre-created invoices.
		oOrderInvoice.updateLinesWithKeys(oEnv, oOrderInvoice.getOrderHeader(), false);

		if (!IsAdjInvoice)
		{
			calculateInvoiceTotals(oEnv, oOrderInvoice, bUseOrderLineCharges);
			// Credit memos are negated after totals are computed, so the totals are calculated on
			// positive amounts first.
			if (YFCCommon.equals(oOrderInvoice.getInvoice_Type(), "CREDIT_MEMO"))
				YFSInvoiceCreation.makeChargesNegative(oEnv, oOrderInvoice);
		}

		YFCDocument outDoc = YFCDocument.createDocument();
		outDoc.setLocale(oEnv.getYFCLocale());

		insertNewInvoice(oEnv, oOrderInvoice, isPrecreatedInvoice);

		// INFO and PRO_FORMA invoices are stored but do not touch payments or the order's
		// adjustment total; the creation event below is raised for every type.
		if (!YFCCommon.equals(oOrderInvoice.getInvoice_Type(), "INFO")
				&& !YFCCommon.equals(oOrderInvoice.getInvoice_Type(), "PRO_FORMA"))
		{
			finishInvoiceCreation(oEnv, oOrderInvoice);
		}
		// Raise the invoice creation event
		YFSInvoiceCreation.raiseInvoiceCreationEvent(oEnv, oOrderInvoice, "", null);
	}

	/**
	 * Inserts the invoice row, then its header charges and taxes, then each line with positive
	 * quantity together with its charges and taxes, all filed under record type "INV" and the
	 * invoice key.
	 */
	private static void insertNewInvoice(YFSContext oEnv, YFS_Order_Invoice oOrderInvoice, boolean isPrecreatedInvoice)
	{
		YFS_HEADER_CHARGES_STRUCT oHeaderChargesSt = new YFS_HEADER_CHARGES_STRUCT();
		YFS_LINE_CHARGES_STRUCT oLineChargesSt = new YFS_LINE_CHARGES_STRUCT();

		// Invoice numbers are generated only when the input gave none; pre-created invoices are
		// numbered from the invoice's own document type, enterprise, order number and shipment
		// number because no order header exists.
		if (YFCCommon.isVoid(oOrderInvoice.getInvoice_No()))
		{
			String sInvoiceNo;
			if (isPrecreatedInvoice)
				sInvoiceNo = YFSInvoiceCreation.getNextInvoiceNo(oEnv, oOrderInvoice.getDocument_Type(),
						oOrderInvoice.getEnterprise_Code(), oOrderInvoice.getOrder_No(), oOrderInvoice
								.getShipment_No(), oOrderInvoice);
			else
				sInvoiceNo = YFSInvoiceCreation.getNextInvoiceNo(oEnv, oOrderInvoice.getOrderHeader(), " ",
						oOrderInvoice.getInvoice_Type(), oOrderInvoice);

			oOrderInvoice.setInvoice_No(sInvoiceNo);
		}

		//finally insert everything
		oOrderInvoice.setStatus("00");
		// Any insert failure is rethrown as YFS10133 naming the table, wrapping the original
		// exception.
		try
		{
			String sTableName = YFS_Order_InvoiceDBHome.getInstance().getTableName();
			oOrderInvoice.setOrder_Invoice_Key(YFS_Order_InvoiceDBHome.getInstance().getUniqueKey(
					oOrderInvoice.getDBContext(), sTableName));
			YFS_Order_InvoiceDBHome.getInstance().insert(oEnv, oOrderInvoice);
		}
		catch (YFCException ex)
		{
			YFCException yex = new YFCException(ex, "YFS10133");
			yex.setAttribute("Table", "YFS_ORDER_INVOICE");
			throw yex;
		}
		// Insert header charges against key for the invoice inserted
		// The charges against the header is also copied in the invoice that has been inserted

		oHeaderChargesSt.sRecordType = "INV";
		// Charges are keyed by the invoice key assigned just above, so this must follow the insert
		// step.
		oHeaderChargesSt.sHeaderKey = oOrderInvoice.getOrder_Invoice_Key();
		oHeaderChargesSt.colHeaderCharges = oOrderInvoice.getCharges(oEnv, false);

		oHeaderChargesSt.colHeaderTaxes = oOrderInvoice.getTaxes(oEnv, false);
		// Zero-valued charges and taxes are removed before insertion so they are not stored.
		YFSInvoiceCreationCommon.filterZeroHeaderCharges(oHeaderChargesSt.colHeaderCharges);
		YFSInvoiceCreationCommon.filterZeroTaxes(oOrderInvoice.getHeaderLineTaxes(oEnv, false));
		YFSInvoiceCreationCommon.filterZeroTaxes(oHeaderChargesSt.colHeaderTaxes);
		YFSCharge.insertHeaderCharges(oEnv, oHeaderChargesSt);

		// Insert the line charges and lines against the key

		Iterator i = oOrderInvoice.getLineDetailList().iterator();

		while (i.hasNext())
		{
			YFS_Order_Invoice_Detail oInvoiceLine = (YFS_Order_Invoice_Detail) i.next();
			// Only lines with a positive quantity are inserted, and only their charges are
			// inserted.
			if (YFCDoubleUtils.greaterThan(oInvoiceLine.getQuantity(), 0.0))
			{

				// The invoiced quantity is stored as the shipped quantity, and the line is tied to
				// the new invoice key.
				oInvoiceLine.setQuantity_Shipped(oInvoiceLine.getQuantity());
				oInvoiceLine.setOrder_Invoice_Key(oOrderInvoice.getOrder_Invoice_Key());

				try
				{
					YFS_Order_Invoice_DetailDBHome.getInstance().insert(oEnv, oInvoiceLine);
				}
				catch (YFCException ex)
				{
					YFCException yex = new YFCException(ex, "YFS10133");
					yex.setAttribute("Table", "YFS_ORDER_INVOICE_DETAIL");
					throw yex;
				}
			}
			else
				continue;
			// The same struct is reused for every line; each field is overwritten before each
			// insert, so no values carry over from the previous line.
			oLineChargesSt.sRecordType = "INV";
			oLineChargesSt.sHeaderKey = oInvoiceLine.getOrder_Invoice_Key();
			oLineChargesSt.sLineKey = oInvoiceLine.getOrder_Invoice_Detail_Key();
			oLineChargesSt.colLineCharges = oInvoiceLine.getCharges(oEnv, false);
			oLineChargesSt.colLineTaxes = oInvoiceLine.getTaxes(oEnv, false);
			YFSInvoiceCreationCommon.filterZeroLineCharges(oLineChargesSt.colLineCharges);
			YFSInvoiceCreationCommon.filterZeroTaxes(oLineChargesSt.colLineTaxes);
			YFSCharge.insertLineCharges(oEnv, oLineChargesSt);
		}
	}

	/**
	 * Re-reads the order by the invoice's order header key, so it needs an invoice linked to an
	 * existing order.
	 */
	private static void finishInvoiceCreation(YFSContext oEnv, YFS_Order_Invoice oInvoice)
	{
		cat.beginTimer("finishInvoiceCreation");
		YFS_Order_Header oOrder = YFSSuperOrderManager.getOrderHeader(oEnv, null, null, oInvoice
				.getOrder_Header_Key(), null, null);

		YFS_Charge_Transaction oChargeTransaction = null;
		//Add a charge transaction for this invoice
		oChargeTransaction = YFSPaymentCommon.logPaymentActivity(oEnv, oOrder, "ADJUSTMENTS", oInvoice
				.getTotal_Amount(), oInvoice.getOrder_Invoice_Key(), "");

		boolean bInterfaceAtCreate = false;
		boolean bCollectedthroughAR = false;
		// An order that needs no payment update is treated as interfaced at creation without AR
		// collection; otherwise both flags come from the order's payment rule.
		if (!oOrder.paymentUpdateRequired(oEnv))
		{
			bInterfaceAtCreate = true;
			bCollectedthroughAR = false;
		}
		else
		{
			YFS_Payment_Rule oPaymentRule = YFSRuleManager.getPaymentRule(
					oEnv, oOrder.getRuleMap(), oOrder.getPayment_Rule_Id());
			if (YFCCommon.equals(oPaymentRule.getInterface_Time(), "AT_CREATE"))
				bInterfaceAtCreate = true;
			// The AR flag accepts "Y" in either case.
			if (YFCCommon.equals(oPaymentRule.getCollect_External_Through_Ar(), "Y")
					|| YFCCommon.equals(oPaymentRule.getCollect_External_Through_Ar(), "y"))
				bCollectedthroughAR = true;
		}

		YFSRequestCollection oRequestCollection = new YFSRequestCollection();
		//Distribute the existing charges of the order
		YFS_Payment oPayment = null;
		if (bInterfaceAtCreate)
		{
			// Existing order charges are distributed first, so that the transaction's distributed
			// amount is current before the remainder is computed.
			oRequestCollection.distributeExistingCharges(oEnv, oOrder);

			//Bring the remaining undistributed amount of the charge transaction to credit amount
			//and record it as passed to AR on the invoice
			if (bCollectedthroughAR && !YFCCommon.isVoid(oChargeTransaction))
			{
				// For example, a debit of 100 with 60 already distributed gives a credit of 40,
				// which is written to the transaction and as the amount passed to AR on a
				// row-locked copy of the invoice.
				double dCreditAmount = oChargeTransaction.getDebit_Amount()
						- oChargeTransaction.getDistributed_Amount();
				// A fully distributed transaction (remainder 0) leaves both records unchanged.
				if (!YFCDoubleUtils.equals(dCreditAmount, 0.0))
				{
					oChargeTransaction.setCredit_Amount(dCreditAmount);
					YFS_Charge_TransactionDBHome.getInstance().update(oEnv, oChargeTransaction);

					YFS_Order_Invoice tempInvoice = YFS_Order_InvoiceDBHome.getInstance().selectWithPKForUpd(oEnv,
							oInvoice.getOrder_Invoice_Key());
					tempInvoice.setAmount_Passed_To_Ar(dCreditAmount);
					YFS_Order_InvoiceDBHome.getInstance().update(oEnv, tempInvoice);
				}
			}
		}

		//Correct YFS_ORDER_HEADER.TOTAL_ADJUSTMENT_AMOUNT
		double dNewAmount = oOrder.getTotal_Adjustment_Amount() + oInvoice.getTotal_Amount();
		// For example, an existing adjustment total of 20 plus an invoice total of 35 becomes 55;
		// credit memos carry negated amounts and so reduce it.
		oOrder.setTotal_Adjustment_Amount(dNewAmount);

		// The order is saved with Internal_App set to "Y" for the duration of processManageOrder,
		// and the flag is reset to "N" afterwards.
		oOrder.setInternal_App("Y");
		YFSManageOrder.processManageOrder(oEnv, oOrder);
		oOrder.setInternal_App("N");

		cat.endTimer("finishInvoiceCreation");
	}

	/**
	 * Fills in the pricing quantity only when it is zero, so a pricing quantity supplied in the
	 * input is kept.
	 */
	private void setPricingQtys(YFSContext oEnv, YFS_Order_Invoice_Detail oInvoiceLine, YFS_Order_Line oOrderLine)
	{
		if (YFCDoubleUtils.equals(oInvoiceLine.getPricing_Quantity(), 0.0))
		{
			// When the order line's UOM differs from its pricing UOM, the quantity is converted
			// through the order line and rounded to 4 decimals; otherwise, for example, quantity 3
			// simply becomes pricing quantity 3.
			if (oOrderLine != null && !YFCCommon.equals(oOrderLine.getUom(), oOrderLine.getPricing_UOM()))
			{
				//compute the pricing quantity based on the pricing UOM of the order line
				double pricingQty = oOrderLine.computePricingQuantityBasedUponPricingUOM(oEnv, oInvoiceLine
						.getQuantity());
				oInvoiceLine.setPricing_Quantity(YFCDoubleUtils.roundOff(pricingQty, 4));
			}
			else
				oInvoiceLine.setPricing_Quantity(oInvoiceLine.getQuantity());
		}
	}

	/**
	 * Loops through all lines, pushes the header charges down, and then
	 * updates the 'totals' on the invoice itself.
	 */
	public void calculateInvoiceTotals(YFSContext oEnv, YFS_Order_Invoice oOrderInvoice)
	{
		// Public callers always get order-line charges, matching the recordInvoiceCreation
		// default.
		calculateInvoiceTotals(oEnv, oOrderInvoice, true);
	}

	/**
	 * Sums each line's final charges, extended price and tax into the invoice's total amount, line
	 * subtotal and total tax, and then lets fixInvoiceChargeTaxTotal add the header charge and tax
	 * changes on top.
	 */
	private void calculateInvoiceTotals(
			YFSContext oEnv,
			YFS_Order_Invoice oOrderInvoice,
			boolean bUseOrderLineCharges)
	{
		double dTotalLineCharge = 0.0;
		double dTotalLineExtendedCharge = 0.0;
		double dTotalLineTax = 0.0;
		//Compute line charges

		List colInvoiceLine = oOrderInvoice.getLines(oEnv, false);

		Iterator i = colInvoiceLine.iterator();
		while (i.hasNext())
		{
			YFS_Order_Invoice_Detail oInvoiceLine = (YFS_Order_Invoice_Detail) i.next();
			// The order line may be null for shipment-only or pre-created invoices; setPricingQtys
			// and fixInvoiceDetailChargeTaxTotal handle that case.
			YFS_Order_Line oOrderLine = oInvoiceLine.getOrderLine(oEnv, true);

			setPricingQtys(oEnv, oInvoiceLine, oOrderLine);

			if (!IsAdjInvoice)
			{
				//first push the header down if required
				oInvoiceLine.populateChargesFromHeader(oEnv, oInvoiceLine.getInvoiceDetailChargesList(), true);
				//then recalculate
				fixInvoiceDetailChargeTaxTotal(oEnv, oInvoiceLine, oOrderLine, oOrderInvoice, bUseOrderLineCharges);
			}
			// The totals are read after the recalculation, so for example lines ending at 110 and
			// 55 give a total amount of 165 before header charges.
			dTotalLineCharge = dTotalLineCharge + oInvoiceLine.getFinal_Line_Charges();
			dTotalLineExtendedCharge = dTotalLineExtendedCharge + oInvoiceLine.getExtended_Price();
			dTotalLineTax = dTotalLineTax + oInvoiceLine.getTax();

		}
		oOrderInvoice.setTotal_Tax(dTotalLineTax);
		oOrderInvoice.setLine_Subtotal(dTotalLineExtendedCharge);
		oOrderInvoice.setTotal_Amount(dTotalLineCharge);
		// Must follow the line sums, since it adjusts the total amount set just above by deltas
		// rather than recomputing it.
		fixInvoiceChargeTaxTotal(oEnv, oOrderInvoice);
	}

	/**
	 * Recalculates the header other charges and taxes of the invoice
	 * and adjusts the invoice total amount by the difference.
	 **/
	public void fixInvoiceChargeTaxTotal(YFSContext oEnv, YFS_Order_Invoice oInvoice)
	{
		double dNewOtherCharges;
		String sDocType = null;
		String sEntKey = null;
		String sSellerOrg = null;
		// The document type, enterprise and seller come from the invoice when it is pre-created
		// (the enterprise falls back to the seller), from the order header when one is attached,
		// and otherwise from the shipment.
		if (isPrecreatedInvoice)
		{
			sDocType = oInvoice.getDocument_Type();
			sEntKey = oInvoice.getEnterprise_Code();
			sSellerOrg = oInvoice.getSeller_Organization_Code();

			if (YFCCommon.isVoid(sEntKey))
				sEntKey = oInvoice.getSeller_Organization_Code();

		}
		else if (oInvoice.getOrderHeader() != null)
		{
			sDocType = oInvoice.getOrderHeader().getDocument_Type();
			sEntKey = oInvoice.getOrderHeader().getEnterprise_Key();
			sSellerOrg = oInvoice.getOrderHeader().getSeller_Organization_Code();

		}
		else
		{
			sDocType = oInvoice.getShipment().getDocument_Type();
			sEntKey = oInvoice.getShipment().getEnterprise_Code();
			sSellerOrg = oInvoice.getShipment().getSeller_Organization_Code();
		}
		// Without both a document type and an enterprise, header charges and taxes are left as
		// they are.
		if (!YFCCommon.isVoid(sDocType) && !YFCCommon.isVoid(sEntKey))
		{
			List colCharges = oInvoice.getCharges(oEnv, false);

			double dOldCharge = oInvoice.getOther_Charges();

			//see if header charge is applicable against document type and update the prices in the invoice
			YFSHeaderChargeTotals oChargeTotals = YFSCharge
					.calcHeaderChargeTotals(oEnv, colCharges, sDocType, sEntKey, sSellerOrg);
			dNewOtherCharges = oChargeTotals.dHeaderOtherCharges;

			oInvoice.setOther_Charges(dNewOtherCharges);
			// Only the change is applied: for example, other charges going from 0 to 10 move a
			// total amount of 165 to 175.
			double dTotalPriceChange = dNewOtherCharges - dOldCharge;
			oInvoice.setTotal_Amount(oInvoice.getTotal_Amount() + dTotalPriceChange);

			setTaxes(oEnv, oInvoice, sDocType, sEntKey);

		}
	}

	/**
	 * Recomputes the header tax and adds the difference to both the total amount and the total
	 * tax; for example, tax moving from 0 to 2 turns 175 into 177 and adds 2 to the summed line
	 * tax.
	 */
	public void setTaxes(YFSContext oEnv, YFS_Order_Invoice oInvoice, String sDocType, String sEntKey)
	{
		double dOldTax = oInvoice.getTax();
		List colTaxes = oInvoice.getTaxes(oEnv, false);
		double dNewTax = YFSCharge.calcTaxTotal(oEnv, colTaxes, sDocType, sEntKey);
		oInvoice.setTax(dNewTax);
		double dTotalPriceChange = dNewTax - dOldTax;
		oInvoice.setTotal_Amount(oInvoice.getTotal_Amount() + dTotalPriceChange);

		oInvoice.setTotal_Tax(oInvoice.getTotal_Tax() + dTotalPriceChange);

	}
	/**
	 * This function picks the line charges (from the order line when available and
	 * requested, otherwise from the invoice line), updates the extended price and
	 * other charges fields of the invoice line and adds up all the charges in
	 * order to update the final_line_charges field of the invoice line.
	 */
	public void fixInvoiceDetailChargeTaxTotal(
			YFSContext oEnv,
			YFS_Order_Invoice_Detail oInvoiceLine,
			YFS_Order_Line oOrderLine,
			YFS_Order_Invoice oInvoice,
			boolean bUseOrderLineCharges)
	{
		String sDocType = null;
		String sEntKey = null;
		String sSellerOrg = null;
		// Resolves the charge context the same way as fixInvoiceChargeTaxTotal: invoice fields
		// when pre-created, then the order header, then the shipment.
		if (isPrecreatedInvoice)
		{
			sDocType = oInvoice.getDocument_Type();
			sEntKey = oInvoice.getEnterprise_Code();
			if (YFCCommon.isVoid(sEntKey))
				sEntKey = oInvoice.getSeller_Organization_Code();
			sSellerOrg = oInvoice.getSeller_Organization_Code();

		}
		else if (oInvoice.getOrderHeader() != null)
		{
			sDocType = oInvoice.getOrderHeader().getDocument_Type();
			sEntKey = oInvoice.getOrderHeader().getEnterprise_Key();
			sSellerOrg = oInvoice.getOrderHeader().getSeller_Organization_Code();

		}
		else
		{
			sDocType = oInvoice.getShipment().getDocument_Type();
			sEntKey = oInvoice.getShipment().getEnterprise_Code();
			sSellerOrg = oInvoice.getShipment().getSeller_Organization_Code();

		}
		List colCharges;
		//In case the order line is available and order line charges are to be used,
		//instantiate the charges from the order line rather than use the existing charges.
		if (oOrderLine != null && bUseOrderLineCharges)
		{
			colCharges = oOrderLine.getCharges(oEnv, true);
		}
		else
		{
			colCharges = oInvoiceLine.getInvoiceDetailChargesList();
		}
		oInvoiceLine.setInvoiceDetailChargesList(colCharges);
		// Without both a document type and an enterprise, the line's charges are attached but its
		// prices and totals are left unchanged.
		if (!YFCCommon.isVoid(sDocType) && !YFCCommon.isVoid(sEntKey))
		{

			//see if line charge is applicable against document type and update the prices in invoiceline

			YFSLineChargeTotals oTotals =
				YFSCharge.calcLineOtherChargeTotals(
					oEnv,
					colCharges,
					true,
					sDocType,
					sEntKey,
					sSellerOrg);
			double dLineOtherCharges = oTotals.dLineOtherCharges;

			// For example, a unit price of 12.5 at pricing quantity 4 gives an extended price of
			// 50.
			double dLineExtendedCharge = YFCDoubleUtils.roundOff(oInvoiceLine.getUnit_Price() * oInvoiceLine.getPricing_Quantity());

			// This uses the line's current tax; setLineTaxes then corrects the total by the tax
			// change, so it must be called after this total is set. For example, 50 + 5 + 3 = 58,
			// and a recomputed tax of 4 makes it 59.
			double dNewTotal = dLineExtendedCharge + dLineOtherCharges + oInvoiceLine.getTax();

			oInvoiceLine.setExtended_Price(dLineExtendedCharge);
			oInvoiceLine.setOther_Charges(dLineOtherCharges);
			oInvoiceLine.setFinal_Line_Charges(dNewTotal);

			setLineTaxes(oEnv, oInvoiceLine, sDocType, sEntKey);

		}
	}

	/**
	 * Recomputes the line tax and shifts the final line charges by the change, leaving the other
	 * totals untouched.
	 */
	public void setLineTaxes(YFSContext oEnv, YFS_Order_Invoice_Detail oInvoiceLine, String sDocType, String sEntKey)
	{

		//set the linetaxes
		double dOldTax = oInvoiceLine.getTax();
		List colTaxes = oInvoiceLine.getTaxes(oEnv, false);
		double dNewTax = YFSCharge.calcTaxTotal(oEnv, colTaxes, sDocType, sEntKey);
		oInvoiceLine.setTax(dNewTax);
		double dTotalPriceChange = dNewTax - dOldTax;
		oInvoiceLine.setFinal_Line_Charges(oInvoiceLine.getFinal_Line_Charges() + dTotalPriceChange);
	}

	private void validateInputRecInvCreate(YFCElement root, YFSContext oEnv)
	{

		validateInvoiceInputRecInvCreate(root, oEnv);

	}

	/**
	 * Checks in this order: an order or a shipment must be identified (OMP10062), InvoiceType must
	 * be present (OMP10063), and it must be one of CREDIT_MEMO, DEBIT_MEMO, PRO_FORMA or INFO
	 * (OMP10064).
	 */
	private void validateInvoiceInputRecInvCreate(YFCElement root, YFSContext oEnv)
	{

		if (!hasShipmentOrOrderInfo(root, oEnv))
		{
			YFCException ex = new YFCException("OMP10062");
			throw ex;
		}

		if (YFCCommon.isVoid(root.getAttribute("InvoiceType")))
		{
			YFCException ex = new YFCException("OMP10063");
			throw ex;
		}

		if (!YFCCommon.equals(root.getAttribute("InvoiceType"), "CREDIT_MEMO")
				&& !YFCCommon.equals(root.getAttribute("InvoiceType"), "DEBIT_MEMO")
				&& !YFCCommon.equals(root.getAttribute("InvoiceType"), "PRO_FORMA")
				&& !YFCCommon.equals(root.getAttribute("InvoiceType"), "INFO"))
		{
			YFCException ex = new YFCException("OMP10064");
			throw ex;
		}

	}

	/**
	 * Checks whether the input identifies an order or a shipment.
	 * 
	 * @param root
	 * @param oEnv
	 * @return true if order or shipment info is complete
	 */
	private boolean hasShipmentOrOrderInfo(YFCElement root, YFSContext oEnv)
	{
		// An order counts as identified by OrderHeaderKey alone, or by all of EnterpriseCode,
		// DocumentType and OrderNo; for example, OrderNo without DocumentType leaves it missing.
		missingOrderInfo = YFCCommon.isVoid(root.getAttribute("OrderHeaderKey"));
		if (missingOrderInfo)
		{
			String enterprise = root.getAttribute("EnterpriseCode");
			String docType = root.getAttribute("DocumentType");
			String orderNo = root.getAttribute("OrderNo");
			missingOrderInfo = YFCCommon.isVoid(orderNo) || YFCCommon.isVoid(enterprise) || YFCCommon.isVoid(docType);
		}
		// A shipment counts as identified by ShipmentKey alone, or by all of ShipmentNo,
		// SellerOrganizationCode, ShipNode and DocumentType.
		missingShipmentInfo = YFCCommon.isVoid(root.getAttribute("ShipmentKey"));
		if (missingShipmentInfo)
		{
			String shipmentNo = root.getAttribute("ShipmentNo");
			String sellerOrg = root.getAttribute("SellerOrganizationCode");
			String shipNode = root.getAttribute("ShipNode");
			String docType = root.getAttribute("DocumentType");
			missingShipmentInfo = YFCCommon.isVoid(shipmentNo) || YFCCommon.isVoid(sellerOrg)
					|| YFCCommon.isVoid(shipNode) || YFCCommon.isVoid(docType);
		}
		// Either identification is enough to pass; both flags stay on the instance and decide
		// which lookups run.
		return !missingOrderInfo || !missingShipmentInfo;
	}

	/**
	 * Determines if the "INVOICE_BEFORE_CREATION" rule is set to "Y"
	 * and the invoice is of type INFO.
	 * 
	 * @param oEnv
	 * @return true if the invoice may be created before the order or shipment
	 */
	private boolean allowPrecreate(YFSContext oEnv, YFS_Order_Invoice invoice)
	{
		String enterprise;
		// The seller organization stands in for the enterprise when the invoice has no enterprise
		// code.
		if (YFCCommon.isVoid(invoice.getEnterprise_Code()))
			enterprise = invoice.getSeller_Organization_Code();
		else
			enterprise = invoice.getEnterprise_Code();
		YFCDataBuf oDataBuf = new YFCDataBuf();
		StringHolder oRuleSetValue = new StringHolder();
		oDataBuf.append("EnterpriseCode", enterprise);
		oDataBuf.append("EnterpriseCode", enterprise);
		oDataBuf.append("DocumentType", invoice.getDocument_Type());
		YFSRuleManager.getSystemRules(oEnv, oDataBuf, "INVOICE_BEFORE_CREATION", "INVOICE_BEFORE_CREATION",
				oRuleSetValue);
		// Both conditions are required: a rule value of "Y" for a DEBIT_MEMO still yields false.
		return YFCCommon.equals("Y", oRuleSetValue.value) && YFCCommon.equals("INFO", invoice.getInvoice_Type());
	}

	/**
	 * Gives each invoice line a reference to its invoice; an empty or null line list is left
	 * alone.
	 */
	private void setOrderInvoiceOnLines(YFSContext oEnv, YFS_Order_Invoice oOrderInvoice)
	{
		List colInvoiceLine = oOrderInvoice.getLines(oEnv, false);
		Iterator itr;
		if ((colInvoiceLine != null) && (colInvoiceLine.size() > 0))
			for (itr = colInvoiceLine.iterator(); itr.hasNext();)
			{
				YFS_Order_Invoice_Detail obj = (YFS_Order_Invoice_Detail) itr.next();
				obj.setOrderInvoice(oOrderInvoice);
			}
	}
}
