/*
 * An abstract subclass of YFS_Sync_SubscriptionBase that adds no members.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Sync_SubscriptionBase;

public abstract class YFS_Sync_Subscription extends YFS_Sync_SubscriptionBase{

}
