/*
 * Loads images from the class path with ImageIO and caches them by path in a static map. The
 * synchronized getImage guards the map, so each path is read at most once.
 */
package lanvivan.sn2.mst.com.manager;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * 画像の読み込みとキャッシュ.
 *
 */
public class SJmstImageManager {

	private static final String CLASSNAME = SJmstImageManager.class.getSimpleName();

	/** 読み込み済み画像. */
	private static final Map<String, BufferedImage> IMAGES = new HashMap<String, BufferedImage>();

	/**
	 * クラスパス上の画像を取得する. 2回目以降はキャッシュを返す.
	 *
	 * @param path 画像パス
	 * @return 画像. 読み込めない場合はnull
	 */
	public static synchronized BufferedImage getImage(String path) {
		// Uses containsKey because a path that failed to load is cached as null; a later call
		// returns that null instead of reading again.
		if (IMAGES.containsKey(path)) {
			return IMAGES.get(path);
		}
		BufferedImage image = null;
		URL url = SJmstImageManager.class.getClassLoader().getResource(path);
		if (url != null) {
			try {
				image = ImageIO.read(url);
			} catch (IOException e) {
				SJmstApplicationManager.putViewLog(CLASSNAME, "getImage", "Cannot read " + path + ": " + e);
			}
		}
		// Null results are cached too, so a failed image stays null for the life of the class.
		IMAGES.put(path, image);
		return image;
	}
}
