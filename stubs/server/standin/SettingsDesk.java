// Stand-in for the home gateway's system settings: the version query (0x1821), the firmware
// upgrade (0x1824: installs the newer firmware it holds, then restarts, dropping the links) and
// the factory reset (0x100F: GBIH.db is built again from the sample home). It keeps the installed
// version, so a query after an upgrade shows the new one.
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

final class SettingsDesk implements HomeGateway.Desk {

    static final String SERIAL = "GW0000001";
    static final String MAC = "00:1A:2B:3C:4D:5E";
    static final String HARDWARE = "HW1.0";
    /** Firmware file names; the screen shows the fifth "_" field. */
    static final String FIRMWARE = "gateway_home_hw1_20261201_V1.0.0";
    static final String NEWER_FIRMWARE = "gateway_home_hw1_20261215_V1.1.0";
    /** Time the gateway takes to install the upgrade before it restarts. */
    static final long RESTART_MS = 3000;

    private final HomeGateway gw;
    private volatile String firmware = FIRMWARE;

    SettingsDesk(HomeGateway gw) {
        this.gw = gw;
    }

    @Override
    public boolean handle(GatewayLink.Session s, int cmd, byte[] m) throws IOException {
        switch (cmd) {
            case 0x1821:
                s.send(versions(cmd));
                return true;
            case 0x1824:
                s.send(result(cmd, upgrade()));
                return true;
            case 0x100F:
                gw.buildDatabase();
                HomeGateway.log("factory reset: GBIH.db built again");
                s.send(result(cmd, 0));
                return true;
            default:
                return false;
        }
    }

    /** 0 = the newer firmware is being installed; 1 = already the latest. */
    private synchronized int upgrade() {
        if (firmware.equals(NEWER_FIRMWARE)) {
            return 1;
        }
        firmware = NEWER_FIRMWARE;
        Thread t = new Thread(() -> {
            try {
                Thread.sleep(RESTART_MS);
                HomeGateway.log("upgraded to " + firmware + ", restarting");
                gw.dropLinks();
            } catch (InterruptedException | IOException e) {
                HomeGateway.log("upgrade restart: " + e.getMessage());
            }
        }, "gateway-upgrade");
        t.setDaemon(true);
        t.start();
        return 0;
    }

    /** Result, count (1 byte), software type, then LV serial, MAC, hardware and firmware names. */
    private byte[] versions(int cmd) {
        byte[][] fields = {bytes(SERIAL), bytes(MAC), bytes(HARDWARE), bytes(firmware)};
        int len = 9;
        for (byte[] f : fields) {
            len += 4 + f.length;
        }
        byte[] r = GatewayLink.reply(cmd, len);
        r[28] = 1;
        int pos = GatewayLink.HEAD + 9;
        for (byte[] f : fields) {
            GatewayLink.putInt(r, pos, f.length + 4);
            System.arraycopy(f, 0, r, pos + 4, f.length);
            pos += 4 + f.length;
        }
        return r;
    }

    private static byte[] result(int cmd, int result) {
        byte[] r = GatewayLink.reply(cmd, 4);
        GatewayLink.putInt(r, 24, result);
        return r;
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }
}
