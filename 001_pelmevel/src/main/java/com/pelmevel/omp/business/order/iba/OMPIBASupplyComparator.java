/*
 * Sorts promise supplies by the text of the first ship date followed by the text of the last ship
 * date.
 */
package com.pelmevel.omp.business.order.iba;

import com.pelmevel.shared.omp.promising.YFSPromiseSupply;

import java.util.Comparator;

public class OMPIBASupplyComparator implements Comparator {

    @Override
    public int compare(Object arg1, Object arg2) {
		YFSPromiseSupply oSupply1 = (YFSPromiseSupply)arg1;
		YFSPromiseSupply oSupply2 = (YFSPromiseSupply)arg2;
		
		// Both dates are joined into one string per supply, so supplies with equal first-date text
		// are ordered by their last-date text.
		String s1 = oSupply1.getFirstShipDate().getString()+oSupply1.getLastShipDate().getString();
		String s2 = oSupply2.getFirstShipDate().getString()+oSupply2.getLastShipDate().getString();
		return s1.compareTo(s2);
    }
}
