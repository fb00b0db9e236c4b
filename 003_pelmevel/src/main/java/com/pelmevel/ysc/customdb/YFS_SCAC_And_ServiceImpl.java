/*
 * Static helpers that find carrier-and-service pair records and copy their codes onto XML.
 * getScacAndServiceRecord maps a SCAC code and a service code to their keys, then to the pair row.
 * getSCACandService picks the pair by primary key or by its SCAC_AND_SERVICE code, and throws when
 * a requested pair is absent. setSCACAndService calls it with attributes from an element and
 * writes the resolved SCAC and CarrierServiceCode back onto that same element.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbclasses.YFS_Carrier_ServiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_SCACDBHome;
import com.pelmevel.shared.dbclasses.YFS_SCAC_And_ServiceDBHome;
import com.pelmevel.shared.dbi.YFS_Carrier_Service;
import com.pelmevel.shared.dbi.YFS_SCAC;
import com.pelmevel.shared.dbi.YFS_SCAC_And_Service;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

public class YFS_SCAC_And_ServiceImpl extends YFS_SCAC_And_Service
    implements YFSAPILiterals, YFSErrors, YFSConsts {

  /**
   * Inputs are not trimmed. A code with no matching row leaves its key as an empty string, and the
   * final pair query still runs with that value.
   */
  public static YFS_SCAC_And_Service getScacAndServiceRecord(YFSContext oEnv, String sScac,
      String sServiceName) {

    PLTQueryBuilder oPLTScac = new PLTQueryBuilder();
    oPLTScac.appendWHERE().appendString("SCAC", "=", sScac);

    YFS_SCAC scacObj = YFS_SCACDBHome.getInstance().selectWithWhere(oEnv, oPLTScac);
    String sScacKey = "";
    if (null != scacObj) {
      sScacKey = scacObj.getScac_Key();
    }

    PLTQueryBuilder oPLTService = new PLTQueryBuilder();
    oPLTService.appendWHERE().appendString("CARRIER_SERVICE_CODE", "=",
        sServiceName);

    YFS_Carrier_Service serviceObj =
        YFS_Carrier_ServiceDBHome.getInstance().selectWithWhere(oEnv, oPLTService);
    String sServiceKey = "";
    if (null != serviceObj) {
      sServiceKey = serviceObj.getCarrier_Service_Key();
    }

    PLTQueryBuilder oPLTScacAndService = new PLTQueryBuilder();
    oPLTScacAndService.appendWHERE()
        .appendString("SCAC_KEY", "=", sScacKey);
    oPLTScacAndService.appendAND().appendString("CARRIER_SERVICE_KEY",
        "=", sServiceKey);

    YFS_SCAC_And_Service obj = YFS_SCAC_And_ServiceDBHome.getInstance().selectWithWhere(oEnv,
        oPLTScacAndService);
    return obj;

  }

  public static YFS_SCAC_And_Service getSCACandService(YFSContext oEnv, String scacAndService,
      String scacAndServiceKey) {
    YFS_SCAC_And_Service obj = null;

    // A non-void key wins: when both arguments are set, the SCAC_AND_SERVICE code is ignored.
    if (!YFCUtils.isVoid(scacAndServiceKey)) {
      obj = YFS_SCAC_And_ServiceDBHome.getInstance().selectWithPK(oEnv, scacAndServiceKey);
    } else if (!YFCUtils.isVoid(scacAndService)) {
      PLTQueryBuilder oPLT = new PLTQueryBuilder();
      oPLT.appendWHERE().appendString("SCAC_AND_SERVICE", "=", scacAndService);

      obj = YFS_SCAC_And_ServiceDBHome.getInstance().selectWithWhere(oEnv, oPLT);

    }

    // Because && binds tighter than ||, this returns either when both inputs are void (obj is then
    // null) or when a row was found. Otherwise, for example key "K1" with no row, YFS10240 is
    // thrown carrying both inputs as attributes.
    if (YFCUtils.isVoid(scacAndServiceKey) && YFCUtils.isVoid(scacAndService) || obj != null) {
      return obj;
    }
    YFCException ex = new YFCException("YFS10240");
    ex.setAttribute("ScacAndService", scacAndService);
    ex.setAttribute("ScacAndServiceKey", scacAndServiceKey);
    throw ex;
  }

  public static void setSCACAndService(YFSContext oEnv, YFCElement root) {

    String scacAndService = root.getAttribute("ScacAndService");
    String scacAndServiceKey = root.getAttribute("ScacAndServiceKey");

    YFS_SCAC_And_Service obj = getSCACandService(oEnv, scacAndService, scacAndServiceKey);

    // Each write is skipped if its key is null or its row is missing, so the element may get only
    // one of the two attributes. When an input was given but no pair row exists, getSCACandService
    // has already thrown.
    if (obj != null) {
      String scacKey = obj.getScac_Key();

      if (scacKey != null) {
        YFS_SCAC oScac = YFS_SCACDBHome.getInstance().selectWithPK(oEnv, scacKey);
        if (oScac != null) {
          root.setAttribute("SCAC", oScac.getScac());
        }
      }

      String serviceKey = obj.getCarrier_Service_Key();
      if (serviceKey != null) {

        YFS_Carrier_Service oService =
            YFS_Carrier_ServiceDBHome.getInstance().selectWithPK(oEnv, serviceKey);
        if (oService != null) {
          root.setAttribute("CarrierServiceCode", oService.getCarrier_Service_Code());
        }
      }
    }
  }

}
