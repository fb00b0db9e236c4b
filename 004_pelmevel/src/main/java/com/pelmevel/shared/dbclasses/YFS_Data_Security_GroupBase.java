/*
 * Maps one row of the YFS_DATA_SECURITY_GROUP table: six column fields plus seven housekeeping
 * fields, with two 13-bit sets that track which fields were read from the database and which were
 * changed. On an existing record, a getter whose loaded bit is clear calls loadRest on the DB home
 * first. Setters also load first, and only on a real change do they mark the field and fire a
 * property change. Related rows (child groups, enterprise rows and the parent group) are queried
 * lazily on their first get and cached behind a loaded flag; their setters fill the cache without
 * a query. getXML writes the columns a template asks for and then nests related rows chosen by the
 * template's child tags, while insert, update and delete wrap the home call between registry
 * extension points.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Data_Security_Enterprise;
import com.pelmevel.shared.dbi.YFS_Data_Security_Group;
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
 * strategy is that YFS_DATA_SECURITY_GROUP table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Data_Security_GroupBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_DATA_SECURITY_GROUP");
	}

	/**
	 * Instance view of the static table code, so both give the same table name.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String DATA_SECURITY_GROUP_XMLNAME = "DataSecurityGroup";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Data_Security_Group.BEFORE_DELETE";
	/**
	 * Keys looked up in YFCExtensionPointRegistry; each BEFORE/AFTER pair brackets the matching
	 * step in delete, deleteRecursive, getXML, insert, readXML, update and updateRecursive.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Data_Security_Group.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Data_Security_Group.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Data_Security_Group.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Data_Security_Group.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Data_Security_Group.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Data_Security_Group.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Data_Security_Group.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Data_Security_Group.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Data_Security_Group.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Data_Security_Group.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Data_Security_Group.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Data_Security_Group.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Data_Security_Group.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String DATA_SECURITY_GROUP_KEY = "DataSecurityGroupKey";
	/**
	 * These strings are also the property names passed to fieldChanged, so listeners see the XML
	 * attribute name of the field that changed.
	 */
	public static final String CUSTOMER_ACCESS_MODE = "CustomerAccessMode";
	public static final String DATA_SECURITY_GROUP_ID = "DataSecurityGroupId";
	public static final String SHIP_NODE_ACCESS_MODE = "ShipNodeAccessMode";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String PARENT_DATA_SECURITY_GROUP_KEY = "ParentDataSecurityGroupKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * Default element name used by getXML(doc, template), basicGetXML and basicDBGetXML.
	 */
	public String getEntityMetaName()
	{
		return( DATA_SECURITY_GROUP_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Data_Security_Group" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Data_Security_GroupDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Data_Security_GroupDBHome home( )
	{
		// The cast means any override of getDBHomeInstance must still return a
		// YFS_Data_Security_GroupDBHome, or every home() caller throws ClassCastException.
		return( (YFS_Data_Security_GroupDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 12 follow field order: 0 is DataSecurityGroupKey, 1 is CustomerAccessMode, 2 is DataSecurityGroupId, 3 is ShipNodeAccessMode, 4 is OrganizationCode, 5 is ParentDataSecurityGroupKey, then 6 to 12 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(13);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Hands out the object's own BitSet, not a copy, so clearing a bit here makes the next
		// getter of that field call loadRest again.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(13);
	/**
	 * Sets or clears all 13 changed bits at once; setFlags(false) makes hasChanged return false
	 * and leaves loadedFlags untouched.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<13;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * True as soon as any changed bit is set; for example, after setOrganization_Code with a
	 * different value, bit 4 is set and this returns true.
	 */
	public boolean hasChanged(){
		for(int i=0;i<13;i++){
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
		// New records never query. An existing record calls loadRest whenever the bit for field i
		// is still clear, so the bit must be set by the load or by fieldChanged to stop repeat
		// loads.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marking the field as changed lets hasChanged report it.
		flags.set( i );
		// Setting the loaded bit too stops a later loadField from calling loadRest over a value
		// the caller has just set; listeners then get the old and new values.
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Data_Security_Group object
	 */
	public static YFS_Data_Security_Group newInstance()
	{
		// Same as newInstance(ctx) with no DB context; setDBContext can supply one later.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Data_Security_Group object
	 */
	public static YFS_Data_Security_Group newInstance(YFCDBContext ctx)
	{
		YFS_Data_Security_Group retVal = null;
		try
		{
			// The implementation class is built by reflection from its name. Any failure,
			// including a missing class or a cast that does not fit, is wrapped in a YFCException.
			retVal = (YFS_Data_Security_Group)
				Class.forName("com.pelmevel.shared.dbi.YFS_Data_Security_GroupImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the object new stops loadField and the related-list loaders from querying for a
		// row that does not exist yet.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String data_Security_Group_Key = null;
	public String getData_Security_Group_Key(){
		loadField( 0 );
		return( data_Security_Group_Key );
	}
	/**
	 * Unlike the other setters, this one compares against the in-memory key without calling
	 * loadField first.
	 */
	public void setData_Security_Group_Key( String aValue){
		if( !equals( data_Security_Group_Key , aValue ) ) {
			String oldValue = data_Security_Group_Key;
			data_Security_Group_Key = aValue;
			fieldChanged( 0, "DataSecurityGroupKey", oldValue, data_Security_Group_Key );
		}
	}
	/**
	 * Reads the field directly, without loadField, so it returns whatever key is in memory at the
	 * time.
	 */
	public String getPrimaryKey(){
		return( data_Security_Group_Key );
	}
    protected String customer_Access_Mode = null;
	public String getCustomer_Access_Mode(){
		loadField( 1 );
		return( customer_Access_Mode );
	}
	public void setCustomer_Access_Mode( String aValue){
		// Loading first means the comparison is against the stored value. If old and new are
		// equal, nothing is marked and no event fires, so setting "Y" over a stored "Y" leaves
		// hasChanged false.
		loadField( 1 );
		if( !equals( customer_Access_Mode , aValue ) ) {
			String oldValue = customer_Access_Mode;
			customer_Access_Mode = aValue;
			fieldChanged( 1, "CustomerAccessMode", oldValue, customer_Access_Mode );
		}
	}
    protected String data_Security_Group_Id = null;
	public String getData_Security_Group_Id(){
		loadField( 2 );
		return( data_Security_Group_Id );
	}
	public void setData_Security_Group_Id( String aValue){
		loadField( 2 );
		if( !equals( data_Security_Group_Id , aValue ) ) {
			String oldValue = data_Security_Group_Id;
			data_Security_Group_Id = aValue;
			fieldChanged( 2, "DataSecurityGroupId", oldValue, data_Security_Group_Id );
		}
	}
    protected String ship_Node_Access_Mode = null;
	public String getShip_Node_Access_Mode(){
		loadField( 3 );
		return( ship_Node_Access_Mode );
	}
	public void setShip_Node_Access_Mode( String aValue){
		loadField( 3 );
		if( !equals( ship_Node_Access_Mode , aValue ) ) {
			String oldValue = ship_Node_Access_Mode;
			ship_Node_Access_Mode = aValue;
			fieldChanged( 3, "ShipNodeAccessMode", oldValue, ship_Node_Access_Mode );
		}
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 4 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		loadField( 4 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 4, "OrganizationCode", oldValue, organization_Code );
		}
	}
    protected String parent_Data_Security_Group_Key = null;
	public String getParent_Data_Security_Group_Key(){
		loadField( 5 );
		return( parent_Data_Security_Group_Key );
	}
	public void setParent_Data_Security_Group_Key( String aValue){
		loadField( 5 );
		if( !equals( parent_Data_Security_Group_Key , aValue ) ) {
			String oldValue = parent_Data_Security_Group_Key;
			parent_Data_Security_Group_Key = aValue;
			fieldChanged( 5, "ParentDataSecurityGroupKey", oldValue, parent_Data_Security_Group_Key );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 6 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 6 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 6, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid change from the current lockid to newValue, but stores neither the value nor
     * any flag bit.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 7 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 7 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 7, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 8 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 8 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 8, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 9 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 9 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 9, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 10 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 10 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 10, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 11 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 11 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 11, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 12 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 12 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 12, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    protected boolean ChildTeamListLoaded = false;
    protected List<YFS_Data_Security_Group> ChildTeamList = null;
	public List<YFS_Data_Security_Group> getChildTeamList()
	{
		// The first call queries; later calls return the cached list, even if the rows have
		// changed since.
		if(!ChildTeamListLoaded) {
		    loadChildTeamList();
		}
		return( ChildTeamList );
	}

	/**
	 * Stores the list as given and marks it loaded, so the getter never queries afterward; passing
	 * null makes getChildTeamList return null.
	 */
	public void setChildTeamList(List aList)
	{
		ChildTeamList = aList;
		ChildTeamListLoaded = true;
	}
	protected void loadChildTeamList()
	{
		// A new record skips the query and ends up with an empty list from the fallback below.
		if( !isNewRecord() )
		{
			String whereClause = getChildTeamListWhereClause();
			// This group's own key is bound to the one placeholder in the where clause, so the
			// result holds the rows whose parent key points here.
			Object[] arr = { new YFCAttrType( "ParentDataSecurityGroupKey", YFCEntityDBHome.fixDBStringForPS(getData_Security_Group_Key()), "String" ) };
			ChildTeamList = YFS_Data_Security_GroupDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = ChildTeamList.iterator();
			while( i.hasNext())
			{
				YFS_Data_Security_Group o = (YFS_Data_Security_Group) i.next();
				// Each child gets this object as its cached parent, so its
				// getParent_Data_Security_Group needs no query back to this row.
				o.setParent_Data_Security_Group((YFS_Data_Security_Group)this);
			}
		}
		if( ChildTeamList == null )
		{
			ChildTeamList = new ArrayList();
		}
		ChildTeamListLoaded = true;
	}

	/**
	 * Overrides may change the filter, but it must keep exactly one placeholder to match the
	 * single bound value.
	 */
	protected String getChildTeamListWhereClause()
	{
		return(" WHERE YFS_DATA_SECURITY_GROUP.PARENT_DATA_SECURITY_GROUP_KEY=  ? ");
	}

	/**
	 * The teams above this one, the nearest first.
	 */
	public List<YFS_Data_Security_Group> getParentTeamList()
	{
		List<YFS_Data_Security_Group> parents = new ArrayList<YFS_Data_Security_Group>();
		// Walks up one parent at a time, and each step may query. The contains check, which
		// compares keys through equals, stops loops: if A's parent is B and B's parent is A, then
		// A gets the list [B, A].
		for (YFS_Data_Security_Group p = getParent_Data_Security_Group(); p != null && !parents.contains(p); p = p.getParent_Data_Security_Group())
			parents.add(p);
		return parents;
	}

    boolean parent_Data_Security_GroupLoaded = false;
    protected YFS_Data_Security_Group parent_Data_Security_Group;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Data_Security_Group
     */
    public  YFS_Data_Security_Group getParent_Data_Security_Group()
    {
        if( !parent_Data_Security_GroupLoaded) {
			loadparent_Data_Security_Group();
		}
        return( parent_Data_Security_Group);
    }

    /**
     * Marks the parent as loaded even for null, so a null set here means the getter never queries.
     */
    public void setParent_Data_Security_Group( YFS_Data_Security_Group aValue)
    {
        parent_Data_Security_Group = aValue;
        parent_Data_Security_GroupLoaded = true;
    }

    protected void loadparent_Data_Security_Group()
    {
		// A void parent key means a top-level group; null is cached so later calls skip the check.
		if( YFCCommon.isVoid( getParent_Data_Security_Group_Key())) {
			setParent_Data_Security_Group( null );
		}
        else {
			String whereClause = " WHERE (YFS_DATA_SECURITY_GROUP.DATA_SECURITY_GROUP_KEY = ? )";
			Object[] arr = { new YFCAttrType( "DataSecurityGroupKey", YFCEntityDBHome.fixDBStringForPS(getParent_Data_Security_Group_Key()), "String" ) };
			// Looks up the parent row by its own key, using this row's parent key as the value;
			// whatever comes back, including null, is cached.
			setParent_Data_Security_Group((YFS_Data_Security_Group)YFS_Data_Security_GroupDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * A second, independent cache of the same parent row, filled by the same query. The child-list
     * loaders only fill the other cache, so these two getters may return different objects for the
     * same row.
     */
    boolean parentDataSecurityGroupLoaded = false;
    protected YFS_Data_Security_Group parentDataSecurityGroup;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Data_Security_Group
     */
    public  YFS_Data_Security_Group getParentDataSecurityGroup()
    {
        if( !parentDataSecurityGroupLoaded) {
			loadparentDataSecurityGroup();
		}
        return( parentDataSecurityGroup);
    }

    public void setParentDataSecurityGroup( YFS_Data_Security_Group aValue)
    {
        parentDataSecurityGroup = aValue;
        parentDataSecurityGroupLoaded = true;
    }

    protected void loadparentDataSecurityGroup()
    {
		if( YFCCommon.isVoid( getParent_Data_Security_Group_Key())) {
			setParentDataSecurityGroup( null );
		}
        else {
			String whereClause = " WHERE (YFS_DATA_SECURITY_GROUP.DATA_SECURITY_GROUP_KEY = ? )";
			Object[] arr = { new YFCAttrType( "DataSecurityGroupKey", YFCEntityDBHome.fixDBStringForPS(getParent_Data_Security_Group_Key()), "String" ) };
			setParentDataSecurityGroup((YFS_Data_Security_Group)YFS_Data_Security_GroupDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    protected boolean Data_Security_EnterpriseListLoaded = false;
    protected List<YFS_Data_Security_Enterprise> Data_Security_EnterpriseList = null;
	public List<YFS_Data_Security_Enterprise> getData_Security_EnterpriseList()
	{
		if(!Data_Security_EnterpriseListLoaded) {
		    loadData_Security_EnterpriseList();
		}
		return( Data_Security_EnterpriseList );
	}

	public void setData_Security_EnterpriseList(List aList)
	{
		Data_Security_EnterpriseList = aList;
		Data_Security_EnterpriseListLoaded = true;
	}
	protected void loadData_Security_EnterpriseList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getData_Security_EnterpriseListWhereClause();
			// Binds this group's key as the filter; the enterprise rows get no back-link to this
			// object.
			Object[] arr = { new YFCAttrType( "DataSecurityGroupKey", YFCEntityDBHome.fixDBStringForPS(getData_Security_Group_Key()), "String" ) };
			Data_Security_EnterpriseList = YFS_Data_Security_EnterpriseDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( Data_Security_EnterpriseList == null )
		{
			Data_Security_EnterpriseList = new ArrayList();
		}
		Data_Security_EnterpriseListLoaded = true;
	}

	protected String getData_Security_EnterpriseListWhereClause()
	{
		return(" WHERE YFS_DATA_SECURITY_ENTERPRISE.DATA_SECURITY_GROUP_KEY=  ? ");
	}

    /**
     * Same query as ChildTeamList but kept in its own cache, so the two lists hold separate
     * objects for the same rows.
     */
    protected boolean SubDataSecurityGroupListLoaded = false;
    protected List<YFS_Data_Security_Group> SubDataSecurityGroupList = null;
	public List<YFS_Data_Security_Group> getSubDataSecurityGroupList()
	{
		if(!SubDataSecurityGroupListLoaded) {
		    loadSubDataSecurityGroupList();
		}
		return( SubDataSecurityGroupList );
	}

	public void setSubDataSecurityGroupList(List aList)
	{
		SubDataSecurityGroupList = aList;
		SubDataSecurityGroupListLoaded = true;
	}
	protected void loadSubDataSecurityGroupList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getSubDataSecurityGroupListWhereClause();
			Object[] arr = { new YFCAttrType( "ParentDataSecurityGroupKey", YFCEntityDBHome.fixDBStringForPS(getData_Security_Group_Key()), "String" ) };
			SubDataSecurityGroupList = YFS_Data_Security_GroupDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = SubDataSecurityGroupList.iterator();
			while( i.hasNext())
			{
				YFS_Data_Security_Group o = (YFS_Data_Security_Group) i.next();
				o.setParent_Data_Security_Group((YFS_Data_Security_Group)this);
			}
		}
		if( SubDataSecurityGroupList == null )
		{
			SubDataSecurityGroupList = new ArrayList();
		}
		SubDataSecurityGroupListLoaded = true;
	}

	protected String getSubDataSecurityGroupListWhereClause()
	{
		return(" WHERE YFS_DATA_SECURITY_GROUP.PARENT_DATA_SECURITY_GROUP_KEY=  ? ");
	}

	/**
	 * No parent entity is given for any relationship name, and the group locks on itself.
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
		// Only columns the element actually carries are touched; absent attributes keep their
		// current values.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed through YTimestamp.newTimestamp before
				// being set.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Any YFS_Data_Security_GroupBase, including subclass instances, can compare equal.
			if(o == null || !(o instanceof YFS_Data_Security_GroupBase))
			{
				return(false);
			}
			YFS_Data_Security_GroupBase other = (YFS_Data_Security_GroupBase) o;
			// If either key is null, only the same object is equal. Each getter call may trigger
			// loadRest on an unloaded existing record.
			if(!(this.getData_Security_Group_Key() != null && other.getData_Security_Group_Key() != null))
			{
				return( this == o );
			}
			// With both keys present, two distinct objects holding key "K1" are equal.
			return( equals( this.getData_Security_Group_Key(), other.getData_Security_Group_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: the key's hash when there is a key, otherwise identity. Setting a key
		// after the object is placed in a hash collection changes its hash.
		if(this.getData_Security_Group_Key() != null)
		{
		 return( this.getData_Security_Group_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,DATA_SECURITY_GROUP_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// epdata is built only when a before-hook exists, and it is reused for the after-hook.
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
		// Without a template only the columns are written; related rows are added only for child
		// tags in the template.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if (isListTag("ChildTeamList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					// The list tag's first child element serves as the template for every row;
					// without one, each row writes all its columns under the default element name.
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getChildTeamList().iterator();
					while( j.hasNext() )
					{
						YFS_Data_Security_Group anObj = (YFS_Data_Security_Group) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("Parent_Data_Security_Group".equals(tagName ) && getParent_Data_Security_Group() != null) {
					retVal.appendChild( getParent_Data_Security_Group().getXML( doc, tmpNode, tagName));
				}
				else if ("ParentDataSecurityGroup".equals(tagName ) && getParentDataSecurityGroup() != null) {
					retVal.appendChild( getParentDataSecurityGroup().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("DataSecurityEnterpriseList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getData_Security_EnterpriseList().iterator();
					while( j.hasNext() )
					{
						YFS_Data_Security_Enterprise anObj = (YFS_Data_Security_Enterprise) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("SubDataSecurityGroupList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getSubDataSecurityGroupList().iterator();
					while( j.hasNext() )
					{
						YFS_Data_Security_Group anObj = (YFS_Data_Security_Group) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after-hook sees the built element and may replace it; whatever it leaves in
			// epdata.retVal is returned.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes all columns with no template, no extension points and no related rows.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( DATA_SECURITY_GROUP_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( DATA_SECURITY_GROUP_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Data_Security_GroupBase obj )
	{
		boolean includeAll = false;
		// A missing template, or one with no attributes, means every column is written.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// Otherwise only columns named as template attributes are written; the values in the
			// template are ignored.
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Reading a value may call loadRest on an unloaded existing record.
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

	public final YFS_Data_Security_GroupBase basicReadXML(YFCElement element)   {
		// The clone is taken before the attributes are applied, so it keeps the old values while
		// this object receives the new ones; the clone is what gets returned.
		YFS_Data_Security_GroupBase retVal = (YFS_Data_Security_GroupBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Data_Security_Group readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the copy from before the read; the after-hook gets this object, the element
        // and that copy.
        YFS_Data_Security_Group oldVal = (YFS_Data_Security_Group) basicReadXML( element );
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
		YFS_Data_Security_GroupBase obj = null;
		try
		{
			obj = (YFS_Data_Security_GroupBase)(super.clone());
			// Gives the copy its own flag sets and timestamps, so marking fields or editing a
			// timestamp on one object does not show on the other.
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Data_Security_GroupBase obj)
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
        // If the home update throws, the after-hook does not run.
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
	      // Runs the data security hook named beforeInsert instead of the registry extension
	      // points, and has no after step.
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
        // The before-hook runs ahead of validateDelete, which is empty here and can be overridden
        // to block the delete by throwing.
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
		// Returns an empty array, so this entity lists no audit references.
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
		// This entity always reports itself as not history.
		return(  false);
	}

	protected void loadRest( )
	{
		// Delegates to the home; loadField calls this whenever an existing record asks for a field
		// whose loaded bit is still clear.
		home( ).loadRest( this );
	}

}
