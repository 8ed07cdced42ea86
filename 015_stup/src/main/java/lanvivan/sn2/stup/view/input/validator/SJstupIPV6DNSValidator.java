package lanvivan.sn2.stup.view.input.validator;

import lanvivan.sn2.stup.view.input.parts.SJstupInputNetworkInputPanel;

/**
 * IPv6 の DNS サーバーのバリデータです。
 * <pre>
 *   空欄か IPv6 アドレスを受け付けます。同じパネルの他の DNS 欄と同じアドレスは受け付けません。
 * </pre>
 */
public class SJstupIPV6DNSValidator extends SJstupValidator {

	/** メッセージID：IPv6 アドレスの形式誤り */
	private static final String MESSAGE_ID_FORMAT = "VALIDATOR_IPV6_ADDRESS";

	/** DNS 欄を持つパネル */
	private SJstupInputNetworkInputPanel panel = null;
	/** この欄の DNS 欄の番号（0～2） */
	private int index = 0;

	/**
	 * @param panel DNS 欄を持つパネル
	 * @param index この欄の番号（0～2）
	 */
	public SJstupIPV6DNSValidator(SJstupInputNetworkInputPanel panel, int index) {
		this.panel = panel;
		this.index = index;
	}

	@Override
	protected String validate(String value) {
		// An empty field is an unused DNS slot and is accepted.
		if (value.length() == 0) {
			return null;
		}
		if (!SJstupIPV6AddressValidator.isIPV6Address(value)) {
			return MESSAGE_ID_FORMAT;
		}
		// Uses the IPv4 validator's duplicate check and message. Ignoring case makes "2001:DB8::1"
		// equal "2001:db8::1".
		return SJstupIPV4DNSValidator.isDuplicate(panel, index, value) ? SJstupIPV4DNSValidator.MESSAGE_ID_DUPLICATE : null;
	}
}
