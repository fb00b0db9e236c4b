/*
 * Abstract entity type that adds no members to YFS_Opportunity_ExtensionBase.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Opportunity_ExtensionBase;

public abstract class YFS_Opportunity_Extension extends
        YFS_Opportunity_ExtensionBase {
    
}
