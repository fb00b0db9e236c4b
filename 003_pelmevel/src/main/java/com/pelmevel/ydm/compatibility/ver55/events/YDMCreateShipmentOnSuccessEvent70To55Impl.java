package com.pelmevel.ydm.compatibility.ver55.events;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCEventSupport;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;

/**
 * @see com.pelmevel.ycp.bcsupport.YCPBCEventSupport
 * 
 * This class will allow you to convert the input document received from an
 * event of 7.0 to the input data expected by the event's daemon for version
 * 5.5. It also allows you to modify the input template(Service input model for
 * an event) for the daemon.
 */
public class YDMCreateShipmentOnSuccessEvent70To55Impl implements YCPBCEventSupport {

    /**
     * This is the log category that you may use to generate logs.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(YDMCreateShipmentOnSuccessEvent70To55Impl.class.getName());    
    
    public Object convertData(YFSContext ctx, Object inData) {
        // The event data must be a String or null. Any other type throws ClassCastException, and
        // null is passed through as null.
        return ((String)inData);
    }

    public YFCDocument convertTemplate(YFSContext ctx, YFCDocument inDoc) {        
        // The template is returned as the same instance, with no change.
        return inDoc;
    }
}
