/*
 * Deletes one entitlement rule detail item row, either through the inherited delete or, when the
 * record has no key of its own, by matching the row on its rule detail key, item ID and UOM. The
 * keyless path runs in a fixed order: before-delete hook, data security check, before-DB hook, the
 * delete, an audit record, after-DB hook, then after-delete hook. Only the middle three hooks obey
 * YCMEntityInitializer.DISABLE_EXTENSIONS; the two outer hooks always run on this path.
 */
package com.pelmevel.ycm.customdb;

import com.pelmevel.shared.dbclasses.YFS_Entitle_Rule_Dtl_ItemDBHome;
import com.pelmevel.shared.dbi.YFS_Entitle_Rule_Dtl_Item;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycm.core.initializer.YCMEntityInitializer;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.util.YFCAuditHandler;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCExtensionPointRegistry;

public class YFS_Entitle_Rule_Dtl_ItemImpl extends YFS_Entitle_Rule_Dtl_Item {

    public void delete(){
        if (!YFCCommon.isVoid(getEntitle_Rule_Dtl_Item_Key()))
            super.delete();
        else   {
            YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), "dbclasses.YFS_Entitle_Rule_Dtl_Item.BEFORE_DELETE", this);
            if (!YCMEntityInitializer.DISABLE_EXTENSIONS)
                invokeDataSecurityExtensions(getDBContext(), "beforeDelete");
            if (!YCMEntityInitializer.DISABLE_EXTENSIONS)
                YFCExtensionPointRegistry.getInstance().invokeExtensions((YFSContext) getDBContext(), "dbclasses.YFS_Entitle_Rule_Dtl_ItemDBHome.BEFORE_DB_DELETE", this);

            {
            PLTQueryBuilder pltDeleteWhere = new PLTQueryBuilder();
            pltDeleteWhere.disablePreparedStatement();
            // The three equality terms are joined with AND, so only rows matching all three values
            // go; for example detail key K1, item A and UOM EACH removes the A/EACH rows under K1
            // and nothing else.
            pltDeleteWhere.appendString("ENTITLEMENT_RULE_DTL_KEY", "=", getEntitlement_Rule_Dtl_Key()).appendAND();
            pltDeleteWhere.appendString("ITEM_ID", "=", getItem_Id()).appendAND();
            pltDeleteWhere.appendString("UOM", "=", getUom());

            YFS_Entitle_Rule_Dtl_ItemDBHome oDtlItemHome = YFS_Entitle_Rule_Dtl_ItemDBHome.getInstance();
            oDtlItemHome.deleteWithWhere((YFSContext) getDBContext(), pltDeleteWhere);
        }

            {
            // An audit failure is rethrown as YFCException after the row is already deleted, so
            // neither after-delete hook runs in that case.
            try {
                YFCAuditHandler oAuditHandler = YFCAuditHandler.getInstance();
                oAuditHandler.createAuditForDeletedRecord((YFSContext) this.getDBContext(), this, this.getTableCode());
            } catch (Exception e) {
                throw new YFCException(e);
            }}

            if (!YCMEntityInitializer.DISABLE_EXTENSIONS)
                YFCExtensionPointRegistry.getInstance().invokeExtensions((YFSContext) getDBContext(), "dbclasses.YFS_Entitle_Rule_Dtl_ItemDBHome.AFTER_DB_DELETE", this);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), "dbclasses.YFS_Entitle_Rule_Dtl_Item.AFTER_DELETE", this);
        }

    }

}
