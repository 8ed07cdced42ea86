/*
 * Converts between Java values and a JSON-like text form. On the writing side, convObject2JSON
 * recurses through Maps, Lists and Strings using convMap2JSON and convList2JSON, and escapes
 * string content with convString2JSON. On the reading side, convJSON2Object scans for the first
 * brace, bracket or quote and hands the enclosed text to convJSON2Map, convJSON2Array or a plain
 * string. The map and array scanners split at top-level commas and call convJSON2Object again for
 * each entry, passing map entries through convJSON2Set. Only objects, arrays and strings are
 * handled, so numbers, true, false and null are not recognised on either side.
 */
package lanvivan.sn2.stup.com.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * テキストの変換処理を行うクラス<br>
 *
 */
public class SJstupTextConvertUtility
{
//	 << Class Value >>

//	 << Member Value >>

//	 << Class Method >>

	public static String convString2JSON(final String str)
	{
		// Backslash, double quote and slash each gain a leading backslash, so the text a"b/c
		// becomes a\"b\/c. Other characters, including control characters such as newline, are
		// copied as they are. A null argument throws NullPointerException at toCharArray.
		StringBuffer sb = new StringBuffer();
		for (char c : str.toCharArray())
		{
			if (c == '\\')
			{
				sb.append("\\\\");
			}
			else if (c == '"')
			{
				sb.append("\\\"");
			}
			else if (c == '/')
			{
				sb.append("\\/");
			}
			else
			{
				sb.append(c);
			}
		}

		return sb.toString();
	}//convString2JSON(String)

	public static String convObject2JSON(final Object obj)
	{
		StringBuffer sb = new StringBuffer();

		// The three checks are separate. A value of any other type, including null and numbers,
		// matches none of them and yields an empty string.
		if (obj instanceof Map<?, ?>)
		{
			sb.append('{');
			sb.append(convMap2JSON(castMap(obj)));
			sb.append('}');
		}

		if (obj instanceof List<?>)
		{
			sb.append('[');
			sb.append(convList2JSON(castList(obj)));
			sb.append(']');
		}

		if (obj instanceof String)
		{
			sb.append('"');
			sb.append(convString2JSON((String)obj));
			sb.append('"');
		}

		return sb.toString();
	}//convObject2JSON(Object)

	private static String convMap2JSON(final Map<String, Object> map)
	{
		StringBuffer sb = new StringBuffer();

		// boFlg is true only before the first entry, so ", " goes between entries but not before
		// the first. An empty map gives an empty string, which convObject2JSON wraps as {}.
		boolean boFlg = true;

		for (String str : map.keySet())
		{
			if (! boFlg)
			{
				sb.append(", ");
			}
			boFlg = false;

			// Keys are written as quoted strings and values recursively, so key k with value list
			// ["v"] gives "k":["v"]. Entries appear in the map's own iteration order.
			sb.append(convObject2JSON(str));
			sb.append(":");
			sb.append(convObject2JSON(map.get(str)));
		}

		return sb.toString();
	}

	private static String convList2JSON(final List<Object> list)
	{
		StringBuffer sb = new StringBuffer();

		boolean boFlg = true;

		for (Object obj : list)
		{
			if (! boFlg)
			{
				sb.append(", ");
			}
			boFlg = false;

			sb.append(convObject2JSON(obj));
		}

		return sb.toString();
	}

