/*
 * Computes a mod 11 check character from the CurrentProNo attribute as 11 minus the number's
 * remainder mod 11.
 */
package com.pelmevel.ydm.business.pro;

import com.pelmevel.shared.ydm.YDMCheckDigitInterface;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

public class YDMMode11Impl implements YDMCheckDigitInterface {
    private static YFCLogCategory cat = YFCLogCategory.instance(YDMMode11Impl.class);

    public String getCheckDigit(YFCDocument inDoc) {
        cat.beginTimer("getCheckDigit inside YDMMode11Impl");
        StringBuffer sRetVal = new StringBuffer();
        try {
            String sData = inDoc.getDocumentElement().getAttribute("CurrentProNo");
            sData = sData.trim();
            // A remainder of 0 gives 11, which is written as "0", and a remainder of 1 gives 10,
            // which is written as "X". For 1234567 the remainder is 4, so the result is "7". A
            // value that cannot be parsed as a long ends in YFCException.
            Long lTempData = new Long(sData);
            long lData = lTempData % 11L;
            lData = 11L - lData;
            if (lData >= 11L)
                sRetVal.append(0);
            else
                if (lData == 10L)
                    sRetVal.append("X");
                else
                    sRetVal.append(lData);
            if (cat.isDebugEnabled()) {
                cat.debug("returning check digit value : " + sRetVal.toString());
            }
        } catch (Exception ex) {
            throw new YFCException(ex);
        }
        finally {
	        cat.endTimer("getCheckDigit inside YDMMode11Impl");
        }
        return sRetVal.toString();
    }

}
