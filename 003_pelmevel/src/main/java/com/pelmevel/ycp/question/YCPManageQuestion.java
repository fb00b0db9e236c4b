/*
 * Creates, modifies or deletes a question described by an input XML document and returns the
 * stored question rendered through the manageQuestion API template. getQuestion picks how the
 * question is obtained from the root's Operation attribute and caches the root in _root.
 * handleManageQuestion then acts on the question's DB action and reads _root into it, so
 * getQuestion must run first. A delete returns null in place of a document.
 */
package com.pelmevel.ycp.question;

import com.pelmevel.shared.dbi.YFS_Question;
import com.pelmevel.shared.ycp.YCPConstants;
import com.pelmevel.shared.ycp.YCPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.HashMap;
import java.util.Map;

public class YCPManageQuestion implements YCPLiterals, YCPConstants, YSharedAPILiterals {
	
	/**
	 * Root element of the latest input, set by getQuestion and read by handleManageQuestion.
	 */
	YFCElement _root = null;
	
	public YCPManageQuestion() {
	}
	
	public YFCDocument manageQuestion(YFSContext oEnv, YFCDocument doc) {
		YFS_Question oQuestion = handleManageQuestion(oEnv, doc);
		YFCDocument oDoc = null;
		if (!YFCCommon.equals(oQuestion.getDBAction(),"Delete"))
			oDoc = getOutputDocument(oEnv, doc, oQuestion);
		return oDoc;
	}
	/**
	 * Branches on the question's DB action rather than on the Operation attribute. Delete removes
	 * the question with its children. Create reads the XML and inserts. Any other action reads the
	 * XML and updates recursively.
	 */
	public YFS_Question handleManageQuestion(YFSContext oEnv, YFCDocument doc) {
		YFS_Question oQuestion = getQuestion(oEnv, doc);
		if (YFCCommon.equals(oQuestion.getDBAction(),"Delete"))
			oQuestion.deleteRecursive();
		else if (YFCCommon.equals(oQuestion.getDBAction(),"Create")) {
			oQuestion.readXML(_root);
			oQuestion.insert();
		}
		else {
			oQuestion.readXML(_root);
			oQuestion.updateRecursive();
		}
		return oQuestion;
	}

	/**
	 * Modify and Delete look the question up with the flag true, and Create always starts from a
	 * new instance. Any other or absent Operation looks it up with the flag false and falls back
	 * to a new instance when none is found. A null document or root element throws YCP0073.
	 */
	private YFS_Question getQuestion(YFSContext oEnv, YFCDocument doc) {
		if (doc != null && doc.getDocumentElement() != null) {
			_root = doc.getDocumentElement();
			String sOperation = _root.getAttribute("Operation");
			if (YFCCommon.equals(sOperation, "Modify") || YFCCommon.equals(sOperation, "Delete")) {
				return YCPQuestionUtil.getQuestion(oEnv, doc,true);
			}
			else if (YFCCommon.equals(sOperation, "Create")) {
				return YFS_Question.newInstance(oEnv);
			}
			else {
				YFS_Question o = YCPQuestionUtil.getQuestion(oEnv, doc, false);
				if (o == null)
					return YFS_Question.newInstance(oEnv);
				else
					return o;
			}
		}
		throw new YFCException("YCP0073");
	}

	private YFCDocument getOutputDocument(YFSContext oEnv, YFCDocument inDoc, YFS_Question oQuestion) {
		Map bufParams = new HashMap();
		// The parameter map passed in is empty. When no template is found, a null template goes to
		// getXMLHierarchy.
		YFCDocument oTemplateXMLDoc = YCPTemplateManager.getInstance().getAPITemplate(oEnv, "manageQuestion",inDoc, bufParams);
		YFCElement eTemplate = null;
		if (oTemplateXMLDoc != null)
			eTemplate = oTemplateXMLDoc.getDocumentElement();
		
		YFCDocument oDoc = YFCDocument.createDocument();
		YFCElement e = oQuestion.getXMLHierarchy(oDoc, eTemplate);
		oDoc.appendChild(e);
		return oDoc;
	}
	
}
