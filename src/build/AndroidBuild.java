// Build-time Android glue for a Maven (no Gradle, no Android SDK) build. Runs as a single-file
// Java program (java src/build/AndroidBuild.java ...) from exec-maven-plugin in generate-sources,
// after maven-dependency-plugin:build-classpath listed every AAR in target/aar-{main,test}.txt.
//
//  1. explodes each AAR into target/aar-exploded/{main,test}/<groupId.artifactId-version>/
//  2. unzips its classes.jar (+ libs/*.jar) into target/classes (main AARs) or target/test-classes
//     (test-only AARs): Maven puts those output directories on the compile and test class paths
//  3. copies the main AARs' res/ to target/aapt-res/NN-name/, rewriting what aapt1 cannot read:
//     - aapt2's <id name="x"/> shorthand            -> <item type="id" name="x"/>
//     - <attr name="android:x" format="..."/>      -> format dropped (framework attr)
//     - an <attr> (format/enum/flag) that a higher-priority res dir already defined -> dropped
//       (top level) or turned into a plain reference (inside <declare-styleable>); aapt1 rejects
//       the same enum/flag attr defined in two -S dirs even when identical (support-28 vs androidx)
//     - support-library-28 AARs (com.android.support.*): layouts renamed legacy_<name> (and their
//       @layout/ references), because androidx ships same-named layouts that name androidx classes
//     and declares every @+id/ as <item type="id"> (aapt1 has no forward @id/ references)
//     Priority (first -S wins): src/main/res, src/build/aar-order.txt prefixes, other AARs, support-28 last
//  4. runs Debian's aapt (aapt1) on src/main/res + those dirs -> target/resources.ap_ and
//     R.java (final ids) for the manifest package + the extra packages, plus R.txt
//  5. writes R.java for every AAR package from that AAR's R.txt, with the ids of the linked table
//     (support-28 R.layout.x -> id of legacy_x); warns about R.txt symbols the table lacks
//  6. copies src/main/java into target/src-main, less the files src/build/kept-out.txt lists (paths
//     relative to src/main/java, one a line): the compilers read the sources from there
//
// Usage: java AndroidBuild.java <basedir> <buildDir> <framework-res.apk> <extra-packages a:b:c> <local repo>
// Env:   AAPT (default: aapt)
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * All state is static and main runs the steps in a fixed order; localRepo must be set before
 * explode, and legacyLayouts must be filled before copyTree, rewriteValues and writeLibraryR read
 * it.
 */
public class AndroidBuild {
    /**
     * name is the "group.artifactId-version" key that explode builds, dir is the exploded AAR, and
     * pkg is its manifest package, or null when the AAR has no manifest or the manifest has no
     * package attribute.
     */
    record Lib(String name, Path dir, String pkg) {}

    /**
     * Set first thing in main; every other input and output path is resolved against one of these
     * two.
     */
    static Path base, build;

