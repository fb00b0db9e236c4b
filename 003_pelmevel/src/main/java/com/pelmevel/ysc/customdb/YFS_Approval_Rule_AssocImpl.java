/*
 * Subclasses YFS_Approval_Rule_Assoc without adding members, so all behavior is inherited
 * unchanged.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Approval_Rule_Assoc;

public class YFS_Approval_Rule_AssocImpl extends YFS_Approval_Rule_Assoc {  
    
        
}
