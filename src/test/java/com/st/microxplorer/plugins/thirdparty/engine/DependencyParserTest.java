/*
 * Parses dependency expressions and checks which groups count as resolved as solution ids are
 * added and removed.
 */
package com.st.microxplorer.plugins.thirdparty.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class DependencyParserTest {

  private static DependencyParser parse(final String dependency) {
    DependencyParser parser = new DependencyParser(dependency);
    assertTrue(parser.parse());
    return parser;
  }

  @Test
  public void aLoneGroupEndingOnOneParenthesisIsARequire() {
    assertEquals(Arrays.asList("12"), parse("(AND 12)").getSelectableConditionIds("AND"));
  }

  @Test
  public void aResolvedOrLastOfItsChainResolvesTheDependency() throws Exception {
    // After 3 is removed, the AND still has 1 and the OR still has 2, so the whole expression
    // stays resolved.
    DependencyParser parser = parse("((AND 1) (OR 2 3))");
    for (String id : Arrays.asList("1", "2", "3")) {
      parser.addSolution(id);
    }
    parser.removeSolution("3");
    assertTrue(parser.isResolved());
  }

  @Test
  public void anOrGroupStaysResolvedWhileOneOfItsAlternativesIs() throws Exception {
    DependencyParser parser = parse("((AND 1) OR ((OR 2) (OR 3)))");
    parser.addSolution("2");
    parser.addSolution("3");
    parser.removeSolution("2");
    // The second child of the root is the OR group, which is still resolved through 3.
    assertTrue(parser.getRoot().getChild().get(1).getResolve());
  }
}
