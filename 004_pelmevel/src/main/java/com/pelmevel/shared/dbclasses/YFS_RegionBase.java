/*
 * Holds one YFS_REGION row in memory. Each column has a field, a getter that loads the rest of a
 * stored row on first use, and a setter that records the change in a bit set and fires a property
 * change. Related rows (region level, schema, best match, parent, region details and child
 * regions) are fetched lazily through DBHome singletons with parameterized WHERE clauses, then
 * cached behind their own loaded flags. getXML and readXML convert between entity and XML, column
 * by column, from the attribute list of the entity's home. update, insert and delete delegate to
 * that home, bracketed by extension calls under the EP_ constants.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Region;
import com.pelmevel.shared.dbi.YFS_Region_Best_Match;
import com.pelmevel.shared.dbi.YFS_Region_Detail;
import com.pelmevel.shared.dbi.YFS_Region_Level;
import com.pelmevel.shared.dbi.YFS_Region_Schema;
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
import java.util.List;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_REGION table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_RegionBase extends YFCEntity implements Cloneable, com.pelmevel.shared.dbbean.IYFS_Region
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_REGION");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String REGION_XMLNAME = "Region";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Region.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Region.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Region.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Region.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Region.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Region.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Region.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Region.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Region.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Region.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Region.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Region.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Region.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Region.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String REGION_KEY = "RegionKey";
	public static final String REGION_NAME = "RegionName";
	public static final String REGION_LEVEL_NAME = "RegionLevelName";
	public static final String REGION_SCHEMA_KEY = "RegionSchemaKey";
	public static final String PARENT_REGION_KEY = "ParentRegionKey";
	public static final String CAN_AGGREGATE = "CanAggregate";
	public static final String REGION_LEVEL_KEY = "RegionLevelKey";
	public static final String REGION_BEST_MATCH_KEY = "RegionBestMatchKey";
	public static final String RES_POOL_KEY = "ResPoolKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( REGION_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Region" );
	}

	/**
	 * home(), the XML writer and every persistence call below go through this method. A subclass
	 * that overrides it redirects all of them to another home, and it must return a
	 * YFS_RegionDBHome or the cast in home() fails.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_RegionDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_RegionDBHome home( )
	{
		return( (YFS_RegionDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 15 follow field order: 0 is RegionKey, 1 is RegionName, 2 is RegionLevelName, 3 is RegionSchemaKey, 4 is ParentRegionKey, 5 is CanAggregate, 6 is RegionLevelKey, 7 is RegionBestMatchKey, 8 is ResPoolKey, then 9 to 15 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(16);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// The bit set itself is returned, not a copy, so a caller that changes it changes which
		// fields the getters will treat as already read.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(16);
	/**
	 * The bound 16 covers exactly bits 0 to 15, one per column field; a new column needs a new bit
	 * and a larger bound here, in hasChanged and in both BitSet sizes.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<16;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Only change flags count, not loadedFlags, so a field merely read from the database is not a
	 * change. Example: a stored name "Y" set to "X" sets bit 1 and this returns true, but setting
	 * it to "Y" again sets nothing.
	 */
	public boolean hasChanged(){
		for(int i=0;i<16;i++){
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
		// A new record has no stored row and is never read back. For an existing record one
		// missing bit is enough: loadRest is passed the entity, not the index, so the home reads
		// the row, not just field i.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Setting the loaded bit as well as the change bit means a later getter for this field will
	 * not call loadRest because of it. The event carries the old and new value under the field's
	 * XML name.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Region object
	 */
	public static YFS_Region newInstance()
	{
		// The entity gets a null context; setDBContext must be called before any lazy load or
		// persistence call, since all of them pass getDBContext() on.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Region object
	 */
	public static YFS_Region newInstance(YFCDBContext ctx)
	{
		YFS_Region retVal = null;
		try
		{
			// The implementation class is loaded by name, so the returned object is a subclass of
			// this base; any failure to load or instantiate it is rethrown as a YFCException
			// rather than returned as null.
			retVal = (YFS_Region)
				Class.forName("com.pelmevel.ysc.customdb.YFS_RegionImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String region_Key = null;
	public String getRegion_Key(){
		loadField( 0 );
		return( region_Key );
	}
	public void setRegion_Key( String aValue){
		// Assigning a value equal to the current one is a no-op: no flag is set and no event
		// fires.
		if( !equals( region_Key , aValue ) ) {
			String oldValue = region_Key;
			region_Key = aValue;
			fieldChanged( 0, "RegionKey", oldValue, region_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so on an existing record whose key bit is not
	 * loaded it returns whatever is in memory.
	 */
	public String getPrimaryKey(){
		return( region_Key );
	}
    protected String region_Name = null;
	public String getRegion_Name(){
		loadField( 1 );
		return( region_Name );
	}
	public void setRegion_Name( String aValue){
		// Loading first means the old value reported in the property change is the stored one, not
		// the null default of an unread field; the same order holds in every setter below except
		// setRegion_Key.
		loadField( 1 );
		if( !equals( region_Name , aValue ) ) {
			String oldValue = region_Name;
			region_Name = aValue;
			fieldChanged( 1, "RegionName", oldValue, region_Name );
		}
	}
    protected String region_Level_Name = null;
	public String getRegion_Level_Name(){
		loadField( 2 );
		return( region_Level_Name );
	}
	public void setRegion_Level_Name( String aValue){
		loadField( 2 );
		if( !equals( region_Level_Name , aValue ) ) {
			String oldValue = region_Level_Name;
			region_Level_Name = aValue;
			fieldChanged( 2, "RegionLevelName", oldValue, region_Level_Name );
		}
	}
    protected String region_Schema_Key = null;
	public String getRegion_Schema_Key(){
		loadField( 3 );
		return( region_Schema_Key );
	}
	public void setRegion_Schema_Key( String aValue){
		loadField( 3 );
		if( !equals( region_Schema_Key , aValue ) ) {
			String oldValue = region_Schema_Key;
			region_Schema_Key = aValue;
			fieldChanged( 3, "RegionSchemaKey", oldValue, region_Schema_Key );
		}
	}
    protected String parent_Region_Key = null;
	public String getParent_Region_Key(){
		loadField( 4 );
		return( parent_Region_Key );
	}
	public void setParent_Region_Key( String aValue){
		loadField( 4 );
		if( !equals( parent_Region_Key , aValue ) ) {
			String oldValue = parent_Region_Key;
			parent_Region_Key = aValue;
			fieldChanged( 4, "ParentRegionKey", oldValue, parent_Region_Key );
		}
	}
    protected String can_Aggregate = null;
	public String getCan_Aggregate(){
		loadField( 5 );
		return( can_Aggregate );
	}
	public void setCan_Aggregate( String aValue){
		loadField( 5 );
		if( !equals( can_Aggregate , aValue ) ) {
			String oldValue = can_Aggregate;
			can_Aggregate = aValue;
			fieldChanged( 5, "CanAggregate", oldValue, can_Aggregate );
		}
	}
    protected String region_Level_Key = null;
	public String getRegion_Level_Key(){
		loadField( 6 );
		return( region_Level_Key );
	}
	public void setRegion_Level_Key( String aValue){
		loadField( 6 );
		if( !equals( region_Level_Key , aValue ) ) {
			String oldValue = region_Level_Key;
			region_Level_Key = aValue;
			fieldChanged( 6, "RegionLevelKey", oldValue, region_Level_Key );
		}
	}
    protected String region_Best_Match_Key = null;
	public String getRegion_Best_Match_Key(){
		loadField( 7 );
		return( region_Best_Match_Key );
	}
	public void setRegion_Best_Match_Key( String aValue){
		loadField( 7 );
		if( !equals( region_Best_Match_Key , aValue ) ) {
			String oldValue = region_Best_Match_Key;
			region_Best_Match_Key = aValue;
			fieldChanged( 7, "RegionBestMatchKey", oldValue, region_Best_Match_Key );
		}
	}
    protected String res_Pool_Key = null;
	public String getRes_Pool_Key(){
		loadField( 8 );
		return( res_Pool_Key );
	}
	public void setRes_Pool_Key( String aValue){
		loadField( 8 );
		if( !equals( res_Pool_Key , aValue ) ) {
			String oldValue = res_Pool_Key;
			res_Pool_Key = aValue;
			fieldChanged( 8, "ResPoolKey", oldValue, res_Pool_Key );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 9 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 9 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 9, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid event from the current value to newValue without assigning the field or
     * touching either flag set.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 10 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 10 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 10, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 11 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 11 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 11, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 12 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 12 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 12, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 13 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 13 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 13, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 14 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 14 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 14, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 15 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 15 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 15, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    boolean regionLevelLoaded = false;
    protected YFS_Region_Level regionLevel;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Region_Level
     */
    public  YFS_Region_Level getRegionLevel()
    {
        // The loaded flag, not a null check, guards the query, so a level found to be absent is
        // cached as null and not queried again.
        if( !regionLevelLoaded) {
			loadregionLevel();
		}
        return( regionLevel);
    }

    /**
     * Marks the relation loaded even for null, which lets a caller supply the related entity and
     * skip the query. Changing the region level name afterwards does not clear this flag, so the
     * cached entity stays until this setter is called again.
     */
    public void setRegionLevel( YFS_Region_Level aValue)
    {
        regionLevel = aValue;
        regionLevelLoaded = true;
    }

    protected void loadregionLevel()
    {
		// The lookup goes by level name, not by level key. A name that YFCCommon.isVoid reports as
		// void yields null without a query; reading the name through its getter can first load the
		// stored row.
		if( YFCCommon.isVoid( getRegion_Level_Name())) {
			setRegionLevel( null );
		}
        else {
			String whereClause = " WHERE (YFS_REGION_LEVEL.REGION_LEVEL_NAME = ? )";
			// The name is bound as a typed parameter, after fixDBStringForPS, instead of being
			// concatenated into the WHERE clause.
			Object[] arr = { new YFCAttrType( "RegionLevelName", YFCEntityDBHome.fixDBStringForPS(getRegion_Level_Name()), "String" ) };
			setRegionLevel((YFS_Region_Level)YFS_Region_LevelDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean regionSchemaLoaded = false;
    protected YFS_Region_Schema regionSchema;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Region_Schema
     */
    public  YFS_Region_Schema getRegionSchema()
    {
        if( !regionSchemaLoaded) {
			loadregionSchema();
		}
        return( regionSchema);
    }

    public void setRegionSchema( YFS_Region_Schema aValue)
    {
        regionSchema = aValue;
        regionSchemaLoaded = true;
    }

    protected void loadregionSchema()
    {
		// Same pattern as the region level: a void schema key caches null without querying,
		// otherwise one schema row is selected by key.
		if( YFCCommon.isVoid( getRegion_Schema_Key())) {
			setRegionSchema( null );
		}
        else {
			String whereClause = " WHERE (YFS_REGION_SCHEMA.REGION_SCHEMA_KEY = ? )";
			Object[] arr = { new YFCAttrType( "RegionSchemaKey", YFCEntityDBHome.fixDBStringForPS(getRegion_Schema_Key()), "String" ) };
			setRegionSchema((YFS_Region_Schema)YFS_Region_SchemaDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    protected boolean ZipCodeRangeListLoaded = false;
    protected List<YFS_Region_Detail> ZipCodeRangeList = null;
	public List<YFS_Region_Detail> getZipCodeRangeList()
	{
		// Once loaded, the list is returned as cached even if detail rows change in the database;
		// setZipCodeRangeList can replace it.
		if(!ZipCodeRangeListLoaded) {
		    loadZipCodeRangeList();
		}
		return( ZipCodeRangeList );
	}

	/**
	 * The list is taken as given and marked loaded, so passing null makes the getter return null,
	 * not an empty list.
	 */
	public void setZipCodeRangeList(List aList)
	{
		ZipCodeRangeList = aList;
		ZipCodeRangeListLoaded = true;
	}
	protected void loadZipCodeRangeList()
	{
		// A new record has no stored detail rows, so no query runs; the null check below then
		// gives it an empty list. This region's key is bound as the single parameter of the WHERE
		// clause.
		if( !isNewRecord() )
		{
			String whereClause = getZipCodeRangeListWhereClause();
			Object[] arr = { new YFCAttrType( "RegionKey", YFCEntityDBHome.fixDBStringForPS(getRegion_Key()), "String" ) };
			ZipCodeRangeList = YFS_Region_DetailDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( ZipCodeRangeList == null )
		{
			ZipCodeRangeList = new ArrayList();
		}
		ZipCodeRangeListLoaded = true;
	}

	/**
	 * Subclasses can override this to change the filter, but it must keep exactly one placeholder,
	 * since exactly one parameter is bound.
	 */
	protected String getZipCodeRangeListWhereClause()
	{
		return(" WHERE YFS_REGION_DETAIL.REGION_KEY=  ? ");
	}

    boolean regionBestMatchLoaded = false;
    protected YFS_Region_Best_Match regionBestMatch;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Region_Best_Match
     */
    public  YFS_Region_Best_Match getRegionBestMatch()
    {
        if( !regionBestMatchLoaded) {
			loadregionBestMatch();
		}
        return( regionBestMatch);
    }

    public void setRegionBestMatch( YFS_Region_Best_Match aValue)
    {
        regionBestMatch = aValue;
        regionBestMatchLoaded = true;
    }

    protected void loadregionBestMatch()
    {
		// Void best-match key yields a cached null; otherwise one best-match row is selected by
		// its key.
		if( YFCCommon.isVoid( getRegion_Best_Match_Key())) {
			setRegionBestMatch( null );
		}
        else {
			String whereClause = " WHERE (YFS_REGION_BEST_MATCH.REGION_BEST_MATCH_KEY = ? )";
			Object[] arr = { new YFCAttrType( "RegionBestMatchKey", YFCEntityDBHome.fixDBStringForPS(getRegion_Best_Match_Key()), "String" ) };
			setRegionBestMatch((YFS_Region_Best_Match)YFS_Region_Best_MatchDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean parent_RegionLoaded = false;
    protected YFS_Region parent_Region;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Region
     */
    public  YFS_Region getParent_Region()
    {
        if( !parent_RegionLoaded) {
			loadparent_Region();
		}
        return( parent_Region);
    }

    public void setParent_Region( YFS_Region aValue)
    {
        parent_Region = aValue;
        parent_RegionLoaded = true;
    }

    protected void loadparent_Region()
    {
		// The parent is selected from YFS_REGION by the parent key of this row; a void parent key
		// means a top-level region and caches null.
		if( YFCCommon.isVoid( getParent_Region_Key())) {
			setParent_Region( null );
		}
        else {
			String whereClause = " WHERE (YFS_REGION.REGION_KEY = ? )";
			Object[] arr = { new YFCAttrType( "RegionKey", YFCEntityDBHome.fixDBStringForPS(getParent_Region_Key()), "String" ) };
			setParent_Region((YFS_Region)YFS_RegionDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    protected boolean Child_RegionListLoaded = false;
    protected List<YFS_Region> Child_RegionList = null;
	public List<YFS_Region> getChild_RegionList()
	{
		if(!Child_RegionListLoaded) {
		    loadChild_RegionList();
		}
		return( Child_RegionList );
	}

	public void setChild_RegionList(List aList)
	{
		Child_RegionList = aList;
		Child_RegionListLoaded = true;
	}
	protected void loadChild_RegionList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getChild_RegionListWhereClause();
			// Children are the regions whose ParentRegionKey equals this region's key, so the key
			// of this row is bound, not its parent key.
			Object[] arr = { new YFCAttrType( "ParentRegionKey", YFCEntityDBHome.fixDBStringForPS(getRegion_Key()), "String" ) };
			Child_RegionList = YFS_RegionDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = Child_RegionList.iterator();
			while( i.hasNext())
			{
				YFS_Region o = (YFS_Region) i.next();
				// Each child is given this entity as its parent, so calling getParent_Region on a
				// child reuses this object instead of querying again.
				o.setParent_Region((YFS_Region)this);
			}
		}
		if( Child_RegionList == null )
		{
			Child_RegionList = new ArrayList();
		}
		Child_RegionListLoaded = true;
	}

	protected String getChild_RegionListWhereClause()
	{
		return(" WHERE YFS_REGION.PARENT_REGION_KEY=  ? ");
	}

	/**
	 * Returning null gives this entity no parent entity for data security, whatever relationship
	 * is named.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The entity locks on itself rather than on a parent row.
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
		// Columns come from the home's attribute list. A column the element does not carry keeps
		// its current value, and the housekeeping fields are skipped even when present.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp; every other
				// type is passed on as its string value.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_RegionBase))
			{
				return(false);
			}
			YFS_RegionBase other = (YFS_RegionBase) o;
			// If either key is null, equality falls back to identity, so two unsaved regions
			// without keys are equal only when they are the same object. Example: both with key
			// "R1" are equal even as separate objects.
			if(!(this.getRegion_Key() != null && other.getRegion_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getRegion_Key(), other.getRegion_Key() ) );
	}

	public int hashCode( )
	{
		// Mirrors equals: regions with the same key hash alike, and a keyless region uses the
		// inherited hash code.
		if(this.getRegion_Key() != null)
		{
		 return( this.getRegion_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,REGION_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// Extension data is built only if one of the two extensions is implemented, and the same
		// object is reused after the element is built.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		// With a null template only this row's columns are written and no related rows are fetched
		// or added.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// A related entity is written only when the template names it and it exists; the
				// template's child node is passed down, so it selects the child's attributes and
				// nested children in turn.
				if ("RegionLevel".equals(tagName ) && getRegionLevel() != null) {
					retVal.appendChild( getRegionLevel().getXML( doc, tmpNode, tagName));
				}
				else if ("RegionSchema".equals(tagName ) && getRegionSchema() != null) {
					retVal.appendChild( getRegionSchema().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("ZipCodeRangeList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getZipCodeRangeList().iterator();
					while( j.hasNext() )
					{
						YFS_Region_Detail anObj = (YFS_Region_Detail) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("RegionBestMatch".equals(tagName ) && getRegionBestMatch() != null) {
					retVal.appendChild( getRegionBestMatch().getXML( doc, tmpNode, tagName));
				}
				else if ("Parent_Region".equals(tagName ) && getParent_Region() != null) {
					retVal.appendChild( getParent_Region().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("ChildRegionList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getChild_RegionList().iterator();
					while( j.hasNext() )
					{
						YFS_Region anObj = (YFS_Region) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after extension receives the built element and may replace it; whatever it
			// leaves in epdata.retVal is returned.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column with no template, no related rows and no extension calls.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( REGION_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( REGION_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_RegionBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A template with no attributes counts as asking for all columns. Example: a template
		// carrying only RegionKey and RegionName limits the output to those two attributes.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values are read through getAttrForXMLName, with typed setAttribute overloads chosen
			// for YTime, YFCDate and Double. A null value is skipped, so that attribute is absent
			// from the element.
			Object value = obj.getAttrForXMLName( attr.getName() );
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

	public final YFS_RegionBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so it keeps the values as they were,
		// while this entity receives the new ones. Example: a stored name "A" read from XML
		// carrying "B" leaves "B" here and "A" in the returned copy.
		YFS_RegionBase retVal = (YFS_RegionBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    /**
     * Returns the snapshot taken before the XML was applied; the after extension receives both
     * this changed entity and that snapshot.
     */
    public YFS_Region readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Region oldVal = (YFS_Region) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

	public Object clone()
	{
		YFS_RegionBase obj = null;
		try
		{
			obj = (YFS_RegionBase)(super.clone());
			// Each copy gets its own change flags, loaded flags and timestamps, so setting a field
			// on one does not mark it changed on the other. Fields not copied here are whatever
			// super.clone gives.
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_RegionBase obj)
	{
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
        // The extensions here run without an isImplemented check and receive the entity itself. If
        // the home's update throws, the after extensions are skipped.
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
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_UPDATE_RECURSIVE, this);
        // The home performs the recursive update of the object tree; this method only brackets it
        // with the recursive extension points.
        home().updateRecursive(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_UPDATE_RECURSIVE, this);
    }

    /**
     *  insert : Insert a new record
     */
    public void insert()
    {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_INSERT, this);
        // The before-insert extensions run before the home writes the row, so they can still
        // change fields that will be inserted.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // No insert extension points run here, only the data-security extensions with
	      // beforeInsert, before the home inserts the row.
	      invokeDataSecurityExtensions( getDBContext(), "beforeInsert" );
        home().insertNoKeyGen( getDBContext(), this);
    }

    /**
     *  deleteRecursive : Delete the object tree
     */
    public void deleteRecursive()
    {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_DELETE_RECURSIVE, this);
        // Validation runs after the before extensions and before anything is deleted, so an
        // override that throws stops the deletion and skips the after extensions.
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
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_DELETE, this);
        // Unlike deleteRecursive, this does not call validateDelete.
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

	public String[] getAuditReferences()
	{
		// A region reports no audit references; the array is empty, never null.
		return( new String[0]);
	}

	public void restore()
	{
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// The live table is not history; history entities answer this from their own classes.
		return(  false);
	}

	protected void loadRest( )
	{
		// The home does the reading, so an entity whose getDBHomeInstance is overridden loads its
		// columns from that home's table.
		home( ).loadRest( this );
	}

}
