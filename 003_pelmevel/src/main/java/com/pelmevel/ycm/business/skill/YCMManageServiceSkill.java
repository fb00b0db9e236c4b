/*
 * Applies a batch of create, update and delete requests, one for each ServiceSkill element in the
 * input. The document-level processInput fetches the ServiceSkill part of the manageServiceSkill
 * template once. It passes each element to the element-level processInput overload and imports the
 * XML of each returned record into a ServiceSkills output. The overload checks the Operation and
 * then either deletes an existing record or loads or creates one. After applying the element's
 * attributes, it checks the required fields and the organization, then saves. An exception on any
 * element ends the loop, and the elements before it have already been processed in this call.
 */
package com.pelmevel.ycm.business.skill;

import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Service_SkillDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Service_Skill;
import com.pelmevel.shared.ycm.YCMLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycm.common.YCMConsts;
import com.pelmevel.ycm.common.YCMErrors;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

public class YCMManageServiceSkill implements YCMLiterals, YCMConsts, YCMErrors {
	private static YFCLogCategory cat = YFCLogCategory.instance(YCMManageServiceSkill.class);

	public static void main(String[] args) {

	}

	public YFCDocument manageServiceSkill(YFSContext oEnv, YFCDocument inDoc) {
		cat.beginTimer("manageServiceSkill");

		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inDoc));
		}

		YFCDocument outDoc = processInput(oEnv, inDoc);

		cat.debug(outDoc.getString());
		cat.endTimer("manageServiceSkill");
		return outDoc;

	}

	private YFCDocument processInput(YFSContext oEnv, YFCDocument inDoc) {

		YFCDocument outDoc1 = YFCDocument.createDocument("ServiceSkills");

		YFCElement root = inDoc.getDocumentElement();
		YFCNodeList lstServiceSkills = root.getElementsByTagName("ServiceSkill");

		// Fetched once, before the loop, so every element is rendered with the same template.
		YFCElement skillTemplateElem = getOutputTemplate(oEnv, "manageServiceSkill", inDoc);

		for (int i = 0; i < lstServiceSkills.getLength(); i++) {
			YFCElement serviceSkillElem = (YFCElement) lstServiceSkills.item(i);
			YFS_Service_Skill oSkill = processInput(oEnv, serviceSkillElem);
			YFCElement outElem = null;

			// Both branches pass the same value to getXML, since the else branch runs only when
			// skillTemplateElem is null.
			if (null != skillTemplateElem) {
				outElem = oSkill.getXML(outDoc1, skillTemplateElem);
			} else {
				outElem = oSkill.getXML(outDoc1, null);
			}

			if (outElem != null) {
				outDoc1.getDocumentElement().importNode(outElem);
			}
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
		YFCElement skillTemplateElem = templateElement.getChildElement("ServiceSkill");
		return skillTemplateElem;
	}

	private YFS_Service_Skill processInput(YFSContext oEnv, YFCElement inRoot) {

		String sOperation = inRoot.getAttribute("Operation");

		// Accepts an empty Operation, "Delete" or "Create". Any other value, such as "Modify",
		// throws YCM0064_55SP2 before the database is read.
		if (!YFCCommon.isVoid(sOperation) && !YFCCommon.equals(sOperation, "Delete")
				&& !YFCCommon.equals(sOperation, "Create")) {
			YFCException ex = new YFCException("YCM0064_55SP2");
			ex.setAttribute("YCM0064_55SP2", sOperation);
			throw ex;
		}

		YFS_Service_Skill oSkill = null;

		// Deleting needs an existing record, and a failed lookup throws YCM0062_55SP2 with the
		// identifiers from the element.
		if (YFCCommon.equals(sOperation, "Delete")) {
			oSkill = YFS_Service_SkillDBHome.getInstance().selectWithKey(oEnv, inRoot);

			if (null != oSkill) {
				oSkill.deleteRecursive();

			} else {
				YFCException ex = new YFCException("YCM0062_55SP2");
				ex.setAttribute("ServiceSkillId", inRoot.getAttribute("ServiceSkillId"));
				ex.setAttribute("ServiceSkillKey", inRoot.getAttribute("ServiceSkillKey"));
				ex.setAttribute("OrganizationCode", inRoot.getAttribute("OrganizationCode"));
				throw ex;
			}
		} else {
			// With an empty Operation, an existing record is updated and a missing one is created.
			// With "Create", a new instance is built even when a matching record was found.
			oSkill = YFS_Service_SkillDBHome.getInstance().selectWithKey(oEnv, inRoot);
			if (oSkill == null || YFCCommon.equals(sOperation, "Create")) {
				// Create a new Skill Object.
				oSkill = YFS_Service_Skill.newInstance(oEnv);
			}
			oSkill.readXML(inRoot);
			// If key is empty for a existing service skill
			if (YFCCommon.isVoid(oSkill.getService_Skill_Key()) && !oSkill.isNewRecord()) {
				YFCException ex = new YFCException("YCM0002");
				ex.setAttribute("ServiceSkillId", oSkill.getService_Skill_Id());
				ex.setAttribute("ServiceSkillKey", oSkill.getService_Skill_Key());
				ex.setAttribute("OrganizationCode", oSkill.getOrganization_Code());
				throw ex;
			}

			// Checked after readXML, so OrganizationCode and ServiceSkillId may come from either
			// the stored record or the element, but the result must contain both.
			if (YFCCommon.isVoid(oSkill.getOrganization_Code()) || YFCCommon.isVoid(oSkill.getService_Skill_Id())) {
				YFCException ex = new YFCException("YCM0002");
				ex.setAttribute("ServiceSkillId", oSkill.getService_Skill_Id());
				ex.setAttribute("ServiceSkillKey", oSkill.getService_Skill_Key());
				ex.setAttribute("OrganizationCode", oSkill.getOrganization_Code());
				throw ex;
			}

			// Ensure Organization is catalog Organization.
			YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance().selectWithPK(oEnv,
					oSkill.getOrganization_Code());
			// The organization must exist and be its own catalog organization. For example,
			// organization "X" with catalog organization "X" passes, while "X" with catalog
			// organization "Y" throws YCP0040.
			if ((null == oOrg)
					|| !YFCCommon.equals(oOrg.getOrganization_Code(), oOrg.getCatalog_Organization_Code())) {
				YFCException ex = new YFCException("YCP0040");
				ex.setAttribute("OrganizationCode", oSkill.getOrganization_Code());
				throw ex;
			}

			// Reached only after every check above has passed, so a rejected element is never
			// saved.
			oSkill.updateRecursive();
		}

		// For Delete this returns the deleted record, so its XML still appears in the output.
		return oSkill;
	}
}
