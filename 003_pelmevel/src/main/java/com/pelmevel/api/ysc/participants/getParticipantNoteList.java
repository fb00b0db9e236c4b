/*
 * Declares getParticipantNoteList; implementations receive the YFSEnvironment and the request
 * Document and return a Document.
 */
package com.pelmevel.api.ysc.participants;

public interface getParticipantNoteList 	{

	public org.w3c.dom.Document getParticipantNoteList(com.pelmevel.yfs.japi.YFSEnvironment env,
			org.w3c.dom.Document inDocument) throws com.pelmevel.yfs.japi.YFSException, java.rmi.RemoteException;
}
