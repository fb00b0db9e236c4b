package com.pelmevel.shared.dbext;

/**
 * The rules of the module behind the entity, implemented by YSCUserCustomDBUtilImpl.
 */
public interface YSCUserCustomDBUtil {
}
