/*
 * Fills a screen's output with the modification levels that fit its process type. It looks the
 * process type up through the entity API and matches its base process type against every
 * registered level descriptor.
 */
package com.pelmevel.ycp.pm.ui.backend;

import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.ui.backend.YCPGenericMasterData;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * The back end of the modification type screens.
 */
public class YCPCustomModificationTypeAPI extends YCPGenericMasterData {

	/**
	 * Lists under MasterData/ModificationLevels the modification levels registered for the base
	 * process type of the element's ProcessTypeKey.
	 */
	protected void loadModificationLevels(YFCElement outElem) {
		YFCDocument in = YFCDocument.createDocument("ProcessType");
		in.getDocumentElement().setAttribute("ProcessTypeKey", outElem.getAttribute("ProcessTypeKey"));
		YFCDocument processType = YCPEntityApi.getInstance().invoke(getContext(), "getProcessType", in);
		// A missing process type leaves baseProcessType null, so equals matches no descriptor and
		// no level is listed.
		String baseProcessType = processType == null ? null : processType.getDocumentElement().getAttribute("BaseProcessType");
		YFCElement levels = outElem.getChildElement("MasterData", true).getChildElement("ModificationLevels", true);
		// getModLevelDescriptors returns a copy taken under the repository's lock, so
		// registrations during the loop do not disturb it.
		for (YCPCustomModificationDescriptorRepos.ModLevelDescriptor d : YCPCustomModificationDescriptorRepos.getModLevelDescriptors()) {
			if (d.getBaseProcessType().equals(baseProcessType)) {
				levels.createChild("ModificationLevel").setAttribute("ModificationLevel", d.getModificationLevel());
			}
		}
	}
}
