package com.elbelio.hscs.focus.rip.rest.handler.alert.logic;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base.JsonInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.client.JsonClientWithoutAuthentication;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.def.JsonInterface;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonAlert;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonAlertCondition;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonAlertList;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonAlertTotalCount;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the alerts from the GUM (Alert/getTotalCount and Alert/getList).
 */
public class AlertGetLogic {

    /**
     * Gets the number of alerts of a category.
     *
     * @param client GUM client
     * @param category alert category
     * @return the number of alerts
     * @throws JsonInvocationException if the call fails
     */
    public Integer getAlertTotalCount(final JsonClientWithoutAuthentication client, final String category)
            throws JsonInvocationException {
        final JsonAlertCondition condition = new JsonAlertCondition();
        condition.setCategory(category);
        final JsonAlertTotalCount result =
                client.execute(JsonInterface.GetAlertTotalCount, condition).getBody(JsonAlertTotalCount.class);
        return result.getTotalCount();
    }

    /**
     * Gets the alerts of a category from the given offset on, newest first.
     *
     * @param client GUM client
     * @param category alert category
     * @param offset offset of the first alert (from 1, newest first)
     * @param count number of alerts
     * @return the alerts as the GUM lists them (none when it gives none)
     * @throws JsonInvocationException if the call fails
     */
    public List<JsonAlert> getAlert(final JsonClientWithoutAuthentication client, final String category,
            final Integer offset, final Integer count) throws JsonInvocationException {
        final JsonAlertCondition condition = new JsonAlertCondition();
        condition.setCategory(category);
        // This offset counts newest first, while AlertHolder offsets count oldest first.
        condition.setOffset(offset);
        condition.setCount(count);
        final JsonAlertList result =
                client.execute(JsonInterface.GetAlertList, condition).getBody(JsonAlertList.class);
        // A missing list becomes an empty one, so callers can take its size and iterate without a
        // null check.
        if (result.getAlerts() == null) {
            return new ArrayList<JsonAlert>();
        }
        return result.getAlerts();
    }
}
