/*
 * Declares no members, so implementing it brings in no constants.
 */
package com.pelmevel.shared.yic;

public interface YICUserExitConsts {
}
