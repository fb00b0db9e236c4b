/*
 * Computes a check digit from the last six characters of the CurrentProNo attribute. Alternate
 * positions from the end are weighted by two and one, and the result is the tens complement of the
 * sum's last digit.
 */
package com.pelmevel.ydm.business.pro;

import com.pelmevel.shared.ydm.YDMCheckDigitInterface;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

public class YDMMode7Impl implements YDMCheckDigitInterface {
    private static final YFCLogCategory cat = YFCLogCategory.instance(YDMMode7Impl.class);

    public String getCheckDigit(YFCDocument inDoc) {
        cat.beginTimer("getCheckDigit inside YDMMode7Impl");
        StringBuffer sRetVal = new StringBuffer();
        try {
            String sData = inDoc.getDocumentElement().getAttribute("CurrentProNo");
            sData = sData.trim();
            cat.debug("sData : " + sData);
            // Characters before the last six are ignored, so "99123456" gives the same digit as
            // "123456". With fewer than six characters, charAt gets a negative index, and the
            // resulting exception is rethrown wrapped in YFCException.
            int iLen = sData.length();
            long lChkDigit = 0;
            // weights the last six digits: positions from the end 1, 3, 5 twice, 2, 4, 6 once
            lChkDigit = 2 * ((sData.charAt(iLen - 1) - 48) + (sData.charAt(iLen - 3) - 48) + (sData.charAt(iLen - 5) - 48)) + (sData.charAt(iLen - 2) - 48) + (sData.charAt(iLen - 4) - 48) + (sData.charAt(iLen - 6) - 48);
            lChkDigit %= 10L;
            // A remainder of 0 yields the single digit "0". For
            // "123456": 2 × (6 + 4 + 2) + (5 + 3 + 1) = 33, and 10 − 3 = 7.
            sRetVal.append((10L - lChkDigit) % 10L);
            if (cat.isDebugEnabled()) {
                cat.debug("Returning Check Digit : " + sRetVal.toString());
            }
        } catch (Exception ex) {
            throw new YFCException(ex);
        }
        finally {
	        cat.endTimer("getCheckDigit inside YDMMode7Impl");
        }
        return sRetVal.toString();
    }

}
