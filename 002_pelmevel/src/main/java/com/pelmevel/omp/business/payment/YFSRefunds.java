/*
 * Collects the refund amounts for one order and turns them into refund charge transactions, new
 * refund payment methods or a refund fulfillment order. Callers first record each amount, either
 * against a payment that is refunded directly or in a bucket for a payment type, and then call
 * processRefundBuckets. That call moves bucket amounts along refund constraints to other payment
 * types. It lets the confirm-refund-distribution user exit replace the distribution, then creates
 * the charges. The buckets, the direct-refund map, the shared charge summary (remaining amount and
 * insufficient-funds flag) and the list of created charge transactions are state shared by all
 * these steps. The user exit's input must be built before its output is read, because validation
 * compares against totals recorded while building it.
 */
package com.pelmevel.omp.business.payment;

import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.shared.dbclasses.YFS_PaymentDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Payment_Type;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedConsts;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.OMPConfirmRefundDistributionUE;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds the refund state of a single order; every method reads or changes the fields below, so one
 * instance serves one refund run.
 */
public class YFSRefunds implements YFSAPILiterals, YFSConsts, YFSErrors, YCPWorkFlowConsts, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, YFSDatabaseTypes, OMPConstants, YSharedConsts{

  private static YFCLogCategory cat = YFCLogCategory.instance(YFSRefunds.class);
  /**
   * Buckets keyed by payment type string, one per type. Reading the user exit output replaces this
   * map with a new one.
   */
  private Map<String,RefundBucket> oRefundBuckets = new HashMap<String,RefundBucket>();
  private YFS_Order_Header oOrder = null;
  /**
   * Shared with the caller; supplies cash back amounts per payment key and receives the remaining
   * amount and the insufficient-funds flag.
   */
  private YFSChargeSummary chargeSummary = null;

  /**
   * Each payment maps to a list rather than a sum, so every recorded amount later becomes its own
   * refund charge transaction. Lookup relies on YFS_Payment equality.
   */
  private Map<YFS_Payment, List<Double>> mapPaymentsToRefundDirectly = new HashMap<YFS_Payment, List<Double>>();
  /**
   * Only read by getRefundTotal; processRefundBuckets creates no charges from it, and reading the
   * user exit output does not reset it.
   */
  private Map<YFS_Payment, List<Double>> mapPaymentsToRefundToNewMethod = new HashMap<YFS_Payment, List<Double>>();
  /**
   * Seeds the with-assignments total passed to the user exit and is reported there as
   * TotalTransferredOut.
   */
  private double dAmountToTransferOut = 0;
  /**
   * Both totals are set while building the user exit input and are the limit that validation and
   * the remaining-amount calculation use on its output.
   */
  private double dUEAmountWithAssignments = 0;
  private double dUEAmountWithoutAssignments = 0;
  /**
   * Set only from the user exit output; when present, the refund fulfillment order uses it for
   * both the bill-to and a copied ship-to address.
   */
  private YFCElement oPersonInfoBillTo = null;
  /**
   * When positive at processRefundBuckets, a negative REFUND_SETTLEMENT activity of this size is
   * logged and the value is reset to 0.
   */
  private double refundsOffPlannedRefundAmount = 0;
  /**
   * Every charge transaction created in this run, including transfer charges for a fulfillment
   * order; null results are not added.
   */
  private List<YFS_Charge_Transaction> refundChargeTransactionsCreated = new ArrayList<YFS_Charge_Transaction>();
  // Used in the Process Return Order Flow
  private boolean processReturnOrderMode = false;
  
  /**
   * Only stored and returned here; nothing in this class computes it.
   */
  private double dRemainingAmountNotRefunded = 0;
  
  /**
   * A payment with the amount to refund to it and its position in the user exit input list.
   */
  private class RefundPayment{
    private YFS_Payment _oRefundPayment = null;
    private int _iSequenceNo = 0;
    private double _dAmountRefunded = 0;
    
    RefundPayment(YFS_Payment pay, int seq, double amount){
      _oRefundPayment = pay;
      _iSequenceNo = seq;
      _dAmountRefunded = amount;
    }
    
    /**
     * An empty template element means every attribute is wanted, so RefundAmount is written either
     * when the template has no attributes or when it names RefundAmount.
     */
    public YFCElement getXML(YFCDocument doc, YFCElement template, String sElementName){
      YFCElement elemPayMethod = _oRefundPayment.getXML(doc, template, sElementName);
      boolean bAllPayMeth = template.getAttributes().size()==0;
      if(bAllPayMeth || template.hasAttribute("RefundAmount")){elemPayMethod.setAttribute("RefundAmount", _dAmountRefunded);}
      
      // Fulfillment details are added only when the payment type requires refund fulfillment and
      // the template asks for that child; the item and UOM come from the payment type, not from
      // bucket overrides.
      if(YFCCommon.equals(_oRefundPayment.getPaymentType().getRefund_Requires_Fulfillment(),"Y")){
        YFCElement tmpRefFul = template.getChildElement("RefundFulfillmentDetails");
        if(tmpRefFul!=null){
          YFCElement elemRefFul = elemPayMethod.createChild("RefundFulfillmentDetails");
          boolean bAllRefFul = tmpRefFul.getAttributes().size()==0;
          if(bAllRefFul || tmpRefFul.hasAttribute("ItemID")){elemRefFul.setAttribute("ItemID", _oRefundPayment.getPaymentType().getRefund_Item_Id());}
          if(bAllRefFul || tmpRefFul.hasAttribute("UnitOfMeasure")){elemRefFul.setAttribute("UnitOfMeasure", _oRefundPayment.getPaymentType().getRefund_Item_Uom());}
        }
      }
      return elemPayMethod;
    }
  }
  
  /**
   * One distinct item and UOM pair with the summed refund amount; each becomes one order line on
   * the refund fulfillment order.
   */
  private class RefundItem{
    private String sItemID;
    private String sItemUOM;
    private double dAmount = 0;
    
    private RefundItem(String id, String uom){
      sItemID = id;
      sItemUOM = uom;
    }
  }
  
  /**
   * The amount within one bucket that is refunded on behalf of one payment.
   */
  class Refund
  {
    private YFS_Payment oPayment = null;
    private double dAmount = 0;

    private Refund(YFS_Payment o)
    {
      oPayment = o;
    }
    YFS_Payment getoPayment() {
      return oPayment;
    }
    double getdAmount() {
      return dAmount;
    }
    
    
  }

  /**
   * Groups refunds of one payment type. dRefundAmount is the bucket total, payment-based entries
   * plus dRefundAmountWithoutPayments. dOutgoingRefundAmount records how much was moved to
   * oOutgoingRefundBucket, the bucket of this type's refund constraint payment type.
   */
  class RefundBucket
  {
    private YFS_Payment_Type oPaymentType = null;
    private Map<String,Refund> oRefunds = new HashMap<String,Refund>();
    double dRefundAmount = 0;
    private double dRefundAmountWithoutPayments = 0;
    private double dOutgoingRefundAmount = 0;
    private double dCashBackRefundAmount = 0;
    private RefundBucket oOutgoingRefundBucket = null;

    private RefundBucket(YFS_Payment_Type oPT)
    {
      oPaymentType = oPT;
    }

    private void printBucket()
    {
      // Writes one debug line per bucket plus one per refund entry.
      cat.debug("PRINT bucket type: "+oPaymentType.getPayment_Type()+" / refundAmount: "+dRefundAmount+" / constraint: "+oPaymentType.getRefund_Constraint_Operator()+" "+oPaymentType.getRefund_Constraint_Value()+" / outgoingRefundAmount: "+dOutgoingRefundAmount);
      if (cat.isDebugEnabled())
      {
        cat.debug("alt bucket: "+
            (oOutgoingRefundBucket==null?"NONE":oOutgoingRefundBucket.oPaymentType.getPayment_Type()));
      }
      Iterator<String> itr = oRefunds.keySet().iterator();
      while (itr.hasNext())
      {
        Refund o = oRefunds.get(itr.next());
        if (cat.isDebugEnabled()) cat.debug("   Refund payment key: "+o.oPayment.getPayment_Key()+" / "+o.oPayment.getPayment_Type()+" / amount: "+o.dAmount);
      }
    }

    /**
     * A bucket counts as moved while it still records a positive amount handed to its outgoing
     * bucket.
     */
    private boolean hasMovedToOutgoingRefundBucket()
    {
      return YFCDoubleUtils.greaterThan(dOutgoingRefundAmount,0);
    }

