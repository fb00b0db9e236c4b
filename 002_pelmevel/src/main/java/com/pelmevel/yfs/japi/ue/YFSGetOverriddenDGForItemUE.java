/*
 * A single method maps an environment and input DOM document to an output document.
 */
package com.pelmevel.yfs.japi.ue;

public interface YFSGetOverriddenDGForItemUE {
    public org.w3c.dom.Document getOverriddenDGForItem(com.pelmevel.yfs.japi.YFSEnvironment env,org.w3c.dom.Document inXML)throws com.pelmevel.yfs.japi.YFSUserExitException ;
}
