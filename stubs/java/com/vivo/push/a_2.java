// Stand-in for the vivo push SDK's IPushActionListener (obfuscated as a_2): a(state)=onStateChanged.
package com.vivo.push;

public interface a_2 {
    void a(int state);
}
