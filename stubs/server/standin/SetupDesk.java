// Stand-in for the gateway's device set-up desk: the net amplifier's Bluetooth PIN, Wi-Fi set-up
// of the AV devices, light groups and the lights in them (Zigbee join, add, online check, rename,
// remove), panel-key and remote-key bindings to scenes, light roles, and door-lock users. What the
// app changes is written into the served GBIH.db. The device side (a key pressed, a lock user
// enrolled) comes from notice(...) and keyPress(...), as the real devices' notices would.
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the app's set-up commands: the Bluetooth PIN, Wi-Fi set-up and Zigbee join are handled
 * directly, and every other command goes through dbCommand. dbCommand returns null for commands it
 * does not handle, so handle returns false and leaves them to another desk. Each command it does
 * handle is answered by echo with a result code, and an SQLException is answered with result 1.
 */
public final class SetupDesk implements HomeGateway.Desk {

    private final HomeGateway gw;
    private volatile String btCode = "1234";

    SetupDesk(HomeGateway gw) {
        this.gw = gw;
    }

    @Override
    public boolean handle(GatewayLink.Session s, int cmd, byte[] m) throws IOException {
        switch (cmd) {
            case 0x1143:
                s.send(withLv(cmd, 0, btCode));
                return true;
            case 0x1144: {
                String pin = GatewayLink.lv(m, new int[] {24});
                boolean ok = pin != null && pin.length() == 4;
                if (ok) {
                    btCode = pin;
                }
                s.send(withLv(cmd, ok ? 0 : 1, btCode));
                return true;
            }
            case 0x1133:
                s.send(wifiDevices(cmd, 0));
                return true;
            case 0x1134:
                wifiSet(s, m);
                return true;
            case 0x113A:
                join(m);
                return true;
            default:
                break;
        }
        Integer result;
        try {
            result = dbCommand(cmd, m);
        } catch (SQLException e) {
            HomeGateway.log(String.format("0x%04X: %s", cmd, e.getMessage()));
            result = 1;
        }
        if (result == null) {
            return false;
        }
        HomeGateway.log(String.format("set-up 0x%04X -> %d", cmd, result));
        s.send(echo(cmd, m, result, cmd == 0x1140 ? 1 : 0));
        return true;
    }

