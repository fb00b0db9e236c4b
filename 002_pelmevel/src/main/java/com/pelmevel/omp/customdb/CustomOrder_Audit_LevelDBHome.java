/*
 * Makes a subclass the order audit level DB home singleton when the class loads. Both insert paths
 * check the ORDERAUDIT publisher mode: when set, the level record goes to the data publisher and
 * is not written by the parent; when clear, the parent's insert or batch method runs as before.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbclasses.YFS_Order_Audit_LevelBase;
import com.pelmevel.shared.dbclasses.YFS_Order_Audit_LevelDBHome;
import com.pelmevel.ycp.core.PLTDataPublisher;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEntity;

public class CustomOrder_Audit_LevelDBHome extends YFS_Order_Audit_LevelDBHome {

    static {
        CustomOrder_Audit_LevelDBHome.setInstance(new CustomOrder_Audit_LevelDBHome());
    }

    /**
     * Cached once at class initialization; each call to insert or addToBatchForInsert reads this
     * same value.
     */
    private static final boolean dataPublishEnabled = PLTDataPublisher.hasMode("ORDERAUDIT");

    public String getDataPublisherClazz() {
        return "com.pelmevel.omp.business.order.audit.OrderAuditPublisher";
    }

    public boolean isDataPublishEnabled() {
        return dataPublishEnabled;
    }

    @Override
    public void insert (YFCDBContext ctx, YFCEntity aDBObject) throws YFCDBException {
        if (isDataPublishEnabled()) {
            sendDataToPublisher(ctx, aDBObject);
        } else {
            super.insert(ctx, aDBObject);
        }
    }

    @Override
    public void addToBatchForInsert(YFCDBContext ctx, YFS_Order_Audit_LevelBase aDBObject) {
        if (isDataPublishEnabled()) {
            sendDataToPublisher(ctx, (YFCEntity) aDBObject);
        } else {
            super.addToBatchForInsert(ctx, (YFCEntity) aDBObject);
        }
    }
}
