// Build helper run by exec-maven-plugin in generate-sources (Java 17 single-file program, no deps).
// 1. unzips classes.jar (+ libs/*.jar) of AARs unpacked by maven-dependency-plugin into target/classes
//    (compile/runtime AARs) or target/test-classes (test-only AARs);
// 2. rewrites AAR res/ so Debian's aapt (v1) accepts it with -I Debian's API 29 framework-res.apk: aapt2-only syntax,
//    and names newer than the framework table (read from the apk with `aapt dump resources` on every run);
// 3. runs aapt twice: pass 1 to learn which resources exist, then writes public.xml pinning every
//    resource named in the committed R.java files (and attrs named by their styleables) to its
//    committed id, and runs pass 2 -> target/resources.ap_ + R.java for every package;
//    then checks every pinned id came out as committed;
// 4. stages src/main/java minus build/pending.txt globs, the stand-ins under stubs/lib, plus the aapt R.java of
//    packages that have no committed R.java, into target/staged-src (the only compile source root);
// 5. writes com/android/tools/test_config.properties for Robolectric (binary resources).
import java.io.*;
import java.nio.file.*;
import java.nio.file.attribute.FileTime;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidPrep {
  static Path base, target;
  static Map<String, String> opt = new HashMap<>();

  public static void main(String[] args) throws Exception {
    for (String a : args) { int i = a.indexOf('='); opt.put(a.substring(0, i), a.substring(i + 1)); }
    base = Paths.get(opt.getOrDefault("basedir", ".")).toAbsolutePath().normalize();
    target = base.resolve("target");
    String aapt = opt.getOrDefault("aapt", "aapt");
    Path manifest = base.resolve("src/main/AndroidManifest.xml");
    Path javaSrc = base.resolve("src/main/java");
    long t0 = System.currentTimeMillis();

    // 1. AAR classes
    List<Path> mainAars = extractAars(target.resolve("aars/main"));
    List<Path> testAars = extractAars(target.resolve("aars/test"));
    for (Path d : mainAars) unzipAarClasses(d, target.resolve("classes"));
    for (Path d : testAars) unzipAarClasses(d, target.resolve("test-classes"));

    // 2. res dirs + packages of the main AARs
    List<Path> resDirs = new ArrayList<>();
    Set<String> pkgs = new TreeSet<>();
    Map<String, List<Path>> libR = new TreeMap<>(); // library package -> R.txt files of its AARs
    for (Path d : mainAars) {
      Path res = d.resolve("res");
      String pkg = aarPackage(d);
      Path rt = d.resolve("R.txt");
      if (pkg != null && Files.exists(rt) && Files.size(rt) > 0) libR.computeIfAbsent(pkg, k -> new ArrayList<>()).add(rt);
      if (Files.isDirectory(res) && hasFiles(res)) resDirs.add(res);
    }
    // aapt -I: Debian's framework-res.apk (apt package android-framework-res, API 29), used as installed; its public
    // names and API level drive the AAR res rewrites
    Path fwApk = Paths.get(opt.getOrDefault("frameworkApk", "/usr/share/android-framework-res/framework-res.apk"));
    if (!Files.isRegularFile(fwApk)) throw new IllegalStateException(fwApk + " missing: apt-get install android-framework-res");
    long tf = System.currentTimeMillis();
    loadFramework(aapt, fwApk);
    rewriteRes(resDirs);
    Path compatRes = writeCompatRes();
    System.out.printf("[android-prep] framework API %d: %d public names (%d attrs); res rewrites %d ms%n", fwApi, fwPublic.size(), fwAttrs.size(), System.currentTimeMillis() - tf);
    // aapt writes a full R.java (every resource of every library, ~2.5 MB) for each of these: app packages only
    for (String p : opt.getOrDefault("extraRPackages", "").split("[:,]")) if (!p.isBlank()) pkgs.add(p.trim());

    List<String> common = new ArrayList<>(List.of(aapt, "package", "-f", "--auto-add-overlay", "-I", fwApk.toString(), "-M", manifest.toString()));
    Path appRes = base.resolve("src/main/res");
    List<String> sArgs = new ArrayList<>();
    if (Files.isDirectory(appRes)) { sArgs.add("-S"); sArgs.add(appRes.toString()); }
    if (!compatAttrs.isEmpty()) { sArgs.add("-S"); sArgs.add(compatRes.toString()); }
    for (Path r : resDirs) { sArgs.add("-S"); sArgs.add(r.toString()); }
    Path assets = base.resolve("src/main/assets");

    // 3a. pass 1: which resources exist (real names, '.' kept)
    Path p1 = target.resolve("aapt-pass1");
    deleteTree(p1); Files.createDirectories(p1);
    List<String> cmd = new ArrayList<>(common); cmd.addAll(sArgs);
    cmd.addAll(List.of("-F", p1.resolve("pass1.ap_").toString()));
    run(cmd);
    Map<String, String> defined = new HashMap<>(); // "type/flatname" -> "type/realname"
    Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ [^:]+:(\\w+)/(\\S+):");
    for (String line : runOut(List.of(aapt, "dump", "resources", p1.resolve("pass1.ap_").toString()))) {
      Matcher m = spec.matcher(line);
      if (m.find()) defined.put(m.group(1) + "/" + m.group(2).replace('.', '_'), m.group(1) + "/" + m.group(2));
    }

    // 3b. pins from committed R.java files
    Map<String, Integer> pins = new TreeMap<>(); // "type/flatname" -> id
    List<Path> committedR;
    try (Stream<Path> s = Files.walk(javaSrc)) { committedR = s.filter(p -> p.getFileName().toString().equals("R.java")).sorted().collect(Collectors.toList()); }
    for (Path r : committedR) parseR(r, pins);
    Map<Integer, String> byId = new HashMap<>();
    for (var e : pins.entrySet()) {
      String prev = byId.put(e.getValue(), e.getKey());
      if (prev != null && !prev.equals(e.getKey())) throw new IllegalStateException("committed R files give id 0x" + Integer.toHexString(e.getValue()) + " to " + prev + " and " + e.getKey());
    }
    Path genRes = target.resolve("generated-res/values");
    Files.createDirectories(genRes);
    StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    int pinned = 0; List<String> undefined = new ArrayList<>();
    for (var e : pins.entrySet()) {
      // aapt v1 aborts ("First type is not attr!") unless attr is type 0x01; committed attrs are 0x7f04....:
      // attrs are not pinned; committed R.java attr/styleable values are rewritten from aapt's R.txt when staged.
      // anim is type 0x01 in the committed R files, the slot aapt v1 keeps for attr: anims are not pinned either
      if (e.getKey().startsWith("attr/") || e.getKey().startsWith("anim/")) continue;
      String real = defined.get(e.getKey());
      if (real == null) { undefined.add(e.getKey()); continue; }
      String[] tn = real.split("/", 2);
      // ids made by "@+id/" in layouts must also be declared in values, or aapt v1 says "Public symbol ... not defined"
      if (tn[0].equals("id")) pub.append(String.format("  <item type=\"id\" name=\"%s\"/>\n", tn[1]));
      pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", tn[0], tn[1], e.getValue()));
      pinned++;
    }
    pub.append("</resources>\n");
    Files.writeString(genRes.resolve("public.xml"), pub);
    Files.writeString(target.resolve("aapt-undefined-pins.txt"), String.join("\n", undefined) + "\n");

    // 3c. pass 2: the real resources apk + R.java for all packages
    Path gen = target.resolve("aapt-gen");
    deleteTree(gen); Files.createDirectories(gen);
    cmd = new ArrayList<>(common);
    cmd.addAll(List.of("-S", target.resolve("generated-res").toString()));
    cmd.addAll(sArgs);
    if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
    if (!pkgs.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", pkgs)));
    cmd.addAll(List.of("-m", "-J", gen.toString(), "--output-text-symbols", gen.toString(), "-F", target.resolve("resources.ap_").toString()));
    run(cmd);
    // library R classes, as the Android Gradle plugin makes them: the names in the AAR's R.txt, values from this build
    Map<String, String> fin = new HashMap<>(); // "type/name" -> value text
    for (String line : Files.readAllLines(gen.resolve("R.txt"))) {
      String[] f = line.split(" ", 4);
      if (f.length == 4) fin.put(f[1] + "/" + f[2], f[3].trim());
    }
    // names an AAR's R.txt lists but this build does not define (res dropped by the rewrites): int -> 0 (no resource),
    // int[] -> {}; a styleable index <S>_android_X whose entry became a placeholder -> the placeholder's index
    Map<String, Integer> missingByLib = new TreeMap<>();
    for (var e : libR.entrySet()) {
      Map<String, TreeMap<String, String>> byType = new TreeMap<>(); // type -> name -> "int x = v" line
      for (Path rt : e.getValue()) for (String line : Files.readAllLines(rt)) {
        String[] f = line.split(" ", 4);
        if (f.length < 4) continue;
        String v = fin.get(f[1] + "/" + f[2]);
        if (v == null && f[1].equals("styleable") && f[2].contains("_android_")) {
          int i = f[2].lastIndexOf("_android_");
          v = fin.get("styleable/" + f[2].substring(0, i) + "_" + COMPAT_PREFIX + f[2].substring(i + "_android_".length()));
        }
        if (v == null) { v = f[0].equals("int[]") ? "{ }" : "0"; missingByLib.merge(e.getKey(), 1, Integer::sum); }
        byType.computeIfAbsent(f[1], k -> new TreeMap<>()).put(f[2], "    public static " + f[0] + " " + f[2] + " = " + v + ";");
      }
      StringBuilder j = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n  private R() {}\n");
      for (var t : byType.entrySet()) {
        j.append("  public static final class ").append(t.getKey()).append(" {\n    private ").append(t.getKey()).append("() {}\n");
        for (String l : t.getValue().values()) j.append(l).append('\n');
        j.append("  }\n");
      }
      j.append("}\n");
      Path o = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
      Files.createDirectories(o.getParent());
      Files.writeString(o, j);
    }
    if (!missingByLib.isEmpty()) System.out.println("[android-prep] library R names not defined in this build (set to 0): " + missingByLib);
    // verify pins
    Map<String, Integer> got = new HashMap<>();
    for (String line : Files.readAllLines(gen.resolve("R.txt"))) {
      String[] f = line.split(" ", 4);
      if (f.length == 4 && f[0].equals("int") && !f[1].equals("styleable")) got.put(f[1] + "/" + f[2], Integer.decode(f[3]));
    }
    int bad = 0;
    for (var e : pins.entrySet()) {
      if (e.getKey().startsWith("attr/") || e.getKey().startsWith("anim/")) continue;
      Integer g = got.get(e.getKey());
      if (g != null && !g.equals(e.getValue())) { bad++; System.err.println("PIN MISMATCH " + e.getKey() + " committed 0x" + Integer.toHexString(e.getValue()) + " aapt 0x" + Integer.toHexString(g)); }
    }
    if (bad > 0) throw new IllegalStateException(bad + " pinned ids differ");
    Set<Integer> seen = new HashSet<>();
    for (var e : got.entrySet()) if (!seen.add(e.getValue())) throw new IllegalStateException("duplicate id " + e);

    // 4. stage sources
    List<String> pending = new ArrayList<>();
    Path pendingFile = base.resolve(opt.getOrDefault("pending", "build/pending.txt"));
    if (Files.exists(pendingFile)) for (String l : Files.readAllLines(pendingFile)) { l = l.strip(); if (!l.isEmpty() && !l.startsWith("#")) pending.add(l); }
    List<PathMatcher> excl = pending.stream().map(g -> FileSystems.getDefault().getPathMatcher("glob:" + g)).collect(Collectors.toList());
    Map<Path, Path> want = new TreeMap<>(); // rel -> source file
    int excluded = 0;
    try (Stream<Path> s = Files.walk(javaSrc)) {
      for (Path p : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
        Path rel = javaSrc.relativize(p);
        if (excl.stream().anyMatch(m -> m.matches(rel))) { excluded++; continue; }
        want.put(rel, p);
      }
    }
    // committed R.java: copy with attr and anim ids and styleable arrays/indexes taken from aapt's R.txt
    Map<String, String> rtxt = new HashMap<>(); // "attr/name" | "anim/name" | "styleable/name" -> value text
    for (String line : Files.readAllLines(gen.resolve("R.txt"))) {
      String[] f = line.split(" ", 4);
      if (f.length < 4) continue;
      if (f[1].equals("attr") || f[1].equals("anim") || f[1].equals("styleable")) rtxt.put(f[1] + "/" + f[2], f[3].trim());
    }
    Path patched = target.resolve("patched-r");
    for (Path r : committedR) {
      Path rel = javaSrc.relativize(r);
      if (!want.containsKey(rel)) continue;
      Path o = patched.resolve(rel);
      Files.createDirectories(o.getParent());
      String txt = patchR(Files.readString(r), rtxt);
      if (!Files.exists(o) || !Files.readString(o).equals(txt)) Files.writeString(o, txt);
      want.put(rel, o);
    }
    int genR = 0;
    try (Stream<Path> s = Files.walk(gen)) {
      for (Path p : (Iterable<Path>) s.filter(x -> x.getFileName().toString().equals("R.java"))::iterator) {
        Path rel = gen.relativize(p);
        if (!Files.exists(javaSrc.resolve(rel))) { want.put(rel, p); genR++; }
      }
    }
    // stand-ins for libraries no registry serves (stubs/lib) are compiled into the app like the library would be
    Path stubLib = base.resolve("stubs/lib");
    if (Files.isDirectory(stubLib)) try (Stream<Path> s = Files.walk(stubLib)) {
      for (Path p : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
        Path rel = stubLib.relativize(p);
        if (want.put(rel, p) != null) throw new IllegalStateException("stubs/lib/" + rel + " is also in src/main/java");
      }
    }
    Path staged = target.resolve("staged-src");
    sync(want, staged);
    System.out.printf("[android-prep] aars main=%d test=%d res=%d libR=%d; pinned=%d (committed names not defined in res: %d, see target/aapt-undefined-pins.txt); staged=%d excluded=%d generatedR=%d; %d ms%n",
        mainAars.size(), testAars.size(), resDirs.size(), libR.size(), pinned, undefined.size(), want.size(), excluded, genR, System.currentTimeMillis() - t0);

    // 5. Robolectric config (same keys the Android Gradle plugin writes)
    Path tc = target.resolve("test-classes/com/android/tools/test_config.properties");
    Files.createDirectories(tc.getParent());
    Properties pr = new Properties();
    pr.setProperty("android_resource_apk", target.resolve("resources.ap_").toString());
    pr.setProperty("android_merged_manifest", manifest.toString());
    if (Files.isDirectory(assets)) pr.setProperty("android_merged_assets", assets.toString());
    pr.setProperty("android_custom_package", opt.getOrDefault("customPackage", "com.obdero"));
    try (Writer w = Files.newBufferedWriter(tc)) { pr.store(w, "written by build/AndroidPrep.java"); }
  }

  // ---- committed R.java parsing: "type/name" -> id, attrs also from styleable arrays + index fields
  static final Pattern CLS = Pattern.compile("class\\s+(\\w+)\\s*\\{");
  static final Pattern FIELD = Pattern.compile("public\\s+static\\s+(?:final\\s+)?int\\s+(\\w+)\\s*(?:=\\s*(0x[0-9a-fA-F]+|-?\\d+))?\\s*;");
  static final Pattern ARR = Pattern.compile("public\\s+static\\s+(?:final\\s+)?int\\[\\]\\s+(\\w+)\\s*=\\s*\\{([^}]*)\\}", Pattern.DOTALL);
  static void parseR(Path r, Map<String, Integer> pins) throws IOException {
    String s = Files.readString(r);
    // split into inner classes by position
    Matcher cm = CLS.matcher(s);
    List<int[]> starts = new ArrayList<>(); List<String> names = new ArrayList<>();
    while (cm.find()) { starts.add(new int[]{cm.start()}); names.add(cm.group(1)); }
    for (int i = 0; i < names.size(); i++) {
      String type = names.get(i);
      if (type.equals("R")) continue;
      int from = starts.get(i)[0], to = i + 1 < names.size() ? starts.get(i + 1)[0] : s.length();
      String body = s.substring(from, to);
      if (type.equals("styleable")) {
        Map<String, int[]> arrays = new HashMap<>();
        Matcher am = ARR.matcher(body);
        while (am.find()) arrays.put(am.group(1), Arrays.stream(am.group(2).split(",")).map(String::strip).filter(x -> !x.isEmpty()).mapToInt(x -> Integer.decode(x)).toArray());
        Matcher fm = FIELD.matcher(body);
        while (fm.find()) {
          String f = fm.group(1); int idx = fm.group(2) == null ? 0 : Integer.decode(fm.group(2));
          for (var a : arrays.entrySet()) {
            if (!f.startsWith(a.getKey() + "_")) continue;
            if (arrays.keySet().stream().anyMatch(k -> k.length() > a.getKey().length() && f.startsWith(k + "_"))) continue;
            String attr = f.substring(a.getKey().length() + 1);
            if (attr.startsWith("android_") || idx >= a.getValue().length) continue;
            int id = a.getValue()[idx];
            if ((id >>> 24) == 0x7f) put(pins, "attr/" + attr, id, r);
          }
        }
        continue;
      }
      Matcher fm = FIELD.matcher(body);
      while (fm.find()) if (fm.group(2) != null) put(pins, type + "/" + fm.group(1), Integer.decode(fm.group(2)), r);
    }
  }
  static String patchR(String s, Map<String, String> rtxt) {
    StringBuilder out = new StringBuilder();
    Matcher cm = CLS.matcher(s);
    List<Integer> starts = new ArrayList<>(); List<String> names = new ArrayList<>();
    while (cm.find()) { starts.add(cm.start()); names.add(cm.group(1)); }
    int last = 0;
    for (int i = 0; i < names.size(); i++) {
      String type = names.get(i);
      if (!type.equals("attr") && !type.equals("anim") && !type.equals("styleable")) continue;
      int from = starts.get(i), to = i + 1 < names.size() ? starts.get(i + 1) : s.length();
      out.append(s, last, from);
      String body = s.substring(from, to);
      if (type.equals("styleable")) {
        body = ARR.matcher(body).replaceAll(m -> {
          String v = rtxt.get("styleable/" + m.group(1));
          return Matcher.quoteReplacement(v == null ? m.group(0) : "public static int[] " + m.group(1) + " = " + v);
        });
      }
      body = FIELD.matcher(body).replaceAll(m -> {
        String v = rtxt.get(type + "/" + m.group(1));
        return Matcher.quoteReplacement(v == null ? m.group(0) : "public static int " + m.group(1) + " = " + v + ";");
      });
      out.append(body);
      last = to;
    }
    out.append(s.substring(last));
    return out.toString();
  }
  static void put(Map<String, Integer> pins, String k, int v, Path r) {
    Integer old = pins.put(k, v);
    if (old != null && old != v) throw new IllegalStateException(r + ": " + k + " = 0x" + Integer.toHexString(v) + " but another R.java has 0x" + Integer.toHexString(old));
  }

  // ---- AARs
  static String aarPackage(Path aar) throws IOException {
    Path m = aar.resolve("AndroidManifest.xml");
    if (!Files.exists(m)) return null;
    Matcher mm = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(m));
    return mm.find() ? mm.group(1) : null;
  }
  static void unzipAarClasses(Path aar, Path out) throws IOException {
    Path marker = out.resolve("META-INF/aar-unpacked/" + aar.getFileName());
    if (Files.exists(marker)) return;
    List<Path> jars = new ArrayList<>();
    if (Files.exists(aar.resolve("classes.jar"))) jars.add(aar.resolve("classes.jar"));
    Path libs = aar.resolve("libs");
    if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) { s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add); }
    for (Path j : jars) {
      try (ZipInputStream z = new ZipInputStream(Files.newInputStream(j))) {
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
          if (e.isDirectory() || e.getName().equals("META-INF/MANIFEST.MF")) continue;
          Path o = out.resolve(e.getName()).normalize();
          if (!o.startsWith(out)) continue;
          Files.createDirectories(o.getParent());
          byte[] b = z.readAllBytes();
          if (e.getName().endsWith(".kotlin_module") && Files.exists(o) && !Arrays.equals(b, Files.readAllBytes(o)))
            System.err.println("[android-prep] WARNING: " + e.getName() + " of " + aar.getFileName() + " overwrites another AAR's");
          Files.write(o, b);
        }
      }
    }
    Files.createDirectories(marker.getParent());
    Files.writeString(marker, "");
  }
  // ---- AAR res/ rewrites for aapt v1 with an old framework table (-I).
  // The unpacked AAR copies under target/aars/main/*/res are rewritten in place, right after unzipping:
  //  aapt2-only syntax (aapt v1 rejects it):
  //   <macro name="x">v</macro> (material >= 1.9): inline each @macro/x, drop the definitions;
  //   <id name="x"/> (activity, lifecycle, savedstate): -> <item type="id" name="x"/>;
  //   <attr format=".." name="android:x"/> inside declare-styleable (constraintlayout): drop the format;
  //   <dimen name="x">30%</dimen> (material): -> <item type="dimen" format="fraction" ...>;
  //   "@id/x" in layout/xml files naming an id declared later in the file (material): -> "@+id/x".
  //  Newer than the framework table (names taken from `aapt dump resources <frameworkApk>`, public ones only):
  //   res folders whose -vNN qualifier is above the framework's API level: dropped (values-v31, color-v31, ...);
  //   <attr name="android:X"/> in a declare-styleable, X not a framework attr: becomes <attr name="aaptcompat_android_X"/>,
  //     an app attr nobody sets (defined once in target/aapt-compat-res). Dropping the entry instead would leave the
  //     library's R.styleable.<S>_android_X index stale (pointing at another attr of the shrunk array);
  //   <item name="android:X"> in a style, X not a framework attr: dropped;
  //   android:X="..." XML attributes in non-values files, X not a framework attr: dropped;
  //   values elements whose text references a missing @android:type/name or ?android:attr/name, and styles whose
  //     parent is a missing android style: dropped; non-values files whose attribute values reference one: dropped.
  static final String COMPAT_PREFIX = "aaptcompat_android_";
  static final Pattern MACRO = Pattern.compile("[ \\t]*<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>[ \\t]*\\r?\\n?", Pattern.DOTALL);
  static final Pattern MREF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
  static final Pattern ID_TAG = Pattern.compile("<id\\s+(?=name=)");
  static final Pattern ANDROID_ATTR_FORMAT1 = Pattern.compile("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")");
  static final Pattern ANDROID_ATTR_FORMAT2 = Pattern.compile("<attr\\s+(name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"");
  static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen\\s+(name=\"[^\"]+\")\\s*>\\s*([-0-9.]+%p?)\\s*</dimen>");
  static final Pattern STYLEABLE_ANDROID_ATTR = Pattern.compile("<attr\\s+name=\"android:(\\w+)\"\\s*(?:/>|>\\s*</attr>)");
  static final Pattern STYLE_ANDROID_ITEM = Pattern.compile("[ \\t]*<item\\s+name=\"android:(\\w+)\"[^>]*?(?:/>|>[^<]*</item>)[ \\t]*\\r?\\n?");
  static final Pattern LEAF = Pattern.compile("[ \\t]*<(item|color|dimen|drawable|string|integer|bool|fraction)\\b[^>]*?>([^<]*)</\\1>[ \\t]*\\r?\\n?");
  static final Pattern STYLE_PARENT = Pattern.compile("[ \\t]*<style\\b[^>]*?\\bparent=\"(?:@(\\*?)android:style/|android:)([\\w.]+)\"[^>]*?(?:/>|>.*?</style>)[ \\t]*\\r?\\n?", Pattern.DOTALL);
  static final Pattern FW_REF = Pattern.compile("([@?])(\\*?)android:(?:(\\w+)/)?([\\w.]+)");
  static final Pattern XML_ANDROID_ATTR = Pattern.compile("\\s+android:(\\w+)\\s*=\\s*\"[^\"]*\"");
  static final Pattern COMPAT_NAME = Pattern.compile("name=\"" + COMPAT_PREFIX + "(\\w+)\"");
  static final Pattern VERSION_QUALIFIER = Pattern.compile("v(\\d+)");

  static Set<String> fwPublic = new HashSet<>(), fwAll = new HashSet<>(); // "type/name" from the framework table
  static Set<String> fwAttrs = new HashSet<>();                            // public framework attr names
  static int fwApi;
  static Set<String> compatAttrs = new TreeSet<>();                        // X of every aaptcompat_android_X in use
  static Map<String, Map<String, Integer>> dropStats = new TreeMap<>();    // aar -> rewrite -> count

  static void loadFramework(String aapt, Path apk) throws Exception {
    Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:(\\S+?)/(\\S+): flags=0x([0-9a-f]+)");
    for (String line : runOut(List.of(aapt, "dump", "resources", apk.toString()))) {
      Matcher m = spec.matcher(line);
      if (!m.find()) continue;
      String key = m.group(1) + "/" + m.group(2);
      fwAll.add(key);
      if ((Long.parseLong(m.group(3), 16) & 0x40000000L) != 0) { fwPublic.add(key); if (m.group(1).equals("attr")) fwAttrs.add(m.group(2)); }
    }
    fwApi = Integer.parseInt(opt.getOrDefault("frameworkApi", "0"));
    if (fwApi == 0) for (String line : runOut(List.of(aapt, "dump", "badging", apk.toString()))) {
      Matcher m = Pattern.compile("^sdkVersion:'(\\d+)'").matcher(line);
      if (m.find()) fwApi = Integer.parseInt(m.group(1));
    }
    if (fwAttrs.isEmpty() || fwApi == 0) throw new IllegalStateException("could not read framework attrs / API level from " + apk);
  }
  // does the framework table define this @android / ?android reference?
  static boolean fwHas(String star, String type, String name) {
    if (type == null) type = "attr"; // ?android:foo
    if (star.isEmpty()) return fwPublic.contains(type + "/" + name);
    return fwAll.contains(type + "/" + name) || (type.equals("attr") && fwAll.contains("^attr-private/" + name));
  }
  static boolean refsMissing(String text) {
    Matcher m = FW_REF.matcher(text);
    while (m.find()) {
      if (m.group(1).equals("?") && m.group(3) != null && !m.group(3).equals("attr")) continue;
      if (!fwHas(m.group(2), m.group(3), m.group(4))) return true;
    }
    return false;
  }
  static void stat(String aar, String what, int n) {
    if (n > 0) dropStats.computeIfAbsent(aar, k -> new TreeMap<>()).merge(what, n, Integer::sum);
  }
  static int qualifierApi(String dirName) {
    String[] q = dirName.split("-");
    for (int i = 1; i < q.length; i++) { Matcher m = VERSION_QUALIFIER.matcher(q[i]); if (m.matches()) return Integer.parseInt(m.group(1)); }
    return 0;
  }

  static void rewriteRes(List<Path> resDirs) throws IOException {
    // 1. resource folders for API levels the framework table does not know
    for (Path r : resDirs) for (Path d : listDirs(r)) {
      if (qualifierApi(d.getFileName().toString()) <= fwApi) continue;
      int n;
      try (Stream<Path> s = Files.walk(d)) { n = (int) s.filter(Files::isRegularFile).count(); }
      stat(aarOf(d), "dir-v" + qualifierApi(d.getFileName().toString()) + "-files", n);
      deleteTree(d);
    }
    // 2. file contents
    List<Path> xmls = new ArrayList<>();
    for (Path r : resDirs) try (Stream<Path> s = Files.walk(r)) { s.filter(p -> p.toString().endsWith(".xml")).forEach(xmls::add); }
    Map<String, String> macros = new HashMap<>();
    Map<Path, String> text = new LinkedHashMap<>();
    for (Path p : xmls) {
      String s = Files.readString(p);
      if (!s.contains("android:") && !s.contains("macro") && !s.contains("<id ") && !s.contains("\"@id/") && !s.contains("%</dimen>")) continue;
      text.put(p, s);
      Matcher m = MACRO.matcher(s);
      while (m.find()) macros.put(m.group(1), m.group(2).strip());
      m = COMPAT_NAME.matcher(s);
      while (m.find()) compatAttrs.add(m.group(1)); // already rewritten by an earlier run
    }
    for (var e : text.entrySet()) {
      Path p = e.getKey();
      String aar = aarOf(p), s0 = e.getValue(), s = s0;
      boolean values = p.getParent().getFileName().toString().startsWith("values");
      int[] mr0 = {0};
      for (int pass = 0; pass < 10 && MREF.matcher(s).find(); pass++)
        s = MREF.matcher(s).replaceAll(mr -> { mr0[0]++; return Matcher.quoteReplacement(macros.getOrDefault(mr.group(1), mr.group(0))); });
      stat(aar, "macro-refs-inlined", mr0[0]);
      if (values) {
        int[] n = {0};
        s = count(MACRO, s, n); stat(aar, "macro-defs-dropped", n[0]);
        n[0] = 0; s = ID_TAG.matcher(s).replaceAll(mr -> { n[0]++; return "<item type=\"id\" "; }); stat(aar, "id-tag", n[0]);
        n[0] = 0; s = replaceCount(ANDROID_ATTR_FORMAT1, s, "<attr $1", n); s = replaceCount(ANDROID_ATTR_FORMAT2, s, "<attr $1", n); stat(aar, "android-attr-format", n[0]);
        n[0] = 0; s = replaceCount(FRACTION_DIMEN, s, "<item type=\"dimen\" format=\"fraction\" $1>$2</item>", n); stat(aar, "fraction-dimen", n[0]);
        // newer-than-framework names
        n[0] = 0;
        s = STYLEABLE_ANDROID_ATTR.matcher(s).replaceAll(mr -> {
          if (fwAttrs.contains(mr.group(1))) return Matcher.quoteReplacement(mr.group(0));
          n[0]++; compatAttrs.add(mr.group(1));
          return "<attr name=\"" + COMPAT_PREFIX + mr.group(1) + "\"/>";
        });
        stat(aar, "styleable-android-attr->placeholder", n[0]);
        n[0] = 0;
        s = STYLE_ANDROID_ITEM.matcher(s).replaceAll(mr -> { if (fwAttrs.contains(mr.group(1))) return Matcher.quoteReplacement(mr.group(0)); n[0]++; return ""; });
        stat(aar, "style-item-android-attr", n[0]);
        n[0] = 0;
        s = STYLE_PARENT.matcher(s).replaceAll(mr -> { if (fwHas(mr.group(1) == null ? "" : mr.group(1), "style", mr.group(2))) return Matcher.quoteReplacement(mr.group(0)); n[0]++; return ""; });
        stat(aar, "style-missing-android-parent", n[0]);
        n[0] = 0;
        s = LEAF.matcher(s).replaceAll(mr -> { if (!refsMissing(mr.group(2))) return Matcher.quoteReplacement(mr.group(0)); n[0]++; return ""; });
        stat(aar, "value-missing-android-ref", n[0]);
      } else {
        if (refsMissing(s.replaceAll("xmlns:\\w+=\"[^\"]*\"", ""))) { stat(aar, "file-missing-android-ref", 1); Files.delete(p); continue; }
        int[] n = {0};
        s = XML_ANDROID_ATTR.matcher(s).replaceAll(mr -> { if (fwAttrs.contains(mr.group(1))) return Matcher.quoteReplacement(mr.group(0)); n[0]++; return ""; });
        stat(aar, "xml-android-attr", n[0]);
        String t = s.replace("\"@id/", "\"@+id/");
        if (!t.equals(s)) stat(aar, "@id-forward-ref-files", 1);
        s = t;
      }
      if (!s.equals(s0)) Files.writeString(p, s);
    }
    if (!dropStats.isEmpty()) {
      StringBuilder b = new StringBuilder();
      for (var e : dropStats.entrySet()) b.append(e.getKey()).append(' ').append(e.getValue()).append('\n');
      System.out.print("[android-prep] res rewrites (framework API " + fwApi + "; first run after unzip only):\n" + b);
      Files.writeString(target.resolve("aar-res-rewrites.txt"), b);
    }
  }
  static String count(Pattern p, String s, int[] n) { return p.matcher(s).replaceAll(m -> { n[0]++; return ""; }); }
  static String replaceCount(Pattern p, String s, String repl, int[] n) {
    Matcher m = p.matcher(s);
    StringBuilder b = new StringBuilder();
    while (m.find()) { n[0]++; m.appendReplacement(b, repl); }
    m.appendTail(b);
    return b.toString();
  }
  // one definition of each placeholder attr, passed to aapt as its own -S dir
  static Path writeCompatRes() throws IOException {
    Path dir = target.resolve("aapt-compat-res/values");
    Files.createDirectories(dir);
    StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    for (String x : compatAttrs)
      b.append("  <attr name=\"").append(COMPAT_PREFIX).append(x).append("\" format=\"reference|string|color|dimension|boolean|integer|float|fraction\"/>\n");
    b.append("</resources>\n");
    Path f = dir.resolve("aapt-compat-attrs.xml");
    if (!Files.exists(f) || !Files.readString(f).equals(b.toString())) Files.writeString(f, b);
    return dir.getParent();
  }
  // target/aars/main/<artifact>/res/... -> <artifact>
  static String aarOf(Path p) {
    for (Path q = p; q != null && q.getParent() != null; q = q.getParent()) if (q.getFileName().toString().equals("res")) return q.getParent().getFileName().toString();
    return p.toString();
  }

  // maven-dependency-plugin cannot unpack .aar ("No such archiver: 'aar'"): copy-dependencies puts X.aar here, we unzip to X/
  static List<Path> extractAars(Path d) throws IOException {
    List<Path> out = new ArrayList<>();
    if (!Files.isDirectory(d)) return out;
    List<Path> aars;
    try (Stream<Path> s = Files.list(d)) { aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
    for (Path a : aars) {
      String n = a.getFileName().toString();
      Path dir = d.resolve(n.substring(0, n.length() - 4));
      Path stamp = dir.resolve(".extracted");
      if (!Files.exists(stamp) || Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(a)) < 0) {
        deleteTree(dir);
        try (ZipInputStream z = new ZipInputStream(Files.newInputStream(a))) {
          for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            if (e.isDirectory()) continue;
            Path o = dir.resolve(e.getName()).normalize();
            if (!o.startsWith(dir)) continue;
            Files.createDirectories(o.getParent());
            Files.copy(z, o);
          }
        }
        Files.writeString(stamp, "");
      }
      out.add(dir);
    }
    return out;
  }

  // ---- utilities
  static List<Path> listDirs(Path d) throws IOException {
    if (!Files.isDirectory(d)) return List.of();
    try (Stream<Path> s = Files.list(d)) { return s.filter(Files::isDirectory).sorted().collect(Collectors.toList()); }
  }
  static boolean hasFiles(Path d) throws IOException { try (Stream<Path> s = Files.walk(d)) { return s.anyMatch(Files::isRegularFile); } }
  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) { for (Path x : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(x); }
  }
  static void sync(Map<Path, Path> want, Path dst) throws IOException {
    Files.createDirectories(dst);
    Set<Path> keep = new HashSet<>();
    for (var e : want.entrySet()) {
      Path o = dst.resolve(e.getKey()); keep.add(o);
      if (Files.exists(o) && Files.size(o) == Files.size(e.getValue()) && Files.getLastModifiedTime(o).equals(Files.getLastModifiedTime(e.getValue()))) continue;
      Files.createDirectories(o.getParent());
      Files.copy(e.getValue(), o, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
    }
    try (Stream<Path> s = Files.walk(dst)) {
      for (Path x : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) {
        if (Files.isRegularFile(x) && !keep.contains(x)) Files.delete(x);
        else if (Files.isDirectory(x) && !x.equals(dst)) try (Stream<Path> c = Files.list(x)) { if (c.findAny().isEmpty()) Files.delete(x); }
      }
    }
  }
  static void run(List<String> cmd) throws Exception {
    List<String> out = runOut(cmd);
    // aapt prints warnings to stderr even on success; show errors only
    for (String l : out) if (l.contains("rror")) System.err.println(l);
  }
  static List<String> runOut(List<String> cmd) throws Exception {
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    List<String> lines = new BufferedReader(new InputStreamReader(p.getInputStream())).lines().collect(Collectors.toList());
    int rc = p.waitFor();
    if (rc != 0) {
      lines.stream().limit(60).forEach(System.err::println);
      throw new IllegalStateException("exit " + rc + ": " + String.join(" ", cmd.subList(0, Math.min(cmd.size(), 6))) + " ...");
    }
    return lines;
  }
}
