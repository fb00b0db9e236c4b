package com.pelmevel.ysc.ep.changeproject;

import com.pelmevel.shared.dbi.YFS_Change_Project;
import com.pelmevel.shared.dbi.YFS_Change_Request;
import com.pelmevel.shared.dbi.YFS_Change_Request_User;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;

/**
 * This class manages the Change Request for User.
 */
public class YSCChangeRequestUserEP implements YCPExtension {

	/**
	 * Category for logging
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YSCChangeRequestUserEP.class);
	
	/**
	 * This is a business logic extension point for 'YSC Master Data change
	 * management'. This API is invoked when modifying (including Insert,
	 * Update, Delete) a Change Request for User.
	 * 
	 * @param oEnv
	 *            YFSContext to store global Attributes
	 * @param extensionPoint
	 *            Name of the EP.
	 * @param context
	 *            Pre-Build Object
	 */
	public void contribute(YFSContext oEnv, String extensionPoint,
			Object context) {
		cat.beginTimer("YSCChangeRequestUserEP.contribute");
		// The cast assumes this extension is registered only for Change Request User events; any
		// other context type fails here with a ClassCastException.
		YFS_Change_Request_User oCRU = (YFS_Change_Request_User) context;
		if (YFCObject.equals("dbclasses.YFS_Change_Request_User.BEFORE_INSERT",
				extensionPoint)) {
			// On insert the row is always stamped with the current user, overwriting any user ID
			// supplied by the caller.
			oCRU.setUser_ID(oEnv.getUserID());
			// Validation logic for inserting the Agent Name
			validateAttributes(oEnv, oCRU);
			 
			// Logic for modifying the Status of the Change Request and Change
			// Project when an Agent is assigned to a Change Request
			changeStatuses(oEnv, (YFS_Change_Request_User) context);
		} else if (YFCObject.equals("dbclasses.YFS_Change_Request_User.BEFORE_UPDATE",
				extensionPoint)) {
			// Validation logic for modifying the Agent Name
			if (oCRU.hasChanged()) {
				// On update the user ID is restamped only when some attribute changed, so an
				// untouched row keeps its original owner.
				oCRU.setUser_ID(oEnv.getUserID());
			}
			// Validation runs on every update, changed or not, so a stale Change Request or
			// Assignment still blocks the save.
			validateAttributes(oEnv, oCRU);
			 
			// Logic for modifying the Status of the Change Request and Change
			// Project when an Agent is assigned to a Change Request
			 changeStatuses(oEnv, (YFS_Change_Request_User) context);

		} else if (YFCObject.equals("dbclasses.YFS_Change_Request_User.BEFORE_DELETE",
				extensionPoint)) {
			// Cancel deletion
			if(!YFCObject.equals(oCRU.getUser_ID(), oEnv.getUserID()) ||  oCRU.getChangeRequestAssignment() == null){
			// Deletion is allowed only by the user who owns the row, and only while it is tied to
			// a Change Request Assignment.
			oCRU.throwException("YSC91A_0006");
			}
		}
		cat.endTimer("YSCChangeRequestUserEP.contribute");
	}

	/**
	 * This method changes the Status of the Change Request when an Agent is
	 * assigned to it and the Change Request is not yet 'Work In Progress'.
	 * The Change Request and its Change Project are saved if they have
	 * changed.
	 * 
	 * @param oEnv
	 *            YFSContext to store global Attributes
	 * @param oCRU
	 *            YFS_Change_Request_User
	 */
	private void changeStatuses(YFSContext oEnv,
			YFS_Change_Request_User oCRU) {
		YFS_Change_Request oCR = oCRU.getChangeRequest();

		// A Change Request already in progress keeps its manage user; only the first assignment
		// moves it to status 1100.50.
		if (!oCR.isWorkInProgress()) {
			// Set manage Agent and Change Request Status
			oCR.setManage_User_ID(oCRU.getUser_ID());
			oCR.setStatus("1100.50");
		}
		
		// The project is saved before the request, and each only when dirty, so an unchanged
		// record causes no extra update.
		YFS_Change_Project oCP = oCR.getChangeProject();
		if(oCP != null && oCP.hasChanged())
			oCP.update();

		if (oCR.hasChanged()) {
			oCR.update();
		}
	}

	/**
	 * Validate the value of Agent Name.
	 * 
	 * @param oEnv
	 *            YFSContext to store global Attributes
	 * @param oCRU
	 *            YFS_Change_Request_User
	 */
	private void validateAttributes(YFSContext oEnv,
			YFS_Change_Request_User oCRU) {
		// Validate the Change Request

		if(oCRU.getChangeRequest() == null){
			// The exception is expected to end processing here, which is why the else branch may
			// dereference the Change Request.
			oCRU.throwException("YSC91A_0001");
		}
		else{
			// Check whether a Change Request is having 'Open' or 'Work In
			// Progress' Change Project.
			YFS_Change_Project oCP = oCRU.getChangeRequest().getChangeProject();
			// A missing project is tolerated; only an existing project that is neither Open nor
			// Work In Progress is rejected.
			if (oCP != null && !oCP.isOpen()
					&& !oCP.isWorkInProgress()) {
				oCP.throwException("YSC91A_0007");
			}
			// Check whether a Change Request having 'Open' or 'Work In
			// Progress' Status.
			YFS_Change_Request oCR = oCRU.getChangeRequest();
			if (oCR != null && !oCR.isOpen()
					&& !oCR.isWorkInProgress()) {
				oCR.throwException("YSC91A_0007");
			}
		}
		// Validate the Agent Name
		YSCFactory yFact = YSCFactory.getInstance();
		// The final argument asks the factory to fail when the user does not exist, so this call
		// is itself the check.
		yFact.getUser(oEnv, oCRU.getUser_ID(), true);

		// Validate the Change Request Assignment
		if(oCRU.getChangeRequestAssignment() == null){
			// This runs even after the Change Request checks, so a user row without an assignment
			// is never saved.
			oCRU.throwException("YSC91A_0006");
		}

	}
}
