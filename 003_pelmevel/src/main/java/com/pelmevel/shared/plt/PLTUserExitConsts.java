/*
 * An empty interface; it declares no constants or methods.
 */
package com.pelmevel.shared.plt;

public interface PLTUserExitConsts {
}
