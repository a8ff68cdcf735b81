// Build tool: rewrites the libraries that are built against the old support library (ARouter, SmartRefresh)
// to AndroidX with the served jetifier-processor, as Gradle's Jetifier would. Args: <aar dir> <out dir>.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.*;
import java.io.File; import java.util.*;
public class Jet {
  public static void main(String[] a) throws Exception {
    File in = new File(a[0]), out = new File(a[1]);
    Set<FileMapping> s = new HashSet<>();
    for (File f : Objects.requireNonNull(in.listFiles())) {
      String n = f.getName();
      if (!n.startsWith("arouter-api-") && !n.startsWith("arouter-compiler-") && !n.startsWith("refresh-")) continue;
      File o = new File(out, n);
      if (o.exists()) continue;
      s.add(new FileMapping(f, o));
    }
    if (s.isEmpty()) return;
    var cfg = ConfigParser.INSTANCE.loadDefaultConfig();
    Processor p = Processor.Companion.createProcessor3(cfg, false, false, true, false, false, null);
    p.transform2(s, true, false);
  }
}
