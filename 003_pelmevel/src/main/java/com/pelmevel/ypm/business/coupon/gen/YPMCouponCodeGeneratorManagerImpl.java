/*
 * Generates coupon codes from a format string. Each format character is either a literal or a key
 * of a character-set map. The codes are split into stored batches of up to 1000, and the same
 * batches are later used to rebuild, export or validate codes. Each batch keeps a random seed and,
 * when there is more than one batch, a set of anchor positions with the character-set indexes it
 * may use there, so no two batches can yield the same code. The constructor parses the format and
 * the coupon ID part; generateCodes then chooses anchors and saves each batch with its seed and
 * the number of draws it took. exportCodes and isValid load the batches once per instance and
 * replay java.util.Random from each seed through the same getCodeString path, so codes come back
 * in the same order they were generated.
 */
package com.pelmevel.ypm.business.coupon.gen;

import com.pelmevel.shared.dbclasses.YPM_Coupon_CodeDBHome;
import com.pelmevel.shared.dbclasses.YPM_Coupon_Code_BatchDBHome;
import com.pelmevel.shared.dbi.YPM_Coupon;
import com.pelmevel.shared.dbi.YPM_Coupon_Code;
import com.pelmevel.shared.dbi.YPM_Coupon_Code_Batch;
import com.pelmevel.shared.dbi.YPM_Coupon_Policy;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

/**
 * Generate Coupon Codes.
 */

public class YPMCouponCodeGeneratorManagerImpl implements YPMCouponCodeGeneratorManager {
  private static final YFCLogCategory _cat = YFCLogCategory.instance(YPMCouponCodeGeneratorManagerImpl.class);
  /**
   * Shared by all instances and used only for batch seeds; the code characters themselves come
   * from java.util.Random seeded with these values, so they can be replayed.
   */
  private static final SecureRandom s_seedSource = new SecureRandom();
  /**
   * Codes per stored batch; generateBatches fills every batch but the last to this size, and
   * exportCodes uses the same value to map a code number to its stored batch.
   */
  private int m_batchSize = 1000;

  private final YFSContext m_ctx;

  /**
   * Maps a placeholder character of the format to the ordered characters that may replace it;
   * anchor data stores indexes into these strings.
   */
  private final Map<Character, String> m_charSetMap;
  private final YPM_Coupon m_coupon;
  private final String m_couponId;
  private final String m_codeFormat;
  private final YPM_Coupon_Policy m_policy;
  private final int m_numberOfCodes;
  /**
   * The part of the coupon ID put into every code; its length comes from the policy, so every code
   * is that much longer than the format.
   */
  private final String m_couponIdSubString;

  /**
   * Placeholder positions of the format mapped to their character-set key, ordered by
   * CharSetLengthComp with longer character sets first and then by position.
   */
  private Map<Integer, Character> m_subMap = null;
  /**
   * The same placeholder positions in plain format order.
   */
  private List<Integer> m_subMapKeyList = null;
  /**
   * Null until initializeBatches builds the list or loadBatches reads it; loadBatches skips the
   * query whenever it is set, so one instance works on one list.
   */
  private List<YPM_Coupon_Code_Batch> m_batches = null;

    /*-- Constructor --*/

  public YPMCouponCodeGeneratorManagerImpl(YFSContext ctx, YPM_Coupon coupon, YPM_Coupon_Policy policy
      , Map<Character, String> charsetMap) {
    m_ctx = ctx;
    m_coupon = coupon;
    m_couponId = coupon.getCoupon_ID();
    m_codeFormat = coupon.getCode_Format();
    m_policy = policy;
    m_numberOfCodes = coupon.getNumber_Of_Codes_To_Generate().intValue();
    m_charSetMap = charsetMap;

    // Must follow the assignment of m_charSetMap, since parsing looks up each format character in
    // it; setCouponIdSubString likewise needs m_policy already set.
    parseCodeFormat(m_codeFormat);

    m_couponIdSubString = setCouponIdSubString(m_couponId);
  }

    /*-- Interface methods --*/

  /**
   * Generate all codes for a coupon and save to db.
   */
  @Override
  public void generateCodes() {
    String method = "generateCodes";
    _cat.beginTimer(method);
    try {
      // Builds the unsaved batch records and their anchors first, so a YPM10171 rejection is
      // thrown before generateBatches saves anything.
      initializeBatches();

      generateBatches();
    } finally {
      _cat.endTimer(method);
    }
  }

