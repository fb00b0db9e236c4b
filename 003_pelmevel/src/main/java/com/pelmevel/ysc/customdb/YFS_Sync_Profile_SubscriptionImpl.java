/*
 * Empty subclass of YFS_Sync_Profile_Subscription; all behavior is inherited unchanged.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Sync_Profile_Subscription;

public class YFS_Sync_Profile_SubscriptionImpl extends
		YFS_Sync_Profile_Subscription {
}
