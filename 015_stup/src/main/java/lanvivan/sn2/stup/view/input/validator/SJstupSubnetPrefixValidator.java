package lanvivan.sn2.stup.view.input.validator;

/**
 * IPv6 のサブネットプレフィックス長のバリデータです（必須、1～128 の整数）。
 */
public class SJstupSubnetPrefixValidator extends SJstupValidator {

	/** メッセージID：プレフィックス長の誤り */
	private static final String MESSAGE_ID_FORMAT = "VALIDATOR_SUBNET_PREFIX";

	@Override
	protected String validate(String value) {
		if (value.length() == 0) {
			return MESSAGE_ID_REQUIRED;
		}
		// At most three digits keeps parseInt from overflowing. "0" and "129" are rejected by the
		// range check, and "064" passes as 64.
		if (!value.matches("[0-9]{1,3}")) {
			return MESSAGE_ID_FORMAT;
		}
		int prefix = Integer.parseInt(value);
		return (prefix >= 1 && prefix <= 128) ? null : MESSAGE_ID_FORMAT;
	}
}
