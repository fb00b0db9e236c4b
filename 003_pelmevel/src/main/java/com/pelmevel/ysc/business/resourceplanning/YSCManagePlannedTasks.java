package com.pelmevel.ysc.business.resourceplanning;

import com.pelmevel.shared.dbclasses.YFS_Planned_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Planned_Task;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.resourceplanning.YSCRPHelperFactory;
import com.pelmevel.shared.ysc.resourceplanning.YSCRPRequestHelper;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class is responsible for managing a group of planned tasks.
 * 
 */

public class YSCManagePlannedTasks {
	private static YFCLogCategory cat = YFCLogCategory.instance(YSCManagePlannedTasks.class.getName());

	public YSCManagePlannedTasks() {

	}

	/**
	 * This method accepts multiple planned tasks as an xml with a root node
	 * called PlannedTasks. Each element in this xml refers to a planned task.
	 * Based on the input, the module creates a new planned task, modifies an
	 * existing one or resets the existing planned tasks for a particular
	 * entity. If the 'PlannedTaskKey' attribute is not passed in the input, a
	 * new planned task is created. If the 'PlannedTaskKey' attribute is passed,
	 * the existing planned task is modified; an error is raised if no planned
	 * task exists for that key.
	 * The attribute EntityKey and EntityName are not required to be passed for
	 * all the planned tasks, these are separated out because they will have the
	 * same value for all the planned tasks in this input. A root level attribute
	 * named 'Reset' is defined when the value specified to this attribute is 'Y',
	 * the module deletes all existing plannedtasks for the entity defined by
	 * the root level attributes EntityName and EntityKey before performing the
	 * management action. By default this attribute value is 'Y' and hence
	 * existing planned tasks are deleted if the attribute is not passed.
	 */
	public YFCDocument managePlannedTasks(YFSContext ctx, YFCDocument inDoc) {
		YFCObject.assertThat(inDoc != null, "YCP0073");
		cat.verbose("Input to managePlannedTasks : " + inDoc.getString());
		YFCElement inElem = inDoc.getDocumentElement();
		// The root must be PlannedTasks, or YCP0042 is raised with the expected and found node
		// names.
		validateInputXML(ctx, inElem, "PlannedTasks");
		List oPlannedTasks = managePlannedTasks(ctx, inElem);
		YFCDocument outDoc = massagePlannedTasksOutDoc(ctx, inDoc, oPlannedTasks);
		if (cat.isDebugEnabled()) {
			cat.debug("<<--managePlannedTasks API Output-->>");
			cat.debug(outDoc.getDocumentElement().toString());
		}
		return outDoc;
	}

	private YFCDocument massagePlannedTasksOutDoc(YFSContext ctx, YFCDocument inDoc, List plannedTaskList) {

		YCPTemplateManager.getInstance().appendTemplate(ctx, "managePlannedTasks", inDoc);
		YFCElement template = inDoc.getDocumentElement().getChildElement("Template");
		YFCElement plannedTaskTemplateElem = null;
		if (template != null) {
			cat.debug("Template Obtained: " + template.getFirstChildElement());
			// Only the PlannedTask child of the template is used; with no template the tasks are
			// written with a null template.
			plannedTaskTemplateElem = template.getFirstChildElement().getChildElement("PlannedTask");
		}

		YFCDocument outDoc = YFCDocument.createDocument("PlannedTasks");
		YFCElement plannedTasksElem = outDoc.getDocumentElement();
		for (int i = 0; i < plannedTaskList.size(); i++) {
			YFS_Planned_Task oPlannedTask = (YFS_Planned_Task) plannedTaskList.get(i);
			YFCElement plannedTaskElem = oPlannedTask.getXML(outDoc, plannedTaskTemplateElem);
			plannedTasksElem.appendChild(plannedTaskElem);
		}
		return outDoc;
	}

