package com.elbelio.hscs.focus.rip.fw.db.qry.entities.expression;

import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.db.base.EntityNotDefinedException;
import com.elbelio.hscs.focus.rip.fw.db.base.EntityTypeMapper;
import com.elbelio.hscs.focus.rip.fw.db.base.IEntityFieldDef;
import com.elbelio.hscs.focus.rip.fw.rest.parser.ast.BinaryExpression;
import com.elbelio.hscs.focus.rip.fw.rest.parser.ast.BooleanExpression;
import com.elbelio.hscs.focus.rip.fw.rest.parser.ast.Expression;
import com.elbelio.hscs.focus.rip.fw.rest.parser.ast.NameExpression;
import com.elbelio.hscs.focus.rip.fw.rest.parser.ast.NumberExpression;
import com.elbelio.hscs.focus.rip.fw.rest.parser.ast.Op;
import com.elbelio.hscs.focus.rip.fw.rest.parser.ast.StringExpression;
import com.elbelio.hscs.focus.rip.fw.rest.parser.ast.TupleExpression;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Turns a parsed HQL condition into a condition on entity fields, naming each field through an
 * {@link EntityTypeMapper}. A comparison whose name the mapper maps to no field (null) is left
 * out: an AND keeps its other side, while an OR with a side left out can no longer restrict the
 * rows and is left out as a whole.
 */
public class EntityExpressionGenerator {

	private EntityExpressionGenerator() {
	}

	/**
	 * @param expression parsed HQL condition
	 * @param mapper mapping of names to entity fields
	 * @return the condition, or null when no part of it maps to a field
	 * @throws EntityNotDefinedException when the mapper rejects a name
	 */
	public static EntityBinaryExpression createExpression(BinaryExpression expression, EntityTypeMapper mapper)
			throws EntityNotDefinedException {
		Op op = expression.getOp();
		if (op == Op.AND || op == Op.OR) {
			// Both sides of AND and OR must themselves be binary expressions.
			EntityBinaryExpression left = createExpression((BinaryExpression) expression.getLeft(), mapper);
			EntityBinaryExpression right = createExpression((BinaryExpression) expression.getRight(), mapper);
			if (left == null || right == null) {
				// An AND with one side left out keeps the other side, and with both left out gives
				// null. An OR with either side left out gives null, so it does not narrow the
				// rows.
				return op == Op.AND ? (left != null ? left : right) : null;
			}
			return EntityBinaryExpression.join(left, op, right);
		}

		Assert.check(expression.getLeft() instanceof NameExpression, "The left side must be a name: " + expression);
		String name = ((NameExpression) expression.getLeft()).getName();
		// A dotted name is passed as its parts; "a.b" becomes ["a", "b"].
		IEntityFieldDef field = mapper.getEntityFieldDef(Arrays.asList(name.split("\\.")));
		if (field == null) {
			return null;
		}
		return EntityBinaryExpression.compare(field, op, toValues(expression.getRight()));
	}

	private static List<Object> toValues(Expression expression) {
		List<Object> values = new ArrayList<Object>();
		// A tuple gives one value per element; any other expression gives a list of one value.
		if (expression instanceof TupleExpression) {
			for (Expression element : ((TupleExpression) expression).getExpressions()) {
				values.add(toValue(element));
			}
		} else {
			values.add(toValue(expression));
		}
		return values;
	}

	/**
	 * A number without a decimal point is a long, one with it a double.
	 */
	private static Object toValue(Expression expression) {
		if (expression instanceof StringExpression) {
			return ((StringExpression) expression).getString();
		}
		if (expression instanceof NumberExpression) {
			String number = ((NumberExpression) expression).getNumber();
			// For example "3" gives Long 3 and "3.5" gives Double 3.5.
			if (number.contains(".")) {
				return Double.valueOf(number);
			}
			return Long.valueOf(number);
		}
		if (expression instanceof BooleanExpression) {
			return ((BooleanExpression) expression).getValue();
		}
		// Any other expression, such as a name, is not a value.
		throw Assert.fail("Not a value: " + expression);
	}
}
