/*
 * Translates a raidcom command line into raidcfg arguments using a ConvertTable, and builds a
 * matching parser for the command's output. convertCommandLine swaps the executable name and
 * splits the arguments into parameter-name and value tokens. It then looks up the action and
 * object pair and checks required and forbidden parameters. Finally, convertInParamName and
 * convertInParamValue translate each parameter and its values in order. Argument lists with no
 * table entry for their first two tokens are accepted only for the actions in SPECIAL_RULE, and
 * invalid input fails an Assert.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cvt;

import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.Pair;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.base.StringUtil;
import com.elbelio.hscs.focus.rip.fw.ext.cli.ICliLineParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.lang.mutable.MutableBoolean;

/**
 * RAIDMGRのraidcomコマンドをRaidCfgコマンドに変換する変換機.
 */
public class RaidComToRaidCfgConverter {

	/** 変換テーブルに存在しなくても許可する先頭トークン. */
	private static String[] SPECIAL_RULE = {"-login", "-logout", "-logins"};

	/** テーブル. */
	private ConvertTable table;

	/**
	 * コンストラクタ.
	 * 
	 * @param table テーブル
	 */
	public RaidComToRaidCfgConverter(ConvertTable table) {
		this.table = table;
	}

	/**
	 * テーブルを返却します.
	 * 
	 * @return テーブル
	 */
	public ConvertTable getConvertTable() {
		return table;
	}

	/**
	 * コマンド結果の syntax を変換します.
	 *
	 * @param cmdAlias コマンドアライアス
	 * @param parser parser
	 * @return ICliLineParser
	 */
	public ICliLineParser createCommandResultConverter(CmdAlias cmdAlias,
			final ICliLineParser parser) {
		// コマンドが変換されていなければそのまま
		if (cmdAlias == null) {
			// A null alias comes from the SPECIAL_RULE commands that have no table entry, so their
			// output is passed through.
			return parser;
		}

		final List<RetIndexAlias> indexCandidates = table
				.findRetIndexAlias(cmdAlias);
		final List<RetValueAlias> valueCandidates = table
				.findRetValueAlias(cmdAlias);

		if (indexCandidates.isEmpty() && valueCandidates.isEmpty()) {
			return parser;
		}

		return new ICliLineParser() {
			// These holders are created per returned parser and carry state between successive
			// output lines of one command run.
			private MutableBoolean isInit = new MutableBoolean(false);
			private MutableBoolean isVertical = new MutableBoolean(false);
			private List<RetIndexAlias> verticals = new ArrayList<>();

			@Override
			public void handle(String line, int lineNumber) throws RipException {
				RaidComUtil.handle(line, lineNumber, parser, indexCandidates,
						valueCandidates, isInit, isVertical, verticals);
			}
		};
	}

	/**
	 * コマンド文字列をRaidCfg用に変換します.
	 * 
	 * @param command コマンド文字列
	 * @return コマンドアライアスとRaidCfg用コマンド文字列
	 */
	public Pair<CmdAlias, List<String>> convertCommandLine(List<String> command) {
		// Needs the executable plus at least two argument strings.
		Assert.check(command.size() > 2);

		List<String> builder = new ArrayList<>();
		// 実行ファイル名の raidcom を raidcfg に置き換える
		String exe = command.get(0);
		int index = exe.lastIndexOf("raidcom");
		Assert.check(index >= 0);
		// Only the last "raidcom" in the path is replaced, e.g. "/opt/bin/raidcom" becomes
		// "/opt/bin/raidcfg".
		exe = exe.substring(0, index)
				+ "raidcfg"
				+ exe.substring(index + "raidcom"
						.length());
		builder.add(exe);

		List<CommandToken> tokens = parseCommand(command);
		Assert.check(tokens.size() >= 2,
				"raidcom command line is not valid. A # of args is not enough.");
		CommandToken inActName = tokens.get(0);
		CommandToken inObjName = tokens.get(1);

		// The first two tokens are taken as the action and object names for the table lookup.
		CmdAlias cmdAlias = table.findCmdAlias(inActName.getValue(), inObjName.getValue());
		if (cmdAlias == null) {
			// 変換テーブルに存在しない特殊なコマンド
			boolean isSpecial = false;
			for (String special : SPECIAL_RULE) {
				if (inActName.getValue().equals(special)) {
					isSpecial = true;
					break;
				}
			}
			// Only SPECIAL_RULE actions may lack a table entry. The two empty tokens inserted next
			// shift every real token to index 2 or later, so convertInParamName, which starts at
			// 2, translates all of them.
			Assert.check(isSpecial);
			// 先頭2トークン分をダミーで埋め、すべてのトークンを入力パラメータとして変換する
			tokens.add(0, new CommandToken(CommandToken.Kind.InParamName, ""));
			tokens.add(1, new CommandToken(CommandToken.Kind.InValue, ""));
		} else {
			// Only this input command type is translated; any other fails.
			Assert.check(cmdAlias.getInCommand().equals("ProvInCommandType3"),
					"unsupported command");

			// ActCode と ObjCode を追加
			add(builder, cmdAlias.getOutActName());
			add(builder, cmdAlias.getOutObjName());

			Prohibit prohibit = table.findProhibit(cmdAlias);
			if (prohibit != null) {
				for (Prohibit.ProhibitElem pname : prohibit.getPname()) {

					boolean error = false;
					for (CommandToken token : tokens) {
						// attrib 0 marks a required parameter: error is set for each token and
						// cleared on the first InParamName equal to the alias.
						if (pname.getAttrib() == 0) {
							// 必須パラメータ
							error = true;
							if (token.getKind() == CommandToken.Kind.InParamName
									&& token.getValue().equals(pname.getPalias())) {
								error = false;
								break;
							}
						} else if (pname.getAttrib() == 1) {
							// 禁止パラメータ
							if (token.getKind() == CommandToken.Kind.InParamName
									&& token.getValue().equals(pname.getPalias())) {
								// attrib 1 marks a forbidden parameter, and its presence fails at
								// once.
								Assert.fail();
							}
						}
					}

					Assert.check(!error);
				}
			}
		}

		// With only action and object tokens there are no parameters to translate.
		if (2 < tokens.size()) {
			convertInParamName(builder, tokens);
		}
		return new Pair<CmdAlias, List<String>>(cmdAlias, builder);
	}

