package com.pelmevel.shared.inv.ep;

/**
 * Delivered extension points for the INV component.
 */
public interface INVImplementedExtensionPoints {
String INV_BEFORE_DELETE_ITEM_EP = "com.pelmevel.ycm.ep.beforeDeleteItem";
/**
 * This key does not follow the package-style naming of the other key in this interface, so lookups
 * must use it exactly as written.
 */
String INV_MASSAGE_API_INPUT_EP="YCP_HANDLE_API_INPUT_EP";
}
