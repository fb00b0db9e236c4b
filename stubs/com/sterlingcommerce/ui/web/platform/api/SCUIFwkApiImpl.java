package com.sterlingcommerce.ui.web.platform.api;

/**
 * Stand-in for the maker's web UI framework API class, which the API repository registers by
 * name. Its APIs are outside this product's source: the class only has to load.
 */
public class SCUIFwkApiImpl {
}
