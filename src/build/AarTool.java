/*
 * Unpacks each Android library archive named in the path-list arguments into target/aar, copies
 * the classes of its jars into target/classes for the main list or target/test-classes for the
 * test list, then runs aapt once over the app resources and the res folders of the main archives.
 * unpackAll collects the res folders and manifest package names that main turns into -S and
 * --extra-packages options, so both unpackAll calls must finish before the command is built. aapt
 * writes the R sources under generated-sources/r and the packed resources to resources.ap_.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Build helper run by the pom: unpacks the AARs Maven resolved, puts their classes on the main
 * or test class path, and makes R for the app and every AAR with resources with ONE aapt call.
 * Args: build dir, framework-res.apk, main AAR path list, test AAR path list.
 */
public class AarTool {
    public static void main(String[] args) throws Exception {
        Path target = new File(args[0]).toPath();
        List<String> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        // A missing third or fourth argument becomes an empty list, which unpackAll skips
        // entirely. Test archives get null lists, so only their classes are unpacked and their
        // resources never reach aapt.
        unpackAll(target, args.length > 2 ? args[2] : "", target.resolve("classes"), resDirs, packages);
        unpackAll(target, args.length > 3 ? args[3] : "", target.resolve("test-classes"), null, null);

        List<String> cmd = new ArrayList<>();
        // -f overwrites old outputs, -m puts R.java into package folders under the -J directory,
        // and --auto-add-overlay lets later -S folders add resources that earlier ones lack
        // instead of failing.
        cmd.add("aapt"); cmd.add("package"); cmd.add("-f"); cmd.add("-m"); cmd.add("--auto-add-overlay");
        // These paths are relative, so the tool must run with the project root as its working
        // directory.
        cmd.add("-M"); cmd.add("src/main/AndroidManifest.xml");
        cmd.add("-I"); cmd.add(args[1]);
        // The app's own res folder is listed first, so aapt prefers its resources over same-named
        // ones from the archives.
        cmd.add("-S"); cmd.add("src/main/res");
        for (String dir : resDirs) { cmd.add("-S"); cmd.add(dir); }
        // Also generates an R class in each archive's package, so library code that uses its own R
        // compiles; names are joined with ':', e.g. com.a:com.b.
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        Path r = target.resolve("generated-sources/r");
        Files.createDirectories(r);
        cmd.add("-J"); cmd.add(r.toString());
        cmd.add("-F"); cmd.add(target.resolve("resources.ap_").toString());
        // inheritIO sends aapt's output to this process's console; a non-zero exit ends main with
        // an exception.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
    }

    private static void unpackAll(Path target, String pathList, Path classes, List<String> resDirs, List<String> packages) throws IOException {
        // Splits on the platform path separator; an empty list yields one empty item, which is
        // skipped below, and entries not ending in .aar are ignored.
        for (String aar : pathList.split(File.pathSeparator)) {
            if (aar.trim().isEmpty() || !aar.endsWith(".aar")) {
                continue;
            }
            File file = new File(aar);
            // .../<group last part>/<artifact>/<version>/<file>: the group part keeps two
            // runtime-1.1.1.aar apart.
            File version = file.getParentFile();
            // The path needs at least three parent folders. Example:
            // .../com/example/widget/1.0/widget-1.0.aar gives example_widget-1.0.
            String name = version.getParentFile().getParentFile().getName() + "_" + file.getName().replace(".aar", "");
            Path dir = target.resolve("aar").resolve(name);
            // An existing folder is reused without reading the archive again, so a changed archive
            // with the same name is only picked up after that folder is deleted.
            if (!Files.isDirectory(dir)) {
                unzip(file, dir, null);
            }
            List<File> jars = new ArrayList<>();
            jars.add(dir.resolve("classes.jar").toFile());
            File[] libs = dir.resolve("libs").toFile().listFiles();
            if (libs != null) {
                for (File lib : libs) {
                    if (lib.getName().endsWith(".jar")) jars.add(lib);
                }
            }
            for (File jar : jars) {
                // All jars share one classes folder, so a class present in two jars ends up as the
                // copy from the jar unzipped last. META-INF is skipped so the manifests and
                // signature files of the jars are not merged into the output.
                if (jar.isFile()) unzip(jar, classes, "META-INF/");
            }
            File res = dir.resolve("res").toFile();
            String[] resFiles = res.list();
            // Only main archives (resDirs not null) whose res folder exists and has at least one
            // entry are passed to aapt.
            if (resDirs != null && resFiles != null && resFiles.length > 0) {
                resDirs.add(res.toString());
                String manifest = new String(Files.readAllBytes(dir.resolve("AndroidManifest.xml")), StandardCharsets.UTF_8);
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                // Takes the first package attribute value found in the manifest text; if none
                // matches, the res folder is still used but no extra R package is generated.
                if (m.find()) packages.add(m.group(1));
            }
        }
    }

    private static void unzip(File zip, Path to, String skipPrefix) throws IOException {
        try (ZipFile zipFile = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Directory entries are skipped because each file's parent folders are created
                // below; a null skipPrefix keeps every file entry.
                if (entry.isDirectory() || (skipPrefix != null && entry.getName().startsWith(skipPrefix))) {
                    continue;
                }
                Path out = to.resolve(entry.getName()).normalize();
                // An entry whose normalized path falls outside the target folder, such as one
                // starting with ../, is dropped.
                if (!out.startsWith(to)) continue;
                Files.createDirectories(out.getParent());
                try (InputStream in = zipFile.getInputStream(entry)) {
                    // Existing files are overwritten, which is why jars unpacked later win.
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
