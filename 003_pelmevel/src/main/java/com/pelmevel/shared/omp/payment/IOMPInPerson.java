package com.pelmevel.shared.omp.payment;

/**
 * Marks objects whose payment instrument can be present at the time of the transaction.
 */
public interface IOMPInPerson {
	/**
	 * Returns true if current PaymentInstrumentPresent value
	 * is either TRUE or UNSATISFIED, and foundPaymentInstrumentPresent
	 * is true;
	 * @return
	 */
	public boolean isInPerson();

}
