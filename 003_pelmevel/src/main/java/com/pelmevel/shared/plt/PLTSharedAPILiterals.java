/*
 * An empty interface that declares no constants and no methods.
 */
package com.pelmevel.shared.plt;

public interface PLTSharedAPILiterals {
}
