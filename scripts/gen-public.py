#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml and ids.xml: every resource of src/main/res
that the committed R.java names keeps the id R.java gives it, and every id the code
names is declared. Run after adding a resource or a reference to one."""
import os, re
root = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
rjava = os.path.join(root, 'src/main/java/com/ai/cutout/photoeditor/R.java')
values, cls = {}, None
for line in open(rjava).read().splitlines():
    m = re.search(r'static final class (\w+)', line)
    if m: cls = m.group(1); continue
    m = re.search(r'int (\w+) = (\d+);', line)
    if m and cls != 'styleable': values[(cls, m.group(1))] = int(m.group(2))
used = set()
for src in ('src/main/java', 'stubs/java'):
    for d, _, fs in os.walk(os.path.join(root, src)):
        for f in fs:
            p = os.path.join(d, f)
            if f.endswith('.java') and p != rjava:
                used |= {t_n for t_n in re.findall(r'\bR\.(\w+)\.(\w+)', open(p).read()) if t_n[0] == 'id'}
defined = set()
aliases = {'string-array': 'array', 'integer-array': 'array'}
for d, _, fs in os.walk(os.path.join(root, 'src/main/res')):
    t = os.path.basename(d).split('-')[0]
    for f in fs:
        if f in ('public.xml', 'ids.xml'): continue
        text = open(os.path.join(d, f), errors='ignore').read() if f.endswith('.xml') else ''
        if t != 'values': defined.add((t, f.split('.')[0]))
        defined |= {('id', i) for i in re.findall(r'@\+id/(\w+)', text)}
        for tag, attrs in re.findall(r'<([\w-]+)\s([^>]*)>', text):
            n = re.search(r'\bname="([\w.:]+)"', attrs)
            if not n or ':' in n.group(1): continue
            ty = re.search(r'\btype="(\w+)"', attrs)
            defined.add((ty.group(1) if tag == 'item' and ty else aliases.get(tag, tag), n.group(1).replace('.', '_')))
rows = []
for t, n in sorted((defined | used) & set(values)):
    name = re.sub(r'_(?=.)', '.', n) if t == 'style' else n
    rows.append('    <public type="%s" name="%s" id="0x%08x" />' % (t, name, values[(t, n)]))
ids = ['    <item type="id" name="%s" />' % n for t, n in sorted((defined | used) & set(values)) if t == 'id']
out = os.path.join(root, 'src/main/res/values')
for f, body in (('public.xml', rows), ('ids.xml', ids)):
    open(os.path.join(out, f), 'w').write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % '\n'.join(body))
