/*
 * A Doc returned by search that also exposes a colony id.
 */
package com.pelmevel.ssi.provider;

public interface SearchResultDoc extends Doc {
  
  String getColonyId();
  
  
}
