/*
 * Defines the attribute and parameter names the agent reads and writes: index, colony, mode, key
 * range, batch sizing, age limits and enterprise.
 */
package com.pelmevel.ssi.agent;

public class SSIAgentConsts {

  static final String _indexName = "IndexName";

  static final String _colId = "ColonyId";
  static final String _mode = "Mode";
  static final String _actualmode = "ActualMode";
  static final String _startPK = "StartKey";
  static final String _endPK = "EndKey";

  static final String _batchSize = "BatchSize";
  static final String _noBatchesToBuffer = "NumBatchesToBuffer";

  static final String INDEX_VERSION = "INDEX_VERSION";
  static final String IndexVersion = "IndexVersion";
  static final String _olderThanSeconds = "OlderThanSeconds";
  static final String _olderThanTS = "OlderThanTimestamp";
  static final String _enterpriseCode = "EnterpriseCode";

  // input parameters for next batch job
  static final String _lastKeys = "LastKeys";
  /**
   * Each LastKey element pairs a ColonyId with the last Key handed out for that colony, the same
   * layout CyclicPaginator writes and parses.
   */
  static final String _lastKey = "LastKey";
  static final String _key = "Key";

}
