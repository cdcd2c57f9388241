#!/usr/bin/env python3
"""Replaces @macro/name references in a res/ tree by the macro's value and drops the <macro>
definitions: Debian's aapt2 predates the macro resource type."""
import os, re, sys

res = sys.argv[1]
macro_def = re.compile(r'\s*<macro name="([^"]+)">(.*?)</macro>', re.S)
macros = {}
for root, _, files in os.walk(res):
    for f in files:
        if f.endswith('.xml'):
            with open(os.path.join(root, f), encoding='utf-8') as fh:
                for name, value in macro_def.findall(fh.read()):
                    macros[name] = value.strip()

def resolve(value, depth=0):
    return re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: resolve(macros[m.group(1)], depth + 1), value) if depth < 10 else value

for root, _, files in os.walk(res):
    for f in files:
        if not f.endswith('.xml'):
            continue
        path = os.path.join(root, f)
        with open(path, encoding='utf-8') as fh:
            text = fh.read()
        if '<macro' not in text and '@macro/' not in text:
            continue
        text = resolve(macro_def.sub('', text))
        with open(path, 'w', encoding='utf-8') as fh:
            fh.write(text)
