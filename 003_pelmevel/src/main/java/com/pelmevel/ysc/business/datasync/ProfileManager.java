/*
 * Turns a sync profile and its criteria element into DataSyncExportJob XML messages, each naming a
 * table and either a key range or a set of changed rows to export. The eager singleton, created
 * when the class loads, parses config-db.xml, the optional ycd_config-db.xml and every other XML
 * under database/cdt in the same jar into two table-group documents: one headed by a
 * YFS_ORGANIZATION entity and one for hub data. It writes both to the JVM temp directory, and
 * getTableGroup reads them back from there. Full runs count the keys matched by a driver query
 * from getSQLForProfile or makePricelistLineQry and walk them in ascending chunks, one message per
 * chunk. Delta runs page YFS_ENTITY_CHANGE rows and group DeltaEntity children by operation, and
 * the last message built carries the count in MessagesForProfile.
 */
package com.pelmevel.ysc.business.datasync;

import com.pelmevel.shared.dbclasses.YFS_Entity_ChangeDBHome;
import com.pelmevel.shared.dbi.YFS_Entity_Change;
import com.pelmevel.shared.dbi.YFS_Query;
import com.pelmevel.shared.dbi.YFS_Sync_Profile;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.changedata.YSCChangeDataRegistry;
import com.pelmevel.shared.ysc.changedata.YSCDataSyncUtil;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.tools.entityguru.generator.Attribute;
import com.pelmevel.tools.entityguru.generator.Entity;
import com.pelmevel.tools.entityguru.generator.EntityRepository;
import com.pelmevel.tools.entityguru.generator.RelationShip;
import com.pelmevel.tools.entityguru.generator.ResourceBrowser;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dblayer.dbi.YFCEntityRepositoryImpl;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCVariableResolver;
import com.pelmevel.yfs.dblaypgm.YFSDBHome;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLDecoder;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.w3c.dom.Document;

/**
 *This class provides functionality for resolving messages for both Snapshot and Delta sync types.
 *
 */
public class ProfileManager {
	/**
	 * Static initializers run in source order, so this constructor runs before the later
	 * non-constant initializers such as getChildOrgsList and HUB_LVL_TABLEGROUPS; the constructor
	 * must not use them. All other static state is assigned inside the constructor.
	 */
	private static ProfileManager mgr = new ProfileManager();
	/**
	 * Assigned in the constructor, which runs during class initialization, so it is set before any
	 * static method of this class can run.
	 */
	private static YFCLogCategory cat;
	private static List<String> orgTemplates;
	/**
	 * Both table-group documents are filled once during construction, and addCustomTemplate keeps
	 * adding hub entities to hubTableGroup for each custom file.
	 */
	private static YFCDocument hubTableGroup;
	private static YFCDocument orgTableGroup;
	/**
	 * Group or table names that makeTemplate and templateChunk skip entirely; filled in the
	 * constructor before any template is built.
	 */
	private static ArrayList<String> excludeList;
	/**
	 * The three group names below must match the Name attributes in the config-db XML exactly;
	 * createTemplate and getHubData compare them with equals.
	 */
	private static final String CONFIGURATION_DATA = "Configuration Data";
	private static final String HUB_DATA = "HUB Data";
	private static final String ORGANIZATION_DRIVEN_CONFIG_DATA = "Organization Driven Configuration Data";
	public static final String PROFILE_NAME = "ProfileName";
	public static final String PROFILE = "Profile";
	public static final String JOB_NAME = "DataSyncExportJob";
	/**
	 * Criteria attribute that getAgentStartTime sets once per run; getDeltaECResultChunk uses it
	 * as the exclusive upper bound on CREATETS.
	 */
	public static final String MAX_MODIFYTS = "MaxModifyTS";
	public static final String ORG_TABLEGROUP = "OrgConfigurationTableGroup";
	public static final String HUB_TABLEGROUP = "HubConfigurationTableGroup";

	/**
	 * Any failure here, including I/O or XML parsing, is rethrown as YFCException; because the
	 * constructor runs in a static initializer, the class then fails to initialize and cannot be
	 * used.
	 */
	private ProfileManager() {
		cat = YFCLogCategory.instance(ProfileManager.class);
		try {

			// The same temp directory and file names are used again by getTableGroup, so the files
			// written below must stay under these exact names.
			String tempPath = System.getProperty("java.io.tmpdir");

			String[] EXCLUDES = { "WMS Organization Level Entities", "Warehouse Data" };
			excludeList = new ArrayList<>();
			Collections.addAll(excludeList, EXCLUDES);

			// config-db.xml is parsed unconditionally; ycd_config-db.xml is processed only when
			// the resource exists, since getResourceAsStream returns null for a missing resource.
			InputStream cdt = ResourceBrowser.class.getResourceAsStream("/database/cdt/config-db.xml");
			InputStream ycd_cdt = ResourceBrowser.class.getResourceAsStream("/database/cdt/ycd_config-db.xml");
			InputStream custom_cdt = ResourceBrowser.class.getResourceAsStream("/resources/ydkresources/cdt_custom.xml");
			YFCDocument cdtDoc = YFCDocument.parse(cdt);
			YFCDocument ycdCdtDoc = null;
			YFCDocument customDSDoc = null;

			orgTemplates = new ArrayList<>();

			// one tablegroup for Org and one for Hub level data.
			orgTableGroup = YFCDocument.createDocument("TableGroup");
			orgTableGroup.getDocumentElement().setAttribute("GroupName", "OrgConfiguration");
			hubTableGroup = YFCDocument.createDocument("TableGroup");
			hubTableGroup.getDocumentElement().setAttribute("GroupName", "HubTableGroup");
			// the org tablegroup is driven by the organization
			YFCElement orgDoc = YFCDocument.createDocument("Organization").getDocumentElement();
			orgDoc.createChild("Extn");
			// Descriptor for the Organization entity; imported first, so it is the first child of
			// the org group and getFullProfileElements takes it as the driver entity for the
			// Configuration template.
			YFCElement orgDocElem = YFCDocument.createDocument("Entity").getDocumentElement();
			orgDocElem.setAttribute("EntityName", "Organization");
			orgDocElem.setAttribute("Table", "YFS_ORGANIZATION");
			orgDocElem.setAttribute("Key", "ORGANIZATION_KEY");
			orgDocElem.setAttribute("OrgCode", "ORGANIZATION_CODE");
			orgTableGroup.getDocumentElement().importNode(orgDocElem);

			// parse the config-db to get org level entities
			createTemplate(orgTableGroup.getDocumentElement(), orgDoc, cdtDoc.getDocumentElement());
			// The ycd file adds its Driver entities to the same org group and Organization
			// template as the main config-db.
			if (ycd_cdt != null) {
				ycdCdtDoc = YFCDocument.parse(ycd_cdt);
				addYCDTemplate(orgTableGroup.getDocumentElement(), orgDoc, ycdCdtDoc.getDocumentElement());
			}

			// hub level entities come from the HUB Data group of the config-db
			hubTableGroup = getHubData(cdtDoc.getDocumentElement(), hubTableGroup);

			// get details from customer extensions in the custom config-db xml
			// files
			URL customURL = ResourceBrowser.class.getResource("/database/cdt");
			// For a resource inside a jar, the URL path has the form file:<jar
			// path>!/database/cdt, so substring from index 5 to the '!' leaves just the jar path.
			// If the resource is not in a jar there is no '!', indexOf returns -1, substring
			// throws, and the catch below turns this into a YFCException.
			String jarPath = customURL.getPath().substring(5, customURL.getPath().indexOf('!'));

			// URLDecoder turns escaped characters in the path, such as %20, back into their plain
			// form before the jar is opened.
			JarFile resourceJar = new JarFile(URLDecoder.decode(jarPath, "UTF-8"));
			Enumeration<JarEntry> files = resourceJar.entries();
			while (files.hasMoreElements()) {
				JarEntry aCustomEntry = files.nextElement();
				String filename = aCustomEntry.getName();
				if (filename.contains("database/cdt/")
						&& (filename.endsWith(".xml")
						&& !filename.endsWith("config-db.xml")
						&& !filename.endsWith("ycd_config-db.xml")
						&& !filename.endsWith("master-db.xml"))) {
					cat.verbose("Processing custom template: " + filename);
					// Each custom document may add hub entities and org entities; see
					// addCustomTemplate.
					customDSDoc = YFCDocument.parse(resourceJar.getInputStream(aCustomEntry));
					addCustomTemplate(orgDoc, customDSDoc.getDocumentElement());
				}
			}

			// The first child of the org group root is the Organization Entity imported above; the
			// merged Organization template is placed inside it only now, after every source has
			// been merged in.
			orgTableGroup.getDocumentElement().getFirstChildElement().importNode(orgDoc);

			// write out the configuration-data tablegroup for orgs
			File tableGroupFile = new File(tempPath + File.separator + "OrgConfigurationTableGroup.xml");
			// An earlier file is deleted and recreated, so each start replaces the previous table
			// group content.
			if (tableGroupFile.exists()) {
				tableGroupFile.delete();
			}
			tableGroupFile.createNewFile();
			PrintStream tableGroupStream = new PrintStream(new FileOutputStream(tableGroupFile));
			// The org file receives the whole document, while the hub file below receives only its
			// root element.
			tableGroupStream.println(orgTableGroup);
			tableGroupStream.close();

			// write out the hub-level tablegroup for hub
			tableGroupFile = new File(tempPath + File.separator + "HubConfigurationTableGroup.xml");
			if (tableGroupFile.exists()) {
				tableGroupFile.delete();
			}
			tableGroupFile.createNewFile();
			tableGroupStream = new PrintStream(new FileOutputStream(tableGroupFile));
			tableGroupStream.println(hubTableGroup.getDocumentElement());
			tableGroupStream.close();
		} catch (Exception e) {
			throw new YFCException(e);
		}
	}

	/**
	 * The instance is created eagerly with the class, so the parsing and file writing have already
	 * happened by the time this returns.
	 */
	public static ProfileManager getInstance() {
		return mgr;
	}

	public static List<String> getConfigTemplates() {
		return orgTemplates;
	}

	/**
	 * In-memory copy; getFullProfileElements and getDriverKeyQuery read the group from the temp
	 * file through getTableGroup instead.
	 */
	public static YFCDocument getOrgTableGroup() {
		return orgTableGroup;
	}

