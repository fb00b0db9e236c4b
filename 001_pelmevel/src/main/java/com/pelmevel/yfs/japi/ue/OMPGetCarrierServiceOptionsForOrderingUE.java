/*
 * Declares one hook that takes the environment and an input XML document and returns a carrier
 * service options document, failing with YFSUserExitException.
 */
package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * This is the BeanShell wrapper of GetCarrierServiceOptionsForOrdering<br>
 */
public interface OMPGetCarrierServiceOptionsForOrderingUE {


public Document getCarrierServiceOptionsForOrdering(YFSEnvironment env, Document inXML) throws YFSUserExitException;

}
