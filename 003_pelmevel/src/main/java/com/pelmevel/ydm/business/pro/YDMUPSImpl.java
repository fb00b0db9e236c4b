/*
 * Computes a check digit from the CurrentProNo attribute. The digits at indexes 1, 3, 5 and so on
 * are weighted by two and the rest by one, and the result is the tens complement of the sum's last
 * digit.
 */
package com.pelmevel.ydm.business.pro;

import com.pelmevel.shared.ydm.YDMCheckDigitInterface;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

public class YDMUPSImpl implements YDMCheckDigitInterface {
    private static final YFCLogCategory cat = YFCLogCategory.instance(YDMUPSImpl.class);

    public String getCheckDigit(YFCDocument inDoc) {
        cat.beginTimer("getCheckDigit inside YDMUPSImpl");
        StringBuffer sRetVal = new StringBuffer();
        try {
            String sData = inDoc.getDocumentElement().getAttribute("CurrentProNo");
            sData = sData.trim();
            cat.debug("sData : " + sData);
            // Here the doubled sum comes from indexes 1, 3, 5, the reverse of YDMInt10Impl. For
            // "12345": (1 + 3 + 5) + 2 × (2 + 4) = 21, remainder 1, result "9". A remainder of 0
            // gives "0" rather than 10.
            long lChkDigit = getOddDigitSum(sData) + 2 * getEvenDigitSum(sData);
            lChkDigit %= 10L;
            if (lChkDigit == 0L)
                sRetVal.append(lChkDigit);
            else
                sRetVal.append(10L - lChkDigit);
            if (cat.isDebugEnabled()) {
                cat.debug("Returning Check Digit : " + sRetVal.toString());
            }
        } catch (Exception ex) {
            throw new YFCException(ex);
        }
        finally {
	        cat.endTimer("getCheckDigit inside YDMUPSImpl");
        }
        return sRetVal.toString();
    }

    /**
     * Sums the characters at indexes 0, 2, 4 and so on, each less 48, the code of '0'. An empty
     * string gives 0.
     */
    private long getOddDigitSum(String sData) {
        long lSum = 0L;
        for (int i = 0; i < sData.length();) {
            cat.debug("sData : " + lSum);
            cat.debug("sData.charAt(i): " + sData.charAt(i));
            lSum += sData.charAt(i) - 48;
            i += 2;
        }

        cat.debug("getOddDigitSum : " + lSum);
        return lSum;
    }

    /**
     * Sums indexes 1, 3, 5 and so on, so an empty or one-character string gives 0.
     */
    private long getEvenDigitSum(String sData) {
        long lSum = 0L;
        for (int i = 1; i < sData.length();) {
            cat.debug("sData : " + lSum);
            cat.debug("sData.charAt(i): " + sData.charAt(i));
            lSum += sData.charAt(i) - 48;
            i += 2;
        }

        cat.debug("getEvenDigitSum : " + lSum);
        return lSum;
    }

}
