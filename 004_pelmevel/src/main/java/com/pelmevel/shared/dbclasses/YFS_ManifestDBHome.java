/*
 * Maps rows of the YFS_MANIFEST table onto YFS_Manifest entities and writes entity changes back
 * through prepared statements. Reads go from getListFromRS to getObjectFromRS, which reads column
 * names from the metadata once and then matches each column to an attribute by its flag index.
 * Query text comes from the attributes of an XML element: addWhereClausePS adds one condition per
 * attribute, joined by AND, with a nested Intersect element joined by OR. Writes go through
 * insertNoKeyGen, update and delete, each of which requires exactly one affected row.
 * updateRecursive and deleteRecursive extend these writes to the shipment and load children. The
 * single shared instance is created and registered once, when the class loads.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Manifest;
import com.pelmevel.shared.dbi.YFS_Shipment;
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
 * Data-access home for the YFS_MANIFEST table. It maps result-set rows onto YFS_Manifest entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YFS_ManifestDBHome extends YFCEntityDBHome<YFS_Manifest, YFS_ManifestBase>{

	  /**
	   * Holds the single shared home. setInstance swaps it, but only the static block below calls
	   * setBaseDBHomeInstance, so a replacement is not registered under the table name by any code
	   * here.
	   */
	  protected static  YFS_ManifestDBHome _instance = new YFS_ManifestDBHome();
      public  static void setInstance(YFS_ManifestDBHome val) {
           _instance=val;
   	    }
	  public static YFS_ManifestDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Java runs static initializers in textual order, so _instance is already built when
		   // this line runs. Moving this block above the field would register null.
		   setBaseDBHomeInstance("YFS_MANIFEST",getInstance());
       }

    private final static String[] supportedTableTypes= {
    "MASTER"};

    /**
     * Keys passed to YFCExtensionPointRegistry.invokeExtensions around each write. Insert, update
     * and delete each use one before and one after key.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_ManifestDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_ManifestDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_ManifestDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_ManifestDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_ManifestDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_ManifestDBHome.AFTER_DB_DELETE";
    public static final String DEFAULT_ORDER_BY = null;

	protected YFS_ManifestDBHome(){
		  // getResourceAsStream resolves the name relative to this class's package, so the .ser
		  // file must ship beside the class file.
		  loadAttributes(YFS_ManifestDBHome.class.getResourceAsStream("YFS_ManifestAttributeMap.ser"));
	}

  public String getTableCode() {
		return "YFS_MANIFEST";
   }

  public String getTableName() {
	  return "YFS_MANIFEST";
  }

  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     public String[] getPrimaryKeyAttrNames() {
          // A new array on each call, so a caller that changes it cannot affect later calls. The
          // single key attribute matches the MANIFEST_KEY column used in every by-key WHERE clause
          // below.
          String [] keyList=new String[1];
		  keyList[0]="ManifestKey";
		  return keyList;
     }

	protected String[][] getAlternateKeyColumns() {
		// One alternate key made of three columns together: a manifest number is unique only in
		// combination with the ship node and the SCAC.
		return new String[][] { { "MANIFEST_NO", "SHIPNODE_KEY", "SCAC" } };
	}

          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "Manifest";
		}

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YFS_Manifest.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "Manifest";
		 }

            public String getListXMLName( ) {
                return "ManifestList";
	        }

          public boolean isHistory( ) {
               return false;
		   }

    public void getListFromRS(YFCDBContext ctx,ResultSet rs,List objectlist,int aMaxRows) throws SQLException {
              // rnum++ < aMaxRows is tested before rs.next(), so no row is read past the limit.
              // With aMaxRows 2, the tests are 0<2 and 1<2, then 2<2 fails, so two rows are read.
              // With aMaxRows 0 or less, no row is read.
              int rnum=0;
              List columnNames=null;
              boolean keepGoing = true;
              while(rnum++ < aMaxRows && rs.next() && keepGoing) {
			  // Column names are read from the metadata only on the first row and then reused for
			  // every later row, which saves one metadata pass per row.
			  if(columnNames==null){
                columnNames=getColumns(rs.getMetaData());
	          }
		  // The loop stops once the list's add returns false.
		  keepGoing = objectlist.add(getObjectFromRS(ctx,rs,columnNames));
	    }
     }

    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		// The forUpdate argument does not change the mapping here. The row is built by the
		// two-argument form.
		YFCEntity retVal= (YFS_Manifest)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  YFS_ManifestBase retVal = (YFS_ManifestBase) newEntityInstance(ctx);
		  // The entity came from the database, so it is marked as not new. updateRecursive then
		  // routes it to update rather than insert.
		  retVal.setNewRecord(false);
          // The auditor is attached only when the context provides one.
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_Manifest)retVal;
    }

    /**
     * This overload takes a list of column names that has already been computed, which is how
     * getListFromRS maps many rows without rereading the metadata.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YFS_ManifestBase retVal = (YFS_ManifestBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_Manifest)retVal;
    }

    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   // Reads the metadata for each call. Callers that map many rows should use the overload
		   // that takes colNames.
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YFS_ManifestBase retVal=(YFS_ManifestBase)o;
		// JDBC columns are 1-based and the list is 0-based, so colNames.get(i-1) is paired with
		// rs.getString(i). For example, the third list entry is index 2 and is column 3.
		for (int i=1;i<=colNames.size();i++){
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			// Result columns that match no attribute, such as extra joined or computed columns,
			// are skipped without error.
			if (attr == null) {
				continue;
			}
			// Strings are trimmed, so a padded value like "M1   " is stored as "M1", and SQL NULL
			// stays null. getLong gives 0 for SQL NULL. Flag index 7 has no case, so it falls to
			// default and its loaded flag is never set.
			switch (attr.getFlagIndex()) {
				case 0: retVal.manifest_Key = trim(rs.getString(i)); break;
				case 1: retVal.manifest_Location = trim(rs.getString(i)); break;
				case 2: retVal.manifest_No = trim(rs.getString(i)); break;
				case 3: retVal.manifest_Status = trim(rs.getString(i)); break;
				case 4: retVal.shipnode_Key = trim(rs.getString(i)); break;
				case 5: retVal.trailer_No = trim(rs.getString(i)); break;
				case 6: retVal.manifest_Closed_Flag = trim(rs.getString(i)); break;
				case 8: retVal.manifest_Date = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 9: retVal.scac = trim(rs.getString(i)); break;
				case 10: retVal.shipper_Account_No = trim(rs.getString(i)); break;
				case 11: retVal.print_Count  = rs.getLong(i); break;
				case 12: retVal.is_Hazmat = trim(rs.getString(i)); break;
				case 13: retVal.external_Manifest_No = trim(rs.getString(i)); break;
				case 14: retVal.lockid  = rs.getLong(i); break;
				case 15: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 16: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 17: retVal.createuserid = trim(rs.getString(i)); break;
				case 18: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 19: retVal.createprogid = trim(rs.getString(i)); break;
				case 20: retVal.modifyprogid = trim(rs.getString(i)); break;
				default: continue;
			}
			// Reached only for the cases handled above, because default continues. It records
			// which fields this row actually filled.
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

public List getColumns(ResultSetMetaData rsmd) throws SQLException {
		List l = new ArrayList();
		String colName = null;
		// Null names are still added so that list positions stay aligned with column numbers.
		for(int i=1,colCount=rsmd.getColumnCount();i<=colCount;i++) {
			colName = rsmd.getColumnName(i);
			// Upper-casing makes the attribute lookup independent of how the driver cases names.
			// For example, "manifest_key" becomes "MANIFEST_KEY". intern makes equal names share
			// one String instance.
			colName = (colName==null)?null:colName.toUpperCase().intern();
			l.add(colName);
		}
		return l;
     }

       public String getWhereClause(YFCElement element,String tableCode) {
		// The text form is derived from getWhereClausePS, so the text and prepared-statement
		// versions cannot drift apart.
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

    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		// The element's own attributes are joined by AND. notFirst reports whether at least one
		// condition was written.
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			// The Intersect child's attributes are joined by OR and appended as one parenthesized
			// group. For example, ManifestNo="M1" plus Intersect ManifestStatus="A" TrailerNo="T"
			// gives roughly (MANIFEST_NO... AND (MANIFEST_STATUS... OR TRAILER_NO...)).
			PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() )
			{
				// An AND is placed only when a condition came before, so the clause never begins
				// with a connector.
				if (notFirst) {
					pltQueryBuilder.appendAND();
				}
				pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
			}
		}
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  // The whole clause is wrapped in parentheses only when something was added. An element
		  // with no matching attributes yields an empty builder, not "()".
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	public PLTQueryBuilder getIntersectingClausePS(YFCElement element, String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		// The return value is not needed here, because the OR group stands alone inside its own
		// parentheses.
		addWhereClausePS(element, tableCode, pltQueryBuilder, "OR");
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
	  }

	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		boolean notFirst = false;
		// Each call adds the condition for one column when the element carries the matching XML
		// attribute, and passes notFirst along. The arguments are the internal name, the XML
		// attribute name and the column. The XML name does not always mirror the column:
		// SHIPNODE_KEY is read from "ShipNode".
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Manifest_Key","ManifestKey",element,andOr,"MANIFEST_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Manifest_Location","ManifestLocation",element,andOr,"MANIFEST_LOCATION",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Manifest_No","ManifestNo",element,andOr,"MANIFEST_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Manifest_Status","ManifestStatus",element,andOr,"MANIFEST_STATUS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Shipnode_Key","ShipNode",element,andOr,"SHIPNODE_KEY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Trailer_No","TrailerNo",element,andOr,"TRAILER_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Manifest_Closed_Flag","ManifestClosedFlag",element,andOr,"MANIFEST_CLOSED_FLAG",false,"null",false,notFirst,false,null,false,false);
		// Date columns go through addWhereClauseForDates instead of the non-date helper.
		notFirst=addWhereClauseForDates(true,"YTimestamp",tableCode,pltQueryBuilder,"ManifestDate",element,andOr,"MANIFEST_DATE",false,false,notFirst);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Scac","Scac",element,andOr,"SCAC",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Shipper_Account_No","ShipperAccountNo",element,andOr,"SHIPPER_ACCOUNT_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Print_Count","PrintCount",element,andOr,"PRINT_COUNT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Hazmat","IsHazmat",element,andOr,"IS_HAZMAT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"External_Manifest_No","ExternalManifestNo",element,andOr,"EXTERNAL_MANIFEST_NO",false,"null",false,notFirst,false,null,false,false);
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
		// Like getExtendedWhereClausePS, this returns an empty builder because there are no
		// extended columns to intersect.
		return new PLTQueryBuilder(this,false);
	  }

	  protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=null;
		// useQryBldr chooses between a parameterized builder and plain where text. Both paths
		// produce the same conditions from the element.
		if(useQryBldr) {
             PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(false);
	     pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));
		 // The node name is the table name, two spaces, then the table code. Both are YFS_MANIFEST
		 // here, so the name reads "YFS_MANIFEST  YFS_MANIFEST", which is the table followed by
		 // its alias.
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
        	// Only the main table is described. No child tables are joined into the node.
        	YFCQueryBuilder.EntityNode retVal=getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
          return retVal;
        }

	 public YFS_Manifest selectWithPK(YFCDBContext ctx,String manifest_Key) throws YFCDBException {
         // A plain read: no row lock, and null columns.
         return selectWithPK(ctx,manifest_Key,false,false,(java.util.Set)null);
     }

	  public YFS_Manifest selectWithPK(YFCDBContext ctx,String manifest_Key,java.util.Set columns) throws YFCDBException {
         return selectWithPK(ctx,manifest_Key,false,false,columns);
     }

	 public YFS_Manifest selectWithPKForUpdWait(YFCDBContext ctx,String manifest_Key) throws YFCDBException {
         // Both forUpd and wait are true, so the row is locked and the call blocks until the lock
         // is granted.
         return selectWithPK(ctx,manifest_Key,true,true,(java.util.Set)null);
     }

	  public YFS_Manifest selectWithPKForUpdWait(YFCDBContext ctx,String manifest_Key,java.util.Set columns) throws YFCDBException {
         return selectWithPK(ctx,manifest_Key,true,true,columns);
     }

	/**
	 * This selects by the primary key. forUpd adds a row lock, and wait chooses whether to block on
	 * it.
	 */
	private YFS_Manifest selectWithPK(YFCDBContext ctx ,String manifest_Key ,boolean forUpd ,boolean wait ,java.util.Set columns) throws YFCDBException {
		StringBuffer sbuf=new StringBuffer();
		Object arr[]=new Object[1];
		sbuf.append(" WHERE (");
		// The key is bound as a parameter, not spliced into the SQL. The finished clause is "
		// WHERE (YFS_MANIFEST.MANIFEST_KEY = ?)".
		sbuf.append(getTableCode()).append(".MANIFEST_KEY").append(" = ?");
		arr[0]=new YFCAttrType("ManifestKey",fixKeyAttribute(manifest_Key),"String");
		 sbuf.append(")");
           String whereClause=sbuf.toString();
               return (YFS_Manifest)selectEntityWithWhereClausePS(ctx,whereClause,forUpd,wait,columns,arr);
	}

	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 insert(ctx,(YFS_ManifestBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YFS_ManifestBase aDBObject) throws  YFCDBException {
		processKeyForInsert(ctx, aDBObject);
		// The context is set only when the entity has none, so an entity already tied to a context
		// keeps it.
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		aDBObject.insertNoKeyGen();
	}

	private void processKeyForInsert(YFCDBContext ctx,YFS_ManifestBase aDBObject) {
		// The key and both timestamps are assigned only when the key is void. A caller-supplied
		// key leaves the timestamps to setDBDates, which fills them only when they are null. A
		// generated key overwrites any timestamps the caller had set.
		if (isVoid(aDBObject.getManifest_Key())) {
			aDBObject.setManifest_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	protected void setDefaults(YFCDBContext ctx, YFS_ManifestBase obj) {
		// Null strings become a single space, so the insert writes " " rather than NULL. The long
		// fields are primitives and need no default. manifest_Date is not defaulted here;
		// toDBTimestamp turns a void value into the null timestamp.
		if (obj.manifest_Key==null) obj.manifest_Key=" ";
		if (obj.manifest_Location==null) obj.manifest_Location=" ";
		if (obj.manifest_No==null) obj.manifest_No=" ";
		if (obj.manifest_Status==null) obj.manifest_Status=" ";
		if (obj.shipnode_Key==null) obj.shipnode_Key=" ";
		if (obj.trailer_No==null) obj.trailer_No=" ";
		if (obj.manifest_Closed_Flag==null) obj.manifest_Closed_Flag=" ";
		if (obj.scac==null) obj.scac=" ";
		if (obj.shipper_Account_No==null) obj.shipper_Account_No=" ";
		if (obj.is_Hazmat==null) obj.is_Hazmat=" ";
		if (obj.external_Manifest_No==null) obj.external_Manifest_No=" ";
		if (obj.createts==null)
			obj.createts=YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		if (obj.modifyts==null)
			obj.modifyts=YTimestamp.newTimestamp(ctx.getDBDate().getTime());
		if (obj.createuserid==null) obj.createuserid=" ";
		if (obj.modifyuserid==null) obj.modifyuserid=" ";
		if (obj.createprogid==null) obj.createprogid=" ";
		if (obj.modifyprogid==null) obj.modifyprogid=" ";
	}

	public void insertNoKeyGen(YFCDBContext ctx,YFS_ManifestBase aDBObject) throws  YFCDBException {
		// The check runs before any field is touched, so a refused insert leaves the entity
		// unchanged.
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			// preInsert runs before the before-insert extensions, so extensions see the
			// housekeeping fields and defaults that will be written.
			preInsert(ctx,aDBObject);
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_ManifestDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_ManifestDBHome.insert");
		// The log text is built before execution. If it is null, the catch block rebuilds it with
		// the second argument true so the exception carries the statement text.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		int euRetVal = pstmt.executeUpdate();
		// Anything other than one inserted row raises YFC0011, with the statement text attached.
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		// The flags are cleared only after a successful execute. If the insert fails, the entity
		// keeps its change flags and can be retried.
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
			endTimer("YFS_ManifestDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			// The after-insert extensions run only when the insert succeeded, because any
			// exception leaves the method first.
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_ManifestDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YFS_ManifestBase aDBObject) {
		List values = new ArrayList();
		values.add(fixDBStringForPS(aDBObject.manifest_Key, false));
		values.add(fixDBStringForPS(aDBObject.manifest_Location, false));
		values.add(fixDBStringForPS(aDBObject.manifest_No, false));
		values.add(fixDBStringForPS(aDBObject.manifest_Status, false));
		values.add(fixDBStringForPS(aDBObject.shipnode_Key, false));
		values.add(fixDBStringForPS(aDBObject.trailer_No, false));
		values.add(fixDBStringForPS(aDBObject.manifest_Closed_Flag, false));
		values.add(toDBTimestamp(aDBObject.manifest_Date));
		values.add(fixDBStringForPS(aDBObject.scac, false));
		values.add(fixDBStringForPS(aDBObject.shipper_Account_No, false));
		values.add(Long.valueOf(aDBObject.print_Count));
		values.add(fixDBStringForPS(aDBObject.is_Hazmat, false));
		values.add(fixDBStringForPS(aDBObject.external_Manifest_No, false));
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
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(MANIFEST_KEY,MANIFEST_LOCATION,MANIFEST_NO,MANIFEST_STATUS,SHIPNODE_KEY,TRAILER_NO,MANIFEST_CLOSED_FLAG,MANIFEST_DATE,SCAC,SHIPPER_ACCOUNT_NO,PRINT_COUNT,IS_HAZMAT,EXTERNAL_MANIFEST_NO,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		// The values come from getInsertValues, so the logged values follow the same column order
		// as the real statement.
		Iterator i = getInsertValues((YFS_ManifestBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			// Strings and dates are quoted and everything else goes through String.valueOf.
			// java.sql.Timestamp extends java.util.Date, so timestamps are quoted too. For
			// example, values "K1" and 3L log as 'K1',3.
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	protected String getInsertPreparedStatementString() {
		// The twenty-column list must stay in the same order as getInsertValues, because values
		// are bound by position.
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(MANIFEST_KEY,MANIFEST_LOCATION,MANIFEST_NO,MANIFEST_STATUS,SHIPNODE_KEY,TRAILER_NO,MANIFEST_CLOSED_FLAG,MANIFEST_DATE,SCAC,SHIPPER_ACCOUNT_NO,PRINT_COUNT,IS_HAZMAT,EXTERNAL_MANIFEST_NO,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_ManifestBase aDBObject) {
		   setDBDates(ctx, aDBObject);
               // Flags 17 to 20 are createuserid, modifyuserid, createprogid and modifyprogid, the
               // same indices as in getObjectFromRS. A caller's value is kept only when its flag
               // is set and it is non-void; otherwise the context's user ID or program ID is used.
               if(!aDBObject.flags.get(18) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(17) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(20) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		   }
               if(!aDBObject.flags.get(19) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		   }
		   // Every new row starts at lockid 0, whatever value the caller set.
		   aDBObject.setLockid(0);
	}
    private void preInsert(YFCDBContext ctx, YFS_ManifestBase aDBObject) {
		// Housekeeping runs first so that the user and program IDs come from the context.
		// setDefaults then replaces only the nulls that remain with " ".
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YFS_ManifestBase aDBObject = (YFS_ManifestBase) entity;
		// The batch path repeats key generation and preInsert. It invokes no insert extension
		// points itself.
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		// Values are bound by position through getInsertValues, with a null context.
		setObjectsIntoPS(null, pstmt, getInsertValues((YFS_ManifestBase) entity));
    }

       	protected void setDBDates(YFCDBContext ctx, YFS_ManifestBase obj) {
		// Only null timestamps are filled, so values set by processKeyForInsert or the caller are
		// kept.
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        public void updateRecursive(YFCDBContext ctx, YFS_ManifestBase obj) throws  YFCDBException {
		// If this object is reached again while its own save is running, for example through a
		// child, the call returns at once instead of looping.
		if (obj.updateInProgress) {
			return;
		}
                try {
                        obj.updateInProgress = true;
        		// The parent is saved first, so a key generated on insert exists before the
        		// children copy it.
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
			// A null list means the children were never set or loaded, so there is nothing to
			// cascade. Each child takes the parent's manifest key and is then saved recursively.
			if(obj.ShipmentList != null)
			{
				Iterator i = obj.ShipmentList.iterator();
				while(i.hasNext()) {
					YFS_Shipment cobj = (YFS_Shipment) i.next();
					cobj.setManifest_Key(obj.getManifest_Key());
					cobj.updateRecursive();
				}
			}
			if(obj.LoadList != null)
			{
				Iterator i = obj.LoadList.iterator();
				while(i.hasNext()) {
					YFS_Load cobj = (YFS_Load) i.next();
					cobj.setManifest_Key(obj.getManifest_Key());
					cobj.updateRecursive();
				}
			}
                }
		finally {
			// Reset in finally, so a failure during the save does not leave the object stuck in a
			// state where every later updateRecursive returns immediately.
			obj.updateInProgress = false;
		}
	}

    public void update(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 update(ctx,(YFS_ManifestBase) aDBObject);
      }

    public void update(YFCDBContext ctx,YFS_ManifestBase aDBObject) throws  YFCDBException {
	// The context is set only when the entity has none, then the update runs with no preset lock
	// ID.
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		update(ctx,aDBObject,null);
    }

      final void update(YFCDBContext ctx,YFS_ManifestBase aDBObject,Long newLockid) throws  YFCDBException {
		// The suppression check runs even when nothing has changed.
		if (suppressHistory(ctx, "update"))
		{
			throw new YFCException("YCP0441");
		}
		// A null entity, or one with no changes, issues no SQL and runs no extensions.
		if (aDBObject!=null && aDBObject.hasChanged()) {
	    // The modify fields are stamped before the before-update extensions run, so extensions see
	    // the final values.
	    aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			if(!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_ManifestDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// A lockid of -1 turns off the optimistic lock check: the WHERE clause then matches on
			// the key alone.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			// A caller-supplied newLockid is used as is. Otherwise the next value comes from
			// getNextLockId applied to the current lockid.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// Only fields whose change flag is set and whose value is non-null are added to SET,
			// and PRINT_COUNT, a primitive, needs only its flag. The key and the create fields
			// never appear in SET.
			if(aDBObject.flags.get(1) && aDBObject.manifest_Location!=null) {
				updclause.append(",MANIFEST_LOCATION = ? "); values.add(fixDBStringForPS(aDBObject.manifest_Location,false));
			}
			if(aDBObject.flags.get(2) && aDBObject.manifest_No!=null) {
				updclause.append(",MANIFEST_NO = ? "); values.add(fixDBStringForPS(aDBObject.manifest_No,false));
			}
			if(aDBObject.flags.get(3) && aDBObject.manifest_Status!=null) {
				updclause.append(",MANIFEST_STATUS = ? "); values.add(fixDBStringForPS(aDBObject.manifest_Status,false));
			}
			if(aDBObject.flags.get(4) && aDBObject.shipnode_Key!=null) {
				updclause.append(",SHIPNODE_KEY = ? "); values.add(fixDBStringForPS(aDBObject.shipnode_Key,false));
			}
			if(aDBObject.flags.get(5) && aDBObject.trailer_No!=null) {
				updclause.append(",TRAILER_NO = ? "); values.add(fixDBStringForPS(aDBObject.trailer_No,false));
			}
			if(aDBObject.flags.get(6) && aDBObject.manifest_Closed_Flag!=null) {
				updclause.append(",MANIFEST_CLOSED_FLAG = ? "); values.add(fixDBStringForPS(aDBObject.manifest_Closed_Flag,false));
			}
			if(aDBObject.flags.get(8) && aDBObject.manifest_Date!=null) {
				updclause.append(",MANIFEST_DATE = ? "); values.add(toDBTimestamp(aDBObject.manifest_Date));
			}
			if(aDBObject.flags.get(9) && aDBObject.scac!=null) {
				updclause.append(",SCAC = ? "); values.add(fixDBStringForPS(aDBObject.scac,false));
			}
			if(aDBObject.flags.get(10) && aDBObject.shipper_Account_No!=null) {
				updclause.append(",SHIPPER_ACCOUNT_NO = ? "); values.add(fixDBStringForPS(aDBObject.shipper_Account_No,false));
			}
			if(aDBObject.flags.get(11)) {
				updclause.append(",PRINT_COUNT = ? "); values.add(Long.valueOf(aDBObject.print_Count));
			}
			if(aDBObject.flags.get(12) && aDBObject.is_Hazmat!=null) {
				updclause.append(",IS_HAZMAT = ? "); values.add(fixDBStringForPS(aDBObject.is_Hazmat,false));
			}
			if(aDBObject.flags.get(13) && aDBObject.external_Manifest_No!=null) {
				updclause.append(",EXTERNAL_MANIFEST_NO = ? "); values.add(fixDBStringForPS(aDBObject.external_Manifest_No,false));
			}
			// LOCKID is always set. This keeps the SET list non-empty, which the deleteCharAt
			// below relies on.
			updclause.append(",LOCKID = ? "); values.add(Long.valueOf(lock));
			if(aDBObject.flags.get(16) && aDBObject.modifyts!=null) {
				updclause.append(",MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(18) && aDBObject.modifyuserid!=null) {
				updclause.append(",MODIFYUSERID = ? "); values.add(fixDBStringForPS(aDBObject.modifyuserid,false));
			}
			if(aDBObject.flags.get(20) && aDBObject.modifyprogid!=null) {
				updclause.append(",MODIFYPROGID = ? "); values.add(fixDBStringForPS(aDBObject.modifyprogid,false));
			}
		// Every entry starts with a comma, so the first one is removed. For example, ",SCAC = ?
		// ,LOCKID = ? " becomes "SCAC = ? ,LOCKID = ? ".
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		// With the check on, the row must still carry the lockid that was read; otherwise no row
		// matches.
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		updclause.append("MANIFEST_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YFS_ManifestDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			// Parameter order: the SET values first, then the old lockid, then the key. For
			// example, with 4 SET values the lockid is parameter 5 and the key is parameter 6.
			int paramIndex = values.size() + 1;
			// The listeners hear of the new lock value before execution. The lockid field itself
			// still holds the old value, which is what gets bound below.
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.manifest_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Zero rows, meaning the lockid is stale or the key is missing, raises YFC0009.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			// The flags are cleared and the new lockid is stored only after success. A failed
			// update keeps the old lockid, so a retry checks against the same value.
			aDBObject.setFlags(false);
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YFS_ManifestDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			// Runs only inside the hasChanged branch and only after a successful update.
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_ManifestDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YFS_ManifestBase) aDBObject);
	}

    public void delete(YFCDBContext ctx,YFS_ManifestBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            if (!DISABLE_EXTENSIONS) {
				// The data-security check runs only on this overload. Calling the three-argument
				// delete directly skips it.
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		delete(ctx,aDBObject,true);
    }

	public void delete(YFCDBContext ctx,YFS_ManifestBase aDBObject,boolean bDeleteHangoff) {
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		// The statement prefix is built before this check, but nothing runs when the check throws.
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_ManifestDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		// The same optimistic check as update, except that the current lockid is bound and no new
		// value is written.
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("MANIFEST_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YFS_ManifestDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			int parameterIndex = 1;
			if (lockidCheck) {
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.manifest_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// A row count other than one raises YFC0010, the code deleteRecursive tolerates for
			// children.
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
			endTimer("YFS_ManifestDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_ManifestDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {
		// The builder is cloned before the data-security extensions receive it.
		if(pltQryBuilder != null)
			pltQryBuilder = pltQryBuilder.clone();
		if(!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
		}
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName());
		deleteStmt.append(" ");
		// With a void builder no WHERE is added, so the statement deletes every row in the table.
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
			startTimer("YFS_ManifestDBHome.delete");
			sqlLog(deleteStmt);
			pstmt=prepareCall(ctx,deleteStmt.toString());
			// Parameters are bound only when a builder is present, matching the placeholders added
			// above.
			if (!YFCCommon.isVoid(pltQryBuilder)) {
				super.setObjectsIntoPS(ctx,pstmt,pltQryBuilder.getColumnValues());
			}
			// The affected-row count is returned without any check, and no before or after delete
			// extension points are invoked.
			euRetVal = pstmt.executeUpdate();
		}
		catch (SQLException ex) {
				YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(), getTableCode());
				dbex.setSqlStatement(deleteStmt.toString());
				throw dbex;
		}
		finally {
			endTimer("YFS_ManifestDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

    public void deleteRecursive(YFCDBContext ctx,YFS_ManifestBase obj) throws  YFCDBException {
		// The children are deleted before the parent, shipments first and then loads. Each child
		// inherits the parent's validate-delete-cascade setting.
		Iterator iShipment = obj.getShipmentList().iterator();
		while (iShipment.hasNext()) {
			YFS_Shipment cobj = (YFS_Shipment) iShipment.next();
			cobj.setValidateDeleteCascade(obj.isValidateDeleteCascade());
			try {
				cobj.deleteRecursive();
			} catch(YFCException ex) {
				// YFC0010 means the child's delete matched no row, so a child that is already gone
				// is skipped. Every other error stops the cascade before the parent is deleted.
				if(!"YFC0010".equals(ex.getLastErrorCode())) {
					throw ex;
				}
			}
		}
		Iterator iLoad = obj.getLoadList().iterator();
		while (iLoad.hasNext()) {
			YFS_Load cobj = (YFS_Load) iLoad.next();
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
        		 // Reached only after every child is deleted or already gone. The context is set
        		 // first if the entity lacks one.
        		 obj.delete();
        }

	/**
	 * This home keeps no cache, so there is nothing to reset.
	 */
	public void resetCache(YFCDBContext ctx) {
	}

	private static String trim(String s) {
		// Null-safe, so SQL NULL columns stay null rather than throwing.
		return s == null ? null : s.trim();
	}

	/**
	 * A void date is written as the null-timestamp value instead of SQL NULL.
	 */
	private static java.sql.Timestamp toDBTimestamp(java.util.Date d) {
		// Always returns a new Timestamp built from epoch milliseconds, so the bound value is
		// never null.
		return new java.sql.Timestamp((YFCCommon.isVoid(d) ? YTimestamp.getNullTimestamp() : d).getTime());
	}
}
