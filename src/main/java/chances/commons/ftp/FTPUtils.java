package chances.commons.ftp;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

/**
 * FTP操作工具类
 */
public class FTPUtils {

	private static final Log logger = LogFactory.getLog(FTPUtils.class);

	private static final FTPUtils instance = new FTPUtils();

	public static FTPUtils getInstance() {
		return instance;
	}

	/**
	 * 创建FTP客户端
	 * 
	 * @param host
	 * @param port
	 * @param username
	 * @param password
	 * @return 返回
	 * @throws FTPException
	 */
	private FTPClient createFtpClient(String host, int port, String username,
			String password) throws FTPException {

		FTPClient ftpClient = new FTPClient();
		// The GBK control encoding is set before connecting so that commands carrying file and
		// directory names are sent in GBK.
		ftpClient.setControlEncoding("GBK");

		try {
			ftpClient.connect(host, port);
			// A rejected login becomes an IOException carrying the server's reply, so it takes the
			// same path as a connection failure: disconnect, then wrap in FTPException.
			if (!ftpClient.login(username, password)) {
				throw new IOException(ftpClient.getReplyString());
			}

		} catch (Exception e) {
			logger.error(e);
			close(ftpClient);
			throw new FTPException(e);
		}

		return ftpClient;
	}

	/**
	 * Closes the connection; a failure to close is only logged.
	 */
	private void close(FTPClient ftpClient) {
		try {
			if (ftpClient != null && ftpClient.isConnected()) {
				ftpClient.disconnect();
			}
		} catch (IOException e) {
			logger.debug(e.getMessage());
		}
	}

	/**
	 * Waits for the server's reply to the finished transfer; a failed transfer throws.
	 */
	private void completeTransfer(FTPClient ftpClient) throws IOException {
		if (!ftpClient.completePendingCommand()) {
			throw new IOException(ftpClient.getReplyString());
		}
	}

	/**
	 * Closing the returned stream completes the transfer and closes the connection. A null stream
	 * (the server refused the transfer) closes the connection at once and gives null.
	 */
	private InputStream completeOnClose(final FTPClient ftpClient, InputStream is) {
		if (is == null) {
			close(ftpClient);
			return null;
		}
		return new FilterInputStream(is) {
			public void close() throws IOException {
				try {
					super.close();
					// Commons Net needs completePendingCommand after a retrieve's data stream is
					// closed and before the control connection is used or shut down; its reply is
					// not checked here.
					ftpClient.completePendingCommand();
				} finally {
					// Runs in finally, so the disconnect is attempted even when closing or
					// completing throws.
					FTPUtils.this.close(ftpClient);
				}
			}
		};
	}

	/**
	 * As for an input stream; closing also reports a transfer that the server did not complete.
	 */
	private OutputStream completeOnClose(final FTPClient ftpClient, OutputStream out) {
		if (out == null) {
			close(ftpClient);
			return null;
		}
		return new FilterOutputStream(out) {
			// Forwards the whole block to the wrapped stream; FilterOutputStream's own version
			// would write it one byte at a time.
			public void write(byte[] b, int off, int len) throws IOException {
				out.write(b, off, len);
			}

			public void close() throws IOException {
				try {
					super.close();
					// The server sends its final transfer reply only after the data connection is
					// closed, hence close first, then complete.
					completeTransfer(ftpClient);
				} finally {
					FTPUtils.this.close(ftpClient);
				}
			}
		};
	}

	/**
	 * 切换WorkingDirectory
	 * 
	 * @param ftpClient
	 * @param dir
	 * @return 返回
	 * @throws IOException
	 */
	private boolean changeFtpWorkingDirectory(FTPClient ftpClient, String dir)
			throws IOException {

		// An empty dir becomes null; one leading slash is removed so the path is taken relative to
		// the login directory, e.g. "/data/in" becomes "data/in".
		if (StringUtils.isEmpty(dir)) {
			dir = null;
		} else if (dir.startsWith("/")) {
			dir = dir.substring(1);
		}
		return ftpClient.changeWorkingDirectory(dir);

	}

	/**
	 * 创建FTP 目录
	 * 
	 * @param ftpClient
	 * @param dir
	 * @return 返回
	 * @throws IOException
	 */
	private boolean createFtpDirectory(FTPClient ftpClient, String dir)
			throws IOException {

		// Returns only the outcome of the last makeDirectory call, and false when dir is empty.
		boolean result = false;
		if (StringUtils.isNotEmpty(dir)) {

			String[] names = StringUtils.split(dir, '/');
			for (int i = 0; i < names.length; i++) {
				// Segments with a dot after their first character are treated as file names and
				// skipped. Each other segment is made and then entered, whether or not the make
				// succeeds, so "/a/b/x.txt" ends in a/b below the login directory.
				if (names[i].indexOf(".") <= 0) {
					result = ftpClient.makeDirectory(names[i]);
					ftpClient.changeWorkingDirectory(names[i]);
				}
			}

		}

		return result;

	}