	private List managePlannedTasks(YFSContext ctx, YFCElement inElem) {

		List oPlannedTasks = new ArrayList();
		YFCElement plannedTaskElem = null;
		String sReset = inElem.getAttribute("Reset");
		String sEntityName = inElem.getAttribute("EntityName");
		String sEntityKey = inElem.getAttribute("EntityKey");

		// Any value other than an exact "N", including a missing attribute, is treated as "Y".
		if (!YFCObject.equals(sReset, "N")) {
			sReset = "Y";
		}

		if (YFCObject.equals(sReset, "Y")) {
			// The reset runs before any task is processed, so the tasks in this request are
			// applied to an empty set for the entity.
			resetPlannedTasks(ctx, sEntityName, sEntityKey);
		}

		for (Iterator iter = inElem.getChildren(); iter.hasNext();) {
			plannedTaskElem = (YFCElement) iter.next();
			// Children with other tag names, such as an appended Template, are skipped.
			if (!YFCObject.equals(plannedTaskElem.getTagName(), "PlannedTask")) {
				continue;
			}
			// Root-level entity values override any EntityName or EntityKey given on an individual
			// task.
			if (!YFCObject.isVoid(sEntityName)) {
				plannedTaskElem.setAttribute("EntityName", sEntityName);
			}
			if (!YFCObject.isVoid(sEntityKey)) {
				plannedTaskElem.setAttribute("EntityKey", sEntityKey);
			}
			/*
			 * If PlannedTaskKey is passed, modify it else create a new
			 * planned task.
			 */
			if (plannedTaskElem.hasAttribute("PlannedTaskKey")
					&& !YFCObject.isVoid(plannedTaskElem.getAttribute("PlannedTaskKey"))) {
				plannedTaskElem.setAttribute("Action", "Modify");
			} else {
				plannedTaskElem.setAttribute("Action", "Create");
			}
			cat.debug("Action set to : " + plannedTaskElem.getAttribute("Action"));
			cat.debug("PlannedTask Element : " + plannedTaskElem);
			validatePlannedTaskElement(ctx, plannedTaskElem);
			YFS_Planned_Task oPlannedTask = null;
			if (YFCObject.equals(plannedTaskElem.getAttribute("Action"), "Modify")) {
				oPlannedTask = YFS_Planned_TaskDBHome.getInstance().selectWithPK(ctx,
						plannedTaskElem.getAttribute("PlannedTaskKey"));
				// Without a reset, an unknown key raises YFS10001. With a reset, the lookup may
				// miss because the row was just deleted, and YCP0361 is raised instead.
				if (YFCObject.isVoid(oPlannedTask) && !YFCObject.equals(sReset, "Y")) {
					YFCException ex = new YFCException("YFS10001");
					ex.setAttributes(plannedTaskElem.getAttributes());
					throw ex;
				}
				if (YFCObject.isVoid(oPlannedTask)) {
					YFCException ex = new YFCException("YCP0361");
					ex.setAttributes(plannedTaskElem.getAttributes());
					throw ex;
				}
				if (plannedTaskElem.hasAttribute("PlannedTaskKey")) {
					// The key is removed before readXML so the loaded record's primary key is not
					// overwritten from the input.
					plannedTaskElem.removeAttribute("PlannedTaskKey");
				}
				oPlannedTask.readXML(plannedTaskElem);
				modifyResPoolConsmptnDtls(ctx, oPlannedTask);
				oPlannedTask.updateRecursive();
				oPlannedTasks.add(oPlannedTask);
			} else {
				oPlannedTask = createPlannedTask(ctx, plannedTaskElem);
				oPlannedTasks.add(oPlannedTask);
			}
		}
		// Consumption changes are only cached per task; this single flush after the loop writes
		// them all, so skipping it leaves them unsaved.
		persistCachedResPoolConsmptnDtls(ctx);

		return oPlannedTasks;
	}

	private void validatePlannedTaskElement(YFSContext ctx, YFCElement plannedTaskElem) {
		YSCRPRequestHelper oRPHelper = YSCRPHelperFactory.getInstance().getRequestHelper(
				plannedTaskElem.getAttribute("EntityName"));
		oRPHelper.validatePlannedDateType(plannedTaskElem.getAttribute("PlannedDateType"));
	}

