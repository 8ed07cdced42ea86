package lanvivan.sn2.stup.view.input.validator;

/**
 * IPv6 アドレスのバリデータです。
 * <pre>
 *   コロンで区切った 8 つの 16 進数（各 1～4 桁）を受け付けます。連続する 0 の群は 1 か所だけ :: で省略できます。
 *   省略可能な項目（デフォルトゲートウェイ）では空欄も受け付けます。
 * </pre>
 */
public class SJstupIPV6AddressValidator extends SJstupValidator {

	/** メッセージID：IPv6 アドレスの形式誤り */
	private static final String MESSAGE_ID_FORMAT = "VALIDATOR_IPV6_ADDRESS";

	/** 空欄を受け付けるか */
	private boolean allowEmpty = false;

	/**
	 * 必須項目用のバリデータを作成します。
	 */
	public SJstupIPV6AddressValidator() {
		this(false);
	}

	/**
	 * @param allowEmpty 空欄を受け付ける場合 true
	 */
	public SJstupIPV6AddressValidator(boolean allowEmpty) {
		this.allowEmpty = allowEmpty;
	}

	@Override
	protected String validate(String value) {
		if (value.length() == 0) {
			return allowEmpty ? null : MESSAGE_ID_REQUIRED;
		}
		return isIPV6Address(value) ? null : MESSAGE_ID_FORMAT;
	}

	/**
	 * @param value 文字列
	 * @return IPv6 アドレスの形式の場合 true
	 */
	static boolean isIPV6Address(String value) {
		// Only one "::" is allowed. Searching from gap + 1 also catches ":::", e.g. "1:::2" has
		// "::" at 1 and 2.
		int gap = value.indexOf("::");
		if (gap >= 0 && value.indexOf("::", gap + 1) >= 0) {
			return false;
		}
		int groups = 0;
		// Either side of "::" may be empty, as in "::1" or "fe80::".
		String[] parts = (gap >= 0)
				? new String[] { value.substring(0, gap), value.substring(gap + 2) }
				: new String[] { value };
		for (String part : parts) {
			if (part.length() == 0) {
				continue;
			}
			// A limit of -1 keeps empty groups, so a stray leading or trailing colon fails the hex
			// check.
			for (String group : part.split(":", -1)) {
				if (!group.matches("[0-9a-fA-F]{1,4}")) {
					return false;
				}
				groups++;
			}
		}
		// "::" stands for at least one zero group, so fewer than 8 explicit groups are allowed;
		// "::" alone (0 groups) passes. Without "::", exactly 8 are needed.
		return (gap >= 0) ? groups < 8 : groups == 8;
	}
}