    /** Commands that read or change the served DB; the reply echoes the request. Null: not ours. */
    private Integer dbCommand(int cmd, byte[] m) throws SQLException {
        int[] p = {24};
        try (Connection c = gw.db()) {
            switch (cmd) {
                case 0x113B: { // group add: id(2), name, type, role, appattr(1), floor, location, number, ctrl(1), show(1), icon
                    int id = u16(m, p);
                    String name = GatewayLink.lv(m, p);
                    int type = int4(m, p);
                    long role = int4(m, p) & 0xFFFFFFFFL;
                    int app = m[p[0]++];
                    String floor = GatewayLink.lv(m, p);
                    String loc = GatewayLink.lv(m, p);
                    String number = GatewayLink.lv(m, p);
                    int ctrl = m[p[0]++] & 0xff;
                    int show = m[p[0]++] & 0xff;
                    if (count(c, "SELECT COUNT(*) FROM GroupInfoTable WHERE GroupId=?", id) > 0) {
                        return 1;
                    }
                    update(c, "INSERT INTO GroupInfoTable VALUES (?,?,?,?,?,?,?,?,?,?,?)", id, name, type, role, app,
                            floor, loc, number, ctrl, show, int4(m, p));
                    return 0;
                }
                case 0x113C: { // group update: control (1 delete, 2 update), id(2), name, role, location
                    int control = int4(m, p);
                    int id = u16(m, p);
                    String name = GatewayLink.lv(m, p);
                    long role = int4(m, p) & 0xFFFFFFFFL;
                    String loc = GatewayLink.lv(m, p);
                    if (control == 1) {
                        update(c, "DELETE FROM GroupDeviceAssociateTable WHERE GroupId=?", id);
                        return update(c, "DELETE FROM GroupInfoTable WHERE GroupId=?", id) > 0 ? 0 : 1;
                    }
                    return update(c, "UPDATE GroupInfoTable SET GroupName=?, GroupRole=?, Location=? WHERE GroupId=?",
                            name, role, loc, id) > 0 ? 0 : 1;
                }
                case 0x113D: // device add
                    return addDevice(c, m);
                case 0x113E: { // device update: control (1 delete, 2 rename), id, name
                    int control = int4(m, p);
                    int id = int4(m, p);
                    String name = GatewayLink.lv(m, p);
                    if (control == 1) {
                        update(c, "DELETE FROM GroupDeviceAssociateTable WHERE DeviceId=?", id);
                        return update(c, "DELETE FROM DeviceTable WHERE DeviceID=?", id) > 0 ? 0 : 1;
                    }
                    return update(c, "UPDATE DeviceTable SET CtrlOrLnglnkDevName=? WHERE DeviceID=?", name, id) > 0 ? 0 : 1;
                }
                case 0x1140: { // online check: addr, port, type
                    String addr = GatewayLink.lv(m, p);
                    return count(c, "SELECT COUNT(*) FROM DeviceTable WHERE DeviceAddr=? AND DevicePort=?", addr,
                            int4(m, p)) > 0 ? 0 : 1;
                }
                case 0x1141: { // group association: control (1 add, 2 remove), group(2), device, count(1)
                    int control = int4(m, p);
                    int group = u16(m, p);
                    int device = int4(m, p);
                    if (control == 2) {
                        return update(c, "DELETE FROM GroupDeviceAssociateTable WHERE GroupId=? AND DeviceId=?", group,
                                device) > 0 ? 0 : 1;
                    }
                    if (count(c, "SELECT COUNT(*) FROM GroupInfoTable WHERE GroupId=?", group) == 0
                            || count(c, "SELECT COUNT(*) FROM DeviceTable WHERE DeviceID=?", device) == 0) {
                        return 1;
                    }
                    update(c, "DELETE FROM GroupDeviceAssociateTable WHERE GroupId=? AND DeviceId=?", group, device);
                    update(c, "INSERT INTO GroupDeviceAssociateTable VALUES (?,?)", group, device);
                    return 0;
                }
                case 0x1124: { // light role: addr, type, role, port count(1), ports
                    String addr = GatewayLink.lv(m, p);
                    int type = int4(m, p);
                    long role = int4(m, p) & 0xFFFFFFFFL;
                    int n = m[p[0]++] & 0xff;
                    int changed = 0;
                    for (int i = 0; i < n; i++) {
                        changed += update(c, "UPDATE DeviceTable SET DeviceRole=?, DeviceType=? WHERE DeviceAddr=? AND DevicePort=?",
                                role, type, addr, int4(m, p));
                    }
                    return changed > 0 ? 0 : 1;
                }
                case 0x112C: { // key -> scene: addr, port, scene, associate type(1)
                    long[] dev = device(c, GatewayLink.lv(m, p), int4(m, p));
                    String scene = GatewayLink.lv(m, p);
                    int type = m[p[0]] & 0xff;
                    if (dev == null) {
                        return 1;
                    }
                    update(c, "DELETE FROM SceneDeviceAssociateTable WHERE DeviceID=? AND DeviceRole=? AND AssociateType=?",
                            dev[0], dev[1], type);
                    update(c, "INSERT INTO SceneDeviceAssociateTable VALUES (?,?,?,?)", scene, dev[0], dev[1], type);
                    return 0;
                }
                case 0x112D: { // device info -> scene: addr, port, info id, scene, associate type(1)
                    long[] dev = device(c, GatewayLink.lv(m, p), int4(m, p));
                    int info = int4(m, p);
                    String scene = GatewayLink.lv(m, p);
                    int type = m[p[0]] & 0xff;
                    if (dev == null) {
                        return 1;
                    }
                    if (update(c, "UPDATE DeviceInfoAssociateSceneTable SET SceneID=?, DeviceInfoID=? WHERE DeviceID=? AND AssociateType=?",
                            scene, info, dev[0], type) == 0) {
                        update(c, "INSERT INTO DeviceInfoAssociateSceneTable VALUES (?,?,?,?,?,?)", dev[0], dev[1], info,
                                type, scene, "");
                    }
                    return 0;
                }
                case 0x110B: { // device parameter: addr, port, ...
                    return device(c, GatewayLink.lv(m, p), int4(m, p)) == null ? 1 : 0;
                }
                case 0x1135: { // lock user: control (1 add, 2 delete), addr, port, type, 1, scene, unlock id, method(1), owner
                    int control = int4(m, p);
                    long[] dev = device(c, GatewayLink.lv(m, p), int4(m, p));
                    p[0] += 5;
                    String scene = GatewayLink.lv(m, p);
                    int unlockId = int4(m, p);
                    int method = m[p[0]++] & 0xff;
                    String owner = GatewayLink.lv(m, p);
                    if (dev == null) {
                        return 1;
                    }
                    if (control == 2) {
                        return update(c, "DELETE FROM DeviceInfoAssociateSceneTable WHERE DeviceID=? AND DeviceInfoID=?", dev[0],
                                unlockId) > 0 ? 0 : 1;
                    }
                    update(c, "DELETE FROM DeviceInfoAssociateSceneTable WHERE DeviceID=? AND DeviceInfoID=?", dev[0], unlockId);
                    update(c, "INSERT INTO DeviceInfoAssociateSceneTable VALUES (?,?,?,?,?,?)", dev[0], dev[1], unlockId, method,
                            scene, owner);
                    return 0;
                }
                case 0x1139: { // owner's scene: addr, port, type, owner, scene
                    long[] dev = device(c, GatewayLink.lv(m, p), int4(m, p));
                    p[0] += 4;
                    String owner = GatewayLink.lv(m, p);
                    String scene = GatewayLink.lv(m, p);
                    return dev != null && update(c, "UPDATE DeviceInfoAssociateSceneTable SET SceneID=? WHERE DeviceID=? AND OwnerName=?",
                            scene, dev[0], owner) > 0 ? 0 : 1;
                }
                default:
                    return null;
            }
        }
    }