    public static void main(String[] args) throws Exception {
        long t0 = System.currentTimeMillis();
        base = Paths.get(args[0]).toAbsolutePath();
        build = Paths.get(args[1]).toAbsolutePath();
        String framework = args[2];
        // Blank segments are dropped, so "" gives no extra packages and "a::b" gives [a, b].
        List<String> extra = Arrays.stream(args[3].split(":")).filter(s -> !s.isBlank()).toList();
        String aapt = System.getenv().getOrDefault("AAPT", "aapt");
        // Checked before any work, so a missing framework apk stops the build before anything in
        // target is touched.
        if (!Files.isRegularFile(Paths.get(framework)))
            fail("missing " + framework + ": apt-get install android-framework-res");

        // explode relativizes each AAR path against this to derive its name, so it has to be set
        // before the explode calls.
        localRepo = Paths.get(args[4]).toAbsolutePath().normalize();
        selectSources();
        // The test AARs' Lib list is thrown away: only main AARs take part in resources and
        // library R classes.
        List<Lib> main = explode("main", build.resolve("classes"));
        explode("test", build.resolve("test-classes"));

        // ---- resources ----
        Path appRes = base.resolve("src/main/res");
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        String appPkg = manifestPackage(manifest);
        List<Lib> ordered = order(main);
        Path resRoot = build.resolve("aapt-res");
        // Any change in the AAR set or its priority order changes this text, for example a version
        // bump renames an entry, and then the whole aapt-res tree is rebuilt with fresh NNN-
        // prefixes.
        String signature = ordered.stream().map(Lib::name).collect(Collectors.joining("\n"));
        Path sigFile = resRoot.resolve(".signature");
        // When fresh, deleteTree also removes the old .signature, so a run that fails before it is
        // rewritten leaves none and the next run is fresh again.
        boolean fresh = !Files.exists(sigFile) || !Files.readString(sigFile).equals(signature);
        if (fresh) { deleteTree(resRoot); Files.createDirectories(resRoot); }

        // support-28 and androidx ship same-named layouts that name their own classes
        // (abc_screen_simple.xml -> android.support.v7.widget.ContentFrameLayout vs androidx...):
        // give the legacy family's layouts their own names, and point its R.layout fields at them
        legacyLayouts.clear();
        // Names are collected from every qualified layout directory of every legacy AAR, so a name
        // shipped in both layout and layout-land is renamed in both.
        for (Lib lib : ordered) if (isLegacy(lib)) legacyLayouts.addAll(layoutNames(lib.dir().resolve("res")));

        // Seeding with the app's own attrs makes every AAR's duplicate of them lose, which matches
        // the app res being the first -S.
        Set<String> seenAttrs = new HashSet<>();
        if (Files.isDirectory(appRes)) collectAttrs(appRes, seenAttrs);
        List<Path> resDirs = new ArrayList<>();
        if (Files.isDirectory(appRes)) resDirs.add(appRes);
        // Counts only the res dirs actually kept, so the zero-padded prefix follows priority
        // without gaps: the third kept AAR gets 002-name.
        int n = 0;
        for (Lib lib : ordered) {
            Path src = lib.dir().resolve("res");
            // An AAR without res, or with an empty res, adds no -S directory and takes no number.
            if (!Files.isDirectory(src) || isEmptyDir(src)) continue;
            Path dst = resRoot.resolve(String.format("%03d-%s", n++, lib.name()));
            if (fresh) copyTree(src, dst, isLegacy(lib));
            // It reads from the exploded src, never from dst, so the rewrite is not applied twice
            // to the same file across runs.
            rewriteValues(src, dst, seenAttrs, isLegacy(lib));  // every run: app attrs may have changed
            resDirs.add(dst);
        }
        // Written only after every directory has been copied and rewritten.
        Files.writeString(sigFile, signature);

        // The id file collects the @+id/ names of every res dir gathered so far, including the
        // app's.
        Path ids = build.resolve("aapt-ids/values/aapt-ids.xml");
        writeIds(resDirs, ids);
        // Added after all other dirs, so it has the lowest priority and only supplies ids no other
        // dir declares.
        resDirs.add(build.resolve("aapt-ids"));

        Path gen = build.resolve("generated-sources/r");
        Path symbols = build.resolve("aapt-symbols");
        // gen is wiped each run so R.java files of packages no longer built disappear; the symbols
        // dir is kept and R.txt in it is overwritten.
        deleteTree(gen); Files.createDirectories(gen); Files.createDirectories(symbols);
        // -M names the manifest whose package gets R.java, and -I supplies the framework table for
        // android: references.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(), "-I", framework));
        // The order of the -S flags is the resource priority: app res, then the ordered AARs, then
        // the id file.
        for (Path d : resDirs) { cmd.add("-S"); cmd.add(d.toString()); }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // Each extra package gets an R.java with the same final ids as the manifest package.
        if (!extra.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", extra)); }
        // The text symbols go to aapt-symbols/R.txt, which is read back below as the table of
        // linked ids.
        cmd.addAll(List.of("-J", gen.toString(), "--output-text-symbols", symbols.toString(),
                "-F", build.resolve("resources.ap_").toString()));
        System.out.println("[android-build] aapt: " + resDirs.size() + " res dirs, R for "
                + appPkg + (extra.isEmpty() ? "" : ":" + String.join(":", extra)));
        Process p;
        try {
            // stderr is merged into stdout so a single readAllBytes drains everything; reading
            // before waitFor keeps the process from blocking on a full pipe.
            p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        } catch (IOException e) {
            fail("cannot run '" + aapt + "' (" + e.getMessage() + "): apt-get install aapt android-framework-res");
            // fail exits the JVM, but the return lets the compiler treat p as assigned on every
            // path.
            return;
        }
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        // aapt1 prints one harmless line per overlay file that has no base file
        String shown = out.lines().filter(l -> !l.startsWith("nothing matches overlay file"))
                .collect(Collectors.joining("\n"));
        if (!shown.isBlank()) System.out.println(shown);
        // The filtered output is printed before the exit code is checked, so the error lines stay
        // visible on failure.
        if (rc != 0) fail("aapt failed with exit code " + rc);

        // ---- R classes of the libraries, from their R.txt and the linked table ----
        Map<String, String> table = readRTxt(symbols.resolve("R.txt"));
        // These packages already got R.java from aapt, so an AAR that shares one of them gets no
        // second R class.
        Set<String> appPkgs = new HashSet<>(extra); appPkgs.add(appPkg);
        // Keyed by package in sorted order; several AARs with the same package merge into one key
        // set, and only the keys are used later, since the values come from the linked table.
        Map<String, Map<String, String>> byPkg = new TreeMap<>();
        Set<String> legacyPkgs = new HashSet<>();
        for (Lib lib : main) {
            Path rtxt = lib.dir().resolve("R.txt");
            // AARs without a package, without an R.txt, or sharing an app package are skipped.
            if (lib.pkg() == null || appPkgs.contains(lib.pkg()) || !Files.isRegularFile(rtxt)) continue;
            byPkg.computeIfAbsent(lib.pkg(), k -> new TreeMap<>()).putAll(readRTxt(rtxt));
            // If any AAR of a package is legacy, the whole package's layout fields are remapped.
            if (isLegacy(lib)) legacyPkgs.add(lib.pkg());
        }
        List<String> missing = new ArrayList<>();
        for (var e : byPkg.entrySet())
            writeLibraryR(gen, e.getKey(), e.getValue(), table, missing, legacyPkgs.contains(e.getKey()));
        // The warning prints the total count but only the first ten names.
        if (!missing.isEmpty())
            System.out.println("[android-build] WARNING: " + missing.size() + " library R symbols are not in the linked"
                    + " resources (NoSuchFieldError risk), e.g. " + missing.subList(0, Math.min(10, missing.size())));
        System.out.println("[android-build] " + main.size() + " AARs, R for " + byPkg.size() + " library packages, "
                + (System.currentTimeMillis() - t0) + " ms");
    }

    /** target/src-main = src/main/java less the kept-out files */
    static void selectSources() throws IOException {
        // The copy is rebuilt from scratch each run, so dropping a file from src/main/java or
        // adding it to the list takes effect next time.
        Path src = base.resolve("src/main/java"), dst = build.resolve("src-main");
        Set<String> out = new HashSet<>();
        Path list = base.resolve("src/build/kept-out.txt");
        // Blank lines and lines starting with "#" are ignored; entries are compared as exact
        // relative paths.
        if (Files.exists(list)) for (String l : Files.readAllLines(list)) {
            l = l.strip();
            if (!l.isEmpty() && !l.startsWith("#")) out.add(l);
        }
        deleteTree(dst);
        int n = 0;
        try (Stream<Path> s = Files.walk(src)) {
            for (Path p : s.filter(Files::isRegularFile).toList()) {
                // Separators are turned into '/' so list entries match on any platform.
                String rel = src.relativize(p).toString().replace(File.separatorChar, '/');
                if (out.contains(rel)) continue;
                Path t = dst.resolve(rel);
                Files.createDirectories(t.getParent());
                // No REPLACE_EXISTING is needed because dst was deleted just above.
                Files.copy(p, t);
                n++;
            }
        }
        System.out.println("[android-build] " + n + " source files in the build, " + out.size() + " kept out");
    }

    /**
     * Prints to stderr and ends the JVM with status 1; it never returns.
     */
    static void fail(String msg) { System.err.println("[android-build] ERROR: " + msg); System.exit(1); }

    // ---------------------------------------------------------------- AARs
    static Path localRepo;

    /** AARs listed by maven-dependency-plugin:build-classpath in target/aar-{main,test}.txt */
    static List<Lib> explode(String kind, Path classes) throws Exception {
        // Returns one Lib per AAR, in sorted name order, and on the way brings the exploded dirs
        // and unzipped classes up to date.
        List<Lib> libs = new ArrayList<>();
        Path list = build.resolve("aar-" + kind + ".txt");
        List<Path> aars = new ArrayList<>();
        // The file holds one class path string, split on the platform path separator; a missing
        // file means no AARs.
        if (Files.exists(list))
            for (String p : Files.readString(list).strip().split(File.pathSeparator))
                if (!p.isBlank()) aars.add(Paths.get(p.strip()));
        Map<String, Path> byName = new TreeMap<>();
        for (Path aar : aars) {
            // <localRepo>/g/r/p/artifactId/version/artifactId-version.aar -> g.r.p.artifactId-version
            Path rel = localRepo.relativize(aar.toAbsolutePath().normalize());
            int n = rel.getNameCount();
            // Paths with fewer than four parts have no group directory and fall back to "local".
            String group = n >= 4 ? rel.subpath(0, n - 3).toString().replace(File.separatorChar, '.') : "local";
            // Sorted by name for a stable order; two paths with the same name keep the later one.
            byName.put(group + "." + aar.getFileName().toString().replaceFirst("\\.aar$", ""), aar);
        }
        Set<String> names = byName.keySet();
        Path explodedRoot = build.resolve("aar-exploded").resolve(kind);
        Path markers = classes.resolve("META-INF/aar-classes");
        // AARs that left the dependency set (version change): drop their exploded dir and unzipped classes
        if (Files.isDirectory(explodedRoot)) try (Stream<Path> s = Files.list(explodedRoot)) {
            for (Path d : s.toList()) if (!names.contains(d.getFileName().toString())) deleteTree(d);
        }
        // Each marker file lists the entries its AAR unzipped into classes; for an AAR that is
        // gone those files are deleted, then the marker.
        if (Files.isDirectory(markers)) try (Stream<Path> s = Files.list(markers)) {
            for (Path mk : s.toList()) {
                if (names.contains(mk.getFileName().toString())) continue;
                for (String e : Files.readAllLines(mk)) Files.deleteIfExists(classes.resolve(e));
                Files.delete(mk);
                System.out.println("[android-build] removed classes of " + mk.getFileName());
            }
        }
        for (var entry : byName.entrySet()) {
            String name = entry.getKey();
            Path aar = entry.getValue();
            Path dir = explodedRoot.resolve(name);
            Path stamp = dir.resolve(".stamp");
            // The AAR is exploded again when there is no stamp or the AAR file is newer than its
            // stamp.
            if (!Files.exists(stamp) || Files.getLastModifiedTime(aar).compareTo(Files.getLastModifiedTime(stamp)) > 0) {
                deleteTree(dir);
                unzip(aar, dir, e -> true);
                // The stamp is written last, so an interrupted unzip leaves no stamp and is redone
                // on the next run.
                Files.writeString(stamp, "");
            }
            Path marker = classes.resolve("META-INF/aar-classes").resolve(name);
            // Classes are unzipped again when the marker is missing or older than the stamp, which
            // is the case right after a new explode.
            if (!Files.exists(marker) || Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(marker)) > 0) {
                List<Path> jars = new ArrayList<>();
                if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
                Path libsDir = dir.resolve("libs");
                if (Files.isDirectory(libsDir)) try (Stream<Path> s = Files.list(libsDir)) {
                    // classes.jar comes first and the libs jars follow in sorted order; unzip
                    // replaces existing files, so a later jar wins on a shared entry name.
                    s.filter(f -> f.toString().endsWith(".jar")).sorted().forEach(jars::add);
                }
                // test-only AARs (androidx.test:monitor 1.8.0) carry Kotlin 2 module metadata that the
                // Kotlin 1.7 test compile cannot parse: their classes stay usable as plain Java classes
                boolean test = kind.equals("test");
                List<String> written = new ArrayList<>();
                for (Path jar : jars)
                    written.addAll(unzip(jar, classes, e -> !e.equals("META-INF/MANIFEST.MF") && !e.endsWith("module-info.class")
                            && !e.startsWith("META-INF/versions/") && !(test && e.endsWith(".kotlin_module"))));
                Files.createDirectories(marker.getParent());
                Files.write(marker, written);  // the marker lists what was unzipped, for clean-up below
            }
            Path m = dir.resolve("AndroidManifest.xml");
            // pkg is null when the AAR has no AndroidManifest.xml.
            libs.add(new Lib(name, dir, Files.exists(m) ? manifestPackage(m) : null));
        }
        return libs;
    }

