/*
 * Rebuilds the stored records that link each distinct postal address to its matching regions.
 * getJobs runs first: when an analytics region schema is configured, prepareRegionBestMatchMsg
 * pages through either person info rows or existing best-match rows and packs them into message
 * documents of up to 100 RegionBestMatch children each. executeJob then takes one such message
 * and, for each child, rebuilds a person info from the XML or from the stored record, looks up its
 * match preference and creates, reassigns or deletes best-match records. Each message carries the
 * key of the last row read, so the next getJobs call resumes after it.
 */
package com.pelmevel.ysc.agent;

import com.pelmevel.shared.dbclasses.YFS_Person_InfoDBHome;
import com.pelmevel.shared.dbclasses.YFS_Region_Best_MatchDBHome;
import com.pelmevel.shared.dbclasses.YFS_Region_SchemaDBHome;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Region;
import com.pelmevel.shared.dbi.YFS_Region_Best_Match;
import com.pelmevel.shared.dbi.YFS_Region_Match_Pref;
import com.pelmevel.shared.dbi.YFS_Region_Schema;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.ycp.agent.server.YCPAbstractAgent;
import com.pelmevel.ycp.business.region.YCPRegionBestMatchManager;
import com.pelmevel.ycp.business.region.YCPRegionBestMatchManager.YCPPersonInfoDataMap;
import com.pelmevel.ycp.business.region.YCPRegionManager;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import com.pelmevel.yfs.dblaypgm.YFSDBHome;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * Job agent whose getJobs output becomes the input of later executeJob calls; instances keep no
 * state between calls beyond constant fields.
 */
