package com.pelmevel.ycp.agent.server.purge;

import com.pelmevel.shared.dbclasses.YFS_Purge_CriteriaDBHome;
import com.pelmevel.shared.dbi.YFS_Purge_Criteria;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.server.YCPAbstractAgent;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

/**
 * A purge agent: its jobs (getPurgeJobs) name the records to purge, each purged by purge. The
 * settings come from the criteria: DocumentType, PurgeCode, and Live (N runs the purge without
 * deleting anything). The lead days are those of the purge criteria (YFS_PURGE_CRITERIA) of the
 * enterprise, document type and purge code; a record may be purged once it has not been modified
 * for that many days. Each job message carries the lead days and the mode it was listed with.
 */
public abstract class PLTAbstractPurgeAgent extends YCPAbstractAgent implements PLTPurgeConstants {

	private static YFCLogCategory cat = YFCLogCategory.instance(PLTAbstractPurgeAgent.class);

	private YFSContext context;
	private String documentType;
	private int leadDays;
	/**
	 * Only "N" turns live mode off; any other value, empty or missing, runs live.
	 */
	private boolean liveMode = true;

	public abstract List getPurgeJobs(YFSEnvironment env, Document criteria, Document lastMessageCreated);

	public abstract void purge(YFSEnvironment env, Document executionMessage);

	public List getJobs(YFSEnvironment env, Document criteria, Document lastMessageCreated) {
		List purgeMessages = null;
		try {
			// The settings are re-read on every listing call, so each page uses the current purge
			// criteria.
			initialize(env, criteria);
			purgeMessages = getPurgeJobs(env, criteria, lastMessageCreated);
			if (purgeMessages != null) {
				for (Iterator i = purgeMessages.iterator(); i.hasNext();) {
					setPurgeAttributes((Document) i.next());
				}
			}
		} finally {
			// closeFiles runs even when the listing throws.
			closeFiles();
		}
		return purgeMessages;
	}

	public void executeJob(YFSEnvironment env, Document executionMessage) {
		context = (YFSContext) env;
		YFCElement root = YFCDocument.getDocumentFor(executionMessage).getDocumentElement();
		// A message without PurgeLeadDays keeps the lead days and mode from the last initialize.
		// Live is read only alongside PurgeLeadDays.
		if (root.hasAttribute("PurgeLeadDays")) {
			leadDays = root.getIntAttribute("PurgeLeadDays");
			liveMode = !"N".equals(root.getAttribute("Live"));
		}
		purge(env, executionMessage);
	}

	/**
	 * Takes the settings of the criteria.
	 */
	protected void initialize(YFSEnvironment env, Document criteria) {
		context = (YFSContext) env;
		YFCElement criteriaElem = YFCDocument.getDocumentFor(criteria).getDocumentElement();
		documentType = criteriaElem.getAttribute("DocumentType");
		liveMode = !"N".equals(criteriaElem.getAttribute("Live"));
		YFS_Purge_Criteria purgeCriteria = getPurgeCriteria(criteriaElem.getAttribute("EnterpriseCode"), documentType,
				criteriaElem.getAttribute("PurgeCode"));
		// With no purge criteria the lead days are 0, so any record modified up to now may be
		// purged.
		leadDays = purgeCriteria == null ? 0 : (int) purgeCriteria.getLead_Days();
	}

	/**
	 * Stamps the message with the lead days and the mode it was listed with.
	 */
	protected void setPurgeAttributes(Document message) {
		YFCElement root = YFCDocument.getDocumentFor(message).getDocumentElement();
		root.setAttribute("PurgeLeadDays", leadDays);
		root.setAttribute("Live", liveMode ? "Y" : "N");
	}

	/**
	 * Nothing stays open between listing and purging.
	 */
	protected void closeFiles() {
	}

	public String getDocumentType() {
		return documentType;
	}

	public int getLeadDays() {
		return leadDays;
	}

	public void setLeadDays(int leadDays) {
		this.leadDays = leadDays;
	}

	public boolean isLiveMode() {
		return liveMode;
	}

	public boolean isPurgeForNetMarket() {
		return false;
	}

	public boolean isPurgeForDocumentType() {
		return false;
	}

