package com.pelmevel.ycp.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 *  This interface should be used to customize the "beforeCreateNegotiation" method in YCPCommonCodePP API from the Configurator.
 * This operation is invoked when "createNegotiation" method is called.
 * Note: Create a file called YCPBeforeCreateNegotiationUE under the com.pelmevel.ycp.japi.ue package of ycp JAR.
 * 
 */
public interface YCPBeforeCreateNegotiationUE {
    /**
     * Receives the input document and returns the one to use. Throwing YFSUserExitException fails
     * the call.
     */
    public Document beforeCreateNegotiation(YFSEnvironment oEnvironment,Document oUEInputXML) throws YFSUserExitException;
}
