/*
 * Links a sync profile to sync subscriptions through its subscription-link list. readXML adds or
 * updates one link from the SyncSubscriptionKey attribute, using getSync_Profile_Subscription to
 * find an existing link. getXML renders the linked subscriptions under a SyncSubscriptionList
 * child when the template asks for one.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Sync_Profile;
import com.pelmevel.shared.dbi.YFS_Sync_Profile_Subscription;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.List;
import java.util.Map;

public class YFS_Sync_ProfileImpl extends YFS_Sync_Profile {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFS_Sync_ProfileImpl.class);

	@Override
	public YFS_Sync_Profile readXML(YFCElement element) {
		YFS_Sync_Profile retVal = super.readXML(element);
		String sSubKey = element.getAttribute("SyncSubscriptionKey");
		if (!YFCCommon.isVoid(sSubKey)) {
			YFS_Sync_Profile_Subscription sps = getSync_Profile_Subscription(sSubKey);
			// When no link exists, a new one is created and added. If this profile has no key yet,
			// one is first generated from the DB home for this table, so the new link gets a
			// non-void profile key.
			if (null == sps) {
				sps = YFS_Sync_Profile_Subscription
						.newInstance(getDBContext());
				sps.setSync_Profile(this);
				if (YFCCommon.isVoid(getSync_Profile_Key())) {
					this.setSync_Profile_Key(getDBHomeInstance().getKey(
							getDBContext(), getTableName()));
				}
				sps.setSync_Profile_Key(this.getSync_Profile_Key());
				this.addSyncProfileSubscription(sps);
			}
			sps.setSync_Subscription_Key(sSubKey);
		}
		return retVal;
	}

	@Override
	public YFCElement getXML(YFCDocument doc, YFCElement template,
			String elementName) {
		YFCElement retVal = super.getXML(doc, template, elementName);
		if (template != null) {
			YFCElement eSyncSubListTemp = template
					.getChildElement("SyncSubscriptionList");
			if (eSyncSubListTemp != null) {
				YFCElement eSyncSubList = retVal
						.createChild("SyncSubscriptionList");
				Map amap = eSyncSubListTemp.getAttributes();
				// The count is written when the list template has no attributes or the outer
				// template carries TotalNumberOfRecords. A list template with other attributes and
				// no such outer attribute omits it.
				if (null == amap || amap.size() == 0
						|| template.hasAttribute("TotalNumberOfRecords")) {
					eSyncSubList.setAttribute("TotalNumberOfRecords",
							this.getSyncProfileSubscriptionList().size());
				}
				YFCElement eSyncSubTemp = eSyncSubListTemp
						.getChildElement("SyncSubscription");
				if (eSyncSubTemp != null) {
					// Each link renders its linked subscription with the SyncSubscription template
					// and is appended to the list element.
					for (YFS_Sync_Profile_Subscription sps : getSyncProfileSubscriptionList()) {
						YFCElement eSyncSub = sps.getSync_Subscription().getXML(
								retVal.getOwnerDocument(), eSyncSubTemp);
						eSyncSubList.appendChild(eSyncSub);
					}
				}
			}
		}
		return retVal;
	}

	public YFS_Sync_Profile_Subscription getSync_Profile_Subscription(
			String sSubKey) {
		// A linear scan returns the first link whose subscription key matches, or null if none
		// does.
		List<YFS_Sync_Profile_Subscription> list = getSyncProfileSubscriptionList();
		for (YFS_Sync_Profile_Subscription sps : list) {
			if (YFCCommon.equals(sps.getSync_Subscription_Key(), sSubKey)) {
				return sps;
			}
		}
		return null;
	}
}
