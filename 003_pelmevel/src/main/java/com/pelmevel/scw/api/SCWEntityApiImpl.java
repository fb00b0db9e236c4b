package com.pelmevel.scw.api;

import com.pelmevel.ysc.api.YSCEntityApiImpl;
import com.pelmevel.yfs.japi.YFSEnvironment;

import org.w3c.dom.Document;

/**
 * The equipment entity APIs: each lists the entity its name spells with the API's template.
 */
public class SCWEntityApiImpl {

	public Document getEquipmentList(YFSEnvironment env, Document inDoc) {
		// Each API passes its own name and the entity list name to the shared entity call.
		return YSCEntityApiImpl.callEntityAPI(env, inDoc, "getEquipmentList", "listEquipment");
	}

	public Document getEquipmentTypeList(YFSEnvironment env, Document inDoc) {
		return YSCEntityApiImpl.callEntityAPI(env, inDoc, "getEquipmentTypeList", "listEquipmentType");
	}
}
