package com.pelmevel.shared.omp.payment;

/**
  *  This interface is implemented by data objects that can have charge
  *  transactions bought for them by grouping objects that are more like
  *  invoices.
  */
public interface IOMPChargeTransactionMappablePayment
	extends IOMPChargeTransactionMappableObject {

}
