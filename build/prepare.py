#!/usr/bin/env python3
"""Build step run by Maven before compiling (generate-sources).

1. Unpacks the AARs that Maven resolved: classes into OUT/classes (test AARs into OUT/test-classes),
   resources into OUT/aar, with the few edits Debian's aapt v1 needs.
2. Compiles src/main/res with aapt into R for the app and its extra packages, the libraries' R
   classes (ids taken from the app's table) and the resource apk that Robolectric reads.
   The first commit's hand-written androidx R classes keep their ids (pinned through public.xml).
3. Writes the view binding classes of src/main/res/layout that src/main/java does not hold.
4. Copies src/main/java, less the files listed in build/out-of-build.txt, to OUT/src-main.
"""
import os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
OUT = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else os.path.join(ROOT, "target"))
APP = "coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes"
EXTRA = ["com.synovik.inputmethod", "com.alex.max", "com.kk.shortcut"]
BINDING_PKG = "com.synovik.inputmethod.databinding"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
SRC = os.path.join(ROOT, "src/main/java")
RES = os.path.join(ROOT, "src/main/res")
MANIFEST = os.path.join(ROOT, "src/main/AndroidManifest.xml")
ANDROID_NS = "{http://schemas.android.com/apk/res/android}"


def read_list(name):
    path = os.path.join(OUT, name)
    if not os.path.exists(path):
        return []
    return [p for p in open(path).read().strip().split(os.pathsep) if p]


def unpack_aar(aar, classes_dir):
    name = os.path.basename(aar)[:-4]
    dest = os.path.join(OUT, "aar", name)
    stamp = os.path.join(dest, ".done")
    if not os.path.exists(stamp):
        shutil.rmtree(dest, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(dest)
        patch_res(os.path.join(dest, "res"))
        open(stamp, "w").close()
    jars = [os.path.join(dest, "classes.jar")]
    libs = os.path.join(dest, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for info in z.infolist():
                    if (info.filename.endswith(".class") and not info.filename.startswith("META-INF/")) or info.filename.endswith(".kotlin_module"):
                        z.extract(info, classes_dir)
    return dest


def patch_res(res):
    """Edits that aapt v1 needs in some libraries' resources."""
    if not os.path.isdir(res):
        return
    for folder in os.listdir(res):
        d = os.path.join(res, folder)
        for f in os.listdir(d):
            if not f.endswith(".xml"):
                continue
            p = os.path.join(d, f)
            text = open(p, encoding="utf-8").read()
            new = text
            if folder.startswith("values"):
                new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
                new = re.sub(r'<attr\b[^>]*name="android:[^"]+"[^>]*>',
                             lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), new)
            elif folder.startswith("layout"):
                new = re.sub(r'"@id/', '"@+id/', new)
            if new != text:
                open(p, "w", encoding="utf-8").write(new)


def pinned_res():
    """public.xml from the first commit's hand-written R classes (attrs moved to type 0x01)."""
    d = os.path.join(OUT, "pinned/res/values")
    os.makedirs(d, exist_ok=True)
    entries = []
    for dirpath, _, files in os.walk(os.path.join(SRC, "androidx")):
        if "R.java" not in files:
            continue
        text = open(os.path.join(dirpath, "R.java")).read()
        for cls, body in re.findall(r"class (\w+) \{(.*?)private \1\(\)", text, re.S):
            if cls == "styleable":
                continue
            for name, value in re.findall(r"int (\w+) = (0x[0-9a-fA-F]+);", body):
                if cls == "style":
                    name = name.replace("_", ".")
                entries.append((cls, name, value))
    with open(os.path.join(d, "public.xml"), "w") as f:
        f.write("<resources>\n")
        for cls, name, value in sorted(set(entries)):
            f.write(f'  <public type="{cls}" name="{name}" id="{value}"/>\n')
        f.write("</resources>\n")
    return os.path.dirname(d)


def handwritten_r_packages():
    pkgs = set()
    for dirpath, _, files in os.walk(os.path.join(SRC, "androidx")):
        if "R.java" in files:
            pkgs.add(os.path.relpath(dirpath, SRC).replace(os.sep, "."))
    return pkgs


def parse_r_txt(path):
    table = {}
    if os.path.exists(path):
        for line in open(path):
            parts = line.rstrip("\n").split(" ", 3)
            if len(parts) == 4:
                table[(parts[1], parts[2])] = (parts[0], parts[3])
    return table


def write_library_r(pkg, symbols, app_table, gen):
    by_type = {}
    for (rtype, name) in sorted(symbols):
        if (rtype, name) in app_table:
            by_type.setdefault(rtype, []).append((name,) + app_table[(rtype, name)])
    d = os.path.join(gen, *pkg.split("."))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "R.java"), "w") as f:
        f.write(f"package {pkg};\n\npublic final class R {{\n")
        for rtype, rows in by_type.items():
            f.write(f"  public static final class {rtype} {{\n")
            for name, jtype, value in rows:
                if jtype == "int[]":
                    f.write(f"    public static final int[] {name} = {value.replace('{', '{').strip()};\n")
                else:
                    f.write(f"    public static final int {name} = {value};\n")
            f.write("  }\n")
        f.write("}\n")


