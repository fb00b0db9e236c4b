/*
 * A named reason with a value and an attribute map that holds a list of strings for each attribute
 * name.
 */
package com.pelmevel.shared.ypm.pricing;

import java.util.List;
import java.util.Map;

public interface YPMRejectionReason
{
	public String getName();
	public String getValue();
	public void addRejectionReasonAttribute(String name, String value);
	public Map<String, List<String>> getRejectionReasonAttributes();
}