	public static YFCDocument getHubTableGroup() {
		return hubTableGroup;
	}

	/**
	 * 
	 * @param ctx
	 * @param criteria
	 *            Input criteria Document
	 * @return A List of Documents.
	 */
	public List<Document> getFullProfileElements(YFSContext ctx, YFCElement criteria, String templateName,
			YFCElement entity, String queryKey, String tableType, String sZipFileName, YFS_Sync_Profile oProfile) {
		// Picks the driver entity and either returns one hub configuration message or delegates to
		// doFullKeyChunking. The timer is ended in finally, so it also closes on the early hub
		// return and on exceptions.
		cat.beginTimer("getFullProfileElements");
		try {
			PLTQueryBuilder profQuery = null;
			// if the template needs configuration messages, generate here
			if (templateName != null) {
				// For the Configuration template the passed entity is replaced with the
				// Organization Entity from the org table group file, so chunking runs over
				// organization keys.
				if (templateName.equals("Configuration")) {
					YFCElement tableGroup = getTableGroup(ctx, ProfileManager.ORG_TABLEGROUP);
					entity = tableGroup.getFirstChildElement();
				} else if (templateName.equals("HubConfiguration")) {
					YFCElement tableGroup = getTableGroup(ctx, ProfileManager.HUB_TABLEGROUP);
					entity = tableGroup.getFirstChildElement();
					// if Hub level configuration, skip org query chunking
					return createConfigMessage(ctx, criteria, oProfile, sZipFileName, null, null);
				}
			}

			// need to retrieve a list of key values for an Org before
			// creating messages. order of the list is by key.
			profQuery = getDriverKeyQuery(ctx, criteria, entity, oProfile.getSync_Query_Key(), oProfile, null);

			return doFullKeyChunking(ctx, criteria, templateName, entity, queryKey, tableType, sZipFileName, oProfile, profQuery);

		} finally {
			cat.endTimer("getFullProfileElements");
		}
	}

	public List<Document> doFullKeyChunking(YFSContext ctx, YFCElement criteria, String templateName, YFCElement entity,
			String queryKey, String tableType, String sZipFileName, YFS_Sync_Profile oProfile, PLTQueryBuilder profQuery) {

		// Pages through the driver keys in ascending order, one message per page. Each page
		// selects keys greater than the last key of the previous page, limited to itemsPerMsg
		// rows, and the final page takes all remaining rows.
		cat.beginTimer("doFullKeyChunking");
		try {
			YFCEntityDBHome dbHome = YFCEntityDBHome.lookupDBHome(entity.getAttribute("Table"));
			// Reduces the driver query to its WHERE part for counting: everything up to the first
			// WHERE, case-insensitive, and everything from ORDER BY on are dropped. For SELECT T.K
			// FROM T T WHERE C ORDER BY T.K the result is WHERE C with a trailing space.
			String profQueryWhereClause = profQuery.getReadableWhereClause().replaceFirst("(?i).*?WHERE", "WHERE")
						.replaceFirst("(?i)ORDER BY.*", "");
			// The conditions without the WHERE keyword, so that each bounded query can wrap them
			// in its own WHERE ( ... ).
			String  profQueryNoWhere = profQueryWhereClause.replaceFirst("(?i)WHERE", "");
			int count = dbHome.countWithWhereRS(ctx, profQueryWhereClause);

			// No driver rows means no messages at all, not an empty message.
			if(count <= 0)	return Collections.emptyList();

			String profQueryStr = null == profQuery ? null : profQuery.getReadableWhereClause();
			String sKeyColumn;
			List<Document> retDocs = new ArrayList<>();
			// NumberOfMessages defaults to 1 and is capped at the row count; see
			// EntityResultStruct for the split.
			EntityResultStruct ers = new EntityResultStruct(count, criteria.getIntAttribute("NumberOfMessages", 1));

			sKeyColumn = YFCEntityDBHome.fixDBString(entity.getAttribute("Key"));
			String sLastKey = null;
			if (cat.isDebugEnabled()) {
				cat.debug("doFullKeyChunking - numMsgs: " + ers.numMsgs);
			}
			// currentMsg starts at 1, so the loop runs exactly numMsgs times.
			while (ers.currentMsg <= ers.numMsgs) {
				PLTQueryBuilder boundedQry = new PLTQueryBuilder(false);
				boundedQry.append("SELECT " + dbHome.getTableName() + "." + sKeyColumn + " FROM " + dbHome.getTableName()
						+ " " + dbHome.getTableName() + " ");
				boundedQry.appendWHERE().appendOpenParenthesis().append(profQueryNoWhere).appendCloseParenthesis().appendSpace();
				
				// The first page has no lower bound. Later pages start strictly after the previous
				// page's last key, which avoids OFFSET and keeps pages disjoint.
				if(sLastKey != null) {
					boundedQry.appendAND().appendString(dbHome.getTableName()+ "." + sKeyColumn, ">", sLastKey);
				}
				boundedQry.appendOrderBy(dbHome.getTableName()+ "." + sKeyColumn);

				//need to get out of the loop once we complete, witout setting sLastKey to null
				// currentMsg >= numMsgs is the criteria for exiting but we need to  set maxrow
				// to -1 in that case, to get all entries beyond the normal chunk size.
				int maxRows = (ers.currentMsg >= ers.numMsgs) ? -1 : ers.itemsPerMsg;
				List<String> resultChunk = getEntityResults(ctx, criteria, templateName, entity, queryKey, tableType,
						sZipFileName, oProfile, boundedQry.getReadableWhereClause(), maxRows);
				ers.setResultChunk(resultChunk);

				// Pricelist line entities are exported under the PricelistLine template, and the
				// change of templateName also applies to the later pages of this loop.
				if(entity.getAttribute("EntityName").equals("Pricelist_Line")) {
					templateName = "PricelistLine";
				}
				addFullProfileMessages(ctx, ers, criteria, templateName, entity, queryKey, tableType, sZipFileName, oProfile, profQueryStr,
						retDocs);

				// Because the query orders by the key, the last element is the largest key of this
				// page and becomes the lower bound for the next one.
				sLastKey = resultChunk.get(resultChunk.size() - 1);

				if (cat.isDebugEnabled()) {
					cat.debug("doFullKeyChunking - currentMsg: " + ers.currentMsg + " resultChunk size: " + resultChunk.size());
				}
				ers.currentMsg ++;
			}

			return retDocs;
		} finally {
			cat.endTimer("doFullKeyChunking");
        }
	}

	public static PLTQueryBuilder getDriverKeyQuery(YFSContext ctx, YFCElement criteria, YFCElement entity, String queryKey,
            YFS_Sync_Profile oProfile, YTimestamp oLastExportTime) {

		// Builds the query that selects driver keys for the profile's organization; returns null
		// when the entity's table has no DB home. The stored query from queryKey is added to the
		// query in getSQLForProfile.
		PLTQueryBuilder profQuery = null;
		// verbose logging is switched off while the entity repository is obtained
		boolean verbose = YFCLogManager.verboseEnabled;
		YFCLogManager.verboseEnabled = false;
		EntityRepository entityRepos = (EntityRepository) YFCEntityRepositoryImpl.getInstance();
		YFCLogManager.verboseEnabled = verbose;
		YFCEntityDBHome dbHome = YFCEntityDBHome.lookupDBHome(entity.getAttribute("Table"));
		if(dbHome == null) return null;

		boolean isHubTableGroup = false;
		// Pricelist lines are not filtered by their own organization: the first Entity of the
		// profile's table group is taken as the header, and the line keys are those whose header
		// matches the header query.
		if (entity.getAttribute("EntityName").equals("Pricelist_Line")) {
			// special case for Pricelist Lines-
			// the line query is driven by a query against the header table
			YFCElement tableGroup = getTableGroup(ctx, oProfile.getTableGroup());
			YFCIterable<YFCElement> entityIter = tableGroup.getChildren("Entity");
			YFCElement hdrEntity = entityIter.next();
			YFCEntityDBHome hdrHome = YFCEntityDBHome.lookupDBHome(hdrEntity.getAttribute("Table"));
			// isPricelistLine is true here, so the header query always starts with a key SELECT,
			// even for delta syncs, and can be used inside the IN subquery.
			PLTQueryBuilder hdrQuery = getSQLForProfile(ctx, oProfile.getOrganization_Code(),
					hdrEntity.getAttribute("Table"), hdrHome, null, null, getQueryStr(ctx, queryKey), entityRepos,
					criteria, oLastExportTime, true, false);
						profQuery = makePricelistLineQry(ctx, oProfile.getOrganization_Code(),
			hdrQuery, null, null, criteria.getAttribute("SyncType"));

		} else {
			// check to see if querying from the Hub or Org table group
			if (isHubTablegroup(oProfile.getTableGroup())) {
				isHubTableGroup = true;
			}
			profQuery = getSQLForProfile(ctx, oProfile.getOrganization_Code(), entity.getAttribute("Table"), dbHome, null,
					null, getQueryStr(ctx, queryKey), entityRepos, criteria, oLastExportTime, false, isHubTableGroup);
		}
		return profQuery;
    }

	public List<String> getEntityResults(YFSContext ctx, YFCElement criteria, String templateName, YFCElement entity,
			String queryKey, String tableType, String sZipFileName, YFS_Sync_Profile oProfile, String  profQueryStr, int maxRows) {
		// When no query string is given, the driver query is built here; a table without a DB home
		// yields an empty list instead of an error.
		if (profQueryStr == null) {
			PLTQueryBuilder profQuery = getDriverKeyQuery(ctx, criteria, entity, queryKey, oProfile, null);
			if (profQuery == null) return Collections.emptyList();
			profQueryStr = profQuery.getReadableWhereClause();
		}
		List<String> results = new ArrayList<>();
		// maxRows goes through to executeSQLSelect, where zero or a negative value means no row
		// limit.
		results = getEntityList(ctx, profQueryStr, entity.getAttribute("Table"), entity.getAttribute("Key"), maxRows);
		cat.debug("Profile SQL returned " + results.size() + " results!");
		return results;
	}

