package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * This user exit validates a planned refund and reports its result as XML.
 */
public interface OMPValidatePlannedRefundUE {

    /**
     * validatePlannedRefund
     * 
     * @param env YFSEnvironment object
     * @param inDoc, Input xml
     * @return output xml
     * @throws YFSUserExitException Exception with error code and description
     */
    Document validatePlannedRefund(YFSEnvironment env, Document inDoc) throws YFSUserExitException;

}
