/*
 * Computes a mod 7 check digit from the CurrentProNo attribute of the input document's root
 * element and returns it as a string.
 */
package com.pelmevel.ydm.business.pro;

import com.pelmevel.shared.ydm.YDMCheckDigitInterface;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

public class YDMCWC7Impl implements YDMCheckDigitInterface {
    private static final YFCLogCategory cat = YFCLogCategory.instance(YDMCWC7Impl.class);

    /**
     * The first three digits, weighted by 10,000,000, 1,000,000 and 100,000, are added to the
     * whole number, and the sum is taken mod 7. For "1234567": 12,300,000 + 1,234,567 =
     * 13,534,567, which leaves 4. Input under three characters, or not parseable as a long, ends
     * in YFCException.
     */
    public String getCheckDigit(YFCDocument inDoc) {
        cat.beginTimer("getCheckDigit inside YDMCWC7Impl");
        StringBuffer sRetVal = new StringBuffer();
        try {
            String sData = inDoc.getDocumentElement().getAttribute("CurrentProNo");
            sData = sData.trim();
            cat.debug("sData : " + sData);
            Long lTempData = new Long(sData);
            long lData = lTempData;
            long lSum = (sData.charAt(0) - 48) * 10000000 + (sData.charAt(1) - 48) * 1000000 + (sData.charAt(2) - 48) * 100000;
            lSum += lData;
            long lChkDigit = lSum % 7L;
            sRetVal.append(lChkDigit);
            if (cat.isDebugEnabled()) {
                cat.debug("Returning Check Digit : " + sRetVal.toString());
            }
        } catch (Exception ex) {
            throw new YFCException(ex);
        }
        finally {
	        cat.endTimer("getCheckDigit inside YDMCWC7Impl");
        }
        return sRetVal.toString();
    }

}