	/**
	 * 创建FTP 客户端
	 * 
	 * @param uri
	 * @param create
	 *            是否创建文件夹
	 * @return 返回
	 * @throws FTPException
	 */
	private FTPClient createFtpClient(String uri, boolean create)
			throws FTPException {

		String host = "";
		int port = FTP.DEFAULT_PORT;
		String username = "";
		String password = "";
		String dir = "";

		try {
			uri = StringUtils.removeStart(uri, "ftp://");
			int splitIndex = uri.indexOf("/");
			if (splitIndex < 0) {
				splitIndex = uri.length();
			}
			dir = uri.substring(splitIndex, uri.length());
			uri = uri.substring(0, splitIndex);
			if (uri.contains("@")) {
				String[] userAndHost = uri.split("@");
				if (userAndHost != null && userAndHost.length > 1) {
					String[] userPassword = userAndHost[0].split(":");
					username = userPassword[0];
					password = userPassword.length > 1 ? userPassword[1] : "";

					String[] hostPort = userAndHost[1].split(":");

					host = hostPort[0];

					if (StringUtils.isNotEmpty(hostPort[1])) {
						port = Integer.parseInt(hostPort[1]);
					}
				}

			}

		} catch (Exception e) {

		}

		FTPClient client = createFtpClient(host, port, username, password);

		try {
			// For writes the path is created; for reads the client only changes into it.
			if (create) {
				createFtpDirectory(client, dir);
			} else {
				changeFtpWorkingDirectory(client, dir);
			}

			return client;
		} catch (Exception e) {
			// A failure after connecting disconnects before wrapping in FTPException, so the
			// connection is not left open.
			logger.error(e);
			close(client);
			throw new FTPException(e);
		}
	}

	/**
	 * readFile方法（读取文件）
	 * 
	 * @param sourceUri
	 * @param fileName
	 * @return 返回
	 * @throws FTPException
	 */
	public InputStream readFile(String sourceUri, String fileName)
			throws FTPException {

		try {

			FTPClient ftpClient = createFtpClient(sourceUri, false);

			// retrieveFileStream gives null when the server refuses the transfer; completeOnClose
			// then disconnects and null is returned.
			InputStream is = ftpClient.retrieveFileStream(fileName);

			// The caller owns the returned stream and must close it to finish the transfer and
			// release the connection.
			return completeOnClose(ftpClient, is);

		} catch (Exception e) {
			logger.error(e);
			throw new FTPException(e);
		}
	}

	/**
	 * 读取文件
	 * 
	 * @param host
	 * @param port
	 * @param username
	 * @param password
	 * @param dir
	 *            文件夹
	 * @param fileName
	 * @return 返回
	 * @throws FTPException
	 */
	public InputStream readFile(String host, int port, String username,
			String password, String dir, String fileName) throws FTPException {

		try {

			FTPClient ftpClient = createFtpClient(host, port, username, password);
			// Changes into dir relative to the login directory before retrieving; the caller must
			// close the returned stream.
			changeFtpWorkingDirectory(ftpClient, dir);
			InputStream is = ftpClient.retrieveFileStream(fileName);

			return completeOnClose(ftpClient, is);

		} catch (Exception e) {
			logger.error(e);
			throw new FTPException(e);
		}
	}

	/**
	 * 写文件
	 * 
	 * @param folderUri
	 * @param fileName
	 * @param content
	 * @param append
	 * @throws FTPException
	 */
	public void writeFile(String folderUri, String fileName, byte[] content,
			boolean append) throws FTPException {

		FTPClient ftpClient = null;
		try {
			ftpClient = createFtpClient(folderUri, true);
			ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
			OutputStream out = append ? ftpClient.appendFileStream(fileName)
					: ftpClient.storeFileStream(fileName);
			logger.info("开始传输文件" + fileName);
			out.write(content);
			logger.info("传输文件成功");
			out.flush();
			out.close();
			// The data stream has to be closed before completeTransfer can read the server's final
			// reply.
			completeTransfer(ftpClient);
			ftpClient.quit();
		} catch (Exception e) {
			logger.error(e);
			throw new FTPException(e);
		} finally {
			// Disconnects on success and on failure; on success quit has already ended the
			// session.
			close(ftpClient);
		}

	}

