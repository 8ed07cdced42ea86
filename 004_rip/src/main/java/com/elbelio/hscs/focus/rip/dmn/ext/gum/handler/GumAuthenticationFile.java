/*
 * Reads one device's administrator user ID and password from a fixed-size binary authentication
 * file under workDir/deviceID/svp_send/cnf, and reports that file's last-modified time.
 * getAdministrator builds the path and reads the whole record through readGumAuthFile. For each
 * field it takes the byte length from a little-endian int at a fixed offset, copies that many
 * bytes from the field's start offset, and decrypts them with SJcSecureUty. Read and decrypt
 * failures both surface as RipException with the same message.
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
import java.util.Date;

import lanvivan.sn2.com.SJcException;
import lanvivan.sn2.com.utility.SJcSecureUty;

/**
 * GUM認証ファイルからAdministratorユーザー情報を読み込むクラス。
 */
public class GumAuthenticationFile {

    private static final String GUM_SVP_SEND_PATH = "svp_send";

    private static final String GUM_CNF_PATH = "cnf";

    private static final String GUM_AUTH_FILE_PATH = "GumAuthentication.dat";

    /**
     * Only this many bytes are read; the length and data offsets below all fall inside this
     * record.
     */
    private static final int GUM_AUTH_FILE_DATA_SIZE = 672;

    // Administratorユーザー情報のポジション (GUMのデータファイルによって定義)
    private static final int USER_LENGTH_POS = 656;

    private static final int USER_POS = 16;

    private static final int PASSWORD_LENGTH_POS = 660;

    private static final int PASSWORD_POS = 336;

    private static final int BYTE_SIZE_OF_INT = 4;

    /**
     * GUM認証ファイルから取得したAdministratorユーザーの更新時刻を取得する
     * 
     * @param workDir ワークディレクトリ
     * @param deviceID デバイスID
     * @return Administratorユーザーの更新時刻 Date型
     * @throws RipException
     */
    public Date getAdministratorFileModifyTime(File workDir, String deviceID)
            throws RipException {

        Path deviceDir = Paths.get(workDir.getAbsolutePath(), deviceID);
        Path gumAuthFilePath = Paths.get(deviceDir.toString(),
                GUM_SVP_SEND_PATH, GUM_CNF_PATH, GUM_AUTH_FILE_PATH);

        File file = new File(gumAuthFilePath.toString());
        // File.lastModified returns 0 when the file is missing or unreadable, which yields a Date
        // at the epoch rather than an error.
        long modifyTime = file.lastModified();
        return new Date(modifyTime);
    }

    /**
     * GUM認証ファイルから取得したAdministratorユーザーを取得する
     * 
     * @param workDir ワークディレクトリ
     * @param deviceID デバイスID
     * @return Administratorユーザー
     * @throws RipException
     */
    public GumAuthenticationUser getAdministrator(File workDir, String deviceID)
            throws RipException {

        Path deviceDir = Paths.get(workDir.getAbsolutePath(), deviceID);
        Path gumAuthFilePath = Paths.get(deviceDir.toString(),
                GUM_SVP_SEND_PATH, GUM_CNF_PATH, GUM_AUTH_FILE_PATH);
        byte[] authInfo = readGumAuthFile(gumAuthFilePath);

        // The user ID length is the little-endian int at byte 656; for example, bytes 08 00 00 00
        // there give 8, so bytes 16 through 23 are copied and decrypted.
        int size = byteArrayToInt(authInfo, USER_LENGTH_POS);
        String password = "";
        String userId = "";

        try {
            byte[] userIdArea = new byte[size];
            System.arraycopy(authInfo, USER_POS, userIdArea, 0, size);
            userId = SJcSecureUty.decryptString(userIdArea);

            // The same variable is reused for the password length, read from byte 660, with the
            // password data starting at byte 336.
            size = byteArrayToInt(authInfo, PASSWORD_LENGTH_POS);
            byte[] passwordArea = new byte[size];
            System.arraycopy(authInfo, PASSWORD_POS, passwordArea, 0, size);
            password = SJcSecureUty.decryptString(passwordArea);

        } catch (SJcException e) {
            LogMsg msg = RipMessage.get()
                    .DMN_EXT_RMI_PROCESS_CANNOT_BE_PERFORMED();
            throw new RipException(msg, e);
        }

        GumAuthenticationUser gumUser = new GumAuthenticationUser();
        gumUser.setUserId(userId);
        gumUser.setUserPassword(password);
        // The modify time comes from a separate file-system lookup, not from the record itself.
        gumUser.setModifyTime(getAdministratorFileModifyTime(workDir, deviceID));

        return gumUser;
    }

    private byte[] readGumAuthFile(Path gumAuthFilePath) throws RipException {

        // Any bytes not filled by the single read call stay zero.
        byte[] buff = new byte[GUM_AUTH_FILE_DATA_SIZE];
        // GUM認証ファイルオープン
        try (FileInputStream file = new FileInputStream(gumAuthFilePath.toString())) {
            file.read(buff);
        } catch (FileNotFoundException e) {
            LogMsg msg = RipMessage.get()
                    .DMN_EXT_RMI_PROCESS_CANNOT_BE_PERFORMED();
            throw new RipException(msg, e);
        } catch (IOException e) {
            LogMsg msg = RipMessage.get()
                    .DMN_EXT_RMI_PROCESS_CANNOT_BE_PERFORMED();
            throw new RipException(msg, e);
        }

        return buff;
    }

    private int byteArrayToInt(byte[] src, int start) {
        int ret = 0;

        // Returns 0 when fewer than four bytes remain after start; with the 672-byte buffer, both
        // length offsets always leave enough.
        if (src.length - start >= BYTE_SIZE_OF_INT) {
            ByteBuffer buff = ByteBuffer.wrap(src, start, BYTE_SIZE_OF_INT);
            // ByteBuffer defaults to big-endian, so the order must be set before getInt to read
            // the file's little-endian lengths.
            buff.order(ByteOrder.LITTLE_ENDIAN);
            ret = buff.getInt();
        }
        return ret;
    }

}
