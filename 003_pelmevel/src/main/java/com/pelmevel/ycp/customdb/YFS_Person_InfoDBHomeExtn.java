/*
 * Persists person and address records while keeping one row per distinct content: before
 * inserting, ifPIExist searches for a row whose name, address, phone, email and extended
 * attributes all match, and on a match the incoming object takes that row's key instead of being
 * inserted. insert and update both send non-base copies through that search and keep a per-context
 * cache in YCPFactory in step with each write. When a matched record differs in address
 * verification, commercial flag, latitude, longitude or tax geo code, update writes those columns
 * through a hand-built UPDATE guarded by the lock id. Primary-key reads that find nothing fall
 * back to the history table.
 */
package com.pelmevel.ycp.customdb;

import com.pelmevel.shared.dbclasses.YFS_Person_InfoBase;
import com.pelmevel.shared.dbclasses.YFS_Person_InfoDBHome;
import com.pelmevel.shared.dbclasses.YFS_Person_Info_HDBHome;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.plt.PLTLiterals;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.tools.entityguru.generator.Attribute;
import com.pelmevel.tools.entityguru.generator.Entity;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.dbi.IEntityRepository;
import com.pelmevel.yfc.dblayer.dbi.YFCEntityRepositoryImpl;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Extends YFS_Person_InfoDBHome and registers itself as the default
// DB Home instance in the static block below.

public class YFS_Person_InfoDBHomeExtn extends YFS_Person_InfoDBHome implements PLTLiterals {

	static{
		// Runs once at class initialization. It makes this subclass the registered home, which
		// ifPIExist relies on: it runs its candidate query through getInstance() and casts the
		// person info's own DB home to this class.
		setInstance(new YFS_Person_InfoDBHomeExtn());
	}
	/**
	 * Insert YFS_Person_Info into database, unless a matching record already
	 * exists. This method() takes DB Context and
	 * YFS_Person_Info object as the argument. And it throws YFCDBException if
	 * any errors occur
	 */
	public void insert(YFCDBContext oEnv, YFS_Person_InfoBase aDBObject)
			throws YFCDBException {

		// Base copies skip the content search and the cache. Only a primary-key lookup decides,
		// and an existing row turns the call into a silent no-op.
		if (aDBObject.isBaseCopy()) {
			// Base copies are inserted only when no record with the same
			// primary key exists yet.
			YFCEntity e = super.selectEntityWithPK(oEnv, aDBObject.getPrimaryKey());
			if (YFCObject.isVoid(e)) {
				super.insert(oEnv, aDBObject);
			}
		} else {
			// ifPIExist may rewrite the object before this test. It resets the key and, on a
			// match, copies in the matched row's key and location attributes. A true result means
			// the object now stands for the existing row, and nothing is written or cached here.
			if (! ifPIExist((YFSContext)oEnv,(YFS_Person_Info) aDBObject)) {
				super.insert(oEnv, aDBObject);
				// Put the personInfo in Cache after inserting into database
				YCPFactory.getInstance().putPersonInfo((YFSContext)oEnv,((YFS_Person_Info) aDBObject).getPerson_Info_Key(),(YFS_Person_Info)aDBObject);
			}
		}
	}
	
