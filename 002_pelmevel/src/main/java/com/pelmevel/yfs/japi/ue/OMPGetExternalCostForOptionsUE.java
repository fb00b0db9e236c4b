package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * This user exit returns external costs for options as an XML document.
 */
public interface OMPGetExternalCostForOptionsUE {

    /**
     * Get external cost for options
     * 
     * @param env YFSEnvironment object
     * @param inDoc, Input xml
     * @return output xml
     * @throws YFSUserExitException Exception with error code and description
     */
    Document getExternalCostForOptions(YFSEnvironment env, Document inDoc) throws YFSUserExitException;

}
