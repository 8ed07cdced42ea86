/*
 * Lets only one environment operation run at a time across processes by holding an exclusive OS
 * file lock on a single lock file under the supervisor home. getLock returns a handle that holds
 * the open file and its lock, or null when the lock is taken. The holder passes that handle to
 * unlock, which releases the lock and closes the file. Both methods are static synchronized, so
 * calls within one JVM do not race each other.
 */
package lanvivan.manage.server.dataimpl.com;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

import lanvivan.manage.server.data.util.FileAccessUtility;
import lanvivan.manage.server.dataimpl.com.util.DKCManServerUtility;

/**
 * 環境ハンドルのロックです。<br />
 * 環境を操作する処理(プリチェック、アップグレード等)はプロセスをまたいで同時に一つだけ動作します。
 * ロックは SVP の DkcMan\cnf\envhandle.lck のファイルロックです。
 */
public class EnvHandleLock {

	/** ロックファイル(スーパーバイザホームからの相対パス) */
	private static final String LOCK_FILE = "DkcMan\\cnf\\envhandle.lck";

	/**
	 * Stays open for the whole life of the lock, because closing the file also releases the lock.
	 */
	private final RandomAccessFile file;

	private final FileLock lock;

	private EnvHandleLock(RandomAccessFile file, FileLock lock) {
		this.file = file;
		this.lock = lock;
	}

	/**
	 * ロックを取得します。
	 * @return ロック。他の処理がロックしている、またはロックファイルを開けない場合はnull。
	 */
	public static synchronized EnvHandleLock getLock() {
		File lockFile = new File(FileAccessUtility.toLocalPath(DKCManServerUtility.getSupervisorHome() + LOCK_FILE));
		RandomAccessFile raf = null;
		try {
			lockFile.getParentFile().mkdirs();
			raf = new RandomAccessFile(lockFile, "rw");
			// tryLock returns null at once when another process holds the lock, instead of
			// waiting. It throws OverlappingFileLockException when this JVM already holds the
			// lock, and both cases end in null.
			FileLock fl = raf.getChannel().tryLock();
			if (fl != null) {
				return new EnvHandleLock(raf, fl);
			}
		} catch (IOException e) {
			// ロックできない
		} catch (OverlappingFileLockException e) {
			// このプロセスがロック中
		}
		// On every path that did not return a lock, the file opened here is closed so that no
		// handle is left open.
		if (raf != null) {
			try {
				raf.close();
			} catch (IOException e) {
				// 無視する
			}
		}
		return null;
	}

	/**
	 * ロックを解放します。
	 * @param lock {@link #getLock()}で取得したロック
	 */
	public static synchronized void unlock(EnvHandleLock lock) {
		try {
			// The lock is released first, and the finally block closes the file even if the
			// release throws.
			lock.lock.release();
		} catch (IOException e) {
			// 解放済み
		} finally {
			try {
				lock.file.close();
			} catch (IOException e) {
				// 無視する
			}
		}
	}
}
