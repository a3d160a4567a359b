package chances.commons.ftp;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpStatistics;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.ftpserver.ftplet.Authority;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** FTPUtils against an embedded FTP server on 127.0.0.1 with user "u", password "p". */
public class FTPUtilsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private FtpServer server;
	private int port;
	private File home;
	private String uri;
	private final FTPUtils ftp = FTPUtils.getInstance();

	@Before
	public void startServer() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		port = socket.getLocalPort();
		socket.close();
		home = folder.newFolder("home");
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(port);
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("u");
		user.setPassword("p");
		user.setHomeDirectory(home.getAbsolutePath());
		user.setAuthorities(Arrays.<Authority> asList(new WritePermission()));
		factory.getUserManager().save(user);
		server = factory.createServer();
		server.start();
		uri = "ftp://u:p@127.0.0.1:" + port + "/a/b";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private String read(InputStream in) throws Exception {
		try {
			return IOUtils.toString(in, "UTF-8");
		} finally {
			in.close();
		}
	}

	/** Control connections still open at the server, once those just closed are gone (up to 2 s). */
	private int openConnections() throws InterruptedException {
		FtpStatistics statistics = ((DefaultFtpServer) server).getServerContext().getFtpStatistics();
		for (int i = 0; i < 20 && statistics.getCurrentConnectionNumber() > 0; i++) {
			Thread.sleep(100);
		}
		return statistics.getCurrentConnectionNumber();
	}

	@Test
	public void writesAppendsReplacesAndReadsBack() throws Exception {
		ftp.writeFile(uri, "f.txt", "one".getBytes("UTF-8"), false);
		ftp.writeFile(uri, "f.txt", new ByteArrayInputStream("two".getBytes("UTF-8")), true);
		assertEquals("onetwo", read(ftp.readFile(uri, "f.txt")));
		ftp.writeFile(uri, "f.txt", new ByteArrayInputStream("three".getBytes("UTF-8")), false);
		ftp.writeFile(uri, "f.txt", "!".getBytes("UTF-8"), true);
		assertEquals("three!", read(ftp.readFile("127.0.0.1", port, "u", "p", "/a/b", "f.txt")));
		ftp.writeFile(uri, "f.txt", "new".getBytes("UTF-8"), false);
		assertEquals("new", read(ftp.readFile(uri, "f.txt")));
		assertEquals(0, openConnections());
	}

	@Test
	public void failedLoginsAndUploadsAreReported() throws Exception {
		String wrong = "ftp://u:wrong@127.0.0.1:" + port + "/a";
		try {
			ftp.readFile(wrong, "f.txt");
			fail();
		} catch (FTPException expected) {
		}
		try {
			ftp.writeFile(wrong, "f.txt", "x".getBytes("UTF-8"), false);
			fail();
		} catch (FTPException expected) {
		}
		try {
			ftp.writeFile(wrong, "f.txt", new ByteArrayInputStream("x".getBytes("UTF-8")), false);
			fail();
		} catch (FTPException expected) {
		}
		assertEquals(0, openConnections());
	}

	@Test
	public void checksTheConnectionAndTheFolder() throws Exception {
		new File(home, "a").mkdir();
		assertTrue(ftp.check("127.0.0.1", port, "u", "p", "/a"));
		assertFalse(ftp.check("127.0.0.1", port, "u", "p", "/missing"));
		assertFalse(ftp.check("127.0.0.1", port, "u", "wrong", "/a"));
		ServerSocket closed = new ServerSocket(0);
		int closedPort = closed.getLocalPort();
		closed.close();
		assertFalse(ftp.check("127.0.0.1", closedPort, "u", "p", "/a"));
	}

	@Test
	public void listsFoldersThenFiles() throws Exception {
		new File(home, "d1").mkdir();
		new File(home, "d2").mkdir();
		new File(home, "x.txt").createNewFile();
		String[] folders = ftp.getFolders("127.0.0.1", port, "u", "p", "");
		Arrays.sort(folders);
		assertArrayEquals(new String[] { "d1", "d2" }, folders);
		List<FTPFile> files = ftp.getAllFiles("127.0.0.1", port, "u", "p", "/");
		assertEquals(3, files.size());
		assertTrue(files.get(0).isDirectory() && files.get(1).isDirectory());
		assertEquals("x.txt", files.get(2).getName());
	}

	@Test
	public void opensAnOutputStreamInCreatedFolders() throws Exception {
		OutputStream out = ftp.getFileOutputStream(uri, "s.txt");
		out.write("stream".getBytes("UTF-8"));
		out.close();
		assertEquals(0, openConnections());
		assertEquals("stream", new String(java.nio.file.Files.readAllBytes(new File(home, "a/b/s.txt").toPath()), "UTF-8"));
	}
}
