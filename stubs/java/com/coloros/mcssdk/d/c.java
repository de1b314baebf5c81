// Stand-in for the OPPO push SDK's PushCallback (obfuscated as d.c): a(code, id)=onRegister,
// a(code)=onUnRegister, a/b/c(code, list)=alias get/set/unset, g/h/i(code, list)=tag get/set/unset,
// a(code, status)=notification status, b(code, status)=push status, b(code, s)=onSetPushTime.
package com.coloros.mcssdk.d;

import com.coloros.mcssdk.e.e;

import java.util.List;

public interface c {
    void a(int code, String registerId);

    void a(int code);

    void a(int code, List<e> aliases);

    void b(int code, List<e> aliases);

    void c(int code, List<e> aliases);

    void g(int code, List<e> tags);

    void h(int code, List<e> tags);

    void i(int code, List<e> tags);

    void a(int code, int status);

    void b(int code, int status);

    void b(int code, String content);
}
