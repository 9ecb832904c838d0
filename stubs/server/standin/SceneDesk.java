// Stand-in for the home gateway's scene and security side: scene query 0x100E -> 0x200E and scene
// save 0x1008 -> 0x2008 (the texts live in DeviceDesk, so a saved scene runs with its new lines),
// timed scenes 0x1121 (the scene's rows of TimerSceneInfoTable in the served DB are replaced, so a
// later DB download reads them back), the alarm phone numbers 0x1123 (stored) and 0x1122 -> 0x2122
// (read), the arm state 0x111D -> 0x211D (armed by running the arm scene, CtrlOrLnglnkDevType 140,
// disarmed by the disarm scene, 141; each change pushed as 0x211D). The home's registered phone
// number (0x1151/0x1152) is CameraDesk's.
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

final class SceneDesk implements HomeGateway.Desk {

    private final HomeGateway gw;
    private final Map<String, String> phones = new LinkedHashMap<>();
    private volatile boolean armed;

    SceneDesk(HomeGateway gw) {
        this.gw = gw;
    }

    @Override
    public boolean handle(GatewayLink.Session s, int cmd, byte[] m) throws IOException {
        int[] pos = {GatewayLink.HEAD};
        switch (cmd) {
            case 0x100E: {
                String id = GatewayLink.lv(m, pos);
                String text = gw.desk(DeviceDesk.class).sceneText(id);
                HomeGateway.log("scene query " + id + (text == null ? ": no such scene" : ""));
                byte[] idb = id.getBytes(StandardCharsets.UTF_8);
                byte[] tb = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
                byte[] r = GatewayLink.reply(cmd, 13 + idb.length + tb.length);
                GatewayLink.putInt(r, 24, text == null ? 1 : 0);
                GatewayLink.putInt(r, 28, idb.length + 4);
                System.arraycopy(idb, 0, r, 32, idb.length);
                GatewayLink.putInt(r, 33 + idb.length, tb.length);
                System.arraycopy(tb, 0, r, 37 + idb.length, tb.length);
                s.send(r);
                return true;
            }
            case 0x1008: {
                String id = GatewayLink.lv(m, pos);
                int len = GatewayLink.getInt(m, pos[0] + 1);
                String text = new String(m, pos[0] + 5, len, StandardCharsets.UTF_8);
                gw.desk(DeviceDesk.class).setSceneText(id, text);
                HomeGateway.log("scene " + id + " saved, " + text.split("\r\n").length + " lines");
                s.send(GatewayLink.reply(cmd, 4));
                return true;
            }
            case 0x1121:
                timers(m);
                return true;
            case 0x1122:
                s.send(phonesFrame());
                return true;
            case 0x1123:
                pos[0]++;
                synchronized (phones) {
                    for (int i = 0; i < m[24]; i++) {
                        String key = GatewayLink.lv(m, pos);
                        phones.put(key, GatewayLink.lv(m, pos));
                        GatewayLink.lv(m, pos);
                    }
                    HomeGateway.log("alarm numbers " + phones);
                }
                return true;
            case 0x111D:
                s.send(armFrame(GatewayLink.getInt(m, 24), GatewayLink.getInt(m, 28)));
                return true;
            case 0x1101: {
                // Only watches for the arm and disarm scenes; DeviceDesk runs every scene.
                String id = GatewayLink.lv(m, pos);
                if (GatewayLink.getInt(m, pos[0] + 8) == 0xff05) {
                    String kind = value("SELECT CtrlOrLnglnkDevType FROM SceneTable WHERE SceneID = ?", id);
                    if ("140".equals(kind) || "141".equals(kind)) {
                        armed = "140".equals(kind);
                        HomeGateway.log(armed ? "armed" : "disarmed");
                        gw.push(armFrame(1, 1));
                    }
                }
                return false;
            }
            default:
                return false;
        }
    }

    /** 0x211D: result, variable SN, type, LV "true"/"false". */
    private byte[] armFrame(int sn, int type) {
        byte[] v = String.valueOf(armed).getBytes(StandardCharsets.US_ASCII);
        byte[] r = GatewayLink.frame(0x211D, 16 + v.length);
        GatewayLink.putInt(r, 28, sn);
        GatewayLink.putInt(r, 32, type);
        GatewayLink.putInt(r, 36, v.length + 4);
        System.arraycopy(v, 0, r, 40, v.length);
        return r;
    }

    /** 0x2122: result, count byte, then (LV key, LV number, LV empty) for each number held. */
    private byte[] phonesFrame() {
        synchronized (phones) {
            int len = 5;
            for (Map.Entry<String, String> e : phones.entrySet()) {
                len += 12 + e.getKey().getBytes(StandardCharsets.UTF_8).length + e.getValue().getBytes(StandardCharsets.UTF_8).length;
            }
            byte[] r = GatewayLink.reply(0x1122, len);
            r[28] = (byte) phones.size();
            int at = 29;
            for (Map.Entry<String, String> e : phones.entrySet()) {
                for (String f : new String[] {e.getKey(), e.getValue(), ""}) {
                    at = GatewayLink.putLv(r, at, f);
                }
            }
            return r;
        }
    }

    /**
     * 0x1121: LV scene ID, port, scene type, count byte, then per record: timer type byte, LV
     * execute time, int flag, LV info. The scene's records in the served DB are replaced.
     */
    private void timers(byte[] m) {
        int[] pos = {GatewayLink.HEAD};
        String id = GatewayLink.lv(m, pos);
        int sceneType = GatewayLink.getInt(m, pos[0] + 4);
        int n = m[pos[0] + 8] & 0xff;
        pos[0] += 9;
        try (Connection c = gw.db()) {
            c.setAutoCommit(false);
            try (PreparedStatement del = c.prepareStatement("DELETE FROM TimerSceneInfoTable WHERE SceneID = ?");
                    PreparedStatement ins = c.prepareStatement("INSERT INTO TimerSceneInfoTable VALUES (?, ?, ?, ?, ?, ?)")) {
                del.setString(1, id);
                del.executeUpdate();
                for (int i = 0; i < n; i++) {
                    int type = m[pos[0]++];
                    String time = GatewayLink.lv(m, pos);
                    int flag = GatewayLink.getInt(m, pos[0]);
                    pos[0] += 4;
                    Object[] row = {type, time, id, sceneType, flag, GatewayLink.lv(m, pos)};
                    for (int k = 0; k < row.length; k++) {
                        ins.setObject(k + 1, row[k]);
                    }
                    ins.executeUpdate();
                }
            }
            c.commit();
            HomeGateway.log("timed scene " + id + ": " + n + " records");
        } catch (SQLException e) {
            HomeGateway.log("DB: " + e.getMessage());
        }
    }

    /** The first column of the first row of a query on the served DB, as text, or null. */
    private String value(String sql, String arg) {
        try (Connection c = gw.db();
                PreparedStatement ps = c.prepareStatement(sql)) {
            ps.setString(1, arg);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        } catch (SQLException e) {
            HomeGateway.log("DB: " + e.getMessage());
            return null;
        }
    }
}
