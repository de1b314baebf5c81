// Stand-in for Glide 4's Priority (com.bumptech.glide).
package com.bumptech.glide;

public enum Priority { IMMEDIATE, HIGH, NORMAL, LOW }
