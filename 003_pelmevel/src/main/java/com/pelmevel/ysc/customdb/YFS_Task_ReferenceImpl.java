/*
 * Uses the task reference base type unchanged, adding no members.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Task_Reference;

public class YFS_Task_ReferenceImpl
    extends YFS_Task_Reference {

}
