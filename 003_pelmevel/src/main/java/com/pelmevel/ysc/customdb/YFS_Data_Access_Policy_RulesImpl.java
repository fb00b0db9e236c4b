/*
 * Data access policy rules record that adds only a log category field to its superclass.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Data_Access_Policy_Rules;
import com.pelmevel.yfc.log.YFCLogCategory;

public class YFS_Data_Access_Policy_RulesImpl extends YFS_Data_Access_Policy_Rules
{

    YFCLogCategory _cat = YFCLogCategory.instance(YFS_Data_Access_Policy_RulesImpl.class);
    
}