def aar_package(aar_dir):
    path = os.path.join(aar_dir, "AndroidManifest.xml")
    if not os.path.exists(path):
        return None
    m = re.search(r'package="([^"]+)"', open(path, encoding="utf-8").read())
    return m.group(1) if m else None


def run_aapt(aar_dirs, gen):
    symbols = os.path.join(OUT, "aapt")
    os.makedirs(symbols, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", MANIFEST, "-S", RES, "-S", pinned_res()]
    for d in aar_dirs:
        if os.path.isdir(os.path.join(d, "res")):
            cmd += ["-S", os.path.join(d, "res")]
    assets = os.path.join(ROOT, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-I", FRAMEWORK, "-J", gen, "--output-text-symbols", symbols,
            "--extra-packages", ":".join(EXTRA), "-F", os.path.join(OUT, "resources.ap_")]
    subprocess.run(cmd, check=True)
    app_table = parse_r_txt(os.path.join(symbols, "R.txt"))
    skip = {APP, *EXTRA} | handwritten_r_packages()
    libs = {}
    for d in aar_dirs:
        pkg = aar_package(d)
        if pkg and pkg not in skip:
            libs.setdefault(pkg, set()).update(parse_r_txt(os.path.join(d, "R.txt")).keys())
    for pkg, syms in libs.items():
        write_library_r(pkg, syms, app_table, gen)


# ---- view binding -------------------------------------------------------------------------

WIDGET_PKGS = {"View": "android.view", "ViewStub": "android.view", "SurfaceView": "android.view",
               "TextureView": "android.view", "WebView": "android.webkit"}


def camel(name, upper=False):
    parts = [p for p in re.split(r"_+", name) if p]
    s = "".join(p[:1].upper() + p[1:] for p in parts)
    return s if upper else s[:1].lower() + s[1:]


def view_class(tag):
    if "." in tag:
        return tag
    return WIDGET_PKGS.get(tag, "android.widget") + "." + tag


def binding_fields(root):
    fields = []

    def walk(el):
        for child in el:
            vid = child.get(ANDROID_NS + "id")
            if child.tag == "include":
                if vid:
                    layout = child.get("layout").split("/")[-1]
                    fields.append((camel(vid.split("/")[-1]), BINDING_PKG + "." + camel(layout, True) + "Binding", vid, True))
                continue
            if vid and vid.startswith("@+id/"):
                tag = child.tag if child.tag != "view" else child.get("class")
                fields.append((camel(vid.split("/")[-1]), view_class(tag), vid, False))
            walk(child)
    return walk, fields


def write_binding(layout_file, gen):
    name = os.path.basename(layout_file)[:-4]
    cls = camel(name, True) + "Binding"
    if os.path.exists(os.path.join(SRC, *BINDING_PKG.split("."), cls + ".java")):
        return
    root = ET.parse(layout_file).getroot()
    merge = root.tag == "merge"
    walk, fields = binding_fields(root)
    root_id = root.get(ANDROID_NS + "id")
    if not merge and root_id:
        fields.append((camel(root_id.split("/")[-1]), view_class(root.tag), root_id, False))
    walk(root)
    root_type = "android.view.View" if merge else view_class(root.tag)
    seen, unique = set(), []
    for f in fields:
        if f[0] not in seen:
            seen.add(f[0])
            unique.append(f)
    lines = [f"package {BINDING_PKG};", "",
             f"public final class {cls} implements androidx.viewbinding.ViewBinding {{",
             f"  private final {root_type} root_;"]
    for fname, ftype, _, _ in unique:
        lines.append(f"  public final {ftype} {fname};")
    lines += ["", f"  private {cls}({root_type} root_) {{", "    this.root_ = root_;"]
    for fname, ftype, vid, include in unique:
        rid = f"{APP}.R.id.{vid.split('/')[-1]}"
        if include:
            lines.append(f"    this.{fname} = {ftype}.bind(root_.findViewById({rid}));")
        elif root_id and vid == root_id and not merge:
            lines.append(f"    this.{fname} = ({ftype}) root_;")
        else:
            lines.append(f"    this.{fname} = ({ftype}) root_.findViewById({rid});")
    lines += ["  }", "", "  @Override", f"  public {root_type} getRoot() {{ return root_; }}", ""]
    layout_ref = f"{APP}.R.layout.{name}"
    if merge:
        lines += [f"  public static {cls} inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent) {{",
                  f"    inflater.inflate({layout_ref}, parent);",
                  "    return bind(parent);", "  }", "",
                  f"  public static {cls} bind(android.view.View rootView) {{ return new {cls}(rootView); }}"]
    else:
        lines += [f"  public static {cls} inflate(android.view.LayoutInflater inflater) {{ return inflate(inflater, null, false); }}", "",
                  f"  public static {cls} inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {{",
                  f"    android.view.View root = inflater.inflate({layout_ref}, parent, false);",
                  "    if (attachToParent) parent.addView(root);",
                  "    return bind(root);", "  }", "",
                  f"  public static {cls} bind(android.view.View rootView) {{ return new {cls}(({root_type}) rootView); }}"]
    lines.append("}")
    d = os.path.join(gen, *BINDING_PKG.split("."))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, cls + ".java"), "w").write("\n".join(lines) + "\n")


