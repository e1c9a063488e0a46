#!/usr/bin/env python3
"""Writes res/values/public.xml: every resource that res/ defines, pinned to its id in the
committed com.lt181.school.android.activity.R. Run from the project root after adding resources."""
import os, re, sys

R = "src/main/java/com/lt181/school/android/activity/R.java"
ids, cls = {}, None
for line in open(R, encoding="utf-8"):
    m = re.search(r"class (\w+)", line)
    if m:
        cls = m.group(1)
    m = re.search(r"int (\w+) = (0x[0-9a-fA-F]+|\d+);", line)
    if m and cls != "styleable":
        ids[(cls, m.group(1))] = int(m.group(2), 0)

defined = set()
for folder in sorted(os.listdir("res")):
    kind = folder.split("-")[0]
    for name in sorted(os.listdir(os.path.join("res", folder))):
        path = os.path.join("res", folder, name)
        if kind != "values":
            defined.add((kind, name.split(".")[0]))
            continue
        if name == "public.xml":
            continue
        text = open(path, encoding="utf-8").read()
        for m in re.finditer(r'<(string-array|integer-array|array|string|color|dimen|style|attr|item)\b([^>]*)>', text):
            tag, attrs = m.group(1), m.group(2)
            n = re.search(r'\bname="([^"]+)"', attrs)
            if not n or n.group(1).startswith("android:"):
                continue
            if tag == "item":
                t = re.search(r'\btype="(\w+)"', attrs)
                if not t:
                    continue
                typ = t.group(1)
            else:
                typ = {"string-array": "array", "integer-array": "array"}.get(tag, tag)
            defined.add((typ, n.group(1).replace(".", "_")))

missing = sorted(k for k in defined if k not in ids)
if missing:
    sys.exit("not in R.java (no id to pin): %s" % missing)
with open("res/values/public.xml", "w", encoding="utf-8") as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for typ, name in sorted(defined, key=lambda k: ids[k]):
        f.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (typ, name, ids[(typ, name)]))
    f.write("</resources>\n")
print("public.xml: %d resources" % len(defined))
