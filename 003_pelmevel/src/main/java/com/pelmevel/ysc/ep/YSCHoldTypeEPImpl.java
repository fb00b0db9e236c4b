/*
 * Normalizes and guards the hold level of a hold type read from XML. For the ORDER_FULFILLMENT
 * process type, a void or unknown level is set to ORDER, so only ORDER and ORDER_LINE remain
 * possible. For an existing ORDER_FULFILLMENT hold type whose HoldLevel changed from a non-void
 * old value, the change is rejected with YCP80_00013.
 */
package com.pelmevel.ysc.ep;

import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.YFCEPReadXMLContent;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

public class YSCHoldTypeEPImpl implements YCPExtension {

  public YSCHoldTypeEPImpl() {
  }

  public void contribute(YFSContext oEnv, String extensionPoint,
      Object context) {

    YFCEPReadXMLContent content = (YFCEPReadXMLContent) context;
    YFS_Hold_Type entity = (YFS_Hold_Type) (Object) content.entity;

    if (YFCCommon.equals(entity.getBase_Process_Type_Key(), "ORDER_FULFILLMENT")) {
      if (YFCCommon.isVoid(entity.getHold_Level())) {
        entity.setHold_Level("ORDER");

      } else if (!YFCCommon.equals(entity.getHold_Level(), "ORDER")
          && !YFCCommon.equals(entity.getHold_Level(), "ORDER_LINE")) {
        entity.setHold_Level("ORDER");
      }
    }
    
    // This check runs after the normalization above, so it sees the normalized level. For example,
    // an existing hold type moving from ORDER to ORDER_LINE throws, while one whose old level was
    // void may take a new level.
    if (!entity.isNewRecord() && entity.hasAttributeChanged("", "HoldLevel")) {
      if (YFCCommon.equals(entity.getBase_Process_Type_Key(), "ORDER_FULFILLMENT")
          && !(YFCCommon.isVoid((Object) entity.getOldValue("HoldLevel")))) {
        YFCException ex = new YFCException("YCP80_00013");
        ex.setAttribute("HoldType", entity.getHold_Type());
        ex.setAttribute("HoldLevel", entity.getHold_Level());
        throw ex;
      }
    }
  }

}
