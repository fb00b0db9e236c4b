/*
 * Computes a check digit from the CurrentProNo attribute as the number mod 7, which is 0 to 6 for
 * a non-negative number.
 */
package com.pelmevel.ydm.business.pro;

import com.pelmevel.shared.ydm.YDMCheckDigitInterface;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

public class YDMNWTP7Impl implements YDMCheckDigitInterface {
    private static final YFCLogCategory cat = YFCLogCategory.instance(YDMNWTP7Impl.class);

    public String getCheckDigit(YFCDocument inDoc) {
        cat.beginTimer("getCheckDigit inside YDMNWTP7Impl");
        StringBuffer sRetVal = new StringBuffer();
        try {
            String sData = inDoc.getDocumentElement().getAttribute("CurrentProNo");
            sData = sData.trim();
            cat.debug("sData : " + sData);
            // The whole trimmed value is parsed as a long, so a non-numeric value or one beyond
            // the long range ends in YFCException. For 1234567: 7 × 176,366 = 1,234,562, which
            // leaves "5".
            Long lTempData = new Long(sData);
            long lData = lTempData;
            long lChkDigit = lData % 7L;
            sRetVal.append(lChkDigit);
            if (cat.isDebugEnabled()) {
                cat.debug("Returning Check Digit : " + sRetVal.toString());
            }
        } catch (Exception ex) {
            throw new YFCException(ex);
        }
        finally {
	        cat.endTimer("getCheckDigit inside YDMNWTP7Impl");
        }
        return sRetVal.toString();
    }

}
