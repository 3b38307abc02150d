/*
 * Answers SNMP requests on a loopback UDP port from an OID-sorted map. set fills the map;
 * processPdu builds a RESPONSE carrying the request's ID; close stops the transport. GET looks
 * each OID up exactly, while GETNEXT and GETBULK walk the map in OID order. set and processPdu are
 * synchronized, so values set from the test thread and requests handled on the transport's
 * listening thread share one consistent map.
 */
package com.caldazo.sm.agent.blackberry.snmp;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Test helper: an SNMP v2c agent on loopback that answers GET, GETNEXT and GETBULK from a map.
 */
public class SnmpResponder implements CommandResponder, AutoCloseable {

	/**
	 * A TreeMap keeps OIDs in order, so higherEntry yields the next OID that GETNEXT must return.
	 */
	private final TreeMap<OID, Variable> values = new TreeMap<>();
	private final Snmp snmp;
	public final int port;

	public SnmpResponder() throws IOException {
		// Port 0 lets the system pick a free port; the real one is read back after listen.
		DefaultUdpTransportMapping transport = new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/0"));
		snmp = new Snmp(transport);
		snmp.addCommandResponder(this);
		transport.listen();
		port = transport.getListenAddress().getPort();
	}

	public synchronized void set(String oid, Variable value) {
		values.put(new OID(oid), value);
	}

	@Override
	public synchronized void processPdu(CommandResponderEvent event) {
		PDU request = event.getPDU();
		PDU response = new PDU();
		response.setType(PDU.RESPONSE);
		response.setRequestID(request.getRequestID());
		for (VariableBinding vb : request.getVariableBindings()) {
			OID oid = vb.getOid();
			if (request.getType() == PDU.GET) {
				Variable v = values.get(oid);
				// An unknown OID is answered with noSuchObject in its binding, not with an error
				// status.
				response.add(new VariableBinding(oid, v == null ? Null.noSuchObject : v));
				continue;
			}
			int n = request.getType() == PDU.GETBULK ? Math.max(1, request.getMaxRepetitions()) : 1;
			for (int i = 0; i < n; i++) {
				Map.Entry<OID, Variable> next = values.higherEntry(oid);
				if (next == null) {
					response.add(new VariableBinding(oid, Null.endOfMibView));
					break;
				}
				response.add(new VariableBinding(next.getKey(), next.getValue()));
				// Each step continues from the OID just returned.
				oid = next.getKey();
			}
		}
		try {
			event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(),
					event.getSecurityModel(), event.getSecurityName(), event.getSecurityLevel(), response,
					event.getMaxSizeResponsePDU(), event.getStateReference(), new StatusInformation());
		} catch (Exception e) {
			// processPdu can't throw checked exceptions, so a failed send is wrapped.
			throw new IllegalStateException(e);
		}
		// Marks the request as handled for the dispatcher.
		event.setProcessed(true);
	}

	@Override
	public void close() throws IOException {
		snmp.close();
	}
}
