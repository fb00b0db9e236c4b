/*
 * Fills the check digit role where no digit is used: the input document is never read, and every
 * call returns a single space.
 */
package com.pelmevel.ydm.business.pro;

import com.pelmevel.shared.ydm.YDMCheckDigitInterface;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;

public class YDMNoCheckDigitImpl implements YDMCheckDigitInterface {
    private static final YFCLogCategory cat = YFCLogCategory.instance(YDMNoCheckDigitImpl.class);

    public String getCheckDigit(YFCDocument inDoc) {
        cat.beginTimer("getCheckDigit inside YDMNoCheckDigitImpl");
        if (cat.isDebugEnabled()) {
            cat.debug("This will not return any digit. This is a No Check Digit Dummy Impl scenario.");
        }
        cat.endTimer("getCheckDigit inside YDMNoCheckDigitImpl");
        return " ";
    }

}
