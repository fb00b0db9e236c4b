/*
 * Abstract subclass of YFS_Async_Request_ErrorBase adding no members of its own.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Async_Request_Error extends
		com.pelmevel.shared.dbclasses.YFS_Async_Request_ErrorBase {

}