  /**
   * Export / Return a batch of codes.
   */
  @Override
  public void exportCodes(int batchNumber, int exportBatchSize, YFCElement parentElem, YFCElement templateElem) {
    String method = "exportCodes";
    boolean noTemplate = false;

    _cat.beginTimer(method);
    try {
      // Returns without adding anything to parentElem while generation is not completed.
      if (!"COMPLETED".equalsIgnoreCase(m_coupon.getGeneration_Status())) {
        /*-- Not completed yet --*/
        return;
      }

      if (YFCCommon.isVoid(templateElem)) {
        /*-- No Template passed so attribute & child is allowed --*/
        noTemplate = true;
      }

      // With a template, only its CouponCodeList child decides the output, and a template without
      // one gets no list at all.
      templateElem = noTemplate ? null : templateElem.getChildElement("CouponCodeList");
      if (!noTemplate && YFCCommon.isVoid(templateElem)) {
        /*-- No Coupon Code List in output --*/
        return;
      }

      loadBatches();

      YFCElement codeListElem = parentElem.createChild("CouponCodeList");
      int totalNumberOfCodes = m_coupon.getNumber_Of_Codes_To_Generate().intValue();
      // Export batches are independent of stored batches: 2500 codes with exportBatchSize 300
      // gives ceil(8.33) = 9 export batches.
      int totalExportBatches = (int) Math.ceil((double) totalNumberOfCodes / exportBatchSize);

      if (noTemplate || templateElem.hasAttribute("TotalCodes")) {
        codeListElem.setAttribute("TotalCodes", totalNumberOfCodes);
      }
      if (noTemplate || templateElem.hasAttribute("TotalBatches")) {
        codeListElem.setAttribute("TotalBatches", totalExportBatches);
      }
      if (noTemplate || templateElem.hasAttribute("BatchSize")) {
        codeListElem.setAttribute("BatchSize", exportBatchSize);
      }
      if (noTemplate || templateElem.hasAttribute("BatchNumber")) {
        codeListElem.setAttribute("BatchNumber", batchNumber);
      }

      YFCElement couponCodeTemplate = noTemplate ? null : templateElem.getChildElement("CouponCode");
      int numReturned = 0;
      if (noTemplate || !YFCCommon.isVoid(couponCodeTemplate)) {
        // batchNumber is 1-based. With exportBatchSize 300 and batchNumber 5, startingCodeNum =
        // 1200, startingBatch = 1200 / 1000 = 1 and numToSkip = 200, so stored batch 1 (codes 1000
        // to 1999) is regenerated, its first 200 are skipped and codes 1200 to 1499 are returned.
        int startingCodeNum = (batchNumber - 1) * exportBatchSize;
        int startingBatch = startingCodeNum / m_batchSize;
        int numToSkip = startingCodeNum - (m_batchSize * startingBatch);

        if (_cat.isVerboseEnabled()) {
          _cat.verbose(method + ": totalcodes=" + totalNumberOfCodes);
          _cat.verbose(method + ": batchNumber=" + batchNumber);
          _cat.verbose(method + ": exportBatchSize=" + exportBatchSize);
          _cat.verbose(method + ": startingCodeNum= " + startingCodeNum);
          _cat.verbose(method + ": startingBatch=" + startingBatch);
          _cat.verbose(method + ": numToSkip=" + numToSkip);
        }

        // A batch number past the end yields an empty list with NumberOfCodesReturned 0.
        if (startingCodeNum < totalNumberOfCodes) {
          CodeExporter codeExporter = new CodeExporter(numToSkip, exportBatchSize, codeListElem, couponCodeTemplate);
          // Relies on m_batches being ordered by BatchNumber. Each stored batch is regenerated in
          // full even if the exporter fills midway, and the loop reaches the next stored batch
          // only when the requested range runs into it.
          for (int i = startingBatch; i < m_batches.size(); ++i) {
            YPM_Coupon_Code_Batch batch = m_batches.get(i);
            createCodesForBatch(batch, codeExporter);
            if (codeExporter.completed()) {
              break;
            }
          }

          numReturned = codeExporter.getActualRetreived();
        }
      }

      // Also written when the template has no CouponCode child, in which case it is 0.
      if (noTemplate || templateElem.hasAttribute("NumberOfCodesReturned")) {
        codeListElem.setAttribute("NumberOfCodesReturned", numReturned);
      }
    } finally {
      _cat.endTimer(method);
    }
  }

  /*-- Public Methods --*/

