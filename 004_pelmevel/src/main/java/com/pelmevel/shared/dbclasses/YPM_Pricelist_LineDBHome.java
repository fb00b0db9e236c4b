/*
 * Maps rows of the YPM_PRICELIST_LINE table to pricelist line entities and writes them back
 * through prepared SQL, working as a single shared home instance. Reads look up each column's
 * attribute, copy the value into the matching entity field and mark that field as loaded. Filters
 * are built from the attributes of an XML element, joined with AND, plus an OR group taken from an
 * optional Intersect child. Inserts run in a fixed order: key and timestamps first, then
 * housekeeping fields and blank defaults, then the SQL. Updates and deletes match on the key and,
 * unless the entity's lock id is -1, also on LOCKID. Every successful write must touch exactly one
 * row and is followed by the after-extension point.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YPM_Pricelist_Header;
import com.pelmevel.shared.dbi.YPM_Pricelist_Line;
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

/**
 * Data-access home for the YPM_PRICELIST_LINE table. It maps result-set rows onto YPM_Pricelist_Line entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YPM_Pricelist_LineDBHome extends YFCEntityDBHome<YPM_Pricelist_Line, YPM_Pricelist_LineBase>{

	  /**
	   * The shared instance. setInstance can replace it, but the static block below registers only
	   * the instance present when the class initialises, so a later replacement is not registered
	   * by this class.
	   */
	  protected static  YPM_Pricelist_LineDBHome _instance = new YPM_Pricelist_LineDBHome();
      public  static void setInstance(YPM_Pricelist_LineDBHome val) {
           _instance=val;
   	    }
	  public static YPM_Pricelist_LineDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Registers this home under its table code when the class loads. getInstance is already
		   // valid here because the field initialiser above runs first.
		   setBaseDBHomeInstance("YPM_PRICELIST_LINE",getInstance());
       }

    private final static String[] supportedTableTypes= {
    "MASTER"};

    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YPM_Pricelist_LineDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YPM_Pricelist_LineDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YPM_Pricelist_LineDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YPM_Pricelist_LineDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YPM_Pricelist_LineDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YPM_Pricelist_LineDBHome.AFTER_DB_DELETE";
    public static final String DEFAULT_ORDER_BY = null;

	protected YPM_Pricelist_LineDBHome(){
		  // Reads the attribute metadata from a serialized resource that sits beside this class on
		  // the classpath.
		  loadAttributes(YPM_Pricelist_LineDBHome.class.getResourceAsStream("YPM_Pricelist_LineAttributeMap.ser"));
	}

  public String getTableCode() {
		return "YPM_PRICELIST_LINE";
   }

  public String getTableName() {
	  return "YPM_PRICELIST_LINE";
  }

  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     /**
      * Builds a new one-element array on each call, so a caller that changes the result does not
      * affect later callers.
      */
     public String[] getPrimaryKeyAttrNames() {
          String [] keyList=new String[1];
		  keyList[0]="PricelistLineKey";
		  return keyList;
     }

          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "Pricelist_Line";
		}

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YPM_Pricelist_Line.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "PricelistLine";
		 }

            public String getListXMLName( ) {
                return "PricelistLineList";
	        }

          public boolean isHistory( ) {
               return false;
		   }

    /**
     * Reads at most aMaxRows rows. rnum++ < aMaxRows is tested before rs.next(), so once the limit
     * is reached the cursor does not move again. For example, with aMaxRows 2 and five rows: the
     * test 0<2 reads row 1, 1<2 reads row 2, and 2<2 stops. An aMaxRows of 0 reads nothing. Column
     * names are taken from the metadata once, on the first row, and reused for every later row.
     * The loop also stops after a row when objectlist.add returns false.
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
     * The forUpdate flag is not read, so the row is mapped exactly as the two-argument form maps
     * it.
     */
    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		YFCEntity retVal= (YPM_Pricelist_Line)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    /**
     * Marks the entity as not new, so a later updateRecursive sends it to update instead of
     * insert. When the context has an auditor, it is attached before any field is filled.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  YPM_Pricelist_LineBase retVal = (YPM_Pricelist_LineBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YPM_Pricelist_Line)retVal;
    }

    /**
     * Does the same as the two-argument form, but takes a column list computed earlier, so
     * getListFromRS does not read the metadata again for each row.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YPM_Pricelist_LineBase retVal = (YPM_Pricelist_LineBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YPM_Pricelist_Line)retVal;
    }

    /**
     * Reads the column names from the metadata on every call; callers that map many rows should
     * use the overload that takes a list.
     */
    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    /**
     * JDBC columns are numbered from 1 and colNames from 0, hence get(i-1). Columns with no
     * attribute are skipped. The switch goes by the attribute's flag index. Any index without a
     * case, such as 10 or 16, reaches default, which continues before the loaded flag is set, so
     * that attribute stays marked as not loaded.
     */
    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YPM_Pricelist_LineBase retVal=(YPM_Pricelist_LineBase)o;
		for (int i=1;i<=colNames.size();i++){
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			if (attr == null) {
				continue;
			}
			switch (attr.getFlagIndex()) {
				// Trimming removes the blank padding of fixed-width columns; a null column stays
				// null.
				case 0: retVal.pricelist_Line_Key = trim(rs.getString(i)); break;
				// getDouble returns 0 for SQL NULL. The wasNull check turns that back into null,
				// so a stored 0 and a missing value stay distinct.
				case 1: retVal.from_Quantity  = rs.getDouble(i); if (rs.wasNull()) retVal.from_Quantity = null; break;
				case 2: retVal.to_Quantity  = rs.getDouble(i); if (rs.wasNull()) retVal.to_Quantity = null; break;
				case 3: retVal.list_Price  = rs.getDouble(i); break;
				case 4: retVal.absolute_Adjustment  = rs.getDouble(i); if (rs.wasNull()) retVal.absolute_Adjustment = null; break;
				case 5: retVal.percent_Adjustment  = rs.getDouble(i); if (rs.wasNull()) retVal.percent_Adjustment = null; break;
				case 6: retVal.start_Date_Active = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 7: retVal.end_Date_Active = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 8: retVal.pricelist_Header_Key = trim(rs.getString(i)); break;
				case 9: retVal.item_ID = trim(rs.getString(i)); break;
				case 11: retVal.price_Type_Name = trim(rs.getString(i)); break;
				case 12: retVal.pricing_Status = trim(rs.getString(i)); break;
				case 13: retVal.seller_Organization_Code = trim(rs.getString(i)); break;
				case 14: retVal.mass_Audit_ID = trim(rs.getString(i)); break;
				case 15: retVal.uom = trim(rs.getString(i)); break;
				case 17: retVal.lockid  = rs.getLong(i); break;
				case 18: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 19: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 20: retVal.createuserid = trim(rs.getString(i)); break;
				case 21: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 22: retVal.createprogid = trim(rs.getString(i)); break;
				case 23: retVal.modifyprogid = trim(rs.getString(i)); break;
				default: continue;
			}
			// Reached only through a break, so a bit is set just for attributes whose value was
			// actually assigned.
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

/**
 * Upper-cases each column name so it matches regardless of the case the driver reports. A null
 * name keeps its slot, so list position i-1 still matches JDBC column i.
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
        * Turns the parameterised builder into readable where-clause text.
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
     * Joins the element's attribute conditions with AND. When an Intersect child adds anything,
     * its OR group is appended, followed by the advanced clause, and the whole result is wrapped
     * in parentheses. For example, two matched attributes plus an Intersect with two matched
     * attributes give ( c1 AND c2 AND ( c3 OR c4 ) ).
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() )
			{
				// notFirst reports whether a condition was already written, so AND goes only
				// between conditions and never at the start.
				if (notFirst) {
					pltQueryBuilder.appendAND();
				}
				pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
			}
		}
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  // Wraps only when something was added, so an element with no usable filters yields an
		  // empty builder rather than "()".
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	/**
	 * Checks the same attributes as getWhereClausePS but joins them with OR. getWhereClausePS uses
	 * this for the Intersect child.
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
	 * notFirst is passed through every call, so each helper knows whether it must write andOr
	 * before its condition. The order of the calls fixes the order of the conditions and of their
	 * bound values. Two XML names differ from their columns: PricelistHeaderKey filters
	 * PRICELIST_HDR_KEY, and UnitOfMeasure filters UOM.
	 */
	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		boolean notFirst = false;
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Pricelist_Line_Key","PricelistLineKey",element,andOr,"PRICELIST_LINE_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"From_Quantity","FromQuantity",element,andOr,"FROM_QUANTITY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"To_Quantity","ToQuantity",element,andOr,"TO_QUANTITY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"List_Price","ListPrice",element,andOr,"LIST_PRICE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Absolute_Adjustment","AbsoluteAdjustment",element,andOr,"ABSOLUTE_ADJUSTMENT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Percent_Adjustment","PercentAdjustment",element,andOr,"PERCENT_ADJUSTMENT",false,"null",false,notFirst,false,null,false,false);
		// Date and timestamp attributes go through a separate helper from the string and numeric
		// ones.
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"StartDateActive",element,andOr,"START_DATE_ACTIVE",false,false,notFirst);
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"EndDateActive",element,andOr,"END_DATE_ACTIVE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Pricelist_Header_Key","PricelistHeaderKey",element,andOr,"PRICELIST_HDR_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Item_ID","ItemID",element,andOr,"ITEM_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Price_Type_Name","PriceTypeName",element,andOr,"PRICE_TYPE_NAME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Pricing_Status","PricingStatus",element,andOr,"PRICING_STATUS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Seller_Organization_Code","SellerOrganizationCode",element,andOr,"SELLER_ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Mass_Audit_ID","MassAuditID",element,andOr,"MASS_AUDIT_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Uom","UnitOfMeasure",element,andOr,"UOM",false,"null",false,notFirst,false,null,false,false);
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
	   * useQryBldr chooses between a parameterised builder and literal where-clause text. Either
	   * way the node is named by table name and table code, and it carries the context and table
	   * name.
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

        /**
         * Only the main-table node is returned; no joined nodes are added.
         */
        public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
          return retVal;
        }

	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 insert(ctx,(YPM_Pricelist_LineBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YPM_Pricelist_LineBase aDBObject) throws  YFCDBException {
		processKeyForInsert(ctx, aDBObject);
		// An entity that already has a context keeps it; ctx only fills in a missing one.
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		aDBObject.insertNoKeyGen();
	}

	/**
	 * A key is generated only when the current key is void, and the timestamps are stamped only in
	 * that same case. An entity that arrives with its own key keeps its timestamps until
	 * setDBDates fills in any that are null.
	 */
	private void processKeyForInsert(YFCDBContext ctx,YPM_Pricelist_LineBase aDBObject) {
		if (isVoid(aDBObject.getPricelist_Line_Key())) {
			aDBObject.setPricelist_Line_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Replaces null strings with a single space and null timestamps with the database date.
	 * price_Type_Name and the numeric fields are left as they are.
	 */
	protected void setDefaults(YFCDBContext ctx, YPM_Pricelist_LineBase obj) {
		if (obj.pricelist_Line_Key==null) obj.pricelist_Line_Key=" ";
		if (obj.pricelist_Header_Key==null) obj.pricelist_Header_Key=" ";
		if (obj.item_ID==null) obj.item_ID=" ";
		if (obj.pricing_Status==null) obj.pricing_Status=" ";
		if (obj.seller_Organization_Code==null) obj.seller_Organization_Code=" ";
		if (obj.mass_Audit_ID==null) obj.mass_Audit_ID=" ";
		if (obj.uom==null) obj.uom=" ";
		if (obj.createts==null)
			obj.createts=YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		if (obj.modifyts==null)
			obj.modifyts=YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		if (obj.createuserid==null) obj.createuserid=" ";
		if (obj.modifyuserid==null) obj.modifyuserid=" ";
		if (obj.createprogid==null) obj.createprogid=" ";
		if (obj.modifyprogid==null) obj.modifyprogid=" ";
	}

	/**
	 * Steps run in this order: the history check, which throws YCP0440; preInsert; the
	 * before-insert extension, which sees the filled-in fields; then the SQL. Any exception skips
	 * the after-insert extension, so that extension runs only once the row is written.
	 */
	public void insertNoKeyGen(YFCDBContext ctx,YPM_Pricelist_LineBase aDBObject) throws  YFCDBException {
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			preInsert(ctx,aDBObject);
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YPM_Pricelist_LineDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YPM_Pricelist_LineDBHome.insert");
		// The log text is built before the statement runs. If that gives null, it is rebuilt with
		// the flag set when an SQLException occurs, so the thrown exception still carries a
		// statement.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		int euRetVal = pstmt.executeUpdate();
		// Anything other than one affected row is treated as a failed insert and raises YFC0011
		// with the statement text attached.
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		resetFlagsPostInsert(aDBObject);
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
			endTimer("YPM_Pricelist_LineDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YPM_Pricelist_LineDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YPM_Pricelist_LineBase aDBObject) {
		List values = new ArrayList();
		values.add(fixDBStringForPS(aDBObject.pricelist_Line_Key, false));
		values.add(aDBObject.from_Quantity);
		values.add(aDBObject.to_Quantity);
		values.add(aDBObject.list_Price);
		values.add(aDBObject.absolute_Adjustment);
		values.add(aDBObject.percent_Adjustment);
		// A void active date becomes SQL NULL here. createts and modifyts instead go through
		// toDBTimestamp, which writes the null-timestamp value.
		values.add(YFCCommon.isVoid(aDBObject.start_Date_Active) ? null : toDBTimestamp(aDBObject.start_Date_Active));
		values.add(YFCCommon.isVoid(aDBObject.end_Date_Active) ? null : toDBTimestamp(aDBObject.end_Date_Active));
		values.add(fixDBStringForPS(aDBObject.pricelist_Header_Key, false));
		values.add(fixDBStringForPS(aDBObject.item_ID, false));
		values.add(aDBObject.price_Type_Name);
		values.add(fixDBStringForPS(aDBObject.pricing_Status, false));
		values.add(fixDBStringForPS(aDBObject.seller_Organization_Code, false));
		values.add(fixDBStringForPS(aDBObject.mass_Audit_ID, false));
		values.add(fixDBStringForPS(aDBObject.uom, false));
		// Boxed as Long so that setObjectsIntoPS receives an object, like every other entry in the
		// list.
		values.add(Long.valueOf(aDBObject.lockid));
		values.add(toDBTimestamp(aDBObject.createts));
		values.add(toDBTimestamp(aDBObject.modifyts));
		values.add(fixDBStringForPS(aDBObject.createuserid, false));
		values.add(fixDBStringForPS(aDBObject.modifyuserid, false));
		values.add(fixDBStringForPS(aDBObject.createprogid, false));
		values.add(fixDBStringForPS(aDBObject.modifyprogid, false));
		return values;
	}

	/**
	 * Inlines the insert values for logging. Strings and dates, including java.sql.Timestamp,
	 * which is a java.util.Date, are wrapped in single quotes; everything else goes through
	 * String.valueOf, so a null field appears as an unquoted null. For example, key K1 with no
	 * from quantity starts ( 'K1',null,...
	 */
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(PRICELIST_LINE_KEY,FROM_QUANTITY,TO_QUANTITY,LIST_PRICE,ABSOLUTE_ADJUSTMENT,PERCENT_ADJUSTMENT,START_DATE_ACTIVE,END_DATE_ACTIVE,PRICELIST_HDR_KEY,ITEM_ID,PRICE_TYPE_NAME,PRICING_STATUS,SELLER_ORGANIZATION_CODE,MASS_AUDIT_ID,UOM,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YPM_Pricelist_LineBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	/**
	 * Lists 22 columns. getInsertValues supplies one value per column in the same order, so a
	 * column added here needs its value at the same position there.
	 */
	protected String getInsertPreparedStatementString() {
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(PRICELIST_LINE_KEY,FROM_QUANTITY,TO_QUANTITY,LIST_PRICE,ABSOLUTE_ADJUSTMENT,PERCENT_ADJUSTMENT,START_DATE_ACTIVE,END_DATE_ACTIVE,PRICELIST_HDR_KEY,ITEM_ID,PRICE_TYPE_NAME,PRICING_STATUS,SELLER_ORGANIZATION_CODE,MASS_AUDIT_ID,UOM,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	/**
	 * Uses the same statement text as insertNoKeyGen, so values bound through
	 * setValuesOnInsertPreparedStatement line up with its placeholders.
	 */
	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

	/**
	 * Covers fewer fields than setDefaults: mass_Audit_ID, uom and the timestamps are not touched
	 * here.
	 */
	protected void setStringDefaults(YPM_Pricelist_LineBase obj) {
		if (obj.pricelist_Line_Key == null) {
			obj.pricelist_Line_Key = " ";
		}
		if (obj.pricelist_Header_Key == null) {
			obj.pricelist_Header_Key = " ";
		}
		if (obj.item_ID == null) {
			obj.item_ID = " ";
		}
		if (obj.pricing_Status == null) {
			obj.pricing_Status = " ";
		}
		if (obj.seller_Organization_Code == null) {
			obj.seller_Organization_Code = " ";
		}
		if (obj.createuserid == null) {
			obj.createuserid = " ";
		}
		if (obj.modifyuserid == null) {
			obj.modifyuserid = " ";
		}
		if (obj.createprogid == null) {
			obj.createprogid = " ";
		}
		if (obj.modifyprogid == null) {
			obj.modifyprogid = " ";
		}
	}

	protected void setNumberDefaults(YPM_Pricelist_LineBase obj) {
	}

    /**
     * Fills in missing create and modify dates. Each user id and program id is replaced by the
     * context's value unless its flag (20 to 23, the same indexes used when reading) is set and
     * the value is not void. The lock id restarts at 0 on every insert.
     */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YPM_Pricelist_LineBase aDBObject) {
		   setDBDates(ctx, aDBObject);
               if(!aDBObject.flags.get(21) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(20) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(23) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		   }
               if(!aDBObject.flags.get(22) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		   }
		   aDBObject.setLockid(0);
	}
    /**
     * Housekeeping runs before the defaults. The context's user and program ids are therefore
     * applied first, and the single-space default only fills what is still null.
     */
    private void preInsert(YFCDBContext ctx, YPM_Pricelist_LineBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    /**
     * Prepares an entity for a batched insert the same way as a single insert: key and timestamps
     * first, then housekeeping and defaults.
     */
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YPM_Pricelist_LineBase aDBObject = (YPM_Pricelist_LineBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		// No context is passed; the values come from getInsertValues, in the order of the insert
		// statement's columns.
		setObjectsIntoPS(null, pstmt, getInsertValues((YPM_Pricelist_LineBase) entity));
    }

       	/**
       	 * Fills only timestamps that are missing, so values that are already set are kept.
       	 */
       	protected void setDBDates(YFCDBContext ctx, YPM_Pricelist_LineBase obj) {
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        /**
         * updateInProgress stops re-entry when saving the header leads back to this line. It is
         * cleared in finally, so an exception does not leave the object blocked. The header is
         * saved first so that its key, which may be newly generated, is copied into the line
         * before the line is written. New records are inserted; all others are updated.
         */
        public void updateRecursive(YFCDBContext ctx, YPM_Pricelist_LineBase obj) throws  YFCDBException {
		if (obj.updateInProgress) {
			return;
		}
                try {
                        obj.updateInProgress = true;
			if (obj.pricelist_Header != null) {
				obj.pricelist_Header.updateRecursive();
				obj.setPricelist_Header_Key(obj.pricelist_Header.getPricelist_Header_Key());
			}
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
                }
		finally {
			obj.updateInProgress = false;
		}
	}

    public void update(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 update(ctx,(YPM_Pricelist_LineBase) aDBObject);
      }

    /**
     * Passing null as the new lock id makes the three-argument update derive the next lock id from
     * the current one.
     */
    public void update(YFCDBContext ctx,YPM_Pricelist_LineBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		update(ctx,aDBObject,null);
    }

      /**
       * Does nothing when the object is null or unchanged: no SQL runs and no extension is called.
       * The modify fields are stamped before the before-update extensions run, so those extensions
       * see the new values.
       */
      final void update(YFCDBContext ctx,YPM_Pricelist_LineBase aDBObject,Long newLockid) throws  YFCDBException {
		if (suppressHistory(ctx, "update"))
		{
			throw new YFCException("YCP0441");
		}
		if (aDBObject!=null && aDBObject.hasChanged()) {
	    aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			if(!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YPM_Pricelist_LineDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// A lock id of -1 turns off the optimistic check, so the WHERE clause then matches on
			// the key alone.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// A column is written only when its flag is set and its value is non-null, so this
			// path cannot set a column to NULL.
			if(aDBObject.flags.get(1) && aDBObject.from_Quantity!=null) {
				updclause.append(",FROM_QUANTITY = ? "); values.add(aDBObject.from_Quantity);
			}
			if(aDBObject.flags.get(2) && aDBObject.to_Quantity!=null) {
				updclause.append(",TO_QUANTITY = ? "); values.add(aDBObject.to_Quantity);
			}
			if(aDBObject.flags.get(3) && aDBObject.list_Price!=null) {
				updclause.append(",LIST_PRICE = ? "); values.add(aDBObject.list_Price);
			}
			if(aDBObject.flags.get(4) && aDBObject.absolute_Adjustment!=null) {
				updclause.append(",ABSOLUTE_ADJUSTMENT = ? "); values.add(aDBObject.absolute_Adjustment);
			}
			if(aDBObject.flags.get(5) && aDBObject.percent_Adjustment!=null) {
				updclause.append(",PERCENT_ADJUSTMENT = ? "); values.add(aDBObject.percent_Adjustment);
			}
			if(aDBObject.flags.get(6) && aDBObject.start_Date_Active!=null) {
				updclause.append(",START_DATE_ACTIVE = ? "); values.add(YFCCommon.isVoid(aDBObject.start_Date_Active) ? null : toDBTimestamp(aDBObject.start_Date_Active));
			}
			if(aDBObject.flags.get(7) && aDBObject.end_Date_Active!=null) {
				updclause.append(",END_DATE_ACTIVE = ? "); values.add(YFCCommon.isVoid(aDBObject.end_Date_Active) ? null : toDBTimestamp(aDBObject.end_Date_Active));
			}
			if(aDBObject.flags.get(8) && aDBObject.pricelist_Header_Key!=null) {
				updclause.append(",PRICELIST_HDR_KEY = ? "); values.add(fixDBStringForPS(aDBObject.pricelist_Header_Key,false));
			}
			if(aDBObject.flags.get(9) && aDBObject.item_ID!=null) {
				updclause.append(",ITEM_ID = ? "); values.add(fixDBStringForPS(aDBObject.item_ID,false));
			}
			if(aDBObject.flags.get(11) && aDBObject.price_Type_Name!=null) {
				updclause.append(",PRICE_TYPE_NAME = ? "); values.add(aDBObject.price_Type_Name);
			}
			if(aDBObject.flags.get(12) && aDBObject.pricing_Status!=null) {
				updclause.append(",PRICING_STATUS = ? "); values.add(fixDBStringForPS(aDBObject.pricing_Status,false));
			}
			if(aDBObject.flags.get(13) && aDBObject.seller_Organization_Code!=null) {
				updclause.append(",SELLER_ORGANIZATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.seller_Organization_Code,false));
			}
			if(aDBObject.flags.get(14) && aDBObject.mass_Audit_ID!=null) {
				updclause.append(",MASS_AUDIT_ID = ? "); values.add(fixDBStringForPS(aDBObject.mass_Audit_ID,false));
			}
			if(aDBObject.flags.get(15) && aDBObject.uom!=null) {
				updclause.append(",UOM = ? "); values.add(fixDBStringForPS(aDBObject.uom,false));
			}
			// LOCKID is always in the SET list, so updclause is never empty when the leading comma
			// is removed below.
			updclause.append(",LOCKID = ? "); values.add(Long.valueOf(lock));
			if(aDBObject.flags.get(19) && aDBObject.modifyts!=null) {
				updclause.append(",MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(21) && aDBObject.modifyuserid!=null) {
				updclause.append(",MODIFYUSERID = ? "); values.add(fixDBStringForPS(aDBObject.modifyuserid,false));
			}
			if(aDBObject.flags.get(23) && aDBObject.modifyprogid!=null) {
				updclause.append(",MODIFYPROGID = ? "); values.add(fixDBStringForPS(aDBObject.modifyprogid,false));
			}
		// Removes the comma in front of the first assignment. For example, when only the list
		// price changed and the check is on, the statement becomes update ... set LIST_PRICE = ?
		// ,LOCKID = ? WHERE LOCKID = ? AND PRICELIST_LINE_KEY= ? and binds price, new lock, old
		// lock and key.
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		updclause.append("PRICELIST_LINE_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YPM_Pricelist_LineDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			int paramIndex = values.size() + 1;
			// Listeners learn the new lock id before the statement runs. The lockid field still
			// holds the old value, and that old value is what gets bound for the check.
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.pricelist_Line_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Zero rows means nothing matched the key or, when the check is on, the old lock id.
			// The result is YFC0009.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			aDBObject.setFlags(false);
			// The new lock id is stored only after success, so a failed update leaves the old
			// value in place for another attempt.
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YPM_Pricelist_LineDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YPM_Pricelist_LineDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YPM_Pricelist_LineBase) aDBObject);
	}

    /**
     * The beforeDelete data-security extension runs here, before the three-argument delete calls
     * the before-delete extension point.
     */
    public void delete(YFCDBContext ctx,YPM_Pricelist_LineBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
    }

	/**
	 * The statement text is built before the history check, which throws YCP0442. The lock
	 * condition works as in update: it is left out when the lock id is -1. The delete must remove
	 * exactly one row, or YFC0010 is raised.
	 */
	public void delete(YFCDBContext ctx,YPM_Pricelist_LineBase aDBObject,boolean bDeleteHangoff) {
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YPM_Pricelist_LineDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("PRICELIST_LINE_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YPM_Pricelist_LineDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			int parameterIndex = 1;
			if (lockidCheck) {
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.pricelist_Line_Key,false,true);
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
			endTimer("YPM_Pricelist_LineDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YPM_Pricelist_LineDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	/**
	 * The builder is cloned so the data-security extension can change it without altering the
	 * caller's copy. With a null or void builder there is no WHERE clause and every row of the
	 * table is deleted. The count of deleted rows is returned without checking it.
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
			startTimer("YPM_Pricelist_LineDBHome.delete");
			sqlLog(deleteStmt);
			pstmt=prepareCall(ctx,deleteStmt.toString());
			// Values are bound only when the builder was non-void, which matches whether the WHERE
			// text was appended above.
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
			endTimer("YPM_Pricelist_LineDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

    /**
     * Deletes only this object, filling in the context first if the object has none; no related
     * rows are visited here.
     */
    public void deleteRecursive(YFCDBContext ctx,YPM_Pricelist_LineBase obj) throws  YFCDBException {
			     if (obj.getDBContext()==null) {
					obj.setDBContext(ctx);
			     }
        		 obj.delete();
        }

	public void resetCache(YFCDBContext ctx) {
	}

	/**
	 * Keeps null as null instead of throwing, because nullable columns pass through here.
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

	/**
	 * The hint is stored both here and in the superclass; null becomes "" so getSelectStmt never
	 * writes the text null.
	 */
	private String indexHint = "";
	public void setIndexHint(String hint) {
		super.setIndexHint(hint);
		indexHint = (hint == null) ? "" : hint;
	}

	protected String getIndexHint() {
		return indexHint;
	}

	/**
	 * The select list of the table up to its where clause.
	 */
	public String getSelectStmt(java.util.Set columns) {
		return " SELECT " + getSQLComment() + " " + getIndexHint() + "  * FROM " + getTableName() + "    ";
	}

	public String getUniqueKey(YFCDBContext ctx) {
		return getKey(ctx, getTableName());
	}

	public void sqlLog(String sql) {
		super.sqlLog(sql);
	}

	/**
	 * The table has no hang-off tables, so there is nothing to write for them.
	 */
	protected void updateHangoffRecursive(YFCDBContext ctx, YPM_Pricelist_LineBase obj) throws  YFCDBException {
	}
}
