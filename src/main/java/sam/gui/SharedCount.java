/*
 * Holds a mutable count, starting at 1, that several objects can share.
 */
package sam.gui;

class SharedCount
{ public int count=1;
  public SharedCount()
  {}
}
