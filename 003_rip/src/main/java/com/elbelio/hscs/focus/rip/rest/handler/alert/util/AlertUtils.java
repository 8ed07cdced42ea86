package com.elbelio.hscs.focus.rip.rest.handler.alert.util;

import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.rest.query.v1.AlertQueryModel;

/**
 * Helpers of the alert handler.
 */
public final class AlertUtils {

    private AlertUtils() {
    }

    /**
     * Gives the GUM alert category (the "category" of Alert/getTotalCount and Alert/getList) of an
     * alert location.
     *
     * @param location alert location
     * @return the category
     */
    public static String checkCategory(final AlertQueryModel.AlertLocation location) {
        // Checked before the switch, since switching on a null enum would throw a
        // NullPointerException.
        Assert.check(location != null, "alert location is null");
        switch (location) {
            case DKC:
                return "DKC";
            case CTL1:
                return "CTL1";
            case CTL2:
                return "CTL2";
            default:
                // Any location without a GUM category fails here instead of sending an unknown
                // category.
                throw Assert.unsupported(location.name());
        }
    }
}
