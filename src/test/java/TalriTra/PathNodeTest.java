/*
 * Builds a small node tree in the constructor and looks nodes up by slash paths, by JSON path
 * expressions, and through copies and clones. The root json has a child x holding three unnamed
 * indexed values, plus two children both named y. The tests cover one-based versus zero-based
 * indexes, last() arithmetic, the written-back path forms, and the null returned when a path
 * matches nothing.
 */
package TalriTra;

import static org.junit.jupiter.api.Assertions.*;

import java.util.StringTokenizer;
import java.util.Vector;
import org.junit.jupiter.api.Test;

class PathNodeTest {
  private final PathNode root = new PathNode(null, "json", 0);
  private final PathNode x = new PathNode(root, "x", 0);

  /**
   * The two y nodes carry indexes 1 and 2 and the x values carry 0 to 2, so zero-based and
   * one-based lookups pick different nodes.
   */
  PathNodeTest() {
    root.addChild(x);
    root.addChild(new PathNode(root, "y", 1));
    PathNode y2 = new PathNode(root, "y", 2);
    y2.setText("second y");
    root.addChild(y2);
    for (int i = 0; i < 3; i++) {
      PathNode v = new PathNode(x, i);
      v.setText("v" + i);
      x.addChild(v);
    }
  }

  private PathNode find(String path, boolean oneBased) {
    return root.findByPath(new StringTokenizer(path, "/"), true, oneBased);
  }

  @Test
  void findsNodesByXPath() {
    assertEquals("second y", find("/json/y[2]", true).getText());
    assertEquals("second y", find("/json/y[last()]", false).getText());
    assertEquals("y", find("/json/y[last()-1]", false).getName());
    // With one-based lookup, y[1] is the first y, whose text is empty; with zero-based lookup,
    // y[1] is the second y.
    assertEquals("", find("/json/y[1]", true).getText());
    assertEquals("second y", find("/json/y[1]", false).getText());
    // An empty name step with [3] selects the third unnamed child of x, and toXPath writes that
    // same form back.
    PathNode v2 = find("/json/x/[3]", true);
    assertEquals("v2", v2.getText());
    assertEquals("/json/x/[3]", v2.toXPath());
    assertNull(find("/json/z", false));
    assertNull(find("/json/x/[4]", true));
    assertNull(find("/other", false));
  }

  @Test
  void findsNodesByJsonPath() {
    // JSON paths index from zero, and last() resolves to index 2, which is printed back in bracket
    // form. Recursive descent with $.. finds nothing.
    assertEquals("v1", root.findByJsonPath(new PathExpression("$['x'][1]")).getText());
    PathNode v2 = root.findByJsonPath(new PathExpression("$.x[2]"));
    assertEquals("v2", v2.getText());
    assertEquals("$['x'][2]", v2.toJsonPath());
    PathNode last = root.findByJsonPath(new PathExpression("$.x[last()]"));
    assertEquals("v2", last.getText());
    assertEquals("$['x'][2]", last.toJsonPath());
    assertNull(root.findByJsonPath(new PathExpression("$.x[3]")));
    assertNull(root.findByJsonPath(new PathExpression("$..x")));
  }

  @Test
  void copiesAndClones() throws Exception {
    // copyChildren gives copies with no parent, while clone keeps the parent but has its own text,
    // so changing the clone leaves x unchanged.
    Vector copies = x.copyChildren();
    PathNode c = (PathNode) copies.get(1);
    assertNull(c.getParent());
    assertEquals("v1", c.getText());
    PathNode clone = (PathNode) x.clone();
    assertSame(root, clone.getParent());
    assertEquals("v0", clone.findByPath(new StringTokenizer("[1]", "/"), false, true).getText());
    clone.setText("changed");
    assertEquals("", x.getText());
  }
}
