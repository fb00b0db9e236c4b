/*
 * Holds one row of the negotiation rule table as an entity whose columns load lazily and whose
 * changes are tracked per field, with two lazily queried child lists of header and line negotiable
 * attributes keyed by the rule key. Getters call loadField, which asks the home to read the
 * remaining columns of an existing row; setters compare, record the change in flags and
 * loadedFlags, and fire a property change. XML output and input walk the home's attribute list,
 * and getXML adds whichever child lists the template names. Insert, update and delete wrap the
 * home's calls with before and after extension points.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Negotiable_Hdr_Attr;
import com.pelmevel.shared.dbi.YFS_Negotiable_Line_Attr;
import com.pelmevel.shared.dbi.YFS_Negotiation_Rule;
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
 * strategy is that YFS_NEGOTIATION_RULE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Negotiation_RuleBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_NEGOTIATION_RULE");
	}

	/**
	 * Delegates to the static getTableCode, so the instance and static views report the same code.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String NEGOTIATION_RULE_XMLNAME = "NegotiationRule";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Negotiation_Rule.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Negotiation_Rule.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Negotiation_Rule.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Negotiation_Rule.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Negotiation_Rule.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Negotiation_Rule.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Negotiation_Rule.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Negotiation_Rule.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Negotiation_Rule.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Negotiation_Rule.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Negotiation_Rule.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Negotiation_Rule.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Negotiation_Rule.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Negotiation_Rule.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String NEGOTIATION_RULE_KEY = "NegotiationRuleKey";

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
		return( NEGOTIATION_RULE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Negotiation_Rule" );
	}

	/**
	 * home() casts this result, so an override must return a YFS_Negotiation_RuleDBHome or
	 * subclass, or every home() call throws ClassCastException.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Negotiation_RuleDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Negotiation_RuleDBHome home( )
	{
		return( (YFS_Negotiation_RuleDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 7 follow field order: 0 is NegotiationRuleKey, then 1 to 7 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(8);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(8);
	/**
	 * Sets or clears all eight change bits at once; after setFlags(false), hasChanged returns
	 * false until a setter stores a different value.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<8;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * True as soon as any of bits 0 to 7 is set; for example, after setCreateuserid stores a new
	 * value, bit 4 makes this true.
	 */
	public boolean hasChanged(){
		for(int i=0;i<8;i++){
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
		// A new record has nothing stored to read, so it never triggers loadRest; an existing row
		// reads only when bit i is clear, so a field already loaded or already set skips the read.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Setting the loaded bit as well means a later getter for this index does not call loadRest,
	 * and the value just set is what it returns.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Negotiation_Rule object
	 */
	public static YFS_Negotiation_Rule newInstance()
	{
		// Creates an entity with no database context.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Negotiation_Rule object
	 */
	public static YFS_Negotiation_Rule newInstance(YFCDBContext ctx)
	{
		YFS_Negotiation_Rule retVal = null;
		try
		{
			// The implementation class is instantiated by name, so it needs a public no-argument
			// constructor and must be a YFS_Negotiation_Rule; any reflection or cast failure is
			// rethrown wrapped in YFCException.
			retVal = (YFS_Negotiation_Rule)
				Class.forName("com.pelmevel.omp.customdb.YFS_Negotiation_RuleImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the entity new keeps loadField and both child-list loaders from going to the
		// database for it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String negotiation_Rule_Key = null;
	public String getNegotiation_Rule_Key(){
		loadField( 0 );
		return( negotiation_Rule_Key );
	}
	public void setNegotiation_Rule_Key( String aValue){
		if( !equals( negotiation_Rule_Key , aValue ) ) {
			String oldValue = negotiation_Rule_Key;
			negotiation_Rule_Key = aValue;
			fieldChanged( 0, "NegotiationRuleKey", oldValue, negotiation_Rule_Key );
		}
	}
	public String getPrimaryKey(){
		return( negotiation_Rule_Key );
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 1 );
		return( lockid );
	}
	public void setLockid( long aValue){
		// Loading before the comparison means the new value is compared with the stored one, so
		// setting the value the row already has records no change and fires no event.
		loadField( 1 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 1, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid event from the current value to newValue without changing lockid or any flag.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 2 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 2 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 2, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 3 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 3 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 3, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 4 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 4 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 4, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 5 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 5 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 5, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 6 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 6 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 6, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 7 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 7 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 7, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    protected boolean Negotiable_Hdr_AttrListLoaded = false;
    protected List<YFS_Negotiable_Hdr_Attr> Negotiable_Hdr_AttrList = null;
	public List<YFS_Negotiable_Hdr_Attr> getNegotiable_Hdr_AttrList()
	{
		// The list is read at most once; later calls return the same list object until
		// setNegotiable_Hdr_AttrList replaces it.
		if(!Negotiable_Hdr_AttrListLoaded) {
		    loadNegotiable_Hdr_AttrList();
		}
		return( Negotiable_Hdr_AttrList );
	}

	/**
	 * Marking the list loaded means the getter returns aList as given and never queries; the raw
	 * List parameter means element types are not checked here.
	 */
	public void setNegotiable_Hdr_AttrList(List aList)
	{
		Negotiable_Hdr_AttrList = aList;
		Negotiable_Hdr_AttrListLoaded = true;
	}
	protected void loadNegotiable_Hdr_AttrList()
	{
		// A new rule has no stored children, so it skips the query and ends with an empty list.
		if( !isNewRecord() )
		{
			String whereClause = getNegotiable_Hdr_AttrListWhereClause();
			// The single placeholder in the where clause is bound to the rule key after
			// fixDBStringForPS; reading the key through its getter may first trigger loadRest for
			// an existing row.
			Object[] arr = { new YFCAttrType( "NegotiationRuleKey", YFCEntityDBHome.fixDBStringForPS(getNegotiation_Rule_Key()), "String" ) };
			// Integer.MAX_VALUE as the count asks for every matching row.
			Negotiable_Hdr_AttrList = YFS_Negotiable_Hdr_AttrDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		// A null result becomes an empty list, so callers can iterate without a null check.
		if( Negotiable_Hdr_AttrList == null )
		{
			Negotiable_Hdr_AttrList = new ArrayList();
		}
		// Set even when nothing was found, so an empty result is not queried again.
		Negotiable_Hdr_AttrListLoaded = true;
	}

	protected String getNegotiable_Hdr_AttrListWhereClause()
	{
		return(" WHERE YFS_NEGOTIABLE_HDR_ATTR.NEGOTIATION_RULE_KEY=  ? ");
	}

    protected boolean Negotiable_Line_AttrListLoaded = false;
    protected List<YFS_Negotiable_Line_Attr> Negotiable_Line_AttrList = null;
	public List<YFS_Negotiable_Line_Attr> getNegotiable_Line_AttrList()
	{
		if(!Negotiable_Line_AttrListLoaded) {
		    loadNegotiable_Line_AttrList();
		}
		return( Negotiable_Line_AttrList );
	}

	public void setNegotiable_Line_AttrList(List aList)
	{
		Negotiable_Line_AttrList = aList;
		Negotiable_Line_AttrListLoaded = true;
	}
	/**
	 * Same steps as the header list, run against the line attribute table with the same rule key.
	 */
	protected void loadNegotiable_Line_AttrList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getNegotiable_Line_AttrListWhereClause();
			Object[] arr = { new YFCAttrType( "NegotiationRuleKey", YFCEntityDBHome.fixDBStringForPS(getNegotiation_Rule_Key()), "String" ) };
			Negotiable_Line_AttrList = YFS_Negotiable_Line_AttrDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( Negotiable_Line_AttrList == null )
		{
			Negotiable_Line_AttrList = new ArrayList();
		}
		Negotiable_Line_AttrListLoaded = true;
	}

	protected String getNegotiable_Line_AttrListWhereClause()
	{
		return(" WHERE YFS_NEGOTIABLE_LINE_ATTR.NEGOTIATION_RULE_KEY=  ? ");
	}

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The rule is its own locking entity rather than deferring to a parent.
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
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Date and timestamp columns are parsed from the string with
				// YTimestamp.newTimestamp; other types pass the string on, and a null value for a
				// String column is replaced by a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Negotiation_RuleBase))
			{
				return(false);
			}
			YFS_Negotiation_RuleBase other = (YFS_Negotiation_RuleBase) o;
			// When either key is null the entities match only if they are the same object;
			// otherwise the keys decide, so two instances read for the same row are equal.
			if(!(this.getNegotiation_Rule_Key() != null && other.getNegotiation_Rule_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getNegotiation_Rule_Key(), other.getNegotiation_Rule_Key() ) );
	}

	/**
	 * Hashes the key when present, consistent with equals; an entity without a key falls back to
	 * the superclass hash.
	 */
	public int hashCode( )
	{
		if(this.getNegotiation_Rule_Key() != null)
		{
		 return( this.getNegotiation_Rule_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,NEGOTIATION_RULE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// epdata is built only when an extension needs it, and the after step reuses the before
		// step's object so both see the same content.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Columns are written first, then any child lists follow as nested elements.
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// Each template child whose tag names a child list produces a wrapper element with
				// that tag; the wrapper's first child element, if any, becomes the template for
				// every child's XML, so a header-list template holding one attribute element
				// yields one such element per header attribute.
				if (isListTag("NegotiableHdrAttrList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// The getter queries the database on first use if the list was not loaded or
					// set yet.
					Iterator j = getNegotiable_Hdr_AttrList().iterator();
					while( j.hasNext() )
					{
						YFS_Negotiable_Hdr_Attr anObj = (YFS_Negotiable_Hdr_Attr) j.next();
						// Without a child template, each child writes itself with its default
						// element name and no template.
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("NegotiableLineAttrList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getNegotiable_Line_AttrList().iterator();
					while( j.hasNext() )
					{
						YFS_Negotiable_Line_Attr anObj = (YFS_Negotiable_Line_Attr) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after extension sees the built element and may replace it; whatever it leaves in
			// retVal is returned.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column with no template, no child lists and no extension points.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( NEGOTIATION_RULE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Same output as basicGetXML, but final so subclasses cannot change it.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( NEGOTIATION_RULE_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Negotiation_RuleBase obj )
	{
		boolean includeAll = false;
		// No template, or a template with no attributes, means every column is written; otherwise
		// only columns the template names, so a template with only NegotiationRuleKey writes just
		// the key.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Times and dates use their typed setAttribute overloads, doubles the numeric one, and
			// any other non-null value goes through String.valueOf; a null value writes no
			// attribute at all.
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

	public final YFS_Negotiation_RuleBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes changes this entity, so the returned object
		// holds the values as they were; readXML passes it to the after extension as the old
		// value.
		YFS_Negotiation_RuleBase retVal = (YFS_Negotiation_RuleBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Negotiation_Rule readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // The before extension gets null as the old value, since nothing has been read yet.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Negotiation_Rule oldVal = (YFS_Negotiation_Rule) basicReadXML( element );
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
		YFS_Negotiation_RuleBase obj = null;
		try
		{
			// super.clone gives a field-by-field copy; cloneFields then gives the copy its own
			// flag BitSets, so changing one object's change or loaded bits leaves the other's
			// alone.
			obj = (YFS_Negotiation_RuleBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when the superclass refuses to clone.
		return( null );
	}

	private final void cloneFields(YFS_Negotiation_RuleBase obj)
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
        // Extensions run around the home call in a fixed order; if the before extension throws,
        // the home update does not run.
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
	      // Runs only the data-security beforeInsert hook, not the insert extension points, before
	      // the home inserts the row.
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
        // validateDelete runs after the before extensions and before anything is deleted, so an
        // override that throws YFCDBException stops the whole recursive delete.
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
        // Unlike deleteRecursive, no validateDelete call is made before the home deletes the row.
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
		// No audit references: an empty array is returned rather than null.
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

	protected void loadRest( )
	{
		// Hands the read of unloaded columns to this table's home; loadField calls this for
		// existing rows.
		home( ).loadRest( this );
	}

}
