/*
 * Validates a carrier extension record when it is read from XML, after the parent class has loaded
 * the element. The SCAC key must be present and must exist, and the record type must be
 * ENTERPRISE, BUYER or SUPPLIER. The record key must exist as a ship node for SUPPLIER, or as an
 * organization for the other two. Each failure throws YFCException.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_SCACDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_SCAC;
import com.pelmevel.shared.dbi.YFS_SCAC_Ex;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCErrorDetails;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

public class YFS_SCAC_ExImpl extends YFS_SCAC_Ex implements YFSAPILiterals, YFSErrors, YFSConsts {

  @Override
  public YFS_SCAC_Ex readXML(YFCElement element) {
    // The parent element's IgnoreShipnodeValidationForSCACEx attribute, default "N", controls
    // whether a missing record-key row is an error; with no parent element the default stands.
    String sIgnoreShipnodeValidationForSCACEx = "N";

    YFS_SCAC_Ex oScacEx = super.readXML(element);
    YFCElement pelement = element.getParentElement();
    if (pelement != null) {
      sIgnoreShipnodeValidationForSCACEx =
          pelement.getAttribute("IgnoreShipnodeValidationForSCACEx", "N");
    }

    // validate SCAC
    if (YFCUtils.isVoid(getScac_Key())) {
      YFCErrorDetails oError = new YFCErrorDetails("YFS10364", "SCACEx:SCACKey");
      throw new YFCException(oError);
    }

    // Existence is checked by primary key; a missing row puts the table name and the key into the
    // error buffer.
    YFS_SCAC oSCAC = YFS_SCACDBHome.getInstance().selectWithPK(getDBContext(), getScac_Key());
    if (oSCAC == null) {
      YFCDataBuf buff = new YFCDataBuf();
      buff.append("Table", "YFS_SCAC");
      buff.append("SCACEx:SCACKey", getScac_Key());
      throw new YFCException("YFS10145", buff.toString());
    }

    // validate record type
    if (!YFCUtils.equals(getRecord_Type(), "ENTERPRISE")
        && !YFCUtils.equals(getRecord_Type(), "BUYER")) {
      if (!YFCUtils.equals(getRecord_Type(), "SUPPLIER")) {
        YFCErrorDetails oError =
            new YFCErrorDetails("YFS10364", "SCACEx:RecordType");
        throw new YFCException(oError);
      }
    }

    // validate record key
    if (!YFCUtils.equals(getRecord_Type(), "ENTERPRISE")
        && !YFCUtils.equals(getRecord_Type(), "BUYER")) {
      if (YFCUtils.equals(getRecord_Type(), "SUPPLIER")) {
        YFS_Ship_Node oShipNode =
            YFS_Ship_NodeDBHome.getInstance().selectWithPK(getDBContext(), getRecord_Key());
        if (oShipNode == null) {
          // Only "N", in any case, raises the error; "Y" or any other value, such as "X", lets a
          // missing ship node through. The organization check below uses the same flag.
          if (sIgnoreShipnodeValidationForSCACEx.equalsIgnoreCase("N")) {
            YFCDataBuf buff = new YFCDataBuf();
            buff.append("Table", "YFS_Ship_Node");
            buff.append("SCACEx:RecordKey", getRecord_Key());
            throw new YFCException("YFS10145", buff.toString());
          }
        }
      }
    } else {
      YFS_Organization oOrg =
          YFS_OrganizationDBHome.getInstance().selectWithPK(getDBContext(), getRecord_Key());
      if (oOrg == null) {
        if (sIgnoreShipnodeValidationForSCACEx.equalsIgnoreCase("N")) {
          YFCDataBuf buff = new YFCDataBuf();
          buff.append("Table", "YFS_Organization");
          buff.append("SCACEx:RecordKey", getRecord_Key());
          throw new YFCException("YFS10145", buff.toString());
        }
      }
    }
    return oScacEx;
  }
}
