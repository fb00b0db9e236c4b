/*
 * Collects the keys of order lines reachable through chaining links, following each link onward
 * until no new lines appear. getChainedLineKeySet walks forward through the chained-to keys stored
 * on each line's release statuses, loading each target order header and recursing into its lines.
 * getChainedLinesUnlocked instead queries the line tables for rows whose chained-from key matches,
 * optionally only within drop-ship chain orders. It reads history tables when the starting object
 * is history. Each returns a set of line key strings in which the starting line appears only if
 * some chain leads back to it.
 */
package com.pelmevel.omp.business.order.ntier;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_HDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfs.util.YFSConsts;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSNTierUtils implements YFSConsts {

  /**
   * Every line's downstream keys go into one shared set, so a line reached from several lines of
   * the order appears once.
   */
  public static Collection getChainedLineKeySet(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
    List<YFS_Order_Line> colLines = oOrderHeader.getOrderLineList();

    YFS_Order_Line oOrderLine = null;

    Set lineKeySet = new HashSet();

    for (int i = 0; i < colLines.size(); i++) {

      oOrderLine = (YFS_Order_Line) colLines.get(i);

      addToChainedLineSet(oEnv, oOrderLine, lineKeySet);

    }

    return lineKeySet;

  }

  public static Collection getChainedLineKeySet(YFSContext oEnv, YFS_Order_Line oOrderLine) {

    Set lineKeySet = new HashSet();

    addToChainedLineSet(oEnv, oOrderLine, lineKeySet);

    return lineKeySet;

  }

  public static Collection getChainedLinesUnlocked(YFSContext oEnv,
      YFS_Order_Header oOrderHeader, boolean dropShipOnly) {

    Set lineKeySet = new HashSet();

    // Tracks order headers already visited so each chained order is walked only once.
    Set chainedOrderHeadersSet = new HashSet();

    // The starting header is not marked visited, so if a chained order chains back to it, it is
    // walked once more before the visited set stops the recursion.
    addChainedLinesForAnOrder(oEnv, oOrderHeader.getOrder_Header_Key(), lineKeySet,
        chainedOrderHeadersSet, dropShipOnly, oOrderHeader.isHistory());

    return lineKeySet;

  }

  public static Collection getChainedLinesUnlocked(YFSContext oEnv, YFS_Order_Line oOrderLine,
      boolean dropShipOnly) {
    Set lineKeySet = new HashSet();

    // Recursion here keeps no visited set, so the walk ends only when the chained-from links
    // contain no cycle.
    addChainedLines(oEnv, oOrderLine.getOrder_Line_Key(), lineKeySet, dropShipOnly, oOrderLine
        .isHistory());

    return lineKeySet;

  }

  private static void addChainedLinesForAnOrder(YFSContext oEnv, String sOrderHeaderKey,
      Set lineKeySet, Set chainedOrderHeadersSet, boolean dropShipOnly, boolean isHistory) {
    YFS_Order_Line oChainedOrderLine = null;

    Collection chainedLines = getLinesChainedFromOrderHeader(oEnv, sOrderHeaderKey, dropShipOnly,
        isHistory);

    Iterator i = chainedLines.iterator();
    while (i.hasNext()) {

      oChainedOrderLine = (YFS_Order_Line) i.next();

      // Null entries from the query result are skipped rather than dereferenced.
      if (YFCObject.isNull(oChainedOrderLine)) {
        continue;
      }

      lineKeySet.add(oChainedOrderLine.getOrder_Line_Key());

      // A chained line with a void header key still contributes its line key, but no further
      // orders are searched from it.
      if (!YFCObject.isVoid(oChainedOrderLine.getOrder_Header_Key())
          && !chainedOrderHeadersSet.contains(oChainedOrderLine.getOrder_Header_Key())) {

        chainedOrderHeadersSet.add(oChainedOrderLine.getOrder_Header_Key());

        // The history flag passes down unchanged, so the whole walk stays within one table family.
        addChainedLinesForAnOrder(oEnv, oChainedOrderLine.getOrder_Header_Key(), lineKeySet,
            chainedOrderHeadersSet, dropShipOnly, isHistory);

      }

    }

  }

  /**
   * There is no visited check, so each reached line is loaded and searched again, and termination
   * depends on the chained-to links having no cycle.
   */
  private static void addToChainedLineSet(YFSContext oEnv, YFS_Order_Line oOrderLine, Set lineSet) {

    Map chainedOrderMap = new HashMap();

    // Grouping targets by header key lets each header be loaded once per call, however many of its
    // lines are targets.
    addChainedLinesToMap(oOrderLine, chainedOrderMap);

    Set keySet = chainedOrderMap.keySet();

    Iterator i = keySet.iterator();

    while (i.hasNext()) {

      String headerKey = (String) i.next();

      YFS_Order_Header oOrderHeader = YFSSuperOrderManager.getOrderHeader(oEnv, "", "", headerKey,
          "WAIT", null);

      Collection lines = (Collection) chainedOrderMap.get(headerKey);

      Iterator j = lines.iterator();

      while (j.hasNext()) {

        String lineKey = (String) j.next();

        lineSet.add(lineKey);

        // The chained-to line is taken from the loaded header so its own statuses can be followed
        // next.
        YFS_Order_Line oChainedToLine = oOrderHeader.getOrderLine(oEnv, lineKey, 0L, 0L);

        addToChainedLineSet(oEnv, oChainedToLine, lineSet);

      }

    }

  }

  private static void addChainedLinesToMap(YFS_Order_Line oOrderLine, Map chainedOrderMap) {

    List colStatus = oOrderLine.getStatusCollection();

    Iterator j = colStatus.iterator();

    while (j.hasNext()) {

      YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) j.next();

      // Statuses without a chained-to line key are ignored; the header key is not checked, so it
      // may be void and still become a map key.
      if (!YFCUtils.isVoid(oStatus.getChained_To_Order_Line_Key())) {

        addToOrderMap(chainedOrderMap, oStatus.getChained_To_Order_Header_Key(), oStatus
            .getChained_To_Order_Line_Key());

      }

    }

  }

  private static void addToOrderMap(Map orderMap, String orderHeaderKey, String orderLineKey) {

    // Example: statuses (H1,L1), (H1,L1), (H2,L5) produce {H1: {L1}, H2: {L5}}, since the
    // per-header HashSet drops the repeated line.
    if (!orderMap.containsKey(orderHeaderKey)) {

      orderMap.put(orderHeaderKey, new HashSet());

    }

    Collection lineKeys = (Collection) orderMap.get(orderHeaderKey);

    lineKeys.add(orderLineKey);

  }

  private static void addChainedLines(YFSContext oEnv, String orderLineKey, Set lineSet,
      boolean dropShipOnly, boolean isHistory) {
    Collection chainedLines = getLinesChainedFrom(oEnv, orderLineKey, dropShipOnly, isHistory);

    Iterator i = chainedLines.iterator();
    while (i.hasNext()) {

      String lineKey = ((YFS_Order_Line) i.next()).getOrder_Line_Key();
      lineSet.add(lineKey);

      addChainedLines(oEnv, lineKey, lineSet, dropShipOnly, isHistory);

    }

  }

  private static Collection getLinesChainedFrom(YFCDBContext oEnv, String orderLineKey,
      boolean dropShipOnly, boolean isHistory) {

    YFCEntityDBHome instance;
    String table, lineTable;
    // The DB home and both table names are chosen together so the subquery correlates each line
    // table with its matching header table.
    if (isHistory) {
      instance = YFS_Order_Line_HDBHome.getInstance();
      table = "YFS_ORDER_HEADER_H";
      lineTable = "YFS_ORDER_LINE_H";
    } else {
      instance = YFS_Order_LineDBHome.getInstance();
      table = "YFS_ORDER_HEADER";
      lineTable = "YFS_ORDER_LINE";
    }

    PLTQueryBuilder whereClause = new PLTQueryBuilder();
    whereClause.appendString("CHAINED_FROM_ORDER_LINE_KEY", "=", orderLineKey);

    // Keeps only lines whose own order header has CHAIN_TYPE DROP_SHIP; for current data this adds
    // an exists subquery joining YFS_ORDER_HEADER to YFS_ORDER_LINE on ORDER_HEADER_KEY.
    if (dropShipOnly) {
      whereClause.append("and exists (select 'x' from ");
      whereClause.append(table);
      whereClause.append(" WHERE CHAIN_TYPE = '");

      whereClause.append("DROP_SHIP");
      whereClause.append("' and ");
      whereClause.append(table);
      whereClause.append(".ORDER_HEADER_KEY = ");
      whereClause.append(lineTable);
      whereClause.append(".ORDER_HEADER_KEY");

      whereClause.append(") ");
    }

    // Integer.MAX_VALUE as the row limit returns every matching line.
    return instance.listWithWhere(oEnv, whereClause, Integer.MAX_VALUE);

  }

  /**
   * Same query as getLinesChainedFrom, but it matches on the chained-from header key, so it
   * returns every line of any order chained from that header.
   */
  private static Collection getLinesChainedFromOrderHeader(YFCDBContext oEnv,
      String orderHeaderKey, boolean dropShipOnly, boolean isHistory) {

    YFCEntityDBHome instance;
    String table, lineTable;
    if (isHistory) {
      instance = YFS_Order_Line_HDBHome.getInstance();
      table = "YFS_ORDER_HEADER_H";
      lineTable = "YFS_ORDER_LINE_H";
    } else {
      instance = YFS_Order_LineDBHome.getInstance();
      table = "YFS_ORDER_HEADER";
      lineTable = "YFS_ORDER_LINE";
    }

    PLTQueryBuilder whereClause = new PLTQueryBuilder();
    whereClause.appendString("CHAINED_FROM_ORDER_HEADER_KEY", "=", orderHeaderKey);

    if (dropShipOnly) {
      whereClause.append("and exists (select 'x' from ");
      whereClause.append(table);
      whereClause.append(" WHERE CHAIN_TYPE = '");
      whereClause.append("DROP_SHIP");
      whereClause.append("' and ");
      whereClause.append(table);
      whereClause.append(".ORDER_HEADER_KEY = ");
      whereClause.append(lineTable);
      whereClause.append(".ORDER_HEADER_KEY");
      whereClause.append(") ");
    }
    return instance.listWithWhere(oEnv, whereClause, Integer.MAX_VALUE);

  }

}