    /** 0x113D: id, addr, port, role, name, type, appattr(1), floor, location, number, IR(1), ctrl name, ctrl type(1), ctrl id, show(1). */
    private int addDevice(Connection c, byte[] m) throws SQLException {
        int[] p = {28};
        String addr = GatewayLink.lv(m, p);
        int port = int4(m, p);
        long role = int4(m, p) & 0xFFFFFFFFL;
        String name = GatewayLink.lv(m, p);
        int type = int4(m, p);
        int app = m[p[0]++] & 0xff;
        String floor = GatewayLink.lv(m, p);
        String loc = GatewayLink.lv(m, p);
        String number = GatewayLink.lv(m, p);
        int ir = m[p[0]++] & 0xff;
        String ctrlName = GatewayLink.lv(m, p);
        int ctrlType = m[p[0]++] & 0xff;
        String ctrlId = GatewayLink.lv(m, p);
        int show = m[p[0]] & 0xff;
        long[] known = device(c, addr, port);
        int id;
        if (known != null) {
            id = (int) known[0];
        } else {
            id = count(c, "SELECT IFNULL(MAX(DeviceID), 0) + 1 FROM DeviceTable");
            update(c, "INSERT INTO DeviceTable VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", id, addr, port, role, name, type, app,
                    floor, loc, number, ir, ctrlName, ctrlType, ctrlId, show);
        }
        GatewayLink.putInt(m, 24, id);
        return 0;
    }

    /** 0x1134: item count, SSID, password. The devices join only with a WPA passphrase (8..63 characters). */
    private void wifiSet(GatewayLink.Session s, byte[] m) throws IOException {
        int[] p = {28};
        String ssid = GatewayLink.lv(m, p);
        String pwd = GatewayLink.lv(m, p);
        // Only the lengths are checked, and no device is contacted. The WPA standard also requires
        // every passphrase character to be printable ASCII (32 to 126), which this check does not
        // test, so a passphrase with other characters still gives result 0 here.
        boolean ok = ssid != null && !ssid.isEmpty() && pwd != null && pwd.length() >= 8 && pwd.length() <= 63;
        HomeGateway.log("Wi-Fi set-up of the AV devices for " + ssid + ": " + (ok ? "joined" : "failed"));
        s.send(wifiDevices(0x1134, ok ? 0 : 1));
    }

    /** Result, render count, render locations, camera count, camera locations (LV each). */
    private byte[] wifiDevices(int cmd, int result) {
        List<String> renders = new ArrayList<>();
        List<String> cameras = new ArrayList<>();
        try (Connection c = gw.db()) {
            names(c, "SELECT IFNULL(f.ShowLocationName, d.Location) FROM DeviceTable d LEFT JOIN FloorLocationParameterTable f"
                    + " ON f.Location = d.Location WHERE d.DeviceType = ?", 28929, renders);
            names(c, "SELECT IFNULL(f.ShowLocationName, a.Location) FROM CameraDeviceLocationAssociateTable a LEFT JOIN"
                    + " FloorLocationParameterTable f ON f.Location = a.Location", null, cameras);
        } catch (SQLException e) {
            HomeGateway.log("Wi-Fi devices: " + e.getMessage());
        }
        int len = 8;
        for (String n : renders) {
            len += 4 + n.getBytes(StandardCharsets.UTF_8).length;
        }
        for (String n : cameras) {
            len += 4 + n.getBytes(StandardCharsets.UTF_8).length;
        }
        byte[] r = GatewayLink.reply(cmd, 4 + len);
        GatewayLink.putInt(r, 24, result);
        int pos = putList(r, 28, renders);
        putList(r, pos, cameras);
        return r;
    }

    private static int putList(byte[] r, int pos, List<String> names) {
        GatewayLink.putInt(r, pos, names.size());
        pos += 4;
        for (String n : names) {
            pos = GatewayLink.putLv(r, pos, n);
        }
        return pos;
    }