    /**
     * True if the constraint allows this bucket's own amount, or its amount plus what it already
     * moved out. It is also true if the constraint allows its amount plus what the outgoing bucket
     * moved on, provided that bucket's own outgoing bucket has a different payment type. An empty
     * bucket never moves.
     */
    private boolean canMoveToOutgoingRefundBucket()
    {
      if (YFCDoubleUtils.lessThanEqualTo(dRefundAmount,0))          // bucket is empty
      {
        return false;
      }

      boolean bCanMove = false;
      // The combined checks only apply when there is an outgoing bucket; the independent check
      // below does not need one.
      if (!YFCCommon.isVoid(oOutgoingRefundBucket))
      {
        // can move amount in this bucket or combination of this bucket and outgoing bucket
        bCanMove = bCanMove || (oPaymentType.canMoveToRefundConstraintPaymentType(dRefundAmount+dOutgoingRefundAmount));

        // Considers the amount the outgoing bucket passed further down the chain; requiring a
        // different final payment type keeps a chain that leads back to this type from counting.
        bCanMove = bCanMove ||
            (
                (oPaymentType.canMoveToRefundConstraintPaymentType(dRefundAmount+oOutgoingRefundBucket.dOutgoingRefundAmount))

                &&

                !YFCCommon.isVoid(oOutgoingRefundBucket.oOutgoingRefundBucket)
                &&
                !YFCCommon.equals(oPaymentType.getPayment_Type(),oOutgoingRefundBucket.oOutgoingRefundBucket.oPaymentType.getPayment_Type())
            );
      }

      // independent condition (this bucket could move on its own)
      return oPaymentType.canMoveToRefundConstraintPaymentType(dRefundAmount) ||
      bCanMove;
    }

    /**
     * Entries are keyed by payment key, so repeated calls for the same payment add up in one
     * Refund. A null payment puts the amount in the without-payments part. The bucket total grows
     * by d in both cases.
     */
    private void addRefund(YFS_Payment oPayment, double d)
    {
      if (oPayment != null)
      {
        Refund oRefund = oRefunds.get(oPayment.getPayment_Key());
        if (oRefund==null)
        {
          oRefund = new Refund(oPayment);
          oRefunds.put(oPayment.getPayment_Key(),oRefund);
        }
        oRefund.dAmount += d;

        // Cash back is stored as a negative number, so a payment with -5 adds 5 to
        // dCashBackRefundAmount. This happens on every call for that payment, not just the first.
        double cbAmount = chargeSummary.getCashBackAmount(oPayment.getPayment_Key());
        if (YFCDoubleUtils.lessThan(cbAmount,0))
        {
          dCashBackRefundAmount += -cbAmount;
        }
      }
      else
      {
        dRefundAmountWithoutPayments += d;
      }
      dRefundAmount += d;
    }

    /**
     * With bKeepRefundObject true, the payment must already have an entry, whose amount is reduced
     * and kept even at zero. With false, the whole entry is dropped while only d leaves the
     * totals.
     */
    private void removeRefund(YFS_Payment oPayment, double d, boolean bKeepRefundObject)
    {
      if (oPayment != null)
      {
        Refund oRefund = oRefunds.get(oPayment.getPayment_Key());

        // Callers that move amounts out keep the entry at zero so a later rollback can still
        // iterate over its payment key.
        if (bKeepRefundObject)
          oRefund.dAmount -= d;
        else
        {
          oRefunds.remove(oPayment.getPayment_Key());
          oRefunds.keySet().remove(oPayment.getPayment_Key());
        }

        // Undoes the cash back counted by addRefund; cbAmount is negative, so this lowers
        // dCashBackRefundAmount.
        double cbAmount = chargeSummary.getCashBackAmount(oPayment.getPayment_Key());
        if (YFCDoubleUtils.lessThan(cbAmount,0))
        {
          dCashBackRefundAmount += cbAmount;
        }
      }
      else
      {
        dRefundAmountWithoutPayments -= d;
      }

      dRefundAmount -= d;
    }

    /**
     * Hands everything in this bucket to its outgoing bucket and records the total in
     * dOutgoingRefundAmount. Example: payment P with 30 and 10 without payment gives the outgoing
     * bucket P 30 and 10 without payment, and leaves this bucket at 0 with dOutgoingRefundAmount
     * 40.
     */
    private void moveRefundsToOutgoingRefundBucket()
    {
      if (oOutgoingRefundBucket == null)
        return;

      // removeRefund keeps the entry here, so the key set does not change while it is being
      // iterated.
      Iterator itr = oRefunds.keySet().iterator();
      while (itr.hasNext())
      {
        Refund oRefund = oRefunds.get((String)itr.next());
        oOutgoingRefundBucket.addRefund(oRefund.oPayment,oRefund.dAmount);
        dOutgoingRefundAmount += oRefund.dAmount;
        removeRefund(oRefund.oPayment,oRefund.dAmount,true);
      }
      // After the payment entries are gone, only the without-payments part remains in
      // dRefundAmount, and it moves as an amount without payment.
      if (YFCDoubleUtils.greaterThan(dRefundAmount,0))
      {
        oOutgoingRefundBucket.addRefund(null,dRefundAmount);
        dOutgoingRefundAmount += dRefundAmount;
        removeRefund(null,dRefundAmount,false);
      }
    }

    /**
     * Returns amounts previously moved to the outgoing bucket. Each local entry whose payment key
     * is also in the outgoing bucket has that outgoing entry dropped and this entry's recorded
     * amount added back here. Whatever of dOutgoingRefundAmount is still outstanding then comes
     * back as an amount without payment, and the counter ends at 0.
     */
    private void rollbackOutgoingRefundBucket()
    {
      if (!hasMovedToOutgoingRefundBucket())
        return;

      // addRefund finds the existing key here, so the map is not structurally changed during
      // iteration.
      Iterator itr = oRefunds.keySet().iterator();
      while (itr.hasNext())
      {
        Refund oRefund = oRefunds.get((String)itr.next());
        Refund oRefundToMoveBack = oOutgoingRefundBucket.oRefunds.get(oRefund.oPayment.getPayment_Key());
        if (oRefundToMoveBack!=null)
        {
          oOutgoingRefundBucket.removeRefund(oRefund.oPayment,oRefund.dAmount,false);
          addRefund(oRefund.oPayment,oRefund.dAmount);
          dOutgoingRefundAmount -= oRefund.dAmount;
        }
      }
      if (YFCDoubleUtils.greaterThan(dOutgoingRefundAmount,0))
      {
        oOutgoingRefundBucket.removeRefund(null,dOutgoingRefundAmount,false);
        addRefund(null,dOutgoingRefundAmount);
        dOutgoingRefundAmount = 0;
      }
    }

    /**
     * Rolls back from the far end of the chain first, so each outgoing bucket has its own amounts
     * back before this bucket reclaims what it moved.
     */
    private void rollbackOutgoingRefundBucketRecursively()
    {
      while (hasMovedToOutgoingRefundBucket())
      {
        oOutgoingRefundBucket.rollbackOutgoingRefundBucketRecursively();
        rollbackOutgoingRefundBucket();
      }
    }

    //A refund item set on the bucket (from the UE output) overrides the refund item of the payment type.
    String sRefundItemId = null;
    /**
     * A non-null override wins; otherwise the payment type's refund item applies. getRefundItemUom
     * follows the same rule.
     */
    public String getRefundItemId()
    {
      if (sRefundItemId != null)
        return sRefundItemId;

      return oPaymentType.getRefund_Item_Id();
    }
    String sRefundItemUom = null;
    public String getRefundItemUom()
    {
      if (sRefundItemUom != null)
        return sRefundItemUom;

      return oPaymentType.getRefund_Item_Uom();
    }
    //When set, overrides the refund fulfillment setting of the payment type.
    Boolean bRefundFulfillmentRequired = null;
    /**
     * Order of precedence: an explicit override, then false when there is no payment type, then
     * whether the payment type's flag is "Y".
     */
    public boolean isRefundFulfillmentRequired()
    {
      if (bRefundFulfillmentRequired != null)
        return bRefundFulfillmentRequired.booleanValue();

      if (oPaymentType == null)
        return false;

      return YFCCommon.equals("Y",oPaymentType.getRefund_Requires_Fulfillment());
    }
    public void setRefundFulfillmentRequired(Boolean bRequired)
    {
      bRefundFulfillmentRequired = bRequired;
    }
    public Boolean getRefundFulfillmentRequired()
    {
      return bRefundFulfillmentRequired;
    }
    /**
     * A void item ID clears all three overrides so the payment type's settings apply again. Any
     * other ID forces fulfillment with that item and UOM.
     */
    public void setRefundItemRequired(String itemID, String uom)
    {
      if (YFCCommon.isVoid(itemID)) {
        bRefundFulfillmentRequired = null;
        sRefundItemId = null;
        sRefundItemUom = null;
      } else {
        bRefundFulfillmentRequired = new Boolean(true);
        sRefundItemId = itemID;
        sRefundItemUom = uom;
      }


    }


