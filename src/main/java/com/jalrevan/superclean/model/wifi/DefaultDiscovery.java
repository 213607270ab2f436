/*
 * Fills the pool with one task per address in the range. Each task probes its address, publishes a
 * HostBean when the address answers, and always publishes overall progress. A probe tries the
 * ports in order and stops at the first that connects or refuses, then consults the ARP table, so
 * a host that blocks every port can still show up through its MAC. Addresses are longs in
 * NetInfo.convertIpLong form.
 */
package com.jalrevan.superclean.model.wifi;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Probes every address from start to end. A host is alive when a TCP connect to the echo port or
 * one of a few common ports succeeds or is refused (a refusal comes from a live host), or when the
 * ARP table knows its MAC. No ICMP: an app may not open raw sockets.
 */
public class DefaultDiscovery extends AbstractDiscovery {

    /**
     * Applies per port: an address that never answers costs up to 8 × 300 ms = 2.4 s before it is
     * dropped.
     */
    static final int TIMEOUT_MS = 300;
    private static final int[] PORTS = {7, 80, 443, 22, 139, 445, 554, 8080};

    private long ip;
    private long start;
    private long end;
    /**
     * 0 when the gateway text cannot be parsed.
     */
    private long gateway;

    public DefaultDiscovery(WifiAntiRubNetViewModel viewModel) {
        super(viewModel);
        gateway = NetInfo.convertIpLong(viewModel.netInfo.gateway);
    }

    /**
     * Call before execute; ip is this device's address and start..end is inclusive.
     */
    public void setIpRange(long ip, long start, long end) {
        this.ip = ip;
        this.start = start;
        this.end = end;
    }

    @Override
    protected void doInBackground(ExecutorService executor) {
        // An empty range queues nothing, and the runner still reports the finish.
        if (end < start) {
            return;
        }
        final long total = end - start + 1;
        final AtomicInteger done = new AtomicInteger();
        for (long i = start; i <= end && !cancelled; i++) {
            final long address = i;
            try {
                executor.execute(() -> {
                    if (cancelled) {
                        return;
                    }
                    HostBean host = probe(address);
                    if (host != null) {
                        publishProgress(host);
                    }
                    // Counted for every address, found or not, so progress reaches 100 only when
                    // all are done; done is atomic because 16 threads increment it. Example: total
                    // 254, after 127 probes 127 * 100 / 254 = 50.
                    publishProgress((int) (done.incrementAndGet() * 100 / total));
                });
            } catch (RejectedExecutionException e) {
                return;
            }
        }
    }

    private HostBean probe(long address) {
        String ipStr = NetInfo.convertIpStr(address);
        long begin = System.currentTimeMillis();
        boolean alive = false;
        try {
            InetAddress inet = InetAddress.getByName(ipStr);
            for (int i = 0; !alive && i < PORTS.length && !cancelled; i++) {
                alive = answers(inet, PORTS[i]);
            }
        } catch (IOException e) {
            alive = false;
        }
        // The ARP file is reread on every probe, so an entry added while the ports were tried is
        // included.
        String mac = readArp().get(ipStr);
        if (!alive && mac == null) {
            return null;
        }
        HostBean host = new HostBean();
        host.ipAddress = ipStr;
        host.hardwareAddress = mac;
        // Includes ports that timed out first: two silent ports and a third answering in 20 ms
        // give about 620 ms.
        host.responseTime = System.currentTimeMillis() - begin;
        // Hosts matching neither address keep TYPE_OTHER.
        if (address == ip) {
            host.deviceType = HostBean.TYPE_SELF;
        } else if (address == gateway) {
            host.deviceType = HostBean.TYPE_GATEWAY;
        }
        return host;
    }

    private static boolean answers(InetAddress inet, int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(inet, port), TIMEOUT_MS);
            return true;
        } catch (ConnectException e) {
            // refused: something at that address answered
            return e.getMessage() != null && e.getMessage().contains("refused");
        } catch (IOException e) {
            // Timeouts and other I/O errors count as no answer.
            return false;
        }
    }

    /**
     * IP to MAC from /proc/net/arp (empty where the file cannot be read, as on Android 10+).
     */
    static Map<String, String> readArp() {
        Map<String, String> map = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/net/arp"))) {
            // The first line is the column header and is skipped.
            String line = reader.readLine();
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split("\\s+");
                // Column 3 is the hardware address; all-zero entries are incomplete and count as
                // unknown.
                if (parts.length >= 4 && parts[3].matches("..:..:..:..:..:..") && !"00:00:00:00:00:00".equals(parts[3])) {
                    map.put(parts[0], parts[3]);
                }
            }
        } catch (IOException e) {
            // no ARP table
        }
        return map;
    }
}
