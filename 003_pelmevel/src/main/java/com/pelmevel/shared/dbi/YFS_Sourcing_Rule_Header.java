/*
 * Abstract entity. One method returns a sorted List; the other takes a List and returns nothing.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Sourcing_Rule_HeaderBase;

import java.util.List;

public abstract class YFS_Sourcing_Rule_Header extends YFS_Sourcing_Rule_HeaderBase {
    public abstract List getSortedSourcingRuleDetailList();

    public abstract void getSortedSrcRuleDtlElementList(List elementList);
}