    /** Resource priority (aapt1: the first -S wins): optional src/build/aar-order.txt lists name prefixes
     *  to put first; then every AAR except the old support library; then com.android.support / android.arch. */
    static List<Lib> order(List<Lib> libs) throws IOException {
        // Blank lines and lines starting with "#" are skipped; prefixes keep their file order.
        List<String> prefixes = new ArrayList<>();
        Path f = base.resolve("src/build/aar-order.txt");
        if (Files.exists(f)) for (String l : Files.readAllLines(f)) {
            l = l.strip();
            if (!l.isEmpty() && !l.startsWith("#")) prefixes.add(l);
        }
        List<Lib> out = new ArrayList<>();
        // Each prefix takes its matches in the sorted name order of libs, and a Lib already placed
        // by an earlier prefix is not added again.
        for (String pfx : prefixes) for (Lib l : libs) if (l.name().startsWith(pfx) && !out.contains(l)) out.add(l);
        for (Lib l : libs) if (!isLegacy(l) && !out.contains(l)) out.add(l);
        // Whatever is left after the first two passes is the legacy family, so it ends up last.
        for (Lib l : libs) if (!out.contains(l)) out.add(l);
        return out;
    }

    /**
     * Legacy is decided by name prefix only; the name starts with the group, so this matches on
     * groupId.
     */
    static boolean isLegacy(Lib l) { return l.name().startsWith("com.android.support.") || l.name().startsWith("android.arch."); }

