/*
 * Subclasses YPM_Promotion_Usage_HBase with no added members, so every behavior comes from that
 * base class.
 */
package com.pelmevel.ypm.customdb.history.impl;

import com.pelmevel.ypm.customdb.history.base.YPM_Promotion_Usage_HBase;

public class YPM_Promotion_Usage_HImpl extends YPM_Promotion_Usage_HBase{
}
