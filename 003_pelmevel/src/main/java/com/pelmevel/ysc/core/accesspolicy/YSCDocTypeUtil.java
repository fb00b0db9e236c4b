package com.pelmevel.ysc.core.accesspolicy;

/**
 * Util class for document type.
 */
public class YSCDocTypeUtil {

}
