/*
 * Validates agent inputs and builds primary-key query clauses. Each validator either returns
 * quietly or returns the parsed value, and throws a coded YFCException carrying the offending
 * attribute when the input is bad. appendKeyRange and setOrderByKey together let EntityListHelper
 * page through a table in key order.
 */
package com.pelmevel.ssi.agent;

import com.ibm.sterling.afc.colony.util.ShardUtil;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ssi.utils.Utils;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.util.YFCException;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Collection;

final class SSIAgentHelper {
  /**
   * The index name is rejected when it is null, when it has no DB home, or when that home is not
   * used for indexing.
   */
  static final void validateIndexName(String indexName) {
    if ((indexName == null) || (Utils.getDBHomeForIndex(indexName) == null)
        || (!Utils.getDBHomeForIndex(indexName).isUsedForIndexing())) {
      YFCException ex = new YFCException("SSI921_0031");
      ex.setAttribute(SSIAgentConsts._indexName, indexName);
      throw ex;
    }
  }

  /**
   * Returns the database date moved back by the given number of seconds. For example, "3600" with
   * a DB date of 12:00:00 gives 11:00:00, and a negative value moves the date forward. A missing
   * value throws SSI921_0032 and a non-numeric value throws SSI921_0033.
   */
  static final YTimestamp validateAndGetOlderThan(YFSContext ctx, String earlierthan) {
    // validate olderThan
    if (earlierthan == null) {
      YFCException ex = new YFCException("SSI921_0032");
      ex.setAttribute("AttributeName", SSIAgentConsts._olderThanSeconds);
      throw ex;
    }
    int delta;
    try {
      delta = Integer.parseInt(earlierthan);
    } catch (NumberFormatException nfe) {
      throw new YFCException(nfe, "SSI921_0033");
    }
    YTimestamp curr = ctx.getDBDate();
    Calendar c = Calendar.getInstance();
    c.setTime(curr);
    c.add(Calendar.SECOND, -1 * delta);
    curr.setTime(c.getTime().getTime());
    return curr;
  }

  static final MassSyncMode validateAndGetMode(String smode) {
    // validate mode
    if (smode == null) {
      throw new YFCException("SSI921_0012");
    }
    MassSyncMode mode = MassSyncMode.getMode(smode);
    if (mode == null) {
      YFCException th = new YFCException("SSI921_0013");
      th.setAttribute("ValidModes", MassSyncMode.validValues().toString());
      throw th;
    }
    return mode;
  }

  public static void validateTableHasEnterprise(YFCEntityDBHome dbh) {
    if (dbh.getEnterpriseColName() == null) {
      throw new RuntimeException(
          dbh.getEntityName() + " doesn't have an enterprise code column, which is mandatory");
    }
  }

  /**
   * A null bound adds no condition. EntityListHelper passes its lastKey as an exclusive start and
   * no end, so each query reads only keys greater than the end of the previous batch.
   */
  public static final PLTQueryBuilder appendKeyRange(PLTQueryBuilder whereclause,
      YFCEntityDBHome dbh, String startPK, boolean startIncl, String endPK, boolean endIncl) {
    if (startPK != null) {
      whereclause.appendAND().appendString(
          Utils.getColumnName(dbh, Utils.getPKXmlName(dbh)), startIncl ? ">=" : ">", startPK);
    }
    if (endPK != null) {
      whereclause.appendAND().appendString(Utils.getColumnName(dbh, Utils.getPKXmlName(dbh)),
          endIncl ? "<=" : "<", endPK);
    }
    return whereclause;
  }

  /**
   * Ordering by primary key is what makes the first and last rows of a batch its smallest and
   * largest keys.
   */
  public static final PLTQueryBuilder setOrderByKey(PLTQueryBuilder whereclause,
      YFCEntityDBHome dbh) {
    return whereclause.appendOrderBy(Utils.getColumnName(dbh, Utils.getPKXmlName(dbh)));
  }

  /**
   * Finds an addToBatch method whose two parameters accept a YFSContext and this home's entity
   * class. A fresh entity instance is created only to learn that class. Returns null if no such
   * method exists.
   */
  public static final Method getAddToBatchMethod(YFSContext ctx, YFCEntityDBHome dbh) {
    for (Method m : dbh.getClass().getMethods()) {
      if (m.getName().equals("addToBatch")) {
        Class<?>[] params = m.getParameterTypes();
        if (params.length == 2 && params[0].isAssignableFrom(YFSContext.class)
            && params[1].isAssignableFrom(dbh.newEntityInstance(ctx).getClass())) {
          return m;
        }
      }
    }
    return null;
  }

  /**
   * Throws SSI921_0022 when the colony id is not among all known colonies.
   */
  public static void validateColonyId(YFCDBContext ctx, String colonyId) {
    Collection<String> colonies = getAllColonies(ctx);
    if (!colonies.contains(colonyId)) {
      YFCException ex = new YFCException("SSI921_0022");
      ex.setAttribute("ColonyId", colonyId);
      throw ex;
    }
  }

  public static Collection<String> getAllColonies(YFCDBContext ctx) {
    return ShardUtil.getAllColonies(ctx);
  }

}
