package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbclasses.YFS_Answer_Capacity_ImpactDBHome;
import com.pelmevel.shared.dbi.YFS_Answer_Option;
import com.pelmevel.shared.dbi.YFS_Question;
import com.pelmevel.shared.ycp.YCPConstants;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YCPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.question.YCPQuestionUtil;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.List;

//Begin-AutodocProtect-JavaBeans
//End-AutodocProtect-JavaBeans
/**
 * The YFS_Answer_Option db class
 */
//Begin-AutodocProtect-IntervalDataClass
//End-AutodocProtect-IntervalDataClass
// Yantra Object - BEGIN
// TEMPLATE-CODEGEN-IGNORE-BEGIN
// TEMPLATE-CODEGEN-IGNORE-END
//Yantra:Object YantraSubClass="true" TableName="YFS_Answer_Option"
public class YFS_Answer_OptionImpl extends YFS_Answer_Option implements YCPLiterals, YCPConstants {
	//Yantra:Object-Interface-Start
	//Yantra:Object-Interface-End

	// Begin Operations/ Methods Section
	//Yantra:Object-Operations-Start
	//Yantra:Objects-Operation Name="readXML" Type="YFS_Answer_Option" Tag="com.pelmevel.yfc.dom.YFCElement oAnswerOptionElem"
	// Begin readXML
	@Override
	public YFS_Answer_Option readXML(YFCElement oAnswerOptionElem) {
		YFS_Answer_Option oAnswerOption = super.readXML(oAnswerOptionElem);
		validateAnswerOptionEntity();
		return oAnswerOption;
	}

	private void validateAnswerOptionEntity() {
		// An existing record with no changes is not validated again.
		if (!isNewRecord() && !hasChanged()) {
			// No change
			return;
		}
		// The organization is checked only for new records or when OrganizationCode changed.
		if (isNewRecord() || hasAttributeChanged("", "OrganizationCode")) {
			validateOrganizationCode();
		}
	}

	private void validateOrganizationCode() {
		// Make sure organization code is given and exists
		YFSContext oEnv = (YFSContext) getDBContext();
		if (YFCCommon.isVoid(getOrganization_Code())) {
			YFCException ex = new YFCException("YFS10395"); // invalid organization code
			ex.setAttribute("OrganizationCode", getOrganization_Code());
			throw ex;
		}
		// The cache lookup is kept for its check that the organization exists; its return value is
		// unused.
		YCPFactory.getCache(oEnv).getOrganization(oEnv, getOrganization_Code());
	}

	// End readXML
	//Yantra:Objects-Operation-End

	//Yantra:Objects-Operation Name="getXMLHierarchy" Type="YFCElement" Tag="YFCDocument oDoc, YFCElement oOutputTemplate"
	// Begin getXMLHierarchy
	public YFCElement getXMLHierarchy(YFCDocument oDoc, YFCElement oOutputTemplate) {
		return getXMLHierarchy(oDoc, oOutputTemplate, "AnswerOption");
	}

	/**
	 * The root element name defaults to "AnswerOption".
	 */
	public YFCElement getXMLHierarchy(YFCDocument oDoc, YFCElement oOutputTemplate, String sRootElementName) {
		// a depth of -1 includes the full follow-up hierarchy
		return getXMLHierarchy(oDoc, oOutputTemplate, sRootElementName, -1);
	}

	@Override
	public YFCElement getXMLHierarchy(YFCDocument oDoc, YFCElement eTemplate, String sRootElementName, int iDepth) {
		YFCElement retVal = oDoc.createElement(sRootElementName);
		getMyXML(retVal, eTemplate);
		YFCElement eAnswerCapacityImpactListTemplate = eTemplate
			.getChildElement(YFS_Answer_Capacity_ImpactDBHome.getInstance().getListXMLName());
		if (eAnswerCapacityImpactListTemplate != null) {
			getAnswerCapacityImpactListXML(retVal, eAnswerCapacityImpactListTemplate);
		}
		YFCElement eTemplateQuestionList = eTemplate.getChildElement("QuestionList");
		// Each follow-up level passes iDepth - 1, so a depth of 0 stops recursion; -1 never
		// reaches 0 and covers the whole tree. For example, depth 2 gives this option, its
		// questions and their options, and no further questions.
		if (iDepth != 0 && eTemplateQuestionList != null) {
			List colFollowupQuestions = getFollowupQuestionList();
			YFCElement eFollowupQuestions = YCPQuestionUtil.getOutputListElementFromTemplate(eTemplateQuestionList, colFollowupQuestions, oDoc);
			YFCElement eTemplateQuestion = eTemplateQuestionList.getChildElement("Question");
			if (eTemplateQuestion != null) {
				// Follow-up questions are expanded only when the QuestionList template has a
				// Question child; otherwise the list element is appended empty of expansions.
				for (int i = 0, n = colFollowupQuestions.size(); i < n; i++) {
					eFollowupQuestions.appendChild(((YFS_Question) colFollowupQuestions.get(i)).getXMLHierarchy(oDoc, eTemplateQuestion, "Question", iDepth - 1));
				}
			}
			retVal.appendChild(eFollowupQuestions);
		}
		return retVal;
	}
	// End getXMLHierarchy
	//Yantra:Objects-Operation-End

	//Yantra:Object-Operations-End
	// End Operations/ Methods Section
}
