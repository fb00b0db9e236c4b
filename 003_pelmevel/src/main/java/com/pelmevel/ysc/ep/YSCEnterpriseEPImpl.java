/*
 * Normalizes two enterprise flags as the enterprise is read from XML. Any value of
 * Use_Default_Distribution or Use_Default_Order_Status_Rules other than exactly Y or N, including
 * a void one, is replaced with N. The comparison is case-sensitive, so y becomes N.
 */
package com.pelmevel.ysc.ep;

import com.pelmevel.shared.dbi.YFS_Enterprise;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.YFCEPReadXMLContent;

public class YSCEnterpriseEPImpl implements YCPExtension {

  public YSCEnterpriseEPImpl() {
  }

  public void contribute(YFSContext oEnv, String extensionPoint,
      Object context) {

    YFCEPReadXMLContent content = (YFCEPReadXMLContent) context;
    YFS_Enterprise entity = (YFS_Enterprise) (Object) content.entity;

    
    if(!("Y".equals(entity.getUse_Default_Distribution()) || "N".equals(entity.getUse_Default_Distribution()))) {
      entity.setUse_Default_Distribution("N");
    }

    if(!("Y".equals(entity.getUse_Default_Order_Status_Rules()) || "N".equals(entity.getUse_Default_Order_Status_Rules()))) {
      entity.setUse_Default_Order_Status_Rules("N");
    }
    
  }
}