	private YFS_Planned_Task createPlannedTask(YFSContext ctx, YFCElement plannedTaskElem) {
		cat.verbose("Creating a new Planned Task.");
		YFS_Planned_Task oPlannedTask = YFS_Planned_Task.newInstance(ctx);
		// An absent or blank Completed defaults to "N" on create only; on modify the stored value
		// is kept.
		if (!plannedTaskElem.hasAttribute("Completed")
				|| YFCObject.isVoid(plannedTaskElem.getAttribute("Completed"))) {
			plannedTaskElem.setAttribute("Completed", "N");
		}
		oPlannedTask.readXML(plannedTaskElem);
		createResPoolConsmptnDtls(ctx, oPlannedTask);
		oPlannedTask.updateRecursive();
		return oPlannedTask;
	}

	private List resetPlannedTasks(YFSContext ctx, String entityName, String entityKey) {
		List oRmvdPlannedTasks = new ArrayList();
		// A reset needs both EntityName and EntityKey, or YCP0353 is raised, so a default Reset of
		// "Y" requires both root attributes.
		if (YFCObject.isVoid(entityName) || YFCObject.isVoid(entityKey)) {
			YFCException ex = new YFCException("YCP0353");
			ex.setAttribute("Reset", "Y");
			ex.setAttribute("EntityName", entityName);
			ex.setAttribute("EntityKey", entityKey);
			throw ex;
		}
		cat.debug("Reseting the planned tasks for EntityName : " + entityName + " and EntityKey : " + entityKey);
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		oPLT.appendWHERE().appendString("ENTITY_NAME", "=", entityName);
		oPLT.appendAND().appendString("ENTITY_KEY", "=", entityKey);
		// Integer.MAX_VALUE removes every matching row without a cap.
		oRmvdPlannedTasks = YFS_Planned_TaskDBHome.getInstance().listWithWhere(ctx, oPLT, Integer.MAX_VALUE);
		for (int i = 0; i < oRmvdPlannedTasks.size(); i++) {
			YFS_Planned_Task oPlannedTask = (YFS_Planned_Task) oRmvdPlannedTasks.get(i);
			// Consumption is adjusted while the task row still holds its values, before the
			// delete.
			deleteResPoolConsmptnDtls(ctx, oPlannedTask);
			oPlannedTask.delete();
		}
		return oRmvdPlannedTasks;
	}

	private void createResPoolConsmptnDtls(YFSContext ctx, YFS_Planned_Task oPlannedTask) {
		oPlannedTask.setAttribute("Action", "Create");
		adjustResPoolConsmptnDtls(ctx, oPlannedTask, false, true);
	}

	private void modifyResPoolConsmptnDtls(YFSContext ctx, YFS_Planned_Task oPlannedTask) {
		oPlannedTask.setAttribute("Action", "Modify");
		adjustResPoolConsmptnDtls(ctx, oPlannedTask, false, false);
	}

	private void deleteResPoolConsmptnDtls(YFSContext ctx, YFS_Planned_Task oPlannedTask) {
		oPlannedTask.setAttribute("Action", "Delete");
		adjustResPoolConsmptnDtls(ctx, oPlannedTask, true, false);
	}

	/**
	 * The flags are (delete, create): create is (false, true), modify is (false, false), delete is
	 * (true, false).
	 */
	private void adjustResPoolConsmptnDtls(YFSContext ctx, YFS_Planned_Task oPlannedTask, boolean delete, boolean bCreate) {
		YSCResourcePlanningCommon.adjustCachedResPoolConsmptnDtls(ctx, oPlannedTask, delete, bCreate);
	}

	private void persistCachedResPoolConsmptnDtls(YFSContext ctx) {
		YSCResourcePlanningCommon.persistCachedResPoolConsmptnDtls(ctx);
	}

	private void validateInputXML(YFSContext ctx, YFCElement inElem, String rootNodeName) {
		if (!YFCObject.equals(inElem.getTagName(), rootNodeName)) {
			YFCException ex = new YFCException("YCP0042");
			ex.setAttribute(YFSSystem.getString(ctx, "Expected_Node"), rootNodeName);
			ex.setAttribute(YFSSystem.getString(ctx, "Found_Node"), inElem.getTagName());
			throw ex;
		}
	}
}
