/*
 * Declares three boolean checks a type implements so its elements can be arranged as a tree.
 */
package com.brabelor.framework.struct.tree;

/**
 * 可树化目标定义接口.
 *
 */
public abstract interface Treeable<T> {
    
    public abstract boolean compare(T paramT);
    
    public abstract boolean parentOf(T paramT);
    
    public abstract boolean hasParent();
}
