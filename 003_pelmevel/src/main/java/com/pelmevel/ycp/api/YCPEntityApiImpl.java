/*
 * Maps each platform API to an entity API. Every method hands YSCEntityApiImpl.callEntityAPI the
 * environment, the caller's input, its own API name and an entity API name, then returns whatever
 * document that call gives back. The methods hold no state and never read or change the input
 * themselves, so they can be called in any order. Adding an API means choosing its pair of names.
 */
package com.pelmevel.ycp.api;

import com.pelmevel.ysc.api.YSCEntityApiImpl;
import com.pelmevel.yfs.japi.YFSEnvironment;

import org.w3c.dom.Document;

/**
 * The platform's entity APIs: each runs the entity API its name spells (getCommonCodeList lists
 * CommonCode, a ...Details name gets one record, manage... creates, changes or deletes) with the
 * API's template. The registered names whose entity stands nowhere have no method here (the
 * README lists them).
 */
public class YCPEntityApiImpl {

	/**
	 * The first name is the public API and the second the entity operation. For lists the second
	 * is list plus the entity name, so getCalendarList runs listCalendar.
	 */
	public Document getCalendarList(YFSEnvironment env, Document inDoc) {
		return YSCEntityApiImpl.callEntityAPI(env, inDoc, "getCalendarList", "listCalendar");
	}

	public Document getCommonCodeList(YFSEnvironment env, Document inDoc) {
		return YSCEntityApiImpl.callEntityAPI(env, inDoc, "getCommonCodeList", "listCommonCode");
	}

	/**
	 * Manage APIs pass the same string twice, manageCommonCode and manageCommonCode, while the
	 * list APIs pass two different names.
	 */
	public Document manageCommonCode(YFSEnvironment env, Document inDoc) {
		return YSCEntityApiImpl.callEntityAPI(env, inDoc, "manageCommonCode", "manageCommonCode");
	}

	public Document getConditionList(YFSEnvironment env, Document inDoc) {
		return YSCEntityApiImpl.callEntityAPI(env, inDoc, "getConditionList", "listCondition");
	}

	public Document manageCondition(YFSEnvironment env, Document inDoc) {
		return YSCEntityApiImpl.callEntityAPI(env, inDoc, "manageCondition", "manageCondition");
	}

	public Document getCurrencyList(YFSEnvironment env, Document inDoc) {
		return YSCEntityApiImpl.callEntityAPI(env, inDoc, "getCurrencyList", "listCurrency");
	}

	/**
	 * Multi-word entity names pass through unchanged, so DataSecurityGroup becomes
	 * listDataSecurityGroup.
	 */
	public Document getDataSecurityGroupList(YFSEnvironment env, Document inDoc) {
		return YSCEntityApiImpl.callEntityAPI(env, inDoc, "getDataSecurityGroupList", "listDataSecurityGroup");
	}

	public Document getDepartmentList(YFSEnvironment env, Document inDoc) {
		return YSCEntityApiImpl.callEntityAPI(env, inDoc, "getDepartmentList", "listDepartment");
	}

	/**
	 * This one breaks the naming pattern: the entity behind getDocumentTypeList is DocumentParams,
	 * so the call is listDocumentParams and not listDocumentType.
	 */
	public Document getDocumentTypeList(YFSEnvironment env, Document inDoc) {
		return YSCEntityApiImpl.callEntityAPI(env, inDoc, "getDocumentTypeList", "listDocumentParams");
	}

	public Document getFlowList(YFSEnvironment env, Document inDoc) {
		return YSCEntityApiImpl.callEntityAPI(env, inDoc, "getFlowList", "listFlow");
	}

	public Document getHoldTypeList(YFSEnvironment env, Document inDoc) {
		return YSCEntityApiImpl.callEntityAPI(env, inDoc, "getHoldTypeList", "listHoldType");
	}

	public Document manageHoldType(YFSEnvironment env, Document inDoc) {
		return YSCEntityApiImpl.callEntityAPI(env, inDoc, "manageHoldType", "manageHoldType");
	}

	public Document getLocaleList(YFSEnvironment env, Document inDoc) {
		return YSCEntityApiImpl.callEntityAPI(env, inDoc, "getLocaleList", "listLocale");
	}

	/**
	 * Details APIs drop the word Details but keep the get prefix, so
	 * getMonitorConsolidationDetails runs getMonitorConsolidation.
	 */
	public Document getMonitorConsolidationDetails(YFSEnvironment env, Document inDoc) {
		return YSCEntityApiImpl.callEntityAPI(env, inDoc, "getMonitorConsolidationDetails", "getMonitorConsolidation");
	}

	public Document getMonitorConsolidationList(YFSEnvironment env, Document inDoc) {
		return YSCEntityApiImpl.callEntityAPI(env, inDoc, "getMonitorConsolidationList", "listMonitorConsolidation");
	}

	public Document manageMonitorConsolidation(YFSEnvironment env, Document inDoc) {
		return YSCEntityApiImpl.callEntityAPI(env, inDoc, "manageMonitorConsolidation", "manageMonitorConsolidation");
	}

	public Document getMonitorRuleDetails(YFSEnvironment env, Document inDoc) {
		return YSCEntityApiImpl.callEntityAPI(env, inDoc, "getMonitorRuleDetails", "getMonitorRule");
	}

	public Document getMonitorRuleList(YFSEnvironment env, Document inDoc) {
		return YSCEntityApiImpl.callEntityAPI(env, inDoc, "getMonitorRuleList", "listMonitorRule");
	}

	public Document manageMonitorRule(YFSEnvironment env, Document inDoc) {
		return YSCEntityApiImpl.callEntityAPI(env, inDoc, "manageMonitorRule", "manageMonitorRule");
	}

	public Document getShipNodeList(YFSEnvironment env, Document inDoc) {
		return YSCEntityApiImpl.callEntityAPI(env, inDoc, "getShipNodeList", "listShipNode");
	}

	public Document getStatusList(YFSEnvironment env, Document inDoc) {
		return YSCEntityApiImpl.callEntityAPI(env, inDoc, "getStatusList", "listStatus");
	}

	/**
	 * The same Details rule gives getStatusMilestone here.
	 */
	public Document getStatusMilestoneDetails(YFSEnvironment env, Document inDoc) {
		return YSCEntityApiImpl.callEntityAPI(env, inDoc, "getStatusMilestoneDetails", "getStatusMilestone");
	}

	public Document getStatusMilestoneList(YFSEnvironment env, Document inDoc) {
		return YSCEntityApiImpl.callEntityAPI(env, inDoc, "getStatusMilestoneList", "listStatusMilestone");
	}

	public Document manageStatusMilestone(YFSEnvironment env, Document inDoc) {
		return YSCEntityApiImpl.callEntityAPI(env, inDoc, "manageStatusMilestone", "manageStatusMilestone");
	}

	/**
	 * The entity name keeps the API's casing, Uom, which gives listUom.
	 */
	public Document getUomList(YFSEnvironment env, Document inDoc) {
		return YSCEntityApiImpl.callEntityAPI(env, inDoc, "getUomList", "listUom");
	}

	public Document getUserList(YFSEnvironment env, Document inDoc) {
		return YSCEntityApiImpl.callEntityAPI(env, inDoc, "getUserList", "listUser");
	}

	/**
	 * Task queue has only a manage API in this class; there is no list or details method beside
	 * it.
	 */
	public Document manageTaskQueue(YFSEnvironment env, Document inDoc) {
		return YSCEntityApiImpl.callEntityAPI(env, inDoc, "manageTaskQueue", "manageTaskQueue");
	}
}