	public static Object convJSON2Object(final String i_jsonStr)
	{
		// mode is 0 while looking for the start of a value, 1 inside an object, 2 inside an array
		// and 3 inside a string. nest counts only the bracket kind that opened the value: braces
		// in mode 1 and square brackets in mode 2. Text before the first brace, bracket or quote
		// is skipped, so an input containing none of them returns null.
		String jsonStr = i_jsonStr.trim();

		Object obj = null;

		int nest = 0;

		int mode = 0;

		int specchCount = 0;
		boolean specchFlg = false;

		StringBuffer sb = new StringBuffer();

		for (char c : jsonStr.toCharArray())
		{
			// specchCount counts the characters that still belong to an escape. It is 1 after a
			// backslash and is reset to 4 after a backslash followed by u, so the four hex digits
			// pass through without being read as structure.
			if (specchCount > 0)
			{
				specchCount --;

				// Inside an object or array, the backslash is put back so that the inner parse
				// sees the escape again. Inside a string, it is restored only for the u form, so
				// that escape stays as its six raw characters and is not decoded.
				if (specchFlg && c == 'u')
				{
					specchCount = 4;

					if (mode > 0)
					{
						sb.append('\\');
					}
				}
				else if (specchFlg && (mode == 1 || mode == 2))
				{
					sb.append('\\');
				}

				specchFlg = false;

				if (mode > 0)
				{
					// In a string, other escapes keep only the character after the backslash, so \" becomes "
					// and \n becomes n.
					sb.append(c);
				}
			}
			else if (c == '\\' && specchCount == 0)
			{
				specchCount = 1;
				specchFlg = true;
			}
			else if (mode == 0)
			{
				if (c == '{')
				{
					mode = 1;
					nest ++;
				}
				else if (c == '[')
				{
					mode = 2;
					nest ++;
				}
				else if (c == '"')
				{
					mode = 3;
				}
			}
			else if (mode == 1)
			{
				if (c == '{')
				{
					nest ++;
				}
				else if (c == '}')
				{
					nest --;

					if (nest == 0)
					{
						obj = convJSON2Map(sb.toString().trim());
						sb = new StringBuffer();
					}
				}

				// The value ends when nest returns to 0. The outer braces are never appended: the
				// opening one is consumed in mode 0 and the closing one fails this test. So
				// {"a":["x"]} hands only "a":["x"] to convJSON2Map.
				if (nest > 0)
				{
					sb.append(c);
				}
			}
			else if (mode == 2)
			{
				if (c == '[')
				{
					nest ++;
				}
				else if (c == ']')
				{
					nest --;

					if (nest == 0)
					{
						obj = convJSON2Array(sb.toString().trim());
						sb = new StringBuffer();
					}
				}

				if (nest > 0)
				{
					sb.append(c);
				}
			}
			else if (mode == 3)
			{
				if (c == '"')
				{
					// The string ends at the first unescaped quote, and its content is trimmed, so
					// " a " reads back as a.
					obj = convJSON2String(sb.toString().trim());
					sb = new StringBuffer();
				}
				else
				{
					sb.append(c);
				}
			}
		}

		return obj;
	}//convJSON2Object(String)

	private static Map<String, Object> convJSON2Set(final String i_jsonStr)
	{
		// Reads one key:value entry. Until the first colon outside quotes, quotes only toggle flag
		// and are dropped, so the key is the text between them. The rest keeps its escapes and is
		// parsed by convJSON2Object, so "a":"x" gives key a and value x. If there is no colon
		// outside quotes, the key stays null and the whole text is parsed as the value.
		String jsonStr = i_jsonStr.trim();

		Map<String, Object> map = new HashMap<String, Object>();

		boolean flag = false;

		boolean boFlg = true;

		StringBuffer sb = new StringBuffer();

		String key = null;
		Object value = null;

		int specchCount = 0;
		boolean specchFlg = false;

		for (char c : jsonStr.toCharArray())
		{
			if (specchCount > 0)
			{
				specchCount --;

				if (specchFlg && c == 'u')
				{
					specchCount = 4;
				}

				specchFlg = false;

				sb.append(c);
			}
			else if (c == '\\' && specchCount == 0)
			{
				specchCount = 1;
				specchFlg = true;

				if (! boFlg)
				{
					// The value text is parsed again, so it keeps its escapes.
					sb.append(c);
				}
			}
			else
			{
				if (boFlg)
				{
					if (c == '"')
					{
						flag = ! flag;
					}
					else if (! flag && c == ':')
					{
						boFlg = false;

						key = sb.toString();
						sb = new StringBuffer();
					}
					else
					{
						sb.append(c);
					}
				}
				else
				{
					sb.append(c);
				}
			}
		}

		value = sb.toString();

		map.put(key, convJSON2Object(value.toString().trim()));

		return map;
	}

	private static String convJSON2String(final String str)
		{
		return str;
	}