	/**
	 * Update  YFS_Person_Info  into the  database.  This  method()  takes DB
	 * Context and YFS_Person_Info object as the argument. And it
	 * throws YFCDBException if any errors occur.
	 * 
	 * <b>When a matching record already exists, only the address verification,
	 * commercial address, latitude, longitude and tax geo code attributes are updated.</b>
 	 */
	@Override
	public void update(YFCDBContext oEnv, YFS_Person_InfoBase aDBObject) 	throws YFCDBException {
		// Base copies bypass duplicate matching and the cache entirely. The primary-key lookup
		// alone picks between a full update and an insert.
		if(aDBObject.isBaseCopy()){ 
			YFS_Person_Info old = selectWithPK((YFSContext)oEnv, aDBObject.getPerson_Info_Key() );
			if(!YFCObject.isVoid(old))
				super.update(oEnv, aDBObject);
			else
				super.insert(oEnv, aDBObject);
			
			return;
		}
		
		// An already-persisted object with no changes returns before any query. New records always
		// go on to the duplicate search.
		if (! aDBObject.isNewRecord()){
			if (! aDBObject.hasChanged()){
				return;
			}
		}
		
		// When no row matches, the object is inserted as a new row and cached under the key it
		// carries after ifPIExist. A changed identifying field therefore produces a new row
		// instead of altering the old one.
		if (! ifPIExist((YFSContext)oEnv,(YFS_Person_Info) aDBObject)) {
			super.insert(oEnv, aDBObject);
			// Put the personInfo in Cache after inserting into database
			YCPFactory.getInstance().putPersonInfo((YFSContext)oEnv,((YFS_Person_Info) aDBObject).getPerson_Info_Key(),(YFS_Person_Info)aDBObject);
			return;
		}
		// The cached copy, not a fresh read, is the baseline for change detection. When the cache
		// holds nothing for this key the call returns and no column is written.
		YFS_Person_Info personInfoFromCache = YCPFactory.getInstance().getPersonInfo((YFSContext)oEnv, ((YFS_Person_Info)aDBObject).getPerson_Info_Key());
		if(personInfoFromCache == null) 
			return;
	
		// Only the five location attributes are compared, so a change to any other field of a
		// matched record is not written by this path. The cache entry is replaced only after
		// updatePersonInfo returns without throwing.
		if(haveUpdateableAttributesChanged((YFS_Person_Info)aDBObject,personInfoFromCache)){  
			updatePersonInfo(oEnv, aDBObject, personInfoFromCache);
			YCPFactory.getInstance().putPersonInfo((YFSContext)oEnv,((YFS_Person_Info) aDBObject).getPerson_Info_Key(),(YFS_Person_Info)aDBObject);
		}
	}
	/**
	 * Delegates straight to update, with no separate handling of related records.
	 */
	public void updateRecursive(YFCDBContext oEnv, YFS_Person_InfoBase aDBObject) 	throws YFCDBException {
		update(oEnv, aDBObject);
	}
	/**
	 * The first object, which update passes as the object being saved, supplies the SET values and
	 * the key. The second object, the cached copy, supplies only the lock id used in the WHERE
	 * clause. Audit fields are stamped on the first object before the clause is built, so they are
	 * normally included.
	 */
	private void updatePersonInfo(YFCDBContext env, YFS_Person_InfoBase personInfo, YFS_Person_InfoBase aDBObject)  {
		personInfo.setModifyprogid(env.getProgID());
		personInfo.setModifyuserid(env.getUserID());
		personInfo.setModifyts(YTimestamp.newTimestamp((env.getDBDate().getTime())));
	
		String isAddressVerified=personInfo.getIs_Address_Verified();
		String isCommercialAddress=personInfo.getIs_Commercial_Address();
		// A lock id of -1 on the saved object drops the optimistic-lock condition from the WHERE
		// clause. The next lock id is computed up front and written into LOCKID either way.
		boolean lockidCheck = (personInfo.getLockid() != -1);
		long lock = getNextLockId(personInfo.getLockid());
		PLTQueryBuilder oPLTUpdateClause = new PLTQueryBuilder(false);
		// firstUpdate decides whether an assignment needs a leading comma. Every block below must
		// clear it after appending, or the next column would be joined without a separator.
		boolean firstUpdate =true;
	
		// A null value skips the column and leaves its stored value. An empty string is written as
		// a single space, and any other value is escaped by fixDBString and quoted. The string
		// columns below all follow this pattern.
		if( isAddressVerified != null ){
			if( firstUpdate ) {
				oPLTUpdateClause.append ("IS_ADDRESS_VERIFIED = ");  firstUpdate = false; 
			} else oPLTUpdateClause.append(",IS_ADDRESS_VERIFIED = ");
			oPLTUpdateClause.append ('\''); 
			if ( isAddressVerified.length() != 0 )
				oPLTUpdateClause.append (fixDBString(isAddressVerified)) ; 
			else  oPLTUpdateClause.append(' ') ; 
			oPLTUpdateClause.append ('\'');
		}
		if( isCommercialAddress != null ){
			if( firstUpdate ) {
				oPLTUpdateClause.append ("IS_COMMERCIAL_ADDRESS = ");  firstUpdate = false; 
			}else oPLTUpdateClause.append(",IS_COMMERCIAL_ADDRESS = ");
			oPLTUpdateClause.append ('\''); 
			if ( isCommercialAddress.length() != 0 )
				oPLTUpdateClause.append (fixDBString(isCommercialAddress)) ; 
			else  oPLTUpdateClause.append(' ') ; 
			oPLTUpdateClause.append ('\'');
		}
		if(personInfo.getLatitude() != null) {
			if(firstUpdate) {
				oPLTUpdateClause.append("LATITUDE = ");  firstUpdate=false;
			} else oPLTUpdateClause.append(",LATITUDE = ");		
			// Coordinates are emitted as numeric literals held to 8 decimal places. When the
			// context reports database type 8 the value is CAST to DECIMAL(11,8); otherwise it
			// becomes round(value,8), so a latitude of 40.123456789 is written as
			// round(40.123456789,8).
			if(env.getDBType(this)==8)
				oPLTUpdateClause.append("CAST("+personInfo.getLatitude()+" AS DECIMAL(11,8)) ");
			else
			oPLTUpdateClause.append("round(" + personInfo.getLatitude() + ",8)");
		}
		if(personInfo.getLongitude() != null) {
			if(firstUpdate) {
				oPLTUpdateClause.append("LONGITUDE = ");  firstUpdate=false;
			} else oPLTUpdateClause.append(",LONGITUDE = ");
			if(env.getDBType(this)==8)
				oPLTUpdateClause.append("CAST("+personInfo.getLongitude()+" AS DECIMAL(11,8)) ");
			else
			oPLTUpdateClause.append("round(" + personInfo.getLongitude() + ",8)");
		}
		if( personInfo.getTax_Geo_Code() != null ){
			if( firstUpdate ) {
				oPLTUpdateClause.append ("TAX_GEO_CODE = ");  firstUpdate = false; 
			} else oPLTUpdateClause.append(",TAX_GEO_CODE = ");
			oPLTUpdateClause.append ('\''); 
			if ( personInfo.getTax_Geo_Code().length() != 0 )
				oPLTUpdateClause.append (fixDBString(personInfo.getTax_Geo_Code())) ; 
			else  oPLTUpdateClause.append(' ') ; 
			oPLTUpdateClause.append ('\'');
		}
		// LOCKID is always assigned, so the SET clause is never empty even when every optional
		// column above was null.
		if( firstUpdate ) {
			oPLTUpdateClause.append("LOCKID=" + Long.toString(lock));  firstUpdate = false;
		} else oPLTUpdateClause.append(",LOCKID=" + Long.toString(lock));
		if( personInfo.getModifyts() != null ){
			if( firstUpdate ) {
				oPLTUpdateClause.append ("MODIFYTS = ");  firstUpdate = false; 
			}else oPLTUpdateClause.append(",MODIFYTS = ");
			oPLTUpdateClause.append (formatTimestamp(personInfo.getModifyts())); 
		}
	
		if( personInfo.getModifyuserid() != null ){
			if( firstUpdate ) {
				oPLTUpdateClause.append ("MODIFYUSERID = ");  firstUpdate = false; 
			}else oPLTUpdateClause.append(",MODIFYUSERID = ");
			oPLTUpdateClause.append ('\''); 
			if ( personInfo.getModifyuserid().length() != 0 )
				oPLTUpdateClause.append (fixDBString(personInfo.getModifyuserid())) ; 
			else  oPLTUpdateClause.append(' ') ; 
			oPLTUpdateClause.append ('\'');
		}
		if( personInfo.getModifyprogid() != null ){
			if( firstUpdate ) {
				oPLTUpdateClause.append ("MODIFYPROGID = ");  firstUpdate = false; 
			}else oPLTUpdateClause.append(",MODIFYPROGID = ");
			oPLTUpdateClause.append ('\''); 
			if ( personInfo.getModifyprogid().length() != 0 )
				oPLTUpdateClause.append (fixDBString(personInfo.getModifyprogid())) ; 
			else  oPLTUpdateClause.append(' ') ; 
			oPLTUpdateClause.append ('\'');
		}
		PLTQueryBuilder oPLT = new PLTQueryBuilder(false);
	
		// The statement is built as literal text, and that same readable text is logged, executed
		// and attached to any error.
		oPLT.append("UPDATE " + getSQLComment() + " " +  getTableName() + " set ");
		oPLT.appendQueryBuilder(oPLTUpdateClause);
		oPLT.append(" WHERE ");
	
		// With the lock check on, the row changes only if its LOCKID still equals the cached
		// copy's lock id. A concurrent write that bumped the lock id makes the update hit zero
		// rows.
		if(lockidCheck) {
			oPLT.appendLong ("LOCKID" , "=" , aDBObject.getLockid())  ;
			oPLT.appendAND(); 
		}
		oPLT.appendString ("PERSON_INFO_KEY" , "=" , personInfo.getPerson_Info_Key())  ; 
	
	
		startTimer("YFS_Person_InfoDBHome.update");
		sqlLog(oPLT.getReadableWhereClause());
		Statement pstmt =null;
		try {
			pstmt = createStatement(env,aDBObject.getResolvedPool());
			int euRetVal = pstmt.executeUpdate(oPLT.getReadableWhereClause());
			// Any count other than exactly one affected row becomes a YFC0009 exception carrying
			// the statement text. That includes zero rows after a lock id mismatch.
			if(euRetVal != 1)
			{
				YFCException yex = new YFCException("YFC0009");
				yex.setAttribute("ErrorRelatedMoreInfo","The Statement that was being executed is [" + oPLT.getReadableWhereClause() + "]");
				throw yex;
			}
			// The in-memory object is marked clean and given the new lock id only after a one-row
			// update succeeds. A failure leaves its flags and lock id as they were.
			personInfo.setFlags(false);
			personInfo.setLockid(lock);
		}
		catch (SQLException ex) {
			// SQL errors are converted to the framework's exception type using the database type
			// of the registered home, and the statement is attached.
			YFCDBException dbex = getYFCException(ex, env.getDBType(YFS_Person_InfoDBHome.getInstance()));
			dbex.setSqlStatement(oPLT.getReadableWhereClause());
			throw dbex;
	
		} finally {
			// The timer is closed and the statement released on every path, including the YFC0009
			// throw.
			endTimer("YFS_Person_InfoDBHome.update",oPLT.getReadableWhereClause());
			closeStatement(pstmt);
		}
	
	}
	/**
	 * Short-circuits at the first attribute that differs, so later comparisons are skipped.
	 */
	private boolean haveUpdateableAttributesChanged(YFS_Person_Info personInfo, YFS_Person_Info personInfoFromDB){
		return (hasAddressVerifiedStatusChanged(personInfo, personInfoFromDB) || 
				hasLatitudeChanged(personInfo, personInfoFromDB) || 
				hasLongitudeChanged(personInfo, personInfoFromDB) ||
				hasTaxGeoCodeChanged(personInfo, personInfoFromDB) ||
				hasIsCommercialAddressChanged(personInfo,personInfoFromDB));					
	}
	
