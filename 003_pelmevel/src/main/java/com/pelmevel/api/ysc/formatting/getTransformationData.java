/*
 * Declares getTransformationData, which takes a YFSEnvironment and an input Document and returns a
 * Document, or throws YFSException or RemoteException.
 */
package com.pelmevel.api.ysc.formatting;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSException;

import java.rmi.RemoteException;

import org.w3c.dom.Document;

public interface getTransformationData 	{

		/**
		 * Implementing classes inherit this constant without declaring it.
		 */
		public static final String COPYRIGHT = "Copyright Example Vendor 2011."; 

		public Document getTransformationData(YFSEnvironment env, Document inDocument) 
				throws YFSException, RemoteException;
	}