    Map<String,Refund> getoRefunds() {
      return oRefunds;
    }
    RefundBucket getoOutgoingRefundBucket() {
      return oOutgoingRefundBucket;
    }
    YFS_Payment_Type getoPaymentType() {
      return oPaymentType;
    }

    /**
     * Equality and hash use only the payment type, matching the map that holds at most one bucket
     * per payment type.
     */
    public int hashCode()
    {
      return oPaymentType.hashCode();
    }

    public boolean equals(Object obj)
    {
      if (obj instanceof RefundBucket)
      {
        RefundBucket otherBucket = (RefundBucket)obj;
        return YFCCommon.equals(oPaymentType,otherBucket.oPaymentType);
      }
      return false;
    }
  }

  /**
   * Adds the amount to the bucket of this payment type, creating it if needed. A null payment puts
   * the amount in the bucket's without-payments part.
   */
  public RefundBucket createOrAddToRefundBuckets(YFS_Payment_Type oPaymentType, YFS_Payment oPayment, double dRefundAmount)
  {
    addPlannedRefundAmountToPaymentMethod(oPayment, dRefundAmount);
    
    // An existing bucket only gains the amount; its outgoing link is set once, when it is created.
    RefundBucket oBucket = oRefundBuckets.get(oPaymentType.getPayment_Type());
    if (oBucket != null)
    {
      oBucket.addRefund(oPayment,dRefundAmount);
      return oBucket;
    }
    RefundBucket newBucket = new RefundBucket(oPaymentType);
    // The bucket is stored before the constraint bucket is looked up. For types that constrain
    // each other (A to B and B to A), the recursive call finds A in the map and returns instead of
    // recursing again.
    oRefundBuckets.put(oPaymentType.getPayment_Type(),newBucket);
    // The constraint bucket is created or fetched with a null payment and 0, which adds nothing to
    // its amounts.
    newBucket.addRefund(oPayment,dRefundAmount);

    // Check new bucket to see if it has a refund constraint to another refund bucket
    if (oPaymentType.hasRefundConstraintPaymentType())
    {
      // Add the other refund bucket
      RefundBucket newBucketsOutgoingBucket = createOrAddToRefundBuckets(newBucket.oPaymentType.getRefundConstraintPaymentType(),null,0);

      // Now set the outgoing refund bucket
      newBucket.oOutgoingRefundBucket = newBucketsOutgoingBucket;
    }
    return newBucket;
  }
  
  /**
   * Method which increments the Planned_Refund_Amount attribute of YFS_Payment object.
   * Only done in process return order mode when planned refunds are calculated for all
   * and refund settlement waits till the return inventory is received.
   * 
   * @param oPayment - Payment Method
   * @param dRefundAmount - double
   */
  private void addPlannedRefundAmountToPaymentMethod(YFS_Payment oPayment, double dRefundAmount) {
	  // Runs only when planned refunds are calculated for all and settlement waits for returned
	  // inventory, in process return order mode, with a payment. A null planned amount counts as
	  // 0, so 20 planned plus 5 becomes 25.
	  if(YFSRefundManager.isCalcPlanRefForAllSuppressRefSettleWaitTillReturnInv()){
		  if(processReturnOrderMode && !YFCCommon.isVoid(oPayment)){
			  double dPlannedRefund = YFCCommon.isVoid(oPayment.getPlanned_Refund_Amount()) ? 0 : oPayment.getPlanned_Refund_Amount().doubleValue();
			  oPayment.setPlanned_Refund_Amount(dPlannedRefund + dRefundAmount);
		  }
	  }
  }

  /**
   * Appends the amount for the payment; see the map's comment for why amounts are kept separate.
   */
  public void addToPaymentsToRefundDirectly(YFS_Payment oPayment, double dAmount)
  {
    cat.beginTimer("addToPaymentsToRefundDirectly");
    ArrayList<Double> listAmounts = (ArrayList<Double>)mapPaymentsToRefundDirectly.get(oPayment);
    if (listAmounts == null)
    {
      listAmounts = new ArrayList<Double>();
      mapPaymentsToRefundDirectly.put(oPayment,listAmounts);
    }
    listAmounts.add(new Double(dAmount));
    cat.endTimer("addToPaymentsToRefundDirectly");
  }
  
  
  public void addTomapPaymentsToRefundToNewMethod(YFS_Payment oPayment, double dAmount)
  {
    cat.beginTimer("addTomapPaymentsToRefundToNewMethod");
    ArrayList<Double> listAmounts = (ArrayList<Double>)mapPaymentsToRefundToNewMethod.get(oPayment);
    if (listAmounts == null)
    {
      listAmounts = new ArrayList<Double>();
      mapPaymentsToRefundToNewMethod.put(oPayment,listAmounts);
    }
    listAmounts.add(new Double(dAmount));
    cat.endTimer("addTomapPaymentsToRefundToNewMethod");
  }

  /**
   * Outside the process return order flow.
   */
  public YFSRefunds(YFS_Order_Header o, YFSChargeSummary c)
  {
    this(o,c,false);
  }
  
  /**
   * Package-private entry for the process return order flow, which defers charges and user exit
   * calls as described in processRefundBuckets.
   */
  YFSRefunds(YFS_Order_Header o, YFSChargeSummary<YFS_Order_Header> c, boolean processReturnOrderMode)
  {
    if (cat.isDebugEnabled())
    	cat.debug("YFSRefunds - processReturnOrderMode: "+processReturnOrderMode);
    this.processReturnOrderMode = processReturnOrderMode;
    oOrder = o;
    chargeSummary = c;
  }

  /**
   * In process return order mode the user exit is called only when this system property is exactly
   * "Y".
   */
  public static boolean isBCModeForConfirmRefundUEInProcessReturnOrderMode(){
	  return YFCCommon.equals(YFSSystem.getProperty("yfs.payment.bcCallConfirmRefundUEInProcessReturnOrderMode"), "Y");
  }

