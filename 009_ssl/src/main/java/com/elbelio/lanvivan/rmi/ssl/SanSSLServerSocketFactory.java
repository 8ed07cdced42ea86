/*
 * Builds TLS server sockets for Java RMI from a JKS keystore and a properties file listing
 * protocols and cipher suites. The constructor picks the keystore, derives the factory's hash code
 * from a digest of the keystore bytes plus its path, and builds a SunX509 key manager and a TLS
 * context from it. It then reads the protocol and suite settings from the config directory. Each
 * createServerSocket call opens a socket from that context and applies those settings. Because
 * equality compares hash codes, factories built from the same keystore content and path compare
 * equal.
 */
package com.elbelio.lanvivan.rmi.ssl;

import com.elbelio.lanvivan.util.SanMsgDigest;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.rmi.server.RMIServerSocketFactory;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;

public class SanSSLServerSocketFactory implements RMIServerSocketFactory {

    /**
     * Both keystore paths resolve against the working directory, unlike the properties files,
     * which resolve under configDir.
     */
    private static final String DEFAULT_KEYSTOREFILE = "cnf"+File.separator+"default"+File.separator+"RsdRmiSSLkey_2010Security";
    private static final String CUSTOM_KEYSTOREFILE  = "cnf"+File.separator+"RsdRmiSSLkey_2010Security";
    /**
     * The same password unlocks the keystore and recovers its private keys in kmf.init.
     */
    private static final char[] pass = "KEYSTORE_PASSWORD".toCharArray();
    private static final String CONFIG_DIR_PATH    = "cnf";
    private static final String DEFAULT_DIR_PATH   = "def";
    private static final String SSL_SET_FILE_NAME  = "MappSsl.properties";
    private static final String CONFIG_FILE_PATH   = CONFIG_DIR_PATH+File.separator+SSL_SET_FILE_NAME;
    private static final String DEFAULT_FILE_PATH  = DEFAULT_DIR_PATH+File.separator+SSL_SET_FILE_NAME;
    private static final String KEY_PROTOCOLS      = "com.elbelio.lanvivan.ssl.protocols";
    private static final String KEY_CIPHERSUITES   = "com.elbelio.lanvivan.ssl.ciphersuites";
    private static final String KEY_PROTOCOLS_ADD  = "com.elbelio.lanvivan.ssl.protocols.server.additional";

    /**
     * Holds this initial value only until initialize replaces it with the digest-based code.
     */
    private int hCode = "SanSSLServerSocketFactory".hashCode();
    private SSLContext context = null;
    private String[] enabledProtocols = null;
    private String[] enabledChiperSuites = null;

    public SanSSLServerSocketFactory(String configDir) throws IOException, GeneralSecurityException{
        initialize(configDir);
    }
    private void initialize(String configDir)throws IOException, GeneralSecurityException {
        InputStream instream   = null;
        KeyStore keystore      = null;
        KeyManagerFactory kmf  = null;
        File configfile   = null;
        String keystorefile = DEFAULT_KEYSTOREFILE;

        // The custom keystore takes precedence whenever it exists.
        if((new File(CUSTOM_KEYSTOREFILE)).exists() ){
            keystorefile = CUSTOM_KEYSTOREFILE;
        }
        instream  = new FileInputStream(keystorefile);
        int available = instream.available();
        // The buffer leaves room for the path bytes after the contents; for example, a 2000-byte
        // file and a 35-byte path give 2035 bytes.
        byte[] writebuf = new byte[available+keystorefile.getBytes().length];
        instream.read(writebuf,0,available);
        instream.close();
        // hash of the keystore contents followed by its path
        System.arraycopy(keystorefile.getBytes(), 0, writebuf, available, keystorefile.getBytes().length);
        hCode = SanMsgDigest.encode(writebuf).hashCode();
        // The stream is reopened because the first one was read and closed for hashing.
        instream  = new FileInputStream(keystorefile);
        keystore  = KeyStore.getInstance("JKS");
        keystore.load(instream, pass);
        instream.close();

        kmf  = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keystore,pass);

        context = SSLContext.getInstance("TLS");
        // Passing null trust managers and a null random source makes JSSE use its defaults.
        context.init(kmf.getKeyManagers(),null,null);


        configfile = new File(configDir, CONFIG_FILE_PATH);
        // The cnf copy of MappSsl.properties is preferred, with the def copy as the fallback.
        if (configfile.exists()){
            load_SSLConfig(configfile);
        } else {
            load_SSLConfig(new File(configDir, DEFAULT_FILE_PATH));
        }


