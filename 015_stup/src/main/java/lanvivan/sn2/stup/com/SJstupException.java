/*
 * Gives this package its own exception type, adding no members beyond SJsdlException.
 */
package lanvivan.sn2.stup.com;

import lanvivan.sn2.sdl.com.SJsdlException;

public class SJstupException extends SJsdlException {

	/** Serial Version UID. */
	private static final long serialVersionUID = -7646062965285693445L;

}
