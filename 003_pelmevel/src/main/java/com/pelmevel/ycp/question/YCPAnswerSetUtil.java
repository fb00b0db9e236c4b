/*
 * Validates, renders, copies, locates and saves answer sets, each made of answers to the questions
 * of one question type and tied to a primary table row. validateAnswerSet checks the mandatory
 * attributes first and then the answers. The answer check changes the set: blank answers leave the
 * answer list, and any that already exist go onto the deleted answer list. Each remaining answer
 * is then checked against its question, and each answered question's parent question and parent
 * option must also be present. hasAnswerSetChanged treats a non-empty deleted list as a change,
 * and updateAnswers deletes those answers, so validation must run before either to pick up blanked
 * answers.
 */
package com.pelmevel.ycp.question;

import com.pelmevel.shared.dbclasses.YFS_Answer_MasterDBHome;
import com.pelmevel.shared.dbclasses.YFS_Answer_Set_TranDBHome;
import com.pelmevel.shared.dbclasses.YFS_Answer_TranDBHome;
import com.pelmevel.shared.dbi.YFS_Answer_Master;
import com.pelmevel.shared.dbi.YFS_Answer_Option;
import com.pelmevel.shared.dbi.YFS_Answer_Set_Tran;
import com.pelmevel.shared.dbi.YFS_Answer_Tran;
import com.pelmevel.shared.dbi.YFS_Question;
import com.pelmevel.shared.ycp.YCPConstants;
import com.pelmevel.shared.ycp.YCPErrorCodes;
import com.pelmevel.shared.ycp.YCPLiterals;
import com.pelmevel.shared.ycp.YFSAnswer;
import com.pelmevel.shared.ycp.YFSAnswerSet;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YCPAnswerSetUtil implements YCPLiterals, YCPConstants, YSharedAPILiterals, YCPErrorCodes{
    
    /**
     * Logger, used here only for the debug line in createTranCopyOfAnswerSet.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(YCPAnswerSetUtil.class);
    
	/**
	 * The attribute check runs first, so a set without a question type or primary table reference
	 * fails before any question lookup. Callers should expect blank answers to have been moved out
	 * of the answer list after this returns.
	 */
	public static void validateAnswerSet(YFSAnswerSet oAnswerSet) {
		validateMandatoryAttributes(oAnswerSet);
		validateAnswers(oAnswerSet);
	}

	private static void validateMandatoryAttributes(YFSAnswerSet oAnswerSet) {
		// One void value among the three fails the whole set, and all three values go onto the
		// exception so the caller can see which were missing.
		if (YFCCommon.isVoid(oAnswerSet.getQuestion_Type()) || YFCCommon.isVoid(oAnswerSet.getPrimary_Table_Ref_Key()) || YFCCommon.isVoid(oAnswerSet.getPrimary_Table_Name())) {
			YFCException ex = new YFCException("YCP73_00005");
			ex.setAttribute("QuestionType",oAnswerSet.getQuestion_Type());
			ex.setAttribute("PrimaryTableName",oAnswerSet.getPrimary_Table_Name());
			ex.setAttribute("PrimaryTableRefKey",oAnswerSet.getPrimary_Table_Ref_Key());
			throw ex;
		}
	}

	private static void validateAnswers(YFSAnswerSet oAnswerSet) {
		// The question type is resolved once per set, and every answer's question is looked up
		// through it by question ID.
		YCPQuestionTypeBase oQuestionType = getQuestionType(oAnswerSet);
		//move any unset answers to the deleted list for processing
		for(Iterator itr = oAnswerSet.getAnswerList().iterator();itr.hasNext();){
		    YFSAnswer aAnswer = (YFSAnswer)itr.next();
		    if(YFCCommon.isVoid(aAnswer.getAnswer_Value())){
		        // then mark for deletion if not a new record
		        if(!aAnswer.isNewRecord()){
		            if(oAnswerSet.getDeletedAnswerList()==null)
		                oAnswerSet.setDeletedAnswerList(new ArrayList());
		            oAnswerSet.getDeletedAnswerList().add(aAnswer);
		        }
		        itr.remove();
		    }
		}

		// mQuestions maps question key to question and holds every answered question plus its
		// chain of group ancestors. mAnswerOptions maps option key to option and holds the options
		// chosen by non-plain-text answers. Both feed validateQuestionParents once all answers
		// pass.
		Map mQuestions = new HashMap();//questions for which answers have passed
		Map mAnswerOptions = new HashMap();
		
		for(Iterator itr = oAnswerSet.getAnswerList().iterator();itr.hasNext();){
		    YFSAnswer aAnswer = (YFSAnswer)itr.next();

		    // An answer whose question ID is not found for this question type fails the set, and
		    // the answer value, ID and type go onto the exception.
		    YFS_Question aQuestion = oQuestionType.getQuestion(null,aAnswer.getQuestion_ID());
			if (aQuestion == null) {
				YFCException ex = new YFCException("YCP73_00006");
				ex.setAttribute("AnswerValue",aAnswer.getAnswer_Value());
				ex.setAttribute("QuestionID",aAnswer.getQuestion_ID());
				ex.setAttribute("QuestionType",oQuestionType.getQuestionType());
				throw ex;
			}
			validateAnswerValue(aQuestion, aAnswer);
			addQuestionToFoundQuestionMap(mQuestions,aQuestion);
			// Only answers whose expected answer is not plain text can select an option. When no
			// option matches the value, nothing is recorded and no error is raised here.
			if(!aQuestion.isExpectedAnswerPlainText()){
			    YFS_Answer_Option aAnswerOption = aQuestion.getAnswerOption(aAnswer.getAnswer_Value());
			    if(aAnswerOption!=null)
			        mAnswerOptions.put(aAnswerOption.getAnswer_Option_Key(),aAnswerOption);
			}
		}
		//validate parent questions and parent answer options
		validateQuestionParents(mQuestions,mAnswerOptions);
	}

	/**
	 * Group questions cannot carry an answer. The numeric check comes first: a numeric question is
	 * never checked against its options, even if it is shown as a dropdown, radio button or check
	 * box. Questions that are neither numeric nor option-based accept any value.
	 */
	private static void validateAnswerValue(YFS_Question oQuestion, YFSAnswer oAnswer) {
		if (YFCCommon.equals(oQuestion.getIs_Group(),"Y")) {
			//set error for setting group question value to answer
			YFCException ex = new YFCException("YCP73_00010");
			ex.setAttribute("AnswerValue",oAnswer.getAnswer_Value());
			ex.setAttribute("QuestionID",oQuestion.getQuestion_ID());
			ex.setAttribute("QuestionKey",oQuestion.getQuestion_Key());
			ex.setAttribute("IsGroup",oQuestion.getIs_Group());
			throw ex;
		}

		if (oQuestion.isExpectedAnswerAnyNumberType()) {
			//make sure the answer value is a number
			boolean bInt = oQuestion.isExpectedAnswerInteger();
			if (!YCPQuestionUtil.isNumber(oAnswer.getAnswer_Value(),bInt,false)) {
				String sErrorCode = bInt?"YCP73_00020":"YCP73_00021";
				YFCException ex = new YFCException(sErrorCode);
				ex.setAttribute("AnswerValue",oAnswer.getAnswer_Value());
				ex.setAttribute("QuestionID",oQuestion.getQuestion_ID());
				ex.setAttribute("QuestionKey",oQuestion.getQuestion_Key());
				ex.setAttribute("DataType",oQuestion.getData_Type());
				ex.setAttribute("DisplayControlType",oQuestion.getData_Type());
				throw ex;
			}
		}
		else if (oQuestion.isDisplayControlTypeDropdown() || oQuestion.isDisplayControlTypeRadioButton()||oQuestion.isDisplayControlTypeCheckBox()) {
			// make sure the answer value is a valid option
		    YFS_Answer_Option aAnswerOption = oQuestion.getAnswerOption(oAnswer.getAnswer_Value());
			if (aAnswerOption == null) {
				YFCException ex = new YFCException("YCP73_00007");
				ex.setAttribute("AnswerValue",oAnswer.getAnswer_Value());
				ex.setAttribute("QuestionID",oQuestion.getQuestion_ID());
				ex.setAttribute("QuestionKey",oQuestion.getQuestion_Key());
				ex.setAttribute("DataType",oQuestion.getData_Type());
				ex.setAttribute("DisplayControlType",oQuestion.getData_Type());
				throw ex;
			}
		}
	}
	/**
	 * Records the question and then walks up getQuestionGroup while the parent is a group.
	 * Example: an answer to Q3 in group G2, which sits in group G1, records Q3, G2 and G1. The
	 * walk stops at a null parent or a parent that is not a group. Group ancestors thus count as
	 * answered even though they cannot hold answers.
	 */
	private static void addQuestionToFoundQuestionMap(Map mQuestions, YFS_Question oQuestion) {
		mQuestions.put(oQuestion.getQuestion_Key(),oQuestion);
		YFS_Question parent = oQuestion.getQuestionGroup();
		if(parent!=null && YFCCommon.equals("Y",parent.getIs_Group())){
			addQuestionToFoundQuestionMap(mQuestions,parent);
		}
	}

	/**
	 * Every recorded question's parent question must also be recorded, and its parent answer
	 * option must have been chosen by some answer in the set. Example: Q5 whose parent option is
	 * O7 passes only if an answer selected O7. The first failure found throws. Iteration follows
	 * HashMap order, so which failure gets reported is not fixed.
	 */
	private static void validateQuestionParents(Map mQuestions,Map mAnswerOptions) {
		for(Iterator itr=mQuestions.keySet().iterator();itr.hasNext();){
			YFS_Question oQuestion = (YFS_Question)mQuestions.get((String)itr.next());
			if (!YFCCommon.isVoid(oQuestion.getParent_Question_Key())) {
				YFS_Question oParentQuestion = (YFS_Question)mQuestions.get(oQuestion.getParent_Question_Key());
				if (oParentQuestion == null) {
					YFCException ex = new YFCException("YCP73_00008");
					ex.setAttribute("QuestionID",oQuestion.getQuestion_ID());
					ex.setAttribute("QuestionKey",oQuestion.getQuestion_Key());
					ex.setAttribute("ParentQuestionKey",oQuestion.getParent_Question_Key());
					throw ex;
				}
			}
			if (!YFCCommon.isVoid(oQuestion.getParent_Answer_Option_Key())) {
			    YFS_Answer_Option oParentAnswerOption = (YFS_Answer_Option)mAnswerOptions.get(oQuestion.getParent_Answer_Option_Key());
				if (oParentAnswerOption == null) {
					YFCException ex = new YFCException("YCP73_00009");
					ex.setAttribute("QuestionID",oQuestion.getQuestion_ID());
					ex.setAttribute("QuestionKey",oQuestion.getQuestion_Key());
					ex.setAttribute("ParentAnswerOptionKey",oQuestion.getParent_Answer_Option_Key());
					throw ex;
				}
			}
		}
	}


    /**
     * The set's organization code and question type, with a null type sent as an empty string,
     * form the input for YCPQuestionTypeBase. The set's DB context is cast to YFSContext.
     */
    private static YCPQuestionTypeBase getQuestionType(YFSAnswerSet oAnswerSet) {
        YFCDataBuf oBuf = new YFCDataBuf();
        oBuf.put("CallingOrganizationCode",oAnswerSet.getOrganization_Code());
        oBuf.put("QuestionType",oAnswerSet.getQuestion_Type()==null?"":oAnswerSet.getQuestion_Type());
        return new YCPQuestionTypeBase((YFSContext)oAnswerSet.getDBContext(),oBuf);
    }

    /**
     * The per-set element name is the list name without its last character, so "AnswerSets" gives
     * "AnswerSet". The list name must therefore be non-empty. Nothing is appended unless the
     * template has the list element. If the template lacks the per-set child, an empty list
     * element is still appended.
     */
    public static void appendAnswerSetsToXML(List colAnswerSets, YFCElement appendNode, YFCElement template, String sAnswerSetListElementName) {
		String sAnswerSetElementName = sAnswerSetListElementName.substring(0,sAnswerSetListElementName.length()-1);
	    //add the answer set list element
	    YFCElement templateShipToAnswerSets = template.getChildElement(sAnswerSetListElementName);
	    if(templateShipToAnswerSets!=null){
	        YFCElement eShipToAnswerSets = appendNode.getOwnerDocument().createElement(sAnswerSetListElementName);
	        // The count is the size of the whole input list, and it is written only when the
	        // template asks for it.
	        if(templateShipToAnswerSets.hasAttribute("TotalNumberOfRecords")){
	            eShipToAnswerSets.setIntAttribute("TotalNumberOfRecords",colAnswerSets.size());
	        }
	        YFCElement templateShipToAnswerSet=templateShipToAnswerSets.getChildElement(sAnswerSetElementName);
	        if(templateShipToAnswerSet!=null){
	            for(Iterator itr = colAnswerSets.iterator();itr.hasNext();){
	                YFSAnswerSet aSet = (YFSAnswerSet)itr.next();
	                YFCElement element = aSet.getXML(appendNode.getOwnerDocument(),templateShipToAnswerSet);
	                eShipToAnswerSets.appendChild(element);
	            }
	        }
	        appendNode.appendChild(eShipToAnswerSets);
	    }        
    }

	/**
	 * Only ADDRESS sets with at least one service type have an impact; every other case returns 0.
	 * The set is loaded into an address question type built with the given organization code, not
	 * the set's own code, and that type computes the impact.
	 */
	public static double getAnswerSetCapacityImpact(YFSContext oEnv, String sOrgCode, YFSAnswerSet oAnswerSet, List colServiceTypes) {
	    if(YFCCommon.equals(oAnswerSet.getQuestion_Type(),"ADDRESS") && colServiceTypes!=null && colServiceTypes.size()!=0){
		    Map oMap = new HashMap();
		    oMap.put("QuestionType",oAnswerSet.getQuestion_Type());
		    oMap.put("CallingOrganizationCode",sOrgCode);
		    YCPQuestionTypeAddress impl = new YCPQuestionTypeAddress(oEnv,oMap);
	        impl.loadAnswerSet(oEnv,oAnswerSet);
	        return impl.getAnswerCapacityImpact(colServiceTypes);
	    }
	    return 0D;
	}

	/**
	 * Copies the table references and question type onto a new transaction set with a fresh key.
	 * Each answer is then copied and linked to the new set by both key and object. The source
	 * set's own key is not carried over, and no insert call is made here.
	 */
	public static YFS_Answer_Set_Tran createTranCopyOfAnswerSet(YFSContext oEnv, YFSAnswerSet fromAnswerSet) {
	    cat.debug("createCopyOfAnswerSetMaster key: "+((YFSAnswerSet)fromAnswerSet).getAnswer_Set_Key());
	    YFS_Answer_Set_Tran answerSetCopy = YFS_Answer_Set_Tran.newInstance(oEnv);
	    answerSetCopy.setPrimary_Table_Name(fromAnswerSet.getPrimary_Table_Name());
        answerSetCopy.setPrimary_Table_Ref_Key(fromAnswerSet.getPrimary_Table_Ref_Key());
        answerSetCopy.setSecondary_Table_Name(fromAnswerSet.getSecondary_Table_Name());
        answerSetCopy.setSecondary_Table_Ref_Key(fromAnswerSet.getSecondary_Table_Ref_Key());
        answerSetCopy.setQuestion_Type(fromAnswerSet.getQuestion_Type());
        answerSetCopy.setAnswer_Set_Tran_Key(YFS_Answer_Set_TranDBHome.getInstance().getUniqueKey(oEnv,"createCopyOfAnswerSetMaster"));
        for(Iterator itr = fromAnswerSet.getAnswerList().iterator();itr.hasNext();){
            YFS_Answer_Tran answerCopy = createTranCopyOfAnswer(oEnv,(YFSAnswer)itr.next());
            answerCopy.setAnswer_Set_Tran_Key(answerSetCopy.getAnswer_Set_Tran_Key());
            answerCopy.setAnswerSet(answerSetCopy);
            answerSetCopy.addAnswer(answerCopy);
        }
        return answerSetCopy;
	}
		
	/**
	 * Only the question ID and value are copied, under a fresh transaction key. Linking the copy
	 * to a set is left to the caller, as createTranCopyOfAnswerSet does.
	 */
	public static YFS_Answer_Tran createTranCopyOfAnswer(YFSContext oEnv, YFSAnswer fromAnswer) {
	    YFS_Answer_Tran answerCopy = YFS_Answer_Tran.newInstance(oEnv);
		answerCopy.setQuestion_ID(fromAnswer.getQuestion_ID());
		answerCopy.setAnswer_Value(fromAnswer.getAnswer_Value());
		answerCopy.setAnswer_Tran_Key(YFS_Answer_TranDBHome.getInstance().getUniqueKey(oEnv,"cloneAnswer"));
		return answerCopy;
	}

	/**
	 * Same copy into a master answer. No set key is assigned here, so the caller must link the
	 * copy.
	 */
	public static YFS_Answer_Master createMasterCopyOfAnswer(YFSContext oEnv, YFSAnswer fromAnswer) {
	    YFS_Answer_Master answerCopy = YFS_Answer_Master.newInstance(oEnv);
		answerCopy.setQuestion_ID(fromAnswer.getQuestion_ID());
		answerCopy.setAnswer_Value(fromAnswer.getAnswer_Value());
		answerCopy.setAnswer_Master_Key(YFS_Answer_MasterDBHome.getInstance().getUniqueKey(oEnv,"cloneAnswer"));
		return answerCopy;
	}

	/**
	 * A null set counts as unchanged. Set-level flags are checked first, then the deleted list,
	 * then each answer, and the first hit returns true.
	 */
	public static boolean hasAnswerSetChanged(YFSAnswerSet oAnswerSet) {
        if(oAnswerSet==null)
            return false;
        if(oAnswerSet.isNewRecord()||oAnswerSet.hasChanged())
            return true;
        if(YFCCommon.equals("REMOVE",oAnswerSet.getAction()))
            return true;
        if(oAnswerSet.getDeletedAnswerList()!=null && oAnswerSet.getDeletedAnswerList().size()>0)
            return true;//because of previously unset answers moved to deleted answer list
        for(Iterator itr = oAnswerSet.getAnswerList().iterator();itr.hasNext();){
            YFSAnswer aAnswer = (YFSAnswer)itr.next();
            if(aAnswer.isNewRecord()||aAnswer.hasChanged()||YFCCommon.equals("REMOVE",aAnswer.getAction()))
                return true;
        }
        return false;
	}

	/**
	 * Sets on the deleted list are removed along with their children and taken off the list, so a
	 * repeat call does not delete them again. Each remaining set is handled before its answers,
	 * which lets updateAnswers copy the set's key onto new answers.
	 */
	public static void updateAnswerSets(
			YFSContext oEnv,
			boolean bResetObject,
			List colAnswerSets,
			List colDeletedAnswerSets,
			String sPrimaryTableName,
			String sPrimaryTableRefKey) {
			
			// clean up deleted answer sets
			if (colDeletedAnswerSets != null) {
				for (Iterator itr = colDeletedAnswerSets.iterator();itr.hasNext();) {
	                YFSAnswerSet cobj = (YFSAnswerSet) itr.next();
		            cobj.deleteRecursive();
			    	itr.remove();
			    }
		    }

			// update answer sets as applicable
			if (colAnswerSets != null) {
			    for(Iterator i=colAnswerSets.iterator();i.hasNext();) {
	    		    YFSAnswerSet cobj = (YFSAnswerSet)i.next();
			    	// When bResetObject is true, each set is reset before its action is read.
			    	if(bResetObject)
				    	cobj.reset();
                	// A REMOVE set that has a row is deleted with its children; a new one is only
                	// dropped. Either way it leaves colAnswerSets, so the caller's list no longer
                	// holds it.
                	if (YFCUtils.equals(cobj.getAction(), "REMOVE")) {
	    	            if(!cobj.isNewRecord())
	    	                cobj.deleteRecursive();
			    	    i.remove();
				        continue;
				    }
				    if(cobj.isNewRecord()) {
	                    // New sets always take the primary table name and key passed in, replacing
	                    // any values already on them.
	                    cobj.setPrimary_Table_Name(sPrimaryTableName);
	                    cobj.setPrimary_Table_Ref_Key(sPrimaryTableRefKey);
		    			cobj.insert();
	    			}
			    	else if (cobj.hasChanged()) {
				    	cobj.update();
				    }
				    updateAnswers(oEnv,cobj,bResetObject);

		    	}
			}

	}
	/**
	 * Answers on the deleted list, including blanks moved there by validateAnswers, are deleted
	 * first and the list is emptied. The answer list is handled only if it is already loaded.
	 * REMOVE, new and changed answers follow the same pattern as sets, and new answers take the
	 * parent set's key before insert.
	 */
	private static void updateAnswers(YFSContext oEnv, YFSAnswerSet oAnswerSet, boolean bResetObject) {
        if(oAnswerSet.getDeletedAnswerList()!=null){
            for (Iterator itr = oAnswerSet.getDeletedAnswerList().iterator();itr.hasNext();){
                YFSAnswer cobj = (YFSAnswer) itr.next();
	            cobj.delete();
		    	itr.remove();
	        }
        }
        if(oAnswerSet.isAnswerListLoaded()){
		    for(Iterator i=oAnswerSet.getAnswerList().iterator();i.hasNext();) {
			    YFSAnswer cobj = (YFSAnswer)i.next();
			    if(bResetObject)
			    	cobj.reset();
                if (YFCUtils.equals(cobj.getAction(),"REMOVE")) {
                	if(!cobj.isNewRecord())
                	    cobj.delete();
				     i.remove();
				    continue;
				}
				if(cobj.isNewRecord()){
					cobj.setAnswer_Set_Key(oAnswerSet.getAnswer_Set_Key());
					cobj.insert();
				}else if(cobj.hasChanged())
					cobj.update();
			}
	    }		
    }

    /**
     * Uses the non-integer check, the same one applied to decimal questions. A value that fails it
     * becomes 0, so callers cannot tell a stored "0" from an unusable value.
     */
    public static double getAnswerValueAsNumber(YFSAnswer oAnswer) {
        if(YCPQuestionUtil.isNumber(oAnswer.getAnswer_Value(),false,false))
            return Double.parseDouble(oAnswer.getAnswer_Value());
        return 0D;
    }

    /**
     * Returns the first set that matches all five fields, searching col1 before col2, so col1 wins
     * when both hold a match. Either list may be null. Returns null when neither list has a match.
     */
    public static YFSAnswerSet findAnswerSet(List col1, List col2, String sQuestionType, String sPrimaryTable, String sPrimaryTableKey, String sSecondaryTable, String sSecondaryTableKey) {
        if(col1!=null){
            for(Iterator itr = col1.iterator();itr.hasNext();){
                YFSAnswerSet oAnswerSet = (YFSAnswerSet)itr.next();
                if(YFCCommon.equals(sQuestionType , oAnswerSet.getQuestion_Type())
                		&& YFCCommon.equals(sPrimaryTable , oAnswerSet.getPrimary_Table_Name())
                		&& YFCCommon.equals(sPrimaryTableKey , oAnswerSet.getPrimary_Table_Ref_Key())
                		&& YFCCommon.equals(sSecondaryTable , oAnswerSet.getSecondary_Table_Name())
                		&& YFCCommon.equals(sSecondaryTableKey , oAnswerSet.getSecondary_Table_Ref_Key()))
                return oAnswerSet;
            }
        }
        if(col2!=null){
            for(Iterator itr = col2.iterator();itr.hasNext();){
                YFSAnswerSet oAnswerSet = (YFSAnswerSet)itr.next();
                if(YFCCommon.equals(sQuestionType , oAnswerSet.getQuestion_Type())
                		&& YFCCommon.equals(sPrimaryTable , oAnswerSet.getPrimary_Table_Name())
                		&& YFCCommon.equals(sPrimaryTableKey , oAnswerSet.getPrimary_Table_Ref_Key())
                		&& YFCCommon.equals(sSecondaryTable , oAnswerSet.getSecondary_Table_Name())
                		&& YFCCommon.equals(sSecondaryTableKey , oAnswerSet.getSecondary_Table_Ref_Key()))
                return oAnswerSet;
            }
        }
        return null;
    }
}
