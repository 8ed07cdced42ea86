package lanvivan.manage.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;

import lanvivan.manage.server.dataimpl.DKCListManager;

/**
 * Test helper: a copy of the example SVP_HOME (stubs/svp_home) in a temporary folder, set as SVP_HOME.
 */
public class SvpHomeFixture {

	/** The example environment's DKC ID */
	public static final String DKC = "836000410001";

	public final File root;

	public SvpHomeFixture(File parent) throws IOException {
		root = new File(parent, "svp_home");
		copy(new File("stubs/svp_home").toPath(), root.toPath());
		// SVP_HOME is a JVM-wide system property, so each new fixture points every later lookup at
		// its own copy. It must be set before the reload so the managed DKC list is read from this
		// copy.
		System.setProperty("SVP_HOME", root.getPath());
		DKCListManager.getInstance().reload();
	}

	public File file(String relative) {
		return new File(root, relative);
	}

	public String read(String relative) throws IOException {
		return new String(Files.readAllBytes(file(relative).toPath()), StandardCharsets.UTF_8);
	}

	/** Writes a file (creating its folder) and reloads the managed DKC list. */
	public void write(String relative, String text) throws IOException {
		File f = file(relative);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		// Reloads so the cached list sees the change. Any state set only in memory before the
		// write is read again from the files.
		DKCListManager.getInstance().reload();
	}

	/** Copies a folder with its files' attributes (the stand-in programs stay executable). */
	public static void copy(final Path src, final Path dest) throws IOException {
		Files.walkFileTree(src, new SimpleFileVisitor<Path>() {
			@Override
			public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
				// Paths are resolved through their string form so src and dest may belong to
				// different file systems. Folders that already exist are accepted.
				Files.createDirectories(dest.resolve(src.relativize(dir).toString()));
				return FileVisitResult.CONTINUE;
			}

			@Override
			public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
				// COPY_ATTRIBUTES keeps the executable bit. Without REPLACE_EXISTING, a file
				// already present in dest makes the copy throw.
				Files.copy(file, dest.resolve(src.relativize(file).toString()), StandardCopyOption.COPY_ATTRIBUTES);
				return FileVisitResult.CONTINUE;
			}
		});
	}
}
