// Stand-in for PermissionsDispatcher's PermissionRequest: an action waiting on a permission.
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();
}
