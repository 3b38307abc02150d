package com.caldazo.sm.agent.blackberry.snmp;

import java.util.Date;

/**
 * Receives the rows of a MibTable: startPoll, one process call per row, then stopPoll, once per
 * poll.
 */
public interface TableHandler {

    void startPoll(String name, Date d);

    /**
     * @param row the row's values in header order; the handler may change them
     */
    void process(Object[] row);

    void stopPoll();

    void shutdown();
}
