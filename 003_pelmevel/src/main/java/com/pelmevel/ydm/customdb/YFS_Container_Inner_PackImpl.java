package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbi.YFS_Container_Inner_Pack;

/**
 * The custom DB class is created to facilitate customization of the DB calls. Customizations like getter methods for
 * parent objects can be done here.
 */
public class YFS_Container_Inner_PackImpl extends YFS_Container_Inner_Pack {
}
