package com.pelmevel.omp.customdb;
import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface;
import com.pelmevel.omp.business.order.charges.YFSHeaderChargeTotals;
import com.pelmevel.omp.business.order.charges.YFSTaxTotals;
import com.pelmevel.omp.business.order.manage.YFSOrderValidator;
import com.pelmevel.omp.business.pricing.YFSPrice;
import com.pelmevel.omp.util.OMPErrors;
import com.pelmevel.shared.dbclasses.YFS_Order_InvoiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Invoice_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_StatusDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_Status_HDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.omp.YFSHeaderPriceSummary;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YFS_Order_HeaderImpl extends YFS_Order_Header implements YFSAPILiterals, YFSConsts, YFSErrors, YFSRulesDefn, YFSStatusDefns, YFSTransactionEvents, YFCProcessTypes, YCPAttrModHelper, YFSTransitTimeCalculationInterface, YCPWorkFlowConsts, OMPLiterals, OMPConstants, OMPErrors {
  private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Header.class);
  
  private List colHeaderStatus = null;
  private List colInvoice = null;
  public YFSHeaderPriceSummary oHeaderPriceSummary = null;
  
  /**
   * Clears the cached zero-quantity statuses so the next read queries again. Every line's status
   * cache is cleared too.
   */
  public void resetStatusCollection() {
	  colHeaderStatus = null;
	  colZeroHeaderStatus = null;
	  
	    if(getOrderLineList() != null)
	    {
		    for (Iterator iter = getOrderLineList().iterator(); iter.hasNext();) {
			    YFS_Order_Line oOrderLine = (YFS_Order_Line) iter.next();
			    oOrderLine.resetStatusCollection();
			}
	    }

  }
	public List getZeroQtyStatusCollection() {
		if (colZeroHeaderStatus == null) {
			YFSContext oEnv = (YFSContext) getDBContext();
			readZeroQtyStatusCollection(oEnv);
		}
		return colZeroHeaderStatus;
	}

	private List colZeroHeaderStatus = null;

	/**
	 * Reads status rows with zero quantity for this header, in a fixed key order. A null result
	 * becomes an empty list, and each row is linked back to this header.
	 */
	private List readZeroQtyStatusCollection(YFSContext oEnv) {
		colZeroHeaderStatus = new ArrayList();
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendInteger("STATUS_QUANTITY", "=", 0);
		qry.appendAND().appendString("ORDER_HEADER_KEY", "=",
				getOrder_Header_Key());
		qry.appendOrderBy(" ORDER BY ORDER_HEADER_KEY, ORDER_LINE_KEY, ORDER_RELEASE_KEY, STATUS, ORDER_LINE_SCHEDULE_KEY ");

		// History tables are used only when a subclass makes isHistory return true; here it always
		// returns false.
		if (!isHistory()) {
			colZeroHeaderStatus = YFS_Order_Release_StatusDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		} else {
			colZeroHeaderStatus = YFS_Order_Release_Status_HDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		}

		if (colZeroHeaderStatus == null) {
			colZeroHeaderStatus = new ArrayList();
		} else {
			YFS_Order_Release_Status oSts = null;
			for (int i = 0; i < colZeroHeaderStatus.size(); i++) {
				oSts = (YFS_Order_Release_Status) colZeroHeaderStatus.get(i);
				oSts.setOrderHeader(this);
			}
		}
		return colZeroHeaderStatus;
	}

  
  public boolean isHistory() {
    return false;
  }
  
  private void readInvoices(YFSContext oEnv, boolean bRefresh) {
    PLTQueryBuilder qry = new PLTQueryBuilder(false);

    // The list is cached and re-queried only on refresh or first use. Only SHIPMENT invoices are
    // kept.
    if (bRefresh || colInvoice == null) {
      qry.appendWhereByDefault();
      qry.appendString("ORDER_HEADER_KEY", "=", getOrder_Header_Key());
      qry.appendAND().appendString("INVOICE_TYPE", "=", "SHIPMENT");

      if (isHistory()) {
        colInvoice = YFS_Order_Invoice_HDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
      }
      else {
        colInvoice = YFS_Order_InvoiceDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
      }

      if (colInvoice == null) {
        colInvoice = new ArrayList();
      }
    }
  }

  public List getInvoices(YFSContext oEnv, boolean bRefresh) {
    readInvoices(oEnv, bRefresh);
    return colInvoice;
  }
  
    
  
  private void readKitLines(YFSContext oEnv, boolean bRefresh) {
	  getOrderKitLineList();
  }

  public List getKitLines(YFSContext oEnv, boolean bRefresh) {
    return getOrderKitLineList();
  }
  
  private void readLines(YFSContext oEnv, boolean bRefresh) {
	  getOrderLineList();
  }

  public List getLines(YFSContext oEnv, boolean bRefresh) {
    return getOrderLineList();
  }
  
  public void setLines(List colLines) {
    setOrderLineList(colLines);
  }

  private void readLineCharges(YFSContext oEnv, boolean bRefresh) {
	  getOrderLinesChargeList();
  }

  public List getLineCharges(YFSContext oEnv, boolean bRefresh) {
    return getOrderLinesChargeList();
  }

  private void readInstructions(YFSContext oEnv, boolean bRefresh) {
	  getOrderInstructionList();
  }

  public List getInstructions(YFSContext oEnv, boolean bRefresh) {
    return getOrderInstructionList();
  }

  private void readCharges(YFSContext oEnv, boolean bRefresh) {
	  getHeaderChargeList();
  }

  public List getCharges(YFSContext oEnv, boolean bRefresh) {
    return getHeaderChargeList();
  }

  private void readTaxes(YFSContext oEnv, boolean bRefresh) {
    getHeaderTaxBreakupList();
  }
  
  public List getHeaderTaxBreakupList() {
	  // On first load each tax row gets this header as its back-link. Later calls return the
	  // cached list without relinking.
	  if(!isHeaderTaxBreakupListLoaded()) {
		  List colTax = super.getHeaderTaxBreakupList();
		  Iterator i = colTax.iterator();
		  while(i.hasNext()) {
			  YFS_Tax_Breakup obj = (YFS_Tax_Breakup)i.next();
			  obj.setOrderHeader(this);
		  }
	  }
	return super.getHeaderTaxBreakupList();
}

