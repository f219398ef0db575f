/*
 * Tree node wrapping a Treeable payload with a parent link and a mutable child list. Tree fills
 * that list directly through the package-private field.
 */
package com.brabelor.framework.struct.tree;

import java.util.ArrayList;
import java.util.List;

public class TreeNode<T>
{
  private Treeable<T> data;
  TreeNode<T> parent;
  int index = 0;
  final List<TreeNode<T>> nodelist = new ArrayList<TreeNode<T>>();

  public TreeNode(Treeable<T> tw) {
    setData(tw);
    this.parent = null;
  }

  public TreeNode<T> getParent() {
    return this.parent;
  }

  /**
   * Returns the node's own child list, so changes made through it alter the tree.
   */
  public List<TreeNode<T>> Children() {
    return nodelist;
  }

  public void setParent(TreeNode<T> parent) {
    this.parent = parent;
  }

  public Treeable<T> getData() {
    return this.data;
  }

  public void setData(Treeable<T> data) {
    this.data = data;
  }
}
