/*
 * Stand-in for the cache framework of the maker's platform, which no registry serves; only the
 * members pelmevel calls. An object that can tell its approximate size in a cache.
 */
package com.sterlingcommerce.woodstock.util.frame.cache;

public interface IObjectSize {

	/** Approximate size of the object in bytes. */
	int getObjectSize();
}
