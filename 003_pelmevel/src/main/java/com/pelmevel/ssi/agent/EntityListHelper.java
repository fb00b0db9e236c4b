package com.pelmevel.ssi.agent;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ssi.utils.Pair;
import com.pelmevel.ssi.utils.Utils;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.ysc.util.YSCLogCategory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 
 * EntityListHelper is an iterator like utility to get a list of entities in chunks of given batch
 * size. The list is fetched from the given colony.
 * 
 *
 */
public class EntityListHelper {

  private static final YSCLogCategory log = YSCLogCategory.instance(EntityListHelper.class);

  final YFSContext ctx;
  final String     colony;
  final YFCEntityDBHome        dbh;
  final int        batchSize;
  final PLTQueryBuilder   wheretemplate;
  /**
   * Exclusive lower bound for the next query; null means no lower bound. Replaced by the end key
   * of each batch.
   */
  String           lastKey;

  public EntityListHelper(YFSContext ctx, String colony, YFCEntityDBHome dbh, int batchSize,
      String lastKey, PLTQueryBuilder wheretemplate) {
    this.ctx = ctx;
    this.colony = colony;
    this.dbh = dbh;
    this.batchSize = batchSize;
    this.lastKey = lastKey;
    this.wheretemplate = wheretemplate;
  }

  /**
   * Once a query returns no rows the helper stays finished and never queries again.
   */
  boolean done = false;

  /**
   * Get a range of entities for the next batch
   * 
   * @return minPK and maxPK for the next batch of entities. minPK and maxPK are the first and last
   *         key in that otherwise ordered set.
   */
  public Pair<String, String> nextBatch() {
    if (done) {
      log.debug("already done. returning");
      return null;
    }
    // The ColonyId fact applies only inside this pushed partition; popping it in finally stops it
    // leaking into later work on ctx.
    String partId = ctx.getPoolResolver().pushPartition(EntityListHelper.class.getName());
    try {
      ctx.getPoolResolver().addFact("ColonyId", colony);
      // Copy the template so each call's key bound and order-by do not pile up on the shared where
      // clause.
      PLTQueryBuilder whereclause = new PLTQueryBuilder(wheretemplate);
      // Strictly greater than lastKey, so the previous batch's end key is not returned again.
      SSIAgentHelper.appendKeyRange(whereclause, dbh, lastKey, false, null, false);
      // Ordering by the key is what makes the first and last rows the minimum and maximum keys and
      // makes the next lower bound correct.
      SSIAgentHelper.setOrderByKey(whereclause, dbh);
      log.debug(" from colony: ", colony, " querying with where clause: ", whereclause);

      log.debug(" batchSize: ", batchSize);
      List<YFCEntity> entities = new ArrayList<>(batchSize);
      dbh.listEntitiesWithWhereClause(ctx, whereclause, entities, batchSize,
          new HashSet<String>() {
            {
              // Only the primary key attribute is requested; the rest of the entity is not needed
              // to form the range.
              add(Utils.getPKXmlName(dbh));
            }
          });
      log.debug(" no. of results returned: ", entities.size());
      if (entities.size() == 0) {
        log.debug(" colony ", colony, " is done");
        done = true;
        return null;
      }
      String startPK = entities.get(0).getPrimaryKey();
      String endPK = entities.get(entities.size() - 1).getPrimaryKey();
      lastKey = endPK;
      Pair<String, String> retval = new Pair<String, String>(startPK, endPK);
      log.debug("returning: ", retval);
      return retval;
    } finally {
      ctx.getPoolResolver().popPartition(partId);
    }
  }

  public String getColonyId() {
    return colony;
  }
}