	/**
	 *
	 * @param ctx
	 * @param eEntity
	 * @param oDriverEntity
	 * @param criteria
	 * @param oLastExportTime
	 * @param sEnterpriseCode
	 * @param isChildEntity
	 * @param tableQry
	 * @param er
	 * @return
	 */
	public List<YFS_Entity_Change> getDeltaECResultChunk(YFSContext ctx, YFCElement eEntity, Entity oDriverEntity,
			YFCElement criteria, YTimestamp oLastExportTime, String sEnterpriseCode, boolean isChildEntity,
			PLTQueryBuilder tableQry, EntityRepository er, String sLastECKey, int numRecsToBuf) {

		// Reads one page of YFS_ENTITY_CHANGE rows for a delta export. The builder starts with
		// JOIN, and its closing ON and ORDER BY refer to YFS_ENTITY_CHANGE, so the text is a join
		// tail for a query over that table. Rows come back ordered by entity change key, at most
		// numRecsToBuf of them, and after sLastECKey when that key is given.
		cat.beginTimer("getDeltaECResultChunk");
		try {
			Entity oActualEntity;
			String sTableName;
			String sPK;
			PLTQueryBuilder ecQry = new PLTQueryBuilder(false);

			oActualEntity = er.getEntityFromTableName(eEntity.getAttribute("Table"));
			sTableName = oActualEntity.getTableName();
			// Only the first primary key column is used to join change rows to the table through
			// LOCKING_ENTITY_KEY.
			sPK = oActualEntity.getPrimaryKeyAttributes()[0].getColumnName();

			YFCEntityDBHome driverDBHome = YFCEntityDBHome.lookupDBHome(oDriverEntity.getTableName());
			// The run's fixed upper bound, taken from the criteria; CREATETS must be strictly
			// below it, so a change stamped exactly at that time is left out.
			YTimestamp oMaxModifyTS = criteria.getYTimestampAttribute(MAX_MODIFYTS);

			ecQry.appendSpace()
					.append("JOIN ")
					.appendOpenParenthesis()
						.append("SELECT /*DATASYNC*/ YFS_ENTITY_CHANGE.* FROM YFS_ENTITY_CHANGE YFS_ENTITY_CHANGE JOIN")
						.appendSpace()
						.append(sTableName)
						.appendSpace()
						.append(sTableName)
						.appendSpace()
						.append("ON")
						.appendSpace();

			// Paging condition: the caller passes the last change key of the previous page, and a
			// blank key starts from the beginning.
			if(!YFCCommon.isVoid(sLastECKey)) {
				ecQry.appendString("YFS_ENTITY_CHANGE.ENTITY_CHANGE_KEY", ">", sLastECKey).appendAND();
			}
			ecQry.appendString("YFS_ENTITY_CHANGE.LOCKING_ENTITY", "=", sTableName).appendAND();

			String[] orgs = null;
			// For driver tables in getChildOrgsList, the changes of every child organization of
			// the enterprise are included; for other tables only the enterprise's own code
			// matches.
			if(getChildOrgsList.contains(oDriverEntity.getTableName())) {
				orgs = YSCFactory.getCache(ctx).getChildOrgs(ctx, sEnterpriseCode);
				ecQry.appendStringForIN("YFS_ENTITY_CHANGE.ORGANIZATION_CODE", orgs);
			} else {
				ecQry.appendString("YFS_ENTITY_CHANGE.ORGANIZATION_CODE", "=", sEnterpriseCode);
			}
			// With a last export time, the window is CREATETS >= lastExport and < MaxModifyTS, and
			// the joined row must also have MODIFYTS >= lastExport. Without one, every change
			// before MaxModifyTS qualifies.
			if(null != oLastExportTime) {
				ecQry.appendAND().appendYTimestamp("YFS_ENTITY_CHANGE.CREATETS", ">=", oLastExportTime);
			}
			ecQry.appendAND().appendYTimestamp("YFS_ENTITY_CHANGE.CREATETS", "<", oMaxModifyTS)
					.appendAND().append(sTableName+"."+sPK+"=YFS_ENTITY_CHANGE.LOCKING_ENTITY_KEY");
			if(null != oLastExportTime) {
				ecQry.appendAND().appendYTimestamp(sTableName+".MODIFYTS", ">=", oLastExportTime);
			}
			ecQry.appendSpace();

			// A second join to the driver table is added only when the changed table differs from
			// the driver, so that the profile conditions on the driver can apply.
			if(!YFCCommon.equals(oDriverEntity.getTableName(), sTableName)) {
				ecQry.append("JOIN").appendSpace()
					.append(oDriverEntity.getTableName()).appendSpace()
					.append(oDriverEntity.getTableName()).appendSpace()
					.append("ON").appendSpace();

				YFCIterable<YFCElement> attribs = eEntity.getChildren("QueryAttr");
				YFCIterable<YFCElement> literals = eEntity.getChildren("LiteralAttr");
				boolean firstAttr = true;
				// Each QueryAttr maps a driver attribute, looked up by its XML name, to a child
				// column, and each LiteralAttr compares a quoted literal with a child column.
				// firstAttr puts AND between them, so two QueryAttr and one LiteralAttr give
				// D.A=T.B AND D.C=T.E AND 'X'=T.F.
				for(YFCElement attr : attribs) {
					if(!firstAttr) ecQry.appendAND();
					firstAttr = false;
					ecQry.append(oDriverEntity.getTableName()+"."+driverDBHome.getColumnName(attr.getAttribute("ParentAttrXML")))
							.append("=")
							.append(sTableName+"."+oActualEntity.getAttributeByColumnName(attr.getAttribute("ChildColumn")).getColumnName());
				}
				for(YFCElement lit : literals) {
					if(!firstAttr) ecQry.appendAND();
					firstAttr = false;
					ecQry.append("'"+YFCEntityDBHome.fixDBString(lit.getAttribute("Literal"))+"'")
							.append("=")
							.append(sTableName+"."+oActualEntity.getAttributeByColumnName(lit.getAttribute("ChildColumn")).getColumnName());
				}
				ecQry.appendSpace();
			}
			if (cat.isVerboseEnabled()) {
				YSCDataSyncManager.printDebugEntityChangeTableSnapshot(ctx);
			}

			YFS_Entity_ChangeDBHome ecDBHome = YFS_Entity_ChangeDBHome.getInstance();
			// The profile conditions in tableQry close the first branch of the subquery, and UNION
			// follows directly after them.
			ecQry.appendQueryBuilder(tableQry);
			// The second branch takes DELETE changes with the same key, organization and time
			// filters but without joining the entity table, so their selection does not depend on
			// a row in that table.
			ecQry.append("UNION SELECT YFS_ENTITY_CHANGE.* FROM YFS_ENTITY_CHANGE YFS_ENTITY_CHANGE WHERE ");
			if(!YFCCommon.isVoid(sLastECKey)) {
				ecQry.appendString("YFS_ENTITY_CHANGE.ENTITY_CHANGE_KEY", ">", sLastECKey).appendAND();
			}
			ecQry.appendString("YFS_ENTITY_CHANGE.LOCKING_ENTITY", "=", sTableName).appendAND();
			// The same organization set as in the first branch is reused, so both branches cover
			// the same organizations.
			if(orgs != null) {
				ecQry.appendStringForIN("YFS_ENTITY_CHANGE.ORGANIZATION_CODE", orgs);
			} else {
				ecQry.appendString("YFS_ENTITY_CHANGE.ORGANIZATION_CODE", "=", sEnterpriseCode);
			}
			if(null != oLastExportTime) {
				ecQry.appendAND().appendYTimestamp("YFS_ENTITY_CHANGE.CREATETS", ">=", oLastExportTime);
			}
			ecQry.appendAND().appendYTimestamp("YFS_ENTITY_CHANGE.CREATETS", "<", oMaxModifyTS)
					.appendAND().appendString("YFS_ENTITY_CHANGE.DB_OPERATION", "=", "DELETE")
					.appendSpace();
			// The union is joined back to YFS_ENTITY_CHANGE by change key, so the outer query
			// returns each selected change row once.
			ecQry.appendCloseParenthesis()
					.append(" EC_ALIAS ON ")
					.append("YFS_ENTITY_CHANGE.ENTITY_CHANGE_KEY=EC_ALIAS.ENTITY_CHANGE_KEY");
			ecQry.appendOrderBy("YFS_ENTITY_CHANGE."+ecDBHome.getColumnName("EntityChangeKey")+" ASC");

			cat.debug("Total Query SQL:: " + ecQry.getReadableWhereClause());
			return YFS_Entity_ChangeDBHome.getInstance().listWithWhere(ctx, ecQry, numRecsToBuf);
		} finally {
			cat.endTimer("getDeltaECResultChunk");
		}
	}

    /**
     * Add a where clause for filtering delta.
     */
    public static void appendDeltaWhere(YFSContext ctx, YTimestamp modifyTS, YTimestamp lastExportTS, String orgCode,
            PLTQueryBuilder query) {
    	// The time window is wrapped in parentheses so that the organization IN condition ANDed
    	// after it applies to the whole window; the organization set always includes child
    	// organizations from the cache.
    	query.appendOpenParenthesis().appendYTimestamp("YFS_ENTITY_CHANGE.Createts", "<", modifyTS);
    	// if we have a lastExport timestamp, add to query
    	if (null != lastExportTS) {
    		query.appendAND().appendYTimestamp("YFS_ENTITY_CHANGE.Createts", ">=", lastExportTS);
        }
    	query.appendCloseParenthesis();
	    String[] orgs = YSCFactory.getCache(ctx).getChildOrgs(ctx, orgCode);
	    query.appendAND().appendStringForIN("YFS_ENTITY_CHANGE.ORGANIZATION_CODE", orgs);
    }


