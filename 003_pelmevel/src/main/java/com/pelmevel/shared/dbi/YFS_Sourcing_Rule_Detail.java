/*
 * Abstract entity over its base class. It adds two boolean checks and a getter for the base
 * template type.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Sourcing_Rule_DetailBase;

public abstract class YFS_Sourcing_Rule_Detail extends YFS_Sourcing_Rule_DetailBase {

    public abstract boolean getNeedToReadTemplate();

    public abstract String getBaseTemplateType();

    public abstract boolean isDistributionGroupRelatedTemplateType();
}