public class YSCUpdateBestMatchRegionAgent extends
		YCPAbstractAgent {

	/**
	 * Shared logger whose begin and end timers bracket both entry points.
	 */
	private static YFCLogCategory _cat = YFCLogCategory
			.instance(YSCUpdateBestMatchRegionAgent.class);

	// Main Message elements
	private final String LAST_PERSON_INFO_KEY = "LastPersonInfoKey";

	/**
	 * Attribute read from the agent input and copied onto every message; true means refresh
	 * existing best-match records by key, false means build them from person info addresses.
	 */
	private final String UPDATE_ONLY = "UpdateOnly";

	private final String LAST_REGION_BEST_MATCH_KEY = "LastRegionBestMatchKey";

	/**
	 * Physical column names looked up from the DB homes, used in query conditions and ORDER BY so
	 * the key paging in getPersonInfoList and getRegionBestMatchKeyList compares the real columns.
	 */
	private final String DB_PERSON_INFO_KEY = YFS_Person_InfoDBHome
			.getInstance().getColumnName("PersonInfoKey");

	private final String DB_REGION_BEST_MATCH_KEY = YFS_Region_Best_MatchDBHome
			.getInstance().getColumnName("RegionBestMatchKey");

	/**
	 * Attribute names written on each message child by loadRegionBestMatchForPersonInfoXML.
	 */
	private final String ADDRESS_LINE6 = "AddressLine6";

	private final String CITY = "City";

	private final String STATE = "State";

	private final String COUNTRY = "Country";

	private final String SHORT_ZIP_CODE = "ShortZipCode";

	/**
	 * Row limit for each person info page; prepareRegionBestMatchMsg keeps reading pages until
	 * enough distinct addresses are gathered.
	 */
	private static final int YCP_AGENT_NUM_RECS = 1000;

	/**
	 * Children per message document; for example 250 keys give three messages holding 100, 100 and
	 * 50.
	 */
	private static final int NUM_RECORD_PER_MESSAGE = 100;

	/**
	 * Fallback buffer size used when NumRecordsToBuffer is missing, zero or negative.
	 */
	private static final int SELECT_BUFFER_SIZE = 1000;

	/**
	 * Handles one message built by getJobs; the UpdateOnly and MatchMultipleRegionsForZipCode
	 * flags come from the message root and apply to every child.
	 */
	public void executeJob(YFSEnvironment oEnv, Document document)
			throws Exception {
		_cat.beginTimer("executeJob_UpdateBestMatchRegion");

		YFSContext oCtx = (YFSContext) oEnv;

		try {
			YFCDocument inDoc = YFCDocument.getDocumentFor(document);
			// A void document means there is nothing to process.
			if (YFCCommon.isVoid(inDoc))
				return;

			YFCElement root = inDoc.getDocumentElement();
			root.getAttribute("TableType");
			// Decides whether each child is resolved through its RegionBestMatchKey or through its
			// address attributes in createPersonInfoObj.
			boolean bUpdateMode = root.getBooleanAttribute(this.UPDATE_ONLY);

			boolean bMatchMultipleRegionsForZipCode = root
					.getBooleanAttribute("MatchMultipleRegionsForZipCode");

			YFCIterable<YFCElement> elmList = root
					.getChildren("RegionBestMatch");
			if (!YFCCommon.isVoid(elmList)) {
				for (Iterator i = elmList.iterator(); i.hasNext();) {
					YFCElement elm = (YFCElement) i.next();
					processRegionBestMatchRecord(oCtx, elm, bUpdateMode,
							bMatchMultipleRegionsForZipCode);
				}
			}

		} finally {
			// The timer is closed even when a child throws, since processing runs inside the try.
			_cat.endTimer("executeJob_UpdateBestMatchRegion");
		}
	}

	/**
	 * Builds the batch of message documents; an empty list is returned when no analytics region
	 * schema key is found.
	 */
	public List getJobs(YFSEnvironment oEnv, Document inDoc,
			Document lastMessage) throws Exception {
		_cat.beginTimer("getJobs");

		YFSContext oCtx = (YFSContext) oEnv;

		try {
			List messageList = new ArrayList();

			String sRegionSchemaKey = YCPRegionBestMatchManager
					.getRegionSchemaKeyForAnalytics(oCtx);
			if (!YFCCommon.isVoid(sRegionSchemaKey)) {

				YFCElement oRoot = YFCDocument.getDocumentFor(inDoc)
						.getDocumentElement();

				oRoot.getAttribute("TableType");

				int iBuffSize = oRoot.getIntAttribute("NumRecordsToBuffer");
				// For example NumRecordsToBuffer of 0 or -5 becomes 1000, while 250 is kept.
				iBuffSize = (iBuffSize <= 0) ? YSCUpdateBestMatchRegionAgent.SELECT_BUFFER_SIZE
						: iBuffSize;

				boolean bUpdateOnly = oRoot
						.getBooleanAttribute(this.UPDATE_ONLY);

				String slastPIKey = null;
				String sLastRBMKey = null;
				// When a previous message is present, its stored last keys become the lower
				// bounds, so rows already handed out are not read again.
				if (!YFCCommon.isVoid(lastMessage)) {
					YFCDocument lastMessageDoc = YFCDocument
							.getDocumentFor(lastMessage);
					YFCElement elm = lastMessageDoc.getDocumentElement();
					slastPIKey = elm.getAttribute(this.LAST_PERSON_INFO_KEY);
					sLastRBMKey = elm
							.getAttribute(this.LAST_REGION_BEST_MATCH_KEY);
				}

				prepareRegionBestMatchMsg(oCtx, messageList, iBuffSize,
						bUpdateOnly, slastPIKey, sLastRBMKey, sRegionSchemaKey);
			}
			return messageList;

		} finally {
			_cat.endTimer("getJobs");
		}
	}

	private void processRegionBestMatchRecord(YFSContext oCtx,
			YFCElement inElm, boolean bUpdateMode,
			boolean bMatchMultipleRegionsForZipCode) {

		YFS_Person_Info oPI = createPersonInfoObj(oCtx, inElm, bUpdateMode);

		String sRegionSchemaKey = YCPRegionBestMatchManager
				.getRegionSchemaKeyForAnalytics(oCtx);
		if (!YFCCommon.isVoid(sRegionSchemaKey)) {

			YFS_Region_Match_Pref oMatchPref = YCPRegionManager
					.getRegionMatchPreference(oCtx, oPI);
			// Several regions per address are handled only when the message asks for it and the
			// preference for this address matches by zip code; otherwise the single-record path is
			// used.
			boolean bProcessMultipleRegionsForZipCode = bMatchMultipleRegionsForZipCode
					&& YCPRegionManager.isMatchingByZipCode(oMatchPref);

			if (bUpdateMode)
				updateRegionBestMatchRecord(oCtx, oPI, inElm, sRegionSchemaKey,
						bProcessMultipleRegionsForZipCode);
			else
				populateRegionBestMatchRecord(oCtx, oPI, inElm,
						sRegionSchemaKey, bProcessMultipleRegionsForZipCode);
		}
	}

	/**
	 * Insert mode: creates best-match records for an address, or reconciles them when records for
	 * that address already exist.
	 */
	private void populateRegionBestMatchRecord(YFSContext oCtx,
			YFS_Person_Info oPI, YFCElement inElm, String sRegionSchemaKey,
			boolean bMatchMultipleRegionsForZipCode) {

		if (bMatchMultipleRegionsForZipCode) {

			// if list of best match is already created for UID
			List colRBM = YCPRegionBestMatchManager.getRegionBestMatchList(
					oCtx, oPI);
			// Existing records for this address are reconciled rather than duplicated.
			if (!YFCCommon.isVoid(colRBM) && colRBM.size() != 0) {
				updateListOfRegionBestMatch(oCtx, oPI, sRegionSchemaKey);
			} else {

				List colRegion = YCPRegionBestMatchManager.getListOfRegions(
						oCtx, oPI, sRegionSchemaKey, true);
				if (!YFCCommon.isVoid(colRegion) && colRegion.size() > 0) {
					for (Iterator i = colRegion.iterator(); i.hasNext();) {
						// One new record is written per matched region.
						YFS_Region_Best_Match oRBM = YFS_Region_Best_Match
								.newInstance(oCtx);
						YCPRegionBestMatchManager.setRegionBestMatch(oRBM,
								(YFS_Region) i.next(), oPI);
					}
				} else {
					// no region matched: record is created with a null region
					YFS_Region_Best_Match oRBM = YFS_Region_Best_Match
							.newInstance(oCtx);
					YCPRegionBestMatchManager.setRegionBestMatch(oRBM, null, oPI);
				}
			}
			// The single-record path below must not run for the multi-region case.
			return;
		}

		// when match multiple regions=N or matching by name

		YFS_Region_Best_Match oRBM = getRegionBestMatchObj(oCtx, null, oPI);

		// Single-record path: a new record is created when none exists for the address, otherwise
		// the found record is pointed at the current region.
		YFS_Region oRegion = YCPRegionBestMatchManager.getRegionObj(oCtx, oPI,
				sRegionSchemaKey);

		if (YFCCommon.isVoid(oRBM)) {
			oRBM = YFS_Region_Best_Match.newInstance(oCtx);
			YCPRegionBestMatchManager.setRegionBestMatch(oRBM, oRegion, oPI);
		} else {
			updateRegionOnRegionBestMatchRecd(oRegion, oRBM);
		}
	}

	/**
	 * Update mode: the multi-region case reconciles every record for the address; the single case
	 * reassigns only the record named by the message key.
	 */
	private void updateRegionBestMatchRecord(YFSContext oCtx,
			YFS_Person_Info oPI, YFCElement inElm, String sRegionSchemaKey,
			boolean bProcessMultipleRegionsForZipCode) {

		if (bProcessMultipleRegionsForZipCode) {
			updateListOfRegionBestMatch(oCtx, oPI, sRegionSchemaKey);
			return;
		}

		// when match multiple regions=N or matching by name
		String sRBMKey = inElm.getAttribute("RegionBestMatchKey");
		// If the keyed record cannot be found, nothing is changed.
		YFS_Region_Best_Match oRBM = getRegionBestMatchObj(oCtx, sRBMKey, oPI);
		if (!YFCCommon.isVoid(oRBM)) {
			YFS_Region oRegion = YCPRegionBestMatchManager.getRegionObj(oCtx,
					oPI, sRegionSchemaKey);
			updateRegionOnRegionBestMatchRecd(oRegion, oRBM);
		}
	}

	/**
	 * Brings the set of records for an address in line with the regions it now matches, reusing
	 * stale records before creating new ones. Example: existing records for regions A and B, new
	 * matches B and C; A's record is reassigned to C and nothing is deleted. With existing A and B
	 * and no new matches, A's record is kept with a null region and B's is deleted.
	 */
	public void updateListOfRegionBestMatch(YFSContext oCtx,
			YFS_Person_Info oPI, String sRegionSchemaKey) {
		List colRBM = YCPRegionBestMatchManager.getRegionBestMatchList(oCtx, oPI);

		if (!YFCCommon.isVoid(colRBM)) {
			List colRegion = YCPRegionBestMatchManager.getListOfRegions(oCtx,
					oPI, sRegionSchemaKey, true);
			// Keys of the regions the address matches now.
			Set colNewRegionKeys = new HashSet();
			if (!YFCCommon.isVoid(colRegion)) {
				for (Iterator i = colRegion.iterator(); i.hasNext();) {
					YFS_Region oRegion = (YFS_Region) i.next();
					colNewRegionKeys.add(oRegion.getRegion_Key());
				}
			}

			List colRBMForDelete = new ArrayList();
			Set colPrevRegionKeys = new HashSet();
			for (Iterator i = colRBM.iterator(); i.hasNext();) {
				YFS_Region_Best_Match oRBM = (YFS_Region_Best_Match) i.next();
				if (!colNewRegionKeys.contains(oRBM.getRegion_Key()))
					// the previously matched region no longer matches
					colRBMForDelete.add(oRBM);
				// Keys of the regions already recorded, including those about to be dropped, so a
				// region is never added twice.
				colPrevRegionKeys.add(oRBM.getRegion_Key());
			}

			for (Iterator i = colRegion.iterator(); i.hasNext();) {
				// a new Region has been matched
				YFS_Region oRegion = (YFS_Region) i.next();
				if (!colPrevRegionKeys.contains(oRegion.getRegion_Key())) {
					// A stale record is reused for the new region, so the record count grows only
					// when new matches outnumber dropped ones.
					if (colRBMForDelete.size() > 0) {
						YFS_Region_Best_Match oRBM = (YFS_Region_Best_Match) colRBMForDelete
								.get(0);
						updateRegionOnRegionBestMatchRecd(oRegion, oRBM);
						colRBMForDelete.remove(0);
					} else {
						YFS_Region_Best_Match oRBM = YFS_Region_Best_Match
								.newInstance(oCtx);
						YCPRegionBestMatchManager.setRegionBestMatch(oRBM,
								oRegion, oPI);
					}
				}
			}

			if (colRBMForDelete.size() > 0) {
				// if no region matches any more, keep one record with a null region
				boolean bUpdated = false;
				for (Iterator i = colRBMForDelete.iterator(); i.hasNext();) {
					YFS_Region_Best_Match oRBM = (YFS_Region_Best_Match) i
							.next();
					// Only when no region matches at all is the first leftover record kept with a
					// null region; every other leftover record is deleted.
					if (colRegion.size() == 0 && !bUpdated) {
						updateRegionOnRegionBestMatchRecd(null, oRBM);
						bUpdated = true;
					} else
						oRBM.delete();
				}
			}
		}
	}

	private void updateRegionOnRegionBestMatchRecd(YFS_Region oRegion,
			YFS_Region_Best_Match oRBM) {
		// A null region clears the key and relation and updates the record. Setting the same
		// region again does nothing at all.
		if (YFCCommon.isVoid(oRegion)) {
			oRBM.setRegion_Key(null);
			oRBM.setRegion(null);
			oRBM.update();
		} else if (!YFCCommon.equals(oRBM.getRegion_Key(), oRegion.getRegion_Key())) {
			oRBM.setRegion_Key(oRegion.getRegion_Key());
			oRegion.setRegionBestMatch(oRBM);
			oRBM.setRegion(oRegion);
			oRBM.update();
		}
	}

	/**
	 * Builds the transient person info that drives region matching. In update mode the address
	 * comes from the stored best-match record, and the result stays null when the element has no
	 * RegionBestMatchKey; in insert mode the element is read directly.
	 */
	private YFS_Person_Info createPersonInfoObj(YFSContext oCtx,
			YFCElement inElm, boolean bUpdateMode) {
		YFS_Person_Info oPI = null;
		if (bUpdateMode) {
			String sRBMKey = inElm.getAttribute("RegionBestMatchKey");
			if (!YFCCommon.isVoid(sRBMKey)) {
				YFS_Region_Best_Match oRBM = YFS_Region_Best_MatchDBHome
						.getInstance().selectWithPK(oCtx, sRBMKey);
				oPI = YFS_Person_Info.newInstance(oCtx);
				oPI.setAddress_Line6(oRBM.getAddress_Line6());
				oPI.setCity(oRBM.getCity());
				oPI.setState(oRBM.getState());
				oPI.setCountry(oRBM.getCountry());
				oPI.setShort_Zip_Code(oRBM.getShort_Zip_Code());
				// The short zip code also fills the full zip code field.
				oPI.setZip_Code(oRBM.getShort_Zip_Code());
			}
		} else {
			oPI = YFS_Person_Info.newInstance(oCtx);
			String sShortZipCode = inElm.getAttribute("ShortZipCode");
			// Copies ShortZipCode into a ZipCode attribute on the incoming element before readXML,
			// so the person info gets a zip code from the short form; this changes the element
			// itself.
			inElm.setAttribute("ZipCode", sShortZipCode);
			oPI.readXML(inElm);
		}
		return oPI;
	}

	/**
	 * Without a key the record is found through the person info address via the manager; with a
	 * key it is selected by primary key.
	 */
	private YFS_Region_Best_Match getRegionBestMatchObj(YFSContext oCtx,
			String sRBMKey, YFS_Person_Info oPI) {

		PLTQueryBuilder qry = new PLTQueryBuilder();

		YFS_Region_Best_Match oRBM = null;

		if (YFCCommon.isVoid(sRBMKey)) {
			if (!YFCCommon.isVoid(oPI))
				oRBM = YCPRegionBestMatchManager.getRegionBestMatchObj(oCtx, oPI);
			else
				oRBM = null;
		} else {
			qry.appendString(this.DB_REGION_BEST_MATCH_KEY, "=", sRBMKey);
			oRBM = YFS_Region_Best_MatchDBHome.getInstance().selectWithPK(
					oCtx, sRBMKey);
		}
		return oRBM;
	}

	/**
	 * Fills messageList with one batch of messages; the region schema's Match_Multiple_Regions
	 * value of "Y" chooses the multi-region mode that is carried on every message.
	 */
	public void prepareRegionBestMatchMsg(YFSContext oCtx,
			List<Document> messageList, int iBuffSize, boolean bUpdateOnly,
			String sLastPersonInfoKey, String sLastRegionBestMatchKey,
			String sRegionSchemaKey) {

		HashMap<String, YCPPersonInfoDataMap> mapRBM = new HashMap<String, YCPPersonInfoDataMap>();
		String sLastPIKey = sLastPersonInfoKey;
		String sLastRBMKey = sLastRegionBestMatchKey;

		YFS_Region_Schema oRegionSchema = YFS_Region_SchemaDBHome
				.getInstance().selectWithPK(oCtx, sRegionSchemaKey);

		boolean bMatchMultipleRegionsForZipCode = YFCCommon.equals(oRegionSchema
				.getMatch_Multiple_Regions(), "Y");

		if (!bUpdateOnly) {

			List<YFS_Person_Info> lstPI = null;
			// loop until the person info table is exhausted or the buffer is filled
			do {
				// Pages through person info until a page comes back empty or iBuffSize distinct
				// addresses are gathered. For example with a buffer of 1000 and pages each adding
				// 400 new addresses, three pages are read and the third stops after 200 new
				// addresses.
				lstPI = getPersonInfoList(oCtx, sLastPIKey);
				if (!lstPI.isEmpty())
					sLastPIKey = groupPersonInfoList(mapRBM, lstPI, iBuffSize);
			} while (!lstPI.isEmpty() && mapRBM.size() < iBuffSize);

			loadRegionBestMatchForPersonInfoXML(messageList, mapRBM, sLastPIKey,
					bUpdateOnly, bMatchMultipleRegionsForZipCode);

		} else {

			List<String> lstRBMKey = new ArrayList<String>();
			// Update mode collects best-match keys instead, and the last key returned becomes the
			// resume point.
			sLastRBMKey = getRegionBestMatchKeyList(oCtx, lstRBMKey,
					iBuffSize, sLastRBMKey, bMatchMultipleRegionsForZipCode);
			loadRegionBestMatchForUpdateXML(messageList, lstRBMKey,
					sLastRBMKey, bUpdateOnly, bMatchMultipleRegionsForZipCode);

		}
	}

	/**
	 * Chooses between one key per distinct address, in multi-region mode, and every record key in
	 * key order.
	 */
	private String getRegionBestMatchKeyList(YFSContext oCtx,
			List<String> keyList, int iBuffSize, String sLastRBMKey,
			boolean bMatchMultipleRegionsForZipCode) {

		String sLastKey = null;

		if (bMatchMultipleRegionsForZipCode) {

			sLastKey = getRegionBestMatchMaxKeyList(oCtx, keyList, iBuffSize,
					sLastRBMKey);

		} else {

			List<YFS_Region_Best_Match> lstRBM = null;
			PLTQueryBuilder qry = new PLTQueryBuilder(false);

			// Only keys after the last one handed out are read, in key order, at most iBuffSize
			// rows, fetching only the key column.
			if (!YFCCommon.isVoid(sLastRBMKey)) {
				qry.appendWhereByDefault();
				qry.appendString(this.DB_REGION_BEST_MATCH_KEY, ">", sLastRBMKey);
			}
			qry.appendOrderBy(this.DB_REGION_BEST_MATCH_KEY);

			Set<String> colSet = new HashSet<String>();
			colSet.add("RegionBestMatchKey");
			lstRBM = YFS_Region_Best_MatchDBHome.getInstance().listWithWhere(
					oCtx, qry, iBuffSize, colSet);

			if (!YFCCommon.isVoid(lstRBM)) {
				for (Iterator<YFS_Region_Best_Match> i = lstRBM.iterator(); i
						.hasNext();) {
					YFS_Region_Best_Match oRBM = i.next();
					// Each key read overwrites the resume key, so the largest key in the page is
					// returned.
					sLastKey = oRBM.getRegion_Best_Match_Key();
					keyList.add(sLastKey);
				}
			}
		}
		return sLastKey;
	}

	/**
	 * Runs raw SQL that groups records by the five address columns and takes the highest key in
	 * each group, so each address yields one key; the groups are ordered by that key and limited
	 * to iBuffSize rows by setMaxRows.
	 */
	public String getRegionBestMatchMaxKeyList(YFSContext oCtx, List keyList,
			int iBuffSize, String sLastRBMKey) {

		PLTQueryBuilder qry = new PLTQueryBuilder(false);

		qry.append("SELECT " + YFSEntityDBHome.YANTRA_IDENTIFIER + " "
				+ "MAX(REGION_BEST_MATCH_KEY) AS MAXKEY ");

		qry.append(" FROM " + "YFS_REGION_BEST_MATCH ");

		if (!YFCCommon.isVoid(sLastRBMKey)) {
			qry.appendWHERE();
			qry.appendString(" REGION_BEST_MATCH_KEY ", ">", sLastRBMKey);
		}

		qry.appendGroupBy("GROUP BY ( COUNTRY, SHORT_ZIP_CODE, STATE, CITY, ADDRESS_LINE6 )");
		qry.appendOrderBy("ORDER BY MAXKEY");

		Statement stmt = null;

		try {
			stmt = YSCExecuteSqlUtil.getConnectionForEntity(oCtx,
					YFS_Region_Best_MatchDBHome.getInstance()).createStatement();

			stmt.setMaxRows(iBuffSize);

			ResultSet rs = stmt.executeQuery(qry.getReadableWhereClause(true));

			int iRnum = 0;
			String sKey = null;
			while (iRnum < iBuffSize && rs.next()) {
				sKey = rs.getString("MAXKEY");
				keyList.add(sKey);
			}
			rs.close();
			// Returns the last key read, or null when the query returned no rows.
			return sKey;

		} catch (Exception ex) {
			// Any SQL failure is rethrown wrapped in YFCException, and the statement is still
			// closed in the finally block.
			throw new YFCException(ex);
		} finally {
			YFSDBHome.closeStatement(stmt);
		}
	}

	/**
	 * Splits the key list into messages of up to 100 keys; every message carries the same last key
	 * for the batch.
	 */
	private void loadRegionBestMatchForUpdateXML(List<Document> messageList,
			List<String> keyList, String sLastRegionBestMatchKey,
			boolean bUpdateOnly, boolean bMatchMultipleRegionsForZipCode) {

		if (!YFCCommon.isVoid(keyList) && !keyList.isEmpty()) {
			Iterator<String> i = keyList.iterator();

			while (i.hasNext()) {
				YFCDocument outDoc = YFCDocument
						.createDocument("RegionBestMatchList");
				YFCElement root = outDoc.getDocumentElement();

				root.setAttribute(this.UPDATE_ONLY, bUpdateOnly);
				root.setAttribute(this.LAST_REGION_BEST_MATCH_KEY,
						sLastRegionBestMatchKey);

				root
						.setAttribute(
								"MatchMultipleRegionsForZipCode",
								bMatchMultipleRegionsForZipCode);

				// The inner loop shares the outer iterator, so each key lands in exactly one
				// message.
				for (int j = 0; j < YSCUpdateBestMatchRegionAgent.NUM_RECORD_PER_MESSAGE
						&& i.hasNext(); j++) {
					String sKey = i.next();
					YFCElement elmRBM = root
							.createChild("RegionBestMatch");
					elmRBM.setAttribute("RegionBestMatchKey", sKey);
				}
				messageList.add(outDoc.getDocument());
			}
		}
	}

	/**
	 * Splits the distinct addresses into messages of up to 100 children; the grouping follows
	 * HashMap key order, which is unspecified.
	 */
	private void loadRegionBestMatchForPersonInfoXML(
			List<Document> outDoclst,
			HashMap<String, YCPPersonInfoDataMap> mapRBM,
			String sLastPersonInfoKey, boolean bUpdateOnly,
			boolean bMatchMultipleRegionsForZipCode) {

		if (!mapRBM.isEmpty()) {
			YFCDocument msgDoc;
			YFCElement msgElm;
			int j;

			for (Iterator<String> i = mapRBM.keySet().iterator(); i.hasNext();) {

				msgDoc = YFCDocument.createDocument("RegionBestMatchList");
				msgElm = msgDoc.getDocumentElement();

				msgElm.setAttribute(this.LAST_PERSON_INFO_KEY, sLastPersonInfoKey);
				msgElm.setAttribute(this.UPDATE_ONLY, bUpdateOnly);
				msgElm
						.setAttribute(
								"MatchMultipleRegionsForZipCode",
								bMatchMultipleRegionsForZipCode);

				for (j = 0; j < YSCUpdateBestMatchRegionAgent.NUM_RECORD_PER_MESSAGE
						&& i.hasNext(); j++) {
					String sUID = i.next();
					YCPPersonInfoDataMap oPIDMap = mapRBM.get(sUID);

					YFCElement elmRBM = msgElm
							.createChild("RegionBestMatch");
					elmRBM.setAttribute(this.ADDRESS_LINE6, oPIDMap
							.getAddressLine6());
					elmRBM.setAttribute(this.CITY, oPIDMap.getCity());
					elmRBM.setAttribute(this.STATE, oPIDMap.getState());
					elmRBM.setAttribute(this.COUNTRY, oPIDMap.getCountry());
					elmRBM.setAttribute(this.SHORT_ZIP_CODE, oPIDMap
							.getShortZipCode());
				}
				outDoclst.add(msgDoc.getDocument());
			}
		}
	}

	/**
	 * Adds each not-yet-seen address in the page to the map, keyed by a UID built from its five
	 * address fields, and stops as soon as the map holds iBuffSize entries.
	 */
	private String groupPersonInfoList(
			HashMap<String, YCPPersonInfoDataMap> mapRBM,
			List<YFS_Person_Info> lstPI, int iBuffSize) {
		YCPRegionBestMatchManager oRBMM = new YCPRegionBestMatchManager();

		String sLastPersonInfoKey = null;
		if (!YFCCommon.isVoid(lstPI) && !lstPI.isEmpty()) {
			Iterator<YFS_Person_Info> i = lstPI.iterator();

			do {
				if (!i.hasNext())
					break;

				YFS_Person_Info oPI = i.next();

				// Person infos that share the same five address fields produce the same UID and
				// are added only once.
				String sUID = YCPRegionBestMatchManager
						.getRegionBestMatchPersonInfoUID(oPI.getAddress_Line6(),
								oPI.getCity(), oPI.getState(),
								oPI.getCountry(), oPI.getShort_Zip_Code());

				if (!mapRBM.containsKey(sUID)) {
					YCPPersonInfoDataMap oPIDMap = oRBMM.getNewPersonInfoDataMap(
							oPI.getAddress_Line6(), oPI.getCity(), oPI
									.getState(), oPI.getCountry(), oPI
									.getShort_Zip_Code());

					mapRBM.put(oPIDMap.getUID(), oPIDMap);

				}
				// The key advances even for duplicate addresses, so the next page starts after
				// every row already scanned.
				sLastPersonInfoKey = oPI.getPerson_Info_Key();
			} while (mapRBM.size() < iBuffSize);
		}
		return sLastPersonInfoKey;
	}

	/**
	 * Returns the next page of at most 1000 person info rows after the given key, ordered by key
	 * so that the ">" condition gives correct paging.
	 */
	private List<YFS_Person_Info> getPersonInfoList(YFSContext oCtx,
			String sLastPersonInfoKey) {

		PLTQueryBuilder qry = new PLTQueryBuilder();

		// Without a last key, a condition true for every row is used, so reading starts from the
		// beginning of the table.
		if (!YFCCommon.isVoid(sLastPersonInfoKey))
			qry.appendString(this.DB_PERSON_INFO_KEY, ">", sLastPersonInfoKey);
		else
			qry.appendInteger("1", "=", 1);

		qry.appendOrderBy(this.DB_PERSON_INFO_KEY);
		return YFS_Person_InfoDBHome.getInstance().listWithWhereForQueryGroup(
				oCtx, qry, YSCUpdateBestMatchRegionAgent.YCP_AGENT_NUM_RECS,
				"RegionMatchGrp");
	}
}
