// Stand-in for PermissionsDispatcher's PermissionRequest, obfuscated (a() = proceed).
package b.a;

public interface a_2 {
    void a();
}
