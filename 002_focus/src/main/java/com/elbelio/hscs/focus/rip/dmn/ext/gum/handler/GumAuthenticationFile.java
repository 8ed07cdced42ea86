/*
 * Reads a fixed-size binary record from <workDir>/<deviceId>/svp_send/cnf/GumAuthentication.dat
 * and turns it into a GumAuthenticationUser. Two little-endian int length fields near the end of
 * the record give the byte counts of the user ID and password areas. Those bytes are copied out
 * and each is passed to SJcSecureUty.decryptString. A missing file, a read failure or an
 * SJcException is wrapped in a RipException that carries the same message.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.gum.handler;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.model.GumAuthenticationUser;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Path;
import java.nio.file.Paths;

import lanvivan.sn2.com.SJcException;
import lanvivan.sn2.com.utility.SJcSecureUty;

/**
 * ストレージ装置接続GUMユーザの認証情報ファイルを操作するクラスです。
 * <p>
 * ストレージ装置のGUMユーザ認証情報ファイル(GumAuthentication.dat)を
 * 操作します。GUMユーザ認証情報ファイルからユーザ情報を取得して
 * {@link GumAuthenticationUser }クラスを返却します。
 */
public class GumAuthenticationFile {

  private static final String GUM_SVP_SEND_PATH = "svp_send";
  private static final String GUM_CNF_PATH = "cnf";
  private static final String GUM_AUTH_FILE_PATH = "GumAuthentication.dat";
  /**
   * The offsets below lie inside this record size. The user area starts at 16 and the password
   * area at 336. The length ints sit at 656 and 660, and the last one ends at 660 + 4 = 664, which
   * is at most 672.
   */
  private static final int GUM_AUTH_FILE_DATA_SIZE = 672;
  private static final int USER_LENGTH_POS = 656;
  private static final int USER_POS = 16;
  private static final int PASSWORD_LENGTH_POS = 660;
  private static final int PASSWORD_POS = 336;
  private static final int BYTE_SIZE_OF_INT = 4;

  /**
   * ストレージ装置のGUMユーザ情報を取得します。
   * 
   * @param workDir 作業ディレクトリ
   * @param deviceId デバイスID
   * 
   * @return GUMユーザ情報
   * 
   * @throws RipException 認証情報の読み込みまたは復号に失敗した場合
   */
  public GumAuthenticationUser getAdministrator(File workDir, String deviceId) throws RipException {

    Path deviceDir = Paths.get(workDir.getAbsolutePath(), deviceId);

    Path gumAuthFilePath =
        Paths.get(deviceDir.toString(), GUM_SVP_SEND_PATH, GUM_CNF_PATH, GUM_AUTH_FILE_PATH);

    byte[] authInfo = readGumAuthFile(gumAuthFilePath);

    // The user ID length comes first and the password length is read later at 202. A negative
    // length throws NegativeArraySizeException, and a length that runs past the buffer makes
    // arraycopy throw IndexOutOfBoundsException. Neither is caught by the SJcException handler.
    int size = byteArrayToInt(authInfo, USER_LENGTH_POS);
    String password = "";
    String userId = "";

    try {
      byte[] userIdArea = new byte[size];
      System.arraycopy(authInfo, USER_POS, userIdArea, 0, size);
      userId = SJcSecureUty.decryptString(userIdArea);
      size = byteArrayToInt(authInfo, PASSWORD_LENGTH_POS);
      byte[] passwordArea = new byte[size];
      System.arraycopy(authInfo, PASSWORD_POS, passwordArea, 0, size);
      password = SJcSecureUty.decryptString(passwordArea);
    } catch (SJcException e) {
      LogMsg msg = RipMessage.get().DMN_EXT_RMI_PROCESS_CANNOT_BE_PERFORMED();
      throw new RipException(msg, e);
    }

    GumAuthenticationUser gumUser = new GumAuthenticationUser();
    gumUser.setUserId(userId);
    gumUser.setUserPassword(password);
    return gumUser;
  }

  /**
   * GUMユーザ認証情報ファイルを読み込みます。
   * 
   * @param gumAuthFilePath GUMユーザ認証情報ファイル
   * 
   * @return byte配列
   * 
   * @throws RipException ファイルの読み込みに失敗した場合
   */
  private byte[] readGumAuthFile(Path gumAuthFilePath) throws RipException {

    byte[] buff = new byte[GUM_AUTH_FILE_DATA_SIZE];

    try (FileInputStream file = new FileInputStream(gumAuthFilePath.toString())) {
      // A single read fills at most 672 bytes. Bytes the file does not supply stay zero, and any
      // content past 672 bytes is ignored.
      file.read(buff);
    } catch (FileNotFoundException e1) {
      LogMsg msg = RipMessage.get().DMN_EXT_RMI_PROCESS_CANNOT_BE_PERFORMED();
      throw new RipException(msg, e1);
    } catch (IOException e2) {
      LogMsg msg = RipMessage.get().DMN_EXT_RMI_PROCESS_CANNOT_BE_PERFORMED();
      throw new RipException(msg, e2);
    }

    return buff;
  }

  /**
   * byte配列からint(リトルエンディアン)を取得します。
   * 
   * @param src byte配列
   * @param start 開始位置
   * 
   * @return int
   * 
   */
  private int byteArrayToInt(byte[] src, int start) {

    int ret = 0;

    // At least four bytes must remain after start. Otherwise the method returns 0 instead of
    // throwing. For example, start 660 in a 672-byte array leaves 12 bytes, so the int is read.
    if ((src.length - start) >= BYTE_SIZE_OF_INT) {
      ByteBuffer buff = ByteBuffer.wrap(src, start, BYTE_SIZE_OF_INT);
      buff.order(ByteOrder.LITTLE_ENDIAN);
      // wrap with an offset sets the position to start, so getInt reads bytes start to start+3 low
      // byte first. For example, 05 00 00 00 gives 5.
      ret = buff.getInt();
    }

    return ret;
  }

}
