/*
 * Computes a check digit from the CurrentProNo attribute. The digits at indexes 0, 2, 4 and so on
 * are weighted by two and the rest by one, and the result is the tens complement of the sum's last
 * digit.
 */
package com.pelmevel.ydm.business.pro;

import com.pelmevel.shared.ydm.YDMCheckDigitInterface;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

public class YDMInt10Impl implements YDMCheckDigitInterface {
    private static final YFCLogCategory cat = YFCLogCategory.instance(YDMInt10Impl.class);

    public String getCheckDigit(YFCDocument inDoc) {
        long lChkDigit;
        cat.beginTimer("getCheckDigit inside YDMInt10Impl");
        StringBuffer sRetVal = new StringBuffer();
        try {
            String sData = inDoc.getDocumentElement().getAttribute("CurrentProNo");
            sData = sData.trim();
            cat.debug("sData : " + sData);
            // The weight of two multiplies the whole sum, not each digit. For "12345": 2 × (1 + 3
            // + 5) + (2 + 4) = 24, remainder 4, result "6". A remainder of 0 gives "0" instead of
            // 10, and an empty string also gives "0".
            lChkDigit = 2 * getOddDigitSum(sData) + getEvenDigitSum(sData);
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
	        cat.endTimer("getCheckDigit inside YDMInt10Impl");
        }
        return sRetVal.toString();
    }

    /**
     * Each character is turned into its digit value by subtracting 48, the code of '0'. There is
     * no check that the character is a digit.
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
     * Walks the string like getOddDigitSum but starts at index 1, so a one-character string gives
     * 0.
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
