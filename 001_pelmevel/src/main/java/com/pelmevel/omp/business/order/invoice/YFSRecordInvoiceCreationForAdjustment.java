/*
 * Records an adjustment invoice for an order and applies its effects. processInvoice drives the
 * flow: it loads the order, fills in the invoiced amounts, picks the invoice type from the sign of
 * the total and inserts the invoice with its details and charges. It then logs the payment
 * activity and any amount passed to AR, adjusts the order totals, stores the adjustment amount on
 * the order and raises the creation event. The steps must run in this order, because
 * finishInvoiceCreation needs the Order_Invoice_Key from the insert and re-reads the invoice row
 * by that key.
 */
package com.pelmevel.omp.business.order.invoice;

import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.YFS_HEADER_CHARGES_STRUCT;
import com.pelmevel.omp.business.YFS_LINE_CHARGES_STRUCT;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.omp.business.payment.YFSRequestCollection;
import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbclasses.YFS_Charge_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_InvoiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Invoice_DetailDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Payment_Rule;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.util.YFSErrors;

import java.util.Iterator;
import java.util.List;

/**
 * Creates an adjustment invoice (debit or credit memo) for an order: inserts the invoice,
 * its details and charges, logs the payment activity and raises the creation event.
 */
public class YFSRecordInvoiceCreationForAdjustment implements OMPAPILiterals, YFSErrors, OMPErrorCodes, OMPConstants {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSRecordInvoiceCreationForAdjustment.class);
	
	private boolean IsAdjInvoice = false;
	
	
	/**
	 * Constructor for YFSRecordInvoiceCreationForAdjustment.java.
	 */
	public YFSRecordInvoiceCreationForAdjustment () {
		cat.debug("YFSRecordInvoiceCreationForAdjustment");
	}
	
	/**
	 * Set Adjustment Invoice Status
	 * @param bAdjInvoice
	 */
	public void setForAdjInvoice (boolean bAdjInvoice) {
		this.IsAdjInvoice = bAdjInvoice;
	}
	
	
	/**
	 * 
	 * @param oEnv
	 * @param oOrderInvoice
	 */
	public void processInvoice(YFSContext oEnv, YFS_Order_Invoice oOrderInvoice) {
		
		oOrderInvoice.setIsForInvoiceCreation(true);
		oOrderInvoice.setCharged_Actual_Freight("N");

		
		YFS_Order_Header oOrder = YFSSuperOrderManager.getOrderHeader(oEnv, null, null, oOrderInvoice.getOrder_Header_Key(), null, null);
		
		YFSInvoiceCreation.populateInvoicedAmountsInOrder(oEnv, oOrder, oOrderInvoice,true);
		
		// A zero total keeps the CREDIT_MEMO default, so only a strictly positive total gives
		// DEBIT_MEMO: 25.0 gives DEBIT_MEMO, while -10.0 and 0.0 both give CREDIT_MEMO.
		String invoiceType = "CREDIT_MEMO"; 
		if (oOrderInvoice.getTotal_Amount() > 0.0) {
		    invoiceType = "DEBIT_MEMO";
		}else if (oOrderInvoice.getTotal_Amount() < 0.0) {
			invoiceType = "CREDIT_MEMO";
		}
		
		oOrderInvoice.setInvoice_Type(invoiceType);
		// The type must be set before this call, because getNextInvoiceNo reads it to number the
		// invoice.
		insertNewInvoice(oEnv, oOrderInvoice);
		
		finishInvoiceCreation(oEnv, oOrderInvoice);
	
		// Order totals are recalculated only after the invoice and its payment activity have been
		// written.
		YFSAdjustmentInvoicePricing.adjustOrderTotals(oEnv, oOrder);
		
		
		String sTranId = YFSManageOrderUtils.getTransactionId(oEnv, oOrder);
		oOrder.setAdjustmentInvoiceAmount(oOrderInvoice.getTotal_Amount());
		
		YFSInvoiceCreation.raiseInvoiceCreationEvent(oEnv, oOrderInvoice, sTranId, "ON_ADJUSTMENT_INVOICE_CREATION");
		
	}
	
	

	/**
	 * Method insertNewInvoice.
	 * @param oEnv
	 * @param oOrderInvoice YFS_Order_Invoice
	 */
	private static void insertNewInvoice(YFSContext oEnv, YFS_Order_Invoice oOrderInvoice) {
		
		YFS_HEADER_CHARGES_STRUCT oHeaderChargesSt = new YFS_HEADER_CHARGES_STRUCT();
		YFS_LINE_CHARGES_STRUCT oLineChargesSt = new YFS_LINE_CHARGES_STRUCT();
		
		String sInvoiceNo = null;
		
			// This call to Method getNextInvoiceNo is to get the new Invoice_No to be assigned for the Invoice being created.
			sInvoiceNo = YFSInvoiceCreation.getNextInvoiceNo(oEnv, oOrderInvoice.getOrderHeader(), " ", oOrderInvoice.getInvoice_Type(), oOrderInvoice);
		

			
		// The order is looked up again by the invoice's key. Its key, number, document type,
		// enterprise and currency overwrite whatever the invoice held, and the status is forced to
		// "00".
		YFS_Order_Header oOrder = YFSSuperOrderManager.getOrderHeader(oEnv, null, null, oOrderInvoice.getOrder_Header_Key(), null, null);

			oOrderInvoice.setOrder_Header_Key(oOrder.getOrder_Header_Key());
			oOrderInvoice.setOrder_No(oOrder.getOrder_No());
			oOrderInvoice.setDocument_Type(oOrder.getDocument_Type());
			oOrderInvoice.setEnterprise_Code(oOrder.getEnterprise_Code());
			oOrderInvoice.setCurrency(oOrder.getCurrency());
			oOrderInvoice.setStatus("00");
			oOrderInvoice.setInvoice_No(sInvoiceNo);
		

		try	{
			YFS_Order_InvoiceDBHome.getInstance().insert(oEnv, oOrderInvoice);
		}
		catch (YFCException ex) {
			// Any insert failure is rethrown as YFS10133 with the original as its cause, and the
			// Table attribute names the table that failed.
			YFCException yex = new YFCException(ex, "YFS10133");
			yex.setAttribute("Table", "YFS_ORDER_INVOICE");
			throw yex;
		}
		

		oHeaderChargesSt.sRecordType = "INV";
		// The header charges are keyed by the invoice key, which is only available after the
		// insert above succeeds.
		oHeaderChargesSt.sHeaderKey = oOrderInvoice.getOrder_Invoice_Key();
		oHeaderChargesSt.colHeaderCharges = oOrderInvoice.getCharges(oEnv, false);
		oHeaderChargesSt.colHeaderTaxes = oOrderInvoice.getTaxes(oEnv, false);


		// Filter zero charges and taxes
		YFSInvoiceCreationCommon.filterZeroHeaderCharges(oHeaderChargesSt.colHeaderCharges);
		YFSInvoiceCreationCommon.filterZeroTaxes(oOrderInvoice.getHeaderLineTaxes(oEnv, false));
		YFSInvoiceCreationCommon.filterZeroTaxes(oHeaderChargesSt.colHeaderTaxes);


		YFSCharge.insertHeaderCharges(oEnv, oHeaderChargesSt);


		Iterator i = oOrderInvoice.getLineDetailList().iterator();
		while (i.hasNext()) {

			YFS_Order_Invoice_Detail oInvoiceLine = (YFS_Order_Invoice_Detail) i.next();

				// check whether order line is open for invoice creation
				YFS_Order_Line orderLine = oOrder.getOrderLine(oEnv, oInvoiceLine.getOrder_Line_Key(), 0L, 0L);
				// Positive-quantity details are always written. Negative ones are never written
				// and get no charges. A zero-quantity detail is written only if some derived line
				// belongs to a return order with an invoiced quantity above zero. For example,
				// quantity 0 with one return line invoiced at 2 is written, but with that line at
				// 0 it is skipped.
				boolean bCreateInvDtls = false;
				if(YFCDoubleUtils.greaterThan(oInvoiceLine.getQuantity(), 0)) {
					bCreateInvDtls = true;
				} else if(YFCDoubleUtils.equals(oInvoiceLine.getQuantity(), 0)){
					// zero quantity lines are kept only when a derived return line has been invoiced
					List derivedLineList = orderLine.getOrder().getDerivedOrderLineList();
					Iterator itr = derivedLineList.iterator();
		            while(itr.hasNext())
		            {
		            	YFS_Order_Line tempLine = (YFS_Order_Line) itr.next();
		            	// Each derived line is fetched fresh by key with "NO_WAIT", and the loop
		            	// stops at the first return line that matches.
		            	YFS_Order_Line derivedLine = (YFS_Order_Line)YFSSuperOrderManager.getOrderLine(oEnv, null, null, null, tempLine.getOrder_Line_Key(), "NO_WAIT");
		            	if (derivedLine.getOrder().isReturn() && YFCDoubleUtils.greaterThan(derivedLine.getInvoiced_Qty(),0)){
		            		bCreateInvDtls = true;
		            		break;
		            	}
		            }
				}
				
				if(bCreateInvDtls){
					// The detail inherits the new invoice key before its insert, which ties it to
					// the header row written above.
					oInvoiceLine.setOrder_Invoice_Key(oOrderInvoice.getOrder_Invoice_Key());
					try	{
						YFS_Order_Invoice_DetailDBHome.getInstance().insert(oEnv, oInvoiceLine);
					}
					catch (YFCException ex) {
						YFCException yex = new YFCException(ex, "YFS10133");
						yex.setAttribute("Table", "YFS_ORDER_INVOICE_DETAIL");
						throw yex;
					}
				}

			if (!bCreateInvDtls) {
				continue;
			}
			// Line charges are inserted only for details whose row was inserted above, so the
			// keys come from the inserted detail.
			oLineChargesSt.sRecordType = "INV";		
			// One struct is reused for every line. All five fields are reassigned on each pass, so
			// no charges or keys carry over from the previous detail.
			oLineChargesSt.sHeaderKey = oInvoiceLine.getOrder_Invoice_Key();
			oLineChargesSt.sLineKey = oInvoiceLine.getOrder_Invoice_Detail_Key();
			oLineChargesSt.colLineCharges = oInvoiceLine.getCharges(oEnv, false);
			oLineChargesSt.colLineTaxes = oInvoiceLine.getTaxes(oEnv, false);
			
			// Filter zero charges and taxes
			YFSInvoiceCreationCommon.filterZeroLineCharges(oLineChargesSt.colLineCharges);
			YFSInvoiceCreationCommon.filterZeroTaxes(oLineChargesSt.colLineTaxes);

				YFSCharge.insertLineCharges(oEnv, oLineChargesSt);
		}

	}


	/**
	 * Logs the adjustment payment activity and, when interfacing at create, distributes
	 * existing charges and records the undistributed amount passed to AR.
	 * 
	 * @param oEnv
	 * @param oInvoice YFS_Order_Invoice
	 */

	private static void finishInvoiceCreation(YFSContext oEnv, YFS_Order_Invoice oInvoice) {
		cat.beginTimer("finishInvoiceCreation");
		YFS_Order_Header oOrder = YFSSuperOrderManager.getOrderHeader(oEnv, null, null, oInvoice.getOrder_Header_Key(), null, null);
		YFS_Charge_Transaction oChargeTransaction = null;
		// An ADJUSTMENTS activity is logged for the full invoice total against the new invoice
		// key. The returned transaction is used below to work out the AR credit.
		oChargeTransaction = YFSPaymentCommon.logPaymentActivity(oEnv,oOrder,"ADJUSTMENTS",oInvoice.getTotal_Amount(), oInvoice.getOrder_Invoice_Key(),"");
		
		boolean bInterfaceAtCreate = false;
		boolean bCollectedthroughAR = false;
		// An order needing no payment update is treated as interfaced at create without AR
		// collection, so the payment rule is never read.
		if (!oOrder.paymentUpdateRequired(oEnv)){
			bInterfaceAtCreate = true;
			bCollectedthroughAR = false;
		}
		else {
		    YFS_Payment_Rule oPaymentRule = null;

		    oPaymentRule = YFSRuleManager.getPaymentRule(oEnv, oOrder.getRuleMap(), oOrder.getPayment_Rule_Id());
		    if (YFCCommon.equals(oPaymentRule.getInterface_Time(), "AT_CREATE")) {
		        bInterfaceAtCreate = true;
		    }

		    // The AR flag accepts either "Y" or "y"; any other value, including null, leaves it
		    // false.
		    if (YFCCommon.equals(oPaymentRule.getCollect_External_Through_Ar(), "Y")
		    || YFCCommon.equals((oPaymentRule.getCollect_External_Through_Ar()), "y")) {
				bCollectedthroughAR = true;
		    }
		}
				
		YFSRequestCollection oRequestCollection = new YFSRequestCollection();
		YFS_Payment oPayment = null;
		if(bInterfaceAtCreate) {
			oRequestCollection.distributeExistingCharges(oEnv, oOrder);
			if (bCollectedthroughAR && !YFCCommon.isVoid(oChargeTransaction)) {
				// the part of the debit not yet distributed is recorded as credit passed to AR
				double dCreditAmount = oChargeTransaction.getDebit_Amount() - oChargeTransaction.getDistributed_Amount();
				// The credit is the debit left undistributed. For example, a debit of 100 with 60
				// distributed gives a credit of 40, which is written both to the transaction and
				// to the invoice's Amount_Passed_To_Ar. If nothing is left, neither row is
				// updated.
				if(!YFCDoubleUtils.equals(dCreditAmount, 0)){
					oChargeTransaction.setCredit_Amount(dCreditAmount);
					YFS_Charge_TransactionDBHome.getInstance().update(oEnv, oChargeTransaction);
					// The invoice row is re-selected for update by its key instead of reusing the
					// in-memory object, and only the AR amount is changed before the update.
					YFS_Order_Invoice tempInvoice = YFS_Order_InvoiceDBHome.getInstance().selectWithPKForUpd(oEnv, oInvoice.getOrder_Invoice_Key());
					tempInvoice.setAmount_Passed_To_Ar(dCreditAmount);
					YFS_Order_InvoiceDBHome.getInstance().update(oEnv, tempInvoice);
				}
			}
		}
		cat.endTimer("finishInvoiceCreation"); 
	}


	/**
	 * Inserts each line detail as it stands and then the header. Unlike insertNewInvoice, it sets
	 * no keys, copies no order fields and does not wrap errors, so each detail must already carry
	 * its invoice key.
	 */
	private void insertInvoice(YFSContext oEnv, YFS_Order_Invoice oOrderInvoice) {
		
		List lstLineDetails = oOrderInvoice.getLineDetailList();
		for (int i = 0; i < lstLineDetails.size(); i++) {
			 YFS_Order_Invoice_Detail oInvoiceDetail = (YFS_Order_Invoice_Detail) lstLineDetails.get(i);
			 YFS_Order_Invoice_DetailDBHome.getInstance().insert(oEnv, oInvoiceDetail);
		}
		
		YFS_Order_InvoiceDBHome.getInstance().insert(oEnv, oOrderInvoice);		
		
		
	}
}
