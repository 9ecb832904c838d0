// Stand-in for the home gateway's FTP service that hands out the device database (db/GBIH.db):
// Apache FtpServer on loopback addresses only, one user, read-only, active (PORT, checked
// against the client's address) and passive (PASV) transfers.
package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.List;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;

final class DbFtpServer {

    private final Path root;
    private final String user;
    private final String password;
    private final int port;
    private FtpServer server;

    DbFtpServer(Path root, String user, String password, int port) throws IOException {
        this.root = root;
        this.user = user;
        this.password = password;
        if (port == 0) {
            try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
                port = s.getLocalPort();
            }
        }
        this.port = port;
    }

    int port() {
        return port;
    }

    /** (Re)starts the server with one listener per loopback address. */
    synchronized void restart(List<String> addresses) throws IOException {
        stop();
        try {
            FtpServerFactory factory = new FtpServerFactory();
            PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
            users.setPasswordEncryptor(new ClearTextPasswordEncryptor());
            UserManager manager = users.createUserManager();
            BaseUser u = new BaseUser();
            u.setName(user);
            u.setPassword(password);
            u.setHomeDirectory(root.toAbsolutePath().toString());
            manager.save(u);
            factory.setUserManager(manager);
            for (String ip : addresses) {
                DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
                data.setActiveIpCheck(true);
                data.setActiveLocalAddress(ip);
                data.setPassiveAddress(ip);
                data.setPassiveExternalAddress(ip);
                ListenerFactory listener = new ListenerFactory();
                listener.setServerAddress(ip);
                listener.setPort(port);
                listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
                // the factory starts with a "default" listener on port 21: replace it
                factory.addListener(ip.equals(addresses.get(0)) ? "default" : "at-" + ip,
                        listener.createListener());
            }
            server = factory.createServer();
            server.start();
        } catch (FtpException e) {
            throw new IOException("FTP server on " + addresses + ":" + port, e);
        }
    }

    synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }
}
