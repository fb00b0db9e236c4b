/*
 * Serves item lookups by mapping the caller's organization to its catalog organization before
 * passing the request to the item factory from YCMFactory. The string forms of getItemDetails and
 * getItemList parse the input XML, call their document forms and serialize the result, leaving the
 * holder's value null when no document comes back. The document forms overwrite OrganizationCode
 * on the input root in place, so the factory is queried with the catalog organization. Static
 * helpers fetch a single item or add language descriptions directly through the factory.
 */
package com.pelmevel.omp.business;

import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSStatusDefns;

import org.omg.CORBA.StringHolder;

public class YFSItemManager implements YFSConsts, YFSErrors, YFSStatusDefns, YFSAPILiterals {

    private static YFCLogCategory cat = YFCLogCategory.instance(YFSItemManager.class);
    public static final int _YFSITEM_MANAGER_H = 0;

    private String           _sClassName;

    public YFSItemManager() {
        super();
        cat.debug("YFSItemManager");
    }

    // simple wrapper over the real api
    public void getItemDetails(YFSContext oEnv, String inXMLBuf, int eBufType, StringHolder outXMLBuf) {

        // eBufType is passed along, but the document form only writes it to the verbose log.
        YFCDocument outXMLDoc = getItemDetails(oEnv, YFCDocument.getDocumentFor(inXMLBuf), eBufType);
        outXMLBuf.value = (outXMLDoc == null) ? null : outXMLDoc.toString();
    }

    public YFCDocument getItemDetails(YFSContext oEnv, YFCDocument inXMLDoc, int eBufType) {
        // The timer started here is ended in the finally block, so it closes even when an
        // organization check or the factory call throws.
        cat.beginTimer("getItemDetails");

        if (YFCLogManager.verboseEnabled)
            cat.verbose("Parameters : " + YFCLogUtil.toString(inXMLDoc) + ":" + eBufType);

        try {
            YFCDocument outXMLDoc = null;
            YFSBusinessCommon.parseInitialize(oEnv);
            YFCElement rootElement = inXMLDoc.getDocumentElement();
            // A document without a root element skips the organization checks and reaches the
            // factory unchanged, while a null document fails on the line above.
            if (rootElement != null) {
                String sOrganizationCode = rootElement.getAttribute("OrganizationCode");
                if (YFCUtils.isVoid(sOrganizationCode)) {
                    YFCException ex = new YFCException("YFS10395", "Organization code not passed");
                    throw ex;
                }
                YFS_Organization oOrg = getOrganization(oEnv, sOrganizationCode);
                if (oOrg == null) {
                    YFCException ex = new YFCException("YFS10395", "Organization code is invalid");
                    ex.setAttribute("OrganizationCode", sOrganizationCode);
                    throw ex;
                }
                // This changes the caller's own document: if OrganizationCode was "SELLER1", after
                // this call it holds the catalog organization code stored on SELLER1's
                // organization record, and the caller sees that value afterwards.
                rootElement.setAttribute("OrganizationCode", oOrg.getCatalog_Organization_Code());

            }
            YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
            outXMLDoc = oItemMgr.getItemDetails(oEnv, inXMLDoc);
            return outXMLDoc;
        } finally {
            cat.endTimer("getItemDetails");
        }
    }

    public static YFS_Item getItemDetails(YFSContext oEnv, String sEnterpriseCode, String sItemId, String sProductClass, String sUOM) {
        YFS_Item oItem = null;
        YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
        oItem = oItemMgr.getItemDetails(oEnv, sEnterpriseCode, sItemId, sProductClass, sUOM);
        return oItem;
    }
    
    public static YFS_Item getItemDetails(YFSContext oEnv, String sEnterpriseCode, String sItemId, String sProductClass, String sUOM, String sTransactionalUom) {
        YFS_Item oItem = null;
        YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
        // Without a transactional UOM, the five-argument factory lookup runs; otherwise the longer
        // overload gets an empty string in the sixth position and the transactional UOM last.
        if(YFCCommon.isVoid(sTransactionalUom))
            oItem = oItemMgr.getItemDetails(oEnv, sEnterpriseCode, sItemId, sProductClass, sUOM);
        else
            oItem = oItemMgr.getItemDetails(oEnv, sEnterpriseCode, sItemId, sProductClass, sUOM, "", sTransactionalUom);
        return oItem;
    }

    // simple wrapper over the real api
    public void getItemList(YFSContext oEnv, String inXMLBuf, int eBufType, StringHolder outXMLBuf) {

        YFCDocument outXMLDoc = getItemList(oEnv, YFCDocument.getDocumentFor(inXMLBuf), eBufType);
        outXMLBuf.value = (outXMLDoc == null) ? null : outXMLDoc.toString();
    }

    /**
     * Performs the same organization checks and rewrite as getItemDetails, but without the timer
     * or verbose logging, and eBufType is never read.
     */
    public YFCDocument getItemList(YFSContext oEnv, YFCDocument inXMLDoc, int eBufType) {
        YFCDocument outXMLDoc = null;
        YFSBusinessCommon.parseInitialize(oEnv);
        YFCElement rootElement = inXMLDoc.getDocumentElement();
        if (rootElement != null) {
            String sOrganizationCode = rootElement.getAttribute("OrganizationCode");
            if (YFCUtils.isVoid(sOrganizationCode)) {
                YFCException ex = new YFCException("YFS10395", "Organization code not passed");
                throw ex;
            }
            YFS_Organization oOrg = getOrganization(oEnv, sOrganizationCode);
            if (oOrg == null) {
                YFCException ex = new YFCException("YFS10395", "Organization code is invalid");
                ex.setAttribute("OrganizationCode", sOrganizationCode);
                throw ex;
            }
            rootElement.setAttribute("OrganizationCode", oOrg.getCatalog_Organization_Code());

        }
        YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
        outXMLDoc = oItemMgr.getItemList(oEnv, inXMLDoc);
        return outXMLDoc;

    }

    /**
     * Reads the organization by primary key and never returns null, because a missing row raises
     * YFS10113 here.
     */
    public static YFS_Organization getOrganization(YFSContext oEnv, String sOrganization) {
        YFS_Organization oOrganization = null;
        oOrganization = YFS_OrganizationDBHome.getInstance().selectWithPK(oEnv, sOrganization);
        if (oOrganization == null) {
            throw new YFCException("YFS10113");
        }
        return oOrganization;
    }

    public static void addLanguageDescNodes(YFSContext oEnv, YFCElement aItem, YFS_Item itemObj) {
        YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
        oItemMgr.addLanguageDescNodes(oEnv, aItem, itemObj);
    }

}