        // If neither properties file exists, load_SSLConfig sets nothing, so construction fails
        // here.
        if( enabledProtocols==null ||
            enabledChiperSuites==null ){
            throw new IllegalArgumentException("Invalid enviroment SanSSLServerSocketFactory ssl setting is null");
        }
    }
    private void load_SSLConfig(File propertiesFile)throws IllegalArgumentException{
        Properties properties = null;
        FileInputStream  fileInStream     = null;
        String[]         protocols        = null;
        String[]         protocols_add    = null;
        String[]         chiperSuites     = null;
        String           protocols_tmp    = null;

        // A missing file is skipped silently and left to the caller's null check.
        if (!propertiesFile.exists()){
            return;
        }
        try{
            properties = new Properties();
            fileInStream   = new FileInputStream(propertiesFile);
            properties.load(fileInStream);
            // A missing key makes getProperty return null, and the resulting exception is rethrown
            // as IllegalArgumentException. Values are split on commas without trimming, so a space
            // after a comma stays in the next name.
            protocols      = properties.getProperty(KEY_PROTOCOLS).split(",");
            chiperSuites   = properties.getProperty(KEY_CIPHERSUITES).split(",");

            protocols_tmp  = properties.getProperty(KEY_PROTOCOLS_ADD);
            if(protocols_tmp!=null){
                protocols_add = protocols_tmp.split(",");
            }

            // The server-only protocols are appended after the base list; for example, "TLSv1.2"
            // plus "TLSv1.3" gives [TLSv1.2, TLSv1.3].
            this.enabledProtocols    = concat(protocols, protocols_add);
            this.enabledChiperSuites = chiperSuites;

        }catch(Exception e){
            throw new IllegalArgumentException("Invalid enviroment SanSSLServerSocketFactory",e );
        }finally{
            // A failure to close is only printed and does not replace the outcome of the load.
            try{
            if (null!=fileInStream) {
                fileInStream.close();
            }
            }catch(Exception e){
                e.printStackTrace(System.err);
            }
        }
    }


    public int hashCode() {
        return this.hCode;
    }

    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (obj == this) return true;
         // Equal hash codes alone are enough, so this agrees with hashCode by construction.
         return obj.hashCode() == this.hashCode();
     }

    public ServerSocket createServerSocket(int port) throws IOException {
        SSLServerSocketFactory  ssf          = null;
        SSLServerSocket         socket       = null;
        String[]                ssCiperSuites      = null;
        ssf          = context.getServerSocketFactory();
        socket       = (SSLServerSocket)ssf.createServerSocket( port );


        // Protocols are applied as configured, with no filtering, so JSSE throws
        // IllegalArgumentException for a name it does not support.
        socket.setEnabledProtocols( enabledProtocols );

        // Suites are first narrowed to those the socket supports, so unknown names in the config
        // are dropped instead of failing.
        ssCiperSuites = socket.getSupportedCipherSuites();
        socket.setEnabledCipherSuites(and_array(enabledChiperSuites,
                                                ssCiperSuites)
                                     );

        return socket;
    }

    /**
     * Keeps the elements of ary1 that also appear in ary2, in ary1's order, and keeps duplicates
     * from ary1. For example, [A,B,C] and [C,A] give [A,C]. If either input is null, the result is
     * null.
     */
    private static String[] and_array(String[] ary1,String[] ary2){
        String   targetStr                    = null;
        String   checkStr                     = null;
        ArrayList<String> mergetAry           = null;
        String[] retAry                       = null;

        mergetAry = new ArrayList<String>();
        if (null==ary1 || null==ary2) {
            return retAry;
        }

        for(String str: ary1){
            targetStr = str;
            for(String str2: ary2){
                checkStr = str2;
                if(targetStr.equals(checkStr)){
                    mergetAry.add(targetStr);
                    break;
                }
            }
        }
        retAry = (String[]) mergetAry.toArray(new String[0]);
        return retAry;
    }

    private static String[] concat(String[] first, String[] second) {
        // When one side is null or empty, the other array itself is returned rather than a copy.
        if (first==null || first.length==0)return second;
        if (second==null || second.length==0)return first;

        // For lengths 2 and 1, the result has 3 slots, with the second array's element at index 2.
        String[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
}