  /**
   * Determine if a code is valid.
   */
  @Override
  public boolean isValid(String couponCode) {
    String method = "isValid";
    _cat.beginTimer(method);
    try {
      // Every generated code is exactly the format length plus the ID part length, so any other
      // length is rejected before batches are loaded.
      if (couponCode == null || couponCode.length() <= 0
          || couponCode.length() != (m_codeFormat.length() + m_couponIdSubString.length())) {
        return false;
      }

      loadBatches();

      boolean isValid = false;
      // With the ID part removed, character positions line up with the format, which
      // codeGeneratedByBatch relies on.
      String couponCodeWithoutId = removeCouponID(couponCode);
      YPM_Coupon_Code_Batch batchToUse = null;
      // Batches have disjoint anchor combinations, so the first batch whose anchors accept the
      // code is the only one that could have made it; a batch with no anchor positions accepts any
      // code.
      for (YPM_Coupon_Code_Batch batch : m_batches) {
        if (codeGeneratedByBatch(couponCodeWithoutId, batch)) {
          batchToUse = batch;
          break;
        }
      }

      if (batchToUse != null) {
        // Replays the batch generator for Total_Codes draws, a count that includes duplicates, so
        // every code the batch produced is rebuilt and compared with the full code including its
        // ID part.
        Random random = new Random(batchToUse.getSeed());
        for (int i = 0; i < batchToUse.getTotal_Codes(); ++i) {
          if (couponCode.equals(getCodeString(random, batchToUse))) {
            isValid = true;
            break;
          }
        }
      }

      return isValid;
    } finally {
      _cat.endTimer(method);
    }
  }

  /**
   * Reverses where getCodeString puts the ID part: a starting index of 0 strips it from the front,
   * a negative index from the end, and a positive index cuts it out of the middle; with index 2
   * and length 3, "AB123CD" becomes "ABCD".
   */
  private String removeCouponID(String couponCode) {
    String codeStr = null;
    if (m_policy.getCoupon_Id_Starting_Index() == 0) {
      codeStr = couponCode.substring((int) m_policy.getCoupon_Id_Length());
    } else if (m_policy.getCoupon_Id_Starting_Index() < 0) {
      codeStr = couponCode.substring(0, couponCode.length() - (int) m_policy.getCoupon_Id_Length());
    } else {
      codeStr = couponCode.substring(0, (int) m_policy.getCoupon_Id_Starting_Index());
      codeStr += couponCode.substring((int) m_policy.getCoupon_Id_Starting_Index()
          + (int) m_policy.getCoupon_Id_Length(), couponCode.length());
    }

    return codeStr;
  }

  /**
   * Reads the coupon's batches for the policy organization, ordered by BatchNumber so list
   * positions match the 0-based numbers generateBatches assigned, which exportCodes uses as
   * indexes.
   */
  private void loadBatches() {
    String method = "loadBatches";
    _cat.beginTimer(method);
    try {
      if (m_batches != null) {
        return;
      }
      YPM_Coupon_Code_BatchDBHome batchDBHome = YPM_Coupon_Code_BatchDBHome.getInstance();
      PLTQueryBuilder batchQuery = new PLTQueryBuilder(batchDBHome, true);
      batchQuery.appendString(batchDBHome.getColumnName("OrganizationCode"), "="
          , m_policy.getOrganization_Code());
      batchQuery.appendAND();
      batchQuery.appendString(batchDBHome.getColumnName("CouponID"), "=", m_couponId);
      batchQuery.appendOrderBy(batchDBHome.getColumnName("BatchNumber"));

      m_batches = batchDBHome.listWithWhere(m_ctx, batchQuery, Integer.MAX_VALUE);

      _cat.verbose(method + ": loaded '" + m_batches.size() + "' batches");
    } finally {
      _cat.endTimer(method);
    }
  }

  /**
   * Takes the first Coupon_Id_Length characters of the ID; when the ID is shorter, the result is
   * the pad value repeated until it reaches that length and holds none of the ID's characters. A
   * length of 0 gives an empty string, so codes then carry no ID part.
   */
  private String setCouponIdSubString(String couponId) {
    String str = "";
    int length = (int) m_policy.getCoupon_Id_Length();
    if (couponId.length() >= length) {
      str = couponId.substring(0, length);
    } else {
      while (str.length() < length) {
        str += m_policy.getPad_Char();
      }
    }

    return str;
  }

