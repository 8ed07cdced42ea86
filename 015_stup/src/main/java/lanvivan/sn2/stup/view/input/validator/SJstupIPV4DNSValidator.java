package lanvivan.sn2.stup.view.input.validator;

import lanvivan.sn2.stup.view.input.parts.SJstupInputNetworkInputPanel;
import lanvivan.sn2.stup.view.input.parts.SJstupTextField;

/**
 * IPv4 の DNS サーバーのバリデータです。
 * <pre>
 *   空欄か IPv4 アドレスを受け付けます。同じパネルの他の DNS 欄と同じアドレスは受け付けません。
 * </pre>
 */
public class SJstupIPV4DNSValidator extends SJstupValidator {

	/** メッセージID：DNS サーバーの重複 */
	static final String MESSAGE_ID_DUPLICATE = "VALIDATOR_DNS_DUPLICATE";

	/** メッセージID：IPv4 アドレスの形式誤り */
	private static final String MESSAGE_ID_FORMAT = "VALIDATOR_IPV4_ADDRESS";

	/** DNS 欄を持つパネル */
	private SJstupInputNetworkInputPanel panel = null;
	/** この欄の DNS 欄の番号（0～2） */
	private int index = 0;

	/**
	 * @param panel DNS 欄を持つパネル
	 * @param index この欄の番号（0～2）
	 */
	public SJstupIPV4DNSValidator(SJstupInputNetworkInputPanel panel, int index) {
		this.panel = panel;
		this.index = index;
	}

	@Override
	protected String validate(String value) {
		// An empty field is an unused DNS slot and is always accepted.
		if (value.length() == 0) {
			return null;
		}
		if (!SJstupIPV4AddressValidator.isIPV4Address(value)) {
			return MESSAGE_ID_FORMAT;
		}
		// The format is checked first, so the duplicate check sees only well-formed addresses.
		return isDuplicate(panel, index, value) ? MESSAGE_ID_DUPLICATE : null;
	}

	/**
	 * @return 他の DNS 欄に同じ値がある場合 true
	 */
	static boolean isDuplicate(SJstupInputNetworkInputPanel panel, int index, String value) {
		// The comparison is on text, ignoring case and surrounding blanks, not on the parsed
		// address.
		SJstupTextField[] dns = panel.getDNS();
		for (int i = 0; i < dns.length; i++) {
			// Skips this field's own index and absent fields. Empty fields never match, because
			// value is non-empty here.
			if (i != index && dns[i] != null && value.equalsIgnoreCase(dns[i].getText().trim())) {
				return true;
			}
		}
		return false;
	}
}