	/**
	 * inparam 名を変換します.
	 * 引数 builder に変換結果を追加する
	 * 
	 * @param builder inparam 名を追加するリスト
	 * @param tokens コマンド文字列
	 */
	private void convertInParamName(List<String> builder, List<CommandToken> tokens) {
		// [2以降：ObjCode以降の入力パラメータ切り分け]
		// [入力パラメータ名、入力値の切り分け＆変換]
		for (int i = 2; i < tokens.size(); i++) {
			CommandToken token = tokens.get(i);
			ParamAlias alias = null;
			if (token.getKind() == CommandToken.Kind.InParamName) {
				// The pair gives the alias and the matched name, which decide how the following
				// values are read.
				Pair<ParamAlias, String> paramAliasInfo = table.findParamAlias(token.getValue());
				if (paramAliasInfo == null) {
					// An unknown parameter name stops conversion with an error.
					Assert.fail("unknown parameter name");
				}
				add(builder, paramAliasInfo.getFirst().getOutParamValue());
				alias = paramAliasInfo.getFirst();

				String inParamCategory = paramAliasInfo.getFirst().getInParamCategory();
				String aliasName = paramAliasInfo.getSecond();
				// Adds the number of values consumed so the loop resumes at the next parameter
				// name; a value found where a name is expected fails.
				i += convertInParamValue(builder, inParamCategory, aliasName, tokens, i);
			} else {
				Assert.fail();
			}

			List<ParamAlias.ChangePosition> poses = alias.getChangePositions();
			if (alias != null && poses != null) {
				// 入力パラメータ名の変更
				for (ParamAlias.ChangePosition out : poses) {
					String outData = StringUtils.defaultString(out.getOutData());
					// A "%" copies the next raw token verbatim and advances i past it, a literal
					// outData is appended, and an empty outData adds nothing.
					if (outData.contains("%")) {
						// raidcomコマンドの入力内容をそのまま記述
						i++;

						if (i < tokens.size()) {
							CommandToken next = tokens.get(i);
							builder.add(next.getValue());
						} else {
							Assert.fail();
						}
					} else if (!outData.isEmpty()) {
						// 未設定の場合は加工しない
						builder.add(outData);
					}
				}
			}
		}
	}

