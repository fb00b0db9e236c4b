/*
 * Abstract pickup day entity that adds the YSCEffectivePeriod contract to its base, plus one
 * string constant shared by all instances.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Node_Service_Pickup_DowBase;
import com.pelmevel.shared.ysc.util.YSCEffectivePeriod;

public abstract class YFS_Node_Service_Pickup_Dow extends
        YFS_Node_Service_Pickup_DowBase implements YSCEffectivePeriod {

    public static final String EFFECTIVE_PERIOD_TYPE_NOTIFICATION_TIME = ""; //$NON-NLS-1$
}
