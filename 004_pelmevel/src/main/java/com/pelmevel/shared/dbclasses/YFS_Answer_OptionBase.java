/*
 * Holds one YFS_ANSWER_OPTION row as an entity whose thirteen column fields are read lazily,
 * tracked for changes and saved through YFS_Answer_OptionDBHome. Each getter first calls
 * loadField, which asks the home to load the rest of an existing row when that column is not
 * loaded yet. Each setter records the change in the flags bit set and fires a property change, and
 * the home later writes only the flagged columns. Related capacity impacts, follow-up questions
 * and the owning question load on first access and appear in getXML output when the template asks
 * for them. Writes go through update, insert and delete methods that wrap the home call in before
 * and after extension points.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Answer_Capacity_Impact;
import com.pelmevel.shared.dbi.YFS_Answer_Option;
import com.pelmevel.shared.dbi.YFS_Question;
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
 * strategy is that YFS_ANSWER_OPTION table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Answer_OptionBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_ANSWER_OPTION");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Set by YFS_Answer_OptionDBHome.updateRecursive while this entity is being saved, so a second
     * recursive save that reaches the same object returns at once instead of looping.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String ANSWER_OPTION_XMLNAME = "AnswerOption";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Answer_Option.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Answer_Option.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Answer_Option.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Answer_Option.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Answer_Option.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Answer_Option.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Answer_Option.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Answer_Option.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Answer_Option.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Answer_Option.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Answer_Option.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Answer_Option.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Answer_Option.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Answer_Option.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String ANSWER_OPTION_KEY = "AnswerOptionKey";
	public static final String QUESTION_KEY = "QuestionKey";
	public static final String SEQUENCE_NO = "SequenceNo";
	public static final String ANSWER_OPTION_VALUE = "AnswerOptionValue";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String QUESTION_TYPE = "QuestionType";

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
		return( ANSWER_OPTION_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Answer_Option" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Returns the current singleton, which YFS_Answer_OptionDBHome.setInstance can replace, so
		// every home call made by this entity follows that setting.
		return( YFS_Answer_OptionDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Answer_OptionDBHome home( )
	{
		// Casts the generic home so the typed loadRest, insert, update and delete overloads can be
		// called.
		return( (YFS_Answer_OptionDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 12 follow field order: 0 is AnswerOptionKey, 1 is QuestionKey, 2 is SequenceNo, 3 is AnswerOptionValue, 4 is OrganizationCode, 5 is QuestionType, then 6 to 12 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(13);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// The live set is returned, so callers see and change the same bits that loadField
		// consults.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(13);
	/**
	 * Marks all thirteen fields as changed (true) or unchanged (false). The home clears them after
	 * a successful insert or update, so the next update does not resend those columns.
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
	 * True as soon as any of the thirteen change bits is set. When this is false the home's update
	 * skips the statement and its extension points entirely.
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
		// New records have nothing stored to read, so they never trigger a read. An existing row
		// calls loadRest only for a field whose loaded bit is still clear.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marking the field as loaded as well as changed keeps a later getter from calling
		// loadRest for it.
		flags.set( i );
		// Listeners, such as the context auditor that the home attaches to entities built from a
		// result set, receive the old and new values here.
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Answer_Option object
	 */
	public static YFS_Answer_Option newInstance()
	{
		// Creates an entity with no database context. The home's insert, update and delete fill
		// the context in when it is still null.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Answer_Option object
	 */
	public static YFS_Answer_Option newInstance(YFCDBContext ctx)
	{
		YFS_Answer_Option retVal = null;
		try
		{
			// Loads the implementation class by name at run time through its public no-argument
			// constructor. Any reflection failure, or a class that is not a YFS_Answer_Option, is
			// rethrown wrapped in YFCException.
			retVal = (YFS_Answer_Option)
				Class.forName("com.pelmevel.ysc.customdb.YFS_Answer_OptionImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// A new record never lazy-loads fields or relationship lists, because loadField and the
		// list loaders both check isNewRecord.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String answer_Option_Key = null;
	public String getAnswer_Option_Key(){
		loadField( 0 );
		return( answer_Option_Key );
	}
	public void setAnswer_Option_Key( String aValue){
		if( !equals( answer_Option_Key , aValue ) ) {
			String oldValue = answer_Option_Key;
			answer_Option_Key = aValue;
			fieldChanged( 0, "AnswerOptionKey", oldValue, answer_Option_Key );
		}
	}
	public String getPrimaryKey(){
		return( answer_Option_Key );
	}
    protected String question_Key = null;
	public String getQuestion_Key(){
		loadField( 1 );
		return( question_Key );
	}
	public void setQuestion_Key( String aValue){
		// Loading first makes oldValue the stored value and lets the equality check see it.
		// Setting an unchanged value on an existing row therefore fires nothing and sets no flag.
		loadField( 1 );
		if( !equals( question_Key , aValue ) ) {
			String oldValue = question_Key;
			question_Key = aValue;
			fieldChanged( 1, "QuestionKey", oldValue, question_Key );
		}
	}
    /**
     * A primitive that defaults to 0, so an unset sequence number is inserted as 0 rather than
     * null.
     */
    protected long sequence_No = 0;
	public long getSequence_No(){
		loadField( 2 );
		return( sequence_No );
	}
	public void setSequence_No( long aValue){
		loadField( 2 );
		if( !equals( sequence_No , aValue ) ) {
			long oldValue = sequence_No;
			sequence_No = aValue;
			fieldChanged( 2, "SequenceNo", oldValue, sequence_No );
		}
	}
    protected String answer_Option_Value = null;
	public String getAnswer_Option_Value(){
		loadField( 3 );
		return( answer_Option_Value );
	}
	public void setAnswer_Option_Value( String aValue){
		loadField( 3 );
		if( !equals( answer_Option_Value , aValue ) ) {
			String oldValue = answer_Option_Value;
			answer_Option_Value = aValue;
			fieldChanged( 3, "AnswerOptionValue", oldValue, answer_Option_Value );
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
    protected String question_Type = null;
	public String getQuestion_Type(){
		loadField( 5 );
		return( question_Type );
	}
	public void setQuestion_Type( String aValue){
		loadField( 5 );
		if( !equals( question_Type , aValue ) ) {
			String oldValue = question_Type;
			question_Type = aValue;
			fieldChanged( 5, "QuestionType", oldValue, question_Type );
		}
	}
    /**
     * Optimistic-lock counter. The home compares it in the WHERE clause of update and delete
     * unless it is -1, and update stores the next value after a successful write.
     */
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
    void fireLockIdChange(long newValue) {
        // Notifies listeners of a new lock id without changing the field or setting a change flag.
        // The home calls this just before executing an update and assigns the field only after
        // success.
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * Timestamps are mutable objects, so cloneFields copies them instead of sharing them with the
     * clone.
     */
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
	/**
	 * Writes one child per capacity impact under a new AnswerCapacityImpactList element. The
	 * template's first child element supplies each child's template and tag name; with no template
	 * or no child element, each child uses its default XML.
	 */
	protected void getAnswerCapacityImpactListXML(YFCElement retVal,YFCElement template)
	{
		YFCElement listChild = retVal.getOwnerDocument().createElement( "AnswerCapacityImpactList");
		retVal.appendChild( listChild );
		YFCElement childTemplate = template == null ? null : template.getFirstChildElement();
		// getAnswerCapacityImpactList may query the database here if the list has not been loaded
		// yet.
		for(Iterator i = getAnswerCapacityImpactList().iterator(); i.hasNext(); )
		{
			YFS_Answer_Capacity_Impact anObj = (YFS_Answer_Capacity_Impact) i.next();
			listChild.appendChild( childTemplate == null ? anObj.getXML( retVal.getOwnerDocument(), null) : anObj.getXML( retVal.getOwnerDocument(), childTemplate, childTemplate.getTagName()));
		}
	}

    /**
     * False until the list is loaded or set; the getter uses it so the query runs at most once per
     * entity.
     */
    protected boolean AnswerCapacityImpactListLoaded = false;
    public boolean isAnswerCapacityImpactListLoaded()
    {
        return ( AnswerCapacityImpactListLoaded);
    }

    /**
     * Null until first access. The home's updateRecursive reads this field directly, so a list
     * that was never loaded is never saved.
     */
    protected List<YFS_Answer_Capacity_Impact> AnswerCapacityImpactList = null;
    public void addAnswerCapacityImpact(YFS_Answer_Capacity_Impact anObj)
    {
       // Goes through the getter so an existing row's stored children are loaded before the new
       // one is appended, rather than being replaced by it.
       getAnswerCapacityImpactList().add(anObj);
    }

	public List<YFS_Answer_Capacity_Impact> getAnswerCapacityImpactList()
	{
		if(!AnswerCapacityImpactListLoaded) {
		    loadAnswerCapacityImpactList();
		}
		return( AnswerCapacityImpactList );
	}

	public void setAnswerCapacityImpactList(List aList)
	{
		// Accepts any list and marks it loaded, so no query runs afterwards even for an existing
		// row. Passing null makes the getter return null.
		AnswerCapacityImpactList = aList;
		AnswerCapacityImpactListLoaded = true;
	}
	protected void loadAnswerCapacityImpactList()
	{
		// A new record has no stored key to look up, so it gets an empty list without a query.
		if( !isNewRecord() )
		{
			String whereClause = getAnswerCapacityImpactListWhereClause();
			// Binds the answer option key as the single placeholder of the where clause.
			// Integer.MAX_VALUE places no practical limit on the rows returned.
			Object[] arr = { new YFCAttrType( "AnswerOptionKey", YFCEntityDBHome.fixDBStringForPS(getAnswer_Option_Key()), "String" ) };
			AnswerCapacityImpactList = YFS_Answer_Capacity_ImpactDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = AnswerCapacityImpactList.iterator();
			while( i.hasNext())
			{
				YFS_Answer_Capacity_Impact o = (YFS_Answer_Capacity_Impact) i.next();
				// Gives each child a back reference to this same instance.
				o.setAnswerOption((YFS_Answer_Option)this);
			}
		}
		// Covers both the new-record path and a null result from the home, so the getter never
		// returns null after a load.
		if( AnswerCapacityImpactList == null )
		{
			AnswerCapacityImpactList = new ArrayList();
		}
		AnswerCapacityImpactListLoaded = true;
	}

	/**
	 * Protected so a subclass can change the filter; the clause must keep exactly one placeholder
	 * for the key bound in the loader.
	 */
	protected String getAnswerCapacityImpactListWhereClause()
	{
		return(" WHERE YFS_ANSWER_CAPACITY_IMPACT.ANSWER_OPTION_KEY=  ? ");
	}

    protected boolean FollowupQuestionListLoaded = false;
    public boolean isFollowupQuestionListLoaded()
    {
        return ( FollowupQuestionListLoaded);
    }

    protected List<YFS_Question> FollowupQuestionList = null;
    public void addFollowupQuestion(YFS_Question anObj)
    {
       getFollowupQuestionList().add(anObj);
    }

	public List<YFS_Question> getFollowupQuestionList()
	{
		if(!FollowupQuestionListLoaded) {
		    loadFollowupQuestionList();
		}
		return( FollowupQuestionList );
	}

	public void setFollowupQuestionList(List aList)
	{
		FollowupQuestionList = aList;
		FollowupQuestionListLoaded = true;
	}
	protected void loadFollowupQuestionList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getFollowupQuestionListWhereClause();
			Object[] arr = { new YFCAttrType( "AnswerOptionKey", YFCEntityDBHome.fixDBStringForPS(getAnswer_Option_Key()), "String" ) };
			// Unlike the capacity impacts, the questions found here are not given a back reference
			// to this entity.
			FollowupQuestionList = YFS_QuestionDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( FollowupQuestionList == null )
		{
			FollowupQuestionList = new ArrayList();
		}
		FollowupQuestionListLoaded = true;
	}

	protected String getFollowupQuestionListWhereClause()
	{
		return(" WHERE YFS_QUESTION.ANSWER_OPTION_KEY=  ? ");
	}

    /**
     * Set by setQuestion even when the question is null, so a void key is handled only once rather
     * than on every getQuestion call.
     */
    boolean questionLoaded = false;
    protected YFS_Question question;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Question
     */
    public  YFS_Question getQuestion()
    {
        if( !questionLoaded) {
			loadquestion();
		}
        return( question);
    }

    public void setQuestion( YFS_Question aValue)
    {
        question = aValue;
        questionLoaded = true;
    }

    protected void loadquestion()
    {
		// A void question key means there is no parent question; null is recorded as loaded and no
		// query runs.
		if( YFCCommon.isVoid( getQuestion_Key())) {
			setQuestion( null );
		}
        else {
			String whereClause = " WHERE (YFS_QUESTION.QUESTION_KEY = ? )";
			Object[] arr = { new YFCAttrType( "QuestionKey", YFCEntityDBHome.fixDBStringForPS(getQuestion_Key()), "String" ) };
			// Looks up the question by its key with one bound parameter and caches the result
			// through setQuestion.
			setQuestion((YFS_Question)YFS_QuestionDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// Reports no parent entity for data security, whatever relationship is named.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The row is its own locking entity; its lockid is what the home checks on update and
		// delete.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Only columns in the home's attribute map are read from the element. Columns the element
		// lacks, and all housekeeping columns, keep their current values.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed into a YTimestamp. Any other value goes to
				// setAttrForXMLName as text, with a null String replaced by a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Answer_OptionBase))
			{
				return(false);
			}
			YFS_Answer_OptionBase other = (YFS_Answer_OptionBase) o;
			// When both keys are non-null, entities are equal if their keys match, even as
			// different instances. If either key is null, only the same instance is equal.
			if(!(this.getAnswer_Option_Key() != null && other.getAnswer_Option_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getAnswer_Option_Key(), other.getAnswer_Option_Key() ) );
	}

	public int hashCode( )
	{
		// Uses the key's hash when a key exists, matching equals. An entity hashed before it has a
		// key gets a different hash once the key is assigned, for example by the home's insert.
		if(this.getAnswer_Option_Key() != null)
		{
		 return( this.getAnswer_Option_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,ANSWER_OPTION_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// Extension content is built only when an extension is registered, and the same object is
		// reused for the after point.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		// The exact AnswerCapacityImpactList tag is written here. The loop below therefore skips
		// that tag and handles only the other tags that isListTag accepts for the list.
		if(template != null && template.getChildElement("AnswerCapacityImpactList") != null)
			getAnswerCapacityImpactListXML( retVal, template.getChildElement("AnswerCapacityImpactList"));
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if (isListTag("AnswerCapacityImpactList", tagName) && !"AnswerCapacityImpactList".equals(tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getAnswerCapacityImpactList().iterator();
					while( j.hasNext() )
					{
						YFS_Answer_Capacity_Impact anObj = (YFS_Answer_Capacity_Impact) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("FollowupQuestionList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getFollowupQuestionList().iterator();
					while( j.hasNext() )
					{
						YFS_Question anObj = (YFS_Question) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("Question".equals(tagName ) && getQuestion() != null) {
					retVal.appendChild( getQuestion().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after extension sees the built element and may replace it; whatever it leaves in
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
     * Writes every mapped column, with no template, relationships or extension points.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ANSWER_OPTION_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Gives the same output as basicGetXML, but is final so subclasses cannot change it.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ANSWER_OPTION_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Answer_OptionBase obj )
	{
		boolean includeAll = false;
		// A missing template, or one with no attributes, means all columns are written. Otherwise
		// only columns named as template attributes are written, in attribute-map order.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Time, date and double values use their typed setAttribute overloads; longs and
			// strings become text. A null value writes no attribute at all.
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

	public final YFS_Answer_OptionBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied. The returned object keeps the values
		// this entity had beforehand, while this entity receives the new attributes.
		YFS_Answer_OptionBase retVal = (YFS_Answer_OptionBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Answer_Option readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The returned snapshot is passed to the after extension as the old value.
        YFS_Answer_Option oldVal = (YFS_Answer_Option) basicReadXML( element );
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
		YFS_Answer_OptionBase obj = null;
		try
		{
			// Object.clone copies fields shallowly. cloneFields then gives the copy its own flag
			// sets and timestamps, while strings, relationship lists and the question reference
			// stay shared.
			obj = (YFS_Answer_OptionBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only if the superclass refuses to clone; the caller then receives null.
		return( null );
	}

	private final void cloneFields(YFS_Answer_OptionBase obj)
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
        // These extension points run even when the home skips the write because no field has
        // changed.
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
        // The home guards against re-entry with updateInProgress, then saves the question first,
        // this row next, and its loaded capacity impacts last.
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
        // The home assigns a key and timestamps when the key is void, then calls insertNoKeyGen on
        // this entity.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Runs the data security check, then inserts with the key already present. The home's
	      // insertNoKeyGen fires its own database-level extension points.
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
        // validateDelete runs after the before extension, so an extension sees the entity even if
        // the delete is then rejected.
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
        // The home deletes only this row; capacity impacts are removed only through
        // deleteRecursive.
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
		// Returns a new empty array, so no audit references are reported for this table.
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
		// Called from loadField on the first access to an unloaded column of an existing row.
		home( ).loadRest( this );
	}

}
