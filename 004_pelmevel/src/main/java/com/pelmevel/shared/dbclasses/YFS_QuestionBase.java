/*
 * Represents one row of the YFS_QUESTION table as a persistent entity. Column values live in
 * protected fields, and two BitSets track them: which columns have been read and which have been
 * changed. On an existing record, a getter for a column not yet read makes the home read the rest
 * of the row. Related rows are fetched by query on first access and then cached: the question
 * group, the child questions, the answer options and the parent answer option. XML output and
 * input follow a template, and insert, update and delete are wrapped in extension-point calls. A
 * new entity comes from newInstance, which marks it as a new record so that no database reads
 * happen.
 */
package com.pelmevel.shared.dbclasses;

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
 * strategy is that YFS_QUESTION table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_QuestionBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_QUESTION");
	}

	public String getTableName(){
        // Gives the same value as the static getTableCode, for callers that hold an entity
        // instance rather than the class.
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String QUESTION_XMLNAME = "Question";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Question.BEFORE_DELETE";
	/**
	 * Each name is a key for YFCExtensionPointRegistry around the matching operation below. The
	 * GET_XML and READ_XML points are invoked only when isImplemented reports them, while the
	 * insert, update and delete points are invoked unconditionally.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Question.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Question.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Question.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Question.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Question.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Question.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Question.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Question.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Question.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Question.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Question.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Question.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Question.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String QUESTION_KEY = "QuestionKey";
	/**
	 * These names serve as both the XML attribute names and the property names that the setters
	 * pass to fieldChanged.
	 */
	public static final String IS_GROUP = "IsGroup";
	public static final String QUESTION_ID = "QuestionID";
	public static final String DATA_TYPE = "DataType";
	public static final String PARENT_QUESTION_KEY = "ParentQuestionKey";
	public static final String PARENT_ANSWER_OPTION_KEY = "ParentAnswerOptionKey";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String QUESTION_TYPE = "QuestionType";
	public static final String SEQUENCE_NO = "SequenceNo";
	public static final String QUESTION_TEXT = "QuestionText";
	public static final String DISPLAY_CONTROL_TYPE = "DisplayControlType";
	public static final String ANSWER_OPTION_KEY = "AnswerOptionKey";
	public static final String QUESTION_GROUP_KEY = "QuestionGroupKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * setAttributes skips any attribute for which isHouseKeepingField returns true, so these
	 * columns cannot be set from incoming XML that way.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		// Also the default element name used by getXML and basicGetXML.
		return( QUESTION_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Question" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Returns the shared home instance; home() relies on it being a YFS_QuestionDBHome.
		return( YFS_QuestionDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_QuestionDBHome home( )
	{
		// A subclass that returns a different home type from getDBHomeInstance would make this
		// cast fail with a ClassCastException.
		return( (YFS_QuestionDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 19 follow field order: 0 is QuestionKey, 1 is IsGroup, 2 is QuestionID, 3 is DataType, 4 is ParentQuestionKey, 5 is ParentAnswerOptionKey, 6 is OrganizationCode, 7 is QuestionType, 8 is SequenceNo, 9 is QuestionText, 10 is DisplayControlType, 11 is AnswerOptionKey, 12 is QuestionGroupKey, then 13 to 19 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(20);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet rather than a copy, so a caller that sets or clears bits changes
		// which getters will trigger loadRest.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(20);
	/**
	 * Touches exactly bits 0 to 19, one per column. For example, setFlags(false) after a save
	 * makes hasChanged return false until a setter changes a value again.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<20;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Stops at the first changed column found. A row where only SequenceNo (bit 8) changed returns
	 * true on the ninth pass.
	 */
	public boolean hasChanged(){
		for(int i=0;i<20;i++){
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
		// A new record has no stored row, so it never reads. For an existing record, any column
		// whose loaded bit is clear makes the home load this entity.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marking the column as loaded as well as changed means its getter no longer calls
		// loadRest, so the value just set is what the getter returns.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Question object
	 */
	public static YFS_Question newInstance()
	{
		// The context is null until setDBContext is called. Lazy loads and extension calls pass
		// getDBContext() through as it stands.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Question object
	 */
	public static YFS_Question newInstance(YFCDBContext ctx)
	{
		YFS_Question retVal = null;
		try
		{
			// The concrete class is loaded by name at run time. A missing class, a failed no-arg
			// construction, or a class that is not a YFS_Question all end up in the catch and are
			// rethrown as YFCException.
			retVal = (YFS_Question)
				Class.forName("com.pelmevel.ysc.customdb.YFS_QuestionImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Flagging the record as new stops loadField and the list loaders from querying the
		// database for it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String question_Key = null;
	public String getQuestion_Key(){
		loadField( 0 );
		return( question_Key );
	}
	public void setQuestion_Key( String aValue){
		// Unlike the other setters, this one compares against the in-memory key without calling
		// loadField first.
		if( !equals( question_Key , aValue ) ) {
			String oldValue = question_Key;
			question_Key = aValue;
			fieldChanged( 0, "QuestionKey", oldValue, question_Key );
		}
	}
	public String getPrimaryKey(){
		// Reads the field directly, without loadField, so a new record reports null until a key is
		// assigned.
		return( question_Key );
	}
    protected String is_Group = null;
	public String getIs_Group(){
		loadField( 1 );
		return( is_Group );
	}
	public void setIs_Group( String aValue){
		// Loading first makes the comparison use the stored value. If the stored IsGroup is "Y"
		// and nothing is loaded yet, setting "Y" finds them equal and raises neither a change flag
		// nor an event.
		loadField( 1 );
		if( !equals( is_Group , aValue ) ) {
			String oldValue = is_Group;
			is_Group = aValue;
			fieldChanged( 1, "IsGroup", oldValue, is_Group );
		}
	}
    protected String question_ID = null;
	public String getQuestion_ID(){
		loadField( 2 );
		return( question_ID );
	}
	public void setQuestion_ID( String aValue){
		loadField( 2 );
		if( !equals( question_ID , aValue ) ) {
			String oldValue = question_ID;
			question_ID = aValue;
			fieldChanged( 2, "QuestionID", oldValue, question_ID );
		}
	}
    protected String data_Type = null;
	public String getData_Type(){
		loadField( 3 );
		return( data_Type );
	}
	public void setData_Type( String aValue){
		loadField( 3 );
		if( !equals( data_Type , aValue ) ) {
			String oldValue = data_Type;
			data_Type = aValue;
			fieldChanged( 3, "DataType", oldValue, data_Type );
		}
	}
    protected String parent_Question_Key = null;
	public String getParent_Question_Key(){
		loadField( 4 );
		return( parent_Question_Key );
	}
	public void setParent_Question_Key( String aValue){
		loadField( 4 );
		if( !equals( parent_Question_Key , aValue ) ) {
			String oldValue = parent_Question_Key;
			parent_Question_Key = aValue;
			fieldChanged( 4, "ParentQuestionKey", oldValue, parent_Question_Key );
		}
	}
    protected String parent_Answer_Option_Key = null;
	public String getParent_Answer_Option_Key(){
		loadField( 5 );
		return( parent_Answer_Option_Key );
	}
	public void setParent_Answer_Option_Key( String aValue){
		loadField( 5 );
		if( !equals( parent_Answer_Option_Key , aValue ) ) {
			String oldValue = parent_Answer_Option_Key;
			parent_Answer_Option_Key = aValue;
			fieldChanged( 5, "ParentAnswerOptionKey", oldValue, parent_Answer_Option_Key );
		}
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 6 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		loadField( 6 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 6, "OrganizationCode", oldValue, organization_Code );
		}
	}
    protected String question_Type = null;
	public String getQuestion_Type(){
		loadField( 7 );
		return( question_Type );
	}
	public void setQuestion_Type( String aValue){
		loadField( 7 );
		if( !equals( question_Type , aValue ) ) {
			String oldValue = question_Type;
			question_Type = aValue;
			fieldChanged( 7, "QuestionType", oldValue, question_Type );
		}
	}
    /**
     * A primitive, so an unset value reads as 0 rather than null.
     */
    protected long sequence_No = 0;
	public long getSequence_No(){
		loadField( 8 );
		return( sequence_No );
	}
	public void setSequence_No( long aValue){
		loadField( 8 );
		// As with the String setters, the value is loaded before comparing, so setting the stored
		// number again leaves bit 8 clear.
		if( !equals( sequence_No , aValue ) ) {
			long oldValue = sequence_No;
			sequence_No = aValue;
			fieldChanged( 8, "SequenceNo", oldValue, sequence_No );
		}
	}
    protected String question_Text = null;
	public String getQuestion_Text(){
		loadField( 9 );
		return( question_Text );
	}
	public void setQuestion_Text( String aValue){
		loadField( 9 );
		if( !equals( question_Text , aValue ) ) {
			String oldValue = question_Text;
			question_Text = aValue;
			fieldChanged( 9, "QuestionText", oldValue, question_Text );
		}
	}
    protected String display_Control_Type = null;
	public String getDisplay_Control_Type(){
		loadField( 10 );
		return( display_Control_Type );
	}
	public void setDisplay_Control_Type( String aValue){
		loadField( 10 );
		if( !equals( display_Control_Type , aValue ) ) {
			String oldValue = display_Control_Type;
			display_Control_Type = aValue;
			fieldChanged( 10, "DisplayControlType", oldValue, display_Control_Type );
		}
	}
    protected String answer_Option_Key = null;
	public String getAnswer_Option_Key(){
		loadField( 11 );
		return( answer_Option_Key );
	}
	public void setAnswer_Option_Key( String aValue){
		loadField( 11 );
		if( !equals( answer_Option_Key , aValue ) ) {
			String oldValue = answer_Option_Key;
			answer_Option_Key = aValue;
			fieldChanged( 11, "AnswerOptionKey", oldValue, answer_Option_Key );
		}
	}
    protected String question_Group_Key = null;
	public String getQuestion_Group_Key(){
		loadField( 12 );
		return( question_Group_Key );
	}
	public void setQuestion_Group_Key( String aValue){
		loadField( 12 );
		if( !equals( question_Group_Key , aValue ) ) {
			String oldValue = question_Group_Key;
			question_Group_Key = aValue;
			fieldChanged( 12, "QuestionGroupKey", oldValue, question_Group_Key );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 13 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 13 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 13, "Lockid", oldValue, lockid );
		}
	}
    void fireLockIdChange(long newValue) {
        // Fires a Lockid property event from the current lockid to newValue. It changes neither
        // the field nor either bit set.
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 14 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 14 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 14, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 15 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 15 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 15, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 16 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 16 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 16, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 17 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 17 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 17, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 18 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 18 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 18, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 19 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 19 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 19, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * Set to true once the group has been looked up or assigned, including when the result is
     * null. That way an empty key or a missing row is not queried again.
     */
    boolean questionGroupLoaded = false;
    protected YFS_Question questionGroup;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Question
     */
    public  YFS_Question getQuestionGroup()
    {
        // Only the first call runs the query; later calls return the cached object.
        if( !questionGroupLoaded) {
			loadquestionGroup();
		}
        return( questionGroup);
    }

    public void setQuestionGroup( YFS_Question aValue)
    {
        // Replaces the cached object only; question_Group_Key keeps its value, so the key and the
        // object can disagree until one of them is updated.
        questionGroup = aValue;
        questionGroupLoaded = true;
    }

    protected void loadquestionGroup()
    {
		// When YFCCommon.isVoid reports the group key as void, no query runs and null is cached.
		if( YFCCommon.isVoid( getQuestion_Group_Key())) {
			setQuestionGroup( null );
		}
        else {
			// The group is itself a YFS_QUESTION row, looked up by its own QUESTION_KEY using the
			// group key as the single bound parameter.
			String whereClause = " WHERE (YFS_QUESTION.QUESTION_KEY = ? )";
			Object[] arr = { new YFCAttrType( "QuestionKey", YFCEntityDBHome.fixDBStringForPS(getQuestion_Group_Key()), "String" ) };
			setQuestionGroup((YFS_Question)YFS_QuestionDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Once this is true, getSubQuestionList returns the stored list without querying, even if it
     * is null.
     */
    protected boolean SubQuestionListLoaded = false;
    public boolean isSubQuestionListLoaded()
    {
        return ( SubQuestionListLoaded);
    }

    protected List<YFS_Question> SubQuestionList = null;
    public void addSubQuestion(YFS_Question anObj)
    {
       // Goes through the getter, so the stored children are loaded before the new item is
       // appended. The parent key of the added question is not set here.
       getSubQuestionList().add(anObj);
    }

	public List<YFS_Question> getSubQuestionList()
	{
		if(!SubQuestionListLoaded) {
		    loadSubQuestionList();
		}
		return( SubQuestionList );
	}

	public void setSubQuestionList(List aList)
	{
		// Stores the caller's list object without copying it. Passing null makes
		// getSubQuestionList return null, because the loader no longer runs.
		SubQuestionList = aList;
		SubQuestionListLoaded = true;
	}
	protected void loadSubQuestionList()
	{
		// A new record cannot have stored children, so it skips the query and ends with an empty
		// list.
		if( !isNewRecord() )
		{
			String whereClause = getSubQuestionListWhereClause();
			// The single placeholder in the where clause is bound to this question's key and
			// matched against PARENT_QUESTION_KEY.
			Object[] arr = { new YFCAttrType( "ParentQuestionKey", YFCEntityDBHome.fixDBStringForPS(getQuestion_Key()), "String" ) };
			// Integer.MAX_VALUE is passed as the row limit. Child questions get no back-reference
			// to this parent, unlike answer options.
			SubQuestionList = YFS_QuestionDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		// Turns a null query result into an empty list, so callers such as addSubQuestion can
		// append without a null check.
		if( SubQuestionList == null )
		{
			SubQuestionList = new ArrayList();
		}
		SubQuestionListLoaded = true;
	}

	/**
	 * A subclass overriding this must keep exactly one placeholder, because the loader always
	 * binds one parameter: this question's key.
	 */
	protected String getSubQuestionListWhereClause()
	{
		return(" WHERE YFS_QUESTION.PARENT_QUESTION_KEY=  ? ");
	}

    protected boolean AnswerOptionListLoaded = false;
    public boolean isAnswerOptionListLoaded()
    {
        return ( AnswerOptionListLoaded);
    }

    protected List<YFS_Answer_Option> AnswerOptionList = null;
    // To keep track of the objects that were deleted
	protected List deletedAnswerOptionList = null;

	public void setDeletedAnswerOptionList( List aList ) {
		deletedAnswerOptionList = aList;
	}

    /**
     * Creates the list on first request, so this never returns null, even after
     * setDeletedAnswerOptionList(null).
     */
    public List getDeletedAnswerOptionList()
    {
		if(deletedAnswerOptionList == null) {
		    deletedAnswerOptionList = new ArrayList();
		}
		return(deletedAnswerOptionList);
    }

    public void addAnswerOption(YFS_Answer_Option anObj)
    {
       // Triggers the load first, so the option joins the stored ones instead of starting a fresh
       // list.
       getAnswerOptionList().add(anObj);
    }

	public List<YFS_Answer_Option> getAnswerOptionList()
	{
		if(!AnswerOptionListLoaded) {
		    loadAnswerOptionList();
		}
		return( AnswerOptionList );
	}

	public void setAnswerOptionList(List aList)
	{
		// Stores the caller's list as is and marks it loaded. The options in it get no
		// back-reference from this call.
		AnswerOptionList = aList;
		AnswerOptionListLoaded = true;
	}
	protected void loadAnswerOptionList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getAnswerOptionListWhereClause();
			Object[] arr = { new YFCAttrType( "QuestionKey", YFCEntityDBHome.fixDBStringForPS(getQuestion_Key()), "String" ) };
			// Options are selected where YFS_ANSWER_OPTION.QUESTION_KEY equals this question's
			// key.
			AnswerOptionList = YFS_Answer_OptionDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = AnswerOptionList.iterator();
			while( i.hasNext())
			{
				YFS_Answer_Option o = (YFS_Answer_Option) i.next();
				// Points each loaded option back at this instance, so option.getQuestion() returns
				// this object.
				o.setQuestion((YFS_Question)this);
			}
		}
		if( AnswerOptionList == null )
		{
			AnswerOptionList = new ArrayList();
		}
		AnswerOptionListLoaded = true;
	}

	/**
	 * As with the child-question clause, an override must keep the one placeholder that is bound
	 * to this question's key.
	 */
	protected String getAnswerOptionListWhereClause()
	{
		return(" WHERE YFS_ANSWER_OPTION.QUESTION_KEY=  ? ");
	}

    boolean parentAnswerOptionLoaded = false;
    protected YFS_Answer_Option parentAnswerOption;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Answer_Option
     */
    public  YFS_Answer_Option getParentAnswerOption()
    {
        // Cached after the first lookup, including a null result.
        if( !parentAnswerOptionLoaded) {
			loadparentAnswerOption();
		}
        return( parentAnswerOption);
    }

    public void setParentAnswerOption( YFS_Answer_Option aValue)
    {
        parentAnswerOption = aValue;
        parentAnswerOptionLoaded = true;
    }

    protected void loadparentAnswerOption()
    {
		// When the parent answer option key is void, null is cached and no query runs.
		if( YFCCommon.isVoid( getParent_Answer_Option_Key())) {
			setParentAnswerOption( null );
		}
        else {
			// Looks up the answer option whose ANSWER_OPTION_KEY equals this question's parent
			// answer option key.
			String whereClause = " WHERE (YFS_ANSWER_OPTION.ANSWER_OPTION_KEY = ? )";
			Object[] arr = { new YFCAttrType( "AnswerOptionKey", YFCEntityDBHome.fixDBStringForPS(getParent_Answer_Option_Key()), "String" ) };
			setParentAnswerOption((YFS_Answer_Option)YFS_Answer_OptionDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// Returns null for every relationship name.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// Each question acts as its own locking entity.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Columns whose names are absent from the element keep their current values. The
		// conversion is driven by the data type the home reports for each column.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// For date and timestamp columns, the text is parsed with YTimestamp.newTimestamp;
				// other column types pass the text through unchanged.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Accepts any YFS_QuestionBase, so a subclass instance with the same key compares
			// equal.
			if(o == null || !(o instanceof YFS_QuestionBase))
			{
				return(false);
			}
			YFS_QuestionBase other = (YFS_QuestionBase) o;
			// If either side has a null key, only the same object counts as equal. For example,
			// two unsaved questions without keys are never equal to each other. Because
			// getQuestion_Key goes through loadField, comparing existing records can trigger
			// loadRest.
			if(!(this.getQuestion_Key() != null && other.getQuestion_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getQuestion_Key(), other.getQuestion_Key() ) );
	}

	public int hashCode( )
	{
		// Keyed entities hash by key, which matches equals. Assigning a key changes the hash, so
		// an entity added to a hash set before it gets a key is no longer found afterwards.
		if(this.getQuestion_Key() != null)
		{
		 return( this.getQuestion_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Uses "Question" as the element name.
		return(getXML( doc,template,QUESTION_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The same epdata object is reused for the after hook when the before hook created it.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Columns are written first; relationships are added only for child elements present in
		// the template, so a null template produces columns alone.
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// The group is loaded only if the template asks for it, and nothing is appended
				// when it resolves to null.
				if ("QuestionGroup".equals(tagName ) && getQuestionGroup() != null) {
					retVal.appendChild( getQuestionGroup().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("SubQuestionList", tagName)) {
					// The list element is appended even when the list is empty. The list tag's
					// first child element, if any, serves as the template and element name for
					// each item.
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					// Without a first child, each item is written by getXML(doc, null), which
					// gives all its columns under its default element name.
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getSubQuestionList().iterator();
					while( j.hasNext() )
					{
						YFS_Question anObj = (YFS_Question) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("AnswerOptionList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getAnswerOptionList().iterator();
					while( j.hasNext() )
					{
						YFS_Answer_Option anObj = (YFS_Answer_Option) j.next();
						// Each option uses the same item-template rule as the child-question list
						// above.
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("ParentAnswerOption".equals(tagName ) && getParentAnswerOption() != null) {
					// Template children whose tags match none of these four cases are ignored.
					retVal.appendChild( getParentAnswerOption().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after hook receives the built element and may replace it; whatever epdata.retVal
			// holds afterwards is returned.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every column with no template, no relationships and no extension points.
        YFCElement retVal =doc.createElement( QUESTION_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( QUESTION_XMLNAME);
        // Produces the same output as basicGetXML, but as a final method it cannot be overridden.
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Protected hook that getXML uses for the column part, so a subclass can change how
		// columns are written while keeping the relationship handling.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_QuestionBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A template that is null or has no attributes means every column is written.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// Otherwise only the columns named on the template are written. For example, <Question
			// QuestionID="" SequenceNo=""/> writes just those two attributes.
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Reading through getAttrForXMLName can load the row for an existing record.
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

	public final YFS_QuestionBase basicReadXML(YFCElement element)   {
		// The clone is taken before this object is changed, so it keeps the earlier column values.
		YFS_QuestionBase retVal = (YFS_QuestionBase)clone();
		setAttributes(element  );
		// The clone is passed in alongside the element; this entity receives the column values
		// from setAttributes.
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Question readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The return value is the pre-read copy, while this entity now carries the values from the
        // XML. The after hook receives both.
        YFS_Question oldVal = (YFS_Question) basicReadXML( element );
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
		YFS_QuestionBase obj = null;
		try
		{
			// Relies on the inherited clone for all fields that cloneFields does not replace.
			obj = (YFS_QuestionBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_QuestionBase obj)
	{
		// Gives the copy its own bit sets and timestamps, so changing flags or timestamps on one
		// object does not affect the other. Strings are immutable, so they can safely be shared.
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
        // The before hook runs unconditionally ahead of the write. If the home throws, the after
        // hook does not run.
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
        // The home performs the recursive update on this entity; the hooks bracket the whole call.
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
        // The same before, write, after order as update, using the insert extension points.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Only the data-security hook runs here; EP_BEFORE_INSERT and EP_AFTER_INSERT are not
	      // invoked.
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
        // Runs after the before hook and before any rows are removed, so a YFCDBException thrown
        // from an override stops the delete. The base version does nothing.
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
        // Unlike deleteRecursive, this path does not call validateDelete.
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
		// Returns a new empty array on each call.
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
		// Base rows are never history rows; the existing comment on home() notes that a history
		// table has its own home.
		return(  false);
	}

	protected void loadRest( )
	{
		// Hands the whole entity to the home; loadField calls this when a requested column has not
		// been read yet.
		home( ).loadRest( this );
	}

}
