/*
 * Builds a tree from a flat list of Treeable items and finds nodes in it. Items are linked through
 * their hasParent and parentOf tests and matched with compare.
 */
package com.brabelor.framework.struct.tree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Tree<T> {

	public TreeNode<T> root;

	/**
	 * Pre-order depth-first search that returns the first match. A null start node means the
	 * search begins at root.
	 */
	public TreeNode<T> search(TreeNode<T> input, Treeable<T> wraper) {
		TreeNode<T> found = null;
		if (input == null)
			input = root;
		if (input.getData().compare((T) wraper))
			return input;
		for (int i = 0; i < input.nodelist.size(); i++) {
			found = search(input.nodelist.get(i), wraper);
			if (found != null)
				break;
		}

		return found;
	}

	public TreeNode<T> getNode(Treeable<T> wraper) {
		return search(root, wraper);
	}

	/**
	 * Only the first item without a parent becomes root; any later parentless items are never
	 * attached.
	 */
	public void makeTree(List<Treeable<T>> list) {
		Iterator<Treeable<T>> it = list.iterator();
		while (it.hasNext()) {
			Treeable<T> t = it.next();
			if (!t.hasParent()) {
				root = new TreeNode<>(t);
				it.remove();
				makeTree(root, list);
				break;
			}
		}
	}

	private void makeTree(TreeNode<T> parent, List<Treeable<T>> list) {
		Iterator<Treeable<T>> it = list.iterator();
		while (it.hasNext()) {
			Treeable treetable = it.next();
			if (parent.getData().parentOf((T) treetable)) {
				parent.nodelist.add(new TreeNode(treetable));
				it.remove();
			}
		}

		// Children recurse on one shared copy, so items claimed under one child are gone for its
		// later siblings. The caller's list loses only this level's matches.
		List<Treeable<T>> newList = new ArrayList<>();
		newList.addAll(list);
		if (list.size() == 0)
			return;
		if (parent.nodelist.size() != 0) {
			for (TreeNode<T> node : parent.nodelist) {
				makeTree(node, newList);
			}
		}
	}
}