	/**
	 * nest1 counts open braces, nest2 counts open brackets, and flag is true between quotes, so a
	 * comma splits entries only at the top level and outside strings. An escaped quote is consumed
	 * by the escape branch and does not toggle flag. For "x",[1,2] the entries are "x" and [1,2].
	 */
	private static List<Object> convJSON2Array(final String i_jsonStr)
	{
		List<Object> list = new ArrayList<Object>();

		StringBuffer sb = new StringBuffer();

		boolean flag = false;

		int nest1 = 0;
		int nest2 = 0;

		int specchCount = 0;
		boolean specchFlg = false;

		for (char c : i_jsonStr.toCharArray())
		{
			if (specchCount > 0)
			{
				specchCount --;

				if (specchFlg && c == 'u')
				{
					specchCount = 4;
				}

				specchFlg = false;

				sb.append(c);
			}
			else if (c == '\\' && specchCount == 0)
			{
				specchCount = 1;
				specchFlg = true;
				// Each entry is parsed again, so it keeps its escapes.
				sb.append(c);
			}
			else if (c == ',' && nest1 == 0 && nest2 == 0 && ! flag)
			{
				list.add(convJSON2Object(sb.toString().trim()));
				sb = new StringBuffer();
			}
			else
			{
				if (c == '{')
				{
					nest1 ++;
				}

				if (c == '}')
				{
					nest1 --;
				}

				if (c == '[')
				{
					nest2 ++;
				}

				if (c == ']')
				{
					nest2 --;
				}

				if (c == '"')
				{
					flag = ! flag;
				}

				sb.append(c);
			}
		}

		// The text after the last comma is added only if it is not blank, so an empty array body
		// gives an empty list.
		if (sb.toString().trim().length() > 0)
		{
			list.add(convJSON2Object(sb.toString().trim()));
		}

		return list;
	}

	/**
	 * Splits the object body the same way as convJSON2Array and merges each entry's one-element
	 * map. A repeated key keeps the value of its last occurrence, because putAll overwrites.
	 */
	private static Map<String, Object> convJSON2Map(final String i_jsonStr)
	{
		Map<String, Object> map = new HashMap<String, Object>();

		StringBuffer sb = new StringBuffer();

		boolean flag = false;

		int nest1 = 0;
		int nest2 = 0;

		int specchCount = 0;
		boolean specchFlg = false;

		for (char c : i_jsonStr.toCharArray())
		{
			if (specchCount > 0)
			{
				specchCount --;

				if (specchFlg && c == 'u')
				{
					specchCount = 4;
				}

				specchFlg = false;

				sb.append(c);
			}
			else if (c == '\\' && specchCount == 0)
			{
				specchCount = 1;
				specchFlg = true;
				// Each entry is parsed again, so it keeps its escapes.
				sb.append(c);
			}
			else if (c == ',' && nest1 == 0 && nest2 == 0 && ! flag)
			{
				map.putAll(convJSON2Set(sb.toString().trim()));
				sb = new StringBuffer();
			}
			else
			{
				if (c == '{')
				{
					nest1 ++;
				}

				if (c == '}')
				{
					nest1 --;
				}

				if (c == '[')
				{
					nest2 ++;
				}

				if (c == ']')
				{
					nest2 --;
				}

				if (c == '"')
				{
					flag = ! flag;
				}

				sb.append(c);
			}
		}

		if (sb.toString().trim().length() > 0)
		{
			map.putAll(convJSON2Set(sb.toString().trim()));
		}

		return map;
	}

	/**
	 * The cast checks only the raw Map type. A map with non-String keys passes here and fails only
	 * when a key is used as a String, as in convMap2JSON's loop.
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> castMap(final Object obj)
	{
		return (Map<String, Object>)obj;
	}

	@SuppressWarnings("unchecked")
	public static List<Object> castList(final Object obj)
	{
		return (List<Object>)obj;
	}

//	 << Virtual Method >>

//	 << Abstract Method >>

//	 << Constructor >>


//	 << Package Method >>

//	 << Private Method >>

//	 << Inner Class >>

}//SJstupTextConvertUtility