	/**
	 *
	 * @param ctx
	 * @param criteria	Input criteria Document
	 * @param oProfile
	 * @return A List of Documents.
	 */
	public List<Document> getDeltaProfileMessages(YFSContext ctx, YFCElement criteria,
			String templateName, YFCElement entity, String queryKey, String tableType, String sZipFileName,
			 YFS_Sync_Profile oProfile, String profQueryStr) {

		// Splits the DeltaEntity children of a DeltaEntities element into messages that each carry
		// one DB operation. Every child becomes its own Table entry whose MinKey and MaxKey are
		// both its Key.
		List<Document> retDocs = new ArrayList<>();
		int numMsgs = criteria.getIntAttribute("NumberOfMessages", 1);
		// Any other element name yields an empty list, as does an element with no children.
		if(!entity.getNodeName().equalsIgnoreCase("DeltaEntities")) return retDocs;
		int sizeOfResults = entity.getChildNodes().getLength();
		if (sizeOfResults == 0) {
			return retDocs;	// no need to create a message for zero delta
		}
		// NumberOfMessages is capped at the child count to size the chunks. With 7 children and
		// NumberOfMessages 3, itemsPerMsg is 7/3 = 2.
		if(sizeOfResults < numMsgs) {
			numMsgs = sizeOfResults;
		}
		int itemsPerMsg = sizeOfResults/numMsgs;

		List<YFCElement> oChildEntities = new ArrayList<>();
		List<YFCElement> oInsertEntities = new ArrayList<>();
		List<YFCElement> oUpdateEntities = new ArrayList<>();
		List<YFCElement> oDeleteEntities = new ArrayList<>();

		// Children whose DBOperation is not INSERT, UPDATE or DELETE, compared without case, are
		// not placed in any message.
		for (YFCElement oChild : entity.getChildren()) {
			if(oChild.getAttribute("DBOperation").equalsIgnoreCase("INSERT")) {
				oInsertEntities.add(oChild);
			} else if (oChild.getAttribute("DBOperation").equalsIgnoreCase("UPDATE")) {
				oUpdateEntities.add(oChild);
			} else if (oChild.getAttribute("DBOperation").equalsIgnoreCase("DELETE")) {
				oDeleteEntities.add(oChild);
			}
		}

		int numDeltaChildren = oInsertEntities.size();
		String DBOperations[] = {"INSERT","UPDATE", "DELETE"};
		// Reset so that it counts the messages actually built, which can exceed NumberOfMessages
		// because each operation is split on its own.
		numMsgs=0;

		// Operations are processed in the fixed order INSERT, UPDATE, DELETE, and a message never
		// mixes operations.
		for(String op : DBOperations) {
			if(op.equalsIgnoreCase("INSERT")) {
				oChildEntities = oInsertEntities;
			} else if (op.equalsIgnoreCase("UPDATE")) {
				oChildEntities = oUpdateEntities;
			} else if (op.equalsIgnoreCase("DELETE")) {
				oChildEntities = oDeleteEntities;
			}
			numDeltaChildren = 0;
			while (numDeltaChildren < oChildEntities.size()) {
				// Set on the criteria so that createBaseMessage copies it onto the message; the
				// last operation processed stays on the criteria after this method returns.
				criteria.setAttribute("DBOperation", op);
				YFCDocument message = createBaseMessage(ctx, criteria, oProfile, sZipFileName);
				message.getDocumentElement().setAttribute("ZipFileName", sZipFileName);
				int j = 0;
				for(; j <= itemsPerMsg && numDeltaChildren != oChildEntities.size(); numDeltaChildren++, j++) {
					YFCElement oCurrentElement = oChildEntities.get(numDeltaChildren);
					message = createProfMessage(ctx, message, templateName, oCurrentElement, oCurrentElement
						.getAttribute("Key"), oCurrentElement.getAttribute("Key"), tableType, null, profQueryStr);
				}
				numMsgs++;
				retDocs.add(message.getDocument());
			}
		}

		// Only the last message gets the total, so a consumer can tell when the profile's messages
		// are complete.
		if (!retDocs.isEmpty()) {
			YFCDocument lastDoc = YFCDocument.getDocumentFor(retDocs.get(retDocs.size() - 1));
			lastDoc.getDocumentElement().setAttribute("MessagesForProfile", numMsgs);
		}

		return retDocs;
	}


	/**
	 * additional function here to combine fullchunking and message creation
	 *
	 * @param ctx
	 * @param ers
	 * @param criteria
	 * @param templateName
	 * @param entity
	 * @param queryKey
	 * @param tableType
	 * @param sZipFileName
	 * @param oProfile
	 * @param profQueryStr
	 * @param retDocs
	 */
	public void addFullProfileMessages(YFSContext ctx, EntityResultStruct ers,
		YFCElement criteria, String templateName, YFCElement entity, String queryKey, String tableType,
		String sZipFileName,YFS_Sync_Profile oProfile, String profQueryStr, List<Document> retDocs) {

			// The page's first and last keys become MinKey and MaxKey, which are its smallest and
			// largest keys because the pages are read in key order. CONFIGURATION tables produce a
			// configuration message instead of a table message.
			List<String> resultChunk = ers.getResultChunk();
			if(tableType.equals("CONFIGURATION")) {
				retDocs.addAll(createConfigMessage(ctx, criteria, oProfile, sZipFileName, resultChunk.get(0),
						resultChunk.get(resultChunk.size() - 1)));
			} else {
				YFCDocument message = createBaseMessage(ctx, criteria, oProfile, sZipFileName);
				message = createProfMessage(ctx, message, templateName, entity, resultChunk.get(0),
					resultChunk.get(resultChunk.size() -1), tableType, queryKey, profQueryStr);
				retDocs.add(message.getDocument());
			}
			// On the final page the message count numMsgs is stamped on the last document in
			// retDocs.
			if (ers.currentMsg >= ers.numMsgs && !retDocs.isEmpty()) {
				YFCDocument lastDoc = YFCDocument.getDocumentFor(retDocs.get(retDocs.size() - 1));
				lastDoc.getDocumentElement().setAttribute("MessagesForProfile", ers.numMsgs);
			}

	}


	/**
	 * Carries the chunking state for doFullKeyChunking. It is an inner class, so it can only be
	 * created through a ProfileManager instance.
	 */
	public class EntityResultStruct {
		protected int currentMsg = 1;
		protected int numMsgs;
		protected int itemsPerMsg;

		/**
		 * numMsgs becomes min(resultCount, numMsgs) and itemsPerMsg is resultCount divided by it,
		 * rounded down. For example, 3 results with 5 requested give 3 messages of 1 item. The
		 * numMsgs passed in must be positive: 0 makes the division throw ArithmeticException.
		 */
		public EntityResultStruct(int resultCount, int numMsgs) {
			this.numMsgs = resultCount < numMsgs ? resultCount : numMsgs; // set the number of messages to be generated per request
			itemsPerMsg = resultCount / this.numMsgs;
		}

		private List<String> resultChunk = null;

		public List<String> getResultChunk() {
			return resultChunk;
		}
		public void setResultChunk(List<String> results) {
			this.resultChunk = results;
		}
	}

	/**
	 *
	 * @param ctx
	 * @return	A String containing the query
	 */
	public static String getQueryStr(YFSContext ctx, String queryKey) {
			// Returns the SQL attribute of the ExecutableQuery child in the stored query
			// definition, or null when the key is null or no YFS_QUERY row has it.
			// getSQLForProfile places this text right after the key SELECT and follows it with
			// AND, so it must open with a WHERE clause.
			String queryStr = null;
			if (queryKey != null) {
				YFCEntityDBHome queryHome = YFCEntityDBHome.lookupDBHome("YFS_QUERY");
				YFS_Query query = (YFS_Query) (Object) queryHome.selectEntityWithPK(ctx,queryKey);
				if (query != null) {
					YFCDocument queryDoc = YFCDocument.getDocumentFor(query.getQuery_Definition());
					queryStr = queryDoc.getDocumentElement().getChildElement("ExecutableQuery").getAttribute("SQL");
				}
			}
			return queryStr;
		}

	public static YFCElement getTableGroup(YFSContext ctx, String tableGroup) {

// The two configuration groups come from the files written by the constructor; any other name is
// loaded as a resource template named name + "TableGroup". For example, Pricing loads
// PricingTableGroup.
cat.beginTimer("getTableGroup");
		try {
			String tempPath = System.getProperty("java.io.tmpdir");

			YFCDocument tgDoc;
			//the Org and Hub table groups are read from the files written at startup.
			if(tableGroup.equals("OrgConfigurationTableGroup")) {
				tgDoc = YFCDocument.getDocumentFor(new File(tempPath + File.separator + "OrgConfigurationTableGroup.xml"));
			} else if(tableGroup.equals("HubConfigurationTableGroup")) {
				tgDoc = YFCDocument.getDocumentFor(new File(tempPath + File.separator + "HubConfigurationTableGroup.xml"));
 			} else {

 				// Empty EnterpriseCode and DocumentType are passed, so the template lookup is not
 				// tied to an enterprise or document type.
 				YFCDataBuf oBuf = new YFCDataBuf();
 				oBuf.append("EnterpriseCode", "");
 				oBuf.append("DocumentType", "");
 				tgDoc = YCPTemplateManager.getInstance().getResourceTemplate(ctx, tableGroup + "TableGroup", null, oBuf);
 			}
			return tgDoc.getDocumentElement();
		} catch (Exception e) {
			// Only the text of the cause is kept in the message, so the original stack trace is
			// not attached.
			throw new YFCException("Error retrieving tablegroup " + tableGroup + ": " + e);
		}finally {
			cat.endTimer("getTableGroup");
        }
	}

	/**
	 * Generate or source a profile table group
	 * @param orgGroup
	 * @param orgDoc
	 * @param cdtDoc
	 * @return
	 */
	private List<YFCDocument> createTemplate(YFCElement orgGroup, YFCElement orgDoc, YFCElement cdtDoc) {

		// Looks for a top-level Group named Configuration Data, then its child Group named
		// Organization Driven Configuration Data, and passes that group's Driver element on. The
		// first match ends the search. When nothing matches, null is passed on and nothing is
		// added.
		cat.beginTimer("createTemplate");
		try {
			YFCIterable<YFCElement> groups = cdtDoc.getChildren("Group");
			YFCElement orgData = null;
			for (YFCElement group : groups) {
				if (orgData != null) break;
				if (group.getAttribute("Name").equals(CONFIGURATION_DATA)) {
					YFCIterable<YFCElement> cfgGroups = group.getChildren("Group");
					for (YFCElement cfgGrp : cfgGroups) {
						if (cfgGrp.getAttribute("Name").equals(ORGANIZATION_DRIVEN_CONFIG_DATA)) {
							orgData = cfgGrp.getChildElement("Driver");
							break;
						}
					}
				}
			}
			return makeTemplate(orgGroup, orgDoc, orgData);
		} finally {
			cat.endTimer("createTemplate");
		}
	}

