/*
 * After the inherited defaults are applied, the second tab of tabDistributionRules is enabled only
 * when the detail element's ItemGroupCode equals PROD. For any other code it is disabled.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.pm.ui.screens.forms.YCPDistributionRuleDtl;

public class YCPProductDistributionRuleDtlBehavior extends YCPDistributionRuleDtlBehavior
{
    
        YCPDistributionRuleDtl myForm = null;

        public void setDefaults()
        {
            super.setDefaults();
            myForm = (YCPDistributionRuleDtl) getForm();
            if(getDetailModelElement().getAttribute("ItemGroupCode").equals("PROD"))
            {
                myForm.tabDistributionRules.setEnabledAt(1, true);
            }
            else
            {
                myForm.tabDistributionRules.setEnabledAt(1, false);
            }
        }
}
