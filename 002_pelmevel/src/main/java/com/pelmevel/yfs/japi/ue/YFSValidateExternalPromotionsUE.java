package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * This user exit validates promotions that are defined outside the system.
 */
public interface YFSValidateExternalPromotionsUE {

    /**
     * Validates external promotions.
     * 
     * @param env YFSEnvironment object
     * @param inXML, Input xml
     * @return output xml
     * @throws YFSUserExitException Exception with error code and description
     */
	Document validateExternalPromotions(YFSEnvironment env, Document inXML) throws YFSUserExitException;

}