	/**
	 * Constructs the Org level table group from the cdt using entityrepository to resolve child entities.
	 * @param orgGroup
	 * @param inDoc
	 * @param inData
	 * @return
	 */
	private List<YFCDocument> makeTemplate(YFCElement orgGroup, YFCElement inDoc, YFCElement inData) {

		// Turns each child of a Driver element into org-level entities. Children marked
		// MergeToOrg=Y are grafted into the Organization template inDoc. The others become
		// separate Entity descriptors imported into orgGroup beside the Organization Entity.
		cat.beginTimer("makeTemplate");
		List<YFCDocument> templates = new ArrayList<>();
		try {
			EntityRepository entityRepos = (EntityRepository) YFCEntityRepositoryImpl.getInstance();
			// A source without the expected Driver adds nothing, which is how custom files without
			// organization data pass through.
			if (inData == null) {
				return templates;
			}
			YFCIterable<YFCElement> children = inData.getChildren();
			for (YFCElement child : children) {
				// Excluded groups are skipped here before recursion; templateChunk checks the same
				// list again for nested elements.
				if (child.getNodeName().equals("Group") && excludeList.contains(child.getAttribute("Name"))) {
						continue;
				}
				if (child.hasAttribute("MergeToOrg") && child.getAttribute("MergeToOrg").equals("Y")) {
					templateChunk(child, inDoc, entityRepos, true);
				} else {
					List<YFCDocument> chunks = templateChunk(child, null, entityRepos, false);
					for (YFCDocument chunk : chunks) {
						orgGroup.importNode(chunk.getDocumentElement());
					}
					templates.addAll(templateChunk(child, null, entityRepos, false));
				}
			}
		} finally {
			cat.endTimer("makeTemplate");
		}
		return templates;
	}

	private List<YFCDocument> addYCDTemplate(YFCElement orgGroup, YFCElement orgDoc, YFCElement ycdtDoc) {

		// Unlike createTemplate, no group names are checked: the first Group and its Driver are
		// used directly, and the ycd file must have both.
		cat.beginTimer("addYCDTemplate");
		try {
			YFCElement group = ycdtDoc.getChildElement("Group");
			YFCElement orgData = group.getChildElement("Driver");
			return makeTemplate(orgGroup, orgDoc, orgData);
		} finally {
			cat.endTimer("addYCDTemplate");
		}
	}

	private List<YFCDocument> addCustomTemplate(YFCElement orgDoc, YFCElement customElem) {

		// The same custom document is searched for a HUB Data group and for an organization-driven
		// Driver, so one file can extend either table group or both.
		cat.beginTimer("addCustomTemplate");
		try{
			// customer config can be either hub level or org level
			hubTableGroup = getHubData(customElem, hubTableGroup);

			return createTemplate(orgTableGroup.getDocumentElement(), orgDoc, customElem);
		} finally {
			cat.endTimer("addCustomTemplate");
		}
	}

	// returns an Entity template and a list of chunks.  The Entity template
	// includes all children, each within a child element.
	private List<YFCDocument> templateChunk(YFCElement iTemplate, YFCElement oTemplate, EntityRepository entityRepos, boolean merge) {
		// Returns one document per exportable table in non-merge mode. Each document is an Entity
		// descriptor wrapping an XML template of the table and the tables nested under it. In
		// merge mode the tables are grafted into oTemplate and the list stays empty.
		List<YFCDocument> chunks = new ArrayList<YFCDocument>();
		// Names excluded by the change-data registry or by excludeList produce nothing and are
		// only logged.
		if (!YSCChangeDataRegistry.getInstance().isExcludedFromSync(iTemplate.getAttribute("Name")) && !excludeList.contains(iTemplate.getAttribute("Name"))) {
			if (iTemplate.getNodeName().equals("Group")) {
				// The parent entity is found from oTemplate's node name, which is Organization
				// when the call comes from makeTemplate.
				if (merge) {
					Entity parentEntity = entityRepos.getEntityByXMLName(oTemplate.getNodeName());
					getChildNode(iTemplate, oTemplate, parentEntity.getName(), entityRepos);
				} else {
					// Each child of a group is processed on its own with the same oTemplate, so
					// every table in a non-merged group becomes a separate chunk.
					for (YFCElement child : iTemplate.getChildren()) {
						List<YFCDocument> childList = templateChunk(child, oTemplate, entityRepos, merge);
						if (childList != null) {
							chunks.addAll(childList);
						}
					}
				}
			} else {
				Entity childEntity = entityRepos.getEntityFromTableName(iTemplate.getAttribute("Name"));
				// Table names unknown to the repository and entities of the wms module are dropped
				// without a message.
				if (childEntity != null && !YFCCommon.equals(childEntity.getModule(), "wms")) {
					if (merge) {
						// getChildNode walks the children of the element it is given, so the
						// single table is wrapped in a Temp root to be seen as a child.
						YFCElement childTemplate = YFCDocument.createDocument("Temp").getDocumentElement();
						childTemplate.importNode(iTemplate);
						Entity parentEntity = entityRepos.getEntityByXMLName(oTemplate.getNodeName());
						getChildNode(childTemplate, oTemplate, parentEntity.getName(), entityRepos);
					} else {
						// The descriptor carries EntityName, Table, the first primary key column
						// as Key, and the organization column as OrgCode; doFullKeyChunking and
						// getSQLForProfile use Table and Key.
						YFCElement entityTemp = YFCDocument.createDocument("Entity").getDocumentElement();
						if (oTemplate == null) {
							oTemplate = YFCDocument.createDocument(childEntity.getXMLName()).getDocumentElement();
							if (childEntity.isExtensible()) {
								oTemplate.createChild("Extn");
							}
							if (!merge) {
								entityTemp.setAttribute("EntityName", childEntity.getXMLName());
								entityTemp.setAttribute("Table", childEntity.getTableName());
								entityTemp.setAttribute("Key", childEntity.getPrimaryKeyAttributes()[0].getColumnName());
								entityTemp.setAttribute("OrgCode", childEntity.getOrgColumnName());
							}
						}
						// Returns oTemplate filled with the table's nested children, and that
						// template is placed inside the Entity descriptor.
						YFCElement childPiece = getChildNode(iTemplate, oTemplate, childEntity.getName(), entityRepos);
						entityTemp.importNode(childPiece);
						if(merge) {
							chunks.add(oTemplate.getOwnerDocument());
						} else {
							chunks.add(entityTemp.getOwnerDocument());
						}
					}
				}
			}
		} else {
			cat.debug("excluded from export: " + iTemplate.getAttribute("Name"));
		}
		return chunks;
	}

	// recursive method
	private YFCElement getChildNode(YFCElement iElem, YFCElement oElem, String parentEntity, EntityRepository entityRepos) {
		// Copies each Driver or Table child of iElem into oElem as an XML element named from the
		// repository relationship to the parent, then recurses with the child entity as the new
		// parent. Group children are flattened into the same oElem. Returns oElem.
		YFCIterable<YFCElement> children = iElem.getChildren();
		// process only if non-empty node
		if (children.hasNext()) {
			for (YFCElement child : children) {
				// YFS_GRAPH_UI, registry-excluded tables and wms-module entities are skipped; a
				// table unknown to the repository adds no element.
				if(child.getNodeName().equals("Driver") || child.getNodeName().equals("Table")) {
					if(child.getAttribute("Name").equals("YFS_GRAPH_UI") ||
							YSCChangeDataRegistry.getInstance().isExcludedFromSync(child.getAttribute("Name")))
						continue;
					Entity entity = entityRepos.getEntityFromTableName(child.getAttribute("Name"));
					if(entity != null && entity.getModule().equals("wms")) continue;

					YFCElement listElem = null;
					if(entity != null && !entity.getModule().equals("wms")) {
						Iterator<RelationShip> relIter = entity.relationShipIterator();
						String relXMLName = child.getAttribute("RelationshipXMLName");
						RelationShip thisRel = null;
						// Relationships are scanned in iterator order and the first one that meets
						// any of the three tests wins. The tests are a name equal to
						// RelationshipXMLName, a foreign entity equal to the parent, or a name
						// equal to the entity's own name with a different foreign entity. Without
						// a parent no relationship is searched.
						if(parentEntity != null) {
							while (thisRel == null && relIter.hasNext()) {
								RelationShip rel = relIter.next();
								String relName = rel.getName();
								if (relXMLName != null && relXMLName.equals(relName)) {
									thisRel = rel;
								} else if(parentEntity != null && rel.getForeignEntity().equals(parentEntity)) {
									thisRel = rel;
								} else if (relName.equals(entity.getName()) && !rel.getForeignEntity().equals(entity.getName())) {
									thisRel = rel;
								}
							}
						}

						YFCElement anElem = null;
						if(thisRel != null) {
							// A to-many relation without a distinct RelationshipXMLName gives a
							// list element holding one child element, for example
							// <ChildList><Child/></ChildList> for a list name ChildList and a
							// child name Child. A distinct RelationshipXMLName gives a single
							// element with that name and no list.
							if(thisRel.getCardinality().contains("Many")) {
								String childListName = thisRel.getChildListXMLName();
								if(relXMLName != null && !relXMLName.equals(parentEntity)) {
									anElem = YFCDocument.createDocument(child.getAttribute("RelationshipXMLName")).getDocumentElement();
								} else {
									listElem = YFCDocument.createDocument(childListName).getDocumentElement();
									anElem = listElem.createChild(thisRel.getChildXMLName());
								}
							} else {
								// For a to-one relation the element takes the child XML name when
								// the relation is named after the parent, and otherwise the
								// relation's own name.
								if(thisRel.getName().equals(parentEntity)) {
									anElem = YFCDocument.createDocument(thisRel.getChildXMLName()).getDocumentElement();
								} else {
									anElem = YFCDocument.createDocument(thisRel.getName()).getDocumentElement();
								}
							}
						} else {
							// Without a matching relationship, the entity's own XML name is used.
							anElem = YFCDocument.createDocument(entity.getXMLName()).getDocumentElement();
						}
						if (entity.isExtensible()) {
							anElem.createChild("Extn");
						}
						YFCNode aNode = getChildNode(child, anElem, entity.getName(), entityRepos);

						// When a list wrapper was created it is imported, with anElem already
						// inside it; otherwise the filled element itself is imported.
						if(listElem == null ) {
							if(aNode != null) {
								oElem.importNode(aNode);
							}
						} else {
							oElem.importNode(listElem);
						}
					}
				} else {
					// Nested groups add no element of their own; their tables attach to the
					// current oElem under the same parent, except the two warehouse groups.
					if(child.getNodeName().equals("Group")) {
						if(!child.getAttribute("Name").equals("Warehouse Data") &&
						!child.getAttribute("Name").equals("WMS Organization Level Entities")) {
							getChildNode(child, oElem, parentEntity, entityRepos);
						}
					}
				}
			}
		}
		return oElem;
	}

