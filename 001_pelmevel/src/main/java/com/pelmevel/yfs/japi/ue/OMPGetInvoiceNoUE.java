package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * The implementation receives the invoice document and must return a document that holds the
 * invoice number.
 */
public interface OMPGetInvoiceNoUE {
	/**
	 * The purpose of this interface is to define the return type of the method   getInvoiceNo()
	 **/
    
    public Document  getInvoiceNo(YFSEnvironment env,Document invoice) throws YFSUserExitException;
 
}
