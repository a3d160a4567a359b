/*
 * Checked exception that carries the cause of a failed FTP operation.
 */
package chances.commons.ftp;

/**
 * FTP操作异常
 */
public class FTPException extends Exception {

	private static final long serialVersionUID = 1L;

	public FTPException(Throwable cause) {
		super(cause);
	}
}
