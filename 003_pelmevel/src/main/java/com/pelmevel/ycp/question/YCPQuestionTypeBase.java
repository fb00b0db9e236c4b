/*
 * Loads every question and answer option of one question type for an organization, links them into
 * a tree, attaches the answers of a stored answer set, and renders the tree as XML. Construction
 * drives all of it. Input comes from a document or a map, and initialize validates it and queries
 * the question and option tables. It then wires parents, sub-questions, options and follow-ups
 * through key maps, sorts every level by sequence, and finds an answer set by key or by the table
 * it references. The instance fields hold that shared state, which the lookups, loadAnswerSet and
 * getXML read or change afterwards.
 */
package com.pelmevel.ycp.question;

import com.pelmevel.shared.dbclasses.YFS_Answer_Capacity_ImpactDBHome;
import com.pelmevel.shared.dbclasses.YFS_Answer_OptionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Answer_Set_MasterDBHome;
import com.pelmevel.shared.dbclasses.YFS_Answer_Set_TranDBHome;
import com.pelmevel.shared.dbclasses.YFS_QuestionDBHome;
import com.pelmevel.shared.dbi.YFS_Answer_Capacity_Impact;
import com.pelmevel.shared.dbi.YFS_Answer_Option;
import com.pelmevel.shared.dbi.YFS_Answer_Set_Master;
import com.pelmevel.shared.dbi.YFS_Answer_Set_Tran;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Question;
import com.pelmevel.shared.ycp.YCPConstants;
import com.pelmevel.shared.ycp.YCPErrorCodes;
import com.pelmevel.shared.ycp.YCPLiterals;
import com.pelmevel.shared.ycp.YFSAnswer;
import com.pelmevel.shared.ycp.YFSAnswerSet;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.api.YSCApiImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements the constant interfaces so their literals and error codes can be used unqualified;
 * each instance holds the full loaded state of one question type.
 */
