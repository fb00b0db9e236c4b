/*
 * Change request assignment row with no behavior beyond its base class.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Change_Request_Assignment;

public class YFS_Change_Request_AssignmentImpl extends YFS_Change_Request_Assignment {

}
