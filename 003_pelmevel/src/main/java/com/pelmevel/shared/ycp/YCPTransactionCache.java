/*
 * Caches configuration records for one transaction, each under its own table name and lookup key,
 * so a record is queried only on a cache miss. Each getter returns null for a void key, checks the
 * cache, queries on a miss, and stores a marker for a record not found so that miss is remembered
 * too; putPersonInfo seeds an address entry, and getToday fixes one timestamp for the whole
 * transaction.
 */
package com.pelmevel.shared.ycp;

import com.pelmevel.shared.dbclasses.YFS_CalendarDBHome;
import com.pelmevel.shared.dbclasses.YFS_Document_ParamsDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Person_InfoDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_StatusDBHome;
import com.pelmevel.shared.dbclasses.YFS_UserDBHome;
import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Status;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCTransactionCacheImpl;

/**
 * The platform's cache for one transaction ("YCP"): organizations, nodes, document types,
 * statuses, users and addresses are read once per transaction. A record that is not found is
 * returned as null.
 */
public class YCPTransactionCache extends YFCTransactionCacheImpl
{
	/**
	 * Stored in place of a record that was not found. Being a String, it is never an instance of
	 * an entity class, so the instanceof check at the end of each getter turns it back into null,
	 * while its presence stops a second query.
	 */
	private static final String NULL_VALUE = "";

	private YFCDate today;

	public YFS_Organization getOrganization(YFSContext oEnv, String sOrganizationCode)
	{
		if (YFCObject.isVoid(sOrganizationCode)) {
			return null;
		}
		// A null from the cache is a miss; the marker or an entity is a hit. For an organization
		// code not in the table, the first call queries, gets null, stores the marker and returns
		// null; a second call with that code finds the marker and returns null with no query.
		Object o = getObjectFromCache("YFS_ORGANIZATION", sOrganizationCode);
		if (o == null) {
			o = YFS_OrganizationDBHome.getInstance().selectEntityWithPK(oEnv, sOrganizationCode);
			addObjectToCache("YFS_ORGANIZATION", sOrganizationCode, o == null ? NULL_VALUE : o);
		}
		return o instanceof YFS_Organization ? (YFS_Organization) o : null;
	}

	public YFS_Ship_Node getShipNode(YFSContext oEnv, String sShipNode)
	{
		if (YFCObject.isVoid(sShipNode)) {
			return null;
		}
		Object o = getObjectFromCache("YFS_SHIP_NODE", sShipNode);
		if (o == null) {
			o = YFS_Ship_NodeDBHome.getInstance().selectEntityWithPK(oEnv, sShipNode);
			addObjectToCache("YFS_SHIP_NODE", sShipNode, o == null ? NULL_VALUE : o);
		}
		return o instanceof YFS_Ship_Node ? (YFS_Ship_Node) o : null;
	}

	public YFS_Document_Params getDocument(YFSContext oEnv, String sDocumentType)
	{
		if (YFCObject.isVoid(sDocumentType)) {
			return null;
		}
		Object o = getObjectFromCache("YFS_DOCUMENT_PARAMS", sDocumentType);
		if (o == null) {
			PLTQueryBuilder qry = new PLTQueryBuilder();
			// Document types are found by a query on DOCUMENT_TYPE rather than by primary key.
			qry.appendString("DOCUMENT_TYPE", "=", sDocumentType);
			o = YFS_Document_ParamsDBHome.getInstance().selectWithWhere(oEnv, qry);
			addObjectToCache("YFS_DOCUMENT_PARAMS", sDocumentType, o == null ? NULL_VALUE : o);
		}
		return o instanceof YFS_Document_Params ? (YFS_Document_Params) o : null;
	}

