/*
 * Applies an incoming Item document to the stored item unless the input is older, then returns the
 * stored item as rendered by the receiveItemChanges API template. The input's RemoteModifyTS is
 * checked against the record's remote and max modify timestamps. On a conflict the ON_SYNC_FAILURE
 * event is raised and no update is made. Otherwise the input is marked IsSyncRequired=N, passed to
 * YCMItemManager with its Action, and the record is read again. main runs this once against a
 * fixed local XML file and commits.
 */
package com.pelmevel.ycm.business;

import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.japi.util.YFSInitializer;

import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;

public class YCMItemSyncManager
{

    private static YFCLogCategory cat = YFCLogCategory.instance(YCMItemSyncManager.class);

    public static void main(String[] args)
    {
        try
        {
            // The platform is initialized before a context is created, and commit is reached only
            // when parsing and the call both succeed.
            YFSInitializer.initialize();
            YFSContext oEnv = new YCPContext("YFS", "YFS");

            YFCDocument doc = null;

            File x = new File("C:/testdata/receiveItemChanges.xml");
            FileReader xml = new FileReader(x);
            doc = YFCDocument.parse(xml);

            YCMItemSyncManager oItemManager = new YCMItemSyncManager();
            YFCDocument outDoc = oItemManager.receiveItemChanges(oEnv, doc);

            System.out.println(outDoc.getString());

            oEnv.commit();

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public YFCDocument receiveItemChanges(YFSContext oEnv, YFCDocument inDoc)
    {
        cat.beginTimer("receiveItemChanges");
        try
        {
            validateInput(oEnv, inDoc);

            YFCElement eRoot = inDoc.getDocumentElement();

            // Read current record from the DB
            YFS_Item oItem = YCMItemManager.readItemFromDB(oEnv, eRoot);

            // Resolve conflict
            boolean bHasConflict = checkAndResolveConflict(oEnv, oItem, eRoot);

            // On a conflict the record as first read is returned, so the caller sees the stored
            // state rather than the input.
            if (!bHasConflict)
            {
                /* Sync is NOT required */
                eRoot.setAttribute("IsSyncRequired", "N");

                YCMItemManager oItemMrg = new YCMItemManager();
                oItemMrg.processManageOneItem(oEnv, eRoot, eRoot.getAttribute("Action"));

                /* We need to read the item again since the DB record is updated */
                oItem = YCMItemManager.readItemFromDB(oEnv, eRoot);
            }

            // A missing record never counts as a conflict, so null is returned only when the
            // reread after the manage call still finds no record.
            if (oItem == null)
            {
                return null;
            }

            YFCDocument templDoc = YCPTemplateManager.getInstance().getAPITemplate(oEnv, "receiveItemChanges", inDoc, null);

            if (templDoc == null)
            {
                // Unable to find the template file for receiveItemChanges API
                throw new YFCException("YCM0038", "receiveItemChanges");
            }

            YFCDocument outDoc = YFCDocument.createDocument();

            // The template element limits which attributes getXML writes; a null element leaves
            // the output document without a root.
            YFCElement itemElem = oItem.getXML(outDoc, templDoc.getDocumentElement());

            if (itemElem != null)
            {
                outDoc.appendChild(itemElem);
            }

            return outDoc;
        }
        finally
        {
            cat.endTimer("receiveItemChanges");
        }
    }

    /**
     * Both a missing root and a root not named Item raise YCM0039.
     */
    private void validateInput(YFSContext oEnv, YFCDocument inDoc)
    {
        YFCElement eRoot = inDoc.getDocumentElement();
        if (eRoot != null)
        {
            if (!YFCCommon.equals(eRoot.getNodeName(), "Item"))
            {
                // APIInputXML should be containing "Item" element as root.
                throw new YFCException("YCM0039");
            }
        }
        else
        {
            // APIInputXML should be containing "Item" element as root.
            throw new YFCException("YCM0039");
        }
    }

    /**
     * A conflict means the incoming RemoteModifyTS is strictly earlier than the stored remote or
     * max modify timestamp. An input stamped 10:00 against a stored max of 10:05 conflicts; equal
     * stamps do not. A missing item, a missing attribute or a null parsed value yields no
     * conflict.
     */
    private boolean checkAndResolveConflict(YFSContext oEnv, YFS_Item oItem, YFCElement eRoot)
    {
        if (oItem != null)
        {
            if (eRoot.hasAttribute("RemoteModifyTS"))
            {
                YTimestamp inRemoteModTS = eRoot.getYTimestampAttribute("RemoteModifyTS");

                if (inRemoteModTS != null)
                {
                    if ((oItem.getRemote_ModifyTS() != null && inRemoteModTS.before(oItem.getRemote_ModifyTS())) || (oItem.getMax_ModifyTS() != null && inRemoteModTS.before(oItem.getMax_ModifyTS())))
                    {
                        cat.debug("Conflict detected");
                        raiseOnSyncFailureEvent(oEnv, eRoot.getOwnerDocument());
                        return true;
                    }
                }
                else
                {
                    // RemoteModifyTS is NOT provided.
                    cat.debug("RemoteModifyTS is not provided.");
                }
            }
        }
        return false;
    }

    /**
     * Raises the event only when the event manager reports it is required, passing the whole input
     * document. A raise failure is wrapped in YCM0023, with the document text as ErrorInfo.
     */
    public void raiseOnSyncFailureEvent(YFSContext oEnv, YFCDocument inDoc)
    {
        /* Raise OnSyncFailure Event */
        cat.beginTimer("raiseOnSyncFailureEvent");
        if (YFCLogManager.verboseEnabled)
        {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + inDoc.getString());
        }
        try
        {
            YFSEventManager oEventManager = new YFSEventManager();
            Map oMap = new HashMap();
            if (oEventManager.isRaiseEventReqd(oEnv, "ITEM_DEFINITION", "ON_SYNC_FAILURE"))
            {
                try
                {
                    oEventManager.raiseEvent(oEnv, oMap, inDoc, "ITEM_DEFINITION", "ON_SYNC_FAILURE", "");
                }
                catch (Exception e)
                {
                    YFCException ex = new YFCException(e, "YCM0023");
                    ex.setAttribute("ErrorInfo", inDoc.getString());
                    throw ex;
                }
            }
        }
        finally
        {
            cat.endTimer("raiseOnSyncFailureEvent");
        }
    }
}