  /**
   * True only if, at every anchor position of the batch, the code's character is one the batch
   * allows there.
   */
  private boolean codeGeneratedByBatch(String couponCode, YPM_Coupon_Code_Batch batch) {
    boolean match = true;
    List<Integer> anchorIndexes = batch.getAnchorIndexes();
    for (Integer index : anchorIndexes) {
      char charSet = m_subMap.get(index).charValue();
      char couponChar = couponCode.charAt(index);

      if (!couponCharIsInCharSetList(couponChar, charSet, batch.getCharsetIndexList(index))) {
        match = false;
        break;
      }
    }

    return match;
  }

  /**
   * Compares against the characters at the allowed indexes of that position's character set,
   * stopping at the first match.
   */
  private boolean couponCharIsInCharSetList(char couponChar, char charSet, List<Integer> charsetIndexList) {
    boolean match = false;
    for (Integer charsetIndex : charsetIndexList) {
      if (couponChar == m_charSetMap.get(charSet).charAt(charsetIndex.intValue())) {
        match = true;
        break;
      }
    }

    return match;
  }

  /**
   * Seeds and sizes each batch, then runs it once without a visitor just to count how many draws,
   * duplicates included, its unique codes take; isValid later replays that many draws. For 2500
   * codes the batches get 1000, 1000 and 500 codes and numbers 0, 1 and 2.
   */
  private void generateBatches() {
    long seed = 0;
    int remaining = m_numberOfCodes;
    int count = 0;
    for (YPM_Coupon_Code_Batch batch : m_batches) {
      // Each batch gets a fresh seed that differs at least from the previous batch's seed.
      seed = getSeed(seed);
      batch.setSeed(seed);

      int num = remaining > m_batchSize ? m_batchSize : remaining;
      remaining -= num;
      batch.setNumber_Of_Codes(num);

      int totalCodesGenerated = createCodesForBatch(batch, null);
      batch.setBatch_Number(count);
      batch.setTotal_Codes(totalCodesGenerated);
      batch.setBaseValues();
      batch.setCoupon_ID(m_couponId);
      batch.setOrganization_Code(m_policy.getOrganization_Code());

      batch.updateRecursive();

      if (_cat.isVerboseEnabled()) {
        _cat.verbose("Batch | " + batch.toString());
      }

      ++count;
    }
  }

  /**
   * Draws codes from a generator seeded with the batch seed until Number_Of_Codes distinct ones
   * exist, passing each new one to the visitor in draw order. The same seed always gives the same
   * codes in the same order, which export and validation depend on. Returns the number of draws
   * including duplicates.
   */
  private int createCodesForBatch(YPM_Coupon_Code_Batch batch, CodeVisitor visitor) {
    Set<String> codes = new HashSet<String>((int) batch.getNumber_Of_Codes());
    int consecutiveDuplicateCount = 0;
    int count = 0;
    int totalCodesGenerated = 0;
    Random random = new Random(batch.getSeed());
    while (count < (int) batch.getNumber_Of_Codes()) {
      String code = getCodeString(random, batch);
      ++totalCodesGenerated;
      if (!codes.contains(code)) {
        codes.add(code);
        ++count;
        consecutiveDuplicateCount = 0;
        if (visitor != null) {
          visitor.codeCreated(code);
        }
        continue;
      }

      consecutiveDuplicateCount++;
      // More than 1000 duplicate draws in a row with no new code aborts generation with YPM10171
      // and the coupon details.
      if (consecutiveDuplicateCount > 1000) {
        YFCException yex = new YFCException("YPM10171");
        yex.setAttribute("OrganizationCode", m_coupon.getOrganization_Code());
        yex.setAttribute("CouponID", m_coupon.getCoupon_ID());
        yex.setAttribute("NumberOfCodesToGenerate", m_coupon.getNumber_Of_Codes_To_Generate().toString());
        yex.setAttribute("CodeFormat", m_coupon.getCode_Format());
        throw yex;
      }
    }

    return totalCodesGenerated;
  }

