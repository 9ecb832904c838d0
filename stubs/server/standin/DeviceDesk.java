// Stand-in for the home gateway's device side: a state table of the home's devices (keyed by
// device address and port, each device seeded from the served DB's DeviceTable the first time it
// is named), device control 0x1101 changing it (on/off, dimming, RGB, keyed 0xff03 commands),
// status 0x1103 -> 0x2103 read from it, a 0x1104 state push to every logged-in app after each
// 0x1101, and scene execution (0x1101 with 0xff05: the scene's text is applied line by line; a
// UPnP player's line is logged). A device's own notice (SetupDesk.notice) is kept in the table too.
// The scene texts live here, loaded from stubs/scenes.txt (next to the SQL file); sceneText and
// setSceneText are the one place other desks read and replace them.
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DeviceDesk implements HomeGateway.Desk {

    static final int ON_OFF = 0x1001;
    static final int LEVEL = 0x1103;
    private static final Pattern TARGET = Pattern.compile("<(\\w+)>==([^,)]*)");
    private static final Pattern PARAMS = Pattern.compile("\\[([^\\]]*)\\]");

    /** One device: its type and the (id code, value) pairs the gateway reports for it, in order. */
    static final class State {
        final String addr;
        final int port;
        final int type;
        final Map<Integer, Integer> codes = new LinkedHashMap<>();

        State(String addr, int port, int type) {
            this.addr = addr;
            this.port = port;
            this.type = type;
            seed(type, port, codes);
        }
    }

    private final HomeGateway gw;
    private final Map<String, State> states = new ConcurrentHashMap<>();
    private final Map<String, String> scenes = new ConcurrentHashMap<>();

    DeviceDesk(HomeGateway gw) {
        this.gw = gw;
        loadScenes(gw.config().sql.resolveSibling("scenes.txt"));
    }

    /**
     * A new device's pairs by type: what the app's screens read first comes first (tiles and
     * dimmers read the first pair's value). A light panel's port is a dimmer unless the port's
     * fourth decimal digit is '1' (its switch), as the room page tells them apart.
     * Add a case for each further kind of device.
     */
    static void seed(int type, int port, Map<Integer, Integer> codes) {
        if (type == 0x3 || type == 0x101 || type == 0x1350 || type == 0x3350 || type == 0x8350
                || type >= 0x3250 && type <= 0x3299
                || (type == 0x1202 || type == 0x3202 || type == 0x8202) && !("" + port).startsWith("1", 3)) {
            codes.put(LEVEL, 0); // dimmer
        } else if (type == 0x1251 || type == 0x3251 || type == 0x8251) {
            codes.put(0x4001, 0); // colour light: its colour (blue, green, red, speed bytes)
        } else if (type == 0x8011) { // air-quality detector: temperature, humidity, PM2.5, air index
            codes.put(0x1005, 24);
            codes.put(0x1008, 45);
            codes.put(0x100b, 35);
            codes.put(0x100c, 1);
            codes.put(0x1009, 2); // humidity level
            return;
        } else if (type == 0x1130) { // air cleaner: power, PM2.5, air index, temperature + 0x80, humidity
            codes.put(ON_OFF, 1);
            codes.put(0x1007, 30);
            codes.put(0x1008, 1);
            codes.put(0x1009, 0x80 + 23);
            codes.put(0x100b, 50);
            return;
        } else if (type == 0x1005 || type == 0x5001 || type == 0x8004 || type == 0x100B) {
            codes.put(0x3001, 3); // curtain: 1 open, 2 close, 3 stop
            return;
        } else if (type == 0x1122) { // door lock: locked, door shut (magnetic 0), battery low (0)
            codes.put(0x1003, 1);
            codes.put(0x1005, 0);
            codes.put(0x1006, 0);
            return;
        } else if (centralAc(type)) { // central AC: on, set-point and room temperature (Daikin's in tenths), cool, direction, speed
            int kind = type & 0xfff;
            codes.put(0x2001, 1);
            codes.put(0x2009, kind == 0x110 ? 260 : 26);
            codes.put(0x200a, kind == 0x110 ? 255 : 25);
            codes.put(0x2005, kind == 0x113 ? 3 : kind == 0x111 ? 1 : 2);
            codes.put(0x2003, 0);
            codes.put(0x2004, kind == 0x110 || kind == 0x111 ? 1 : 0);
            return;
        }
        codes.put(ON_OFF, 0);
    }

    @Override
    public boolean handle(GatewayLink.Session s, int cmd, byte[] m) throws IOException {
        if (cmd == 0x1142) {
            cancelLowPower(s, m);
            return true;
        }
        if (cmd != 0x1101 && cmd != 0x1103) {
            return false;
        }
        int a = GatewayLink.getInt(m, 24) - 4;
        String addr = new String(m, 28, a, StandardCharsets.UTF_8);
        int port = GatewayLink.getInt(m, 28 + a);
        int type = GatewayLink.getInt(m, 32 + a);
        if (cmd == 0x1103) {
            State st = state(addr, port, type);
            synchronized (this) {
                s.send(stateFrame(0x2103, st));
            }
            return true;
        }
        int code = GatewayLink.getInt(m, 36 + a);
        int n = m[40 + a] & 0xff;
        List<int[]> pairs = new ArrayList<>();
        for (int i = 0; i < n && 49 + a + i * 8 <= m.length; i++) {
            pairs.add(new int[] {GatewayLink.getInt(m, 41 + a + i * 8), GatewayLink.getInt(m, 45 + a + i * 8)});
        }
        HomeGateway.log(String.format("control %s/%d type 0x%X code 0x%X, %d pairs", addr, port, type, code, n));
        if (code == 0xff05) {
            runScene(addr);
        } else if (addr.isEmpty() && !pairs.isEmpty() && pairs.get(0)[0] == ON_OFF) {
            bulbs(pairs.get(0)[1], code, pairs.subList(1, pairs.size()));
        } else {
            control(state(addr, port, type), code, pairs);
        }
        return true;
    }

    /** Applies one control code to a device and pushes its new state. */
    private void control(State st, int code, List<int[]> pairs) {
        synchronized (this) {
            if (code == 0xff00 || code == 0xff01) {
                st.codes.put(ON_OFF, code & 1);
            }
            for (int[] p : pairs) {
                st.codes.put(statusId(st.type, p[0]), p[1]);
            }
            if (code == 0xff02 && !pairs.isEmpty()) {
                st.codes.put(ON_OFF, pairs.get(0)[1] > 0 ? 1 : 0);
            }
            gw.push(stateFrame(0x1104, st));
        }
    }

    /** Bulb command (no address; first pair 0x1001 = group id, or a lone bulb's device id): mode, colour, brightness. */
    private void bulbs(int id, int code, List<int[]> pairs) {
        Map<String, String> t = new LinkedHashMap<>();
        t.put("GroupID", String.valueOf(id));
        List<State> sts = targets(t);
        if (sts.isEmpty()) {
            t.clear();
            t.put("DeviceID", String.valueOf(id));
            sts = targets(t);
        }
        List<int[]> set = new ArrayList<>(pairs);
        for (int[] p : pairs) {
            if (p[0] == 0x4002) {
                set.add(new int[] {ON_OFF, p[1] > 0 ? 1 : 0});
            }
        }
        for (State st : sts) {
            control(st, code, set);
        }
    }

    static boolean centralAc(int type) {
        int kind = type & 0xfff;
        return (type >> 12 == 1 || type >> 12 == 3 || type >> 12 == 8) && (kind == 0x110 || kind == 0x111 || kind == 0x113 || kind == 0x114);
    }

    /** A central AC reports what 0x1001..0x1005 set (power, set-point, mode, direction, speed) under its status ids; Haier shows its set-point from 0x200a. */
    private static int statusId(int type, int id) {
        if (!centralAc(type) || id < 0x1001 || id > 0x1005) {
            return id;
        }
        if (id == 0x1002) {
            return (type & 0xfff) == 0x114 ? 0x200a : 0x2009;
        }
        return new int[] {0x2001, 0, 0x2005, 0x2003, 0x2004}[id - 0x1001];
    }

    /** 0x1142 -> 0x2142: the lock leaves low power (battery flag 0x1006 = 1), and its state is pushed. */
    private void cancelLowPower(GatewayLink.Session s, byte[] m) throws IOException {
        int a = GatewayLink.getInt(m, 24) - 4;
        String addr = new String(m, 28, a, StandardCharsets.UTF_8);
        State st = state(addr, GatewayLink.getInt(m, 28 + a), GatewayLink.getInt(m, 32 + a));
        byte[] r = GatewayLink.reply(0x1142, 4 + m.length - 24);
        System.arraycopy(m, 24, r, 28, m.length - 24);
        s.send(r);
        control(st, 0, List.of(new int[] {0x1006, 1}));
    }

    /** Runs a scene's text: each line not commented out with // sets the devices it names. */
    void runScene(String sceneId) {
        String text = scenes.get(sceneId);
        HomeGateway.log("scene " + sceneId + (text == null ? ": no such scene" : ""));
        if (text == null) {
            return;
        }
        for (String line : text.split("\r\n")) {
            line = line.trim();
            int open = line.indexOf('(');
            if (open < 3 || line.startsWith("//")) {
                continue;
            }
            int code = Integer.parseInt(line.substring(2, open), 16);
            Map<String, String> target = new LinkedHashMap<>();
            Matcher t = TARGET.matcher(line);
            while (t.find()) {
                target.put(t.group(1), t.group(2));
            }
            List<int[]> pairs = new ArrayList<>();
            Matcher p = PARAMS.matcher(line);
            if (code == 0xff07 && p.find()) { // a UPnP player: [IDCode 5 + value + the audio it plays]
                String[] v = p.group(1).split("\\+", 3);
                HomeGateway.log("scene " + sceneId + ": player " + target + " plays " + v[v.length - 1]);
                continue;
            }
            if (p.find()) {
                for (String pair : p.group(1).split("##")) {
                    String[] v = pair.split("\\+");
                    pairs.add(v.length == 1 ? new int[] {LEVEL, Integer.parseInt(v[0].trim())}
                            : new int[] {Integer.parseInt(v[0].trim()), Integer.parseInt(v[1].trim())});
                }
            }
            for (State st : targets(target)) {
                control(st, code, pairs);
            }
        }
    }

    /** The devices a scene line names: by address and port, role, device id (and control port) or group. */
    private List<State> targets(Map<String, String> t) {
        List<String[]> rows;
        if (t.containsKey("DeviceAddr")) {
            rows = new ArrayList<>();
            rows.add(new String[] {t.get("DeviceAddr"), t.getOrDefault("DevicePort", "0"), "0"});
        } else if (t.containsKey("DeviceRole")) {
            rows = rows("SELECT DeviceAddr, DevicePort, DeviceType FROM DeviceTable WHERE DeviceRole = ?", t.get("DeviceRole"));
        } else if (t.containsKey("DeviceID")) {
            rows = rows("SELECT DeviceAddr, COALESCE(?, DevicePort), DeviceType FROM DeviceTable WHERE DeviceID = ?",
                    t.get("DeviceCtrlPort"), t.get("DeviceID"));
        } else if (t.containsKey("GroupID") || t.containsKey("GroupRole")) {
            String by = t.containsKey("GroupID") ? "g.GroupId" : "g.GroupRole";
            rows = rows("SELECT d.DeviceAddr, d.DevicePort, d.DeviceType FROM GroupInfoTable g"
                    + " JOIN GroupDeviceAssociateTable a ON a.GroupId = g.GroupId JOIN DeviceTable d ON d.DeviceID = a.DeviceId"
                    + " WHERE " + by + " = ?", t.containsKey("GroupID") ? t.get("GroupID") : t.get("GroupRole"));
        } else {
            rows = new ArrayList<>();
        }
        List<State> out = new ArrayList<>();
        for (String[] r : rows) {
            out.add(state(r[0], Integer.parseInt(r[1]), Integer.parseInt(r[2])));
        }
        return out;
    }

    /** The device's state, seeded on first use with its type from the served DB (else the given one). */
    State state(String addr, int port, int type) {
        return states.computeIfAbsent(addr + "/" + port, k -> {
            List<String[]> r = rows("SELECT DeviceType FROM DeviceTable WHERE DeviceAddr = ? AND DevicePort = ?", addr, port);
            return new State(addr, port, r.isEmpty() ? type : Integer.parseInt(r.get(0)[0]));
        });
    }

    /** The device's current (id code, value) pairs, or null if nothing has named it yet. */
    public synchronized Map<Integer, Integer> codes(String addr, int port) {
        State st = states.get(addr + "/" + port);
        return st == null ? null : new LinkedHashMap<>(st.codes);
    }

    /** The scene's text (lines separated by CRLF), or null. */
    public String sceneText(String sceneId) {
        return scenes.get(sceneId);
    }

    public void setSceneText(String sceneId, String text) {
        scenes.put(sceneId, text);
    }

    /** 0x2103 (result 0 first) or 0x1104: address, port, type, count byte, pairs. */
    private static byte[] stateFrame(int cmd, State st) {
        return stateFrame(cmd, st.addr, st.port, st.type, st.codes);
    }

    static byte[] stateFrame(int cmd, String address, int port, int type, Map<Integer, Integer> codes) {
        byte[] addr = address.getBytes(StandardCharsets.UTF_8);
        int at = cmd == 0x2103 ? 28 : 24;
        byte[] f = GatewayLink.frame(cmd, at - 24 + 13 + addr.length + 8 * codes.size());
        at = GatewayLink.putLv(f, at, address);
        GatewayLink.putInt(f, at, port);
        GatewayLink.putInt(f, at + 4, type);
        f[at + 8] = (byte) codes.size();
        at += 9;
        for (Map.Entry<Integer, Integer> e : codes.entrySet()) {
            GatewayLink.putInt(f, at, e.getKey());
            GatewayLink.putInt(f, at + 4, e.getValue());
            at += 8;
        }
        return f;
    }

    /** Scene texts file: one scene line per file line, "<SceneID> <line>"; '#' starts a comment line. */
    private void loadScenes(Path file) {
        try {
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                int sp = line.indexOf(' ');
                if (sp > 0 && !line.startsWith("#")) {
                    scenes.merge(line.substring(0, sp), line.substring(sp + 1).trim(), (x, y) -> x + "\r\n" + y);
                }
            }
        } catch (IOException e) {
            HomeGateway.log("no scene texts: " + e.getMessage());
        }
    }

    /** Rows of a query on the served DB, each column as text. */
    List<String[]> rows(String sql, Object... args) {
        List<String[]> out = new ArrayList<>();
        try (Connection c = gw.db();
                PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                int cols = rs.getMetaData().getColumnCount();
                while (rs.next()) {
                    String[] r = new String[cols];
                    for (int i = 0; i < cols; i++) {
                        r[i] = rs.getString(i + 1);
                    }
                    out.add(r);
                }
            }
        } catch (SQLException e) {
            HomeGateway.log("DB: " + e.getMessage());
        }
        return out;
    }
}
