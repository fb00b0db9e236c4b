/*
 * Wraps a qualifying line's id and optional quantity as a record that is written and read through
 * the XML support base class under LineID and Quantity. Static helpers turn sets or maps of line
 * ids into lists of these records.
 */
package com.pelmevel.ypm.business.price.item.priced;

import com.pelmevel.shared.ypm.priced.YPMQualifierLineInfo;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ypm.util.YPMXMLAwareSupport;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the line id and quantity of a line that qualifies a rule being
 * evaluated for a priced entity.
 */
public class YPMQualifierLineInfoImpl extends YPMXMLAwareSupport implements YPMQualifierLineInfo {

	private String line_Id = null;
	private Double quantity = null;
	
	public Double getQuantity() {
		return quantity;
	}

	public void setQuantity(Double quantity) {
		this.quantity = quantity;
	}
	
	/**
	 * A set that YFCCommon.isVoid judges void gives null rather than an empty list; each id gets a
	 * record with a null quantity.
	 */
	public static List<YPMQualifierLineInfo> toQualifierLineInfoList(Set<String> lines) {
		if (YFCCommon.isVoid(lines)) return null;
		List<YPMQualifierLineInfo> infoList = new ArrayList<YPMQualifierLineInfo>(lines.size());
		for (String line : lines) {
			infoList.add(new YPMQualifierLineInfoImpl(line));
		}
		return infoList;
	}

	/**
	 * Each map entry becomes a record carrying its quantity, in the map's iteration order; a void
	 * map gives null.
	 */
	public static List<YPMQualifierLineInfo> toQualifierLineInfoList(Map<String, Double> lines) {
		if (YFCCommon.isVoid(lines)) return null;
		List<YPMQualifierLineInfo> infoList = new ArrayList<YPMQualifierLineInfo>(lines.size());
		for (String line : lines.keySet()) {
			infoList.add(new YPMQualifierLineInfoImpl(line, lines.get(line)));
		}
		return infoList;
	}

	public YPMQualifierLineInfoImpl(String line_id) {
		this.line_Id = line_id;
	}

	public YPMQualifierLineInfoImpl(String line_id, Double quantity) {
		this.line_Id = line_id;
		this.quantity = quantity;
	}
	
	/**
	 * The LinkedHashMap keeps LineID ahead of Quantity when the entries are iterated.
	 */
	private static Map<String,String> _attrMap =  new LinkedHashMap<String,String>();
	
	static {
		_attrMap.put("LineID", "Line_Id");
		_attrMap.put("Quantity", "Quantity");
	}
	
	@Override
	protected Map<String, String> getRegisteredXMLAttributeMap() {
		return _attrMap;
	}

	public String getLine_Id() {
		return line_Id;
	}

	public void setLine_Id(String line_Id) {
		this.line_Id = line_Id;
	}
	
	
}
