package com.pelmevel.shared.ydm;

/**
 * The delivery module's XML literals, shared by the classes that implement it.
 */
public interface YDMLiterals {
}
