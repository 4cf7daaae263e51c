// Android steps of the Maven build, run by gmavenplus in generate-sources (bound: project, log, ant).
//  1. Sources: sync src/main/java into ${project.build.sourceDirectory} minus build/pending-sources.txt
//     (Ant patterns, one a line, relative to src/main/java); add stubs/src/main/java as a source root.
//  2. AARs: unpack every resolved AAR, transitive ones too, to target/aar/<groupId>/<artifactId>; unzip
//     its classes.jar and libs/*.jar into .../classes and make that folder the artifact's file, on the
//     class path: Maven then hands it to kotlinc, javac (compile scope) and surefire (test scope).
//  3. Resources: Debian's aapt (aapt 1) over src/main/res and each non-test AAR's res: R.java for the
//     app, an R for each library package, target/resources.ap_ for Robolectric's binary resources,
//     and com/android/tools/test_config.properties on the test class path.
import groovy.io.FileType
import java.util.zip.ZipFile
import javax.xml.parsers.DocumentBuilderFactory

def base = project.basedir
def target = new File(project.build.directory)
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def frameworkRes = '/usr/share/android-framework-res/framework-res.apk'
def filesIn = { File d -> def s = [] as Set; if (d.exists()) d.eachFileRecurse(FileType.FILES) { s << it.path }; s }

// ---- 1. sources ---------------------------------------------------------------------------------
def pending = new File(base, 'build/pending-sources.txt')
def copy = new File(project.build.sourceDirectory)
def before = filesIn(copy)
ant.sync(todir: copy, includeEmptyDirs: false) {
    fileset(dir: new File(base, 'src/main/java')) {
        // Ant expands "$$" in patterns to "$": match a '$' with '?' instead
        (pending.exists() ? pending.readLines('UTF-8') : []).collect { it.trim() }
                .findAll { it && !it.startsWith('#') }.each { exclude(name: it.replace('$', '?')) }
    }
}
if (!(before - filesIn(copy)).isEmpty()) {
    // a source left the build (deleted, or newly pending): kotlinc would leave its classes behind
    log.info("android: sources left the build, deleting ${project.build.outputDirectory}")
    ant.delete(dir: project.build.outputDirectory, quiet: true)
}
project.addCompileSourceRoot(new File(base, 'stubs/src/main/java').path)

// ---- 2. AARs ------------------------------------------------------------------------------------
def unzip = { File zip, File dest ->
    new ZipFile(zip).withCloseable { z ->
        z.entries().findAll { !it.directory }.each { e ->
            def f = new File(dest, e.name)
            if (!f.canonicalPath.startsWith(dest.canonicalPath + File.separator)) throw new IOException("bad entry ${e.name} in ${zip}")
            f.parentFile.mkdirs()
            z.getInputStream(e).withCloseable { i -> f.withOutputStream { o -> o << i } }
        }
    }
}
// What aapt2 accepts in AAR resources and aapt 1 does not; rewritten in the unpacked copy:
//   <id name="x"/>                               -> <item type="id" name="x"/>  (lifecycle 2.3, savedstate 1.1)
//   <attr format="float" name="android:alpha"/>  -> <attr name="android:alpha"/> (constraintlayout 2.x)
//   "@id/x" used above the "@+id/x" in a layout  -> "@+id/x"                     (material 1.3+)
def fixRes = { File res ->
    res.eachFileRecurse(FileType.FILES) { f ->
        if (!f.name.endsWith('.xml')) return
        def t = f.getText('UTF-8'), u = t
        if (f.parentFile.name.startsWith('values')) {
            u = u.replaceAll(/<id name="([^"]*)"\s*\/>/, '<item type="id" name="$1"/>')
                 .replaceAll(/(<attr) format="[^"]*" (name="android:[^"]*")/, '$1 $2')
                 .replaceAll(/(<attr name="android:[^"]*") format="[^"]*"/, '$1')
        } else {
            u = u.replace('"@id/', '"@+id/')
        }
        if (u != t) f.setText(u, 'UTF-8')
    }
}
def packageOf = { File m -> DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(m).documentElement.getAttribute('package') }

