/*
 * Order demand helper that feeds the order header database home into the default demand logic it
 * inherits.
 */
package com.pelmevel.ysc.business.resourceplanning.helper.order;

import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.ysc.business.resourceplanning.helper.common.YSCRPDefaultDemandHelper;

public class YSCRPOrderDemandHelper extends YSCRPDefaultDemandHelper
{
   public YFCEntityDBHome getDBHomeInstance () {
     return YFS_Order_HeaderDBHome.getInstance ();
   }
}