	public YFS_Status getStatus(YFSContext oEnv, String sProcessTypeKey, String sStatus)
	{
		if (YFCObject.isVoid(sProcessTypeKey) || YFCObject.isVoid(sStatus)) {
			return null;
		}
		// Both parts go into one key so each process type and status pair has its own entry;
		// process type P1 with status 1100 is kept under P1|1100.
		String sKey = sProcessTypeKey + "|" + sStatus;
		Object o = getObjectFromCache("YFS_STATUS", sKey);
		if (o == null) {
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("PROCESS_TYPE_KEY", "=", sProcessTypeKey);
			qry.appendAND().appendString("STATUS", "=", sStatus);
			o = YFS_StatusDBHome.getInstance().selectWithWhere(oEnv, qry);
			addObjectToCache("YFS_STATUS", sKey, o == null ? NULL_VALUE : o);
		}
		return o instanceof YFS_Status ? (YFS_Status) o : null;
	}

	/**
	 * The user by login id, or by user key when the login id is void.
	 */
	public YFS_User getUser(YFSContext oEnv, String sLoginId, String sUserKey)
	{
		boolean bByLogin = !YFCObject.isVoid(sLoginId);
		if (!bByLogin && YFCObject.isVoid(sUserKey)) {
			return null;
		}
		// A login id wins when both are given, and the user key is then ignored. The L| and K|
		// prefixes keep the two lookups apart in the one YFS_USER area, so login abc and user key
		// abc are cached as L|abc and K|abc.
		String sKey = bByLogin ? "L|" + sLoginId : "K|" + sUserKey;
		Object o = getObjectFromCache("YFS_USER", sKey);
		if (o == null) {
			if (bByLogin) {
				PLTQueryBuilder qry = new PLTQueryBuilder();
				qry.appendString("LOGINID", "=", sLoginId);
				o = YFS_UserDBHome.getInstance().selectWithWhere(oEnv, qry);
			} else {
				o = YFS_UserDBHome.getInstance().selectEntityWithPK(oEnv, sUserKey);
			}
			addObjectToCache("YFS_USER", sKey, o == null ? NULL_VALUE : o);
		}
		return o instanceof YFS_User ? (YFS_User) o : null;
	}

	public YFS_Person_Info getPersonInfo(YFSContext oEnv, String sPersonInfoKey)
	{
		if (YFCObject.isVoid(sPersonInfoKey)) {
			return null;
		}
		Object o = getObjectFromCache("YFS_PERSON_INFO", sPersonInfoKey);
		if (o == null) {
			o = YFS_Person_InfoDBHome.getInstance().selectEntityWithPK(oEnv, sPersonInfoKey);
			addObjectToCache("YFS_PERSON_INFO", sPersonInfoKey, o == null ? NULL_VALUE : o);
		}
		return o instanceof YFS_Person_Info ? (YFS_Person_Info) o : null;
	}

	public YFS_Calendar getCalendar(YFSContext oEnv, String sCalendarKey)
	{
		if (YFCObject.isVoid(sCalendarKey)) {
			return null;
		}
		Object o = getObjectFromCache("YFS_CALENDAR", sCalendarKey);
		if (o == null) {
			o = YFS_CalendarDBHome.getInstance().selectEntityWithPK(oEnv, sCalendarKey);
			addObjectToCache("YFS_CALENDAR", sCalendarKey, o == null ? NULL_VALUE : o);
		}
		return o instanceof YFS_Calendar ? (YFS_Calendar) o : null;
	}

	public void putPersonInfo(YFSContext oEnv, String sPersonInfoKey, YFS_Person_Info oPersonInfo)
	{
		// Lets a caller seed the cache with an address it already has. A null address stores the
		// marker, so later getPersonInfo calls with that key return null without a query; a void
		// key stores nothing.
		if (!YFCObject.isVoid(sPersonInfoKey)) {
			addObjectToCache("YFS_PERSON_INFO", sPersonInfoKey, oPersonInfo == null ? NULL_VALUE : oPersonInfo);
		}
	}

	/**
	 * The time of the transaction: taken once, so every part of the transaction sees the same
	 * today.
	 */
	public YFCDate getToday()
	{
		// Set on the first call only; every later call on this cache returns that same object.
		if (today == null) {
			today = new YFCDate();
		}
		return today;
	}

	/**
	 * Today without its time of day.
	 */
	public YFCDate getTodayDateOnly()
	{
		// Built anew on each call from the transaction's today, with its time removed before it is
		// returned.
		YDate oDate = new YDate(getToday(), true);
		oDate.removeTimeComponent();
		return oDate;
	}
}
