// Stand-in for the home gateway's infrared learning: 0x110F (learn one key of an IR device's
// remote) is answered with 0x210F once the user would have pressed the key on the remote (after the
// app's 5-second "wait, then press" prompt), as if its code had been received: result 0, the
// request's fields echoed, then the (IDCode, OperateCode) the app sends for that key from then on.
// A key that the served DB's ControlTable already codes keeps its codes; a new or uncoded key (the
// remote's Custom keys) gets the next free operate code. The served ControlTable then holds the key
// with its name and codes, so a keyed command 0x1101 for it reaches DeviceDesk's state table.
package standin;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

public final class LearnDesk implements HomeGateway.Desk {

    /** When the user presses the remote's key: just after the app's 5-second prompt has gone. */
    static final long PRESS_AFTER_MS = 5500;

    private final HomeGateway gw;

    LearnDesk(HomeGateway gw) {
        this.gw = gw;
    }

    @Override
    public boolean handle(GatewayLink.Session s, int cmd, byte[] m) throws IOException {
        if (cmd != 0x110F) {
            return false;
        }
        int[] pos = {24};
        String addr = GatewayLink.lv(m, pos);
        pos[0] += 8;
        String ctrlId = GatewayLink.lv(m, pos);
        int irType = m[pos[0]++];
        String key = GatewayLink.lv(m, pos);
        String name = GatewayLink.lv(m, pos);
        int[] codes = learn(ctrlId, irType, key, name);
        HomeGateway.log(String.format("IR learn %s %s key %s '%s' -> 0x%X/%d", addr, ctrlId, key, name, codes[0], codes[1]));
        byte[] r = GatewayLink.reply(cmd, 4 + m.length - 24 + 8);
        System.arraycopy(m, 24, r, 28, m.length - 24);
        GatewayLink.putInt(r, r.length - 8, codes[0]);
        GatewayLink.putInt(r, r.length - 4, codes[1]);
        new Thread(() -> {
            try {
                Thread.sleep(PRESS_AFTER_MS);
                s.send(r);
            } catch (IOException | InterruptedException e) {
                HomeGateway.log("IR learn reply: " + e);
            }
        }, "ir-learn").start();
        return true;
    }

    /** The key's codes, stored in the served ControlTable under its new name. */
    private synchronized int[] learn(String ctrlId, int irType, String key, String name) {
        DeviceDesk dd = gw.desk(DeviceDesk.class);
        List<String[]> had = dd.rows("SELECT IDCode, OperateCode FROM ControlTable WHERE CtrlID = ? AND KeyValue = ? AND IDCode <> 0", ctrlId, key);
        if (!had.isEmpty()) {
            update("UPDATE ControlTable SET KeyName = ? WHERE CtrlID = ? AND KeyValue = ?", name, ctrlId, key);
            return new int[] {Integer.parseInt(had.get(0)[0]), Integer.parseInt(had.get(0)[1])};
        }
        int op = Integer.parseInt(dd.rows("SELECT COALESCE(MAX(OperateCode), 0) + 1 FROM ControlTable WHERE IDCode = ?", 0x1001).get(0)[0]);
        update("DELETE FROM ControlTable WHERE CtrlID = ? AND KeyValue = ?", ctrlId, key);
        update("INSERT INTO ControlTable VALUES (?, ?, ?, ?, ?, ?)", ctrlId, irType, key, 0x1001, op, name);
        return new int[] {0x1001, op};
    }

    private void update(String sql, Object... args) {
        try (Connection c = gw.db();
                PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            ps.executeUpdate();
        } catch (SQLException e) {
            HomeGateway.log("DB: " + e.getMessage());
        }
    }
}
