package com.pelmevel.shared.ycm;

/**
 * The catalog module's shared literals.
 */
public interface YCMLiterals {
}
