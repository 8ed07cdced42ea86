package com.elbelio.hscs.focus.rip.dmn.ext.salam.base;

import com.elbelio.hscs.focus.rip.dmn.base.model.AgentType;

/**
 * What a caller adds to the Salamander requests of a client: the agent that the requests are sent
 * for (X-Agent-Type). Without one, the client names the agent from this server's product type.
 */
public class SalamanderAdditionalRequest {

    /** The agent the requests are sent for; null for this server itself. */
    private AgentType agentType;

    /**
     * When this is null, SalamanderClientWithoutSession sends no X-Agent-Type header.
     */
    public AgentType getAgentType() {
        return agentType;
    }

    public void setAgentType(AgentType agentType) {
        this.agentType = agentType;
    }
}
