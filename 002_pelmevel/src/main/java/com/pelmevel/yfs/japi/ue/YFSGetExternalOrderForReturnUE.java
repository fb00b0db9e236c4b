package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * This user exit fetches an order kept outside the system so a return can be made against it.
 */
public interface YFSGetExternalOrderForReturnUE {

    /**
     * Gets an external order for a return.
     * 
     * @param env YFSEnvironment object
     * @param inDoc Input xml
     * @return output xml
     * @throws YFSUserExitException Exception with error code and description
     */
    Document getExternalOrderForReturn(YFSEnvironment env, Document inDoc) throws YFSUserExitException;

}
