/*
 * Prepares Android library archives for a plain Java build, then compiles every resource in one
 * aapt run. unpack goes through each AAR folder and copies jar contents into a class output
 * directory, resource files into a per-AAR folder and assets into one shared folder. It also
 * collects each library's manifest package and builds the list of resource directories, and
 * rewrite patches the extracted resources. main passes that list and the packages to aapt, strips
 * comments from the R sources it writes, and records the manifest and resource APK paths for the
 * tests. Stamp files let an unchanged AAR skip extraction on later runs.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven (generate-sources): puts the classes of the AARs that copy-dependencies left in
 * target/aars (and target/aars-test) onto the class paths, runs Debian's aapt once over the app's and the
 * libraries' resources (R for every package plus the resource APK) and writes Robolectric's test config.
 * Usage: java build/AarSetup.java <project dir> [R output dir] [apk]
 */
public class AarSetup {
    /**
     * Passed to aapt with -I, so references to android: resources and attributes resolve against
     * it.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        // The project directory is required; running with no arguments throws
        // ArrayIndexOutOfBoundsException here.
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path target = base.resolve("target");
        Path gen = args.length > 1 ? Paths.get(args[1]) : target.resolve("generated-sources/r");
        Path apk = args.length > 2 ? Paths.get(args[2]) : target.resolve("resources.ap_");
        List<String> resDirs = new ArrayList<>();
        // A TreeSet keeps the packages sorted and free of duplicates, so the --extra-packages
        // value is the same on every run and names each package once.
        Set<String> packages = new TreeSet<>();
        // The app's own directory goes first in the -S list, ahead of every library directory that
        // unpack appends.
        resDirs.add(base.resolve("src/main/res").toString());
        // Both calls share the aar-res folder, the directory list and the package set; test-scope
        // AAR classes go to test-classes instead of classes.
        unpack(target.resolve("aars"), target.resolve("classes"), target.resolve("aar-res"), resDirs, packages);
        unpack(target.resolve("aars-test"), target.resolve("test-classes"), target.resolve("aar-res"), resDirs, packages);
        // The manifest passed with -M already gives aapt the app's package, so it is kept out of
        // the extra list.
        packages.remove("com.elvitec.remotelgtvs");

        // Clearing the output first removes R files left by libraries that are no longer present.
        deleteTree(gen);
        Files.createDirectories(gen);
        // -f overwrites an existing APK, -m creates package folders under the -J directory, and
        // --auto-add-overlay lets later resource directories add resources that earlier ones lack.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
                "-J", gen.toString(), "-F", apk.toString()));
        for (String dir : resDirs) {
            cmd.add("-S");
            cmd.add(dir);
        }
        // The assets folder exists only if some AAR had assets, so -A is added only then.
        if (Files.isDirectory(target.resolve("aar-assets"))) {
            cmd.add("-A");
            cmd.add(target.resolve("aar-assets").toString());
        }
        cmd.add("--extra-packages");
        // Example: packages {a.b, c.d} give the single argument a.b:c.d.
        cmd.add(String.join(":", packages));
        // inheritIO sends aapt's output and errors straight to the build log.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            // The exception leaves main, which stops the build step before comments are stripped
            // or the config is written.
            throw new IllegalStateException("aapt failed");
        }
        // Comments make the generated R files hundreds of MB.
        try (Stream<Path> files = Files.walk(gen)) {
            // The paths are collected into a list before any file is rewritten, so the walk is
            // finished when writing starts.
            for (Path f : files.filter(f -> f.toString().endsWith(".java")).collect(Collectors.toList())) {
                // (?s) lets .*? cross line breaks, and the reluctant match ends at the first
                // closing marker, so code between two comments survives; the second replacement
                // then folds blank lines.
                String s = Files.readString(f).replaceAll("(?s)/\\*.*?\\*/", "").replaceAll("\n\\s*\n", "\n");
                Files.writeString(f, s);
            }
        }
        // Written under test-classes so the file sits on the test class path at com/android/tools.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // Absolute paths keep the config valid whatever working directory the tests run from.
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + apk.toAbsolutePath() + "\n"
                + "android_custom_package=com.elvitec.remotelgtvs\n");
    }

    /** Unzips each AAR's classes.jar and libs/*.jar into classes, and its res (rewritten for aapt v1) into res. */
    static void unpack(Path aars, Path classes, Path res, List<String> resDirs, Set<String> packages) throws IOException {
        // A missing folder, for example when there are no test-scope AARs, adds nothing.
        if (!Files.isDirectory(aars)) {
            return;
        }
        List<Path> list;
        try (Stream<Path> s = Files.list(aars)) {
            // Sorting fixes the order of resDirs and the order in which same-named assets and
            // classes overwrite one another.
            list = s.filter(f -> f.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        Files.createDirectories(classes);
        for (Path aar : list) {
            // This name keys the resource folder, the stamp and the marker file in the class
            // directory.
            String name = aar.getFileName().toString().replace(".aar", "");
            Path resOut = res.resolve(name);
            Path stamp = res.resolve(name + ".done");
            // Extraction is redone when the stamp is missing or older than the AAR, or when the
            // marker in the class directory is gone. Example: if target/classes was emptied but
            // aar-res kept, the missing marker still forces a new extraction.
            boolean fresh = !Files.exists(stamp) || Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) < 0
                    || !Files.exists(classes.resolve(".aar-" + name));
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                ZipEntry manifest = zip.getEntry("AndroidManifest.xml");
                if (manifest != null) {
                    // Reads the raw manifest bytes as text and takes the first package attribute
                    // found.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(zip.getInputStream(manifest).readAllBytes()));
                    if (m.find()) {
                        // Runs even for AARs that are not re-extracted, because main needs the
                        // full package set on every run.
                        packages.add(m.group(1));
                    }
                }
                if (fresh) {
                    // Clearing this AAR's resource folder first keeps resources removed from a
                    // newer AAR from lingering; class files are not cleared.
                    deleteTree(resOut);
                    for (ZipEntry e : Collections.list(zip.entries())) {
                        String n = e.getName();
                        if (e.isDirectory()) {
                            continue;
                        }
                        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                            // Nested jars are read straight from the AAR's entry stream, with no
                            // temporary file.
                            unzipJar(zip.getInputStream(e), classes);
                        } else if (n.startsWith("assets/")) {
                            // substring(7) drops the 7-character assets/ prefix; every AAR writes
                            // into one shared folder next to aar-res.
                            Path out = res.resolveSibling("aar-assets").resolve(n.substring(7));
                            Files.createDirectories(out.getParent());
                            Files.write(out, zip.getInputStream(e).readAllBytes());
                        } else if (n.startsWith("res/")) {
                            Matcher v = Pattern.compile("^res/[^/]*-v(\\d+)/").matcher(n);
                            // Example: res/values-v31/values.xml is skipped because 31 exceeds 29,
                            // while res/drawable-v21/a.xml and res/values/values.xml are kept.
                            if (v.find() && Integer.parseInt(v.group(1)) > 29) {
                                continue;
                            }
                            // The entry name keeps its res/ prefix, so files land under
                            // resOut/res, which is the directory handed to aapt.
                            Path out = resOut.resolve(n);
                            Files.createDirectories(out.getParent());
                            Files.write(out, zip.getInputStream(e).readAllBytes());
                        }
                    }
                    rewrite(resOut.resolve("res"));
                    // Ensures the stamp's parent exists even when the AAR had no res entries.
                    Files.createDirectories(res);
                    // The stamps are written only after extraction and rewriting succeed, so a run
                    // that throws partway leaves no stamp and the AAR is extracted again next
                    // time.
                    Files.writeString(stamp, "");
                    Files.writeString(classes.resolve(".aar-" + name), "");
                }
            }
            // Runs for every AAR, fresh or not, so aapt always gets all library resource
            // directories.
            if (Files.isDirectory(resOut.resolve("res"))) {
                resDirs.add(resOut.resolve("res").toString());
            }
        }
    }

    static void unzipJar(InputStream in, Path classes) throws IOException {
        try (ZipInputStream z = new ZipInputStream(in)) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                // META-INF entries are skipped except services files, which keep ServiceLoader
                // registrations available on the class path.
                if (e.isDirectory() || e.getName().startsWith("META-INF/") && !e.getName().startsWith("META-INF/services/")) {
                    continue;
                }
                // Files with the same name from a later jar overwrite earlier ones.
                Path out = classes.resolve(e.getName());
                Files.createDirectories(out.getParent());
                Files.write(out, z.readAllBytes());
            }
        }
    }

    /** The rewrites aapt v1 needs in library resources. */
    static void rewrite(Path res) throws IOException {
        if (!Files.isDirectory(res)) {
            return;
        }
        // All macros are collected before any file is rewritten, so a reference resolves whichever
        // file defines it.
        Map<String, String> macros = new HashMap<>();
        List<Path> xmls;
        try (Stream<Path> s = Files.walk(res)) {
            xmls = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        // Matches only macros whose value contains no tags.
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        for (Path f : xmls) {
            Matcher m = macro.matcher(Files.readString(f));
            while (m.find()) {
                // When a name is defined twice, the later file's value wins; values are trimmed.
                macros.put(m.group(1), m.group(2).trim());
            }
        }
        for (Path f : xmls) {
            String s = Files.readString(f);
            String o = s;
            // The immediate parent folder, such as values-v21 or layout-land, decides which
            // rewrites apply.
            String dir = f.getParent().getFileName().toString();
            if (dir.startsWith("values")) {
                // Both the self-closing and the empty-pair forms of an id declaration become the
                // item form.
                s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                s = s.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                // Definitions are removed only after their values were collected above.
                s = macro.matcher(s).replaceAll("");
                // Drops the format of attributes redeclared from the android namespace, whether
                // format comes after or before the name.
                s = s.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                        .replaceAll("<attr format=\"[^\"]*\" (name=\"android:[^\"]+\")", "<attr $1");
                // Example: a dimen named x with value 50% becomes a fraction item named x with the
                // same value.
                s = s.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                // Only this exact self-closing form is renamed, to a local float attribute.
                s = s.replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\" format=\"float\"/>");
            }
            if (dir.startsWith("layout")) {
                // Turning @id into @+id lets a layout refer to an id that no values file declares.
                s = s.replace("\"@id/", "\"@+id/");
            }
            for (Map.Entry<String, String> e : macros.entrySet()) {
                s = s.replace("@macro/" + e.getKey() + "\"", e.getValue() + "\"").replace("@macro/" + e.getKey() + "<", e.getValue() + "<");
            }
            // Writing only changed files leaves the timestamps of untouched files alone.
            if (!s.equals(o)) {
                Files.writeString(f, s);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) {
            return;
        }
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts children before their parents, so each directory is already empty
            // when it is deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
                Files.delete(f);
            }
        }
    }
}
