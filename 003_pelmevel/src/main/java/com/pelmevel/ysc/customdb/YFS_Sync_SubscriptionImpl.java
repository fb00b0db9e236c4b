/*
 * Adapts a sync subscription's XML to a profile-centred shape, and keeps linked targets when their
 * links are removed. readXML turns each incoming SyncProfile under SyncProfileList into a
 * SyncProfileSubscription wrapper before the base reader runs. It resolves keys for existing links
 * or profiles from the loaded profile subscriptions and from database queries. getXML does the
 * reverse rename on both the template and the result. updateRecursive and delete clear each
 * affected target's subscription reference and save it, and readSyncTargetListXML attaches targets
 * that the input names by key.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbclasses.YFS_Sync_ProfileDBHome;
import com.pelmevel.shared.dbclasses.YFS_Sync_SubscriptionBase;
import com.pelmevel.shared.dbclasses.YFS_Sync_TargetDBHome;
import com.pelmevel.shared.dbi.YFS_Sync_Profile;
import com.pelmevel.shared.dbi.YFS_Sync_Profile_Subscription;
import com.pelmevel.shared.dbi.YFS_Sync_Subscription;
import com.pelmevel.shared.dbi.YFS_Sync_Target;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class YFS_Sync_SubscriptionImpl
    extends YFS_Sync_Subscription
{

  private static YFCLogCategory cat = YFCLogCategory
                                        .instance(YFS_Sync_SubscriptionImpl.class);

  @Override
  public YFS_Sync_Subscription readXML(YFCElement element)
  {
    cat.beginTimer("readXML");
    if (cat.isDebugEnabled()) {
      cat.debug("Incoming element: " + element);
    }
    // Profile subscriptions already loaded for this subscription, used to recognise an incoming
    // profile that is already linked.
    List<YFS_Sync_Profile_Subscription> psList = getSyncProfileSubscriptionList();
    YFCElement elmProfileList = element.getChildElement("SyncProfileList");
    if (!YFCObject.isVoid(elmProfileList)) {
      // The wrapper list is created beside SyncProfileList, which is removed after every profile
      // is converted, so the base reader sees only SyncProfileSubscriptionList.
      YFCElement profSubListElm = element.createChild("SyncProfileSubscriptionList");
      // Reset is copied onto the wrapper list because the profile list element that carried it is
      // removed below.
      if (elmProfileList.getAttribute("Reset") != null) {
        profSubListElm.setAttribute("Reset", elmProfileList.getAttribute("Reset"));
      }
      Iterator<YFCElement> profileIter = elmProfileList.getChildren("SyncProfile")
          .iterator();
      while (profileIter.hasNext()) {
        YFCElement profileElm = profileIter.next();
        YFCElement profSubElm = profSubListElm.createChild("SyncProfileSubscription");
        profSubElm.importNode(profileElm);
        // A match on OrganizationCode and SyncProfileID against an existing link gives that link's
        // own key, so the wrapper identifies the existing row.
        String pKey = getMatchingProfileKey(profileElm, psList);
        if (pKey != null) {
          profSubElm.setAttribute("SyncProfSubKey", pKey);
        }
        else {
          // See if a profile exists that matches this (even partially)
          pKey = getProfileKey(profileElm);
          // A profile key, whether given or found in the database, points the new link at that
          // profile; with no key the wrapper carries only the imported profile element.
          if (pKey != null) {
            profSubElm.setAttribute("SyncProfileKey", pKey);
            // The existence check can pass on a looser match than the key lookup: with no
            // SyncProfileID it accepts any profile of the organization.
            if (profileExists(profileElm)) {
              // the profile already exists, so only its key is passed on
              profSubElm.removeChild(profileElm);
            }
          }
          // A new link takes the subscription's key from the incoming root element when the caller
          // supplies one.
          if (element.hasAttribute("SyncSubscriptionKey")) {
            profSubElm.setAttribute("SyncSubscriptionKey", element
                .getAttribute("SyncSubscriptionKey"));
          }
        }
        // Operation is set on the wrapper and removed from the profile element, so it applies to
        // the link.
        String op = profileElm.getAttribute("Operation");
        if (op != null) {
          profSubElm.setAttribute("Operation", op);
          profileElm.removeAttribute("Operation");
        }
        // SyncSubscriptionKey is stripped from the profile element on every pass, whether or not a
        // link matched.
        profileElm.removeAttribute("SyncSubscriptionKey");
      }
      element.removeChild(elmProfileList);
    }
    if (cat.isDebugEnabled()) {
      cat.debug("Modifed element: " + element);
    }
    // Runs the base reader on the rewritten element and passes its return value through unchanged.
    YFS_Sync_Subscription oOldVal = super.readXML(element);
    cat.endTimer("readXML");
    return oOldVal;
  }

  /**
   * Returns the Sync_Prof_Sub_Key of the first link whose profile has the element's SyncProfileID
   * and OrganizationCode, or null when none match or the list is empty. The comparison is exact
   * string equality, so an element lacking either attribute never matches.
   */
  private String getMatchingProfileKey(YFCElement profElm,
      List<YFS_Sync_Profile_Subscription> profileSubscriptionList)
  {
    String orgCode = profElm.getAttribute("OrganizationCode");
    String profID = profElm.getAttribute("SyncProfileID");
    for (YFS_Sync_Profile_Subscription profSub : profileSubscriptionList) {
      YFS_Sync_Profile profile = profSub.getSync_Profile();
      if (profile.getSync_Profile_ID().equals(profID)
          && profile.getOrganization_Code().equals(orgCode)) {
        return profSub.getSync_Prof_Sub_Key();
      }
    }
    return null;
  }

  /**
   * Prefers an explicit SyncProfileKey. Otherwise it queries profiles by organization code and
   * profile ID, passing a set that names only SyncProfileKey, and returns the first row's key, or
   * null when no row matches.
   */
  private String getProfileKey(YFCElement profElm)
  {
    if (profElm.hasAttribute("SyncProfileKey")) {
      return profElm.getAttribute("SyncProfileKey");
    }
    String orgCode = profElm.getAttribute("OrganizationCode");
    String profID = profElm.getAttribute("SyncProfileID");
    YFS_Sync_ProfileDBHome prHome = YFS_Sync_ProfileDBHome.getInstance();
    PLTQueryBuilder query = new PLTQueryBuilder(prHome);
    query.appendWHERE()
        .appendString("ORGANIZATION_CODE", "=", orgCode);
    query.appendAND().appendString("SYNC_PROFILE_ID", "=", profID);
    List<YFS_Sync_Profile> oChildObjs = prHome.listWithWhere(getDBContext(), query,
        Integer.MAX_VALUE, new HashSet<String>()
        {
          {
            add("SyncProfileKey");
          }
        });
    if (!oChildObjs.isEmpty()) {
      return oChildObjs.get(0).getSync_Profile_Key();
    }
    return null;
  }

  /**
   * Returns true when a lookup by SyncProfileKey finds a profile. Failing that, it returns true
   * when any profile shares the organization code and, only if one is given, the profile ID. For
   * example, OrganizationCode set and SyncProfileID absent returns true if that organization has
   * any profile at all.
   */
  private boolean profileExists(YFCElement profElm)
  {
    String key = profElm.getAttribute("SyncProfileKey");
    String orgCode = profElm.getAttribute("OrganizationCode");
    String profID = profElm.getAttribute("SyncProfileID");
    YFS_Sync_ProfileDBHome prHome = YFS_Sync_ProfileDBHome.getInstance();
    YFS_Sync_Profile prof = null;
    if (key != null) {
      // selectWithKey receives the whole element, so the key is read from the element's
      // attributes.
      prof = prHome.selectWithKey(getDBContext(), profElm);
    }
    // A missing key, or a key that finds nothing, falls through to the attribute query.
    if (prof == null) {
      PLTQueryBuilder query = new PLTQueryBuilder(prHome);
      query.appendWHERE().appendString("ORGANIZATION_CODE", "=",
          orgCode);
      if (profID != null) {
        query.appendAND().appendString("SYNC_PROFILE_ID", "=",
            profID);
      }
      List<YFS_Sync_Profile> oChildObjs = prHome.listWithWhere(getDBContext(), query,
          Integer.MAX_VALUE, new HashSet<String>()
          {
            {
              add("SyncProfileKey");
            }
          });
      if (oChildObjs.isEmpty()) {
        return false;
      }
    }
    return true;
  }

  /**
   * Applies the removals recorded on this subscription before the base update: removed profile
   * links are deleted, and removed targets have their subscription reference cleared and are
   * saved.
   */
  @Override
  public void updateRecursive()
      throws YFCDBException
  {
    List<YFS_Sync_Profile_Subscription> oDeletedProfileSubs = getDeletedSyncProfileSubscriptionList();
    List<YFS_Sync_Target> oDeletedTargets = getDeletedSyncTargetList();
    if (!YFCCommon.isVoid(oDeletedProfileSubs)) {
      for (YFS_Sync_Profile_Subscription oNext : oDeletedProfileSubs) {
        oNext.delete();
      }
    }

    // detach the removed targets from this subscription instead of deleting them
    if (!YFCCommon.isVoid(oDeletedTargets)) {
      for (YFS_Sync_Target oNext : oDeletedTargets) {
        oNext.setSync_Subscription(null);
        oNext.setSync_Subscription_Key(null);
        oNext.update();
      }
    }

    // Both removal lists are replaced with empty ones after processing, so the same rows are not
    // handled again on a later call.
    setDeletedSyncProfileSubscriptionList(new ArrayList<YFS_Sync_Profile_Subscription>());
    setDeletedSyncTargetList(new ArrayList<YFS_Sync_Target>());

    super.updateRecursive();
  }

  /**
   * Lets callers request and receive SyncProfileList while the base class works with
   * SyncProfileSubscriptionList. The caller's template element is rewritten in place.
   */
  @Override
  public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName)
  {
    cat.beginTimer("getXML");
    // rename the "SyncProfileList" to "SyncProfileSubscriptionList" in the template
    if (!YFCObject.isVoid(template)) {
      YFCElement elmProfList = template.getChildElement("SyncProfileList");
      if (!YFCObject.isVoid(elmProfList)) {
        template.removeChild(elmProfList);
        YFCElement elmProfSubList = template
            .createChild("SyncProfileSubscriptionList");
        // Only the presence of TotalNumberOfRecords matters in the template, so it is carried over
        // with an empty value.
        if (elmProfList.hasAttribute("TotalNumberOfRecords")) {
          elmProfSubList.setAttribute("TotalNumberOfRecords", "");
        }
        Iterator<YFCElement> profIter = elmProfList.getChildren("SyncProfile").iterator();
        while (profIter.hasNext()) {
          YFCElement profile = profIter.next();
          // Each requested SyncProfile is nested under a wrapper, so the base output includes
          // profile data for every link.
          YFCElement profSubElm = elmProfSubList.createChild("SyncProfileSubscription");
          profSubElm.importNode(profile);
        }
      }
    }
    // get the sub from the superclass
    YFCElement retVal = super.getXML(doc, template, elementName);
    if (cat.isDebugEnabled()) {
      cat.debug("Original element: " + retVal);
    }
    // In the output each wrapper is dropped and its nested SyncProfile is lifted into
    // SyncProfileList; a wrapper without a SyncProfile child adds nothing.
    YFCElement elmProfileSubList = retVal
        .getChildElement("SyncProfileSubscriptionList");
    if (!YFCObject.isVoid(elmProfileSubList)) {
      retVal.removeChild(elmProfileSubList);
      YFCElement profListElm = retVal.createChild("SyncProfileList");
      if (elmProfileSubList.hasAttribute("TotalNumberOfRecords")) {
        profListElm.setAttribute("TotalNumberOfRecords", elmProfileSubList
            .getAttribute("TotalNumberOfRecords"));
      }

      Iterator<YFCElement> profSubIter = elmProfileSubList
          .getChildren("SyncProfileSubscription").iterator();
      while (profSubIter.hasNext()) {
        YFCElement profileSubElm = profSubIter.next();
        YFCElement profileImport = profileSubElm.getChildElement("SyncProfile");
        if (profileImport != null) {
          profListElm.importNode(profileImport);
        }
      }
    }
    if (cat.isDebugEnabled()) {
      cat.debug("Modified element: " + retVal);
    }
    cat.endTimer("getXML");
    return retVal;
  }

  /**
   * Adds each target in SyncTargetList that is found by key and not already linked, then runs the
   * base reader, then gives retVal the target list as it stood before this read. The copy is taken
   * before any addSyncTarget call, so it holds only the targets linked earlier.
   */
  @Override
  protected void readSyncTargetListXML(YFCElement element, YFS_Sync_SubscriptionBase retVal)
  {
    cat.beginTimer("readSyncTargetListXML");
    List<YFS_Sync_Target> oldSyncTargetList = new ArrayList<YFS_Sync_Target>();
    oldSyncTargetList.addAll(getSyncTargetList());
    YFCElement oTargetList = element.getChildElement("SyncTargetList");

    if (!YFCCommon.isVoid(oTargetList)) {
      for (YFCElement inputElement : oTargetList.getChildren()) {
        YFS_Sync_Target oInputTarget = YFS_Sync_TargetDBHome.getInstance()
            .selectWithKey(getDBContext(), inputElement);
        if (!YFCCommon.isVoid(oInputTarget)) {
          // contains relies on the target type's equality; a target that is already linked is
          // skipped so it is not added twice.
          if (!oldSyncTargetList.contains(oInputTarget)) {
            addSyncTarget(oInputTarget);
          }
        }
      }
    }
    cat.debug("calling super.readSyncTargetListXML");
    super.readSyncTargetListXML(element, retVal);
    retVal.setSyncTargetList(oldSyncTargetList);
    cat.endTimer("readSyncTargetListXML");
  }

  /**
   * Clears the subscription reference on every linked target and saves it, then empties both child
   * lists, so the subscription holds no children when the base delete runs.
   */
  @Override
  public void delete()
  {
    List<YFS_Sync_Target> oDeletedTargets = getSyncTargetList();

    // detach the targets from this subscription instead of deleting them
    if (!YFCCommon.isVoid(oDeletedTargets)) {
      for (YFS_Sync_Target oNext : oDeletedTargets) {
        oNext.setSync_Subscription(null);
        oNext.setSync_Subscription_Key(null);
        oNext.update();
      }
    }
    setSyncProfileSubscriptionList(new ArrayList<YFS_Sync_Profile_Subscription>());
    setSyncTargetList(new ArrayList<YFS_Sync_Target>());
    super.delete();
  }

}
