/*
 * Abstract payment-type record that implements IOMPPaymentConfiguration and declares validation
 * together with checks on refund payment types and their constraints.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Payment_Type extends com.pelmevel.shared.dbclasses.YFS_Payment_TypeBase implements com.pelmevel.shared.ysc.payment.IOMPPaymentConfiguration
{
	public abstract boolean doValidation();
	public abstract void validate(com.pelmevel.shared.dbi.YFS_Payment_Type paymentType);
	public abstract boolean canMoveToNewRefundPaymentType();
	public abstract boolean hasRefundConstraintPaymentType();
	/**
	 * Of these checks, only this one takes an argument: the double amount to test against the
	 * refund constraint payment type.
	 */
	public abstract boolean canMoveToRefundConstraintPaymentType(double amount);
	public abstract boolean awaitPaymentInfoBeforeProcessingNewRefund();
	/**
	 * The two circular-relationship checks return booleans and take no input.
	 */
	public abstract boolean isInRefundConstraintCircularRelationship();
	public abstract boolean isConstraintValueCausingCircularRelationship();
}
