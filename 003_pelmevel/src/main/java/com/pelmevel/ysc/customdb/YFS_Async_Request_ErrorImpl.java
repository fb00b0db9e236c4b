/*
 * Subclasses YFS_Async_Request_Error without adding members, so all behavior is inherited
 * unchanged.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Async_Request_Error;

public class YFS_Async_Request_ErrorImpl extends YFS_Async_Request_Error {  
    
        
}
