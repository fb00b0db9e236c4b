/*
 * Builds one QuestionList document for an organization by calling the local
 * getQuestionHierarchyWithAnswerSet API once per question type and merging the returned questions
 * into it. getQuestionListForOrg picks the organization and the types, while callAPI makes each
 * call and appends the results to the shared result document in call order.
 */
package com.pelmevel.ycp.ui.backend;

import com.pelmevel.interop.japi.YIFApi;
import com.pelmevel.interop.japi.YIFClientFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.Iterator;

import org.w3c.dom.Document;

/**
 * The Class YCPQuestionAPI.
 */
public class YCPQuestionAPI extends YCPGenericMasterData {

	public YFCDocument getQuestionListForOrg(YFSContext oEnv, YFCDocument inDoc, YFCElement listTemplate) throws YFCException{

		YFCDocument questionListDoc= YFCDocument.createDocument("QuestionList");
		// CallingOrganizationCode takes precedence, and OrganizationCode is read only when the
		// calling code is void.
		String orgCode = inDoc.getDocumentElement().getAttribute("CallingOrganizationCode");
		if(YFCCommon.isVoid(orgCode))
			orgCode =  inDoc.getDocumentElement().getAttribute("OrganizationCode");
		
		// Address questions are appended before permit questions, so that is their order in the
		// result.
		callAPI(oEnv, "ADDRESS", orgCode, questionListDoc);
		callAPI(oEnv, "PERMIT", orgCode, questionListDoc);	
		
		return questionListDoc;		
	}
	
	private void callAPI(YFSContext oEnv, String questionType, String orgCode, YFCDocument mergedDoc) throws YFCException{
		YFCDocument inputDoc = YFCDocument.createDocument("Question");
		
		inputDoc.getDocumentElement().setAttribute("QuestionType", questionType);
		inputDoc.getDocumentElement().setAttribute("CallingOrganizationCode", orgCode);
		
		YFCDocument apiOutput = null;
		// Any failure from the factory or the call is rethrown wrapped in YFCException, so nothing
		// reaches the merge.
		try {
			YIFApi api = YIFClientFactory.getInstance().getLocalApi();
			Document outDoc =api.invoke(oEnv.getEnvironment(), "getQuestionHierarchyWithAnswerSet", inputDoc.getDocument());
			apiOutput= YFCDocument.getDocumentFor(outDoc);
		} catch (Exception ex) {
			throw new YFCException(ex);
		} 
		
		YFCElement apiRoot =apiOutput.getDocumentElement();
		// Each child of the output's QuestionList element is imported under the merged root,
		// leaving the QuestionList wrapper itself out.
		YFCElement questionList = apiRoot.getChildElement("QuestionList");
		Iterator questionIterator = questionList.getChildren();
		while(questionIterator.hasNext()){
			mergedDoc.getDocumentElement().importNode((YFCElement)questionIterator.next());
		}

		
	}
	
}
