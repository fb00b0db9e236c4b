/*
 * Maps rows of the YFS_ITEM_SERVICE_SKILL table to YFS_Item_Service_Skill entities and back,
 * through a singleton registered with the base home under the table code. Reads go from the
 * selectWithWhere, selectWithPK, selectWithKey and listWithWhere overloads into the base select
 * and list routines, which call back into getObjectFromRS to fill an entity column by column.
 * Writes go through insert, update, delete and their with-where and batch variants. Each builds
 * SQL from the entity's changed-field flags and binds values in the same order the column text was
 * assembled. Optimistic locking uses LOCKID: a lockid of -1 drops the LOCKID condition, and any
 * other value must match the stored row. Query builders turn XML element attributes into AND or OR
 * condition groups, and can join service skill and item child nodes.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Item_Service_Skill;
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

@SuppressWarnings({"PMD.CommentSize", "unused", "unchecked"})
public class YFS_Item_Service_SkillDBHome extends YFCEntityDBHome {

  // Singleton returned by getInstance. It is created here, before the static block below registers
  // it, because static initializers run in text order and the registration would otherwise see
  // null.
  protected static YFS_Item_Service_SkillDBHome _instance = new YFS_Item_Service_SkillDBHome();

  // The attribute map is read from a serialized resource looked up next to this class in its
  // package; if that resource is absent, loadAttributes receives null.
  protected YFS_Item_Service_SkillDBHome() {
    // To initialize the serializable attributes
    loadAttributes(YFS_Item_Service_SkillDBHome.class.getResourceAsStream(
        "YFS_Item_Service_SkillAttributeMap.ser"));
  }

  // Replaces the instance that getInstance returns. It does not call setBaseDBHomeInstance again,
  // so the base registry keeps whichever instance was current when this class was initialized.
  public static void setInstance(YFS_Item_Service_SkillDBHome val) {
    _instance = val;
  }

  public static YFS_Item_Service_SkillDBHome getInstance() {
    return _instance;
  }

  static {
    // Registers the singleton under the table code so base-layer code can find this home by table
    // name; runs once, when the class is initialized.
    YFCEntityDBHome.setBaseDBHomeInstance("YFS_ITEM_SERVICE_SKILL", getInstance());
  }

  // Attribute names of the audit columns for creating and modifying user, program and timestamp;
  // listWithWhereWithoutHKFields passes this set as the columns to leave out of the select.
  private static final Set<String> dbHouseKeepingColumns;

  static {
      dbHouseKeepingColumns = new HashSet<String>();
      dbHouseKeepingColumns.add("Modifyuserid");
      dbHouseKeepingColumns.add("Modifyprogid");
      dbHouseKeepingColumns.add("Createuserid");
      dbHouseKeepingColumns.add("Createprogid");
      dbHouseKeepingColumns.add("Modifyts");
      dbHouseKeepingColumns.add("Createts");
  }


  public String getTableCode() {
    return "YFS_ITEM_SERVICE_SKILL";
  }

  public String getTableName() {
    return "YFS_ITEM_SERVICE_SKILL";
  }

  protected boolean isKeyRandomized() {
    return false;
  }


  // Only the MASTER table type is supported; getSupportedTableTypes hands out this same array on
  // every call.
  private static final String[] supportedTableTypes = {"MASTER"};

  public String[] getSupportedTableTypes() {
    return supportedTableTypes;
  }

  // The single primary key attribute; update, delete and batch statements identify a row by
  // ITEM_SERVICE_SKILL_KEY alone.
  public String[] getPrimaryKeyAttrNames() {
    return new String[] {"ItemServiceSkillKey"};
  }

  public boolean isEntityConfiguredForTS() {
    return false;
  }

  /**
   * Base Entity Interface implementation .
   */
  public String getEntityName() {
    return "Item_Service_Skill";
  }

  public YFCEntity newEntityInstance(YFCDBContext ctx) {
    return YFS_Item_Service_Skill.newInstance(ctx);
  }

  public String getXMLName() {
    return "ItemServiceSkill";
  }

  public String getListXMLName() {
    return "ItemServiceSkillList";
  }

  public boolean isHistory() {
    return false;
  }

  /**
   * Constants for extension point name
   */
  public static final  String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Item_Service_SkillDBHome.BEFORE_DB_INSERT";
  public static final  String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Item_Service_SkillDBHome.BEFORE_DB_UPDATE";
  public static final  String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Item_Service_SkillDBHome.BEFORE_DB_DELETE";
  // The BEFORE names are passed to the extension registry before a statement runs; the AFTER names
  // are reached only when the statement succeeded, since an exception leaves the method first.
  // None are invoked while DISABLE_EXTENSIONS is set.
  public static final  String EP_AFTER_DB_INSERT = "dbclasses.YFS_Item_Service_SkillDBHome.AFTER_DB_INSERT";
  public static final  String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Item_Service_SkillDBHome.AFTER_DB_UPDATE";
  public static final  String EP_AFTER_DB_DELETE = "dbclasses.YFS_Item_Service_SkillDBHome.AFTER_DB_DELETE";

  // Used by the orderBy-taking listWithWhere overloads whenever the caller passes a void orderBy,
  // so results come back ordered by item, organization and skill.
  public static final  String DEFAULT_ORDER_BY = " ORDER BY ITEM_KEY ,ORGANIZATION_CODE ,SERVICE_SKILL_ID ";

  /**
   * Methods to do where based operations.
   */
  public YFS_Item_Service_Skill selectWithWhere(YFCDBContext ctx, String aWhereClause)
      throws YFCDBException {
    // Every select-by-where overload funnels into a five-argument form; missing arguments default
    // to forUpd false, wait false and a null column set.
    return selectWithWhere(ctx, aWhereClause, null);
  }

  public YFS_Item_Service_Skill selectWithWhere(YFCDBContext ctx, String aWhereClause, Set columns)
      throws YFCDBException {
    return selectWithWhere(ctx, aWhereClause, false, false, columns);
  }

  public YFS_Item_Service_Skill selectWithWhere(YFCDBContext ctx, String aWhereClause, boolean forUpd, boolean wait)
      throws YFCDBException {
    return selectWithWhere(ctx, aWhereClause, forUpd, wait, null);
  }

  // Passes forUpd, wait and the optional column subset straight to the base select and casts its
  // result to the entity type.
  public YFS_Item_Service_Skill selectWithWhere(YFCDBContext ctx, String aWhereClause, boolean forUpd, boolean wait, Set columns) {
    return (YFS_Item_Service_Skill) super.selectEntityWithWhereClause(ctx, aWhereClause, forUpd, wait, columns);
  }

  public YFS_Item_Service_Skill selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder)
      throws YFCDBException {
    return selectWithWhere(ctx, queryBuilder, null);
  }

  public YFS_Item_Service_Skill selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, Set columns)
      throws YFCDBException {
    return selectWithWhere(ctx, queryBuilder, false, false, columns);
  }

  public YFS_Item_Service_Skill selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait)
      throws YFCDBException {
    return selectWithWhere(ctx, queryBuilder, forUpd, wait, null);
  }

  public YFS_Item_Service_Skill selectWithWhere(YFCDBContext ctx, PLTQueryBuilder queryBuilder, boolean forUpd, boolean wait, Set columns) {
    return (YFS_Item_Service_Skill) super.selectEntityWithWhereClause(ctx, queryBuilder, forUpd, wait, columns);
  }

  public void listWithWhere(YFCDBContext ctx, String aWhereClause, String orderBy, List aList, int aMaxRows) throws YFCDBException {
    listWithWhere(ctx, aWhereClause, orderBy, aList, aMaxRows, null);
  }

  public void listWithWhere(YFCDBContext ctx, String aWhereClause, String orderBy, List aList, int aMaxRows, Set columns) throws YFCDBException {
    // A void orderBy is replaced by DEFAULT_ORDER_BY. Example: a where text of WHERE ITEM_KEY =
    // 'X' with a null orderBy becomes that text followed by a space and ORDER BY ITEM_KEY
    // ,ORGANIZATION_CODE ,SERVICE_SKILL_ID.
    orderBy = isVoid(orderBy) ? DEFAULT_ORDER_BY : orderBy;
    if(!YFCCommon.isVoid(orderBy)) {
      // The order text is appended directly after the where text, so aWhereClause must not already
      // carry its own ORDER BY.
      aWhereClause = aWhereClause + " " + orderBy;
    }
    listWithWhere(ctx, aWhereClause, aList, aMaxRows, columns);
  }

  public List listWithWhere(YFCDBContext ctx, String aWhereClause, int aMaxRows)
      throws YFCDBException {
    return listWithWhere(ctx, aWhereClause, aMaxRows, null);
  }

  // Reads with uncommitted isolation and restores the earlier level afterwards, even when the
  // query fails. If reading the current level throws, level stays -1 and the finally block leaves
  // the isolation untouched.
  public List listWithWhereUnCommited(YFCDBContext ctx, String aWhereClause, int aMaxRows) {
    int level = -1;
    try {
      level = getTransactionIsolationLevel(ctx);
      setIsolationLevelUncommited(ctx);
      return listWithWhere(ctx, aWhereClause, aMaxRows);
    } finally {
      if (level != -1) {
        resetIsolationLevel(ctx, level);
      }
    }
  }

  // Collects into a new ArrayList on each call, so callers never share a result list.
  public List listWithWhere(YFCDBContext ctx, String aWhereClause, int aMaxRows, Set columns)
      throws YFCDBException {
    List retVal = new ArrayList();
    listWithWhere(ctx, aWhereClause, retVal, aMaxRows, columns);
    return retVal;
  }

  public void listWithWhere(YFCDBContext ctx, String aWhereClause, List aList, int aMaxRows)
      throws YFCDBException {
    listWithWhere(ctx, aWhereClause, aList, aMaxRows, null);
  }

  public void listWithWhere(YFCDBContext ctx, String aWhereClause, List aList, int aMaxRows, Set columns) {
    super.listEntitiesWithWhereClause(ctx, aWhereClause, aList, aMaxRows, columns);
  }

  public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, String orderBy, List aList, int aMaxRows) throws YFCDBException {
    listWithWhere(ctx, pltQryBuilder, orderBy, aList, aMaxRows, null);
  }

  public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, String orderBy, List aList, int aMaxRows, Set columns) throws YFCDBException {
    orderBy = isVoid(orderBy) ? DEFAULT_ORDER_BY : orderBy;
    PLTQueryBuilder qb;
    if(YFCCommon.isVoid(orderBy)) {
      qb = pltQryBuilder;
    } else {
      // The builder is copied before ORDER BY is appended, so the caller's builder keeps its
      // original text and can be reused.
      qb = new PLTQueryBuilder(pltQryBuilder);
      qb.appendSpace().appendOrderBy(orderBy);
    }
    listWithWhere(ctx, qb, aList, aMaxRows, columns);
  }


  public List<YFS_Item_Service_Skill> listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows)
      throws YFCDBException {
    return listWithWhere(ctx, pltQryBuilder, aMaxRows, null);
  }

  public List<YFS_Item_Service_Skill> listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, int aMaxRows, Set columns)
      throws YFCDBException {
    List retVal = new ArrayList();
    listWithWhere(ctx, pltQryBuilder, retVal, aMaxRows, columns);
    return retVal;
  }

  public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows)
      throws YFCDBException {
    listWithWhere(ctx, pltQryBuilder, aList, aMaxRows, null);
  }

  public void listWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder, List aList, int aMaxRows, Set columns) {
    super.listEntitiesWithWhereClause(ctx, pltQryBuilder, aList, aMaxRows, columns);
  }

  // Turns the exclusion set into the complementary column set through getColumnSetAfterExclusion
  // and selects only those columns.
  public List<YFS_Item_Service_Skill> listWithWhereExcludeColumns(YFCDBContext ctx,PLTQueryBuilder pltQryBuilder, int aMaxRows, Set<String> columnsToExclude)
  {
      Set<String> columns = getColumnSetAfterExclusion(columnsToExclude);
      return listWithWhere(ctx, pltQryBuilder, aMaxRows, columns);
  }
  
  public List<YFS_Item_Service_Skill> listWithWhereWithoutHKFields(YFCDBContext ctx,PLTQueryBuilder pltQryBuilder, int aMaxRows)
  {
      return listWithWhereExcludeColumns(ctx, pltQryBuilder, aMaxRows, dbHouseKeepingColumns);
  }


  // Same save, switch and restore of the isolation level as the string-clause variant, applied to
  // a query builder.
  public List listWithWhereUnCommited(YFCDBContext ctx, PLTQueryBuilder pltBuilder, int aMaxRows) {
    int level = -1;
    try {
      level = getTransactionIsolationLevel(ctx);
      setIsolationLevelUncommited(ctx);
      return listWithWhere(ctx, pltBuilder, aMaxRows);
    } finally {
      if (level != -1) {
        resetIsolationLevel(ctx, level);
      }
    }
  }

  // Fills objectlist from the current cursor position. The loop ends after aMaxRows rows, at the
  // last row, or once objectlist.add returns false. A zero or negative aMaxRows reads nothing,
  // because rnum < aMaxRows is tested before rs.next() moves the cursor.
  public void getListFromRS(YFCDBContext ctx, ResultSet rs, List objectlist, int aMaxRows) throws SQLException {
    int rnum = 0;
    ResultSetMetaData rsmd = rs.getMetaData();
    List columnNames = null;
    boolean keepGoing = true;
    while (rnum < aMaxRows && rs.next() && keepGoing) {
      // Column names are read and interned once, on the first row, and reused for every later row,
      // instead of being read per row as the three-argument getObjectFromRS does.
      if (columnNames == null) {
        columnNames = getColumns(rs.getMetaData());
      }
      // Because rs.next() is evaluated before keepGoing, a false return from add still moves the
      // cursor one more row before the loop ends.
      keepGoing = objectlist.add(getObjectFromRS(ctx, rs, columnNames));
      ++rnum;
    }
  }

  // Builds the entity the same way whatever forUpdate is, by delegating to the two-argument form.
  protected YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs, boolean forUpdate) throws SQLException {
    YFS_Item_Service_Skill retVal = (YFS_Item_Service_Skill) getObjectFromRS(ctx, rs);
    return retVal;
  }

  public YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs) throws SQLException {
    // The fresh entity is marked as not new, so a later save through updateRecursive takes the
    // update path instead of inserting.
    YFS_Item_Service_SkillBase retVal = YFS_Item_Service_Skill.newInstance(ctx);
    retVal.setNewRecord(false);
    // The context auditor, when present, is attached as a property change listener before the
    // fields are filled; the loader assigns fields directly rather than through setters.
    if(ctx.getAuditor() != null) {
      retVal.addPropertyChangeListener(ctx.getAuditor());
    }
    getObjectFromRS(ctx, rs, retVal);
    return ((YFS_Item_Service_Skill) retVal);
  }


  public YFCEntity getObjectFromRS(YFCDBContext ctx, ResultSet rs, List colNames) throws SQLException {
    YFS_Item_Service_SkillBase retVal = YFS_Item_Service_Skill.newInstance(ctx);
    retVal.setNewRecord(false);

    if(ctx.getAuditor() != null) {
      retVal.addPropertyChangeListener(ctx.getAuditor());
    }
    getObjectFromRS(ctx, rs, retVal, colNames);
    return ((YFS_Item_Service_Skill) retVal);
  }

  public void getObjectFromRS(YFCDBContext ctx, ResultSet rs, YFCEntity o) throws SQLException {
    // Column names come from the metadata on every call; list loading avoids this by passing names
    // it has already computed.
    List columnNames = getColumns(rs.getMetaData());
    getObjectFromRS(ctx, rs,  o, columnNames);
  }

  public void getObjectFromRS(YFCDBContext ctx, ResultSet rs,  YFCEntity o, List colNames) throws SQLException {
    final YFS_Item_Service_SkillBase retVal = (YFS_Item_Service_SkillBase) o;
   final  int numCols = colNames.size();
    // JDBC columns are numbered from 1 while colNames is indexed from 0, hence i-1.
    for (int i=1; i<=numCols; i++) {
      String colName = (String) colNames.get(i-1);

      // Comparing with == works only because getColumns interns each upper-cased name and Java
      // string literals are interned. Names produced any other way would match nothing, and their
      // columns would be skipped.
      if (colName == "ITEM_SERVICE_SKILL_KEY") {
        // String columns are trimmed, so a stored single blank " " is loaded as an empty string.
        retVal.item_Service_Skill_Key = rs.getString(i).trim();
        // loadedFlags bits follow column order: 0 key, 1 item key, 2 organization code, 3 service
        // skill id, 4 lockid, 5 createts, 6 modifyts, 7 createuserid, 8 modifyuserid, 9
        // createprogid, 10 modifyprogid. The write methods index flags with the same numbers.
        retVal.loadedFlags.set(0);
      }
      else if (colName == "ITEM_KEY") {
        retVal.item_Key = rs.getString(i).trim();
        retVal.loadedFlags.set(1);
      }
      else if (colName == "ORGANIZATION_CODE") {
        retVal.organization_Code = rs.getString(i).trim();
        retVal.loadedFlags.set(2);
      }
      else if (colName == "SERVICE_SKILL_ID") {
        retVal.service_Skill_Id = rs.getString(i).trim();
        retVal.loadedFlags.set(3);
      }
      else if (colName == "LOCKID") {
        retVal.lockid = rs.getLong(i);
        retVal.loadedFlags.set(4);
      }
      else if (colName == "CREATETS") {
        // Timestamps are wrapped with YTimestamp.newTimestamp rather than kept as the JDBC
        // Timestamp objects.
        retVal.createts = YTimestamp.newTimestamp(rs.getTimestamp(i));
        retVal.loadedFlags.set(5);
      }
      else if (colName == "MODIFYTS") {
        retVal.modifyts = YTimestamp.newTimestamp(rs.getTimestamp(i));
        retVal.loadedFlags.set(6);
      }
      else if (colName == "CREATEUSERID") {
        retVal.createuserid = rs.getString(i).trim();
        retVal.loadedFlags.set(7);
      }
      else if (colName == "MODIFYUSERID") {
        retVal.modifyuserid = rs.getString(i).trim();
        retVal.loadedFlags.set(8);
      }
      else if (colName == "CREATEPROGID") {
        retVal.createprogid = rs.getString(i).trim();
        retVal.loadedFlags.set(9);
      }
      else if (colName == "MODIFYPROGID") {
        retVal.modifyprogid = rs.getString(i).trim();
        retVal.loadedFlags.set(10);
      }
    }
  }

  // Names are upper-cased and interned so getObjectFromRS can compare them by identity. A null
  // name stays null, which keeps list positions aligned with JDBC column numbers.
  public List getColumns(ResultSetMetaData rsmd) throws SQLException {
    List l = new ArrayList();
    int colCount = rsmd.getColumnCount();
    for (int i=1; i<=colCount; i++) {
      String colName = rsmd.getColumnName(i);
      colName = (colName==null)? null : (colName.toUpperCase().intern());
      l.add(colName);
    }
    return l;
  }

 // Builds a plain-text condition from the element's attributes and joins each usable one with AND.
 // Each helper call receives and returns notFirst, which tells the next call whether a connector
 // must precede its condition. An Intersect child adds an OR group, and addAdvancedWhereClause
 // appends further conditions. A non-empty result is wrapped as " ( ... ) ", and with no usable
 // attributes the result is an empty string.
 public String getWhereClause (YFCElement element, String tableCode) {

    StringBuffer sbuf = new StringBuffer();
    boolean notFirst = false;
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Item_Service_Skill_Key",
      "ItemServiceSkillKey", element, "AND", "ITEM_SERVICE_SKILL_KEY", false, "null", false, notFirst,
      false, null , false);
    notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Item_Key",
      "ItemKey", element, "AND", "ITEM_KEY", false, "null", false, notFirst,
      false, null , false);
    notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Organization_Code",
      "OrganizationCode", element, "AND", "ORGANIZATION_CODE", false, "null", false, notFirst,
      false, null , false);
    notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Service_Skill_Id",
      "ServiceSkillId", element, "AND", "SERVICE_SKILL_ID", false, "null", false, notFirst,
      false, null , false);
    notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf, "Lockid",
      "Lockid", element, "AND", "LOCKID", false, "null", false, notFirst,
      false, null , false);
    notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Createts", element, "AND", "CREATETS", false, false, notFirst);
    notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Modifyts", element, "AND", "MODIFYTS", false, false, notFirst);
    notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createuserid",
      "Createuserid", element, "AND", "CREATEUSERID", false, "null", false, notFirst,
      false, null , false);
    notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyuserid",
      "Modifyuserid", element, "AND", "MODIFYUSERID", false, "null", false, notFirst,
      false, null , false);
    notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createprogid",
      "Createprogid", element, "AND", "CREATEPROGID", false, "null", false, notFirst,
      false, null , false);
    notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyprogid",
      "Modifyprogid", element, "AND", "MODIFYPROGID", false, "null", false, notFirst,
      false, null , false);

            YFCElement intersect = element.getChildElement("Intersect");
            if (intersect != null) {
                // intersecting clause will be treated as simple case
                String sIntersectWith = getIntersectingClause(intersect, tableCode);
                if (!isVoid(sIntersectWith)) {
                    // The Intersect group is joined with AND when something precedes it; otherwise
                    // it opens the clause and sets notFirst.
                    if (notFirst) {
                        sbuf.append(" AND ").append(sIntersectWith).append(" ");
                    } else {
                        sbuf.append(" ").append(sIntersectWith).append(" ");
                        notFirst = true;
                    }
                }
            }
            addAdvancedWhereClause(sbuf, element, tableCode);
    if (sbuf.length() > 0) {
      sbuf.insert(0, " ( ");
      sbuf.append(" ) ");
        }

    return sbuf.toString();
 }

    // Walks the same attributes as getWhereClause but joins them with OR and has no nested
    // Intersect or advanced part. getWhereClause embeds the result as one parenthesized group.
    public String getIntersectingClause (YFCElement element, String tableCode) {

        StringBuffer sbuf = new StringBuffer();
        boolean notFirst = false;
            notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Item_Service_Skill_Key",
      "ItemServiceSkillKey", element, "OR", "ITEM_SERVICE_SKILL_KEY", false, "null", false, notFirst,
      false, null , false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Item_Key",
      "ItemKey", element, "OR", "ITEM_KEY", false, "null", false, notFirst,
      false, null , false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Organization_Code",
      "OrganizationCode", element, "OR", "ORGANIZATION_CODE", false, "null", false, notFirst,
      false, null , false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Service_Skill_Id",
      "ServiceSkillId", element, "OR", "SERVICE_SKILL_ID", false, "null", false, notFirst,
      false, null , false);
        notFirst = addWhereClauseForNonDateDT("long", tableCode, sbuf, "Lockid",
      "Lockid", element, "OR", "LOCKID", false, "null", false, notFirst,
      false, null , false);
        notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Createts", element, "OR", "CREATETS", false, false, notFirst);
        notFirst = addWhereClauseForDates(false, "YTimestamp", tableCode, sbuf, "Modifyts", element, "OR", "MODIFYTS", false, false, notFirst);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createuserid",
      "Createuserid", element, "OR", "CREATEUSERID", false, "null", false, notFirst,
      false, null , false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyuserid",
      "Modifyuserid", element, "OR", "MODIFYUSERID", false, "null", false, notFirst,
      false, null , false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Createprogid",
      "Createprogid", element, "OR", "CREATEPROGID", false, "null", false, notFirst,
      false, null , false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, sbuf, "Modifyprogid",
      "Modifyprogid", element, "OR", "MODIFYPROGID", false, "null", false, notFirst,
      false, null , false);


        if (sbuf.length() > 0) {
            sbuf.insert(0, " ( ");
            sbuf.append(" ) ");
            }

        return sbuf.toString();
        }



    // Only an Intersect child contributes here, through getExtendedIntersectingClause, and a
    // non-empty result is parenthesized.
    public String getExtendedWhereClause (YFCElement element, String tableCode) {

        StringBuffer sbuf = new StringBuffer();
        boolean notFirst = false;
                // for child elements
        YFCElement intersect = element.getChildElement("Intersect");

        if (intersect != null) {
            String sIntersectWith = getExtendedIntersectingClause(intersect, tableCode);
            if (!isVoid(sIntersectWith)) {
                if (notFirst) {
                    sbuf.append(" AND ").append(sIntersectWith).append(" ");
                } else {
                    sbuf.append(" ").append(sIntersectWith).append(" ");
                    notFirst = true;
                }
            }
        }


        if (sbuf.length() > 0) {
            sbuf.insert(0, " ( ");
            sbuf.append(" ) ");
        }

        return sbuf.toString();
    }



    public String getExtendedIntersectingClause (YFCElement element, String tableCode) {

        StringBuffer sbuf = new StringBuffer();
        boolean notFirst = false;
            // for child elements

        if (sbuf.length() > 0) {
            sbuf.insert(0, " ( ");
            sbuf.append(" ) ");
        }

        return sbuf.toString();
    }




 // Prepared-statement twin of getWhereClause: conditions go into a PLTQueryBuilder with bound
 // values instead of inline literals, and date columns call addWhereClauseForDates with its first
 // argument true where the text form passes false. The finished builder is copied into a new outer
 // builder inside parentheses only when something was added, so an empty element yields an empty
 // builder rather than ().
 public PLTQueryBuilder getWhereClausePS (YFCElement element, String tableCode) {

            PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);

    boolean notFirst = false;
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Item_Service_Skill_Key",
      "ItemServiceSkillKey", element, "AND", "ITEM_SERVICE_SKILL_KEY", false, "null", false, notFirst,
      false, null, false, true);
    notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Item_Key",
      "ItemKey", element, "AND", "ITEM_KEY", false, "null", false, notFirst,
      false, null, false, true);
    notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Organization_Code",
      "OrganizationCode", element, "AND", "ORGANIZATION_CODE", false, "null", false, notFirst,
      false, null, false, true);
    notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Service_Skill_Id",
      "ServiceSkillId", element, "AND", "SERVICE_SKILL_ID", false, "null", false, notFirst,
      false, null, false, false);
    notFirst = addWhereClauseForNonDateDT("long", tableCode, pltQueryBuilder, "Lockid",
      "Lockid", element, "AND", "LOCKID", false, "null", false, notFirst,
      false, null, false, false);
    notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Createts", element, "AND", "CREATETS", false, false, notFirst);
    notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Modifyts", element, "AND", "MODIFYTS", false, false, notFirst);
    notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createuserid",
      "Createuserid", element, "AND", "CREATEUSERID", false, "null", false, notFirst,
      false, null, false, false);
    notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyuserid",
      "Modifyuserid", element, "AND", "MODIFYUSERID", false, "null", false, notFirst,
      false, null, false, false);
    notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createprogid",
      "Createprogid", element, "AND", "CREATEPROGID", false, "null", false, notFirst,
      false, null, false, false);
    notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyprogid",
      "Modifyprogid", element, "AND", "MODIFYPROGID", false, "null", false, notFirst,
      false, null, false, false);

            YFCElement intersect = element.getChildElement("Intersect");
            if (intersect != null) {
                PLTQueryBuilder qryIntersectWith = getIntersectingClausePS(intersect, tableCode);
                // Both tests are needed: getIntersectingClausePS returns an empty builder, not
                // null, when no attribute matched.
                if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded()) {
                    if (notFirst) {
                        pltQueryBuilder.appendAND().appendQueryBuilder(qryIntersectWith);
                    } else {
                        pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
                        notFirst = true;
                    }
                }
            }

            addAdvancedWhereClause(pltQueryBuilder, element, tableCode);

   PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);
      if (pltQueryBuilder.hasQueryAdded()) {
            queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder)
                    .appendCloseParenthesis();
    }
    return queryBuilder;
 }

    // OR-joined builder counterpart of getIntersectingClause, parenthesized only when a condition
    // was added.
    public PLTQueryBuilder getIntersectingClausePS(YFCElement element, String tableCode) {
        PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);

        boolean notFirst = false;
                notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Item_Service_Skill_Key",
      "ItemServiceSkillKey", element, "OR", "ITEM_SERVICE_SKILL_KEY", false, "null", false, notFirst,
      false, null, false, true);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Item_Key",
      "ItemKey", element, "OR", "ITEM_KEY", false, "null", false, notFirst,
      false, null, false, true);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Organization_Code",
      "OrganizationCode", element, "OR", "ORGANIZATION_CODE", false, "null", false, notFirst,
      false, null, false, true);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Service_Skill_Id",
      "ServiceSkillId", element, "OR", "SERVICE_SKILL_ID", false, "null", false, notFirst,
      false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("long", tableCode, pltQueryBuilder, "Lockid",
      "Lockid", element, "OR", "LOCKID", false, "null", false, notFirst,
      false, null, false, false);
        notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Createts", element, "OR", "CREATETS", false, false, notFirst);
        notFirst = addWhereClauseForDates(true, "YTimestamp", tableCode, pltQueryBuilder, "Modifyts", element, "OR", "MODIFYTS", false, false, notFirst);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createuserid",
      "Createuserid", element, "OR", "CREATEUSERID", false, "null", false, notFirst,
      false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyuserid",
      "Modifyuserid", element, "OR", "MODIFYUSERID", false, "null", false, notFirst,
      false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Createprogid",
      "Createprogid", element, "OR", "CREATEPROGID", false, "null", false, notFirst,
      false, null, false, false);
        notFirst = addWhereClauseForNonDateDT("String", tableCode, pltQueryBuilder, "Modifyprogid",
      "Modifyprogid", element, "OR", "MODIFYPROGID", false, "null", false, notFirst,
      false, null, false, false);

        PLTQueryBuilder queryBuilder = new PLTQueryBuilder(this, false);
          if (pltQueryBuilder.hasQueryAdded()) {
            queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder)
                    .appendCloseParenthesis();
                    }
            return queryBuilder;
                }

    // Builder counterpart of getExtendedWhereClause. Unlike getWhereClausePS, it returns its
    // builder without an outer parenthesis.
    public PLTQueryBuilder getExtendedWhereClausePS (YFCElement element, String tableCode) {

                PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);

        boolean notFirst = false;
            // for child elements
            YFCElement intersect = element.getChildElement("Intersect");
            if (intersect != null) {
                PLTQueryBuilder sIntersectWith = getExtendedIntersectingClausePS(intersect, tableCode );
                if (!isVoid(sIntersectWith) &&  sIntersectWith.hasQueryAdded()) {
                    if (notFirst) {
                        pltQueryBuilder.appendAND().appendQueryBuilder(sIntersectWith);}
                    else {
                        pltQueryBuilder.appendQueryBuilder(sIntersectWith);
                        notFirst = true;}
                }
            }

        return pltQueryBuilder;
        }



    public PLTQueryBuilder getExtendedIntersectingClausePS (YFCElement element, String tableCode) {

        PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(this, false);

        boolean notFirst = false;
            // for child elements

    return pltQueryBuilder;
    }

  // Column and XML attribute that name the organization; getWhereClauseNodeForMainTable copies
  // them into the element for the calling-organization filter.
  public String getOrgColumnName() {
    return "ORGANIZATION_CODE";
  }

  public String getOrgColumnXMLName() {
    return "OrganizationCode";
  }

  public String getNodeColumnName() {
    return "SHIP_NODE";
  }

  // True only when the element has both OrganizationCode and CallingOrganizationCode; in that case
  // getWhereClauseNodeForMainTable adds no calling-organization condition.
  public final boolean hasBothOrgColumnAndCallingOrg(YFCElement element) {
    if(element.hasAttribute(getOrgColumnXMLName()) &&
       element.hasAttribute("CallingOrganizationCode")) {
      return true;
    }
    return false;
  }

  // Builds the query node for this table. Both branches start from the element's own condition.
  // When a context is given, the element has CallingOrganizationCode or CallingNodeKey, and
  // hasBothOrgColumnAndCallingOrg is false, they also AND-join a parenthesized
  // calling-organization condition from the config manager. useQryBldr picks the bound
  // PLTQueryBuilder form or the plain string form.
  protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx, YFCElement element, boolean useQryBldr) {
    YFCQueryBuilder.EntityNode retVal = null;
    if(useQryBldr) {
      PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(false);
      pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));
      if(ctx != null && !hasBothOrgColumnAndCallingOrg(element) &&
	  (element.hasAttribute("CallingOrganizationCode") || element.hasAttribute("CallingNodeKey"))) {
	// The element is changed in place: TableName, OrgColumnName and NodeColumnName are set as
	// inputs for the config manager and remain on the caller's element afterwards.
	element.setAttribute("TableName", getTableName());
	element.setAttribute("OrgColumnName", getOrgColumnName());
	element.setAttribute("NodeColumnName", getNodeColumnName());
	PLTQueryBuilder callingOrgQryBlrd = getConfigManagerInstance().getCallingOrgWhereClausePS(ctx, element);
	if(!isVoid(callingOrgQryBlrd) && callingOrgQryBlrd.hasQueryAdded()) {
	  // AND is added only when the main condition is non-empty, so a lone calling-organization
	  // condition does not begin with a dangling AND.
	  if(pltQueryBuilder.hasQueryAdded()) {
	    pltQueryBuilder.appendAND();
	  }
	  pltQueryBuilder.appendOpenParenthesis().appendQueryBuilder(callingOrgQryBlrd).appendCloseParenthesis();
	}
      }
      // The node name is the table name, two spaces and the table code; both are
      // YFS_ITEM_SERVICE_SKILL here, giving "YFS_ITEM_SERVICE_SKILL  YFS_ITEM_SERVICE_SKILL".
      retVal= new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(),  pltQueryBuilder, null);
    } else {
      StringBuffer sWhereClause = new StringBuffer(getWhereClause(element));
      if(ctx != null && !hasBothOrgColumnAndCallingOrg(element) &&
	  (element.hasAttribute("CallingOrganizationCode") || element.hasAttribute("CallingNodeKey"))) {
	element.setAttribute("TableName", getTableName());
	element.setAttribute("OrgColumnName", getOrgColumnName());
	element.setAttribute("NodeColumnName", getNodeColumnName());
	String sCallingWhere = getConfigManagerInstance().getCallingOrgWhereClause(ctx, element);
	if(!isVoid(sCallingWhere)) {
	  // Same guard as the builder branch: " AND " is added only when the element's own clause
	  // produced text.
	  if(sWhereClause.length() > 0) {
	    sWhereClause.append(" AND ");
	  }
	  sWhereClause.append("(").append(sCallingWhere).append(")");
	}
      }
      retVal= new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(),  sWhereClause.toString(), null);
    }
    retVal.setContext(ctx);
    retVal.setTableName(getTableName());
    return retVal;
  }

  // Extends the main-table node with child nodes for ServiceSkill and Item child elements. Each
  // child is built by the related home and joined back to this table, and a child node exists only
  // when the element has that child element.
  public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx, YFCElement element, boolean useQryBldr) {

    YFCQueryBuilder.EntityNode retVal = getWhereClauseNodeForMainTable(ctx, element, useQryBldr);

    YFCElement  ServiceSkillElement = element.getChildElement("ServiceSkill");
    if(ServiceSkillElement != null) {
      YFCQueryBuilder.EntityNode ServiceSkillNode =
        YFS_Service_SkillDBHome.getInstance().getWhereClauseNode(ctx, ServiceSkillElement, useQryBldr);
      // set the RelationShip
      ServiceSkillNode.setRelationShip("YFS_ITEM_SERVICE_SKILL.ORGANIZATION_CODE=" +
        "YFS_SERVICE_SKILL.ORGANIZATION_CODE" +
      " " + " AND " + " YFS_ITEM_SERVICE_SKILL.SERVICE_SKILL_ID=" +
       "YFS_SERVICE_SKILL.SERVICE_SKILL_ID");
      // Parent columns and child XML attributes are listed in matching order: ORGANIZATION_CODE
      // pairs with OrganizationCode and SERVICE_SKILL_ID with ServiceSkillId, mirroring the
      // two-column join above.
      ServiceSkillNode.setParentColumns("ORGANIZATION_CODE,SERVICE_SKILL_ID");
      ServiceSkillNode.setChildXMLAttrs("OrganizationCode,ServiceSkillId");
      ServiceSkillNode.setDBHome(YFS_Service_SkillDBHome.getInstance());
      retVal.addChild(ServiceSkillNode);
    }
    YFCElement  ItemElement = element.getChildElement("Item");
    if(ItemElement != null) {
      YFCQueryBuilder.EntityNode ItemNode =
        YFS_ItemDBHome.getInstance().getWhereClauseNode(ctx, ItemElement, useQryBldr);
      // set the RelationShip
      ItemNode.setRelationShip("YFS_ITEM_SERVICE_SKILL.ITEM_KEY=" +
        "YFS_ITEM.ITEM_KEY");
      // The item join uses the single column ITEM_KEY, matched to the ItemKey attribute.
      ItemNode.setParentColumns("ITEM_KEY");
      ItemNode.setChildXMLAttrs("ItemKey");
      ItemNode.setDBHome(YFS_ItemDBHome.getInstance());
      retVal.addChild(ItemNode);
    }

    return retVal;
  }


  /**
   * Methods to select by primary key.
   */
  public YFS_Item_Service_Skill selectWithPK(YFCDBContext ctx, String item_Service_Skill_Key)
       throws YFCDBException {
     // The public primary key selectors differ only in forUpd, wait and columns: plain uses false
     // and false, ForUpd uses true and false, ForUpdWait uses true and true.
     return  selectWithPK(ctx, item_Service_Skill_Key, false, false, null);
  }

  public YFS_Item_Service_Skill selectWithPKForUpd(YFCDBContext ctx, String item_Service_Skill_Key)
       throws YFCDBException {
     return  selectWithPK(ctx, item_Service_Skill_Key, true, false, null);
  }

  public YFS_Item_Service_Skill selectWithPKForUpdWait(YFCDBContext ctx, String item_Service_Skill_Key)
       throws YFCDBException {
     return  selectWithPK(ctx, item_Service_Skill_Key, true, true, null);
  }

  public YFS_Item_Service_Skill selectWithPK(YFCDBContext ctx, String item_Service_Skill_Key, Set columns)
       throws YFCDBException {
     return  selectWithPK(ctx, item_Service_Skill_Key, false, false, columns);
  }

  public YFS_Item_Service_Skill selectWithPKForUpd(YFCDBContext ctx, String item_Service_Skill_Key, Set columns)
       throws YFCDBException {
     return  selectWithPK(ctx, item_Service_Skill_Key, true, false, columns);
  }

  public YFS_Item_Service_Skill selectWithPKForUpdWait(YFCDBContext ctx, String item_Service_Skill_Key, Set columns)
       throws YFCDBException {
     return  selectWithPK(ctx, item_Service_Skill_Key, true, true, columns);
  }

  // Builds " WHERE (YFS_ITEM_SERVICE_SKILL.ITEM_SERVICE_SKILL_KEY = ?)" and binds the key, after
  // fixKeyAttribute, as the only String parameter.
  private YFS_Item_Service_Skill selectWithPK(YFCDBContext ctx, String item_Service_Skill_Key, boolean forUpd, boolean wait, Set columns)
       throws YFCDBException {
    StringBuffer sbuf = new StringBuffer();
      Object[] arr = new Object[1];
    sbuf.append(" WHERE ");
    sbuf.append("(");
    sbuf.append(getTableCode()).append(".ITEM_SERVICE_SKILL_KEY = ?");
    arr[0] = new YFCAttrType("ItemServiceSkillKey", fixKeyAttribute(item_Service_Skill_Key), "String");

     sbuf.append(")");
    String whereClause = sbuf.toString();
    return (YFS_Item_Service_Skill) selectEntityWithWhereClausePS(ctx, whereClause, forUpd, wait, columns, arr);
  }

  // Picks a lookup from the element. ItemServiceSkillKey is used when it is non-void; otherwise
  // the three-column natural key is used when any of ItemKey, OrganizationCode or ServiceSkillId
  // is non-void, and all three are bound even if only one was given. Returns null when none of
  // these attributes is set.
  public YFS_Item_Service_Skill selectWithKey(YFCDBContext ctx, YFCElement element) {
    String whereClause = null;
    Object[] arr = null;
    if (!isVoid(element.getAttribute("ItemServiceSkillKey"))) {
      whereClause = " WHERE "
    + "(" + getTableCode() + ".ITEM_SERVICE_SKILL_KEY = ?)";
      int count = 1;
      arr = new Object[count];
      count=0;
      arr[count++] = new YFCAttrType("ItemServiceSkillKey", fixKeyAttribute(element.getAttribute("ItemServiceSkillKey")), "String");

    } else if ((!isVoid(element.getAttribute("ItemKey")))||(!isVoid(element.getAttribute("OrganizationCode")))
    ||(!isVoid(element.getAttribute("ServiceSkillId")))
    ) {
      whereClause = " WHERE "
    + "("
    + getTableCode() + ".ITEM_KEY = ?"
    + " AND " + getTableCode() + ".ORGANIZATION_CODE = ?"
    + " AND " + getTableCode() + ".SERVICE_SKILL_ID = ?)";
      int count = 3;
      arr = new Object[count];
      count=0;
      arr[count++] = new YFCAttrType("ItemKey", fixKeyAttribute(element.getAttribute("ItemKey")), "String");
      arr[count++] = new YFCAttrType("OrganizationCode", fixKeyAttribute(element.getAttribute("OrganizationCode")), "String");
      arr[count++] = new YFCAttrType("ServiceSkillId", fixKeyAttribute(element.getAttribute("ServiceSkillId")), "String");

    }

    if (whereClause == null) {
      return null;
    }

    // SelectMethod decides the locking: absent or NONE reads without a lock, NO_WAIT locks without
    // waiting, WAIT locks and waits, and any other value throws YCP0450. Example:
    // SelectMethod="WAIT" calls the base select with forUpd true and wait true.
    String selectMethod = element.getAttribute("SelectMethod");
    if (selectMethod != null && !"NONE".equals(selectMethod)) {
         if ("NO_WAIT".equals(selectMethod)){
            return (YFS_Item_Service_Skill) selectEntityWithWhereClausePS(ctx, whereClause, true, false, null, arr);
         } else if ("WAIT".equals(selectMethod)) {
           return (YFS_Item_Service_Skill) selectEntityWithWhereClausePS(ctx, whereClause, true, true, null, arr);
         } else {
            throw new YFCException("YCP0450");
         }
    } else {
        return (YFS_Item_Service_Skill) selectEntityWithWhereClausePS(ctx, whereClause, false, false, null, arr);
    }
  }


  /**
   * Inserts the object, generating a key if none is set.
   *
   * @exception YFCDBException.
   */
  public void insert(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException {
    insert(ctx, (YFS_Item_Service_SkillBase)aDBObject);
  }

  // Assigns a key and timestamps when missing, makes sure the entity has a context, runs the
  // hangoff step, and then asks the entity to insert itself without generating another key.
  public void insert(YFCDBContext ctx, YFS_Item_Service_SkillBase aDBObject) throws YFCDBException {
    processKeyForInsert(ctx, aDBObject);
             if (aDBObject.getDBContext() == null) {
               aDBObject.setDBContext(ctx);
             }
    updateHangoffRecursive(ctx, aDBObject);
    aDBObject.insertNoKeyGen();
  }

  // Only an entity without a key gets a generated key from getKey for this table, plus fresh
  // create and modify timestamps from the database date. An entity that already has a key keeps
  // the timestamps it holds, and only null ones are filled later.
  private void processKeyForInsert(YFCDBContext ctx, YFS_Item_Service_SkillBase aDBObject) {
    if (isVoid(aDBObject.getItem_Service_Skill_Key())) {
      aDBObject.setItem_Service_Skill_Key(getKey(ctx, getTableName()));
      aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
      aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
    }
  }
  // Replaces null strings with a single blank and null timestamps with the database date, so no
  // null string or timestamp reaches the insert parameters.
  protected void setDefaults(YFCDBContext ctx, YFS_Item_Service_SkillBase obj)  {
      if(obj.item_Service_Skill_Key == null) {
        obj.item_Service_Skill_Key = " ";
      }
      if(obj.item_Key == null) {
        obj.item_Key = " ";
      }
      if(obj.organization_Code == null) {
        obj.organization_Code = " ";
      }
      if(obj.service_Skill_Id == null) {
        obj.service_Skill_Id = " ";
      }
      if(obj.lockid == 0L) {
        obj.lockid = 0;
      }
      if(obj.createts == null) {
        obj.createts = YTimestamp.newTimestamp(ctx.getDBDate().getTime());
      }
      if(obj.modifyts == null) {
        obj.modifyts = YTimestamp.newTimestamp(ctx.getDBDate().getTime());
      }
      if(obj.createuserid == null) {
        obj.createuserid = " ";
      }
      if(obj.modifyuserid == null) {
        obj.modifyuserid = " ";
      }
      if(obj.createprogid == null) {
        obj.createprogid = " ";
      }
      if(obj.modifyprogid == null) {
        obj.modifyprogid = " ";
      }
  }


	// Runs one insert. It refuses with YCP0440 when suppressHistory is true, fills housekeeping
	// fields and defaults, runs the before hook, binds the eleven columns and requires exactly one
	// affected row, otherwise throwing YFC0011. The after hook runs only when nothing was thrown.
	public void insertNoKeyGen(YFCDBContext ctx, YFS_Item_Service_SkillBase aDBObject)  throws YFCDBException {
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
		preInsert(ctx,aDBObject);
		if (!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_BEFORE_DB_INSERT, aDBObject);
		}
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_Item_Service_SkillDBHome.insert");
		// The log text is prepared before execution. If it is still null when an SQLException
		// occurs, it is built again with the second argument true and attached to the wrapped
		// exception.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx, insertStmt);
			setValuesOnInsertPreparedStatement(pstmt,aDBObject);
			if (pstmt.executeUpdate() != 1) {
				YFCException yex = new YFCException("YFC0011");
				yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + insertStmt + "]");
				throw (yex);
			}
			// Flags are reset and postInsert runs only after the row-count check passes.
			resetFlagsPostInsert(aDBObject);
			postInsert(ctx,aDBObject);
		} catch (SQLException ex) {
			YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
			if (sqlLog == null) {
				sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
			}
			dbex.setSqlStatement(sqlLog);
			throw dbex;
		} finally {
			// Ending the timer and closing the statement sit in finally, so they happen on
			// success, on YFC0011 and on SQL errors alike.
			endTimer("YFS_Item_Service_SkillDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}

	    if (!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_AFTER_DB_INSERT, aDBObject);
	    }

	}

        // Builds a readable copy of the insert with values written inline in quotes, in the column
        // order of getInsertPreparedStatementString. It is used for logging and is not executed.
        // Void timestamps appear as the null timestamp's text.
        protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		StringBuffer istmt;
			YFS_Item_Service_SkillBase aDBObject = (YFS_Item_Service_SkillBase)entity;
 		istmt = new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(ITEM_SERVICE_SKILL_KEY,ITEM_KEY,ORGANIZATION_CODE,SERVICE_SKILL_ID,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		   istmt.append("'").append(fixDBStringForPS(aDBObject.item_Service_Skill_Key)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.item_Key)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.organization_Code)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.service_Skill_Id)).append("'");
		istmt.append(",").append(aDBObject.lockid);
		istmt.append(",").append("'").append(YFCCommon.isVoid(aDBObject.createts)?YTimestamp.getNullTimestamp().getString(): aDBObject.createts.getString()).append("'");
		istmt.append(",").append("'").append(YFCCommon.isVoid(aDBObject.modifyts)?YTimestamp.getNullTimestamp().getString(): aDBObject.modifyts.getString()).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.createuserid)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.modifyuserid)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.createprogid)).append("'");
		istmt.append(",").append("'").append(fixDBStringForPS(aDBObject.modifyprogid)).append("'");
		istmt.append("  ) ");
		return istmt.toString();
	}


	protected String getInsertPreparedStatementString() {
		  // One placeholder per listed column. setValuesOnInsertPreparedStatement binds positions
		  // 1 to 11 in this same order, so adding a column means changing both methods.
		  String insertStmt = "INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(ITEM_SERVICE_SKILL_KEY,ITEM_KEY,ORGANIZATION_CODE,SERVICE_SKILL_ID,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?)";
		  return insertStmt;
	}

	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		   return prepareCall(ctx, insertStmt);
	}

	// Takes a creating or modifying user or program from the context when its flag is unset or its
	// value is void, so an explicitly set non-blank value survives. Example: a createuserid set by
	// the caller is kept, while a void one becomes ctx.getUserID(). The lockid of a new row always
	// starts at 0.
	private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_Item_Service_SkillBase aDBObject)  {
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
        aDBObject.setLockid(0);
    }

	
	// Housekeeping fields are filled first, then remaining null strings and timestamps get
	// defaults; setNumberDefaults has nothing to set for this entity.
	private void preInsert(YFCDBContext ctx,YFS_Item_Service_SkillBase aDBObject) {
	    setDBHouseKeepingFieldsForInsert(ctx,aDBObject);
	    setDefaults(ctx,aDBObject);
	    setStringDefaults(aDBObject);
	    setNumberDefaults(aDBObject);
	}

	// Each batch-inserted entity gets the same preparation as a single insert, key generation
	// included.
	protected void preBatchInsert(YFCDBContext ctx, YFCEntity entity) {
	    YFS_Item_Service_SkillBase aDBObject = (YFS_Item_Service_SkillBase)entity;
	    processKeyForInsert(ctx, aDBObject);
	    preInsert(ctx, aDBObject);
	}

	protected void setValuesOnInsertPreparedStatement( PreparedStatement pstmt,YFCEntity entity)  throws SQLException {
	    YFS_Item_Service_SkillBase aDBObject = (YFS_Item_Service_SkillBase)entity;
	    pstmt.setString(1,fixDBStringForPS(aDBObject.item_Service_Skill_Key ,false));
	    pstmt.setString(2,fixDBStringForPS(aDBObject.item_Key ,false));
	    pstmt.setString(3,fixDBStringForPS(aDBObject.organization_Code ,false));
	    pstmt.setString(4,fixDBStringForPS(aDBObject.service_Skill_Id ,false));
	    pstmt.setLong(5,aDBObject.lockid);
	    // A void createts or modifyts is stored as the null timestamp value rather than as SQL
	    // NULL.
	    if (YFCCommon.isVoid(aDBObject.createts)) {
	    	pstmt.setTimestamp(6,new Timestamp(YTimestamp.getNullTimestamp().getTime()));
	    }
	    else {
	    	pstmt.setTimestamp(6,new Timestamp( aDBObject.createts.getTime() ));
	    }
	    if (YFCCommon.isVoid(aDBObject.modifyts)) {
	    	pstmt.setTimestamp(7,new Timestamp(YTimestamp.getNullTimestamp().getTime()));
	    }
	    else {
	    	pstmt.setTimestamp(7,new Timestamp( aDBObject.modifyts.getTime() ));
	    }
	    pstmt.setString(8,fixDBStringForPS(aDBObject.createuserid ,false));
	    pstmt.setString(9,fixDBStringForPS(aDBObject.modifyuserid ,false));
	    pstmt.setString(10,fixDBStringForPS(aDBObject.createprogid ,false));
	    pstmt.setString(11,fixDBStringForPS(aDBObject.modifyprogid ,false));
	}

    // Fills only null timestamps, both from the database date.
    protected void  setDBDates(YFCDBContext ctx, YFS_Item_Service_SkillBase obj) {
        if(obj.createts == null) {
            obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
        }
        if(obj.modifyts == null) {
            obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
        }
    }
    protected void setStringDefaults(YFS_Item_Service_SkillBase obj) {
        if(obj.item_Service_Skill_Key == null) {
            obj.item_Service_Skill_Key = " ";
        }
        if(obj.item_Key == null) {
            obj.item_Key = " ";
        }
        if(obj.organization_Code == null) {
            obj.organization_Code = " ";
        }
        if(obj.service_Skill_Id == null) {
            obj.service_Skill_Id = " ";
        }
        if(obj.createuserid == null) {
            obj.createuserid = " ";
        }
        if(obj.modifyuserid == null) {
            obj.modifyuserid = " ";
        }
        if(obj.createprogid == null) {
            obj.createprogid = " ";
        }
        if(obj.modifyprogid == null) {
            obj.modifyprogid = " ";
        }
    }
    
    protected void setNumberDefaults(YFS_Item_Service_SkillBase obj) {
    }

  /**
   * UpdateRecursive. Updates the related service skill and item, then the object itself.
   *
   * @param obj The object to be updated.
   *
   */
     public void updateRecursive(YFCDBContext ctx, YFS_Item_Service_SkillBase obj)
      throws YFCDBException {
        // Returns at once when this entity is already being saved or its hangoffs are being
        // updated, which stops the recursion when related entities save back into this one.
        if ((obj.updateInProgress) || (obj.updateHangoffInProgress))
            return;
        try {
            obj.updateInProgress = true;
            // Related rows are saved before this one and their key values copied in, so the
            // organization code, service skill id and item key written here match the rows just
            // saved.
            if (obj.service_Skill != null) {
               obj.service_Skill.updateRecursive();
               obj.setOrganization_Code(obj.service_Skill.getOrganization_Code());
               obj.setService_Skill_Id(obj.service_Skill.getService_Skill_Id());
            }
            if (obj.item != null) {
               obj.item.updateRecursive();
               obj.setItem_Key(obj.item.getItem_Key());
            }
            // New entities are inserted and existing ones updated; updateInProgress is cleared in
            // finally even if the save throws.
            if (obj.isNewRecord()) {
              obj.setDBContext(ctx);
              obj.insert();
            }
            else {
                                if (obj.getDBContext() == null) {
                                    obj.setDBContext(ctx);
                                }
              obj.update();
            }
        } finally {
            obj.updateInProgress = false;
        }
    }
  /**
   * Updates the object, checking the lockid.
   *
   * @exception YFCDBException
   */
  final void basicUpdate(YFCDBContext ctx, YFS_Item_Service_SkillBase aDBObject)
       throws YFCDBException {
    // Passes a null newLockid, so the lockid written is derived by getNextLockId from the current
    // one.
    update(ctx, aDBObject, null);

  }
  // Skips unchanged entities. Setting the lockid to -1 removes the LOCKID condition from the WHERE
  // clause, so the row is overwritten whatever its stored lockid.
  public void updateNoCheck(YFCDBContext ctx, YFS_Item_Service_SkillBase aDBObject) throws YFCDBException {
    if(aDBObject != null && aDBObject.hasChanged()){
       aDBObject.setLockid(-1);
       update(ctx, aDBObject, null);
    }
  }

  /**
   * Update the BaseEntity in the DB with a new lockid.
   */
  public void updateWithLockid(YFCDBContext ctx, YFS_Item_Service_SkillBase aDBObject) throws YFCDBException {
    // Writes the caller's current lockid as the new value while checking against the value the
    // entity had before the change. Example: loaded with lockid 5 and then set to 9, the update
    // runs with WHERE LOCKID = 5 and sets LOCKID to 9. When no old value was recorded, the lockid
    // becomes -1 and the check is dropped.
    if(aDBObject != null && aDBObject.hasChanged()){
      Long oldLockid = (Long) aDBObject.getOldValue("Lockid");
      Long newLockid = aDBObject.getLockid();
      if(oldLockid == null) {
        aDBObject.setLockid(-1);
      } else {
        aDBObject.setLockid(oldLockid.longValue());
      }
      update(ctx, aDBObject, newLockid);
    }
  }
  public void update(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException {
    update(ctx, (YFS_Item_Service_SkillBase)aDBObject);
  }

  public void update(YFCDBContext ctx, YFS_Item_Service_SkillBase aDBObject) throws YFCDBException {
               if (aDBObject.getDBContext() == null) {
                   aDBObject.setDBContext(ctx);
               }
    basicUpdate(ctx, aDBObject);
  }

  // Core keyed update. It refuses with YCP0441 when suppressHistory is true, runs the hangoff
  // step, and does nothing more for a null or unchanged entity. The modify user, program and
  // timestamp are set from the context before the hooks run and before the statement text is
  // built.
  final void update(YFCDBContext ctx, YFS_Item_Service_SkillBase aDBObject, Long newLockid)  throws YFCDBException {

    if (suppressHistory(ctx, "update")) {
      throw new YFCException("YCP0441");
    }
    updateHangoffRecursive(ctx, aDBObject); // Update the hangoff 
    if (aDBObject != null && aDBObject.hasChanged()) {
      aDBObject.setModifyprogid(ctx.getProgID());
      aDBObject.setModifyuserid(ctx.getUserID());
      aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
      if (!DISABLE_EXTENSIONS) {
         invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
         YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_BEFORE_DB_UPDATE, aDBObject);
      }

      // A lockid of -1 means no optimistic check; any other value must equal the stored LOCKID.
      boolean lockidCheck = aDBObject.getLockid() != -1;
      PreparedStatement pstmt = null;
      StringBuffer updclause = new StringBuffer();
      StringBuffer updclauseLog = new StringBuffer();
      getPreparedStatementForUpdate(aDBObject, newLockid, updclause, updclauseLog);
      // getPreparedStatementForUpdate starts every SET item with a comma, so the first character
      // is deleted before the update prefix is inserted.
      updclause.deleteCharAt(0);
      updclause.insert(0, "update " + getSQLComment() +  " " + getTableName() + "  set ");
      updclause.append(" WHERE ");
      updclauseLog.deleteCharAt(0);
      updclauseLog.insert(0, "update " + getSQLComment() +  " " + getTableName() + "  set ");
      updclauseLog.append(" WHERE ");
      // Example with lockid 3 and flags 1, 6, 8 and 10 set: update ... set ITEM_KEY = ? ,LOCKID =
      // ? ,MODIFYTS = ? ,MODIFYUSERID = ? ,MODIFYPROGID = ?  WHERE  LOCKID = ?  AND
      // ITEM_SERVICE_SKILL_KEY= ?, with seven parameters and 3 bound at position 6.
      if (lockidCheck) {
        updclause.append(" LOCKID = ? ");
        updclause.append(" AND ");
        updclauseLog.append(" LOCKID = ? ");
        updclauseLog.append(" AND ");
      }
      updclause.append ( "ITEM_SERVICE_SKILL_KEY= ? ");
      updclauseLog.append ( "ITEM_SERVICE_SKILL_KEY= ? ");

      String updateLog = updclauseLog.toString();
      startTimer("YFS_Item_Service_SkillDBHome.update");
      sqlLog(updateLog);
      try {

        int euRetVal = -1;
        pstmt = prepareCall(ctx, updclause.toString());
        int paramIndex = 1;

        // Parameters must be bound in exactly the order getPreparedStatementForUpdate appended the
        // SET items, under the same flag and null tests; paramIndex advances only for items that
        // were appended.
        if (aDBObject.flags.get(1) && aDBObject.item_Key != null) {
           pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.item_Key, false));
           paramIndex += 1;
        }
        if (aDBObject.flags.get(2) && aDBObject.organization_Code != null) {
           pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.organization_Code, false));
           paramIndex += 1;
        }
        if (aDBObject.flags.get(3) && aDBObject.service_Skill_Id != null) {
           pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.service_Skill_Id, false));
           paramIndex += 1;
        }
        // The new lockid is getNextLockId of the current one unless updateWithLockid supplied a
        // value; listeners are told of it before the statement executes.
        long lock = newLockid == null ? getNextLockId(aDBObject.lockid) : newLockid.longValue();
        pstmt.setLong(paramIndex, lock);
        paramIndex += 1;
       aDBObject.fireLockIdChange(lock);
        // MODIFYTS is bound under flag 6 only when modifyts is non-null, matching the SET
        // condition; a void but non-null value is bound as the null timestamp.
        if (aDBObject.flags.get(6)) {
          if (YFCCommon.isVoid(aDBObject.modifyts)){
            if (aDBObject.modifyts!=null){
                pstmt.setTimestamp(paramIndex,new Timestamp(YTimestamp.getNullTimestamp().getTime()));
                paramIndex += 1;
            }
          } else {
            pstmt.setTimestamp(paramIndex,new Timestamp(aDBObject.modifyts.getTime()));
            paramIndex += 1;
          }
        }
        if (aDBObject.flags.get(8) && aDBObject.modifyuserid != null) {
           pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.modifyuserid, false));
           paramIndex += 1;
        }
        if (aDBObject.flags.get(10) && aDBObject.modifyprogid != null) {
           pstmt.setString(paramIndex, fixDBStringForPS(aDBObject.modifyprogid, false));
           paramIndex += 1;
        }
        // The WHERE values come last: the entity's current lockid when checked, then the key.
        if (lockidCheck) {
          pstmt.setLong(paramIndex++, aDBObject.lockid);
        }
 		setStringIntoPS(ctx, pstmt, paramIndex++,aDBObject.item_Service_Skill_Key ,false,true);
        euRetVal = pstmt.executeUpdate();
        // Zero rows means the key is gone or the stored lockid differs from the entity's, and that
        // raises YFC0009 instead of passing silently.
        if (euRetVal != 1) /* 1 means one row updated */ {
          YFCException yex = new YFCException("YFC0009");
          yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + updateLog + "]");
          throw (yex);
        }
		// Change flags are cleared and the entity's lockid advanced only after a one-row success,
		// so a failed update leaves the pending changes and the old lockid on the entity.
		aDBObject.setFlags(false);
        aDBObject.lockid = lock;

      } catch (SQLException ex) {
        YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
        dbex.setSqlStatement(updateLog);
        throw (dbex);
      } finally {
        endTimer("YFS_Item_Service_SkillDBHome.update", updateLog);
        closeStatement(pstmt);
      }

      if (!DISABLE_EXTENSIONS) {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_AFTER_DB_UPDATE, aDBObject);
      }
	}
  }

  // Defaults forceLockid to false, so matched rows get LOCKID + 1.
  public int updateWithWhere(YFCDBContext ctx, YFS_Item_Service_SkillBase aDBObject, PLTQueryBuilder pltQryBuilder)  throws YFCDBException {
    return updateWithWhere(ctx, aDBObject, pltQryBuilder, false);
  }

  // Applies the entity's changed fields to every row matching the builder and returns the row
  // count, or 0 without touching the database when the entity is null or unchanged. Values are
  // written into the SQL as quoted literals, and only the builder's where values are bound. No
  // lockid condition and no after-update hook are applied here.
  public int updateWithWhere(YFCDBContext ctx, YFS_Item_Service_SkillBase aDBObject, PLTQueryBuilder pltQryBuilder, boolean forceLockid)  throws YFCDBException {

    if (suppressHistory(ctx, "updateWithWhere")) {
      throw new YFCException("YCP0441");
    }
    if(pltQryBuilder != null) {
      // The builder is cloned, so whatever is done to it during this call stays off the caller's
      // instance.
      pltQryBuilder = pltQryBuilder.clone();
    }
    updateHangoffRecursive(ctx, aDBObject); // Update the hangoff 
    if (aDBObject != null && aDBObject.hasChanged()) {
      aDBObject.setModifyprogid(ctx.getProgID());
      aDBObject.setModifyuserid(ctx.getUserID());
      aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
      if (!DISABLE_EXTENSIONS) {
        invokeDataSecurityExtensions(ctx, "beforeUpdateWithWhere", pltQryBuilder);
      }

      boolean lockidCheck = aDBObject.getLockid() != -1;
      PreparedStatement pstmt = null;
      StringBuffer updclause = new StringBuffer();
      List clobList = null;
      List blobList = null;

    int euRetVal = 0;
      if (aDBObject.flags.get(1) && aDBObject.item_Key != null) {
                 updclause.append(",ITEM_KEY = ");
         updclause.append('\'');
        // An empty string is written as a single blank, ' ', matching the blank defaults used on
        // insert.
        if (aDBObject.item_Key.length() != 0){
           updclause.append(fixDBString(aDBObject.item_Key,false));
        }
         else {
           updclause.append(' ');
         }
         updclause.append('\'');
      }

      if (aDBObject.flags.get(2) && aDBObject.organization_Code != null) {
                 updclause.append(",ORGANIZATION_CODE = ");
         updclause.append('\'');
        if (aDBObject.organization_Code.length() != 0){
           updclause.append(fixDBString(aDBObject.organization_Code,false));
        }
         else {
           updclause.append(' ');
         }
         updclause.append('\'');
      }

      if (aDBObject.flags.get(3) && aDBObject.service_Skill_Id != null) {
                 updclause.append(",SERVICE_SKILL_ID = ");
         updclause.append('\'');
        if (aDBObject.service_Skill_Id.length() != 0){
           updclause.append(fixDBString(aDBObject.service_Skill_Id,false));
        }
         else {
           updclause.append(' ');
         }
         updclause.append('\'');
      }

      // With forceLockid true, the entity's own lockid is written, and only when its flag 4 is
      // set; with false, each matched row's LOCKID is incremented in SQL. Example: rows at lockid
      // 2 and 7 become 3 and 8.
      if (forceLockid) {
	      if (aDBObject.flags.get(4)) {
                 updclause.append(",LOCKID = ");
                 updclause.append(aDBObject.lockid);
	      }
      } else {
        updclause.append(",LOCKID = LOCKID + 1");
      }

      if (aDBObject.flags.get(6) && aDBObject.modifyts!=null) {
                 updclause.append(",MODIFYTS = ");
                 updclause.append(formatTimestamp(aDBObject.modifyts));
      }

      if (aDBObject.flags.get(8) && aDBObject.modifyuserid != null) {
                 updclause.append(",MODIFYUSERID = ");
         updclause.append('\'');
        if (aDBObject.modifyuserid.length() != 0){
           updclause.append(fixDBString(aDBObject.modifyuserid,false));
        }
         else {
           updclause.append(' ');
         }
         updclause.append('\'');
      }

      if (aDBObject.flags.get(10) && aDBObject.modifyprogid != null) {
                 updclause.append(",MODIFYPROGID = ");
         updclause.append('\'');
        if (aDBObject.modifyprogid.length() != 0){
           updclause.append(fixDBString(aDBObject.modifyprogid,false));
        }
         else {
           updclause.append(' ');
         }
         updclause.append('\'');
      }

      updclause.deleteCharAt(0);
      updclause.insert(0, "update " + getSQLComment() +  " " + getTableName() + "  set ");
      // With a void builder no WHERE text is appended, and the update applies to every row in the
      // table.
      if(!YFCCommon.isVoid(pltQryBuilder)) {
        updclause.append(whereText(pltQryBuilder.getWhereClause()));
      }
      startTimer("YFS_Item_Service_SkillDBHome.update");
      sqlLog(updclause);
      try {

        pstmt = prepareCall(ctx, updclause.toString());
        if(!YFCCommon.isVoid(pltQryBuilder)) {
           super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());
        }
        euRetVal = pstmt.executeUpdate();
		aDBObject.setFlags(false);
      } catch (SQLException ex) {
        YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
        dbex.setSqlStatement(updclause.toString());
        throw (dbex);
      }
      finally {
       endTimer("YFS_Item_Service_SkillDBHome.update", updclause.toString());
       closeStatement(pstmt);
      }
      return euRetVal;
    }
    return 0;
  }

  // Drops the LOCKID condition by setting -1 and calls the keyed delete directly, so basicDelete's
  // beforeDelete data security extension is not invoked.
  public void deleteNoCheck(YFCDBContext ctx, YFS_Item_Service_SkillBase aDBObject)
       throws YFCDBException {
     aDBObject.setLockid(-1);
    delete(ctx, aDBObject, true);
  }

  public void delete(YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException {
    delete(ctx, (YFS_Item_Service_SkillBase)aDBObject);
  }

  // Makes sure the entity has a context, then deletes through basicDelete, which runs the data
  // security extension first.
  public void delete(YFCDBContext ctx, YFS_Item_Service_SkillBase aDBObject) {
               if (aDBObject.getDBContext() == null) {
                   aDBObject.setDBContext(ctx);
               }
    basicDelete(ctx, aDBObject);
  }

  // Deletes the single row with the entity's key, and also requires its LOCKID unless the lockid
  // is -1. A true suppressHistory gives YCP0442, and any count other than one deleted row gives
  // YFC0010, for example when the row's lockid changed since it was read. The after hook runs only
  // on success.
  public void delete(YFCDBContext ctx, YFS_Item_Service_SkillBase aDBObject, boolean bDeleteHangoff) {
    StringBuffer deleteStmt = new StringBuffer("DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
    if (suppressHistory(ctx, "delete"))
        throw new YFCException("YCP0442");
    if (!DISABLE_EXTENSIONS) {
      YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_BEFORE_DB_DELETE, aDBObject);
    }

     boolean lockidCheck = aDBObject.getLockid() != -1;
      if (lockidCheck) {
        deleteStmt.append(" LOCKID = ? ");
        deleteStmt.append(" AND ");
      }
      deleteStmt.append ( "ITEM_SERVICE_SKILL_KEY= ? ");

     PreparedStatement stmt = null;
     try {
      startTimer("YFS_Item_Service_SkillDBHome.delete");
      sqlLog(deleteStmt);
      stmt = prepareCall(ctx, deleteStmt.toString());
      int parameterIndex = 1;
      if (lockidCheck) {
        stmt.setLong(parameterIndex++, aDBObject.getLockid());
      }
 		setStringIntoPS(ctx, stmt, parameterIndex++,aDBObject.item_Service_Skill_Key ,false,true);
      if (stmt.executeUpdate() != 1) {
          YFCException yex = new YFCException("YFC0010");
          yex.setAttribute("ErrorRelatedMoreInfo", "The Statement that was being executed is [" + deleteStmt.toString() + "]");
          throw yex;
      }
    }  catch (SQLException ex) {
      YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
      dbex.setSqlStatement(deleteStmt.toString());
      throw dbex;
    }  finally {
      endTimer("YFS_Item_Service_SkillDBHome.delete", deleteStmt.toString());
      closeStatement(stmt);
    }

    if (!DISABLE_EXTENSIONS) {
      YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, EP_AFTER_DB_DELETE, aDBObject);
    }
  }

  // Deletes every row matching a cloned builder and returns the count; no particular count is
  // required. A void builder leaves the WHERE out, so all rows of the table are deleted.
  // suppressHistory is checked after the statement text is built but before anything executes.
  public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {

    if(pltQryBuilder != null) {
      pltQryBuilder = pltQryBuilder.clone();
    }

    if (!DISABLE_EXTENSIONS) {
        invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
    }
    StringBuffer deleteStmt = new StringBuffer("DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName());
    deleteStmt.append(" ");
    if(!YFCCommon.isVoid(pltQryBuilder)) {
      deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
    }

    if (suppressHistory(ctx, "deleteWithWhere"))
        throw new YFCException("YCP0442");
    PreparedStatement pstmt = null;
    int euRetVal = 0;
    try {
      startTimer("YFS_Item_Service_SkillDBHome.delete");
      sqlLog(deleteStmt);
      pstmt = prepareCall(ctx, deleteStmt.toString());
       if(!YFCCommon.isVoid(pltQryBuilder)) {
        super.setObjectsIntoPS(ctx, pstmt, pltQryBuilder.getColumnValues());
       }
      euRetVal = pstmt.executeUpdate();
    } catch (SQLException ex) {
      YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
      dbex.setSqlStatement(deleteStmt.toString());
      throw (dbex);
    } finally {
      endTimer("YFS_Item_Service_SkillDBHome.delete", deleteStmt.toString());
      closeStatement(pstmt);
    }
    return euRetVal;
  }

  // Runs the beforeDelete data security extension, then the keyed delete.
  final void basicDelete(YFCDBContext ctx, YFS_Item_Service_SkillBase aDBObject)
       throws YFCDBException {
      if (!DISABLE_EXTENSIONS) {
          invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
      }
    delete(ctx, aDBObject, true);
  }

  // Goes straight to the keyed delete without the data security extension that delete and
  // basicDelete run; the lockid check still applies.
  public void purge(YFCDBContext ctx, YFS_Item_Service_SkillBase aDBObject) {
    delete(ctx, aDBObject, false);
  }

  /**
   * deleteRecursive. Delete the object.
   *
   * @param obj The object to be deleted.
   *
   */
  public void deleteRecursive(YFCDBContext ctx, YFS_Item_Service_SkillBase obj) throws YFCDBException {
    // Sets a context when missing and asks the entity to delete itself; any throwable is rethrown
    // unchanged.
    try {
            if (obj.getDBContext() == null) {
                obj.setDBContext(ctx);
            }
      obj.delete();
    } catch (Throwable e) {
      throw(e);
    }
  }

  public void resetCache(YFCDBContext ctx) {
  }

// Appends the SET list in two forms at once: updclause with ? placeholders for execution, and
// updclauseLog with inline quoted values for logging. Items appear for changed, non-null key
// columns, always for LOCKID, and for changed, non-null modify timestamp, user and program; the
// create columns are never updated here.
private void getPreparedStatementForUpdate (YFS_Item_Service_SkillBase aDBObject, Long newLockid, StringBuffer updclause, StringBuffer updclauseLog ) {

      if (aDBObject.flags.get(1) && aDBObject.item_Key != null) {
                 updclause.append(",ITEM_KEY = ? ");
                 updclauseLog.append(",ITEM_KEY = ");
         updclauseLog.append('\'');
        if (aDBObject.item_Key.length() != 0){
           updclauseLog.append(fixDBString(aDBObject.item_Key,false));
        }
         else {
           updclauseLog.append(' ');
         }
         updclauseLog.append('\'');
      }

      if (aDBObject.flags.get(2) && aDBObject.organization_Code != null) {
                 updclause.append(",ORGANIZATION_CODE = ? ");
                 updclauseLog.append(",ORGANIZATION_CODE = ");
         updclauseLog.append('\'');
        if (aDBObject.organization_Code.length() != 0){
           updclauseLog.append(fixDBString(aDBObject.organization_Code,false));
        }
         else {
           updclauseLog.append(' ');
         }
         updclauseLog.append('\'');
      }

      if (aDBObject.flags.get(3) && aDBObject.service_Skill_Id != null) {
                 updclause.append(",SERVICE_SKILL_ID = ? ");
                 updclauseLog.append(",SERVICE_SKILL_ID = ");
         updclauseLog.append('\'');
        if (aDBObject.service_Skill_Id.length() != 0){
           updclauseLog.append(fixDBString(aDBObject.service_Skill_Id,false));
        }
         else {
           updclauseLog.append(' ');
         }
         updclauseLog.append('\'');
      }

      updclause.append(",LOCKID = ? ");
      // The log shows the same lockid the binding step computes: newLockid when given, otherwise
      // getNextLockId of the current lockid.
      long  lockTmp = newLockid == null ? getNextLockId(aDBObject.lockid) : newLockid.longValue();
      updclauseLog.append(",LOCKID=").append(Long.toString(lockTmp));
      if (aDBObject.flags.get(6) && aDBObject.modifyts!=null) {
                 updclause.append(",MODIFYTS = ? ");
                 updclauseLog.append(",MODIFYTS = ");
                 updclauseLog.append(formatTimestamp(aDBObject.modifyts));
      }

      if (aDBObject.flags.get(8) && aDBObject.modifyuserid != null) {
                 updclause.append(",MODIFYUSERID = ? ");
                 updclauseLog.append(",MODIFYUSERID = ");
         updclauseLog.append('\'');
        if (aDBObject.modifyuserid.length() != 0){
           updclauseLog.append(fixDBString(aDBObject.modifyuserid,false));
        }
         else {
           updclauseLog.append(' ');
         }
         updclauseLog.append('\'');
      }

      if (aDBObject.flags.get(10) && aDBObject.modifyprogid != null) {
                 updclause.append(",MODIFYPROGID = ? ");
                 updclauseLog.append(",MODIFYPROGID = ");
         updclauseLog.append('\'');
        if (aDBObject.modifyprogid.length() != 0){
           updclauseLog.append(fixDBString(aDBObject.modifyprogid,false));
        }
         else {
           updclauseLog.append(' ');
         }
         updclauseLog.append('\'');
      }

  }


  /**
   * This entity has no hangoffs; only the in-progress flag is toggled.
   */
  protected void updateHangoffRecursive(YFCDBContext ctx, YFS_Item_Service_SkillBase obj)
       throws YFCDBException {
    if (obj == null || obj.updateHangoffInProgress) return;
    try {
      obj.updateHangoffInProgress = true;
    } finally {
      obj.updateHangoffInProgress = false;
    }
  }

  /**
   * Adds the entity to batch update.
   * This will execute the update on reaching the batch size.
   * @param ctx DB context
   * @param aDBObject entity to update
   * @throws YFCDBException
   */
  public void addToBatch(YFCDBContext ctx , YFS_Item_Service_SkillBase aDBObject) throws YFCDBException {
      // Scopes pool resolution to this table: a partition carrying the TableName fact is pushed
      // and then popped in finally, so the resolver is restored even if adding fails.
      String partitionId= ctx.getPoolResolver().pushPartition("addToBatch");
      try{
          ctx.getPoolResolver().addFact("TableName",getTableCode());
          internal_addToBatch(ctx,aDBObject);
      } finally {
          ctx.getPoolResolver().popPartition(partitionId);
      }
  }

  // Queues one keyed, lockid-checked update. Prepared statements are cached in the context's batch
  // map, first by table name and then by statement text, so entities with different changed-field
  // sets get separate statements; each cache entry tracks how many rows are pending.
  private void internal_addToBatch(YFCDBContext ctx , YFS_Item_Service_SkillBase aDBObject) throws YFCDBException{
      int counter = getBatchSize(ctx);
      int count = 0;
      aDBObject.setModifyprogid(ctx.getProgID());
      aDBObject.setModifyuserid(ctx.getUserID());
      aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
      // The modify fields are set before the text is built, so their values take part in the null
      // tests that decide the SET items.
      String updstmt = getPreparedStatement(ctx,aDBObject);
      PreparedStatement pstmt = null;
      Map batchUpdatemap = ctx.getMapForBatchUpdate();
      Map entityMap = (Map)batchUpdatemap.get(aDBObject.getTableName());
      if(YFCCommon.isVoid(entityMap))
          entityMap = new HashMap();
      
      BatchHelper helper = (BatchHelper)entityMap.get(updstmt);
      if(!YFCCommon.isVoid(helper)){
          count = helper.getCount();
          pstmt = helper.getPreparedStatement();
      }
      else
          helper = new BatchHelper();
      // A statement that has just been prepared starts its pending count at 0.
      if(YFCCommon.isVoid(pstmt)){
          try{
	          count = 0;
	          pstmt = prepareCall(ctx, updstmt);
          }catch (SQLException ex) {
	          YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
	          dbex.setSqlStatement(updstmt.toString());
	          throw (dbex);
          }
      }
      try{
          List clobList = null;
      List blobList = null;
	  // flagCount is the running parameter index. It must follow the same flag and null tests, in
	  // the same order, as getPreparedStatement, and the last two positions are the key and the
	  // old lockid for the WHERE clause.
	  int flagCount = 0;
	  
          if (aDBObject.flags.get(1) && aDBObject.item_Key != null) {
	                  flagCount++;
                  if (aDBObject.item_Key.length() != 0)
	                  setStringIntoPS(ctx, pstmt, flagCount, aDBObject.item_Key, false,true);
	          else
		          pstmt.setString(flagCount, " ");
          }

          if (aDBObject.flags.get(2) && aDBObject.organization_Code != null) {
	                  flagCount++;
                  if (aDBObject.organization_Code.length() != 0)
	                  setStringIntoPS(ctx, pstmt, flagCount, aDBObject.organization_Code, false,true);
	          else
		          pstmt.setString(flagCount, " ");
          }

          if (aDBObject.flags.get(3) && aDBObject.service_Skill_Id != null) {
	                  flagCount++;
                  if (aDBObject.service_Skill_Id.length() != 0)
	                  setStringIntoPS(ctx, pstmt, flagCount, aDBObject.service_Skill_Id, false,false);
	          else
		          pstmt.setString(flagCount, " ");
          }

          long  lock = getNextLockId(aDBObject.lockid);
	  flagCount++;
          // The new lockid is bound as text, like the WHERE lockid further down.
          pstmt.setString(flagCount, Long.toString(lock));
          aDBObject.fireLockIdChange(lock);

          if (aDBObject.flags.get(5) && aDBObject.createts!=null) {
	          flagCount ++;
                  pstmt.setTimestamp(flagCount, aDBObject.createts);
          }
          if (aDBObject.flags.get(6) && aDBObject.modifyts!=null) {
	          flagCount ++;
                  pstmt.setTimestamp(flagCount, aDBObject.modifyts);
          }

          if (aDBObject.flags.get(7) && aDBObject.createuserid != null) {
	                  flagCount++;
                  if (aDBObject.createuserid.length() != 0)
	                  setStringIntoPS(ctx, pstmt, flagCount, aDBObject.createuserid, false,false);
	          else
		          pstmt.setString(flagCount, " ");
          }
          if (aDBObject.flags.get(8) && aDBObject.modifyuserid != null) {
	                  flagCount++;
                  if (aDBObject.modifyuserid.length() != 0)
	                  setStringIntoPS(ctx, pstmt, flagCount, aDBObject.modifyuserid, false,false);
	          else
		          pstmt.setString(flagCount, " ");
          }

          if (aDBObject.flags.get(9) && aDBObject.createprogid != null) {
	                  flagCount++;
                  if (aDBObject.createprogid.length() != 0)
	                  setStringIntoPS(ctx, pstmt, flagCount, aDBObject.createprogid, false,false);
	          else
		          pstmt.setString(flagCount, " ");
          }
          if (aDBObject.flags.get(10) && aDBObject.modifyprogid != null) {
	                  flagCount++;
                  if (aDBObject.modifyprogid.length() != 0)
	                  setStringIntoPS(ctx, pstmt, flagCount, aDBObject.modifyprogid, false,false);
	          else
		          pstmt.setString(flagCount, " ");
          }

          flagCount++;
          setStringIntoPS(ctx, pstmt, flagCount, aDBObject.getPrimaryKey(), false,true);
          flagCount++;
          pstmt.setString(flagCount,String.valueOf(aDBObject.lockid));
          pstmt.addBatch();
          // The batch runs once the count reaches the configured size. Example: with a size of 50,
          // the 50th add executes and clears the batch and stores a count of 0, while rows 1 to 49
          // stay queued in the cached statement.
          if(counter == ++count){
              pstmt.executeBatch();
              count = 0;
              pstmt.clearBatch();
          }
          //puting the values in map.
          helper.setCount(count);
          // The helper and both maps are stored back on every call, so a newly created map or
          // helper becomes visible to the next add.
          helper.setPreparedStatement(pstmt);
          entityMap.put(updstmt,helper);
          batchUpdatemap.put(aDBObject.getTableName(),entityMap);
      }catch (SQLException ex) {
	      YFCDBException dbex = getYFCException(ctx, ex, ctx.getDBType(), getTableCode());
	      dbex.setSqlStatement(pstmt.toString());
	      throw (dbex);
      }
  }
   // Builds the batch update text for the entity's current flags. Unlike
   // getPreparedStatementForUpdate, it can also set the create columns and always checks LOCKID.
   // Example: with only flags 1 and 6 set, the text is update ... set ITEM_KEY = ? ,LOCKID = ?
   // ,MODIFYTS = ?  WHERE ITEM_SERVICE_SKILL_KEY= ? AND LOCKID= ?.
   private String getPreparedStatement(YFCDBContext ctx, YFS_Item_Service_SkillBase aDBObject)  {
      PreparedStatement pstmt = null;
      StringBuffer stmt = new StringBuffer();

      if (aDBObject.flags.get(1) && aDBObject.item_Key != null) {
         stmt.append(",ITEM_KEY = ? ");
      }

      if (aDBObject.flags.get(2) && aDBObject.organization_Code != null) {
         stmt.append(",ORGANIZATION_CODE = ? ");
      }

      if (aDBObject.flags.get(3) && aDBObject.service_Skill_Id != null) {
         stmt.append(",SERVICE_SKILL_ID = ? ");
      }

        stmt.append(",LOCKID = ? ");
      if (aDBObject.flags.get(5) && aDBObject.createts!=null) {
         stmt.append(",CREATETS = ? ");
      }

      if (aDBObject.flags.get(6) && aDBObject.modifyts!=null) {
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
      stmt.insert(0, "update " + getSQLComment() + " " + getTableName() + "  set ");
      stmt.append ( " WHERE ");
      stmt.append ( "ITEM_SERVICE_SKILL_KEY= ?");
      stmt.append ( " AND LOCKID= ?");
      return stmt.toString();
   }
}
