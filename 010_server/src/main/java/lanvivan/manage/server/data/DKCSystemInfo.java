/*
 * Mutable name and description pair; both start as empty strings rather than null, and the setters
 * accept any value.
 */
package lanvivan.manage.server.data;

/**
 * 管理対象DKCのシステム情報(ニックネーム、詳細)です。
 */
public class DKCSystemInfo {

	private String name = "";

	private String description = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
