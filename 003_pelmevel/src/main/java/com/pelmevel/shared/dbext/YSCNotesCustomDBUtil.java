package com.pelmevel.shared.dbext;

/**
 * The rules of the module behind the entity, implemented by YSCNotesCustomDBUtilImpl.
 */
public interface YSCNotesCustomDBUtil {
}
