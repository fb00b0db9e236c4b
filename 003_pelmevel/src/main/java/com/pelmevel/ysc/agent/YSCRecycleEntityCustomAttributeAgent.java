/*
 * Clears the values of inactive entity custom attributes and then deletes the attribute
 * definitions. When there is no last message, getJobsForEnterprise loads inactive custom
 * attributes, groups them by attribute domain key and builds one message per domain. Each message
 * carries the domain's table, organization, document type and its attribute elements. executeJob
 * reads that message and repeatedly runs a batched UPDATE that nulls those columns on the
 * extension table until no row changes. It then does the same on the history extension table, if
 * one exists, and hands the attributes to the custom attribute manager with a Delete operation.
 */
package com.pelmevel.ysc.agent;

import com.pelmevel.shared.dbclasses.YFS_Entity_Attribute_DomainDBHome;
import com.pelmevel.shared.dbclasses.YFS_Entity_Custom_AttributeDBHome;
import com.pelmevel.shared.dbi.YFS_Entity_Attribute_Domain;
import com.pelmevel.shared.dbi.YFS_Entity_Custom_Attribute;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.ycp.agent.server.YCPAbstractEnterpriseAgent;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.dblaypgm.YFSDBHome;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.ysc.business.attribute.YSCCustomAttributeManager;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * Batch agent whose job messages are built in getJobsForEnterprise and consumed in executeJob, so
 * both must agree on the EntityAttributeDomain message layout.
 */
