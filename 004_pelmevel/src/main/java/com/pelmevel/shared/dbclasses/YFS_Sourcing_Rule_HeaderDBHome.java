/*
 * Maps JDBC rows for the sourcing rule header table onto entity fields, builds WHERE clauses from
 * the attributes of an XML element, and writes rows through prepared statements. Reads match
 * result-set column names against the loaded attribute map and switch on each attribute's flag
 * index. Writes use the same indexes in the entity's flag bitset to decide which columns an update
 * sets and which housekeeping values an insert keeps. Update and delete use the LOCKID column as
 * an optimistic lock unless the entity's lockid is -1. The recursive variants carry the header key
 * to the Sourcing_Rule_Detail children: they update the parent before its children, and delete the
 * children before the parent.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Sourcing_Rule_Detail;
import com.pelmevel.shared.dbi.YFS_Sourcing_Rule_Header;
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
 * Data-access home for the YFS_SOURCING_RULE_HEADER table. It maps result-set rows onto YFS_Sourcing_Rule_Header entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YFS_Sourcing_Rule_HeaderDBHome extends YFCEntityDBHome<YFS_Sourcing_Rule_Header, YFS_Sourcing_Rule_HeaderBase>{

	  /**
	   * Shared home used through getInstance(). Static initialisers run in textual order, so this
	   * instance is built, and its constructor has loaded the attribute map, before the static
	   * block below registers it. A later setInstance does not change the object that was passed
	   * to setBaseDBHomeInstance during class initialisation.
	   */
	  protected static  YFS_Sourcing_Rule_HeaderDBHome _instance = new YFS_Sourcing_Rule_HeaderDBHome();
      public  static void setInstance(YFS_Sourcing_Rule_HeaderDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Sourcing_Rule_HeaderDBHome getInstance() {
          return _instance;
      }

	   static {
		   setBaseDBHomeInstance("YFS_SOURCING_RULE_HEADER",getInstance());
       }

    /**
     * getSupportedTableTypes returns this array itself, not a copy, so every caller shares the one
     * instance.
     */
    private final static String[] supportedTableTypes= {
    "MASTER"};

    /**
     * Registry keys for YFCExtensionPointRegistry. Each BEFORE point is invoked before its SQL
     * runs. Each AFTER point is invoked only after the statement has succeeded and been closed,
     * and none of them is invoked when DISABLE_EXTENSIONS is set.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Sourcing_Rule_HeaderDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Sourcing_Rule_HeaderDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Sourcing_Rule_HeaderDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Sourcing_Rule_HeaderDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Sourcing_Rule_HeaderDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Sourcing_Rule_HeaderDBHome.AFTER_DB_DELETE";
    public static final String DEFAULT_ORDER_BY = null;

	protected YFS_Sourcing_Rule_HeaderDBHome(){
		  // Reads the serialized attribute map stored beside this class. The column-to-attribute
		  // lookups and flag indexes used when reading rows depend on the attributes loaded here.
		  loadAttributes(YFS_Sourcing_Rule_HeaderDBHome.class.getResourceAsStream("YFS_Sourcing_Rule_HeaderAttributeMap.ser"));
	}

  /**
   * Table code and table name are the same string, so the entity node built in
   * getWhereClauseNodeForMainTable reads as the table name followed by itself as the alias.
   */
  public String getTableCode() {
		return "YFS_SOURCING_RULE_HEADER";
   }

  public String getTableName() {
	  return "YFS_SOURCING_RULE_HEADER";
  }

  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     /**
      * Builds a new one-element array on each call, so a caller may change it without affecting
      * later calls. update and delete bind this same key column in their WHERE clause.
      */
     public String[] getPrimaryKeyAttrNames() {
          String [] keyList=new String[1];
		  keyList[0]="SourcingRuleHeaderKey";
		  return keyList;
     }

          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "Sourcing_Rule_Header";
		}

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YFS_Sourcing_Rule_Header.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "SourcingRuleHeader";
		 }

            public String getListXMLName( ) {
                return "SourcingRuleHeaderList";
	        }

          public boolean isHistory( ) {
               return false;
		   }

    /**
     * Reads at most aMaxRows rows into objectlist. Zero or a negative limit reads nothing, and an
     * empty result set never has its metadata fetched.
     */
    public void getListFromRS(YFCDBContext ctx,ResultSet rs,List objectlist,int aMaxRows) throws SQLException {
              int rnum=0;
              List columnNames=null;
              boolean keepGoing = true;
              // The row limit is tested before rs.next(), so the cursor is not advanced once the
              // limit is reached. For example, with aMaxRows 2 and five rows, rnum goes 0 and then
              // 1 while two rows are read; on the third pass 2 < 2 fails and rs.next() is not
              // called.
              while(rnum++ < aMaxRows && rs.next() && keepGoing) {
			  if(columnNames==null){
                // Column names are taken from the metadata once, at the first row, and reused for
                // every later row.
                columnNames=getColumns(rs.getMetaData());
	          }
		  // The loop continues only while objectlist.add reports that the list changed.
		  keepGoing = objectlist.add(getObjectFromRS(ctx,rs,columnNames));
	    }
     }

    /**
     * The forUpdate flag does not change the result: the row is read the same way as in the
     * two-argument overload.
     */
    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		YFCEntity retVal= (YFS_Sourcing_Rule_Header)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    /**
     * The new entity is marked as not new, so updateRecursive sends it through update rather than
     * insert. Any auditor listener is attached before the four-argument overload fills the fields,
     * and that overload assigns the fields directly rather than through setters.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  YFS_Sourcing_Rule_HeaderBase retVal = (YFS_Sourcing_Rule_HeaderBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_Sourcing_Rule_Header)retVal;
    }

    /**
     * Same as the two-argument form, but reuses column names the caller has already computed, so
     * getListFromRS reads the result-set metadata only once per list.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YFS_Sourcing_Rule_HeaderBase retVal = (YFS_Sourcing_Rule_HeaderBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_Sourcing_Rule_Header)retVal;
    }

    /**
     * Fetches the column names from the metadata on every call. Callers reading many rows should
     * use the overload that takes colNames.
     */
    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    /**
     * colNames is 0-based while JDBC columns are 1-based, so column i pairs with entry i-1.
     * Columns with no mapped attribute, or whose flag index has no case, are skipped and their
     * loaded flag stays clear. String values are trimmed, and a null string stays null.
     */
    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YFS_Sourcing_Rule_HeaderBase retVal=(YFS_Sourcing_Rule_HeaderBase)o;
		for (int i=1;i<=colNames.size();i++){
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			if (attr == null) {
				continue;
			}
			switch (attr.getFlagIndex()) {
				case 0: retVal.sourcing_Rule_Header_Key = trim(rs.getString(i)); break;
				case 1: retVal.purpose = trim(rs.getString(i)); break;
				case 2: retVal.item_Group_Code = trim(rs.getString(i)); break;
				case 3: retVal.organization_Code = trim(rs.getString(i)); break;
				case 4: retVal.fulfillment_Type = trim(rs.getString(i)); break;
				case 5: retVal.to_Node_Key = trim(rs.getString(i)); break;
				case 6: retVal.region_Key = trim(rs.getString(i)); break;
				case 7: retVal.item_Classification = trim(rs.getString(i)); break;
				case 8: retVal.item_Classification2 = trim(rs.getString(i)); break;
				case 9: retVal.item_Classification3 = trim(rs.getString(i)); break;
				case 10: retVal.item_Id = trim(rs.getString(i)); break;
				// Flag indexes 24 and 25 belong to product_Class and
				// order_Sourcing_Classification, even though those cases sit among the lower
				// numbers. update tests flags 24 and 25 for the same two fields.
				case 24: retVal.product_Class = trim(rs.getString(i)); break;
				case 11: retVal.node_Type_ID = trim(rs.getString(i)); break;
				case 12: retVal.seller_Organization_Code = trim(rs.getString(i)); break;
				case 25: retVal.order_Sourcing_Classification = trim(rs.getString(i)); break;
				case 13: retVal.item_Classification4 = trim(rs.getString(i)); break;
				case 14: retVal.item_Classification5 = trim(rs.getString(i)); break;
				case 15: retVal.item_Classification6 = trim(rs.getString(i)); break;
				case 16: retVal.item_Classification7 = trim(rs.getString(i)); break;
				// ResultSet.getLong returns 0 for SQL NULL, so a null LOCKID reads back as 0.
				case 17: retVal.lockid  = rs.getLong(i); break;
				case 18: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 19: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 20: retVal.createuserid = trim(rs.getString(i)); break;
				case 21: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 22: retVal.createprogid = trim(rs.getString(i)); break;
				case 23: retVal.modifyprogid = trim(rs.getString(i)); break;
				default: continue;
			}
			// Records which attributes were actually filled from the row. A query that selects
			// only some columns marks only those columns.
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

/**
 * Upper-cases and interns each column name so it matches the attribute map. For example, a driver
 * reporting "purpose" gives "PURPOSE". A null name is kept as null so list positions still line up
 * with column numbers.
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
        * Renders the prepared-statement clause from getWhereClausePS as readable text.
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
     * Joins the element's attribute conditions with AND. If the element has an Intersect child,
     * that child's OR-group is appended, then any advanced clause. For example, Purpose on the
     * element plus OrganizationCode and ItemID on Intersect gives the shape (purpose-condition AND
     * (organization-condition OR item-condition)).
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
			// An Intersect child that contributes no condition is dropped, and AND is added only
			// when notFirst shows that a condition already precedes it, so the clause never holds
			// a dangling AND.
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() )
			{
				if (notFirst) {
					pltQueryBuilder.appendAND();
				}
				pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
			}
		}
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		// The result is wrapped in parentheses only when something was added. The parentheses keep
		// an inner OR from binding loosely once callers combine this clause with others, and an
		// element with no conditions yields an empty builder.
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	/**
	 * Uses the same column list as getWhereClausePS but joins it with OR. It has no Intersect
	 * nesting and no advanced clause.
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
	 * Threads notFirst through each call so that each condition after the first is preceded by
	 * andOr. The return value reports whether any condition was added, and getWhereClausePS uses
	 * it to decide whether it needs AND before the Intersect group. The key column is the only
	 * call whose last argument is true. CREATETS and MODIFYTS go through the date helper, and
	 * LOCKID is typed as long.
	 */
	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		boolean notFirst = false;
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Sourcing_Rule_Header_Key","SourcingRuleHeaderKey",element,andOr,"SOURCING_RULE_HEADER_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Purpose","Purpose",element,andOr,"PURPOSE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Item_Group_Code","ItemGroupCode",element,andOr,"ITEM_GROUP_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Organization_Code","OrganizationCode",element,andOr,"ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Fulfillment_Type","FulfillmentType",element,andOr,"FULFILLMENT_TYPE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"To_Node_Key","ToNodeKey",element,andOr,"TO_NODE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Region_Key","RegionKey",element,andOr,"REGION_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Item_Classification","ItemClassification",element,andOr,"ITEM_CLASSIFICATION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Item_Classification2","ItemClassification2",element,andOr,"ITEM_CLASSIFICATION2",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Item_Classification3","ItemClassification3",element,andOr,"ITEM_CLASSIFICATION3",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Item_Id","ItemID",element,andOr,"ITEM_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Product_Class","ProductClass",element,andOr,"PRODUCT_CLASS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Node_Type_ID","NodeTypeID",element,andOr,"NODE_TYPE_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Seller_Organization_Code","SellerOrganizationCode",element,andOr,"SELLER_ORGANIZATION_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Order_Sourcing_Classification","OrderSourcingClassification",element,andOr,"ORDER_SOURCING_CLASSIFICATION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Item_Classification4","ItemClassification4",element,andOr,"ITEM_CLASSIFICATION4",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Item_Classification5","ItemClassification5",element,andOr,"ITEM_CLASSIFICATION5",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Item_Classification6","ItemClassification6",element,andOr,"ITEM_CLASSIFICATION6",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Item_Classification7","ItemClassification7",element,andOr,"ITEM_CLASSIFICATION7",false,"null",false,notFirst,false,null,false,false);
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
	   * With useQryBldr the node holds a parameterised builder; otherwise it holds the WHERE
	   * clause as literal text. In both cases the node is named with the table name, two spaces
	   * and the table code, and it receives the context and table name.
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
	 * Casts to the base type, so an entity of another table fails here with ClassCastException.
	 */
	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 insert(ctx,(YFS_Sourcing_Rule_HeaderBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YFS_Sourcing_Rule_HeaderBase aDBObject) throws  YFCDBException {
		// A key already set by the caller is kept; only a void key is generated here. The row
		// itself is written by the entity's insertNoKeyGen.
		processKeyForInsert(ctx, aDBObject);
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		aDBObject.insertNoKeyGen();
	}

	/**
	 * Only when the key is void does this fill the key and stamp both timestamps from the database
	 * date. When the caller supplies a key, its timestamps are left for setDBDates and setDefaults
	 * to fill if they are null.
	 */
	private void processKeyForInsert(YFCDBContext ctx,YFS_Sourcing_Rule_HeaderBase aDBObject) {
		if (isVoid(aDBObject.getSourcing_Rule_Header_Key())) {
			aDBObject.setSourcing_Rule_Header_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Fills any string column still null with a single space, and any null timestamp with the
	 * database date. lockid is a primitive, so it is never null and is not defaulted here. For
	 * example, a null purpose is inserted as " ", which trim turns into "" when the row is read
	 * back.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_Sourcing_Rule_HeaderBase obj) {
		if (obj.sourcing_Rule_Header_Key==null) obj.sourcing_Rule_Header_Key=" ";
		if (obj.purpose==null) obj.purpose=" ";
		if (obj.item_Group_Code==null) obj.item_Group_Code=" ";
		if (obj.organization_Code==null) obj.organization_Code=" ";
		if (obj.fulfillment_Type==null) obj.fulfillment_Type=" ";
		if (obj.to_Node_Key==null) obj.to_Node_Key=" ";
		if (obj.region_Key==null) obj.region_Key=" ";
		if (obj.item_Classification==null) obj.item_Classification=" ";
		if (obj.item_Classification2==null) obj.item_Classification2=" ";
		if (obj.item_Classification3==null) obj.item_Classification3=" ";
		if (obj.item_Id==null) obj.item_Id=" ";
		if (obj.product_Class==null) obj.product_Class=" ";
		if (obj.node_Type_ID==null) obj.node_Type_ID=" ";
		if (obj.seller_Organization_Code==null) obj.seller_Organization_Code=" ";
		if (obj.order_Sourcing_Classification==null) obj.order_Sourcing_Classification=" ";
		if (obj.item_Classification4==null) obj.item_Classification4=" ";
		if (obj.item_Classification5==null) obj.item_Classification5=" ";
		if (obj.item_Classification6==null) obj.item_Classification6=" ";
		if (obj.item_Classification7==null) obj.item_Classification7=" ";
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
	 * Order of steps: the history check, then preInsert fills housekeeping and defaults, then the
	 * BEFORE extensions may change the entity before its values are read and bound. Values are
	 * taken from the entity only after these steps.
	 */
	public void insertNoKeyGen(YFCDBContext ctx,YFS_Sourcing_Rule_HeaderBase aDBObject) throws  YFCDBException {
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			preInsert(ctx,aDBObject);
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Sourcing_Rule_HeaderDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_Sourcing_Rule_HeaderDBHome.insert");
		// This log may come back null. The catch block then builds it again with true, so the
		// thrown exception still carries statement text.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		// Exactly one row must be inserted; any other count raises YFC0011 with the statement
		// text.
		int euRetVal = pstmt.executeUpdate();
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		// Clears the change-tracking flags after a successful insert, so a later update on the
		// same object writes only the changes made after this point.
		resetFlagsPostInsert(aDBObject);
		aDBObject.setFlags(false);
                postInsert(ctx,aDBObject);
		}
		catch (SQLException ex) {
			        // Only SQLException is translated here. The YFC0011 exception thrown above is
			        // a different type, so it passes through the finally block unchanged.
			        YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
				if (sqlLog==null) {
					sqlLog = sqlLogForInsertNoKeyGen(aDBObject, true);
				}
				dbex.setSqlStatement(sqlLog);
		                throw dbex;
		}
		finally {
			// Runs on every path, including failures, so the timer is always stopped and the
			// statement always closed.
			endTimer("YFS_Sourcing_Rule_HeaderDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			// Outside the try block, so any exception above skips the AFTER extensions.
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Sourcing_Rule_HeaderDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YFS_Sourcing_Rule_HeaderBase aDBObject) {
		List values = new ArrayList();
		values.add(fixDBStringForPS(aDBObject.sourcing_Rule_Header_Key, false));
		values.add(fixDBStringForPS(aDBObject.purpose, false));
		values.add(fixDBStringForPS(aDBObject.item_Group_Code, false));
		values.add(fixDBStringForPS(aDBObject.organization_Code, false));
		values.add(fixDBStringForPS(aDBObject.fulfillment_Type, false));
		values.add(fixDBStringForPS(aDBObject.to_Node_Key, false));
		values.add(fixDBStringForPS(aDBObject.region_Key, false));
		values.add(fixDBStringForPS(aDBObject.item_Classification, false));
		values.add(fixDBStringForPS(aDBObject.item_Classification2, false));
		values.add(fixDBStringForPS(aDBObject.item_Classification3, false));
		values.add(fixDBStringForPS(aDBObject.item_Id, false));
		values.add(fixDBStringForPS(aDBObject.product_Class, false));
		values.add(fixDBStringForPS(aDBObject.node_Type_ID, false));
		values.add(fixDBStringForPS(aDBObject.seller_Organization_Code, false));
		values.add(fixDBStringForPS(aDBObject.order_Sourcing_Classification, false));
		values.add(fixDBStringForPS(aDBObject.item_Classification4, false));
		values.add(fixDBStringForPS(aDBObject.item_Classification5, false));
		values.add(fixDBStringForPS(aDBObject.item_Classification6, false));
		values.add(fixDBStringForPS(aDBObject.item_Classification7, false));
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
	 * Builds a readable copy of the insert for logging. Values that are String or Date instances
	 * are quoted and all others are printed as they are. java.sql.Timestamp extends
	 * java.util.Date, so the timestamps are quoted; a lockid of 0 prints as 0.
	 */
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(SOURCING_RULE_HEADER_KEY,PURPOSE,ITEM_GROUP_CODE,ORGANIZATION_CODE,FULFILLMENT_TYPE,TO_NODE_KEY,REGION_KEY,ITEM_CLASSIFICATION,ITEM_CLASSIFICATION2,ITEM_CLASSIFICATION3,ITEM_ID,PRODUCT_CLASS,NODE_TYPE_ID,SELLER_ORGANIZATION_CODE,ORDER_SOURCING_CLASSIFICATION,ITEM_CLASSIFICATION4,ITEM_CLASSIFICATION5,ITEM_CLASSIFICATION6,ITEM_CLASSIFICATION7,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YFS_Sourcing_Rule_HeaderBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	protected String getInsertPreparedStatementString() {
		// Lists 26 columns. getInsertValues adds 26 values in exactly this order, and they are
		// bound by position, so adding a column means changing the column list, the placeholders
		// and getInsertValues together.
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(SOURCING_RULE_HEADER_KEY,PURPOSE,ITEM_GROUP_CODE,ORGANIZATION_CODE,FULFILLMENT_TYPE,TO_NODE_KEY,REGION_KEY,ITEM_CLASSIFICATION,ITEM_CLASSIFICATION2,ITEM_CLASSIFICATION3,ITEM_ID,PRODUCT_CLASS,NODE_TYPE_ID,SELLER_ORGANIZATION_CODE,ORDER_SOURCING_CLASSIFICATION,ITEM_CLASSIFICATION4,ITEM_CLASSIFICATION5,ITEM_CLASSIFICATION6,ITEM_CLASSIFICATION7,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	/**
	 * Prepares the insert without binding any values. setValuesOnInsertPreparedStatement binds
	 * them from an entity.
	 */
	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    /**
     * Flags 20 to 23 are the create and modify user and program ids, the same indexes used when
     * reading rows. A value the caller explicitly set and that is not void is kept; otherwise it
     * comes from the context. For example, a non-void createuserid with flag 20 set survives.
     * lockid is reset to 0 on every insert.
     */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_Sourcing_Rule_HeaderBase aDBObject) {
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
     * Housekeeping runs before setDefaults, so the user and program ids come from the context and
     * not from the single-space default. setDefaults then fills only the fields still left null.
     */
    private void preInsert(YFCDBContext ctx, YFS_Sourcing_Rule_HeaderBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    /**
     * Batch inserts get the same key generation and field preparation as a single insert. This
     * method itself performs no history check and invokes no extension points.
     */
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YFS_Sourcing_Rule_HeaderBase aDBObject = (YFS_Sourcing_Rule_HeaderBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        /**
         * Binds values by position from getInsertValues, passing a null context to
         * setObjectsIntoPS.
         */
        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		setObjectsIntoPS(null, pstmt, getInsertValues((YFS_Sourcing_Rule_HeaderBase) entity));
    }

       	/**
       	 * Only fills timestamps that are still null. Values set by processKeyForInsert or by the
       	 * caller are left alone.
       	 */
       	protected void setDBDates(YFCDBContext ctx, YFS_Sourcing_Rule_HeaderBase obj) {
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        /**
         * updateInProgress stops re-entry: if a child's recursive update reaches this header
         * again, the nested call returns at once. The finally block clears the guard even when a
         * write fails.
         */
        public void updateRecursive(YFCDBContext ctx, YFS_Sourcing_Rule_HeaderBase obj) throws  YFCDBException {
		if (obj.updateInProgress) {
			return;
		}
                try {
                        obj.updateInProgress = true;
        		// A new record is inserted and any other is updated. The insert runs before the
        		// children are touched, so a header key generated during it is available to copy
        		// to them.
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
			// Reads the field directly, so a detail list that was never loaded is skipped. Each
			// child receives the parent's key before its own recursive update.
			if(obj.SourcingRuleDetailList != null)
			{
				Iterator i = obj.SourcingRuleDetailList.iterator();
				while(i.hasNext()) {
					YFS_Sourcing_Rule_Detail cobj = (YFS_Sourcing_Rule_Detail) i.next();
					cobj.setSourcing_Rule_Header_Key(obj.getSourcing_Rule_Header_Key());
					cobj.updateRecursive();
				}
			}
                }
		finally {
			obj.updateInProgress = false;
		}
	}

    /**
     * Casts to the base type, so an entity of another table fails here with ClassCastException.
     */
    public void update(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 update(ctx,(YFS_Sourcing_Rule_HeaderBase) aDBObject);
      }

    /**
     * Passing null as newLockid makes the update derive the next lock value with getNextLockId
     * from the current lockid.
     */
    public void update(YFCDBContext ctx,YFS_Sourcing_Rule_HeaderBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		update(ctx,aDBObject,null);
    }

      /**
       * Does nothing, with no SQL and no extensions, when the object is null or unchanged. The
       * modify user, program and timestamp are stamped before the BEFORE extensions run, so the
       * extensions see the final values.
       */
      final void update(YFCDBContext ctx,YFS_Sourcing_Rule_HeaderBase aDBObject,Long newLockid) throws  YFCDBException {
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
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Sourcing_Rule_HeaderDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// A lockid of -1 turns off the optimistic check, so the WHERE clause matches on the
			// key alone.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// Only fields whose change flag is set and whose value is not null are written. The
			// create fields and the key are never in the SET list.
			if(aDBObject.flags.get(1) && aDBObject.purpose!=null) {
				updclause.append(",PURPOSE = ? "); values.add(fixDBStringForPS(aDBObject.purpose,false));
			}
			if(aDBObject.flags.get(2) && aDBObject.item_Group_Code!=null) {
				updclause.append(",ITEM_GROUP_CODE = ? "); values.add(fixDBStringForPS(aDBObject.item_Group_Code,false));
			}
			if(aDBObject.flags.get(3) && aDBObject.organization_Code!=null) {
				updclause.append(",ORGANIZATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.organization_Code,false));
			}
			if(aDBObject.flags.get(4) && aDBObject.fulfillment_Type!=null) {
				updclause.append(",FULFILLMENT_TYPE = ? "); values.add(fixDBStringForPS(aDBObject.fulfillment_Type,false));
			}
			if(aDBObject.flags.get(5) && aDBObject.to_Node_Key!=null) {
				updclause.append(",TO_NODE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.to_Node_Key,false));
			}
			if(aDBObject.flags.get(6) && aDBObject.region_Key!=null) {
				updclause.append(",REGION_KEY = ? "); values.add(fixDBStringForPS(aDBObject.region_Key,false));
			}
			if(aDBObject.flags.get(7) && aDBObject.item_Classification!=null) {
				updclause.append(",ITEM_CLASSIFICATION = ? "); values.add(fixDBStringForPS(aDBObject.item_Classification,false));
			}
			if(aDBObject.flags.get(8) && aDBObject.item_Classification2!=null) {
				updclause.append(",ITEM_CLASSIFICATION2 = ? "); values.add(fixDBStringForPS(aDBObject.item_Classification2,false));
			}
			if(aDBObject.flags.get(9) && aDBObject.item_Classification3!=null) {
				updclause.append(",ITEM_CLASSIFICATION3 = ? "); values.add(fixDBStringForPS(aDBObject.item_Classification3,false));
			}
			if(aDBObject.flags.get(10) && aDBObject.item_Id!=null) {
				updclause.append(",ITEM_ID = ? "); values.add(fixDBStringForPS(aDBObject.item_Id,false));
			}
			if(aDBObject.flags.get(24) && aDBObject.product_Class!=null) {
				updclause.append(",PRODUCT_CLASS = ? "); values.add(fixDBStringForPS(aDBObject.product_Class,false));
			}
			if(aDBObject.flags.get(11) && aDBObject.node_Type_ID!=null) {
				updclause.append(",NODE_TYPE_ID = ? "); values.add(fixDBStringForPS(aDBObject.node_Type_ID,false));
			}
			if(aDBObject.flags.get(12) && aDBObject.seller_Organization_Code!=null) {
				updclause.append(",SELLER_ORGANIZATION_CODE = ? "); values.add(fixDBStringForPS(aDBObject.seller_Organization_Code,false));
			}
			if(aDBObject.flags.get(25) && aDBObject.order_Sourcing_Classification!=null) {
				updclause.append(",ORDER_SOURCING_CLASSIFICATION = ? "); values.add(fixDBStringForPS(aDBObject.order_Sourcing_Classification,false));
			}
			if(aDBObject.flags.get(13) && aDBObject.item_Classification4!=null) {
				updclause.append(",ITEM_CLASSIFICATION4 = ? "); values.add(fixDBStringForPS(aDBObject.item_Classification4,false));
			}
			if(aDBObject.flags.get(14) && aDBObject.item_Classification5!=null) {
				updclause.append(",ITEM_CLASSIFICATION5 = ? "); values.add(fixDBStringForPS(aDBObject.item_Classification5,false));
			}
			if(aDBObject.flags.get(15) && aDBObject.item_Classification6!=null) {
				updclause.append(",ITEM_CLASSIFICATION6 = ? "); values.add(fixDBStringForPS(aDBObject.item_Classification6,false));
			}
			if(aDBObject.flags.get(16) && aDBObject.item_Classification7!=null) {
				updclause.append(",ITEM_CLASSIFICATION7 = ? "); values.add(fixDBStringForPS(aDBObject.item_Classification7,false));
			}
			// LOCKID is always added, so the clause is never empty and deleteCharAt(0) below
			// always removes a leading comma. For example, a change to purpose alone builds
			// "PURPOSE = ? ,LOCKID = ? " followed by any flagged modify columns.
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
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		updclause.append("SOURCING_RULE_HEADER_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YFS_Sourcing_Rule_HeaderDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// Placeholder order is the SET values in the order they were appended, then the old
			// lockid when the check is on, then the key.
			int paramIndex = values.size() + 1;
			// aDBObject.lockid still holds the old value, and that value is bound in the WHERE
			// clause. The field is set to the new lock only after the row count check passes.
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.sourcing_Rule_Header_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Zero rows means no row matched both the key and the old LOCKID, for example when
			// another update has already changed the lock. That case raises YFC0009.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			aDBObject.setFlags(false);
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YFS_Sourcing_Rule_HeaderDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Sourcing_Rule_HeaderDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    /**
     * Casts to the base type, so an entity of another table fails here with ClassCastException.
     */
    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YFS_Sourcing_Rule_HeaderBase) aDBObject);
	}

    /**
     * Only this two-argument path runs the beforeDelete data-security extension before delegating
     * with bDeleteHangoff set to true.
     */
    public void delete(YFCDBContext ctx,YFS_Sourcing_Rule_HeaderBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
    }

	/**
	 * Deletes one row by key, guarded by LOCKID unless lockid is -1. Exactly one row must go;
	 * otherwise YFC0010 is raised, the code that deleteRecursive ignores for children that no
	 * longer exist.
	 */
	public void delete(YFCDBContext ctx,YFS_Sourcing_Rule_HeaderBase aDBObject,boolean bDeleteHangoff) {
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Sourcing_Rule_HeaderDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("SOURCING_RULE_HEADER_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YFS_Sourcing_Rule_HeaderDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			int parameterIndex = 1;
			if (lockidCheck) {
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.sourcing_Rule_Header_Key,false,true);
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
			endTimer("YFS_Sourcing_Rule_HeaderDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Sourcing_Rule_HeaderDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	/**
	 * Clones the builder first, so changes made by the data-security extension do not reach the
	 * caller's builder. When the builder is null or void, no WHERE clause is appended and every
	 * row in the table is deleted. Returns the row count without checking it and invokes no BEFORE
	 * or AFTER extension points.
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
			startTimer("YFS_Sourcing_Rule_HeaderDBHome.delete");
			sqlLog(deleteStmt);
			pstmt=prepareCall(ctx,deleteStmt.toString());
			if (!YFCCommon.isVoid(pltQryBuilder)) {
				// Binds the builder's column values in order, matching the placeholders in its
				// WHERE text.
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
			endTimer("YFS_Sourcing_Rule_HeaderDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

    /**
     * Deletes the children first, then the parent. Each child inherits the parent's
     * validate-cascade setting. A child delete that fails with YFC0010, meaning zero rows deleted,
     * is ignored; any other error stops the loop before the parent is deleted. This uses the list
     * getter, whereas updateRecursive reads the field directly.
     */
    public void deleteRecursive(YFCDBContext ctx,YFS_Sourcing_Rule_HeaderBase obj) throws  YFCDBException {
		Iterator iSourcingRuleDetail = obj.getSourcingRuleDetailList().iterator();
		while (iSourcingRuleDetail.hasNext()) {
			YFS_Sourcing_Rule_Detail cobj = (YFS_Sourcing_Rule_Detail) iSourcingRuleDetail.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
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
	 * Strips leading and trailing whitespace while keeping null as null. For example, the
	 * single-space default written by setDefaults reads back as "".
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
