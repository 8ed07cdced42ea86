/*
 * Turns query text into an expression tree by building the condition parser and running it through
 * the tokenizing parse helper. For a list of query strings, each one is parsed in turn and the
 * results are joined left to right with AND. Null or empty input gives null instead of an error. A
 * syntax error is logged and becomes an HTTP 400 response. Entry and exit are traced through the
 * class logger, with the result's text when there is one.
 */
package com.elbelio.hscs.focus.rip.fw.rest.parser;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.parser.ast.BinaryExpression;
import com.elbelio.hscs.focus.rip.fw.rest.parser.ast.Expression;
import com.elbelio.hscs.focus.rip.fw.rest.parser.ast.Op;
import com.elbelio.hscs.focus.rip.fw.rest.parser.parser.ExpressionParser;
import com.elbelio.hscs.focus.rip.fw.rest.parser.parser.TerminalParser;

import java.util.List;

import javax.ws.rs.WebApplicationException;

import org.codehaus.jparsec.Parser;
import org.codehaus.jparsec.error.ParserException;

/**
 * HQLパーサです。<br>
 */
public final class HQLParser {
	
	/** ロガーオブジェクト  */
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(HQLParser.class);

	/**
	 * 文字列形式のHQLをパースして、Expressionクラスを生成します。<br>
	 * 
	 * @param query  Query文字列
	 * @return  Expressionクラス
	 */
	public static final Expression parse(String query) {
		//メソッド名定義
		final String METHOD_NAME = "parse";
		//シーケンスログ
		logger.beginMethod(METHOD_NAME, query);

		Expression exp = null;
		try {
			// An empty query returns null without parsing, and the finally block still logs the
			// method end.
			if (query == null || query.equals("")){
				return exp;
			}
			Parser<Expression> expressionParser = ExpressionParser.condition();
			exp = TerminalParser.parse(expressionParser, query);
			
			return exp;
		} catch (ParserException pe) {
		    // 問い合わせ文の記述にミスがある場合は、クライアントにBad Requestを返して処理を中止します。
			logger.put(METHOD_NAME, RipMessage.get().TRACE_MAINTENANCE_ERROR("query=" + query + ", " + pe.getMessage()));
		    // Only parser syntax errors become 400 responses; other runtime exceptions pass
		    // through unchanged.
		    throw new WebApplicationException(pe, 400);
		} finally {
			// This runs on every exit, including the throw; exp is null both on the early return
			// and on a parse failure.
			if (exp != null) {
				logger.endMethod(METHOD_NAME, exp.toString());
			} else {
				logger.endMethod(METHOD_NAME);
			}
		}
	}

	/**
	 * 文字列形式のHQL一覧をパースして、Expressionクラスを生成します。<br>
	 * 
	 * @param queries  Query文字列
	 * @return  Expressionクラス
	 */
	public static final Expression parse(List<String> queries) {
		Expression exp = null;
		if (queries == null) {
			return exp;
		}
		
		// For ["a = 1", "", "b > 2"], the empty entry gives null and is skipped, so the result is
		// (a=1 AND b>2); with three non-empty queries the result is ((q1 AND q2) AND q3). A bad
		// entry throws and stops the loop.
		for (String query : queries) {
			Expression subExp = parse(query);
			if (exp == null) {
				exp = subExp;
			} else if (subExp != null) {
				Expression andExp = new BinaryExpression(exp, Op.AND, subExp);
				exp = andExp;
			}
		}
		return exp;
	}
	
}
