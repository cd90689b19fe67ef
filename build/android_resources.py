#!/usr/bin/env python3
"""Android build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied to
target/aars, puts their classes into target/classes, merges their manifests into target/AndroidManifest.xml,
rewrites their res/ for Debian's aapt v1 and makes R classes and target/resources.ap_ (read by Robolectric)."""
import glob, hashlib, os, re, shutil, subprocess, zipfile
import xml.etree.ElementTree as ET

ANDROID = 'http://schemas.android.com/apk/res/android'
TOOLS = 'http://schemas.android.com/tools'
APP_ID = 'sundar_gutka.centra.com.sundar_gutka'
R_PKG = 'com.torretra.gutka'
OWN_R = {'com.shockwave.pdfium', 'com.lorverex.speed_marquee'}  # the first commit holds these R classes
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
T = 'target'
ET.register_namespace('android', ANDROID)
ET.register_namespace('tools', TOOLS)


def unpack(aar):
    out = os.path.join(T, 'aar', os.path.basename(aar)[:-4])
    if not os.path.exists(out + '/.done'):
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        for jar in [out + '/classes.jar'] + glob.glob(out + '/libs/*.jar'):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(T + '/classes', [n for n in z.namelist() if not n.startswith('META-INF/') or
                                                  n.endswith('.kotlin_module') or n.startswith('META-INF/services/')])
        if os.path.isdir(out + '/res'):
            fix_res(out + '/res')
        open(out + '/.done', 'w').close()
    return out


def fix_res(res):
    for d in os.listdir(res):
        for f in glob.glob(os.path.join(res, d, '*.xml')):
            text = open(f, encoding='utf-8').read()
            if d.startswith('values'):
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<(macro|overlayable|staging-public-group)\b.*?(/>|</\1>)', '', text, flags=re.S)
                text = re.sub(r'<declare-styleable\b.*?</declare-styleable>', fix_styleable, text, flags=re.S)
            else:
                text = text.replace('"@id/', '"@+id/')
            open(f, 'w', encoding='utf-8').write(text)


def fix_styleable(m):
    seen = set()

    def attr(a):
        name = re.search(r'name="([^"]+)"', a.group(0)).group(1)
        if name in seen:
            return ''
        seen.add(name)
        return re.sub(r'\s+format="[^"]*"', '', a.group(0)) if name.startswith('android:') else a.group(0)
    return re.sub(r'<attr\b[^>]*/>|<attr\b[^>]*[^/]>.*?</attr>', attr, m.group(0), flags=re.S)


def expand(value, pkg):
    value = value.replace('${applicationId}', APP_ID)
    value = re.sub(r'\$\{[^}]*\}', '', value)
    return pkg + value if value.startswith('.') else value


def merge_manifest(libs):
    tree = ET.parse('src/main/AndroidManifest.xml')
    root = tree.getroot()
    app = root.find('application')
    perms = {p.get('{%s}name' % ANDROID) for p in root.findall('uses-permission')}
    for d, pkg in libs:
        lib = ET.parse(d + '/AndroidManifest.xml').getroot()
        for e in lib.iter():
            for k in list(e.attrib):
                if k.startswith('{%s}' % TOOLS):
                    del e.attrib[k]
                else:
                    e.set(k, expand(e.get(k), pkg))
        for p in lib.findall('uses-permission'):
            if p.get('{%s}name' % ANDROID) not in perms:
                perms.add(p.get('{%s}name' % ANDROID))
                root.insert(0, p)
        lib_app = lib.find('application')
        if lib_app is not None:
            app.extend(c for c in lib_app if c.tag in ('activity', 'service', 'receiver', 'provider', 'meta-data'))
    tree.write(T + '/AndroidManifest.xml', encoding='utf-8', xml_declaration=True)


def main():
    os.makedirs(T + '/classes', exist_ok=True)
    libs, res = [], []
    for aar in sorted(glob.glob(T + '/aars/*.aar')):
        d = unpack(aar)
        pkg = ET.parse(d + '/AndroidManifest.xml').getroot().get('package')
        libs.append((d, pkg))
        if os.path.isdir(d + '/res') and os.listdir(d + '/res'):
            res.append((d + '/res', pkg))
    merge_manifest(libs)
    extra = sorted({p for _, p in res if p not in OWN_R and p != R_PKG})
    gen = T + '/r-gen'
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', T + '/AndroidManifest.xml', '-I', FRAMEWORK,
           '-S', 'src/main/res'] + [a for r, _ in res for a in ('-S', r)] + \
          (['-A', 'src/main/assets'] if os.path.isdir('src/main/assets') else []) + \
          ['-J', gen, '--custom-package', R_PKG, '--extra-packages', ':'.join(extra), '-F', T + '/resources.ap_']
    subprocess.run(cmd, check=True)
    app_r = T + '/generated-sources/r'
    shutil.rmtree(app_r, ignore_errors=True)
    os.makedirs(os.path.join(app_r, R_PKG.replace('.', '/')))
    shutil.move(os.path.join(gen, R_PKG.replace('.', '/'), 'R.java'), os.path.join(app_r, R_PKG.replace('.', '/')))
    # the libraries' R classes only change with the resources: compile them once per change
    stamp = hashlib.sha256(open(os.path.join(app_r, R_PKG.replace('.', '/'), 'R.java'), 'rb').read()).hexdigest()
    stamp_file = T + '/classes/.r-stamp'
    if not os.path.exists(stamp_file) or open(stamp_file).read() != stamp:
        subprocess.run(['javac', '-nowarn', '-d', T + '/classes'] + glob.glob(gen + '/**/R.java', recursive=True),
                       check=True)
        open(stamp_file, 'w').write(stamp)


main()
