/*
 * Keeps a targeting-organization setting for a sync target next to the target record, stored
 * through YSCDataSyncManager. readXML captures TargetingOrg from the input and sets a flag. update
 * rewrites the stored relationship only when the flag is set, insertNoKeyGen records it after the
 * insert, delete removes it after the delete, and getXML reads it back into the output. Every
 * data-manager call happens after the base database operation.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Sync_Target;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.ysc.business.datasync.YSCDataSyncManager;

public class YFS_Sync_TargetImpl
    extends YFS_Sync_Target
{

  private static YFCLogCategory cat = YFCLogCategory
                                                 .instance(YFS_Sync_SubscriptionImpl.class);

  /**
   * The value and flag come from the last readXML; an input without TargetingOrg clears only the
   * flag, so the earlier value stays.
   */
  private String sTargetingOrg          = null;
  private boolean   sTargetingOrgChanged = false;

  @Override
  public YFS_Sync_Target readXML(YFCElement element)
  {

    if (element.hasAttribute("TargetingOrg")) {
      sTargetingOrg = element.getAttribute("TargetingOrg");
      sTargetingOrgChanged = true;
    }
    else {
      sTargetingOrgChanged = false;
    }
    return super.readXML(element);
  }

  /**
   * Lets callers force or suppress the relationship rewrite on the next update.
   */
  public void setTargetingOrgChanged(boolean changed)
  {
    sTargetingOrgChanged = changed;

  }

  @Override
  public void update()
  {
    cat.debug("start - update override");

    super.update();
    // Reads the stored organization, calls setTargetingOrg with a null targeting organization and
    // that old code in both positions, then stores sTargetingOrg against this target's
    // organization code.
    if (sTargetingOrgChanged) {
      String sOldOrganizationCode = YSCDataSyncManager.getTargetingOrg(
          (YFSContext) getDBContext(), getOrganization_Code(), getSync_Target_ID());
      YSCDataSyncManager.setTargetingOrg((YFSContext) getDBContext(), null,
          getSync_Target_ID(), sOldOrganizationCode, sOldOrganizationCode);
      YSCDataSyncManager.setTargetingOrg((YFSContext) getDBContext(), sTargetingOrg,
          getSync_Target_ID(), getOrganization_Code(), sOldOrganizationCode);
    }

    cat.debug("end - update override");
  }

  @Override
  public void delete()
  {
    cat.debug("start - delete override");
    // delete the target

    super.delete();

    // delete the target, organization relationship
    String sOldOrganizationCode = YSCDataSyncManager.getTargetingOrg(
        (YFSContext) getDBContext(), getOrganization_Code(), getSync_Target_ID());
    // sTargetingOrg comes from the last readXML on this object and stays null if none was read.
    YSCDataSyncManager.removeTargetingOrg((YFSContext) getDBContext(), sTargetingOrg,
        sOldOrganizationCode);

    cat.debug("end - delete override");
  }

  @Override
  public void insertNoKeyGen()
  {
    cat.debug("start - insertNoKeyGen override");

    super.insertNoKeyGen();
    // record the targeting organization for the new target
    String sOldOrganizationCode = YSCDataSyncManager.getTargetingOrg(
        (YFSContext) getDBContext(), getOrganization_Code(), getSync_Target_ID());

    YSCDataSyncManager.setTargetingOrg((YFSContext) getDBContext(), sTargetingOrg,
        getSync_Target_ID(), getOrganization_Code(), sOldOrganizationCode);

    cat.debug("end - insertNoKeyGen override");
  }

  @Override
  public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName)
  {
    cat.debug("start - getXML override");
    try {
      YFCElement oSyncTarget = super.getXML(doc, template, elementName);

      String sTargetOrg = getOrganization_Code();
      String sTargetID = getSync_Target_ID();
      boolean bNullTemplate = false;
      // A null or attribute-free template counts as asking for everything, so TargetingOrg is
      // added in that case too.
      if (template == null || template.getAttributes().isEmpty()) {
        bNullTemplate = true;
      }

      if (bNullTemplate || template.getAttribute("TargetingOrg") != null) {
        String sTargetingOrg = YSCDataSyncManager.getTargetingOrg(
            (YFSContext) getDBContext(), sTargetOrg, sTargetID);
        oSyncTarget.setAttribute("TargetingOrg", sTargetingOrg);
      }

      return oSyncTarget;
    }
    finally {
      // Logged in finally, so the end is logged even when the base call throws.
      cat.debug("end - getXML override");
    }

  }

}
