package com.pelmevel.ycm.business;
import com.pelmevel.shared.dbclasses.YFS_AuditDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Attribute;
import com.pelmevel.shared.dbi.YFS_Catalog_Mass_Audit;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Attr;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycm.YCMErrorCodes;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.ycm.business.entitlement.YFSEntitlementManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YCMCategoryManager extends YFCObject implements YCMErrorCodes {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YCMCategoryManager.class);
	/**
	 * Gives whether total number is required by reading template or not
	 *
	 * @param templateRootNode
	 * @return
	 */
	private boolean totalNumberRequired(YFCElement templateRootNode) {
		// Only the attribute's presence counts. Its value, even when empty, is ignored.
		if (templateRootNode.hasAttribute("TotalNumberOfRecords")) {
			return true;
		}
		return false;
	}

	private void defaultParentKeyFromPath(YFSContext oEnv,
			YFS_Category oCategory) {
		String sPath = oCategory.getCategory_Path();
		String sCategoryId = oCategory.getCategory_Id();
		// The last path token is taken as the category ID. An explicit ID that differs from it is
		// rejected.
		String sPathCategoryId = getCategoryIDFromPath(oEnv, sPath);
		if (isVoid(sCategoryId)) {
			// Set of Category ID from path if it was not explicitly set.
			sCategoryId = sPathCategoryId;
			oCategory.setCategory_Id(sCategoryId);
		} else if (!sCategoryId.equals(sPathCategoryId)) {
			// Validate that the last token in category path and Category ID are the same.
			YFCException ex = new YFCException("YCMTEL_0001");
			ex.setAttribute("CategoryPath", sPath);
			ex.setAttribute("CategoryID", sCategoryId);
			throw ex;
		}

		String sParentPath = getParentCategoryPath(oEnv, sPath);
		if (isVoid(sParentPath)) {
			// A path without a parent path is rejected.
			YFCException ex = new YFCException("YCMTEL_0001");
			ex.setAttribute("CategoryPath", sPath);
			ex.setAttribute("CategoryID", sCategoryId);
			throw ex;
		}
		int idex = sParentPath.lastIndexOf("/");
		// When the parent path has its only '/' at the start, the parent is a root category. The
		// parent key is then left untouched.
		if (idex <= 0) {
			// This indicates that parent is root category - leave the parent pointer as is that should be a
			// null.
			return;
		}
		YFS_Category oParent = defaultAndCreateParentFromPathRecursively(oEnv, sParentPath,
				oCategory.getCategory_Domain_Key(), oCategory.getOrganization_Code(), oCategory.getSub_Cat_Org_Code());

		// Associoate the parent.
		oCategory.setParent_Category_Key((oParent == null) ? "" : oParent.getCategory_Key());
		oCategory.setParentCategory(oParent);
	}

	private YFS_Category defaultAndCreateParentFromPathRecursively(YFSContext oEnv, String sPath,
			String sDomainKey, String sOrgCode, String sSubCatOrgCode) {
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("defaultAndCreateParentFromPathRecursively: "
					+ sPath + ":" + sDomainKey + ":" + sOrgCode);
		}
		if (isVoid(sPath)) {
			return null;
		}
		int idex = sPath.lastIndexOf("/");
		// A '/' only at position 0 marks a root element. No category is looked up or created for
		// it.
		if (idex == 0) {
			// Root elements should be ignored essentially.
			return null;
		}
		// A non-empty path without '/' is malformed.
		if (idex < 0) {
			// The presence of / is compulsory if path is not null.
			throw new YFCException("YCMTEL_0001");
		}
		// Attempt to get the category with the said path; it is created below if there is none.
		YFS_Category oCategory = getSpecifiedCategory(oEnv, null, sOrgCode,
				sDomainKey, sPath);
		if (oCategory != null) {
			cat.debug("Found parent category: "
					+ oCategory.getCategory_Key());
			return oCategory;
		}

		// Now process parents rather than this one.
		String sParentPath = getParentCategoryPath(oEnv, sPath);
		// Missing ancestors are resolved or created top-down first, so each new category can point
		// at an existing parent key.
		YFS_Category oParent = defaultAndCreateParentFromPathRecursively(oEnv, sParentPath,
				sDomainKey, sOrgCode, sSubCatOrgCode);
		oCategory = YFS_Category.newInstance(oEnv);
		oCategory.setCategory_Id(getCategoryIDFromPath(oEnv, sPath));
		oCategory.setCategory_Domain_Key(sDomainKey);
		oCategory.setOrganization_Code(sOrgCode);
		// Associoate the parent.
		oCategory.setParent_Category_Key((oParent == null) ? "" : oParent.getCategory_Key());
		oCategory.setSub_Cat_Org_Code(sSubCatOrgCode);

		// Each created ancestor inherits the domain, organization and sub-catalog organization of
		// the category that triggered the recursion.
		processCreateCategory(oEnv, oCategory, null);
		cat.debug("Created parent category '"
				+ oCategory.getCategory_Id() + "': "
				+ oCategory.getCategory_Key());
		return oCategory;
	}

	/**
	 * Generates a mass audit ID and returns it.
	 *
	 * @param oEnv
	 *            YFSContext Context object. Used for obtaining the next mass audit ID.
	 * @return String Mass Audit ID.
	 */
	public static String getMassAuditID(YFSContext oEnv) {
		// The audit ID is drawn from a DB sequence and requested in blocks of 40, so consecutive
		// IDs need not be contiguous across calls.
		long lAuditID = oEnv.getNextDBSeqNo("SEQ_YFS_MASS_AUDIT_ID", 40);

		// Return String value of lAuditID as it will be inserted into VARCHAR field.
		return String.valueOf(lAuditID);
	}

	/**
	 * Creates a new instance of YFS_Catalog_Mass_Audit object and sets values to specific parameters.
	 *
	 * @param oEnv
	 *            YFSContext Context object.
	 * @param operation
	 *            String Operation being audited.
	 * @param sTableName
	 *            String Name of the table for which audit record is to be created.
	 * @param sTableKey
	 *            String Table key of the row for which audit record is to be created.
	 * @param sAuditID
	 *            String Mass audit ID.
	 * @param auditXML
	 *            YFCElement Change XML.
	 * @return YFS_Catalog_Mass_Audit New Mass Audit object with above values set.
	 */
	private YFS_Catalog_Mass_Audit createCatalogMassAuditRecord(YFSContext oEnv, String operation,
			String sTableName, String sTableKey, String sAuditID, YFCElement auditXML) {
		YFS_Catalog_Mass_Audit oMassAudit = YFS_Catalog_Mass_Audit.newInstance(oEnv);
		oMassAudit.setMass_Audit_ID(sAuditID);
		oMassAudit.setTable_Name(sTableName);
		oMassAudit.setOperation(operation);
		oMassAudit.setTable_Key(sTableKey);
		oMassAudit.setChange_XML(auditXML.toString());
		return oMassAudit;

	}

	private void logCatalogMassAudit(YFSContext oEnv, List colMassAuditRecord, YFCElement inputXML) {
		// inputXML is the search criteria passed in to DB layer

		cat.debug("logCatalogMassAudit");
		cat.beginTimer("logCatalogMassAudit");
		//create records and insert a new record into the YFS_Catalog_Mass_Audit table.
		Iterator iter = colMassAuditRecord.iterator();
		while (iter.hasNext()) {
			YFS_Catalog_Mass_Audit obj = (YFS_Catalog_Mass_Audit) iter.next();
			// The same search criteria XML is stamped on every record of the batch before it is
			// inserted.
			obj.setInput_Criteria_XML(inputXML.toString());
			obj.insert();
		}
		cat.endTimer("logCatalogMassAudit");
	}

	/**
	 * Constructs the criteria to perform mass update based on input Category object. Generates input Criteria XML
	 * from the input Category object, which is used for logging in the YFS_CATALOG_MASS_AUDIT table.
	 *
	 * @param oCurrentCategory
	 *            YFS_Category Current YFS_Category instance used for preparing the Criteria object.
	 * @return YFCElement Criteria xml generated.
	 */
	private YFCElement getInputCriteriaXML(YFS_Category oCurrentCategory) {
		YFCElement inputCriteria = YFCDocument.createDocument("InputCriteria").getDocumentElement();
		YFCElement child = inputCriteria.createChild("Category");
		child.setAttribute("CategoryKey", oCurrentCategory.getCategory_Key());
		child.setAttribute("CategoryID", oCurrentCategory.getCategory_Id());
		child.setAttribute("OrganizationCode", oCurrentCategory.getOrganization_Code());
		child.setAttribute("CategoryPath", oCurrentCategory.getCategory_Path());
		return inputCriteria;
	}

	/**
	 * Generates xml from the audit IDs plus audit tablescodes and invokes insert audit method to keep track of
	 * updates that are done on a set basis to have some track of records updated.
	 *
	 * @param oEnv
	 *            YFSContext Context object.
	 * @param massAuditIDMap
	 *            Map of MassAuditIDs with corresponding audit table codes to be audited.
	 */
	private void logAuditForMassUpdate(YFSContext oEnv, Map massAuditIDMap) {
		cat.beginTimer("logAuditForMassUpdate");
		YFCDocument auditXML = YFCDocument.createDocument();
		Iterator iter = massAuditIDMap.keySet().iterator();
		while (iter.hasNext()) {
			String massAuditID = (String) iter.next();
			String tableCode = (String) massAuditIDMap.get(massAuditID);
			String sTableType = YSCMultiSchemaHelper.TableTypeHelper.getDefaultTableType(oEnv,
					YFCEntityDBHome.lookupDBHome(tableCode));

			YFCElement eAuditXML = auditXML.createElement("AuditDetail");
			eAuditXML.setAttribute("MassAuditID", massAuditID);
			// DB type 2 takes the SQL Server path through a temp table. Every other type takes the
			// single INSERT ... SELECT path.
			if (oEnv.getDBType() == 2) {
				insertAuditForSqlServer(oEnv, massAuditID, tableCode, eAuditXML.toString(), sTableType);
			} else {
				insertAudit(oEnv, massAuditID, tableCode, eAuditXML.toString(), sTableType);
			}
		}
		cat.endTimer("logAuditForMassUpdate");
	}

	/**
	 * Inserts records in YFS_Audit table for the rows carrying the given mass audit ID.
	 *
	 * @param oEnv
	 *            YFSContext Context object.
	 * @param massAuditID
	 *            MassAuditID to be audited.
	 * @param tableCode
	 *            Audit Table code of audit table to be audited.
	 * @param auditXML
	 *            XML for keeping track of audit. In this case, it contains the MassAuditID.
	 */
	private void insertAudit(YFSContext oEnv,String massAuditID, String tableCode, String auditXML, String sTableType){
		/* Note: The AuditXML should contain only the following tags for mass update
		   "<AuditDetail MassAuditID="MassAuditID" /> " */
		cat.debug("insertAudit :: massAuditID - '"
				+ massAuditID + "': tableCode - " + tableCode);
		StringBuffer sSQL = new StringBuffer();

		sSQL.append("insert into YFS_AUDIT (audit_key, reference_6, table_name, audit_xml, createuserid, modifyuserid, "
						+ "createprogid, modifyprogid, createts, modifyts, lockid, table_key) "
				);

		String sPKPrefix = "'" + YSCMultiSchemaHelper.getPrimaryKeyPrefix(oEnv) + "'";
		// Only DB types 3 and 1 get a key-generating select. The key is the prefix, then a
		// timestamp, then the next value of SEQ_YFS_TABLE_KEY. For any other type the statement
		// has no select head.
		if (oEnv.getDBType() == 3){
			sSQL.append("select CONCAT(CONCAT(" + sPKPrefix + ",REPLACE(REPLACE(SUBSTR(CHAR(CURRENT TIMESTAMP),3,18),'-',''),'.','')),RTRIM(CHAR(NEXTVAL FOR SEQ_YFS_TABLE_KEY))), ");
		} else if (oEnv.getDBType() == 1){
			sSQL.append("select " + sPKPrefix + "||TO_CHAR(sysdate,'YYMMDDHH24MISS')||TO_CHAR(SEQ_YFS_TABLE_KEY.NEXTVAL), ");
		}
		sSQL.append("'" + massAuditID + "', ");
		sSQL.append("'" + tableCode + "', ");
		sSQL.append("'" + auditXML + "', ");

		sSQL.append(" '").append(oEnv.getUserID()).append("', '").append(oEnv.getUserID())
				.append("', ");
		sSQL.append("'").append(oEnv.getProgID()).append("', '").append(oEnv.getProgID())
				.append("', ");

		sSQL.append(
				YFCCommon.formatTimestampForSQL(oEnv.getDBDate())).append(", ")
				.append(YFCCommon.formatTimestampForSQL(oEnv.getDBDate())).append(", ");
		// The 0 is lockid for each new audit row.
		sSQL.append(" 0, ");
		// Only Additional Attribute and Item Attribute tables are handled here.
		if(tableCode.equals(YFS_Additional_Attribute.getTableCode())){
			sSQL.append(" ADDITIONAL_ATTRIBUTE_KEY ");
			buildAuditWhereClauseForAddnlAttrib(sSQL, massAuditID);
		}
		else if(tableCode.equals(YFS_Item_Attr.getTableCode())){
			sSQL.append(" ITEM_ATTR_KEY ");
			buildAuditWhereClauseForItemAttrib(sSQL, massAuditID);
		}

		List colSQL = new ArrayList();
		colSQL.add(sSQL.toString());

		Map entitySQLListMap = new HashMap();
		entitySQLListMap.put(YFS_AuditDBHome.getInstance(), colSQL);
		YSCExecuteSqlUtil.executeBatchSQL(oEnv, entitySQLListMap, sTableType);
	}

	/**
	 * Inserts records in YFS_Audit table for the rows carrying the given mass audit ID.<br>
	 * <b>This code is specific to SQL SERVER and will not work for Oracle.</b>
	 *
	 * @param oEnv
	 *            YFSContext Context object.
	 * @param massAuditID
	 *            MassAuditID to be audited.
	 * @param tableCode
	 *            Audit Table code of audit table to be audited.
	 * @param auditXML
	 *            XML for keeping track of audit. In this case, it contains the MassAuditID.
	 */
	private void insertAuditForSqlServer(YFSContext oEnv, String massAuditID, String tableCode,
			String auditXML, String sTableType){
		/*
		 * Note: The AuditXML should contain only the following tags for mass update "<AuditDetail
		 * MassAuditID="MassAuditID" /> "
		 */

		StringBuffer insertSql = new StringBuffer();
		String sPKPrefix = "'" + YSCMultiSchemaHelper.getPrimaryKeyPrefix(oEnv) + "'";
		int nNumberOfRecs = -1;
		// The name starts with '#', so SQL Server creates a session-local temporary table. The
		// transaction ID keeps it apart from concurrent callers.
		String tempTableName = "#YFS_AUDIT" + oEnv.getTxnID();

		// Generate a Start with value from the seq no.
		long startWith = oEnv.getNextDBSeqNo("SEQ_YFS_ADDNL_ATTR_KEY");

		// Multiplying the sequence value by 100 gives each transaction its own block of identity
		// values. For example, sequence 42 starts AUDIT_KEY at 4200. Only the last 7 digits of
		// AUDIT_KEY go into the audit key.
		startWith *= 100;

		StringBuffer selectQry = new StringBuffer();

		// SELECT ... INTO creates the temp table and numbers each matched row through IDENTITY.
		// The INTO must follow the selected column and come before the FROM clause that the
		// where-clause builders append.
		selectQry.append(" SELECT IDENTITY(INT, ").append(Long.toString(startWith)).append(
				" , 1) AS AUDIT_KEY, ");
		if(tableCode.equals(YFS_Additional_Attribute.getTableCode())){
			selectQry.append(" ADDITIONAL_ATTRIBUTE_KEY ");
			selectQry.append(" INTO ").append(tempTableName);
			buildAuditWhereClauseForAddnlAttrib(selectQry,massAuditID);
		}

		else if(tableCode.equals(YFS_Item_Attr.getTableCode())){
			selectQry.append(" ITEM_ATTR_KEY ");
			selectQry.append(" INTO ").append(tempTableName);
			buildAuditWhereClauseForItemAttrib(selectQry,massAuditID);
		}
		nNumberOfRecs = YSCExecuteSqlUtil.executeUpdate(oEnv, selectQry.toString(),sTableType);

		// The insert is guarded so that it only runs when the mass update produced rows to audit.
		insertSql.append(" if exists ( Select * from " + tempTableName + " ) ");
		insertSql.append("insert into YFS_AUDIT (audit_key, reference_6, table_name, audit_xml, table_key, "
						+ "createuserid, modifyuserid, createprogid, modifyprogid, createts, modifyts, lockid) ");

		// The audit key is the primary key prefix, then the last 13 digits of the current
		// timestamp with separators removed, then the last 7 digits of the identity value.
		insertSql.append("select (" + sPKPrefix
				+ " + RIGHT(replace(replace(replace(replace(CONVERT(varchar, getdate(), 121 ),'-',''),' ',''),':',''),'.',''), 13) + RIGHT(RTRIM(CONVERT(CHAR, AUDIT_KEY)),7) ), ");

		insertSql.append("'" + massAuditID + "', ");
		insertSql.append("'" + tableCode + "', ");
		insertSql.append("'" + auditXML + "', ");

		if(tableCode.equals(YFS_Additional_Attribute.getTableCode())){
			insertSql.append(" ADDITIONAL_ATTRIBUTE_KEY ");
		}

		else if(tableCode.equals(YFS_Item_Attr.getTableCode())){
			insertSql.append(" ITEM_ATTR_KEY ");
		}

		insertSql.append(", '").append(oEnv.getUserID()).append("', '")
				.append(oEnv.getUserID()).append("', ");
		insertSql.append("'").append(oEnv.getProgID()).append("', '")
				.append(oEnv.getProgID()).append("', ");
		insertSql.append(
				YFCCommon.formatTimestampForSQL(oEnv.getDBDate())).append(", ")
				.append(YFCCommon.formatTimestampForSQL(oEnv.getDBDate())).append(", ");
		insertSql.append(" 0 ");

		insertSql.append(" FROM ");
		insertSql.append(tempTableName);
		nNumberOfRecs = YSCExecuteSqlUtil.executeUpdate(oEnv, insertSql.toString(),sTableType);

		// The temp table is dropped explicitly so that a later call in the same session with the
		// same transaction ID can create it again.
		String dropTable = "DROP TABLE " + tempTableName;
		nNumberOfRecs = YSCExecuteSqlUtil.executeUpdate(oEnv, dropTable,sTableType);

	}

	/**
	 * This method will include the where clause that will form the select statement from which Audit records will be
	 * created.
	 *
	 * @param sSQL
	 *            StringBuffer The SQL statement on which the where clauses are to be appended.
	 * @param massAuditID
	 *            String MassAuditID for which audit records are to be created.
	 */
	private void buildAuditWhereClauseForAddnlAttrib(StringBuffer sSQL, String massAuditID){
		//For Audit table we need a SQL query contining list of Additional Attribute keys.
		sSQL.append(" FROM YFS_ADDITIONAL_ATTRIBUTE  WHERE ADDITIONAL_ATTRIBUTE_KEY IN (");

		sSQL.append(" SELECT ADDITIONAL_ATTRIBUTE_KEY FROM  YFS_ADDITIONAL_ATTRIBUTE WHERE ");
		sSQL.append(" MASS_AUDIT_ID = '" + massAuditID + "' ");

		sSQL.append(") ");
	}

	/**
	 *This method will include the where clause that will form the select statement from which Audit records will be
	 * created.
	 *
	 * @param sSQL
	 *            StringBuffer The SQL statement on which the where clauses are to be appended.
	 * @param massAuditID
	 *            String MassAuditID for which audit records are to be created.
	 */
	private void buildAuditWhereClauseForItemAttrib(StringBuffer sSQL, String massAuditID){
		//For Audit table we need a SQL query contining list of Item Attribute keys.
		sSQL.append(" FROM YFS_ITEM_ATTR  WHERE ITEM_ATTR_KEY IN (");

		sSQL.append(" SELECT ITEM_ATTR_KEY FROM  YFS_ITEM_ATTR WHERE ");
		sSQL.append(" MASS_AUDIT_ID = '" + massAuditID + "' ");

		sSQL.append(") ");
	}

	/**
	 * This method validates whether item sub catalog organization is same as that of the category or
	 * not.<br>
	 * If they are different default value cannot be used.
	 *
	 * @param oEnv
	 *            YFSContext Context object.
	 * @param oItem
	 *            Item object.
	 * @param oCategory
	 *            Category object.
	 * @return boolean Derived result of the validation.
	 */
	private boolean isValidItemSubCatalogOrgForInheritingValues(YFSContext oEnv, YFS_Item oItem,
			YFS_Category oCategory) {
		String sItemSubCatOrg = oItem.getSub_Cat_Org_Code();
		String sCategorySubCatOrg = oCategory.getSub_Cat_Org_Code();

		// The two sides must match whenever either one is set. Values are inherited only when both
		// are void or both are equal.
		if (!YFCCommon.isVoid(sItemSubCatOrg)
				&& !YFCCommon.equals(sItemSubCatOrg, sCategorySubCatOrg)) {
			return false;
		}
		if (!YFCCommon.isVoid(sCategorySubCatOrg)
				&& !YFCCommon.equals(sCategorySubCatOrg, sItemSubCatOrg)) {
			return false;
		}
		return true;
	}


	/**
	 * Builds and returns the Entitlement portion of the where clause with the indicated organization.
	 *
	 * @param oEnv
	 *            YFSContext Context object.
	 * @param inElem
	 *            Input XML from which Calling Organization would be obtained.
	 * @return PLTQueryBuilder The Entitlement portion of the where clause.
	 */
	private PLTQueryBuilder getSellingEntitlementWhereClause(YFSContext oEnv, YFCElement inElem) {
		cat.beginTimer("getSellingEntitlementWhereClause");
		// Create the default Entitlement where clause.
		PLTQueryBuilder oEntlWhere = new PLTQueryBuilder(false);
		YFS_Organization oCallingOrg = getCallingOrganization(oEnv, inElem);

		// An entitlement restriction applies only when the calling organization is not its own
		// catalog organization. Otherwise, or when no organization is found, the builder stays
		// empty.
		if (oCallingOrg != null
				&& !YFCCommon.equals(oCallingOrg.getOrganization_Code(),
						oCallingOrg.getCatalog_Organization_Code())) {
			oEntlWhere = YFSEntitlementManager.getEntitlementWhereClause(oEnv, null,
					oCallingOrg.getOrganization_Code(), "SELLING", null, false);
		}
		cat.endTimer("getSellingEntitlementWhereClause");
		return oEntlWhere;
	}

	/**
	 * Gets YFS_Organization object for a specified calling organization code in the input xml which is passed as a
	 * input parameter to the method.
	 *
	 * @param oEnv
	 *            YFSContext Context object.
	 * @param inElem
	 *            YFCElement Input xml.
	 * @return YFS_Organization YFS_Organization object for the input calling organization code passed in the input xml.
	 */
	private YFS_Organization getCallingOrganization(YFSContext oEnv, YFCElement inElem) {
		cat.beginTimer("getCallingOrganization");
		YFS_Organization oCallingOrg = null;

		String sCallingOrgCode = null;
		// sCallingOrgCode is always null at this point, so CallingOrganizationCode is always read
		// first, with OrganizationCode as the fallback.
		if (YFCCommon.isVoid(sCallingOrgCode)) {
			sCallingOrgCode = inElem
					.getAttribute("CallingOrganizationCode");
		}
		if (YFCCommon.isVoid(sCallingOrgCode)) {
			sCallingOrgCode = inElem.getAttribute("OrganizationCode");
		}
		oCallingOrg = YCPFactory.getInstance().getOrganization(oEnv, sCallingOrgCode);

		if(oCallingOrg != null){
			cat.debug("Calling Organization: "
					+ oCallingOrg.getOrganization_Code());
		}
		else{
			cat.debug("Calling Organization is null");
		}
		cat.endTimer("getCallingOrganization");
		return oCallingOrg;
	}

	/**
	 * Creates or deletes the category association for the children of a model item, or creates it for an item that
	 * has a model, and then performs the related mass updates of additional attributes.
	 *
	 * @param oEnv
	 *            YFSContext Context Object.
	 * @param oCategory
	 *            Category object which is getting deleted or created depending on action passed.
	 * @param oItem
	 *            Item for which the propagation is done.
	 * @param sAction
	 *            String
	 */
	public void propagateCategoryToModelItemChildren(YFSContext oEnv, YFS_Category oCategory,
			YFS_Item oItem, String sAction) {
		cat.beginTimer("propagateCategoryToModelItemChildren");
		List<YFS_Item> colItemsForCreate = new ArrayList<YFS_Item>();
		List<YFS_Item> colItemsForDelete = new ArrayList<YFS_Item>();
		// A model item pushes the action to all its children. A non-model item with a model is
		// only ever associated here, never deassociated.
		if (YFCCommon.equals(oItem.getIs_Model_Item(), "Y")) {
			List<YFS_Item> lChildItems = oItem.getChildOfModelItemList();
			for (YFS_Item oChildItem : lChildItems) {
				if (equals(sAction, "Delete")) {
					processDeleteCategoryItem(oEnv, oCategory, oChildItem);
					colItemsForDelete.add(oChildItem);
				} else {
					processCreateCategoryItem(oEnv, oCategory, oChildItem, null);
					colItemsForCreate.add(oChildItem);
				}
			}
		} else if (!YFCCommon.isVoid(oItem.getModel())) {
			processCreateCategoryItem(oEnv, oCategory, oItem, null);
			colItemsForCreate.add(oItem);
		}
		// Mass updates run once, after all associations are processed, so one batch covers every
		// affected item.
		performMassUpdates(oEnv, colItemsForCreate, colItemsForDelete, oCategory);

		cat.endTimer("propagateCategoryToModelItemChildren");
	}

	/* This involves executing item, item attribute creations and deletions */
	private void performMassUpdates(YFSContext oEnv, List colItemsForCreate,
			List colItemsForDelete, YFS_Category oCategory) {
		/* This is required for creation of YFS_CATALOG_MASS_AUDIT and YFS_AUDIT records */
		List colMassAuditRecord = new ArrayList();
		Map massAuditIDMap = new HashMap();
		Map<String, List<String>> massAuditIDEntityChangeMap = new HashMap<String, List<String>>();

		// Creates run before deletes, and both feed the same colMassAuditRecord list. Catalog mass
		// audit rows are written before the YFS_AUDIT rows that reference their IDs.
		if (colItemsForCreate.size() > 0) {
			callMassInsertSqlForAdditionalAttribute(oEnv, null, colItemsForCreate,
					oCategory.getAdditional_AttributeList(), colMassAuditRecord, massAuditIDMap, true,
					massAuditIDEntityChangeMap);
		}
		if (colItemsForDelete.size() > 0) {
			callMassDeleteSqlForAdditionalAttribute(oEnv, null, colItemsForDelete,
					oCategory.getAdditional_AttributeList(), colMassAuditRecord, true);
		}
		if (colMassAuditRecord.size() > 0) {
			logCatalogMassAudit(oEnv, colMassAuditRecord, getInputCriteriaXML(oCategory));
		}
		if (massAuditIDMap.size() > 0) {
			logAuditForMassUpdate(oEnv, massAuditIDMap);
		}
		if(massAuditIDEntityChangeMap.size() > 0){
			manageEntityChanges(oEnv, massAuditIDEntityChangeMap);
		}
	}

	private void validateIfMassAuditRequired(int[] updateCounts, List colMassAudit, Map massAuditIDMap) {
		cat.debug("inside validateIfMassAuditRequired()");
		List deleteList = new ArrayList();
		if (updateCounts != null && (updateCounts.length >= 1)) {
			//scan through each SQL and in case it updated nothing, remove that Audit ID from the map
			for (int index = 0; index < updateCounts.length; index++) {
				// A count below 1 means the statement touched no row, and -3 is JDBC's
				// Statement.EXECUTE_FAILED. Either way the audit row at the same index is dropped.
				// This relies on updateCounts and colMassAudit being in the same order.
				if (updateCounts[index] < 1 || updateCounts[index] == -3) {
					cat.debug("Found a SQL with No DB Update during executeBatch/executeUpdate");
					YFS_Catalog_Mass_Audit deleteObj = (YFS_Catalog_Mass_Audit) colMassAudit.get(index);
					// Remove the corresponding entry from map
					if (massAuditIDMap != null) {
						String auditID = deleteObj.getMass_Audit_ID();
						if (massAuditIDMap.containsKey(auditID)) {
							massAuditIDMap.remove(auditID);
						}
					}
					// Matches are collected and removed after the loop, so the indexes into
					// colMassAudit stay aligned with updateCounts while scanning.
					deleteList.add(deleteObj);
				}
			}
			//Remove all the element in deleteList from colMassAudit
			colMassAudit.removeAll(deleteList);
		} else {
			// With no update counts there is nothing to confirm, so every pending mass audit
			// record is discarded.
			colMassAudit.clear();
		}
	}

	/**
	 * Validates that a model child item's association with the category agrees with its model item: a child cannot
	 * be deassociated from a category that its model item has, nor associated with one that its model item lacks.
	 *
	 * @param oCategory
	 *            Category object which is getting deleted or created depending on the action.
	 * @param oItem
	 *            Item for which the validation is done.
	 * @param sAction
	 *            String
	 */
	private void validateModelChild(YFS_Category oCategory, YFS_Item oItem, String sAction) {
		if (!YFCCommon.isVoid(oItem.getModel())) {
			YFS_Item oModelItem = oItem.getModelItem();
			if (!YFCCommon.isVoid(oModelItem)) {
				List<YFS_Category> colModelCategories = oModelItem.getCategoryList();
				// On delete, a child may not lose a category that its model item still holds. On
				// create, the child may only gain a category that the model item has. A null
				// category list counts as having none.
				if ((equals(sAction, "Delete") && colModelCategories != null
						&& colModelCategories.contains(oCategory))
						|| (equals(sAction, "Create") && (colModelCategories == null
								|| !colModelCategories.contains(oCategory)))) {
					YFCException ex = new YFCException("YCM91_001");
					ex.setAttribute("Variant Item ID: ", oItem.getModelItem().getItem_Id());
					ex.setAttribute("Child Item ID: ", oItem.getItem_Id());
					ex.setAttribute("Category ID: ", oCategory.getCategory_Id());
					ex.setAttribute("Organization Code: ", oItem.getOrganization_Code());
					throw ex;
				}
			}
		}
	}
}
