/*
 * Orders authorization charge transactions using the inherited comparison first, then breaks its
 * ties by open state and then by authorization expiration date. validate rejects any transaction
 * that is not an authorization with an IllegalArgumentException naming its key and charge type.
 */
package com.pelmevel.omp.business.payment.comparator;

import com.pelmevel.omp.business.payment.OMPChargeTransactionHelper;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.yfc.log.YFCLogCategory;

public class OMPDynamicDistributorAuthorizationSorter extends OMPDynamicDistributorChargeTransactionSorter {
    private static final YFCLogCategory logger = YFCLogCategory.instance(OMPDynamicDistributorChargeSorter.class);

    @Override
    public int compare(YFS_Charge_Transaction ct1, YFS_Charge_Transaction ct2) {
        int result = super.compare(ct1, ct2);
        return compareEqualValues(ct1, ct2, result);
    }

    int compareEqualValues(YFS_Charge_Transaction ct1, YFS_Charge_Transaction ct2, int result) {
        // On a tie, an open authorization sorts after one that is not open: if ct1 is open and ct2
        // is not, the result is 1.
        if (result == 0 && OMPChargeTransactionHelper.isOpen(ct1) != OMPChargeTransactionHelper.isOpen(ct2)) {
            result = OMPChargeTransactionHelper.isOpen(ct1) ? 1 : -1;
        }
        if (result == 0) {
            // If still tied, the earlier expiration date sorts first; both dates must be non-null
            // here or compareTo throws.
            result = ct1.getAuthorization_Expiration_Date().compareTo(ct2.getAuthorization_Expiration_Date());
        }
        return result;
    }

    @Override
    protected void validate(YFS_Charge_Transaction cTran) throws IllegalArgumentException {
        if (!OMPChargeTransactionHelper.isAuthorization(cTran)) {
            throw new IllegalArgumentException(cTran.getPrimaryKey() + " is not an auth, it's a " + cTran.getCharge_Type());
        }
    }
}
