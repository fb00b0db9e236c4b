/*
 * Records, per pricing rule and per cart position, the manual adjustments that were passed in and
 * their execution status, then picks the one that applies and lists them back. The inherited
 * sparse matrix is keyed by rule (row) and a path string (column): "cart" for the header or
 * "line[n]" for a line. Each cell maps a price type name to a list of CellValue entries in
 * insertion order. The addPassed methods fill cells, addManualRuleExecutionStatus overwrites
 * status on entries that are still valid, getManualRuleAdjustmentToApply invalidates all but the
 * last valid entry, and getManualRuleExecutionStatusList returns one path's entries sorted by
 * index.
 */
package com.pelmevel.ypm.business.cartPricer.bizAPI;

import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.priced.YPMPricedManualRuleAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMManualRuleHeaderAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMManualRuleLineAdjustment;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.ypm.business.price.order.priced.YPMPricedManualRuleAdjustmentImpl;
import com.pelmevel.ypm.util.YPMSparseMatrix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YPMManualRuleExecutionStatus extends YPMSparseMatrix<String, YPM_Pricing_Rule, HashMap<String, List<YPMManualRuleExecutionStatus.CellValue>>> {

	private static final YFCLogCategory   _cat = YFCLogCategory.instance(YPMManualRuleExecutionStatus.class);
	
	/**
	 * One recorded adjustment plus its bookkeeping: its passing index for ordering, the path it
	 * was recorded under, the price type for line adjustments and a validity flag. Once an entry
	 * is set invalid, none of the status-updating methods here touch it again.
	 */
	public class CellValue extends YPMPricedManualRuleAdjustmentImpl implements Comparable<CellValue> {
		
		private String path        = "";
		/**
		 * Stays -1, and path stays empty, only for the no-argument constructor; both other
		 * constructors set them.
		 */
		private int    index       = -1;
		private boolean isValid    = true;
		/**
		 * Null for header entries, which are filed under YPMConstants.YPM_DEFAULT_PRICE instead of
		 * a price type name.
		 */
		private String priceTypeName = null;
		
		public int getIndex() {
			return index;
		}
		
		public boolean isValid() {
			return isValid;
		}
		
		public void setValid(boolean isValid) {
			this.isValid = isValid;
		}
				
		public String getPath() {
			return path;
		}
		
		public String getPriceTypeName() {
			return priceTypeName;
		}
		
		public CellValue() {}
		
		public CellValue(int index, YPMManualRuleHeaderAdjustment adj, String path) {
			super(adj);
			this.path  = path;
			this.index = index;
		}
		
		public CellValue(int index, YPMManualRuleLineAdjustment adj, String path, String sPriceTypeName) {
			super(adj);
			this.path  = path;
			this.index = index;
			this.priceTypeName = sPriceTypeName;
		}
		
		/**
		 * True only for entries recorded under the "cart" path, the column this class uses for
		 * header adjustments.
		 */
		public boolean isAtHeaderLevel() {
			return YFCObject.equals(getPath(), "cart");
		}
		
		@Override
		public String toString() {
			// Builds index::ruleKey::ruleName::adjustment::statusCode::valid for the verbose log
			// lines below.
			StringBuffer sbuf = new StringBuffer().append(index).append("::").append(getPricing_Rule_Key()).append("::");
			sbuf.append(getPricing_Rule_Name()).append("::").append(getAdjustment()).append("::")
			    .append(getStatus_Msg_Code()).append("::").append(isValid());
			return sbuf.toString();
		}
		
		@Override
		public int compareTo(CellValue o) {
			// Orders by passing index ascending, which is the order
			// getManualRuleExecutionStatusList returns.
			return getIndex() - o.getIndex();
		}
	}
	
	/**
	 * Header adjustments have no price type, so they all go under the YPM_DEFAULT_PRICE key of the
	 * rule's cell for this path, and the cell and list are created on first use. Repeated calls
	 * for the same rule and path append rather than replace, which leaves the choice to
	 * getManualRuleAdjustmentToApply.
	 */
	public void addPassedManualRuleAdjustment(String path, YPMManualRuleHeaderAdjustment manualAdj, YPM_Pricing_Rule manualRule, int index,
			String statusCode, Map<String, Object> statusMap, boolean isValid) {
		HashMap<String, List<CellValue>> ruleAdjMap = (HashMap<String, List<CellValue>>)super.getCell(manualRule, path);
		if (ruleAdjMap == null) {
			ruleAdjMap = new HashMap<String, List<CellValue>>();						
			super.setCell(manualRule, path, ruleAdjMap);
		}
		
		List<CellValue> ruleAdjList = ruleAdjMap.get(YPMConstants.YPM_DEFAULT_PRICE);
		if (null == ruleAdjList) {
			ruleAdjList = new ArrayList<CellValue>();
			ruleAdjMap.put(YPMConstants.YPM_DEFAULT_PRICE, ruleAdjList);
		}
		CellValue ruleStatus = new CellValue(index, manualAdj, path);
		ruleStatus.setValid(isValid);
		ruleAdjList.add(ruleStatus);
		ruleStatus.setStatus_Msg_Code(statusCode);					
		ruleStatus.setStatus_Attributes(statusMap);
	}
	
	/**
	 * Works like the header variant, except the entry is filed under sPriceTypeName, so one rule
	 * and line can hold separate lists per price type.
	 */
	public void addPassedManualRuleAdjustment(String path, String sPriceTypeName, YPMManualRuleLineAdjustment manualAdj, YPM_Pricing_Rule manualRule, int index,
			String statusCode, Map<String, Object> statusMap, boolean isValid) {
		HashMap<String, List<CellValue>> ruleAdjMap = (HashMap<String, List<CellValue>>)super.getCell(manualRule, path);
		if (ruleAdjMap == null) {
			ruleAdjMap = new HashMap<String, List<CellValue>>();						
			super.setCell(manualRule, path, ruleAdjMap);
		}
		
		List<CellValue> ruleAdjList = ruleAdjMap.get(sPriceTypeName);
		if (null == ruleAdjList) {
			ruleAdjList = new ArrayList<CellValue>();
			ruleAdjMap.put(sPriceTypeName, ruleAdjList);
		}
		CellValue ruleStatus = new CellValue(index, manualAdj, path, sPriceTypeName);
		ruleStatus.setValid(isValid);
		ruleAdjList.add(ruleStatus);
		ruleStatus.setStatus_Msg_Code(statusCode);					
		ruleStatus.setStatus_Attributes(statusMap);
	}
		
	/**
	 * Applies a status when no path is known. Item rules update every path and every price type in
	 * the rule's row. Other rules update only the "cart" cell's YPM_DEFAULT_PRICE list, which is
	 * where header adjustments are stored. Entries already invalid are skipped, so an earlier
	 * failure status is kept, and nothing happens when the rule has no recorded entries.
	 */
	public void addManualRuleExecutionStatus(YPM_Pricing_Rule manualRule, String statusCode, Map<String, Object> statusMap, boolean isValid) {		
		_cat.verbose("addManualRuleExecutionStatus no path for status: "+statusCode);
		Map<String, HashMap<String, List<CellValue>>> row = super.getRow(manualRule);
		if (row == null) {
			_cat.verbose("No manual adjustment passed for: "+manualRule);
			return;
		}
		
		if (manualRule.isItemRule()) {
			if (row.values() == null || row.values().isEmpty()) {
				_cat.verbose("No manual adjustment passed for: "+manualRule);
				return;
			}
			for (HashMap<String, List<CellValue>> map : row.values()) {
				for(List<CellValue> manualAdjList : map.values()) {
					if (manualAdjList != null) {
						for (CellValue ruleStatus : manualAdjList) {
							if (!ruleStatus.isValid()) {
								continue;
							}
							ruleStatus.setStatus_Attributes(statusMap);
							ruleStatus.setStatus_Msg_Code(statusCode);
							ruleStatus.setValid(isValid);
							_cat.verbose("Updated value for ManualRuleExecutionStatus: "+ruleStatus);
						}
					}
				}
			}
		} else {
			HashMap<String, List<CellValue>> manualAdjMap = row.get("cart");
			if (null == manualAdjMap || manualAdjMap.isEmpty()) {
				_cat.verbose("No manual adjustment passed for: "+manualRule);
				return;
			} 
			
			List<CellValue> manualAdjList = manualAdjMap.get(YPMConstants.YPM_DEFAULT_PRICE);
			if (manualAdjList != null) {
				for (CellValue ruleStatus : manualAdjList) {
					if (!ruleStatus.isValid()) {
						continue;
					}
					ruleStatus.setStatus_Attributes(statusMap);
					ruleStatus.setStatus_Msg_Code(statusCode);
					ruleStatus.setValid(isValid);
					_cat.verbose("Updated value for ManualRuleExecutionStatus: "+ruleStatus);
				}
			}
		}		
	}
	
	/**
	 * Path-specific variant that updates every price type list in the single cell for this rule
	 * and path, again skipping entries already invalid.
	 */
	public void addManualRuleExecutionStatus(String path, YPM_Pricing_Rule manualRule, String statusCode, Map<String, Object> statusMap, boolean isValid) {
		_cat.verbose("addManualRuleExecutionStatus with path for status: "+statusCode + " and path: "+path);
		HashMap<String, List<CellValue>> manualAdjMap = (HashMap<String, List<CellValue>>)super.getCell(manualRule, path);
		if (null == manualAdjMap || manualAdjMap.isEmpty()) {
			_cat.verbose("No manual adjustment passed for: "+path+"::"+manualRule);
			return;
		} 
		for(List<CellValue> manualAdjList : manualAdjMap.values() ) {
			if (manualAdjList != null) {
				for (CellValue ruleStatus : manualAdjList) {
					if (!ruleStatus.isValid()) {
						continue;
					}
					ruleStatus.setStatus_Attributes(statusMap);
					ruleStatus.setStatus_Msg_Code(statusCode);					
					ruleStatus.setValid(isValid);
					_cat.verbose("Updated value for ManualRuleExecutionStatus: "+ruleStatus);
				}
			}
		}		
	}
	
	// note that return list is modifiable
	private List<YPMPricedManualRuleAdjustment> getManualRuleAdjustmentList(String path, YPM_Pricing_Rule rule, String sPriceTypeName) {
		// Copies the entry references for one rule, path and price type into a new list. A missing
		// row, cell or list gives an empty list, never null. Changing a returned entry changes the
		// stored one.
		List<YPMPricedManualRuleAdjustment> manualRuleAdjList = new ArrayList<YPMPricedManualRuleAdjustment>();
		
		Map<String, HashMap<String, List<CellValue>>> row = super.getRow(rule);
		if (row != null) {
			HashMap<String, List<CellValue>> map = row.get(path);
			if (map != null) {
				List<CellValue> values = map.get(sPriceTypeName);
				if (values != null) {
					manualRuleAdjList.addAll(values);
				}
			}
		}
		
		return manualRuleAdjList;
	}
	
	/**
	 * Chooses the last valid entry for this rule, path and price type, and marks each earlier
	 * valid entry invalid with code YPM_RULE_NOT_APPLIED and no attributes. Example: entries A
	 * valid, B invalid and C valid return C; A becomes invalid and B is unchanged. Returns null
	 * when no entry is valid. The cast to CellValue holds because the list is built only from cell
	 * contents.
	 */
	public YPMPricedManualRuleAdjustment getManualRuleAdjustmentToApply(String path, YPM_Pricing_Rule rule, String sPriceTypeName) {
		List<YPMPricedManualRuleAdjustment> adjList = getManualRuleAdjustmentList(path, rule, sPriceTypeName);
		YPMPricedManualRuleAdjustment adjToApply = null;
		
		if(adjList != null) {
			Iterator<YPMPricedManualRuleAdjustment> iter = adjList.iterator();
			while(iter.hasNext()) {
				CellValue manualRuleAdj = (CellValue)iter.next();
				if(!manualRuleAdj.isValid()) {
					continue;
				}
				if(adjToApply != null) { // mark all but last one as invalid
					CellValue prevAdj = (CellValue)adjToApply;
					prevAdj.setStatus_Attributes(null);
					prevAdj.setStatus_Msg_Code("YPM_RULE_NOT_APPLIED");
					prevAdj.setValid(false);
				}
				adjToApply = manualRuleAdj; // latest valid adj found so far
			}
		}
		
		return adjToApply;
	}
	
	// nLineIndex == null implies - Header level
	public List<YPMPricedManualRuleAdjustment> getManualRuleExecutionStatusList(Integer nLineIndex, boolean priceTypeSpecific, String sPriceTypeName) {
		// A null nLineIndex reads the "cart" column; otherwise it reads "line[n]", e.g. 3 gives
		// "line[3]", which must match the path used when the entries were added.
		List<YPMPricedManualRuleAdjustment> ruleExcnStatusList = new ArrayList<YPMPricedManualRuleAdjustment>();
		List<CellValue>                 tempRuleExcnStatusList = new ArrayList<CellValue>();
		
		Map<YPM_Pricing_Rule, HashMap<String, List<CellValue>>> row = null;
		if (nLineIndex == null) {
			row = getColumn("cart");				
		} else {
			row = getColumn(new StringBuffer("line[").append(nLineIndex).append("]").toString()); 				
		}
		
		if (row != null) {
			int nCount = 0;
			for(HashMap<String, List<CellValue>> map : row.values()) {
				// With priceTypeSpecific set, only the list for sPriceTypeName is taken from each
				// rule's cell; otherwise every price type's list is merged in.
				if (priceTypeSpecific) {
					List<CellValue> list = map.get(sPriceTypeName);
					if(list != null && !list.isEmpty()) {
						tempRuleExcnStatusList.addAll(list);
						nCount++;
					}
				} else {
					for(List<CellValue> list : map.values()) {
						if(list != null && !list.isEmpty()) {
							tempRuleExcnStatusList.addAll(list);
							nCount++;
						}
					}					
				}
			}
			
			// nCount is above zero exactly when some entries were collected, so the sort is
			// skipped only for an empty list; entries from all rules end up ordered by index.
			if(nCount > 0) { 
				Collections.sort(tempRuleExcnStatusList);
			}
			
			ruleExcnStatusList.addAll(tempRuleExcnStatusList);
		}
		
		return ruleExcnStatusList;
	}
}