    // ---------------------------------------------------------------- resources
    static final Pattern PLUS_ID = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");

    static final String LEGACY = "legacy_";
    /**
     * Shared between main, relayout and writeLibraryR; it holds bare names without the prefix.
     */
    static final Set<String> legacyLayouts = new HashSet<>();
    /**
     * Group 1 is an optional "+" and group 2 the layout name, so @+layout/x keeps its "+" after
     * the rename.
     */
    static final Pattern LAYOUT_REF = Pattern.compile("@(\\+?)layout/([A-Za-z0-9_]+)");

    /**
     * Only files directly in a directory whose name starts with "layout" count, qualified ones
     * such as layout-land included; names are deduplicated across qualifiers.
     */
    static Set<String> layoutNames(Path res) throws IOException {
        Set<String> names = new HashSet<>();
        if (!Files.isDirectory(res)) return names;
        try (Stream<Path> s = Files.walk(res)) {
            s.filter(p -> p.getParent().getFileName().toString().startsWith("layout") && p.toString().endsWith(".xml"))
             .forEach(p -> names.add(p.getFileName().toString().replaceFirst("\\.xml$", "")));
        }
        return names;
    }

    static String relayout(String text) {
        Matcher m = LAYOUT_REF.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find())
            m.appendReplacement(sb, Matcher.quoteReplacement(legacyLayouts.contains(m.group(2))
                    ? "@" + m.group(1) + "layout/" + LEGACY + m.group(2) : m.group()));
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Rewrites text nodes and every attribute value of each element, recursing through all
     * children.
     */
    static void relayoutDom(Node n) {
        if (n.getNodeType() == Node.TEXT_NODE) n.setNodeValue(relayout(n.getNodeValue()));
        if (n instanceof Element e) {
            NamedNodeMap at = e.getAttributes();
            for (int i = 0; i < at.getLength(); i++) at.item(i).setNodeValue(relayout(at.item(i).getNodeValue()));
        }
        for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) relayoutDom(c);
    }

    /**
     * Writes every values file of src into dst, rewritten where needed; seen holds attrs defined
     * by higher-priority dirs and grows only after the whole directory is done.
     */
    static void rewriteValues(Path src, Path dst, Set<String> seen, boolean legacy) throws Exception {
        Set<String> definedHere = new HashSet<>();
        List<Path> files;
        try (Stream<Path> s = Files.walk(src)) {
            // Only files directly in values* directories are processed, sorted for a stable order.
            files = s.filter(p -> p.getParent().getFileName().toString().startsWith("values")
                    && p.toString().endsWith(".xml")).sorted().toList();
        }
        for (Path f : files) {
            Document doc = parse(f);
            Element root = doc.getDocumentElement();
            boolean changed = false;
            // children returns a snapshot, so replacing or removing an element in the loop does
            // not skip its siblings.
            for (Element el : children(root)) {
                switch (el.getTagName()) {
                    case "id" -> { // aapt2 shorthand
                        Element item = doc.createElement("item");
                        item.setAttribute("type", "id");
                        item.setAttribute("name", el.getAttribute("name"));
                        root.replaceChild(item, el);
                        changed = true;
                    }
                    case "attr" -> changed |= attr(el, true, seen, definedHere);
                    case "declare-styleable" -> {
                        for (Element a : children(el)) if (a.getTagName().equals("attr")) changed |= attr(a, false, seen, definedHere);
                    }
                    default -> { }
                }
            }
            // Every values file of a legacy AAR is written through the DOM so its @layout/
            // references follow the rename.
            if (legacy) { relayoutDom(root); changed = true; }
            Path out = dst.resolve(src.relativize(f).toString());
            // Unchanged files are copied with REPLACE_EXISTING, which also restores the original
            // when an earlier run wrote a rewritten copy.
            if (changed) write(doc, out); else Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
        }
        // Because seen grows only here, the same attr defined twice inside one AAR is left alone;
        // only later dirs lose it.
        seen.addAll(definedHere);
    }

    /** @return true if the element was changed */
    static boolean attr(Element a, boolean topLevel, Set<String> seen, Set<String> definedHere) {
        // defines is true when the attr has a format or enum/flag children, so a bare <attr
        // name="x"/> only refers to an attr.
        String name = a.getAttribute("name");
        boolean defines = a.hasAttribute("format") || !children(a).isEmpty();
        // Framework attrs are never dropped; only their format is removed.
        if (name.startsWith("android:")) {
            if (a.hasAttribute("format")) { a.removeAttribute("format"); return true; }
            return false;
        }
        if (seen.contains(name)) {
            // A top-level duplicate is removed outright.
            if (topLevel) { a.getParentNode().removeChild(a); return true; }
            if (!defines) return false;
            // Inside a styleable, example: <attr name="x"><enum .../></attr> already defined
            // higher up becomes <attr name="x"/>.
            a.removeAttribute("format");
            for (Node c; (c = a.getFirstChild()) != null; ) a.removeChild(c);
            return true;
        }
        // A top-level attr counts as defined even without a format, while a styleable attr counts
        // only when it defines.
        if (defines || topLevel) definedHere.add(name);
        return false;
    }

    /**
     * Fills seen with the app's attrs, using the same rule as attr: every top-level attr and only
     * the defining styleable ones.
     */
    static void collectAttrs(Path res, Set<String> seen) throws Exception {
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(p -> p.getParent().getFileName().toString().startsWith("values")
                    && p.toString().endsWith(".xml")).toList()) {
                Element root = parse(f).getDocumentElement();
                for (Element el : children(root)) {
                    if (el.getTagName().equals("attr")) seen.add(el.getAttribute("name"));
                    if (el.getTagName().equals("declare-styleable"))
                        for (Element a : children(el))
                            if (a.hasAttribute("format") || !children(a).isEmpty()) seen.add(a.getAttribute("name"));
                }
            }
        }
    }

    /**
     * Scans every .xml file in the given dirs, layouts and values alike, for @+id/ names.
     */
    static void writeIds(List<Path> resDirs, Path out) throws IOException {
        // The TreeSet removes duplicates and sorts, so the file content is stable between runs.
        Set<String> ids = new TreeSet<>();
        for (Path d : resDirs) try (Stream<Path> s = Files.walk(d)) {
            for (Path f : s.filter(p -> p.toString().endsWith(".xml")).toList()) {
                Matcher m = PLUS_ID.matcher(Files.readString(f, StandardCharsets.UTF_8));
                while (m.find()) ids.add(m.group(1));
            }
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : ids) sb.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
        sb.append("</resources>\n");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.toString());
    }

    // ---------------------------------------------------------------- R
    /** key "type name" -> value text ("0x7f010000" or "{ 0x.., 0x.. }" or an index) */
    static Map<String, String> readRTxt(Path f) throws IOException {
        // A missing file gives an empty map; for the linked R.txt that turns every library symbol
        // into a missing one.
        Map<String, String> m = new LinkedHashMap<>();
        if (!Files.exists(f)) return m;
        for (String line : Files.readAllLines(f)) {
            // "int id foo 0x7f..." gives key "int id foo"; the limit of four keeps an array value
            // such as "{ 0x1, 0x2 }" whole. Lines with fewer parts are ignored.
            String[] p = line.split(" ", 4);  // int|int[] type name value
            if (p.length == 4) m.put(p[0] + " " + p[1] + " " + p[2], p[3].strip());
        }
        return m;
    }

    static void writeLibraryR(Path gen, String pkg, Map<String, String> lib, Map<String, String> table, List<String> missing,
                              boolean legacy) throws IOException {
        // One inner class per resource type, in sorted order.
        Map<String, StringBuilder> classes = new TreeMap<>();
        for (String key : lib.keySet()) {
            String[] k = key.split(" ");  // javaType, resType, name
            // The value comes from the linked table, not from the AAR's own R.txt, so the
            // library's ids match resources.ap_.
            String v = table.get(key);
            // Example: a legacy R.layout.abc_x is looked up as "int layout legacy_abc_x" in the
            // table.
            if (legacy && k[1].equals("layout") && legacyLayouts.contains(k[2]))
                v = table.get(k[0] + " layout " + LEGACY + k[2]);
            // A symbol the table lacks is recorded and left out of the class.
            if (v == null) { missing.add(pkg + ".R." + k[1] + "." + k[2]); continue; }
            // Each line becomes a field such as "public static final int x = 0x7f...;" or an int[]
            // with a brace initializer.
            classes.computeIfAbsent(k[1], t -> new StringBuilder())
                    .append("    public static final ").append(k[0]).append(' ').append(k[2]).append(" = ")
                    .append(v).append(";\n");
        }
        StringBuilder sb = new StringBuilder("/* generated by src/build/AndroidBuild.java from the AAR's R.txt */\n")
                .append("package ").append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
        for (var e : classes.entrySet())
            sb.append("  public static final class ").append(e.getKey()).append(" {\n  private ").append(e.getKey())
                    .append("() {}\n").append(e.getValue()).append("  }\n");
        sb.append("}\n");
        // The file path follows the package, as javac expects for a source root.
        Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.toString());
    }

    // ---------------------------------------------------------------- helpers
    static String manifestPackage(Path manifest) throws Exception {
        // getAttribute gives "" when the attribute is absent, which is returned as null.
        String p = parse(manifest).getDocumentElement().getAttribute("package");
        return p.isEmpty() ? null : p;
    }

    /**
     * Created on first use and reused for every parse.
     */
    static DocumentBuilder builder;
    static Document parse(Path f) throws Exception {
        if (builder == null) {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Without namespaces, names such as android:name are read as plain strings, which attr
            // relies on.
            dbf.setNamespaceAware(false);
            dbf.setExpandEntityReferences(false);
            builder = dbf.newDocumentBuilder();
        }
        try (InputStream in = Files.newInputStream(f)) { return builder.parse(in); }
    }

    static void write(Document doc, Path out) throws Exception {
        Files.createDirectories(out.getParent());
        // A new transformer per file, writing the tree with UTF-8 encoding.
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        try (OutputStream o = Files.newOutputStream(out)) { t.transform(new DOMSource(doc), new StreamResult(o)); }
    }

    /**
     * A snapshot of the element children only; text and comment nodes are left out.
     */
    static List<Element> children(Element e) {
        List<Element> l = new ArrayList<>();
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element el) l.add(el);
        return l;
    }

    /**
     * Returns the names of the file entries it wrote; directory entries are created but not
     * listed.
     */
    static List<String> unzip(Path zip, Path dest, java.util.function.Predicate<String> accept) throws IOException {
        List<String> written = new ArrayList<>();
        Path root = dest.toAbsolutePath().normalize();
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (!accept.test(e.getName())) continue;
                Path out = root.resolve(e.getName()).normalize();
                // An entry that resolves outside dest stops the unzip with an IOException.
                if (!out.startsWith(root)) throw new IOException("bad zip entry " + e.getName() + " in " + zip);
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                // Existing files are replaced, so repeated unzips and shared entries end with the
                // last jar's copy.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                written.add(e.getName());
            }
        }
        return written;
    }

    /**
     * Files.walk yields each directory before its contents, so the target directories exist before
     * files are written.
     */
    static void copyTree(Path src, Path dst, boolean legacy) throws IOException {
        try (Stream<Path> s = Files.walk(src)) {
            for (Path p : s.toList()) {
                Path t = dst.resolve(src.relativize(p).toString());
                if (Files.isDirectory(p)) { Files.createDirectories(t); continue; }
                String dir = p.getParent().getFileName().toString();
                // Legacy non-values XML goes through relayout, and layout files also get the
                // legacy_ name; values files are copied as they are and rewritten later by
                // rewriteValues.
                if (legacy && p.toString().endsWith(".xml") && !dir.startsWith("values")) {
                    if (dir.startsWith("layout")) t = t.resolveSibling(LEGACY + p.getFileName());
                    Files.writeString(t, relayout(Files.readString(p, StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
                } else Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static boolean isEmptyDir(Path d) throws IOException {
        // True when the directory has no entries at all.
        try (Stream<Path> s = Files.list(d)) { return s.findAny().isEmpty(); }
    }

    static void deleteTree(Path d) throws IOException {
        if (!Files.exists(d)) return;
        try (Stream<Path> s = Files.walk(d)) {
            // In reverse path order each child comes before its parent directory, so directories
            // are empty when deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
        }
    }
}
