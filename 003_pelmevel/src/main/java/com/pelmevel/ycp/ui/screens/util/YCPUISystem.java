/*
 * Builds the user information once, on first need, and keeps it in a static field that every
 * getter reads through. The record starts from the default user and locale, then takes the hub
 * organization, the user's organization and that organization's locale, and the config extensions
 * may add more attributes. getFrame looks up the open frame each time it is called and keeps
 * nothing. trace prints only when the system property turns it on.
 */
package com.pelmevel.ycp.ui.screens.util;

import com.pelmevel.app.config.ConfigServletExtensions;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.util.YFSServlet;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCFrame;
import com.pelmevel.yfc.util.YFCLocale;

import java.awt.Frame;

/**
 * The configurator's frame and what it knows of its user: the user information, read once from
 * the user's record and its organization (Loginid, OrganizationCode, LocaleCode,
 * HubOrganizationCode, IsHubOrganization), with what the config extensions add.
 */
public class YCPUISystem {

	/**
	 * Stays null until the first getUserInformation call that completes, and is never reset after
	 * that.
	 */
	private static YFCElement userInformation;

	/** The configurator's frame (the first one open). */
	public static YFCFrame getFrame() {
		// The first displayable YFCFrame in the order Frame.getFrames gives wins; null when none
		// is open.
		for (Frame f : Frame.getFrames()) {
			if (f instanceof YFCFrame && f.isDisplayable()) {
				return (YFCFrame) f;
			}
		}
		return null;
	}

	/**
	 * Synchronized, so concurrent first calls run the database reads only once.
	 */
	private static synchronized YFCElement getUserInformation() {
		if (userInformation == null) {
			YFCElement root = YFCDocument.createDocument("User").getDocumentElement();
			String userId = YFSServlet.DEFAULT_USER;
			root.setAttribute("Loginid", userId);
			root.setAttribute("LocaleCode", YFCLocale.getDefaultLocale().getLocaleCode());
			YCPContext ctx = new YCPContext(userId, "YantraConfigMain");
			try {
				PLTQueryBuilder oPLT = new PLTQueryBuilder();
				oPLT.appendWHERE().appendString("IS_HUB_ORGANIZATION", "=", "Y");
				YFS_Organization hub = YFS_OrganizationDBHome.getInstance().selectWithWhere(ctx, oPLT);
				// With no hub organization row the hub code is DEFAULT.
				String hubCode = hub == null ? "DEFAULT" : hub.getOrganization_Code();
				root.setAttribute("HubOrganizationCode", hubCode);
				YFS_User user = YCPFactory.getInstance().getUser(ctx, userId, null);
				// A user with no organization key, or no user row, falls back to the hub:
				// OrganizationCode becomes the hub code and IsHubOrganization is true.
				String orgCode = user == null || YFCObject.isVoid(user.getOrganization_Key()) ? hubCode : user.getOrganization_Key();
				root.setAttribute("OrganizationCode", orgCode);
				root.setAttribute("IsHubOrganization", orgCode.equals(hubCode));
				YFS_Organization org = YCPFactory.getInstance().getOrganization(ctx, orgCode);
				// A non-void organization locale replaces the default locale set earlier.
				if (org != null && !YFCObject.isVoid(org.getLocale_Code())) {
					root.setAttribute("LocaleCode", org.getLocale_Code());
				}
				ConfigServletExtensions.addUserInformation(root, ctx, orgCode);
			} finally {
				ctx.rollback();
				ctx.close();
			}
			// Set only after the try completes, so a failed read leaves the field null and the
			// next call tries again.
			userInformation = root;
		}
		return userInformation;
	}

	public static String getSystemProperty(String name) {
		return getUserInformation().getAttribute(name);
	}

	public static String getOrganizationCode() {
		return getSystemProperty("OrganizationCode");
	}

	public static String getLocaleCode() {
		return getSystemProperty("LocaleCode");
	}

	/** Whether the user belongs to the hub organization. */
	public static boolean isHub() {
		return getUserInformation().getBooleanAttribute("IsHubOrganization");
	}

	/** Writes the message of the object when the trace is on (-Dpelmevel.ui.trace=true). */
	public static void trace(Object source, String message) {
		// Boolean.getBoolean is true only when the property's value is "true", ignoring case.
		if (Boolean.getBoolean("pelmevel.ui.trace")) {
			System.out.println((source == null ? "" : source.getClass().getName() + ": ") + message);
		}
	}
}