	/**
	 * A void incoming value never counts as a change, so blanking the verification flag cannot
	 * trigger an update. Only a non-void value that differs from the cached one does.
	 */
	private boolean hasAddressVerifiedStatusChanged(YFS_Person_Info personInfo, YFS_Person_Info personInfoFromDB){
		if(YFCCommon.isVoid(personInfo.getIs_Address_Verified()))
			return false;
		return !YFCCommon.equals(personInfoFromDB.getIs_Address_Verified(),personInfo.getIs_Address_Verified());
	}
	/**
	 * Unlike the verification flag and the tax geo code, a void incoming value here counts as a
	 * change when the cached value is set.
	 */
	private boolean hasIsCommercialAddressChanged(YFS_Person_Info personInfo, YFS_Person_Info personInfoFromDB){		
		return !YFCCommon.equals(personInfo.getIs_Commercial_Address(),personInfoFromDB.getIs_Commercial_Address());
	}
	/**
	 * Follows the verification-flag rule: a void incoming tax geo code is ignored, and only a
	 * differing non-void code counts.
	 */
	private boolean hasTaxGeoCodeChanged(YFS_Person_Info personInfo, YFS_Person_Info personInfoFromDB){
		if(YFCCommon.isVoid(personInfo.getTax_Geo_Code()))
			return false;
		
		return !YFCCommon.equals(personInfoFromDB.getTax_Geo_Code(),personInfo.getTax_Geo_Code());		
	}
	/**
	 * Compared as Double objects, with void values included, so an incoming null against a cached
	 * 12.5 counts as a change.
	 */
	private boolean hasLatitudeChanged(YFS_Person_Info personInfo, YFS_Person_Info personInfoFromDB){		
		return !YFCCommon.equals(personInfo.getLatitude(),personInfoFromDB.getLatitude());
	}
	/**
	 * Same rule as latitude: null on one side only counts as a change.
	 */
	private boolean hasLongitudeChanged(YFS_Person_Info personInfo, YFS_Person_Info personInfoFromDB){		
		return !YFCCommon.equals(personInfo.getLongitude(),personInfoFromDB.getLongitude());					
	}
	
