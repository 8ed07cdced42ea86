package lanvivan.sn2.stup.view.input.validator;

import java.util.Map;

import lanvivan.sn2.stup.com.SJstupConst;
import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;

/**
 * 入力チェックを行うバリデータの基底クラスです。
 * <pre>
 *   入力値はパラメータマップのキー {@link SJstupConst#KEY_VALIDATOR_PARAM} で受け取ります。
 *   チェックに失敗した場合、その理由をツールチップ用のメッセージとして保持します。
 * </pre>
 */
public abstract class SJstupValidator {

	/** メッセージID：必須項目が未入力 */
	protected static final String MESSAGE_ID_REQUIRED = "VALIDATOR_REQUIRED";

	/** 直前のチェックで失敗した理由（成功時は null） */
	private String message = null;

	/**
	 * 入力チェックを行います。
	 *
	 * @param paramMap パラメータマップ
	 * @return 正しい入力の場合 true
	 */
	public boolean checkParam(Map<?, ?> paramMap) {
		Object param = paramMap.get(SJstupConst.KEY_VALIDATOR_PARAM);
		// A missing parameter is treated as empty. Trimming here means subclasses never see
		// surrounding blanks.
		String messageId = validate(param == null ? "" : param.toString().trim());
		// Each check replaces the message, so a success clears the reason from an earlier failure.
		message = (messageId == null) ? null : SJstupApplicationManager.getGuidance(messageId);
		return messageId == null;
	}

	/**
	 * @return 直前のチェックで失敗した理由（成功時は null）
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * 入力値をチェックします。
	 *
	 * @param value 前後の空白を除いた入力値
	 * @return 誤りの理由のメッセージID（正しい場合 null）
	 */
	protected abstract String validate(String value);
}
