// Relinks the kotlin-android-extensions compiler plugin to the plain kotlin-compiler that kotlin-maven-plugin runs:
// the published jar is built against kotlin-compiler-embeddable, whose IntelliJ classes live under
// org.jetbrains.kotlin.com.intellij; the plain compiler has them under com.intellij.
// usage: java --add-exports java.base/jdk.internal.org.objectweb.asm=ALL-UNNAMED
//             --add-exports java.base/jdk.internal.org.objectweb.asm.commons=ALL-UNNAMED Unshade.java in.jar out.jar
import java.io.*;
import java.util.zip.*;
import jdk.internal.org.objectweb.asm.*;
import jdk.internal.org.objectweb.asm.commons.*;

public class Unshade {
  public static void main(String[] args) throws IOException {
    String prefix = "org/jetbrains/kotlin/com/intellij/";
    Remapper r = new Remapper() {
      @Override public String map(String n) {
        return n.startsWith(prefix) ? n.substring("org/jetbrains/kotlin/".length()) : n;
      }
    };
    try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
         ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        byte[] b = in.readAllBytes();
        if (e.getName().endsWith(".class")) {
          ClassReader cr = new ClassReader(b);
          ClassWriter cw = new ClassWriter(0);
          cr.accept(new ClassRemapper(cw, r), 0);
          b = cw.toByteArray();
        }
        out.putNextEntry(new ZipEntry(e.getName()));
        out.write(b);
        out.closeEntry();
      }
    }
  }
}