public class YCPQuestionTypeBase
	implements
		YCPConstants,
		YCPLiterals,
		YSharedAPILiterals,
        YCPErrorCodes
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YCPQuestionTypeBase.class);
	/**
	 * Calling organization; when void, queries filter on _sOrgCode directly instead of using the
	 * configuration manager's clause.
	 */
	private String _sCallingOrgCode = "";
	private String _sOrgCode = "";
	private String _sQuestionOrgCode = "";
	/**
	 * Question type that every question, option and answer-set query filters on;
	 * readAndValidateInput requires it.
	 */
	private String _sQuestionType = "";
	
	
	public String getQuestionType() {
        return _sQuestionType;
    }
    /**
     * Taken from the first question loaded from the database rather than from the input; stays
     * empty when no question was found.
     */
    public String getQuestionOrgCode() {
        return _sQuestionOrgCode;
    }
	
	
	/**
	 * Input keys that locate the answer set; loadAnswerSet overwrites them with the values of the
	 * set it is given.
	 */
	private String _sPrimaryTableName = "";
	private String _sPrimaryTableKey = "";
	private String _sPersonInfoKey = "";
	private String _sSecondaryTableKey = "";
	private String _sSecondaryTableName = "";
	private String _sAnswerSetTranKey = "";
	private String _sAnswerSetMasterKey = "";
	/**
	 * Null when no answer set was found or attached.
	 */
	private YFSAnswerSet _oAnswerSet = null;
    public YFSAnswerSet getAnswerSet() { return _oAnswerSet; }
	
	
	/**
	 * Top-level questions only: it starts as a copy of the full list and loses every question that
	 * names a parent question or parent answer option.
	 */
	private List _colQuestionHierarchy = new ArrayList();
	/**
	 * Every question row returned by the query, nested ones included, in query order.
	 */
	private List _colQuestionFullList = new ArrayList();
	private List _colAnswerOptions = new ArrayList();
    /**
     * Answers whose Question_ID matched no loaded question; each loadAnswerSet call appends to it
     * and nothing clears it.
     */
    private List _colOrphanAnswers = new ArrayList();
	/**
	 * Question key to question; with duplicate keys the last question iterated wins.
	 */
	private Map _mQuestionKeys = new HashMap();
	/**
	 * Question ID to question, used to match stored answers; with duplicate IDs the last question
	 * iterated wins.
	 */
	private Map _mQuestionIDs = new HashMap();
	/**
	 * Answer option key to option, used to resolve a question's parent answer option.
	 */
	private Map _mAnswerOptions = new HashMap();
	
	
	/**
	 * Standalone driver: builds a context and a request carrying a calling organization and a
	 * question type, calls the question-hierarchy API, and prints the result.
	 */
	public static void main(String args[]) throws Exception
	{
		YFSContext oEnv = new YCPContext("sas", "sdsd");
		YFCDocument inDoc = 
			YFCDocument.createDocument();
		YFCElement e = inDoc.createElement("IN");
		e.setAttribute("CallingOrganizationCode", "ABC");
		e.setAttribute("QuestionType", "ABC");
		inDoc.appendChild(e);
		
		YSCApiImpl impl = new YSCApiImpl();
		System.out.println("XXXXXXXXXXXXXXXXXXXXXXXX");
		YFCDocument outDoc = YFCDocument.getDocumentFor(impl.getQuestionHierarchyWithAnswerSet(oEnv, inDoc.getDocument()));

		System.out.println(outDoc.getDocumentElement().toString());
		
	}
	
	
	/**
	 * Leaves every field at its empty default, so later calls such as loadAnswerSet work against
	 * no questions.
	 */
	public YCPQuestionTypeBase()
	{
		cat.debug("YCPQuestionTypeBase");
	}

	
	/**
	 * Converts the root attributes into the map form and then runs the same initialize as the map
	 * constructor.
	 */
	public YCPQuestionTypeBase(YFSContext oEnv, YFCDocument doc)
	{
		cat.debug("YCPQuestionTypeBase");
		Map oMap = readDocIntoMap(doc);
		initialize(oEnv, oMap);
	}	

	
	public YCPQuestionTypeBase(YFSContext oEnv, Map oMap)
	{
		cat.debug("YCPQuestionTypeBase");
		initialize(oEnv, oMap);
	}	

	
	/**
	 * Copies the root element's attributes into the map keys that readAndValidateInput reads.
	 * QuestionType is always put, holding whatever getAttribute returns when it is absent, while
	 * the other keys are put only when their attribute is present.
	 */
	protected Map readDocIntoMap(YFCDocument doc)
	{
		// Validate Input
		if ((null == doc) || (null == doc.getDocumentElement()))
		{
			// Thrown when there is no document or no root element, before any attribute is read.
			throw new YFCException("YCP0073");
		}
		YFCElement temp = doc.getDocumentElement();
		Map oMap = new HashMap();
			
		oMap.put("QuestionType", temp.getAttribute("QuestionType"));
		if (temp.hasAttribute("OrganizationCode"))
		{
			oMap.put("OrganizationCode", temp.getAttribute("OrganizationCode"));
		}
		if (temp.hasAttribute("CallingOrganizationCode"))
		{
			oMap.put("CallingOrganizationCode", temp
					.getAttribute("CallingOrganizationCode"));
		}
		if (temp.hasAttribute("AnswerSetTranKey"))
		{
			oMap.put("AnswerSetTranKey", temp.getAttribute("AnswerSetTranKey"));
		}
        if (temp.hasAttribute("AnswerSetMasterKey"))
        {
            oMap.put("AnswerSetMasterKey", temp.getAttribute("AnswerSetMasterKey"));
        }
        if (temp.hasAttribute("PrimaryTableName"))
        {
            oMap.put("PrimaryTableName", temp.getAttribute("PrimaryTableName"));
        }
        if (temp.hasAttribute("PrimaryTableRefKey"))
        {
            oMap.put("PrimaryTableRefKey", temp.getAttribute("PrimaryTableRefKey"));
        }
        // PersonInfoKey takes precedence. It sets the secondary table to the person-info table
        // code and uses the key as the secondary reference, so any SecondaryTableName or
        // SecondaryTableRefKey attributes are ignored. Example: PersonInfoKey=P1 together with
        // SecondaryTableName=X yields SecondaryTableName set to the person-info code and
        // SecondaryTableRefKey=P1.
        if (temp.hasAttribute("PersonInfoKey"))
        {
            oMap.put("SecondaryTableName", YFS_Person_Info.getTableCode());
            oMap.put("SecondaryTableRefKey", temp.getAttribute("PersonInfoKey"));
            oMap.put("PersonInfoKey", temp.getAttribute("PersonInfoKey"));
        }
        else
        {
            if (temp.hasAttribute("SecondaryTableName"))
            {
                oMap.put("SecondaryTableName", temp.getAttribute("SecondaryTableName"));
            }
            if (temp.hasAttribute("SecondaryTableRefKey"))
            {
                oMap.put("SecondaryTableRefKey", temp.getAttribute("SecondaryTableRefKey"));
            }
        }

        return oMap;
    }
	
	
	/**
	 * Reads the input keys, loads the questions and answer options, builds
	 * and sorts the question hierarchy and loads the answer set.
	 * 
	 * @param oEnv
	 * @param oMap
	 */
	protected void initialize(YFSContext oEnv, Map oMap)
	{
		cat.beginTimer("initialize");
		// Order matters. Input is read first because every query uses the question type and org
		// codes. Relationships need both maps filled, sorting walks the lists that relationships
		// create, and answers are attached last to questions that are already loaded.
		readAndValidateInput(oMap);
        loadQuestionsAndAnswerOptions(oEnv);
        setRelationshipsAndQuestionHierarchyList();
        sortQuestionHierarchy(_colQuestionHierarchy);
        loadAnswerSet(oEnv);
        cat.endTimer("initialize");
	}
	

	/**
	 * Throws YFS10364, carrying the three values, when the question type is void or both
	 * organization codes are void; either org code alone is enough. The remaining keys may be
	 * null.
	 */
	protected void readAndValidateInput(Map oMap)
	{

		_sCallingOrgCode = (String) oMap.get("CallingOrganizationCode");
		_sOrgCode = (String) oMap.get("OrganizationCode");
        _sQuestionType = (String) oMap.get("QuestionType");
		
		// lets make sure that atleast these values are populated
		if ((YFCCommon.isVoid(_sCallingOrgCode) && YFCCommon.isVoid(_sOrgCode)) || YFCCommon.isVoid(_sQuestionType))
		{
			YFCException ex = new YFCException("YFS10364");
			ex.setAttribute("CallingOrganizationCode", _sCallingOrgCode);
			ex.setAttribute("OrganizationCode", _sOrgCode);
			ex.setAttribute("QuestionType", _sQuestionType);			
			throw ex;
		}
			
		
		_sAnswerSetTranKey = (String) oMap.get("AnswerSetTranKey");
		_sAnswerSetMasterKey = (String) oMap.get("AnswerSetMasterKey");
		
		_sPrimaryTableName = (String) oMap.get("PrimaryTableName");
		_sPrimaryTableKey = (String) oMap.get("PrimaryTableRefKey");
		_sPersonInfoKey = (String) oMap.get("PersonInfoKey");
		
		_sSecondaryTableName = (String) oMap.get("SecondaryTableName");
		_sSecondaryTableKey = (String) oMap.get("SecondaryTableRefKey");
	}
	
	
	private void loadQuestionsAndAnswerOptions(YFSContext oEnv)
	{
        // Options are loaded before questions but are linked only later. The hierarchy starts as a
        // separate copy, so removing child questions from it leaves the full list intact.
        _colAnswerOptions = (List) getAnswerOptionsFromDB(oEnv);
        _colQuestionFullList  = getQuestionsFromDB(oEnv);
        _colQuestionHierarchy = new ArrayList();
        _colQuestionHierarchy.addAll(_colQuestionFullList);
        if ((null != _colQuestionFullList) && (_colQuestionFullList.size() > 0))
        {
            // The question organization is taken from the first row only.
            _sQuestionOrgCode = ((YFS_Question)_colQuestionFullList.get(0)).getOrganization_Code();
        }
		
		_mQuestionKeys = new HashMap();
		_mQuestionIDs = new HashMap();
		Iterator itr = _colQuestionFullList.iterator(); 
		while (itr.hasNext())
		{
			YFS_Question o = (YFS_Question) itr.next();
			_mQuestionKeys.put(o.getQuestion_Key(), o);
			_mQuestionIDs.put(o.getQuestion_ID(), o);
		}

		_mAnswerOptions = new HashMap();
		Iterator itr1 = _colAnswerOptions.iterator(); 
		while (itr1.hasNext())
		{
			YFS_Answer_Option o = (YFS_Answer_Option) itr1.next();
			_mAnswerOptions.put(o.getAnswer_Option_Key(), o);
		}
	}

	
	/**
	 * Builds the organization filter for one configuration table. With no calling organization it
	 * is an equality on ORGANIZATION_CODE for _sOrgCode, passed through fixDBString. With a
	 * calling organization, the configuration manager builds the clause for the question, answer
	 * option or capacity-impact table home. Any other table code logs a message and returns an
	 * empty builder.
	 */
	public PLTQueryBuilder getOrgCodeWhereClause(YFSContext oEnv, String sTableCode)
	{
	    PLTQueryBuilder oPLT = new PLTQueryBuilder(false);
        if (YFCCommon.isVoid(_sCallingOrgCode))
        {
        	return oPLT.append(sTableCode + ".ORGANIZATION_CODE = '" + YFCEntityDBHome.fixDBString(_sOrgCode) + "' ");

        }
        if (YFCCommon.equals(YFS_Question.getTableCode(), sTableCode))
        {
            return YCPConfigurationManager.getInstance().getWhereClauseForConfigTablesPS(
                    oEnv,
                    _sCallingOrgCode,
                    null,
                    null,
                    null,
                    YFS_QuestionDBHome.getInstance()
                    );
        }
	    else if (YFCCommon.equals(YFS_Answer_Option.getTableCode(), sTableCode))
        {
	        return YCPConfigurationManager.getInstance().getWhereClauseForConfigTablesPS(
                    oEnv,
	                _sCallingOrgCode,
                    null,
                    null,
                    null,
                    YFS_Answer_OptionDBHome.getInstance()
                    );
        }
        else if (YFCCommon.equals(YFS_Answer_Capacity_Impact.getTableCode(), sTableCode))
        {
            return YCPConfigurationManager.getInstance().getWhereClauseForConfigTablesPS(
                    oEnv,
                    _sCallingOrgCode,
                    null,
                    null,
                    null,
                    YFS_Answer_Capacity_ImpactDBHome.getInstance()
                    );
        }
		else
        {
			cat.info("INVALID TABLE CODE PASSED");
            return oPLT;
        }
	}
	
	
	/**
	 * Selects questions of the current type inside the organization filter, passing 1000 to
	 * listWithWhere. A null result becomes an empty list, so callers can iterate without checks.
	 */
	private List getQuestionsFromDB(YFSContext oEnv)
	{
	    PLTQueryBuilder oPLT = new PLTQueryBuilder();
	    oPLT.appendWHERE().appendQueryBuilder(getOrgCodeWhereClause(oEnv,  YFS_Question.getTableCode()));
        oPLT.appendAND().appendString(
                YFCEntityDBHome.fixDBString(YFS_Question.getTableCode()) + ".QUESTION_TYPE", "=",
                YFCEntityDBHome.fixDBString(getQuestionType()));
        List ret = (List) YFS_QuestionDBHome.getInstance().listWithWhere(oEnv, oPLT, 1000);
		if (null == ret)
        {
			ret = new ArrayList();
        }
		return ret;
	}

	
	/**
	 * Same query shape as getQuestionsFromDB, run against the answer option table.
	 */
	private List getAnswerOptionsFromDB(YFSContext oEnv)
	{
	    PLTQueryBuilder oPLT = new PLTQueryBuilder();
	    oPLT.appendWHERE().appendQueryBuilder(getOrgCodeWhereClause(oEnv,  YFS_Answer_Option.getTableCode()));
        oPLT.appendAND().appendString(
                YFCEntityDBHome.fixDBString(YFS_Answer_Option.getTableCode()) + ".QUESTION_TYPE", "=",
                YFCEntityDBHome.fixDBString(getQuestionType()));
        List ret = (List) YFS_Answer_OptionDBHome.getInstance().listWithWhere(oEnv, oPLT, 1000);
		if (null == ret)
        {
			ret = new ArrayList();
        }
		return ret;
	}

	
	/**
	 * Links the loaded rows into a tree in four passes: questions to parents, options to
	 * questions, then empty child lists for anything left unlinked.
	 */
	private void setRelationshipsAndQuestionHierarchyList()
	{
		Iterator itr = _colQuestionHierarchy.iterator(); 
		while (itr.hasNext())
		{
			YFS_Question oQuestion = (YFS_Question) itr.next();
			// A question leaves the top level as soon as it names a parent question key, even when
			// that parent was not loaded. Because of the short-circuit, loadParentAnswerOption is
			// never called for such a question, so its parent answer option is not linked.
			if (loadParentQuestion(oQuestion) || loadParentAnswerOption(oQuestion))
			{
				itr.remove();
			}
		}
		
		// Each option is appended to its question's option list in query order;
		// sortQuestionHierarchy reorders these lists later.
		Iterator itr1 = _colAnswerOptions.iterator(); 
		while (itr1.hasNext())
		{
			YFS_Answer_Option oAnswerOption = (YFS_Answer_Option) itr1.next();
			loadAnswerOption(oAnswerOption, _mQuestionKeys);
		}
		
		// Gives every question and every option non-null child lists, so that
		// sortQuestionHierarchy can walk them without null checks.
		Iterator itr2 = _mQuestionKeys.keySet().iterator();
		while (itr2.hasNext())
		{
			YFS_Question oQuestion = (YFS_Question) _mQuestionKeys.get((String) itr2.next()); 
			if (!oQuestion.isSubQuestionListLoaded())
			{
				oQuestion.setSubQuestionList(new ArrayList());
			}
			if (!oQuestion.isAnswerOptionListLoaded())
			{
				oQuestion.setAnswerOptionList(new ArrayList());
			}
		}
		
		Iterator itr3 = _mAnswerOptions.keySet().iterator();
		while (itr3.hasNext())
		{
			YFS_Answer_Option oAnswerOption = (YFS_Answer_Option) _mAnswerOptions.get((String) itr3.next()); 
			if (!oAnswerOption.isFollowupQuestionListLoaded())
			{
				oAnswerOption.setFollowupQuestionList(new ArrayList());
			}
		}
	}
	
	
	/**
	 * Returns true whenever the question names a parent question key, whether or not that parent
	 * was loaded. The question's group is set to the parent that was found, or to null.
	 */
	private boolean loadParentQuestion(YFS_Question oQuestion)
	{
		YFS_Question oFound = null;
		boolean bHasParentKey = false;
		if (!YFCCommon.isVoid(oQuestion.getParent_Question_Key()))
		{
			YFS_Question parentQ = (YFS_Question) _mQuestionKeys.get(oQuestion.getParent_Question_Key());
			if (!YFCCommon.isVoid(parentQ))
			{
				if (!parentQ.isSubQuestionListLoaded())
				{
					parentQ.setSubQuestionList(new ArrayList());
				}
				
				parentQ.addSubQuestion(oQuestion);
				oFound = parentQ;
			}
			bHasParentKey = true;
		}
		else
		{
			bHasParentKey = false;
		}
		oQuestion.setQuestionGroup(oFound);
		return bHasParentKey;
	}
	

	/**
	 * Same rule as loadParentQuestion, applied to the parent answer option: true whenever the key
	 * is set, and the back-reference is null when the option was not loaded.
	 */
	private boolean loadParentAnswerOption(YFS_Question oQuestion)
	{
		YFS_Answer_Option oFound = null;
		boolean bHasParentKey = false;
		if (!YFCCommon.isVoid(oQuestion.getParent_Answer_Option_Key()))
		{
			YFS_Answer_Option parentAO = (YFS_Answer_Option) _mAnswerOptions.get(oQuestion
					.getParent_Answer_Option_Key());
			if (!YFCCommon.isVoid(parentAO))
			{
				if (!parentAO.isFollowupQuestionListLoaded())
				{
					parentAO.setFollowupQuestionList(new ArrayList());
				}
				
				parentAO.addFollowupQuestion(oQuestion);
				oFound = parentAO;
			}
			bHasParentKey = true;
		}
		else
		{
			bHasParentKey = false;
		}
		oQuestion.setParentAnswerOption(oFound);
		return bHasParentKey;
	}
	
	
	/**
	 * Adds the option to its question's list and sets the option's question to that loaded
	 * question, or to null when the key is void or unmatched.
	 */
	private boolean loadAnswerOption(YFS_Answer_Option oAnswerOption, Map mQuestions)
	{
		YFS_Question oFound = null;
		boolean bHasParentKey = false;
		if (!YFCCommon.isVoid(oAnswerOption.getQuestion_Key()))
		{
			YFS_Question oQuestion = (YFS_Question) mQuestions.get(oAnswerOption.getQuestion_Key());
			if (!YFCCommon.isVoid(oQuestion))
			{
				if (!oQuestion.isAnswerOptionListLoaded())
				{
					oQuestion.setAnswerOptionList(new ArrayList());
				}
				oQuestion.addAnswerOption(oAnswerOption);
				oFound = oQuestion;
			}
			bHasParentKey = true;
		}
		else
		{
			bHasParentKey = false;
		}
		oAnswerOption.setQuestion(oFound);
		return bHasParentKey;
	}
	

	/**
	 * Runs last in initialize, after the input keys have been read, because the lookup depends on
	 * them.
	 */
	private void loadAnswerSet(YFSContext oEnv)
	{
        loadAnswerSet(oEnv, getAnswerSetFromDB(oEnv));
	}

	
	/**
	 * Public so a caller can attach an answer set it already holds. The set's table names and keys
	 * replace the input ones, and its key is stored as the master or tran key depending on its
	 * class. A null set only clears _oAnswerSet; the other fields and the question answers stay as
	 * they were.
	 */
	public void loadAnswerSet(YFSContext oEnv, YFSAnswerSet oAnswerSet)
	{
        _oAnswerSet = oAnswerSet;
        if (null == _oAnswerSet)
        {
            return;
        }
        _sPrimaryTableName = _oAnswerSet.getPrimary_Table_Name();
        _sPrimaryTableKey = _oAnswerSet.getPrimary_Table_Ref_Key();
        _sSecondaryTableName = _oAnswerSet.getSecondary_Table_Name();
        _sSecondaryTableKey = _oAnswerSet.getSecondary_Table_Ref_Key();
        
        if (_oAnswerSet instanceof YFS_Answer_Set_Master)
        {
            _sAnswerSetMasterKey = _oAnswerSet.getAnswer_Set_Key();
        }
        else if (_oAnswerSet instanceof YFS_Answer_Set_Tran)
        {
            _sAnswerSetTranKey = _oAnswerSet.getAnswer_Set_Key();
        }
        
        // The person-info key is replaced only when the set's secondary table is the person-info
        // table; otherwise the earlier value is kept.
        if (YFCCommon.equals(YFS_Person_Info.getTableCode(), _oAnswerSet.getSecondary_Table_Name()))
        {
            _sPersonInfoKey = _oAnswerSet.getSecondary_Table_Ref_Key();
        }
        
        // Answers from any earlier set are cleared first, so questions absent from this set end up
        // with no answer.
        resetQuestionAnswers();
        List colAnswers = _oAnswerSet.getAnswerList();
        
        if (null == colAnswers)
        {
            return;
        }
        Iterator itr = colAnswers.iterator();
        while(itr.hasNext())
        {
            YFSAnswer aAnswer = (YFSAnswer) itr.next();
            // Answers are matched by Question_ID, not by key: getQuestion falls back to the ID map
            // because the key argument is null.
            YFS_Question aQuestion = getQuestion(null, aAnswer.getQuestion_ID());
            if (aQuestion != null)
            {
                aQuestion.setAnswer(aAnswer);
            }
            else
            {
                // answer whose question is not in the loaded question set
                _colOrphanAnswers.add(aAnswer);
            }
        }
	}
	
	
	/**
	 * Tries sources in a fixed order: the transaction key, then the master key, then a search by
	 * question type and primary table reference. Customer references search master sets.
	 * Order-header references search transaction sets, and only when both the secondary table name
	 * and key are given. Any other primary table yields null. Example: PrimaryTableName set to the
	 * order-header code with no secondary values returns null.
	 */
	private YFSAnswerSet getAnswerSetFromDB(YFSContext oEnv)
	{
        Object o = null;
		if (!YFCCommon.isVoid(_sAnswerSetTranKey))
		{
            o = YFS_Answer_Set_TranDBHome.getInstance().selectWithPK(oEnv, _sAnswerSetTranKey);
		}
		else if (!YFCCommon.isVoid(_sAnswerSetMasterKey))
		{
			o = (YFSAnswerSet) YFS_Answer_Set_MasterDBHome.getInstance().selectWithPK(oEnv, _sAnswerSetMasterKey);
		}
		else if (!YFCCommon.isVoid(_sPrimaryTableKey) && !YFCCommon.isVoid(_sPrimaryTableName))
		{
            PLTQueryBuilder oPLT = new PLTQueryBuilder();
            oPLT.appendWHERE().appendString("QUESTION_TYPE", "=",
                     YFCEntityDBHome.fixDBString(getQuestionType()));
            oPLT.appendAND().appendString("PRIMARY_TABLE_NAME", "=",
                    YFCEntityDBHome.fixDBString(_sPrimaryTableName));
            oPLT.appendAND().appendString("PRIMARY_TABLE_REF_KEY", "=",
                    YFCEntityDBHome.fixDBString(_sPrimaryTableKey));
            
            if (YFCCommon.equals(YFS_Customer.getTableCode(), _sPrimaryTableName))
            {
                o = (YFSAnswerSet) YFS_Answer_Set_MasterDBHome.getInstance().selectWithWhere(oEnv, oPLT);
            }
            else if (YFCCommon.equals(YFS_Order_Header.getTableCode(), _sPrimaryTableName))
            {
                if ((!YFCCommon.isVoid(_sSecondaryTableName)) && (!YFCCommon.isVoid(_sSecondaryTableKey)))
                {
                    oPLT.appendAND().appendString("SECONDARY_TABLE_NAME", "=",
                            YFCEntityDBHome.fixDBString(_sSecondaryTableName));
                    oPLT.appendAND().appendString("SECONDARY_TABLE_REF_KEY", "=",
                            YFCEntityDBHome.fixDBString(_sSecondaryTableKey));
                    o = (YFSAnswerSet) YFS_Answer_Set_TranDBHome.getInstance().selectWithWhere(oEnv, oPLT);
                }
            }
        }
		return (YFSAnswerSet) o;
	}

	
	/**
	 * Walks the full list rather than the hierarchy, so nested questions are cleared too.
	 */
	private void resetQuestionAnswers()
	{
		Iterator itr = _colQuestionFullList.iterator();
		while(itr.hasNext())
		{
			YFS_Question aQuesiton = (YFS_Question) itr.next();
			aQuesiton.setAnswer(null);
		}
	}

	
	/**
	 * Sorts in place, depth first. The list itself is sorted by question sequence, then each
	 * question's options by option sequence, then its sub-questions and the follow-up questions of
	 * every option. A null list is skipped at entry.
	 */
	private void sortQuestionHierarchy(List cQuestions)
	{
		if (null == cQuestions)
        {
			return;
        }
		Collections.sort(cQuestions, new YCPQuestionUtil.QuestionSequenceSorter());
		Iterator itr = cQuestions.iterator();
		while (itr.hasNext())
		{
			YFS_Question o = (YFS_Question) itr.next();
			List answerOptions = o.getAnswerOptionList();
			if (null != answerOptions)
            {
                Collections.sort(answerOptions, new YCPQuestionUtil.AnswerOptionSequenceSorter());
            }
			
			if (null != o.getSubQuestionList())
            {
				sortQuestionHierarchy(o.getSubQuestionList());
            }

			int p = answerOptions.size();
			for (int j = 0; j < p; j++)
			{
				YFS_Answer_Option ao = (YFS_Answer_Option) answerOptions.get(j);
				sortQuestionHierarchy(ao.getFollowupQuestionList());
			}
		}
	}

	
	/**
	 * Fetches the getQuestionHierarchyWithAnswerSet API template for the request. Without a
	 * template or its root element, getXML writes all attributes and the whole question list.
	 */
	public YFCDocument getOutputDocument(YFSContext oEnv, YFCDocument inDoc)
	{
		Map bufParams = new HashMap(); 
		
		YFCDocument oTemplateXMLDoc = YCPTemplateManager.getInstance().getAPITemplate(oEnv, "getQuestionHierarchyWithAnswerSet", inDoc, bufParams);
		YFCElement template = (null != oTemplateXMLDoc && null != oTemplateXMLDoc.getDocumentElement()) ? template = oTemplateXMLDoc.getDocumentElement() : null; 
		
		YFCDocument outDoc =	YFCDocument.createDocument();
		YFCElement element = getXML(outDoc, template);
		outDoc.appendChild(element);
		return outDoc;
	}
	

    public YFCElement getXML(YFCDocument inDoc, YFCElement template)
    {
        // Uses QuestionType as the root element name.
        return getXML(inDoc, template, "QuestionType");
    }
    
    /**
     * Builds an element with the given name holding this question type's
     * attributes and its question hierarchy list.
     */
	public YFCElement getXML(YFCDocument inDoc, YFCElement template, String sElementName)
	{
	    cat.beginTimer("getXML");
	    if (YFCLogManager.verboseEnabled) { cat.verbose(YFCLogUtil.toString(inDoc)); }
		
	    YFCElement retVal = inDoc.createElement(sElementName);
	    getMyXML(retVal, template);
	    // Without a template, the question list is always written. With a template, it is written
	    // once for each QuestionList child, using that child as its template, and not at all when
	    // there is no such child.
	    if (null == template)
        {
            getQuestionsXML(retVal, null);
        }
	    else
        {
            Iterator i = template.getChildren();
            while (i.hasNext()) 
            {
                YFCElement tmpNode = (YFCElement) i.next();
                String tagName = tmpNode.getTagName();
                if ("QuestionList".equals(tagName))
                {
                    getQuestionsXML(retVal, tmpNode);
                }
            }
        }
	
	    cat.endTimer("getXML");
	    return retVal;
	}	
	
    
    /**
     * An absent template, or one with no attributes, means every attribute is written; otherwise
     * only the attributes named on the template are written. Fields are written as they are held,
     * void values included.
     */
    protected void getMyXML(YFCElement element, YFCElement template)
    {
        boolean includeAll = false;
        Map amap = (template == null) ? null : template.getAttributes();
        if (amap == null || amap.size() == 0)
        {
            includeAll = true;
        }
        if (includeAll || template.hasAttribute("QuestionType"))
        {
            element.setAttribute("QuestionType", _sQuestionType);
        }
        if (includeAll || template.hasAttribute("CallingOrganizationCode"))
        {
            element.setAttribute("CallingOrganizationCode", _sCallingOrgCode);
        }
        if (includeAll || template.hasAttribute("OrganizationCode"))
        {
            element.setAttribute("OrganizationCode", _sOrgCode);
        }
        if (includeAll || template.hasAttribute("TotalNumberOfQuestions"))
        {
            // Counts the full list, nested questions included, unlike TotalNumberOfRecords on the
            // question list.
            element.setAttribute("TotalNumberOfQuestions", _colQuestionFullList.size());
        }
        if (includeAll || template.hasAttribute("AnswerSetFound"))
		{
			// Y only when an answer set was found or attached.
			element.setAttribute("AnswerSetFound", ((null == _oAnswerSet) ? "N" : "Y"));
		}
        if (includeAll || template.hasAttribute("AnswerSetTranKey"))
        {
            element.setAttribute("AnswerSetTranKey", _sAnswerSetTranKey);
        }
        if (includeAll || template.hasAttribute("AnswerSetMasterKey"))
        {
            element.setAttribute("AnswerSetMasterKey", _sAnswerSetMasterKey);
        }
        if (includeAll || template.hasAttribute("PrimaryTableName"))
        {
            element.setAttribute("PrimaryTableName", _sPrimaryTableName);
        }
        if (includeAll || template.hasAttribute("PrimaryTableRefKey"))
        {
            element.setAttribute("PrimaryTableRefKey", _sPrimaryTableKey);
        }
        if (includeAll || template.hasAttribute("PersonInfoKey"))
        {
            element.setAttribute("PersonInfoKey", _sPersonInfoKey);
        }
        
        if (includeAll || template.hasAttribute("TotalNumberOfAnswers"))
        {
            // Zero when there is no answer set or it has no answer list.
            element.setAttribute("TotalNumberOfAnswers", (null == _oAnswerSet || null == _oAnswerSet.getAnswerList()) ? 0L : _oAnswerSet.getAnswerList().size());
        }
    }

    
	/**
	 * Writes one Question element per top-level question, each carrying its own nested hierarchy
	 * from getXMLHierarchy. TotalNumberOfRecords counts top-level questions only: two roots with
	 * three sub-questions give TotalNumberOfRecords 2 while TotalNumberOfQuestions is 5.
	 */
	private void getQuestionsXML(YFCElement retVal, YFCElement template)
    {
        YFCElement listChild = retVal.getOwnerDocument().createElement("QuestionList");
        retVal.appendChild(listChild);
        
        // The Question child of the list template shapes each question; with no list template,
        // null is passed on.
        YFCElement questionTemplate = (null != template) ? template.getChildElement("Question", true) : null;
        
        if ((null == template) || template.hasAttribute("TotalNumberOfRecords"))
        {
            listChild.setAttribute("TotalNumberOfRecords", _colQuestionHierarchy.size());
        }
 
        Iterator itr = _colQuestionHierarchy.iterator();
        while(itr.hasNext())
        {
            YFS_Question o = (YFS_Question) itr.next();
            YFCElement child = o.getXMLHierarchy(listChild.getOwnerDocument(), questionTemplate, "Question", -1);
            listChild.appendChild(child);
        }
    }
    

	/**
	 * Returns null for a key that was not loaded.
	 */
	public YFS_Answer_Option getAnswerOption(String sAnswerOptionKey)
	{
	    return (YFS_Answer_Option) _mAnswerOptions.get(sAnswerOptionKey);
	}
	
	
	/**
	 * Returns the field itself, so changes to the list show up in this instance's state.
	 */
	protected List getAnswerOptionList()
	{
		return _colAnswerOptions;
	}
	
 
    /**
     * The key lookup is used whenever a key is given, even when it finds nothing; the ID is
     * consulted only when the key is void. Returns null when nothing matches.
     */
    public YFS_Question getQuestion(String sQuestionKey, String sQuestionID)
    {
        YFS_Question oRet = null;
        if (!YFCCommon.isVoid(sQuestionKey))
        {
	        oRet = (YFS_Question) _mQuestionKeys.get(sQuestionKey);
        }
        else
        {
            oRet = (YFS_Question) _mQuestionIDs.get(sQuestionID);
        }
        return oRet;
    }
		
}
