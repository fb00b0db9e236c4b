/*
 * Collects order audit rows passed to store, grouped by table into three maps. On publish it nests
 * each audit's level elements and their detail elements into one OrderAudits document and hands
 * that document to every configured listener. Listener class names come from the comma-separated
 * property order.audit.publish.listener, which is read once when the class loads; each publisher
 * instance then builds its own listener objects from those names. All rows of a batch must be
 * stored before publish is called, and publish clears the maps afterwards so the same instance can
 * collect the next batch.
 */
package com.pelmevel.omp.business.order.audit;

import com.pelmevel.ycp.core.IDataPublishListener;
import com.pelmevel.ycp.core.IDataPublisher;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class OrderAuditPublisher
        implements IDataPublisher {

    private static YFCLogCategory _cat = YFCLogCategory.instance(OrderAuditPublisher.class);
    /**
     * Filled once by the static block below. Empty tokens are skipped, so "A,,B" yields two class
     * names. If no name remains, class initialization fails with the RuntimeException.
     */
    private static final List<String> listenerClazzes = new ArrayList<String>();

    static {
        String listenerClazzStr = YFCConfigurator.getInstance().getProperty("order.audit.publish.listener");
        if (!(YFCCommon.isVoid(listenerClazzStr))) {
            StringTokenizer tokenizer = new StringTokenizer(listenerClazzStr, ",");
            while (tokenizer.hasMoreTokens()) {
                String token = tokenizer.nextToken();
                if (!(YFCCommon.isVoid(token))) {
                    listenerClazzes.add(token);
                }
            }
        }
        if (listenerClazzes.size() == 0) {
            throw new RuntimeException("A order audit publish listener class should be provided.");
        }
    }

    private List<IDataPublishListener> listeners = new ArrayList<IDataPublishListener>();

    public OrderAuditPublisher() {
        init();
    }

    private void init() {
        _cat.debug("data publish listener classes:"+listenerClazzes); 
        try {
            for (String listenerClazz : listenerClazzes) {
                _cat.debug("data publish listener class being instantiated:"+listenerClazz);
                // Each named class needs a no-argument constructor it can reach. A class that does
                // not implement IDataPublishListener fails the cast and gets its own message. Any
                // failure aborts the constructor, so no publisher exists with only some of its
                // listeners.
                Class clazz = Class.forName(listenerClazz);
                listeners.add((IDataPublishListener) clazz.newInstance());
            }
        } catch (InstantiationException e) {
            throw new RuntimeException("Could not instantiate data publish listener class.",e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Could not instantiate data publish listner class:",e);
        } catch (ClassCastException e) {
            throw new RuntimeException("A data publish listener class should implement the interface IDataPublishListener.",e);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("Could not find data publish listner class",e);
        }

        if (listeners.size() == 0) {
            throw new RuntimeException("data publish listener cannot be void");
        }
    }

    /**
     * Audits are keyed by their primary key, level wrappers by OrderAuditKey, and details by
     * OrderAuditLevelKey. Only one detail is kept per level key, so a later detail with the same
     * key replaces the earlier one.
     */
    private Map<String, YFCElement> orderAuditMap = new HashMap<String,YFCElement>();
    private Map<String, YFCElement> orderAuditLevelMap = new HashMap<String,YFCElement>();
    private Map<String, YFCElement> orderAuditDetailMap = new HashMap<String,YFCElement>();

    public void publish() {
        _cat.debug("inside publish of order audit!");
        //merge XML
        YFCDocument orderAuditsFinalMerged = mergeXMLs();

        publishToListeners(orderAuditsFinalMerged);
        cleanup();
    }

    private void cleanup() {
        orderAuditDetailMap.clear();
        orderAuditLevelMap.clear();
        orderAuditMap.clear();
    }

    private YFCDocument mergeXMLs() {
        YFCDocument orderAuditsFinalDoc = YFCDocument.createDocument("OrderAudits"); 
        // Audits come out in HashMap order, not in the order they were stored. Each audit key must
        // have a level wrapper, and each level key must have a detail, because both lookups are
        // used without a null check.
        for (String orderAuditKey : orderAuditMap.keySet()) {
            YFCElement orderAuditEle = orderAuditMap.get(orderAuditKey);
            YFCElement auditLevelsEle = orderAuditLevelMap.get(orderAuditKey);
            Iterator<YFCElement> it = auditLevelsEle.getChildren("OrderAuditLevel");
            while (it.hasNext()) {
                YFCElement auditLevelEle = it.next();
                String orderAuditLevelKey = auditLevelEle.getAttribute("OrderAuditLevelKey");
                YFCElement auditDetailEle = orderAuditDetailMap.get(orderAuditLevelKey);
                // importNode deep-copies the detail into the level's own document before appending
                // it. A node from another document cannot be attached directly.
                auditLevelEle.appendChild(auditLevelEle.getOwnerDocument().importNode(auditDetailEle, true));
            }
            // This changes the stored audit element itself. The nested copy is then imported into
            // the result document.
            orderAuditEle.appendChild(orderAuditEle.getOwnerDocument().importNode(auditLevelsEle, true));
            orderAuditsFinalDoc.getDocumentElement().appendChild(orderAuditsFinalDoc.importNode(orderAuditEle, true));
        }
        return orderAuditsFinalDoc;
    }

    /**
     * Dispatches on the table name, ignoring case, and ignores rows from any other table. Audits
     * and details are kept by reference. Levels are copied into one OrderAuditLevels wrapper per
     * OrderAuditKey, which is created in a fresh document on the first level, so two levels for
     * key K become two children of the same wrapper.
     */
    public void store(String primaryKey, YFCElement dataElement, YFCEntityDBHome dbHomeObject) {
        _cat.verbose("storing  pk:"+primaryKey + ", dbhome:"+dbHomeObject+", data:"+dataElement);
        String tableName = dbHomeObject.getTableName();
        if ("YFS_ORDER_AUDIT".equalsIgnoreCase(tableName)) {
            orderAuditMap.put(primaryKey, dataElement);
        } else if ("YFS_ORDER_AUDIT_LEVEL".equalsIgnoreCase(tableName)) {
            String orderAuditKey = dataElement.getAttribute("OrderAuditKey");
            YFCElement levelsEle = null;
            if (orderAuditLevelMap.containsKey(orderAuditKey)) {
                levelsEle = orderAuditLevelMap.get(orderAuditKey);
            } else {
                levelsEle = YFCDocument.createDocument().createElement("OrderAuditLevels");
                orderAuditLevelMap.put(orderAuditKey, levelsEle);
            }

            levelsEle.appendChild(levelsEle.getOwnerDocument().importNode(dataElement, true));
        } else if ("YFS_ORDER_AUDIT_DETAIL".equalsIgnoreCase(tableName)) {
            String orderAuditLevelKey = dataElement.getAttribute("OrderAuditLevelKey");
            orderAuditDetailMap.put(orderAuditLevelKey, dataElement);
        }
    }

    private void publishToListeners(YFCDocument orderAuditsDoc) {
        _cat.verbose("publishing order audit data :"+orderAuditsDoc); 
        // Every listener receives the same document instance. An exception from one listener is
        // logged and the remaining listeners are still called.
        for (IDataPublishListener listener : listeners) {
            try {
                _cat.debug("publishing order audit data to listener:"+listener); 
                listener.onPublish(orderAuditsDoc);
            } catch (Exception e) {
                _cat.error("Error while publishing order audit data to listener. Will ignore.",e);
            }
        }
    }

}
