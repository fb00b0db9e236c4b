package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Distribution_RuleDBHome;
import com.pelmevel.yfc.util.YFCExtensionPointRegistry;

/**
 * The concrete YFS_Distribution_Rule (a sourcing rule named by its id) that
 * YFS_Distribution_RuleBase makes for each row.
 */
public class YFS_Distribution_RuleImpl extends YFS_Distribution_Rule {

	/**
	 * Deletes the rule's row between the before and after delete extension points.
	 */
	public void delete() {
		// Before-delete extensions run while the row still exists, and after-delete ones run only
		// once the home's delete has returned; if any step throws, the later ones do not run.
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_DELETE, this);
		YFS_Distribution_RuleDBHome.getInstance().delete(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_DELETE, this);
	}
}
