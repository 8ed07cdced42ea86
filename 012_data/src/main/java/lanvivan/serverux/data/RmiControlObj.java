package lanvivan.serverux.data;

import java.rmi.Remote;

/**
 * SANProjectのサーバーの制御用RMI通信インターフェース(ログイン、バージョン)の基底。
 */
public interface RmiControlObj extends Remote {

}
