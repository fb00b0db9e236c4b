/*
 * Details screen behavior that declares a demand type form field but adds no logic of its own.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.pm.ui.screens.forms.YCPInventoryDemandTypeDtl;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;

public class YCPInvAvailSafetyFactorBehavior extends YCPDetailsBehavior {

    YCPInventoryDemandTypeDtl myForm = null;
	
    
}
