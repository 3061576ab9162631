// Build step run by gmavenplus before compiling:
// 1. unpacks each AAR dependency, puts its classes.jar on the class path and keeps its res/ for aapt;
// 2. links the app's resources with Debian's aapt into R.java (app and libraries) and the resource
//    package that Robolectric loads (binary mode, via com/android/tools/test_config.properties);
// 3. compiles src/main/java and stubs/lib less the files listed in the pom's app.excludes.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.nio.file.*
import java.util.zip.ZipFile

def base = project.basedir
def target = new File(project.build.directory)
def framework = '/usr/share/android-framework-res/framework-res.apk'

// 1. AARs
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
def resDirs = []
def packages = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(target, "aars/${a.groupId}-${a.artifactId}")
    if (!dir.exists()) {
        dir.mkdirs()
        new ZipFile(a.file).withCloseable { zip ->
            zip.entries().each { e ->
                def out = new File(dir, e.name)
                if (e.directory) { out.mkdirs(); return }
                out.parentFile.mkdirs()
                out.withOutputStream { os -> zip.getInputStream(e).withCloseable { os << it } }
            }
        }
        // aapt v1 rejects <id name="x"/> in values: write it as <item type="id" name="x"/>.
        if (new File(dir, 'res').isDirectory()) new File(dir, 'res').eachFileRecurse { f ->
            if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('values')) {
                def text = f.text
                def fixed = text.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                if (fixed != text) f.text = fixed
            }
        }
    }
    def classes = new File(dir, 'classes.jar')
    a.file = classes
    a.artifactHandler = jarHandler
    def res = new File(dir, 'res')
    if (res.isDirectory() && res.list().length > 0 && a.scope != 'test') {
        resDirs << res
        packages << (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
    }
}

// 2. aapt
def gen = new File(target, 'generated-sources/r')
gen.mkdirs()
def apk = new File(target, 'resources.ap_')
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def cmd = ['aapt', 'package', '-f', '-m', '-M', manifest.path, '-S', new File(base, 'src/main/res').path]
resDirs.each { cmd += ['-S', it.path] }
def assets = new File(base, 'src/main/assets')
if (assets.isDirectory()) cmd += ['-A', assets.path]
cmd += ['--auto-add-overlay', '--extra-packages', packages.unique().join(':'), '-I', framework,
        '-J', gen.path, '-F', apk.path]
def proc = cmd.execute()
def err = new StringBuffer()
proc.consumeProcessOutput(err, err)
if (proc.waitFor() != 0) throw new IllegalStateException("aapt failed:\n${err}")

def testConfig = new File(target, 'test-classes/com/android/tools/test_config.properties')
testConfig.parentFile.mkdirs()
testConfig.text = "android_resource_apk=${apk.absolutePath}\n" +
        "android_merged_manifest=${manifest.absolutePath}\n" +
        "android_custom_package=com.dsg.mobile.dsgconnect\n"

// 3. sources less the exclusion list
def excludes = (project.properties['app.excludes'] ?: '').readLines()*.trim().findAll { it } as Set
def included = new File(target, 'included-sources')
included.deleteDir()
[new File(base, 'src/main/java'), new File(base, 'stubs/lib')].findAll { it.isDirectory() }.each { root ->
    root.eachFileRecurse { f ->
        if (!f.isFile()) return
        def rel = root.toPath().relativize(f.toPath()).toString()
        if (root.name == 'java' && excludes.contains(rel)) return
        def out = new File(included, rel)
        out.parentFile.mkdirs()
        Files.copy(f.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING)
    }
}
project.compileSourceRoots.clear()
project.addCompileSourceRoot(included.path)
project.addCompileSourceRoot(gen.path)
