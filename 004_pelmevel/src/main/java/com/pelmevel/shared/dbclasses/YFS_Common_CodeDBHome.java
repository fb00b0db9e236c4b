/*
 * Maps YFS_COMMON_CODE rows to entities and performs the writes behind them. A singleton is
 * registered for the table, and its constructor loads the attribute map that assigns each column a
 * flag index. Insert flows entity.insert to insert here, then key generation, then
 * entity.insertNoKeyGen, then insertNoKeyGen here, which fills housekeeping fields and defaults
 * before executing. Update builds its SET clause from the entity's change bits and guards it with
 * an optimistic LOCKID check. Recursive update and delete walk the entity's attribute-list
 * children.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Common_Code_Attribute;
import com.pelmevel.yfc.date.YTimestamp;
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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Data-access home for the YFS_COMMON_CODE table. It maps result-set rows onto YFS_Common_Code entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YFS_Common_CodeDBHome extends YFCEntityDBHome<YFS_Common_Code, YFS_Common_CodeBase>{

	  /**
	   * Created before the static block below runs, so the registration there sees a built home,
	   * including its loaded attribute map.
	   */
	  protected static  YFS_Common_CodeDBHome _instance = new YFS_Common_CodeDBHome();
      public  static void setInstance(YFS_Common_CodeDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Common_CodeDBHome getInstance() {
          return _instance;
      }

	   static {
		   setBaseDBHomeInstance("YFS_COMMON_CODE",getInstance());
       }

    /**
     * Only one table type, MASTER, is supported.
     */
    private final static String[] supportedTableTypes= {
    "MASTER"};

    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Common_CodeDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Common_CodeDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Common_CodeDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Common_CodeDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Common_CodeDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Common_CodeDBHome.AFTER_DB_DELETE";
    public static final String DEFAULT_ORDER_BY = null;

	protected YFS_Common_CodeDBHome(){
		  // The serialized attribute map is read from a resource beside this class.
		  loadAttributes(YFS_Common_CodeDBHome.class.getResourceAsStream("YFS_Common_CodeAttributeMap.ser"));
	}

  public String getTableCode() {
		return "YFS_COMMON_CODE";
   }

  public String getTableName() {
	  return "YFS_COMMON_CODE";
  }

  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     public String[] getPrimaryKeyAttrNames() {
          String [] keyList=new String[1];
		  keyList[0]="CommonCodeKey";
		  return keyList;
     }

	/**
	 * One alternate key made of four columns; selectWithKey below handles the case where
	 * DocumentType is missing from it.
	 */
	protected String[][] getAlternateKeyColumns() {
		return new String[][] { { "ORGANIZATION_CODE", "CODE_TYPE", "CODE_VALUE", "DOCUMENT_TYPE" } };
	}

	/**
	 * As the keys name it; a code of no document type, stored with a blank one, is named by its
	 * organization, code type and value without a DocumentType.
	 */
	public YFS_Common_Code selectWithKey(YFCDBContext ctx, YFCElement element) {
		// For example, with OrganizationCode ORG1, CodeType T, CodeValue V and no DocumentType,
		// the primary lookup finds nothing, and the query below matches DOCUMENT_TYPE equal to a
		// single space. If any of the other three attributes is void, the null result is returned
		// unchanged.
		YFS_Common_Code code = super.selectWithKey(ctx, element);
		if (code != null || !isVoid(element.getAttribute("DocumentType")) || isVoid(element.getAttribute("OrganizationCode"))
				|| isVoid(element.getAttribute("CodeType")) || isVoid(element.getAttribute("CodeValue"))) {
			return code;
		}
		PLTQueryBuilder qb = new PLTQueryBuilder(true);
		qb.appendString("ORGANIZATION_CODE", "=", element.getAttribute("OrganizationCode")).appendAND();
		qb.appendString("CODE_TYPE", "=", element.getAttribute("CodeType")).appendAND();
		qb.appendString("CODE_VALUE", "=", element.getAttribute("CodeValue")).appendAND();
		return selectWithWhere(ctx, qb.appendString("DOCUMENT_TYPE", "=", " "));
	}

          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "Common_Code";
		}

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YFS_Common_Code.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "CommonCode";
		 }

            public String getListXMLName( ) {
                return "CommonCodeList";
	        }

          public boolean isHistory( ) {
               return false;
		   }

    /**
     * The counter is checked before rs.next, so aMaxRows 0 fetches nothing, and with aMaxRows 2
     * the cursor moves exactly twice. A false from add stops the loop only after one more rs.next.
     * Column names are read from the metadata once, on the first row.
     */
    public void getListFromRS(YFCDBContext ctx,ResultSet rs,List objectlist,int aMaxRows) throws SQLException {
              int rnum=0;
              List columnNames=null;
              boolean keepGoing = true;
              while(rnum++ < aMaxRows && rs.next() && keepGoing) {
			  if(columnNames==null){
                columnNames=getColumns(rs.getMetaData());
	          }
		  keepGoing = objectlist.add(getObjectFromRS(ctx,rs,columnNames));
	    }
     }

    /**
     * The forUpdate argument does not change the mapping.
     */
    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		YFCEntity retVal= (YFS_Common_Code)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    /**
     * The entity is marked as existing and the auditor is attached before fields are filled;
     * fields are assigned directly rather than through setters, so no change events fire and no
     * change bits are set.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  YFS_Common_CodeBase retVal = (YFS_Common_CodeBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_Common_Code)retVal;
    }

    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YFS_Common_CodeBase retVal = (YFS_Common_CodeBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_Common_Code)retVal;
    }

    /**
     * Reads column names on each call; the overload taking a name list lets getListFromRS compute
     * them once for all rows.
     */
    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YFS_Common_CodeBase retVal=(YFS_Common_CodeBase)o;
		// JDBC columns are 1-based while the name list is 0-based. Columns with no attribute are
		// skipped.
		for (int i=1;i<=colNames.size();i++){
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			if (attr == null) {
				continue;
			}
			// String columns are trimmed, so a blank stored as a single space reads back as an
			// empty string. Only a matched case marks the field loaded; the default case skips
			// setting the bit.
			switch (attr.getFlagIndex()) {
				case 0: retVal.common_Code_Key = trim(rs.getString(i)); break;
				case 1: retVal.code_Value = trim(rs.getString(i)); break;
				case 2: retVal.code_Long_Description = trim(rs.getString(i)); break;
				case 3: retVal.code_Short_Description = trim(rs.getString(i)); break;
				case 4: retVal.code_Type = trim(rs.getString(i)); break;
				case 5: retVal.document_Type = trim(rs.getString(i)); break;
				case 6: retVal.organization_Code = trim(rs.getString(i)); break;
				case 7: retVal.system_Defined_Code = trim(rs.getString(i)); break;
				case 15: retVal.code_Name = trim(rs.getString(i)); break;
				case 8: retVal.lockid  = rs.getLong(i); break;
				case 9: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 10: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 11: retVal.createuserid = trim(rs.getString(i)); break;
				case 12: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 13: retVal.createprogid = trim(rs.getString(i)); break;
				case 14: retVal.modifyprogid = trim(rs.getString(i)); break;
				default: continue;
			}
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

/**
 * Names are upper-cased and interned; a null column name stays null in the list.
 */
public List getColumns(ResultSetMetaData rsmd) throws SQLException {
		List l = new ArrayList();
		String colName = null;
		for(int i=1,colCount=rsmd.getColumnCount();i<=colCount;i++) {
			colName = rsmd.getColumnName(i);
			colName = (colName==null)?null:colName.toUpperCase().intern();
			l.add(colName);
		}
		return l;
     }

       /**
        * Renders the parameterised clause as readable text.
        */
       public String getWhereClause(YFCElement element,String tableCode) {
		return getWhereClausePS(element,tableCode).getReadableWhereClause(true);
      }

	public String getIntersectingClause(YFCElement element, String tableCode) {
		return getIntersectingClausePS(element,tableCode).getReadableWhereClause(true);
	  }

	/**
	 * The table has no extended columns, so this always returns "".
	 */
	public String getExtendedWhereClause(YFCElement element,String tableCode) {
		return "";
      }

	public String getExtendedIntersectingClause(YFCElement element, String tableCode) {
		return "";
	  }

    /**
     * Conditions from the element are joined with AND. An Intersect child contributes its own OR
     * group, and the advanced clause is added after that. The result is wrapped in parentheses, or
     * left empty if nothing was added.
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() )
			{
				// notFirst prevents a leading AND when the element itself yielded no condition.
				if (notFirst) {
					pltQueryBuilder.appendAND();
				}
				pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
			}
		}
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	/**
	 * Uses the same per-column conditions joined with OR, wrapped in parentheses only when
	 * something was added.
	 */
	public PLTQueryBuilder getIntersectingClausePS(YFCElement element, String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		addWhereClausePS(element, tableCode, pltQueryBuilder, "OR");
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
	  }

	/**
	 * Each column is tried in turn, threading notFirst so the joining word appears only between
	 * conditions; the two timestamp columns use the date variant.
	 */
	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		boolean notFirst = false;
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Common_Code_Key","CommonCodeKey",element,andOr,"COMMON_CODE_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Code_Value","CodeValue",element,andOr,"CODE_VALUE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Code_Long_Description","CodeLongDescription",element,andOr,"CODE_LONG_DESCRIPTION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Code_Short_Description","CodeShortDescription",element,andOr,"CODE_SHORT_DESCRIPTION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Code_Type","CodeType",element,andOr,"CODE_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Document_Type","DocumentType",element,andOr,"DOCUMENT_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Organization_Code","OrganizationCode",element,andOr,"ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"System_Defined_Code","SystemDefinedCode",element,andOr,"SYSTEM_DEFINED_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Code_Name","CodeName",element,andOr,"CODE_NAME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Lockid","Lockid",element,andOr,"LOCKID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Createts",element,andOr,"CREATETS",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"Modifyts",element,andOr,"MODIFYTS",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Createuserid","Createuserid",element,andOr,"CREATEUSERID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Modifyuserid","Modifyuserid",element,andOr,"MODIFYUSERID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Createprogid","Createprogid",element,andOr,"CREATEPROGID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Modifyprogid","Modifyprogid",element,andOr,"MODIFYPROGID",false,"null",false,notFirst,false,null,false,false);
		return notFirst;
	}

	/**
	 * The table has no extended columns, so this returns an empty builder.
	 */
	public PLTQueryBuilder getExtendedWhereClausePS(YFCElement element,String tableCode) {
		return new PLTQueryBuilder(this,false);
      }

	public PLTQueryBuilder getExtendedIntersectingClausePS(YFCElement element, String tableCode) {
		return new PLTQueryBuilder(this,false);
	  }

	  /**
	   * useQryBldr chooses between a parameterised builder and a readable string. Both
	   * getTableName and getTableCode return YFS_COMMON_CODE, so the node's table text becomes
	   * YFS_COMMON_CODE  YFS_COMMON_CODE, a table followed by its alias.
	   */
	  protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=null;
		if(useQryBldr) {
             PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(false);
	     pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));
		 retVal=new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(),pltQueryBuilder,null);
             }
	   else {
               StringBuffer sWhereClause=new StringBuffer(getWhereClause(element));
		 retVal=new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(),sWhereClause.toString(),null);
     	  }
		 retVal.setContext(ctx);
         retVal.setTableName(getTableName());
         return retVal;
        }

        public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
          return retVal;
        }

	 /**
	  * The public overloads never lock the row, since forUpd and wait are passed as false.
	  */
	 public YFS_Common_Code selectWithPK(YFCDBContext ctx,String common_Code_Key) throws YFCDBException {
         return selectWithPK(ctx,common_Code_Key,false,false,(java.util.Set)null);
     }

	  public YFS_Common_Code selectWithPK(YFCDBContext ctx,String common_Code_Key,java.util.Set columns) throws YFCDBException {
         return selectWithPK(ctx,common_Code_Key,false,false,columns);
     }

	/**
	 * This selects by the primary key. forUpd adds a row lock, and wait chooses whether to block on
	 * it.
	 */
	private YFS_Common_Code selectWithPK(YFCDBContext ctx ,String common_Code_Key ,boolean forUpd ,boolean wait ,java.util.Set columns) throws YFCDBException {
		// Builds " WHERE (YFS_COMMON_CODE.COMMON_CODE_KEY = ?)" and binds the key through
		// fixKeyAttribute.
		StringBuffer sbuf=new StringBuffer();
		Object arr[]=new Object[1];
		sbuf.append(" WHERE (");
		sbuf.append(getTableCode()).append(".COMMON_CODE_KEY").append(" = ?");
		arr[0]=new YFCAttrType("CommonCodeKey",fixKeyAttribute(common_Code_Key),"String");
		 sbuf.append(")");
           String whereClause=sbuf.toString();
               return (YFS_Common_Code)selectEntityWithWhereClausePS(ctx,whereClause,forUpd,wait,columns,arr);
	}

	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 insert(ctx,(YFS_Common_CodeBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YFS_Common_CodeBase aDBObject) throws  YFCDBException {
		processKeyForInsert(ctx, aDBObject);
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		// Goes through the entity, so the data-security extension runs before control returns to
		// insertNoKeyGen here.
		aDBObject.insertNoKeyGen();
	}

	/**
	 * Only a void key triggers generation and stamps both timestamps from the database date; with
	 * a caller-given key the timestamps stay as they are, and setDBDates later fills any that are
	 * null.
	 */
	private void processKeyForInsert(YFCDBContext ctx,YFS_Common_CodeBase aDBObject) {
		if (isVoid(aDBObject.getCommon_Code_Key())) {
			aDBObject.setCommon_Code_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Every null String becomes a single space and null timestamps take the database date; lockid
	 * is left as it is. This runs after the housekeeping step, so user and program ids are already
	 * filled.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_Common_CodeBase obj) {
		if (obj.common_Code_Key==null) obj.common_Code_Key=" ";
		if (obj.code_Value==null) obj.code_Value=" ";
		if (obj.code_Long_Description==null) obj.code_Long_Description=" ";
		if (obj.code_Short_Description==null) obj.code_Short_Description=" ";
		if (obj.code_Type==null) obj.code_Type=" ";
		if (obj.document_Type==null) obj.document_Type=" ";
		if (obj.organization_Code==null) obj.organization_Code=" ";
		if (obj.system_Defined_Code==null) obj.system_Defined_Code=" ";
		if (obj.code_Name==null) obj.code_Name=" ";
		if (obj.createts==null)
			obj.createts=YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		if (obj.modifyts==null)
			obj.modifyts=YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		if (obj.createuserid==null) obj.createuserid=" ";
		if (obj.modifyuserid==null) obj.modifyuserid=" ";
		if (obj.createprogid==null) obj.createprogid=" ";
		if (obj.modifyprogid==null) obj.modifyprogid=" ";
	}

	public void insertNoKeyGen(YFCDBContext ctx,YFS_Common_CodeBase aDBObject) throws  YFCDBException {
		// Rejected with YCP0440 when suppressHistory reports that insert is suppressed for this
		// context.
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			// Housekeeping and defaults are filled before the before-insert extension, so that
			// extension sees the final values.
			preInsert(ctx,aDBObject);
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Common_CodeDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_Common_CodeDBHome.insert");
		// The log text is built before execution; if it is null, it is rebuilt when an
		// SQLException occurs so the thrown exception carries it.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		int euRetVal = pstmt.executeUpdate();
		// Any count other than one row raises YFC0011 with the statement attached.
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		resetFlagsPostInsert(aDBObject);
		// Clearing the change bits after success means a following update writes only later
		// changes.
		aDBObject.setFlags(false);
                postInsert(ctx,aDBObject);
		}
		catch (SQLException ex) {
			        YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
				if (sqlLog==null) {
					sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
				}
				dbex.setSqlStatement(sqlLog);
		                throw dbex;
		}
		finally {
			// The timer ends and the statement closes on every path, including failures.
			endTimer("YFS_Common_CodeDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			// Reached only after a successful insert, since every failure throws before this
			// point.
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Common_CodeDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YFS_Common_CodeBase aDBObject) {
		// Yields sixteen values in the same order as the sixteen columns and placeholders of the
		// insert statement; changing one list means changing the other.
		List values = new ArrayList();
		values.add(fixDBStringForPS(aDBObject.common_Code_Key, false));
		values.add(fixDBStringForPS(aDBObject.code_Value, false));
		values.add(fixDBStringForPS(aDBObject.code_Long_Description, false));
		values.add(fixDBStringForPS(aDBObject.code_Short_Description, false));
		values.add(fixDBStringForPS(aDBObject.code_Type, false));
		values.add(fixDBStringForPS(aDBObject.document_Type, false));
		values.add(fixDBStringForPS(aDBObject.organization_Code, false));
		values.add(fixDBStringForPS(aDBObject.system_Defined_Code, false));
		values.add(fixDBStringForPS(aDBObject.code_Name, false));
		values.add(Long.valueOf(aDBObject.lockid));
		values.add(toDBTimestamp(aDBObject.createts));
		values.add(toDBTimestamp(aDBObject.modifyts));
		values.add(fixDBStringForPS(aDBObject.createuserid, false));
		values.add(fixDBStringForPS(aDBObject.modifyuserid, false));
		values.add(fixDBStringForPS(aDBObject.createprogid, false));
		values.add(fixDBStringForPS(aDBObject.modifyprogid, false));
		return values;
	}

	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(COMMON_CODE_KEY,CODE_VALUE,CODE_LONG_DESCRIPTION,CODE_SHORT_DESCRIPTION,CODE_TYPE,DOCUMENT_TYPE,ORGANIZATION_CODE,SYSTEM_DEFINED_CODE,CODE_NAME,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YFS_Common_CodeBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			// Strings and dates are quoted and other values are printed raw; for example, key K1
			// and lockid 0 appear as 'K1' and 0.
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	protected String getInsertPreparedStatementString() {
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(COMMON_CODE_KEY,CODE_VALUE,CODE_LONG_DESCRIPTION,CODE_SHORT_DESCRIPTION,CODE_TYPE,DOCUMENT_TYPE,ORGANIZATION_CODE,SYSTEM_DEFINED_CODE,CODE_NAME,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    /**
     * User and program ids are replaced with the context's values unless the field was explicitly
     * changed and is non-void. For example, after setCreateuserid("u1") flag 11 is set and u1 is
     * kept; if it was never set, ctx.getUserID() is used. lockid always restarts at 0.
     */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_Common_CodeBase aDBObject) {
		   setDBDates(ctx, aDBObject);
               if(!aDBObject.flags.get(12) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(11) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(14) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		   }
               if(!aDBObject.flags.get(13) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		   }
		   aDBObject.setLockid(0);
	}
    private void preInsert(YFCDBContext ctx, YFS_Common_CodeBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    /**
     * Prepares the key, housekeeping fields and defaults exactly as a single insert does, without
     * invoking any extension point.
     */
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YFS_Common_CodeBase aDBObject = (YFS_Common_CodeBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		setObjectsIntoPS(null, pstmt, getInsertValues((YFS_Common_CodeBase) entity));
    }

       	/**
       	 * Uses the setters, so filled timestamps also set their change bits.
       	 */
       	protected void setDBDates(YFCDBContext ctx, YFS_Common_CodeBase obj) {
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        public void updateRecursive(YFCDBContext ctx, YFS_Common_CodeBase obj) throws  YFCDBException {
		// A re-entrant call for the same object returns immediately while a pass is running.
		if (obj.updateInProgress) {
			return;
		}
                try {
                        obj.updateInProgress = true;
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
			// Reads the field, not the getter, so a list that was never loaded is skipped instead
			// of being queried. Each child receives the parent key after the parent insert, so a
			// key generated there reaches the children.
			if(obj.Common_Code_AttributeList != null)
			{
				Iterator i = obj.Common_Code_AttributeList.iterator();
				while(i.hasNext()) {
					YFS_Common_Code_Attribute cobj = (YFS_Common_Code_Attribute) i.next();
					cobj.setCommon_Code_Key(obj.getCommon_Code_Key());
					cobj.updateRecursive();
				}
			}
                }
		finally {
			// The guard is reset even when the insert, update or a child fails.
			obj.updateInProgress = false;
		}
	}

    public void update(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 update(ctx,(YFS_Common_CodeBase) aDBObject);
      }

    public void update(YFCDBContext ctx,YFS_Common_CodeBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		update(ctx,aDBObject,null);
    }

      /**
       * A null newLockid means getNextLockId computes the next value from the current one. When
       * nothing has changed, neither SQL nor extension points run.
       */
      final void update(YFCDBContext ctx,YFS_Common_CodeBase aDBObject,Long newLockid) throws  YFCDBException {
		if (suppressHistory(ctx, "update"))
		{
			throw new YFCException("YCP0441");
		}
		if (aDBObject!=null && aDBObject.hasChanged()) {
	    // These setters set bits 14, 12 and 10, so the modify columns are always part of the SET
	    // clause.
	    aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			if(!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Common_CodeDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// A lockid of -1 drops the optimistic check from the WHERE clause.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// Each changed, non-null column adds ",COL = ? " with its value; LOCKID is always
			// included. The key and the create columns are never updated. With only CodeValue
			// changed, the SET part becomes CODE_VALUE, LOCKID, MODIFYTS, MODIFYUSERID and
			// MODIFYPROGID.
			if(aDBObject.flags.get(1) && aDBObject.code_Value!=null) {
				updclause.append(",CODE_VALUE = ? "); values.add(fixDBStringForPS(aDBObject.code_Value,false));
			}
			if(aDBObject.flags.get(2) && aDBObject.code_Long_Description!=null) {
				updclause.append(",CODE_LONG_DESCRIPTION = ? "); values.add(fixDBStringForPS(aDBObject.code_Long_Description,false));
			}
			if(aDBObject.flags.get(3) && aDBObject.code_Short_Description!=null) {
				updclause.append(",CODE_SHORT_DESCRIPTION = ? "); values.add(fixDBStringForPS(aDBObject.code_Short_Description,false));
			}
			if(aDBObject.flags.get(4) && aDBObject.code_Type!=null) {
				updclause.append(",CODE_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.code_Type,false));
			}
			if(aDBObject.flags.get(5) && aDBObject.document_Type!=null) {
				updclause.append(",DOCUMENT_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.document_Type,false));
			}
			if(aDBObject.flags.get(6) && aDBObject.organization_Code!=null) {
				updclause.append(",ORGANIZATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.organization_Code,false));
			}
			if(aDBObject.flags.get(7) && aDBObject.system_Defined_Code!=null) {
				updclause.append(",SYSTEM_DEFINED_CODE = ? "); values.add(fixDBStringForPS(aDBObject.system_Defined_Code,false));
			}
			if(aDBObject.flags.get(15) && aDBObject.code_Name!=null) {
				updclause.append(",CODE_NAME = ? "); values.add(fixDBStringForPS(aDBObject.code_Name,false));
			}
			updclause.append(",LOCKID = ? "); values.add(Long.valueOf(lock));
			if(aDBObject.flags.get(10) && aDBObject.modifyts!=null) {
				updclause.append(",MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(12) && aDBObject.modifyuserid!=null) {
				updclause.append(",MODIFYUSERID = ? "); values.add(fixDBStringForPS(aDBObject.modifyuserid,false));
			}
			if(aDBObject.flags.get(14) && aDBObject.modifyprogid!=null) {
				updclause.append(",MODIFYPROGID = ? "); values.add(fixDBStringForPS(aDBObject.modifyprogid,false));
			}
		// Drops the leading comma of the first assignment.
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		updclause.append("COMMON_CODE_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YFS_Common_CodeDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// The WHERE parameters follow the SET values: first the old lockid when checked, then
			// the key.
			int paramIndex = values.size() + 1;
			// The event fires before execution, with the old lockid as the old value and the new
			// lock as the new value.
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.common_Code_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Zero rows, caused by a changed LOCKID or a missing key, raises YFC0009.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			// Change bits are cleared and lockid advanced only after success; on failure the
			// entity keeps its bits and its old lockid.
			aDBObject.setFlags(false);
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YFS_Common_CodeDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Common_CodeDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YFS_Common_CodeBase) aDBObject);
	}

    public void delete(YFCDBContext ctx,YFS_Common_CodeBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
    }

	public void delete(YFCDBContext ctx,YFS_Common_CodeBase aDBObject,boolean bDeleteHangoff) {
		// The statement prefix is built before the suppressHistory check, which throws YCP0442.
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Common_CodeDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		// The same optimistic lock as update applies; the delete must remove exactly one row or
		// YFC0010 is raised.
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("COMMON_CODE_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YFS_Common_CodeDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			int parameterIndex = 1;
			if (lockidCheck) {
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.common_Code_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0010");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + deleteStmt.toString() + "]");
					throw yex;
			}
		}
		catch (SQLException ex) {
		                YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(), getTableCode());
		                dbex.setSqlStatement(deleteStmt.toString());
		                throw dbex;
		}
		finally {
			endTimer("YFS_Common_CodeDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Common_CodeDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	/**
	 * The builder is cloned before the data-security extension sees it, so the caller's builder is
	 * not changed. When it is null or void, the statement has no WHERE clause. Returns the
	 * affected row count, with no row-count check and no DB extension points.
	 */
	public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {
		if(pltQryBuilder != null)
			pltQryBuilder = pltQryBuilder.clone();
		if(!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
		}
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName());
		deleteStmt.append(" ");
		if (!YFCCommon.isVoid(pltQryBuilder)) {
			deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
		}
		if (suppressHistory(ctx, "deleteWithWhere"))
		{
			throw new YFCException("YCP0442");
		}
		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try  {
			startTimer("YFS_Common_CodeDBHome.delete");
			sqlLog(deleteStmt);
			pstmt=prepareCall(ctx,deleteStmt.toString());
			if (!YFCCommon.isVoid(pltQryBuilder)) {
				super.setObjectsIntoPS(ctx,pstmt,pltQryBuilder.getColumnValues());
			}
			euRetVal = pstmt.executeUpdate();
		}
		catch (SQLException ex) {
				YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(), getTableCode());
				dbex.setSqlStatement(deleteStmt.toString());
				throw dbex;
		}
		finally {
			endTimer("YFS_Common_CodeDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

    public void deleteRecursive(YFCDBContext ctx,YFS_Common_CodeBase obj) throws  YFCDBException {
		// Uses the getter, so the children are read from the database if not yet loaded. They are
		// deleted before the parent, and each inherits the parent's validate-cascade setting.
		Iterator iCommon_Code_Attribute = obj.getCommon_Code_AttributeList().iterator();
		while (iCommon_Code_Attribute.hasNext()) {
			YFS_Common_Code_Attribute cobj = (YFS_Common_Code_Attribute) iCommon_Code_Attribute.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				// A child that is already gone fails with YFC0010, which is ignored; any other
				// error stops the delete.
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
			     if (obj.getDBContext()==null) {
					obj.setDBContext(ctx);
			     }
        		 obj.delete();
        }

	public void resetCache(YFCDBContext ctx) {
	}

	/**
	 * A null column value stays null; anything else loses leading and trailing whitespace.
	 */
	private static String trim(String s) {
		return s == null ? null : s.trim();
	}

	/**
	 * A void date is written as the null-timestamp value instead of SQL NULL.
	 */
	private static java.sql.Timestamp toDBTimestamp(java.util.Date d) {
		return new java.sql.Timestamp((YFCCommon.isVoid(d) ? YTimestamp.getNullTimestamp() : d).getTime());
	}
}
