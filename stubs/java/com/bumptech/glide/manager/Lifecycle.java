// Stand-in for Glide 4's Lifecycle (com.bumptech.glide.manager).
package com.bumptech.glide.manager;

public interface Lifecycle {
}
