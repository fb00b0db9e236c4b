/*
 * Loads one service skill record using the identifying attributes on the input root element, and
 * returns it shaped by the template configured for the getServiceSkillDetails API.
 * getServiceSkillDetails times and logs the call, and processInput does the work. processInput
 * checks the identifiers, selects the record, fetches the template through getOutputTemplate and
 * renders the record into a new document. Empty identifiers, a missing record and a missing
 * template each end in a YFCException.
 */
package com.pelmevel.ycm.business.skill;

import com.pelmevel.shared.dbclasses.YFS_Service_SkillDBHome;
import com.pelmevel.shared.dbi.YFS_Service_Skill;
import com.pelmevel.shared.ycm.YCMLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycm.common.YCMConsts;
import com.pelmevel.ycm.common.YCMErrors;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

public class YCMGetServiceSkillDetails implements YCMLiterals, YCMConsts, YCMErrors {
	private static YFCLogCategory cat = YFCLogCategory.instance(YCMGetServiceSkillDetails.class);

	public static void main(String[] args) {

	}

	public YFCDocument getServiceSkillDetails(YFSContext oEnv, YFCDocument inDoc) {
		cat.beginTimer("getServiceSkillDetails");

		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inDoc));
		}

		YFCDocument outDoc = processInput(oEnv, inDoc);

		cat.debug(outDoc.getString());
		cat.endTimer("getServiceSkillDetails");

		return outDoc;
	}

	private YFCDocument processInput(YFSContext oEnv, YFCDocument inDoc) {
		// Created without a named root, so the rendered skill element appended below becomes the
		// document's root.
		YFCDocument outDoc1 = YFCDocument.createDocument();

		YFCElement root = inDoc.getDocumentElement();

		String sServiceSkillKey = root.getAttribute("ServiceSkillKey");
		String sServiceSkillId = root.getAttribute("ServiceSkillId");
		String sOrganizationCode = root.getAttribute("OrganizationCode");

		// Rejects the input only when all three attributes are empty; a root carrying just
		// OrganizationCode passes this check and goes on to selectWithKey.
		if (YFCCommon.isVoid(sServiceSkillKey) && YFCCommon.isVoid(sServiceSkillId)
				&& YFCCommon.isVoid(sOrganizationCode)) {
			YFCException ex = new YFCException("YCM0002");
			ex.setAttribute("ServiceSkillId", sServiceSkillId);
			ex.setAttribute("ServiceSkillKey", sServiceSkillKey);
			ex.setAttribute("OrganizationCode", sOrganizationCode);
			throw ex;
		}

		// The whole root element is passed here, not the strings read above.
		YFS_Service_Skill oServiceSkill = YFS_Service_SkillDBHome.getInstance().selectWithKey(oEnv, root);

		// Fetched before the null check on the record, so a missing template throws YFS10379 even
		// when no record exists.
		YFCElement skillTemplateElem = getOutputTemplate(oEnv, "getServiceSkillDetails", inDoc);

		if (null != oServiceSkill) {
			// Unlike the list and manage APIs, the whole template root is used here rather than
			// its ServiceSkill child.
			YFCElement serviceSkillElem = oServiceSkill.getXML(outDoc1, skillTemplateElem);
			outDoc1.appendChild(serviceSkillElem);
		}

		else {
			YFCException ex = new YFCException("YCM0062_55SP2");
			ex.setAttribute("ServiceSkillId", root.getAttribute("ServiceSkillId"));
			ex.setAttribute("ServiceSkillKey", root.getAttribute("ServiceSkillKey"));
			ex.setAttribute("OrganizationCode", root.getAttribute("OrganizationCode"));
			throw ex;
		}

		return outDoc1;
	}

	private YFCElement getOutputTemplate(YFSContext oEnv, String sAPIName, YFCDocument inDoc) {

		YFCDocument templateOutDoc = YCPTemplateManager.getInstance().getAPITemplate(oEnv, sAPIName,
				inDoc, null);

		if (templateOutDoc == null) {
			// if no template found.
			YFCException ex = new YFCException("YFS10379");
			ex.setAttribute("APIName", sAPIName);
			throw ex;
		}

		YFCElement templateElement = templateOutDoc.getDocumentElement();
		return templateElement;

	}
}
