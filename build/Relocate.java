// Build tool: copies a served library's classes under the renamed package the code imports (the real
// library, relocated with the ASM that comes with jetifier-processor).
// Usage: java -cp <jetifier class path> build/Relocate.java IN.jar OUT.jar from/pkg to/pkg [from/pkg/Class ...]
// (classes named after the packages are left out: the project gives its own, in stubs/)
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class Relocate {
    public static void main(String[] args) throws Exception {
        final String from = args[2] + "/";
        final String to = args[3] + "/";
        java.util.Set<String> dropped = new java.util.HashSet<>(java.util.Arrays.asList(args).subList(4, args.length));
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                return name.startsWith(from) ? to + name.substring(from.length()) : name;
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                byte[] data = in.readAllBytes();
                String name = entry.getName();
                if (name.endsWith(".class") && dropped.contains(name.substring(0, name.length() - 6))) {
                    continue;
                }
                if (name.endsWith(".class")) {
                    ClassReader reader = new ClassReader(data);
                    ClassWriter writer = new ClassWriter(0);
                    reader.accept(new ClassRemapper(writer, remapper), 0);
                    data = writer.toByteArray();
                    name = remapper.map(name.substring(0, name.length() - 6)) + ".class";
                } else if (name.startsWith(from)) {
                    name = to + name.substring(from.length());
                }
                out.putNextEntry(new ZipEntry(name));
                out.write(data);
                out.closeEntry();
            }
        }
    }
}
