package lanvivan.serverux.dataimpl;

import java.io.Serializable;

/**
 * DKCのロック情報。RmiObj_Webcon.getDkcLockList()の要素。
 */
public class BASEgetDkcLockList implements Serializable {

	private static final long serialVersionUID = 1L;

}
