/*
 * Handles a search index trigger request in one of two ways, chosen by whether the input carries
 * DeleteAnyTriggersBeforeTimestamp. Without it, a template named after the operation is set and
 * the document goes to the generic entity API, whose output is returned. With it, every trigger of
 * the given organization at or before that time is deleted and the input document is returned
 * unchanged.
 */
package com.pelmevel.ycm.business.search;

import com.pelmevel.shared.dbclasses.YFS_Search_Index_TriggerDBHome;
import com.pelmevel.shared.dbi.YFS_Search_Index_Trigger;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.Iterator;
import java.util.List;

public class YCMSearchIndexTriggerManager {

    public static YFCDocument manageSearchIndexTrigger(YFSContext oEnv, YFCDocument inDoc) {
        // The null test comes first in the condition, so a null document throws YCP0073 without
        // the root ever being read.
        YFCElement eRoot = (inDoc == null) ? null : inDoc.getDocumentElement();
        if ((inDoc == null)
                || (!eRoot.getTagName().equals("SearchIndexTrigger"))) {
            throw new YFCException("YCP0073");
        }

        if (eRoot.getYTimestampAttribute("DeleteAnyTriggersBeforeTimestamp") == null) 
        {
        	// The template is registered under the same operation name that the entity API is then
        	// invoked with.
        	YCPTemplateManager.getInstance().setEntityTemplate(oEnv, "manageSearchIndexTrigger",
        			inDoc, "manageSearchIndexTrigger");
        	YFCDocument outDoc;
        	return outDoc = YCPEntityApi.getInstance().invoke(oEnv, "manageSearchIndexTrigger", inDoc, (YFCElement) null);
        }

        handleMassDelete(oEnv, eRoot);

        return inDoc;
    }

	private static void handleMassDelete(YFSContext oEnv, YFCElement eRoot) {
        // A mass delete needs an organization; the exception carries the empty value it received.
        if (YFCCommon.isVoid(eRoot.getAttribute("OrganizationCode"))) {
            YFCException ex = new YFCException("YFS10364");
            ex.setAttribute("OrganizationCode",
                    eRoot.getAttribute("OrganizationCode"));
            throw ex;
        }

        YTimestamp eTS = eRoot.getYTimestampAttribute("DeleteAnyTriggersBeforeTimestamp");

        PLTQueryBuilder querySearchIndexTrigger = new PLTQueryBuilder(YFS_Search_Index_TriggerDBHome.getInstance(), true);
        querySearchIndexTrigger.appendString("ORGANIZATION_CODE",
                "=",
                eRoot.getAttribute("OrganizationCode"));
        querySearchIndexTrigger.appendAND().appendYTimestamp("TRIGGER_TIMESTAMP",
                "<=",
                eTS);

        // No row cap is applied, so every matching trigger is loaded and each is removed with
        // deleteRecursive in turn.
        List colSIT = YFS_Search_Index_TriggerDBHome.getInstance().listWithWhere(oEnv,
                querySearchIndexTrigger,
                Integer.MAX_VALUE);
        Iterator i = colSIT.iterator();

        while (i.hasNext()) {
            YFS_Search_Index_Trigger oTrigger = (YFS_Search_Index_Trigger) i.next();
            oTrigger.deleteRecursive();
        }
    }
}
