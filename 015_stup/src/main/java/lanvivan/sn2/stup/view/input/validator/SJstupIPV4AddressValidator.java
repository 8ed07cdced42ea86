package lanvivan.sn2.stup.view.input.validator;

/**
 * IPv4 アドレス（およびサブネットマスク）のバリデータです。
 * <pre>
 *   ドットで区切った 4 つの 10 進数（各 0～255）を受け付けます。
 *   省略可能な項目（デフォルトゲートウェイ）では空欄も受け付けます。
 * </pre>
 */
public class SJstupIPV4AddressValidator extends SJstupValidator {

	/** メッセージID：IPv4 アドレスの形式誤り */
	private static final String MESSAGE_ID_FORMAT = "VALIDATOR_IPV4_ADDRESS";

	/** 空欄を受け付けるか */
	private boolean allowEmpty = false;

	/**
	 * 必須項目用のバリデータを作成します。
	 */
	public SJstupIPV4AddressValidator() {
		this(false);
	}

	/**
	 * @param allowEmpty 空欄を受け付ける場合 true
	 */
	public SJstupIPV4AddressValidator(boolean allowEmpty) {
		this.allowEmpty = allowEmpty;
	}

	@Override
	protected String validate(String value) {
		// The value has already been trimmed by checkParam, so an all-blank entry counts as empty.
		if (value.length() == 0) {
			return allowEmpty ? null : MESSAGE_ID_REQUIRED;
		}
		return isIPV4Address(value) ? null : MESSAGE_ID_FORMAT;
	}

	/**
	 * @param value 文字列
	 * @return IPv4 アドレスの形式の場合 true
	 */
	static boolean isIPV4Address(String value) {
		// A limit of -1 keeps trailing empty parts, so "1.2.3.4." splits into 5 parts and is
		// rejected.
		String[] octets = value.split("\\.", -1);
		if (octets.length != 4) {
			return false;
		}
		for (String octet : octets) {
			// At most three digits keeps parseInt in range. Leading zeros pass ("010" is 10), and
			// "256" is rejected.
			if (!octet.matches("[0-9]{1,3}") || Integer.parseInt(octet) > 255) {
				return false;
			}
		}
		return true;
	}
}