	private YFCDocument getHubData(YFCElement cdtDoc, YFCDocument hubDoc) {

		// Finds Configuration Data, then its child Group named HUB Data, and adds that group's
		// tables to hubDoc. When it is not found, hubDoc is returned unchanged.
		YFCIterable<YFCElement> groups = cdtDoc.getChildren("Group");

		YFCElement hubGroup = null;
		for(YFCElement group : groups) {
			if(hubGroup != null) {
				break;
			}
			if(group.getAttribute("Name").equals(CONFIGURATION_DATA)) {
				YFCIterable<YFCElement> cfgGroups = group.getChildren("Group");
				for(YFCElement cfgGrp : cfgGroups) {
					if(cfgGrp.getAttribute("Name").equals(HUB_DATA)) {
						hubGroup = cfgGrp;
						break;
					}
				}
			}
		}
		if(hubGroup != null) {
			EntityRepository entityRepos = (EntityRepository)YFCEntityRepositoryImpl.getInstance();
			return getHubChildren(hubGroup, entityRepos, hubDoc, false);
		}
		return hubDoc;
	}

	private YFCDocument getHubChildren(YFCElement hubGroup, EntityRepository entityRepos, YFCDocument hubDoc, boolean merge) {
		// Each Driver or Table child found directly or inside nested groups becomes an Entity with
		// EntityName, Table and Key, appended to the hub root. Unlike org entities it has no
		// OrgCode. Tables nested under a Driver go into that entity's template through
		// getChildNode and do not become entities of their own.
		YFCIterable<YFCElement> children = hubGroup.getChildren();
		if(children.hasNext()) {
			for(YFCElement child : children)  {
				if(child.getNodeName().equals("Driver") || child.getNodeName().equals("Table")) {
					// Every Driver or Table name here must resolve in the entity repository; a
					// missing one leaves this variable null, and the next line throws
					// NullPointerException.
					Entity e = entityRepos.getEntityFromTableName(child.getAttribute("Name"));
					String primaryKey = e.getPrimaryKeyAttributes()[0].getColumnName();

					YFCElement childElem;
					if(!merge) {
						childElem  = YFCDocument.createDocument("Entity").getDocumentElement();
						childElem.setAttribute("EntityName", e.getXMLName());
						childElem.setAttribute("Table", child.getAttribute("Name"));
						childElem.setAttribute("Key", primaryKey);
						YFCElement childDoc = YFCDocument.createDocument(e.getXMLName()).getDocumentElement();
						if(e.isExtensible()){
							childDoc.createChild("Extn");
						}
						getChildNode(child, childDoc, e.getName(), entityRepos);
						childElem.importNode(childDoc);
					} else {
						childElem = YFCDocument.createDocument(e.getXMLName()).getDocumentElement();
						if(e.isExtensible()){
							childElem.createChild("Extn");
						}
						getHubChildren(child, entityRepos, childElem.getOwnerDocument(), true);
					}
					hubDoc.getDocumentElement().importNode(childElem);
				} else {
					if(child.getNodeName().equals("Group")) {
						getHubChildren(child, entityRepos, hubDoc, merge);
					}
				}
			}
		}
		return hubDoc;
	}

	private List<Document> createConfigMessage(YFSContext ctx, YFCElement criteria, YFS_Sync_Profile oProfile,
			String sZipFileName, String minKey, String maxKey) {

		// Builds one message with a single Table entry named after a table group file, with the
		// key range passed in. The range is null for hub data and, for organization data, the
		// first and last organization key of a page.
		List<Document> oList = new ArrayList<>();
		YFCDocument msg = createBaseMessage(ctx, criteria, oProfile, sZipFileName);
		YFCElement iDoc = msg.getDocumentElement();
		YFCElement table = iDoc.createChild("Table");
		table.setAttribute("MinKey", minKey);
		table.setAttribute("MaxKey", maxKey);
		// The choice depends on the profile's table group, not on the template name: only
		// Configuration selects the org group, and every other value selects the hub group. Hub
		// exports are one message, so that message already carries MessagesForProfile 1.
		if (oProfile.getTableGroup().equals("Configuration")) {
			table.setAttribute("Name", "OrgConfigurationTableGroup");
		} else {
			table.setAttribute("Name", "HubConfigurationTableGroup");
			iDoc.setAttribute("MessagesForProfile", "1");
		}

		oList.add(msg.getDocument());
		return oList;
	}

	private YFCDocument createProfMessage(YFSContext ctx, YFCDocument doc, String templateName, YFCElement entity, String minKey, String maxKey, String tableType, String queryKey, String profQueryStr){
		// Appends a Table entry to the message, so repeated calls, as in getDeltaProfileMessages,
		// add several tables to one document.
		YFCElement iDoc = doc.getDocumentElement();
		YFCElement table = iDoc.createChild("Table");
		// DeltaEntity elements supply their key column as KeyField and also carry
		// ContextOrganization and an optional DriverEntityTemplate; other entities use Key.
		if(entity.getNodeName().equalsIgnoreCase("DeltaEntity")) {
			table.setAttribute("Name", entity.getAttribute("Table"));
			table.setAttribute("TableXmlName", entity.getAttribute("XMLName"));
			table.setAttribute("Key", entity.getAttribute("KeyField"));
			table.setAttribute("KeyXMLName", entity.getAttribute("KeyXMLName"));
			if(entity.hasAttribute("DriverEntityTemplate")) {
				table.setAttribute("DriverEntityTemplate", entity.getAttribute("DriverEntityTemplate"));
			}
			table.setAttribute("ContextOrganization", entity.getAttribute("ContextOrganization"));
		} else {
			table.setAttribute("Name", entity.getAttribute("Table"));
			table.setAttribute("TableXmlName", entity.getAttribute("XMLName"));
			table.setAttribute("KeyXMLName", entity.getAttribute("KeyXMLName"));
			table.setAttribute("Key", entity.getAttribute("Key"));
		}
		table.setAttribute("Type", tableType);
		table.setAttribute("TemplateName", templateName);
		// QueryKey and ProfileKeyQuery are written only when non-blank, and QueryKey is trimmed
		// first.
		if(!YFCObject.isVoid(queryKey)) {
			table.setAttribute("QueryKey", queryKey.trim());
		}
		table.setAttribute("MinKey", minKey);
		table.setAttribute("MaxKey", maxKey);
		if(!YFCObject.isVoid(profQueryStr)) {
			table.setAttribute("ProfileKeyQuery", profQueryStr);
		}
		return doc;
	}

	private YFCDocument createBaseMessage(YFSContext ctx, YFCElement criteria, YFS_Sync_Profile oProfile, String sZipFileName) {
		// Builds the message root shared by every message type, from the criteria, the profile and
		// a freshly drawn file ID. The criteria must have SyncType, because it is upper-cased
		// without a null check.
		YFCDocument baseMessage = YFCDocument.createDocument(JOB_NAME);
		YFCElement oElem = baseMessage.getDocumentElement();
		// Variables in ExportDir are resolved first; the final directory then depends on sync
		// type, change project, profile ID, an export sequence number and the profile's
		// organization.
		String sExportDir = YFCVariableResolver.getResolvedString(criteria.getAttribute("ExportDir"));
		String sSyncType = criteria.getAttribute("SyncType").toUpperCase();
		String sChangeProject = criteria.getAttribute("ChangeProjectID");
		sExportDir = YSCDataSyncManager.getExportFileDirectory(ctx, sExportDir, sSyncType, sChangeProject,
			oProfile.getSync_Profile_ID(), YSCDataSyncManager.getNextSyncDBExportSequenceNo(ctx, sSyncType, oProfile),
			oProfile.getOrganization_Code());
		cat.debug("Export Directory is:" + sExportDir);
		oElem.setAttribute("ColonyId", criteria.getAttribute("ColonyId"));
		if (!YFCObject.isVoid(oProfile)) {
			oElem.setAttribute(PROFILE, oProfile.getSync_Profile_ID());
			oElem.setAttribute("ProfileKey", oProfile.getSync_Profile_Key());
		}
		// A blank change project key or ID is sent as DEFAULT instead of being left empty.
		if (!YFCObject.isVoid(criteria.getAttribute("ChangeProjectKey"))) {
			oElem.setAttribute("ChangeProjectKey", criteria.getAttribute("ChangeProjectKey"));
		} else {
			oElem.setAttribute("ChangeProjectKey", "DEFAULT");
		}
		if (!YFCObject.isVoid(sChangeProject)) {
			oElem.setAttribute("ChangeProjectID", sChangeProject);
		} else {
			oElem.setAttribute("ChangeProjectID", "DEFAULT");
		}
		oElem.setAttribute("EnterpriseCode", criteria.getAttribute("EnterpriseCode"));
		oElem.setAttribute("OrganizationCode", oProfile.getOrganization_Code());
		oElem.setAttribute("ServiceToInvoke", criteria.getAttribute("ServiceToInvoke"));
		oElem.setAttribute("ExportDir", sExportDir);
		oElem.setAttribute("ZipFileName", sZipFileName);
		oElem.setAttribute("LockingEntitiesPerFile", criteria.getAttribute("LockingEntitiesPerFile"));
		// The first message stores the start time on the criteria, so all later messages of the
		// run carry the same MaxModifyTS.
		YTimestamp maxModifyTS = getAgentStartTime(ctx, criteria);
		oElem.setAttribute(MAX_MODIFYTS, maxModifyTS);
		oElem.setAttribute("ZipRetryInterval", criteria.getAttribute("ZipRetryInterval"));
		oElem.setAttribute("SyncType", sSyncType);
		// The file ID is padded to nine digits and prefixed with the table group's sequence
		// number. For example, sequence 010 and ID 42 give FilePrefix 010000000042_, and a group
		// not listed in the sequence template gives 999000000042_.
		String fileID = String.format("%09d", Long.valueOf(ctx.getNextDBSeqNo("SEQ_YFS_CHANGE_PROJECT_FILE_ID")));
		String seqNo = getProfileSequence(ctx, oProfile.getTableGroup());
		oElem.setAttribute("FilePrefix", seqNo + fileID + "_");
		// 1000 is used only when the attribute is absent altogether.
		String sMaxFilesInZip = criteria.getAttribute("MaxFilesInZip");
		if (sMaxFilesInZip == null) {
			sMaxFilesInZip =  "1000";
		}
		oElem.setAttribute("MaxFilesInZip", sMaxFilesInZip);
		if(criteria.hasAttribute("DBOperation")) {
			oElem.setAttribute("DBOperation", criteria.getAttribute("DBOperation"));
		}

		return baseMessage;
	}