def write_bindings(gen):
    for folder in sorted(os.listdir(RES)) if os.path.isdir(RES) else []:
        if folder == "layout":
            d = os.path.join(RES, folder)
            for f in sorted(os.listdir(d)):
                if f.endswith(".xml"):
                    write_binding(os.path.join(d, f), gen)


# ---- sources ------------------------------------------------------------------------------

def copy_tree(src, dest, left_out):
    shutil.rmtree(dest, ignore_errors=True)
    os.makedirs(dest, exist_ok=True)
    for dirpath, _, files in os.walk(src):
        for f in files:
            path = os.path.join(dirpath, f)
            if os.path.relpath(path, ROOT) in left_out:
                continue
            target = os.path.join(dest, os.path.relpath(path, src))
            os.makedirs(os.path.dirname(target), exist_ok=True)
            shutil.copy2(path, target)


def read_paths(path):
    if not path or not os.path.exists(path):
        return set()
    return {l.strip() for l in open(path) if l.strip() and not l.startswith("#")}


def copy_sources(skip_file):
    """src/main/java less build/out-of-build.txt; stubs/src and src/test/java. A developer's own
    list (-Dskip=FILE) leaves out more paths, e.g. files another developer is still writing."""
    left_out = read_paths(os.path.join(ROOT, "build/out-of-build.txt")) | read_paths(skip_file)
    copy_tree(SRC, os.path.join(OUT, "src-main"), left_out)
    copy_tree(os.path.join(ROOT, "stubs/src"), os.path.join(OUT, "src-stubs"), left_out)
    copy_tree(os.path.join(ROOT, "src/test/java"), os.path.join(OUT, "src-test"), left_out)


def main():
    runtime = read_list("aar-runtime.txt")
    test_only = [a for a in read_list("aar-test.txt") if a not in runtime]
    classes = os.path.join(OUT, "classes")
    test_classes = os.path.join(OUT, "test-classes")
    os.makedirs(classes, exist_ok=True)
    aar_dirs = [unpack_aar(a, classes) for a in runtime]
    for a in test_only:
        unpack_aar(a, test_classes)
    gen = os.path.join(OUT, "generated-sources/r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    run_aapt(aar_dirs, gen)
    write_bindings(gen)
    copy_sources(sys.argv[2] if len(sys.argv) > 2 else None)
    cfg = os.path.join(test_classes, "com/android/tools")
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, "test_config.properties"), "w") as f:
        f.write(f"android_resource_apk={os.path.join(OUT, 'resources.ap_')}\n")
        f.write(f"android_merged_manifest={MANIFEST}\n")
        f.write(f"android_custom_package={APP}\n")


if __name__ == "__main__":
    main()
