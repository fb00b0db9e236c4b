/*
 * Looks up item records by item ID and organization code through one shared instance. The item DB
 * home builds the condition from an attribute element, the condition is wrapped in parentheses
 * after WHERE, and the matching list is returned.
 */
package com.pelmevel.ycm.customdb;

import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;

public class YFS_ItemCustomDBHome extends YFCObject {

    /**
     * Created lazily on the first getInstance call and reused afterwards; the private constructor
     * keeps other classes from creating more.
     */
    private static YFS_ItemCustomDBHome _instance = null;

    public static YFS_ItemCustomDBHome getInstance() {
        if (_instance == null) {
            _instance = new YFS_ItemCustomDBHome();
        }
        return _instance;
    }

    private YFS_ItemCustomDBHome() {

    }

    // get the items matching the item id and organization code
    public List getItemListForItemIdAndOrgCode(YFSContext ctx, String sItemId,
            String sCatOrg) {
        // The element's attributes describe the filter, and getWhereClausePS turns them into the
        // readable condition text that is appended below.
        YFCDocument doc = YFCDocument.createDocument("Query");
        YFCElement element = doc.getDocumentElement();
        element.setAttribute("ItemID", sItemId);
        element.setAttribute("OrganizationCode", sCatOrg);
        PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
        pltQryBuilder
                .appendWHERE()
                .appendOpenParenthesis()
                .append(
                        YFS_ItemDBHome.getInstance()
                                .getWhereClausePS(element)
                                .getReadableWhereClause()).appendCloseParenthesis();
        return YFS_ItemDBHome.getInstance().listWithWhere(ctx, pltQryBuilder,
                Integer.MAX_VALUE);
    }

}
