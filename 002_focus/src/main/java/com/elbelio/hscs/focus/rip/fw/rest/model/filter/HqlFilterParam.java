package com.elbelio.hscs.focus.rip.fw.rest.model.filter;

import com.elbelio.hscs.focus.rip.fw.rest.parser.ast.Expression;

import java.util.List;

/**
 * The query of a search request: the condition (a parsed HQL expression), the page (count and
 * offset), the fields to return and the sort.
 */
public class HqlFilterParam {

	private Expression expression;
	/**
	 * count and offset are boxed, so an unset value stays null rather than becoming zero.
	 */
	private Integer count;
	private Integer offset;
	/**
	 * fields and sortConditions are held as set, without copying.
	 */
	private String[] fields;
	private List<SortCondition> sortConditions;

	public Expression getExpression() {
		return expression;
	}

	public void setExpression(Expression expression) {
		this.expression = expression;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public Integer getOffset() {
		return offset;
	}

	public void setOffset(Integer offset) {
		this.offset = offset;
	}

	public String[] getFields() {
		return fields;
	}

	public void setFields(String[] fields) {
		this.fields = fields;
	}

	public List<SortCondition> getSortConditions() {
		return sortConditions;
	}

	public void setSortConditions(List<SortCondition> sortConditions) {
		this.sortConditions = sortConditions;
	}
}
