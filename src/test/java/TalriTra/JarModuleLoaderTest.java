/*
 * Builds jars at test time and checks that JarModuleLoader loads classes from them and reads their
 * manifest attributes. buildJar compiles a one-line class with the system compiler into the
 * temporary directory and packs its class file into a jar, with the given manifest or with none.
 * The class therefore exists only in that jar.
 */
package TalriTra;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import javax.tools.ToolProvider;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JarModuleLoaderTest {
  @TempDir
  Path dir;

  /** A jar holding a class that is not on the test class path. */
  private String buildJar(Manifest manifest) throws IOException {
    Path src = dir.resolve("PlugIn.java");
    Files.writeString(src, "package demo; public class PlugIn { }");
    // This needs a JDK at test time; -d puts the class file under demo/ to match its package,
    // which is where the jar entry reads it.
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.toString(), src.toString()));
    // The different names keep the manifest jar and the plain jar apart within one test.
    File jar = dir.resolve(manifest == null ? "plain.jar" : "demo.jar").toFile();
    try (JarOutputStream out = manifest == null ? new JarOutputStream(new FileOutputStream(jar))
        : new JarOutputStream(new FileOutputStream(jar), manifest)) {
      out.putNextEntry(new JarEntry("demo/PlugIn.class"));
      out.write(Files.readAllBytes(dir.resolve("demo/PlugIn.class")));
      out.closeEntry();
    }
    return jar.getPath();
  }

  @Test
  void loadsClassesAndReadsManifest() throws Exception {
    Manifest mf = new Manifest();
    Attributes a = mf.getMainAttributes();
    a.put(Attributes.Name.MANIFEST_VERSION, "1.0");
    a.putValue("Product", "Demo");
    a.putValue("Implementation-Version", "1.2.3");
    a.putValue("Specification-Title", "Demo mod");
    String jar = buildJar(mf);

    JarModuleLoader loader = new JarModuleLoader(jar, null);
    ModuleClass m = loader.loadClass("demo.PlugIn", 0);
    assertEquals("demo.PlugIn", m.loadedClass.getName());
    // The class comes through a URLClassLoader, and an unknown name gives null rather than an
    // exception.
    assertTrue(m.loadedClass.getClassLoader() instanceof URLClassLoader);
    assertNull(loader.loadClass("demo.Missing", 0));

    ModuleManifest info = loader.readManifest(jar);
    assertEquals("Demo", info.product);
    assertEquals("1.2.3", info.version);
    assertEquals("Demo mod", info.title);
    // Absent attributes stay null, and a jar without a manifest gives no ModuleManifest at all.
    assertNull(info.company);
    assertEquals(jar, info.path);
    assertNull(loader.readManifest(buildJar(null)));
  }

  @Test
  void missingJarsAreRefused() throws Exception {
    String missing = dir.resolve("none.jar").toString();
    // The constructor refuses a missing file with an IOException, while readManifest reports one
    // as SchemaException code jar_not_found.
    assertEquals("File does not exist.", assertThrows(IOException.class, () -> new JarModuleLoader(missing, null)).getMessage());
    JarModuleLoader loader = new JarModuleLoader(buildJar(null), null);
    SchemaException ex = assertThrows(SchemaException.class, () -> loader.readManifest(missing));
    assertEquals("jar_not_found", ex.getCode());
  }
}
