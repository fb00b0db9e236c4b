/*
 * Holds one row of YFS_CALENDAR in memory: three columns plus seven housekeeping fields, each
 * tracked by index in two bit sets, one for fields changed since the last write and one for fields
 * read from the database. Getters on an existing record call loadRest when their field was not
 * loaded, and setters load first so a change is judged against the stored value. The
 * effective-period and day-exception child lists are queried on first use by calendar key. Update,
 * insert, delete and their recursive forms, along with XML reads and writes, are wrapped in before
 * and after extension points, and the SQL itself is left to YFS_CalendarDBHome.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Calendar_Day_Excp;
import com.pelmevel.shared.dbi.YFS_Calendar_Shift_Eff_Perd;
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
 * strategy is that YFS_CALENDAR table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_CalendarBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_CALENDAR");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Package-private so the home in this package can read and set it.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String CALENDAR_XMLNAME = "Calendar";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Calendar.BEFORE_DELETE";
	/**
	 * These names are looked up in YFCExtensionPointRegistry by the update, insert, delete and XML
	 * methods below.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Calendar.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Calendar.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Calendar.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Calendar.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Calendar.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Calendar.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Calendar.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Calendar.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Calendar.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Calendar.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Calendar.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Calendar.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Calendar.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String CALENDAR_KEY = "CalendarKey";
	/**
	 * These match the names the setters pass to fieldChanged for their events.
	 */
	public static final String CALENDAR_ID = "CalendarId";
	public static final String ORGANIZATION_CODE = "OrganizationCode";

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
		return( CALENDAR_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Calendar" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_CalendarDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_CalendarDBHome home( )
	{
		return( (YFS_CalendarDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 9 follow field order: 0 is CalendarKey, 1 is CalendarId, 2 is OrganizationCode, then 3 to 9 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(10);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(10);
	/**
	 * The changed-field bits use the same indexes as loadedFlags; this method and hasChanged cover
	 * bits 0 to 9 only, so clearing them makes hasChanged false until a setter changes a value.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<10;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	public boolean hasChanged(){
		for(int i=0;i<10;i++){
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
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Marks the field both changed and loaded, so a later getter on it does not trigger loadRest,
	 * then notifies listeners under the XML name.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Calendar object
	 */
	public static YFS_Calendar newInstance()
	{
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Calendar object
	 */
	public static YFS_Calendar newInstance(YFCDBContext ctx)
	{
		// The instance is created reflectively from a fixed implementation class name, and any
		// failure, such as a missing class, is rethrown wrapped in YFCException. A new instance is
		// marked as a new record, so its getters never call loadRest; the no-argument form leaves
		// the context null.
		YFS_Calendar retVal = null;
		try
		{
			retVal = (YFS_Calendar)
				Class.forName("com.pelmevel.ycp.customdb.YFS_CalendarImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String calendar_Key = null;
	public String getCalendar_Key(){
		// The getter loads on demand like the others, but the setter and getPrimaryKey below read
		// and write the field directly without loading.
		loadField( 0 );
		return( calendar_Key );
	}
	public void setCalendar_Key( String aValue){
		// Only a different value marks the field changed and fires an event; setting an equal
		// value does nothing, here and in every setter below.
		if( !equals( calendar_Key , aValue ) ) {
			String oldValue = calendar_Key;
			calendar_Key = aValue;
			fieldChanged( 0, "CalendarKey", oldValue, calendar_Key );
		}
	}
	public String getPrimaryKey(){
		return( calendar_Key );
	}
    protected String calendar_Id = null;
	public String getCalendar_Id(){
		loadField( 1 );
		return( calendar_Id );
	}
	public void setCalendar_Id( String aValue){
		// Loading first makes the comparison run against the stored value: on an existing record
		// read without CalendarId, loadRest runs, and a change fires only if the new value differs
		// from the stored one.
		loadField( 1 );
		if( !equals( calendar_Id , aValue ) ) {
			String oldValue = calendar_Id;
			calendar_Id = aValue;
			fieldChanged( 1, "CalendarId", oldValue, calendar_Id );
		}
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 2 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		loadField( 2 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 2, "OrganizationCode", oldValue, organization_Code );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 3 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 3 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 3, "Lockid", oldValue, lockid );
		}
	}
    void fireLockIdChange(long newValue) {
        // Fires the Lockid change to listeners without changing the field or any flag.
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 4 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 4 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 4, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 5 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 5 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 5, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 6 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 6 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 6, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 7 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 7 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 7, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 8 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 8 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 8, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 9 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 9 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 9, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * Loaded stays false until the list is first read or set; setEffectivePeriodList marks it
     * loaded without a query, and a null list passed there is returned as is.
     */
    protected boolean EffectivePeriodListLoaded = false;
    protected List<YFS_Calendar_Shift_Eff_Perd> EffectivePeriodList = null;
    public void addEffectivePeriod(YFS_Calendar_Shift_Eff_Perd anObj)
    {
       // Adds to the in-memory list only, loading it first; nothing is written to the child table
       // here.
       getEffectivePeriodList().add(anObj);
    }

	public List<YFS_Calendar_Shift_Eff_Perd> getEffectivePeriodList()
	{
		if(!EffectivePeriodListLoaded) {
		    loadEffectivePeriodList();
		}
		return( EffectivePeriodList );
	}

	public void setEffectivePeriodList(List aList)
	{
		EffectivePeriodList = aList;
		EffectivePeriodListLoaded = true;
	}
	protected void loadEffectivePeriodList()
	{
		if( !isNewRecord() )
		{
			// Existing records query the child table for this calendar key with no row limit, and
			// each child gets a back-reference to this calendar; new records skip the query and
			// start with an empty list.
			String whereClause = getEffectivePeriodListWhereClause();
			Object[] arr = { new YFCAttrType( "CalendarKey", YFCEntityDBHome.fixDBStringForPS(getCalendar_Key()), "String" ) };
			EffectivePeriodList = YFS_Calendar_Shift_Eff_PerdDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = EffectivePeriodList.iterator();
			while( i.hasNext())
			{
				YFS_Calendar_Shift_Eff_Perd o = (YFS_Calendar_Shift_Eff_Perd) i.next();
				o.setCalendar((YFS_Calendar)this);
			}
		}
		// A null result from the query is replaced by an empty list, so the getter returns null
		// only after setEffectivePeriodList(null).
		if( EffectivePeriodList == null )
		{
			EffectivePeriodList = new ArrayList();
		}
		EffectivePeriodListLoaded = true;
	}

	/**
	 * The single placeholder is bound to the CalendarKey value built in loadEffectivePeriodList.
	 */
	protected String getEffectivePeriodListWhereClause()
	{
		return(" WHERE YFS_CALENDAR_SHIFT_EFF_PERD.CALENDAR_KEY=  ? ");
	}

    protected boolean CalendarDayExceptionListLoaded = false;
    protected List<YFS_Calendar_Day_Excp> CalendarDayExceptionList = null;
    public void addCalendarDayException(YFS_Calendar_Day_Excp anObj)
    {
       getCalendarDayExceptionList().add(anObj);
    }

	public List<YFS_Calendar_Day_Excp> getCalendarDayExceptionList()
	{
		if(!CalendarDayExceptionListLoaded) {
		    loadCalendarDayExceptionList();
		}
		return( CalendarDayExceptionList );
	}

	public void setCalendarDayExceptionList(List aList)
	{
		CalendarDayExceptionList = aList;
		CalendarDayExceptionListLoaded = true;
	}
	/**
	 * Follows the same steps as loadEffectivePeriodList, against YFS_CALENDAR_DAY_EXCP.
	 */
	protected void loadCalendarDayExceptionList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getCalendarDayExceptionListWhereClause();
			Object[] arr = { new YFCAttrType( "CalendarKey", YFCEntityDBHome.fixDBStringForPS(getCalendar_Key()), "String" ) };
			CalendarDayExceptionList = YFS_Calendar_Day_ExcpDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = CalendarDayExceptionList.iterator();
			while( i.hasNext())
			{
				YFS_Calendar_Day_Excp o = (YFS_Calendar_Day_Excp) i.next();
				o.setCalendar((YFS_Calendar)this);
			}
		}
		if( CalendarDayExceptionList == null )
		{
			CalendarDayExceptionList = new ArrayList();
		}
		CalendarDayExceptionListLoaded = true;
	}

	protected String getCalendarDayExceptionListWhereClause()
	{
		return(" WHERE YFS_CALENDAR_DAY_EXCP.CALENDAR_KEY=  ? ");
	}

	/**
	 * No parent is named for data security, and getLockingEntity makes the calendar its own
	 * locking entity.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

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
			// A null value for a String column is stored as a single space, and YTimestamp and
			// YDate columns both become YTimestamp values.
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Two calendars are equal by key when both keys are non-null; if either key is null
			// only the same object is equal. hashCode follows the same rule, and both call
			// getCalendar_Key, which can run loadRest on an existing record.
			if(o == null || !(o instanceof YFS_CalendarBase))
			{
				return(false);
			}
			YFS_CalendarBase other = (YFS_CalendarBase) o;
			if(!(this.getCalendar_Key() != null && other.getCalendar_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getCalendar_Key(), other.getCalendar_Key() ) );
	}

	public int hashCode( )
	{
		if(this.getCalendar_Key() != null)
		{
		 return( this.getCalendar_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,CALENDAR_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The extension data object is built only when an extension is registered, and the one
		// built for the before point is reused for the after point.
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
		// List children are added only for template children whose tags match the two list names;
		// with a null template only the columns are written. The list's first child element, if
		// any, serves as the template and element name for each child.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if (isListTag("EffectivePeriodList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getEffectivePeriodList().iterator();
					while( j.hasNext() )
					{
						YFS_Calendar_Shift_Eff_Perd anObj = (YFS_Calendar_Shift_Eff_Perd) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("CalendarDayExceptionList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getCalendarDayExceptionList().iterator();
					while( j.hasNext() )
					{
						YFS_Calendar_Day_Excp anObj = (YFS_Calendar_Day_Excp) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
			}
		}
		// An after-extension can replace the returned element through epdata.retVal.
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

    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( CALENDAR_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( CALENDAR_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_CalendarBase obj )
	{
		// A null template, or one without attributes, writes every column; otherwise only the
		// columns named on it. Null values are left out, YTime is checked before YFCDate and
		// Double, and anything else is written as its string form.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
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

	public final YFS_CalendarBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so the returned object holds the
		// earlier values while this object receives the new attributes.
		YFS_CalendarBase retVal = (YFS_CalendarBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Calendar readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // Both extension points receive this object; only the after point also gets the copy taken
        // before reading.
        YFS_Calendar oldVal = (YFS_Calendar) basicReadXML( element );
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
		YFS_CalendarBase obj = null;
		try
		{
			// cloneFields gives the copy its own flag sets and timestamps, so setting fields on
			// one does not change the other's flags or timestamps. A CloneNotSupportedException
			// leads to a null return.
			obj = (YFS_CalendarBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_CalendarBase obj)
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
        // Here and in the methods below, the after-extension is skipped when the home call throws.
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
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Unlike insert, this runs data-security extensions instead of the BEFORE_INSERT and
	      // AFTER_INSERT points.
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
        // validateDelete runs after the before-extension and before the home call; it is empty
        // here, so only an override that throws can stop the delete.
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
		return(  false);
	}

	/**
	 * Called through loadField for existing records; the home receives this entity.
	 */
	protected void loadRest( )
	{
		home( ).loadRest( this );
	}

}
