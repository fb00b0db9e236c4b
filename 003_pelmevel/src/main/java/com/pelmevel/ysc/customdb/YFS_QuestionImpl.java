/*
 * Models a questionnaire question whose data type and display control decide which answer options
 * it keeps. When the question is read from XML, readXML validates it and builds or reshapes its
 * answer options: number and plain-text questions hold one option with no value, and boolean
 * questions hold Y and N options. getXMLHierarchy does the reverse and writes the question as XML
 * following a template, recursing into sub-questions and answer options down to a depth limit.
 * Instances share the static prevented-field map, and getMyXML reads the answer stored by
 * setAnswer.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbclasses.YFS_QuestionDBHome;
import com.pelmevel.shared.dbi.YFS_Answer_Option;
import com.pelmevel.shared.dbi.YFS_Question;
import com.pelmevel.shared.ycp.YCPConstants;
import com.pelmevel.shared.ycp.YCPErrorCodes;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YCPLiterals;
import com.pelmevel.shared.ycp.YFSAnswer;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.question.YCPQuestionUtil;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFS_QuestionImpl extends YFS_Question
    implements YCPLiterals, YCPConstants, YCPErrorCodes {
        
  public boolean isDisplayControlTypeCheckBox(){
    return YFCCommon.equals(getDisplay_Control_Type(),"CHECKBOX");
  }
  
  public boolean isDisplayControlTypeRadioButton(){
    return YFCCommon.equals(getDisplay_Control_Type(),"RADIO_BUTTON");
  }

  public boolean isDisplayControlTypeDropdown(){
    return YFCCommon.equals(getDisplay_Control_Type(),"DROPDOWN");
  }

  /**
   * Plain text needs both the TEXT data type and a TEXT_AREA or TEXT_BOX control, so a TEXT
   * question shown as a dropdown is not plain text and getAnswerOption matches its options by
   * value.
   */
  public boolean isExpectedAnswerPlainText(){
    if (!YFCCommon.equals(getData_Type(),"TEXT")){
      return false;
    }
    return (YFCCommon.equals(getDisplay_Control_Type(),"TEXT_AREA") || 
            YFCCommon.equals(getDisplay_Control_Type(),"TEXT_BOX")  ); 
  }

  public boolean isExpectedAnswerBoolean(){
    return YFCCommon.equals(getData_Type(),"BOOLEAN");
  }

  public boolean isExpectedAnswerDecimal(){
    return YFCCommon.equals(getData_Type(),"DECIMAL");
  }

  public boolean isExpectedAnswerInteger(){
    return YFCCommon.equals(getData_Type(),"INTEGER");
  }
  
  /**
   * Used together with isExpectedAnswerPlainText to pick out questions that keep a single option
   * with no value instead of one option per choice.
   */
  public boolean isExpectedAnswerAnyNumberType(){
    return (isExpectedAnswerDecimal() || isExpectedAnswerInteger());
  }
  
  /**
   * Shared by every instance, filled once by the static block below and only read after that.
   */
  static Map preventedFieldsMap = new HashMap();
  
  /**
   * True only for names mapped to "Y", so any name not in the map, null included, returns false.
   */
  public boolean isPreventedField(String sXMLAttrName){
    String val = (String) preventedFieldsMap.get(sXMLAttrName);
    return YFCCommon.equals(val,"Y");
  }
  
  static{
    preventedFieldsMap.put("OrganizationCode","Y");
    preventedFieldsMap.put("QuestionType","Y");
    preventedFieldsMap.put("QuestionID","Y");
  }
  
  /**
   * If the request is to get Question and corresponding Answer,
   * the YFSAnswer is set on the question and then used to populate
   * the answer value in the Question output. 
   */
  private YFSAnswer _anAnswerFromAnAnswerSet = null;
  
  /**
   * Held only on this object, and getMyXML reads it when the template asks for AnswerValue.
   */
  public void setAnswer(YFSAnswer oAnswer){
    _anAnswerFromAnAnswerSet = oAnswer;
  }

  public YFSAnswer getAnswer(){
    return _anAnswerFromAnAnswerSet;
  }


  /**
   * Number and plain-text questions return the first option whatever the value, since they carry
   * one default option, so the list must not be empty. Choice questions return the option whose
   * value equals sAnswerValue, so "N" on a boolean question finds the option created with "N". A
   * value with no matching option gives null.
   */
  public YFS_Answer_Option getAnswerOption(String sAnswerValue){
    List col = getAnswerOptionList();
    if ((isExpectedAnswerAnyNumberType()) || ( isExpectedAnswerPlainText() )) {
      return (YFS_Answer_Option) col.get(0);
    }else{
      int n = col.size();
      for (int i=0;i<n ;i++ ){
        YFS_Answer_Option aAnswerOption = (YFS_Answer_Option) col.get(i);
        if (YFCCommon.equals(sAnswerValue,aAnswerOption.getAnswer_Option_Value())){
          return aAnswerOption;
        }
      }
    }
    return null;
  }
  
  /**
   * The object returned by the base read is passed to validation, which uses it as the earlier
   * state when the data type or control type changes. Validation can throw YFCException and so
   * stop the read.
   */
  public YFS_Question readXML(YFCElement element){
    YFS_Question old  = super.readXML(element);
    validateQuestionEntity(old);    
    return old;
}

  private void validateQuestionEntity(YFS_Question old){
    // Existing records with no changes skip every check, while new records always run all the
    // checks below.
    if ((!isNewRecord()) &&  (!hasChanged())){
      return;
    }

    // Prevented fields are checked first, so changing, for example, QuestionID on an existing
    // question fails with YFS10415 before any answer options are touched.
    if (!isNewRecord()){
      //Not allowed to update certain attributes through framework.
      validateChangedAttributes();
    }

    if ((isNewRecord()) || hasAttributeChanged("","OrganizationCode")){
      validateOrganizationCode();
    }
    
    if ( (!isNewRecord()) && hasAttributeChanged("","SequenceNo") ){
    }
    
    // Only a blank QuestionID is filled in, and a supplied ID is kept as it is.
    if ( (isNewRecord()) || hasAttributeChanged("","QuestionID")){
      validateQuestionID();
    }
    
    // The order matters: for existing records, options that no longer fit are moved to the deleted
    // list first, and only then are defaults created against the trimmed list. For example,
    // switching a dropdown to BOOLEAN ends with Y and N options, reused or new.
    if ((isNewRecord()) || (hasAttributeChanged("","DataType")) || (hasAttributeChanged("","DisplayControlType"))){
      if (!isNewRecord()){
        updateAnswerOptionListForAnswerAndDataTypeChange(old);
      }
      createDefaultAnswerOptionRecords();
    }

  }
  
  /**
   * If any of the prevented attributes has been changed, it is an error
   */
  
  private void validateChangedAttributes(){
    // Each changed name is checked in turn, and the first prevented one throws with its name set
    // on the exception.
    String[] changedAttrs = getChangedAttributes();
    int n = changedAttrs.length;
    for (int i=0; i<n ;i++ ){
      String name = changedAttrs[i];
      if (isPreventedField(name)){
        YFCException ex = new YFCException("YFS10415");
        ex.setAttribute("Name",name);
        throw(ex);
      }
    }
  }
  
  /**
   * Throws YFS10395 when the code is void, and otherwise looks the organization up through the
   * context cache, discarding the result.
   */
  private void validateOrganizationCode(){
    //Ensure that the organization code is set and the organization exists. 
    YFSContext oEnv = (YFSContext) getDBContext();
    if (YFCCommon.isVoid(getOrganization_Code())){
      YFCException ex = new YFCException("YFS10395");
      ex.setAttribute("OrganizationCode",getOrganization_Code());
      throw(ex);
    }
    YCPFactory.getCache(oEnv).getOrganization(oEnv,getOrganization_Code());
  }
  
  private void validateParents(){
    if (!YFCCommon.isVoid(getParent_Answer_Option_Key()) && 
      !YFCCommon.isVoid(getParent_Question_Key())){
      }
          
    if ((isNewRecord()) || hasAttributeChanged("","ParentAnswerOptionKey")){
            validateParentAnswerOption();
    }
    if ((isNewRecord()) || hasAttributeChanged("","ParentQuestionKey")){
            validateParentQuestion();
    }
  }
  
  
  private void validateParentAnswerOption(){
    if (YFCCommon.isVoid(getParent_Answer_Option_Key())){
      return;
    }
    YFS_Answer_Option o = getParentAnswerOption();
    if (o == null) {
      YFCException ex = new YFCException("YFS10001");
      ex.setAttribute("ParentAnswerOptionKey",getParent_Answer_Option_Key());
      ex.setAttribute("OrganizationCode",getOrganization_Code());
      ex.setAttribute("QuestionType",getQuestion_Type());
      throw(ex);
    }
  }

  private void validateParentQuestion(){
    if (YFCCommon.isVoid(getParent_Question_Key())){
      return;
    }
    YFS_Question o = getQuestionGroup();
    if (o == null) {
      YFCException ex = new YFCException("YFS10001");
      ex.setAttribute("QuestionKey",getParent_Question_Key());
      ex.setAttribute("OrganizationCode",getOrganization_Code());
      ex.setAttribute("QuestionType",getQuestion_Type());
      throw(ex);
    }
  }
  
  
  private List getQuestionsOnSameHierarchyLevelFromDB() {
    List ret = new ArrayList();
    PLTQueryBuilder  oPLT = new PLTQueryBuilder();
    oPLT.appendWHERE().appendString("YFS_QUESTION.ORGANIZATION_CODE","=",YFCEntityDBHome.fixDBString(getOrganization_Code()));
    oPLT.appendAND().appendString("YFS_QUESTION.QUESTION_TYPE","=",YFCEntityDBHome.fixDBString(getQuestion_Type()));
    oPLT.appendAND().appendString("YFS_QUESTION.PARENT_ANSWER_OPTION_KEY","=",YFCEntityDBHome.fixDBString(getParent_Answer_Option_Key()));
    oPLT.appendAND().appendString("YFS_QUESTION.PARENT_QUESTION_KEY","=",YFCEntityDBHome.fixDBString(getParent_Question_Key()));;
    ret = YFS_QuestionDBHome.getInstance().listWithWhere(getDBContext(),oPLT,1000);
    if (ret == null){
      ret = new ArrayList();
    }
    return ret;
  }

  /**
   * The next ID is generated from this question by YCPQuestionUtil, after organization validation
   * has run.
   */
  private void validateQuestionID(){
    if (YFCCommon.isVoid(getQuestion_ID())){
      setQuestion_ID(YCPQuestionUtil.getNextQuestionIDForQuestionType(this));
    }
  }
  
  
  /**
   * If there is a change in answer type, existing answer options that 
   * no longer fit the question are moved to the deleted answer option list.
   */
  private void updateAnswerOptionListForAnswerAndDataTypeChange(YFS_Question old){
    // The branches depend on the earlier answer kind: number and text questions held one option
    // with no value, while choice questions held one option per value.
    if ((old.isExpectedAnswerAnyNumberType()) ||(old.isExpectedAnswerPlainText())){
      if ((!isExpectedAnswerAnyNumberType())&&(!old.isExpectedAnswerPlainText())){
        setDeletedAnswerOptionList(getAnswerOptionList());
        setAnswerOptionList(new ArrayList());
      }
    }else{
      // A checkbox that becomes text or number moves all its options to the deleted list and
      // starts an empty live list, and createDefaultAnswerOptionRecords then adds the single blank
      // option.
      if (old.isDisplayControlTypeCheckBox()){
        if ((isExpectedAnswerPlainText()) || (isExpectedAnswerAnyNumberType())){
          setDeletedAnswerOptionList(getAnswerOptionList());
          setAnswerOptionList(new ArrayList());
        }
      }else if ((old.isDisplayControlTypeRadioButton()) || (old.isDisplayControlTypeDropdown())){
        if ((isExpectedAnswerPlainText()) || (isExpectedAnswerAnyNumberType())){
          //Delete all
          setDeletedAnswerOptionList(getAnswerOptionList());
          setAnswerOptionList(new ArrayList());
        }else{
          // A radio button or dropdown that becomes a checkbox deletes all its options, then looks
          // for Y and N among the deleted ones so that existing records are reused rather than
          // created again.
          if (isDisplayControlTypeCheckBox()){
            //Create Y and N records
            //and delete existing
            setDeletedAnswerOptionList(getAnswerOptionList());
            setAnswerOptionList(new ArrayList());
            // A missing option is created and already added to the live list by
            // createOrFindAnswerOptionRecord. Only a reused one has to be taken out of the deleted
            // list and added back, so it is not both deleted and live.
            YFS_Answer_Option oAnswerOption = createOrFindAnswerOptionRecord("Y", getDeletedAnswerOptionList());
            if (!oAnswerOption.isNewRecord()){
              Iterator itr = getDeletedAnswerOptionList().iterator();
              while(itr.hasNext()){
                YFS_Answer_Option nextAnswerOption = (YFS_Answer_Option) itr.next();
                if (oAnswerOption.equals(nextAnswerOption)){
                  itr.remove();
                }
              }
              // Y takes sequence 0 and N takes 1, the same order that
              // createDefaultAnswerOptionRecords uses.
              oAnswerOption.setSequence_No(0);
              addAnswerOption(oAnswerOption);
            }            
            
            
            oAnswerOption = createOrFindAnswerOptionRecord("N",getDeletedAnswerOptionList());
            if (!oAnswerOption.isNewRecord()){
              Iterator itr = getDeletedAnswerOptionList().iterator();
              while(itr.hasNext()){
                YFS_Answer_Option nextAnswerOption = (YFS_Answer_Option) itr.next();
                if (oAnswerOption.equals(nextAnswerOption)){
                  itr.remove();
                }
              }            
              oAnswerOption.setSequence_No(1);
              addAnswerOption(oAnswerOption);
            }
          }
        }
      }
    }
  }
  
  /**
   * Number and text questions get one option with no value, and boolean questions get Y at
   * sequence 0 and N at 1, reusing options that already carry those values. Other data types get
   * no default options here.
   */
  private void createDefaultAnswerOptionRecords(){
    if ((isExpectedAnswerAnyNumberType()) ||(isExpectedAnswerPlainText())){
      createOrFindAnswerOptionRecord("", getAnswerOptionList());
    }else if (isExpectedAnswerBoolean()){
      YFS_Answer_Option oAnswerOption = null;
      oAnswerOption = createOrFindAnswerOptionRecord("Y", getAnswerOptionList());
      oAnswerOption.setSequence_No(0);
      oAnswerOption = createOrFindAnswerOptionRecord("N",getAnswerOptionList());
      oAnswerOption.setSequence_No(1);
    }
  }
  
  /**
   * Searches the given list by value. On a miss it creates an option carrying this question's
   * type, organization and key, and appends it to this question's live list even when the list
   * searched was another one, such as the deleted list.
   */
  private YFS_Answer_Option createOrFindAnswerOptionRecord(String sAnswerValue, List colAnswerOptions){
    Iterator itr = colAnswerOptions.iterator();
    while(itr.hasNext()){
      YFS_Answer_Option aAnswerOption = (YFS_Answer_Option) itr.next();
      if (YFCCommon.equals(sAnswerValue,aAnswerOption.getAnswer_Option_Value())){
        return aAnswerOption;
      }
    }
    YFS_Answer_Option oAnswer = YFS_Answer_Option.newInstance(getDBContext());
    // A void value is left unset instead of being stored.
    if (!YFCCommon.isVoid(sAnswerValue) ){
      oAnswer.setAnswer_Option_Value(sAnswerValue);
    }
    oAnswer.setQuestion_Type(getQuestion_Type());
    oAnswer.setOrganization_Code(getOrganization_Code());
    oAnswer.setQuestion_Key(getQuestion_Key());
    oAnswer.setQuestion(this);
    addAnswerOption(oAnswer);
    return oAnswer;
  }
  
  /**
   * AnswerValue is written only when the template asks for it, and an empty string is written when
   * no answer was set.
   */
  protected void getMyXML(YFCElement retVal, YFCElement template){
    super.getMyXML(retVal,template);
    if ( (template != null) && (template.hasAttribute("AnswerValue"))){
      String sAnswerValue = "";
      if (getAnswer() != null){
        sAnswerValue = getAnswer().getAnswer_Value();
      }
      retVal.setAttribute("AnswerValue",sAnswerValue);
    }
  }



  /**
   * The root name follows the template's node name, or is "Question" when there is no template.
   */
  public YFCElement getXMLHierarchy(YFCDocument oDoc, YFCElement eTemplate){
    return getXMLHierarchy(oDoc,eTemplate,(eTemplate==null)?"Question":eTemplate.getNodeName());
  }

  public YFCElement getXMLHierarchy(YFCDocument oDoc, YFCElement eTemplate, String sRootElementName){
    // A depth of -1 counts down as -2, -3 and so on and never reaches 0, so nesting stops only
    // where the template or the data ends.
    return getXMLHierarchy(oDoc,eTemplate,sRootElementName,-1);
  }

  public YFCElement getXMLHierarchy(YFCDocument oDoc, YFCElement eTemplate, String sRootElementName, int iDepth){
    //Of this call, you expect an Element <sRootElementName/> based on the passed in template.
    YFCElement retVal  = oDoc.createElement(sRootElementName);
    this.getMyXML(retVal,eTemplate);

    // With no template, only the question's own attributes are written.
    if (eTemplate == null){
       return retVal;
    }
      
    YFCElement eTemplateQuestionList = eTemplate.getChildElement("QuestionList");
    // Sub-questions are written only while the depth is not zero, each with the full template and
    // the depth minus one. Starting at 2 gives children at 1 and grandchildren at 0, whose own
    // sub-questions are left out.
    if ((iDepth != 0) && (eTemplateQuestionList != null)){
        List colSubQuestions = getSubQuestionList();
        YFCElement eSubQuestions = YCPQuestionUtil.getOutputListElementFromTemplate(eTemplateQuestionList,colSubQuestions,oDoc);
        // Without a Question element in the template, the list element is written with no entries.
        if (eTemplateQuestionList.getChildElement("Question")!= null){
          // there could be multiple levels of sub questions
          int n = colSubQuestions.size();
          for (int i=0;i<n;i++){
            eSubQuestions.appendChild(((YFS_Question) colSubQuestions.get(i)).getXMLHierarchy(oDoc,eTemplate,"Question",iDepth-1));
          }
        }
        retVal.appendChild(eSubQuestions);
    }
    
    YFCElement eTemplateAnswerOptionList = eTemplate.getChildElement("AnswerOptionList");
    if (eTemplateAnswerOptionList != null){
        List colAnswerOptions = getAnswerOptionList();
        YFCElement eAnswerOptionList = YCPQuestionUtil.getOutputListElementFromTemplate(eTemplateAnswerOptionList,colAnswerOptions,oDoc);
        YFCElement eTemplateAnswerOption = eTemplateAnswerOptionList.getChildElement("AnswerOption");
        if (eTemplateAnswerOption != null){
          //Through template, there is a possibility of returning infinite levels.
          //Iterate down only 1 level at a time.
          YFCElement eTemplateFollowupQuestionList = eTemplateAnswerOption.getChildElement("QuestionList");
          // When the depth allows, the template's follow-up QuestionList is rewritten so that it
          // holds a copy of the whole question template. Each level then carries the template one
          // step further without it being written out for every depth. This changes the caller's
          // template element in place.
          if (iDepth != 0){
            if ((eTemplateFollowupQuestionList != null) && (eTemplateFollowupQuestionList.getChildElement("Question")!= null)){
              // The Question children are removed first, so the copy taken below carries an empty
              // follow-up QuestionList.
              Iterator itr = eTemplateFollowupQuestionList.getChildren();
              while (itr.hasNext()){
                YFCElement temp = (YFCElement) itr.next();
                if (YFCCommon.equals(temp.getNodeName(),"Question")){
                  eTemplateFollowupQuestionList.removeChild(temp);
                }
              }
              
              
              // The template is copied into a scratch document, and that copy is imported into the
              // follow-up QuestionList.
              YFCDocument temp = YFCDocument.createDocument();
              YFCElement eTemp = temp.createElement("QuestionList");
              eTemp.importNode(eTemplate);
              eTemplateAnswerOption.getChildElement("QuestionList").importNode(eTemp.getFirstChild());
              // The copy's inner follow-up QuestionList lost its Question in the removal above, so
              // an empty Question is added back to keep the path for the next level.
              eTemplateAnswerOption.getChildElement("QuestionList").getChildElement("Question").getChildElement("AnswerOptionList").getChildElement("AnswerOption").getChildElement("QuestionList").appendChild(eTemplateAnswerOption.createChild("Question"));
              
            }
          }
          // Each option is given the rewritten AnswerOption template and the current depth, not
          // the depth minus one.
          int n = colAnswerOptions.size();
          for (int i=0;i<n;i++){
            eAnswerOptionList.appendChild(((YFS_Answer_Option) colAnswerOptions.get(i)).getXMLHierarchy(oDoc,eTemplateAnswerOption,"AnswerOption",iDepth));
          }
        }
        // The option list element is appended even when the template has no AnswerOption, in which
        // case it has no entries.
        retVal.appendChild(eAnswerOptionList);
        
    }
    return retVal;
  }
}
