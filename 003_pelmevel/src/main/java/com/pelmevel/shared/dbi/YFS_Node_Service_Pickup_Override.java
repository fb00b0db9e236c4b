/*
 * Abstract entity type that adds no members to YFS_Node_Service_Pickup_OverrideBase.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Node_Service_Pickup_OverrideBase;

public abstract class YFS_Node_Service_Pickup_Override extends
        YFS_Node_Service_Pickup_OverrideBase {

}
