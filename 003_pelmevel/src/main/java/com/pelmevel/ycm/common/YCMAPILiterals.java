/*
 * Makes the shared YCM literals available in this package by inheriting them unchanged.
 */
package com.pelmevel.ycm.common;

import com.pelmevel.shared.ycm.YCMLiterals;

public interface YCMAPILiterals extends YCMLiterals {


}