	private String getProfileSequence(YFSContext ctx, String tableGroupName) {
		// Looks up the TableGroupSequence resource template with an empty enterprise and document
		// type. Returns the SequenceNo of the first TableGroup whose Name equals the group
		// exactly.
		YFCDataBuf oBuf = new YFCDataBuf();
		oBuf.append("EnterpriseCode", "");
		oBuf.append("DocumentType", "");
		YFCElement orderElem = YCPTemplateManager.getInstance().getResourceTemplate(ctx,
				"TableGroupSequence", null, oBuf).getDocumentElement();

		for (YFCElement tgElem : orderElem.getChildren("TableGroup")) {
			if (tgElem.getAttribute("Name").equals(tableGroupName)) {
				return tgElem.getAttribute("SequenceNo");
			}
		}
		return "999";	//default when the tablegroup is not listed
	}

	/**
	 * The time the agent was started is used to create the message.
	 * Store the time in the criteria element for restart capability
	 * @param ctx
	 * @param critElem
	 *
	 * @return The Date the agent started
	 */
	private YTimestamp getAgentStartTime(YFSContext ctx, YFCElement critElem) {
		// Only the first call per criteria element reads ctx.getDBDate; later calls return the
		// stored value unchanged.
		YTimestamp startTime = critElem.getYTimestampAttribute(MAX_MODIFYTS);
		if(startTime == null) {
			startTime = ctx.getDBDate();
			critElem.setAttribute(MAX_MODIFYTS, startTime);
		}
		return startTime;
	}

	/**
	 * Create a profile query.
	 * @param ctx
	 * @param orgName
	 * @param tableName
	 * @param dbHome
	 * @param minKey
	 * @param maxKey
	 * @param queryStr
	 * @param entityRepos
	 * @param criteria
	 * @param isPricelistLine
	 *
	 * @return
	 */
	public static PLTQueryBuilder getSQLForProfile(YFSContext ctx, String orgName, String tableName, YFCEntityDBHome dbHome,
			String minKey, String maxKey, String queryStr, EntityRepository entityRepos, YFCElement criteria, YTimestamp oLastExportTime, boolean isPricelistLine, boolean isRequiredBefore) {
		// Builds the key-selection query for one table in steps: optional key SELECT, the stored
		// query or WHERE, an organization filter, a key bound, a colony filter, then ORDER BY on
		// the first primary key column.
		Entity e1 = entityRepos.getEntityFromTableName(tableName);
		String primaryKey = e1.getPrimaryKeyAttributes()[0].getColumnName();
		PLTQueryBuilder profQuery = new PLTQueryBuilder(false);
		// The key select is only added for a full profile or for pricelist lines.
		boolean isDelta = criteria.getAttribute("SyncType").equalsIgnoreCase("DELTA");
		// A delta sync without a pricelist header gets no SELECT, so the builder holds only the
		// condition part and works as a filter tail rather than a standalone query.
		if(!isDelta || isPricelistLine) {
			String selectStatement = "SELECT " + tableName + "." + primaryKey + " FROM " + tableName + " " + tableName + " ";
			profQuery.append(selectStatement);
		}
		// With a stored query, its text supplies the WHERE and the next condition follows after
		// AND; without one, a bare WHERE is opened.
		if(!YFCObject.isVoid(queryStr)) {
			profQuery.append(queryStr).appendAND();
		} else {
			profQuery.appendWHERE();
		}
		// The organization filter is skipped when isRequiredBefore is true, which
		// getDriverKeyQuery passes for hub table groups, or when no organization is given.
		if(!isRequiredBefore && !YFCObject.isVoid(orgName)) {
			String orgColumn = dbHome.getOrgColumnName();
			// YFS_ORGANIZATION has no organization column registered in its DB home, so
			// ORGANIZATION_CODE is used for it.
			if(YFCObject.isVoid(orgColumn)) {
				if(tableName.equals("YFS_ORGANIZATION")) {
					orgColumn = "ORGANIZATION_CODE";
				}
			}
			if(orgColumn != null) {
				Attribute attr = e1.getAttributeByColumnName(orgColumn);
				// The filter is added only when the entity really has that column, so tables
				// without it are not restricted by organization.
				if(attr != null) {
					if(tableName.equals("YFS_ORGANIZATION")) {
						profQuery
							.appendString((tableName + "." + orgColumn), "=", orgName)
							.appendAND();
						// For a buyer organization the constant false condition 1=2 makes the
						// query match no rows, so no organization data is exported for it.
						if(YSCDataSyncUtil.isOrganizationBuyer(ctx, orgName)) {
							profQuery.append(" 1=2 ").appendAND();
						}
					} else {
						String[] orgs = null;
						// Tables in getChildOrgsList are filtered on the organization and all its
						// child organizations from the cache; other tables use the organization
						// alone.
						if(getChildOrgsList.contains(tableName)) {
							orgs = YSCFactory.getCache(ctx).getChildOrgs(ctx, orgName);
						} else {
							orgs = new String[]{orgName};
						}
						profQuery.appendStringForIN((tableName + "." + orgColumn), orgs).appendAND();
					}
				}
			}
		}

		// with a minimum key, restrict to the key range; otherwise select keys above maxKey.
		if(!YFCObject.isVoid(minKey)){
			profQuery.appendString((tableName + "." + primaryKey), ">=", minKey);
			profQuery.appendAND();
			profQuery.appendString((tableName + "." + primaryKey), "<=", maxKey);
		} else {
			profQuery.appendString((tableName + "." + primaryKey), ">", maxKey);
		}

		// restrict to the current colony when multi schema is enabled
		if (YSCMultiSchemaHelper.isMultiSchemaEnabled(ctx)) {
			Attribute attr = e1.getAttributeByColumnName("COLONY_ID");
			if (attr != null) {
				profQuery.appendAND().
				appendString(tableName + "." + "COLONY_ID", "=", YSCMultiSchemaHelper.getColonyID(ctx));
			}
		}

		// The ascending key order is what makes the first and last key of a page its minimum and
		// maximum.
		profQuery.appendOrderBy((tableName + "." + primaryKey));

		return profQuery;

	}



	private static void appendDeltaTSToEntityQuery(YFSContext ctx, PLTQueryBuilder profQuery, YFCElement criteria,
		YTimestamp oLastExportTime, String tableName) {

		// Adds a MODIFYTS lower bound only when a last export time exists; without one the query
		// is left as it is.
		if(null != oLastExportTime) {
			profQuery.appendAND();
			profQuery.appendYTimestamp(tableName + "." + "MODIFYTS", ">=", oLastExportTime);
		}

	}

