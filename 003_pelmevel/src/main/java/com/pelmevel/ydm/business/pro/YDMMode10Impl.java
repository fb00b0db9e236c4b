/*
 * Computes a mod 10 check digit from the CurrentProNo attribute. The digits at indexes 0, 2, 4 and
 * so on are weighted by three and the others by one.
 */
package com.pelmevel.ydm.business.pro;

import com.pelmevel.shared.ydm.YDMCheckDigitInterface;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

public class YDMMode10Impl implements YDMCheckDigitInterface {
    private static YFCLogCategory cat = YFCLogCategory.instance(YDMMode10Impl.class);

    public String getCheckDigit(YFCDocument inDoc) {
        cat.beginTimer("getCheckDigit inside YDMMode10Impl");
        StringBuffer sRetVal = new StringBuffer();
        try {
            String sData = inDoc.getDocumentElement().getAttribute("CurrentProNo");
            sData = sData.trim();
            cat.debug("sData : " + sData);
            // The result is the weighted sum's last digit, with no complement taken. For "12345":
            // 3 × (1 + 3 + 5) + (2 + 4) = 33, giving "3". An empty string gives "0".
            long lChkDigit = 3 * getOddDigitSum(sData) + getEvenDigitSum(sData);
            lChkDigit %= 10L;
            sRetVal.append(lChkDigit);
            if (cat.isDebugEnabled()) {
                cat.debug("returning check digit value : " + sRetVal.toString());
            }
        } catch (Exception ex) {
            throw new YFCException(ex);
        } finally {
			cat.endTimer("getCheckDigit inside YDMMode10Impl");
		}
        return sRetVal.toString();
    }

    /**
     * Reads indexes 0, 2, 4 and so on, turning each character into a value by subtracting 48, the
     * code of '0'. Non-digit characters are not rejected.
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
     * Reads indexes 1, 3, 5 and so on, so a string shorter than two characters gives 0.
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
