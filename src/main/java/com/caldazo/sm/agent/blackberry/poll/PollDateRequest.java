package com.caldazo.sm.agent.blackberry.poll;

import java.util.Date;

/**
 * A request to poll the MIB for one poll date.
 */
public class PollDateRequest {

    private final Date pollDate;

    public PollDateRequest(Date pollDate) {
        this.pollDate = pollDate;
    }

    public Date getPollDate() {
        return pollDate;
    }
}
