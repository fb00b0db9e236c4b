/*
 * Holds a coupon code batch whose Code attribute stores a numeric seed and whose Anchors attribute
 * stores a space-separated list of anchor entries. Each entry pairs an anchor position with a
 * comma-separated list of charset indexes. getAnchorMap parses that string once into a map plus an
 * ordered index list. addAnchor and setAnchorIndexes change these in-memory copies, and
 * setBaseValues serializes them back into Anchors.
 */
package com.pelmevel.ypm.customdb;

import com.pelmevel.shared.dbi.YPM_Coupon_Code_Batch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YPM_Coupon_Code_BatchImpl extends YPM_Coupon_Code_Batch {
	
	/**
	 * Both fields stay null until first use. The map holds the charset indexes for each anchor;
	 * the list keeps the anchor order used when serializing.
	 */
	private Map<Integer,List<Integer>> m_anchorMap = null;
	private List<Integer> m_anchorIndexes = null;
	
	/**
	   * PLT Method
	   */
	 public void setSeed(long seed) {
		 // The seed is kept as its decimal string in Code. getSeed parses it back, so a
		 // non-numeric Code throws NumberFormatException.
		 setCode(Long.toString(seed));
	 }
	  
	  /**
	   * PLT Method
	   */
	 public long getSeed() {
		 return Long.parseLong(getCode());
	 }
	
	/**
	 * PLT Method
	 * @return List
	 */
	public List<Integer> getAnchorIndexes() {
		
		if(m_anchorIndexes == null) {
			getAnchorMap(); //populate the list
		}
		
		return m_anchorIndexes;
	}

	/**
	 * PLT Method
	 * @param anchorIndexes
	 */
	public void setAnchorIndexes(List<Integer> anchorIndexes) {
		m_anchorIndexes = anchorIndexes;
		
		// Replacing the index list also resets the map to empty, dropping all earlier charset
		// entries. addAnchor must then be called for each anchor.
		m_anchorMap = new HashMap<Integer,List<Integer>>(m_anchorIndexes.size());
	}
	
	/**
	 * PLT Method
	 * @param index
	 * @return boolean
	 */
	public boolean containsAnchor(int index) {
		Map<Integer,List<Integer>> anchorMap = getAnchorMap();
		return anchorMap.containsKey(index);
	}
	
	/**
	 * PLT Method
	 * @param index
	 * @param charsetIndex
	 */
	public void addAnchor(int index, int charsetIndex) {
		Map<Integer,List<Integer>> anchorMap = getAnchorMap();
		// Only the map changes here. The order list that getAnchorsString walks is set separately
		// through setAnchorIndexes.
		if(!anchorMap.containsKey(index)) {
			anchorMap.put(index, new ArrayList<Integer>());
		}
		
		anchorMap.get(index).add(charsetIndex);
	}

	@Override
	public List<Integer> getCharsetIndexList(int index) {
		// Returns null for a position that has no anchor.
		return (List<Integer>)getAnchorMap().get(index);
	}
	
	public void setBaseValues()
	{
		setAnchors(getAnchorsString());
	}
	
	public String toString() {
		// Calls setBaseValues first, so getAnchors reflects the in-memory anchors. DupCount is
		// total codes minus codes kept; for example, 120 total and 100 kept give 20.
		setBaseValues(); // force set all props
		StringBuilder sb = new StringBuilder();
		sb.append("Num: ").append(getBatch_Number()).append(" ");
		sb.append(getCode());
		sb.append(" ");
		sb.append(getAnchors());
		sb.append(", NumberOfCodes: "+getNumber_Of_Codes());
		sb.append(", TotalCount: "+getTotal_Codes());
		sb.append(", DupCount: "+(getTotal_Codes()-getNumber_Of_Codes()));
		return sb.toString();
	}

	// ---------- Helper methods
	/**
	 * Anchors are in comma and colon values as follows:
	 * 
	 * <pre>
	 * 3:1,0 2:0 1:56,1,3
	 * </pre>
	 */
	private Map<Integer, List<Integer>> getAnchorMap() {

		if (m_anchorMap == null) {
			String anchorString = getAnchors();
			if (anchorString != null && anchorString.length() >= 1) {
				// For "3:1,0 2:0" this gives the index list [3,2] and the map {3:[1,0], 2:[0]}. An
				// entry without a colon fails on anchorAndValue[1].
				String[] anchors = anchorString.split(" ");
				m_anchorIndexes = new ArrayList<Integer>(anchors.length);
				m_anchorMap = new HashMap<Integer,List<Integer>>(anchors.length);
				for (int i = 0; i < anchors.length; i++) {
					String[] anchorAndValue = anchors[i].split(":");
					String[] values = anchorAndValue[1].split(",");
					int anchorIndex = Integer.parseInt(anchorAndValue[0]);
					m_anchorIndexes.add(anchorIndex);
					List<Integer> charsetIndexes = new ArrayList<Integer>(values.length);
					m_anchorMap.put(anchorIndex, charsetIndexes);
					for (int j = 0; j < values.length; j++) {
						charsetIndexes.add(Integer.parseInt(values[j]));
					}
				}
			}
			else
			{
				// A null or empty Anchors value yields empty structures, so callers never see
				// null.
				m_anchorIndexes = new ArrayList<Integer>(4);
				m_anchorMap = new HashMap<Integer,List<Integer>>(4);
			}
		}

		return m_anchorMap;
	}
	
	private String getAnchorsString() {
		Map<Integer, List<Integer>> anchorMap = getAnchorMap();
		List<Integer> anchorIndexes = getAnchorIndexes();
		StringBuilder sb = new StringBuilder();
		for (Integer anchorIndex : anchorIndexes) {
			sb.append(anchorIndex);
			sb.append(":");
			for (Integer charSetIndex : anchorMap.get(anchorIndex)) {
				sb.append(charSetIndex).append(",");
			}
			// Turns each anchor's trailing comma into the separator space, and the final space is
			// then removed. For example, [3,2] with {3:[1,0], 2:[0]} gives "3:1,0 2:0".
			sb.setCharAt(sb.length()-1, ' ');
		}
		if(sb.length()>0){
			sb.deleteCharAt(sb.length()-1);
		}
		return sb.toString();
	}
}