  /**
   * Builds one code left to right: literal format characters are copied, placeholders get a random
   * character of their set, and anchor positions choose only among the batch's allowed indexes.
   * The ID part goes just before the position equal to the policy starting index, or after the
   * last position when no position equals it, as with a negative index.
   */
  private String getCodeString(Random random, YPM_Coupon_Code_Batch batch) {
    StringBuilder sb = new StringBuilder();

    boolean idAdded = false;
    for (int i = 0; i < m_codeFormat.length(); ++i) {
      if (m_policy.getCoupon_Id_Starting_Index() == i) {
        sb.append(m_couponIdSubString);
        idAdded = true;
      }
      if (batch.containsAnchor(i)) {
        /*-- Batch Anchor --*/
        List<Integer> charsetIndexes = batch.getCharsetIndexList(i);

        // With a single allowed index no random number is drawn, which shifts the draw sequence;
        // generation and replay both go through this method, so they stay in step.
        int charSetIndex = charsetIndexes.size() == 1 ? charsetIndexes.get(0) :
            charsetIndexes.get(random.nextInt(charsetIndexes.size()));

        char charSet = m_subMap.get(i).charValue();

        sb.append(m_charSetMap.get(charSet).charAt(charSetIndex));
      } else if (m_subMap.containsKey(i)) {
        /*-- Not An Anchor --*/
        char charSet = m_subMap.get(i).charValue();
        int ci = random.nextInt(m_charSetMap.get(charSet).length());
        sb.append(m_charSetMap.get(charSet).charAt(ci));
      } else {
        sb.append(m_codeFormat.charAt(i));
      }
    }

    if (!idAdded) {
      sb.append(m_couponIdSubString);
    }

    return sb.toString();
  }

  /**
   * Only the immediately preceding seed is excluded; the first call passes 0, so the first batch's
   * seed is never 0.
   */
  private long getSeed(long lastSeed) {
    long seed = s_seedSource.nextLong();
    while (seed == lastSeed) {
      seed = s_seedSource.nextLong();
    }

    return seed;
  }

  /**
   * Creates the unsaved batch records. A single batch needs no anchors. With more, anchor
   * positions are chosen and each batch gets its own characters there, so no two batches share a
   * full combination of anchor characters.
   */
  private void initializeBatches() {
    Random random = new SecureRandom();
    // For example 5000 codes give ceil(5000 / 1000) = 5 batches, and 5001 give 6.
    int numberOfBatches = (int) Math.ceil((double) m_numberOfCodes / m_batchSize);
    m_batches = new ArrayList<YPM_Coupon_Code_Batch>(numberOfBatches);

    if (numberOfBatches == 1) {
      /*-- Batch size >= number of codes --*/
      YPM_Coupon_Code_Batch batch = YPM_Coupon_Code_Batch.newInstance(m_ctx);
      m_batches.add(batch);
    } else {
      double totalPermutations = getTotalPermutations();
      double codeFactor = m_numberOfCodes / totalPermutations;
      if (_cat.isVerboseEnabled()) {
        _cat.verbose("TotalPermutations: " + totalPermutations);
        _cat.verbose("NumberOfCodes: " + m_numberOfCodes);
        _cat.verbose("CodeFactor: " + codeFactor);
      }

      // Rejects requests for more than half of all possible codes: with 4 placeholders from a
      // 10-character set there are 10000 codes, so 5000 pass and 5001 fail.
      if (m_numberOfCodes > totalPermutations || codeFactor > 0.5) {
        /*-- Unable to create codes --*/
        YFCException yex = new YFCException("YPM10171");
        yex.setAttribute("OrganizationCode", m_coupon.getOrganization_Code());
        yex.setAttribute("CouponID", m_coupon.getCoupon_ID());
        yex.setAttribute("NumberOfCodesToGenerate", m_coupon.getNumber_Of_Codes_To_Generate().toString());
        yex.setAttribute("CodeFormat", m_coupon.getCode_Format());
        yex.setAttribute("TotalPossiblePermutations", Double.toString(totalPermutations));
        throw yex;
      }

      Iterator<Integer> it = getAnchorIndexList().iterator();
      List<Integer> anchorIndexes = new ArrayList<Integer>(5);
      // Anchors are taken longest character sets first until their combinations outnumber the
      // batches; with 5 batches and a 10-character set one anchor is enough, since 10 > 5.
      anchorIndexes.add(it.next());
      while (getNumberOfPossibleBatches(anchorIndexes) <= numberOfBatches) {
        anchorIndexes.add(it.next());
      }

      double possibleBatches = getNumberOfPossibleBatches(anchorIndexes);
      if (_cat.isVerboseEnabled()) {
        _cat.verbose("PossibleBatches: " + possibleBatches);
        _cat.verbose("NumberOfBatches: " + numberOfBatches);
        _cat.verbose("BatchFactor: " + numberOfBatches / possibleBatches);
      }

      double permWithOut = getPermutationsWithoutAnchors(anchorIndexes);
      int min = 1;
      // min is how many characters of the last anchor each batch receives, so that its share of
      // combinations exceeds twice the batch size: if non-anchor placeholders allow 1000
      // combinations, min = 2000 / 1000 + 1 = 3, giving at least 3000 combinations for 1000 codes.
      if (permWithOut < m_batchSize * 2) {
        min = (int) ((m_batchSize * 2) / permWithOut) + 1;
      }
      if (_cat.isVerboseEnabled()) {
        _cat.verbose("PermWithOut: " + permWithOut);
        _cat.verbose("Min: " + min);
        _cat.verbose("PermWithOut * min: " + (permWithOut * min));
      }

      // Shared by all batches and keyed by the characters chosen for the anchors before the last;
      // it records which last-anchor indexes are already taken under each prefix.
      Map<String, Set<Integer>> usedCharacterIndexes = new HashMap<String, Set<Integer>>();
      for (int i = numberOfBatches; i > 0; --i) {
        YPM_Coupon_Code_Batch batch = YPM_Coupon_Code_Batch.newInstance(m_ctx);
        batch.setAnchorIndexes(anchorIndexes);
        m_batches.add(batch);
        if (!getBatchChars(random, 0, anchorIndexes, "", batch, usedCharacterIndexes, min)) {
          /*-- Unable to create codes --*/
          YFCException yex = new YFCException("YPM10171");
          yex.setAttribute("OrganizationCode", m_coupon.getOrganization_Code());
          yex.setAttribute("CouponID", m_coupon.getCoupon_ID());
          yex.setAttribute("NumberOfCodesToGenerate", m_coupon.getNumber_Of_Codes_To_Generate().toString());
          yex.setAttribute("CodeFormat", m_coupon.getCode_Format());
          yex.setAttribute("TotalPossiblePermutations", Double.toString(totalPermutations));
          throw yex;
        }

      }
    }
  }

