/*
 * Computes a check digit from the CurrentProNo attribute as the number mod 11.
 */
package com.pelmevel.ydm.business.pro;

import com.pelmevel.shared.ydm.YDMCheckDigitInterface;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

public class YDMTSU11Impl implements YDMCheckDigitInterface {
    private static final YFCLogCategory cat = YFCLogCategory.instance(YDMTSU11Impl.class);

    public String getCheckDigit(YFCDocument inDoc) {
        cat.beginTimer("getCheckDigit inside YDMTSU11Impl");
        StringBuffer sRetVal = new StringBuffer();
        try {
            String sData = inDoc.getDocumentElement().getAttribute("CurrentProNo");
            sData = sData.trim();
            cat.debug("sData : " + sData);
            Long lTempData = new Long(sData);
            long lData = lTempData;
            // Remainders 0 to 9 are written as that digit, and a remainder of 10 is written as a
            // single space. For 1234567 the result is "4", and for 21 it is " ". A value that
            // cannot be parsed as a long ends in YFCException.
            long lChkDigit = lData % 11L;
            if (lChkDigit < 10L)
                sRetVal.append(lChkDigit);
            else
                sRetVal.append(" ");
            if (cat.isDebugEnabled()) {
                cat.debug("Returning Check Digit : " + sRetVal.toString());
            }
        } catch (Exception ex) {
            throw new YFCException(ex);
        }
        finally {
	        cat.endTimer("getCheckDigit inside YDMTSU11Impl");
        }
        return sRetVal.toString();
    }

}