def appPackage = packageOf(manifest)
def resDirs = [], packages = [] as LinkedHashSet
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(target, "aar/${a.groupId}/${a.artifactId}")
    def stamp = new File(dir, '.from')
    if (!stamp.exists() || stamp.text != a.file.path) {   // new, or another version
        ant.delete(dir: dir, quiet: true)
        unzip(a.file, dir)
        def jars = [new File(dir, 'classes.jar')] + (new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') } ?: [])
        jars.findAll { it.exists() }.each { unzip(it, new File(dir, 'classes')) }
        new File(dir, 'classes').mkdirs()
        if (new File(dir, 'res').isDirectory()) fixRes(new File(dir, 'res'))
        stamp.text = a.file.path
    }
    a.file = new File(dir, 'classes')
    a.artifactHandler.addedToClasspath = true
    if (a.scope != 'test') {
        if (new File(dir, 'res').isDirectory()) resDirs << new File(dir, 'res')
        packages << packageOf(new File(dir, 'AndroidManifest.xml'))
    }
}
// The app's own module packages whose code reads <package>.R (one a line in build/r-packages.txt)
def rPackages = new File(base, 'build/r-packages.txt')
if (rPackages.exists()) rPackages.readLines().collect { it.trim() }.findAll { it && !it.startsWith('#') }.each { packages << it }
packages.remove(appPackage)

// ---- 3. resources -------------------------------------------------------------------------------
def gen = new File(target, 'generated-sources/r')
def apk = new File(target, 'resources.ap_')
def assets = new File(base, 'src/main/assets')
// -S: on a clash the first folder wins: the app's res, then the AARs' in Maven's resolution order
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest.path, '-I', frameworkRes, '-J', gen.path, '-F', apk.path,
           '-S', new File(base, 'src/main/res').path] +
          resDirs.collectMany { ['-S', it.path] } +
          (assets.isDirectory() ? ['-A', assets.path] : [])
def signature = (cmd + packages).join('\n')
def signatureFile = new File(target, 'aapt.cmd')
long newest = ([manifest, new File(base, 'src/main/res'), assets] + resDirs.collect { new File(it.parentFile, '.from') })
        .collectMany { it.isDirectory() ? filesIn(it).collect { p -> new File(p) } : [it] }
        .findAll { it.exists() }.collect { it.lastModified() }.max() ?: 0
if (!apk.exists() || !signatureFile.exists() || signatureFile.text != signature || apk.lastModified() < newest) {
    ant.delete(dir: gen, quiet: true)
    gen.mkdirs()
    def p = new ProcessBuilder(cmd).redirectErrorStream(true).start()
    def out = p.inputStream.getText('UTF-8')
    if (p.waitFor() != 0) {
        log.error(out)
        throw new RuntimeException("aapt failed (exit ${p.exitValue()}): ${cmd.join(' ')}")
    }
    if (out.trim()) log.info(out.trim())
    signatureFile.text = signature
    log.info("android: aapt ran: ${resDirs.size()} AAR res folders, R for ${appPackage} and ${packages.size()} libraries")
} else {
    log.info('android: aapt output up to date')
}
// Library R classes. aapt --extra-packages would write a full copy of the app's R per library
// (2 MB of source each); instead each library R.<type> extends the app's R.<type>, whose static
// fields it inherits: bytecode reading androidx/appcompat/R$attr.x resolves in the superclass.
// Written on every build: a library package whose R the compiled sources hold itself gets none.
def appR = new File(gen, appPackage.replace('.', '/') + '/R.java')
def appRText = appR.getText('UTF-8')
if (appRText.contains('public static final class ')) {
    appRText = appRText.replace('public static final class ', 'public static class ')
    appR.setText(appRText, 'UTF-8')
}
def types = (appRText =~ /public static class (\w+) \{/).collect { it[1] }
packages.each { pkg ->
    def rel = pkg.replace('.', '/') + '/R.java'
    def f = new File(gen, rel)
    if (new File(copy, rel).exists() || new File(base, 'stubs/src/main/java/' + rel).exists()) { f.delete(); return }
    f.parentFile.mkdirs()
    def text = "package ${pkg};\n\n/** Generated: the ids of ${appPackage}.R, as aapt --extra-packages would give. */\n" +
              "public final class R {\n    private R() {}\n" +
              types.collect { "    public static final class ${it} extends ${appPackage}.R.${it} { private ${it}() {} }\n" }.join('') +
              "}\n"
    if (!f.exists() || f.getText('UTF-8') != text) f.setText(text, 'UTF-8')
}
project.addCompileSourceRoot(gen.path)

def testConfig = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
testConfig.parentFile.mkdirs()
testConfig.text = """\
android_merged_manifest=${manifest.path}
android_resource_apk=${apk.path}
android_custom_package=${appPackage}
"""
