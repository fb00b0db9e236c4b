/*
 * Picks the change project and change request keys for the current call and stores them with
 * YSCContextUtils.setAppContextKeysOnContext. The keys come first from an app-context element. If
 * that yields nothing, they come from the change request user record of the user. Otherwise both
 * keys fall back to "DEFAULT". The element path finds the project by key or ID and the request by
 * key or ID. It fills whichever side is missing from the other and rejects a request that belongs
 * to a different project.
 */
package com.pelmevel.ysc.ep.changeproject;

import com.pelmevel.shared.dbclasses.YFS_Change_ProjectDBHome;
import com.pelmevel.shared.dbclasses.YFS_Change_RequestDBHome;
import com.pelmevel.shared.dbclasses.YFS_Change_Request_UserDBHome;
import com.pelmevel.shared.dbi.YFS_Change_Project;
import com.pelmevel.shared.dbi.YFS_Change_Request;
import com.pelmevel.shared.dbi.YFS_Change_Request_User;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.changedata.YSCChangeDataUtils;
import com.pelmevel.shared.ysc.changedata.YSCContextUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.AppContextInfoStruct;
import com.pelmevel.yfc.util.YFCException;

import java.util.List;

public class YSCAppContextInfoEPImpl implements YCPExtension{
	
	private static YFCLogCategory cat = 
		YFCLogCategory.instance(YSCAppContextInfoEPImpl.class);

	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		cat.beginTimer("YSCAppContextInfoEPImpl.contribute");
		try
		{
			// The context is cast with no type check. A null struct is allowed and means there is
			// no element and the user comes from oEnv.
			AppContextInfoStruct appCtxStruct = (AppContextInfoStruct)context;
			
			YFCElement appContextInfo = appCtxStruct != null ? appCtxStruct._appContextInfoElem:null;
			String sUserID = appCtxStruct == null ? oEnv.getUserID():appCtxStruct._userId;

			// Each later source is tried only when the earlier one set nothing, so an element that
			// names a project or request wins over the user's record.
			boolean determined = false;
			if(appContextInfo != null)
			{
				determined = determineAppContextKeysFromElem(oEnv, appContextInfo);
			}
			if(!determined)
			{
				determined = determineAppContextKeysFromUser(oEnv, sUserID);
			}
			if(!determined)
			{
				YSCContextUtils.setAppContextKeysOnContext(oEnv, "DEFAULT","DEFAULT");
			}
		}
		finally
		{
			cat.endTimer("YSCAppContextInfoEPImpl.contribute");
		}
	}

	private boolean determineAppContextKeysFromUser(YFSContext oEnv, String sUserID) 
	{
		// Only the single record returned by selectWithWhere is used. A user with no record, or
		// whose request cannot be loaded, yields false so that contribute falls back to "DEFAULT".
		PLTQueryBuilder query = new PLTQueryBuilder();
		query.appendString("USER_ID", "=",sUserID);

		YFS_Change_Request_User oCRU = YFS_Change_Request_UserDBHome.getInstance().selectWithWhere(oEnv, query);
		if(oCRU != null)
		{
			String sCRKey = oCRU.getChange_Request_Key();
			YFS_Change_Request oCR = YSCChangeDataUtils.getChangeRequest(oEnv, sCRKey);
			if(oCR != null)
			{
				YSCContextUtils.setAppContextKeysOnContext(oEnv, oCR.getChange_Project_Key(), oCR.getChange_Request_Key());
				return true;
			}
			
		}
		return false;
	}

	private boolean determineAppContextKeysFromElem(YFSContext oEnv,
			YFCElement appContextInfo) {
		try
		{
			cat.debug("Start - determineAppContextKeysFromElem");
			// The project key beats the project ID: the ID query runs only when no key was given
			// or the key found nothing.
			YFS_Change_Project oCP = null;
			YFS_Change_Request oCR = null;
			if(!YFCObject.isVoid(appContextInfo.getAttribute("ChangeProjectKey")))
			{
				oCP = YSCChangeDataUtils.getChangeProject(oEnv, appContextInfo.getAttribute("ChangeProjectKey"));
			}
			if(oCP == null && !YFCObject.isVoid(appContextInfo.getAttribute("ChangeProjectID")))
			{
				PLTQueryBuilder query = new PLTQueryBuilder();
				query.appendString("CHANGE_PROJECT_ID", "=", appContextInfo.getAttribute("ChangeProjectID"));
				oCP = YFS_Change_ProjectDBHome.getInstance().selectWithWhere(oEnv, query);
			}
			if(!YFCObject.isVoid(appContextInfo.getAttribute("ChangeRequestKey")))
			{
				oCR = YSCChangeDataUtils.getChangeRequest(oEnv, appContextInfo.getAttribute("ChangeRequestKey"));
				// A request found by key supplies the project when neither a project key nor a
				// project ID gave one.
				if(oCP == null && oCR != null)
				{
					oCP = YSCChangeDataUtils.getChangeProject(oEnv, oCR.getChangeProject().getChange_Project_Key());
				}
			}
			if(oCR == null && !YFCObject.isVoid(appContextInfo.getAttribute("ChangeRequestID")))
			{
				// With no project, a request ID alone may match several requests. The 2 passed
				// with the query, together with the size check below, is enough to tell one match
				// from several. The first row is then taken and a warning is logged.
				if(oCP == null)
				{
					PLTQueryBuilder query = new PLTQueryBuilder();
					query.appendString("CHANGE_REQUEST_ID", "=",appContextInfo.getAttribute("ChangeRequestID"));
					List<YFS_Change_Request> oCRList = 
						YFS_Change_RequestDBHome.getInstance().listWithWhere(oEnv, query,2);
					if(oCRList.size() > 0)
					{
						oCR = oCRList.get(0);
						if(oCRList.size() > 1)
						{
							cat.warn("Multiple CRs with ChangeRequestID found from AppContextInfo. Picking first in the list: "+
									oCRList.get(0).getChange_Request_Key());
						}
					}
					if(oCR != null)
					{
						oCP = YSCChangeDataUtils.getChangeProject(oEnv, oCR.getChangeProject().getChange_Project_Key());
					}
				}
				else
				{
					// With a known project, the request ID is looked up only inside that project,
					// and a miss is an error rather than a fallback.
					PLTQueryBuilder query = new PLTQueryBuilder();
					query.appendString("CHANGE_REQUEST_ID", "=", 
							appContextInfo.getAttribute("ChangeRequestID"));
					query.appendAND();
					query.appendString("CHANGE_PROJECT_KEY", "=", oCP.getChange_Project_Key());
					oCR = 
						YFS_Change_RequestDBHome.getInstance().selectWithWhere(oEnv, query);
					if(oCR == null)
					{
						throw new YFCException("YSC91A_0009");
					}
				}
			}

			if(oCP != null && oCR != null)
			{
				// The change request must belong to the change project
				if(!YFCObject.equals(oCP.getChange_Project_Key() , oCR.getChange_Project_Key()))
				{
					throw new YFCException("YSC91A_0009");
				}
			}
			// A side that was not found is stored as an empty string. So a project found without
			// any request still sets the context and returns true.
			String sCPKey = "";
			if(oCP != null)
			{
				sCPKey = oCP.getChange_Project_Key();
			}
			String sCRKey = "";
			if(oCR != null)
			{
				sCRKey = oCR.getChange_Request_Key();
			}
			
			if(oCP != null || oCR != null)
			{
				YSCContextUtils.setAppContextKeysOnContext(oEnv, sCPKey, sCRKey);
				return true;
			}
		}
		finally
		{
			cat.debug("End - determineAppContextKeysFromElem");
		}
		// This is reached only when neither a project nor a request was found, which lets
		// contribute try the user's record next.
		return false;
	}
}