	/**
	 * in value を変換します.
	 * <p>
	 * 引数 builder に変換結果を追加する
	 * 
	 * @param builder raidcfg コマンド文字列
	 * @param inParamCategory inparam category value
	 * @param alias inparam name alias
	 * @param tokens コマンド文字列
	 * @param index 現在の調査対象の位置
	 * @return value が消費された数
	 */
	private int convertInParamValue(List<String> builder, String inParamCategory, String alias,
			List<CommandToken> tokens, int index) {
		int FLAG_A = 0x01;
		int FLAG_B = 0x02;

		ConvRule convRule = table.findConvRule(inParamCategory);
		Assert.check(convRule != null, "CONVRULE is not found.");

		// トークンの直後パラメータの個数
		int numOfFollowingsInValue = 0;
		// Counts the consecutive InValue tokens after the parameter name, up to the next name or
		// the end; e.g. "-a 1 2 -b" gives 2 for "-a".
		for (int j = index + 1; j < tokens.size()
				&& tokens.get(j).getKind() == CommandToken.Kind.InValue; j++) {
			numOfFollowingsInValue++;
		}

		// [CONVRULE.SPECIALATTRIB]がinstno(4)のパターン
		if ((convRule.getSpecialAttrib() & (1 << 2)) != 0) {
			// 後続の値は許可しない
			Assert.check(numOfFollowingsInValue == 0, "Invalid");
			// Bit 2 set: the value is part of the name token, so the token must equal a table
			// entry followed by a number, with no separate values. The token is passed through
			// unchanged and nothing is consumed.
			boolean success = false;
			for (String dict : ConvertTable.INST_NUM_TABLE) {
				if (dict.equals(alias)) {
					CommandToken token = tokens.get(index);
					String diff = token.getValue().substring(dict.length());
					if (NumberUtils.isNumber(diff)) {
						add(builder, token.getValue());
						success = true;
						break;
					}
				}
			}
			Assert.check(success, "Invalid");
			return 0;
		}

		// '0' allows no values, '1' exactly one, '+' one or more, and '*' and '-' any count. '1'
		// falls into the '+' check, which then also holds. Any other code consumes nothing and
		// returns 0.
		switch (convRule.getNumValues()) {
			case '0':
				Assert.check(numOfFollowingsInValue == 0, "Invalid");
				return 0;
			case '1':
				Assert.check(numOfFollowingsInValue == 1, "Invalid");
			case '+':
				Assert.check(numOfFollowingsInValue >= 1, "Invalid");
			case '*':
			case '-':
				break;
			default:
				return 0;
		}

		String inValueCategory = convRule.getInValueCategory();

		/*
		 * @formatter:off
		 * 変換ルール：CONVRULE.NUMVALUES
		 * ・Aパターン: 範囲指定パターン値 個
		 * ・Bパターン: 複数択一パターン値 個
		 * @formatter:on
		 */
		int flag = 0;
		int value = 0;
		for (value = 0; value < numOfFollowingsInValue; value++) {
			// When bit 0 is set, a value containing a dash is rejected.
			String v = tokens.get(index + value + 1).getValue();

			// [CONVRULE.SPECIALATTRIB]がshortdash(1)のパターン (パターンA)
			if (v.contains("-") && (convRule.getSpecialAttrib() & (1 << 0)) != 0) {
				// RaidCfgは対応していない
				Assert.fail("Unsupported");
			}

			// 値のエイリアスがあれば変換する
			ValueAlias valueAlias = table.findValueAlias(inValueCategory, v);
			// A table value alias takes precedence; otherwise changeInValue may reformat the
			// value.
			if (valueAlias != null) {
				add(builder, valueAlias.getOutValue());
			} else {
				v = changeInValue(convRule, v);
				add(builder, v);
			}
			flag |= FLAG_A;
			if ((flag & FLAG_B) != 0) {
				break;
			}
		}

		Assert.check(flag != (FLAG_A | FLAG_B));

		if (flag == FLAG_A) {
			Assert.check(value == numOfFollowingsInValue);
		} else if (flag == FLAG_B) {
			Assert.check(1 == numOfFollowingsInValue);
		}

		// The caller adds this count to its index to skip the values consumed here.
		return numOfFollowingsInValue;
	}

	/**
	 * in value を変換します.
	 * <p>
	 * [CONVRULE.SPECIALATTRIB]がhexstr(2)のパターン
	 * 
	 * @param convRule 変換ルール
	 * @param value value
	 * @return changed value
	 */
	private String changeInValue(ConvRule convRule, String value) {
		// Bit 1 set: a colon-separated value without a dash becomes lowercase hex. For example,
		// "00:1A" gives "001A", one leading zero is dropped to "01A", and the result is "0x01a".
		if (value.contains(":") && !value.contains("-")
				&& (convRule.getSpecialAttrib() & (1 << 1)) != 0) {
			value = value.replace(":", "");
			if (value.startsWith("0")) {
				value = value.substring("0".length());
			}
			value = "0x" + value.toLowerCase();
		}
		return value;
	}

	/**
	 * コマンド文字列をパースします.
	 * 
	 * @param command コマンド文字列
	 * @return parsed command
	 */
	private List<CommandToken> parseCommand(List<String> command) {
		List<CommandToken> ret = new ArrayList<>();
		// Index 0 is the executable and is skipped; each later argument is split on single spaces
		// and empty pieces are dropped.
		for (int i = 1; i < command.size(); i++) {
			for (String token : command.get(i).split(" ")) {
				// A leading dash marks a parameter name, so a negative number would also be
				// classified as one.
				if (!StringUtils.isEmpty(token)) {
					if (token.startsWith("-")) {
						ret.add(new CommandToken(CommandToken.Kind.InParamName, token));
					} else {
						ret.add(new CommandToken(CommandToken.Kind.InValue, token));
					}
				}
			}
		}
		return ret;
	}

	private void add(List<String> builder, String param) {
		// Table outputs may hold several space-separated words, and each becomes its own argument.
		builder.addAll(Arrays.asList(param.split(" ")));
	}

	/**
	 * コマンドトークン.
	 */
	public static class CommandToken {
		/** kind. */
		public enum Kind {
			/** InParamName. */
			InParamName,
			/** InValue. */
			InValue,
		}

		private Kind kind;
		private String value;

		/**
		 * コンストラクタ.
		 * 
		 * @param kind 種別
		 * @param value 値
		 */
		public CommandToken(Kind kind, String value) {
			this.kind = kind;
			this.value = value;
		}

		public Kind getKind() {
			return kind;
		}

		public String getValue() {
			return value;
		}

		@Override
		public String toString() {
			return StringUtil.toString(this);
		}
	}
}
