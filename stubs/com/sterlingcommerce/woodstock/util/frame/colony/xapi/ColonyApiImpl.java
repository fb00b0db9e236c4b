package com.sterlingcommerce.woodstock.util.frame.colony.xapi;

/**
 * Stand-in for the maker's multi-schema (colony) API class, which the API repository registers by
 * name. Its APIs are outside this product's source: the class only has to load.
 */
public class ColonyApiImpl {
}