  /**
   * Returns placeholder positions with longer character sets first, as m_subMap orders them, but
   * shuffles each run of positions whose sets have equal length, so the anchor choice among equal
   * positions varies per generation. Runs are grouped by set length, not by set.
   */
  private List<Integer> getAnchorIndexList() {
    List<Integer> fullList = new ArrayList<Integer>(m_subMap.size());
    List<Integer> subList = new ArrayList<Integer>(m_subMap.size());
    Integer currentLength = null;
    for (Integer i : m_subMap.keySet()) {
      if (currentLength != null && m_charSetMap.get(m_subMap.get(i)).length() == (int) currentLength) {
        subList.add(i);
      } else {
        Collections.shuffle(subList);
        fullList.addAll(subList);
        subList.clear();
        subList.add(i);
        currentLength = m_charSetMap.get(m_subMap.get(i)).length();
      }
    }

    Collections.shuffle(subList);
    fullList.addAll(subList);

    return fullList;
  }

  /**
   * Recursively fixes one character per anchor for this batch and a set of characters for the last
   * anchor. For each earlier anchor it tries random characters, at most 999 times, extends
   * anchorStr with each and recurses, recording the chosen index only on success. Failed attempts
   * record nothing, so each earlier anchor ends with exactly one index.
   */
  private boolean getBatchChars(Random random, int index, List<Integer> anchorIndexes, String anchorStr
      , YPM_Coupon_Code_Batch batch, Map<String, Set<Integer>> usedCharacterIndexes, int min) {
    if (index == (anchorIndexes.size() - 1)) {
      if (!usedCharacterIndexes.containsKey(anchorStr)) {
        usedCharacterIndexes.put(anchorStr, new HashSet<Integer>());
      }

      Set<Integer> usedChars = usedCharacterIndexes.get(anchorStr);
      int charsetLength = m_charSetMap.get(m_subMap.get(anchorIndexes.get(index))).length();
      // With n unused last-anchor indexes under this prefix: n below min fails so the caller tries
      // another prefix, n of at least 2 * min takes min random ones, and otherwise all n are
      // taken. With a 10-character set and min 3, the first batch takes 3 leaving 7, the second
      // takes 3 and then, since 4 / 3 < 2, the last 4.
      if (usedChars.size() == charsetLength || charsetLength - usedChars.size() < min) {
        /*-- Can not add more for this batch --*/
        return false;
      } else if (((charsetLength - usedChars.size()) / min) >= 2) {
        for (int j = 0; j < min; j++) {
          Integer indexToUse = null;
          // Up to 1000 random tries per pick; if none finds an unused index, the batch keeps fewer
          // than min.
          for (int i = 0; i < 1000; ++i) {
            int ci = random.nextInt(charsetLength);
            if (!usedChars.contains(ci)) {
              indexToUse = ci;
              break;
            }
          }

          if (indexToUse == null) {
            /*-- Could not get a character --*/
            break;
          }

          batch.addAnchor(anchorIndexes.get(index), indexToUse);
          usedChars.add(indexToUse);
        }

        // Leftovers too few to serve another batch are added to this batch rather than left
        // behind.
        if (((charsetLength - usedChars.size()) / min) < 2) {
          /*-- Not enough to make a new batch... add the remaining --*/
          for (int i = 0; i < charsetLength; ++i) {
            if (!usedChars.contains(i)) {
              batch.addAnchor(anchorIndexes.get(index), i);
              usedChars.add(i);
            }
          }
        }

        // Fails when random picking found no index at all.
        if (!batch.containsAnchor(anchorIndexes.get(index))) {
          return false;
        }
      } else {
        for (int i = 0; i < charsetLength; ++i) {
          if (!usedChars.contains(i)) {
            batch.addAnchor(anchorIndexes.get(index), i);
            usedChars.add(i);
          }
        }
      }
    } else {
      boolean success = false;
      int count = 0;
      int charSetIndex = -1;
      while (!success && ++count < 1000) {
        charSetIndex = random.nextInt(m_charSetMap.get(m_subMap.get(anchorIndexes.get(index))).length());
        String newAnchorStr = anchorStr + m_charSetMap.get(m_subMap.get(anchorIndexes.get(index)))
            .charAt(charSetIndex);
        success = getBatchChars(random, index + 1, anchorIndexes, newAnchorStr, batch, usedCharacterIndexes, min);
      }

      if (!success) {
        return false;
      } else {
        batch.addAnchor(anchorIndexes.get(index), charSetIndex);
      }
    }

    return true;
  }

