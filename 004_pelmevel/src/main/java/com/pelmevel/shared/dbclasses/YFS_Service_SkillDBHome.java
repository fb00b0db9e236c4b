/*
 * Maps the YFS_SERVICE_SKILL table to YFS_Service_Skill entities. It reads rows into entities,
 * builds WHERE clauses from XML elements, and runs insert, update, delete and batched update SQL
 * for this table. One shared instance is registered under the table name when the class loads, and
 * its constructor loads the attribute map from a serialized resource. Reads go through getColumns,
 * which gives interned uppercase column names, and then getObjectFromRS, which copies the matching
 * columns into entity fields and marks them in loadedFlags. Writes fill the housekeeping columns
 * from the context and use LOCKID as an optimistic lock unless the entity's lockid is -1. The
 * entity's flags bits choose which columns an UPDATE sets, so the statement text and the parameter
 * binding must walk the columns in the same order.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Service_Skill;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.BatchHelper;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCAttrType;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCExtensionPointRegistry;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFS_Service_SkillDBHome extends YFCEntityDBHome {

	/**
	 * Shared instance returned by getInstance. It is declared before the static block, so it
	 * already exists when that block registers it. setInstance only reassigns this field; it does
	 * not register the new object under the table name again.
	 */
	protected static YFS_Service_SkillDBHome _instance = new YFS_Service_SkillDBHome();

	public static void setInstance(YFS_Service_SkillDBHome val) {
		_instance = val;
	}

	public static YFS_Service_SkillDBHome getInstance() {
		return _instance;
	}

	/**
	 * Attribute names of the six audit columns, added once in the static block.
	 * listWithWhereWithoutHKFields passes this set as the columns to leave out of a select.
	 */
	private static final java.util.Set<String> dbHouseKeepingColumns =
	   	new java.util.HashSet<String>();

	private static final String[] supportedTableTypes = { "MASTER" };

	/**
	 * Extension point keys. insertNoKeyGen, update and delete invoke the BEFORE key ahead of their
	 * SQL. They invoke the AFTER key only after the statement succeeded, because an exception
	 * thrown in between skips the AFTER call. Both run only when DISABLE_EXTENSIONS is false.
	 * updateWithWhere and deleteWithWhere call only the data security extensions, not these keys.
	 */
	public static final String EP_BEFORE_DB_INSERT =
   		"dbclasses.YFS_Service_SkillDBHome.BEFORE_DB_INSERT";
	public static final String EP_BEFORE_DB_UPDATE =
   		"dbclasses.YFS_Service_SkillDBHome.BEFORE_DB_UPDATE";
	public static final String EP_BEFORE_DB_DELETE =
   		"dbclasses.YFS_Service_SkillDBHome.BEFORE_DB_DELETE";
	public static final String EP_AFTER_DB_INSERT =
   		"dbclasses.YFS_Service_SkillDBHome.AFTER_DB_INSERT";
	public static final String EP_AFTER_DB_UPDATE =
   		"dbclasses.YFS_Service_SkillDBHome.AFTER_DB_UPDATE";
	public static final String EP_AFTER_DB_DELETE =
   		"dbclasses.YFS_Service_SkillDBHome.AFTER_DB_DELETE";


	static {

		// Registers the shared instance under the table name. _instance is initialized earlier in
		// textual order, so getInstance() is already non-null at this point.
		setBaseDBHomeInstance("YFS_SERVICE_SKILL", getInstance());

		// Init the DB house keeping columns
		dbHouseKeepingColumns.add("Modifyuserid");
		dbHouseKeepingColumns.add("Modifyprogid");
		dbHouseKeepingColumns.add("Createuserid");
		dbHouseKeepingColumns.add("Createprogid");
		dbHouseKeepingColumns.add("Modifyts");
		dbHouseKeepingColumns.add("Createts");
	}


	/**
	 * The attribute map is read through Class.getResourceAsStream, so the .ser file is looked up
	 * in the same package as this class on the classpath.
	 */
	protected YFS_Service_SkillDBHome() {
        // Reading Attribute Map information from ser file
        loadAttributes(YFS_Service_SkillDBHome.class.getResourceAsStream("YFS_Service_SkillAttributeMap.ser"));

	}

	// Database API Header

	@Override
	public String getTableCode() {
		return "YFS_SERVICE_SKILL";
	}

	@Override
	public String getTableName() {
		return "YFS_SERVICE_SKILL";
	}

	@Override
	protected boolean isKeyRandomized() {
		return false;
	}

	@Override
	public String[] getSupportedTableTypes() {
		return supportedTableTypes;
	}

	/**
	 * A new one-element array is built on each call, so a caller that changes it does not affect
	 * later calls.
	 */
	@Override
	public String [] getPrimaryKeyAttrNames() {
		return new String[]{"ServiceSkillKey"};
	}


	@Override
	public boolean isEntityConfiguredForTS() {
		return false;
	}

	@Override
	public String getEntityName() {
		return "Service_Skill";
	}

	@Override
	public YFCEntity newEntityInstance(YFCDBContext ctx) {
		return YFS_Service_Skill.newInstance(ctx);
	}

	// Selection

	public String getXMLName(){
		return "ServiceSkill";
	}

	public String getListXMLName(){
		return "ServiceSkillList";
	}

	public boolean isHistory() {
		return false;
	}

	/**
	 * The selectWithWhere overloads all lead to the five-argument forms. Omitted arguments default
	 * to no row lock (forUpd and wait both false) and a null column set.
	 */
	public YFS_Service_Skill selectWithWhere(YFCDBContext ctx, String aWhereClause) throws YFCDBException {
		return selectWithWhere(ctx,aWhereClause,(java.util.Set)null);
	}

	public YFS_Service_Skill selectWithWhere(YFCDBContext ctx, String aWhereClause, java.util.Set columns) throws YFCDBException {
		return selectWithWhere(ctx, aWhereClause, false, false, columns);
	}

	public YFS_Service_Skill
	selectWithWhere(YFCDBContext ctx, String aWhereClause,
		boolean forUpd, boolean wait) throws YFCDBException {
		return selectWithWhere(ctx,aWhereClause,forUpd,wait,(java.util.Set)null);
	}

	/**
	 * The where clause text goes to selectEntityWithWhereClause unchanged. The result is cast to
	 * YFS_Service_Skill, the type that newEntityInstance creates.
	 */
	public YFS_Service_Skill
	selectWithWhere(YFCDBContext ctx,String aWhereClause,
			boolean forUpd, boolean wait,
			java.util.Set columns){
		return (YFS_Service_Skill) super.selectEntityWithWhereClause(ctx,aWhereClause,forUpd,wait,columns);
	}

	/**
	 * Same chain as the string forms, with the conditions and their bound values carried by a
	 * PLTQueryBuilder instead of literal text.
	 */
	public YFS_Service_Skill selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder) throws YFCDBException {
		return selectWithWhere(ctx,queryBuilder,(java.util.Set)null);
	}

	public YFS_Service_Skill selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, java.util.Set columns) throws YFCDBException {
		return selectWithWhere(ctx, queryBuilder, false, false, columns);
	}

	public YFS_Service_Skill
	selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder,
		boolean forUpd, boolean wait) throws YFCDBException {
		return selectWithWhere(ctx,queryBuilder,forUpd,wait,(java.util.Set)null);
	}

	public YFS_Service_Skill
	selectWithWhere(YFCDBContext ctx,PLTQueryBuilder queryBuilder,
			boolean forUpd, boolean wait,
			java.util.Set columns){
		return (YFS_Service_Skill) super.selectEntityWithWhereClause(ctx,queryBuilder,forUpd,wait,columns);
	}

	public void listWithWhere(YFCDBContext ctx, String aWhereClause, String orderBy, List aList, int aMaxRows) throws YFCDBException {
                listWithWhere(ctx,aWhereClause,orderBy,aList,aMaxRows,(java.util.Set)null);
        }

        /**
         * When sOrderBy is void, DEFAULT_ORDER_BY is used, which sorts by ORGANIZATION_CODE and
         * then SERVICE_SKILL_ID. The order text is joined to the where text with a space before
         * the list-filling overload runs.
         */
        public void listWithWhere(YFCDBContext ctx, String aWhereClause, String sOrderBy, List aList, int aMaxRows, java.util.Set columns) throws YFCDBException {
			String orderBy=sOrderBy;
			if(isVoid(orderBy))
				orderBy = DEFAULT_ORDER_BY;
			// Example: " WHERE X" becomes " WHERE X  ORDER BY ORGANIZATION_CODE ,SERVICE_SKILL_ID
			// ". Only the local reference changes; the caller's string stays as it was.
			if(!YFCCommon.isVoid(orderBy))
				aWhereClause += " " + orderBy;
			listWithWhere(ctx, aWhereClause, aList, aMaxRows, columns);
        }

	public List listWithWhere(YFCDBContext ctx, String aWhereClause, int aMaxRows) throws YFCDBException{
		return listWithWhere(ctx,aWhereClause,aMaxRows,(java.util.Set)null);
	}

	/**
	 * Lists rows at uncommitted isolation and then restores the previous level. level starts at
	 * -1, so if reading the current level throws, the finally block does not reset a level it
	 * never read. The restore also runs when the listing itself throws.
	 */
	public List listWithWhereUnCommited(YFCDBContext ctx, String aWhereClause, int aMaxRows ){
		int level = -1;
		try{
			level  = getTransactionIsolationLevel(ctx);
			setIsolationLevelUncommited(ctx);
			return listWithWhere(ctx,aWhereClause,aMaxRows);
		}finally{
			if ( level != -1){
				resetIsolationLevel(ctx,level);
			}

		}

	}

	/**
	 * Returns a new ArrayList filled by the list-filling overload, so no matching rows gives an
	 * empty list, not null.
	 */
	public List listWithWhere(YFCDBContext ctx,
			String aWhereClause, int aMaxRows,
			java.util.Set columns)
		  throws YFCDBException{
		List retVal = new ArrayList();
		listWithWhere(ctx,aWhereClause,retVal,aMaxRows,columns);
		return retVal;
	}

	public void listWithWhere(YFCDBContext ctx, String aWhereClause, List aList, int aMaxRows) throws YFCDBException{
		listWithWhere(ctx,aWhereClause,aList, aMaxRows, (java.util.Set)null);
	}

	public void listWithWhere(YFCDBContext ctx,
			String aWhereClause, List aList, int aMaxRows,
			java.util.Set columns) {
		super.listEntitiesWithWhereClause(ctx,aWhereClause,aList,aMaxRows,columns);
	}

        public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, String orderBy, List aList, int aMaxRows) throws YFCDBException {
			listWithWhere(ctx,pltQryBuilder,orderBy,aList,aMaxRows,(java.util.Set)null);
        }

        /**
         * When an order is used, appendOrderBy is called on a new PLTQueryBuilder constructed from
         * the caller's builder, not on the caller's builder itself. When the order text is void,
         * the caller's builder is passed through unchanged.
         */
        public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, String sOrderBy, List aList, int aMaxRows, java.util.Set columns) throws YFCDBException {
			String orderBy=sOrderBy;
			if(isVoid(orderBy))
				orderBy = DEFAULT_ORDER_BY;
			PLTQueryBuilder qb = null;
			if (YFCCommon.isVoid(orderBy)) {
				qb = pltQryBuilder;
			} else {
				qb = new PLTQueryBuilder(pltQryBuilder);
				qb.appendSpace().appendOrderBy(orderBy);
			}
			listWithWhere(ctx, qb, aList, aMaxRows, columns);
        }
  
	public List<YFS_Service_Skill> listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows) throws YFCDBException{
		return listWithWhere(ctx,pltQryBuilder,aMaxRows,(java.util.Set)null);
	}

	public List<YFS_Service_Skill> listWithWhere(YFCDBContext ctx,
			PLTQueryBuilder pltQryBuilder, int aMaxRows,
			java.util.Set columns)
		  throws YFCDBException{
		List retVal = new ArrayList();
		listWithWhere(ctx,pltQryBuilder,retVal,aMaxRows,columns);
		return retVal;
	}

	public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows) throws YFCDBException{
        	listWithWhere(ctx,pltQryBuilder,aList, aMaxRows, (java.util.Set)null);
	}

	public void listWithWhere(YFCDBContext ctx,
			PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows,
			java.util.Set columns) {
		super.listEntitiesWithWhereClause(ctx,pltQryBuilder,aList,aMaxRows,columns);
	}     	
	
	/**
	 * Turns the exclusion set into a column set with getColumnSetAfterExclusion, then lists rows
	 * with that set.
	 */
	public List<YFS_Service_Skill> listWithWhereExcludeColumns(
			YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows,
			java.util.Set<String> columnsToExclude) {
	
		java.util.Set<String> columns =
			getColumnSetAfterExclusion(columnsToExclude);
		return listWithWhere(ctx,pltQryBuilder,aMaxRows,columns);
	}

	/**
	 * The exclusion set is dbHouseKeepingColumns, the six audit attributes named in the static
	 * block.
	 */
	public List<YFS_Service_Skill> listWithWhereWithoutHKFields(
			YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows) {
	
		return listWithWhereExcludeColumns(ctx,pltQryBuilder,aMaxRows,dbHouseKeepingColumns);
	}

	/**
	 * Same isolation save and restore as the string form. The -1 sentinel again keeps the finally
	 * block from resetting a level that was never read.
	 */
	public List listWithWhereUnCommited(YFCDBContext ctx, PLTQueryBuilder pltBuilder, int aMaxRows ){
	    int level = -1;
	    try{
	       level  = getTransactionIsolationLevel(ctx);
	       setIsolationLevelUncommited(ctx);
	       return listWithWhere(ctx,pltBuilder,aMaxRows);
	    }finally{
	       if ( level != -1){
	           resetIsolationLevel(ctx,level);
	       }
	
	    }
	
	}

	/**
	 * Adds at most aMaxRows entities to objectlist. rnum < aMaxRows is tested before rs.next(), so
	 * no row is fetched once the limit is reached; with aMaxRows 0 the cursor never moves. The
	 * loop also ends when objectlist.add returns false, as a Set does for an element it already
	 * holds. That stop is only seen after rs.next() has advanced one more row. Column names are
	 * read from the metadata once, on the first row, and reused for every later row.
	 */
	public void getListFromRS(YFCDBContext ctx, ResultSet rs, List objectlist, int aMaxRows) throws SQLException {
		int rnum = 0;
		rs.getMetaData();
		List columnNames = null;
		boolean keepGoing = true;
		while((rnum < aMaxRows) && rs.next() && keepGoing){
			if(columnNames == null){
				columnNames = getColumns(rs.getMetaData());
			}
			keepGoing = objectlist.add(getObjectFromRS(ctx,rs,columnNames));
			rnum++;
		}
	}

	/**
	 * forUpdate is not used here; the entity is built the same way as for a plain read.
	 */
	protected YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs, boolean forUpdate) throws SQLException{
		YFS_Service_Skill retVal = (YFS_Service_Skill) getObjectFromRS(ctx, rs);
		return retVal;
	}

	/**
	 * Entities built here are marked as existing rows with setNewRecord(false), so updateRecursive
	 * later sends them to update rather than insert. The context auditor, when there is one, is
	 * attached as a property change listener before the column values are copied in.
	 */
	public YFCEntity
	getObjectFromRS(YFCDBContext ctx, ResultSet rs) throws SQLException {
		YFS_Service_SkillBase retVal = YFS_Service_Skill.newInstance(ctx);

		retVal.setNewRecord(false);

		if(ctx.getAuditor() != null){
			retVal.addPropertyChangeListener(ctx.getAuditor());
		}
		getObjectFromRS(ctx, rs, retVal);
		return (YFS_Service_Skill) retVal;
	}

    /**
     * Same as the two-argument form, but it reuses column names the caller already computed.
     * getListFromRS calls it this way so the metadata is not read again for each row.
     */
    public YFCEntity
    getObjectFromRS(YFCDBContext ctx, ResultSet rs, List colNames) throws SQLException {
        YFS_Service_SkillBase retVal = YFS_Service_Skill.newInstance(ctx);

        retVal.setNewRecord(false);

        if(ctx.getAuditor() != null){
            retVal.addPropertyChangeListener(ctx.getAuditor());
        }
        getObjectFromRS(ctx, rs, retVal, colNames);
        return (YFS_Service_Skill) retVal;
    }

	/**
	 * Reads this result set's metadata on every call. When reading many rows, the overload that
	 * takes the column name list avoids that.
	 */
	public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o) throws SQLException{
		ResultSetMetaData rsmd = rs.getMetaData();
		List columnNames = getColumns(rsmd);
		getObjectFromRS(ctx, rs, o, columnNames);
	}

	/**
	 * Copies each recognized column into its entity field and sets the column's loadedFlags bit;
	 * columns it does not recognize are skipped. colNames must hold interned uppercase names in
	 * result set order, as getColumns returns them, because each test uses == against a string
	 * literal, and an equal but non-interned string matches nothing. JDBC column indexes start at
	 * 1, hence the i-1 into the list.
	 */
	public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o, List colNames) throws SQLException{
		YFS_Service_SkillBase retVal = (YFS_Service_SkillBase) o;
		for(int i=1; i<=colNames.size();i++){
		String colName = (String)colNames.get(i-1);

		// Bits 0 to 10 follow this column order: SERVICE_SKILL_KEY, ORGANIZATION_CODE,
		// SERVICE_SKILL_ID, DESCRIPTION, LOCKID, CREATETS, MODIFYTS, CREATEUSERID, MODIFYUSERID,
		// CREATEPROGID, MODIFYPROGID. The update, insert and batch code uses the same indexes for
		// the flags bit set.
		if ("SERVICE_SKILL_KEY" == colName){
			// String columns are trimmed, which drops padding. trim() needs a non-null value; the
			// insert path stores " " instead of null in these columns.
			retVal.service_Skill_Key = rs.getString(i).trim();
			retVal.loadedFlags.set(0);
			continue;
        	}
		if ("ORGANIZATION_CODE" == colName){
			retVal.organization_Code = rs.getString(i).trim();
			retVal.loadedFlags.set(1);
			continue;
        	}
		if ("SERVICE_SKILL_ID" == colName){
			retVal.service_Skill_Id = rs.getString(i).trim();
			retVal.loadedFlags.set(2);
			continue;
        	}
		if ("DESCRIPTION" == colName){
			retVal.description = rs.getString(i).trim();
			retVal.loadedFlags.set(3);
			continue;
        	}
		if ("LOCKID" == colName){
			// Per JDBC, getLong returns 0 for a SQL NULL.
			retVal.lockid = rs.getLong(i);
			retVal.loadedFlags.set(4);
			continue;
        	}
		if ("CREATETS" == colName){
			// The JDBC Timestamp is wrapped in a YTimestamp before it is stored on the entity.
			retVal.createts =  YTimestamp.newTimestamp(rs.getTimestamp(i));
			retVal.loadedFlags.set(5);
			continue;
        	}
		if ("MODIFYTS" == colName){
			retVal.modifyts =  YTimestamp.newTimestamp(rs.getTimestamp(i));
			retVal.loadedFlags.set(6);
			continue;
        	}
		if ("CREATEUSERID" == colName){
			retVal.createuserid = rs.getString(i).trim();
			retVal.loadedFlags.set(7);
			continue;
        	}
		if ("MODIFYUSERID" == colName){
			retVal.modifyuserid = rs.getString(i).trim();
			retVal.loadedFlags.set(8);
			continue;
        	}
		if ("CREATEPROGID" == colName){
			retVal.createprogid = rs.getString(i).trim();
			retVal.loadedFlags.set(9);
			continue;
        	}
		if ("MODIFYPROGID" == colName){
			retVal.modifyprogid = rs.getString(i).trim();
			retVal.loadedFlags.set(10);
			continue;
        	}


		}
	}

	/**
	 * Uppercases and interns each name so that getObjectFromRS can compare with ==. For example,
	 * "service_skill_key" becomes the same String object as the literal "SERVICE_SKILL_KEY". A
	 * null name stays null and is still added, so list positions keep matching the column indexes.
	 */
	public List getColumns(ResultSetMetaData rsmd)throws SQLException{
		List l = new ArrayList();
		int colCount = rsmd.getColumnCount();
		for(int i=1; i<=colCount; i++)
		{
			String colName = rsmd.getColumnName(i);
			//change to uppercase
			colName = (colName == null ? null : colName.toUpperCase().intern());
			l.add(colName);
		}
		return l;
	}

	/**
	 * Builds a literal SQL condition from element's attributes, one helper call per column in a
	 * fixed order, joined with AND. Each helper returns a flag that is passed into the next call,
	 * and the Intersect block below reads that flag to decide whether to prefix AND.
	 * addAdvancedWhereClause may append more after that. A non-empty result is wrapped as " ( ...
	 * ) "; if nothing was added, the result is an empty string.
	 */
	public String getWhereClause(YFCElement element, java.lang.String tableCode){

		StringBuffer sbuf = new StringBuffer();

                boolean notFirst = false;

		notFirst = addWhereClauseForNonDateDT("String",tableCode,sbuf,"Service_Skill_Key","ServiceSkillKey",element,"AND","SERVICE_SKILL_KEY",false,"null",false,notFirst,false,null,false);


		notFirst = addWhereClauseForNonDateDT("String",tableCode,sbuf,"Organization_Code","OrganizationCode",element,"AND","ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false);


		notFirst = addWhereClauseForNonDateDT("String",tableCode,sbuf,"Service_Skill_Id","ServiceSkillId",element,"AND","SERVICE_SKILL_ID",false,"null",false,notFirst,false,null,false);


		notFirst = addWhereClauseForNonDateDT("String",tableCode,sbuf,"Description","Description",element,"AND","DESCRIPTION",false,"null",false,notFirst,false,null,false);


		notFirst = addWhereClauseForNonDateDT("long",tableCode,sbuf,"Lockid","Lockid",element,"AND","LOCKID",false,"null",false,notFirst,false,null,false);


		// Timestamp columns go through addWhereClauseForDates. Its first argument is false here
		// and true in the PLTQueryBuilder forms.
		notFirst = addWhereClauseForDates(false,"YTimestamp",tableCode,sbuf,"Createts",element,"AND","CREATETS",false,false,notFirst);


		notFirst = addWhereClauseForDates(false,"YTimestamp",tableCode,sbuf,"Modifyts",element,"AND","MODIFYTS",false,false,notFirst);


		notFirst = addWhereClauseForNonDateDT("String",tableCode,sbuf,"Createuserid","Createuserid",element,"AND","CREATEUSERID",false,"null",false,notFirst,false,null,false);


		notFirst = addWhereClauseForNonDateDT("String",tableCode,sbuf,"Modifyuserid","Modifyuserid",element,"AND","MODIFYUSERID",false,"null",false,notFirst,false,null,false);


		notFirst = addWhereClauseForNonDateDT("String",tableCode,sbuf,"Createprogid","Createprogid",element,"AND","CREATEPROGID",false,"null",false,notFirst,false,null,false);


		notFirst = addWhereClauseForNonDateDT("String",tableCode,sbuf,"Modifyprogid","Modifyprogid",element,"AND","MODIFYPROGID",false,"null",false,notFirst,false,null,false);



                // An Intersect child adds its OR-joined conditions from getIntersectingClause as
                // one more AND term. If it yields nothing, nothing is added.
                YFCElement intersect = element.getChildElement("Intersect");
                if ( intersect != null ) {
			String sIntersectWith = getIntersectingClause(intersect,tableCode);
			if(!isVoid(sIntersectWith)){
				if ( notFirst ) {
					sbuf.append(" AND ").append(sIntersectWith).append(" ");
				} else {
					sbuf.append(" ").append(sIntersectWith).append(" ");
					notFirst = true;
				}
			}
                }

                // add advanced where clause
                addAdvancedWhereClause(sbuf, element, tableCode);
		if ( sbuf.length() > 0 ) {
			sbuf.insert(0, " ( ");
			sbuf.append(" ) ");
		}
		return sbuf.toString();
	}

        /**
         * Uses the same columns in the same order as getWhereClause, but joins them with OR and
         * handles no nested Intersect or advanced clause. The result is wrapped in parentheses
         * when it is not empty.
         */
        public String getIntersectingClause(YFCElement element, java.lang.String tableCode){
		StringBuffer sbuf = new StringBuffer();

                boolean notFirst = false;

		notFirst = addWhereClauseForNonDateDT("String",tableCode,sbuf,"Service_Skill_Key","ServiceSkillKey",element,"OR","SERVICE_SKILL_KEY",false,"null",false,notFirst,false,null,false);


		notFirst = addWhereClauseForNonDateDT("String",tableCode,sbuf,"Organization_Code","OrganizationCode",element,"OR","ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false);


		notFirst = addWhereClauseForNonDateDT("String",tableCode,sbuf,"Service_Skill_Id","ServiceSkillId",element,"OR","SERVICE_SKILL_ID",false,"null",false,notFirst,false,null,false);


		notFirst = addWhereClauseForNonDateDT("String",tableCode,sbuf,"Description","Description",element,"OR","DESCRIPTION",false,"null",false,notFirst,false,null,false);


		notFirst = addWhereClauseForNonDateDT("long",tableCode,sbuf,"Lockid","Lockid",element,"OR","LOCKID",false,"null",false,notFirst,false,null,false);


		notFirst = addWhereClauseForDates(false,"YTimestamp",tableCode,sbuf,"Createts",element,"OR","CREATETS",false,false,notFirst);


		notFirst = addWhereClauseForDates(false,"YTimestamp",tableCode,sbuf,"Modifyts",element,"OR","MODIFYTS",false,false,notFirst);


		notFirst = addWhereClauseForNonDateDT("String",tableCode,sbuf,"Createuserid","Createuserid",element,"OR","CREATEUSERID",false,"null",false,notFirst,false,null,false);


		notFirst = addWhereClauseForNonDateDT("String",tableCode,sbuf,"Modifyuserid","Modifyuserid",element,"OR","MODIFYUSERID",false,"null",false,notFirst,false,null,false);


		notFirst = addWhereClauseForNonDateDT("String",tableCode,sbuf,"Createprogid","Createprogid",element,"OR","CREATEPROGID",false,"null",false,notFirst,false,null,false);


		notFirst = addWhereClauseForNonDateDT("String",tableCode,sbuf,"Modifyprogid","Modifyprogid",element,"OR","MODIFYPROGID",false,"null",false,notFirst,false,null,false);



		if ( sbuf.length() > 0 ) {
			sbuf.insert(0, " ( ");
			sbuf.append(" ) ");
		}
		return sbuf.toString();
	}


	/**
	 * Wraps the clause that getExtendedIntersectingClause builds for an Intersect child in " ( ...
	 * ) ". Nothing is appended before the Intersect step and notFirst starts false, so the AND
	 * branch is not taken here.
	 */
	public String getExtendedWhereClause(YFCElement element, java.lang.String tableCode){

		StringBuffer sbuf = new StringBuffer();

                boolean notFirst = false;

                YFCElement intersect = element.getChildElement("Intersect");
                if ( intersect != null ) {
			String sIntersectWith = getExtendedIntersectingClause(intersect,tableCode);
			if(!isVoid(sIntersectWith)){
				if ( notFirst ) {
					sbuf.append(" AND ").append(sIntersectWith).append(" ");
				} else {
					sbuf.append(" ").append(sIntersectWith).append(" ");
					notFirst = true;
				}
			}
                }

		if ( sbuf.length() > 0 ) {
			sbuf.insert(0, " ( ");
			sbuf.append(" ) ");
		}
		return sbuf.toString();
	}

	public String getExtendedIntersectingClause(YFCElement element, java.lang.String tableCode){

		StringBuffer sbuf = new StringBuffer();

                boolean notFirst = false;



		if ( sbuf.length() > 0 ) {
			sbuf.insert(0, " ( ");
			sbuf.append(" ) ");
		}
		return sbuf.toString();
	}

	/**
	 * Prepared-statement counterpart of getWhereClause: the same columns in the same order, but
	 * the conditions and their values go into a PLTQueryBuilder. The last helper argument is true
	 * only for SERVICE_SKILL_KEY and ORGANIZATION_CODE. The method returns a new builder holding
	 * the conditions in parentheses, or an empty builder when none were added, which callers can
	 * check with hasQueryAdded.
	 */
	public PLTQueryBuilder getWhereClausePS(YFCElement element, java.lang.String tableCode){

		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this,false);

                boolean notFirst = false;

		notFirst = addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Service_Skill_Key","ServiceSkillKey",element,"AND","SERVICE_SKILL_KEY",false,"null",false,notFirst,false,null,false,true);


		notFirst = addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Organization_Code","OrganizationCode",element,"AND","ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,true);


		notFirst = addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Service_Skill_Id","ServiceSkillId",element,"AND","SERVICE_SKILL_ID",false,"null",false,notFirst,false,null,false,false);


		notFirst = addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Description","Description",element,"AND","DESCRIPTION",false,"null",false,notFirst,false,null,false,false);


		notFirst = addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Lockid","Lockid",element,"AND","LOCKID",false,"null",false,notFirst,false,null,false,false);


		notFirst = addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Createts",element,"AND","CREATETS",false,false,notFirst);


		notFirst = addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Modifyts",element,"AND","MODIFYTS",false,false,notFirst);


		notFirst = addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Createuserid","Createuserid",element,"AND","CREATEUSERID",false,"null",false,notFirst,false,null,false,false);


		notFirst = addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Modifyuserid","Modifyuserid",element,"AND","MODIFYUSERID",false,"null",false,notFirst,false,null,false,false);


		notFirst = addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Createprogid","Createprogid",element,"AND","CREATEPROGID",false,"null",false,notFirst,false,null,false,false);


		notFirst = addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Modifyprogid","Modifyprogid",element,"AND","MODIFYPROGID",false,"null",false,notFirst,false,null,false,false);



                YFCElement intersect = element.getChildElement("Intersect");
                if ( intersect != null ) {
                    // The intersect builder is merged only when it is non-void and holds a
                    // condition, so an Intersect element whose attributes match no column adds
                    // nothing.
                    PLTQueryBuilder qryIntersectWith = getIntersectingClausePS(intersect,tableCode);
                    if(!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded()){
                        if ( notFirst ) {
                            pltQueryBuilder.appendAND().appendQueryBuilder(qryIntersectWith);
                        } else {
                            pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
                            notFirst = true;
                        }
                    }
                }

                // add advanced where clause
                addAdvancedWhereClause(pltQueryBuilder, element, tableCode);

                // A separate outer builder holds the parentheses, so callers get either a complete
                // parenthesized group or nothing at all.
                PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);
		if ( pltQueryBuilder.hasQueryAdded() ) {
                    queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                }
                return queryBuilder;
	}

        /**
         * OR-joined form of getWhereClausePS for the Intersect child. It returns an empty builder
         * when no attribute matched a column.
         */
        public PLTQueryBuilder getIntersectingClausePS(YFCElement element, java.lang.String tableCode){
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this,false);

                boolean notFirst = false;

		notFirst = addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Service_Skill_Key","ServiceSkillKey",element,"OR","SERVICE_SKILL_KEY",false,"null",false,notFirst,false,null,false,true);


		notFirst = addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Organization_Code","OrganizationCode",element,"OR","ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,true);


		notFirst = addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Service_Skill_Id","ServiceSkillId",element,"OR","SERVICE_SKILL_ID",false,"null",false,notFirst,false,null,false,false);


		notFirst = addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Description","Description",element,"OR","DESCRIPTION",false,"null",false,notFirst,false,null,false,false);


		notFirst = addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Lockid","Lockid",element,"OR","LOCKID",false,"null",false,notFirst,false,null,false,false);


		notFirst = addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Createts",element,"OR","CREATETS",false,false,notFirst);


		notFirst = addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Modifyts",element,"OR","MODIFYTS",false,false,notFirst);


		notFirst = addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Createuserid","Createuserid",element,"OR","CREATEUSERID",false,"null",false,notFirst,false,null,false,false);


		notFirst = addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Modifyuserid","Modifyuserid",element,"OR","MODIFYUSERID",false,"null",false,notFirst,false,null,false,false);


		notFirst = addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Createprogid","Createprogid",element,"OR","CREATEPROGID",false,"null",false,notFirst,false,null,false,false);


		notFirst = addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Modifyprogid","Modifyprogid",element,"OR","MODIFYPROGID",false,"null",false,notFirst,false,null,false,false);


                PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);
		if ( pltQueryBuilder.hasQueryAdded() ) {
                    queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                }
                return queryBuilder;
	}

	/**
	 * Unlike the string form getExtendedWhereClause, this returns the builder without wrapping it
	 * in parentheses.
	 */
	public PLTQueryBuilder getExtendedWhereClausePS(YFCElement element, java.lang.String tableCode){
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this,false);

                boolean notFirst = false;

                YFCElement intersect = element.getChildElement("Intersect");
                if ( intersect != null ) {
                    PLTQueryBuilder sIntersectWith = getExtendedIntersectingClausePS(intersect,tableCode);
                    if(!isVoid(sIntersectWith) && sIntersectWith.hasQueryAdded()){
                        if ( notFirst ) {
                            pltQueryBuilder.appendAND().appendQueryBuilder(sIntersectWith);
                        } else {
                            pltQueryBuilder.appendQueryBuilder(sIntersectWith);
                            notFirst = true;
                        }
                    }
                }

		return pltQueryBuilder;
	}

	public PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element, java.lang.String tableCode){
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this,false);

                boolean notFirst = false;



		return pltQueryBuilder;
	}

  /**
   * getOrgColumnName, getOrgColumnXMLName and getNodeColumnName supply the values that
   * getWhereClauseNodeForMainTable writes onto the element before it asks for the
   * calling-organization filter.
   */
  public String getOrgColumnName() {
    return "ORGANIZATION_CODE";
  }

  public String getOrgColumnXMLName() {
    return "OrganizationCode";
  }

  public String getNodeColumnName() {
    return "SHIP_NODE";
  }

  /**
   * True only when element carries both OrganizationCode and CallingOrganizationCode. In that case
   * no calling-organization filter is added, and the explicit organization condition stands on its
   * own.
   */
  public final boolean hasBothOrgColumnAndCallingOrg(YFCElement element) {
    if(element.hasAttribute(getOrgColumnXMLName()) && element.hasAttribute("CallingOrganizationCode"))
      return true;
    return false;
  }

  /**
   * Builds the query node for this table from element, in prepared form when useQryBldr is true
   * and as literal text otherwise. A calling-organization condition is added only when ctx is
   * non-null, element has CallingOrganizationCode or CallingNodeKey, and it does not have both
   * OrganizationCode and CallingOrganizationCode. Before asking the config manager for that
   * condition, the method writes TableName, OrgColumnName and NodeColumnName onto element, so the
   * caller's element is changed. The condition is ANDed after any existing condition and wrapped
   * in parentheses.
   */
  protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(
		YFCDBContext ctx, YFCElement element, boolean useQryBldr) {
	
		YFCQueryBuilder.EntityNode retVal = null;
		if (useQryBldr) {
				PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(false);
				pltQueryBuilder.appendQueryBuilder(this.getWhereClausePS(element));

                if(ctx!=null && !hasBothOrgColumnAndCallingOrg(element) && (element.hasAttribute("CallingOrganizationCode") || element.hasAttribute("CallingNodeKey"))) {
                  element.setAttribute("TableName", getTableName());
                  element.setAttribute("OrgColumnName", getOrgColumnName());
                  element.setAttribute("NodeColumnName", getNodeColumnName());
                  PLTQueryBuilder callingOrgQryBlrd =
                      getConfigManagerInstance().getCallingOrgWhereClausePS(ctx, element);
                  if (!isVoid(callingOrgQryBlrd) && callingOrgQryBlrd.hasQueryAdded()) {
                    if(pltQueryBuilder.hasQueryAdded())
                      pltQueryBuilder.appendAND();
                    pltQueryBuilder.appendOpenParenthesis()
                                   .appendQueryBuilder(callingOrgQryBlrd).
                                   appendCloseParenthesis();
                  }

                }
			    // The node name is the table name, two spaces, then the table code; both are
			    // YFS_SERVICE_SKILL here. The code is the same prefix that selectWithPK puts in
			    // front of column names.
			    retVal = new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(), pltQueryBuilder, null);
		}
		else {
			StringBuffer sWhereClause = new StringBuffer(this.getWhereClause(element));
      if(ctx!=null && !hasBothOrgColumnAndCallingOrg(element) && (element.hasAttribute("CallingOrganizationCode") || element.hasAttribute("CallingNodeKey"))) {
        element.setAttribute("TableName", getTableName());
        element.setAttribute("OrgColumnName", getOrgColumnName());
        element.setAttribute("NodeColumnName", getNodeColumnName());
        String sCallingWhere =
            getConfigManagerInstance().getCallingOrgWhereClause(ctx, element);
        if (!isVoid(sCallingWhere)) {
          if (sWhereClause.length() > 0)
            sWhereClause.append(" AND ");
          sWhereClause.append("(").append(sCallingWhere).append(")");
        }
      }
			retVal = new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(), sWhereClause.toString() , null);
		}
		// The context and table name are set on both kinds of node, whichever branch built them.
		retVal.setContext(ctx);
		retVal.setTableName(this.getTableName());
		return retVal;
	}

	/**
	 * Builds the where clause node for this table and adds the
	 * node of the related Organization table when its element is given.
	 */
	public YFCQueryBuilder.EntityNode getWhereClauseNode(
			YFCDBContext ctx, YFCElement element, boolean useQryBldr)
	{
		YFCQueryBuilder.EntityNode retVal = getWhereClauseNodeForMainTable(
				ctx, element, useQryBldr);

		// An Organization child element adds a child node whose where clause comes from
		// YFS_OrganizationDBHome. The two tables are linked on ORGANIZATION_CODE, which is given
		// as the parent column, with OrganizationCode as the child XML attribute.
		YFCElement OrganizationElement = element.getChildElement("Organization");
		if (OrganizationElement != null) {
			YFCQueryBuilder.EntityNode OrganizationNode =
				YFS_OrganizationDBHome.getInstance().getWhereClauseNode(ctx, OrganizationElement, useQryBldr);
			OrganizationNode.setRelationShip("YFS_SERVICE_SKILL.ORGANIZATION_CODE=YFS_ORGANIZATION.ORGANIZATION_CODE");
			OrganizationNode.setParentColumns("ORGANIZATION_CODE");
			OrganizationNode.setChildXMLAttrs("OrganizationCode");
			OrganizationNode.setDBHome(YFS_OrganizationDBHome.getInstance());
			retVal.addChild(OrganizationNode);
		}

		return retVal;
	}

	/**
	 * The selectWithPK variants differ only in locking. Plain reads pass forUpd and wait false,
	 * ForUpd reads pass forUpd true and wait false, and ForUpdWait reads pass both true.
	 */
	public YFS_Service_Skill selectWithPK(YFCDBContext ctx, String service_Skill_Key) throws YFCDBException {
            return selectWithPK(ctx, service_Skill_Key, false, false, null);
	}

	public YFS_Service_Skill selectWithPKForUpd(YFCDBContext ctx, String service_Skill_Key) throws YFCDBException {
            return selectWithPK(ctx, service_Skill_Key, true, false, null);
	}

	public YFS_Service_Skill selectWithPKForUpdWait(YFCDBContext ctx, String service_Skill_Key) throws YFCDBException {
            return selectWithPK(ctx, service_Skill_Key, true, true, null);
	}

	public YFS_Service_Skill selectWithPK(YFCDBContext ctx, String service_Skill_Key, Set columns) throws YFCDBException {
            return selectWithPK(ctx, service_Skill_Key, false, false, columns);
	}

	public YFS_Service_Skill selectWithPKForUpd(YFCDBContext ctx, String service_Skill_Key, Set columns) throws YFCDBException {
            return selectWithPK(ctx, service_Skill_Key, true, false, columns);
	}

	public YFS_Service_Skill selectWithPKForUpdWait(YFCDBContext ctx, String service_Skill_Key, Set columns) throws YFCDBException {
            return selectWithPK(ctx, service_Skill_Key, true, true, columns);
	}

	/**
	 * Builds " WHERE (YFS_SERVICE_SKILL.SERVICE_SKILL_KEY = ?)" and binds the key, after
	 * fixKeyAttribute, as the single String parameter.
	 */
	private YFS_Service_Skill
        selectWithPK(YFCDBContext ctx, String service_Skill_Key, boolean forUpd, boolean wait, Set columns) throws YFCDBException{
		StringBuffer sbuf = new StringBuffer();
        	Object[] arr = new Object[1];

                sbuf.append(" WHERE (");

		sbuf.append(getTableCode()).append(".").append("SERVICE_SKILL_KEY").append(" = ?");

                arr[0] = new YFCAttrType("ServiceSkillKey",fixKeyAttribute(service_Skill_Key),"String");

                sbuf.append(")");
		String whereClause = sbuf.toString();
                return (YFS_Service_Skill) selectEntityWithWhereClausePS(ctx,whereClause,forUpd,wait,columns,arr);
	}

        /**
         * Chooses the lookup from element. ServiceSkillKey wins when it is present. Otherwise, if
         * OrganizationCode or ServiceSkillId is present, both attributes are bound against
         * ORGANIZATION_CODE and SERVICE_SKILL_ID. With none of the three, it returns null without
         * running a query. SelectMethod sets the locking: missing or NONE passes forUpd and wait
         * false, NO_WAIT passes forUpd true and wait false, WAIT passes both true, and any other
         * value throws YFCException YCP0450.
         */
        public YFS_Service_Skill selectWithKey(YFCDBContext ctx, YFCElement element) {
		String whereClause = null;
		Object[] arr = null;

		if(!isVoid(element.getAttribute("ServiceSkillKey"))){
			whereClause = " WHERE (" + getTableCode() + "."+"SERVICE_SKILL_KEY" + " = ?)";
			int count = 1;
	        	arr = new Object[count];
	        	count = 0;

			arr[count++] = new  YFCAttrType("ServiceSkillKey",fixKeyAttribute(element.getAttribute("ServiceSkillKey")),"String");
		}
		else if(!isVoid(element.getAttribute("OrganizationCode")) ||
			!isVoid(element.getAttribute("ServiceSkillId"))){
			whereClause = " WHERE (" + getTableCode() + "."+"ORGANIZATION_CODE" + " = ? AND " + 
getTableCode() + "."+"SERVICE_SKILL_ID" + " = ?)";
			int count = 2;
	        	arr = new Object[count];
	        	count = 0;

			arr[count++] = new  YFCAttrType("OrganizationCode",fixKeyAttribute(element.getAttribute("OrganizationCode")),"String");
			arr[count++] = new  YFCAttrType("ServiceSkillId",fixKeyAttribute(element.getAttribute("ServiceSkillId")),"String");
		}

		if (whereClause == null){
			return null;
		}

		String selectMethod = element.getAttribute("SelectMethod");
		if (selectMethod == null || "NONE".equals(selectMethod)){
                    return (YFS_Service_Skill) selectEntityWithWhereClausePS(ctx,whereClause,false,false,null,arr);
		}
		else if ("NO_WAIT".equals(selectMethod)){
                    return (YFS_Service_Skill) selectEntityWithWhereClausePS(ctx,whereClause,true,false,null,arr);
		}
		else if ("WAIT".equals(selectMethod)){
                    return (YFS_Service_Skill) selectEntityWithWhereClausePS(ctx,whereClause,true,true,null,arr);
		}
		else {
			throw new YFCException ("YCP0450");
		}
	}


	// Add
        public static final String DEFAULT_ORDER_BY = " ORDER BY ORGANIZATION_CODE ,SERVICE_SKILL_ID ";


        @Override
	public void insert(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException {
		insert(ctx, (YFS_Service_SkillBase) aDBObject);
	}

	/**
	 * Assigns a key if needed, gives the entity this context if it has none, runs the hangoff
	 * step, and then calls the entity's insertNoKeyGen. Key generation happens only here, not in
	 * insertNoKeyGen.
	 */
	public void insert(YFCDBContext ctx, YFS_Service_SkillBase aDBObject) throws YFCDBException {
        	processKeyForInsert(ctx, aDBObject);
			if (aDBObject.getDBContext() == null) {
				aDBObject.setDBContext(ctx);
			}
			updateHangoffRecursive(ctx, aDBObject);
			aDBObject.insertNoKeyGen();

	}

 /**
  * Only a void key starts generation. getKey supplies the key for this table name, and both
  * timestamps are set to the database date at the same time. An entity that arrives with a key
  * keeps its key and its timestamps; setDefaults later fills those timestamps only if they are
  * null.
  */
 private void processKeyForInsert(YFCDBContext ctx, YFS_Service_SkillBase aDBObject) {

                if ( isVoid ( aDBObject.getService_Skill_Key() )){
                        aDBObject.setService_Skill_Key(getKey(ctx,getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
 }

    /**
     * Replaces each null string with a single space and each null timestamp with the database
     * date, so every insert column gets a value.
     */
    protected void setDefaults(YFCDBContext ctx, YFS_Service_SkillBase obj) {

       	if(obj.service_Skill_Key == null){
       		obj.service_Skill_Key = " " ;
       	}

       	if(obj.organization_Code == null){
       		obj.organization_Code = " " ;
       	}

       	if(obj.service_Skill_Id == null){
       		obj.service_Skill_Id = " " ;
       	}

       	if(obj.description == null){
       		obj.description = " " ;
       	}

       	if(obj.lockid == 0){
       		obj.lockid = 0;
       	}

       	if(obj.createts == null){
       		obj.createts = YTimestamp.newTimestamp(ctx.getDBDate().getTime());
       	}

       	if(obj.modifyts == null){
       		obj.modifyts = YTimestamp.newTimestamp(ctx.getDBDate().getTime());
       	}

       	if(obj.createuserid == null){
       		obj.createuserid = " " ;
       	}

       	if(obj.modifyuserid == null){
       		obj.modifyuserid = " " ;
       	}

       	if(obj.createprogid == null){
       		obj.createprogid = " " ;
       	}

       	if(obj.modifyprogid == null){
       		obj.modifyprogid = " " ;
       	}

	}



	/**
	 * Inserts the entity with the key it already has. Throws YCP0440 when suppressHistory reports
	 * that inserts are suppressed. preInsert fills the housekeeping and default values before the
	 * BEFORE extension sees the entity. The insert must report exactly one row, otherwise YFC0011
	 * is thrown with the statement text attached. After success the flags are reset and postInsert
	 * runs.
	 */
	public void insertNoKeyGen(YFCDBContext ctx, YFS_Service_SkillBase aDBObject) throws YFCDBException {
		if(suppressHistory(ctx,"insert")){
			throw new YFCException("YCP0440");
		}
		preInsert(ctx, aDBObject);

		if (!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					ctx, EP_BEFORE_DB_INSERT, aDBObject);
		}
                
		String insertStmt = getInsertPreparedStatementString();

		startTimer("YFS_Service_SkillDBHome.insert");
		// The log text is built before the insert runs. If that gave null, the catch block builds
		// it again with true as the second argument, so the exception still carries a statement.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);

		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx, insertStmt);
			setValuesOnInsertPreparedStatement(pstmt, aDBObject);
			if (pstmt.executeUpdate() != 1) {
				YFCException yex = new YFCException("YFC0011");
				yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + insertStmt + "]");
				throw yex;
			}
			resetFlagsPostInsert(aDBObject);

			postInsert(ctx, aDBObject);
		} catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());

			if (sqlLog == null) {
				sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
			}
			dbex.setSqlStatement(sqlLog);
			throw dbex;
		} finally {
			endTimer("YFS_Service_SkillDBHome.insert", insertStmt);
			closeStatement(pstmt);
		}

		if (!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,
					EP_AFTER_DB_INSERT, aDBObject);
		}
	}

	/**
	 * Builds the insert as literal SQL for logging only. Strings go through fixDBStringForPS
	 * inside single quotes, and a void timestamp is printed as YTimestamp.getNullTimestamp(). The
	 * column list and value order match getInsertPreparedStatementString.
	 */
	@Override
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		YFS_Service_SkillBase aDBObject = (YFS_Service_SkillBase)entity;
		StringBuffer istmt = new StringBuffer("PREPARED STATEMENT - INSERT ")
		.append(getSQLComment())
		.append(" INTO ")
		.append(getTableName())
		.append("(SERVICE_SKILL_KEY,ORGANIZATION_CODE,SERVICE_SKILL_ID,DESCRIPTION,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		istmt
			.append("'")
			.append(fixDBStringForPS(aDBObject.service_Skill_Key))
			.append("'");
		istmt
			.append(",")
			.append("'")
			.append(fixDBStringForPS(aDBObject.organization_Code))
			.append("'");
		istmt
			.append(",")
			.append("'")
			.append(fixDBStringForPS(aDBObject.service_Skill_Id))
			.append("'");
		istmt
			.append(",")
			.append("'")
			.append(fixDBStringForPS(aDBObject.description))
			.append("'");
		istmt
			.append(",")
			.append(aDBObject.lockid);
		istmt
			.append(",")
			.append("'")
			.append(
				(YFCCommon.isVoid(aDBObject.createts))
				? YTimestamp.getNullTimestamp().getString()
				: (aDBObject.createts).getString())
			.append("'");
		istmt
			.append(",")
			.append("'")
			.append(
				(YFCCommon.isVoid(aDBObject.modifyts))
				? YTimestamp.getNullTimestamp().getString()
				: (aDBObject.modifyts).getString())
			.append("'");
		istmt
			.append(",")
			.append("'")
			.append(fixDBStringForPS(aDBObject.createuserid))
			.append("'");
		istmt
			.append(",")
			.append("'")
			.append(fixDBStringForPS(aDBObject.modifyuserid))
			.append("'");
		istmt
			.append(",")
			.append("'")
			.append(fixDBStringForPS(aDBObject.createprogid))
			.append("'");
		istmt
			.append(",")
			.append("'")
			.append(fixDBStringForPS(aDBObject.modifyprogid))
			.append("'");
		istmt.append("  ) ");

		return istmt.toString();
	}

	/**
	 * Eleven placeholders, in the column order that setValuesOnInsertPreparedStatement binds.
	 * Adding a column means changing this text, the binding and the log builder together.
	 */
	@Override
	protected String getInsertPreparedStatementString(){
		String insertStmt = "INSERT "
			+ " " + getSQLComment() + " "
			+ " INTO " + getTableName()
			+ "(SERVICE_SKILL_KEY,ORGANIZATION_CODE,SERVICE_SKILL_ID,DESCRIPTION,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?)";
		return insertStmt;
	}


	@Override
	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx)throws SQLException{
		String insertStmt = getInsertPreparedStatementString();
	return  prepareCall(ctx, insertStmt);
	}

	/**
	 * Takes each user and program id from the context unless its flags bit is set and its value is
	 * non-void, so a value the caller set explicitly is kept. The bits are 8 for modifyuserid, 7
	 * for createuserid, 10 for modifyprogid and 9 for createprogid. lockid is always reset to 0
	 * for a new row.
	 */
	private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,
		YFS_Service_SkillBase aDBObject) {
		if (!aDBObject.flags.get(8) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		}
		if (!aDBObject.flags.get(7) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		}
		if (!aDBObject.flags.get(10) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		}
		if (!aDBObject.flags.get(9) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		}
		aDBObject.setLockid(0L);
	}

	/**
	 * Order matters: the housekeeping ids are set first, so the defaults that follow fill only
	 * what is still null, with " " for strings and the database date for timestamps.
	 */
	private void preInsert(YFCDBContext ctx, YFS_Service_SkillBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
		setStringDefaults(aDBObject);
		setNumberDefaults(aDBObject);
	}


	/**
	 * Batch inserts get the same key and default steps as single inserts. This method does not
	 * invoke the insert extension points.
	 */
	@Override
	protected void preBatchInsert(YFCDBContext ctx, YFCEntity entity) {
		YFS_Service_SkillBase aDBObject = (YFS_Service_SkillBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
	}

   	/**
   	 * Binds parameters 1 to 11 in the column order of getInsertPreparedStatementString. A void
   	 * timestamp is written as YTimestamp.getNullTimestamp(), not as SQL NULL.
   	 */
   	@Override
	protected void setValuesOnInsertPreparedStatement(PreparedStatement pstmt, YFCEntity entity)throws SQLException{
		YFS_Service_SkillBase aDBObject = (YFS_Service_SkillBase) entity;

pstmt.setString(1, fixDBStringForPS(aDBObject.service_Skill_Key,false));

pstmt.setString(2, fixDBStringForPS(aDBObject.organization_Code,false));

pstmt.setString(3, fixDBStringForPS(aDBObject.service_Skill_Id,false));

pstmt.setString(4, fixDBStringForPS(aDBObject.description,false));

pstmt.setLong(5, aDBObject.lockid);


		if(YFCCommon.isVoid(aDBObject.createts)){
		pstmt.setTimestamp(6,
				new Timestamp(YTimestamp.getNullTimestamp().getTime()));
		}
		else{
		pstmt.setTimestamp(6,
				new Timestamp((aDBObject.createts).getTime()));
		}


		if(YFCCommon.isVoid(aDBObject.modifyts)){
		pstmt.setTimestamp(7,
				new Timestamp(YTimestamp.getNullTimestamp().getTime()));
		}
		else{
		pstmt.setTimestamp(7,
				new Timestamp((aDBObject.modifyts).getTime()));
		}

pstmt.setString(8, fixDBStringForPS(aDBObject.createuserid,false));

pstmt.setString(9, fixDBStringForPS(aDBObject.modifyuserid,false));

pstmt.setString(10, fixDBStringForPS(aDBObject.createprogid,false));

pstmt.setString(11, fixDBStringForPS(aDBObject.modifyprogid,false));

	}

	/**
	 * Fills only null timestamps with the database date; values already set are kept.
	 */
	protected void setDBDates(YFCDBContext ctx, YFS_Service_SkillBase obj)
	{
		if (obj.createts == null) {
		obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
		if (obj.modifyts == null) {
		obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Applies the same null-to-space rule as setDefaults to the eight string columns. preInsert
	 * calls setDefaults first and then this.
	 */
	protected void setStringDefaults(YFS_Service_SkillBase obj) {
		if(obj.service_Skill_Key == null)
		obj.service_Skill_Key = " ";

		if(obj.organization_Code == null)
		obj.organization_Code = " ";

		if(obj.service_Skill_Id == null)
		obj.service_Skill_Id = " ";

		if(obj.description == null)
		obj.description = " ";

		if(obj.createuserid == null)
		obj.createuserid = " ";

		if(obj.modifyuserid == null)
		obj.modifyuserid = " ";

		if(obj.createprogid == null)
		obj.createprogid = " ";

		if(obj.modifyprogid == null)
		obj.modifyprogid = " ";

	}

	protected void setNumberDefaults(YFS_Service_SkillBase obj) {
	}



	/**
	 * Saves the entity. Its linked organization is saved first, and that organization's code is
	 * copied into ORGANIZATION_CODE. updateInProgress guards against re-entry: a call on an entity
	 * already being updated, or whose hangoff update is running, returns at once. New records are
	 * inserted and others updated. The guard is cleared in finally even when the save throws.
	 */
	public void updateRecursive(YFCDBContext ctx, YFS_Service_SkillBase obj) throws YFCDBException {
           if (obj.updateInProgress || obj.updateHangoffInProgress) {
		return;
           }
           try {
            obj.updateInProgress = true;
            if(obj.organization != null) {
				obj.organization.updateRecursive();
				obj.setOrganization_Code(obj.organization.getOrganization_Code());
            }

		if(obj.isNewRecord()){
			obj.setDBContext(ctx);
			obj.insert();
		} else {
			if(obj.getDBContext() == null){
				obj.setDBContext(ctx);
			}
			obj.update();
		}

           } finally {
            obj.updateInProgress = false;
           }

	}

	/**
	 * Calls update with newLockid null, so the new LOCKID comes from getNextLockId.
	 */
	final void basicUpdate(YFCDBContext ctx, YFS_Service_SkillBase aDBObject) throws YFCDBException {
            update(ctx,aDBObject,null);
	}

    /**
     * Skips the optimistic lock check: setting lockid to -1 makes update leave "LOCKID = ?" out of
     * the WHERE clause. Does nothing for a null or unchanged entity.
     */
    public void updateNoCheck(YFCDBContext ctx, YFS_Service_SkillBase aDBObject) throws YFCDBException {
    	if ((aDBObject != null) && (aDBObject.hasChanged())) {
    		aDBObject.setLockid(-1L);
    		update(ctx,aDBObject,null);
    	}
    }

    /**
     * Checks against the lockid the entity had before it was changed, and writes the current value
     * as the new one. Example: an old value of 3 and a current value of 7 give WHERE LOCKID = 3
     * and SET LOCKID = 7. With no old value recorded, lockid becomes -1 and no lock check is made.
     */
    public void updateWithLockid(YFCDBContext ctx, YFS_Service_SkillBase aDBObject) throws YFCDBException {
        if ((aDBObject != null) && (aDBObject.hasChanged())) {
         Long oldLockid = (Long)aDBObject.getOldValue("Lockid");
         Long newLockid = aDBObject.getLockid();
         if (oldLockid == null) {
          aDBObject.setLockid(-1L);
         }
         else {
          aDBObject.setLockid(oldLockid.longValue());
         }
            update(ctx,aDBObject,newLockid);
        }
    }


	@Override
    	public void update(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException {
		update(ctx, (YFS_Service_SkillBase) aDBObject);
	}

	public void update(YFCDBContext ctx, YFS_Service_SkillBase aDBObject) throws YFCDBException {
        if (aDBObject.getDBContext() == null) {
			aDBObject.setDBContext(ctx);
		}
        basicUpdate(ctx,aDBObject);
	}

	/**
	 * Core single-row update. Throws YCP0441 when updates are suppressed, and returns without
	 * running SQL for a null or unchanged entity. Otherwise it stamps the modify user, program and
	 * time from the context before the extensions run.
	 */
	final void update(YFCDBContext ctx, YFS_Service_SkillBase aDBObject, Long newLockid) throws YFCDBException {
		if(suppressHistory(ctx,"update")){
			throw new YFCException("YCP0441");
		}
        updateHangoffRecursive(ctx, aDBObject);
			if( (aDBObject == null ) || (!aDBObject.hasChanged())) {
				return;
			}

		aDBObject.setModifyprogid(ctx.getProgID());
		aDBObject.setModifyuserid(ctx.getUserID());
		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

		if (!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					ctx, EP_BEFORE_DB_UPDATE, aDBObject);
		}

		// -1 is the sentinel set by updateNoCheck and updateWithLockid, meaning "no lock check".
		boolean lockidCheck = aDBObject.getLockid() != -1 ;
		StringBuffer updclause = new StringBuffer();
		StringBuffer updclauseLog = new StringBuffer();
		getPreparedStatementForUpdate(aDBObject,newLockid,updclause,updclauseLog);
		// Every fragment from getPreparedStatementForUpdate starts with a comma, and LOCKID is
		// always added, so the first-character delete never runs on an empty buffer. Example with
		// only DESCRIPTION flagged and a lock check: "update ... YFS_SERVICE_SKILL  set
		// DESCRIPTION = ? ,LOCKID = ?  WHERE  LOCKID = ?  AND SERVICE_SKILL_KEY= ? ".
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment()+" "+getTableName()+"  set ");
		updclause.append(" WHERE ");
		updclauseLog.deleteCharAt(0);
		updclauseLog.insert(0,"update " + getSQLComment()+" "+getTableName()+"  set ");
		updclauseLog.append(" WHERE ");
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
			updclauseLog.append(" LOCKID = ? ");
			updclauseLog.append(" AND ");
		}

		updclause.append("SERVICE_SKILL_KEY= ? ");
		updclauseLog.append("SERVICE_SKILL_KEY= ? ");

		java.lang.String updateLog = updclauseLog.toString();

		startTimer("YFS_Service_SkillDBHome.update");
		sqlLog(updateLog);
		// Parameters are bound in the order getPreparedStatementForUpdate added the placeholders:
		// organization code, skill id, description, LOCKID, MODIFYTS, modify user, modify program,
		// then the lock check value and the key. Each condition here must match the condition that
		// added the placeholder.
		int paramIndex = 1;

		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx, updclause.toString());

			if (aDBObject.flags.get(1) && aDBObject.organization_Code != null) {
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.organization_Code, false));
				paramIndex++;
			}
			if (aDBObject.flags.get(2) && aDBObject.service_Skill_Id != null) {
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.service_Skill_Id, false));
				paramIndex++;
			}
			if (aDBObject.flags.get(3) && aDBObject.description != null) {
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.description, false));
				paramIndex++;
			}

			// The new lock id is chosen the same way as in the logged statement. fireLockIdChange
			// is called before the statement runs.
			long lock = (newLockid == null )? getNextLockId(aDBObject.lockid) : newLockid.longValue();

			pstmt.setLong(paramIndex, lock);
			paramIndex++;
			aDBObject.fireLockIdChange(lock);
			


			// A void but non-null modifyts is bound as the null timestamp. The placeholder is
			// added only when modifyts is not null, so a null value binds nothing here.
			if (aDBObject.flags.get(6)) {
				if(YFCCommon.isVoid(aDBObject.modifyts)){
					if(aDBObject.modifyts != null){
						pstmt.setTimestamp(paramIndex,
						new Timestamp(YTimestamp.getNullTimestamp().getTime()));
				paramIndex++;
					}
				}
				else{
					pstmt.setTimestamp(paramIndex,
						 new Timestamp(aDBObject.modifyts.getTime()));
				paramIndex++;
				}
			}

			if (aDBObject.flags.get(8) && aDBObject.modifyuserid != null) {
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.modifyuserid, false));
				paramIndex++;
			}

			if (aDBObject.flags.get(10) && aDBObject.modifyprogid != null) {
				pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.modifyprogid, false));
				paramIndex++;
			}

			// The WHERE lock value is the entity's current lockid (for updateWithLockid, the
			// restored old value), not the new one.
			if (lockidCheck) {
				pstmt.setLong(paramIndex++, aDBObject.lockid);
			}

			setStringIntoPS(ctx, pstmt, paramIndex++, aDBObject.service_Skill_Key, false, true);
			int euRetVal = pstmt.executeUpdate();

			// Zero rows means no row had this key, or, with a lock check, no row had this key and
			// this LOCKID. YFC0009 carries the logged statement.
			if (euRetVal != 1) {
				YFCException yex = new YFCException("YFC0009");
		yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + updateLog + "]");
		throw yex;
            		}

			// Only after success are the flags cleared and the in-memory lockid set to the value
			// that was written.
			aDBObject.setFlags(false);

			aDBObject.lockid= lock;
		} catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(updateLog);
			throw dbex;
		} finally {
			endTimer("YFS_Service_SkillDBHome.update", updateLog);
			closeStatement(pstmt);
		}

		if (!DISABLE_EXTENSIONS) {
                YFCExtensionPointRegistry.getInstance().invokeExtensions(
                        ctx, EP_AFTER_DB_UPDATE, aDBObject);
                }
            }

	public int updateWithWhere(YFCDBContext ctx, YFS_Service_SkillBase aDBObject, PLTQueryBuilder pltQryBuilder) throws YFCDBException {
	 return updateWithWhere(ctx, aDBObject,pltQryBuilder,false);
	}

	/**
	 * Updates every row matching pltQryBuilder with the entity's flagged values. The builder is
	 * cloned first, and the data security extension receives the clone. Unlike update, the SET
	 * values are written into the SQL as quoted literals through fixDBString, and only the
	 * builder's values are bound as parameters. It returns the affected row count, which is 0 when
	 * the entity is null or unchanged, and it calls neither the BEFORE nor the AFTER update
	 * extension point.
	 */
	public int updateWithWhere(YFCDBContext ctx, YFS_Service_SkillBase aDBObject, PLTQueryBuilder pltQryBuilder, boolean forceLockid) throws YFCDBException {
		if (suppressHistory(ctx, "updateWithWhere")) {
			throw new YFCException("YCP0441");
		}
		if (pltQryBuilder != null) pltQryBuilder = pltQryBuilder.clone();

		updateHangoffRecursive(ctx, aDBObject);
		if ((aDBObject == null) || (!aDBObject.hasChanged())) {
			return 0;
		}

		aDBObject.setModifyprogid(ctx.getProgID());
		aDBObject.setModifyuserid(ctx.getUserID());
		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

		if (!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeUpdateWithWhere", pltQryBuilder);
		}
            
		boolean lockidCheck = aDBObject.getLockid() != -1 ;
		StringBuffer updclause = new StringBuffer();
		List clobList = null;
		List blobList = null;

		int euRetVal = 0;
		if (aDBObject.flags.get(1) && aDBObject.organization_Code != null) {			updclause.append(",ORGANIZATION_CODE = ");			updclause.append('\'');			if(aDBObject.organization_Code.length() != 0){				updclause.append(fixDBString(aDBObject.organization_Code, false));			}else{				updclause.append(' ');			}			updclause.append('\'');		}
		if (aDBObject.flags.get(2) && aDBObject.service_Skill_Id != null) {			updclause.append(",SERVICE_SKILL_ID = ");			updclause.append('\'');			if(aDBObject.service_Skill_Id.length() != 0){				updclause.append(fixDBString(aDBObject.service_Skill_Id, false));			}else{				updclause.append(' ');			}			updclause.append('\'');		}
		if (aDBObject.flags.get(3) && aDBObject.description != null) {			updclause.append(",DESCRIPTION = ");			updclause.append('\'');			if(aDBObject.description.length() != 0){				updclause.append(fixDBString(aDBObject.description, false));			}else{				updclause.append(' ');			}			updclause.append('\'');		}
		// With forceLockid, the entity's lockid is written only if its flags bit 4 is set.
		// Otherwise each row's own LOCKID is incremented, for example 4 becomes 5.
		if (forceLockid) {
			if (aDBObject.flags.get(4)) {
				updclause.append(",LOCKID = ");
				updclause.append(aDBObject.lockid);
			}
		} else {
			updclause.append(",LOCKID = LOCKID + 1");
		}

		if (aDBObject.flags.get(6) && aDBObject.modifyts != null) {
			updclause.append(",MODIFYTS = ");			updclause.append(formatTimestamp(aDBObject.modifyts));		}
		if (aDBObject.flags.get(8) && aDBObject.modifyuserid != null) {			updclause.append(",MODIFYUSERID = ");			updclause.append('\'');			if(aDBObject.modifyuserid.length() != 0){				updclause.append(fixDBString(aDBObject.modifyuserid, false));			}else{				updclause.append(' ');			}			updclause.append('\'');		}
		if (aDBObject.flags.get(10) && aDBObject.modifyprogid != null) {			updclause.append(",MODIFYPROGID = ");			updclause.append('\'');			if(aDBObject.modifyprogid.length() != 0){				updclause.append(fixDBString(aDBObject.modifyprogid, false));			}else{				updclause.append(' ');			}			updclause.append('\'');		}
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment()+" "+getTableName()+"  set ");

		// With a null or void builder no WHERE text is added, so the update applies to every row
		// of the table.
		if (!YFCCommon.isVoid(pltQryBuilder))
			 updclause.append(whereText(pltQryBuilder.getWhereClause()));

		startTimer("YFS_Service_SkillDBHome.update");
		sqlLog(updclause);
		PreparedStatement pstmt = null;
		try{
        		pstmt = prepareCall(ctx, updclause.toString());
			if (!YFCCommon.isVoid(pltQryBuilder))
		    		super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());

			euRetVal = pstmt.executeUpdate();
			aDBObject.setFlags(false);
	        }catch(SQLException ex){
		        YFCDBException dbex =  getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
	    		dbex.setSqlStatement(updclause.toString());
			throw dbex;
		}finally{
			endTimer("YFS_Service_SkillDBHome.update",updclause.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}
	/**
	 * Sets lockid to -1 so that delete leaves out the LOCKID check. The delete extension points
	 * still run, but the data security extension that basicDelete calls does not.
	 */
	public void deleteNoCheck(YFCDBContext ctx, YFS_Service_SkillBase aDBObject) throws YFCDBException {		aDBObject.setLockid(-1L);		delete(ctx, aDBObject, true);	}
	public void delete(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException {
		delete(ctx, (YFS_Service_SkillBase) aDBObject);
	}

	/**
	 * Public delete path: sets the context if it is missing, then basicDelete runs the data
	 * security extension before the row is deleted.
	 */
	public void delete(YFCDBContext ctx, YFS_Service_SkillBase aDBObject) {
		if (aDBObject.getDBContext() == null) {
			aDBObject.setDBContext(ctx);
		}
		 basicDelete (ctx,aDBObject);
	}

	/**
	 * Deletes one row by key, with a LOCKID check unless lockid is -1. Throws YCP0442 when deletes
	 * are suppressed. Exactly one row must be removed, otherwise YFC0010 is thrown with the
	 * statement text. The AFTER extension runs only after a successful delete.
	 */
	public void delete(YFCDBContext ctx, YFS_Service_SkillBase aDBObject, boolean bDeleteHangoff) {
		StringBuffer deleteStmt = new StringBuffer ("DELETE ") .append(getSQLComment()) .append("  FROM ") .append(getTableName()) .append(" WHERE ");

		if(suppressHistory(ctx, "delete")){
			throw new YFCException("YCP0442");
		}

		if (!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					ctx, EP_BEFORE_DB_DELETE, aDBObject);
		}

		boolean lockidCheck = aDBObject.getLockid() != -1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
		}

		deleteStmt.append(  "SERVICE_SKILL_KEY= ? ");

		PreparedStatement stmt = null;
        	try {
			startTimer("YFS_Service_SkillDBHome.delete");
			sqlLog(deleteStmt);
			stmt = prepareCall(ctx, deleteStmt.toString());
			int parameterIndex = 1;
			// Parameter order follows the statement text: the lock value first when it is checked,
			// then the key.
			if (lockidCheck) {
				stmt.setLong(parameterIndex++, aDBObject.getLockid());
			}

			setStringIntoPS(ctx, stmt, parameterIndex++, aDBObject.service_Skill_Key, false, true);

 			if (stmt.executeUpdate() != 1) {
 				YFCException yex = new YFCException("YFC0010");
 				yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + deleteStmt.toString() + "]");
 				throw yex;
 			}

        	} catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(deleteStmt.toString());
			throw dbex;
		} finally {
			endTimer("YFS_Service_SkillDBHome.delete", deleteStmt.toString());
			closeStatement(stmt);
		}

		if (!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx,
					EP_AFTER_DB_DELETE, aDBObject);
		}

	}

	/**
	 * Deletes every row matching the cloned builder and returns the count; zero rows is not
	 * treated as an error. With a null or void builder no WHERE text is added, so the statement
	 * removes every row of the table. The data security extension sees the clone. The suppression
	 * check runs after the statement text is built but before any SQL is sent.
	 */
	@Override
	public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {
		if (pltQryBuilder != null) pltQryBuilder = pltQryBuilder.clone();

		if (!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
		}
            
		StringBuffer deleteStmt = new StringBuffer ("DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName());
		deleteStmt.append(" ");

		if (!YFCCommon.isVoid(pltQryBuilder))
			deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
		
		if(suppressHistory(ctx, "deleteWithWhere")){
			throw new YFCException("YCP0442");
		}
		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try {
			startTimer("YFS_Service_SkillDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx,deleteStmt.toString());
			if (!YFCCommon.isVoid(pltQryBuilder))
				super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());

			euRetVal = pstmt.executeUpdate();
		}catch(SQLException ex){
			YFCDBException dbex =  getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
			dbex.setSqlStatement(deleteStmt.toString());
			throw dbex;
		}finally{
			endTimer("YFS_Service_SkillDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}


	/**
	 * Runs the data security extension, then deletes the row with the lock check rules of the
	 * three-argument delete.
	 */
	final void basicDelete(YFCDBContext ctx, YFS_Service_SkillBase aDBObject) throws YFCDBException {
		if (!DISABLE_EXTENSIONS) {
            		invokeDataSecurityExtensions(ctx, "beforeDelete",aDBObject);
			}
 		delete(ctx,aDBObject,true);		
	}

	/**
	 * Deletes by key through delete(ctx, obj, false), so basicDelete's data security extension is
	 * not called. The lock check and the delete extension points still apply.
	 */
	public void purge(YFCDBContext ctx, YFS_Service_SkillBase aDBObject) {
		delete(ctx, aDBObject, false);
	}

	/**
	 * Gives the entity this context if it has none, then deletes through the entity's own
	 * delete().
	 */
	public void deleteRecursive(YFCDBContext ctx, YFS_Service_SkillBase obj) throws YFCDBException {
	try{
		if(obj.getDBContext() == null){
			obj.setDBContext(ctx);
		}
		obj.delete();
		return;
	}
	catch(Throwable e){
		throw e;	}
	}


	@Override
	public void resetCache(YFCDBContext ctx) {
	}



	/**
	 * Fills two buffers in step: updclause gets " = ? " placeholders and updclauseLog gets the
	 * quoted values for logging. A column is included only when its flags bit is set and its value
	 * is not null, while LOCKID is always included. An empty string is logged as a single space.
	 * The logged LOCKID uses the same choice as update: newLockid when given, otherwise
	 * getNextLockId; for example, a newLockid of 9 logs ",LOCKID=9".
	 */
	private void getPreparedStatementForUpdate(YFS_Service_SkillBase aDBObject, Long newLockid,StringBuffer updclause,StringBuffer updclauseLog) {
		if (aDBObject.flags.get(1) && aDBObject.organization_Code != null) {
			updclause.append(",ORGANIZATION_CODE = ? ");
			updclauseLog.append(",ORGANIZATION_CODE = ");
			updclauseLog.append('\'');
			if (aDBObject.organization_Code.length() != 0) {
				updclauseLog.append(fixDBString(aDBObject.organization_Code, false));
			} else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}
		if (aDBObject.flags.get(2) && aDBObject.service_Skill_Id != null) {
			updclause.append(",SERVICE_SKILL_ID = ? ");
			updclauseLog.append(",SERVICE_SKILL_ID = ");
			updclauseLog.append('\'');
			if (aDBObject.service_Skill_Id.length() != 0) {
				updclauseLog.append(fixDBString(aDBObject.service_Skill_Id, false));
			} else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}
		if (aDBObject.flags.get(3) && aDBObject.description != null) {
			updclause.append(",DESCRIPTION = ? ");
			updclauseLog.append(",DESCRIPTION = ");
			updclauseLog.append('\'');
			if (aDBObject.description.length() != 0) {
				updclauseLog.append(fixDBString(aDBObject.description, false));
			} else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}

		updclause.append(",LOCKID = ? ");


		long lockTmp = (newLockid == null ) ? getNextLockId(aDBObject.lockid) : newLockid.longValue();

		updclauseLog.append(",LOCKID=").append(Long.toString(lockTmp));

		if (aDBObject.flags.get(6) && aDBObject.modifyts != null) {
			updclause.append(",MODIFYTS = ? ");
			updclauseLog.append(",MODIFYTS = ");
			updclauseLog.append(formatTimestamp(aDBObject.modifyts));
		}
		if (aDBObject.flags.get(8) && aDBObject.modifyuserid != null) {
			updclause.append(",MODIFYUSERID = ? ");
			updclauseLog.append(",MODIFYUSERID = ");
			updclauseLog.append('\'');
			if (aDBObject.modifyuserid.length() != 0) {
				updclauseLog.append(fixDBString(aDBObject.modifyuserid, false));
			} else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}
		if (aDBObject.flags.get(10) && aDBObject.modifyprogid != null) {
			updclause.append(",MODIFYPROGID = ? ");
			updclauseLog.append(",MODIFYPROGID = ");
			updclauseLog.append('\'');
			if (aDBObject.modifyprogid.length() != 0) {
				updclauseLog.append(fixDBString(aDBObject.modifyprogid, false));
			} else {
				updclauseLog.append(' ');
			}
			updclauseLog.append('\'');
		}
	}


	/**
	 * Update the database over all the child tables and connected
	 * tables
	 */
	protected void updateHangoffRecursive(YFCDBContext ctx,
		   YFS_Service_SkillBase obj)
		   throws YFCDBException
	{
		if ((obj == null) || obj.updateHangoffInProgress) {
			return;
		}
		try {
			obj.updateHangoffInProgress = true;

		} finally {
			obj.updateHangoffInProgress = false;
		}
	}

	/**
	 * Adds the update of this record to the batch kept in the context,
	 * within a pool partition for this table.
	 */
    public void addToBatch(YFCDBContext ctx, YFS_Service_SkillBase aDBObject) throws YFCDBException {
        // The partition pushed here is popped in finally, so a failure in the batch step does not
        // leave it on the resolver. The TableName fact is added inside that partition.
        String partitionId = ctx.getPoolResolver().pushPartition("addToBatch");
        try {
            ctx.getPoolResolver().addFact("TableName", this.getTableCode());
            internal_addToBatch(ctx, aDBObject);
        }
        finally {
            ctx.getPoolResolver().popPartition(partitionId);
        }
    }

    /**
     * Queues one UPDATE of this entity in a batch kept in the context. Batches are grouped first
     * by table name and then by statement text, and each group's BatchHelper holds the
     * PreparedStatement and how many rows are queued. The entity is stamped with the modify user,
     * program and time before the statement text is built, so those columns take part whenever
     * their flags are set.
     */
    private void internal_addToBatch(YFCDBContext ctx,
			YFS_Service_SkillBase aDBObject)
		throws YFCDBException {
		int counter = getBatchSize(ctx);
		int count = 0;

		aDBObject.setModifyprogid(ctx.getProgID());
		aDBObject.setModifyuserid(ctx.getUserID());
		aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));

		String updstmt = getPreparedStatement(ctx, aDBObject);

		PreparedStatement pstmt = null;
		Map batchUpdatemap = ctx.getMapForBatchUpdate();


		Map entityMap = (Map) batchUpdatemap.get(aDBObject.getTableName());

		// A table map is created when none exists yet. It is stored in the context map only after
		// the row has been added.
		if (YFCCommon.isVoid(entityMap))
			entityMap = new HashMap();

		    BatchHelper helper = (BatchHelper) entityMap.get(updstmt);
		    if (!YFCCommon.isVoid(helper)) {
			     count = helper.getCount();
			     pstmt = helper.getPreparedStatement();
		   } else {
			helper = new BatchHelper();
		}

		// A statement is prepared only when the helper holds none, for example for the first row
		// of a given statement text. The count restarts at 0 in that case.
		if (YFCCommon.isVoid(pstmt)) {
			try{
				count = 0;
				pstmt = prepareCall(ctx, updstmt);
			}catch(SQLException ex){
				YFCDBException dbex =  getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
				dbex.setSqlStatement(updstmt.toString());
				throw dbex;
			}
		}

		try {

			List clobList = null;
			List blobList = null;

			int flagCount = 0;

			// Placeholder order here has to follow getPreparedStatement. That statement also adds
			// CREATETS, CREATEUSERID and CREATEPROGID placeholders when their flags are set, and
			// their values are bound here in the same order.
			if (aDBObject.flags.get(1) && aDBObject.organization_Code != null) {				flagCount++;				if(aDBObject.organization_Code.length() != 0){					setStringIntoPS(ctx, pstmt, flagCount,aDBObject.organization_Code, false, true);				}else{					pstmt.setString(flagCount, " ");				}			}
			if (aDBObject.flags.get(2) && aDBObject.service_Skill_Id != null) {				flagCount++;				if(aDBObject.service_Skill_Id.length() != 0){					setStringIntoPS(ctx, pstmt, flagCount,aDBObject.service_Skill_Id, false, false);				}else{					pstmt.setString(flagCount, " ");				}			}
			if (aDBObject.flags.get(3) && aDBObject.description != null) {				flagCount++;				if(aDBObject.description.length() != 0){					setStringIntoPS(ctx, pstmt, flagCount,aDBObject.description, false, false);				}else{					pstmt.setString(flagCount, " ");				}			}
			// The new lock id is bound as a String, and fireLockIdChange is called right away,
			// before the batch is executed.
			long lock = getNextLockId(aDBObject.lockid);
			flagCount++;
			pstmt.setString(flagCount, Long.toString(lock));
			aDBObject.fireLockIdChange(lock);			

			if (aDBObject.flags.get(5) && aDBObject.createts != null) {				flagCount++;				pstmt.setTimestamp(flagCount, aDBObject.createts);			}
			if (aDBObject.flags.get(6) && aDBObject.modifyts != null) {				flagCount++;				pstmt.setTimestamp(flagCount, aDBObject.modifyts);			}
			if (aDBObject.flags.get(7) && aDBObject.createuserid != null) {				flagCount++;				if(aDBObject.createuserid.length() != 0){					setStringIntoPS(ctx, pstmt, flagCount,aDBObject.createuserid, false, false);				}else{					pstmt.setString(flagCount, " ");				}			}
			if (aDBObject.flags.get(8) && aDBObject.modifyuserid != null) {				flagCount++;				if(aDBObject.modifyuserid.length() != 0){					setStringIntoPS(ctx, pstmt, flagCount,aDBObject.modifyuserid, false, false);				}else{					pstmt.setString(flagCount, " ");				}			}
			if (aDBObject.flags.get(9) && aDBObject.createprogid != null) {				flagCount++;				if(aDBObject.createprogid.length() != 0){					setStringIntoPS(ctx, pstmt, flagCount,aDBObject.createprogid, false, false);				}else{					pstmt.setString(flagCount, " ");				}			}
			if (aDBObject.flags.get(10) && aDBObject.modifyprogid != null) {				flagCount++;				if(aDBObject.modifyprogid.length() != 0){					setStringIntoPS(ctx, pstmt, flagCount,aDBObject.modifyprogid, false, false);				}else{					pstmt.setString(flagCount, " ");				}			}

			// The WHERE part binds the primary key and then the entity's current lockid, matching
			// " WHERE SERVICE_SKILL_KEY= ? AND LOCKID= ?".
			flagCount++;
			setStringIntoPS(ctx, pstmt, flagCount, aDBObject.getPrimaryKey(), false, true);

			flagCount++;
			pstmt.setString(flagCount, String.valueOf(aDBObject.lockid));

			pstmt.addBatch();

			// The batch is executed when the queued count reaches getBatchSize. Example with a
			// size of 3: the third add makes the count 3, executes the batch and resets the count
			// to 0. Rows added after the last full batch stay queued in the helper.
			if (counter == ++count) {
				pstmt.executeBatch();
				count = 0;
				pstmt.clearBatch();
			}

			helper.setCount(count);
			helper.setPreparedStatement(pstmt);
			entityMap.put(updstmt, helper);

			batchUpdatemap.put(aDBObject.getTableName(), entityMap);

		} catch (SQLException ex) {
			// The exception records pstmt.toString() as its statement; what that text contains
			// depends on the JDBC driver.
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			dbex.setSqlStatement(pstmt.toString());
			throw dbex;
		}
	}

	/**
	 * Builds the batch UPDATE text from the flagged, non-null columns. internal_addToBatch uses
	 * the text as a map key, so entities with different flagged columns get separate statements
	 * and batches. LOCKID is always added, so deleting the leading comma never runs on an empty
	 * buffer. Example with only DESCRIPTION flagged: "update ... YFS_SERVICE_SKILL  set
	 * DESCRIPTION = ? ,LOCKID = ?  WHERE SERVICE_SKILL_KEY= ? AND LOCKID= ?".
	 */
	private String getPreparedStatement(YFCDBContext ctx,
		YFS_Service_SkillBase aDBObject) {

		PreparedStatement pstmt = null;

		StringBuffer stmt = new StringBuffer();

		if (aDBObject.flags.get(1) && aDBObject.organization_Code != null) {
			stmt.append(",ORGANIZATION_CODE = ? ");
		}
		if (aDBObject.flags.get(2) && aDBObject.service_Skill_Id != null) {
			stmt.append(",SERVICE_SKILL_ID = ? ");
		}
		if (aDBObject.flags.get(3) && aDBObject.description != null) {
			stmt.append(",DESCRIPTION = ? ");
		}
		stmt.append(",LOCKID = ? ");
		if (aDBObject.flags.get(5) && aDBObject.createts != null) {
			stmt.append(",CREATETS = ? ");
		}
		if (aDBObject.flags.get(6) && aDBObject.modifyts != null) {
			stmt.append(",MODIFYTS = ? ");
		}
		if (aDBObject.flags.get(7) && aDBObject.createuserid != null) {
			stmt.append(",CREATEUSERID = ? ");
		}
		if (aDBObject.flags.get(8) && aDBObject.modifyuserid != null) {
			stmt.append(",MODIFYUSERID = ? ");
		}
		if (aDBObject.flags.get(9) && aDBObject.createprogid != null) {
			stmt.append(",CREATEPROGID = ? ");
		}
		if (aDBObject.flags.get(10) && aDBObject.modifyprogid != null) {
			stmt.append(",MODIFYPROGID = ? ");
		}
		stmt.deleteCharAt(0);
		stmt.insert(0,"update " + getSQLComment()+" "+getTableName()+"  set ");
		stmt.append(" WHERE ");
		stmt.append("SERVICE_SKILL_KEY= ?");
		stmt.append(" AND LOCKID= ?");
		return stmt.toString();
	}
}
