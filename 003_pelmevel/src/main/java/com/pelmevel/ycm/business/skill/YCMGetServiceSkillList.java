/*
 * Lists the service skills of one organization. processInput resolves the organization code and
 * builds a WHERE clause from the input root's attributes. It then loads every matching record and
 * renders each one under a ServiceSkills root, using the ServiceSkill element of the
 * getServiceSkillList template. getServiceSkillList wraps this with timing and logging. Unlike the
 * details lookup, finding no records gives an empty ServiceSkills element rather than an
 * exception.
 */
package com.pelmevel.ycm.business.skill;

import com.pelmevel.shared.dbclasses.YFS_Service_SkillDBHome;
import com.pelmevel.shared.dbi.YFS_Service_Skill;
import com.pelmevel.shared.ycm.YCMLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycm.common.YCMConsts;
import com.pelmevel.ycm.common.YCMErrors;
import com.pelmevel.ycm.util.YCMUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.List;

public class YCMGetServiceSkillList implements YCMLiterals, YCMConsts, YCMErrors {
	private static YFCLogCategory cat = YFCLogCategory.instance(YCMGetServiceSkillList.class);

	public YFCDocument getServiceSkillList(YFSContext oEnv, YFCDocument inDoc) {
		cat.beginTimer("getServiceSkillList");

		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inDoc));
		}

		YFCDocument outDoc = processInput(oEnv, inDoc);

		cat.debug(outDoc.getString());
		cat.endTimer("getServiceSkillList");

		return outDoc;
	}

	private YFCDocument processInput(YFSContext oEnv, YFCDocument inDoc) {
		YFCDocument outDoc1 = YFCDocument.createDocument("ServiceSkills");

		YFCElement root = inDoc.getDocumentElement();

		String sOrganizationCode = root.getAttribute("OrganizationCode");

		// When a calling organization is given, use its catalog organization
		if (!YFCCommon.isVoid(root.getAttribute("CallingOrganizationCode"))) {
			// Also overwrites OrganizationCode on the caller's own input root, so the WHERE clause
			// built below filters on the catalog organization. For example, with OrganizationCode
			// "A" and CallingOrganizationCode "B", the query uses the catalog organization code of
			// "B", not "A".
			sOrganizationCode = YCMUtils.getCatalogOrganizationCode(oEnv, root.getAttribute("CallingOrganizationCode"));
			root.setAttribute("OrganizationCode", sOrganizationCode);
		}

		// Reached when OrganizationCode was empty and no calling organization was given, or when
		// the lookup for the calling organization returned an empty code.
		if (YFCCommon.isVoid(sOrganizationCode)) {
			YFCException ex = new YFCException("YCM0002");
			ex.setAttribute("OrganizationCode", sOrganizationCode);
			throw ex;
		}

		// create the query
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
		// Wraps the clause generated from the root element's attributes in parentheses after
		// WHERE.
		pltQryBuilder.appendWHERE().appendOpenParenthesis()
				.append(YFS_Service_SkillDBHome.getInstance().getWhereClausePS(root).getReadableWhereClause())
				.appendCloseParenthesis();
		// The list is untyped, so each element is cast to YFS_Service_Skill in the loop.
		List lstSeviceSkills = YFS_Service_SkillDBHome.getInstance().listWithWhere(oEnv, pltQryBuilder,
				Integer.MAX_VALUE);

		YFCElement skillTemplateElem = getOutputTemplate(oEnv, "getServiceSkillList", inDoc);

		for (int i = 0; i < lstSeviceSkills.size(); i++) {
			YFS_Service_Skill oServiceSkill = (YFS_Service_Skill) lstSeviceSkills.get(i);

			YFCElement serviceSkillElem = oServiceSkill.getXML(outDoc1, skillTemplateElem);
			// Records that render to null are skipped, so the output can hold fewer children than
			// the list size.
			if (null != serviceSkillElem) {
				outDoc1.getDocumentElement().appendChild(serviceSkillElem);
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
		// Only the ServiceSkill child of the template is used, because each record is rendered as
		// one such element under the ServiceSkills root.
		YFCElement skillTemplateElem = templateElement.getChildElement("ServiceSkill");
		return skillTemplateElem;

	}
}