	/**
	 * The purge criteria of the enterprise, document type and purge code, or null.
	 */
	protected YFS_Purge_Criteria getPurgeCriteria(String enterpriseCode, String documentType, String purgeCode) {
		// Without a purge code no criteria are looked up, which leaves 0 lead days.
		if (YFCCommon.isVoid(purgeCode)) {
			return null;
		}
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("PURGE_CODE", "=", purgeCode);
		// An empty enterprise or document type leaves that column unrestricted.
		if (!YFCCommon.isVoid(enterpriseCode)) {
			qry.appendAND().appendString("ORGANIZATION_CODE", "=", enterpriseCode);
		}
		if (!YFCCommon.isVoid(documentType)) {
			qry.appendAND().appendString("DOCUMENT_TYPE", "=", documentType);
		}
		// Only one row is fetched and there is no ORDER BY, so when several rows match, which one
		// is used is not fixed.
		List l = YFS_Purge_CriteriaDBHome.getInstance().listWithWhere(context, qry, 1);
		return l.isEmpty() ? null : (YFS_Purge_Criteria) l.get(0);
	}

	/**
	 * The date a record modified at the given time is kept until under the purge criteria.
	 */
	protected YFCDate getDateFromPurgeCriteriaAdditional(YFS_Purge_Criteria purgeCriteria, YTimestamp date, List entities) {
		if (purgeCriteria == null) {
			return null;
		}
		// The lead days come from the given criteria, not the agent's field; entities is not read.
		return getOffsetDate((int) purgeCriteria.getLead_Days(), date);
	}

	protected YFCDate getOffsetDate(int days, YTimestamp date) {
		return date.getNewDate(days);
	}

	/**
	 * Records modified before this date may be purged: the database date less the lead days.
	 */
	protected YFCDate getPurgeUntilDate(YFSContext ctx) {
		// With 30 lead days on database day 100, records modified before day 70 may be purged.
		return ctx.getDBDate().getNewDate(-leadDays);
	}

	/**
	 * The date a record modified at the given time may be purged from.
	 */
	protected YFCDate getAvailableForPurgeDate(YTimestamp modifyts) {
		return getOffsetDate(leadDays, modifyts);
	}

	protected boolean canBePurgedBasedOnLeadDays(YFSContext ctx, YTimestamp modifyts) {
		// The database date is used, not the JVM clock, consistent with getPurgeUntilDate.
		return YFCDateUtils.LTE(getAvailableForPurgeDate(modifyts), ctx.getDBDate(), true);
	}

	/**
	 * The record about to be purged; nothing hooks into it but the log.
	 */
	protected void PrgCallUE(YFSContext ctx, String tableCode, String key) {
		// The message is built only when debug logging is on.
		if (cat.isDebugEnabled()) {
			cat.debug("Purging " + tableCode + " " + key + (liveMode ? "" : " (not live)"));
		}
	}

	protected PLTQueryBuilder getMasterClausePS(String columnName, String value) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString(columnName, "=", value);
		return qry;
	}

	protected String getMasterClause(String columnName, String value) {
		return " WHERE " + columnName + " = '" + YFCEntityDBHome.fixDBString(value) + "'";
	}

	/**
	 * Deletes the record, once its history table (the table's name with _H) holds its copy; in a
	 * run that is not live nothing is deleted.
	 */
	protected void purge(YFSEnvironment env, YFCEntity obj) {
		// When the record is null or the run is not live, no history copy is made and nothing is
		// deleted.
		if (obj == null || !liveMode) {
			return;
		}
		// History records are deleted without being copied.
		if (!obj.isHistory()) {
			try {
				// Only the presence of the entity's _HDBHome class decides whether a copy is made.
				// The copy is inserted before the delete, in the same transaction.
				Class.forName("com.pelmevel.shared.dbclasses." + obj.getEntityClassName() + "_HDBHome");
				YFCEntityDBHome.lookupDBHome(obj.getTableName() + "_H").insertCopy((YFSContext) env, obj);
			} catch (ClassNotFoundException e) {
				// the table keeps no history
			}
		}
		obj.getDBHomeInstance().delete((YFSContext) env, obj);
	}

	protected void purge(YFSEnvironment env, List objects) {
		// A null list purges nothing; every element must be a YFCEntity.
		if (objects == null) {
			return;
		}
		for (Iterator i = objects.iterator(); i.hasNext();) {
			purge(env, (YFCEntity) i.next());
		}
	}
}