  /**
   * Applies the refund rules to the refund buckets, refunds the payments that are refunded directly and
   * creates refund charges (or refund fulfillment items) for the amounts in the refund buckets.
   */
  public void processRefundBuckets(YFSContext oEnv)
  {
    processRefundBuckets(oEnv,false);
  }
  /**
   * @param bDoNotRefundAgainstOpenCharges - passed on when creating the direct refunds; if true, the refund is not
   * made against open charges that currently exist against the order.
   */
  public void processRefundBuckets(YFSContext oEnv, boolean bDoNotRefundAgainstOpenCharges)
  {
    // Order matters: the refund rules settle the buckets before the user exit sees them, and the
    // user exit may replace both the buckets and the direct refunds before any charge is created
    // from them.
    cat.debug("begin processRefundBuckets");
    applyRefundRulesToRefundBuckets(oEnv);            //This function will set up all the payment methods that need to be refunded
    if(!processReturnOrderMode || isBCModeForConfirmRefundUEInProcessReturnOrderMode()){
    	confirmRefundDistribution(oEnv);
    }else {
    	cat.debug("Skipped call to confirmRefundDistribution");
    }
    // The distributor exists only for return orders outside process return order mode; later steps
    // check it for void before using it.
    OMPReturnPaymentRefundDistributor distributor = null;
    if(!processReturnOrderMode){
    	if (oOrder.isReturn()){
 		   distributor = new OMPReturnPaymentRefundDistributor(oEnv,oOrder);
    	}
	}

    // Counteract any planned refunds (using a refund settlement debit)
	if(cat.isVerboseEnabled())cat.verbose("Creating counterdebit for PlannedRefundAmount: "+getRefundsOffPlannedRefundAmount());
    // Offsets planned refunds with a negative settlement entry; resetting to 0 prevents a second
    // call from logging it again.
    if (YFCDoubleUtils.greaterThan(getRefundsOffPlannedRefundAmount(), 0)) {
    	YFSPaymentCommon.logPaymentActivity(oEnv, oOrder, "REFUND_SETTLEMENT", -getRefundsOffPlannedRefundAmount(),"" ,"", false);
    	setRefundsOffPlannedRefundAmount(0);
    }

    // Payments on the order which are refunded to the same payment method are refunded directly
    cat.beginTimer("processPaymentsToRefundDirectly");
    // Every listed amount produces its own refund through YFSRefundManager.createRefund, and the
    // distributor, when present, sees each amount.
    Iterator iterDirect = mapPaymentsToRefundDirectly.keySet().iterator();
    while (iterDirect.hasNext())
    {
      YFS_Payment oPayment = (YFS_Payment)iterDirect.next();
      List listAmounts = mapPaymentsToRefundDirectly.get(oPayment);
      Iterator iterAmounts = listAmounts.iterator();
      while (iterAmounts.hasNext())
      {
        Double oAmount = (Double)iterAmounts.next();
        if(!YFCCommon.isVoid(distributor)){
        	distributor.addRefund(oPayment,oAmount.doubleValue());
        }
        YFS_Charge_Transaction oNewRefund = YFSRefundManager.createRefund(oEnv,this,oOrder,oPayment,chargeSummary,oAmount,bDoNotRefundAgainstOpenCharges);
        addRefundChargeTransactionCreated(oNewRefund);
      }
    }
    cat.endTimer("processPaymentsToRefundDirectly");

    // Collects RefundItem objects from every bucket that needs fulfillment so that one fulfillment
    // order can carry them all.
    List cRefundItems = new ArrayList();
    // In process return order mode the buckets are only processed when the
    // "Suppress Refund Settlement Until Inventory is Received" setting for planned refunds is off.
    if(!YFSRefundManager.isCalcPlanRefForAllSuppressRefSettleWaitTillReturnInv() && processReturnOrderMode 
    		|| !processReturnOrderMode){
		    // The condition above groups as (setting off and process return mode) or not process
		    // return mode. Buckets are therefore skipped only in process return order mode with
		    // the suppress-until-received setting on. Buckets with no positive amount, including
		    // those emptied by moves, create nothing.
		    for (String sPaymentType : oRefundBuckets.keySet())
		    {
			      RefundBucket oBucket = oRefundBuckets.get(sPaymentType);
			      double thisRefundAmount = oBucket.dRefundAmount;
			      if (YFCDoubleUtils.greaterThan(thisRefundAmount,0))
			      {
			        if (cat.isDebugEnabled()) cat.debug(oBucket.oPaymentType.getPayment_Type()+" has refund for "+thisRefundAmount);
			        // Fulfillment buckets produce an order line instead of a charge; amounts with
			        // the same item and UOM are merged.
			        if (oBucket.isRefundFulfillmentRequired())
			        {
			          // this payment type requires a refund fulfillment order
			          addToRefundItems(cRefundItems,thisRefundAmount,oBucket);

			          distributeAmountsToAltRefundAmount(oBucket);
			        }
			        else
			        {
			          // nothing to refund beyond the cash back amount
			          if (YFCCommon.equals(oBucket.dRefundAmount,oBucket.dCashBackRefundAmount))
			          {
			            continue;
			          }

			          // take the cash back portion out of the refund amount
			          if (YFCDoubleUtils.greaterThan(oBucket.dRefundAmount,oBucket.dCashBackRefundAmount))
			          {
			            // Cash back is taken out first. Example: refund 50 with cash back 20
			            // leaves 30 to refund through a new payment. When the refund is below the
			            // cash back, the amount is left unchanged.
			            oBucket.dRefundAmount -= oBucket.dCashBackRefundAmount;
			            oBucket.dCashBackRefundAmount = 0;
			          }

			          // Without waiting for payment info, a new payment awaiting info is added to
			          // the order and an open charge with a negative request amount of the bucket
			          // total is created against it.
			          if (!oBucket.oPaymentType.awaitPaymentInfoBeforeProcessingNewRefund())
			          {
			            // Create new payment for refund and create new refund charge transaction
			            YFS_Payment newPayment = createPaymentForRefund(oEnv,oOrder,oBucket.oPaymentType.getPayment_Type());

			            //create the refund object for this particular payment method
			            if(!YFCCommon.isVoid(distributor)){
			            	distributor.addRefund(newPayment,oBucket);
			            }
			            
			            // The negative request amount marks this OPEN CHARGE as a refund of the
			            // bucket total.
			            YFS_Charge_Transaction newRefund = YFSPaymentCommon.getNewChargeTran(oEnv,oOrder,newPayment,chargeSummary,"CHARGE","OPEN","N");
			            newRefund.setRequest_Amount(-oBucket.dRefundAmount);

			            addRefundChargeTransactionCreated(newRefund);

			            //update the total refunded amount.
			            distributeAmountsToAltRefundAmount(oBucket);
			          }
			          else
			          {
			            // We're supposed to wait for more payment info before processing this refund
			            processRefundForPaymentAwaitingInfo(oEnv,oBucket,distributor);
			          }
			        }
			      }
			    }//for
		}// if
    
    // Linked sales order distribution and the fulfillment order happen only outside process return
    // order mode, after all buckets are processed.
    if(!processReturnOrderMode){
    	if(!YFCCommon.isVoid(distributor)){
    		distributor.distributeRefundsToLinkedSalesOrders(oEnv, oOrder);
    		distributor.setAltRefundedAmounts();
    	}
    	
	    if(cRefundItems.size() > 0){
	    	createRefundFulfillmentOrder(oEnv,cRefundItems);
	    }
    }
  
    
    cat.debug("end processRefundBuckets");
  }

  /**
   * Does nothing unless the user exit is configured. The enterprise code is set as a user exit
   * parameter before the exit is looked up.
   */
  private void confirmRefundDistribution(YFSContext oEnv)
  {
    oEnv.setUEParam("EnterpriseCode",oOrder.getEnterprise_Code());
    cat.beginTimer("confirmRefundDistribution");
    OMPConfirmRefundDistributionUE ue = (OMPConfirmRefundDistributionUE)oEnv.getUserExit("yfs.ue.confirmRefundDistribution.class");
    if (ue != null)
    {
      YFCDocument docInput = createConfirmRefundDistributionUEInputXML(oEnv);
      YFCDocument docOutput = null;
      try
      {
        docOutput = YFCDocument.getDocumentFor(ue.confirmRefundDistribution(oEnv.getEnvironment(),docInput.getDocument()));
      }
      catch(YFSUserExitException uee)
      {
        // A user exit failure becomes a YFCException, which ends processRefundBuckets before any
        // refund is created.
        throw new YFCException(uee);
      }
      readConfirmRefundDistributionUEOutputXML(oEnv,docOutput);
      if (cat.isDebugEnabled())
      {
        cat.debug("RefundBuckets after calling UE");
        printRefundBuckets();
      }
    }
    cat.endTimer("confirmRefundDistribution");
  }

