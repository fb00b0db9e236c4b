/*
 * Loads, queries and writes rows of the YFS_PERSON_INFO table as YFS_Person_Info entities, through
 * one shared home instance that registers itself with the base layer when the class loads. Reads
 * map each result-set column to an attribute flag index, copy the value into the matching entity
 * field and mark that index as loaded. Queries come from an XML element: each known attribute can
 * add a condition joined by AND, or by OR for an Intersect child, and the whole result is wrapped
 * in parentheses. Single-row inserts, updates and deletes must affect exactly one row, and updates
 * and deletes also match LOCKID unless it is -1. The same index numbering is used by the read
 * switch, the change flags checked in update and the housekeeping checks for insert.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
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
 * Data-access home for the YFS_PERSON_INFO table. It maps result-set rows onto YFS_Person_Info entities
 * and builds the SQL for select, list, insert, update and delete. Every write
 * brackets the SQL with the before/after extension points unless DISABLE_EXTENSIONS is set.
 */
public  class  YFS_Person_InfoDBHome extends YFCEntityDBHome<YFS_Person_Info, YFS_Person_InfoBase>{

	  /**
	   * Shared home used by getInstance; it is initialized before the static block below runs,
	   * because static initializers run in textual order, so the registration there never sees
	   * null.
	   */
	  protected static  YFS_Person_InfoDBHome _instance = new YFS_Person_InfoDBHome();
      /**
       * Replaces the instance later callers of getInstance get; the registration made in the
       * static block is not redone by this call.
       */
      public  static void setInstance(YFS_Person_InfoDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Person_InfoDBHome getInstance() {
          return _instance;
      }

	   static {
		   // Runs once at class load and registers the current instance under the table name
		   // "YFS_PERSON_INFO".
		   setBaseDBHomeInstance("YFS_PERSON_INFO",getInstance());
       }

    /**
     * Returned as-is by getSupportedTableTypes, so a caller that changes this array changes it for
     * every later caller.
     */
    private final static String[] supportedTableTypes= {
    "MASTER"};

    /**
     * Keys passed to YFCExtensionPointRegistry around the single-row insert, update and delete
     * below; deleteWithWhere invokes none of them.
     */
    public static final String EP_BEFORE_DB_INSERT = "dbclasses.YFS_Person_InfoDBHome.BEFORE_DB_INSERT";
    public static final String EP_BEFORE_DB_UPDATE = "dbclasses.YFS_Person_InfoDBHome.BEFORE_DB_UPDATE";
    public static final String EP_BEFORE_DB_DELETE = "dbclasses.YFS_Person_InfoDBHome.BEFORE_DB_DELETE";
    public static final String EP_AFTER_DB_INSERT = "dbclasses.YFS_Person_InfoDBHome.AFTER_DB_INSERT";
    public static final String EP_AFTER_DB_UPDATE = "dbclasses.YFS_Person_InfoDBHome.AFTER_DB_UPDATE";
    public static final String EP_AFTER_DB_DELETE = "dbclasses.YFS_Person_InfoDBHome.AFTER_DB_DELETE";
    public static final String DEFAULT_ORDER_BY = null;

	/**
	 * Loads the column-to-attribute map from the serialized resource
	 * YFS_Person_InfoAttributeMap.ser, found in the same package as this class;
	 * getAttributeForColumnName and getAttributes read from what it loads.
	 */
	protected YFS_Person_InfoDBHome(){
		  loadAttributes(YFS_Person_InfoDBHome.class.getResourceAsStream("YFS_Person_InfoAttributeMap.ser"));
	}

  /**
   * The table code doubles as the SQL alias, so conditions take the form
   * "YFS_PERSON_INFO.PERSON_INFO_KEY = ?".
   */
  public String getTableCode() {
		return "YFS_PERSON_INFO";
   }

  public String getTableName() {
	  return "YFS_PERSON_INFO";
  }

  protected boolean isKeyRandomized() {
	  return false;
  }

	public String[] getSupportedTableTypes( ){
		return supportedTableTypes;
	}

     /**
      * A new one-element array is built on each call, so callers may change the result without
      * affecting later calls.
      */
     public String[] getPrimaryKeyAttrNames() {
          String [] keyList=new String[1];
		  keyList[0]="PersonInfoKey";
		  return keyList;
     }

          public boolean isEntityConfiguredForTS()  {
          return  false;
		 }

        public String getEntityName( ) {
           return "Person_Info";
		}

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YFS_Person_Info.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "PersonInfo";
		 }

            public String getListXMLName( ) {
                return "PersonInfoList";
	        }

          public boolean isHistory( ) {
               return false;
		   }

   /**
	 * Lists with the transaction isolation level temporarily set to read uncommitted
	 */
   public List listWithWhereUnCommited(YFCDBContext ctx, PLTQueryBuilder pltBuilder, int aMaxRows)  {
		// -1 marks that the current isolation level was never read; if
		// getTransactionIsolationLevel throws, the finally block leaves the level alone instead of
		// restoring a value it never captured.
		int level = -1;
		try {
			level = getTransactionIsolationLevel(ctx);
			setIsolationLevelUncommited(ctx);
			return listWithWhere(ctx,pltBuilder,aMaxRows);
		}
		finally {
			// Restores the saved level even when the list query throws, so the connection does not
			// stay at read uncommitted for later work.
			if (level != -1) {
				resetIsolationLevel(ctx,level);
			}
		}
	}

    /**
     * Appends at most aMaxRows entities to objectlist, reading the column names from the metadata
     * only once, on the first row, and reusing them for every later row.
     */
    public void getListFromRS(YFCDBContext ctx,ResultSet rs,List objectlist,int aMaxRows) throws SQLException {
              int rnum=0;
              List columnNames=null;
              boolean keepGoing = true;
              // The row limit is tested before rs.next(), so the cursor is not moved past the
              // limit. For example, with aMaxRows 2, rnum goes 0, 1, 2: two rows are read, and at
              // the third check 2 < 2 is false, so rs.next() is not called again. With aMaxRows 0
              // nothing is read.
              while(rnum++ < aMaxRows && rs.next() && keepGoing) {
			  if(columnNames==null){
                columnNames=getColumns(rs.getMetaData());
	          }
		  // Stores whether add accepted the entity; once add returns false, the next check ends
		  // the loop.
		  keepGoing = objectlist.add(getObjectFromRS(ctx,rs,columnNames));
	    }
     }