  /**
   * Product of the set lengths of placeholders that are not anchors, which is how many codes one
   * combination of anchor characters allows.
   */
  private double getPermutationsWithoutAnchors(List<Integer> anchorIndexes) {
    double permutations = 1;
    for (Integer index : m_subMapKeyList) {
      if (!anchorIndexes.contains(index)) {
        permutations = permutations * m_charSetMap.get(m_subMap.get(index)).length();
      }
    }

    return permutations;
  }

  /**
   * Number of distinct codes the format allows, held as a double because products quickly pass int
   * range: 8 positions from a 36-character set already give about 2.8e12.
   */
  private double getTotalPermutations() {
    double permutations = 1;
    for (Character c : m_subMap.values()) {
      permutations = permutations * m_charSetMap.get(c).length();
    }

    return permutations;
  }

  /**
   * Number of anchor-character combinations, the most batches these anchors can keep apart.
   */
  private double getNumberOfPossibleBatches(List<Integer> anchorIndexes) {
    double permutations = 1;
    for (int i = 0; i < anchorIndexes.size(); ++i) {
      permutations = permutations * m_charSetMap.get(m_subMap.get(anchorIndexes.get(i))).length();
    }

    return permutations;
  }

  /**
   * Each format character that is a character-set key becomes a placeholder, and all others are
   * literals copied into codes; for format "AB-##" with only '#' a key, positions 3 and 4 are
   * placeholders.
   */
  private void parseCodeFormat(String codeFormat) {
    Map<Integer, Character> map = new HashMap<Integer, Character>(codeFormat.length());
    m_subMapKeyList = new ArrayList<Integer>(map.size());
    for (int i = 0; i < codeFormat.length(); ++i) {
      char c = codeFormat.charAt(i);
      if (m_charSetMap.containsKey(c)) {
        map.put(i, c);
        m_subMapKeyList.add(i);
      }
    }

    m_subMap = new TreeMap<Integer, Character>(new CharSetLengthComp(map, m_charSetMap));
    m_subMap.putAll(map);
  }

    /*-- Inner Class Code Exporter --*/

  private interface CodeVisitor {
    /**
     * Called once for each distinct code of a batch, in the order it was first drawn.
     */
    public void codeCreated(String couponCode);
  }

  /**
   * Collects one export page from the regenerated stream: it drops the first numToSkip codes,
   * writes the next numToGet as CouponCode children and ignores the rest. exportCodes reuses one
   * exporter across stored batches, so the counters carry over.
   */
  private class CodeExporter implements CodeVisitor {
    private int m_numToSkip;
    private int m_numToGet;
    private final YFCElement m_codeListElem;
    private final YFCElement m_couponCodeTemplate;
    private final boolean noTemplate;
    private int m_actualRetrieved = 0;

