/*
 * Abstract card-type record that extends its base class and implements IOMPPaymentConfiguration,
 * adding no members of its own.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Payment_Card_Type extends com.pelmevel.shared.dbclasses.YFS_Payment_Card_TypeBase implements com.pelmevel.shared.ysc.payment.IOMPPaymentConfiguration
{
}