    /**
     * Delegates to the two-argument version, which builds the entity and fills it from the current
     * row.
     */
    protected YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,boolean forUpdate) throws SQLException{
		YFCEntity retVal= (YFS_Person_Info)getObjectFromRS(ctx,rs);
	 	return retVal;
    }

    /**
     * Builds a fresh entity for the current row, reading the column names from the metadata of the
     * result set.
     */
    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs) throws SQLException {
		  YFS_Person_InfoBase retVal = (YFS_Person_InfoBase) newEntityInstance(ctx);
		  // Marks the entity as already stored, so updateRecursive sends it to update rather than
		  // insert.
		  retVal.setNewRecord(false);
          // The auditor is attached, when the context has one, before any field is filled from the
          // row.
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal);
		  return (YFS_Person_Info)retVal;
    }

    public YFCEntity getObjectFromRS(YFCDBContext ctx,ResultSet rs,List colNames) throws SQLException {
		  YFS_Person_InfoBase retVal = (YFS_Person_InfoBase) newEntityInstance(ctx);
		  retVal.setNewRecord(false);
          if(ctx.getAuditor()!=null)
           retVal.addPropertyChangeListener(ctx.getAuditor());
           getObjectFromRS(ctx,rs,retVal,colNames);
		  return (YFS_Person_Info)retVal;
    }

    /**
     * Reads the column list on each call; getListFromRS avoids this cost per row by caching the
     * list and calling the four-argument version.
     */
    public void getObjectFromRS(YFCDBContext ctx,ResultSet rs,YFCEntity o) throws SQLException{
		   List columnNames=getColumns(rs.getMetaData());
			getObjectFromRS(ctx,rs,o,columnNames);
     }

    /**
     * Column i of the row (1-based) pairs with colNames entry i-1. Each name is looked up as an
     * attribute, and the attribute's flag index picks the field to fill. For example, a column
     * named CITY whose attribute has flag index 9 sets the city field. Columns with no attribute
     * are skipped and leave their flags unset.
     */
    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		YFS_Person_InfoBase retVal=(YFS_Person_InfoBase)o;
		for (int i=1;i<=colNames.size();i++){
			Attribute attr = getAttributeForColumnName((String) colNames.get(i-1));
			if (attr == null) {
				continue;
			}
			switch (attr.getFlagIndex()) {
				// Values are trimmed of surrounding whitespace; a SQL NULL stays null because trim
				// passes null through.
				case 0: retVal.person_Info_Key = trim(rs.getString(i)); break;
				case 1: retVal.country = trim(rs.getString(i)); break;
				case 2: retVal.zip_Code = trim(rs.getString(i)); break;
				case 3: retVal.address_Line1 = trim(rs.getString(i)); break;
				case 4: retVal.address_Line2 = trim(rs.getString(i)); break;
				case 5: retVal.address_Line3 = trim(rs.getString(i)); break;
				case 6: retVal.address_Line4 = trim(rs.getString(i)); break;
				case 7: retVal.address_Line5 = trim(rs.getString(i)); break;
				case 8: retVal.address_Line6 = trim(rs.getString(i)); break;
				case 9: retVal.city = trim(rs.getString(i)); break;
				case 10: retVal.state = trim(rs.getString(i)); break;
				// getDouble returns 0 for SQL NULL, so wasNull is checked to store null instead of
				// a false 0.0.
				case 11: retVal.latitude  = rs.getDouble(i); if (rs.wasNull()) retVal.latitude = null; break;
				case 12: retVal.longitude  = rs.getDouble(i); if (rs.wasNull()) retVal.longitude = null; break;
				case 13: retVal.person_Id = trim(rs.getString(i)); break;
				case 14: retVal.title = trim(rs.getString(i)); break;
				case 15: retVal.first_Name = trim(rs.getString(i)); break;
				case 16: retVal.middle_Name = trim(rs.getString(i)); break;
				case 17: retVal.last_Name = trim(rs.getString(i)); break;
				case 18: retVal.suffix = trim(rs.getString(i)); break;
				case 19: retVal.department = trim(rs.getString(i)); break;
				case 20: retVal.company = trim(rs.getString(i)); break;
				case 21: retVal.job_Title = trim(rs.getString(i)); break;
				case 22: retVal.day_Phone = trim(rs.getString(i)); break;
				case 23: retVal.evening_Phone = trim(rs.getString(i)); break;
				case 24: retVal.mobile_Phone = trim(rs.getString(i)); break;
				case 25: retVal.beeper = trim(rs.getString(i)); break;
				case 26: retVal.other_Phone = trim(rs.getString(i)); break;
				case 27: retVal.day_Fax_No = trim(rs.getString(i)); break;
				case 28: retVal.evening_Fax_No = trim(rs.getString(i)); break;
				case 29: retVal.emailid = trim(rs.getString(i)); break;
				case 30: retVal.alternate_Emailid = trim(rs.getString(i)); break;
				case 31: retVal.http_Url = trim(rs.getString(i)); break;
				case 32: retVal.short_Zip_Code = trim(rs.getString(i)); break;
				case 33: retVal.is_Address_Verified = trim(rs.getString(i)); break;
				case 34: retVal.is_Commercial_Address = trim(rs.getString(i)); break;
				case 35: retVal.tax_Geo_Code = trim(rs.getString(i)); break;
				case 36: retVal.address_Id = trim(rs.getString(i)); break;
				case 37: retVal.preferred_Ship_Address = trim(rs.getString(i)); break;
				// getLong returns 0 for SQL NULL, and the primitive field takes that 0.
				case 39: retVal.lockid  = rs.getLong(i); break;
				case 40: retVal.createts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 41: retVal.modifyts = YTimestamp.newTimestamp( rs.getTimestamp(i)); break;
				case 42: retVal.createuserid = trim(rs.getString(i)); break;
				case 43: retVal.modifyuserid = trim(rs.getString(i)); break;
				case 44: retVal.createprogid = trim(rs.getString(i)); break;
				case 45: retVal.modifyprogid = trim(rs.getString(i)); break;
				// An index with no case here skips the loadedFlags update below, so that attribute
				// is not recorded as loaded.
				default: continue;
			}
			// Records that this attribute was filled from the database, at the same index the
			// switch used.
			retVal.loadedFlags.set(attr.getFlagIndex());
		}
   	}

