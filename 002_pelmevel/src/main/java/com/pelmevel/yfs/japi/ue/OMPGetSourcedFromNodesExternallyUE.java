package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * This user exit lets an external implementation choose the nodes that sourcing uses.
 */
public interface OMPGetSourcedFromNodesExternallyUE {
	
	/**
	 * This service provides an interface for implementation used to identify nodes
	 * from which sourcing should be done.
	 * @param envCtxt YFSEnvironment object
	 * @param inDoc Input xml
	 * @return output xml
	 * @throws YFSUserExitException Exception with error code and description
	 */
	public Document getSourcedFromNodesExternally(YFSEnvironment envCtxt, Document inDoc)throws YFSUserExitException;

}
