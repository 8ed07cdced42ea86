package com.elbelio.hscs.focus.rip.rest.handler.pair.logic;

import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;

/**pair 更新テンプレートパラメータの基底クラス
 * 
 * [CLASS_NAME]
 * {@linkplain ModifyPairTemplate}
 *
 * [DESCRIPTION]
 * The parameters of a split, resync or restore action on a pair or a copy group; the action name
 * tells which subclass the request body is.
 * <p>
 */
public class ModifyPairTemplate extends TemplateBodyModelBase {
}
