package com.pelmevel.omp.business.payment.comparator;

import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.Comparator;

/**
 * This class is used to compare two charge transactions. It first compares charge sequence and then (credit amount or open authorized
 * amount). If no difference is found the transactions are treated as equal.
 */
public class ChargeTransactionChargeBeforeAuthSorter implements
        Comparator<YFS_Charge_Transaction> {

    private ChargeSequenceSorter chargeSeqSorter = new ChargeSequenceSorter();

    public int compare(YFS_Charge_Transaction o1, YFS_Charge_Transaction o2) {
        YFS_Payment oP1 = o1.getPayment();
        boolean flag1 = YFCCommon.isVoid(oP1);
        YFS_Payment oP2 = o2.getPayment();
        boolean flag2 = YFCCommon.isVoid(oP2);
        if (!flag1 && !flag2) {
            // Only the sequence part of ChargeSequenceSorter is used, so a tie here yields 0
            // instead of that class's forced -1.
            int csResult = chargeSeqSorter.compareChargeSequence(oP1, oP2);
            if (csResult != 0) {
                // return charge sequence result
                return csResult;
            }
        } else if (!flag1 && flag2) {
            // A transaction with a payment sorts after one without; two transactions without
            // payments go straight to the amount comparison.
            return 1; // one with a payment sorts after one without
        } else if (flag1 && !flag2) {
            return -1; // one without a payment sorts before one with
        }

        // if charge sequence is equal then compare credit amount, then open authorized amount
        Integer result = compareAmounts(o1.getCredit_Amount(),
                o2.getCredit_Amount());
        // Open authorized amount is consulted only when neither credit amount is above zero; a
        // credit of 5 against 0 decides with 1 before authorizations are looked at.
        if (result == null) {
            result = compareAmounts(o1.getOpen_Authorized_Amount(),
                    o2.getOpen_Authorized_Amount());
        }
        // No positive amount on either side means the two transactions compare as equal.
        return result == null?0:result;
    }

	/**
     * we find amount comparison. If both are > 0 then 1 if amount1 is greater, -1 if amount1 is less and 0 if equal. If only
     * amount1 is > 0 then 1, if only amount2 is > 0 then -1. If neither is > 0 then null - which means there is no difference
     * and you can go ahead with your amount logic
     */
    private Integer compareAmounts(double amount1, double amount2) {
        if(YFCDoubleUtils.greaterThan(amount1, 0)){
            if(YFCDoubleUtils.greaterThan(amount2, 0)){
                // Both positive: plain comparison, so 10 against 7 gives 1 and equal amounts give
                // 0, which stops the open authorized check.
                return amount1>amount2?1:amount1<amount2?-1:0;
            }
            return 1;
        }
        if(YFCDoubleUtils.greaterThan(amount2, 0)){
            return -1;
        }
        return null;
    }

}
