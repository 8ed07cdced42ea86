package com.elbelio.hscs.focus.rip.fw.rest.handler;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The HTTP methods that a resource allows, for each kind of URI: an object ID names a single
 * instance, no object ID the collection (or the service or configuration itself).
 */
public class AllowMethodsMap
{
    /**
     * Keyed by number of instances, so two URI types with the same one share an entry and the
     * later setAllowMethods replaces the earlier.
     */
    private final Map<NumOfInstance, Set<AllowMethod>> allows = new HashMap<NumOfInstance, Set<AllowMethod>>();
    
    /**
     * Sets the methods allowed for a kind of URI, in place of those set before.
     * @param uriType kind of URI
     * @param methods allowed methods
     */
    public void setAllowMethods(UriType uriType, AllowMethod... methods)
    {
        // An EnumSet drops duplicates and iterates in the declaration order of AllowMethod, so the
        // Allow list keeps that order whatever order the arguments come in.
        Set<AllowMethod> set = EnumSet.noneOf(AllowMethod.class);
        for (AllowMethod method : methods)
        {
            set.add(method);
        }
        allows.put(uriType.getNumOfInstance(), set);
    }
    
    /**
     * @param httpMethod HTTP method name, in any case
     * @param objectId object ID of the request, or null for the collection
     * @return true if the method is allowed for that URI
     */
    public boolean isAllowed(String httpMethod, String objectId)
    {
        // A null method name is never allowed, and neither is a name for which getByName gives
        // null.
        AllowMethod method = httpMethod == null ? null : AllowMethod.getByName(httpMethod);
        return method != null && getMethods(objectId).contains(method);
    }
    
    /**
     * @param objectId object ID of the request, or null for the collection
     * @return the allowed methods as the value of an Allow header, such as "GET, POST"
     */
    public String getAllowedMethodList(String objectId)
    {
        // Empty string when no method is allowed.
        StringBuilder sb = new StringBuilder();
        for (AllowMethod method : getMethods(objectId))
        {
            if (sb.length() > 0)
            {
                sb.append(", ");
            }
            sb.append(method.name());
        }
        return sb.toString();
    }
    
    private Set<AllowMethod> getMethods(String objectId)
    {
        // Any non-null object ID, even an empty string, selects the single-instance methods.
        Set<AllowMethod> set = allows.get(objectId == null ? NumOfInstance.COLLECTION : NumOfInstance.SINGLE);
        // A kind that was never set allows nothing.
        return set == null ? EnumSet.noneOf(AllowMethod.class) : set;
    }
}