    CodeExporter(int numToSkip, int numToGet, YFCElement codeListElem, YFCElement couponCodeTemplate) {
      m_numToSkip = numToSkip;
      m_numToGet = numToGet;
      m_codeListElem = codeListElem;
      m_couponCodeTemplate = couponCodeTemplate;
      // A null child template means every attribute is written.
      noTemplate = couponCodeTemplate == null;
    }

    public boolean completed() {
      return m_numToGet <= 0;
    }

    public int getActualRetreived() {
      return m_actualRetrieved;
    }

    @Override
    public void codeCreated(String couponCode) {
      if (m_numToSkip > 0) {
        --m_numToSkip;
        return;
      }

      if (m_numToGet > 0) {
        --m_numToGet;
        ++m_actualRetrieved;

        YFCElement codeElem = m_codeListElem.createChild("CouponCode");
        if (noTemplate || m_couponCodeTemplate.hasAttribute("CouponID")) {
          codeElem.setAttribute("CouponID", m_couponId);
        }
        if (noTemplate || m_couponCodeTemplate.hasAttribute("OrganizationCode")) {
          codeElem.setAttribute("OrganizationCode", m_policy.getOrganization_Code());
        }
        if (noTemplate || m_couponCodeTemplate.hasAttribute("CouponCode")) {
          codeElem.setAttribute("CouponCode", couponCode);
        }

        // Customer fields need one database query per exported code, so the query runs only for
        // coupons with assigned unique codes and only when the output asks for those fields.
        if ("Y".equalsIgnoreCase(m_coupon.getAssigned_Unique_Codes())
            && (noTemplate || m_couponCodeTemplate.hasAttribute("CustomerID")
            || m_couponCodeTemplate.hasAttribute("CustomerContactID"))) {
          /*-- Need DB call --*/
          YPM_Coupon_Code codeObj = getCustomerAssignment(couponCode);
          // A code with no stored assignment gets no customer attributes.
          if (!YFCCommon.isVoid(codeObj)) {
            if (noTemplate || m_couponCodeTemplate.hasAttribute("CustomerID")) {
              codeElem.setAttribute("CustomerID", codeObj.getCustomerID());
            }
            if (noTemplate || m_couponCodeTemplate.hasAttribute("CustomerContactID")) {
              codeElem.setAttribute("CustomerContactID", codeObj.getCustomer_Contact_Id());
            }
          }
        }
      }
    }

    /**
     * Looks up the stored code record by organization, coupon ID and code.
     */
    private YPM_Coupon_Code getCustomerAssignment(String couponCode) {
      YPM_Coupon_CodeDBHome couponCodeHome = YPM_Coupon_CodeDBHome.getInstance();
      PLTQueryBuilder couponQuery = new PLTQueryBuilder(couponCodeHome, true);
      couponQuery.appendString(couponCodeHome.getColumnName("OrganizationCode"), "="
          , m_policy.getOrganization_Code());
      couponQuery.appendAND();
      couponQuery.appendString(couponCodeHome.getColumnName("CouponID"), "=", m_couponId);
      couponQuery.appendAND();
      couponQuery.appendString(couponCodeHome.getColumnName("CouponCode"), "=", couponCode);
      YPM_Coupon_Code code = couponCodeHome.selectWithWhere(m_ctx, couponQuery);

      return code;
    }
  }

  /**
   * Orders placeholder positions by descending character-set length, then by position. Any key
   * missing from the map compares as greater and never as equal, so m_subMap lookups of literal
   * positions find nothing, which getCodeString relies on.
   */
  private static class CharSetLengthComp implements Comparator<Integer> {
    private final Map<Integer, Character> m_map;
    private final Map<Character, String> m_charSetMap;

    CharSetLengthComp(Map<Integer, Character> map, Map<Character, String> charSetMap) {
      m_map = map;
      m_charSetMap = charSetMap;
    }

    @Override
    public int compare(Integer o1, Integer o2) {
      if (m_map.containsKey(o1) && m_map.containsKey(o2)) {
        Character c1 = m_map.get(o1);
        Character c2 = m_map.get(o2);
        if (c1.equals(c2)) {
          return o1.compareTo(o2);
        } else {
          int result = Integer.valueOf(m_charSetMap.get(c2).length()).compareTo(m_charSetMap.get(c1).length());
          return result != 0 ? result : o1.compareTo(o2);
        }

      }

      return 1;
    }

  }
}