	/**
	 * 写文件
	 * 
	 * @param uri
	 *            文件夹
	 * @param fileName
	 *            文件名
	 * @param in
	 *            输入流
	 * @param append
	 * @throws FTPException
	 */
	public void writeFile(String uri, String fileName, InputStream in,
			boolean append) throws FTPException {

		FTPClient ftpClient = null;
		try {

			ftpClient = createFtpClient(uri, true);

			ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
			OutputStream out = append ? ftpClient.appendFileStream(fileName)
					: ftpClient.storeFileStream(fileName);

			// Copies in 1024-byte chunks and logs each one; the input stream is read to its end
			// but is not closed here.
			int bytesRead = 0;
			byte[] buffer = new byte[1024];
			logger.info("开始传输文件" + fileName);
			while ((bytesRead = in.read(buffer, 0, buffer.length)) != -1) {

				out.write(buffer, 0, bytesRead);
				logger.info("传输" + fileName + "文件" + ":" + bytesRead + "字节");
			}
			out.flush();
			out.close();
			completeTransfer(ftpClient);
			logger.info("传输文件成功");
			ftpClient.quit();

		} catch (Exception e) {
			logger.error(e);
			throw new FTPException(e);
		} finally {
			close(ftpClient);
		}

	}

	/**
	 * 检测连接配置是否正确
	 * 
	 * @param host
	 * @param port
	 * @param username
	 * @param password
	 * @param dir
	 * @return 返回
	 */
	public boolean check(String host, int port, String username,
			String password, String dir) {

		FTPClient ftpClient = null;
		try {

			// Any connection, login or directory failure gives false instead of an exception.
			ftpClient = createFtpClient(host, port, username, password);

			// True only when the directory change succeeds.
			boolean result = changeFtpWorkingDirectory(ftpClient, dir);

			ftpClient.quit();

			return result;

		} catch (Exception e) {
			logger.debug(e.getMessage());
			return false;
		} finally {
			close(ftpClient);
		}

	}

	/**
	 * 获得文件夹
	 * 
	 * @param host
	 * @param port
	 * @param username
	 * @param password
	 * @param dir
	 * @return 返回
	 */
	public String[] getFolders(String host, int port, String username,
			String password, String dir) {

		String[] names = ArrayUtils.EMPTY_STRING_ARRAY;
		FTPClient ftpClient = null;
		try {
			ftpClient = createFtpClient(host, port, username, password);

			changeFtpWorkingDirectory(ftpClient, dir);

			FTPFile[] files = ftpClient.listFiles();

			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {

					String name = files[i].getName();
					// Drops entries whose trimmed name is all dots, such as "." and "..": for
					// "..", the count 2 equals the length 2.
					int c = StringUtils.countMatches(name.trim(), ".");
					if (c != name.length()) {
						names = (String[]) ArrayUtils.add(names, name);
					}

				}
			}
			ftpClient.quit();
		} catch (Exception e) {
			// On failure the error is logged and the names gathered so far are returned, possibly
			// none.
			logger.error(e);

		} finally {
			close(ftpClient);
		}

		return names;

	}

	public List<FTPFile> getAllFiles(String host, int port, String username,
			String password, String dir) {

		List<FTPFile> result = new ArrayList<FTPFile>();

		FTPClient ftpClient = null;
		try {
			ftpClient = createFtpClient(host, port, username, password);

			changeFtpWorkingDirectory(ftpClient, dir);

			FTPFile[] files = ftpClient.listFiles();

			// Directories come first, filtered as in getFolders, then regular files, each group in
			// the server's listing order.
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {

					String name = files[i].getName();
					int c = StringUtils.countMatches(name.trim(), ".");
					if (c != name.length()) {
						result.add(files[i]);
					}

				}
			}
			for (int i = 0; i < files.length; i++) {
				if (files[i].isFile()) {
					result.add(files[i]);
				}

			}

			ftpClient.quit();
		} catch (Exception e) {
			logger.error(e);
		} finally {
			close(ftpClient);
		}

		return result;
	}

	/**
	 * Creates the directories in connectUrl, then opens a binary store of filePath there. The
	 * caller must close the returned stream to complete the upload and disconnect; the result is
	 * null if the server refuses the transfer.
	 */
	public OutputStream getFileOutputStream(String connectUrl, String filePath)
			throws FTPException, IOException {
		FTPClient ftpClient = createFtpClient(connectUrl, true);
		ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
		OutputStream out = ftpClient.storeFileStream(filePath);
		return completeOnClose(ftpClient, out);

	}

}
