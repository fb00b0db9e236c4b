package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * This user exit returns corrections to the chosen sourcing nodes.
 */
public interface OMPGetSourcingCorrectionsUE {

    /**
     * Hook to get the sourcing node corrections
     * 
     * @param env YFSEnvironment object
     * @param inDoc, Input xml
     * @return output xml
     * @throws YFSUserExitException Exception with error code and description
     */
    Document getSourcingCorrections(YFSEnvironment env, Document inDoc) throws YFSUserExitException;

}
