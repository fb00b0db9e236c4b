/*
 * Adjusts a monitoring form when it opens: the tab at index 1 of its tabbed pane is disabled when
 * that tab's title matches the localized Milestones string.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.wf.ui.screens.forms.YCPMonitoring;
import com.pelmevel.yfc.core.YFCObject;

public class VASMonitoringDetailsBehavior extends YCPDetailsBehavior
{
    private YCPMonitoring myForm=null;
  
    public   void setDefaults() {
        myForm= (YCPMonitoring)getForm();
        String title = myForm.tbpMonitoring.getTitleAt(1);
        if(YFCObject.equals(getString("Milestones"), title))
        	myForm.tbpMonitoring.setEnabledAt(1, false);
    }
}