		/**
	 * @param ctx
	 * @param sSQL         - Query
	 * @param keyName - primary key
	 * @return List of Entities
	 */
	public static  List<String> getEntityList(YFSContext ctx, String sSQL, String tableName, String keyName, int maxRows) {
		// Runs the SQL on the connection for tableName and collects the keyName column of each row
		// as a string, in result order. Any failure is rethrown as YFCException, and the statement
		// is closed in finally on both paths.
		cat.beginTimer("getEntityList");
		List<String> entityList = new ArrayList<>();
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = ctx.getConnectionForTable(tableName).createStatement();
			rs = executeSQLSelect(stmt, sSQL.toString(), maxRows);
			while(rs.next()) {
				entityList.add(rs.getString(keyName));
			}
			rs.close();
		} catch(Exception e) {
			YFCException ex = new YFCException(e,"Failed retrieving key list");
			throw ex;
		} finally {
			YFSDBHome.closeStatement(stmt);
			cat.endTimer("getEntityList");
		}
		return entityList;
	}

	/**
	 * @param stmt    - JDBC statement
	 * @param sSQL - string containing the query to be executed.
	 * @return A Resultset representing the now "cursored" result
	 */
	public static ResultSet executeSQLSelect(Statement stmt, String sSQL, int maxRows)
	{
		// A positive maxRows caps the rows the JDBC driver returns; zero or a negative value
		// leaves the statement's limit as it was. Failures are rethrown with the SQL text attached
		// as SQLStatement.
		cat.beginTimer("executeSQLSelect");
		ResultSet rs = null;
		try {
			if(maxRows > 0) {
				stmt.setMaxRows(maxRows);
			}
			if (cat.isSqldebugEnabled()) {
				cat.sqldebug(sSQL);
			}
			rs = stmt.executeQuery(sSQL);
			if (cat.isSqldebugEnabled()) {
				cat.sqldebug("result set size: " + rs.getFetchSize());
			}
		} catch(Exception e) {
			YFCException ex = new YFCException(e,"Failed Executing SQL");
			ex.setAttribute("SQLStatement",sSQL);
			throw ex;
		} finally {
			cat.endTimer("executeSQLSelect");
		}
		return rs;
	}


	public static String makeOrgConfigQuery(YFSContext ctx, String tableName, String key, String orgCode, String minKey, String maxKey) {
		// Builds the key query for one table of one organization's configuration, with minKey used
		// as the organization's key or code.
		cat.beginTimer("makeOrgConfigQuery");
		String retQuery = null;
		PLTQueryBuilder orgQuery = new PLTQueryBuilder(false);
		orgQuery.append("Select YFS_ORGANIZATION.ORGANIZATION_KEY from YFS_ORGANIZATION YFS_ORGANIZATION");
			// For YFS_ORGANIZATION the single organization row is selected, and a buyer
			// organization again gets 1=2, so nothing is selected for it.
			orgQuery.appendWHERE().appendString("ORGANIZATION_KEY", "=", minKey);
			if(YSCDataSyncUtil.isOrganizationBuyer(ctx, minKey)) {
				orgQuery.appendAND().append(" 1=2 ");
			}

			if(!tableName.equals("YFS_ORGANIZATION")){
				String queryStr = "SELECT A." + key + " FROM " + tableName + " A, YFS_ORGANIZATION B";
				PLTQueryBuilder orgChildQuery = new PLTQueryBuilder(false);
				// Label preferences belong to the enterprise itself or to any child organization
				// through NODE_KEY, seller or buyer code. The ORDER BY is added only when child
				// organizations exist.
				if(tableName.equals("YFS_LABEL_PREFERENCE")){
					queryStr = "SELECT LABEL_PREFERENCE_KEY FROM YFS_LABEL_PREFERENCE WHERE YFS_LABEL_PREFERENCE.ENTERPRISE_CODE = '" + YFCEntityDBHome.fixDBString(minKey.trim()) +"' ";
					orgChildQuery.append(queryStr);
					String[] orgs = YSCFactory.getCache(ctx).getChildOrgs(ctx, minKey);

					  if (orgs.length > 0) {
			              orgChildQuery.appendOR()
						  .appendOpenParenthesis();
						  orgChildQuery.appendStringForIN((tableName + ".NODE_KEY"), orgs).appendOR();
						  orgChildQuery.appendStringForIN((tableName + ".SELLER_ORGANIZATION_CODE"), orgs).appendOR();
						  orgChildQuery.appendStringForIN((tableName + ".BUYER_ORGANIZATION_CODE"), orgs)
						  .appendCloseParenthesis();
						  orgChildQuery.appendOrderBy("YFS_LABEL_PREFERENCE.LABEL_PREFERENCE_KEY");
			          }
				}else{
					// Other tables are joined to YFS_ORGANIZATION on their organization column and
					// limited to the one organization code, escaped with fixDBString, in key
					// order.
					orgChildQuery.append(queryStr);
					orgChildQuery.appendWHERE().append(" A."+orgCode+"=B.ORGANIZATION_CODE");
					orgChildQuery.append( " AND B.ORGANIZATION_CODE IN ('");
					orgChildQuery.append(YFCEntityDBHome.fixDBString(minKey));
					orgChildQuery.append("')");
					orgChildQuery.appendOrderBy("A." + key);
				}
				cat.debug(orgChildQuery.getReadableWhereClause());
				retQuery = orgChildQuery.getReadableWhereClause();
			} else {
				retQuery = orgQuery.getReadableWhereClause();
			}
			cat.sqldebug(retQuery);
			cat.endTimer("makeOrgConfigQuery");
			return retQuery;

		}

		// These tablegroups children are known to be hub-level (limit list)
		private static final String[] HUB_LVL_TABLEGROUPS = {};

		/**
		 * Exact, case-sensitive match against the declared list; while that list is empty every
		 * name gives false.
		 */
		public static boolean isHubTablegroup(String tableGroup) {
			for (String tg : HUB_LVL_TABLEGROUPS) {
				if (tg.equals(tableGroup)) {
					return true;
				}
			}
			return false;
		}

	// pricelist line keys are selected for the headers matched by hdrQuery, bounded by the line key
	public static PLTQueryBuilder makePricelistLineQry (YFSContext ctx, String orgCode, PLTQueryBuilder hdrQuery, String minKey, String maxKey, String sSyncType) {
			// Selects pricelist line keys whose header key is among those returned by hdrQuery,
			// with optional inclusive line key bounds, in line key order. A delta sync builds only
			// the WHERE part, so the result works as a condition tail.
			PLTQueryBuilder plQuery = new PLTQueryBuilder(false);
			if(!sSyncType.equalsIgnoreCase("DELTA")) {
				plQuery.append("SELECT YPM_PRICELIST_LINE.PRICELIST_LINE_KEY FROM YPM_PRICELIST_LINE YPM_PRICELIST_LINE ");
			}
			plQuery.appendWHERE();
			plQuery.append(" YPM_PRICELIST_LINE.PRICELIST_HDR_KEY IN")
				.appendOpenParenthesis();
				hdrQuery.appendOrderBy("");
				// hdrQuery must select exactly one column, the header key, for the IN comparison;
				// getDriverKeyQuery guarantees this by building it with the key SELECT.
				plQuery.appendQueryBuilder(hdrQuery);
				plQuery.appendCloseParenthesis();

			if(minKey != null) plQuery.appendAND().appendString("YPM_PRICELIST_LINE.PRICELIST_LINE_KEY", ">=", minKey);
			if(maxKey != null) plQuery.appendAND().appendString("YPM_PRICELIST_LINE.PRICELIST_LINE_KEY", "<=", maxKey);
			plQuery.appendOrderBy("YPM_PRICELIST_LINE.PRICELIST_LINE_KEY");
			return plQuery;
	}

	public static List<String> getMinMaxList(YFSContext ctx, String query, String tableName, String keyName, int rowCount) {
		// Rewrites a key query so that it returns at most rowCount rows, in a form chosen by
		// dbType, then runs it. The same rowCount is also set as the statement's row limit.
		cat.beginTimer("getMinMaxList");
		int dbType = ctx.getDBType(YFCEntityDBHome.lookupDBHome(tableName));
		String newQuery = null;
		PLTQueryBuilder newQueryBld = new PLTQueryBuilder(false);
		// Rewriting for dbType 3 needs the query to contain ORDER BY followed by the table name,
		// and the column as tableName.keyName; positions found by indexOf drive the substrings.
		int orderByLoc = query.indexOf("ORDER BY");
		int orderByTableLoc = query.indexOf(tableName, orderByLoc);

		// For dbType 2 and 8 the query is run unchanged, and only the statement's row limit bounds
		// the result.
		if(dbType == 2) {
			newQuery = query;
		} else if(dbType == 8) {
			newQuery = query;
		} else if(dbType == 3) {
			// Worked example for dbType 3: SELECT TBL.KEYCOL FROM TBL TBL WHERE C ORDER BY
			// TBL.KEYCOL with rowCount 5 becomes roughly SELECT KEYCOL, NUM FROM (SELECT
			// ROW_NUMBER() OVER(ORDER BY KEYCOL) AS NUM, TBL.KEYCOL AS KEYCOL FROM TBL TBL WHERE C
			// ) WHERE (NUM <= 5) ORDER BY KEYCOL.
			int selectLoc = query.indexOf("SELECT ")+7;
			int keyLoc = query.indexOf(tableName+"."+keyName)+tableName.length()+keyName.length()+1;
			newQueryBld.append("SELECT "+keyName+", NUM FROM (SELECT ROW_NUMBER() OVER(ORDER BY "+keyName+") AS NUM, ");
			newQueryBld.append(query.substring(selectLoc, keyLoc)+" AS "+keyName);
			newQueryBld.append(query.substring(keyLoc, orderByLoc)+")");
			newQueryBld.appendWHERE().append("(NUM <= "+rowCount+") ");
			newQueryBld.append(query.substring(orderByLoc, orderByTableLoc)+query.substring(orderByTableLoc+tableName.length()+1));
			newQuery = newQueryBld.getReadableWhereClause();
		} else if(dbType == 1) {
			// For dbType 1 the whole query becomes a subquery aliased as the table, and ROWNUM <=
			// rowCount limits its rows.
			newQueryBld.append("SELECT "+tableName+"."+keyName+" FROM (").append(query).append(") "+tableName);
			newQueryBld.appendWHERE().append("ROWNUM <= "+rowCount);
			newQuery = newQueryBld.getReadableWhereClause();
		}

		if(cat.isSqldebugEnabled()){
			cat.sqldebug("getMinMaxList: "+newQuery);
		}

		List<String> entityList = new ArrayList<>();
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = ctx.getConnectionForTable(tableName).createStatement();
			rs = executeSQLSelect(stmt, newQuery.toString(), rowCount);
			while(rs.next()) {
				entityList.add(rs.getString(keyName));
			}
			rs.close();
		} catch(Exception e) {
			YFCException ex = new YFCException(e,"Failed retrieving key list");
			throw ex;
		} finally {
			YFSDBHome.closeStatement(stmt);
			cat.endTimer("getMinMaxList");
		}
		return entityList;
	}

	public static String splitQuery(String[] elements, String tableName){
		// Builds quoted, escaped values for an IN list, closing the list with ")" and starting a
		// new "<tableName> IN (" group after every 1000 values; the caller supplies the opening
		// "IN (". Example: 2500 values give groups of 1000, 1000 and 500 joined by OR; an empty
		// array yields just ") ".
		cat.beginTimer("splitQuery");
		int iCount=1;
		int eCount=1;
		boolean isFirst = true;
		String inString = new String();
		for (String org : elements) {
			if (!isFirst) {
				inString += ", ";
			}
			isFirst = false;
			inString += "'" + YFCEntityDBHome.fixDBString(org) + "'";
			// eCount stops a split after the final value, so the text never ends with an empty IN
			// group. iCount reaches 1000 on the thousandth value of each group.
			if (eCount++ < elements.length && iCount++ >= 1000) {
				inString += ") OR " + tableName + " IN (";
				isFirst = true;
				iCount = 1;
			}
		}
		inString += ") ";
		if (cat.isSqldebugEnabled()) {
			cat.sqldebug(inString);
		}
		cat.endTimer("splitQuery");
		return inString;
	}

	// tables whose data is selected for the child organizations as well
	private static final String[] GET_CHILD_ORGS_FOR_TABLE = { "YFS_USER", "YFS_ORDER_APPROVAL_RULE",	
		"YFS_APPROVAL_GROUP", "YFS_VALIDATION_RULE"};
	/**
	 * Driver tables whose rows are matched on the organization and its child organizations;
	 * getSQLForProfile and getDeltaECResultChunk both consult it. It is initialized after the
	 * singleton's constructor has run.
	 */
	public static final ArrayList<String> getChildOrgsList = new ArrayList<String>(Arrays.asList(GET_CHILD_ORGS_FOR_TABLE));

}
