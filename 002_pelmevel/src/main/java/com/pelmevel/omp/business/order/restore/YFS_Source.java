/*
 * Enumerates the three sources a shipment record can be marked with.
 */
package com.pelmevel.omp.business.order.restore;

public enum YFS_Source {
    TRANSACTIONAL,
    HISTORY,
    EXTERNAL;

    private YFS_Source() {
    }

}
