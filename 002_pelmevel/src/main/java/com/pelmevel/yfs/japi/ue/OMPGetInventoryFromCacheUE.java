package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * This user exit supplies inventory availability from a cache instead of a live lookup.
 */
public interface OMPGetInventoryFromCacheUE {

    /**
     * getInventoryFromCache() method to provide Inventory availability from a cache.
     * 
     * @param env YFSEnvironment object
     * @param inDoc, Input xml
     * @return output xml
     * @throws YFSUserExitException Exception with error code and description
     */
    Document getInventoryFromCache(YFSEnvironment env, Document inDoc) throws YFSUserExitException;

}
