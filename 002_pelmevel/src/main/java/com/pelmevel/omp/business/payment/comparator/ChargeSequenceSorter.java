package com.pelmevel.omp.business.payment.comparator;

import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Payment_Type;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.Comparator;

/**
 * This class is used for comparing two payment. Payment with maximum charge sequence will be greater.
 */
public class ChargeSequenceSorter implements Comparator<YFS_Payment> {

    /**
     * compare charge sequence
     * if charge sequence is equal then compare unlimited charges - whoever has Y it's greater. If both have the same value then compare max charge limit.
     */
    @Override
    public int compare(final YFS_Payment oP1, final YFS_Payment oP2) {
        int result = compareChargeSequence(oP1, oP2);
        // The unlimited-charges rule applies only when both flags are non-void; if either is void,
        // a tie is reported as equal.
        if (result == 0 && !YFCUtils.isVoid(oP1.getUnlimited_Charges()) && !YFCUtils.isVoid(oP2.getUnlimited_Charges())) {
            if (!oP1.getUnlimited_Charges().equalsIgnoreCase(oP2.getUnlimited_Charges())){
                // Differing flags: the side whose flag is exactly "Y" is greater, so "Y" sorts
                // after any other value.
                result = YFCUtils.equals(oP1.getUnlimited_Charges(), "Y") ? 1 : -1;
            }else{
                // Equal flags: a strictly larger max charge limit gives 1, a strictly smaller one -1,
                // and equal limits 0.
                result =   YFCDoubleUtils.greaterThan(oP1.getMax_Charge_Limit(), oP2.getMax_Charge_Limit()) ?1:
                        (YFCDoubleUtils.greaterThan(oP2.getMax_Charge_Limit(), oP1.getMax_Charge_Limit()) ? -1 : 0);
            }

        }
        // equal payments are reported as equal
        return result;
    }

    /**
     * compare charge sequence
     */
    public int compareChargeSequence(final YFS_Payment oP1, final YFS_Payment oP2) {
        YFS_Payment_Type oPT1 = oP1.getPaymentType();
        YFS_Payment_Type oPT2 = oP2.getPaymentType();
        // Payment type sequence decides first; the payment's own charge sequence only breaks a
        // tie, so a payment type with sequence 2 sorts after type 1 whatever the payments' own
        // values.
        long result = oPT1.getCharge_Sequence() - oPT2.getCharge_Sequence();
        if (result > 0) {
            return 1;
        } else if (result < 0) {
            return -1;
        } else {
            // both have same charge sequence
            result = oP1.getCharge_Sequence() - oP2.getCharge_Sequence();
            if (result > 0) {
                return 1;
            } else if (result < 0) {
                return -1;
            } else {
                return 0;
            }
        }
    }
}
