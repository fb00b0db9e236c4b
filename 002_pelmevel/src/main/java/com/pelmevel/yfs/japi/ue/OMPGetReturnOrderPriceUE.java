package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * User exit to get the price of a return order.
 */
public interface OMPGetReturnOrderPriceUE {

    /**
     * Returns the price for a return order.
     * 
     * @param env YFSEnvironment object
     * @param inDoc, Input xml
     * @return output xml
     * @throws YFSUserExitException Exception with error code and description
     */
    Document getReturnOrderPrice(YFSEnvironment env, Document inDoc) throws YFSUserExitException;
}
