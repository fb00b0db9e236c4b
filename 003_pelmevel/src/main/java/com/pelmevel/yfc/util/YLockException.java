package com.pelmevel.yfc.util;

/**
 * Raised when a record cannot be locked; callers catch it apart from other YFCExceptions.
 */
public class YLockException extends YFCException {
}
