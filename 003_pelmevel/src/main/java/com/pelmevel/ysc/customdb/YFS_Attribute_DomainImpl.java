package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Attribute_Domain;

/**
 * An attribute domain row (YFS_ATTRIBUTE_DOMAIN); all it does comes from YFS_Attribute_DomainBase.
 */
public class YFS_Attribute_DomainImpl extends YFS_Attribute_Domain {
}