  /**
   * Validates first, then rebuilds the direct refunds and buckets only from the user exit output,
   * so the earlier distribution is discarded. At the end it sets the charge summary's remaining
   * amount and insufficient-funds flag and picks up any bill-to override.
   */
  private void readConfirmRefundDistributionUEOutputXML(YFSContext oEnv, YFCDocument docOutput)
  {
    cat.beginTimer("readConfirmRefundDistributionUEOutputXML");
    YFCElement elemRoot = docOutput.getDocumentElement().getChildElement("RefundPaymentMethods");
    validateConfirmRefundUEOutputXML(elemRoot);

    // mapPaymentsToRefundToNewMethod is left as it was; only these two collections are rebuilt.
    mapPaymentsToRefundDirectly = new HashMap<YFS_Payment, List<Double>>();
    oRefundBuckets = new HashMap<String,RefundBucket>();

    double dTotalAssigned = 0;
    Iterator iterInputPayMeths = elemRoot.getChildren();
    while (iterInputPayMeths.hasNext())
    {
      YFCElement elemPayment = (YFCElement)iterInputPayMeths.next();
      double dRefundAmount = elemPayment.getDoubleAttribute("RefundAmount");
      // Zero or negative amounts are ignored here and do not count toward dTotalAssigned.
      if (!YFCDoubleUtils.greaterThan(dRefundAmount,0))
      {
        continue;
      }
      dTotalAssigned += dRefundAmount;

      boolean bPaymentMethodExistsOnOrder = false;
      YFS_Payment oPayment = YFS_Payment.newInstance(oEnv);
      oPayment.setOrder(oOrder);
      oPayment.setOrder_Header_Key(oOrder.getOrder_Header_Key());
      // With a PaymentKey only the key is used. Otherwise the element is read as a payment after
      // removing the fields validated at input, so the read only fills the remaining payment
      // fields.
      if(!YFCCommon.isVoid(elemPayment.getAttribute("PaymentKey"))){
    	  oPayment.setPayment_Key(elemPayment.getAttribute("PaymentKey"));
      }else {
    	  for (String fieldname : oPayment.getFieldsValidatedAtInput()) {
    		  // remove all fields that are validated during input
    		  // so that they don't corrupt already read information.
    		  elemPayment.removeAttribute(fieldname);
    	  }
	      oPayment.readXML(elemPayment);
      }
      // A payment equal to one on the order is replaced by the order's own instance and its whole
      // amount is refunded directly, unless fulfillment details later move it into a bucket.
      if (oOrder.getPaymentMethodList().contains(oPayment))
      {
        if (cat.isDebugEnabled())
          cat.debug("RefundPayment ("+oPayment.getPayment_Key()+":"+oPayment.getPayment_Type()+") found in order.");
        bPaymentMethodExistsOnOrder = true;
        oPayment = (YFS_Payment)oOrder.getPaymentMethodList().get(oOrder.getPaymentMethodList().indexOf(oPayment));
        addToPaymentsToRefundDirectly(oPayment,dRefundAmount);
      }

      //now begin the process of figuring out what refunds need to be created with this payment method
      YFCElement elemAssocRefundList = elemPayment.getChildElement("RefundForPaymentMethods");
      // Each listed source payment must be on the order, and its amount goes into the bucket of
      // this refund method's payment type with that source as the entry.
      if (elemAssocRefundList != null)
      {
        if (cat.isDebugEnabled())
          cat.debug("RefundPayment ("+oPayment.getPayment_Key()+":"+oPayment.getPayment_Type()+") has refunds for the following payments:");
        Iterator iterAssoc = elemAssocRefundList.getChildren();
        while (iterAssoc.hasNext())
        {
          YFCElement elemAssocRefund = (YFCElement)iterAssoc.next();
          String sPaymentKey = elemAssocRefund.getAttribute("PaymentKey");
          double dAssocRefund = elemAssocRefund.getDoubleAttribute("RefundAmount");
          YFS_Payment oAssocPayment = null;
          // Linear search of the order's payment methods by payment key; the first match is used.
          Iterator iterPayMethods = oOrder.getPaymentMethodList().iterator();
          while (iterPayMethods.hasNext())
          {
            YFS_Payment oCurPay = (YFS_Payment)iterPayMethods.next();
            if (YFCCommon.equals(sPaymentKey,oCurPay.getPayment_Key()))
            {
              oAssocPayment = oCurPay;
              break;
            }
          }
          // An unknown source key fails with OMP80_0031 and names that key.
          if (oAssocPayment == null){
            YFCException oException = new YFCException("OMP80_0031");
            oException.setAttribute("RefundForPaymentMethod",sPaymentKey);
            throw oException;
          }

          if (cat.isDebugEnabled())
            cat.debug(" for Payment ("+oAssocPayment.getPayment_Key()+":"+oAssocPayment.getPayment_Type()+") amount is "+dAssocRefund);
          createOrAddToRefundBuckets(oPayment.getPaymentType(),oAssocPayment,dAssocRefund);
        }
      }
      else
      {
        // A payment method that is neither on the order nor tied to source payments has no place
        // to take the amount from, so it fails with OMP80_0032.
        if (!bPaymentMethodExistsOnOrder)
        {
          YFCException oException = new YFCException("OMP80_0032");
          throw oException;
        }
      }


      //handle the item to be created for refunding against this payment method.
      YFCElement elemRefFulfill = elemPayment.getChildElement("RefundFulfillmentDetails");
      if (elemRefFulfill != null)
      {
        String sItemID = elemRefFulfill.getAttribute("ItemID");
        String sUom = elemRefFulfill.getAttribute("UnitOfMeasure");
        // Fulfillment details with a void ItemID change nothing.
        if (!YFCCommon.isVoid(sItemID))
        {
          if (cat.isDebugEnabled()) cat.debug("RefundPayment ("+oPayment.getPayment_Key()+":"+oPayment.getPayment_Type()+") needs to be fulfilled with item ("+sItemID+":"+sUom+")");
          RefundBucket oBucket = oRefundBuckets.get(oPayment.getPayment_Type());
          if (oBucket == null)
          {
            oBucket = new RefundBucket(oPayment.getPaymentType());
            oRefundBuckets.put(oPayment.getPayment_Type(),oBucket);
          }

          // A payment already on the order is refunded through the item instead of directly. Its
          // entry is put into the bucket under its key, replacing any entry there, with the full
          // user exit amount.
          if (bPaymentMethodExistsOnOrder)
          {
            mapPaymentsToRefundDirectly.remove(oPayment);   //Note that this payment method will not get directly refunded, everything's going into a refund item
            Refund oRefund = new Refund(oPayment);
            oRefund.dAmount = dRefundAmount;
            oBucket.oRefunds.put(oPayment.getPayment_Key(), oRefund);
          }
          else
          {
            // Set the difference to the bucket... non-payment based refund
            oBucket.dRefundAmountWithoutPayments = dRefundAmount - oBucket.dRefundAmount;
          }

          // The bucket total becomes the user exit amount. For a new payment method the difference
          // was stored as the without-payments part, so a bucket already holding 30 with an amount
          // of 50 gets 20 without payments.
          oBucket.dRefundAmount = dRefundAmount;

          oBucket.setRefundItemRequired(sItemID,sUom);
        }
      }
      else
      {
        //make sure we don't bulk it up with other payment methods
        RefundBucket oBucket = oRefundBuckets.get(oPayment.getPayment_Type());
        // Marks an existing bucket of this type as not needing fulfillment unless that was already
        // decided, so it is refunded to a payment rather than merged into a refund item.
        if (oBucket != null)
        {
          if (oBucket.getRefundFulfillmentRequired() == null)
          {
            oBucket.setRefundFulfillmentRequired(new Boolean(false));
          }
        }
      }
    }

    // so there's more ways this could happen here if the UE makes a mistake but
    // we'll assume it doesn't.  OMP won't correct the UE here
    chargeSummary.setRemainingAmount(dUEAmountWithAssignments+dUEAmountWithoutAssignments-dTotalAssigned);
    // Assigned less than was passed in means insufficient funds. Example: 80 with and 20 without
    // assignments against 90 assigned gives remaining 10 and the flag true.
    if (YFCDoubleUtils.greaterThan((dUEAmountWithAssignments+dUEAmountWithoutAssignments),dTotalAssigned))
    {
      chargeSummary.setIsInsufficientFunds(true);
    }
    else
    {
      chargeSummary.setIsInsufficientFunds(false);
    }
    
    // Only a PersonInfoBillTo inside RefundFulfillmentOrderOverride is taken; without one an
    // earlier override is kept.
    if(docOutput.getDocumentElement().getChildElement("RefundFulfillmentOrderOverride") != null){
    	YFCElement oRefundOrder = docOutput.getDocumentElement().getChildElement("RefundFulfillmentOrderOverride");
    	if(oRefundOrder.getChildElement("PersonInfoBillTo")!= null ){
    		setoPersonInfoBillTo(oRefundOrder.getChildElement("PersonInfoBillTo"));
    	}
    }
 
    
    cat.endTimer("readConfirmRefundDistributionUEOutputXML");
  }

  /**
   * Fails if the UE output is missing the refund payment methods or returns a higher total
   * refund amount than was passed in.
   */
  private void validateConfirmRefundUEOutputXML(YFCElement elemRoot)
  {
    // Output without a RefundPaymentMethods element fails with YFS10363.
    if (elemRoot == null)
    {
      YFCException oException = new YFCException("YFS10363");
      throw oException;
    }

    // Unlike the reader, this sum includes zero and negative RefundAmount values.
    double dUEOutputTotal = 0;
    Iterator iter = elemRoot.getChildren();
    while (iter.hasNext())
    {
      YFCElement elem = (YFCElement)iter.next();
      dUEOutputTotal += elem.getDoubleAttribute("RefundAmount");
    }
    // The limit is the sum of the two totals recorded while building the user exit input.
    if (YFCDoubleUtils.greaterThan(dUEOutputTotal,(dUEAmountWithAssignments+dUEAmountWithoutAssignments)))
    {
      YFCException oException = new YFCException("OMP80_0030");
      oException.setAttribute("TotalAmountToBeRefunded Before UE",String.valueOf(dUEAmountWithAssignments+dUEAmountWithoutAssignments));
      oException.setAttribute("TotalAmountToBeRefunded After UE",String.valueOf(dUEOutputTotal));
      throw oException;
    }
  }

