// The home gateway stand-in's camera desk: the phone number the home registered for its camera-cloud
// account (0x1151 query, 0x1152 change; system property standin.phone to start with) and each
// camera's room (0x1153: control 0 adds, 1 moves, 2 removes the row of CameraDeviceLocationAssociateTable
// in the served GBIH.db). Replies are request + 0x1000.
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

final class CameraDesk implements HomeGateway.Desk {

    private final HomeGateway gw;
    private volatile String phone = System.getProperty("standin.phone", "13800000000");

    CameraDesk(HomeGateway gw) {
        this.gw = gw;
    }

    @Override
    public boolean handle(GatewayLink.Session s, int cmd, byte[] m) throws IOException {
        switch (cmd) {
            case 0x1151:
                s.send(phoneReply(cmd, phone.isEmpty() ? 1 : 0));
                return true;
            case 0x1152: {
                String number = GatewayLink.lv(m, new int[] { GatewayLink.HEAD });
                if (number != null && !number.isEmpty()) {
                    phone = number;
                }
                s.send(phoneReply(cmd, number == null || number.isEmpty() ? 1 : 0));
                return true;
            }
            case 0x1153:
                location(s, m);
                return true;
            default:
                return false;
        }
    }

    /** Result at 24, then LV device address (empty) and LV phone number. */
    private byte[] phoneReply(int cmd, int result) {
        byte[] p = phone.getBytes(StandardCharsets.US_ASCII);
        byte[] r = GatewayLink.reply(cmd, 12 + p.length);
        GatewayLink.putInt(r, 24, result);
        GatewayLink.putInt(r, 28, 4);
        GatewayLink.putInt(r, 32, p.length + 4);
        System.arraycopy(p, 0, r, 36, p.length);
        return r;
    }

    /** 0x1153: control at 24, then LV serial, LV floor, LV room; the reply echoes them after the result. */
    private void location(GatewayLink.Session s, byte[] m) throws IOException {
        int control = GatewayLink.getInt(m, 24);
        int[] pos = { 28 };
        String serial = GatewayLink.lv(m, pos);
        String floor = GatewayLink.lv(m, pos);
        String room = GatewayLink.lv(m, pos);
        int result = 1;
        if (room != null && control >= 0 && control <= 2) {
            String sql = control == 0 ? "INSERT INTO CameraDeviceLocationAssociateTable (Floor, Location, SerialNumber) VALUES (?, ?, ?)"
                    : control == 1 ? "UPDATE CameraDeviceLocationAssociateTable SET Floor = ?, Location = ? WHERE SerialNumber = ?"
                    : "DELETE FROM CameraDeviceLocationAssociateTable WHERE SerialNumber = ?";
            try (Connection c = gw.db();
                    PreparedStatement st = c.prepareStatement(sql)) {
                if (control == 0 || control == 1) {
                    st.setString(1, floor);
                    st.setString(2, room);
                    st.setString(3, serial);
                } else {
                    st.setString(1, serial);
                }
                result = st.executeUpdate() > 0 || control == 2 ? 0 : 1;
            } catch (SQLException e) {
                HomeGateway.log("camera location: " + e.getMessage());
            }
        }
        int n = m.length - 28;
        byte[] r = GatewayLink.reply(0x1153, 8 + n);
        GatewayLink.putInt(r, 24, result);
        GatewayLink.putInt(r, 28, control);
        System.arraycopy(m, 28, r, 32, n);
        s.send(r);
    }
}
