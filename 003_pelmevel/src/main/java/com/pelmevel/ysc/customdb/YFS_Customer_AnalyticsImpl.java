/*
 * Customer analytics row with no behavior beyond its base class.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Customer_Analytics;

public class YFS_Customer_AnalyticsImpl extends YFS_Customer_Analytics {

}
