/*
 * Contract for address checks: it takes a context string and address XML and returns XML.
 */
package com.pelmevel.yfs.japi;

public interface YFSAddressVerifier {

   public String verifyAddress(String context,String inXML) throws Exception;

}
