// Stand-in for Glide 4's RequestManagerTreeNode (com.bumptech.glide.manager).
package com.bumptech.glide.manager;

public interface RequestManagerTreeNode {
}
