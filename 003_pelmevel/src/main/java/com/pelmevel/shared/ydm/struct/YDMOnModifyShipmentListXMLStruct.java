/*
 * Wraps a single input document element, null until set, so it can be handed on as one object.
 */
package com.pelmevel.shared.ydm.struct;

import com.pelmevel.yfc.dom.YFCElement;

public class YDMOnModifyShipmentListXMLStruct {

    private YFCElement oInpDocElem = null;
    public YFCElement getInpDocElem() {
        return oInpDocElem;
    }
    public void setInpDocElem( YFCElement oInpDocElem ) {
        this.oInpDocElem = oInpDocElem;
    }
}