  /**
   * Builds the user exit input as the order XML shaped by the user exit template, with a
   * RefundPaymentMethods list of the refund payments and their totals. It also records the with-
   * and without-assignments totals that validation and reading rely on.
   */
  private YFCDocument createConfirmRefundDistributionUEInputXML(YFSContext oEnv)
  {
    cat.beginTimer("createConfirmRefundDistributionUEInputXML");
    try
    {
      YFCDocument docInput = YFCDocument.createDocument();

      // The user exit template decides which order data, payment attributes and children are
      // written.
      YFCDocument tmpOrder = YCPTemplateManager.getInstance().getUserExitTemplate(oEnv, "yfs.ue.confirmRefundDistribution.class");

      YFCElement tmpRefundPaymentList = tmpOrder.getDocumentElement().getChildElement("RefundPaymentMethods");
      YFCElement tmpRefundPayment = tmpRefundPaymentList!=null?tmpRefundPaymentList.getChildElement("RefundPaymentMethod"):null;

      List listRefundPayments = new ArrayList();
      getPaymentMethodsAndAmountsForRefund(oEnv, listRefundPayments);


      YFCElement elemOrder = oOrder.getXML(docInput,tmpOrder.getDocumentElement());
      docInput.appendChild(elemOrder);

      // When the template has no RefundPaymentMethods element, only the order is returned and the
      // two recorded totals keep their earlier values.
      if (tmpRefundPaymentList == null)
      {
        // user has said that none of the data passed in is needed so we're done
        return docInput;
      }
      // As with the payment elements, a list element with no attributes asks for all of them.
      boolean bAllAttributes = tmpRefundPaymentList.getAttributes().size()==0;
      YFCElement elemRefPaySeq = elemOrder.createChild("RefundPaymentMethods");
      // Every amount is summed, including those skipped below for being zero or lacking a
      // RefundPaymentMethod template.
      double dAmountWithAssignments = dAmountToTransferOut;
      Iterator iterPayments = listRefundPayments.iterator();
      while (iterPayments.hasNext())
      {
        RefundPayment oRefPay = (RefundPayment)iterPayments.next();
        YFS_Payment oPayment = oRefPay._oRefundPayment;
        double dRefundAmount = oRefPay._dAmountRefunded;
        dAmountWithAssignments += dRefundAmount;
        if (YFCDoubleUtils.equal(dRefundAmount,0) ||
        		tmpRefundPayment == null)
          continue;
        YFCElement elemPayMethod = oRefPay.getXML(docInput,tmpRefundPayment,"RefundPaymentMethod");

        // for each payment method, find transferred payment info (if specified)
        YFCElement tmpAssocRefundList = tmpRefundPayment.getChildElement("RefundForPaymentMethods");
        YFCElement tmpAssocRefund = tmpAssocRefundList!=null?tmpAssocRefundList.getChildElement("RefundForPaymentMethod"):null;

        boolean bAllAssocRefund = (tmpAssocRefund==null || tmpAssocRefund.getAttributes().size()==0);   // all attributes?
        // The bucket is looked up by payment type, so a direct refund payment of the same type as
        // a bucket also lists that bucket's source payments.
        RefundBucket oBucket = oRefundBuckets.get(oPayment.getPayment_Type());
        if (tmpAssocRefund != null &&
            oBucket != null)
        {
          YFCElement elemRefForPayList = elemPayMethod.createChild("RefundForPaymentMethods");

          // Only source payments with a positive amount are listed; entries emptied by moves are
          // left out.
          Iterator iterRefunds = oBucket.oRefunds.keySet().iterator();
          while (iterRefunds.hasNext())
          {
            String sPaymentKey = (String)iterRefunds.next();
            Refund oRefund = oBucket.oRefunds.get(sPaymentKey);
            double dAmount = oRefund.dAmount;
            if (YFCDoubleUtils.greaterThan(dAmount,0))
            {
              YFCElement elemRefForPay = elemRefForPayList.createChild("RefundForPaymentMethod");

              if (bAllAssocRefund || tmpAssocRefund.hasAttribute("PaymentKey")){elemRefForPay.setAttribute("PaymentKey",sPaymentKey);}
              if (bAllAssocRefund || tmpAssocRefund.hasAttribute("RefundAmount")){elemRefForPay.setAttribute("RefundAmount",dAmount);}
            }
          }
        }
        elemRefPaySeq.appendChild(elemPayMethod);
      }

      // Example: buckets totalling 30, direct refunds 20 and nothing transferred out give 50; a
      // remaining amount of -15 gives 15 without assignments and a total of 65.
      dUEAmountWithAssignments = Math.abs(dAmountWithAssignments);
      dUEAmountWithoutAssignments = Math.abs(YFCDoubleUtils.roundOff(chargeSummary.getRemainingAmount()));

      if (bAllAttributes || tmpRefundPaymentList.hasAttribute("RefundAmountWithAssignments")){elemRefPaySeq.setAttribute("RefundAmountWithAssignments",dUEAmountWithAssignments);}
      if (bAllAttributes || tmpRefundPaymentList.hasAttribute("RefundAmountWithoutAssignments")){elemRefPaySeq.setAttribute("RefundAmountWithoutAssignments",dUEAmountWithoutAssignments);}
      if (bAllAttributes || tmpRefundPaymentList.hasAttribute("TotalAmountToBeRefunded")){elemRefPaySeq.setAttribute("TotalAmountToBeRefunded",dUEAmountWithAssignments+dUEAmountWithoutAssignments);}
      if (bAllAttributes || tmpRefundPaymentList.hasAttribute("TotalTransferredOut")){elemRefPaySeq.setAttribute("TotalTransferredOut",dAmountToTransferOut);}
      return docInput;
    }
    finally{cat.endTimer("createConfirmRefundDistributionUEInputXML");}
  }

  /**
   * Fills the list with one unsaved placeholder payment per bucket, followed by one entry per
   * amount recorded for direct refund.
   */
  private void getPaymentMethodsAndAmountsForRefund(YFSContext env, List listPaymentMethods){
    int iSeq = 0;
    Iterator iterBuckets = oRefundBuckets.values().iterator();
    while (iterBuckets.hasNext())
    {
      RefundBucket oBucket = (RefundBucket)iterBuckets.next();
      // The placeholder gets no key and is not added to the order; it exists only to describe the
      // bucket in the user exit input.
      YFS_Payment oNewPayment = createPaymentForRefundWithoutAddingToOrder(env,oOrder,oBucket.oPaymentType.getPayment_Type());
      //Note that we don't assign bucket here so that the payment amounts can be clearly distinguished from bucket amounts
      //which tends to be where money comes from
      RefundPayment oRefPay = new RefundPayment(oNewPayment,iSeq++,0);
      Iterator iterRefunds = oBucket.oRefunds.values().iterator();
      while (iterRefunds.hasNext())
      {
        Refund oRefund = (Refund)iterRefunds.next();
        oRefPay._dAmountRefunded += oRefund.dAmount;
      }

      // Refund with no payment needs to go on this payment.
      if (YFCDoubleUtils.greaterThan(oBucket.dRefundAmountWithoutPayments,0))
      {
        oRefPay._dAmountRefunded += oBucket.dRefundAmountWithoutPayments;
      }
      // Sequence numbers start at 0 and rise by one, so adding at that index always appends in
      // order.
      listPaymentMethods.add(oRefPay._iSequenceNo,oRefPay);
    }

    // Each recorded amount gets its own entry, matching the separate refunds created later.
    Iterator iterDirect = mapPaymentsToRefundDirectly.keySet().iterator();
    while (iterDirect.hasNext())
    {
      YFS_Payment oPayment = (YFS_Payment)iterDirect.next();
      List listAmounts = (List)mapPaymentsToRefundDirectly.get(oPayment);
      double dAmount = 0;
      Iterator iterAmounts = listAmounts.iterator();
      while (iterAmounts.hasNext())
      {
        Double oAmount = (Double)iterAmounts.next();
        RefundPayment oRefPay = new RefundPayment(oPayment,iSeq++,oAmount);
        dAmount += oAmount;
        listPaymentMethods.add(oRefPay._iSequenceNo,oRefPay);
      }
    }
  }

  /**
   * Used for payment types that wait for payment info. The first payment of the bucket's type on
   * the order that has no charge details and is not marked as a copy is reused. A charge is
   * created against it only when its details are valid, it is not suspended with "B" and the run
   * is not in process return order mode.
   */
  private void processRefundForPaymentAwaitingInfo(YFSContext oEnv, RefundBucket oBucket, OMPReturnPaymentRefundDistributor distributor)
  {
    YFS_Payment newPayment = null;
    YFS_Charge_Transaction newRefund = null;
    // Look for an existing payment of the bucket's payment type that has no charges yet
    Iterator itr = oOrder.getPaymentMethodList().iterator();
    // Payments of the same type that already have charges or are copies are skipped.
    while (itr.hasNext())
    {
      YFS_Payment aPayment = (YFS_Payment)itr.next();
      if (YFCCommon.equals(aPayment.getPayment_Type(),oBucket.oPaymentType.getPayment_Type()))
      {
        if (aPayment.getChargeTransactionDetailList().size() > 0 ||
        		YFCCommon.equals("Y", aPayment.getAttribute("IsCopy"))) {
        	// skip any payment of same type with charges or which is a copy
        	continue;
        } else {
        	// found payment of same payment type that has no charges yet
        	newPayment = aPayment;
        	break;
        }
      }
    }
    // With no reusable payment, a new payment awaiting info is added to the order and no charge is
    // created for it.
    if (newPayment != null) {
    	// no need to get valid new payment since it already exists, but we need to check for valid details like credit card#
    	if  (YFSPaymentCommon.isValidPaymentTypeDetails(oEnv, newPayment)) {
    		// if the payment is valid type AND it doesn't prohibit future payments, we're good to charge
        	if (!YFCCommon.equals("B",newPayment.getSuspend_Any_More_Charges()) &&
        			!this.isProcessReturnOrderMode()){
        		//create a charge against the payment method for this
	            newRefund = YFSPaymentCommon.getNewChargeTran(oEnv,oOrder,newPayment,chargeSummary,"CHARGE","OPEN","N");
	            newRefund.setRequest_Amount(-oBucket.dRefundAmount);

	            addRefundChargeTransactionCreated(newRefund);

	            //update the total refunded amount.
	            distributeAmountsToAltRefundAmount(oBucket);
        	}
    	}
    } else {
    	// we have no information about the payment method being refunded, so create empty payment for the refund amount
        newPayment = createPaymentForRefund(oEnv,oOrder,oBucket.oPaymentType.getPayment_Type());  // this will create the payment
    }


    if (!YFCCommon.isVoid(distributor)){
    	//create the refund object
    	distributor.addRefund(newPayment,oBucket);
    }
    // Reached when no charge was created. The bucket amount still counts as unrefunded, so the
    // remaining amount is lowered by it and insufficient funds is flagged. Example: remaining 0
    // and a bucket of 40 gives -40.
    if (newRefund == null)
    {
    	// In process return order mode the amount is recorded as the payment's planned refund
    	// instead.
    	if(this.isProcessReturnOrderMode()){
    		if(cat.isVerboseEnabled())
    			cat.verbose("Setting the PlannedRefundAmount to "+oBucket.dRefundAmount+" for PaymentType: "+newPayment.getPayment_Type());
	    	newPayment.setPlanned_Refund_Amount(oBucket.dRefundAmount);
    	}
      chargeSummary.setRemainingAmount(chargeSummary.getRemainingAmount() - oBucket.dRefundAmount);
      chargeSummary.setIsInsufficientFunds(true);
    }
  }

