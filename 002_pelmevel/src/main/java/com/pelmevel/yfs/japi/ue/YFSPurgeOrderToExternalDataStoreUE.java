/*
 * Declares one callback that takes an environment and a DOM document and returns a document.
 */
package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface YFSPurgeOrderToExternalDataStoreUE {
  /**
   * Implementations report failure by throwing YFSUserExitException rather than returning a
   * document.
   */
  Document purgeOrderToExternalDataStore(
      YFSEnvironment env,
      Document inDoc
  ) throws YFSUserExitException;
}