public class YSCRecycleEntityCustomAttributeAgent extends YCPAbstractEnterpriseAgent
{
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YSCRecycleEntityCustomAttributeAgent.class);

	public YSCRecycleEntityCustomAttributeAgent()
	{
	}

	/**
	 * Exceptions from any step are printed and not rethrown, so a failed job does not propagate an
	 * error to the caller.
	 */
	public void executeJob(YFSEnvironment oEnv, Document doc)
	{
		cat.beginTimer("executeJob");
		List lColumnNames;
		try
		{
			// make entity into element
			YFCElement elemExec = YFCDocument.getDocumentFor(doc)
					.getDocumentElement();
			cat.debug("executeJob element : " + elemExec.toString());

			// The column names come from the ColumnName attribute of each EntityCustomAttribute
			// child that getJobsForEnterprise placed in the message.
			lColumnNames = getInactiveColumnNames(elemExec);
			performColumnCleanup(((YFSContext) oEnv), elemExec, lColumnNames);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{

			cat.endTimer("executeJob");
		}
	}

	/**
	 * The table name in the message selects the entity homes by suffix; for example, a TableName
	 * of T resolves T_EXTENSION and then T_EXTENSION_H.
	 */
	private void performColumnCleanup(YFSContext oEnv, YFCElement elemExec,
			List lColumnNames) throws Exception
	{

		String sTableName = elemExec.getAttribute("TableName");
		String sOrgCode = elemExec.getAttribute("OrganizationCode");
		String sDocType = elemExec.getAttribute("DocumentType");

		YFCEntityDBHome oDBHome = YFCEntityDBHome.lookupDBHome(sTableName
				+ "_EXTENSION");
		cat.debug(" oDBHome.getClass() : " + oDBHome.getClass());
		updateEntityExtension(oEnv, elemExec, oDBHome, sTableName, sOrgCode,
				sDocType, lColumnNames);

		YFCEntityDBHome oHistDBHome = YFCEntityDBHome.lookupDBHome(sTableName
				+ "_EXTENSION_H");
		// The history home is optional, so a missing history table is skipped rather than failing;
		// the main extension home is used without a null check.
		if (oHistDBHome != null)
		{
			updateEntityExtension(oEnv, elemExec, oHistDBHome, sTableName,
					sOrgCode, sDocType, lColumnNames);
		}
	}

	/**
	 * Returns the names in message order; an element without a ColumnName adds whatever
	 * getAttribute returns for it.
	 */
	private List getInactiveColumnNames(YFCElement elemExec)
	{
		YFCIterable<YFCElement> iter = elemExec
				.getChildren("EntityCustomAttribute");
		List lColumnNames = new ArrayList();
		for (YFCElement eCustAttr : iter)
		{
			lColumnNames.add(eCustAttr.getAttribute("ColumnName"));
		}
		cat.debug("Inactive Column count : " + lColumnNames.size());

		return (lColumnNames);

	}

	/**
	 * Loops over fixed-size update batches until one touches no rows, then deletes the attribute
	 * definitions; any failure is wrapped in a YFCException.
	 */
	private void updateEntityExtension(YFSContext oEnv, YFCElement elemExec,
			YFCEntityDBHome oDBHome, String sTableName, String sOrgCode,
			String sDocType, List lColumnNames)
	{
		cat.beginTimer("updateEntityExtension");

		// The batch size is recomputed from the message on every call, defaulting to 5000 when the
		// message gives 0.
		Integer oNumRecords = (Integer) getCriteriaMap(elemExec).get(
				"NumRecordsToBuffer");
		ResultSet rs = null;
		PLTQueryBuilder oSQL = null;
		PLTQueryBuilder oUpdateSQL = null;
		String sLastPrimaryKey = null;
		String sCurrentPrimaryKey = null;

		// Starts at Integer.MAX_VALUE only so that the loop body runs at least once.
		int updatecount = Integer.MAX_VALUE;

		try
		{
			// Each batch nulls the listed columns, and the WHERE clause only matches rows where
			// one of them still passes appendNotVoid, so updated rows leave the filter. For
			// example, 12000 matching rows with a batch of 5000 give counts 5000, 5000, 2000 and
			// 0, and the loop stops on 0.
			while (updatecount > 0)
			{
				oUpdateSQL = getUpdateExtensionQuery(oEnv, oDBHome,
						sTableName, sOrgCode, sDocType, lColumnNames,
						oNumRecords);
				updatecount = executeUpdateAndCommit(oEnv, oUpdateSQL, oDBHome);
			}
			
			// Runs once for each home processed, after that table has no matching rows left.
			updateEntityCustomAttribute(oEnv, elemExec);
		}
		catch (Exception ex)
		{
			throw new YFCException(ex);
		}
		finally
		{
			cat.endTimer("updateEntityExtension");
		}
	}

	/**
	 * Runs one UPDATE on a separately obtained context and commits it there, so every batch is
	 * durable on its own; if a later batch fails, earlier batches stay committed.
	 */
	private int executeUpdateAndCommit(YFSContext oEnv, PLTQueryBuilder qBldr,
			YFCEntityDBHome oDBHome)
	{
		cat.beginTimer("executeUpdateAndCommit");

		YFSContext newCtx = null;
		Statement stmt = null;
		Object[] pair = null;
		int count = 0;

		final String classMethodName = "YSCRecycleEntityCustomAttributeAgent.executeUpdateAndCommit";

		try
		{
			// The helper returns a pair whose first element is the context to use; the same pair
			// is passed back in the finally block.
			pair = YSCMultiSchemaHelper.ConnectionHelper.getNewContext(oEnv,
					classMethodName);
			newCtx = (YFSContext) pair[0];
			stmt = YSCExecuteSqlUtil.getConnectionForEntity(newCtx, oDBHome)
					.createStatement();

			cat.sqldebug("Executing: " + qBldr.getReadableWhereClause());

			cat.beginTimer("executeUpdate");

			// The true flag asks the builder for the executable form of the statement, while the
			// debug line above logs the readable form.
			count = stmt.executeUpdate(qBldr.getReadableWhereClause(true));

			cat.debug("update count : " + count);

			cat.endTimer("executeUpdate");
			newCtx.commit();
		}
		catch (Exception ex)
		{
			throw new YFCException(ex);
		}
		finally
		{

			// Cleanup runs even when the update or commit failed; the context is closed only when
			// the helper returned a context other than the caller's, so the agent's own context
			// stays open.
			YSCMultiSchemaHelper.ConnectionHelper.removePartitionFromContext(
					pair, classMethodName);
			try
			{
				YFSDBHome.closeStatement(stmt);

				if (newCtx != oEnv)
				{
					newCtx.close();
					if (cat.isDebugEnabled())
					{
						cat.debug("Closed the new Environment");
					}
				}
			}
			catch (Exception e)
			{
				throw new YFCException(e);
			}
			cat.endTimer("executeUpdateAndCommit");
		}
		return count;
	}

	/**
	 * Builds the UPDATE text for one batch. Every row it touches has LOCKID incremented and its
	 * modify audit columns stamped, and both MODIFYPROGID and MODIFYUSERID receive the program id.
	 */
	private PLTQueryBuilder getUpdateExtensionQuery(YFSContext oEnv,
			YFCEntityDBHome oDBHome, String sTableName, String sOrgCode,
			String sDocType, List lColumnNames, Integer oNumRecords)
	{

		PLTQueryBuilder oSQL = new PLTQueryBuilder(oDBHome, false);
		oSQL.append(" update " + oDBHome.getTableCode());
		oSQL.append(" set LOCKID = LOCKID + 1, ");
		oSQL.append("MODIFYPROGID").append(" = ");
		oSQL.append("'").append(oEnv.getProgID()).append("', ");
		oSQL.append("MODIFYUSERID").append(" = ");
		oSQL.append("'").append(oEnv.getProgID()).append("' ");
		oSQL.append(", ").append("MODIFYTS").append(" = sysdate ");
		
		// Each column becomes ", NAME = NULL", which relies on the fixed SET items above, so no
		// leading comma handling is needed.
		appendSetNullColumns(oSQL, lColumnNames);

		// start - for DB2 (db type 3), limit the rows through
		// (where primary key in (select primary key from tablename where ...))
		if (oEnv.getDBType() == 3)
		{
			oSQL.append(" WHERE  "
					+ oDBHome.getColumnName(oDBHome.getPrimaryKeyAttrNames()[0])
					+ " in (select "
					+ oDBHome.getColumnName(oDBHome.getPrimaryKeyAttrNames()[0])
					+ " from " + oDBHome.getTableCode() + " ");
		}
		// end - DB2 logic

		oSQL.appendWHERE();
		// Filters on document type and organization only if the extension table has those columns.
		// The AND between the two filters is added only when both columns exist.
		// appendWhereNotNull then adds its own leading AND.
		if (oDBHome.getColumnName("DocumentType") != null)
		{
			oSQL.appendString(oDBHome.getColumnName("DocumentType"), "=",
					sDocType);
		}
		if (oDBHome.getColumnName("OrganizationCode") != null)
		{
			if (oDBHome.getColumnName("DocumentType") != null)
			{
				oSQL.appendAND();
			}
			oSQL.appendString(oDBHome.getColumnName("OrganizationCode"), "=",
					sOrgCode);
		}

		// Limits the batch to rows that still hold a value in at least one of the columns being
		// cleared.
		appendWhereNotNull(oSQL, lColumnNames);

		// start - for DB2 (db type 3), close the sub-select limited to
		// oNumRecords rows
		if (oEnv.getDBType() == 3)
		{
			oSQL.append(
					" fetch first " + oNumRecords + " rows only ")
					.appendCloseParenthesis();
		}
		else
		{
			// On other databases, the row limit is added as an extra rownum condition on the same
			// WHERE clause.
			oSQL.appendAND().append(" rownum  <= " + oNumRecords);
		}
		// end - DB2 logic

		return oSQL;
	}

	/**
	 * Counts the rows of the entity's table that match its document type and organization filters,
	 * using only those columns the table defines. If the result set has several rows, the last
	 * parsed value is returned. The statement is closed in the finally block.
	 */
	private int getRowCount(YFSContext ctx, YFCEntityDBHome oDBHome,
			String sOrgCode, String sDocType)
	{
		cat.beginTimer("getRowCount");

		// Construct Query
		PLTQueryBuilder oPLTWhere = new PLTQueryBuilder(false);
		PLTQueryBuilder oPLTSelect = new PLTQueryBuilder(false);

		oPLTWhere.appendWHERE();
		cat.debug(" oDBHome.getClass() : " + oDBHome.getClass());
		if (oDBHome.getColumnName("DocumentType") != null)
		{
			oPLTWhere.appendString(oDBHome.getColumnName("DocumentType"), "=",
					sDocType);
			oPLTWhere.appendAND();
		}
		if (oDBHome.getColumnName("OrganizationCode") != null)
		{
			oPLTWhere.appendString(oDBHome.getColumnName("OrganizationCode"),
					"=", sOrgCode);
		}
		String sGroupBy = "";
		oPLTSelect.append(" SELECT COUNT(*) AS NUM_OF_RECORDS FROM "
				+ oDBHome.getTableCode() + " ");
		oPLTSelect.appendQueryBuilder(oPLTWhere);
		cat.debug("getQueryString : " + oPLTSelect.getReadableWhereClause());

		// Execute Query
		Statement stmt = null;
		int count = 0;

		try
		{
			stmt = YSCExecuteSqlUtil.getConnectionForEntity(ctx, oDBHome)
					.createStatement();

			cat.debug("Executing: " + oPLTSelect.getReadableWhereClause());
			ResultSet rs = stmt.executeQuery(oPLTSelect.getReadableWhereClause(true));

			while (rs.next())
			{
				count = Integer.parseInt(rs.getString("NUM_OF_RECORDS"));
				cat.debug("count : " + count);
			}
		}
		catch (Exception ex)
		{
			throw new YFCException(ex);
		}
		finally
		{
			cat.endTimer("getRowCount");
			YFSDBHome.closeStatement(stmt);
		}
		return count;
	}

	/**
	 * Adds nothing for an empty list.
	 */
	private void appendSetNullColumns(PLTQueryBuilder oSQL,
			List<String> lColumnNames)
	{
		for (String sColumnName : lColumnNames)
		{
			oSQL.append(", ").append(sColumnName).append(" = NULL ");
		}
	}

	/**
	 * Produces "AND (c1 OR c2 ...)", with each term from appendNotVoid; for an empty list nothing
	 * is appended.
	 */
	private void appendWhereNotNull(PLTQueryBuilder oSQL,
			List<String> lColumnNames)
	{
		boolean isFirst = true;
		for (String sColumnName : lColumnNames)
		{
			if (isFirst)
			{
				oSQL.appendAND().appendOpenParenthesis();
				isFirst = false;
			}
			else
			{
				oSQL.appendOR();
			}

			oSQL.appendNotVoid(sColumnName);
		}
		// isFirst is still true only when the list was empty, so the parenthesis is closed only if
		// it was opened.
		if (!isFirst)
		{
			oSQL.appendCloseParenthesis();
		}
	}

	/**
	 * Marks each attribute element from the job message with Operation Delete and sends them
	 * together as one EntityCustomAttributeList to the custom attribute manager.
	 */
	private void updateEntityCustomAttribute(YFSContext oEnv, YFCElement elemExec)
	{
		YFCDocument inDoc = YFCDocument.createDocument("EntityCustomAttributeList");
		YFCIterable<YFCElement> iter = elemExec.getChildren("EntityCustomAttribute");
		for (YFCElement child : iter) {
			child.setAttribute("Operation", "Delete");
			inDoc.getDocumentElement().appendChild(inDoc.getDocumentElement().importNode(child));
		}

		YSCCustomAttributeManager oMgr = new YSCCustomAttributeManager();
		oMgr.manageEntityCustomAttribute(oEnv, inDoc);
	}

	/**
	 * Delegates to the three-argument getJobs of the superclass and discards its result, always
	 * returning null.
	 */
	public List getJobs(YFSEnvironment oEnv, Document docCriteria)
			throws Exception
	{
		getJobs(oEnv, docCriteria, null);
		return null;
	}

	/**
	 * Builds one job message per attribute domain that has inactive custom attributes; when a last
	 * message is supplied, an empty list is returned.
	 */
	@Override
	public List getJobsForEnterprise(YFSEnvironment oEnv,
			Document documentCriteria, Document documentLastMessage)
	{
		cat.beginTimer("YSCRecycleEntityCustomAttributeAgent - getJobs");
		List listMessages = new ArrayList();

		YFCDocument criteriaDoc = YFCDocument.getDocumentFor(documentCriteria);
		List listCustomAttributes = null; // List of YFS_Entity_Custom_Attribute
		Map mDomainAttributeMap = null; // Key is the entity attribute domain key,
										// values are lists of YFS_Entity_Custom_Attribute
		Iterator iter;
		String sLastMessageKey = null;

		if (documentLastMessage != null)
		{
			YFCElement eleLastMessage = YFCDocument.getDocumentFor(
					documentLastMessage).getDocumentElement();
			sLastMessageKey = eleLastMessage
					.getAttribute("EntityCustomAttributeKey");
		}

		// Jobs are only fetched when there is no last message
		if (documentLastMessage == null)
		{
			listCustomAttributes = getEntityCustomAttributes(oEnv,
					sLastMessageKey);
			// create a message for every attribute domain key that has inactive attributes
			if (listCustomAttributes != null)
			{
				// Grouping puts all inactive attributes of a domain into a single message, so one
				// job clears every such column of that domain's table.
				mDomainAttributeMap = getEntityAttributeDomainMap(listCustomAttributes);
				iter = mDomainAttributeMap.keySet().iterator();

				while (iter.hasNext())
				{
					String sDomainKey = (String) iter.next();
					YFCDocument docMessage = createMessageForCustomAttribute(
							oEnv, sDomainKey, mDomainAttributeMap);
					// Copies the batch size and enterprise code from the agent criteria onto each
					// message; executeJob reads NumRecordsToBuffer back from it.
					docMessage.getDocumentElement().setAttribute(
							"NumRecordsToBuffer",
							criteriaDoc.getDocumentElement().getAttribute(
									"NumRecordsToBuffer"));
					docMessage.getDocumentElement()
							.setAttribute(
									"EnterpriseCode",
									criteriaDoc.getDocumentElement()
											.getAttribute("EnterpriseCode"));

					listMessages.add(docMessage.getDocument());

				}
			}
		}
		cat.endTimer("YSCRecycleEntityCustomAttributeAgent - getJobs");
		return listMessages;
	}

	/**
	 * Groups the attributes into lists keyed by domain key, keeping the order of the input within
	 * each list; HashMap iteration gives no particular order of domains.
	 */
	private Map getEntityAttributeDomainMap(List list)
	{
		Map mDomainAttributeMap = new HashMap();
		List<YFS_Entity_Custom_Attribute> array = new ArrayList<YFS_Entity_Custom_Attribute>();

		for (Iterator iter = list.iterator(); iter.hasNext();)
		{
			YFS_Entity_Custom_Attribute oCustAttr = (YFS_Entity_Custom_Attribute) iter
					.next();
			if (mDomainAttributeMap.containsKey(oCustAttr
					.getEntity_Attribute_Domain_Key()))
			{
				array = (ArrayList) mDomainAttributeMap.get(oCustAttr
						.getEntity_Attribute_Domain_Key());
			}
			else
			{
				array = new ArrayList<YFS_Entity_Custom_Attribute>();
			}
			array.add(oCustAttr);
			mDomainAttributeMap.put(oCustAttr.getEntity_Attribute_Domain_Key(),
					array);
		}
		return mDomainAttributeMap;

	}

	/**
	 * The domain row fills the message header. If the key finds no domain, the message is built
	 * without TableName or the other header attributes.
	 */
	private YFCDocument createMessageForCustomAttribute(YFSEnvironment oEnv,
			String sDomainKey, Map mDomainAttributeMap)
	{
		// Construct Message
		YFCDocument docMessage = YFCDocument
				.createDocument("EntityAttributeDomain");
		YFCElement elemMessage = docMessage.getDocumentElement();

		// Get attribute domain
		YFS_Entity_Attribute_Domain oDomain = (YFS_Entity_Attribute_Domain) YFS_Entity_Attribute_DomainDBHome
				.getInstance()
				.selectWithPK((YFCDBContext) oEnv, sDomainKey);

		if (oDomain != null)
		{
			// Set attributes of the domain on the message.
			((YFCElement) elemMessage).setAttribute(
					"EntityAttributeDomainKey",
					oDomain.getEntity_Attribute_Domain_Key());
			((YFCElement) elemMessage).setAttribute("OrganizationCode",
					oDomain.getOrganization_Code());
			((YFCElement) elemMessage).setAttribute("TableName",
					oDomain.getTable_Name());
			((YFCElement) elemMessage).setAttribute("DocumentType",
					oDomain.getDocument_Type());
		}

		// The map always holds a list for sDomainKey, since keys are taken from the same map.
		List<YFS_Entity_Custom_Attribute> list = (ArrayList) mDomainAttributeMap
				.get(sDomainKey);

		for (Iterator iter = list.iterator(); iter.hasNext();)
		{
			YFS_Entity_Custom_Attribute oCustAttr = (YFS_Entity_Custom_Attribute) iter
					.next();
			YFCElement child = oCustAttr.basicGetXML(docMessage);
			elemMessage.appendChild(child);
		}

		return docMessage;
	}

	private List getEntityCustomAttributes(YFSEnvironment oEnv,
			String sLastMessageKey)
	{
		String[] arrDomain = getEntityAttributeDomainList(oEnv);

		// Construct query string
		if (arrDomain.length < 1)
		{
			// Returns null when the enterprise has no attribute domains, which makes
			// getJobsForEnterprise return an empty list.
			return null;
		}

		PLTQueryBuilder bldr = new PLTQueryBuilder(
				YFS_Entity_Custom_AttributeDBHome.getInstance());
		bldr.appendQueryBuilder(getCustomAttributeWhereClause(oEnv, arrDomain));
		// Results come back in attribute key order with no row limit.
		bldr.appendOrderBy("ENTITY_CUSTOM_ATTRIBUTE_KEY");

		return YFS_Entity_Custom_AttributeDBHome.getInstance().listWithWhere(
				(YFCDBContext) oEnv, bldr, Integer.MAX_VALUE);
	}

	/**
	 * Always filters to STATUS INACTIVE. The organization and domain key filters are added only
	 * when an enterprise code is set, so without one all inactive attributes are returned.
	 */
	private PLTQueryBuilder getCustomAttributeWhereClause(YFSEnvironment oEnv,
			String[] arrDomain)
	{
		PLTQueryBuilder bldr = new PLTQueryBuilder(false);
		bldr.appendString("STATUS", "=", "INACTIVE");

		String sOrgCode = getEnterpriseCode();
		if (!(YFCCommon.isVoid(sOrgCode)))
		{
			bldr.appendAND().appendString("ORGANIZATION_CODE", "=", sOrgCode);
			bldr.appendAND();
			bldr.appendStringForIN("ENTITY_ATTRIBUTE_DOMAIN_KEY", arrDomain);
		}
		return bldr;
	}

	/**
	 * Collects the keys of every attribute domain, restricted to the agent's enterprise code when
	 * one is set; with no matches, it returns an empty array.
	 */
	private String[] getEntityAttributeDomainList(YFSEnvironment oEnv)
	{
		PLTQueryBuilder bldr = new PLTQueryBuilder(
				YFS_Entity_Attribute_DomainDBHome.getInstance());
		String sOrgCode = getEnterpriseCode();
		if (!(YFCCommon.isVoid(sOrgCode)))
		{
			bldr.appendString("ORGANIZATION_CODE", "=", sOrgCode);
		}
		List<YFS_Entity_Attribute_Domain> list = YFS_Entity_Attribute_DomainDBHome
				.getInstance().listWithWhere((YFSContext) oEnv, bldr,
						Integer.MAX_VALUE);
		List colDomain = new ArrayList();
		for (Iterator iter = list.iterator(); iter.hasNext();)
		{
			YFS_Entity_Attribute_Domain oDomain = (YFS_Entity_Attribute_Domain) iter
					.next();
			colDomain.add(oDomain.getEntity_Attribute_Domain_Key());
		}
		String[] arrDomain = (String[]) (String[]) (colDomain
				.toArray(new String[colDomain.size()]));
		return arrDomain;
	}

	private Map getCriteriaMap(YFCElement elem)
	{
		Map mapCriteria = new HashMap();
		int iNumTasksToBuffer = elem.getIntAttribute("NumRecordsToBuffer");

		// A value of 0 (for example, when the criteria left NumRecordsToBuffer empty) becomes 5000
		// rows per batch.
		iNumTasksToBuffer = iNumTasksToBuffer == 0 ? 5000 : iNumTasksToBuffer;
		cat.debug("Number of Tasks to buffer =" + iNumTasksToBuffer);

		mapCriteria.put("NumRecordsToBuffer", new Integer(iNumTasksToBuffer));

		return mapCriteria;
	}

}
