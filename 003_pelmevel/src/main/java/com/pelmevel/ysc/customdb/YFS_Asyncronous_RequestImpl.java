/*
 * Subclasses YFS_Asyncronous_Request without adding members, so all behavior is inherited
 * unchanged.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Asyncronous_Request;

public class YFS_Asyncronous_RequestImpl extends YFS_Asyncronous_Request {  
    
        
}