    /** 0x113A: a light's 16-character long address; the light joins and is announced as addr:10 (0x113F). */
    private void join(byte[] m) {
        String addr = GatewayLink.lv(m, new int[] {24});
        // Any well-formed 16-hex-digit address is treated as a device that has answered, and no
        // radio exchange takes place. A real Zigbee join announces only a device that actually
        // joins the network, so this stub reports success for addresses that a real network would
        // never announce.
        if (addr == null || !addr.matches("[0-9A-Fa-f]{16}")) {
            HomeGateway.log("Zigbee join: no device answers " + addr);
            return;
        }
        byte[] b = (addr + ":10").getBytes(StandardCharsets.US_ASCII);
        byte[] f = GatewayLink.frame(0x113F, 12 + b.length);
        GatewayLink.putInt(f, 24, b.length + 4);
        System.arraycopy(b, 0, f, 28, b.length);
        GatewayLink.putInt(f, 28 + b.length, 6010000);
        GatewayLink.putInt(f, 32 + b.length, 0x1009);
        gw.push(f);
    }

    /** A device's state notice (0x1104): address, port, type, then (code, value) pairs, kept in DeviceDesk's state table. */
    public static void notice(HomeGateway gw, String addr, int port, int type, int... pairs) {
        Map<Integer, Integer> codes = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            codes.put(pairs[i], pairs[i + 1]);
        }
        DeviceDesk desk = gw.desk(DeviceDesk.class);
        synchronized (desk) {
            desk.state(addr, port, type).codes.putAll(codes);
            gw.push(DeviceDesk.stateFrame(0x1104, addr, port, type, codes));
        }
    }

    /** A key pressed on a panel or remote (0x112B): address, port, type, control code (0x21 short, 0x22 long). */
    public static void keyPress(HomeGateway gw, String addr, int port, int type, int code) {
        byte[] b = addr.getBytes(StandardCharsets.US_ASCII);
        byte[] f = GatewayLink.frame(0x112B, 13 + b.length);
        GatewayLink.putInt(f, 24, b.length + 4);
        System.arraycopy(b, 0, f, 28, b.length);
        GatewayLink.putInt(f, 28 + b.length, port);
        GatewayLink.putInt(f, 32 + b.length, type);
        f[36 + b.length] = (byte) code;
        gw.push(f);
    }

    // ---- helpers ----

    /** Reply: result at 24, then the request's body from 28, then extra zero bytes. */
    private static byte[] echo(int cmd, byte[] m, int result, int extra) {
        byte[] r = GatewayLink.reply(cmd, 4 + m.length - 24 + extra);
        GatewayLink.putInt(r, 24, result);
        System.arraycopy(m, 24, r, 28, m.length - 24);
        return r;
    }

    private static byte[] withLv(int cmd, int result, String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        byte[] r = GatewayLink.reply(cmd, 8 + b.length);
        GatewayLink.putInt(r, 24, result);
        GatewayLink.putInt(r, 28, b.length + 4);
        System.arraycopy(b, 0, r, 32, b.length);
        return r;
    }

    private static int int4(byte[] m, int[] p) {
        int v = GatewayLink.getInt(m, p[0]);
        p[0] += 4;
        return v;
    }

    private static int u16(byte[] m, int[] p) {
        int v = (m[p[0]] & 0xff) << 8 | (m[p[0] + 1] & 0xff);
        p[0] += 2;
        return v;
    }

    /** DeviceID and DeviceRole of the device at addr/port, or null. */
    private static long[] device(Connection c, String addr, int port) throws SQLException {
        try (PreparedStatement st = bind(c, "SELECT DeviceID, DeviceRole FROM DeviceTable WHERE DeviceAddr=? AND DevicePort=?",
                addr, port); ResultSet rs = st.executeQuery()) {
            return rs.next() ? new long[] {rs.getLong(1), rs.getLong(2)} : null;
        }
    }

    private static int count(Connection c, String sql, Object... args) throws SQLException {
        try (PreparedStatement st = bind(c, sql, args); ResultSet rs = st.executeQuery()) {
            return rs.next() ? rs.getInt(1) : 0;
        }
    }

    private static void names(Connection c, String sql, Object arg, List<String> out) throws SQLException {
        try (PreparedStatement st = arg == null ? bind(c, sql) : bind(c, sql, arg); ResultSet rs = st.executeQuery()) {
            while (rs.next()) {
                out.add(rs.getString(1));
            }
        }
    }

    private static int update(Connection c, String sql, Object... args) throws SQLException {
        try (PreparedStatement st = bind(c, sql, args)) {
            return st.executeUpdate();
        }
    }

    private static PreparedStatement bind(Connection c, String sql, Object... args) throws SQLException {
        PreparedStatement st = c.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) {
            st.setObject(i + 1, args[i]);
        }
        return st;
    }
}
