/*
 * Holds the product name and firmware version read from a media's product info file, plus the
 * media root directory; every field starts as an empty string, so a value that was never read
 * stays empty rather than null.
 */
package lanvivan.sn2.sdl.com.data;

/**
 * 媒体の製品情報(software\productname.inf)です。
 */
public class SJsdlProductInfoData {

	/** 製品名 */
	private String productName = "";
	/** ファームウェアバージョン */
	private String version = "";
	/** 媒体のルートディレクトリ */
	private String mediaPath = "";

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getMediaPath() {
		return mediaPath;
	}

	public void setMediaPath(String mediaPath) {
		this.mediaPath = mediaPath;
	}
}
