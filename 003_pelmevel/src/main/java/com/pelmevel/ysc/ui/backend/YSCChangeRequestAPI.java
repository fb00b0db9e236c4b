/*
 * Backs the change-request screens by calling external APIs through the inherited callExternalAPI
 * and reshaping their documents. Both manage methods perform their change, store the change
 * project and change request keys on the application context, and then return a fresh list from
 * getChangeRequestList. Both detail methods look up the current user's ChangeRequestUser and copy
 * the change request's attributes onto a new ChangeRequest document. That document is returned
 * without attributes when the user has no ChangeRequestUser.
 */
package com.pelmevel.ysc.ui.backend;

import com.pelmevel.shared.ysc.changedata.YSCContextUtils;
import com.pelmevel.ycp.ui.backend.YSCPMasterData;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

public class YSCChangeRequestAPI extends YSCPMasterData 
{

	private static YFCLogCategory log = YFCLogCategory.instance(YSCChangeRequestAPI.class);

	public YFCDocument manageChangeProject(YFCDocument inDoc)
	{
		YFCDocument changeProjectDoc = callExternalAPI("manageChangeProject", inDoc);
		YFCElement changeProjectElem = changeProjectDoc.getDocumentElement();

		//set app context
		YSCContextUtils.setAppContextKeysOnContext(getContext(), changeProjectElem.getAttribute("ChangeProjectKey"), inDoc.getDocumentElement().getAttribute("ChangeRequestKey"));
		YFCDocument crInDoc = YFCDocument.createDocument("ChangeRequest");
		crInDoc.getDocumentElement().setAttribute("CallingOrganizationCode", inDoc.getDocumentElement().getAttribute("CallingOrganizationCode"));
		// The list is built from the ChangeRequest document created just above, which carries only
		// the calling organization.
		YFCDocument outDoc = getChangeRequestList(crInDoc);
		return outDoc;
	}

	public YFCDocument manageChangeRequestUser(YFCDocument inDoc)
	{

		// The current user is stamped on the input so the external call acts for the logged-in
		// user.
		inDoc.getDocumentElement().setAttribute("UserID", getContext().getUserID());

		callExternalAPI("manageChangeRequestUser", inDoc);

		//set app context
		YSCContextUtils.setAppContextKeysOnContext(getContext(), 
				inDoc.getDocumentElement().getAttribute("ChangeProjectKey"), 
				inDoc.getDocumentElement().getAttribute("ChangeRequestKey"));

		// The keys are removed after they are stored on the context, so they are not sent as
		// filters when the list is fetched with the same document.
		inDoc.getDocumentElement().removeAttribute("ChangeRequestKey");
		inDoc.getDocumentElement().removeAttribute("ChangeProjectKey");
		YFCDocument outDoc = getChangeRequestList(inDoc);
		return outDoc;
	}

	public YFCDocument getChangeRequestList(YFCDocument inDoc)
	{

		// Asks the list API to return localized fields in the caller's locale.
		inDoc.getDocumentElement().setAttribute("DisplayLocalizedFieldInLocale", getContext().getYFCLocale().getLocaleCode());

		// The calling organization is also placed on a ChangeProject child, so the list is limited
		// to that organization's change projects.
		YFCElement cpElem = inDoc.getDocumentElement().createChild("ChangeProject");
		cpElem.setAttribute("CallingOrganizationCode", inDoc.getDocumentElement().getAttribute("CallingOrganizationCode"));
		YFCDocument outDoc = callExternalAPI("getChangeRequestList", inDoc);


		// The calling organization is copied onto the output so the caller gets it back with the
		// list.
		outDoc.getDocumentElement().setAttribute("CallingOrganizationCode", inDoc.getDocumentElement().getAttribute("CallingOrganizationCode"));
		return outDoc;
	}

	/**
	 * Takes two calls: the user lookup supplies only a ChangeRequestKey, and the full request is
	 * then fetched by that key through getChangeRequestList.
	 */
	public YFCDocument getChangeRequestDetails(YFCDocument inDoc)
	{

		log.debug("getChangeRequestDetails Input : " + inDoc);
		YFCDocument changeRequestDoc = YFCDocument.createDocument("ChangeRequest");
		YFCElement inElem = inDoc.getDocumentElement();

		//Change request
		inElem.setAttribute("UserID", getContext().getUserID());
		YFCDocument outDoc = callExternalAPI("getChangeRequestUserList", inDoc);
		YFCElement outElem = outDoc.getDocumentElement();
		log.debug("getChangeRequestUserList outElem : " + outElem);
		YFCElement changeRequestUserElem = outElem.getChildElement("ChangeRequestUser");

		if(changeRequestUserElem != null)
		{
			String changeRequestKey = changeRequestUserElem.getAttribute("ChangeRequestKey");

			YFCDocument changeRequestInputDoc = YFCDocument.createDocument("ChangeRequest");
			changeRequestInputDoc.getDocumentElement().setAttribute("ChangeRequestKey", changeRequestKey);

			YFCDocument changeRequestListDoc = getChangeRequestList(changeRequestInputDoc);
			YFCElement changeRequestElem = changeRequestListDoc.getDocumentElement().getChildElement("ChangeRequest", true);
			log.debug("changeRequestElem : " + changeRequestElem);
			changeRequestDoc.getDocumentElement().setAttributes(changeRequestElem.getAttributes());
		}
		log.debug("getChangeRequestDetails Output : " + changeRequestDoc);
		return changeRequestDoc;
	}

	/**
	 * Same user lookup as getChangeRequestDetails, but the change request is read from the element
	 * nested in the ChangeRequestUser output, so no second list call is made.
	 */
	public YFCDocument getChangeRequestDetailsFromContext(YFCDocument inDoc)
	{
		log.debug("getChangeRequestDetails Input : " + inDoc);
		YFCDocument changeRequestDoc = YFCDocument.createDocument("ChangeRequest");
		YFCElement inElem = inDoc.getDocumentElement();

		//Change request
		inElem.setAttribute("UserID", getContext().getUserID());
		YFCDocument outDoc = callExternalAPI("getChangeRequestUserList", inDoc);
		YFCElement outElem = outDoc.getDocumentElement();
		log.debug("getChangeRequestUserList outElem : " + outElem);
		YFCElement changeRequestUserElem = outElem.getChildElement("ChangeRequestUser");

		if(changeRequestUserElem != null)
		{
			YFCElement changeRequestElem = changeRequestUserElem.getChildElement("ChangeRequest", true);
			log.debug("changeRequestElem : " + changeRequestElem);
			changeRequestDoc.getDocumentElement().setAttributes(changeRequestElem.getAttributes());
		}
		log.debug("getChangeRequestDetails Output : " + changeRequestDoc);
		return changeRequestDoc;		
	}
}
