package com.pelmevel.ssi.agent;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ssi.utils.Pair;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.ysc.util.YSCLogCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * CyclicPaginator is helper class to iterate over results from across colonies. It breaks up
 * listing of entities from each colony into batches of batchSize. It then gives out each of these
 * batches from different colonies round-robin style.
 * 
 */
public class CyclicPaginator {

  private static final YSCLogCategory log = YSCLogCategory.instance(CyclicPaginator.class);
  /**
   * Last primary key handed out per colony, seeded from the previous run's message and advanced by
   * next(); insertLastKeys writes it back so the following job resumes after it.
   */
  private final Map<String, String>   lastkeys;
  final List<EntityListHelper>        helper;
  final AtomicInteger                 ptr;

  /**
   * 
   * @param ctx
   *          YFSContext
   * @param colonies
   *          list of colony ids
   * @param dbh
   *          EntityDBHome which to which each colony's data needs to be enumerated. This is the
   *          global definition of the table - irrespective of which colony the table is listed for.
   * @param whereclause
   *          PLTQueryBuilder where clause object which restricts the tables to be fetched e.g. by
   *          OrderDate > x
   * @param lastMessage
   *          document reflecting the last message processed, holding the last keys per colony
   * @param batchSize
   *          batchSize for each query run on dbh for each colony
   */
  public CyclicPaginator(YFSContext ctx, List<String> colonies, YFCEntityDBHome dbh,
      PLTQueryBuilder whereclause, YFCDocument lastMessage, int batchSize) {
    if (lastMessage == null) {
      lastkeys = new HashMap<String, String>();
    } else {
      lastkeys = parseLastKeys(lastMessage);
      log.debug(" lastKeys from previous run: ", lastkeys, " based on the last message: ",
          lastMessage);
    }
    // Shared cursor across helpers; taken modulo helper.size() on each step so the colony order
    // cycles round-robin.
    ptr = new AtomicInteger(0);
    helper = new ArrayList<EntityListHelper>();
    // One helper per colony, each resuming strictly after its saved key; a colony absent from
    // lastkeys gets null and starts from the beginning.
    for (String colony : colonies) {
      log.debug(" creating helper for colony: ", colony);
      helper.add(
          new EntityListHelper(ctx, colony, dbh, batchSize, lastkeys.get(colony), whereclause));
    }
  }

  /**
   * Colony and key range of the batch returned by the last next(); null once every colony is
   * exhausted.
   */
  Pair<String, Pair<String, String>> currentResult = null;

  /**
   * Move the enumerator to the next batch. This method automatically iterates over colonies
   * round-robin style.
   *
   * @return true, if there is more data. False otherwise.
   */
  public boolean next() {
    // At most one full pass over the colonies: a helper that returns null is skipped, so false
    // means every colony came back empty in this pass.
    for (int i = 0; i < helper.size(); i++) {
      // With three colonies and ptr at 4, this picks index 1 and leaves ptr at 5, so the next call
      // starts at colony 2.
      int ptr1 = ptr.getAndIncrement() % helper.size();
      EntityListHelper h = helper.get(ptr1);
      Pair<String, String> batchKeys = h.nextBatch();
      if (batchKeys != null) {
        String col = h.getColonyId();
        currentResult = new Pair<String, Pair<String, String>>(col, batchKeys);
        // Record the batch's end key so insertLastKeys reports how far each colony has been handed
        // out.
        lastkeys.put(col, batchKeys.getSecond());
        return true;
      }
    }
    currentResult = null;
    return false;
  }

  /**
   * Valid only after next() returned true; otherwise currentResult is null and this throws.
   */
  public String getColony() {
    return currentResult.getFirst();
  }

  public Pair<String, String> getKeyRange() {
    return currentResult.getSecond();
  }

  /**
   * Appends a LastKeys element with one LastKey per colony, the same shape parseLastKeys reads
   * back.
   */
  public void insertLastKeys(YFCDocument lastMessage) {
    log.debug(" adding lastKeys to last job: ", lastkeys);
    YFCElement lastKeysElement = lastMessage.getDocumentElement().createChild("LastKeys");
    for (Map.Entry<String, String> entry : lastkeys.entrySet()) {
      YFCElement elem = lastKeysElement.createChild("LastKey");
      elem.setAttribute("ColonyId", entry.getKey());
      elem.setAttribute("Key", entry.getValue());
    }
  }

  /**
   * The document must have a LastKeys child; it is dereferenced without a null check.
   */
  private Map<String, String> parseLastKeys(YFCDocument lastKeysDoc) {
    YFCElement lastKeysElement = lastKeysDoc.getDocumentElement().getChildElement("LastKeys");
    Map<String, String> map = new HashMap<String, String>();
    for (YFCElement lastkey : lastKeysElement.getChildren("LastKey")) {
      map.put(lastkey.getAttribute("ColonyId"), lastkey.getAttribute("Key"));
    }
    return map;
  }
}
