// Stand-in for the TV platform: what reaches the set's antenna, read from the text file that the
// system property tv.signal names. With none, nothing is on air and no CEC device is attached.
//   mux <frequency kHz> <strength 0-100> <quality 0-100>
//   service <service id> <TV|RADIO> <name>                                   (on the mux above)
//   event <start, minutes from now> <length, minutes> <name> | <description> (of the service above)
//   cec <logical address> <HDMI port source id> <OSD name>
package com.selnelor.dtv;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public final class Air {
    public static final class Mux {
        public int frequency, strength, quality;
        public final List<Service> services = new ArrayList<>();
    }

    public static final class Service {
        public int serviceId;
        public boolean radio;
        public String name;
        public Mux mux;
        public final List<Event> events = new ArrayList<>();
    }

    public static final class Event {
        public long startMillis, endMillis;
        public String name, description;
    }

    public static final class Cec {
        public int logicalAddress, port;
        public String name;
    }

    public final List<Mux> muxes = new ArrayList<>();
    public final List<Cec> cecDevices = new ArrayList<>();

    private static Air sCurrent;

    /** The air as the file now says, read on first use after each fresh set. */
    public static synchronized Air get() {
        if (sCurrent == null) {
            sCurrent = read(System.getProperty("tv.signal"), System.currentTimeMillis());
        }
        return sCurrent;
    }

    /** Forgets the air read, so that the next use reads the file again. */
    public static synchronized void reset() {
        sCurrent = null;
    }

    public Mux mux(int frequency) {
        for (Mux m : muxes) {
            if (m.frequency == frequency) {
                return m;
            }
        }
        return null;
    }

    static Air read(String path, long now) {
        Air air = new Air();
        if (path == null || path.isEmpty()) {
            return air;
        }
        List<String> lines;
        try {
            lines = Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("tv.signal: cannot read " + path, e);
        }
        Mux mux = null;
        Service service = null;
        for (String raw : lines) {
            int hash = raw.indexOf('#');
            String line = (hash >= 0 ? raw.substring(0, hash) : raw).trim();
            if (line.isEmpty()) {
                continue;
            }
            String[] f = line.split("\\s+", 4);
            switch (f[0]) {
                case "mux":
                    mux = new Mux();
                    mux.frequency = Integer.parseInt(f[1]);
                    mux.strength = Integer.parseInt(f[2]);
                    mux.quality = Integer.parseInt(f[3]);
                    air.muxes.add(mux);
                    service = null;
                    break;
                case "service":
                    service = new Service();
                    service.serviceId = Integer.parseInt(f[1]);
                    service.radio = "RADIO".equalsIgnoreCase(f[2]);
                    service.name = f[3];
                    service.mux = mux;
                    mux.services.add(service);
                    break;
                case "event":
                    Event event = new Event();
                    event.startMillis = now + Long.parseLong(f[1]) * 60000L;
                    event.endMillis = event.startMillis + Long.parseLong(f[2]) * 60000L;
                    String[] text = f[3].split("\\|", 2);
                    event.name = text[0].trim();
                    event.description = text.length > 1 ? text[1].trim() : "";
                    service.events.add(event);
                    break;
                case "cec":
                    Cec cec = new Cec();
                    cec.logicalAddress = Integer.parseInt(f[1]);
                    cec.port = Integer.parseInt(f[2]);
                    cec.name = f[3];
                    air.cecDevices.add(cec);
                    break;
                default:
                    throw new IllegalStateException("tv.signal: unknown line: " + raw);
            }
        }
        return air;
    }
}
