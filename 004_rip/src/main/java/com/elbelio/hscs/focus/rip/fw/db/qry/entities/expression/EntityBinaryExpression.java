package com.elbelio.hscs.focus.rip.fw.db.qry.entities.expression;

import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.db.base.IEntityFieldDef;
import com.elbelio.hscs.focus.rip.fw.rest.parser.ast.Op;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A condition on the fields of entities: either a comparison of a field with a value (or, for
 * IN, NOT_IN and the CONTAINS operators, with a list of values), or two conditions joined by AND
 * or OR. It is turned into SQL by {@link #toSql(ColumnResolver, List)}, where every value becomes
 * a '?' parameter.
 */
public class EntityBinaryExpression {

	/**
	 * Gives the column (with its table alias) of a field in the query being built.
	 */
	public interface ColumnResolver {
		/**
		 * @param field field of an entity of the query
		 * @return the column, e.g. "t1.port_id"
		 */
		String columnOf(IEntityFieldDef field);
	}

	/** Escape character of LIKE patterns */
	private static final char LIKE_ESCAPE = '\\';

	private final Op op;
	private final IEntityFieldDef field;
	private final List<Object> values;
	private final EntityBinaryExpression left;
	private final EntityBinaryExpression right;

	private EntityBinaryExpression(Op op, IEntityFieldDef field, List<Object> values, EntityBinaryExpression left,
			EntityBinaryExpression right) {
		this.op = op;
		this.field = field;
		this.values = values;
		this.left = left;
		this.right = right;
	}

	/**
	 * A comparison of a field with values.
	 *
	 * @param field field
	 * @param op comparison
	 * @param values one value, or the list of IN, NOT_IN and CONTAINS_*; an enum is compared by
	 *            its name
	 * @return the condition
	 */
	public static EntityBinaryExpression compare(IEntityFieldDef field, Op op, List<?> values) {
		// AND and OR go through join(). A node therefore has either a field and values, or a left
		// and right side, never both.
		Assert.check(op != Op.AND && op != Op.OR, "Not a comparison: " + op);
		List<Object> list = new ArrayList<Object>();
		for (Object value : values) {
			list.add(value instanceof Enum<?> ? ((Enum<?>) value).name() : value);
		}
		// A copy is made, so later changes to the caller's list do not change the condition.
		return new EntityBinaryExpression(op, field, Collections.unmodifiableList(list), null, null);
	}

	/**
	 * Two conditions joined.
	 *
	 * @param left first condition
	 * @param op AND or OR
	 * @param right second condition
	 * @return the condition
	 */
	public static EntityBinaryExpression join(EntityBinaryExpression left, Op op, EntityBinaryExpression right) {
		Assert.check(op == Op.AND || op == Op.OR, "Not a logical operator: " + op);
		return new EntityBinaryExpression(op, null, null, left, right);
	}

	public Op getOp() {
		return op;
	}

	/** @return the field compared; null for AND and OR */
	public IEntityFieldDef getField() {
		return field;
	}

	/** @return the values compared with; null for AND and OR */
	public List<Object> getValues() {
		return values;
	}

	public EntityBinaryExpression getLeft() {
		return left;
	}

	public EntityBinaryExpression getRight() {
		return right;
	}

	/**
	 * Builds the SQL of the condition.
	 *
	 * @param resolver gives the column of each field
	 * @param args list that the values are added to, in the order of their '?'
	 * @return SQL text, in parentheses
	 */
	public String toSql(ColumnResolver resolver, List<Object> args) {
		if (op == Op.AND || op == Op.OR) {
			// Parentheses keep nested conditions grouped. The left side is written first, so
			// values are added to args in the order of their '?'.
			return "(" + left.toSql(resolver, args) + " " + op.name().toLowerCase() + " "
					+ right.toSql(resolver, args) + ")";
		}
		String column = resolver.columnOf(field);
		switch (op) {
		case EQ:
			return single(column, "=", args);
		case NE:
			return single(column, "<>", args);
		case GT:
			return single(column, ">", args);
		case LT:
			return single(column, "<", args);
		case GE:
			return single(column, ">=", args);
		case LE:
			return single(column, "<=", args);
		case LIKE:
			// The value is bound as is, so '%' and '_' in it act as wildcards. STARTWITH and
			// ENDWITH escape them.
			return single(column, "like", args);
		case STARTWITH:
			// For example "a_b" is bound as "a\_b%". These operators need at least one value.
			args.add(escapeLike(String.valueOf(values.get(0))) + "%");
			return "(" + column + " like ? escape '" + LIKE_ESCAPE + "')";
		case ENDWITH:
			args.add("%" + escapeLike(String.valueOf(values.get(0))));
			return "(" + column + " like ? escape '" + LIKE_ESCAPE + "')";
		case IN:
			// SQL does not accept an empty list. With no values IN matches no row and NOT_IN
			// matches every row.
			return values.isEmpty() ? "(1 = 0)" : "(" + column + " in (" + marks(args) + "))";
		case NOT_IN:
			return values.isEmpty() ? "(1 = 1)" : "(" + column + " not in (" + marks(args) + "))";
		case CONTAINS_ANY:
			// With no values CONTAINS_ANY matches no row, while CONTAINS_ALL and CONTAINS_NONE
			// match every row.
			return values.isEmpty() ? "(1 = 0)" : "(" + elements(column, " or ", args) + ")";
		case CONTAINS_ALL:
			return values.isEmpty() ? "(1 = 1)" : "(" + elements(column, " and ", args) + ")";
		case CONTAINS_NONE:
			return values.isEmpty() ? "(1 = 1)" : "(not (" + elements(column, " or ", args) + "))";
		default:
			throw Assert.unsupported();
		}
	}

	private String single(String column, String sqlOp, List<Object> args) {
		args.add(values.get(0));
		return "(" + column + " " + sqlOp + " ?)";
	}

	private String marks(List<Object> args) {
		StringBuilder sb = new StringBuilder();
		for (Object value : values) {
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append("?");
			args.add(value);
		}
		return sb.toString();
	}

	/**
	 * A list column holds its elements joined with commas, so an element matches when the text
	 * with a comma on each side holds it with a comma on each side. A missing list (null) holds no
	 * element.
	 */
	private String elements(String column, String joint, List<Object> args) {
		StringBuilder sb = new StringBuilder();
		for (Object value : values) {
			if (sb.length() > 0) {
				sb.append(joint);
			}
			// For example, "a,b,c" becomes ",a,b,c,", which is like "%,b,%". "ab,c" does not match
			// it. A null column becomes ",,", which holds no element.
			sb.append("(',' || coalesce(").append(column).append(", '') || ',' like ? escape '").append(LIKE_ESCAPE).append("')");
			args.add("%," + escapeLike(String.valueOf(value)) + ",%");
		}
		return sb.toString();
	}

	private static String escapeLike(String text) {
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			// The escape character is escaped too, so a backslash in the value stays literal.
			if (c == '%' || c == '_' || c == LIKE_ESCAPE) {
				sb.append(LIKE_ESCAPE);
			}
			sb.append(c);
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		if (op == Op.AND || op == Op.OR) {
			return "(" + left + " " + op + " " + right + ")";
		}
		return "(" + field + " " + op + " " + values + ")";
	}
}
