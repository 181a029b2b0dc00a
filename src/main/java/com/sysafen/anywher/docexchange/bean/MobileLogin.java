/*
 * Holds the mobile login account's user, organisation and structure ids as a Serializable object
 * of public fields, with a toString that prints every field.
 */
package com.sysafen.anywher.docexchange.bean;

import java.io.Serializable;

public class MobileLogin implements Serializable {

    /**
     * departmentOrganId   -- 账号所在组织的部门id（不是单位，只是组织的部门）
     * employeeOrganId     -- 账号的组织id（部门标志id）
     * employeeOrganName   -- 组织名字（包括部门）
     * corporationOrganId  -- 账号所在组织的单位id（不是部门）
     */

    public String departmentOrganId;
    public String employeeOrganId;
    public String employeeOrganName;
    public String corporationOrganId;
    public String employeeStruId;
    /**
     * Boxed Boolean, so it has three states: true, false, and null when unset; unboxing it in a
     * condition throws NullPointerException on null.
     */
    public Boolean isAdmin;
    public String userName;
    public String userId;

    @Override
    public String toString() {
        return "MobileLogin{" + "departmentOrganId='" + departmentOrganId + '\'' + ", employeeOrganId='" + employeeOrganId + '\'' + ", employeeOrganName='" + employeeOrganName + '\'' + ", corporationOrganId='" + corporationOrganId + '\'' + ", employeeStruId='" + employeeStruId + '\'' + ", isAdmin=" + isAdmin + ", userName='" + userName + '\'' + ", userId='" + userId + '\'' + '}';
    }
}
