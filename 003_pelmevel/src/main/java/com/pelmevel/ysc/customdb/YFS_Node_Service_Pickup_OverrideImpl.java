/*
 * Declares a subclass that adds nothing and inherits all its behavior from its parent entity
 * class.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Node_Service_Pickup_Override;

public class YFS_Node_Service_Pickup_OverrideImpl extends
        YFS_Node_Service_Pickup_Override {

}
