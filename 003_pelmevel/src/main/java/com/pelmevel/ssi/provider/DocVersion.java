/*
 * Marker type for document versions handed to index calls; declares no members.
 */
package com.pelmevel.ssi.provider;

public interface DocVersion {
  
}
