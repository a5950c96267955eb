/*
 * Loads the text table on the first get and answers every later lookup from one static Hashtable.
 * load reads the resource as UTF-8 one character at a time, drops carriage returns, and at each
 * newline or at end of stream splits the line at its first tab into an integer key and the text
 * after the tab.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * The text table, read once from /texts.txt: one line an index, a tab and its text.
 */
public final class Texts {
  private static Hashtable table;

  /** Returns "" for an index the table does not hold. */
  public static String get(int index) {
    if (table == null)
      load();
    String s = (String) table.get(new Integer(index));
    return s == null ? "" : s;
  }

  private static void load() {
    table = new Hashtable();
    InputStream in = Texts.class.getResourceAsStream("/texts.txt");
    // Without the resource the table stays empty, so every get returns "".
    if (in == null)
      return;
    try {
      InputStreamReader reader = new InputStreamReader(in, "UTF-8");
      StringBuffer line = new StringBuffer();
      int c;
      do {
        c = reader.read();
        if (c == '\n' || c == -1) {
          int tab = indexOf(line, '\t');
          // Requiring tab > 0 skips lines that have no tab or begin with one; "12\tHello" stores
          // 12 -> "Hello".
          if (tab > 0)
            table.put(Integer.valueOf(line.toString().substring(0, tab).trim()), line.toString().substring(tab + 1));
          line.setLength(0);
        } else if (c != '\r') {
          line.append((char) c);
        }
      } while (c != -1);
      reader.close();
    } catch (IOException ex) {
    }
  }

  private static int indexOf(StringBuffer b, char c) {
    for (int i = 0; i < b.length(); i++)
      if (b.charAt(i) == c)
        return i;
    return -1;
  }
}
