#!/usr/bin/env python3
"""Build step (generate-sources): makes the androidx AARs usable by kotlinc, javac and Robolectric.

Each AAR that Maven resolved (target/aars-main.txt, target/aars-test.txt) is unzipped under
target/aars; its classes.jar and libs/*.jar go into target/classes (test-only AARs into
target/test-classes). Debian's aapt then compiles src/main/res with every AAR's res into
target/resources.ap_ and writes the libraries' R classes; the app keeps its own R.java, whose ids
src/main/res/values/public.xml pins. Last, Robolectric's test_config.properties points at the
manifest and the resource table.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def aar_list(path):
    if not os.path.exists(path):
        return []
    text = open(path).read().strip()
    return [p for p in text.split(os.pathsep) if p.endswith(".aar")]


def unzip_jar(jar, dest):
    with zipfile.ZipFile(jar) as z:
        for name in z.namelist():
            if not name.endswith("/"):
                z.extract(name, dest)


def unpack(aar, aars_dir, classes_dir):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(aars_dir, name)
    if not os.path.exists(os.path.join(out, ".done")):
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        jars = [os.path.join(out, "classes.jar")]
        libs = os.path.join(out, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
        for jar in jars:
            if os.path.exists(jar):
                unzip_jar(jar, classes_dir)
        fix_values(os.path.join(out, "res"))
        open(os.path.join(out, ".done"), "w").close()
    return out


def fix_values(res):
    """aapt1 reads neither aapt2's <id name="x"/> shorthand nor core's API 31 android:lStar attr."""
    if not os.path.isdir(res):
        return
    for d in os.listdir(res):
        if not d.startswith("values"):
            continue
        for f in os.listdir(os.path.join(res, d)):
            path = os.path.join(res, d, f)
            text = open(path, encoding="utf-8").read()
            fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', text)
            fixed = re.sub(r'<attr name="android:lStar"\s*/>', "", fixed)
            if fixed != text:
                open(path, "w", encoding="utf-8").write(fixed)


def main():
    base = os.path.abspath(sys.argv[1])
    target = os.path.join(base, "target")
    aars_dir = os.path.join(target, "aars")
    classes = os.path.join(target, "classes")
    test_classes = os.path.join(target, "test-classes")
    main_aars = aar_list(os.path.join(target, "aars-main.txt"))
    test_aars = [a for a in aar_list(os.path.join(target, "aars-test.txt")) if a not in main_aars]

    res_dirs, packages = [], []
    for aar, dest in [(a, classes) for a in main_aars] + [(a, test_classes) for a in test_aars]:
        out = unpack(aar, aars_dir, dest)
        res = os.path.join(out, "res")
        if os.path.isdir(res) and os.listdir(res):
            res_dirs.append(res)
            manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
            packages.append(re.search(r'package="([^"]+)"', manifest).group(1))

    gen = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(base, "src/main/AndroidManifest.xml"),
           "-S", os.path.join(base, "src/main/res")]
    for res in res_dirs:
        cmd += ["-S", res]
    cmd += ["-I", FRAMEWORK, "-J", gen, "--extra-packages", ":".join(sorted(set(packages))),
            "-F", os.path.join(target, "resources.ap_")]
    subprocess.run(cmd, check=True)
    # src/main/java/com/example/R.java stays the app's R; its ids are pinned in public.xml.
    os.remove(os.path.join(gen, "com", "example", "R.java"))

    config_dir = os.path.join(test_classes, "com", "android", "tools")
    os.makedirs(config_dir, exist_ok=True)
    with open(os.path.join(config_dir, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % os.path.join(base, "src/main/AndroidManifest.xml"))
        f.write("android_merged_assets=%s\n" % os.path.join(base, "src/main/assets"))
        f.write("android_resource_apk=%s\n" % os.path.join(target, "resources.ap_"))
        f.write("android_custom_package=com.example\n")


if __name__ == "__main__":
    main()
