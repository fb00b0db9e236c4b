/*
 * Pairs an input document with an output document so one object carries a request and its result;
 * both start null.
 */
package com.pelmevel.shared.ydm.struct;

import com.pelmevel.yfc.dom.YFCDocument;

public class YDMGetNodeInventoryStruct {

    private YFCDocument inputDoc;
    private YFCDocument outputDoc;

    public void setInputDocument( YFCDocument oDoc ) {
        inputDoc = oDoc;
    }

    public YFCDocument getInputDocument() {
        return inputDoc;
    }

    public void setOutputDocument( YFCDocument oDoc ) {
        outputDoc = oDoc;
    }

    public YFCDocument getOutputDocument() {
        return outputDoc;
    }
}
