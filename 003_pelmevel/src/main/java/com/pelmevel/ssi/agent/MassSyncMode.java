/*
 * Resolves a mass sync mode from a user-supplied name, where each of the three modes accepts one
 * or more aliases; getMode turns a name into a mode, and validValues lists every mode with its
 * aliases for error messages.
 */
package com.pelmevel.ssi.agent;

import java.util.ArrayList;
import java.util.List;

public enum MassSyncMode {
  UNINDEXED("unindexed"), VERSION_SYNC("version_sync",
      "versionsync"), FULL("full", "all");

  String[] validModeNames;

  MassSyncMode(String... validModeNames) {
    this.validModeNames = validModeNames;
  }

  /**
   * Matching ignores case and returns the first mode, in declaration order, that has a matching
   * alias; an unknown or null name returns null.
   */
  public static MassSyncMode getMode(String name) {
    for (MassSyncMode mode : MassSyncMode.values()) {
      for (String validName : mode.validModeNames) {
        if (validName.equalsIgnoreCase(name)) {
          return mode;
        }
      }
    }
    return null;
  }

  public static List<String> validValues() {
    return new ArrayList<String>() {
      {
        for (MassSyncMode mode : MassSyncMode.values()) {
          StringBuilder sb = new StringBuilder();
          // For example, VERSION_SYNC renders as "VERSION_SYNC (identified by:
          // version_sync,versionsync)".
          sb.append(mode.name()).append(" (identified by: ");
          boolean first = true;
          for (String validName : mode.validModeNames) {
            if (first) {
              first = false;
            } else {
              sb.append(",");
            }
            sb.append(validName);
          }
          sb.append(")");
          add(sb.toString());
        }
      }
    };
  }
}
