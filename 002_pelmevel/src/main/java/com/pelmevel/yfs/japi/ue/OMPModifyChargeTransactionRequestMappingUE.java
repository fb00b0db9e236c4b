package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * This user exit lets the charge transaction request mapping be changed before it is used.
 */
public interface OMPModifyChargeTransactionRequestMappingUE {

    /**
     * Modify charge transaction request mapping
     * 
     * @param env YFSEnvironment object
     * @param inDoc, Input xml
     * @return output xml
     * @throws YFSUserExitException Exception with error code and description
     */
    Document modifyChargeTransactionRequestMapping(YFSEnvironment env, Document inDoc) throws YFSUserExitException;

}
