#!/usr/bin/env python3
"""Points an unpacked AAR built on the old Android support library (ucrop 2.2.0) at AndroidX, as Android's jetifier does:
rewrites the support class names in the CONSTANT_Utf8 entries of its classes (already unpacked into the classes folder)
and in its res/ XML. Usage: jetify.py AAR_DIR CLASSES_DIR. An AAR that names no support class is left as it is."""
import os, re, struct, sys, zipfile
NAMES = {
    'android/support/annotation/': 'androidx/annotation/',
    'android/support/v4/app/Fragment': 'androidx/fragment/app/Fragment',
    'android/support/v4/content/ContextCompat': 'androidx/core/content/ContextCompat',
    'android/support/v7/app/ActionBar': 'androidx/appcompat/app/ActionBar',
    'android/support/v7/app/AppCompatActivity': 'androidx/appcompat/app/AppCompatActivity',
    'android/support/v7/widget/Toolbar': 'androidx/appcompat/widget/Toolbar',
}
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}

def rename(s):
    for old, new in NAMES.items():
        s = s.replace(old, new).replace(old.replace('/', '.'), new.replace('/', '.'))
    return s

def jetify_class(b):
    """The class file with its Utf8 constants renamed (the pool's other entries are copied as they are)."""
    count = struct.unpack('>H', b[8:10])[0]
    out, i, k = [b[:10]], 10, 1
    while k < count:
        tag = b[i]
        if tag == 1:
            n = struct.unpack('>H', b[i + 1:i + 3])[0]
            s = rename(b[i + 3:i + 3 + n].decode('latin-1')).encode('latin-1')  # the names are ASCII: bytes stay as they are
            out.append(bytes([1]) + struct.pack('>H', len(s)) + s)
            i += 3 + n
        else:
            out.append(b[i:i + 1 + SIZES[tag]])
            i += 1 + SIZES[tag]
        k += 2 if tag in (5, 6) else 1
    out.append(b[i:])
    return b''.join(out)

aar, classes = sys.argv[1], sys.argv[2]
jar = os.path.join(aar, 'classes.jar')
names = zipfile.ZipFile(jar).namelist() if os.path.isfile(jar) else []
for name in names:
    p = os.path.join(classes, name)
    if name.endswith('.class') and os.path.isfile(p):
        b = open(p, 'rb').read()
        if b'android/support/' in b:
            open(p, 'wb').write(jetify_class(b))
for r, _, fs in os.walk(os.path.join(aar, 'res')):
    for f in fs:
        p = os.path.join(r, f)
        if f.endswith('.xml'):
            s = open(p, encoding='utf-8').read()
            if 'android.support.' in s:
                open(p, 'w', encoding='utf-8').write(rename(s))
