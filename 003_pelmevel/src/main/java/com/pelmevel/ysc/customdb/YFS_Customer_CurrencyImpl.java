/*
 * Adds checks to customer currency records. Before update or insertNoKeyGen reach the superclass,
 * a record flagged as default fails if another currency of the same customer is also flagged
 * default. readXML rejects input for a new record that has no Currency attribute.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Customer_Currency;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.Iterator;
import java.util.List;

public class YFS_Customer_CurrencyImpl extends YFS_Customer_Currency {

    public void update() {
        // Runs first, so a conflicting default throws YSC83_0007 and the superclass update is
        // never reached.
        validateDefaults();
        super.update();
    }

    public void insertNoKeyGen() {
        validateDefaults();
        super.insertNoKeyGen();
    }

	public YFS_Customer_Currency readXML(YFCElement element) {
		// Only new records with a non-void element are checked; for existing records the missing
		// Currency check is skipped.
		if(isNewRecord() && !YFCCommon.isVoid(element)) {
			if(YFCCommon.isVoid(element.getAttribute("Currency"))) {
				YFCException ex = new YFCException("YFS10460");
				ex.setAttribute("Currency", null);
				throw ex;
			}
		}

		YFS_Customer_Currency oCurrency = super.readXML(element);


		return oCurrency;
	}


    private void validateDefaults() {

        if (YFCCommon.equals("Y", getIs_Default_Currency())) {

            List listCustomerCurrency = null;

            // A record with no key yet returns here, so no default conflict is looked for.
            if (YFCCommon.isVoid(getCustomer_Currency_Key()))
                return;
            listCustomerCurrency = getCustomer().getCustomerCurrencyList();
            for (Iterator iter = listCustomerCurrency.iterator(); iter.hasNext();) {
                YFS_Customer_Currency oCustCurrency = (YFS_Customer_Currency) iter.next();
                // Comparing keys skips this record itself; any other entry flagged Y throws,
                // naming its key as MatchingCustomerCurrencyKey.
                if (!YFCCommon.equals(getCustomer_Currency_Key(), oCustCurrency.getCustomer_Currency_Key())
                        && YFCCommon.equals(oCustCurrency.getIs_Default_Currency(), "Y")) {
                    YFCException err = new YFCException("YSC83_0007");
                    err.setAttribute("MatchingCustomerCurrencyKey", oCustCurrency.getCustomer_Currency_Key());
                    throw err;
                }
            }
        }
    }
}
