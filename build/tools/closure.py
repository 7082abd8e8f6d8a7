# Developer check, not part of the build: which files on build/left-out.txt a file reaches through its imports and
# same-package names, and through what.   python3 build/tools/closure.py com/obbefen/app/App.java   (from the root)
import os, re, sys, fnmatch
S = 'src/main/java'
decl = re.compile(r'^(?:(?:public|internal|private|protected|data|sealed|abstract|open|enum|inline|value|annotation|final|fun|static)\s+)*(?:class|object|interface|typealias|@interface|enum)\s+(\w+)', re.M)
topfn = re.compile(r'^(?:(?:public|internal|inline|suspend|private|operator|infix)\s+)*(?:fun|val|var)\s+(?:<[^>]*>\s*)?(?:[\w.<>?, *]+\.)?(\w+)', re.M)
src, bypk = {}, {}
for dp, dn, fn in os.walk(S):
    for f in fn:
        if not f.endswith(('.java', '.kt')): continue
        p = os.path.join(dp, f); rel = os.path.relpath(p, S); t = open(p, errors='replace').read()
        m = re.search(r'^\s*package\s+([\w.]+)', t, re.M); pk = m.group(1) if m else ''
        names = set(decl.findall(t)) | ({f[:-5]} if f.endswith('.java') else set(topfn.findall(t)))
        names |= set(re.findall(r'@file:JvmName\("(\w+)"\)', t))
        if f.endswith('.kt'): names.add(f[:-3] + 'Kt')
        for n in names:
            src.setdefault(pk + '.' + n if pk else n, rel); bypk.setdefault(pk, {}).setdefault(n, rel)
lo = [l.strip() for l in open('build/left-out.txt') if l.strip() and not l.startswith('#')]
def leftout(rel):
    r = '/' + rel; out = False
    for l in lo:
        if l.startswith('+ '):
            if fnmatch.fnmatch(r, l[2:].strip()): return False
        elif l.endswith('/*.*') and os.path.dirname(r) + '/' == l[:-3]: out = True
        elif l == r or (l.endswith('/') and r.startswith(l)): out = True
    return out
def deps(rel):
    t = open(os.path.join(S, rel), errors='replace').read()
    m = re.search(r'^\s*package\s+([\w.]+)', t, re.M); pk = m.group(1) if m else ''
    toks = set(re.findall(r'\b[A-Za-z_]\w*\b', t))
    out = {r for n, r in bypk.get(pk, {}).items() if n in toks and r != rel}
    for im in re.findall(r'^import\s+([\w.]+)', t, re.M):
        parts = im.split('.')
        for i in range(len(parts), 0, -1):
            if '.'.join(parts[:i]) in src: out.add(src['.'.join(parts[:i])]); break
    out |= {src[fq] for fq in re.findall(r'\b((?:[a-z]\w*\.)+[A-Z]\w*)', t) if fq in src}
    return out
seen = {s: None for s in sys.argv[1:]}; q = list(sys.argv[1:])
while q:
    f = q.pop(0)
    for d in deps(f):
        if d not in seen:
            seen[d] = f
            if leftout(d): q.append(d)
outs = sorted(f for f in seen if leftout(f))
print(len(outs), 'left-out files reached')
for f in outs:
    chain = []; x = seen[f]
    while x is not None and len(chain) < 3: chain.append(x); x = seen[x]
    print(f, '  <- ', ' <- '.join(chain))
