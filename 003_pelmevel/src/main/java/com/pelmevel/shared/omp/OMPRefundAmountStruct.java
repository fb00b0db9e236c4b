package com.pelmevel.shared.omp;

/**
 * This struct holds the amounts that's used for requesting refunds
 *
 *
 */

public class OMPRefundAmountStruct
{

   /**
    * dRefundAmount is the amount that needs to be applied for the refund.
    * dInvoicedRefundAmount is the amount that had been invoiced for the refund.
    */
   public double dRefundAmount = 0.0;
   /**
    * Set only through the three-argument constructor; there is no setter, so the no-argument
    * constructor always leaves this false.
    */
   private boolean bGift = false;
   /**
    * Kept as a separate running total from dRefundAmount; both only change through add.
    */
   public double dInvoicedRefundAmount = 0.0;

   /**
    * Empty Constructor
    */
   public OMPRefundAmountStruct()
   {}

   /**
    * Constructor that creates the object and add the specified amounts.
    * @param dRefund
    * @param dInvoicedRefund
    * @param bIsGift
    */
   public OMPRefundAmountStruct(double dRefund, double dInvoicedRefund, boolean bIsGift)
   {
      // The gift flag is fixed here; later add calls change only the amounts.
      bGift = bIsGift;
      // Both fields start at 0.0, so this add simply sets them to the given values.
      add (dRefund, dInvoicedRefund);
   }

   /**
    * Increment the amounts by the given values
    * @param dRefund
    * @param dInvoicedRefund
    */
   public void add (double dRefund, double dInvoicedRefund)
   {
      // Plain double addition, so no rounding is applied; for example 0.1 + 0.2 gives
      // 0.30000000000000004.
      dRefundAmount += dRefund;
      // Updated together with dRefundAmount so the two totals always cover the same calls.
      dInvoicedRefundAmount += dInvoicedRefund;
   }

   /**
    * Add the given struct to this one
    * To be used when this is the consolidation struct
    * @param structRefund
    */
   public void add (OMPRefundAmountStruct structRefund)
   {
      // Only the amounts are merged. The other struct's gift flag is ignored, so a consolidated
      // total keeps its own flag.
      add (structRefund.dRefundAmount, structRefund.dInvoicedRefundAmount);
   }

   /**
    * @return True if this is a gift refund
    */
   public boolean isForAGiftOrder ()
   {
      // The result depends only on the constructor argument, never on any struct merged in through
      // add.
      return bGift;
   }

}
