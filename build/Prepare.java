// Build step that the pom runs before compiling (see ANDROID-BUILD notes in the README):
// 1. runs the pre-androidx libraries through Jetifier;
// 2. unpacks the classes of every AAR (and the jars inside it) into target/classes, or
//    target/test-classes for the test libraries, so that they are on the class path;
// 3. links src/main/res with the AARs' res/ through aapt into R.java for the app, for each
//    library package that has resources and for org.lw.cetunes, and into target/app.ap_ for Robolectric.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * All state lives in local variables of main; the two helpers below only create folders and copy
 * zip entries.
 */
public class Prepare {
    /**
     * An AAR whose file name starts with one of these prefixes followed by "-" is run through
     * Jetifier, and the jetified copy is used in its place.
     */
    static final String[] PRE_ANDROIDX = {"com.github.pedrovgs.draggablepanel", "com.sothree.slidinguppanel.library",
            "com.daimajia.slider.library", "com.github.siyamed.android-shape-imageview", "jp.wasabeef.recyclerview-animators"};
    /**
     * Passed to aapt with -I, so resources can refer to framework resources without compiling them
     * into the output.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        Path target = Path.of("target");
        // aars is where the AAR files are read from; unpacked gets one folder per AAR, holding its
        // package.txt and res/ tree; stamp marks a run that finished unpacking.
        Path aars = target.resolve("aars"), unpacked = target.resolve("aar");
        Path stamp = unpacked.resolve(".done");
        List<Path> resDirs = new ArrayList<>();
        // A TreeSet, so --extra-packages gets each package once, in sorted order, even when
        // several AARs share a package.
        Set<String> packages = new TreeSet<>();
        packages.add("org.lw.cetunes");

        List<File> inputs = new ArrayList<>();
        try (var list = Files.list(aars)) {
            // Sorting by path gives a fixed unpack order, which matters because unjar keeps the
            // first copy of any class file.
            list.filter(p -> p.toString().endsWith(".aar")).sorted().forEach(p -> inputs.add(p.toFile()));
        }
        // firebase-iid (pulled in by analytics) holds older copies of 14 firebase-messaging classes;
        // the first copy unpacked is kept, so firebase-messaging goes first.
        inputs.sort(java.util.Comparator.comparing(f -> !f.getName().contains("firebase-messaging")));
        // True when an earlier run wrote the stamp. Jetifier, the res/ copy and class unpacking
        // are then skipped, but manifests are still read and aapt still runs.
        boolean fresh = Files.exists(stamp);
        Set<FileMapping> jetify = new HashSet<>();
        Path jetified = target.resolve("jetified");
        // The mapping is built even when Jetifier is skipped, so later steps read the jetified
        // file from the earlier run instead of the original.
        for (int i = 0; i < inputs.size(); i++) {
            for (String old : PRE_ANDROIDX) {
                if (inputs.get(i).getName().startsWith(old + "-")) {
                    File out = jetified.resolve(inputs.get(i).getName()).toFile();
                    jetify.add(new FileMapping(inputs.get(i), out));
                    inputs.set(i, out);
                }
            }
        }
        // Jetifier transforms every mapped file in one call, writing into target/jetified, which
        // must exist first.
        if (!fresh) {
            Files.createDirectories(jetified);
            Processor p = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                    false, false, true, false, false, null);
            p.transform2(jetify, true, false);
        }

        // Takes the package attribute from the manifest text; only the first match is used.
        Pattern pkg = Pattern.compile("package=\"([^\"]+)\"");
        for (File aar : inputs) {
            String name = aar.getName().replaceAll("\\.aar$", "");
            Path dir = unpacked.resolve(name);
            // AARs whose names start with androidx.test or androidx.tracing go to test-classes;
            // all others go to classes.
            Path classes = target.resolve(name.startsWith("androidx.test") || name.startsWith("androidx.tracing") ? "test-classes" : "classes");
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("AndroidManifest.xml")) {
                        // package.txt is rewritten on every run, because the res/ check below
                        // reads it even when unpacking is skipped.
                        Matcher m = pkg.matcher(new String(zip.getInputStream(e).readAllBytes()));
                        if (m.find()) Files.writeString(mkdirs(dir.resolve("package.txt")), m.group(1));
                    } else if (!fresh && n.startsWith("res/")) {
                        Files.copy(zip.getInputStream(e), mkdirs(dir.resolve(n)), StandardCopyOption.REPLACE_EXISTING);
                    } else if (!fresh && (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar")))) {
                        unjar(zip.getInputStream(e), classes);
                    }
                }
            }
            // Only AARs that left a res/ folder add an -S directory and an extra package, so
            // package.txt must exist for them or readString throws.
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                resDirs.add(res);
                packages.add(Files.readString(dir.resolve("package.txt")).trim());
            }
        }
        Files.createDirectories(unpacked);
        // The stamp is written only after every AAR has been processed, so a run that stops part
        // way repeats all the work next time.
        if (!fresh) Files.writeString(stamp, "");

        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        // -m makes aapt create package folders under -J. --auto-add-overlay lets the library -S
        // folders add resources that src/main/res lacks. aapt gives the earlier -S folders
        // priority, so the app's resources win over library ones.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res"));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        // --extra-packages makes aapt write one more R.java for each package in the set, and -F
        // writes the linked resources to app.ap_.
        cmd.addAll(List.of("-I", FRAMEWORK, "-J", gen.toString(), "--extra-packages", String.join(":", packages),
                "-F", target.resolve("app.ap_").toString()));
        Process proc = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit from aapt makes main throw, which fails the build step.
        if (proc.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    /**
     * Returns the same path after creating its parent folders, so it can be used inside a copy
     * call.
     */
    static Path mkdirs(Path file) throws Exception {
        Files.createDirectories(file.getParent());
        return file;
    }

    static void unjar(InputStream in, Path into) throws Exception {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            // META-INF entries and module-info.class are skipped, so only classes and other
            // resources reach the class folder.
            if (e.isDirectory() || n.startsWith("META-INF/") || n.endsWith("module-info.class")) continue;
            Path out = into.resolve(n);
            // An existing file is never overwritten, so the first AAR unpacked wins. Files.copy
            // reads the stream only up to the end of the current entry.
            if (!Files.exists(out)) Files.copy(zin, mkdirs(out));
        }
    }
}
