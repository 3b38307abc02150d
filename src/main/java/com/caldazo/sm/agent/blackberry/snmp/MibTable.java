package com.caldazo.sm.agent.blackberry.snmp;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UnsignedInteger32;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * Collects the rows of one MIB table during a poll and hands them to its TableHandler at the end of
 * the table. Each row is an Object[] in header order, one per row instance (the OID suffix under
 * the column's OID). A column named xDelta, where x is a polled column, holds the change of x since
 * the last poll of the row.
 */
public class MibTable {

    private static final String DELTA = "Delta";

    public final String name;
    /**
     * The OIDs of the polled columns, which the poller walks.
     */
    public final OID[] oids;

    private final TableHandler handler;
    private final int width;
    /** Header position of each polled column, in the order of oids. */
    private final int[] positions;
    /** For each header position, the position whose change it holds, or -1. */
    private final int[] deltaOf;

    private final TreeMap rows = new TreeMap();
    private final Map lastRows = new HashMap();

    /**
     * @param columnOids the OID of each header column, null for a column that is not polled
     */
    public MibTable(String name, List header, OID[] columnOids, TableHandler handler) {
        this.name = name;
        this.handler = handler;
        this.width = header.size();
        List polled = new ArrayList();
        List polledPositions = new ArrayList();
        deltaOf = new int[width];
        for (int i = 0; i < width; i++) {
            deltaOf[i] = -1;
            if (columnOids[i] != null) {
                polled.add(columnOids[i]);
                polledPositions.add(Integer.valueOf(i));
            }
            String column = (String) header.get(i);
            if (columnOids[i] == null && column.endsWith(DELTA)) {
                int base = header.indexOf(column.substring(0, column.length() - DELTA.length()));
                if (base >= 0 && columnOids[base] != null) {
                    deltaOf[i] = base;
                }
            }
        }
        oids = (OID[]) polled.toArray(new OID[polled.size()]);
        positions = new int[oids.length];
        for (int j = 0; j < positions.length; j++) {
            positions[j] = ((Integer) polledPositions.get(j)).intValue();
        }
    }

    /**
     * Stores the value of one column of one row.
     */
    public void process(VariableBinding vb) {
        OID oid = vb.getOid();
        for (int j = 0; j < oids.length; j++) {
            if (oid.size() > oids[j].size() && oid.startsWith(oids[j])) {
                OID instance = new OID(oid.getValue(), oids[j].size(), oid.size() - oids[j].size());
                Object[] row = (Object[]) rows.get(instance);
                if (row == null) {
                    row = new Object[width];
                    rows.put(instance, row);
                }
                row[positions[j]] = toValue(vb.getVariable());
                return;
            }
        }
    }

    private static Object toValue(Variable v) {
        if (v instanceof OctetString) {
            return new String(((OctetString) v).getValue(), StandardCharsets.UTF_8);
        }
        if (v instanceof Integer32 || v instanceof UnsignedInteger32) {
            return Integer.valueOf(v.toInt());
        }
        return v.toString();
    }

    /**
     * Hands the rows of this poll to the handler in instance order, then drops them.
     */
    public void endOfTable(Date pollDate) {
        handler.startPoll(name, pollDate);
        for (Iterator i = rows.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            Object[] row = (Object[]) e.getValue();
            Object[] last = (Object[]) lastRows.put(e.getKey(), row.clone());
            for (int k = 0; k < width; k++) {
                if (deltaOf[k] >= 0) {
                    row[k] = last == null ? null : delta(last[deltaOf[k]], row[deltaOf[k]]);
                }
            }
            handler.process(row);
        }
        handler.stopPoll();
        rows.clear();
    }

    private static Object delta(Object before, Object now) {
        if (before instanceof Integer && now instanceof Integer) {
            return Integer.valueOf(((Integer) now).intValue() - ((Integer) before).intValue());
        }
        return Integer.valueOf(Objects.equals(before, now) ? 0 : 1);
    }

    /**
     * Forgets the earlier values, so that no delta is taken across a restart of the server.
     */
    public void reset() {
        lastRows.clear();
    }

    public void shutDown() {
        handler.shutdown();
    }
}
