package lanvivan.sn2.stup.view.input.parts;

/**
 * コンテンツ入力部品またはコンテナのインタフェースです。
 *
 */
public interface SJstupInputForm {

    /**
     * コンポーネントの使用可/不可を設定します。
     *
     * @param enabled
     *            使用可否
     */
    public void setEnabled(boolean enabled);

}
