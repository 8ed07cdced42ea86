package com.elbelio.hscs.focus.rip.rest.handler.snapshotgroup;

import com.elbelio.hscs.focus.rip.fw.base.BeanUtil;
import com.elbelio.hscs.focus.rip.fw.rest.model.ActionTemplateBodyModel;
import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.model.v1.SnapShotGroup;

import java.util.Arrays;
import java.util.Map;

/**
 * What the actions on a snapshot group and on a snapshot share.
 */
final class ModifySnapShotActionSupport {

    private ModifySnapShotActionSupport() {
    }

    /**
     * @return true when the field is one of the items of the action's template
     */
    static boolean isTemplateItem(String fieldName, String[] templateItems) {
        // A null templateItems throws NullPointerException from Arrays.asList.
        return Arrays.asList(templateItems).contains(fieldName);
    }

    /**
     * Copies the action parameters of the request that a snapshot operation takes (autoSplit,
     * copySpeed, svolLdevId) into the target, when the template of the action has them.
     */
    static void copyParameters(RestQuery query, SnapShotGroup target) {
        BodyRootModelBase body = query.getBodyRootModel();
        // A body that is not an action template, or that has no parameters, leaves the target
        // untouched.
        if (!(body instanceof ActionTemplateBodyModel)) {
            return;
        }
        Object parameters = ((ActionTemplateBodyModel<?>) body).getParameters();
        if (parameters == null) {
            return;
        }
        Map<String, BeanUtil.Accessor> accessors = BeanUtil.fetchAccessors(parameters.getClass());
        if (accessors == null) {
            return;
        }
        // Fields are matched by name, so any parameters class with these field names is copied.
        // The casts need Boolean, String and Integer, else ClassCastException. A null value is
        // passed on as null.
        for (BeanUtil.Accessor accessor : accessors.values()) {
            String name = accessor.getField().getName();
            Object value = accessor.getValue(parameters);
            if ("autoSplit".equals(name)) {
                target.setAutoSplit((Boolean) value);
            } else if ("copySpeed".equals(name)) {
                target.setCopySpeed((String) value);
            } else if ("svolLdevId".equals(name)) {
                target.setSvolLdevId((Integer) value);
            }
        }
    }
}