  /**
   * A matching item and UOM adds the amount of this bucket to its amount.
   */
  private void addToRefundItems(List cRefundItems, double dAmount, RefundBucket oBucket)
  {
    // Merges by item and UOM and adds the bucket's dRefundAmount. Two buckets with the same item
    // and UOM and amounts 10 and 15 give one RefundItem of 25, and so one order line.
    String item = oBucket.getRefundItemId();
    String uom = oBucket.getRefundItemUom();
    RefundItem oNext;
    int n = cRefundItems.size();
    for (int i=0; i<n; i++)
    {
      oNext = (RefundItem)cRefundItems.get(i);
      if (YFCCommon.equals(oNext.sItemID,item) &&
          YFCCommon.equals(oNext.sItemUOM,uom))
      {
        oNext.dAmount += oBucket.dRefundAmount;
        return;
      }
    }
    //not found so add a new refund item
    RefundItem oNew = new RefundItem(item,uom);
    oNew.dAmount = oBucket.dRefundAmount;
    cRefundItems.add(oNew);
  }
  
  
  /**
   * Adds each entry's amount in the bucket to its payment's total alt refunded amount. It is
   * called only once the bucket's refund is created or its item is added, and does nothing in
   * process return order mode.
   */
  private void distributeAmountsToAltRefundAmount(RefundBucket oBucket){
    Iterator itr2 = oBucket.oRefunds.keySet().iterator();
    while (itr2.hasNext())
    {
      Refund oRefund = (Refund)oBucket.oRefunds.get((String)itr2.next());
      if (oRefund != null)
      {
        YFS_Payment oPayment = oRefund.oPayment;
        if(!this.isProcessReturnOrderMode()){
        	oPayment.setTotal_Alt_Refunded_Amount(oRefund.dAmount + oPayment.getTotal_Alt_Refunded_Amount());
        }
      }
    }
  }
  /**
   * go through all the refund buckets and figure out which refund buckets should
   * move their refunds into other refund buckets.
   */
  private void applyRefundRulesToRefundBuckets(YFSContext oEnv)
  {
    cat.debug("Refund buckets picture at beginning of applyRefundRulesToRefundBuckets");
    printRefundBuckets();
    // Repeats passes until no bucket moves. In each pass a movable bucket first rolls back the
    // chain below its outgoing bucket, then moves its own refunds down. A moved bucket is empty,
    // so it cannot move again unless a later rollback refills it.
    int counter = 0;
    boolean hasChanged = true;
    // apply outgoingRefundBucket rules
    while (hasChanged)
    {
      hasChanged=false;
      if (cat.isDebugEnabled()) {
        cat.debug("Iteration # "+counter);
      }
      Iterator itr = oRefundBuckets.keySet().iterator();
      while (itr.hasNext())
      {
        RefundBucket thisRefundBucket = oRefundBuckets.get((String)itr.next());
        // This step relies on a movable bucket having an outgoing bucket.
        if (thisRefundBucket.canMoveToOutgoingRefundBucket())
        {
          if (cat.isDebugEnabled()) cat.debug(thisRefundBucket.oPaymentType.getPayment_Type()+" can move");

          // Move from oOutgoingRefundBucket and lower (recursively) first
          thisRefundBucket.oOutgoingRefundBucket.rollbackOutgoingRefundBucketRecursively();

          // Move this bucket to oOutgoingRefundBucket
          thisRefundBucket.moveRefundsToOutgoingRefundBucket();

          hasChanged=true;
        }
      }
      cat.debug("Refund buckets picture at end of Iteration");
      printRefundBuckets();
      counter++;
      // Caps the loop at more than twice the bucket count; with 3 buckets, at most 7 passes run.
      if (YFCDoubleUtils.greaterThan(counter,(2*oRefundBuckets.keySet().size())))
      {
        cat.debug("***** WARNING: NewRefund.processRefundBuckets exceeded expected number of loops *****");
        hasChanged = false;
      }
    }
  }
  
  
  /**
   * Builds the create-order input for the refund fulfillment order. The order's template data is
   * followed by fixed header values: action CREATE, enterprise key, seller, refund fulfillment
   * document type, price program and purpose REFUND. The addresses come from the user exit
   * override if present, otherwise from the original order's bill-to key. An empty OrderLines
   * element is left for the item lines.
   */
  private YFCDocument getDocumentForCreatingRefundFulfillmentOrder(YFSContext oEnv){
	 YFCDocument templateDoc = getTemplateForRefundFulfillmentOrder();
	 YFCDocument retDoc = YFCDocument.createDocument();
	 YFCElement retElem = retDoc.createElement("Order");
	 // The template's EnterpriseCode is set to empty before the order XML is built; the attribute
	 // is then overwritten with the enterprise key below.
	 if(!(templateDoc == null || templateDoc.getDocumentElement()==null)){
		 YFCElement eTemplate = templateDoc.getDocumentElement();
		 eTemplate.setAttribute("EnterpriseCode", "");
		 retElem = oOrder.getXML(retDoc, eTemplate);
	 }
	 retElem.setAttribute("Action", "CREATE");
	 retElem.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
	 retElem.setAttribute("SellerOrganizationCode", oOrder.getSeller_Organization_Code());
	 retElem.setAttribute("DocumentType",getRefundFulfillmentDocumentType(oEnv));
	 retElem.setAttribute("PriceProgramKey", getPriceProgramKeyForRefundFulfillmentOrderCreation(oEnv, oOrder));
	 retElem.setAttribute("OrderPurpose", "REFUND");
	 
	 // With an override, its bill-to element is imported along with a ship-to element that copies
	 // its attributes.
	 if(getoPersonInfoBillTo() != null){
		 if (cat.isDebugEnabled())
			 cat.debug( "Overriding PersonInfoBillTo on Refund Order created for Sales Order "+oOrder.getOrder_No());
		 YFCElement oPersonInfoShipTo = retElem.createChild("PersonInfoShipTo");
		 oPersonInfoShipTo.setAttributes(getoPersonInfoBillTo().getAttributes());
		 retElem.importNode(getoPersonInfoBillTo());
		 retElem.importNode(oPersonInfoShipTo);
	 }else {
		 // Without an override, the original order's bill-to key is used as both bill-to and
		 // ship-to key.
		 retElem.setAttribute("BillToKey",oOrder.getBill_To_Key());
		 retElem.setAttribute("ShipToKey",oOrder.getBill_To_Key());
	 }
	 
	 retElem.createChild("OrderLines");
	 retDoc.appendChild(retElem);
	 return retDoc;
  }
  
  private String getRefundFulfillmentDocumentType(YFSContext oEnv){
     return oOrder.getDocument().getRefundFulfillmentDocType();
  }
  
  /**
   * Uses the order's price program key, then the seller organization's price program key, and
   * otherwise null.
   */
  private String getPriceProgramKeyForRefundFulfillmentOrderCreation(YFSContext oEnv, YFS_Order_Header oOrder){
		if(!YFCCommon.isVoid(oOrder.getPrice_Program_Key())){
			return oOrder.getPrice_Program_Key();
		}else if(!YFCCommon.isVoid(oOrder.getSellerOrganization()) && 
				 !YFCCommon.isVoid(oOrder.getSellerOrganization().getPriceProgram())) {
			return oOrder.getSellerOrganization().getPriceProgram().getPrice_Program_Key();
		}	
		return null;
  }
  
