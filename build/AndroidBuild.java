import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build helper that Maven runs with the JDK as a single-file program (exec-maven-plugin, no compile step).
 *
 *   java build/AndroidBuild.java classes AAR_DIR CLASSES_DIR
 *       unzip classes.jar and libs/*.jar of every *.aar under AAR_DIR into CLASSES_DIR
 *       (target/classes or target/test-classes: output directories are on the compile and test class paths)
 *
 *   java build/AndroidBuild.java sources SRC_DIR EXCLUDED_LIST OUT_DIR
 *       copies SRC_DIR to OUT_DIR less the files that EXCLUDED_LIST names (one path under SRC_DIR a line; text after
 *       '#' is the reason): the first-commit files the build leaves out
 *
 *   java build/AndroidBuild.java resources AAPT FRAMEWORK_APK MANIFEST APP_RES AAR_DIR WORK_DIR GEN_DIR OUT_APK
 *       copies APP_RES and the res/ of every AAR under AAR_DIR to WORK_DIR/res/NAME, rewritten by fix() into what
 *       Debian's aapt (Android 10, API-29 framework-res.apk) accepts, then one `aapt package` makes OUT_APK (binary
 *       resources for Robolectric's android_resource_apk) and the app's R.java into GEN_DIR; an R.java for every
 *       AAR package whose classes extend the app's R classes is written next to it.
 */
public class AndroidBuild {
    public static void main(String[] args) throws Exception {
        switch (args[0]) {
            case "sources" -> sources(Path.of(args[1]), Path.of(args[2]), Path.of(args[3]));
            case "classes" -> classes(Path.of(args[1]), Path.of(args[2]).toAbsolutePath().normalize());
            case "resources" -> resources(args[1], Path.of(args[2]), Path.of(args[3]), Path.of(args[4]),
                    Path.of(args[5]), Path.of(args[6]), Path.of(args[7]), Path.of(args[8]));
            default -> throw new IllegalArgumentException("unknown command " + args[0]);
        }
    }

    static void sources(Path src, Path excludedList, Path out) throws IOException {
        Set<String> excluded = new LinkedHashSet<>();
        if (Files.exists(excludedList)) {
            for (String line : Files.readAllLines(excludedList)) {
                String path = line.replaceFirst("#.*", "").trim();
                if (!path.isEmpty()) {
                    excluded.add(path);
                }
            }
        }
        delete(out);
        int copied = 0;
        try (Stream<Path> s = Files.walk(src)) {
            for (Path p : s.filter(Files::isRegularFile).toList()) {
                String rel = src.relativize(p).toString().replace('\\', '/');
                if (!excluded.remove(rel)) {
                    Path dest = out.resolve(rel);
                    Files.createDirectories(dest.getParent());
                    Files.copy(p, dest, StandardCopyOption.COPY_ATTRIBUTES);
                    copied++;
                }
            }
        }
        if (!excluded.isEmpty()) {
            throw new IllegalStateException(excludedList + " names files that are not there: " + excluded);
        }
        System.out.println("[AndroidBuild] " + copied + " source files -> " + out);
    }

    static void delete(Path root) throws IOException {
        if (Files.exists(root)) {
            try (Stream<Path> s = Files.walk(root)) {
                for (Path p : s.sorted(Comparator.reverseOrder()).toList()) {
                    Files.delete(p);
                }
            }
        }
    }

