package com.pelmevel.interop.japi;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSException;

import java.rmi.RemoteException;

import org.w3c.dom.Document;

/**
 * The API client: calls an API or a flow (service) by name on an input document, in the
 * environment given.
 */
public interface YIFApi {

	/**
	 * An environment for the user and program named by the userId and progId attributes of the
	 * document's root.
	 */
	public YFSEnvironment createEnvironment(Document environmentDoc) throws YFSException, RemoteException;

	/**
	 * Runs in the caller's environment; committing is left to the caller.
	 */
	public Document invoke(YFSEnvironment env, String apiName, Document input) throws YFSException, RemoteException;

	/**
	 * Steps run in order, each on the previous step's output.
	 */
	public Document executeFlow(YFSEnvironment env, String flowName, Document input) throws YFSException, RemoteException;

	/**
	 * Same as invoke with getTransactionList.
	 */
	public Document getTransactionList(YFSEnvironment env, Document input) throws YFSException, RemoteException;

	public Document getShipNodeList(YFSEnvironment env, Document input) throws YFSException, RemoteException;
}
