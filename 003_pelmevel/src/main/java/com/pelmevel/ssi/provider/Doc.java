package com.pelmevel.ssi.provider;

/**
 * A document handed to or returned by a search engine provider; each provider defines what it
 * holds (the indexed source, a query, a hit).
 */
public interface Doc {

}