	/*@param <p>Person Info Object in which at least <strong>person_Info_Key</strong> must be set.</p>
	* @return   <p>Person Info record present in DB for the key of the given <i>personInfo</i>, or null when the key is void</p>  */
	private YFS_Person_Info getPersonInfoFromDB(YFSContext env, YFS_Person_Info personInfo){
		// Returns null without querying when the key is void. Otherwise it returns the primary-key
		// select result as is, which can also be null.
		String key = personInfo.getPerson_Info_Key();
		if(YFCCommon.isVoid(key))
			return null;
		YFS_Person_Info personInfoFromDB = selectWithPK(env, key);
		return personInfoFromDB;
	}
	
	/**
	 * Returns true when the incoming record duplicates an existing row or carries no data at all,
	 * and either way the caller skips the insert. On a match the object is changed in place: it
	 * takes the row's key, takes the row's location attributes unless the caller changed them, and
	 * has its flags cleared.
	 */
	public static boolean ifPIExist(YFCDBContext oEnv,YFS_Person_Info oPI)
	throws YFCException {

		boolean retVal=false;
        // The extended-attribute default map is a shared static, built on the first call when
        // still null and reused afterward.
        if(yfsPersonInfoExtnMap == null)
            setDefaultValueForExtnCol();
        
		String sTitle=oPI.getTitle();
		String sFirstName=oPI.getFirst_Name();
		String sMiddleName=oPI.getMiddle_Name();
		String sLastName=oPI.getLast_Name();
		String sSuffix=oPI.getSuffix();
		String sDepartment=oPI.getDepartment();
		String sCompany=oPI.getCompany();
		String sJobTitle=oPI.getJob_Title();
		String sAddressLine1=oPI.getAddress_Line1();
		String sAddressLine2=oPI.getAddress_Line2();
		String sAddressLine3=oPI.getAddress_Line3();
		String sAddressLine4=oPI.getAddress_Line4();
		String sAddressLine5=oPI.getAddress_Line5();
		String sAddressLine6=oPI.getAddress_Line6();
		String sState=oPI.getState();
		String sCity=oPI.getCity();
		String sZipCode=oPI.getZip_Code();
		String sPersonID=oPI.getPerson_Id();
		String sCountry=oPI.getCountry();
		String sDayPhone=oPI.getDay_Phone();
		String sEveningPhone=oPI.getEvening_Phone();
		String sMobilePhone=oPI.getMobile_Phone();
		String sBeeper=oPI.getBeeper();
		String sOtherPhone=oPI.getOther_Phone();
		String sDayFaxNo=oPI.getDay_Fax_No();
		String sEveningFaxNo=oPI.getEvening_Fax_No();
		String sEmailID=oPI.getEmailid();
		String sAlternateEmailID=oPI.getAlternate_Emailid();
		String sAddressID=oPI.getAddress_Id();

		Map<String, String> appCtxInfo=((YFSContext)oEnv).getAppContextInfoMap();
	
		String agentName=appCtxInfo.get("Agent");
		// Unless the context's Agent entry is exactly Change_Data_Import, the incoming key is
		// replaced by a single space before the search. The object then keeps a real key only if a
		// match supplies one.
		if (YFCObject.isVoid(agentName) || (!agentName.equals("Change_Data_Import")))
		{
		   oPI.setPerson_Info_Key(" ");
		}
		
		// Every identifying field is void. Such a record is accepted as existing only when the
		// five location attributes are void too; if any of them is set, the call throws
		// YCP75_00017.
		if (YFCCommon.isVoid(sTitle)
		&& YFCCommon.isVoid(sFirstName)
		&& YFCCommon.isVoid(sMiddleName)
		&& YFCCommon.isVoid(sLastName)
		&& YFCCommon.isVoid(sSuffix)
		&& YFCCommon.isVoid(sDepartment)
		&& YFCCommon.isVoid(sCompany)
		&& YFCCommon.isVoid(sJobTitle)
		&& YFCCommon.isVoid(sAddressLine1)
		&& YFCCommon.isVoid(sAddressLine2)
		&& YFCCommon.isVoid(sAddressLine3)
		&& YFCCommon.isVoid(sAddressLine4)
		&& YFCCommon.isVoid(sAddressLine5)
		&& YFCCommon.isVoid(sAddressLine6)
		&& YFCCommon.isVoid(sState)
		&& YFCCommon.isVoid(sCity)
		&& YFCCommon.isVoid(sZipCode)
		&& YFCCommon.isVoid(sPersonID)
		&& YFCCommon.isVoid(sCountry)
		&& YFCCommon.isVoid(sDayPhone)
		&& YFCCommon.isVoid(sEveningPhone)
		&& YFCCommon.isVoid(sMobilePhone)
		&& YFCCommon.isVoid(sBeeper)
		&& YFCCommon.isVoid(sOtherPhone)
		&& YFCCommon.isVoid(sDayFaxNo)
		&& YFCCommon.isVoid(sEveningFaxNo)
		&& YFCCommon.isVoid(sEmailID)
		&& YFCCommon.isVoid(sAlternateEmailID)
		&& YFCCommon.isVoid(sAddressID)) {
			String sTaxGeoCode=oPI.getTax_Geo_Code();
			String sIsAddressVerified=oPI.getIs_Address_Verified();
			String sIsCommercialAddress=oPI.getIs_Commercial_Address();
			Double dLat=oPI.getLatitude();
			Double dLong=oPI.getLongitude();
	
			if (YFCCommon.isVoid(sTaxGeoCode)&& YFCCommon.isVoid(sIsAddressVerified )
			&& YFCCommon.isVoid(dLong)&& YFCCommon.isVoid(dLat) && YFCCommon.isVoid(sIsCommercialAddress)) {
				retVal= true;
			}else {
				YFCException ex=new YFCException("YCP75_00017");
				throw ex;
			}
	 } else {
		// Builds an exact-match condition on every identifying column, so a row matches only if
		// all of them agree.
		PLTQueryBuilder pltQryBuilder= PLTQueryBuilderHelper.createPLTQueryBuilder();
		
		// Void values are compared with a single space, so a null title yields the condition TITLE
		// = ' '. Each string column below uses the same substitution, except ADDRESS_ID.
		if (YFCCommon.isVoid(sTitle))
		      pltQryBuilder.appendString ("TITLE" , "=" ," ")  ;
		    else
		      pltQryBuilder.appendString ("TITLE" , "=" , sTitle)  ;

		    if (YFCCommon.isVoid(sFirstName))
		      pltQryBuilder.appendAND().appendString ("FIRST_NAME" , "=" ," ")  ;
		    else
		      pltQryBuilder.appendAND().appendString ("FIRST_NAME" , "=" , sFirstName)  ;

		    if (YFCCommon.isVoid(sMiddleName))
		      pltQryBuilder.appendAND().appendString ("MIDDLE_NAME" , "=" , " ")  ;
		    else
		      pltQryBuilder.appendAND().appendString ("MIDDLE_NAME" , "=" , sMiddleName)  ;

		    if (YFCCommon.isVoid(sLastName))
		      pltQryBuilder.appendAND().appendString ("LAST_NAME" , "=" , " ")  ;
		    else
		      pltQryBuilder.appendAND().appendString ("LAST_NAME" , "=" , sLastName)  ;

		    
		    if (YFCCommon.isVoid(sSuffix))
		      pltQryBuilder.appendAND().appendString ("SUFFIX" , "=" , " ")  ;
		    else
		      pltQryBuilder.appendAND().appendString ("SUFFIX" , "=" , sSuffix)  ;

		    if (YFCCommon.isVoid(sDepartment))
		      pltQryBuilder.appendAND().appendString ("DEPARTMENT" , "=" , " ")  ;
		    else
		      pltQryBuilder.appendAND().appendString ("DEPARTMENT" , "=" , sDepartment)  ;

		    if (YFCCommon.isVoid(sCompany))
		      pltQryBuilder.appendAND().appendString ("COMPANY" , "=" , " ")  ;
		    else
		      pltQryBuilder.appendAND().appendString ("COMPANY" , "=" , sCompany)  ;

		   
		    if (YFCCommon.isVoid(sJobTitle))
		      pltQryBuilder.appendAND().appendString ("JOB_TITLE" , "=" , " ")  ;
		    else 
		      pltQryBuilder.appendAND().appendString ("JOB_TITLE" , "=" , sJobTitle)  ;

		    if (YFCCommon.isVoid(sAddressLine1))
		      pltQryBuilder.appendAND().appendString ("ADDRESS_LINE1" , "=" , " ")  ;
		    else
		      pltQryBuilder.appendAND().appendString ("ADDRESS_LINE1" , "=" , sAddressLine1)  ;

		    
		    if (YFCCommon.isVoid(sAddressLine2))
		      pltQryBuilder.appendAND().appendString ("ADDRESS_LINE2" , "=" , " ")  ;
		    else
		      pltQryBuilder.appendAND().appendString ("ADDRESS_LINE2" , "=" , sAddressLine2)  ;

		    
		    if (YFCCommon.isVoid(sAddressLine3))
		      pltQryBuilder.appendAND().appendString ("ADDRESS_LINE3" , "=" , " ")  ;
		    else
		      pltQryBuilder.appendAND().appendString ("ADDRESS_LINE3" , "=" , sAddressLine3)  ;

		    
		    if (YFCCommon.isVoid(sAddressLine4))
		      pltQryBuilder.appendAND().appendString ("ADDRESS_LINE4" , "=" , " ")  ;
		    else
		      pltQryBuilder.appendAND().appendString ("ADDRESS_LINE4" , "=" , sAddressLine4)  ;

		    
		    if (YFCCommon.isVoid(sAddressLine5))
		      pltQryBuilder.appendAND().appendString ("ADDRESS_LINE5" , "=" , " ")  ;
		    else
		      pltQryBuilder.appendAND().appendString ("ADDRESS_LINE5" , "=" , sAddressLine5)  ;

		    
		    if (YFCCommon.isVoid(sAddressLine6))
		      pltQryBuilder.appendAND().appendString ("ADDRESS_LINE6" , "=" , " ")  ;
		    else 
		      pltQryBuilder.appendAND().appendString ("ADDRESS_LINE6" , "=" , sAddressLine6)  ;

		    if (YFCCommon.isVoid(sState))
		      pltQryBuilder.appendAND().appendString ("STATE" , "=" , " ")  ;
		    else
		      pltQryBuilder.appendAND().appendString ("STATE" , "=" , sState)  ;

		    
		    if (YFCCommon.isVoid(sCity))
		      pltQryBuilder.appendAND().appendString ("CITY" , "=" , " ")  ;
		    else
		      pltQryBuilder.appendAND().appendString ("CITY" , "=" , sCity)  ;

		    
		    if (YFCCommon.isVoid(sZipCode))
		      pltQryBuilder.appendAND().appendString ("ZIP_CODE" , "=" , " ")  ;
		    else
		      pltQryBuilder.appendAND().appendString ("ZIP_CODE" , "=" , sZipCode)  ;

		    
		    if (YFCCommon.isVoid(sPersonID))
		      pltQryBuilder.appendAND().appendString ("PERSON_ID" , "=" , " ")  ;
		    else
		      pltQryBuilder.appendAND().appendString ("PERSON_ID" , "=" , sPersonID)  ;

		    
		    if (YFCCommon.isVoid(sCountry))
		      pltQryBuilder.appendAND().appendString ("COUNTRY" , "=" , " ")  ;
		    else
		      pltQryBuilder.appendAND().appendString ("COUNTRY" , "=" , sCountry)  ;

		    
		    if (YFCCommon.isVoid(sDayPhone))
		      pltQryBuilder.appendAND().appendString ("DAY_PHONE" , "=" , " ")  ;
		    else
		      pltQryBuilder.appendAND().appendString ("DAY_PHONE" , "=" , sDayPhone)  ;

		   
		    if (YFCCommon.isVoid(sEveningPhone))
		      pltQryBuilder.appendAND().appendString ("EVENING_PHONE" , "=" , " ")  ;
		    else
		      pltQryBuilder.appendAND().appendString ("EVENING_PHONE" , "=" , sEveningPhone)  ;

		   
		    if (YFCCommon.isVoid(sMobilePhone))
		      pltQryBuilder.appendAND().appendString ("MOBILE_PHONE" , "=" , " ")  ;
		    else
		      pltQryBuilder.appendAND().appendString ("MOBILE_PHONE" , "=" , sMobilePhone)  ;

		   
		    if (YFCCommon.isVoid(sBeeper))
		      pltQryBuilder.appendAND().appendString ("BEEPER" , "=" , " ")  ;
		    else
		      pltQryBuilder.appendAND().appendString ("BEEPER" , "=" , sBeeper)  ;

		  
		    if (YFCCommon.isVoid(sOtherPhone))
		      pltQryBuilder.appendAND().appendString ("OTHER_PHONE" , "=" , " ")  ;
		    else
		      pltQryBuilder.appendAND().appendString ("OTHER_PHONE" , "=" , sOtherPhone)  ;

		   
		    if (YFCCommon.isVoid(sDayFaxNo))
		      pltQryBuilder.appendAND().appendString ("DAY_FAX_NO" , "=" , " ")  ;
		    else
		      pltQryBuilder.appendAND().appendString ("DAY_FAX_NO" , "=" , sDayFaxNo)  ;

		   
		    if (YFCCommon.isVoid(sEveningFaxNo))
		      pltQryBuilder.appendAND().appendString ("EVENING_FAX_NO" , "=" , " ")  ;
		    else
		      pltQryBuilder.appendAND().appendString ("EVENING_FAX_NO" , "=" , sEveningFaxNo)  ;

		   
		    if (YFCCommon.isVoid(sEmailID))
		      pltQryBuilder.appendAND().appendString ("EMAILID" , "=" , " ")  ;
		    else
		      pltQryBuilder.appendAND().appendString ("EMAILID" , "=" , sEmailID)  ;

		    
		    // ADDRESS_ID is the one column matched with IS NULL when null or empty, instead of
		    // with a space.
		    if (sAddressID == null  || sAddressID.length()==0)
		      pltQryBuilder.appendAND().append ("ADDRESS_ID IS NULL") ;


		    else
		      pltQryBuilder.appendAND().appendString ("ADDRESS_ID" , "=" , sAddressID)  ;

		    if (YFCCommon.isVoid(sAlternateEmailID))
		      pltQryBuilder.appendAND().appendString ("ALTERNATE_EMAILID" , "=" , " ")  ;
		    else
		      pltQryBuilder.appendAND().appendString ("ALTERNATE_EMAILID" , "=" , sAlternateEmailID)  ;
		
		
		 	// Fetches every candidate row, with no practical cap, through the registered home.
		 	List aPI = getInstance().listWithWhereUnCommited(oEnv, pltQryBuilder,Integer.MAX_VALUE);

		    // setDefaults runs on the incoming object through its own DB home before any extended
		    // attribute is compared.
		    YFS_Person_InfoDBHomeExtn dbHomeInstance = (YFS_Person_InfoDBHomeExtn) oPI.getDBHomeInstance();
		    dbHomeInstance.setDefaults(oEnv, (YFS_Person_InfoBase) oPI);
		    // Candidates are tried in list order, and the first whose extended attributes all
		    // match wins. Later candidates are not examined.
		    for(int i=0;i<aPI.size();i++) {
		    	boolean isextnMatch = true;
		        YFS_Person_Info dbPI = (YFS_Person_Info) aPI.get(i);
		        Set<?> extendedAttrNames = YFS_Person_Info.getXMLExtendedAttributeNames();
		        // When the entity defines no extended attributes, isextnMatch stays true and the
		        // first candidate matches.
		        if( extendedAttrNames!=null && extendedAttrNames.size()>0) {
		            Iterator<?> j = extendedAttrNames.iterator();
		            while(j.hasNext()){
		                String sName = (String) j.next();
		                sName = "Extn_" + sName;
		                String value;
		                // A void incoming extended value is compared with the column's default
		                // from the map rather than with empty. For example, an unset Extn_
		                // attribute whose default is N matches a row holding N but not one holding
		                // Y.
		                if(YFCCommon.isVoid(oPI.getAttrForXMLName(sName))) {
		                    value = (String) yfsPersonInfoExtnMap.get(sName);
		                    if(!YFCCommon.equals(value,dbPI.getAttrForXMLName(sName))){
		                        isextnMatch = false;
		                        break;
		                    }
		                } 
		                else if(!YFCCommon.equals(oPI.getAttrForXMLName(sName),dbPI.getAttrForXMLName(sName))){
		                    isextnMatch = false;
		                    break;
		                }
		        }
		    }
		    // For each of the five location attributes, the matched row's value replaces the
		    // incoming one when the incoming value is void or was not changed by the caller.
		    // Explicit edits survive; everything else reflects the database.
		    if(isextnMatch) {
		    	oPI.setPerson_Info_Key(dbPI.getPerson_Info_Key());
		        if( YFCCommon.isVoid(oPI.getIs_Address_Verified()) || (!oPI.hasAttributeChanged("","IsAddressVerified")))
		          oPI.setIs_Address_Verified(dbPI.getIs_Address_Verified());
		        if( YFCCommon.isVoid(oPI.getTax_Geo_Code()) || (!oPI.hasAttributeChanged("","TaxGeoCode")))
		          oPI.setTax_Geo_Code(dbPI.getTax_Geo_Code());
		        if( YFCCommon.isVoid(oPI.getLatitude()) || (!oPI.hasAttributeChanged("","Latitude")))
		          oPI.setLatitude(dbPI.getLatitude());
		        if( YFCCommon.isVoid(oPI.getLongitude()) || (!oPI.hasAttributeChanged("","Longitude")))
		          oPI.setLongitude(dbPI.getLongitude());
		        if( YFCCommon.isVoid(oPI.getIs_Commercial_Address()) || (!oPI.hasAttributeChanged("","IsCommercialAddress")))
		          oPI.setIs_Commercial_Address(dbPI.getIs_Commercial_Address());
		        
		        // Flags are cleared and reset() is called only after the key and location values
		        // above are copied in. The search then stops at this first match.
		        oPI.setFlags(false);
		        oPI.reset();
		        retVal= true;
		        break;
		     }
		   }
		}
    // False means a non-empty record with no matching row. True means either a match or an
    // entirely empty record.
    return retVal;
}
    /**
     * Falls back to the history table only when the main lookup returns null. The where clause is
     * rewritten by replacing the main table's qualifier with the history table's, and the same
     * bound values, columns and lock options are reused.
     */
    public YFCEntity selectEntityWithWhereClausePS(YFCDBContext ctx,String aWhereClause, boolean forUpd,
                    boolean wait, Set columns, Object[] arr) {
        YFCEntity oObj = super.selectEntityWithWhereClausePS(ctx, aWhereClause, forUpd, wait, columns, arr);
        if( oObj == null) {
            // Fall back to the history table when the record is not found
            aWhereClause = aWhereClause.replaceAll("YFS_PERSON_INFO.","YFS_PERSON_INFO_H.");
            ((YFSContext)ctx).setUserObject("stercomm.PersonInfo.ReadFromHistory", "Y");
            YFCEntity oHistObj = YFS_Person_Info_HDBHome.getInstance().selectEntityWithWhereClausePS(ctx,aWhereClause,forUpd,wait,columns, arr);
            if(oHistObj != null) {
                oObj = oHistObj;
                YFS_Person_Info oPIHistory = (YFS_Person_Info)oHistObj;
                // A record found in history is restored and then cached under its key, so later
                // cache lookups for that key return it.
                oPIHistory.restore();
                YCPFactory.getInstance().putPersonInfo((YFSContext)ctx,oPIHistory.getPerson_Info_Key(),oPIHistory);
            }
        }
        return oObj;
    }
    /**
     * Builds the map of extended-attribute defaults, keyed as "Extn_" plus the XML name. A trimmed
     * default wrapped in single quotes has those quotes dropped, so 'N' becomes
     * N. Other or null defaults are stored as they are.
     */
    private static void setDefaultValueForExtnCol() {
        // Each run builds a fresh map, and only attributes marked extended get an entry.
        yfsPersonInfoExtnMap = new HashMap();
        IEntityRepository repos= YFCEntityRepositoryImpl.getInstance();
        Entity entity = (Entity)repos.getIEntity("Person_Info");
        for(Iterator<?> i= entity.attributeIterator();i.hasNext();){
            com.pelmevel.tools.entityguru.generator.Attribute attrib=(com.pelmevel.tools.entityguru.generator.Attribute)i.next();
            if(attrib.isExtended()){
                String value = attrib.getDefaultValue();
                // A null default skips trimming but is still entered, mapped to null, so ifPIExist
                // compares the row's value against null for that attribute.
                if(value!=null){
                    value = value.trim();
                    int len = value.length();
                    // Quote stripping needs at least two characters, so a lone quote character is
                    // stored unchanged. A default that trims to empty is stored as the empty
                    // string.
                    if (len > 1) {
                        if( value.charAt(0) == '\'' && value.charAt(value.length()-1)=='\'')
                            yfsPersonInfoExtnMap.put("Extn_" + attrib.getXMLName(),value.substring(1,len-1));
                        else {
                            yfsPersonInfoExtnMap.put("Extn_" + attrib.getXMLName(),value);
                        }
                    }
                    else
                        yfsPersonInfoExtnMap.put("Extn_" + attrib.getXMLName(),value);
                }else
                    yfsPersonInfoExtnMap.put("Extn_" + attrib.getXMLName(),value);
            }
        }
    }
    /**
     * Keyed by "Extn_" plus the XML name and shared by all callers; it stays null until ifPIExist
     * first builds it.
     */
    public static Map yfsPersonInfoExtnMap=null;
}
