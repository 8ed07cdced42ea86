/*
 * Shared string keys and numeric limits for the user group REST handlers.
 */
package com.elbelio.hscs.focus.rip.rest.handler.usergroup.logic;

public class UserGroupConstants {
    public static final String HTTP_METHOD_POST = "POST";
    public static final String HTTP_METHOD_DELETE = "DELETE";
    public static final String HTTP_METHOD_GET = "GET";
    public static final String HTTP_METHOD_PUT = "PUT";
    /**
     * Action names that pick between adding and removing resource groups on a PUT.
     */
    public static final String HTTP_METHOD_PUT_ADD = "add-resource-group";
    public static final String HTTP_METHOD_PUT_DELETE = "remove-resource-group";

    public static final String PARAM_RESOURCEGROUP_IDS = "resourceGroupIds";
    /**
     * Lowest and highest resource group id values.
     */
    public static final int MIN_RESOURCEGROUP_ID = 0;
    public static final int MAX_RESOURCEGROUP_ID = 1023;
    /**
     * Lower and upper limits associated with the userGroupName parameter.
     */
    public static final int MIN_USERGROUPNAME = 1;
    public static final int MAX_USERGROUPNAME = 64;
    public static final String PARAM_USERGROUPNAME = "userGroupName";
}
