/*
 * Carries two public, mutable string-to-string maps, one for customer and one for enterprise
 * entity columns.
 */
package com.pelmevel.shared.ysc;

import java.util.HashMap;
import java.util.Map;

public class YSCAccessPolicyOverrideStruct {

	public Map<String, String> entityCustomerColumns = new HashMap<String, String>();
	
	public Map<String, String> entityEnterpriseColumns = new HashMap<String, String>();
}