/**
 * Returns one entry for each column, in column order, upper-cased and interned; a null name is
 * kept as null so that later positions still match the 1-based column indexes.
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
        * Renders the bound query builder as readable SQL text, used by the string form of
        * getWhereClauseNodeForMainTable.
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
     * Builds the AND-joined conditions for the element, then appends an Intersect child's
     * OR-joined conditions as one more term, then the advanced clause. An element that yields no
     * conditions gives an empty builder rather than an empty pair of parentheses.
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement element,String tableCode) {
		PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(this,false);
		// notFirst is true once at least one condition was added; it decides whether an AND is
		// needed before the intersect term.
		boolean notFirst = addWhereClausePS(element, tableCode, pltQueryBuilder, "AND");
             // For example, an element with City and an Intersect child with two attributes gives
             // roughly (CITY cond AND (A cond OR B cond)).
             YFCElement intersect = element.getChildElement("Intersect");
		if (intersect != null) {
			PLTQueryBuilder qryIntersectWith =getIntersectingClausePS(intersect,tableCode);
			if (!isVoid(qryIntersectWith) && qryIntersectWith.hasQueryAdded() )
			{
				// Without conditions before it, the intersect term is appended with no leading
				// AND.
				if (notFirst) {
					pltQueryBuilder.appendAND();
				}
				pltQueryBuilder.appendQueryBuilder(qryIntersectWith);
			}
		}
		// Runs after the basic and intersect conditions, so advanced conditions follow them inside
		// the same parentheses.
		addAdvancedWhereClause(pltQueryBuilder,element,tableCode);
		PLTQueryBuilder queryBuilder=new PLTQueryBuilder(this,false);
		  // The outer builder stays empty unless something was added, so callers can test
		  // hasQueryAdded on the result.
		  if(pltQueryBuilder.hasQueryAdded())  {
                      queryBuilder.appendOpenParenthesis().appendQueryBuilder(pltQueryBuilder).appendCloseParenthesis();
                   }
		return queryBuilder;
      }

	/**
	 * Same attribute list as getWhereClausePS, but joined by OR and with no Intersect or advanced
	 * handling.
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
	 * Each call receives the running notFirst and returns it updated, so the joiner (andOr) is
	 * placed only between conditions. The first argument gives the value type used to bind the
	 * attribute: "String", "double" or "long"; the two timestamp columns go through
	 * addWhereClauseForDates. Returns whether any condition was added.
	 */
	private boolean addWhereClausePS(YFCElement element, String tableCode, PLTQueryBuilder pltQueryBuilder, String andOr) {
		boolean notFirst = false;
		// The key attribute is the only call passing true as the last argument; every other call
		// passes false.
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Person_Info_Key","PersonInfoKey",element,andOr,"PERSON_INFO_KEY",false,"null",false,notFirst,false,null,false,true);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Country","Country",element,andOr,"COUNTRY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Zip_Code","ZipCode",element,andOr,"ZIP_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Address_Line1","AddressLine1",element,andOr,"ADDRESS_LINE1",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Address_Line2","AddressLine2",element,andOr,"ADDRESS_LINE2",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Address_Line3","AddressLine3",element,andOr,"ADDRESS_LINE3",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Address_Line4","AddressLine4",element,andOr,"ADDRESS_LINE4",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Address_Line5","AddressLine5",element,andOr,"ADDRESS_LINE5",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Address_Line6","AddressLine6",element,andOr,"ADDRESS_LINE6",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"City","City",element,andOr,"CITY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"State","State",element,andOr,"STATE",false,"null",false,notFirst,false,null,false,false);
		// Latitude and Longitude are bound as double rather than String.
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Latitude","Latitude",element,andOr,"LATITUDE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("double",tableCode,pltQueryBuilder,"Longitude","Longitude",element,andOr,"LONGITUDE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Person_Id","PersonID",element,andOr,"PERSON_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Title","Title",element,andOr,"TITLE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"First_Name","FirstName",element,andOr,"FIRST_NAME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Middle_Name","MiddleName",element,andOr,"MIDDLE_NAME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Last_Name","LastName",element,andOr,"LAST_NAME",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Suffix","Suffix",element,andOr,"SUFFIX",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Department","Department",element,andOr,"DEPARTMENT",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Company","Company",element,andOr,"COMPANY",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Job_Title","JobTitle",element,andOr,"JOB_TITLE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Day_Phone","DayPhone",element,andOr,"DAY_PHONE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Evening_Phone","EveningPhone",element,andOr,"EVENING_PHONE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Mobile_Phone","MobilePhone",element,andOr,"MOBILE_PHONE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Beeper","Beeper",element,andOr,"BEEPER",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Other_Phone","OtherPhone",element,andOr,"OTHER_PHONE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Day_Fax_No","DayFaxNo",element,andOr,"DAY_FAX_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Evening_Fax_No","EveningFaxNo",element,andOr,"EVENING_FAX_NO",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Emailid","EMailID",element,andOr,"EMAILID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Alternate_Emailid","AlternateEmailID",element,andOr,"ALTERNATE_EMAILID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Http_Url","HttpUrl",element,andOr,"HTTP_URL",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Short_Zip_Code","ShortZipCode",element,andOr,"SHORT_ZIP_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Address_Verified","IsAddressVerified",element,andOr,"IS_ADDRESS_VERIFIED",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Is_Commercial_Address","IsCommercialAddress",element,andOr,"IS_COMMERCIAL_ADDRESS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Tax_Geo_Code","TaxGeoCode",element,andOr,"TAX_GEO_CODE",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Address_Id","AddressID",element,andOr,"ADDRESS_ID",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("String",tableCode,pltQueryBuilder,"Preferred_Ship_Address","PreferredShipAddress",element,andOr,"PREFERRED_SHIP_ADDRESS",false,"null",false,notFirst,false,null,false,false);
		notFirst=addWhereClauseForNonDateDT("long",tableCode,pltQueryBuilder,"Lockid","Lockid",element,andOr,"LOCKID",false,"null",false,notFirst,false,null,false,false);
		// Createts and Modifyts use the date helper rather than the non-date helper used for every
		// other column.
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
	   * Returns a node labeled with table name, two spaces and table code, which here gives
	   * "YFS_PERSON_INFO  YFS_PERSON_INFO". With useQryBldr the node carries a query builder with
	   * bind values; otherwise it carries the readable where text.
	   */
	  protected YFCQueryBuilder.EntityNode getWhereClauseNodeForMainTable(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=null;
		if(useQryBldr) {
             PLTQueryBuilder pltQueryBuilder=new PLTQueryBuilder(false);
	     pltQueryBuilder.appendQueryBuilder(getWhereClausePS(element));
		 // The builder is copied into a new PLTQueryBuilder so the node holds its own instance.
		 retVal=new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(),pltQueryBuilder,null);
             }
	   else {
               // The text form comes from the readable clause of getWhereClause, with values
               // written into the string.
               StringBuffer sWhereClause=new StringBuffer(getWhereClause(element));
		 retVal=new YFCQueryBuilder.EntityNode(getTableName() + "  " + getTableCode(),sWhereClause.toString(),null);
     	  }
		 retVal.setContext(ctx);
         retVal.setTableName(getTableName());
         return retVal;
        }

        /**
         * The node holds only this table's conditions; no other table is added.
         */
        public YFCQueryBuilder.EntityNode getWhereClauseNode(YFCDBContext ctx,YFCElement element, boolean useQryBldr)  {
        	YFCQueryBuilder.EntityNode retVal=getWhereClauseNodeForMainTable(ctx,element,useQryBldr);
          return retVal;
        }

	 /**
	  * Reads without locking and returns every column (a null column set).
	  */
	 public YFS_Person_Info selectWithPK(YFCDBContext ctx,String person_Info_Key) throws YFCDBException {
         return selectWithPK(ctx,person_Info_Key,false,false,(java.util.Set)null);
     }

	  public YFS_Person_Info selectWithPK(YFCDBContext ctx,String person_Info_Key,java.util.Set columns) throws YFCDBException {
         return selectWithPK(ctx,person_Info_Key,false,false,columns);
     }

	/**
	 * Locks the row for update and passes false for wait.
	 */
	public YFS_Person_Info selectWithPKForUpd(YFCDBContext ctx, String person_Info_Key)
			throws YFCDBException {
		return selectWithPK(ctx, person_Info_Key, true, false, null);
	}

	/**
	 * This selects by the primary key. forUpd adds a row lock, and wait chooses whether to block on
	 * it.
	 */
	private YFS_Person_Info selectWithPK(YFCDBContext ctx ,String person_Info_Key ,boolean forUpd ,boolean wait ,java.util.Set columns) throws YFCDBException {
		// Produces " WHERE (YFS_PERSON_INFO.PERSON_INFO_KEY = ?)" with the key bound as the only
		// parameter.
		StringBuffer sbuf=new StringBuffer();
		Object arr[]=new Object[1];
		sbuf.append(" WHERE (");
		sbuf.append(getTableCode()).append(".PERSON_INFO_KEY").append(" = ?");
		// The key goes through fixKeyAttribute before binding; the bind value is typed as String
		// under the attribute name PersonInfoKey.
		arr[0]=new YFCAttrType("PersonInfoKey",fixKeyAttribute(person_Info_Key),"String");
		 sbuf.append(")");
           String whereClause=sbuf.toString();
               return (YFS_Person_Info)selectEntityWithWhereClausePS(ctx,whereClause,forUpd,wait,columns,arr);
	}

	/**
	 * Casts to YFS_Person_InfoBase; a different entity type fails with ClassCastException.
	 */
	public  void insert(YFCDBContext ctx,YFCEntity aDBObject)  throws  YFCDBException {
		 insert(ctx,(YFS_Person_InfoBase) aDBObject);
        }

	/**
	 * The key and timestamps are generated before the context is set.
	 */
	public  void insert(YFCDBContext ctx,YFS_Person_InfoBase aDBObject) throws  YFCDBException {
		// Happens before the context check, so a new key and both timestamps are already on the
		// entity when it is inserted.
		processKeyForInsert(ctx, aDBObject);
		// An entity already bound to a context keeps it; only an unbound one takes ctx.
		if (aDBObject.getDBContext()==null) {
					aDBObject.setDBContext(ctx);
		}
		aDBObject.insertNoKeyGen();
	}

	/**
	 * Only an entity with a void key gets a key from getKey and both timestamps from the database
	 * date. A key supplied by the caller is kept, and its timestamps are left to setDBDates and
	 * setDefaults.
	 */
	private void processKeyForInsert(YFCDBContext ctx,YFS_Person_InfoBase aDBObject) {
		if (isVoid(aDBObject.getPerson_Info_Key())) {
			aDBObject.setPerson_Info_Key(getKey(ctx, getTableName()));
			aDBObject.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		}
	}

	/**
	 * Replaces each null string field with a single space, so those columns are written as " "
	 * rather than SQL NULL. Latitude and longitude are not defaulted and may still be inserted as
	 * null. Timestamps come from the database date.
	 */
	protected void setDefaults(YFCDBContext ctx, YFS_Person_InfoBase obj) {
		if (obj.person_Info_Key==null) obj.person_Info_Key=" ";
		if (obj.country==null) obj.country=" ";
		if (obj.zip_Code==null) obj.zip_Code=" ";
		if (obj.address_Line1==null) obj.address_Line1=" ";
		if (obj.address_Line2==null) obj.address_Line2=" ";
		if (obj.address_Line3==null) obj.address_Line3=" ";
		if (obj.address_Line4==null) obj.address_Line4=" ";
		if (obj.address_Line5==null) obj.address_Line5=" ";
		if (obj.address_Line6==null) obj.address_Line6=" ";
		if (obj.city==null) obj.city=" ";
		if (obj.state==null) obj.state=" ";
		if (obj.person_Id==null) obj.person_Id=" ";
		if (obj.title==null) obj.title=" ";
		if (obj.first_Name==null) obj.first_Name=" ";
		if (obj.middle_Name==null) obj.middle_Name=" ";
		if (obj.last_Name==null) obj.last_Name=" ";
		if (obj.suffix==null) obj.suffix=" ";
		if (obj.department==null) obj.department=" ";
		if (obj.company==null) obj.company=" ";
		if (obj.job_Title==null) obj.job_Title=" ";
		if (obj.day_Phone==null) obj.day_Phone=" ";
		if (obj.evening_Phone==null) obj.evening_Phone=" ";
		if (obj.mobile_Phone==null) obj.mobile_Phone=" ";
		if (obj.beeper==null) obj.beeper=" ";
		if (obj.other_Phone==null) obj.other_Phone=" ";
		if (obj.day_Fax_No==null) obj.day_Fax_No=" ";
		if (obj.evening_Fax_No==null) obj.evening_Fax_No=" ";
		if (obj.emailid==null) obj.emailid=" ";
		if (obj.alternate_Emailid==null) obj.alternate_Emailid=" ";
		if (obj.http_Url==null) obj.http_Url=" ";
		if (obj.short_Zip_Code==null) obj.short_Zip_Code=" ";
		if (obj.is_Address_Verified==null) obj.is_Address_Verified=" ";
		if (obj.is_Commercial_Address==null) obj.is_Commercial_Address=" ";
		if (obj.tax_Geo_Code==null) obj.tax_Geo_Code=" ";
		if (obj.address_Id==null) obj.address_Id=" ";
		if (obj.preferred_Ship_Address==null) obj.preferred_Ship_Address=" ";
		// Reached only when setDBDates left a null, which it fills first; this is a second guard.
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
	 * Order: history check, housekeeping and defaults, before extension point, execution expecting
	 * exactly one row, flag reset and postInsert, then the after extension point. Any exception
	 * leaves before the after extension point runs.
	 */
	public void insertNoKeyGen(YFCDBContext ctx,YFS_Person_InfoBase aDBObject) throws  YFCDBException {
		// A suppressHistory result of true stops the insert with YCP0440 before anything is
		// changed or executed.
		if (suppressHistory(ctx, "insert")) {
			throw new YFCException("YCP0440");
		}
			// Done before the before extension point, so extensions see the filled user, program,
			// lock and default values.
			preInsert(ctx,aDBObject);
			if(!DISABLE_EXTENSIONS) {
						YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Person_InfoDBHome.EP_BEFORE_DB_INSERT, aDBObject);
			}
		String insertStmt = getInsertPreparedStatementString();
		startTimer("YFS_Person_InfoDBHome.insert");
		// Built before execution; if it is null and the insert fails, it is rebuilt with true for
		// the exception's SQL text.
		String sqlLog = sqlLogForInsertNoKeyGen(aDBObject, false);
		PreparedStatement pstmt = null;
		try
                 {
               	pstmt=prepareCall(ctx, insertStmt);
		setValuesOnInsertPreparedStatement(pstmt, aDBObject);
		int euRetVal = pstmt.executeUpdate();
		// Any count other than 1 is treated as failure and raises YFC0011, with the statement text
		// attached.
		if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0011");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + insertStmt + "]");
					throw yex;
		}
		// Flags are cleared only after a successful insert, so a failed insert leaves them as they
		// were.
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
			endTimer("YFS_Person_InfoDBHome.insert",insertStmt);
			closeStatement(pstmt);
		}
			// Runs only when the insert succeeded, since every failure above has already thrown.
			if(!DISABLE_EXTENSIONS) {
							YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Person_InfoDBHome.EP_AFTER_DB_INSERT, aDBObject);
			}
	}

	/**
	 * The values of the insert, in the column order of getInsertPreparedStatementString.
	 */
	private List getInsertValues(YFS_Person_InfoBase aDBObject) {
		// Produces 45 values, one for each column of the insert statement and each of its 45
		// placeholders; adding a column means changing both lists in the same position.
		List values = new ArrayList();
		values.add(fixDBStringForPS(aDBObject.person_Info_Key, false));
		values.add(fixDBStringForPS(aDBObject.country, false));
		values.add(fixDBStringForPS(aDBObject.zip_Code, false));
		values.add(fixDBStringForPS(aDBObject.address_Line1, false));
		values.add(fixDBStringForPS(aDBObject.address_Line2, false));
		values.add(fixDBStringForPS(aDBObject.address_Line3, false));
		values.add(fixDBStringForPS(aDBObject.address_Line4, false));
		values.add(fixDBStringForPS(aDBObject.address_Line5, false));
		values.add(fixDBStringForPS(aDBObject.address_Line6, false));
		values.add(fixDBStringForPS(aDBObject.city, false));
		values.add(fixDBStringForPS(aDBObject.state, false));
		// Latitude and longitude go in as-is, so a null value binds as null.
		values.add(aDBObject.latitude);
		values.add(aDBObject.longitude);
		values.add(fixDBStringForPS(aDBObject.person_Id, false));
		values.add(fixDBStringForPS(aDBObject.title, false));
		values.add(fixDBStringForPS(aDBObject.first_Name, false));
		values.add(fixDBStringForPS(aDBObject.middle_Name, false));
		values.add(fixDBStringForPS(aDBObject.last_Name, false));
		values.add(fixDBStringForPS(aDBObject.suffix, false));
		values.add(fixDBStringForPS(aDBObject.department, false));
		values.add(fixDBStringForPS(aDBObject.company, false));
		values.add(fixDBStringForPS(aDBObject.job_Title, false));
		values.add(fixDBStringForPS(aDBObject.day_Phone, false));
		values.add(fixDBStringForPS(aDBObject.evening_Phone, false));
		values.add(fixDBStringForPS(aDBObject.mobile_Phone, false));
		values.add(fixDBStringForPS(aDBObject.beeper, false));
		values.add(fixDBStringForPS(aDBObject.other_Phone, false));
		values.add(fixDBStringForPS(aDBObject.day_Fax_No, false));
		values.add(fixDBStringForPS(aDBObject.evening_Fax_No, false));
		values.add(fixDBStringForPS(aDBObject.emailid, false));
		values.add(fixDBStringForPS(aDBObject.alternate_Emailid, false));
		values.add(fixDBStringForPS(aDBObject.http_Url, false));
		values.add(fixDBStringForPS(aDBObject.short_Zip_Code, false));
		values.add(fixDBStringForPS(aDBObject.is_Address_Verified, false));
		values.add(fixDBStringForPS(aDBObject.is_Commercial_Address, false));
		values.add(fixDBStringForPS(aDBObject.tax_Geo_Code, false));
		values.add(fixDBStringForPS(aDBObject.address_Id, false));
		values.add(fixDBStringForPS(aDBObject.preferred_Ship_Address, false));
		// lockid is primitive; after preInsert it holds 0.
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
	 * Produces a readable copy of the insert for logs with the values written inline, not a
	 * statement meant to be executed.
	 */
	protected String getSQLLogForInsertNoKeyGen(YFCEntity entity) {
		StringBuffer istmt=new StringBuffer("PREPARED STATEMENT - INSERT ").append(getSQLComment()).append(" INTO ").append(getTableName()).append("(PERSON_INFO_KEY,COUNTRY,ZIP_CODE,ADDRESS_LINE1,ADDRESS_LINE2,ADDRESS_LINE3,ADDRESS_LINE4,ADDRESS_LINE5,ADDRESS_LINE6,CITY,STATE,LATITUDE,LONGITUDE,PERSON_ID,TITLE,FIRST_NAME,MIDDLE_NAME,LAST_NAME,SUFFIX,DEPARTMENT,COMPANY,JOB_TITLE,DAY_PHONE,EVENING_PHONE,MOBILE_PHONE,BEEPER,OTHER_PHONE,DAY_FAX_NO,EVENING_FAX_NO,EMAILID,ALTERNATE_EMAILID,HTTP_URL,SHORT_ZIP_CODE,IS_ADDRESS_VERIFIED,IS_COMMERCIAL_ADDRESS,TAX_GEO_CODE,ADDRESS_ID,PREFERRED_SHIP_ADDRESS,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values");
		istmt.append(" ( ");
		Iterator i = getInsertValues((YFS_Person_InfoBase) entity).iterator();
		while (i.hasNext()) {
			Object value = i.next();
			// Strings and dates are quoted; java.sql.Timestamp is a java.util.Date, so the
			// timestamps are quoted too. Numbers and nulls go through String.valueOf, so a null
			// latitude appears as null. For example, key "K1" and lockid 0 appear as 'K1' and 0.
			istmt.append(value instanceof String || value instanceof java.util.Date ? "'" + value + "'" : String.valueOf(value));
			istmt.append(i.hasNext() ? "," : "");
		}
		istmt.append("  ) ");
		return istmt.toString();
		}

	/**
	 * The column order must match getInsertValues, since values are bound by position.
	 */
	protected String getInsertPreparedStatementString() {
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(PERSON_INFO_KEY,COUNTRY,ZIP_CODE,ADDRESS_LINE1,ADDRESS_LINE2,ADDRESS_LINE3,ADDRESS_LINE4,ADDRESS_LINE5,ADDRESS_LINE6,CITY,STATE,LATITUDE,LONGITUDE,PERSON_ID,TITLE,FIRST_NAME,MIDDLE_NAME,LAST_NAME,SUFFIX,DEPARTMENT,COMPANY,JOB_TITLE,DAY_PHONE,EVENING_PHONE,MOBILE_PHONE,BEEPER,OTHER_PHONE,DAY_FAX_NO,EVENING_FAX_NO,EMAILID,ALTERNATE_EMAILID,HTTP_URL,SHORT_ZIP_CODE,IS_ADDRESS_VERIFIED,IS_COMMERCIAL_ADDRESS,TAX_GEO_CODE,ADDRESS_ID,PREFERRED_SHIP_ADDRESS,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}

	/**
	 * Prepares the same insert text as insertNoKeyGen uses.
	 */
	protected PreparedStatement getPreparedStatementForInsert(YFCDBContext ctx) throws SQLException {
		String insertStmt = getInsertPreparedStatementString();
		return prepareCall(ctx, insertStmt);
	}

    /**
     * User and program fields are taken from the context unless the caller set them (flags 42 to
     * 45, the same indexes as the read switch) and left them non-void. lockid always starts at 0.
     */
    private void setDBHouseKeepingFieldsForInsert(YFCDBContext ctx,YFS_Person_InfoBase aDBObject) {
		   setDBDates(ctx, aDBObject);
               // For example, if modifyuserid was set through its flag to a non-void value it is
               // kept; if its flag is unset or the value is void, ctx.getUserID() replaces it.
               if(!aDBObject.flags.get(43) || YFCCommon.isVoid(aDBObject.modifyuserid)) {
			aDBObject.setModifyuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(42) || YFCCommon.isVoid(aDBObject.createuserid)) {
			aDBObject.setCreateuserid(ctx.getUserID());
		   }
               if(!aDBObject.flags.get(45) || YFCCommon.isVoid(aDBObject.modifyprogid)) {
			aDBObject.setModifyprogid(ctx.getProgID());
		   }
               if(!aDBObject.flags.get(44) || YFCCommon.isVoid(aDBObject.createprogid)) {
			aDBObject.setCreateprogid(ctx.getProgID());
		   }
		   // Every new row starts with lock 0, whatever the entity held before.
		   aDBObject.setLockid(0);
	}
    /**
     * Housekeeping runs before setDefaults so context user and program IDs are filled before null
     * fields would be set to " ".
     */
    private void preInsert(YFCDBContext ctx, YFS_Person_InfoBase aDBObject) {
		setDBHouseKeepingFieldsForInsert(ctx, aDBObject);
		setDefaults(ctx, aDBObject);
         }
    /**
     * Gives a batched entity the same key, timestamp and default preparation as a single insert.
     */
    protected void preBatchInsert(YFCDBContext ctx, com.pelmevel.yfc.dblayer.YFCEntity entity) {
		YFS_Person_InfoBase aDBObject = (YFS_Person_InfoBase) entity;
		processKeyForInsert(ctx, aDBObject);
		preInsert(ctx, aDBObject);
		}

        /**
         * Binds the 45 values of getInsertValues by position, passing null as the context.
         */
        protected void setValuesOnInsertPreparedStatement (PreparedStatement pstmt,YFCEntity entity) throws java.sql.SQLException {
		setObjectsIntoPS(null, pstmt, getInsertValues((YFS_Person_InfoBase) entity));
    }

       	/**
       	 * Fills only missing timestamps, through the setters, from the database date.
       	 */
       	protected void setDBDates(YFCDBContext ctx, YFS_Person_InfoBase obj) {
		if (obj.createts==null)
			obj.setCreatets(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
		if (obj.modifyts==null)
			obj.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
	}

        /**
         * updateInProgress guards against re-entry, so a nested call for the same entity returns
         * at once; it is cleared in finally even when the write throws. New records go to insert,
         * stored ones to update.
         */
        public void updateRecursive(YFCDBContext ctx, YFS_Person_InfoBase obj) throws  YFCDBException {
		if (obj.updateInProgress) {
			return;
		}
                try {
                        obj.updateInProgress = true;
        		// Here a new record's context is always replaced by ctx, while a stored record
        		// keeps a context it already has.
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
		 update(ctx,(YFS_Person_InfoBase) aDBObject);
      }

    /**
     * Passes a null lock id, so update computes the next lock with getNextLockId.
     */
    public void update(YFCDBContext ctx,YFS_Person_InfoBase aDBObject) throws  YFCDBException {
	if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
        }
		update(ctx,aDBObject,null);
    }

      final void update(YFCDBContext ctx,YFS_Person_InfoBase aDBObject,Long newLockid) throws  YFCDBException {
		// A suppressHistory result of true raises YCP0441 before the entity is looked at.
		if (suppressHistory(ctx, "update"))
		{
			throw new YFCException("YCP0441");
		}
		// An entity with no changes causes no SQL and no extension calls at all.
		if (aDBObject!=null && aDBObject.hasChanged()) {
	    aDBObject.setModifyprogid(ctx.getProgID());
            aDBObject.setModifyuserid(ctx.getUserID());
			aDBObject.setModifyts(YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			if(!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeUpdate", aDBObject);
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Person_InfoDBHome.EP_BEFORE_DB_UPDATE, aDBObject);
			}
			// A lockid of -1 turns off the optimistic check, so the WHERE matches on the key
			// alone.
			boolean lockidCheck=aDBObject.getLockid()!=-1;
			StringBuffer updclause=new StringBuffer();
			List values=new ArrayList();
			// newLockid, when given, replaces the getNextLockId result.
			long lock = newLockid == null ? getNextLockId(aDBObject.lockid): newLockid.longValue();
			// Each column is set only when its change flag is on and its value is non-null; the
			// primary key is never in the SET list.
			if(aDBObject.flags.get(1) && aDBObject.country!=null) {
				updclause.append(",COUNTRY = ? "); values.add(fixDBStringForPS(aDBObject.country,false));
			}
			if(aDBObject.flags.get(2) && aDBObject.zip_Code!=null) {
				updclause.append(",ZIP_CODE = ? "); values.add(fixDBStringForPS(aDBObject.zip_Code,false));
			}
			if(aDBObject.flags.get(3) && aDBObject.address_Line1!=null) {
				updclause.append(",ADDRESS_LINE1 = ? "); values.add(fixDBStringForPS(aDBObject.address_Line1,false));
			}
			if(aDBObject.flags.get(4) && aDBObject.address_Line2!=null) {
				updclause.append(",ADDRESS_LINE2 = ? "); values.add(fixDBStringForPS(aDBObject.address_Line2,false));
			}
			if(aDBObject.flags.get(5) && aDBObject.address_Line3!=null) {
				updclause.append(",ADDRESS_LINE3 = ? "); values.add(fixDBStringForPS(aDBObject.address_Line3,false));
			}
			if(aDBObject.flags.get(6) && aDBObject.address_Line4!=null) {
				updclause.append(",ADDRESS_LINE4 = ? "); values.add(fixDBStringForPS(aDBObject.address_Line4,false));
			}
			if(aDBObject.flags.get(7) && aDBObject.address_Line5!=null) {
				updclause.append(",ADDRESS_LINE5 = ? "); values.add(fixDBStringForPS(aDBObject.address_Line5,false));
			}
			if(aDBObject.flags.get(8) && aDBObject.address_Line6!=null) {
				updclause.append(",ADDRESS_LINE6 = ? "); values.add(fixDBStringForPS(aDBObject.address_Line6,false));
			}
			if(aDBObject.flags.get(9) && aDBObject.city!=null) {
				updclause.append(",CITY = ? "); values.add(fixDBStringForPS(aDBObject.city,false));
			}
			if(aDBObject.flags.get(10) && aDBObject.state!=null) {
				updclause.append(",STATE = ? "); values.add(fixDBStringForPS(aDBObject.state,false));
			}
			// Latitude and longitude are bound as objects, not passed through fixDBStringForPS.
			if(aDBObject.flags.get(11) && aDBObject.latitude!=null) {
				updclause.append(",LATITUDE = ? "); values.add(aDBObject.latitude);
			}
			if(aDBObject.flags.get(12) && aDBObject.longitude!=null) {
				updclause.append(",LONGITUDE = ? "); values.add(aDBObject.longitude);
			}
			if(aDBObject.flags.get(13) && aDBObject.person_Id!=null) {
				updclause.append(",PERSON_ID = ? "); values.add(fixDBStringForPS(aDBObject.person_Id,false));
			}
			if(aDBObject.flags.get(14) && aDBObject.title!=null) {
				updclause.append(",TITLE = ? "); values.add(fixDBStringForPS(aDBObject.title,false));
			}
			if(aDBObject.flags.get(15) && aDBObject.first_Name!=null) {
				updclause.append(",FIRST_NAME = ? "); values.add(fixDBStringForPS(aDBObject.first_Name,false));
			}
			if(aDBObject.flags.get(16) && aDBObject.middle_Name!=null) {
				updclause.append(",MIDDLE_NAME = ? "); values.add(fixDBStringForPS(aDBObject.middle_Name,false));
			}
			if(aDBObject.flags.get(17) && aDBObject.last_Name!=null) {
				updclause.append(",LAST_NAME = ? "); values.add(fixDBStringForPS(aDBObject.last_Name,false));
			}
			if(aDBObject.flags.get(18) && aDBObject.suffix!=null) {
				updclause.append(",SUFFIX = ? "); values.add(fixDBStringForPS(aDBObject.suffix,false));
			}
			if(aDBObject.flags.get(19) && aDBObject.department!=null) {
				updclause.append(",DEPARTMENT = ? "); values.add(fixDBStringForPS(aDBObject.department,false));
			}
			if(aDBObject.flags.get(20) && aDBObject.company!=null) {
				updclause.append(",COMPANY = ? "); values.add(fixDBStringForPS(aDBObject.company,false));
			}
			if(aDBObject.flags.get(21) && aDBObject.job_Title!=null) {
				updclause.append(",JOB_TITLE = ? "); values.add(fixDBStringForPS(aDBObject.job_Title,false));
			}
			if(aDBObject.flags.get(22) && aDBObject.day_Phone!=null) {
				updclause.append(",DAY_PHONE = ? "); values.add(fixDBStringForPS(aDBObject.day_Phone,false));
			}
			if(aDBObject.flags.get(23) && aDBObject.evening_Phone!=null) {
				updclause.append(",EVENING_PHONE = ? "); values.add(fixDBStringForPS(aDBObject.evening_Phone,false));
			}
			if(aDBObject.flags.get(24) && aDBObject.mobile_Phone!=null) {
				updclause.append(",MOBILE_PHONE = ? "); values.add(fixDBStringForPS(aDBObject.mobile_Phone,false));
			}
			if(aDBObject.flags.get(25) && aDBObject.beeper!=null) {
				updclause.append(",BEEPER = ? "); values.add(fixDBStringForPS(aDBObject.beeper,false));
			}
			if(aDBObject.flags.get(26) && aDBObject.other_Phone!=null) {
				updclause.append(",OTHER_PHONE = ? "); values.add(fixDBStringForPS(aDBObject.other_Phone,false));
			}
			if(aDBObject.flags.get(27) && aDBObject.day_Fax_No!=null) {
				updclause.append(",DAY_FAX_NO = ? "); values.add(fixDBStringForPS(aDBObject.day_Fax_No,false));
			}
			if(aDBObject.flags.get(28) && aDBObject.evening_Fax_No!=null) {
				updclause.append(",EVENING_FAX_NO = ? "); values.add(fixDBStringForPS(aDBObject.evening_Fax_No,false));
			}
			if(aDBObject.flags.get(29) && aDBObject.emailid!=null) {
				updclause.append(",EMAILID = ? "); values.add(fixDBStringForPS(aDBObject.emailid,false));
			}
			if(aDBObject.flags.get(30) && aDBObject.alternate_Emailid!=null) {
				updclause.append(",ALTERNATE_EMAILID = ? "); values.add(fixDBStringForPS(aDBObject.alternate_Emailid,false));
			}
			if(aDBObject.flags.get(31) && aDBObject.http_Url!=null) {
				updclause.append(",HTTP_URL = ? "); values.add(fixDBStringForPS(aDBObject.http_Url,false));
			}
			if(aDBObject.flags.get(32) && aDBObject.short_Zip_Code!=null) {
				updclause.append(",SHORT_ZIP_CODE = ? "); values.add(fixDBStringForPS(aDBObject.short_Zip_Code,false));
			}
			if(aDBObject.flags.get(33) && aDBObject.is_Address_Verified!=null) {
				updclause.append(",IS_ADDRESS_VERIFIED = ? "); values.add(fixDBStringForPS(aDBObject.is_Address_Verified,false));
			}
			if(aDBObject.flags.get(34) && aDBObject.is_Commercial_Address!=null) {
				updclause.append(",IS_COMMERCIAL_ADDRESS = ? "); values.add(fixDBStringForPS(aDBObject.is_Commercial_Address,false));
			}
			if(aDBObject.flags.get(35) && aDBObject.tax_Geo_Code!=null) {
				updclause.append(",TAX_GEO_CODE = ? "); values.add(fixDBStringForPS(aDBObject.tax_Geo_Code,false));
			}
			if(aDBObject.flags.get(36) && aDBObject.address_Id!=null) {
				updclause.append(",ADDRESS_ID = ? "); values.add(fixDBStringForPS(aDBObject.address_Id,false));
			}
			if(aDBObject.flags.get(37) && aDBObject.preferred_Ship_Address!=null) {
				updclause.append(",PREFERRED_SHIP_ADDRESS = ? "); values.add(fixDBStringForPS(aDBObject.preferred_Ship_Address,false));
			}
			// LOCKID is always in the SET list, so the clause is never empty and the leading comma
			// is always there for deleteCharAt to remove.
			updclause.append(",LOCKID = ? "); values.add(Long.valueOf(lock));
			// Create-side columns (CREATETS, CREATEUSERID, CREATEPROGID) are never written by an
			// update.
			if(aDBObject.flags.get(41) && aDBObject.modifyts!=null) {
				updclause.append(",MODIFYTS = ? "); values.add(toDBTimestamp(aDBObject.modifyts));
			}
			if(aDBObject.flags.get(43) && aDBObject.modifyuserid!=null) {
				updclause.append(",MODIFYUSERID = ? "); values.add(fixDBStringForPS(aDBObject.modifyuserid,false));
			}
			if(aDBObject.flags.get(45) && aDBObject.modifyprogid!=null) {
				updclause.append(",MODIFYPROGID = ? "); values.add(fixDBStringForPS(aDBObject.modifyprogid,false));
			}
		// Drops the comma before the first column, so for example ",CITY = ? ,LOCKID = ? " becomes
		// "CITY = ? ,LOCKID = ? ".
		updclause.deleteCharAt(0);
		updclause.insert(0,"update " + getSQLComment() + " "+ getTableName() + "  set ");
		updclause.append(" WHERE ");
		// Placeholder order is SET values, then the old LOCKID if checked, then the key; the
		// binding below follows the same order.
		if (lockidCheck) {
			updclause.append(" LOCKID = ? ");
			updclause.append(" AND ");
		}
		updclause.append("PERSON_INFO_KEY= ? ");
		String updateLog = updclause.toString();
		startTimer("YFS_Person_InfoDBHome.update");
		sqlLog(updateLog);
		PreparedStatement pstmt = null;
		try {
			// The SET values fill parameters 1 to values.size(); paramIndex continues after them.
			pstmt = prepareCall(ctx,updclause.toString());
			setObjectsIntoPS(ctx,pstmt,values);
			int paramIndex = values.size() + 1;
			// Tells the entity of the new lock before the statement runs.
			aDBObject.fireLockIdChange(lock);
			if(lockidCheck) {
			 	// Binds the old lockid, so the row matches only if its lock has not changed since
			 	// it was read.
			 	pstmt.setLong(paramIndex++,aDBObject.lockid);
             		}
			 setStringIntoPS(ctx,pstmt,paramIndex++,aDBObject.person_Info_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// A count other than 1, such as 0 when the stored LOCKID differs, raises YFC0009.
			if (euRetVal != 1) {
					YFCException yex= new YFCException("YFC0009");
					yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + updateLog + "]");
					throw yex;
			}
			// Flags are cleared and the new lock stored only after success, so a failed update
			// leaves the entity's lock unchanged.
			aDBObject.setFlags(false);
			aDBObject.lockid=lock;
		}
		catch (SQLException ex) {
        		YFCDBException dbex= getYFCException(ctx,ex,ctx.getDBType(),getTableCode());
        		dbex.setSqlStatement(updateLog);
        		throw dbex;
		}
		finally {
			endTimer("YFS_Person_InfoDBHome.update",updateLog);
			closeStatement(pstmt);
		}
			// Inside the hasChanged branch and after success only.
			if(!DISABLE_EXTENSIONS) {
					YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Person_InfoDBHome.EP_AFTER_DB_UPDATE, aDBObject);
			}
    	}
    }

    /**
     * Casts to YFS_Person_InfoBase; a different entity type fails with ClassCastException.
     */
    public void delete(YFCDBContext ctx,YFCEntity aDBObject) throws  YFCDBException {
		 delete(ctx,(YFS_Person_InfoBase) aDBObject);
	}

    /**
     * Binds an unbound entity to ctx and runs the data-security check before the delete itself.
     */
    public void delete(YFCDBContext ctx,YFS_Person_InfoBase aDBObject) {
         if (aDBObject.getDBContext()==null) {
                    aDBObject.setDBContext(ctx);
		}
            if (!DISABLE_EXTENSIONS) {
				invokeDataSecurityExtensions(ctx, "beforeDelete", aDBObject);
			}
       		// Passes true for bDeleteHangoff.
       		delete(ctx,aDBObject,true);
    }

	/**
	 * Deletes one row by key, also matching LOCKID when it is not -1. The before extension point
	 * runs before the statement; the after one runs only if exactly one row was deleted.
	 */
	public void delete(YFCDBContext ctx,YFS_Person_InfoBase aDBObject,boolean bDeleteHangoff) {
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName()).append(" WHERE ");
		// The statement text is built before this check, but nothing is executed if a
		// suppressHistory result of true raises YCP0442.
		if (suppressHistory(ctx, "delete"))
		{
			throw new YFCException("YCP0442");
		}
		if(!DISABLE_EXTENSIONS) {
			YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Person_InfoDBHome.EP_BEFORE_DB_DELETE, aDBObject);
		}
		boolean lockidCheck = aDBObject.getLockid()!=-1;
		if (lockidCheck) {
			deleteStmt.append(" LOCKID = ? ");
			deleteStmt.append(" AND ");
       }
       deleteStmt.append("PERSON_INFO_KEY= ? ");
		PreparedStatement pstmt = null;
		try {
			startTimer("YFS_Person_InfoDBHome.delete");
			sqlLog(deleteStmt);
			pstmt = prepareCall(ctx, deleteStmt.toString());
			int parameterIndex = 1;
			// Parameter 1 is the lock when checked, and the key is bound next; without the check
			// the key is parameter 1.
			if (lockidCheck) {
					pstmt.setLong(parameterIndex++, aDBObject.getLockid());
		        }
			setStringIntoPS(ctx,pstmt,parameterIndex++,aDBObject.person_Info_Key,false,true);
			int euRetVal = pstmt.executeUpdate();
			// Zero rows, as when the lock differs or the row is gone, raises YFC0010.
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
			endTimer("YFS_Person_InfoDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		if(!DISABLE_EXTENSIONS) {
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, YFS_Person_InfoDBHome.EP_AFTER_DB_DELETE, aDBObject);
		}
	}

	/**
	 * Returns the number of rows deleted. With a void builder the statement has no WHERE and
	 * affects every row in the table. No before or after extension points run here.
	 */
	public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder pltQryBuilder) {
		// The clone gives the data-security extensions a copy to change, leaving the caller's
		// builder as it was.
		if(pltQryBuilder != null)
			pltQryBuilder = pltQryBuilder.clone();
		if(!DISABLE_EXTENSIONS) {
			invokeDataSecurityExtensions(ctx, "beforeDeleteWithWhere", pltQryBuilder);
		}
		StringBuffer deleteStmt = new StringBuffer( "DELETE ").append(getSQLComment()).append("  FROM ").append(getTableName());
		deleteStmt.append(" ");
		// The WHERE text and its bind values both come from the same builder, so placeholders and
		// values stay in step.
		if (!YFCCommon.isVoid(pltQryBuilder)) {
			deleteStmt.append(whereText(pltQryBuilder.getWhereClause()));
		}
		// Checked after the statement is built but before it is prepared, so nothing runs when a
		// suppressHistory result of true raises YCP0442.
		if (suppressHistory(ctx, "deleteWithWhere"))
		{
			throw new YFCException("YCP0442");
		}
		PreparedStatement pstmt = null;
		int euRetVal = 0;
		try  {
			startTimer("YFS_Person_InfoDBHome.delete");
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
			endTimer("YFS_Person_InfoDBHome.delete",deleteStmt.toString());
			closeStatement(pstmt);
		}
		return euRetVal;
	}

    /**
     * Binds an unbound entity to ctx and then lets the entity delete itself.
     */
    public void deleteRecursive(YFCDBContext ctx,YFS_Person_InfoBase obj) throws  YFCDBException {
			     if (obj.getDBContext()==null) {
					obj.setDBContext(ctx);
			     }
        		 obj.delete();
        }

	/**
	 * Does nothing for this table.
	 */
	public void resetCache(YFCDBContext ctx) {
	}

	/**
	 * Trims leading and trailing whitespace; null stays null.
	 */
	private static String trim(String s) {
		return s == null ? null : s.trim();
	}

	/**
	 * A void date is written as the null-timestamp value instead of SQL NULL.
	 */
	private static java.sql.Timestamp toDBTimestamp(java.util.Date d) {
		// A non-void date keeps its milliseconds; any nanoseconds below a millisecond are lost in
		// the getTime conversion.
		return new java.sql.Timestamp((YFCCommon.isVoid(d) ? YTimestamp.getNullTimestamp() : d).getTime());
	}

	/**
	 * The statement is created on the connection the context gives for this table name.
	 */
	protected java.sql.Statement createStatement(YFCDBContext ctx, String sPool) throws SQLException {
		return ctx.getConnectionForTable(getTableName()).createStatement();
	}

	/**
	 * The XML names of the columns of the table.
	 */
	public java.util.Set<String> getAttributeNames() {
		// LinkedHashSet keeps the order of getAttributes and drops repeated names; a new set is
		// built on each call.
		java.util.Set<String> names = new java.util.LinkedHashSet<String>();
		for (Attribute attr : getAttributes()) {
			names.add(attr.getName());
		}
		return names;
	}
}
