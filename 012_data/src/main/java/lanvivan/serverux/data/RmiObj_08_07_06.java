package lanvivan.serverux.data;

/**
 * SANProjectのサーバーのRMI通信インターフェース(08-07-06)。
 */
public interface RmiObj_08_07_06 extends RmiObj_07_00_00 {

}
