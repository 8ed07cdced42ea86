package lanvivan.sn2.stup.view.input.parts;

/**
 * Classname: SJstupValidatorForm Description: SJstupValidatorインタフェース
 */
public interface SJstupValidatorForm
{

	/**
	 * 入力チェック
	 * 
	 * @return チェック結果
	 */
	public boolean hasValidInput();

}
