/*
 * Maps one row of the YFS_PERSON_INFO table, which holds name, address and contact columns plus
 * housekeeping columns, to a Java object, and converts that object to and from XML. The accessors
 * share two bit sets indexed 0 to 45. loadedFlags marks columns already read, and flags marks
 * columns changed since the last reset. On an existing record, a getter or setter whose column is
 * not yet loaded calls loadRest through the table home. Persistence and XML methods wrap the
 * home's calls in before and after extension points from YFCExtensionPointRegistry. Related ship
 * nodes are queried lazily by the person info key, and getXML can emit them as a nested list.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCAttrType;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEPGetXMLContent;
import com.pelmevel.yfc.dblayer.YFCEPReadXMLContent;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCExtensionPointRegistry;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_PERSON_INFO table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Person_InfoBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_PERSON_INFO");
	}

	/**
	 * Instance form of getTableCode, so code holding an entity gets the same table code without a
	 * static call.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String PERSON_INFO_XMLNAME = "PersonInfo";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Person_Info.BEFORE_DELETE";
	/**
	 * Each pair of keys brackets one operation. The update, insert, delete and XML methods below
	 * pass these keys to YFCExtensionPointRegistry before and after the work itself.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Person_Info.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Person_Info.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Person_Info.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Person_Info.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Person_Info.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Person_Info.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Person_Info.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Person_Info.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Person_Info.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Person_Info.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Person_Info.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Person_Info.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Person_Info.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String PERSON_INFO_KEY = "PersonInfoKey";
	/**
	 * These names serve as XML attribute names, as keys of attributeGroupMap and as the cases of
	 * getAttributeType, so renaming one changes all three at once.
	 */
	public static final String COUNTRY = "Country";
	public static final String ZIP_CODE = "ZipCode";
	public static final String ADDRESS_LINE1 = "AddressLine1";
	public static final String ADDRESS_LINE2 = "AddressLine2";
	public static final String ADDRESS_LINE3 = "AddressLine3";
	public static final String ADDRESS_LINE4 = "AddressLine4";
	public static final String ADDRESS_LINE5 = "AddressLine5";
	public static final String ADDRESS_LINE6 = "AddressLine6";
	public static final String CITY = "City";
	public static final String STATE = "State";
	public static final String LATITUDE = "Latitude";
	public static final String LONGITUDE = "Longitude";
	public static final String PERSON_ID = "PersonID";
	public static final String TITLE = "Title";
	public static final String FIRST_NAME = "FirstName";
	public static final String MIDDLE_NAME = "MiddleName";
	public static final String LAST_NAME = "LastName";
	public static final String SUFFIX = "Suffix";
	public static final String DEPARTMENT = "Department";
	public static final String COMPANY = "Company";
	public static final String JOB_TITLE = "JobTitle";
	public static final String DAY_PHONE = "DayPhone";
	public static final String EVENING_PHONE = "EveningPhone";
	public static final String MOBILE_PHONE = "MobilePhone";
	public static final String BEEPER = "Beeper";
	public static final String OTHER_PHONE = "OtherPhone";
	public static final String DAY_FAX_NO = "DayFaxNo";
	public static final String EVENING_FAX_NO = "EveningFaxNo";
	public static final String EMAILID = "EMailID";
	public static final String ALTERNATE_EMAILID = "AlternateEmailID";
	public static final String HTTP_URL = "HttpUrl";
	public static final String SHORT_ZIP_CODE = "ShortZipCode";
	public static final String IS_ADDRESS_VERIFIED = "IsAddressVerified";
	public static final String IS_COMMERCIAL_ADDRESS = "IsCommercialAddress";
	public static final String TAX_GEO_CODE = "TaxGeoCode";
	public static final String ADDRESS_ID = "AddressID";
	public static final String PREFERRED_SHIP_ADDRESS = "PreferredShipAddress";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * Bits 39 to 45 of loadedFlags and flags track these seven names in the order they are
	 * declared here.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( PERSON_INFO_XMLNAME );
	}

	/**
	 * Names the interface that newInstance casts to, not the implementation class it loads by
	 * reflection.
	 */
	public String getEntityClassName()
	{
		return( "YFS_Person_Info" );
	}

	/**
	 * Returns the shared home instance; home() casts it to YFS_Person_InfoDBHome, so an override
	 * must return that type or a subclass of it.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Person_InfoDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Person_InfoDBHome home( )
	{
		return( (YFS_Person_InfoDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 45 follow field order: 0 is PersonInfoKey, 1 is Country, 2 is ZipCode, 3 is AddressLine1, 4 is AddressLine2, 5 is AddressLine3, 6 is AddressLine4, 7 is AddressLine5, 8 is AddressLine6, 9 is City, 10 is State, 11 is Latitude, 12 is Longitude, 13 is PersonID, 14 is Title, 15 is FirstName, 16 is MiddleName, 17 is LastName, 18 is Suffix, 19 is Department, 20 is Company, 21 is JobTitle, 22 is DayPhone, 23 is EveningPhone, 24 is MobilePhone, 25 is Beeper, 26 is OtherPhone, 27 is DayFaxNo, 28 is EveningFaxNo, 29 is EMailID, 30 is AlternateEmailID, 31 is HttpUrl, 32 is ShortZipCode, 33 is IsAddressVerified, 34 is IsCommercialAddress, 35 is TaxGeoCode, 36 is AddressID, 37 is PreferredShipAddress, 38 is unused, then 39 to 45 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(46);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set, not a copy, so a caller that changes it also changes which columns
		// loadField treats as already loaded.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(46);
	/**
	 * Sets or clears bits 0 to 45 together, including bit 38, which no setter touches; after
	 * clearing, hasChanged returns false until a setter next stores a differing value.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<46;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Scans bits 0 to 45 and stops at the first set one; for example, after setCity stores a new
	 * value only bit 9 is set and the result is true.
	 */
	public boolean hasChanged(){
		for(int i=0;i<46;i++){
			if(flags.get(i)){
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads the columns not loaded yet when an existing record asks for field i.
	 */
	private void loadField(int i){
		// A new record is never read back, since its values exist only in memory; for an existing
		// record the test is per field, so reading an already loaded column makes no database
		// call.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Marking the field loaded as well as changed stops loadField from calling loadRest for it
	 * after the caller has set it; listeners then get the XML name with the old and new values.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Person_Info object
	 */
	public static YFS_Person_Info newInstance()
	{
		// Passes a null database context; the setDBContext call in the overload below is where a
		// context would otherwise be attached.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Person_Info object
	 */
	public static YFS_Person_Info newInstance(YFCDBContext ctx)
	{
		YFS_Person_Info retVal = null;
		try
		{
			// Loads the implementation class by name and calls its no-argument constructor through
			// reflection; any failure, such as the class not being on the classpath, is rethrown
			// wrapped in YFCException.
			retVal = (YFS_Person_Info)
				Class.forName("com.pelmevel.shared.dbi.YFS_Person_InfoImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the instance new keeps loadField from calling loadRest and makes loadshipNodes
		// return an empty list without a query.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

	/**
	 * Static factory method for this object; with bHistory the record of the history table.
	 */
	public static YFS_Person_Info newInstance(YFCDBContext ctx, boolean bHistory)
	{
		// With bHistory the history table's home creates the instance; otherwise this is the plain
		// factory above.
		if( bHistory )
			return( (YFS_Person_Info) YFS_Person_Info_HDBHome.getInstance().newEntityInstance( ctx ) );
		return( newInstance( ctx ) );
	}

    protected String person_Info_Key = null;
	/**
	 * Bit 0 covers the key; on an existing record whose key bit is clear this read calls loadRest.
	 */
	public String getPerson_Info_Key(){
		loadField( 0 );
		return( person_Info_Key );
	}
	/**
	 * Unlike the other setters, this one stores without calling loadField first; the change check,
	 * the flag bits and the property event still apply.
	 */
	public void setPerson_Info_Key( String aValue){
		if( !equals( person_Info_Key , aValue ) ) {
			String oldValue = person_Info_Key;
			person_Info_Key = aValue;
			fieldChanged( 0, "PersonInfoKey", oldValue, person_Info_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so on an existing record whose key is not loaded
	 * it returns whatever the field holds, initially null.
	 */
	public String getPrimaryKey(){
		return( person_Info_Key );
	}
    protected String country = null;
	/**
	 * Getters on an existing record call loadRest the first time a column with a clear bit is
	 * read; every getter below follows this pattern with its own bit.
	 */
	public String getCountry(){
		loadField( 1 );
		return( country );
	}
	/**
	 * The setter loads the column first, so the old value compared and reported to listeners is
	 * the stored one; an equal value changes nothing and fires no event. Every regular setter
	 * below repeats these steps with its own bit.
	 */
	public void setCountry( String aValue){
		loadField( 1 );
		if( !equals( country , aValue ) ) {
			String oldValue = country;
			country = aValue;
			fieldChanged( 1, "Country", oldValue, country );
		}
	}
    protected String zip_Code = null;
	public String getZip_Code(){
		loadField( 2 );
		return( zip_Code );
	}
	public void setZip_Code( String aValue){
		loadField( 2 );
		if( !equals( zip_Code , aValue ) ) {
			String oldValue = zip_Code;
			zip_Code = aValue;
			fieldChanged( 2, "ZipCode", oldValue, zip_Code );
		}
	}
    protected String address_Line1 = null;
	public String getAddress_Line1(){
		loadField( 3 );
		return( address_Line1 );
	}
	public void setAddress_Line1( String aValue){
		loadField( 3 );
		if( !equals( address_Line1 , aValue ) ) {
			String oldValue = address_Line1;
			address_Line1 = aValue;
			fieldChanged( 3, "AddressLine1", oldValue, address_Line1 );
		}
	}
    protected String address_Line2 = null;
	public String getAddress_Line2(){
		loadField( 4 );
		return( address_Line2 );
	}
	public void setAddress_Line2( String aValue){
		loadField( 4 );
		if( !equals( address_Line2 , aValue ) ) {
			String oldValue = address_Line2;
			address_Line2 = aValue;
			fieldChanged( 4, "AddressLine2", oldValue, address_Line2 );
		}
	}
    protected String address_Line3 = null;
	public String getAddress_Line3(){
		loadField( 5 );
		return( address_Line3 );
	}
	public void setAddress_Line3( String aValue){
		loadField( 5 );
		if( !equals( address_Line3 , aValue ) ) {
			String oldValue = address_Line3;
			address_Line3 = aValue;
			fieldChanged( 5, "AddressLine3", oldValue, address_Line3 );
		}
	}
    protected String address_Line4 = null;
	public String getAddress_Line4(){
		loadField( 6 );
		return( address_Line4 );
	}
	public void setAddress_Line4( String aValue){
		loadField( 6 );
		if( !equals( address_Line4 , aValue ) ) {
			String oldValue = address_Line4;
			address_Line4 = aValue;
			fieldChanged( 6, "AddressLine4", oldValue, address_Line4 );
		}
	}
    protected String address_Line5 = null;
	public String getAddress_Line5(){
		loadField( 7 );
		return( address_Line5 );
	}
	public void setAddress_Line5( String aValue){
		loadField( 7 );
		if( !equals( address_Line5 , aValue ) ) {
			String oldValue = address_Line5;
			address_Line5 = aValue;
			fieldChanged( 7, "AddressLine5", oldValue, address_Line5 );
		}
	}
    protected String address_Line6 = null;
	public String getAddress_Line6(){
		loadField( 8 );
		return( address_Line6 );
	}
	public void setAddress_Line6( String aValue){
		loadField( 8 );
		if( !equals( address_Line6 , aValue ) ) {
			String oldValue = address_Line6;
			address_Line6 = aValue;
			fieldChanged( 8, "AddressLine6", oldValue, address_Line6 );
		}
	}
    protected String city = null;
	public String getCity(){
		loadField( 9 );
		return( city );
	}
	public void setCity( String aValue){
		loadField( 9 );
		if( !equals( city , aValue ) ) {
			String oldValue = city;
			city = aValue;
			fieldChanged( 9, "City", oldValue, city );
		}
	}
    protected String state = null;
	public String getState(){
		loadField( 10 );
		return( state );
	}
	public void setState( String aValue){
		loadField( 10 );
		if( !equals( state , aValue ) ) {
			String oldValue = state;
			state = aValue;
			fieldChanged( 10, "State", oldValue, state );
		}
	}
    /**
     * Held as Double so null stays distinct from 0.0, though the String overload below turns void
     * text into 0.0.
     */
    protected Double latitude = null;
	public Double getLatitude(){
		loadField( 11 );
		return( latitude );
	}
	public void setLatitude( Double aValue){
		loadField( 11 );
		if( !equals( latitude , aValue ) ) {
			Double oldValue = latitude;
			latitude = aValue;
			fieldChanged( 11, "Latitude", oldValue, latitude );
		}
	}
	/**
	 * Trims and parses the text, so " 12.5 " stores 12.5; text that YFCCommon.isVoid reports as
	 * void stores 0.0 rather than null, and text Double.parseDouble rejects throws
	 * NumberFormatException.
	 */
	public void setLatitude( String aValue){
		setLatitude( YFCCommon.isVoid(aValue) ? 0 : Double.parseDouble(aValue.trim()) );
	}
	/**
	 * Boxes the primitive and delegates, so the comparison, bit 11 and the event are all handled
	 * by the Double setter.
	 */
	public void setLatitude( double aValue){
		setLatitude( Double.valueOf(aValue) );
	}
    protected Double longitude = null;
	public Double getLongitude(){
		loadField( 12 );
		return( longitude );
	}
	public void setLongitude( Double aValue){
		loadField( 12 );
		if( !equals( longitude , aValue ) ) {
			Double oldValue = longitude;
			longitude = aValue;
			fieldChanged( 12, "Longitude", oldValue, longitude );
		}
	}
	/**
	 * Parses like setLatitude(String): void text stores 0.0, and text that is not a number throws
	 * NumberFormatException.
	 */
	public void setLongitude( String aValue){
		setLongitude( YFCCommon.isVoid(aValue) ? 0 : Double.parseDouble(aValue.trim()) );
	}
	/**
	 * Boxes and delegates to the Double setter, which handles bit 12.
	 */
	public void setLongitude( double aValue){
		setLongitude( Double.valueOf(aValue) );
	}
    protected String person_Id = null;
	public String getPerson_Id(){
		loadField( 13 );
		return( person_Id );
	}
	public void setPerson_Id( String aValue){
		loadField( 13 );
		if( !equals( person_Id , aValue ) ) {
			String oldValue = person_Id;
			person_Id = aValue;
			fieldChanged( 13, "PersonID", oldValue, person_Id );
		}
	}
    protected String title = null;
	public String getTitle(){
		loadField( 14 );
		return( title );
	}
	public void setTitle( String aValue){
		loadField( 14 );
		if( !equals( title , aValue ) ) {
			String oldValue = title;
			title = aValue;
			fieldChanged( 14, "Title", oldValue, title );
		}
	}
    protected String first_Name = null;
	public String getFirst_Name(){
		loadField( 15 );
		return( first_Name );
	}
	public void setFirst_Name( String aValue){
		loadField( 15 );
		if( !equals( first_Name , aValue ) ) {
			String oldValue = first_Name;
			first_Name = aValue;
			fieldChanged( 15, "FirstName", oldValue, first_Name );
		}
	}
    protected String middle_Name = null;
	public String getMiddle_Name(){
		loadField( 16 );
		return( middle_Name );
	}
	public void setMiddle_Name( String aValue){
		loadField( 16 );
		if( !equals( middle_Name , aValue ) ) {
			String oldValue = middle_Name;
			middle_Name = aValue;
			fieldChanged( 16, "MiddleName", oldValue, middle_Name );
		}
	}
    protected String last_Name = null;
	public String getLast_Name(){
		loadField( 17 );
		return( last_Name );
	}
	public void setLast_Name( String aValue){
		loadField( 17 );
		if( !equals( last_Name , aValue ) ) {
			String oldValue = last_Name;
			last_Name = aValue;
			fieldChanged( 17, "LastName", oldValue, last_Name );
		}
	}
    protected String suffix = null;
	public String getSuffix(){
		loadField( 18 );
		return( suffix );
	}
	public void setSuffix( String aValue){
		loadField( 18 );
		if( !equals( suffix , aValue ) ) {
			String oldValue = suffix;
			suffix = aValue;
			fieldChanged( 18, "Suffix", oldValue, suffix );
		}
	}
    protected String department = null;
	public String getDepartment(){
		loadField( 19 );
		return( department );
	}
	public void setDepartment( String aValue){
		loadField( 19 );
		if( !equals( department , aValue ) ) {
			String oldValue = department;
			department = aValue;
			fieldChanged( 19, "Department", oldValue, department );
		}
	}
    protected String company = null;
	public String getCompany(){
		loadField( 20 );
		return( company );
	}
	public void setCompany( String aValue){
		loadField( 20 );
		if( !equals( company , aValue ) ) {
			String oldValue = company;
			company = aValue;
			fieldChanged( 20, "Company", oldValue, company );
		}
	}
    protected String job_Title = null;
	public String getJob_Title(){
		loadField( 21 );
		return( job_Title );
	}
	public void setJob_Title( String aValue){
		loadField( 21 );
		if( !equals( job_Title , aValue ) ) {
			String oldValue = job_Title;
			job_Title = aValue;
			fieldChanged( 21, "JobTitle", oldValue, job_Title );
		}
	}
    protected String day_Phone = null;
	public String getDay_Phone(){
		loadField( 22 );
		return( day_Phone );
	}
	public void setDay_Phone( String aValue){
		loadField( 22 );
		if( !equals( day_Phone , aValue ) ) {
			String oldValue = day_Phone;
			day_Phone = aValue;
			fieldChanged( 22, "DayPhone", oldValue, day_Phone );
		}
	}
    protected String evening_Phone = null;
	public String getEvening_Phone(){
		loadField( 23 );
		return( evening_Phone );
	}
	public void setEvening_Phone( String aValue){
		loadField( 23 );
		if( !equals( evening_Phone , aValue ) ) {
			String oldValue = evening_Phone;
			evening_Phone = aValue;
			fieldChanged( 23, "EveningPhone", oldValue, evening_Phone );
		}
	}
    protected String mobile_Phone = null;
	public String getMobile_Phone(){
		loadField( 24 );
		return( mobile_Phone );
	}
	public void setMobile_Phone( String aValue){
		loadField( 24 );
		if( !equals( mobile_Phone , aValue ) ) {
			String oldValue = mobile_Phone;
			mobile_Phone = aValue;
			fieldChanged( 24, "MobilePhone", oldValue, mobile_Phone );
		}
	}
    protected String beeper = null;
	public String getBeeper(){
		loadField( 25 );
		return( beeper );
	}
	public void setBeeper( String aValue){
		loadField( 25 );
		if( !equals( beeper , aValue ) ) {
			String oldValue = beeper;
			beeper = aValue;
			fieldChanged( 25, "Beeper", oldValue, beeper );
		}
	}
    protected String other_Phone = null;
	public String getOther_Phone(){
		loadField( 26 );
		return( other_Phone );
	}
	public void setOther_Phone( String aValue){
		loadField( 26 );
		if( !equals( other_Phone , aValue ) ) {
			String oldValue = other_Phone;
			other_Phone = aValue;
			fieldChanged( 26, "OtherPhone", oldValue, other_Phone );
		}
	}
    protected String day_Fax_No = null;
	public String getDay_Fax_No(){
		loadField( 27 );
		return( day_Fax_No );
	}
	public void setDay_Fax_No( String aValue){
		loadField( 27 );
		if( !equals( day_Fax_No , aValue ) ) {
			String oldValue = day_Fax_No;
			day_Fax_No = aValue;
			fieldChanged( 27, "DayFaxNo", oldValue, day_Fax_No );
		}
	}
    protected String evening_Fax_No = null;
	public String getEvening_Fax_No(){
		loadField( 28 );
		return( evening_Fax_No );
	}
	public void setEvening_Fax_No( String aValue){
		loadField( 28 );
		if( !equals( evening_Fax_No , aValue ) ) {
			String oldValue = evening_Fax_No;
			evening_Fax_No = aValue;
			fieldChanged( 28, "EveningFaxNo", oldValue, evening_Fax_No );
		}
	}
    protected String emailid = null;
	public String getEmailid(){
		loadField( 29 );
		return( emailid );
	}
	public void setEmailid( String aValue){
		loadField( 29 );
		if( !equals( emailid , aValue ) ) {
			String oldValue = emailid;
			emailid = aValue;
			fieldChanged( 29, "EMailID", oldValue, emailid );
		}
	}
    protected String alternate_Emailid = null;
	public String getAlternate_Emailid(){
		loadField( 30 );
		return( alternate_Emailid );
	}
	public void setAlternate_Emailid( String aValue){
		loadField( 30 );
		if( !equals( alternate_Emailid , aValue ) ) {
			String oldValue = alternate_Emailid;
			alternate_Emailid = aValue;
			fieldChanged( 30, "AlternateEmailID", oldValue, alternate_Emailid );
		}
	}
    protected String http_Url = null;
	public String getHttp_Url(){
		loadField( 31 );
		return( http_Url );
	}
	public void setHttp_Url( String aValue){
		loadField( 31 );
		if( !equals( http_Url , aValue ) ) {
			String oldValue = http_Url;
			http_Url = aValue;
			fieldChanged( 31, "HttpUrl", oldValue, http_Url );
		}
	}
    protected String short_Zip_Code = null;
	public String getShort_Zip_Code(){
		loadField( 32 );
		return( short_Zip_Code );
	}
	public void setShort_Zip_Code( String aValue){
		loadField( 32 );
		if( !equals( short_Zip_Code , aValue ) ) {
			String oldValue = short_Zip_Code;
			short_Zip_Code = aValue;
			fieldChanged( 32, "ShortZipCode", oldValue, short_Zip_Code );
		}
	}
    protected String is_Address_Verified = null;
	public String getIs_Address_Verified(){
		loadField( 33 );
		return( is_Address_Verified );
	}
	public void setIs_Address_Verified( String aValue){
		loadField( 33 );
		if( !equals( is_Address_Verified , aValue ) ) {
			String oldValue = is_Address_Verified;
			is_Address_Verified = aValue;
			fieldChanged( 33, "IsAddressVerified", oldValue, is_Address_Verified );
		}
	}
    protected String is_Commercial_Address = null;
	public String getIs_Commercial_Address(){
		loadField( 34 );
		return( is_Commercial_Address );
	}
	public void setIs_Commercial_Address( String aValue){
		loadField( 34 );
		if( !equals( is_Commercial_Address , aValue ) ) {
			String oldValue = is_Commercial_Address;
			is_Commercial_Address = aValue;
			fieldChanged( 34, "IsCommercialAddress", oldValue, is_Commercial_Address );
		}
	}
    protected String tax_Geo_Code = null;
	public String getTax_Geo_Code(){
		loadField( 35 );
		return( tax_Geo_Code );
	}
	public void setTax_Geo_Code( String aValue){
		loadField( 35 );
		if( !equals( tax_Geo_Code , aValue ) ) {
			String oldValue = tax_Geo_Code;
			tax_Geo_Code = aValue;
			fieldChanged( 35, "TaxGeoCode", oldValue, tax_Geo_Code );
		}
	}
    protected String address_Id = null;
	public String getAddress_Id(){
		loadField( 36 );
		return( address_Id );
	}
	public void setAddress_Id( String aValue){
		loadField( 36 );
		if( !equals( address_Id , aValue ) ) {
			String oldValue = address_Id;
			address_Id = aValue;
			fieldChanged( 36, "AddressID", oldValue, address_Id );
		}
	}
    protected String preferred_Ship_Address = null;
	public String getPreferred_Ship_Address(){
		loadField( 37 );
		return( preferred_Ship_Address );
	}
	public void setPreferred_Ship_Address( String aValue){
		loadField( 37 );
		if( !equals( preferred_Ship_Address , aValue ) ) {
			String oldValue = preferred_Ship_Address;
			preferred_Ship_Address = aValue;
			fieldChanged( 37, "PreferredShipAddress", oldValue, preferred_Ship_Address );
		}
	}
    /**
     * A primitive long, so a fresh record starts at 0 rather than null; getAttributeType reports
     * Long for this column.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 39 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 39 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 39, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid event with the current lockid as the old value, but stores nothing and sets
     * no bit; being package-private, it can be called only from code in this package.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * cloneFields replaces this reference and modifyts in a clone with their clone() results, so
     * the two objects hold separate timestamp objects.
     */
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 40 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 40 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 40, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 41 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 41 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 41, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 42 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 42 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 42, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 43 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 43 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 43, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 44 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 44 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 44, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 45 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 45 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 45, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * Set by setShipNodes, which loadshipNodes also uses, so getShipNodes runs its query only on
     * its first call.
     */
    boolean shipNodesLoaded = false;
    protected List shipNodes;

    /**
     * The ship nodes whose address this person info is.
     *
     * @return List of YFS_Ship_Node
     */
    public  List getShipNodes()
    {
        // A list passed to setShipNodes earlier is returned as it is, even null, without a query.
        if( !shipNodesLoaded) {
			loadshipNodes();
		}
        return( shipNodes);
    }

    public void setShipNodes( List aList)
    {
        shipNodes = aList;
        shipNodesLoaded = true;
    }

    protected void loadshipNodes()
    {
		// A new record or one without a key has no stored ship nodes to find, so an empty list is
		// cached without touching the database; the key read here may itself call loadRest.
		if( isNewRecord() || YFCCommon.isVoid( getPerson_Info_Key())) {
			setShipNodes( new ArrayList() );
		}
        else {
			String whereClause = " WHERE (YFS_SHIP_NODE.SHIP_NODE_ADDRESS_KEY = ? )";
			// Binds the key as a prepared-statement parameter for the placeholder in whereClause,
			// so the key text never becomes part of the SQL string.
			Object[] arr = { new YFCAttrType( "ShipNodeAddressKey", YFCEntityDBHome.fixDBStringForPS(getPerson_Info_Key()), "String" ) };
			setShipNodes(YFS_Ship_NodeDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE, null,  arr ));
		}
    }

	/**
	 * Names no parent entity for data security, whatever relationship is asked about.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The record is its own locking entity.
	 */
	public YFCEntity getLockingEntity() {
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// Only attributes the element carries are set; a column absent from the element keeps
			// its current value.
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp; every other
				// type goes through setAttrForXMLName as text, with a null String value stored as
				// a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	/**
	 * Copies the 37 data columns, bits 1 to 37, through their setters, so only columns whose
	 * values differ get change bits and events; the key and the housekeeping columns are left as
	 * they are. Reading other may call its loadRest, and each setter may call loadRest on this
	 * object.
	 */
	public void copyFrom(YFS_Person_InfoBase other)
	{
		setCountry(other.getCountry());
		setZip_Code(other.getZip_Code());
		setAddress_Line1(other.getAddress_Line1());
		setAddress_Line2(other.getAddress_Line2());
		setAddress_Line3(other.getAddress_Line3());
		setAddress_Line4(other.getAddress_Line4());
		setAddress_Line5(other.getAddress_Line5());
		setAddress_Line6(other.getAddress_Line6());
		setCity(other.getCity());
		setState(other.getState());
		setLatitude(other.getLatitude());
		setLongitude(other.getLongitude());
		setPerson_Id(other.getPerson_Id());
		setTitle(other.getTitle());
		setFirst_Name(other.getFirst_Name());
		setMiddle_Name(other.getMiddle_Name());
		setLast_Name(other.getLast_Name());
		setSuffix(other.getSuffix());
		setDepartment(other.getDepartment());
		setCompany(other.getCompany());
		setJob_Title(other.getJob_Title());
		setDay_Phone(other.getDay_Phone());
		setEvening_Phone(other.getEvening_Phone());
		setMobile_Phone(other.getMobile_Phone());
		setBeeper(other.getBeeper());
		setOther_Phone(other.getOther_Phone());
		setDay_Fax_No(other.getDay_Fax_No());
		setEvening_Fax_No(other.getEvening_Fax_No());
		setEmailid(other.getEmailid());
		setAlternate_Emailid(other.getAlternate_Emailid());
		setHttp_Url(other.getHttp_Url());
		setShort_Zip_Code(other.getShort_Zip_Code());
		setIs_Address_Verified(other.getIs_Address_Verified());
		setIs_Commercial_Address(other.getIs_Commercial_Address());
		setTax_Geo_Code(other.getTax_Geo_Code());
		setAddress_Id(other.getAddress_Id());
		setPreferred_Ship_Address(other.getPreferred_Ship_Address());
	}

	/**
	 * Two entities are equal only when both have non-null keys that match; if either key is null
	 * the test falls back to identity, so two keyless records compare equal only to themselves.
	 * The key getters may call loadRest.
	 */
	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Person_InfoBase))
			{
				return(false);
			}
			YFS_Person_InfoBase other = (YFS_Person_InfoBase) o;
			if(!(this.getPerson_Info_Key() != null && other.getPerson_Info_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getPerson_Info_Key(), other.getPerson_Info_Key() ) );
	}

	/**
	 * Follows equals: records with the same non-null key hash alike, and keyless ones use the
	 * superclass hash. The hash therefore changes once a key is set, so a record held in a
	 * hash-based set before getting a key is stored under its earlier hash.
	 */
	public int hashCode( )
	{
		if(this.getPerson_Info_Key() != null)
		{
		 return( this.getPerson_Info_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Uses PersonInfo as the element name.
		return(getXML( doc,template,PERSON_INFO_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The before extension point sees the entity, the document and the template but no result
		// yet; epdata is built only when some extension is registered.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		// Only template children named ShipNodes add nested content, and other child tags are
		// ignored here; reaching that branch calls getShipNodes, which can query the database.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("ShipNodes".equals(tagName )) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					// The first child element of ShipNodes is each node's template and names its
					// element; without one, each node is written with a null template.
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getShipNodes().iterator();
					while( j.hasNext() )
					{
						YFS_Ship_Node anObj = (YFS_Ship_Node) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
			}
		}
		// The after extension point may replace epdata.retVal, and whatever it leaves there is the
		// returned element.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column with a null template, with no extension points and no ship nodes.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( PERSON_INFO_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Same output as basicGetXML, but final, so a subclass cannot change it.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( PERSON_INFO_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_Person_InfoBase obj )
	{
		// A null template, or one with no attributes, selects every column; otherwise only columns
		// named as template attributes are written, so a template with FirstName and City yields
		// at most those two.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Null values are left out; time and date values use their typed setAttribute
			// overloads, Double its numeric one, and all others String.valueOf.
			if(value instanceof com.pelmevel.yfc.date.YTime)
				element.setAttribute( attr.getName(), (com.pelmevel.yfc.date.YTime) value );
			else if(value instanceof com.pelmevel.yfc.util.YFCDate)
				element.setAttribute( attr.getName(), (com.pelmevel.yfc.util.YFCDate) value );
			else if(value instanceof Double)
				element.setAttribute( attr.getName(), ((Double) value).doubleValue() );
			else if(value != null)
				element.setAttribute( attr.getName(), String.valueOf(value) );
		}
	}

	public final YFS_Person_InfoBase basicReadXML(YFCElement element)   {
		// The clone is taken before the XML is applied, so the returned object holds the earlier
		// values while this entity receives the new ones.
		YFS_Person_InfoBase retVal = (YFS_Person_InfoBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Person_Info readXML(YFCElement element)
    {
		// The before extension point gets no old value; the after point gets the snapshot from
		// before the read, which is also what this method returns.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Person_Info oldVal = (YFS_Person_Info) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

    public static Class getAttributeType( String attrName )
    {
        // Checks the name against each constant in turn; null, or a name outside the 45 known
        // attributes, returns null. Latitude and Longitude map to Double, Lockid to Long, the two
        // timestamps to YTimestamp and the rest to String.
        if ( PERSON_INFO_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( COUNTRY.equals( attrName) ){
			return( String.class );
		}
        if ( ZIP_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( ADDRESS_LINE1.equals( attrName) ){
			return( String.class );
		}
        if ( ADDRESS_LINE2.equals( attrName) ){
			return( String.class );
		}
        if ( ADDRESS_LINE3.equals( attrName) ){
			return( String.class );
		}
        if ( ADDRESS_LINE4.equals( attrName) ){
			return( String.class );
		}
        if ( ADDRESS_LINE5.equals( attrName) ){
			return( String.class );
		}
        if ( ADDRESS_LINE6.equals( attrName) ){
			return( String.class );
		}
        if ( CITY.equals( attrName) ){
			return( String.class );
		}
        if ( STATE.equals( attrName) ){
			return( String.class );
		}
        if ( LATITUDE.equals( attrName) ){
			return( Double.class );
		}
        if ( LONGITUDE.equals( attrName) ){
			return( Double.class );
		}
        if ( PERSON_ID.equals( attrName) ){
			return( String.class );
		}
        if ( TITLE.equals( attrName) ){
			return( String.class );
		}
        if ( FIRST_NAME.equals( attrName) ){
			return( String.class );
		}
        if ( MIDDLE_NAME.equals( attrName) ){
			return( String.class );
		}
        if ( LAST_NAME.equals( attrName) ){
			return( String.class );
		}
        if ( SUFFIX.equals( attrName) ){
			return( String.class );
		}
        if ( DEPARTMENT.equals( attrName) ){
			return( String.class );
		}
        if ( COMPANY.equals( attrName) ){
			return( String.class );
		}
        if ( JOB_TITLE.equals( attrName) ){
			return( String.class );
		}
        if ( DAY_PHONE.equals( attrName) ){
			return( String.class );
		}
        if ( EVENING_PHONE.equals( attrName) ){
			return( String.class );
		}
        if ( MOBILE_PHONE.equals( attrName) ){
			return( String.class );
		}
        if ( BEEPER.equals( attrName) ){
			return( String.class );
		}
        if ( OTHER_PHONE.equals( attrName) ){
			return( String.class );
		}
        if ( DAY_FAX_NO.equals( attrName) ){
			return( String.class );
		}
        if ( EVENING_FAX_NO.equals( attrName) ){
			return( String.class );
		}
        if ( EMAILID.equals( attrName) ){
			return( String.class );
		}
        if ( ALTERNATE_EMAILID.equals( attrName) ){
			return( String.class );
		}
        if ( HTTP_URL.equals( attrName) ){
			return( String.class );
		}
        if ( SHORT_ZIP_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( IS_ADDRESS_VERIFIED.equals( attrName) ){
			return( String.class );
		}
        if ( IS_COMMERCIAL_ADDRESS.equals( attrName) ){
			return( String.class );
		}
        if ( TAX_GEO_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( ADDRESS_ID.equals( attrName) ){
			return( String.class );
		}
        if ( PREFERRED_SHIP_ADDRESS.equals( attrName) ){
			return( String.class );
		}
        if ( LOCKID.equals( attrName) ){
			return( Long.class );
		}
        if ( CREATETS.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( MODIFYTS.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( CREATEUSERID.equals( attrName) ){
			return( String.class );
		}
        if ( MODIFYUSERID.equals( attrName) ){
			return( String.class );
		}
        if ( CREATEPROGID.equals( attrName) ){
			return( String.class );
		}
        if ( MODIFYPROGID.equals( attrName) ){
			return( String.class );
		}
        return( null );
    }

    /**
     * Return valid attributes for parameter.
     * @return Set
     */
    public static Set getXMLAttributeNames()
    {
        // The keys come from a LinkedHashMap, so they iterate in the order the static block adds
        // them, which is field order.
        return ( attributeGroupMap.keySet());
    }

   /**
    * The attributes of the group; the table has only its own element, whose name is the group.
    */
   public static Set getXMLAttributeNames(String xmlGroupName)
   {
       // Null or PersonInfo returns every attribute name; any other group name returns null, not
       // an empty set.
       if( xmlGroupName == null || PERSON_INFO_XMLNAME.equals(xmlGroupName))
           return( getXMLAttributeNames() );
       return( null );
   }

    public static Set getXMLExtendedAttributeNames()
    {
        // No extended attributes are declared, and the result is null rather than an empty set.
        return(null );
    }

	/**
	 * No base copies are made of this table's records.
	 */
	public boolean isBaseCopy()
	{
		return false;
	}

    /**
     * Maps each of the 45 attribute names to the single group PersonInfo; the methods here read
     * only its keys.
     */
    private static Map attributeGroupMap = new LinkedHashMap();
    static {
        attributeGroupMap.put( PERSON_INFO_KEY, PERSON_INFO_XMLNAME );
        attributeGroupMap.put( COUNTRY, PERSON_INFO_XMLNAME );
        attributeGroupMap.put( ZIP_CODE, PERSON_INFO_XMLNAME );
        attributeGroupMap.put( ADDRESS_LINE1, PERSON_INFO_XMLNAME );
        attributeGroupMap.put( ADDRESS_LINE2, PERSON_INFO_XMLNAME );
        attributeGroupMap.put( ADDRESS_LINE3, PERSON_INFO_XMLNAME );
        attributeGroupMap.put( ADDRESS_LINE4, PERSON_INFO_XMLNAME );
        attributeGroupMap.put( ADDRESS_LINE5, PERSON_INFO_XMLNAME );
        attributeGroupMap.put( ADDRESS_LINE6, PERSON_INFO_XMLNAME );
        attributeGroupMap.put( CITY, PERSON_INFO_XMLNAME );
        attributeGroupMap.put( STATE, PERSON_INFO_XMLNAME );
        attributeGroupMap.put( LATITUDE, PERSON_INFO_XMLNAME );
        attributeGroupMap.put( LONGITUDE, PERSON_INFO_XMLNAME );
        attributeGroupMap.put( PERSON_ID, PERSON_INFO_XMLNAME );
        attributeGroupMap.put( TITLE, PERSON_INFO_XMLNAME );
        attributeGroupMap.put( FIRST_NAME, PERSON_INFO_XMLNAME );
        attributeGroupMap.put( MIDDLE_NAME, PERSON_INFO_XMLNAME );
        attributeGroupMap.put( LAST_NAME, PERSON_INFO_XMLNAME );
        attributeGroupMap.put( SUFFIX, PERSON_INFO_XMLNAME );
        attributeGroupMap.put( DEPARTMENT, PERSON_INFO_XMLNAME );
        attributeGroupMap.put( COMPANY, PERSON_INFO_XMLNAME );
        attributeGroupMap.put( JOB_TITLE, PERSON_INFO_XMLNAME );
        attributeGroupMap.put( DAY_PHONE, PERSON_INFO_XMLNAME );
        attributeGroupMap.put( EVENING_PHONE, PERSON_INFO_XMLNAME );
        attributeGroupMap.put( MOBILE_PHONE, PERSON_INFO_XMLNAME );
        attributeGroupMap.put( BEEPER, PERSON_INFO_XMLNAME );
        attributeGroupMap.put( OTHER_PHONE, PERSON_INFO_XMLNAME );
        attributeGroupMap.put( DAY_FAX_NO, PERSON_INFO_XMLNAME );
        attributeGroupMap.put( EVENING_FAX_NO, PERSON_INFO_XMLNAME );
        attributeGroupMap.put( EMAILID, PERSON_INFO_XMLNAME );
        attributeGroupMap.put( ALTERNATE_EMAILID, PERSON_INFO_XMLNAME );
        attributeGroupMap.put( HTTP_URL, PERSON_INFO_XMLNAME );
        attributeGroupMap.put( SHORT_ZIP_CODE, PERSON_INFO_XMLNAME );
        attributeGroupMap.put( IS_ADDRESS_VERIFIED, PERSON_INFO_XMLNAME );
        attributeGroupMap.put( IS_COMMERCIAL_ADDRESS, PERSON_INFO_XMLNAME );
        attributeGroupMap.put( TAX_GEO_CODE, PERSON_INFO_XMLNAME );
        attributeGroupMap.put( ADDRESS_ID, PERSON_INFO_XMLNAME );
        attributeGroupMap.put( PREFERRED_SHIP_ADDRESS, PERSON_INFO_XMLNAME );
        attributeGroupMap.put( LOCKID, PERSON_INFO_XMLNAME );
        attributeGroupMap.put( CREATETS, PERSON_INFO_XMLNAME );
        attributeGroupMap.put( MODIFYTS, PERSON_INFO_XMLNAME );
        attributeGroupMap.put( CREATEUSERID, PERSON_INFO_XMLNAME );
        attributeGroupMap.put( MODIFYUSERID, PERSON_INFO_XMLNAME );
        attributeGroupMap.put( CREATEPROGID, PERSON_INFO_XMLNAME );
        attributeGroupMap.put( MODIFYPROGID, PERSON_INFO_XMLNAME );
    }

	public Object clone()
	{
		YFS_Person_InfoBase obj = null;
		try
		{
			// The superclass copy comes first, then cloneFields gives the copy its own flag sets
			// and timestamps; if the superclass clone throws CloneNotSupportedException, null is
			// returned.
			obj = (YFS_Person_InfoBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Person_InfoBase obj)
	{
		// Without these copies both objects would share one BitSet, and a setter on either one
		// would mark the other as changed too.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // Runs the before and after extension points around the home's update; if the home throws,
        // the after point is not reached.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_UPDATE, this);
        home().update( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_UPDATE, this);
    }

    /**
     *  updateRecursive : Each object in the object tree updates itself
     */
    public void updateRecursive()
    {
        // Same bracketing as update, with the recursive keys around the home's updateRecursive.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_UPDATE_RECURSIVE, this);
        home().updateRecursive(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_UPDATE_RECURSIVE, this);
    }

    /**
     *  insert : Insert a new record
     */
    public void insert()
    {
        // Runs the insert extension points around the home's insert, which is the step that writes
        // the row.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_INSERT, this);
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Runs only the data security check named beforeInsert; no insert extension points are
	      // invoked on this path.
	      invokeDataSecurityExtensions( getDBContext(), "beforeInsert" );
        home().insertNoKeyGen( getDBContext(), this);
    }

    /**
     *  deleteRecursive : Delete the object tree
     */
    public void deleteRecursive()
    {
        // validateDelete runs after the before extension point and before the home deletes
        // anything, so an override that throws stops the delete.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_DELETE_RECURSIVE, this);
        validateDelete( );
        home().deleteRecursive( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_DELETE_RECURSIVE, this);
    }

    /**
     *  delete : Delete the current record
     */
    public void delete()
    {
        // Unlike deleteRecursive, this path does not call validateDelete.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_DELETE, this);
        home().delete( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_DELETE, this);
    }

    /**
     *  validateDelete : Validate if the delete operation can be performed on the current record
     */
    public void validateDelete()
        throws com.pelmevel.yfc.dblayer.YFCDBException
    {
    }

	/**
	 * Returns a new empty array on every call.
	 */
	public String[] getAuditReferences()
	{
		return( new String[0]);
	}

	/**
	 * Does nothing for this table.
	 */
	public void restore()
	{
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		return(  false);
	}

	protected void loadRest( )
	{
		// Passes this entity to the home, which reads the columns for it; loadField uses this
		// method whenever a column's loaded bit is clear.
		home( ).loadRest( this );
	}

}
