package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * This user exit manages the associations of a return order.
 */
public interface OMPReturnOrderAssociationUE {

    /**
     * manageReturnOrderAssociation
     * 
     * @param env YFSEnvironment object
     * @param inDoc, Input xml
     * @return output xml
     * @throws YFSUserExitException Exception with error code and description
     */
    Document manageReturnOrderAssociation(YFSEnvironment env, Document inDoc) throws YFSUserExitException;
}
