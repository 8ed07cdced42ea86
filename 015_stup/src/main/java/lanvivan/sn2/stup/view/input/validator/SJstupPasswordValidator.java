package lanvivan.sn2.stup.view.input.validator;

/**
 * GUM の保守アカウントのパスワードのバリデータです。
 * <pre>
 *   必須で、空白を含まない ASCII の英数字・記号 6～32 文字を受け付けます。
 * </pre>
 */
public class SJstupPasswordValidator extends SJstupValidator {

	/** メッセージID：パスワードの誤り */
	private static final String MESSAGE_ID_FORMAT = "VALIDATOR_PASSWORD";

	@Override
	protected String validate(String value) {
		if (value.length() == 0) {
			return MESSAGE_ID_REQUIRED;
		}
		// 0x21–0x7E is printable ASCII without the space, and the length is 6–32 after trimming.
		return value.matches("[\\x21-\\x7E]{6,32}") ? null : MESSAGE_ID_FORMAT;
	}
}
