package com.pelmevel.shared.ydm;

/**
 * The delivery module's error codes, shared by the classes that implement it.
 */
public interface YDMErrorCodes {
}
