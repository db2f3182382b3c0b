/*
 * Pushes twenty ints to check that the stack grows beyond its first capacity, then checks pop,
 * peek and clear.
 */
package TalriTra;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class IntStackTest {
  @Test
  void growsPastItsFirstCapacity() {
    IntStack s = new IntStack();
    for (int i = 1; i <= 20; i++) {
      s.push(i);
    }
    assertEquals(20, s.depth());
    assertEquals(20, s.pop());
    assertEquals(19, s.peek());
    s.clear();
    assertEquals(0, s.depth());
  }
}