  /**
   * Fails with YFS10379 when the order has no RefundFulfillmentOrderTemplate or it has no root
   * element.
   */
  private YFCDocument getTemplateForRefundFulfillmentOrder(){
    YFCDocument template = oOrder.getDocumentTemplate("RefundFulfillmentOrderTemplate");
	if (YFCCommon.isVoid(template) || YFCCommon.isVoid(template.getDocumentElement()))
    {
      YFCException ex = new YFCException("YFS10379");
      ex.setAttribute("TemplateType","RefundFulfillmentOrderTemplate");
      throw ex;
    }
	return template; 	
  }
  
  
  /**
   * Each refund item becomes a single unit whose unit price is the refund amount, marked
   * price-locked so the line carries exactly that amount.
   */
  private void addOrderLineElementToFulfillmentOrder(YFCDocument oDoc, RefundItem oItem){
	  YFCElement orderLineElem = oDoc.getDocumentElement().getChildElement("OrderLines").createChild("OrderLine");
	  orderLineElem.setAttribute("OrderedQty", 1L);
	  orderLineElem.setAttribute("ItemGroupCode", "PROD");

	  YFCElement itemElem = orderLineElem.createChild("Item");
	  itemElem.setAttribute("ItemID",oItem.sItemID);
	  itemElem.setAttribute("UnitOfMeasure", oItem.sItemUOM);
	  YFCElement priceInfoElem = orderLineElem.createChild("LinePriceInfo");
	  priceInfoElem.setAttribute("UnitPrice",oItem.dAmount);
	  priceInfoElem.setAttribute("IsPriceLocked","Y");
  }
 
  /**
   * Creates one order line per refund item, then moves the total of all items from this order to
   * the new order through transfer-out and transfer-in charges, which are recorded as created.
   */
  private void createRefundFulfillmentOrder(YFSContext oEnv, List cRefundItems){
	    YFCDocument oDoc = getDocumentForCreatingRefundFulfillmentOrder(oEnv);
	    double dTotal = 0;
	    for (int i=0; i<cRefundItems.size(); i++){
	    	RefundItem oItem = (RefundItem)cRefundItems.get(i);
	    	addOrderLineElementToFulfillmentOrder(oDoc,oItem);
	    	dTotal += oItem.dAmount;
	    }
	    // The second argument is an empty document passed to createOrder alongside the input.
	    YFS_Order_Header oFulfillmentOrder = YFSManageOrder.createOrder(oEnv,oDoc,YFCDocument.createDocument());
    
	    List<YFS_Charge_Transaction> transferOutInChargeList = YFSPaymentCommon.createTransferInAndOutChargeTrans(oEnv, oOrder, oFulfillmentOrder, dTotal, chargeSummary);
	    
	    Iterator<YFS_Charge_Transaction> ite = transferOutInChargeList.iterator();
	    while(ite.hasNext()) {
	    	YFS_Charge_Transaction oChargeTran = ite.next();
	    	addRefundChargeTransactionCreated(oChargeTran);
	    }

  }

  /**
   * This method will create a payment method awaiting payment info for the refund, give it a new key
   * and add it to the order.
   */
  private YFS_Payment createPaymentForRefund(YFSContext oEnv, YFS_Order_Header oOrderHeader, String sPaymentType)
  {
    // Unlike the placeholder, this payment gets a new database key, a unique reference built from
    // it, and a place in the order's payment methods.
    YFS_Payment oPayment = createPaymentForRefundWithoutAddingToOrder(oEnv,oOrderHeader,sPaymentType);
    oPayment.setPayment_Key(YFS_PaymentDBHome.getInstance().getKey(oEnv,YFS_Payment.getTableCode()));
    oPayment.setPayment_Reference2("AWAIT_INFO_"+oPayment.getPayment_Key());
    oOrderHeader.addPaymentMethod(oPayment);
    return oPayment;
  }

  /**
   * A payment awaiting info: incomplete, suspended with "Y", without unlimited charges, and with
   * the reference prefix but no key.
   */
  private YFS_Payment createPaymentForRefundWithoutAddingToOrder(YFSContext oEnv, YFS_Order_Header oOrderHeader, String sPaymentType)
  {
    YFS_Payment oPayment = YFS_Payment.newInstance(oEnv);
    oPayment.setPayment_Type(sPaymentType);
    oPayment.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
    oPayment.setIncomplete_Payment_Type("Y");
    oPayment.setSuspend_Any_More_Charges("Y");
    oPayment.setUnlimited_Charges("N");
    oPayment.setPayment_Reference2("AWAIT_INFO_");
    return oPayment;
  }

  private void printRefundBuckets()
  {
    Iterator itr = oRefundBuckets.keySet().iterator();
    while (itr.hasNext())
    {
      RefundBucket oBucket = oRefundBuckets.get((String)itr.next());
      oBucket.printBucket();
    }
  }

  // Returns the refunded amount allocated to the specified payment across all buckets
  public double getRefundAmountAllocatedToBuckets(YFS_Payment oPayment)
  {
    // Matches by payment key across all buckets, so entries kept at zero after a move add nothing.
    double dAmount = 0;

    Iterator itrBucket = oRefundBuckets.keySet().iterator();
    while (itrBucket.hasNext())
    {
      RefundBucket oBucket = oRefundBuckets.get((String)itrBucket.next());

      Iterator itrPayment = oBucket.oRefunds.keySet().iterator();
      while (itrPayment.hasNext())
      {
        Refund oRefund = (Refund)oBucket.oRefunds.get((String)itrPayment.next());
        if (YFCCommon.equals(oRefund.oPayment.getPayment_Key(),oPayment.getPayment_Key()))
        {
          dAmount += oRefund.dAmount;
        }
      }
    }
    return dAmount;
  }

  /**
   * Sum of all amounts recorded for the payment; 0 when none were recorded.
   */
  public double getPendingRefundAmountForDirectRefund(YFS_Payment oPayment) {
    List listAmounts = (List)mapPaymentsToRefundDirectly.get(oPayment);
    if (listAmounts == null)
    {
      return 0;
    }

    double dTotalPending = 0;
    Iterator iterAmounts = listAmounts.iterator();
    while (iterAmounts.hasNext())
    {
      dTotalPending += ((Double)iterAmounts.next()).doubleValue();
    }

    return dTotalPending;
  }

  /**
   * Null results of charge creation are skipped.
   */
  private void addRefundChargeTransactionCreated(YFS_Charge_Transaction oRefundChargeTran){
	  if(oRefundChargeTran != null)refundChargeTransactionsCreated.add(oRefundChargeTran);
  }
  
  public List<YFS_Charge_Transaction> getRefundChargeTransactionsCreated(){
	  return refundChargeTransactionsCreated;
  }
  
  public boolean isProcessReturnOrderMode() {
  	return processReturnOrderMode;
  }
  
  Map<String, RefundBucket> getRefundBuckets() {
	return oRefundBuckets;
  }
  double getRefundsOffPlannedRefundAmount() {
	  return refundsOffPlannedRefundAmount;
  }
  void setRefundsOffPlannedRefundAmount(double refundsOffPlannedRefundAmount) {
	  this.refundsOffPlannedRefundAmount = refundsOffPlannedRefundAmount;
  }
  /**
   * Adds direct refunds, refunds to new methods and bucket totals. Moved amounts sit only in the
   * outgoing bucket's total, so they are not counted twice.
   */
  double getRefundTotal() {
	  double tmp = 0;
	// direct payment refunds
	  Collection<List<Double>> directRefunds = mapPaymentsToRefundDirectly.values();
	  for (List<Double> l : directRefunds) {
		  for (Double d : l) {
			  tmp += d;
		  }
	  }
	  // refunds to new payment methods
	  Collection<List<Double>> paymentRefunds = mapPaymentsToRefundToNewMethod.values();
	  for (List<Double> l : paymentRefunds) {
		  for (Double d : l) {
			  tmp += d;
		  }
	  }
	  // indirect refunds via buckets
	  Collection<RefundBucket> indirectRefunds = getRefundBuckets().values();
	  // Each bucket total includes its without-payments part.
	  for (RefundBucket bucket : indirectRefunds) {
		  tmp += bucket.dRefundAmount;
	  }
	  return tmp;
  }

	public double getRemainingAmountNotRefunded() {
		return dRemainingAmountNotRefunded;
	}
  public void setRemainingAmountNotRefunded(double remainingAmountNotRefunded) {
	  this.dRemainingAmountNotRefunded = remainingAmountNotRefunded;
  }
 
  /**
   * A null element is ignored, so an earlier override stays.
   */
  private void setoPersonInfoBillTo(YFCElement elemOverrideBillTo){
	  if(elemOverrideBillTo != null) this.oPersonInfoBillTo = elemOverrideBillTo;
  }
  
  private YFCElement getoPersonInfoBillTo() {
	  return oPersonInfoBillTo;
  }
  
}