public List getTaxes(YFSContext oEnv, boolean bRefresh) {
    return getHeaderTaxBreakupList();
  }

  public double applyNewCharges(YFSContext oEnv, boolean bRecomputeTax) {
    resetHeaderPriceData();
    double dTotalPriceChange = fixHeaderChargeTotal(oEnv, bRecomputeTax);

    return dTotalPriceChange;
  }

  public double applyNewTaxes(YFSContext oEnv) {
    // The old tax must be read before the reset. The delta, not the new tax, is then added to the
    // total. For example, tax moving from 3.00 to 5.00 adds 2.00.
    double dOldTax = getTax();
    
    resetHeaderPriceData();

    double dNewTax = YFSCharge.calcTaxTotal(oEnv, getTaxes(oEnv, false), getDocument_Type(), getEnterprise_Key());
    setTax(dNewTax);
    double dTotalPriceChange = dNewTax - dOldTax;

    setTotal_Amount(getTotal_Amount() + dTotalPriceChange);

    return dTotalPriceChange;
  }
  
  public void setTotal_Amount(double aValue)
  {
  	// For a record not yet saved, the original total tracks every value set, so it ends equal to
  	// the last total set before the first save.
  	if(this.isNewRecord())
  	{
  	    setOriginal_Total_Amount(aValue);	
  	}
  	super.setTotal_Amount(aValue);
  }

  public void setTax(double aValue)
  {
  	// Same rule as the total: an unsaved record keeps its original tax equal to its current tax.
  	if(this.isNewRecord())
  	{
  	    setOriginal_Tax(aValue);	
  	}
  	super.setTax(aValue);
  }
  
  public double setNewCharges(YFSContext oEnv, List colModCharge, boolean bRecomputeTax) {
    YFSCharge.matchAndUpdateHeaderCharges(oEnv, getOrder_Header_Key(), "ORD", getCharges(oEnv, false), colModCharge, false);
    return applyNewCharges(oEnv, bRecomputeTax);
  }

  public double setNewTaxes(YFSContext oEnv, List colModTax) {
    YFSCharge.matchAndUpdateTax(oEnv, getOrder_Header_Key(), null, "ORD", getTaxes(oEnv, false), colModTax, this);
    return applyNewTaxes(oEnv);
  }

  public double fixHeaderChargeTotal(YFSContext oEnv, boolean bRecomputeTax) {
    double dOldCharge = getOther_Charges();
    YFSHeaderChargeTotals oChargeTotals = YFSCharge.calcHeaderChargeTotals(oEnv, getCharges(oEnv, false), getDocument_Type(), getEnterprise_Key(), getSeller_Organization_Code());
    double dNewOtherCharges = oChargeTotals.dHeaderOtherCharges;
    setOther_Charges(dNewOtherCharges);

    // Only the change in other charges is applied to the total, so amounts held elsewhere in the
    // total are kept.
    double dTotalPriceChange = dNewOtherCharges - dOldCharge;
    double dTotalTaxChange = 0.0;

    setTotal_Amount(getTotal_Amount() + dTotalPriceChange);

    if (bRecomputeTax == true) {
      List colNewTax = YFSPrice.recalculateHeaderTax(oEnv, getTaxCalculationStruct(oEnv), this);
      dTotalTaxChange = processNewTaxes(oEnv, dTotalTaxChange, colNewTax);
    }
    // When tax is not recomputed, the tax change stays 0.0 and only the charge delta is returned.
    return dTotalPriceChange + dTotalTaxChange;
  }

  public double processNewTaxes(YFSContext oEnv, double dTotalTaxChange, List colNewTax) {
    // The tax delta is added to the caller's running change and returned.
    dTotalTaxChange += setNewTaxes(oEnv, colNewTax);
    // Taxes are revalidated only when the tax exempt flag changed and the total moved. If the
    // breakup list was never loaded, the loop runs over an empty list and validates nothing.
    if(hasAttributeChanged("","TaxExemptFlag") && (dTotalTaxChange != 0.0 && colNewTax != null)) {
    	List colTax = new ArrayList();

    	if(isHeaderTaxBreakupListLoaded()) {
        	colTax = getHeaderTaxBreakupList();
        }
        
    	for(int i = 0; i < colTax.size(); i++) {
    	  YFS_Tax_Breakup oTax = (YFS_Tax_Breakup)colTax.get(i);
    	  validateHeaderTax(oEnv, oTax);
      }  
    }
    return dTotalTaxChange;
  }
  
  private void validateHeaderTax(YFSContext oEnv, YFS_Tax_Breakup oTax) {
    cat.beginTimer("validateHeaderTax");
		  
    // Only taxes changed since the last checkpoint, or new ones, are validated; all others pass
    // through untouched.
    if(oTax.hasAttributeSinceCheckPoint("") || oTax.isNewRecord()) {
          // An existing order records a TAX modification only for a new tax of record type ORD, or
          // for an existing tax whose InvoicedTax has not changed. New orders never record one.
          if(!this.isNewRecord() && ((oTax.isNewRecord() && YFCCommon.equals(oTax.getRecord_Type(), "ORD")) || 
  			(!oTax.isNewRecord() && !oTax.hasAttributeChanged("","InvoicedTax")))) {
            
  		  addModType("TAX");
          }
  		
          setTaxAttrChanged(true);
  		
          YFSOrderValidator.getInstance().checkZeroTax(oTax);
  		
          if(oTax.isNewRecord()) {
  		  // A new tax flags an adjustment invoice only when its amount or percentage is above
  		  // zero. Otherwise both flags are cleared, so a zero tax resets any earlier setting.
  		  if(YFCDoubleUtils.greaterThan(oTax.getTax(),0.0) || YFCDoubleUtils.greaterThan(oTax.getTax_Percentage(),0.0)){
          
  	          setConsiderAdjustInvoice(true);
   			  setTaxAttrChangedForAdjInv(true);
          }
          else {
          	setConsiderAdjustInvoice(false); 
          	setTaxAttrChangedForAdjInv(false);
          }        
          // category name pair validation
          if (!YFCCommon.isVoid(oTax.getCharge_Category()) || !YFCCommon.isVoid(oTax.getCharge_Name())) {
  			// Taxes in the Price category skip the category/name pair check.
  			if(!YFCUtils.equals(oTax.getCharge_Category(), "Price")) {
  				YFSOrderValidator.getInstance().checkCategoryNamePair(oEnv, oTax.getCharge_Category(), oTax.getCharge_Name(), this.getRuleMap(), this, null);
  			}
          }	   
  		
          YFSOrderValidator.getInstance().checkTaxChargeCategory(oEnv, oTax, true, this);
          YFSOrderValidator.getInstance().checkTaxName(oTax, this, null);      
          YFSOrderValidator.getInstance().checkDuplicateTax(oTax, getHeaderTaxBreakupList());
  
        }
        else if(oTax.hasChanged()) {
          if (YFCCommon.equals(this.getInvoice_Complete(), "Y")) {
              setConsiderAdjustInvoice(true);
   			  setTaxAttrChangedForAdjInv(true);
          }
          else {
        	  double dInvoicedTax = oTax.getInvoiced_Tax();
    		  if (cat.isDebugEnabled()) {
    			  cat.debug("======== dInvoicedTAx : "+dInvoicedTax);
    		  }
        	  double dNewTax = YFCDoubleUtils.roundOff(YFSPrice.getInvoicedHeaderChargeForTax(oEnv, oTax, this) * oTax.getTax_Percentage() / 100);
    		  if (cat.isDebugEnabled()) {
    			  cat.debug("======== dNewTax : "+dNewTax);
    		  }
        			
        	  if ( dInvoicedTax > dNewTax || this.getHeaderChargeConsideredForAdjInv()) {
        		  // Only existing taxes on an order that is not fully invoiced reach this test.
        		  // The tax is recomputed on the header charge already invoiced, rounded off. For
        		  // example, an invoiced charge of 50.00 at 8 percent gives 4.00. If 5.00 was
        		  // already invoiced, the order is flagged for an adjustment invoice.
        		  setConsiderAdjustInvoice(true);
        		  setTaxAttrChangedForAdjInv(true);
        	  }
          }
        }
  	}
  	
    cat.endTimer("validateHeaderTax");

  }
  
  /**
   * oHeaderPriceSummary must be set before this is called; it is never created here.
   */
  private void doHeaderOnlyTotals(YFSContext oEnv) {
    YFSHeaderChargeTotals oChargeTotals = YFSCharge.calcHeaderChargeTotals(oEnv, getCharges(oEnv, false), getDocument_Type(), getEnterprise_Key(), getSeller_Organization_Code());
    
    oHeaderPriceSummary.dInvoicedDiscount = oChargeTotals.dHeaderInvoicedDiscount;
    oHeaderPriceSummary.dInvoicedOtherCharges = oChargeTotals.dHeaderInvoicedOtherCharges;
    oHeaderPriceSummary.dDiscount = oChargeTotals.dHeaderDiscount;
    // Manual and manual pricing charges are summed and stored negated.
    oHeaderPriceSummary.dSumManualPricingCharges = -oChargeTotals.dHeaderManualCharges - oChargeTotals.dHeaderManualPricingCharges;
    oHeaderPriceSummary.dProfit = oChargeTotals.dHeaderChargesForProfit;
    YFSTaxTotals oTaxTotals = YFSCharge.calcTaxTotals(oEnv, getTaxes(oEnv, false), getDocument_Type(), getEnterprise_Key());
    oHeaderPriceSummary.dInvoicedHeaderTax = oTaxTotals.dInvoicedTax;
    
    // Shipping charges related totals
    oHeaderPriceSummary.dHdrShippingCharges = oChargeTotals.dHeaderShippingCharges;
    oHeaderPriceSummary.dHdrShippingDiscount = oChargeTotals.dHeaderShippingDiscount;
	oHeaderPriceSummary.dHdrShippingActualCharge =  oChargeTotals.dHeaderShippingActualCharge;
	// For example, an actual charge of 10, charges of 5 and a discount of 2 give a shipping total
	// of 13.
	oHeaderPriceSummary.dHdrShippingTotal = oHeaderPriceSummary.dHdrShippingActualCharge + 
			oHeaderPriceSummary.dHdrShippingCharges -  oHeaderPriceSummary.dHdrShippingDiscount;
  
  }
}