    static List<Path> aars(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) {
            return List.of();
        }
        try (Stream<Path> s = Files.walk(dir)) {
            return s.filter(p -> p.toString().endsWith(".aar")).sorted().toList();
        }
    }

    static void classes(Path aarDir, Path dest) throws IOException {
        Files.createDirectories(dest);
        List<Path> aars = aars(aarDir);
        for (Path aar : aars) {
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (ZipInputStream in = new ZipInputStream(zip.getInputStream(e))) {
                            for (ZipEntry c; (c = in.getNextEntry()) != null; ) {
                                String cn = c.getName();
                                if (c.isDirectory() || cn.equals("META-INF/MANIFEST.MF") || cn.endsWith("module-info.class")
                                        || cn.startsWith("META-INF/versions/")) {
                                    continue;
                                }
                                Path out = dest.resolve(cn).normalize();
                                if (out.startsWith(dest)) {
                                    copy(in, out);
                                }
                            }
                        }
                    }
                }
            }
        }
        System.out.println("[AndroidBuild] classes of " + aars.size() + " AARs -> " + dest);
    }

    static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");
    static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
    static final Pattern MACRO_REF = Pattern.compile("@macro/([\\w.]+)");
    /** res/*-v30 and newer: they use API 30+ framework attrs and colors that aapt's API-29 framework lacks */
    static final Pattern API_30_PLUS = Pattern.compile("-v([3-9]\\d|\\d{3,})(?![\\w])");

    /** Rewrites the aapt2-era res XML of current AARs into what aapt (API-29 era) compiles, same meaning for R. */
    static String fix(String dir, String xml, Map<String, String> macros) {
        if (dir.startsWith("values")) {
            xml = xml
                // <id name=x/> (lifecycle, activity, savedstate): "Found tag id where item is expected"
                .replaceAll("<id name=(\"[^\"]+\")\\s*/>", "<item type=\"id\" name=$1/>")
                // <macro> (material): "Found tag macro"; the @macro/ references are inlined below
                .replaceAll("<macro name=\"[^\"]+\">[^<]*</macro>", "")
                // <dimen>30%</dimen> (material): "Fraction types not allowed"
                .replaceAll("<dimen name=(\"[^\"]+\")>([^<]*%)</dimen>", "<item type=\"dimen\" name=$1>$2</item>")
                // <attr format=.. name="android:x"/> in a styleable (constraintlayout): "already been defined"
                .replaceAll("<attr (?:format=\"[^\"]*\" )?name=\"(android:[^\"]+)\"(?: format=\"[^\"]*\")?", "<attr name=\"$1\"")
                // android:lStar is API 31 (core's ColorStateListItem): an own attr keeps the field ..._android_lStar
                .replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\" format=\"float\"/>");
        } else {
            // an id used before the layout declares it (material): "No resource found that matches the given name"
            xml = xml.replace("\"@id/", "\"@+id/");
        }
        xml = xml.replace("@navigation/", "@xml/"); // aapt has no res/navigation: graphs go to res/xml
        for (int i = 0; i < 5 && xml.contains("@macro/"); i++) {
            xml = MACRO_REF.matcher(xml).replaceAll(m -> Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
        }
        return xml;
    }

    /** Writes res files (path relative to res/ -> bytes) fixed to dest; returns dest. */
    static Path writeRes(Map<String, byte[]> files, Path dest) throws IOException {
        Map<String, String> macros = new HashMap<>();
        for (Map.Entry<String, byte[]> f : files.entrySet()) {
            if (f.getKey().startsWith("values")) {
                Matcher m = MACRO.matcher(new String(f.getValue(), StandardCharsets.UTF_8));
                while (m.find()) {
                    macros.put(m.group(1), m.group(2).trim());
                }
            }
        }
        for (Map.Entry<String, byte[]> f : files.entrySet()) {
            String rel = f.getKey();
            int slash = rel.indexOf('/');
            String dir = slash < 0 ? "" : rel.substring(0, slash);
            if (slash < 0 || API_30_PLUS.matcher(dir).find()) {
                continue;
            }
            byte[] data = f.getValue();
            if (rel.endsWith(".xml") && !dir.startsWith("raw")) {
                data = fix(dir, new String(data, StandardCharsets.UTF_8), macros).getBytes(StandardCharsets.UTF_8);
            }
            if (dir.startsWith("navigation")) {
                rel = "xml" + rel.substring("navigation".length());
            }
            Path out = dest.resolve(rel);
            Files.createDirectories(out.getParent());
            Files.write(out, data);
        }
        return dest;
    }

    static void resources(String aapt, Path framework, Path manifest, Path appRes, Path aarDir, Path work,
                          Path gen, Path outApk) throws Exception {
        Path resRoot = work.resolve("res");
        delete(resRoot);
        Files.createDirectories(gen);
        List<Path> resDirs = new ArrayList<>();
        if (Files.isDirectory(appRes)) { // first -S wins: the app's resources override the libraries'
            Map<String, byte[]> files = new TreeMap<>();
            try (Stream<Path> s = Files.walk(appRes)) {
                for (Path p : s.filter(Files::isRegularFile).toList()) {
                    files.put(appRes.relativize(p).toString().replace('\\', '/'), Files.readAllBytes(p));
                }
            }
            resDirs.add(writeRes(files, resRoot.resolve("app")));
        }
        String appPackage = matchPackage(Files.readString(manifest));
        Set<String> packages = new LinkedHashSet<>();
        for (Path aar : aars(aarDir)) {
            Map<String, byte[]> files = new TreeMap<>();
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (n.equals("AndroidManifest.xml")) {
                        packages.add(matchPackage(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8)));
                    } else if (n.startsWith("res/") && !e.isDirectory()) {
                        files.put(n.substring(4), zip.getInputStream(e).readAllBytes());
                    }
                }
            }
            if (!files.isEmpty()) {
                resDirs.add(writeRes(files, resRoot.resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""))));
            }
        }
        packages.remove(null);
        packages.remove(appPackage);
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", framework.toString(), "-J", gen.toString(), "-F", outApk.toString()));
        for (Path d : resDirs) {
            cmd.add("-S");
            cmd.add(d.toString());
        }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("exit " + p.exitValue() + ": " + String.join(" ", cmd));
        }
        // One resource table, so every package's R is the app's R. Rather than aapt --extra-packages (a copy of the
        // 2.6 MB R.java per package: 76 copies, ~40 s of javac), each library package gets an R whose classes
        // extend the app's (made non-final): the JVM finds androidx.appcompat.R$styleable.AppCompatTheme in the superclass.
        Path appR = gen.resolve(appPackage.replace('.', '/')).resolve("R.java");
        String r = Files.readString(appR).replace("public static final class ", "public static class ");
        Files.writeString(appR, r);
        StringBuilder body = new StringBuilder();
        for (Matcher m = Pattern.compile("public static class (\\w+)").matcher(r); m.find(); ) {
            body.append("    public static final class ").append(m.group(1)).append(" extends ").append(appPackage)
                    .append(".R.").append(m.group(1)).append(" {}\n");
        }
        for (String pkg : packages) {
            Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, "package " + pkg + ";\n\n/** Generated by build/AndroidBuild.java: same ids as "
                    + appPackage + ".R */\npublic final class R {\n" + body + "}\n");
        }
        System.out.println("[AndroidBuild] aapt packaged " + resDirs.size() + " res dirs -> " + outApk
                + ", R.java for " + (packages.size() + 1) + " packages -> " + gen);
    }

    static String matchPackage(String manifest) {
        Matcher m = PACKAGE.matcher(manifest);
        return m.find() ? m.group(1) : null;
    }

    static void copy(InputStream in, Path out) throws IOException {
        Files.createDirectories(out.getParent());
        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
    }
}
