/*
 * Processes each AAR found in target/aar/all. Its class jars go to target/classes if the same file
 * name is also in target/aar/main, and to target/test-classes otherwise. For main AARs only, it
 * also records the manifest package and copies the res/ entries, with patched XML, into
 * target/aar-res. A single aapt run then compiles the app's res together with those copies into R
 * sources and res.apk. The properties file is written only after aapt succeeds.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step run by the pom (exec-maven-plugin, generate-sources): unzips each AAR's classes into the
 * class path, makes R classes and res.apk with Debian's aapt from src/main/res and the AARs' res/, and
 * writes the test_config.properties through which Robolectric finds the manifest and resources.
 * Usage: java tools/AndroidPrep.java BASEDIR
 */
public class AndroidPrep {
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path target = base.resolve("target");
        Path mainAars = target.resolve("aar/main"), allAars = target.resolve("aar/all");
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        Path resRoot = target.resolve("aar-res");
        // Membership in this set decides, per AAR, whether its classes go to the main output or
        // the test output.
        Set<String> mainNames = new TreeSet<>(list(mainAars));
        List<String> resDirs = new ArrayList<>();
        // A TreeSet removes duplicate packages and keeps --extra-packages in a stable, sorted
        // order.
        Set<String> packages = new TreeSet<>();
        for (String name : list(allAars)) {
            boolean main = mainNames.contains(name);
            Path outDir = main ? classes : testClasses;
            // The marker makes class extraction happen once per AAR and output folder across runs.
            // Resources are still copied on every run.
            Path marker = outDir.resolve(".unpacked-" + name);
            // For example, foo-1.0.aar becomes target/aar-res/foo-1.0/res.
            Path resDir = resRoot.resolve(name.replace(".aar", "")).resolve("res");
            try (ZipFile zip = new ZipFile(allAars.resolve(name).toFile())) {
                if (!Files.exists(marker)) {
                    for (ZipEntry e : Collections.list(zip.entries())) {
                        String n = e.getName();
                        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                            unzipJar(zip.getInputStream(e), outDir);
                        }
                    }
                    // An AAR with no jars creates no folder while unpacking, so the folder is made
                    // here before the marker file is written.
                    Files.createDirectories(outDir);
                    Files.createFile(marker);
                }
                // AARs used only by tests contribute classes but no resources and no R package.
                if (!main) continue;
                ZipEntry manifest = zip.getEntry("AndroidManifest.xml");
                if (manifest != null) {
                    // Only the first package attribute in the manifest text is taken.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(
                            new String(zip.getInputStream(manifest).readAllBytes(), "UTF-8"));
                    if (m.find()) packages.add(m.group(1));
                }
                boolean hasRes = false;
                for (ZipEntry e : Collections.list(zip.entries())) {
                    if (e.isDirectory() || !e.getName().startsWith("res/")) continue;
                    hasRes = true;
                    // Entry names already begin with res/, so resolving them from resDir's parent
                    // places them inside resDir.
                    Path out = resDir.getParent().resolve(e.getName());
                    Files.createDirectories(out.getParent());
                    byte[] data = zip.getInputStream(e).readAllBytes();
                    // For example, <id name="x"/> is rewritten as <item type="id" name="x"/>.
                    if (e.getName().endsWith(".xml")) {
                        // aapt v1 wants <item type="id"> and knows no API 31 attribute android:lStar.
                        String text = new String(data, "UTF-8")
                                .replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                                .replaceAll("android:lStar=\"[^\"]*\"", "")
                                .replaceAll("<attr name=\"android:lStar\"\\s*/>", "");
                        data = text.getBytes("UTF-8");
                    }
                    Files.write(out, data);
                }
                // Only folders that actually received a file are passed to aapt as -S.
                if (hasRes) resDirs.add(resDir.toString());
            }
        }
        // com.meltato is the custom package written to the properties below, so only library
        // packages are listed as extra R packages.
        packages.remove("com.meltato");
        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        Path appRes = base.resolve("src/main/res");
        // -m creates package folders under -J, -f overwrites existing output, and
        // --auto-add-overlay accepts resources from later -S folders that the first one lacks. The
        // -I framework jar resolves android: references.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", gen.toString(), "-F", target.resolve("res.apk").toString()));
        // aapt gives the first matching -S folder precedence, so the app's own res is added before
        // the AAR folders.
        if (Files.isDirectory(appRes)) cmd.addAll(List.of("-S", appRes.toString()));
        for (String dir : resDirs) cmd.addAll(List.of("-S", dir));
        if (!packages.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", packages)));
        // inheritIO shows aapt's messages in the build log, and a non-zero exit stops the step
        // before the properties are written.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        // Robolectric looks up this file on the test class path under com/android/tools.
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("res.apk") + "\n"
                + "android_merged_assets=" + base.resolve("src/main/assets") + "\n"
                + "android_custom_package=com.meltato\n");
    }

    static List<String> list(Path dir) throws IOException {
        // If the folder is missing the result is an empty list, so a missing aar/main makes every
        // AAR test-only.
        if (!Files.isDirectory(dir)) return List.of();
        try (var s = Files.list(dir)) {
            return s.map(p -> p.getFileName().toString()).filter(n -> n.endsWith(".aar")).sorted().toList();
        }
    }

    static void unzipJar(InputStream in, Path outDir) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            // && binds tighter than ||, so directories and META-INF entries are skipped, except
            // META-INF/services/ files and *.kotlin_module files. For example,
            // META-INF/MANIFEST.MF is dropped while META-INF/services/x is kept.
            if (e.isDirectory() || e.getName().startsWith("META-INF/") && !e.getName().startsWith("META-INF/services/")
                    && !e.getName().endsWith(".kotlin_module")) continue;
            Path out = outDir.resolve(e.getName());
            Files.createDirectories(out.getParent());
            // Files.copy reads only the current entry. REPLACE_EXISTING lets a class that appears
            // in several jars be overwritten by the last one unpacked.
            Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
