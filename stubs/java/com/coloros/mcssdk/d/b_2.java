// Stand-in for the OPPO push SDK's PushAdapter (obfuscated as d.b_2): PushCallback with empty methods.
package com.coloros.mcssdk.d;

import com.coloros.mcssdk.e.e;

import java.util.List;

public abstract class b_2 implements c {
    public void a(int code, String registerId) {
    }

    public void a(int code) {
    }

    public void a(int code, List<e> aliases) {
    }

    public void b(int code, List<e> aliases) {
    }

    public void c(int code, List<e> aliases) {
    }

    public void g(int code, List<e> tags) {
    }

    public void h(int code, List<e> tags) {
    }

    public void i(int code, List<e> tags) {
    }

    public void a(int code, int status) {
    }

    public void b(int code, int status) {
    }

    public void b(int code, String content) {
    }
}
